/*
 * Takes a snapshot of report-server web settings when constructed and serves them to web pages
 * through the WebPageOptions getters. The constructor calls init, which copies values from
 * ServerEnv, ReportEnv and HttpUtil into instance fields, and then loads the server property file.
 * A few getters skip the snapshot and ask ServerEnv or the admin configuration service on every
 * call, so they follow changes made after construction. Monitoring URLs sit in one static list
 * shared by every instance; each access to that list synchronizes on the list itself.
 */
package jet.server.jrserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import jet.ReportEnv;
import jet.cs.ExProperties;
import jet.server.ServerEnv;
import jet.server.api.WebPageOptions;
import jet.server.api.admin.cfg.ConfigService;
import jet.server.api.admin.cfg.ConfigurationAdvanced;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.log.ServiceLogger;

public class JRWebPageOptions implements WebPageOptions,Serializable
{
	/**
	 * Maps an authentication scheme name to the int code that getActiveRealmScheme returns. For
	 * example, "Digest" gives 1. If HttpUtil.getAuthScheme() names a scheme not in this table,
	 * init unboxes a null and the constructor throws NullPointerException.
	 */
	private static Hashtable schemes=new Hashtable(2);
	/**
	 * These initial values hold only until the constructor calls init, which overwrites most of
	 * them with values from ServerEnv or ReportEnv.
	 */
	private boolean hasDbOption=true;
	private boolean hasEncoding=true;
	private boolean isShowNameWithPostfix=true;
	private boolean usePermissionDialog=false;
	private boolean hasStyleGroupOption=true;
	private boolean hasConvertEncOption=true;
	private boolean hasTaskListener=true;
	private boolean getToApplet=true;
	private boolean getToHtml=true;
	private boolean getToPdf=true;
	private boolean getToText=true;
	private boolean getToExcel=true;
	private boolean getToPs=true;
	private boolean getToRtf=true;
	private boolean getToXML=true;
	private boolean getToDHTML=true;
	/**
	 * init never assigns this field, so getToWST() keeps returning this initial true.
	 */
	private boolean getToWST=true;
	private boolean needSecurity=true;
	private boolean isShowVersionParamContents=true;
	private boolean isPublishTempToVersion=false;
	private boolean isPipeline=true;
	private long reportWaitTimeouts=500;
	private String sendfileJSPWebApp="";
	private String monitorServerWebURL="";
	private String adhocReportJSPWebApp="";
	private String dhtmlWebServletPath="";
	private String dhtmlWebJspPath="";
	private String helpWebServletPath="";
	private String adhocServletPath="";
	private String adhocJSPPath="";
	private String jrservletPath="";
	private boolean adhoc=false;
	private int scheme=0;
	private String engineDefEncoding="";
	private boolean useRelativeAppUrl=true;
	private boolean isEnableDynamicResource=false;
	private boolean showCatalogNode=false;
	private String webSiteUrl="";
	private String helpUrl="";
	private String tutorialUrl="";
	private String skinDir="";
	private String rootDirOfFolderSelector="";
	private String delimiter="";
	private boolean enableMonitorLink=true;
	/**
	 * Static list shared by all instances, so a URL registered through any instance is visible to
	 * every other instance. Readers and writers lock on the list object.
	 */
	private static ArrayList monitorWebURLs;
	private int autoRecoverTaskMaxTimes;
	private long autoRecoverTaskInterval;
	private boolean autoRecoverTaskRedoAll;
	private boolean isEnableTaskDuration=false;
	private boolean isAdhoc=false;
	private boolean isLive=false;
	private boolean enableJDashboard=false;
	private int ondemandTaskInitPriority;
	private int scheduleTaskInitPriority;
	private boolean isMarkUnviewdResult=false;
	private boolean enablePLS=true;
	private Properties helpDocProp=null;
	/**
	 * Filled in the constructor from the file named by servPropName. If loading fails, the error
	 * is only logged and the object is still built.
	 */
	private ExProperties props=new ExProperties();
	/**
	 * Assigned by its field initializer, which runs before the constructor body, so the name is
	 * ready when props.load uses it.
	 */
	private String servPropName=ServerEnv.getServPropName();

	static
	{
		schemes.put("Basic",new Integer(0));
		schemes.put("Digest",new Integer(1));
		monitorWebURLs=new ArrayList();
	}

	public JRWebPageOptions()
	{
		// init depends only on ServerEnv, ReportEnv and HttpUtil, not on props, so it can run
		// before the property file is loaded.
		init();
		try
		{
			props.load(servPropName);
		}
		catch(Exception ex)
		{
			jet.server.log.ServiceLogger.logError(ex);
		}
	}
	
	private void init()
	{
		hasDbOption=ServerEnv.hasDbOption();
		hasEncoding=ServerEnv.hasEncoding();
		isShowNameWithPostfix=ServerEnv.isShowNameWithPostfix();
		usePermissionDialog=ServerEnv.usePermissionDialog();
		hasStyleGroupOption=ServerEnv.hasStyleGroupOption();
		hasConvertEncOption=ServerEnv.hasConvertEncOption();
		hasTaskListener=ServerEnv.hasTaskListener();
		getToApplet=ServerEnv.getToApplet();
		getToHtml=ServerEnv.getToHtml();
		getToPdf=ServerEnv.getToPdf();
		getToText=ServerEnv.getToText();
		getToExcel=ServerEnv.getToExcel();
		getToPs=ServerEnv.getToPs();
		getToRtf=ServerEnv.getToRtf();
		getToXML=ServerEnv.getToXML();
		getToDHTML=ServerEnv.getToDHTML();
		needSecurity=ServerEnv.needSecurity();;
		isShowVersionParamContents=ServerEnv.isShowVersionParamContents();
		isPublishTempToVersion=ServerEnv.isPublishTempToVersion();
		isPipeline=ServerEnv.isPipeline();
		reportWaitTimeouts=ServerEnv.getReportWaitTimeouts();
		sendfileJSPWebApp=ServerEnv.getJSPWebAppName("jsp.webapp.sendfile");
		monitorServerWebURL=ServerEnv.getJSPWebAppName("monitor.server.web.url");
		adhocReportJSPWebApp=ServerEnv.getJSPWebAppName("jsp.webapp.adhocreport");
		dhtmlWebServletPath=ServerEnv.getJSPWebAppName("jsp.webapp.dhtml");
		dhtmlWebJspPath=ServerEnv.getJSPWebAppName("jsp.webapp.dhtmljsp");
		helpWebServletPath=ServerEnv.getJSPWebAppName("jsp.webapp.help");
		adhocServletPath=ServerEnv.getAdhocServletPath();
		adhocJSPPath=ServerEnv.getAdhocJspPath();
		jrservletPath=ServerEnv.getJRServletPath();
		engineDefEncoding=ServerEnv.getEngineDefaultEncoding();
		// When no engine default encoding is configured, the JVM's file.encoding system property
		// is used instead.
		if (engineDefEncoding == null)
		{
			engineDefEncoding=System.getProperty("file.encoding");
		}
		useRelativeAppUrl=ServerEnv.useRelativeAppUrl();
		isEnableDynamicResource=ServerEnv.isEnableDynamicResource();
		showCatalogNode=ServerEnv.showCatalogNode();
		webSiteUrl=ServerEnv.getWebSiteUrl();
		helpUrl=ServerEnv.getHelpUrl();
		tutorialUrl=ServerEnv.getTutorialUrl();
		skinDir=ServerEnv.getSkinDir();
		rootDirOfFolderSelector=ServerEnv.getRootDirOfFolderSelector();
		delimiter=ServerEnv.getMultipleParameterValuesDelimiter();
		enableMonitorLink=ServerEnv.isEnableMonitorLink();
		autoRecoverTaskMaxTimes=ServerEnv.getAutoRecoverTaskMaxTimes();
		autoRecoverTaskInterval=ServerEnv.getAutoRecoverTaskInterval();
		autoRecoverTaskRedoAll=ServerEnv.getAutoRecoverTaskRedoAll();
		isEnableTaskDuration=ServerEnv.isEnableTaskDuration();
		isAdhoc=ReportEnv.isWebAdHoc();
		isLive=ReportEnv.isLive();
		enableJDashboard=ReportEnv.isDashBoard();
		// Ad hoc is turned on only when the ad hoc user count is above zero. A count of zero or a
		// negative count leaves it off.
		if(ServerEnv.getAdHocUser()>0) adhoc=true;
		else adhoc=false;
		// For example, "Basic" gives scheme 0 and "Digest" gives scheme 1.
		scheme=((Integer)(schemes.get(HttpUtil.getAuthScheme()))).intValue();
		ondemandTaskInitPriority=ServerEnv.getOndemandTaskInitPriority();
		scheduleTaskInitPriority=ServerEnv.getScheduleTaskInitPriority();
		isMarkUnviewdResult=ServerEnv.isMarkUnviewedResultVersion();
		enablePLS=ServerEnv.isEnablePLStoVersion();
		helpDocProp=ServerEnv.getHelpDocProperties();
	}
	public boolean hasDbOption()
	{
		return hasDbOption;
	}

	public boolean hasEncoding()
	{
		return hasEncoding;
	}

	/**
	 * Reads ServerEnv on every call instead of the cached field, so a change made after
	 * construction shows up here.
	 */
	public boolean isShowNameWithPostfix()
	{
		return ServerEnv.isShowNameWithPostfix();
	}

	public boolean usePermissionDialog()
	{
		return usePermissionDialog;
	}
	
	public boolean hasStyleGroupOption()
	{
		return hasStyleGroupOption;
	}
	
	public boolean hasConvertEncOption()
	{
		return hasConvertEncOption;
	}

	public boolean hasTaskListener()
	{
		return hasTaskListener;
	}

	public boolean getToApplet()
	{
		return getToApplet;
	}

	public boolean getToHtml()
	{
		return getToHtml;
	}

	public boolean getToPdf()
	{
		return getToPdf;
	}

	public boolean getToText()
	{
		return getToText;
	}

	public boolean getToExcel()
	{
		return getToExcel;
	}

	public boolean getToPs()
	{
		return getToPs;
	}

	public boolean getToRtf()
	{
		return getToRtf;
	}
	
	public boolean getToXML()
	{
		return getToXML;
	}
	
	public boolean getToDHTML()
	{
		return getToDHTML;
	}
	
	public boolean getToWST()
	{
		return getToWST;
	}
	
	public boolean hasNewWindowSameName()
	{
		return true;
	}
	
	public boolean needSecurity()
	{
		return needSecurity;
	}
	
	public boolean isShowVersionParamContents()
	{
		return isShowVersionParamContents;
	}
	
	public boolean isPublishTempToVersion()
	{
		return isPublishTempToVersion;
	}
	
	/**
	 * Temporary HTML output is never published as a version while pipelining is on. For example,
	 * with isPipeline() true, "out.html" gives false, while "out.pdf" or a null name falls through
	 * to the general setting. The suffix match is case-sensitive, so "OUT.HTML" also falls
	 * through.
	 */
	public boolean isPublishTempToVersion(String filename)
	{
		if (filename!=null && this.isPipeline() && (filename.endsWith("html") || filename.endsWith("htm")))
			return false;
		else
			return this.isPublishTempToVersion();
	}
	
	public boolean isPipeline()
	{
		return isPipeline;
	}
	
	public long getReportWaitTimeouts()
	{
		return reportWaitTimeouts;
	}
	
	/**
	 * Recognizes only the six keys that init cached. Any other key returns an empty string, and a
	 * null key throws NullPointerException.
	 */
	public String getJSPWebAppName(String propname)
	{
		if (propname.equals("jsp.webapp.sendfile"))
			return sendfileJSPWebApp;
		else if (propname.equals("monitor.server.web.url")){
			return monitorServerWebURL;
		}else if (propname.equals("jsp.webapp.adhocreport"))
			return adhocReportJSPWebApp;
		else if (propname.equals("jsp.webapp.dhtml"))
			return dhtmlWebServletPath;
		else if (propname.equals("jsp.webapp.dhtmljsp"))
			return dhtmlWebJspPath;
		else if (propname.equals("jsp.webapp.help"))
			return helpWebServletPath;
		else
			return "";
	}
	
	public String getAdhocServletPath()
	{
		return adhocServletPath;
	}
	
	public String getAdhocJspPath()
	{
		return adhocJSPPath;
	}
	
	public String getJRServletPath()
	{
		return jrservletPath;
	}

	public boolean getAdHoc()
	{
		return adhoc;
	}
	
	public int getActiveRealmScheme()
	{
		return scheme;
	}
	
	public String getEngineDefaultEncoding()
	{
		return engineDefEncoding;
	}
	
	public boolean useRelativeWebAppUrl()
	{
		return useRelativeAppUrl;
	}
	
	public boolean isEnableDynamicResource()
	{
		return isEnableDynamicResource;
	}
	
	public boolean showCatalogNode()
	{
		return showCatalogNode;
	}
	
	public String getWebSiteUrl()
	{
		return webSiteUrl;
	}
	
	public String getHelpUrl()
	{
		return helpUrl;
	}
	
	/**
	 * Looks the key up in the help document properties captured at construction, and returns null
	 * when the key is absent. If ServerEnv returned no properties, this call throws
	 * NullPointerException.
	 */
	public String getHelpPage(String key)
	{
		return helpDocProp.getProperty(key);
	}
	
	public String getTutorialUrl()
	{
		return tutorialUrl;
	}
	
	/**
	 * Ignores the cached skinDir and asks ServerEnv on each call, with no request to resolve
	 * against.
	 */
	public String getSkinDir()
	{
		return ServerEnv.getSkinDir(null);
	}
	
	public String getSkinDir(HttpServletRequest request)
	{
		return ServerEnv.getSkinDir(request);
	}
	
	public String getRootDirOfFolderSelector()
	{
		return rootDirOfFolderSelector;
	}
	
	/**
	 * Goes through the live HttpRptServer admin configuration on every call, so a role-based
	 * authorization change made through the admin service takes effect without building a new
	 * options object.
	 */
	public boolean isEnableRoleBasedAuthorization()
	{
		HttpRptServer httpRptServer = HttpUtil.getHttpRptServer();
		jet.server.api.admin.cfg.ConfigService sConf = httpRptServer.getAdminService().getConfigService();
        jet.server.api.admin.cfg.ConfigurationAdvanced confAdv = sConf.getConfigurationAdvanced();
		return confAdv.isEnableRoleBasedAuthorization();
	}

	/**
	 * Same live lookup as isEnableRoleBasedAuthorization, here for showing the user permission UI.
	 */
	public boolean isEnableDispalyUserPermissionUI()
	{
		HttpRptServer httpRptServer = HttpUtil.getHttpRptServer();
		jet.server.api.admin.cfg.ConfigService sConf = httpRptServer.getAdminService().getConfigService();
        jet.server.api.admin.cfg.ConfigurationAdvanced confAdv = sConf.getConfigurationAdvanced();
		return confAdv.isEnableDispalyUserPermissionUI();
	}

	/**
	 * Same live lookup as isEnableRoleBasedAuthorization, here for showing the role permission UI.
	 */
	public boolean isEnableDispalyRolePermissionUI()
	{
		HttpRptServer httpRptServer = HttpUtil.getHttpRptServer();
		jet.server.api.admin.cfg.ConfigService sConf = httpRptServer.getAdminService().getConfigService();
        jet.server.api.admin.cfg.ConfigurationAdvanced confAdv = sConf.getConfigurationAdvanced();
		return confAdv.isEnableDispalyRolePermissionUI();
	}

	/**
	 * Same live lookup as isEnableRoleBasedAuthorization, here for showing the group permission
	 * UI.
	 */
	public boolean isEnableDispalyGroupPermissionUI()
	{
		HttpRptServer httpRptServer = HttpUtil.getHttpRptServer();
		jet.server.api.admin.cfg.ConfigService sConf = httpRptServer.getAdminService().getConfigService();
        jet.server.api.admin.cfg.ConfigurationAdvanced confAdv = sConf.getConfigurationAdvanced();
		return confAdv.isEnableDispalyGroupPermissionUI();
	}
	
	public String getMultipleParameterValuesDelimiter()
	{
		return delimiter;
	}
	
	/**
	 * When no registered URL passes validation and this server is not the cluster admin, it asks
	 * HttpUtil for a monitoring URL on the cluster admin's host and RMI port. The result can still
	 * be null, for example on the cluster admin server itself when the list is empty.
	 */
	public String getMonitoringWebURL()
	{
		String rst = null;
		synchronized(monitorWebURLs)
		{
			// newest registered URL first; stale ones are dropped
			for(int i=monitorWebURLs.size()-1;i>=0;i--)
			{
				String sURL = (String)monitorWebURLs.get(i);
				if(HttpUtil.isValidMonitoringURL(sURL))
				{
					rst = sURL;
					break;
				}
				else
				{
					// Walking from the end means removing index i leaves the lower indices still
					// to be visited unchanged.
					monitorWebURLs.remove(i);
				}
			}
		}
		// The cluster admin lookup runs outside the lock, so it does not block other threads that
		// register URLs.
		if(rst==null && !ServerEnv.isClusterAdminServer())
		{
			String adminHost = ServerEnv.getClusterAdminHost();
			String adminPort = ServerEnv.getClusterAdminRMIPort();
			rst = HttpUtil.getValidMonitoringURL(adminHost,adminPort);
		}
		return rst;
	}
	
	public void setMonitoringWebURL(String sURL)
	{
		synchronized(monitorWebURLs)
		{
			// A URL is stored at most once. Registering an existing URL again does nothing, so it
			// keeps its old place and does not become the newest entry.
			if(!monitorWebURLs.contains(sURL))
				monitorWebURLs.add(sURL);
		}
	}

	public boolean isEnableMonitorLink()
	{
		return enableMonitorLink;
	}

	public int getAutoRecoverTaskMaxTimes()
	{
		return autoRecoverTaskMaxTimes;
	}
	
	public long getAutoRecoverTaskInterval()
	{
		return autoRecoverTaskInterval;
	}
	
	public boolean getAutoRecoverTaskRedoAll()
	{
		return autoRecoverTaskRedoAll;
	}

	public boolean isEnableTaskDuration()
	{
		return isEnableTaskDuration;
	}
	
	public boolean isWebAdHoc()
	{
		return isAdhoc;
	}
	
	public boolean isLive()
	{
		return isLive;
	}
	
	public int getOndemandTaskInitPriority()
	{
		return ondemandTaskInitPriority;
	}
	
	public int getScheduleTaskInitPriority()
	{
		return scheduleTaskInitPriority;
	}

	/**
	 * Reads the task-queue-full prompt setting live from the admin configuration on each call.
	 */
	public boolean isPromptTaskQueueFull()
	{
		HttpRptServer httpRptServer = HttpUtil.getHttpRptServer();
		jet.server.api.admin.cfg.ConfigService sConf = httpRptServer.getAdminService().getConfigService();
        jet.server.api.admin.cfg.ConfigurationAdvanced confAdv = sConf.getConfigurationAdvanced();
		return confAdv.isPromptTaskQueueFull();
	}	

	/**
	 * Reads the action-queue-full prompt setting live from the admin configuration on each call.
	 */
	public boolean isPromptActionQueueFull()
	{
		HttpRptServer httpRptServer = HttpUtil.getHttpRptServer();
		jet.server.api.admin.cfg.ConfigService sConf = httpRptServer.getAdminService().getConfigService();
        jet.server.api.admin.cfg.ConfigurationAdvanced confAdv = sConf.getConfigurationAdvanced();
		return confAdv.isPromptActionQueueFull();
	}	
	
	public boolean isMarkUnviewedResultVersion()
	{
		return isMarkUnviewdResult;
	}

	public boolean isEnablePageLevelSecurity()
	{
		return enablePLS;
	}
	
	public boolean isEnableJDashboard()
	{
		return enableJDashboard;
	}
}
