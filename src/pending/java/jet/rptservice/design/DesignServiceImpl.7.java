package jet.rptservice.design;
import com.mirevo.util.JRLog;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.bean.JREngine;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.report.JRUnSupportedSpecialTypeException;
import jet.report.JetRptCTAggField;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptParameterField;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSortContainer;
import jet.report.JetRptSystemField;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRSReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.pub.MappingFieldContainer;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.ReportFormat;

public class DesignServiceImpl implements DesignService {
	// JREngine per report set id
	private Hashtable<String, JREngine> htEngine = new Hashtable<String, JREngine>();
	/**
	 * Unlike getMappingNamesInComponent, this skips binary and array fields and can append the
	 * data set's summary names.
	 */
	public String[] getMappingNamesInComponentForFilter(String rptSetId,
			String rptName, String compName, boolean includeSummary,String engineKeyword) throws JRScheduleException {
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,engineKeyword);
		JetObject obj = viewCenter.getReportView().nameToObject(compName);
		// Components without browse support give an empty array, not an exception.
		if(!ReportTools.supportBrowseAction(obj)) {
			if (JRLog.isTrace(5)){
				JRLog.trace(5, "can't get mapping in component, object: " + obj);
			}
			return new String[]{};
		}
		MappingFieldContainer mfc = viewCenter.getMappingFieldContainer(compName);
		if(mfc == null) {
			return new String[]{};
		}
		DataSet dataset = ReportTools.getDataSet((JetRptObject) viewCenter.getReportView().nameToObject(compName));
		String[] dbMappingNames = (String[])mfc.getDbFieldNames().toArray(new String[]{});
		String[] formulaMappingNames = (String[])mfc.getFormulaNames(0).toArray(new String[]{});
		Vector v = new Vector();
		if(dbMappingNames != null) {
			for(int i = 0; i < dbMappingNames.length; i ++) {
				addNecessaryRes(v, dataset, dbMappingNames[i],true);
			}
		}
		if(formulaMappingNames != null) {
			for(int i = 0; i < formulaMappingNames.length; i ++) {
				addNecessaryRes(v, dataset, formulaMappingNames[i],true);
			}
		}
		if(includeSummary) {
			// When summaries are requested, the component's data set must be null or a
			// JetRptDataSet, or this cast fails.
			Hashtable sumNames = getAllSummary((JetRptDataSet) dataset);
			Enumeration keys = sumNames.keys();
			while(keys.hasMoreElements()) {
				v.add(keys.nextElement());
			}
		}
		// Order is DB mappings, then formulas, then summaries in Hashtable enumeration order,
		// which is unspecified.
		return (String[]) v.toArray(new String[] {});
	}

	/**
	 * Adds mappingName only when the data set resolves it. Media fields are never added,
	 * non-entity resources always are, and skipData also drops what isSkipData rejects. A null
	 * data set adds nothing.
	 */
	private void addNecessaryRes(Vector ret, DataSet dataset, String mappingName,boolean skipData) {
		if(dataset == null) {
			return;
		}
		Object res = dataset.getResourceByName(mappingName);
		if(res != null) {
			if(res instanceof JetUResourceEntity) {
				if(((JetUResourceEntity)res).isMediaField() == false) {
					if(skipData && isSkipData((JetUResourceEntity)res))
						return;
					ret.addElement(mappingName);
				}
			} else {
				ret.addElement(mappingName);
			}
		}
	}
	private boolean isSkipData(JetUResourceEntity en) {
		// Entities without a column descriptor, or whose descriptor is an array, are always
		// skipped, whatever their SQL type.
		if(en.getColDesc() == null || en.getColDesc().isArray()) {
			return true;
		}
		// -1 matches none of the binary types below, so a scalar entity that is not a DB field,
		// parameter or formula is kept.
		int dataType = -1;
		if(en instanceof JetUDBField){
			dataType = ((JetUDBField) en).getSqlType();
		}else if(en instanceof JetUParameter) {
			dataType = ((JetUParameter) en).getValue().getSqlType();
		}else if(en instanceof JetUFormula) {
			dataType = ((JetUFormula) en).getSqlType();
		}
		// Large-object and binary SQL types are dropped from filter candidates, as are entities
		// whose type stays -1 only if they hit the checks above.
		if(dataType == Types.CLOB || dataType == Types.BLOB || dataType == Types.LONGVARBINARY || dataType == Types.BINARY || dataType == Types.VARBINARY)
			return true;
		return false;
	}
	/**
	 * Same lookup as the filter variant, but binary and array fields are kept and no summaries are
	 * added.
	 */
	public String[] getMappingNamesInComponent(String rptSetId,
			String rptName, String compName,String engineKeyword) throws JRScheduleException {
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,engineKeyword);
		JetObject obj = viewCenter.getReportView().nameToObject(compName);
		if(!ReportTools.supportBrowseAction(obj)) {
			if (JRLog.isTrace(5)){
				JRLog.trace(5, "can't get mapping in component, object: " + obj);
			}
			return new String[]{};
		}
		MappingFieldContainer mfc = viewCenter.getMappingFieldContainer(compName);
		if(mfc == null) {
			return new String[]{};
		}
		DataSet dataset = ReportTools.getDataSet((JetRptObject) viewCenter.getReportView().nameToObject(compName));
		String[] dbMappingNames = (String[])mfc.getDbFieldNames().toArray(new String[]{});
		String[] formulaMappingNames = (String[])mfc.getFormulaNames(0).toArray(new String[]{});
		Vector v = new Vector();
		if(dbMappingNames != null) {
			for(int i = 0; i < dbMappingNames.length; i ++) {
				addNecessaryRes(v, dataset, dbMappingNames[i],false);
			}
		}
		if(formulaMappingNames != null) {
			for(int i = 0; i < formulaMappingNames.length; i ++) {
				addNecessaryRes(v, dataset, formulaMappingNames[i],false);
			}
		}

		return (String[]) v.toArray(new String[] {});
	}
	
	/**
	 * The match ignores case. An unknown data set name gives false.
	 */
	public boolean isDbFiled(String rptSetId, String dataSetName, String mappingName) {
		JRptSetEngine rptSetEngine = getRptSetEngine(rptSetId);
		DataSetCenter dataSetCenter = rptSetEngine.getReportSetCenter().getDataSetCenter(dataSetName);
		if(dataSetCenter == null) {
			return false;
		}
		String[] dbMappingNames = dataSetCenter.getMappingNames(0);
		if(dbMappingNames != null) {
			for(int i = 0; i < dbMappingNames.length; i ++) {
				if(mappingName.equalsIgnoreCase(dbMappingNames[i])) {
					return true;
				}
			}
		}
		return false;
	}
	public boolean isFormula(String rptSetId, String dataSetName, String mappingName) {
		JRptSetEngine rptSetEngine = getRptSetEngine(rptSetId);
		DataSetCenter dataSetCenter = rptSetEngine.getReportSetCenter().getDataSetCenter(dataSetName);
		if(dataSetCenter == null) {
			return false;
		}
		String[] formulaMappingNames = dataSetCenter.getMappingNames(2);
		if(formulaMappingNames != null) {
			for(int i = 0; i < formulaMappingNames.length; i ++) {
				if(mappingName.equalsIgnoreCase(formulaMappingNames[i])) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Works on the report set's current report and that report's current view, not on a
	 * caller-chosen report. Any component that is not a group panel gives an empty array.
	 */
	public String[] getAvailableSumNamesForGroup(String rptSetId, String dataSetName, String compName) {
		JRptSetEngine rptSetEngine = getRptSetEngine(rptSetId);
		DataSetCenter dataSetCenter = rptSetEngine.getReportSetCenter().getDataSetCenter(dataSetName);
		if(dataSetCenter == null) {
			return new String[]{};
		}
		JetRptReportSet rptSet = rptSetEngine.getReportSet();
		String rptName = rptSet.getCurReportId();
		JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptName);
		String viewName = rptEngine.getReport().getCurViewName();
		ReportViewCenter viewCenter = rptEngine.getReportCenter().getReportViewCenter(viewName);
		JetRptObject o = (JetRptObject) viewCenter.getReportView().nameToObject(compName);
		Hashtable sumNames = getAllSummary(dataSetCenter.getDataSet());
		if(o instanceof JetRptGroupPanel) {
			return getAvailableSumNamesForGroup((JetRptGroupPanel) o, sumNames);
		}
		return new String[]{};
	}
	public String[] getAllSumMappingName(String rptSetId, String rptName, String dataSetName, String engineKeyword) throws JRSInvalidParameterException {
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,engineKeyword);
		DataSetCenter dataSetCenter = viewCenter.getReportViewEngine().getReportSetCenter().getDataSetCenter(dataSetName);
		if(dataSetCenter == null) {
			return new String[]{};
		}
		Hashtable sumNames = getAllSummary(dataSetCenter.getDataSet());
		return getAllSumMappingName(sumNames);
	}
	private String[] getAllSumMappingName(Hashtable names) {
		Vector ret = new Vector();
		// Result order follows Hashtable enumeration and is unspecified.
		Enumeration keys = names.keys();
		while(keys.hasMoreElements()) {
			ret.add(keys.nextElement());
		}
		return (String[]) ret.toArray(new String[]{});
	}
	private String[] getAvailableSumNamesForGroup(JetRptGroupPanel group, Hashtable names) {
		Vector ret = new Vector();
		Enumeration keys = names.keys();
		while(keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			JetUSummary sum = (JetUSummary) names.get(key);
			String breakFld = sum.getGroupByFld().toUpperCase();
			// A summary is offered for this group when it has no break field, or when its
			// upper-cased break field equals the group's groupBy value exactly; a groupBy held in
			// another case never matches.
			if (breakFld == null || breakFld.trim().length() == 0 || breakFld.equals(group.groupBy.get())) {
				ret.add(key);
			}
		}
		return (String[]) ret.toArray(new String[]{});
	}
	/**
	 * Keyed by upper-cased resource name, so two summaries differing only in case collapse to the
	 * later one. A null data set or universe gives an empty table.
	 */
	private Hashtable getAllSummary(JetRptDataSet dataSet) {
		if(dataSet == null) {
			return new Hashtable();
		}
		Hashtable ret = new Hashtable();
		String dataSourceName = dataSet.getDataSourceName();
		String queryName = dataSet.getQueryName();
		JetUUniverse universe = dataSet.getCurrentUniverse();
		if(universe == null) {
			return new Hashtable();
		}
		Vector vecAvailableColumns = universe.getAvailableResourceEntitys(dataSourceName, queryName);
		int iSize = vecAvailableColumns.size();
		for(int i=0; i<iSize; i++){
			JetUResourceEntity re = (JetUResourceEntity) vecAvailableColumns.elementAt(i);
			if(re instanceof JetUSummary) {
				ret.put(re.getResourceNameInUpperCase(), re);
			}
		}
		return ret;
	}
	/**
	 * Collects the column name of every DB field nested anywhere under the section, in first-seen
	 * order without duplicates. Names keep their stored case. A name that is not a section raises
	 * the invalid-parameter exception.
	 */
	public Vector getBrowseSortRange(String rptSetId, String rptName, String engineKeyword, String sectionName) throws JRScheduleException {
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,engineKeyword);
		JetRptReport view = viewCenter.getReportView();
		JetObject comp = view.nameToObject(sectionName);
		if(!(comp instanceof JetRptSectionObject)) {
			throw new JRSInvalidParameterException(250001, new String []{sectionName},null) ;
		}
		Vector dbs = new Vector();	
		Vector names = new Vector();
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(comp, JetRptDBField.class, dbs);
		for(int i = 0; i < dbs.size(); i ++) {
			String name = ((JetRptDBField) dbs.elementAt(i)).columnName.get();
			if(!names.contains(name))
				names.add(name);
		}
		return names;
	}
	public Vector getBrowseSortByOtherRange(String rptSetId, String rptName, String engineKeyword,
			String groupPanelName) throws JRScheduleException {
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,engineKeyword);
		JetRptReport view = viewCenter.getReportView();
		JetObject object = view.nameToObject(groupPanelName);
		JetRptGroupPanel group = null;
		Vector names = new Vector();
		// Only a group panel that is not the report panel is accepted; anything else raises the
		// invalid-parameter exception.
		if (object instanceof JetRptGroupPanel && !(object instanceof JetRptReportPanel)) {
			group = (JetRptGroupPanel) object;
		}else{
			throw new JRSInvalidParameterException(250001, new String []{groupPanelName},null) ;
		}
		DataSet dataset = ReportTools.getDataSet(group);
		if(dataset == null) {
			return names;
		}
		// Column names come first and summary names after, with repeats dropped keeping the first.
		// Both lists are upper-cased, so the comparison is exact.
		String[] colNames = getAllMappingName(dataset);
		String[] sumNames = getAvailableSumNamesForGroup(rptSetId, dataset
				.getName(), groupPanelName);
		for(int i = 0; i < colNames.length; i ++) {
			if(!names.contains(colNames[i])) {
				names.add(colNames[i]);
			}
		}
		for(int i = 0; i < sumNames.length; i ++) {
			if(!names.contains(sumNames[i])) {
				names.add(sumNames[i]);
			}
		}
		return names;
	}
	private String[] getAllMappingName(DataSet dataSet) {
		if(dataSet == null) {
			return new String[] {};
		}
		Vector ret = new Vector();
		String dataSourceName = dataSet.getDataSourceName();
		String queryName = dataSet.getQueryName();
		Vector vecAvailableColumns = dataSet.getCurrentUniverse().getAvailableResourceEntitys(dataSourceName, queryName);
		int iSize = vecAvailableColumns.size();
		for(int i=0; i<iSize; i++){
			JetUResourceEntity re = (JetUResourceEntity) vecAvailableColumns.elementAt(i);
			ret.addElement(re.getResourceNameInUpperCase());
		}
		return (String[]) ret.toArray(new String[] {});
	}
	/**
	 * Returns null for components that are neither a data set nor a data container.
	 */
	public IExpression getIExpression(String rptSetId, String compName) throws ConditionException {
		JetRptReportSet rptSet = getReportSetById(rptSetId);
		JetRptObject comp = (JetRptObject) rptSet.nameToObject(compName);
		if (comp instanceof JetRptDataSet) {
			return ((JetRptDataSet)comp).getIExpression();
		} else if (comp instanceof JetRptDataContainer) {
			DataContainerLogic dataL = ReportTools.getDataContainerLogic((JetRptDataContainer) comp);
			return dataL.getIExpression((JetRptDataContainer)comp);
		} else {
			return null;
		}
	}
	public IExpression getIExpressionForBrowseAction(String rptSetId, String rptName,
			String engineKeyword, String compName) throws JRSInvalidParameterException {
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,engineKeyword);
		IExpression exp = viewCenter.getBrowseFilter(compName);
		return exp;
	}
	public JetRptSortContainer getSortContainerForBrowseAction(String rptSetId, String rptName,
			String engineKeyword, String compName) throws JRSInvalidParameterException {
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,engineKeyword);
		JetRptSortContainer sc = viewCenter.getBrowseSortContainer(compName);
		return sc;
	}
	private Vector getRptDbFieldMappingNames(JetRptReport report) {
		List dbs = ObjectLogicFactory.getReportLogic().getAllRptDBFields(report);
		return getFieldNames(report, dbs);
	}
	/**
	 * Each field contributes its aggregate field, column name or group-by name. When a
	 * business-logic column is set and resolves to a data element, that element's reference
	 * mapping name replaces it. Results are upper-cased and de-duplicated.
	 */
	private Vector getFieldNames(JetRptReport report, List fields) {
		Vector names = new Vector();
		DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();
		String name = "";
		for(int i = 0; i < fields.size(); i ++) {
			JetRptObject db = (JetRptObject) fields.get(i);
			// The data set used to resolve business-logic columns comes from the field's enclosing
			// data container.
			JetRptDataContainer dc = dcLogic.getDataContainer(db, true);
			String blColName = "";
			if(db instanceof JetRptCTAggField) {
				blColName = ((JetRptCTAggField)db).getAggInfo().blColumnName.get();
				name = ((JetRptCTAggField)db).getAggInfo().field.get();
			} else if(db instanceof JetRptDBField) {
				blColName = ((JetRptDBField)db).blColumnName.get();
				name = ((JetRptDBField)db).columnName.get();
			} else {
				JetRptGroupPanel gp = getGroupPanel(db);
				if(gp != null) {
					blColName = gp.blColumnName.get();
					name = gp.groupBy.get();
				}
			}
			if(blColName != null && blColName.trim().length() != 0) {
				BLNode element = getRefDataElement(report, ReportTools.getDataSet(dc), blColName);
				if(element instanceof DataElementInfo) {
					name = ((DataElementInfo)element).getRefMappingName();
				}
			}
			name = name.toUpperCase();
			if(!names.contains(name)) {
				names.add(name);
			}
		}
		return names;
	}
	public Vector getRptDbFieldMappingNames(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException {
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,engineKeyword);
		JetRptReport report = viewCenter.getRptCenter().getReport();
		Vector allNames = getRptDbFieldMappingNames(report);
		return allNames;
	}
	public Vector getUsedDataSet(String rptSetId, String rptName, String engineKeyword)  throws JRScheduleException {
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,engineKeyword);
		return viewCenter.getUsedDataSet();
	}
	private String getCurrentViewName(String rptSetId, String rptName) {
		// rptSetId must have an engine in htEngine. Otherwise jrEngine is null and the next line
		// throws.
		JREngine jrEngine = htEngine.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetRptReport rpt = rptSetEngine.getReport(rptName);
		return rpt.getCurViewName();
	}
	/**
	 * An explicit format list on the field wins. Otherwise formats are derived from the field's
	 * resource entity. Unsupported system types give an empty array. Field kinds not handled below
	 * give an empty array too.
	 */
	public String[] getFormatTypes(String rptSetId, String rptName, JetRptField field) {
		JREngine jrEngine = htEngine.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetUUniverse unv = rptSetEngine.getUniverse();
		JetUResourceEntity en = null;
		if(field.format.getList() != null) {
			return (String[]) field.format.getList().toArray(new String[0]);
		}
		Vector formats = new Vector();
		if ((field instanceof JetRptDBField) || (field instanceof JetRptParameterField)) {
			DataSet dataSet = ReportTools.getDataSet(field);
			String colName = null;
			String blColName = null;
			String funcStr = null;
			// For business-logic fields the entity and aggregate function come from the referenced
			// data element instead of a database column.
			boolean isCube = ObjectLogicFactory.getDataSetLogic().isFromBl(field);
			if(field instanceof JetRptCTAggField) {
				if(!isCube) {
					colName = ((JetRptCTAggField)field).getAggInfo().field.get();
					funcStr = ((JetRptCTAggField)field).getAggInfo().sNFunction;
				} else {
					blColName = ((JetRptCTAggField)field).getAggInfo().blColumnName.get();
				}
			} else if(field instanceof JetRptDBField) {
				if(!isCube) {
					colName = ((JetRptDBField)field).columnName.get();
				} else {
					blColName = ((JetRptDBField)field).blColumnName.get();
				}
			} else if(field instanceof JetRptParameterField) {
				colName=((JetRptParameterField)field).getDspFldName();
				// Parameter fields are always resolved as plain columns, whatever isFromBl
				// reported.
				isCube = false;
			}
			BLNode node = null;
			if(isCube == false) {
				en = unv.getDatabase(dataSet.getDataSourceName()).
				getResourceByName(colName);
			} else {
				JetRptReport report = JetRptReport.getReport(field);
				node = getRefDataElement(report, dataSet, blColName);
				if(node != null && node instanceof DataElementInfo) {
					if(node instanceof MeasureInfo) {
						// A measure's aggregate function is passed on so the offered formats suit
						// the aggregated value.
						funcStr = ((MeasureInfo)node).getAggFunction();
					}
					en = getResourceEntity(report, dataSet, (DataElementInfo)node);
				}
			}
			formats =  ObjectLogicFactory.getDataSetLogic().getDataFormat(en, funcStr);
		} else if(field instanceof JetRptSystemField) {
			JetRptSystemField systemField = (JetRptSystemField)field;
			// The system field type is turned into a column descriptor. A type with no descriptor
			// is logged and leaves formats empty.
			int formatType = systemField.fieldType.intValue();
			try {
				formats = ReportFormat.getMoreFormat(JetRptSystemField.getColDescForType(formatType));
			}catch(JRUnSupportedSpecialTypeException e) {
				Tools.logTrace(250021, e);
			}
		} else if(field instanceof JetRptRefParameterField) {
			// Reference parameters are looked up by parameter name in their own data source, with
			// no aggregate function.
			String colName=((JetRptRefParameterField)field).param.get();
			String dsName=((JetRptRefParameterField)field).getDataSourceName();
			en= unv.getDatabase(dsName).getResourceByName(colName);
			formats =   ObjectLogicFactory.getDataSetLogic().getDataFormat(en, null);
		}
		return formats == null ? null : (String[])formats.toArray(new String[0]);
	}
	/**
	 * Run next prepare ReportRst for DetailReport
	 */
	public ReportRst nextRecordForDetail(String rptSetId, String rptName) {
		// true asks for the next record.
		return runDetailReportWithOtherRecord(rptSetId, rptName, true);
	}
	/**
	 * Run previous prepare ReportRst for DetailReport
	 */
	public ReportRst prevRecordForDetail(String rptSetId, String rptName) {
		// false asks for the previous record.
		return runDetailReportWithOtherRecord(rptSetId, rptName, false);
	}
	/**
	 * Decide whether has Next RecordForDetail
	 */
	public boolean hasNextRecordForDetail(String rptSetId, String rptName) {
		return hasOtherRecordForDetail(rptSetId, rptName, true);
	}
	
}
