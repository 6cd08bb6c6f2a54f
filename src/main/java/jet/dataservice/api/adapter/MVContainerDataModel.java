/*
 * Pairs the column metadata of a container with the records it describes.
 */
package jet.dataservice.api.adapter;

import java.util.List;

public interface MVContainerDataModel{

	
	public List<WMetaData> getMetaData();


	

	public List<WRecord> getData();

	
	
}
