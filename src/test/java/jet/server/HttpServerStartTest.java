/*
 * Runs the start class jet.server.HttpServer in a child JVM on a temporary home holding copies of
 * the shipped settings. The test checks that the child exits with code 1 and prints a refusal
 * twice: once with no licence file, and once with a license.dat that holds plain text. The start
 * helper reuses this JVM's java binary, class path and module flags, and waits at most 60 seconds.
 */
package jet.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start class runs the licence check first: without a valid key the server is refused. */
class HttpServerStartTest {

	/** Runs the start class on the report home in a new JVM with this JVM's class path and module options. */
	private static String start(Path home, int expectedExit) throws IOException, InterruptedException {
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		// Only the module patch, export and open flags are passed on, so the child gets the same
		// module set-up but none of this JVM's other options.
		for (String arg : ManagementFactory.getRuntimeMXBean().getInputArguments())
			if (arg.startsWith("--patch-module") || arg.startsWith("--add-exports") || arg.startsWith("--add-opens"))
				cmd.add(arg);
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add("jet.server.HttpServer");
		cmd.add(home.toString());
		// Merging stderr into stdout lets one read collect all the output, which is shown in the
		// assertion message when the exit code differs.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS), "the start neither refused nor ended");
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(expectedExit, p.exitValue(), out);
		return out;
	}

	@Test
	void refusesToStartWithoutAValidLicenceKey(@TempDir Path home) throws Exception {
		Path bin = Files.createDirectories(home.resolve("bin"));
		for (String f : new String[] { "server.properties", "servlet.properties", "admin.properties" })
			Files.copy(Path.of("src/main/dist/bin", f), bin.resolve(f));

		assertTrue(start(home, 1).contains("does not start"));

		Files.write(bin.resolve("license.dat"), "not a licence".getBytes(StandardCharsets.US_ASCII));
		assertTrue(start(home, 1).contains("does not start"));
	}
}
