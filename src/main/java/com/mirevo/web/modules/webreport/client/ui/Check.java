/*
 * A check box element. BaseUIModel.buildUIElements checks it when its attribute value is true, and
 * bindsUIElements writes its state into the slot "key.checked". Radio extends it.
 */
package com.mirevo.web.modules.webreport.client.ui;

import java.util.Locale;

/**
 * A check box of a studio page.
 */
public class Check extends BaseUIElement {

	private boolean checked;

	public Check(String id, String name) {
		super(id, name);
	}

	public Check(String id, String name, Locale locale) {
		super(id, name, locale);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
