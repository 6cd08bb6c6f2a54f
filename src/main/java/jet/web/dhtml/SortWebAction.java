/*
 * Runs a sort on a report component or dataset for a web action. doAction collects the column and
 * order of each sort key and derives the target from the action's applyto expression. It adds the
 * session, report set and sheet ids, then hands everything to actLogic.doSort. The returned map
 * tells the client to refresh the report, toolbar and TOC areas through refresh.jsp.
 */
package jet.web.dhtml;

import java.util.Hashtable;

import jet.JDException;
import jet.report.mode.common.argExpression.AtomicParamArgExp;
import jet.report.mode.common.cusAction.CusDoSortAction;

public class SortWebAction  extends WebActionBase implements WebAction
{
	/**
	 * Keys under which each entry of actParams holds its column and order AtomicParamInfo.
	 */
	public String[] sortParams={"col","ord"};   // params of sort action
	
	public void init()
	{
		super.init();
	}
	
	public Hashtable doAction(String dsId, 
			DHTMLWebAction.WebActionInfo actionInfo, 
			String sessionId, 
			String rptSetId, 
			String rptId) throws JDException {
		
		Hashtable params=new Hashtable();
		Hashtable returnParams=new Hashtable();
		
		try{
			CusDoSortAction action=(CusDoSortAction)actionInfo.getAction();
			action.getActionHandler();
			action.getScope();
			AtomicParamArgExp applyto=action.getApplyTo();
		
			Object[] actParams=actionInfo.getActParams(); // contains AtomicParamInfo.
			
			// collect col and ord values of the sort.
			String col[]=new String[actParams.length];
			// col and ord are parallel: entry i of each comes from actParams[i], so the sort keys
			// keep their given order.
			String ord[]=new String[actParams.length];
			
			for (int i=0;i<actParams.length;i++)
			{
				Hashtable paramParams=(Hashtable)actParams[i];
				col[i]=(String)((DHTMLWebAction.AtomicParamInfo)paramParams.get(sortParams[0])).getValue();
				ord[i]=getOrdValue((String)((DHTMLWebAction.AtomicParamInfo)paramParams.get(sortParams[1])).getValue());
			}
			
			// applyto values. add to params map.
			String applytoStr=DHTMLWebAction.getAtomicParamArgExpValue(applyto)+".";
			// If the first piece is dataset, the second piece is taken as the name with the
			// dataset flag true. Otherwise the first piece is the component name.
			Object applytoArray[] =DHTMLWebAction.splitStr( applytoStr,".");
			if(applytoArray[0].equals("dataset"))
			{
				params.put(DHTMLConstant.URI_ISDATASET, "true");     // first is dataset
				params.put(DHTMLConstant.URI_COMPONENT, DHTMLUtil.escape((String)applytoArray[1]));  //second is name
			}	
			else
			{
				params.put(DHTMLConstant.URI_ISDATASET, "false");
				params.put(DHTMLConstant.URI_COMPONENT, DHTMLUtil.escape((String)applytoArray[0]));
			}
			
			// params of sort.
			params.put(DHTMLConstant.URI_COLUMN, col);
			params.put(DHTMLConstant.URI_ORDER, ord);
			
			// add target report info.
			params.put("sessionid",sessionId);
			params.put("rptsetid",rptSetId);
			params.put("rptname",rptId);
			
			// for dsobj that in a subreport
			DHTMLSession session=service.getDHTMLSession(sessionId);
			DHTMLRptSet rptSet=session.getDHTMLRptSet(rptSetId);
			DHTMLRptSheet dRpt=rptSet.getDHTMLRptSheet(rptId);
			String subRptKey=DToolkit.getSubReportKey(dRpt,dsId);
			if (subRptKey!=null)
			{
				params.put(DHTMLConstant.URI_SUBREPORTKEY, subRptKey);
			}
			
			// do Sort Action.
			init();
			actLogic.doSort(params,session,rptSet,dRpt);
			
			returnParams.put("refreshDIVs", "|report||commontoolbar||toctree|");
			returnParams.put("targeturi", "actionjsp/refresh.jsp");

		}catch (Exception e){
			// Any failure, such as a missing col or ord entry or an action of another class, is
			// rethrown wrapped in JDException.
			throw new JDException(e);
		}
		
		return returnParams;
	}
	
	/**
	 * Comparison ignores case: ascending or true give "true", descending or false give "false".
	 * Any other value passes through unchanged, e.g. Desc stays Desc.
	 */
	private  String getOrdValue(String str)
	{
		String temp="";
		if(str.toUpperCase().equals("ASCENDING")||str.toUpperCase().equals("TRUE"))
			temp="true";
		else
		if(str.toUpperCase().equals("DESCENDING")||str.toUpperCase().equals("FALSE"))
			temp="false";
		else temp=str;
		return temp;
	}
}
