package jet.server.jrc;

import jet.server.db.lc.AliasMappingTable;

import jet.server.db.lc.AliasMappingKeyTable;
import jet.server.db.resource.ResourceNodeTableImpl;
import jet.server.db.security2.AclsWithResourceTable;

import jet.server.api.CompletedTaskTable;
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
		throw new UnsupportedOperationException("not written yet");
	}

	public AliasMappingKeyTable getAliasMappingKeyTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public AliasMappingTable getAliasMappingTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public CompletedTaskTable getCompletedTaskTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void quit() {
		throw new UnsupportedOperationException("not written yet");
	}

	public NodeTable getNodeTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public DynamicNodeTable getDynamicNodeTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ResourceMapTable getResourceMapTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public FolderTable getFolderTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ResourceNodeTableImpl getResourceNodeTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public VersionNodeTable getVersionNodeTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public UpdateDetailsTable getUpdateDetailsTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getDatabase() {
		throw new UnsupportedOperationException("not written yet");
	}

	public PropsTable getPropsTable() {
		throw new UnsupportedOperationException("not written yet");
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

	public AliasTable getAliasTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public CatalogVersionTable getCatalogVersionTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public UserTable getUserTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public UserProfileTable getUserProfileTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public RoleTable getRoleTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public AclTable getAclTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public AclEntryTable getAclEntryTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public GroupTable getGroupTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public GroupProfileTable getGroupProfileTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public RGProfileTable getRGProfileTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public GUProfileTable getGUProfileTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public RoleProfileTable getRoleProfileTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ExtendAclEntryTable getExtendAclEntryTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public AclsWithResourceTable getAclsWithResourceTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void destroy() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clearMem() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ReportVersionTable getReportVersionTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ResultVersionTableNew getResultVersionTableNew() {
		throw new UnsupportedOperationException("not written yet");
	}

	public LCVersionTable getLcVersionTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public DynamicResultVersionTable getDynamicResultVersionTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The data of the server itself, of no realm. */
	public JRDataService() {
		this(null);
	}
}
