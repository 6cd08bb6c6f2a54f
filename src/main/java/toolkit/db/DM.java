/*
 * Builds paths to .dmt files under ReportEnv.dmPath, creating catalog and data-source folders on
 * the way, and appends one record line per call. Every method locks DM.class, so these calls run
 * one at a time in the JVM.
 */
package toolkit.db;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import jet.ReportEnv;
import jet.log.JRLogger;

public class DM {

	static String dmPath = ReportEnv.dmPath;

	private static JRLogger logger = JRLogger.getLogger(DM.class.getName());

	public synchronized static String getDMTPath(String catalog, String query) {

		// dmPath is joined to catalog without a separator, so it must end in one: dmPath "/dm/",
		// catalog "sales", query "q1" gives "/dm/sales/q1.dmt".
		File f = new File(dmPath + catalog);
		if (!f.exists()) {
			f.mkdirs();
		}
		return dmPath + catalog + File.separator + query + ".dmt";
	}

	public synchronized static String getDMTPath(String catalog, String datasource, String query) {
		if (datasource == null || datasource.equals(""))
			return getDMTPath(catalog, query);

		File f = new File(dmPath + catalog);
		if (!f.exists()) {
			f.mkdirs();
		}
		f = new File(dmPath + catalog + File.separator + datasource);
		if (!f.exists()) {
			f.mkdirs();
		}
		return dmPath + catalog + File.separator + datasource + File.separator + query + ".dmt";
	}

	public synchronized static void appendToDMT(String dmTable, DMTRecord rec) {
		BufferedWriter writer = null;
		try {
			// Append mode keeps earlier records; writing the newline first puts each record on its
			// own line and leaves a blank first line; failures are logged, not thrown.
			writer = new BufferedWriter(new FileWriter(dmTable, true));
			writer.newLine();
			writer.write(rec.getStart() + "/" + rec.getEnd() + "/" + rec.getRows() + "/" + rec.getReportName());
			writer.close();
		}
		catch (Throwable t) {
			if (logger.isErrorEnabled()) {
				logger.error("", t);
			}
		}
		finally {
			if (writer != null) {
				try {
					writer.close();
				}
				catch (IOException e) {
				}
			}
		}
	}
}
