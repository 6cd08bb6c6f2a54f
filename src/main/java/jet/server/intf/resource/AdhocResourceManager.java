/*
 * Contract for files kept by user and folder: listing, reading as an InputStream, saving from an
 * InputStream, deleting and copying to a path, each declaring Exception. removeUpload takes a
 * realm and a user instead.
 */
package jet.server.intf.resource;

import java.io.InputStream;

public interface AdhocResourceManager {

	String[] listFiles(String user, String folder) throws Exception;
	void delete(String user, String folder, String fileName) throws Exception;
	InputStream readFile(String user, String folder, String fileName) throws Exception;
	void saveFile(String user, String folder, String fileName, InputStream istream) throws Exception;
	void removeUpload(String realm, String user);
	void copyTo(String user, String folder, String fileName, String destPath) throws Exception;
}
