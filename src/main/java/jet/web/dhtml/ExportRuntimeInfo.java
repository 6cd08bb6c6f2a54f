/*
 * Holds the state that one DHTML export pass over a report page needs, and produces the HTML
 * fragments, URLs and image files that page renderers ask for. The constructor copies the
 * environment into a shared property map, reads browser, zoom, highlight and portlet settings from
 * the report sheet and configuration, and builds the servlet URL and query map that later image
 * and CSS links reuse. While rendering, objects and templates are registered under generated IDs
 * in two bidirectional maps, so that CSS names, dsid attributes and later lookups can resolve
 * them. The header-tag builders leave an opening a, div or area tag in the buffer for the caller
 * to finish. destroy releases the maps at the end.
 */
package jet.web.dhtml;

import com.mirevo.util.JDLog;
import com.mirevo.web.modules.pagereport.service.exporter.BidiHashMap;
import com.mirevo.web.modules.pagereport.service.exporter.ExportConstant;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;
import com.mirevo.web.util.DatetimeFormatManager;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.controls.JetBoolean;
import jet.datastream.Communicator;
import jet.datastream.DSArea;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.JRObjectResult;
import jet.export.util.ImageEncoder;
import jet.export.util.ImageEngine;
import jet.formula.ParamDesc;
import jet.report.JRObjectTemplate;
import jet.report.JetLink;
import jet.report.JetRptArea;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptMap;
import jet.report.JetRptObject;
import jet.report.JetRptPicture;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.chart.JetRptChartPlatform;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetail;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.rptengine.JCommunicator;
import jet.rptservice.api.ParameterFormEnv;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.ImageLoader;
import jet.util.Propertiable;
import jet.webreport.ParametersInfo;
import jet.webreport.beans.Parameter;
import jet.webreport.util.Tools;

/**
 * One instance serves one rendered page, and its maps and counters are shared by every renderer
 * that receives it, so IDs stay unique within that page. The counters, the shared key buffer and
 * the lazily filled caches are not synchronized, so one instance serves one rendering thread at a
 * time.
 */
public final class ExportRuntimeInfo implements RuntimeInfo {
	/**
	 * Shared key/value store for renderers. It starts as a copy of the environment and then gains
	 * entries such as objMap, tmpMap, servletUrl, csslink, userCss, hasContainerBorder and the
	 * browser flags.
	 */
	private HashMap<String, Object> props;
	/**
	 * Bidirectional registry: get(id) returns the result object and get(object) returns its id,
	 * which getDSObject and getDSObjectID both rely on.
	 */
	private BidiHashMap<JRObjectResult> objMap;
	/**
	 * Same two-way registry for design templates, keyed by ids of the form s<setId>_o<n>.
	 */
	private BidiHashMap<JetRptObject> tmpMap;
	
	public BidiHashMap<JRObjectResult> getObjMap() {
		return objMap;
	}
	
	public BidiHashMap<JetRptObject> getTmpMap() {
		return tmpMap;
	}

	/** report set id */
	private String rptsetId = "";
	/** the z-index of objects */
	private int zIndex = 0;
	/**
	 * Offset of the current container's origin, set by renderers so that children can be placed
	 * relative to it.
	 */
	private int startX = 0;
	private int startY = 0;
	/**
	 * Starts at 96, but initContext overwrites it with the sheet's current resolution during
	 * construction.
	 */
	private int resolution = 96;
	/**
	 * Query parameters built by GetDynamicResourceQueryMap and appended to CSS and dynamic image
	 * URLs.
	 */
	private Map<String, Object>  queryMap;
	private DHTMLRptSheet rptSheet;
	private DHTMLRptSet rptSet;
	private boolean isIE;
	private DHTMLService service;
	private DHTMLConfig dhtmlConfig;
	private DSPage dsPage;
	/**
	 * Replaced in the constructor by the configured DHTML servlet URL. It is also the fallback for
	 * the dynamic image path.
	 */
	private String uri = "/dhtml?";
	private int ie = 1;
	private String dynamicImgPath = null;
	/** if is porlet or not, default is false */
	private boolean isPortlet = false;
	/** the javascript function that do Action */
	private String actionFunction = "";
	/** the namespace of js file */
	private String namespace = "";
	/** the url that action do */
	private String portLetActionPath = null;
	/** is Ajax Action or not */
	private boolean isAjaxAction = true;
	/** is for print or not */
	private boolean isPrint = false;
	/** is for logic page or not */
	private boolean isLogicPage = false;
	/** is open drilltodetail link in new window or frame */
	private boolean popupDetailLink = false;
	/** support Rsd panel. */
	private boolean isRsd = false;
	/** is rsd file or not. */
	private boolean isRsdFile = false;
	/**do heightlight or not*/
	private boolean isHighLight = false;
	/**do heightlight all or not*/
	private boolean isHighLightAll = false;
	/**do Target Object exactly*/
	private JRObjectResult targetObject;
	/**do Target Object in md*/
	private Vector targetObjects = null;
	/**has container border or not*/
	private boolean hasContainerBorder = false;
	/**all kinds of environment info*/
	private Map environment;
	/**the map for storing that if the component Based On bl or not.*/
	private Map comBusinessLogicMap = null;
	/**the map for the drill down columns*/
	private Map drillDownColumnsMap = null;
	/**export conext data*/
	private HashMap<String, Object> context;
	/**forms*/
	private Hashtable forms;
	/**groups*/
	private Hashtable groups;
	/**expand item*/
	private Hashtable expandItem;
	/**expand crosstab*/
	private Hashtable expandCrosstab;
	/**
	 * DHTML WEB Action for operation on the page.
	 */
	private DHTMLWebAction webAction = null;
	/**
	 * jet image enginer
	 */
	private ImageEngine imgEng = null;
	/**
	 * DHTML images' folder
	 */
	private String dhtmlImgPath = null;
	/**
	 * build the query parameters for dynamic resources
	 * @param sessionId String
	 * @param rptsetId String
	 * @param rptName String
	 * @return HashMap
	 */
	public static HashMap<String, Object> GetDynamicResourceQueryMap(String sessionId, String rptsetId
    		, String rptName) {
    	// Entries: op 19, isDynamic true, the session and report set ids, and the escaped report
    	// name. The servlet receives them as the query string of dynamic resource links.
    	HashMap<String, Object> queryMap = new HashMap<String, Object>();
    	queryMap.put("op", 19);
    	queryMap.put("isDynamic", "true");
        queryMap.put("sessionid", sessionId);
        queryMap.put("rptsetid", rptsetId);
        queryMap.put("rptname", DHTMLUtil.escape(rptName));
        
        return queryMap;
    }

	public ExportRuntimeInfo(Communicator jC, DSPage dsPage,
			DHTMLRptSheet rptSheet, Map env) {
		// Order matters: service and config must exist and rptSheet must be assigned before
		// initContext and the getSessionID/getRptSetID calls below, which all read them.
		service = DHTMLService.getInstance();
		dhtmlConfig = service.getDHTMLConfig();
		this.rptSheet = rptSheet;
		this.dsPage = dsPage;
		this.jC = jC;

		props = new HashMap<String, Object>();
		// The environment entries are copied, so later put calls on this object do not change the
		// caller's map.
		props.putAll(env);
		objMap = new BidiHashMap<JRObjectResult>();
		props.put("objMap", objMap);
		tmpMap = new BidiHashMap<JetRptObject>();
		props.put("tmpMap", tmpMap);
		initContext(rptSheet);
        // The query map and servlet URI must be built before setDynamicImgPath runs, because a
        // null path falls back to uri.
        queryMap = GetDynamicResourceQueryMap(getSessionID(),
        		getRptSetID(), getRptName());
        uri = dhtmlConfig.getDHTMLServletUrl(getSessionID(),getRptSetID());
        props.put("servletUrl", uri);
        // The CSS link is uri/<current millis>.css?<query>, so each construction produces a
        // different URL.
        props.put("csslink", new RenderBuffer(128).append(uri).append("/")
				.append(System.currentTimeMillis()).append(".css?").appendU(queryMap).toString());
		props.put("userCss",dhtmlConfig.getDHTMLCssPath(getSessionID(), getRptSetID())
				+ "user.css");
	
		isLogicPage = rptSheet.isLogicPage();

		environment = env;
		webAction = rptSheet.getDhtmlWebAction();
		// With no environment, dynamicImgPath stays null, the portlet flag stays false and the
		// namespace and action fields keep their empty defaults.
		if (environment != null) {

			setDynamicImgPath((String) environment.get("jrd.param.getfileurl"));
			String tmp = (String) environment.get("jrd.param.portlet");
			// Only the exact text "true" (any case) turns portlet mode on; a missing value counts
			// as false.
			boolean portlet = tmp == null ? false : Boolean.valueOf(tmp)
					.booleanValue();
			this.isPortlet = portlet;

			this.portLetActionPath = (String) environment
					.get("jrd.param.actionurl");

			this.actionFunction = (String) environment
					.get("jrd.param.function");
			this.namespace = (String) environment.get("jrd.param.namespace");

			// In portlet mode the web action must know the namespace and action path before init
			// below runs.
			if (this.isPortlet) {
				this.webAction.setNamespace(namespace);
				this.webAction.setPortletActionPath(portLetActionPath);
			}

		}

		webAction.init();

		rptSet = service.getDHTMLRptSet(rptSheet.getSessionId(), rptSheet
				.getRptSetId());

		this.rptsetId = rptSheet.getRptSetId();

		// Container borders are drawn only when the preview feature is enabled, the preview_mode
		// component is hidden, and the sheet is not an RSD sheet.
		hasContainerBorder = rptSet
				.isFeatureEnabled("feature_preview");
		hasContainerBorder = hasContainerBorder
				&& !rptSet
						.isComponentVisible("preview_mode");
		hasContainerBorder = hasContainerBorder && !isRsd();
		props.put("hasContainerBorder", hasContainerBorder);
		
		isHighLight = rptSheet.getHeightLight();
		// Highlight targets come from the sheet's find state. When find has no single target
		// object, the list is taken from the MD target instead and replaces the one just read.
		if(isHighLight){
			if(rptSheet.getFind().getSInfo()!=null)
			isHighLightAll = rptSheet.getFind().getSInfo().isHighLightAll();
			else
			isHighLightAll = false;
			
			targetObject = rptSheet.getFind().getTargetObj();
			targetObjects = rptSheet.getFind().getTargets();
			if(targetObject==null)
			{
				targetObjects = rptSheet.getMDTarget().getTargets();
			}
		}
		
		// These caches start empty for each instance, so the business-logic and drill-down answers
		// are reused only within this page export.
		comBusinessLogicMap = new Hashtable();
		drillDownColumnsMap = new Hashtable();
		context = new HashMap<String,Object>();
		groups = rptSheet.groups;
		this.webAction = rptSheet.getDhtmlWebAction();
		// get imgEng
		this.imgEng = new ImageEngine();
		// The image engine renders at the engine resolution, not the display resolution held in
		// resolution.
		this.imgEng.setResolusion(this.getEngineRes());
		// get DHTML images's folder
		this.dhtmlImgPath = dhtmlConfig.getDHTMLSkinImagePath(getSessionID(),
				getRptSetID());
		// Holds per-dsid Boolean expand states that isExpanded consults.
		this.expandCrosstab = rptSheet.getExpandCrosstabState();
		this.popupDetailLink = isPopupDetailLink();
	}
	/**
	 * init brower info.
	 * @param report DHTMLRptSheet
	 */
	 private void initContext(DHTMLRptSheet report) {
		 // An ie value of 1 on the sheet stores isEval=true in props. It is set here through put,
		 // which works because props already exists.
		 if(rptSheet.getIe()==1){
			 this.put("isEval", true);
	         }
		 int browserType = report.getBrowserType();
		 // Browser types 0 and 4 are both treated as IE.
		 this.isIE = (browserType == 0
					|| (browserType == 4));
		 this.props.put("isIE", this.isIE);
		 this.props.put("isAdhoc", report.isAdhoc());
		 this.props.put("isRsd", report.isRsd());
		 this.props.put("isLogicPage", report.isLogicPage());
		 this.props.put("isGoMode", report.isGoToDetailMode());

		resolution = report.getCurResolution();
	}

	/**
	 * if true then return true, else return false
	 * @param key the key
	 * @return boolean
	 */
	public boolean isTrue(String key) {
		// Only a real Boolean counts; a String "true" or a missing key both give false.
		Object o = props.get(key);
		if (o instanceof Boolean) {
			return ((Boolean) o).booleanValue();
		}
		return false;
	}

	/**
	 * get DSPage
	 * @return DSPage
	 */
	public DSPage getDSPage() {
		return dsPage;
	}

	/**
	 * get resolution
	 * @return int
	 */
	public int getResolution() {
		return resolution;
	}
	/**
	 * zoom scale.
	 * @return int
	 */
	public int getZoomScale() {
		// Integer division of a percent zoom: 150 gives 1 and 250 gives 2, while 100 or anything
		// below gives 0 or 1.
		return rptSheet.getZoom() / 100;
	}

	/**
	 * get the zIndex
	 * @return int
	 */
	public int getZIndex() {
		return zIndex;
	}

	/**
	 * set the zIndex.
	 * @param zIndex the index of objects
	 */
	public void setZIndex(int zIndex) {
		this.zIndex = zIndex;
	}

	/**
	 * get the value
	 * @param key the key
	 * @return Object
	 */
	public Object get(String key) {
		return props.get(key);
	}

	/**
	 * put value
	 * @param key the key
	 * @param value Object
	 */
	public void put(String key, Object value) {
		props.put(key, value);
	}

	/**
	 * remove a value
	 * @param key the key
	 * @return Object
	 */
	public Object remove(String key) {
		return props.remove(key);
	}

	/**
	 * it is the relative x.
	 * @return int
	 */
	public int getStartX() {
		return startX;
	}

	/**
	 * relative y.
	 * @return int
	 */
	public int getStartY() {
		return startY;
	}

	/**
	 * relative x
	 * @param startX int
	 */
	public void setStartX(int startX) {
		this.startX = startX;
	}

	/**
	 * relative Y
	 * @param startY int
	 */
	public void setStartY(int startY) {
		this.startY = startY;
	}

	/**
	 * get css name
	 * @param obj JRObjectResult
	 * @return String
	 */
	public String getCssName(JRObjectResult obj) {
		// The ExternalCSSClassValue property must exist on the object, since its value is read
		// without a null check on the property.
		Propertiable temp = obj
				.getPropertyByName("ExternalCSSClassValue");
		String cssName = (String) temp.getObject();
		// A null or blank external class falls back to the template's registered id, for example
		// s7_o3, so putDSTemplate must already have run for that template.
		if (cssName == null || cssName.trim().length() <= 0) {
			return getDSTemplateID((JetRptObject) obj.getTemplate());
		}
		return cssName;
	}

	/**
	 * get an object by it's key
	 * @param key the key
	 * @return JRObjectResult
	 */
	public JRObjectResult getDSObject(String key) {
		// BidiHashMap looks up by key here and by value in getDSObjectID, so one map serves both
		// directions.
		return (JRObjectResult) objMap.get(key);
	}

	/**
	 * get an object's key
	 * @param obj JRObjectResult
	 * @return String
	 */
	public String getDSObjectID(JRObjectResult obj) {
		return (String) objMap.get(obj);
	}

	/**
	 * get Template
	 * @param key a key
	 * @return JetRptObject
	 */
	public JetRptObject getDSTemplate(String key) {
		return (JetRptObject) tmpMap.get(key);
	}

	/**
	 * get a object's key
	 * @param obj JetRptObject
	 * @return String
	 */
	public String getDSTemplateID(JetRptObject obj) {
		return (String) tmpMap.get(obj);
	}
	/**
	 * Reused buffer for building registry keys; each put method clears it first.
	 */
	private RenderBuffer strBuf = new RenderBuffer(32);
	/**
	 * Running counters that make ids unique within this instance. They are never reset, so ids
	 * keep growing across repeated registrations.
	 */
	private int objIndex = 0;
	private int tmpIndex = 0;

	/**
	 * publish a object that had been coverted. So,when the object was called, it
	 * can be found
	 * @param obj JRObjectResult
	 */
	 public void putDSObject(JRObjectResult obj)
	{
		// Builds an id such as s7_d0 for set id 7. The key string is fully built before any
		// recursive call, so reusing strBuf in the recursion does not corrupt it.
		strBuf.clear();
		objMap.put(strBuf.append("s").append(rptsetId).append("_d").append(String.valueOf(objIndex++)).toString(), obj);
		// Containers are registered depth first: the container gets its id before its children,
		// and each child also registers its template, which in turn recurses through template
		// children.
		if (obj instanceof DSContainer) {
			Vector children = ((DSContainer) obj).getChildren();
			int size = children.size();
			for (int i = 0; i < size; i++) {
				Object child = children.get(i);
				if (child instanceof JRObjectResult) {
					putDSObject((JRObjectResult) child);
					// Because of this, a child template is registered once here and again if its
					// parent template's registration reaches it, each time under a new counter
					// value.
					putDSTemplate((JetRptObject) ((JRObjectResult) child)
							.getTemplate());
				}
			}
		}
	}
	/**
	 * publish template
	 * @param obj
	 */
	public void putDSTemplate(JetRptObject obj)
	{
		strBuf.clear();
		// Template ids use the _o infix, for example s7_o0, so they never collide with _d object
		// ids from the same counter space.
		tmpMap.put(strBuf.append("s").append(rptsetId).append("_o").append(String.valueOf(tmpIndex++)).toString(), obj);
		// Only data-container templates recurse; other templates register just themselves.
		if (obj instanceof JetRptDataContainer) {
			Vector children = ((JetRptDataContainer) obj).getChildren();
			int size = children.size();
			for (int i = 0; i < size; i++) {
				Object child = children.get(i);
				if (child instanceof JetRptObject) {
					putDSTemplate((JetRptObject) child);
				}
			}
		}
	}

	/**
	 * get current brower type
	 * @return int
	 */
	public int getBrowserType() {
		return rptSheet.getBrowserType();
	}

	/**
	 * can go to detail page when click the object.
	 * @return boolean
	 */
	public boolean isCanGoto() {
		// Checked against the configuration on every call; nothing is cached.
		return dhtmlConfig.isFeatureEnabled(getSessionID(), getRptSetID(),
				"feature_goto");
	}

	/**
	 * if the dsid's crosstab is expanded or not.
	 * @param dsid the object's id
	 * @param initValue initValue
	 * @return boolean
	 */
	public boolean isExpanded(String dsid, boolean initValue) {
		// A missing entry means the user never toggled this crosstab, so the caller's initial
		// value is returned.
		Object tem = expandCrosstab.get(dsid.intern());
		if (tem == null) {
			return initValue;
		}
		return ((Boolean) tem).booleanValue();
	}

	/**
	 * get dhtml image path
	 * @return String
	 */
	public String getDhtmlImgPath() {
		return dhtmlImgPath;
	}

	/**
	 * get ImgEngine
	 * @return ImageEngine
	 */
	public ImageEngine getImageEngine() {
		return imgEng;
	}

	public DHTMLRptSet getReportSet() {
		return rptSet;
	}

	private Communicator jC;

	/**
	 * set Communicator
	 * @param c
	 */
	public void setCommunicator(Communicator c) {
		jC = c;
	}

	/**
	 * get Communicator
	 * @return Communicator
	 */
	public Communicator getCommunicator() {
		return jC;
	}

	/**
	 * get DHTMLService
	 * @return DHTMLService
	 */
	public DHTMLService getDHTMLService() {
		return service;
	}

	/**
	 * get DHTMLRptSheet
	 * @return DHTMLRptSheet
	 */
	public DHTMLRptSheet getDHTMLRptSheet() {
		// Looks the sheet up through the service by session, set and report name on every call,
		// rather than returning the sheet passed to the constructor.
		return service.getDHTMLRptSheet(getSessionID(), getRptSetID(),
				getRptName());
	}

	/**
	 * get sessionID
	 * @return String
	 */
	public String getSessionID() {
		return rptSheet.getSessionId();
	}

	/**
	 * get report Set ID
	 * @return String
	 */
	 public String getRptSetID(){ return rptSheet.getRptSetId();}
	/**
	 * get report ID
	 * @return String
	 */
	public String getRptName() {
		return rptSheet.getRptId();
	}
	/**
	 * get if be IE or not
	 * @return boolean
	 */
	public boolean isIE() {
		return isIE;
	}

	/** ZoomScale. */
	public int getZoom() {
		return rptSheet.getZoom();
	}

	/** Default resolution. */
	public int getDefaultRes() {
		return rptSheet.getDefResolution();
	}

	/**
	 * engine resolution
	 * @return int
	 */
	public int getEngineRes() {
		return rptSheet.getEngineRes();
	}

	/** current resolution. */
	public int getCurrentRes() {
		return rptSheet.getCurResolution();
	}

	public String getDSId(JRObjectResult obj) {
		return getDSObjectID(obj);
	}

	/** support Rsd panel. */
	public boolean isRsd() {
		return rptSheet.isRsd();
	}

	/** support adhoc. */
	public boolean isAdHoc() {
		return rptSheet.isAdhoc();
	}

	/** is for print or not. */
	public boolean isPrint() {
		return isPrint;
	}

	/** is rsd file. */
	public boolean isRsdFile() {
		return rptSet.isRsdFile();
	}

	/** is for logic page. */
	public boolean isLogicPage() {
		return isLogicPage;
	}

	/** is for IE no frame page.*/
	public boolean noFrame() {
		// Reads a field of the report set directly, so the value reflects the report set's current
		// state.
		return rptSet.isNoFrame;
	}
	/**
	 * height light or not
	 * @return boolean
	 */
	public boolean isHighLight() {
		return isHighLight;
	}
	/** height lignt all or not*/
	public boolean isHighLightAll() {
		return isHighLightAll;
	}
	/** height light special.*/
	public JRObjectResult getTargetObject() {
		return targetObject;
	}
	/** height light special.*/
	public Vector getTargetObjects() {
		return targetObjects;
	}
	/**
	 * has container border or not
	 * @return boolean
	 */
		public boolean hasContainerBorder() {
		return hasContainerBorder;
	}
	
	/**
	 * return the dynamic Imge path
	 * @return String
	 */
	public String getDynamicImgPath() {
		// Falls back to the servlet URI when no path was set, which is the case when the
		// environment was null.
		return dynamicImgPath == null ? uri : dynamicImgPath;
	}
	/**
	 * set the dynamic image path;
	 * @param dynamicImgPath String
	 */
	public void setDynamicImgPath(String dynamicImgPath) {
		// The fallback copies uri's value at call time; a later change to uri does not update it.
		this.dynamicImgPath = dynamicImgPath == null ? uri : dynamicImgPath;
	}
	/**
	 * build src
	 * @param img Image
	 * @return String
	 * @throws JDException JDException
	 */
	 public String buildDynamicSrc(Image img) throws JDException {
		 // Resolves the image's own type first, using the default from props when that type is not
		 // gif, png or jpeg.
		 int type = GetImageType(img, props);
		 return buildDynamicSrc(img, type);
	}

	/**
	 * build dynamic src
	 * 
	 * @param img
	 *            Image
	 * @param imageType
	 *            int
	 * @return String
	 * @throws JDException
	 *             JDException
	 */
	 public String buildDynamicSrc(Image img, int imageType)
			throws JDException {
		byte[] bateArray = null;
		// 4 = gif, 3 = png, 0 = jpeg
		if (imageType != 4
				&& imageType != 3
				&& imageType != 0) {
			imageType = GetImageType(img, props);
		}

		String exp = GetImageExp(imageType);
		// An unsupported type yields an empty src instead of an exception. This happens only when
		// the props default itself is an unsupported code.
		if (exp == null) {
			return "";
		}

		try {
			bateArray = GetImageBody(img, imageType);
		} catch (Exception e) {
			throw new JDException(e);
		}
		return buildDynamicSrc(bateArray, exp);
	}
	 
	 public static int GetImageType(Image img, HashMap<String, Object> props)
	 {
		// When the loader reports a type outside 4, 3 and 0, an Integer default under
		// jrd.imagetype.default is used, and png (3) is used when that key is absent, not an
		// Integer, or props is null. The default itself is not checked against the supported
		// codes.
		int imageType = ImageLoader.getImageType(img);
		if (imageType != 4
				&& imageType != 3
				&& imageType != 0) {
			if(props != null) {
				Object tmp = props.get("jrd.imagetype.default");
				if (tmp instanceof Integer) {
					imageType = ((Integer) tmp).intValue();
				} else {
					imageType = 3;
				}
			} else
				imageType = 3;
		}
		return imageType;
	 }
	 
	public static byte[] GetImageBody(Image img, int type) throws JDException {
		ImageEncoder encoder = new ImageEncoder();
		byte[] bateArray = null;
		try {
			// Returns null for unsupported types, so callers should run GetImageExp first, as
			// buildDynamicSrc does. Encoder failures are wrapped in JDException.
			if (type == 4) {
				bateArray = encoder.renderImageToGif(img);
			} else if (type == 3) {
				bateArray = encoder.renderImageToPNG(img);
			} else if (type == 0) {
				bateArray = encoder.renderImageToJpeg(img);
			} else
				return null;
		} catch (Exception e) {
			throw new JDException(e);
		}
		return bateArray;
	 
	 }
	 
	 public static String GetImageExp(int type)
	 {
		// Maps 4 to .gif, 3 to .png and 0 to .jpg. Null for anything else signals that the type
		// cannot be written.
		String exp = ".gif";
		if (type == 4) {
			exp = ".gif";
		} else if (type == 3) {
			exp = ".png";
		} else if (type == 0) {
			exp = ".jpg";
		} else
			return null;
		return exp;
	 }
	/**
	 * Build dynamic src
	 * 
	 * @param content
	 *            byte[]
	 * @param suffix
	 *            String
	 * @return String
	 * @throws JDException
	 *             JDException
	 */
	public static String BuildDynamicSrc(byte[] content, String suffix, String savedPath,
			boolean isPortlet, String servletURI, Map<String, Object> queryMap, 
			String dynamicImgPath, String sessionId) throws JDException{
		// Each call writes a new file named by a unique id plus the suffix, such as <id>.png, in
		// savedPath, so repeated images are stored again each time.
		String tmp = Tools.getUniqueID();
		String srcName = tmp + suffix;
		StringBuffer buf = new StringBuffer();
		buf.append(savedPath).append(File.separator).append(srcName);
		String filePath = buf.toString();
		File file = new File(filePath);
		FileOutputStream out = null;
		try {
			// Write failures surface as JDException. Errors while closing are swallowed so that
			// the original exception is the one that propagates.
			out = new FileOutputStream(file);
			out.write(content);
		} catch (IOException e) {
			throw new JDException(e);
		} finally {
			try {
				out.close();
			} catch (Exception e) {
			}
		}

		// Outside portlets the file is served by the servlet as servletURI/<name>?<query>. In
		// portlets the URL is dynamicImgPath?fileName=<name>&channel_id=<sessionId>.
		if (!isPortlet) {
			return new RenderBuffer(256).append(servletURI).append("/")
					.append(srcName).append("?")
					.appendU(queryMap).toString();
		} else {
			return new StringBuilder().append(dynamicImgPath).append("?")
					.append("fileName=").append(srcName)
					.append("&channel_id=").append(sessionId).toString();
		}
	
	}
	public String buildDynamicSrc(byte[] content, String suffix) throws JDException {
		// Writes into the sheet's path and passes this instance's portlet flag, URI, query map and
		// image path through to the static builder.
		return BuildDynamicSrc(content, suffix, this.getPath(), isPortlet,
				uri, queryMap, dynamicImgPath, getSessionID());
	}

	/**
	 * get grid image
	 * @param gridSize int
	 * @param gridColor Color
	 * @return String
	 * @throws JDException JDException
	 */
	public String getGridImage(int gridSize, Color gridColor)
			throws JDException {
		int browserType = getBrowserType();
		String gridImagePath;
		// The IE branch draws on an opaque RGB image cleared to white and encodes it as gif (4).
		// Other browsers get a transparent ARGB image encoded as png (3).
		if (browserType == 0 && browserType != 5) {//ie 
			BufferedImage bi = new BufferedImage(gridSize, gridSize,
					BufferedImage.TYPE_INT_RGB);
			Graphics2D g = bi.createGraphics();
			g.setBackground(Color.WHITE);
			g.clearRect(0, 0, gridSize, gridSize);
			g.setColor(gridColor);
			// A zero-size rectangle sets the single pixel at the origin, so the tile is blank
			// except for one grid-colored dot per gridSize square.
			g.drawRect(0, 0, 0, 0);
			g.dispose();
			bi.flush();
			gridImagePath = buildDynamicSrc(bi, 4);
		}
		else {
			BufferedImage bi = new BufferedImage(gridSize, gridSize,
					BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = bi.createGraphics();
			g.setColor(gridColor);
			g.drawRect(0, 0, 0, 0);
			gridImagePath = buildDynamicSrc(bi,3);
		}

		return gridImagePath;
	}
	/**
	 * parse porlet link url
	 * @param url String
	 * @return String
	 */
	public String parsePortletLinkURL(String url) {
		String returnURL = url;
		if (url.startsWith("portlet://")) {
			returnURL = "";
			returnURL = returnURL + this.getPortLetActionPath() + "&";
			String params = url.substring("portlet://".length());
			returnURL = returnURL + params;
		}
		return returnURL;
	}
	/**
	 * get path
	 * @return String
	 */
	public String getPath() {
		return rptSheet.getPath();
	}
	/**
	 * is porlet or not
	 * @return boolean
	 */
	public boolean isPortlet() {
		return isPortlet;
	}
	/**
	 * set Porlet
	 * @param isPortlet boolean
	 */
	public void setPortlet(boolean isPortlet) {
		this.isPortlet = isPortlet;
	}
	/**
	 * get URI
	 * @return String
	 */
	public String getURI() {
		return uri;
	}
	/**
	 * get report properties info
	 * @param properties String
	 * @return String
	 */
	public String getReportPropertyInfo(String properties) {
		return service
		.getReportPropertyInfo(getSessionID(), getRptSetID(), getRptName(),properties).getValue();
	}
	/**
	 * the border width of image background
	 */
	private int[] borderWidth;
	/**
	 * for image background
	 * set border width info
	 * @param bw int[]
	 */
	public void setBorderWidthArray(int[] bw){
		this.borderWidth = bw;
	}
	/**
	 * for image background
	 * get border width info
	 * @return int[] 
	 */
	public int[] getBorderWidthArray(){
		// An unset array reads as four zero widths. buildFilterableImg and buildSortableImg read
		// the field directly, so setBorderWidthArray must be called before them.
		if(borderWidth == null)
			return new int[]{0,0,0,0};
		return borderWidth;
	}
	
	/**Setup Resolution.*/
	public void setupResolution(){
		// Switches the communicator to the display resolution. Pair each call with
		// restoreResolution, which puts back the engine resolution.
		jC.setResolution(getCurrentRes());
	}
	/**Restor Resolution.*/
	public void restoreResolution(){
		jC.setResolution(getEngineRes());
	}
	
	/**
	 * the method for detecting the component if it is base on business logic
	 * @param engineKeyword String
	 * @param compName String
	 * @return boolean
	 */
	public boolean isBaseOnBusinessLogic(String engineKeyword,String compName){
		// A null or empty component name always answers false without asking the service.
		if(compName==null||compName.equals(""))return false;
		boolean isBC = true;
		try{
			// The cache key is the component name alone for the main report, or name_keyword for a
			// subreport. Component List in subreport S thus becomes List_S.
			String comKey = engineKeyword==null?compName:compName+"_"+engineKeyword;
			Object isBCObj = comBusinessLogicMap.get(comKey);
			if(isBCObj==null){
				// Answers are cached as the strings "true" or "false" so that the Boolean parse
				// below handles both fresh and cached values the same way.
				isBCObj = String.valueOf(
						service.ds.isBaseOnBusinessLogic(getRptSetID(),
								getRptName(),engineKeyword,compName));
				comBusinessLogicMap.put(comKey,isBCObj);
			}
			
			isBC = Boolean.valueOf((String)isBCObj).booleanValue();
		}catch(JRScheduleException e){
			// A service failure answers false and is not cached, so the next call asks the service
			// again.
			isBC = false;
		}
		
		return isBC;
	}
	
	/**
	 * build Convert Info
	 * @param dsObj JRObjectResult
	 * @param compName String
	 * @return String
	 */
	public String buildConvertInfo(JRObjectResult dsObj,String compName){
		StringBuffer buffer = new StringBuffer();
		boolean isBaseonBC = false;//is based compoent
		
		// whether the component can be converted to a remote component
		boolean canConvertToRC = false;
		String RCName = "";
		boolean isBlankComp = false;
		
		boolean isMainSection = false;
		String canConvertToOther = null;
		try{
			// Each service call below may throw. On failure the values already gathered are kept
			// and the rest stay at their defaults, so the attribute is still written.
			String engineKeyword = DToolkit.getSubReportKey(
					getDHTMLRptSheet(),dsObj);
			isBaseonBC = isBaseOnBusinessLogic(engineKeyword,compName);
			canConvertToRC = service.ds.canConvertToRC(getRptSetID(),getRptName(),compName,engineKeyword);
			// When conversion is possible, the usable remote-component name is reported; otherwise
			// the name already bound to the component, if any.
			if(canConvertToRC){
				String UsableRCName = service.ds.getUsableRCNameForComp(getRptSetID(),
						getRptName(),
						compName,
						engineKeyword);
				RCName = UsableRCName;
			}else{
				RCName = service.ds.getRCNameForComp(getRptSetID(),
						getRptName(),
						compName,
						engineKeyword);
			}
			isBlankComp = service.ds.isBlankDataComponent(getRptSetID(),
					getRptName(),
					compName,
					engineKeyword);
			isMainSection = service.ds.isMainBandedObject(getRptSetID(),
					   getRptName(),
					   compName,
					   engineKeyword);
			// Only crosstabs (convertible to chart) and charts (convertible to crosstab) get a
			// sixth value. Every other object produces five.
			if(dsObj instanceof DSCrossTab){
				if(service.ds.canConvertToChart(getRptSetID(),
						getRptName(),
						compName,
						engineKeyword)){
					canConvertToOther = "true";
				}else{
					canConvertToOther = "false";
				}
			}else if(dsObj instanceof DSChartPlatform){
				if(service.ds.canConvertToCrosstab(getRptSetID(),
						getRptName(),
						compName,
						engineKeyword)){
					canConvertToOther = "true";
				}else{
					canConvertToOther = "false";
				}
			}
		}catch(JRScheduleException e){
			System.err.println(e.getMessage());
		}
		// Produces text such as  convert="['rc1','false','true','false','true']"  with spaces on
		// both sides, ready to be inserted into an open tag.
		buffer.append(" convert=\"['").append(RCName==null?"":RCName)
		.append("','").append(isBaseonBC).append("','")
		.append(canConvertToRC).append("','")
		.append(isBlankComp).append("','")
		.append(isMainSection);
		if(canConvertToOther!=null){
			buffer.append("','").append(canConvertToOther);
		}
		buffer.append("']\" ");
		return buffer.toString();
	}
	/**
	 * get groups
	 * @return Hashtable
	 */
	public Hashtable getGroups(){
		return this.groups;
	}
	/**
	 * get Expand Item
	 * @return Hashtable
	 */
	public Hashtable getExpandItems(){
		return this.rptSheet.expandItem;
	}
	
	 /**
     * Build actionlist from action and attribute.
     * @param render RptRenderer
     * @param dsid String 
     */
    public String[][] buildActionList(RptRenderer render,String dsid) throws JDException {
    	// Creates a default web action when none was set, so this method works even if the sheet
    	// supplied none.
    	if (webAction == null) {
			webAction = new DHTMLWebAction();
    	}
		String[][] acts = webAction.buildActionList(render,dsid); 	
       return acts;
    }
	
   /**
	 * buildRenderHeaderTag
	 * @param buffer StringBuffer
	 * @param field DSField
	 * @return boolean
	 */
	@SuppressWarnings("unchecked")
	public boolean buildRenderHeaderTag(StringBuffer buffer, DSField field) {
		// Opens an a tag when the field should be clickable and returns true; otherwise opens a
		// div and returns false. Neither tag is closed, so the caller adds further attributes and
		// the closing bracket. In the non-portlet branches the JavaScript helpers named in onclick
		// must exist on the page.
		String detailRpt = (String) field.getPropertyByName(
				"DetailReport").getObject();
		boolean hasLink = false;
		boolean isLink = false;
		boolean isAjaxAction = this.isAjaxAction();
		if (!isRsd()) {
			JetRptMode mode = ((JRObjectTemplate) field.getTemplate())
					.getJetRptMode();
			if (mode != null) {
				RptRenderer r = mode.getCurrentRender();
				Vector events = r.getSupportEvents();
				// A render mode that supports events takes over interaction, so the field gets a
				// plain div and no link markup.
				if (events.size() > 0) {
					buffer.append("<div noWrap");
					return isLink;
				}
			}
			hasLink = RptToolkit.hasLink(field);
			int op = 0;
			// First case: no detail report and no link. Go-to-detail is tried first, then
			// drill-down.
			if (!ExportHelper.notEmpty(detailRpt)
					&& !hasLink) {
				if ((op = enableToDetail(field)) > 0) {
					// Operation 104 is the section go-to-detail case and uses the go-to-detail
					// target; any other positive operation uses the ordinary link target.
					String target = op==104? RptToolkit
							.getGoToDetailTarget(field, popupDetailLink): RptToolkit
							.getLinkTarget(field, popupDetailLink);
					if (this.isPortlet()) {
						// Portlet URLs carry the link type (0 here), the field's dsid and a _time
						// stamp of the current millis, which makes each generated URL distinct.
						String goToDetailURL = new StringBuilder()
								.append(this.getPortLetActionPath())
								.append("&").append("jrd.param.linktype=0")
								.append("&").append("dsid=").append(
										getDSId(field)).append("&")
								.append("_time=").append(
										System.currentTimeMillis()).toString();
						// Ajax mode calls the configured action function with the URL. Non-ajax
						// mode uses a plain href.
						if (isAjaxAction) {
							buffer.append("<a noWrap href=\"javascript:function _(){}\" onclick=\""
									+ escapeAttr(this.actionFunction)
									+ "('"
									+ escapeJs(goToDetailURL) + "');\"");
						} else {
							buffer.append("<a noWrap href=\""
									+ escapeAttr(goToDetailURL) + "\" ");
						}

					} else {
						buffer.append("<a noWrap href=\"#\" onclick=\"openDrilltodetail(event," + op
							+ ",'" + target + "');\" ");
					}
					isLink = true;
				} else {
					String engineKeyword = this.getSubReportKey(field);
					String compName = field.getTemplate().getInstName();
					// Drill-down columns are cached per component key, with the same naming rule
					// as the business-logic cache, so the service is asked once per component in
					// this page.
					String comKey = engineKeyword==null?compName:
						compName+"_"+engineKeyword;
					Object columns = this.drillDownColumnsMap.get(comKey);
					Vector drillTest = new Vector();
					if (columns == null)
					{
						Vector cols = new Vector();
						this.getDHTMLService()
						.getDrillDownColumns(cols,
								this.getRptSetID(),this.getRptName(),
								(JetRptObject) field.getTemplate());
						this.drillDownColumnsMap.put(comKey, cols);
						drillTest = cols;
					}
					else
						drillTest = (Vector) columns;
					
					boolean candrill = this.rptSet
							.isFeatureEnabled("feature_Drill");
					// Drill-down links appear only when the Drill feature is enabled and the
					// component has at least one drill-down column.
					if (candrill) {
						// 在没有链接，没有子报表并且启用drill功能条件下
						if (drillTest.size() > 0) {
							if (this.isPortlet()) {
								String drilltoURL = new StringBuilder()
										.append(this.getPortLetActionPath())
										.append("&").append(
												"jrd.param.linktype=4")
										.append("&").append("dsid=").append(
												getDSId(field)).append("&")
										.append("_time=").append(
												System.currentTimeMillis()).toString();
								// Portlet drill links use link type 4 and call
								// <namespace>DrillToAction in the page.
								buffer.append("<a noWrap href=\"javascript:function _(){}\" onclick=\""
										+ escapeAttr(this.namespace)
										+ "DrillToAction('"
										+ escapeJs(drilltoURL) + "');\"");
							}else{
								buffer.append("<a noWrap href=\"#\" onclick=\"openDrilldown(event,"
										+ 44 + ");\" ");
							}
							isLink = true;
						} else {
							buffer.append("<div noWrap");
						}
					} else {
						buffer.append("<div noWrap");
					}
				}
			} else {
				// Second case: a detail report is set, a link exists, or both. isLink starts as
				// true and is cleared where no anchor ends up being written.
				isLink = true;
				JetLink link = ((JetRptField) field.getTemplate())
				.getLinkProperty();
				if(hasLink){
					if (!link.linkReport()) {
						int index = field.getLinkCondition();
						String linkPath = jC.getLinkedInfo(index);
						if (linkPath.indexOf(":") < 0) {
							linkPath = "http://" + linkPath;
						}
						String target = RptToolkit.getLinkTarget(field,
								popupDetailLink);
						int type = -1;
						// A field without a renderType property is treated as type 0. Types 0, 1
						// and 3 get a normal href with target; any other type opens the link
						// through window.open.
						Propertiable renderType = field.getPropertyByName("renderType");
						if(renderType==null)//dsobject that hasn't this property maybe is DSdata
							type = 0;
						else type = ((Integer)renderType.getObject()).intValue();
						if(type==0||
								type==3||
								type==1){
							buffer.append(
									new StringBuilder().append("<a noWrap target=\"")
											.append(escapeAttr(target)).append("\"")
									.append(" href=\"")
									.append(escapeAttr(linkPath)).append("\" ").toString());
						}else{
							buffer.append("<a noWrap target=\"_self\" href=\"javascript:function _(){};\""
									+ ExportHelper.wrapKeyValuePair(
											"onclick",
											"window.open('" + escapeJs(linkPath) + "','" + escapeJs(target) + "')",
									"="));
						}
					} else {// LinkReport
						if (this.isRsdFile()) {
							isLink = false;
						} else {
							// A link back to the report currently shown returns at once with a
							// div, skipping the detail-report handling below.
							if (RptToolkit.isLinkSelf(this.getReportSet(),
									link, this.getRptName())) {
								isLink = false;
								buffer.append("<div noWrap");
								return isLink;
							} else {
								if (this.isPortlet()) {
									String dsid = getDSId(field);
									String linkReportURL = new StringBuilder()
											.append(
													this
															.getPortLetActionPath())
											.append("&").append(
													"jrd.param.linktype=1")
											.append("&").append("dsid=")
											.append(dsid).append("&")
											.append("_time=").append(
													System.currentTimeMillis()).toString();
									buffer.append("<a noWrap"
											+ ExportHelper
													.wrapKeyValuePair(
															"href",
															linkReportURL,
															"="));
								} else {
									buffer
											.append("<a noWrap"
													+ ExportHelper
															.wrapKeyValuePair(
																	"onclick",
																	"openLinkReport(event);",
																	"=")
													+ ExportHelper
															.wrapKeyValuePair(
																	"href",
																	"#",
																	"="));
								}

							}
						}
					}
				}else {
					isLink = false;
				}
				// A detail-report link is written when there is no link and this is neither an RSD
				// file nor a subreport, or when a link exists but no anchor was written for it.
				if (this.isRsdFile() && !isLink) {
					isLink = false;
				} else if ((!hasLink && !this
						.isRsdFile() && this
								.getSubReportKey(field) == null)
						|| (hasLink && !isLink)) {
					String showEncodingDialog = "false";
					// The SameEncode property must be present and hold a Boolean, because its
					// value is unboxed directly. True turns on the encoding dialog argument.
					if ((Boolean) field.getPropertyByName(
							"SameEncode").getObject()) {
						showEncodingDialog = "true";
					}
					String target = RptToolkit.getLinkTarget(field,
							popupDetailLink);
					if (this.isPortlet()) {
						// Portlet detail-report URLs use link type 2.
						String linkDetailReportURL = new StringBuilder()
								.append(this.getPortLetActionPath()).append(
										"&").append("jrd.param.linktype=2")
								.append("&").append("dsid=").append(
										getDSId(field)).append("&")
								.append("_time=").append(
										System.currentTimeMillis()).toString();
						if (isAjaxAction) {
							buffer
									.append("<a noWrap href=\"javascript:function _(){}\" onclick=\""
											+ escapeAttr(this.actionFunction)
											+ "('"
											+ escapeJs(linkDetailReportURL) + "');\"");
						} else {
							buffer
									.append("<a noWrap"
											+ ExportHelper
													.wrapKeyValuePair(
															"href",
															linkDetailReportURL,
															"="));
						}
					} else {
						buffer.append("<a noWrap"
								+ ExportHelper.wrapKeyValuePair(
										"onclick",
										"openDetailReport(event,"
												+ showEncodingDialog + ",'"
												+ target + "');", "=")
								+ ExportHelper.wrapKeyValuePair(
										"href", "#", "="));
					}
					isLink = true;
				}
				// Whatever path ran, a tag is always left open: either an anchor from above or
				// this div.
				if (!isLink) {
					buffer.append("<div noWrap");
				}
			}
		} else {
			buffer.append("<div noWrap");
		}
		return isLink;
	}

	/**
	 * encode a value for use inside a double quoted HTML attribute
	 * @param s String
	 * @return String
	 */
	private static String escapeAttr(String s) {
		// Null passes through as null. Otherwise the characters & < > " and ' become their HTML
		// entities, so O'Brien becomes O&#39;Brien.
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * encode a value for use inside a quoted javascript string literal
	 * that is itself placed in an HTML attribute
	 * @param s String
	 * @return String
	 */
	private static String escapeJs(String s) {
		// Null passes through. Backslash is doubled, quotes and < > & become \x escapes, and CR/LF
		// become \r and \n, so a'b becomes a\x27b and keeps the value inside the surrounding
		// single-quoted literal.
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\x27"); break;
			case '"': sb.append("\\x22"); break;
			case '<': sb.append("\\x3c"); break;
			case '>': sb.append("\\x3e"); break;
			case '&': sb.append("\\x26"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * get sub report key
	 * @param obj JRObjectResult
	 * @return String
	 */
	public String getSubReportKey(JRObjectResult obj) {
		// Uses the sheet looked up fresh through the service. enableToDetail(DSField) uses the
		// constructor's sheet instead.
		return DToolkit.getSubReportKey(getDHTMLRptSheet(),obj);
	}
	/**
	 * enableToDetail
	 * @param field DSField
	 * @return int
	 */
	public int enableToDetail(DSField field) {
		// Any exception, such as a failed cast of the template, is logged at level 2 and the
		// method answers 0, meaning no detail link.
		try {
			JetRptField jrObj = (JetRptField) field.getTemplate();
			String engineKeyword = DToolkit.getSubReportKey(
					rptSheet,field);
			String compName = "";
			if(field.getTemplate() instanceof JetRptObject){
				// The business-logic check uses the nearest section or table component that
				// contains the field. When none is found, the empty name makes
				// isBaseOnBusinessLogic answer false.
				JetRptObject compObj = RptToolkit.getCrosstabLevelComponentBySubObject(
						(JetRptObject)field.getTemplate(),
						new String[]{"SectionObject","NewTable"});
				if(compObj!=null)compName = compObj.getInstName();
			}
			boolean isBaseonBC = isBaseOnBusinessLogic(engineKeyword,compName);
			DSSection section = field.getSection();
			// Going to detail needs a section inside a non-root group. A field in a group-less or
			// root section, or in a business-logic component, always answers 0.
			if (isBaseonBC
					|| (!ExportHelper.hasGroup(section))
					|| (ExportHelper.isRootGroup(section)))
				// if it is based on business logic or has no non-root group,
				// it cannot goto detail
				return 0;
			boolean canDetail = false;
			Propertiable prop = jrObj
					.getPropertyByName("GotoDetail");
			// Without a GotoDetail property, only DB fields (object type 258) that are summaries
			// qualify.
			if (prop == null) {
				if (field.getObjectType() == 258)
					canDetail = ((JetRptDBField) jrObj).beSummary();
			} else {
				canDetail = ((Boolean) prop.getObject()).booleanValue();
			}
			if (!canDetail)
				return 0;
			return getToDetailOP(jrObj);
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}
		}
		return 0;
	}

	/**
	 * getToDetailOP
	 * @param jrObj JetRptObject
	 * @return int
	 */
	public int getToDetailOP(JetRptObject jrObj) {
		JetRptObject parent = jrObj;
		// Walks up from the object to the report. The first matching ancestor decides: detail
		// panels, table details, page headers and footers, crosstabs and tables answer 0. A
		// section object answers 104 when the goto feature is on and it is not HDS, and 0 when it
		// is HDS.
		while (!(parent instanceof JetRptReport)) {
			parent = (JetRptObject) parent.getParent();
			if (parent instanceof JetRptDetailPanel
					|| parent instanceof JetRptTableDetail)
				return 0;
			if (parent instanceof JetRptSectionPageHeader
					|| parent instanceof JetRptSectionPageFooter)
				return 0;
			if (parent instanceof JetRptCTCrossTab) {
				return 0;
			}
			// If the goto feature is off, a section object is not a stop, so the walk continues
			// upward past it.
			if (parent instanceof JetRptSectionObject && isCanGoto()) {
				if (RptToolkit.isHDS(parent))
					return 0;
				return 104;
			}
			if (parent instanceof JetRptNewTable) {
				return 0;
			}
		}
		return 0;
	}
	
	/**
	 * areaBuildHeader
	 * @param buffer RenderBuffer
	 * @param area DSArea
	 * @return boolean
	 */
	public boolean buildAreaHeaderTag(RenderBuffer buffer, DSArea area) {
		// Writes an opening image-map area tag through appendE and returns whether it carries a
		// link. In RSD mode nothing is appended and the result is false, so the caller must open
		// the tag itself in that case.
		String detailRpt = (String) area.getPropertyByName(
				"DetailReport").getObject();
		JetRptArea jetArea;
		boolean hasLink = false;
		boolean isLink = false;
		if (!isRsd()) {
			hasLink = RptToolkit.hasLink(area);
			int op = 0;
			if (!ExportHelper.notEmpty(detailRpt)
					&& !hasLink) {

				// An area's go-to-detail setting lives on its parent map object, which must be a
				// JRObjectResult whose template is a map.
				JRObjectResult map = (JRObjectResult) area.getParent();
				Propertiable prop = map
						.getPropertyByName("GotoDetail");
				if (prop != null
						&& ((Boolean) prop.getObject()).booleanValue()) {
					boolean canDetail = ObjectLogicFactory.getMapLogic()
							.canGoToDetail((JetRptMap) map.getTemplate());
					DSSection section = area.getSection();
					JetRptObject target = (JetRptObject) area
							.getTemplate();
					
					String engineKeyword = this.getSubReportKey(area);
					String compName = "";
					JetRptObject compObj = RptToolkit.getCrosstabLevelComponentBySubObject(
							(JetRptObject) area.getTemplate(),
							new String[]{"SectionObject","NewTable"});
					if(compObj!=null)compName = compObj.getInstName();
					boolean isBaseonBC = isBaseOnBusinessLogic(engineKeyword,compName);
					if (isBaseonBC
							|| (!ExportHelper.hasGroup(section))
							|| (ExportHelper.isRootGroup(section)))
						// if it is based on business logic or has no non-root
						// group, it cannot goto detail
						canDetail = false;
					if (canDetail) {
						JetRptObject groupPanelTpl = RptToolkit
								.getGroupByAreaLink(target);
						// Besides the checks above, the area must sit in a group header or footer
						// section and link to a group panel. Only then is operation 104 written.
						if (section != null
								&& (section.getTemplate() instanceof JetRptGroupHeaderPanel
								|| section.getTemplate() instanceof JetRptGroupFooterPanel)
								&& groupPanelTpl != null) {
							String _target = RptToolkit.getGoToDetailTarget(
									map, popupDetailLink);
							buffer.append("<area").appendE("href",
									"#");
							buffer.appendE("onclick",
									"openDrilltodetail(event," + 104
											+ ",'" + _target + "');");
							isLink = true;
						} else {
							buffer.append("<area");
							isLink = false;
						}
					} else {
						buffer.append("<area");
						isLink = false;
					}
				} else {
					buffer.append("<area");
					isLink = false;
				}

			} else {
				jetArea = (JetRptArea) area.getTemplate();
				JetLink link = jetArea.getLinkProperty();
				// For object type 41 with UseDefault set, the link is taken from the area it is
				// based on, not from the area itself.
				if (jetArea.getObjectType() == 41) {
					if (((JetBoolean) jetArea.getPropertyByName(
							"UseDefault")).booleanValue()) {
						link = ((JetRptArea) jetArea.getBasedArea())
								.getLinkProperty();
					}
				}
				isLink = true;
				if (hasLink) {
					if (!link.linkReport()) {//is linked to a external url.
						int index = area.getLinkCondition();
						String linkPath = jC.getLinkedInfo(index);
						if (linkPath == null) {
							linkPath = "";
						} else if (linkPath.indexOf(":") == -1) {
							linkPath = "http://" + linkPath;
						}
						 String target = RptToolkit.getLinkTarget(area,
									popupDetailLink);
						buffer.append("<area");
						buffer.appendE("href", linkPath).appendE(
								"target", target);
					} else { // is linked to a report
						// Report links and detail-report links are written only for non-RSD files
						// outside subreports. Otherwise a bare area with no link is left open.
						if (!this.isRsdFile() && this.getSubReportKey(area) == null) {
							buffer.append("<area");
							buffer.appendE("onclick",
									"openLinkReport(event);");
							buffer.appendE("href", "#");
						} else {
							buffer.append("<area");
							isLink = false;
						}
					}
				} else {
					if (this.isRsdFile()
							|| this.getSubReportKey(area) != null) {
						buffer.append("<area");
						isLink = false;
					} else {
						String showEncodingDialog = "false";
						if ((Boolean) area.getPropertyByName(
								"SameEncode").getObject()) {
							showEncodingDialog = "true";
						}
						String _target = RptToolkit.getLinkTarget(area,
								popupDetailLink);
						buffer.append("<area");
						buffer
								.appendE("onclick",
										"openDetailReport(event,"
												+ showEncodingDialog + ",'"
												+ _target + "');");
						buffer.appendE("href", "#");
					}
				}

			}
		}
		return isLink;
	}
	

	
	/**
	 * enable to detail.
	 * @param field DSPicture
	 * @return int
	 */
	public int enableToDetail(DSPicture field) {
		// Same rules as the field version, but without the summary fallback: a picture needs an
		// explicit true GotoDetail property.
		try {
			JetRptPicture jrObj = (JetRptPicture) field.getTemplate();
			String engineKeyword = DToolkit.getSubReportKey(
					rptSheet,field);
			String compName = "";
			if(field.getTemplate() instanceof JetRptObject){
				JetRptObject compObj = RptToolkit.getCrosstabLevelComponentBySubObject(
						(JetRptObject)field.getTemplate(),
						new String[]{"SectionObject","NewTable"});
				if(compObj!=null)compName = compObj.getInstName();
			}
			boolean isBaseonBC = isBaseOnBusinessLogic(engineKeyword,compName);
			DSSection section = field.getSection();
			if (isBaseonBC
					|| (!ExportHelper.hasGroup(section))
					|| (ExportHelper.isRootGroup(section)))
				// if it is based on business logic or has no non-root group,
				// it cannot goto detail
				return 0;
			boolean canDetail = false;
			Propertiable prop = jrObj
					.getPropertyByName("GotoDetail");
			if (prop != null) {
				canDetail = ((Boolean) prop.getObject()).booleanValue();
			}
			if (!canDetail)
				return 0;
			return getToDetailOP(jrObj);
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}
		}
		return 0;
	}
	
	
	/**
	 * Picture counterpart of buildRenderHeaderTag without the portlet, drill-down and self-link
	 * handling. It opens an a or div tag, leaves it unclosed, and returns true only for an a tag.
	 */
	public boolean buildPictureHeaderTag(StringBuffer out, DSPicture picture) {
		String detailRpt = (String) picture.getPropertyByName(
				"DetailReport").getObject();
		boolean hasLink = false;
		boolean isLink = false;
		if (!isRsd()) {
			hasLink = RptToolkit.hasLink(picture);
			int op = 0;
			if (!ExportHelper.notEmpty(detailRpt)
					&& !hasLink) {
				if ((op = enableToDetail(picture)) > 0) {
					String target = op==104? RptToolkit
					.getGoToDetailTarget(picture, popupDetailLink):RptToolkit
							.getLinkTarget(picture, popupDetailLink);
					out.append("<a noWrap href=\"#\" onclick=\"openDrilltodetail(event," + op
						+ ",'"+target+"');\" ");
					isLink = true;
				} else {
					out.append("<div noWrap");
					isLink = false;
				}
			} else {
				JetLink link = ((JetRptPicture) picture.getTemplate())
						.getLinkProperty();
				isLink = true;
				if(hasLink){
					if (!link.linkReport()) {
						
						int index = picture.getLinkCondition();
						String linkPath = jC.getLinkedInfo(index);
						// Unlike the area version, a null linked value is not handled before this
						// check.
						if (linkPath.indexOf(":") == -1) {
							linkPath = "http://" + linkPath;
						}
						String target = RptToolkit.getLinkTarget(picture,
								popupDetailLink);
						out.append("<a noWrap"
								+ ExportHelper.wrapKeyValuePair(
										"href", linkPath, "=")
								+ ExportHelper.wrapKeyValuePair(
										"target", target, "="));
					} else if (!this.isRsdFile() && this.getSubReportKey(picture) == null) {
						out.append("<a noWrap"
								+ ExportHelper.wrapKeyValuePair(
										"onclick",
										"openLinkReport(event);", "=")
								+ ExportHelper.wrapKeyValuePair(
										"href", "#", "="));
					} else {
						out.append("<div noWrap");
						isLink = false;
					}
				} else if (!this.isRsdFile() && this
						.getSubReportKey(picture) == null) {
					String showEncodingDialog = "false";
					if ((Boolean) picture.getPropertyByName(
							"SameEncode").getObject()) {
						showEncodingDialog = "true";
					}
					String target = RptToolkit.getLinkTarget(picture,
							popupDetailLink);
					out.append("<a noWrap"
							+ ExportHelper.wrapKeyValuePair(
									"onclick",
									"openDetailReport(event,"
											+ showEncodingDialog + ",'"
											+ target + "');", "=")
							+ ExportHelper.wrapKeyValuePair(
									"href", "#", "="));
				} else {
					out.append("<div noWrap");
					isLink = false;
				}
			}
		} else {
			out.append("<div noWrap");
			isLink = false;
		}
		return isLink;
	}
	
	/**
	 * Flag that renderers set while they are writing a form.
	 */
	private boolean writtingForm;
	public boolean isWritingForm() {
		return writtingForm;
	}
	
	public void setWrittingForm(boolean w) {
		this.writtingForm = w;
	}

    /**
     * enableToDetail for chart
     * @param chart DSChartPlatform
     * @return int
     */
	public int enableToDetail(DSChartPlatform chart) {
		// Charts are not checked for groups the way fields are. Only the business-logic status,
		// the GotoDetail property (default true when absent) and the group indexes decide.
		try {
			String engineKeyword = DToolkit.getSubReportKey(
					getDHTMLRptSheet(),chart);
			String compName = chart.getTemplate().getInstName();
			boolean isBaseonBC = isBaseOnBusinessLogic(engineKeyword,compName);
			if (isBaseonBC) // if it is based on business logic, it cannot goto detail
				return 0;
			boolean canDetail = true;
			JetRptChartPlatform jrChart = (JetRptChartPlatform) chart
					.getTemplate();
			Propertiable prop = jrChart
					.getPropertyByName("GotoDetail");
			if (prop != null) {
				canDetail = ((Boolean) prop.getObject()).booleanValue();
			}
			// A chart with neither an X nor a Z group index has no group to drill into.
			if (chart.getXGroupIndex() == -1
					&& chart.getZGroupIndex() == -1) {// can't drilltodetail when
														// index is -1.
				canDetail = false;
			}
			if (!canDetail)
				return 0;
			// 110 is the operation code for chart go-to-detail, separate from the 104 used for
			// section fields.
			return 110;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**can move*/
	public boolean isCanMove() {
		return getReportSet().isFeatureEnabled("feature_move");
	}

	/**can resize*/
	public boolean isCanResize() {
		return getReportSet().isFeatureEnabled("feature_resize");
	}
	/**Is open extend link in new window or frame */
	public boolean isPopupDetailLink() {
		return getReportSet().popupDetailLink;
	}
	/**
	 * the filterable Img.
	 * @param field
	 * @param bindColumn
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @return
	 */
	public String buildFilterableImg(DSField field, String bindColumn,
			int x, int y, int width, int height) {
		StringBuffer buffer = new StringBuffer();
		// Climbs from the field's parent to the nearest section or table component. Reaching the
		// report means the field has no such component, and no icon is produced.
		JetRptObject parent = (JetRptObject) ((JetRptObject) field
				.getTemplate()).getParent();
		JetRptObject com = parent;
		for (;!(com instanceof JetRptSectionObject)
			&&!(com instanceof JetRptNewTable)
			&&!(com instanceof JetRptReport)
			; com = (JetRptObject) com.getParent()){
		}
		if(com instanceof JetRptReport)return "";
		String instName = com.getInstName();
		String subRptKey = getSubReportKey(field);
		boolean order = RptToolkit.checkCanFilterClear(service.ds, getSessionID(),
				getRptSetID(), getRptName(), subRptKey,
				instName,bindColumn);
		// Places a 16-pixel icon near the right edge and centers it vertically. With width 120,
		// height 24 and border widths of 1, left is 120-17-1 = 102 and top is (24-16)/2-1 = 3.
		int left = width
				- 17 - borderWidth[3];
		int top = (height - 16) / 2 - borderWidth[0];
		buffer.append(
				"<img style=\"position:absolute; left:").append(left).append(
				"px; top:").append(top).append("px; cursor:pointer;\" ")
				.append("src=\"" + getDhtmlImgPath()
						+ (order?ExportConstant.COLFILTERIMGS[0]:ExportConstant.COLFILTERIMGS[1]))
				.append('\"').append(" alt=\"");
		// Image index 0 with alt Active is used when the filter can be cleared, index 1 with alt
		// Inactive otherwise.
		if(order){
			buffer.append("Active");
		}else{
			buffer.append("Inactive");
		}
		// The click sends op 95 with the component name and column. The dsid is read from the
		// image's parent element when the user clicks, so the parent element must carry a dsid
		// attribute.
		String params = new StringBuilder().append(
				"[['op','")
				.append(95)
				.append("'],").append("['inst_name','")
				.append(instName).append("'],").append("['").append("col")
				.append("','").append(bindColumn).append("'],").append("['dsid',this.parentNode.getAttribute('dsid')]")
				.append("]").toString();
		buffer
				.append("\" onclick=\"")
				.append("fieldFilterable(this, ")
				.append(params).append(");\">");
		return buffer.toString();
	}
	/**
	 * the singage img.
	 * @param field
	 * @param bindColumn
	 * @param width
	 * @param height
	 * @param filterable
	 * @return
	 */
	public String buildSortableImg(DSField field, String bindColumn, int width,
			int height, boolean filterable) {
		StringBuffer buffer = new StringBuffer();
		JetRptObject parent = (JetRptObject) ((JetRptObject) field
				.getTemplate()).getParent();
		
		JetRptObject com = parent;
		for (;!(com instanceof JetRptSectionObject)
				&&!(com instanceof JetRptNewTable)
				&&!(com instanceof JetRptReport)
			; com = (JetRptObject) com.getParent()){
		}
		if(com instanceof JetRptReport)return "";
		String instName = com.getInstName();
		
		String subRptKey = getSubReportKey(field);
		// The state must be 0, 1 or 2, since it indexes COLSORTIMGS directly.
		int order = RptToolkit.getSortColState(service.ds, getSessionID(),
				getRptSetID(), getRptName(), subRptKey,
				instName, bindColumn);
		// With a filter icon present, the sort icon sits 34 pixels from the right instead of 16 so
		// that the two do not overlap.
		int left = width
				- (filterable ? 34
						: 16) - borderWidth[3];
		int top = (height - 16) / 2 - borderWidth[0];
		buffer.append(
				"<img style=\"position:absolute; left:").append(left).append(
				"px; top:").append(top).append(
				"px; cursor:pointer;\" ")
				.append("src=\"" + getDhtmlImgPath()
						+ ExportConstant.COLSORTIMGS[order]).append("\"").append(" alt=\"");
		
		
		switch(order){
		case 0 :
			buffer.append("Ascending");
			break;
		case 1 :
			buffer.append("Descending");
			break;
		case 2 :
			buffer.append("Click to Sort"); 
			break;
		}
		// The order sent on click is the next state: 0 (ascending) goes to 1, 1 (descending) goes
		// to 2, and 2 (unsorted) goes back to 0.
		if(order==2)order=0;
		else order++;
		
		
		// The click submits op 96 with the component name, the next order under the URI_ORDER key,
		// the column and the parent element's dsid.
		String params = new StringBuilder().append(
				"[['op','").append(96)
				.append("'],").append("['inst_name','")
				.append(instName).append("'],").append("['").append(DHTMLConstant.URI_ORDER)
				.append("','").append(order).append("'],").append("['").append("col")
				.append("','").append(bindColumn).append("'],").append("['dsid',this.parentNode.getAttribute('dsid')]")
				.append("]").toString();
		buffer
				.append("\" onclick=\"")
				.append("_submitAct(")
				.append(params).append(");\">");
		return buffer.toString();
	}
	
	/**
	 * is can drill up
	 * @param obj object
	 * @return boolean
	 */
	public boolean isCanDrillUp(JetRptObject obj){
		// The service is asked on every call; unlike drill-down columns, nothing is cached.
		Vector v = new Vector();
		this.getDHTMLService()
		.getDrillUpColumns(v,
				this.getRptSetID(),this.getRptName(),
				obj);
		if(v.size()>0)return true;
		return false;
	}
	
	/**
	 * is connect page or not.
	 * @return boolean 
	 */
	public boolean isConnectPage(){
		boolean isConnectPage = true;
		boolean isNoFrame = false;
		isNoFrame = dhtmlConfig
		.isNoFrame(getSessionID(),
							getRptSetID());
		// The result is true only when the configuration reports a no-frame page; a framed page
		// always answers false.
		if(isConnectPage&&!isNoFrame)isConnectPage = false;
		return isConnectPage;
	}
	/**
	 * get the business logic component names which directly used the data container
	 * @param dcName String
	 * @return String 
	 * @throws JRScheduleException 
	 */
	public String getDCBLNames(JRObjectResult obj,String dcName) throws JRScheduleException{
		List<String> list = service.ds.getDirectUsedBlNames(
				getRptSetID(),getRptName(),getSubReportKey(obj),dcName);
		// Formats the list of business-logic names as text for the caller to embed.
		return new RenderBuffer(128).appendA(list).toString();
	}
	
	/**
	 * is can go back
	 * @param dsObj JRObjectResult
	 * @return boolean 
	 * @throws JRScheduleException 
	 */
	public boolean canBack(JRObjectResult dsObj) throws JRScheduleException {
		return service.ds.canBack(getRptSetID(),
				getRptName(),getSubReportKey(dsObj));
	}
	/**
	 * is can go forward
	 * @param dsObj JRObjectResult
	 * @return boolean
	 * @throws JRScheduleException 
	 */
	public boolean canForward(JRObjectResult dsObj) throws JRScheduleException {
		return service.ds.canForward(getRptSetID(),
				getRptName(),getSubReportKey(dsObj));
	}
	
	/**
	 * get the current filter values.
	 * @param object
	 * @param filtercontrol
	 * @return
	 * @throws JRScheduleException 
	 */
	public List<String> getFilterCtrlCurValues(JRObjectResult obj, String filterCtrl) throws JRScheduleException {
		String[] curValues = service.ds.getFilterCtrlCurrValues(
				getRptSetID(),getRptName(),getSubReportKey(obj),filterCtrl);
		// A null array from the service yields an empty list, never null.
		int len = curValues==null?0:curValues.length;
		List<String> ret = new ArrayList<String>();
		for(int i = 0; i < len; ++i) {
			ret.add(curValues[i]);
		}
		return ret;
	
	}
	
	/**
	 * is pipeline mode or not.
	 * @return boolean
	 */
	public boolean isPipeLineMode(){
		return rptSet.isPipeLineMode();
	}
	/**
	 * is on demand mode or not
	 * @return boolean
	 */
	public boolean isOnDemandMode() {
		return rptSet.isOnDemandMode();
	}
	/**
	 * is value list ready.
	 * @param o
	 * @return
	 */
	public boolean isValueReady(DSFilterControl o) {
		// Assumes the service's communicator for this report is a JCommunicator.
		return ((JCommunicator) service.ds.getCommunicator(getRptSetID(),
					getRptName())).isValueListReady(o);
	}
	/**
	 * get ParameterFormEnv
	 * @param obj
	 * @param formName
	 * @return
	 * @throws JRScheduleException
	 */
	public ParameterFormEnv getParamFormEnv(JRObjectResult obj, String formName) throws JRScheduleException {
		return service.ds.getParameterFormEnv(getRptSetID(),
				getRptName(),getSubReportKey(obj),formName);
	}
	
	/**
	 * get parameter
	 * @param paramName String
	 * @return Parameter 
	 */
	public Parameter getParameter(String paramName) {
		ParametersInfo paramInfo = 
			service.getParametersInfo(getSessionID(), getRptSetID());
		// Parameter info comes from the service for this session and report set.
		return paramInfo.getParameter(paramName);
	}
	public void destroy(){
		// The maps are cleared as well as dropped, so renderers still holding objMap or tmpMap see
		// them empty. The instance must not be used afterwards, since props and the other maps are
		// null.
		props.clear();
		props = null;
		objMap.clear();
		objMap = null;
		tmpMap.clear();
		tmpMap = null;
		queryMap.clear();
		queryMap = null;
		dsPage = null;
		jC = null;
	}
	public boolean isSimpleView() {
		return rptSet.isSimpleView();
	}
	/**
	 * get Default country
	 */
	public String getCountry() {
		// Read from the sheet looked up through the service, like getLanguage.
		return service.getDHTMLRptSheet(getSessionID(), getRptSetID(), getRptName())
				.country;
	}
	/**
	 * get language
	 */
	public String getLanguage() {
		return service.getDHTMLRptSheet(getSessionID(), getRptSetID(), getRptName())
				.language;
	}
	/**
	 * get Port Let Action Path
	 * @return
	 */
	public String getPortLetActionPath() {
		return portLetActionPath;
	}
	/**
	 * set Port Let Action Path
	 * @param portLetActionPath
	 */
	public void setPortLetActionPath(String portLetActionPath) {
		this.portLetActionPath = portLetActionPath;
	}
	/**
	 * get action function
	 * @return
	 */
	public String getActionFunction() {
		return actionFunction;
	}
	/**
	 * set action function
	 * @param actionFunction
	 */
	public void setActionFunction(String actionFunction) {
		this.actionFunction = actionFunction;
	}
	/**
	 * get name space
	 * @return
	 */
	public String getNamespace() {
		return namespace;
	}
	/**
	 * set namespace
	 * @param namespace
	 */
	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}
	
	
	/**
	 * is ajax action
	 * @return
	 */
	public boolean isAjaxAction() {
		return isAjaxAction;
	}
	/**
	 * set ajax action
	 * @param isAjaxAction
	 */
	public void setAjaxAction(boolean isAjaxAction) {
		this.isAjaxAction = isAjaxAction;
	}

    public HashMap<String, ParamDesc> getParamDesc(String formInst) throws Exception {
        DesignService ds = DHTMLService.getInstance().ds;
        @SuppressWarnings("unchecked")
		HashMap<String, ParamDesc> map = (HashMap) get("ParamDescs");
        if (map == null) {
            map = new HashMap<String, ParamDesc>();
            put("ParamDescs", map);
        }
        // A named form adds that form's parameters on each call, with no subreport key. Later
        // entries with the same name replace earlier ones.
        if (formInst != null) {
        	ParameterFormEnv paramFormEnv = ds.getParameterFormEnv(
    				getRptSetID(), getRptName(), null, formInst);
        	ParamDesc[] parameters = paramFormEnv.getAllParameters();
            for(int i = 0; i < parameters.length; ++i) {
            	ParamDesc pds = parameters[i];
                map.put(pds.name, pds);
            }
        } else if (get("__paramCtrl__") == null) {
            @SuppressWarnings("unchecked")
			List <ParamDesc> list = (List <ParamDesc>) ds.getParameters(getRptSetID()).get(getRptName());
           int len = list.size();
            for(int i = 0; i < len; ++i) {
            	ParamDesc pds = list.get(i);
                map.put(pds.name, pds);
            }
            put("__paramCtrl__", true);
        }
        return map;
    }
    
    public String getDefaultPattern(int sqlType) {
		// Patterns depend on the browser locale of this session; the empty string is passed as the
		// first argument.
		return DatetimeFormatManager.getDefaultPattern("", sqlType, service.getBrowserLocale(getSessionID()));
	}
}
