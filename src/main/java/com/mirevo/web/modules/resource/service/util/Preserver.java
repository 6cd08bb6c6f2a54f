package com.mirevo.web.modules.resource.service.util;

import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.SaveAsDef;

/**
 * Saves an object (a report, a dashboard, a component) as a resource of the server.
 */
public interface Preserver {

	/**
	 * Saves what as the definition says, for the user, and gives the saved resource.
	 */
	public ResourceDef saveAs(SaveAsDef def, UserInfo user, Object what) throws WRException;
}
