package jet.web.dhtml;

import com.mirevo.util.JDLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JDException;
import jet.datastream.JRObjectResult;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTDBField;
import jet.report.JetRptCTHdDBTitleField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptDBField;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;
import jet.server.ServerEnv;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.universe.businesslogic.BLNode;

/**
 * Process-wide configuration for the DHTML viewer. Every session and report-set lookup goes
 * through the DHTMLService captured by the first getInstance call.
 */
public class DHTMLConfigImpl implements DHTMLConfig {
    private static DHTMLConfigImpl config = null;

    /**
     * Assigned once, when the shared instance is created, and never replaced afterwards.
     */
    private DHTMLService service = null;

    // bit mask of the enabled shortcut menus; -1 enables all of them
    private int shortcutMenuEnable = -1;

    private String strErrorPageURI = "errorpage.jsp";

    private String strSkinFilePath = ServerEnv.homePath + "public_html" + File.separatorChar + "dhtmljsp"
            + File.separator + "skin.txt";

    @Override
    public void setSkinFilePath(String strSkinFilePath, String fileName) {
        this.strSkinFilePath = ServerEnv.homePath + "public_html" + File.separatorChar + "pages" + File.separatorChar
                + "dhtml" + File.separator + "skin.txt";
        this.strSkinFilePath = this.strSkinFilePath + File.separator + fileName;
    }

    /**
     * Returns the shared instance.<br>
     * 
     * @param Service
     *            the DHTMLService
     */
    public static DHTMLConfig getInstance(DHTMLService Service) {
        // Creation happens under the class lock so concurrent first calls build only one instance.
        // Only the first caller's service is kept; later calls ignore their argument.
        synchronized (DHTMLConfigImpl.class) {
            if (config == null) {
                config = new DHTMLConfigImpl();
                config.service = Service;
            }
        }
        return config;
    }

    /**
     * Customize a Toolbar.<br>
     * 
     * @param id
     *            the id of the Toolbar.
     * @param buttonId
     *            the id of the button in the Toolbar.
     * @param visible
     *            if true, the button will be visible; otherwise will be not
     *            visible.
     */
    public void customizeToolbar(String id, int buttonId, boolean visible) {
        // The runtime id must parse into at least three parts: session id, report set id and
        // toolbar name, in that order.
        String[] ids = service.parseRuntimeID(id);
        int[] buttonIds = { buttonId };
        customizeToolbar(ids[0], ids[1], ids[2], buttonIds, visible);
    }

    /**
     * Customize a Toolbar.<br>
     * 
     * @param SessionId
     *            the id of session.
     * @param RptSetId
     *            the id of the report.
     * @param toolbarname
     *            name of toolbar
     * @param buttonId
     *            the ids array of the buttons in the Toolbar.
     */
    @Override
    public void customizeToolbar(String SessionId, String RptSetId, String toolbarname, int[] buttonId) {
        customizeToolbar(SessionId, RptSetId, toolbarname, buttonId, true);
    }

    /**
     * Customize a Toolbar.<br>
     * 
     * @param SessionId
     *            the id of session.
     * @param RptSetId
     *            the id of the report.
     * @param toolbarname
     *            name of toolbar
     * @param buttonId
     *            the ids array of the buttons in the Toolbar.
     * @param isvisible
     *            if set to false, will remove buttons
     */
    @Override
    public void customizeToolbar(String SessionId, String RptSetId, String toolbarname, int[] buttonId,
            boolean isvisible) {
        // A blank toolbar name is rejected before any lookup, so nothing is registered under an
        // empty name.
        if (toolbarname == null || toolbarname.trim().equals("")) {
            if (JDLog.isAd())
                JDLog.print("You have input a null toolbarname in the customizeToolbar()!");
            return;
        }

        // An empty button array is rejected here. A null array passes this check.
        if (buttonId != null && buttonId.length == 0) {
            if (JDLog.isAd())
                JDLog.print("You have input a null buttonId in the customizeToolbar()!");
            return;
        }

        // get rptset
        DHTMLRptSet rptset = service.getDHTMLRptSet(SessionId, RptSetId);
        if (rptset == null) {
            if (JDLog.isAd())
                JDLog.print("rptset is null in the customizeToolbar()!");
            return;
        }
        List toolbarsinfo = rptset.getToolbarsInfo();
        if (toolbarsinfo == null) {
            if (JDLog.isAd())
                JDLog.print("toolbarsinfo is null toolbarname in the customizeToolbar()!");
            return;
        }

        // prepare changed buttons: each item is a three-member array
        // {id, visible, enabled}
        Vector vItems = null;
        vItems = new Vector();
        // When hiding buttons, vItems stays empty here. An existing toolbar then gets its own list
        // filtered below, while an unknown toolbar is registered with this empty list.
        if (isvisible) {
            for (int i = 0; i < buttonId.length; i++) {
                String[] itemtmp = { String.valueOf(buttonId[i]), "false", "false" };
                vItems.add(itemtmp);
            }
        }
        List al = rptset.getToolbarItems();
        // toolbarsinfo and the toolbar item lists are parallel lists. The position of a toolbar
        // name in toolbarsinfo is the position of its item vector. Every branch below must keep
        // the two aligned.
        if (toolbarsinfo.contains(toolbarname)) {
            int idx = toolbarsinfo.indexOf(toolbarname);
            if (isvisible) {
                // Showing buttons replaces the toolbar's whole item list, so buttons not passed in
                // this call are dropped from it.
                al.remove(idx);
                al.add(idx, vItems);
                rptset.setToolbarItems(al);
            } else {
                // buttonId as String "|6||7||8|"
                String btmStr = "";
                for (int i = 0; i < buttonId.length; i++) {
                    btmStr = btmStr + "|" + String.valueOf(buttonId[i]) + "|";
                }
                // get old vItems
                int index = toolbarsinfo.indexOf(toolbarname);
                // The stored vector is filtered in place and then put back at the same index.
                vItems = rptset.getToolbarItems(index);
                for (int i = 0; i < vItems.size(); i++) {
                    String[] itemtmp = (String[]) vItems.get(i);
                    // Entries that are not three-member arrays are kept as they are.
                    if (itemtmp != null && itemtmp.length == 3) {
                        // Both delimiters are matched so that id 1 does not match inside "|11|".
                        // For example, with ids {6,7} the string is "|6||7|", and "|7|" is found
                        // while "|1|" is not.
                        if (btmStr.indexOf("|" + itemtmp[0] + "|") >= 0) {
                            // Stepping back after a removal keeps the next element, which has
                            // shifted into slot i, from being skipped.
                            vItems.remove(i--);
                        }
                    }
                }
                al.remove(idx);
                al.add(idx, vItems);
                rptset.setToolbarItems(al);
            }
        } else {
            // The new name and its items are appended to the ends of both lists, so they share the
            // same index.
            toolbarsinfo.add(toolbarname);
            rptset.setToolbarsInfo(toolbarsinfo);
            al.add(vItems);
            rptset.setToolbarItems(al);
        }
    }

    /**
     * Get CrosstabSortMenu
     * 
     * @param sessionId
     *            String
     * @param dRptSetId
     *            String
     * @param target
     *            JetRptObject
     * @param crosstab
     *            JetRptCTCrossTab
     * @param menu
     *            ShortCutMenu
     * @param sortStatus
     *            int
     * @return int
     */
    private int getCrosstabSortMenu(String sessionId, String dRptSetId, JetRptObject target, JetRptCTCrossTab crosstab,
            ShortCutMenu menu, int sortStatus) {
        // Sorting is disabled on aggregate cells, header text cells and the crosstab itself. Any
        // other target stays enabled unless the title-field rule below applies.
        boolean disabled = false;

        if (target instanceof JetRptCTAggField)
            disabled = true;
        if (target instanceof JetRptCTHdTextField)
            disabled = true;
        if (target instanceof JetRptCTCrossTab)
            disabled = true;
        // A header title field can be sorted only when its crosstab field has a non-empty column
        // name.
        if (target instanceof JetRptCTHdDBTitleField) {
            JetRptCTDBField CTDbField = RptToolkit.getCTDBFieldFromCTHDTitle((JetRptCTHdDBTitleField) target, crosstab);

            String colName = CTDbField.getColumnName(null);
            if (colName == null || colName.equals(""))
                disabled = true;
            else
                disabled = false;
        }

        return getSortMenu(sessionId, dRptSetId, disabled, menu, sortStatus);
    }

    /**
     * get current skin name
     * 
     * @param sessionId
     *            current session id
     * @param rptSetId
     *            current report set id
     * @return the current skin name, or "standard" when none is set
     */
    @Override
    public String getCurrentSkinName(String sessionId, String rptSetId) {
        // Lookup order is the report set's skin, then the session's skin, then "standard". If an
        // exception escapes the lookups, it is logged and null is returned.
        String strSkinName = null;

        DHTMLSession session = null;
        DHTMLRptSet rptSet = null;

        try {
            // A RuntimeException from the lookup is treated the same as a missing session.
            try {
                session = service.getDHTMLSession(sessionId);
            } catch (RuntimeException e) {
            }

            if (session != null) {
                try {
                    rptSet = session.getDHTMLRptSet(rptSetId);
                } catch (RuntimeException e) {
                }

                if (rptSet != null) {
                    strSkinName = rptSet.getSkinName();
                    if (strSkinName == null)
                        strSkinName = "standard";
                } else {
                    strSkinName = session.getSkinName();
                    if (strSkinName == null)
                        strSkinName = "standard";
                }
            } else {
                strSkinName = "standard";
                if (JDLog.isAd())
                    JDLog.print("Can not found session in getCurrentSkinName(" + sessionId + "," + rptSetId + ")");
            }
        } catch (Exception e) {
            if (JDLog.isError(2))
                JDLog.error(2, e);
        }

        return strSkinName;
    }

    /**
     * Get current toolbars information
     * 
     * @param sessionId
     *            current session id
     * @param rptSetId
     *            current report set id
     * @return current toolbars information Hashtable
     */
    @Override
    public Hashtable getCurrentToolbarInfo(String sessionId, String rptSetId, String rptName) {
        // On the normal paths the table holds both keys, with defaults "0" and "" when the
        // session, report set or sheet is missing. An exception leaves the table empty.
        Hashtable returnParams = new Hashtable();

        DHTMLSession session = null;
        DHTMLRptSet rptSet = null;
        DHTMLRptSheet rptSheet = null;
        String ToolbarDisplayName = "";
        int currentToolbarId = 0;

        try {
            try {
                session = service.getDHTMLSession(sessionId);
            } catch (RuntimeException e) {
            }

            if (session != null) {
                try {
                    rptSet = session.getDHTMLRptSet(rptSetId);
                } catch (RuntimeException e) {
                }

                if (rptSet != null) {
                    rptSheet = rptSet.getDHTMLRptSheet(rptName);
                    if (rptSheet != null) {
                        // currentToolBarId is an index into the toolbar name list, the same index
                        // used for the toolbar item lists.
                        ToolbarDisplayName = (String) rptSet.getToolbarsInfo().get(rptSheet.currentToolBarId);
                        currentToolbarId = rptSheet.currentToolBarId;
                    } else {
                        if (JDLog.isAd())
                            JDLog.print(
                                    "Can not found report in getCurrentToolbarInfo(" + sessionId + "," + rptSetId + ","
                                            + rptName + ")");
                    }
                } else {
                    if (JDLog.isAd())
                        JDLog.print("Can not found rptset in getCurrentToolbarInfo(" + sessionId + "," + rptSetId + ","
                                + rptName + ")");
                }
            } else {
                if (JDLog.isAd())
                    JDLog.print("Can not found session in getCurrentToolbarInfo(" + sessionId + "," + rptSetId + ","
                            + rptName + ")");
            }

            returnParams.put("CurrentToolbarId", String.valueOf(currentToolbarId));
            returnParams.put("ToolbarDisplayName", ToolbarDisplayName);

        } catch (Exception e) {
            if (JDLog.isError(2))
                JDLog.error(2, e);
        }

        return returnParams;
    }

    /*
     * #################For Detail Level Menu################
     */

    /**
     * Get DetailLevelSortMenu
     * 
     * @param sessionId
     *            String
     * @param dRptSetId
     *            String
     * @param target
     *            JetRptObject
     * @param group
     *            JetRptSectionObject
     * @param menu
     *            ShortCutMenu
     * @param sortStatus
     *            int
     * @return int
     */
    private int getDetailSortMenu(String sessionId, String dRptSetId, JetRptObject target, JetRptSectionObject group,
            ShortCutMenu menu, int sortStatus) {
        boolean disabled = false;

        // A text field with no bound column cannot be sorted. Every other target keeps sorting
        // enabled.
        if (target instanceof JetRptTextField) {
            Object bindColumn = ((JetRptTextField) target).getPropertyByName("BindColumn").getObject();
            if (bindColumn == null || bindColumn.equals(""))
                disabled = true;
        }

        return getSortMenu(sessionId, dRptSetId, disabled, menu, sortStatus);
    }

    /**
     * return skin full css path
     */
    @Override
    public String getDHTMLSkinCssPath(String sessionId, String rptSetId) {
        String dhtmlCss = "dhtml_ie.css";
        int browserType = service.getBrowserType(sessionId, rptSetId, null);

        // Browser type 0 selects the IE stylesheet. Any other value selects the W3C one.
        if (browserType == 0) {
            dhtmlCss = "dhtml_ie.css";
        } else
            dhtmlCss = "dhtml_w3c.css";

        // With no skin set, this resolves to "<jsp url>../style/dhtml/standard/dhtml_ie.css" or
        // ".../dhtml_w3c.css".
        return getDHTMLCssPath(sessionId, rptSetId) + getCurrentSkinName(sessionId, rptSetId) + "/" + dhtmlCss;
    }

    /**
     * return skin image full path
     */
    @Override
    public String getDHTMLSkinImagePath(String sessionId, String rptSetId) {
        StringBuffer buf = new StringBuffer();

        // This gives, for example, "<jsp url>../images/dhtml/standard/", with a trailing slash so
        // callers can append an image file name.
        buf.append(getDHTMLJspUrl(sessionId)).append("../images/dhtml/")
                .append(getCurrentSkinName(sessionId, rptSetId)).append("/");

        return buf.toString();
    }

    /**
     * return css folder
     */
    @Override
    public String getDHTMLCssPath(String sessionId, String rptSetId) {
        return getDHTMLJspUrl(sessionId) + "../style/dhtml/";
    }

    /**
     * return javascript folder
     */
    @Override
    public String getDHTMLJsPath(String sessionId) {
        return getDHTMLJspUrl(sessionId) + "../javascript/dhtml/";
    }

    /**
     * return skins folder
     */
    @Override
    public String getDHTMLSkinPath(String sessionId, String rptSetId) {
        return getCurrentSkinName(sessionId, rptSetId);
    }

    /**
     * return dhtml skin list
     */
    @Override
    public List getDHTMLSkins(String sessionId, String rptSetId) throws JDException {
        DHTMLSession session = null;
        try {
            session = service.getDHTMLSession(sessionId);
        } catch (RuntimeException e) {
            session = null;
        }

        // With no session, an empty list is returned instead of null.
        if (session != null)
            return session.getDHTMLSkins();

        return new ArrayList();
    }

    /**
     * set skins string
     * 
     * @param sessionId
     *            the session id
     * @param rul
     *            the skins, in the form {name=value,name=value}
     */
    @Override
    public void setDHTMLSkins(String sessionId, String rul) {
        // The skin list is set at most once per session. Once the session has a list, later calls
        // leave it unchanged.
        if (rul == null)
            return;
        DHTMLSession session = null;
        try {
            session = service.getDHTMLSession(sessionId);
        } catch (RuntimeException e) {
            session = null;
        }

        if (session == null)
            return;
        if (session.getDHTMLSkins() != null)
            return;
        int i;
        // The braces are optional. "{a=x, b=y}" and "a=x, b=y" both give [["a","x"], ["b","y"]].
        if (rul.startsWith("{") && rul.endsWith("}"))
            rul = rul.substring(1, rul.length() - 1);
        List skins = new ArrayList();
        String[] tmp2, tmp1 = rul.split(",");
        for (i = 0; i < tmp1.length; i++) {
            // Only whole entries are trimmed, not the text around "=". So "a = x" gives ["a ", "
            // x"], and an entry with no "=" gives a one-member array.
            String tmp = tmp1[i].trim();
            tmp2 = tmp.split("=");
            skins.add(tmp2);
        }

        session.setDHTMLSkins(skins);
    }

    /*
     * #################For CrossTab Level Menu################
     */
    private int getRotateShortcutMenu(String sessionId, String dRptSetId, String drptName, JetRptObject target,
            JRObjectResult jrObj, ShortCutMenu menu) {

        // Returns the number of items added, 0 or 1. All three checks must pass before an item is
        // added.
        if (!isContextMenuItemVisible(sessionId, dRptSetId, "contextment_rotate"))
            return 0;

        if (target == null) {
            return 0;
        }

        if (!isFeatureEnabled(sessionId, dRptSetId, "feature_RotateCrosstab")) {
            return 0;
        }
        // A crosstab and a table get different labels, actions and icons under the same "rotate"
        // item id.
        if (target instanceof JetRptCTCrossTab) {
            menu.addMenuItem("rotate", menu.getMessageFactory().getMessage("31012206"), "rotateCrossTab();", "", 1, false,
                    null, getDHTMLSkinImagePath(sessionId, dRptSetId) + "rotatecrosstab.gif");
            return 1;
        }

        if (target instanceof JetRptNewTable) {
            menu.addMenuItem("rotate", menu.getMessageFactory().getMessage("31012210"), "rotateTable();", "", 1, false,
                    null, getDHTMLSkinImagePath(sessionId, dRptSetId) + "rotatetable.gif");
            return 1;
        }
        return 0;
    }

    /**
     * Get shortcut menu of auto fit column.<br>
     */
    private int getAutoFitColShortcutMenu(String session, String rptset, String name, JetRptObject target,
            ShortCutMenu menu) {
        // Adds a toggle item for the AutoFit property of the column containing the target. Returns
        // 1 on success. Any failure is logged, 0 is returned and no item is added, because the
        // item is added last.
        PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();
        int result = 0;
        try {
            JetRptTableColumn column = NewTableTools.getColumnByChild(target);
            String compName = column.getInstName();
            // check if selected column have AutoFit property
            boolean isAutoFit = ((Boolean) column.nameToProperty("AutoFit").getObject()).booleanValue();
            // The action passes the opposite of the current value, so clicking flips AutoFit,
            // while the last argument shows the current state.
            String checked = isAutoFit ? "false" : "true";
            String actAutoFit = "autoFitColumn(\"" + compName + "\", \"AutoFit\", \"" + checked + "\");";

            menu.addMenuItem("AutoFit", msgFactory.getMessage("31011760"), actAutoFit, "", 2, false, isAutoFit ? "true" : "false");

            result = 1;
        } catch (Exception e) {
            if (JDLog.isError(2)) {
                JDLog.error(2, e);
            }

            result = 0;
        }

        return result;
    }

    /**
     * Same toggle as getAutoFitColShortcutMenu, but the AutoFit property is read from the target
     * itself rather than from an enclosing table column.
     */
    private int getShortcutMenuAutoFitFromCrosstab(String session, String rptset, String name, JetRptObject target,
            ShortCutMenu menu) {
        PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();
        int result = 0;
        try {
            String compName = target.getInstName();
            // check if selected column have AutoFit property
            boolean isAutoFit = ((Boolean) target.nameToProperty("AutoFit").getObject()).booleanValue();
            String checked = isAutoFit ? "false" : "true";
            String actAutoFit = "autoFitColumn(\"" + compName + "\", \"AutoFit\", \"" + checked + "\");";

            menu.addMenuItem("AutoFit", msgFactory.getMessage("31011760"), actAutoFit, "", 2, false, isAutoFit ? "true" : "false");

            result = 1;
        } catch (Exception e) {
            if (JDLog.isError(2)) {
                JDLog.error(2, e);
            }
            result = 0;
        }

        return result;
    }

    /**
     * get perform adhoc action shortcut menu
     */
    private int getAdhocActionShortcutMenu(String sessionId, String dRptSetId, String drptName, String subEngineKey,
            JetRptObject target, JRObjectResult jrObj, boolean isBC, boolean canConvertToRC, ShortCutMenu menu)
            throws JRScheduleException {
        // Returns 1 when items were added and 0 otherwise. A whole table gets only the
        // insert-column submenu. A column title cell also gets remove, convert and aggregate
        // items.
        if (target == null) {
            return 0;
        }

        if (target instanceof JetRptNewTable)
        {
            ShortCutMenu subMenu = menu.addMenuItem("column_insert",
                    menu.getMessageFactory().getMessage("31012181"), "", "", 0);
            subMenu.addMenuItem("insert group column", menu.getMessageFactory().getMessage("31013203"),
                    "insertTableColumnByMenu(\"GC\");", "",
                    1);
            subMenu.addMenuItem("insert detail column", menu.getMessageFactory().getMessage("31013204"),
                    "insertTableColumnByMenu(\"DC\");", "",
                    1);
            subMenu.addMenuItem("insert summary column", menu.getMessageFactory().getMessage("31013205"),
                    "insertTableColumnByMenu(\"SC\");", "",
                    1);
            subMenu.addMenuItem("insert common column", menu.getMessageFactory().getMessage("31013206"),
                    "insertTableColumnByMenu(\"CC\");", "",
                    1);
            return 1;
        }

        JetRptTableCell cell = NewTableTools.getTableCellByChild(target, 3);
        if (cell != null) {
            if (cell.getParent() instanceof JetRptTableHeader) {
                /* column title cell. */
                menu.addMenuItem("remove", menu.getMessageFactory().getMessage("31012337"), "removeTableCol();", "",
                        1);

                ShortCutMenu subMenu = menu.addMenuItem("column_insert",
                        menu.getMessageFactory().getMessage("31012181"), "", "", 0);
                subMenu.addMenuItem("insert group column", menu.getMessageFactory().getMessage("31013203"),
                        "insertTableColumnByMenu(\"GC\");", "",
                        1);
                subMenu.addMenuItem("insert detail column", menu.getMessageFactory().getMessage("31013204"),
                        "insertTableColumnByMenu(\"DC\");", "",
                        1);
                subMenu.addMenuItem("insert summary column", menu.getMessageFactory().getMessage("31013205"),
                        "insertTableColumnByMenu(\"SC\");", "",
                        1);
                subMenu.addMenuItem("insert common column", menu.getMessageFactory().getMessage("31013206"),
                        "insertTableColumnByMenu(\"CC\");", "",
                        1);

                /* Get Enabled/disabled of related menu items. */
                boolean canConvert = NewTableTools.isCanConvert(sessionId, dRptSetId, drptName, subEngineKey, isBC,
                        target);
                String selectColumnType = NewTableTools.getSelectColumnType(target);
                if (canConvert)
                    menu.addMenuItem(
                            "convert column",
                            menu.getMessageFactory().getMessage(
                                    "DC".equals(selectColumnType) ? "31013256" : "31013207"),
                            "convertTableColumnByMenu(\"" + selectColumnType + "\");", "",
                            1);

                boolean canAggregateOn = NewTableTools.isCanAggregateOn(target);
                JetRptTableColumn col = NewTableTools.getSelectColumn(target);
                String blName = col.getBindDataName();
                DataSet dataset = ReportTools.getDataSet(cell);
                BLNode blNode = ObjectLogicFactory.getDataSetLogic().getRefDataElement(dataset, blName);
                // The aggregate item appears only when the bound data name resolves to a business
                // logic node and aggregation is allowed on the target.
                if (blNode != null) {
                    String displayName = blNode.getDisplayName();
                    int sqlType = NewTableTools.getSelectColumnSqlType(dRptSetId, drptName, subEngineKey, target);
                    if (canAggregateOn) {
                        // The display name goes through DHTMLUtil.escape before it is placed
                        // inside the quoted script argument.
                        menu.addMenuItem("dc aggregate on", menu.getMessageFactory().getMessage("31013208"),
                                "dcTableAggregateOnByMenu(\"" + blName + "\",\"" + sqlType + "\",\""
                                        + DHTMLUtil.escape(displayName) + "\");", "", 1);
                    }
                }
                return 1;
            } else {
                NewTableTools.getTableByChild(cell);
                String selectColumnType = NewTableTools.getSelectColumnType(cell);
                boolean showTableRowVerticalToDetail = false;
                boolean showTableColumnHorizontalToDetail = false;
                if ("GC".equals(selectColumnType)
                        && cell.getParent() instanceof JetRptTableGroupHeader) {
                    boolean horizontallyMerged = cell.getColNum() > 1 ? true : false;
                    boolean verticalMerged = cell.getRowNum() > 1 ? true : false;
                    if (horizontallyMerged && verticalMerged) {
                        showTableRowVerticalToDetail = false;
                        showTableColumnHorizontalToDetail = false;
                    } else if (horizontallyMerged) {
                        showTableRowVerticalToDetail = true;
                    } else if (verticalMerged) {
                        showTableColumnHorizontalToDetail = true;
                    }
                } else if ("GC".equals(selectColumnType)) {
                    showTableColumnHorizontalToDetail = true;
                } else if (cell.getParent() instanceof JetRptTableGroupHeader) {
                    showTableRowVerticalToDetail = true;
                } else {
                    showTableRowVerticalToDetail = false;
                    showTableColumnHorizontalToDetail = false;
                }
            }
        }
        return 0;
    }

    private int getDrillShortcutMenu(String sessionId, String dRptSetId, String drptName, JetRptObject target,
            JRObjectResult jrObj, boolean isBC, boolean canConvertToRC, ShortCutMenu menu) {
        // Drill items apply only to DB fields and system fields. Returns the total number of items
        // added by the drill down, drill up and drill-to builders.
        if (!(target instanceof JetRptDBField || target instanceof JetRptSystemField)) {
            return 0;
        }
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        service.getDHTMLRptSet(sessionId, dRptSetId);
        if (!isFeatureEnabled(sessionId, dRptSetId, "feature_Drill")) {
            return 0;
        }
        if (!isContextMenuItemVisible(sessionId, dRptSetId, "contextment_drill")) {
            return 0;
        }

        // The designer view mode gets no drill menu.
        if (dSession.isDesignerViewMode()) {
            return 0;
        }
        JetRptObject obj = null;
        // The nearest enclosing crosstab, table or section object is required. The check also
        // needs bit 0x4 of shortcutMenuEnable, which the default of -1 has set.
        obj = RptToolkit.getCrosstabLevelComponentBySubObject(target, new String[] { "CrossTab", "NewTable",
                "SectionObject" });
        if (obj == null || (this.shortcutMenuEnable & 4) == 0
                || !isFeatureEnabled(sessionId, dRptSetId, "feature_Drill")) {
            return 0;
        }
        DHTMLRptSheet dRpt = service.getDHTMLRptSheet(sessionId, dRptSetId, drptName);
        String subRptKey = DToolkit.getSubReportKey(dRpt, jrObj);

        // Drilling is offered only on a BC report, or on a non-BC report that can be converted. In
        // the second case, needConvert tells each action to convert first.
        boolean needConvert = isBC ? false : canConvertToRC;
        if (!isBC && !needConvert) {
            return 0;
        }

        int len = 0;
        len += getDrillDownMenu(dRptSetId, drptName, target, obj, menu, needConvert);
        len += getDrillUpMenu(dRptSetId, drptName, target, obj, menu, needConvert);
        len += getDrillToMenu(sessionId, dRptSetId, drptName, subRptKey, target, obj, menu, needConvert);
        return len;
    }

    /**
     * Requires bit 0x20 of shortcutMenuEnable. If fetching the columns fails, the error is logged
     * and nothing is added.
     */
    private int getDrillDownMenu(String dRptSetId, String dRptName, JetRptObject target, JetRptObject component,
            ShortCutMenu menu, boolean needConvert) {
        int len = 0;
        ShortCutMenu subMenu = null;
        if ((this.shortcutMenuEnable & 0x20) != 0) {
            Vector drillDownCol = new Vector();
            try {
                service.getDrillDownColumns(drillDownCol, dRptSetId, dRptName, target);
            } catch (Exception e) {
                if (JDLog.isError(2))
                    JDLog.error(2, e);
                return len;
            }
            // The submenu is created only when at least one column exists. It counts as a single
            // item however many columns it lists.
            if (drillDownCol.size() > 0) {
                String[] col = null;
                subMenu = menu.addMenuItem("drilldown", menu.getMessageFactory().getMessage("31012317"), "", "",
                        0);
                for (int i = 0; i < drillDownCol.size(); i++) {
                    // Each entry is a string array: col[0] is the item id and col[1] is its label.
                    col = (String[]) drillDownCol.get(i);
                    subMenu.addMenuItem(col[0], col[1], "drillDown(" + 44 + ",this," + needConvert + ");", "", 1);
                }
                len += 1;
            }
        }
        return len;
    }

}
