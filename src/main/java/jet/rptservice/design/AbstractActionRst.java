/*
 * Builds a ReportSetActionResult that lists which data sets and data containers of a report set
 * need action after component changes. One constructor takes a list of ActionResultInfo, sorts it
 * into structure results, turns those into flat ActionResult arrays and passes them to an
 * AbstractActionExecutor; the other takes ready-made arrays. Both paths then adjust container data
 * levels, derive data set results from affected containers, map data set results back onto
 * containers in every report view, add descendant containers, and merge all of it per report view.
 * The outcome is stored in rptSetActionResult, which stays null when nothing results.
 */
package jet.rptservice.design;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jet.controls.JetObject;
import jet.lc.LCBody;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptReportBody;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.gmap.JetRptGMap;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.action.ActionResultInfo;
import jet.reportLogic.service.ActionResult;
import jet.reportLogic.service.ActionTool;
import jet.reportLogic.service.DataContainerActionResult;
import jet.reportLogic.service.DataSetActionResult;
import jet.reportLogic.service.ReportActionResult;
import jet.reportLogic.service.ReportSetActionResult;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IDataSetCenter;
import jet.rptservice.api.infocenter.IReportCenter;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.api.infocenter.InfoCenterProvider;
import jet.rptservice.engine.infocenter.DataContainerNode;
import jet.rptservice.pub.KeyReportView;
import jet.rptservice.util.Tools;

public abstract class AbstractActionRst {
	
	/**
	 * Shallow copy of the constructor's input list, or null when the first constructor got null;
	 * returned as is by getOriActionResultInfos.
	 */
	protected List<ActionResultInfo> oriActionResultInfos = null;
	/**
	 * Set only at the end of a constructor by generateReportSetActionResult; null when neither
	 * data set nor report results were produced, or when the input list was null.
	 */
	protected ReportSetActionResult rptSetActionResult = null;
	
	/**
	 * Leaves both fields null; no result is computed.
	 */
	protected AbstractActionRst(){}
	/**
	 * 根据actionResultInfos生成结构Action，再由actionExecutor生成最终的ReportSetActionResult.
	 * @param actionResultInfos:一个ActionResultInfo的集合
	 * @param actionExecutor:AbstractActionExecutor
	 * @param rptName:需要生成Action结果的中心对应的ReportName
	 * @param viewName:需要生成Action结果的中心对应的ViewName
	 * @param oriView:报表(JetRptReport)的备份
	 * @param oriDcRootNode:dataContianer树的根节点的备份
	 * @param mBackupDataSetInfo:与DataSet直接关联的元素的列表备份
	 * @param provider:InfoCenterProvider
	 * @throws JRScheduleException 
	 */
	protected AbstractActionRst(List<ActionResultInfo> actionResultInfos, AbstractActionExecutor actionExecutor, String rptName, String viewName, JetRptReport oriView, DataContainerNode oriDcRootNode, Map mBackupDataSetInfo, InfoCenterProvider provider) throws JRScheduleException{
        // The trace string is only built when trace level 6 is on.
        if(JRLog.isTrace(6)){
        	JRLog.trace(6, "AbstractActionRst()..., rptName: " + rptName
                + " viewName: " + ""
                + " actionResultInfos: " + actionResultInfos
                + " actionExecutor: " + actionExecutor
                + viewName
                + " oriView: " + oriView
                + " oriDcRootNode: " + oriDcRootNode
                + " mBackupDataSetInfo: " + mBackupDataSetInfo
                + " InfoCenterProvider: " + provider);
        }
        
        // The list is copied, so later changes to the caller's list do not affect
        // oriActionResultInfos.
        this.oriActionResultInfos = (actionResultInfos == null) ? null : new ArrayList<ActionResultInfo>(actionResultInfos);
        // A null list stops here, so rptSetActionResult stays null.
        if(actionResultInfos == null)
        	return;
		ArrayList<ActionResultInfo> aris = new ArrayList<ActionResultInfo>(oriActionResultInfos);
		// Extra infos returned by ActionTool for the original list are merged into the working
		// copy aris below, so the structure pass sees both.
		List<ActionResultInfo> tmpRstInfo = ActionTool.getParentContainerRstInfo(oriActionResultInfos);
		
		
		if(aris==null){
			aris = new ArrayList<ActionResultInfo>(oriActionResultInfos);
		} else {
			for(ActionResultInfo ari:tmpRstInfo)
				ActionTool.mergeResultInfo(aris, ari);
		}
		// This view center supplies the report and view names for the single StructureRptRst built
		// by genRptSetRst.
		IReportViewCenter viewCenter = provider.getReportViewCenter(rptName, viewName);
		StructureRptSetRst rptSetRst = this.genRptSetRst(aris, viewCenter);
		ActionResult[] ars = this.genActionResults(rptName, viewName, rptSetRst);
		// The flat array is split by type because the executor takes container results and data
		// set results separately.
		DataContainerActionResult[] dcars = this.getDataContainerActionResults(ars);
		DataSetActionResult[] dsars = this.getDataSetActionResults(ars);
		try {
			// The executor returns a replacement array, which is split again so the final assembly
			// works on the executor's output.
			ars = actionExecutor.genFinalActionResults(rptName, viewName, dcars, dsars);
		} catch (JRScheduleException e) {
			throw e;
		}
		dcars = this.getDataContainerActionResults(ars);
		dsars = this.getDataSetActionResults(ars);
		// The backups (original view, original container tree, data set info) are passed on so the
		// results can compare the state before the change with the current one.
		this.genReportSetActionResult(rptName, viewName, oriView, oriDcRootNode, 
				mBackupDataSetInfo, dcars, dsars, provider);
        if(JRLog.isTrace(6))
        	JRLog.trace(6, "End of AbstractActionRst(), generate ReportSetActionResult:\n" + this.rptSetActionResult);
	}
	
	/**
	 * Builds the result straight from already split arrays. The original view and container root
	 * come from the view center, not the caller, and the overload of fillActionResult used here
	 * derives no extra data set results from containers.
	 */
	public AbstractActionRst(String rptName,String viewName,DataContainerActionResult[] dcRsts,DataSetActionResult[] dsRsts,InfoCenterProvider provider){
        if(JRLog.isTrace(6)){
        	JRLog.trace(6, "AbstractActionRst()..., rptName: " + rptName
                + " viewName: " + viewName
                + " dataContainerActionResults: " + Tools.toString(dcRsts)
                + " dataSetActionResults: " + Tools.toString(dsRsts)
                + " provider: " + provider);
        }
        IReportViewCenter viewCenter = provider.getReportViewCenter(rptName, viewName);
        ReportActionResult rptResult = null;
        // A ReportActionResult exists only when at least one container result is given; with none,
        // only the data set results carry through.
        if(dcRsts!=null && dcRsts.length>0){
        	rptResult = new ReportActionResult(dcRsts,viewCenter);
            JetRptReport oriView = viewCenter.getOriReportView();
            if (oriView != null)
                rptResult.setOriView(oriView);
            rptResult.setOriDCRootNode(viewCenter.getRootDataContainer());
        }
        ArrayList alDataSetResult = new ArrayList();
        ArrayList alReportResult = new ArrayList();
		fillActionResult(alDataSetResult, alReportResult, dsRsts, 
				rptResult==null?null:new ReportActionResult[]{rptResult},provider);
		generateReportSetActionResult(alDataSetResult,alReportResult);
        if(JRLog.isTrace(6))
        	JRLog.trace(6, "End of AbstractActionRst(), generate ReportSetActionResult:\n" + this.rptSetActionResult);
	}
	public List<ActionResultInfo> getOriActionResultInfos(){
		return oriActionResultInfos;
	}
	/**
	 * Returns null when construction produced nothing.
	 */
	public ReportSetActionResult getReportSetActionResult(){
		return this.rptSetActionResult;
	}
	/**
	 * Subclasses supply how a whole JetRptReportSet is turned into structure results for a view
	 * center.
	 */
	public abstract StructureRptSetRst getStructureRptSetRst(JetRptReportSet rptSet,IReportViewCenter viewCenter);
	
	/**
	 * Same assembly as the second constructor, except that the caller supplies the original view
	 * and container root, and the backup data set map lets fillActionResult derive data set
	 * results.
	 */
	private void genReportSetActionResult(String rptName,String viewName,JetRptReport oriView,DataContainerNode oriDcRootNode,
			Map mBackupDataSetInfo,DataContainerActionResult[] dcRsts,DataSetActionResult[] dsRsts,InfoCenterProvider provider){
        if(JRLog.isTrace(6)){
        	JRLog.trace(6, "ActionRst()..., rptName: " + rptName
                + " viewName: " + viewName
                + " oriView: " + oriView
                + " oriDcRootNode: " + oriDcRootNode
                + " mBackupDataSetInfo: " + mBackupDataSetInfo
                + " dataContainerActionResults: " + Tools.toString(dcRsts)
                + " dataSetActionResults: " + Tools.toString(dsRsts)
                + " InfoCenterProvider: " + provider);
        }
        IReportViewCenter viewCenter = provider.getReportViewCenter(rptName,viewName);
        ReportActionResult rptResult = null;
        if(dcRsts!=null && dcRsts.length>0){
        	rptResult = new ReportActionResult(dcRsts,viewCenter);
            if (oriView != null)
                rptResult.setOriView(oriView);
            rptResult.setOriDCRootNode(oriDcRootNode);
        }
        ArrayList alDataSetResult = new ArrayList();
        ArrayList alReportResult = new ArrayList();
		fillActionResult(alDataSetResult, alReportResult, dsRsts, 
				rptResult==null?null:new ReportActionResult[]{rptResult},mBackupDataSetInfo,provider);
		generateReportSetActionResult(alDataSetResult,alReportResult);
        if(JRLog.isTrace(6))
        	JRLog.trace(6, "End of ActionRst(), generate ReportSetActionResult:\n" + this.rptSetActionResult);
	}
	/**
	 * Sorts each info by its operating component. Data sets become StructureDataSetRst entries by
	 * name. Every other component becomes a StructureCompRst with three flags, each tested only
	 * when the one before is true, so isBody can only be true for datable containers. Example: one
	 * JetRptDataSet plus one JetRptTabular gives one data set entry and one component entry
	 * flagged container=true, datable=false, body=false. A null or empty list gives null.
	 */
	protected StructureRptSetRst genRptSetRst(List<ActionResultInfo> listComp,IReportViewCenter viewCenter){
		boolean isDataSet;
		if(listComp==null || listComp.isEmpty())
			return null;
		String rptName = viewCenter.getRptName();
		String viewName = viewCenter.getViewName();
		ArrayList<StructureDataSetRst> alDs = new ArrayList<StructureDataSetRst>();
		ArrayList<StructureCompRst> alC = new ArrayList<StructureCompRst>();
		for(ActionResultInfo info:listComp){
			JetObject obj = info.getOperatingComponent();
			isDataSet = obj instanceof JetRptDataSet;
			if(isDataSet){
				JetRptDataSet dataSet = (JetRptDataSet)obj;
				alDs.add(new StructureDataSetRst(dataSet.getName(),info.getOperation(),info.getActionType()));
			} else {
				boolean isDataContainer = isDataContainer(obj);
				boolean isDatableDataContainer = isDataContainer?isDatableDataContainer(obj):false;
				boolean isBody = isDatableDataContainer?isBody(obj):false;
				String parentName = (info.getParentComponent()==null)?null:info.getParentComponent().getInstName();
				alC.add(new StructureCompRst(obj.getInstName(),parentName,info.getOperation(),info.getActionType(),
						isDataContainer,isDatableDataContainer,isBody));
			}
		}
		// Empty lists become null arrays, and a report entry is made only when at least one
		// component was found.
		StructureDataSetRst[] dsRsts = alDs.isEmpty()?null:alDs.toArray(new StructureDataSetRst[0]);
		StructureCompRst[] compRsts = alC.isEmpty()?null:alC.toArray(new StructureCompRst[0]);
		StructureRptRst[] rptRsts = (compRsts==null)?null:new StructureRptRst[]{new StructureRptRst(rptName,viewName,compRsts)};
		return new StructureRptSetRst(dsRsts,rptRsts);
	}
	/**
	 * Flattens structure results into ActionResults. Only components flagged as data containers
	 * become DataContainerActionResults; other components are dropped. A null input yields an
	 * empty array, which the get...ActionResults filters turn into null.
	 */
	private ActionResult[] genActionResults(String rptName,String viewName,StructureRptSetRst rptSetRst){
		if(rptSetRst==null)
			return new ActionResult[0];
		ArrayList<ActionResult> al = new ArrayList<ActionResult>();
		// The lookup uses the names passed in, while genRptSetRst used the view center's names, so
		// they must match for any container result to come out.
		StructureRptRst rptRst = rptSetRst.getRptRst(rptName, viewName);
		if(rptRst!=null){
			StructureCompRst[] compRsts = rptRst.getCompRsts();
			if(compRsts!=null){
				for(int i=0; i<compRsts.length; i++){
					if(compRsts[i].isDataContainer()){
						DataContainerActionResult dcRst = new DataContainerActionResult(compRsts[i].getComponentName(),
								compRsts[i].getOperation(),compRsts[i].getLevel(),compRsts[i].isDatableDataContainer(),
								compRsts[i].isBody());
						al.add(dcRst);
					}
				}
			}
		}
		StructureDataSetRst[] dsRsts = rptSetRst.getDataSetRsts();
		if(dsRsts!=null){
			for(int i=0; i<dsRsts.length; i++){
				DataSetActionResult dsRst = new DataSetActionResult(dsRsts[i].getDataSetName(),
						dsRsts[i].getOperation(),dsRsts[i].getDataLevel());
				al.add(dsRst);
			}
		}
		return al.toArray(new ActionResult[0]);
	}
	/**
	 * Compares exact class names, so a subclass of a listed class does not count, unlike
	 * instanceof. Eight classes qualify.
	 */
	protected boolean isDataContainer(JetObject obj){
		if(obj==null)
			return false;
        String className = obj.getClass().getName();
        return className.equals(JetRptSectionObject.class.getName()) ||
               className.equals(JetRptNewTable.class.getName()) ||
               className.equals(JetRptCTCrossTab.class.getName()) ||
               className.equals(JetRptChartPlatform.class.getName()) ||
			   className.equals(JetRptReportBody.class.getName()) ||
			   className.equals(JetRptTabular.class.getName()) ||
			   className.equals(JetRptTabularCell.class.getName()) ||
			   className.equals(JetRptGMap.class.getName());	
	}
	/**
	 * Same exact-name test as isDataContainer, but without the two tabular classes, so tabulars
	 * and tabular cells are containers that are not datable.
	 */
	protected boolean isDatableDataContainer(JetObject obj){
		if(obj==null)
			return false;
        String className = obj.getClass().getName();
        return className.equals(JetRptSectionObject.class.getName()) ||
			   className.equals(JetRptNewTable.class.getName()) ||
			   className.equals(JetRptCTCrossTab.class.getName()) ||
			   className.equals(JetRptChartPlatform.class.getName()) ||
			   className.equals(JetRptReportBody.class.getName()) ||
			   className.equals(JetRptGMap.class.getName());			   
	}
	/**
	 * The report body is matched by exact class name, while any LCBody instance matches through
	 * instanceof; null gives false.
	 */
	protected boolean isBody(JetObject obj){
		return (obj==null)?false:obj.getClass().getName().equals(JetRptReportBody.class.getName()) || (obj instanceof LCBody);
	}
	/**
	 * Returns null, not an empty array, for null, empty or container-free input; callers rely on
	 * null checks.
	 */
	private DataContainerActionResult[] getDataContainerActionResults(ActionResult[] ars){
		if(ars==null || ars.length==0)
			return null;
		ArrayList al = new ArrayList();
		for(int i=0; i<ars.length; i++){
			if(ars[i] instanceof DataContainerActionResult){
				al.add(ars[i]);
			}
		}
		return al.isEmpty()?null:(DataContainerActionResult[])al.toArray(new DataContainerActionResult[al.size()]);
	}
	private DataSetActionResult[] getDataSetActionResults(ActionResult[] ars){
		if(ars==null || ars.length==0)
			return null;
		ArrayList al = new ArrayList();
		for(int i=0; i<ars.length; i++){
			if(ars[i] instanceof DataSetActionResult){
				al.add(ars[i]);
			}
		}
		return al.isEmpty()?null:(DataSetActionResult[])al.toArray(new DataSetActionResult[al.size()]);
	}
	/**
	 * When both lists are empty, rptSetActionResult is set to null rather than to an empty result.
	 */
	private void generateReportSetActionResult(List listDataSetResult, List listReportResult){
		DataSetActionResult[] dataSetResults = listDataSetResult.isEmpty() ? null
				: (DataSetActionResult [])listDataSetResult.toArray(new DataSetActionResult[listDataSetResult.size()]);

		ReportActionResult[] reportResuts = listReportResult.isEmpty() ? null
				: (ReportActionResult[])listReportResult.toArray(new ReportActionResult[listReportResult.size()]);
		this.rptSetActionResult = (dataSetResults == null) && (reportResuts == null) ? null
				: new ReportSetActionResult(dataSetResults, reportResuts);
    }
	/**
	 * The order matters. fixDataLevel first turns level 0 into 31, and genDataSetActionResults
	 * then checks for level 63. The derived data set results are merged with the given ones before
	 * being mapped back onto containers in all report views. The given report results are
	 * separately expanded with their descendants, and the two report lists are merged per view.
	 */
	private void fillActionResult(List listDataSetResult, List listReportResult, DataSetActionResult[]dataSetResults,
			ReportActionResult[] rptResults, Map mBackupDataSetInfo, InfoCenterProvider provider){
		this.fixDataLevel(rptResults);
		DataSetActionResult[] tmpDataSetRsts = genDataSetActionResults(rptResults, mBackupDataSetInfo,provider);
		DataSetActionResult[] finalDataSetRsts = this.mergeDataSetActionResults(dataSetResults, tmpDataSetRsts);
		ReportActionResult[] tmpRptRsts = this.genReportActionResults(finalDataSetRsts, rptResults, provider);
		ReportActionResult[] tmpRptRsts1 = this.fillDescendantDataContainer(rptResults);
		ReportActionResult[] finalReportRsts = this.mergeReportActionResults(tmpRptRsts1, tmpRptRsts);
		if(finalDataSetRsts!=null && finalDataSetRsts.length>0)
			listDataSetResult.addAll(Arrays.asList(finalDataSetRsts));
		if(finalReportRsts!=null && finalReportRsts.length>0)
			listReportResult.addAll(Arrays.asList(finalReportRsts));
	}
	/**
	 * Without a backup map no data set results are derived; the given data set results alone drive
	 * the container mapping and are passed through unchanged.
	 */
	private void fillActionResult(List listDataSetResult, List listReportResult, DataSetActionResult[]dataSetResults,
			ReportActionResult[] rptResults, InfoCenterProvider provider){
		this.fixDataLevel(rptResults);
		ReportActionResult[] tmpRptRsts = this.genReportActionResults(dataSetResults, rptResults, provider);
		ReportActionResult[] tmpRptRsts1 = this.fillDescendantDataContainer(rptResults);
		ReportActionResult[] finalReportRsts = this.mergeReportActionResults(tmpRptRsts1, tmpRptRsts);
		if(dataSetResults!=null && dataSetResults.length>0)
			listDataSetResult.addAll(Arrays.asList(dataSetResults));
		if(finalReportRsts!=null && finalReportRsts.length>0)
			listReportResult.addAll(Arrays.asList(finalReportRsts));
	}
	/**
	 * Example: a container result with operation 3 and level 0 is replaced by one with operation 3
	 * and level 31; results with other operations or nonzero levels stay. The replacement is
	 * written into the array returned by getDataContainerActionResults.
	 */
	private void fixDataLevel(ReportActionResult[] rptResults){
		if(rptResults==null || rptResults.length<=0)
			return;
		for(int i=0; i<rptResults.length; i++){
			DataContainerActionResult[] dcRsts = rptResults[i].getDataContainerActionResults();
			if(dcRsts==null || dcRsts.length<=0)
				continue;
			for(int j=0; j<dcRsts.length; j++){
				int op = dcRsts[j].getOperation();
				int dataLevel = dcRsts[j].getDataLevel();
				if((op==3 || op==4) && dataLevel==0){
					String name = dcRsts[j].getObjectName();
					dcRsts[j] = new DataContainerActionResult(name,op,31);
				}
			}
		}
	}
	/**
	 * Collects data set names from the container results. Operation 3 or 4 at level 63 puts the
	 * data set into a direct list, and the container result is rewritten to level 31. Otherwise
	 * operations 1, 3 and 4 look up the data set in the current tree, and 2 and 3 in the original
	 * tree, so operation 3 checks both. mBackupDataSetInfo must be non-null whenever a non-direct
	 * name is collected.
	 */
	private DataSetActionResult[] genDataSetActionResults(ReportActionResult[] rptResults, Map mBackupDataSetInfo, InfoCenterProvider provider){
		if(rptResults==null || rptResults.length==0)
			return null;
		ArrayList alDirDataSet = new ArrayList();
		ArrayList alDataSet = new ArrayList();
		for(int i=0; i<rptResults.length; i++){
			DataContainerActionResult[] dcRsts = rptResults[i].getDataContainerActionResults();
			if(dcRsts==null || dcRsts.length==0)
				continue;
			IReportViewCenter viewCenter = rptResults[i].getReportViewCenter();
			DataContainerNode oriNodeRoot = rptResults[i].getOriDCRootNode();
			DataContainerNode curNodeRoot = viewCenter.getRootDataContainer();
			for(int j=0; j<dcRsts.length; j++){
				String dcName = dcRsts[j].getObjectName();
				int op = dcRsts[j].getOperation();
				if((op==3 || op==4) &&
						dcRsts[j].getDataLevel()==63){
					this.addDistinctDataSetName(alDirDataSet, curNodeRoot, dcName);
					dcRsts[j] = new DataContainerActionResult(dcRsts[j].getObjectName(),dcRsts[j].getOperation(),31);
				} else {
					if(op==1 || op==3 || op==4){
						this.addDistinctDataSetName(alDataSet, curNodeRoot, dcName); 
					}
					if(op==2 || op==3){
						this.addDistinctDataSetName(alDataSet, oriNodeRoot, dcName); 
					}
				}
			}
		}
		// A name in both lists is handled only as direct, which yields the fixed result (name, 4,
		// 3).
		alDataSet.removeAll(alDirDataSet);
		ArrayList alDataSetResult = new ArrayList();
		for(int i=0; i<alDirDataSet.size(); i++){
			String dataSetName = (String)alDirDataSet.get(i);			
			alDataSetResult.add(new DataSetActionResult(dataSetName,4,3));
		}
		// Cases for each remaining name: backed up and still has a center means the backup is
		// compared with the center; backed up but no center gives (name, 2, 0); not backed up and
		// no center gives (name, 1, 0); not backed up but with a center adds nothing.
		if(!alDataSet.isEmpty()){
			for(int i=0; i<alDataSet.size(); i++){
				String dataSetName = (String)alDataSet.get(i);
				boolean containInfo = mBackupDataSetInfo.containsKey(dataSetName);
				IDataSetCenter center = provider.getDataSetCenter(dataSetName);
				boolean containCenter = (center!=null);
				if(containInfo){
				    if(containCenter){
				    	DataSetActionResult dataSetRst = getDataSetActionResult((BackupDataSetInfo)mBackupDataSetInfo.get(dataSetName),provider.getDataSetCenter(dataSetName));
				    	if(dataSetRst!=null)
				    	    alDataSetResult.add(dataSetRst);
				    } else {
				    	alDataSetResult.add(new DataSetActionResult(dataSetName,2,0));
				    }
				} else if(!containCenter){
			    	alDataSetResult.add(new DataSetActionResult(dataSetName,1,0));
			    }
			}
		}
		return alDataSetResult.isEmpty() ? null
				: (DataSetActionResult[])alDataSetResult.toArray(new DataSetActionResult[alDataSetResult.size()]);
	}
	/**
	 * dcName must name a node in root's tree or a container merged into one (whose data set is
	 * that node's). Containers with no data set add nothing.
	 */
	private void addDistinctDataSetName(List dest, DataContainerNode root, String dcName){
		// Names are deduplicated with List.contains, a linear scan on each insert.
		DataContainerNode node = root.findNodeByName(dcName);
		String dataSetName = node.getDataSetName();
		if(dataSetName!=null && !dest.contains(dataSetName))
			dest.add(dataSetName);
	}
	/**
	 * Differing raw data gives operation 3 at level 3. Equal raw data but a differing cube gives
	 * level 1. Both equal gives null, so the caller adds no result.
	 */
	private DataSetActionResult getDataSetActionResult(BackupDataSetInfo info, IDataSetCenter center){
		if(!info.equalsForRawData(center)){
	    	return new DataSetActionResult(center.getDataSetName(),3,3);
		} else if(!info.equalsForCube(center)){
	    	return new DataSetActionResult(center.getDataSetName(),3,1);
		}
		return null;
	}
	/**
	 * Merges by data set name. An entry of rsts1 with a same-named entry in rsts2 absorbs it
	 * through merge, which changes the rsts1 element itself. If either array is empty the other
	 * array is returned as is, and otherwise the result order follows the HashMap, not the input.
	 */
	private DataSetActionResult[] mergeDataSetActionResults(DataSetActionResult[] rsts1, DataSetActionResult[] rsts2){
		if(rsts1==null||rsts1.length==0)
			return rsts2;
		if(rsts2==null||rsts2.length==0)
			return rsts1;	
		HashMap hm = new HashMap();
		for(int i=0; i<rsts1.length;i++)
			hm.put(rsts1[i].getObjectName(), rsts1[i]);	
		for(int i=0; i<rsts2.length;i++){
			String dataSetName = rsts2[i].getObjectName();
			DataSetActionResult rst = (DataSetActionResult)hm.get(dataSetName);
			if(rst!=null)
				rst.merge(rsts2[i]);
			else
				hm.put(dataSetName, rsts2[i]);
		}
		return (DataSetActionResult[])hm.values().toArray(new DataSetActionResult[hm.size()]);
	}	
	/**
	 * Walks every report and view known to the report set center, not only those in
	 * oriReportActionRsts. Each view uses the backed-up container root when a result for it
	 * exists, otherwise its current root. Every container whose data set has a qualifying result
	 * gets a container result, along with its descendants. Views with no hits are left out, and
	 * null data set input returns null.
	 */
	private ReportActionResult[] genReportActionResults(DataSetActionResult[] dataSetRsts, ReportActionResult[] oriReportActionRsts, InfoCenterProvider provider){
		if(dataSetRsts==null||dataSetRsts.length==0)
			return null;
		HashMap hmDataSetRst = new HashMap();
		for(int i=0; i<dataSetRsts.length;i++)
			hmDataSetRst.put(dataSetRsts[i].getObjectName(), dataSetRsts[i]);	
		HashMap hmOriRptRst = new HashMap();
		if(oriReportActionRsts!=null && oriReportActionRsts.length>0){
			for(int i=0; i<oriReportActionRsts.length;i++){
				String rptName = oriReportActionRsts[i].getReportName();
				String viewName = oriReportActionRsts[i].getViewName();
				KeyReportView rv = new KeyReportView(rptName,viewName);
				hmOriRptRst.put(rv, oriReportActionRsts[i]);	
			}
		}
		HashMap hmRptRst = new HashMap();
		String[] rptNames = provider.getRptSetCenter().getReportNames();
		for(int i=0; rptNames!=null && i<rptNames.length; i++){
			IReportCenter rptCenter = provider.getReportCenter(rptNames[i]);
			String[] viewNames = rptCenter.getViewNames();
			for(int j=0; viewNames!=null && j<viewNames.length; j++){
				IReportViewCenter viewCenter = provider.getReportViewCenter(rptNames[i], viewNames[j]);
				KeyReportView rv = new KeyReportView(rptNames[i], viewNames[j]);
				ReportActionResult oriRptRst = (ReportActionResult)hmOriRptRst.get(rv);
				DataContainerNode dcRootNode = (oriRptRst==null)?viewCenter.getRootDataContainer():oriRptRst.getOriDCRootNode();
		        List listDcName = this.getDescendant(dcRootNode);
		        // The root's own name goes first, because getDescendant leaves out the node it
		        // starts from.
		        listDcName.add(0,dcRootNode.getContainerName());
		        String[] dcNames = (String[])listDcName.toArray(new String[listDcName.size()]);
		        if(dcNames==null || dcNames.length==0)
		        	continue;
		        HashMap hmDcRst = new HashMap();
		        for(int k=0; k<dcNames.length; k++){
		        	DataContainerNode dcNode = dcRootNode.findNodeByName(dcNames[k]);
		        	DataContainerActionResult dcRst = genDataContainerResult(hmDataSetRst,dcNode,viewCenter);
		        	// A container already added, for example as a descendant of an earlier one, is
		        	// not evaluated again; its filled-in entry stays.
		        	if(dcRst!=null && !hmDcRst.containsKey(dcRst.getObjectName())){
		        		hmDcRst.put(dcRst.getObjectName(), dcRst);
		        		fillDescendantDataContainers(hmDcRst,dcRst,viewCenter,dcRootNode);
		        	}
		        }
		        if(!hmDcRst.isEmpty()){
					DataContainerActionResult[] dcars = (DataContainerActionResult[])hmDcRst.values().toArray(new DataContainerActionResult[hmDcRst.size()]);
					ReportActionResult rptRst = new ReportActionResult(dcars, viewCenter);
					rptRst.setOriDCRootNode(dcRootNode);
			        hmRptRst.put(rv, rptRst);
		        }
			}
		}	        		
		return hmRptRst.isEmpty()?null:(ReportActionResult[])hmRptRst.values().toArray(new ReportActionResult[hmRptRst.size()]);
	}
	/**
	 * For each report result, container results are deduplicated by name and expanded with their
	 * descendants, keeping the original view and root. Each element's container array must be
	 * non-null, since its length is read without a check.
	 */
	private ReportActionResult[] fillDescendantDataContainer(ReportActionResult[] rars){
		if(rars==null)
			return null;
		ReportActionResult[] ret = new ReportActionResult[rars.length];
		for(int i=0; i<rars.length; i++){
			DataContainerActionResult[] dcars = rars[i].getDataContainerActionResults();
			IReportViewCenter viewCenter = rars[i].getReportViewCenter();
			DataContainerNode dcRootNode = rars[i].getOriDCRootNode();
			HashMap hmDcRst = new HashMap();
			for(int j=0; j<dcars.length; j++){
				// A later container that was already added as a descendant is skipped, so the
				// merged descendant entry stays in place.
				if(!hmDcRst.containsKey(dcars[j].getObjectName())){
					hmDcRst.put(dcars[j].getObjectName(), dcars[j]);
					fillDescendantDataContainers(hmDcRst,dcars[j],viewCenter,dcRootNode);
					hmDcRst.put(dcars[j].getObjectName(), dcars[j]);
				}
			}
			DataContainerActionResult[] tmpDcars = (DataContainerActionResult[])hmDcRst.values().toArray(new DataContainerActionResult[hmDcRst.size()]);
			ret[i] = new ReportActionResult(tmpDcars,viewCenter);
			JetRptReport oriView = rars[i].getOriView();
            if (oriView != null)
            	ret[i].setOriView(oriView);
            ret[i].setOriDCRootNode(dcRootNode);
		}
		return ret;
	}
	/**
	 * Returns null when the container has no data set or its data set has no result. Level 3
	 * always qualifies, and level 1 only when the view can give a cube cursor for this container.
	 * Example: data set result (ds, 4, 3) and container t1, bound to ds and present in the
	 * original view, gives (t1, 4, 31); if t1 is missing there, it gives (t1, 2, 31).
	 */
	private DataContainerActionResult genDataContainerResult(Map mDataSetResult,DataContainerNode node,IReportViewCenter viewCenter){
		String dataSetName = node.getDataSetName();
		if(dataSetName==null || !mDataSetResult.containsKey(dataSetName))
			return null;
		DataSetActionResult dataSetRst = (DataSetActionResult)mDataSetResult.get(dataSetName);
		String dcName = node.getContainerName();
		if(dataSetRst.getDataLevel()==3 ||
				(dataSetRst.getDataLevel()==1 && viewCenter.canGetCubeCursor(dcName))){
			int op = 4;
			// The view center must have an original report view, which is dereferenced here
			// without a check.
			if(viewCenter.getOriReportView().nameToObject(dcName)==null)
				op = 2;
		    return new DataContainerActionResult(dcName,op,31);
		}
		return null;
	}
    /**
     * Operation 2 takes the node from the original tree and marks each descendant (name, 2, 0).
     * Operations 3 and 4 at level 31, 15 or 7 take the node from the current tree and mark each
     * descendant (name, 4, 31). Any other case, or a null node, adds nothing.
     */
    private void fillDescendantDataContainers(Map mDataContainerResulst,DataContainerActionResult dcResult,IReportViewCenter viewCenter,DataContainerNode oriDCRootNode){
        List descendantDC = null;
        DataContainerNode dcNode = null;
        if(dcResult.getOperation()==2){
        	dcNode = oriDCRootNode.getNode(dcResult.getObjectName());
		} else if((dcResult.getOperation()==3 || dcResult.getOperation()==4) && 
				(dcResult.getDataLevel()==31 ||
				 dcResult.getDataLevel()==15 || 
				 dcResult.getDataLevel()==7)){
	    	dcNode = viewCenter.getRootDataContainer().getNode(dcResult.getObjectName());
		}
		if(dcNode!=null){
			descendantDC = getDescendant(dcNode);
			for(int i=0; i<descendantDC.size(); i++){
				String dcName = (String)descendantDC.get(i);
				DataContainerActionResult dcRst = null;
				if(dcResult.getOperation()==2)
					dcRst = new DataContainerActionResult(dcName,2,0);
				else
					dcRst = new DataContainerActionResult(dcName,4,31);
                // The new descendant result absorbs any existing entry with the same name and then
                // replaces it in the map.
                if(mDataContainerResulst.containsKey(dcName)){
                	dcRst.merge((DataContainerActionResult)mDataContainerResulst.get(dcName));
                }
                mDataContainerResulst.put(dcName, dcRst);
			}
		}
    }
	/**
	 * Merges report results keyed by report and view name. A pair with the same key becomes a new
	 * ReportActionResult whose containers are merged by name, and whose view center, original view
	 * and root come from the rars1 entry, or from rars2 when those are null. Unmatched entries are
	 * kept, and the result order follows the HashMap.
	 */
	private ReportActionResult[] mergeReportActionResults(ReportActionResult[] rars1, ReportActionResult[] rars2){
		if(rars1==null||rars1.length==0)
			return rars2;
		if(rars2==null||rars2.length==0)
			return rars1;
		HashMap hm = new HashMap();
		for(int i=0; i<rars1.length; i++){
			KeyReportView rv = new KeyReportView(rars1[i].getReportName(),rars1[i].getViewName());
			hm.put(rv, rars1[i]);
		}
		for(int i=0; i<rars2.length; i++){
			KeyReportView rv = new KeyReportView(rars2[i].getReportName(),rars2[i].getViewName());
			ReportActionResult rar = (ReportActionResult)hm.remove(rv);
			if(rar==null)
				hm.put(rv, rars2[i]);
			else{
				DataContainerActionResult[] dcars1 = rar.getDataContainerActionResults();
				DataContainerActionResult[] dcars2 = rars2[i].getDataContainerActionResults();
				DataContainerActionResult[] dcRsts = mergeDataContainerActionResult(dcars1,dcars2);
				IReportViewCenter viewCenter = rar.getReportViewCenter();
				if(viewCenter==null)
					viewCenter = rars2[i].getReportViewCenter();
				JetRptReport oriView = rar.getOriView();
				if(oriView==null)
					oriView = rars2[i].getOriView();
				DataContainerNode oriRootNode = rar.getOriDCRootNode();
				if(oriRootNode==null)
				    oriRootNode = rars2[i].getOriDCRootNode();
				ReportActionResult tmpRar = new ReportActionResult(dcRsts,viewCenter);
				if(oriView!=null)
					tmpRar.setOriView(oriView);
				tmpRar.setOriDCRootNode(oriRootNode);
				hm.put(rv,tmpRar);
			}
		}
		return (ReportActionResult[])hm.values().toArray(new ReportActionResult[hm.size()]);
	}
	/**
	 * The same merge-by-name pattern as mergeDataSetActionResults; matched elements of dcars1 are
	 * changed in place by merge.
	 */
	private DataContainerActionResult[] mergeDataContainerActionResult(DataContainerActionResult[] dcars1, DataContainerActionResult[] dcars2){
		if(dcars1==null||dcars1.length==0)
			return dcars2;
		if(dcars2==null||dcars2.length==0)
			return dcars1;
		HashMap hm = new HashMap();
		for(int i=0; i<dcars1.length; i++)
			hm.put(dcars1[i].getObjectName(), dcars1[i]);
		for(int i=0; i<dcars2.length; i++){
			String dcName = dcars2[i].getObjectName();
			DataContainerActionResult rst = (DataContainerActionResult)hm.get(dcName);
			if(rst!=null)
				rst.merge(dcars2[i]);
			else
				hm.put(dcName, dcars2[i]);
		}
		return (DataContainerActionResult[])hm.values().toArray(new DataContainerActionResult[hm.size()]);
	}	
    /**
     * Lists descendant names depth-first in preorder, leaving out the start node. Example: root R
     * with children A (which has child A1) and B gives [A, A1, B].
     */
    private List getDescendant(DataContainerNode node) {
        ArrayList al = new ArrayList();
        DataContainerNode children[] = node.getChildren();
        if(children!=null){
            for (int i = 0; i < children.length; i++)
                getDescendant(children[i],al);
        }
        return al;
    }
    /**
     * Each node is added before its children, which gives the preorder.
     */
    private void getDescendant(DataContainerNode node, List list) {
        list.add(node.getContainerName());
        DataContainerNode children[] = node.getChildren();
        if(children!=null){
            for (int i = 0; i < children.length; i++)
                getDescendant(children[i],list);
        }
    }
}
