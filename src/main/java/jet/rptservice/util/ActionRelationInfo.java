/*
 * Holds a report data container with an int level, both set in the constructor and read through
 * getters; DataLevel_R1 and DataLevel_R2 name the two level values.
 */
package jet.rptservice.util;

import jet.report.JetRptDataContainer;

public class ActionRelationInfo {
	private JetRptDataContainer container;
	private int dataLevel;
	public static int DataLevel_R1 = 0 ; //在回调的过程中支持 r1 引用
	public static int DataLevel_R2 = 1 ; //在回调的过程中支持 r2 引用 
	
	public ActionRelationInfo(JetRptDataContainer cnt , int level ) {
		container = cnt ;
		dataLevel = level;
	}
	
	public JetRptDataContainer getContainer(){
		return container;
	}
	
	public int getDataLevel(){
		return dataLevel;
	}
}
