package com.mirevo.web.beans;

import com.mirevo.web.Types;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * The kinds of fields an expression atom names; they share their ints with ResourceTypes.
 */
public final class FieldTypes extends Types {
	public static final Types.Type UNKNOWN = new Types.T(-1, "unknown");

	public static final Types.Type DETAIL = ResourceTypes.DETAIL;

	public static final Types.Type FORMULA = ResourceTypes.FORMULA;

	public static final Types.Type PARAMETER = ResourceTypes.PARAMETER;

	public static final Types.Type CONSTANT = ResourceTypes.CONSTANT;

	public static final Types.Type SPECIAL = ResourceTypes.SPECIAL;

	public static final Types.Type REFERENCE = ResourceTypes.REFERENCE;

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
		Field[] fields = FieldTypes.class.getFields();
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
