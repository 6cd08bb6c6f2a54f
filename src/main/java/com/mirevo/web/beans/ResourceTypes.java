package com.mirevo.web.beans;

import com.mirevo.web.Types;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * The kinds of resource nodes: data fields and their groupings, formulas, parameters, crosstab and chart parts, and dashboards.
 */
public final class ResourceTypes extends Types {
	public static final Types.Type UNKNOWN = new Types.T(-1, "unknown");

	public static final Types.Type DETAIL = new Types.T(0, "detail");

	public static final Types.Type GROUP = new Types.T(1, "group");

	public static final Types.Type AGGREGATION = new Types.T(2, "aggregation");

	public static final Types.Type FORMULA = new Types.T(3, "formula");

	public static final Types.Type PARAMETER = new Types.T(4, "parameter");

	public static final Types.Type CONSTANT = new Types.T(5, "constant");

	public static final Types.Type SPECIAL = new Types.T(6, "special");

	public static final Types.Type REFERENCE = new Types.T(7, "reference");

	public static final Types.Type BUSINESS = new Types.T(8, "business");

	public static final Types.Type FORMULASET = new Types.T(9, "formulaset");

	public static final Types.Type DYNAMIC = new Types.T(10, "dynamic");

	public static final Types.Type CTCOL = new Types.T(11, "ctcol");

	public static final Types.Type CTROW = new Types.T(12, "ctrow");

	public static final Types.Type CATEGORY = new Types.T(13, "category");

	public static final Types.Type SERIES = new Types.T(14, "series");

	public static final Types.Type OTHERS = new Types.T(15, "others");

	/** A dashboard not yet saved. */
	public static final Types.Type NEWDASHBD = new Types.T(41, "newdashboard");

	/** A dashboard showing a URL (42, as the dashboard actions test it). */
	public static final Types.Type URLDASHBD = new Types.T(42, "urldashboard");

	/**
	 * Returns null for an int with no registered type.
	 */
	public static Types.Type getType(int intType) {
		return intKeys.get(Integer.valueOf(intType));
	}

	/**
	 * A numeric string is looked up by int, any other by name (case-sensitive); null when none
	 * matches.
	 */
	public static Types.Type getType(String strType) {
		try {
			return intKeys.get(Integer.valueOf(Integer.parseInt(strType)));
		} catch (Exception e) {
		}
		return strKeys.get(strType);
	}

	private static HashMap<Integer, Types.Type> intKeys = new HashMap<Integer, Types.Type>();
	private static HashMap<String, Types.Type> strKeys = new HashMap<String, Types.Type>();
	private static final long serialVersionUID = 1L;

	// registers every public type constant by its int and string key
	static {
		Field[] fields = ResourceTypes.class.getFields();
		for (Field field : fields) {
			try {
				Types.Type t = (Types.Type) field.get(null);
				intKeys.put(Integer.valueOf(t.intType()), t);
				strKeys.put(t.strType(), t);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
