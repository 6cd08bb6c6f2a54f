package com.mirevo.web.modules.pagereport.service.exporter;

/**
 * An entry of an exported filter control's list: its value, display text, SQL type, font, CSS
 * class and whether it is selected, unavailable or the "more" entry.
 */
public final class OptionEx {

	private final String value;
	private String dispValue;
	private String sql;
	private String filterFont;
	private String cssClass;
	private boolean selected;
	private boolean unavailable;
	private boolean more;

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

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String getFilterFont() {
		return filterFont;
	}

	public void setFilterFont(String filterFont) {
		this.filterFont = filterFont;
	}

	/**
	 * The CSS class of the entry.
	 */
	public String getSelected() {
		return cssClass;
	}

	public void setSelected(String cssClass) {
		this.cssClass = cssClass;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isUnavailable() {
		return unavailable;
	}

	public void setUnavailable(boolean unavailable) {
		this.unavailable = unavailable;
	}

	public boolean isMore() {
		return more;
	}

	public void setMore(boolean more) {
		this.more = more;
	}
}
