/*
 * Stores entries as files under the disk folder that StorageEnv gives each root, and copies,
 * deletes and lists them there. A key is normed, then split at its first slash: rootOf resolves
 * the first part to a root, and pathOf keeps the rest. The key-taking methods pass both parts to
 * the root-and-path methods, which all reach the disk through map. list and listAll turn the files
 * they find back into keys through key.
 */
package jet.server.storage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * The storage on the disk of this member: each root is a folder (see
 * {@link StorageEnv#getDiskDir(Storage.StorageRoot)}).
 */
class LocalStorage implements Storage {

	private final StorageEnv env;

	LocalStorage(StorageEnv env) {
		this.env = env;
	}

	/**
	 * A null path becomes empty, which map reads as the root folder itself; "\\realm\\a.txt"
	 * becomes "realm/a.txt".
	 */
	private static String norm(String path) {
		if (path == null)
			return "";
		path = path.replace('\\', '/');
		while (path.startsWith("/"))
			path = path.substring(1);
		return path;
	}

	private StorageRoot rootOf(String key) throws StorageException {
		String k = norm(key);
		int i = k.indexOf('/');
		// For "realm/a/b" the root part is "realm"; a key with no slash is a root name alone, and
		// pathOf then gives the empty path.
		StorageRoot root = Storage.StorageRoot.forRootPath(i < 0 ? k : k.substring(0, i));
		if (root == null)
			throw new StorageException("Not a storage key: " + key);
		return root;
	}

	private static String pathOf(String key) {
		String k = norm(key);
		int i = k.indexOf('/');
		return i < 0 ? "" : k.substring(i + 1);
	}

	public File map(StorageRoot root, String path) throws StorageException {
		String p = norm(path);
		String dir = env.getDiskDir(root);
		// Slashes become the platform separator, so on Windows "a/b" maps to the root folder plus
		// "a\\b".
		return p.length() == 0 ? new File(dir) : new File(dir, p.replace('/', File.separatorChar));
	}

	public File get(StorageRoot root, String path) throws IOException, StorageException {
		File f = map(root, path);
		if (!f.exists())
			throw new FileNotFoundException(f.getPath());
		return f;
	}

	public File get(String key) throws IOException, StorageException {
		return get(rootOf(key), pathOf(key));
	}

	public void add(StorageRoot root, String path, File file) throws IOException, StorageException {
		File target = map(root, path);
		// A null file means the entry must already stand at its place, and nothing is copied.
		if (file == null) {
			if (!target.exists())
				throw new FileNotFoundException(target.getPath());
			return;
		}
		// Canonical files are compared so that the same file reached by two different paths is not
		// copied onto itself.
		if (file.getCanonicalFile().equals(target.getCanonicalFile()))
			return;
		File parent = target.getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public void add(String key, File file) throws IOException, StorageException {
		add(rootOf(key), pathOf(key), file);
	}

	public void delete(StorageRoot root, String path) throws IOException, StorageException {
		File f = map(root, path);
		// An empty path, "/" alone included, names the root folder, so deleting it would remove
		// everything the root holds.
		if (norm(path).length() == 0)
			throw new StorageException("The root itself can't be deleted: " + root);
		deleteAll(f);
	}

	public void delete(String key) throws IOException, StorageException {
		delete(rootOf(key), pathOf(key));
	}

	private static void deleteAll(File f) throws IOException {
		// Children go first because File.delete fails on a folder that is not empty; a path that
		// does not exist is passed over without error.
		if (f.isDirectory()) {
			File[] children = f.listFiles();
			if (children != null)
				for (int i = 0; i < children.length; i++)
					deleteAll(children[i]);
		}
		if (f.exists() && !f.delete())
			throw new IOException("Can't delete " + f.getPath());
	}

	private static String key(StorageRoot root, String path, String name) {
		String p = norm(path);
		// Trailing slashes are dropped, so the path "a/" and the name "x" under REALM give
		// "realm/a/x", not "realm/a//x".
		while (p.endsWith("/"))
			p = p.substring(0, p.length() - 1);
		return root.getRootPath() + "/" + (p.length() == 0 ? "" : p + "/") + name;
	}

	public ArrayList<StoragePathInfo> list(StorageRoot root, String path) throws IOException, StorageException {
		ArrayList<StoragePathInfo> ret = new ArrayList<StoragePathInfo>();
		File[] children = map(root, path).listFiles();
		if (children != null)
			for (int i = 0; i < children.length; i++)
				ret.add(new StoragePathInfo(key(root, path, children[i].getName()), children[i].isDirectory()));
		return ret;
	}

	public ArrayList<StoragePathInfo> listAll(StorageRoot root, String path) throws IOException, StorageException {
		ArrayList<StoragePathInfo> ret = new ArrayList<StoragePathInfo>();
		collect(root, norm(path), ret);
		return ret;
	}

	private void collect(StorageRoot root, String path, ArrayList<StoragePathInfo> out) throws IOException, StorageException {
		File[] children = map(root, path).listFiles();
		if (children == null)
			return;
		for (int i = 0; i < children.length; i++) {
			String name = children[i].getName();
			if (children[i].isDirectory()) {
				// Recursing before adding puts each folder after what it holds: a folder "a"
				// holding "b.txt" gives "realm/a/b.txt", then "realm/a".
				collect(root, path.length() == 0 ? name : path + "/" + name, out);
				out.add(new StoragePathInfo(key(root, path, name), true));
			} else {
				out.add(new StoragePathInfo(key(root, path, name), false));
			}
		}
	}
}
