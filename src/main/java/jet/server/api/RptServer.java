/*
 * Ties together a report server's life cycle and its managers. init takes the server properties,
 * start runs the server, restart takes a new set of properties, and shutdown stops it. The getters
 * hand out the resource, admin, cluster, cache, session, preference, profile and audit managers.
 */
package jet.server.api;

import java.util.Hashtable;
import java.util.Properties;

import jet.server.api.admin.AdminService;
import jet.server.api.cluster.ClusterService;
import jet.server.api.crd.CRDManager;
import jet.server.api.profiling.TaskAuditor;
import jet.server.service.ServiceManager;

/**
 * A report server: its life cycle and its managers.
 */
public interface RptServer {

	public void init(Properties svrProps);

	public void start();

	public void restart(Properties svrProps);

	public void shutdown();

	public ServerEnv getServerEnv();

	public ResourceManager getResourceManager();

	public AdminService getAdminService();

	public ClusterService getClusterService();

	public CRDManager getCRDManager();

	public ServiceManager getServiceManager();

	public TaskAuditor getTaskAuditor();

	public UserSessionManager getUserSessionManager();

	public UserPreferenceManager getUserPreferenceManager();

	/**
	 * Returns the same UserPreferenceManager type as getUserPreferenceManager, but for DHTML
	 * preferences.
	 */
	public UserPreferenceManager getUserDHTMLPreferenceManager();

	public ProfileManager getProfileManager();

	public TempResultOwnerManager getTempResultOwnerManager();

	public OndemandReportManager getOndemandReportManager();

	/**
	 * Builds report info for a user from a catalog and a report, each at a given version number;
	 * ht carries further values.
	 */
	public ReportInfo getReportInfo(String userID, String catalog, int catVerNumber, String report, int rptVerNumber, Hashtable ht);
}
