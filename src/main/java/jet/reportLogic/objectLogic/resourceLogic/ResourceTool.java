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
	 * The formulas among the names nameList of the query queryName of the data source dataSourceName, by their level
	 * (ReportTools.FORMULA_TYPE_..., e.g. 104 the record level formulas of pass 1); with fromBl the
	 * names are of the business view's elements, kept as they are.
	 */
	public static Hashtable classfyFmlNames(JetUUniverse unv, String dataSourceName, String queryName, boolean fromBl, Vector nameList) {
		Hashtable ret = new Hashtable();
		for (int i = 0; nameList != null && i < nameList.size(); i++) {
			String name = (String) nameList.elementAt(i);
			JetUResourceEntity entity = getResource(unv, dataSourceName, queryName, fromBl, name);
			if (entity instanceof JetUFormula)
				add(ret, Integer.valueOf(ReportTools.getFormulaType(unv, dataSourceName, (JetUFormula) entity)), name);
		}
		return ret;
	}

	/**
	 * The names nameList of the query queryName of the data source dataSourceName by their kind: DBFIELD, FORMULA
	 * (summaries too) or PARAMETER; with fromBl the names are of the business view's elements, kept as
	 * they are. A name the catalog does not know is left out.
	 */
	public static Hashtable classfyResourceNames(JetUUniverse unv, String dataSourceName, String queryName, boolean fromBl, Vector nameList) {
		Hashtable ret = new Hashtable();
		for (int i = 0; nameList != null && i < nameList.size(); i++) {
			String name = (String) nameList.elementAt(i);
			JetUResourceEntity entity = getResource(unv, dataSourceName, queryName, fromBl, name);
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
	 * The parameters among the names nameList and those their formulas refer to; with fromBl the names
	 * are of the business view's elements, which are taken by the resources they refer to.
	 */
	public static Vector getParameterNames(JetUUniverse unv, String dataSourceName, String queryName, boolean fromBl, Vector nameList) {
		Vector names = nameList;
		if (fromBl && nameList != null) {
			names = new Vector();
			for (int i = 0; i < nameList.size(); i++) {
				Object name = getRefMappingName(unv, dataSourceName, queryName, (String) nameList.elementAt(i));
				if (name != null)
					names.add(name);
			}
		}
		return getParameterNames(unv, dataSourceName, queryName, 0, names);
	}

	/**
	 * The parameters among the resource names nameList of the data source dataSourceName and those their
	 * formulas refer to, also through the formulas these refer to, once each.
	 */
	public static Vector getParameterNames(JetUUniverse unv, String dataSourceName, String queryName, int arg3, Vector nameList) {
		Vector ret = new Vector();
		JetUDatabase db = unv == null ? null : unv.getDatabase(dataSourceName);
		Vector names = nameList == null ? null : new Vector(nameList);
		for (int i = 0; db != null && names != null && i < names.size(); i++) {
			String name = (String) names.elementAt(i);
			Vector params = new Vector();
			if (db.getParameterByResourceName(name) != null)
				params.add(name);
			else if (db.getFormulaByResourceName(name) instanceof JetUFormula) {
				params.addAll(db.getFormulaByResourceName(name).getRefParamFld());
				for (Object f : db.getFormulaByResourceName(name).getRefFormuFld())
					if (!names.contains(f))
						names.add(f);
			}
			for (int j = 0; j < params.size(); j++)
				if (!ret.contains(params.get(j)))
					ret.add(params.get(j));
		}
		return ret;
	}

	public static Hashtable getParameters(JetUUniverse unv, String dataSourceName, String queryName, boolean fromBl, Vector nameList) {
		// the names that are parameters of the data source dataSourceName, with their descriptions
		Hashtable ret = new Hashtable();
		JetUDatabase db = unv == null ? null : unv.getDatabase(dataSourceName);
		for (int i = 0; db != null && nameList != null && i < nameList.size(); i++) {
			String rscName = fromBl ? getRefMappingName(unv, dataSourceName, queryName, (String) nameList.elementAt(i)) : (String) nameList.elementAt(i);
			JetUParameter p = rscName == null ? null : db.getParameterByResourceName(rscName);
			if (p != null)
				ret.put(nameList.elementAt(i), p.getParamDesc());
		}
		return ret;
	}

	/** The names of the parameters the query queryName of the data source dataSourceName uses. */
	public static String[] getQueryParamNames(JetUUniverse unv, String dataSourceName, String queryName) {
		return new ParseParametersForQuery(unv, dataSourceName, queryName).getParameterNamesInQuery();
	}

	/**
	 * The mapping name (the query's resource) that the element of the qualified name qualifiedName of the
	 * business view, or else the business logic, of the query queryName of the data source dataSourceName refers
	 * to; null when there is no such element.
	 */
	public static String getRefMappingName(JetUUniverse unv, String dataSourceName, String queryName, String qualifiedName) {
		DataSetLogic logic = ObjectLogicFactory.getDataSetLogic();
		JBusinessLogic bv = logic.getBusinessView(unv, dataSourceName, queryName);
		BLNode node = bv == null ? null : bv.get(qualifiedName);
		if (!(node instanceof DataElementInfo)) {
			JBusinessLogic bl = logic.getBusinessLogic(unv, dataSourceName, queryName);
			node = bl == null ? null : bl.get(qualifiedName);
		}
		return node instanceof DataElementInfo ? ((DataElementInfo) node).getRefMappingName() : null;
	}

}
