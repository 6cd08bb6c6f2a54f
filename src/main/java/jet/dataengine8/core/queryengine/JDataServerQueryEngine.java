/*
 * Contract for a query engine run through run: callers can add or remove query listeners, cancel
 * it, poll isFinished, take its records as a relation and read the fetch date, fetch time and I/O
 * time.
 */
package jet.dataengine8.core.queryengine;

import com.mirevo.dataservice.relational.IRelationData;
import java.util.Date;
import jet.dataengine.api.DSException;
import jet.dataengine.listener.CancelEvent;
import jet.dataengine.listener.JQueryListener;
import jet.dataengine8.core.queryengine.atapter.QueryOption;

public interface JDataServerQueryEngine {

	void addListener(JQueryListener jQueryListener) throws DSException;

	void cancel(CancelEvent cancelEvent) throws DSException;

	void closeResource() throws DSException;

	Date getFetchDate();

	Date getFetchTime();

	long getIoTime();

	int getQueryEngineID() throws DSException;

	QueryOption getQueryOption() throws DSException;

	IRelationData getRelation() throws DSException;

	boolean isFinished() throws DSException;

	void removeListener(JQueryListener jQueryListener) throws DSException;

	void run();
}
