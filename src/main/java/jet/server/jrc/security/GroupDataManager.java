/*
 * Maintains the groups of one security realm and their parent/sub-group links. Each change first
 * checks a permission flag, then checks existence against the cached security data and writes
 * through the realm's GroupProvider. Only after a successful write is the change reported to a
 * SecurityListenerSynImpl built over the same cached data. Mutating methods are synchronized,
 * return null on success and report refusals and provider failures as message-key strings. A
 * missing group, or when adding an already existing one, is raised as an exception instead.
 */
package jet.server.jrc.security;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import jet.cs.jacl.BaseGroup;
import jet.server.api.custom.JRCustomerException;
import jet.server.api.custom.security.SecurityListener;
import jet.server.api.custom.security.group.GroupProvider;
import jet.server.api.custom.security.relation.RoleGroupRelationProvider;
import jet.server.api.exception.GroupExistsException;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.intf.security.Group;
import jet.server.intf.security.GroupManager;
import jet.server.intf.security.SecurityWebUIController;
import jet.server.jrc.security.cache.CachedSecurityDataImpl;
import jet.server.jrc.security.custom.SecurityListenerSynImpl;
import jet.server.jrc.security.custom.db.group.GroupProviderDBImpl;
import jet.server.log.ServiceLogger;

public class GroupDataManager implements GroupManager {
    private String realmName;
    private CachedSecurityDataImpl securityData;
    private GroupProvider groupProvider;
    protected RoleGroupRelationProvider roleGroupRelationProvider;
    private SecurityListener listener;
    /**
     * The four flags default to true; only the constructor taking a SecurityWebUIController
     * overwrites them, from editing codes 8, 10, 9 and 20.
     */
    boolean isEnableEditGroup = true;
    boolean isEnableAddGroup = true;
    boolean isEnableRemoveGroup = true;
    boolean isEnableEditGroupSubGroupRelation = true;

    public GroupDataManager(ExCachedSecurityDataImpl securityData, SecurityWebUIController secuityWebUIController) {
        this.securityData = securityData;
        this.realmName = securityData.getRealmName();
        this.isEnableEditGroup = secuityWebUIController.isEditing(8);
        this.isEnableAddGroup = secuityWebUIController.isEditing(10);
        this.isEnableRemoveGroup = secuityWebUIController.isEditing(9);
        this.isEnableEditGroupSubGroupRelation = secuityWebUIController.isEditing(20);
        this.groupProvider = securityData.getGroupProvider();
        this.roleGroupRelationProvider = securityData.getRoleGroupRelationProvider();
        listener = new SecurityListenerSynImpl(securityData);
    }

    /**
     * Leaves every edit flag at its default of true, so no change is refused on that ground.
     */
    public GroupDataManager(ExCachedSecurityDataImpl securityData) {
        this.securityData = securityData;
        this.realmName = securityData.getRealmName();
        this.groupProvider = securityData.getGroupProvider();
        this.roleGroupRelationProvider = securityData.getRoleGroupRelationProvider();
        listener = new SecurityListenerSynImpl(securityData);
    }

    public synchronized String addNewGroup(String groupName, String description, int type)
            throws GroupExistsException {
        if (isEnableAddGroup == false) {
            return "SECURITY_ERR_GROUP_PROVIDER_ADD";
        }

        // A NoSuchGroupException from getBaseGroup is the expected path and is only logged at
        // level 3. If the group is found, GroupExistsException with key 630042 is thrown inside
        // the try and escapes, since only NoSuchGroupException is caught.
        try {
            this.getBaseGroup(groupName);
            throw new GroupExistsException(630042, new String[]{groupName}, null);
        } catch (NoSuchGroupException e) {
            ServiceLogger.logError(e, 3);
        }
        // The provider receives the name, description and type as properties, with the type as its
        // decimal string.
        Properties props = new Properties();
        props.setProperty("group_name", groupName);
        props.setProperty("group_description", description);
        props.setProperty(GroupProviderDBImpl.TAG_GROUP_DB_TYPE, String.valueOf(type));
        try {
            this.groupProvider.addGroup(this.realmName, props);
        } catch (JRCustomerException e) {
            ServiceLogger.logError(e);
            return "SECURITY_M_02001";
        }
        // The listener is told only after the provider succeeds; type code 3 is the same one
        // passed in every listener call in this class.
        this.listener.addPrincipal(this.realmName, groupName, 3);
        return null;
    }


    public synchronized String removeGroup(
            String groupName) throws NoSuchGroupException {
        if (isEnableRemoveGroup == false) {
            return "SECURITY_ERR_GROUP_PROVIDER_REMOVE";
        }

        // Called only for its check: a missing group raises NoSuchGroupException before the
        // provider is touched.
        this.getBaseGroup(groupName);

        try {
            this.groupProvider.removeGroup(this.realmName, groupName);
        } catch (JRCustomerException e) {
            ServiceLogger.logError(e);
            return "SECURITY_M_02002";
        }
        this.listener.removePrincipal(this.realmName, groupName, 3);
        return null;
    }


    /**
     * Gets a group with a given name.
     *
     * @param groupName
     * @return
     * @throws NoSuchGroupException
     */
    public Group getGroup(String groupName) throws NoSuchGroupException {

        // getGroup reads through getIntegrityGroup while getBaseGroup reads the plain BaseGroup;
        // both raise NoSuchGroupException with key 630001 rather than return null.
        Group result = securityData.getIntegrityGroup(groupName);
        if (result == null) {
            throw new NoSuchGroupException(
					630001,new String[]{groupName},null);
        }
        return result;
    }

    public BaseGroup getBaseGroup(String groupName) throws NoSuchGroupException {

        BaseGroup result = securityData.getGroup(groupName);
        if (result == null) {
            throw new NoSuchGroupException(
				630001,new String[]{groupName},null);
        }
        return result;
    }

    /**
     * Removes a group from the parent group.
     *
     * @param groupName
     * @param parentGroupName
     */
    public synchronized String removeGroupFromParentGroup(
            String groupName,
            String parentGroupName) throws NoSuchGroupException {
        if (isEnableEditGroupSubGroupRelation == false) {
            return "SECURITY_ERR_GROUP_SUBGROUP_SUBROLE_PROVIDER_EDIT";
        }

        BaseGroup group = this.getBaseGroup(groupName);
        BaseGroup parentGroup = this.getBaseGroup(parentGroupName);

        // The link is checked from both sides, the child's parent names and the parent's sub-group
        // names, each with its own error key, so a one-sided link is reported rather than removed.
        if (group.getParentGroupNames().contains(parentGroupName) == false) {
            return "SECURITY_ERR_67_HAVE_NOT_PARENTGROUP";
        }

        if (parentGroup.getSubGroupNames().contains(groupName) == false) {
            return "SECURITY_ERR_68_HAVE_NOT_SUBGROUP";
        }

        try {
            // Provider and listener both take the parent name before the child name.
            this.groupProvider.removeSubGroup(this.realmName, parentGroupName, groupName);
        } catch (JRCustomerException e) {
            ServiceLogger.logError(e);
            return "SECURITY_M_04015";
        }
        this.listener.removeRelation(
                this.realmName,
                parentGroupName,
                3,
                groupName,
                3);
        return null;
    }

    /**
     * Adds a group into the parent group.
     *
     * @param groupName
     * @param parentGroupName
     */
    public synchronized String addGroupIntoParentGroup(String groupName, String parentGroupName) throws NoSuchGroupException {
        if (isEnableEditGroupSubGroupRelation == false) {
            return "SECURITY_ERR_GROUP_SUBGROUP_SUBROLE_PROVIDER_EDIT";
        }

        BaseGroup group = this.getBaseGroup(groupName);
        BaseGroup parentGroup = this.getBaseGroup(parentGroupName);

        // A link already present on either side is refused before the provider is called.
        if (group.getParentGroupNames().contains(parentGroupName)) {
            String[] paras = {groupName, parentGroupName};
            return "SECURITY_ERR_70_HAVE_PARENTGROUP";
        }

        if (parentGroup.getSubGroupNames().contains(groupName)) {
            return "SECURITY_ERR_71_HAVE_SUBGROUP";
        }

        try {
            // A GroupExistsException from the provider is returned as SECURITY_M_04028 rather than
            // propagated, unlike in addNewGroup.
            this.groupProvider.addSubGroup(this.realmName, parentGroupName, groupName);
        } catch (JRCustomerException e) {
            ServiceLogger.logError(e);
            return "SECURITY_M_04016";
        } catch (GroupExistsException e2) {
            ServiceLogger.logError(e2);
            return "SECURITY_M_04028";
        }

        this.listener.addRelation(
                this.realmName,
                parentGroupName,
                3,
                groupName,
                3);
        return null;
    }

    public Enumeration getAllGroups() {
        // Copies the cached array into a Vector to return an Enumeration; an empty array gives an
        // empty enumeration.
        Group[] groups = securityData.getAllGroups();
        Vector ret = new Vector();
        for (int i = 0; i < groups.length; i++) {
            Group g = groups[i];
            ret.add(g);
        }
        return ret.elements();
    }

    public Enumeration getAllGroupNames() {
        // Same copy as getAllGroups but yields only each group's name, in the cached array's
        // order.
        Group[] groups = securityData.getAllGroups();
        Vector ret = new Vector();
        for (int i = 0; i < groups.length; i++) {
            Group g = groups[i];
            ret.add(g.getName());
        }
        return ret.elements();
    }
}
