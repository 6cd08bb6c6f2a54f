package jet.web.dhtml;

import com.mirevo.util.JDLog;
import java.util.Hashtable;
import jet.datastream.DSBody;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSNavigateControl;
import jet.datastream.DSPage;
import jet.datastream.DSParameterField;
import jet.datastream.DSParameterForm;
import jet.datastream.DSSection;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportFooterPanel;
import jet.report.JetRptReportHeaderPanel;
import jet.report.JetRptSectionObject;
import jet.report.JetRptTextField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableHeader;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.util.Propertiable;

/**
 * Builds the DHTML context menu entries for a clicked report object.
 */
public class DHTMLConfigImpl implements DHTMLConfig {

	private DHTMLService service = null;
	/**
	 * Bit mask of enabled menu groups, where -1 means every bit is on. The sort menu reads bit 1.
	 */
	private int shortcutMenuEnable = -1;

	/**
	 * 获取上下文菜单
	 */
	private ShortCutMenu _getShortcutMenu(Hashtable params) { 
		String sessionId = (String)params.get("sessionid");
		String dRptSetId = (String)params.get("rptsetid");
		String drptName = (String)params.get("rptname");
		String dsid = (String)params.get("dsid");
		// A missing BC or CC parameter reads as false, because Boolean.valueOf(null) is false.
		boolean isBC = Boolean.valueOf((String)params.get("BC")).booleanValue();
		boolean canConvertToRC = Boolean.valueOf((String)params.get("CC")).booleanValue();
		// An empty inst_name counts as absent. A null instName lets the per-instance actions below
		// run for any target.
		String instName = params.get("inst_name")!=null?(params.get("inst_name").equals("")?null:(String)params.get("inst_name")):null;
		
		ShortCutMenu menu = new ShortCutMenu(getUILanguage(sessionId,dRptSetId));
		DHTMLSession dSession = service.getDHTMLSession(sessionId);
		DHTMLRptSheet dRpt = service.getDHTMLRptSheet(sessionId, dRptSetId, drptName);
		boolean isAdhoc = isAdhoc(sessionId,dRptSetId);
		
		// Disabled popups yield an empty menu, not null.
		if (!dSession.isFeatureEnabled("feature_PopupMenu") || !dSession.showPopupMenu){
			// popupMenu disabled or not support
			return menu;
		}
		if (dRpt.isPipeLineMode() && !dRpt.isFinishPipeline()){
            return menu;
        }

		// Sheets flagged as rsd get only the re-run engine entries.
		if (dRpt.isRsd()){
			 getReRunEngineMenu(sessionId,dRptSetId,drptName,menu, params);
	         return menu;
		}
		
		try {
		 
		 JRObjectResult jrObj = service.getDHTMLRptSheet(sessionId, dRptSetId, drptName).getRstObj(dsid);
		 JetRptObject target = (JetRptObject)jrObj.getTemplate();
		 
		 if(target instanceof JetRptCTAggField
				 &&ObjectLogicFactory.getCrosstabLogic().isBlankStructureCrosstab((JetRptCTCrossTab)(((JetRptObject)jrObj.getTemplate()).getParent()))){
			 // This case returns null rather than an empty menu, so callers must handle both.
			 return null;
		 }
		 
			if(target==null)
				return menu;
			String subRptKey = DToolkit.getSubReportKey(dRpt,dsid);
			int len = 0;
			// Go-to-detail mode offers only goto, search and hyperlink entries. It returns before
			// the final trailing-entry removal.
			if( dRpt.isGoToDetailMode() )
			{
				//1.Goto
				if(isContextMenuItemVisible(sessionId,dRptSetId,"contextment_goto")){
					len += getGotoShortcutMenu(sessionId,dRptSetId,drptName,target,jrObj,isBC, canConvertToRC,menu);
				}
				// Each group adds a separator (kind 3 with empty ids) only if it contributed
				// entries. len is then reset for the next group.
				if(len>0)
					menu.addMenuItem("","","","",3);
				len = 0;
				//2.search
				if(isContextMenuItemVisible(sessionId,dRptSetId,"contextment_search")){
					len += getSearchShortcutMenu(sessionId,dRptSetId,drptName,target,menu,dsid);
				}

				//8.Edit Hyperlink
				len = 0;
				if(!service.getDHTMLRptSet(sessionId,dRptSetId).isRsdFile() && subRptKey==null)
					len += getLinkActionShortcutMenu(sessionId,dRptSetId,drptName,jrObj,menu);
			
				//return
				return menu;
					
			}
			
			//name
			String displayName = null;
			if(jrObj instanceof DSChartPlatform){
				len+=getChartShortcutMenu(sessionId, dRptSetId, drptName, (DSChartPlatform)jrObj, dsid, instName, menu, target,params);				
				if (len > 0) {
					menu.addMenuItem("", "", "", "", 3);
				}
				len = 0;				
			}else{
				if(isContextMenuItemVisible(sessionId,dRptSetId,"contextment_displayname")){
					
					// Labels fall back in this order: the mapped display name for DB fields, then
					// the object's display name, then its instance name. An empty result adds no
					// label.
					if (target instanceof JetRptDBField) {
						displayName = DisplayNames.getDisplayNameForDBField(sessionId, dRptSetId, drptName,(DSDBField)jrObj,null);// - display name
						if (displayName == null || displayName.equals(""))
							displayName = target.getRptObjectDisplayName();									
						if (displayName == null || displayName.equals("")) {
							displayName = target.getInstName();
						}
					} else {
						displayName = target.getRptObjectDisplayName();
						if (displayName == null || displayName.equals("")) {
							displayName = target.getInstName();
						}
					}
								
					if(displayName != null && !displayName.equals("")){
						menu.addMenuItem("displayName", DHTMLUtil.toHtmlString(displayName) +":", "", "", 1,true);
						menu.addMenuItem("","","","",3);
						len = 0;
					}
					
				}
				
				//-- Control
				//check if the object is parameterField
				if(jrObj instanceof DSParameterField && isAdhoc && !dRpt.getRptSet().isSimpleView()){
					int type; 
				 	DSParameterField parameterField = (DSParameterField)jrObj;

				    Propertiable renderType = parameterField.getPropertyByName("renderType");
				    // A missing renderType counts as 0, so only an explicit 15 shows the parameter
				    // control entries. The property is expected to hold an Integer.
				    if (renderType == null) {
                       type = 0;
                    }else{
					   type = ((Integer)renderType.getObject()).intValue();
                    }//if End
					if (type == 15) {//list
						len += getParameterControlShortcutMenu(sessionId, dRptSetId, target, menu,params);
					}
				}
				if(jrObj instanceof DSFilterControl  && isAdhoc){
					len += getFilterControlShortcutMenu(sessionId, dRptSetId, target, menu,params,dRpt.getRptSet().isSimpleView());
				}
				if(jrObj instanceof DSParameterForm && isAdhoc && !dRpt.getRptSet().isSimpleView()){
					len += getParameterFormControlShortcutMenu(sessionId, dRptSetId, target, menu,params);
				}
				if(jrObj instanceof DSNavigateControl && isAdhoc && !dRpt.getRptSet().isSimpleView()){
					len += getNavigateControlShortcutMenu(sessionId, dRptSetId, target, menu,params);
				}
				if(jrObj instanceof DSNavigateButton && isAdhoc && !dRpt.getRptSet().isSimpleView()){
					len += getNavigateButtonShortcutMenu(sessionId, dRptSetId, target, menu,params);
				}

				//------- Apply Style --------
				//3.Apply Style

				if(isFeatureEnabled(sessionId,dRptSetId,"feature_Style") && isContextMenuItemVisible(sessionId,dRptSetId,"contextment_style")){
					len += getApplyStyleShortcutMenu(sessionId,dRptSetId,drptName,target,menu,params);
				}
				//4.Filter
				if(isFeatureEnabled(sessionId,dRptSetId,"feature_Filter") && isContextMenuItemVisible(sessionId,dRptSetId,"contextment_filter")){
					len += getFilterShortcutMenu(sessionId,dRptSetId,drptName,target,jrObj,menu,params);
				}	
				//5.Sort
				if(isFeatureEnabled(sessionId,dRptSetId,"feature_Sort") && isContextMenuItemVisible(sessionId,dRptSetId,"contextment_sort")){
					len += getSortShortcutMenu(sessionId,dRptSetId,drptName,subRptKey,target,jrObj,menu);
				}			
				if(len>0)
					menu.addMenuItem("","","","",3);
				len = 0;
				//6.Goto
				if(isContextMenuItemVisible(sessionId,dRptSetId,"contextment_goto")){
					len += getGotoShortcutMenu(sessionId,dRptSetId,drptName,target,jrObj,isBC, canConvertToRC,menu);
				}
				if(len>0)
					menu.addMenuItem("","","","",3);
				len = 0;
			}
				// The delete, show/hide, expand, transform, hyperlink, drill, reset, refresh and
				// BQF groups appear only when no instance was named or the name matches this
				// target.
				if (instName==null || (target.getInstName()).equals(instName)) {
					//7.delete
					if (isFeatureEnabled(sessionId, dRptSetId, "feature_insertorremove") && isContextMenuItemVisible(sessionId,dRptSetId,"contextment_delete") && isAdhoc) {
						   String method = isCanDelete(dRptSetId,drptName,subRptKey,dsid,jrObj,isBC,canConvertToRC);
						   if(method!=null){ 
							menu.addMenuItem("delete", menu.getMessageFactory().getMessage("31012348"), method, "",1);
							menu.addMenuItem("","","","",3);
							len = 0;
						   }
					   }
					//show or hide
					if(isContextMenuItemVisible(sessionId,dRptSetId,"contextment_showorhide")){
						len += getHideMenu(sessionId,dRptSetId,drptName,dsid,menu);
					}
					if(isAdhoc
						&& isFeatureEnabled(sessionId,dRptSetId,"feature_insertorremove")
						&& isContextMenuItemVisible(sessionId,dRptSetId,"contextment_delete")){
							len+=getAdhocActionShortcutMenu(sessionId,dRptSetId,drptName,subRptKey,target,jrObj,isBC, canConvertToRC,menu);
					}
					if(len>0)
						menu.addMenuItem("","","","",3);
					len = 0;

					if(isContextMenuItemVisible(sessionId,dRptSetId,"contextment_expand")){
						//7.Expand Row and Col
						len+=getExpandCrosstabShortcutMenu(sessionId,dRptSetId,drptName,jrObj,target,menu);
						// Expand group report
						len+=getExpandGroupShortcutMenu(sessionId,dRptSetId,drptName,dsid,jrObj,target,menu);
					}

					//8.Transform
					if(isAdhoc){
						len += getTurntoShortcutMenu(sessionId,dRptSetId,drptName,subRptKey,target,isBC,canConvertToRC,menu);
						len+=getRotateShortcutMenu(sessionId,dRptSetId,drptName,target,jrObj,menu);
					}
					if(len>0)
						menu.addMenuItem("","","","",3);
					len = 0;

					//8.Edit Hyperlink
					if(!service.getDHTMLRptSet(sessionId,dRptSetId).isRsdFile() && subRptKey==null)
						len += getLinkActionShortcutMenu(sessionId,dRptSetId,drptName,jrObj,menu);

					//9.Drill & AutoDrill
					if(isAdhoc)
						len += getDrillShortcutMenu(sessionId,dRptSetId,drptName,target,jrObj,isBC, canConvertToRC,menu);
					if(len>0)
						menu.addMenuItem("","","","",3);
					len = 0;

					//10.Reset
					if(isContextMenuItemVisible(sessionId,dRptSetId,"contextment_reset")){
						len += getResetShortcutMenu(sessionId,dRptSetId,drptName,target,menu,params);
					}
							
					//11.Refresh
					if(isContextMenuItemVisible(sessionId,dRptSetId,"contextment_refresh")){
						len+=getRefreshShortcutMenu(sessionId,dRptSetId,drptName,target,menu,params);
					}

					if(len>0)
						menu.addMenuItem("","","","",3);
					len = 0;
					
					//12.BQF
					if(isAdhoc && isFeatureEnabled(sessionId,dRptSetId,"feature_BusinessFilter") && isContextMenuItemVisible(sessionId,dRptSetId,"contextment_bcfilter")){
						len+=getBCFilterShortcutMenu(sessionId,dRptSetId,drptName,target,jrObj,menu,params);
						if(len>0)
							menu.addMenuItem("","","","",3);
						len = 0;
					}
				}
				if (canConditionFormat( jrObj)) {
					//10.Conditional Format
					len+=getConditionFormatMenu(sessionId,dRptSetId,drptName,target,jrObj,menu,dsid);
				}
				if(len>0)
					menu.addMenuItem("","","","",3);
				len = 0;

				//11.AutoFitCol
				if(canAutoFitForCrosstab(jrObj)){
					len+=getShortcutMenuAutoFitFromCrosstab(sessionId,dRptSetId,drptName,target,menu);
				}
				//11.AutoFitForTable
				if(canAutoFitForTable(target)){
					len+=getAutoFitColShortcutMenu(sessionId,dRptSetId,drptName,target,menu);
				}
				if(len>0)
					menu.addMenuItem("","","","",3);
				len = 0;

				//10.Search
				if(isContextMenuItemVisible(sessionId,dRptSetId,"contextment_search") && !(jrObj instanceof DSFilterControl) && !(jrObj instanceof DSParameterForm) && !(jrObj instanceof DSNavigateControl)){
					len+=getSearchShortcutMenu(sessionId,dRptSetId,drptName,target,menu,dsid);
				}
				if(len>0)
					menu.addMenuItem("","","","",3);
				len = 0;

			// Charts get no property entries; their items come from the chart menu built earlier.
			if(!(jrObj instanceof DSChartPlatform)){
					//11.Properties
					if(isAdhoc(sessionId,dRptSetId) && isContextMenuItemVisible(sessionId,dRptSetId,"contextment_properties") && !dRpt.isGoToDetailMode()) {
						len += getContainerShortcutMenu(sessionId,dRptSetId,drptName,dsid,instName,menu); //for container property
						if(len>0)
							menu.addMenuItem("","","","",3);
						len = 0;

						if (target instanceof JetRptReportBody || target instanceof JetRptReportHeaderPanel || 
							target instanceof JetRptReportFooterPanel || target instanceof JetRptPageHeaderPanel || 
							target instanceof JetRptPageFooterPanel)
							len+=getPropertyReportShortcutMenu(sessionId,dRptSetId,drptName,menu);

						if (jrObj instanceof DSContainer) {
							len += getContainerShortcutMenu(sessionId, dRptSetId, drptName, dsid, instName, menu,true);
						}else{
							len+=getPropertyShortcutMenu(sessionId,dRptSetId,drptName,target,dsid,menu);
						}
						if(len>0)
							menu.addMenuItem("","","","",3);
						len = 0;
					}
				}

				//If the end of contextmenu is separator, then delete the item.

				if(menu.getSubmenuSize()>=2)
				   menu.removeMenuItem(menu.getSubmenuSize()-1);
				
				return menu;
			} catch (Exception e) {
				if(JDLog.isError(2))
					JDLog.error(2,e);
			}
		
			return menu;
	}

	/**
	 * Whether the target sits in a cell of a table header.
	 */
	private boolean canAutoFitForTable(JetRptObject target) {
		if(target!=null){
			JetRptTableCell cell = NewTableTools.getTableCellByChild(target,3);
			// True only when the enclosing cell's parent is a table header. A null target or a
			// missing cell gives false.
			if(cell!=null && cell.getParent() instanceof JetRptTableHeader)
				return true;
		}
		return false;
	}
	
	/**
	 * Sort
	 */
	private int getSortShortcutMenu(String sessionId,
			String dRptSetId, String drptName, String subRptKey,
			JetRptObject target, JRObjectResult jrObj, ShortCutMenu menu) {
		//Sort disabled
		if((shortcutMenuEnable&(0x01<<1))==0)
			return 0;
		JetRptObject obj = RptToolkit.getCrosstabLevelComponentBySubObject(target,DHTMLConstant.canDoSortComponentTypes_fromContextMenu);
		if(obj == null){
			return 0;
		}
		// A detail panel is replaced by its enclosing section object, and a table detail by its
		// enclosing table, so the sort applies to the owning component.
		if(obj instanceof JetRptDetailPanel)
			obj = RptToolkit.getCrosstabLevelComponentBySubObject(obj,new String[]{"SectionObject"});
		else if (obj instanceof JetRptTableDetail)
			obj = RptToolkit.getCrosstabLevelComponentBySubObject(obj,new String[]{"NewTable"});
				JetRptObject comp = obj;
				// Crosstab header DB fields never get a sort entry.
				if(target instanceof JetRptCTHdDBField){
					comp = target;
					return 0;
				}
				String colName=null;
				if(target instanceof JetRptTextField){
					colName = (String)((JetRptTextField)target).getPropertyByName("BindColumn").getObject();
				}else if(target instanceof JetRptField){
					if(target instanceof JetRptDBField){
						colName =DisplayNames.getMappingName(sessionId,dRptSetId ,drptName,(DSDBField)jrObj,null); 
					}else{
						colName = ((JetRptField)target).getColumnName(null); 
					}
				}
				// Without a bound column, a group panel falls back to its group-by column, then to
				// the mapping name of its bl column.
				if(colName==null && obj instanceof JetRptGroupPanel){
					// fall back to the group-by column of the group panel
					colName = ((JetRptGroupPanel)obj).groupBy.get();
					if(colName==null || colName.trim().equals("")){
						colName = DisplayNames.getMappinNameByBlname(sessionId,dRptSetId ,drptName,subRptKey,obj.getInstName(),((JetRptGroupPanel)obj).blColumnName.get());
					}
				}
				if(colName== null || colName.equals("")){
					// only show sort if the field has a column
					return 0;
				}
				// A failed check or a JRScheduleException means no sort entry; the exception is
				// only logged.
				try{
					if(!RptToolkit.checkCanSort(service.ds, sessionId, dRptSetId,subRptKey,drptName,comp.getInstName(),colName)){
						return 0;
					}
				}catch(JRScheduleException e){
					if(JDLog.isError(2)){
						JDLog.error(2, e);
					}
					return 0;
				}
				// getSortMenu reads 2 as unsorted, 0 as ascending and 1 as descending.
				int sortStatus = RptToolkit.getSortColState(service.ds, sessionId, dRptSetId,drptName,subRptKey,comp.getInstName(),colName);
				
				if(obj == null)
					return 0;
				if(obj instanceof JetRptCTCrossTab){
					return getCrosstabSortMenu(sessionId,dRptSetId,target,(JetRptCTCrossTab)obj,menu,sortStatus);
				}
				else if(obj instanceof JetRptGroupPanel){
					return getGroupSortMenu(sessionId,dRptSetId,target,(JetRptGroupPanel)obj,menu,sortStatus);
				}else if(obj instanceof JetRptNewTable){
					return getTableSortMenu(sessionId,dRptSetId,target,(JetRptNewTable)obj,menu,sortStatus);
				}else if(obj instanceof JetRptSectionObject){
					return getDetailSortMenu(sessionId,dRptSetId,target,(JetRptSectionObject)obj,menu,sortStatus);
				}
				return 0;
	
	}

	private int getSortMenu(String sessionId, String dRptSetId,
			boolean disabled, ShortCutMenu menu, int sortStatus) {
		PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();
		ShortCutMenu subMenu = menu.addMenuItem("sort", msgFactory.getMessage("31012311"), "", "", 0,disabled,"",getDHTMLSkinImagePath(sessionId,dRptSetId)+"sort.gif");
		// The checked state is passed as the text "true" or "false". A status other than 0, 1 or 2
		// leaves no entry checked.
		subMenu.addMenuItem("nosort", msgFactory.getMessage("31012314"), "sortComponent(12,this);", "", 2,false,(sortStatus==2?"true":"false"));
		subMenu.addMenuItem("ascending", msgFactory.getMessage("31012312"), "sortComponent(12,this);", "", 2,false,(sortStatus==0?"true":"false"));
		subMenu.addMenuItem("descending", msgFactory.getMessage("31012313"), "sortComponent(12,this);", "", 2,false,(sortStatus==1?"true":"false"));
		// This always counts as one entry, whatever the sort status.
		return 1;
	}

	private int getExpandGroupShortcutMenu(String sessionId, String dRptSetId, String drptName, String dsid, JRObjectResult jrObj, JetRptObject target, ShortCutMenu menu) {
		DHTMLRptSheet rptSheet = service.getDHTMLRptSheet(sessionId, dRptSetId, drptName);
		int len = 0;
		
		// Only logical pages and section results of object type 515 get the collapse/expand group.
		if(rptSheet.isLogicPage() && jrObj instanceof DSSection){
			int type = jrObj.getObjectType();
			if (type == 515) {
				JRVisiableResult parent = (JRVisiableResult) jrObj.getParent();
				boolean expand = true;
				
				// Climbs the ancestors until one is built from a section object, stopping early at
				// the root, at a body, or at a direct child of a page. The check below repeats the
				// test because an early stop can leave a parent that is not a section.
				while (!(parent.getTemplate() instanceof JetRptSectionObject )) {
					parent = (JRVisiableResult) parent.getParent();
					if (parent.getParent() == null || parent instanceof DSBody || parent.getParent() instanceof DSPage) {
						break;
					}
				}
				
				if (parent != null && parent.getTemplate() instanceof JetRptSectionObject) {
				
					// The target's parent is assumed to be a group panel here.
					JetRptGroupPanel groupPanel = (JetRptGroupPanel)target.getParent();
					Propertiable prop = groupPanel.getPropertyByName("isExpandData");
					// A value changed by another source counts as expanded.
					expand = prop.isChangeByOther()? true:((Boolean)prop.getObject()).booleanValue();
							
					String instanceName = groupPanel.getInstName();
					PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();
					// For an instance named G1 this builds [["inst_name","G1"]], which is passed
					// as the last script argument.
					String paramsStr =  "[[\"inst_name\",\""+instanceName+"\"]]";		
					ShortCutMenu subMenu = menu.addMenuItem("collapseExpand", msgFactory.getMessage("31012327"), "","", 0);
					subMenu.addMenuItem("collapse", msgFactory.getMessage("31012328"),	"changeCompProperty(\"" +toJsStringContent(dsid) + "\", \"isExpandData\", \"false\", false,"+paramsStr+")", "", 1, !expand);
					subMenu.addMenuItem("expand", msgFactory.getMessage("31012329"),"changeCompProperty(\"" +toJsStringContent(dsid) + "\", \"isExpandData\", \"true\", false,"+paramsStr+")", "", 1, expand);
				
					len++;
				}
			}

		}
	
		return len;
	}

	/**
	 * Returns the script that removes the object, or null if it cannot be deleted.
	 */
	private String isCanDelete(String rptSetId,String rptName,String subRptkey,String dsid,JRObjectResult jrObj,boolean isBC, boolean canConvertToRC) {
		int type = jrObj.getObjectType();
		// These object types and parameter fields are removable by instance name regardless of the
		// BC and CC flags. Every other type needs one of those flags.
		if(type==128 || type==257
				|| type==260 || (jrObj instanceof DSParameterField)){
			String instName = ((JetRptObject)jrObj.getTemplate()).getInstName();
			return "removeComponent('"+instName+"','"+toJsStringContent(dsid)+"')";
		}else if(!isBC && !canConvertToRC){
			return null;
		}else{
			if(type==45
					|| type == 71
					|| type == 262179
					|| type == 34
					|| type == 46
					){
				boolean isMainSection = false;
				try {
					// If the lookup throws, isMainSection stays false and removal is still
					// offered.
					isMainSection = service.ds.isMainBandedObject(rptSetId,rptName,((JetRptObject)jrObj.getTemplate()).getInstName(),subRptkey);
				} catch (JRScheduleException e) {
					if(JDLog.isError(2)){
						JDLog.error(2,e);
					}
				}
				// Main banded objects are not removed as components, but they can still qualify as
				// fields below.
				if(!isMainSection)
				   return "dhtmlAdhoc.removeComponent();";
			}
			JetRptObject comp = (JetRptObject)jrObj.getTemplate();
			// Field types 256 to 267 inside a table or section object are removed as fields.
			if(RptToolkit.getCrosstabLevelComponentBySubObject(comp,new String[]{"NewTable","SectionObject"})!=null
					&& type>=256 && type<=267){
				   return  "dhtmlAdhoc.removeField();";
			}
		}
		return null;
	}

	/**
	 * Encodes a value for use inside a quoted JavaScript string literal.
	 */
	private static String toJsStringContent(String s) {
		// Null passes through unchanged, so a caller that concatenates the result gets the text
		// "null".
		if (s == null)
			return s;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x20 || c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>'
					|| c == '&' || c == '/' || c == '\u2028' || c == '\u2029') {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++)
					sb.append('0');
				sb.append(hex);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
