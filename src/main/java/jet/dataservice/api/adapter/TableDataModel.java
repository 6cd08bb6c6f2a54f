package jet.dataservice.api.adapter;

public interface TableDataModel {

	WGroup getGroup();

	TableInfo getTableInfo();

	Object getTotalLeafGroupCnt();

	int getTotalRecordCount();
}
