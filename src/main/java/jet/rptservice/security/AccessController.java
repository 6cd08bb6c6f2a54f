package jet.rptservice.security;

import com.mirevo.security.api.exception.InvalidResource;

import java.security.acl.Permission;

/**
 * Tells whether the resources of a business logic (by their qualified names) are granted a
 * permission.
 */
public abstract class AccessController {

	/**
	 * True when the resource of this qualified name is granted the permission.
	 *
	 * @throws InvalidResource when the resource is unknown to the controller
	 */
	public abstract boolean hasPermission(String resourceName, Permission permission) throws InvalidResource;

}
