package com.mirevo.security.api.exception;

/**
 * Thrown where a principal lacks the permission that an action needs.
 */
public class NoPermissionException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoPermissionException(String permission) {
		super(permission);
	}
}
