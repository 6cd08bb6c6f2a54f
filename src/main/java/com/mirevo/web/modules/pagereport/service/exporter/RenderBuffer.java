package com.mirevo.web.modules.pagereport.service.exporter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.mirevo.web.util.StringUtil;

/**
 * The HTML a page report export writes, as it grows.
 */
public final class RenderBuffer {

	private final StringBuilder sb;

	public RenderBuffer() {
		sb = new StringBuilder();
	}

	/** A buffer that first holds the given number of characters. */
	public RenderBuffer(int capacity) {
		sb = new StringBuilder(capacity);
	}

	public RenderBuffer append(String s) {
		sb.append(s);
		return this;
	}

	public RenderBuffer append(long n) {
		sb.append(n);
		return this;
	}

	/**
	 * Appends the attribute ` key="value"`, the value escaped for HTML.
	 */
	public RenderBuffer appendE(String key, String value) {
		sb.append(' ').append(key).append("=\"").append(StringUtil.toHTMLString(value, true)).append('"');
		return this;
	}

	/**
	 * Appends the map as a URL query, "k1=v1&k2=v2", keys and values URL-encoded (UTF-8).
	 */
	public RenderBuffer appendU(Map<String, Object> query) {
		boolean first = true;
		for (Iterator<Map.Entry<String, Object>> it = query.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Object> e = it.next();
			if (!first) {
				sb.append('&');
			}
			first = false;
			sb.append(urlEncode(e.getKey())).append('=');
			if (e.getValue() != null) {
				sb.append(urlEncode(String.valueOf(e.getValue())));
			}
		}
		return this;
	}

	/**
	 * Appends the strings as a JavaScript array literal, ["a","b"].
	 */
	public RenderBuffer appendA(List<String> list) {
		sb.append('[');
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					sb.append(',');
				}
				String s = list.get(i);
				if (s == null) {
					sb.append("null");
				} else {
					sb.append('"').append(s.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
				}
			}
		}
		sb.append(']');
		return this;
	}

	/** Empties the buffer. */
	public void clear() {
		sb.setLength(0);
	}

	public int length() {
		return sb.length();
	}

	public String toString() {
		return sb.toString();
	}

	private static String urlEncode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
