/*
 * Builds the business scope that names in a report component resolve against, and looks up
 * business-logic nodes in such a scope. A scope pairs the report that owns a data container, chart
 * platform or map, as the basic component logic finds it, with that component's data set from
 * ReportTools. getBLNode then resolves a qualified name inside a scope. Where no node matches, it
 * throws a WRException carrying the business-view resource code instead of returning null. The
 * class keeps no state, so its methods can be called in any order.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.util.gmap.api.GeoProxy;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.DContainerInfo;
import com.mirevo.web.beans.DataSourceDef;
import com.mirevo.web.beans.FieldDataResult;
import com.mirevo.web.beans.GMapDataResult;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.beans.SecurityDef;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.webreport.service.AbstractEngine;

import java.util.Collection;
import java.util.Map;

import jet.dataservice.api.JDataService;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.GMapDataModel;
import jet.dataservice.api.adapter.ValuesDataModel;
import jet.formula.ParamDesc;
import jet.report.JetRptDataContainer;
import jet.report.chart.JetRptChartPlatform;
import jet.report.gmap.JetRptGMap;
import jet.report.onTheFlyFormula.Scope;
import jet.reportset.DataSet;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.structurengine.api.StructureJetEngine;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUDatabase;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;

/**
 * The web modules' way to the data side of a report: the resources (data sources, business views,
 * fields) a report or component uses, data container information, business scopes and field
 * values.
 */
public final class DataKit {

	/**
	 * The class has only static helpers, so the private constructor keeps it from being
	 * instantiated.
	 */
	private DataKit() {
	}

	/**
	 * The business scope of the component: the names of its report's data set.
	 */
	public static Scope buildBusinessScope(JetRptDataContainer dc) {
		// Both calls take the same container, so the scope's report and data set belong to the
		// component whose names are being resolved. Pairing the container with another component's
		// data set would resolve names against the wrong data.
		return new Scope(ObjectLogicFactory.getBasicComponentLogic().getIReportOf(dc), ReportTools.getDataSet(dc));
	}

	/**
	 * This overload pairs the scope the same way as the data-container one, for a chart platform.
	 * The three overloads differ only in the component type that getIReportOf and getDataSet
	 * receive.
	 */
	public static Scope buildBusinessScope(JetRptChartPlatform platform) {
		return new Scope(ObjectLogicFactory.getBasicComponentLogic().getIReportOf(platform), ReportTools.getDataSet(platform));
	}

	/**
	 * This overload pairs the scope the same way for a map component, using its owning report and
	 * its data set.
	 */
	public static Scope buildBusinessScope(JetRptGMap map) {
		return new Scope(ObjectLogicFactory.getBasicComponentLogic().getIReportOf(map), ReportTools.getDataSet(map));
	}

	/**
	 * Fills the atom's column metadata (SQL type, format) from the business logic node.
	 */
	public static void buildColMeta(Atom atom, JetUDatabase database, BLNode blNode) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Collection<String> getAllDataContainerNames(RptSetDirectInfo info, String sheetName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The scope's node of the qualified name; a name of no node in the scope (a query of no business view has none) is refused. */
	public static BLNode getBLNode(Scope scope, String qualifiedName) {
		// The lookup goes by the business-logic qualified name. A null result means the scope
		// holds no such node; the document's own comment gives a query with no business view as
		// one such case.
		BLNode node = scope.getBLNodeByBLQualifyName(qualifiedName);
		// A missing node becomes a WRException with DHTM_BVRESOURCE and the name in its message,
		// so callers never receive null. The method declares no throws clause, so WRException must
		// be unchecked, and the error travels up to whatever catches it.
		if (node == null)
			throw new WRException(com.mirevo.web.ErrorCodes.DHTM_BVRESOURCE, "Can not found business node: " + qualifiedName);
		// Reaching this line means the lookup succeeded, so the returned node is never null.
		return node;
	}

	public static BLNode getBLNode(String name, DataSet dataSet) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int getResourceType(BLNode blNode) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static ValuesDataModel getColumnValues(AbstractEngine engine, JDataService ds, WebReport wrpt,
			String subReport, String compName, AdapterInfo info) throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JNode getComponentUsedResource(JetUUniverse catalog, RptSetDirectInfo info, String subReport,
			String sheetName, String compName, UserInfo user) throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static DContainerInfo getDataContainerInfo(JetUUniverse catalog, RptSetDirectInfo info, String rptsetName,
			String sheetName, String compName, UserInfo user, Map<String, Map> env) throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Collection<DContainerInfo> getDataContainerInfos(JetUUniverse catalog, RptSetDirectInfo info,
			String rptsetName, String sheetName, UserInfo user, Map<String, Map> env) throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static IDynamicQueryInfo getDynamicQueryInfo(DataSourceDef dso, Map props) throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static FieldDataResult getParamFieldValue(String inst, WebReport wrpt, Map<String, ParamDesc> params)
			throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static FieldDataResult getSystemFieldValue(String inst, WebReport wrpt, String userName)
			throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static DContainerInfo getReportBodyDCInfo(WebReport wrpt, UserInfo user, StructureJetEngine engine)
			throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JNode getReportResource(JetUUniverse catalog, JetRptReport report, int dcType, UserInfo user)
			throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Collection<SecurityDef> getSecurityPolicies(JetUUniverse catalog, String ds) throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static GMapDataResult mergeGMapData(GMapDataModel data, GeoProxy proxy, Object options)
			throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}
}
