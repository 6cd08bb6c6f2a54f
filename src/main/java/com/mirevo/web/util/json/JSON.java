package com.mirevo.web.util.json;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Reading and writing of JSON text: a parser that gives JSONObject, JSONArray, String, Number,
 * Boolean or JSONObject.NULL, and the writer that JSONObject and JSONArray share.
 */
public final class JSON {

	private JSON() {
	}

	/**
	 * Parses JSON text into maps (JSONObject) and lists (JSONArray).
	 */
	public static final class MapsParser {
		private final CharSequence text;
		private int pos;

		private MapsParser(CharSequence text) {
			this.text = text;
		}

		/**
		 * Parses one JSON value from the text.
		 */
		public static Object parse(CharSequence text) throws JSONException {
			if (text == null) {
				throw new JSONException("Null JSON text");
			}
			MapsParser p = new MapsParser(text);
			Object value = p.nextValue();
			if (p.nextClean() != 0) {
				throw p.syntaxError("Unexpected text after value");
			}
			return value;
		}

		JSONException syntaxError(String message) {
			return new JSONException(message + " at character " + pos);
		}

		char next() {
			return pos < text.length() ? text.charAt(pos++) : 0;
		}

		void back() {
			if (pos > 0) {
				pos--;
			}
		}

		char nextClean() {
			for (;;) {
				char c = next();
				if (c == 0 || c > ' ') {
					return c;
				}
			}
		}

		Object nextValue() throws JSONException {
			char c = nextClean();
			switch (c) {
			case '"':
			case '\'':
				return nextString(c);
			case '{':
				back();
				return nextObject();
			case '[':
				back();
				return nextArray();
			case 0:
				throw syntaxError("Missing value");
			default:
				break;
			}
			StringBuilder sb = new StringBuilder();
			while (c >= ' ' && ",:]}/\\\"[{;=#".indexOf(c) < 0) {
				sb.append(c);
				c = next();
			}
			if (c != 0) {
				back();
			}
			String s = sb.toString().trim();
			if (s.length() == 0) {
				throw syntaxError("Missing value");
			}
			return stringToValue(s);
		}

		String nextString(char quote) throws JSONException {
			StringBuilder sb = new StringBuilder();
			for (;;) {
				char c = next();
				switch (c) {
				case 0:
				case '\n':
				case '\r':
					throw syntaxError("Unterminated string");
				case '\\':
					c = next();
					switch (c) {
					case 'b':
						sb.append('\b');
						break;
					case 't':
						sb.append('\t');
						break;
					case 'n':
						sb.append('\n');
						break;
					case 'f':
						sb.append('\f');
						break;
					case 'r':
						sb.append('\r');
						break;
					case 'u':
						if (pos + 4 > text.length()) {
							throw syntaxError("Bad unicode escape");
						}
						try {
							sb.append((char) Integer.parseInt(text.subSequence(pos, pos + 4).toString(), 16));
						} catch (NumberFormatException e) {
							throw syntaxError("Bad unicode escape");
						}
						pos += 4;
						break;
					case 0:
						throw syntaxError("Unterminated string");
					default:
						sb.append(c);
					}
					break;
				default:
					if (c == quote) {
						return sb.toString();
					}
					sb.append(c);
				}
			}
		}

		JSONObject nextObject() throws JSONException {
			if (nextClean() != '{') {
				throw syntaxError("A JSONObject text must begin with '{'");
			}
			JSONObject o = new JSONObject();
			for (;;) {
				char c = nextClean();
				switch (c) {
				case 0:
					throw syntaxError("A JSONObject text must end with '}'");
				case '}':
					return o;
				default:
					back();
				}
				String key = nextValue().toString();
				c = nextClean();
				if (c == '=') {
					if (next() != '>') {
						back();
					}
				} else if (c != ':') {
					throw syntaxError("Expected a ':' after a key");
				}
				o.put(key, nextValue());
				switch (nextClean()) {
				case ';':
				case ',':
					if (nextClean() == '}') {
						return o;
					}
					back();
					break;
				case '}':
					return o;
				default:
					throw syntaxError("Expected a ',' or '}'");
				}
			}
		}

		JSONArray nextArray() throws JSONException {
			if (nextClean() != '[') {
				throw syntaxError("A JSONArray text must start with '['");
			}
			JSONArray a = new JSONArray();
			if (nextClean() == ']') {
				return a;
			}
			back();
			for (;;) {
				if (nextClean() == ',') {
					back();
					a.put(JSONObject.NULL);
				} else {
					back();
					a.put(nextValue());
				}
				switch (nextClean()) {
				case ';':
				case ',':
					if (nextClean() == ']') {
						return a;
					}
					back();
					break;
				case ']':
					return a;
				default:
					throw syntaxError("Expected a ',' or ']'");
				}
			}
		}
	}

	/**
	 * Turns an unquoted token into a Boolean, NULL, a Number or, failing those, the string itself.
	 */
	static Object stringToValue(String s) {
		if (s.equals("")) {
			return s;
		}
		if (s.equalsIgnoreCase("true")) {
			return Boolean.TRUE;
		}
		if (s.equalsIgnoreCase("false")) {
			return Boolean.FALSE;
		}
		if (s.equalsIgnoreCase("null")) {
			return JSONObject.NULL;
		}
		char b = s.charAt(0);
		if ((b >= '0' && b <= '9') || b == '.' || b == '-' || b == '+') {
			try {
				if (s.indexOf('.') >= 0 || s.indexOf('e') >= 0 || s.indexOf('E') >= 0) {
					return Double.valueOf(s);
				}
				long l = Long.parseLong(s);
				if (l == (int) l) {
					return Integer.valueOf((int) l);
				}
				return Long.valueOf(l);
			} catch (NumberFormatException e) {
				// not a number: kept as text
			}
		}
		return s;
	}

	/**
	 * Quotes a string as a JSON string literal.
	 */
	public static String quote(String string) {
		if (string == null || string.length() == 0) {
			return "\"\"";
		}
		StringBuilder sb = new StringBuilder(string.length() + 4);
		sb.append('"');
		char prev = 0;
		for (int i = 0, len = string.length(); i < len; i++) {
			char c = string.charAt(i);
			switch (c) {
			case '\\':
			case '"':
				sb.append('\\').append(c);
				break;
			case '/':
				if (prev == '<') {
					sb.append('\\');
				}
				sb.append(c);
				break;
			case '\b':
				sb.append("\\b");
				break;
			case '\t':
				sb.append("\\t");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\f':
				sb.append("\\f");
				break;
			case '\r':
				sb.append("\\r");
				break;
			default:
				if (c < ' ' || (c >= '\u0080' && c < '\u00a0') || (c >= '\u2000' && c < '\u2100')) {
					String hex = Integer.toHexString(c);
					sb.append("\\u");
					for (int k = hex.length(); k < 4; k++) {
						sb.append('0');
					}
					sb.append(hex);
				} else {
					sb.append(c);
				}
			}
			prev = c;
		}
		sb.append('"');
		return sb.toString();
	}

	/**
	 * Writes a number as JSON text; non-finite numbers are refused.
	 */
	static String numberToString(Number n) throws JSONException {
		if (n == null) {
			throw new JSONException("Null pointer");
		}
		if (n instanceof Double && (((Double) n).isInfinite() || ((Double) n).isNaN())
				|| n instanceof Float && (((Float) n).isInfinite() || ((Float) n).isNaN())) {
			throw new JSONException("JSON does not allow non-finite numbers.");
		}
		String s = n.toString();
		if (s.indexOf('.') > 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0) {
			while (s.endsWith("0")) {
				s = s.substring(0, s.length() - 1);
			}
			if (s.endsWith(".")) {
				s = s.substring(0, s.length() - 1);
			}
		}
		return s;
	}

	/**
	 * Gives a value in the form JSONObject and JSONArray hold: maps, collections and arrays are
	 * wrapped, JSONObjectable values give their own JSON form, null becomes NULL.
	 */
	static Object wrap(Object value) throws JSONException {
		if (value == null) {
			return JSONObject.NULL;
		}
		if (value instanceof JSONObject || value instanceof JSONArray || value == JSONObject.NULL
				|| value instanceof String || value instanceof Number || value instanceof Boolean
				|| value instanceof Character) {
			return value;
		}
		if (value instanceof JSONObject.JSONObjectable) {
			return wrap(((JSONObject.JSONObjectable) value).toJSONObject());
		}
		if (value instanceof Map) {
			return new JSONObject((Map<?, ?>) value);
		}
		if (value instanceof Collection) {
			return new JSONArray((Collection<?>) value);
		}
		if (value.getClass().isArray()) {
			return new JSONArray(value);
		}
		return value;
	}

	/**
	 * Writes any value as JSON text.
	 */
	static void write(StringBuilder sb, Object value, int indent, int level) throws JSONException {
		Object v = wrap(value);
		if (v == JSONObject.NULL) {
			sb.append("null");
		} else if (v instanceof JSONObject) {
			((JSONObject) v).write(sb, indent, level);
		} else if (v instanceof JSONArray) {
			((JSONArray) v).write(sb, indent, level);
		} else if (v instanceof Number) {
			sb.append(numberToString((Number) v));
		} else if (v instanceof Boolean) {
			sb.append(v.toString());
		} else {
			sb.append(quote(v.toString()));
		}
	}

	static void newline(StringBuilder sb, int indent, int level) {
		if (indent > 0) {
			sb.append('\n');
			for (int i = 0, n = indent * level; i < n; i++) {
				sb.append(' ');
			}
		}
	}

	/** Length of an array object of any component type. */
	static int arrayLength(Object array) {
		return Array.getLength(array);
	}

	static Object arrayGet(Object array, int i) {
		return Array.get(array, i);
	}
}
