package jet.report;

public class JReportUtil {

	public static final int IRT_STYLEGROUP = 1;

	public static final int IRT_GMAPGEO = 2;

	public static Object getInternalResource(JetRptReportPanel arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
