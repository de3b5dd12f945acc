/*
 * Drives MainActivity under Robolectric and checks its start page, options menu, search dialog,
 * back key, web view clients, page bridge and cheer dialog through shadows instead of a device.
 * start() builds a fresh activity before each test and keeps its web view. menu() opens the
 * options menu and drains the main looper, select() fires one item through it, and chosen()
 * unwraps the share chooser from the next started activity. Outcomes are read from ShadowToast,
 * the web view's last loaded URL and the activity's queue of started activities, so each check
 * consumes the intents it expects in the order they were fired.
 */
package com.lanbelor.virgo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.waystorm.ads.WSAdBanner;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tw.ixteno.Ad.AdView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Rebuilt by start(); every helper and test reads this instance.
	 */
	private MainActivity activity;
	/**
	 * The activity's page view; its shadow records loads, history, clients and the registered
	 * JavaScript interface.
	 */
	private WebView web;

	@Before
	public void start() {
		// setup() runs create, start and resume, so the layout, the ad box and the first page load
		// exist before findViewById is called.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		web = activity.findViewById(R.id.webview);
	}

	/**
	 * openOptionsMenu posts its work to the main looper; idling the looper first makes sure the
	 * shadow's options menu holds the items before it is read.
	 */
	private Menu menu() {
		activity.openOptionsMenu();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getOptionsMenu();
	}

	/**
	 * Fails the test if no handler takes the item, then idles the looper so that toasts, dialogs
	 * and loads posted by the handler have happened before the caller asserts.
	 */
	private void select(int id) {
		assertTrue(menu().performIdentifierAction(id, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Consumes the next started activity, so call it once per share, in firing order. It checks
	 * the chooser title and that the wrapped intent is a plain-text send, and returns that send
	 * for the caller's extra checks.
	 */
	private Intent chosen(String title) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		return send;
	}

	/**
	 * Builds a minimal resolve entry so the shadow package manager reports an app for an intent;
	 * the package name also forms the activity name, e.g. "speech" gives "speech.Main".
	 */
	private static ResolveInfo resolveInfo(String app) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = app;
		info.activityInfo.name = app + ".Main";
		return info;
	}

	@Test
	public void startsOnStartPageWithBridgeAndEitherAdInTheAdBox() {
		boolean banner = false, adView = false;
		for (int i = 0; i < 40 && !(banner && adView); i++) {
			if (i > 0) {
				start();
			}
			RelativeLayout box = activity.findViewById(R.id.mainLayout);
			// The ad is expected as the box's first child.
			View ad = box.getChildAt(0);
			System.out.println("MainActivity shows " + shadowOf(web).getLastLoadedUrl() + ", title " + activity.getTitle()
					+ ", ad box holds " + ad.getClass().getName());
			assertEquals("file:///android_asset/content_0.html", shadowOf(web).getLastLoadedUrl());
			assertTrue(shadowOf(web).getJavascriptInterface("Android") instanceof MainActivity.WebAppInterface);
			assertEquals(Color.parseColor("#009c9e"), ((ColorDrawable) box.getBackground()).getColor());
			if (ad instanceof AdView) {
				adView = true;
				// An AdView must carry these id, reload time and reload flag values as set by the
				// activity.
				assertEquals(902, ((AdView) ad).getAdvertiseId());
				assertEquals(10, ((AdView) ad).getReloadTime());
				assertTrue(((AdView) ad).getIsReloadAd());
			} else {
				// |= keeps the flag true once a banner has been seen on an earlier launch.
				banner |= ad instanceof WSAdBanner;
			}
		}
		// Both kinds must have turned up within the 40 launches.
		assertTrue(banner && adView);
	}

	/**
	 * Besides the count of 23, spot-checks the titles of items whose ids other tests select: 0
	 * share, 30 open in browser, 9 a section, 20 search, 21 other.
	 */
	@Test
	public void optionsMenuHoldsEachHandledItem() {
		assertTrue(activity.getActionBar().isShowing());
		Menu menu = menu();
		assertEquals(23, menu.size());
		assertEquals(activity.getString(R.string.share_title2), menu.findItem(0).getTitle().toString());
		assertEquals(activity.getString(R.string.open_with_browser), menu.findItem(30).getTitle().toString());
		assertEquals(activity.getString(R.string.menu_3c), menu.findItem(9).getTitle().toString());
		assertEquals(activity.getString(R.string.menu_search), menu.findItem(20).getTitle().toString());
		assertEquals(activity.getString(R.string.other), menu.findItem(21).getTitle().toString());
	}

	@Test
	public void sectionItemsToastAndLoadTheirPageAndOtherLoadsNothing() {
		// Ids 1 to 19 map in order to these paths appended to the site root; id 1 with the empty
		// path loads the root itself, and id 3 takes paths[2], "/rank/day".
		String[] paths = { "", "/category/all", "/rank/day", "/category/feature", "/category/fresh",
				"/category/hotchick", "/category/hotguy", "/category/kuso", "/category/3c", "/category/anime",
				"/category/show", "/category/myst", "/category/entertainment", "/category/car", "/category/movies",
				"/category/gaming", "/category/design", "/category/toy", "/category/trend" };
		for (int id = 1; id <= paths.length; id++) {
			select(id);
			// menu() reopens the menu to read the title of the item just picked; each section
			// toasts its own title.
			assertEquals(menu().findItem(id).getTitle(), ShadowToast.getTextOfLatestToast());
			assertEquals("http://m.gamme.com.tw" + paths[id - 1], shadowOf(web).getLastLoadedUrl());
		}

		// Id 21 only toasts: the URL is still the one left by id 19, the last section selected.
		select(21);
		assertEquals(activity.getString(R.string.other), ShadowToast.getTextOfLatestToast());
		assertEquals("http://m.gamme.com.tw/category/trend", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void shareAndOpenWithBrowserTakeTheCurrentUrl() {
		// Both actions use the URL the web view is on, here the start page loaded at launch.
		String url = "file:///android_asset/content_0.html";
		select(0);
		assertEquals(url, chosen(activity.getString(R.string.share_title2)).getStringExtra(Intent.EXTRA_TEXT));

		select(30);
		assertEquals(web.getTitle(), ShadowToast.getTextOfLatestToast());
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(url), view.getData());
		// By default the view intent names one fixed browser component explicitly.
		assertEquals("com.google.android.apps.chrome.Main", view.getComponent().getClassName());

		// With activity checking on, only resolvable intents can start. setComponent(null) also
		// strips the component from view itself, so a generic browser is registered for the plain
		// intent and the second attempt must start an intent equal to it in action, data and
		// component.
		shadowOf(activity.getApplication()).checkActivities(true);
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view.setComponent(null), resolveInfo("browser"));
		select(30);
		assertTrue(view.filterEquals(shadowOf(activity).getNextStartedActivity()));
	}

	@Test
	public void searchDialogSearchesAndTakesVoiceInput() {
		// The field and speak button are looked up once; the same dialog must later receive the
		// voice result and the positive click.
		select(20);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText field = dialog.findViewById(R.id.seditText);
		View speak = dialog.findViewById(R.id.btnSpeak);

		// With checking on and no recognizer registered, the speak button must only toast this
		// message and start nothing.
		shadowOf(activity.getApplication()).checkActivities(true);
		speak.performClick();
		assertEquals("不好意思，您的裝置不支援語音轉文字~", ShadowToast.getTextOfLatestToast());

		shadowOf(activity.getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), resolveInfo("speech"));
		speak.performClick();
		// peek leaves the request queued so the next line can still read its request code; the get
		// call then consumes it.
		Intent asked = shadowOf(activity).peekNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		assertEquals(MainActivity.RESULT_SPEECH, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		// Two candidates are returned; only the first, spaces kept, must land in the field.
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList(" 動漫 展 ", "x")));
		// 轉向後重建的畫面沒有搜尋對話框
		shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).receiveResult(asked, Activity.RESULT_OK, heard);
		// Only the activity that opened the dialog writes the result into its field; the call just
		// above on a fresh activity merely has to complete.
		shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, heard);
		assertEquals(" 動漫 展 ", field.getText().toString());

		// The query is trimmed for the toast, " 動漫 展 " becoming "動漫 展", and the trimmed text is
		// percent-encoded with %20 for spaces and appended to a fixed search prefix that is left
		// unencoded.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("動漫 展", ShadowToast.getTextOfLatestToast());
		assertEquals("https://www.google.com.tw/search?safe=off&q=宅宅新聞 %E5%8B%95%E6%BC%AB%20%E5%B1%95",
				shadowOf(web).getLastLoadedUrl());

		// Reopening builds a new dialog; its negative button must close it.
		select(20);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backKeyGoesBackInPageHistoryElseFinishes() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Two history entries let the first back press step the page back once without finishing.
		shadowOf(web).pushEntryToHistory("file:///android_asset/content_0.html");
		shadowOf(web).pushEntryToHistory("http://m.gamme.com.tw");
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(activity.isFinishing());

		// No earlier page remains, so this press does not call goBack again and finishes the
		// activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void linksStayInTheWebViewAndTitlesNameTheWindow() {
		// The client must take the link over, returning true, and load it in the same view.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.gamme.com.tw/1"));
		assertEquals("http://m.gamme.com.tw/1", shadowOf(web).getLastLoadedUrl());

		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "頭條");
		assertEquals("頭條", activity.getTitle());
		// A title of only spaces leaves the previous window title in place.
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "  ");
		assertEquals("頭條", activity.getTitle());
	}

	@Test
	public void pageBridgeToastsSharesAndShowsVideos() {
		// The bridge is the instance registered on the web view, the same one the page calls.
		MainActivity.WebAppInterface bridge = (MainActivity.WebAppInterface) shadowOf(web).getJavascriptInterface("Android");
		bridge.showToast2("哈囉");
		assertEquals("哈囉", ShadowToast.getTextOfLatestToast());

		// showToast toasts the subject with a prefix and opens a chooser whose send carries
		// subject and URL.
		bridge.showToast("主題", "http://m.gamme.com.tw/2");
		assertEquals("分享: 主題", ShadowToast.getTextOfLatestToast());
		Intent send = chosen("分享...");
		assertEquals("主題", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("http://m.gamme.com.tw/2", send.getStringExtra(Intent.EXTRA_TEXT));

		// showBrowser opens the same share chooser but shows no toast, so the count stays at the
		// two earlier ones.
		bridge.showBrowser("主題2", "http://m.gamme.com.tw/3");
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("http://m.gamme.com.tw/3", chosen("分享...").getStringExtra(Intent.EXTRA_TEXT));

		// The id is appended to a watch URL and opened with a view intent.
		bridge.showYoutube("abc123");
		Intent video = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals(Uri.parse("https://www.youtube.com/watch?v=abc123"), video.getData());
	}

	@Test
	public void showCheerShowsItsDialog() {
		// Called directly, not through the menu; the dialog must already be showing.
		activity.showCheer();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("每日一鼓勵", shadowOf(dialog).getTitle());
		assertEquals("確定", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}
}
