package jet.rptengine;

import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.controls.JetObject;
import jet.datastream.RecordLocation;
import jet.formula.JavaFormula;
import jet.jetc.ReadFailureException;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.OnScreenFilter;
import jet.report.conditionalFormatting.JetRptReportFormulaClass;
import jet.report.conditionalFormatting.JetRptReportFormulaClassSet;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyFormulaClass;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectLogic.ControlObjectLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.OnTheFlyFormulaMeasureLogic;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.util.DataChannelManager;
import jet.rptengine.util.FcWithDcManager;
import jet.rptengine.util.OnScreenFilterTool;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.pub.ColumnNameDataResourceTypeInfo;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUFormula;
import jet.universe.JetUFormulaInterface;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.exception.GenerateFormulasCodeException;
import jet.universe.exception.LoadJavaFormulaException;
import jet.util.TreeIterater;

public class JEngineInitializer implements EngineInitializer, RecordLocation{

	protected JetRptReport rptReport;
	protected ReportViewCenter rptViewCenter;
	protected JetUUniverse universe;
	
	/**
	 * this method is used for getting some IDE specific model entity, except entity
	 * which is stored in the container directly
	 * @param containerInfo - the container contains columns and measure information
	 * @param runtimeColName - name of the column
	 * @return the bl node or measure
	 */
	private Object getResourceEntityByRuntimeColName(ContainerInfo containerInfo, String runtimeColName){

		Object ret = null;
		//get column/measure from iDE data model, depend on the container is BL or BV type
		if (containerInfo.dataSetType != ContainerInfo.DATASET_UNKNOWN){
			ret = ReportTools.getResourceEntity(universe,
				containerInfo.dataSourceName,
				containerInfo.uQueryName,
				runtimeColName,
				containerInfo.getBLName(), false);
		}
		//get measure from the report formulas of the container
		if (ret == null) {
			ret = containerInfo.rptUFmls.get(runtimeColName);
		}
		//get ondTheFlyFormula by mapping name
		if (ret == null) {
			JetRptFlyFormula flyFormula = getOnTheFlyFormulaByMappingName(containerInfo, runtimeColName);
			if (flyFormula != null){
				ret = flyFormula.getJetUFormula();
			}else if (containerInfo.getRefDynamicSummaryFormula() != null) {
				ret = containerInfo.getRefDynamicSummaryFormula().get(runtimeColName);
			}
		}
		return ret;
	}

	protected String[] getAllDataContainerNodes(){
		return rptViewCenter.getAllDataContainerNames();
	}

	/**
	 * Slots stay null for names the view center no longer holds, so the array length always equals
	 * the name count.
	 */
	protected JetRptDataContainer[] getAllDataContainerInCenter(){

		String[] conInstName = getAllDataContainerNodes();
		// A null name array gives an empty array, not null.
		int size = (conInstName == null ? 0 : conInstName.length);
		JetRptDataContainer[] ret = new JetRptDataContainer[size];
		for (int i = 0; i < size; i++){
			String dataContainerName = conInstName[i];
			if (rptViewCenter.containDataContainer(dataContainerName) &&
				rptViewCenter.getContainerInfo(dataContainerName) != null){
				ret[i] = rptViewCenter.getContainerInfo(dataContainerName).container;
			}
		}
		return ret;
	}
	
	protected JavaFormula loadJavaFormula(String dataSourceName) throws JRScheduleException{
		// The start time is taken only when trace level 5 is on, the same condition that guards
		// the elapsed-time log.
		long start = 0;
		if (JRLog.isTrace(5)){
			start = System.currentTimeMillis();
		}
		JavaFormula javaFormula = null;
		Throwable jfException = null;
		try{
			javaFormula = universe.loadJavaFormula(dataSourceName);
		}catch(GenerateFormulasCodeException ge){
				 jfException = ge;
		}catch(ReadFailureException re){
				 jfException = re;
		}catch(ClassNotFoundException ce){
			 jfException = ce;
		}catch(FileNotFoundException fe){
			 jfException = fe;
		}catch(IOException ioe){
			jfException = ioe;
		}catch(InstantiationException ie){
			jfException = ie;
		}catch(IllegalAccessException iae){
			jfException = iae;
		}catch(LoadJavaFormulaException lfe){
			jfException = lfe;
		}catch(Throwable the){
			jfException = the;
		}finally{
			if (javaFormula == null){
				throw new JRScheduleException(225010,new String[]{dataSourceName},jfException);
			}
		}
		if (JRLog.isTrace(5)){
			String name = name();
			long curTime = System.currentTimeMillis();
			JRLog.trace(5, name + ", rptEngine load JavaFormula for dataSource: " + dataSourceName+
							 ", [ELAPSED]: " +new Long(curTime - start).toString() + " ms.");
		}
		return javaFormula;
	}
	
	protected Class loadOnTheFlyJavaFormulaClass(Scope scope) throws JRScheduleException{
		
		long start = 0;
		if (JRLog.isTrace(5)){
			start = System.currentTimeMillis();
		}
		Class theClass = null;

		OnTheFlyFormulaMeasureLogic onTheFlyFLogic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		//return class via the byteArray
		JetRptFlyFormulaClass flyFormulaClass = onTheFlyFLogic.getJetRptFlyFormulaClass(scope);
		Throwable jfException = null;
		if (flyFormulaClass != null) {
			try{
				DynamicClassManager dc = DynamicClassManager.getInstance();
				theClass = dc.bytesToClass(flyFormulaClass.getClassName(), flyFormulaClass.getClassBytes());
			}catch(Throwable the){
				jfException = the;
			}finally{
				if (theClass == null){
					String strScope = scope.toString();
					throw new JRScheduleException(225030, new String[]{strScope}, jfException);
				}
			}
		}
		if (JRLog.isTrace(5)) {
			String name = name();
			long curTime = System.currentTimeMillis();
			JRLog.trace(5, name + ", rptEngine get JavaFormula for on the fly formula: " +
				"dataSourceName = " + scope.getDataSourceName() +
				", uQueryName = " + scope.getQueryName() + 
				", blName = " + scope.getRCName() +
				", [ELAPSED]: " + new Long(curTime - start).toString() + " ms.");
		}
		// Null when the scope has no stored on-the-fly formula class.
		return theClass;
	}

	BLNode getBLNode(ContainerInfo containerInfo, String qualifyName) {
		return ReportTools.getBLNode(rptReport, universe, containerInfo.dataSourceName, containerInfo.uQueryName,
				containerInfo.blName, containerInfo.getDataResourceType(), qualifyName);
	}

	/**
	 * this interface will delivery the class which the report formula
	 * according to the param dataSoureName
	 */
	protected Class loadRptFormulaClass(String dataSourceName) throws JRScheduleException{

		Class ret = null;

		long start = 0;
		if (JRLog.isTrace(5)){
			start = System.currentTimeMillis();
		}
		//get the rptFormulaClass by dataSourceName
		JetRptReportFormulaClass rptClass = null;
		JetRptReportFormulaClassSet classSet = rptReport.getConditionalFormatClassSet();
		if (classSet != null){
			Vector v = classSet.getChildren();
			// The first class entry whose data source name matches wins.
			for (int i = 0; i< v.size(); i++){
				if (((JetRptReportFormulaClass)v.get(i)).getdataSourceName().equals(dataSourceName)){
					rptClass = (JetRptReportFormulaClass)v.get(i);
					break;
				}
			}
		}
		if (rptClass != null) {
			Throwable jfException = null;
			try{
				DynamicClassManager dc = DynamicClassManager.getInstance();
				ret = dc.bytesToClass(rptClass.getClassName(), rptClass.getClassBytes());
			}catch(Throwable the){
				jfException = the;
			}finally{
				if (ret == null){
					throw new JRScheduleException(225010,new String[]{dataSourceName},jfException);
				}
			}
		}
		if (JRLog.isTrace(5)) {
			String name = name();
			long curTime = System.currentTimeMillis();
			JRLog.trace(5, name + ", rptEngine load ReportFormula for dataSource: " + dataSourceName +
					", [ELAPSED]: " +new Long(curTime - start).toString() + " ms.");
		}
		
		// Null when the report has no conditional format class set or no entry for this data
		// source.
		return ret;
	}

	private String nameInfo = "JEngineInitializer: "; // the default value

	protected void setNameInfo(String s) {
		// Null is ignored, so the log prefix always has a value.
		if (s != null) {
			nameInfo = s;
		}
	}

	String name() {
		return nameInfo;
	}
	
	/**
	 * Returns null when no measure is reached. Otherwise returns a two-element vector of fly
	 * formula names followed by measure names.
	 */
	private Vector parseFlyFormula(ContainerInfo containerInfo, boolean isBL, JetRptFlyFormula f){
		
		Vector<String> flyFormulas = new Vector<String>();
		Vector<String> measures = new Vector<String>();
		parseFlyFormual(containerInfo, isBL, f, flyFormulas, measures);
		if (measures.size() > 0){
			Vector ret = new Vector();
			ret.add(flyFormulas);
			ret.add(measures);
			return ret;
		}
		return null;
	}
	
	/**
	 * Returns true when f or any fly formula it references uses measures. f's qualify name is
	 * added only after its references are walked, so flyFormulas lists dependencies before
	 * dependents. Measures and names are kept without duplicates.
	 */
	private boolean parseFlyFormual(ContainerInfo containerInfo, boolean isBL, 
									JetRptFlyFormula f, Vector<String> flyFormulas,  
									Vector<String> measures){
		
		boolean bRefMeasures = false;
		Vector<String> refMeasures = f.getJetUFormula().formulainfo.refMeasure;
		for (String m : refMeasures){
			if (!measures.contains(m)) measures.add(m);
		}
		if (refMeasures.size() > 0) bRefMeasures = true;
		
		Vector refFormulas = f.getJetUFormula().getRefFormuFld();
		for (int i = 0; i < refFormulas.size(); i++){
			String fName = (String)refFormulas.get(i);

			Scope scope = getScope(rptReport, universe, containerInfo);
			Object o = scope.getOnTheFlyFormulaByMappingName(fName);
			if (o instanceof JetRptFlyFormula){
				bRefMeasures |= parseFlyFormual(containerInfo, isBL, (JetRptFlyFormula)o, flyFormulas, measures);
			}
		}
		
		if (bRefMeasures){
			if (!flyFormulas.contains(f.getBLQualifyName())) {
				flyFormulas.add(f.getBLQualifyName());
			}
		} 
		
		return bRefMeasures;
	}
	
	/**
	 * Returns null when the mapped entity is not a formula, is itself a dynamic summary, or
	 * reaches none. Otherwise returns three vectors in the order normal,
	 * referencing-dynamic-summary, dynamic summaries. The formula named by mappingName is put in
	 * none of them.
	 */
	private Vector parseFormula(String mappingName, ContainerInfo containerInfo, boolean isBL){
		
		Object entity = getResourceEntity(containerInfo, mappingName, isBL);
		if (!(entity instanceof JetUFormulaInterface)){
			return null;
		}else{
			JetUFormulaInterface f = (JetUFormulaInterface)entity;
			if (ReportTools.isUseDynamicSummary(f)){
				//current formula is dynamicSummary formula
				return null;
			}else{
				Vector<JetUFormulaInterface> refNormalFormulas = new Vector<JetUFormulaInterface>();
				Vector<JetUFormulaInterface> refRefDynamicSumFormulas = new Vector<JetUFormulaInterface>();
				Vector<JetUFormulaInterface> refDyanmicSummaries = new Vector<JetUFormulaInterface>();
				
				Vector v = f.getRefFormuFld();
				for (int i = 0; i < v.size(); i++){
					String fName = (String)v.get(i);
					Object o = getResourceEntity(containerInfo, fName, isBL);
					if (o instanceof JetUFormulaInterface){
						parseFormula(containerInfo, isBL, (JetUFormulaInterface)o, refNormalFormulas, refRefDynamicSumFormulas, refDyanmicSummaries);
					}
				}
				
				if (refDyanmicSummaries.size() > 0){
					Vector ret = new Vector();
					ret.add(refNormalFormulas);
					ret.add(refRefDynamicSumFormulas);
					ret.add(refDyanmicSummaries);
					return ret;
				}
				return null;
			}
		}
	}
	
	/**
	 * Recursive step, returns true when f is or reaches a dynamic summary formula. Dynamic
	 * summaries stop the descent. Formulas with no references go to refNormalFormulas. Formulas
	 * that reach a dynamic summary are added to refRefDynamicSumFormulas after their references,
	 * so that list runs dependencies first. Formulas with references that reach no dynamic summary
	 * are put in no list.
	 */
	private boolean parseFormula(ContainerInfo containerInfo, boolean isBL, 
			JetUFormulaInterface f, Vector<JetUFormulaInterface> refNormalFormulas, 
			Vector<JetUFormulaInterface> refRefDynamicSumFormulas, 
			Vector<JetUFormulaInterface> refDyanmicSummaries){
		
		if (ReportTools.isUseDynamicSummary(f)){
			refDyanmicSummaries.add(f);
			return true;
		}
		
		Vector v = f.getRefFormuFld();
		if (v.size() == 0){
			//if the f is no dependence formula, put it in the refNormalFormulas vector
			refNormalFormulas.add(f);
			return false;
		}
		
		boolean bfIsUseDymSum = false;
		for (int i = 0; i < v.size(); i++){
			String fName = (String)v.get(i);
			Object o = getResourceEntity(containerInfo, fName, isBL);
			if (o instanceof JetUFormulaInterface){
				bfIsUseDymSum |= parseFormula(containerInfo, isBL, (JetUFormulaInterface)o, refNormalFormulas, refRefDynamicSumFormulas, refDyanmicSummaries);
			}
		}
		
		if (bfIsUseDymSum){
			refRefDynamicSumFormulas.add(f);
		}
		
		return bfIsUseDymSum;
	}
	
	public JetUUniverse getUniverse(){
		return this.universe;
	}
	
	public static Scope getScope(JetRptReport jetRptReport, 
								 JetUUniverse universe,
								 ContainerInfo containerInfo){
		
		DataSet dst = containerInfo.getContainer().getDataSet();
		// A data resource type other than 1 or 2, or a missing data set, falls back to type 1,
		// which the trace messages call BL.
		if(dst!=null){
			int dsType = dst.getDataResourceType();
			if (dsType != 2 && 
				dsType != 1){
				JRLog.trace(6,
					"getScope: dataContainer(" + containerInfo.getContainer() + 
					")'s dataResourceType=" + dsType + " is neithor BL nor BV, use BL to generate Scope");
				return new Scope(
						jetRptReport, 
						universe, 
						containerInfo.dataSourceName, 
						containerInfo.uQueryName, 
						containerInfo.blName, 
						1);
			}
			return new Scope(
					jetRptReport, 
					universe, 
					containerInfo.dataSourceName, 
					containerInfo.uQueryName, 
					containerInfo.blName, 
					dst.getDataResourceType());
		}else{
			JRLog.trace(6,
				"getScope: dataContainer(" + containerInfo.getContainer() + 
				")'s getDataSet is null, use BL to generate Scope");
			return new Scope(
					jetRptReport, 
					universe, 
					containerInfo.dataSourceName, 
					containerInfo.uQueryName, 
					containerInfo.blName, 
					1);
		}
	}
	
	public Hashtable getHtJetRptFlyFormulaCollection(ContainerInfo containerInfo){
		
		long begin = 0;
		if (JRLog.isTrace(5)){
			begin = System.currentTimeMillis();
		}
		
		Hashtable ret = new Hashtable();
		OnTheFlyFormulaMeasureLogic onTheFlyFLogic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		Scope scope = getScope(rptReport, universe, containerInfo);
		Vector list = onTheFlyFLogic.getJetRptFlyFormulaList(scope);
		for (int i = 0; i < list.size(); i++) {
			JetRptFlyFormula fml = (JetRptFlyFormula)list.elementAt(i);
			JetUFormula entity = fml.getJetUFormula();
			// Keys are upper-cased, so mapping names that differ only in case overwrite each other
			// and the last one in the list is kept.
			String mappingName = fml.getMappingName().toUpperCase();
			ret.put(mappingName, entity);
		}
		
		if (JRLog.isTrace(5)){
			long curTime = System.currentTimeMillis();
			String name = name();
			JRLog.trace(5, name +" JEngineInitializer.getHtJetRptFlyFormulaCollection is " + ret +
					",  [ELAPSED]: " +new Long(curTime - begin).toString() + " ms");
		}
			
		return ret;
	}

	protected Hashtable<String, List<JetRptFilterControl>> htDcToFilterControls = null;
	protected Hashtable<String, List<JetRptDataContainer>> htFcToDataContainers = null;
	private List<JetRptFilterControl> allFilterControls = null;
	protected FcWithDcManager fcWithDcManager = null;
	protected DataChannelManager dataChannelManager = null;
	
	private final String FilterControlLogTitle = "[FilterControl]"; 
	
	protected synchronized void clearhtDcToFilterControls() {
		htDcToFilterControls = null;
		allFilterControls = null;
		htFcToDataContainers = null;
		
		// Caches are rebuilt right away, because the new FcWithDcManager is constructed from the
		// fresh htDcToFilterControls.
		initFilterContainerCacheInfo();
		
		if (fcWithDcManager != null) {
			FcWithDcManager newfcWithDcManager = new FcWithDcManager(universe, rptReport, htDcToFilterControls);
			// The old manager is replaced only after the data channel manager has been handed the
			// new one. A manager is created here only if one existed before.
			if (dataChannelManager != null)
				dataChannelManager.closeAllUnusedDataChannels(newfcWithDcManager);
			fcWithDcManager = newfcWithDcManager;
		}
		
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, FilterControlLogTitle + " clearhtDcToFilterControls()");
		}
	}
	
	/**
	 * Not synchronized itself; every caller shown holds the instance lock. A filter control is
	 * listed under each container it applies to, so one control can appear in several lists.
	 */
	private void initFilterContainerCacheInfo() {
		
		htDcToFilterControls = new Hashtable<>();
		htFcToDataContainers = new Hashtable<>();
		ControlObjectLogic ctLogic = ObjectLogicFactory.getControlObjectLogic();
		
		List<JetRptFilterControl> fcs = getAllFilterControl();
		StringBuilder sb = new StringBuilder();
		
		for (int i = 0, count = fcs.size(); i < count; i++){
			JetRptFilterControl fc = fcs.get(i); 
			sb.append(fc.getInstName() + " : ");
			List<JetRptDataContainer> dcs = ctLogic.getOnScreenFilterAppliedTo(fc, rptReport, true);
			htFcToDataContainers.put(fc.getInstName(), dcs);

			for(JetRptDataContainer dc : dcs) {
				String dcName = dc.getInstName();
				sb.append(dcName + "; ");
				List<JetRptFilterControl> controls = htDcToFilterControls.get(dcName);
				if(controls == null) {
					controls = new Vector<>();
					htDcToFilterControls.put(dcName, controls);
				}
				controls.add(fc);
			}
			sb.append("\r\n");
		}
		
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, FilterControlLogTitle + " initFilterContainerCacheInfo()\r\n" +
							sb.toString());
		}
	}

	public synchronized List<JetRptDataContainer> getFitlerControlAppliedTo(String fcInstName) {
		// The caches are built lazily on first use and again after either map is cleared.
		if(htDcToFilterControls == null || htFcToDataContainers == null) {
			initFilterContainerCacheInfo();
		}
		// Null for a filter control name not found in the report.
		List<JetRptDataContainer> ret = htFcToDataContainers.get(fcInstName); 
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, FilterControlLogTitle + 
					" getFitlerControlAppliedTo(" + fcInstName + ") = " + ret);
		}
		return ret;
	}
	
	public synchronized List<JetRptFilterControl> getFilterControl(String dcInstName) {
		if(htDcToFilterControls == null || htFcToDataContainers == null) {
			initFilterContainerCacheInfo();
		}
		// Null when no filter control applies to the container.
		List<JetRptFilterControl> ret = htDcToFilterControls.get(dcInstName); 
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, FilterControlLogTitle + 
					" getFilterControl(" + dcInstName + ") = " + ret);
		}
		return ret;
	}
	
	/**
	 * The report tree is walked once. The cached list itself is returned, so changes made by
	 * callers alter the cache until clearhtDcToFilterControls resets it.
	 */
	public synchronized List<JetRptFilterControl> getAllFilterControl() {
		if(allFilterControls == null) {
			allFilterControls = new Vector<>(0);
			TreeIterater iterater = new TreeIterater(rptReport, false);
			JetObject o;
			while((o = (JetObject) iterater.next()) != null) {
				if (o instanceof JetRptFilterControl) {
					allFilterControls.add((JetRptFilterControl)o);
				}
			}
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, FilterControlLogTitle + " getAllFilterControl() = " + allFilterControls);
		}
		return allFilterControls;
	}

	private List<ColumnNameDataResourceTypeInfo> getAdditionalFieldIntrocudedByFilterControl(JetRptDataContainer dataContainer) {
		String dcInstName = dataContainer.getInstName();

		List<ColumnNameDataResourceTypeInfo> ret = new Vector<>(0); 
		List<JetRptFilterControl> fcs = getFilterControl(dcInstName);
		// An empty list, never null, when no filter control applies.
		if(fcs == null) return ret;
		// The controls are copied into a list of OnScreenFilter, because a
		// List<JetRptFilterControl> is not assignable to List<OnScreenFilter> under generics.
		List<OnScreenFilter> onScreenFilters = new Vector<>();
		for (JetRptFilterControl fc : fcs) {
			onScreenFilters.add(fc);
		}
		ret =  OnScreenFilterTool.getColumnNameForOnScreenFilter(onScreenFilters, dataContainer);	
		return ret;
	}
	
}
