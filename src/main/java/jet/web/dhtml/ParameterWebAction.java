/*
 * Handles a batch set-parameter web action. Name and value pairs are read from the action's
 * per-parameter tables, unescaped, and gathered in prop under upper-case names; values containing
 * SEP are split into arrays. When the action applies to the current report, the values go to the
 * report set's change listener in cascade order. The display values of changed parameters are
 * merged back, and the values are then either cached or applied through the design service, and
 * the page refresh targets are returned. Otherwise the values, catalog, report path and window
 * target are returned for running another report, and actLogic is invoked. Any exception is
 * wrapped in JDException.
 */
package jet.web.dhtml;

import com.mirevo.util.JDLog;
import com.mirevo.web.modules.component.service.util.TemplateKit;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.connect.DbValue;
import jet.formula.ParamDesc;
import jet.formula.fArray;
import jet.report.mode.common.cusAction.CusBatchSetParameterAction;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.design.ReportRst;
import jet.util.ExtParameterChangedListener;
import jet.util.ParameterValueDesc;

public class ParameterWebAction extends WebActionBase implements WebAction
{
	/**
	 * These are the keys under which each per-parameter table holds its name entry and its value
	 * entry.
	 */
	public static final String[] parameterParams = new String[]{"name", "value"};
	public static final String[] parameterOption = new String[]{"apply", "target"};
	/**
	 * Passed to String.split, so it is applied as a regular expression.
	 */
	public static final String SEP = "RR2kfidRR";

	@Override
	public void init()
	{
		super.init();
	}

	@Override
	public Hashtable doAction(String dsId,
			DHTMLWebAction.WebActionInfo actionInfo, String sessionId, String rptSetId, String rptId)
			throws JDException
	{
		Hashtable params = new Hashtable();
		Hashtable returnParams = new Hashtable();
		try
		{
			CusBatchSetParameterAction action = (CusBatchSetParameterAction) actionInfo
					.getAction();
			String actionHandler = action.getActionHandler();
			action.getApplyToTarget();
			String applytoStr = null;
			String targetStr = null;
			boolean isApplyToSelf = action.isApplyToSelf();
			Object[] actParams = actionInfo.getActParams();
			Hashtable prop = new Hashtable();
			int i = 0;
			// When the action targets another report, the first two actParams entries are not
			// parameters. The first holds the report name and the second the window target, both
			// read from their value entries, so parameter pairs start at index 2.
			if (!isApplyToSelf)
			{
				Hashtable paramParams = (Hashtable) actParams[i++];
				String name = (String) ((DHTMLWebAction.AtomicParamInfo) paramParams
						.get(parameterParams[0])).getValue();
				String valueStr = (String) ((DHTMLWebAction.AtomicParamInfo) paramParams
						.get(parameterParams[1])).getValue();
				applytoStr = DHTMLUtil.unescape(valueStr);

				paramParams = (Hashtable) actParams[i++];
				name = (String) ((DHTMLWebAction.AtomicParamInfo) paramParams
						.get(parameterParams[0])).getValue();
				valueStr = (String) ((DHTMLWebAction.AtomicParamInfo) paramParams
						.get(parameterParams[1])).getValue();
				targetStr = DHTMLUtil.unescape(valueStr);
			}
			// Names are upper-cased so they match the later lookups by
			// pdc.getName().toUpperCase(). For example, "a" + SEP + "b" becomes the array ["a",
			// "b"]. Repeated names keep the last value.
			for (; i < actParams.length; i++)
			{
				Hashtable paramParams = (Hashtable) actParams[i];
				String name = (String) ((DHTMLWebAction.AtomicParamInfo) paramParams
						.get(parameterParams[0])).getValue();

				String valueStr = (String) ((DHTMLWebAction.AtomicParamInfo) paramParams
						.get(parameterParams[1])).getValue();
				String value = null;
				((DHTMLWebAction.AtomicParamInfo) paramParams
						.get(parameterParams[1])).getParamType();
				name = DHTMLUtil.unescape(name);
				valueStr = DHTMLUtil.unescape(valueStr);
				value = valueStr;
				// multiple values are joined by SEP
				if (value.indexOf(ParameterWebAction.SEP) != -1)
				{
					String[] values = value.split(ParameterWebAction.SEP);
					prop.put(name.toUpperCase(), values);
				}
				else
				{
					prop.put(name.toUpperCase(), value);
				}
			}

			// Runs the base class initialization before the service fields are used below.
			init();

			if (isApplyToSelf)
			{
				if (prop.size() != 0)
				{
					Hashtable map = new Hashtable();
					prop.keys();
					// These names decide which listener results are turned into display values
					// further down.
					String[] parameters = service.getParameterNames(sessionId, rptSetId);
					DesignService designService = DHTMLService.getInstance().ds;
					List pdcs = null;
					// If reading the design parameters fails, the error is logged and pdcs stays
					// null. sortProp then stays empty, so no listener is notified.
					try
					{
						Map pMap = designService.getParameters(rptSetId);
						pdcs =
								ParamDescTool.getSortParameters((List) pMap.get(rptId), service
										.getBrowserLocale(sessionId));
					}
					catch (Throwable e)
					{
						JDLog.error(2, e);
					}
					
					// Keeps only submitted names that have a descriptor, in cascade order, so
					// parent levels are notified before their children. Names without a descriptor
					// are not notified but stay in prop.
					List<String> sortProp = new ArrayList<String>();
					for(int k = 0; pdcs != null && k < pdcs.size(); k++)
					{
						ParamDesc pdc = (ParamDesc)(pdcs.get(k));
						String name = pdc.getName().toUpperCase();
						if(prop.get(name) != null)
						{
							sortProp.add(name);
						}
					}
					
					for (int k = 0; k < sortProp.size(); k++)
					{
						String key = sortProp.get(k);
						Object temp = prop.get(key);
						Vector changed = null;
						ExtParameterChangedListener listener = service.ds
								.getParamValueChangeListener(rptSetId);
						if (temp.getClass().isArray())
						{
							String[] value = (String[]) temp;
							if(JDLog.isTrace(5))
								JDLog.trace(5, "ParameterChangedListener.paramValueChanged(key:" + key + ",value:" + value.toString() + ");");
							ParameterValueDesc pv = TemplateKit.getParamValueDesc(value);
							changed = listener.paramValueChanged(key, pv);
						}
						else
						{
							String value = (String) temp;
							if(JDLog.isTrace(5))
								JDLog.trace(5, "ParameterChangedListener.paramValueChanged(key:" + key + ",value:" + value + ");");
							// A fixed marker value is replaced by an empty string, both in prop
							// and in what the listener receives.
							if(value.equals("all_value_nvieoe23i13fc132huiwoqhcbzl00999874eifgjue999000"))
							{
								value = "";
								prop.put(key, value);
							}
							String[] values = new String[]{value};
							ParameterValueDesc pv = TemplateKit.getParamValueDesc(values);
							changed = listener.paramValueChanged(key, pv);
						}

						// Changed parameters are converted only for keys the session's report set
						// knows. If that name list is empty, every key is skipped.
						if (parameters.length < 1 || DHTMLUtil.indexOf(parameters, key) == -1)
							continue;
						int size = (changed == null) ? 0 : changed.size();
						// Each changed descriptor's current value is formatted with the report
						// set's language and country. Multi-valued parameters go through an fArray
						// of their column type and yield a String[]. Results are keyed by
						// upper-case name.
						for (int j = 0; j < size; j++)
						{
							ParamDesc pDesc = (ParamDesc) changed.get(j);
							String dName = pDesc.getName().toUpperCase();
							DbValue dValue = pDesc.getValue();
							DHTMLRptSet rptSet = DHTMLService.getInstance().getDHTMLSession(sessionId)
									.getDHTMLRptSet(rptSetId);
							Locale locale = new Locale(rptSet.language, rptSet.country);
							Object v = null;
							if (pDesc.isMultipleValue())
							{
								fArray array =
										fArray.getInstance(
												pDesc.getColDesc().getSqlType(),
												pDesc.getColDesc());
								array.set(dValue);
								String[] vs = pDesc.getMultiDisplayValue(array, locale);
								v = vs;
							}
							else
							{
								v = pDesc.getDisplayValue(dValue, locale);
							}
							if(JDLog.isTrace(5))
								JDLog.trace(5, "map.put(dName:" + dName + ", v:" + v + ");");
							map.put(dName, v);
						}
					}

					// Merged after all notifications, so a changed parameter's display value
					// overwrites any value submitted under the same name.
					prop.putAll(map);
				}
				
				DHTMLSession session = service.getDHTMLSession(sessionId);
				// put the Parameters as a cache action
				DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetId);
				DHTMLRptSheet dRpt = rptSet.getDHTMLRptSheet(rptId);
				boolean on_cache = dRpt.isOnCacheAction();
				boolean have_cache_actions = false;
				// In cache mode the values are only stored as cached action 123, and an empty
				// result is returned without applying anything or refreshing the page.
				if (on_cache)
				{
					Hashtable<String, ParameterValueDesc> pvs = ParamDescTool
							.extractParamProps(prop);
					dRpt.putCacheAction(123,pvs);
					return returnParams;
				}
				else
				{
					have_cache_actions = dRpt.have_cache_actions();
				}
				ReportRst rst;
				RunTimeReportInfo info = service.openTaskManager.getRunTimeReportInfoByReportSetId(rptSetId);
				// When runtime info exists, it is notified before and after the apply step, with
				// the current time.
				if (info != null)
				{
					info.notifyChangeParametersStart(rptSetId, prop, System.currentTimeMillis());
				}
				
				// If earlier cached actions exist, the current values are added to the cache first
				// and then everything runs together through doAction with op 125. Otherwise the
				// values are applied directly.
				if (have_cache_actions)
				{
					Hashtable<String, ParameterValueDesc> pvs = ParamDescTool
							.extractParamProps(prop);
					dRpt.putCacheAction(123,pvs);

					int op = 125;
					if(JDLog.isTrace(5))
						JDLog.trace(5, "combinded action : changeParameterValues(rptSetId:" + rptSetId + ", prop:" + prop.toString() + ");");
					rst = service.ds
							.doAction(op, dRpt.getCacheActionParameter());
				}
				else
				{
					if(JDLog.isTrace(5))
						JDLog.trace(5, "service.ds.changeParameterValues(rptSetId:" + rptSetId + ", prop:" + prop.toString() + ");");
					Hashtable<String, ParameterValueDesc> pvs = ParamDescTool
							.extractParamProps(prop);
					rst = service.ds
							.changeParameterValues(rptSetId, pvs);
				}
				
				if (info != null)
				{
					info.notifyChangeParametersFinish(rptSetId, System.currentTimeMillis());
				}
				// The error is rethrown only when there is both a non-zero code and an exception;
				// a non-zero code alone passes.
				if (rst.getErrorCode() != 0 && rst.getException() != null)
				{
					throw new JDException(rst.getException());
				}
				// These pipe-delimited names list the page areas to refresh after the change.
				returnParams.put("refreshDIVs",
						"|report||mainmenu||linkpath||commontoolbar||dsotree||toctree|");
				returnParams.put("targeturi", "actionjsp/refresh.jsp");
			}
			else
			{
				DHTMLSession session = service.getDHTMLSession(sessionId);
				DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetId);
				DHTMLRptSheet dRpt = rptSet.getDHTMLRptSheet(rptId);
				returnParams.put("param_properties", prop);
				String catalogFile = rptSet.getCatalogName();
				// Falls back to catName when the set reports no catalog name.
				if (catalogFile == null)
				{
					catalogFile = rptSet.catName;
				}
				// The target report is resolved inside the catalog's folder.
				applytoStr = getReportName(catalogFile, applytoStr);
				returnParams.put("jrs.catalog", catalogFile);
				returnParams.put("jrs.report", applytoStr);
				params.put("target", getTarget(targetStr));
				returnParams.put("target", getTarget(targetStr));
				// A new window is opened unless the mapped target is _self.
				boolean toNewWin = !"_self".equalsIgnoreCase(getTarget(targetStr));
				params.put("isOpenNew", String.valueOf(toNewWin));
				returnParams.put("isOpenNew",String.valueOf(toNewWin));
				returnParams.put("targeturi", "actionjsp/webaction_runreport.jsp");
				if (actionHandler != null)
				{
					returnParams.put("actionHandler", actionHandler);
				}
				this.actLogic.doParamWebAction(params, session, rptSet, dRpt);
			}

			return returnParams;
		}
		catch (Exception e)
		{
			throw new JDException(e);
		}
	}

	private String getReportName(String catalogFile, String rptName)
	{
		// Keeps everything up to and including the last slash. Example: "/a/b/x.cat" with "r.cls"
		// gives "/a/b/r.cls". With no slash, lastIndexOf returns -1, so only rptName remains.
		String temp = catalogFile.substring(0, catalogFile.lastIndexOf("/") + 1);
		rptName = temp + rptName;
		return rptName;
	}

	private String getTarget(String targetStr)
	{
		// Maps blank, parent, self and top to their underscore forms, ignoring case, so "Top"
		// becomes "_top". Any other name, such as "myFrame", is returned unchanged.
		if (targetStr.equalsIgnoreCase("blank"))
		{
			return "_blank";
		}
		else if (targetStr.equalsIgnoreCase("parent"))
		{
			return "_parent";
		}
		else if (targetStr.equalsIgnoreCase("self"))
		{
			return "_self";
		}
		else if (targetStr.equalsIgnoreCase("top"))
		{
			return "_top";
		}
		return targetStr;
	}
}
