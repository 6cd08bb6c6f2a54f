/*
 * Gives detail records together with the metadata of their columns.
 */
package jet.dataservice.api.adapter;

import java.util.List;

public interface SimpleDCDataModel {
	/**
	 * 取得数据
	 */
	public List<WRecord> getDetailRecords();
	
	/**
	 * 取得元数据
	 */
	public List<WMetaData> getDetailMetas();
	
}
