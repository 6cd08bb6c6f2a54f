package com.mirevo.web.modules.dashboard.service.util;

import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.modules.dashboard.Dashboard;

import java.util.List;

/**
 * Gives the built-in dashboards, such as the one that shows a URL.
 */
public final class DashboardProvider {

	private static final DashboardProvider instance = new DashboardProvider();

	private DashboardProvider() {
	}

	public static DashboardProvider getInstance() {
		return instance;
	}

	/**
	 * The resources (paths) that the dashboard of the given path refers to.
	 */
	public static List<String> getDashboardResource(String path) throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The dashboard that a dashboard resource holds, read for the user.
	 */
	public Dashboard getDashboard(UserInfo user, ResourceDef res) throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * A new dashboard that shows a URL: its "body" region holds the gadget "urlgadget", whose
	 * module takes the URL as its "src" parameter.
	 */
	public Dashboard getUrlDashboard() throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}
}
