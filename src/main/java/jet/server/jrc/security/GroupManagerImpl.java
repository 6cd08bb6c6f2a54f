package jet.server.jrc.security;

import java.util.Enumeration;
import java.util.Vector;

import jet.server.api.exception.GroupExistsException;
import jet.server.api.exception.InUseException;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.intf.security.Group;
import jet.server.intf.security.GroupManager;
import jet.server.jrc.security.custom.db.user.UserProviderDBImpl;

public class GroupManagerImpl implements GroupManager{
    
    private GroupDataManager groupDataManager = null;

    public GroupManagerImpl(GroupDataManager groupDataManager) {
        this.groupDataManager = groupDataManager;
    }

    /**
     * check the name validation,if pass,then call DataManager to create the group.
     * @param groupName
     * @param description
     * @return	the error code if the name is missing or invalid; otherwise the data manager's result.
     */
    public String addNewGroup(String groupName, String description, int type) throws GroupExistsException{
        // Validation failures come back as message keys, not exceptions; an existing name is left
        // to the data manager.
        if(groupName==null||groupName.length()==0){
            return "SECURITY_ERR_73_GROUP_NAME_NULL";
        }
        
        else if(!isValidName(groupName)){
            return "SECURITY_ERR_GROUP_NAME_INVALID";
        }
        
        return groupDataManager.addNewGroup(groupName, description, type);
    }
    
    /**
     * Check if the group has sub groups, parent groups, sub users or roles, if have, then can not remove.
     * @param groupName
     */
    public String removeGroup(String groupName) throws NoSuchGroupException, InUseException{
        Group group = getGroup(groupName);
        int subGroupCount = group.getSubGroupNames().size();
        int parentGroupCount = group.getParentGroupNames().size();
        int subUserCount = group.getUserNames().size();
        int roleCount = group.getRoleNames().size();
        // The checks run in this order, so a group with both parents and members reports the
        // parent code first. A group must be fully detached before removal.
        if (parentGroupCount > 0){
            throw new InUseException( 630030, new String[] { groupName },null);
        }else if (subGroupCount > 0){
            throw new InUseException( 630031, new String[] { groupName },null);
        }else if (subUserCount > 0){
            throw new InUseException( 630032, new String[] { groupName },null);
        }else if (roleCount > 0){
            throw new InUseException( 630033, new String[] { groupName },null);
        }
        return groupDataManager.removeGroup(groupName);
    }    
    
    /**
     * Get the Group object according to the given group name
     * @param groupName
     */
    public Group getGroup(String groupName) throws NoSuchGroupException{
        Group group = groupDataManager.getGroup(groupName);
        return group;
    }
    
    /**
     * Remove the specific sub-group from the parent group
     * @param groupName
     * @param parentGroupName
     * @return	the data manager's result.
     */
    public String removeGroupFromParentGroup(String groupName, String parentGroupName)
            throws NoSuchGroupException{
        return groupDataManager.removeGroupFromParentGroup(groupName, parentGroupName);
    }
    
    /**
     * Add a sub-group into the specify parent group.
     * @param groupName
     * @param parentGroupName
     * @return the specify message key if the group can not be added; otherwise the data manager's result.
     */
    public String addGroupIntoParentGroup(String groupName, String parentGroupName) throws NoSuchGroupException{
        // Called only so that a missing child group throws NoSuchGroupException before any check;
        // the parent lookup does the same for the parent.
        getGroup(groupName);
        Group parentGroup = getGroup(parentGroupName);

        if(groupName.equals(parentGroupName)){//they should have not the same name.
            return "SECURITY_ERR_76_SAME_PARENT_GROUP_NAME";
        }
        
        if(isPosterity(groupName,parentGroupName)){//that the sub-group will become its posterity, then won't add
            String msg="SECURITY_ERR_77_IN_GROUP_POSTERITY";
            return msg;            
        }
        
        //for the sub-group should not have the same member with parent group.
        Vector subGroupMembers = parentGroup.getSubGroupNames();
        for(int i=0;i<subGroupMembers.size();i++){
            String chd=(String)subGroupMembers.elementAt(i);
            if(groupName.equals(chd)){  
                return "SECURITY_ERR_78_IS_GROUP_SON";
            }
        }
        
        return groupDataManager.addGroupIntoParentGroup(groupName, parentGroupName);
    }
        
    //Check if parentGroupName is group's child posterity
    private synchronized boolean isPosterity(String groupName,String parentGroupName){
        Group group;
		try {
			group = getGroup(groupName);
		} catch (NoSuchGroupException e) {
			// An unknown starting group counts as having no descendants.
			return false;
		}
        Vector subGroupMembers = group.getSubGroupNames();//groupName's subgroups
        for(int i=0; i<subGroupMembers.size(); i++){
            String chd=(String)subGroupMembers.elementAt(i);
            if(parentGroupName.equalsIgnoreCase(chd)){//if parentGroupName is groupName's subgroup then return true
            	return true;
            }
            //if child group chd not exist,then continue
            try {
				Group g = getGroup(chd);
				String name=g.getName();
				if(!isPosterity(name,parentGroupName)) continue;
				// parent group is one sub group's sub group
				return true;
			} catch (NoSuchGroupException e) {
			}
        }
        return false;
    }

    /**
     * Get all groups as an Enumeration object
     */
	public Enumeration getAllGroups() {
		return groupDataManager.getAllGroups();
	}
	
	public Enumeration getAllGroupNames() {
		return groupDataManager.getAllGroupNames();
	}
    
    public boolean isValidName(String name){
        return UserProviderDBImpl.isValidPrincipalName(name);
    }
}
