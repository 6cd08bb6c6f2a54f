package com.mirevo.security.control;

/**
 * A user of the server, as the security of catalogs sees it.
 */
public class JRUser extends JRPrincipal {

	private static final long serialVersionUID = 1L;

	public JRUser(String name, String description) {
		super(name, description);
	}
}
