/*
 * Receives a CancelEvent when a task is canceled; may throw DSException.
 */
package jet.dataengine.listener;

import jet.dataengine.api.DSException;

public interface JCancelListener {

	void cancel(CancelEvent cancelEvent) throws DSException;
}
