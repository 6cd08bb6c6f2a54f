package com.mirevo.web;

/**
 * An action made by an ActionFactory; it is initialised with its environment before it runs.
 */
public interface Action {

	public void init(ActionEnv env) throws WRException;
}
