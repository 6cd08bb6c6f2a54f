/*
 * Cursor over cube results that exposes only whether it holds no records, a check that can throw
 * DSException.
 */
package jet.dataengine.api.schema.olap.cursor;

import jet.dataengine.api.DSException;

public interface CubeCursor {

	boolean isNoRecord() throws DSException;
}
