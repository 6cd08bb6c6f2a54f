package jet.web.dhtml;

import com.mirevo.util.JDLog;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jet.JDException;
import jet.datastream.DSBody;
import jet.datastream.DSCrossTab;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextBox;
import jet.datastream.JRObjectResult;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.table.JetRptTableHeader;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.server.util.nls.PropertyMessageResourcesFactoryUtils;

/**
 * Supplies per-session DHTML settings: toolbar button IDs, report-set timeout checking, server
 * host and port, and the container property items for a shortcut menu.
 */
public class DHTMLConfigImpl implements DHTMLConfig {

    /**
     * All lookups go through this service, so every public method needs it to be set before it is
     * called.
     */
    private DHTMLService service = null;
    /**
     * Bit mask of shortcut menu switches. The starting value of -1 has every bit set, so bit
     * 0x2000 (property items) is on until the mask is changed.
     */
    private int shortcutMenuEnable = -1;

    /**
     * Returns the toolbar button IDs to show for this report. A failure while reading the display
     * names is logged at error level 2 when that level is on, then rethrown wrapped in a
     * JDException.
     */
    public List getToolbarIndexArray(String sessionId, String rptSetId, String rptName)  throws JDException {
        List ToolbarsDisplayName = null;
        try {
            ToolbarsDisplayName = getToolbarsDisplayName(sessionId, rptSetId, rptName);
        } catch (Exception e) {
            if (JDLog.isError(2)) {
                JDLog.error(2, e);
            }
            throw new JDException(e);
        }

        ToolbarsDisplayName.size();

        // These are button IDs in display order. Position 11 holds 99998 (Reset) and position 32
        // holds 11 (Toolbox), so a row's position in availstringarray is not its ID.
        int[] items1 = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 99998, 12, 13,14, 15, 16, 17, 18, 19, 20, 
            21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 11, 32, 33, 34, 35, 36, 37, 38, 39, 40, 42};

        // Column 1 of row i is the feature key that decides whether items1[i] is added. Column 0
        // holds the display entry for that button.
        String availstringarray[][] = new String[items1.length][2];


        availstringarray[0][0] = "[\"0\",\"Separator\",\"-------------------------------------\", \"blank.gif\",\"Separator\"]";
        availstringarray[1][0] = "[\"1\",\"Zoom\",\"Zoom\", \"blank.gif\" , \"Zoom\"]";
        availstringarray[2][0] = "[\"2\",\"First\",\"First\", \"first.gif\" , \"First\"]";
        availstringarray[3][0] = "[\"3\",\"Previous\",\"Previous\", \"prev.gif\" , \"Previous\"]";
        availstringarray[4][0] = "[\"4\",\"Next\",\"Next\", \"next.gif\" , \"Next\"]";
        availstringarray[5][0] = "[\"5\",\"End\",\"End\", \"end.gif\" , \"End\"]";
        availstringarray[6][0] = "[\"6\",\"Page Number\",\"Page Number\", \"blank.gif\" , \"Page Number\"]";
        availstringarray[7][0] = "[\"7\",\"Undo\",\"Undo\", \"undo.gif\" , \"Undo\"]";
        availstringarray[8][0] = "[\"8\",\"Redo\",\"Redo\", \"redo.gif\" , \"Redo\"]";
        availstringarray[9][0] = "[\"9\",\"Search\",\"Search\", \"finddbfield.gif\" , \"Search\"]";
        availstringarray[10][0] = "[\"10\",\"Refresh\",\"Refresh\", \"refresh.gif\" , \"Refresh\"]";
        availstringarray[11][0] = "[\"99998\",\"Reset\",\"Reset\", \"reset.gif\" , \"Reset\"]";
        availstringarray[12][0] = "[\"12\",\"TOC\",\"TOC\", \"toc.gif\" , \"TOC\"]";
        availstringarray[13][0] = "[\"13\",\"Resource View\",\"Resource View\", \"dso.gif\" , \"Resource View\"]";
        availstringarray[14][0] = "[\"14\",\"User Information\",\"User Information\", \"userinformation.gif\" , \"User Information\"]";
        availstringarray[15][0] = "[\"15\",\"Help\",\"Help\", \"help.gif\" , \"Help\"]";

        availstringarray[16][0] = "[\"16\",\"New\",\"New\", \"new.gif\" , \"New\"]";
        availstringarray[17][0] = "[\"17\",\"Open\",\"Open\", \"open.gif\" , \"Open\"]";
        availstringarray[18][0] = "[\"18\",\"Save\",\"Save\", \"save.gif\" , \"Save\"]";
        availstringarray[19][0] = "[\"19\",\"Save As\",\"Save As\", \"saveas.gif\" , \"Save As\"]";
        availstringarray[20][0] = "[\"20\",\"Save Result\",\"Save Result\", \"saveresult.gif\" , \"Save Result\"]";
        availstringarray[21][0] = "[\"21\",\"Page Setup\",\"Page Setup\", \"pagesetup.gif\" , \"Page Setup\"]";
        availstringarray[22][0] = "[\"22\",\"Print\",\"Print\", \"print.gif\" , \"Print\"]";
        availstringarray[23][0] = "[\"23\",\"Style\",\"Style\", \"blank.gif\" , \"Style\"]";
        availstringarray[24][0] = "[\"24\",\"Sort\",\"Sort\", \"sort.gif\" , \"Sort\"]";
        availstringarray[25][0] = "[\"25\",\"Filter\",\"Filter\", \"filter.gif\" , \"Filter\"]";
        availstringarray[26][0] = "[\"26\",\"To Chart\",\"To Chart\", \"tochart.gif\" , \"To Chart\"]";
        availstringarray[27][0] = "[\"27\",\"To Crosstab\",\"To Crosstab\", \"tocrosstab.gif\" , \"To Crosstab\"]";
        availstringarray[28][0] = "[\"28\",\"Rotate Crosstab\",\"Rotate Crosstab\", \"rotatecrosstab.gif\" , \"Rotate Crosstab\"]";
        availstringarray[29][0] = "[\"29\",\"Chart Type\",\"Chart Type\", \"charttype_bar.gif\" , \"Chart Type\"]";
        availstringarray[30][0] = "[\"30\",\"Split\",\"Split\", \"split.gif\" , \"Split\"]";
        availstringarray[31][0] = "[\"31\",\"Merge\",\"Merge\", \"merge.gif\" , \"Merge\"]";
        availstringarray[32][0] = "[\"11\",\"Toolbox\",\"Toolbox\", \"toolbox.gif\" , \"Toolbox\"]";
        availstringarray[33][0] = "[\"32\",\"Editing Marks\",\"Editing Marks\", \"editing-marks.gif\" , \"Editing Marks\"]";
        availstringarray[34][0] = "[\"33\",\"Record Number\",\"Record Number\", \"blank.gif\" , \"Record Number\"]";
        availstringarray[35][0] = "[\"42\",\"Business Cube Filter\",\"Business Cube Filter\", \"bcfilter.gif\" , \"Business Cube Filter\"]"; 


        availstringarray[0][1] = "SEPARATOR";
        availstringarray[1][1] = "feature_Zoom";
        availstringarray[2][1] = "feature_Navigation";
        availstringarray[3][1] = "feature_Navigation";
        availstringarray[4][1] = "feature_Navigation";
        availstringarray[5][1] = "feature_Navigation";
        availstringarray[6][1] = "feature_Navigation";
        availstringarray[7][1] = "feature_UndoRedo";
        availstringarray[8][1] = "feature_UndoRedo";
        availstringarray[9][1] = "feature_Search";
        availstringarray[10][1] = "feature_Refresh";
        availstringarray[11][1] = "feature_Reset";        
        availstringarray[12][1] = "feature_TOCTree";
        availstringarray[13][1] = "feature_DSOTree";
        availstringarray[14][1] = "feature_UserInfoBar";
        availstringarray[15][1] = "feature_Help";

        availstringarray[16][1] = "feature_New";
        availstringarray[17][1] = "feature_Open";
        availstringarray[18][1] = "feature_Save";
        availstringarray[19][1] = "feature_SaveAs";
        availstringarray[20][1] = "feature_SaveResult";
        availstringarray[21][1] = "feature_PageSetup";
        availstringarray[22][1] = "feature_Print";
        availstringarray[23][1] = "feature_Style";
        availstringarray[24][1] = "feature_Sort";
        availstringarray[25][1] = "feature_Filter";
        availstringarray[26][1] = "feature_ToChart";
        availstringarray[27][1] = "feature_ToCrosstab";
        availstringarray[28][1] = "feature_RotateCrosstab";
        availstringarray[29][1] = "feature_ChartType";
        availstringarray[30][1] = "feature_Split";
        availstringarray[31][1] = "feature_Merge";
        availstringarray[32][1] = "feature_Toolbox";
        availstringarray[33][1] = "feature_preview";
        availstringarray[34][1] = "feature_RecordNumber";
        availstringarray[35][1] = "feature_BusinessFilter";

        
        // The list always starts with items1[0] (the separator, ID 0), whatever the feature checks
        // return. If "SEPARATOR" is enabled, 0 appears a second time at the front.
        ArrayList availlist = new ArrayList();
        availlist.add(new Integer(items1[0]));
        
        for (int i=0;i<items1.length;i++){

            // Buttons are added in items1 order, and only when their feature key is enabled for
            // this session and report set.
            if (isFeatureEnabled(sessionId, rptSetId, availstringarray[i][1])) {
                availlist.add(new Integer(items1[i]));
            }
        }
        return availlist;
    }
    /**
     * If the report set cannot be found, this returns true, so timeout checking defaults to on.
     */
    public boolean isCheckAllReportTimeOut(String sessionId, String rptSetId) {
        boolean ischeck;
        DHTMLRptSet rptSet = service.getDHTMLRptSet(sessionId, rptSetId);
        if (rptSet != null) {
            ischeck = rptSet.isCheckAllReportTimout;
        }else {
            ischeck = true;
        }
        return ischeck;
    }
    /**
     * Does nothing if the report set cannot be found.
     */
    public void setIsCheckAllReportTimeOut(String sessionId, String rptSetId, boolean ischeckallreporttimout) {
       
        DHTMLRptSet rptSet = service.getDHTMLRptSet(sessionId, rptSetId);
        if (rptSet != null) {
            rptSet.isCheckAllReportTimout=ischeckallreporttimout;
        }
    }
    
    /**
     * Returns null if the session is unknown. The port getter below does the same.
     */
    public String getHostName(String sessionId) {
        String hostName = null;
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        if (dSession != null) {
            hostName = dSession.getServerHost();
        }
        return hostName;
    }
    
    /**
     * Does nothing if the session is unknown. The port setter below does the same.
     */
    public void setHostName(String sessionId, String hostName) {
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        if (dSession != null) {
            dSession.setServerHost(hostName);
        }
    }
    
    public String getHostPort(String sessionId) {
        String hostPort = null;
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        if (dSession != null) {
            hostPort = dSession.getServerPort();
        }
        return hostPort;
    }
    
    public void setHostPort(String sessionId, String port) {
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        if (dSession != null) {
            dSession.setServerPort(port);
        }        
    }
    
    
    /**
     * Same as the full overload with isProperty false, so the walk starts from the parent
     * container.
     */
    private int getContainerShortcutMenu(String sessionId, String dRptSetId, String drptName,
                                          String dsid, String instName, ShortCutMenu menu){
        return getContainerShortcutMenu(sessionId, dRptSetId, drptName, dsid, instName, menu, false);
    }
    
    /**
     * Adds property items for the containers around the object dsid to the menu. Returns 1 if at
     * least one item was added, otherwise 0. If isProperty is true, only the object itself is
     * handled and its item is labelled with the generic property text.
     */
    private int getContainerShortcutMenu(String sessionId, String dRptSetId, String drptName, 
                String dsid, String instName, ShortCutMenu menu, boolean isProperty){

        // No property items are shown for reports that are not ad hoc.
        if(!isAdhoc(sessionId, dRptSetId)){ //hide the menu if not Adhoc    
            return 0;
        }

        boolean isIE = service.getBrowserType(sessionId, dRptSetId, drptName) == 0;
        // Bit 0x2000 of the mask must be set. Because of this early return, the propertyEnable
        // check inside the loop is always true.
        boolean propertyEnable = (shortcutMenuEnable & 0x2000) != 0;
        if (!propertyEnable){
            return 0;
        }

        String jspName = "";
        String title = "";
        int result = 0;
        int containerType = 0;
        // The map goes from result object to dsid. It is used to find the dsid of each parent as
        // the walk moves up.
        Map rstObjMap = service.getDHTMLRptSheet(sessionId, dRptSetId, drptName).getRstObjMap();  
        DHTMLRptSheet dRpt = service.getDHTMLRptSheet(sessionId, dRptSetId, drptName);  
        JRObjectResult jrObj = dRpt.getRstObj(dsid);
        // From a context menu the clicked object itself is skipped. The walk starts at its parent,
        // and only a table, table row or table cell parent gets items.
        if(!isProperty){    
            if(jrObj.getParent() instanceof DSPage){    //report object
                return 0;
            }
            // dsid must follow jrObj, because every dialog call below passes dsid as the target.
            jrObj = (JRObjectResult)jrObj.getParent();
            dsid = (String)rstObjMap.get(jrObj);       
            if(!(jrObj instanceof DSTableCell) && !(jrObj instanceof DSTableRow) && !(jrObj instanceof DSTableObject)){  
                // only add menu for table, row and cell
                return 0;
            } 
        }

        PropertyMessageResourcesFactory msgFactory = PropertyMessageResourcesFactoryUtils.getDhtmlResourceFactory(getUILanguage(sessionId, dRptSetId));
 
        // walk up the container chain, adding a property item for each container
        while (jrObj != null) {
            // Each pass resets the dialog page, since the group branch changes it.
            jspName = "dialogjsp/containerproperty.jsp";
            String propName = msgFactory.getMessage("31012322");
            
            if (propertyEnable) {
                // Only the first matching type applies. Body, subreport, table, crosstab, section,
                // tabular, text box and multi-value end the walk at once. Table row, table cell
                // and tabular cell add their item and keep climbing, so a cell gives a cell item,
                // then a row item, then a table item.
                if (jrObj instanceof DSBody) {
                    containerType = 15;
                    title = msgFactory.getMessage("31012595");
                    // The last argument is always false here, because every jspName used ends in
                    // ".jsp".
                    menu.addMenuItem("reportBody", isProperty ? propName: msgFactory.getMessage("31013051"),
                                     "openDlg(\"" + jspName + "\",false, \"\", 590, 390"+ ",\"&title=" + title + "&dsid=" + dsid + "&type=" + containerType + "&helpId=" + 40043 + "&\");", "", 1, !jspName.endsWith(".jsp"));
                    result = 1;
                    return result;        
                }
                else if (jrObj instanceof DSSubReport) {
                    // A subreport adds an item only when its template is a section object, but the
                    // walk stops either way, so this can return 0.
                    DSTemplatible tmp = jrObj.getTemplate();
                    if (tmp instanceof JetRptSectionObject) {
                        containerType = 16;
                        title = msgFactory.getMessage("31012597");
                        menu.addMenuItem("sectionObject", isProperty ? propName: msgFactory.getMessage("31013050"),
                            "openDlg(\"" + jspName + "\",false, \"\",  590, 390"+ ",\"&title=" + title + "&dsid=" + dsid + "&type=" + containerType + "&helpId=" + 40044 + "&\");", "", 1, !jspName.endsWith(".jsp"));
                            result = 1;
                    }
                    return result;
                } 
                else if (jrObj instanceof DSTableObject) {
                    containerType = 0;
                    title = msgFactory.getMessage("31012598");
                    menu.addMenuItem("table", isProperty ? propName: msgFactory.getMessage("31013049"),
                                "openDlg(\"" + jspName + "\",false, \"\", 590, 390"+ ",\"&title=" + title + "&dsid=" + dsid + "&type=" + containerType + "&helpId=" + 40046 + "&\");", "", 1, !jspName.endsWith(".jsp"));
                    result = 1;
                    return result;        
                }
                else if (jrObj instanceof DSCrossTab) {
                    containerType = 1;
                    title = msgFactory.getMessage("31012599");
                    // The crosstab dialog opens 695 wide instead of 590.
                    menu.addMenuItem("crosstab", isProperty ? propName: msgFactory.getMessage("31013048"),
                        "openDlg(\"" + jspName + "\",false, \"\", 695, 390" + ",\"&title=" + title + "&dsid=" + dsid+ "&type=" + containerType + "&helpId=" + 40039 + "&\");", "", 1, !jspName.endsWith(".jsp"));
                    result = 1;
                    return result; 
                }
                else if (jrObj instanceof DSSection) {
                    DSTemplatible tmp = jrObj.getTemplate();
                    // The parent of a group header or footer panel is cast to a group panel. Its
                    // instance name is passed to the group dialog as inst_name.
                    if (tmp instanceof JetRptGroupHeaderPanel
                          || tmp instanceof JetRptGroupFooterPanel) {
                        JetRptGroupPanel group = (JetRptGroupPanel)((JetRptObject)tmp).getParent();
                        jspName = "dialogjsp/groupproperty.jsp";
                        containerType = 18;
                        title = msgFactory.getMessage("31012602");
                        // This item always uses its own label, even when isProperty is set. It is
                        // added before the section item, so a group section gives two entries.
                        menu.addMenuItem("group", msgFactory.getMessage("31013040"),
                            "openDlg(\"" + jspName + "\",false, \"\", 650, 390"+ ",\"&title=" + title + "&dsid=" + dsid + "&type=" + containerType + "&" 
                             + "inst_name" + "=" + group.getInstName() + "&helpId=" + 40040 + "&\");", "", 1, !jspName.endsWith(".jsp"));
                    }
                    // These are set back so the section item opens the container dialog and not
                    // the group dialog.
                    jspName = "dialogjsp/containerproperty.jsp";
                    containerType = 3;
                    title = msgFactory.getMessage("31012600");
                    menu.addMenuItem("section", isProperty ? propName: msgFactory.getMessage("31013047"),
                        "openDlg(\"" + jspName + "\",false, \"\", 590, 390"+ ",\"&title=" + title + "&dsid=" + dsid + "&type=" + containerType + "&helpId=" + 40045 + "&\");", "", 1, !jspName.endsWith(".jsp"));
                    result = 1;
                    return result;        
                }
                else if (jrObj instanceof DSTabular) {
                    containerType = 5;
                    title =  msgFactory.getMessage("31012583");
                    menu.addMenuItem("tabular", isProperty ? propName: msgFactory.getMessage("31013046"),
                        "openDlg(\"" + jspName + "\",false, \"\", 590, 390"+ ",\"&title=" + title + "&dsid=" + dsid + "&type=" + containerType + "&helpId=" + 40049 + "&\");", "", 1,  !jspName.endsWith(".jsp"));
                    result = 1;
                    return result;        
                }
                else if (jrObj instanceof DSTextBox) {
                    containerType = 4;
                    title = msgFactory.getMessage("31012584");
                    menu.addMenuItem("textBox", isProperty ? propName: msgFactory.getMessage("31013045"),
                        "openDlg(\"" + jspName + "\",false, \"\", 590, 390"+ ",\"&title=" + title + "&dsid=" + dsid + "&type=" + containerType + "&helpId=" + 40051 + "&\");", "", 1,  !jspName.endsWith(".jsp"));
                    result = 1;
                    return result;        
                }
                else if (jrObj instanceof DSMultiValueContainer) {
                    containerType = 6;
                    title = msgFactory.getMessage("31012585");
                    menu.addMenuItem("multiValue", isProperty ? propName: msgFactory.getMessage("31013044"),
                        "openDlg(\"" + jspName + "\",false, \"\", 590, 390"+ ",\"&title=" + title + "&dsid=" + dsid + "&type=" + containerType + "&helpId=" + 40041 + "&\");", "", 1,  !jspName.endsWith(".jsp"));
                    result = 1;
                    return result;        
                }
                else if(jrObj instanceof DSTableRow){
                    // The table header flag is sent as is_table_header so the dialog can tell a
                    // header row from a body row.
                    boolean isTableHeader = (jrObj.getTemplate() instanceof JetRptTableHeader) ? true : false;
                    String isTableHeaderStr = "&is_table_header=" + isTableHeader;
                    containerType = 8;
                    title = msgFactory.getMessage("31012611");
                    menu.addMenuItem("tableRow", isProperty ? propName: msgFactory.getMessage("31013041"),
                        "openDlg(\"" + jspName + "\",false, \"\", 590, 390" + ",\"&title=" + title + "&dsid=" + dsid + "&type=" + containerType + "&helpId=" + 40048 + isTableHeaderStr  + "&\");", "", 1,  !jspName.endsWith(".jsp"));
                    result = 1;
                } 
                else if(jrObj instanceof DSTableCell) {
                    containerType = 9;
                    title = msgFactory.getMessage("31012612");
                    menu.addMenuItem("tableCell", isProperty ? propName: msgFactory.getMessage("31013042"),
                        "openDlg(\"" + jspName + "\",false, \"\", 590, 390"+ ",\"&title=" + title + "&dsid=" + dsid + "&type=" + containerType + "&helpId=" + 40047 + "&\");", "", 1,  !jspName.endsWith(".jsp"));
                    result = 1;
                }
                else if (jrObj instanceof DSTabularCell) {
                    containerType = 10;
                    title = msgFactory.getMessage("31012613");
                    menu.addMenuItem("tabularCell", isProperty ? propName: msgFactory.getMessage("31013043"),
                        "openDlg(\"" + jspName + "\",false, \"\", 590, 390"+ ",\"&title=" + title + "&dsid=" + dsid + "&type=" + containerType + "&helpId=" + 40050 + "&\");", "", 1,  !jspName.endsWith(".jsp"));
                    result = 1;        
                }        
            } 
            // Stops after one object in property mode, or once the next parent is a page, because
            // page-level objects get no container item.
            if (isProperty || jrObj.getParent() instanceof DSPage){
                return result;
            }
            jrObj = (JRObjectResult)jrObj.getParent();
            dsid = (String)rstObjMap.get(jrObj);
        }//while
        
        return result;
     }

}
