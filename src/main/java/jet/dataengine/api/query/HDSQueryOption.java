package jet.dataengine.api.query;

public interface HDSQueryOption {

	Object getDmtFile();

	Object getMaxDuration();

	int getMaxPageNumber();

	Object getMaxRecords();

	Object getRecordsPerPage();

	boolean isFastPass();

	boolean isLazyRun();

	boolean isSingleThread();
}
