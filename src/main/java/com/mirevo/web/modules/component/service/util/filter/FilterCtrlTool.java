package com.mirevo.web.modules.component.service.util.filter;

import com.mirevo.web.modules.component.service.ComponentKey;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jet.dataengine.api.expression.IExpression;

/**
 * Helpers of the filter controls.
 */
public final class FilterCtrlTool {

	private FilterCtrlTool() {
	}

	/**
	 * The values as a list; null gives null.
	 */
	public static List<String> strArra2List(String[] values) {
		return values == null ? null : new ArrayList<String>(Arrays.asList(values));
	}

	/**
	 * The values as an array; null gives null.
	 */
	public static String[] list2StrArra(List<String> values) {
		return values == null ? null : values.toArray(new String[values.size()]);
	}

	/**
	 * The pairs of data containers and entries that the controls make.
	 */
	public static List<DCKeyEntryPair> buildAllDCKeyEntryPairs(List<FilterCtrl> fcs) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The condition the pair's entries put on its data containers.
	 */
	public static IExpression buildIExpression(DCKeyEntryPair pair) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The dependencies of the filter control on the data containers, in the form the client reads.
	 */
	public static JSONObject getFCDepends(ComponentKey fc, List<ComponentKey> dcs) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Sets the control's current values from the user data saved for it.
	 */
	public static void initFCValue(Object value, FilterCtrl fc) {
		throw new UnsupportedOperationException("not written yet");
	}
}
