package jet.universe.tools;

import java.util.Vector;

import jet.formula.ParamDesc;
import jet.universe.JetUDatabase;
import jet.universe.JetUParameter;
import jet.universe.JetUQueriable;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;

/**
 * Helpers over the catalog: parameter descriptions, business logics and views, fields.
 */
public class UniverseTools {

	/** The description of the named parameter of the data source, null if there is none. */
	public static ParamDesc getParamDesc(String paramName, JetUUniverse unv, String dataSourceName) {
		JetUDatabase db = dataSourceName == null ? unv.getDatabase() : unv.getDatabase(dataSourceName);
		if (db == null)
			return null;
		JetUParameter p = db.getParameterByResourceName(paramName);
		return p == null ? null : p.getParamDesc();
	}

	/** The description of the named parameter of the default data source, null if there is none. */
	public static ParamDesc getParamDesc(String paramName, JetUUniverse unv) {
		return getParamDesc(paramName, unv, null);
	}

	/** The description of the named parameter, for a saved result (bResult) or a live run. */
	public static ParamDesc getParamDesc(String paramName, JetUUniverse unv, boolean bResult) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The business logic of the query, null if it has none. */
	public static JBusinessLogic getBusinessLogic(JetUUniverse unv, String dataSourceName, String queryName) {
		JetUQueriable q = unv.getQueriableByResourceName(dataSourceName, queryName);
		return q == null ? null : q.getBL();
	}

	/** The business view of the query, null if it has none. */
	public static JBusinessView getBusinessView(JetUUniverse unv, String dataSourceName, String queryName) {
		JetUQueriable q = unv.getQueriableByResourceName(dataSourceName, queryName);
		return q == null ? null : q.getBV();
	}

	/** The resource names of the fields of the query. */
	public static Vector getFieldResourceNames(JetUUniverse unv, String dataSourceName, String queryName) {
		Vector ret = new Vector();
		JetUQueriable q = unv.getQueriableByResourceName(dataSourceName, queryName);
		if (q != null) {
			Vector fields = q.getFields();
			for (int i = 0; i < fields.size(); i++)
				ret.add(((JetUResourceEntity) fields.elementAt(i)).getResourceName());
		}
		return ret;
	}

	/** The fields and formulas of the query that reports may group on. */
	public static Vector getAvlGroupFields(JetUUniverse unv, String dataSourceName, String queryName) {
		throw new UnsupportedOperationException("not written yet");
	}
}
