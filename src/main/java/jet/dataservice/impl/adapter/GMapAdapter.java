/*
 * Converts a data-engine Group tree into a WGroup tree for a GMap view. extract waits for the root
 * group, creates one scratch JRecord from its buffer, and hands the root and the WGroupModel chain
 * from the GMapInfoImpl to group2Record_flex. That method recurses: groups of type 0 hold
 * subgroups and advance one step along the model chain, while groups of type 1 hold detail
 * records. Each group's header values are read from its first record through the shared scratch
 * record, so one adapter instance should run one extract at a time.
 */
package jet.dataservice.impl.adapter;

import java.util.ArrayList;
import java.util.List;

import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WGroup;
import jet.dataservice.api.adapter.WGroupModel;
import jet.dataservice.api.adapter.WMetaData;

/**
 * GMap 适配器
 *
 */
public class GMapAdapter extends AbstractAdapter {

	//用于读取分组头部信息的临时记录
	private JRecord tempRecord = null;
	
	public DataFragment extract(Object obj, AdapterInfo info) throws DSException {
		// The base-class hooks bracket the extraction; an exception thrown before afterExtract
		// leaves it uncalled.
		super.beforeExtract(info);
		Group root = (Group) obj;
		root.waitWholeReady();
		this.tempRecord = root.getDbBuffer().createRecord();
		GMapDataModelImpl dataModel = new GMapDataModelImpl();
		// The container info must be a GMapInfoImpl, as the cast requires; its group model
		// describes the root level.
		GMapInfoImpl gMapInfo = (GMapInfoImpl)info.getDataContainerInfo();
		WGroupModel groupModel = gMapInfo.getGroupModel();
		List<WMetaData> detailMeats = groupModel.getDetailMetaDatas();
		WGroup wGroup = group2Record_flex(root,groupModel,detailMeats);
		dataModel.setGroup(wGroup);
		dataModel.setgMapinfo(gMapInfo);
		super.afterExtract(info);
		return dataModel;
	}
	
	private WGroupImpl group2Record_flex(Group group,WGroupModel model,List<WMetaData> detailMetas) throws DSException{
		int type = group.getGroupType();
		WGroupImpl wGroup = createWgroup(group,model);
		createGroupLevelData(group,model,wGroup);
		// Rewinding lets the fetch loop below start at the first child even if the group's cursor
		// was moved earlier.
		group.setCursor(0); //重置分组游标到0
		if(type == 1){
			// 记录分组: 子项为明细记录
			JRecord record = null;
			int groupSize = group.size();
			// A do-while runs its body before checking the bound, so a group whose size() is 0
			// still makes one fetch.
			do{
				record = group.fetchRecord();
				// fetchRecord moves the cursor on, so getCursor() - 1 is the record's position in
				// this group: the first fetch moves the cursor from 0 to 1 and passes 0.
				addDetailRecord2WGroup(wGroup, record, detailMetas, group.getCursor() - 1);
			}while(group.getCursor() < groupSize);
		}else if(type == 0){
			// 分组的分组: 子项为下级分组
			WGroupModel childModel = model.getNext();
			Group childGroup = null;
			WGroupImpl subG = null;
			int groupSize = group.size();
			do{
				childGroup = group.fetchGroup();
				subG = group2Record_flex(childGroup,childModel,detailMetas);
				wGroup.addSubGroup(subG);
			}while(group.getCursor() < groupSize);
		}else{
			throw new RuntimeException("Unsupport group type");
		}
		return wGroup;
	}
	
	private WGroupImpl createWgroup(Group group,WGroupModel groupModel){
		WGroupImpl wGroup = new WGroupImpl();
		wGroup.setGroupIndex(group.groupNumber());
		wGroup.setChildrenNumber(group.size());
		WDbValue groupName = DataKit.createWDbValue(group.getGroupName());
		// The group metadata belongs to the model and is shared by every group at that level, so
		// each group built here overwrites its SQL type with that of its own name.
		WMetaDataImpl groupMeta = (WMetaDataImpl)groupModel.getGroupMetaData();
		if(groupMeta != null && groupName != null){
			groupMeta.setSqlType(group.getGroupName().getSqlType());
		}
		wGroup.setGroupName(groupName);
		wGroup.setGroupPath(group.getGroupPath(false));
		if(group.getGroupType()==1){
			wGroup.setLeafGroup(true);
		}
		return wGroup;
	}
	
	
	void addDetailRecord2WGroup(WGroupImpl wGroup,JRecord record,List<WMetaData> detailMetas,int posInParentGroup){
		WRecordImpl wRecord = createWRecord(record,detailMetas,posInParentGroup);
		wGroup.addDetailRecord(wRecord);
	}
	
	private void createGroupLevelData(Group group,WGroupModel model,WGroupImpl wGroup){
		if(model == null){
			return;
		}
		List<WMetaData> headerMetas = model.getGroupMetaDatas();
		if(null == headerMetas){
			return;
		}
		// The scratch record is filled with the group's first available record and refreshed;
		// header values are then read from it, and the next group visited overwrites it.
		group.peekFirstAvailRecord(this.tempRecord);
		this.tempRecord.refresh(false);
		if(headerMetas.size() > 0 ){
			// Position -1 marks the header record as not one of the group's children.
			WRecordImpl wRecord = createWRecord(this.tempRecord,headerMetas,-1);
			wGroup.setGroupRecord(wRecord);
		}
	}
	
	WRecordImpl createWRecord(JRecord jrecord,List<WMetaData> metas,int posInParentGroup){
		if(metas == null){
			return null;
		}
		WRecordImpl wRecord = new WRecordImpl();
		List<WDbValue> wDbValues = new ArrayList<WDbValue>();
		WMetaDataImpl meta;
		for(int i = 0 ; i < metas.size();i++){
			meta = (WMetaDataImpl)metas.get(i);
			// The column index written into each shared meta is its position in the list, so it
			// matches the value's place in wDbValues; the meta object itself is changed.
			meta.setColumnIndex(i);
			WDbValue wDbValue = createWdbValue(jrecord,meta);
			wDbValues.add(wDbValue);
		}
		wRecord.setRecordIndex(jrecord.getRecordIndex());
		wRecord.setPosInParentGroup(posInParentGroup);
		wRecord.setValues(wDbValues);
		return wRecord;
	}
	
	private WDbValue createWdbValue(JRecord record,WMetaDataImpl meta){
		DbValue dbValue = null;
		try {
			// A lookup that throws is printed and treated as a missing cell, which createWDbValue
			// turns into a null-flagged value; the meta keeps its previous SQL type in that case.
			dbValue = record.getCell(meta.getColumnName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(dbValue != null){
			meta.setSqlType(dbValue.getSqlType());
		}
		WDbValue wDbValue = DataKit.createWDbValue(dbValue);
		return wDbValue;
	}

	@Override
	public DataFragment buildDummyData(AdapterInfo adin) {
		return null;
	}
}
