package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.DetailDef;
import com.mirevo.web.beans.FilterControlDef;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.LinkAnchorDef;
import com.mirevo.web.beans.LinkDef;
import com.mirevo.web.beans.PageDef;
import com.mirevo.web.beans.ParameterInfo;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ReportParameter;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.ParamValueDescImpl;
import com.mirevo.web.modules.component.service.ParameterFormEngine;
import com.mirevo.web.modules.component.service.StructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.webreport.service.AbstractEngine;
import com.mirevo.web.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import jet.dataservice.api.JDataService;
import jet.dataservice.api.adapter.chart.ConditionValueObject;
import jet.formula.ParamDesc;
import jet.lc.LCObject;
import jet.parameter.UserInput;
import jet.report.JetRptDataContainer;
import jet.report.JetLink;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.api.RptSetInfoFactory;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.impl.ExternalBLNodeInfo;

/**
 * The web modules' way to the report templates: parameters, page setup, links, filter controls
 * and the components of a report.
 */
public final class TemplateKit {

	/**
	 * The kinds of component that are data containers, for getMatchedParentComponent.
	 */
	public static final Class<?>[] DCs = { JetRptDataContainer.class };

	private TemplateKit() {
	}

	/**
	 * The object itself or its nearest ancestor below the report that is of one of the classes;
	 * null when there is none (or no classes are given).
	 */
	public static JetRptObject getMatchedParentComponent(JetRptObject o, Class<?>[] matches) {
		if (matches == null) {
			return null;
		}
		Object p = o;
		while (p instanceof JetRptObject && !(p instanceof JetRptReport)) {
			for (Class<?> c : matches) {
				if (c.isInstance(p)) {
					return (JetRptObject) p;
				}
			}
			p = ((JetRptObject) p).getParent();
		}
		return null;
	}

	/**
	 * A font size in points as report units (1/4800 inch; a point is 1/72 inch).
	 */
	public static int Point2Unit(int points) {
		return (int) Math.round(points * 4800.0 / 72.0);
	}

	/**
	 * A size in report units (1/4800 inch) as points, rounded.
	 */
	public static int Unit2Point(Integer units) {
		return (int) Math.round(units.intValue() * 72.0 / 4800.0);
	}

	public static PageDef buildPageDef(JetRptReport rpt, PageDef def) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static FilterControlInfo convertFilterControlDef(FilterControlDef def) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static FilterControlDef convertFilterControlInfo(FilterControlInfo info, JetRptReport rpt) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static LCObject convertRptSetToLC(JetRptReportSet rptset, Object catalog, Object options)
			throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String convertUserInputRealValue(UserInput input) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Map<Integer, ConditionValueObject> createChartConditionalControlObj(StructuredEngine engine,
			String compName) throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static ParameterFormEngine createParameterEngine(String[] targetReports, WebReport wrpt,
			AbstractEngine engine, JDataService ds) throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The parameter as the client sees it: name, prompt, data source, SQL type of its type, cascading levels, bound column. */
	public static ParameterInfo extractParameterInfo(ParamDesc desc) {
		return fillParameterInfo(new com.mirevo.web.beans.ParameterInfoImpl(desc.getName()), desc);
	}

	private static com.mirevo.web.beans.ParameterInfoImpl fillParameterInfo(com.mirevo.web.beans.ParameterInfoImpl info, ParamDesc desc) {
		info.setPromptText(desc.getPrompt());
		info.setDataSource(desc.getDataSource());
		info.setSqlType(com.mirevo.web.beans.ParameterInfoImpl.mapSqlType(desc.getType()));
		info.setIsCascading(desc.isCascading());
		info.setPrevCascadingName(desc.getPreviousLevel());
		info.setNextCascadingName(desc.getNextLevel());
		info.setBindColName(desc.getColumn());
		return info;
	}

	/** The parameter with its current values as the locale shows them. */
	public static ReportParameter makeReportParameter(ParamDesc desc, Locale locale) throws WRException {
		com.mirevo.web.beans.ReportParameterImpl p = (com.mirevo.web.beans.ReportParameterImpl) fillParameterInfo(new com.mirevo.web.beans.ReportParameterImpl(desc.getName()), desc);
		p.setCurrentValues(java.util.Arrays.asList(desc.isMultipleValue() ? desc.getMultiDisplayValue((jet.formula.fArray) desc.getValue(), locale)
				: new String[] { desc.getDisplayValue(desc.getValue(), locale) }));
		p.setIsAllSelected(desc.isAllSelected());
		p.setAllowAll(desc.isAllowAll());
		return p;
	}

	/** The parameters in the order they are set: each after those it refers to (ParameterTools.sort). */
	public static Collection<ParamDesc> sortParamDescs(Collection<ParamDesc> params) {
		return params == null ? null : java.util.Arrays.asList(jet.rptservice.util.ParameterTools.getInstance().sort(params.toArray(new ParamDesc[params.size()])));
	}

	/** The parameters that refer to the parameter. */
	public static Vector getReferedBy(ParamDesc desc) {
		return desc.getReferedBy();
	}

	/** The values as plain user inputs (as jet.rptservice.impl.ParameterValueDescImpl takes them), no time baseline. */
	public static ParamValueDescImpl getParamValueDesc(String[] values) {
		ParamValueDescImpl pv = new ParamValueDescImpl();
		for (String v : values)
			pv.addUserInputValue(new jet.rptservice.impl.UserInputImpl(v));
		return pv;
	}

	public static Set<String> getAllDataSourceNames(JetRptReportSet rptset) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static LinkAnchorDef getCrosstabLinkAnchorDef(JetRptField field) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static DetailDef getDetailDef(ReportInfoImpl info, JetRptObject comp, DetailDef def) throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static LinkDef getLinkDef(ReportInfoImpl info, JetRptObject comp, Object options, int... axis)
			throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static List<ExternalBLNodeInfo> getExternalBLNodeInfos(LCSetEngineImpl lse, LCEngineImpl le)
			throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The columns the field's link passes on; none when the field has no link.
	 */
	public static List<Pair> getLinkColumnNames(JetRptField field, JNodeImpl.ResourceMap resNodeMap) {
		JetLink link = field.getLinkProperty();
		if (link == null || link.isEmpty()) {
			return new ArrayList<Pair>();
		}
		throw new UnsupportedOperationException("not written yet");
	}

	public static RptSetDirectInfo getRptSetDirectInfo(JetRptReportSet rptset) {
		try {
			return RptSetInfoFactory.createRptSetDirectInfo(rptset);
		} catch (JRScheduleException e) {
			throw new WRException(327682, e);
		}
	}

	/** Whether the object is a data container of the gadget, one a dashboard's filter control may control. */
	public static boolean isDashboardDC(JetRptObject o) {
		return o instanceof JetRptDataContainer;
	}

	/**
	 * Whether the component inst of the report has the property and it may be set (its edit flag
	 * neither 0 nor 3, as API.validateProp reads it).
	 */
	public static boolean validateProperty(String name, String inst, JetRptReport rpt) {
		jet.controls.JetObject o = inst == null ? null : rpt.nameToObject(inst);
		jet.controls.JetProperty p = o == null ? null : o.nameToProperty(name);
		return p != null && p.getEditFlag() != 0 && p.getEditFlag() != 3;
	}
}
