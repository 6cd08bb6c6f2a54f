package com.mirevo.web.modules.dashboard;

/**
 * What the dashboard designer makes.
 */
public final class DesignerAPI {

	private DesignerAPI() {
	}

	/**
	 * A new, empty dashboard.
	 */
	public static Dashboard createDashboard() {
		return new Dashboard();
	}
}
