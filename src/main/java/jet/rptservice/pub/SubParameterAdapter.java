/*
 * Adapts parameters for a set of report views while taking every piece of shared state from a main
 * adapter. That state covers the parameter buffers, universe, user, security, locale, data
 * service, catalog key, dynamic query info and external parameters. importParamValues finds the
 * parameters used by these views but missing from the caller's list of initialised names. It
 * builds an initialisation radicle for every used parameter and initialises each missing one. The
 * result goes into the buffer returned by getParamBuff, and the name is appended to the caller's
 * list.
 */
package jet.rptservice.pub;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jet.cs.jacl.SecurityData;
import jet.dataservice.api.JDataService;
import jet.formula.ParamDesc;
import jet.reportLogic.objectInfo.SubRptParamInfo;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.Tools;
import jet.server.api.SecurityContext;
import jet.universe.JetUUniverse;

public class SubParameterAdapter extends ParameterAdapter
{

	/**
	 * Source of all delegated state; every overriding getter dereferences it, so it must not be
	 * null.
	 */
	private ParameterAdapter mainAdapter = null;
	
	public SubParameterAdapter(KeyReportView[] rvs, ParameterAdapter mainAdapter)
	{
		super(rvs);
		this.mainAdapter = mainAdapter;
	}

	public Hashtable<String, ParamDesc> getOriBuff()
	{
		return mainAdapter.getOriBuff();
	}

	public Hashtable<String, ParamDesc> getParamBuff()
	{
		return mainAdapter.getParamBuff();
	}

	public JetUUniverse getUniverse()
	{
		return mainAdapter.getUniverse();
	}

	public String getUserName()
	{
		return mainAdapter.getUserName();
	}

	public SecurityContext getSecurityContext()
	{
		return mainAdapter.getSecurityContext();
	}

	public SecurityData getSecurityData()
	{
		return mainAdapter.getSecurityData();
	}

	public int getLimitedRecNum()
	{
		return mainAdapter.getLimitedRecNum();
	}

	public Locale getLocale()
	{
		return mainAdapter.getLocale();
	}

	public JDataService getDataService()
	{
		return mainAdapter.getDataService();
	}

	public CatalogKey getCatalogKey()
	{
		return mainAdapter.getCatalogKey();
	}

	public IDynamicQueryInfo getUsedDynamicQueryInfo(String dataSourceName)
	{
		return mainAdapter.getUsedDynamicQueryInfo(dataSourceName);
	}

	protected HashMap<String, ParamDesc> getExtParams()
	{
		return mainAdapter.getExtParams();
	}

	/**
	 * Used names minus already-initialised ones, e.g. used [a,b,c] with inited [b] gives [a,c];
	 * returns null, not an empty array, when nothing is missing.
	 */
	private String[] getMissedParamNames(List<String> initedParamNames)
	{
		KeyReportView[] rvs = getAllReportViews();
		List<String> usedParamNames = getAllUsedParamNames(rvs);
		if (usedParamNames != null && !usedParamNames.isEmpty())
			usedParamNames.removeAll(initedParamNames);
		return (usedParamNames == null || usedParamNames.isEmpty()) ? null
				: usedParamNames.toArray(new String[0]);
	}

	/**
	 * Builds one radicle per used parameter, keyed by the radicle's own parameter name. A name
	 * absent from the original buffer yields a null descriptor, which is handed to init as is.
	 */
	private HashMap<String, ParamInitRadicle> genParamInitRadicles()
	{
		KeyReportView[] rvs = getAllReportViews();
		List<String> usedParamNames = getAllUsedParamNames(rvs);
		HashMap<String, ParamInitRadicle> hm = new HashMap<String, ParamInitRadicle>();

		if (usedParamNames != null && !usedParamNames.isEmpty())
		{
			// Group queries and sub-report info are computed once and shared by every radicle
			// built in the loop.
			Map<String, List<String>> groupParamQueryNames = getGroupParamQueries(rvs);// key:groupname;value:查询名列表
			SubRptParamInfo subRptParamInfo = getSubRptParamInfo(rvs);
			Hashtable<String, ParamDesc> oriBuf = getOriBuff();
			ParamDesc pd;
			ParamInitRadicle radicle;
			for (String paramName : usedParamNames)
			{
				pd = oriBuf.get(paramName);
				radicle = new ParamInitRadicle();
				radicle.init(pd, groupParamQueryNames, subRptParamInfo, isParamListAuto(), getImportParamValuesClass());
				hm.put(radicle.getParamName(), radicle);
			}
		}
		return hm;
	}

	/*
	 * 导入动态参数值
	 */
	protected boolean importParamValues(List<String> initedParamNames) throws JRScheduleException
	{
		KeyReportView[] rvs = getAllReportViews();
		Hashtable<String, ParamDesc> buf = getParamBuff();
		String[] missedParamNames = getMissedParamNames(initedParamNames);
		if (missedParamNames != null && missedParamNames.length > 0)
		{
			if (JRLog.isTrace(6))
				JRLog.trace(6, "missed parameter names: " + Tools.toString(missedParamNames));
			HashMap<String, ParamInitRadicle> hmRadicle = genParamInitRadicles();
			// The full set of radicles is passed along with each target radicle to initParameter.
			ParamInitRadicle pirs[] = hmRadicle.values().toArray(new ParamInitRadicle[0]);
			ParamDesc oriDesc, pd;// 原始和修改了的参数
			String paramName;
			ParamInitRadicle radicle;
			SubRptParamInfo subRptParamInfo = getSubRptParamInfo(rvs);
			for (int i = 0; i < missedParamNames.length; i++)
			{
				paramName = missedParamNames[i];
				radicle = hmRadicle.get(paramName);
				oriDesc = buf.get(paramName);
				// Each parameter gets its own fresh empty map; nothing carries over between
				// iterations.
				pd = initParameter(radicle, pirs, new HashMap<>(), subRptParamInfo);
				// A reference comparison, so the buffer is only written when initParameter returns
				// a different object than the stored one.
				if (pd != oriDesc)
					buf.put(paramName, pd);

				// The name is recorded even when the descriptor was left unchanged.
				initedParamNames.add(paramName);

			}
		}
		return true;
	}

}
