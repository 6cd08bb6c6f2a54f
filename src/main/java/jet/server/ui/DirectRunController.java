/*
 * Builds everything a direct report run needs from one HTTP request. It reads the request
 * parameters into a Properties map and fills in missing catalog and report versions, the engine
 * id, the result type, the locale and accessibility options. It then loads the report's ReportInfo
 * and passes the same map to ParamsController.make. The constructor runs these steps in a fixed
 * order because later steps read fields and parameters written by earlier ones. Afterwards the
 * getters turn the adjusted map into the run, reset and cancel URLs and the hidden fields of the
 * parameter page.
 */
package jet.server.ui;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import jet.cs.util.APIUtil;
import jet.server.api.ParamInfo;
import jet.server.api.PathInfo;
import jet.server.api.ReportInfo;
import jet.server.api.RptServerException;
import jet.server.api.UserPreferenceManager;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.UnknownResource;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.log.ServiceLogger;
import jet.server.util.ServerUtil;
import jet.server.util.nls.NlsClientResource;
import jet.server.util.nls.PropertyMessageResourcesFactory;

public class DirectRunController{
	
	private HttpRptServer rptServer;
	private String userName;
	private Properties params;
    private NlsClientResource clientResource = null;
    private PropertyMessageResourcesFactory messageFactory = null;
    private Properties userPrefs = null;
    /**
     * Defaults to construction time; initFromRequest replaces it with the request's currTime
     * parameter when that parses as a long.
     */
    long currTime = System.currentTimeMillis();
    private ParamsController paramsController;

    private String catalog;
    private String report;
    private String catalogVersion;
    private String reportVersion;
    /**
     * Folder part of the report path, or of the catalog path when no report is given;
     * getCancelPath points back to it.
     */
    private String reportFolder = "";
    private String resultType;
    private int pageStyle;
    private String rptSheet;
    /**
     * Last request key starting with jrs.report_sheet seen by loadResultParams, or null when there
     * is none.
     */
    private String sheetParamName = null;
    private String engineId;
    /**
     * Connection and locale settings gathered by initDbProps and handed to getReportInfo.
     */
    private Properties reportProps = null;
    
    private ReportInfo reportInfo = null;
    private Locale locale;
    private boolean section508;
    /**
     * initFromRequest must run first because it sets the server, user and params that every later
     * step reads. initDbProps must fill reportProps before loadReportInfo passes them to the
     * server, and loadResultParams needs the user preferences. Any failure is printed and
     * rethrown, so the constructor never returns a partly built controller.
     */
    public DirectRunController(HttpServletRequest httpRequest) throws Exception{
	    	reportProps = new Properties();
		try {
			initFromRequest(httpRequest);
			loadCatalogAndReport();
			initDbProps();
			loadReportInfo();
			loadResultParams();
			initLocale();
			initDefaults();
			// Result type 8 passes 0 as the third argument of ParamsController.make, and every
			// other result type passes 1.
			boolean isPreview = APIUtil.parseInt(resultType) == 8;
			paramsController = ParamsController.make(rptServer, reportInfo, isPreview ? 0 : 1, locale, userName, params, currTime, 0);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} 
	}
	/**
	 * Marks the run as direct; when the request's useSection508 parameter is true it also forces
	 * the five jrs output options below, and section508 keeps that flag.
	 */
	private void initDefaults() {
		putParam("currentCalendar", "");
		putParam("is_direct_run", "true");
		putParam("flag", "dropdown");
		section508 = APIUtil.getBoolean((String)getParam("useSection508"));
		if (section508) {
			putParam("jrs.use_section508_output", "true");
			putParam("jrs.use_html_table","true");
			putParam("jrs.relative_font_size","true");
			putParam("jrs.is_applet_chart","false");
			putParam("jrs.format_chart","0");
		}
	}
	
	/**
	 * Sets the report locale from the request parameters, or from the client locale.
	 * @throws RptServerException
	 */
	private void initLocale() throws RptServerException {
		String rpt_country = (String) getParam("jrs.rpt_country");
		String rpt_language = (String) getParam("jrs.rpt_language");
		// The request's language wins: with a country it builds Locale(language, country), e.g. fr
		// and CA give fr_CA, and alone it goes through ServerUtil.getLocale. Without a language
		// the client locale is used and a request country alone is ignored. Both results are
		// written back, so params always carries language and country.
		locale = rpt_language != null ? (rpt_country != null ? new Locale(rpt_language, rpt_country)
				: ServerUtil.getLocale(rpt_language))
				: clientResource.getLocale();
		putParam("jrs.rpt_country", locale.getCountry());
		putParam("jrs.rpt_language", locale.getLanguage());
	}
	private void initFromRequest(HttpServletRequest httpRequest) throws NoSuchUserException {
		userName = HttpUtil.getUser(httpRequest);
		rptServer = HttpUtil.getHttpRptServer(httpRequest);
		// When no server is found for this request, the servlet context is stored as the
		// jreport.context system property and the environment is initialized from system
		// properties before the lookup is retried.
		if (rptServer == null) {
			System.getProperties().put("jreport.context", httpRequest.getSession().getServletContext());
			HttpUtil.initEnv(System.getProperties());
			rptServer = HttpUtil.getHttpRptServer(httpRequest);			
		}		
	    clientResource = new NlsClientResource(httpRequest);
	    messageFactory = clientResource.getServerResourceFactory();
	    userPrefs = rptServer.getUserPreferenceManager().getUserPreference(userName);
	    params = HttpUtil.getParameters(httpRequest);
	    // A missing or non-numeric currTime makes parseLong throw; the error is swallowed and the
	    // construction-time default stays.
	    try{
	    	currTime = Long.parseLong((String)getParam("currTime"));
	    }catch(Throwable t){}
	    engineId = (String)getParam("jrs.engine_id");
	}
	
	private void loadCatalogAndReport() throws RptServerException {
		catalog = (String)getParam("jrs.catalog");
		catalogVersion = (String)getParam("jrs.cat_version");
		// A blank version with a known path is replaced by the latest version number from the
		// resource manager and written back, so URLs later built from params name an explicit
		// version.
		if (isEmpty(catalogVersion) && !isEmpty(catalog)) {
			catalogVersion = rptServer.getResourceManager().getPathInfo(userName, catalog).getLatestVersionNumber() + "";
			putParam("jrs.cat_version", catalogVersion);
		}
		report = (String) getParam("jrs.report");
		reportVersion = (String) getParam("jrs.rpt_version");
        // An explicit report version is kept as given; only a blank one with a known report is
        // resolved to the latest.
        if (!isEmpty(reportVersion)) {
        } 
        else if (!isEmpty(report)) {
        	reportVersion = rptServer.getResourceManager().getPathInfo(userName, report).getLatestVersionNumber() + "";
        	putParam("jrs.rpt_version", reportVersion);
        }
		// The report path takes precedence over the catalog path; e.g. /a/b.cls gives folder /a.
		// The path must contain a slash, because lastIndexOf returning -1 makes substring throw.
		if(report != null){
			reportFolder = report.substring(0, report.lastIndexOf("/"));
		}else if(catalog != null){
			reportFolder = catalog.substring(0, catalog.lastIndexOf("/"));
		}		
	}
	private void loadResultParams() throws RptServerException {
		// The result type comes from the request, else the user's default_view_format preference,
		// else 1; the final choice is stored back along with the view command.
		resultType = (String)getParam("jrs.result_type");
		if (isEmpty(resultType)) {
			resultType = userPrefs.getProperty("default_view_format");		
		}
		if (isEmpty(resultType)) {
		    resultType = String.valueOf(1);
		}
		putParam("jrs.result_type", resultType);
		putParam("jrs.cmd", "jrs.web_vw");
        pageStyle = APIUtil.parseInt((String)getParam("jrs.page_style"),1);
        rptSheet = (String)getParam("rptsheet");
        // When rptsheet is blank, dhtmlrptsheet is used instead and copied under the rptsheet key.
        if (isEmpty(rptSheet)) {
	        rptSheet = (String)getParam("dhtmlrptsheet");
	        if (!isEmpty(rptSheet)) {
	            putParam("rptsheet", rptSheet);
	        }
        }
        // Properties enumeration order is unspecified, so with several jrs.report_sheet keys the
        // one chosen is whichever comes last; that key is then set to true.
        Enumeration enumeration = params.keys();
        while(enumeration.hasMoreElements()) {
        	String param = (String)enumeration.nextElement();
			if (param.startsWith("jrs.report_sheet")) {
                sheetParamName = param;
            }	
        }
		if (!isEmpty(sheetParamName)) {
		    putParam(sheetParamName, "true");
		}
	}
	private void loadReportInfo() throws RptServerException {
		reportInfo = rptServer.getReportInfo(userName, catalog, APIUtil.parseInt(catalogVersion), report, APIUtil.parseInt(reportVersion), reportProps);
	    // When the report's parameter engine differs from the requested one, or none was
	    // requested, the requested engine is removed from the ReportInfo if present. The report's
	    // engine id is then adopted and written to params.
	    if (!reportInfo.getParamEngineId().equals(engineId)) {
	    	if (engineId != null) {
		    	reportInfo.removeParamEngineById(engineId);
	    	}
	    	engineId = reportInfo.getParamEngineId();
	    	putParam("jrs.engine_id", engineId);
	    }
        // Called only as a check: an RptServerException caused by UnknownResource becomes
        // localized message 2150311 naming the catalog, its version, the report and its version;
        // any other one is rethrown unchanged.
        try{
            reportInfo.getAvailableLanguages();
        }
        catch(RptServerException e){
            if (e instanceof RptServerException && !( e.getOriginalThrowable() instanceof UnknownResource))
                throw e;
            else
                throw new RptServerException(getMessage("2150311",new Object[]{catalog,catalogVersion,report,reportVersion}));
        }	
	}
	private void initDbProps() {
		String url = (String)getParam("jrs.jdbc_url");
		String user = (String)getParam("jrs.db_user");
		String pswd = (String)getParam("jrs.db_pswd");
		String driver = (String) getParam("jrs.jdbc_driver");
    	// Only request values that are present are copied, so absent keys stay absent in
    	// reportProps.
    	if (url != null) reportProps.put("jrs.jdbc_url", url);
    	if (user != null) reportProps.put("jrs.db_user", user);
    	if (pswd != null) reportProps.put("jrs.db_pswd", pswd);
    	if (driver != null) reportProps.put("jrs.jdbc_driver", driver);
    	if (engineId != null) reportProps.put("jrs.engine_id", engineId);    	
    	Locale locale = clientResource.getLocale();
    	reportProps.put("jrs.client_locale", locale);
    	// reportProps holds no language key at this point, so the client locale's language and
    	// country are always recorded; initLocale may later put a different report locale into
    	// params.
    	if (!reportProps.containsKey("jrs.rpt_language")) {
        	reportProps.put("jrs.rpt_language", locale.getLanguage());
        	reportProps.put("jrs.rpt_country", locale.getCountry());
    	}		
	}

    @SuppressWarnings("unchecked")
	<T> T getParam(String paramName) {
    	return  (T)params.get(paramName);
    }
    void putParam(String paramName, Object value) {
    	params.put(paramName, value);
    }
	/**
	 * Null and whitespace-only strings both count as empty.
	 */
	static boolean isEmpty(String param) {
		return param == null || param.trim().length() == 0;
	}
	/**
	 * The lookup starts at the report's own path rather than at reportFolder.
	 */
	public String getProfileName() {
		return resolveProfileName(report);
	}
	
	/**
	 * Walks up the resource tree: a path without a profile recurses on its parent. An empty path
	 * falls back to the user's dhtml.currentprofile preference, then to the default preference.
	 * Any exception is logged, and the profile found so far, possibly null, is returned.
	 */
	private String resolveProfileName(String folder) {
		String profile = null;
		try {
			if (!isEmpty(folder)) {
				PathInfo pathInfo = rptServer.getResourceManager().getPathInfo(userName, folder);
				if (pathInfo != null) {
					profile = pathInfo.getProfileName();
					if (!isEmpty(folder) && isEmpty(profile)) {
						profile = resolveProfileName(pathInfo.getParentPath());
					}
				}
			}
			else {		
				UserPreferenceManager userDHTMLPreferenceManager = rptServer.getUserDHTMLPreferenceManager();
				profile = userDHTMLPreferenceManager.getUserPreference(userName).getProperty("dhtml.currentprofile");
                if (profile == null || profile.trim().length() == 0) {
                    profile = userDHTMLPreferenceManager.getDefaultUserPreference().getProperty("dhtml.currentprofile");
                }
			}
		} catch (Exception e) {
			ServiceLogger.logError(e);
		}
		return profile;
	}
	
	/**
	 * Copies params without the parameter-value entries (prefixes jrs.param$, jrs.param.exp$,
	 * _isMultiple_ and jrs.param.isAll$) and without the saved-parameter and change_value keys.
	 * Non-String values are dropped. getResetPath relies on the result being a Hashtable.
	 */
	public Map<String, String> getHiddenFields() {
		Map<String, String> fields = new Hashtable<String, String>();
		for (Iterator<Object> it = params.keySet().iterator() ; it.hasNext();) {
			String name = (String) it.next();
			if (!name.startsWith("jrs.param$")&&
					!name.startsWith("jrs.param.exp$")&&
					!name.startsWith("_isMultiple_") &&
					!name.startsWith("jrs.param.isAll$") &&
					!name.equals("useSavedParameter") &&
					!name.equals("savedParameterList") &&
					!name.equals("change_value")) {
				Object value = getParam(name);
				if(value instanceof String){
					fields.put(name, (String)value); 
				}
			}
		}		
		return fields;
	}	
	private String getMessage(String key, Object[] objects) {
		return messageFactory.getMessage(key, objects);
	}
	public String getRunReportPath() {
		StringBuffer sb = new StringBuffer();
		// Each hidden single-value parameter gets its only option appended as
		// jrs.param$name=value&, after the query built from the whole parameter map.
		for(ParamInfo paramInfo : paramsController.getParamInfos()){
    		Vector<String> values = paramInfo.getValueOptions();
    		if(paramsController.isSingleValueHidden(paramInfo)){
    			sb.append("jrs.param$" + HttpUtil.encodeEsc(paramInfo.getName())).append("=")
    				.append(HttpUtil.encodeEsc(values.get(0)))
    				.append("&");
    			
    		}
        } 
		String url = "runReport.jsp?" + HttpUtil.makeQuery(params) + sb.toString();
		return  url;
	}			
	public String getCancelPath() {
		// With popup_dhtml_window on and result type 8, no cancel target is returned; otherwise
		// the target is the catalog listing of reportFolder with the current page style.
		if(APIUtil.getBoolean(userPrefs.getProperty("popup_dhtml_window"),false) && resultType.equals(String.valueOf(8))){
			return "";
		}
		String url = "getCatRptsNew.jsp?jrs.cmd=jrs.get_cat_rpts_new&jrs.page_style=" + pageStyle 
				+ "&" + "jrs.path" + "=" + HttpUtil.encodeEsc(reportFolder);
		return url;
		
	}
	public String getResetPath() {		
		String url = "getRptParam.jsp?" + HttpUtil.makeQuery((Hashtable<?,?>)getHiddenFields());

		return url;		
	}
	
	public int getShownParamSize(){
		return paramsController.getShownParamSize();
	}
	
	public ParamsController getParamsController(){
		return paramsController;
	}
}
