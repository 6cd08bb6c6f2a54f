/*
 * Copies the security data of an old server layout (roles, users, role memberships and resource
 * ACLs) into the security tables of a new layout, realm by realm. The constructor clears the
 * static Realm registry, loads each old realm folder into it, and collects the names of realms
 * already present under the new directory. setDataToolkit must be called before loadSecurityData,
 * which reaches each realm's tables through that toolkit's data service. loadSecurityData creates
 * any new realm not yet present, writes records, and keeps a resource-name to ACL-ID table per
 * realm that getProtections returns. main runs these steps from its arguments and shuts the global
 * data service down at the end.
 */
package jet.server.tools.migration;

import guitools.toolkit.JDebug;

import java.io.File;
import java.security.Principal;
import java.security.acl.Acl;
import java.security.acl.Group;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.cs.EncodeExProperties;
import jet.server.api.exception.BadRealmException;
import jet.server.api.exception.NoSuchAclException;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.NoSuchRealmException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.db.security2.AclEntryTable;
import jet.server.db.security2.AclsWithResourceTable;
import jet.server.db.security2.RoleTable;
import jet.server.db.security2.UserProfileTable;
import jet.server.db.security2.UserTable;
import jet.server.jrc.JRDataService;
import jet.server.jrc.security.SharedPasswordRealm2;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.userman.AclEntryImpl;
import jet.server.userman.AuditInfo;
import jet.server.userman.PasswordInfo;
import jet.server.userman.Realm;
import jet.server.userman.SharedPasswordRealm;
import jet.server.userman.User;
import jet.server.userman.UserImpl;
import jet.server.util.ServerUtil;

public class SecurityMigratorV6 {
	/**
	 * Given a trailing File.separator in loadOldRealms, so realm folder names can be appended
	 * directly.
	 */
	private String oldDataDir = "";

	/**
	 * Given a trailing File.separator in loadNewRealmNames and again in createRealmIfMissing.
	 */
	private String newDataDir = "";

	/**
	 * Stays null until setDataToolkit; loadSecurityData calls it for every realm, so it throws
	 * NullPointerException if run first.
	 */
	private DataToolkitV6 dataToolkit = null;

	/**
	 * Realm names read from the new directory's realm.properties files, without duplicates;
	 * loadSecurityData does not try to create a realm listed here.
	 */
	private Vector realmNames = new Vector();

	// store the hashtable of mapping between resource and protection
	private Hashtable realmProtections = new Hashtable();

	/**
	 * Both directories are read here, so building a migrator discards every realm already in the
	 * static Realm registry.
	 */
	public SecurityMigratorV6(String oldDataDir, String newDataDir) {
		this.oldDataDir = oldDataDir;
		this.newDataDir = newDataDir;
		
		loadOldRealms();
		loadNewRealmNames();
	}

	public void setDataToolkit(DataToolkitV6 dataToolkit) {
		this.dataToolkit = dataToolkit;
	}
	
	/**
	 * Returns a map of resource name to Integer ACL ID, or null for a realm that loadSecurityData
	 * has not processed.
	 */
	public Hashtable getProtections(String realmName) {
		return (Hashtable) realmProtections.get(realmName);
	}

	/**
	 * Each direct subfolder of the old directory is taken as one realm, read from its
	 * realm.properties with loadOld; plain files are ignored.
	 */
	private void loadOldRealms() {
		JDebug.INFO("Loading security data files...");

		Realm.clearAll();
		if (!oldDataDir.endsWith(File.separator))
			oldDataDir = oldDataDir + File.separator;
		// File.list gives null when the path is missing or is not a directory, which leads to the
		// default message below.
		String[] realmDirNames = (new File(oldDataDir)).list();
		if (realmDirNames != null && realmDirNames.length > 0) {
			SharedPasswordRealm realm;
			for (int i = 0; i < realmDirNames.length; i++) {
				// A folder whose realm cannot be loaded is printed and skipped; the others are still read.
				try {
					if (new File(oldDataDir + realmDirNames[i]).isDirectory()) {
						realm = new SharedPasswordRealm("");
						realm.loadOld(oldDataDir, oldDataDir + realmDirNames[i]
								+ File.separator + "realm.properties");
						Realm.add(realm);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// Returns even if every folder failed, so the default message appears only for an
			// empty or unreadable directory.
			return;
		}
		// Reached when the directory is empty or missing.
		JDebug.INFO("Loading property files failed!  Using default...");
	}

	/**
	 * Reads only the "name" property of each new realm; the realms themselves are not loaded.
	 */
	private void loadNewRealmNames() {
		JDebug.INFO("Loading security data files...");

		if (!newDataDir.endsWith(File.separator))
			newDataDir = newDataDir + File.separator;
		String[] realmDirNames = (new File(newDataDir)).list();
		if (realmDirNames != null && realmDirNames.length > 0) {
			String realmFile;
			// The try encloses the whole loop, so the first unreadable file stops the scan; names
			// gathered before it are kept.
			try {
				for (int i = 0; i < realmDirNames.length; i++) {
					if (new File(newDataDir + realmDirNames[i]).isDirectory()) {
						realmFile = newDataDir + realmDirNames[i]
								+ File.separator + "realm.properties";
						EncodeExProperties props = new EncodeExProperties();
						props.load(new File(realmFile));
						String realmname = props.getProperty("name",  "");
						if (!realmNames.contains(realmname))
							realmNames.add(realmname);
					}
				}
				return;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public Enumeration getAllRealmNames() {
		return Realm.getRealmNames();
	}

	private Enumeration getGroups(Realm realm)
			throws NoSuchRealmException, BadRealmException {
		Enumeration roles = null;
		roles = realm.getGroups();
		return roles;
	}

	private Enumeration getAcls(Realm realm) throws BadRealmException {
		Enumeration acls = null;
		acls = realm.getAcls();
		return acls;
	}

	/**
	 * Only direct members that are User instances are kept; groups nested in a role produce no
	 * membership records.
	 */
	private Enumeration getMemberNames(Group role)
			throws NoSuchRealmException, BadRealmException,
			NoSuchGroupException {
		Enumeration MemberNames = null;
		Enumeration members = role.members();
		Principal member;
		String name;
		Vector v = new Vector();
		while (members.hasMoreElements()) {
			member = (Principal) members.nextElement();
			name = member.getName();
			if (member instanceof User)
				v.addElement(name);
		}
		MemberNames = v.elements();
		return MemberNames;
	}

	/**
	 * Roles, users and memberships are added only when absent, but ACL and ACL entry records are
	 * added each time a resource is processed. isV600OrLater selects how TurnToNewPermissions
	 * converts each entry's old permissions.
	 */
	public void loadSecurityData(boolean isV600OrLater) throws SQLException,
			ClassNotFoundException, NoSuchRealmException,
			NoSuchGroupException, NoSuchUserException, BadRealmException {
		String roleName;
		String userName;
		String aclName;
		String resourceName;
		Integer aclIDinObject;
		Enumeration rs;
		Enumeration roles;
		Enumeration members;
		Enumeration entries;

		Enumeration e = getAllRealmNames();
		String realmName;
		Realm realm = null;

		Group role;
		UserImpl userInResourceAndUser;
		AclEntryImpl entry;
		Acl acl;

		AclEntryTable aclEntryTableManager;
		AclsWithResourceTable aclsWithResourceTableManager;
		RoleTable roleTableManager;
		UserTable userTableManager;
		UserProfileTable userProfileTableManager;

		PasswordInfo userPwdinfo;
		AuditInfo auditInfo;

		// make the mapping  resourceName->aclID, aclName->aclID
		Hashtable aclNameIDMappingInRealm;
		Hashtable resourceNameIDMappingInRealm;
		System.out.println("start migrate security data");
		while (e.hasMoreElements()) {
			realmName = (String) e.nextElement();
			// New maps for each realm, so ACL IDs from one realm never appear in another realm's
			// protections.
			aclNameIDMappingInRealm = new Hashtable();
			resourceNameIDMappingInRealm = new Hashtable();

			realm = Realm.get(realmName);
			int scheme = realm.getScheme();
			System.out.println("realm: " + realmName);
			// The list is the snapshot taken in the constructor; createRealmIfMissing also checks
			// the registry before creating.
			if (!realmNames.contains(realmName))
				createRealmIfMissing(realmName, scheme);
			JRDataService dataService = dataToolkit
					.getDataService(realmName);
			dataToolkit.getResourceManager(realmName);

			aclEntryTableManager = dataService.getAclEntryTable();
			aclsWithResourceTableManager = dataService
					.getAclsWithResourceTable();
			roleTableManager = dataService.getRoleTable();
			userTableManager = dataService.getUserTable();
			userProfileTableManager = dataService.getUserProfileTable();

			/*************** get roles and their user lists ***********************/
			roles = getGroups(realm);
			while (roles.hasMoreElements()) {
				role = (Group) roles.nextElement();
				roleName = role.getName();

				// Only the roles "administrators" and "everyone" get a role type of true.
				boolean b_roletype = false;
				// check the role's roleTypes
				if (roleName.equals("administrators")
						|| roleName.equals("everyone"))
					b_roletype = true;

				if (roleTableManager.getRole(roleName) == null)
					roleTableManager.addRecord(roleName, b_roletype, "OldSecurityLoad", 0);

				members = getMemberNames(role);
				while (members.hasMoreElements()) {
					userName = (String) members.nextElement();
					// The user is fetched again by name from the realm and cast to UserImpl to
					// reach its passwordInfo and auditInfo fields.
					userInResourceAndUser = (UserImpl) ((SharedPasswordRealm) Realm
							.get(realmName)).getUser(userName);

					userPwdinfo = userInResourceAndUser.passwordInfo;
					auditInfo = userInResourceAndUser.auditInfo;

					// check the user's userTypes
					boolean b_usertype = false;
					// Only the users "admin" and "guest" get a user type of true.
					if (userName.equals("admin") || userName.equals("guest"))
						b_usertype = true;

					// use the pwd information
					if ((userTableManager.getUserRecordbyUN(userName)) == null)
						userTableManager.addRecord(userName,
										userInResourceAndUser.getFullname(),
										userInResourceAndUser.getDescription(),
										userInResourceAndUser.getEmail(),
										new Date(System.currentTimeMillis()),
										ServerUtil.encode((String) userInResourceAndUser
												.getAuthInfo()),
										b_usertype,
										userPwdinfo.getPermitBlankFlag(),
										userPwdinfo.getMinLength(),
										new Date(userPwdinfo
												.getLastModifyTime()),
												userPwdinfo.getNeverExpireFlag(),
												userPwdinfo.getExpireTime(),
												userInResourceAndUser.isDisabled(),
												auditInfo.isAuditFileAccessSuccess(),
												auditInfo.isAuditFileAccessFail(),
												auditInfo.isAuditManageSuccess(),
												auditInfo.isAuditManageFail(),
												auditInfo.isNoAudit(),
												0, 0);

					// One membership record per user and role pair, so a user listed under two
					// roles gets two records.
					if ((userProfileTableManager.getRecord(userName, roleName)) == null)
						userProfileTableManager.addRecord(userName,
																		roleName);
				}
			}

			/*********************************************** resources *********************************************/

			rs = realm.getResourceNames();
			while (rs.hasMoreElements()) {
				//group the acl entries by resource
				resourceName = (String) rs.nextElement();

				// A resource whose ACL is missing or null is skipped and gets no entry in the
				// realm's protections.
				aclName = realm.getResource(resourceName)
						.getAclName();
				try {
					acl = realm.getAcl(aclName);
				} catch (NoSuchAclException ex1) {
					// skip resources whose acl cannot be found
					ex1.printStackTrace();
					continue;
				}
				if (acl == null)
					continue;
				//add the aclID
				aclIDinObject = new Integer(aclsWithResourceTableManager.addRecord(resourceName,
						-1, aclName, "SystemLoader",
						new Date(System.currentTimeMillis())).getAclID());
				// Keyed by ACL name, so when two resources share ACL "a", each adds its own
				// record, say ID 7 then 9, and the key holds the latest; the lookup at the end of
				// this loop reads it before the next resource, so each resource gets its own ID.
				aclNameIDMappingInRealm.put(acl.getName(), aclIDinObject);

				entries = acl.entries();

				while (entries.hasMoreElements()) {
					// Negative entries are skipped, so only grants are written, each with the flag
					// true.
					entry = (AclEntryImpl) entries.nextElement();
					// neglect negative type acl entries
					if (entry.isNegative())
						continue;

					//add the aclEntry
					int actualPermission = TurnToNewPermissions.turnPermissionsToCode(TurnToNewPermissions.toNewPermissions(entry
											.permissions(),isV600OrLater));
					
					// Principal type 1 marks a user; every other principal, such as a group, gets
					// type 2.
					Principal pal = entry.getPrincipal();
					byte type = 0;
					if (pal instanceof User)
						type = 1;
					else
						type = 2;

					// The permission code comes from converting the entry's old permissions with
					// the isV600OrLater flag.
					aclEntryTableManager.addRecord(aclIDinObject
							.intValue(), type, pal.getName(), true,
							actualPermission);
									
				}
				// add the resource/aclID mapping to realm's resourceID-aclID Hashtable
				resourceNameIDMappingInRealm.put(resourceName, aclNameIDMappingInRealm.get(aclName));
			}
			
			// put the mapping to realm's global mapping
			realmProtections.put(realmName, resourceNameIDMappingInRealm);
					
			System.out.println("complete security data migration in realm: " + realmName + " successfully!");				
		}
		System.out.println("complete all security data migration successfully!");
	}

	/**
	 * Blank or invalid names return a message rather than throwing, and a created realm returns
	 * null; loadSecurityData ignores the result.
	 */
	private String createRealmIfMissing(String name, int scheme) throws BadRealmException {
		String result1 = null;
		if(name == null || name.trim().equals(""))
			return "realm name is blank";
		if (!newDataDir.endsWith(File.separator))
			newDataDir = newDataDir + File.separator;
		if (!UserDataToolkit.isValidName(name))
			return "Invalid realm name. Valid name can contains only \"_0-9a-zA-Z\"";
		
		// NoSuchRealmException from the lookup is the only path that creates a realm: a
		// SharedPasswordRealm2 with the old realm's scheme is registered and saved under the new
		// directory.
		synchronized (Realm.class) {
			try {
				jet.server.jrc.security.Realm.get(name);
			} catch (NoSuchRealmException ex) {
				SharedPasswordRealm2 realm = new SharedPasswordRealm2(newDataDir, name);
				realm.setScheme(scheme);
				jet.server.jrc.security.Realm.add(realm);
				realm.oldSave(newDataDir);
			}
		}
		
		return result1;
	}
	
	/**
	 * Arguments are old directory, new directory and a flag that is true when the third argument
	 * ends with "true", so "true" sets it and "TRUE" does not.
	 */
	public static void main(String[] args) {
		if (args.length != 3){
			printUsage();
			return;
		}
		SecurityMigratorV6 loader = new SecurityMigratorV6(args[0],  args[1]);
		loader.setDataToolkit(new DataToolkitV6());
		boolean isV600OrLater = false;
		if(args[2].endsWith("true"))
			isV600OrLater = true;
		// A failure is printed rather than rethrown, and the global data service is still shut
		// down.
		try {
			loader.loadSecurityData(isV600OrLater);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The server's database is closed as a stop of the server does, so that what was
			// migrated is written.
			jet.server.db.core.GlobalDataService.shutdown();
		}
	}
	/**
	 * Prints the expected command line and an example whose paths use the platform's
	 * File.separator.
	 */
	private static void printUsage(){
		System.out.println("java OldDataLoader oldJRHome newJRHome isV590OrLater");
		System.out.println("For Example:");
		System.out.println("java OldDataLoader C:" + File.separator + "OldJREntServer C:" + File.separator + "NewJREntServer " + "true");
	}
}
