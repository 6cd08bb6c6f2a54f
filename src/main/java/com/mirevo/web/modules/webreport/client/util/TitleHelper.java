package com.mirevo.web.modules.webreport.client.util;

/**
 * Titles of the studio's pages, composed as the server's title expression says.
 */
public final class TitleHelper {

	private TitleHelper() {
	}

	/**
	 * The browser title of a page of the given title: the server's default title expression (no
	 * user-defined title) with the page title put in.
	 */
	public static String getComposedTitle(String pageTitle) {
		return jet.web.dhtml.TitleHelper.titleParser("", pageTitle);
	}
}
