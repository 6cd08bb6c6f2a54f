/*
 * UFileQueryEngine adapts the generic query engine to a universe file query. setQuery finds the
 * JetUFileQuery and works on a FileQuery obtained from it, and initMappingFields makes each mapped
 * field belong to that query. Parameters pass through htPsqlParamPair: parsing the statement fills
 * its keys, which are either gathered as names or registered with the engine, and their values are
 * later taken from paramsBuff. The resolved statement is pushed to the DbQuery in createDbQuery,
 * again in start, and in updateSubLink when parameter links exist. prepareBuffers builds
 * column-to-field back indexes, and order-by and server sub links are reported as unsupported.
 */
package jet.universe.engine;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.connect.DbQuery;
import jet.datasource.JRColDesc;
import jet.exception.FormulaRingException;
import jet.exception.FormulaSyntaxErrorException;
import jet.exception.ParseFormulaFailedException;
import jet.formula.ParamDesc;
import jet.log.JRLogger;
import jet.universe.JetUDBField;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFileQueryField;
import jet.universe.JetUParameter;
import jet.universe.JetUSupportInfo;
import jet.universe.JetUUniverse;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.CannotUseGlobalVarInFrmlWhere;
import jet.universe.exception.FldNotFoundInQuery;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.exception.QueryWhereFormulaGrammarError;
import jet.universe.exception.SubLinkError;
import jet.universe.psql.FileQuery;

import toolkit.db.gui.JdbcDatabase;

/**
 * Query engine for file queries.
 */

public class UFileQueryEngine extends UQueryEngine { 
	
	protected JetUFileQuery uFileQuery;
	/**
	 * The engine parses and resolves the object returned by getCopy() instead of the universe's
	 * own FileQuery.
	 */
	protected FileQuery fileQuery;
	/**
	 * Keys are JetUParameter objects, values are ParamDesc entries set by putParamToFileQueryBuf;
	 * the table is re-fetched from fileQuery on every use.
	 */
	protected Hashtable  htPsqlParamPair = null;
	private static JRLogger logger = JRLogger.getLogger(UFileQueryEngine.class.getName());
	
	public UFileQueryEngine(JetUUniverse unvs, 
							String dataSourceName, String strQueryName,
							// Field Formula Info.
							Vector mappingFlds, 
							Vector groupParams, 
							Vector subLinks,
							boolean bUseResultFile)
		throws CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError, CannotUseGlobalVarInFrmlWhere,
			   FormulaRingException, ParseFormulaFailedException, QueryWhereFormulaGrammarError, FldNotFoundInQuery,SubLinkError {
		
		super(unvs, dataSourceName, strQueryName, mappingFlds, groupParams, subLinks,bUseResultFile);
	}
	
	public UFileQueryEngine(JetUUniverse unvs, 
			String dataSourceName, String strQueryName,
			// Field Formula Info.
			Vector mappingFlds, 
			Vector groupParams, 
			Vector subLinks, Vector rptSubLinks,
			boolean bUseResultFile)
		throws CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError, CannotUseGlobalVarInFrmlWhere,
			   FormulaRingException, ParseFormulaFailedException, QueryWhereFormulaGrammarError, FldNotFoundInQuery,SubLinkError {

		super(unvs, dataSourceName, strQueryName, mappingFlds, groupParams, subLinks, rptSubLinks,bUseResultFile);
	}
	
	protected void setQuery(String dataSourceName, String strQueryName){
		super.setQuery(dataSourceName, strQueryName);
		// The resource found by data source and query name must be a JetUFileQuery, or this cast
		// fails.
		uFileQuery = (JetUFileQuery)unvs.getQueriableByResourceName(dataSourceName, strQueryName);
	    fileQuery = uFileQuery.getFileQuery().getCopy();
	}
	
	/**
	 * Initializes the mapping fields and checks that each one belongs to this file query.
	 */
	protected void initMappingFields()
		throws CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError, FldNotFoundInQuery, FormulaSyntaxErrorException{
		
		super.initMappingFields();
		
		// Every mapped db field must be a field of this file query.
		Enumeration e = htDbFields.keys();
		Object key;
		JetUDBField dbfld;
		while (e.hasMoreElements()){
			key = e.nextElement();
			dbfld = (JetUDBField)htDbFields.get(key);
			// Only file-query fields qualify; anything else raises FldNotFoundInQuery named by the
			// mapping key.
			if (!(dbfld instanceof JetUFileQueryField)){
				throw new FldNotFoundInQuery(strQueryName, (String)key);
			}
			
			// The field's owning query must also be similar to this engine's query by isSimilar,
			// not only be a file-query field.
			if (!((JetUFileQueryField)dbfld).getFileQuery().isSimilar(uFileQuery)){
				throw new FldNotFoundInQuery(strQueryName, (String)key);
			}
		}
	}

	/**
	 * @see jet.universe.engine.UQueryEngine#initParamNamesInQry()
	 *  Collects the names of the parameters used in the file query.
	 */
	void initParamNamesInQry(){
		// With cache set, parameter names are only collected into paramNames and no parameter is
		// registered.
		this.putParamInFileQueryToBuf(true);
	}
	
	/**
	 * @see jet.universe.engine.UQueryEngine#initQuery()
	 */
	protected void initQuery(){
		this.putParamInFileQueryToBuf();
	}

	/**
	 * Parses the file query statement and registers its parameters.
	 */
	protected void putParamInFileQueryToBuf(){
		this.putParamInFileQueryToBuf(false);	
	}

	/**
	 * Parses the file query statement; with cache set only the parameter names are
	 * collected, otherwise the parameters are put.
	 */
	protected void putParamInFileQueryToBuf(boolean cache){
		// The statement is parsed before the pairs are read, so the table holds the parameters of
		// the statement as parsed with the current connection and user.
		fileQuery.parseStatement(unvs, dataSourceName,jCnnt, rptUserName);
		
		htPsqlParamPair = fileQuery.getParameterValuePairs(); 
		htPsqlParamPair.size();
		
		Enumeration e;
		JetUParameter uParam; 
		String paramName = null;
		e = htPsqlParamPair.keys();
		while (e.hasMoreElements()) {
			uParam = (JetUParameter) e.nextElement();
			// Names are upper-cased so they match the upper-case keys used to look values up in
			// paramsBuff.
			paramName = uParam.getResourceNameInUpperCase();
			if(cache)
				this.paramNames.add(paramName);
			else{
				this.putParameter(paramName, uParam);
			}
		}
	}
	
	protected void putParamToFileQueryBuf(){
		
		htPsqlParamPair = fileQuery.getParameterValuePairs();
		htPsqlParamPair.size();
		
		Enumeration e = htPsqlParamPair.keys();
		JetUParameter uParam;
		ParamDesc rptParameter;
		while (e.hasMoreElements()) {
			uParam = (JetUParameter) e.nextElement();
			rptParameter = (ParamDesc) paramsBuff.get(uParam.getResourceNameInUpperCase());
			// Hashtable rejects null values, so every parameter in the statement needs an entry in
			// paramsBuff under its upper-case name, or put throws NullPointerException.
			htPsqlParamPair.put(uParam, rptParameter);
		}
	}
	
	/**
	 * @see jet.universe.engine.UQueryEngine#createDbQuery()
	 */
	protected void createDbQuery() throws FldNotFoundInQuery{
		// Transaction isolation and read-only mode come from the file query definition.
		JdbcDatabase jdbcDatabase = createJdbcDatabase(uFileQuery.getTransactionIsolation(),uFileQuery.getReadOnly());
		
		JetUSupportInfo suppInfo = getSupportInfo();
		dbQuery = new DbQuery(jdbcDatabase, suppInfo.getExtraNameChar(), 
				suppInfo.getQuoteChar(), suppInfo.getExtraKeywords());
		
		dbQuery.setJdbcDriversConfig(this.jdbcDriversConfig);
		
		dbQuery.setFileQueryId();
		
		// The statement is set here, after the DbQuery is built and configured.
		setFileQueryStatement();
	}
	
	/** Resolves the statement again with the parameter values given after initialize, then runs it. */
	public void start() throws java.sql.SQLException {
		// The statement is resolved again so parameter values supplied after createDbQuery reach
		// the query before it runs.
		setFileQueryStatement();
		super.start();
	}

	protected void setFileQueryStatement(){
		this.putParamToFileQueryBuf();
		
		// Parameter values are filled in first, then the statement is resolved with them and with
		// the engine's Java formula; the unresolved text and the qualifier are stored next to it.
		dbQuery.setSqlStatement( fileQuery.getResolvedStatement(unvs, this.dataSourceName, this.jCnnt, this.rptUserName, true, this.getJavaFormula()));
		
		
		dbQuery.setRawSqlStatement(fileQuery.getStatement());
		dbQuery.setDbCatalogName(fileQuery.getQualifier());
	}
	
	public void updateSubLink(Vector theSubLinks){
		super.updateSubLink(theSubLinks);
		
		// Only parameter links change the resolved statement, so without them the existing one is
		// kept.
		if (!this.paramLinks.isEmpty()){
			setFileQueryStatement();
		}
	}
	
	/**
	 * @see jet.universe.engine.UQueryEngine#prepareBuffers()
	 */
	protected void prepareBuffers(){
		if (dbQuery != null) {	
			Vector vecFileQueryFields = uFileQuery.getFields();
			int iTotalCol = vecFileQueryFields.size();
			int idbFieldIndex = 1;
			
			vecDbFields = new Vector(htDbFields.size() + 1);
			// Column indexes start at 1, so the array has one extra slot and slot 0 is unused; -1
			// marks a column no mapped field uses.
			aiDbFieldsBackIndex = new int[iTotalCol + 1];
			for (int i = 1; i< (iTotalCol + 1); i++){
				aiDbFieldsBackIndex[i] = -1;				
			}
			
			Enumeration e = htDbFields.keys();
			Object key;
			JetUDBField dbfld;
			int iColIndex; 				
			while (e.hasMoreElements()){
				key = e.nextElement();
				dbfld = (JetUDBField)htDbFields.get(key);				
				iColIndex = ((JetUFileQueryField)dbfld).getColIndex();
				
				vecDbFields.addElement(key);	
				// The back index is the field's position in vecDbFields plus one; for example, the
				// first key enumerated at column 3 gives vecDbFields[0] = key and
				// aiDbFieldsBackIndex[3] = 1.
				aiDbFieldsBackIndex[iColIndex]=idbFieldIndex;
				
				idbFieldIndex++;				
			}
									
			// Fields used in the local where clause get their own vector and back-index array
			// built the same way.
			if (htDbFieldsInLocalWhere != null){				
				int idbFieldIndexInLocalWhere = 1;
				
				vecDbFieldsInLocalWhere = new Vector(htDbFieldsInLocalWhere.size() + 1); 
				aiDbFieldsInLocalWhereBackIndex = new int[iTotalCol + 1];
				for (int i = 1; i< (iTotalCol + 1); i++){
					aiDbFieldsInLocalWhereBackIndex[i] = -1;				
				}
				
				Enumeration e1 = htDbFieldsInLocalWhere.keys();
				Object key1;
				JetUDBField dbfld1;
				int iColIndexInLocalWhere; 				
				while (e1.hasMoreElements()){
					key1 = e1.nextElement();
					dbfld1 = (JetUDBField)htDbFieldsInLocalWhere.get(key1);				
					iColIndexInLocalWhere = ((JetUFileQueryField)dbfld1).getColIndex();
					vecDbFieldsInLocalWhere.addElement(key1);					
					aiDbFieldsInLocalWhereBackIndex[iColIndexInLocalWhere] = idbFieldIndexInLocalWhere;
					
					idbFieldIndexInLocalWhere++;					
				}			
			} 			
		}
		// Formulas are fetched even when dbQuery is null and no buffers were built.
		vecFormulas = fmlsContainer.getFormulas();		
	}
	 
	/**
	 * File queries don't support server sub link.
	 */
	public boolean supportServerSubLink(){
		return false;
	}
	
	/**
	 * @see jet.universe.engine.UQueryEngine#supportOrderBy()
	 */
	public boolean supportOrderBy(){ 
		return false; 
	}
	
	public void setOrderBy(Vector mapFlds, Vector sorts){
		//do nothing
	}
 
	/**
	 * @see jet.universe.engine.UQueryEngine#getColDescs()
	 */
	public JRColDesc[] getColDescs() { 
		
		Vector vecFileQueryFields = uFileQuery.getFields();
	    int iTotalCol = vecFileQueryFields.size();
	    				
		JetUFileQueryField fqField;
		fqField=null;
		// Slots are placed by each field's column index, so slot 0 stays null and each index must
		// lie from 1 to the field count.
		JRColDesc[] ColDescs = new JRColDesc[iTotalCol+1];
		int iColIndex;
		for (int i=0;i<iTotalCol;i++){			
			fqField = (JetUFileQueryField)vecFileQueryFields.elementAt(i);			
			iColIndex = fqField.getColIndex();	
			
			
			DbColDesc coldesc = fqField.getColDesc();
			String strFieldName = fqField.getResourceName();	
					
			ColDescs[iColIndex] = new JRColDesc(strFieldName, coldesc.getSqlType(), 
				 coldesc.getPrecision(),
				 coldesc.getScale(),
				 coldesc.getNullable());			
		}
		return ColDescs;
	}
	
	/**
	 * @see jet.universe.engine.UQueryEngine#getTotalCols()
	 */
	protected Vector getTotalCols(){	
	    return uFileQuery.getFields();		
	}
	
	protected void setUserDefinedSqlString(){
		//do nothing
	}
}
