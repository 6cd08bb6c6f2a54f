package jet.web.dhtml;

import chart.ChartDefinition;

import com.mirevo.util.JDLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JDException;
import jet.datastream.DSChartPlatform;
import jet.datastream.JRObjectResult;
import jet.report.JetRptObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.reportset.JetRptReportSet;
import jet.util.Propertiable;
import jet.webreport.ChartTypeInfo;

public class DHTMLConfigImpl implements DHTMLConfig {
       private DHTMLService service = null;

       @Override
       public String[] getStyle() {
        // A new array is built on each call.
        String[] styles = {"style1", "style2", "style3"};
        return styles;
       }

       /**
        * The sort item is always enabled; target and group are not consulted.
        */
       private int getTableSortMenu(String sessionId,String dRptSetId, JetRptObject target,JetRptNewTable group,
                               ShortCutMenu menu,int sortStatus){
               boolean disabled = false;
               return getSortMenu(sessionId,dRptSetId,disabled,menu,sortStatus);
       }
       /**
        * Adds the apply-style item for a crosstab, chart, table or section object and returns 1
        * when it is added, else 0. The current style, inheritance flag and chart type reach
        * change_style.jsp through the query string.
        */
       private int getApplyStyleShortcutMenu(String sessionId,String dRptSetId,String drptName,
              JetRptObject target,ShortCutMenu menu,Hashtable Params){
             int result =0;
             boolean disabled = false;
             String dsid = (String)Params.get("dsid");
             DHTMLRptSheet dRptSheet = service.getDHTMLRptSheet(sessionId,dRptSetId,drptName);
             JRObjectResult jrObj = dRptSheet.getRstObj(dsid);
             String compType = RptToolkit.getComponentTypeString(target);
             String compName = target.getInstName();
             String compCurrentStyle = "";
             Propertiable p;
             String compInherit = "";
             if(jrObj != null){
                     // StyleFile wins over StyleName; with neither, the current style is "".
                     p = jrObj.getPropertyByName("StyleFile");
                     jrObj.getPropertyByName("StyleList");
                     if(p != null ) compCurrentStyle = (String)p.getObject();
                     else{
                         p = jrObj.getPropertyByName("StyleName");
                         compCurrentStyle  = p == null ? "" : (String)p.getObject();
                     }
                     p = jrObj.getPropertyByName("StyleInherit");
                     if(p != null ) compInherit = String.valueOf(p.getObject());
             }
             String chartCompCurrentPType = "";
             if(jrObj instanceof DSChartPlatform){
                 ChartDefinition definition = ((JetRptChartPlatform)target).getChartDefinition();
			     List list = definition.getChartDatasetSequence();
			     // Only the first dataset in the sequence decides the chart type. Any High-Low
			     // type maps to "Stock"; otherwise the first name from getChartTypeNames found
			     // inside it is taken, so a name listed earlier wins over a later one that also
			     // matches.
			     chartCompCurrentPType = (String)list.get(0);
			     if (chartCompCurrentPType == null)
					chartCompCurrentPType = "";
				 else if (chartCompCurrentPType.indexOf("High-Low") == -1) {
					ChartTypeInfo chartTypeInfo = service.getChartTypeInfo();
					String[] pType = chartTypeInfo.getChartTypeNames();
					for (int i = 0; i < pType.length; i++)
						if (chartCompCurrentPType.indexOf(pType[i]) != -1) {
							chartCompCurrentPType = pType[i];
							break;
						}
				 }
				 else {
					chartCompCurrentPType = "Stock";
				 }
			 }
             if(compType == null || compName == null || compCurrentStyle == null || chartCompCurrentPType == null)
                         return 0;

             if(!compType.equals("CrossTab") && !compType.equals("Chart")&&!compType.equals("NewTable")&&!compType.equals("SectionObject")){
                        return 0;
             }
              if(compType.equals("") || compName.equals("")){
                   return 0;
              }
              JetRptReportSet jrptset = service.ds.getReportSetById(dRptSetId);
              String isOldVersion = null;
              if(jrptset != null){
                // "false" only when major is at least 8 and minor at least 2; with no report set
                // found, the parameter carries "null".
                isOldVersion = ((jrptset.major.get() >= 8) && (jrptset.minor.get() >= 2))?"false":"true";
              }
             String parameter ="&comp_style_type="+compType;
             parameter += "&comp_style_name="+compName;
             parameter += "&comp_style_current_style="+compCurrentStyle;
             parameter += "&comp_style_chart_current_ptype="+chartCompCurrentPType;
             parameter += "&comp_style_inherit="+compInherit;
             parameter += "&isOldRptSet="+isOldVersion;

             // The item is added only when feature_Style is enabled for the report set.
             if(isFeatureEnabled(sessionId,dRptSetId,"feature_Style")){
                  menu.addMenuItem("applyStyle", menu.getMessageFactory().getMessage("31012708"),
                                  "openDlg(\"change_style.jsp\",false, \"\", 575, 425+10,\"" + parameter + "\");","",
                               1, disabled);
                  result =1;
             }

             return result;
       }

       /**
        * Returns the title defined for the DHTMLViewer API in String object.
        *
        * @return The title of the viewer as defined through the
        *         <code>setTitle</code> method.
        */
       @Override
       public String getTitle(String sessionId){
           // With no session the parser receives an empty title.
           String title = "";
           DHTMLSession session = service.getDHTMLSession(sessionId);
           if (session != null) {
              title = session.getDHTMLtitle();
           }
           title = TitleHelper.titleParser(title, null);
           return title;
       }

      /**
        * Sets the title displayed by DHTMLViewer API.
        *
        * @param title Title string.
        */
       @Override
       public void setTitle(String sessionId, String title){
           DHTMLSession session = service.getDHTMLSession(sessionId);
           if (session != null) {
              session.setDHTMLtitle(title);
              // The title is also kept in the session's API config under "dhtml.title", next to
              // the session field.
              session.APIConfigHt.put("dhtml.title", title);
           }
       }
       /**
        * Keys are toolbar item ids as decimal strings, matched against item[0]. Several ids share
        * one feature: 2 to 6 map to feature_Navigation, 7 and 8 to feature_UndoRedo, and 20 plus
        * 34 to 40 to feature_SaveResult, so turning one feature off hides every id mapped to it.
        */
       private static HashMap featureMap = new HashMap();
       static {
       featureMap.put(String.valueOf(29), "feature_ChartType");
       featureMap.put(String.valueOf(99997), "feature_CheckStaticResource");
       featureMap.put(String.valueOf(13), "feature_DSOTree");
       featureMap.put(String.valueOf(5), "feature_Navigation");
       featureMap.put(String.valueOf(25), "feature_Filter");
       featureMap.put(String.valueOf(42), "feature_BusinessFilter");
       featureMap.put(String.valueOf(99999), "feature_Group");
       featureMap.put(String.valueOf(15), "feature_Help");
       featureMap.put(String.valueOf(31), "feature_Merge");
       featureMap.put(String.valueOf(2), "feature_Navigation");
       featureMap.put(String.valueOf(4), "feature_Navigation");
       featureMap.put(String.valueOf(3), "feature_Navigation");
       featureMap.put(String.valueOf(16), "feature_New");
       featureMap.put(String.valueOf(17), "feature_Open");
       featureMap.put(String.valueOf(6), "feature_Navigation");

       featureMap.put(String.valueOf(21), "feature_PageSetup");
       featureMap.put(String.valueOf(22), "feature_Print");
       featureMap.put(String.valueOf(8), "feature_UndoRedo");
       featureMap.put(String.valueOf(10), "feature_Refresh");
       featureMap.put(String.valueOf(99998), "feature_Reset");
       featureMap.put(String.valueOf(28), "feature_RotateCrosstab");
       featureMap.put(String.valueOf(18), "feature_Save");
       featureMap.put(String.valueOf(19), "feature_SaveAs");
       featureMap.put(String.valueOf(20), "feature_SaveResult");
       featureMap.put(String.valueOf(9), "feature_Search");
       featureMap.put(String.valueOf(24), "feature_Sort");
       featureMap.put(String.valueOf(30), "feature_Split");
       featureMap.put(String.valueOf(23), "feature_Style");
       featureMap.put(String.valueOf(26), "feature_ToChart");
       featureMap.put(String.valueOf(27), "feature_ToCrosstab");
       featureMap.put(String.valueOf(12), "feature_TOCTree");
       featureMap.put(String.valueOf(7), "feature_UndoRedo");
       featureMap.put(String.valueOf(14), "feature_UserInfoBar");
       featureMap.put(String.valueOf(1), "feature_Zoom");
       featureMap.put(String.valueOf(33), "feature_RecordNumber");
       featureMap.put(String.valueOf(11), "feature_Toolbox");
       featureMap.put(String.valueOf(32), "feature_preview");
       featureMap.put(String.valueOf(34),"feature_SaveResult");
       featureMap.put(String.valueOf(35),"feature_SaveResult");
       featureMap.put(String.valueOf(36),"feature_SaveResult");
       featureMap.put(String.valueOf(37),"feature_SaveResult");
       featureMap.put(String.valueOf(38),"feature_SaveResult");
       featureMap.put(String.valueOf(39),"feature_SaveResult");
       featureMap.put(String.valueOf(40),"feature_SaveResult");
       featureMap.put(String.valueOf(43),"feature_insertorremove");
   	   featureMap.put(String.valueOf(44),"feature_ToolBar");
   	   featureMap.put(String.valueOf(45),"feature_change_parameters");
       }
       /**
        * Returns the static map itself, so a change made through it is seen by every instance.
        */
       public static HashMap getFeatureMap(){
              return featureMap;
       }
       // Fills in the disabled (index 1) and pressed (index 2) state of a toolbar item
       public String[] getToolbarBtnStatus(String sessionId,String rptSetId,String rptName,String[] item){
              // A null id returns the item unchanged; an id that is not a number throws
              // NumberFormatException.
              int itemKey = -1;
              if(null != item[0]){
                  itemKey = Integer.parseInt(item[0]);
                  switch(itemKey){
                      case 11:
                          boolean canShowToolBox = isComponentEnable(sessionId,rptSetId,rptName,itemKey);
                          // The disabled flag is the inverse of enable; the pressed flag reflects
                          // visibility only when the item can be used.
                          item[1] = String.valueOf(!canShowToolBox);
                          if (canShowToolBox) {
                              item[2] = isComponentVisible(sessionId, rptSetId, "component_Toolbox") ? "true" : "false";
                          } else {
                              item[2] = "false";
                          }
                          break;
                      // Ids 12 and 14 set only the pressed flag, so the disabled flag keeps what
                      // the caller passed in.
                      case 12:
                          item[2] =  isComponentVisible(sessionId, rptSetId, "component_TOCTree")?"true":"false";
                          break;
                      case 13:
                          boolean canShowDSOTree = isComponentEnable(sessionId,rptSetId,rptName,itemKey);
                          item[1] = String.valueOf(!canShowDSOTree);
                          if(canShowDSOTree){
                              item[2] = isComponentVisible(sessionId, rptSetId, "component_DSOTree")?"true":"false";
                          }else{
                        	  item[2] = "false";
                          }
                          break;
                      case 14:
                          item[2] =  isComponentVisible(sessionId, rptSetId, "component_UserInfoBar ")?"true":"false";
                          break;
                      case 18:
                          item[1] =  isComponentEnable(sessionId,rptSetId,rptName,itemKey) ? "false" : "true";
                          if (item[1].equals("false")) {
                              // "false-saveAs" marks an enabled save on a new report set, so
                              // callers that compare item[1] with "false" will not match it.
                              if (service.isNewReportSet(sessionId, rptSetId)) {
                                  item[1] = "false-saveAs";
                              }
                          }
                          break;
                      case 32:
                    	  // when the item is not available, the button is disabled and not pressed
                    	  if(!isComponentEnable(sessionId,rptSetId,rptName,itemKey)){
                    		  item[1] = "true";
                    		  item[2] = "false";
                    		  break;
                    	  }
                    	  item[1] = !isComponentEnable(sessionId,rptSetId,rptName,itemKey) ? "true" : "false"; 
                    	  // Pressed here means preview_mode is not visible.
                    	  item[2] = !isComponentVisible(sessionId, rptSetId, "preview_mode")?"true":"false";
                    	  break;
                      case 44:
                          boolean canShowAutoRefresh = isComponentEnable(sessionId,rptSetId,rptName,itemKey);
                          if (canShowAutoRefresh) {
                                  DHTMLSession session  = service.getDHTMLSession(sessionId);
                                  DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetId);
                                  DHTMLRptSheet rpt = rptSet.getDHTMLRptSheet(rptName);
                                  // When the item is enabled but the sheet's refresh function is
                                  // off, only the disabled flag is set and pressed keeps its
                                  // incoming value.
                                  if(rpt.isEnableRefreshReportDataFunction()){
                                	  item[1] = String.valueOf("false");//make the button enable
                                	  item[2] = rpt.isAutoRefreshReportDataMode()?"true":"false";
                                  }else{
                                	  item[1] = String.valueOf("true");//make the button disable
                                  }
                          } else {
                        	  item[1] = "true"; //make the button disable
                          }
                          break;
                      default:
                          item[1] = isComponentEnable(sessionId,rptSetId,rptName,itemKey)? "false":"true";
                          break;
                                         
                  }
              }
              return item;
       }
       /**
        * Enable rule for one toolbar item id. Session, report set and sheet are dereferenced
        * without checks, so all three must exist. Go-to-detail mode is checked first, then a
        * pipeline that has not finished, then the normal case.
        */
       private boolean isComponentEnable(String sessionId,String rptSetId, String rptName,int itemKey){
            DHTMLSession session = service.getDHTMLSession(sessionId);
            DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetId);
            DHTMLRptSheet rptSheet = rptSet.getDHTMLRptSheet(rptName);
            boolean enable = true;

            if (rptSheet.isGoToDetailMode()) {
               switch(itemKey){
                   case 1:
                   case 9:
                   case 12:
                   case 14:
                   case 17:
                   case 20:
                   case 22:
                        enable = true;
                        break;
                   case 4:
                   case 5:
                       int totalPageNum = service.getTotalPageNumnber(sessionId, rptSetId, rptName);
                       // A total of -1 means the page count is not known yet, so ids 4 and 5 stay
                       // enabled. Pages count from 1: on page 3 of 3, ids 4 and 5 are off while 2
                       // and 3 are on.
                       enable = totalPageNum == -1 || rptSheet.getCurPageNum() < totalPageNum;
                       break;
                   case 6:
                       enable = true;
                       break;
                   case 2:
                   case 3:
                       enable = rptSheet.getCurPageNum() > 1;
                       break;
                   // Any id not listed is disabled in go-to-detail mode.
                   default:
                       enable = false;
               }
            } else {
               boolean isPipeLineMode = rptSheet.isPipeLineMode();
               boolean isFinishPipeline = rptSheet.isFinishPipeline();

               if((!isPipeLineMode) || (isPipeLineMode&&isFinishPipeline)){
                      switch(itemKey){
                        case 4:
                        case 5:
                                int totalPageNum = service.getTotalPageNumnber(sessionId, rptSetId, rptName);
                                enable = totalPageNum == -1 || rptSheet.getCurPageNum() < totalPageNum;
                                break;
                        case 2:
                        case 3:
                                enable = rptSheet.getCurPageNum() > 1;
                                break;
                      case 7:
                                enable = service.getCanUndo(sessionId,rptSetId,rptName);
                                break;
                      case 8:
                                enable = service.getCanRedo(sessionId,rptSetId,rptName);
                                break;
                      case 10:
                    	        enable = canRefresh(sessionId,rptSetId);
                                break;
                      case 11:
                                enable = canInsertBusinessObject(sessionId,rptSetId);
                                break;
                      case 13:
                                enable = canInsertBusinessDate(sessionId,rptSetId);
                                break;
                      case 16:
                    	  enable = service.canNewReport(sessionId,rptSetId,rptName);
                    	  break;
                      case 18:
                                enable = canSaveReportSet(sessionId,rptSetId,rptName);
                                break;
                      case 19:
                                enable = canSaveAsReportSet(sessionId,rptSetId);
                                break;
                      case 24:
                    	  		enable = canSort(rptSetId,rptName);
                    	  		break;
                      case 25:
              	  			enable = canFilter(rptSetId,rptName);
              	  			break;      
                      case 26:
                      case 27:
                      case 28:
                      case 29:
                      case 30:
                      case 31:
                      case 41:
                      case 42:
                        // These ids are not enabled in any of the three modes, since the other two
                        // switches fall to their default of false for them.
                        enable = false;
                        break;
                      case 32:
                    	  enable = !rptSet.isRsd();
                    	  break;
                      case 33:
                    	  // Id 33 is enabled only while head() returns null.
                    	  if(rptSheet.head()==null){
                    		  enable = true;
                    	  }else{
                    		  enable = false;
                    	  }
                    	  break;
              		// Ids not listed are enabled in this mode.
              		default:
              			enable = true;
                  }
			} else if (isPipeLineMode && !isFinishPipeline) {
                  switch(itemKey){
                    case 1:
                    case 14:
                    case 6:
                    case 15:
                        enable = true;
                        break;
                    case 4:
                    case 5:
                            int totalPageNum = service.getTotalPageNumnber(sessionId, rptSetId, rptName);
                            enable = totalPageNum == -1 || rptSheet.getCurPageNum() < totalPageNum;
                            break;
                    case 2:
                    case 3:
                            enable = rptSheet.getCurPageNum() > 1;
                            break;
                    default : enable = false;
                  }
               }
            }
            return enable;
        }
       
       /**
        * Only ad hoc report sets outside designer view mode, not rerun from an RSD file and having
        * a business view allow this; a missing report set gives false.
        */
       private boolean canInsertBusinessObject(String sessionId,String rptSetId){
            boolean canInsert = false;

            // enable insert business object function when compose a new adhoc or a adhoc report
            DHTMLSession session = service.getDHTMLSession(sessionId);
            DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetId);
            if(rptSet == null){
              return canInsert;
            }
            if(!rptSet.isAdhoc || session.isDesignerViewMode()){
                return false;
            }
            boolean isRerunRSD = rptSet.isRsdFile();
            canInsert = (!isRerunRSD) && rptSet.hasBusinessView(service.ds);
            return canInsert;
       }
       
       /**
        * Refresh is blocked only for report sets rerun from an RSD file; a missing report set
        * gives false.
        */
       private boolean canRefresh(String sessionId,String rptSetId){
           boolean canInsert = false;
           DHTMLSession session = service.getDHTMLSession(sessionId);
           DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetId);
           if(rptSet == null){
             return canInsert;
           }
           boolean isRerunRSD = rptSet.isRsdFile();
           canInsert = (!isRerunRSD);
           return canInsert;
       }
       
       /**
        * Same rule as canInsertBusinessObject except that an RSD file does not block it.
        */
       private boolean canInsertBusinessDate(String sessionId,String rptSetId){
            boolean canInsert = false;
            // enable edit date function when compose a new adhoc or a adhoc report
            DHTMLSession session = service.getDHTMLSession(sessionId);
            DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetId);
            if(rptSet == null){
              return canInsert;
            }
            if(!rptSet.isAdhoc || session.isDesignerViewMode()){
                return false;
            }
            canInsert = rptSet.hasBusinessView(service.ds);
            return canInsert;
       }
       /**
        * Designer view mode never saves. A new report on its first open can always be saved and
        * its set is marked canSaved as a side effect; otherwise the set must be modified and not
        * come from an RSD file.
        */
       private boolean canSaveReportSet(String sessionId,String rptSetId,String rptName){
           boolean canSave = false;
           DHTMLSession session = service.getDHTMLSession(sessionId);
           if(session != null){
                  if(session.isDesignerViewMode()) {
                      canSave = false;
                  } else {
                         DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetId);
                         if(rptSet != null){
                             boolean isFirstOpen = service.isReportSetFirstOpen(sessionId,rptSetId);
                             if (rptSet.isNewReport() && isFirstOpen) {
                                 rptSet.canSaved = true;
                                 canSave = true;
                              }else{
                                  canSave =  service.isModified(sessionId,rptSetId);
                                  if(rptSet.isRsdFile()){
                                      canSave = false;
                                      }
                               }
                         }
                    }
                  if(canSave){
                      // get report file folder path
                      String path = service.getReportResourceName(sessionId,rptSetId,rptName);
                      if(null != path){
                          if( path.lastIndexOf("/") >= 0 ){
                              String p = path;
                              if(p.lastIndexOf(".") <= p.lastIndexOf("/")){
                                  p = p.substring(0,p.lastIndexOf("/"));
                              }
                              if(!DToolkit.getDirWritePermission(session.getUserName(),p)){
                                  //no permission
                                  canSave = false;
                              }
                          }else{
                              canSave = false;
                          }
                      }
                  }
           }
           return canSave;
       }
       private boolean canSaveAsReportSet(String sessionId,String rptSetId){
           // A missing session leaves Save As enabled; otherwise designer view mode or an RSD file
           // blocks it.
           boolean canSaveAs = true;
           DHTMLSession session = service.getDHTMLSession(sessionId);
           if(session != null){
               DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetId);
                canSaveAs = !(session.isDesignerViewMode()) && !rptSet.isRsdFile();
           }
           return canSaveAs;
       }
    /*
     * Get toolbar items
     */
    @Override
	public Vector getToolbar(String sessionId,String rptSetId, String rptName,int toolbarID)
                        throws JDException{
        // Delegates with simple mode off.
        return getToolbar(sessionId,rptSetId,rptName,toolbarID,false);
    }

    @Override
	public Vector getToolbar(String sessionId, String rptSetId, String rptName, int toolbarID, boolean enableSimpleMode)
            throws JDException {
        long starttime = System.currentTimeMillis();
        Vector vToolbatItems =  new Vector();
        DHTMLSession session = null;
        DHTMLRptSet rptSet = null;
        DHTMLRptSheet rptSheet = null;
        try{
            session = service.getDHTMLSession(sessionId);
            if(null != session) {
                rptSet = session.getDHTMLRptSet(rptSetId);
                if(null != rptSet) {
                	//拦截设置为简单模式时，初始化简单模式的Vector
                	if (enableSimpleMode) {
						// Simple-mode lists are built once per report set and reused on later
						// calls. Index 0 holds the simple-view items and index 1 the page-control
						// items, each starting not disabled and not pressed.
						if (rptSet.getSimpleViewAndPageControlItems() == null) {
							List list = new ArrayList();//用来位于前两位显示 简单报表的vector和PageControl的Vector
							Vector vItems =  new Vector();//用来保存简单报表的items
							for (int i = 0; i < DHTMLConstant.SIMPLE_VIEW_TOOLBAR.length; i++) {
								vItems.add(new String[]{String.valueOf(DHTMLConstant.SIMPLE_VIEW_TOOLBAR[i]),"false","false"});
							}
							list.add(vItems);
							vItems =  new Vector();//设置为下一Vector做准备
							for (int i = 0; i < DHTMLConstant.PAGE_CONTROL_TOOLBAR.length; i++) {
								vItems.add(new String[]{String.valueOf(DHTMLConstant.PAGE_CONTROL_TOOLBAR[i]),"false","false"});
							}
							list.add(vItems);
							rptSet.setSimpleViewAndPageControlItems(list);
						}
						// A toolbar id outside the cached list keeps the empty Vector, so the
						// caller gets no items rather than an error.
						if (toolbarID >= 0 && toolbarID < rptSet.getSimpleViewAndPageControlItems().size()) {
							vToolbatItems = rptSet.getSimpleViewAndPageControlItems(toolbarID);
						}
					} else {
						vToolbatItems = rptSet.getToolbarItems(toolbarID);
					}
                    rptSheet  = rptSet.getDHTMLRptSheet(rptName);
                    if(null == rptSheet && JDLog.isAd()){
                        JDLog.print("RptSheet is null in the getToolbar!");
                    }
                }else{
                    if(JDLog.isAd()) JDLog.print("RptSet is null in the getToolbar!");
                }
            }else {
                if(JDLog.isAd()) JDLog.print("Session is null in the getToolbar!");
            }
        if(null != vToolbatItems){
            HashMap hmFeatureMap = getFeatureMap();
            
            // Each item is a String[] of id, disabled flag and pressed flag; getToolbarBtnStatus
            // fills the flags in place.
            for(int i =0;i<vToolbatItems.size();i++){
                String[] item =  (String[])vToolbatItems.get(i);
                if(null == item[0] || null == hmFeatureMap.get(item[0])){
                    continue;
                }
                if(!rptSet.isFeatureEnabled((String)hmFeatureMap.get(item[0]))){
                    // Removing at i and then stepping i back keeps the next item from being
                    // skipped after the shift. Items whose id is null or has no entry in the
                    // feature map stay in the list and keep their incoming flags.
                    vToolbatItems.remove(i--);
                    continue;
                }else{
                    item =  getToolbarBtnStatus(sessionId,rptSetId,rptName,item);
                }                       
            }                   
            // Outside page layout, page-control buttons are dropped after the feature pass, so
            // they go even when their feature is enabled.
            if(!rptSheet.isPageLayout()) {
                for(int i = 0; i < vToolbatItems.size(); i ++) {
                    String[] item =  (String[])vToolbatItems.get(i);
                    int buttonId = Integer.parseInt(item[0]);
                    if(isPageControlItem(buttonId)){
                        vToolbatItems.remove(i--);
                        continue;
                    }                       
                }
            }
        }
        } catch(Exception e) {
            // Any exception raised while building the list is logged and rethrown wrapped in
            // JDException, and the timing trace below is then skipped.
            if (JDLog.isError(2))
                JDLog.error(2, e);
            throw new JDException(e);
        }
        // Elapsed time is logged only when trace level 4 is enabled.
        if(JDLog.isTrace(4)){
             long endtime = System.currentTimeMillis();
             StringBuffer buf = new StringBuffer();
             buf.append("[").append("DHTML").append("--").append("TIMEELAPSE").append("--").append("getToolbar()]").append(" RptSetID=").append(rptSetId).append(",cost=").append(endtime-starttime).append("ms");
             buf.append(",RptName=").append(rptName).append(",").append("toolbarID="+toolbarID);
             JDLog.trace(4, buf.toString());
        }
        return vToolbatItems;
     }
     private boolean isPageControlItem(int id) {
        for(int i = 0; i<DHTMLConstant.PAGE_CONTROL_TOOLBAR.length; i++){
            if(id==DHTMLConstant.PAGE_CONTROL_TOOLBAR[i]){
                return true;
            }
        }
        return false;
    }         
        
    
}
