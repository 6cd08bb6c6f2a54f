package jet.web.dhtml;

import com.mirevo.util.JDLog;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import jet.rptservice.api.design.DesignService;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.webreport.util.Tools;

/**
 * Builds the DHTML menus. Visibility comes from feature flags, and the enabled state comes from
 * component checks per session, report set and report.
 */
public class DHTMLConfigImpl implements DHTMLConfig {
	/**
	 * Must be set before getSubMenuStyle runs, because that method calls it without a null check.
	 */
	private DHTMLService service = null;

	/**
	 * Builds a checkbox item for each toolbar. With null info, the submenu is returned empty.
	 */
	private Menu getSubMenuToolbar(PropertyMessageResourcesFactory msgFactory, DHTMLRptSheet rptSheet) {
		String[][] toolbarInfo = getToolbarInfo(rptSheet.getSessionId(), rptSheet.getRptSetId(), rptSheet.getRptId());

		Menu menuToolbar = new Menu("menu_view_toolbar", msgFactory.getMessage("31012142"), "", "", "", 0, true, false);
		if(toolbarInfo != null) {
			for (int i = 0; i < toolbarInfo.length; i++)
			{
				// Each row is [name, state]. Boolean.valueOf yields false for null or any text
				// other than "true" (any case).
				boolean checked = Boolean.valueOf(toolbarInfo[i][1]);
				// The script gets the inverted state, so a click switches the toolbar to the
				// opposite of what is shown. Item ids follow row order.
				menuToolbar.addMenuItem("menu_toolbar_" + i, toolbarInfo[i][0], "", "changeToolbar('"+toolbarInfo[i][0]+"','"+(!checked)+"');", 2, true, checked);
			}
		}
		return menuToolbar;
	}

	/**
	 * All five navigation items are always present. Each is enabled or disabled by its own
	 * component check.
	 */
	private Menu getSubMenuGoTo(PropertyMessageResourcesFactory msgFactory, DHTMLRptSheet rptSheet, String imgPath) {
		String sessionId = rptSheet.getSessionId();
		String rptSetId = rptSheet.getRptSetId();
		String rptName = rptSheet.getRptId();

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

	/**
	 * Every special field shares one drag handler, and the item id tells it which field to insert.
	 * All items are always enabled.
	 */
	private Menu getSubMenuSpecialFields(PropertyMessageResourcesFactory msgFactory, DHTMLRptSheet rptSheet, String imgPath) {
		rptSheet.getSessionId();
		rptSheet.getRptSetId();
		rptSheet.getRptId();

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

	/**
	 * Builds the Insert menu. Every component item shares the same enabled state.
	 */
	private Menu getMenuInsert(PropertyMessageResourcesFactory msgFactory, DHTMLRptSheet rptSheet, String imgPath) {
		String sessionId = rptSheet.getSessionId();
		String rptSetId = rptSheet.getRptSetId();
		// Non-short-circuit &, so canInsertBusinessObject is evaluated even in go-to-detail mode.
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
		
		// The special-field submenu and its separator are omitted when inserting is not allowed.
		// The items above stay visible but disabled.
		if(canInsert)
		{
			menu.addSplitLine();
			menu.addMenuItem(getSubMenuSpecialFields(msgFactory, rptSheet, imgPath));
		}
		return menu;
	}

	/**
	 * Builds the Report menu from per-report feature flags. Each shown item is then enabled by its
	 * component check.
	 */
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
		// The Report menu is built only if at least one feature is enabled. Otherwise this returns
		// null, and callers must handle a missing menu.
		if (showBCFilter || showFilter ||showSort ||showToChart ||showRotateTable ||showToCrosstab ||
				showRotateCrosstab ||showMerge ||showSplit ||showRecordNumber ||showStyle ||showChangeParameters)
		{
			menu = new Menu("menu_report", msgFactory.getMessage("31012201"), "","", "", 0, true, false);
			if (showBCFilter)
			{
				boolean canBCFilter = isComponentEnable(sessionId, rptSetId, rptName, 42);
				menu.addMenuItem("menu_report_bcFilter", msgFactory.getMessage("31012212"), "", "toShowBcFilter()", imgPath+"bcfilter.gif", 1, canBCFilter);
			}

			// Kept separate from the item above so the separator follows the business filter
			// whenever the feature is on.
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

			// One separator closes the filter/sort group, whether one or both items were added.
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

			// This separator is added only when record number follows, so merge/split never leaves
			// a trailing line.
			if ((showMerge || showSplit) && showRecordNumber) {
				menu.addSplitLine();
			}

			if (showRecordNumber) {
				boolean enable = isComponentEnable(sessionId, rptSetId, rptName, 33);
				menu.addMenuItem("view_recordnumber", msgFactory.getMessage("31012211"), "","openDlg('recordnumber.jsp', false, null, 350, 180-10)", 1, enable);
			}

			// The dynamic-formula checkbox sits inside the feature check above, so an advanced
			// user with every report feature disabled gets no toggle.
			if(isAdvanceUser(sessionId, rptSetId)) {
				menu.addMenuItem("menu_report_use_dy_formula", msgFactory.getMessage("31012213"), "","switchDyFormula()", 2, true, rptSheet.getRptSet().isUseDyFormula);
			}
			
			// The style submenu and its separator are left out entirely in go-to-detail mode,
			// rather than shown disabled.
			if (showStyle & !rptSheet.isGoToDetailMode())
			{
				menu.addSplitLine();
				menu.addMenuItem(getSubMenuStyle(msgFactory, rptSheet, sessionId));
			}
			
			// Non-short-circuit &, so getRptSet() is called even in go-to-detail mode. The item is
			// hidden in detail mode and for rsd files.
			if(showChangeParameters & !rptSheet.isGoToDetailMode() & !rptSheet.getRptSet().isRsdFile()) {
				DesignService ds = DHTMLService.getInstance().ds;
				boolean enable = false;
				// Any Throwable from fetching parameters is logged and leaves the item disabled.
				// That includes a null map or a null list. The menu is still built.
				try	{
					Map pMap = ds.getParameters(rptSetId);
					Iterator it = pMap.keySet().iterator();
					while(it.hasNext()) {
						String sheet = (String) it.next();
						List pdcs = (List)pMap.get(sheet);
						// One sheet with a non-empty parameter list is enough to enable the item.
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

	/**
	 * Builds a radio-like list of report styles for the current user.
	 */
	private Menu getSubMenuStyle(PropertyMessageResourcesFactory msgFactory, DHTMLRptSheet rptSheet, String sessionId) {
		String[][] rptStyles = service.getStyleList();
		String userName = service.getUserName(sessionId);
		// The session id is taken from the sheet here, while the user name uses the sessionId
		// parameter.
		String currentStyle = service.getCurrentStyle(rptSheet.getSessionId(), rptSheet.getRptSetId(), rptSheet.getRptId());

		Menu menuStyle = new Menu("menu_report_style", msgFactory.getMessage("31012209"), "", "","", 0, true, false);
		Properties userPreference = DHTMLHttpUtil.getHttpRptServer(null).getUserPreferenceManager().getUserPreference(userName);
		Object obj = userPreference.getProperty("only_css_style");
		// Only the exact string "true" hides styles. With only_css_style=true, a style named
		// "Blue*" is skipped and "Blue" is kept. A missing property keeps both.
		boolean isContainXST = !"true".equals(obj);
		if(rptStyles != null) {
			for (int i = 0; i < rptStyles.length; i++) {
				if(isContainXST  || rptStyles[i][0].endsWith("*") == false)
				{
					// An item is checked when its name matches the current style, ignoring case.
					// Ids come from the list index, so they change if the list order changes.
					menuStyle.addMenuItem("menu_report_style_" + i, rptStyles[i][0], "", "changeRptStyle('"+rptStyles[i][0]+"')", 2, true, currentStyle.equalsIgnoreCase(rptStyles[i][0]));
				}
			}
		}
		return menuStyle;
	}

	/**
	 * Homepage and support items are always present. Only the user guide depends on the Help
	 * feature.
	 */
	private Menu getMenuHelp(PropertyMessageResourcesFactory msgFactory, String imgPath, String sessionId, String rptSetId, String rptName) {
		Menu menu = new Menu("menu_help", msgFactory.getMessage("31012221"), "", "","", 0, true, false);
		boolean showHelp = isFeatureEnabled(sessionId, rptSetId, "feature_Help");
		if (showHelp)
		{
			menu.addMenuItem("menu_help_userGuide", msgFactory.getMessage("31012222"),"", "help('40035');", imgPath+"help.gif", 1, true);
		}
		Properties props = Tools.getProperties("dhtml.properties");
		// These defaults are used when dhtml.properties lacks the keys. The value is put unchanged
		// into the window.open script.
		String homesite = props.getProperty("jrd.home.site", "http://www.vendor.example");
		String supportsite = props.getProperty("jrd.support.site", "http://www.vendor.example/services");
		menu.addMenuItem("menu_help_mirevoHomepage", msgFactory.getMessage("31012223"), "","window.open('"+homesite+"').focus()", imgPath+"homesite.gif", 1, true);
		menu.addMenuItem("menu_help_technicalSupport", msgFactory.getMessage("31012224"), "","window.open('"+supportsite+"').focus()", 1, true);
		menu.addSplitLine();
		menu.addMenuItem("help_about", msgFactory.getMessage("31012225"), "", "openDlg('dialogjsp/aboutdhtml.jsp', false, null, 450, 265)", 1, true);
		return menu;
	}

	/**
	 * Always adds one disabled re-run item. Returns the number of items added, which is always 1.
	 */
	private int getReRunEngineMenu(String sessionId, String rptSetID, String rptName, ShortCutMenu menu, Hashtable Params) {
		menu.addMenuItem("re-run", menu.getMessageFactory().getMessage("31012340"), "rerunEngineFromContext()", "", 1, false, "", "");
		return 1;
	}


	@Override
	public ShortCutMenu getShortcutMenu(Hashtable params) {
		ShortCutMenu menu = _getShortcutMenu(params);
		// An empty shortcut menu is turned into null, so callers get either null or a menu with at
		// least one submenu entry.
		if(menu != null && menu.getSubmenuSize()==0)
			return null;
		return menu;
	}

	
}
