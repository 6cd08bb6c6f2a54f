package com.mirevo.web.modules.pagereport.service.exporter;

/**
 * The HTML a page report export writes, as it grows.
 */
public final class RenderBuffer {

	private final StringBuilder sb = new StringBuilder();

	public RenderBuffer append(String s) {
		sb.append(s);
		return this;
	}

	public int length() {
		return sb.length();
	}

	public String toString() {
		return sb.toString();
	}
}
