package jet.dataservice.api.adapter;

public interface TableInfo {

	Object getCurRecordPosition();

	WGroupModel getGroupModel();

	int getRecordCount();
}
