/*
 * Extends RSDInfo so that each report set, by index, also keeps data sets made for page-level
 * security, next to the ordinary ones the superclass holds. initPLS goes through every report and
 * view of each report set engine and splits the template into the sections and tables marked
 * secure. For each one it builds a group tree and stores a PLSDataSetResult under the split data
 * set's name. The indexed getters check the superclass's data sets first and then these results.
 * initPLS must run before any getter that takes an index, because plsRptSetRsts stays null until
 * then. clearMem frees the stored trees and closes the group tree tools before the superclass
 * cleanup.
 */
package jet.rptservice.pub;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.controls.JetString;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.group.pls.JGroupTreePLS;
import jet.dataengine.api.group.pls.PLSCascade;
import jet.dataengine.api.group.pls.PLSGrant;
import jet.dataengine.api.group.pls.PLSGroup;
import jet.dataengine.api.group.pls.PLSInfo;
import jet.dataengine.api.group.pls.PLSRole;
import jet.dataengine.groupengine.GroupModel;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptSectionObject;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.DataSetLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptExtendsDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.CommGroupTreeTool;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRSReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;

public class RSDBurstingInfo extends RSDInfo {

	/**
	 * Returned by getDataSetType when the superclass already lists the name for that report set.
	 */
	public static final int NORMAL_DATA = 1;
	
	/**
	 * Returned for a security data set with neither record nor column security; its tree, if any,
	 * is kept in permTable.
	 */
	public static final int PERMISSION_TABLE = 2; 
	
	/**
	 * Returned when record or column security is present; the tree, if any, is kept in rcordIndx
	 * instead.
	 */
	public static final int RECORD_INDEX = 3;
	
	/**
	 * Indexed in step with the superclass's report sets and data set vectors; initPLS gives every
	 * slot a fresh result object.
	 */
	private PLSRptSetResult[] plsRptSetRsts;
	
	public RSDBurstingInfo(){
		super(false);
	}
	
	@Override
	public Vector getDataSetInfos(int indx){
		if(JRLog.isTrace(6))
			Tools.logTrace(6, "RSDBurstingInfo.getDataSetInfos()..., indx: " + indx);
		Vector[] vDataSets = super.getDataSetInfos();
		Vector v = vDataSets[indx] == null ? new Vector() : new Vector(vDataSets[indx]);
		if(plsRptSetRsts[indx] != null && plsRptSetRsts[indx].hmDataSetRst != null && !plsRptSetRsts[indx].hmDataSetRst.isEmpty())
			v.addAll(plsRptSetRsts[indx].hmDataSetRst.keySet());
		if(JRLog.isTrace(6))
			Tools.logTrace(6, "End of RSDBurstingInfo.getDataSetInfos()..., return: " + v);
		return v;
	}
	
	/**
	 * A superclass data set wins over a stored result of the same name; a name known to neither
	 * gives -1.
	 */
	public int getDataSetType(int indx, String dataSetName){
		if(JRLog.isTrace(6))
			Tools.logTrace(6, "RSDBurstingInfo.getDataSetType()..., indx: " + indx + " dataSetName: " + dataSetName);
		Vector[] vDataSets = super.getDataSetInfos();
		if((vDataSets[indx] != null) && vDataSets[indx].contains(dataSetName)){
			if(JRLog.isTrace(6))
				Tools.logTrace(6, "End of RSDBurstingInfo.getDataSetType()..., return: NORMAL_DATA");
			return NORMAL_DATA;
		}
		if(plsRptSetRsts[indx] != null){
			HashMap hmDataSetRst = plsRptSetRsts[indx].hmDataSetRst;
			if((hmDataSetRst != null) && hmDataSetRst.containsKey(dataSetName)){
				PLSDataSetResult dataSetRst = (PLSDataSetResult)hmDataSetRst.get(dataSetName);
				// Every stored status has page bit 2 set, so only the record (4) and column (1)
				// bits decide here.
				if(dataSetRst.hasRecSec() || dataSetRst.hasColSec()){
					if(JRLog.isTrace(6))
						Tools.logTrace(6, "End of RSDBurstingInfo.getDataSetType()..., return: RECORD_INDEX");
					return RECORD_INDEX;
				}else{
					if(JRLog.isTrace(6))
						Tools.logTrace(6, "End of RSDBurstingInfo.getDataSetType()..., return: PERMISSION_TABLE");
					return PERMISSION_TABLE;
				}
			}
		}
		if(JRLog.isTrace(6))
			Tools.logTrace(6, "End of RSDBurstingInfo.getDataSetType()..., return: -1" );
		return -1;
	}
	
	/**
	 * Null for an unknown name, or when the tree went to rcordIndx, or when no group level was
	 * secured.
	 */
	public JGroupTreePLS getPermissionTable(int indx, String dataSetName){
		if(JRLog.isTrace(6))
			Tools.logTrace(6, "RSDBurstingInfo.getPermissionTable()..., indx: " + indx + " dataSetName: " + dataSetName);
		if(plsRptSetRsts[indx] != null){
			HashMap hmDataSetRst = plsRptSetRsts[indx].hmDataSetRst;
			if((hmDataSetRst != null) && hmDataSetRst.containsKey(dataSetName)){
				PLSDataSetResult dataSetRst = (PLSDataSetResult)hmDataSetRst.get(dataSetName);
				if(JRLog.isTrace(6))
					Tools.logTrace(6, "End of RSDBurstingInfo.getPermissionTable()..., return: " + dataSetRst.permTable);
				return dataSetRst.permTable;
			}
		}
		if(JRLog.isTrace(6))
			Tools.logTrace(6, "End of RSDBurstingInfo.getPermissionTable()..., return: null");
		return null;
	}
	
	/**
	 * Null for an unknown name, or when the tree went to permTable, or when no group level was
	 * secured.
	 */
	public JGroupTreePLS getRecordIndex(int indx, String dataSetName){
		if(JRLog.isTrace(6))
			Tools.logTrace(6, "RSDBurstingInfo.getRecordIndex()..., indx: " + indx + " dataSetName: " + dataSetName);
		if(plsRptSetRsts[indx] != null){
			HashMap hmDataSetRst = plsRptSetRsts[indx].hmDataSetRst;
			if((hmDataSetRst != null) && hmDataSetRst.containsKey(dataSetName)){
				PLSDataSetResult dataSetRst = (PLSDataSetResult)hmDataSetRst.get(dataSetName);
				if(JRLog.isTrace(6))
					Tools.logTrace(6, "End of RSDBurstingInfo.getRecordIndex()..., return: " + dataSetRst.rcordIndx);
				return dataSetRst.rcordIndx;
			}
		}
		if(JRLog.isTrace(6))
			Tools.logTrace(6, "End of RSDBurstingInfo.getRecordIndex()..., return: null");
		return null;
	}
	
	/**
	 * The name of the data set that the split data set extends, as read in initSpecialResult.
	 */
	public String getBasedDataSetName(int indx, String dataSetName){
		if(JRLog.isTrace(6))
			Tools.logTrace(6, "RSDBurstingInfo.getBasedDataSetName()..., indx: " + indx + " dataSetName: " + dataSetName);
		if(plsRptSetRsts[indx] != null){
			HashMap hmDataSetRst = plsRptSetRsts[indx].hmDataSetRst;
			if((hmDataSetRst != null) && hmDataSetRst.containsKey(dataSetName)){
				PLSDataSetResult dataSetRst = (PLSDataSetResult)hmDataSetRst.get(dataSetName);
				if(JRLog.isTrace(6))
					Tools.logTrace(6, "End of RSDBurstingInfo.getBasedDataSetName()..., return: " + dataSetRst.basedDataSetName);
				return dataSetRst.basedDataSetName;
			}
		}
		if(JRLog.isTrace(6))
			Tools.logTrace(6, "End of RSDBurstingInfo.getBasedDataSetName()..., return: null");
		return null;
	}
	
	/**
	 * Ordinary data sets never carry the page bit, so record plus column security gives 4|1 = 5;
	 * the same stored result gives 2|4|1 = 7; an unknown name gives 0.
	 */
	public int getDataSetStatus(int indx, String dataSetName){
		if(JRLog.isTrace(6))
			JRLog.trace(6, "RSDBurstingInfo.getDataSetStatus()..., indx: " + indx + " dataSetName: " + dataSetName);
		Vector[] vDataSets = super.getDataSetInfos();
		if((vDataSets[indx] != null) && vDataSets[indx].contains(dataSetName)){
			JetRptReportSet[] rptSets = super.getRptSets();
			JetRptDataSet dataSet = rptSets[indx].getDataSet(dataSetName);
			DataSetLogic dsLogic = ObjectLogicFactory.getDataSetLogic();
			// status bits: 4 = record security, 1 = column security
			return 0 
					| (dsLogic.hasRecSec(dataSet) ? 4 : 0) 
					| (dsLogic.hasColSec(dataSet) ? 1 : 0);
		}
		if(plsRptSetRsts[indx] != null){
			HashMap hmDataSetRst = plsRptSetRsts[indx].hmDataSetRst;
			if((hmDataSetRst != null) && hmDataSetRst.containsKey(dataSetName)){
				PLSDataSetResult dataSetRst = (PLSDataSetResult)hmDataSetRst.get(dataSetName);
				return dataSetRst.status;
			}
		}
		if(JRLog.isTrace(5))
			JRLog.trace(5, "End of RSDBurstingInfo.getDataSetStatus(), no such data set info, return no security. ");
		return 0;
	}
	
	/**
	 * mEngine must map an Integer report set index to its JRptSetEngine for every index in range,
	 * or getReportNames fails on null.
	 */
	public void initPLS(Map mEngine) throws JRScheduleException, JRStopEngineException, DSException{
		String[] rptSetNames = getRptSetNames();
		if(rptSetNames != null){
			plsRptSetRsts = new PLSRptSetResult[rptSetNames.length];
			for(int i = 0; i < rptSetNames.length; i ++){
				plsRptSetRsts[i] = new PLSRptSetResult();
				JRptSetEngine rptSetEngine = (JRptSetEngine)mEngine.get(new Integer(i));
				String[] rptNames = rptSetEngine.getReportNames(); 
				for(int j = 0; (rptNames != null) && (j < rptNames.length); j ++){
					JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[j]);
					String[] viewNames = rptEngine.getViewNames();
					for(int k = 0; (viewNames != null) && (k < viewNames.length); k ++){
						// getReport ignores the view name, so each view splits the same template;
						// a later view that yields the same data set name replaces the earlier
						// entry.
						List list = splitTemplate(getReport(i, rptNames[j], viewNames[k]));
						if((list != null) && !list.isEmpty()){
							JReportEngine viewEngine = rptEngine.getViewEngine(viewNames[k]);
							for(int l = 0; l < list.size(); l ++){
								JetRptDataContainer dc = (JetRptDataContainer)list.get(l);
								initSpecialResult(i, dc, viewEngine);
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	public void clearMem(){
		if(plsRptSetRsts != null){
			for(int i = 0; i < plsRptSetRsts.length; i ++){
				if(plsRptSetRsts[i] != null)
					plsRptSetRsts[i].clearMem();
			}
		}
		super.clearMem();
	}
	
	/**
	 * Looks up the report by name in the report set at indx only.
	 */
	private JetRptReport getReport(int indx, String rptName, String viewName){
		JetRptReportSet[] rptSets = getRptSets();
		return rptSets[indx].getReport(rptName);
	}
	
	/**
	 * Split template to data buffer which has security(include page, table and record). 
	 * @param rpt
	 * @return a data buffer which has security(include page, table and record)
	 */
	private List splitTemplate(JetRptReport rpt){
		Tools.logTrace(6, "RSDBurstingInfo.splitTemplate()...");
		JetRptReportBody body = rpt.getRptBody();
		ArrayList alDc = new ArrayList();
		DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();		
		dcLogic.getChildBindableDataContainer(body);
		splitTemplate(body, dcLogic, alDc);
		if(JRLog.isTrace(6))
			Tools.logTrace(6, "End of RSDBurstingInfo.splitTemplate()..., return: " + alDc);
		return alDc;
	}
	
	/**
	 * Split template to data buffer which has security(include page, table and record).
	 * @param dc which to split.
	 * @param dcLogic data container logic
	 * @param list data buffer which has security(include page, table and record)
	 */
	private void splitTemplate(JetRptDataContainer dc, DataContainerLogic dcLogic, List list){
		if(hasPageSecurity(dc)){
			dcLogic.boundedSpecialDataset(dc);
			list.add(dc);
		}
		List children = dcLogic.getChildBindableDataContainer(dc);
		if(children != null && !children.isEmpty()){
			for(int i = 0; i < children.size(); i ++){
				JetRptDataContainer tmpDc = (JetRptDataContainer)children.get(i);
				splitTemplate(tmpDc, dcLogic, list);
			}
		}		
	}
	
	/**
	 * Only sections and tables carry the security flag; any other kind of container counts as not
	 * secured.
	 */
	private boolean hasPageSecurity(JetRptDataContainer dataContainer){
		if(dataContainer instanceof JetRptSectionObject)
			return ((JetRptSectionObject)dataContainer).isSecurity();
		if(dataContainer instanceof JetRptNewTable)
			return ((JetRptNewTable)dataContainer).isSecurity();
		return false;
	}
	
	/**
	 * splitDc comes from the template, while dc is the object of the same name in the view's
	 * running report; dc supplies the group tree and the security checks, and splitDc supplies the
	 * names.
	 */
	private void initSpecialResult(int indx, JetRptDataContainer splitDc, JReportEngine viewEngine) 
									throws JRScheduleException, JRStopEngineException, DSException{
		ReportViewCenter viewCenter = viewEngine.getReportViewCenter();
		String rptName = viewCenter.getRptCenter().getRptName();
		String viewName = viewCenter.getViewName();
		KeyReportView rptView = new KeyReportView(rptName, viewName);
		CommGroupTreeTool cgtt;
		// One tool per report and view within a report set, shared by all of that view's secured
		// containers and closed in clearMem.
		if(!plsRptSetRsts[indx].containsCommGTTool(rptView)){
			cgtt = new CommGroupTreeTool(viewEngine);
			plsRptSetRsts[indx].addCommGTTool(rptView, cgtt);
		}else{
			cgtt = plsRptSetRsts[indx].getCommGTTool(rptView);
		}
		String dcName = splitDc.getInstName();
		JetRptDataContainer dc = (JetRptDataContainer)viewEngine.getReport().nameToObject(dcName);
		Group g = null;
		try{
			g = cgtt.getCommGroupTree(dc);
		}catch(JRScheduleException e){
			JRLog.trace(5, e);
			throw e;
		}
		DataSet dataSet = ReportTools.getDataSet(dc);
		DataSetLogic dsLogic = ObjectLogicFactory.getDataSetLogic();
		boolean hasRecSec = dsLogic.hasRecSec(dataSet);
		boolean hasColSec = dsLogic.hasColSec(dataSet);
		// This cast needs the split container's data set to be an extended data set.
		JetRptExtendsDataSet splitDataSet = (JetRptExtendsDataSet)ReportTools.getDataSet(splitDc);
		//if(hasPageSec and hasRecSec or hasColSec) ==> have a record index.
		PLSDataSetResult dataSetRst = new PLSDataSetResult(splitDataSet.getName(), splitDataSet.getBasedDataSet().getName(),
															hasRecSec, hasColSec);
		// With no secured group level the result is still stored with both trees null, so the name
		// is still listed and gets a type and status.
		PLSInfo[] plsInfos = genPLSInfo(g);
		if(plsInfos != null){
			if(hasRecSec || hasColSec)
				dataSetRst.rcordIndx = new JGroupTreePLS(g, plsInfos);
			else
				dataSetRst.permTable = new JGroupTreePLS(g, plsInfos);		
		}
		plsRptSetRsts[indx].addPLSDataSetResult(dataSetRst.dataSetName, dataSetRst);
	}
	
	/**
	 * Returns null, not an empty array, when no group level is secured.
	 */
	private PLSInfo[] genPLSInfo(Group gt) throws DSException{
		ArrayList alPlsInfo = new ArrayList();
		genPLSInfo(gt.getGroupModel(), alPlsInfo);
		PLSInfo[] infos = null;
		if(!alPlsInfo.isEmpty()){
			infos = (PLSInfo[])alPlsInfo.toArray(new PLSInfo[alPlsInfo.size()]);
		}
		return infos;
	}
	
	/**
	 * Follows nextGroupModel from the top model, adding one entry per secured group panel in chain
	 * order; the recursion is as deep as the number of group levels.
	 */
	private void genPLSInfo(GroupModel model, ArrayList list) throws DSException{
		PLSInfo info = getPLSInfo(model);
		if(info != null)
			list.add(info);
		if(model.nextGroupModel() != null)
			genPLSInfo(model.nextGroupModel(), list);
	}
	
	/**
	 * Only a group panel with security on yields an entry; a model with no creator or a different
	 * creator gives null. Grant, group and role may each be null, but cascade never is.
	 */
	private PLSInfo getPLSInfo(GroupModel model) throws DSException{
		//get grant, group, role and cascade, and construct a new PLSInfo
		Object obj = model.getModelCreater();
		if(obj == null){
			return null;
		}
		if(obj instanceof JetRptGroupPanel){
			JetRptGroupPanel panel = (JetRptGroupPanel)obj;
			if(!panel.isSecurity()) return null;
			PLSGrant plsGrant = getPLSGrant(panel);
			PLSGroup plsGroup = getPLSGroup(panel);
			PLSRole plsRole = getPLSRole(panel);
			PLSCascade plsCascade = getPLSCascade(panel);
			return new PLSInfo(model.getGroupIndex(), plsGrant, plsGroup, plsRole, plsCascade);
		}
		return null;
	}
	
	/**
	 * A formula grant with a null or empty name gives no grant and is upper-cased otherwise; a
	 * plain grant is taken as is and is only dropped when null.
	 */
	private PLSGrant getPLSGrant(JetRptGroupPanel panel){
		String grant = null;
		boolean isFml = panel.bFGrant;
		if(isFml){
			if(panel.cFGrant != null && panel.cFGrant.length() > 0)
				grant = panel.cFGrant.toUpperCase();
		}else{
			grant = panel.sNGrant;
		}
		return grant == null ? null : new PLSGrant(isFml, grant);
	}
	
	/**
	 * Never returns null: a plain cascade becomes "true" or "false", and a formula cascade passes
	 * cFCascade unchanged.
	 */
	private PLSCascade getPLSCascade(JetRptGroupPanel panel){
		String cascade = null;
		boolean isFml = panel.bFCascade;
		if(isFml){
			cascade = panel.cFCascade;
		}else{
			cascade = String.valueOf(panel.bNCascade);
		}
		return new PLSCascade(isFml, cascade);
	}
	
	/**
	 * When another object drives the Groups property, its string is taken in upper case; otherwise
	 * the literal text is used, and empty counts as absent.
	 */
	private PLSGroup getPLSGroup(JetRptGroupPanel panel){
		JetString groupPro = (JetString)panel.getPropertyByName("Groups");
		String group = null;
		boolean isFml = groupPro.isChangeByOther();
		if(isFml){
			group = ((String)groupPro.getChangeByObject()).toUpperCase();
		}else if(!groupPro.isNull()){
			if(groupPro.get().length() > 0)
				group = groupPro.get();
		}
		return group == null ? null : new PLSGroup(isFml, group);
	}
	
	/**
	 * Same rules as getPLSGroup, applied to the Roles property.
	 */
	private PLSRole getPLSRole(JetRptGroupPanel panel){
		JetString rolePro = (JetString)panel.getPropertyByName("Roles");
		String role = null;
		boolean isFml = rolePro.isChangeByOther();
		if(isFml){
			role = ((String)rolePro.getChangeByObject()).toUpperCase();
		}else if(!rolePro.isNull()){
			if(rolePro.get().length() > 0)
				role = rolePro.get();
		}
		return role == null ? null : new PLSRole(isFml, role);
	}
	
	/**
	 * Per report set store with two maps, one of results by data set name and one of tools by
	 * report/view key, each created on its first add.
	 */
	private class PLSRptSetResult{
		private HashMap hmDataSetRst;
		private HashMap hmCommGTTool;
		
		private void addPLSDataSetResult(String dataSetName, PLSDataSetResult rst){
			if(hmDataSetRst == null)
				hmDataSetRst = new HashMap();
			hmDataSetRst.put(dataSetName, rst);
		}
		
		/**
		 * Expects a result to have been added, since the map is null before the first add.
		 */
		private PLSDataSetResult getDataSetResult(String dataSetName){
			return (PLSDataSetResult)hmDataSetRst.get(dataSetName);
		}
		
		private boolean containsCommGTTool(KeyReportView key){
			return (hmCommGTTool != null) && hmCommGTTool.containsKey(key);
		}
		
		private void addCommGTTool(KeyReportView key, CommGroupTreeTool gtTool){
			if(hmCommGTTool == null)
				hmCommGTTool = new HashMap();
			hmCommGTTool.put(key, gtTool);
		}
		
		private CommGroupTreeTool getCommGTTool(KeyReportView key){
			return (hmCommGTTool == null) ? null : (CommGroupTreeTool)hmCommGTTool.get(key);
		}
		
		/**
		 * Clears each result's trees but keeps the map entries, so names, types and status still
		 * resolve; then closes the queries of each tool that are not reused.
		 */
		private void clearMem(){
			if(hmDataSetRst != null){
				Iterator it = hmDataSetRst.keySet().iterator();
				Object key;
				PLSDataSetResult dataSetRst;
				while(it.hasNext()){
					key = it.next();
					dataSetRst = (PLSDataSetResult)hmDataSetRst.get(key);
					dataSetRst.clearMem();
				}
			}
			if(hmCommGTTool != null){
				Iterator it = hmCommGTTool.keySet().iterator();
				Object key;
				CommGroupTreeTool tool;
				while(it.hasNext()){
					key = it.next();
					tool = (CommGroupTreeTool)hmCommGTTool.get(key);
					if(JRLog.isTrace(6)) JRLog.trace(6, "close commGtTool..., rptView: " + key + " tool: " + tool);
					tool.closeAllQuerysNonReUsedForCommGT();
				}
			}
		}
	
	}
	
	/**
	 * Names and status are fixed at construction, while the two trees are set afterwards and can
	 * be dropped by clearMem.
	 */
	private class PLSDataSetResult{
		private final String dataSetName;
		private final String basedDataSetName;
		private final int status;
		private JGroupTreePLS permTable;
		private JGroupTreePLS rcordIndx;
		
		private PLSDataSetResult(String dataSetName, String basedDataSetName, boolean hasRecSec, boolean hasColSec){
			if(JRLog.isTrace(6))
				JRLog.trace(6, "RSDBurstingInfo$PLSDataSetResult()..., dataSetName: " + dataSetName + 
						" basedDataSetName: " + basedDataSetName + " hasRecSec: " + hasRecSec + " hasColSec: " + hasColSec);
			this.dataSetName = dataSetName;
			this.basedDataSetName = basedDataSetName;
			// status bits: 2 = page security, 4 = record security, 1 = column security
			this.status = 2 
							| (hasRecSec ? 4 : 0) 
							| (hasColSec ? 1 : 0);
			if(JRLog.isTrace(6))
				JRLog.trace(6, "End of RSDBurstingInfo$PLSDataSetResult()..., status: " + status);
		}
		
		private boolean hasRecSec(){
			return 4 == (status & 4);
		}
		
		private boolean hasColSec(){
			return 1 == (status & 1);
		}
		
		/**
		 * True for every instance, because the constructor always sets bit 2.
		 */
		private boolean hasPageSec(){
			return 2 == (status & 2);
		}
		
		/**
		 * Drops only the trees; the names and status stay.
		 */
		private void clearMem(){
			this.permTable = null;
			this.rcordIndx = null;
		}
		
	}

}
