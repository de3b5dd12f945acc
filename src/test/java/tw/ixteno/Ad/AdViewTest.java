/*
 * Exercises AdView, a WebView that fetches ad HTML from the local AdHost and shows it with
 * loadDataWithBaseURL. Each test gets a fresh activity and view; loaded() waits, idling the main
 * looper, until the view has loaded something, and returns that HTML. The tests cover how fetched
 * HTML is rewritten, the timed reload and self-destroy on the main looper's simulated clock,
 * behaviour with no server, an error status or no network, and how clicked links leave the view.
 */
package tw.ixteno.Ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.velvozo.ad.AdHost;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final AdView ad = new AdView(activity);

	/**
	 * Fails once the await's time limit passes with nothing loaded; the mime type must be
	 * text/html.
	 */
	private static String loaded(AdView view) throws InterruptedException {
		AdHost.await(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
		ShadowWebView.LoadDataWithBaseURL load = shadowOf(view).getLastLoadDataWithBaseURL();
		assertEquals("text/html", load.mimeType);
		return load.data;
	}

	@Test
	public void requestLoadsRewrittenAdHtml() throws Exception {
		try (AdHost host = new AdHost(200, "<div>\n<span class=\"t\" style=\"color:red\">Hi</span>"
				+ "<img src=\"//img.x/a.png\"><a href=\"//x.y/\">go</a><i style=\"background:url(//b.c/d.png)\"></i></div>")) {
			ad.SetfontSize(12);
			ad.Setfontcolor("#123456");
			assertSame(ad, ad.Request(activity, 902));

			assertEquals("<div> <span style=\"font-size:12px;color:#123456;\">Hi</span><img src=\"http://img.x/a.png\">"
					+ "<a href=\"http://x.y/\">go</a><i style=\"background:url(http://b.c/d.png)\"></i></div>", loaded(ad));
			// The fetch is a GET with the ad id as z and an empty body.
			assertEquals("GET /delivery/?iframe&z=902 ", host.requests.get(0));
		}
	}

	@Test
	public void reloadsAfterReloadTimeAndDestroysAfterDestroyTime() throws Exception {
		try (AdHost host = new AdHost(200, "<p>ad</p>")) {
			ad.setReloadTime(5);
			ad.SetIsReloadAd(true);
			ad.Request(activity, 902);
			loaded(ad);
			// With reload time 5 no second fetch has happened after 9 simulated seconds; the sleep
			// gives any started fetch time to reach the host.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
			Thread.sleep(200);
			assertEquals(1, host.requests.size());
			// One more second, 10 in all, brings the second fetch.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			AdHost.await(() -> host.requests.size() == 2);

			AdView once = new AdView(activity);
			once.SetIsAutoDestroyAd(true);
			// Destroy time 3 likewise has not fired at 9 seconds but has by 10.
			once.SetAutoDestroyAd(3);
			once.Request(activity, 903);
			loaded(once);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
			assertFalse(shadowOf(once).wasDestroyCalled());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertTrue(shadowOf(once).wasDestroyCalled());

			AdView both = new AdView(activity);
			// With reload 10 and destroy 15 there is one reload at 10 seconds and destruction by
			// 15; 20 more seconds then bring no further fetch for zone 904. Requests are filtered
			// by zone because the host is shared with the earlier views.
			both.setReloadTime(10);
			both.SetIsReloadAd(true);
			both.SetIsAutoDestroyAd(true);
			both.SetAutoDestroyAd(15);
			both.Request(activity, 904);
			loaded(both);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			assertFalse(shadowOf(both).wasDestroyCalled());
			AdHost.await(() -> host.requests.stream().filter(r -> r.contains("z=904")).count() == 2);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			assertTrue(shadowOf(both).wasDestroyCalled());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
			Thread.sleep(200);
			assertEquals(2, host.requests.stream().filter(r -> r.contains("z=904")).count());
		}
	}

	@Test
	public void absentOrFailingServerGivesEmptyPageAndNoNetworkFetchesNothing() throws Exception {
		// Nothing listens on the port yet, so the load is empty.
		ad.Request(activity, 902);
		assertEquals("", loaded(ad));

		try (AdHost host = new AdHost(500, "error")) {
			AdView failed = new AdView(activity);
			failed.Request(activity, 902);
			// A 500 reply likewise gives empty HTML.
			assertEquals("", loaded(failed));

			// With no active network the view neither loads nor contacts the host, so the host
			// still holds only the failed view's request.
			shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			AdView offline = new AdView(activity);
			offline.Request(activity, 902);
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(shadowOf(offline).getLastLoadDataWithBaseURL());
			assertEquals(1, host.requests.size());
		}
	}

	@Test
	public void clickedLinkOpensInBrowser() {
		ad.Request(activity, 902);
		String url = "http://x.y/z";

		// The client takes the link over and starts a view intent carrying the URL both as data
		// and as a "url" extra, never loading it in the ad view.
		assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, url));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(url), view.getData());
		assertEquals(url, view.getStringExtra("url"));
		assertNull(shadowOf(ad).getLastLoadedUrl());

		// With checking on, an unresolvable market link must still be taken over without throwing.
		shadowOf(activity.getApplication()).checkActivities(true);
		assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "market://details?id=x"));
	}
}
