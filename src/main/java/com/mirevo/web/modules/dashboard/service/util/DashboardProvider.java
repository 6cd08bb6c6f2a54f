package com.mirevo.web.modules.dashboard.service.util;

import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.DesignerAPI;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.UnknownResource;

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
	 * The dashboard that a dashboard resource holds (its version; -1 the latest), read for the
	 * user; the resource takes the real path of the dashboard's file.
	 */
	public Dashboard getDashboard(UserInfo user, ResourceDef res) throws WRException {
		String realPath = res.getPath();
		if (!res.isRealPath()) {
			try {
				realPath = ResourceKit.getResourceManager().getVersion(user.getUserID(), res.getPath(), res.getVersion()).getRealPath();
			} catch (NoPrivilegeException e) {
				throw new WRException(262150, e);
			} catch (UnknownResource e) {
				throw new WRException(262151, e);
			}
		}
		// the caller copies the files beside the dashboard's from its real path
		res.setRealPath(realPath);
		try {
			return Dashboard.parse(new JSONObject(new String(Files.readAllBytes(new File(realPath).toPath()), "UTF-8")));
		} catch (IOException e) {
			throw new WRException(65537, e);
		} catch (JSONException e) {
			throw new WRException(196610, e);
		}
	}

	/**
	 * A new dashboard that shows a URL: its "body" region holds the gadget "urlgadget", whose
	 * module takes the URL as its "src" parameter.
	 */
	public Dashboard getUrlDashboard() throws WRException {
		Dashboard d = DesignerAPI.createDashboard();
		JSONObject gadget = new JSONObject();
		gadget.put("id", "urlgadget");
		d.addGadget("body", Gadget.parse(gadget));
		return d;
	}
}
