package jet.rptservice.design;
import com.mirevo.util.JRLog;
import java.util.List;
import java.util.Vector;
import jet.connect.DbColDesc;
import jet.controls.JetProperty;
import jet.exception.ParseFormulaFailedException;
import jet.naming.EnumerationConstant;
import jet.report.JRUnSupportedSpecialTypeException;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSystemField;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.DisplayNameAlreadyExistsException;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.OnTheFlyFormulaMeasureLogic;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfo;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfoFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.FlyResourceScope;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.JBusinessLogic;

/**
 * Each public method first resolves the view center for the report id and report name, then the
 * nested view center for the engine keyword, and works on that nested report view.
 */
public class DesignServiceImpl implements DesignService {

	@Override
	public DisplayName[] getColNamesForConditionFormat(String reportId, String rptName, String engineKeyword, String fieldName)
	throws JRScheduleException {
		// The trace message is built only when level 6 tracing is on.
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "DesignServiceImpl.getColNamesForConditionFormat()..., rptSetId: "
								   +reportId + " rptName: " + rptName + " engineKeyword: " + engineKeyword);
		ReportViewCenter mainViewCenter = getRptViewCenter(reportId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		JetRptReport view = viewCenter.getReportView();
		// Throws ClassCastException if fieldName names a report object that is not a field.
		JetRptField field = (JetRptField)view.nameToObject(fieldName);
		DataContainerLogic dl = ObjectLogicFactory.getDataContainerLogic();
		JetRptDataContainer dc = dl.getBindDataContainer(field);
		// Raised when the field is not bound to any data container.
		if(dc == null)
			throw new JRSInvalidParameterException(250004, new String[]{fieldName}, null);
		// The dataset is read through the generic data container logic before dl is swapped for
		// the table, crosstab or section logic below.
		DataSet dataset = dl.getUsedDataSet(dc);
		if(dc instanceof JetRptNewTable)
			dl = ObjectLogicFactory.getTableLogic();
		else if(dc instanceof JetRptCTCrossTab)
			dl = ObjectLogicFactory.getCrosstabLogic();
		else if(dc instanceof JetRptSectionObject)
			dl = ObjectLogicFactory.getSectionObjectLogic();
		boolean fromBl = false;
		// The container type is asked of the subtype-specific logic chosen above, so that choice
		// must come first.
		if(dl.getDataContainerType(dc) == 2)
			fromBl = true;
        List rscNames = dl.getAvailableRscListForConditionFM(field, fromBl);
		Vector dispNames = new Vector();
		DisplayName dispName = null;
		if (dc instanceof JetRptCTCrossTab) {
			// crosstab entries come in pairs: resource name, then condition format string
			for (int i = 0; i < rscNames.size(); i=i+2) {
				// Entries are read two at a time: the entry at i is the resource name and i+1 is
				// its condition format string. An odd-length list makes get(i+1) throw
				// IndexOutOfBoundsException.
				dispName = getDisplaynameInfoForCrosstabConditionFM(viewCenter, dataset, dc, (String)rscNames.get(i+1), (String)rscNames.get(i), fromBl);
				if(dispName != null)
					dispNames.add(dispName);
				}
		} else {
	        for(int i=0;i < rscNames.size(); i++){
			    dispName = getDisplayNameInfo(dataset, dc, (String)rscNames.get(i), fromBl, viewCenter, -1, null);
			    if(dispName != null)
				    dispNames.add(dispName);
		    }
			// Both system field entries are always appended after the resource names, even when no
			// resources are found. Their dataset info is set on the same object before or after
			// add, so the order makes no difference.
			dispName = getDisplaynameInfoForSpecialField(1);
			setDatasetInfo(dataset, dispName);
			dispNames.add(dispName);
			dispName = getDisplaynameInfoForSpecialField(12);
			dispNames.add(dispName);
			setDatasetInfo(dataset, dispName);
		}
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "DesignServiceImpl.getColNamesForConditionFormat()..., return: " + dispNames);
		return (DisplayName[])dispNames.toArray(new DisplayName[0]);
	}
	
	/**
	 * Resolves the display name for a crosstab resource and attaches its condition format string.
	 * Returns null when the resource yields no display name.
	 */
	private DisplayName getDisplaynameInfoForCrosstabConditionFM(ReportViewCenter viewCenter, DataSet dataset, JetRptDataContainer dc, String str, String rscStr, boolean fromBl)
	throws JRScheduleException {
		DisplayName info = getDisplayNameInfo(dataset ,dc, rscStr, fromBl, viewCenter, -1, null);
		if(info != null)
			info.setCFStr(str);
		return info;
	}
	
	/**
	 * Builds an entry whose display, mapping and business-logic column names all come from
	 * SYSTEM_FIELD_TYPE at the given index. An unsupported type leaves the SQL type unset instead
	 * of failing.
	 */
	private DisplayName getDisplaynameInfoForSpecialField(int systemFieldType) {
		DisplayName name = new DisplayName();
		name.setDisplayName(EnumerationConstant.SYSTEM_FIELD_TYPE[systemFieldType]);
		name.setMappingName(EnumerationConstant.SYSTEM_FIELD_TYPE[systemFieldType]);
		name.setBlColumnName(EnumerationConstant.SYSTEM_FIELD_TYPE[systemFieldType]);
		name.setNameType(DisplayName.NAME_TYPE_SPECIALFIELD);
		name.setSpecialFieldType(systemFieldType);
		DbColDesc desc = null;
		try {
			desc = JetRptSystemField.getColDescForType(systemFieldType);
		} catch (JRUnSupportedSpecialTypeException e) {
			desc = null;
		}
		if (desc != null)
			name.setSqlType(desc.getSqlType());
		return name;		
	}

	@Override
	public DisplayName[] getFlyFormulaDisplayNames(String reportId, FlyResourceScope scope)
	throws JRScheduleException {
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "DesignServiceImpl.getFlyFormulaDisplayNames()..., rptSetId: "
								   + reportId + " scope: " + scope);
		ReportViewCenter mainViewCenter = getRptViewCenter(reportId, scope.getReportName());
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, scope.getKeyword());
		JetRptReport view = viewCenter.getReportView();
		OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		String[] paras = getDataPara(scope);
		// paras[3] must hold a decimal integer, otherwise Integer.parseInt throws
		// NumberFormatException.
		Scope rptscope = new Scope(view, view.getUniverse(), paras[0], paras[1], paras[2], Integer.parseInt(paras[3]));
		Vector fmlList = logic.getJetRptFlyFormulaList(rptscope);
		DisplayName[] nameInfos = new DisplayName[fmlList.size()];
		for(int i = 0; i< fmlList.size(); i++) {
			JetRptFlyFormula fml = (JetRptFlyFormula)fmlList.get(i);
			nameInfos[i] = getFlyFormulaDispName(fml, rptscope);
		}
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "End of DesignServiceImpl.getFlyFormulaDisplayNames()..., return: " + nameInfos);
		return nameInfos;
	}
	
	@Override
	public DisplayName[] getFlyFormulaDisplayNames(String reportId, FlyResourceScope scope, String objName, String propName)
	throws JRScheduleException {
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "DesignServiceImpl.getFlyFormulaDisplayNames()..., rptSetId: "
								   + reportId + " scope: " + scope + " objName: " + objName + "propName: " + propName);
		ReportViewCenter mainViewCenter = getRptViewCenter(reportId, scope.getReportName());
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, scope.getKeyword());
		JetRptReport view = viewCenter.getOriReportView();
		JReportEngine viewEngine = viewCenter.getReportViewEngine();
		JetUUniverse unv = viewCenter.getReportViewEngine().getUniverse();
		JetRptObject o = (JetRptObject)view.nameToObject(objName);
		JetProperty p = o.nameToProperty(propName);
		int ctrlType = ObjectLogicFactory.getDataContainerLogic().getDataControlType(o, propName);
		DataSet dataSet = ReportTools.getDataSet(o);
		String[] paras = getDataPara(scope);
		// A control type of 0 takes data source, query and business logic from the parent's
		// dataset. paras[2] keeps its scope value when the dataset has no business logic.
		if(ctrlType == 0) {
			// take the data source, query and business logic from the parent's dataset
			dataSet = ReportTools.getDataSet((JetRptObject)o.getParent());
				if(dataSet != null) {
					paras[0] = dataSet.getDataSourceName();
					paras[1] = dataSet.getQueryName();
					JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(dataSet);
					if(bl != null)
						paras[2] = bl.getName();
				}
		}
		// With no dataset, an empty array is returned rather than null.
		if(dataSet == null)
			return new DisplayName[0];
		int[] matchTypes = p.getMatchingSqlType();
		OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		// paras[3] is parsed as in the scope-only overload and throws NumberFormatException if it
		// is not an integer.
		Scope rptscope = new Scope(view, unv, paras[0], paras[1], paras[2], Integer.parseInt(paras[3]));
		Vector fmlList = logic.getJetRptFlyFormulaList(rptscope);
		Vector nameInfos = new Vector(0);
		for(int i=0;i<fmlList.size();i++){
			JetRptFlyFormula fml = (JetRptFlyFormula)fmlList.get(i);
			JetUFormula uFml = fml.getJetUFormula();
			if(isFormulaMatchTemplate(viewEngine, o, view.getUniverse(), paras[0], paras[1], uFml)) {
				int sqltype = uFml.getColDesc().getSqlType();
				boolean matchType = false;
				// A formula is kept only if its SQL type is one the property accepts. An empty
				// match list therefore yields no formulas.
				for (int j=0; j< matchTypes.length; j++) {
					if (matchTypes[j] == sqltype) {
						matchType = true;
						break;
					}
				}
				if(matchType)
					nameInfos.add(getFlyFormulaDispName(fml, rptscope));
			}
		}
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "End of DesignServiceImpl.getFlyFormulaDisplayNames()..., return: " + nameInfos);
		return (DisplayName[])nameInfos.toArray(new DisplayName[0]);
	}

	/**
	 * Returns null for a null formula; otherwise a new entry marked as a business-logic dynamic
	 * formula.
	 */
	private DisplayName getFlyFormulaDispName(JetRptFlyFormula fml, Scope scope) {
		if(fml == null)
			return null;
		DisplayName name = new DisplayName();	
		fillFlyFormulaDispName(fml, name, scope);
		return name;
	}
	
	private void fillFlyFormulaDispName(JetRptFlyFormula fml, DisplayName name, Scope scope) {
		if(fml == null)
			return;
		name.setBlColumnName(fml.getBLQualifyName());
		name.setBlDisplayName(fml.getDisplayName());
		name.setBlQualifiedDispName(fml.getQualifiedDisplayName());
		name.setFmlExp(fml.getFormulaExpression());
		name.setNameType(DisplayName.NAME_TYPE_DYNAMIC_FORMULA);
		name.setFromBl(true);
		name.setSqlType(fml.getJetUFormula().getSqlType());
		// Whether the formula may feed a dynamic measure is decided by the scope, not by the
		// formula.
		name.setCanBeUsedInDynamicMeasure(scope.isReferenceDynamicResource(fml));
		name.setMappingName(fml.getRefMappingName());
	}	
	
	/**
	 * Returns null for a null measure. Callers that dereference the result rely on the logic never
	 * listing null measures.
	 */
	private DisplayName getFlyMeasureDispName(JetRptFlyMeasure measure) {
		if(measure == null)
			return null;
		DisplayName name = new DisplayName();	
		fillFlyMeasureDispName(measure, name);
		return name;
	}
	
	private void fillFlyMeasureDispName(JetRptFlyMeasure measure, DisplayName name) {
		if(measure == null)
			return;
		name.setBlColumnName(measure.getBLQualifyName());
		name.setBlDisplayName(measure.getDisplayName());
		name.setBlQualifiedDispName(measure.getQualifiedDisplayName());
		name.setBasedQualifiedDispName(measure.getBasedFieldName());
		name.setAggFunc(measure.getAggFunction());
		name.setNameType(DisplayName.NAME_TYPE_DYNAMIC_MEASURE);
		name.setFromBl(true);
		name.setMappingName(measure.getRefMappingName());
	}
	
	@Override
	public DisplayName[] getFlyMeasureDisplayNames(String reportId, FlyResourceScope scope) 
	throws JRScheduleException {
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "DesignServiceImpl.getFlyMeasureDisplayNames()..., rptSetId: "
								   + reportId + " scope: " +scope);
		ReportViewCenter mainViewCenter = getRptViewCenter(reportId, scope.getReportName());
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, scope.getKeyword());
		JetRptReport view = viewCenter.getReportView();
		JetUUniverse unv = viewCenter.getReportViewEngine().getUniverse();
		Scope rptscope = generateScope(view, unv, scope);
		OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		Vector rscList = logic.getJetRptFlyMeasureList(rptscope);
		DisplayName[] nameInfos = new DisplayName[rscList.size()];
		for(int i = 0; i<rscList.size();i++){
			JetRptFlyMeasure mea = (JetRptFlyMeasure)rscList.get(i);
			nameInfos[i] = getFlyMeasureDispName(mea);
			// The base SQL type must be set before the measure's SQL type, which is derived from
			// the aggregate function applied to that base type.
			JetUResourceEntity en = getResourceEntity(view, rptscope, mea);
			nameInfos[i].setBaseSqlType(en.getColDesc().getSqlType());
			nameInfos[i].setSqlType(ObjectLogicFactory.getDataSetLogic().getFuncSqlType(mea.getAggFunction(), nameInfos[i].getBaseSqlType()));
		}
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "End of DesignServiceImpl.getFlyMeasureDisplayNames()..., return: " + nameInfos);
		return nameInfos;
	}

	/** 
	 * @throws JRSInvalidParameterException if the resource does not exist.
	 */
	@Override
    public BLNode removeFlyResource(String reportId, FlyResourceScope scope, String rscQulifiedDisplayName)
	throws JRScheduleException {
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "DesignServiceImpl.removeFlyResource()..., rptSetId: "
								   + reportId + " scope: " + scope + "resource: " 
								   + rscQulifiedDisplayName);
		ReportViewCenter mainViewCenter = getRptViewCenter(reportId, scope.getReportName());
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, scope.getKeyword());
		JetRptReport view = viewCenter.getReportView();
		JetUUniverse unv = viewCenter.getReportViewEngine().getUniverse();
		Scope rptscope = generateScope(view, unv, scope);
		OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		BLNode rsc = logic.getBLNode(rptscope, rscQulifiedDisplayName);
		if(rsc == null)
			throw new JRSInvalidParameterException(250004, new String[]{rscQulifiedDisplayName}, null);
	    // Removal is refused when the report body binds the resource by its business-logic
	    // qualified name, or when another on-the-fly resource depends on it.
	    if(isExist(view.getRptBody(), rsc.getBLQualifyName(), true) || isUsed(rptscope, rsc))
	    	throw new JRScheduleException(250034, new String[]{rsc.getName()}, null);
		if(rsc instanceof JetRptFlyFormula) 
			logic.delOnTheFlyFormula(rptscope, rscQulifiedDisplayName);
		else 
			logic.delOnTheFlyMeasure(rptscope, rscQulifiedDisplayName);
		// The undo/redo stack is cleared only after a successful delete. A missing or in-use
		// resource throws first and leaves the stack as it was.
		clearUndoRedoStack(reportId, scope.getReportName());	
		return rsc;
	}

	@Override
	public boolean isUsedFlyResource(String reportId, FlyResourceScope scope, String rscQulifiedDisplayName)
	throws JRScheduleException {
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "DesignServiceImpl.isUsedFlyResource()..., rptSetId: "
								   + reportId + " scope: " + scope + "resource: " 
								   + rscQulifiedDisplayName);
		ReportViewCenter mainViewCenter = getRptViewCenter(reportId, scope.getReportName());
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, scope.getKeyword());
		JetRptReport view = viewCenter.getReportView();
		JetUUniverse unv = viewCenter.getReportViewEngine().getUniverse();
		Scope rptscope = generateScope(view, unv, scope);
		OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		BLNode rsc = logic.getBLNode(rptscope, rscQulifiedDisplayName);
		if(rsc == null)
			throw new JRSInvalidParameterException(250004, new String[]{rscQulifiedDisplayName}, null);
	    // Uses the same in-use test as removeFlyResource, so a true here means removal would be
	    // refused.
	    if(isExist(view.getRptBody(), rsc.getBLQualifyName(), true) || isUsed(rptscope, rsc))
	    	return true;
	    return false;
	}
	
	/**
	 * Checks whether rscName appears among the container's business-logic column names (isBl true)
	 * or its mapping names (isBl false). Vector.contains compares with equals, so the match is
	 * exact and case-sensitive.
	 */
	private boolean isExist(JetRptObject object, String rscName, boolean isBl) {
		DataContainerInfo dataInfo = DataContainerInfoFactory.newInstance().createDataContainerInfo(object, true, false);
		if(isBl){
			Vector blNames = dataInfo.getBlColumnNames(true);
			if(blNames.contains(rscName))
				return true;
		} else {
			Vector mappingnames = dataInfo.getMappingNames(true);
			if(mappingnames.contains(rscName))
				return true;
		}
		return false;
	}

	/**
	 * Only on-the-fly formulas can count as used here; for a measure this always returns false. A
	 * formula is used when another formula's refFormula list holds its upper-cased mapping name,
	 * or when a measure's reference mapping name matches it ignoring case.
	 */
	private boolean isUsed(Scope scope, BLNode rsc) {
		String mappingName = "";
		if(rsc instanceof JetRptFlyFormula) {
			mappingName = ((JetRptFlyFormula)rsc).getMappingName();
			OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		    Vector flyFmls = logic.getJetRptFlyFormulaList(scope);
		    Vector flyMeas = logic.getJetRptFlyMeasureList(scope);
		    for(int i = 0; i < flyFmls.size(); i++) {
			    JetRptFlyFormula fml = (JetRptFlyFormula)flyFmls.elementAt(i);
			    // Skips the resource itself, so a formula's own entry never marks it as used.
			    if(!fml.equals(rsc)){
				    JetUFormula jetufml = fml.getJetUFormula();
				    Vector refFmls = jetufml.formulainfo.refFormula;
				    if(refFmls.contains(mappingName.toUpperCase()))
					    return true;
			    }
		    }
		    for(int i = 0; i < flyMeas.size(); i++) {
		    	JetRptFlyMeasure fmr = (JetRptFlyMeasure)flyMeas.elementAt(i);
		    	if(fmr.getRefMappingName().equalsIgnoreCase(mappingName))
		    		return true;
		    }
	    }
		return false;
	}
	    
	@Override
	public DisplayName addFlyFormula(String reportId, FlyResourceScope scope, FlyFormulaInfo fmlInfo)
	throws JRScheduleException {
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "DesignServiceImpl.addFlyFormula()..., rptSetId: "
								   + reportId + " scope: " + scope + "info: " +fmlInfo);
		ReportViewCenter mainViewCenter = getRptViewCenter(reportId, scope.getReportName());
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, scope.getKeyword());
		JetRptReport view = viewCenter.getOriReportView();
		JetUUniverse unv = viewCenter.getReportViewEngine().getUniverse();
		Scope rptscope = generateScope(view, unv, scope);
		OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		JetRptFlyFormula fml = null;
	    try {
	    	// Both parse failures and duplicate display names surface as JRScheduleException
	    	// wrapping the cause.
	    	fml = logic.addOnTheFlyFormula(rptscope, fmlInfo.getDisplayName(),fmlInfo.getExpression());
	    } catch (ParseFormulaFailedException e) {
	    	throw new JRScheduleException(e);
	    } catch (DisplayNameAlreadyExistsException e) {
	    	throw new JRScheduleException(e);
	    }
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "End of DesignServiceImpl.addFlyFormula()..., return: " + fml);
	    return getFlyFormulaDispName(fml, rptscope);
	}
	
	@Override
	public DisplayName addFlyMeasure(String reportId, FlyResourceScope scope, FlyMeasureInfo measureInfo) 
	throws JRScheduleException {
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "DesignServiceImpl.addFlyMeasure()..., rptSetId: "
								   + reportId + " scope: " + scope + "info: " +measureInfo);
		ReportViewCenter mainViewCenter = getRptViewCenter(reportId, scope.getReportName());
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, scope.getKeyword());
		JetRptReport view = viewCenter.getOriReportView();
		JetUUniverse unv = viewCenter.getReportViewEngine().getUniverse();
		Scope rptscope = generateScope(view, unv, scope);
		OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		JetRptFlyMeasure mea = null;
	    try {
	    	// A duplicate display name surfaces as JRScheduleException wrapping the cause.
	    	mea = logic.addOnTheFlyMeasure(rptscope, measureInfo.getDisplayName(), measureInfo.getBasedResource(), measureInfo.getFunction());
	    } catch (DisplayNameAlreadyExistsException e) {
	    	throw new JRScheduleException(e);
	    }
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "End of DesignServiceImpl.addFlyMeasure()..., return: " + mea);
	    return getFlyMeasureDispName(mea);
	}

}
