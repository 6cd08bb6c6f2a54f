package jet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;

import jet.util.KeyChecker;
import jet.util.rpRW;

/**
 * The environment of the report engine and designer: the directories of the report home, and
 * the values that the installed licence gives. checkEnv sets the directories and checks the
 * licence file (jet.util.rpRW.FILE_PATH) with KeyChecker; without a valid key it refuses, and
 * every licence value asks for a passed check first.
 */
public class ReportEnv {
	/** The directories, each ending with the file separator; null until checkEnv. */
	public static String homePath = null;
	public static String binPath = null;
	public static String libPath = null;
	public static String stylePath = null;
	public static String helpPath = null;
	public static String temporaryPath = null;
	public static String dmPath = null;

	/** The product the licence is for; 0 until the licence layout gives it. */
	public static int productid = 0;

	private static final String VERSION = "11.0.1";

	private static boolean licenceChecked = false;
	private static String uid;
	private static String password;

	private ReportEnv() {
	}

	/**
	 * Sets the directories of the report home reportHome (the system property "reporthome", else
	 * the working directory, when null) and checks the installed licence. Returns null when both
	 * are right, else the message of what is wrong.
	 */
	public static synchronized String checkEnv(String reportHome) {
		String home = reportHome;
		if (home == null || home.trim().length() == 0)
			home = System.getProperty("reporthome", System.getProperty("install.root", "."));
		File dir = new File(home.trim());
		if (!dir.isDirectory())
			return "The report home " + dir.getAbsolutePath() + " is not a directory.";
		setHome(dir.getAbsolutePath());
		licenceChecked = false;
		String file = homePath + rpRW.FILE_PATH;
		Hashtable rp = null;
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				rp = KeyChecker.read(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return "No license key is installed in " + homePath + " (" + e.getMessage() + ").";
		}
		if (rp == null)
			return "The license file " + file + " can't be read.";
		String u = (String) rp.get("uid");
		String p = (String) rp.get("password");
		if (u == null || p == null || p.trim().length() == 0 || !KeyChecker.check(u, p))
			return "No valid license key is installed in " + homePath + ".";
		uid = u;
		password = p;
		licenceChecked = true;
		return null;
	}

	/**
	 * As checkEnv(String) for the default report home; requester and kind don't change the check.
	 * Throws IllegalStateException when the check fails.
	 */
	public static String checkEnv(Object requester, String reportHome, int kind) {
		String message = checkEnv(reportHome);
		if (message != null)
			throw new IllegalStateException(message);
		return null;
	}

	private static void setHome(String home) {
		homePath = withSep(home);
		binPath = homePath + "bin" + File.separator;
		libPath = homePath + "lib" + File.separator;
		stylePath = homePath + "style" + File.separator;
		helpPath = homePath + "help" + File.separator;
		dmPath = homePath + "dm" + File.separator;
		String temp = System.getProperty("jrs.dir.temp");
		temporaryPath = withSep(temp != null && temp.trim().length() > 0 ? temp.trim() : homePath + "temp");
		Env.setPaths(homePath, temporaryPath, stylePath, libPath);
	}

	private static String withSep(String path) {
		return path.endsWith(File.separator) ? path : path + File.separator;
	}

	private static void requireLicence() {
		if (!licenceChecked)
			throw new IllegalStateException("The license key has not been checked");
	}

	/** The version of the program, without the product's name. */
	public static String getVerWithoutProducteInfo() {
		return VERSION;
	}

	// ---- licence

	/** The user id of the licence. */
	public static String getuid() {
		requireLicence();
		return uid;
	}

	/** The password (key) of the licence. */
	public static String gp() {
		requireLicence();
		return password;
	}

	public static String getProductionName() {
		requireLicence();
		throw new UnsupportedOperationException("not written yet");
	}

	/** The lines of the licence text, joined by separator. */
	public static String getProductLicense(String separator) {
		requireLicence();
		throw new UnsupportedOperationException("not written yet");
	}

	/** The number of CPUs the licence allows. */
	public static int getCPU() {
		requireLicence();
		throw new UnsupportedOperationException("not written yet");
	}

	/** The number of users the licence allows. */
	public static int getUsers() {
		requireLicence();
		throw new UnsupportedOperationException("not written yet");
	}

	/** The number of engines (reports run at once) the licence allows. */
	public static int getR() {
		requireLicence();
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isLive() {
		requireLicence();
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isWebAdHoc() {
		requireLicence();
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isDashBoard() {
		requireLicence();
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether the licence is an evaluation copy. */
	public static boolean ie() {
		requireLicence();
		throw new UnsupportedOperationException("not written yet");
	}
}
