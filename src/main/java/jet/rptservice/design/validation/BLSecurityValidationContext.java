package jet.rptservice.design.validation;

import com.mirevo.validation.ValidationContext;

import java.security.acl.Permission;

import jet.rptservice.security.AccessController;

/**
 * What ActionValidator checks for the business logic security: that the access controller grants
 * the permission on every business logic resource an action uses.
 */
public class BLSecurityValidationContext implements ValidationContext {

	private AccessController accessController;

	private String[] blNames;

	private Permission permission;

	public BLSecurityValidationContext(AccessController accessController, String[] blNames, Permission permission) {
		this.accessController = accessController;
		this.blNames = blNames;
		this.permission = permission;
	}

	public AccessController getAccessController() {
		return accessController;
	}

	public String[] getBlNames() {
		return blNames;
	}

	public Permission getPermission() {
		return permission;
	}

}
