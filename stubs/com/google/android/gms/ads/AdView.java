// Stand-in for the ads SDK's banner, which is not served: the ad service is not rebuilt.
// It shows a plain "Ad" placeholder once a request is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setText("Ad");
	}

	/**
	 * This stub only clears the text, unlike the SDK's AdView, whose destroy releases the banner.
	 */
	public void destroy() {
		setText(null);
	}
}
