/*
 * Records which report object and group nodes a link-to-detail refers to. It stores the object's
 * instance name and its section's group tree index and group path. For charts, it also stores the
 * group indexes with the matching node values. The constructors read everything up front, and the
 * getters return the stored fields and lists directly.
 */
package jet.web.dhtml;

import java.util.List;
import java.util.Vector;

import jet.connect.DbValue;
import jet.datastream.DSChartPlatform;
import jet.datastream.JRObjectResult;
import jet.rptservice.api.design.LinkToDetailValueInfo;

public class ToDetailInfo  implements LinkToDetailValueInfo 
{
	private String _name = null;
	private int _groupTreeIdx = -1;
	private int[][] _gNodeIdx = null;
	/**
	 * Parallel lists: entry i of _groupIdx is a group index held as a string, and entry i of
	 * _values is the DbValue for that group.
	 */
	private List _groupIdx = new Vector();
	private List _values = new Vector();
	
	public ToDetailInfo(JRObjectResult dsObj){
		this._name = dsObj.getTemplate().getInstName();
		this._groupTreeIdx = dsObj.getSection().getGroupTreeIDX();
		this._gNodeIdx = dsObj.getSection().getGroupPath() ;	
	}
	
	public ToDetailInfo(DSChartPlatform dsObj,String xValue,String zValue){
		// The cast requires the chart object to also be a JRObjectResult.
		this((JRObjectResult)dsObj);
		DbValue[] dbValues = null;
		// With swapped groups, the two values are passed to getGroupNodeValues in reverse order.
		if(dsObj.isSwapGroup()){
			dbValues = dsObj.getGroupNodeValues(zValue,xValue);
		}else{
			dbValues = dsObj.getGroupNodeValues(xValue,zValue);
		}
		
		// The Z entry (element 1) goes in before the X entry (element 0), and a null element adds
		// nothing, so the lists hold zero to two entries.
		if(dbValues[1] != null){
			this._groupIdx.add(String.valueOf(dsObj.getZGroupIndex()));
			this._values.add(dbValues[1]);
		}
		
		if(dbValues[0] != null){
			this._groupIdx.add(String.valueOf(dsObj.getXGroupIndex()));
			this._values.add(dbValues[0]);
		}
	}
	public String getObjectName(){
		return this._name;
	}

	public int getGroupTreeIndex(){
		return this._groupTreeIdx;
	}
	
	public java.util.List getGroupIndexes(){
		return this._groupIdx;
	}
	
	public java.util.List getValues(){
		return this._values;
	}
	
	public int[][] getGroupNodeIndex(){
		return this._gNodeIdx;
	}
	
	/**
	 * The lists are emptied and then set to null, so getGroupIndexes and getValues return null
	 * afterwards.
	 */
	public void clear(){
		this._values.clear();
		this._values = null;
		this._groupIdx.clear();
		this._groupIdx = null;
		this._name = null;
		this._groupTreeIdx = -1;
		this._gNodeIdx = null;
	}

	public String toString(){
		StringBuffer buf = new StringBuffer(this.getClass().getName());
		buf.append(":objname=").append(_name).append(", groupTreeIndex=").append(_groupTreeIdx)
		   .append(", values=").append(this.getValuesString()).append(", groupIndexes=").append(this.getIndexsString());
		return buf.toString();
	}
	
	private String getValuesString(){
		StringBuffer buf = new StringBuffer();
		for(int i = 0;i<this._values.size();i++){
		  buf.append(((DbValue)this._values.get(i)).toString());
		  
		  if(i < this._values.size()-1){
		  	buf.append(",");
		  }
		}
		
		return buf.toString();
	}
	
	private String getIndexsString(){
		StringBuffer buf = new StringBuffer();
		for(int i = 0;i<this._groupIdx.size();i++){
			buf.append((String)this._groupIdx.get(i));
			
			if(i < this._groupIdx.size()-1){
		  	buf.append(",");
		  }
		}
		
		return buf.toString();
	}
}
