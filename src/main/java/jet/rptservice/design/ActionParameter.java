/*
 * Holds the operation code and parameter table for one design action, and reads the report set id,
 * report name and engine keyword out of that table when it is built. The table is kept as given,
 * so getViewName and getProperties read it on every call rather than from a snapshot. The restart
 * flag is plain state that callers set and read; nothing in this class changes it after
 * construction.
 */
package jet.rptservice.design;

import java.util.Hashtable;

import jet.exception.InvalidParameterException;

public class ActionParameter
{
	private int op;
	private String rptSetId = null;
	private String rptName = null;
	private Hashtable properties = null;
	private String engineKeyword = null;
	
	private boolean bRestartUndoRedo = false;
	
	/**
	 * A null params table throws NullPointerException in unpackParameter, since get is called on
	 * it. A missing key leaves the matching field null, and a non-String value under one of those
	 * keys throws ClassCastException.
	 */
	public ActionParameter(int op, Hashtable params) throws InvalidParameterException
	{
		this.op = op;
		properties = params;
		
		unpackParameter(params);
	}
	
	public int getOp()
	{
		return op;
	}
	
	public String getRptSetId()
	{
		return rptSetId;
	}
	
	public String getRptName()
	{
		return rptName;
	}
	
	/**
	 * Looked up in the stored table on each call, so a change to the table after construction
	 * shows here.
	 */
	public String getViewName()
	{
		return (String)properties.get("view_name");
	}
	
	public Hashtable getProperties()
	{
		return properties;
	}
	
	public String getEngineKeyWord()
	{
		return engineKeyword;
	}
	
	public void setRestartUndoRedo(boolean bRestart)
	{
		bRestartUndoRedo = bRestart;
	}
	
	public boolean isRestartUndoRedo()
	{
		return bRestartUndoRedo;
	}
	
	private void unpackOpenReport(Hashtable params)
	{
		rptSetId = (String)params.get("rpt_set_id");
		rptName = (String)params.get("rpt_name");
	}
	
	private void unpackCloseReport(Hashtable params)
	{
		rptSetId = (String)params.get("rpt_set_id");
		rptName = (String)params.get("rpt_name");
	}
	
	private void unpackRemoveReport(Hashtable params)
	{
		rptSetId = (String)params.get("rpt_set_id");
		rptName = (String)params.get("rpt_name");
	}
	
	private void unpackCloseReportSet(Hashtable params)
	{
		rptSetId = (String)params.get("rpt_set_id");
	}
	
	/**
	 * All three keys are optional. For example, a table holding only rpt_set_id yields a null
	 * report name and a null engine keyword.
	 */
	private void unpackParameter(Hashtable params)
	{
		rptSetId = (String)params.get("rpt_set_id");
		rptName = (String)params.get("rpt_name");
		engineKeyword = (String)params.get("engine_keyword"); 
	}
}
