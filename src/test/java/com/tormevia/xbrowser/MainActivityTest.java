/*
 * Robolectric tests for the main screen: each one seeds the bookmark table through DB, builds
 * MainActivity through its lifecycle, then checks the list, the click and dialog flows, the menu
 * and cleanup on destroy. Helpers idle the main looper after each click, so queued dialogs and
 * started activities exist before the asserts run.
 */
package com.tormevia.xbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Arguments come in URL and name pairs, so an odd count overflows at i + 1. Rows are written
	 * and the helper is closed before the activity is built, so its first list already holds them.
	 */
	private ActivityController<MainActivity> start(String... bookmarks) {
		DB db = new DB(RuntimeEnvironment.getApplication());
		for (int i = 0; i < bookmarks.length; i += 2) {
			ContentValues row = new ContentValues();
			row.put("url", bookmarks[i]);
			row.put("serviceName", bookmarks[i + 1]);
			db.getWritableDatabase().insert(DB.TABLE, null, row);
		}
		db.close();
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	private static ListView list(MainActivity activity) {
		return (ListView) activity.findViewById(R.id.list);
	}

	/**
	 * The adapter's items are the row maps, so the name is read from the friend_username key.
	 */
	private static String name(ListView list, int position) {
		return (String) ((HashMap) list.getItemAtPosition(position)).get("friend_username");
	}

	private static void click(ListView list, int position) {
		// No row view is passed, and the id is set equal to the position.
		list.performItemClick(null, position, position);
		ShadowLooper.idleMainLooper();
	}

	private static void delete(ListView list, int answer) {
		// Position 7 is the first bookmark after the seven default sites; item 1 of the Options
		// dialog is delete, and answer picks the button of the confirmation dialog that follows.
		click(list, 7);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Starts the activity that MainActivity started and gives the URL its WebView loaded. */
	private static String loadedUrl(MainActivity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(coreWebview.class.getName(), intent.getComponent().getClassName());
		coreWebview browser = Robolectric.buildActivity(coreWebview.class, intent).setup().get();
		// setContentView(webView) makes the WebView the content frame's only child, so child 0 is
		// the WebView.
		WebView web = (WebView) ((android.view.ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(web.getSettings().getJavaScriptEnabled());
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void startShowsDefaultsThenBookmarksWithAdAndMenu() {
		MainActivity activity = start("http://a.example/", "A", "http://b.example/", "B").get();
		ListView list = list(activity);
		// Seven defaults plus two bookmarks give 9; position 6 is the last default, and A and B
		// follow in _id order.
		assertEquals(9, list.getCount());
		assertEquals("Google News", name(list, 6));
		assertEquals("A", name(list, 7));
		assertEquals("B", name(list, 8));
		TextView row = (TextView) list.getAdapter().getView(7, null, list).findViewById(R.id.friend_username);
		assertEquals("A", row.getText().toString());
		// The stub AdView shows "Ad" only after loadAd, so this shows that an ad request was made.
		assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView2)).getText().toString());
		ShadowLooper.idleMainLooper();
		Toolbar bar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
		assertTrue(bar.isShown());
		assertEquals("Settings", bar.getMenu().findItem(R.id.action_settings).getTitle());
	}

	@Test
	public void withNoBookmarksTappingADefaultSiteOpensItWithTheFade() {
		MainActivity activity = start().get();
		// With no bookmarks only the seven default sites remain.
		assertEquals(7, list(activity).getCount());
		click(list(activity), 0);
		// The fade is the enter animation given to the pending transition when the browser starts.
		assertEquals(R.anim.fade, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		assertEquals("http://www.google.com", loadedUrl(activity));
	}

	@Test
	public void goToOpensTheBookmark() {
		MainActivity activity = start("http://a.example/", "A").get();
		click(list(activity), 7);
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Options", shadowOf(options).getTitle().toString());
		shadowOf(options).clickOnItem(0);
		assertEquals("http://a.example/", loadedUrl(activity));
	}

	@Test
	public void deleteAsksAndRemovesOnlyOnYes() {
		MainActivity activity = start("http://a.example/", "Bob's", "http://b.example/", "B").get();
		ListView list = list(activity);
		delete(list, AlertDialog.BUTTON_NEGATIVE);
		// Answering no leaves all 9 rows.
		assertEquals(9, list.getCount());

		delete(list, AlertDialog.BUTTON_POSITIVE);
		assertEquals(8, list.getCount());
		assertEquals("B", name(list, 7));
		// One row left in the table shows the delete reached the database, not only the list.
		assertEquals(1, new DB(activity).getAll().getCount());
	}

	@Test
	public void resumeRebuildsTheListOnce() {
		ActivityController<MainActivity> controller = start("http://a.example/", "A");
		controller.pause().resume();
		// 8 is 7 defaults plus 1 bookmark, so resuming rebuilds the list rather than adding to it.
		assertEquals(8, list(controller.get()).getCount());
	}

	@Test
	public void settingsIsHandledAndDestroyReleasesAdAndDb() throws Exception {
		ActivityController<MainActivity> controller = start();
		MainActivity activity = controller.get();
		// clickMenuItem returns the result of the activity's item handler, so true means Settings
		// was handled.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
		Field helper = MainActivity.class.getDeclaredField("dbHelper");
		helper.setAccessible(true);
		// The private dbHelper is read by reflection and its database is opened before destroy, so
		// isOpen being false proves destroy closed it.
		SQLiteDatabase db = ((DB) helper.get(activity)).getReadableDatabase();
		controller.pause().stop().destroy();
		assertEquals("", ((TextView) activity.findViewById(R.id.adView2)).getText().toString());
		assertFalse(db.isOpen());
	}
}
