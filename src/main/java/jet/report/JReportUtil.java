package jet.report;

import java.util.Vector;

import jet.util.TreeIterater;

public class JReportUtil {

	public static final int IRT_STYLEGROUP = 1;

	public static final int IRT_GMAPGEO = 2;

	/**
	 * The resources of the report kept in files of their own, by kind: the report files of its
	 * sub-reports (0), its style groups (IRT_STYLEGROUP) and its map geographic data (IRT_GMAPGEO),
	 * each file once. The report objects name no style group or map data file, so those kinds are
	 * empty.
	 */
	public static Vector[] getInternalResource(JetRptReportPanel report) {
		Vector[] resources = { new Vector(), new Vector(), new Vector() };
		TreeIterater it = new TreeIterater(report, false);
		Object o;
		while ((o = it.next()) != null) {
			if (o instanceof JetRptSubReport) {
				String file = ((JetRptSubReport) o).reportSet.get();
				if (file != null && file.length() > 0 && !resources[0].contains(file))
					resources[0].addElement(file);
			}
		}
		return resources;
	}

}
