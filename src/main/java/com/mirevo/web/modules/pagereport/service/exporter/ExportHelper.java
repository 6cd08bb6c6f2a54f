package com.mirevo.web.modules.pagereport.service.exporter;

import com.mirevo.web.util.StringUtil;

import jet.JDException;
import jet.datastream.DSSection;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.webreport.service.DSResultKit;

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
	 * The attribute " key" + sep + the value in double quotes, escaped for HTML (sep is "=" in
	 * tags).
	 */
	public static String wrapKeyValuePair(String key, String value, String sep) {
		return " " + key + sep + "\"" + StringUtil.toHTMLString(value, true) + "\"";
	}

	/** True when s holds at least one character. */
	public static boolean notEmpty(String s) {
		return s != null && s.length() > 0;
	}

	/** True when the section stands in a group tree. */
	public static boolean hasGroup(DSSection section) {
		return DSResultKit.hasGroup(section);
	}

	/** True when the section belongs to the root group of its group tree. */
	public static boolean isRootGroup(DSSection section) {
		return DSResultKit.isRootGroup(section);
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
