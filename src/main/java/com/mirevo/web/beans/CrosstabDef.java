package com.mirevo.web.beans;

/**
 * The ComponentDef of a crosstab.
 */
public class CrosstabDef extends ComponentDef {
	private static final long serialVersionUID = 1L;
}
