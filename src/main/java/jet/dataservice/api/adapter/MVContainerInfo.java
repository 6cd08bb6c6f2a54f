/*
 * Exposes only the column metadata of a container, with no records.
 */
package jet.dataservice.api.adapter;

import java.util.List;

public interface MVContainerInfo {

	public List<WMetaData> getMetaData();

}
