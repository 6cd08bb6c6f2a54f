/*
 * Supplies the engine-specific pieces AbstractConditionCtrlExpander needs, all drawn from one
 * SReportViewEngine. The superclass gets the data service, its query factory and the catalog key,
 * and the overrides supply the universe, report, parameter descriptions, share info and raw data
 * query creators. Each getter reads the engine at call time rather than caching, so it returns
 * whatever the engine holds when called.
 */
package jet.rptservice.structurengine.engine;

import com.mirevo.api.objectmanager.CatalogKey;

import java.util.Hashtable;
import java.util.Map;

import jet.dataengine.api.expression.ConditionException;
import jet.dataservice.api.ShareInfo;
import jet.formula.ParamDesc;
import jet.ireport.conditional.ConditionalControlObject;
import jet.reportset.JetRptReport;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.RawDataQueryCreator;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.impl.AbstractConditionCtrlExpander;
import jet.universe.JetUUniverse;

/**
 *
 * 主体数据条件约束扩展器.
 *
 */
public class SEngineConditionCtrlExpander extends AbstractConditionCtrlExpander {
	/**
	 * 报表视图引擎.
	 */
	private SReportViewEngine viewEngine;

	/**
	 * 构造函数.
	 *
	 * @param viewEngine 报表视图引擎.
	 */
	public SEngineConditionCtrlExpander(SReportViewEngine viewEngine) {
		// Data service, query factory and catalog key all come from the report set engine, and the
		// last argument is passed as null.
		super(
			viewEngine.getRptSetEngine().getDataService(),
			viewEngine.getRptSetEngine().getDataService().getQueryFactory(),
			viewEngine.getRptSetEngine().getCatalogKey(),
			null);
		this.viewEngine = viewEngine;
	}

	/**
	 * 引擎环境条件约束下取得并处理原始数据查询创建器.
	 *
	 * @param ctrlObjName 被约束对象名称.
	 * @return 原始数据查询创建器, 无映射名称时为null.
	 */
	@Override
	protected RawDataQueryCreator getRawDataQueryCreator(String ctrlObjName) throws ConditionException,
			JRScheduleException {
		JetRptReport report = getReport();
		ConditionalControlObject ccObj = getConditionalControlObject(report, ctrlObjName);
		Hashtable<String, String> htMappingTable = getMappingNames(ccObj);
		SEngineRawDataQueryCreator rawDataQueryCreator = null;
		// A creator is built only when the conditional object has at least one mapping name, with
		// the mapped names passed in Hashtable order; otherwise null is returned.
		if (htMappingTable != null && !htMappingTable.isEmpty()) {
			rawDataQueryCreator = new SEngineRawDataQueryCreator(viewEngine, getDataSourceName(ccObj),
					getQueryName(ccObj), htMappingTable.values().toArray(new String[0]), getBLType(ccObj),
					getBLName(ccObj));
		}
		return rawDataQueryCreator;
	}

	/**
	 * 取得应用universe.
	 */
	@Override
	protected JetUUniverse getUniverse() {
		return viewEngine.getRptSetEngine().getUniverse();
	}

	/**
	 * 取得应用report.
	 */
	@Override
	protected JetRptReport getReport() {
		return viewEngine.getReportViewCenter().getOriReportView();
	}

	/**
	 * 取得ParamDescs.
	 */
	@Override
	protected ParamDesc[] getParamDescs() {
		SRptSetEngine rptSetEngine = viewEngine.getRptSetEngine();
		EngineEnv engineEnv = rptSetEngine.getEngineEnv();
		Map<String, ParamDesc> buf = engineEnv.getParamBuf();
		// A missing or empty parameter buffer gives null rather than an empty array.
		ParamDesc[] arrParamDesc = (buf == null || buf.isEmpty()) ? null : buf.values().toArray(
				new ParamDesc[0]);
		return arrParamDesc;
	}

	/**
	 * 取得对应的shareInfo.
	 * <P>当取不到时，取null.
	 */
	@Override
	protected ShareInfo getShareInfo(ConditionalControlObject ccObj) {
		ShareInfo shareInfo = null;
		int type = getBLType(ccObj);
		// Share info is built only for BL type 2, and any other type yields null; it joins the
		// environment's user, session and report ids with the catalog key, BL name, data source
		// and query name.
		if (type == 2) {
			String dsName = getDataSourceName(ccObj);
			String queryName = getQueryName(ccObj);
			String blName = getBLName(ccObj);
			SRptSetEngine rptSetEngine = viewEngine.getRptSetEngine();
			EngineEnv engineEnv = rptSetEngine.getEngineEnv();
			CatalogKey catalogKey = rptSetEngine.getCatalogKey();
			String userName = engineEnv.getUserName();
			String sessionId = engineEnv.getSessionId();
			String reportId = engineEnv.getReportId();
			shareInfo = new ShareInfo(catalogKey, userName, sessionId, reportId, blName, dsName, queryName);
		}
		return shareInfo;
	}

}
