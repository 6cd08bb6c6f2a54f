package com.mirevo.web.modules.webreport.client.ui;

import java.util.Locale;

/**
 * A button of a studio page.
 */
public class Button extends BaseUIElement {

	public Button(String id, String name) {
		super(id, name);
	}

	public Button(String id, String name, Locale locale) {
		super(id, name, locale);
	}
}
