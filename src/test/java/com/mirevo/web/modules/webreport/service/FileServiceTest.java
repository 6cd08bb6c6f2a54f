package com.mirevo.web.modules.webreport.service;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.server.UnicastRemoteObject;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.web.modules.webreport.FileService;
import com.mirevo.web.modules.webreport.client.ProxyFileService;

/** The viewer reads and writes report files of the server through the proxy, its remote adapter and the file service. */
class FileServiceTest {

	@TempDir
	Path dir;

	@Test
	void proxyReadsAndWritesThroughTheRemoteAdapter() throws Exception {
		FileServiceImpl local = FileServiceImpl.getInstance();
		RemoteFileServiceImpl remote = new RemoteFileServiceImpl();
		try {
			remote.setManagedService(local);
			ProxyFileService proxy = new ProxyFileService();
			proxy.setRemoteManagedService(remote);

			String path = dir.resolve("out.bin").toString();
			assertFalse(proxy.exists(path));
			FileService.Handle h = proxy.open(path, "rw");
			proxy.write(h, "0123456789".getBytes(StandardCharsets.US_ASCII));
			assertTrue(proxy.exists(path));
			assertEquals(10, proxy.length(h));
			assertEquals(10, proxy.getpos(h));

			// a read asks for at most what is left after the position
			proxy.seek(h, 7);
			assertArrayEquals("789".getBytes(StandardCharsets.US_ASCII), proxy.read(h, 50));
			assertEquals(0, proxy.read(h, 4).length);
			proxy.seek(h, 2);
			assertArrayEquals("23".getBytes(StandardCharsets.US_ASCII), proxy.read(h, 2));
			assertEquals(4, proxy.getpos(h));

			proxy.close(h);
			assertEquals("0123456789", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.US_ASCII));

			// a closed handle is unknown to the service
			assertThrows(FileNotFoundException.class, () -> proxy.read(h, 1));
			assertThrows(FileNotFoundException.class, () -> proxy.close(h));
			// a file that can't be opened leaves no handle
			assertThrows(FileNotFoundException.class, () -> proxy.open(dir.resolve("no/such.bin").toString(), "r"));
		} finally {
			UnicastRemoteObject.unexportObject(remote, true);
			local.stop();
		}
	}

	@Test
	void stopAfterAStreamWasClosed() throws Exception {
		FileServiceImpl service = FileServiceImpl.getInstance();
		FileService.FileStream closed = service.openEx(dir.resolve("a.bin").toString(), "rw");
		service.openEx(dir.resolve("b.bin").toString(), "rw");
		closed.write("x".getBytes(StandardCharsets.US_ASCII));
		closed.close();
		// the service closes the streams still open and starts afresh
		service.stop();
		assertTrue(FileServiceImpl.getInstance() != service);
		FileServiceImpl.getInstance().stop();
	}
}
