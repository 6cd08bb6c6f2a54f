package jet.reportLogic.objectLogic.resourceLogic;

import jet.universe.JetUParameter;
import jet.universe.JetUDatabase;
import java.util.Hashtable;
import java.util.Vector;
import jet.universe.JetUUniverse;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.rptservice.util.ReportTools;
import jet.universe.tools.ParseParametersForQuery;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.reportLogic.objectLogic.DataSetLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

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

	/**
	 * The formulas among the names arg4 of the query arg2 of the data source arg1, by their level
	 * (ReportTools.FORMULA_TYPE_..., e.g. 104 the record level formulas of pass 1); with arg3 the
	 * names are of the business view's elements, kept as they are.
	 */
	public static Hashtable classfyFmlNames(JetUUniverse arg0, String arg1, String arg2, boolean arg3, Vector arg4) {
		Hashtable ret = new Hashtable();
		for (int i = 0; arg4 != null && i < arg4.size(); i++) {
			String name = (String) arg4.elementAt(i);
			JetUResourceEntity entity = getResource(arg0, arg1, arg2, arg3, name);
			if (entity instanceof JetUFormula)
				add(ret, Integer.valueOf(ReportTools.getFormulaType(arg0, arg1, (JetUFormula) entity)), name);
		}
		return ret;
	}

	/**
	 * The names arg4 of the query arg2 of the data source arg1 by their kind: DBFIELD, FORMULA
	 * (summaries too) or PARAMETER; with arg3 the names are of the business view's elements, kept as
	 * they are. A name the catalog does not know is left out.
	 */
	public static Hashtable classfyResourceNames(JetUUniverse arg0, String arg1, String arg2, boolean arg3, Vector arg4) {
		Hashtable ret = new Hashtable();
		for (int i = 0; arg4 != null && i < arg4.size(); i++) {
			String name = (String) arg4.elementAt(i);
			JetUResourceEntity entity = getResource(arg0, arg1, arg2, arg3, name);
			if (entity != null)
				add(ret, entity instanceof JetUParameter ? PARAMETER : entity instanceof JetUFormula ? FORMULA : DBFIELD, name);
		}
		return ret;
	}

	/** The resource of the name (of a business view's element with fromBl) in the query of the data source. */
	private static JetUResourceEntity getResource(JetUUniverse unv, String dataSourceName, String queryName, boolean fromBl,
			String name) {
		JetUDatabase db = unv == null ? null : unv.getDatabase(dataSourceName);
		String rscName = fromBl ? getRefMappingName(unv, dataSourceName, queryName, name) : name;
		return db == null || rscName == null ? null : db.getResourceByName(queryName, rscName);
	}

	private static void add(Hashtable table, Integer key, String name) {
		Vector names = (Vector) table.get(key);
		if (names == null)
			table.put(key, names = new Vector());
		names.add(name);
	}

	/**
	 * The parameters among the names arg4 and those their formulas refer to; with arg3 the names
	 * are of the business view's elements, which are taken by the resources they refer to.
	 */
	public static Vector getParameterNames(JetUUniverse arg0, String arg1, String arg2, boolean arg3, Vector arg4) {
		Vector names = arg4;
		if (arg3 && arg4 != null) {
			names = new Vector();
			for (int i = 0; i < arg4.size(); i++) {
				Object name = getRefMappingName(arg0, arg1, arg2, (String) arg4.elementAt(i));
				if (name != null)
					names.add(name);
			}
		}
		return getParameterNames(arg0, arg1, arg2, 0, names);
	}

	/**
	 * The parameters among the resource names arg4 of the data source arg1 and those their
	 * formulas refer to, also through the formulas these refer to, once each.
	 */
	public static Vector getParameterNames(JetUUniverse arg0, String arg1, String arg2, int arg3, Vector arg4) {
		Vector ret = new Vector();
		JetUDatabase db = arg0 == null ? null : arg0.getDatabase(arg1);
		Vector names = arg4 == null ? null : new Vector(arg4);
		for (int i = 0; db != null && names != null && i < names.size(); i++) {
			String name = (String) names.elementAt(i);
			Vector params = new Vector();
			if (db.getParameterByResourceName(name) != null)
				params.add(name);
			else if (db.getFormulaByResourceName(name) instanceof JetUFormula) {
				params.addAll(((JetUFormula) db.getFormulaByResourceName(name)).getRefParamFld());
				for (Object f : ((JetUFormula) db.getFormulaByResourceName(name)).getRefFormuFld())
					if (!names.contains(f))
						names.add(f);
			}
			for (int j = 0; j < params.size(); j++)
				if (!ret.contains(params.get(j)))
					ret.add(params.get(j));
		}
		return ret;
	}

	public static Hashtable getParameters(JetUUniverse arg0, String arg1, String arg2, boolean arg3, Vector arg4) {
		// the names that are parameters of the data source arg1, with their descriptions
		Hashtable ret = new Hashtable();
		JetUDatabase db = arg0 == null ? null : arg0.getDatabase(arg1);
		for (int i = 0; db != null && arg4 != null && i < arg4.size(); i++) {
			String rscName = arg3 ? getRefMappingName(arg0, arg1, arg2, (String) arg4.elementAt(i)) : (String) arg4.elementAt(i);
			JetUParameter p = rscName == null ? null : db.getParameterByResourceName(rscName);
			if (p != null)
				ret.put(arg4.elementAt(i), p.getParamDesc());
		}
		return ret;
	}

	/** The names of the parameters the query arg2 of the data source arg1 uses. */
	public static String[] getQueryParamNames(JetUUniverse arg0, String arg1, String arg2) {
		return new ParseParametersForQuery(arg0, arg1, arg2).getParameterNamesInQuery();
	}

	/**
	 * The mapping name (the query's resource) that the element of the qualified name arg3 of the
	 * business view, or else the business logic, of the query arg2 of the data source arg1 refers
	 * to; null when there is no such element.
	 */
	public static String getRefMappingName(JetUUniverse arg0, String arg1, String arg2, String arg3) {
		DataSetLogic logic = ObjectLogicFactory.getDataSetLogic();
		JBusinessLogic bv = logic.getBusinessView(arg0, arg1, arg2);
		BLNode node = bv == null ? null : bv.get(arg3);
		if (!(node instanceof DataElementInfo)) {
			JBusinessLogic bl = logic.getBusinessLogic(arg0, arg1, arg2);
			node = bl == null ? null : bl.get(arg3);
		}
		return node instanceof DataElementInfo ? ((DataElementInfo) node).getRefMappingName() : null;
	}

}
