package com.mirevo.web.modules.webreport.service;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.server.jrserver.JRRptServer;
import jet.server.service.ServiceEnv;

/** The web studio service takes its engine limit from the licence: with no checked key it does not start. */
class WRPTServiceContextTest {

	@TempDir
	Path tmp;

	@Test
	void noLicenceNoStudioService() {
		String t = tmp.toString() + File.separator;
		ServiceEnv env = new ServiceEnv() {
			public Properties getConfig() { return new Properties(); }
			public String getTempPath() { return t; }
			public String getReportHome() { return t; }
			public JRRptServer getRptServer() { return null; }
		};
		// the studio context of a server started by an earlier test (its shutdown stops before its services stop)
		if (WRPTServiceContext.getInstance() != null)
			WRPTServiceContext.getInstance().destroy();
		assertThrows(IllegalStateException.class, () -> new WRPTServiceContext(env));
		assertNull(WRPTServiceContext.getInstance());
		assertNull(ChannelManager.getInstance());
	}
}
