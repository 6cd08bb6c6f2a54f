/*
 * Handles cluster administration requests: stopping one member or the whole cluster, running a
 * test report on a named member, saving and loading load-balancer weights, and reading or changing
 * server, mail and cluster settings. Members are reached remotely through a MemberMonitor looked
 * up by host and port in RemoteObjectFactory. Most setters act only when isAdmin accepts the user
 * for the active realm, and then log a management success event. Errors come back as message IDs,
 * or as localized text from JSvrResource while messageMode is true. Cluster settings are written
 * to the server registry and the props table when clustering is enabled, and otherwise to
 * clusterProperties saved under the realm.
 */
package jet.server.jrc.admin;

import java.io.IOException;
import java.rmi.UnmarshalException;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import jet.JSvrResource;
import jet.cs.CSUtil;
import jet.cs.ExProperties;
import jet.server.ServerEnv;
import jet.server.api.admin.ClusterAdminService;
import jet.server.api.admin.cfg.ConfigService;
import jet.server.api.admin.cfg.ConfigurationAdvanced;
import jet.server.api.admin.cfg.ConfigurationMail;
import jet.server.api.admin.cfg.ConfigurationService;
import jet.server.api.cluster.ClusterException;
import jet.server.api.cluster.Member;
import jet.server.db.cfg.PropsTable;
import jet.server.db.core.GlobalDataService;
import jet.server.intf.jrs.MemberMonitor;
import jet.server.jrc.JRClusterService;
import jet.server.jrc.JRWeightLoadBalancer;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.log.ServiceLogger;
import jet.server.rmi.RemoteObjectFactory;

public class JRClusterAdminService implements ClusterAdminService
{
	/**
	 * When true, the public stop methods turn error IDs into localized text before returning them.
	 */
	private boolean messageMode = true;
	private JRClusterService clusterService = null;
	private ConfigurationService configurationService = null;
	private ConfigurationAdvanced configurationAdvanced = null;
	private ConfigurationMail configurationMail = null;
	/**
	 * Realm-scoped cluster settings, loaded in the constructor and saved back when clustering is
	 * disabled.
	 */
	private ExProperties clusterProperties = new ExProperties();
	private String activeRealm = null;
	/**
	 * Holds the "server.properties" row from the props table when clustering is enabled; otherwise
	 * it stays an empty Properties that only receives local writes.
	 */
	private Properties serverProperties = new Properties();
	private int checkAdminCrashedInterval = 5;

	boolean clusterEnabled = ServerEnv.isClusterEnabled();
	/**
	 * Only assigned in the constructor when clustering is enabled, so it stays null otherwise.
	 */
	PropsTable propsTable = null;
	private static String weightConfigKey = "weightconfig";

	/**
	 * Load failures are logged rather than thrown, so the service is still built with empty or
	 * default properties.
	 */
	public JRClusterAdminService(JRClusterService clusterService,
			ConfigService configService)
	{
		this.clusterService = clusterService;
		this.configurationService = configService.getConfigurationService();
		this.configurationAdvanced = configService.getConfigurationAdvanced();
		this.configurationMail = configService.getConfigurationMail();
		activeRealm = ServerEnv.getServPropName();

		clusterEnabled = ServerEnv.isClusterEnabled();
		if(clusterEnabled)
		{
			propsTable = GlobalDataService.getInstance().getPropsTable();
			try
			{
				// A SQLException here leaves serverProperties as the empty instance created at
				// declaration.
				serverProperties = propsTable.queryProp("server.properties");
			}
			catch (SQLException e)
			{
				ServiceLogger.logError(e);
			}
		}

		try
		{
			clusterProperties.load(activeRealm);
		}
		catch (Exception e)
		{
			ServiceLogger.logError(e);
		}
	}

	/**
	 * Checks whether the given user is an administrator of the realm.
	 */
	private boolean isAdmin(String realm, String userName)
	{
		return UserDataToolkit.getSecurityService(realm).isAdminUser(userName);
	}

	/**
	 * Returns null on success or a raw, never localized, error ID; callers that want text localize
	 * it themselves.
	 */
	public String stopServer(String serverHost, String serverPort, String user)
			throws ClusterException
	{
		if (!isAdmin(ServerEnv.getActiveRealm(), user))
		{
			return "SVR_125";
		}
		Member localMember = this.clusterService.getLocalMember();
		// Matches the local member when the host equals it ignoring case, or is null or empty, and
		// the port also matches. Only then is the backup-admin check done.
		if ((localMember.getHost().equalsIgnoreCase(serverHost)
				|| serverHost == null || serverHost.length() == 0)
				&& localMember.getPort().equalsIgnoreCase(serverPort))
		{
			//before shutdown(stop) localserver, check peer member. Extremely important.
			Member members[] = clusterService.getAllMembers();
			// For example, with three members and none reporting isBackupAdmin, the loop ends with
			// i == 3, which equals members.length, so the stop is refused.
			if (members.length > 1)//if only one localmember,we don't need to check it.
			{
				//at least one member must be a backup admin
				int i = 0;
				for (i = 0; i < members.length; i++)
				{
					if (members[i].isBackupAdmin() == true)
					{
						break;
					}
				}
				if (i == members.length)//none backup_admin
				{
					return "CLUSTER_ERR_9_CAN_NOT_SHUT_DOWN_SERVER";
				}
			}

		}

		// Every target, local or remote, is stopped through its remote MemberMonitor; a
		// non-numeric port makes parseInt throw, which is wrapped in a ClusterException.
		try
		{
			MemberMonitor monitor = (MemberMonitor) RemoteObjectFactory
					.getRemoteObject(serverHost, Integer.parseInt(serverPort),
							"MemberMonitor");
			monitor.stopServer();
		}
		catch (UnmarshalException e)
		{
		}
		catch (Exception e)
		{
			throw new ClusterException(e);

		}

		// Also reached after an UnmarshalException from stopServer, which is caught and ignored,
		// so that case is logged as a success.
		ServiceLogger.logManageSuccessEvent(ServerEnv.getActiveRealm(), user,
				6660041, new Object[]
				{ serverHost, String.valueOf(serverPort) },
				6);
		return null;
	}

	/**
	 * Resolves a server name to a member's host and port, then delegates to the host/port overload
	 * and localizes its error ID if messageMode is on.
	 */
	public String stopServer(String serverName, String user)
			throws ClusterException
	{
		if (!isAdmin(ServerEnv.getActiveRealm(), user)
				&& !isAdmin(ServerEnv.getActiveRealm(), user))
		{
			if (getMessageMode())
			{
				return JSvrResource.getMessage("SVR_125");
			}
			else
			{
				return "SVR_125";
			}
		}
		// A null or blank name is reported through the return value rather than by throwing.
		if (serverName == null || serverName.trim().length() == 0)
		{
			if (getMessageMode())
			{
				return JSvrResource
						.getMessage("CLUSTER_ERR_1_SERVER_NAME_NULL");
			}
			else
			{
				return "CLUSTER_ERR_1_SERVER_NAME_NULL";
			}
		}

		Member members[] = clusterService.getAllMembers();

		String host = null;
		String port = null;
		// The first member whose server name matches, ignoring case, wins; later members with the
		// same name are ignored.
		for (int i = 0; i < members.length; i++)
		{
			if (serverName.equalsIgnoreCase(members[i].getServerName()))
			{
				host = members[i].getHost();
				port = members[i].getPort();
				break;
			}
		}
		// An unknown name throws instead of returning an ID, unlike the permission and blank-name
		// checks above.
		if (host == null)
		{
			throw new ClusterException(
					650001, new Object[]
					{ serverName }, null);
		}
		else
		{
			String errID = stopServer(host, port, user);
			if (errID == null)
			{
				return null;
			}
			else if (getMessageMode())
			{
				return JSvrResource.getMessage(errID);
			}
			else
			{
				return errID;
			}
		}
	}

	/**
	 * Any failure in the remote lookup or the report run is logged and rethrown wrapped in a
	 * ClusterException.
	 */
	private long runTestReportOnServer(String host, String port,
			Properties props) throws ClusterException
	{
		try
		{
			MemberMonitor monitor = (MemberMonitor) RemoteObjectFactory
					.getRemoteObject(host, Integer.parseInt(port),
							"MemberMonitor");
			return monitor.runTestReport(props);

		}
		catch (Exception e)
		{
			ServiceLogger.logError(e, 3);
			throw new ClusterException(e);

		}
	}

	/**
	 * Resolves the member the same way stopServer(String, String) does, but has no admin check and
	 * no blank-name check; a null serverID throws a NullPointerException at the comparison.
	 */
	public long runTestReport(String serverID, Properties props)
			throws ClusterException
	{

		Member members[] = clusterService.getAllMembers();

		String host = null;
		String port = null;
		for (int i = 0; i < members.length; i++)
		{
			if (serverID.equalsIgnoreCase(members[i].getServerName()))
			{
				host = members[i].getHost();
				port = members[i].getPort();
				break;
			}
		}
		if (host == null)
		{
			throw new ClusterException(
					650001, new Object[]
					{ serverID }, null);
		}
		else
		{
			return runTestReportOnServer(host, port, props);
		}

	}

	/**
	 * Copies every entry into an ExProperties, turning each key into a String with String.valueOf,
	 * because JRWeightLoadBalancer.save takes that type.
	 */
	public void saveClusterWeights(Properties props)
	{
		ExProperties prop = new ExProperties();
		Enumeration en = props.keys();
		while (en.hasMoreElements())
		{
			String key = String.valueOf(en.nextElement());
			prop.put(key, props.get(key));
		}

		JRWeightLoadBalancer.save(prop);
	}

	/**
	 * Returns what JRWeightLoadBalancer currently holds as its weight properties.
	 */
	public Properties loadClusterWeights() throws IOException
	{
		Properties map= JRWeightLoadBalancer.getWeightsProps();
		return map;
	}

	/**
	 * Stops every remote member first and the local member last, so this server keeps running to
	 * carry out the remote stops.
	 */
	public String stopCluster(String user) throws ClusterException
	{
		if (!isAdmin(ServerEnv.getActiveRealm(), user))
		{
			if (getMessageMode())
			{
				return JSvrResource.getMessage("SVR_125");
			}
			else
			{
				return "SVR_125";
			}

		}
		Member localMember = clusterService.getLocalMember();
		Member members[] = clusterService.getAllMembers();
		String errID = null;
		// Members are skipped when they equal the local member, as defined by Member.equals.
		for (int i = 0; i < members.length; i++)
		{
			Member member = members[i];
			if (!localMember.equals(member))
			{
				errID = stopServer(member.getHost(), member.getPort(), user);
				if (errID != null)
				{
					// Any remote failure is replaced by one generic ID, and the loop stops,
					// leaving later members running and the local server untouched.
					errID = "CLUSTER_ERR_8_CAN_NOT_STOP_SERVER";
					break;
				}
			}
		}
		if (errID == null)
		{
			errID = stopServer(localMember.getHost(), localMember.getPort(),
					user);
		}
		// The null result is returned as is, meaning every member was stopped.
		if (errID == null)
		{
			return errID;
		}
		else if (getMessageMode())
		{
			return JSvrResource.getMessage(errID);
		}
		else
		{
			return errID;
		}
	}

	/**
	 * Editing predefined servers is not offered; the add and remove methods below only check admin
	 * rights and return fixed text.
	 */
	public boolean canEditPredefinedServers()
	{
		return false;
	}

	public int getCheckAdminCrashedInterval()
	{
		return this.checkAdminCrashedInterval;
	}

	/**
	 * @param interval
	 *            The interval to set.
	 */
	public void setCheckAdminCrashedInterval(int interval)
	{
		checkAdminCrashedInterval = interval;
	}

	/**
	 * Delegates with -1 for the int argument, which the five-argument overload does not read.
	 */
	public String addPredefinedServer(String host, String port,
			String reserve1, String reserve2) throws ClusterException
	{
		return addPredefinedServer(host, port, reserve1, -1, reserve2);
	}

	public String addPredefinedServer(String host, String port,
			String reserve1, int reserve2, String reserve3)
			throws ClusterException
	{
		// The last argument is the user name that is checked for admin rights.
		if (!isAdmin(ServerEnv.getActiveRealm(), reserve3))
		{
			if (getMessageMode())
			{
				return JSvrResource.getMessage("SVR_125");
			}
			else
			{
				return "SVR_125";
			}
		}
		return "Not Support";
	}

	private String getNotifyServerDownStub()
	{
		return null;
	}

	public String removePredefinedServer(String host, String user)
			throws ClusterException
	{
		if (!isAdmin(ServerEnv.getActiveRealm(), user))
		{
			if (getMessageMode())
			{
				return JSvrResource.getMessage("SVR_125");
			}
			else
			{
				return "SVR_125";
			}
		}
		return "Not support.";
	}

	public Member[] getPredefinedServers()
	{
		return null;
	}

	/**
	 * Errors from either store are logged and not rethrown, so the caller gets no sign that the
	 * write failed.
	 */
	public void setEnableNotifyServerDown(boolean b)
	{
		try
		{
			// With clustering on, the value goes to the server registry and the props table;
			// otherwise it goes to both local property sets, and only clusterProperties is saved
			// to disk.
			if (clusterEnabled)
			{
				updateConfigProperty("cluster.enable_notify_server_down",
						Boolean.toString(b));
			}
			else
			{
				clusterProperties.setProperty(
						"cluster.enable_notify_server_down", b);
				serverProperties.put("cluster.enable_notify_server_down",
						String.valueOf(b));
				clusterProperties.save(activeRealm, null);
			}
		}
		catch (Exception e)
		{
			ServiceLogger.logError(e);
		}
	}

	/**
	 * Reads the live value from ServerEnv rather than either local property set held here.
	 */
	public boolean isEnableNotifyServerDown()
	{
		return ServerEnv.enableNotifyServerDown();
	}

	public void setNotifyServerDownAddress(String address)
	{
		try
		{
			if (clusterEnabled)
			{
				updateConfigProperty("cluster.notify_server_down_address",
						address);
			}
			else
			{
				clusterProperties.setProperty(
						"cluster.notify_server_down_address", address);
				serverProperties.put("cluster.notify_server_down_address",
						String.valueOf(address));
				clusterProperties.save(activeRealm, null);
			}
		}
		catch (Exception e)
		{
			ServiceLogger.logError(e);
		}
	}

	public String getNotifyServerDownAddress()
	{
		return ServerEnv.getNotifyServerDownAddress();
	}

	public String getActiveRealm()
	{
		return configurationService.getActiveRealm();
	}

	/**
	 * Callers who are not admins are ignored silently: nothing changes and nothing is logged.
	 */
	public void setActiveRealm(String realm, String user)
	{
		if (isAdmin(ServerEnv.getActiveRealm(), user))
		{
			configurationService.setActiveRealm(realm);
			ServiceLogger.logManageSuccessEvent(ServerEnv.getActiveRealm(),
					user, 6660046, realm,
					6);
		}
	}

	public boolean isNeedSecurity()
	{
		return configurationAdvanced.getEnableSecurityCheck();
	}

	public void setNeedSecurity(boolean isNeed, String user)
	{
		if (isAdmin(ServerEnv.getActiveRealm(), user))
		{
			configurationAdvanced.setEnableSecurityCheck(isNeed);
			ServiceLogger.logManageSuccessEvent(ServerEnv.getActiveRealm(),
					user,
					6660047,
					String.valueOf(isNeed),
					6);
		}
	}

	public boolean isEnableJSP()
	{
		return true;
	}

	/**
	 * Ignores both arguments; isEnableJSP above always reports true.
	 */
	public void setEnableJSP(boolean isEnable, String user)
	{
		return;
	}

	public boolean isEnablePublishTempToVersion()
	{
		return configurationAdvanced.getEnablePublishTempToVersion();
	}

	public void setEnablePublishTempToVersion(boolean isEnable, String user)
	{
		if (isAdmin(ServerEnv.getActiveRealm(), user))
		{
			configurationAdvanced.setEnablePublishTempToVersion(isEnable);
			ServiceLogger.logManageSuccessEvent(ServerEnv.getActiveRealm(),
					user,
					6660049,
					String.valueOf(isEnable),
					6);
		}
	}

	public void setMailServer(String server, String user)
	{
		if (isAdmin(ServerEnv.getActiveRealm(), user))
		{
			configurationMail.setMailServer(server);
			ServiceLogger.logManageSuccessEvent(ServerEnv.getActiveRealm(),
					user, 6660050, server,
					6);
		}
	}

	public void setMessageMode(boolean messageMode)
	{
		this.messageMode = messageMode;
	}

	public String getMailServer()
	{
		return configurationMail.getMailServer();
	}

	public boolean getMessageMode()
	{
		return this.messageMode;
	}

	public void setMailPort(int port, String user)
	{
		if (isAdmin(ServerEnv.getActiveRealm(), user))
		{
			configurationMail.setMailPort(port);
			ServiceLogger.logManageSuccessEvent(ServerEnv.getActiveRealm(),
					user,
					6660051,
					String.valueOf(port),
					6);
		}
	}

	public int getMailPort()
	{
		return configurationMail.getMailPort();
	}

	public void setMailBox(String mailBox, String user)
	{
		if (isAdmin(ServerEnv.getActiveRealm(), user))
		{
			configurationMail.setMailBox(mailBox);
			ServiceLogger.logManageSuccessEvent(ServerEnv.getActiveRealm(),
					user, 6660052, mailBox,
					6);
		}
	}

	public String getMailBox()
	{
		return configurationMail.getMailBox();
	}

	public void setDefaultMailFormat(int format, String user)
	{
		if (isAdmin(ServerEnv.getActiveRealm(), user))
		{
			configurationMail.setMailFormat(format);
			ServiceLogger.logManageSuccessEvent(ServerEnv.getActiveRealm(),
					user,
					6660053,
					String.valueOf(format),
					6);
		}
	}

	public int getDefaultMailFormat()
	{
		return configurationMail.getDefaultMailFormat();
	}

	public Vector getMailFormats()
	{
		return configurationMail.getMailFormats();
	}

	public void setEnableCompress(boolean enable, String user)
	{
		if (isAdmin(ServerEnv.getActiveRealm(), user))
		{
			configurationMail.setEnableCompress(enable);
			ServiceLogger.logManageSuccessEvent(ServerEnv.getActiveRealm(),
					user,
					6660054,
					String.valueOf(enable),
					6);
		}
	}

	public boolean isEnableCompress()
	{
		return configurationMail.getEnableCompress();
	}

	public String getLoadBalanceCustomClass()
	{
		return ServerEnv.getPropertyFromClusterRegistry("loadbalance.custom_class");
	}

	/**
	 * Falls back to 1 when the registry value is missing or cannot be parsed by CSUtil.parseInt.
	 */
	public int getLoadBalanceType()
	{
		return CSUtil.parseInt(ServerEnv.getPropertyFromClusterRegistry("loadbalance.type"), 1);
	}

	/**
	 * Unlike the notify-server-down setters, this does not check clusterEnabled before writing to
	 * the registry and the props table.
	 */
	public void setLoadBalanceCustomClass(String c)
	{
		updateConfigProperty("loadbalance.custom_class", c);
	}

	/**
	 * @param type
	 */
	public void setLoadBalanceType(int type)
	{
		updateConfigProperty("loadbalance.type", Integer.toString(type));
	}

	/**
	 * The registry is updated before the props table, so if the table write fails the running
	 * server keeps the new value while the stored row keeps the old one; the exception is only
	 * logged.
	 */
	private void updateConfigProperty(String key, String value)
	{
		try
		{
			ServerEnv.registerProperty(key, value);
			propsTable.updateProp("server.properties", key, value);
		}
		catch(Exception e)
		{
			ServiceLogger.logError(e);
		}
	}
	
	/**
	 * Defaults to true when the registry has no value for this key.
	 */
	public boolean isClusterSendConcurrentReport()
	{
		return CSUtil.getBoolean(ServerEnv.getPropertyFromClusterRegistry("cluster.send_concurrent_reports"), true);
	}

	/**
	 * String.valueOf turns a null Boolean into the text "null", which is then stored as the value.
	 */
	public void setClusterSendConcurrentReport(Boolean isEnable)
	{
		updateConfigProperty("cluster.send_concurrent_reports", String.valueOf(isEnable));
	}
}
