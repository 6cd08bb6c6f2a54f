package com.mirevo.web.util.json;

/**
 * Thrown when a JSON text can't be parsed or a value is missing or of another type.
 */
public class JSONException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public JSONException(String message) {
		super(message);
	}

	public JSONException(Throwable cause) {
		super(cause != null ? cause.getMessage() : null, cause);
	}

	public JSONException(String message, Throwable cause) {
		super(message, cause);
	}
}
