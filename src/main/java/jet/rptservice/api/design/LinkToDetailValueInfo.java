/*
 * Interface for a group tree position with its group indexes and values, as raw lists.
 */
package jet.rptservice.api.design;

import java.util.List;

public interface LinkToDetailValueInfo {

	public List getGroupIndexes();

	public int[][] getGroupNodeIndex();

	public int getGroupTreeIndex();

	public List getValues();

}
