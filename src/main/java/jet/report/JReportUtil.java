package jet.report;

import java.util.Vector;
public class JReportUtil {

	public static final int IRT_STYLEGROUP = 1;

	public static final int IRT_GMAPGEO = 2;

	public static Vector[] getInternalResource(JetRptReportPanel arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
