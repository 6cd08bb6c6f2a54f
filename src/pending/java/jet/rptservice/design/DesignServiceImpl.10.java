package jet.rptservice.design;
import com.mirevo.util.JRLog;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.bean.JREngine;
import jet.formula.FormulaInfo;
import jet.jetc.ReadFailureException;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ReportSetLogic;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.ScheduleHelper;
import jet.rptservice.engine.JRSReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;

public class DesignServiceImpl implements DesignService
{
	/**
	 * 放置解析好的的ReportSet
	 */
	private Hashtable<String, JREngine> htEngine=new Hashtable<String, JREngine>();
	
	/**
	 * Holds report set ids. closeReport removes the id here as well as removing the engine from
	 * htEngine.
	 */
	private Vector vRptSetId=new Vector(); //用Vector记录报表集的id

	/**
	 * Collects into refSummary every summary the formula references, either directly or through
	 * nested formulas, recursing into each formula it finds. Names that do not resolve in the
	 * given data source and query are skipped, and a summary already in the list is not added
	 * twice.
	 */
	private void getRefSummary(JetUUniverse unv,String dsName,String queryName,
				JetUFormula fml,Vector refSummary)
	{
		FormulaInfo formulainfo=fml.getFormulaInfo();
		Vector refFmlNames = formulainfo.refFormula;
		JetUResourceEntity en = null;
		for(int i=0;refFmlNames!=null&&i<refFmlNames.size();i++){
			en = unv.getResourceByName(dsName, queryName, (String)refFmlNames.elementAt(i));
			if(en == null)
				continue;
			
			if (en instanceof JetUSummary && !refSummary.contains(en)) {
				refSummary.add(en);
			}
			else if(en instanceof JetUFormula){
				getRefSummary(unv, dsName, queryName, (JetUFormula) en, refSummary);
			}
		}
	}

	@Override
	public String[] getDetailReportDataSourceNames(String rptSetId,
			String rptName, String fieldName, String path)
			throws JRScheduleException 
	{
		if(JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.getDetailReportDataSourceNames()..., fieldName = " + fieldName);
		
		JREngine jrEngine=htEngine.get(rptSetId);
		if(jrEngine==null){
			JRScheduleException e=new JRSInvalidParameterException(250001,
					new String[]{rptSetId},null);
			JRLog.error(2,86017,
					new String[]{rptSetId},e);
			throw e;
		}
		JRptSetEngine rptSetEngine=jrEngine.getRptSetEngine();
		JRSReportEngine rptEngine=rptSetEngine.getReportEngine(rptName);
		if(rptEngine==null){
			JRScheduleException e=new JRSInvalidParameterException(250002,
					new String[]{rptName},null);
			JRLog.error(2,86018,
					new String[]{rptName},e);
			throw e;
		}
		JetRptReport rpt=rptEngine.getReport();
		String viewName=rpt.getCurViewName();
		ReportViewCenter viewCenter=rptEngine.getReportCenter().getReportViewCenter(viewName);
		JetRptReport view=viewCenter.getReportView();
		// The field is resolved in the report's current view, not in any other view of the report.
		JetRptField field=(JetRptField)view.nameToObject(fieldName);//当前报表显示区的某个字段
		MasterDetailInfo info = null;
		try {
			info = new MasterDetailInfo(field);//根据字段找到该字段的明细报表的配置信息
		} catch (JRScheduleException e) {
			throw e;
		}
		JetRptReportSet detailRptSet=null;
		String realPath = path;
		// Ensures exactly one separator between the directory and the detail report set name. For
		// example, "reports" becomes "reports" plus File.separator, while a path already ending in
		// it is used unchanged.
		if( !path.endsWith(File.separator) ){
			realPath += File.separator;
		}
		//解析明细报表集
		try {
			detailRptSet = ReportTools.loadReportSet(realPath+info.getDetailRptSetName(),"",false,null);
		} catch (ReadFailureException e) {
			throw new JRScheduleException(e); 
		}
		String[] dataSourceNames = null;
		//得到明细报表集的所有数据集id
		String[] dataSetNames=detailRptSet.getDataSetIds();
		// The result is null, not an empty array, when the detail set has no data sets. Names are
		// deduplicated in first-seen order, so data sets on sources A, B, A yield {A, B}.
		if(dataSetNames!=null&&dataSetNames.length>0){
			Vector v=new Vector();
			for(int i=0;i<dataSetNames.length;i++){
				JetRptDataSet dataSet=detailRptSet.getDataSet(dataSetNames[i]);
				String dataSourceName=dataSet.getDataSourceName();//得到每个数据集的数据源名字
				if(!v.contains(dataSourceName)){
					v.addElement(dataSourceName);//将数据源的名字加入Vector
				}
			}
			dataSourceNames=(String[])(String[])v.toArray(new String[0]);//得到明细报表集的数据源名字
		}
		// The detail set was loaded only to read its data sources, so its memory is released
		// before returning.
		detailRptSet.clearMem();//清内存
		
		return dataSourceNames;
	}

	@Override
	public String[] getUsedDataSets(String rptSetId, String rptName,
			String engineKeyword) throws JRScheduleException 
	{
		ReportViewCenter mainViewCenter=this.getRptViewCenter(rptSetId,rptName);
		ReportViewCenter viewCenter=getRptViewCenter(mainViewCenter,engineKeyword);
		Vector v=viewCenter.getUsedDataSet();
		return (String[])(String[])v.toArray(new String[0]);
	}

	@Override
	public String[] getRelevantReports(String rptSetId, String[] dataSetNames)
			throws JRScheduleException 
	{
		JREngine jrEngine=htEngine.get(rptSetId);
		if(jrEngine==null){
			JRScheduleException e=new JRSInvalidParameterException(250001,
					new String[]{rptSetId},null);
			JRLog.error(2,86017,
					new String[]{rptSetId},e);
			throw e;
		}
		JRptSetEngine rptSetEngine=jrEngine.getRptSetEngine();
		String[] rptNames=rptSetEngine.getReportNames();
		Vector vRptName=new Vector();
		for(int i=0;i<rptNames.length;i++){
			JRSReportEngine rptEngine=rptSetEngine.getReportEngine(rptNames[i]);
			String viewName=rptEngine.getReport().getCurViewName();
			ReportViewCenter viewCenter=rptEngine.getReportCenter().getReportViewCenter(viewName);//获得当前显示模板的设计区
			Vector vDataSetName=viewCenter.getUsedDataSet();//得到当前设计区使用的所有数据集的名字
			// The break keeps each report in the result at most once, even if it uses several of
			// the requested data sets. Result order follows getReportNames.
			for(int j=0;j<dataSetNames.length;j++){
				if(vDataSetName.contains(dataSetNames[j])){
					vRptName.addElement(rptNames[i]);//只要当前报表包含传入的数据集
					break;
				}
			}
		}
		return (String[])(String[])vRptName.toArray(new String[0]);
	}

	@Override
	public ReportRst refreshReport(String rptSetId, String rptName)
			throws JRScheduleException 
	{
		return null;
	}

	@Override
	public ReportRst closeReportSheets(String rptSetId, String[] rptNames) throws JRScheduleException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.closeReportSheets()..., rptSetId : " + rptSetId
						+ " rptNames: " + jet.rptservice.util.Tools.toString(rptNames));
		JREngine jrEngine=htEngine.get(rptSetId);
		if (jrEngine == null) {
			JRScheduleException e = new JRSInvalidParameterException(
					250001,
					new String[] { rptSetId }, null);
			JRLog.error(2, 86017,
					new String[] { rptSetId }, e);
			throw e;
		}
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		//　disconnect all detail engines.
		for (int i = 0; i < rptNames.length; i++) {
			JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[i]);
			if( rptEngine == null ) continue;
			Vector vViewEngine = rptEngine.getViewEngines();
			for( int j=0; j<vViewEngine.size(); j++ ){
				JReportEngine viewEngine = (JReportEngine) vViewEngine.elementAt(j );
				ScheduleHelper.syncAllDetailEngine( viewEngine );
				ScheduleHelper.notifyDetailEngineClose( viewEngine );
				ScheduleHelper.closeMasterDetaiExecutors( viewEngine );
			}
		}
		
		//　stop all view engines.
		for (int i = 0; i < rptNames.length; i++) {
			JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[i]);
			if( rptEngine == null ) continue;
			Vector vViewEngine = rptEngine.getViewEngines();
			for( int j=0; j<vViewEngine.size(); j++ ){
				JReportEngine viewEngine = (JReportEngine) vViewEngine.elementAt(j );	
				viewEngine.stop();
			}
		}
		
		//　waiting for stopping all view engines.
		for (int i = 0; i < rptNames.length; i++) {
			JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[i]);
			if( rptEngine == null ) continue;
			Vector vViewEngine = rptEngine.getViewEngines();
			for( int j=0; j<vViewEngine.size(); j++ ){
				JReportEngine viewEngine = (JReportEngine) vViewEngine.elementAt(j );	
				viewEngine.waitFinished();
				viewEngine.clear();
			}
		}
		
		//　mark the reports to be closed and free their memory.
		JetRptReport rpt;
		JetRptReportSet rptSet=rptSetEngine.getReportSet();
		String currentRptName = rptSet.getCurReportId();
		boolean changed = false;
		// The current report is matched before the engine lookup, so a named report without an
		// engine still clears the current report. changed records that, so a replacement is chosen
		// below.
		for( int i=0; i<rptNames.length; i++ ){
			if( rptNames[i].equals(currentRptName) ){
				currentRptName = null;
				changed = true;
			}
			
			JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[i]);
			if( rptEngine == null ) continue;
					
			rpt = rptEngine.getReport();
			rpt.setStatus(1);
			rptEngine.clearMem();
			rptSetEngine.processEngineForClosedRpt(rptNames[i]);
		}
		
		//　choose the new current report if the current one was closed.
		String[] openedRptNames = rptSet.getOpenedRptNames();
		// When the current report was closed, the first still-opened report becomes current. If
		// none is open, the current id is set to null and the result carries no view name.
		if( openedRptNames.length > 0 && changed ){
			currentRptName = openedRptNames[0];
		}
		rptSet.setCurReportId(currentRptName);
		
		String curViewName = null;
		if( currentRptName != null ){
			curViewName = rptSetEngine.getReportEngine(currentRptName).getReport().getCurViewName();
		}
		ReportRst rst = new ReportRst(rptSetId, currentRptName, curViewName, 0, null, this);
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignService.closeReportSheets(), return: " + rst);
		return rst;
	}

	@Override
	public void closeReport(String rptSetId) throws JRScheduleException 
	{
		if(JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.closeReport()..., rptSetId: " + rptSetId);
		
		// The entry is removed before any cleanup, so a repeated call or any later lookup with
		// this id finds nothing. An unknown id returns quietly instead of throwing.
		JREngine jrEngine=htEngine.remove(rptSetId);
		if(jrEngine==null){
			if(JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.closeReport(), no such rptSetId: "+rptSetId);
			return;
		}
		JRptSetEngine rptSetEngine=jrEngine.getRptSetEngine();
		JetRptReportSet rptSet=null;
		JetUUniverse unv=null;
		if(rptSetEngine!=null){
			//　disconnect all detail engines.
			String[] rptNames=rptSetEngine.getReportNames();
			for (int i = 0; i < rptNames.length; i++) {
				JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[i]);
				if( rptEngine == null ) continue;
				Vector vViewEngine = rptEngine.getViewEngines();
				for( int j=0; j<vViewEngine.size(); j++ ){
					JReportEngine viewEngine = (JReportEngine) vViewEngine.elementAt(j );
					ScheduleHelper.syncAllDetailEngine( viewEngine );
					ScheduleHelper.notifyDetailEngineClose( viewEngine );
					ScheduleHelper.closeMasterDetaiExecutors( viewEngine );
				}
			}
			JReportEngine parentViewEngine = null;
			// Type 2 detaches this engine from the parent's master-detail component and type 1
			// from the parent's link component, both keyed by the parent component name. Only
			// these two types capture the report set and universe, so only they are freed below.
			switch( rptSetEngine.getType() ){
		
			case 2:
				MasterDetailInfo info = rptSetEngine.getMasterDetailInfo();
				parentViewEngine = rptSetEngine.getParentEngine();
				if( parentViewEngine != null )
				{
					ReportViewCenter parentViewCenter = parentViewEngine.getReportViewCenter();
					parentViewCenter.removeDetailReportEngine(info.getParentComponentName() );
				}
				rptSet = rptSetEngine.getReportSet();
				unv = rptSetEngine.getUniverse();
				break;
			case 1:
				LinkInfo linkInfo = rptSetEngine.getLinkInfo();
				parentViewEngine = rptSetEngine.getParentEngine();
				if( parentViewEngine != null )
				{
					ReportViewCenter parentViewCenter = parentViewEngine.getReportViewCenter();
					parentViewCenter.removeLinkReportEngine( linkInfo.getParentComponentName() );
				}
				rptSet = rptSetEngine.getReportSet();
				unv = rptSetEngine.getUniverse();
				break;
			default:
				break;
		}
		// On-demand report sets also have layout stopped on every view engine in the set, whatever
		// their type.
		if( rptSetEngine.isOnDemandReport() )
		{
			Vector vViewEngine = rptSetEngine.getAllReportViewEngines();
			if( vViewEngine != null ){
				for( int i=0; i<vViewEngine.size(); i++ ){
					JReportEngine viewEngine = (JReportEngine) vViewEngine.elementAt(i );
					viewEngine.stopLayoutOnly();
					}
				}
			}
		}		
		// The engine is exited before the report set and universe are freed. The report set drops
		// its universe reference before its own free, and the universe is then freed separately.
		jrEngine.exit();
		
		if(rptSet!=null){
			rptSet.setUniverse(null);
			rptSet.free();
		}
		if(unv!=null)
			unv.free();
		vRptSetId.remove(rptSetId);//从池里去掉该报表集的id
		jrEngine=null;
		Tools.logTrace(6, "End of DesignService.closeReport().");
	}
	
	@Override
	public ReportRst removeReportSheets(String rptSetId, String[] rptNames)
	throws JRScheduleException 
{
	JREngine jrEngine=htEngine.get(rptSetId);
	if(jrEngine==null){
		JRScheduleException e=new JRSInvalidParameterException(250001,
				new String[]{rptSetId},null);
		JRLog.error(2,86017,
				new String[]{rptSetId},e);
		throw e;
	}
	JRptSetEngine rptSetEngine=jrEngine.getRptSetEngine();
	
	JetRptReportSet rptSet=rptSetEngine.getReportSet();
	String currentRptName = rptSet.getCurReportId();
	boolean changed = false;
	ReportSetLogic logic = null;
	// Current-report handling is the same as in closeReportSheets: a removed current report is
	// replaced by the first opened one, or by null if none remain.
	for( int i=0; i<rptNames.length; i++ ){
		if( rptNames[i].equals(currentRptName) ){
			currentRptName = null;
			changed = true;
		}
		
		JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[i]);
		// removeReport is looked up before the null check, but only reports that have an engine
		// are cleared and removed from the set.
		JetRptReport removeReport = rptSetEngine.getReport(rptNames[i]);
		if( rptEngine == null ) continue;
		
		// The logic object is fetched once, on the first report that has an engine.
		if( logic == null ) logic = ObjectLogicFactory.getReportSetLogic();
		String[] viewNames = rptEngine.getViewNames();
		for( int j=0; j<viewNames.length; j++ )
			rptSetEngine.clearMem(rptNames[i] );
		logic.removeReport(rptSet, removeReport);
	}
	
	String[] openedRptNames = rptSet.getOpenedRptNames();
	if( openedRptNames.length > 0 && changed ){
		currentRptName = openedRptNames[0];
	}
	rptSet.setCurReportId(currentRptName);
	
	String curViewName = null;
	if( currentRptName != null ){
		curViewName = rptSetEngine.getReportEngine(currentRptName).getReport().getCurViewName();
	}
	return new ReportRst(rptSetId, currentRptName, curViewName, 0, null, this);
}

	@Override
	public List getOriginalValueListForComp(String rptSetId, String rptName,
			String compName, String colName, int fromIndx, int number,
			String engineKeyword) throws JRScheduleException {
		// Defaults bIncludeNull to false.
		return getOriginalValueListForComp(rptSetId, rptName, compName, 
				colName,fromIndx, number,false,engineKeyword);
	}

	@Override
	public List getOriginalValueListForComp(String rptSetId,String rptName,String compName,
			String colName,int fromIndx,int number,boolean bIncludeNull,String engineKeyword) throws JRScheduleException 
	{
		JRLog.trace(6, "DesignService.getOriginalValueListForComp()..., rptSetId: " + rptSetId
				+ " rptName: " + rptName + " compName: " + compName + " colName: " + colName +
				" fromIndx: " + fromIndx + " number: " + number + " bIncludeNull: "+bIncludeNull+
				" engineKeyword: "+engineKeyword);
		// fromIndx must be 0 or more and number at least 1. Both are checked before the report set
		// lookup. The original-value variant passes 1 to getValueList and the current-value
		// variant passes 0; otherwise the two are identical.
		if(fromIndx<0)
			throw new JRSInvalidParameterException(250011,
					new String[]{String.valueOf(fromIndx)},null);
		if(number<=0)
			throw new JRSInvalidParameterException(250012,
					new String[]{String.valueOf(number)},null);
		//首先通过报表集ID得到报表集的引擎
		JREngine jrEngine=htEngine.get(rptSetId);
		if(jrEngine==null){
			JRScheduleException e=new JRSInvalidParameterException(250001,
					new String[]{rptSetId},null);
			JRLog.error(2,86017,
					new String[]{rptSetId},e);
			throw e;
		}
		
		ReportViewCenter mainViewCenter=this.getRptViewCenter(rptSetId,rptName);
		ReportViewCenter viewCenter=getRptViewCenter(mainViewCenter,engineKeyword);
		List list=viewCenter.getValueList(compName,colName,fromIndx,number,1,bIncludeNull);
		Tools.logTrace(6, "End of DesignService.getOriginalValueListForComp().");
		return list;
	}

	@Override
	public List getCurrentValueListForComp(String rptSetId, String rptName,
			String compName, String colName, int fromIndx, int number,
			String engineKeyword) throws JRScheduleException {
		// Defaults bIncludeNULL to false.
		return getCurrentValueListForComp(rptSetId, rptName, compName, colName,
				fromIndx, number, false, engineKeyword);
	}

	@Override
	public List getCurrentValueListForComp(String rptSetId, String rptName,
			String compName, String colName, int fromIndx, int number,
			boolean bIncludeNULL, String engineKeyword)
			throws JRScheduleException {
		JRLog.trace(6, "DesignService.getCurrentValueListForComp()..., rptSetId: " + rptSetId
				+ " rptName: " + rptName + " compName: " + compName + " colName: " + colName +
				" fromIndx: " + fromIndx + " number: " + number);
		if(fromIndx<0)
			throw new JRSInvalidParameterException(250011,
					new String[]{String.valueOf(fromIndx)},null);
		if(number<=0)
			throw new JRSInvalidParameterException(250012,
					new String[]{String.valueOf(number)},null);
		
		JREngine jrEngine=(JREngine)htEngine.get(rptSetId);
		if(jrEngine==null){
			JRScheduleException e=new JRSInvalidParameterException(250001,
					new String[]{rptSetId},null);
			JRLog.error(2,86017,
					new String[]{rptSetId},e);
			throw e;
		}
		
		ReportViewCenter mainViewCenter=this.getRptViewCenter(rptSetId,rptName);
		ReportViewCenter viewCenter=getRptViewCenter(mainViewCenter,engineKeyword);
		List list=viewCenter.getValueList(compName,colName,fromIndx,number,0,bIncludeNULL);
		
		Tools.logTrace(6, "End of DesignService.getCurrentValueListForComp().");
		return list;
	}

	@Override
	public int getResourceSqlTypeForComp(String rptSetId, String rptName,
			String compName, String colName, String engineKeyword)
			throws JRScheduleException {
		// Unlike getResourceSqlTypeForDataset, an unknown report set, component or data set here
		// is logged and reported as -1 rather than thrown.
		JREngine jrEngine=(JREngine)htEngine.get(rptSetId);
		if(jrEngine==null){
			JRScheduleException e=new JRSInvalidParameterException(250001,
					new String[]{rptSetId},null);
			JRLog.error(2,86017,
					new String[]{rptSetId},e);
			return -1;
		}
		JRptSetEngine rptSetEngine=jrEngine.getRptSetEngine();
		//根据报表id得到报表对象
		JetRptReport rpt=rptSetEngine.getReport(rptName);
		String viewName=rpt.getCurViewName();
		//根据报表id得到当前显示模板的设计区
		ReportViewCenter mainViewCenter=rptSetEngine.getReportEngine(rptName).getReportCenter().getReportViewCenter(viewName);
		ReportViewCenter viewCenter=getRptViewCenter(mainViewCenter,engineKeyword);
		//获得显示区的报表对象
		JetRptReport view=viewCenter.getReportView();
		//根据部件名字从显示区得到该报表对象
		JetRptObject o=(JetRptObject)view.nameToObject(compName);
		//如果该部件不存在，记录错误并返回-1
		if(o==null){
			JRScheduleException e = new JRSInvalidParameterException(
					250010,
					new String[] { compName }, null);
			JRLog.error(2, 86024,
					new String[] { compName }, e);
			return -1;
		}
		DataSet dataSet=null;
		// A component that is itself a data set is used directly. Otherwise the data set behind
		// the component is looked up.
		if(o instanceof DataSet)
			dataSet=(JetRptDataSet)o; //得到该部件所使用的数据集
		else 
			dataSet=(DataSet)ReportTools.getDataSet(o);
		if(dataSet==null){
			JRScheduleException e = new JRSInvalidParameterException(
					250015,
					new String[] { compName }, null);
			JRLog.error(2, 86029,
					new String[] { compName }, e);
			return -1;
		}
		return getResourceSqlTypeForDataset(rptSetId, rptName, dataSet.getName(),colName, engineKeyword);
	}

	@Override
	public int getResourceSqlTypeForDataset(String rptSetId, String rptName,
			String datasetName, String colName, String engineKeyword)
			throws JRScheduleException {
		// An unknown report set id or a null data set name throws. A missing data set, an unknown
		// column or an unsupported resource kind returns -1.
		JREngine jrEngine=(JREngine)htEngine.get(rptSetId);
		if(jrEngine==null){
			JRSInvalidParameterException e=new JRSInvalidParameterException(250001,
					new String[]{rptSetId},null);
			throw e;
		}
		if(datasetName==null){
			JRSInvalidParameterException e=new JRSInvalidParameterException(250009,
					new String[]{datasetName},null);
			throw e;
		}
		ReportViewCenter mainViewCenter=this.getRptViewCenter(rptSetId,rptName);
		ReportViewCenter viewCenter=getRptViewCenter(mainViewCenter,engineKeyword);
		DataSetCenter datasetCenter=viewCenter.getReportViewEngine().getReportSetCenter().getDataSetCenter(datasetName);
		DataSet dataset=datasetCenter.getDataSet();
		
		if(dataset==null){
			JRScheduleException e = new JRSInvalidParameterException(
					250009,
					new String[] { datasetName}, null);
			JRLog.error(2, 250009,e);
			return -1;
		}
		
		JetUResourceEntity en=(JetUResourceEntity)dataset.getResourceByName(colName);
		if(en==null){
			JRLog.error(3,3215003, new String[]{colName});
			return -1;
		}
		if(en instanceof JetUDBField){
			return ((JetUDBField)en).getSqlType();
		}
		else if(en instanceof JetUParameter){
			// A parameter's SQL type is taken from its current value, not from the parameter
			// entity.
			return ((JetUParameter)en).getValue().getSqlType();
		}
		else if(en instanceof JetUFormula){
			return ((JetUFormula)en).getSqlType();
		}
		else{
			JRLog.error(3,3215005, new String[]{colName});
			return -1;
		}
	}


}
