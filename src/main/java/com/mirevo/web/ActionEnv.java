package com.mirevo.web;

import com.mirevo.web.util.ID;

import java.io.File;

/**
 * What an action sees of the place it runs in.
 */
public interface ActionEnv {

	public String getActionName();

	public ActionParameter getActionParameter();

	public String getModuleName();

	public ID getPID();

	public Result getResult();

	public UserInfo getUserInfo();

	/**
	 * The temporary folder of the environment.
	 */
	public File getTempDir();
}
