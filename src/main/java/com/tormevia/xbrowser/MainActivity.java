/*
 * Shows a launcher list of built-in start pages followed by saved bookmarks, and opens the chosen
 * address in the coreWebview activity. Each list row is a HashMap keyed by friend_image,
 * friend_username and friend_id. addDefaultPages fills the rows first, getBookmarkList then adds
 * rows read from DB, and the result is handed to ListViewAdapter. The click handler depends on
 * that order, treating the first seven rows as built-in pages. reloadList rebuilds the whole list
 * on every onResume and after a delete, and onDestroy releases the ad view and closes the database
 * helper.
 */
package com.tormevia.xbrowser;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends ActionBarActivity {

	private AdView adView;
	/**
	 * Created in onCreate before any list loading, since getBookmarkList reads from it; closed in
	 * onDestroy.
	 */
	private DB dbHelper;
	private ListView list;
	private String Tag = "BetterBrowser";

	ListViewAdapter listItemAdapter;
	/**
	 * Shared row store for the adapter; reloadList clears and refills it in place rather than
	 * replacing it.
	 */
	private ArrayList<HashMap<String, Object>> listData;

	DialogInterface.OnClickListener myClickListener;
	private ProgressDialog progressdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		list = (ListView) this.findViewById(R.id.list);

		showAds();
		dbHelper = new DB(this);

		list.setClickable(true);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// default list
				if (position <= 6) {
					// Indices 0 to 6 are the seven rows added by addDefaultPages, and their
					// friend_id holds the address, so the page opens at once; any higher index is
					// a bookmark and gets the options dialog instead.
					String url = (String) ((HashMap) list.getItemAtPosition(position)).get("friend_id");
					Log.d(Tag, "onItemClick:" + url);

					Intent wvintent = new Intent();
					wvintent.setClass(MainActivity.this, coreWebview.class);
					wvintent.putExtra("targetUrl", url);
					startActivity(wvintent);
					overridePendingTransition(R.anim.fade, R.anim.fade);

				}

				// Bookmark
				else {
					String name = (String) ((HashMap) list.getItemAtPosition(position)).get("friend_username");
					// The position is passed on so that the dialog can later read the address from
					// the same row.
					showItems(name, position);
				}
			}

		});

		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
										   long id) {
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

		// Default pages must be added before bookmarks so that bookmarks start at index 7.
		listData = new ArrayList<HashMap<String, Object>>();
		addDefaultPages();
		getBookmarkList();
		Log.d("@@@", ">>>" + listData.size());
		listItemAdapter = new ListViewAdapter(this, listData);
		list.setAdapter(listItemAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Offers two actions for a bookmark row: item 0 opens its address, and item 1 asks for
	 * confirmation, then deletes the bookmark by name and rebuilds the list.
	 */
	private void showItems(final String name, final int index) {
		final String[] items = {"Go to " + name, "Delete this bookmark"};

		new AlertDialog.Builder(this)
			.setTitle("Options")
			.setCancelable(true)
			.setItems(items, new android.content.DialogInterface.OnClickListener() {
				@Override
                public void onClick(DialogInterface dialog, int which) {
					switch (which) {

					case 0:
						// Reads the row at the position captured when the options dialog was
						// opened.
						String url = (String) ((HashMap) list.getItemAtPosition(index))
								.get("friend_id");
						Log.d(Tag, "onItemClick:" + url);

						Intent wvintent = new Intent();
						wvintent.setClass(MainActivity.this, coreWebview.class);
						wvintent.putExtra("targetUrl", url);
						startActivity(wvintent);
						overridePendingTransition(R.anim.fade, R.anim.fade);

						break;

					case 1:
						new AlertDialog.Builder(MainActivity.this)
							.setMessage("Do you want to delete it?")
							.setPositiveButton("Yes",
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// The delete runs before reloadList, so the rebuilt list
										// is read from the table after the row is gone.
										deleteBookmark(name);
										reloadList();
										dialog.dismiss();
									}
								})
							.setNegativeButton("NO",
								new android.content.DialogInterface.OnClickListener() {
									@Override
											public void onClick(DialogInterface dialog,
													int which) {
										dialog.dismiss();
									}
								}).show();
						break;

					}

				}
			})
			.show();
	}

	/**
	 * Does nothing if the helper is null. The where clause selects rows by serviceName alone,
	 * matched against the name shown in the list.
	 */
	private void deleteBookmark(String serviceName) {
		int result;

		if (dbHelper != null) {
			// Quotes inside the name are doubled so the SQL literal stays intact
			result = dbHelper.deleteData("serviceName=" + "'" + String.valueOf(serviceName).replace("'", "''") + "'");
			Log.d(Tag, "deleteBookmark.. serviceName = " + serviceName + ", result = " + result);
		}
	}

    /**
     * Expects the layout to contain adView2; the view is kept in a field so that onDestroy can
     * destroy it.
     */
    private void showAds() {
        adView = (AdView) this.findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Adds exactly seven rows, and the position <= 6 test in the click handler relies on that
	 * count, so adding or removing a row here means changing that bound.
	 */
	private void addDefaultPages() {
		String characterTop = "http://www.xv";
		String characterMiddle = "ide";
		String characterTail = "os.com";

		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("friend_image", R.drawable.homepage64);
		map2.put("friend_username", "Open home page");
		map2.put("friend_id", "http://www.google.com");
		listData.add(map2);

		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("friend_image", R.drawable.fa64);
		map3.put("friend_username", "Facebook");
		map3.put("friend_id", "http://m.facebook.com/home.php");
		listData.add(map3);

		HashMap<String, Object> map8 = new HashMap<String, Object>();
		map8.put("friend_image", R.drawable.video);
		map8.put("friend_username","XVideos");
		map8.put("friend_id", characterTop + characterMiddle + characterTail);
		listData.add(map8);

		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("friend_image", R.drawable.t64);
		map4.put("friend_username", "Twitter");
		map4.put("friend_id", "https://mobile.twitter.com/");
		listData.add(map4);

		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put("friend_image", R.drawable.ynews);
		map5.put("friend_username", getString(R.string.news2));
		map5.put("friend_id", "https://news.yahoo.com");
		listData.add(map5);

		HashMap<String, Object> map6 = new HashMap<String, Object>();
		map6.put("friend_image", R.drawable.y64);
		map6.put("friend_username", "Yahoo");
		map6.put("friend_id", "http://www.yahoo.com/");
		listData.add(map6);

		HashMap<String, Object> map9 = new HashMap<String, Object>();
		map9.put("friend_image", R.drawable.gnews);
		map9.put("friend_username", getString(R.string.news));
		map9.put("friend_id", "https://news.google.com");
		listData.add(map9);

	}

    @Override
    protected void onDestroy() {
        Log.e("XBrowser", "onDestroy!");

        // The ad view and the database helper are both released before super.onDestroy runs.
        if (adView != null) {
            adView.destroy();
        }

		if (dbHelper != null) {
			dbHelper.close();
		}

        super.onDestroy();
    }

	/**
	 * Assumes cursor column 1 holds the address and column 2 the name. The loop runs getCount
	 * times after moveToFirst, so an empty table adds no rows. Every bookmark row uses the add2
	 * icon.
	 */
	private void getBookmarkList() {
		Cursor c = dbHelper.getAll();
		int rows_num = c.getCount();
		c.moveToFirst();

		for (int i = 0; i < rows_num; i++) {

			HashMap<String, Object> map = new HashMap<String, Object>();

			String url = c.getString(1);
			String name = c.getString(2);

			map.put("friend_image",R.drawable.add2 );
			map.put("friend_username", name);
			map.put("friend_id", url);
			listData.add(map);

			c.moveToNext();
		}
		c.close();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Also runs right after onCreate, so on first start the list is built in onCreate and then
		// rebuilt here. Each resume picks up any change to the table since the last build.
		reloadList();
	}

	private void reloadList() {

		// Clearing and then re-adding the defaults keeps them at indices 0 to 6, ahead of the
		// bookmarks.
		listData.clear();
		addDefaultPages();

		progressdialog = ProgressDialog.show(this, "", "Loding ...", true,
				true);
		getBookmarkList();
		// A new adapter is set over the refilled listData.
		listItemAdapter = new ListViewAdapter(this, listData);
		list.setAdapter(listItemAdapter);

		// The dialog is shown and dismissed within this same call, around the database read.
		if ((progressdialog != null) && progressdialog.isShowing())
			progressdialog.dismiss();
	}

}
