package com.mirevo.security.api.exception;

/**
 * Thrown where a resource named in a permission check is not known.
 */
public class InvalidResource extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidResource(String resourceName) {
		super(resourceName);
	}
}
