/*
 * Holds one data source inside a universe: its connection, queries, user and hierarchical data
 * sources, where portions, parameters, formulas, summaries and ACLs are all children of this
 * container. Lookups either scan the child list by class and case-insensitive resource name or go
 * through mapTable by upper-cased name. After loading, InitAfterLoad rebuilds mapTable from the
 * container, lets each query add its entities, then sets up parameters, which may add built-in
 * queries. Formulas are parsed in three steps (beforeParseFormulas, compile or check,
 * afterParseFormulas), and generateFormulaCodes writes them to a Java file whose class name ends
 * in a suffix number kept per instance and, across instances, by a static maximum. Name checks
 * share one pattern (non-blank, unused, not a reserved field) and report the first failure through
 * a StringBuffer.
 */
package jet.universe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import jet.JResource;
import jet.ReportEnv;
import jet.connect.DbColDesc;
import jet.controls.JetBoolean;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.datasource.JRUDSNameChecker;
import jet.exception.FormulaSyntaxErrorException;
import jet.exception.InvalidParameterException;
import jet.exception.ParseFormulaFailedException;
import jet.formula.FormulaCompiler;
import jet.formula.FormulaCompilerListener;
import jet.formula.FormulaContainer;
import jet.formula.FormulatoJava;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.formula.ParserOption;
import jet.formula.SymbolInfo;
import jet.formula.VarsTable;
import jet.formula.syntaxtree.Symbol;
import jet.log.JRLogger;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.CannotFindQuery;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.exception.GenerateFormulasCodeException;
import jet.universe.exception.InvalidEntityException;
import jet.universe.psql.JetRptPsqlQuery;
import jet.universe.psql.RptPsqlQuery;
import jet.xml.model.ElementNode;

import toolkit.db.DataSourceInfo;
import toolkit.db.DbTools;
import toolkit.db.EnhancedDataSourceInfo;

/**
 * FormulaCompiler is built with this object and compileFormulas receives it as well, so compiling
 * and checking call back into the lookups defined here; translateComplete only logs what it is
 * handed.
 */
public class JetUDatabase extends JetUResourceContainer implements FormulaContainer,JRUDSNameChecker,FormulaCompilerListener
{
/**
 * Package and suffix of the generated formula class, whose full name is package + base + regulated
 * resource name + suffix number.
 */
public static final String strFormulaPackage = "jet.formula.javaformula.";
public static final String strFormulaClassSuffix = "_formula";
public static final String strJavaFileExtension = ".java";
/**
 * Extension of the compiled formula file that afterGenJavaCode deletes together with the old .java
 * file when a new suffix number is taken.
 */
public static final String strClassFileExtension = ".c_";
public static final String DEFAULT_NAME = "Default";

/**
 * Resource entities keyed by upper-cased name; transient, and rebuilt by BuildMapTable and
 * ResolveQueries after load and by BuildMapTable in dup and deepDupWithoutCopyProperties.
 */
transient protected UMapTable mapTable = new UMapTable();
/**
 * Global variable table used while parsing; beforeParseFormulas creates it if null and clears it
 * before each parse.
 */
transient private VarsTable gVarTable = new VarsTable();
/**
 * Saved full name of the last generated formula class; InitAfterLoad reads its trailing number and
 * base name back, and afterGenJavaCode sets it.
 */
public JetString javaFrmulaName = new JetString(this,"JavaFormulaName");

/**
 * Output directory prefix for generated files, joined by plain string concatenation, so any
 * separator must already be part of ReportEnv.temporaryPath.
 */
String strDir = null;
String strFormulasClassNameBase = null;

/**
 * Shared by all instances: the highest suffix number loaded or generated so far, so that a new
 * generation takes max + 1 rather than a number already in use by another database in the same
 * class loader.
 */
private static int iMaxFormulasSurfixNumber = 0;
/**
 * Suffix number of the formula class this instance currently uses.
 */
private int iFormulasSurfixNumber = 0;

private boolean bFormulaModified = false;		//判断用户是否修改了公式，如果修改了Java代码才需要该变
private boolean bNeedGenerateJava = false;  //标示是否需要重新生成Java代码
private boolean bHaveConnection = false;
private static JRLogger logger = JRLogger.getLogger(JetUDatabase.class.getName());
/**
 * Name of the hidden head formula; getFormulas, getFormulasAndSummaries,
 * getAvailableResourceEntitys and filterHiddenFormula leave it out.
 */
public static final String FORMULAHEADNAME = "~~FromulaHead";

public JetUDatabase()
{
}

public JetUDatabase(String strName, String strDesc)
{
	super(strName, strDesc);
}

/**
 * For a freshly created database: sets the output directory and derives the class base name from
 * the universe file name, leaving the suffix number at its initial value.
 */
public void InitAfterCreate()
{
	strDir = ReportEnv.temporaryPath;
	strDir = strDir == null ? "" : strDir;

	ProduceFormulasClassNameBase();
}

public void InitAfterLoad()
{
	// A database saved without a name gets the default name and is marked as the default database.
	if (this.getResourceName().equalsIgnoreCase(""))
	{
		this.setResourceName("Data Source 1");
		isDefaultDB.set(true);
	}
	bFormulaModified = false;
	bNeedGenerateJava = false;
	strDir = ReportEnv.temporaryPath;
	strDir = strDir == null ? "" : strDir;
	// Recovers the suffix number and base name from the saved class name; for example
	// 'jet.formula.javaformula.Report_formulaSales7' gives suffix 7 and base 'Report_formula', and
	// the static maximum is raised so later generations start above 7.
	String s = javaFrmulaName.get();
	iFormulasSurfixNumber = getNameCount(s);
	if (iFormulasSurfixNumber < 0) iFormulasSurfixNumber = 0;
	iMaxFormulasSurfixNumber = java.lang.Math.max(iFormulasSurfixNumber,iMaxFormulasSurfixNumber);
	GetFormulasClassNameBase(s);
	// An empty or null saved name leaves the base as it was; if it is still null it is derived
	// from the universe file name.
	if (strFormulasClassNameBase == null) ProduceFormulasClassNameBase();

	/**
	 * 读取后，要给JetUConnection设置有关支持信息
	 */
	JetUConnection cnnt = getConnection();
	// Failures while refreshing the connection's support info are swallowed so that loading
	// carries on.
	if(cnnt != null)
	{
		try
		{
			cnnt.updateSupportInfo();
		}
		catch(SQLException e)
		{         
		}
		catch(ClassNotFoundException e)
		{
		}
	}

	// Order matters: mapTable is filled from this container first, then each query resolves its
	// psql query and adds its own entities to the same table, and only then are parameters
	// checked, since cascading parameters may add built-in queries that must be looked up by name.
	BuildMapTable(); 
	ResolveQueries();
	InitParameters();

}


/**
 * 在保存前将参数关联的查询删除
 */
void PrepareBeforeSave()
{
	//遍历所有参数，如果有参数对应一个自动生成的查询，则将该参数对应的查询从Catalog中移除，同时清空参数对应查询的关联
	Vector children = getChildren();
	// A parameter's run-time query is either a JetUQuery held by this database or a JetUFileQuery
	// held by the connection; each is detached from its owner and the parameter's reference is
	// cleared.
	for(int i=0;i<children.size();i++)
	{
		if(children.get(i) instanceof JetUParameter)
		{
			JetUParameter param = (JetUParameter)children.get(i);
			String refedQueryName = param.getRunTimeRefedQueryName();
			if(refedQueryName!=null)
			{
				JetUQueriable queriable = this.getQueriableByResourceName(refedQueryName);
				if(queriable instanceof JetUQuery)
				{
					JetUQuery uQuery = (JetUQuery)queriable;
					this.removeQuery(uQuery);		//将运行时将其加入Cataog的查询
					
					// This inner loop only writes debug lines for the JetRptPsqlQuery children of
					// the removed query, with the parent's hash code or "null".
					Vector childs = uQuery.getChildren();
					for(int j=0;j<childs.size();j++)
					{
						JetObject child = (JetObject)childs.elementAt(j);
						String parent = "null";
						if(uQuery.getParent()!=null)
						{
							parent = ""+uQuery.getParent().hashCode();
						}
						if(child instanceof JetRptPsqlQuery)
						{
							logger.debug("remove query  :"+uQuery.hashCode()+",parent  :"+parent
									+",child(JetRptPsqlQuery) instanceName:"+child.getInstNameDirectly());
						}
					}
					param.setRunTimeRefedQueryName(null);
				}
				if(queriable instanceof JetUFileQuery)
				{
					JetUFileQuery uFileQuery = (JetUFileQuery)queriable;
					this.getConnection().removeFileQuery(uFileQuery);
					param.setRunTimeRefedQueryName(null);
				}
			}
		}
	}
	
	//准备查询和连接
	JetObject child = null;
	// Children are fetched again because the loop above may have removed queries; the remaining
	// queries and connections then run their own PrepareBeforeSave.
	children = this.getChildren();
	int iSize = children.size();
	for (int i = 0; i < iSize; i++)
	{
		child = (JetObject)children.elementAt(i);
		if (child instanceof JetUQuery)
		{
			((JetUQuery)child).PrepareBeforeSave();
		}
		else if (child instanceof JetUConnection)
		{
			((JetUConnection)child).PrepareBeforeSave();
		}
	}
}

/**
 * Adds only the entities this container itself provides; query-level entities are added separately
 * by ResolveQueries.
 */
void BuildMapTable() 
{
	AddEntitiesToMapTable(mapTable);
}


/**
 * resolve queries and add their entities to mapTable
 */
void ResolveQueries()
{
	JetObject child = null;
	Vector children = this.getChildren();
	int iSize = children.size();
	// Each query's psql query is resolved before that query adds its entities to mapTable.
	for (int i = 0; i < iSize; i++)
	{
		child = (JetObject)children.elementAt(i);
		if (child instanceof JetUQuery)
		{
			((JetUQuery)child).resolvePsqlQuery();
			((JetUQuery)child).AddEntitiesToMapTable(mapTable);
		}
	}
}
/**
 * 主要功能是初始化参数跟查询.
 */
void InitParameters()
{
	Vector children = this.getChildren();
	int iSize = children.size();
	JetObject child = null;
	for(int i=0; i<iSize; i++)
	{
		// InvalidParameterException is caught per child, so one parameter that fails
		// checkParameter does not stop the others; a failing parameter also skips creation of its
		// built-in query.
		try
		{
			child = (JetObject)children.elementAt(i);
			if(child instanceof JetUParameter)
			{
				((JetUParameter)child).checkParameter(ParamDesc.defaultLocale);
				JetUParameter param = (JetUParameter)child;
				// A cascading parameter with an empty bound query name gets a built-in query
				// created and added here.
				if(param.isCascading.get() && param.getCascadParamBindQueryName()=="")
				{
					JetUParamBuildInUQuery buildInUQuery = param.createCascadParamRefedQuery(param);
					if(buildInUQuery!=null)
					{
						addQuery(buildInUQuery);
					}
				}
			}
		}
		catch(InvalidParameterException e)
		{
			//do nothing... 
		}
	}
}

/**
 * The number at the end of the saved formula class name (its suffix number); -1 when there is
 * none.
 */
int getNameCount(String strQualifiedName)
{
	// Scans back over trailing digits: 'X_formulaSales12' gives 12, a name ending in a non-digit
	// gives -1, and a digit run too long for an int fails parseInt and also gives -1.
	if(strQualifiedName == null) return -1;
	int i = strQualifiedName.length();
	while(i > 0 && Character.isDigit(strQualifiedName.charAt(i - 1))) i--;
	if(i == strQualifiedName.length()) return -1;
	try
	{
		return Integer.parseInt(strQualifiedName.substring(i));
	}
	catch(NumberFormatException e)
	{
		return -1;
	}
}
/**
 * Takes the text after the last '.' up to and including the last '_formula', e.g.
 * 'jet.formula.javaformula.Report_formulaSales7' gives 'Report_formula'; null or empty input
 * leaves the field unchanged.
 */
void GetFormulasClassNameBase(String strQualifiedName)
{
	if(strQualifiedName == null || strQualifiedName.equals("")) return;
	int iStart = strQualifiedName.lastIndexOf('.') + 1;
	int iEnd = strQualifiedName.lastIndexOf(strFormulaClassSuffix) +
		strFormulaClassSuffix.length();
	strFormulasClassNameBase = strQualifiedName.substring(iStart,iEnd);
}
/**
 * Derives the base from the universe's full file name: characters invalid in a Java identifier
 * become '_', then characters above 256 are replaced by their decimal code; with no file name the
 * base is 'Formular' + current milliseconds + '_formula'.
 */
void ProduceFormulasClassNameBase()
{
	JetUUniverse unvs = this.getUniverse();
	String name=converttoIdenifier(unvs.getFullFileName());
	name = converCNCharactor(name);
	
	if(name==null)
	{
		strFormulasClassNameBase = "Formular"+System.currentTimeMillis()+strFormulaClassSuffix;
	}
	else
	{
		strFormulasClassNameBase = name+strFormulaClassSuffix;
	}
}

public JetObject add(JetObject child, int pos) 
{
	super.add(child,pos);
	return child;
}
/**
 * Only removal calls FormulaModified, and only for JetUFormula children; add leaves the flags
 * untouched.
 */
public JetObject remove(JetObject child) 
{
	super.remove(child);
	if (child instanceof JetUFormula) FormulaModified();
	return child;
} 
/**
 * The parent node is expected to be a JetUUniverse; the cast fails for any other parent type.
 */
public JetUUniverse getUniverse() {
	return (JetUUniverse) this.getParent();
}

public UMapTable getMapTable() 
{
	return mapTable;
} 
public JetUConnection addConnection
	(
    String strName,
    String strDesc,
    String URL,
    String UID, 
    String PSWD,
    int  iQualifiedNamePattern,
    String DRV 
	)
{			
	// Builds a JDBC connection and adds it; returns null when the name is already used or when
	// constructing the connection throws SQLException or ClassNotFoundException.
	try
	{
		JetUConnection      cnnct = new JetUJDBCConnection(strName,strDesc, URL,UID,PSWD,iQualifiedNamePattern,DRV);	
		boolean bSuc = addConnection(cnnct);
		if(!bSuc)
		{
			return null;
		}
		return cnnct;
	}
	catch (SQLException e)
	{
		return null;
	}
	catch (ClassNotFoundException e)
	{
		return null;
	}
	
}  
public boolean addConnection(JetUConnection cnntObj) 
{
	// Names are compared case-insensitively through getConnectionByResourceName; InitAfterCreate
	// runs only after the connection is attached.
	if (!IsConnectionNameExist(cnntObj.getResourceName()))
	{
		add(cnntObj);
		cnntObj.InitAfterCreate();
		bHaveConnection = true;
		return true;
	}
	return false;
}  
public boolean removeConnection(JetUConnection cnntObj)
{
	remove(cnntObj);
	bHaveConnection = false;
	return true;
} 
public Vector getConnections() 
{
	Vector connections = new Vector();
	Vector children = this.getChildren();
	int iSize = children.size();
	JetObject child = null;
	// Stops at the first connection child, so the result holds at most one element; getConnection
	// and the other connection-wide lookups work with that single connection.
	for (int i = 0; i < iSize; i++)
	{
		child = (JetObject)children.elementAt(i);
		if (child instanceof JetUConnection)
		{
			connections.addElement((JetUConnection)child); 
			break;
		}
	}
	return connections;
}

public JetUConnection getConnection()
{
	Vector cnnts = getConnections();
	if (cnnts.size() > 0)
		return (JetUConnection)cnnts.elementAt(0);
	else
		return null;
}

public JetUConnection getConnectionByResourceName(
	String strRscConnectionName)
{

	// Case-insensitive match on resource name; null when no connection has it.
	Vector children = this.getChildren();
	int iSize = children.size();
	JetObject child = null;
	for (int i = 0; i < iSize; i++)
	{
		child = (JetObject)children.elementAt(i);
		if (child instanceof JetUConnection &&
			((JetUConnection)child).getResourceName().equalsIgnoreCase(strRscConnectionName))
			return (JetUConnection)child;
	}
	return null;
}


public JetUQuery addQuery
	
	(
		String strQueryName,RptPsqlQuery psqlQuery
	)
{
	// Returns null when the name is already taken by any queriable, not only by another query.
	JetUQuery query = new JetUQuery(strQueryName,psqlQuery);
	boolean bSuc = addQuery(query);
	if (bSuc)
		return query;
	else
		return null;
}

public boolean addQuery(JetUQuery query)
{
	// The name must be free among all queriables: queries, file queries, procedures, user and
	// hierarchical data sources; InitAfterCreate runs after the query is attached.
	if (!IsQueryNameExist(query.getResourceName()))
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("catalog "+this.getUniverse().hashCode()+" add query  :"+query.hashCode());
		}
		this.add(query);

		query.InitAfterCreate();
		return true;
	}
	return false;
}

public boolean removeQuery(String strRscQueryName)
{
	// Finds built-in parameter queries too; false when nothing matches the name.
	JetUQuery query =  GetQueryByResourceName(strRscQueryName);
	if (query != null)
	{
		return removeQuery(query);
	}
	return false;
}

public boolean removeQuery(JetUQuery query)
{
	// Always returns true; the debug line identifies this universe, the query and its parent by
	// hash code.
	if (logger.isDebugEnabled())
	{
		String parent = "null";
		if(query.getParent()!=null)
		{
			parent = ""+query.getParent().hashCode();
		}
		logger.debug("catalog "+this.getUniverse().hashCode()+" remove query  :"+query.hashCode()+",parent  :"+parent);
	}
	this.remove(query);
	return true;
}

public JetUDBTreeNode makeCopy(JetUCloneable node)
{
	// The copy is added only when it is a query, summary or formula, and that add can still fail
	// on a name clash; the copy is returned in every case, attached or not.
	JetUDBTreeNode copyNode = node.copy();
	if (copyNode instanceof JetUQuery)
	{
		this.addQuery((JetUQuery)copyNode);
	}
	else if (copyNode instanceof JetUSummary)
	{
		this.addSummary((JetUSummary)copyNode);
	}
	else if (copyNode instanceof JetUFormula)
	{
		this.addFormula((JetUFormula)copyNode);
	}
	return copyNode;
}

public Vector getQueries()
{
	Vector queries = new Vector();
	Vector children = this.getChildren();
	JetObject child = null;
	int iSize = children.size();
	for (int i = 0; i < iSize; i++)
	{
		child = (JetObject)children.elementAt(i);
		// Built-in parameter queries are left out here, although GetQueryByResourceName still
		// finds them by name.
		if (child instanceof JetUQuery &&
				!(child instanceof JetUParamBuildInUQuery))
		{
			queries.addElement((JetUQuery)child);
		}
	}
	return queries;
}

public JetUQuery GetQueryByResourceName(String strRscQueryName)
{
	Vector children = this.getChildren();
	JetObject child = null;
	int iSize = children.size();
	for (int i = 0; i < iSize; i++)
	{
		child = (JetObject)children.elementAt(i);
		if (child instanceof JetUQuery &&
			((JetUQuery)child).getResourceName().equalsIgnoreCase(strRscQueryName))
			return (JetUQuery)child;
	}
	return null;
}


public JetUWherePortion addWherePortion
	(
		String strName,
		String strDescription,
		String strWherePortion
	)
{
	JetUWherePortion uwhereportion = new JetUWherePortion(strName,strDescription,strWherePortion);
	boolean bSuc = addWherePortion(uwhereportion);
	if (bSuc)
		return  uwhereportion;
	else
		return null;	
}

public boolean addWherePortion(JetUWherePortion uWherePortion)
{
	// Where portion names only need to be unique among where portions.
	if (!IsWherePortionNameExist(uWherePortion.getResourceName()))
	{
		this.add(uWherePortion);
		uWherePortion.InitAfterCreate();
		return true;
	}
	return false;
}


public boolean removeWherePortion(String strName)
{
	JetUWherePortion  uWherePortion = getWherePortionByResourceName(strName);
	if (uWherePortion != null)
	{
		return removeWherePortion(uWherePortion);
	}
	return false;
}

public boolean removeWherePortion(JetUWherePortion  uWherePortion)
{
	this.remove(uWherePortion);
	return true;
}



public Vector getWherePortions()
{
	Vector whereportions = new Vector();
	Vector children = this.getChildren();
	int iSize = children.size();
	JetObject child = null;
	for (int i = 0; i < iSize; i++)
	{
		child = (JetObject)children.elementAt(i);
		if (child instanceof JetUWherePortion)
		{
			whereportions.addElement((JetUWherePortion)child);
		}
	}
	return whereportions;
}


public JetUWherePortion getWherePortionByResourceName(String strName)
{
	Vector children = this.getChildren();
	int iSize = children.size();
	JetObject child = null;
	for (int i = 0; i < iSize; i++)
	{
		child = (JetObject)children.elementAt(i);
		if (child instanceof JetUWherePortion &&
			((JetUWherePortion)child).getResourceName().equalsIgnoreCase(strName))
			return (JetUWherePortion)child;
	}
	return null;
}

public boolean removeHierDataSource(JetUHierDataSource hds)
{
	this.remove(hds);
	return true;
}

public JetUHierDataSource addHierDataSource(ElementNode node, String uri)
{
	JetUHierDataSource hds = new JetUHierDataSource(node, uri);
	boolean bSuc = addHierDataSource(hds);
	if (bSuc)
		return  hds;
	else
		return null;	
}

public boolean addHierDataSource(JetUHierDataSource hds)
{
	// Unlike the other add methods this never refuses a clash: when the name is taken by any
	// queriable it tries name1, name2, ... and renames the source, so with 'Orders' and 'Orders1'
	// taken it becomes 'Orders2'; it always returns true.
	int i = 1;
	if (!IsQueryNameExist(hds.getResourceName()))
	{
		this.add(hds);
		hds.InitAfterCreate();
		return true;
	}else{
		String name = hds.getResourceName();
		String tmp = name; 
		while(true){
			 if(!IsQueryNameExist(tmp)) break; 
		     tmp = name + i++;
		}
		hds.setResourceName(tmp);
		this.add(hds);
		hds.InitAfterCreate();
		return true;
	}
}


public JetUUserDataSource addDataSource
	(
		EnhancedDataSourceInfo ds
	)
{
	// Wraps the info in a JetUUserDataSource; null when its name is already used by any queriable.
	JetUUserDataSource uUDS = new JetUUserDataSource(ds);

	boolean bSuc = addDataSource(uUDS);
	if (bSuc)
		return  uUDS;
	else
		return null;	
}
public JetUUserDataSource addDataSource(DataSourceInfo ds)
{
	JetUUserDataSource uUDS = new JetUUserDataSource(ds);

	boolean bSuc = addDataSource(uUDS);
	if (bSuc)
		return  uUDS;
	else
		return null;	
}

public boolean addDataSource(JetUUserDataSource uUDS)
{
	if (!IsQueryNameExist(uUDS.getResourceName()))
	{
		this.add(uUDS);
		uUDS.InitAfterCreate();
		return true;
	}
	return false;
}

public boolean addDataSourceAfterInit(JetUUserDataSource uUDS)
{
	if (!IsQueryNameExist(uUDS.getResourceName()))
	{
		this.add(uUDS);
		uUDS.InitAfterCreate();
		return true;
	}
	return false;
}

public boolean addHierDataSourceAfterInit(JetUHierDataSource uHDS)
{
	if (!IsQueryNameExist(uHDS.getResourceName()))
	{
		this.add(uHDS);
		uHDS.InitAfterCreate();
		return true;
	}
	return false;
}

public boolean removeDataSource(String strRscName)
{
	JetUUserDataSource jetDataSource = getDataSourceByResourceName(strRscName);
	if (jetDataSource != null)
	{
		return removeDataSource(jetDataSource);
	}
	return false;
}

public boolean removeDataSource(JetUUserDataSource jetDataSource)
{
	this.remove(jetDataSource);
	return true;
}

public JetUUserDataSource getDataSourceByResourceName(String strName)
{
	Vector children = this.getChildren();
	int iSize = children.size();
	JetObject child = null;
	for (int i = 0; i < iSize; i++)
	{
		child = (JetObject)children.elementAt(i);
		if (child instanceof JetUUserDataSource &&
			((JetUUserDataSource)child).getResourceName().equalsIgnoreCase(strName))
				return (JetUUserDataSource)child;
	}
	return null;
}

public boolean removeHierDataSource(String strRscName){
	JetUHierDataSource jetDataSource = getHierDataSourceByResourceName(strRscName);
	if (jetDataSource != null)
	{
		return removeHierDataSource(jetDataSource);
	}
	return false;	
}

public JetUHierDataSource getHierDataSourceByResourceName(String resName){
	Vector children = this.getChildren();
	int iSize = children.size();
	JetObject child = null;
	for (int i = 0; i < iSize; i++)
	{
		child = (JetObject)children.elementAt(i);
		if (child instanceof JetUHierDataSource &&
				((JetUHierDataSource)child).getResourceName().equalsIgnoreCase(resName))
			return (JetUHierDataSource)child;
	}	
	return null;
}


public Vector getDataSources()
{
	Vector UDSVec = new Vector();
	Vector children = this.getChildren();
	int iSize = children.size();
	JetObject child = null;
	for (int i = 0; i < iSize; i++)
	{
		child = (JetObject)children.elementAt(i);
		if (child instanceof JetUUserDataSource)
			UDSVec.addElement((JetUUserDataSource)child);
	}
	return UDSVec;
}

public Vector getHierDataSources(){
	Vector HDSVec = new Vector();
	Vector children = this.getChildren();
	int iSize = children.size();
	JetObject child = null;
	for (int i = 0; i < iSize; i++)
	{
		child = (JetObject)children.elementAt(i);
		if (child instanceof JetUHierDataSource)
			HDSVec.addElement((JetUHierDataSource)child);
	}
	return HDSVec;
}

public Vector getHDSFormulas(){
	// Collects the where formulas of each hierarchical data source in child order; sources with a
	// null or empty list add nothing.
	Vector hdsVec = this.getHierDataSources();
	Vector fmls = new Vector();
	for(int i=0; i<hdsVec.size(); i++){
		Vector hdsfmls = ((JetUHierDataSource)hdsVec.elementAt(i)).getWhereFormulas();
		if(hdsfmls!=null && hdsfmls.size() >0){
			fmls.addAll(hdsfmls);
		}
	}
	return fmls;
}

public JetUFormula addFormula
	(
		String strName,
		String strDesc,
		String strExpression
	)
{
	JetUFormula formula =  new JetUFormula(strName,strDesc,strExpression);
	boolean bSuc = addFormula(formula);
	if (bSuc)
		return formula;
	else
		return null;
}


public boolean addFormula(JetUFormula formula)
{
	// mapTable is looked up for parameters, formulas and summaries alike, so a formula cannot take
	// a name the table already holds for any of them.
	if (!IsMappingNameExist(formula.getResourceName()))
	{
		this.add(formula);
		formula.InitAfterCreate();
		return true;
	}
	return false;
}

public boolean removeFormula(JetUFormula formula)
{
	this.remove(formula);
	return true;
}

public Vector getFormulas()
{
	Vector formulas = new Vector();
	Vector children = this.getChildren();
	int iSize = children.size();
	JetObject child = null;
	for (int i = 0; i < iSize; i++)
	{
		child = (JetObject)children.elementAt(i);
		// Excludes summaries and the hidden head formula.
		if (child instanceof JetUFormula &&
			!(child instanceof JetUSummary) &&
			!((JetUFormula)child).name.get().equals(FORMULAHEADNAME))
		{
			formulas.addElement((JetUFormula)child);
		}
	}
	return formulas;
}
public JetUFormula getFormulaHead(){
	// Returns the hidden head formula, creating it with empty description and expression and
	// adding it when no child has that name.
	Vector children = this.getChildren();
	int iSize = children.size();
	JetObject child = null;
	for (int i = 0; i < iSize; i++)
	{
		child = (JetObject)children.elementAt(i);
		if (child instanceof JetUFormula &&
			((JetUFormula)child).name.get().equals(FORMULAHEADNAME))
		{
			return (JetUFormula)child;
		}
	}
	JetUFormula formulaHead = new JetUFormula(FORMULAHEADNAME,"","");
	this.addFormula(formulaHead);
	return formulaHead;
	
}

public JetUFormula getFormulaByResourceName( String strFormulaName )
{
	JRLogger logger=JetUDatabase.logger;
	// Case-insensitive through the upper-cased mapTable key; null when the name maps to something
	// other than a JetUFormula.
	JetUResourceEntity re = mapTable.getResourceByName(strFormulaName.toUpperCase() );
	return re instanceof JetUFormula? (JetUFormula)re: null;
}


public JetUParameter addParameter
	(
		String strParamName,
		String strDesc,
		String strPrompt,
		String strType,
		String strDefaultValue
	)
{
	JetUParameter param= new JetUParameter(strParamName,strDesc, strPrompt,strType,strDefaultValue);
	boolean bSuc = addParameter(param);
	if (bSuc)
		return param;
	else
		return null;
}

public boolean addParameter(JetUParameter param)
{
	//任一数据库中存在同名的适配名称时不能添加
	String sourceName = param.getResourceName();
	// Parameter names are checked against the mapping names of every database in the universe, so
	// a name used by a formula, summary or parameter anywhere there blocks the add.
	Vector dbs = this.getUniverse().getAllDatabases();
	boolean exist = false;
	for(int i=0; i<dbs.size(); i++){
		JetUDatabase db = (JetUDatabase)dbs.elementAt(i);
		if(db.IsMappingNameExist(sourceName)){
			exist = true;
			break;
		}
	}
	if (!exist)
	{
		this.add(param);
		param.InitAfterCreate();
		// A cascading parameter whose nextLevel is empty gets a built-in query created and added;
		// removeParameter removes that query under the same condition.
		if (param.isCascading.get()&&param.nextLevel.get()=="")
		{
			JetUParamBuildInUQuery buildInUQuery = param.createCascadParamRefedQuery(param);
			if (buildInUQuery!=null)
			{
				addQuery(buildInUQuery);
			}
		}
		return true;
	}
	return false;
}

public boolean removeParameter(JetUParameter param)
{
	this.remove(param);
	// For the same cascading case as addParameter, the bound query is looked up by name and
	// removed after the parameter.
	if (param.isCascading.get() && param.nextLevel.get()=="")
	{
		String queryName = param.getCascadParamBindQueryName();
		JetUQuery query =  GetQueryByResourceName(queryName);
		removeQuery(query);
	}
	return true;
}


public Vector getParameters()
{
	Vector parameters = new Vector();
	Vector children = this.getChildren();
	int iSize = children.size();
	JetObject child = null;
	for (int i = 0; i < iSize; i++)
	{
		child = (JetObject)children.elementAt(i);
		if (child instanceof JetUParameter)
		{
			parameters.addElement((JetUParameter)child);
		}
	}
	return parameters;
}

public JetUParameter getParameterByResourceName(String strRscParamName)
{
	// Looks in mapTable, so only parameters held by the table are found; getParameters instead
	// scans the children.
	JetUResourceEntity re = mapTable.getResourceByName(strRscParamName.toUpperCase());
	return re instanceof JetUParameter ? (JetUParameter)re : null;
}

public JetUSummary addSummary
	(
		String strName,
		String strDesc,
		String strFunction,
		String strFieldName,
		String strGroupByFld
	)
{
	JetUSummary summary =  new JetUSummary(strName,strDesc,strFunction,strFieldName,strGroupByFld);
	boolean bSuc =  addSummary(summary);
	if (bSuc)
		return summary;
	else
		return null;
}



public boolean addSummary(JetUSummary summary)
{
	// Summary names share the mapTable namespace with formulas and parameters.
	if (!IsMappingNameExist(summary.getResourceName()))
	{
		this.add(summary);
		summary.InitAfterCreate();
		return true;
	}
	return false;
}


public boolean removeSummary(JetUSummary summary)
{
	this.remove(summary);
	return true;
}

public Vector getSummaries()
{
	Vector summaries = new Vector();
	Vector children = this.getChildren();
	int iSize = children.size();
	JetObject child = null;
	for (int i = 0; i < iSize; i++)
	{
		child = (JetObject)children.elementAt(i);
		if (child instanceof JetUSummary)
		{
			summaries.addElement((JetUSummary)child);
		}
	}
	return summaries;
}



public JetUSummary getSummaryByResourceName(String strRscSumName)
{
	JetUResourceEntity re = mapTable.getResourceByName(strRscSumName.toUpperCase());
	return re instanceof JetUSummary ? (JetUSummary)re : null;
}

/**
 * 返回所有不以"~~"开头的公式和汇总
 */
public Vector getFormulasAndSummaries()
{
	Vector formulas = new Vector();
	Vector children = this.getChildren();
	int iSize = children.size();
	JetObject child = null;
	for (int i = 0; i < iSize; i++)
	{
		child = (JetObject)children.elementAt(i);
		// The '~~' prefix covers the head formula name, so it is excluded together with any other
		// name starting that way.
		if (child instanceof JetUFormula && 
				!((JetUFormula)child).name.get().startsWith("~~"))
		{
			formulas.addElement((JetUFormula)child); 
		}
	}
	return formulas;
}

/**
 * 返回当前文档中的所有 有效 可以计算的汇总.
 */
public Vector getAllSumsValidToQuery(String qryName)
{
	// A null query name returns every summary unchecked; an unknown query name returns null.
	if(qryName == null) return getSummaries();
	JetUQueriable uQuery = getQueriableByResourceName(qryName);
	if(uQuery == null) return null;
	Vector sums = getSummaries();
	if(uQuery!=null)
	{
		int size = sums.size();
		if(size > 0)
		{
			// Walks backwards so that removing an element does not shift the ones still to be
			// visited; a summary is dropped when the query rejects it or when checking it throws
			// one of the three errors.
			for(int i=size-1; i>=0; i--)
			{
				JetUSummary sum = (JetUSummary)sums.elementAt(i);
				try
				{
					if(!uQuery.isFieldValidToQuery(getUniverse(), sum, name.get()))
					{
						sums.removeElement(sum);
					}
				}
				catch(FormulaHasGrammarError e1)
				{
					//将该Summary移除
					sums.removeElement(sum);
				}
				catch(CannotFindFrmlRefFld e2)
				{
					//将该Summary移除
					sums.removeElement(sum);
				}
				catch(CannotFindEntity e3)
				{
					//将该Summary移除
					sums.removeElement(sum);
				}
			}
		}
	}
	return sums;
}

static boolean isDigital(String name)
{
	// True when the text parses as a long, e.g. '42' or '-7'; false for null, '', '4.2' or values
	// beyond the long range.
	boolean b=true;
	try
	{
		Long.parseLong(name);
	}
	catch(NumberFormatException e)
	{
		b=false;
	}
	return b;
}
//返回当前文档中colName为指定字段，且agrFldName为groupByNames中一个
public Vector getSummaries(String colName, Vector groupByNames)
{
	JRLogger logger = JetUDatabase.logger;
	Vector children = this.getChildren();
	int iSize = children.size();
	JetObject child = null;
	JetUSummary summary = null;
	Vector retSummaries = new Vector();
	// A null colName matches any field; a null or empty groupByNames accepts each matching
	// summary; a summary with no group-by field is accepted for any list; otherwise it is added
	// once per list entry equal to its group-by field ignoring case, so ['Region','REGION'] adds a
	// 'region' summary twice.
	for (int i = 0; i < iSize; i++)
	{
		child = (JetObject)children.elementAt(i);
		if (child instanceof JetUSummary)
		{
			summary = (JetUSummary)child;
			
			logger = JetUDatabase.logger;
			if (colName == null ||
				colName.equalsIgnoreCase(summary.getFieldName()))
			{
				logger = JetUDatabase.logger;
				
				if (groupByNames==null ||groupByNames.size() == 0)
				{
					retSummaries.addElement(summary);
				}
				else
				
				{
					String tmp = summary.getGroupByFld();
					logger = JetUDatabase.logger;
					if (tmp == null || tmp.equalsIgnoreCase(""))
					{
						logger = JetUDatabase.logger;
						retSummaries.addElement(summary);
					}
					else
					{
						int jSize = groupByNames.size();
						for (int j = 0; j < jSize; j++)
						{
							if (tmp.equalsIgnoreCase((String)groupByNames.elementAt(j)))
							{
								if (logger.isDebugEnabled()) logger.debug("adding summary..."+summary.getResourceName());
								retSummaries.addElement(summary);
							}
						}							
					}	
				}	
			}
		}
	}
	return retSummaries;
}

//返回当前文档中colName为指定字段，func型函数，且agrFldName为groupByNames中一个
public Vector getSummaries(String colName, Vector groupByNames,String func)
{
	// colName, func and groupByNames must be non-null. A summary without a group-by field is added
	// once for each null or empty entry, so ['', 'Region'] adds it once and ['Region'] not at all;
	// a grouped summary is added once per entry equal to its group-by field.
	Vector children = this.getChildren();
	int iSize = children.size();
	JetObject child = null;
	Vector retSummaries = new Vector();
	for (int i = 0; i < iSize; i++)
	{
		child = (JetObject)children.elementAt(i);
		if (child instanceof JetUSummary)
		{
			JetUSummary summary = (JetUSummary)child;
			if (colName.equalsIgnoreCase(summary.getFieldName()) && 
				func.equalsIgnoreCase(summary.getFunction()))
			{
				String tmp = summary.getGroupByFld();
				if (tmp == null || tmp.equalsIgnoreCase(""))
				{
					int gSize = groupByNames.size();
					for (int g =0; g < gSize; g++){
						String groupby = (String)groupByNames.elementAt(g);
						if(groupby == null || groupby.equals(""))
							retSummaries.addElement(summary);
					}
				}
				else
				{
					int tSize = groupByNames.size();
					for (int t = 0; t < tSize; t++)
					{
						if (tmp.equalsIgnoreCase((String)groupByNames.elementAt(t)))
							retSummaries.addElement(summary);
					}							
				}
			}
		}
	}
	return retSummaries;
}



/**
 * Returns a String array of three tokens of fldName, or null if fldName has fewer than three '.' separators.
 * 分离一个完整的字段名称,如：表名.字段名.filed名 转化为 String[]
 */
protected String[] ParseFullFieldName(String fldName)
{
	if(fldName != null)
	{
		// Each token must end at a '.', so 'T.F.X.rest' gives ['T','F','X'] and 'T.F.X' gives
		// null; text after the third dot is ignored.
		int iEndIndex = fldName.indexOf('.');
		int iStartIndex = 0;
		String[] fullNameArray = new String[3];
		for(int i=0; i<3; i++)
		{
			if (iEndIndex == -1)
				return null;
			fullNameArray[i] = fldName.substring(iStartIndex,iEndIndex);
			iStartIndex = iEndIndex + 1;
			iEndIndex = fldName.indexOf('.',iStartIndex);
		}
		return fullNameArray;
	}
	return null;
}
/**
 * No description is kept here: getDesc returns null and setDesc ignores its argument.
 */
public String getDesc()
{
	return null;
}
public void setDesc(String strDesc)
{
}

public JetUTableView GetTableOrViewByRealName(String strConnectionName,String strRealName)
{
	// Delegates to the named connection; null when no connection has that name.
	JetUConnection	cnnct = getConnectionByResourceName(strConnectionName);
	if(cnnct != null)
	{
		return cnnct.GetTableOrViewByRealName(strRealName);	
	}
	else
	{
		return null;
	}
}

public JetUTableView GetTableOrViewByResourceName(String strConnectionName,String strResourceName)
{
	JetUConnection	cnnct = getConnectionByResourceName(strConnectionName);
	if(cnnct != null)
	{
		return cnnct.GetTableOrViewByResourceName(strResourceName);	
	}
	else
	{
		return null;
	}
}

	public JetUField GetFieldByRealName(String strConnectionName,String strTableName, String strFldName)
	{
		// The table is looked up by resource name within the named connection; only the field is
		// matched by its field name.
		JetUTableView table = GetTableOrViewByResourceName(strConnectionName,strTableName);
		if(table != null)
		{
			return table.getFieldByFieldName(strFldName);
		}
		else
			return null;
	}
	public boolean IsConnectionNameExist(String strConnectionName)
	{
		return getConnectionByResourceName(strConnectionName) != null;
	}
	public boolean IsTableNameExist(String strConnection,String name)
	{
		// Expects a connection with the given name to exist.
		JetUConnection con=getConnectionByResourceName(strConnection);
		return con.IsTableNameExist(name); 

	}
	public boolean IsQueryNameExist(String strQueryName) 
	{
		// True for any queriable, not only JetUQuery; see getQueriableByResourceName for the
		// search order.
		return getQueriableByResourceName(strQueryName) != null;
	}
public boolean  IsDataSourceNameExist(String strUDS)
{
	return getDataSourceByResourceName(strUDS) != null;
}
public boolean IsWherePortionNameExist(String strWherePortion)
{
	return getWherePortionByResourceName(strWherePortion) != null;
}
public boolean IsMappingNameExist(String strRscName) 
{
	// Case-insensitive because mapTable is keyed by upper-cased names.
	return mapTable.getResourceByName( strRscName.toUpperCase() ) != null;
}
//目际上主要作两个检查，一个为空，一个为空格。当然输入空格的名称是不正确的。
boolean IsNameValid(String name, StringBuffer error)
{
	// A non-null error buffer receives the CAT_12 message for a blank name.
	name = name.trim();
	if (name == null || name.length() == 0) 
	{
		if (error != null) error.append(JResource.getMessage("CAT_12",name));
		return false;
	}
		return true;

}

public boolean IsConnectionNameOK(String name, StringBuffer error) 
{
//判断是否为空串
	if (!IsNameValid(name, error)) return false;
//判断是否存在同名的
	if (IsConnectionNameExist(name)) 
	{
		if (error != null) error.append(JResource.getMessage("CAT_13",name));
		return false;
	}
//判断是否是保留字
	if (DbTools.isSpecialField(name) != -1)
	{
		if (error != null) error.append(JResource.getMessage("CAT_111",name));
		return false;
	}
	return true;
}


	public boolean IsTableNameOK(String strConnection,String name, StringBuffer error) 
	{
//判断是否为空串
		if (!IsNameValid(name, error)) return false;
//判断是否存在同名的			
			
	JetUConnection con=getConnectionByResourceName(strConnection);		
			if (con.isNameExist(name)) 
			{
				if (error != null) error.append(JResource.getMessage("CAT_14",name));
				return false;
			}
			else {
//判断是否是保留字
				if (DbTools.isSpecialField(name) != -1) 
				{
					if (error != null) error.append(JResource.getMessage("CAT_111",name));
		return false;
	}
				return true;
			}		
}

	public boolean IsProcedureNameOK(String strConnection,String name, StringBuffer error) 
	{
//判断是否为空串
		if (!IsNameValid(name, error)) return false;
//判断是否存在同名的	
	JetUConnection con = this.getConnectionByResourceName(strConnection);
		if (con.isNameExist(name)) 
		{
			if (error != null) error.append(JResource.getMessage("CAT_14",name));
			return false;
		}
//判断是否是保留字
		else if (DbTools.isSpecialField(name) != -1) 
		{
			if (error != null) error.append(JResource.getMessage("CAT_111",name));
		return false;
	}
		return true;
	}

public boolean IsDataSourceNameOK(String name, StringBuffer error) 
{
//判断是否为空串
	if (!IsNameValid(name, error)) return false;
//判断是否存在同名的
	if (this.isQueriableExist(name)) 
	{
		if (error != null) error.append(JResource.getMessage("CAT_16",name));
		return false;
	}
//判断是否是保留字
	if (DbTools.isSpecialField(name) != -1)
	{
		if (error != null) error.append(JResource.getMessage("CAT_111",name));
		return false;
	}
	return true;
}

	public boolean IsFileQueryNameOK(String strConnection,String name, StringBuffer error) 
	{
//判断是否为空串
		if (!IsNameValid(name, error)) return false;
//判断是否存在同名的			
			
	JetUConnection con=getConnectionByResourceName(strConnection);		
			if (con.isNameExist(name)) 
			{
				if (error != null) error.append(JResource.getMessage("CAT_90",name));
				return false;
			}
			else {
//判断是否是保留字
				if (DbTools.isSpecialField(name) != -1) 
				{
					if (error != null) error.append(JResource.getMessage("CAT_111",name));
		return false;
	}
				return true;
			}		
}

//检查给定的参数能否作为查询名
public boolean IsQueryNameOK(String name, StringBuffer error) 
{
//判断是否为空串
	if (!IsNameValid(name, error)) return false;
//判断是否存在同名的
	if (this.isQueriableExist(name)) 
	{
		if (error != null) error.append(JResource.getMessage("CAT_88",name));
		return false;
	}
//判断是否是保留字
	if (DbTools.isSpecialField(name) != -1)
	{
		if (error != null) error.append(JResource.getMessage("CAT_111",name));
		return false;
	}
	return true;
}


public boolean IsMappingNameOK(String name, StringBuffer error) 
{
//判断是否为空串
	if (!IsNameValid(name, error)) return false;
//判断是否存在同名的
	if (this.IsMappingNameExist(name)) 
	{
		if (error != null) error.append(JResource.getMessage("CAT_16",name));
		return false;
	}
//判断是否是保留字
	if (DbTools.isSpecialField(name) != -1)
	{
		if (error != null) error.append(JResource.getMessage("CAT_111",name));
		return false;
	}
	return true;
}
public boolean IsWherePortionNameOK(String name, StringBuffer error) 
{
//判断是否为空串
	if (!IsNameValid(name, error)) return false;
//判断是否存在同名的
	if (this.IsWherePortionNameExist(name)) 
	{
		if (error != null) error.append(JResource.getMessage("CAT_DB_NAMECHECK_WHEREPORTION",name));
		return false;
	}
//判断是否是保留字
	if (DbTools.isSpecialField(name) != -1)
	{
		if (error != null) error.append(JResource.getMessage("CAT_111",name));
		return false;
	}
	return true;
}

	public boolean isUDSNameOK(String strUDSName)
	{
	// Convenience forms that discard the error text.
	return IsDataSourceNameOK(strUDSName, new StringBuffer());
	}
	public boolean isColumnMappingNameOK(String strMappingName)
	{
	return IsMappingNameOK(strMappingName, new StringBuffer());
	}

	public String hintUDSNameOK(String strUDSName)
	{
		// Tries the name itself, then name1, name2, ... until IsDataSourceNameOK accepts one, so
		// with 'DS' and 'DS1' taken it returns 'DS2'; messages from failed tries pile up in the
		// buffer, which is then dropped.
		StringBuffer strBuf = new StringBuffer();
		boolean bIsOK = IsDataSourceNameOK(strUDSName, strBuf);
		String strTemp = strUDSName;
		int i = 1;
		while(!bIsOK)
		{
			strTemp = strUDSName + String.valueOf(i++);
			bIsOK = IsDataSourceNameOK(strTemp, strBuf);
		}
		return strTemp;
	}
	
	public String hintColumnMappingNameOK(String strMappingName)
	{
		// Same numbering scheme as hintUDSNameOK, checked against mapping names.
		StringBuffer strBuf = new StringBuffer();
		boolean bIsOK = IsMappingNameOK(strMappingName, strBuf);
		String strTemp = strMappingName;
		int i = 1;
		while(!bIsOK)
		{
			strTemp = strMappingName + String.valueOf(i++);
			bIsOK = IsMappingNameOK(strTemp, strBuf);
		}
		return strTemp;		
	}

	public String getOldColumnMappingNameByIndex(String strUDSName, int iIndex)
	{
		// Returns the current mapping name of the field at that mapping index in the named user
		// data source, or null when the source or field is missing.
		JetUUserDataSource jUDS = getDataSourceByResourceName(strUDSName);
		if (jUDS != null)
		{
			JetUUDSField field = jUDS.getFieldByMappingIndex(iIndex);
			if (field != null)
			{
				return field.getResourceName();
			}
		}
		return null;
	}
	
	public String getOldColumnMappingNameByPath(String strUDSName, String strPath)
	{
		JetUUserDataSource jUDS = getDataSourceByResourceName(strUDSName);
		if (jUDS != null)
		{
			JetUUDSField field = jUDS.getFieldByPathString(strPath);
			if (field != null)
			{
				return field.getResourceName();
			}
		}
		return null;
	}


String converttoIdenifier(String strname)
{
	// Replaces the first character with '_' if it cannot start a Java identifier and each later
	// character that cannot be part of one, so '1 a.b' gives '__a_b'; null gives null, and the
	// name must not be empty since charAt(0) is read first.
	if(strname != null)
	{
		StringBuffer strbufID = new StringBuffer(strname);
		if (!Character.isJavaIdentifierStart(strbufID.charAt(0)))
		{
			strbufID.setCharAt(0,'_');
		}
		int i = strbufID.length();
		while (--i > 0)
		{
			if (!Character.isJavaIdentifierPart(strbufID.charAt(i)))
			{
				strbufID.setCharAt(i,'_');
			}
		}
		return strbufID.toString();
	}
	return null;
}

public boolean isHaveTableViews()
{
	boolean bResult = false;
	Vector tables = new Vector();
	// Looks only at the connections from getConnections, which holds at most one.
	Vector connections = getConnections();
	int iSize = connections.size();
	for(int i=0;i<iSize;i++)
	{
		JetUConnection connection = (JetUConnection) connections.elementAt(i);
		
		tables = connection.getTableViews();
		if(!tables.isEmpty())
		{
			bResult = true;
			break;
		}
	}
	return bResult;
}


public boolean isHaveQuery()
{
	Vector queries = getQueries();
	return (!queries.isEmpty());
}


	public void afterInit()
	{
		super.afterInit();
	}


	public Vector getQueriables()
	{
		// Starts from getQueries, so built-in parameter queries are not included; order is
		// queries, the connection's file queries and procedures, user data sources, then
		// hierarchical data sources.
		Vector vecQueriables = getQueries();
		//Query
		JetUConnection cnnt = getConnection();
		if (cnnt != null)
		{
			//FileQueryNode
			Vector vecFileQueries = cnnt.getFileQueries();
			int iSize = vecFileQueries.size();
			for (int i = 0;i < iSize; i++)
			{
				vecQueriables.addElement(vecFileQueries.elementAt(i));
			}
			//StoredProcedure
			Vector vecProcedures = cnnt.getProcedures();
			iSize = vecProcedures.size();
			for (int i = 0;i < iSize; i++)
			{
				vecQueriables.addElement(vecProcedures.elementAt(i));
			}
		}    
		//DataSource
		Vector vecDataSources = getDataSources(); 
		int iSize = vecDataSources.size();
		for (int i = 0;i < iSize; i++)
		{
			vecQueriables.addElement(vecDataSources.elementAt(i));
		}
		//HierDataSource
		Vector vecHDS = getHierDataSources();
		iSize = vecHDS.size();
		for (int i = 0;i < iSize; i++)
		{
			vecQueriables.addElement(vecHDS.elementAt(i));
		}
		return vecQueriables;
	}

	public JetUQueriable getQueriableByResourceName(String strQueryName)
	{
		// Search order decides which node wins when names clash: queries (built-in ones included),
		// then the connection's file queries and procedures, then user data sources, then
		// hierarchical data sources; the first match is returned.
		JetUQueriable queriable = GetQueryByResourceName(strQueryName);
		if (queriable == null)
		{
			JetUConnection cnnt = getConnection();
			if (cnnt != null)
			{
				queriable = cnnt.GetFileQueryByResourceName(strQueryName);
				if (queriable == null)
				{
					queriable = cnnt.getProcedureByResourceName(strQueryName);
				}
			}
			if (queriable == null)
			{
				queriable = getDataSourceByResourceName(strQueryName);
			} 
			if(queriable == null)
			{
				queriable = getHierDataSourceByResourceName(strQueryName);
			}
		}
		return queriable;
	}
  
  public boolean isQueriableExist(String strQueryName)
  {
    return getQueriableByResourceName(strQueryName) != null;
  }


		public JetUResourceEntity getResourceByName(String name)
		{
			// Searches mapTable only, since no query name is given.
			return getResourceByName(null, name.toUpperCase());
		}

		/**
		 * @param strQueryName           The Query Name,Null for using global mapping
		 * @param name                   The resource name need to find
		 */
		public JetUResourceEntity getResourceByName(String strQueryName,String name)
		{
			JetUResourceEntity re = null;
			// A query name narrows the search to that JetUQuery's own resources first; other
			// queriable kinds, unknown names or a miss fall back to the database-wide mapTable.
			if(strQueryName != null)
			{     
				JetUQueriable query = getQueriableByResourceName(strQueryName);
				if(query != null && query instanceof JetUQuery)
				{
					 re=((JetUQuery)query).getResourceByName(name);
				}
			}
			if(re==null)
			{
				//从Database中取出这个名称对应的对象
				re = mapTable.getResourceByName(name.toUpperCase());
			}
			return re;
		}
		
		/**
		 * 返回当前Database(含内层Query)中的所有 有效 可以计算的字段(含Formula和Summary)
		 * @param strQueryName		目标查询名称
		 */
		public Vector getAvailableResourceEntitys(String strQueryName)
		{
			JetUUniverse	unvs   = this.getUniverse();
			JetUQueriable uQueriable = getQueriableByResourceName(strQueryName);
			Vector vecRet = new Vector();
			// An unknown query name gives an empty vector. Otherwise the query's fields come
			// first, then each mapTable entity the query accepts, skipping the head formula and
			// duplicates; entities whose check throws are left out without notice.
			if(uQueriable != null)
			{
				//Mapping on indented Fields
				Vector qryFields = uQueriable.getFields();
				int iFieldCount = qryFields.size();
				for(int i=0; i<iFieldCount; i++)
				{
					vecRet.addElement(qryFields.elementAt(i));
				}

				//Mapping on Formulas and Summaries
				Enumeration enums = mapTable.elements();
				JetUResourceEntity re = null;
				while(enums.hasMoreElements())
				{
					re = (JetUResourceEntity)enums.nextElement();
					if (re instanceof JetUFormula && ((JetUFormula)re).name.get().equals(JetUDatabase.FORMULAHEADNAME)) continue;
					try
					{
						if(uQueriable.isFieldValidToQuery(unvs, re, name.get()))
						{
							if(!vecRet.contains(re)) vecRet.addElement(re);
						}
					}
					catch(FormulaHasGrammarError e1)
					{
					}
					catch(CannotFindFrmlRefFld e2)
					{
					}
					catch(CannotFindEntity e3)
					{
					}
				}
			}
			return vecRet;
		}

		/*获取Database中所有与指定分组字段分组的字段*/
		public Vector getGroupByFormula(String strGroupName)
		{
			return getGroupByFormula(strGroupName, null);
		}

		/*获取所在查询与指定分组字段分组字段*/
		public Vector getGroupByFormula(String strGroupName,String strQueryName)
		{
			Vector vecRet = new Vector();
			JetUQueriable query= getQueriableByResourceName(strQueryName);
			Vector formulas = this.getFormulasAndSummaries();//Formula + Summary
			int iSize = formulas.size();
			// With a null query name each formula or summary grouped on strGroupName is returned;
			// with a query each must also pass isFieldValidToQuery, and since the try encloses the
			// whole loop the first thrown error ends the scan and returns what was gathered so
			// far.
			try
			{
				for(int i=0; i<iSize; i++)
				{
					JetUFormula uformula = (JetUFormula)formulas.elementAt(i);
					if(uformula.isGroupBy(strGroupName))
					{
						if(strQueryName==null||query.isFieldValidToQuery(this.getUniverse(),uformula.getResourceName(),this.name.get()))
							vecRet.addElement(uformula);
					}
				}
			}
			catch(FormulaHasGrammarError e)
			{
			}
			catch(CannotFindFrmlRefFld e2)
			{
			}
			catch(CannotFindEntity e3)
			{
			}
			return vecRet;
		}
		/*检查指定查询中的字段是否有效,传进来的字段名是其现在的名字
		**有无效字段时抛出InvalidEntityException
		*/
		public boolean checkIfMappingFldsValidToQuery(String strQueryName, Vector colsName) 
		throws InvalidEntityException, CannotFindQuery
		{
			return checkIfMappingFldsValidToQuery(strQueryName,colsName,new Hashtable());
		}
		/*检查指定查询中的字段是否有效
		**otherName 中存放字段名对应的数据源名称,没有时使用当前数据库名称
		*/
		public boolean checkIfMappingFldsValidToQuery(String strQueryName, Vector colsName,Hashtable otherName) 
		throws InvalidEntityException, CannotFindQuery
		{
			// An unknown query name returns true without checking anything. Otherwise each name is
			// checked and each failure is collected into one InvalidEntityException thrown at the
			// end, with a message 'name,[database:ds,QueryName:q]' and a short code that differs
			// for a rejected field, a missing entity, and a grammar or reference error.
			JetUQueriable uQuery= this.getQueriableByResourceName(strQueryName);
			if(uQuery!=null)
			{
				InvalidEntityException exception=null;
				// refFldOfFml is passed into every isFieldValidToQuery call, and a name already
				// present in it is skipped by the loop.
				HashMap refFldOfFml = new HashMap();
				Enumeration e = colsName.elements();
				while (e.hasMoreElements())
				{
					//这里存放的字段名是最新的字段名
					String mappingName = (String)e.nextElement();
					//这里获取的是数据源名称
					String dsName=(String)otherName.get(mappingName);
					
					// A name with no entry in otherName is checked against this database's own
					// name.
					if(dsName == null) dsName = this.name.get();
					
					//已经判定过的字段,则不再添加进来。
					if(refFldOfFml.containsKey(mappingName))
					{
						continue;
					}
					if(exception!=null)
					{
						Hashtable expRefFld = exception.getInvalidEntities();
						if(expRefFld.containsKey(mappingName))
						{
							continue;
						}
					}
					//错误信息的构成如下  字段,[数据源,查询]
					String errMsg = mappingName + ",[" + "database:" + dsName + ",QueryName:" + strQueryName + "]";

					try
					{
						if(!uQuery.isFieldValidToQuery(this.getUniverse(), mappingName, dsName, refFldOfFml))
						{
							if(exception==null)
							{
								exception=new InvalidEntityException();
							}
							exception.addInvalidEntity(errMsg, (short) 3);
						}
					}
					catch(CannotFindEntity err)
					{
						if(exception==null) exception=new InvalidEntityException();
						exception.addInvalidEntity(errMsg, (short) 1);
					}
					catch(FormulaHasGrammarError formulaError)
					{
						if(exception==null) exception=new InvalidEntityException();
						exception.addInvalidEntity(errMsg, (short) 2);
					}
					catch(CannotFindFrmlRefFld frmlRefError)
					{
						if(exception==null) exception=new InvalidEntityException();
						exception.addInvalidEntity(errMsg, (short) 2);
					}
				}
				if(exception!=null)
				{
					throw exception; 
				}
			}
			return true;
		}

		/**
		 * @param colName        The name of the field in the result set whose SQL type you want; note: use the
		 *                       same ones specified in the query (i.e. alias names if present)
		 */
		public DbColDesc getSQLType(String strQueryName, String colName)
		{
				// Resolves through getResourceByName, so a query name first searches that query
				// and then mapTable; null when nothing matches.
				JetUResourceEntity entity = getResourceByName(strQueryName,colName);
				if(entity!=null)
				{
					return entity.getColDesc();
				}
				return null;
		}

		public SymbolInfo getParameterType(String paramname)
		{
			// Expects the parameter to exist in mapTable.
			return getParameterByResourceName(paramname).getInfo();
		}

		public VarsTable getGVarTable()
		{
			return gVarTable;
		}


	
	/**
	 * One option object per database; getParserOption turns global support on each time it hands
	 * it out.
	 */
	private ParserOption parserOption=new ParserOption();
	public ParserOption getParserOption()
	{
		parserOption.setSupportGlobal(true);
		return parserOption;
	}

	public DbColDesc getSQLType(String colName)
	{
		return getSQLType(null, colName);
	}

	public DbColDesc getDbSQLType( String dbf )
	{
		// Only database fields of type JetUDBField yield a column description; formulas, summaries
		// and parameters give null.
		JetUResourceEntity jure = this.getResourceByName(dbf);
		if(jure != null && jure instanceof JetUDBField)
		{
			return jure.getColDesc();
		}
		return null;
	}

	

	public void FormulaModified()
	{
//	如果用户进行了与公式相关的操作，则将该标正设置为true
		bFormulaModified = true;
		bNeedGenerateJava = true;
	}

	public void setFormulaModified(boolean bFormulaModified)
	{
		this.bFormulaModified = bFormulaModified;
	}

	public boolean isFormulaModified()
	{
		return bFormulaModified;
	}

	public void setNeedGenerateJava(boolean bNeedGenerateJava)
	{
		this.bNeedGenerateJava = bNeedGenerateJava;
	}

	public boolean isNeedGenerateJava()
	{
		return bNeedGenerateJava;
	}	
	/**
	 * 返回生成的公式类的完整类名
	 */
	public String getCurFormulasFullClassName()
	{
		
		// Name of the class currently in use, built from the current suffix; when
		// bNeedGenerateJava is set, the next generation writes a class with a higher number
		// instead.
		if ( strFormulasClassNameBase == null ) ProduceFormulasClassNameBase();
		String name = this.getFmlName();
		return strFormulaPackage + strFormulasClassNameBase+name+iFormulasSurfixNumber ;
	}
	
	private String getFmlName()
	{
		// A name ending in a digit gets '_' before FormulatoJava.regulateName, keeping its digit
		// apart from the suffix number appended after it, which getNameCount reads back as the
		// trailing digits; e.g. 'Data Source 1' becomes 'Data Source 1_' before regulation. Null
		// or empty names are returned unchanged.
		String name = this.getResourceName();
		if(name != null && !name.equals(""))
		{
			if(Character.isDigit(name.charAt(name.length()-1)))
				name += '_';
			name = FormulatoJava.regulateName(name);
	
		}
		return name;
	}
	
	public String getCurFormulasFullFileName()
	{
		// Java file of the current class under strDir, built from the same parts as
		// getCurFormulasFullClassName.
		if ( strFormulasClassNameBase == null ) ProduceFormulasClassNameBase();
		String name = this.getFmlName();
		return strDir + strFormulasClassNameBase+name+iFormulasSurfixNumber +strJavaFileExtension;
	}
	
	public void beforeParseFormulas()
	{
		// Clears the global variable table, then calls createRptFormula on each formula child,
		// each query's where formula and each hierarchical source's where formulas;
		// afterParseFormulas visits the same set with HandleRptFormula.
		if(gVarTable == null)
		{
			gVarTable = new VarsTable();
		}
		gVarTable.clear();
		Vector children = this.getChildren();
		int iSize = children.size();
		JetObject child = null;
		for (int i = 0; i < iSize; i++)
		{
			child = (JetObject)children.elementAt(i);
			if (child instanceof JetUFormula)
			{
				((JetUFormula)child).createRptFormula();
			}
			else if (child instanceof JetUQuery)
			{
				JetUWhereFormula wf = ((JetUQuery)child).getWhereFormula();
				if(wf != null)wf.createRptFormula();
			}
			else if(child instanceof JetUHierDataSource){
				Vector whereformulas = ((JetUHierDataSource)child).getWhereFormulas();
				int iSizeWhere = (whereformulas == null) ? 0 : whereformulas.size();
				for(int j=0; j<iSizeWhere; j++){
					JetUWhereFormula wf = (JetUWhereFormula)whereformulas.elementAt(j);
					wf.createRptFormula();
				}
			}
		}
	}
	public void afterParseFormulas()
	{
		Vector children = this.getChildren();
		int iSize = children.size();
		JetObject child = null;
		for (int i = 0,j = 0; i < iSize; i++)
		{
			child = (JetObject)children.elementAt(i);
			if (child instanceof JetUFormula)
			{
				((JetUFormula)child).HandleRptFormula();
			}
			else if (child instanceof JetUQuery)
			{
				JetUWhereFormula wf = ((JetUQuery)child).getWhereFormula();
				if(wf != null)wf.HandleRptFormula();
			}
			else if(child instanceof JetUHierDataSource){
				Vector whereformulas = ((JetUHierDataSource)child).getWhereFormulas();
				int iSizeWhere = (whereformulas == null) ? 0 : whereformulas.size();
				for(int k=0; k<iSizeWhere; k++){
					JetUWhereFormula wf = (JetUWhereFormula)whereformulas.elementAt(k);
					wf.HandleRptFormula();
				}
			}
		}
	}
	/**
	 * 获取所有公式，含查询及层次数据源的Where公式
	 */
	public Vector getRptFormulas()
	{
		return getRptFormulas(false);
	}
	
	public Vector getRptFormulas(boolean onlyFml)
	{
		// With onlyFml true only formula children are returned, the hidden head included;
		// otherwise query and hierarchical where formulas are added in child order too.
		Vector formulas = new Vector();
		Vector children = this.getChildren();
		int iSize = children.size();
		JetObject child = null;
		for (int i = 0; i < iSize; i++)
		{
			child = (JetObject)children.elementAt(i);
			if (child instanceof JetUFormula)
			{
				formulas.addElement(((JetUFormula)child).getRptFormula());
			}
			else if (child instanceof JetUQuery && !onlyFml)
			{
				JetUWhereFormula wf = ((JetUQuery)child).getWhereFormula();
				if(wf != null)formulas.addElement(wf.getRptFormula());
			}
			else if(child instanceof JetUHierDataSource && !onlyFml){
				Vector whereformulas = ((JetUHierDataSource)child).getWhereFormulas();
				int iSizeWhere = (whereformulas == null) ? 0 : whereformulas.size();
				for(int j=0; j<iSizeWhere; j++){
					JetUWhereFormula wf = (JetUWhereFormula)whereformulas.elementAt(j);
					formulas.addElement(wf.getRptFormula());
				}
			}	
		}
		return formulas;
	}
	
	public void generateFormulaCodes(boolean bReparse, boolean bBaseFormulaName)
	throws GenerateFormulasCodeException
	{
		// Writes strDir + base + name + c + '.java', where c is the static max + 1 when
		// regeneration is needed and the current suffix otherwise (max 4 gives c = 5), compiles
		// the formulas into that class name, then afterGenJavaCode advances the suffix and records
		// the class name.
		String className = null;
		String fileName = null;

		PrintStream writer = null;
		try
		{
			int c = 0;
			// The base name is derived again from the universe file name on every call, so it
			// follows the current file name rather than the one restored at load.
			ProduceFormulasClassNameBase();
			if ( bNeedGenerateJava )
				c = iMaxFormulasSurfixNumber + 1;
			else
			{
				c = iFormulasSurfixNumber;
			}

			String name= this.getFmlName();
			className = strFormulasClassNameBase + name + c;
			fileName = strDir + strFormulasClassNameBase + name + c + strJavaFileExtension;
			writer = new PrintStream( new FileOutputStream( fileName ) );
		}
		catch(IOException e)
		{
			// Failure to open the output file is rethrown as GenerateFormulasCodeException before
			// any formula is parsed.
			throw new GenerateFormulasCodeException(e.getMessage());
		}
		
		try
		{
			_parseFormulas(bReparse, writer, className);
		}
		catch(ParseFormulaFailedException e)
		{
			throw new GenerateFormulasCodeException(e.getMessage());
		}
		finally
		{
			// The stream is closed whether or not compilation fails; afterGenJavaCode runs only
			// when it succeeds.
			if ( writer != null ) writer.close();
		}
		afterGenJavaCode();
	}
	
	private void afterGenJavaCode()
	{
		String name = this.getFmlName();
		// When a new class was generated, deletes the previous suffix's .java and .c_ files, then
		// sets the current suffix to max + 1 and bumps the static max, matching the c chosen in
		// generateFormulaCodes; e.g. current 3 and max 4 remove the files ending in 3 and leave
		// both at 5.
		if ( bNeedGenerateJava )
		{
			String strOldClass = null;
			String strOldJava = null;
			
			//找到上一版本公式的类,将其删除,然后将 iFormulasSurfixNumber 重新置位
			strOldClass = strDir + strFormulasClassNameBase+name+iFormulasSurfixNumber + strClassFileExtension;
			strOldJava = strDir + strFormulasClassNameBase+name+iFormulasSurfixNumber + strJavaFileExtension;
			File fileOldJava = new File( strOldJava );
			File fileOldClass = new File( strOldClass );
			if ( fileOldJava.exists() ) {
				fileOldJava.delete();
			}
			if ( fileOldClass.exists() )
			{
				fileOldClass.delete();
			}

			iFormulasSurfixNumber = iMaxFormulasSurfixNumber + 1;
			iMaxFormulasSurfixNumber++;
			bNeedGenerateJava = false;
		}
		// javaFrmulaName is set in both cases, so it always names the class in use after this
		// call.
		javaFrmulaName.set(strFormulaPackage + strFormulasClassNameBase+name+ iFormulasSurfixNumber );
	}
	
	public void parseFormulas(boolean bReparse)
	throws ParseFormulaFailedException
	{
		// Check-only parse: with no writer the formulas are checked, not compiled, and Java is
		// marked as needing regeneration.
		_parseFormulas(bReparse, null, "",false);
	}
	
	public void parseFormulas(boolean bReparse,boolean onlyFml)
	throws ParseFormulaFailedException
	{
		_parseFormulas(bReparse, null, "",onlyFml);
	}
	
	public void _parseFormulas(boolean bReparse, PrintStream writer, String className)
	throws ParseFormulaFailedException
	{
		_parseFormulas(bReparse,writer,className,false);
	}
	private Vector udfNames = new Vector();
	//dbname常量
	public static final String dbName = "Data Source 1";

	public Vector getUDFNames(){
		return udfNames;
	}
	public void translateComplete(Vector udfs) {
		// Logs each entry of the list at error level; nothing else is done with it.
		if(logger.isErrorEnabled()){
			for(int i=0;i<udfs.size();i++)
				logger.error(udfs.elementAt(i));
		}
	}
	
	public synchronized void _parseFormulas(boolean bReparse, PrintStream writer, String className,boolean onlyFml)
	throws ParseFormulaFailedException
	{
		// Synchronized so two parses of this database do not interleave on the shared variable
		// table and formula objects. afterParseFormulas runs in both branches, and a captured
		// failure is thrown only after it.
		beforeParseFormulas();

		Vector formulas = getRptFormulas(onlyFml);
		ParseFormulaFailedException pffe = null;
		String classFile = null;
		FormulaCompiler fc = new FormulaCompiler(this);

		// A non-null writer selects compiling the formulas into className; a null writer only
		// checks them.
		if ( writer != null )
		{
			try
			{
				classFile = fc.compileFormulas( formulas, className, this );
			}
			catch( GenerateFormulasCodeException e )
			{
				// A compile failure becomes the single entry of a ParseFormulaFailedException, so
				// both branches throw the same type.
				Vector v = new Vector();
				v.add(e);
				pffe = new ParseFormulaFailedException(v);
			}
		}
		else
		{
			try
			{
				bNeedGenerateJava = true;
				fc.checkFormulas(formulas);
			}
			catch(ParseFormulaFailedException pe)
			{
				pffe = pe;
			}
		}

		afterParseFormulas();
		if(pffe != null)
		{
			throw pffe;
		}
	}
	
	/**
	 * @return 对指定查询有效的公式,查询不存在或没有公式时返回null
	 */
	public Vector getAllFomulasValidToQuery(String strQueryName)
	{
		JetUQueriable uQuery = getQueriableByResourceName(strQueryName);
		if(uQuery != null)
		{
			Vector formulas = this.getFormulas();
			int size = formulas.size();
			if(size > 0)
			{
				Vector ret = new Vector(size);
				for(int i=0; i<size; i++)
				{
					JetUFormula uFormula = (JetUFormula)formulas.elementAt(i);
					try
					{
						if(uQuery.isFieldValidToQuery(
							getUniverse(), uFormula, name.get()))
						{
							ret.addElement(uFormula);
						}
					}
					catch(FormulaHasGrammarError e1)
					{
						//如果公式有语法错误的话，则它就不是一个可以获取的字段，该异常我们可以忽略
						logger.debug(e1);
					}
					catch(CannotFindFrmlRefFld e2)
					{
						logger.debug(e2);
					}
					catch(CannotFindEntity e3)
					{
						logger.debug(e3);
					}
				}
				return ret;
			}
		}
		return null;
	}

	public JetRptFormula getFormula( String name )
	{
		// Returns the parsed formula object of the named JetUFormula, or null when the name is not
		// a formula.
		JetUFormula uformula = this.getFormulaByResourceName(name);
JRLogger logger = JetUDatabase.logger;
		if(uformula != null)
		{
			return uformula.getRptFormula();
		}
		return null;
	}

	public void clearMem()
	{
		// Deletes each child, logging any exception at debug level and moving on to the next, then
		// clears mapTable.
		JetObject child = null;
		Vector children = this.getChildren();
		int iSize = children.size();
		for (int i = 0; i < iSize; i++)
		{
			child = (JetObject)children.elementAt(i);
			try
			{
				if(!(child instanceof JetUParameter) && child instanceof JetUJDBCConnection)
				{
					Vector children2 = ((JetUJDBCConnection)child).getChildren();
					int iSize2 = children2.size();
					JetObject child2 = null;
					for (int i2 = 0; i2 < iSize2; i2++)
					{
						child2 = (JetObject)children2.elementAt(i2);
						if (child2 instanceof JetUTableView)
						{
						}
					}
				}
				child.delete();
			}
			catch(Exception pe)
			{
				logger.debug(pe);
			}
		}
		if(mapTable!=null) mapTable.clearMem();
	}
	
	public void parseSummary(JetUSummary summary)
	throws ParseFormulaFailedException
	{
		// Parses one summary on its own, using a FormulatoJava with an empty class name; a syntax
		// error becomes a ParseFormulaFailedException holding that one error, and HandleRptFormula
		// runs only after a successful parse.
		JetRptFormula jetformula = summary.createRptFormula();
		FormulatoJava f2j = new FormulatoJava("", null);
		try
		{
			jetformula.parseFormula(f2j);
		}
		catch(FormulaSyntaxErrorException synerror)
		{
			Vector failedFormulas = new Vector();
			failedFormulas.addElement(synerror);
			throw new ParseFormulaFailedException(failedFormulas);
		}
		summary.HandleRptFormula();
	}

	public void objectChanged( JetUTreeNode object, int type )
	{
		// Forwards the change to the universe-wide handler together with this database's universe.
		JetUUniverse unvs = this.getUniverse();
		JetUUniverse.objectChanged( unvs, object, type );
	}
	
	/**
	 * 功能概述 删除除了连接以外的所有的内容.
	 */
	public void removeExceptConn()
	{
		JetObject child = null;
		Vector children = this.getChildren();
		int iSize = children.size();
		for (int i = 0; i < iSize; i++)
		{
			// Connection nodes are kept; other children are removed through this.remove, so
			// removing a formula also marks formulas as modified.
			child = (JetObject)children.elementAt(i);
			if(!(child instanceof JetUJDBCConnection) &&
			   !(child instanceof JetUConnection))
			{
				this.remove(child);
			}
		}
		return;
	}

	public String getInstancePrefix()
	{
		return "Database";
	}
	
	//找到当前数据库中对应名字的权限
	public JetUAcl getAclByResourceName(String strName) {
		Vector children = this.getChildren();
		int iSize = children.size();
		JetObject child = null;
		for (int i = 0; i < iSize; i++)
		{
			child = (JetObject)children.elementAt(i);
			if (child instanceof JetUAcl &&
					((JetUAcl)child).getResourceName().equalsIgnoreCase(strName))
				return (JetUAcl)child;
		}
		return null;
	}
	
	public boolean addAcl(JetUAcl acl) {
		// ACL names only need to be unique among ACLs; the ACL is attached without an
		// InitAfterCreate call.
		if (!IsAclNameExist(acl.getResourceName()))
		{
			this.add(acl);		
			return true;
		}
		return false;
	}
	
	//检查权限是否重名了
	public boolean IsAclNameExist(String strAclName) {
		return getAclByResourceName(strAclName) != null;
	}
	
	public boolean IsAclNameOK(String name, StringBuffer error) {
		//判断是否为空串
		if (!IsNameValid(name, error)) return false;
		//判断是否存在同名的
		if (this.IsAclNameExist(name)) 
		{
			// Reuses the same duplicate message key as IsQueryNameOK.
			if (error != null) error.append(JResource.getMessage("CAT_88",name));
			return false;
		}
		//判断是否是保留字
		if (DbTools.isSpecialField(name) != -1)
		{
			if (error != null) error.append(JResource.getMessage("CAT_111",name));
			return false;
		}
		return true;
	}
	
	public Vector getAcls()
	{
		Vector AclVec = new Vector();
		Vector children = this.getChildren();
		int iSize = children.size();
		JetObject child = null;
		for (int i = 0; i < iSize; i++)
		{
			child = (JetObject)children.elementAt(i);
			if (child instanceof JetUAcl)
			{
				AclVec.addElement((JetUAcl)child);
			}
		}
		return AclVec;
	}
	
	public boolean removeAcl(String strAclName) {
		JetUAcl acl = getAclByResourceName(strAclName);
		if (acl != null)
		{
			return removeAcl(acl);
		}
		return false;
	}
	public boolean removeAcl(JetUAcl acl)
	{
		this.remove(acl);
		return true;
	}
	
	// 获得一个附带有序列号的默认权限名称
	public String defaultAclName() {
		// Tries the SecurityEntryTag message followed by 1, 2, ... and returns the first name
		// IsAclNameOK accepts, so with tag + '1' in use the result is tag + '2'.
		int iNameCount = 1;
		StringBuffer error = new StringBuffer("");
		String strName = null;
		String strDefaultName = JResource.getMessage("SecurityEntryTag");
		do 
		{
			strName = strDefaultName + iNameCount++;
		}while(!this.IsAclNameOK(strName, error));
		return strName;
	}

	
	/**
	 * 在当前类的子节点中查找对象,容器类找不到时再到当前文档的connection的子节点中查找;
	 * 非容器类从映射表中查找.
	 */
	public JetUDBTreeNode getNodeByName(String strRscName, Class cls)
	{
		boolean isContainer = false;
		try
		{
			// Reflection decides the branch: classes assignable to JetUResourceContainer are found
			// by class name among this node's children and then among the connection's children;
			// any other class goes through mapTable by name, with cls not checked.
			isContainer = Class.forName("jet.universe.JetUResourceContainer").isAssignableFrom(cls);
		}
		catch(ClassNotFoundException e)
		{  
			if(logger.isErrorEnabled())  logger.error("", e);
		}
		JetUDBTreeNode node = null;

		if(isContainer)
		{
			Vector children = this.getChildren();
			node = this.findNodeByName(children,strRscName,cls.getName());
			if(node == null && this.getConnection()!=null)
			{
				node = this.findNodeByName(this.getConnection().children,strRscName,cls.getName());
			}
		}
		else
		{
                        node = this.getResourceByName(strRscName);
		}

		return node;
	}


	/**
	 * 返回具体容器类别
	 */
	public JetUResourceContainer getContainerNodeByName(
		String strRscName,Class cls)
	{
		boolean isContainer = false;
		JetUResourceContainer node = null;

		// Same container search as getNodeByName; a cls that is not a container class gives null.
		try
		{
			isContainer = Class.forName("jet.universe.JetUResourceContainer").isAssignableFrom(cls);
			if(isContainer)
			{
				Vector children = this.getChildren();
				node = (JetUResourceContainer)this.findNodeByName(children,strRscName,cls.getName());
				if(node == null && this.getConnection()!=null)
				{
					node = (JetUResourceContainer)this.findNodeByName(this.getConnection().children,strRscName,cls.getName());
				}
			}
		}
		catch(ClassNotFoundException e)
		{
			if(logger.isErrorEnabled()) logger.error("", e);
		}
		return node;
	}
	
	
	/*
	 * 下面的两个方法会多从Connection下取一层
	 */
	public Vector getChildren(String className)
	{
		Vector ret = super.getChildren(className);
		// Falls back to the connection's children only when this node has none of that class, so
		// the result comes from one level or the other.
		if( ret.size() == 0 && this.getConnection()!=null)
		{
			ret = this.getConnection().getChildren(className);	
		}
		return ret;
	}
	public Vector getExtChildren(String className)
	{
		Vector ret = super.getExtChildren(className);
		if( ret.size() == 0 && this.getConnection() != null)
		{
			ret = this.getConnection().getExtChildren(className);	
		}
		return ret;
	}
	
	/**
	 * Persisted flag; InitAfterLoad sets it for a database saved without a name.
	 */
	public JetBoolean isDefaultDB = new JetBoolean(this, "IsDefaultDB");
		
	public void setDefaultDB(boolean defaultDB)
	{
		isDefaultDB.set(defaultDB);
	}
	
	public boolean IsDefaultDB()
	{
		return isDefaultDB.get();
	}	

	public boolean rename(String newName)
	{
		// Fails, returning false, when the universe already has a data source named newName.
		// Otherwise the editor's prejoins entry is moved to newName while the old name is still
		// the key, then the name changes and each query's and built-in parameter query's psql
		// query is rebound to newName.
		JetUUniverse univ = this.getUniverse();
		boolean flag = univ.IsDataSourceNameExist(newName);
		if(!flag)
		{
			if(univ.editor != null){
				Hashtable ht = univ.editor.joins;
				JetUPrejoins joins = (JetUPrejoins)ht.get(this.getResourceName());
				if(joins != null){
					ht.put(newName, joins);
					ht.remove(this.getResourceName());
				}
			}			
			name.set(newName);
			Vector queries = this.getQueries();
			if(queries != null)
			{
				for(int i = 0; i < queries.size(); i ++)
				{
					JetUQuery uQuery = (JetUQuery) queries.get(i);
					uQuery.getPsqlQuery().setUniverse(this.getUniverse(),newName);
				}
			}
			Vector buildInQueries = this.getParamBuildInUQuery();
			for(int i=0; i<buildInQueries.size(); i++)
			{
				JetUParamBuildInUQuery uParamBuildInQuery = (JetUParamBuildInUQuery)buildInQueries.get(i);
				RptPsqlQuery tempPsqlQuery = uParamBuildInQuery.getPsqlQuery(); 
				if(tempPsqlQuery != null)
				{
					tempPsqlQuery.setUniverse(this.getUniverse(),newName);
				}
			}
		}
		return !flag;
	}
	
	private Vector getParamBuildInUQuery()
	{
		// Collects built-in parameter queries, which getQueries leaves out, so rename can rebind
		// them as well.
		Vector buildInQueries = new Vector();
		Vector children = this.getChildren();
		JetObject child = null;
		int iSize = children.size();
		for (int i = 0; i < iSize; i++)
		{
			child = (JetObject)children.elementAt(i);
			if (child instanceof JetUParamBuildInUQuery)
			{
				buildInQueries.addElement((JetUQuery)child);
			}
		}
		return buildInQueries;
	}
	/**
	 * 方法功能：过滤掉当前文档中存在的隐藏公式
	 * @param allFormulas 所有的公式
	 * @return 返回过滤后的所有公式
	 */
	public static Vector filterHiddenFormula(Vector allFormulas)
	{
		// Drops entries equal to the head formula name ignoring case, whether given as a String or
		// as a JetUFormula's resource name; other objects pass through in order, and null input
		// gives null.
		if(allFormulas == null) return null;
		Vector ret = new Vector();
		for(int i=0; i<allFormulas.size(); i++)
		{
			Object o = allFormulas.elementAt(i);
			if(o instanceof String)
			{
				if(((String) o).equalsIgnoreCase(FORMULAHEADNAME))
				{
					continue;
				}
				else
				{
					ret.add(o);
				}
			}
			else
			if(o instanceof JetUFormula)
			{
				if(((JetUFormula) o).getResourceName().equalsIgnoreCase(FORMULAHEADNAME))
				{
					continue;
				}
				else
				{
					ret.add(o);
				}
			}
			else
			{
				ret.add(o);
			}
		}
		return ret;
	}
	
	public JetUQueriable getBindQueryWithParamName(String paramName)
	{
		// Finds the parameter by resource name, else by a chainID equal to paramName. For a
		// cascading parameter it returns the bound queriable, creating and adding a built-in query
		// when none is found; a non-cascading or unknown parameter gives null.
		JetUQueriable queriable = null;
		if (paramName == null) return null;
		JetUParameter parameter = this.getParameterByResourceName(paramName);
		if(parameter == null)
		{
			Vector params = getParameters() ;
			for(int i=0; i<params.size(); i++)
			{
				parameter = (JetUParameter)params.get(i);
				String chainID = parameter.chainID.get();
				if(chainID.equals(paramName))
				{
					break;
				}
				else
				{
					parameter = null;
				}
			}
		}
		if (parameter!=null && parameter.isCascading.get())
		{
			queriable = getQueriableByResourceName(parameter.getCascadParamBindQueryName());
			if (queriable == null) 
			{
				JetUParamBuildInUQuery buildInUQuery = parameter.createCascadParamRefedQuery(parameter);
				if(buildInUQuery != null)
				{
					this.addQuery(buildInUQuery);
					return buildInUQuery;
				}
			}
		}
		return queriable;
	}

	public JetObject deepDupWithoutCopyProperties(Hashtable<JetObject,JetObject> oldToNew,Hashtable<JetObject,JetObject> newToOld,boolean setTmpl,boolean withName)
	{
		// mapTable is transient, so the copy rebuilds its own; strDir and the class base name are
		// copied so the copy derives its formula class name from the same base.
		JetUDatabase copyDB = (JetUDatabase)super.deepDupWithoutCopyProperties(oldToNew,newToOld,setTmpl,withName);
		copyProperties(this,oldToNew,newToOld,withName);

		copyDB.strDir = strDir;
		copyDB.strFormulasClassNameBase = strFormulasClassNameBase;
		copyDB.BuildMapTable();

		return copyDB;
	}

	public JetObject dup()
	{
		// Same follow-up as deepDupWithoutCopyProperties: copy the directory and base name, then
		// rebuild the copy's mapTable.
		JetUDatabase copyDB = (JetUDatabase)super.dup();
		copyProperties(copyDB,this);

		copyDB.strDir = strDir;
		copyDB.strFormulasClassNameBase = strFormulasClassNameBase;
		copyDB.BuildMapTable();

		return copyDB;
	}

	public SymbolInfo getMeasure(String measureName)
	{
		return null;
	}
	
	/**
	 * Static map from property name to index, shared by all instances and returned directly by
	 * getIndecialMap.
	 */
	private static final HashMap nameIdx = new HashMap(3); 
	static
	{
		nameIdx.put("JavaFormulaName", new Integer(0));
		nameIdx.put("Description",     new Integer(1));
		nameIdx.put("Name",            new Integer(2));
	}

	public HashMap getIndecialMap()
	{
		return nameIdx;
	}
	
	public Hashtable<String,Symbol> getGlobalVarContainer()
	{
		// Returns a new empty table on each call, so nothing put into it is kept.
		return new Hashtable<String,Symbol>();
	}
	
	//转换中文字符的方法
	private String converCNCharactor(String pathStr)
	{
		if(pathStr == null) return pathStr;
		
		StringBuffer pathSB = new StringBuffer();
		
		// Characters above 256 and characters that are not Java identifier parts are replaced by
		// their decimal code, so a space becomes '32' while '$' is kept. Input from
		// ProduceFormulasClassNameBase has already passed converttoIdenifier, so there only the
		// above-256 replacement changes anything.
		for(int i = 0; i < pathStr.length(); i++)
		{
			char curChar = pathStr.charAt(i);
			if(curChar > 256)
			{
				pathSB.append((int)curChar);
				continue;
			}
			else if(curChar < 0)
			{
				String asciiStr = String.valueOf((int)curChar);
				asciiStr = asciiStr.replace('-','_');
				pathSB.append(asciiStr);
				continue;
			}
			
			if(!Character.isJavaIdentifierPart(curChar))
			{
				int asciiValue = curChar;
				String ascii = String.valueOf(asciiValue);
				pathSB.append(ascii);
			}
			else
			{
				pathSB.append(curChar);
			}
		}
		
		return pathSB.toString();
	}
}
