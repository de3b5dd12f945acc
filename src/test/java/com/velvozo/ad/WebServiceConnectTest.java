/*
 * Runs WebServiceConnect against the local AdHost and records each message it sends to a
 * main-looper handler as a {what, obj} pair. func() fills a WebServiceFuncDO with target URL,
 * function name and parser type; execute() posts the request, first sends a start message, and
 * sends a second message with the result only when the response parses. Tests wait on the message
 * list with AdHost.await, whose looper idling lets the handler run.
 */
package com.velvozo.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebServiceConnectTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Each entry is {what, obj} of one handled message, in arrival order.
	 */
	private final List<Object[]> messages = new CopyOnWriteArrayList<Object[]>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(new Object[] { msg.what, msg.obj });
		}
	};

	private WebServiceDO.WebServiceFuncDO func(String url, String name, WebServiceDO.ParserType type) {
		// WebServiceFuncDO is an inner class, so it needs an enclosing WebServiceDO instance.
		WebServiceDO.WebServiceFuncDO f = new WebServiceDO().new WebServiceFuncDO();
		f.WebServiceUrl = url;
		f.FuncName = name;
		f.ParserType = type;
		return f;
	}

	@Test
	public void adRequestPostsFormAndParsesItem() throws Exception {
		try (AdHost host = new AdHost(200, "{\"result\":\"1\",\"error_msg\":\"none\",\"item\":{\"bannerCode\":\"B7\","
				+ "\"bannerUrl\":\"http://x.y/\",\"appID\":\"com.a\",\"bannerType\":3}}")) {
			WebServiceDO.WebServiceFuncDO f = func(WebServiceDO.SERVER_URL, "902", WebServiceDO.ParserType.ParserAd);
			f.lstParams.add(new BasicNameValuePair("q", "新 聞"));
			new WebServiceConnect(app, handler).execute(f);
			AdHost.await(() -> messages.size() == 2);

			assertEquals("POST /delivery/?ad&zone=902 q=%E6%96%B0+%E8%81%9E", host.requests.get(0));
			assertArrayEquals(new Object[] { 1, null }, messages.get(0));
			assertEquals(1, messages.get(1)[0]);
			WebServiceDO.ResultDO result = (WebServiceDO.ResultDO) messages.get(1)[1];
			assertEquals("1", result.result);
			assertEquals("none", result.error_msg);
			assertEquals("B7", result.item.bannerCode);
			assertEquals("http://x.y/", result.item.bannerUrl);
			assertEquals("com.a", result.item.appID);
			assertEquals("", result.item.iconUrl);
			assertEquals(3, result.item.bannerType);
		}
	}

	@Test
	public void feedbackHandsOnTheBody() throws Exception {
		try (AdHost host = new AdHost(200, "ok")) {
			// MessageFormat fills the feedback URL template with the click action and ad id; the
			// raw response body is passed on unparsed as the second message's object.
			String url = MessageFormat.format(WebServiceDO.SERVER_FEEBACK_URL, WebServiceDO.FEEBACK_CLICK, "ad7");
			new WebServiceConnect(app, handler).execute(func(url, "", WebServiceDO.ParserType.ParserFeeBack));
			AdHost.await(() -> messages.size() == 2);

			assertEquals("POST /delivery/?click&p=ad7&device=android ", host.requests.get(0));
			assertArrayEquals(new Object[] { 1, "ok" }, messages.get(1));
		}
	}

	@Test
	public void malformedAdJsonLeavesTheHandlerWithTheStartMessageOnly() throws Exception {
		try (AdHost host = new AdHost(200, "{\"result\":\"1\"}")) {
			new WebServiceConnect(app, handler).execute(func(WebServiceDO.SERVER_URL, "902", WebServiceDO.ParserType.ParserAd));
			AdHost.await(() -> messages.size() == 1 && !host.requests.isEmpty());
			// The sleep gives the background work time to finish before the final idle, so a late
			// second message would be counted.
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, messages.size());
		}
	}
}
