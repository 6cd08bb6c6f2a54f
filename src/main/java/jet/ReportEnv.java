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

	// the values of the licence, set by the check
	private static String productionName;
	private static String[] productLicense;
	private static int cpu;
	private static int users;
	private static int r;
	private static boolean live;
	private static boolean webAdHoc;
	private static boolean dashBoard;
	private static boolean evaluation;

	private ReportEnv() {
	}

	/**
	 * Sets the directories of the report home reportHome (the system property "reporthome", else
	 * the working directory, when null) and checks the installed licence. Returns null when both
	 * are right, else the message of what is wrong. A passed check is not run again.
	 */
	public static synchronized String checkEnv(String reportHome) {
		String home = reportHome;
		if (home == null || home.trim().length() == 0)
			home = System.getProperty("reporthome", System.getProperty("install.root", "."));
		File dir = new File(home.trim());
		if (!dir.isDirectory())
			return "The report home " + dir.getAbsolutePath() + " is not a directory.";
		setHome(dir.getAbsolutePath());
		if (licenceChecked)
			return null;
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
		readLicence();
		licenceChecked = true;
		return null;
	}

	/** Reads the values of the licence from the key that KeyChecker has just checked. */
	private static void readLicence() {
		throw new UnsupportedOperationException("not written yet");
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
		return productionName;
	}

	/** The lines of the licence text, joined by separator. */
	public static String getProductLicense(String separator) {
		requireLicence();
		StringBuffer text = new StringBuffer();
		for (int i = 0; productLicense != null && i < productLicense.length; i++)
			text.append(i > 0 ? separator : "").append(productLicense[i]);
		return text.toString();
	}

	/** The number of CPUs the licence allows. */
	public static int getCPU() {
		requireLicence();
		return cpu;
	}

	/** The number of users the licence allows. */
	public static int getUsers() {
		requireLicence();
		return users;
	}

	/** The number of engines (reports run at once) the licence allows. */
	public static int getR() {
		requireLicence();
		return r;
	}

	public static boolean isLive() {
		requireLicence();
		return live;
	}

	public static boolean isWebAdHoc() {
		requireLicence();
		return webAdHoc;
	}

	public static boolean isDashBoard() {
		requireLicence();
		return dashBoard;
	}

	/** Whether the licence is an evaluation copy. */
	public static boolean ie() {
		requireLicence();
		return evaluation;
	}
}
