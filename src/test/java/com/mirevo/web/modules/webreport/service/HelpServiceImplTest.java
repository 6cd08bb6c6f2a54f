package com.mirevo.web.modules.webreport.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.server.UnicastRemoteObject;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.web.modules.webreport.client.ProxyHelpService;

import jet.JException;
import jet.ReportEnv;
import jet.server.jrserver.JRRptServer;
import jet.server.service.ServiceEnv;

/** The studio's help service (reached through its proxy) maps help ids through the server's hyperlink index and help paths to files in the help folder. */
class HelpServiceImplTest {

	@TempDir
	Path home;

	private ServiceEnv env() {
		String h = home.toString() + File.separator;
		return new ServiceEnv() {
			public java.util.Properties getConfig() { return new java.util.Properties(); }
			public String getTempPath() { return h; }
			public String getReportHome() { return h; }
			public JRRptServer getRptServer() { return null; }
		};
	}

	@Test
	void helpIdsMapThroughTheIndexOfTheReportHome() throws Exception {
		HelpServiceImpl s = HelpServiceImpl.getInstance();
		RemoteHelpServiceImpl remote = new RemoteHelpServiceImpl();
		try {
			remote.setManagedService(s);
			ProxyHelpService proxy = new ProxyHelpService();
			proxy.setRemoteManagedService(remote);

			assertNull(proxy.getHelpPath("wizard"));
			assertThrows(JException.class, () -> s.init(env()));

			Files.write(home.resolve("Hyperlink.txt"), "wizard=wizard.htm\nexport = export/pdf.htm\n".getBytes());
			s.init(env());
			assertEquals("/wizard.htm", proxy.getHelpPath("wizard"));
			assertEquals("/export/pdf.htm", proxy.getHelpPath(" export "));
			assertNull(proxy.getHelpPath("nothing"));
		} finally {
			UnicastRemoteObject.unexportObject(remote, true);
			s.stop();
		}
		assertNull(HelpServiceImpl.getInstance().getHelpPath("wizard"));
	}

	@Test
	void realPathsStayInTheHelpFolder() {
		String old = ReportEnv.helpPath;
		String base = home.resolve("help").toString() + File.separator;
		ReportEnv.helpPath = base;
		try {
			HelpServiceImpl s = HelpServiceImpl.getInstance();
			assertEquals(base + "a" + File.separator + "b.htm", s.getRealPath("help/a/b.htm"));
			assertNull(s.getRealPath("help/../secret.txt"));
			assertNull(s.getRealPath("help/a/../../../x.htm"));
		} finally {
			ReportEnv.helpPath = old;
		}
	}
}
