/*
 * Extends the summary chart info so that it reports itself as a detail chart and keeps one
 * FieldInfo for each data field whose template equals catRef. copy creates a new instance and
 * fills it through setParameter.
 */
package jet.export.excel.chart;

import java.util.ArrayList;
import java.util.List;

import jet.datastream.DSDBField;

public final class DetailChartInfo extends SumChartInfo{
	private List cat = new ArrayList();
	
	public boolean isDetail(){
		return true;
	}
	
	protected void addToCat(DSDBField field,String sheetName,int row,int col){
		if(catRef.equals(field.getTemplate())){
			FieldInfo info = new FieldInfo(field, sheetName, row, col);
			cat.add(info);
		}
	}
	
	public List getCat(){
		return cat;
	}
		
	/**
	 * Copies the parent state first, then appends this object's category entries to the target's
	 * own list. The copy holds the same FieldInfo objects in a separate list, so later additions
	 * to either list do not affect the other.
	 */
	protected void setParameter(ChartFieldInfo chartFieldInfo){
	    super.setParameter(chartFieldInfo);
	    DetailChartInfo det = (DetailChartInfo)chartFieldInfo;
	    for(int i=0;i<cat.size();i++){
	      Object ob = cat.get(i);
	      det.cat.add(ob);
	    }
	  }
	  
	  public ChartFieldInfo copy(){
	    ChartFieldInfo ret = new DetailChartInfo();
	    setParameter(ret);
	    return ret; 
	}
}
