/*
 * Holds one group's name, description, type and built-in flag together with four name lists: the
 * groups it belongs to, its sub-groups, its users and its roles. Within this class each list
 * changes only through its add and remove methods, which skip duplicates and missing names and, on
 * every real change, XOR the name's hash code into a matching int flag. A flag is thus a cheap,
 * order-independent fingerprint of its list's contents that callers can compare to notice a change
 * without walking the list.
 */
package jet.server.jrc.security;

import java.io.Serializable;
import java.util.Vector;

import jet.server.intf.security.Group;

public class GroupImpl implements Group,Serializable{
    
    private String name;
    
    /*
     * Whether the group is defined by the system.
     */
    private boolean builtin;
    
    private String description;
    
    private int type;
    
    //group the group belongs to
    private Vector parentGroupNames = new Vector();
    
    //groups which belongs to the group
    private Vector subGroupNames = new Vector();
    
    //users who belong to the group
    private Vector userNames = new Vector();
    
    //role the group have 
    private Vector roleNames = new Vector();
    
	/**
	 * Each flag starts at 0, the value for an empty list, and equals the XOR of the hash codes of
	 * the names currently in its list; for example adding "a" (97) then "b" (98) gives 97^98 = 3,
	 * and removing "a" again gives 3^97 = 98.
	 */
	private int parentGroupsFlag = 0;
    
    private int subGroupsFlag = 0;
    
    private int usersFlag = 0;
    
    private int rolesFlag = 0;
    
    
    public GroupImpl(){
    	
    }
    
    public GroupImpl(String groupName){
        this.name = groupName;
    }
    
    /**
     * Only this constructor sets builtin; no setter changes it afterwards.
     */
    public GroupImpl(String groupName, boolean builtin, String description, int type){
        this.name = groupName;
        this.builtin = builtin;
        this.description = description;
        this.type = type;
    }
    
    public void setName(String groupName){
        this.name = groupName;
    }
    
	public boolean isBuiltin() {
		return builtin;
	}
    
    public String getDescription(){
        return description;
    }
    
	public void setDescription(String description){
        this.description = description;
	}
    
    /**
     * get members count of this group, sub users + sub groups
     */
	public int getMembersCount(){
        // Roles and parent groups are not counted as members; a group with 2 sub-groups, 3 users
        // and 4 roles reports 5.
        return subGroupNames.size() + userNames.size();
	}
    
	public int getType(){
        return type;
	}
    
	public void setType(int type){
        this.type = type;
	}

	public int getUsersFlag(){
        return usersFlag;
	}

    public int getRolesFlag(){
        return rolesFlag;
    }

	public int getSubGroupsFlag(){
        return subGroupsFlag;
	}

	public int getParentGroupsFlag(){
        return parentGroupsFlag;
	}
	
    /**
     * Returns the field itself rather than a copy, so adding to it directly skips the duplicate
     * check and leaves parentGroupsFlag out of step; the other name getters behave the same way.
     */
    public Vector getParentGroupNames(){
    	return parentGroupNames;
    }
    
	public boolean isHaveParentGroup(String parentGroupName){
        return parentGroupNames.contains(parentGroupName);
    }
    
	public void addParentGroup(String parentGroupName){
        // The contains check keeps the list free of duplicates and makes sure each name's hash is
        // XORed in exactly once, so a later remove cancels it.
        if (!parentGroupNames.contains(parentGroupName)){
        	parentGroupNames.add(parentGroupName);
            int hashcode = parentGroupName.hashCode();
            parentGroupsFlag = parentGroupsFlag ^ hashcode;
        }
    }
    
	public void removeParentGroup(String parentGroupName){
        // Removing only a name that is present matters because XOR toggles: flipping the hash of
        // an absent name would make the flag signal a change that never happened.
        if (parentGroupNames.contains(parentGroupName)){
        	parentGroupNames.remove(parentGroupName);
            int hashcode = parentGroupName.hashCode();
            parentGroupsFlag = parentGroupsFlag ^ hashcode;
        }
	}
     
	public void addSubGroup(String subGroupName){
        if (!subGroupNames.contains(subGroupName)){
            subGroupNames.add(subGroupName);
            int hashcode = subGroupName.hashCode();
            subGroupsFlag = subGroupsFlag ^ hashcode;
        }
	}
    
	public void removeSubGroup(String subGroupName){
        if (subGroupNames.contains(subGroupName)){
        	subGroupNames.remove(subGroupName);
            int hashcode = subGroupName.hashCode();
            subGroupsFlag = subGroupsFlag ^ hashcode;
        }
	}
    
	public boolean isHaveSubGroup(String subGroupName){
        return subGroupNames.contains(subGroupName);
	}

	public Vector getSubGroupNames(){
		return subGroupNames;
	}

	public void addUser(String userName){
		if (!userNames.contains(userName)){
            userNames.add(userName);
            int hashcode = userName.hashCode();
            usersFlag = usersFlag ^ hashcode;
        }
	}

	public void removeUser(String userName){
		if (userNames.contains(userName)){
            userNames.remove(userName);
            int hashcode = userName.hashCode();
            usersFlag = usersFlag ^ hashcode;
        }
	}
	
	public boolean isHaveUser(String userName){
		return userNames.contains(userName);
	}

	public Vector getUserNames(){
		return userNames;
	}
	
	public void addRole(String roleName){
		if (!roleNames.contains(roleName)){
            roleNames.add(roleName);
            int hashcode = roleName.hashCode();
            rolesFlag = rolesFlag ^ hashcode;
        }
	}
	
	public void removeRole(String roleName){
		if (roleNames.contains(roleName)){
            roleNames.remove(roleName);
            int hashcode = roleName.hashCode();
            rolesFlag = rolesFlag ^ hashcode;
        }
	}
	
	public boolean isHaveRole(String roleName){
		return roleNames.contains(roleName);
	}
	
	public Vector getRoleNames(){
		return roleNames;
	}
	
	public String getName(){
		return name;
	}

}
