package jet.server.jrc;

import jet.server.db.lc.AliasMappingTable;

import jet.server.db.lc.AliasMappingKeyTable;
import jet.server.db.resource.ResourceNodeTableImpl;
import jet.server.db.security2.AclsWithResourceTable;

import jet.server.api.CompletedTaskTable;
import jet.server.db.CompletedTable;
import jet.server.jrserver.JRCompletedTaskTable;
import jet.server.db.UpdateDetailsTable;
import jet.server.db.cfg.PropsTable;
import jet.server.db.resource.AliasTable;
import jet.server.db.resource.DynamicNodeTable;
import jet.server.db.resource.FolderTable;
import jet.server.db.resource.NodeTable;
import jet.server.db.resource.ResourceMapTable;
import jet.server.db.resource.ResourceNodeTable;
import jet.server.db.resource.VersionNodeTable;
import jet.server.db.security2.AclEntryTable;
import jet.server.db.security2.AclTable;
import jet.server.db.security2.ExtendAclEntryTable;
import jet.server.db.security2.GUProfileTable;
import jet.server.db.security2.GroupProfileTable;
import jet.server.db.security2.GroupTable;
import jet.server.db.security2.RGProfileTable;
import jet.server.db.security2.RoleProfileTable;
import jet.server.db.security2.RoleTable;
import jet.server.db.security2.UserProfileTable;
import jet.server.db.security2.UserTable;
import jet.server.db.security2.AclEntryTableImpl;
import jet.server.db.security2.AclTableImpl;
import jet.server.db.security2.ExtendAclEntryTableImpl;
import jet.server.db.security2.GUProfileTableImpl;
import jet.server.db.security2.GroupProfileTableImpl;
import jet.server.db.security2.GroupTableImpl;
import jet.server.db.security2.RGProfileTableImpl;
import jet.server.db.security2.RoleProfileTableImpl;
import jet.server.db.security2.RoleTableImpl;
import jet.server.db.security2.UserProfileTableImpl;
import jet.server.db.security2.UserTableImpl;
import jet.server.api.db.Database;
import jet.server.db.UpdateDetailsTableImpl;
import jet.server.db.core.GlobalDataService;
import jet.server.db.version.CatalogVersionTableImpl;
import jet.server.db.version.DynamicResultVersionTableImpl;
import jet.server.db.version.ReportVersionTableImpl;
import jet.server.db.version.ResultVersionTableImpl;
import jet.server.intf.jrs.SchedulingService;
import jet.server.intf.version.CatalogVersionTable;
import jet.server.intf.version.DynamicResultVersionTable;
import jet.server.intf.version.LCVersionTable;
import jet.server.intf.version.ReportVersionTable;
import jet.server.intf.version.ResultVersionTableNew;
import jet.server.jrserver.JRResourceManager;

import jet.server.intf.jrs.DataService;

/**
 * The data of a realm (or, made without a realm, of the server) in the server's database: the
 * tables of its resources, versions, security and settings.
 */
public class JRDataService implements DataService {

	private final String realmName;

	private boolean isAdmin = true;

	private String adminHost;

	private int adminRMIPort = -1;

	private UserTable userTable;

	private UserProfileTable userProfileTable;

	private RoleTable roleTable;

	private AclTable aclTable;

	private AclEntryTable aclEntryTable;

	private GroupTable groupTable;

	private GroupProfileTable groupProfileTable;

	private RGProfileTable rgProfileTable;

	private GUProfileTable guProfileTable;

	private RoleProfileTable roleProfileTable;

	private ExtendAclEntryTable extendAclEntryTable;

	private AclsWithResourceTable aclsWithResourceTable;

	private NodeTable nodeTable;

	private DynamicNodeTable dynamicNodeTable;

	private ResourceMapTable resourceMapTable;

	private FolderTable folderTable;

	private ResourceNodeTableImpl resourceNodeTable;

	private VersionNodeTable versionNodeTable;

	private UpdateDetailsTable updateDetailsTable;

	private AliasTable aliasTable;

	private CatalogVersionTable catalogVersionTable;

	private ReportVersionTable reportVersionTable;

	private ResultVersionTableNew resultVersionTable;

	private DynamicResultVersionTable dynamicResultVersionTable;

	/** The server's database, which keeps the tables of this data. */
	private Database db() {
		return (Database) getDatabase();
	}

	public JRDataService(String realmName) {
		this.realmName = realmName;
	}

	/**
	 * Sets whether this member is the cluster admin server, which keeps the data; the others
	 * reach it at adminHost and adminRMIPort.
	 */
	public void setAdmin(boolean isAdmin, String adminHost, int adminRMIPort) {
		this.isAdmin = isAdmin;
		this.adminHost = adminHost;
		this.adminRMIPort = adminRMIPort;
	}

	public void setSchdulingService(SchedulingService schedulingService, JRResourceManager jRResourceManager) {
		this.schdServ = schedulingService;
		this.rscMan = jRResourceManager;
	}

	private SchedulingService schdServ;

	private JRResourceManager rscMan;

	private AliasMappingKeyTable aliasMappingKeyTable;

	private AliasMappingTable aliasMappingTable;

	public synchronized AliasMappingKeyTable getAliasMappingKeyTable() {
		if (aliasMappingKeyTable == null)
			aliasMappingKeyTable = new AliasMappingKeyTable(db());
		return aliasMappingKeyTable;
	}

	public synchronized AliasMappingTable getAliasMappingTable() {
		if (aliasMappingTable == null)
			aliasMappingTable = new AliasMappingTable(db());
		return aliasMappingTable;
	}

	private CompletedTaskTable completedTaskTable;

	private CompletedTable completedTable;

	/** The table of the completed tasks in the server's database, which the task manager writes. */
	public synchronized CompletedTable getCompletedTable() {
		if (completedTable == null)
			completedTable = new CompletedTable(db());
		return completedTable;
	}

	/** The records of the completed tasks, in the server's database, as the resource manager shows them. */
	public synchronized CompletedTaskTable getCompletedTaskTable() {
		if (completedTaskTable == null)
			completedTaskTable = new JRCompletedTaskTable(getCompletedTable(), rscMan);
		return completedTaskTable;
	}

	public void quit() {
		clearMem();
	}

	public synchronized NodeTable getNodeTable() {
		if (nodeTable == null)
			nodeTable = new NodeTable(db(), realmName);
		return nodeTable;
	}

	public synchronized DynamicNodeTable getDynamicNodeTable() {
		if (dynamicNodeTable == null)
			dynamicNodeTable = new DynamicNodeTable(db());
		return dynamicNodeTable;
	}

	public synchronized ResourceMapTable getResourceMapTable() {
		if (resourceMapTable == null)
			resourceMapTable = new ResourceMapTable(db());
		return resourceMapTable;
	}

	public synchronized FolderTable getFolderTable() {
		if (folderTable == null)
			folderTable = new FolderTable(db(), realmName);
		return folderTable;
	}

	public synchronized ResourceNodeTableImpl getResourceNodeTable() {
		if (resourceNodeTable == null)
			resourceNodeTable = new ResourceNodeTableImpl(db(), realmName);
		return resourceNodeTable;
	}

	public synchronized VersionNodeTable getVersionNodeTable() {
		if (versionNodeTable == null)
			versionNodeTable = new VersionNodeTable(db(), realmName);
		return versionNodeTable;
	}

	public synchronized UpdateDetailsTable getUpdateDetailsTable() {
		if (updateDetailsTable == null)
			updateDetailsTable = UpdateDetailsTableImpl.newInstance(db());
		return updateDetailsTable;
	}

	public Object getDatabase() {
		return GlobalDataService.getInstance().getDatabase();
	}

	public PropsTable getPropsTable() {
		return GlobalDataService.getInstance().getPropsTable();
	}

	public boolean isAdmin() {
		return isAdmin;
	}

	public String getAdminHost() {
		return adminHost;
	}

	public int getAdminRMIPort() {
		return adminRMIPort;
	}

	public String getRealmName() {
		return realmName;
	}

	public synchronized AliasTable getAliasTable() {
		if (aliasTable == null)
			aliasTable = new AliasTable(db());
		return aliasTable;
	}

	public synchronized CatalogVersionTable getCatalogVersionTable() {
		if (catalogVersionTable == null)
			catalogVersionTable = new CatalogVersionTableImpl(db());
		return catalogVersionTable;
	}

	public synchronized UserTable getUserTable() {
		if (userTable == null)
			userTable = UserTableImpl.newInstance(db(), getUpdateDetailsTable());
		return userTable;
	}

	public synchronized UserProfileTable getUserProfileTable() {
		if (userProfileTable == null)
			userProfileTable = UserProfileTableImpl.newInstance(db(), getUpdateDetailsTable());
		return userProfileTable;
	}

	public synchronized RoleTable getRoleTable() {
		if (roleTable == null)
			roleTable = RoleTableImpl.newInstance(db(), getUpdateDetailsTable());
		return roleTable;
	}

	public synchronized AclTable getAclTable() {
		if (aclTable == null)
			aclTable = AclTableImpl.newInstance(db(), getUpdateDetailsTable());
		return aclTable;
	}

	public synchronized AclEntryTable getAclEntryTable() {
		if (aclEntryTable == null)
			aclEntryTable = AclEntryTableImpl.newInstance(db(), getUpdateDetailsTable());
		return aclEntryTable;
	}

	public synchronized GroupTable getGroupTable() {
		if (groupTable == null)
			groupTable = GroupTableImpl.newInstance(db(), getUpdateDetailsTable());
		return groupTable;
	}

	public synchronized GroupProfileTable getGroupProfileTable() {
		if (groupProfileTable == null)
			groupProfileTable = GroupProfileTableImpl.newInstance(db());
		return groupProfileTable;
	}

	public synchronized RGProfileTable getRGProfileTable() {
		if (rgProfileTable == null)
			rgProfileTable = RGProfileTableImpl.newInstance(db());
		return rgProfileTable;
	}

	public synchronized GUProfileTable getGUProfileTable() {
		if (guProfileTable == null)
			guProfileTable = GUProfileTableImpl.newInstance(db(), getUpdateDetailsTable());
		return guProfileTable;
	}

	public synchronized RoleProfileTable getRoleProfileTable() {
		if (roleProfileTable == null)
			roleProfileTable = RoleProfileTableImpl.newInstance(db(), getUpdateDetailsTable());
		return roleProfileTable;
	}

	public synchronized ExtendAclEntryTable getExtendAclEntryTable() {
		if (extendAclEntryTable == null)
			extendAclEntryTable = ExtendAclEntryTableImpl.newInstance(db(), getUpdateDetailsTable());
		return extendAclEntryTable;
	}

	public synchronized AclsWithResourceTable getAclsWithResourceTable() {
		if (aclsWithResourceTable == null)
			aclsWithResourceTable = new AclsWithResourceTable(db());
		return aclsWithResourceTable;
	}

	public void destroy() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Drops the tables it holds; they are made again on next use. */
	public synchronized void clearMem() {
		nodeTable = null;
		dynamicNodeTable = null;
		resourceMapTable = null;
		folderTable = null;
		resourceNodeTable = null;
		versionNodeTable = null;
		updateDetailsTable = null;
		aliasTable = null;
		catalogVersionTable = null;
		reportVersionTable = null;
		resultVersionTable = null;
		dynamicResultVersionTable = null;
		aliasMappingKeyTable = null;
		aliasMappingTable = null;
		completedTaskTable = null;
		completedTable = null;
	}

	public synchronized ReportVersionTable getReportVersionTable() {
		if (reportVersionTable == null)
			reportVersionTable = new ReportVersionTableImpl(db());
		return reportVersionTable;
	}

	public synchronized ResultVersionTableNew getResultVersionTableNew() {
		if (resultVersionTable == null)
			resultVersionTable = new ResultVersionTableImpl(db());
		return resultVersionTable;
	}

	public LCVersionTable getLcVersionTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public synchronized DynamicResultVersionTable getDynamicResultVersionTable() {
		if (dynamicResultVersionTable == null)
			dynamicResultVersionTable = new DynamicResultVersionTableImpl(db());
		return dynamicResultVersionTable;
	}

	/** The data of the server itself, of no realm. */
	public JRDataService() {
		this(null);
	}
}
