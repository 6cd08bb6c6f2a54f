package jet.reportLogic.objectLogic.resourceLogic;

import java.util.Hashtable;
import java.util.Vector;
import jet.universe.JetUUniverse;

public class ResourceTool {

	public static Object DBFIELD;

	public static Object FORMULA;

	public static Object PARAMETER;

	public static Hashtable classfyFmlNames(JetUUniverse arg0, String arg1, String arg2, boolean arg3, Vector arg4) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Hashtable classfyResourceNames(JetUUniverse arg0, String arg1, String arg2, boolean arg3, Vector arg4) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Vector getParameterNames(JetUUniverse arg0, String arg1, String arg2, boolean arg3, Vector arg4) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Vector getParameterNames(JetUUniverse arg0, String arg1, String arg2, int arg3, Vector arg4) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Hashtable getParameters(JetUUniverse arg0, String arg1, String arg2, boolean arg3, Vector arg4) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String[] getQueryParamNames(JetUUniverse arg0, String arg1, String arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getRefMappingName(JetUUniverse arg0, String arg1, String arg2, String arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

}
