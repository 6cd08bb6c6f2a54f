package com.mirevo.web.modules.webreport;



/**
 * Where the help pages of the studio are.
 */
public interface HelpService {

	public String getHelpPath(String helpId);

	public String getRealPath(String path);
}
