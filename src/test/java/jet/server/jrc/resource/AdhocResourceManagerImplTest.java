package jet.server.jrc.resource;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

import jet.server.api.RptServer;

/**
 * Upload files of ad hoc users live under realm/user/upload: a user or file name with a
 * separator, or any ".." segment, is refused before any file or storage is touched.
 */
class AdhocResourceManagerImplTest {

	@Test
	void namesLeavingTheUploadFolderAreRefused() {
		RptServer server = (RptServer) Proxy.newProxyInstance(RptServer.class.getClassLoader(),
				new Class[] { RptServer.class }, (p, m, a) -> null);
		// no server services here: the manager is built without storage or file service
		AdhocResourceManagerImpl m = new AdhocResourceManagerImpl(server);

		assertThrows(IllegalArgumentException.class, () -> m.listFiles("../bob", null));
		assertThrows(IllegalArgumentException.class, () -> m.listFiles("a/b", null));
		assertThrows(IllegalArgumentException.class, () -> m.listFolders("alice", "x/../../bob"));
		assertThrows(IllegalArgumentException.class, () -> m.listFolders("alice", "..\\bob"));
		assertThrows(IllegalArgumentException.class, () -> m.delete("alice", "x", "..\\f.txt"));
		assertThrows(IllegalArgumentException.class, () -> m.readFile("alice", null, "d/f.txt"));
		assertThrows(IllegalArgumentException.class,
				() -> m.saveFile("alice", "..", "f.txt", new ByteArrayInputStream(new byte[0])));

		// a nested folder and a plain name pass the check and go on to the (missing) storage
		assertThrows(NullPointerException.class, () -> m.listFiles("alice", "x/y"));
		assertThrows(NullPointerException.class, () -> m.delete("alice", "/x/y..z", "f..txt"));
	}
}
