package com.mirevo.security.api;

import java.security.acl.Permission;

import com.mirevo.security.api.exception.InvalidResource;

/**
 * Answers whether a user has a permission on a resource of one catalog.
 */
public interface AuthorizeManager {

	boolean checkPermission(String userName, String resourceName, Permission permission) throws InvalidResource;
}
