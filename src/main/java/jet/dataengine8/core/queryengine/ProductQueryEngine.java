/*
 * An engine started by execute, which may throw DSException; type reports its kind.
 */
package jet.dataengine8.core.queryengine;

import jet.dataengine.api.DSException;

public interface ProductQueryEngine {

	void execute() throws DSException;

	int type();
}
