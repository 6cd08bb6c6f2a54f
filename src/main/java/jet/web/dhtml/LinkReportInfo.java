/*
 * Captures, from one rendered report object, its template instance name and the column-value pairs
 * available to a linked-report action. The constructor tests the object against cross-tab field,
 * field, picture and area, in that order, and uses the matching RunTimeTools extractor; for any
 * other type, values stays null. At trace level 4 it logs each pair's column name and value.
 * getFieldValue looks a value up by column name, and clear drops both the name and the list.
 */
package jet.web.dhtml;

import com.mirevo.util.JDLog;

import java.util.List;

import jet.datastream.DSArea;
import jet.datastream.DSCTField;
import jet.datastream.DSField;
import jet.datastream.DSPicture;
import jet.datastream.JRObjectResult;
import jet.rptengine.util.RunTimeTools;
import jet.rptservice.api.design.ActionWithValueInfo;
import jet.util.DbValueComparer;

public class LinkReportInfo implements ActionWithValueInfo {
	private String instanceName = null;
	//in the form of column name and column value
	private List values = null;

	public LinkReportInfo(JRObjectResult dsObj){
		instanceName = dsObj.getJetObjInstName();
		RunTimeTools runtimeTool = new RunTimeTools();
		if(dsObj instanceof DSCTField){
			values = runtimeTool.getLinkReportValues((DSCTField)dsObj);
		}else if(dsObj instanceof DSField){
			values = runtimeTool.getLinkReportValues ((DSField)dsObj);
		}else if(dsObj instanceof DSPicture){
			values = runtimeTool.getLinkReportValues ((DSPicture)dsObj);
		}else if(dsObj instanceof DSArea){
			values = runtimeTool.getLinkReportValues((DSArea)dsObj);
		}
		// The dump below is only built when level-4 tracing is on; each entry is cast to
		// DbValueComparer, and null entries are skipped.
		if (JDLog.isTrace(4)) {
		    JDLog.trace(4, "create LinkReportInfo...");
		    StringBuffer buf = new StringBuffer();
		    buf.append(" dsObj:").append(dsObj);
		    buf.append(" tool:").append(runtimeTool);
		    if(values!=null){
		    		buf.append("\n");
		    		int len = values.size();
		    		for(int i=0;i<len;i++){
		    			DbValueComparer dValue = (DbValueComparer)values.get(i);
		    			if(dValue!=null){
		    				buf.append(" compaprer: DbValueComparer").append(dValue.hashCode());	
		    				buf.append(" name:").append(dValue.getColumnName());
		    				if(dValue.getValue() != null){
				    				buf.append(" value:").append(dValue.getValueString());	
		    				}else{
		    					buf.append(" value: NULL");	
		    				}
		    			}
		    		}
		    }
		    JDLog.trace(4, buf.toString());
		}		
	}
	@Override
	public String getObjectName() {
		return instanceName;
	}
	/**
	 * Empties the list before dropping it, which also empties any list a caller obtained from
	 * getAvailableValues.
	 */
	public void clear(){
		instanceName = null;
		if(values!=null){
			values.clear();
			values =null;
		}
	}
	@Override
	public List getAvailableValues() {
		return values;
	}
	/**
	 * Returns the value string of the first pair whose column name equals colName. It returns null
	 * when values is null or nothing matches, and colName must be non-null.
	 */
	public String getFieldValue(String colName){
	    for (int i=0;values!=null && i<values.size();i++){
	    	DbValueComparer dValue = (DbValueComparer)values.get(i);
		    if (colName.equals(dValue.getColumnName())) {
		    	return dValue.getValueString();
		    }
	    }
	    return null;
	}
}
