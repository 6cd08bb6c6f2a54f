/*
 * Serializes a grouped table data model to JSON: toJSONObject adds the root group tree, the group
 * model chain and the record counters to the parent result's object. groupToJSON walks groups
 * recursively and pairs each nesting level with the next link of the WGroupModel chain, so group
 * and detail records are encoded with that level's metadata. groupModelToJSON walks the same chain
 * to describe the columns. Both methods use record2JSON, which writes each record's index, values
 * and position in its parent group, and values are always encoded formatted here.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.List;

import jet.dataservice.api.adapter.TableDataModel;
import jet.dataservice.api.adapter.TableInfo;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WGroup;
import jet.dataservice.api.adapter.WGroupModel;
import jet.dataservice.api.adapter.WMetaData;
import jet.dataservice.api.adapter.WRecord;

/**
 * Result object which wrapping the <code>TableDataModel</code> object.
 * 
 */
public final class TableDataResult extends DataResult implements ResultObject {
	public static final String PARAM_FIELDS = "ParameterFields";
	public static final String SYSTEM_FIELDS = "SystemFields";
	
	private TableDataModel dataModel;
	/**
	 * Created in the constructor, so addProperty and getProperty never meet a null map. This
	 * class's toJSONObject does not write these properties.
	 */
	private KVMapDef props;
	
	private static final long serialVersionUID = -3377731896073356714L;

	/**
	 * Create the result object from the given TableDataModel.
	 * 
	 * @param dataModel The TableDataModel object.
	 */
	public TableDataResult(TableDataModel dataModel) {
		this.dataModel = dataModel;
		this.props = new KVMapDef();
	}
	
	/**
	 * Get the object's type.
	 */
	public String getObjectClass() { 
		return getClass().getName(); 
	}

	/**
	 * Get the enveloped TableDataModel object.
	 */
	public TableDataModel getDataModel() {
		return dataModel;
	}
	
	/**
	 * Add a property collection.
	 * 
	 * @param key The key of the property.
	 * @param value The property value.
	 */
	public void addProperty(String key, Object value) {
		props.put(key, value);
	}
	
	/**
	 * Get the property value by the given key.
	 * 
	 * @param key The property key.
	 */
	public Object getProperty(String key) {
		return props.get(key);
	}

	/**
	 * Get the JSONObject representation of itself.
	 */
	public Object toJSONObject() throws JSONException {
		JSONObject jsonRoot = (JSONObject) super.toJSONObject();

		// Without a model, the result still carries empty "model" and "group" objects, so readers
		// of those keys always find objects. The count keys total, curPos, recNum and
		// totalLeafGroup are left out in this case.
		if (dataModel == null) {
			jsonRoot.put("model", new JSONObject());
			jsonRoot.put("group", new JSONObject());
			return jsonRoot;
		}
		
		WGroup root = dataModel.getGroup();
		TableInfo tInfo = dataModel.getTableInfo();
		WGroupModel groupModel = tInfo.getGroupModel();
		boolean formatted = true;
		
		// The root group is paired with the table's first group model. Deeper groups receive later
		// links of that chain inside groupToJSON.
		JSONObject groupJSON = groupToJSON(root,groupModel, formatted);
		jsonRoot.put("group", groupJSON);
		
		JSONObject groupModelJSON = groupModelToJSON(groupModel);
		jsonRoot.put("model", groupModelJSON);
		
		jsonRoot.put("total", dataModel.getTotalRecordCount());
		jsonRoot.put("curPos", tInfo.getCurRecordPosition());
		jsonRoot.put("recNum", tInfo.getRecordCount());
		jsonRoot.put("totalLeafGroup", dataModel.getTotalLeafGroupCnt());
		
		return jsonRoot;
	}
	
	private JSONObject groupToJSON(WGroup group,WGroupModel groupModel, boolean formatted) throws JSONException{
		JSONObject groupJson = new JSONObject();
		WRecord groupRecord = group.getGroupRecord();
		
		WDbValue groupName = group.getGroupName();
		WMetaData groupMeta = groupModel.getGroupMetaData();
		String[] name = null;
		// The group name becomes a string array. With group metadata it goes through
		// value2StringArra; otherwise its raw string is wrapped in a one-element array.
		if(groupName != null){
			if(groupMeta != null){
				name = value2StringArra(groupName, groupMeta, true);
			}else{
				name = new String[]{groupName.getString()};
			}
		}

		groupJson.put("n", JSONArray.arrayToJSONArray(name));
		
		groupJson.put("start", group.getFirstPosInBlock());
		groupJson.put("end", group.getLastPosInBlock());
		
		if(groupRecord != null){
			List<WMetaData> metas = groupModel.getGroupMetaDatas();
			JSONObject grJson = record2JSON(groupRecord, metas, formatted);
			
			groupJson.put("group", grJson);
		}
		
		// The two-dimensional int path is flattened to a single string by groupPath2String, and a
		// null path stays null.
		int[][] groupPath = group.getGroupPath();
		groupJson.put("groupPath", groupPath2String(groupPath));
		groupJson.put("groupIndex", group.getGroupIndex());
		groupJson.put("childrenNum", group.getChidrenNumber());
		
		List<WRecord> details = group.getDetailRecords();
		if(details != null){
			List<WMetaData> detailMetas = groupModel.getDetailMetaDatas();
			JSONArray detailsArra = new JSONArray();
			for(int i = 0, size = details.size(); i < size; i++){
				WRecord record = details.get(i);
				JSONObject recordJSON = record2JSON(record, detailMetas, formatted);
				
				detailsArra.put(recordJSON);
			}
			groupJson.put("d", detailsArra);
		}
		
		
		List<WGroup> subGroups = group.getSubGroups();
		if(subGroups != null){
			JSONArray subGroupsArra = new JSONArray();
			// Each child group sits one nesting level deeper, so it is encoded with the next group
			// model, and its group and detail records use that model's metadata.
			WGroupModel next = groupModel.getNext();
			for(int i = 0, size = subGroups.size(); i < size; i++){
				WGroup subGroup = subGroups.get(i);
				JSONObject subGroupJson = groupToJSON(subGroup,next, formatted);
				subGroupsArra.put(subGroupJson);
			}
			groupJson.put("subs", subGroupsArra);
		}
		
		return groupJson;
	}
	
	private JSONObject groupModelToJSON(WGroupModel groupModel) throws JSONException{
		JSONObject groupModelJson = new JSONObject();
		List<WMetaData> detailMetas = groupModel.getDetailMetaDatas();
		List<WMetaData> groupMetas = groupModel.getGroupMetaDatas();
		
		// A null or empty metadata list is skipped rather than written as an empty array.
		if(groupMetas != null && groupMetas.size() > 0){
			JSONArray groupArra = metaDatas2JSON(groupMetas);
			groupModelJson.put("group", groupArra);
		}
		
		if(detailMetas != null && detailMetas.size() > 0){
			JSONArray detailArra = metaDatas2JSON(detailMetas);
			groupModelJson.put("d", detailArra);
		}else{
			WGroupModel next = groupModel.getNext();
			if(next!=null){
				JSONObject nextJson = groupModelToJSON(next);
				groupModelJson.put("sub", nextJson);
			}
		}
		
		return groupModelJson;
	}
	
	/**
	 * Builds the same record layout used for group and detail rows: reci is the index, vs holds
	 * the values encoded with the given metas, and recPos is the position in the parent group.
	 */
	private JSONObject record2JSON(WRecord record, List<WMetaData> metas, boolean formatted) throws JSONException {
		JSONObject jsonRecord = new JSONObject();
		List<WDbValue> values = record.getValues();
		JSONArray jsonValues = values2JSONArray(values, metas, formatted);
		jsonRecord.put("reci", record.getRecordIndex());
		jsonRecord.put("vs", jsonValues);
		jsonRecord.put("recPos", record.getPosInParentGroup());
		
		return jsonRecord;
	} 
	
	private String groupPath2String(int[][] groupPath) {
		return groupPath == null ? null : StringUtil.intArrayToString(groupPath); 
	}
}
