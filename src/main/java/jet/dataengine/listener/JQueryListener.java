/*
 * Callbacks for a task's end: canceled, completed, or failed with an error.
 */
package jet.dataengine.listener;

public interface JQueryListener {

	void cancel(QueryEvent queryEvent);

	void complete(QueryEvent queryEvent);

	void error(QueryEvent queryEvent);
}
