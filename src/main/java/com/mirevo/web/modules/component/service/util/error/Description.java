package com.mirevo.web.modules.component.service.util.error;

import com.mirevo.web.WRException;

/**
 * The text that tells of an error, as an audit or a page shows it.
 */
public final class Description {

	private Description() {
	}

	/**
	 * A WRException gives its error code as text and its message ("CODE: message"); any other
	 * throwable its message, or its class name when it has none. Null gives "".
	 */
	public static String GetMessage(Throwable t) {
		if (t == null) {
			return "";
		}
		if (t instanceof WRException) {
			WRException we = (WRException) t;
			String msg = we.getMessage();
			String code = WRException.intToErrString(we.getErrorCode());
			return msg != null ? code + ": " + msg : code;
		}
		String msg = t.getMessage();
		return msg != null ? msg : t.getClass().getName();
	}
}
