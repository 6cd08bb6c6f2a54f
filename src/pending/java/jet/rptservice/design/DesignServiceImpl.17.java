package jet.rptservice.design;

import chart.ChartDefinition;
import com.mirevo.util.JRLog;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.controls.JetObject;
import jet.dataengine.api.Group;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.convert.CvIExpression;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectLogic.JetFilterExpressionToolKit;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUDatabase;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUQueriable;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.MeasureInfo;

/**
 * Implements DesignService by collecting the resource names used by report components and
 * answering design-time questions about a report view. The private name collectors read one
 * Hashtable of component properties, each under its own key, and return a Vector of names.
 */
public class DesignServiceImpl implements DesignService {

	/***************************************************************************
	 * 
	 * Methods for getting resource list
	 * 
	 **************************************************************************/

	private Vector getMappingNamesInProps(Hashtable props) {
		// Takes the mapped name of each property whose mark is TRUE: plain marks first, then
		// render marks. Each key is looked up in its own properties table. Every mark value must
		// be a non-null Boolean. Duplicates are kept.
		Hashtable properties = (Hashtable) props.get("properties");
		Hashtable marks = (Hashtable) props.get("marks");
		Hashtable render_properties = (Hashtable) props.get("render_properties");
		Hashtable render_marks = (Hashtable) props.get("render_marks");
		Vector names = new Vector();
		if (marks != null) {
			Enumeration e = marks.keys();
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();
				Boolean value = (Boolean) marks.get(key);
				if (value.booleanValue())
					names.addElement(properties.get(key));
			}
		}
		if (render_marks != null) {
			Enumeration e = render_marks.keys();
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();
				Boolean value = (Boolean) render_marks.get(key);
				if (value.booleanValue())
					names.addElement(render_properties.get(key));
			}
		}
		return names;
	}

	private Vector getMappingNamesInBrowseFilter(JetRptReport view,
			Hashtable props) {
		// The component's dataset is passed to the resource lookup, so names resolve against that
		// dataset. A missing expression or one that fails conversion gives an empty list, not an
		// error.
		String compName = (String) props.get("comp_name");
		JetRptObject comp = (JetRptObject) view.nameToObject(compName);
		JetRptDataSet dataset = (JetRptDataSet) ReportTools.getDataSet(comp);
		IExpression exp = (IExpression) props.get("filter_expression");
		if (exp != null) {
			CvIExpression cv = new CvIExpression();
			JetFilterExpression jetExp = null;
			try {
				jetExp = cv.cvIExpresstion(exp);
			} catch (ConditionException e) {
				return new Vector();
			}
			List names = JetFilterExpressionToolKit.getFilterResourceList(
					dataset, jetExp);
			return new Vector(names);
		}
		return new Vector();
	}

	private Vector getNamesInExpInfo(Hashtable props) {
		// Empty is returned when there is no pre-expression info, it holds no expression, or
		// conversion fails. No dataset is passed to the lookup here.
		IExpressionInfo expInfo = (IExpressionInfo) props.get("pre_expression");
		if (expInfo == null) {
			return new Vector();
		}

		// change to jet expression
		IExpression exp = expInfo.getIExp();
		if (exp != null) {
			CvIExpression cv = new CvIExpression();
			JetFilterExpression jetExp = null;
			try {
				jetExp = cv.cvIExpresstion(exp);
			} catch (ConditionException e) {
				return new Vector();
			}
			List names = JetFilterExpressionToolKit.getFilterResourceList(
					null, jetExp);
			return new Vector(names);
		}
		return new Vector();
	}

	private Vector getNamesOfDrillTo(Hashtable props) {
		// Always one element, which is null when "drill_destination" is absent.
		String drillDestName = (String) props.get("drill_destination");
		Vector names = new Vector();
		names.add(drillDestName);
		return names;
	}

	private Vector getNamesOfInsertDbs(Hashtable props) {
		// Requires "field_names" to be set. getNamesOfInsertTCols is the form that accepts its
		// absence.
		String[] fieldNames = (String[]) (String[]) props.get("field_names");
		Vector names = new Vector();
		for (int i = 0; i < fieldNames.length; i++) {
			names.add(fieldNames[i]);
		}
		return names;
	}

	private Vector getMappingNamesOfSortByOther(Hashtable props) {
		// The mapping name is returned only when "is_asc" is a valid boolean string. Otherwise the
		// result is empty.
		String mappingName = (String) props.get("mapping_name");

		String isAsc = (String) props.get("is_asc");

		Vector names = new Vector();

		if (Tools.isValidBooleanStr(isAsc))
			names.add(mappingName);
		return names;
	}

	private Vector getNamesOfBindTableData(Hashtable props) {
		String fieldName = (String) props.get("field_name");
		Vector names = new Vector();
		names.add(fieldName);
		return names;
	}

	private Vector getNamesOfInsertTCols(Hashtable props) {
		String[] fieldNames = (String[]) (String[]) props.get("field_names");
		Vector names = new Vector();
		if (fieldNames == null)
			return names;
		for (int i = 0; i < fieldNames.length; i++) {
			names.add(fieldNames[i]);
		}
		return names;
	}

	private Vector getNamesOfMeasure(Hashtable props) {
		// Requires "measure_name" to be set.
		String[] measureName = (String[]) (String[]) props.get("measure_name");
		Vector names = new Vector();
		for (int i = 0; i < measureName.length; i++) {
			names.add(measureName[i]);
		}
		return names;
	}

	private Vector getNamesOfDimension(Hashtable props) {
		// Requires "dimension_names" to be set.
		String[] dimensionNames = (String[]) (String[]) props
				.get("dimension_names");
		Vector names = new Vector();
		for (int i = 0; i < dimensionNames.length; i++) {
			names.add(dimensionNames[i]);
		}
		return names;
	}

	private Vector getNamesOfInsertGroup(Hashtable props) {
		String groupByName = (String) props.get("group_name");
		Vector names = new Vector();
		names.add(groupByName);
		return names;
	}

	private Vector getNamesOfTableInfo(Hashtable props) {
		TableInfo tableInfo = (TableInfo) props.get("table_infomation");
		Vector fldInfos = getDisplayFldInfos(tableInfo);
		return getFldNames(fldInfos);
	}

	private Vector getFldNames(Vector disFldInfos) {
		// A non-blank business-logic name replaces the field name. The first occurrence is kept
		// and order is preserved. Example: ("Sales", bl " ") and ("Sales", bl "Revenue") give
		// ["Sales", "Revenue"].
		Vector names = new Vector();
		for (int i = 0; i < disFldInfos.size(); i++) {
			DisplayFieldInfo fldInfo = (DisplayFieldInfo) disFldInfos
					.elementAt(i);
			String name = fldInfo.getFieldName();
			String blName = fldInfo.getBLName();
			if (blName != null && blName.trim().length() > 0)
				name = blName;

			if (!names.contains(name))
				names.add(name);
		}
		return names;
	}

	private Vector getDisplayFldInfos(Object info) {
		// A TableInfo has a single header and footer, while a SectionObjectInfo has lists of them.
		// Order is headers, then footers, then children. Any other type, including null, gives an
		// empty Vector.
		TableInfo tInfo = null;
		SectionObjectInfo secInfo = null;
		Vector fldInfos = new Vector();
		Vector children = null;

		if (info instanceof TableInfo) {
			tInfo = (TableInfo) info;
			HeaderInfo hInfo = tInfo.getHeaderInfo();
			FooterInfo fInfo = tInfo.getFooterInfo();
			if (hInfo != null)
				fldInfos.addAll(hInfo.getDisplayInfos());
			if (fInfo != null)
				fldInfos.addAll(fInfo.getDisplayInfos());
			children = tInfo.getChildren();
		} else if (info instanceof SectionObjectInfo) {
			secInfo = (SectionObjectInfo) info;
			Vector hInfos = secInfo.getHeaderInfos();
			Vector fInfos = secInfo.getFooterInfos();
			if (hInfos != null) {
				for (int i = 0; i < hInfos.size(); i++) {
					HeaderInfo hInfo = (HeaderInfo) hInfos.elementAt(i);
					fldInfos.addAll(hInfo.getDisplayInfos());
				}
			}
			if (fInfos != null) {
				for (int i = 0; i < fInfos.size(); i++) {
					FooterInfo fInfo = (FooterInfo) fInfos.elementAt(i);
					fldInfos.addAll(fInfo.getDisplayInfos());
				}
			}
			children = secInfo.getChildren();
		}

		getDisplayFldInfosInChildren(children, fldInfos);
		return fldInfos;
	}

	private void getDisplayFldInfosInChildren(Vector children, Vector fldInfos) {
		// Recurses through nested groups, adding each group's field info before its children's.
		// Child types other than header, footer, detail and group are ignored.
		if (children == null)
			return;
		for (int i = 0; i < children.size(); i++) {
			Object o = children.elementAt(i);
			if (o instanceof HeaderInfo) {
				fldInfos.addAll(((HeaderInfo) o).getDisplayInfos());
			} else if (o instanceof FooterInfo) {
				fldInfos.addAll(((FooterInfo) o).getDisplayInfos());
			} else if (o instanceof DetailInfo) {
				fldInfos.addAll(((DetailInfo) o).getDisplayInfos());
			} else if (o instanceof jet.reportLogic.objectInfo.GroupInfo) {
				jet.reportLogic.objectInfo.GroupInfo gpInfo = (jet.reportLogic.objectInfo.GroupInfo) o;
				fldInfos.add(gpInfo.getGroupFieldInfo());
				getDisplayFldInfosInChildren(gpInfo.getChildren(), fldInfos);
			}
		}
	}

	private Vector getNamesOfSectionObjInfo(Hashtable props) {
		SectionObjectInfo secInfo = (SectionObjectInfo) props
				.get("sectionobject_infomation");
		Vector fldInfos = getDisplayFldInfos(secInfo);
		return getFldNames(fldInfos);
	}

	private Vector getNamesOfCrosstabInfo(Hashtable props) {
		// Names are taken from column headers, then row headers, then summaries, deduplicated
		// across all three. Summaries use their relative field. A non-blank business-logic column
		// name always wins.
		Vector names = new Vector();
		CrosstableInfo info = (CrosstableInfo) props.get("crosstab_infomation");
		Vector clmInfos = info.getColumnFldInfos();
		for (int i = 0; i < clmInfos.size(); i++) {
			CTHdFldInfo fld = (CTHdFldInfo) clmInfos.elementAt(i);
			String name = fld.get_fldname();
			String blClName = fld.get_blColumnName();
			if (blClName != null && blClName.trim().length() > 0)
				name = blClName;

			if (!names.contains(name))
				names.add(name);
		}

		Vector rowInfos = info.getRowFldInfos();
		for (int i = 0; i < rowInfos.size(); i++) {
			CTHdFldInfo fld = (CTHdFldInfo) rowInfos.elementAt(i);
			String name = fld.get_fldname();
			String blClName = fld.get_blColumnName();
			if (blClName != null && blClName.trim().length() > 0)
				name = blClName;

			if (!names.contains(name))
				names.add(name);
		}

		Vector sufFlds = info.getSummaryFldInfos();
		for (int i = 0; i < sufFlds.size(); i++) {
			CTSumFldInfo sumFld = (CTSumFldInfo) sufFlds.elementAt(i);
			String name = sumFld.get_relativeField();
			String blClName = sumFld.get_blColumnName();
			if (blClName != null && blClName.trim().length() > 0)
				name = blClName;

			if (!names.contains(name))
				names.add(name);
		}
		return names;
	}

	private Vector getNamesOfChartInfo(Hashtable props) {
		ChartDefinition def = (ChartDefinition) props.get("chart_infomation");
		return getNamesOfChartDef(def);
	}

	private Vector getNamesOfChartDef(ChartDefinition def) {
		// A null category or series is skipped, but the indexed value array must be non-null.
		// Unlike the table and crosstab collectors, this does not deduplicate.
		Vector names = new Vector();
		String category = def.getCategory();
		if (category != null)
			names.add(category);

		String series = def.getSeries();
		if (series != null)
			names.add(series);

		String[] values = def.getIndexedValueNames();
		for (int i = 0; i < values.length; i++)
			names.add(values[i]);

		return names;
	}

	/***************************************************************************
	 * 
	 * Methods for getting resource name info
	 * 
	 **************************************************************************/

	@Override
	public int getDataSqlType(String rptSetId, String rptName,
			String engineKeyword, String blName, BLNode node, JBusinessLogic bl)
			throws JRScheduleException {
		// Resolves the main view, then the engine-specific view. Dataset and query names come from
		// the business logic's query. Both lookups run before the node type is checked, and a node
		// that is not a DataElementInfo returns -1.
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
				engineKeyword);

		JRptSetEngine setengine = viewCenter.getRptCenter().getRptSetCenter()
				.getRptSetEngine();
		JetUUniverse univ = setengine.getUniverse();

		JetObject tQuery = bl.getQuery();
		String dsName = ((JetUDatabase) ObjectLogicFactory.getDataSetLogic()
				.getDatabase((JetUQueriable) tQuery)).name.get();
		String queryName = ObjectLogicFactory.getDataSetLogic().getQueryName(
				(JetUQueriable) tQuery);

		if (node instanceof DataElementInfo) {
			Scope scope = new Scope(viewCenter.getReportView(), univ, dsName,
					queryName, blName);
			return ObjectLogicFactory.getDataSetLogic().getDataSqlType(univ,
					scope, (DataElementInfo) node);
		}
		return -1;
	}

	/***************************************************************************
	 * 
	 * Check whether data container has record in details part
	 * 
	 **************************************************************************/
	@Override
	public boolean isNoRecordForDetailDataContainer(String rptSetId,
			String rptName) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6,
					"DesignServiceImpl.isNoRecordForDetailDataContainer()..., rptSetId: "
							+ rptSetId + " rptName: " + rptName);
		}
		JRptSetEngine rptSetEngine = getRptSetEngine(rptSetId);
		if (rptSetEngine == null) {
			JRSInvalidParameterException e = new JRSInvalidParameterException(
					250001, new String[] { rptSetId }, null);
			throw e;
		}

		if (rptSetEngine.getType() != 2) {
			String msg = null;
			if (rptSetEngine.getType() == 0)
				msg = "normal";
			else if (rptSetEngine.getType() == 1)
				msg = "link";
			else
				msg = "unknown";
			new JRSInvalidParameterException(250029, new String[] { msg }, null);
		}

		ReportViewCenter viewCenter = getRptViewCenter(rptSetId, rptName);
		if (viewCenter == null)
			throw new JRSInvalidParameterException(250002,
					new String[] { rptName }, null);

		MasterDetailInfo info = viewCenter.getMasterDetailInfo();
		if (info == null) {
			Tools.logTrace(6, "no mster detail info, return true");
			return false;
		}

		String[] dcNames = getTargetComponentNames(info);
		if (dcNames == null || dcNames.length == 0) {
			Tools.logTrace(6, "no target component, return false");
			return false;
		}

		JReportEngine viewEngine = viewCenter.getReportViewEngine();

		// Group trees can only be read after the engine has produced data. An on-demand report
		// renders just page 1, while others wait for the whole run to finish.
		if (rptSetEngine.isOnDemandReport()) {
			JCommunicator comm = (JCommunicator) viewEngine.getCommunicator();
			try {
				comm.getOnDemandPage(1);
			} catch (JRStopEngineException e) {
				throw new JRScheduleException(e);
			}
		} else {
			viewEngine.waitFinished();
		}

		boolean hasGroup = false;
		// Returns false as soon as any group tree of any target container has a record. hasGroup
		// becomes true for a container with query ids even if all its trees are empty or fail.
		for (int i = 0; i < dcNames.length; i++) {
			JetRptDataContainer dc = (JetRptDataContainer) viewEngine
					.getReport().nameToObject(dcNames[i]);
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "check data container " + dc);
			}
			List queryIds = viewEngine.getCurQueryIds(dc);
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "query ids: " + queryIds);
			}

			if (queryIds == null || queryIds.isEmpty()) {
				continue;
			}
			hasGroup = true;
			for (int j = 0; j < queryIds.size(); j++) {
				Group g = null;
				try {
					// Trees are fetched by position in the query id list. A tree stopped by the
					// engine is logged and skipped, not counted as having records.
					g = viewEngine.getGroupTree(dc, j);
				} catch (JRStopEngineException e) {
					Tools.logTrace(5, e);
					continue;
				}
				if (JRLog.isTrace(6)) {
					JRLog.trace(6, "check group tree: " + g);
				}
				if (g != null && !g.isNoRecord()) {
					if (JRLog.isTrace(6)) {
						JRLog.trace(
								6,
								"End of DesignServiceImpl.isNoRecordForDetailDataContainer(), component "
										+ dcNames[i]
										+ " has record, return false.");
					}
					return false;
				}
			}
		}
		JCommunicator comm = (JCommunicator) viewEngine.getCommunicator();
		// A report that is not on-demand always returns true here. An on-demand report returns
		// true only once its engine has finished or some container had query ids. One with only
		// its first page generated and no group yet returns false.
		boolean ret = !rptSetEngine.isOnDemandReport()
				|| comm.isEngineFinished() || hasGroup;
		if (JRLog.isTrace(6)) {
			JRLog.trace(6,
					"End of DesignServiceImpl.isNoRecordForDetailDataContainer(), return "
							+ ret);
		}
		return ret;
	}

	/***************************************************************************
	 * 
	 * get prefilter IExpression of data container
	 * 
	 **************************************************************************/
	@Override
	public IExpressionInfo getPreFilter(String rptSetId, String rptName,
			String compName, String engineKeyword) throws JRScheduleException {
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
				engineKeyword);
		JetRptReport view = viewCenter.getReportView();
		// Throws for a component that is not a data container. A container without a dataset
		// yields null.
		JetObject comp = view.nameToObject(compName);
		if (!(comp instanceof JetRptDataContainer))
			throw new JRSInvalidParameterException(250004,
					new String[] { compName }, null);

		DataSet dataset = ReportTools.getDataSet((JetRptObject) comp);
		if (dataset == null)
			return null;
		IExpressionInfo tExpInfo = null;
		try {
			tExpInfo = dataset.getPreIExpressionWithName(false);
		} catch (ConditionException e) {
			throw new JRScheduleException(e);
		}
		return tExpInfo;
	}

	private void setSpecialFieldNameInfo(ResourceListInfo info) {
		// Display name, name and mapping name are all the same literal.
		ResourceNameInfo nameInfo = new ResourceNameInfo(
				ResourceNameInfo.SPECIALFIELD);
		nameInfo.setDisplayName("username");
		String tName = "username";
		nameInfo.setName(tName);
		tName = "username";
		nameInfo.setMappingName(tName);
		info.addSpecialFiedls(nameInfo);
	}

	private ResourceNameInfo getParameterNameInfo(JetUParameter para) {
		// A parameter is identified by its column descriptor's column name and SQL type.
		ResourceNameInfo nameInfo = new ResourceNameInfo(
				ResourceNameInfo.PARAMETER);
		nameInfo.setSqlType(para.getColDesc().getSqlType());
		String tMappingName = para.getColDesc().getColName();
		nameInfo.setMappingName(tMappingName);

		return nameInfo;
	}

	private ResourceNameInfo getResourceNameInfo(JetUUniverse unv,
			String dsName, String queryName, DataElementInfo node,
			int resourceType) {
		// Returns null when the mapping name does not resolve in the universe for this dataset and
		// query.
		ResourceNameInfo nameInfo = new ResourceNameInfo(resourceType);
		nameInfo.setBlColumnName(node.getBLQualifyName());
		nameInfo.setBlDisplayName(node.getDisplayName());
		String tMappingName = node.getRefMappingName();
		nameInfo.setMappingName(tMappingName);
		nameInfo.setNode(node);
		JetUResourceEntity en = unv.getResourceByName(dsName, queryName,
				tMappingName);
		if (en == null)
			return null;
		if (en instanceof JetUFormula) {
			int type = ReportTools.getFormulaType(unv, dsName,
					(JetUFormula) en);
			// Only these two formula types are accepted. Any other formula yields null.
			if (type == 104 || type == 100) {
				nameInfo.setBasedOnFormula(true);
			} else
				return null;
		}
		// The base SQL type keeps the resource's own type. For a measure, the reported type
		// becomes the aggregate function's result type, and the function name also drives the
		// format lookup.
		int sqlType = getDataSqlType(en);
		String funcStr = null;
		nameInfo.setBaseSqlType(sqlType);
		if (node instanceof MeasureInfo) {
			sqlType = ObjectLogicFactory.getDataSetLogic().getFuncSqlType(
					((MeasureInfo) node).getAggFunction(), sqlType);
			funcStr = ((MeasureInfo) node).getAggFunction();
		}

		nameInfo.setSqlType(sqlType);

		List format = ObjectLogicFactory.getDataSetLogic().getDataFormat(unv,
				dsName, queryName, funcStr, tMappingName);
		nameInfo.setDataFormat(format);

		return nameInfo;
	}

	@Override
	public boolean canDoPreFilter(String rptSetId, String rptName,
			String compName, String engineKeyword)
			throws JRScheduleException {
		// Checks only the component type. Unlike getPreFilter it does not look for a dataset, so
		// true does not guarantee a non-null prefilter.
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
				engineKeyword);
		JetRptReport view = viewCenter.getReportView();
		JetObject comp = view.nameToObject(compName);
		if (!(comp instanceof JetRptDataContainer))
			return false;

		return true;
	}
}
