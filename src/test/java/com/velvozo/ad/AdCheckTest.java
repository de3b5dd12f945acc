/*
 * Checks AdCheck's clipboard hand-off for installs: writeClipboard leaves a marker of package,
 * time and ad id, and matchDownloadData on a later instance accepts it only for this app's package
 * and a recent time, empties the clip and reports the install to the ad host. setUp fixes the
 * telephony device id so the tracking request can be compared exactly.
 */
package com.velvozo.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdCheckTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ClipboardManager clipboard;

	@Before
	public void setUp() {
		clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// This id appears verbatim as deviceId in the tracked request.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("3550");
	}

	private String clipText() {
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

	@Test
	public void installFromAdIsMatchedOnceAndTracked() throws Exception {
		try (AdHost host = new AdHost(200, "ok")) {
			// A separate instance writes, so the match rests only on what the clipboard holds.
			new AdCheck(app).writeClipboard("com.lanbelor.virgo", "ad7");
			AdCheck installed = new AdCheck(app);

			assertTrue(installed.matchDownloadData());
			// A match empties the clip, which is why the second call on the same instance fails.
			assertEquals("", clipText());
			// The report is sent off the test thread; await idles the looper until the host has
			// logged it.
			AdHost.await(() -> host.requests.size() == 1);
			assertEquals("POST /delivery/?apptrack&p=ad7&deviceId=3550&plat=Android&v=" + Build.VERSION.RELEASE
					+ "&apptrack ", host.requests.get(0));
			assertFalse(installed.matchDownloadData());
		}
	}

	@Test
	public void otherPackageOldOrForeignClipIsNoMatch() {
		AdCheck check = new AdCheck(app);
		assertFalse(check.matchDownloadData());

		check.writeClipboard("com.other.app", "ad7");
		assertFalse(check.matchDownloadData());

		// The marker's package!time!id form, stamped exactly thirty days back, already counts as
		// too old; a rejected clip is left untouched.
		String old = "com.lanbelor.virgo!" + (System.currentTimeMillis() - AdCheck.THIRTY_DAYS_MILLIS) + "!ad7";
		clipboard.setPrimaryClip(ClipData.newPlainText("VelvoZo", old));
		assertFalse(check.matchDownloadData());
		assertEquals(old, clipText());

		// Text without the marker shape is no match either.
		clipboard.setPrimaryClip(ClipData.newPlainText("x", "hello"));
		assertFalse(check.matchDownloadData());
	}
}
