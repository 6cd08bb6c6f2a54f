package com.mirevo.web.util;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File and path helpers. Paths may use '/' or '\' as separator.
 */
public final class FileUtil {

	private FileUtil() {
	}

	private static int lastSeparator(String path) {
		return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
	}

	/**
	 * The folder part of a path, without its last separator: "a/b/c.rpt" gives "a/b"; a path
	 * without separator gives ""; null gives null.
	 */
	public static String getFilePath(String path) {
		if (path == null) {
			return null;
		}
		int i = lastSeparator(path);
		return i < 0 ? "" : path.substring(0, i);
	}

	/**
	 * The name part of a path: "a/b/c.rpt" gives "c.rpt"; null gives null.
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		return path.substring(lastSeparator(path) + 1);
	}

	/**
	 * The name part of a path without its suffix: "a/b/c.rpt" gives "c".
	 */
	public static String getFileNameWithoutSuffix(String path) {
		String name = getFileName(path);
		if (name == null) {
			return null;
		}
		int i = name.lastIndexOf('.');
		return i > 0 ? name.substring(0, i) : name;
	}

	/**
	 * Deletes a file or a folder with all it holds; false when something stays.
	 */
	public static boolean deletePath(String path) {
		return path != null && deleteFile(new File(path));
	}

	private static boolean deleteFile(File f) {
		if (f.isDirectory()) {
			File[] list = f.listFiles();
			if (list != null) {
				for (int i = 0; i < list.length; i++) {
					deleteFile(list[i]);
				}
			}
		}
		return f.delete() || !f.exists();
	}

	/**
	 * Copies a file into a folder (or onto a file path, when the target is no folder).
	 */
	public static void copyFile(String src, String dest) throws IOException {
		File from = new File(src);
		File to = new File(dest);
		if (to.isDirectory()) {
			to = new File(to, from.getName());
		}
		copy(from, to);
	}

	private static void copy(File from, File to) throws IOException {
		File parent = to.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				pipe(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	private static void pipe(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n = in.read(buf); n > 0; n = in.read(buf)) {
			out.write(buf, 0, n);
		}
	}

	/**
	 * Copies the files and subfolders of a folder that the filter accepts (all when it is null)
	 * into another folder.
	 */
	public static void copyPath(String src, String dest, FileFilter filter) throws IOException {
		File from = new File(src);
		File to = new File(dest);
		to.mkdirs();
		File[] list = from.listFiles(filter);
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.length; i++) {
			File f = list[i];
			if (f.isDirectory()) {
				copyPath(f.getPath(), new File(to, f.getName()).getPath(), filter);
			} else {
				copy(f, new File(to, f.getName()));
			}
		}
	}

	/**
	 * Writes a zip file holding the given files by their names.
	 */
	public static void buildZipFile(String zipFile, List<File> files) throws IOException {
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			for (File f : files) {
				if (!f.isFile()) {
					continue;
				}
				zos.putNextEntry(new ZipEntry(f.getName()));
				InputStream in = new FileInputStream(f);
				try {
					pipe(in, zos);
				} finally {
					in.close();
				}
				zos.closeEntry();
			}
		} finally {
			zos.close();
		}
	}

	/**
	 * An ID of a folder's state: it changes when a file is added, removed, renamed or modified.
	 */
	public static ID watchDir(File dir) {
		StringBuilder sb = new StringBuilder();
		sb.append(dir.getAbsolutePath()).append('|').append(dir.lastModified());
		File[] list = dir.listFiles();
		if (list != null) {
			Arrays.sort(list);
			for (int i = 0; i < list.length; i++) {
				sb.append('|').append(list[i].getName()).append(':').append(list[i].lastModified())
						.append(':').append(list[i].length());
			}
		}
		return Tools.parseID(Integer.toHexString(sb.toString().hashCode()) + "-" + Integer.toHexString(sb.length()));
	}

	/**
	 * A class path resource by its path (a leading '/' is dropped); null when there is none.
	 */
	public static URL getResource(String path) {
		if (path == null) {
			return null;
		}
		String p = path.startsWith("/") ? path.substring(1) : path;
		ClassLoader cl = FileUtil.class.getClassLoader();
		return cl != null ? cl.getResource(p) : ClassLoader.getSystemResource(p);
	}
}
