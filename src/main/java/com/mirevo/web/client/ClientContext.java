package com.mirevo.web.client;

import com.mirevo.web.UserInfo;
import com.mirevo.web.UserInfoImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.text.DateFormatSymbols;
import java.util.LinkedList;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.server.api.exception.NoRemoteServerException;
import jet.server.api.http.TooManyTimesException;
import jet.server.api.TooManyUsersException;
import jet.server.api.UserSession;
import jet.server.api.http.HttpUtil;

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
		try {
			return HttpUtil.checkLogin((HttpServletRequest) req, (HttpServletResponse) res);
		} catch (TooManyUsersException e) {
			throw new WRException(262156, e);
		} catch (TooManyTimesException e) {
			throw new WRException(262157, e);
		} catch (IOException e) {
			throw new WRException(131073, e);
		} catch (NoRemoteServerException e) {
			throw new WRException(131074, e);
		}
	}

	/**
	 * The user of the request's session.
	 */
	public UserInfo getUserInfo(HttpServletRequest req) {
		UserSession session = HttpUtil.getHttpRptServer().getHttpUserSessionManager().getUserSession(req);
		if (session == null) {
			throw new WRException(262145, "No user logs in");
		}
		UserInfoImpl user = new UserInfoImpl(session.getUserID());
		Locale locale = req.getLocale();
		if (locale != null) {
			user.setLocale(locale.getLanguage(), locale.getCountry());
		}
		return user;
	}

	/**
	 * The web path of the folder that a locator file of the given name marks.
	 */
	public String getLocatorPath(String locator) {
		String root = context.getRealPath("/");
		if (root == null) {
			return null;
		}
		LinkedList<String> folders = new LinkedList<String>();
		folders.add("/");
		// the folders nearest the root first
		while (!folders.isEmpty()) {
			String path = folders.removeFirst();
			File[] files = new File(root, path).listFiles();
			if (files == null) {
				continue;
			}
			for (File f : files) {
				if (f.isDirectory()) {
					folders.add(path + f.getName() + "/");
				} else if (f.getName().equals(locator)) {
					return path + locator;
				}
			}
		}
		return null;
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
