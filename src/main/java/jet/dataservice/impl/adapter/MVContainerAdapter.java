/*
 * Flattens the records of a data-engine Group into an MVContainerDataModelImpl: one WRecord per
 * record, in cursor order, each with one value per metadata entry looked up by column name. Unlike
 * GMapAdapter, it does not descend into subgroups and calls neither beforeExtract nor
 * afterExtract.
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
import jet.dataservice.api.adapter.MVContainerInfo;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WMetaData;

/**
 * MVContainer 适配器
 */
public class MVContainerAdapter extends AbstractAdapter {

	@Override
	public DataFragment extract(Object obj, AdapterInfo adin)
			throws DSException {
		Group g = (Group)obj;
		MVContainerInfo mvInfo = (MVContainerInfo)adin.getDataContainerInfo();
		List<WMetaData> metas = mvInfo.getMetaData();
		MVContainerDataModelImpl ret = new MVContainerDataModelImpl();
		ret.setMetaData(metas);
		// Rewinding means every record is read, whatever position the cursor was left at.
		g.setCursor(0);
		JRecord record = null;
		// The bound is checked before each fetch, so nothing is fetched when sizeOfRecords() is 0.
		// The bound is read again on each pass.
		while(g.getCursor() < g.sizeOfRecords()){
			record = g.fetchRecord();
			// With a null metadata list createWRecord returns null, and that null is still added
			// as a record.
			ret.addRecord(createWRecord(record,metas));
		}
		return ret;
	}

	@Override
	public DataFragment buildDummyData(AdapterInfo adin) {
		return null;
	}
	
	/**
	 * Sets each meta's column index to its list position and reads cells by column name; unlike
	 * GMapAdapter's version, no position in the parent group is recorded.
	 */
	WRecordImpl createWRecord(JRecord jrecord,List<WMetaData> metas){
		if(metas == null){
			return null;
		}
		WRecordImpl wRecord = new WRecordImpl();
		List<WDbValue> wDbValues = new ArrayList<WDbValue>();
		WMetaDataImpl meta;
		for(int i = 0 ; i < metas.size();i++){
			meta = (WMetaDataImpl)metas.get(i);
			meta.setColumnIndex(i);
			WDbValue wDbValue = createWdbValue(jrecord,meta);
			wDbValues.add(wDbValue);
		}
		wRecord.setRecordIndex(jrecord.getRecordIndex());
		wRecord.setValues(wDbValues);
		return wRecord;
	}
	
	private WDbValue createWdbValue(JRecord record,WMetaDataImpl meta){
		DbValue dbValue = null;
		try {
			// A lookup that throws is printed and yields a null-flagged value, leaving the meta's
			// SQL type unchanged.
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

}
