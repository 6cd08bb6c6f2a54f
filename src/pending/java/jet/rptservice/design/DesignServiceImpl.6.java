package jet.rptservice.design;
import com.mirevo.security.api.Permissions;
import com.mirevo.security.api.exception.InvalidResource;
import com.mirevo.util.JRLog;
import com.mirevo.validation.ValidationException;
import com.mirevo.validation.impl.BasicValidationService;
import java.security.acl.Permission;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.bean.JREngine;
import jet.bean.TextParameter;
import jet.controls.JetColumnName;
import jet.controls.JetObject;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.table.JetRptTableDetail;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.api.ReportSetEnv;
import jet.rptservice.api.ResultSetProvidor;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.validation.ActionValidator;
import jet.rptservice.design.validation.BLSecurityValidationContext;
import jet.rptservice.design.validation.RSDValidationContext;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.JSubRptSetEngine;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.pub.RSDInfoForSingleRptSet;
import jet.rptservice.security.AccessController;
import jet.rptservice.security.AccessControllerFactory;
import jet.rptservice.util.Tools;
import jet.universe.JetUQueriable;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.HierarchyContainer;
import jet.universe.businesslogic.HierarchyInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.util.TreeIterater;

public class DesignServiceImpl implements DesignService {
	/**
	 * Report engines keyed by report set id.
	 */
	private Hashtable<String, JREngine> htEngine = new Hashtable<String, JREngine>();
	
	/**
	 * A prebuilt "export_parameter" object wins and all other keys are ignored. Missing flags
	 * default to: normal text, head/foot, Windows export and quote mark true; compress and repeat
	 * false.
	 */
	private TextParameter getTextParameter(Hashtable params){
		TextParameter txtParam=(TextParameter)params.get("export_parameter");
		if(txtParam!=null){
			return txtParam;
		}
		txtParam=new TextParameter();
		String bNormalText=(String)params.get("b_normal_text");
		txtParam.setNormalTextFile(Tools.parseBoolean(bNormalText, true));
		String bHaveHeadFoot=(String)params.get("b_has_head_foot");
		txtParam.setHasHeadFoot(Tools.parseBoolean(bHaveHeadFoot, true));
		String bCompress=(String)params.get("b_compress");
		txtParam.setCompress(Tools.parseBoolean(bCompress, false));
		String bForWin=(String)params.get("b_for_win");
		txtParam.setForWinExport(Tools.parseBoolean(bForWin,true));
		String bReport=(String)params.get("b_report");
		txtParam.setRepeat(Tools.parseBoolean(bReport, false));
		String bQuoteMark=(String)params.get("quote_mark");
		txtParam.setUseQuoteMark(Tools.parseBoolean(bQuoteMark,true));
		// Only the first character of "delimiter" is used. A space is used when the key is absent.
		char delimiter = (char)(params.containsKey("delimiter")?((String)params.get("delimiter")).charAt(0):' ');
		txtParam.setDelimiter(delimiter);
		
		// Resolution and user-defined chart size are -1 when absent. A value that is not numeric
		// throws NumberFormatException.
		int resolution = params.containsKey("resolution")?Integer.parseInt((String)params.get("resolution")):-1;
		txtParam.setResolution(resolution);
		
		int udch_width = params.containsKey("udch_width")?Integer.parseInt((String)params.get("udch_width")):-1;
		txtParam.setUDCHWidth(udch_width);
		
		int udch_height = params.containsKey("udch_height")?Integer.parseInt((String)params.get("udch_height")):-1;
		txtParam.setUDCHHeight(udch_height);
		
		return txtParam;
	}

	public String[] getAvailableDrillMappingName(String rptSetId, String rptName,
			JetRptObject o) {
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "DesignService.getAvailableDrillMappingName()..., rptSetId: "+rptSetId+" o: "+o);
		}
		// Returns null when no engine is registered under this report set id.
		JREngine jrEngine = (JREngine) htEngine.get(rptSetId);
		if(jrEngine == null){
			Tools.logTrace(6, "error: can't get JREngine!");
			return null;
		}

		return jrEngine.getAvailableDrillMappingName(rptName, o);
	}
	
	public boolean checkInsertDbfield(String rptSetId, String rptName,
			String compName, String dhtmlVName, String qualifyName){
		return true;
	}

	private JetRptGroupPanel getGroupPanel(JetRptObject comp) {
		if (comp instanceof JetRptGroupPanel)
			return (JetRptGroupPanel) comp;

		JetRptObject temp = (JetRptObject) comp.getParent();
		while (temp != null) {
			if (temp instanceof JetRptGroupPanel)
				return (JetRptGroupPanel) temp;

			temp = (JetRptObject) temp.getParent();
		}

		return null;
	}

	/**
	 * Returns null when there is no data set, the report view cannot be resolved, the data set
	 * type is neither 1 nor 4, or no filter applied. Returns an empty table for objects inside a
	 * detail section, which drill up all.
	 */
	public Hashtable getAvailableDrillBLName(String rptSetId, String rptName,
			JetRptObject o) {
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "DesignServiceImpl.getAvailableDrillBLName()..., rptSetId: "+rptSetId+" rptName: "+rptName+" o: "+o);
		}
		//get dataset
		DataContainerLogic dataLogic = ObjectLogicFactory.getDataContainerLogic();
		JetRptDataSet dataset = (JetRptDataSet)dataLogic.getUsedDataSet(dataLogic.getDataContainer(o, true));
		if(dataset==null){
			Tools.logTrace(6, "End of DesignServiceImpl.getAvailableDrillBLName(), data set is null, return null.");
			return null;
		}
		
		ReportViewCenter mainViewCenter = null;
		ReportViewCenter viewCenter = null;
		try {
			mainViewCenter = this.getRptViewCenter(rptSetId, rptName);
			// A null engine keyword selects the view center for the main report.
			viewCenter = this.getRptViewCenter(mainViewCenter, null);
		} catch (JRSInvalidParameterException e) {
			return null;
		}
		JetUUniverse unv = viewCenter.getReportViewEngine().getReportSetCenter().getRptSetEngine().getUniverse();

		//Ok, get dataset fine, let's do the BL drill.		
		if(dataset.getDatasetType()==1 ||
				dataset.getDatasetType()==4){
			Hashtable names = getAllAvailabeDrillBlName(rptSetId, dataset);
			if(names==null || names.isEmpty()){
				Tools.logTrace(6, "End of DesignServiceImpl.getAvailableDrillBLName(), no available bl name, return null.");
				// This is null when the report set has no engine, and an empty table when no BL
				// element qualifies.
				return names;
			}
			
			Hashtable availabeNames = null;
			if(o instanceof JetRptCTHdDBField){//if o is df of ctrcont, then, remove all drilled items
				availabeNames = getAvailableDrillBLName(unv, dataset, (JetRptCTHdDBField)o, names);
			}else{
				// Walks up to the nearest group, detail or table detail container. Reaching the
				// root or a report leaves availabeNames null, so null is returned.
				JetRptObject temp = o;
				while(temp!=null
						&& !(temp instanceof JetRptGroupPanel)
						&& !(temp instanceof JetRptDetailPanel)
						&& !(temp instanceof JetRptTableDetail))
					temp = (JetRptObject)temp.getParent();

				if(temp instanceof JetRptDetailPanel || temp instanceof JetRptTableDetail){ //in section --- drill up all
					return new Hashtable();
				}

				if(temp==null || temp instanceof JetRptReport)
					;
				else if (temp instanceof JetRptGroupPanel) {
					availabeNames = getAvailableDrillBLName(unv, dataset, (JetRptGroupPanel)temp, names);
				}
			}
			
			if(availabeNames!=null){
				if(JRLog.isTrace(6)){
					JRLog.trace(6, "End of DesignServiceImpl.getAvailableDrillBLName(), return: "+availabeNames);
				}
				return availabeNames;
			}
		}
		
		Tools.logTrace(6, "End of DesignServiceImpl.getAvailableDrillBLName(), return null.");
		return null;
	}
	
	private Hashtable getAvailableDrillBLName(JetUUniverse unv, JetRptDataSet dataset, JetRptGroupPanel group, Hashtable names) {
		Enumeration blnames = names.keys();
		String blname;
		Hashtable ret = new Hashtable();

		// For resource type 0, matching compares the upper-cased mapping name of each BL element
		// with the group-by field. Otherwise BL names are compared directly and case counts. In
		// the type 0 branch, names whose node is not a DataElementInfo are dropped from the
		// result.
		if(dataset.getDataResourceType()==0){
			String gpFld;
			if(group.groupBy.isChangeByOther())
				gpFld = group.groupBy.getChangeByObjectName();
			else
				gpFld = ((JetColumnName) group.groupBy).get();
			// With no group-by field, every candidate name stays available.
			if(gpFld==null)
				return names;
			gpFld = gpFld.toUpperCase();

			Vector breakFlds = getBreakFieldName(group, new Vector());
			Vector availableFlds = getAvailableDrillNameForGroup(group);
			// Names are filtered only when this group's field is not a break field of any inner DB
			// field, or when an enclosing group also groups by it. In every other case the empty
			// table built above is returned, so nothing can be drilled.
			if(breakFlds.size()==0 || !breakFlds.contains(gpFld) || (breakFlds.contains(gpFld) && availableFlds.contains(gpFld))){
				while (blnames.hasMoreElements()) {
					blname = (String) blnames.nextElement();
					BLNode node = getRefDataElement(unv, dataset
							.getDataSourceName(), dataset.getQueryName(), blname);
					if (node instanceof DataElementInfo) {
						String mappingname = ((DataElementInfo) node).getRefMappingName().toUpperCase();
						if (gpFld.compareTo(mappingname)!=0) {
							ret.put(blname, names.get(blname));
						}
					}
				}
			}
		}else{
			String gpBlName;
			if(group.blColumnName.isChangeByOther())
				gpBlName = group.blColumnName.getChangeByObjectName();
			else
				gpBlName = group.blColumnName.get();
			if(gpBlName==null)
				return names;

			while (blnames.hasMoreElements()) {
				blname = (String) blnames.nextElement();
				if (blname.compareTo(gpBlName)!=0) {
					ret.put(blname, names.get(blname));
				}
			}
		}

		return ret;
	}
	
	private Vector getRptDbField(JetRptDataContainer dc) {
		List returnList = new ArrayList();
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(dc, JetRptDBField.class, returnList);
		return new Vector(returnList);
	}

	/**
	 * Appends the upper-cased group-by fields of every DB field in the data containers under this
	 * group, recursing into nested groups. Duplicates are kept.
	 */
	private Vector getBreakFieldName(JetRptGroupPanel group, Vector fields) {
		Vector allFlds, objs = group.getChildren();
		JetObject o;
		String temp;
		for (int i = 0; i < objs.size(); i++) {
			o = (JetObject) objs.elementAt(i);

			if (o instanceof JetRptDataContainer) {
				allFlds = getRptDbField((JetRptDataContainer) o);
				for (int j = 0; j < allFlds.size(); j++) {
					temp = ((JetRptDBField) allFlds.elementAt(j)).getGroupByFld();
					if (temp!=null && temp.trim().length()!=0) {
						fields.add(temp.toUpperCase());
					}
				}
			} else if (o instanceof JetRptGroupPanel) {
				fields = getBreakFieldName((JetRptGroupPanel) o, fields);
			}
		}

		return fields;
	}
	
	/**
	 * Only enclosing groups are collected, not the given group itself. Names are upper-cased to
	 * match getBreakFieldName.
	 */
	private Vector getAvailableDrillNameForGroup(JetRptGroupPanel group){
		Vector ret = new Vector();

		JetRptObject temp = (JetRptObject) group.getParent();
		while (temp != null) {
			if (temp instanceof JetRptGroupPanel) {
				String groupFieldName = ((JetRptGroupPanel) temp).groupBy.isChangeByOther() ? 
						((JetRptGroupPanel) temp).groupBy.getChangeByObjectName() : ((JetColumnName) ((JetRptGroupPanel) temp).groupBy).get();
				ret.add(groupFieldName.toUpperCase());
			}
			temp = (JetRptObject) temp.getParent();
		}

		return ret;
	}

	/**
	 * Removes at most one entry from names, the first one that matches, and then stops. The
	 * caller's table is changed in place and returned. If the field has no column name, the loop
	 * ends at the first data element and nothing is removed.
	 */
	private Hashtable getAvailableDrillBLName(JetUUniverse unv, JetRptDataSet dataset, JetRptCTHdDBField field, Hashtable names) {
		Enumeration blnames = names.keys();
		BLNode node;
		String blname;

		while (blnames.hasMoreElements()) {
			blname = (String) blnames.nextElement();
			node = getRefDataElement(unv, dataset
					.getDataSourceName(), dataset.getQueryName(), blname);
			if (node instanceof DataElementInfo) {
				String mappingname, name;
				if(dataset.getDataResourceType()!=0){
					name = field.blColumnName.get();
					if(name!=null){
						if (blname.compareTo(name)==0) {
							names.remove(blname);
							break;
						}
					}else{
						break;
					}
				}else{
					mappingname = ((DataElementInfo) node).getRefMappingName().toUpperCase();
					name = field.columnName.get().toUpperCase();
					if(name!=null){
						if (mappingname.compareTo(name)==0) {
							names.remove(blname);
							break;
						}
					}else{
						break;
					}
				}
			}
		}

		return names;
	}

	/**
	 * Returns an empty table when the query has no business logic, and null when the report set id
	 * has no engine. The result maps each BL qualified name to its display name.
	 */
	private Hashtable getAllAvailabeDrillBlName(String rptsetid, JetRptDataSet dataset) {
		Hashtable names = new Hashtable();
		JetUQueriable query = dataset.getCurrentUniverse().getQueriableByResourceName(dataset.getDataSourceName(), dataset.getQueryName());
		JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(query);
		if (bl == null){
			return names;
		}
		JRptSetEngine rptSetEngine = null;
		rptSetEngine = this.getRptSetEngine(rptsetid);
		if (rptSetEngine == null){
			Tools.logTrace(6, "invalid report set id: "+rptsetid);
			return null;
		}
		ActionValidator validator = new ActionValidator();
		AccessController ac = getAccessController(rptSetEngine);
		BLNode[] nodes = bl.getBLChildren();
		for (int i = 0; i < nodes.length; i++) {
			BLNode info = nodes[i];
			TreeIterater iterater = new TreeIterater(info, false);
			Object o;
			while ((o = iterater.next()) != null) {
				if (!(o instanceof BLNode)) {
					continue;
				}
				BLNode obj = (BLNode) o;
				try {
					// A node that is not visible hides its whole subtree. An InvalidResource error
					// skips only this node, so its children are still visited.
					if (!ac.hasPermission(obj.getBLQualifyName(), Permissions.P_VISIBLE)) {
						iterater.skipBranch();
						continue;
					}
				} catch (InvalidResource e) {
					JRLog.error(1,e.getMessage(), e);
					continue;
				}

				// Element type 4 is cast to DataElementInfo. Under RSD, a mapping name that fails
				// validation against the data set's bind info is left out.
				if (obj.getElementType() == 4) {
					if (rptSetEngine.isRsd() || rptSetEngine.isBurstingRsd()) {
						String mappingName = ((DataElementInfo) obj).getRefMappingName().toUpperCase();
						RSDValidationContext rsdContext = this.genRSDValidationContext(rptSetEngine, dataset.getName(), new String[]{mappingName});
						BasicValidationService bvb = new BasicValidationService(rsdContext, validator);
						try {
							bvb.validate();
						} catch (ValidationException e) {
							Tools.logTrace(6, "mapping name "+mappingName+" don't in rsd.");
							continue;
						}
					}
					names.put(obj.getBLQualifyName(), ((DataElementInfo) obj).getDisplayName());
				}
			}
		}
		return names;
	}
	
	/**
	 * The RSD mode is taken from the main engine when a sub engine is given. Bursting looks up the
	 * bind info by the sub engine's RSD key, or by index 0 for a main engine. Returns null when
	 * the main engine is not RSD.
	 */
	private RSDValidationContext genRSDValidationContext(JRptSetEngine rptSetEngine, String dataSetName, String[] mappingNames) {
		JRptSetEngine mainRptSetEngine = rptSetEngine instanceof JSubRptSetEngine? 
				((JSubRptSetEngine)rptSetEngine).getMainRptSetEngine() : rptSetEngine;
		RSDValidationContext rsdContext = null;
		if (mainRptSetEngine.isRsd() || mainRptSetEngine.isBurstingRsd()) {
			String[][] bindInfo = null;
			if (mainRptSetEngine.isBurstingRsd()) {
				int rsdIndex = rptSetEngine instanceof JSubRptSetEngine? rptSetEngine.getRSDKey() : 0;
				RSDBurstingProvidor providor = mainRptSetEngine.getBurstingRSDProvidor();
				ReportSetEnv rptSetEnv = providor.getReportSetEnv(rsdIndex);
				ResultSetProvidor rsProvidor = rptSetEnv.getResultSetProvidor(dataSetName);
				bindInfo = rsProvidor.getBindInfo();
			} else {
				// The non-bursting bind info is read from the engine passed in, not from the main
				// engine.
				RSDInfoForSingleRptSet rsdInfoRptSet = rptSetEngine.getRSDInfoForRptSet();
				Map mBindInfo = rsdInfoRptSet.getBindInfo();
				bindInfo = (String[][])mBindInfo.get(dataSetName);
			}
			rsdContext = new RSDValidationContext(dataSetName, bindInfo, mappingNames);
		}
		return rsdContext;
	}
	
	/**
	 * When the universe has no file name, a bundled report set's file name is used instead.
	 * Otherwise null is passed to the access controller.
	 */
	private BLSecurityValidationContext genNormalaBlSecurityValidationContext(JRptSetEngine mainRptSetEngine, String[] accessBlNames, Permission permission){
		String userName = mainRptSetEngine.getUserName();
		String univName = mainRptSetEngine.getUniverse().getFullFileName();
		if (univName == null) {
			JetRptReportSet rptSet = mainRptSetEngine.getReportSet();
			if(rptSet.isBoundled()){
				univName = rptSet.getFullFileName();
			}
		}
		AccessController ac = AccessControllerFactory.createAccessController(userName, univName);
		BLSecurityValidationContext blContext = new BLSecurityValidationContext(ac, accessBlNames, permission);
		return blContext;
	}

	/**
	 * Returns an empty array when there is no data set or business logic. Returns null for objects
	 * other than crosstab header fields and group panels, or when they have no BL column name.
	 */
	public HierarchyInfo[] getHierarchy(JetRptObject o) {
		DataContainerLogic dataLogic = ObjectLogicFactory.getDataContainerLogic();	
		JetRptDataSet dataset = (JetRptDataSet)dataLogic.getUsedDataSet(dataLogic.getDataContainer(o, true));
		if(dataset==null)
			return new HierarchyInfo[0];

		JetUQueriable query = dataset.getCurrentUniverse().getQueriableByResourceName(dataset.getDataSourceName(), dataset.getQueryName());
		
		JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(query);
		if(bl==null)
			return new HierarchyInfo[0];

		if(o instanceof JetRptCTHdDBField || o instanceof JetRptGroupPanel){
			String blClName = null;
			if(o instanceof JetRptCTHdDBField)
				blClName = ((JetRptCTHdDBField)o).blColumnName.get();
			else if(o instanceof JetRptGroupPanel)
				blClName = ((JetRptGroupPanel)o).blColumnName.get();
			
			if(blClName==null)
				return null;

			HierarchyContainer hc = bl.getHierarchyContainer();
			return hc.getHierarchies(blClName);
		}

		return null;
	}
	
	/**
	 * DB mapping names (kind 0) come first, then formula names (kind 2). Returns an empty array
	 * when the data set name is unknown.
	 */
	public String[] getMappingNamesInDataSet(String rptSetId, String rptName, String dataSetName, String engineKeyword) throws JRScheduleException{
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		DataSetCenter dataSetCenter = viewCenter.getReportViewEngine()
				.getReportSetCenter().getDataSetCenter(dataSetName);
		if(dataSetCenter == null){
			return new String[0];
		}
		
		String[] dbMappingNames = dataSetCenter.getMappingNames(0);
		String[] formulaMappingNames = dataSetCenter.getMappingNames(2);
		JetRptDataSet dataset = dataSetCenter.getDataSet();
		Vector v = new Vector();
		
		if(dbMappingNames != null){
			for(int i=0; i<dbMappingNames.length; i++){
				addNecessaryRes(v, dataset, dbMappingNames[i], false);
			}
		}
		if(formulaMappingNames != null){
			for(int i=0; i<formulaMappingNames.length; i++){
				addNecessaryRes(v, dataset, formulaMappingNames[i], false);
			}
		}
		
		return (String[])v.toArray(new String[0]);
	}
	
	/**
	 * Same as getMappingNamesInDataSet but passes true to addNecessaryRes. When includeSumary is
	 * set, summary names are appended after the mapping names.
	 */
	public String[] getMappingNamesInDataSetForFilter(String rptSetId, String rptName, String dataSetName, boolean includeSumary, String engineKeyword) throws JRScheduleException{
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		DataSetCenter dataSetCenter = viewCenter.getReportViewEngine()
				.getReportSetCenter().getDataSetCenter(dataSetName);
		if(dataSetCenter == null){
			return new String[0];
		}
		
		String[] dbMappingNames = dataSetCenter.getMappingNames(0);
		String[] formulaMappingNames = dataSetCenter.getMappingNames(2);
		JetRptDataSet dataset = dataSetCenter.getDataSet();
		Vector v = new Vector();
		
		if(dbMappingNames != null){
			for(int i=0; i<dbMappingNames.length; i++){
				addNecessaryRes(v, dataset, dbMappingNames[i], true);
			}
		}
		if(formulaMappingNames != null){
			for(int i=0; i<formulaMappingNames.length; i++){
				addNecessaryRes(v, dataset, formulaMappingNames[i], true);
			}
		}
		
		if(includeSumary){
			Hashtable sumNames = getAllSummary(dataSetCenter.getDataSet());
			Enumeration keys = sumNames.keys();
			while(keys.hasMoreElements()){
				v.add(keys.nextElement());
			}
		}
		
		return (String[])v.toArray(new String[0]);
	}

}
