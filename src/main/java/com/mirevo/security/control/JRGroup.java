package com.mirevo.security.control;

/**
 * A group of the server, as the security of catalogs sees it.
 */
public class JRGroup extends JRPrincipal {

	private static final long serialVersionUID = 1L;

	public JRGroup(String name, String description) {
		super(name, description);
	}
}
