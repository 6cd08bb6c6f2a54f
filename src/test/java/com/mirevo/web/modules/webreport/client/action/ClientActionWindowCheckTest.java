package com.mirevo.web.modules.webreport.client.action;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.mirevo.web.ResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WindowManager;
import com.mirevo.web.util.json.JSONObject;

/**
 * A studio dialog is opened for a window of the request; without a live window the action writes
 * the error message (JSON) instead of the dialog and gives its code.
 */
class ClientActionWindowCheckTest {

	private final StringWriter out = new StringWriter();
	private String contentType;

	@AfterEach
	void dropManager() {
		WindowManager.getInstance().destroy();
	}

	private static ServletRequest request(Map<String, String> params) {
		return (ServletRequest) Proxy.newProxyInstance(ClientActionWindowCheckTest.class.getClassLoader(),
				new Class<?>[] { ServletRequest.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getParameterNames":
						return Collections.enumeration(params.keySet());
					case "getParameter":
						return params.get(a[0]);
					case "getLocale":
						return Locale.US;
					default:
						return null;
					}
				});
	}

	private ServletResponse response() {
		PrintWriter w = new PrintWriter(out, true);
		return (ServletResponse) Proxy.newProxyInstance(ClientActionWindowCheckTest.class.getClassLoader(),
				new Class<?>[] { ServletResponse.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getWriter":
						return w;
					case "setContentType":
						contentType = (String) a[0];
						return null;
					default:
						return null;
					}
				});
	}

	private int lowCode(int err) {
		return err & 0x0FFFFFFF;
	}

	@Test
	void noWindowGivesTheErrorMessage() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("jrd_comp", "chart1");

		int err = new OpenFormatCategoryAction().doAction(request(params), response());
		assertEquals(524293, lowCode(err));
		JSONObject msg = new JSONObject(out.toString());
		assertEquals(err, msg.getInt("err"));
		assertEquals(WRException.intToErrString(err), msg.getString("errstr"));
		assertEquals("text/html; charset=utf-8", contentType);

		// a window that expired gives the error it expired with
		params.put("jrd_window", "w1");
		WindowManager.getInstance().putExpiredWindow(com.mirevo.web.util.Tools.parseID("w1"),
				new ResultImpl(new WRException(0xC0000000 | 524307)));
		out.getBuffer().setLength(0);
		err = new OpenFileSelectorAction().doAction(request(params), response());
		assertEquals(0xC0000000 | 524307, err);
		assertEquals(err, new JSONObject(out.toString()).getInt("err"));

		// an unknown one is taken as expired
		params.put("jrd_window", "w2");
		out.getBuffer().setLength(0);
		err = new OpenFormatIndicatorAction().doAction(request(params), response());
		assertEquals(524305, lowCode(err));
	}
}
