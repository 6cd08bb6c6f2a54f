package com.mirevo.web;

/**
 * Makes the action that the environment names.
 */
public interface ActionFactory {

	public Action createAction(ActionEnv env) throws WRException;
}
