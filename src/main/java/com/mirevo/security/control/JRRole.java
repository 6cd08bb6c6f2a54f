package com.mirevo.security.control;

/**
 * A role of the server, as the security of catalogs sees it.
 */
public class JRRole extends JRPrincipal {

	private static final long serialVersionUID = 1L;

	public JRRole(String name, String description) {
		super(name, description);
	}
}
