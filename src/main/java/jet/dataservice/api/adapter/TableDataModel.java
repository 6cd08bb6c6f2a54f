/*
 * Table data with its group, table info, counts, and null and ready flags.
 */
package jet.dataservice.api.adapter;

public interface TableDataModel {

	WGroup getGroup();

	TableInfo getTableInfo();

	int getTotalLeafGroupCnt();

	int getTotalRecordCount();

	boolean isNull();

	boolean isReady();
}
