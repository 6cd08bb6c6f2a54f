package jet.universe;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import jet.controls.JetObject;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IUnCheckedExpression;
import jet.dataengine.api.expression.variable.IUnCheckedVariableExpression;
import jet.dataengine.util.StringTools;
import jet.formula.syntaxtree.FormulaSymbol;
import jet.formula.syntaxtree.SpecialVariable;
import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.universe.businesslogic.impl.BusinessLogic;
import jet.universe.businesslogic.impl.Category;
import jet.universe.psql.FileQuery;
import jet.universe.psql.RptPsqlFormulaColumn;
import jet.universe.psql.RptPsqlQuery;

import toolkit.db.PsqlJoin;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlUnion;

public class RenameTool {

	private SyntaxTreeCreator syntaxTree;

	public RenameTool(JetUDatabase database) {
		syntaxTree = new SyntaxTreeCreator(database);
	}

	public RenameTool() {

	}

	/**
	 * update formula
	 */
	public void updateFormula(JetUFormula formulaToUpdate, String oldName, String newName) {
		// This needs the constructor that takes a database. The no-argument constructor leaves
		// syntaxTree unset.
		syntaxTree.parseFormula(formulaToUpdate.getResourceName());
		// A formula that fails to parse, or has no tree, is left untouched.
		if (syntaxTree.hasError()) {
			return;
		}
		FormulaSymbol formulaSymbol = syntaxTree.getSyntaxTree();
		if (formulaSymbol == null) {
			return;
		} else {
			boolean specialVarUpdated = false;
			Vector specialVars = formulaSymbol.getAllSpecialVariables();
			for (int j = 0; j < specialVars.size(); j++) {
				SpecialVariable specialVar = (SpecialVariable) specialVars.elementAt(j);
				if (oldName.equalsIgnoreCase(specialVar.getName())) {
					specialVar.setName(newName);
					specialVarUpdated = true;
				}
			}
			// The expression is rebuilt only when a special variable matched, so formulas that do
			// not use the name keep their original text.
			if (specialVarUpdated) {
				String newExpression = formulaSymbol.toString(false);
				formulaToUpdate.setExpression(newExpression);
			}
		}
	}

	/**
	 * update summary
	 */
	public void updateSummary(JetUSummary summaryToUpdate, String oldName, String newName) {
		if (summaryToUpdate.getFieldName().equalsIgnoreCase(oldName))
			summaryToUpdate.setFieldName(newName);
		String groupBy = summaryToUpdate.getGroupByFld();
		// A summary may have no group-by field, and in that case only the field name is checked.
		if (groupBy == null)
			return;
		if (groupBy.equalsIgnoreCase(oldName))
			summaryToUpdate.setGroupByFld(newName);
	}

	/**
	 * update query database lately
	 */
	public void updateQueryDBName(JetUDatabase database, String newName) {
		JetUUniverse univer = database.getUniverse();
		JetUDatabase db = database;
		Vector dbChildren = db.getChildren();
		for (int i = 0; i < dbChildren.size(); i++) {
			if (dbChildren.get(i) instanceof JetUQuery) {
				JetUQuery query = (JetUQuery) dbChildren.get(i);
				RptPsqlQuery rpsqlQuery = query.getPsqlQuery();
				// Every query under this database is pointed at the universe under the new
				// database name.
				rpsqlQuery.setUniverse(univer, newName);
			}
		}
	}

	private void updateQuerySearchGroup(JetUQuery queryToUpdate, String oldName, String newName) {
		// update grouped search condition firstly
		RptPsqlQuery psqlQuery = queryToUpdate.psqlQuery;
		Vector searchGroups = psqlQuery.vSCGrps;
		if (searchGroups != null) {
			for (int i = 0; i < searchGroups.size(); i++) {
				// a row set on its own (CatalogAPI.set) is a group of one row
				Vector v = searchGroups.elementAt(i) instanceof Vector ? (Vector) searchGroups.elementAt(i)
						: new Vector(Collections.singleton(searchGroups.elementAt(i)));
				for (int j = 0; j < v.size(); j++) {
					// Index 0 holds the left operand and index 2 the right one. An operand is
					// renamed only when it is exactly "@" plus oldName, ignoring case.
					String[] andCondition = (String[]) v.elementAt(j);

					// check the left expression of this search condition
					String left = andCondition[0];
					if (left.startsWith("@") && left.substring(1).equalsIgnoreCase(oldName)) {
						left = "@" + newName;
						andCondition[0] = left;
					}

					// check the right expression of this search condition
					String right = andCondition[2];
					if (right.startsWith("@") && right.substring(1).equalsIgnoreCase(oldName)) {
						right = "@" + newName;
						andCondition[2] = right;
					}
					v.set(j, andCondition);
				}
			}
		}
	}

	/**
	 * update query field lately
	 */
	public void updateQueryField(JetUQuery queryToUpdate, String oldName, String newName) {
		queryToUpdate.replaceFldName(oldName, newName);
		RptPsqlQuery psqlQuery = queryToUpdate.psqlQuery;
		Vector selectedColumns = psqlQuery.vSelCols;
		for (int i = 0; i < selectedColumns.size(); i++) {
			PsqlSelColumn selColumn = (PsqlSelColumn) selectedColumns.elementAt(i);
			// Formula columns are skipped here because updateQueryFPQ renames them by name rather
			// than by expression.
			if ((selColumn.isCompCol() == true) && (!(selColumn instanceof RptPsqlFormulaColumn))) {
				String expression = selColumn.sExpression;
				expression = UniverseUtil.replaceName(expression, oldName, newName);
				if (expression != null) // null: the name is not in it
					selColumn.sExpression = expression;
			}
		}

		// check all join conditions and modify if need
		String oldName_U = oldName.toUpperCase();
		List c = psqlQuery.getPsqlJoinsVector();
		int iLen = c.size();
		for (int i = 0; i < iLen; i++) {
			if (c.get(i) instanceof PsqlJoin) {
				PsqlJoin join = (PsqlJoin) c.get(i);
				IExpression joinExp = join.getJoinCondition();
				IUnCheckedVariableExpression[] vars = ExpressionToolKit
						.getUnCheckedVariableExpressions((IUnCheckedExpression) joinExp);
				int kLen = vars.length;
				for (int k = 0; k < kLen; k++) {
					// Join variables are compared in upper case, and only the part after the last
					// '.' is matched, so "T.COL" and "COL" both match oldName "col". The kept
					// qualifier comes from the upper-cased copy.
					String s = vars[k].getValue().toUpperCase();
					String fn = s.substring(s.lastIndexOf('.') + 1);
					if (!StringTools.isEmptyStringWithTrim(fn) && fn.equals(oldName_U)) {
						String pfix = s.substring(0, s.lastIndexOf('.') + 1);
						String nn = pfix + newName;
						vars[k].setValue(nn);
					}
				}
				join.setJoinCondition(joinExp);
			}
		}
		// The query was edited in place. It is passed back through setPsqlQuery so the owner's
		// setter runs on the edited result.
		queryToUpdate.setPsqlQuery(queryToUpdate.psqlQuery);
	}

	/**
	 * update query table lately
	 */
	public void updateQueryTable(JetUQuery queryToUpdate, String oldName, String newName) {
		queryToUpdate.replaceTabName(oldName, newName);
		queryToUpdate.setPsqlQuery(queryToUpdate.psqlQuery);
	}

	/**
	 * update query formula, parameter and sub query lately which part of their
	 * definition may include other resource name, such as field, formula, and
	 * parameters.
	 */
	public void updateQueryFPQ(JetUQuery queryToUpdate, String oldName, String newName) {
		// check selected columns
		RptPsqlQuery psqlQuery = queryToUpdate.psqlQuery;
		Vector selectedColumns = psqlQuery.vSelCols;
		for (int i = 0; i < selectedColumns.size(); i++) {
			// check QBE/GIRD tab
			PsqlSelColumn selColumn = (PsqlSelColumn) selectedColumns.elementAt(i);
			Vector QBEConditions = selColumn.getConditionsVector();
			if (QBEConditions != null) {
				for (int j = 0; j < QBEConditions.size(); j++) {
					String gridCondition = (String) QBEConditions.elementAt(j);
					if (gridCondition != null) {
						int index = gridCondition.indexOf("@");
						// Everything after the first '@' must equal oldName. The text before it is
						// kept, so "> @Start" becomes "> @Begin".
						if (index >= 0 && gridCondition.substring(index + 1).equalsIgnoreCase(oldName)) {
							String substr = gridCondition.substring(0, index + 1);
							gridCondition = substr + newName;
							QBEConditions.set(j, gridCondition);
						}
					}
				}
			}
			// if it is formula column, contains '@formula', update accordingly
			if (selColumn instanceof RptPsqlFormulaColumn) {
				if (selColumn.name.equalsIgnoreCase(oldName)) {
					// Both the display name and the mapping name change, so the two stay equal
					// after a rename.
					selColumn.mappingName = newName;
					selColumn.name = newName;
				}
			} else {
				// if it is a computed field, contains [#filed],
				// [@param] or [?subquery], update accordingly
				if (selColumn.isCompCol()) {
					String expression = selColumn.sExpression;
					expression = UniverseUtil.replaceName(expression, oldName, newName);
					if (expression != null)
						selColumn.sExpression = expression;
				}
			}
		}

		// check search condition tab
		updateQuerySearchGroup(queryToUpdate, oldName, newName);
		IUnCheckedExpression expression = (IUnCheckedExpression) psqlQuery.getSearchConditionGroups();
		ExpressionToolKit.replaceAllName(expression, oldName, newName);

		queryToUpdate.setPsqlQuery(queryToUpdate.psqlQuery);
	}

	/**
	 * update query formula lately which part of their definition may include
	 * other resource name, such as field, formula, and parameters.
	 */
	public void updateQueryFormula(JetUQuery queryToUpdate, String oldName, String newName) {
		updateQueryFPQ(queryToUpdate, oldName, newName);
	}

	/**
	 * update query parameter lately, part of their definition may include other
	 * resource name, such as field, formula, and parameters.
	 */
	public void updateQueryParameter(JetUQuery queryToUpdate, String oldName, String newName) {
		updateQueryFPQ(queryToUpdate, oldName, newName);
	}

	/**
	 * update query sub query lately, part of their definition may include other
	 * resource name, such as field, formula, and parameters.
	 */
	public void updateQuerySubquery(JetUQuery queryToUpdate, String oldName, String newName) {
		updateQueryFPQ(queryToUpdate, oldName, newName);
	}

	/**
	 * update union and interesection information correspondingly lately
	 */
	public void updateQueryUnion(JetUQuery queryToUpdate, String oldName, String newName) {
		RptPsqlQuery psqlQuery = queryToUpdate.psqlQuery;
		Vector unions = psqlQuery.getUnionVector();
		for (int i = 0; i < unions.size(); i++) {
			PsqlUnion theUnion = (PsqlUnion) unions.elementAt(i);
			if (theUnion.getUnionQuery().equalsIgnoreCase(oldName)) {
				theUnion.setUnionQuery(newName);
			}
		}
		queryToUpdate.setPsqlQuery(queryToUpdate.psqlQuery);
	}

	/**
	 * update the sql statement in FileQuery, substitute the occurance of oldName
	 * with newName
	 * 
	 * @param rawString --
	 *            the raw SQL statement, which format 'select * from XXX where
	 *            field1 = @param1 and field2 = :param2'
	 * @param oldName --
	 *            old parameter name which to be replaced
	 * @param newName --
	 *            new parameter name
	 */
	protected String replaceParamName(String rawString, String oldName, String newName, String prefix) {
		String tmpStr = rawString;
		String updatedStr = "";
		String paramName = null;
		int index = tmpStr.indexOf(prefix);
		// Each pass copies the text up to and including the single-character prefix, then looks at
		// the name right after it. For example, "a=@p1 or b=@p12" with oldName "p1", newName "x"
		// and prefix "@" gives "a=@x or b=@p12".
		for (; index >= 0; index = tmpStr.indexOf(prefix)) {
			updatedStr += tmpStr.substring(0, index + 1);
			tmpStr = tmpStr.substring(index + 1);
			// If the text after the prefix is shorter than oldName, no later prefix can hold a
			// match either, so the loop stops and the rest is copied unchanged below.
			if (tmpStr.length() < oldName.length()) {
				break;
			}
			paramName = tmpStr.substring(0, oldName.length());
			if (paramName.equalsIgnoreCase(oldName)) {
				if (tmpStr.length() == oldName.length()) {
					updatedStr += newName;
					tmpStr = "";
				} else {
					char c = tmpStr.charAt(oldName.length());
					// A letter, digit or underscore after the match means it is only the start of
					// a longer name such as "p12", so it is left as is. The prefix is already
					// copied, so the scan just moves to the next prefix.
					if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '_' || (c >= '0' && c <= '9')) {
						continue;
					}
					updatedStr += newName;
					tmpStr = tmpStr.substring(oldName.length());
				}
			}
		}
		if (tmpStr != null) {
			updatedStr += tmpStr;
		}
		return updatedStr;
	}

	/**
	 * update the sql statement in FileQuery, substitute the occurrence of oldName
	 * with newName
	 */
	public void updateFileQuery(JetUFileQuery fQueryToUpdate, String oldName, String newName) {
		FileQuery fileQuery = fQueryToUpdate.fileQuery;
		fileQuery.update(oldName, newName);
		String sqlStatement = fileQuery.getOriginalStatement();
		// The original statement is preferred. The current statement is used only when the
		// original is null or empty.
		if (sqlStatement == null || sqlStatement.length() == 0) {
			sqlStatement = fileQuery.getStatement();
		}
		// Parameters may be written with "@" or ":" in the SQL, so both forms are rewritten.
		sqlStatement = replaceParamName(sqlStatement, oldName, newName, "@");
		sqlStatement = replaceParamName(sqlStatement, oldName, newName, ":");
		fileQuery.setStatement(sqlStatement);
		fQueryToUpdate.setFileQuery(fileQuery);
	}

	/** update file query definition, selected fields */
	public void updateFileQueryField(JetUFileQuery fQueryToUpdate, String oldName, String newName) {
		Vector selColumns = fQueryToUpdate.getFields();
		for (int i = 0; i < selColumns.size(); i++) {
			JetUFileQueryField col = (JetUFileQueryField) selColumns.elementAt(i);
			if (col.getResourceName().equalsIgnoreCase(oldName)) {
				col.setResourceName(newName);
			}
		}
	}

	public void updateUDSParameter(JetUUserDataSource uds, String oldName, String newName) {
		String param = uds.getParameter();
		// Only the "@" form is rewritten in a user data source parameter.
		param = replaceParamName(param, oldName, newName, "@");
		uds.setParameter(param);
	}

	/** update procedure's parameter */
	public void updateProcedureParameter(JetUProcedure procToUpdate, String oldName, String newName) {
		Vector paramVec = procToUpdate.getParameters();
		for (int i = 0; i < paramVec.size(); i++) {
			JetUProcParameter procParam = (JetUProcParameter) paramVec.elementAt(i);
			if (procParam.getResourceName().equalsIgnoreCase(oldName)) {
				procParam.setResourceName(newName);
			}
		}
	}

	/**
	 * replace all reference expressions with new one
	 * 
	 * @param root   --- the universe object which may involve modification
	 * @param oldVal --- the old value to search and replace
	 * @param newVal --- the new value as part of new expression
	 */
	public void replace(JetObject root, Boolean isQueriable, String oldVal, String newVal) {
		Replacement replacer = new Replacement();
		// Replacement works on the "Name_" property of the objects under root.
		String prop = "Name_";
		replacer.replace(root, null, prop, oldVal, newVal, isQueriable.booleanValue());
	}

	public void replace(String src, Boolean isQueriable, String oldVal, String newVal)
			throws ReadFailureException, WriteFailureException {
		Replacement replacer = new Replacement();
		String prop = "Name_";
		replacer.replace(src, src, null, prop, oldVal, newVal, isQueriable);
	}

	/**
	 * update the report lately, database field references
	 */
	public void updateReportDBField(JetObject reportToUpdate, String oldName, String newName) {
		// Report updates always pass false for isQueriable.
		replace(reportToUpdate, Boolean.valueOf(false), oldName, newName);
	}

	/**
	 * update the report lately, parameter references
	 */
	public void updateReportParameter(JetObject reportToUpdate, String oldName, String newName) {
		replace(reportToUpdate, Boolean.valueOf(false), oldName, newName);
	}

	/**
	 * update the report lately, formula references
	 */
	public void updateReportFormula(JetObject reportToUpdate, String oldName, String newName) {
		// Formula references go through the same replacement as database field references.
		updateReportDBField(reportToUpdate, oldName, newName);
	}

	public void updateCategory(Category category, String oldName, String newName) throws Exception {
		// oldName is not used. The object is simply given the new name.
		category.setName(newName);
	}

	public void updateBusinessLogic(BusinessLogic bl, String oldName, String newName) throws Exception {
		bl.setName(newName);
	}

}
