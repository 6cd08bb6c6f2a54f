/*
 * Implements the viewer configuration contract as one shared object whose DHTMLService is fixed by
 * the first getInstance call. The session-based methods resolve a session, then a report set, then
 * a report sheet through that service, and read or write the most specific level found. Menu
 * builders combine four inputs into Menu or ShortCutMenu items whose actions are JavaScript call
 * strings: feature flags, context-menu item visibility, the per-report-set shortcut bit mask, and
 * numbered component checks in isComponentEnable. _getShortcutMenu calls its section builders in a
 * fixed order. Each builder returns how many entries it added, so a separator follows only groups
 * that added something. getToolbar filters stored toolbar items through featureMap and fills in
 * their state via getToolbarBtnStatus.
 */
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
import java.util.Locale;
import jet.connect.DbValue;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.report.JetRptField;
import jet.report.JetRptPicture;
import jet.report.table.JetRptTableGroup;
import jet.rptservice.api.design.BrowseInfo;
import jet.util.DbValueFormat;
import jet.util.Propertiable;
import jet.webreport.service.DSResultKit;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.report.JetLink;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptSubReport;
import jet.report.JetRptTextBox;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptTableDetail;
import jet.report.tabular.JetRptTabular;
import jet.reportset.JetRptReport;
import jet.util.IntVector;
import java.sql.Types;
import jet.ReportEnv;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSParagraphText;
import jet.report.JetRptParameterField;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import jet.rptservice.api.design.DesignService;
import jet.webreport.util.Tools;
import jet.datastream.DSBody;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSFilterControl;
import jet.datastream.DSNavigateControl;
import jet.datastream.DSParameterField;
import jet.datastream.DSParameterForm;
import jet.datastream.JRVisiableResult;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportFooterPanel;
import jet.report.JetRptReportHeaderPanel;
import chart.ChartDefinition;
import java.util.HashMap;
import jet.reportset.JetRptReportSet;
import jet.webreport.ChartTypeInfo;
import jet.controls.JetBoolean;
import jet.datastream.CTGridInfo;
import jet.datastream.DSCTField;
import jet.datastream.DSCrossTab;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextBox;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.server.util.nls.PropertyMessageResourcesFactoryUtils;
import chart.ChartPropertyValues;
import chart.data.ChartDataSetInfo;
import jet.report.chart.JetRptChartLabel;
import jet.report.chart.JetRptChartLegend;
import jet.report.chart.JetRptChartPaper;
import com.mirevo.web.modules.pagereport.client.beans.controls.MenuFactory;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.ShowHideMenu;
import jet.util.IntKeyHashtable;
import jet.web.dhtml.controls.DHTMLMenuFactory;
import jet.universe.businesslogic.BLNode;

/**
 * Process-wide configuration for the DHTML viewer. Every session and report-set lookup goes
 * through the DHTMLService captured by the first getInstance call.
 *
 * Builds parts of the report context menu. shortcutMenuEnable is a bit mask: 1 gates the filter
 * submenu, 0x2000 report properties, 0x4000 link-to and 0x8000 detail.
 *
 * Builds the DHTML menus. Visibility comes from feature flags, and the enabled state comes from
 * component checks per session, report set and report.
 *
 * Builds the DHTML context menu entries for a clicked report object.
 *
 * Viewer settings are looked up by session id and then by report set id. A report set's value
 * overrides its session's value. Setters that find no report set write to the session instead.
 *
 * Supplies per-session DHTML settings: toolbar button IDs, report-set timeout checking, server
 * host and port, and the container property items for a shortcut menu.
 *
 * Builds the chart context menus for a DHTML report: chart type switching, and property dialogs
 * for the platform, label, paper, legend and X axis. Menu items carry JavaScript call strings that
 * the page runs when the item is picked.
 */
public class DHTMLConfigImpl implements DHTMLConfig {
    /**
     * The single shared instance. It is assigned only inside getInstance while the class lock is
     * held, and only when still null, so after the first call it never changes.
     */
    private static DHTMLConfigImpl config = null;

    /**
     * Source of every session, report set, sheet and design-service lookup in this class. It is
     * set only by the call that creates the instance, so later getInstance calls with another
     * service still use the first one.
     */
    private DHTMLService service = null;
    /**
     * The mask of a report set that setShortcutMenu has not set (each set keeps its own).
     * All bits are set, so every menu below is on by default. Bits: 0x08 drill to, 0x10 drill to
     * by value, 0x20 drill up, 0x80 goto group, 0x100 go to, 0x200 go down, 0x400 go up, 0x800 go
     * to detail.
     */
    private int shortcutMenuEnable = 0xffffffff;

    /**
     * Returned by getErrorPage and replaced by setErrorPage. It lives on the singleton, so one
     * value serves every session.
     */
    private String strErrorPageURI = "errorpage.jsp";

    /**
     * Default skin file under the server home. No separator is inserted between ServerEnv.homePath
     * and "public_html", so the home path is expected to end with one. setSkinFilePath replaces
     * the whole value.
     */
    private String strSkinFilePath = ServerEnv.homePath + "public_html" + File.separatorChar + "dhtmljsp"
            + File.separator + "skin.txt";
       /**
        * Maps a toolbar button id, held as a decimal string, to the feature flag that must be on
        * for getToolbar to keep that button. It is filled once by the static block near the end of
        * the class. Several ids share a flag; for example ids 2, 3, 4, 5 and 6 all map to
        * feature_Navigation.
        */
       private static HashMap featureMap = new HashMap();

    /**
     * Joins a folder and a file name with the platform separator. For example, folder "skins" and
     * file "blue.txt" give "skins/blue.txt" where the separator is a slash. A null argument is
     * concatenated as the text null.
     */
    @Override
    public void setSkinFilePath(String strSkinFilePath, String fileName) {
        this.strSkinFilePath = strSkinFilePath;
        this.strSkinFilePath = this.strSkinFilePath + File.separator + fileName;
    }

    /**
     * Returns the shared instance.<br>
     * 
     * @param Service
     *            the DHTMLService
     */
    public static DHTMLConfig getInstance(DHTMLService Service) {
        // Holding the class lock makes the null check and the creation one step, so concurrent
        // first callers still end up sharing one instance and one service.
        synchronized (DHTMLConfigImpl.class) {
            if (config == null) {
                config = new DHTMLConfigImpl();
                // Only the creating call stores its service; the argument of every later call is
                // ignored.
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
        // The service splits the runtime id into three parts, which are passed on below as session
        // id, report set id and toolbar name, in that order.
        String[] ids = service.parseRuntimeID(id);
        // Wraps the single button id in an array so that the array overload's replace and remove
        // logic applies unchanged.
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
        // Uses the visible path, which replaces the named toolbar's items with exactly these
        // buttons.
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
        // A blank name cannot match any stored toolbar name, so the call logs at debug level and
        // changes nothing.
        if (toolbarname == null || toolbarname.trim().equals("")) {
            if (JDLog.isAd())
                JDLog.print("You have input a null toolbarname in the customizeToolbar()!");
            return;
        }

        // An empty id array is rejected here and the toolbar is left untouched.
        if (buttonId != null && buttonId.length == 0) {
            if (JDLog.isAd())
                JDLog.print("You have input a null buttonId in the customizeToolbar()!");
            return;
        }

        // get rptset
        DHTMLRptSet rptset = service.getDHTMLRptSet(SessionId, RptSetId);
        // Without a report set there is no toolbar list to edit, so the method returns after
        // logging.
        if (rptset == null) {
            if (JDLog.isAd())
                JDLog.print("rptset is null in the customizeToolbar()!");
            return;
        }
        // The toolbar name list. A name's index in this list is also the index of its item vector
        // in getToolbarItems, and every branch below keeps the two lists aligned.
        List toolbarsinfo = rptset.getToolbarsInfo();
        if (toolbarsinfo == null) {
            if (JDLog.isAd())
                JDLog.print("toolbarsinfo is null toolbarname in the customizeToolbar()!");
            return;
        }

        // prepare changed buttons: each item is a three-member array
        // {id, visible, enabled}
        Vector vItems = null;
        // A fresh vector is always created. On the visible path it receives one entry per
        // requested button; on the other paths it stays empty or is replaced.
        vItems = new Vector();
        // Each visible button becomes {id, "false", "false"}, the same three-slot layout that
        // getToolbarBtnStatus later fills in.
        if (isvisible) {
            for (int i = 0; i < buttonId.length; i++) {
                String[] itemtmp = { String.valueOf(buttonId[i]), "false", "false" };
                vItems.add(itemtmp);
            }
        }
        // The per-toolbar item vectors, indexed in step with toolbarsinfo.
        List al = rptset.getToolbarItems();
        // For a known toolbar, the vector at the same index is swapped out. For an unknown
        // toolbar, the name and a vector are appended together at the end, so the indexes stay
        // aligned.
        if (toolbarsinfo.contains(toolbarname)) {
            int idx = toolbarsinfo.indexOf(toolbarname);
            if (isvisible) {
                // Removing and then inserting at idx replaces that one slot without shifting the
                // other toolbars' vectors.
                al.remove(idx);
                al.add(idx, vItems);
                rptset.setToolbarItems(al);
            } else {
                // buttonId as String "|6||7||8|"
                String btmStr = "";
                // Wrapping each id in bars lets the lookup below match whole ids only. For ids {6,
                // 16} the text is "|6||16|"; button 1 does not match because "|1|" does not occur
                // in it.
                for (int i = 0; i < buttonId.length; i++) {
                    btmStr = btmStr + "|" + String.valueOf(buttonId[i]) + "|";
                }
                // get old vItems
                int index = toolbarsinfo.indexOf(toolbarname);
                // Starts from the stored vector for this toolbar. The matching ids are removed
                // from it, and the same remove-and-insert step then puts it back in its slot.
                vItems = rptset.getToolbarItems(index);
                for (int i = 0; i < vItems.size(); i++) {
                    String[] itemtmp = (String[]) vItems.get(i);
                    // Entries that do not have the three-slot layout are left in place.
                    if (itemtmp != null && itemtmp.length == 3) {
                        if (btmStr.indexOf("|" + itemtmp[0] + "|") >= 0) {
                            // Decrementing i after a removal re-checks the element that slid into
                            // this position, so adjacent matches are all removed.
                            vItems.remove(i--);
                        }
                    }
                }
                al.remove(idx);
                al.add(idx, vItems);
                rptset.setToolbarItems(al);
            }
        } else {
            // The unknown-toolbar path also runs when isvisible is false. In that case the vector
            // appended for the new toolbar is empty.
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
        // The sort submenu is always added through getSortMenu; the checks below only decide
        // whether it is shown disabled.
        boolean disabled = false;

        // Aggregate cells, header text cells and the crosstab itself have no single column to sort
        // by, so the submenu is disabled for them.
        if (target instanceof JetRptCTAggField)
            disabled = true;
        if (target instanceof JetRptCTHdTextField)
            disabled = true;
        if (target instanceof JetRptCTCrossTab)
            disabled = true;
        if (target instanceof JetRptCTHdDBTitleField) {
            // A header title field is resolved to its crosstab DB field. The submenu is enabled
            // only when that field reports a non-empty column name.
            JetRptCTDBField CTDbField = RptToolkit.getCTDBFieldFromCTHDTitle((JetRptCTHdDBTitleField) target, crosstab);

            String colName = CTDbField.getColumnName(null);
            if (colName == null || colName.equals(""))
                disabled = true;
            else
                disabled = false;
        }

        // getSortMenu returns 1 whether or not the submenu is disabled, so this method always
        // counts as one entry.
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
        // Null until one of the branches below picks a value.
        String strSkinName = null;

        DHTMLSession session = null;
        DHTMLRptSet rptSet = null;

        // The outer try logs any unexpected failure at error level 2. The inner tries turn lookup
        // RuntimeExceptions into "not found", so an unknown id falls back to defaults instead of
        // failing.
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

                // The report set's skin wins. The session's skin is used only when the set itself
                // is missing, and "standard" replaces a null value at either level.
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
                // Without a session the built-in "standard" skin is used and a debug line records
                // the ids.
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
        // Always returns a table with the two keys below. When the session, set or sheet is
        // missing, the defaults "0" and an empty display name are stored.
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
                        // The sheet's currentToolBarId indexes the report set's toolbar name list.
                        // For example, id 1 with names [Standard, View] gives the display name
                        // View.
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

            // The numeric id is stored as a string, so callers read both values as text.
            returnParams.put("CurrentToolbarId", String.valueOf(currentToolbarId));
            returnParams.put("ToolbarDisplayName", ToolbarDisplayName);

        } catch (Exception e) {
            // Any other failure is logged, and the table filled so far, possibly empty, is
            // returned.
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
        // Only a text field without a bound column disables the sort submenu. Any other target
        // inside the section leaves it enabled.
        boolean disabled = false;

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
        // The default chosen here is overwritten by the branch below.
        String dhtmlCss = "dhtml_ie.css";
        int browserType = service.getBrowserType(sessionId, rptSetId, null);

        // Browser type 0 selects dhtml_ie.css; any other value selects dhtml_w3c.css.
        if (browserType == 0) {
            dhtmlCss = "dhtml_ie.css";
        } else
            dhtmlCss = "dhtml_w3c.css";

        // Builds the css folder, then the skin name, then the file name. For example, skin
        // "standard" on a non-zero browser type ends in "../style/dhtml/standard/dhtml_w3c.css"
        // after the JSP URL.
        return getDHTMLCssPath(sessionId, rptSetId) + getCurrentSkinName(sessionId, rptSetId) + "/" + dhtmlCss;
    }

    /**
     * return skin image full path
     */
    @Override
    public String getDHTMLSkinImagePath(String sessionId, String rptSetId) {
        StringBuffer buf = new StringBuffer();

        // Relative to the session's JSP URL; skin "standard" gives that URL plus
        // "../images/dhtml/standard/". Menu builders append an icon file name directly to this
        // prefix, which is why it ends in a slash.
        buf.append(getDHTMLJspUrl(sessionId)).append("../images/dhtml/")
                .append(getCurrentSkinName(sessionId, rptSetId)).append("/");

        return buf.toString();
    }

    /**
     * return css folder
     */
    @Override
    public String getDHTMLCssPath(String sessionId, String rptSetId) {
        // The relative step is appended straight to the JSP URL, so that URL needs its own
        // trailing slash for the result to point beside it.
        return getDHTMLJspUrl(sessionId) + "../style/dhtml/";
    }

    /**
     * return javascript folder
     */
    @Override
    public String getDHTMLJsPath(String sessionId) {
        // Built the same way as the css folder, from the session's JSP URL.
        return getDHTMLJspUrl(sessionId) + "../javascript/dhtml/";
    }

    /**
     * return skins folder
     */
    @Override
    public String getDHTMLSkinPath(String sessionId, String rptSetId) {
        // Returns only the skin name, the same value as getCurrentSkinName.
        return getCurrentSkinName(sessionId, rptSetId);
    }

    /**
     * return dhtml skin list
     */
    @Override
    public List getDHTMLSkins(String sessionId, String rptSetId) throws JDException {
        DHTMLSession session = null;
        try {
            // A lookup that throws counts as no session.
            session = service.getDHTMLSession(sessionId);
        } catch (RuntimeException e) {
            session = null;
        }

        // An existing session returns whatever it holds. That is null until setDHTMLSkins stores a
        // list, because setDHTMLSkins only writes when the current value is null.
        if (session != null)
            return session.getDHTMLSkins();

        // Without a session the caller gets a new empty list rather than null.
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
        // A null string leaves the skins unchanged.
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
        // Only the first list is kept; once a session has skins, later calls are ignored.
        if (session.getDHTMLSkins() != null)
            return;
        int i;
        // The braces are optional. For example, "{blue=Blue, red=Red}" becomes the entries [blue,
        // Blue] and [red, Red].
        if (rul.startsWith("{") && rul.endsWith("}"))
            rul = rul.substring(1, rul.length() - 1);
        List skins = new ArrayList();
        String[] tmp2, tmp1 = rul.split(",");
        for (i = 0; i < tmp1.length; i++) {
            String tmp = tmp1[i].trim();
            // Each entry is split on '=' without a limit. An entry with no '=' yields one part,
            // and a value containing '=' yields more than two.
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

        // Three gates must pass before the target is inspected: the rotate item's visibility, a
        // non-null target, and the rotate feature flag.
        if (!isContextMenuItemVisible(sessionId, dRptSetId, "contextment_rotate"))
            return 0;

        if (target == null) {
            return 0;
        }

        if (!isFeatureEnabled(sessionId, dRptSetId, "feature_RotateCrosstab")) {
            return 0;
        }
        // Crosstabs and tables both get an item with id "rotate", but with different labels, icons
        // and actions. Any other target gets nothing and returns 0.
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
        // The labels come from the menu's own message factory, so they follow the menu's language.
        PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();
        int result = 0;
        try {
            // Finds the table column that owns the clicked object. A missing column or AutoFit
            // property throws, which the catch below turns into 0.
            JetRptTableColumn column = NewTableTools.getColumnByChild(target);
            String compName = column.getInstName();
            // check if selected column have AutoFit property
            boolean isAutoFit = ((Boolean) column.nameToProperty("AutoFit").getObject()).booleanValue();
            // The action sends the opposite of the current AutoFit state, so picking the item
            // toggles it. For example, AutoFit on sends "false".
            String checked = isAutoFit ? "false" : "true";
            String actAutoFit = "autoFitColumn(\"" + compName + "\", \"AutoFit\", \"" + checked + "\");";

            // Type 2 is given a checked-state string here, which mirrors the current AutoFit
            // value.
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
     * Same toggle as the table version, but it reads AutoFit from the clicked crosstab object
     * itself rather than from a table column.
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
        // Without a target there is nothing to insert next to or remove.
        if (target == null) {
            return 0;
        }

        // A whole table gets only the insert-column submenu. Its four entries pass the column
        // kinds GC, DC, SC and CC to insertTableColumnByMenu.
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

        // The table cell that holds the target, or null when the target is not inside a table
        // cell.
        JetRptTableCell cell = NewTableTools.getTableCellByChild(target, 3);
        if (cell != null) {
            // Header cells get remove and insert, plus convert and aggregate when the checks below
            // allow them.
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
                // The convert label depends on the current column kind: DC uses one message and
                // every other kind another. The action passes the current kind along.
                if (canConvert)
                    menu.addMenuItem(
                            "convert column",
                            menu.getMessageFactory().getMessage(
                                    "DC".equals(selectColumnType) ? "31013256" : "31013207"),
                            "convertTableColumnByMenu(\"" + selectColumnType + "\");", "",
                            1);

                // Aggregation needs a business-logic node for the column's bound name in the
                // cell's data set. Without one, no aggregate item is added even if aggregation is
                // allowed.
                boolean canAggregateOn = NewTableTools.isCanAggregateOn(target);
                JetRptTableColumn col = NewTableTools.getSelectColumn(target);
                String blName = col.getBindDataName();
                DataSet dataset = ReportTools.getDataSet(cell);
                BLNode blNode = ObjectLogicFactory.getDataSetLogic().getRefDataElement(dataset, blName);
                if (blNode != null) {
                    String displayName = blNode.getDisplayName();
                    int sqlType = NewTableTools.getSelectColumnSqlType(dRptSetId, drptName, subEngineKey, target);
                    if (canAggregateOn) {
                        // The display name is escaped because it is embedded in a quoted script
                        // argument, next to the bound name and SQL type.
                        menu.addMenuItem("dc aggregate on", menu.getMessageFactory().getMessage("31013208"),
                                "dcTableAggregateOnByMenu(\"" + blName + "\",\"" + sqlType + "\",\""
                                        + DHTMLUtil.escape(displayName) + "\");", "", 1);
                    }
                }
                // Header cells count as one group. Other cells and targets outside tables end with
                // 0.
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
        // Only DB fields and system fields can drill.
        if (!(target instanceof JetRptDBField || target instanceof JetRptSystemField)) {
            return 0;
        }
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        service.getDHTMLRptSet(sessionId, dRptSetId);
        // Four further gates come next: the drill feature, the drill item's visibility, and not
        // being in designer view mode.
        if (!isFeatureEnabled(sessionId, dRptSetId, "feature_Drill")) {
            return 0;
        }
        if (!isContextMenuItemVisible(sessionId, dRptSetId, "contextment_drill")) {
            return 0;
        }

        if (dSession.isDesignerViewMode()) {
            return 0;
        }
        JetRptObject obj = null;
        // Drilling needs an enclosing crosstab, table or section. Bit 4 of the shortcut mask gates
        // every drill submenu.
        obj = RptToolkit.getCrosstabLevelComponentBySubObject(target, new String[] { "CrossTab", "NewTable",
                "SectionObject" });
        if (obj == null || (shortcutMenuEnable(sessionId, dRptSetId) & 4) == 0
                || !isFeatureEnabled(sessionId, dRptSetId, "feature_Drill")) {
            return 0;
        }
        DHTMLRptSheet dRpt = service.getDHTMLRptSheet(sessionId, dRptSetId, drptName);
        // Sub-report key of the clicked result, so drill-to targets are looked up in the right
        // engine.
        String subRptKey = DToolkit.getSubReportKey(dRpt, jrObj);

        // needConvert is true only when the object is not business based but can be converted. For
        // example, isBC=false with canConvertToRC=true gives true, while isBC=true gives false.
        boolean needConvert = isBC ? false : canConvertToRC;
        // Objects that are neither business based nor convertible get no drill items.
        if (!isBC && !needConvert) {
            return 0;
        }

        // Sums the three counts: drill down and drill up add 0 or 1 each, and drill to adds 0 to
        // 2.
        int len = 0;
        len += getDrillDownMenu(sessionId, dRptSetId, drptName, target, obj, menu, needConvert);
        len += getDrillUpMenu(sessionId, dRptSetId, drptName, target, obj, menu, needConvert);
        len += getDrillToMenu(sessionId, dRptSetId, drptName, subRptKey, target, obj, menu, needConvert);
        return len;
    }

    private int getDrillDownMenu(String sessionId, String dRptSetId, String dRptName, JetRptObject target, JetRptObject component,
            ShortCutMenu menu, boolean needConvert) {
        int len = 0;
        ShortCutMenu subMenu = null;
        // Bit 0x20 gates drill down here; the same bit also gates drill up in getDrillUpMenu.
        if ((shortcutMenuEnable(sessionId, dRptSetId) & 0x20) != 0) {
            Vector drillDownCol = new Vector();
            try {
                // The service fills the vector with {tag, label} pairs. A failure is logged and
                // nothing is added.
                service.getDrillDownColumns(drillDownCol, dRptSetId, dRptName, target);
            } catch (Exception e) {
                if (JDLog.isError(2))
                    JDLog.error(2, e);
                return len;
            }
            if (drillDownCol.size() > 0) {
                String[] col = null;
                subMenu = menu.addMenuItem("drilldown", menu.getMessageFactory().getMessage("31012317"), "", "",
                        0);
                for (int i = 0; i < drillDownCol.size(); i++) {
                    col = (String[]) drillDownCol.get(i);
                    // Each column becomes one item whose id is the tag. The action passes
                    // needConvert so the page call knows whether conversion is involved.
                    subMenu.addMenuItem(col[0], col[1], "drillDown(" + 44 + ",this," + needConvert + ");", "", 1);
                }
                len += 1;
            }
        }
        return len;
    }

    private int getDrillUpMenu(String sessionId, String dRptSetId, String dRptName, JetRptObject target, JetRptObject component, ShortCutMenu menu, boolean needConvert)
    {
      int len = 0;
      ShortCutMenu subMenu = null;
      //add the drill up menu
      if((shortcutMenuEnable(sessionId, dRptSetId)&0x20) != 0){
        // Mirrors getDrillDownMenu with the drill-up columns. It counts 1 only when at least one
        // column exists.
        Vector drillUpCol = new Vector();
        try
        {
          service.getDrillUpColumns(drillUpCol, dRptSetId, dRptName, target);
        }
        catch(Exception e)
        {
          if(JDLog.isError(2))
          {
            JDLog.error(2, e);
          }
          return len;
        }
        if(drillUpCol.size() > 0)
        {
          String[] col = null;
          subMenu = menu.addMenuItem("drillup", menu.getMessageFactory().getMessage("31012318"), "", "", 0);
          for(int i = 0; i < drillUpCol.size(); i++)
          {
            col = (String[])drillUpCol.get(i);
            // Same action shape as drill down; only the called function and its numeric code
            // differ.
            subMenu.addMenuItem(col[0], col[1], "drillUp(45,this,"+needConvert+");", "", 1);
          }
          len++;
        }
      }
      return len;
    }

    private int getDrillToMenu(String sessionId, String dRptSetId, String dRptName, String subRptKey, JetRptObject target, JetRptObject component, ShortCutMenu menu, boolean needConvert)
    {
      int len = 0;
      ShortCutMenu subMenu = null;
      boolean disabled = false;
      Vector blName = new Vector();
      Vector mappingName = new Vector();
      try
      {
        // Business-logic names and mapping names come back in two separate vectors of {tag, label}
        // pairs. A schedule failure is logged and nothing is added.
        service.getDrilltoColumns(blName, mappingName, dRptSetId, dRptName, subRptKey, target);
      }
      catch(JRScheduleException e)
      {
        if(JDLog.isError(2))
        {
          JDLog.error(2, e);
        }
        return len;
      }
      PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();
      //add drill to report
      if((shortcutMenuEnable(sessionId, dRptSetId)&0x08)!=0 && (blName.size()>0 || mappingName.size() > 0))
      {
        // Drill to is gated by bit 0x08 and needs at least one name. disabled is false here, so
        // the submenu is enabled when shown.
        subMenu = menu.addMenuItem("drillto", msgFactory.getMessage("31012315"),
                            "", "", 0, disabled);

        len++;

        for(int i = 0 ; i <blName.size(); i++)
        {
          // Business-logic entries pass needConvert and use the dimension icon. Mapping entries
          // below always pass false and use the field icon.
          subMenu.addMenuItem(
              ( (String[])blName.get(i))[0], ( (String[])blName.get(i))[1],
              "drillTo(13,this," + needConvert + ");", msgFactory.getMessage("31012315") +
              ( (String[])blName.get(i))[1], 1, false, null, getDHTMLSkinImagePath(sessionId, dRptSetId) + "dimension.gif");
        }
        for(int i = 0 ; i <mappingName.size(); i++)
        {
          subMenu.addMenuItem(
              ( (String[])mappingName.get(i))[0], ( (String[])mappingName.get(i))[1],
              "drillTo(13,this,false);", msgFactory.getMessage("31012315") +
              ( (String[])mappingName.get(i))[1], 1, false, null, getDHTMLSkinImagePath(sessionId, dRptSetId) + "field.gif");
        }
      }
      //add the drill to report by value
      if( (shortcutMenuEnable(sessionId, dRptSetId) & 0x10) != 0 && ( blName.size() > 0 || mappingName.size() > 0 ))
      {
        // Drill to by value (bit 0x10) uses the clicked value, so only DB and system fields get
        // this submenu. Its entries are built from the same two lists.
        if(target instanceof JetRptDBField || target instanceof JetRptSystemField)
        {
          subMenu = menu.addMenuItem("drilltobyvalue", msgFactory.getMessage("31012316"),
                              "", "", 0, disabled);

          len++;

          for(int i = 0; i < blName.size(); i++)
          {
            subMenu.addMenuItem(
                ((String[])blName.get(i))[0], ((String[])blName.get(i))[1],
                "drillTo(39,this," + needConvert + ");",
                msgFactory.getMessage("31012315") + ((String[])blName.get(i))[1], 1, false, null, getDHTMLSkinImagePath(sessionId, dRptSetId) + "dimension.gif");
          }

          for(int i = 0; i < mappingName.size(); i++)
          {
            subMenu.addMenuItem(
                ((String[])mappingName.get(i))[0], ((String[])mappingName.get(i))[1],
                "drillTo(39,this,false);",
                msgFactory.getMessage("31012315") + ((String[])mappingName.get(i))[1], 1, false, null, getDHTMLSkinImagePath(sessionId, dRptSetId) + "field.gif");
          }
        }
      }
      return len;
    }

    private int getGotoShortcutMenu(String sessionId, String dRptSetId, String dRptName, JetRptObject target, JRObjectResult jrObj, boolean isBC, boolean canConvertToRC, ShortCutMenu menu)
    {
      int len = 0;

      // Business-based objects get no goto items.
      if(isBC)
      {
        return len;
      }
      DSSection sectionObj = null;
      Object rsObj = null;
      // A sub-report result is represented by its first child when that child is a section. For
      // any other result, its own section is used.
      if(jrObj instanceof DSSubReport)
      {
        rsObj = ((DSSubReport)jrObj).getChildren().firstElement();
        if(rsObj instanceof DSSection)
        {
          sectionObj = (DSSection)rsObj;
        }
      }
      else
      {
        sectionObj = jrObj.getSection();
      }
      JetRptObject obj = null;
      // Looks for an enclosing group panel or section. Table groups are dropped, so table content
      // falls back to the target's own section.
      obj = RptToolkit.getCrosstabLevelComponentBySubObject((JetRptObject)jrObj.getTemplate(), new String[]{"GroupPanel", "SectionObject"});
      if(obj instanceof JetRptTableGroup)
      {
        obj = null;
      }
      // A group or section that was found is widened to its section object.
      if(obj != null) // in crosstab
      {
        obj = RptToolkit.getCrosstabLevelComponentBySubObject(obj, new String[]{"SectionObject"});
      }
      else
      {
        obj = RptToolkit.getCrosstabLevelComponentBySubObject(target, new String[]{"SectionObject"});
      }
      // All four must hold: a section result, a section template, bit 0x80 of the mask, and the
      // goto feature flag.
      if(
        sectionObj == null ||
        obj == null ||
        (shortcutMenuEnable(sessionId, dRptSetId) & 0x80) == 0L ||
        !isFeatureEnabled(sessionId, dRptSetId, "feature_goto"))
      {
        return len;
      }

      try
      {
        DHTMLRptSheet rptSheet = service.getDHTMLRptSheet(sessionId, dRptSetId, dRptName);
        // Sections for which RptToolkit.isHDS is true get no goto items at all.
        boolean isHDS = RptToolkit.isHDS((JetRptObject)sectionObj.getTemplate());
        if (!isHDS)
        {
          // Go to, up and down need groups. Go to detail is tried even for a section without
          // groups, and then checks again itself.
          if(DSResultKit.hasGroup(sectionObj))
          {
            String subReportKey = DToolkit.getSubReportKey(rptSheet, sectionObj);

            JetRptObject section = RptToolkit.getCrosstabLevelComponentBySubObject((JetRptObject)sectionObj.getTemplate(), new String[]{"SectionObject"});
            int gTreeIdx = sectionObj.getGroupTreeIDX();

            // Browse infos for this section and group tree are cleared and rebuilt before any
            // submenu reads them, so the roots match the current result.
            rptSheet.clearBrowseInfos(section.getInstName(), gTreeIdx);

            rptSheet.initBrowseInfos(subReportKey, sectionObj, gTreeIdx);

            // The group names that may be offered, as {mapping name, display name} rows;
            // canGoAction reads them in that order.
            String[][] canGo = DisplayNames.getCanGotoMappingNamesAndDisplayNames(sessionId, dRptSetId, dRptName, subReportKey, obj.getInstName());
            canGo = DHTMLUtil.buildDisplayNameListArray(canGo);

            //gota menu
            len += getGoToMenu(rptSheet, subReportKey, obj, sectionObj, menu, canGo);
            // The counts of the three submenus add up; each returns 1 when its mask bit is set.
            len += getGoUpMenu(rptSheet, subReportKey, obj, sectionObj, menu, canGo);
            len += getGoDownMenu(rptSheet, subReportKey, obj, sectionObj, menu, canGo);
          }
          //goto detail menu
          len += getGoToDetailMenu(rptSheet, target, obj, sectionObj, menu);
        }
      }
      catch(JRScheduleException e)
      {
        if(JDLog.isError(2))
        {
          // A schedule failure is logged, and the count of items added before it is returned.
          JDLog.error(2, null, e);
        }
        return len;
      }
      return len;
    }

    private int getGoToMenu(DHTMLRptSheet rptSheet, String subReportKey, JetRptObject sectionTpl, DSSection sectionObj, ShortCutMenu menu, String[][] canGo) throws JRScheduleException
    {
      // Bit 0x100 gates the goto submenu. When it is set the method returns 1, even if the submenu
      // is disabled.
      if((shortcutMenuEnable(rptSheet.getSessionId(), rptSheet.getRptSetId()) & 0x100 ) != 0)
      {
        String sectionName = sectionTpl.getInstName();
        BrowseInfoNode[] roots = rptSheet.getRoots(sectionName, sectionObj.getGroupTreeIDX());
        // Disabled when there are no roots, or there is one root that is null or has no children.
        boolean disableGoto = roots.length <= 0 ||
            (roots.length == 1 && roots[0] == null) ||
            (roots.length == 1 && roots[0].size() == 0);
        ShortCutMenu gotoMenu = menu.addMenuItem("goto", menu.getMessageFactory().getMessage("31012331"),
                                                 "", "", 0, disableGoto);

        //开始迭代, 输出结构 roots[0] [root]-brach[0]-members()
        //                   roots[1] [root]-brach[1]-members()
        //                   roots[i] [root]-brach[2]-members()
        //                   roots[x] [root]-bracn[y]-membergs()
        //只有一个root，如上所示，
        //[root]-brach[n] structure的情况

        if(!disableGoto)
        {
          int branchIdx;
          for(int i = 0; i < roots.length; i++)
          {
            // Roots without children are skipped.
            if(roots[i].size() == 0)
            {
              continue;
            }
            branchIdx = roots[i].getValue().getBranchIndex();
            int[][] gNodeIdx = roots[i].getValue().getGroupNodeIndex();
            // The tag encodes the root's group node index, so the page can send it back with the
            // goTo action.
            String menuTag = buildMenuTag(rptSheet, sectionName, gNodeIdx, sectionObj.getGroupTreeIDX());

            ShortCutMenu childMenu = gotoMenu;
            // 二级联接
            if(roots.length > 1)
            {
              // With more than one root, each gets a branch submenu labelled Branch(group-by) with
              // the root index appended to the id. With one root, items go straight under goto.
              String text = "Branch(" + roots[i].getGroupBy(branchIdx) + ")";
              childMenu = gotoMenu.addMenuItem(text+i, text, "", "", 0);
            }
            // The ROOT entry uses action code 105, while child nodes added by buildGoToMenu use
            // 101.
            childMenu.addMenuItem(menuTag, "ROOT", "goTo(105,this);", "", 1);
            if(roots[i].size() > 0)
            {
              childMenu.addSplitLine();
              // The children follow a split line and are added recursively under the same parent
              // menu.
              buildGoToMenu(childMenu, rptSheet, subReportKey, sectionName, roots[i], gNodeIdx, sectionObj.getGroupTreeIDX());
            }
          }
        }
        return 1;
      }
      return 0;
    }

    private void buildGoToMenu(ShortCutMenu menu, DHTMLRptSheet rptSheet, String subReportKey, String sectionName, BrowseInfoNode node, int[][] gNodeIdx, int gTreeIdx) throws JRScheduleException
    {
      try
      {
        // A null node adds nothing.
        if(node == null)
        {
          return;
        }

        ShortCutMenu nodeMenu = menu;
        // The root itself is represented by the ROOT entry added by getGoToMenu, so only non-root
        // nodes add an item here.
        if(!node.isRoot())
        {
          String menuTag = buildMenuTag(rptSheet, sectionName, gNodeIdx, gTreeIdx);
          //have the group children
          int menuType = node.size() > 0 ? 4 : 1;
          // The label is formatted with the column's display pattern, falling back to plain
          // conversion when there is no pattern.
          String value = getFormatedValue(rptSheet, subReportKey, sectionName, node.getValue());
          nodeMenu = menu.addMenuItem(menuTag, value, "goTo(101,this);", "", menuType);
        }

        Integer[] keys = node.getBranchKeys();
        for(int i = 0; i < keys.length; i++)
        {
          BrowseInfoNode[] browseInfos = node.getBranchNodes(keys[i]);
          ShortCutMenu parentMenu = nodeMenu;
          //add branch tagtxt
          if(keys.length > 1)
          {
            // A node with several branches gets one submenu per branch, labelled with the group-by
            // name. With a single branch the children attach directly.
            String text = "Branch(" + node.getGroupBy(keys[i].intValue()) + ")";
            parentMenu = nodeMenu.addMenuItem(text+i, text, "", "", 0);
          }

          for(int j = 0; j < browseInfos.length; j++)
          {
            // Null children, and children without a value, are skipped.
            if(browseInfos[j] == null || browseInfos[j].getValue() == null)
            {
              continue;
            }
            int[][] theNodeIdx = browseInfos[j].getValue().getGroupNodeIndex();
            // The recursion passes each child's own group node index, so its tag points at that
            // child and not at the parent.
            buildGoToMenu(parentMenu, rptSheet, subReportKey, sectionName, browseInfos[j], theNodeIdx, gTreeIdx);
          }
        }
      }
      catch(Exception e)
      {
        // Errors are logged and swallowed; items added before the failure stay in the menu.
        if(JDLog.isError(2))
        {
          JDLog.error(2, e);
        }
      }
    }

    private int getGoUpMenu(DHTMLRptSheet rptSheet, String subReportKey, JetRptObject sectionTpl, DSSection sectionObj, ShortCutMenu menu, String[][] canGo) throws JRScheduleException
    {
      // Bit 0x400 gates go up. When it is set the method returns 1, even if no submenu was added.
      if((shortcutMenuEnable(rptSheet.getSessionId(), rptSheet.getRptSetId()) & 0x400) != 0)
      {
        String sectionName = sectionTpl.getInstName();
        int gTreeIdx = sectionObj.getGroupTreeIDX();
        // The current group path of the section; without one there is nothing above it to go to.
        int[][] gNodeIdx = DSResultKit.getGroupPath(sectionObj);
        if(gNodeIdx == null)
        {
          return 0;
        }
        // The design service decides from the report set, report, sub-report key, section, group
        // tree and path.
        boolean canGoUp = service.ds.canGoUp(rptSheet.getRptSetId(), rptSheet.getRptId(), subReportKey, sectionName, gTreeIdx, gNodeIdx);
        if(canGoUp)
        {
          BrowseInfo[] upValues = service.ds.getGoUpValues(rptSheet.getRptSetId(), rptSheet.getRptId(), subReportKey, sectionName, gTreeIdx, gNodeIdx);
          // Disabled when the service returns no values. When canGoUp is false, no submenu is
          // added at all.
          ShortCutMenu subMenu = menu.addMenuItem("goup", menu.getMessageFactory().getMessage("31012332"),
                                                  "", "", 0, upValues.length <= 0);
          if(upValues.length > 0)
          {
            // All values are formatted in one pass, with the pattern of the first entry.
            String[] values = getFormatedValues(rptSheet, subReportKey, sectionName, upValues);

            for (int i = 0; i < upValues.length; i++)
            {
              int[][] childGroupIndex = upValues[i].getGroupNodeIndex();
              // Each value's own group node index becomes its tag, rebased against the section's
              // first root.
              String menuTag = buildMenuTag(rptSheet, sectionName, childGroupIndex, gTreeIdx);
              subMenu.addMenuItem(menuTag, values[i], "goUp(102,this);", "", 1);
            }
          }
        }
        return 1;
      }
      return 0;
    }

    private int getGoDownMenu(DHTMLRptSheet rptSheet, String subReportKey, JetRptObject sectionTpl, DSSection sectionObj, ShortCutMenu menu, String[][] canGo) throws JRScheduleException
    {
      // Bit 0x200 gates go down; the method returns 1 whenever the bit is set and a group path
      // exists.
      if((shortcutMenuEnable(rptSheet.getSessionId(), rptSheet.getRptSetId()) & 0x200) != 0)
      {
        String sectionName = sectionTpl.getInstName();
        int gTreeIdx = sectionObj.getGroupTreeIDX();
        int[][] gNodeIdx = DSResultKit.getGroupPath(sectionObj);
        if(gNodeIdx == null)
        {
          return 0;
        }
        // The submenu is added either way, disabled when the service says the group cannot go
        // down.
        boolean disabled = !service.ds.canGoDown(rptSheet.getRptSetId(), rptSheet.getRptId(), subReportKey, sectionName, gTreeIdx, gNodeIdx);
        ShortCutMenu subMenu = menu.addMenuItem("godown", menu.getMessageFactory().getMessage("31012333"),
                                                "", "", 0, disabled);
        if(!disabled)
        {
          int branchIdx = -1;
          String dispName = null;
          // One entry per branch below the current group.
          BrowseInfo[] branchs = service.ds.getGoDownBranches(rptSheet.getRptSetId(), rptSheet.getRptId(), subReportKey, sectionName, gTreeIdx, gNodeIdx);

          for (int i = 0; i < branchs.length; i++)
          {
            branchIdx = branchs[i].getBranchIndex();
            //an empty display name list means show all
            if(branchs[i].getGroupName() != null && canGo != null && canGo.length == 0)
            {
              // An empty allowed list means no restriction, so it becomes null, which canGoAction
              // treats as "allow all".
              canGo = null;
            }
            // Branches whose group name is not allowed are skipped. Allowed branches are labelled
            // with the display name.
            if( (dispName = canGoAction(branchs[i].getGroupName(), canGo)) != null)
            {
              ShortCutMenu brancheMenu = subMenu;
              //添加 branch Menu
              if (branchs.length > 1)
              {
                // With several branches, each gets its own submenu titled with its display name; a
                // single branch adds its values directly.
                brancheMenu = subMenu.addMenuItem("godown"+i, dispName, "", "", 0);
              }

              // Values are fetched per branch index, so each submenu shows only that branch's
              // groups.
              BrowseInfo[] downValues = service.ds.getGoDownValues(rptSheet.getRptSetId(), rptSheet.getRptId(),
                                                                   subReportKey, sectionTpl.getInstName(), gTreeIdx, gNodeIdx, branchIdx);
              if(downValues.length > 0)
              {
                String[] values = getFormatedValues(rptSheet, subReportKey, sectionName, downValues);
                String menuTag;
                int[][] nodeIndexs;
                for(int j = 0; j < downValues.length; j++)
                {
                  // Builds the target node index. Every row of the current path is copied and one
                  // column is appended: row 0 takes the value's group index, the other rows its
                  // group number. For example, {{2},{0}} with group index 3 and group number 5
                  // gives {{2,3},{0,5}}. Every row gets row 0's width plus one.
                  nodeIndexs = new int[gNodeIdx.length][gNodeIdx[0].length + 1];
                  for(int k = 0; k < gNodeIdx.length; k++)
                  {
                    for(int m = 0; m < gNodeIdx[k].length; m++)
                    {
                      nodeIndexs[k][m] = gNodeIdx[k][m];
                      if(m == gNodeIdx[k].length - 1)
                      {
                        if(k == 0)
                        {
                          nodeIndexs[k][m + 1] = downValues[j].getGroupIndex();
                        }
                        else
                        {
                          nodeIndexs[k][m + 1] = downValues[j].getGroupNo();
                        }
                      }
                    }
                  }
                  menuTag = buildMenuTag(rptSheet, sectionName, nodeIndexs, sectionObj.getGroupTreeIDX());
                  brancheMenu.addMenuItem(menuTag, values[j], "goDown(103,this);", "", 1);
                }
              }
            }
          }
        }
        return 1;
      }
      return 0;
    }

    /**
     * Returns the name to show for a group, or null to hide it. A null list returns the mapping
     * name itself; otherwise the result is the display name of the first row whose mapping name
     * matches.
     */
    private String canGoAction(String mappingName, String[][] canDoList)
    {
      if(canDoList == null)
      {
        return mappingName;
      }
      for (int i = 0; i < canDoList.length; i++)
      {
        if (mappingName.equals(canDoList[i][0]))
        {
          return canDoList[i][1];
        }
      }
      return null;
    }

    private String[] getFormatedValues(DHTMLRptSheet rptSheet, String subReportKey, String sectionName, BrowseInfo[] browseInfos) throws JRScheduleException
    {
      // All entries share the pattern and format taken from the first entry, so they must come
      // from the same column. Callers pass only non-empty arrays.
      String pattern = getDisplayPattern(rptSheet, subReportKey, sectionName, browseInfos[0]);
      DbValueFormat format = getDbValueFormat(
        rptSheet.getDHTMLSession().getBrowserLocale(), pattern, browseInfos[0].getValue());

      // One formatted string per input, in the same order, so index i labels entry i.
      String[] values = new String[browseInfos.length];
      for (int i = 0; i < browseInfos.length; i++)
      {
        values[i] = getFormatedValue(rptSheet, format, browseInfos[i]);
      }
      return values;
    }

    private String getFormatedValue(DHTMLRptSheet rptSheet, String subReportKey, String sectionName, BrowseInfo browseInfo) throws JRScheduleException
    {
      // Looks up the pattern for the value's own column before formatting.
      String pattern = getDisplayPattern(rptSheet, subReportKey, sectionName, browseInfo);
      return getFormatedValue(rptSheet, pattern, browseInfo);
    }

    private String getFormatedValue(DHTMLRptSheet rptSheet, String pattern, BrowseInfo browseInfo)
    {
      // The format follows the session's browser locale. A blank pattern gives no format.
      DbValueFormat format = getDbValueFormat(
        rptSheet.getDHTMLSession().getBrowserLocale(), pattern, browseInfo.getValue());
      return getFormatedValue(rptSheet, format, browseInfo);
    }

    private String getFormatedValue(DHTMLRptSheet rptSheet, DbValueFormat format, BrowseInfo browseInfo)
    {
      // Without a format the value is converted with DataTools using the sheet's encoding;
      // otherwise the format's output is used.
      String value = (format == null)?DataTools.parseValueToString(
         browseInfo.getValue(), rptSheet.encoding) : format.format(browseInfo.getValue());

      return value;
    }

    private String getDisplayPattern(DHTMLRptSheet rptSheet, String subReportKey, String sectionName, BrowseInfo browseInfo) throws JRScheduleException
    {
      // Asks the data info for the display pattern of the column the value came from, passing
      // false and a null locale.
      return service.getDHTMLDataInfo().getDisplayPattern(
              rptSheet.getSessionId(), rptSheet.getRptSetId(), rptSheet.getRptId(), subReportKey, sectionName,
              browseInfo.getValue().getColDesc().getColName(), false, null);
    }

    private DbValueFormat getDbValueFormat(Locale locale, String pattern, DbValue value)
    {
      DbValueFormat format = null;
      // A null or empty pattern yields null, which getFormatedValue treats as "no formatting".
      if(pattern != null && !pattern.equals(""))
      {
        format = DataTools.makeDbValueFormat(value.getSqlType(), pattern, locale);
      }
      return format;
    }

    private static String buildMenuTag(DHTMLRptSheet rptSheet, String sectionName, int[][] gNodeIdx, int gTreeIdx)
    {
      // Rebases against the first root's group index, or 0 when the section has no roots.
      int rootGroupIndex = 0;
      BrowseInfoNode[] roots = rptSheet.getRoots(sectionName, gTreeIdx);
      if(roots.length > 0)
      {
        rootGroupIndex = roots[0].getValue().getGroupIndex();
      }
      // The rebased index is then serialised with ',' between columns and '~' between rows. For
      // example, a rebased index {{0,2},{1}} gives "0,2~1".
      int[][] tempGroupNodeIndex = DHTMLRptSheet.rebuildGroupNodeIndex(gNodeIdx, rootGroupIndex);
      StringBuffer buf = new StringBuffer();
      for(int i = 0; i < tempGroupNodeIndex.length; i++)
      {
        for(int j = 0; j < tempGroupNodeIndex[i].length; j++)
        {
          buf.append(tempGroupNodeIndex[i][j]);
          if(j < tempGroupNodeIndex[i].length - 1)
          {
            buf.append(",");
          }
        }
        if(i < tempGroupNodeIndex.length - 1)
        {
          buf.append("~");
        }
      }
      return buf.toString();
    }

    private int getGoToDetailMenu(DHTMLRptSheet rptSheet, JetRptObject target, JetRptObject sectionTpl, DSSection sectionObj, ShortCutMenu menu)
    {
      // Bit 0x800 gates go to detail.
      if((shortcutMenuEnable(rptSheet.getSessionId(), rptSheet.getRptSetId()) & 0x800) != 0)
      {
        // Only grouped sections that are not the root group qualify.
        boolean canToDetail = DSResultKit.hasGroup(sectionObj) && !DSResultKit.isRootGroup(sectionObj);
        if(canToDetail)
        {
          Propertiable toDetail = null;
          // Fields and pictures decide through their GotoDetail property.
          if(target instanceof JetRptField)
          {
            toDetail = ((JetRptField)target).getPropertyByName("GotoDetail");
          }
          else if(target instanceof JetRptPicture)
          {
            toDetail = ((JetRptPicture)target).getPropertyByName("GotoDetail");
          }
          if(toDetail != null)
          {
            canToDetail = ((Boolean)toDetail.getObject()).booleanValue();
          }
          else
          {
            // Without that property, only DB fields that are summaries qualify; other targets
            // never do.
            if(target instanceof JetRptDBField)
            {
              canToDetail = ((JetRptDBField)target).beSummary();
            }
            else
            {
              canToDetail = false;
            }
          }
          if(canToDetail)
          {
            boolean isFeatureGoto = isFeatureEnabled(rptSheet.getSessionId(),rptSheet.getRptSetId(), "feature_goto");
            // The exporter has the final say, given the goto feature flag; only a positive result
            // adds the item.
            if(DHTMLExporter.getToDetailOP(target,isFeatureGoto) > 0)
            {
              menu.addMenuItem("gotodetail", menu.getMessageFactory().getMessage("31012334"), "goDetail(104,this);", "", 1);
              return 1;
            }
          }
        }
      }
      return 0;
    }

    @Override
    public String getErrorPage()
    {
      // The same URI serves every session, because the field lives on the shared instance.
      return strErrorPageURI;
    }

	/**
	 * Get filtering shortcut menu options for the selected report component.
	 *
	 * @param params
	 *            list of parameters: sessionid, rptsetid, dsid, rptname for the
	 *            target component
	 * @param op
	 *            the filter operation name; not used here
	 * @return filter options implemented as a bit set, where each filter
	 *         option is coded as a digit: 1-filter empty,2-filter top N,4-filter
	 *         bottom N,8-filter N results
	 */
	public int getFilterOption(Hashtable params, String op) {
		// retrieve the session ID
		String sessionId = (String) params.get("sessionid");
		// look up the session object for the current session
		DHTMLSession session = service.getDHTMLSession(sessionId);

		// Report set of the click; its filterOptionEnable is used below when the default option is
		// selected.
		String rptSetId = (String) params.get("rptsetid");
		DHTMLRptSet dRptSet = session.getDHTMLRptSet(rptSetId);
		String drptName = (String) params.get("rptname");
		String dsid = (String) params.get("dsid");

		// Template of the clicked result, found by its dsid in the sheet.
		JetRptObject target = (JetRptObject) service.getDHTMLRptSheet(sessionId, rptSetId, drptName).
				getRstObj(dsid).getTemplate();
		// Nearest component that can be sorted from the context menu. The loop below refines it to
		// the enclosing group, section, table or crosstab.
		JetRptObject obj = RptToolkit.getCrosstabLevelComponentBySubObject(target,
				DHTMLConstant.canDoSortComponentTypes_fromContextMenu);
		JRObjectResult jrObj = service.getDHTMLRptSheet(sessionId, rptSetId, drptName).getRstObj(dsid);

		// Sub-report key, needed when the group-panel fallback resolves a business-logic column.
		String subRptKey = DToolkit.getSubReportKey(
				service.getDHTMLRptSheet(sessionId, rptSetId, drptName), dsid);
		IntVector selectedItems = null;
		String bindcolumn = null;
		int filterOption = 0;
		int i = 0, selectedItemslength = 0;
		boolean isDefault = false;
		boolean isGroup = true;
		boolean isSummary = false;

		// walk up to the enclosing group, section, table or crosstab
		while (!(obj instanceof JetRptReport) && obj != null) {
			// Crossing a detail band marks the target as outside any group, so a group panel above
			// it no longer stops the walk. A group panel reached first, a section, a table or a
			// crosstab ends the walk.
			if (obj instanceof JetRptTableDetail || obj instanceof JetRptDetailPanel)
				isGroup = false;
			else if ((isGroup && obj instanceof JetRptGroupPanel) ||
					obj instanceof JetRptSectionObject ||
					obj instanceof JetRptNewTable || obj instanceof JetRptCTCrossTab)
				break;
			// The walk also stops at the report or at a null parent.
			obj = (JetRptObject) obj.getParent();
		}

		// DB fields need filter options and a column, and summaries cannot be filtered. Any error
		// in the summary check also gives 0.
		if (target instanceof JetRptDBField) {
			if ((((JetRptDBField) target).filterOptions == null)
					|| (((JetRptDBField) target).columnName == null)) {
				return 0;
			} else
				try {
					if (target != null && ((JetRptDBField) target).checkIsSummary())
						return 0;
				} catch (Exception e) {
					return 0;
				}
			selectedItems = ((JetRptDBField) target).filterOptions.getSelectedItems();
			// Option 4 selected means "use the report set's default options" instead of the listed
			// ones.
			isDefault = (((JetRptDBField) target).filterOptions.isSelected(4));
			bindcolumn = ((JetRptDBField) target).columnName.getDispName();
		}

		try {
			// Text fields need filter options and a non-blank BindColumn.
			if (target instanceof JetRptTextField) {
				if (((JetRptTextField) target).filterOptions == null
						|| ((JetRptTextField) target).bindColumn == null) {
					return 0;
				} else {
					selectedItems = ((JetRptTextField) target).filterOptions.getSelectedItems();
					isDefault = (((JetRptTextField) target).filterOptions.isSelected(4));
					bindcolumn = (String) ((JetRptTextField) target).getPropertyByName("BindColumn").getObject();
					if (bindcolumn == null)
						return 0;
					else if (bindcolumn.trim().equals(""))
						return 0;
				}
			} else {
				if (target instanceof JetRptField) {
					// For DB fields the mapping name replaces the display name read above. Other
					// fields use getColumnName.
					if (target instanceof JetRptDBField)
						bindcolumn = DisplayNames.getMappingName(sessionId, rptSetId, drptName,
								(DSDBField) jrObj, null);
					else
						bindcolumn = ((JetRptField) target).getColumnName(null);
				}
			}

			// Unbound targets inside a group fall back to the group-by column, then to the mapping
			// of the group's business-logic column.
			if (bindcolumn == null) {
				if (obj instanceof JetRptGroupPanel) {
					bindcolumn = (((JetRptGroupPanel) obj).groupBy.get());
					if (bindcolumn == null || bindcolumn.trim().equals("")) {
						bindcolumn = DisplayNames.getMappinNameByBlname(sessionId, rptSetId, drptName,
								subRptKey, ((JetRptGroupPanel) obj).getInstName(),
								((JetRptGroupPanel) obj).blColumnName.get());
					}
				}
			}
		} catch (Exception e) {
			// Any failure in these lookups means no filter options.
			return 0;
		}

		// Without a column there is nothing to filter on.
		if (bindcolumn == null)
			return 0;

		int tempint = 0;
		selectedItemslength = 0;
		if (selectedItems != null) {
			selectedItemslength = selectedItems.size();
		}

		for (i = 0; i < selectedItemslength; i++) {
			// Turns each selected option index into a bit: 0 gives 1, 1 gives 2, 2 gives 4, 3
			// gives 8. For example, selected {1, 3} gives 2|8 = 10. Other indexes leave tempint
			// unchanged and add nothing new.
			switch (selectedItems.elementAt(i)) {
			case 0:
				tempint = 1;
				break;
			case 1:
				tempint = 2;
				break;
			case 2:
				tempint = 4;
				break;
			case 3:
				tempint = 8;
				break;

			default:
				break;
			}

			filterOption = filterOption | tempint;
		}

		// The report set's filterOptionEnable replaces the computed bits when the default option
		// is selected.
		if (isDefault)
			filterOption = dRptSet.filterOptionEnable;

		if (isSummary && filterOption > 7)
			filterOption = 7;

		return filterOption;

	}

	/**
	 * build the refresh part of the rightkey menu
	 *
	 * @return = 0, do not have refresh item; = 1, have refresh item.
	 */
	private int getRefreshShortcutMenu(String sessionId,
									   String dRptSetId,
									   String drptName,
									   JetRptObject target,
									   ShortCutMenu menu, Hashtable Params) {

		// 0 means no refresh item; set to 1 below once the item is added.
		int result = 0;
		boolean showMe = false;
		String dsid = null;

		dsid = (String) Params.get("dsid");
		DHTMLRptSheet dRptSheet = null;
		dRptSheet = service.getDHTMLRptSheet(sessionId, dRptSetId, drptName);
		// The decision uses the template of the clicked result, not the target argument.
		JetRptObject jrObj = (JetRptObject) dRptSheet.getRstObj(dsid).getTemplate();
		// Refresh is offered only on sections, tables, crosstabs, text boxes, tabulars and charts.
		if (jrObj instanceof JetRptSectionObject
				|| jrObj instanceof JetRptNewTable
				|| jrObj instanceof JetRptCTCrossTab ||
				jrObj instanceof JetRptTextBox || jrObj instanceof JetRptTabular
				|| jrObj instanceof JetRptChartPlatform)
			showMe = true;

		// Key 10 in isComponentEnable maps to canRefresh in normal mode, which excludes rsd report
		// sets.
		if (showMe && isFeatureEnabled(sessionId, dRptSetId, "feature_Refresh") &&
				isComponentEnable(sessionId, dRptSetId, drptName, 10)) {
			// The dsid is escaped because it is placed inside a quoted script argument.
			menu.addMenuItem("refresh", menu.getMessageFactory().getMessage("31012336"),
					"refreshReport(\"" + DHTMLUtil.escape(dsid) + "\")", "", 1, false, "",
					getDHTMLSkinImagePath(sessionId, dRptSetId) + "refresh.gif");
			result = 1;
		}

		return result;
	}

	private int getResetShortcutMenu(String sessionId,
									 String dRptSetId,
									 String drptName,
									 JetRptObject target,
									 ShortCutMenu menu, Hashtable Params) {
		int result = 0;
		boolean disabled = false;
		String dsid = (String) Params.get("dsid");
		DHTMLRptSheet dRptSheet = service.getDHTMLRptSheet(sessionId, dRptSetId, drptName);

		JRObjectResult jrObj = dRptSheet.getRstObj(dsid);
		JRObjectResult dsSectionObj = jrObj.getSection();

		JRObjectResult secobj = null;
		// Reset needs the result to sit in a section whose parent is itself a result object.
		if (dsSectionObj != null && dsSectionObj.getParent() instanceof JRObjectResult) {


			// Walks up from the clicked result to a section template or a direct child of the
			// page. A sub-report on the way means no reset.
			secobj = (JRObjectResult) jrObj.getParent();
			while (secobj != null) {
				if (secobj.getTemplate() instanceof JetRptSubReport) {
					secobj = null;
					break;
				}
				if (secobj.getTemplate() instanceof JetRptSectionObject
						|| secobj.getParent() instanceof DSPage) {
					break;

				}
				secobj = (JRObjectResult) secobj.getParent();
			}
			if (secobj != null) {
				ShortCutMenu subMenu = null;
				String compname = secobj.getTemplate().getInstName();
				// Engine key of the clicked result, so the service checks the right sub-report.
				String engineKeyword = DToolkit.getSubReportKey(dRptSheet, dsid);
				boolean canreset = false;
				// A failed check is logged at debug level and treated as "cannot reset".
				try {
					canreset = service.ds.canReset(dRptSetId, drptName, compname, engineKeyword);
				} catch (Exception e) {
					if (JDLog.isAd())
						JDLog.print(e);
				}
				// Both the reset feature and the service check must agree before the item is
				// added.
				if (isFeatureEnabled(sessionId, dRptSetId,
						"feature_Reset") && canreset) {
					subMenu = menu.addMenuItem("reset", menu.getMessageFactory().getMessage(
							"31012335"),
							"resetReport(\"" + DHTMLUtil.escape(dsid) + "\")", "", 1, disabled,
							"", "");
					result = 1;
				}

			}
			return result;
		} else
			return result;
	}

	/**
	 * Build the filter submenu: clear, top N, bottom N, the first values of the
	 * bound column and "filter more".
	 *
	 * @return 1 if the filter submenu was built, otherwise 0
	 */

	private int getFilterShortcutMenu(String sessionId,
									  String dRptSetId, String drptName,
									  JetRptObject target,
									  JRObjectResult jrObj,
									  ShortCutMenu menu, Hashtable Params) {

		int filterOption = 0;
		boolean hasSeparator = false;
		String bindcolumn;

		String dsid = (String) Params.get("dsid");

		DHTMLDataInfo dataInfo = service.getDHTMLDataInfo();

		// Top-N component name from the data info. compname is later replaced by the enclosing
		// section or table name, while compname1 keeps this value for the clear check.
		String compname = dataInfo.getTopNCompName(dsid, sessionId, dRptSetId, drptName);
		String compname1 = compname;
		bindcolumn = null;
		String groupTreeId = "";
		Vector resultlist = new Vector();
		String displaystring = null;
		String valuestring = null;
		boolean disabled = true;
		boolean filter_clear_disable = true;
		boolean canfilterclear = false;
		boolean filter_more_disable = false;
		// result starts at -1 and is overwritten by the value fetch. It must be 0 or more for the
		// values to be listed.
		int result = -1, menulength = 0;
		String[] tmpstrarr = null;

		String displayPattern = null;
		String inputPattern = null;

		DHTMLSession dssion = service.getDHTMLSession(sessionId);
		DHTMLRptSheet dRpt = service.getDHTMLRptSheet(sessionId, dRptSetId,
				drptName);
		Locale loc = null;
		// The browser locale drives the display and input patterns; it stays null without a
		// session.
		if (dssion != null)
			loc = dssion.getBrowserLocale();
		String subRptKey = null;
		if (dsid != null) {
			subRptKey = DToolkit.getSubReportKey(dRpt, dsid);
		}

		// Bit 0 of the shortcut mask gates the whole filter submenu; without it the method returns
		// 0.
		if ((shortcutMenuEnable(sessionId, dRptSetId) & 1) != 0) {
			ShortCutMenu subMenu;
			PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();

			// Reuses the bit set from getFilterOption: 1 clear, 2 top N, 4 bottom N, 8 more.
			filterOption = getFilterOption(Params, "Filter");

			JetRptObject compobj = target;

			// Walks up to the enclosing section, table or report, stopping early at a crosstab.
			// Only sections and tables keep a component name.
			while (!((compobj instanceof JetRptSectionObject)
					|| (compobj instanceof JetRptNewTable) || (compobj instanceof JetRptReport))) {
				compobj = (JetRptObject) compobj.getParent();

				if (compobj instanceof JetRptCTCrossTab)
					break;
			}
			if (!(compobj instanceof JetRptSectionObject) && !(compobj instanceof JetRptNewTable)) {
				compname = null;
			} else {

				boolean foundflag = true;
				if (foundflag == true) {
					compname = compobj.getInstName();
				} else {
					compname = null;
				}
				// DB fields use their mapping name and text fields their bound column. Other
				// targets keep bindcolumn null, which disables filtering.
				if (target instanceof JetRptDBField) {
					bindcolumn = DisplayNames.getMappingName(sessionId, dRptSetId, drptName,
							(DSDBField) jrObj, null);
				}
				if (target instanceof JetRptTextField) {
					bindcolumn = ((JetRptTextField) target).bindColumn.get();
				}
				// The clear entry is enabled only when checkCanFilterClear allows it for the top-N
				// component name.
				canfilterclear = RptToolkit.checkCanFilterClear(service.ds, sessionId,
						dRptSetId, drptName, subRptKey, compname1, bindcolumn);
			}
			// The submenu starts disabled. It becomes enabled only with filter options, a
			// component, a bound column and checkCanFilter's approval; an exception keeps the
			// decision reached so far.
			if (filterOption > 0)
				disabled = false;
			try {
				if (compname == null) {
					disabled = true;
				} else {
					if (!RptToolkit.checkCanFilter(service.ds, sessionId, dRptSetId,
							drptName, subRptKey, compname, bindcolumn)) {
						disabled = true;
					}
				}
				if (bindcolumn == null)
					disabled = true;

			} catch (Exception e) {
				if (JDLog.isError(2))
					JDLog.error(2, e);
			}

			if (filterOption == 0)
				disabled = true;

			// The patterns come from the data info; a schedule failure falls back to empty
			// patterns.
			if (!disabled && compname != null && bindcolumn != null && bindcolumn.length() > 0) {
				try {
					displayPattern = service.getDHTMLDataInfo().getDisplayPattern(
							sessionId, dRptSetId, drptName, subRptKey, compname,
							bindcolumn, false, loc);
					inputPattern = service.getDHTMLDataInfo().getInputPattern(
							sessionId, dRptSetId, drptName, subRptKey, compname,
							bindcolumn, false, loc);
				} catch (JRScheduleException e) {
					if (JDLog.isError(2))
						JDLog.error(2, e);
					displayPattern = "";
					inputPattern = "";
				}

				// Fetches {display, real} value pairs into resultlist, passing 0 and 11. When more
				// than ten come back, filter more is enabled below.
				result = ((DHTMLDataInfoImpl) service.getDHTMLDataInfo()).getComponentDisplayAndRealValues(
						sessionId, dRptSetId, drptName, subRptKey, compname,
						bindcolumn, 0, 11, resultlist, displayPattern, loc, true);

			}

			// No values means no filter submenu. This includes the case where the fetch was
			// skipped because filtering is disabled; an error code is logged.
			if (resultlist.size() == 0) {

				if (JDLog.isError(5))
					JDLog.error(5, 30940012);
				return 0;
			}
			if (resultlist.size() > 0) {
				tmpstrarr = (String[]) resultlist.get(0);
			}
			subMenu = null;
			// The submenu is added only when enabled and the Filter feature is on. result is reset
			// to 0 so the value loop runs.
			if (!disabled && isFeatureEnabled(sessionId,
					dRptSetId, "feature_Filter")) {

				subMenu = menu.addMenuItem("filter", msgFactory.getMessage("31012310"),
						"", "", 0, disabled, "", getDHTMLSkinImagePath(
						sessionId, dRptSetId)
						+ "filter.gif");
				result = 0;
			}
			// A disabled filter never shows an empty submenu; the method simply returns 0.
			if (subMenu == null)
				return 0;

			if (canfilterclear)
				filter_clear_disable = false;
			String escape_compname = DHTMLUtil.escape(compname);
			String escape_bindcolumn = DHTMLUtil.escape(bindcolumn);
			String escape_dsid = DHTMLUtil.escape(dsid);
			// Each option bit adds one entry: 1 clear, 2 top N, 4 bottom N. A separator follows if
			// any of them was added.
			if ((filterOption & 1) != 0) {

				subMenu.addMenuItem("filterclear", msgFactory
								.getMessage("31012300"),
						"filter_clear(\"" + escape_dsid + "\",\"" + escape_bindcolumn
								+ "\", \"" + escape_compname + "\")", msgFactory
								.getMessage("31012300"), 1,
						filter_clear_disable);
				hasSeparator = true;
			}

			if ((filterOption & 2) != 0) {
				subMenu.addMenuItem("filtertopn", msgFactory
								.getMessage("31012303"),
						"filter_topN(\"" + escape_dsid + "\", \"topN\", \""
								+ escape_compname + "\", \""
								+ escape_bindcolumn + "\" )", msgFactory
								.getMessage("31012307"), 1, false);
				hasSeparator = true;
			}

			if ((filterOption & 4) != 0) {

				subMenu.addMenuItem("filterbottomn", msgFactory
								.getMessage("31012304"),
						"filter_topN(\"" + escape_dsid + "\", \"bottomN\", \""
								+ escape_compname + "\", \""
								+ escape_bindcolumn + "\" )", msgFactory
								.getMessage("31012308"), 1, false);
				hasSeparator = true;
			}

			if (hasSeparator)
				subMenu.addMenuItem("", "", "", "", 3);
			// At most ten values are listed. Filter more is enabled only when more than ten came
			// back.
			if (resultlist.size() <= 10) {
				filter_more_disable = true;
				menulength = resultlist.size();
			} else {
				filter_more_disable = false;
				menulength = 10;
			}
			if (result >= 0) {
				String[] resultstrarr = null;
				for (int i = 0; i < menulength; i++) {
					resultstrarr = (String[]) resultlist.get(i);
					displaystring = resultstrarr[0];
					valuestring = resultstrarr[1];

					// Rows whose display or real value is null or the literal NULL are skipped.
					if (displaystring != null && !displaystring.equals("NULL")) {
						if (valuestring != null
								&& !valuestring.equals("NULL")) {

							// Line breaks in the display text become spaces, so each value stays
							// on one menu line.
							displaystring = displaystring.replaceAll("\\r\\n", " ");
							displaystring = displaystring.replaceAll("\\n", " ");
							displaystring = displaystring.replaceAll("\\r", " ");

							// The real value is escaped once and used both inside the script
							// argument and as the item's fourth argument.
							valuestring = DHTMLUtil.escape(valuestring);
							subMenu.addMenuItem(
									"value" + String.valueOf(i),
									DHTMLUtil.toHtmlString(displaystring),
									"filter_by_value(\"" + escape_dsid
											+ "\",\"" + escape_compname + "\",\""
											+ escape_bindcolumn
											+ "\",\"" + valuestring
											+ "\")", valuestring, 1);
						}
					}
				}
				if ((filterOption & 8) != 0) {
					// valuestring here holds the real value of the last row read. Filter more is
					// skipped when that row was the literal NULL.
					if (!valuestring.equals("NULL")) {
						subMenu.addMenuItem("", "", "", "", 3);

						String[][] typearr = null;
						String typestr = "UNKNOWN";
						// Finds the bound column's type among the component's filter columns,
						// matching on index 1 and reading index 2. A failed lookup disables filter
						// more and keeps UNKNOWN.
						try {
							typearr = service.getDHTMLDataInfo().getFilterColumns(sessionId,
									dRptSetId, drptName, subRptKey, compname, false);
						} catch (Exception e) {
							filter_more_disable = true;
						}
						for (int i = 0; !filter_more_disable && i < typearr.length; i++) {

							if (bindcolumn != null && typearr[i][1] != null && bindcolumn.trim().equals(
									typearr[i][1].trim())) {
								typestr = typearr[i][2];
								break;
							}
						}

						// Patterns are URL-encoded before being placed in the quoted arguments; a
						// null pattern becomes an empty string.
						subMenu.addMenuItem("filtermore", msgFactory
								.getMessage("31012305"),
								"filter_more(\""
										+ escape_dsid
										+ "\","
										+ "\""
										+ escape_bindcolumn
										+ "\","
										+ "\""
										+ escape_compname
										+ "\","
										+ "\""
										+ typestr
										+ "\","
										+ "\""
										+ URLEncoder.encode(displayPattern == null ? ""
										: displayPattern)
										+ "\",\""
										+ URLEncoder.encode(inputPattern == null ? ""
										: inputPattern) + "\")",
								msgFactory.getMessage("31012309"),
								1, filter_more_disable);

					}
				}
			}
			// Returns 1 whenever the submenu was added, whichever entries it ended up holding.
			result = 1;
		} else {
			result = 0;
		}
		return result;
	}

	/**
	 * involved methods: 1.canDoBCFilter 2.getBCFilterShortcutMenu target class:
	 * JetRptSectionObject,JetRptNewTable,JetRptCTCrossTab,JetRptChartPlatform
	 */
	private int getBCFilterShortcutMenu(String sessionId, String rptSetId, String rptName, JetRptObject target,
									JRObjectResult jrObj, ShortCutMenu menu, Hashtable params)
			throws JRScheduleException {
		int length = 0;
		boolean showBCFilter = isFeatureEnabled(sessionId, rptSetId, "feature_BusinessFilter");
		showBCFilter = true;
		if (target != null && showBCFilter) {
			// Only crosstabs, tables, sections and charts get the business filter item.
			if (target instanceof JetRptCTCrossTab || target instanceof JetRptNewTable
					|| target instanceof JetRptSectionObject || target instanceof JetRptChartPlatform) {
				String compName = target.getInstName();
				DHTMLRptSheet rptSheet = service.getDHTMLRptSheet(sessionId, rptSetId, rptName);
				String engineKeyword = DToolkit.getSubReportKey(rptSheet, jrObj);
				// The engine keyword identifies the sub-report of the clicked result for the
				// design service.
				boolean canBCFilter = canDoBCFilter(rptSheet, compName, engineKeyword);
				StringBuffer action = new StringBuffer();
				// The action is built only when the component is based on business logic.
				// Otherwise the item is added with an empty action and !canBCFilter as its
				// disabled flag.
				if (canBCFilter) {
					String bcName = service.ds.getRCNameForComp(rptSetId, rptName, compName, engineKeyword);

					// Passes the business view name, the escaped dsid, the engine key and the
					// component name to showBcFilter.
					action.append("showBcFilter(\"").append(bcName).append("\",\"").append(
							DHTMLUtil.escape((String) params.get("dsid"))).append("\",\"").append(engineKeyword).
							append("\",\"").append(compName).append("\",true,\"\",\"false\");");
				}
				menu.addMenuItem("menu_bcFilter", menu.getMessageFactory().getMessage("31012212"),
						action.toString(), "", 1, !canBCFilter, "", getDHTMLSkinImagePath(sessionId, rptSetId) +
						"bcfilter.gif");
				length++;
			}
		}

		return length;
	}

	private boolean canDoBCFilter(DHTMLRptSheet rptSheet, String compName, String engineKeyword) {
		// True only when the design service says the component is based on business logic; a
		// schedule error counts as false.
		boolean enable = false;
		try {
			boolean isBaseBC = service.ds.isBaseOnBusinessLogic(rptSheet.getRptSetId(),
					rptSheet.getRptId(), engineKeyword, compName);

			enable = isBaseBC;
		} catch (JRScheduleException e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}
		}
		return enable;
	}

	private int getGroupSortMenu(String sessionId, String dRptSetId, JetRptObject target,
								 JetRptGroupPanel group,
								 ShortCutMenu menu, int sortStatus) {
		// As in getDetailSortMenu, only a text field without a bound column disables the sort
		// submenu.
		boolean disabled = false;
		if (target instanceof JetRptTextField) {
			Object p = ((JetRptTextField) target).getPropertyByName("BindColumn").getObject();

			if ((p == null) || p.equals("")) {

				disabled = true;
			}
		}

		return getSortMenu(sessionId, dRptSetId, disabled, menu, sortStatus);
	}

	/*
	 * add the link-to and detail items when the target has a link or a detail
	 * report; returns the number of items added
	 */
	private int getLinkActionShortcutMenu(String sessionId,
										  String dRptSetId, String drptName,
										  JRObjectResult target,
										  ShortCutMenu menu) {
		int len = 0;
		// Bit 0x4000 gates link to. The item also needs its visibility and an actual link on the
		// result.
		if ((shortcutMenuEnable(sessionId, dRptSetId) & 0x4000) != 0) {
			if (isContextMenuItemVisible(sessionId, dRptSetId, "contextment_linkreport")
					&& RptToolkit.hasLink(target)) {
				boolean linkRpt = false;
				JetLink link = null;
				// Pictures and fields keep the link on their templates.
				if (target instanceof DSPicture)
					link = ((JetRptPicture) target.getTemplate()).getLinkProperty();
				else if (target instanceof DSField)
					link = ((JetRptField) target.getTemplate()).getLinkProperty();

				if (target instanceof DSPicture)
					linkRpt = link.linkReport();
				else if (target instanceof DSField) {
					linkRpt = link.linkReport();
					// For fields, a link that points back to the same report is not offered.
					if (linkRpt) {
						DHTMLRptSet rptSet = service.getDHTMLRptSet(sessionId, dRptSetId);
						linkRpt = !RptToolkit.isLinkSelf(rptSet, link, drptName);
					}
				}
				if (linkRpt) {
					menu.addMenuItem("linkto", menu.getMessageFactory().getMessage("31012320"),
							"linkTo(this);", "", 1);
					len++;
				}
			}
		}

		// Bit 0x8000 gates detail. Its action passes the template's sameEnc flag as a script
		// boolean.
		if ((shortcutMenuEnable(sessionId, dRptSetId) & 0x8000) != 0) {
			if (isContextMenuItemVisible(sessionId, dRptSetId, "contextment_detailreport")
					&& RptToolkit.hasDetail(target)) {
				boolean sameEncode = false;
				if (target instanceof DSPicture)
					sameEncode = ((JetRptPicture) target.getTemplate()).sameEnc.get();
				else if (target instanceof DSField)
					sameEncode = ((JetRptField) target.getTemplate()).sameEnc.get();

				menu.addMenuItem("detail", menu.getMessageFactory().getMessage("31012321"),
						"detailTo(this," + sameEncode + ");", "", 1);
				len++;
			}
		}

		return len;
	}

	private int getPropertyReportShortcutMenu(
			String sessionId, String dRptSetId, String dRptName, ShortCutMenu menu) {
		// Report properties need adhoc mode and bit 0x2000 of the mask; the item itself is added
		// only for advanced users.
		if (!isAdhoc(sessionId, dRptSetId)) {
			return 0;
		} else if ((shortcutMenuEnable(sessionId, dRptSetId) & 0x2000) == 0) {
			return 0;
		} else {
			JetRptObject report = service.getDHTMLRptSheet(sessionId, dRptSetId, dRptName).getReportPanel();
			boolean isadvancedUser = isAdvanceUser(sessionId, dRptSetId);

			if (isadvancedUser) {
				// Disabled when the sheet has no report panel.
				menu.addMenuItem("reportproperty",
						menu.getMessageFactory().getMessage("31012324"),
						"openDlg(\"dialogjsp/reportproperty.jsp\",false, \"\", 590, 390,\"&dsid=REPORT_PANEL&\");", "", 1, report == null);
			}
			return 1;
		}
	}
	
    private int getPropertyShortcutMenu(String sessionId, String dRptSetId,
			String drptName, JetRptObject target, String dsid, ShortCutMenu menu) {
		// Object properties need adhoc mode and bit 0x2000, like the report properties above.
		if (isAdhoc(sessionId, dRptSetId) == false)
			return 0;
		if ((shortcutMenuEnable(sessionId, dRptSetId) & 0x2000) == 0)
			return 0;
		String jspName = "";
		int typestr = -1;
		String titlestr = "";
		boolean isGroupName = false;
		// Picks the dialog and type code by field class: text 0x0c, DB 0x0b, system 0x0d,
		// parameter 0x0e. Pictures use the image dialog and keep type -1.
		if (target instanceof JetRptTextField) {
			jspName += "dialogjsp/fieldproperty.jsp";
			typestr = 0x0c;
			titlestr = "Label Properties";
		} else if (target instanceof JetRptDBField) {
			jspName += "dialogjsp/fieldproperty.jsp";
			typestr = 0x0b;
			titlestr = "Data Field Properties";			
		} else if (target instanceof JetRptSystemField) {
			jspName += "dialogjsp/fieldproperty.jsp";
			typestr = 0x0d;
			titlestr = "Special Field Properties";
			// A system field of field type 9 is sent as a group name, which can also add col_type
			// for a table cell.
			isGroupName = ((JetRptSystemField) target).getFieldType() == 9;
		} else if (target instanceof JetRptPicture){
			jspName += "dialogjsp/imageproperty.jsp";
		} else if (target instanceof JetRptParameterField) {
			jspName += "dialogjsp/fieldproperty.jsp";
			typestr = 0x0e;
			titlestr = "Parameter Field Properties";
		}
		boolean isadvancedUser = isAdvanceUser(sessionId,dRptSetId);
		boolean available = false;		
		int rendertype = -1;
		String rendertypestr = "";
		// Field classes always reach the dialog. rendertype=N is added for render types 0 to 14
		// and left empty for any other value.
		if(typestr == 0x0c || typestr == 0x0b || typestr == 0x0d || typestr == 0x0e) {
			available = false;
			rendertype = ((JetRptField) target).getJetRptMode().getCurrentRender().getRenderType();
			switch (rendertype) {
				case 0:
					rendertypestr +=("rendertype="+String.valueOf(0));					
					break;
				case 1:
					rendertypestr +=("rendertype="+String.valueOf(1));					
					break;
				case 2:
					rendertypestr +=("rendertype="+String.valueOf(2));					
					break;
				case 3:
					rendertypestr +=("rendertype="+String.valueOf(3));					
					break;
				case 4:
					rendertypestr +=("rendertype="+String.valueOf(4));					
					break;
				case 5:
					rendertypestr +=("rendertype="+String.valueOf(5));					
					break;
				case 6:
					rendertypestr +=("rendertype="+String.valueOf(6));					
					break;
				case 7:
					rendertypestr +=("rendertype="+String.valueOf(7));					
					break;
				case 8:
					rendertypestr +=("rendertype="+String.valueOf(8));					
					break;
				case 9:
					rendertypestr +=("rendertype="+String.valueOf(9));					
					break;
				case 10:
					rendertypestr +=("rendertype="+String.valueOf(10));					
					break;
				case 11:
					rendertypestr +=("rendertype="+String.valueOf(11));					
					break;
				case 12:
					rendertypestr +=("rendertype="+String.valueOf(12));					
					break;
				case 13:
					rendertypestr +=("rendertype="+String.valueOf(13));					
					break;
				case 14:
					rendertypestr +=("rendertype="+String.valueOf(14));					
					break;
				default:
					break;
			}
		}else{
			// For pictures, available is the opposite of advanced-user status, so only advanced
			// users get the item.
			available = !isadvancedUser;
		}
		// Classes without a type code, other than pictures, never get an item, because available
		// is forced true here.
		if (typestr == -1 && !(target instanceof JetRptPicture)) {
			available = true;
		}
		if (available == false) {
			// The picture dialog is 385 pixels high, all others 405.
			int dialogHeigth = 405;     
			if (target instanceof JetRptPicture) {
				dialogHeigth = 385;
			}
			// in_table tells the dialog whether the target sits in a table. col_type is added only
			// for group-name fields inside a table cell.
			JetRptObject obj = RptToolkit.getCrosstabLevelComponentBySubObject(target, new String[]{"NewTable"});
			String isInTable =  obj == null ? "in_table=false" : "in_table=true";
			String isGroupNameStr = isGroupName ? "&is_groupname=true" : "&is_groupname=false";
			String col_type = "";
			if(obj != null && isGroupName){
				JetRptTableCell cell =  NewTableTools.getTableCellByChild(target, 3);
				if(cell != null){
					String selectColumnType = NewTableTools.getSelectColumnType(cell);
					col_type = "&col_type="+selectColumnType;
				}
			}
			// For a DB field outside a table with render type 0, the action is
			// openDlg("dialogjsp/fieldproperty.jsp",false, "", 620, 405,"&type=11&title=Data Field
			// Properties&dsid=<dsid>&rendertype=0&in_table=false&is_groupname=false"); 0x0b prints
			// as 11.
			menu.addMenuItem(
					"property",
					menu.getMessageFactory().getMessage("31012322"),
					"openDlg(\"" + jspName + "\"," + false + ", \"\", 620, "
							+ dialogHeigth + ",\"&type=" + typestr + "&"
							+ "title=" + titlestr + "&" + "dsid=" + dsid + "&"
							+ rendertypestr+"&"+isInTable+isGroupNameStr+col_type + "\");", "", 1, available);
			return 1;
		} else {
			return 0;
		}
	}

    /** 
     * Adds the search item to the shortcut menu.
     * @return 1 if the item was added, otherwise 0
     */
    public int getSearchShortcutMenu(String sessionId, String dRptSetId, String drptName, JetRptObject target, ShortCutMenu menu, String dsId) {
        // Bit 0x40000 gates search. The same bit gates conditional format in
        // getConditionFormatMenu.
        if ((shortcutMenuEnable(sessionId, dRptSetId) & 0x40000) == 0)
            return 0;
    	// Resolves the clicked result through the session, the report set and the sheet, in that
    	// order.
    	DHTMLSession dSsion = this.service.getDHTMLSession(sessionId);
    	DHTMLRptSet dRptSet = dSsion.getDHTMLRptSet(dRptSetId);
    	DHTMLRptSheet dRpt = dRptSet.getDHTMLRptSheet(drptName);
    	JRObjectResult dsObj = dRpt.getRstObj(dsId);
    	boolean canSearch = false;
    	// Fields and paragraph texts can seed the search with their id, except DB fields holding a
    	// non-null BLOB value.
    	if (dsObj instanceof DSField || dsObj instanceof DSParagraphText) {
            canSearch = true;
    		if (dsObj instanceof DSDBField) {
        		DbValue value = ((DSDBField)dsObj).getValue();
        		if (value != null && !value.isNull() 
        				&& value.getColDesc().getSqlType() == Types.BLOB)
        			canSearch = false;
        	} else if (dsObj instanceof DSNavigateButton) {
                canSearch = false;
            }
    	}
		// The item is always added. For a result that cannot seed the search, openSearch receives
		// an empty id.
		menu.addMenuItem("search", menu.getMessageFactory()
				.getMessage("31012326"),
				"openSearch(true,\"" + (canSearch ? dsId : "") + "\")", "", 1, false, "",
				getDHTMLSkinImagePath(sessionId, dRptSetId) + "finddbfield.gif");
        return 1;
    }
	
    @Override
    public Menu getMainMenu(Hashtable params) {
        // Start time for the optional trace line at the end.
        long starttime = System.currentTimeMillis();
        Menu mainMenu = null;
        String sessionId = (String) params.get("sessionid");
        String rptSetId = (String) params.get("rptsetid");
        String rptName = (String) params.get("rptname");
        // Without all three ids, no menu is built and null is returned.
        if (sessionId != null && rptSetId != null && rptName != null) {
            String imgPath = getDHTMLSkinImagePath(sessionId, rptSetId);
            DHTMLRptSheet rptSheet = service.getDHTMLRptSheet(sessionId,
                rptSetId, rptName);
            // The root menu takes the UI language, and its message factory labels every submenu
            // below.
            mainMenu = new Menu(getUILanguage(sessionId, rptSetId));
            PropertyMessageResourcesFactory msgFactory = mainMenu.getMessageFactory();
            // The top item is a heading: a bold label plus the menu_more image from the skin path.
            // The quotes are pre-escaped for embedding in script.
            Menu topMenu = new Menu("menu_top", "<strong>"
                    + msgFactory.getMessage("31012915") + "</strong> "
                    + "<img src=\\\"" + imgPath + "menu_more.gif \\\" />", "",
                    "", "", 0, true, false);
            mainMenu.addMenuItem(topMenu);
            // Any failure while building submenus is logged, and the menu built so far is
            // returned.
            try {
            	// File menu
            	Menu menuFile = getMenuFile(msgFactory, rptSheet, imgPath);
            	topMenu.addMenuItem(menuFile);

            	// Edit menu
            	boolean showUndoRedo = isFeatureEnabled(sessionId, rptSetId, "feature_UndoRedo");
            	boolean showSearch = isFeatureEnabled(sessionId, rptSetId, "feature_Search");
            	// Edit appears when at least one of its two features is on.
            	if (showUndoRedo || showSearch) {
                    Menu menuEdit = getMenuEdit(msgFactory, rptSheet, imgPath);
                    topMenu.addMenuItem(menuEdit);
            	}

                // View menu
                Menu menuView = getMenuView(msgFactory, rptSheet, imgPath);
                topMenu.addMenuItem(menuView);

                // Insert menu
                if (ReportEnv.isWebAdHoc() && isFeatureEnabled(sessionId, rptSetId, "feature_insertorremove")) {
                    Menu menuInsert = getMenuInsert(msgFactory, rptSheet, imgPath);
                    topMenu.addMenuItem(menuInsert);
                }

                // Report menu
                Menu menuReport = getMenuReport(msgFactory, rptSheet, imgPath);
                // getMenuReport returns null when none of its features is on.
                if (menuReport != null) {
                    topMenu.addMenuItem(menuReport);
                }

                // Help menu
                Menu menuHelp = getMenuHelp(msgFactory, imgPath, sessionId, rptSetId, rptName);
                topMenu.addMenuItem(menuHelp);

            } catch (Exception e) {
                if (JDLog.isError(2))
                    JDLog.error(2, e);
            }
        }
        // Logs how long the build took, at trace level 4 only.
        if (JDLog.isTrace(4)) {
            long endtime = System.currentTimeMillis();
            StringBuffer buf = new StringBuffer();
            buf.append("[DHTML--TIMEELAPSE--getMainMenu()]")
                    .append(" RptSetID=").append(rptSetId).append(",cost=")
                    .append(endtime - starttime).append("ms").append(
                            ",RptName=").append(rptName);
            JDLog.trace(4, buf.toString());
        }
        return mainMenu;
    }

    private Menu getMenuFile(PropertyMessageResourcesFactory msgFactory,
            DHTMLRptSheet rptSheet, String imgPath) {
        String sessionId = rptSheet.getSessionId();
        String rptSetId = rptSheet.getRptSetId();
        String rptName = rptSheet.getRptId();
        // The report set's file name decides whether a new report set may be created: .clx files
        // block it.
        String rptSetName = service.ds.getReportSetById(rptSetId).getFullFileName();
        boolean isClx = rptSetName!=null && rptSetName.endsWith(".clx");
        boolean showNew = isFeatureEnabled(sessionId, rptSetId, "feature_New");
        boolean showOpen = isFeatureEnabled(sessionId, rptSetId, "feature_Open");
        boolean showSave = isFeatureEnabled(sessionId, rptSetId, "feature_Save");
        boolean showSaveAs = isFeatureEnabled(sessionId, rptSetId, "feature_SaveAs");
        boolean showSaveResult = isFeatureEnabled(sessionId, rptSetId, "feature_SaveResult");
        boolean showPageSetup = isFeatureEnabled(sessionId, rptSetId, "feature_PageSetup");
        boolean showPrint = isFeatureEnabled(sessionId, rptSetId, "feature_Print");
        // Keys 16 to 22 are checked by isComponentEnable. featureMap ties them to New, Open, Save,
        // SaveAs, SaveResult, PageSetup and Print.
        boolean canNew = isComponentEnable(sessionId, rptSetId, rptName, 16);
        boolean canNewRptset = canNew && !isClx;
        boolean canSave = isComponentEnable(sessionId, rptSetId, rptName, 18);
        boolean canSaveAs = isComponentEnable(sessionId, rptSetId, rptName, 19);
        boolean canOpen = isComponentEnable(sessionId, rptSetId, rptName, 17);
        boolean canSaveResult = isComponentEnable(sessionId, rptSetId, rptName, 20);
        boolean canShowPageSetup = isComponentEnable(sessionId, rptSetId, rptName, 21);
        boolean canPrint = isComponentEnable(sessionId, rptSetId, rptName, 22);
        boolean isNew = service.isNewReportSet(sessionId, rptSetId);
        String closeRptAction;
        String[] allRptNames = service.getOpenedRptNames(rptSetId);
        // Detail-mode sheets, master-linked sheets, and sheets with other reports still open close
        // only themselves. The last sheet calls closeLastRptSheet with the new, saved and
        // designer-view flags as strings.
        if (rptSheet.isGoToDetailMode() || rptSheet.hasMaster()) {
            // close current report (the report is opened by goto, in details mode)
            closeRptAction = "closeCurrRptSheet()";
        } else if (allRptNames == null || allRptNames.length <= 1) {
            // Last report?
            closeRptAction = "closeLastRptSheet('" + isNew + "','"
                    + service.isSaved(sessionId, rptSetId) + "','"
                    + service.isDesignerViewMode(sessionId, rptSetId) + "')";
        } else {
            closeRptAction = "closeCurrRptSheet()";
        }
        Menu menu = new Menu("menu_file", msgFactory
                .getMessage("31012100"),
                "", "", "", 0, true, false);
        if (showNew) {
            menu.addMenuItem("menu_file_new", msgFactory
                    .getMessage("31012101"),
                    "", "createRptSet(this,false);", imgPath + "new.gif", 1,
                    canNew);
            menu.addMenuItem("menu_file_newSet", msgFactory
                    .getMessage("31012110"),
                    "", "createRptSet(this,true);", imgPath + "new.gif", 1,
                    canNewRptset);
        }
        if (showOpen) {
            menu.addMenuItem(
                    "menu_file_openReportSet",
                    msgFactory
                            .getMessage("31012102"),
                    "",
                    "openDlg('openrptdlg.jsp',1,window,580,350);",
                    imgPath + "open.gif", 1, canOpen);
        }
        menu.addSplitLine();
        // Rename is passed !isGoToDetailMode, so detail-mode sheets get it switched off.
        menu.addMenuItem("menu_file_renameReport",
                msgFactory.getMessage("31012111"), "",
                "OpenRenameCurrRptSheetDlg()", 1, !rptSheet.isGoToDetailMode());
        menu.addMenuItem("menu_file_closeReport",
                msgFactory.getMessage("31012103"), "",
                closeRptAction, 1, true);
        // Delete needs more than one active sheet. In on-demand mode the total page count must
        // also be known, that is, not -1.
        boolean isDelEnabled = rptSheet.getRptSet().getActiveRptSheetNumber() > 1 && (!rptSheet.isOnDemandMode() || rptSheet.getTotalPageNum() != -1);
        menu.addMenuItem("menu_file_deleteReport",
                msgFactory.getMessage("31012112"), "",
                "deleteCurrRptSheet()", 1, isDelEnabled);
        menu.addSplitLine();
        boolean enableLinkCatalogMode = rptSheet.getDHTMLSession().enableLinkCatalogMode();
        if (showSave) {
            boolean isFirstOpen = service.isReportSetFirstOpen(sessionId,
                    rptSetId);
            String onClickStr = "save(this);";
            // A new report set on its first open gets save as instead of save, with notClose and
            // the link-catalog flag.
            if (isNew && isFirstOpen) {
                onClickStr = "saveAsDlg('isNew', 'notClose', " + enableLinkCatalogMode + ");";
            }
            menu.addMenuItem("menu_file_save",
                    msgFactory.getMessage("31012104"), "",
                    onClickStr, imgPath + "save.gif", 1, canSave);
        }
        if (showSaveAs) {
            String actionStr = "saveAsDlg(null, null, " + enableLinkCatalogMode + ");";
            menu.addMenuItem("menu_file_saveAs",
                    msgFactory.getMessage("31012105"), "",
                    actionStr, imgPath + "saveas.gif", 1, canSaveAs);
        }
        if (showSaveResult) {
            menu.addMenuItem("menu_file_saveTo",
                    msgFactory.getMessage("31012106"), "",
                    "saveResultDlg();", imgPath + "export.gif", 1,
                    canSaveResult);
        }
        // A separator follows the save group only when at least one save entry exists.
        if (showSave || showSaveAs || showSaveResult) {
            menu.addSplitLine();
        }
        if (showPageSetup) {
            menu
                    .addMenuItem(
                            "menu_file_pageSetup",
                            msgFactory
                                    .getMessage("31012107"),
                            "",
                            "openPageSetupDlg('dialogjsp/pageproperty.jsp',false,'','&dsid=REPORT_PAGE_PANEL&');",
                            imgPath + "pagesetup.gif", 1, canShowPageSetup);
        }
        if (showPrint) {
            menu.addMenuItem(
                    "menu_file_print",
                    msgFactory
                            .getMessage("31012108"),
                    "", "printDlg();", imgPath + "print.gif", 1, canPrint);
        }
        if (showPageSetup || showPrint) {
            menu.addSplitLine();
        }
        // Exit is always present and enabled.
        menu.addMenuItem("menu_file_exit",
                msgFactory.getMessage("31012109"),
                "", "closeWindow(false, false, false);", imgPath + "exit.gif", 1, true);
        return menu;
    }

    private Menu getMenuEdit(PropertyMessageResourcesFactory msgFactory,
            DHTMLRptSheet rptSheet, String imgPath) {
        String sessionId = rptSheet.getSessionId();
        String rptSetId = rptSheet.getRptSetId();
        String rptName = rptSheet.getRptId();
        boolean showUndoRedo = isFeatureEnabled(sessionId, rptSetId, "feature_UndoRedo");
        boolean showSearch = isFeatureEnabled(sessionId, rptSetId, "feature_Search");
        // Undo and redo use keys 7 and 8, search key 9. The separator appears only when both
        // groups are shown.
        boolean canUndo = isComponentEnable(sessionId, rptSetId, rptName, 7);
        boolean canRedo = isComponentEnable(sessionId, rptSetId, rptName, 8);
        boolean canSearch = isComponentEnable(sessionId, rptSetId, rptName, 9);
        Menu menu = new Menu("menu_edit", msgFactory
                .getMessage("31012121"),
                "", "", "", 0, true, false);
        if (showUndoRedo) {
	        menu.addMenuItem(
	                "menu_edit_undo",
	                msgFactory.getMessage("31012122"),
	                "", "undoAction(this);", imgPath + "undo.gif", 1, canUndo);
	        menu.addMenuItem(
	                "menu_edit_redo",
	                msgFactory.getMessage("31012123"),
	                "", "redoAction(this);", imgPath + "redo.gif", 1, canRedo);
        }
        if (showUndoRedo && showSearch) {
        	menu.addSplitLine();
        }
        if (showSearch) {
	        menu.addMenuItem("menu_edit_search", msgFactory
	                .getMessage("31012124"),
	                "", "openSearch(false,null);", imgPath + "finddbfield.gif", 1,
	                canSearch);
        }
        return menu;
    }
    
    private Menu getMenuView(PropertyMessageResourcesFactory msgFactory,
            DHTMLRptSheet rptSheet, String imgPath) {
        String sessionId = rptSheet.getSessionId();
        String rptSetId = rptSheet.getRptSetId();
        String rptName = rptSheet.getRptId();
        // Keys used below: 32 preview, 10 refresh, 11 toolbox, 13 resource view, 12 TOC and 1
        // zoom, matching their featureMap flags.
        boolean showPreview = isFeatureEnabled(sessionId, rptSetId, "feature_preview");
        boolean showToolBar = isFeatureEnabled(sessionId, rptSetId, "feature_ToolBar");
        boolean showUserInfoBar = isFeatureEnabled(sessionId, rptSetId, "feature_UserInfoBar");
        boolean showToolBox = isFeatureEnabled(sessionId, rptSetId, "feature_Toolbox");
        boolean showDSOTree = isFeatureEnabled(sessionId, rptSetId, "feature_DSOTree");
        boolean showTOCTree = isFeatureEnabled(sessionId, rptSetId, "feature_TOCTree");
        boolean showTurnTo = isFeatureEnabled(sessionId, rptSetId, "feature_Navigation");
        boolean showRefresh = isFeatureEnabled(sessionId, rptSetId, "feature_Refresh");
        boolean showZoom = isFeatureEnabled(sessionId, rptSetId, "feature_Zoom");
		boolean showGrid = isFeatureEnabled(sessionId, rptSetId, "feature_grid");
        boolean canPreview = isComponentEnable(sessionId, rptSetId, rptName, 32);
        boolean canRefresh = isComponentEnable(sessionId, rptSetId, rptName, 10);
        Menu menu = new Menu("menu_view", msgFactory
                .getMessage("31012141"),
                "", "", "", 0, true, false);
        if (showToolBar) {
            menu.addMenuItem(getSubMenuToolbar(msgFactory, rptSheet));
        }
        if (showUserInfoBar) {
            boolean checkUserInfoBar = isComponentVisible(sessionId, rptSetId, "component_UserInfoBar ");
            menu.addMenuItem("menu_view_userInfoBar",
                    msgFactory.getMessage("31012143"),
                    "", "showUserInfoBar();", 2, true, checkUserInfoBar);
        }
        if (showToolBar || showUserInfoBar) {
            menu.addSplitLine();
        }
        if (showToolBox) {
        	// The toolbox toggle is checked only when it is both enabled and visible.
        	boolean canToolBox = isComponentEnable(sessionId, rptSetId, rptName,11);
            boolean checkToolBox = isComponentVisible(sessionId, rptSetId, "component_Toolbox");
            menu.addMenuItem("menu_view_toolBox",msgFactory.getMessage("31012144"),
                    "", "controlLeftPanel('toolbox');", 2, canToolBox, checkToolBox&canToolBox);
        }
        if (showDSOTree) {
            boolean canDSOTree = isComponentEnable(sessionId, rptSetId, rptName, 13); 
            boolean checkDSOTree = isComponentVisible(sessionId, rptSetId, "component_DSOTree");
            menu.addMenuItem("menu_view_resourceView",msgFactory.getMessage("31012145"),
                    "", "controlLeftPanel('dso');", 2, canDSOTree, checkDSOTree&canDSOTree);
        }
        
        if (showTOCTree) {
        	boolean canTOCTree = isComponentEnable(sessionId, rptSetId, rptName,12); 
            boolean checkTOCTree = isComponentVisible(sessionId, rptSetId, "component_TOCTree");
            // The TOC check mark follows visibility alone, unlike toolbox and resource view.
            menu.addMenuItem("menu_view_tocBrowser",msgFactory.getMessage("31012146"),
                    "", "controlLeftPanel('toc');", 2, canTOCTree, checkTOCTree);
        }
        if (showToolBox || showDSOTree || showTOCTree) {
            menu.addSplitLine();
        }
        if (showPreview) {
            // Editing marks are shown checked when preview_mode is not visible.
            boolean checkPreview = isComponentVisible(sessionId, rptSetId, "preview_mode");
            menu.addMenuItem("menu_view_editingMarks",
                    msgFactory.getMessage("31012156"),
                    "", "controlPriview();", 2, canPreview, !checkPreview);
        }
        if (showPreview) {
            menu.addSplitLine();
        }
        if (showTurnTo) {
            menu.addMenuItem(getSubMenuGoTo(msgFactory, rptSheet, imgPath));
        }
        if (showRefresh) { 
        	menu.addMenuItem("menu_view_refresh",msgFactory.getMessage("31012148"),
        			"", "refreshAllDataSet();", imgPath + "refresh.gif", 1, canRefresh);
        }
        if (showZoom) { // zoom
            boolean canZoom = isComponentEnable(sessionId, rptSetId, rptName,1);
            menu.addMenuItem("menu_view_zoom",
                    msgFactory.getMessage("31012155"),
                    "", "openDlg('zoom.jsp', false, null, 350, 130)",1, canZoom);
        }
        if (showTurnTo || showRefresh || showZoom) { 
            menu.addSplitLine();
        }
        menu.addMenuItem("menu_view_options",msgFactory
                .getMessage("31012149"),
                "", "openDlg('option.jsp',false,window,560,370);", 1, true);
		// isNoFrame always returns true, so the grid toggles depend only on the grid feature.
		if (showGrid) {
        	if(isNoFrame(sessionId, rptSetId)){
                menu.addSplitLine();
                boolean checkShowGrids = rptSheet.getRptSet().isShowGrids();
                boolean checkSnapToGrids = rptSheet.getRptSet().isSnapGrids();
				menu.addMenuItem("menu_view_showGrids",
					msgFactory.getMessage("31012157"), "",
					"controlShowGrids()", 2, true, checkShowGrids);
				menu.addMenuItem("menu_view_snapToGrids",
					msgFactory.getMessage("31012158"), "",
					"controlSnapGrids()", 2, true, checkSnapToGrids);
        	}
		}
        return menu;
    }

	private Menu getSubMenuToolbar(PropertyMessageResourcesFactory msgFactory, DHTMLRptSheet rptSheet) {
		// Each row is {toolbar name, "true" or "false"}, the latter saying whether the sheet uses
		// that toolbar.
		String[][] toolbarInfo = getToolbarInfo(rptSheet.getSessionId(), rptSheet.getRptSetId(), rptSheet.getRptId());

		Menu menuToolbar = new Menu("menu_view_toolbar", msgFactory.getMessage("31012142"), "", "", "", 0, true, false);
		if(toolbarInfo != null) {
			for (int i = 0; i < toolbarInfo.length; i++)
			{
				boolean checked = Boolean.valueOf(toolbarInfo[i][1]);
				String label = toolbarInfo[i][0];
				// The three built-in names get translated labels, while the action keeps the raw
				// name. The action passes the opposite of the current checked state.
				if ("Standard".equals(label)) label = msgFactory.getMessage("31013090");
				else if ("View".equals(label)) label = msgFactory.getMessage("31013091");
				else if ("Analysis".equals(label)) label = msgFactory.getMessage("31013092");
				menuToolbar.addMenuItem("menu_toolbar_" + i, label, "", "changeToolbar('"+toolbarInfo[i][0]+"','"+(!checked)+"');", 2, true, checked);
			}
		}
		return menuToolbar;
	}

	private Menu getSubMenuGoTo(PropertyMessageResourcesFactory msgFactory, DHTMLRptSheet rptSheet, String imgPath) {
		String sessionId = rptSheet.getSessionId();
		String rptSetId = rptSheet.getRptSetId();
		String rptName = rptSheet.getRptId();

		// First and previous (keys 2, 3) need a current page above 1. Next and last (4, 5) need
		// more pages or an unknown total. Key 6 opens the page dialog.
		boolean canDoFirstPage = isComponentEnable(sessionId, rptSetId, rptName, 2);
		boolean canDoPreviousPage = isComponentEnable(sessionId, rptSetId, rptName, 3);
		boolean canDoNextPage = isComponentEnable(sessionId, rptSetId, rptName, 4);
		boolean canDoPage = isComponentEnable(sessionId, rptSetId, rptName, 6);
		boolean canDoLastPage = isComponentEnable(sessionId, rptSetId, rptName, 5);

		Menu menuGoto = new Menu("menu_view_goto", msgFactory.getMessage("31012147"), "","", "", 0, true, false);
		menuGoto.addMenuItem("menu_view_firstPage", msgFactory.getMessage("31012150"), "", "firstPage(this);", imgPath+"first.gif", 1, canDoFirstPage);
		menuGoto.addMenuItem("menu_view_previousPage", msgFactory.getMessage("31012151"), "", "prevPage(this);", imgPath+"prev.gif", 1, canDoPreviousPage);
		menuGoto.addMenuItem("menu_view_nextPage", msgFactory.getMessage("31012152"), "", "nextPage(this);", imgPath+ "next.gif", 1, canDoNextPage);
		menuGoto.addMenuItem("menu_view_lastPage", msgFactory.getMessage("31012153"), "", "lastPage(this);", imgPath+ "last.gif", 1, canDoLastPage);
		menuGoto.addMenuItem("menu_view_page", msgFactory.getMessage("31012154"), "", "openDlg('gotopage.jsp', false, null, 350, 180-10)", 1, canDoPage);
		return menuGoto;
	}

	private Menu getSubMenuSpecialFields(PropertyMessageResourcesFactory msgFactory, DHTMLRptSheet rptSheet, String imgPath) {
		rptSheet.getSessionId();
		rptSheet.getRptSetId();
		rptSheet.getRptId();

		// Every entry is enabled and uses the same dragMenuInsert action; only the id, label and
		// icon differ.
		Menu menuSpecialFields = new Menu("menu_insert_specialfield", msgFactory.getMessage("31012189"), "", "", "",0, true, false);
		menuSpecialFields.addMenuItem("special_printdate", msgFactory.getMessage("310121891"), "", "dragMenuInsert(event,this);", imgPath+"com_printdate.gif", 1, true);
		menuSpecialFields.addMenuItem("special_printtime", msgFactory.getMessage("310121892"), "", "dragMenuInsert(event,this);", imgPath+"com_printtime.gif", 1, true);
		menuSpecialFields.addMenuItem("special_fetchdate", msgFactory.getMessage("310121893"), "", "dragMenuInsert(event,this);", imgPath+"com_fetchdate.gif", 1, true);
		menuSpecialFields.addMenuItem("special_fetchtime", msgFactory.getMessage("310121894"), "", "dragMenuInsert(event,this);", imgPath+"com_fetchtime.gif", 1, true);
		menuSpecialFields.addMenuItem("special_recordnumber", msgFactory.getMessage("310121895"), "", "dragMenuInsert(event,this);", imgPath+"com_recordnumber.gif", 1, true);
		menuSpecialFields.addMenuItem("special_totalrecords", msgFactory.getMessage("3101218920"), "", "dragMenuInsert(event,this);", imgPath+"com_totalrecords.gif", 1, true);
		menuSpecialFields.addMenuItem("special_totalfetchrecords", msgFactory.getMessage("3101218921"), "", "dragMenuInsert(event,this);", imgPath+"com_totalfetchedrecords.gif", 1, true);
		menuSpecialFields.addMenuItem("special_groupname", msgFactory.getMessage("310121896"), "", "dragMenuInsert(event,this);", imgPath+"com_groupname.gif", 1, true);
		menuSpecialFields.addMenuItem("special_groupnumber", msgFactory.getMessage("310121897"), "", "dragMenuInsert(event,this);", imgPath+"com_groupnumber.gif", 1, true);
		menuSpecialFields.addMenuItem("special_totalgroupnumber", msgFactory.getMessage("310121898"), "", "dragMenuInsert(event,this);", imgPath+"com_totalgroupnumber.gif", 1, true);
		menuSpecialFields.addMenuItem("special_pagenumber", msgFactory.getMessage("310121899"), "", "dragMenuInsert(event,this);", imgPath+"com_pagenumber.gif", 1, true);
		menuSpecialFields.addMenuItem("special_globalpagenumber", msgFactory.getMessage("3101218910"), "", "dragMenuInsert(event,this);", imgPath+"com_globalpagenumber.gif", 1, true);
		menuSpecialFields.addMenuItem("special_totalpagenumber", msgFactory.getMessage("3101218911"), "", "dragMenuInsert(event,this);", imgPath+"com_totalpagenumber.gif", 1, true);
		menuSpecialFields.addMenuItem("special_globaltotalpagenumber", msgFactory.getMessage("3101218912"), "", "dragMenuInsert(event,this);", imgPath+"com_globaltotalpagenumber.gif", 1, true);
		menuSpecialFields.addMenuItem("special_sqlstatement", msgFactory.getMessage("3101218913"), "", "dragMenuInsert(event,this);", imgPath+"com_sqlstatement.gif", 1, true);
		menuSpecialFields.addMenuItem("special_username", msgFactory.getMessage("3101218914"), "", "dragMenuInsert(event,this);", imgPath+"com_username.gif", 1, true);
		menuSpecialFields.addMenuItem("special_modifieddate", msgFactory.getMessage("3101218915"), "", "dragMenuInsert(event,this);", imgPath+"com_modifieddate.gif", 1, true);
		menuSpecialFields.addMenuItem("special_modifiedtime", msgFactory.getMessage("3101218916"), "", "dragMenuInsert(event,this);", imgPath+"com_modifiedtime.gif", 1, true);
		menuSpecialFields.addMenuItem("special_taskid", msgFactory.getMessage("3101218917"), "", "dragMenuInsert(event,this);", imgPath+"com_taskid.gif", 1, true);
		menuSpecialFields.addMenuItem("special_pagenofm", msgFactory.getMessage("3101218918"), "", "dragMenuInsert(event,this);", imgPath+"com_pagenofm.gif", 1, true);
		menuSpecialFields.addMenuItem("special_globalpagenofm", msgFactory.getMessage("3101218919"), "", "dragMenuInsert(event,this);", imgPath+"com_globalpagenofm.gif", 1, true);
		return menuSpecialFields;
	}

	private Menu getMenuInsert(PropertyMessageResourcesFactory msgFactory, DHTMLRptSheet rptSheet, String imgPath) {
		String sessionId = rptSheet.getSessionId();
		String rptSetId = rptSheet.getRptSetId();
		// Insertion is off in go-to-detail mode and otherwise follows canInsertBusinessObject. The
		// non-short-circuit & evaluates both sides.
		boolean canInsert = !rptSheet.isGoToDetailMode() & canInsertBusinessObject(sessionId, rptSetId);

		Menu menu = new Menu("menu_insert", msgFactory.getMessage("31012181"), "", "","", 0, true, false);
		menu.addMenuItem("label", msgFactory.getMessage("31012187"), "", "dragMenuInsert(event,this)", imgPath+"com_label.gif", 1, canInsert);
		menu.addMenuItem("image", msgFactory.getMessage("31012188"), "", "dragMenuInsert(event,this)", imgPath+"com_image.gif", 1, canInsert);
		menu.addMenuItem("section", msgFactory.getMessage("31012186"), "", "dragMenuInsert(event,this)", imgPath+"com_section.gif", 1, canInsert);
		menu.addMenuItem("table", msgFactory.getMessage("31012182"), "", "dragMenuInsert(event,this)", imgPath+"com_table.gif", 1, canInsert);
		menu.addMenuItem("crosstab", msgFactory.getMessage("31012183"), "", "dragMenuInsert(event,this)", imgPath+"com_crosstab.gif", 1, canInsert);
		menu.addMenuItem("chart", msgFactory.getMessage("31012184"), "", "dragMenuInsert(event,this)", imgPath+"com_chart.gif", 1, canInsert);
		menu.addMenuItem("parameter_control", msgFactory.getMessage("parameter_control"), "","dragMenuInsert(event,this)", imgPath+"com_parameter_control.gif", 1, canInsert);
		menu.addMenuItem("parameter_form_control", msgFactory.getMessage("parameter_form_control"), "", "dragMenuInsert(event,this)", imgPath+"com_parameter_form_control.gif", 1, canInsert);
		menu.addMenuItem("filter_control", msgFactory.getMessage("filter_control"), "", "dragMenuInsert(event,this)", imgPath+"com_filter_control.gif", 1, canInsert);
		menu.addMenuItem("navigation_control", msgFactory.getMessage("navigation_control"), "", "dragMenuInsert(event,this)", imgPath+"com_navigation_control.gif", 1, canInsert);
		
		// The special-fields submenu is added only when insertion is possible.
		if(canInsert)
		{
			menu.addSplitLine();
			menu.addMenuItem(getSubMenuSpecialFields(msgFactory, rptSheet, imgPath));
		}
		return menu;
	}

	private Menu getMenuReport(PropertyMessageResourcesFactory msgFactory, DHTMLRptSheet rptSheet, String imgPath) {
		String sessionId = rptSheet.getSessionId();
		String rptSetId = rptSheet.getRptSetId();
		String rptName = rptSheet.getRptId();

		boolean showBCFilter = isFeatureEnabled(sessionId, rptSetId, "feature_BusinessFilter");
		boolean showFilter = isFeatureEnabled(sessionId, rptSetId, "feature_Filter");
		boolean showSort = isFeatureEnabled(sessionId, rptSetId, "feature_Sort");
		boolean showToChart = isFeatureEnabled(sessionId, rptSetId, "feature_ToChart");
		boolean showRotateTable = isFeatureEnabled(sessionId, rptSetId, "feature_RotateCrosstab");
		boolean showToCrosstab = isFeatureEnabled(sessionId, rptSetId, "feature_ToCrosstab");
		boolean showRotateCrosstab = isFeatureEnabled(sessionId, rptSetId, "feature_RotateCrosstab");
		boolean showMerge = isFeatureEnabled(sessionId, rptSetId, "feature_Merge");
		boolean showSplit = isFeatureEnabled(sessionId, rptSetId, "feature_Split");
		boolean showRecordNumber = isFeatureEnabled(sessionId, rptSetId, "feature_RecordNumber");
		boolean showStyle = isFeatureEnabled(sessionId, rptSetId, "feature_Style");
		boolean showChangeParameters = isFeatureEnabled(sessionId, rptSetId, "feature_change_parameters");

		Menu menu = null;
		// The report menu exists only when at least one of its features is on; otherwise null is
		// returned.
		if (showBCFilter || showFilter ||showSort ||showToChart ||showRotateTable ||showToCrosstab ||
				showRotateCrosstab ||showMerge ||showSplit ||showRecordNumber ||showStyle ||showChangeParameters)
		{
			menu = new Menu("menu_report", msgFactory.getMessage("31012201"), "","", "", 0, true, false);
			if (showBCFilter)
			{
				// Business filter uses key 42, filter 25, sort 24, to chart 26, to crosstab 27,
				// rotate table 41 and rotate crosstab 28.
				boolean canBCFilter = isComponentEnable(sessionId, rptSetId, rptName, 42);
				menu.addMenuItem("menu_report_bcFilter", msgFactory.getMessage("31012212"), "", "toShowBcFilter()", imgPath+"bcfilter.gif", 1, canBCFilter);
			}

			if (showBCFilter)
			{
				menu.addSplitLine();
			}

			if (showFilter)
			{
				boolean canFilter = isComponentEnable(sessionId, rptSetId, rptName, 25);
				menu.addMenuItem("menu_report_filter", msgFactory.getMessage("31012202"), "", "filterDlg(this);", imgPath+"filter.gif", 1, canFilter);
			}

			if (showSort)
			{
				boolean canSort = isComponentEnable(sessionId, rptSetId, rptName, 24);
				menu.addMenuItem("menu_report_sort", msgFactory.getMessage("31012203"), "", "sortDlg(this);", imgPath+"sort.gif", 1, canSort);
			}

			if (showFilter || showSort) {
				menu.addSplitLine();
			}

			if (showToChart ) {
				menu.addMenuItem("menu_report_toChart", msgFactory.getMessage("31012204"), "","toChartDlg(this)", imgPath+"tochart.gif", 1, isComponentEnable(sessionId, rptSetId, rptName, 26));
			}

			if(showToCrosstab) {
				menu.addMenuItem("menu_report_toCrosstab", msgFactory.getMessage("31012205"), "", "toCrosstabDlg(this)", imgPath+"tocrosstab.gif", 1, isComponentEnable(sessionId, rptSetId, rptName, 27));
			}

			if(showRotateTable)	{
				// Both rotate items are gated by feature_RotateCrosstab.
				menu.addMenuItem("menu_report_rotateTable", msgFactory.getMessage("31012210"), "","rotateTable()", imgPath+"rotatetable.gif", 1, isComponentEnable(sessionId, rptSetId, rptName, 41));
			}

			if(showRotateCrosstab)	{
				menu.addMenuItem("menu_report_rotateCrosstab", msgFactory.getMessage("31012206"), "","rotateCrossTab()", imgPath+"rotatecrosstab.gif", 1, isComponentEnable(sessionId, rptSetId, rptName, 28));
			}

			if (showToChart || showToCrosstab|| showRotateTable || showRotateCrosstab) {
				menu.addSplitLine();
			}

			if (showMerge)
			{
				menu.addMenuItem("menu_report_merge", msgFactory.getMessage("31012207"), "","mergeCell();", imgPath+"merge.gif", 1, isComponentEnable(sessionId, rptSetId, rptName,31));
			}

			if (showSplit)
			{
				menu.addMenuItem("menu_report_split", msgFactory.getMessage("31012208"), "","openDlg('split.jsp',false,window,360,210-10);", imgPath+"split.gif", 1, isComponentEnable(sessionId, rptSetId, rptName,30));
			}

			if ((showMerge || showSplit) && showRecordNumber) {
				menu.addSplitLine();
			}

			if (showRecordNumber) {
				boolean enable = isComponentEnable(sessionId, rptSetId, rptName, 33);
				menu.addMenuItem("view_recordnumber", msgFactory.getMessage("31012211"), "","openDlg('recordnumber.jsp', false, null, 350, 180-10)", 1, enable);
			}

			// Advanced users get a checked toggle that reflects the report set's dynamic formula
			// flag.
			if(isAdvanceUser(sessionId, rptSetId)) {
				menu.addMenuItem("menu_report_use_dy_formula", msgFactory.getMessage("31012213"), "","switchDyFormula()", 2, true, rptSheet.getRptSet().isUseDyFormula);
			}
			
			if (showStyle & !rptSheet.isGoToDetailMode())
			{
				menu.addSplitLine();
				menu.addMenuItem(getSubMenuStyle(msgFactory, rptSheet, sessionId));
			}
			
			// Offered outside detail mode and for non-rsd report sets. It is enabled when any
			// sheet of the set has at least one parameter, and a lookup failure leaves it
			// disabled.
			if(showChangeParameters & !rptSheet.isGoToDetailMode() & !rptSheet.getRptSet().isRsdFile()) {
				// Uses the service's own static instance here, not the stored service field.
				DesignService ds = DHTMLService.getInstance().ds;
				boolean enable = false;
				try	{
					Map pMap = ds.getParameters(rptSetId);
					Iterator it = pMap.keySet().iterator();
					while(it.hasNext()) {
						String sheet = (String) it.next();
						List pdcs = (List)pMap.get(sheet);
						if(pdcs.size() > 0) {
							enable = true;
							break;
						}
					}
				} catch(Throwable e)	{
					JDLog.error(2, e);
				}
				
				menu.addMenuItem("change_parameters", msgFactory.getMessage("31013261"), "","openDlg('select_parameter.jsp', false, null, 630, 350)", 1, enable);
			}
		}
		return menu;
	}

	private Menu getSubMenuStyle(PropertyMessageResourcesFactory msgFactory, DHTMLRptSheet rptSheet, String sessionId) {
		String[][] rptStyles = service.getStyleList();
		String userName = service.getUserName(sessionId);
		String currentStyle = service.getCurrentStyle(rptSheet.getSessionId(), rptSheet.getRptSetId(), rptSheet.getRptId());

		Menu menuStyle = new Menu("menu_report_style", msgFactory.getMessage("31012209"), "", "","", 0, true, false);
		Properties userPreference = DHTMLHttpUtil.getHttpRptServer(null).getUserPreferenceManager().getUserPreference(userName);
		Object obj = userPreference.getProperty("only_css_style");
		// Style names ending in '*' are hidden when the user's only_css_style preference is
		// "true".
		boolean isContainXST = !"true".equals(obj);
		if(rptStyles != null) {
			for (int i = 0; i < rptStyles.length; i++) {
				if(isContainXST  || rptStyles[i][0].endsWith("*") == false)
				{
					// The current style is checked, compared ignoring case.
					menuStyle.addMenuItem("menu_report_style_" + i, rptStyles[i][0], "", "changeRptStyle('"+rptStyles[i][0]+"')", 2, true, currentStyle.equalsIgnoreCase(rptStyles[i][0]));
				}
			}
		}
		return menuStyle;
	}

	private Menu getMenuHelp(PropertyMessageResourcesFactory msgFactory, String imgPath, String sessionId, String rptSetId, String rptName) {
		Menu menu = new Menu("menu_help", msgFactory.getMessage("31012221"), "", "","", 0, true, false);
		boolean showHelp = isFeatureEnabled(sessionId, rptSetId, "feature_Help");
		if (showHelp)
		{
			menu.addMenuItem("menu_help_userGuide", msgFactory.getMessage("31012222"),"", "help('40035');", imgPath+"help.gif", 1, true);
		}
		Properties props = Tools.getProperties("dhtml.properties");
		// The home and support addresses come from dhtml.properties, with built-in defaults when
		// the keys are absent.
		String homesite = props.getProperty("jrd.home.site", "http://www.vendor.example");
		String supportsite = props.getProperty("jrd.support.site", "http://www.vendor.example/services");
		menu.addMenuItem("menu_help_mirevoHomepage", msgFactory.getMessage("31012223"), "","window.open('"+homesite+"').focus()", imgPath+"homesite.gif", 1, true);
		menu.addMenuItem("menu_help_technicalSupport", msgFactory.getMessage("31012224"), "","window.open('"+supportsite+"').focus()", 1, true);
		menu.addSplitLine();
		menu.addMenuItem("help_about", msgFactory.getMessage("31012225"), "", "openDlg('dialogjsp/aboutdhtml.jsp', false, null, 450, 265)", 1, true);
		return menu;
	}

	private int getReRunEngineMenu(String sessionId, String rptSetID, String rptName, ShortCutMenu menu, Hashtable Params) {
		// The only entry offered for rsd sheets; it is always added and always counts as one.
		menu.addMenuItem("re-run", menu.getMessageFactory().getMessage("31012340"), "rerunEngineFromContext()", "", 1, false, "", "");
		return 1;
	}


	@Override
	public ShortCutMenu getShortcutMenu(Hashtable params) {
		// Turns a menu with no entries into null, so callers can tell there is nothing to show. A
		// null from the builder passes through unchanged.
		ShortCutMenu menu = _getShortcutMenu(params);
		if(menu != null && menu.getSubmenuSize()==0)
			return null;
		return menu;
	}

	/**
	 * 获取上下文菜单
	 */
	private ShortCutMenu _getShortcutMenu(Hashtable params) { 
		String sessionId = (String)params.get("sessionid");
		String dRptSetId = (String)params.get("rptsetid");
		String drptName = (String)params.get("rptname");
		String dsid = (String)params.get("dsid");
		// BC and CC arrive as strings; anything other than "true", ignoring case, counts as false,
		// including a missing value.
		boolean isBC = Boolean.valueOf((String)params.get("BC")).booleanValue();
		boolean canConvertToRC = Boolean.valueOf((String)params.get("CC")).booleanValue();
		// An empty inst_name is treated the same as a missing one.
		String instName = params.get("inst_name")!=null?(params.get("inst_name").equals("")?null:(String)params.get("inst_name")):null;
		
		ShortCutMenu menu = new ShortCutMenu(getUILanguage(sessionId,dRptSetId));
		DHTMLSession dSession = service.getDHTMLSession(sessionId);
		DHTMLRptSheet dRpt = service.getDHTMLRptSheet(sessionId, dRptSetId, drptName);
		boolean isAdhoc = isAdhoc(sessionId,dRptSetId);
		
		// With popups off for the session, an empty menu is returned, which getShortcutMenu turns
		// into null.
		if (!dSession.isFeatureEnabled("feature_PopupMenu") || !dSession.showPopupMenu){
			// popupMenu disabled or not support
			return menu;
		}
		// A pipeline that is still running gets an empty menu.
		if (dRpt.isPipeLineMode() && !dRpt.isFinishPipeline()){
            return menu;
        }

		// Rsd sheets get only the re-run entry.
		if (dRpt.isRsd()){
			 getReRunEngineMenu(sessionId,dRptSetId,drptName,menu, params);
	         return menu;
		}
		
		try {
		 
		 JRObjectResult jrObj = service.getDHTMLRptSheet(sessionId, dRptSetId, drptName).getRstObj(dsid);
		 JetRptObject target = (JetRptObject)jrObj.getTemplate();
		 
		 // Aggregate cells of a blank-structure crosstab get no menu at all; null is returned
		 // directly.
		 if(target instanceof JetRptCTAggField
				 &&ObjectLogicFactory.getCrosstabLogic().isBlankStructureCrosstab((JetRptCTCrossTab)(((JetRptObject)jrObj.getTemplate()).getParent()))){
			 return null;
		 }
		 
			if(target==null)
				return menu;
			String subRptKey = DToolkit.getSubReportKey(dRpt,dsid);
			int len = 0;
			// In go-to-detail mode only goto, search and link items are offered.
			if( dRpt.isGoToDetailMode() )
			{
				//1.Goto
				if(isContextMenuItemVisible(sessionId,dRptSetId,"contextment_goto")){
					len += getGotoShortcutMenu(sessionId,dRptSetId,drptName,target,jrObj,isBC, canConvertToRC,menu);
				}
				if(len>0)
					menu.addMenuItem("","","","",3);
				len = 0;
				//2.search
				if(isContextMenuItemVisible(sessionId,dRptSetId,"contextment_search")){
					len += getSearchShortcutMenu(sessionId,dRptSetId,drptName,target,menu,dsid);
				}

				//8.Edit Hyperlink
				len = 0;
				// Link items are skipped for rsd files and inside sub-reports.
				if(!service.getDHTMLRptSet(sessionId,dRptSetId).isRsdFile() && subRptKey==null)
					len += getLinkActionShortcutMenu(sessionId,dRptSetId,drptName,jrObj,menu);
			
				//return
				return menu;
					
			}
			
			//name
			String displayName = null;
			// Charts use their own builder. Other results get a display-name header, control
			// items, style, filter and sort, and then goto.
			if(jrObj instanceof DSChartPlatform){
				len+=getChartShortcutMenu(sessionId, dRptSetId, drptName, (DSChartPlatform)jrObj, dsid, instName, menu, target,params);				
				if (len > 0) {
					menu.addMenuItem("", "", "", "", 3);
				}
				len = 0;				
			}else{
				if(isContextMenuItemVisible(sessionId,dRptSetId,"contextment_displayname")){
					
					// Display name preference: the mapped display name for DB fields, then the
					// object's display name, then its instance name.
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
						// The header is a disabled item ending in a colon, followed by a
						// separator.
						menu.addMenuItem("displayName", DHTMLUtil.toHtmlString(displayName) +":", "", "", 1,true);
						menu.addMenuItem("","","","",3);
						len = 0;
					}
					
				}
				
				//-- Control
				//check if the object is parameterField
				if(jrObj instanceof DSParameterField && isAdhoc && !dRpt.getRptSet().isSimpleView()){
					// Parameter fields with render type 15 get a property menu in adhoc,
					// non-simple views. A missing renderType counts as 0.
					int type; 
				 	DSParameterField parameterField = (DSParameterField)jrObj;

				    Propertiable renderType = parameterField.getPropertyByName("renderType");
				    if (renderType == null) {
                       type = 0;
                    }else{
					   type = ((Integer)renderType.getObject()).intValue();
                    }//if End
					if (type == 15) {//list
						len += getParameterControlShortcutMenu(sessionId, dRptSetId, target, menu,params);
					}
				}
				// Filter controls are handled even in simple view, where they keep search, clear
				// and sort.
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
					// Style, filter and sort form one group; a separator follows if any of them
					// added an entry.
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
				// Object-level actions apply only when no inst_name was given or it names the
				// target itself.
				if (instName==null || (target.getInstName()).equals(instName)) {
					//7.delete
					if (isFeatureEnabled(sessionId, dRptSetId, "feature_insertorremove") && isContextMenuItemVisible(sessionId,dRptSetId,"contextment_delete") && isAdhoc) {
						   // A non-null script means the object can be deleted; that script
						   // becomes the delete item's action.
						   String method = isCanDelete(dRptSetId,drptName,subRptKey,dsid,jrObj,isBC,canConvertToRC);
						   if(method!=null){ 
							menu.addMenuItem("delete", menu.getMessageFactory().getMessage("31012348"), method, "",1);
							menu.addMenuItem("","","","",3);
							len = 0;
						   }
					   }
					//show or hide
					if(isContextMenuItemVisible(sessionId,dRptSetId,"contextment_showorhide")){
						// The show-or-hide entries come from ShowHideMenu through getHideMenu.
						len += getHideMenu(sessionId,dRptSetId,drptName,dsid,menu);
					}
					// Adhoc insert and remove items need the same feature and visibility as
					// delete.
					if(isAdhoc
						&& isFeatureEnabled(sessionId,dRptSetId,"feature_insertorremove")
						&& isContextMenuItemVisible(sessionId,dRptSetId,"contextment_delete")){
							len+=getAdhocActionShortcutMenu(sessionId,dRptSetId,drptName,subRptKey,target,jrObj,isBC, canConvertToRC,menu);
					}
					if(len>0)
						menu.addMenuItem("","","","",3);
					len = 0;

					// Crosstab header expansion and group expansion share one visibility setting.
					if(isContextMenuItemVisible(sessionId,dRptSetId,"contextment_expand")){
						//7.Expand Row and Col
						len+=getExpandCrosstabShortcutMenu(sessionId,dRptSetId,drptName,jrObj,target,menu);
						// Expand group report
						len+=getExpandGroupShortcutMenu(sessionId,dRptSetId,drptName,dsid,jrObj,target,menu);
					}

					//8.Transform
					if(isAdhoc){
						// Transform items are adhoc only: convert to chart or crosstab, then
						// rotate.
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
						// Reset and refresh form one group, followed by a separator if either
						// added an item.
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
						// The business filter group has its own separator and count reset.
						len+=getBCFilterShortcutMenu(sessionId,dRptSetId,drptName,target,jrObj,menu,params);
						if(len>0)
							menu.addMenuItem("","","","",3);
						len = 0;
					}
				}
				// Conditional format is offered regardless of inst_name.
				if (canConditionFormat( jrObj)) {
					//10.Conditional Format
					len+=getConditionFormatMenu(sessionId,dRptSetId,drptName,target,jrObj,menu,dsid);
				}
				if(len>0)
					menu.addMenuItem("","","","",3);
				len = 0;

				//11.AutoFitCol
				if(canAutoFitForCrosstab(jrObj)){
					// Crosstab and table auto-fit toggles form one group.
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
					// Search is skipped for filter controls, parameter forms and navigation
					// controls.
					len+=getSearchShortcutMenu(sessionId,dRptSetId,drptName,target,menu,dsid);
				}
				if(len>0)
					menu.addMenuItem("","","","",3);
				len = 0;

			// Property items are skipped for charts, which built theirs in getChartShortcutMenu.
			if(!(jrObj instanceof DSChartPlatform)){
					//11.Properties
					if(isAdhoc(sessionId,dRptSetId) && isContextMenuItemVisible(sessionId,dRptSetId,"contextment_properties") && !dRpt.isGoToDetailMode()) {
						// First the container chain of the clicked object, then report-panel or
						// object properties.
						len += getContainerShortcutMenu(sessionId,dRptSetId,drptName,dsid,instName,menu); //for container property
						if(len>0)
							menu.addMenuItem("","","","",3);
						len = 0;

						// Report-level bands get the report properties entry.
						if (target instanceof JetRptReportBody || target instanceof JetRptReportHeaderPanel || 
							target instanceof JetRptReportFooterPanel || target instanceof JetRptPageHeaderPanel || 
							target instanceof JetRptPageFooterPanel)
							len+=getPropertyReportShortcutMenu(sessionId,dRptSetId,drptName,menu);

						// Containers get a single property entry through isProperty; other objects
						// get the field or picture dialog.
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
				// Any failure is logged and the menu built so far is returned.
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
			// True only for objects inside a cell of a table header row.
			JetRptTableCell cell = NewTableTools.getTableCellByChild(target,3);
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
		if((shortcutMenuEnable(sessionId, dRptSetId)&(0x01<<1))==0)
			return 0;
		// Nearest sortable component. Detail bands are widened to their section or table.
		JetRptObject obj = RptToolkit.getCrosstabLevelComponentBySubObject(target,DHTMLConstant.canDoSortComponentTypes_fromContextMenu);
		if(obj == null){
			return 0;
		}
		if(obj instanceof JetRptDetailPanel)
			obj = RptToolkit.getCrosstabLevelComponentBySubObject(obj,new String[]{"SectionObject"});
		else if (obj instanceof JetRptTableDetail)
			obj = RptToolkit.getCrosstabLevelComponentBySubObject(obj,new String[]{"NewTable"});
				// Crosstab header DB fields are never sorted from here.
				JetRptObject comp = obj;
				if(target instanceof JetRptCTHdDBField){
					comp = target;
					return 0;
				}
				// Column name: BindColumn for text fields, the mapping name for DB fields,
				// getColumnName for other fields.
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
				if(colName==null && obj instanceof JetRptGroupPanel){
					// fall back to the group-by column of the group panel
					colName = ((JetRptGroupPanel)obj).groupBy.get();
					// A blank group-by falls back to the mapping of the group's business-logic
					// column.
					if(colName==null || colName.trim().equals("")){
						colName = DisplayNames.getMappinNameByBlname(sessionId,dRptSetId ,drptName,subRptKey,obj.getInstName(),((JetRptGroupPanel)obj).blColumnName.get());
					}
				}
				if(colName== null || colName.equals("")){
					// only show sort if the field has a column
					return 0;
				}
				try{
					// checkCanSort decides; an exception counts as "cannot sort".
					if(!RptToolkit.checkCanSort(service.ds, sessionId, dRptSetId,subRptKey,drptName,comp.getInstName(),colName)){
						return 0;
					}
				}catch(JRScheduleException e){
					if(JDLog.isError(2)){
						JDLog.error(2, e);
					}
					return 0;
				}
				// Current sort state, read by getSortMenu: 0 ascending, 1 descending, 2 none.
				int sortStatus = RptToolkit.getSortColState(service.ds, sessionId, dRptSetId,drptName,subRptKey,comp.getInstName(),colName);
				
				if(obj == null)
					return 0;
				// Dispatches by component kind. Each variant only decides whether the submenu is
				// disabled.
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
		// The three entries share one action and differ only in id and checked state; the checked
		// one is the current sort state.
		ShortCutMenu subMenu = menu.addMenuItem("sort", msgFactory.getMessage("31012311"), "", "", 0,disabled,"",getDHTMLSkinImagePath(sessionId,dRptSetId)+"sort.gif");
		subMenu.addMenuItem("nosort", msgFactory.getMessage("31012314"), "sortComponent(12,this);", "", 2,false,(sortStatus==2?"true":"false"));
		subMenu.addMenuItem("ascending", msgFactory.getMessage("31012312"), "sortComponent(12,this);", "", 2,false,(sortStatus==0?"true":"false"));
		subMenu.addMenuItem("descending", msgFactory.getMessage("31012313"), "sortComponent(12,this);", "", 2,false,(sortStatus==1?"true":"false"));
		return 1;
	}

	private int getExpandGroupShortcutMenu(String sessionId, String dRptSetId, String drptName, String dsid, JRObjectResult jrObj, JetRptObject target, ShortCutMenu menu) {
		DHTMLRptSheet rptSheet = service.getDHTMLRptSheet(sessionId, dRptSetId, drptName);
		int len = 0;
		
		// Only logic-page sheets and section results of object type 515 qualify.
		if(rptSheet.isLogicPage() && jrObj instanceof DSSection){
			int type = jrObj.getObjectType();
			if (type == 515) {
				JRVisiableResult parent = (JRVisiableResult) jrObj.getParent();
				boolean expand = true;
				
				// Walks up to a result whose template is a section object, stopping at the body, a
				// page child or the root.
				while (!(parent.getTemplate() instanceof JetRptSectionObject )) {
					parent = (JRVisiableResult) parent.getParent();
					if (parent.getParent() == null || parent instanceof DSBody || parent.getParent() instanceof DSPage) {
						break;
					}
				}
				
				if (parent != null && parent.getTemplate() instanceof JetRptSectionObject) {
				
					// The target's parent is cast to a group panel, whose isExpandData property
					// drives which entry is disabled.
					JetRptGroupPanel groupPanel = (JetRptGroupPanel)target.getParent();
					Propertiable prop = groupPanel.getPropertyByName("isExpandData");
					// A property changed by another source counts as expanded.
					expand = prop.isChangeByOther()? true:((Boolean)prop.getObject()).booleanValue();
							
					String instanceName = groupPanel.getInstName();
					PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();
					// The instance name is sent as a parameter list, so the property change
					// applies to the group panel.
					String paramsStr =  "[[\"inst_name\",\""+instanceName+"\"]]";		
					ShortCutMenu subMenu = menu.addMenuItem("collapseExpand", msgFactory.getMessage("31012327"), "","", 0);
					// Collapse is disabled when already collapsed, and expand when already
					// expanded. The dsid is encoded with toJsStringContent.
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
		// Object types 128, 257 and 260, and parameter fields, can always be removed by instance
		// name.
		int type = jrObj.getObjectType();
		if(type==128 || type==257
				|| type==260 || (jrObj instanceof DSParameterField)){
			String instName = ((JetRptObject)jrObj.getTemplate()).getInstName();
			return "removeComponent('"+instName+"','"+toJsStringContent(dsid)+"')";
		}else if(!isBC && !canConvertToRC){
			return null;
		}else{
			// These object types are removable unless the service reports them as the main banded
			// object.
			if(type==45
					|| type == 71
					|| type == 262179
					|| type == 34
					|| type == 46
					){
				boolean isMainSection = false;
				// A failed check leaves isMainSection false, so removal is offered.
				try {
					isMainSection = service.ds.isMainBandedObject(rptSetId,rptName,((JetRptObject)jrObj.getTemplate()).getInstName(),subRptkey);
				} catch (JRScheduleException e) {
					if(JDLog.isError(2)){
						JDLog.error(2,e);
					}
				}
				if(!isMainSection)
				   return "dhtmlAdhoc.removeComponent();";
			}
			JetRptObject comp = (JetRptObject)jrObj.getTemplate();
			// Fields of types 256 to 267 inside a table or section are removed with removeField.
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
		// null passes through unchanged.
		if (s == null)
			return s;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Control characters, quotes, backslash, angle brackets, ampersand, slash and the two
			// Unicode line separators become a backslash, a u and four hex digits. For example, a
			// double quote, 0x22, becomes that escape with digits 0022.
			if (c < 0x20 || c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>'
					|| c == '&' || c == '/' || c == '\u2028' || c == '\u2029') {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				// Pads the hex digits to four; for example hex "a" becomes 000a.
				for (int j = hex.length(); j < 4; j++)
					sb.append('0');
				sb.append(hex);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

       @Override
       public String[] getStyle() {
        // A fixed list; setStyle does not change it.
        String[] styles = {"style1", "style2", "style3"};
        return styles;
       }

       private int getTableSortMenu(String sessionId,String dRptSetId, JetRptObject target,JetRptNewTable group,
                               ShortCutMenu menu,int sortStatus){
               boolean disabled = false;
               // Table sort is never disabled at this level.
               return getSortMenu(sessionId,dRptSetId,disabled,menu,sortStatus);
       }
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
             // StyleFile wins over StyleName, and StyleInherit is passed on as text.
             if(jrObj != null){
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
             // Charts also report their primary type: High-Low types map to Stock, and others to
             // the first known chart type name contained in the first dataset's type.
             if(jrObj instanceof DSChartPlatform){
                 ChartDefinition definition = ((JetRptChartPlatform)target).getChartDefinition();
			     List list = definition.getChartDatasetSequence();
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
             // Any null input means no style item.
             if(compType == null || compName == null || compCurrentStyle == null || chartCompCurrentPType == null)
                         return 0;

             // Only crosstabs, charts, tables and sections can take a style.
             if(!compType.equals("CrossTab") && !compType.equals("Chart")&&!compType.equals("NewTable")&&!compType.equals("SectionObject")){
                        return 0;
             }
              if(compType.equals("") || compName.equals("")){
                   return 0;
              }
              JetRptReportSet jrptset = service.ds.getReportSetById(dRptSetId);
              String isOldVersion = null;
              if(jrptset != null){
                // "false" from version 8.2 on; with no report set found, the parameter carries "null".
                isOldVersion = ((jrptset.major.get() > 8) || (jrptset.major.get() == 8 && jrptset.minor.get() >= 2))?"false":"true";
              }
             // All values are appended unencoded to the dialog query, for example
             // "&comp_style_type=CrossTab&comp_style_name=" followed by the instance name.
             String parameter ="&comp_style_type="+compType;
             parameter += "&comp_style_name="+compName;
             parameter += "&comp_style_current_style="+compCurrentStyle;
             parameter += "&comp_style_chart_current_ptype="+chartCompCurrentPType;
             parameter += "&comp_style_inherit="+compInherit;
             parameter += "&isOldRptSet="+isOldVersion;

             // The item is added only while feature_Style is on; callers also check this flag
             // before calling.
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
           String title = "";
           DHTMLSession session = service.getDHTMLSession(sessionId);
           if (session != null) {
              title = session.getDHTMLtitle();
           }
           // A missing session gives an empty title, which still goes through
           // TitleHelper.titleParser.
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
              // Also stored in APIConfigHt under dhtml.title.
              session.APIConfigHt.put("dhtml.title", title);
           }
       }
       static {
       // Button ids mapped to feature flags; ids 34 to 40 are all gated by feature_SaveResult.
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
       public static HashMap getFeatureMap(){
              // Returns the shared map itself, so any change made through it affects every later
              // getToolbar call.
              return featureMap;
       }
       // Fills in the disabled (index 1) and pressed (index 2) state of a toolbar item
       public String[] getToolbarBtnStatus(String sessionId,String rptSetId,String rptName,String[] item){
              int itemKey = -1;
              if(null != item[0]){
                  // Item ids must be numeric text, or parseInt throws.
                  itemKey = Integer.parseInt(item[0]);
                  switch(itemKey){
                      // Toolbox: disabled unless enabled; pressed only when it is enabled and
                      // visible.
                      case 11:
                          boolean canShowToolBox = isComponentEnable(sessionId,rptSetId,rptName,itemKey);
                          item[1] = String.valueOf(!canShowToolBox);
                          if (canShowToolBox) {
                              item[2] = isComponentVisible(sessionId, rptSetId, "component_Toolbox") ? "true" : "false";
                          } else {
                              item[2] = "false";
                          }
                          break;
                      // TOC and user info bar set only the pressed state.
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
                      // Save: the disabled slot is "true" or "false". A new report set that can be
                      // saved gets "false-saveAs" instead.
                      case 18:
                          item[1] =  isComponentEnable(sessionId,rptSetId,rptName,itemKey) ? "false" : "true";
                          if (item[1].equals("false")) {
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
                    	  item[2] = !isComponentVisible(sessionId, rptSetId, "preview_mode")?"true":"false";
                    	  break;
                      case 44:
                          // Auto refresh: enabled only when the sheet supports refreshing report
                          // data, and pressed according to its auto-refresh mode.
                          boolean canShowAutoRefresh = isComponentEnable(sessionId,rptSetId,rptName,itemKey);
                          if (canShowAutoRefresh) {
                                  DHTMLSession session  = service.getDHTMLSession(sessionId);
                                  DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetId);
                                  DHTMLRptSheet rpt = rptSet.getDHTMLRptSheet(rptName);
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
                          // Every other id sets only the disabled slot, from isComponentEnable.
                          item[1] = isComponentEnable(sessionId,rptSetId,rptName,itemKey)? "false":"true";
                          break;
                                         
                  }
              }
              return item;
       }
       private boolean isComponentEnable(String sessionId,String rptSetId, String rptName,int itemKey){
            // Session, report set and sheet must all exist; the result then depends on the sheet's
            // mode.
            DHTMLSession session = service.getDHTMLSession(sessionId);
            DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetId);
            DHTMLRptSheet rptSheet = rptSet.getDHTMLRptSheet(rptName);
            boolean enable = true;

            // In detail mode only keys 1, 9, 12, 14, 17, 20, 22 and 6 plus the page moves are
            // allowed.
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
                       // Next and last need an unknown total (-1) or a current page before the
                       // last. For example, page 3 of 3 disables them and page 2 of 3 enables
                       // them.
                       enable = totalPageNum == -1 || rptSheet.getCurPageNum() < totalPageNum;
                       break;
                   case 6:
                       enable = true;
                       break;
                   case 2:
                   case 3:
                       // First and previous need a current page above 1.
                       enable = rptSheet.getCurPageNum() > 1;
                       break;
                   default:
                       enable = false;
               }
            } else {
               boolean isPipeLineMode = rptSheet.isPipeLineMode();
               boolean isFinishPipeline = rptSheet.isFinishPipeline();

               // The normal rules apply outside pipeline mode and once a pipeline has finished.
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
                        // These design keys are always off in this mode.
                        enable = false;
                        break;
                      case 32:
                    	  // Preview is off for rsd report sets.
                    	  enable = !rptSet.isRsd();
                    	  break;
                      case 33:
                    	  // Record number is allowed only when the sheet has no head() result.
                    	  if(rptSheet.head()==null){
                    		  enable = true;
                    	  }else{
                    		  enable = false;
                    	  }
                    	  break;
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
       
       private boolean canInsertBusinessObject(String sessionId,String rptSetId){
            boolean canInsert = false;

            // enable insert business object function when compose a new adhoc or a adhoc report
            DHTMLSession session = service.getDHTMLSession(sessionId);
            // Needs an adhoc report set outside designer view, not an rsd file, and a business
            // view.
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
       
       private boolean canRefresh(String sessionId,String rptSetId){
           boolean canInsert = false;
           DHTMLSession session = service.getDHTMLSession(sessionId);
           DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetId);
           if(rptSet == null){
             return canInsert;
           }
           // Refresh is allowed for any existing report set that is not an rsd file.
           boolean isRerunRSD = rptSet.isRsdFile();
           canInsert = (!isRerunRSD);
           return canInsert;
       }
       
       private boolean canInsertBusinessDate(String sessionId,String rptSetId){
            boolean canInsert = false;
            // enable edit date function when compose a new adhoc or a adhoc report
            DHTMLSession session = service.getDHTMLSession(sessionId);
            // Like canInsertBusinessObject, but rsd files are allowed too.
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
       private boolean canSaveReportSet(String sessionId,String rptSetId,String rptName){
           boolean canSave = false;
           DHTMLSession session = service.getDHTMLSession(sessionId);
           // Designer view never saves. A new report set on its first open can always be saved and
           // gets canSaved set; otherwise saving needs a modification and a non-rsd file.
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
                  // A savable set also needs write permission on the folder of its resource.
                  if(canSave){
                      // get report file folder path
                      String path = service.getReportResourceName(sessionId,rptSetId,rptName);
                      if(null != path){
                          if( path.lastIndexOf("/") >= 0 ){
                              String p = path;
                              // A trailing file name, meaning a dot after the last slash, is cut
                              // off; "/a/b/r.cls" is checked as "/a/b". A path without any slash
                              // cannot be saved.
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
           // Defaults to true without a session; otherwise designer view and rsd files block it.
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
        // Normal mode reads the stored toolbar items.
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
						// An out-of-range id in simple mode returns an empty vector.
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
            
            for(int i =0;i<vToolbatItems.size();i++){
                String[] item =  (String[])vToolbatItems.get(i);
                // Items with no id, or no featureMap entry, are kept as they are.
                if(null == item[0] || null == hmFeatureMap.get(item[0])){
                    continue;
                }
                // Items whose feature is off are removed, re-checking the shifted slot. The
                // remaining items get their state filled in place.
                if(!rptSet.isFeatureEnabled((String)hmFeatureMap.get(item[0]))){
                    vToolbatItems.remove(i--);
                    continue;
                }else{
                    item =  getToolbarBtnStatus(sessionId,rptSetId,rptName,item);
                }                       
            }                   
            // Sheets that are not page layouts drop every page control button.
            if(null != rptSheet && !rptSheet.isPageLayout()) {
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
            if (JDLog.isError(2))
                JDLog.error(2, e);
            // Any failure is logged and rethrown wrapped in JDException.
            throw new JDException(e);
        }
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
        // Linear search in DHTMLConstant.PAGE_CONTROL_TOOLBAR.
        for(int i = 0; i<DHTMLConstant.PAGE_CONTROL_TOOLBAR.length; i++){
            if(id==DHTMLConstant.PAGE_CONTROL_TOOLBAR[i]){
                return true;
            }
        }
        return false;
    }         

	@Override
	public List getToolbarsDisplayName(String sessionId, String rptSetId,String rptName) throws JDException {
		List toolbarDiaplayName = null;
		
		DHTMLSession session = null;
		DHTMLRptSet rptSet = null;
		try {
			session = service.getDHTMLSession(sessionId);
			if (session != null) {
				rptSet = session.getDHTMLRptSet(rptSetId);

				if (rptSet != null) {
					// Returns the report set's toolbar name list itself, or null when the session
					// or set is missing.
					toolbarDiaplayName = rptSet.getToolbarsInfo();
				} else {
					if (JDLog.isAd()) {
						JDLog.print("RptSet is null in the getToolbar!");
					}
				}
			} else {
				if (JDLog.isAd()){
					JDLog.print("Session is null in the getToolbar!");
				}
			}
			return toolbarDiaplayName;
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}
			throw new JDException(e);
		}
	}
	private int getExpandCrosstabShortcutMenu(String sessionId, String dRptSetId,
											  String drptName, JRObjectResult jrObj, JetRptObject target, ShortCutMenu menu) {
		int len = 0;
		JetRptObject comp = RptToolkit.getCrosstabLevelComponentBySubObject(target, new String[]{"CrossTab"});
		// Offered on crosstab header DB fields when the crosstab allows expanding data.
		if (comp instanceof JetRptCTCrossTab
				&& ((JetBoolean) ((JetRptCTCrossTab) comp).getPropertyByName("canExpandData")).get()
				&& target instanceof JetRptCTHdDBField) {

			CTGridInfo gridInfo = ((DSCTField) jrObj).getParentGridInfo();
			// The header grid must be expandable and span more than one column for type 1, or more
			// than one row for type 2.
			if (gridInfo.canExpanded() && ((gridInfo.type == 1 && gridInfo.getColSpan() > 1) || (gridInfo.type == 2 && gridInfo.getRowSpan() > 1))) {
				PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();
				ShortCutMenu subMenu = menu.addMenuItem("collapseExpand", msgFactory.getMessage("31012327"), "", "", 0);
				subMenu.addMenuItem("collapse", msgFactory.getMessage("31012328"), "expandCrosstab(this,true);", "", 1);
				subMenu.addMenuItem("expand", msgFactory.getMessage("31012329"), "expandCrosstab(this,false);", "", 1);
				len++;
			}
		}
		return len;
	}

	private int getTurntoShortcutMenu(String sessionId, String dRptSetId,
											  String drptName, String subRptKey, JetRptObject target, boolean isBC, boolean canConvertToRC, ShortCutMenu menu) {
		// Bit 0x1000 (1 << 12) gates the conversion items.
		if ((shortcutMenuEnable(sessionId, dRptSetId) & (1 << 12)) == 0) {
			return 0;
		}
		if (target == null)
			return 0;

		boolean needConvert = isBC ? false : canConvertToRC;
		if (isBC || needConvert) {
			boolean disabled = false;
			// Charts convert to crosstabs and crosstabs to charts; each needs its own visibility
			// and feature flag.
			if (target instanceof JetRptChartPlatform) {
				if(!isContextMenuItemVisible(sessionId, dRptSetId, "contextment_tocrosstab"))
				{
					return 0;
				}
				if(!isFeatureEnabled(sessionId, dRptSetId, "feature_ToCrosstab"))
				{
					return 0;
				}
				try {
					// Chart conversion is disabled only when the object is not convertible and the
					// service also refuses; errors disable it.
					disabled = !canConvertToRC && !service.ds.canConvertToCrosstab(dRptSetId, drptName, target.getInstName(), subRptKey);
				} catch (JRScheduleException e) {
					if (JDLog.isError(2))
						JDLog.error(2, e);
					disabled = true;
				}
				menu.addMenuItem("turnto", menu.getMessageFactory().getMessage("31012339"), "openConvertDlg(this, \"crosstab\",\"chart\"," + needConvert + ");", "", 1, disabled, null, this.getDHTMLSkinImagePath(sessionId, dRptSetId) + "tocrosstab.gif");
				return 1;
			} else if (target instanceof JetRptCTCrossTab) {
				if(!isContextMenuItemVisible(sessionId, dRptSetId, "contextment_tochart"))
				{
					return 0;
				}
				if(!isFeatureEnabled(sessionId, dRptSetId, "feature_ToChart"))
				{
					return 0;
				}
				try {
					// Crosstab conversion asks the service directly.
					disabled = !service.ds.canConvertToChart(dRptSetId, drptName, target.getInstName(), subRptKey);
				} catch (JRScheduleException e) {
					if (JDLog.isError(2))
						JDLog.error(2, e);
					disabled = true;
				}
				menu.addMenuItem("turnto", menu.getMessageFactory().getMessage("31012338"), "openConvertDlg(this, \"chart\",\"crosstab\"," + needConvert + ");", "", 1, disabled, null, this.getDHTMLSkinImagePath(sessionId, dRptSetId) + "tochart.gif");
				return 1;
			}
		}
		return 0;
	}

	@Override
	public boolean isNoFrame(String sessionId, String rptSetId) {
		// Always true, whatever setIsNoFrame stored.
		return true;
	}

	@Override
	public void setIsNoFrame(String sessionId, String rptSetId, boolean isNoFrame) {
		DHTMLSession dSession = service.getDHTMLSession(sessionId);
		DHTMLRptSet rptSet = null;
		if (dSession != null) {
			rptSet = dSession.getDHTMLRptSet(rptSetId);
			if (rptSet != null) {
				rptSet.isNoFrame = isNoFrame;
			} else {
				dSession.setNoFrame(isNoFrame);
				// Session-level changes are mirrored in APIConfigHt as text.
				dSession.APIConfigHt.put("dhtml.frame", String.valueOf(isNoFrame));
			}
		}
	}

	@Override
	public void setErrorPage(String url) {
		strErrorPageURI = url;
	}
	@Override
    public void setPopupFilterItemEnabled(String sessionId, int itemID,boolean isEnabled) {
		service.setPopupFilterItemEnabled(sessionId,itemID,isEnabled);
    }

	@Override
	public void setShortcutMenu(String sessionId, String rptSetId,
								int shortcutmenu, boolean isEnable) {
			DHTMLSession dSession = service.getDHTMLSession(sessionId);
			DHTMLRptSet dRptSet = null;
			if (dSession != null) {
				dRptSet = dSession.getDHTMLRptSet(rptSetId);
			}
		// tmpint is the request with the bits of disabled features removed.
		int tmpint = shortcutmenu;
		// start from all items on, then clear the feature-controlled items; the mask is built here
		// and kept by the report set, so no other session's menus change
		int shortcutMenuEnable = ~0;
		// Net effect of the XOR and AND steps: bits 0 to 11, 18 and 19 are cleared and all other
		// bits stay set.
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 0);
		shortcutMenuEnable = shortcutMenuEnable & ~(1 << 0);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 1);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 2);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 3);
		shortcutMenuEnable = shortcutMenuEnable & ~(1 << 1);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 7);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 8);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 9);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 10);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 11);
		shortcutMenuEnable = shortcutMenuEnable & ~(1 << 2);
		shortcutMenuEnable = shortcutMenuEnable & ~(1 << 3);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 4);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 5);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 6);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 18);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 19);
		// Each enabled feature sets its bits again: filter 0 to 3, sort 1, goto 7 to 11, drill 2
		// to 6, search 18 and chart type 19.
		if (dRptSet.isFeatureEnabled("feature_Filter")) {
			shortcutMenuEnable |= (1 << 0);
			shortcutMenuEnable |= (1 << 0);
			shortcutMenuEnable |= (1 << 1);
			shortcutMenuEnable |= (1 << 2);
			shortcutMenuEnable |= (1 << 3);
		} else {
			tmpint &= ~(1 << 0);
			tmpint &= ~(1 << 0);
			tmpint &= ~(1 << 1);
			tmpint &= ~(1 << 2);
			tmpint &= ~(1 << 3);
		}
		if (dRptSet.isFeatureEnabled("feature_Sort")) {
			shortcutMenuEnable |= (1 << 1);
		} else {
			tmpint &= ~(1 << 1);
		}
		if (dRptSet.isFeatureEnabled("feature_goto")) {
			shortcutMenuEnable |= (1 << 7);
			shortcutMenuEnable |= (1 << 8);
			shortcutMenuEnable |= (1 << 9);
			shortcutMenuEnable |= (1 << 10);
			shortcutMenuEnable |= (1 << 11);
		} else {
			tmpint &= ~(1 << 7);
			tmpint &= ~(1 << 8);
			tmpint &= ~(1 << 9);
			tmpint &= ~(1 << 10);
			tmpint &= ~(1 << 11);
		}
        if (dRptSet.isFeatureEnabled("feature_Drill")) {
            shortcutMenuEnable |= (1 << 2);
            shortcutMenuEnable |= (1 << 3);
            shortcutMenuEnable |= (1 << 4);
            shortcutMenuEnable |= (1 << 5);
            shortcutMenuEnable |= (1 << 6);
        } else {
            tmpint &= ~(1 << 2);
            tmpint &= ~(1 << 3);
            tmpint &= ~(1 << 4);
            tmpint &= ~(1 << 5);
            tmpint &= ~(1 << 6);
        }
		if (dRptSet.isFeatureEnabled("feature_Search")) {
			shortcutMenuEnable |= (1 << 18);
		} else {
			tmpint &= ~(1 << 18);
		}
		if (dRptSet.isFeatureEnabled("feature_ChartType")) {
			shortcutMenuEnable |= (1 << 19);
		} else {
			tmpint &= ~(1 << 19);
		}

        // Enabling ORs in the request, which adds nothing new because every bit outside the
        // disabled features is already set. Disabling clears the requested bits; for example, 0x80
        // with goto on leaves bit 7 cleared and bits 8 to 11 set.
        if (isEnable) {
			shortcutMenuEnable = shortcutMenuEnable | tmpint;
        } else {
			shortcutMenuEnable = shortcutMenuEnable & (~shortcutmenu);
        }
		// Stored on the report set; shortcutMenuEnable(sessionId, rptSetId) reads it back.
		dRptSet.shortcutMenuEnable = shortcutMenuEnable;
	}

	/** The shortcut mask of the report set, as setShortcutMenu left it; the default when there is no such set. */
	private int shortcutMenuEnable(String sessionId, String rptSetId) {
		DHTMLRptSet dRptSet = service.getDHTMLRptSet(sessionId, rptSetId);
		return dRptSet == null ? shortcutMenuEnable : dRptSet.shortcutMenuEnable;
	}

	@Override
	public void setStyle(String[] styles) {

	}

	@Override
	public boolean isCloseWindow(String sessionId, String rptSetId) {
		// closeMode 0 on the report set means close, or on the session when the set is missing. No
		// session also means close.
		DHTMLSession dSession = null;
		try {
			dSession = service.getDHTMLSession(sessionId);
		} catch (RuntimeException e) {
		} 
		DHTMLRptSet rptSet = null;
		if (dSession != null) {
			try {
				rptSet = dSession.getDHTMLRptSet(rptSetId);
			} catch (RuntimeException e) {
			} 
			if (rptSet != null) {
				return rptSet.closeMode == 0;
			} else {
				return dSession.closeMode == 0;
			}
		} else {
			return true;
		}
	}
	@Override
	public boolean isFeatureEnabled(String sessionId, String rptSetId, String featureName) {
		// The report-set flag comes first, the session flag second, and false without a session.
		// Lookup exceptions count as missing.
		DHTMLSession session = null;
		try {
			session = service.getDHTMLSession(sessionId);
		} catch (RuntimeException e) {
		}
		if (session != null) {
			DHTMLRptSet dRptSet = null;
			try {
				dRptSet = session.getDHTMLRptSet(rptSetId);
			} catch (RuntimeException e) {
			}
			if (dRptSet != null) {
				return dRptSet.isFeatureEnabled(featureName);
			} else {
				return session.isFeatureEnabled(featureName);
			}
		} else {
			return false;
		}
	}
	@Override
	public void setFeatureEnabled(String sessionId, String rptSetId, String featureName, boolean enable) {
			DHTMLSession dsession = service.getDHTMLSession(sessionId);
			if (dsession != null) {
			DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
			if (dRptSet != null) {
				dRptSet.setFeatureEnabled(featureName, enable);
			} else {
				dsession.setFeatureEnabled(featureName, enable);
				// Session-level changes are mirrored in APIConfigHt as "true" or "false";
				// report-set changes are not.
				dsession.APIConfigHt.put(featureName, String.valueOf(enable));
			}
		}
	}


	@Override
	public boolean isComponentVisible(String sessionId, String rptSetId, String compName) {
		// Resolved like isFeatureEnabled: report set first, then session, and false without a
		// session.
		DHTMLSession session = null;
		try {
			session = service.getDHTMLSession(sessionId);
		} catch (RuntimeException e) {
		}
		if (session != null) {
			DHTMLRptSet dRptSet = null;
			try {
				dRptSet = session.getDHTMLRptSet(rptSetId);
			} catch (RuntimeException e) {
			}
			if (dRptSet != null) {
				return dRptSet.isComponentVisible(compName);
			} else {
				return session.isComponentVisible(compName);
			}
		} else {
			return false;
		}
	}
	@Override
	public void setComponentVisible(String sessionId, String rptSetId, String compName, boolean visible) {
			DHTMLSession dsession = service.getDHTMLSession(sessionId);
			if (dsession != null) {
			DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
			if (dRptSet != null) {
				dRptSet.setComponentVisible(compName, visible);
			} else {
				dsession.setComponentVisible(compName, visible);
				// Session-level visibility is mirrored in APIConfigHt under the component name.
				dsession.APIConfigHt.put(compName, String.valueOf(visible));
			}
		}
	}


	private boolean isContextMenuItemVisible(String sessionId, String rptSetId, String itemName)
	{
		// Unlike isFeatureEnabled, lookup exceptions are not caught here.
		DHTMLSession dsession = service.getDHTMLSession(sessionId);
		if (dsession != null) {
			DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
			if (dRptSet != null) {
				return dRptSet.isContextMenuItemVisible(itemName);
			} else {
				return dsession.isContextMenuItemVisible(itemName);
			}
		} else {
			return false;
		}
	}

	@Override
	public int getRecordNumber(String sessionId, String rptSetId) {
		DHTMLSession session = null;
		DHTMLRptSet rptSet = null;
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
				return rptSet.recordNumber;
			} else {
				return session.recordNumber;
			}
		} else {
			// -1 without a session.
			return -1;
		}
	}

	@Override
	public void setRecordNumber(String sessionId, String rptSetId, int recordNumber) {
		DHTMLSession dSession = service.getDHTMLSession(sessionId);
		DHTMLRptSet rptSet = null;
		if (dSession != null) {
			rptSet = dSession.getDHTMLRptSet(rptSetId);
			if (rptSet != null) {
				rptSet.recordNumber = recordNumber;
			} else {
				dSession.recordNumber = recordNumber;
				// Session-level values are mirrored in APIConfigHt as dhtml.recordnumber.default.
				dSession.APIConfigHt.put("dhtml.recordnumber.default", String.valueOf(recordNumber));
			}

		} 
	}

	@Override
	public int getZoomValue(String sessionId, String rptSetId) {
			DHTMLSession dsession = service.getDHTMLSession(sessionId);
			DHTMLRptSet rptSet = null;
		if (dsession != null) {
			rptSet = dsession.getDHTMLRptSet(rptSetId);
			if (rptSet != null) {
				return rptSet.zoomValue;
			} else {
				return dsession.zoomValue;
			}
		} else {
			// 100 without a session.
			return 100;
		}
	}
	@Override
	public void setZoomValue(String sessionId, String rptSetId, int zoomValue) {
		DHTMLSession dSession = service.getDHTMLSession(sessionId);
		DHTMLRptSet rptSet = null;
		if (dSession != null) {
			rptSet = dSession.getDHTMLRptSet(rptSetId);
			if (rptSet != null) {
				rptSet.zoomValue = zoomValue;
			} else {
				dSession.zoomValue = zoomValue;
				// Session-level values are mirrored in APIConfigHt as dhtml.zoom.default.
				dSession.APIConfigHt.put("dhtml.zoom.default", String.valueOf(zoomValue));
			}
		}
	}
	@Override
	public String getUserEncoding(String id) {
		// Always UTF-8, whatever the id.
		return "UTF-8";
	}

	@Override
	public void setLeftPanelWidth(String sessionId, String rptSetId, int width) {
			// The panel-size accessors go straight to the report set, so the session and set must
			// both exist.
			DHTMLSession dsession = service.getDHTMLSession(sessionId);
			DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
			dRptSet.setLeftPanelWidth(width);
	}
	@Override
	public int getLeftPanelWidth(String sessionId, String rptSetId) {
			DHTMLSession dsession = service.getDHTMLSession(sessionId);
			DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
			return dRptSet.getLeftPanelWidth();
	}

	@Override
	public void setToolBoxPanelHeight(String sessionId, String rptSetId, int height) {
			DHTMLSession dsession = service.getDHTMLSession(sessionId);
			DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
			dRptSet.setToolBoxPanelHeight(height);
	}
	@Override
	public int getToolBoxPanelHeight(String sessionId, String rptSetId) {
			DHTMLSession dsession = service.getDHTMLSession(sessionId);
			DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
			return dRptSet.getToolBoxPanelHeight();
	}

	@Override
	public void setTocPanelHeight(String sessionId, String rptSetId, int height) {
			DHTMLSession dsession = service.getDHTMLSession(sessionId);
			DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
			dRptSet.setTocPanelHeight(height);
	}
	@Override
	public int getTocPanelHeight(String sessionId, String rptSetId) {
			DHTMLSession dsession = service.getDHTMLSession(sessionId);
			DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
			return dRptSet.getTocPanelHeight();
	}

	@Override
	public void setDSOPanelHeight(String sessionId, String rptSetId, int height) {
			DHTMLSession dsession = service.getDHTMLSession(sessionId);
			DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
			dRptSet.setDSOPanelHeight(height);
	}
	@Override
	public int getDSOPanelHeight(String sessionId, String rptSetId) {
			DHTMLSession dsession = service.getDHTMLSession(sessionId);
			DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
			return dRptSet.getDSOPanelHeight();
	}


	@Override
	public boolean isAdhoc(String sessionId, String rptSetId) {

		DHTMLSession session = null;
		try {
			session = service.getDHTMLSession(sessionId);
		} catch (RuntimeException e) {
		}
		if (session != null) {
			DHTMLRptSet dRptSet = null;
			try {
				dRptSet = session.getDHTMLRptSet(rptSetId);
			} catch (RuntimeException e) {
			}
			if (dRptSet != null) {
				// A report set is adhoc only when flagged adhoc, not rsd, and the session is not
				// in designer view. Without a set the session decides; without a session, the web
				// adhoc environment does.
				return dRptSet.isAdhoc && !dRptSet.isRsd() && !session.isDesignerViewMode();
			} else {
				return session.isAdhoc();
			}
		} else {
			return ReportEnv.isWebAdHoc();
		}
	}

	@Override
	public int getAutoRefreshInterval(String sessionId, String rptSetId) {
			DHTMLSession session = null;
			try {
				session = service.getDHTMLSession(sessionId);
			} catch (RuntimeException e) {
			}
			if (session != null) {
			DHTMLRptSet dRptSet = null;
			try {
				dRptSet = session.getDHTMLRptSet(rptSetId);
			} catch (RuntimeException e) {
			}
			if (dRptSet != null) {
				return dRptSet.autoRefreshInterval;
			} else {
				return session.autoRefreshInterval;
			}
		} else {
			// -1 without a session.
			return -1;
		}
	}
	@Override
	public void setAutoRefreshInterval(String sessionId, String rptSetId, int interval) {
		// Negative intervals are ignored.
		if (interval < 0) {
			return;
		}
		DHTMLSession dsession = service.getDHTMLSession(sessionId);
		if (dsession != null) {
			DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
			if (dRptSet != null) {
				dRptSet.autoRefreshInterval = interval;
			} else {
				dsession.autoRefreshInterval = interval;
			}
		}
	}

	@Override
	public int getLockScreenTimeOut(String sessionId, String rptSetId) {
			DHTMLSession session = null;
			try {
				session = service.getDHTMLSession(sessionId);
			} catch (RuntimeException e) {
			}
			if (session != null) {
			DHTMLRptSet dRptSet = null;
			try {
				dRptSet = session.getDHTMLRptSet(rptSetId);
			} catch (RuntimeException e) {
			}
			if (dRptSet != null) {
				return dRptSet.lockScrTimeOut;
			} else {
				return session.lockScrTimeOut;
			}
		} else {
			return -1;
		}
	}
	@Override
	public void setLockScreenTimeOut(String sessionId, String rptSetId, int timeOut) {
		// Negative timeouts are ignored.
		if (timeOut < 0) {
			return;
		}
		DHTMLSession dsession = service.getDHTMLSession(sessionId);
		if (dsession != null) {
			DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
			if (dRptSet != null) {
				dRptSet.lockScrTimeOut = timeOut;
			} else {
				dsession.lockScrTimeOut = timeOut;
			}
		}
	}

	@Override
	public boolean isAdvanceUser(String sessionId, String rptSetId) {

		DHTMLSession session = null;
		try {
			session = service.getDHTMLSession(sessionId);
		} catch (RuntimeException e) {
		}
		if (session != null) {
			DHTMLRptSet dRptSet = null;
			try {
				dRptSet = session.getDHTMLRptSet(rptSetId);
			} catch (RuntimeException e) {
			}
			if (dRptSet != null) {
				// The report set's advanced-user flag wins over the session's; false without a
				// session.
				return dRptSet.isAdvanceUser;
			} else {
				return session.isAdvanceUser();
			}
		} else {
			return false;
		}
	}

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

        // Button ids in the order they are offered. Index i pairs with row i of availstringarray,
        // so id 11 (toolbox) sits at index 32.
        int[] items1 = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 99998, 12, 13,14, 15, 16, 17, 18, 19, 20, 
            21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 11, 32, 33, 34, 35, 36, 37, 38, 39, 40, 42};

        // Column 1 of each row holds the feature that must be on for that id.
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
        availstringarray[42][0] = "[\"42\",\"Business Cube Filter\",\"Business Cube Filter\", \"bcfilter.gif\" , \"Business Cube Filter\"]"; 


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
        availstringarray[42][1] = "feature_BusinessFilter";
        // Indexes 35 to 41, ids 34 to 40, are all gated by feature_SaveResult.
        for (int i = 35; i <= 41; i++) {
            availstringarray[i][1] = "feature_SaveResult";
        }

        
        ArrayList availlist = new ArrayList();
        // The separator id 0 is always first. It is added again in the loop if the SEPARATOR
        // feature is on.
        availlist.add(new Integer(items1[0]));
        
        for (int i=0;i<items1.length;i++){

            if (isFeatureEnabled(sessionId, rptSetId, availstringarray[i][1])) {
                availlist.add(new Integer(items1[i]));
            }
        }
        return availlist;
    }
    public boolean isCheckAllReportTimeOut(String sessionId, String rptSetId) {
        boolean ischeck;
        DHTMLRptSet rptSet = service.getDHTMLRptSet(sessionId, rptSetId);
        if (rptSet != null) {
            ischeck = rptSet.isCheckAllReportTimout;
        }else {
            // Defaults to true without a report set.
            ischeck = true;
        }
        return ischeck;
    }
    public void setIsCheckAllReportTimeOut(String sessionId, String rptSetId, boolean ischeckallreporttimout) {
       
        DHTMLRptSet rptSet = service.getDHTMLRptSet(sessionId, rptSetId);
        // Ignored without a report set.
        if (rptSet != null) {
            rptSet.isCheckAllReportTimout=ischeckallreporttimout;
        }
    }
    
    public String getHostName(String sessionId) {
        String hostName = null;
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        if (dSession != null) {
            // null without a session.
            hostName = dSession.getServerHost();
        }
        return hostName;
    }
    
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
            // null without a session.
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
    
    
    private int getContainerShortcutMenu(String sessionId, String dRptSetId, String drptName,
                                          String dsid, String instName, ShortCutMenu menu){
        // Context-menu form, where the walk starts at the clicked object's parent.
        return getContainerShortcutMenu(sessionId, dRptSetId, drptName, dsid, instName, menu, false);
    }
    
    private int getContainerShortcutMenu(String sessionId, String dRptSetId, String drptName, 
                String dsid, String instName, ShortCutMenu menu, boolean isProperty){

        // Container properties are offered only in adhoc mode and with bit 0x2000.
        if(!isAdhoc(sessionId, dRptSetId)){ //hide the menu if not Adhoc    
            return 0;
        }

        boolean isIE = service.getBrowserType(sessionId, dRptSetId, drptName) == 0;
        boolean propertyEnable = (shortcutMenuEnable(sessionId, dRptSetId) & 0x2000) != 0;
        if (!propertyEnable){
            return 0;
        }

        String jspName = "";
        String title = "";
        int result = 0;
        int containerType = 0;
        // Maps result objects back to their dsid, so each container's dialog gets its own id.
        Map rstObjMap = service.getDHTMLRptSheet(sessionId, dRptSetId, drptName).getRstObjMap();  
        DHTMLRptSheet dRpt = service.getDHTMLRptSheet(sessionId, dRptSetId, drptName);  
        JRObjectResult jrObj = dRpt.getRstObj(dsid);
        if(!isProperty){    
            // Top-level report objects have no container to show.
            if(jrObj.getParent() instanceof DSPage){    //report object
                return 0;
            }
            jrObj = (JRObjectResult)jrObj.getParent();
            dsid = (String)rstObjMap.get(jrObj);       
            // Outside property mode the parent must be a table, row or cell.
            if(!(jrObj instanceof DSTableCell) && !(jrObj instanceof DSTableRow) && !(jrObj instanceof DSTableObject)){  
                // only add menu for table, row and cell
                return 0;
            } 
        }

        PropertyMessageResourcesFactory msgFactory = PropertyMessageResourcesFactoryUtils.getDhtmlResourceFactory(getUILanguage(sessionId, dRptSetId));
 
        // walk up the container chain, adding a property item for each container
        while (jrObj != null) {
            jspName = "dialogjsp/containerproperty.jsp";
            String propName = msgFactory.getMessage("31012322");
            
            if (propertyEnable) {
                // Body, table, crosstab, section, tabular, text box and multi-value containers end
                // the walk after their entry. A sub-report ends it too, with an entry only for
                // section-object templates. Rows and cells keep climbing.
                if (jrObj instanceof DSBody) {
                    containerType = 15;
                    title = msgFactory.getMessage("31012595");
                    menu.addMenuItem("reportBody", isProperty ? propName: msgFactory.getMessage("31013051"),
                                     "openDlg(\"" + jspName + "\",false, \"\", 590, 390"+ ",\"&title=" + title + "&dsid=" + dsid + "&type=" + containerType + "&helpId=" + 40043 + "&\");", "", 1, !jspName.endsWith(".jsp"));
                    result = 1;
                    return result;        
                }
                else if (jrObj instanceof DSSubReport) {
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
                    menu.addMenuItem("crosstab", isProperty ? propName: msgFactory.getMessage("31013048"),
                        "openDlg(\"" + jspName + "\",false, \"\", 695, 390" + ",\"&title=" + title + "&dsid=" + dsid+ "&type=" + containerType + "&helpId=" + 40039 + "&\");", "", 1, !jspName.endsWith(".jsp"));
                    result = 1;
                    return result; 
                }
                else if (jrObj instanceof DSSection) {
                    DSTemplatible tmp = jrObj.getTemplate();
                    if (tmp instanceof JetRptGroupHeaderPanel
                          || tmp instanceof JetRptGroupFooterPanel) {
                        // Group header and footer sections add a group entry for their panel
                        // before the section entry.
                        JetRptGroupPanel group = (JetRptGroupPanel)((JetRptObject)tmp).getParent();
                        jspName = "dialogjsp/groupproperty.jsp";
                        containerType = 18;
                        title = msgFactory.getMessage("31012602");
                        menu.addMenuItem("group", msgFactory.getMessage("31013040"),
                            "openDlg(\"" + jspName + "\",false, \"\", 650, 390"+ ",\"&title=" + title + "&dsid=" + dsid + "&type=" + containerType + "&" 
                             + "inst_name" + "=" + group.getInstName() + "&helpId=" + 40040 + "&\");", "", 1, !jspName.endsWith(".jsp"));
                    }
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
                    // Rows tell the dialog whether they belong to the table header.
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
            // Property mode stops after the first object; otherwise the climb ends at a child of
            // the page.
            if (isProperty || jrObj.getParent() instanceof DSPage){
                return result;
            }
            jrObj = (JRObjectResult)jrObj.getParent();
            // Each ancestor is looked up in the map again, so its dialog gets its own dsid.
            dsid = (String)rstObjMap.get(jrObj);
        }//while
        
        return result;
     }

	@Override
	public ShortCutMenu getChartTypeMenu(Hashtable params) {
		String sessionId = (String) params.get("sessionid");
		String dRptSetId = (String) params.get("rptsetid");
		String drptName = (String) params.get("rptname");
		String dsid = (String) params.get("dsid");

		ShortCutMenu menu = new ShortCutMenu(getUILanguage(sessionId,
				dRptSetId));

		DHTMLSession dSession = service.getDHTMLSession(sessionId);
		DHTMLRptSheet dRpt = service.getDHTMLRptSheet(sessionId, dRptSetId,
				drptName);
		// Rsd sheets, and sessions without the chart type feature, get null.
		if (dRpt.isRsd()) {
			return null;
		} else if (!dSession.isFeatureEnabled("feature_ChartType")) {
			return null;
		}

		try {
			JRObjectResult jrObj = dRpt.getRstObj(dsid);
			// Non-chart results get an empty menu.
			if (!(jrObj instanceof DSChartPlatform)) {
				return menu;
			}
			ChartDefinition definition = ((JetRptChartPlatform) jrObj
					.getTemplate()).getChartDefinition();

			List list = definition.getChartDatasetSequence();
			Hashtable intHt = ChartPropertyValues.CHART_TYPE_INTEGERS;
			Object[][] enumerations = (Object[][]) null;

			if (list == null) {
				return menu;
			}
			// One dataset uses the single-type list and several use the combo list. If the first
			// dataset's type appears in the limitation list, that list is used instead.
			if (list.size() >= 1) {
				if (list.size() == 1) {
					enumerations = PropertyConstant.CHART_TYPE_ENUMERATIONS;
				} else if (list.size() > 1) {
					enumerations = PropertyConstant.CHART_TYPE_COMBO_ENUMERATIONS;
				}
				for (int i = 0; i < list.size(); i++) {
					// Only the first dataset's type is checked, on every pass of the outer loop.
					String curType = (String) list.get(0);
					for (int j = 0; j < PropertyConstant.CHART_TYPE_LIMITETION_ENUMERATIONS.length; j++) {
						int[] chartTypeList = (int[]) PropertyConstant.CHART_TYPE_LIMITETION_ENUMERATIONS[j][1];
						for (int k = 0; k < chartTypeList.length; k++) {
							String type = (String) intHt
									.get(new Integer(chartTypeList[k]));
							if (curType.equals(type)) {
								enumerations = PropertyConstant.CHART_TYPE_LIMITETION_ENUMERATIONS;
							}
						}
					}
				}

				// Single charts fill the menu directly; combo charts add one submenu per dataset.
				if (list.size() == 1) {
					getPrimaryChartTypeShortcutMenu(
							(DSChartPlatform) jrObj, dsid,
							enumerations, menu);
					return menu;
				} else if (list.size() > 1) {
					getComboChartTypeShortcutMenu(
							(DSChartPlatform) jrObj, dsid,
							enumerations, menu);
				}
				return menu;
			}
			// An empty dataset list returns null.
			return null;
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}
		}
		return menu;
	}

	private int getChartTypeShortcutMenu(DSChartPlatform platform, String dsid,
			ShortCutMenu menu) {
		// Picks the type list like getChartTypeMenu, but nests the types under a chartType submenu
		// and returns its count.
		ChartDefinition definition = ((JetRptChartPlatform) platform
				.getTemplate()).getChartDefinition();
		List list = definition.getChartDatasetSequence();
		Hashtable intHt = ChartPropertyValues.CHART_TYPE_INTEGERS;
		Object[][] enumerations = (Object[][]) null;

		if (list != null) {
			if (list.size() < 1) {
				return 0;
			} else {
				if (list.size() == 1) {
					enumerations = PropertyConstant.CHART_TYPE_ENUMERATIONS;
				} else if (list.size() > 1) {
					enumerations = PropertyConstant.CHART_TYPE_COMBO_ENUMERATIONS;
				}
				for (int i = 0; i < list.size(); i++) {
					String curType = (String) list.get(0);
					for (int j = 0; j < PropertyConstant.CHART_TYPE_LIMITETION_ENUMERATIONS.length; j++) {
						int[] chartTypeList = (int[]) PropertyConstant.CHART_TYPE_LIMITETION_ENUMERATIONS[j][1];
						for (int k = 0; k < chartTypeList.length; k++) {
							String type = (String) intHt.get(new Integer(
									chartTypeList[k]));
							if (curType.equals(type)) {
								enumerations = PropertyConstant.CHART_TYPE_LIMITETION_ENUMERATIONS;
							}
						}
					}
				}

				ShortCutMenu subMenu = menu.addMenuItem("chartType",
						menu.getMessageFactory().getMessage("31012342"), "", "", 0);
				if (list.size() == 1) {
					return getPrimaryChartTypeShortcutMenu(platform, dsid,
							enumerations, subMenu);
				}
				else if (list.size() > 1) {
					return getComboChartTypeShortcutMenu(platform, dsid,
							enumerations, subMenu);
				}
			}
		}
		return 0;
	}

	private int getPrimaryChartTypeShortcutMenu(DSChartPlatform platform,
			String dsid, Object[][] enumerations, ShortCutMenu subMenu) {
		ChartDefinition definition = ((JetRptChartPlatform) platform
				.getTemplate()).getChartDefinition();
		ChartDataSetInfo[] dataInfos = definition.getChartDataSetInfos();
		Hashtable intHt = ChartPropertyValues.CHART_TYPE_INTEGERS;

		// Only the first dataset matters for a single-type chart.
		ChartDataSetInfo dataInfo = dataInfos[0];
		int axis = dataInfo.getAxisInfo();
		String curType = (String) intHt.get(new Integer(dataInfo
				.getChartType()));
		// One submenu per type group, holding that group's types.
		for (int i = 0; i < enumerations.length; i++) {
			String chartTypeInfo = (String) enumerations[i][0];
			int[] chartTypeList = (int[]) enumerations[i][1];
			ShortCutMenu subTypeMenu = subMenu.addMenuItem(chartTypeInfo,
					chartTypeInfo, "", "", 0);
			for (int j = 0; j < chartTypeList.length; j++) {
				boolean disabled = false;
				String type = (String) intHt.get(new Integer(chartTypeList[j]));
				// The current type is disabled.
				if (curType.equals(type)) {
					disabled = true;
				}
				if (!disabled) {
					ChartDefinition copeDefinition = definition
							.getCopyInstance();
					try {
						// Other types are tried on the instance from getCopyInstance; an
						// IllegalArgumentException disables that entry.
						copeDefinition.changeType(curType, type, axis != 0);
					} catch (IllegalArgumentException e) {
						disabled = true;
					}
				}

				// Arguments for changeChartType as name and value pairs: op 119, the type, combo
				// false, the dsid, the axis and actionType "type".
				String args = new StringBuilder().append("[[\"op\",\"").append(
						119).append("\"],[\"").append("type").append("\",\"")
						.append(type).append("\"],[\"").append("combo")
						.append("\",\"").append("false").append("\"],[\"")
						.append("dsid").append("\",\"").append(dsid).append(
								"\"],[\"").append("axis").append("\",\"")
						.append(axis).append("\"],[\"").append("actionType")
						.append("\",\"").append("type").append("\"]]")
						.toString();

				subTypeMenu.addMenuItem(type, type, "changeChartType(" + args
						+ ");", "", 1, disabled);
			}
		}
		return 1;
	}

	private int getComboChartTypeShortcutMenu(DSChartPlatform platform,
			String dsid, Object[][] enumerations, ShortCutMenu subMenu) {
		ChartDefinition definition = ((JetRptChartPlatform) platform
				.getTemplate()).getChartDefinition();
		definition.getChartDatasetSequence();
		ChartDataSetInfo[] dataInfos = definition.getChartDataSetInfos();
		Hashtable intHt = ChartPropertyValues.CHART_TYPE_INTEGERS;

		int y1Idx = 1;
		int y2Idx = 1;
		for (int i = 0; i < dataInfos.length; i++) {
			ChartDataSetInfo dataInfo = dataInfos[i];
			int axis = dataInfo.getAxisInfo();
			String curType = (String) intHt.get(new Integer(dataInfo
					.getChartType()));
			// Submenus are labelled by axis with a per-axis counter: (Axis Y1) type1, (Axis Y1)
			// type2, (Axis Y2) type1, and so on.
			String axisInfo = axis == 0 ? "(Axis Y1) type" + y1Idx++
					: "(Axis Y2) type" + y2Idx++;
			ShortCutMenu typeMenu = subMenu.addMenuItem("type" + (i + 1),
					axisInfo, "", "", 0);
			for (int j = 0; j < enumerations.length; j++) {
				String chartTypeInfo = (String) enumerations[j][0];
				int[] chartTypeList = (int[]) enumerations[j][1];
				Iterator existedTypes = null;
				if (axis == 0) {
					existedTypes = definition.getY1Datasets().keySet()
							.iterator();
				} else {
					existedTypes = definition.getY2Datasets().keySet()
							.iterator();
				}

				// Types already used by other datasets on the same axis, without this dataset's
				// own type.
				List existedTypesWithouSelf = new ArrayList();
				while (existedTypes.hasNext()) {
					String key = (String) existedTypes.next();
					existedTypesWithouSelf.add(key);
				}
				existedTypesWithouSelf.remove(curType);
				ShortCutMenu subTypeMenu = typeMenu.addMenuItem(chartTypeInfo,
						chartTypeInfo, "", "", 0);
				for (int k = 0; k < chartTypeList.length; k++) {
					boolean disabled = false;
					String type = (String) intHt.get(new Integer(
							chartTypeList[k]));

					// A type already present on the axis, compared ignoring case, is disabled, as
					// is the dataset's current type.
					if (!curType.equals(type)) {
						int size = existedTypesWithouSelf.size();
						for (int m = 0; m < size; m++) {
							String key = (String) existedTypesWithouSelf.get(m);
							if (type.equalsIgnoreCase(key)) {
								disabled = true;
								break;
							}
						}
					} else {
						disabled = true;
					}
					if (!disabled) {
						ChartDefinition copeDefinition = definition
								.getCopyInstance();
						try {
							copeDefinition.changeType(curType, type, axis != 0);
						} catch (IllegalArgumentException e) {
							disabled = true;
						}
					}
					// Same shape as the single-type arguments, with combo true and typeidx giving
					// the dataset index.
					String args = new StringBuilder().append("[[\"op\",\"")
							.append(119).append("\"],[\"").append("type")
							.append("\",\"").append(type).append("\"],[\"")
							.append("combo").append("\",\"").append("true")
							.append("\"").append("],[\"").append("typeidx")
							.append("\",\"").append(i).append("\"],[\"")
							.append("dsid").append("\",\"").append(dsid)
							.append("\"],[\"").append("axis").append("\",\"")
							.append(axis).append("\"],[\"").append("actionType")
							.append("\",\"").append("type").append("\"]]")
							.toString();

					subTypeMenu.addMenuItem(type, type, "changeChartType("
							+ args + ");", "", 1, disabled);
				}
			}
		}
		return 1;
	}

	private int getChartShortcutMenu(String sessionId, String dRptSetId,
			String drptName, DSChartPlatform platform, String dsid,
			String instName, ShortCutMenu menu, JetRptObject jetRObj,
			Hashtable params) {
		// 8192 is the 0x2000 property bit and 0x80000 gates chart type; with both off nothing is
		// added.
		boolean propertyEnable = (shortcutMenuEnable(sessionId, dRptSetId) & 8192) != 0;
		boolean chartTypeEnable = (shortcutMenuEnable(sessionId, dRptSetId) & 0x80000) != 0;
		if (!propertyEnable && !chartTypeEnable) {
			return 0;
		}

		String jspName = "";
		int containerType = 2;
		String title = "";

		Vector childs = platform.getChildren();
		ChartDefinition chartDef = platform.getDataLoader()
				.getChartDefinition();

		// The chart's own display name is the default header.
		String displayName = ((JetRptObject) platform.getTemplate()).getRptObjectDisplayName();
		for (int i = 0; i < childs.size(); i++) {
			JRObjectResult child = (JRObjectResult) childs.get(i);
			DSTemplatible target = child.getTemplate();
			String targetInstName = target.getInstName();
			// When inst_name names a child of the chart, that child's display name heads the menu.
			// A chart label child then gets only its label property entry.
			if (instName != null && targetInstName.equals(instName)) {
				if (isContextMenuItemVisible(sessionId, dRptSetId,
						"contextment_displayname")) {
					displayName = ((JetRptObject) target)
							.getRptObjectDisplayName();
					if (displayName == null || displayName.equals("")) {
						displayName = instName;
					}
					if (displayName != null && !displayName.equals("")) {
						menu.addMenuItem("displayName", DHTMLUtil
								.toHtmlString(displayName)
								+ ":", "", "", 1, true);
						menu.addMenuItem("", "", "", "", 3);
					}
				}
				// Non-adhoc sessions stop after the header.
				if (!isAdhoc(sessionId, dRptSetId)) {
					return 0;
				}
				if (!isContextMenuItemVisible(sessionId, dRptSetId,
						"contextment_properties")) {
					return 0;
				}
				if ((target instanceof JetRptChartLabel)) {
					jspName = "dialogjsp/chartlabelproperty.jsp";
					containerType = 2;
					title = menu.getMessageFactory().getMessage("31012344");
					instName = target.getInstName();
					menu.addMenuItem("chartLabel", title + "...",
							new StringBuilder().append("openDlg(\"").append(
									jspName).append("\",false, \"\", ").append(
									670).append(",").append(400).append(
									",\"&title=").append(title).append("&dsid=")
									.append(dsid).append("&type=").append(
											containerType).append("&").append(
											"inst_name").append("=").append(
											instName).append("&\");").toString(),
							"", 1, jspName.endsWith(".jsp") ? false : true);

					return 1;
				}
			}
		}

		// Otherwise the chart's own display name, or its instance name, heads the menu.
		if (isContextMenuItemVisible(sessionId, dRptSetId,
				"contextment_displayname")) {
			if (displayName == null || displayName.equals("")) {
				displayName = platform.getTemplate().getInstName();
			}
			if (displayName != null && !displayName.equals("")) {
				menu.addMenuItem("displayName", DHTMLUtil
						.toHtmlString(displayName)
						+ ":", "", "", 1, true);
				menu.addMenuItem("", "", "", "", 3);
			}
		}
		if (!isAdhoc(sessionId, dRptSetId)) {
			return 0;
		}

		// The chart type entries also need their own context-menu visibility.
		if (!isContextMenuItemVisible(sessionId, dRptSetId,
				"contextment_charttype")) {
			chartTypeEnable = false;
		}

		int result = 0;

		if (chartTypeEnable
				&& isContextMenuItemVisible(sessionId, dRptSetId,
						"contextment_charttype")) {
			result += getChartTypeShortcutMenu(platform, dsid, menu);
		}

		if (isFeatureEnabled(sessionId, dRptSetId, "feature_Style")
				&& isContextMenuItemVisible(sessionId, dRptSetId,
						"contextment_style")) {
			result += getApplyStyleShortcutMenu(sessionId, dRptSetId, drptName,
					jetRObj, menu, params);
		}

		if (!isContextMenuItemVisible(sessionId, dRptSetId,
				"contextment_properties")) {
			return result;
		}

		{
			DHTMLRptSheet rpt = service.getDHTMLRptSheet(sessionId, dRptSetId,
					drptName);
			// The engine key and instance name of the chart drive the format entry.
			String engineKeyword = DToolkit.getSubReportKey(rpt, platform);
            instName = platform.getTemplate().getInstName();

			try {
				boolean isBC = service.ds.isBaseOnBusinessLogic(dRptSetId,
						drptName, engineKeyword, instName);
				boolean canConvertToRC = service.ds.canConvertToRC(dRptSetId,
						drptName, instName, engineKeyword);
				String rcName = service.ds.getRCNameForComp(dRptSetId, drptName,
						instName, engineKeyword);

				String actionStr = "";

                DHTMLRptSheet dRptSheet = service.getDHTMLRptSheet(sessionId, dRptSetId, drptName);
                JRObjectResult jrObj = dRptSheet.getRstObj(dsid);
                String compCurrentStyle = "";
                // Current style: StyleFile, else StyleName, else empty. The business path appends
                // it only when non-empty.
                if(jrObj != null)
                {
                    Propertiable p = jrObj.getPropertyByName("StyleFile");
                    if(p != null)
                        compCurrentStyle = (String)p.getObject();
                    else
                    {                                
                        p = jrObj.getPropertyByName("StyleName");
                        compCurrentStyle = p == null ? "" : (String)p.getObject();                
                    }
                }                
                
				// Business-based charts open the format dialog directly. Convertible ones go
				// through openConvertQueryDlg, and others get no format entry.
				if (isBC) {
					jspName = "dialogjsp/chartformat.jsp";
					actionStr = new StringBuilder().append("openDlg(\"")
							.append(jspName).append(
									"\",false, \"\", 570,520,\"&rcName=")
							.append(rcName).append("&dsid=").append(dsid)
							.append("&").append("com_inst_name").append("=")
							.append(instName).append("&actionType=")
							.append("format").append("&engineKeyword=").append(
									((engineKeyword == null) ? ""
											: engineKeyword)).append(
                            (compCurrentStyle == null || "".equals(compCurrentStyle)) ? "" : ("&" +
                            "comp_style_current_style" + "=" + 
                            compCurrentStyle)).append("&\");")
							.toString();
				} else if (canConvertToRC) {
					jspName = "dialogjsp/chartformat.jsp";
					actionStr = new StringBuilder().append("openConvertQueryDlg(")
							.append("[[\"convertURL\",\"")
							.append(jspName).append("\"],")
							.append("[\"width\",\"570\"],")
							.append("[\"height\",\"520\"],")
							.append("[\"rcName\",\"").append(rcName)
							.append("\"],").append("[\"").append(
                                "comp_style_current_style").append("\",\"")
                            .append(compCurrentStyle).append("\"],")
							.append("[\"dsid\",\"").append(dsid)
							.append("\"],").append("[\"actionop\",\"").append(
									119).append("\"],").append("[\"").append(
									"com_inst_name").append("\",\"").append(
									instName).append("\"],")
							.append("[\"actionType\",\"").append("format")
							.append("\"]")
							.append(",[\"engineKeyword\",\"")
							.append(((engineKeyword == null) ? "": engineKeyword))
							.append("\"]")
							.append("]);").toString();
				} else {
                    jspName = "";
					actionStr = "";
				}
				
				if(!actionStr.equals(""))
				{
					title = menu.getMessageFactory().getMessage("31012345");
					menu.addMenuItem("chartDefinition", title + "...",
						actionStr, "", 1,
						jspName.endsWith(".jsp") ? false : true);
				}
			} catch (JRScheduleException e) {
				if (JDLog.isError(2)) {
					JDLog.error(2, e);
				}
			}

		}

		{
			// The platform property entry is always added once properties are visible; in_table
			// reports whether there is a table ancestor.
			jspName = "dialogjsp/chartplatformproperty.jsp";
			title = menu.getMessageFactory().getMessage("31012346");
			JetRptObject obj = RptToolkit.getCrosstabLevelComponentBySubObject(
					jetRObj, new String[] { "NewTable" });
			String isInTable = obj == null ? "in_table=false"
					: "in_table=true";
			menu.addMenuItem("chartplatform", title + "...", new StringBuilder()
					.append("openDlg(\"").append(jspName).append(
							"\",false, \"\", ").append(670).append(",").append(
							400).append(",\"dsid=").append(dsid).append(
							"&type=").append(containerType).append("&").append(
							"inst_name").append("=").append(
							platform.getTemplate().getInstName()).append("&")
					.append(isInTable).append("\");").toString(), "", 1,
					jspName.endsWith(".jsp") ? false : true);
		}
		boolean hasX = hasAxisX(chartDef);
		for (int i = 0; i < childs.size(); i++) {
			JRObjectResult child = (JRObjectResult) childs.get(i);
			DSTemplatible target = child.getTemplate();
			target.getInstName();

			// Paper children get the paper dialog with flags for the X, Z, Y1 and Y2 axes, the
			// threshold line and the bullet. Legend children get the legend dialog.
			if ((target instanceof JetRptChartPaper)) {
				jspName = "dialogjsp/chartpaperproperty.jsp";
				containerType = 2;
				title = menu.getMessageFactory().getMessage("31012347");
				menu.addMenuItem("chartPaper", title + "...",
						new StringBuilder().append("openDlg(\"").append(
								jspName).append("\",false, \"\", ").append(700)
								.append(",").append(440).append(
										",\"dsid=").append(dsid).append("&type=")
								.append(containerType).append("&").append(
										"inst_name").append("=").append(
										target.getInstName())
								.append("&").append("hasAxisX").append("=")
								.append(hasX).append("&").append("hasAxisZ")
								.append("=").append(hasAxisZ(chartDef)).append("&").append(
										"hasAxisY1").append("=").append(hasAxisY1(chartDef))
								.append("&").append("hasAxisY2").append("=")
								.append(hasAxisY2(chartDef)).append("&").append(
										"hasThresholdLine").append("=").append(
										hasThresholdLine(chartDef)).append("&")
								.append("hasBullet").append("=").append(
										hasBullet(chartDef)).append(
										"\");")
								.toString(), "", 1, jspName.endsWith(".jsp")
								? false
								: true);

			} else if ((target instanceof JetRptChartLegend)) {
				jspName = "dialogjsp/chartlegendproperty.jsp";
				containerType = 2;
				title = menu.getMessageFactory().getMessage("31012343");
				instName = target.getInstName();
				menu.addMenuItem(
						"chartLegend",
						title + "...",
						new StringBuilder().append("openDlg(\"").append(
								jspName).append("\",false, \"\", ").append(670)
								.append(",").append(400).append(
										",\"dsid=").append(dsid).append("&type=")
								.append(containerType).append("&").append(
										"inst_name").append("=").append(
										instName).append("\");").toString(), "",
						1, jspName.endsWith(".jsp") ? false : true);
			}

		}

		// Charts without an X axis stop here. Otherwise the first paper child adds the X axis
		// dialog with the category SQL type.
		if (!hasX) {
			return 1;
		}
		for (int i = 0; i < childs.size(); i++) {
			JRObjectResult child = (JRObjectResult) childs.get(i);
			DSTemplatible target = child.getTemplate();
			target.getInstName();

			if ((target instanceof JetRptChartPaper)) {
				jspName = "dialogjsp/chartAxisXproperty.jsp";
				containerType = 2;
				title = menu.getMessageFactory().getMessage("31013265");
				menu.addMenuItem("chartAxisX", title + "...",
						new StringBuilder().append("openDlg(\"").append(
								jspName).append("\",false, \"\", ").append(740)
								.append(",").append(460).append(
										",\"dsid=").append(dsid).append("&").append(
										"parentName").append("=").append(
										platform.getTemplate().getInstName())
								.append("&").append("chartSqlType").append("=")
								.append(platform.getCategorySQLType()).append(
										"&type=").append(containerType).append(
										"&").append("inst_name").append("=")
								.append(target.getInstName())
								.append("\");").toString(), "", 1, jspName
								.endsWith(".jsp") ? false : true);

				return 1;
			}

		}

		return 1;
	}

	private boolean hasBullet(ChartDefinition chartDef) {
		boolean hasBullet = false;

		// True only for a single dataset whose primary type is 11.
		ChartDataSetInfo[] datasetInfos = chartDef.getChartDataSetInfos();
		if (datasetInfos != null && datasetInfos.length == 1) {
			int chartType = datasetInfos[0].getChartType();
			int primType = chart.data.ChartTypeInfo.getPrimType(chartType);
			hasBullet = primType == 11;
		}
		return hasBullet;
	}

	private boolean hasAxisX(ChartDefinition chartDef) {
		boolean hasAxisX = false;

		ChartDataSetInfo[] datasetInfos = chartDef.getChartDataSetInfos();
		// 3D charts always have an X axis; flat charts have one unless the first dataset's primary
		// type is 4.
		if (datasetInfos != null && datasetInfos.length > 0) {
			int chartType = datasetInfos[0].getChartType();
			int primType = chart.data.ChartTypeInfo.getPrimType(chartType);
			hasAxisX = (chartDef.is3DEffect()) || (primType != 4);
		}
		return hasAxisX;
	}

	private boolean hasAxisZ(ChartDefinition chartDef) {
		boolean hasBullet = false;

		ChartDataSetInfo[] datasetInfos = chartDef.getChartDataSetInfos();
		// True for 3D charts with sub type 768, or for primary type 6 with sub type 512.
		if (datasetInfos != null && datasetInfos.length > 0) {
			int chartType = datasetInfos[0].getChartType();
			int primType = chart.data.ChartTypeInfo.getPrimType(chartType);
			int subType = chart.data.ChartTypeInfo.getSubType(chartType);
			hasBullet = ((chartDef.is3DEffect()) && (subType == 768))
					|| (
					(primType == 6) && (subType == 512));
		}
		return hasBullet;
	}

    private boolean hasAxisY1(ChartDefinition chartDef) {
        boolean hasAxisY = false;
        ChartDataSetInfo[] datasetInfos = chartDef.getChartDataSetInfos();
        if (datasetInfos != null && datasetInfos.length > 0) {
            int chartType = datasetInfos[0].getChartType();
            int primType = chart.data.ChartTypeInfo.getPrimType(chartType);
            // && binds tighter than ||, so 3D alone is enough. Otherwise it needs primary type
            // other than 4 and a non-empty Y1 dataset map.
            hasAxisY = chartDef.is3DEffect() || primType != 4 && chartDef.getY1Datasets() != null && chartDef.getY1Datasets().size() > 0;
        }
        return hasAxisY;
    }

    private boolean hasAxisY2(ChartDefinition chartDef) {
        // Only flat charts with at least one Y2 dataset have this axis.
        return !chartDef.is3DEffect() && chartDef.getY2Datasets() != null && chartDef.getY2Datasets().size() > 0;
    }

    private boolean hasThresholdLine(ChartDefinition chartDef) {
        boolean hasThresholdLine = false;
        ChartDataSetInfo[] datasetInfos = chartDef.getChartDataSetInfos();
        if (datasetInfos != null && datasetInfos.length > 0) {
            int chartType = datasetInfos[0].getChartType();
            int primType = chart.data.ChartTypeInfo.getPrimType(chartType);
            // False for primary types 4, 5, 6, 8, 9 and 10, and true for any other type when a
            // dataset exists.
            hasThresholdLine = primType != 4 && primType != 6 && primType != 5 && primType != 8 && primType != 9 && primType != 10;
        }
        return hasThresholdLine;
    }

    @Override
    public String[][] getToolbarInfo(String sessionId, String rptSetId, String rptName) {
        // One row per toolbar name: the name and whether the sheet uses it, as "true" or "false".
        // An empty array is returned when anything is missing or fails.
        DHTMLSession session = null;
        DHTMLRptSet rptSet = null;
        DHTMLRptSheet rptSheet = null;
        try {
            session = service.getDHTMLSession(sessionId);

            if (session == null) {
                if (JDLog.isAd()) JDLog.print("Session is null in the getCurrentToolbarInfo! ");
            } else {
                rptSet = session.getDHTMLRptSet(rptSetId);

                if (rptSet == null) {
                    if (JDLog.isAd()) JDLog.print("rpt set is null in the getCurrentToolbarInfo!");
                } else {
                    rptSheet = rptSet.getDHTMLRptSheet(rptName);

                    if (rptSheet == null) {
                        if (JDLog.isAd()) JDLog.print("rpt sheet is null in the getCurrentToolbarInfo!");
                    } else {
                        List items = rptSet.getToolbarsInfo();
                        if (items != null && items.size() > 0) {
                            String[][] infos = new String[items.size()][2];
                            for (int i = 0; i < items.size(); i++) {
                                String toolbarName = (String) items.get(i);
                                infos[i][0] = toolbarName;
                                infos[i][1] = rptSheet.isUsedToolbar(toolbarName) ? "true" : "false";
                            }

                            return infos;
                        }
                    }
                }
            }

        } catch (Exception e) {
            if (JDLog.isError(2)) {
                JDLog.error(2, e);
            }
        }

        return new String[0][];
    }

    private int getShowSectionFieldMenu(String sessionId, String dRptSetId, String drptName, String dsid, ShortCutMenu menu){
        DHTMLRptSheet dRpt = service.getDHTMLRptSheet(sessionId, dRptSetId, drptName);
        // Lists the distinct fields of visible sections as check items that toggle Invisible.
        PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();
        try{
            DSSubReport jrObj = (DSSubReport)dRpt.getRstObj(dsid);
            int result = 0;
            boolean haveField = false;
            Vector childs = jrObj.getChildren();
            ArrayList list = new ArrayList();
            JRObjectResult rstChild = null;
            for(int i = 0; i < childs.size(); i++){
                JRObjectResult child = (JRObjectResult)childs.get(i);
                if(child instanceof DSSection){
                    Propertiable prop = child.getPropertyByName("Invisible");
                    boolean invisible = true;
                    // A missing or non-Boolean flag counts as invisible, and likewise as
                    // suppressed.
                    if(prop.getObject()!=null && prop.getObject() instanceof Boolean){
                        invisible = ((Boolean)prop.getObject()).booleanValue();
                    }
                    prop = child.getPropertyByName("Suppressed");
                    boolean suppressed = true;
                    if(prop.getObject()!=null && prop.getObject() instanceof Boolean){
                    	suppressed = ((Boolean)prop.getObject()).booleanValue();
                    }
                    invisible = invisible || suppressed;
                    if(invisible)
                        continue;
                    Vector sectionChilds = ((DSSection)child).getChildren();
                    for(int j = 0; j < sectionChilds.size(); j++){
                        boolean canAdd = true;
                        rstChild = (JRObjectResult)sectionChilds.get(j);
                        DSTemplatible sectionChild = rstChild.getTemplate();
                        if(rstChild instanceof DSField){
                            if(!haveField){
                                haveField = true;
                            }
                            // Fields whose template is already listed are skipped, so repeated
                            // rows show once.
                            for(int k = 0; k < list.size(); k++){
                                if(sectionChild.equals(((JRObjectResult)list.get(k)).getTemplate())){
                                    canAdd = false;
                                }
                            }
                            if(canAdd) {
                            	if(rstChild instanceof DSField){
                            		list.add(rstChild);
                            	}
                            }
                        }
                    }
                }
            }
            // No fields means no submenu.
            if(!haveField)
                return result;
            ShortCutMenu subMenu = menu.addMenuItem("showField",  msgFactory.getMessage("31012341"), "", "", 0);
            for(int j = 0; j < list.size(); j++){
               rstChild = (JRObjectResult)list.get(j);
               if(rstChild instanceof DSField){            
            	   String childDsid = (String)dRpt.getRstObjMap().get(rstChild);
            	   DSTemplatible sectionChild = rstChild.getTemplate();
                   Propertiable prop = sectionChild.getPropertyByName("Invisible");
                   boolean invisible = true;
                   if(prop.getObject()!=null && prop.getObject() instanceof Boolean){
                       invisible = ((Boolean)prop.getObject()).booleanValue();
                   }
                   prop = sectionChild.getPropertyByName("Suppressed");
                   boolean suppressed = true;
                   if(prop.getObject()!=null && prop.getObject() instanceof Boolean){
                   	suppressed = ((Boolean)prop.getObject()).booleanValue();
                   }
                   invisible = invisible || suppressed;
                   String displayName = null;
                   if(sectionChild instanceof JetRptDBField){
                	   displayName = DisplayNames.getDisplayNameForDBField(
     			            		sessionId, 
     			            		dRptSetId, 
     			            		drptName, 
     			            		(DSDBField)rstChild, 
     			            		null);
                	   if (displayName==null || displayName.equals("")) {
                		   displayName=((JetRptObject)sectionChild).getRptObjectDisplayName();
                		   }
                	   if (displayName==null || displayName.equals("")) {
                		   displayName=sectionChild.getInstName();
                		   }
                   }else{
                	   displayName=((JetRptObject)sectionChild).getRptObjectDisplayName();
                	   if (displayName==null || displayName.equals("")) {
                		   displayName=sectionChild.getInstName();
                		   }
                		   
                   }
                   // The action sends the opposite of the current visibility, and the check mark
                   // shows the field as visible.
                   subMenu.addMenuItem(displayName, 
                		   displayName, 
                		   "changeCompProperty(\""+childDsid+"\", \""+"Invisible"+"\", \""+!invisible+"\", \"false\");", "", 
                		   2, false, !invisible ? "true" : "false");
               }
            }
            if(list.size() > 0)
                result = 1;
            return result;
        }catch(Exception e){
            if (JDLog.isError(2)) {
                JDLog.error(2, e);
            }
        }
        return 0;
    }

    private int getShowTableColMenu(String sessionId, String dRptSetId, String drptName, String dsid, ShortCutMenu menu){
        DHTMLRptSheet dRpt = service.getDHTMLRptSheet(sessionId, dRptSetId, drptName);
        PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();
        try{
            DSTableObject jrObj = (DSTableObject)dRpt.getRstObj(dsid);
            JetRptNewTable jetObj = (JetRptNewTable)jrObj.getTemplate();
            int result = 0;
            // One check item per column that has display names, joined with commas.
            ShortCutMenu subMenu = menu.addMenuItem("showColumn", msgFactory.getMessage("31012696"), "", "", 0);
            int colNum = jetObj.getColumNum();
            IntVector showList = jetObj.getShowColumns();
            String engineKey = DToolkit.getSubReportKey(dRpt,dsid);
            for(int i=0;i<colNum;i++){
                // Display names are fetched from the service on every pass of the loop.
                IntKeyHashtable colDisplayNames = service.ds.getTableDisplayNameInfomationInComponent(dRptSetId,drptName,jetObj.getInstName(), engineKey);
                Vector colDisplayNameList = (Vector) colDisplayNames.get(i);
                if (colDisplayNameList==null || colDisplayNameList.size()==0) continue;
                String colName = "";
                for(int j=0; j<colDisplayNameList.size(); j++){
                	colName+=colDisplayNameList.get(j);
                	if (j<colDisplayNameList.size()-1) colName+=",";
                }
                // The action passes true when the column is currently hidden; the check mark shows
                // the column as shown.
                subMenu.addMenuItem(
                        colName, 
                        colName, 
                        "hidenTableColumn(\""+jetObj.getInstName()+
								"\",\""+dsid+
								"\",\""+!showList.contains(i)+"\"," +
										i+", 1);", 
						"", 
                        2, false, 
                        showList.contains(i) ? "true" : "false");
            }
            return result;
        }catch(Exception e){
            if (JDLog.isError(2)) {
                JDLog.error(2, e);
            }
        }
        return 0;
    }

    public int getHideMenu(String sessionId, String dRptSetId, String drptName, String dsid, ShortCutMenu menu){
        try{
        	DHTMLRptSheet dRpt = service.getDHTMLRptSheet(sessionId, dRptSetId, drptName);
        	PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();
        	
    		String engineKey = DToolkit.getSubReportKey(dRpt,dsid);
            JRObjectResult jrObj = dRpt.getRstObj(dsid);
            JetRptObject jetObj = (JetRptObject) jrObj.getTemplate();
            MenuFactory MF = DHTMLMenuFactory.getInstance();
            // Delegates to ShowHideMenu.Create with the engine key, template and result of the
            // clicked object. A failure is printed, logged and gives 0.
            return ShowHideMenu.Create(menu, engineKey, jetObj, jrObj, MF, msgFactory, dRptSetId, drptName, service.ds, dsid);
        }catch(Exception e){
        	e.printStackTrace();
            if (JDLog.isError(2)) {
                JDLog.error(2, e);
            }
        }
        return 0;
    }

    @Override
    public void setDisplayNameSortEnabled(String sessionId, boolean isEnabled) {
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        if (dSession != null) dSession.setDisplayNameSort(isEnabled);
    }

    @Override
    public boolean isDisplayNameSortEnabled(String sessionId) {
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        boolean hasDisplayName = true;
        // Defaults to true without a session.
        if (dSession != null) hasDisplayName = dSession.isDisplayNameSort();

        return hasDisplayName;
    }

    @Override
    public void setSortDisplayNameSortType(String sessionId, int sortType) {
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        if (dSession != null) dSession.setSortDisplayNameSortType(sortType);
    }

    @Override
    public int getSortDisplayNameSortType(String sessionId) {
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        int sortType = 0;
        // 0 without a session.
        if (dSession != null) sortType = dSession.getSortDisplayNameSortType();

        return sortType;
    }

    @Override
    public void setFilterDisplayNameSortType(String sessionId, int sortType) {
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        if (dSession != null) dSession.setFilterDisplayNameSortType(sortType);
    }

    @Override
    public int getFilterDisplayNameSortType(String sessionId) {
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        int sortType = 0;
        if (dSession != null) sortType = dSession.getFilterDisplayNameSortType();

        return sortType;
    }

    @Override
    public void setSearchDisplayNameSortType(String sessionId, int sortType) {
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        if (dSession != null) dSession.setSearchDisplayNameSortType(sortType);
    }

    @Override
    public int getSearchDisplayNameSortType(String sessionId) {
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        int sortType = 0;
        if (dSession != null) sortType = dSession.getSearchDisplayNameSortType();

        return sortType;
    }

    @Override
    public boolean isLocked(String sessionId, String dRptSetId, String rptName) {
        DHTMLRptSheet dhtmlRptSheet = service.getDHTMLRptSheet(sessionId, dRptSetId, rptName);
        // false when the sheet is missing.
        if(dhtmlRptSheet == null)
            return false;
        return dhtmlRptSheet.getLocked();
    }

    @Override
    public void setReportScroll(String id, int type) {
        DHTMLSession dhtmlSession = service.getDHTMLSession(id);
        // The session must exist.
        dhtmlSession.setReportScroll(type);
    }

    @Override
    public int getReportScroll(String id) {
        DHTMLSession dhtmlSession = service.getDHTMLSession(id);
        return dhtmlSession.getReportScroll();
    }

    @Override
    public int getCurrentZoom(String sessionId, String dRptSetId, String rptName) {
        DHTMLRptSheet rptSheet = service.getDHTMLRptSheet(sessionId, dRptSetId, rptName);
        if (rptSheet == null) {
            // 100 when the sheet is missing.
            return 100;
        }
        
        return rptSheet.getZoom();
    }

    @Override
    public String getDHTMLJspUrl(String sessionId) {
        String jspUrl = null;
        DHTMLSession dSession = service.getDHTMLSession(sessionId);    
        // Every skin, css and JavaScript path in this class starts from this value; the session
        // must exist.
        return dSession.getJspUrl();
    }

    @Override
    public String getDHTMLServletUrl(String sessionId, String rptSetId) {
        String servletUrl = null;
        DHTMLSession dSession = service.getDHTMLSession(sessionId);        
        return dSession.getServletUrl();
    }

    @Override
    public String getDHTMLContextPath(String sessionId) {
        String contextPath = null;
        DHTMLSession dSession = service.getDHTMLSession(sessionId);    
        return dSession.getContextPath();
    }

    @Override
    public void setDHTMLContextPath(String sessionId, String contextPath) {
        DHTMLSession dSession = service.getDHTMLSession(sessionId);    
        dSession.setContextPath(contextPath);
    }

    private String preprocessContextPath(String sessionId, String contextPath) {
        // Values that start with the http scheme are split: host and port go to the session and
        // the path after the host is returned. For host part "srv:8080" and path "/app", srv and
        // 8080 are stored and "/app" is returned; without a port, 80 is stored. Other values are
        // returned trimmed.
        contextPath = contextPath.trim();
        String thePath = contextPath;
        if (contextPath.toLowerCase().startsWith("http://")){
            contextPath = contextPath.substring("http://".length());
            //now find the contextPath
            int index = contextPath.indexOf("/");
            thePath = contextPath.substring(index);
            String prefixStr = contextPath.substring(0, index);
            index = prefixStr.indexOf(":");
            if (index>0){
                setHostName(sessionId, prefixStr.substring(0, index));
                setHostPort(sessionId, prefixStr.substring(index+1));
            }else {
                setHostName(sessionId, prefixStr);
                setHostPort(sessionId, "80");
            }
        }

        return thePath;
    }

    @Override
    public void setDHTMLJspUrl(String sessionId, String jspUrl) {        
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        dSession.setJspUrl(jspUrl);
    }

    @Override
    public void setDHTMLServletUrl(String sessionId, String rptSetId, String servletUrl) {
        DHTMLSession dSession = service.getDHTMLSession(sessionId);        
        dSession.setServletUrl(servletUrl);

    }

    @Override
    public String getUserScheme(String sessionId) {
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        if (dSession!=null){
            return dSession.getServerScheme();
        }

        return null;
    }

    private boolean canFilter(String rptSetId, String rptName) {
        boolean canfilter = false;
        // Backs key 25 in isComponentEnable: true when the first sub-report that answers has any
        // filter component.
        String[] subrEports = service.getSubReportKeys(rptSetId, rptName);
        int i = 0;
        // only the first subreport that answers without an error is checked
        while (i < subrEports.length) {
            try {
                String[] coms = service.getDHTMLDataInfo().getFilterComponents(rptSetId, rptName, subrEports[i]);
                if (coms != null && coms.length > 0) {
                    canfilter = true;
                }
            } catch (JRScheduleException e) {
                if (JDLog.isError(2)) {
                    JDLog.error(2, null, e);
                }
                i++;
                continue;
            }
            break;
        }
        return canfilter;
    }

    private boolean canSort(String rptSetId, String rptName) {
        boolean cansort = false;
        // Backs key 24 in isComponentEnable, in the same way for sort components.
        String[] subrEports = service.getSubReportKeys(rptSetId, rptName);
        int i = 0;
        // only the first subreport that answers without an error is checked
        while (i < subrEports.length) {
            try {
                String[] coms = service.getDHTMLDataInfo().getSortComponents(rptSetId, rptName, subrEports[i]);
                if (coms != null && coms.length > 0) {
                    cansort = true;
                }
            } catch (JRScheduleException e) {
                if (JDLog.isError(2)) {
                    JDLog.error(2, null, e);
                }
                i++;
                continue;
            }
            break;
        }
        return cansort;
    }

    @Override
    public String getUILanguage(String sessionId, String rptSetId) {
        // Order: report-set language, then session language (which is then copied onto the set),
        // then the browser locale as language_COUNTRY, then EN. For example, locale fr with
        // country CA gives fr_CA.
        if (sessionId == null) {
            return "EN";
        }
        DHTMLSession session = service.getDHTMLSession(sessionId);
        if (session==null){
            return "EN";
        }
        String sessionLanguage = session.getNlsLocaleStr();        
        if (sessionLanguage != null) {
            if (rptSetId != null) {
                DHTMLRptSet rptSet = null;
                try {
                    rptSet = session.getDHTMLRptSet(rptSetId);
                } catch (RuntimeException e) {
                    ;
                }
               
                if (rptSet == null) {
                    return sessionLanguage ;
                }
                String rptSetlanguage = rptSet.getNlsLocaleStr();
               
                if (rptSetlanguage != null) {
                    return rptSetlanguage;
                }
                
                // Copies the session language onto the report set so later calls find it there;
                // this also rewrites the session value with the same string.
                setCurrentUILanguage(sessionId, rptSetId, null, sessionLanguage);
                return sessionLanguage;
            } else {
                return sessionLanguage;
            }
        } else {
        	Locale local = session.getBrowserLocale();
        	if(local!=null) {        		
        		String country =local.getCountry();
        		StringBuffer buf= new StringBuffer();
        		buf.append(local.getLanguage());
        		if (country!=null && country.length() > 0) {
        		buf.append("_").append(country);
        		}
        		return  buf.toString();
        	}
            return "EN";
        }
    }

    @Override
    public int getGridSize(String sessionId, String rptSetId) {
        DHTMLSession session = null;
        try{
        	session = service.getDHTMLSession(sessionId);
        }catch(RuntimeException e){;}
        if(session!=null){
            DHTMLRptSet dRptSet = null;
            try{
            	dRptSet = session.getDHTMLRptSet(rptSetId);
            }catch(RuntimeException e){;}
        	if(dRptSet!=null){
        		return dRptSet.getGridSize();
        	}
        	return session.getGridSize();
        }
        // -1 without a session.
        return -1;
    }

    @Override
    public boolean isShowGrid(String sessionId, String rptSetId) {
        DHTMLSession session = null;
        try{
        	session = service.getDHTMLSession(sessionId);
        }catch(RuntimeException e){;}
        if(session!=null){
            DHTMLRptSet dRptSet = null;
            try{
            	dRptSet = session.getDHTMLRptSet(rptSetId);
            }catch(RuntimeException e){;}
        	if(dRptSet!=null){
        		return dRptSet.isShowGrids();
        	}
        	return session.isShowGrid();
        }
        // true without a session.
        return true;
    }

    @Override
    public boolean isSnapGrid(String sessionId, String rptSetId) {
        DHTMLSession session = null;
        try{
        	session = service.getDHTMLSession(sessionId);
        }catch(RuntimeException e){;}
        if(session!=null){
            DHTMLRptSet dRptSet = null;
            try{
            	dRptSet = session.getDHTMLRptSet(rptSetId);
            }catch(RuntimeException e){;}
        	if(dRptSet!=null){
        		return dRptSet.isSnapGrids();
        	}
        	return session.isSnapGrid();
        }
        // true without a session.
        return true;
    }

    @Override
    public String getGridImagePath(String sessionId, String rptSetId, String rptName) {
        // The sheet must exist.
        return service.getDHTMLRptSheet(sessionId, rptSetId, rptName).getGridImagePath();
    }

    @Override
    public boolean enableLinkCatalogMode(String sessionId) {
        return service.getDHTMLSession(sessionId).enableLinkCatalogMode();
    }

    @Override
    public String getLinkCatalogMode(String sessionId) {
        return service.getDHTMLSession(sessionId).getLinkCatalogMode();
    }

    @Override
    public void setCurrentUILanguage(String sessionId, String rptSetId, String rptName, String localeStr) {
        if (sessionId == null || localeStr == null) {
            return;
        }
        DHTMLSession session = service.getDHTMLSession(sessionId);
        if (session == null) {
            return;
        }
        // The session is always updated; the report set too, when it is named and present.
        session.setNlsLocaleStr(localeStr);
        if (rptSetId != null) {
            DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetId);
            if (rptSet != null) {
                rptSet.setNlsLocaleStr(localeStr);
            }
        }
    }

    @Override
    public void setUsedToolbar(String sessionId, String rptSetId, String rptName, String toolbarName, boolean isUsed) {
        if (sessionId == null) {
            return;
        }

        // The most specific id decides the scope: the sheet when rptName is given, the report set
        // when only rptSetId is, otherwise the session.
        if (rptName != null) {
            DHTMLRptSheet rpt = service.getDHTMLRptSheet(sessionId, rptSetId, rptName);
            if (rpt != null) {
                rpt.setUsedToolbar(toolbarName, isUsed);
            }
        } else if (rptSetId != null) {
            DHTMLRptSet rptSet = service.getDHTMLRptSet(sessionId, rptSetId);
            if (rptSet != null) {
                rptSet.setUsedToolbar(toolbarName, isUsed);
            }
        } else {
            DHTMLSession session = service.getDHTMLSession(sessionId);
            if (session != null) {
                session.setUsedToolbar(toolbarName, isUsed);
            }
        }
    }

	@Override
	public boolean isPipeLineMode(String sessionId, String rptSetId, String rptName) {
		DHTMLSession dsession = this.service.getDHTMLSession(sessionId);
		DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
		DHTMLRptSheet rpt = this.service.getDHTMLRptSheet(sessionId, rptSetId, rptName);
		// The sheet value comes first, then the report set's, then the session's.
		if (rpt != null) {
			return rpt.isPipeLineMode();
		}
		if (dRptSet != null) {
			return dRptSet.isPipeLineMode();
		}
		return dsession.isPipeLineMode();
	}

	@Override
	public boolean isSimpleViewMode(String sessionId, String rptSetId, String rptName) {
		DHTMLSession session = null;
		try {
			session = this.service.getDHTMLSession(sessionId);
		} catch (RuntimeException e) {
			session = null;
		}
		if (session != null) {
			DHTMLRptSet dRptSet = null;
			try {
				dRptSet = session.getDHTMLRptSet(rptSetId);
			} catch (RuntimeException e) {
				dRptSet = null;
			}
			if (dRptSet != null) {
				return dRptSet.isSimpleView();
			}
		}
		// false unless the report set exists and is in simple view.
		return false;
	}

	@Override
	public boolean isVisibleMenu(String sessionId, String rptSetId, String rptName) {
		if (sessionId == null) {
			return false;
		}
		DHTMLSession session = this.service.getDHTMLSession(sessionId);
		if (session == null) {
			return false;
		}
		if (rptSetId != null) {
			DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetId);
			if (rptSet != null) {
				return rptSet.isVisibleMenu();
			}
		}
		// false unless both the session and the report set exist.
		return false;
	}

	@Override
	public boolean getCurrentToolbarButtonIsDisabled(String sessionId, String rptSetId, String rptName, int buttonId) {
		if ((sessionId != null) && (rptSetId != null) && (rptName != null) && (!rptName.equals(""))) {
			String[] item = { "" + buttonId, "false", "false" };
			// Runs the same status logic as the toolbar and returns its disabled slot.
			// "false-saveAs" reads as false through Boolean.valueOf, and missing ids count as
			// disabled.
			item = getToolbarBtnStatus(sessionId, rptSetId, rptName, item);
			return Boolean.valueOf(item[1]).booleanValue();
		}
		return true;
	}

	@Override
	public int getResolutionValue(String sessionID, String rptSetID) {
		DHTMLSession dsession = this.service.getDHTMLSession(sessionID);
		if (dsession == null) {
			// 96 whenever the session or set is missing.
			return 96;
		}
		DHTMLRptSet drptset = dsession.getDHTMLRptSet(rptSetID);
		if (drptset == null) {
			return 96;
		}
		return drptset.getDefResolution();
	}

	@Override
	public int getCurrentResolution(String sessionID, String rptSetID, String rptName) {
		DHTMLSession dsession = this.service.getDHTMLSession(sessionID);
		// 96 whenever the session, set or sheet is missing.
		if (dsession == null) {
			return 96;
		}
		DHTMLRptSet drptset = dsession.getDHTMLRptSet(rptSetID);
		if (drptset == null) {
			return 96;
		}
		DHTMLRptSheet drpt = drptset.getDHTMLRptSheet(rptName);
		if (drpt == null) {
			return 96;
		}
		return drpt.getCurResolution();
	}

	private boolean canConditionFormat(JRObjectResult jrObj) {
		DSTemplatible template = jrObj.getTemplate();
		int type = template.getObjectType();

		// Only object types 260, 261 and 258, or crosstab field results, qualify; crosstab header
		// text fields never do.
		if (type != 260 && type != 261 && type != 258 && !(jrObj instanceof DSCTField)) {
			return false;
		}
		if (!(template instanceof JetRptCTHdTextField)) {
			if (type == 260) {
				// System fields of type 260 also need field type 12, 1 or 9, and must not sit in a
				// section or row of type 518, 515 or 16777219.
				JetRptSystemField systemplate = (JetRptSystemField) jrObj.getTemplate();
				if ((systemplate.getFieldType() != 12) && (systemplate.getFieldType() != 1) && (systemplate.getFieldType() != 9))
					return false;
				JRObjectResult temp = jrObj.getSection();
				if (temp == null) {
					temp = jrObj.getTableRow();
				}
				if (temp != null) {
					type = temp.getTemplate().getObjectType();
					if ((type == 518) || (type == 515) || (type == 16777219)) {
						return false;
					}

				}

			}

			return true;
		}
		return false;
	}

	private boolean canAutoFitForCrosstab(JRObjectResult jrObj) {
		int type = jrObj.getTemplate().getObjectType();
		// Only objects of type 263 that are not header text fields.
		if (type == 263) {
			if ((jrObj.getTemplate() instanceof JetRptCTHdTextField))
				return false;
			return true;
		}
		return false;
	}

	private int getConditionFormatMenu(String sessionId, String rptSetId, String rptName, JetRptObject target,JRObjectResult jrObj, ShortCutMenu menu, String dsid) throws Exception {
		// the conditional format item is only offered when its shortcut menu flag is set
		if ((shortcutMenuEnable(sessionId, rptSetId) & 0x40000) == 0) {
			return 0;
		}
		String compName = target.getInstName();
		// The enclosing section, crosstab or table is the data set; without one nothing is added.
		JetRptObject dataSetObj = RptToolkit.getCrosstabLevelComponentBySubObject(target, new String[] { "SectionObject", "CrossTab", "NewTable" });
		DHTMLRptSheet rptSheet = this.service.getDHTMLRptSheet(sessionId, rptSetId, rptName);
		String engineKeyword = DToolkit.getSubReportKey(rptSheet, jrObj);

		String dataSetName = null;
		boolean isBl = false;
		if (dataSetObj != null) {
			dataSetName = dataSetObj.getInstName();
			isBl = this.service.ds.isBaseOnBusinessLogic(rptSetId, rptName, engineKeyword, dataSetName);
			String mappingName = null;
			// Business-based data sets use business-logic column names and others plain column
			// names. Crosstab aggregates use their aggregation info.
			if (isBl) {
				if ((target instanceof JetRptDBField)) {
					mappingName = (String) ((JetRptDBField) target).blColumnName.getValue();
				} else if ((target instanceof JetRptSystemField)) {
					mappingName = JetRptSystemField.getPresentationName(((JetRptSystemField) target).getFieldType());
				}
				if ((target instanceof JetRptCTAggField)) {
					JetRptCTAggField aggField = (JetRptCTAggField) target;
					mappingName = aggField.getAggInfo().blColumnName.get();
				}
			} else {
				if ((target instanceof JetRptDBField)) {
					mappingName = (String) ((JetRptDBField) target).columnName.getValue();
				} else if ((target instanceof JetRptSystemField)) {
					mappingName = JetRptSystemField.getPresentationName(((JetRptSystemField) target).getFieldType());
				}
				if ((target instanceof JetRptCTAggField)) {
					JetRptCTAggField aggField = (JetRptCTAggField) target;
					mappingName = aggField.getAggInfo().field.get();
				}
			}

			// Names are URL-encoded and ids JavaScript-escaped before being joined into the dialog
			// parameters.
			mappingName = URLEncoder.encode(mappingName);
			compName = URLEncoder.encode(compName);
			String parameter = "&dsid=" + escapeJavaScript(dsid) + "&comp=" + compName + "&datasetcomp=" + escapeJavaScript(dataSetName);
			parameter = parameter + "&mappingName=" + mappingName;

			menu.addMenuItem("conditionalFormat", menu.getMessageFactory().getMessage("31012699"), "openCFFilterDialog(\"" + parameter + "\");", "", 1, false);
			return 1;
		}
		return 0;
	}

	private int getFilterControlShortcutMenu(String sessionId, String dRptSetId, JetRptObject target, ShortCutMenu menu, Hashtable params, boolean isSimpleView) {
		PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();
		String jspName = "dialogjsp/filtercontrolproperty.jsp";
		// The dsid and instance name are escaped before they go into the script strings.
		String dsid = escapeJavaScript((String) params.get("dsid"));
		String instName = escapeJavaScript(target.getInstName());

		// Simple views drop the property and delete entries but keep search, clear and sort.
		if (!isSimpleView) {
			menu.addMenuItem("property", msgFactory.getMessage("31012322"), "openDlg(\"" + jspName + "\",false, \"\", 630, 365, \"&dsid=" + dsid + "&inst_name=" + instName + "\");", "", 1, false, "",getDHTMLSkinImagePath(sessionId, dRptSetId) + "edit2.gif");

			menu.addMenuItem("", "", "", "", 3);
		}
		menu.addMenuItem("search", msgFactory.getMessage("onscreen_filter_search"), "createSearchBox(\"" + dsid + "\")", "", 1, false, "", getDHTMLSkinImagePath(sessionId, dRptSetId) + "Filter_Search.gif");
		menu.addMenuItem("clear", msgFactory.getMessage("onscreen_filter_clear"), "clearScreenFilter(182, \"" + instName + "\",\"" + dsid + "\");", "", 1, false, "", getDHTMLSkinImagePath(sessionId, dRptSetId) + "clear.png");
		menu.addMenuItem("sort", msgFactory.getMessage("onscreen_filter_sort"), "sortFilterContents(\"" + instName + "\");", "", 1, false, "", getDHTMLSkinImagePath(sessionId, dRptSetId) + "sort.gif");

		if (!isSimpleView) {
			menu.addMenuItem("", "", "", "", 3);
			menu.addMenuItem("delete", msgFactory.getMessage("31012348"), "removeComponent(\"" + instName + "\",\"" + dsid + "\",false)", "", 1, false, "", getDHTMLSkinImagePath(sessionId, dRptSetId) + "delete.gif");
		}
		return 1;
	}

	private int getParameterFormControlShortcutMenu(String sessionId, String dRptSetId, JetRptObject target, ShortCutMenu menu, Hashtable params) {
		PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();
		String jspName = "dialogjsp/paramformcontrolproperty.jsp";
		String dsid = escapeJavaScript((String) params.get("dsid"));
		String instName = escapeJavaScript(target.getInstName());

		menu.addMenuItem("property", msgFactory.getMessage("31012322"), "openDlg(\"" + jspName + "\",false, \"\", 620, 355, \"&dsid=" + dsid + "\");", "", 1, false, "", getDHTMLSkinImagePath(sessionId, dRptSetId) + "edit2.gif");
		menu.addMenuItem("", "", "", "", 3);
		// Property and delete are always added for parameter forms.
		menu.addMenuItem("delete", msgFactory.getMessage("31012348"), "removeComponent(\"" + instName + "\",\"" + dsid + "\",false)", "", 1, false, "", getDHTMLSkinImagePath(sessionId, dRptSetId) + "delete.gif");

		return 1;
	}

	private int getNavigateControlShortcutMenu(String sessionId, String dRptSetId, JetRptObject target, ShortCutMenu menu, Hashtable params) {
		PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();
		String jspName = "dialogjsp/navigationcontrolproperty.jsp";
		String dsid = escapeJavaScript((String) params.get("dsid"));
		String instName = escapeJavaScript(target.getInstName());

		menu.addMenuItem("property", msgFactory.getMessage("31012322"), "openDlg(\"" + jspName + "\",false, \"\", 620, 355, \"&dsid=" + dsid + "\");", "", 1, false, "", getDHTMLSkinImagePath(sessionId, dRptSetId) + "edit2.gif");
		menu.addMenuItem("", "", "", "", 3);
		menu.addMenuItem("delete", msgFactory.getMessage("31012348"), "removeComponent(\"" + instName + "\",\"" + dsid + "\",false)", "", 1, false, "", getDHTMLSkinImagePath(sessionId, dRptSetId) + "delete.gif");

		// Adds property and delete but returns 0, so the caller's count does not grow from this
		// builder.
		return 0;
	}

	private int getNavigateButtonShortcutMenu(String sessionId, String dRptSetId, JetRptObject target, ShortCutMenu menu, Hashtable params) {
		PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();
		String jspName = "buttonproperty.jsp";
		String dsid = escapeJavaScript((String) params.get("dsid"));
		target.getInstName();

		menu.addMenuItem("property", msgFactory.getMessage("31012322"), "openDlg(\"" + jspName + "\",false, \"\", 620, 450, \"&dsid=" + dsid + "\");", "", 1, false, "", getDHTMLSkinImagePath(sessionId, dRptSetId) + "edit2.gif");
		menu.addMenuItem("", "", "", "", 3);

		// Adds property and a separator but returns 0.
		return 0;
	}
	
	private int getParameterControlShortcutMenu(String sessionId, String dRptSetId, JetRptObject target, ShortCutMenu menu, Hashtable params) {
		PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();
		String jspName = "dialogjsp/paramcontrolproperty.jsp";
		String dsid = escapeJavaScript((String) params.get("dsid"));
		target.getInstName();

		menu.addMenuItem("property", msgFactory.getMessage("31012322"), "openDlg(\"" + jspName + "\",false, \"\", 680, 355, \"&dsid=" + dsid + "\");", "", 1, false, "", getDHTMLSkinImagePath(sessionId, dRptSetId) + "edit2.gif");
		menu.addMenuItem("", "", "", "", 3);

		// Adds property and a separator but returns 0.
		return 0;
	}

	@Override
	public boolean isGoToDetailMode(String sessionId, String rptSetId, String rptName) {
		DHTMLRptSheet rpt = this.service.getDHTMLRptSheet(sessionId, rptSetId, rptName);
		// false when the sheet is missing.
		if (rpt != null) {
			return rpt.isGoToDetailMode();
		}
		return false;
	}

	private String getInvisibleAction(String dsid, boolean invisible, String instName) {
		if (dsid != null) {
			dsid = "\"" + escapeJavaScript(dsid) + "\"";
		}
		String ret = "changeCompProperty(" + dsid + ", " + "\"" + "Invisible" + "\"" + ", " + "\"" + (!invisible) + "\", \"false\", [[" + "\"" + "inst_name" + "\"" + "," + "\"" + escapeJavaScript(instName) + "\"" + "]]);";
		return ret;
	}

	private static String escapeJavaScript(String s) {
		// null passes through. Backslash and quotes get backslash escapes, newline and return
		// become backslash-n and backslash-r, angle brackets and line separators get Unicode
		// escapes, and other control characters get four-digit hex escapes.
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '"': sb.append("\\\""); break;
			case '\'': sb.append("\\'"); break;
			case '<': sb.append("\\u003C"); break;
			case '>': sb.append("\\u003E"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04X", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

}
