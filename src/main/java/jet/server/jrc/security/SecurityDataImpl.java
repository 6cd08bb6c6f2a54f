/*
 * Builds and holds an in-memory copy of the security model: users, roles and groups with their
 * memberships and hierarchies, plus the ACLs and one extended ACL, all read from the security
 * tables once, during construction. Each constructor first binds the table objects, then writes
 * any missing built-in records (admin and guest users, administrators and everyone roles,
 * defaultAcl) so the reads that follow include them. It then loads the relation maps, builds user,
 * role and group objects from them, and finally builds ACLs whose entries resolve principals
 * through those objects. Lookups and admin checks afterwards read only the in-memory maps;
 * initExtendAcl is the one public call that rereads a table.
 */
package jet.server.jrc.security;

import java.security.Principal;
import java.security.acl.NotOwnerException;
import java.security.acl.Permission;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.cs.jacl.BaseGroup;
import jet.cs.jacl.BaseRole;
import jet.cs.jacl.BaseUser;
import jet.cs.jacl.JAcl;
import jet.cs.jacl.JAclEntry;
import jet.cs.jacl.JAclEntryImpl;
import jet.cs.jacl.JAclImpl;
import jet.server.api.db.Database;
import jet.server.api.exception.NoSuchUserException;
import jet.server.db.UpdateDetailsTable;
import jet.server.db.UpdateDetailsTableImpl;
import jet.server.db.security2.AclEntryRecord;
import jet.server.db.security2.AclEntryTable;
import jet.server.db.security2.AclEntryTableImpl;
import jet.server.db.security2.AclRecord;
import jet.server.db.security2.AclTable;
import jet.server.db.security2.AclTableImpl;
import jet.server.db.security2.ExtendAclEntryRecord;
import jet.server.db.security2.ExtendAclEntryTable;
import jet.server.db.security2.ExtendAclEntryTableImpl;
import jet.server.db.security2.GUProfileTable;
import jet.server.db.security2.GUProfileTableImpl;
import jet.server.db.security2.GroupProfileTable;
import jet.server.db.security2.GroupProfileTableImpl;
import jet.server.db.security2.GroupRecord;
import jet.server.db.security2.GroupTable;
import jet.server.db.security2.GroupTableImpl;
import jet.server.db.security2.RGProfileTable;
import jet.server.db.security2.RGProfileTableImpl;
import jet.server.db.security2.RoleProfileTable;
import jet.server.db.security2.RoleProfileTableImpl;
import jet.server.db.security2.RoleRecord;
import jet.server.db.security2.RoleTable;
import jet.server.db.security2.RoleTableImpl;
import jet.server.db.security2.UserProfileRecord;
import jet.server.db.security2.UserProfileTable;
import jet.server.db.security2.UserProfileTableImpl;
import jet.server.db.security2.UserRecord;
import jet.server.db.security2.UserTable;
import jet.server.db.security2.UserTableImpl;
import jet.server.intf.security.ExSecurityData;
import jet.server.intf.security.Group;
import jet.server.intf.security.Role;
import jet.server.intf.security.User;
import jet.server.jrc.JRDataService;
import jet.server.log.ServiceLogger;
import jet.server.util.ServerUtil;

public class SecurityDataImpl implements ExSecurityData {

    /**
     * Encoded with ServerUtil.encode and stored as the guest account's password, but only when the
     * guest record is first created.
     */
    public static final String NULL_PASSWORD = "NullPassword.mirevo";
    /**
     * Set only by the data-service constructor; it stays null when the Database constructor is
     * used, and setTable() dereferences it.
     */
    JRDataService dataService = null;
    /**
     * Table handles, filled by one of the setTable overloads before any other step runs; every
     * init method reads or writes through them.
     */
    private UserTable userTable = null;
    private UserProfileTable userProfileTable = null;
    private RoleTable roleTable = null;
    private AclTable aclTable = null;
    private AclEntryTable aclEntryTable = null;
    private RoleProfileTable roleProfileTable = null;
    private GroupTable groupTable = null;
    private GroupProfileTable groupProfileTable = null;
    private RGProfileTable rgProfileTable = null;
    private GUProfileTable guProfileTable = null;

    //store all users, roles and groups with their relations;the data is loaded on construction
    private Hashtable userToRoles = new Hashtable();
    private Hashtable userToGroups = new Hashtable();
    private Hashtable roleToUsers = new Hashtable();
    private Hashtable roleToGroups = new Hashtable();
    private Hashtable roleToSubRoles = new Hashtable();
    private Hashtable roleToParentRoles = new Hashtable();
    private Hashtable groupToUsers = new Hashtable();
    private Hashtable groupToRoles = new Hashtable();
    private Hashtable groupToSubGroups = new Hashtable(); //table group to sub group.
    private Hashtable groupToParentGroups = new Hashtable(); //table group to parent group.
    /**
     * Name-keyed maps of built objects (user name to User, role name to Role, group name to
     * Group), filled by initLocalUser, initLocalRole and initLocalGroup and read by every lookup
     * method.
     */
    private Hashtable users = new Hashtable();
    private Hashtable roles = new Hashtable();
    private Hashtable groups = new Hashtable();
    /**
     * Keyed by the ACL ID as the string returned by aclTable.getAllAclID, not as an int, so ID 5
     * is stored under "5".
     */
    private Hashtable acls = new Hashtable();
    private ExtendAclEntryTable exAclEntrTable = null;
    /**
     * Built by initExtendAcl from exAclEntrTable; it stays null until that runs.
     */
    private JAcl extendAcl = null;

    /**
     * ID of the ACL named defaultAcl, set by initSystemBuildAcl whether the record was found or
     * just created.
     */
    public int defaultAclID;

    /**
     * Built-in records are written before getDataFromDB so the relation maps include their links.
     * Users, roles and groups are built before initPrivileges, which checks the user and role
     * maps, and before initLocalAcl, which resolves ACL principals through getUser, getRole and
     * getGroup. initPrivileges also runs before initLocalAcl so that the extended ACL built at the
     * end includes the records it adds.
     */
    public SecurityDataImpl(JRDataService dataService) {
        this.dataService = dataService;
        setTable();
        initSystemBuildinUser();
        initSystemBuildRole();
        initSystemBuildAcl();

        getDataFromDB();
        initLocalUser();
        initLocalRole();
        initLocalGroup();
        initPrivileges();
        initLocalAcl();
    }

    /**
     * Builds its own table objects from the database. It never calls initLocalGroup or
     * initPrivileges, so the groups map stays empty, ACL entries naming a group principal are
     * skipped, and no extended-ACL records are added.
     */
    public SecurityDataImpl(Database db) {
        setTable(db);
        initSystemBuildinUser();
        initSystemBuildRole();
        initSystemBuildAcl();

        getDataFromDB();
        initLocalUser();
        initLocalRole();
        initLocalAcl();
    }

    private void setTable(Database db) {
        // A single UpdateDetailsTable is created here and handed to every table factory that
        // accepts one, so those tables all share it.
        UpdateDetailsTable updateDetailsTable = UpdateDetailsTableImpl.newInstance(db);
        userTable = UserTableImpl.newInstance(db, updateDetailsTable);
        userProfileTable = UserProfileTableImpl.newInstance(db, updateDetailsTable);
        roleTable = RoleTableImpl.newInstance(db, updateDetailsTable);
        aclTable = AclTableImpl.newInstance(db, updateDetailsTable);
        aclEntryTable = AclEntryTableImpl.newInstance(db, updateDetailsTable);
        groupTable = GroupTableImpl.newInstance(db, updateDetailsTable);
        groupProfileTable = GroupProfileTableImpl.newInstance(db);
        rgProfileTable = RGProfileTableImpl.newInstance(db);
        guProfileTable = GUProfileTableImpl.newInstance(db, updateDetailsTable);
        roleProfileTable = RoleProfileTableImpl.newInstance(db, updateDetailsTable);
        exAclEntrTable = ExtendAclEntryTableImpl.newInstance(db, updateDetailsTable);
    }

    private void setTable() {
        // Reuses the table objects the data service already holds, so this instance reads and
        // writes through the same objects as the service.
        userTable = dataService.getUserTable();
        userProfileTable = dataService.getUserProfileTable();
        roleTable = dataService.getRoleTable();
        aclTable = dataService.getAclTable();
        aclEntryTable = dataService.getAclEntryTable();
        groupTable = dataService.getGroupTable();
        groupProfileTable = dataService.getGroupProfileTable();
        rgProfileTable = dataService.getRGProfileTable();
        guProfileTable = dataService.getGUProfileTable();
        roleProfileTable = dataService.getRoleProfileTable();
        exAclEntrTable = dataService.getExtendAclEntryTable();
    }

    /**
     * These getters return the live maps themselves. Anything a caller puts into or removes from
     * them changes what getUser, getRole, getGroup and the ACL lookups see.
     */
    public Hashtable getUsersHT() {
        return users;
    }

    public Hashtable getRolesHT() {
        return roles;
    }

    public Hashtable getAclsHT() {
        return acls;
    }

    public Hashtable getGroupsHT() {
        return groups;
    }

    //get all user, role and group relations from the tables;
    private void getDataFromDB() {
        // Each getAllRecords call returns two maps: [0] maps a name to a Vector of related names,
        // and [1] holds the reverse direction. For user profiles, [0] is user to roles and [1] is
        // role to users. These replace the empty maps created at declaration.
        Hashtable[] record = userProfileTable.getAllRecords();
        userToRoles = record[0];
        roleToUsers = record[1];

        record = roleProfileTable.getAllRecords();
        roleToSubRoles = record[0];
        roleToParentRoles = record[1];

        record = rgProfileTable.getAllRecords();
        roleToGroups = record[0];
        groupToRoles = record[1];

        record = guProfileTable.getAllRecords();
        groupToUsers = record[0];
        userToGroups = record[1];

        record = groupProfileTable.getAllRecords();
        groupToSubGroups = record[0];
        groupToParentGroups = record[1];
    }

    // buidin user name is "admin"; password is build from user name;
    private void initSystemBuildinUser() {
        // Existence is tested by calling getUserFromDB. Only its NoSuchUserException leads to an
        // insert, so an existing admin record, password included, is never overwritten.
        try {
            getUserFromDB("admin");
        } catch (NoSuchUserException e) {
            userTable.addRecord("admin", "admin", "SystemBuild", "", new Date(System.currentTimeMillis()),
                    ServerUtil.encode("admin"), true, true,
                    6, new Date(System.currentTimeMillis()), true, 30,
                    false, true, true, true, true, false, 0, 0);
        }

        //buildin user guest,init the password null.
        try {
            getUserFromDB("guest");
        } catch (NoSuchUserException ne) {
            // Same check for guest. Its stored password is the encoded NULL_PASSWORD constant
            // rather than a value built from the name.
            userTable.addRecord("guest", "guest", "SystemBuild", "", new Date(System.currentTimeMillis()),
                    ServerUtil.encode(NULL_PASSWORD), true, true,
                    6, new Date(System.currentTimeMillis()), true, 30,
                    false, true, true, true, true, false, 0, 0);
        }
    }

    //init the local user
    private void initLocalUser() {
        // get existing user from DB
        Vector ret = userTable.getAllUsers();
        // Each user record becomes a User with its direct role and group names taken from the maps
        // filled by getDataFromDB, so that call must come first. A user absent from those maps
        // gets no roles or groups. Entries are keyed by name, so a later record with the same name
        // replaces an earlier one.
        Enumeration enu = ret.elements();
        while (enu.hasMoreElements()) {
            UserRecord record = (UserRecord) enu.nextElement();
            User user = getUserFromRecord(record);
            String userName = user.getName();
            Vector parentRolesName = (Vector) userToRoles.get(userName);
            if (parentRolesName != null) {
                for (int i = 0; i < parentRolesName.size(); i++) {
                    String roleName = (String) parentRolesName.elementAt(i);
                    user.addParentRole(roleName);
                }
            }

            Vector groupNames = (Vector) userToGroups.get(userName);
            if (groupNames != null) {
                for (int i = 0; i < groupNames.size(); i++) {
                    String groupName = (String) groupNames.elementAt(i);
                    user.addGroup(groupName);
                }
            }

            users.put(userName, user);
        }
    }

    /**
     * Like getUserFromDB, this copy sets the create time.
     */
    public User getUserFromRecord(UserRecord userRecord) {
        // Public and free of side effects. It builds a fresh UserImpl from the record's fields
        // only and attaches no roles or groups; initLocalUser adds those afterwards.
        User user = new UserImpl();

        user.setName(userRecord.getName());
        user.setFullName(userRecord.getFullName());
        user.setDescription(userRecord.getDescription());
        user.setEmail(userRecord.getEmail());
        user.setCreateTime(userRecord.getCreateTime());
        user.setBuildin(userRecord.isBuiltin());
        user.setPassword(userRecord.getPassword());
        user.setEnableNullPS(userRecord.isEnableNullPS());
        user.setMinPSLength(userRecord.getMinPSLength());
        user.setNeverExpire(userRecord.isNeverExpire());
        user.setLastModifyTime(userRecord.getLastModifyTime());
        user.setExpireTime(userRecord.getExpireTime());
        user.setAccountDisable(userRecord.isAccountDisable());
        user.setAccessEventSuc(userRecord.isAccessedEventSuc());
        user.setAccessEventFail(userRecord.isAccessedEventFail());
        user.setManagementEventSuc(userRecord.isManagementEventSuc());
        user.setManagementEventFail(userRecord.isManagementEventFail());
        user.setNoAudit(userRecord.isNoAudit());
        user.setAuthType(userRecord.getAuthType());
        user.setLdapType(userRecord.getLdapType());

        return user;
    }

    /**
     * Reads the user table directly, not the users map, which is still empty when
     * initSystemBuildinUser calls it. If no record exists it throws NoSuchUserException with code
     * 630003 and the name as the message argument.
     */
    private User getUserFromDB(String userName) throws NoSuchUserException {
    	UserRecord userRecord = userTable.getUserRecordbyUN(userName);
    	if (userRecord == null) {
    		throw new NoSuchUserException(630003,
    				new String[]{userName}, null);
    	}
    	User user = new UserImpl();
    	user.setName(userRecord.getName());
    	user.setFullName(userRecord.getFullName());
    	user.setDescription(userRecord.getDescription());
    	user.setEmail(userRecord.getEmail());
    	user.setPassword(userRecord.getPassword());
    	user.setCreateTime(userRecord.getCreateTime());
    	user.setBuildin(userRecord.isBuiltin());
    	user.setEnableNullPS(userRecord.isEnableNullPS());
    	user.setMinPSLength(userRecord.getMinPSLength());
    	user.setNeverExpire(userRecord.isNeverExpire());
    	user.setLastModifyTime(userRecord.getLastModifyTime());
    	user.setExpireTime(userRecord.getExpireTime());
    	user.setAccountDisable(userRecord.isAccountDisable());
    	user.setAccessEventSuc(userRecord.isAccessedEventSuc());
    	user.setAccessEventFail(userRecord.isAccessedEventFail());
    	user.setManagementEventSuc(userRecord.isManagementEventSuc());
    	user.setManagementEventFail(userRecord.isManagementEventFail());
    	user.setNoAudit(userRecord.isNoAudit());
    	user.setAuthType(userRecord.getAuthType());
        user.setLdapType(userRecord.getLdapType());
    	return user;
    }

    /**
     * Ensures the two built-in roles exist, then links the admin user to administrators.
     */
    private void initSystemBuildRole() {
        //create built in administrators role
        RoleRecord adminRecord = roleTable.getRole("administrators");
        if (adminRecord == null) {
            roleTable.addRecord("administrators", true, "SystemBuild", 0);
        }

        //create built in   "everyone" role
        RoleRecord everyOneRecord = roleTable.getRole("everyone");
        // Guest and admin are put into everyone only when that role is first created. If the role
        // already exists, missing links are not restored.
        if (everyOneRecord == null) {
            roleTable.addRecord("everyone", true, "SystemBuild", 0);

            //assign buildin "guest" and "admin" user to role "everyone"
            UserProfileRecord record1 = userProfileTable.getRecord("guest", "everyone");
            if (record1 == null) {
                userProfileTable.addRecord("guest", "everyone");
            }
            record1 = userProfileTable.getRecord("admin", "everyone");
            if (record1 == null) {
                userProfileTable.addRecord("admin", "everyone");
            }
        }

        // Runs on every construction, so the admin-to-administrators link is re-added if it was
        // deleted from the table.
        UserProfileRecord record = userProfileTable.getRecord("admin", "administrators");
        if (record == null) {
            userProfileTable.addRecord("admin", "administrators");
        }
    }

    //init the local role
    private void initLocalRole() {
        // Follows the same pattern as initLocalUser: each role record is given its member users,
        // groups, sub roles and parent roles from the relation maps, then stored by name.
        Vector ret = roleTable.getAllRoles();
        Enumeration enu = ret.elements();
        while (enu.hasMoreElements()) {
            RoleRecord record = (RoleRecord) enu.nextElement();
            Role role = getRoleFromRecord(record);
            String roleName = role.getName();

            Vector userNames = (Vector) roleToUsers.get(roleName);
            if (userNames != null) {
                for (int i = 0; i < userNames.size(); i++) {
                    String userName = (String) userNames.get(i);
                    role.addSubUser(userName);
                }
            }
            Vector groupNames = (Vector) roleToGroups.get(roleName);
            if (groupNames != null) {
                for (int i = 0; i < groupNames.size(); i++) {
                    String groupName = (String) groupNames.elementAt(i);
                    role.addGroup(groupName);
                }
            }
            Vector subRoleNames = (Vector) roleToSubRoles.get(roleName);
            if (subRoleNames != null) {
                for (int i = 0; i < subRoleNames.size(); i++) {
                    String subRoleName = (String) subRoleNames.get(i);
                    role.addSubRole(subRoleName);
                }
            }

            Vector parentRoleNames = (Vector) roleToParentRoles.get(roleName);
            if (parentRoleNames != null) {
                for (int i = 0; i < parentRoleNames.size(); i++) {
                    String parentRoleName = (String) parentRoleNames.get(i);
                    role.addParentRole(parentRoleName);
                }
            }

            roles.put(roleName, role);
        }
    }

    private Role getRoleFromRecord(RoleRecord roleRecord) {
        // The role carries only the record's name, built-in flag, description and type;
        // initLocalRole attaches its relations.
        RoleImpl role = new RoleImpl(roleRecord.getName(), roleRecord.isBuiltin(), roleRecord.getDescription(),
                roleRecord.getType());

        return role;
    }

    //init the local group
    private void initLocalGroup() {
        // Each group record is given its users, roles, sub groups and parent groups from the maps
        // loaded by getDataFromDB.
        Vector ret = groupTable.getAllGroups();
        Enumeration enu = ret.elements();
        while (enu.hasMoreElements()) {
            GroupRecord record = (GroupRecord) enu.nextElement();
            Group group = getGroupFromRecord(record);
            String groupName = group.getName();

            Vector userNames = (Vector) groupToUsers.get(groupName);
            if (userNames != null) {
                for (int i = 0; i < userNames.size(); i++) {
                    String userName = (String) userNames.get(i);
                    group.addUser(userName);
                }
            }
            Vector roleNames = (Vector) groupToRoles.get(groupName);
            if (roleNames != null) {
                for (int i = 0; i < roleNames.size(); i++) {
                    String roleName = (String) roleNames.elementAt(i);
                    group.addRole(roleName);
                }
            }
            Vector subGroupNames = (Vector) groupToSubGroups.get(groupName);
            if (subGroupNames != null) {
                for (int i = 0; i < subGroupNames.size(); i++) {
                    String subGroupName = (String) subGroupNames.elementAt(i);
                    group.addSubGroup(subGroupName);
                }
            }
            Vector parentGroupNames = (Vector) groupToParentGroups.get(groupName);
            if (parentGroupNames != null) {
                for (int i = 0; i < parentGroupNames.size(); i++) {
                    String parentGroupName = (String) parentGroupNames.elementAt(i);
                    group.addParentGroup(parentGroupName);
                }
            }

            groups.put(groupName, group);
        }
    }

    private Group getGroupFromRecord(GroupRecord groupRecord) {
        GroupImpl group = new GroupImpl(groupRecord.getName(), groupRecord.isBuiltin(),
                groupRecord.getDescription(), groupRecord.getType());

        return group;
    }

    /*
     * Get the role specified by roleName
     *
     * @param roleName Rols'name
     *
     * @return The role
     */
    @Override
    public BaseRole getRole(String roleName) {
        // Returns null for an unknown name. Only the in-memory map is consulted, so roles added to
        // the table after construction are not found.
        return (BaseRole) roles.get(roleName);
    }

    /*
     * Get the user specified by userName
     *
     * @param userName User 's name
     *
     * @return The user
     */
    @Override
    public BaseUser getUser(String userName) {
        return (BaseUser) users.get(userName);
    }

    /**
     * If defaultAcl already exists, only its ID is recorded; the default entry below is written
     * only when the ACL is first created.
     */
    private void initSystemBuildAcl() {
        AclRecord defaultAclRecord = aclTable.getRecordByName("defaultAcl");
        if (defaultAclRecord != null) {
            defaultAclID = defaultAclRecord.getID();
            return;
        }

        AclRecord aclRecord = aclTable.addRecord("defaultAcl", "System",
                new Date(System.currentTimeMillis()), false);

        defaultAclID = aclRecord.getID();

        int aclID = defaultAclID;
        // principal type 2 is a role
        byte type = 2;
        String name = "everyone";
        boolean isPositive = true;
        // Stored as a raw code. getAclFromDB converts it with
        // PermissionUtil.addPermissionToAclEntry when the ACL is loaded.
        int permissions = 3;

        aclEntryTable.addRecord(aclID, type, name, isPositive, permissions);
    }

    private void initLocalAcl() {
        Vector allAclID = aclTable.getAllAclID();
        // Returning here also skips initExtendAcl, so extendAcl stays null when the table yields
        // no ID list.
        if (allAclID == null) {
            return;
        }

        Enumeration enu = allAclID.elements();
        while (enu.hasMoreElements()) {
            String stID = (String) enu.nextElement();
            int id = 0;
            try {
                // An ID string that is not an integer, such as "abc", is logged and skipped; the
                // remaining IDs still load.
                id = Integer.parseInt(stID);
            } catch (NumberFormatException nfe) {
                ServiceLogger.logError(nfe);
                continue;
            }

            JAcl tempAcl = getAclFromDB(id);
            // Null means no ACL record exists for this ID, so nothing is stored under it.
            if (tempAcl == null) {
                continue;
            }

            acls.put(stID, tempAcl);
        }

        initExtendAcl();
    }

    /**
     * Public and repeatable. Each call rebuilds the extended ACL from the table and replaces the
     * previous object, which is also returned.
     */
    public JAcl initExtendAcl() {
        extendAcl = getExtendAclFromDB();
        return extendAcl;
    }

    private JAcl getAclFromDB(int aclID) {
        // Entry records are fetched first, but they are discarded if the ACL record itself is
        // missing, in which case null is returned.
        Vector ret = aclEntryTable.getAclEntryRecords(aclID);

        AclRecord aclRecord = aclTable.getRecordByID(aclID);
        if (aclRecord == null) {
            return null;
        }

        String aclName = aclRecord.getName();
        JAcl acl = new JAclImpl(aclName, this);

        // With no entry records, the result is an empty ACL that still carries the record's name.
        if (ret == null) {
            return acl;
        }

        Enumeration e = ret.elements();
        while (e.hasMoreElements()) {
            AclEntryRecord record = (AclEntryRecord) e.nextElement();
            int permissionsCode = record.getPermissions();
            boolean isPositive = record.isPositive();
            int type = record.getPrincipalType();
            String name = record.getPrincipalName();
            JAclEntry aclEntry = new JAclEntryImpl(name, this);
            // The negative flag is set before permissions are added, so the entry is already
            // marked as denying when PermissionUtil fills it.
            if (!isPositive) {
                aclEntry.setNegativePermissions();
            }
            // principal type 1 is a user, 2 a role, anything else a group
            if (type == 1) {
                BaseUser user = getUser(name);
                // An entry whose principal is not in the in-memory maps is skipped. An example is
                // a user deleted from the user table while ACL rows still name it.
                if (user == null) {
                    continue;
                }
                aclEntry.setPrincipal(user);
            } else if (type == 2) {
                BaseRole role = getRole(name);
                if (role == null) {
                    continue;
                }
                aclEntry.setPrincipal(role);
            } else {
                BaseGroup group = getGroup(name);
                if (group == null) {
                    continue;
                }
                aclEntry.setPrincipal(group);
            }

            Principal principal = null;
            // PermissionUtil returns the entry to use from here on, so the reassignment is kept.
            aclEntry = PermissionUtil.addPermissionToAclEntry(aclEntry, permissionsCode);
            // The caller principal passed is null. If addEntry throws NotOwnerException, it is
            // logged, that entry is not added and the loop moves on.
            try {
                acl.addEntry(principal, aclEntry);
            } catch (NotOwnerException e1) {
                ServiceLogger.logError(e1);
            }
        }

        return acl;
    }

    public UserTable getUserTable() {
        return userTable;
    }

    public UserProfileTable getUserProfileTable() {
        return userProfileTable;
    }

    public RoleTable getRoleTable() {
        return roleTable;
    }

    public AclTable getAclTable() {
        return aclTable;
    }

    public AclEntryTable getAclEntryTable() {
        return aclEntryTable;
    }

    public RoleProfileTable getRoleProfileTable() {
        return roleProfileTable;
    }

    public ExtendAclEntryTable getExtendAclEntryTable() {
        return exAclEntrTable;
    }

    @Override
    public Vector getAllUsers(String submitter) {
        Vector ret = new Vector();
        if (isAdminUser(submitter)) {
            Enumeration enu = users.elements();
            while (enu.hasMoreElements()) {
                ret.add(enu.nextElement());
            }
        }

        return ret;
    }

    @Override
    public Vector getAllRoles(String submitter) {
        Vector ret = new Vector();
        if (isAdminUser(submitter)) {
            Enumeration enu = roles.elements();
            while (enu.hasMoreElements()) {
                ret.add(enu.nextElement());
            }
        }

        return ret;
    }

    /**
     * Example: if bob belongs to group G, G's parent group P holds role administrators, and bob
     * has no direct roles, then getAllParentRoleNames("bob") reaches P through
     * getAllRoleNamesByGroup and the result contains "administrators", so this returns true. For
     * an unknown user the exception is logged and false is returned.
     */
    public boolean isAdminUser(String userName) {
        Vector allParentNames;
        try {
            allParentNames = getAllParentRoleNames(userName);
        } catch (NoSuchUserException e) {
            ServiceLogger.logError(e);
            return false;
        }

        if (allParentNames.contains("administrators")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Collects every role a user holds. Roles reached through groups and their parent groups are
     * gathered first, then direct roles each followed by their ancestor roles. A role reached by
     * more than one path appears more than once, which does not matter to isAdminUser because it
     * only checks presence.
     */
    private Vector getAllParentRoleNames(String userName) throws NoSuchUserException {
        Vector ret = new Vector();

        BaseUser user = getUser(userName);
        if (user == null) {
            throw new NoSuchUserException(630003, new String[]{userName}, null);
        }

        Vector groupNames = user.getGroupNames();
        Vector parentRoleNames = user.getParentRoleNames();
        Enumeration groupEnu = groupNames.elements();
        while (groupEnu.hasMoreElements()) {
            String groupName = (String) groupEnu.nextElement();
            getAllRoleNamesByGroup(groupName, ret);
        }

        Enumeration enu = parentRoleNames.elements();
        while (enu.hasMoreElements()) {
            String roleName = (String) enu.nextElement();
            ret.add(roleName);
            getAllRoleNames(roleName, ret);
        }

        return ret;
    }

    /**
     * Walks parent roles depth first and appends each ancestor, but not the starting role, which
     * callers add themselves. An unknown role name ends that branch silently. Example: if R has
     * parent A and A has parent B, the call for R appends A and then B.
     */
    private void getAllRoleNames(String roleName, Vector names) {
        BaseRole role = getRole(roleName);
        if (role == null) {
            return;
        }

        Vector parentRoleNames = role.getParentRoleNames();
        Enumeration enu = parentRoleNames.elements();
        while (enu.hasMoreElements()) {
            String parentRoleName = (String) enu.nextElement();
            names.add(parentRoleName);
            getAllRoleNames(parentRoleName, names);
        }
    }

    /**
     * Appends each of the group's roles followed by that role's ancestors, then repeats for every
     * parent group. A group missing from the groups map contributes nothing, which is always the
     * case under the Database constructor.
     */
    private void getAllRoleNamesByGroup(String groupName, Vector names) {
        BaseGroup group = getGroup(groupName);
        if (group == null) {
            return;
        }

        Vector roleNames = group.getRoleNames();
        Enumeration roleEnu = roleNames.elements();
        while (roleEnu.hasMoreElements()) {
            String roleName = (String) roleEnu.nextElement();
            names.add(roleName);
            getAllRoleNames(roleName, names);
        }

        Vector parentGroupNames = group.getParentGroupNames();
        Enumeration pgEnu = parentGroupNames.elements();
        while (pgEnu.hasMoreElements()) {
            String parentGroupName = (String) pgEnu.nextElement();
            getAllRoleNamesByGroup(parentGroupName, names);
        }
    }

    public GroupTable getGroupTable() {
        return groupTable;
    }

    public GroupProfileTable getGroupProfileTable() {
        return groupProfileTable;
    }

    public RGProfileTable getRGProfileTable() {
        return rgProfileTable;
    }

    public GUProfileTable getGUProfileTable() {
        return guProfileTable;
    }

    @Override
    public Vector getAllGroups(String submitter) {
        Vector ret = new Vector();
        if (isAdminUser(submitter)) {
            Enumeration enu = groups.elements();
            while (enu.hasMoreElements()) {
                ret.add(enu.nextElement());
            }
        }

        return ret;
    }

    @Override
    public User[] getAllUsers() {
        return new User[0];
    }

    @Override
    public Role[] getAllRoles() {
        return new Role[0];
    }

    @Override
    public Group[] getAllGroups() {
        return new Group[0];
    }

    @Override
    public JAcl getAcl(String resourcePath, int versionNumber) {
        return null;
    }

    @Override
    public BaseGroup getGroup(String groupName) {
        return (BaseGroup) groups.get(groupName);
    }

    @Override
    public JAcl getExtendAcl() {
        return extendAcl;
    }

    @Override
    public Permission[] getUserPermissions(String userName, String resourcePath, int versionNumber) {
        return new Permission[0];
    }

    /**
     * Builds the extended ACL. Principal types follow the same convention as getAclFromDB, and
     * unresolved principals are skipped. Each entry is named from the principal name and type, so
     * user admin gives "admin_1". Permissions go through addPrivilegeToAclEntry rather than
     * addPermissionToAclEntry.
     */
    private JAcl getExtendAclFromDB() {
        JAcl jAcl = new JAclImpl("extendAcl", this);

        Vector entries = exAclEntrTable.getExtendAclEntryRecords();
        // A NotOwnerException from addEntry below is logged and that entry is dropped, as in
        // getAclFromDB.
        Enumeration enu = entries.elements();
        while (enu.hasMoreElements()) {
            ExtendAclEntryRecord record = (ExtendAclEntryRecord) enu.nextElement();
            String principalName = record.getPrincipalName();
            byte principalType = record.getPrincipalType();
            JAclEntry entry = new JAclEntryImpl(principalName + "_" + principalType, this);
            if (principalType == 1) {
                BaseUser user = getUser(principalName);
                if (user == null) {
                    continue;
                }
                entry.setPrincipal(user);
            } else if (principalType == 2) {
                BaseRole role = getRole(principalName);
                if (role == null) {
                    continue;
                }
                entry.setPrincipal(role);
            } else {
                BaseGroup group = getGroup(principalName);
                if (group == null) {
                    continue;
                }
                entry.setPrincipal(group);
            }

            Principal principal = null;
            int per = record.getPermissions();
            entry = PermissionUtil.addPrivilegeToAclEntry(entry, per);
            try {
                jAcl.addEntry(principal, entry);
            } catch (NotOwnerException e) {
                ServiceLogger.logError(e);
            }
        }

        return jAcl;
    }

    /**
     * Adds an extended-ACL record for the admin user (type 1) and the administrators role (type
     * 2), but only when that name is already loaded and has no record yet. Integer.MAX_VALUE sets
     * every bit below the sign bit. Called only by the data-service constructor, after users and
     * roles are loaded and before initLocalAcl reads these records.
     */
    private void initPrivileges() {
        // init user admin
        Enumeration userNames = users.keys();
        while (userNames.hasMoreElements()) {
            String user = (String) userNames.nextElement();
            // The loop scans every key only to find admin, so it has the same effect as checking
            // whether the users map contains "admin".
            if (user.equals("admin")) {
                if (exAclEntrTable.getExtendAclEntryRecord(user, (byte) 1) == null) {
                    exAclEntrTable.addRecord(user, (byte) 1, Integer.MAX_VALUE);
                }
            }
        }

        // init role administrators
        Enumeration roleNames = roles.keys();
        while (roleNames.hasMoreElements()) {
            String role = (String) roleNames.nextElement();
            if (role.equals("administrators")) {
                if (exAclEntrTable.getExtendAclEntryRecord(role, (byte) 2) == null) {
                    exAclEntrTable.addRecord(role, (byte) 2, Integer.MAX_VALUE);
                }
            }
        }
    }

}
