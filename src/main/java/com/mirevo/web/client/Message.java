package com.mirevo.web.client;

import com.mirevo.web.ResultObject;
import com.mirevo.web.WRException;
import com.mirevo.web.util.json.JSONObject;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * The answer of a web action to the browser: an object, or the error that stopped it. Its text
 * is a JSON object {"err": error code (0 for none), "errstr": the code as text, "msg": the
 * message, "obj": the object's JSON form}.
 */
public final class Message {

	private final ResultObject obj;
	private final WRException error;

	public Message(ResultObject obj, WRException error) {
		this.obj = obj;
		this.error = error;
	}

	/**
	 * Writes the message of the error as the response (text/html, UTF-8).
	 */
	public static void writeErrorMessage(ServletRequest req, ServletResponse res, WRException we, Locale locale)
			throws IOException {
		res.setContentType("text/html; charset=utf-8");
		res.getWriter().write(new Message(null, we).toString());
	}

	public String toString() {
		JSONObject root = new JSONObject();
		int err = error != null ? error.getErrorCode() : 0;
		root.put("err", err);
		if (error != null) {
			root.put("errstr", WRException.intToErrString(err));
			root.put("msg", error.getMessage());
		}
		if (obj != null) {
			try {
				root.put("obj", obj.toJSONObject());
			} catch (Exception e) {
				root.put("obj", obj.toString());
			}
		}
		return root.toString();
	}
}
