/*
 * Bundles data channels, column names and optional formula info for a filter-control request. The
 * constructor checks that the channel array is non-null and that no column name is null. toString
 * prints every entry of each array on its own line and skips sfis when it is null.
 */
package jet.dataservice.api;

import jet.dataengine.api.DSException;
import jet.formula.SpecFormulaInfo;

public class JFilterCtrlInfo {
	private JDataChannel[] jdc;
	private String[] columns;
	/**
	 * Package-private and may be null; toString skips it in that case.
	 */
	SpecFormulaInfo[] sfis;
	public JFilterCtrlInfo(JDataChannel[] jdc,String[] columns,SpecFormulaInfo[] sfi) throws DSException{
		this.jdc = jdc;
		this.columns = columns;
		this.sfis = sfi;
		// The checks run after the fields are set. A null columns array makes the loop below throw
		// NullPointerException, and an empty one passes.
		if(jdc==null){
			throw new DSException(4259,new Object[]{jdc});
		}
		for(String column : columns){
			if(column==null){
				throw new DSException(4260,new Object[]{column});
			}
		}
	}
	public JDataChannel[] getDataChannel(){
		return jdc;
	}
	public String[] getColumnName(){
		return this.columns;
	}
	public SpecFormulaInfo[] getSpecFmlInfo(){
		return sfis;
	}
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		String et = "\n";
		sb.append("JFitlerCtrlInfo start: "+et);
		for(int i=0;i<jdc.length;i++){
			sb.append("DataChannel["+i+"]: "+jdc[i]+et);
		}
		for(int j=0;j<columns.length;j++){
			sb.append("Column name[ "+j+"]: "+columns[j]+et);
		}
		if(sfis!=null){
			for(int k=0;k<sfis.length;k++){
				sb.append("SpecFormulaInfo["+k+"]: "+sfis[k]+et);
			}
		}
		sb.append("JFitlerCtrlInfo end: "+et);
		return sb.toString();
	}
}
