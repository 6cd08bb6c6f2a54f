package jet.server.util;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.lc.LCObject;
import jet.report.JetRptPicture;
import jet.report.JetRptSubReport;
import jet.server.log.ServiceLogger;
import jet.universe.JetUUniverse;
import jet.util.TreeIterater;

/**
 * Finds the resources that reports, catalogs and library components refer to (catalogs, images,
 * styles, fonts, hierarchical data sources), by reading their files.
 */
public class RefResource {

	private RefResource() {
	}

	/** Forgets what was read (the server stops). Nothing is kept between calls. */
	public static void clear() {
	}

	/** The files the report refers to, by kind (index 1 holds the images). */
	public static Vector[] getRptFiles(String rpt) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * As getRptFiles, without the files of the environment (shared styles, GIS data): the report
	 * files of its sub-reports (0) and the files of its pictures that are not embedded (1), each
	 * once; the other kinds are empty. A dashboard's pictures (1) are the other files of its folder.
	 */
	public static Vector[] getRptFilesWithoutEnv(String rpt, Map ht) {
		Vector[] refs = new Vector[7];
		for (int i = 0; i < refs.length; i++)
			refs[i] = new Vector();
		// a dashboard (JSON) has its files (its images) beside it
		if (rpt.endsWith(".dsh")) {
			File[] files = new File(rpt).getAbsoluteFile().getParentFile().listFiles();
			for (int i = 0; files != null && i < files.length; i++)
				if (files[i].isFile() && !files[i].getName().equals(new File(rpt).getName()))
					refs[1].addElement(files[i].getName());
			return refs;
		}
		try {
			TreeIterater it = new TreeIterater(new ReportLoader(rpt).loadNoInit(), false);
			for (Object o; (o = it.next()) != null;) {
				String file = null;
				int kind = 0;
				if (o instanceof JetRptSubReport)
					file = ((JetRptSubReport) o).reportSet.get();
				else if (o instanceof JetRptPicture && !((JetRptPicture) o).pictureName.isImageEmbed()) {
					file = ((JetRptPicture) o).pictureName.get();
					kind = 1;
				}
				if (file != null && file.length() > 0 && !refs[kind].contains(file))
					refs[kind].addElement(file);
			}
		} catch (ReadFailureException e) {
			ServiceLogger.logError(e);
		}
		return refs;
	}

	/** The files the catalog refers to: its own file and the formula files of its data sources, by name in its folder. */
	public static Vector getCatRefFiles(String cat) {
		Vector files = new Vector();
		try {
			JetUUniverse universe = JetUUniverse.LoadUniverse(cat);
			files.addElement(new File(cat).getName());
			for (Object ds : universe.getAllDatabaseNames()) {
				File fml = universe.getFMLFile((String) ds);
				if (fml.isFile())
					files.addElement(fml.getName());
			}
		} catch (Exception e) {
			ServiceLogger.logError(e);
		}
		return files;
	}

	/** The connections (CatConnectionInfo) of the catalog. */
	public static Vector getCatConnectionInfo(String cat) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean hasHierDataSource(String cat) {
		try {
			return JetUUniverse.LoadUniverse(cat).hasHierDataSource();
		} catch (Exception e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	/** The files of the hierarchical data sources of the catalog that the report uses. */
	public static Vector getHdsFiles(String cat, String rpt) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The lists of files the library component refers to. */
	public static List<List<String>> getLcRefFiles(LCObject lcObj, File lcFile, Map ht) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The style files of the folder. */
	public static Vector getStyleFilesByExt(String styleDir) throws IOException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The font files of the folder that the report uses (none without a folder). */
	public static List<String> getFontFiles(String rpt, String fontDir) {
		if (fontDir == null)
			return new Vector<String>();
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether the report is a live report. */
	public static boolean isLiveReport(String rpt) {
		throw new UnsupportedOperationException("not written yet");
	}
}
