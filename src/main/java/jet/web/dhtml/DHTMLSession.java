/*
 * Keeps the state of one user's web report-viewing session. The constructor makes a per-session
 * folder under the given path and marks three toolbars as used. initUserPreferences stores the
 * preference and profile managers, overlays the active profile on the user's preferences, and
 * hands the result to setFeatures. setFeatures rebuilds the session's feature, component and
 * context-menu tables, toolbar layouts, timeouts and grid settings. addDHTMLRptSet creates report
 * sets keyed by id, each copying the session settings current at that moment, so
 * initUserPreferences must run before it. destroy cleans up every report set and then deletes the
 * session folder.
 */
package jet.web.dhtml;

import com.mirevo.util.JDLog;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.JDException;
import jet.ReportEnv;
import jet.server.ServerEnv;
import jet.server.api.ProfileManager;
import jet.server.api.UserPreferenceManager;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.web.dhtml.scene.UISceneContainer;
import jet.web.dhtml.scene.main.SessionScene;

public class DHTMLSession {

    /**
     * Report sets keyed by report-set id; addDHTMLRptSet fills it, removeRptSet takes entries out
     * and destroys them.
     */
    public  Hashtable   dhtmlRptSets= null;

    /**
     * Parameter tables keyed by report-set id; created on the first setOpenRPTParams call, so it
     * is null until then.
     */
    private Hashtable   openRPTParams=null;

    private String      sessionId   = null;

    private String      userName    = null;

    //session folder
    private String      path        = null;
    
    /**
     * One Vector per toolbar, rebuilt by setFeatures; each Vector holds String[3] entries of {item
     * id, "false", "false"}.
     */
    private List        toolbarItems= null;

    /**
     * Toolbar names parsed from "dhtml.toolbar.info", replaced on every setFeatures call.
     */
    private List        ToolbarsInfo= null;
    
    /**
     * Overwritten by setFeatures with a lower-cased skin name.
     */
    private String      SkinName    = "standard";
    
    private List        skinNames   = null;

    public int          closeMode   = 0;
   
    private String      DHTMLtitle  = "Powered by JReport";

    /**
     * Inverse of the preference "dhtml.frame": it stays true unless that preference is exactly
     * "true".
     */
    private boolean     isNoFrame   = true;

    private boolean     isAdhoc     = false;

    /**
     * Copied into each report set as it is created; replaced from API config or preferences by
     * setFeatures.
     */
    public  int         zoomValue       = 100;
    
	/**
	 * -1 unless "dhtml.recordnumber.default" is given by API config or preferences.
	 */
	public int 			recordNumber	= -1;

	/**
	 * Read from "dhtml.report.max_reports_per_session"; keeps its previous value when the key is
	 * absent.
	 */
	public int          rptNum=-1;

	/**
	 * Set from the default preferences only when "dhtml.report.max_reports.edit" is "true".
	 */
	public int			maxRptNum=-1;

	public boolean		hasExceedingMaxReports=false;

	private boolean 	showGrid = false;
	
	private boolean 	snapGrid = false;
	
	private int 		gridSize = 7;	// 7/100inches
	
	private Color 		gridColor = Color.DARK_GRAY;

	private boolean     enableLinkCatalogMode=true;

	private String      linkCatalogMode="default";
	
	/**
	 * Feature name to Boolean; a name with no entry reads as disabled in isFeatureEnabled.
	 */
	private Hashtable   htEnableFeatures= new Hashtable();

	/**
	 * Component name to Boolean visibility; names come from compMap.
	 */
	private Hashtable   htComponentVisible=new Hashtable();

	/**
	 * Context-menu item name to Boolean visibility; names come from contextmenuMap.
	 */
	private Hashtable   htContextMenuVisble=new Hashtable();

	public  boolean     showPopupMenu   =true;

    private boolean     isAdvanceUser   = false;

    private boolean     pipeLineMode    = false;

    private boolean     onDemandMode    = false;

    public boolean      popupDetailLink = false;

    public  boolean      isRsdViewMode  = false;

    public  boolean      showMasterReport  = false;

    /**
     * This timeout and the ones below are 0 unless their ".edit" preference is "true" and the
     * value parses as an int.
     */
    public  int          reportSetTimeOut = 0;
    
    public  int          reportTimeOut = 0;

    public  int          lockScrTimeOut = 0;

    public  int          autoRefreshInterval = 0;

    public  boolean      isLocal         = false;

	public boolean forTestLoadRunner=false;

    public  List         rptSetIdList    =new ArrayList();

    /**
     * Per-user server preferences manager, set by initUserPreferences.
     */
    private UserPreferenceManager	servPM	 =	null;

    /**
     * Preference manager for this viewer; its default properties go to dhtmPrefer.
     */
    private UserPreferenceManager	dhtmPM	 =	null;

	private ProfileManager profileMg=null;

    /**
     * User's server preferences; setFeatures and addDHTMLRptSet read it, so initUserPreferences
     * must have run first.
     */
    private Properties servPrefer=null;
    /**
     * Default preferences of this viewer; setFeatures reads the max-reports keys from here, not
     * from its argument.
     */
    private Properties dhtmPrefer=null;

    /**
     * Created on first use by getMessageFactory and then kept.
     */
    private transient  PropertyMessageResourcesFactory msgFactory = null;

    private boolean hasDisplayNameSort=true;

    private int sortDisplayNameSortType  = 0;
    private int filterDisplayNameSortType = 0;
    private int searchDisplayNameSortType = 0;

    private String serverHost=null;
    private String  serverPort=null;

    private String jspUrl=null;
    private String  servletUrl=null;

    private String contextPath=null;

    private String serverScheme = "http";

    private Locale browserLocale=null;
    /**
     * True from construction until addDHTMLRptSet first creates a report set.
     */
    private boolean  isFistCreate =true;

    private  int ReportScroll=3;

    /**
     * Override table, created empty in the constructor. Where it has an entry for the title,
     * frame, zoom, record number, a feature or a component, setFeatures uses that entry instead of
     * the preference value.
     */
    Hashtable APIConfigHt=null;

    private boolean isDesignerView ;

    /**
     * Raw "dhtml.showSplashScreen" value; stays null while that key is absent.
     */
    public  String showSpalshScreen = null;

    //UISceneContainer
    private UISceneContainer sceneContainer;

    /**
     * Mirrors "dhtml.bcfilter_prompt"; setBCFilterPromptAgain also writes it back to the user's
     * preferences.
     */
    private boolean isBCFilterPromptAgain = true;

    // [0] browser time and [1] server time, captured together to map server time to browser time
    private long[] snap_browser_and_java_long_times = null;

    /**
     * Toolbar name mapped to "true" for toolbars in use; a toolbar with no entry is unused.
     */
    private Hashtable usedToolbars=null;

    /**
     * setCreateReportParams clears the previous table before replacing it.
     */
    private Hashtable createReportParams=null;

    /**
     * Kept once set: initUserPreferences only fills it from "locale_nls" while it is still null.
     */
    private String nlsLocaleStr= null;

    /**
     * Language used to build the message factory.
     */
    private String currentLanguageInProp=null;
    
    /**
     * <p>indicate if the group header should use vertical group header or not.</p>
     */
    public boolean verticalGroup = false;

    /**
     * Creates the session folder and the per-session tables. It throws JDException when the folder
     * cannot be made and is not already a directory.
     */
    public DHTMLSession(String path, String sessionId, String userName) throws IOException,JDException
    {
        dhtmlRptSets = new Hashtable();
        this.sessionId = sessionId;
        this.userName = userName;
        // The session id is appended without a separator, so the given path must end with one:
        // "/work/s/" plus "abc" gives "/work/s/abc".
        this.path=path + sessionId;
        File file = new File(this.path);
        // The result of mkdirs is not used; the isDirectory test below accepts both a newly made
        // folder and one that already exists.
        file.mkdirs();
        if (!file.isDirectory()) 
        {   
        	if(JDLog.isError(2))
        		JDLog.error(2, 2910029, this.path);
        	throw new JDException(910006, new Object[]{this.path});
        }
        // Must exist before setFeatures runs, because setFeatures reads it without a null check.
        APIConfigHt = new Hashtable();
        isFistCreate = true;
        this.sceneContainer = new SessionScene(sessionId);
        
        // The session starts with the three toolbars marked as used; each report set later gets
        // its own copy of this table.
        if (usedToolbars == null) {
        	usedToolbars = new Hashtable();
        	setUsedToolbar("Standard", true);
        	setUsedToolbar("View", true);
        	setUsedToolbar("Analysis", true);
        	
        }
    }

    /**
     * Set user preference Manager and apply the current profile
     */
    public void initUserPreferences(UserPreferenceManager dhtmPM,ProfileManager profileMg,
									 UserPreferenceManager servPM) {
    	// All three managers are kept for later calls: addDHTMLRptSet, styleEnabled and
    	// setBCFilterPromptAgain use them.
    	this.servPM=servPM;
    	this.dhtmPM=dhtmPM;
		this.profileMg=profileMg;
		// load the dhtml default properties
		dhtmPrefer=dhtmPM.getDefaultUserPreference();
		servPrefer = servPM.getUserPreference(userName);  		

		//init the sesion for language.
		boolean nlsEnable = "true".equals(servPrefer.getProperty("enable_setting_display_language"));
		// Language settings apply only when "enable_setting_display_language" is exactly "true";
		// an nlsLocaleStr set earlier is kept.
		if(nlsEnable){
			String language = servPrefer.getProperty("locale_nls");
			this.currentLanguageInProp = language;
			this.nlsLocaleStr  = this.nlsLocaleStr==null?language:this.nlsLocaleStr;

		}

    	Properties tmp=dhtmPM.getUserPreference(userName);
		// The profile is merged into a clone, so the object the manager returned is not changed by
		// this overlay.
		Properties userPreference=(Properties)tmp.clone();
    	//user setting.
    	String curProfile = userPreference.getProperty("dhtml.currentprofile");
    	Properties profile = null;
    	// A blank or missing "dhtml.currentprofile" falls back to the manager's default profile.
    	if (curProfile != null && curProfile.trim().length() != 0)
    	   profile = profileMg.getProfile(curProfile);	
    	else
		   profile = profileMg.getDefaultProfile();
    	// Profile values overwrite user values of the same key, so the profile wins; a null
    	// profile leaves the user preferences as they are.
    	if (profile != null) {
    		Iterator it = profile.keySet().iterator();
			while (it.hasNext()) {
				String key = (String)it.next();
				String val = profile.getProperty(key);
				userPreference.setProperty(key,val);
			}
    	}
    	// Rebuilds every session setting from the merged properties; this must happen before any
    	// report set is created, since report sets copy these settings.
    	setFeatures(userPreference);
    }
    
    /**
     * Get user preference Manager
     * @return UserPreferenceManager
     */
    public UserPreferenceManager getDHTMLPreferenceManager(){
        return dhtmPM;
    }
    
   /**
    * Get user preference Manager
    * @return UserPreferenceManager
    */
   public UserPreferenceManager getServsPreferenceManager(){
       return servPM;
   }

   public ProfileManager getProfileManager(){
		return profileMg;
   }

   public UISceneContainer getSceneContainer(){
   		return this.sceneContainer;
   }

    /**
     * Add DHTMLReportSet
     * @param rptSetId
     * @return the existing or newly created report set
     */
    public DHTMLRptSet addDHTMLRptSet(String rptSetId) throws IOException,JDException {
        // Passes a null map, so neither a report-set profile nor a resolution override applies.
        return addDHTMLRptSet(rptSetId,null);
    }

    /**
     * Get-or-create under the session lock: an existing id returns the stored set unchanged, and
     * htMap is then ignored. A new set gets the user preferences, optionally overlaid with a
     * profile, plus copies of the session settings.
     */
    public synchronized DHTMLRptSet addDHTMLRptSet(String rptSetId, Map htMap) throws IOException,JDException {
        try {
            DHTMLRptSet dhtmlRptSet = (DHTMLRptSet)dhtmlRptSets.get(rptSetId);
            if (dhtmlRptSet == null) {
                dhtmlRptSet = new DHTMLRptSet(path, sessionId, rptSetId);
				// Profile values from htMap are written into this properties object, which both
				// setFeatures and the new report set then read.
				Properties properties=dhtmPM.getUserPreference(userName);

				String resStr=null;
                // Initial : default properties
				if(htMap!=null) {

					// A usable "reportset_profile" takes precedence over the user's current
					// profile.
					String profileName=(String)htMap.get("reportset_profile");

					Properties tmp=dhtmPM.getUserPreference(userName);
					Properties userPreference=(Properties)tmp.clone();
					//user setting.
					String curProfile = userPreference.getProperty("dhtml.currentprofile");

					//a valid report set profile takes precedence over the user's current profile
					if (profileName != null) {
						Properties profile = null;
						// A blank or unknown profile name falls back to the user's current
						// profile, and then to the default profile.
						if("".equals(profileName.trim())||(profileMg.getProfile(profileName))==null){
							if (curProfile != null && curProfile.trim().length() != 0)
							profile = profileMg.getProfile(curProfile);
							else
							profile = profileMg.getDefaultProfile();
						}
						else{
							profile = profileMg.getProfile(profileName);
						}
						if (profile != null) {
							Enumeration enumeration=profile.keys();
							while (enumeration.hasMoreElements()) {
								String key=(String)enumeration.nextElement();
								String value=profile.getProperty(key);
								properties.setProperty(key,value);
							}
						}
						
						// Also rewrites the session's own settings, so report sets created later
						// inherit this profile too.
						setFeatures(properties);
					}
                    //handler resolution here
                    resStr=(String)htMap.get("reportset_resolution");
                    // A non-numeric resolution throws NumberFormatException; the catch below logs
                    // it and wraps it in JDException.
                    if(resStr!=null)
                        dhtmlRptSet.setDefResolution(Integer.parseInt(resStr));
								
				}

                //make the default resolution as same as server report review.
                //if current resolution is null
                if(resStr==null){
                	resStr=servPrefer.getProperty("jrs.dhtml_resolution");
                    if(resStr!=null)
                        dhtmlRptSet.setDefResolution(Integer.parseInt(resStr));
				}
                
                //edit 'init' feature 
                dhtmlRptSet.setFeatures(properties);
                dhtmlRptSet.isNoFrame = this.isNoFrame;
                dhtmlRptSet.isAdhoc = this.isAdhoc;
                
                dhtmlRptSet.closeMode = this.closeMode;
                dhtmlRptSet.zoomValue = this.zoomValue; 
				dhtmlRptSet.recordNumber=this.recordNumber;
                dhtmlRptSet.isAdvanceUser= this.isAdvanceUser;
				dhtmlRptSet.closeMode=this.closeMode;
				dhtmlRptSet.DHTMLtitle=this.DHTMLtitle;
                dhtmlRptSet.isNoFrame = this.isNoFrame;
                dhtmlRptSet.isAdhoc = this.isAdhoc;
                dhtmlRptSet.zoomValue = this.zoomValue; 
				dhtmlRptSet.recordNumber=this.recordNumber;
				dhtmlRptSet.rptNum=this.rptNum;
				dhtmlRptSet.hasExceedingMaxReports=this.hasExceedingMaxReports;
				// The three tables are cloned, so turning a feature or component on or off in one
				// report set does not affect the session or other sets; their Boolean values are
				// immutable.
				dhtmlRptSet.htEnableFeatures = (Hashtable)this.htEnableFeatures.clone();
				dhtmlRptSet.htComponentVisible = (Hashtable)this.htComponentVisible.clone();
				dhtmlRptSet.htContextMenuVisble = (Hashtable)this.htContextMenuVisble.clone();
				dhtmlRptSet.reportSetTimeOut = this.reportSetTimeOut;
				dhtmlRptSet.reportTimeOut = this.reportTimeOut;
				dhtmlRptSet.showPopupMenu = this.showPopupMenu;
				dhtmlRptSet.setPipeLineMode( this.pipeLineMode);
				dhtmlRptSet.setOnDemandMode( this.onDemandMode);
				dhtmlRptSet.popupDetailLink=this.popupDetailLink;
			    dhtmlRptSet.autoRefreshInterval = this.autoRefreshInterval;
				dhtmlRptSet.lockScrTimeOut = this.lockScrTimeOut;
				
				dhtmlRptSet.setShowGrids(this.showGrid);
				dhtmlRptSet.setSnapGrids(this.snapGrid);
				dhtmlRptSet.setGridColor(this.gridColor);
				dhtmlRptSet.setGridSize(this.gridSize);
				dhtmlRptSet.setSkinName(this.getSkinName());	
				dhtmlRptSet.setToolbarItems(this.getToolbarItems());
				dhtmlRptSet.setToolbarsInfo(this.getToolbarsInfo());
				dhtmlRptSet.setRsdViewMode(this.isRsdViewMode());	
				// Copied so that toolbar use can change per report set.
				dhtmlRptSet.setUsedToolbars((Hashtable) this.usedToolbars.clone());
                // The set is stored only after setup, so a failure before this point leaves no
                // entry for the id.
                this.dhtmlRptSets.put(rptSetId, dhtmlRptSet);
                this.isFistCreate = false;
                
                // Lets styleEnabled recheck the style feature against the available styles for
                // both the session and the new set.
                if (isFeatureEnabled("feature_Style"))
                styleEnabled(dhtmlRptSet);
            }
            
            return dhtmlRptSet;
        } catch (Exception e) {
        	if (JDLog.isError(2))
                JDLog.error(2, 2910018, e);
            throw new JDException(e);
        }
    }

    public DHTMLRptSet getDHTMLRptSet(String rptSetId) {
    	// A null id returns null directly, because Hashtable.get throws on a null key.
    	DHTMLRptSet rptset = rptSetId != null ? (DHTMLRptSet)dhtmlRptSets.get(rptSetId) : null;   
        return rptset;
    }
    
    public Hashtable getDHTMLRptSets() {
        return dhtmlRptSets;
    }

    public void removeRptSet(String rptSetId) {
        // The set leaves the table before its destroy runs.
        DHTMLRptSet dhtmlRptSet = (DHTMLRptSet)dhtmlRptSets.remove(rptSetId);
        if (dhtmlRptSet != null) {
            dhtmlRptSet.destroy();
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * To clean class DHTMLRptSet generated files in session
     */
    public void destroy() {
        // Each report set cleans up its own files first; the session folder is deleted last. The
        // table itself is not emptied.
        Enumeration dRptSetIds = getDHTMLRptSets().keys();
        DHTMLRptSet rptset = null;
        while(dRptSetIds.hasMoreElements()) {
        	rptset = getDHTMLRptSet((String)dRptSetIds.nextElement());
            if (rptset != null) {
            	rptset.destroy();
            }
        }
        //remove the session folder
        DToolkit.deleteFile(this.path);
    }
    


    /**
     * Returns the item Vector of the toolbar at that index, or null when toolbarItems is null or
     * the index is past the end.
     */
    public Vector getToolbarItems(int toolbarNo) {

		if(toolbarItems!=null&&toolbarItems.size()>toolbarNo) {
			return (Vector)toolbarItems.get(toolbarNo);
		}
		return null;
    }
    
    /**
     * Pairs a preference key with a feature name in htEnableFeatures. setFeatures rewrites every
     * listed feature on each call.
     */
    private static String[][] featureMap = {
        {"dhtml.charttype", "feature_ChartType"},
        {"dhtml.checkstaticresource", "feature_CheckStaticResource"},
        {"dhtml.create", "feature_New"},
        {"dhtml.drill", "feature_Drill"},
        {"dhtml.dso", "feature_DSOTree"},
        {"dhtml.exportto", "feature_ExportTo"},
        {"dhtml.filter", "feature_Filter"},
        {"dhtml.goto", "feature_goto"},
        {"dhtml.group", "feature_Group"},
        {"dhtml.help", "feature_Help"},
        {"dhtml.menu", "feature_Menu"},
        {"dhtml.merge", "feature_Merge"},
        {"dhtml.nav", "feature_Navigation"},
        {"dhtml.open", "feature_Open"},
        {"dhtml.pagesetup", "feature_PageSetup"},
        {"dhtml.popup", "feature_PopupMenu"},
        {"dhtml.print", "feature_Print"},
        {"dhtml.refresh", "feature_Refresh"},
        {"dhtml.reportsetbar", "feature_RptSetBar"},
        {"dhtml.reset", "feature_Reset"},
        {"dhtml.rotatecrosstab", "feature_RotateCrosstab"},
        {"dhtml.save", "feature_Save"},
        {"dhtml.saveas", "feature_SaveAs"},
        {"dhtml.saveresult", "feature_SaveResult"},
        {"dhtml.search", "feature_Search"},
        {"dhtml.simpleedit", "feature_EditReport"},
        {"dhtml.skin", "feature_Skin"},
        {"dhtml.sort", "feature_Sort"},
        {"dhtml.split", "feature_Split"},
        {"dhtml.style", "feature_Style"},
        {"dhtml.toc", "feature_TOCTree"},
        {"dhtml.tochart", "feature_ToChart"},
        {"dhtml.tocrosstab", "feature_ToCrosstab"},
        {"dhtml.toolbar", "feature_ToolBar"},
        {"dhtml.unredo", "feature_UndoRedo"},
        {"dhtml.userbar", "feature_UserInfoBar"},
        {"dhtml.zoom", "feature_Zoom"},
        {"dhtml.recordnumber", "feature_RecordNumber"},
        {"dhtml.toc.groupbyname","feature_showgroupbyname"},
        {"dhtml.save.filter.criteria", "feature_filter_critera"},
        {"dhtml.save.sort.criteria","feature_sort_critera"},
        {"dhtml.save.save.subreprots","feature_save_subreports"},
        {"dhtml.save.popup.criteria","feature_popup_critera"},
        {"dhtml.save.showmessage","feature_show_message"},
        {"dhtml.toolbox", "feature_Toolbox"},
        {"dhtml.preview","feature_preview"},
        {"dhtml.master.default","feature_ShowMasterReport"},
	    {"dhtml.bcfilter","feature_BusinessFilter"},
        {"dhtml.grid","feature_grid"},
        {"dhtml.pivot","feature_pivot"},
        {"dhtml.insert_or_remove","feature_insertorremove"}, 
        {"dhtml.create_reportset","feature_createreportset"},  
        {"dhtml.create_report", "feature_createreport"}, 
        {"dhtml.resize", "feature_resize"}, 
        {"dhtml.convertquery_prompt", "feature_convertqueryPrompt"}, 
        {"dhtml.move","feature_move"},
        {"dhtml.createreport_prompt", "feature_createreport_prompt"}, 
        {"dhtml.customize_indent","feature_customize_indent"},
        {"dhtml.customize_indent_size","feature_customize_indent_size"},
        {"dhtml.align_summaries", "feature_align_summaries"},
        {"dhtml.switch.reports.with.tab", "feature_switchreportwithtab"},
        {"dhtml.tooltips","feature_show_tool_tips"},
        {"dhtml.vertical_group_header","feature_vertical_group_header"},
        {"dhtml.mwttp.default","feature_mouse_wheel_turn_to_page"},
        {"dhtml.show_interactive_view","feature_interactive_view"}
    };
    
    /**
     * Triples of preference key, component name and an invert flag. When the flag is "true", a
     * preference of "true" hides the component.
     */
    private static String[][] compMap = {
            {"dhtml.userbar.default", "component_UserInfoBar ", "false"},
            {"dhtml.menu.default", "component_MainMenu", "false"},
            {"dhtml.dso.default", "component_DSOTree", "false"},
            {"dhtml.linkpanel.default", "component_LinkPanel", "false"},
            {"dhtml.switch.reports.with.tab", "component_RptSetBar", "false"},
            {"dhtml.toc.default", "component_TOCTree", "false"},
            {"dhtml.toolbar.default", "component_ToolBar", "false"},
            {"dhtml.toolbox.default", "component_Toolbox","false"},
            {"dhtml.preview.default", "preview_mode","true"}
    };
    
    /**
     * Pairs a preference key with a context-menu item name; API config does not override these.
     */
    private static String[][] contextmenuMap = {
        {"dhtml.contextmenu.displayname", "contextment_displayname"},
        {"dhtml.contextmenu.filter", "contextment_filter"},
        {"dhtml.contextmenu.sort", "contextment_sort"},
        {"dhtml.contextmenu.goto", "contextment_goto"},
        {"dhtml.contextmenu.drill", "contextment_drill"},
        {"dhtml.contextmenu.show_or_hide", "contextment_showorhide"},
        {"dhtml.contextmenu.rotate", "contextment_rotate"},
        {"dhtml.contextmenu.reset", "contextment_reset"},
        {"dhtml.contextmenu.refresh", "contextment_refresh"},
        {"dhtml.contextmenu.search", "contextment_search"},
        {"dhtml.contextmenu.charttype", "contextment_charttype"},
        {"dhtml.contextmenu.tochart", "contextment_tochart"},
        {"dhtml.contextmenu.tocrosstab", "contextment_tocrosstab"},
        {"dhtml.contextmenu.linkreport", "contextment_linkreport"},
        {"dhtml.contextmenu.detailreport", "contextment_detailreport"},
        {"dhtml.contextmenu.delete", "contextment_delete"},
        {"dhtml.contextmenu.bcFilter", "contextment_bcfilter"},
        {"dhtml.contextmenu.properties", "contextment_properties"},
        {"dhtml.contextmenu.expand", "contextment_expand"},
        {"dhtml.contextmenu.style", "contextment_style"}
    };    
    
    /**
     * Rebuilds all session settings from the given properties. Keys that are absent mostly reset
     * flags to false, but numeric settings, the title and the link mode keep their previous
     * values. It needs initUserPreferences to have set servPrefer and dhtmPrefer first.
     */
    public void setFeatures(Properties features) {
        // Built from currentLanguageInProp on the first call and reused afterwards.
        PropertyMessageResourcesFactory msgFactory = this.getMessageFactory();

		ToolbarsInfo = new ArrayList();
        String strToolbarsInfo = features.getProperty("dhtml.toolbar.info");
        String[] array=strToolbarsInfo==null?new String[0]:strToolbarsInfo.split("\\|"); // split takes a regex, so "|" must be escaped as "\\|".
        for(int i =0;i<array.length;i++){
			if(array[i]!=null){
				if(array[i].equals("Standard"))
					array[i]=msgFactory.getMessage("31013090"); // get the NLS version toolbar name
				else if(array[i].equals("View"))
					array[i]=msgFactory.getMessage("31013091");
				else if(array[i].equals("Analysis"))
					array[i]=msgFactory.getMessage("31013092");
			}
        }

        int index=0;
		int startindex=0;

        // A missing or empty list falls back to the three standard toolbar names, and the fallback
        // is logged.
        if (strToolbarsInfo == null || strToolbarsInfo.equals("")) {
            strToolbarsInfo = "Standard|View|Analysis|";
            if (JDLog.isError(3))
                JDLog.error(3, 3910191);
        }
		// Splits on '|' by hand: "Standard|View|Analysis|" gives three names. A trailing empty
		// piece is dropped below, but an empty piece in the middle, as in "A||B", is kept as "".
		index=strToolbarsInfo.indexOf('|',startindex);
        while (index != -1) {
			ToolbarsInfo.add(strToolbarsInfo.substring(startindex,index));
            startindex = index + 1;
            index = strToolbarsInfo.indexOf('|',startindex);
	   	}
        if(!strToolbarsInfo.substring(startindex).equals(""))
			ToolbarsInfo.add(strToolbarsInfo.substring(startindex));

        // A missing key gives "standard"; a blank value falls back to the server's "skin_format".
        // The name is then lower-cased.
        String value = features.getProperty("dhtml.currentskin", "standard");
        value = value!=null&&value.trim().length()!=0?value:servPrefer.getProperty("skin_format");
        this.setSkinName(value.toLowerCase());

		// The API title wins; without it, the preference replaces the title only when present,
		// otherwise the previous title stays.
		if(APIConfigHt.get("dhtml.title")!=null)
		{
			DHTMLtitle = (String)APIConfigHt.get("dhtml.title");
		}else{
            value = features.getProperty("dhtml.title");
            if (value != null) {
                DHTMLtitle = value;
            }
		}

		// An API "dhtml.frame" of "true" sets isNoFrame to true, whereas a preference
		// "dhtml.frame" of "true" sets it to false.
		if(APIConfigHt.get("dhtml.frame")!=null){
			isNoFrame = ((String)APIConfigHt.get("dhtml.frame")).equalsIgnoreCase("true");
		}else{
			value=features.getProperty("dhtml.frame");
			if(value!=null&&value.equals("true"))
				 isNoFrame = false;
			else
				isNoFrame = true;
		}

        if (ReportEnv.isWebAdHoc()) {
            isAdhoc = true;
        } else {
            isAdhoc = false;
        }

        Hashtable adhocFeatures=new Hashtable();
        Hashtable adhocComponents=new Hashtable();
        Hashtable adhocContextmenuItems=new Hashtable();
        // Outside web ad hoc mode these forced values override both API config and preferences.
        if (!ReportEnv.isWebAdHoc()) {
        	adhocFeatures.put("feature_ChartType", "false");
            adhocFeatures.put("feature_New", "false");
            adhocFeatures.put("feature_Drill", "false");
        	adhocFeatures.put("feature_DSOTree", "false");
        	adhocFeatures.put("feature_Toolbox", "false");
            adhocFeatures.put("feature_New", "false");
            adhocFeatures.put("feature_Merge", "false");
            adhocFeatures.put("feature_RotateCrosstab", "false");
        	adhocFeatures.put("feature_EditReport", "false");
            adhocFeatures.put("feature_Split", "false");
            adhocFeatures.put("feature_ToChart", "false");
            adhocFeatures.put("feature_ToCrosstab", "false");
        	adhocFeatures.put("feature_preview", "false");

        	adhocFeatures.put("feature_insertorremove","false"); 

        	adhocComponents.put("component_DSOTree", "false");
        	adhocComponents.put("component_Toolbox", "false");
        	adhocComponents.put("preview_mode", "true");
        }

        // Precedence is forced value, then API config, then preference. Only a case-insensitive
        // "true" enables, so an absent key disables the feature.
        for (int i = 0; i < featureMap.length; i++) {
            if(adhocFeatures.size()>0&&adhocFeatures.get(featureMap[i][1])!=null)
            	value=(String)adhocFeatures.get(featureMap[i][1]);
            else if(APIConfigHt.get(featureMap[i][1])!=null)
            	value = (String)APIConfigHt.get(featureMap[i][1]);
            else
            	value = features.getProperty(featureMap[i][0]);
            
            if (value != null && value.equalsIgnoreCase("true"))
                setFeatureEnabled(featureMap[i][1], true);
            else 
                setFeatureEnabled(featureMap[i][1], false);
        }
        
        for (int i = 0; i < compMap.length; i++) {
            if(adhocComponents.size()>0&&adhocComponents.get(compMap[i][1])!=null)
            	value=(String)adhocComponents.get(compMap[i][1]);
            else if(APIConfigHt.get(compMap[i][1])!=null)
            	value = (String)APIConfigHt.get(compMap[i][1]);
            else
            	value = features.getProperty(compMap[i][0]);
            // Inverted entries flip the value, and null also becomes "true". An absent
            // "dhtml.preview.default" makes preview_mode visible, while the forced "true" for
            // preview_mode becomes "false" and hides it.
            if("true".equals(compMap[i][2])){ //revert
            	value = "true".equals(value) ? "false" : "true";
            }
            if (value != null && value.equalsIgnoreCase("true"))
                setComponentVisible(compMap[i][1], true);
            else 
                setComponentVisible(compMap[i][1], false);
        }
        
        // The local table stays empty, so each item follows its preference only.
        for (int i = 0; i < contextmenuMap.length; i++) {
            if(adhocContextmenuItems.size()>0&&adhocContextmenuItems.get(contextmenuMap[i][1])!=null)
            	value=(String)adhocContextmenuItems.get(contextmenuMap[i][1]);
            else
            	value = features.getProperty(contextmenuMap[i][0]);
            if (value != null && value.equalsIgnoreCase("true"))
                setContextMenuItemVisible(contextmenuMap[i][1], true);
            else 
                setContextMenuItemVisible(contextmenuMap[i][1], false);
        }

        // Exact, case-sensitive "true" is required here, unlike the equalsIgnoreCase checks used
        // for features.
        value = features.getProperty("dhtml.popup.default");
        if (value != null && value.equals("true")) {
            showPopupMenu = true;
        } else {
            showPopupMenu = false;
        }

        // A non-numeric zoom throws NumberFormatException out of setFeatures; an absent value
        // keeps the previous zoom.
        if (APIConfigHt.get("dhtml.zoom.default") != null) {
            zoomValue = Integer.parseInt((String) APIConfigHt.get("dhtml.zoom.default"));
        }else {
            value = features.getProperty("dhtml.zoom.default");
            if (value != null) {
                zoomValue = Integer.parseInt(value);
            }
        }
	
		if (APIConfigHt.get("dhtml.recordnumber.default") != null) {
			recordNumber = Integer.parseInt((String)APIConfigHt.get("dhtml.recordnumber.default"));
		} else {
			value = features.getProperty("dhtml.recordnumber.default");
			if (value != null) {
				recordNumber = Integer.parseInt(value);
			}
		}
        

        value = features.getProperty("dhtml.report.pipe_line");
        if (value != null && value.equals("true")) {
            pipeLineMode = true;
        } else {
            pipeLineMode = false;
        }
        
        value = features.getProperty("dhtml.report.on_demand");
        if (value != null && value.equals("true")) {
            onDemandMode = true;
        } else {
            onDemandMode = false;
        }
		value = features.getProperty("dhtml.popup.link.detail.default");
        if (value != null && value.equals("true")) {
            popupDetailLink = true;
        } else {
            popupDetailLink = false;
        }
        // Boolean.valueOf gives false for null and accepts "true" in any case.
        showMasterReport=Boolean.valueOf(features.getProperty("dhtml.master.default")).booleanValue();

		// Read from the default preferences, so a per-user or profile value for this key has no
		// effect.
		value = dhtmPrefer.getProperty("dhtml.report.max_reports.edit");
		if (value != null && value.equals("true")) {
			value = dhtmPrefer.getProperty("dhtml.report.max_reports");
			if (value != null) {
				maxRptNum = Integer.parseInt(value);
			}
		}

		// The flag and the per-session count below are read separately; the count keeps its
		// previous value when absent.
		value = features.getProperty("dhtml.report.max_reports_per_session.edit");
        if (value != null && value.equals("true")) {
			 hasExceedingMaxReports=true;
        } else {
			hasExceedingMaxReports=false;
        }

	    value = features.getProperty("dhtml.report.max_reports_per_session");
	    if (value != null) {
		    rptNum=Integer.parseInt(value);
	    }
		
		value = features.getProperty("dhtml.advanceuser");
	    if (value != null && value.equalsIgnoreCase("true")) {
			  isAdvanceUser=true;
	    } else {
			  isAdvanceUser=false;
	    }
		
		value = features.getProperty("dhtml.show_grids");
		if (value != null && value.equalsIgnoreCase("true"))
		  this.showGrid = true;
		else
		  this.showGrid = false;
			
		value = features.getProperty("dhtml.snap_to_grids");
		if (value != null && value.equalsIgnoreCase("true"))
		  this.snapGrid = true;
		else
		  this.snapGrid = false;
		
		value = features.getProperty("dhtml.grid_inches_size");
		// Inches become hundredths, truncated: "0.07" gives 7 and "0.125" gives 12. An absent
		// value keeps the previous size.
		if (value != null)
		  this.gridSize = (int)(Double.valueOf(value).doubleValue() * 100);
		
		value = features.getProperty("dhtml.grid_color");
		// Only "#"-prefixed hex is read: "#336699" parses to 0x336699, an opaque Color. Other
		// values leave the color as it is.
		if (value != null && value.startsWith("#"))
		  this.gridColor = new Color(Integer.parseInt(value.substring(1), 16));

		value = features.getProperty("dhtml.reportset.timeout.edit");
		if (value != null && value.equals("true")) 
		{
			// A missing value also ends in the catch, because Integer.parseInt(null) throws
			// NumberFormatException.
			value=features.getProperty("dhtml.reportset.timeout");
			try
			{
				reportSetTimeOut = Integer.parseInt(value);
			}
			catch(NumberFormatException e)
			{
				if (JDLog.isTrace(5))
                	JDLog.trace(5, 34930347, ""+value );
				reportSetTimeOut =0;
			}
		}
		else 
		{
			reportSetTimeOut =0;
		}
		
		
		
		value = features.getProperty("dhtml.report.timeout.edit");
		if (value != null && value.equals("true")) 
		{
			value=features.getProperty("dhtml.report.timeout");
			try
			{
				reportTimeOut = Integer.parseInt(value);
			}
			catch(NumberFormatException e)
			{
				if (JDLog.isTrace(5))
                	JDLog.trace(5, 34930348, ""+value );
				reportTimeOut =0;
			}
		}
		else 
		{
			reportTimeOut =0;
		}
		
		
		
		value = features.getProperty("dhtml.locktimeout.edit");
		if (value != null && value.equals("true")) 
		{
			value=features.getProperty("dhtml.locktimeout");
			try
			{
				 lockScrTimeOut = Integer.parseInt(value);
			}
			catch(NumberFormatException e)
			{
				if (JDLog.isTrace(5))
                	JDLog.trace(5, 34930349, ""+value );
				lockScrTimeOut =0;
			}
		}
		else 
		{
			lockScrTimeOut = 0;
		}
		
		
		value = features.getProperty("dhtml.autorefresh");
		if (value != null && value.equals("true")) 
		{
			try
			{
				 // When enabled, the interval is the server session timeout, not a value from the
				 // properties.
				 autoRefreshInterval = ServerEnv.getSessionTimeout();
			}
			catch(NumberFormatException e)
			{
				if (JDLog.isTrace(5))
                	JDLog.trace(5, 34930350, ""+value );
				autoRefreshInterval = 0 ;
			}
			
		}
		else 
		{
			autoRefreshInterval =0;
		}	
		 
		value =  features.getProperty("dhtml.showSplashScreen");
		if (value != null)
		{
			showSpalshScreen = value;
		}
		
		value =  features.getProperty("dhtml.bcfilter_prompt");
		if (value != null && value.equals("true"))
		{
			isBCFilterPromptAgain = true;
		}
		else
		{
			isBCFilterPromptAgain = false;
		}

		// The link mode changes only when the edit flag is "true"; any mode other than "default"
		// becomes "link". Otherwise the previous mode stays.
		value = features.getProperty("dhtml.save.catalog_linked_mode_edit");
		if (value != null && value.equals("true")){
			this.enableLinkCatalogMode=true;

		    String linkMode=features.getProperty("dhtml.save.catalog_linked_mode");
			if (linkMode != null&&linkMode.equals("default"))
				this.linkCatalogMode="default";
			else
				this.linkCatalogMode="link";
		}else{
            this.enableLinkCatalogMode=false;
        }
		value = features.getProperty("dhtml.vertical_group_header");
		   if (value != null && value.equals("true")) {
		    verticalGroup = true;
		   } else {
		    verticalGroup = false;
		   }
		// Replaced on every call; a missing or empty list falls back to a default holding three
		// comma-separated groups, and the fallback is logged.
		this.toolbarItems=new ArrayList();
		String strToolbarItems = features.getProperty("dhtml.toolbar.items");
        if (strToolbarItems == null || strToolbarItems.equals("")) {
            strToolbarItems="16|17|18|19|20|22|0|7|8|43|0|,0|11|13|0|25|24|9|1|0|,0|28|29|0|23|0|,";
            if (JDLog.isError(3))
                JDLog.error(3, 2910071);
        }
		// toolbars are separated by ',', items within a toolbar by '|'
		startindex=0;
		// "1|2|,0|3|," first splits into "1|2|" and "0|3|", and then into the item lists [1,2] and
		// [0,3]; trailing empty pieces are dropped.
		index=strToolbarItems.indexOf(',',startindex);
		List items=new ArrayList();
		while (index != -1) {
			items.add(strToolbarItems.substring(startindex,index));
		
            startindex = index + 1;
            index = strToolbarItems.indexOf(',',startindex);
	   	}

        if(!strToolbarItems.substring(startindex).equals(""))
            items.add(strToolbarItems.substring(startindex));

		for(int i=0;i<items.size();i++){
			startindex=0;
			String strtmp=(String)items.get(i);
			index=strtmp.indexOf('|',startindex);
			List item=new ArrayList();
			while (index != -1) {
				item.add(strtmp.substring(startindex,index));
				startindex = index + 1;
				index = strtmp.indexOf('|',startindex);
			}
			
			if(!strtmp.substring(startindex).equals(""))
				item.add(strtmp.substring(startindex));


			Vector vItems=new Vector();
 			for(int j=0;j<item.size();j++){
 				String itemstr=(String)item.get(j);
 				// Each item id is wrapped with two "false" flags before being stored.
 				String[] itemtmp={itemstr,"false","false"};
				vItems.add(itemtmp);
			}
			this.toolbarItems.add(vItems);
		}

    }

    public String getDHTMLtitle() {
        return DHTMLtitle;
    }

    public void setDHTMLtitle(String ltitle) {
        DHTMLtitle = ltitle;
    }

    public String getSkinName() {
		return SkinName;
	}

	public void setSkinName(String skinName) {
		SkinName = skinName;
	}

	public List getToolbarItems() {
		return toolbarItems;
	}

	public void setToolbarItems(List toolbarItems) {
		this.toolbarItems = toolbarItems;
	}

	public List getToolbarsInfo() {
		return ToolbarsInfo;
	}

	public void setToolbarsInfo(List toolbarsInfo) {
		ToolbarsInfo = toolbarsInfo;
	}

	/**
	 * Returns the inverse of the frame preference as computed by setFeatures.
	 */
	public boolean getIsNoFrame() {
        return isNoFrame;
    }

    public void setNoFrame(boolean isNoFrame) {
        this.isNoFrame = isNoFrame;
    }

	public  int getFilterDisplayNameSortType() {
		return filterDisplayNameSortType;
	}

	public void setFilterDisplayNameSortType(int filterDisplayNameSortType) {
		this.filterDisplayNameSortType = filterDisplayNameSortType;
	}

	
	public boolean isDisplayNameSort() {
		return hasDisplayNameSort;
	}

	public void setDisplayNameSort(boolean displayNameSort) {
		this.hasDisplayNameSort = displayNameSort;
	}

	
	public int getSearchDisplayNameSortType() {
		return searchDisplayNameSortType;
	}

	public void setSearchDisplayNameSortType(int searchDisplayNameSortType) {
		this.searchDisplayNameSortType = searchDisplayNameSortType;
	}

	
	public int getSortDisplayNameSortType() {
		return sortDisplayNameSortType;
	}

	public void setSortDisplayNameSortType(int sortDisplayNameSortType) {
		this.sortDisplayNameSortType = sortDisplayNameSortType;
	}

	/**
	 * Sums the active sheet counts of all live report sets. A timed-out set is destroyed and
	 * skipped but stays in dhtmlRptSets.
	 */
	public int getActiveRptSheetNumber(){

		int  activeRptSheetNumber  = 0 ;
		DHTMLRptSet dRptSet=null;
		for (Enumeration enDhtmlRptSets = dhtmlRptSets.elements();enDhtmlRptSets.hasMoreElements();){
			dRptSet=(DHTMLRptSet)enDhtmlRptSets.nextElement();
			if(dRptSet.isTimeout()){
			   //destroy the timed-out report set
			   dRptSet.destroy();
			   continue;
			}
			activeRptSheetNumber  += dRptSet.getActiveRptSheetNumber();
		}

		return activeRptSheetNumber;
	}

	public Locale getBrowserLocale() {
		return browserLocale;
	}

	public void setBrowserLocale(Locale browserLocale) {
		this.browserLocale = browserLocale;
	}

	public void setJspUrl(String jspUrl)
	{
		this.jspUrl=jspUrl;
	}

	public String getJspUrl()   {
		return this.jspUrl;
	}

	public void setServletUrl(String servletUrl)
	{
		this.servletUrl=servletUrl;
	}

	public String getServletUrl()   {
		return this.servletUrl;
	}

	public void setServerHost(String serverHost)
	{
		this.serverHost=serverHost;
	}

	public String getServerHost()   {
		return this.serverHost;
	}

	public void setServerPort(String serverPort)
	{
		this.serverPort=serverPort;
	}

	public String getServerPort()
	{
		return this.serverPort;
	}

	
	/**
	 * Returns the same rptNum that setFeatures reads from "dhtml.report.max_reports_per_session".
	 */
	public int getMAX_OpenRptSetNum()
	{
		return rptNum;
	}

    public void setMAX_OpenRptSetNum(int openRptSetNum){
        this.rptNum=openRptSetNum;
    }

    /**
     * A name with no entry returns false, so a feature counts as disabled until setFeatures or
     * setFeatureEnabled records it.
     */
    public boolean isFeatureEnabled(String featureName)
	{
		boolean bResult = false;
	    if(htEnableFeatures!=null)
        {
            Boolean isFeatureEnabled=(Boolean)htEnableFeatures.get(featureName);
            if(isFeatureEnabled!=null)
                return isFeatureEnabled.booleanValue();
        }
		return bResult;
	}

	/**
	 * Returns true only when an earlier value was replaced; the first setting of a name returns
	 * false.
	 */
	public boolean setFeatureEnabled(String featureName, boolean enable)
	{
		boolean bResult = false;

        if(htEnableFeatures!=null){
            if( htEnableFeatures.put(featureName, new Boolean(enable))!=null)
                bResult=true;
        }
		return bResult;
	}

	public boolean isComponentVisible(String compName)
	{
		boolean bResult = false;
	    if(htComponentVisible!=null)
        {
            Boolean isComponentVisible=(Boolean)htComponentVisible.get(compName);
            if(isComponentVisible!=null)
                return isComponentVisible.booleanValue();
        }
		return bResult;
	}
	/**
	 * Same contract as setFeatureEnabled: true only when a previous visibility was replaced.
	 */
	public boolean setComponentVisible(String compName, boolean enable)
	{
		boolean bResult = false;
		if(compName.endsWith("preview_mode")) {
			int dkjfkej = 66;
		}
        if(htComponentVisible!=null){
            if( htComponentVisible.put(compName, new Boolean(enable))!=null)
                bResult=true;
        }
		return bResult;
	}
	/**
	 * An item with no entry counts as hidden.
	 */
	public boolean isContextMenuItemVisible(String itemName)
	{
		boolean bResult = false;
	    if(htContextMenuVisble!=null)
        {
            Boolean isItemVisible=(Boolean)htContextMenuVisble.get(itemName);
            if(isItemVisible!=null)
                return isItemVisible.booleanValue();
        }
		return bResult;
	}
	public boolean setContextMenuItemVisible(String itemName, boolean enable)
	{
		boolean bResult = false;
        if(htContextMenuVisble!=null) {
            if( htContextMenuVisble.put(itemName, new Boolean(enable))!=null)
                bResult=true;
        }
		return bResult;
	}

    public String getContextPath(){
        return contextPath;
    }

    public void setContextPath(String contextPath){
        this.contextPath=contextPath;
    }

	public boolean isAdhoc() {
		return isAdhoc;
	}

	public boolean isAdvanceUser() {
          return isAdvanceUser;
	}

	/**
	 * Turns false once addDHTMLRptSet has created its first report set.
	 */
	public boolean isFistCreat() {
		return isFistCreate;
	}

	public int getReportScroll() {
	    return ReportScroll;
	}

	public void setReportScroll(int reportScroll) {
	    ReportScroll = reportScroll;
	}

	public String getServerScheme() {
		return serverScheme;
	}

	public void setServerScheme(String serverScheme) {
		this.serverScheme = serverScheme;
	}

	public void setDesignerViewMode(boolean viewMode) {
		this.isDesignerView = viewMode;
	}

	public boolean isDesignerViewMode() {
		return isDesignerView;
	}

    /**
     * Returns null before any parameters are stored, or for an unknown id.
     */
    public Hashtable getOpenRPTParams(String rptsetid)  {

		if(openRPTParams!=null)
			return (Hashtable)openRPTParams.get(rptsetid);
		else
			return null;
	}

  /**
   * Returns the table previously stored for that id, or null.
   */
  public Hashtable setOpenRPTParams(String rptsetid,Hashtable params)      {
	  if(openRPTParams==null) openRPTParams=new Hashtable();

      return (Hashtable)openRPTParams.put(rptsetid,params);
  }

  public void removeOpenRPTParams(String rptsetid)      {
      if (openRPTParams != null)
          openRPTParams.remove(rptsetid);
  }

	public boolean isRsdViewMode() {
		return isRsdViewMode;
	}

	public void setRsdViewMode(boolean isRsdViewMode) {
		this.isRsdViewMode = isRsdViewMode;
	}

	
	/**
	 * Updates the field first, then saves the user's preferences. A save failure is only logged,
	 * and the in-memory value stays changed.
	 */
	public void setBCFilterPromptAgain(boolean isBCFilterPromptAgain) {
		this.isBCFilterPromptAgain = isBCFilterPromptAgain;
		
		Properties properties = this.dhtmPM.getUserPreference(this.getUserName());
		properties.setProperty("dhtml.bcfilter_prompt", String.valueOf(isBCFilterPromptAgain));
		
        try {
			this.dhtmPM.saveUserPreference(this.getUserName(), properties);
		} catch (IOException e) {
            if (JDLog.isError(2))
                JDLog.error(2, e);
		}
	}

	
	public boolean getBCFilterPromptAgain() {
		return this.isBCFilterPromptAgain;
	}

	public Color getGridColor() {
		return gridColor;
	}

	public void setGridColor(Color gridColor) {
		this.gridColor = gridColor;
	}

	public int getGridSize() {
		return gridSize;
	}

	public void setGridSize(int gridSize) {
		this.gridSize = gridSize;
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
	}

	public boolean isSnapGrid() {
		return snapGrid;
	}

	public void setSnapGrid(boolean snapGrid) {
		this.snapGrid = snapGrid;
	}
	
	/**
	 * Captures the browser time together with the current server time. Input that is not a numeric
	 * String throws; null is ignored.
	 */
	public void set_current_browser_time(Object longtime_string) {
		if(longtime_string != null){
			if (this.snap_browser_and_java_long_times == null)
				this.snap_browser_and_java_long_times = new long[2];
			this.snap_browser_and_java_long_times[0] = Long.parseLong((String)longtime_string);
			this.snap_browser_and_java_long_times[1] = new Date().getTime();
		}
	}

	/**
	 * Shifts the stored browser time by the server time elapsed since the capture. With a capture
	 * of browser 1000 and server 5000, a server time of 5300 gives 1300; with no capture the
	 * server time is returned.
	 */
	public long get_current_browser_time() {
		long curr_time = new Date().getTime();
		if (this.snap_browser_and_java_long_times != null) {
			long ca = curr_time - this.snap_browser_and_java_long_times[1];
			return this.snap_browser_and_java_long_times[0] + ca;
		} else
			return curr_time;
	}
	
	//For linked catalog mode
	public boolean enableLinkCatalogMode() {
		return this.enableLinkCatalogMode;
	}

	public void setEnableLinkCatalogMode(boolean enable) {
		this.enableLinkCatalogMode= enable;
	}

	public String getLinkCatalogMode() {
		return this.linkCatalogMode;
	}

	public void setLinkCatalogMode(String mode) {
		this.linkCatalogMode=mode;
	}

	public String getNlsLocaleStr() {
		return this.nlsLocaleStr;
	}

	public void setNlsLocaleStr(String nlsLocaleStr) {
		this.nlsLocaleStr = nlsLocaleStr;
	}

	public String getCurrentLanguageInProp() {
		return this.currentLanguageInProp;
	}

	public void setCurrentLanguageInProp(String currentLanguageInProp) {
		this.currentLanguageInProp = currentLanguageInProp;
	}

	public void setDHTMLSkins(List skins) {
		this.skinNames = skins;
	}
	
	public List getDHTMLSkins() {
		return this.skinNames;
	}

	/**
	 * Needs usedToolbars, which the constructor creates; marking a toolbar unused removes its
	 * entry.
	 */
	public void setUsedToolbar(String toolbarName,boolean isUsed) {
		if (isUsed)
			usedToolbars.put(toolbarName,"true");
		else
			usedToolbars.remove(toolbarName);
	}

	public Hashtable getUsedToolbars() {
		return usedToolbars;
	}
	
	public String getPath() {
		return path;
	}

	/**
	 * Clearing empties the old table object itself, so a caller still holding it sees it empty.
	 */
	public void setCreateReportParams(Hashtable htParams) {
		clearCreateReportParams();
		createReportParams = htParams;
	}

	public Hashtable getCreateReportParams() {
		return createReportParams;
	}

	void clearCreateReportParams() {
		if (createReportParams != null)
			createReportParams.clear();
	}

	CreateReport crObj = null;

	public void setCreateReportObj(CreateReport cr) {
		this.crObj = cr;
	}

	public CreateReport getCreateReportObj() {
		return crObj;
	}

    public boolean isPipeLineMode() {
        return this.pipeLineMode;
    }

    public void setPipeLineMode(boolean enable) {
        this.pipeLineMode = enable;
    }

	public boolean isOnDemandMode() {
		return this.onDemandMode;
	}

	public void setOnDemandMode(boolean enable) {
		this.onDemandMode = enable;
	}

	/**
	 * Cached after the first call, so a later change of currentLanguageInProp does not rebuild it.
	 */
	PropertyMessageResourcesFactory getMessageFactory() {
        if (msgFactory == null)
            msgFactory = DHTMLToolkitImpl.getMessageFactory(this.currentLanguageInProp);
        return msgFactory;
	}

	void styleEnabled() {
		styleEnabled(null);
	}

    //Recomputes the style feature from the available styles for the session and the given report set
	void styleEnabled(DHTMLRptSet dRptSet) {
		if (isFeatureEnabled("feature_Style")) {
			String[][] rptStyles=DHTMLUtil.getStyleList();

			boolean styleret = rptStyles!=null&&rptStyles.length>0;
			String tmpStyle  = null;
			int count = 0;
			
			if (styleret) {
				Properties userPreference = this.servPM.getUserPreference(this.userName);
				Object obj = userPreference.getProperty("only_css_style");
				// When "only_css_style" is "true", styles whose name ends with "*" are not
				// counted.
				boolean isContainXST = !"true".equals(obj);
			    for (int i=0;i<rptStyles.length;i++) {
			    	if (isContainXST || !rptStyles[i][0].endsWith("*")) {
			    	   count += 1 ; 
			    	   tmpStyle = rptStyles[i][0];
			    	}
				}
			   styleret = count > 1;//at least 2 styles
			}
			//the report set's style feature is copied from the session in addDHTMLRptSet,
			//so keep it in line with the styles actually available.
			if(dRptSet!=null&&dRptSet.isFeatureEnabled("feature_Style")){
				dRptSet.setFeatureEnabled("feature_Style", (count > 0));
			}
			setFeatureEnabled("feature_Style", styleret);
		}
   	}
	

}
