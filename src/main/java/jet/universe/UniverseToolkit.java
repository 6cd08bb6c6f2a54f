/*
 * Static helpers that edit and inspect a universe model. They rename the qualifier or owner of
 * database objects and query select columns, chosen by a bit-flag mask. They also list field
 * resource names per queriable kind, filter formulas and groupable fields, and hand out parameter
 * descriptors with a bind-column marker. Other helpers decide whether a query or parameter
 * qualifies for CRD and collect business logic or view names. Many methods first resolve a
 * database by name and return empty, null or false when it is missing. The only shared state is
 * the logger and the mask constants.
 */
package jet.universe;

import java.util.List;
import java.util.Vector;

import jet.controls.JetObject;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.util.DSLog;
import jet.dataengine.util.StringTools;
import jet.dataengine8.util.ArrayToolkit;
import jet.formula.ParamDesc;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;

import toolkit.db.DbTools;
import toolkit.db.PsqlSelColumn;
import toolkit.db.StmtSelCol;

/**
 *This is some useful APIs' integrate toolkit for report designer
 */
public class UniverseToolkit {

	/**
	 * Bit flags combined with OR into the changeType argument, for example TABLES|VIEWS = 4|8 = 12
	 * selects tables and views but not procedures or SQLs.
	 */
	public static int QUALIFIERTYPE_SQLS = 1;
	public static int QUALIFIERTYPE_PROCEDURES = 2;
	public static int QUALIFIERTYPE_TABLES = 4;
	public static int QUALIFIERTYPE_VIEWS = 8;

	private static DSLog logger = DSLog.getDSLog(UniverseToolkit.class.getName());
	
	/**
	 * Returns silently when the database or its connection is absent. Otherwise it works in two
	 * passes: first over the connection's children, then over the select columns of every
	 * queriable in the database.
	 */
	public static void changeQualifierName(JetUUniverse universe, String databaseName, String newQualifierName, int changeType) {
		JetUDatabase database = universe.getDatabase(databaseName);
		if (database == null)
			return;

		JetUConnection connection = database.getConnection();
		if (connection == null)
			return;

		List children = connection.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JetObject jo = (JetObject) (children.get(i));
			// The first instanceof match whose flag is set wins. A child whose type matches but
			// whose flag is clear falls through to the later tests.
			if (jo instanceof JetUProcedure && isChangePROCEDURES(changeType)) {
				JetUProcedure procedure = (JetUProcedure) jo;
				procedure.setQualifier(newQualifierName);
			} else if (jo instanceof JetUTable && isChangeTABLES(changeType)) {
				JetUTable table = (JetUTable) jo;
				table.setQualifier(newQualifierName);
			} else if (jo instanceof JetUView && isChangeVIEWS(changeType)) {
				JetUView view = (JetUView) jo;
				view.setQualifier(newQualifierName);
			} else if (jo instanceof JetUTableView) {
				JetUTableView tableView = (JetUTableView) jo;
				// Table views use getTableType to pick their flag: 1 is handled as a table, 2 as a
				// view, and any other type is left unchanged.
				if (isChangeTABLES(changeType) && tableView.getTableType() == 1)
					tableView.setQualifier(newQualifierName);
				if (isChangeVIEWS(changeType) && tableView.getTableType() == 2)
					tableView.setQualifier(newQualifierName);
			} else if (jo instanceof JetUFileQuery && isChangeSQLS(changeType)) {
				JetUFileQuery fileQuery = (JetUFileQuery) jo;
				fileQuery.setQualifier(newQualifierName);
			}
		}

		// A mask holding only PROCEDURES (2) skips this pass, so query columns keep their old
		// qualifier.
		if (isChangeTABLES(changeType) || isChangeVIEWS(changeType) || isChangeSQLS(changeType)) {
			// Every PsqlSelColumn and StmtSelCol in each matching queriable gets the new
			// qualifier, whatever table the column came from.
			List queries = universe.getQueriables(databaseName);
			for (int i = 0; i < queries.size(); i++) {
				JetUQueriable jetUQueriable = (JetUQueriable) queries.get(i);
				if (jetUQueriable instanceof JetUQuery) {
					JetUQuery jetUQuery = (JetUQuery) jetUQueriable;
					List selCols = jetUQuery.getPsqlQuery().getSelColsVector();
					for (int j = 0; j < selCols.size(); j++) {
						Object o = selCols.get(j);
						if (o instanceof PsqlSelColumn) {
							PsqlSelColumn column = (PsqlSelColumn) o;
							column.qualifier = newQualifierName;
						}
					}
				}

				if (jetUQueriable instanceof JetUFileQuery) {
					JetUFileQuery jetUFileQuery = (JetUFileQuery) jetUQueriable;
					List selCols = jetUFileQuery.getFileQuery().getColumns();
					for (int j = 0; j < selCols.size(); j++) {
						Object o = selCols.get(j);
						if (o instanceof StmtSelCol) {
							StmtSelCol selCol = (StmtSelCol) o;
							selCol.qualifier = newQualifierName;
						}
					}
				}
			}
		}

	}

	/**
	 * Mirrors changeQualifierName but sets the owner. In the first pass, file queries among the
	 * connection's children are not touched, yet their select columns are still renamed in the
	 * second pass when any of TABLES, VIEWS or SQLS is set.
	 */
	public static void changeSchemaName(JetUUniverse universe, String databaseName, String newSchemaName, int changeType) {
		JetUDatabase database = universe.getDatabase(databaseName);
		if (database == null)
			return;

		JetUConnection connection = database.getConnection();
		if (connection == null)
			return;

		List children = connection.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JetObject jo = (JetObject) children.get(i);
			if (jo instanceof JetUProcedure && isChangePROCEDURES(changeType)) {
				JetUProcedure procedure = (JetUProcedure) jo;
				procedure.setOwner(newSchemaName);
			} else if (jo instanceof JetUTable && isChangeTABLES(changeType)) {
				JetUTable table = (JetUTable) jo;
				table.setOwner(newSchemaName);
			} else if (jo instanceof JetUView && isChangeVIEWS(changeType)) {
				JetUView view = (JetUView) jo;
				view.setOwner(newSchemaName);
			} else if (jo instanceof JetUTableView) {
				JetUTableView tableView = (JetUTableView) jo;
				if (isChangeTABLES(changeType) && tableView.getTableType() == 1)
					tableView.setOwner(newSchemaName);
				if (isChangeVIEWS(changeType) && tableView.getTableType() == 2)
					tableView.setOwner(newSchemaName);
			}
		}

		if (isChangeTABLES(changeType) || isChangeVIEWS(changeType) || isChangeSQLS(changeType)) {
			List queries = universe.getQueriables(databaseName);
			for (int i = 0; i < queries.size(); i++) {
				JetUQueriable jetUQueriable = (JetUQueriable) queries.get(i);
				if (jetUQueriable instanceof JetUQuery) {
					JetUQuery jetUQuery = (JetUQuery) jetUQueriable;
					List selCols = jetUQuery.getPsqlQuery().getSelColsVector();
					for (int j = 0; j < selCols.size(); j++) {
						Object o = selCols.get(j);
						if (o instanceof PsqlSelColumn) {
							PsqlSelColumn column = (PsqlSelColumn) o;
							column.owner = newSchemaName;
						}
					}
				}

				if (jetUQueriable instanceof JetUFileQuery) {
					JetUFileQuery jetUFileQuery = (JetUFileQuery) jetUQueriable;
					List selCols = jetUFileQuery.getFileQuery().getColumns();
					for (int j = 0; j < selCols.size(); j++) {
						Object o = selCols.get(j);
						if (o instanceof StmtSelCol) {
							StmtSelCol selCol = (StmtSelCol) o;
							selCol.owner = newSchemaName;
						}
					}
				}
			}
		}

	}

	/**
	 * True when the flag bit is present: with changeType 12, this and isChangeTABLES return true,
	 * while the procedure and SQL tests return false.
	 */
	private static boolean isChangeVIEWS(int changeType) {
		return (changeType & QUALIFIERTYPE_VIEWS) == QUALIFIERTYPE_VIEWS;
	}

	private static boolean isChangeTABLES(int changeType) {
		return (changeType & QUALIFIERTYPE_TABLES) == QUALIFIERTYPE_TABLES;
	}

	private static boolean isChangePROCEDURES(int changeType) {
		return (changeType & QUALIFIERTYPE_PROCEDURES) == QUALIFIERTYPE_PROCEDURES;
	}

	private static boolean isChangeSQLS(int changeType) {
		return (changeType & QUALIFIERTYPE_SQLS) == QUALIFIERTYPE_SQLS;
	}

	/*
	 * Get the valid formula for business layer
	 */
	public static Vector validFormulaForBC(JetUUniverse universe, String datasourceName) {

		// Keeps a formula only when every db field name it references resolves in the database to
		// a JetUField. A formula with no references passes, and an unknown data source yields an
		// empty vector.
		Vector validFormula = new Vector();
		JetUDatabase db = universe.getDatabase(datasourceName);

		if (db == null) {
			return new Vector();
		}

		Vector formulas = db.getFormulas();
		for (int i = 0; i < formulas.size(); i++) {
			boolean flag = true;
			JetUFormula formula = (JetUFormula) formulas.get(i);
			Vector dbField = formula.getRefAllDbFld();
			for (int j = 0; j < dbField.size(); j++) {
				String name = dbField.get(j).toString();
				JetUResourceEntity entity = db.getResourceByName(name);
				// A name that resolves to nothing also fails instanceof, so one unresolved
				// reference drops the formula.
				if (!(entity instanceof JetUField)) {
					flag = false;
					break;
				}
			}

			if (flag)
				validFormula.add(formula);
		}
		return validFormula;
	}

	/*
	 * Get all fields name for specified queryName
	 */
	public static Vector getFieldResourceNames(JetUUniverse unv, String dataSourceName, String queryName) {
		// Dispatches on the queriable's runtime class to the matching private lister. It stays
		// null for hierarchical sources, for unrecognised classes and for a null lookup; the null
		// case reaches the else branch and prints "null".
		Vector v = null;
		JetUQueriable queriable = unv.getQueriableByResourceName(dataSourceName, queryName);
		if (queriable instanceof JetUFileQuery) {
			v = getFieldResourceNames((JetUFileQuery) queriable);
		} else if (queriable instanceof JetUHierDataSource) {
			// hierarchical data sources are skipped
		} else if (queriable instanceof JetUProcedure) {
			v = getFieldResourceNames((JetUProcedure) queriable);
		} else if (queriable instanceof JetUQuery) {
			// For JetUQuery only getDBFields is read, so only database fields are listed for plain
			// queries.
			v = getDbFieldResourceNames((JetUQuery) queriable);
		} else if (queriable instanceof JetUUserDataSource) {
			v = getFieldResourceNames((JetUUserDataSource) queriable);
		} else {
			System.out.println("Invalid query class: " + queriable);
		}
		return v;
	}

	/**
	 * Each private lister returns upper-case resource names in field order, and returns an empty
	 * vector when the queriable has no field vector.
	 */
	private static Vector getFieldResourceNames(JetUFileQuery query) {
		Vector vField = query.getFields();
		Vector vFieldName = new Vector();
		if (vField != null) {
			for (int i = 0; i < vField.size(); i++) {
				JetUFileQueryField field = (JetUFileQueryField) vField.elementAt(i);
				vFieldName.addElement(field.getResourceNameInUpperCase());
			}
		}
		return vFieldName;
	}

	private static Vector getFieldResourceNames(JetUProcedure query) {
		Vector vField = query.getFields();
		Vector vFieldName = new Vector();
		if (vField != null) {
			for (int i = 0; i < vField.size(); i++) {
				JetUProcField field = (JetUProcField) vField.elementAt(i);
				vFieldName.addElement(field.getResourceNameInUpperCase());
			}
		}
		return vFieldName;
	}

	private static Vector getDbFieldResourceNames(JetUQuery query) {
		Vector vField = query.getDBFields();
		Vector vFieldName = new Vector();
		if (vField != null) {
			for (int i = 0; i < vField.size(); i++) {
				JetUQueryField field = (JetUQueryField) vField.elementAt(i);
				vFieldName.addElement(field.getResourceNameInUpperCase());
			}
		}
		return vFieldName;
	}

	private static Vector getFieldResourceNames(JetUUserDataSource query) {
		Vector vField = query.getFields();
		Vector vFieldName = new Vector();
		if (vField != null) {
			for (int i = 0; i < vField.size(); i++) {
				JetUUDSField field = (JetUUDSField) vField.elementAt(i);
				vFieldName.addElement(field.getResourceNameInUpperCase());
			}
		}
		return vFieldName;
	}

	// get the param from JetUParameter
	public static ParamDesc getParamDesc(String paramName, JetUUniverse universe) {
		// The search covers the whole universe. A name that resolves to something other than a
		// JetUParameter gives null.
		JetUResourceEntity entity = universe.getAnyResourceByName(paramName);
		if (entity != null && entity instanceof JetUParameter) {
			ParamDesc pd = ((JetUParameter) entity).getParamDesc();
			// The descriptor returned by getParamDesc is changed in place before it is handed
			// back.
			setBindColumn(pd);
			return pd;
		}
		return null;
	}

	/**
	 * get the param from JetUParameter which belongs to the specified data
	 * source
	 */
	public static ParamDesc getParamDesc(String paramName, JetUUniverse universe, String dataSourceName) {
		// Same as the universe-wide overload, but the lookup is limited to parameters of one data
		// source, and a missing data source gives null.
		JetUDatabase db = universe.getDatabase(dataSourceName);
		if (db == null) {
			return null;
		}

		JetUResourceEntity entity = db.getParameterByResourceName(paramName);
		if (entity != null && entity instanceof JetUParameter) {
			ParamDesc pd = ((JetUParameter) entity).getParamDesc();
			setBindColumn(pd);
			return pd;
		}
		return null;
	}

	/**
	 * Calls setBeColumn(4) only when the descriptor names a non-empty column. A null or empty
	 * column leaves the descriptor unchanged.
	 */
	private static void setBindColumn(ParamDesc pd) {
		if (pd != null) {
			String colName = pd.getColumn();
			if (colName != null && colName.length() > 0)
				pd.setBeColumn(4);
		}
	}

	/**
	 * get all groupable resource names of the queries in the specified data source.
	 */
	public static Vector getAvlGroupFields(JetUUniverse unv, String dataSourceName) {
		// Gathers groupable names for each queriable in the data source and merges each per-query
		// list into one result with ArrayToolkit.merge. An unknown data source yields an empty
		// vector.
		Vector v = new Vector();

		JetUDatabase db = unv.getDatabase(dataSourceName);

		if (db == null) {
			return v;
		}

		Vector vQueriable = db.getQueriables();
		if (vQueriable != null) {
			for (int i = 0; i < vQueriable.size(); i++) {
				JetUQueriable queriable = (JetUQueriable) vQueriable.elementAt(i);
				String queryName = queriable.getResourceName();
				Vector vField = getAvlGroupFields(unv, dataSourceName, queryName);
				if (vField != null) {
					ArrayToolkit.merge(v, vField);
				}
			}
		}
		return v;
	}

	/**
	 * Accepts database fields, formula query fields, and formulas whose canSummary is true. Any
	 * other resource kind is left out. The available-entity vector is used without a null check.
	 */
	private static Vector getAvlGroupFields(JetUUniverse universe, String dataSourceName, String uQueryName) {

		Vector vecColumns = new Vector();
		JetUResourceEntity re;
		Vector vecAvailableColumns = universe.getAvailableResourceEntitys(dataSourceName, uQueryName);
		int iSize = vecAvailableColumns.size();

		for (int i = 0; i < iSize; i++) {
			re = (JetUResourceEntity) vecAvailableColumns.elementAt(i);
			if (re instanceof JetUDBField) {
				vecColumns.addElement(re.getResourceName());
			} else if (re instanceof JetUFmlQueryField) {
				vecColumns.addElement(re.getResourceName());
			} else if (re instanceof JetUFormula) {
				if (((JetUFormula) re).canSummary())
					vecColumns.addElement(re.getResourceName());
			}
		}

		return vecColumns;
	}

	/*
	 * query is valid for CRD
	 */
	public static boolean validQueryForCRD(JetUUniverse universe, String databaseName, String queryName) {

		// Goes through its rejections in order. It fails on a missing database or connection, or
		// on a JDBC connection with a non-blank custom query optimizer. It also fails when the
		// queriable is missing or hierarchical. The remaining checks depend on the queriable kind;
		// procedures have none and return true.
		JetUDatabase db = universe.getDatabase(databaseName);
		if (db == null) {
			return false;
		}

		JetUConnection conn = db.getConnection();
		if (conn == null) {
			return false;
		}
		if (conn instanceof JetUJDBCConnection) {
			if (!StringTools.isEmptyStringWithTrim(((JetUJDBCConnection) conn).customQueryOptimizer.get()))
				return false;
		}

		JetUQueriable queriable = universe.getQueriableByResourceName(databaseName, queryName);
		if (queriable == null) {
			return false;
		}

		if (queriable instanceof JetUHierDataSource) {
			return false;
		}

		if (queriable instanceof JetUFileQuery) {
			JetUFileQuery uFileQuery = (JetUFileQuery) queriable;
			String sql = uFileQuery.getSQLString();

			if (sql == null) {
				return false;
			}

			// File queries are rejected when their SQL is null or contains this marker. indexOf is
			// case-sensitive, so "@username" would not match.
			String compareStr = "@UserName";
			int index = sql.indexOf(compareStr);
			if (index != -1) {
				return false;
			}
		} else if (queriable instanceof JetUQuery) {
			JetUQuery uQuery = (JetUQuery) queriable;
			// A query built with the SQL statement creator is rejected before its search
			// conditions are scanned for special fields.
			if (uQuery.enableSQLStmtCreator.get())
				return false;
			IExpression exp = uQuery.getPsqlQuery().getSearchConditionGroups();
			boolean haveSPFUserName = ExpressionToolKit.checkSPFieldInExp(exp);
			if (haveSPFUserName)
				return false;
		} else if (queriable instanceof JetUUserDataSource) {
			JetUUserDataSource uUDS = (JetUUserDataSource) queriable;

			StringBuffer strBefore = new StringBuffer();
			StringBuffer strBuf = new StringBuffer(uUDS.getParameter());
			String strParamName = null;
			// Walks the parameter names found in the user data source's parameter string. A name
			// that isSpecialField classifies as 0 rejects the query. The continue resumes the
			// while loop, which ends when no further name is returned.
			while ((strParamName = DbTools.getFirstParameterNameInString(strBuf, strBefore)) != null) {
				int spec = DbTools.isSpecialField(strParamName);
				switch (spec) {
				case 0:
					return false;

				default:
					continue;
				}
			}
		}
		return true;
	}

	/*
	 * Parameter is valid for CRD
	 */
	public static boolean validParamForCRD(JetUUniverse universe, String databaseName, String paramName) {

		// Rejects a parameter that is missing, that carries a non-empty security entry, or that is
		// non-cascading but imports other parameters. Each rejection is logged at debug level.
		JetUDatabase db = universe.getDatabase(databaseName);
		if (db == null) {
			return false;
		}

		JetUParameter param = db.getParameterByResourceName(paramName);
		if (param == null) {
			logger.debug("Parameter: " + paramName + " can't be found.");
			return false;
		}

		String rls = param.getSecurityEntry();
		if (rls != null && !"".equals(rls)) {
			logger.debug("Parameter: " + paramName + " has security entry.");
			return false;
		}

		// Cascading parameters may import others. Only a non-cascading one with one or more import
		// params counts as manual cascading.
		if ((!param.isCascading.get()) && param.getParamDesc().getImportParams().size() != 0) {
			logger.debug("Parameter: " + paramName + " is manual cascading parameter .");
			return false;
		}

		return true;
	}
	
	/**
	 * Get the names of all business views in the universe.
	 */
	public static Vector getBusinessViews(JetUUniverse universe) {

		// A null universe gives null, not an empty vector. Queriables without a business view add
		// nothing.
		Vector value = new Vector();
		if (universe == null) {
			return null;
		}

		Vector dbs = universe.getAllDatabaseNames();
		for (int i = 0; i < dbs.size(); i++) {
			Vector queriables = universe.getQueriables(dbs.get(i).toString());
			for (int j = 0; j < queriables.size(); j++) {
				JetUQueriable query = (JetUQueriable) queriables.get(j);
				// With blType false, getBLofQuery returns the queriable's getBV result, which is
				// cast to JBusinessView here.
				JBusinessView bv = (JBusinessView) getBLofQuery(query, false);
				if (bv != null) {
					value.add(bv.getName());
				}
			}
		}

		return value;
	}

	/**
	 * Get the names of all business logics in the universe.
	 */
	public static Vector getBCRCs(JetUUniverse universe) {

		// Same walk as getBusinessViews, but it collects business logic names by asking
		// getBLofQuery with blType true.
		Vector value = new Vector();
		if (universe == null) {
			return null;
		}

		Vector dbs = universe.getAllDatabaseNames();
		for (int i = 0; i < dbs.size(); i++) {
			Vector queriables = universe.getQueriables(dbs.get(i).toString());
			for (int j = 0; j < queriables.size(); j++) {
				JetUQueriable query = (JetUQueriable) queriables.get(j);
				JBusinessLogic bl = getBLofQuery(query, true);
				if (bl != null) {
					value.add(bl.getName());
				}
			}
		}

		return value;
	}

	/**
	 * @function returns the business logic or the business view of the queriable
	 * @params blType "true" means BL, "false" means BV
	 */
	public static JBusinessLogic getBLofQuery(JetUQueriable query, boolean blType) {

		// Only JetUQuery, JetUProcedure, JetUFileQuery and JetUUserDataSource are handled.
		// Hierarchical and other queriables return null for either blType.
		if (query == null)
			return null;

		if (blType) {

			if (query instanceof JetUQuery) {
				return ((JetUQuery) query).getBL();
			}

			if (query instanceof JetUProcedure) {
				return ((JetUProcedure) query).getBL();
			}

			if (query instanceof JetUFileQuery) {
				return ((JetUFileQuery) query).getBL();
			}

			if (query instanceof JetUUserDataSource) {
				return ((JetUUserDataSource) query).getBL();
			}

		} else {

			if (query instanceof JetUQuery) {
				return ((JetUQuery) query).getBV();
			}

			if (query instanceof JetUProcedure) {
				return ((JetUProcedure) query).getBV();
			}

			if (query instanceof JetUFileQuery) {
				return ((JetUFileQuery) query).getBV();
			}

			if (query instanceof JetUUserDataSource) {
				return ((JetUUserDataSource) query).getBV();
			}

		}

		return null;
	}
	


	/**
	 * 判断给定的一些列名是不是查询上的常量公式。
	 */
	public static boolean isAllConstantFormula(JetUUniverse universe,String DataSourceName, String strQueryName, String[] MappingNames){
		// An empty MappingNames array returns true even when the data source is unknown. With any
		// names, a missing database makes each lookup null and the result false.
		JetUDatabase db = universe.getDatabase(DataSourceName);
		for(int i=0;i<MappingNames.length;i++){
			JetUResourceEntity re = db == null ? null : db.getResourceByName(strQueryName, MappingNames[i]);
			// A name fails when it resolves to a non-formula, to nothing, or to a formula whose
			// isConstant is false. The first failure ends the scan.
			if(!(re instanceof JetUFormula) || !((JetUFormula)re).isConstant()){
				return false;
			}
		}
		return true;		
	}
}
