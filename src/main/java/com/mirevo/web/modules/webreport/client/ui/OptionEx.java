package com.mirevo.web.modules.webreport.client.ui;

/**
 * An entry of a list of a studio page given by its value; it shows its value unless a display
 * text is set.
 */
public class OptionEx {

	private final String value;
	private String dispValue;
	private int index;
	private boolean selected;

	public OptionEx(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public String getDispValue() {
		return dispValue != null ? dispValue : value;
	}

	public void setDispValue(String dispValue) {
		this.dispValue = dispValue;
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
