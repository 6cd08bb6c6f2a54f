package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.WRException;
import com.mirevo.web.util.json.JSONObject;

/**
 * A wizard: panels shown one at a time, with the buttons that move between them.
 */
public interface Wizzard {

	public void destroy();

	public void addWizzardPanel(WizzardPanel panel);

	public WizzardPanel getWizzardPanel(int index);

	public int size();

	public WizzardPanel getActiveWizzardPanel();

	public void gotoPanel(String panel);

	public void nextPanel();

	public void previousPanel();

	public void refresh() throws WRException;

	public JSONObject getJSONData() throws WRException;
}
