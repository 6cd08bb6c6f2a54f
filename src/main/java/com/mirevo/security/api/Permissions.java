package com.mirevo.security.api;

import java.security.acl.Permission;

import jet.cs.jacl.JPermissionImpl;

/**
 * The permissions of the resources of a catalog (business views and their members).
 */
public final class Permissions {

	private Permissions() {
	}

	/** The right to see a resource. */
	public static final Permission P_VISIBLE = JPermissionImpl.VISIBLE;
}
