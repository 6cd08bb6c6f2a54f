package com.mirevo.web.modules.webreport.client.ui;

import java.util.Locale;

/**
 * An entry of a list of a studio page, at its index in the list, with its text in the user's
 * language.
 */
public class Option extends BaseUIElement {

	private int index;
	private boolean selected;

	public Option(String id, String name, Locale locale) {
		super(id, name, locale);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
