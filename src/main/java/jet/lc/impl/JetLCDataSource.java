/*
 * Groups data sets as this container's children and reports the data resource type of the first
 * one.
 */
package jet.lc.impl;

import jet.lc.LCDataSource;
import jet.reportset.DataSet;

public class JetLCDataSource extends JetLCAbsContainer implements LCDataSource{

	public int getDataResourceType(){
		int sz = getDataSetsCount();
		// With no data sets the result is Integer.MIN_VALUE; otherwise the first child alone
		// decides it.
		if (sz == 0)
			return Integer.MIN_VALUE;
		DataSet ds = getChildAt(0);
		return ds.getDataResourceType();
	}

	public JetLCDataSource deepDup(){
		return (JetLCDataSource)super.deepDup();
	}

	public JetLCDataSource deepDupWithName(){
		return (JetLCDataSource)super.deepDupWithName();
	}

	public int getDataSetsCount(){
		return getChildren().size();
	}

	public DataSet getChildAt(int index){
		return (DataSet)getChildren().get(index);
	}
	
	public String getInstancePrefix(){
		return "LCDataSource";
	}
}
