package jet.web.dhtml;

import com.mirevo.util.JDLog;
import java.sql.Types;
import java.util.Hashtable;
import jet.ReportEnv;
import jet.connect.DbValue;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSParagraphText;
import jet.datastream.JRObjectResult;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptParameterField;
import jet.report.JetRptPicture;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.table.JetRptTableCell;
import jet.server.util.nls.PropertyMessageResourcesFactory;

public class DHTMLConfigImpl implements DHTMLConfig {
	
	private DHTMLService service = null;
	
    /**
     * Starts at -1, with every bit set, so each bit test below passes until this mask is changed.
     */
    private int shortcutMenuEnable = -1;
	
    /**
     * Adds the "property" item for a field or picture in ad hoc mode. Returns 1 if an item was
     * added and 0 otherwise, including when the ad hoc check or bit 0x2000 fails.
     */
    private int getPropertyShortcutMenu(String sessionId, String dRptSetId,
			String drptName, JetRptObject target, String dsid, ShortCutMenu menu) {
		if (isAdhoc(sessionId, dRptSetId) == false)
			return 0;
		if ((this.shortcutMenuEnable & 0x2000) == 0)
			return 0;
		String jspName = "";
		int typestr = -1;
		String titlestr = "";
		boolean isGroupName = false;
		// Each field class sets its own type code and title for the shared field dialog. A picture
		// sets only its dialog page and keeps typestr at -1.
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
			// Only a system field of type 9 is flagged as a group name. The flag later decides
			// whether a column type is looked up.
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
		// Every field type reaches this branch, and it always leaves available false. A picture
		// falls to the else, so it gets an item only for an advanced user.
		if(typestr == 0x0c || typestr == 0x0b || typestr == 0x0d || typestr == 0x0e) {
			available = false;
			rendertype = ((JetRptField) target).getJetRptMode().getCurrentRender().getRenderType();
			// Render types 0 to 14 become "rendertype=N", for example "rendertype=3". Any other
			// value leaves the string empty, and the query then holds an empty segment between two
			// '&'.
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
			available = !isadvancedUser;
		}
		// An unknown target has no dialog page and no type code. Marking it available means no
		// item is added and 0 is returned.
		if (typestr == -1 && !(target instanceof JetRptPicture)) {
			available = true;
		}
		if (available == false) {
			// The field dialog is 405 high and the picture dialog is 385. The width is fixed at
			// 620 in the call below.
			int dialogHeigth = 405;     
			if (target instanceof JetRptPicture) {
				dialogHeigth = 385;
			}
			// A non-null result means the target sits inside a "NewTable" component. That sets
			// in_table=true in the dialog query.
			JetRptObject obj = RptToolkit.getCrosstabLevelComponentBySubObject(target, new String[]{"NewTable"});
			String isInTable =  obj == null ? "in_table=false" : "in_table=true";
			String isGroupNameStr = isGroupName ? "&is_groupname=true" : "&is_groupname=false";
			String col_type = "";
			// A column type is added only for a group-name field inside such a table, and only
			// when its table cell is found.
			if(obj != null && isGroupName){
				JetRptTableCell cell =  NewTableTools.getTableCellByChild(target, 3);
				if(cell != null){
					String selectColumnType = NewTableTools.getSelectColumnType(cell);
					col_type = "&col_type="+selectColumnType;
				}
			}
			// With typestr 12 the query reads "&type=12&title=Label
			// Properties&dsid=...&rendertype=...&in_table=...&is_groupname=..." plus any col_type.
			// The title is not URL-encoded.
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
        // Bit 0x40000 of the shortcut mask gates this item. When the bit is set the item is always
        // added and 1 is returned, even if the target cannot be searched.
        if ((this.shortcutMenuEnable & 0x40000) == 0)
            return 0;
    	DHTMLSession dSsion = this.service.getDHTMLSession(sessionId);
    	DHTMLRptSet dRptSet = dSsion.getDHTMLRptSet(dRptSetId);
    	DHTMLRptSheet dRpt = dRptSet.getDHTMLRptSheet(drptName);
    	JRObjectResult dsObj = dRpt.getRstObj(dsId);
    	boolean canSearch = false;
    	// Only field and paragraph results are searchable. A data field holding a non-null BLOB
    	// value is excluded.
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
		// A target that cannot be searched passes an empty id, so the search opens without a
		// preset field.
		menu.addMenuItem("search", menu.getMessageFactory()
				.getMessage("31012326"),
				"openSearch(true,\"" + (canSearch ? dsId : "") + "\")", "", 1, false, "",
				getDHTMLSkinImagePath(sessionId, dRptSetId) + "finddbfield.gif");
        return 1;
    }
	
    @Override
    public Menu getMainMenu(Hashtable params) {
        long starttime = System.currentTimeMillis();
        Menu mainMenu = null;
        String sessionId = (String) params.get("sessionid");
        String rptSetId = (String) params.get("rptsetid");
        String rptName = (String) params.get("rptname");
        if (sessionId != null && rptSetId != null && rptName != null) {
            String imgPath = getDHTMLSkinImagePath(sessionId, rptSetId);
            DHTMLRptSheet rptSheet = service.getDHTMLRptSheet(sessionId,
                rptSetId, rptName);
            mainMenu = new Menu(getUILanguage(sessionId, rptSetId));
            PropertyMessageResourcesFactory msgFactory = mainMenu.getMessageFactory();
            Menu topMenu = new Menu("menu_top", "<strong>"
                    + msgFactory.getMessage("31012915") + "</strong> "
                    + "<img src=\\\"" + imgPath + "menu_more.gif \\\" />", "",
                    "", "", 0, true, false);
            mainMenu.addMenuItem(topMenu);
            // A failure while building any submenu is only logged. The menu built up to that point
            // is still returned, so later submenus may be missing.
            try {
            	// File menu
            	Menu menuFile = getMenuFile(msgFactory, rptSheet, imgPath);
            	topMenu.addMenuItem(menuFile);

            	// Edit menu
            	boolean showUndoRedo = isFeatureEnabled(sessionId, rptSetId, "feature_UndoRedo");
            	boolean showSearch = isFeatureEnabled(sessionId, rptSetId, "feature_Search");
            	// The Edit menu is skipped when both of its features are off, so no empty menu is
            	// shown.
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
                // The Report menu can be null, and it is left out in that case.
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

    /**
     * Each item has two switches. The feature flag decides whether the item appears at all, and
     * the component check decides whether it is enabled.
     */
    private Menu getMenuFile(PropertyMessageResourcesFactory msgFactory,
            DHTMLRptSheet rptSheet, String imgPath) {
        String sessionId = rptSheet.getSessionId();
        String rptSetId = rptSheet.getRptSetId();
        String rptName = rptSheet.getRptId();
        String rptSetName = service.ds.getReportSetById(rptSetId).getFullFileName();
        // A report set whose file ends in ".clx" cannot start a new report set. Plain "new report"
        // still follows canNew.
        boolean isClx = rptSetName!=null && rptSetName.endsWith(".clx");
        boolean showNew = isFeatureEnabled(sessionId, rptSetId, "feature_New");
        boolean showOpen = isFeatureEnabled(sessionId, rptSetId, "feature_Open");
        boolean showSave = isFeatureEnabled(sessionId, rptSetId, "feature_Save");
        boolean showSaveAs = isFeatureEnabled(sessionId, rptSetId, "feature_SaveAs");
        boolean showSaveResult = isFeatureEnabled(sessionId, rptSetId, "feature_SaveResult");
        boolean showPageSetup = isFeatureEnabled(sessionId, rptSetId, "feature_PageSetup");
        boolean showPrint = isFeatureEnabled(sessionId, rptSetId, "feature_Print");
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
        // A sheet opened by go-to or with a master only closes itself. The last open sheet instead
        // passes its new, saved and designer-view flags to the client as quoted strings.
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
        menu.addMenuItem("menu_file_renameReport",
                msgFactory.getMessage("31012111"), "",
                "OpenRenameCurrRptSheetDlg()", 1, !rptSheet.isGoToDetailMode());
        menu.addMenuItem("menu_file_closeReport",
                msgFactory.getMessage("31012103"), "",
                closeRptAction, 1, true);
        // Delete needs more than one active sheet. In on-demand mode it also needs a known page
        // total, that is, one other than -1.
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
            // A new report set saved for the first time opens the save-as dialog. The dialog is
            // told not to close afterwards.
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
        // Split lines are added only after a group that showed at least one item, so no divider
        // stands next to another or sits at an edge.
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
        // A divider is needed only when both the undo/redo pair and search are shown.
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
            // Type 2 items are check items. The last argument is the check state, read from the
            // component's current visibility.
            boolean checkUserInfoBar = isComponentVisible(sessionId, rptSetId, "component_UserInfoBar ");
            menu.addMenuItem("menu_view_userInfoBar",
                    msgFactory.getMessage("31012143"),
                    "", "showUserInfoBar();", 2, true, checkUserInfoBar);
        }
        if (showToolBar || showUserInfoBar) {
            menu.addSplitLine();
        }
        if (showToolBox) {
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
            menu.addMenuItem("menu_view_tocBrowser",msgFactory.getMessage("31012146"),
                    "", "controlLeftPanel('toc');", 2, canTOCTree, checkTOCTree);
        }
        if (showToolBox || showDSOTree || showTOCTree) {
            menu.addSplitLine();
        }
        if (showPreview) {
            // Editing marks are checked when the sheet is not in preview mode, so the preview
            // state is inverted here.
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
		if (showGrid) {
        	// The grid items appear only without frames. Their check states come from the report
        	// set's current grid settings.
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
}
