package jet;

import java.io.File;

/**
 * The environment as the designer and the catalog see it: the directories of the report home
 * (set by ReportEnv.checkEnv) and the kinds of the report files.
 */
public class Env {
	public static String homePath = null;
	public static String temporaryPath = null;
	public static String stylePath = null;
	public static String libPath = null;
	/** The map data directory. */
	public static String gisinfoPath = null;

	/** Whether data manager records are shown even when not asked for. */
	public static boolean alwaysShowDMRecord = false;

	public static final boolean isSolaris = System.getProperty("os.name", "").toLowerCase().startsWith("sunos")
			|| System.getProperty("os.name", "").toLowerCase().startsWith("solaris");

	/** File kinds of getFileType. */
	public static final int FILE_UNKNOWN = 0;
	public static final int FILE_CATALOG = 1;
	public static final int FILE_REPORT = 6;

	private Env() {
	}

	static void setPaths(String home, String temp, String style, String lib) {
		homePath = home;
		temporaryPath = temp;
		stylePath = style;
		libPath = lib;
		gisinfoPath = home + "gisinfo" + File.separator;
	}

	/**
	 * Checks the environment of report home home (the default one when null); see ReportEnv.checkEnv.
	 * Its callers take no answer: a failed check throws IllegalStateException with its message.
	 */
	public static String checkEnv(String home) {
		return ReportEnv.checkEnv(null, home, 0);
	}

	public static String getReportHome() {
		return homePath;
	}

	/** The name less a trailing ".xml" (any case). */
	public static String delXMLExt(String name) {
		if (name != null && name.toLowerCase().endsWith(".xml"))
			return name.substring(0, name.length() - 4);
		return name;
	}

	/** FILE_CATALOG for a catalog (.cat), FILE_REPORT for a report (.cls), also in their XML form; else FILE_UNKNOWN. */
	public static int getFileType(String name) {
		if (name == null)
			return FILE_UNKNOWN;
		String n = delXMLExt(name).toLowerCase();
		if (n.endsWith(".cat"))
			return FILE_CATALOG;
		if (n.endsWith(".cls"))
			return FILE_REPORT;
		return FILE_UNKNOWN;
	}

	/** The name of a file of kind type, without its extension (and without ".xml"). */
	public static String getFileName(String fileName, int type) {
		if (fileName == null)
			return null;
		String n = delXMLExt(fileName);
		String ext = type == FILE_CATALOG ? ".cat" : type == FILE_REPORT ? ".cls" : null;
		if (ext != null && n.toLowerCase().endsWith(ext))
			return n.substring(0, n.length() - ext.length());
		return n;
	}
}
