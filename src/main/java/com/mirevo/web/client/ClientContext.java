package com.mirevo.web.client;

import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.text.DateFormatSymbols;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * The web client's context in a servlet context: the login check, the user of a request, the
 * paths of the web resources and the date symbols of a locale. newInstance makes the one context
 * of the web application.
 */
public final class ClientContext {

	private static ClientContext instance;

	private final ServletContext context;

	private ClientContext(ServletContext context) {
		this.context = context;
	}

	/**
	 * Makes the context for the servlet context, unless one exists, and gives it.
	 */
	public static synchronized ClientContext newInstance(ServletContext context) {
		if (instance == null) {
			instance = new ClientContext(context);
		}
		return instance;
	}

	/**
	 * The context; null before newInstance.
	 */
	public static synchronized ClientContext getInstance() {
		return instance;
	}

	public ServletContext getServletContext() {
		return context;
	}

	/**
	 * Checks that the request comes from a logged-in user; false when the response already
	 * answers it (a login page).
	 */
	public boolean checkLogin(ServletRequest req, ServletResponse res) throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The user of the request's session.
	 */
	public UserInfo getUserInfo(HttpServletRequest req) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The web path of the folder that a locator file of the given name marks.
	 */
	public String getLocatorPath(String locator) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The date symbols of the locale: {"months", "shortMonths", "weekdays", "shortWeekdays",
	 * "ampm", "eras"}, each an array (months and weekdays in Java's order; weekdays start with an
	 * empty entry, Sunday at 1).
	 */
	public static JSONObject getDateSymbols(Locale locale) {
		DateFormatSymbols s = DateFormatSymbols.getInstance(locale != null ? locale : Locale.getDefault());
		JSONObject root = new JSONObject();
		root.put("months", new JSONArray((Object) s.getMonths()));
		root.put("shortMonths", new JSONArray((Object) s.getShortMonths()));
		root.put("weekdays", new JSONArray((Object) s.getWeekdays()));
		root.put("shortWeekdays", new JSONArray((Object) s.getShortWeekdays()));
		root.put("ampm", new JSONArray((Object) s.getAmPmStrings()));
		root.put("eras", new JSONArray((Object) s.getEras()));
		return root;
	}
}
