/*
 * The engine that UQueryEngine.createEngine picks when the catalog queriable is a JetUProcedure.
 * Construction passes everything to UQueryEngine, which keeps the sub-links and the result-file
 * flag and hands the mapping fields and group parameters to MappingFldsParseTool. The procedure is
 * held in the inherited dbQuery field and read back through getDbProcedure.
 */
package jet.universe.engine;

import java.util.Vector;

import jet.connect.DbProcedure;

import jet.datasource.JRColDesc;
import jet.exception.FormulaRingException;
import jet.exception.ParseFormulaFailedException;
import jet.universe.JetUUniverse;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.CannotUseGlobalVarInFrmlWhere;
import jet.universe.exception.FldNotFoundInQuery;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.exception.QueryWhereFormulaGrammarError;
import jet.universe.exception.SubLinkError;

/**
 * The query engine of stored procedures.
 */
public class UProcedureEngine extends UQueryEngine {

	public UProcedureEngine(JetUUniverse unvs, String dataSourceName, String strQueryName, Vector mappingFlds,
			Vector groupParams, Vector subLinks, boolean bUseResultFile) throws CannotFindEntity,
			CannotFindFrmlRefFld, FormulaHasGrammarError, CannotUseGlobalVarInFrmlWhere, FormulaRingException,
			ParseFormulaFailedException, QueryWhereFormulaGrammarError, FldNotFoundInQuery, SubLinkError {
		// This reaches the eight-argument UQueryEngine constructor with rptSubLinks set to null.
		super(unvs, dataSourceName, strQueryName, mappingFlds, groupParams, subLinks, bUseResultFile);
	}

	protected void createDbQuery() throws FldNotFoundInQuery {
		throw new UnsupportedOperationException("not written yet");
	}

	protected Vector getTotalCols() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRColDesc[] getColDescs() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The procedure run by this engine. */
	public DbProcedure getDbProcedure() {
		// The cast works only while dbQuery holds a DbProcedure; any other DbQuery in that field
		// raises ClassCastException, and a null dbQuery returns null.
		return (DbProcedure) dbQuery;
	}
}
