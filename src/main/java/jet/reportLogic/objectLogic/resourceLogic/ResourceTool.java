package jet.reportLogic.objectLogic.resourceLogic;

import jet.universe.JetUParameter;
import jet.universe.JetUDatabase;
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
		// the names that are parameters of the data source arg1, with their descriptions
		Hashtable ret = new Hashtable();
		JetUDatabase db = arg0 == null ? null : arg0.getDatabase(arg1);
		for (int i = 0; db != null && arg4 != null && i < arg4.size(); i++) {
			JetUParameter p = db.getParameterByResourceName((String) arg4.elementAt(i));
			if (p != null)
				ret.put(arg4.elementAt(i), p.getParamDesc());
		}
		return ret;
	}

	public static String[] getQueryParamNames(JetUUniverse arg0, String arg1, String arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getRefMappingName(JetUUniverse arg0, String arg1, String arg2, String arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

}
