package com.mirevo.web.modules.webreport.client.ui;

import java.util.Locale;

/**
 * A radio button of a studio page.
 */
public class Radio extends Check {

	public Radio(String id, String name) {
		super(id, name);
	}

	public Radio(String id, String name, Locale locale) {
		super(id, name, locale);
	}
}
