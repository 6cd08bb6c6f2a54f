package jet.rptservice.design;
import com.mirevo.util.JRLog;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import jet.connect.DbValue;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.formula.FormulaInfo;
import jet.report.JetRptColAttr;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptReportPanel;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectLogic.DataSetLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.OnTheFlyFormulaMeasureLogic;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfo;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfoFactory;
import jet.reportLogic.objectLogic.resourceLogic.ResourceTool;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.util.GetValueTools;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUFormulaInterface;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.exception.CannotFindEntity;
import jet.util.DbValueFormat;
import jet.util.ReportFormat;

public class DesignServiceImpl implements DesignService {

	/**
	 * Builds display-name details for every field and formula of the named dataset in the view
	 * chosen by engineKeyword.
	 */
	public DisplayNameInformation getDisplayNameInfomationInDataSet(String rptSetId, String rptName, String dataSetName, String engineKeyword) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.getDisplayNameInfomationInDataSet()..., rptSetId: " + rptSetId + " rptName: " + rptName + " dataSetName: " 
					+ dataSetName + " engineKeyword: " + engineKeyword);
		}
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		DataSetCenter dataSetCenter = viewCenter.getReportViewEngine().getReportSetCenter().getDataSetCenter(dataSetName);
		if (dataSetCenter == null) {
			throw new JRSInvalidParameterException(250009, new String[] {dataSetName}, null);
		}
		JetRptDataSet dataset = dataSetCenter.getDataSet();
		DisplayNameInformation info = new DisplayNameInformation();

		if (dataset.hasDisplayName()) {
			info.setActionLimitedByDisplayName(true);
		}
		else {
			info.setActionLimitedByDisplayName(false);
		}

		info.setAlphabeticOrder(dataset.isAlphabeticOrder.get());
		boolean fromBl = dataset.fromBl();

		Vector dbNames = null;
		Vector fmlNames = null;

		DataSetLogic datasetlogic = ObjectLogicFactory.getDataSetLogic();
		if (fromBl) {
			dbNames = datasetlogic.getBlColumnNamesForDbField(dataset);
			fmlNames = datasetlogic.getBlColumnNamesForFml(dataset);
		}
		else {
			dbNames = datasetlogic.getDbFieldNames(dataset);
			fmlNames = datasetlogic.getFormulaNames(dataset);
		}
		// Only the names filed under key 104 of the classified result are kept; every other group
		// of formula names is dropped from the list.
		fmlNames = (Vector)ResourceTool.classfyFmlNames(dataset.getCurrentUniverse(), dataset.getDataSourceName(), 
				dataset.getQueryName(), fromBl, fmlNames).get(new Integer(104));

		// Values for the objects that drive column display names are fetched once here and shared
		// by every name below.
		Vector colChangeByMappingNames = getColAttributeChangeBy(dataset);

		JRptSetEngine setEngine = viewCenter.getReportViewEngine().getRptSetEngine();
		Hashtable fmlValuesMap = new Hashtable(0);
		try {
			fmlValuesMap = GetValueTools.getFormulaValueList(setEngine, dataset, (String[])colChangeByMappingNames.toArray(new String[0]), 0, 1);
		} catch (DSException e) {
			// Data engine failures are rethrown as schedule exceptions.
			throw new JRScheduleException(e);
		}

		if (dbNames != null) {
			for (int i = 0; i < dbNames.size(); i++) {
				info.addDisplayName(getDisplayNameInfo(dataset, null, (String)dbNames.elementAt(i), fromBl, viewCenter, DisplayName.NAME_TYPE_DBFIELD, fmlValuesMap));
			}
		}

		if (fmlNames != null) {
			for (int i = 0; i < fmlNames.size(); i++) {
				info.addDisplayName(getDisplayNameInfo(dataset, null, (String)fmlNames.elementAt(i), fromBl, viewCenter, DisplayName.NAME_TYPE_FORMULA, fmlValuesMap));
			}
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignServiceImpl.getDisplayNameInfomationInDataSet(), return: " + info);
		}
		return info;
	}

	/**
	 * Returns null when no resource entity is found (logged), when a formula has no parse info or
	 * failed to parse, or when isSkipData rejects the entity.
	 */
	private DisplayName getDisplayNameInfo(DataSet dataset, JetRptDataContainer dc, String name, boolean fromBl, ReportViewCenter viewCenter, int nameType, Hashtable fmlValuesMap) throws JRScheduleException {
		DisplayName info = new DisplayName();
		setDatasetInfo(dataset, info);
		info.setFromBl(fromBl);

		String tempMappingName = "";
		BLNode element = null;
		JetUResourceEntity en = null;
		if (fromBl) {
			info.setBlColumnName(name);
			element = getRefDataElement(viewCenter.getReportView(), dataset, name);
			// A node that is not a DataElementInfo leaves the mapping name empty and the entity
			// null, so the lookup below fails.
			if (element != null && element instanceof DataElementInfo) {
				info.setBlDisplayName(((DataElementInfo)element).getDisplayName());
				tempMappingName = ((DataElementInfo)element).getRefMappingName();
				// Fly formulas and fly measures are matched before the element type, so they take
				// precedence over dimension, measure and detail types.
				if (element instanceof JetRptFlyFormula) {
					info.setNameType(DisplayName.NAME_TYPE_DYNAMIC_FORMULA);
				}
				else if (element instanceof JetRptFlyMeasure) {
					info.setNameType(DisplayName.NAME_TYPE_DYNAMIC_MEASURE);
				}
				else if (((DataElementInfo)element).getElementType() == 4) {
					info.setNameType(DisplayName.NAME_TYPE_DIMENSION);
				}
				else if (((DataElementInfo)element).getElementType() == 5) {
					info.setNameType(DisplayName.NAME_TYPE_MEASURE);
				}
				else if (((DataElementInfo)element).getElementType() == 7) {
					info.setNameType(DisplayName.NAME_TYPE_DETAILINFO);
				}
				en = getResourceEntity(viewCenter.getReportView(), dataset, (DataElementInfo)element);
			}
			info.setNode(element);
		}
		else {
			tempMappingName = name;
			en = dataset.getCurrentUniverse().getDatabase(dataset.getDataSourceName()).getResourceByName(tempMappingName);
		}
		// Mapping names are kept in upper case, and later lookups such as the container's
		// referenced fields compare against this form.
		tempMappingName = tempMappingName.toUpperCase();
		info.setMappingName(tempMappingName);

		List format = ObjectLogicFactory.getDataSetLogic().getDataFormat(viewCenter.getReportView(), dataset.getCurrentUniverse(), dataset.getDataSourceName()
				, dataset.getQueryName() ,dataset.getBlName(), dataset.getDataResourceType(), name, fromBl);

		info.setDataFormat(format);

		setColAttributeInfo(dataset, dc, tempMappingName, info, viewCenter, format, fmlValuesMap);

		if (en == null) {
			JRLog.error(3, 3215003, new CannotFindEntity(tempMappingName));
			return null;
		}

		if (en instanceof JetUFormulaInterface) {
			JetUFormulaInterface fi = (JetUFormulaInterface)en;
			FormulaInfo fInfo = fi.getFormulaInfo();
			if (fInfo == null || !fInfo.parseOK) {
				return null;
			}
		}
		if (isSkipData(en)) {
			return null;
		}

		int sqlType = getDataSqlType(en);
		info.putResourceProperties(en.getProperties());
		info.setBaseSqlType(sqlType);
		// For a measure, the reported type follows the aggregate function's result type, while the
		// base type keeps the entity's own type.
		if (fromBl && element instanceof MeasureInfo) {
			sqlType = ObjectLogicFactory.getDataSetLogic().getFuncSqlType( ((MeasureInfo)element).getAggFunction(), sqlType);
		}
		info.setSqlType(sqlType);

		if (!fromBl) {
			if ( en instanceof JetUParameter ) {
				info.setNameType(DisplayName.NAME_TYPE_PARAMETER);
			}
			else if ( en instanceof JetUDBField ) {
				info.setNameType(DisplayName.NAME_TYPE_DBFIELD);
			}
			else if( en instanceof JetUSummary ) {
				info.setNameType(DisplayName.NAME_TYPE_SUMMARY);
			}
			else if (en instanceof JetUFormula) {
				info.setNameType(DisplayName.NAME_TYPE_FORMULA);
			}
		}
		return info;
	}

	/**
	 * A fly measure resolves to the entity of the field it is based on, following chained measures
	 * recursively. The based node must be a DataElementInfo or null; null ends the chain with
	 * null.
	 */
	private JetUResourceEntity getResourceEntity(JetRptReport view, DataSet dataset, DataElementInfo element) {
		if (element == null) {
			return null;
		}
		JetUResourceEntity en = null;
		if (element instanceof JetRptFlyFormula) {
			en = ((JetRptFlyFormula)element).getJetUFormula();
		}
		else if (element instanceof JetRptFlyMeasure) {
			String qulifiedDispName = ((JetRptFlyMeasure)element).getBasedFieldName();
			BLNode basedNode = getRefDataElementByQulifiedDispName(view, dataset, qulifiedDispName);
			en = getResourceEntity(view, dataset, (DataElementInfo)basedNode);
		}
		else {
			en = dataset.getCurrentUniverse().getDatabase(dataset.getDataSourceName()).getResourceByName(element.getRefMappingName());
		}
		return en;
	}

	/**
	 * Same resolution as above, but based fields are found through the report scope and entities
	 * through the report's universe.
	 */
	private JetUResourceEntity getResourceEntity(JetRptReport report, Scope rptscope, DataElementInfo element) {
		if (element == null) {
			return null;
		}
		JetUResourceEntity en = null;
		if (element instanceof JetRptFlyFormula) {
			en = ((JetRptFlyFormula)element).getJetUFormula();
		}
		else if (element instanceof JetRptFlyMeasure) {
			String qulifiedDispName = ((JetRptFlyMeasure)element).getBasedFieldName();
			BLNode basedNode = rptscope.getBLNodeByQualifiedDisplayName(qulifiedDispName);
			en = getResourceEntity(report, rptscope, (DataElementInfo)basedNode);
		}
		else {
			en = report.getUniverse().getDatabase(rptscope.getDataSourceName()).getResourceByName(element.getRefMappingName());
		}
		return en;
	}

	/**
	 * A null dataset leaves the data source, query and business-logic names unset.
	 */
	private void setDatasetInfo(DataSet dataset, DisplayName info) {
		if (dataset == null) {
			return;
		}
		info.setDatasourceName(dataset.getDataSourceName());
		info.setQueryName(dataset.getQueryName());
		JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(dataset);
		if (bl != null) {
			info.setBlName(bl.getName());
		}
	}

	/**
	 * Any other entity type gives -1.
	 */
	private int getDataSqlType(JetUResourceEntity en) {
		int sqlType = -1;
		if (en instanceof JetUDBField) {
			sqlType = ((JetUDBField) en).getSqlType();
		}
		else if (en instanceof JetUParameter) {
			sqlType = ((JetUParameter) en).getValue().getSqlType();
		}
		else if (en instanceof JetUFormula) {
			sqlType = ((JetUFormula) en).getSqlType();
		}
		return sqlType;
	}

	/**
	 * Column attributes come from the container when it has its own display names, otherwise from
	 * the dataset. The first attribute whose resource name matches, ignoring case, wins. Without a
	 * match, info keeps no display name and no action flags.
	 */
	private void setColAttributeInfo(DataSet dataset, JetRptDataContainer dc, String name, DisplayName info, ReportViewCenter viewCenter, List format, Hashtable fmlValueMap) throws JRScheduleException {
		Tools.logTrace(6, "DesignServiTools.logTraceolAttributeInfo()...");
		Vector attrs = null;
		if (dc != null && dataset.hasDisplayName(dc)) {
			attrs = dataset.getResourceAttrs(dc);
		}
		else {
			if (dataset.hasDisplayName()) {
				attrs = dataset.getResourceAttrs();
			}
		}
		JetRptColAttr attr = null;
		boolean found = false;
		for (int i = 0; attrs != null && i < attrs.size(); i++) {
			attr = (JetRptColAttr)attrs.elementAt(i);
			if (name.compareToIgnoreCase(attr.resourceName.get()) == 0) {
				found = true;
				break;
			}
		}

		String displayName = null;
		if (found) {
			if (attr.displayName.isChangeByOther()) {
				JRptSetEngine setEngine = viewCenter.getReportViewEngine().getRptSetEngine();

				Vector values = null;
				if (fmlValueMap != null) {
					// The lookup uses the upper-cased object name, so the value map must be keyed
					// in upper case for a match.
					values = (Vector) fmlValueMap.get(attr.displayName.getChangeByObjectName().toUpperCase());
				}
				if (values != null && values.size() > 0) {
					// The last value in the list is the one shown as the display name.
					DbValue v = (DbValue) values.get(values.size() - 1);
					DbValueFormat dbformat = null;
					Locale locale = setEngine.getLocale();
					Vector tempFormat = ReportFormat.getMoreFormat(DbValue.CHAR_DESC);
					// only character values (or unknown types) are formatted as a display name
					if (v.desc.getSqlType() == 1 || v.desc.getSqlType() == 12 || v.desc.getSqlType() == -1) {
						dbformat = ReportFormat.getOneFormat(v.desc.getSqlType(), (String) tempFormat.get(0), locale);
						displayName = dbformat.format(v);
					}
				}
			}
			else {
				displayName = attr.displayName.get();
			}
			info.setDisplayName(displayName);

			info.setCanSort(attr.sort.get());
			info.setCanSearch(attr.search.get());
			info.setCanFilter(attr.filter.get());
			// Goto is never allowed for datasets of type 3, whatever the drill setting.
			info.setCanGoto(attr.drill.get() && dataset.getDatasetType() != 3);
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "displayName: " + displayName + " setCanGoto: " + attr.drill.get() + " && " + (dataset.getDatasetType() != 3) );
			}
		}
		Tools.logTrace(6, "End of DesignServiceImpl.setColAttributeInfo().");
	}
	
	
	public DisplayNameInformation getDisplayNameInfomationInComponent(String rptSetId, String rptName, String compName, String engineKeyword) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.getDisplayNameInfomationInComponent()..., rptSetId: " + rptSetId + " rptName: " + rptName + " compName: " + compName + " engineKeyword: " + engineKeyword);
		}
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		JetObject obj = viewCenter.getReportView().nameToObject(compName);
		JetRptDataContainer dc =  ReportTools.getDataContainer((JetRptObject)obj, true);
		DataContainerInfo dcInfo = DataContainerInfoFactory.newInstance().createDataContainerInfo(dc, true, true);
		
		Vector dbNames = null;
		Vector fmlNames = null;
		DataSet dataset = ReportTools.getDataSet((JetRptObject) viewCenter.getReportView().nameToObject(compName));
		DisplayNameInformation info = new DisplayNameInformation();
		// Without a dataset, the returned info stays empty with default flags.
		if (dataset == null) {
			return info;
		}
		if (dataset.hasDisplayName()) {
			info.setActionLimitedByDisplayName(true);
		}
		else {
			info.setActionLimitedByDisplayName(false);
		}
		info.setAlphabeticOrder(dataset.isAlphabeticOrder());
		// Any resource type other than 0 is handled as business-logic data.
		boolean fromBl = dataset.getDataResourceType() != 0;
		// These values become the keys of the collected table: 0 for field names, 1 for formula
		// names.
		int[] rscType = new int[] {0, 1};
		Hashtable<Integer, Vector<String>> rscs = collectAvailableTemplateResources(
				viewCenter, dcInfo, rscType, fromBl);
		dbNames = rscs.get(0);
		fmlNames = rscs.get(1);

		JRptSetEngine setEngine = viewCenter.getReportViewEngine().getRptSetEngine();
		Vector dispFmlMappingNames = getColAttributeChangeBy(dataset);
		Hashtable fmlValuesMap = null;
		try {
			fmlValuesMap = GetValueTools.getFormulaValueList(setEngine, dataset, (String[])dispFmlMappingNames.toArray(new String[0]), 0, 1);
		} catch (DSException e) {
			throw new JRScheduleException(e);
		}

		fmlNames = (Vector)ResourceTool.classfyFmlNames(dataset.getCurrentUniverse(), dataset.getDataSourceName(), 
				dataset.getQueryName(), fromBl, fmlNames).get(new Integer(104));
		
		List dcNames = dcInfo.getDataContainerReferencedMappingFlds(true);
		
		if (dbNames != null) {
			for (int i = 0; i < dbNames.size(); i++) {
				DisplayName disp = getDisplayNameInfo(dataset, dc, (String)dbNames.elementAt(i), fromBl, viewCenter, DisplayName.NAME_TYPE_DBFIELD, fmlValuesMap);
				if (disp != null) {
					info.addDisplayName(disp);
					// Names the container itself references stay marked as container resources;
					// all others are flagged as not belonging to it.
					if (!dcNames.contains(disp.getMappingName())) {
						disp.setIsDataContainerResource(false);
					}
				}
			}
		}
		if (fmlNames != null) {
			for (int i = 0; i < fmlNames.size(); i++) {
				DisplayName disp = getDisplayNameInfo(dataset, dc, (String)fmlNames.elementAt(i), fromBl, viewCenter, DisplayName.NAME_TYPE_FORMULA, fmlValuesMap);
				if (disp != null) {
					if (!dcNames.contains(disp.getMappingName())) {
						disp.setIsDataContainerResource(false);
					}
					info.addDisplayName(disp);
				}
			}
		}

		JetRptReport report = JetRptReport.getReport(dc);
		OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		Scope rptscope = new Scope(report, dataset);
		Vector fmlList = logic.getJetRptFlyFormulaList(rptscope);
		for (int i = 0; i < fmlList.size(); i++) {
			JetRptFlyFormula fml = (JetRptFlyFormula)fmlList.elementAt(i);
			// Only fly formulas found in the report body, and only those of formula type 104, are
			// added.
			if (isExist(viewCenter.getReportView().getRptBody(), fml.getBLQualifyName(), true)) {
				JetUFormula jetufml = fml.getJetUFormula();
				int fmlType = ReportTools.getFormulaType(dataset.getCurrentUniverse(), dataset.getDataSourceName(), jetufml);
				if (fmlType == 104) {
					DisplayName disp = getDisplayNameInfo(dataset, dc, fml.getBLQualifyName(), fromBl, viewCenter, DisplayName.NAME_TYPE_DYNAMIC_FORMULA, fmlValuesMap);
					if (disp != null) {
						// The qualified display name replaces any display name taken from column
						// attributes.
						disp.setDisplayName(fml.getQualifiedDisplayName());
					}
					info.addDisplayName(disp);
				}
			}
		}

		// Summaries are offered only for group panels that are not report panels. They are
		// resolved with fromBl set to false, so the lookup goes straight to the data source.
		if ((obj instanceof JetRptGroupPanel) && !(obj instanceof JetRptReportPanel)) {
			Hashtable sumNames = getAllSummary((JetRptDataSet) dataset);
			String[] avlSum = getAvailableSumNamesForGroup((JetRptGroupPanel)obj, sumNames);
			for (int i=0; i<avlSum.length; i++) {
				info.addDisplayName(getDisplayNameInfo(dataset, dc, avlSum[i], false, viewCenter, DisplayName.NAME_TYPE_SUMMARY, fmlValuesMap));
			}
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End ofDesignServiceImpl.getDisplayNameInfomationInComponent(), return: " + info);
		}
		return info;
	}

	/**
	 * Starts from the root container's required resources, then merges in those of every
	 * descendant container.
	 */
	private Hashtable<Integer, Vector<String>> collectAvailableTemplateResources(
			ReportViewCenter viewCenter, DataContainerInfo info, int[] rscType, boolean isBl) {
		Hashtable<Integer, Vector<String>> rscs = getRequiredRscs(
				viewCenter, info, rscType, isBl);
		collectAvailableTemplateResources(rscs, viewCenter, info, rscType, isBl);
		return rscs;
	}

	/**
	 * A container's own required resources are merged only when the view center does not already
	 * hold it by instance name. Children are always visited, even when their parent was skipped.
	 * Each entry of rscType must map to a vector in the fetched table, or the merge loop fails on
	 * null.
	 */
	private void collectAvailableTemplateResources(
			Hashtable<Integer, Vector<String>> rscs, ReportViewCenter viewCenter, 
			DataContainerInfo info, int[] rscType, boolean isBl) {
		if (!viewCenter.containDataContainer(
				info.getDataContainer().getInstName())) {
			Hashtable<Integer, Vector<String>> temp = getRequiredRscs(
					viewCenter, info, rscType, isBl);
			for (int i : rscType) {
				Vector<String> irscs = rscs.get(i);
				Vector<String> itemp = temp.get(i);
				// An empty or absent list is replaced by the fetched vector itself. Otherwise only
				// names not already present are appended, so order is kept and duplicates are
				// skipped.
				if (irscs == null || irscs.size() == 0) {
					rscs.put(i, itemp);
				} else {
					for (String s : itemp) {
						if (!irscs.contains(s)) {
							irscs.add(s);
						}
					}
				}
			}
		}
		Vector children = info.getChildren();
		for (int i = 0; i < children.size(); i++) {
			DataContainerInfo tInfo = (DataContainerInfo) children.elementAt(i);
			collectAvailableTemplateResources(rscs, viewCenter, tInfo, rscType, isBl);
		}
	}

}
