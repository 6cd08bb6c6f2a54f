package com.mirevo.web.beans;

import com.mirevo.web.Types;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The export formats, with the ints the export code switches on (PDF 0, HTML 1, XLS 2, TXT 3,
 * RTF 4, XML 5, PS 6) and each format's default export attributes: the properties that the
 * export parameter builders read, with the defaults they fall back to.
 */
public final class FormatTypes {

	/**
	 * An export format: its int and name, and its default attributes by name.
	 */
	public static final class Type extends Types.T {
		private static final long serialVersionUID = 1L;

		private final Map<String, Property> defaults = new LinkedHashMap<String, Property>();

		Type(int intType, String strType) {
			super(intType, strType);
		}

		private Type bool(String name, boolean value) {
			defaults.put(name, new PropertyImpl(1, name, Boolean.valueOf(value)));
			return this;
		}

		private Type text(String name, String value) {
			defaults.put(name, new PropertyImpl(3, name, value));
			return this;
		}

		private Type number(String name, int value) {
			defaults.put(name, new PropertyImpl(5, name, Integer.valueOf(value)));
			return this;
		}

		/**
		 * A new map of copies of the format's default attributes, which the caller may change.
		 */
		public Map<String, Property> getDefaultAttributes() {
			Map<String, Property> map = new LinkedHashMap<String, Property>();
			for (Map.Entry<String, Property> e : defaults.entrySet()) {
				map.put(e.getKey(), e.getValue().cloneIt());
			}
			return map;
		}

		/**
		 * {"type": int, "name": name, "attrs": {name: property JSON, ...}}.
		 */
		public JSONObject toJSONObject() throws JSONException {
			JSONObject root = new JSONObject();
			root.put("type", intType());
			root.put("name", strType());
			JSONObject attrs = new JSONObject();
			for (Map.Entry<String, Property> e : defaults.entrySet()) {
				attrs.put(e.getKey(), e.getValue().toJSONObject());
			}
			root.put("attrs", attrs);
			return root;
		}
	}

	public static final Type UNKNOWN = new Type(-1, "UNKNOWN");

	public static final Type PDF = new Type(0, "PDF").bool("b_no_margin", false).bool("b_print_mode", false)
			.bool("b_compress_image", true).number("compress_image", 20).bool("b_toc", false).bool("b_drill", false)
			.bool("b_sign", false).number("signature_method", 0).text("diginal_id_stream", "")
			.text("diginal_password", "").text("signature_reason", "").text("location", "")
			.text("contact_information", "").bool("b_encrypt", false).number("b_strength128bits", 0)
			.text("encrypt_user_password", "").text("encrypt_owner_password", "").number("encrypt_print_allow", 0)
			.number("encrypt_change_allow", 0).bool("encrypt_allow_copy", false)
			.bool("encrypt_allow_screen_reader", false);

	public static final Type HTML = new Type(1, "HTML").bool("b_no_margin", false).bool("b_chart_applet", true)
			.bool("b_multi_file", false).bool("b_hyperlink", false).bool("b_pageno", false).bool("b_absolute", true)
			.bool("b_inc_drill_down_file", false).number("browser", 0).number("resolution", 96)
			.number("over_flow_type", 1).bool("embeded_css", false).number("image_type", 1)
			.bool("use_html_table", false).bool("use_scope", false);

	public static final Type XLS = new Type(2, "XLS").number("b_word_wrap", 0).number("i_ver", 0)
			.bool("b_biff8", false).text("page_header", "").text("page_footer", "")
			.bool("b_new_excel_layout", false).bool("param", false).bool("b_print_grid_lines", false);

	public static final Type TXT = new Type(3, "TXT").bool("b_has_head_foot", true).bool("b_compress", false)
			.bool("b_for_win", true).bool("b_report", false).bool("quote_mark", true).bool("b_delimited", false)
			.number("delimiter_format", 0).text("delimiter", ",").bool("b_normal_text", true)
			.number("udch_width", -1).number("udch_height", -1);

	public static final Type RTF = new Type(4, "RTF").bool("b_rtf_flow", false).bool("b_no_margin", false);

	public static final Type XML = new Type(5, "XML").bool("b_only_data", false).text("exist_schema_file", "");

	public static final Type PS = new Type(6, "PS").bool("b_no_margin", false);

	private static final Map<Integer, Type> intKeys = new HashMap<Integer, Type>();
	private static final Map<String, Type> strKeys = new HashMap<String, Type>();
	private static final List<Type> formats = new ArrayList<Type>();

	static {
		Type[] all = { UNKNOWN, PDF, HTML, XLS, TXT, RTF, XML, PS };
		for (Type t : all) {
			intKeys.put(Integer.valueOf(t.intType()), t);
			strKeys.put(t.strType(), t);
			if (t != UNKNOWN) {
				formats.add(t);
			}
		}
	}

	private FormatTypes() {
	}

	/**
	 * Returns null for an int with no format.
	 */
	public static Type getType(int intType) {
		return intKeys.get(Integer.valueOf(intType));
	}

	/**
	 * A numeric string is looked up by int, any other by name; null when none matches.
	 */
	public static Type getType(String strType) {
		try {
			return intKeys.get(Integer.valueOf(Integer.parseInt(strType)));
		} catch (Exception e) {
		}
		return strKeys.get(strType);
	}

	/**
	 * The formats in the order of their ints, without UNKNOWN.
	 */
	public static List<Type> getAllFormats() {
		return Collections.unmodifiableList(formats);
	}
}
