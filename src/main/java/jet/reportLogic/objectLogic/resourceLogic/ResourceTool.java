package jet.reportLogic.objectLogic.resourceLogic;

import java.util.Hashtable;
import java.util.Vector;
import jet.universe.JetUUniverse;

/**
 * Sorts the resources (database fields, formulas, parameters) a report uses by kind.
 */
public class ResourceTool {

	/** Key of the database fields in the tables of resources by kind. */
	public static final Integer DBFIELD = Integer.valueOf(0);

	/** Key of the formulas in the tables of resources by kind. */
	public static final Integer FORMULA = Integer.valueOf(1);

	/** Key of the parameters in the tables of resources by kind. */
	public static final Integer PARAMETER = Integer.valueOf(2);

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
