/*
 * Opens a catalog (a JetUUniverse) for the DHTML designer, either from a universe already in
 * memory or by loading it from a directory and file name, and exposes it through the CatalogAPI
 * interface. Both construction paths build the file name from a name and a suffix and make the
 * universe the current one through JetUUniverse.setUniverse. They then register it in handles
 * under its qualified name, expand its child handles with createHandles and finally call
 * lookForCurrentReportIndex with the directory. Every overridden method except quit returns false
 * or null without using its arguments. quit is the only one that releases state: it destroys the
 * catalog's handles and drops the cat reference.
 */
package jet.api;

import java.io.File;

import jet.controls.JetObject;
import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLDupleNameException;
import jet.universe.businesslogic.BLIlegalNameException;
import jet.universe.businesslogic.impl.Hierarchy;
import jet.universe.exception.FMLFileException;
import jet.universe.exception.UniverseFileException;

/**
 * Works on the inherited fields cat, suffix and handles. The constructors are package-private, so
 * instances are created from inside jet.api, for example by DHTMLDesigner.
 */
public class DHTMLCatalogAPI extends CatalogAPI {

    /**
     * Wraps a universe that is already loaded, such as the one bound to a report set, and points
     * its file at currentPath joined with the suffixed name.
     */
    DHTMLCatalogAPI(JetUUniverse cat,String currentPath,String strUniverseName,String strSuffix)
    {
        super();
        // The returned name is discarded; a null cat fails here with a NullPointerException before
        // any state is changed.
        cat.getInstName();
        // The universe becomes current before its file name is set or any handle is registered.
        JetUUniverse.setUniverse(cat);
        // A null or empty suffix appends .cat unconditionally, so sales becomes sales.cat and
        // suffix becomes .cat.
        if(strSuffix==null||strSuffix.length()==0)
        {
        	strUniverseName=strUniverseName+".cat";
            suffix=".cat";
        }
        else if(!strUniverseName.endsWith(".cat")&&!strUniverseName.endsWith(".cat.xml"))
        {             
            // Reached only for names not already ending in .cat or .cat.xml; such names keep their
            // name and leave suffix unchanged. A suffix without a dot gets one, so xml on sales
            // gives sales.xml with suffix .xml.
            if(strSuffix.indexOf(".")==-1)
            {
                strUniverseName=strUniverseName+"."+strSuffix;
                suffix="."+strSuffix;
            }
            else
            {
                // A suffix that already contains a dot is appended as given, so .cat.xml on sales
                // gives sales.cat.xml.
                strUniverseName=strUniverseName+strSuffix;
                suffix=strSuffix;
            }
        }
        cat.setFullFileName(new File(currentPath,strUniverseName));              
    	this.cat=cat;
		// The universe itself is stored under its qualified name, and createHandles receives that
		// same name as the root handle.
		this.handles.put(cat.getQualifyName(),cat);
		this.createHandles(cat,cat.getQualifyName());
		// Runs last, once the catalog and its handles are registered.
		lookForCurrentReportIndex(currentPath);
    }
    
    /**
     * Delegates with .cat as the suffix. The three-argument constructor sets suffix only for names
     * that do not already end in .cat or .cat.xml, so the assignment below also fixes suffix for
     * names that do.
     */
    DHTMLCatalogAPI(String path,String name) throws ReadFailureException,UniverseFileException{
    	this(path,name,".cat");
    	this.suffix=".cat";
    }
    
    /**
     * Loads the universe from disk, using the same name-and-suffix rules as the in-memory
     * constructor.
     */
    DHTMLCatalogAPI(String path,String name,String suffix) throws ReadFailureException,UniverseFileException
    {       
        if(suffix==null||suffix.length()==0)
        {
        	name=name+".cat";
            this.suffix=".cat";
        }
        else if(!name.endsWith(".cat")&&!name.endsWith(".cat.xml"))
        {                    
            if(suffix.indexOf(".")==-1)
            {
                name=name+"."+suffix;
                this.suffix="."+suffix;
            }
            else
            {
                name=name+suffix;
                this.suffix=suffix;
            }
        }
        // Clearing the current universe before LoadUniverse ensures no previously current catalog
        // stays in place during the load.
        JetUUniverse.setUniverse(null);
        // A failed read propagates as ReadFailureException or UniverseFileException. In that case
        // the current universe is left null and nothing is added to handles.
        cat=JetUUniverse.LoadUniverse(path,name);
        JetUUniverse.setUniverse(cat);
        String handle=cat.getQualifyName();
        handles.put(handle, cat); 
        createHandles(cat,handle);
        lookForCurrentReportIndex(path);
    }

	
	/**
	 * From here on, each overridden operation returns false or null and leaves cat and handles
	 * untouched. Some of them call clearMsg first and others do not, so the message state after a
	 * call depends on which overload was used.
	 */
	@Override
	public Designer create(String currentPath, String strCatalogName) {
		return null;
	}

	@Override
	public boolean deleteCompCol(String querieName,
			String sFuntion_ColName) {
        return false;
	}

	@Override
	public boolean deleteCompCol(String hDS, String querieName,
			String sFuntion_ColName) {
		clearMsg();
		return false;
	}

	@Override
	public boolean delete(String querieName,
			String sExp1, String sOperator, String sExp2, String slogicsym) {
		clearMsg();
		return false;
	}

	@Override
	public boolean deleteCondition(String hDS,
			String querieName, String sExp1, String sOperator, String sExp2,
			String slogicsym) {
		clearMsg();
		return false;
	}

	@Override
	public boolean delete(String querieName,
			String fromTable, String fromColumn, String logicCond,
			String toTable, String toColumn) {
		clearMsg();
		return false;
	}

	@Override
	public boolean delete(String hDS, String querieName,
			String fromTable, String fromColumn, String logicCond,
			String toTable, String toColumn) {
		clearMsg();
		return false;
	}


	@Override
	public boolean deleteQBE(String hDS, String querieName,
			String tableName, String columnName, String sValue) {
		clearMsg();
		return false;
	}

	@Override
	public boolean deleteQueryField(String hDS, String querieName,
			String tableName, String fieldName) {
		clearMsg();
		return false;
	}

	@Override
	public boolean delete(String querieName, String tableName,
			String fieldName) {
		clearMsg();
		return false;
	}

	@Override
	public boolean deleteQueryTable(String hDS, String querieName,
			String tableName) {
		clearMsg();
		return false;
	}

	@Override
	public boolean delete(String querieName, String tableName) {
		return false;
	}


	@Override
	public boolean delete(String querieName, UnionInfo uinfo) {
		clearMsg();
		return false;
	}

	@Override
	public boolean delete(String hDS, String querieName, UnionInfo uinfo) {
		clearMsg();
		return false;
	}


	@Override
	public boolean deleteUnionQuery(String hDS, String querieName,
			String subQryName, boolean isUnionAll) {
		clearMsg();
		return false;
	}

	@Override
	public boolean delete(String querieName, String subQryName,
			boolean isUnionAll) {
		clearMsg();
		return false;
	}

	@Override
	public boolean deleteQuery(String querieName) {
		return false;
	}

	@Override
	public boolean deleteQuery(String hDS, String querieName) {
		return false;
	}

	/**
	 * Releases the catalog. It returns true at once when nothing is open, so repeated calls after
	 * a successful quit also return true.
	 */
	@Override
	protected boolean quit() {
		if(cat==null)
		{
			return true;
		}
		String handle=cat.getInstName();
		// The handle is looked up by the catalog's instance name. Only an entry that is a
		// JetUUniverse is destroyed.
		JetObject temp=(JetObject)handles.get(handle);
		clearMsg();
		if (temp != null) {
			if (temp instanceof JetUUniverse) {
				this.destroyHandles((JetUUniverse) temp,
						handle);
				// cat is cleared only on success. After a failure the catalog stays open and quit
				// can be tried again.
				cat=null;
				return true;
			} else {
				// Both failure branches set the same error text and fall through to return false.
				this.setError("quit():  can not be quited.");
			}
		} else {
			this.setError("quit(): can not be quited.");
		}
		return false;
	}

	@Override
	public String insert(String sFileName, int emptyFileType) {
		clearMsg();
		return null;
	}

	@Override
	public String insert(String hDs, String sFileName, int emptyFileType) {
		clearMsg();
		return null;
	}


	@Override
	public String insert(String hDS, String procName, String catalog,
			String schemaName, String name, String remarks, int iType,
			boolean setMappingName, String connector) {
		clearMsg();
		return null;
	}

	@Override
	public String insert(String hDS, String tableName, String catalogName,
			String schemaPattern, String tablePattern, int type, String character) {
		clearMsg();
		return null;
	}

	@Override
	public String insert(String catalogName, String schemaPattern,
			String tablePattern, int type) {
		return null;
	}

	@Override
	public String insert(String catalogName, String schemaPattern,
			String tablePattern, int type, boolean setMappingName) {
		return null;
	}

	@Override
	public String insert(String tableName, String catalogName,
			String schemaPattern, String tablePattern, int type,
			boolean setMappingName) {
		return null;
	}

	@Override
	public String insert(String tableName, String catalogName,
			String schemaPattern, String tablePattern, int type,
			String character) {
		return null;
	}


	@Override
	public boolean set(String sJoinID, JoinInfo jinfo) {
		return false;
	}

	@Override
	public boolean set(String hDS, String sJoinID, JoinInfo jinfo) {
		return false;
	}

	@Override
	public String insert(String qryName, QueryFieldInfo qinfo,QueryJoinInfo qjinfo, 
    			  QueryQBEInfo qqbeinfo, QueryAndInfo qandinfo)
    {
		return null;
	}

	@Override
	public String insert(String hDS, String qryName, QueryFieldInfo qinfo,
			QueryJoinInfo qjinfo, QueryQBEInfo qqbeinfo, QueryAndInfo qandinfo) {
		clearMsg();
		return null;
	}

	@Override
	public String insert(String formulaName, String desc,
			String expression) {
		return null;
	}

	@Override
	public String insert(String hDS, String formulaName,
			String desc, String expression) {
		clearMsg();
		return null;
	}

	@Override
	public boolean set(String qryName, QBEInfo qbeinfo) {
		return false;
	}

	@Override
	public boolean set(String qryName, String fromTable, String fromColumn,
			String logicCond, String toTable, String toColumn) {
		clearMsg();
		return false;
	}

	@Override
	public boolean setJoin(String hDS, String qryName, String fromTable,
			String fromColumn, String logicCond, String toTable,
			String toColumn) {
		clearMsg();
		return false;
	}

	@Override
	public boolean set(String hDS, String qryName, String fromTable,
			String fromColumn, String logicCond, String toTable,
			String toColumn, boolean customizing, int seq) {
		clearMsg();
		return false;
	}

	@Override
	public boolean setCompCol(String hDS, String queryName,
			String sColumnName, String sFunction) {
		clearMsg();
		return false;
	}

	@Override
	public boolean setCompCol(String queryName,
			String sColumnName, String sFunction) {
		return false;
	}

	@Override
	public boolean setDistinctQuery(String hDS, String qryName,
			boolean isDisTinct) {
		clearMsg();
		return false;
	}

	@Override
	public boolean isDistinctQuery(String hDS, String qryName) {
		clearMsg();
		return false;
	}

	@Override
	public boolean set(String qryName, String fromTable, String fromColumn,
			String logicCond, String toTable, String toColumn,
			boolean customizing, int seq) {
		clearMsg();
		return false;
	}


	@Override
	public boolean setCondition(String hDS, String queryName,
			String sExp1, String sOperator, String sExp2, String slogicsym) {
		clearMsg();
		return false;
	}

	@Override
	public boolean set(String qryName, String sExp1, String sOperator,
			String sExp2, String slogicsym) {
		clearMsg();
		return false;
	}

	@Override
	public boolean set(String qryName, SubQueryInfo sinfo) {
		clearMsg();
		return false;
	}

	@Override
	public boolean set(String hDS, String qryName, SubQueryInfo sinfo) {
		clearMsg();
		return false;
	}

	@Override
	public boolean set(String querieName, String tab, String cloName,
			String expr) {
		clearMsg();
		return false;
	}

	@Override
	public boolean setQBE(String hDS, String querieName, String tab,
			String cloName, String expr) {
		clearMsg();
		return false;
	}

	@Override
	public boolean set(String hds,String qryName,UnionInfo yinfo) {
		clearMsg();
		return false;
	}

	@Override
	public boolean set(String qryName,UnionInfo yinfo) {
		clearMsg();
		return false;
	}

	@Override
	public boolean set(String qryName, AndInfo ainfo) {
		return false;
	}

	@Override
	public boolean set(String hDS, String qryName, AndInfo ainfo) {
		return false;
	}

	@Override
	public boolean setQueryTable(String qryName, String tabName,
			boolean selectAllFields) {
		clearMsg();
		return false;
	}

	@Override
	public boolean setQueryTable(String hDS, String qryName, String tabName,
			boolean selectAllFields) {
		clearMsg();
		return false;
	}

	@Override
	public boolean set(String qryName, String tabName, String colName,
			boolean isFormula) {
		clearMsg();
		return false;
	}

	@Override
	public boolean set(String hDS, String qryName, String tabName,
			String colName, boolean isFormula) {
		clearMsg();
		return false;
	}

	@Override
	public boolean set(String handle, ParameterInfo info) {
		clearMsg();
		return false;
	}

	@Override
	public boolean set(String handle, SummaryInfo info) {
		clearMsg();
		return false;
	}

	@Override
	public boolean set(String handle, FormulaInfo info) {
		clearMsg();
		return false;
	}

	@Override
	public boolean delete(String handle) {
		clearMsg();
		return false;
	}

	@Override
	public String updateSQLFile(String hDS, String fileID, String filePath) {
		clearMsg();
		return null;
	}

	@Override
	public String updateSQLFile(String fileID, String filePath) {
		clearMsg();
		return null;
	}

	
	@Override
	public boolean delete(String qryName, String tabName, String colName,
			String filterValue) {
		clearMsg();
		return false;
	}

	

	@Override
	public String insert(String summaryName, String desc, int functionType,
			String fieldName, String groupByFld) {
		return null;
	}

	@Override
	public String insert(String hDS, String summaryName, String desc,
			int functionType, String fieldName, String groupByFld) {
		clearMsg();
		return null;
	}

	@Override
	public String insert(String paraName, String desc, String prompt,
			String paraType, String defaultValue) {
		return null;
	}

	@Override
	public String insert(String hDS, String paraName, String desc,
			String prompt, String paraType, String defaultValue) {
		clearMsg();
		return null;
	}

	
	@Override
	public String insert(String procName, String catalog, String schemaName, String name, String remarks, int iType, boolean setMappingName){
		return null;	
	}
	
	@Override
	public String insert(String hDS, String procName, String catalog, String schemaName, String name, String remarks, int iType, boolean setMappingName){
		return null;
	}

	@Override
	public String insert(String hDS, String procName, String catalog, String schemaName, String name, String remarks, int iType, String connector){
		return null;
	}

	@Override
	public String insert(String procName, String catalog, String schemaName, String name, String remarks, int iType){
		return null;
	}
	
	@Override
	public String insertCompCol(String qryName, String columnName, String sExpression){
		return null;
	}
	
	@Override
	public String insertCompCol(String hDs, String qryName, String columnName, String sExpression){
		clearMsg();
		return null;
	}

	@Override
	public String insertXMLHDS(String hDs,String fileName,String xmlPath,String xsdPath)
	{
		clearMsg();
		return null;
	}
	
	@Override
	public String insertClassHDS(String hDs,String className,String classPath,String classPara)
	{
		clearMsg();
		return null;
	}

	@Override
	public String insert(String sqlName, String fileName) {
		clearMsg();
		return null;
	}

	@Override
	public String insertSql(String hDS, String sqlName, String fileName) {
		clearMsg();
		return null;
	}

	@Override
	public String insert(String wpName, String desc, WherePortionInfo wpinfo) {
		return null;
	}

	@Override
	public String insert(String hDS, String wpName, String desc, WherePortionInfo wpinfo) {
		clearMsg();
		return null;
	}

	@Override
	public String insert(String udsName, String className, String classPara, UDSColumnInfo colInfo) {
		return null;
	}

	@Override
	public String insert(String hDS, String udsName, String className, String classPara, UDSColumnInfo colInfo) {
		return null;
	}
	
	@Override
	public String insert(boolean bUseJDBCODBCBridge,String name,String desc,String url,String driver){
		clearMsg();
		return null;
	}

	@Override
	public String insert(String hDS,boolean bUseJDBCODBCBridge,String name,String desc,String url,String driver){
		clearMsg();
		return null;
	}

	@Override
	public String insert(boolean bUseJDBCODBCBridge,String name,String desc,String url,String driver,ConnectionInfo info){
		return null;
	}

	@Override
	public String insert(String hDS,boolean bUseJDBCODBCBridge,String name,String desc,String url,String driver,ConnectionInfo info){
		return null;
	}

	@Override
	public boolean updateUDS(String fileName) {
		return false;
	}

	@Override
	public boolean updateUDS(String hDS, String fileName) {
		return false;
	}
	
	/**
	 * Declares WriteFailureException but never throws it; false is the only result.
	 */
	@Override
	public boolean saveC()
			throws jet.jetc.WriteFailureException {
		return false;
	}

	/**
	 * Like saveC, returns false without writing anything, and neither declared exception is
	 * thrown.
	 */
	@Override
	public boolean save()throws WriteFailureException , jet.universe.exception.FMLFileException
	{
		return false;
	}	

	@Override
	public String insertBusinessView(String hDS,String strQueriableName ,String strBusViewName )
	{
		clearMsg();
		return null;
	}

	/**
	 * The BL insert methods declare DesignerErrorException but never throw it; null is their only
	 * result.
	 */
	@Override
	public String insertBLCategory(String hBusinessView,BLCategoryInfo ci) throws DesignerErrorException{
		clearMsg();
		return null;
	}
	
	@Override
	public String insertBLDetail(String hBusinessView,BLDetailInfo info) throws DesignerErrorException{
		clearMsg();
		return null;
	}
	

	@Override
	public String insertBLMeasure(String hBusinessView,BLMeasureInfo info) throws DesignerErrorException{
		clearMsg();
		return null;		
	}
	

	@Override
	public String insertBLDimension(String hBusinessView,BLDimensionInfo di) throws DesignerErrorException
	{
		clearMsg();
		return null;
	}

	@Override
	public String insertBLHierarchy(String sBLViewHandle,BLHierarchyInfo hInfo)throws DesignerErrorException
	{
		clearMsg();
		return null;
	}

	/**
	 * Copies the description, name and dimension qualified names from hinfo into a new Hierarchy.
	 * Any BLDupleNameException or BLIlegalNameException raised by the Hierarchy setters passes
	 * straight to the caller.
	 */
	private Hierarchy createHierarchy(BLHierarchyInfo hinfo) throws BLDupleNameException,BLIlegalNameException{
		Hierarchy hi = new Hierarchy();
		hi.setDescription(hinfo.getDescription());
		hi.setName(hinfo.getName());	
		hi.setDimensions(hinfo.getDimensionQualifyNames());
		return hi;
	}

}
