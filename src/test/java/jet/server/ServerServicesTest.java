package jet.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.stream.Stream;

import org.codehaus.xfire.XFireRuntimeException;
import org.codehaus.xfire.fault.XFireFault;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.BehindLicence;
import jet.portlet.factory.ServiceFactoryManager;
import jet.webreport.FileAccessService;
import jet.ws.xfire.server.service.JReportServerWs;

/** Behind the licence check, the server's web services answer SOAP calls. */
class ServerServicesTest {

	@TempDir
	static Path home;

	static server.servlet.http.HttpServer server;

	static int port;

	@BeforeAll
	static void start() throws Exception {
		Path dist = Path.of("src/main/dist");
		try (Stream<Path> files = Files.walk(dist)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path to = home.resolve(dist.relativize(f).toString());
				if (Files.isDirectory(f))
					Files.createDirectories(to);
				else
					Files.copy(f, to);
			}
		}
		port = ServerPagesTest.freePort();
		Path props = home.resolve("bin/server.properties");
		Files.writeString(props, Files.readString(props)
				.replace("httpserver.port=8888", "httpserver.port=" + port)
				.replace("httpserver.admin.port=8889", "httpserver.admin.port=" + ServerPagesTest.freePort())
				.replace("httpserver.dashboard.port=8887", "httpserver.dashboard.port=" + ServerPagesTest.freePort()));
		Path servlets = home.resolve("bin/servlet.properties");
		Files.writeString(servlets, Files.readString(servlets).replace("jrs.webservice.port=8888", "jrs.webservice.port=" + port));
		System.setProperty("reporthome", home.toString());
		ServerEnv.homePath = null;
		BehindLicence.pass();
		server = jet.server.HttpServer.start();
	}

	@AfterAll
	static void stop() {
		server.quitWithoutExit();
		BehindLicence.reset();
	}

	static Object service(String name, Class type) throws Exception {
		Properties p = new Properties();
		p.setProperty("ws.root.url", "http://localhost:" + port);
		return ServiceFactoryManager.getServiceFactory("jet.portlet.factory.impl.XFireServiceFactory", p).getService(name, type);
	}

	@Test
	void theWebServicesAnswerSoapCalls() throws Exception {
		FileAccessService files = (FileAccessService) service("FileAccessService", FileAccessService.class);
		assertTrue(files.exists(home.resolve("bin/server.properties").toString()));
		assertFalse(files.exists(home.resolve("bin/none.properties").toString()));
		// a file read by its handle, the bytes sent as an attachment
		int file = files.open(home.resolve("bin/server.properties").toString(), "r");
		assertEquals(Files.readString(home.resolve("bin/server.properties")).substring(0, 20), new String(files.read(file, 20), "ISO-8859-1"));
		files.close(file);
		// the parameter panel of a report: the server's report parameters answer, here with the
		// fault of a report that the resource tree does not hold
		JReportServerWs ws = (JReportServerWs) service("jrserver", JReportServerWs.class);
		Properties p = new Properties();
		p.setProperty("jrs.report", "/SampleReports/none.cls");
		XFireRuntimeException e = assertThrows(XFireRuntimeException.class, () -> ws.getParameterPanel("admin", p));
		assertTrue(e.getCause() instanceof XFireFault && !e.getCause().getMessage().startsWith("Couldn't"), e.toString());
	}

	@Test
	void thePortletServletsCallTheServices() throws Exception {
		// the channel is unknown to the report service: its result has no file, which the file
		// service can't open; an unknown format goes the same way without export parameters
		assertEquals("500", ServerPagesTest.get(port, "/portlet/export?option_format=2&channel_id=none").substring(0, 3));
		assertEquals("500", ServerPagesTest.get(port, "/portlet/export?option_format=9&channel_id=none").substring(0, 3));
		// a file of a result is never one above the result's folder
		assertEquals("404", ServerPagesTest.get(port, "/portlet/getfile?channel_id=none&fileName=../bin/server.properties").substring(0, 3));
	}
}
