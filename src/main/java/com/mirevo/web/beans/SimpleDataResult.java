/*
 * Serializes a flat, ungrouped data model: toJSONObject adds the detail records under "records"
 * and the detail column metadata under "metas" to the parent result's JSON. Each record passes
 * through records2JSON and record2JSON, which encode its values against the same detail metadata
 * list.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.List;

import jet.dataservice.api.adapter.SimpleDCDataModel;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WMetaData;
import jet.dataservice.api.adapter.WRecord;

/**
 * Result object which wraps a SimpleDCDataModel.
 * 
 */
public class SimpleDataResult extends DataResult {
	
	private SimpleDCDataModel model;

	/**
	 * Create a SimpleDataResult object by the given Data model
	 */
	public SimpleDataResult(SimpleDCDataModel dataModel) {
		this.model = dataModel;
	}

	/**
	 * Get the object's type.
	 */
	public String getObjectClass() {
		return getClass().getName();
	}
	
	/**
	 * Get a JSONObject representation of itself.
	 */
	public Object toJSONObject() throws JSONException {
		JSONObject jsonRoot = (JSONObject) super.toJSONObject();
		// Records are encoded with formatted set to false, unlike TableDataResult, which passes
		// true. The detail meta list pairs each value with its column.
		jsonRoot.put("records", records2JSON(model.getDetailRecords(), model.getDetailMetas(), false));
		jsonRoot.put("metas", metaDatas2JSON(model.getDetailMetas()));
		
		return jsonRoot;
	}
	
	private JSONArray records2JSON(List<WRecord> records, List<WMetaData> metas, boolean formatted) throws JSONException {
		JSONArray jsonrs = new JSONArray();
		
		// The output array keeps the list's iteration order, and an empty list yields an empty
		// array.
		for (WRecord record : records) {
			JSONObject jsonr = record2JSON(record, metas, formatted);
			jsonrs.add(jsonr);
		}
		return jsonrs;
	}
	
	private JSONObject record2JSON(WRecord record, List<WMetaData> metas, boolean formatted) throws JSONException {
		JSONObject jsonRecord = new JSONObject();
		List<WDbValue> values = record.getValues();
		JSONArray jsonValues = values2JSONArray(values, metas, formatted);
		
		// reci is the record's own index and recPos is its position within its parent group. Both
		// are written next to the value array vs.
		jsonRecord.put("reci", record.getRecordIndex());
		jsonRecord.put("vs", jsonValues);
		jsonRecord.put("recPos", record.getPosInParentGroup());
		
		return jsonRecord;
	}
}
