/*
 * Interface for a record tied to a group tree position and object name.
 */
package jet.rptservice.api.design;

import jet.dataengine.api.dbbuffer.JRecord;

public interface LinkRecordInfo {

	public int[][] getGroupNodeIndex();

	public int getGroupTreeIndex();

	public String getObjectName();

	public JRecord getRecord();

}
