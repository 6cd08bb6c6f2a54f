/*
 * Holds one report parameter with a fixed, non-null name and settable details, and writes them as
 * JSON that ParamControlDef.parse reads back under the same keys and defaults. mapSqlType turns a
 * type name into the int code kept in sqlType, and its fallback of 12 matches the field's default.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * A ParameterInfo with setters.
 */
public class ParameterInfoImpl implements ParameterInfo {
	private static final long serialVersionUID = 1L;

	private final String name;
	private String promptText;
	private String dataSource;
	/**
	 * Defaults to 12, the same code mapSqlType gives for a null or unknown type name, so a type
	 * that is never set reads as text.
	 */
	private int sqlType = 12;
	private boolean cascading;
	private String prevCascadingName;
	private String nextCascadingName;
	private boolean anonymous;
	private String bindColName;

	/**
	 * The name is the only required value, and null throws at once; this is why
	 * ParamControlDef.parse passes "" when "name" is missing.
	 */
	public ParameterInfoImpl(String name) {
		if (name == null) {
			throw new IllegalArgumentException("The 'name' can not be null.");
		}
		this.name = name;
	}

	/**
	 * The java.sql.Types code of a parameter type name: String 12, Integer 4, Number 8,
	 * Currency and Decimal 3, Boolean 16, Date 91, Time 92, DateTime 93 (names compared ignoring case); any
	 * other name is taken as text (12).
	 */
	public static int mapSqlType(String type) {
		if (type == null) {
			return 12;
		}
		// Leading and trailing blanks are dropped before comparing, so " date " gives 91, while an
		// unknown name such as "Float" falls through to 12.
		String t = type.trim();
		if (t.equalsIgnoreCase("Integer")) {
			return 4;
		}
		if (t.equalsIgnoreCase("Number")) {
			return 8;
		}
		if (t.equalsIgnoreCase("Currency") || t.equalsIgnoreCase("Decimal")) {
			return 3;
		}
		if (t.equalsIgnoreCase("Boolean")) {
			return 16;
		}
		if (t.equalsIgnoreCase("Date")) {
			return 91;
		}
		if (t.equalsIgnoreCase("Time")) {
			return 92;
		}
		if (t.equalsIgnoreCase("DateTime")) {
			return 93;
		}
		return 12;
	}

	public String getName() {
		return name;
	}

	public String getPromptText() {
		return promptText;
	}

	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public int getSqlType() {
		return sqlType;
	}

	public void setSqlType(int sqlType) {
		this.sqlType = sqlType;
	}

	public boolean isCascading() {
		return cascading;
	}

	public void setIsCascading(boolean cascading) {
		this.cascading = cascading;
	}

	public String getPrevCascadingName() {
		return prevCascadingName;
	}

	public void setPrevCascadingName(String name) {
		this.prevCascadingName = name;
	}

	public String getNextCascadingName() {
		return nextCascadingName;
	}

	public void setNextCascadingName(String name) {
		this.nextCascadingName = name;
	}

	public boolean isAnonymous() {
		return anonymous;
	}

	public void setIsAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}

	public String getBindColName() {
		return bindColName;
	}

	public void setBindColName(String bindColName) {
		this.bindColName = bindColName;
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.put("name", name);
		root.put("prompt", promptText);
		root.put("ds", dataSource);
		root.put("sqltype", sqlType);
		// The cascade neighbours are written only for a cascading parameter. When cascading is
		// false, "cascading", "prev" and "next" are all absent, and reading them back gives false
		// and two nulls.
		if (cascading) {
			root.put("cascading", true);
			root.put("prev", prevCascadingName);
			root.put("next", nextCascadingName);
		}
		// Written only when true, so a reader's default of false restores it.
		if (anonymous) {
			root.put("anonymous", true);
		}
		root.put("bindcol", bindColName);
		return root;
	}

	/**
	 * Falls back to the class name and hash code when the JSON form cannot be built.
	 */
	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (Exception e) {
			return getClass().getName() + "@" + Integer.toHexString(hashCode());
		}
	}
}
