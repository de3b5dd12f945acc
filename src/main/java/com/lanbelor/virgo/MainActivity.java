/*
 * Hosts one WebView that opens on a bundled asset page and then loads category pages of a mobile
 * news site picked from the options menu. onCreate sets up the WebView, attaches a JavaScript
 * bridge named Android, and adds one of two ad banners chosen at random. After that, the menu
 * handler does most of the work by loading URLs into that same WebView. Links tapped inside a page
 * stay in the WebView, page titles become the activity title, and the back key steps back through
 * WebView history before finishing. The search dialog and onActivityResult share searchEditText,
 * which speech recognition fills.
 */
package com.lanbelor.virgo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.waystorm.ads.WSAdBanner;

import java.util.ArrayList;

import tw.ixteno.Ad.AdView;

/**
 * Suppresses lint warnings for the hard-coded database path, the JavaScript bridge and enabling
 * JavaScript, all of which onCreate uses.
 */
@SuppressLint({ "SdCardPath", "JavascriptInterface", "SetJavaScriptEnabled" })
public class MainActivity extends Activity {
	// Set in onCreate. The menu actions, the back key and the bridge all work through this one
	// view, so none of them may run before onCreate.
	WebView mWebView = null;
	String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
	String t1 = "file:///android_asset/headline.html";
	String t2 = "file:///android_asset/ent.html";
	String t3 = "file:///android_asset/National.html";
	String t4 = "file:///android_asset/pe.html";
	String t5 = "file:///android_asset/FI.html";
	String t6 = "file:///android_asset/fu.html";
	String t7 = "file:///android_asset/video.html";
	String t8 = "file:///android_asset/game.html";
	String t9 = "file:///android_asset/funny.html";
	String t10 = "file:///android_asset/guro.html";
	String t11 = "file:///android_asset/blog.html";
	String t12 = "file:///android_asset/sex.html";
	String mt1 = "file:///android_asset/Mheadline.html";
	String mt2 = "file:///android_asset/Ment.html";
	String mt3 = "file:///android_asset/M_National.html";
	String mt4 = "file:///android_asset/Mpe.html";
	String mt5 = "file:///android_asset/M_FI.html";
	String mt6 = "file:///android_asset/Mfu.html";
	String mt7 = "file:///android_asset/video.html";
	String mt8 = "file:///android_asset/Mgame.html";
	String mt9 = "file:///android_asset/Mfunny.html";
	String mt10 = "file:///android_asset/guro.html";
	String mt11 = "file:///android_asset/Mblog.html";
	String mt12 = "file:///android_asset/Msex.html";

	String nowURL = "";

	String searchURL;
	String webURL;

	private AdView adView;

	// Thirteen hex colours, so indices 0 to 12 match the range that (int)(Math.random() * 13)
	// produces in onCreate.
	private String[] randomColor = { "#00ccff", "#ff9999", "#ff3399", "#D9D900", "#F16364", "#F9A43E", "#59A2BE",
			"#E4C62E", "#67BF74", "#F9A43E", "#AD62A7", "#2093CD", "#F58559" };
	private Handler mHandler01 = new Handler();

	private String AppGooglePlayUrl = "https://play.google.com/store/apps/details?id=com.lanbelor.virgo  ";
	private String AppGooglePlayUrl2 = "https://play.google.com/store/apps/details?id=com.lanbelor.xmbb2&feature=search_result#?t=W251bGwsMSwxLDEsImNvbS5zcGlyaXQueG1iYiJd";
	private String AppGooglePlayUrl3 = "https://play.google.com/store/apps/details?id=com.example.gag1gag2#?t=W251bGwsMSwxLDIxMiwiY29tLmhhcnJ5LmdhZzFnYWciXQ..";
	private String AppGooglePlayUrl4 = "https://play.google.com/store/apps/details?id=com.lanbelor.ccfunny2#?t=W251bGwsMSwxLDIxMiwiY29tLnNwaXJpdC5jY2Z1bm55Il0.";
	private String AppGooglePlayUrl5 = "https://play.google.com/store/apps/details?id=com.lanbelor.funkudo2&feature=search_result#?t=W251bGwsMSwxLDEsImNvbS5zcGlyaXQuZnVua3VkbyJd";

	private boolean shareThisAppShowed = false;

	private String[] preShareText = { "\u6211\u6eff\u559c\u6b61\u9019\u500b\u7684\u30fe(\u25cf\u00b4\u25bd\uff40\u25cf)\u30ce   ",
			"\u6211\u89ba\u5f97\u4f60/\u59b3\u53ef\u4ee5\u8a66\u8a66\u770b\u9019\u500b  ",
			"\u9019\u500b\u597d\u50cf\u633a\u4e0d\u932f\u7684\u54e6  ",
			"\u5148\u5225\u7ba1\u4eca\u5929\u7684\u58de\u5fc3\u60c5\u4e86\uff0c\u4f60\u807d\u904e\u5b85\u5b85\u65b0\u805e\u55ce? " };
	private String[] preShareText2 = { "\u6211\u6eff\u559c\u6b61\u9019\u500b\u7684\u30fe(\u25cf\u00b4\u25bd\uff40\u25cf)\u30ce   ",
			"\u6211\u89ba\u5f97\u4f60/\u59b3\u53ef\u4ee5\u8a66\u8a66\u770b\u9019\u500b  ",
			"\u9019\u500b\u597d\u50cf\u633a\u4e0d\u932f\u7684\u54e6  ",
			"\u5148\u5225\u7ba1\u4eca\u5929\u7684\u58de\u5fc3\u60c5\u4e86\uff0c\u4f60\u807d\u904e\u9109\u6c11\u5831\u5831\u55ce? " };
	
	// Menu item ids 0 and 30 sit outside the 1 to 21 range of the category ids below, so each case
	// in onOptionsItemSelected stays distinct.
	private static final int share = 0;
	private static final int openWithBrowser = 30;
	

	// 選單項目代碼
	final private static int idx = 1;
	final private static int last = 2;
	final private static int top10 = 3;
	final private static int feature = 4;
	final private static int fresh = 5;
	final private static int hotchick = 6;
	final private static int hotguy = 7;
	final private static int kuso = 8;
	final private static int tech = 9;
	final private static int anime = 10;
	final private static int show = 11;
	final private static int myst = 12;
	final private static int entertainment = 13;
	final private static int car = 14;
	final private static int movies = 15;
	final private static int gaming = 16;
	final private static int design = 17;
	final private static int toy = 18;
	final private static int trend = 19;
	final private static int search = 20;
	final private static int other = 21;
	final private static int percent = 50;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because window features can no longer be requested once
		// content has been added; Android throws if the order is swapped.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.activity_main);

		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Exposes WebAppInterface to page scripts as window.Android. Only its @JavascriptInterface
		// methods are callable, and JavaScript is enabled on the line above.
		mWebView.addJavascriptInterface(new WebAppInterface(this), "Android");
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setVerticalScrollBarEnabled(false);

		// Without a WebViewClient, link taps would go to an external browser app; this client
		// keeps them in this WebView.
		mWebView.setWebViewClient(mWebViewClient);
		// 接收目前頁面主題名稱 的接收器
		mWebView.setWebChromeClient(mWebChromeClient);
		mWebView.getSettings().setDomStorageEnabled(true);

		// Enable the Cache
		mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		// Hard-coded data directory that contains this package name, so it must change if the
		// package is renamed.
		mWebView.getSettings()
				.setDatabasePath("/data/data/com.lanbelor.virgo/databases/");
		mWebView.getSettings().setDomStorageEnabled(true);

		// The first page shown. onKeyDown finishes the activity once WebView history runs out, so
		// back from this page exits.
		mWebView.loadUrl("file:///android_asset/content_0.html");
		
		// ---------------------統一廣告配置-------------------------
        
        int tryTime = (int)(Math.random() * 2); 
        int setAdviewBoxColor = 0;
        
        // Math.random() is in [0,1) and the cast truncates, so tryTime is 0 or 1 with equal
        // chance. For example, 0.7 * 2 = 1.4 gives 1 and picks the WSAdBanner; 0.3 * 2 = 0.6 gives
        // 0 and picks the AdView.
        if ( tryTime == 1 )
        {
            WSAdBanner mWSAdBanner = new WSAdBanner( this );
            mWSAdBanner.setApplicationId("YOUR_APPLICATION_ID");
            // Gives 0 to 12. For example, 0.999 * 13 = 12.987 truncates to 12, the last index of
            // randomColor.
            setAdviewBoxColor = (int)(Math.random() * 13);
            RelativeLayout mAdviewBox = (RelativeLayout) findViewById( R.id.mainLayout );
            // Both branches paint the mainLayout box the same fixed colour before adding their
            // banner to it.
            mAdviewBox.setBackgroundColor( Color.parseColor( "#009c9e" ) );
            mAdviewBox.addView( mWSAdBanner );
        }
		else {
            setAdviewBoxColor = (int)(Math.random() * 13);
            RelativeLayout mAdviewBox = (RelativeLayout) findViewById( R.id.mainLayout );
            mAdviewBox.setBackgroundColor( Color.parseColor( "#009c9e" ) );
            
            AdView mAdView = new AdView(this);
            // The reload settings are applied before Request is issued, and the view is attached
            // to the layout afterwards.
            mAdView.setReloadTime(10);
            mAdView.SetIsReloadAd(true);
            mAdView.Request( this, 902);
            
            mAdviewBox.addView(mAdView);
        }
		
		// ---------------------統一廣告配置--結束---------------------

	}

	// 處理web browser按下返回鍵之動作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back walks WebView history first and finishes the activity only when there is nothing to
		// go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if ( mWebView.canGoBack() )
			{
				mWebView.goBack();
			}
			else {
				finish();
			}
		}
		// Returns false for every key, including back, so no key press is reported as consumed
		// here.
		return false;
	}

	// 選單: 每個項目以選單項目代碼為 id
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Every item has order value 0, so the menu lists them in insertion order. Each id added
		// here must have a matching case in onOptionsItemSelected.
		menu.add(0, share, 0, R.string.share_title2);
		menu.add(0, openWithBrowser, 0, R.string.open_with_browser);
		menu.add(0, idx, 0, R.string.menu_idx);
		menu.add(0, last, 0, R.string.menu_last);
		menu.add(0, top10, 0, R.string.menu_top10);
		menu.add(0, feature, 0, R.string.menu_feature);
		menu.add(0, fresh, 0, R.string.menu_fresh);
		menu.add(0, hotchick, 0, R.string.menu_hotchick);
		menu.add(0, hotguy, 0, R.string.menu_hotguy);
		menu.add(0, kuso, 0, R.string.menu_kuso);
		menu.add(0, tech, 0, R.string.menu_3c);
		menu.add(0, anime, 0, R.string.menu_anime);
		menu.add(0, show, 0, R.string.menu_show);
		menu.add(0, myst, 0, R.string.menu_myst);
		menu.add(0, entertainment, 0, R.string.menu_entertainment);
		menu.add(0, car, 0, R.string.menu_car);
		menu.add(0, movies, 0, R.string.menu_movies);
		menu.add(0, gaming, 0, R.string.menu_gaming);
		menu.add(0, design, 0, R.string.menu_design);
		menu.add(0, toy, 0, R.string.menu_toy);
		menu.add(0, trend, 0, R.string.menu_trend);
		menu.add(0, search, 0, R.string.menu_search);
		menu.add(0, other, 0, R.string.other);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Category cases show a toast with the item's label and load that category into the
		// current WebView, leaving the previous page in back history.
		switch (item.getItemId()) {
			
		case share:
			
			// 分享執行程式 Intent
			Intent intent= new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// Shares only the address of the page currently shown, not its title or content.
			intent.putExtra(Intent.EXTRA_TEXT, mWebView.getUrl());
			startActivity(Intent.createChooser(intent, getString(R.string.share_title2)));
			break;

		case openWithBrowser:

            Toast.makeText(this, mWebView.getTitle(), Toast.LENGTH_SHORT).show();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(mWebView.getUrl()));
            // 指定以 Chrome 開啟
            i.setClassName("com.android.chrome","com.google.android.apps.chrome.Main");
            // setComponent(null) below removes the explicit Chrome class name, which turns the
            // same intent back into an implicit ACTION_VIEW that any installed browser can take.
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                // 沒有 Chrome 時以預設瀏覽器開啟
                startActivity(i.setComponent(null));
            }
                 

			break;

		case idx:
			Toast.makeText(this, R.string.menu_idx, Toast.LENGTH_SHORT).show();
			// The category cases differ only in label and path. Adding a category needs an id
			// constant, a menu.add line and a case here.
			mWebView.loadUrl("http://m.gamme.com.tw");
			break;

		case last:
			Toast.makeText(this, R.string.menu_last, Toast.LENGTH_SHORT).show();
			mWebView.loadUrl("http://m.gamme.com.tw/category/all");
			break;

		case top10:
			Toast.makeText(this, R.string.menu_top10, Toast.LENGTH_SHORT).show();
			mWebView.loadUrl("http://m.gamme.com.tw/rank/day");
			break;

		case feature:
			Toast.makeText(this, R.string.menu_feature, Toast.LENGTH_SHORT).show();
            mWebView.loadUrl("http://m.gamme.com.tw/category/feature");
			break;

		case fresh:
			Toast.makeText(this, R.string.menu_fresh, Toast.LENGTH_SHORT).show();
            mWebView.loadUrl("http://m.gamme.com.tw/category/fresh");
			break;

		case hotchick:
			Toast.makeText(this, R.string.menu_hotchick,
					Toast.LENGTH_SHORT).show();
            mWebView.loadUrl("http://m.gamme.com.tw/category/hotchick");
			break;

		case hotguy:
			Toast.makeText(this, R.string.menu_hotguy, Toast.LENGTH_SHORT).show();
            mWebView.loadUrl("http://m.gamme.com.tw/category/hotguy");
			break;

		case kuso:
			Toast.makeText(this, R.string.menu_kuso, Toast.LENGTH_SHORT).show();
            mWebView.loadUrl("http://m.gamme.com.tw/category/kuso");
			break;

		case tech:
			Toast.makeText(this, R.string.menu_3c, Toast.LENGTH_SHORT).show();
            mWebView.loadUrl("http://m.gamme.com.tw/category/3c");
			break;

		case anime:
			Toast.makeText(this, R.string.menu_anime, Toast.LENGTH_SHORT).show();
            mWebView.loadUrl("http://m.gamme.com.tw/category/anime");
			break;

		case show:
			Toast.makeText(this, R.string.menu_show, Toast.LENGTH_SHORT).show();
            mWebView.loadUrl("http://m.gamme.com.tw/category/show");
			break;

		case myst:
			Toast.makeText(this, R.string.menu_myst, Toast.LENGTH_SHORT).show();
            mWebView.loadUrl("http://m.gamme.com.tw/category/myst");
			break;

		case entertainment:
			Toast.makeText(this, R.string.menu_entertainment,
					Toast.LENGTH_LONG).show();
            mWebView.loadUrl("http://m.gamme.com.tw/category/entertainment");
			break;

		case car:
			Toast.makeText(this, R.string.menu_car, Toast.LENGTH_SHORT).show();
            mWebView.loadUrl("http://m.gamme.com.tw/category/car");
			break;

		case movies:
			Toast.makeText(this, R.string.menu_movies, Toast.LENGTH_SHORT).show();
            mWebView.loadUrl("http://m.gamme.com.tw/category/movies");
			break;

		case gaming:
			Toast.makeText(this, R.string.menu_gaming, Toast.LENGTH_SHORT).show();

            mWebView.loadUrl("http://m.gamme.com.tw/category/gaming");
			break;

		case design:
			Toast.makeText(this, R.string.menu_design, Toast.LENGTH_SHORT).show();
            mWebView.loadUrl("http://m.gamme.com.tw/category/design");
			break;
		case toy:
			Toast.makeText(this, R.string.menu_toy, Toast.LENGTH_SHORT).show();
            mWebView.loadUrl("http://m.gamme.com.tw/category/toy");
			break;
		case trend:
			Toast.makeText(this, R.string.menu_trend, Toast.LENGTH_SHORT).show();
            mWebView.loadUrl("http://m.gamme.com.tw/category/trend");
            
			break;
		case search:
			Toast.makeText(this, R.string.menu_search, Toast.LENGTH_SHORT).show();
			// Builds the dialog around the speak_edit layout. searchEditText is kept in a field so
			// that onActivityResult can fill the same box while the dialog is still open.
			android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(
					new ContextThemeWrapper(this, R.style.LightTheme));
			EditText edittext= new EditText(this);
			alert.setTitle("搜尋");
			alert.setMessage("請輸入您想找的新聞關鍵字 ヾ(●´▽｀●)ノ ");
			LayoutInflater inflater = LayoutInflater.from(this);
			View speakEditView = inflater.inflate(R.layout.speak_edit, null);
			searchEditText = (EditText) speakEditView.findViewById(R.id.seditText);
			searchBtn = (ImageButton) speakEditView.findViewById(R.id.btnSpeak);
			alert.setView(speakEditView);

			searchBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

					intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
							RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

					try {
						// The result returns through onActivityResult under RESULT_SPEECH. The box
						// is cleared as soon as recognition launches, so it stays empty until a
						// result or new typing arrives.
						startActivityForResult(intent, RESULT_SPEECH);
						searchEditText.setText("");
					} catch (ActivityNotFoundException e) {
						// Reached when no app on the device handles the speech intent; the dialog
						// stays open for typed input.
						Toast t = Toast
								.makeText(getApplicationContext(),
										"不好意思，您的裝置不支援語音轉文字~",
										Toast.LENGTH_SHORT);
						t.show();
					}

				}
			});
			alert.setPositiveButton("查詢", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// The trimmed text is percent-encoded with Uri.encode and appended after a
					// fixed query prefix and a space. An empty entry still loads a search for the
					// prefix alone.
					String q = searchEditText.getText().toString().trim();
					Toast.makeText(getApplicationContext(), q,
							Toast.LENGTH_SHORT).show();
					mWebView.loadUrl("https://www.google.com.tw/search?safe=off&q=宅宅新聞 " + Uri.encode(q));
				}
			});
			alert.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.cancel();
						}
					});

			alert.show();

			break;
		case other:
			Toast.makeText(this, R.string.other, Toast.LENGTH_SHORT).show();
			break;

		}
		return true;
	}

	// Request code checked in onActivityResult; it only needs to differ from any other request
	// code this activity starts with.
	protected static final int RESULT_SPEECH = 1;
	private ImageButton searchBtn;
	private EditText searchEditText;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case RESULT_SPEECH: {
			// All three checks matter: a cancelled recognition returns no OK result, and
			// searchEditText stays null until the search dialog has been built at least once.
			if (resultCode == RESULT_OK && null != data && searchEditText != null) {

				ArrayList<String> text = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

				// EXTRA_RESULTS is ordered by the recognizer's confidence, so index 0 is its best
				// match.
				searchEditText.setText(text.get(0));

			}
			break;
		}

		}
	}

	// An inner, non-static class, so its methods can call the activity's shareTo. Calls from page
	// scripts arrive on a WebView background thread, not the UI thread.
	public class WebAppInterface {

		/**
		 * Holds the activity passed in from onCreate; it is used to start intents and show toasts.
		 */
		Context mContext;

		@JavascriptInterface
		public void showYoutube(String vid) {
			// The page passes only the video id, which is appended to the watch URL and opened
			// with ACTION_VIEW, so any app registered for that URL can handle it.
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + vid)));
		}

		/** Instantiate the interface and set the context */

		WebAppInterface(Context c) {
			mContext = c;
		}

		/** Share content from the web page */
		@JavascriptInterface
		public void showBrowser(String subject, String text) {

			// Opens the share chooser through shareTo, not a browser.
			shareTo(subject, text, "分享...");

		}

		/** Show a toast from the web page, then share the content */
		@JavascriptInterface
		public void showToast(String subject, String text) {

			Toast.makeText(mContext, "分享: " + subject, Toast.LENGTH_LONG).show();

			shareTo(subject, text, "分享...");

		}

		@JavascriptInterface
		public void showToast2(String toast) {
			Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
		}

	}

	WebViewClient mWebViewClient = new WebViewClient() {
		// The URL is loaded into the same view and true is returned, so the WebView treats the
		// navigation as handled and does not pass it to another app.
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// 在app內的WebView載入網頁，而不是開啟新視窗
			view.loadUrl(url);

			return true;
		}
	};

	WebChromeClient mWebChromeClient = new WebChromeClient() {

		public void onReceivedTitle(WebView view, String title) {

			// Null, blank or whitespace-only titles are skipped, so the action bar keeps the
			// previous title until the new page reports a real one.
			if (title != null && title.trim().length() != 0) {

				MainActivity.this.setTitle(title);
			}
		}
	};

	// Shows a fixed message dialog. AlertDialog closes itself after a button's listener returns,
	// so the empty listener is enough to dismiss it.
	public void showCheer() {

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("每日一鼓勵");

		alertDialog
				.setMessage("請點擊廣告支持作者創作，讓作者可以開發出更多好用的軟體，造福各位，謝謝 :-)。有點擊廣告，作者才會有收益哦");
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "確定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							android.content.DialogInterface dialog, int which) {
					}
				});

		alertDialog.show();

	}
	
	
	// Sends subject and text as a plain-text ACTION_SEND through a chooser with the given title.
	// Both sharing bridge methods use it with the same title.
	private void shareTo(String subject, String text, String chooserTitle) {

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(sharingIntent, chooserTitle));

	}

	
	
}
