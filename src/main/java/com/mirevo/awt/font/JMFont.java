package com.mirevo.awt.font;

import jet.util.RandomInputable;

/**
 * Fonts stored in results of older versions, in their own format.
 */
public class JMFont {
	/** Reads the font name from in and registers it. */
	public static void loadFont(String name, RandomInputable in) {
		throw new UnsupportedOperationException("not written yet");
	}
}
