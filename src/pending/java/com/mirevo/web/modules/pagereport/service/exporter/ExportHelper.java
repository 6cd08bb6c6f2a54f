package com.mirevo.web.modules.pagereport.service.exporter;

import com.mirevo.web.util.StringUtil;

import jet.JDException;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;

/**
 * Helpers of the page report export components.
 */
public final class ExportHelper {

	private ExportHelper() {
	}

	/**
	 * The path of the template of the component class.
	 */
	public static String getTemplatePath(String className) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The CSS rectangle "left:Xpx;top:Ypx;width:Wpx;height:Hpx;".
	 */
	public static String wrapRectangle(int x, int y, int width, int height) {
		return "left:" + x + "px;top:" + y + "px;width:" + width + "px;height:" + height + "px;";
	}

	/**
	 * A text as HTML: escaped, with line breaks as "<br>" and spaces kept.
	 */
	public static String transactStr(String s) {
		if (s == null) {
			return "";
		}
		return StringUtil.toHTMLString(s, true).replace("\r\n", "<br>").replace("\n", "<br>").replace("  ", "&nbsp; ");
	}

	/**
	 * The x of the result in the page, in pixels.
	 */
	public static int getX(JRVisiableResult r, RuntimeInfo ctx) throws JDException {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The y of the result in the page, in pixels.
	 */
	public static int getY(JRVisiableResult r, RuntimeInfo ctx) throws JDException {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The inline CSS of the result (font, colors, borders).
	 */
	public static String getStyle(JRObjectResult r, RuntimeInfo ctx) {
		throw new UnsupportedOperationException("not written yet");
	}
}
