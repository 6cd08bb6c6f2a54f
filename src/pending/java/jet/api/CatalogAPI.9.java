package jet.api;
import java.util.Vector;
import jet.controls.JetObject;
import jet.dataengine.xml.MetadataContainerImpl;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUDemandQuery;
import jet.universe.JetUField;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFileQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUParameter;
import jet.universe.JetUProcField;
import jet.universe.JetUProcedure;
import jet.universe.JetUQuery;
import jet.universe.JetUQueryField;
import jet.universe.JetUSummary;
import jet.universe.JetUTableView;
import jet.universe.JetUUDSField;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.JetUWherePortion;
import jet.universe.JetUXMLConnection;
import jet.universe.businesslogic.impl.BusinessLogic;
import jet.universe.businesslogic.impl.Category;
import jet.universe.businesslogic.impl.DetailInfo;
import jet.universe.businesslogic.impl.Dimension;
import jet.universe.businesslogic.impl.Hierarchy;
import jet.universe.businesslogic.impl.HierarchyContainerImpl;
import jet.universe.businesslogic.impl.Measure;

public class CatalogAPI extends API {

	/**
	 * Extension appended by getCatalogFileName.
	 */
	String suffix = ".cat";
	/**
	 * Universe.
	 */
	JetUUniverse cat;

	public String[] getUDSColumns(String dataSourceName, String udsname) {		/*
		* * Returns the names of the columns of the user-defined data source
		* *  dataSourceName: name of the data source that includes the user-defined data source
		* *  udsname: name of the user-defined data source
		*/


		this.clearMsg();
		// The universe is made current before any lookup, as every entry point in this class does.
		JetUUniverse.setUniverse(cat);

		// An unknown data source gives an empty array rather than null.
		JetUDatabase db = getDatabase(dataSourceName, cat);
		JetUUserDataSource uds = null;
		if (db != null)
			uds = db.getDataSourceByResourceName(udsname);
		else
			return new String[0];

		if (uds != null) {
			Vector fields = uds.getChildren();
			// Walking backwards lets removeElementAt drop non-UDS children without skipping the
			// element that shifts into the freed slot. The Vector returned by getChildren is
			// changed in place.
			for (int j = fields.size(); --j >= 0;) {
				if (!(fields.elementAt(j) instanceof JetUUDSField))
					fields.removeElementAt(j);

			}//end for j
			String[] ret = new String[fields.size()];

			for (int j = 0; j < fields.size(); j++) {
				JetUUDSField field = (JetUUDSField) fields.elementAt(j);
				ret[j] = field.getFldName();
			}
			return ret;
		} else
			return new String[0];
	}//end fuction
	
	/**
	 * Same filtering as getUDSColumns, but returns resource names instead of field names.
	 */
	public String[] getUDSColumnsMap(String udsname) {		/*
		* * Returns the resource names of the columns of the user-defined data source in catalog
		* *  udsname: name of the user-defined data source
		*/


		this.clearMsg();
		JetUUniverse.setUniverse(cat);

		// Unlike the two-argument form, this uses the default database without a null check, so
		// that database must exist.
		JetUUserDataSource uds = cat.getDatabase().getDataSourceByResourceName(
			udsname);
		if (uds != null) {
			Vector fields = uds.getChildren();
			for (int j = fields.size(); --j >= 0;) {
				if (!(fields.elementAt(j) instanceof JetUUDSField))
					fields.removeElementAt(j);

			}//end for j
			String[] ret = new String[fields.size()];

			for (int j = 0; j < fields.size(); j++) {
				JetUUDSField field = (JetUUDSField) fields.elementAt(j);
				ret[j] = field.getResourceName();
			}
			return ret;
		} else
			return new String[0];
	}//end fuction	

	/**
	 * Resolves the named data source like getUDSColumns and returns resource names of UDS fields,
	 * or an empty array if either lookup fails.
	 */
	public String[] getUDSColumnsMap(String dataSourceName, String udsname) {		/*
		* * Returns the resource names of the columns of the user-defined data source in specified data source
		* *  dataSourceName: name of the data source that includes the user-defined data source
		* *  udsname: name of the user-defined data source
		*/


		this.clearMsg();
		JetUUniverse.setUniverse(cat);

		JetUDatabase db = getDatabase(dataSourceName, cat);
		JetUUserDataSource uds = null;
		if (db != null)
			uds = db.getDataSourceByResourceName(udsname);
		else
			return new String[0];

		if (uds != null) {
			Vector fields = uds.getChildren();
			for (int j = fields.size(); --j >= 0;) {
				if (!(fields.elementAt(j) instanceof JetUUDSField))
					fields.removeElementAt(j);

			}//end for j
			String[] ret = new String[fields.size()];

			for (int j = 0; j < fields.size(); j++) {
				JetUUDSField field = (JetUUDSField) fields.elementAt(j);
				ret[j] = field.getResourceName();
			}
			return ret;
		} else
			return new String[0];
	}//end fuction	
	
	/**
	 * Uses the catalog's default database; an empty array means no database or no connection.
	 */
	public String[] getProcedureNames() {		/**
		* Returns the names of the stored procedures in the default database
		*  return the stored procedure names 
		*/

		this.clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = cat.getDatabase();
		JetUConnection con = null;
		String[] ret;
		if (db != null)
			con = db.getConnection();
		if (con != null) {
			Vector procs = con.getProcedures();
			ret = new String[procs.size()];
			// The index is the same on both sides, so the order of getProcedures is kept even
			// though the loop runs backwards.
			for (int i = ret.length; --i >= 0;) {
				ret[i] = ((JetUProcedure) procs.elementAt(i)).getResourceName();
			}
		} else
			ret = new String[0];
		return ret;
	}
	/**
	 * Names the stored procedures of the given data source, or of the default one when the name is
	 * blank.
	 */
	public String[] getProcedureNames(String dataSourceName) {		/**
	* Returns the names of the stored procedures
	*  return the stored procedure names 
	*/

		this.clearMsg();
		JetUUniverse.setUniverse(cat);

		JetUConnection con = null;
		JetUDatabase db = null;
		// A null or empty name means the default database.
		if (dataSourceName == null || dataSourceName.length() == 0)
			db = cat.getDatabase();
		else
			db = cat.getDatabase(dataSourceName);
		String[] ret;
		if (db != null)
			con = db.getConnection();
		if (con != null) {
			Vector procs = con.getProcedures();
			ret = new String[procs.size()];
			for (int i = ret.length; --i >= 0;) {
				ret[i] = ((JetUProcedure) procs.elementAt(i)).getResourceName();
			}
		} else
			ret = new String[0];
		return ret;
	}
	/**
	 * Field names of a procedure in the default database; non-procedure fields are skipped.
	 */
	public String[] getProcColumns(String procedureName) {		/**
	* Returns the columns of the stored procedure
	*  return columns
	* $procedureName the stored procedure name
	*/

		this.clearMsg();
		JetUUniverse.setUniverse(cat);

		// Assumes the catalog has a default database; only a missing connection or procedure leads
		// to the empty result.
		JetUConnection con = cat.getDatabase().getConnection();

		if (con != null) {
			JetUProcedure procedure = con.getProcedureByResourceName(
					procedureName);

			if (procedure != null) {
				Vector fields = procedure.getFields();
				// Only JetUProcField entries are kept; others are removed in place from the Vector
				// returned by getFields, walking from the end.
				for (int j = fields.size(); --j >= 0;) {
					if (!(fields.elementAt(j) instanceof JetUProcField))
						fields.removeElementAt(j);

				}//end for j 

				String[] ret = new String[fields.size()];
				for (int j = 0; j < fields.size(); j++) {
					JetUProcField field = (JetUProcField) fields.elementAt(j);
					ret[j] = field.getFldName();
				} //end for j
				return ret;
			}//end if
		}//end if

		return new String[0];

	}

	/**
	 * Same as the one-argument form, but the connection comes from the named data source and a
	 * missing database gives an empty array.
	 */
	public String[] getProcColumns(String dataSourceName, String procedureName) {		/**
	* Returns the columns of the stored procedure
	*  return columns
	*  $dataSourceName the name of the data source that includes the stored procedure
	* $procedureName the stored procedure name
	*/

		this.clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = getDatabase(dataSourceName, cat);

		JetUConnection con = null;
		if (db != null)
			con = db.getConnection();

		if (con != null) {
			JetUProcedure procedure = con.getProcedureByResourceName(
					procedureName);

			if (procedure != null) {
				Vector fields = procedure.getFields();
				for (int j = fields.size(); --j >= 0;) {
					if (!(fields.elementAt(j) instanceof JetUProcField))
						fields.removeElementAt(j);

				}//end for j 

				String[] ret = new String[fields.size()];
				for (int j = 0; j < fields.size(); j++) {
					JetUProcField field = (JetUProcField) fields.elementAt(j);
					ret[j] = field.getFldName();
				} //end for j
				return ret;
			}//end if
		}//end if

		return new String[0];

	}
	
	/**
	 * Resource names rather than field names of the procedure's columns.
	 */
	public String[] getProcColumnsMap(String proceName) {		/**
	* Returns the columns of the stored procedure in catalog
	* return columns
	* $proceName the stored procedure name
	*/

	this.clearMsg();
	JetUUniverse.setUniverse(cat);

	// Same precondition as getProcColumns: a default database must exist.
	JetUConnection con = cat.getDatabase().getConnection();

	if (con != null) {
		JetUProcedure procedure = con.getProcedureByResourceName(proceName);

		if (procedure != null) {
			Vector fields = procedure.getFields();
			for (int j = fields.size(); --j >= 0;) {
				if (!(fields.elementAt(j) instanceof JetUProcField))
					fields.removeElementAt(j);

			}//end for j 

			String[] ret = new String[fields.size()];
			for (int j = 0; j < fields.size(); j++) {
				JetUProcField field = (JetUProcField) fields.elementAt(j);
				ret[j] = field.getResourceName();
			} //end for j
			return ret;
		}//end if
	}//end if

	return new String[0];

}
	
	public String[] getProcColumnsMap(String dataSourceName, String proceName) {		/**
	* Returns the columns of the stored procedure
	*  return columns
	*  $dataSourceName the name of the data source that includes the stored procedure
	* $proceName the stored procedure name
	*/

		this.clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = getDatabase(dataSourceName, cat);

		JetUConnection con = null;
		if (db != null)
			con = db.getConnection();

		if (con != null) {
			JetUProcedure procedure = con.getProcedureByResourceName(
					proceName);

			if (procedure != null) {
				Vector fields = procedure.getFields();
				for (int j = fields.size(); --j >= 0;) {
					if (!(fields.elementAt(j) instanceof JetUProcField))
						fields.removeElementAt(j);

				}//end for j 

				String[] ret = new String[fields.size()];
				for (int j = 0; j < fields.size(); j++) {
					JetUProcField field = (JetUProcField) fields.elementAt(j);
					ret[j] = field.getResourceName();
				} //end for j
				return ret;
			}//end if
		}//end if

		return new String[0];

	}		
	/**
	 * Parameters of the whole catalog, not of a single database.
	 */
	public String[] getParameter() {		/**
		* Returns the names of the parameters of the catalog
		*  return the parameter names 
		*/

		this.clearMsg();

		JetUUniverse.setUniverse(cat);

		Vector parameters = cat.getParameters();
		String[] ret = new String[parameters.size()];
		for (int i = ret.length; --i >= 0;) {
			ret[i] = ((JetUParameter) parameters.elementAt(i)).getResourceName();
		}
		return ret;
	}
	public String[] getParameter(String dataSourceName) {		/**
	* Returns the names of parameters
	* return the parameter names 
	* dataSourceName  	:  name of the database that includes the parameter
	*/

		this.clearMsg();
		JetUUniverse.setUniverse(cat);

		// Starts as an empty Vector so a missing database yields an empty array instead of a null
		// dereference.
		Vector parameters = new Vector();

		JetUDatabase db = getDatabase(dataSourceName, cat);
		if (db != null) {
			parameters = db.getParameters();
		}
		String[] ret = new String[parameters.size()];
		for (int i = ret.length; --i >= 0;) {
			ret[i] = ((JetUParameter) parameters.elementAt(i)).getResourceName();
		}
		return ret;
	}

	/**
	 * Names of every JetUQuery in the catalog except demand queries.
	 */
	public String[] getQueries() {		/**
		* Returns the names of the queries of the catalog, demand queries excluded
		*  return the queries names 
		*/

		this.clearMsg();
		JetUUniverse.setUniverse(cat);
		String[] ret;
		int len = 0;
		if (cat != null) {
			Vector queries = cat.getQueriables();
			int len1 = queries.size();
			ret = new String[len1];
			// The source is walked from the end while ret fills from the front, so names come out
			// in reverse order of getQueriables.
			for (int i = len1; --i >= 0;) {
				if (queries.elementAt(i) instanceof JetUQuery) {

					if (!(queries.elementAt(i) instanceof JetUDemandQuery)) {
						ret[len++] = ((JetUQuery) queries.elementAt(i)).
								getResourceName();

					}
				}
			}
		} else
			ret = new String[0];

		// ret was sized for every queriable, so it is cut down to the names actually written. For
		// example, 5 queriables with 3 non-demand queries give a 5-slot array trimmed to 3.
		if (len < ret.length) {
			String[] temp = new String[len];
			System.arraycopy(ret, 0, temp, 0, len);
			ret = temp;
		}
		return ret;
	}
	public String[] getQueries(String dataSourceName) {		/**
	* Returns the names of the queries
	*  return the queries names 
	*/

		this.clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = getDatabase(dataSourceName, cat);
		// Starts empty so an unknown data source gives an empty array.
		Vector qrs = new Vector();
		if (db != null)
			qrs = db.getQueries();
		for (int j = qrs.size(); --j >= 0;) {
			// Demand queries are removed from the Vector returned by db.getQueries itself, walking
			// backwards so removal does not skip elements.
			if (qrs.elementAt(j) instanceof JetUDemandQuery) {
				qrs.removeElementAt(j);

			}
		}
		String[] ret = new String[qrs.size()];
		for (int i = ret.length; --i >= 0;) {
			ret[i] = ((JetUQuery) qrs.elementAt(i)).getResourceName();
		}
		return ret;
	}

	/**
	 * Strips one catalog extension from a name.
	 */
	String getCatalogName(String name) {
		// ".cat" is tested first. A name ending in ".cat.xml" does not end in ".cat", so it
		// reaches the second branch: "sales.cat.xml" becomes "sales" and "sales.cat" becomes
		// "sales". Any other name is returned unchanged, and a null name throws.
		if (name.endsWith(".cat")) {
			name = name.substring(0, name.length() - ".cat".length());
		} //end if
		else if (name.endsWith(".cat.xml")) {
			name = name.substring(0,
		                          name.length() -
							   ".cat.xml".length());
		} //end else if

		return name;
	}

	String getCatalogFileName(String name) {
		JetUUniverse.setUniverse(cat);
		// No separator is added, so the file path must already end with one. For example, name
		// "sales" gives the file path followed by "sales.cat".
		return cat.getFilePath() + name + suffix;
	}
	/**
	 * Returns class type of object
	 *
	 * @param obj object
	 * @return class type
	 */
	@Override
    int getClassType(JetObject obj) {
		if (obj != null) {
			if (obj instanceof JetUUniverse) {
				return 0;
			} else if (obj instanceof JetUDatabase) {
				return 15;
			} else if (obj instanceof JetUConnection) {
				return 1;
			} else if (obj instanceof JetUXMLConnection) {
				return 26;
			} else if (obj instanceof MetadataContainerImpl) {
				return 27;
			} else if (obj instanceof JetUDemandQuery) {
				return 25;
			} else if (obj instanceof JetUQuery) {
				return 5;
			} else if (obj instanceof JetUProcedure) {
				return 6;
			} else if (obj instanceof JetUUserDataSource) {
				return 8;
			} else if (obj instanceof JetUFileQuery) {
				return 7;
			} else if (obj instanceof JetUSummary) {
				return 10;
			} else if (obj instanceof JetUFormula) {
				return 9;
			} else if (obj instanceof JetUParameter) {
				return 11;
			} else if (obj instanceof JetUWherePortion) {
				return 12;
			} else if (obj instanceof JetUTableView) {
				// A table view that is none of table, view, synonym or alias returns nothing here
				// and falls through to -1; it never reaches the field test below.
				if (((JetUTableView) obj).isTable()) {
					return 2;
				} else if (((JetUTableView) obj).isView()) {
					return 3;
				} else if (((JetUTableView) obj).isSynonym()) {
					return 13;
				} else if (((JetUTableView) obj).isAlias()) {
					return 14;
				}
			} else if (obj instanceof JetUFileQueryField ||
			           obj instanceof JetUProcField ||
			           obj instanceof JetUQueryField ||
			           obj instanceof JetUUDSField ||
			           obj instanceof JetUField) {
				return 4;
			} else if (obj instanceof JetUHierDataSource) {
				return 16;
			} else if (obj instanceof BusinessLogic) {
				return 17;
			} else if (obj instanceof Category) {
				return 18;
			} else if (obj instanceof Dimension) {
				return 19;
			} else if (obj instanceof Measure) {
				return 20;
			} else if (obj instanceof DetailInfo) {
				return 22;
			} else if (obj instanceof Hierarchy) {
				return 23;
			} else if (obj instanceof HierarchyContainerImpl) {
				return 24;
			}
		} //end if
		return -1;
	} //endfutntion

	/**
	 * Gets all tables in default connection of default database
	 * @return String[]
	 */
	public String[] getTables() {
		JetUUniverse.setUniverse(cat);
		Vector vTab = new Vector();
		vTab = getTablesInCurrentConnection(null);
		String[] ret = new String[vTab.size()];
		for (int i = ret.length; --i >= 0;) {
			ret[i] = ( (JetUTableView) vTab.elementAt(i)).getResourceName();
		}
		return ret;
	}

	/**
	 * Gets all tables in default connection of specified database
	 * @param dataSourceName
	 * @return String[]
	 */
	public String[] getTables(String dataSourceName) {
		JetUUniverse.setUniverse(cat);
		Vector vTab = new Vector();
		vTab = getTablesInCurrentConnection(dataSourceName);
		String[] ret = new String[vTab.size()];
		for (int i = ret.length; --i >= 0;) {
			ret[i] = ( (JetUTableView) vTab.elementAt(i)).getResourceName();
		}
		return ret;
	}

	/**
	 * Gets all the columns of table in default connection of default database
	 * @param tablename
	 * @return String[]
	 */
	public String[] getTableColumns(String tablename) {
		JetUUniverse.setUniverse(cat);
		Vector vTab = new Vector();
		vTab = getTablesInCurrentConnection(null);
		// The scan runs from the end, so when several tables match the name ignoring case, the
		// last one in the connection wins.
		for (int i = vTab.size(); --i >= 0;) {
			if ( ( (JetUTableView) vTab.elementAt(i)).getTableName().equalsIgnoreCase(
					tablename)) {
				JetUTableView tab = (JetUTableView) vTab.elementAt(i);
				Vector fields = tab.getChildren();
				String[] ret = new String[fields.size()];
				for (int j = 0; j < fields.size(); j++) {
					// Every child of the table must be a JetUField, or this cast throws
					// ClassCastException.
					JetUField field = (JetUField) fields.elementAt(j);
					ret[j] = field.getFldName();
				}
				return ret;
			}
		}
		return new String[0];
	}

	/**
	 * isMapping chooses whether tablename is matched against the resource name or the table name.
	 */
	public String[] getTableColumns(String tablename, boolean isMapping) {
		JetUUniverse.setUniverse(cat);
		Vector vTab = new Vector();
		vTab = getTablesInCurrentConnection(null);
		for (int i = vTab.size(); --i >= 0;) {
			// Operator precedence makes this (isMapping and resource name matches) or (not
			// isMapping and table name matches); both tests ignore case.
			if (isMapping &&
			    ( (JetUTableView) vTab.elementAt(i)).getResourceName().equalsIgnoreCase(
					tablename) ||
			    ! (isMapping) &&
			    ( (JetUTableView) vTab.elementAt(i)).getTableName().equalsIgnoreCase(
					tablename)) {
				JetUTableView tab = (JetUTableView) vTab.elementAt(i);
				Vector fields = tab.getChildren();
				String[] ret = new String[fields.size()];
				for (int j = 0; j < fields.size(); j++) {
					JetUField field = (JetUField) fields.elementAt(j);
					ret[j] = field.getFldName();
				}
				return ret;
			}
		}
		return new String[0];
	}

	/**
	 * Gets all the columns of table in default connection of specified database
	 * @param dataSourceName String
	 * @param tablename String
	 * @return String[]
	 */
	public String[] getTableColumns(String dataSourceName, String tablename) {
		JetUUniverse.setUniverse(cat);
		Vector vTab = new Vector();
		vTab = getTablesInCurrentConnection(dataSourceName);
		for (int i = vTab.size(); --i >= 0;) {
			if ( ( (JetUTableView) vTab.elementAt(i)).getTableName().equalsIgnoreCase(
					tablename)) {
				JetUTableView tab = (JetUTableView) vTab.elementAt(i);
				Vector fields = tab.getChildren();
				String[] ret = new String[fields.size()];
				for (int j = 0; j < fields.size(); j++) {
					JetUField field = (JetUField) fields.elementAt(j);
					ret[j] = field.getFldName();
				}
				return ret;
			}
		}
		return new String[0];
	}

	public String[] getTableColumns(String dataSourceName,
									String tablename,
									boolean isMapping) {
		JetUUniverse.setUniverse(cat);
		Vector vTab = new Vector();
		vTab = getTablesInCurrentConnection(dataSourceName);
		for (int i = vTab.size(); --i >= 0;) {
			if (isMapping &&
			    ( (JetUTableView) vTab.elementAt(i)).getResourceName().equalsIgnoreCase(
					tablename) ||
			    ! (isMapping) &&
			    ( (JetUTableView) vTab.elementAt(i)).getTableName().equalsIgnoreCase(
					tablename)) {
				JetUTableView tab = (JetUTableView) vTab.elementAt(i);
				Vector fields = tab.getChildren();
				String[] ret = new String[fields.size()];
				for (int j = 0; j < fields.size(); j++) {
					JetUField field = (JetUField) fields.elementAt(j);
					ret[j] = field.getFldName();
				}
				return ret;
			}
		}
		return new String[0];
	}
	
	
	/**
	 * Like getTableColumns, but returns the resource names of the fields.
	 */
	public String[] getTableColumnsMap(String tablename) {
	JetUUniverse.setUniverse(cat);
	Vector vTab = new Vector();
	vTab = getTablesInCurrentConnection(null);
	for (int i = vTab.size(); --i >= 0;) {
		if ( ( (JetUTableView) vTab.elementAt(i)).getTableName().equalsIgnoreCase(
				tablename)) {
			JetUTableView tab = (JetUTableView) vTab.elementAt(i);
			Vector fields = tab.getChildren();
			String[] ret = new String[fields.size()];
			for (int j = 0; j < fields.size(); j++) {
				JetUField field = (JetUField) fields.elementAt(j);
				ret[j] = field.getResourceName();
			}
			return ret;
		}
	}
	return new String[0];
	}		
	
	/**
	 * Combines the isMapping choice of lookup name with resource names of the fields.
	 */
	public String[] getTableColumnsMap(String tablename, boolean isMapping) {
		JetUUniverse.setUniverse(cat);
		Vector vTab = new Vector();
		vTab = getTablesInCurrentConnection(null);
		for (int i = vTab.size(); --i >= 0;) {
			if (isMapping &&
				( (JetUTableView) vTab.elementAt(i)).getResourceName().equalsIgnoreCase(
					tablename) ||
				! (isMapping) &&
				( (JetUTableView) vTab.elementAt(i)).getTableName().equalsIgnoreCase(
					tablename)) {
				JetUTableView tab = (JetUTableView) vTab.elementAt(i);
				Vector fields = tab.getChildren();
				String[] ret = new String[fields.size()];
				for (int j = 0; j < fields.size(); j++) {
					JetUField field = (JetUField) fields.elementAt(j);
					ret[j] = field.getResourceName();
				}
				return ret;
			}
		}
		return new String[0];
	}	

	public String[] getTableColumnsMap(String dataSourceName, String tablename) {
	JetUUniverse.setUniverse(cat);
	Vector vTab = new Vector();
	vTab = getTablesInCurrentConnection(dataSourceName);
	for (int i = vTab.size(); --i >= 0;) {
		if ( ( (JetUTableView) vTab.elementAt(i)).getTableName().equalsIgnoreCase(
				tablename)) {
			JetUTableView tab = (JetUTableView) vTab.elementAt(i);
			Vector fields = tab.getChildren();
			String[] ret = new String[fields.size()];
			for (int j = 0; j < fields.size(); j++) {
				JetUField field = (JetUField) fields.elementAt(j);
				ret[j] = field.getResourceName();
			}
			return ret;
		}
	}
	return new String[0];
	}	

	public String[] getTableColumnsMap(String dataSourceName, String tablename,boolean isMapping) {
		JetUUniverse.setUniverse(cat);
		Vector vTab = new Vector();
		vTab = getTablesInCurrentConnection(dataSourceName);
		for (int i = vTab.size(); --i >= 0;) {
			if (isMapping &&
				( (JetUTableView) vTab.elementAt(i)).getResourceName().equalsIgnoreCase(
					tablename) ||
				! (isMapping) &&
				( (JetUTableView) vTab.elementAt(i)).getTableName().equalsIgnoreCase(
					tablename)) {
				JetUTableView tab = (JetUTableView) vTab.elementAt(i);
				Vector fields = tab.getChildren();
				String[] ret = new String[fields.size()];
				for (int j = 0; j < fields.size(); j++) {
					JetUField field = (JetUField) fields.elementAt(j);
					ret[j] = field.getResourceName();
				}
				return ret;
			}
		}
		return new String[0];
	}	
	
	
	/**
	 * Returns an empty Vector, never null, when the database or its connection is missing, so
	 * callers can size arrays from it directly.
	 */
	Vector getTablesInCurrentConnection(String dataSourceName) {
		this.clearMsg();
		JetUUniverse.setUniverse(cat);
		Vector vTables = new Vector();

		JetUDatabase db = getDatabase(dataSourceName, cat);
		JetUConnection ucon = null;
		if (db != null)
			ucon = db.getConnection();
		if (ucon != null)
			vTables = ucon.getTableViews();
		return vTables;
	}
}
