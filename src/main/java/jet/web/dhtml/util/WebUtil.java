package jet.web.dhtml.util;

import javax.servlet.http.HttpServletRequest;

/**
 * Reads and sets the parameters of requests to the web viewer. A value set with setRequestParam
 * wins over the parameter the request came with.
 */
public final class WebUtil {
	private WebUtil() {
	}

	/**
	 * The value of the parameter name: the one set with setRequestParam, else the request's (a
	 * String, or a String[] when given more than once), else def.
	 */
	public static Object getRequestParam(HttpServletRequest request, String name, Object def) {
		Object value = request.getAttribute(name);
		if (value == null) {
			String[] values = request.getParameterValues(name);
			if (values != null && values.length > 0)
				value = values.length == 1 ? (Object) values[0] : values;
		}
		return value != null ? value : def;
	}

	public static Object getRequestParam(HttpServletRequest request, String name) {
		return getRequestParam(request, name, null);
	}

	/** Sets the parameter name of the request to value for later reads. */
	public static void setRequestParam(HttpServletRequest request, String name, Object value) {
		request.setAttribute(name, value);
	}

	/** True for a multipart (upload) request. */
	public static boolean isMultiPart(HttpServletRequest request) {
		String type = request.getContentType();
		return type != null && type.toLowerCase().startsWith("multipart/");
	}
}
