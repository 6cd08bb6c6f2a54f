package jet.server.util;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.lc.LCObject;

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

	/** As getRptFiles, without the files of the environment (shared styles, GIS data). */
	public static Vector[] getRptFilesWithoutEnv(String rpt, Map ht) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The files the catalog refers to. */
	public static Vector getCatRefFiles(String cat) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The connections (CatConnectionInfo) of the catalog. */
	public static Vector getCatConnectionInfo(String cat) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean hasHierDataSource(String cat) {
		throw new UnsupportedOperationException("not written yet");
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

	/** The font files of the folder that the report uses. */
	public static List<String> getFontFiles(String rpt, String fontDir) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether the report is a live report. */
	public static boolean isLiveReport(String rpt) {
		throw new UnsupportedOperationException("not written yet");
	}
}
