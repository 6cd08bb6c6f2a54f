/*
 * Answers login, password, audit and access questions for a named realm by handing each call to
 * the SecurityService or ResourceTreeManager that UserDataToolkit returns for that realm. Access
 * checks start in the public isPermissionOk methods, which let everything through when security is
 * off. Otherwise they turn the command string into a Vector of Permission objects and pass it to a
 * private overload. That overload decides user folder paths by ownership alone and needs every
 * other Permission to pass the resource tree check. The mail list is fetched once when the object
 * is built and shared by all later calls.
 */
package jet.server.jrc.security;

import guitools.toolkit.JDebug;

import java.io.File;
import java.security.acl.Permission;
import java.util.Enumeration;
import java.util.Vector;

import jet.server.ServerEnv;
import jet.server.api.UserMailList;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.UnknownResource;
import jet.server.intf.resource.ResourceTreeManager;
import jet.server.intf.security.SecurityService;
import jet.server.log.ServiceLogger;
import jet.server.userman.JReportImplementation;
import jet.server.userman.UserAuthenticator;

public class UserAuthenticatorImpl implements UserAuthenticator, JReportImplementation {
	String home;
	/**
	 * Filled once in the constructor and returned as is by getMailList.
	 */
	UserMailList mailList = null;

	public UserAuthenticatorImpl() {
	    home= ServerEnv.realmsPath;
	    mailList= UserDataToolkit.getMailList();
	}

	@Override
	public String changePassword(String realmName, String implUserName, String userName, String oldPwd, String newPwd) {
		SecurityService secService= UserDataToolkit.getSecurityService(realmName);
		try{
			// A missing user comes back as a message string rather than an exception; any other
			// result is whatever the security service returns.
			return secService.changePassword(false,implUserName,oldPwd,userName,newPwd);
		}catch(NoSuchUserException e) {
		    ServiceLogger.logError(e, 6);
			return "user: " + userName + " does not exist in realm: " + realmName;
		}
	}

	@Override
	public boolean isPermissionOk(String realmName,String userName, String uri, String cmd) {
	    ServiceLogger.logDebug(4630003, String.valueOf(ServerEnv.needSecurity()),4);
	    ServiceLogger.logDebug(4630004, cmd,4);
		// With security off, every command on every resource is allowed, before any realm is
		// looked up.
		if (!ServerEnv.needSecurity() ) return true;
		SecurityService secService= UserDataToolkit.getSecurityService(realmName);
		// The match ignores case; for this URI the command is itself a privilege name, checked
		// without the resource tree.
		if(uri.equalsIgnoreCase("jrs.p_r_i_v_i_l_e_g_e_uri")) {
			return secService.checkPrivilege(userName,cmd); //the uri names a privilege
		}else{//admin user can stop any task or schedule
			// Only these six task and schedule commands get the admin shortcut; any other command
			// from an admin still goes through the resource tree below.
			if(secService.isAdminUser(userName) && (cmd.equals("jrs.stop_task") || cmd.equals("jrs.del_schedule")
				|| cmd.equals("jrs.del_completed") || cmd.equals("jrs.del_all_completed") || cmd.equals("jrs.enable_schedule")
				|| cmd.equals("jrs.disable_schedule")))
				return true;
		}
		// parseCmds returns null when the command maps to no permission, and the overload then
		// allows it.
		return isPermissionOk(realmName, userName, uri,JSPermissionImpl.parseCmds(cmd));
	}

	private boolean isPermissionOk(String realmName,String userName, String resourceName, Vector _cmds) {
	    ServiceLogger.logDebug(4630005, new Object[]{userName,resourceName,_cmds},4);
	    try{
	        SecurityService secService= UserDataToolkit.getSecurityService(realmName);
	        secService.getUser(userName);
	    }catch(NoSuchUserException e) {
	        ServiceLogger.logDebug(6630006, userName, 6);
	    }
	    // each user folder is accessible only by owner, now users are not be repesented in resource tree
	    if(resourceName!=null && resourceName.startsWith("/USERFOLDERPATH")) {
	        String ownerFolder= "/USERFOLDERPATH/"+userName;
	        if(resourceName.equals(ownerFolder) || resourceName.startsWith(ownerFolder+"/")) {//owner
	            return true;
	        }else{//others
	            return false;
	        }
	    }
        Vector cmds= _cmds;
        if(cmds==null) {//if there is not relation with cmds and uri, any cmds is permitted.
            ServiceLogger.logDebug(4630007, 4);
            return true;
        }
        try{
            ResourceTreeManager treeManager= UserDataToolkit.getResourceManager(realmName);
            // Every Permission in the Vector must pass; the first refusal denies the whole
            // request.
            for(int i=0;i<cmds.size();i++)
            {
                try{
                    if(!treeManager.checkPermission(resourceName,userName, (Permission)cmds.elementAt(i))) {
                        ServiceLogger.logDebug(4630008, 4);
                        return false;
                    }
                }catch(UnknownResource e)
                {
                    // An unknown resource denies access unless the server treats undefined
                    // resources as free, in which case this Permission is skipped and the loop
                    // goes on.
                    if(!ServerEnv.isUndefinedResourceFree())
                    {
                        ServiceLogger.logError(e, 6);
                        return false;
                    }
                }
            }
            ServiceLogger.logDebug(4630007, 4);
            return true;
        }catch(Exception ex){
			ServiceLogger.logError(ex);
			return false;
		}
    }

    @Override
    public boolean isPermissionOk(String realmName,String userName, String uri,int versionNumber, String cmd) {
        ServiceLogger.logDebug(4630003, String.valueOf(ServerEnv.needSecurity()),4);
        ServiceLogger.logDebug(4630004, cmd,4);
        if (!ServerEnv.needSecurity() ) return true;
        // Unlike the unversioned check, this path has no privilege URI or admin shortcut.
        return isPermissionOk(realmName, userName, uri,versionNumber, JSPermissionImpl.parseCmds(cmd));
    }

    private boolean isPermissionOk(String realmName,String userName, String resourceName,int versionNumber, Vector _cmds) {
        ServiceLogger.logDebug(4630009, new Object[]{userName,resourceName,String.valueOf(versionNumber),_cmds},4);
        try{
            SecurityService secService= UserDataToolkit.getSecurityService(realmName);
            secService.getUser(userName);
        }catch(NoSuchUserException e) {
            ServiceLogger.logDebug(6630010, userName, 6);
        }
        // each user folder is accessible only by owner, now users are not be repesented in resource tree
        if(resourceName!=null && resourceName.startsWith("/USERFOLDERPATH")) {
            String ownerFolder= "/USERFOLDERPATH/"+userName;
            if(resourceName.equals(ownerFolder) || resourceName.startsWith(ownerFolder+"/")) {//owner
                return true;
            }else{//others
                return false;
            }
        }
        Vector cmds= _cmds;
        if(cmds==null) {//if there is not relation with cmds and uri, any cmds is permitted.
            ServiceLogger.logDebug(4630007, 4);
            return true;
        }
        try{
            ResourceTreeManager treeManager= UserDataToolkit.getResourceManager(realmName);
            for(int i=0;i<cmds.size();i++)
            {
                // The check is made against the given version of the resource. This loop does not
                // catch UnknownResource separately, so any exception from the check denies access.
                if(!treeManager.checkPermission(resourceName,versionNumber,userName, (Permission)cmds.elementAt(i))) {
                	ServiceLogger.logDebug(4630008, 4);
                    return false;
                }
            }
            ServiceLogger.logDebug(4630007, 4);
            return true;
        }catch(Exception ex){
            ServiceLogger.logError(ex);
            return false;
        }
    }

	@Override
	public boolean isValidUser(String realmName,String userName, String password) {
	    ServiceLogger.logDebug(4630011, String.valueOf(ServerEnv.needSecurity()),4);
	    ServiceLogger.logDebug(4630012, new Object[]{realmName,userName},4);

	    SecurityService secService= UserDataToolkit.getSecurityService(realmName);

		// Credentials are always checked against the realm, even when security is switched off.
		boolean ret= secService.isValidUser(userName,password);
		ServiceLogger.logDebug(4630013, String.valueOf(ret),4);
		return ret;
	}

	@Override
	public boolean isValidAdminUser(String realmName, String userName, String password) {
	    ServiceLogger.logDebug(4630014, String.valueOf(ServerEnv.needSecurity()),4);

		SecurityService secService= UserDataToolkit.getSecurityService(realmName);

		// The && short-circuits, so the admin lookup happens only for valid credentials.
		boolean ret= (secService.isValidUser(userName,password)&&secService.isAdminUser(userName));
		ServiceLogger.logDebug(4630015, String.valueOf(ret),4);
		return ret;
	}

	@Override
	public String getPassword(String realmName, String userName) {
		SecurityService secService= UserDataToolkit.getSecurityService(realmName);
		try{
			return secService.getPassword(userName);
		}catch(NoSuchUserException e) {
		    ServiceLogger.logError(e);
			// Returns null for an unknown user, so callers must handle null.
			return null;
		}
	}

	public boolean checkExpire(String realmName, String userName) {
		SecurityService secService= UserDataToolkit.getSecurityService(realmName);
		return secService.isExpired(userName);
	}

	@Override
	public Enumeration getRealmNames() {
		// Lists the realms currently registered with Realm.
		return Realm.list().elements();
	}

	@Override
	public Enumeration getUserNames(String realmName) {
		SecurityService secService= UserDataToolkit.getSecurityService(realmName);
		return secService.getAllUsersName().elements();
	}

	@Override
	public boolean getAuditState(String realmName, String userName, int type, boolean success)
	{
		SecurityService secService= UserDataToolkit.getSecurityService(realmName);
		try {
			return secService.getAuditState(userName, type, success);
		} catch (NoSuchUserException e) {
		    ServiceLogger.logError(e, 6);
			// An unknown user counts as not audited.
			return false;
		}
	}

	private void loadData(String path)
	{
		Realm.clearAll();
		if(!path.endsWith(File.separator)) path= path+File.separator;
		File f= new File(path);
		String[] dirs= f.list();
		if(dirs!=null && dirs.length>0)
		{
			try{
			for(int i=0;i<dirs.length;i++)
			{
				if(!new File(path+dirs[i]).isDirectory()) continue;
				SharedPasswordRealm2 realm= new SharedPasswordRealm2("");
				realm.load(path+dirs[i]+File.separator+"realm.properties");
				if (realm.getName().length() > 0)
					Realm.add(realm);
			}
			}catch(Exception ex)
			{
			    ServiceLogger.logError(ex);
			    JDebug.WARNING(ex);
			}
		}
	}

	@Override
	public UserMailList getMailList() {
	    return mailList;
	}
}
