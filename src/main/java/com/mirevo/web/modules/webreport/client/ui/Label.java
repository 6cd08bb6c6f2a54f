package com.mirevo.web.modules.webreport.client.ui;

import java.util.Locale;

/**
 * A text of a studio page.
 */
public class Label extends BaseUIElement {

	public Label(String id, String name) {
		super(id, name);
	}

	public Label(String id, String name, Locale locale) {
		super(id, name, locale);
	}
}
