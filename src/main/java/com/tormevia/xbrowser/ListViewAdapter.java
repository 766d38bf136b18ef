/*
 * Binds each row map to list_item, matching the keys to the views by array position: friend_image
 * goes to the image view and friend_username to the text view.
 */
package com.tormevia.xbrowser;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/** Shows each row's friend_image drawable and friend_username text; getItem gives back the row's map. */
public class ListViewAdapter extends SimpleAdapter {

	public ListViewAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
		super(context, data, R.layout.list_item, new String[] {"friend_image", "friend_username"},
				new int[] {R.id.friend_image, R.id.friend_username});
	}
}
