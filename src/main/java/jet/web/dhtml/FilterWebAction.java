/*
 * Runs a custom filter action from the DHTML viewer. doAction turns each parameter set into
 * parallel arrays of column, operator, value and logic, and reads the apply-to expression to
 * decide between a dataset and a component. It passes these, with the session, report set and
 * sheet identifiers, to actLogic.doFilter, then returns the page areas to reload and the page to
 * load.
 */
package jet.web.dhtml;

import java.util.Hashtable;

import jet.JDException;
import jet.report.mode.common.argExpression.AtomicParamArgExp;
import jet.report.mode.common.cusAction.CusDoFilterAction;

public class FilterWebAction extends WebActionBase implements WebAction
{	
	/**
	 * These are the keys read from each parameter Hashtable; doAction looks them up by index 0 to
	 * 3.
	 */
	public String[] filterParams={"col","operate","value","logic"};
	
	public FilterWebAction()
	{
	}
	
	public void init()
	{
		super.init();
	}
	
	// maps the filter operator code to its DHTML operator
	private String getOperateValue(int operate)
	{
		String temp="";
		switch (operate)
		{
			case 556793872:
				temp=DHTMLConstant.EQUALS;
				break;
			case 556793920:
				temp=DHTMLConstant.MORE_THAN;
				break;
			case 556793984:
				temp=DHTMLConstant.MORE_THAN_EQUALS;
				break;
			case 556794112:
				temp=DHTMLConstant.LESS_THAN;
				break;
			case 556794368:
				temp=DHTMLConstant.LESS_THAN_EQUALS;
				break;
			case 556793888:
				temp=DHTMLConstant.NOT_EQUALS;
				break;
			// Any code not listed falls back to EQUALS.
			default:
				temp=DHTMLConstant.EQUALS;
				break;
		}
		return temp;
	}
	
	private String getLogicValue(int logic)
	{
		//AND OR END
		String temp="";
		// Codes other than the three listed fall to the default branch.
		switch (logic)
		{
			case -2125463550:
				temp=DHTMLConstant.AND;
				break;
			case -2125463548:
				temp=DHTMLConstant.OR;
				break;
			case -1:
				temp=DHTMLConstant.END;
				break;
			default:
				temp="END ";
				break;
		}
		return temp;
	}
	
	public Hashtable doAction(String dsId,DHTMLWebAction.WebActionInfo actionInfo,
		String sessionId,String rptSetId,String rptId)throws JDException
	{
		Hashtable params=new Hashtable();
		Hashtable returnParams=new Hashtable();
		try
		{
			CusDoFilterAction action=(CusDoFilterAction)actionInfo.getAction();
			action.getActionHandler();
			action.getScope();
			AtomicParamArgExp applyto = action.getApplyTo();
			
			Object[] actParams=actionInfo.getActParams();
			String[] col=new String[actParams.length];
			String[] operate=new String[actParams.length];
			String[] value=new String[actParams.length];
			String[] logic=new String[actParams.length];
			// Index i of the four arrays describes the single condition from actParams[i].
			// Integer.parseInt throws on non-numeric operator or logic strings.
			for(int i=0;i<actParams.length;i++)
			{
				Hashtable paramParams=(Hashtable)actParams[i];
				col[i]=(String)((DHTMLWebAction.AtomicParamInfo)paramParams.get(filterParams[0]))
					.getValue();
				operate[i]=getOperateValue(Integer.parseInt((String)((DHTMLWebAction.AtomicParamInfo)paramParams.get(filterParams[1]))
					.getValue()));
				String valueStr=(String)((DHTMLWebAction.AtomicParamInfo)paramParams.get(filterParams[2]))
					.getValue();
				((DHTMLWebAction.AtomicParamInfo)paramParams.get(filterParams[2]))
					.getParamType();
				value[i]=valueStr;
				logic[i]=getLogicValue(Integer.parseInt((String)((DHTMLWebAction.AtomicParamInfo)paramParams.get(filterParams[3]))
					.getValue()));
			}
			
			// A dot is appended before splitting. For example, "dataset.orders" gives isdataset
			// "true" and component "orders", while "table1" gives "false" and "table1".
			String applytoStr=DHTMLWebAction.getAtomicParamArgExpValue(applyto)+".";
			Object[] applytoArray=DHTMLWebAction.splitStr(applytoStr,".");
			if(applytoArray[0].equals("dataset"))
			{
				params.put(DHTMLConstant.URI_ISDATASET,"true");
				params.put(DHTMLConstant.URI_COMPONENT,DHTMLUtil
					.escape((String)applytoArray[1]));
			}
			else
			{
				params.put(DHTMLConstant.URI_ISDATASET,"false");
				params.put(DHTMLConstant.URI_COMPONENT,DHTMLUtil
					.escape((String)applytoArray[0]));
			}
			params.put(DHTMLConstant.URI_COLUMN,col);
			params.put(DHTMLConstant.URI_OPERATE,operate);
			params.put(DHTMLConstant.URI_VALUE,value);
			params.put(DHTMLConstant.URI_LOGIC,logic);

			params.put("sessionid",sessionId);
			params.put("rptsetid",rptSetId);
			params.put("rptname",rptId);
			DHTMLSession session=service.getDHTMLSession(sessionId);
			DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetId);
			DHTMLRptSheet dRpt=rptSet.getDHTMLRptSheet(rptId);
			
			String subRptKey=DToolkit.getSubReportKey(dRpt,dsId);
			// The sub-report key is sent only when dsId resolves to one.
			if(subRptKey!=null)
				params.put(DHTMLConstant.URI_SUBREPORTKEY,subRptKey);
			
			// init() is re-run on every call, right before actLogic is used.
			init();
			actLogic.doFilter(params,session,rptSet,dRpt);

			// Lists the page areas to reload, each wrapped in pipe delimiters.
			returnParams.put("refreshDIVs","|report||commontoolbar||toctree|");
			returnParams.put("targeturi","actionjsp/refresh.jsp");
			return returnParams;
		}
		catch(Exception e)
		{
			// Any failure, including bad casts, missing keys and parse errors, is rethrown wrapped
			// in JDException.
			throw new JDException(e);
		}
	}
}
