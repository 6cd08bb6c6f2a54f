package com.mirevo.awt;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

/**
 * A font a report brought with it, known under the name it is mapped to.
 */
public class JFont extends Font {
	private static final long serialVersionUID = 1L;

	private String mapFontName;

	public JFont(Font font, String mapFontName) {
		super(font);
		this.mapFontName = mapFontName;
	}

	/** The name of the font this one stands for. */
	public String getMapFontName() {
		return mapFontName;
	}

	public FontMetrics getFontMetrics() {
		return Toolkit.getDefaultToolkit().getFontMetrics(this);
	}
}
