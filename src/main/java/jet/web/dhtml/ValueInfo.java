/*
 * Holds an instance name and a JRecord, with an optional group tree index and group node index
 * array, and exposes them read-only through the LinkRecordInfo getters.
 */
package jet.web.dhtml;

import jet.dataengine.api.dbbuffer.JRecord;
import jet.rptservice.api.design.LinkRecordInfo;

public class ValueInfo implements LinkRecordInfo
{
	private String _instanceName = null;
	private JRecord _record = null;
	int _groupTreeIndex ;
	int[][] _groupNodeIndex ;

	public ValueInfo(String instanceName,  JRecord record, int groupTreeIndex,int[][] groupNodeIndex) 
  {
		_instanceName = instanceName;
    _record = record;
		_groupTreeIndex =groupTreeIndex;
		_groupNodeIndex =groupNodeIndex;
	}

   /**
    * Leaves the group tree index at 0 and the group node index array null.
    */
   public ValueInfo(String instanceName,  JRecord record)
  {
		_instanceName = instanceName;
    _record = record;
	}


  /**
	 * @return object name of this record( instance name in rpt file)
	 */
	public String getObjectName()
  {
		return _instanceName;
	}

	/**
	 * @return record of this object
	 */
	public JRecord getRecord()
  {
		return _record;
	}
  /**
   * Drops only the record reference; the name and both group indexes stay readable.
   */
  public void clear(){
    _record=null;
  }

	public int[][] getGroupNodeIndex()
  {
		return _groupNodeIndex;
	}

	public int getGroupTreeIndex()
  {
		return _groupTreeIndex;
	}

	public String toString()
  {
		StringBuffer buf = new StringBuffer(getClass().getName());
		// A null record prints as "null", and the two-dimensional node index array is formatted
		// through DHTMLUtil.toString.
		buf.append(":objname=").append(_instanceName)
       .append(", record=").append(_record== null ? "null" :_record.toString())
       .append(", groupTreeIndex=").append(_groupTreeIndex)
       .append(", groupNodeIndex=").append(DHTMLUtil.toString(_groupNodeIndex));
		return buf.toString();
	}
}
