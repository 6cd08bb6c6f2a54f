package com.mirevo.web;

import com.mirevo.web.util.ID;

import java.io.File;

/**
 * The environment of one action: its parameters (and name), module, process, user and temporary
 * folder; it holds no result (as the gadget engines' environment).
 */
public final class ActionEnvImpl implements ActionEnv {

	private final ActionParameter param;
	private final String module;
	private final ID pid;
	private final UserInfo user;
	private final File tempDir;

	public ActionEnvImpl(ActionParameter param, String module, ID pid, UserInfo user, File tempDir) {
		this.param = param;
		this.module = module;
		this.pid = pid;
		this.user = user;
		this.tempDir = tempDir;
	}

	public String getActionName() {
		return param.getActionName();
	}

	public ActionParameter getActionParameter() {
		return param;
	}

	public String getModuleName() {
		return module;
	}

	public ID getPID() {
		return pid;
	}

	public Result getResult() {
		return null;
	}

	public UserInfo getUserInfo() {
		return user;
	}

	public File getTempDir() {
		return tempDir;
	}
}
