/*
 * Read-only query settings: file, time, page and record limits, a records-per-page value typed
 * Object, and fast-pass, lazy-run and single-thread flags.
 */
package jet.dataengine.api.query;

public interface HDSQueryOption {

	Object getDmtFile();

	long getMaxDuration();

	int getMaxPageNumber();

	long getMaxRecords();

	Object getRecordsPerPage();

	boolean isFastPass();

	boolean isLazyRun();

	boolean isSingleThread();
}
