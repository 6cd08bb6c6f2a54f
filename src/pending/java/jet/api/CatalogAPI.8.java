package jet.api;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.exception.FormulaSyntaxErrorException;
import jet.exception.ParseFormulaFailedException;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFileQueryField;
import jet.universe.JetUFldQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUParameter;
import jet.universe.JetUProcedure;
import jet.universe.JetUQuery;
import jet.universe.JetUSummary;
import jet.universe.JetUTableView;
import jet.universe.JetUUDSField;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.JetUWherePortion;
import jet.universe.businesslogic.HierarchyInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import jet.universe.businesslogic.impl.Category;
import jet.universe.businesslogic.impl.DetailInfo;
import jet.universe.businesslogic.impl.Dimension;
import jet.universe.businesslogic.impl.Measure;
import jet.universe.summary.JetUSpecFuncDateTime;
import jet.universe.summary.JetUSpecFuncInfo;
import jet.universe.summary.JetUSpecFuncString;
import jet.universe.summary.JetUSpecFuncValChan;

public class CatalogAPI extends API {
	JetUUniverse cat;

	/**
	 * Maps type codes 1 to 4 to the string, date-time, value-change and numeric info classes. All
	 * four copy other name, description and the internal number, and the first three then copy
	 * their type-specific settings. Any other code returns null.
	 */
	private SpecFuncInfo convertSpecFuncInfo(JetUSpecFuncInfo uInfo) {
		SpecFuncInfo sInfo = null;
		int type = uInfo.getType();
		switch (type) {
		case 1:
			sInfo = new SpecFuncStringInfo();
			sInfo.setOtherName(uInfo.getOtherName());
			sInfo.setDesc(uInfo.getDesc());
			sInfo.setInterNum(uInfo.getInterNum());
			((SpecFuncStringInfo) sInfo).setDirection(((JetUSpecFuncString) uInfo).getDirection());
			((SpecFuncStringInfo) sInfo).setCaseSensitive(((JetUSpecFuncString) uInfo).getCaseSensitive());
			((SpecFuncStringInfo) sInfo).setConvertGroupName(((JetUSpecFuncString) uInfo).getConvertGroupName());
			break;
		case 2:
			sInfo = new SpecFuncDateTimeInfo();
			sInfo.setOtherName(uInfo.getOtherName());
			sInfo.setDesc(uInfo.getDesc());
			sInfo.setInterNum(uInfo.getInterNum());
			((SpecFuncDateTimeInfo) sInfo).setUnit(((JetUSpecFuncDateTime) uInfo).getUnit());
			((SpecFuncDateTimeInfo) sInfo).setBenchPoint(((JetUSpecFuncDateTime) uInfo).getBenchPoint());
			((SpecFuncDateTimeInfo) sInfo).setFirstDayOfWeek(((JetUSpecFuncDateTime) uInfo).getfirstDayOfWeek());
			break;
		case 3:
			sInfo = new SpecFuncValueChangeInfo();
			sInfo.setOtherName(uInfo.getOtherName());
			sInfo.setDesc(uInfo.getDesc());
			sInfo.setInterNum(uInfo.getInterNum());
			((SpecFuncValueChangeInfo) sInfo).setIsIncrease(((JetUSpecFuncValChan) uInfo).getIncrease());
			break;
		case 4:
			sInfo = new SpecFuncNumInfo();
			sInfo.setOtherName(uInfo.getOtherName());
			sInfo.setDesc(uInfo.getDesc());
			sInfo.setInterNum(uInfo.getInterNum());
			break;
		default:
			break;
		}
		return sInfo;
	}

	/**
	 * This method changes the formula's user input by the handle.
	 * 
	 * @param handle
	 *            The handle is given by a JetObject or JBusinessLogic object
	 * @param info
	 *            New formula information.
	 * 
	 * @return The function returns true value if succeeds.
	 */
	public boolean set(String handle, FormulaInfo info) {
		this.clearMsg();
		boolean ret = true;
		JetObject obj = this.getObj(handle);
		ret = this.set(obj, info, this.cat);
		return ret;
	}

	/**
	 * Only plain formulas are changed here; a JetUSummary handle is refused and returns false. The
	 * new expression is kept even when parsing fails. The parse error is recorded through
	 * setError, but the method still notifies references with code 2 and returns true.
	 */
	boolean set(JetObject obj, FormulaInfo info, JetUUniverse tmpCat) {
		boolean bRet = false;
		if ((null != obj) && (obj instanceof JetUFormula) && !(obj instanceof JetUSummary)) {
			// Makes tmpCat the current universe before its database is read or parsed. Every entry
			// point in this class does this first.
			JetUUniverse.setUniverse(tmpCat);
			JetUDatabase db = ((JetUFormula) obj).getDatabase();
			((JetUFormula) obj).setExpression(info.getExpression());
			try {
				db.parseFormulas(true, true);
			} catch (ParseFormulaFailedException e) {
				this.setError(e);
			}
			this.notifyReference(obj, 2);
			bRet = true;
		}
		return bRet;
	}

	/** 
	 * This method notifies the catalog to reparse all the formulas.
	 * @return Invalid formulas
	 */
	public String parseFormulae() {
		this.clearMsg();
		return this.parseFormula(this.cat.getDatabase());
	}

	/** 
	 * This method notifies the catalog to parse all the formulas.
	 * @param dataSourceName
	 * @return Invalid formulas
	 */
	public String parseFormulae(String dataSourceName) {
		this.clearMsg();
		return this.parseFormula(this.getDatabase(dataSourceName, this.cat));
	}

	/**
	 * Returns null when every formula parses and also when db is null. On a parse failure it
	 * returns the whole exception text, which can cover several formulas.
	 */
	String parseFormula(JetUDatabase db) {
		String sRet = null;
		if (null != db) {
			JetUUniverse.setUniverse(db.getUniverse());
			db.setFormulaModified(true);
			try {
				db.parseFormulas(true, true);
			} catch (ParseFormulaFailedException e) {
				sRet = e.toString();
			}
		}
		return sRet;
	}

	/**
	 * This method tests the syntax of a formula information in the center
	 * database.
	 * 
	 * @param info
	 *            Specified a formula information
	 * @return No syntax error, return null. If exists syntax error, return the
	 *         hint.
	 */
	public String parseFormula(FormulaInfo info) {
		return this.parseFormula(info, this.cat.getDatabase(), true);
	}

	/**
	 * This method tests the syntax of a formula information in a specified
	 * database of this catalog.
	 * 
	 * @param dataSourceName
	 *            Specified a database name.
	 * @param info
	 *            Specified a formula information
	 * @return No syntax error, return null. If exists syntax error, return the
	 *         hint.
	 */
	public String parseFormula(String dataSourceName, FormulaInfo info) {
		JetUDatabase db = this.getDatabase(dataSourceName, this.cat);
		if (null != db) {
			return this.parseFormula(info, db, true);
		} else {
			return "Invalid datasource name " + dataSourceName;
		}
	}

	// with checkOnly, the added formula is removed again or the old expression
	// is restored after parsing
	String parseFormula(FormulaInfo info, JetUDatabase db, boolean checkOnly) {
		String sRet = null;
		if (null != db) {
			JetUUniverse.setUniverse(db.getUniverse());

			JetUFormula ufml = db.getFormulaByResourceName(info.getName());
			// The database is flagged as having modified formulas before the temporary add or
			// change is made.
			db.setFormulaModified(true);
			JetUFormula newfml = null;
			String oldExp = null;

			try {
				if (null == ufml) {
					newfml = new JetUFormula(info.getName(), info.getDescription(), info.getExpression());
					db.addFormula(newfml);
				} else {
					oldExp = ufml.getExpression();
					ufml.setExpression(info.getExpression());
				}

				db.parseFormulas(true, true);
			} catch (ParseFormulaFailedException e) {
				// The failed list may hold other kinds of entries, so only
				// FormulaSyntaxErrorException entries are compared by name. The first match wins.
				Vector formulas = e.getFailedFormulas();
				FormulaSyntaxErrorException formulaException = null;
				for (int i = 0; i < formulas.size(); i++) {
					if (formulas.get(i) instanceof FormulaSyntaxErrorException) {
						formulaException = (FormulaSyntaxErrorException) (formulas.get(i));
						if ((formulaException.getName()).equalsIgnoreCase(info.getName())) {
							sRet = formulaException.getMessage();
							break;
						}
					}
				}
			}
			// Without checkOnly, a formula added here stays in the database, and a changed
			// expression is kept.
			if (checkOnly) {
				if (null == ufml) {
					db.removeFormula(newfml);
				} else {
					ufml.setExpression(oldExp);
				}
			}
		}
		return sRet;
	}

	/**
	 * This method judges whether the given string has been used in universe as
	 * id or name.
	 * 
	 * @param name
	 *            given string
	 * @return judgement result
	 */
	public boolean isNameExist(String name) {
		this.clearMsg();
		return this.isNameExist(this.getDefaultDataSourceName(), name, this.cat);
	}

	/**
	 * This method judges whether the given string has been used in the
	 * specified database as id or name.
	 * 
	 * @param dataSourceName
	 *            Specified database
	 * @param name
	 *            given string
	 * @return judgement result
	 */
	public boolean isNameExist(String dataSourceName, String name) {
		this.clearMsg();
		return this.isNameExist(dataSourceName, name, this.cat);
	}

	boolean isNameExist(String dataSourceName, String name, JetUUniverse tmpCat) {
		JetUUniverse.setUniverse(tmpCat);
		JetUDatabase db = null;
		// A null or empty data source name selects the default database.
		if (null == dataSourceName || dataSourceName.length() == 0)
			db = tmpCat.getDatabase();
		else
			db = tmpCat.getDatabase(dataSourceName);
		// A name counts as taken if it matches any of these: the connection's resource name
		// (ignoring case), a table name on the connection, a queriable resource, or a mapping
		// name. An unknown database gives false.
		if (null != db) {
			if ((null != db.getConnection())
					&& (db.getConnection().getResourceName().equalsIgnoreCase(name) || db.getConnection()
							.IsTableNameExist(name)))
				return true;
			if (null != db.getQueriableByResourceName(name) || db.IsMappingNameExist(name))
				return true;
		}
		return false;
	}

	/**
	 * This method deletes an object from the catalog.
	 * 
	 * @param handle
	 *            It is given by a JetObject or JBusinessLogic object
	 * @return return true or false
	 */
	@Override
	public boolean delete(String handle) {
		this.clearMsg();
		JetUUniverse.setUniverse(this.cat);
		return this.delete(this.getObj(handle), this.cat, true);
	}

	boolean delete(JetObject obj, JetUUniverse tmpCat, boolean isCat) {
		JetUUniverse.setUniverse(tmpCat);
		boolean bRet = false;
		if (null != obj) {
			// The qualified name is read before removal, because it is the key later removed from
			// handles.
			String handle = obj.getQualifyName();
			// a database is only reported to its references when it is not the
			// last or the default one
			boolean canBeDelete = true;
			if (obj instanceof JetUDatabase) {
				canBeDelete = tmpCat.getAllDatabases().size() > 1 && !(((JetUDatabase) obj).IsDefaultDB());
			}
			if (canBeDelete) {
				// References are notified with code 1 before the object is detached from its
				// parent.
				this.notifyReference(obj, 1);
			}

			// Each kind is removed through its owner. Database-level objects are owned by a
			// JetUDatabase, and file queries, procedures and table views by a JetUConnection. The
			// casts on getParent rely on that ownership.
			if (obj instanceof JetUConnection) {
				JetUDatabase db = (JetUDatabase) obj.getParent();
				bRet = db.removeConnection((JetUConnection) obj);
			} else if (obj instanceof JetUQuery) {
				JetUDatabase db = (JetUDatabase) obj.getParent();
				bRet = db.removeQuery((JetUQuery) obj);
			} else if (obj instanceof JetUUserDataSource) {
				JetUDatabase db = (JetUDatabase) obj.getParent();
				bRet = db.removeDataSource((JetUUserDataSource) obj);
			} else if (obj instanceof JetUWherePortion) {
				JetUDatabase db = (JetUDatabase) obj.getParent();
				bRet = db.removeWherePortion((JetUWherePortion) obj);
			} else if (obj instanceof JetUFormula) {
				JetUDatabase db = (JetUDatabase) obj.getParent();
				bRet = db.removeFormula((JetUFormula) obj);
			} else if (obj instanceof JetUParameter) {
				JetUDatabase db = (JetUDatabase) obj.getParent();
				bRet = db.removeParameter((JetUParameter) obj);
			} else if (obj instanceof JetUSummary) {
				JetUDatabase db = (JetUDatabase) obj.getParent();
				bRet = db.removeSummary((JetUSummary) obj);
			} else if (obj instanceof JetUFileQuery) {
				JetUConnection con = (JetUConnection) obj.getParent();
				bRet = con.removeFileQuery((JetUFileQuery) obj);
			} else if (obj instanceof JetUProcedure) {
				JetUConnection con = (JetUConnection) obj.getParent();
				bRet = con.removeProcedure((JetUProcedure) obj);
			} else if (obj instanceof JetUTableView) {
				JetUConnection con = (JetUConnection) obj.getParent();
				bRet = con.removeTableView((JetUTableView) obj);
			} else if (obj instanceof JBusinessView) {
				((JetContainable) ((JBusinessView) obj).getQuery()).remove(obj);
				bRet = true;
			} else if (obj instanceof JBusinessLogic) {
				((JetContainable) ((JBusinessLogic) obj).getQuery()).remove(obj);
				bRet = true;
			} else if (obj instanceof Category) {
				// Business-logic children are removed by name from their parent. Success means a
				// child with that name was actually removed.
				String name = ((Category) obj).getName();
				bRet = ((Category) obj).getBLParent().removeChildByName(name) != null;
			} else if (obj instanceof Measure) {
				String name = ((Measure) obj).getName();
				bRet = ((Measure) obj).getBLParent().removeChildByName(name) != null;
			} else if (obj instanceof Dimension) {
				String name = ((Dimension) obj).getName();
				JBusinessLogic bl = ((Dimension) obj).getBusinessLogic();
				// A dimension is also taken out of every hierarchy in its business logic that
				// lists it by name.
				bRet = ((Dimension) obj).getBLParent().removeChildByName(name) != null;
				if (bl != null) {
					HierarchyInfo[] hs = bl.getHierarchyContainer().getHierarchies(name);
					for (int i = 0; i < hs.length; i++)
						hs[i].removeDimension(name);
				}
			} else if (obj instanceof DetailInfo) {
				String name = ((DetailInfo) obj).getName();
				bRet = ((DetailInfo) obj).getBLParent().removeChildByName(name) != null;
			}

			// The handle entry is dropped only when removal succeeded and the call came through
			// the catalog entry point.
			if (bRet && isCat)
				handles.remove(handle);
		} else {
			this.setError("Illegal handle: handle is null .");
		}
		return bRet;
	}

	/**
	 * This method returns the field seq under the table or view specified by
	 * qryName in the database.
	 * 
	 * @param qryName
	 *            Specified a object which is instance of JetUTable, JetUView or
	 *            JetUQuestion .
	 * @return String array.
	 */
	public String[] getDBFields(String qryName) {
		this.clearMsg();
		JetUUniverse.setUniverse(this.cat);
		return this.getDBFields(this.cat.getDatabase().GetQueryByResourceName(qryName));
	}

	/**
	 * This method returns the field seq under the table or view specified by
	 * qryName in the specified database.
	 * 
	 * @param dataSourceName
	 *            Specifies the database.
	 * @param qryName
	 *            Specified a object which is instance of JetUTable, JetUView or
	 *            JetUQuestion .
	 * @return String array
	 */
	public String[] getDBFields(String dataSourceName, String qryName) {
		this.clearMsg();
		JetUUniverse.setUniverse(this.cat);
		JetUDatabase db = this.getDatabase(dataSourceName, this.cat);
		JetObject obj = null;
		if (null != db) {
			obj = db.GetQueryByResourceName(qryName);
		}
		// Unknown data source or query name gives an empty array. In that case no error message is
		// set, unlike the single-argument form.
		return (obj == null ? (new String[0]) : this.getDBFields(obj));
	}

	String[] getDBFields(JetObject obj) {
		if (null != obj) {
			try {
				// Any object not backed by a JetUQuery makes this cast fail. The exception is
				// caught, recorded through setError, and an empty array is returned.
				Vector fields = ((JetUQuery) obj).getDBFields();
				String[] ret = new String[fields.size()];
				// Fills from the last index down to zero, so the array keeps the same order as the
				// field vector.
				for (int i = ret.length; --i >= 0;) {
					ret[i] = ((JetUFldQueryField) (fields.elementAt(i))).getResourceName();
				}
				return ret;
			} catch (Exception e) {
				this.setError(e);
			}
		} else {
			// A null object is reported as an error and gives an empty array.
			this.setError("getDBFields(): Illegal qryName .");
		}
		return new String[0];
	}

	/**
	 * This method returns the names of all formulas in the catalog.
	 * 
	 * @return a formula name array.
	 */
	public String[] getFormulae() {
		this.clearMsg();
		JetUUniverse.setUniverse(this.cat);
		Vector formulae = this.cat.getDatabase().getFormulas();
		String[] ret = new String[formulae.size()];
		for (int i = ret.length; --i >= 0;) {
			ret[i] = ((JetUFormula) (formulae.elementAt(i))).getResourceName();
		}
		return ret;
	}

	/**
	 * This method returns the names of all formulas in the specified database.
	 * 
	 * @param dataSourceName
	 *            Specifies a database.
	 * @return a formula name array.
	 */
	public String[] getFormulae(String dataSourceName) {
		this.clearMsg();
		JetUUniverse.setUniverse(this.cat);
		JetUDatabase db = this.getDatabase(dataSourceName, this.cat);
		// An unknown data source name gives an empty array, not an error.
		Vector formulae = new Vector();
		if (null != db)
			formulae = db.getFormulas();
		String[] ret = new String[formulae.size()];
		for (int i = ret.length; --i >= 0;) {
			ret[i] = ((JetUFormula) (formulae.elementAt(i))).getResourceName();
		}
		return ret;
	}

	/**
	 * This method returns the names of all summaries in the catalog.
	 * 
	 * @return summary name array
	 * */
	public String[] getSummaries() {
		this.clearMsg();
		// Unlike getFormulae, this does not set the current universe before reading summaries.
		Vector summaries = this.cat.getDatabase().getSummaries();
		String[] ret = new String[summaries.size()];
		for (int i = ret.length; --i >= 0;) {
			ret[i] = ((JetUSummary) (summaries.elementAt(i))).getResourceName();
		}
		return ret;
	}

	/**
	 * This method returns the names of all summaries in the specified database.
	 * 
	 * @param dataSourceName
	 *            Specifies a database.
	 * 
	 * @return summary name array
	 * */
	public String[] getSummaries(String dataSourceName) {
		this.clearMsg();
		JetUDatabase db = this.getDatabase(dataSourceName, this.cat);
		Vector summaries = new Vector();
		if (null != db)
			summaries = db.getSummaries();
		String[] ret = new String[summaries.size()];
		for (int i = ret.length; --i >= 0;) {
			ret[i] = ((JetUSummary) (summaries.elementAt(i))).getResourceName();
		}
		return ret;
	}

	/**
	 * This method returns the names of all SQL files in the catalog.
	 * 
	 * @return a SQL file name array.
	 * */
	public String[] getSQLs() {
		// Unlike the other listing methods, this does not clear messages first. An empty array is
		// returned when the default database has no connection.
		JetUUniverse.setUniverse(this.cat);
		JetUConnection con = this.cat.getDatabase().getConnection();
		String[] ret;
		if (null != con) {
			Vector sqls = con.getFileQueries();
			ret = new String[sqls.size()];
			for (int i = ret.length; --i >= 0;) {
				ret[i] = ((JetUFileQuery) (sqls.elementAt(i))).getResourceName();
			}
		} else {
			ret = new String[0];
		}
		return ret;
	}

	/**
	 * This method returns the names of all SQL files in the specified database.
	 * 
	 * @param dataSourceName
	 *            Specifies a database.
	 * @return a SQL file name array.
	 * */
	public String[] getSQLs(String dataSourceName) {
		JetUUniverse.setUniverse(this.cat);
		JetUDatabase db = this.getDatabase(dataSourceName, this.cat);
		JetUConnection con = null;
		if (null != db)
			con = db.getConnection();
		String[] ret;
		if (null != con) {
			Vector sqls = con.getFileQueries();
			ret = new String[sqls.size()];
			for (int i = ret.length; --i >= 0;) {
				ret[i] = ((JetUFileQuery) (sqls.elementAt(i))).getResourceName();
			}
		} else {
			ret = new String[0];
		}
		return ret;
	}

	/**
	 * This method returns all the field of a SQL file.
	 * 
	 * @param sqlname
	 *            This is the sqlname
	 * 
	 * @return string array of fields' name
	 * */
	public String[] getSQLColumns(String sqlname) {
		JetUUniverse.setUniverse(this.cat);
		JetUConnection con = this.cat.getDatabase().getConnection();
		if (null != con) {
			JetUFileQuery sql = con.GetFileQueryByResourceName(sqlname);
			if (null != sql) {
				// Only JetUFileQueryField children are kept. Removal runs from the end so deleting
				// an entry does not shift indices still to be visited. The filtering acts on the
				// vector returned by getChildren.
				Vector fields = sql.getChildren();
				for (int j = fields.size(); --j >= 0;) {
					if (!(fields.elementAt(j) instanceof JetUFileQueryField)) {
						fields.removeElementAt(j);
					}
				}
				String[] ret = new String[fields.size()];
				for (int j = 0; j < fields.size(); j++) {
					JetUFileQueryField field = (JetUFileQueryField) fields.elementAt(j);
					// Returns each field's getFldName. The getSQLColumnsMap variants return
					// getResourceName for the same fields.
					ret[j] = field.getFldName();
				}
				return ret;
			}
		}
		// Both a missing connection and an unknown SQL file name give an empty array.
		return new String[0];
	}

	/**
	 * This method returns all the field of a SQL file.
	 * 
	 * @param dataSourceName
	 *            Specifies a database.
	 * @param sqlname
	 *            This is the sqlname
	 * 
	 * @return string array of fields' name
	 * */
	public String[] getSQLColumns(String dataSourceName, String sqlname) {
		JetUUniverse.setUniverse(this.cat);
		JetUDatabase db = this.getDatabase(dataSourceName, this.cat);
		JetUConnection con = null;
		if (null != db)
			con = db.getConnection();
		if (null != con) {
			JetUFileQuery sql = con.GetFileQueryByResourceName(sqlname);
			if (null != sql) {
				Vector fields = sql.getChildren();
				for (int j = fields.size(); --j >= 0;) {
					if (!(fields.elementAt(j) instanceof JetUFileQueryField)) {
						fields.removeElementAt(j);
					}
				}
				String[] ret = new String[fields.size()];
				for (int j = 0; j < fields.size(); j++) {
					JetUFileQueryField field = (JetUFileQueryField) fields.elementAt(j);
					ret[j] = field.getFldName();
				}
				return ret;
			}
		}
		return new String[0];
	}

	/**
	 * This method returns all the field resource name of a SQL file.
	 * 
	 * @param sqlname
	 *            This is the sqlname
	 * 
	 * @return string array of fields' resource name
	 * */
	public String[] getSQLColumnsMap(String sqlname) {
		JetUUniverse.setUniverse(this.cat);
		JetUConnection con = this.cat.getDatabase().getConnection();
		if (null != con) {
			JetUFileQuery sql = con.GetFileQueryByResourceName(sqlname);
			if (null != sql) {
				Vector fields = sql.getChildren();
				for (int j = fields.size(); --j >= 0;) {
					if (!(fields.elementAt(j) instanceof JetUFileQueryField)) {
						fields.removeElementAt(j);
					}
				}
				String[] ret = new String[fields.size()];
				for (int j = 0; j < fields.size(); j++) {
					JetUFileQueryField field = (JetUFileQueryField) fields.elementAt(j);
					// Returns resource names, in the same order as getSQLColumns, after the same
					// filtering of non-field children.
					ret[j] = field.getResourceName();
				}
				return ret;
			}
		}
		return new String[0];
	}

	/**
	 * This method returns all the field resource name of a SQL file.
	 * 
	 * @param dataSourceName
	 *            Specifies a database.
	 * @param sqlname
	 *            This is the sqlname
	 * 
	 * @return string array of fields' resource name
	 * */
	public String[] getSQLColumnsMap(String dataSourceName, String sqlname) {
		JetUUniverse.setUniverse(this.cat);
		JetUDatabase db = this.getDatabase(dataSourceName, this.cat);
		JetUConnection con = null;
		if (null != db)
			con = db.getConnection();
		if (null != con) {
			JetUFileQuery sql = con.GetFileQueryByResourceName(sqlname);
			if (null != sql) {
				Vector fields = sql.getChildren();
				for (int j = fields.size(); --j >= 0;) {
					if (!(fields.elementAt(j) instanceof JetUFileQueryField)) {
						fields.removeElementAt(j);
					}
				}
				String[] ret = new String[fields.size()];
				for (int j = 0; j < fields.size(); j++) {
					JetUFileQueryField field = (JetUFileQueryField) fields.elementAt(j);
					ret[j] = field.getResourceName();
				}
				return ret;
			}
		}
		return new String[0];
	}

	/**
	 * Returns the resource names of the user data sources in the default database.
	 */
	public String[] getUDSs() {
		this.clearMsg();
		JetUUniverse.setUniverse(this.cat);
		Vector uds = this.cat.getDatabase().getDataSources();
		String[] ret = new String[uds.size()];
		for (int i = ret.length; --i >= 0;) {
			ret[i] = ((JetUUserDataSource) (uds.elementAt(i))).getResourceName();
		}
		return ret;
	}

	/**
	 * An unknown data source name gives an empty array.
	 */
	public String[] getUDSs(String dataSourceName) {
		this.clearMsg();
		JetUUniverse.setUniverse(this.cat);
		JetUDatabase db = this.getDatabase(dataSourceName, this.cat);
		Vector uds = new Vector();
		if (null != db) {
			uds = db.getDataSources();
		}
		String[] ret = new String[uds.size()];
		for (int i = ret.length; --i >= 0;) {
			ret[i] = ((JetUUserDataSource) (uds.elementAt(i))).getResourceName();
		}
		return ret;
	}

	/**
	 * Returns the resource names of the hierarchical data sources in the default database.
	 */
	public String[] getHDSs() {
		this.clearMsg();
		JetUUniverse.setUniverse(this.cat);
		Vector hds = this.cat.getDatabase().getHierDataSources();
		String[] ret = new String[hds.size()];
		for (int i = ret.length; --i >= 0;) {
			ret[i] = ((JetUHierDataSource) (hds.elementAt(i))).getResourceName();
		}
		return ret;
	}

	public String[] getHDSs(String dataSourceName) {
		this.clearMsg();
		JetUUniverse.setUniverse(this.cat);
		JetUDatabase db = this.getDatabase(dataSourceName, this.cat);
		Vector hds = new Vector();
		if (null != db) {
			hds = db.getHierDataSources();
		}
		String[] ret = new String[hds.size()];
		for (int i = ret.length; --i >= 0;) {
			ret[i] = ((JetUHierDataSource) (hds.elementAt(i))).getResourceName();
		}
		return ret;
	}

	/**
	 * Only JetUUDSField children are listed, by getFldName. Other children are removed from the
	 * end backwards. An unknown name gives an empty array.
	 */
	public String[] getUDSColumns(String udsname) {
		this.clearMsg();
		JetUUniverse.setUniverse(this.cat);
		JetUUserDataSource uds = this.cat.getDatabase().getDataSourceByResourceName(udsname);
		if (null != uds) {
			Vector fields = uds.getChildren();
			for (int j = fields.size(); --j >= 0;) {
				if (!(fields.elementAt(j) instanceof JetUUDSField)) {
					fields.removeElementAt(j);
				}
			}
			String[] ret = new String[fields.size()];
			for (int j = 0; j < fields.size(); j++) {
				JetUUDSField field = (JetUUDSField) fields.elementAt(j);
				ret[j] = field.getFldName();
			}
			return ret;
		}
		return new String[0];
	}

}
