package jet.api;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Collections;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.controls.JetObject;
import jet.datasource.LoadUserDataSourceException;
import jet.exception.ParseFormulaFailedException;
import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.universe.JetUDBTreeNode;
import jet.universe.JetUDatabase;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.engine.UQueryEngine;
import jet.universe.JetUParameter;
import jet.universe.JetUProcField;
import jet.universe.JetUProcedure;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.RefResourceException;
import jet.universe.ReferenceResource;
import jet.universe.exception.FMLFileException;
import jet.universe.exception.UniverseFileException;
import jet.universe.psql.RptPsqlQuery;
import toolkit.db.ConnectionToolkit;
import toolkit.db.DataSourceInfo;
import toolkit.db.EnhancedDataSourceInfo;
import toolkit.db.ParameterFormatInvalid;
import toolkit.db.ProcInfo;
import com.mirevo.dataservice.api.wsdl20.InterfaceOperation;
import com.mirevo.dataservice.api.wsdl20.Service;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import javax.xml.namespace.QName;
import jet.JRException;
import jet.universe.JetUConnection;
import jet.universe.JetUFileQuery;
import jet.universe.JetUWSOperationConnection;
import jet.universe.JetUWebServiceConnection;
import jet.universe.JetUWherePortion;
import jet.universe.psql.BadFileQueryException;
import jet.universe.psql.FileQuery;
import jet.universe.webservice.wsdl_1.JetUOperation;
import jet.universe.webservice.wsdl_1.JetUPortType;
import jet.universe.webservice.wsdl_1.JetUService11;
import toolkit.db.DbTools;
import com.mirevo.dataservice.api.wsdl20.Description;
import jet.universe.JetUCompColQueryField;
import jet.universe.JetUQuery;
import jet.universe.JetUQueryField;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUTableView;
import jet.universe.psql.RptPsqlTools;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlFKey;
import toolkit.db.PsqlFKeyCol;
import toolkit.db.PsqlJdbcDSInfo;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlKeyCol;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;
import java.util.Enumeration;
import javax.swing.tree.DefaultMutableTreeNode;
import jet.datasource.JRHierarchicalDataSource;
import jet.datasource.JRHierarchicalDataset;
import jet.datasource.JRHierarchicalDatasetMetaData;
import jet.datasource.JRUserDataSourceException;
import jet.datasource.hds.AnalyXSD;
import jet.datasource.hds.HDSElementNode;
import jet.universe.JetUField;
import jet.universe.JetUHDSField;
import jet.universe.JetUHierDataSource;
import jet.xml.model.AttValuesNode;
import jet.xml.model.ElementNode;
import jet.xml.model.FetchXMLStruct;
import jet.dataengine.api.expression.IExpression;
import toolkit.db.PsqlUnion;
import jet.util.IntKeyHashtable;
import jet.util.UnionVerifier;
import java.util.Locale;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.universe.summary.JetUSpecFuncDateTime;
import jet.universe.summary.JetUSpecFuncInfo;
import jet.universe.summary.JetUSpecFuncNum;
import jet.universe.summary.JetUSpecFuncString;
import jet.universe.summary.JetUSpecFuncValChan;
import jet.controls.JetContainable;
import jet.exception.FormulaSyntaxErrorException;
import jet.universe.JetUFileQueryField;
import jet.universe.JetUFldQueryField;
import jet.universe.JetUUDSField;
import jet.universe.businesslogic.HierarchyInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import jet.universe.businesslogic.impl.Category;
import jet.universe.businesslogic.impl.DetailInfo;
import jet.universe.businesslogic.impl.Dimension;
import jet.universe.businesslogic.impl.Measure;
import jet.dataengine.xml.MetadataContainerImpl;
import jet.universe.JetUDemandQuery;
import jet.universe.JetUXMLConnection;
import jet.universe.businesslogic.impl.BusinessLogic;
import jet.universe.businesslogic.impl.Hierarchy;
import jet.universe.businesslogic.impl.HierarchyContainerImpl;
import jet.universe.JetUQueriable;
import java.lang.reflect.Method;
import java.sql.DatabaseMetaData;
import java.sql.Types;
import jet.connect.DbColDesc;
import jet.universe.JetUQueriableField;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.FormulaHasGrammarError;
import java.io.FilenameFilter;
import java.sql.ResultSet;
import jet.JResource;
import jet.connect.DbProcedure;
import jet.datasource.JRResultSet;
import jet.datasource.JRUserDataSource;
import jet.formula.SumaryFuncs;
import jet.universe.JetUProcParameter;
import jet.universe.JetUResourceContainer;
import toolkit.db.DateTimeFormat;
import toolkit.db.gui.MappingSQLType;
import guitools.toolkit.JDebug;
import java.security.acl.Permission;
import jet.universe.JetUJdbcSupportInfo;
import jet.universe.JetUTable;
import jet.universe.JetUView;
import jet.universe.businesslogic.BLContainer;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.DimensionInfo;
import jet.universe.businesslogic.HierarchyContainer;
import jet.universe.businesslogic.impl.Group;
import jet.universe.businesslogic.BLDupleNameException;
import jet.universe.businesslogic.BLIlegalNameException;
import jet.universe.businesslogic.impl.BusinessView;
import com.mirevo.security.api.AuthorizeManager;
import com.mirevo.security.api.SecurityService;
import com.mirevo.security.api.exception.InvalidResource;
import jet.universe.businesslogic.DTInformation;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.businesslogic.impl.Aggregation;
import jet.universe.businesslogic.impl.DataElement;
import jet.universe.businesslogic.impl.Detail;
import toolkit.db.ColumnInfo;
import toolkit.db.ColumnInfoTree;
import com.mirevo.security.api.Permissions;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.dataengine.api.expression.ConditionException;
import jet.universe.businesslogic.DetailInformation;
import toolkit.db.gui.JdbcDatabase;

/**
 * Edits the JetUUniverse held in cat by adding where portions, formulas, summaries, SQL files and
 * connections. Every public method first clears messages and makes cat the current universe.
 * Failure is reported through setError with a null return. On success the new resource is stored
 * in handles under its qualified name, and that name is returned.
 *
 * Catalog-level operations run against the universe held in cat: WSDL browsing, connection info,
 * adding tables and queries, key lookups and computed columns. Handles created here are kept in
 * handles, keyed by qualified name.
 *
 * Edits queries in the catalog held in cat: it removes tables, fields, joins, QBE conditions,
 * where conditions and unions, and adds tables. Failures are reported through setError or
 * setWarning, and the methods return false.
 *
 * defines the API for editing queries and datasource mappings
 *
 * Catalog-level editing API. Public methods clear the message first, report failures through
 * setError and return false or null, and call notifyReference after changing an object.
 *
 * The CatalogAPI class enables programmers to manage
 * the catalog names and attributes.
 *
 * Catalog lookups run against the universe held in cat. Each public entry point makes cat the
 * current universe before its first lookup, so keep that call first in any new method.
 *
 * Catalog operations bound to one universe. Every non-trivial method first sets cat as the current
 * universe, so lookups resolve against this catalog.
 *
 * Works on the one universe held in cat. It renames resources and keeps their references in step,
 * turns handles into objects and property info, saves, parses formulas, and lists data sources and
 * business logic nodes.
 *
 * Facade over the catalog universe held in cat. Objects are returned as handle strings, their
 * qualified names, and each inserted object is stored in handles under that name. Failures are
 * reported through setError and an empty array or null result. Only the category inserts also
 * throw.
 *
 * Exposes a catalog's business views and their nodes through string handles registered in handles.
 * Failures are reported through setError and empty or null results rather than exceptions.
 */
public class CatalogAPI extends API {

	/**
	 * File suffix of the catalog, always stored with a leading dot.
	 */
	/**
	 * Extension appended by getCatalogFileName.
	 */
	String suffix = ".cat";

	public static final int CATALOG = 0;
	public static final int CONNECTION = 1;
	public static final int TABLE = 2;
	public static final int VIEW = 3;
	public static final int COLUMN = 4;
	public static final int QUERY = 5;
	public static final int PROCEDURE = 6;
	public static final int FILESQL = 7;
	public static final int UDS = 8;
	public static final int FORMULA = 9;
	public static final int SUMMARY = 10;
	public static final int PARAMETER = 11;
	public static final int WHEREPORTION = 12;
	public static final int SYNONYM = 13;
	public static final int ALIAS = 14;
	public static final int DATABASE = 15;
	public static final int HDS = 16;
	public static final int BUSINESSLOGIC = 17;
	public static final int BUSINESSLOGIC_CATEGORY = 18;
	public static final int BUSINESSLOGIC_DIMENSION = 19;
	public static final int BUSINESSLOGIC_MEASURE = 20;
	static final int BUSINESSLOGIC_FILTER = 21;
	public static final int BUSINESSLOGIC_DETAILINFO = 22;
	public static final int BUSINESSLOGIC_HIERARCHY = 23;
	public static final int BUSINESSLOGIC_HIERARCHYCONTAINER = 24;
	public static final int ONDEMAND_QUERY = 25;
	public static final int XML_CONNECTION = 26;
	public static final int XML_MDCONTAINER = 27;
	public static final int BUSINESSVIEW_GROUP = 28;
	public static final int BUSINESSVIEW_AGGREGATION = 29;
	public static final int BUSINESSVIEW_DETAIL = 30;

	/**
	 * These connection kinds reuse the JdbcDatabase codes so both can be passed through unchanged.
	 */
	public static final int JDBC_ODBC_BRIDGE = JdbcDatabase.JDBC_ODBC_BRIDGE;
	public static final int JDBC = JdbcDatabase.JDBC;

	public static final int PATTERN_1PART_NAME = 0;
	public static final int PATTERN_2PART_NAME = 1;
	public static final int PATTERN_3PART_NAME = 2;

	public static final int EXTRA_NAME_JDBC= 0;
	public static final int EXTRA_NAME_USERDEFINED = 1;

	public static final int ENCODINGAUTO = 0;
	public static final int ENCODINGYES = 1;
	public static final int ENCODINGNO = 2;

	public static final int TRANSACTION_DEFAULT = 0;
	public static final int TRANSACTION_NONE = 1;
	public static final int TRANSACTION_READ_UNCOMMITTED = 2;
	public static final int TRANSACTION_READ_COMMITTED = 3;
	public static final int TRANSACTION_REPEATABLE_READ = 4;
	public static final int TRANSACTION_SERIALIZABLE = 5;

	/**
	 * Read-only codes are not ordered by name: the default is 1 and false is 0.
	 */
	public static final int READ_ONLY_DEFAULT = 1;
	public static final int READ_ONLY_TRUE = 2;
	public static final int READ_ONLY_FALSE = 0;

	public static final String INTEGER = "Integer";
	public static final String NUMBER = "Number";
	public static final String STRING = "String";
	public static final String DECIMAL = "Decimal";
	public static final String CURRENCY = "Currency";
	public static final String BOOLEAN = "Boolean";
	public static final String DATE = "Date";
	public static final String TIME = "Time";
	public static final String DATETIME = "DateTime";

	public static final String BINARY = "Binary";

	public static final String PARAMETERS = "Parameters";

	/**
	 * Aggregate codes are fixed values, not in declaration order: MINIMUM is 3 and AVERAGE is 6.
	 */
	public static final int COUNT = 1;
	public static final int SUM = 2;
	public static final int AVERAGE = 6;
	public static final int MAXIMUM = 4;
	public static final int MINIMUM = 3;
	public static final int POPULATIONSTDDEV = 8;
	public static final int POPULATIONVARIANCE = 9;
	public static final int STDDEV = 10;
	public static final int VARIANCE = 11;
	public static final int DISTINCTCOUNT = 5;

	public static final int WSDLTYPE_LOCALEFILE = 1;
	public static final int WSDLTYPE_URI = 2;

	private static final String BRIDGE = "jdbc:odbc:";

	/**
	 * Indexed by type code, but only covers CATALOG through DATABASE (0 to 15).
	 */
	static final String[] CLASSNAME =
		{
			"CATALOG",
			"CONNECTION",
			"TABLE",
			"VIEW",
			"COLUMN",
			"QUERY",
			"PROCEDER",
			"FILESQL",
			"UDS",
			"FORMULA",
			"SUMMARY",
			"PARAMETER",
			"WHEREPORTION",
			"SYNONYM",
			"ALIAS",
			"DATABASE"};

    /**
     * Highest number N seen in a "ReportN.cls" file name. It is only ever raised.
     */
	int reportidx;
	int paramidx;
	int summaryidx;
	int formulaidx;

	String sQlf;
	String sOwner;

    /**
     * The catalog all methods act on. It is made the current universe at the start of each call,
     * so several CatalogAPI instances can be used in turn.
     */
	/**
	 * Every public entry point makes this catalog the current universe before it looks anything
	 * up.
	 */
    /**
     * Catalog this API edits. Most public methods install it with JetUUniverse.setUniverse before
     * looking anything up, and the no-datasource overloads use its default database.
     */
	/**
	 * Universe.
	 */
	/**
	 * Catalog that every lookup here runs against; each public entry point installs it with
	 * JetUUniverse.setUniverse before it reads anything.
	 */
	/**
	 * Must be set before any method here is called. Every data source lookup dereferences it, so a
	 * null value fails with a NullPointerException.
	 */
	JetUUniverse cat;

    /** a bool value indicates whether needs to parse formula.
     *  default to true.
     */
	private boolean bParseFml = true;

    /** a bool value indicates whether a summary that refers to a formula
     *  was inserted while formulas were not parsed.
     *  default to false.
     */
	private boolean needParse = false;

	private DesignerFactory factory;

	private String userID;

	ReferenceResource referResource = null;

	/**
	 * Set just before recursing into a JetUQuery child, and read at the top of that call. The flag
	 * carries the fact that the node is a query without changing the signature of createHandles.
	 */
	boolean isquery = false;
	/**
	 * These are the change kinds passed to notifyReference.
	 */
	private static final int INSERT = 0;
	private static final int DELETE = 1;
	private static final int MODIFY = 2;


	CatalogAPI()
	{}

	CatalogAPI(JetUUniverse cat, String path, String name)
	{
		this(cat, path, name, ".cat");
		suffix = ".cat";
	}

	/**
	 * This constructor is called by Designer create method.
	 * @param cat  an empty universe passed by Designer create method.
	 * @param path  the path of the file which the universe may be stored in.
	 * @param name the name of the file passed from Designer create method, ie. demo.
	 * @param suffix the suffix of the file; ".cat" is used if it equals "" or null.
	 **/

	CatalogAPI(JetUUniverse cat, String path, String name, String suffix)
	{
		// The handle is read before the file name and display name are set, and the universe is
		// registered under it.
		String handle = cat.getInstName();

		JetUUniverse.setUniverse(cat);
		// if the universe is going to be external
		if ((suffix != null) && (suffix.length() != 0))
		{
			// A name already ending in ".cat" or ".cat.xml" is kept as is, and this.suffix stays
			// ".cat" whatever suffix was passed.
			if ((!name.endsWith(".cat"))&&(!name.endsWith(".cat.xml")))  //name doesn't end with ".cat"
			{
				//guess the file suffix from the String suffix passed in from designer
				//those logic below is because sometime the suffix passed in include
				//"." and sometime not.
				if (suffix.indexOf(".") == -1)
				{
					name = name + "." + suffix;
					this.suffix = "." + suffix;
				}
				else
				{
					name = name + suffix;
					this.suffix = suffix;
				}
			}
		}
		else
		{
			//else the universe is kept internally
			name = name + ".cat";
			this.suffix = ".cat";
		}

		cat.setFullFileName(new File(path, name));
		this.cat = cat;

		cat.setName(getCatalogName(name));

		handles.put(handle, cat); //register in handles table
		createHandles(cat, handle); //register all children's handles

		//look for index when created the universe
		lookForCurrentReportIndex(path);
	}

	CatalogAPI(String path, String name) throws ReadFailureException, UniverseFileException
	{
		this(path, name, ".cat");
		suffix = ".cat";
	}

	CatalogAPI(String path, String name, String suffix) throws ReadFailureException, UniverseFileException
	{
		if ((suffix != null) && (suffix.length() != 0))
		{
			if ((!name.endsWith(".cat"))&&(!name.endsWith(".cat.xml")))  //doesn't end with .cat
			{
				//guess the file suffix from the String suffix passed in from designer
				//those logic below is because sometime the suffix passed in include
				//"."and sometime not.
				if (suffix.indexOf(".") == -1)
				{
					name = name + "." + suffix;
					this.suffix = "." + suffix;
				}
				else
				{
					name = name + suffix;
					this.suffix = suffix;
				}
			}
		}
		else
		{
			//else the universe is kept internally
			name = name + ".cat";
			this.suffix = ".cat";
		}

		// No universe is current while loading; the loaded one is then made current so later calls
		// on this object act on it.
		JetUUniverse.setUniverse(null);
		cat = JetUUniverse.LoadNoCache(path, name);
		JetUUniverse.setUniverse(cat);

		// The loaded universe is registered under its qualified name, while quit() looks it up by
		// instance name.
		String handle = cat.getQualifyName();
		handles.put(handle, cat); //be registed in handles
		createHandles(cat, handle); //register all children's handles

		//look for current reportIndex when loading the universe
		lookForCurrentReportIndex(path);
	}

	protected void setUserID(String userID)
	{
		this.userID = userID;
	}

	public String getUserID()
	{
		return userID;
	}

	protected void setFactory(DesignerFactory factory)
	{
		this.factory = factory;
	}

	public boolean save() throws WriteFailureException, FMLFileException
	{
		// The current universe is static and shared, so it is set to this catalog before saving.
		JetUUniverse.setUniverse(cat);
		boolean ret = cat.Save();
		// A failure to save the reference resource is ignored; the result reflects only the
		// catalog save.
		if (referResource != null)
		{
			try
			{
				referResource.saveCatalog();
			}
			catch (RefResourceException re)
			{
			}
		}

		return ret;
	}

	public boolean saveAs(String path, String name)
	{
		JetUUniverse.setUniverse(cat);

		clearMsg();
		boolean ret = false;
		try
		{
			// Save errors are recorded with setError and false is returned instead of throwing.
			ret = cat.Save(path, name);
		}
		catch (Exception e)
		{
			setError(e);
		}
		return ret;
	}

	public String getNewQueryName()
	{
		return lookForCurrentQueryIndex(getDefaultDataSourceName());
	}

	public String getNewQueryName(String sourceName)
	{
		return lookForCurrentQueryIndex(sourceName);
	}

	public String getNewFormulaName()
	{
		return lookForCurrentFormulaIndex(cat, getDefaultDataSourceName());
	}

	public String getNewFormulaName(String sourceName)
	{
		return lookForCurrentFormulaIndex(cat, sourceName);
	}

	public String getNewReportName()
	{
		// The index is advanced before use: with reportidx at 3 this returns "report4".
		return "report" + String.valueOf(++reportidx);
	}

	public String getMappingname(String handle)
	{
		// The handle must map to a tree node; an unknown handle gives null.
		JetUDBTreeNode node = (JetUDBTreeNode) handles.get(handle);
		if(node!=null)
		{
			return node.getResourceName();
		}
		return null;
	}

	protected boolean quit()
	{
		// Nothing is open, so there is nothing to close and quitting succeeds.
		if(this.cat==null)
			return true;
		String handle = this.cat.getInstName();
		JetObject obj = (JetObject) handles.get(handle);
		clearMsg();
		if (obj != null) {
			if (obj instanceof JetUUniverse) {
				// Handles are removed first, then the current universe is cleared, closed and its
				// memory freed.
				destroyHandles((JetUUniverse) obj, handle);
				JetUUniverse.setUniverse(null);
				JetUUniverse cat = this.cat;
				JetUUniverse.closeCurrentUniverse();
				this.cat.clearMem();
				this.cat = null;

				return true;
			}
			else
			{
				// Quitting fails with an error when the handle maps to something other than a
				// universe or is not registered.
				setError("quit():  can not exit.");
			}
		}
		else
		{
			setError("quit(): can not exit.");
		}
		return false;
	}

	public Designer create(String path, String name)
	{
		// The new catalog starts as a default universe with a single data source "Data Source 1",
		// stored with the ".cat" suffix.
		return new Designer(
			new CatalogAPI(
				JetUUniverse.BuildDefaultUniverse(
					path + File.separatorChar + name,
					"Data Source 1"),
				path,
				name));
	}

	public String insert(String name, int type) {
		clearMsg();
		String handle = null;

		// The name must be unique in the default data source before the object is added there.
		if (isNameExist("", name, cat))
		{
			setError("insert(\"" + name + "\",\"" + type + "\")" + name + " already exists.");
			return null;
		}

		JetUDBTreeNode node = insertObject(name, type, cat.getDatabase());
		if (node != null) {
			handle = node.getQualifyName();
			handles.put(handle, node);
		}
		return handle;
	}

	public String insert(String dataSourceName, String name, int type) {
		clearMsg();
		String handle = null;
		if (isNameExist(dataSourceName, name, cat))
		{
			setError("insert(\"" + dataSourceName + "\",\"" + name + "\",\"" + type + "\")" + name + " already exists.");
			return null;
		}

		JetUDBTreeNode node;
		// For DATABASE the data source name names the new database; the name argument is only used
		// for the duplicate check.
		if(type==DATABASE)
		{
			if(cat.getDatabase(dataSourceName)!=null)
			{
				setError("insert(\""+dataSourceName+"\",\""+name+"\",\""+type+"\")"+name+" already exists.");
				return null;
			}
			JetUDatabase uDatabase = cat.addDatabase(dataSourceName);
			node = uDatabase;
			notifyReference(node, 0);
		}
		else
		{
			node = insertObject(name, type, getDatabase(dataSourceName,cat));
		}
		if (node != null) {
			handle = node.getQualifyName();
			handles.put(handle, node);
		}
		return handle;
	}

	/**
	 * Insert a query, formula, summary or parameter object into a Universe database.
	 * @param name name of the object, should be a valid JetUDB name.
	 * @param type type of the object.
	 * @param db JetUDatabase object, to which the object will be added.
	 * 
	 */
	JetUDBTreeNode insertObject(String name, int type, JetUDatabase db)
	{
		JetUDBTreeNode obj = null;
		boolean suc = false;

		// A null database gives null with nothing inserted.
		if (db != null)
		{
			switch (type)
			{
				case QUERY :
					RptPsqlQuery sqlqry = new RptPsqlQuery();
					// The query is bound to the universe and data source before it is added.
					sqlqry.setUniverse(db.getUniverse(), db.getResourceName());
					obj = db.addQuery(name, sqlqry);

					break;
				case FORMULA :
					JetUFormula fml = new JetUFormula();
					fml.name.set(name);
					db.addFormula(fml);
					obj = fml;
					break;
				case SUMMARY :
					JetUSummary sum = new JetUSummary();
					sum.name.set(name);
					db.addSummary(sum);
					// Formulas are flagged as modified before the new summary is parsed.
					db.setFormulaModified(true);
					// A parse failure is ignored, so the summary stays in the database either way.
					try {
						db.parseSummary(sum);
					} catch (ParseFormulaFailedException e) {
					}
					obj = sum;
					break;
				case PARAMETER :
					JetUParameter param = new JetUParameter();
					param.name.set(name);
					// New parameters default to the Integer type.
					param.type.set(INTEGER);
					// The parameter is returned and announced only if the database accepted it.
					suc = db.addParameter(param);
					if (suc)
					{
						obj = param;
					}
					break;
				// Unknown type codes give null, and no reference notification is sent.
				default :
					obj = null;
					break;
			}
			if (obj != null)
				notifyReference(obj, 0);

		}
		return obj;
	}

	
	/**
	 * Unlike the public insert methods, this does not register the new node in the handles table.
	 */
	String insertObj(String name, int type, JetUUniverse tmpCat, String sourceName) {
		JetUDBTreeNode node = insertObject(name, type, tmpCat.getDatabase(sourceName));
		return node == null? null:node.getQualifyName();
	}

	public String insert(
		String dataSourceName,
		String procName,
		String catalog,
		String schema,
		String name,
		String remarks,
		int iType,
		boolean setMappingName) {
		return insert(dataSourceName,procName,catalog,schema,name,remarks,iType,setMappingName,"_");
	}
	public String insert(
		String dataSourceName,
		String procName,
		String catalog,
		String schema,
		String name,
		String remarks,
		int iType, String connector) {		
		// A non-empty connector turns on mapping names.
		return insert(dataSourceName,procName,catalog,schema,name,remarks,iType,connector.length()>0,connector);
	}
	/**
	 * Insert a procedure object into Universe.
	 * @param procName name of the procedure, should be a valid JetUDB name.
	 * @param catalog catalog name of the procedure.
	 * @param schema schema name of the procedure.
	 * @param name name of the procedure.
	 * @param remarks remarks of the procedure.
	 * @param iType type of the procedure.
	 *
	 */
	public String insert(
		String dataSourceName,
		String procName,
		String catalog,
		String schema,
		String name,
		String remarks,
		int iType,
		boolean setMappingName,
		String connector) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		if (isNameExist(dataSourceName, procName, cat)) {
			setError("insert(\"" + dataSourceName + "\",\"" + procName + "\",\"" + catalog + "\",\"" + schema + "\",\"" + name + "\",\"" + remarks + "\",\"" + iType + "\")" + procName + " already exists.");
			return null;
		}

		JetUProcedure pro = null;
		if (schema != null && schema.length() == 0)
			schema = null; //to avoid use empty string while fetching procedure's columns
		ProcInfo proInfo = new ProcInfo(catalog, schema, name, remarks, iType);

		JetUJDBCConnection jcon = getJDBCConnection(dataSourceName);

		if (jcon == null) {
			setError("insert(\"" + dataSourceName + "\",\"" + procName + "\",\"" + catalog + "\",\"" + schema + "\",\"" + name + "\",\"" + remarks + "\",\"" + iType + "\"):there is no connection in current data source. Please insert a connection first.");
			return null;
		}

		try
		{
			Connection con = ConnectionToolkit.getConnection(jcon);
			proInfo.fetchProcedureParams(con, jcon);
			JdbcDatabase jdb = new JdbcDatabase(jcon.getURL(), jcon.getUID(), jcon.getPSWD(), jcon.getJdbcDriver());

			int iQualifiedNamePattern = jcon.getQualifiedNamePattern();
			if (proInfo.hasBinaryParameter())
			{
				setError("insert(\"" +  procName + "\",\"" + catalog + "\",\"" + schema + "\",\"" + name + "\",\"" + remarks + "\",\"" + iType + "\"):The stored procedure  has BINARY type parameters. This is not supported at this time");
				ConnectionToolkit.freeConnection(con);
				return null;
			}

			// The procedure is run against the live connection before it is added, so its result
			// columns exist when addProcedure builds the fields; a procedure with binary
			// parameters is rejected before anything runs.
			runProcedure(dataSourceName,jdb, proInfo, iQualifiedNamePattern, jcon);

			pro = jcon.addProcedure(procName, proInfo);
			if (pro != null)
			{
				// Parameter items are built only when the procedure has at least one IN parameter.
				if (proInfo.getINParamsCount() > 0)
					initProcParameterItems(pro);

				if (setMappingName)
				{
					Vector fields = pro.getFields();
					// An empty connector still yields mapping names joined by "_".
					if (connector.length() == 0)
						connector = "_";
					for (int i = 0; i < fields.size(); i++) {
						JetUProcField fld = (JetUProcField) fields.elementAt(i);
						// Mapping names join the procedure name, connector and field name, e.g.
						// "getOrders" + "_" + "ID" gives "getOrders_ID".
						fld.setResourceName(procName + connector + fld.getFldName());
					}
				}
			}
			ConnectionToolkit.freeConnection(con);
		}
		catch (SQLException e)
		{
			setError(e);
		}
		catch (ClassNotFoundException c)
		{
			setError(c);
		}
		catch(ParameterFormatInvalid p)
		{
			setError(p);
		}
		catch(JRStopEngineException s)
		{
			setError(s);
		}
		// This message is also set when an exception was recorded above, so the generic message
		// replaces the specific one as the last error.
		if (pro == null) {
			setError("insert(\"" +  procName + "\",\"" + catalog + "\",\"" + schema + "\",\"" + name + "\",\"" + remarks + "\",\"" + iType + "\")" + "can not insert this procedure into connection");
			return null;
		}

		String handle = pro.getQualifyName();
		handles.put(handle, pro);

		notifyReference(pro, 0);

		return handle;
	}

	public String insert(
		String procName,
		String catalog,
		String schema,
		String name,
		String remarks,
		int iType, boolean setMappingName) {
		return insert(getDefaultDataSourceName(), procName, catalog, schema, name, remarks, iType,setMappingName);
	}

	public String insert(
		String procName,
		String catalog,
		String schema,
		String name,
		String remarks,
		int iType) {
		return insert(getDefaultDataSourceName(), procName, catalog, schema, name, remarks, iType,false);
	}

	public String insert(String strDSName, String strClassName, String strParameter, UDSColumnInfo udsColInfo)
	{
		return insert(getDefaultDataSourceName(),strDSName,strClassName,strParameter,udsColInfo);
	}
	
	//add a new uds; the columnInfo may be given manually or not
	public String insert(String dataSourceName, String strDSName, String strClassName, String strParameter, UDSColumnInfo udsColInfo)
	{
		clearMsg();
		JetUUniverse.setUniverse(cat);
		if (isNameExist(dataSourceName, strDSName, cat)) {
			setError("insert(" + strDSName + "," + strClassName + "," + strParameter + ",UDSColumnInfo):" + strDSName + " already exists.");
			return null;
		}

		if (checkClass(strClassName)) {
			JetUUserDataSource uds;
			// With column info supplied the data source is built from it directly and never
			// initialized.
			if(udsColInfo !=null && udsColInfo.getColInfo() !=null)
			{
				EnhancedDataSourceInfo dsInfo = new EnhancedDataSourceInfo(strDSName, strClassName,strParameter,udsColInfo.getColInfo());
				dsInfo.setParamNameFormatPair(new Hashtable());
				uds = new JetUUserDataSource(dsInfo);
			}
			else
			{
				DataSourceInfo dsInfo = new DataSourceInfo(
					strDSName,
					strClassName,
					strParameter, new JRUDSHostVariableContainerAPI(cat));
				dsInfo.setParamNameFormatPair(new Hashtable());
				try
				{
					// If initialization fails the error is recorded, but the data source is still
					// created and added below.
					dsInfo.initialize();
				}
				catch(LoadUserDataSourceException le)
				{
					setError("insert(" + strDSName + "," + strClassName + "," + strParameter + ",UDSColumnInfo):" + le.getMessage());
				}

				uds = new JetUUserDataSource(dsInfo);
			}

			boolean bSuc = false;
			JetUDatabase db = null;
			// A null or empty data source name selects the default database.
			if (dataSourceName != null && dataSourceName.length() != 0)
				db = cat.getDatabase(dataSourceName);
			else
				db = cat.getDatabase();

			if (db != null) {
				bSuc = db.addDataSource(uds);
			}

			if (bSuc) {
				String handle = uds.getQualifyName();
				handles.put(handle, uds);

				notifyReference(uds, 0);

				return handle;
			} else
				setError("insert(\"" + strDSName + "\",\"" + strClassName + "\",\"" + strParameter + "\",\"udsColInfo\"):insert uds failed");
		} else
			setError("insert(\"" + strDSName + "\",\"" + strClassName + "\",\"" + strParameter + "\",\"udsColInfo\"):can not load class " + strClassName);

		return null;
	}
	
	public String insert(
		String parameterName,
		String desc,
		String prompt,
		String type,
		String defaultValue) {
		return insert(getDefaultDataSourceName(), parameterName, desc, prompt, type, defaultValue);
	}
	
	public String insert(
		String dataSourceName,
		String parameterName,
		String desc,
		String prompt,
		String type,
		String defaultValue) {
		clearMsg();
		JetUUniverse.setUniverse(cat);

		JetUDatabase db = null;
		if (dataSourceName != null && dataSourceName.length() != 0)
			db = cat.getDatabase(dataSourceName);
		else
			db = cat.getDatabase();

		// A duplicate name is reported before an unknown data source.
		if (isNameExist(dataSourceName, parameterName, cat)) {
			setError("insert(\"" + dataSourceName + "\",\"" + parameterName + "\",\"" + desc + "\",\"" + prompt + "\",\"" + defaultValue + "):" + parameterName + " already exists.");
			return null;
		}

		if (db == null) {
			setError("insert(\"" + dataSourceName + "\",\"" + parameterName + "\",\"" + desc + "\",\"" + prompt + "\",\"" + defaultValue + "):insert parameter failed. Invalid data source name.");
			return null;
		}

		JetUParameter param = db.addParameter(parameterName, desc, prompt, type, defaultValue);
		if (param == null) {
			setError("insert(\"" + parameterName + "\",\"" + desc + "\",\"" + prompt + "\",\"" + defaultValue + "):insert parameter failed");
			return null;
		}

		String handle = param.getQualifyName();
		handles.put(handle, param);

		notifyReference(param, 0);

		return handle;
	}

	public String insert(
		String wherePotionName,
		String desc,
		WherePortionInfo whereportionInfo) {
		return insert(getDefaultDataSourceName(), wherePotionName, desc, whereportionInfo);
	}


    /**
     * Inserts a named where portion into the given data source, or into the default database when
     * the name is null or empty. No name check is made here, so duplicates are left to
     * addWherePortion, and its false return is reported as a failure.
     */
    public String insert(String dataSourceName,String wherePotionName,String desc,
        WherePortionInfo whereportionInfo)
    {
        this.clearMsg();
        // Done before the where portion is built and before any database lookup, so both work on
        // this catalog.
        JetUUniverse.setUniverse(cat);

        JetUWherePortion wp = new JetUWherePortion(wherePotionName, desc,whereportionInfo.getWherePortion());

        JetUDatabase db = null;
        // A null or empty data source name falls back to the catalog's default database.
        if (dataSourceName != null && dataSourceName.length() != 0)
            db = cat.getDatabase(dataSourceName);
        else
            db = cat.getDatabase();

        if (db == null) {
            setError("insert(\"" + dataSourceName + "\",\"" + wherePotionName + "\",\"" + desc + "\",\"" + "whereportionInfo" + "):" +
                "insert wherepotion failed. Void data source name.");
            return null;
        }

        // A false return from addWherePortion leaves nothing registered in handles.
        boolean suc = db.addWherePortion(wp);
        if (!suc) {
            this.setError("insert(\"" + wherePotionName + "\",\"" + desc + "\",\"" + "whereportionInfo" + "):" +
                "insert wherepotion failed");
            return null;
        }

        String handle = wp.getQualifyName();
        this.handles.put(handle, wp);

        return handle;
    }

   /**
    * Insert a formula into the catalog.
    * @param formulaName the name of the formula to insert.
    * @param desc the description of the formula to insert.
    * @param expression the expression string of the formula to insert.
    * You should specify the resource name of each resource
    * in your expression in a pair of brackets.
    * @return new created formula's handle who would be used in the
    * replace de replacement string.
    * @pre formulaName!=null
    *      desc!=null
    *      expression!=null
    * @see replace
    */

    public String insert(String formulaName, String desc,
                              String expression) {
        // An empty default name makes the overload below use the catalog's default database.
        return insert(this.getDefaultDataSourceName(), formulaName, desc, expression);
    }

    /**
    * Insert a formula into the particular database in the catalog.
    * @param dataSourceName the name of the data source
    * @param formulaName the name of the formula to insert.
    * @param desc the description of the formula to insert.
    * @param expression the expression string of the formula to insert.
    * You should specify the resource name of each resource
    * in your expression in a pair of brackets.
    * @return new created formula's handle who would be used in the
    * replace de replacement string.
    * @pre   formulaName!=null
    *        desc!=null
    *        expression!=null
    * @see   replace
    */

    public String insert( String dataSourceName, String formulaName, String desc, String expression    ) {

        this.clearMsg();
        JetUUniverse.setUniverse(cat);

        JetUDatabase db = null;
        if(dataSourceName != null && dataSourceName.length() != 0)
            db = cat.getDatabase(dataSourceName);
        else
            db = cat.getDatabase();

        if (db==null) {
            setError("insert(\"" + dataSourceName +"\",\"" +formulaName + "\",\"" + desc + "\",\"" + expression + "" +"):" +
                       "insert formula failed. Void data source name." );
            return null;
        }

        // The name must not exist in the catalog yet. A clash is reported and nothing is added.
        if(isNameExist(dataSourceName, formulaName, cat)) {
            setError("insert(\""+dataSourceName +"\",\"" + formulaName + "\",\"" + desc + "\",\"" + expression + "" +"):" +
                     formulaName+" already exists." );
            return null;
        }

        JetUFormula fml = db.addFormula(formulaName, desc, expression);

        if(fml==null) {
            setError("insert(\"" + formulaName + "\",\"" + desc + "\",\"" + expression + "" +"):" +
                "insert formula failed" );

            return null;
        }

        // Marks the database's formulas as changed after every successful add.
        db.setFormulaModified(true);

        // With bParseFml on, all formulas are parsed again after each insert. A parse failure is
        // only recorded, and the handle is still returned.
        if( bParseFml ) {
            //如果bParseFml为true，则触发parseFormulas命令，但由于formula有可能会parse失败，在此try，不影响insert的主功能
            try {
                db.parseFormulas(true, true);
            }
            catch(ParseFormulaFailedException e)
            {
                //parse formulas failed, but it turns out alright. so just set error(print out messages), and don't set return value to null, the caller may still need to export the catalog.
                setError(e);
            }
        }

        String handle = fml.getQualifyName();
        this.handles.put(handle, fml);

        // Insert paths pass 0 and updateSQLFile passes 2 here.
        this.notifyReference(fml, 0 );

        return handle;
    }

    /**
     * Insert a summary into the catalog.
     * @param summaryName the name of the summary to insert.
     * @param desc the description of the summary to insert.
     * @param functionType the function of the summary to insert.
     * @param fieldName the name of the field of the summary to insert.
     * @param groupByFld the name of the group-by field to insert.
     * @return new created summary's handle who would be used in the
     * replace de replacement string.
     * @pre   summaryName!=null
     *        desc!=null
     *        fieldName!=null
     * @see   replace
     */

    public String insert(String summaryName, String desc, int functionType,
                              String fieldName, String groupByFld) {

        return insert(this.getDefaultDataSourceName(), summaryName, desc, functionType, fieldName, groupByFld);
    }



    /**
    * Insert a summary into the catalog.
    * @param dataSourceName the name of the data source
    * @param summaryName the name of the summary to insert.
    * @param desc the description of the summary to insert.
    * @param functionType the function of the summary to insert.
    * @param fieldName the name of the field of the summary to insert.
    * @param groupByFld the name of the group-by field to insert.
    * @return new created summary's handle who would be used in the
    * replace de replacement string.
    * @pre   summaryName!=null
    *        desc!=null
    *        fieldName!=null
    * @see   replace
    */

    public String insert(String dataSourceName, String summaryName, String desc, int functionType,
                              String fieldName, String groupByFld) {

        this.clearMsg();
        JetUUniverse.setUniverse(cat);

        // The numeric function type is turned into its name before the database is looked up. The
        // name is passed as-is to addSummary.
        String sFunction = this.mapFunction(functionType);

        JetUDatabase db = null;
        if(dataSourceName != null && dataSourceName.length() != 0)
            db = cat.getDatabase(dataSourceName);
        else
            db = cat.getDatabase();

        // This message does not mention the data source, unlike the formula insert.
        if (db==null) {
            setError("insert(\"" + dataSourceName + "\",\"" + summaryName + "\",\"" + desc + "\",\"" + functionType
                     + "\",\"" + fieldName + "\",\"" + groupByFld + "\"):insert summary failed");
            return null;
        }

        if(isNameExist(dataSourceName, summaryName, cat)) {
            setError("insert(\"" + dataSourceName + "\",\"" + summaryName + "\",\"" + desc + "\",\"" + functionType
                     + "\",\"" + fieldName + "\",\"" + groupByFld + "\"):" + summaryName+" already exists." );
            return null;
        }

        JetUSummary sum = db.addSummary(summaryName, desc, sFunction,
                                         fieldName, groupByFld);

        if(sum==null) {
            this.setError("insert(\"" + summaryName + "\",\"" + desc + "\",\"" + functionType
                           + "\",\"" + fieldName + "\",\"" + groupByFld + "\"):insert summary failed");
           return null;
        }

        db.setFormulaModified(true);

        try {
            // Runs only while formulas are left unparsed and needParse is still false. If the
            // summary's field or group-by field is a formula, needParse is set, because
            // parseSummary is then expected to fail on the unparsed formula.
            if( bParseFml == false && needParse == false ) {
                //如果未parse formulas，且字段或group-by字段引用了formula，则设置needParse = true
                JetUFormula fml = db.getFormulaByResourceName(fieldName);
                // A null group-by field skips the formula lookup and does not set needParse by
                // itself.
                JetUFormula groupBy = groupByFld==null?null:db.getFormulaByResourceName(groupByFld);
                if( fml!= null || groupBy != null)
                    needParse = true;
            }
            // The summary is parsed whether or not bParseFml is on.
            db.parseSummary(sum);
        }
        catch(ParseFormulaFailedException e)
        {
            //parse summary failed, but it turns out alright. so just set error(print out messages), and don't set return value to null, the caller may still need to export the catalog.
            if( needParse == false ) {
                setError(e);
            }
        }


        String handle = sum.getQualifyName();
        this.handles.put(handle, sum);
        this.notifyReference(sum, 0 );

        return handle;
    }

    /**
    * 将SQL文件插入默认data source下的默认database中
    *
    * @param SQLName 新SQL文件在系统中的名字
    * @param filename SQL文件名（包括路径）
    * @return SQL文件的handle
    */

    public String insert(String SQLName, String filename) {
        this.clearMsg();
        JetUUniverse.setUniverse(cat);

        // The name check uses the empty data source name.
        if(isNameExist("", SQLName, cat)) {
            setError("insert(\"" + SQLName + "\",\"" + filename + "\"):" + SQLName+" already exists." );
            return null;
        }

        try {
            // The file is opened and closed only to check that it exists and can be read, so a bad
            // path gets its own message before the SQL is parsed.
            FileReader in = new FileReader(filename);
            in.close();
        }
        catch (FileNotFoundException fn) {
            setError("insert(\"" + SQLName + "\",\"" + filename + "\"):File " + filename + " cannot be found. Please verify the path and name");
            return null;
        }
        catch (IOException io) {
            setError("insert(\"" + SQLName + "\",\"" + filename + "\"):File " + filename + " cannot be loaded.");
            return null;
        }

        try {
            // The file is parsed before the connection is checked. An invalid SQL file is
            // therefore reported even when the universe has no connection.
            FileQuery sql = FileQuery.createFileQuery(filename, cat);

            // Null selects the connection of the default data source.
            JetUConnection con = getConnection(null);

            if(con==null) {
                setError("insert(\"" + SQLName + "\",\"" + filename + "\"):there is no connection in current universe. Please insert a connection first.");
                return null;
            }

            // the columns of the statement, as the data source's database describes it, become the query's fields
            if (con instanceof JetUJDBCConnection)
                sql.findColumns(cat, con.getDatabase().getResourceName(), (JetUJDBCConnection) con);
            JetUFileQuery jfq =  con.addFileQuery(SQLName, sql);

            if(jfq==null) {
                setError("insert(\"" + SQLName + "\",\"" + filename + "\"):can not insert this SQL file into connection.");
                return null;
            }

            String handle = jfq.getQualifyName();
            this.handles.put(handle, jfq);
            this.notifyReference(jfq, 0 );

            return handle;
        }
        catch(BadFileQueryException e) {
            String err = "insert(\"" + SQLName + "\",\"" + filename + "\"):" + filename + " is not a valid  SQL file.\n";
            err += e.getMessage();

            this.setError(err);
            // Invalid SQL files are also printed to standard error, besides the recorded message.
            e.printStackTrace();
            return null;
        }
    }

    /**
    * 将SQL文件插入指定data source下的默认database中
    * <br>
    * 如果SQLName已存在，则本方法被取消
    * @param dataSourceName data source的名称
    * @param SQLName 新SQL文件在系统中的名字
    * @param filename SQL文件名（包括路径）
    * @return SQL文件的handle
    */

    public String insertSql(String dataSourceName, String SQLName, String filename) {
        this.clearMsg();
        JetUUniverse.setUniverse(cat);

        // The name check uses the empty data source name, not dataSourceName.
        if(isNameExist("", SQLName, cat)) {
            setError("insert(\"" + SQLName + "\",\"" + filename + "\"):" + SQLName+" already exists." );
            return null;
        }

        try {
            FileReader in = new FileReader(filename);
            in.close();
        }
        catch (FileNotFoundException fn) {
            setError("insert(\"" + SQLName + "\",\"" + filename + "\"):File " + filename + " cannot be found. Please verify the path and name");
            return null;
        }
        catch (IOException io) {
            setError("insert(\"" + SQLName + "\",\"" + filename + "\"):File " + filename + " cannot be loaded.");
            return null;
        }

        try {
            // Unlike insert(SQLName, filename), the file query is built against the given data
            // source, and that data source's connection receives it.
            FileQuery sql = FileQuery.createFileQuery(filename, cat, dataSourceName);

            JetUConnection con = getConnection(dataSourceName);

            if(con==null) {
                setError("insert(\"" + SQLName + "\",\"" + filename + "\"):there is no connection in current universe. Please insert a connection first.");
                return null;
            }

            // the columns of the statement, as the data source's database describes it, become the query's fields
            if (con instanceof JetUJDBCConnection)
                sql.findColumns(cat, con.getDatabase().getResourceName(), (JetUJDBCConnection) con);
            JetUFileQuery jfq =  con.addFileQuery(SQLName, sql);

            if(jfq==null) {
                setError("insert(\"" + SQLName + "\",\"" + filename + "\"):can not insert this SQL file into connection.");
                return null;
            }

            String handle = jfq.getQualifyName();
            this.handles.put(handle, jfq);
            this.notifyReference(jfq, 0 );

            return handle;
        }
        catch(BadFileQueryException e) {
            String err = "insert(\"" + SQLName + "\",\"" + filename + "\"):" + filename + " is not a valid  SQL file.\n";
            err += e.getMessage();

            this.setError(err);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Update a SQL file to the catalog.
     * @param SQLName the resource name of the SQL file to update.
     * @param filename the path of the new SQL file.
     * @return the qualifyName of SQL file.
     * @pre SQLName!=null
     *      filename!=null
     */

    public String updateSQLFile(String SQLName, String filename) {

        this.clearMsg();
        JetUUniverse.setUniverse(cat);

        // Only the default data source's connection is searched for the SQL resource.
        JetUConnection con = getConnection(null);
        if(con==null) {
            setError("update(\"" + SQLName + "\",\"" + filename + "\"):there is no connection in current universe. Please insert a connection first.");
            return null;
        }

        // The SQL must already exist. Nothing is created when the lookup fails.
        JetUFileQuery fq = con.GetFileQueryByResourceName(SQLName);
        if (fq == null) {
            this.setError("update(\"" + SQLName + "\",\"" + filename + "\"):Cannot find SQL " + SQLName + '.');
            return null;
        }

        try {
            FileReader in = new FileReader(filename);
            in.close();
        }
        catch (FileNotFoundException fn) {
            this.setError("update(\"" + SQLName + "\",\"" + filename + "\"):File " + filename + " cannot be found. Please verify the path and name");
            return null;
        }
        catch (IOException io) {
            this.setError("update(\"" + SQLName + "\",\"" + filename + "\"):File " + filename + " cannot be loaded.");
            return null;
        }

        FileQuery sql = fq.getFileQuery();
        // The existing file query is updated in place, so its qualified name and the handle that
        // maps to it stay the same.
        sql.update( filename );
        // Reference kind 2 marks an update, where the inserts pass 0.
        this.notifyReference(fq, 2);

        return fq.getQualifyName();

    } // end -- updateSQLFile

    /**
     * Update a SQL file to the catalog.
     * @param dataSourceName data source name.
     * @param SQLName the resource name of the SQL file to update.
     * @param filename the path of the new SQL file.
     * @return the qualifyName of SQL file.
     * @pre SQLName!=null
     *      filename!=null
     */

    public String updateSQLFile(String dataSourceName, String SQLName, String filename) {

        this.clearMsg();
        JetUUniverse.setUniverse(cat);

        // Same as the overload above, but the SQL resource is searched in the named data source's
        // connection.
        JetUConnection con = getConnection(dataSourceName);
        if(con==null) {
            setError("update(\"" + SQLName + "\",\"" + filename + "\"):there is no connection in current universe. Please insert a connection first.");
            return null;
        }

        JetUFileQuery fq = con.GetFileQueryByResourceName(SQLName);
        if (fq == null) {
            this.setError("update(\"" + SQLName + "\",\"" + filename + "\"):Cannot find SQL " + SQLName + '.');
            return null;
        }

        try {
            FileReader in = new FileReader(filename);
            in.close();
        }
        catch (FileNotFoundException fn) {
            this.setError("update(\"" + SQLName + "\",\"" + filename + "\"):File " + filename + " cannot be found. Please verify the path and name");
            return null;
        }
        catch (IOException io) {
            this.setError("update(\"" + SQLName + "\",\"" + filename + "\"):File " + filename + " cannot be loaded.");
            return null;
        }

        FileQuery sql = fq.getFileQuery();
        sql.update( filename );
        this.notifyReference(fq, 2);

        return fq.getQualifyName();

    } // end -- updateSQLFile

    public String insert(boolean bUseJDBCODBCBridge, String name,
        String desc, String url, String driver) {

        this.clearMsg();
        JetUUniverse.setUniverse(cat);

        // An empty driver string is treated the same as no driver.
        if(driver!=null && driver.length() == 0)
            driver = null;

        // Default connection settings made of empty strings, zeros and DbTools' default name
        // characters and date, time and timestamp formats. The extra name pattern is not 1, so the
        // insert below fetches support info from the database.
        ConnectionInfo info = new ConnectionInfo("", "",
                                                  0, 0, DbTools.sExtraNameChar, DbTools.sQuoteChar, 0,
                                                  DbTools.DEF_DATE_FORMAT,
                                                  DbTools.DEF_TIME_FORMAT,
                                                  DbTools.DEF_TIMESTAMP_FORMAT,false,0,1);

        return this.insert(this.getDefaultDataSourceName(),bUseJDBCODBCBridge, name,
                           desc, url, driver, info);
    }

    /**
     * Insert a connection to the catalog.
     * <br>
     * If the connection exists, then the method will be canceled and there will be no overriding operation.
     * @param dataSourceName data source name
     * @param bUseJDBCODBCBridge if this value is true,the input url will be a odbc.
     * @param name the name of the connection.
     * @param desc the description of the connection.
     * @param url the URL string of the connection.
     * @param driver the driver of the connection.
     */


    public String insert(String dataSourceName, boolean bUseJDBCODBCBridge, String name,
        String desc, String url, String driver) {

        this.clearMsg();
        JetUUniverse.setUniverse(cat);

        if(driver!=null && driver.length() == 0)
            driver = null;

        ConnectionInfo info = new ConnectionInfo("", "",
                                                  0, 0, DbTools.sExtraNameChar, DbTools.sQuoteChar, 0,
                                                  DbTools.DEF_DATE_FORMAT,
                                                  DbTools.DEF_TIME_FORMAT,
                                                  DbTools.DEF_TIMESTAMP_FORMAT,false,0,1);

        return this.insert(dataSourceName,bUseJDBCODBCBridge, name,
                           desc, url, driver, info);
    }

    public String insert(boolean bUseJDBCODBCBridge, String strName, String strDesc,String URL,
                              String driver,ConnectionInfo info)
    {
        return insert(this.getDefaultDataSourceName(), bUseJDBCODBCBridge, strName, strDesc, URL,driver,
                           info);
    }


   /**
    * Insert a connection to the catalog.
    * <br>
    * If the connection exists, then the method will be canceled and there will be no overriding operation.
    * @param dataSourceName data source name
    * @param bUseJDBCODBCBridge if this value is true,the input url will be a odbc.
    * @param strName the name of the connection.
    * @param strDesc the description of the connection.
    * @param URL the URL string of the connection.
    * @param DRV the driver of the connection.
    * @param info connection information
    */

    public String insert(String dataSourceName, boolean bUseJDBCODBCBridge,
                              String strName, String strDesc, String URL,
                              String DRV, ConnectionInfo info
                              ) {
        this.clearMsg();

        JetUUniverse.setUniverse(cat);

        JetUDatabase db = null;
        // Unlike the formula and summary inserts, a named data source that does not exist is
        // created here. With no name, a missing default database returns null without an error
        // message.
        if(dataSourceName != null && dataSourceName.length() > 0) {
            db = cat.getDatabase(dataSourceName);
            if(db ==null )
                db = cat.addDatabase(dataSourceName);
        }
        else
        {
            db = cat.getDatabase();
            if( db == null )
                return null;
        }

        // The name check runs after any new database has been added.
        if(isNameExist(dataSourceName, strName, cat)) {
            // The password is masked as "******" in every error message of this method.
            this.setError("insert(\"" + bUseJDBCODBCBridge +"\",\"" + strName + "\",\"" + strDesc + "\",\"" + URL + "\",\""+info.getUID()+"\",\""+
                     "******"+"\",\"" + DRV + "\"):" + strName+" already exists." );
            return null;
        }

        // the database keeps a single connection, so the existing one is replaced
        if(db.getConnection() != null) {
            // The old connection is removed before the new one is built. If the driver or URL then
            // fails, the database is left with no connection.
            db.removeConnection(db.getConnection());
        }

        try //catch JDBC related exceptions
        {
            JetUJDBCConnection con;
            // With the bridge, the URL gets the "jdbc:odbc:" prefix and the driver is passed as
            // null, so DRV is not used.
            if (bUseJDBCODBCBridge)
                con = new JetUJDBCConnection(strName, strDesc, "jdbc:odbc:" + URL, info.getUID(), info.getPSWD(),
                                                             info.getQualifiedNamePattern(), null);

            else
                con = new JetUJDBCConnection(strName, strDesc, URL, info.getUID(), info.getPSWD(),
                                                             info.getQualifiedNamePattern(), DRV);
            con.setQualifiedNamePattern(info.getQualifiedNamePattern());
            con.setDateFormat(info.getDateFormat());
            con.setTimeFormat(info.getTimeFormat());
            con.setTimestampFormat(info.getTimestampFormat());
            // Read once and stored on the connection after the support info below has been set.
            int iExtraNamePattern = info.getExtraNamePattern();
            // Pattern 1 means the caller's extra name and quote characters are used. Any other
            // value asks the database for them.
            if (info.getExtraNamePattern() == 1) {
                con.getSupportInfo().setExtraNameChar( info.getExtraNameChar());
                con.getSupportInfo().setQuoteChar(info.getQuoteNameChar());
            }
            else {
                // A failure here is only recorded. The connection is still added and its handle
                // returned, using whatever support info it already has.
                try {
                    con.fetchSupportInfo();
                } catch (SQLException e) {
                    setError(e);
                    this.setError("insert(\"" + bUseJDBCODBCBridge + "\",\"" + strName + "\",\"" + strDesc + "\",\"" + URL + "\",\"" + info.getUID() + "\",\"" +
                                  "******" + "\",\"" + DRV + "\") : invalid strExtraNamePattern " + info.getExtraNamePattern() + '.');
                } catch (ClassNotFoundException e)
                {   //handle this exception.
                    setError(e);
                    this.setError("insert(\"" + bUseJDBCODBCBridge + "\",\"" + strName + "\",\"" + strDesc + "\",\"" + URL + "\",\"" + info.getUID() + "\",\"" +
                                  "******" + "\",\"" + DRV + "\") : invalid strExtraNamePattern " + info.getExtraNamePattern() + '.');
                }
            }
            con.setExtraNamePattern(iExtraNamePattern);
            con.setEncodingPattern(info.getEncodingPattern());
            con.setTransactionIsolation( info.getTransactionIsolation());
            con.setReadOnly( info.getReadOnly());
            con.setUptoDateSupportInfo(info.getUptoDateSI());
            // The connection is added only after all settings from info have been applied.
            db.addConnection(con);

            String handle = con.getQualifyName();
            this.handles.put(handle, con);
            return handle;

        } catch (ClassNotFoundException e) {
            setError(e);
            this.setError("insert(\"" + bUseJDBCODBCBridge + "\",\"" + strName + "\",\"" + strDesc + "\",\"" + URL + "\",\"" + info.getUID() + "\",\""+
                     "******"+"\",\"" + DRV + "\") : invalid driver " + DRV + '.');
        } catch (SQLException e) {
            setError(e);
            this.setError("insert(\"" + bUseJDBCODBCBridge + "\",\"" + strName + "\",\"" + strDesc + "\",\"" + URL + "\",\"" + info.getUID() + "\",\""+
                     "******"+"\",\"" + DRV + "\") : invalid URL " + URL + '.');
        }

        return null;
    }

    /**
     * Insert a WSDL connection to catalog.
     * @param   dataSourceName The data source that the WSDl connection to insert into.
     * @param   strName	        The resource name of WSDL connection to insert.
     * @param   strDesc	        The description of WSDL connection to insert.
     * @param   URI	            The Location of WSDL file.
     * @param   uriType	         The Location type of WSDL file.
     * @param info    connection information
     * @return	the handle of newly created connection.
     */
    public String insertWSDLConnection(String dataSourceName,
                                       String strName, String strDesc, String URI,
                                       int uriType, ConnectionInfo info) {

        this.clearMsg();
        JetUUniverse.setUniverse(cat);


        // Same data source rules as the JDBC insert: a named data source is created if missing,
        // and a missing default database returns null silently.
        JetUDatabase db = null;
        if(dataSourceName != null && dataSourceName.length() > 0) {
            db = cat.getDatabase(dataSourceName);
            if(db ==null )
                db = cat.addDatabase(dataSourceName);
        } else {
            db = cat.getDatabase();
            if( db == null )
                return null;
        }

        if(isNameExist(dataSourceName, strName, cat)) {
            this.setError("insert(\"" + dataSourceName +"\",\"" + strName + "\",\"" + strDesc + "\",\"" + URI + "\",\""+info+"\"):" +
                          strName+" already exists." );
            return null;
        }

        // As with the JDBC insert, the existing connection is dropped before the WSDL is loaded. A
        // load failure therefore leaves the database without a connection.
        if(db.getConnection() != null) {
            db.removeConnection(db.getConnection());
        }

        try //catch WSDL related exceptions
        {
            //Create new WSDL connection
            JetUWebServiceConnection con = new JetUWebServiceConnection(URI,uriType,null,null,info.getWSDLTimeOut());
            con.setResourceName(strName);

            // WSDL 2.0 gets one operation connection for each pair of service and interface
            // operation. A null result from createOperationConnection is skipped.
            if (con.getWsdlVersion() == "20"){
                Service[] ss = con.getMemDescription().getServices();
                for (int i = 0; i < ss.length; i ++){
                    QName serviceName = ss[i].getName();
                    InterfaceOperation[] ops = ss[i].getInterface().getInterfaceOperations();
                    for (int j = 0; j < ops.length; j ++){
                        QName operationName = ops[j].getName();
                        JetUWSOperationConnection opCon = con.createOperationConnection(serviceName,operationName);
                        if(opCon != null) con.addOperationConnection(opCon);
                    }
                }
            } else if (con.getWsdlVersion() == "11"){
                Vector<JetUService11> services = con.getDefinition().getServices();
                QName serviceName = null;
                QName portTypeName = null;
                QName opName = null;
                for (int i = 0; i < services.size(); i ++){
                    serviceName = services.get(i).getQName();
                    Vector<JetUPortType> portTypes = services.get(i).getRelatedPortTypes();
                    for (int j =0; j < portTypes.size(); j ++){
                        portTypeName = portTypes.get(j).getQName();
                        Vector<JetUOperation> operations = portTypes.get(j).getRelatedOperations();
                        for (int k = 0 ; k < operations.size(); k ++){
                            opName = operations.get(k).getQName();
                            JetUWSOperationConnection opCon = con.createOperationConnection(serviceName,portTypeName,opName);
                            if (opCon != null) con.addOperationConnection(opCon);
                        }
                    }
                }
            }

            // Only these settings from info apply to a WSDL connection. Transaction isolation,
            // read-only, the extra name pattern and the up-to-date support info flag are not set.
            con.setQualifiedNamePattern(info.getQualifiedNamePattern());
            con.setDateFormat(info.getDateFormat());
            con.setTimeFormat(info.getTimeFormat());
            con.setTimestampFormat(info.getTimestampFormat());
            if (info.getExtraNamePattern() == 1) {
                con.getSupportInfo().setExtraNameChar(info.getExtraNameChar());
                con.getSupportInfo().setQuoteChar(info.getQuoteNameChar());
            } else {
                // As with JDBC, a failure to fetch support info is only recorded, and the
                // connection is still added.
                try {
                    con.fetchSupportInfo();
                } catch (SQLException e) {
                    setError(e);
                    this.setError("insert(\"" + dataSourceName +"\",\"" + strName + "\",\"" + strDesc + "\",\"" + URI + "\",\""+info+"\") : invalid strExtraNamePattern " +
                                  info.getExtraNamePattern() + '.');
                } catch (ClassNotFoundException e)
                { //handle this exception.
                    setError(e);
                    this.setError("insert(\"" + dataSourceName +"\",\"" + strName + "\",\"" + strDesc + "\",\"" + URI + "\",\""+info+"\") : invalid strExtraNamePattern " +
                                  info.getExtraNamePattern() + '.');
                }
            }
            con.setEncodingPattern(info.getEncodingPattern());
            db.addConnection(con);

            String handle = con.getQualifyName();
            this.handles.put(handle, con);
            return handle;


        } catch (JRException e) {
            // Only a message is recorded here. The exception itself is not passed to setError,
            // unlike the JDBC insert.
            this.setError("insert(\"" + dataSourceName +"\",\"" + strName + "\",\"" + strDesc + "\",\"" + URI + "\",\""+info+"\") : invalid URL " + URI + '.');
        }
        return null;
    }

   /**
    * Get services.
    * 
    * @param conHandle the handle of WebService connection
    * @return services
    */
   public QName[] getWSDLServices(String conHandle) {
      clearMsg();
      JetObject obj = getObj(conHandle);
      QName qns[] = null;
      // Only a web service connection has a WSDL description. Any other handle, or an unknown one,
      // sets the error and returns null.
      if (obj != null && obj instanceof JetUWebServiceConnection) {
         Description des = ((JetUWebServiceConnection) obj).getMemDescription();
         // A missing description or service list returns null without setting an error, unlike a
         // bad handle.
         if (des != null) {
            Service[] sers = des.getServices();
            if (sers != null) {
               qns = new QName[sers.length];
               for (int i = 0; i < sers.length; i++) {
                  qns[i] = sers[i].getName();
               }
            }
         }
      } else {
         setError("getWSDLServices(\"" + conHandle + "\"): invalid handle.");
      }
      return qns;
   }

   /**
    * Get the operations of a service by the name of service.
    * 
    * @param conHandle the handle of WebService connection
    * @param serviceName the name of service
    * @return interface operations
    */
   public QName[] getWSDLOperations(String conHandle, QName serviceName) {
      clearMsg();
      JetObject obj = getObj(conHandle);
      QName qns[] = null;
      if (obj != null && obj instanceof JetUWebServiceConnection) {
         Description des = ((JetUWebServiceConnection) obj).getMemDescription();
         if (des != null) {
            // The service is looked up by its full QName, so the namespace must match as well as
            // the local part.
            Service serv = des.getService(serviceName);
            if (serv != null) {
               InterfaceOperation[] ops = serv.getInterface().getInterfaceOperations();
               qns = new QName[ops.length];
               for (int j = 0; j < ops.length; j++) {
                  qns[j] = ops[j].getName();
               }
            } else {
               // An unknown service name sets an error and returns null. A missing description
               // returns null with no error.
               setError("getWSDLOperations(\"" + conHandle + "\", \"" + serviceName + "\"): invalid service name.");
            }
         }
      } else {
         setError("getWSDLOperations(\"" + conHandle + "\", \"" + serviceName + "\"): invalid handle.");
      }
      return qns;
   }

   /**
    * Get the connection info of current database.
    * If current database does not exist, return null.
    * 
    * @return a ConnectionInfo object
    */
   public ConnectionInfo getConnectionInfo() {
      // A null source name is passed through to cat.getDatabase as it stands.
      JetUJDBCConnection con = getJDBCConnection(null);
      if (con != null) {
         // The returned info includes the user ID and password taken from the connection.
         return new ConnectionInfo(
               con.getUID(),
               con.getPSWD(),
               con.getQualifiedNamePattern(),
               con.getExtraNamePattern(),
               con.getSupportInfo().getExtraNameChar(),
               con.getSupportInfo().getQuoteChar(),
               con.getEncodingPattern(),
               con.getDateFormat(),
               con.getTimeFormat(),
               con.getTimestampFormat(),
               con.isUptoDateSupportInfo(),
               con.getTransactionIsolation(),
               con.getReadOnly());
      } else {
         return null;
      }
   }

   /**
    * Get the connection info of a specified data source
    * If current database does not exist, return null.
    * 
    * @param dataSourceName a specified data source name
    * @return a ConnectionInfo object
    */
   public ConnectionInfo getConnectionInfo(String dataSourceName) {
      JetUJDBCConnection con = getJDBCConnection(dataSourceName);
      if (con != null) {
         return new ConnectionInfo(
               con.getUID(),
               con.getPSWD(),
               con.getQualifiedNamePattern(),
               con.getExtraNamePattern(),
               con.getSupportInfo().getExtraNameChar(),
               con.getSupportInfo().getQuoteChar(),
               con.getEncodingPattern(),
               con.getDateFormat(),
               con.getTimeFormat(),
               con.getTimestampFormat(),
               con.isUptoDateSupportInfo(),
               con.getTransactionIsolation(),
               con.getReadOnly());
      } else {
         return null;
      }
   }

   /**
    * Insert a table or view of the JDBC Connection of the default data source into the current catalog.
    * If the name already exists in the catalog, nothing is inserted.
    * 
    * @param catalogName            name of catalog where the table or view is
    * @param schemaPattern          name of schema where the table or view is
    * @param tablePattern           name of the table or view
    * @param type                   the type of the table or view
    * @return                       handle of the table or view inserted into current catalog.
    */
   public String insert(String catalogName, String schemaPattern,
                        String tablePattern, int type) {
      return insert(getDefaultDataSourceName(), catalogName, schemaPattern, tablePattern, type, false);
   }

   /**
    * Insert a table or view of the JDBC Connection of the default data source into the current catalog.
    * If the name already exists in the catalog, nothing is inserted.
    * 
    * @param catalogName            name of catalog where the table or view is
    * @param schemaPattern          name of schema where the table or view is
    * @param tablePattern           name of the table or view
    * @param type                   the type of the table or view
    * @param setMappingName           Determine whether to set mapping name.
    * @return                       handle of the table or view inserted into current catalog.
    */
   public String insert(String catalogName, String schemaPattern,
                        String tablePattern, int type, boolean setMappingName) {
      return insert(getDefaultDataSourceName(), catalogName, schemaPattern, tablePattern, type, setMappingName);
   }

   /**
    * Insert a table or view of the JDBC Connection of the default data source into the current catalog.
    * If the name already exists in the catalog, nothing is inserted.
    * 
    * @param tableName              name of user set table or view to get
    * @param catalogName            name of catalog where the table or view is
    * @param schemaPattern          name of schema where the table or view is
    * @param tablePattern           name of the table or view
    * @param type                   the type of the table or view
    * @param setMappingName           Determine whether to set mapping name.
    * @return                       handle of the table or view inserted into current catalog.
    */
   public String insert(String tableName, String catalogName, String schemaPattern,
                        String tablePattern, int type, boolean setMappingName) {
      // setMappingName only chooses between "_" and null as the mapping character for the overload
      // below.
      return insert(tableName, catalogName, schemaPattern,
                         tablePattern, type, setMappingName ? new String("_") : null);
   }

   /**
    * Insert a table or view of the JDBC Connection of the default data source into the current catalog.
    * If the name already exists in the catalog, nothing is inserted.
    * 
    * @param tableName              name of user set table or view to get
    * @param catalogName            name of catalog where the table or view is
    * @param schemaPattern          name of schema where the table or view is
    * @param tablePattern           name of the table or view
    * @param type                   the type of the table or view
    * @param character              character used for the mapping name, or null
    * @return                       handle of the table or view inserted into current catalog.
    */
   public String insert(String tableName, String catalogName, String schemaPattern,
                        String tablePattern, int type, String character) {
      return insert(getDefaultDataSourceName(), tableName, catalogName, schemaPattern, tablePattern, type, character);
   }

   /**
    * Insert a table or view of the JDBC Connection of a data source into the current catalog.
    * If the name already exists in the catalog, nothing is inserted.
    * 
    * @param dataSourceName         name of the data source
    * @param tableName              name of user set table or view to get
    * @param catalogName            name of catalog where the table or view is
    * @param schemaPattern          name of schema where the table or view is
    * @param tablePattern           name of the table or view
    * @param type                   the type of the table or view
    * @param character              character used for the mapping name, or null
    * @return                       handle of the table or view inserted into current catalog.
    */
   public String insert(String dataSourceName, String tableName, String catalogName, String schemaPattern,
                        String tablePattern, int type, String character) {
      clearMsg();
      JetUUniverse.setUniverse(cat);
      JetUDatabase db = getDatabase(dataSourceName, cat);
      JetUJDBCConnection Cnnct = null;
      if (db != null) {
         Cnnct = getJDBCConnection(dataSourceName);
      }
      // The name check runs before the connection check, so a duplicate name is reported even when
      // the data source has no JDBC connection.
      if (isNameExist(dataSourceName, tableName, cat)) {
         setError("insert(\""
               + catalogName
               + "\","
               + "\""
               + schemaPattern
               + "\","
               + "\""
               + tablePattern
               + "\","
               + "\""
               + type
               + "\"):"
               + tableName
               + " already exists.");
         return null;
      }
      if (Cnnct == null) {
         setError("insert(\""
               + catalogName
               + "\","
               + "\""
               + schemaPattern
               + "\","
               + "\""
               + tablePattern
               + "\","
               + "\""
               + type
               + "\"):"
               + "there is no connection in current universe. Please insert a connection first.");
      } else {
         // The pattern must match a name from the data source's table list for this type exactly.
         // Otherwise nothing is inserted and the method ends with the "void tablename" error.
         Vector vTables = getTablesInDatabase(dataSourceName, true, type);
         boolean isValid = DbTools.hasTheStringInVector(tablePattern, vTables);
         if (isValid) {
            int iTableType = 0;
            // Maps the caller's type code to the table type handed to TableInfo and to the lookup
            // further down, so 13 becomes 8 and 14 becomes 4. Any other code takes the default
            // branch, which records an error but leaves iTableType at 0 and carries on into the
            // try block.
            switch (type) {
               case 2:
                  iTableType = 1;
                  break;
               case 3:
                  iTableType = 2;
                  break;
               case 13:
                  iTableType = 8;
                  break;
               case 14:
                  iTableType = 4;
                  break;
               default:
                  setError("insert(\""
                        + catalogName
                        + "\","
                        + "\""
                        + schemaPattern
                        + "\","
                        + "\""
                        + tablePattern
                        + "\","
                        + "\""
                        + type
                        + "\"):" + "void Type " + iTableType);
                  break;
            }
            try {
               toolkit.db.TableInfo ti = new toolkit.db.TableInfo(
                     catalogName,
                     schemaPattern,
                     tablePattern,
                     iTableType);
               Connection con = ConnectionToolkit.getConnection(Cnnct);
               ti.getColumns(con);
               // Blank or null character yields no mapping character, and otherwise only its first
               // char is used, so "_x" behaves like "_".
               JetUTableView tab1 = Cnnct.addTableView(
                     (tableName == null || tableName.length() == 0) ? tablePattern
                           : tableName, ti,
                     (character == null || character.trim().length() == 0) ? null
                           : new Character(character.charAt(0)));
               if (tab1 == null) {
                  ConnectionToolkit.freeConnection(con);
                  setError("insert(\""
                        + catalogName
                        + "\","
                        + "\""
                        + schemaPattern
                        + "\","
                        + "\""
                        + tablePattern
                        + "\","
                        + "\""
                        + type
                        + "\"):"
                        + "can not insert table into connection.");
                  return null;
               } else {
                  // An empty or null tableName means the view keeps the pattern as its name, and
                  // tableName is set to the pattern so the lookup below still finds it.
                  if (tableName != null && tableName.length() > 0)
                     tab1.setResourceName(tableName);
                  else
                     tableName = tablePattern;
                  // The view is looked up again by resource name and the mapped table type, so it
                  // has to come after setResourceName above. Its qualified name becomes the handle
                  // that callers get back.
                  JetUTableView tab = getConnection(dataSourceName).getTableViewsByResourceName(
                        tableName, iTableType);
                  String handle = tab.getQualifyName();
                  handles.put(handle, tab);
                  createHandles(tab, handle);
                  ConnectionToolkit.freeConnection(con);
                  notifyReference(tab, 0);
                  return handle;
               }
            } catch (ClassNotFoundException e) {
               setError(e);
               setError("insert(\""
                     + catalogName
                     + "\","
                     + "\""
                     + schemaPattern
                     + "\","
                     + "\""
                     + tablePattern
                     + "\","
                     + "\""
                     + type
                     + "\"):"
                     + "can not insert table into connection.");
               return null;
            } catch (SQLException e1) {
               setError(e1);
               setError("insert(\""
                     + catalogName
                     + "\","
                     + "\""
                     + schemaPattern
                     + "\","
                     + "\""
                     + tablePattern
                     + "\","
                     + "\""
                     + type
                     + "\"):"
                     + "can not insert table into connection.");
               return null;
            }
         } else {
            setError("insert(\""
                  + catalogName
                  + "\","
                  + "\""
                  + schemaPattern
                  + "\","
                  + "\""
                  + tablePattern
                  + "\","
                  + "\""
                  + type
                  + "\"):"
                  + "void tablename " + tablePattern);
         }
      }
      return null;
   }

   /**
    * Check whether a formula is exist in the catalog.
    * @param sourceName The data source name of formula.
    * @param fmlName    The name of formula.
    * @return           If a formula is exist in the cataog, it returns true, else return false.
    */
   protected boolean checkFmlName(String sourceName, String fmlName) {
      // cat is made the current universe before it is read, as every entry point in this class
      // does first.
      JetUUniverse.setUniverse(cat);
      Vector fmls = cat.getFormulasInDatabase(sourceName);
      if (fmls != null && fmlName != null) {
         int i = fmls.size();
         // The scan runs backwards and compares names case-insensitively. A null fmlName or
         // formula list gives false.
         while (--i >= 0)
            if (((JetUFormula) fmls.elementAt(i)).getResourceName()
                  .equalsIgnoreCase(fmlName))
               return true;
      }
      return false;
   }

   /**
    * Get primary key columns of the table in the current catalog by searching the table name.
    * It is incorporate with the not registered table. If there is no PKeys, it will return a zero size array.
    * @param tablename  the table name such as "table"
    * @return           a array of primary key columns' name of the table.
    */
   public String[] getPrimaryKeys(String tablename) {
      return getPrimaryKeys(getDefaultDataSourceName(), tablename);
   }

   /**
    * Get primary key columns of the table in the current catalog by searching the table name.
    * It is incorporate with the not registered table. If there is no PKeys, it will return a zero size array.
    * @param dataSourceName Name of data source.
    * @param tablename      The table name such as "table"
    * @return               A array of primary key columns' name of the table.
    */
   public String[] getPrimaryKeys(String dataSourceName, String tablename) {
      clearMsg();
      JetUUniverse.setUniverse(cat);
      // Unlike getForeignKeys, any connection type is accepted, and keys come only from the table
      // view with no database round trip.
      JetUConnection con = getConnection(dataSourceName);
      if (con != null) {
         JetUTableView tv = con.GetTableOrViewByResourceName(tablename);
         if (tv != null) {
            PsqlTable table = RptPsqlTools.UTableToPsqlTable(tv, true);
            Vector pks = table.getPKeyCols();
            String[] spk = new String[pks.size()];
            for (int i = 0; i < pks.size(); i++) {
               spk[i] = ((PsqlKeyCol) pks.elementAt(i)).getName();
            }
            return spk;
         }
      }
      // A missing connection or table gives a zero-length array rather than null, and no error is
      // set.
      return new String[0];
   }

   /**
    * Get foreign key columns of the table in the current catalog by searching the table name.
    * If there is no FKeys, it will return a zero size array.
    * It is incorporate with the not registered table.
    * @param tablename  the table name such as "table"
    * @return           a array of foreign key columns' name of the table.
    */
   public String[] getForeignKeys(String tablename) {
      return getForeignKeys(getDefaultDataSourceName(), tablename);
   }

   /**
    * Get actual jdbc connection of a database.
    * If current database does not exist or connection type does not match, it returns null.
    * 
    * @param sourceName A data source name.
    * @return a JetUJDBCConnection object.
    */
   private JetUJDBCConnection getJDBCConnection(String sourceName) {
      // Returns null when the database is missing or its connection is not JDBC, for example a web
      // service connection.
      if (cat.getDatabase(sourceName) != null) {
         JetUConnection con = cat.getDatabase(sourceName).getConnection();
         if (con instanceof JetUJDBCConnection) {
            return (JetUJDBCConnection) con;
         }
      }
      return null;
   }

   /**
    * Get foreign key columns of the table in the current catalog by searching the table name.
    * If there is no FKeys, it will return a zero size array.
    * It is incorporate with the not registered table.
    * @param dataSourceName The data source name of the table, such as "CatalogAdapter".
    * @param tablename  the table name, such as "table".
    * @return           a array of foreign key columns' name of the table.
    */
   public String[] getForeignKeys(String dataSourceName, String tablename) {
      clearMsg();
      JetUUniverse.setUniverse(cat);
      // Only a JDBC connection qualifies here. A data source with any other connection type gives
      // an empty array.
      JetUJDBCConnection jcon = getJDBCConnection(dataSourceName);
      if (jcon != null) {
         JetUTableView tv = jcon.GetTableOrViewByResourceName(tablename);
         if (tv != null) {
            PsqlTable table = RptPsqlTools.UTableToPsqlTable(tv, true);//构造一个psql表，让psqlTable得到tableview的pkeys
            Connection con;
            try {
               con = ConnectionToolkit.getConnection(jcon);
               PsqlJdbcDSInfo ds = new PsqlJdbcDSInfo(con, true);
               // Primary keys are loaded from the database metadata. A failure is recorded with
               // setError, but the foreign keys the table already holds are still returned.
               ds.updatePKey(table);//get primary keys via dbMetaData.
               ConnectionToolkit.freeConnection(con);
            } catch (SQLException e) {
               setError(e);
            } catch (ClassNotFoundException cf) {
               setError(cf);
            }
            Vector fks = table.getFKeys();
            String sfk[] = new String[fks.size()];
            for (int i = 0; i < fks.size(); i++) {
               sfk[i] = ((PsqlKeyCol) fks.elementAt(i)).getName();
            }
            return sfk;
         }
      }
      return new String[0];
   }

   /**
    * Search all tables of the query, and find all foreign keys of them.
    * If the foreign key columns match primary key columns of other talbes, 
    * create some join line according these foreign keys.
    * 
    * @param dataSourceName the data source name.
    * @param sqlqry    a RptPsqlQuery to be checked.
    * @return          true, if it found and joined some tables according foreign keys.
    */
   boolean getJoinLineWithForeignKeys(String dataSourceName, RptPsqlQuery sqlqry) {
      // Builds equality joins from foreign keys to the tables owning the matching primary keys.
      // Only tables already in the query are considered.
      boolean ret = false;
      //get all tables
      Vector sqltables = sqlqry.getPsqlTablesVector(); //all related tables by fields.
      //get all join lines added by user.
      Vector psqljoins = sqlqry.getPsqlJoinsVector(); //psqltools use the vector of psqljoins,if update pfkeys, must update this vector.
      //update primary keys and foreign keys of all tables.
      updatePFKeys(sqltables, getJDBCConnection(dataSourceName));
      //get all joins according to fkeys and pkeys of all tables.
      if (sqltables.size() > 1) { //to avoid auteo join of self.两个判断：大于1避免自循环；我们也得保存原来的关系。里面判断也是。
         for (int i = 0; i < sqltables.size(); i++) {
            PsqlTable firstTable = (PsqlTable) sqltables.elementAt(i);
            Vector firstVector = firstTable.getFKeys();
            if (!firstVector.isEmpty()) {
               for (int j = 0; j < firstVector.size(); j++) {
                  //search for table which own primary keys.
                  PsqlFKey firstFKey = (PsqlFKey) firstVector.elementAt(j);
                  // Candidate tables owning the primary key are matched on the key's qualifier,
                  // owner and name. No match means this foreign key gives no join.
                  Vector tables = getTablesVectorByName(
                        sqltables,
                        firstFKey.pkqlf,
                        firstFKey.pkowner,
                        firstFKey.pkname);
                  if (tables == null || tables.isEmpty()) {
                     continue; //try next fkey.
                  } else { //create join line of first table and the table which own primary keys.
                     //find all tables with primary keys
                     for (int k = 0; k < tables.size(); k++) {
                        PsqlTable secondTable = (PsqlTable) tables.elementAt(k);
                        // A same-name candidate ends the scan of candidates for this key, so later
                        // candidates in the list are never joined for it.
                        if (secondTable.getName().equalsIgnoreCase(firstTable.getName())) { //自循环
                           break; //不处理自循环
                        } else {
                           //get keys to add operand for join.
                           Vector tempVector = firstFKey.getKeyColsVector();
                           for (int m = 0; m < tempVector.size(); m++) { //for every key column.
                              PsqlFKeyCol tempKey =
                                    (PsqlFKeyCol) tempVector.elementAt(m);
                              String tempPName = tempKey.getPKColName();
                              String tempFName = tempKey.getFKColName();
                              PsqlColumn firstCol =
                                    firstTable.getColumnByName(tempFName);
                              PsqlColumn secondCol =
                                    secondTable.getColumnByName(tempPName);
                              // A join is made column by column, and only where both ends have the
                              // same type. A key column pair with differing types is skipped on
                              // its own.
                              if (isSameTypeOfColumns(firstCol, secondCol)) { //join table when two has same type.
                                 try {
                                    PsqlJoin join =
                                          new PsqlJoin(
                                                sqlqry.getPsqlTablesVector(),
                                                firstTable,
                                                secondTable,
                                                firstCol,
                                                secondCol,
                                                "=");
                                    // Joins already in the vector are not added again. ret still
                                    // becomes true, so true means at least one join was matched,
                                    // not that one was new.
                                    if (!isJoinExist(psqljoins, join) ) { //add join if not exist.
                                       psqljoins.addElement(join);
                                    }
                                    ret = true;
                                 } catch (Exception e) {
                                    setError(e);
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      // Writing the vector back also runs when no table pair was examined, leaving the query's
      // joins unchanged.
      sqlqry.setPsqlJoinsVector(psqljoins);
      return ret;
   }

   /**
    * Create a computed column in an query specified by the name in current catalog.
    * 
    * @param qryName the query name
    * @param columnName the name of computed column
    * @param sExpression the expression of computed column defined by user
    * @return the handle of new computed column
    */
   public String insertCompCol(String qryName, String columnName, String sExpression) {
      return insertCompCol(getDefaultDataSourceName(), qryName, columnName, sExpression);
   }

   /**
    * Same as the short form, but on a named data source. Returns the new field's handle, or null
    * after setting an error.
    */
   public String insertCompCol(String dataSourceName, String qryName, String columnName, String sExpression) {
      clearMsg();
      JetUUniverse.setUniverse(cat);
      JetUDatabase db = null;
      // A null or empty data source name falls back to the catalog's default database.
      if (dataSourceName == null || dataSourceName.length() == 0)
         db = cat.getDatabase();
      else
         db = cat.getDatabase(dataSourceName);
      if (db == null) {
         setError("insertCompCol(" + dataSourceName + "," + qryName + "," + columnName + "," + sExpression + 
               "):invalid query name.");
         return null;
      }
      JetUQuery qry = db.GetQueryByResourceName(qryName);
      if (qry == null) {
         setError("insertCompCol(" + qryName + "," + columnName + "," + sExpression + "):invalid query name.");
         return null;
      } else {
         String cos[] = getCompColumns(qry);
         if (exist(cos, columnName)) {
            setError("insertCompCol(" + qryName + "," + columnName + "," + sExpression + "):" + columnName + " already exists.");
         } else {
            insertCompCol(qry, columnName, sExpression);
            JetUResourceEntity fld = qry.getFieldByResourceName(columnName);
            if (fld != null) {
               // The handle key is the field's qualified name, but the value stored is the owning
               // query rather than the field.
               handles.put(fld.getQualifyName(), qry);
               notifyReference(qry, 2);
               // If the field cannot be found by name after being added, the method returns null
               // without an error message.
               return fld.getQualifyName();
            }
         }
      }
      return null;
   }

   /**
    * Create a computed column in an query in current catalog.
    * 
    * @param qry the query 
    * @param columnName the name of computed column
    * @param sExpression the expression of computed column defined by user
    */
   void insertCompCol(JetUQuery qry, String columnName, String sExpression) {
      // The placeholder has no type and isTypeSet is false until the database describes the
      // column below.
      PsqlSelColumn psqlSelColumn = new PsqlSelColumn(null, columnName, -1, "", 0, 0,
         0,
         0,
         0,
         0,
         "");
      psqlSelColumn.setCompCol(true);
      psqlSelColumn.setName(columnName);
      psqlSelColumn.setExpressionOfCompCol(sExpression);
      psqlSelColumn.isTypeSet = false;
      // The column is registered both as a query field and in the psql select list. deleteCompCol
      // removes it from both, and the two lists have to stay in step.
      JetUQueryField fld = qry.addField(psqlSelColumn);
      qry.getPsqlQuery().vSelCols.addElement(psqlSelColumn);
      // an expression the database refuses is no column
      if (!setCompColType(qry, fld))
         deleteCompCol(qry, columnName);
   }

   /**
    * Gives the computed column the SQL type, precision, scale and nullability that the database
    * describes its expression with in the query's statement (the statement is not run); a statement
    * the database refuses sets the error and gives false.
    */
   boolean setCompColType(JetUQuery qry, JetUQueryField fld) {
      PsqlSelColumn col = fld.getPsqlSelColumn();
      try {
         UQueryEngine engine = UQueryEngine.createEngine(qry.getDatabase().getUniverse(), qry.getDatabase().getResourceName(),
               qry.getResourceName(), new Vector(Collections.singleton(fld.getResourceName())), new Vector(), null, false);
         engine.initialize();
         Connection con = ConnectionToolkit.getConnection((JetUJDBCConnection) qry.getDatabase().getConnection());
         try (PreparedStatement ps = con.prepareStatement(engine.getSqlStatement())) {
            ResultSetMetaData md = ps.getMetaData();
            fld.sqlType.set(col.type = MappingSQLType.mapColType(md.getColumnType(1)));
            fld.precision.set(col.precision = md.getPrecision(1));
            fld.scale.set(col.scale = md.getScale(1));
            fld.nullable.set(col.nullable = md.isNullable(1));
            col.isTypeSet = true;
         } finally {
            ConnectionToolkit.freeConnection(con);
         }
         return true;
      } catch (Exception e) {
         setError("setCompColType(" + qry.getResourceName() + "," + fld.getResourceName() + "," + col.getExpressionOfCompCol() + "):" + e.getMessage());
         return false;
      }
   }

   /**
    * Delete a computed column in an query specified by the name in current catalog.
    * 
    * @param qryName the query name
    * @param columnName the name of computed column
    * @return true if successfully
    */
   public boolean deleteCompCol(String qryName, String columnName) {
      return deleteCompCol(getDefaultDataSourceName(), qryName, columnName);
   }

   /**
    * Delete a computed column in an query specified by the name in current catalog.
    * 
    * @param dataSourceName the data source name
    * @param qryName the query name
    * @param columnName the name of computed column
    * @return true if successfully
    */
   public boolean deleteCompCol(String dataSourceName, String qryName, String columnName) {
      clearMsg();
      JetUUniverse.setUniverse(cat);
      JetUDatabase db = null;
      if (dataSourceName == null || dataSourceName.length() == 0)
         db = cat.getDatabase();
      else
         db = cat.getDatabase(dataSourceName);
      if (db == null) {
         setError("deleteCompCol(" + dataSourceName + "," + qryName + "," + columnName + "):invalid data source name.");
         return false;
      }
      JetUQuery qry = db.GetQueryByResourceName(qryName);
      if (qry == null) {
         setError("deleteCompCol(" + qryName + "," + columnName + "):invalid query name.");
      } else {
         JetUResourceEntity fld = qry.getFieldByResourceName(columnName);
         if (fld != null) {
            String handle = fld.getQualifyName();
            // The public method returns true once the name resolves to any field, while the helper
            // removes a field only when it is a computed column.
            deleteCompCol(qry, columnName);
            handles.remove(handle);
            notifyReference(qry, 2);
            return true;
         } else {
            setError("deleteCompCol(" + qryName + "," + columnName + "):invalid column name.");
         }
      }
      return false;
   }

   /**
    * Delete a computed column in an query in current catalog.
    * 
    * @param qry the query 
    * @param columnName the name of computed column
    */
   void deleteCompCol(JetUQuery qry, String columnName) {
      Vector fields = qry.getFields(); //JetQueryFields
      for (int j = 0; j < fields.size(); j++) {
         JetUQueryField field = (JetUQueryField) fields.elementAt(j);
         // Only computed columns are touched, matched case-insensitively, and only the first match
         // is removed.
         if (field instanceof JetUCompColQueryField && field.getResourceName().equalsIgnoreCase(columnName)) {
            PsqlSelColumn psqlSelColumn = field.getPsqlSelColumn();
            qry.removeField(field);
            qry.getPsqlQuery().vSelCols.removeElement(psqlSelColumn);
            break;
         }
      }

   }

   /**
    * Set a computed column in an query specified by the name in current catalog.
    * 
    * @param qryName the query name
    * @param columnName the name of computed column
    * @param sExpression the expression of computed column to be set
    * @return true if successfully
    */
   public boolean setCompCol(String qryName, String columnName, String sExpression) {
      return setCompCol(getDefaultDataSourceName(), qryName, columnName, sExpression);
   }

   /**
    * Same as the short form, but on a named data source. A missing database returns false after
    * setting an error.
    */
   public boolean setCompCol(String dataSourceName, String qryName, String columnName, String sExpression) {
      clearMsg();
      JetUUniverse.setUniverse(cat);
      JetUDatabase db = null;
      if (dataSourceName == null || dataSourceName.length() == 0)
         db = cat.getDatabase();
      else
         db = cat.getDatabase(dataSourceName);
      if (db == null) {
         setError("setCompCol(" + dataSourceName + "," + qryName + "," + columnName + "):void data source name.");
         return false;
      }
      JetUQuery qry = db.GetQueryByResourceName(qryName);
      if (qry == null) {
         setError("setCompCol(" + qryName + "," + columnName + ", " + sExpression + "):invalid query name.");
      } else {
         JetUResourceEntity fld = qry.getFieldByResourceName(columnName);
         if (fld != null) {
            // The result comes from the helper, which is false when the named field exists but is
            // not a computed column, or when the database refuses the expression.
            return setCompCol(qry, columnName, sExpression);
         } else {
            setError("setCompCol(" + qryName + "," + columnName + ", " + sExpression + "):invalid column name.");
         }
      }
      return false;
   }

   /**
    * Set an query with computed column specified by the name in current catalog.
    * 
    * @param qry the query 
    * @param columnName the name of computed column
    * @param sExpression the expression of computed column to be set
    * @return true if successfully
    */
   boolean setCompCol(JetUQuery qry, String columnName, String sExpression) {
      Vector fields = qry.getFields();
      for (int j = 0; j < fields.size(); j++) {
         JetUQueryField field = (JetUQueryField) fields.elementAt(j);
         // Only the expression and the type it gives change. The column's name and its place in
         // both lists stay the same.
         if (field instanceof JetUCompColQueryField && field.getResourceName().equalsIgnoreCase(columnName)) {
            PsqlSelColumn psqlSelColumn = field.getPsqlSelColumn();
            String oldExpression = psqlSelColumn.getExpressionOfCompCol();
            psqlSelColumn.setExpressionOfCompCol(sExpression);
            // the type follows the new expression; one the database refuses is taken back
            if (!setCompColType(qry, field)) {
               psqlSelColumn.setExpressionOfCompCol(oldExpression);
               return false;
            }
            notifyReference(qry, 2);
            return true;
         }
      }
      return false;
   }

   /**
    * Create a query by fields, joins, QBEs and So On into the current catalog.
    * The fields in select clause are represented by the column alias.
    * 
    * @param qryName the query name to be inserted.
    * @param queryFieldInfo the information about fields included in query.
    * @param queryJoinInfo the join information list in query.
    * @param queryQBEInfo the QBE information list in query.
    * @param queryAndInfo the And information list in query.
    * @return the handle of generated query in current catalog.
    */
   public String insert(String qryName, QueryFieldInfo queryFieldInfo,
                        QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo,
                        QueryAndInfo queryAndInfo) {
      return insert(getDefaultDataSourceName(),
                         qryName,
                         queryFieldInfo,
                         queryJoinInfo,
                         queryQBEInfo,
                         queryAndInfo);
   }

   /**
    * Create a query by fields, joins, QBEs and So On into the current catalog.
    * The fields in select clause are represented by the column alias.
    * 
    * @param dataSourceName The data source name to be inserted.
    * @param qryName the query name to be inserted.
    * @param queryFieldInfo the information about fields included in query.
    * @param queryJoinInfo the join information list in query.
    * @param queryQBEInfo the QBE information list in query.
    * @param queryAndInfo the And information list in query.
    * @return the handle of generated query in current catalog.
    */
   public String insert(String dataSourceName, String qryName, QueryFieldInfo queryFieldInfo,
                        QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo,
                        QueryAndInfo queryAndInfo) {
      clearMsg();
      JetUUniverse.setUniverse(cat);
      JetUDatabase db = getDatabase(dataSourceName, cat);
      if (db == null) { //无connection,返回error信息
         setError("insert("
               + dataSourceName
               + ","
               + qryName
               + "\" queryFieldInfo, queryJoinInfo, queryQBEInfo, queryAndInfo \"):void data source name");
         return null;
      }
      // The name is checked against every queriable in the database, not only queries, so it must
      // be unique among them.
      if (db.getQueriableByResourceName(qryName) != null) {
         setError("insert("
               + qryName
               + "\" queryFieldInfo, queryJoinInfo, queryQBEInfo, queryAndInfo \"):query \""
               + qryName + "\"" + "has exist in the catalog");
         return null;
      }
      JetUConnection con = getConnection(dataSourceName);
      if (con == null) { //无connection,返回error信息
         setError("insert("
               + qryName
               + "\" queryFieldInfo, queryJoinInfo, queryQBEInfo, queryAndInfo \"):"
               + "there is no a connection in current universe. Please insert a connection first.");
         return null;
      }
      // Field info is required, while join, QBE and And info are passed to createQuery as given
      // and may be null.
      if (queryFieldInfo == null) { //属性信息为空，则返回错误信息
         setError("insert("
               + qryName
               + "\" queryFieldInfo, queryJoinInfo, queryQBEInfo, queryAndInfo \"):"
               + "user must specify tables and fields in queryFieldInfo ");
         return null;
      }
      JetUQuery qry = createQuery(dataSourceName, qryName, queryFieldInfo,
                                  queryJoinInfo, queryQBEInfo, queryAndInfo,
                                  null);
      if (qry != null) {
         // The query is added to the database only after createQuery succeeds, so a failed build
         // leaves the catalog unchanged.
         db.addQuery(qry);
         handles.put(qry.getQualifyName(), qry);
         // Inserts notify with 0 and computed-column changes with 2.
         notifyReference(qry, 0);
         return qry.getQualifyName();
      } else {
         return null;
      }
   }

	JetUQuery createQuery(String dataSourceName, String qryName,
			QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo,
			QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo,
			QuerySubQueryInfo subqueryInfo) {

		Vector vDSPsqlTables = new Vector();
		RptPsqlQuery sqlqry = new RptPsqlQuery();
		sqlqry.setUniverse(cat, dataSourceName);
		sqlqry.setShowMappingName(true);

		// Without field info, no query is built or added and the join, QBE, AND and subquery
		// arguments are ignored.
		if (queryFieldInfo != null) {
			Hashtable fields = queryFieldInfo.fields;
			Vector tables = queryFieldInfo.tables;
			Vector formulae = queryFieldInfo.formulae;

			if (tables != null) {
				// Tables are walked from last to first, so they are added to the query in reverse
				// order.
				for (int tmpi = tables.size(); --tmpi >= 0;) {
					JetUTableView tv = getConnection(dataSourceName)
							.GetTableOrViewByResourceName(
									(String) tables.elementAt(tmpi));
					if (tv != null) {
						PsqlTable table = RptPsqlTools.UTableToPsqlTable(tv,
								true);
						sqlqry.addPsqlTable(table);
						vDSPsqlTables.addElement(table);

						Vector flds = tv.getFields();
						for (int j = 0; j < flds.size(); j++) {
							JetUField fld = (JetUField) flds.elementAt(j);
							String mappingname = fld.getResourceName();
							sqlqry.addUFieldByName(mappingname)
									.setMappingName(mappingname);
						}
					} else {
						setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"):void"
								+ " table name [" + (String) tables.elementAt(tmpi)
								+ "]");
					}
				}
			}
			if (formulae != null) {
				for (int tmpi = formulae.size(); --tmpi >= 0;) {
					String mappingname = (String) formulae.elementAt(tmpi);
					if (checkFmlName(dataSourceName, mappingname)) {
						sqlqry.addUFieldByName(mappingname).setMappingName(
								mappingname);
					} else {
						setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"):void"
								+ " formula name [" + mappingname + "]");
					}
				}
			}
			if (fields != null) {
				// Keys are table names and each value is a Vector of field names; a field is
				// matched by field name first, then by resource name.
				for (Enumeration e = fields.keys(); e.hasMoreElements();) {
					String tableName = (String) e.nextElement();
					JetUTableView tv = getConnection(dataSourceName)
							.GetTableOrViewByResourceName(tableName);
					if (tv != null) {
						PsqlTable table = RptPsqlTools.UTableToPsqlTable(tv,
								true);
						sqlqry.addPsqlTable(table);
						vDSPsqlTables.addElement(table);

						Vector flds = (Vector) fields.get(tableName);
						for (int tmpi = flds.size(); --tmpi >= 0;) {
							String fldname = (String) flds.elementAt(tmpi);
							JetUField fld = tv.getFieldByFieldName(fldname);
							if (fld == null) {
								fld = tv.getFieldByResourceName(fldname);
							}
							if (fld != null) {
								String mappingname = fld.getResourceName();
								sqlqry.addUFieldByName(mappingname)
										.setMappingName(mappingname);
							} else {
								setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"):void"
										+ " field name [" + fldname + "]");
							}
						}
					} else {
						setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"):void"
								+ " table name [" + tableName + "]");
					}
				}
			}

			// This snapshot is taken after every table, formula and field has been added, so joins
			// and QBE conditions can only refer to columns selected above.
			Vector columns = sqlqry.getSelColsVector();

			if (queryJoinInfo != null) {
				Vector joins = queryJoinInfo.getJoinInfo();
				Vector psqljoins = new Vector();
				// Tables are initialised before joins are built, and again after QBE conditions
				// are attached.
				sqlqry.initialPsqlTables(vDSPsqlTables);
				for (int tmpi = joins.size(); --tmpi >= 0;) {
					QueryJoinInfo info = (QueryJoinInfo) joins.elementAt(tmpi);
					// Each join end is looked up first with the flag set to true and, only if that
					// fails, again with false; columns are resolved the same way.
					PsqlTable tf = PsqlTable.getTableByWitchName(vDSPsqlTables,
							info.getTableFrom(), true);
					if (tf == null) {
						tf = PsqlTable.getTableByWitchName(vDSPsqlTables, info.getTableFrom(),
										false);
					}
					PsqlTable tt = PsqlTable.getTableByWitchName(vDSPsqlTables,
							info.getTableTo(), true);
					if (tt == null) {
						tt = PsqlTable.getTableByWitchName(vDSPsqlTables,
								info.getTableTo(), false);
					}
					PsqlColumn cf = PsqlSelColumn.getSelColByName(columns,
							info.getColumnFrom(), true);
					if (cf == null) {
						cf = PsqlSelColumn.getSelColByName(columns, info
								.getColumnFrom(), false);
					}
					PsqlColumn ct = PsqlSelColumn.getSelColByName(columns,
							info.getColumnTo(), true);
					if (ct == null) {
						ct = PsqlSelColumn.getSelColByName(columns, info
								.getColumnTo(), false);
					}
					// Only the first unresolved part is reported, and a join with any unresolved
					// part is left out while the remaining joins are still built.
					if (tf == null) {
						setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"): void"
								+ " \"FROM\" table name ["
								+ info.getTableFrom() + "]");
					} else if (tt == null) {
						setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"): void"
								+ " \"TO\" table name ["
								+ info.getTableTo() + "]");
					} else if (cf == null) {
						setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"): void"
								+ " \"FROM\" column name ["
								+ info.getTableFrom() + "."
								+ info.getColumnFrom() + "]");
					} else if (ct == null) {
						setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"): void"
								+ " \"TO\" column name ["
								+ info.getTableTo() + "."
								+ info.getColumnTo() + "]");
					} else {
						PsqlJoin join = new PsqlJoin(vDSPsqlTables, tf, tt,
								cf, ct, info.getOperator());
						join.setSql92(info.isSQL92());
						join.setOuterJoin(info.getType());
						psqljoins.addElement(join);
					}
				}
				sqlqry.setPsqlJoinsVector(psqljoins);
			}

			if (queryQBEInfo != null) {
				Vector qbes = queryQBEInfo.getQBEInfo();
				PsqlSelColumn psc = null;
				for (int tmpi = qbes.size(); --tmpi >= 0;) {
					QueryQBEInfo qbe = (QueryQBEInfo) qbes.elementAt(tmpi);
					// 以名称为检索条件
					psc = PsqlSelColumn.getSelColByName(columns, qbe
							.getColumnName(), true);
					if (psc == null) {
						psc = PsqlSelColumn.getSelColByName(columns, qbe
								.getColumnName(), false);
					}
					if (psc != null) {
						// A QBE entry whose column cannot be found is skipped without recording an
						// error.
						psc.vConditions.addElement(qbe.getExpression());
					}
				}
				sqlqry.initialPsqlTables(vDSPsqlTables);
			}

			// AND groups are added to the list before subquery groups, and both are turned into
			// one set of search condition groups in a single call.
			if (queryAndInfo != null || subqueryInfo != null) {
				// and condition和subquery会产生searchconditiongroups,所以先将其组合起来
				Vector temp = new Vector();
				Vector vAnd = new Vector();
				if (queryAndInfo != null) {
					Vector andInfo = queryAndInfo.getAndInfoVector();
					if (andInfo.size() > 0) {
						// Each AND condition takes four consecutive strings; a trailing remainder
						// is dropped, so a vector of 10 entries gives 2 conditions and ignores the
						// last 2.
						for (int tmpi = 0; tmpi < andInfo.size() / 4; tmpi++) {
							String cons[] = new String[4];
							cons[0] = (String) andInfo.elementAt(tmpi * 4);
							cons[1] = (String) andInfo.elementAt(tmpi * 4 + 1);
							cons[2] = (String) andInfo.elementAt(tmpi * 4 + 2);
							cons[3] = (String) andInfo.elementAt(tmpi * 4 + 3);
							temp.add(cons);
						}
					}
				}
				if (subqueryInfo != null) {
					Vector subInfo = subqueryInfo.getSubQueryInfoVector();
					if (subInfo.size() > 0) {
						// Subquery info uses the same four-string layout, so a size that is not a
						// multiple of four loses its tail.
						for (int tmpi = 0; tmpi < subInfo.size() / 4; tmpi++) {
							String cons[] = new String[4];
							cons[0] = (String) subInfo.elementAt(tmpi * 4);
							cons[1] = (String) subInfo.elementAt(tmpi * 4 + 1);
							cons[2] = (String) subInfo.elementAt(tmpi * 4 + 2);
							cons[3] = (String) subInfo.elementAt(tmpi * 4 + 3);
							temp.add(cons);
						}
					}
				}
				sqlqry.setSearchConditionGroups(RptPsqlQuery
						.scGroup2scExpression(temp));
			}

			JetUQuery qry = getConnection(dataSourceName).getDatabase().addQuery(
					qryName, sqlqry);

			return qry;
		}
		return null;
	}
	
	/**
	 *  插入层次数据源的XML引用
	 */
	public String insertXMLHDS(String dataSourceName, String name, String xmlPath,
			String xsdPath) {
		clearMsg();
		// The catalog is made the current universe before any lookup, as in every public entry
		// point here.
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = null;
		if (dataSourceName != null && dataSourceName.length() != 0) {
			db = cat.getDatabase(dataSourceName);
		} else {
			db = cat.getDatabase();
		}
		if(db == null){
			setError("insert(\"" + dataSourceName + "\",\"" + name + "\",\"" + xmlPath
			+ "\",\"" + xsdPath + "\"" + "):insert HDS failed. Invalid data source name.");
			return null;
		}
		
		if (xmlPath != null && xmlPath.length() > 0) {
			JetUHierDataSource hds = null;
			// A path ending in ".xml" is used as is; anything else is treated as a parameter
			// reference and resolved to that parameter's first value.
			String xml = xmlPath.endsWith(".xml") ? xmlPath : findParamDefault(
					db, xmlPath);
			if (xsdPath != null && xsdPath.length() > 0) {
				if (xml != null && xml.trim().length() > 0) {
					hds = db.addHierDataSource(parsing(xsdPath, xml, db),
							getURI(xmlPath, xsdPath));
				}
			} else {
				if (xml != null && xml.trim().length() > 0) {
					ElementNode n = read(xml);
					hds = db.addHierDataSource(n, getURI(xmlPath, xsdPath));
				}
			}
			if (hds != null) {
				hds.setResourceName(name);
				String handle = hds.getQualifyName();
				// The qualified name becomes the handle under which the data source is kept in
				// handles and returned to the caller.
				handles.put(handle, hds);
				this.notifyReference(hds, 0);
				return handle;
			}
			setError("insert(\"" + dataSourceName + "\",\"" + name + "\",\"" + xmlPath
					+ "\",\"" + xsdPath + "\"" + "):insert HDS failed.");
		}
		return null;
	}

	private ElementNode parsing(String xsd, String xml, JetUDatabase db) {

		ElementNode xmlRoot = FetchXMLStruct.fetch(xml);
		String strRoot = null;
		if (xmlRoot != null) {
			strRoot = xmlRoot.getName();
		}

		AnalyXSD alyXsd = new AnalyXSD(xml, xsd, strRoot, db.getUniverse()
				.getFilePath());

		ElementNode root = alyXsd.getRootNode();
		if (root != null) {
			buildTreeNode(root);
		}
		return root;
	}

	private ElementNode read(String uri) {
		ElementNode root = null;
		if (uri != null && uri.length() > 0) {
			root = FetchXMLStruct.fetch(uri);
		}
		if (root != null) {
			buildTreeNode(root);
		}
		return root;
	}

	private String findParamDefault(JetUDatabase db, String param) {
		String pName = null;
		// Only names starting with "@" or ":" count as parameters; "@src" is matched against "src"
		// ignoring case, and any other input returns null.
		if (param.startsWith("@") || param.startsWith(":")) {
			pName = param.substring(1);
		}
		if (pName != null) {
			Vector params = db.getParameters();
			for (int i = 0; i < params.size(); i++) {
				JetUParameter para = (JetUParameter) params.elementAt(i);
				if (para.getResourceName().equalsIgnoreCase(pName)) {
					Vector val = para.getValues();
					if (val != null && val.size() > 0) {
						String pValue = (String) val.elementAt(0);
						// A value with no file separator is taken as relative to the universe
						// folder, so "a.xml" becomes the universe file path followed by "a.xml".
						if (pValue.indexOf(File.separator) <= -1) {
							pValue = db.getUniverse().getFilePath() + pValue;
						}
						return pValue;
					}
				}
			}
		}
		return null;
	}

	public String getURI(String xmlPath, String xsdPath) {
		// The XSD path wins when given; xmlPath must then be non-null. If the directory part
		// equals the catalog path, ignoring case and including the trailing separator, only the
		// file name is kept: "/data/x.xsd" with catalog path "/data/" gives "x.xsd".
		String path = (xsdPath != null && xsdPath.trim().length() > 0) ? xsdPath
				.trim()
				: xmlPath.trim();
		int idx = path.lastIndexOf(File.separator);
		if (idx > -1
				&& cat.getFilePath().equalsIgnoreCase(
						path.substring(0, idx + 1))) {
			path = path.substring(idx + 1);
		}
		return path;
	}

	/**
	 * Callers ignore the returned tree; the work that matters is attaching a JetUHDSField to every
	 * attribute and leaf element, recursing into non-leaf elements.
	 */
	private DefaultMutableTreeNode buildTreeNode(Object pNode) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(pNode);
		ElementNode parentNode = null;
		Vector vChild = null;
		if (pNode instanceof ElementNode) {
			parentNode = (ElementNode) pNode;
			// The children are cloned so that adding the attributes below does not change the
			// element's own child list.
			vChild = (Vector) parentNode.getChildren().clone();
			vChild.addAll(parentNode.getAttributs().values());
		}

		DefaultMutableTreeNode node = null;

		JetUHDSField hdsFld = null;
		for (int i = 0; i < vChild.size(); i++) {

			String name = null;
			String fullPath = null;
			if (vChild.elementAt(i) instanceof AttValuesNode) {
				AttValuesNode attNode = (AttValuesNode) vChild.elementAt(i);
				name = attNode.getName();
				// An attribute's path is its parent element's full path, the delimiter and the
				// attribute name.
				fullPath = ElementNode.getFullPath(parentNode)
						+ ElementNode.pathDelimer + name;
				hdsFld = new JetUHDSField(name, "",
						name,
						fullPath, "", 12, 255, 0, 1,
						false, true, false);
				// A field already attached to a node is kept and not replaced.
				if (attNode.getObject() == null) {
					attNode.setObject(hdsFld);
				}

			} else if (vChild.elementAt(i) instanceof ElementNode) {
				ElementNode xmlNode = (ElementNode) vChild.elementAt(i);

				if (!xmlNode.isLeaf()) {
					node = buildTreeNode(xmlNode);
					root.add(node);
				} else {
					name = xmlNode.getName();
					fullPath = ElementNode.getFullPath(xmlNode);
					// Leaf element fields differ from attribute fields only in the tenth argument,
					// false here and true for attributes.
					hdsFld = new JetUHDSField(name, "",
							name,
							fullPath, "", 12, 255, 0,
							1, false, false, false);
					if (xmlNode.getObject() == null) {
						xmlNode.setObject(hdsFld);
					}
				}

			}
		}
		return root;
	}

	/**
	 * 
	 * 插入层次数据源的Class引用
	 */
	public String insertClassHDS(String dataSourceName, String name, String classPath,
			String parameter) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = null;
		if (dataSourceName != null && dataSourceName.length() != 0) {
			db = cat.getDatabase(dataSourceName);
		} else {
			db = cat.getDatabase();
		}
		if(db == null){
			setError("insert(\"" + dataSourceName + "\",\"" + name + "\",\""
					+ classPath + "\",\"" + parameter + "\""
					+ "):insert HDS failed. Invalid data source name.");
			return null;
		}
		
		if (classPath != null && classPath.length() > 0) {
			JetUHierDataSource hds = null;
			// An exception from the data source leaves hds null and is not reported here.
			Object obj = checkHDSClass(classPath);
			if (obj != null) {
				try {
					JRHierarchicalDataset dset = ((JRHierarchicalDataSource) obj)
							.getHierarchicalDataset(parameter);
					JRHierarchicalDatasetMetaData meta = dset
							.getMetaData();
					String rName = meta.getRoot();
					ElementNode root = new ElementNode(rName);

					buildClassTreeNode(meta, root);
					hds = new JetUHierDataSource(root.getName(), classPath, parameter);
					hds.hidePros();
					hds.setEltRoot(root);

				} catch (JRUserDataSourceException je) {

				}
			}

			// The handle is stored and returned only when the database accepts the new data
			// source.
			if (db.addHierDataSource(hds)) {
				hds.setResourceName(name);
				String handle = hds.getQualifyName();
				handles.put(handle, hds);
				this.notifyReference(hds, 0);
				return handle;
			} else {
				setError("insert(\"" + dataSourceName + "\",\"" + name + "\",\""
						+ classPath + "\",\"" + parameter + "\""
						+ "):insert HDS failed.");
			}
		}
		return null;
	}

	private void buildClassTreeNode(JRHierarchicalDatasetMetaData meta,
			ElementNode node) {

		// Leaves are attached before branches, and every metadata call is keyed by the parent's
		// full path plus the child name.
		String[] leaves = meta.getLeafNames(node.getFullPath());
		for (int i = 0; i < leaves.length; i++) {
			HDSElementNode hdselementnode = new HDSElementNode(leaves[i]);
			node.appendChild(hdselementnode);

			String parentFull = node.getFullPath();
			String name = hdselementnode.getName();
			int type = meta.getLeafType(parentFull, name);
			int precision = meta.getPrecision(parentFull, name);
			int scale = meta.getScale(parentFull, name);
			int nll = meta.isNullable(parentFull, name);
			boolean curren = meta.isCurrency(parentFull, name);
			boolean array = meta.isArray(parentFull, name);

			JetUHDSField fld = new JetUHDSField(name, "",
					name,
					hdselementnode.getFullPath(), "", type, precision, scale,
					nll, curren, array);

			hdselementnode.setObject(fld);
		}

		String[] as1 = meta.getBranchNames(node.getFullPath());
		for (int i = 0; i < as1.length; i++) {
			node.appendChild(new ElementNode(as1[i]));
			// The branch just appended is found again by name so that recursion continues on the
			// node that is actually in the tree.
			buildClassTreeNode(meta, node.findChildByName(as1[i]));
		}
	}

	/**
	 * The class needs a public no-argument constructor; an instance is returned even when it does
	 * not implement JRHierarchicalDataSource, with only an error recorded, and any failure to load
	 * or create it returns null.
	 */
	private Object checkHDSClass(String className) {
		Object obj = null;
		try {
			Class clsHDS = Class.forName(className);
			obj = clsHDS.newInstance();
			if (!(obj instanceof JRHierarchicalDataSource)) {
				setError(clsHDS.getName()
						+ " can not implement JRHierarchicalDataSource, please reload a proper class file.");
			}
		} catch (Exception e) {
			setError(e);
		}
		return obj;
	}

	/**
	 * 从数据库目录中删除指定的数据对象
	 * 
	 * @param qryName
	 *            数据对象名
	 * @return 是否成功
	 */
	public boolean deleteQuery(String qryName) {
		JetUUniverse.setUniverse(cat);
		JetUDatabase jd = cat.getDatabase();
		// The handle is dropped from handles before removeQuery runs, so it is gone even if the
		// removal fails.
		handles.remove(getHandle(this.getDefaultDataSourceName(), qryName, 5));
		return jd.removeQuery(qryName);
	}
	
	/**
	 * 从数据库目录中删除指定的数据对象
	 * @param dataSourceName 数据库名
	 * @param qryName 数据对象名
	 * @return 是否成功
	 */
	public boolean deleteQuery(String dataSourceName, String qryName){
		JetUUniverse.setUniverse(cat);
		JetUDatabase jd = getDatabase(dataSourceName, cat);
		handles.remove(getHandle(dataSourceName, qryName, 5));
		// An unknown data source name returns false, but its handle is still removed first.
		return jd == null ? false : jd.removeQuery(qryName);
	}

	/**
	 * 删除默认数据源中指定QUERY中的表
	 */
	public boolean delete(String qryName, String tablename) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetObject obj = cat.getDatabase().GetQueryByResourceName(qryName);
		return this.delete(cat, obj, tablename);
	}

	/**
	 * 删除指定QUERY中的表
	 */
	public boolean deleteQueryTable(String dataSourceName , String qryName, String tablename){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = getDatabase(dataSourceName, cat);
		JetObject obj = null;
		// With an unknown data source, obj stays null and is passed on as null.
		if(db != null){
			obj = db.GetQueryByResourceName(qryName);
		}
		return this.delete(cat, obj, tablename);
	}
	
	boolean delete( JetUUniverse tmpCat, JetObject obj, String tablename ) {
		// The given catalog becomes the current universe before the query is changed and resolved,
		// so the lookups run against it.
		JetUUniverse.setUniverse(tmpCat);
		boolean bRet = false;
		if( obj != null ){
			if( obj instanceof JetUQuery ){
				JetUQuery qry = (JetUQuery)obj;
				RptPsqlQuery sqlqry = qry.getPsqlQuery();
				Vector vPsqlTables = sqlqry.getPsqlTablesVector();
				PsqlTable utable = null;
				// The scan runs from the end, so if two tables match the name ignoring case, the
				// later one is removed.
				for( int i=vPsqlTables.size(); --i >= 0; ){
					final PsqlTable utemptable = (PsqlTable) vPsqlTables.elementAt( i );
					if( utemptable.getName().equalsIgnoreCase( tablename ) ){
						utable = utemptable;
						break;
					}
				}
				if( !sqlqry.removePsqlTable( utable ) ){
					setError( "delete(\"" + qry.getResourceName() + "\",\"" + tablename + "\"):can not delete table "+tablename );
                    return bRet;
				} else if( sqlqry.getPsqlTablesVector().size() == 0 && 
		        		sqlqry.vSCGrps != null ){
						sqlqry.vSCGrps.removeAllElements();
					}
				qry.setPsqlQuery( sqlqry );
				// The query is marked unresolved first, so resolveAll rebuilds it against the
				// universe of the query's own database.
				sqlqry.setResolved(false);
				sqlqry.resolveAll(((JetUQuery)obj).getDatabase().getUniverse());
				bRet = true;
			}
		} else {
			setError("Illegal handle: handle is null .");
		}
		return bRet;
	}
	
	public boolean delete( String qryName, String tablename, String columnname ){
		clearMsg();
		// Uses the default database of the catalog. deleteQueryField does the same for a named
		// data source.
		JetUUniverse.setUniverse(cat);
		JetObject obj = cat.getDatabase().GetQueryByResourceName( qryName);
		return delete( obj, tablename, columnname );
	}
	
	public boolean deleteQueryField( String dataSourceName, String qryName, String tablename, String columnname ){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		// An unknown data source leaves obj null, which ends in the "void qryName" error.
		JetUDatabase db = getDatabase( dataSourceName, cat );
		JetObject obj = null;
		if( db != null ){
			obj = db.GetQueryByResourceName( qryName);
		}
		return delete( obj, tablename, columnname );
	}
	
	boolean delete( JetObject obj, String tablename, String columnname ){
		boolean bRet = false;
		if( obj != null ){
			if( obj instanceof JetUQuery ){
				RptPsqlQuery sqlqry = ((JetUQuery)obj).getPsqlQuery();
				Vector columns = sqlqry.getSelColsVector();
				PsqlSelColumn selcol = null;
				// Both the column name and its table name must match, ignoring case. The last
				// match in the select list is taken.
				for( int i=columns.size(); --i>= 0; ){
					PsqlSelColumn col = (PsqlSelColumn)columns.elementAt( i );
					if( col.getName().equalsIgnoreCase( columnname ) &&
							col.getTableName().equalsIgnoreCase( tablename ) ){
						selcol = col;
						break;
					}
				}
				if( selcol == null ){
					setError("delete(\"" + tablename + "\",\"" + columnname + "\"):table \"" + tablename + "\"does not have column \"" + columnname+"\"" );
                    return bRet;
				} else if( !sqlqry.canRemove(selcol) ){
						setWarning("delete(\"" + tablename + "\",\"" + columnname + "\"):column \"" + columnname+"\" can not be deleted" );
						return bRet;
				} else {
					sqlqry.removeQueryField( selcol );
					((JetUQuery)obj).setPsqlQuery( sqlqry );
					sqlqry.setResolved(false);
					sqlqry.resolveAll( ((JetUQuery)obj).getDatabase().getUniverse() );
					notifyReference( obj, 2 );
					bRet = true;
				}
			} else {
				setError("delete(\"" + tablename + "\",\"" + columnname + "\"):void qryName.");
			}
		} else {
			setError("delete(\"" + tablename + "\",\"" + columnname + "\"):void qryName.");
		}
		return bRet;
	}
	
	boolean delete( JetObject obj, int index ) {
		boolean bRet = false;
		if( obj != null && obj instanceof JetUQuery ){
			JetUQuery qry = (JetUQuery)obj;
			RptPsqlQuery sqlqry = qry.getPsqlQuery();
			Vector vPsqlJoins = sqlqry.getPsqlJoinsVector();
			// A negative index, or one past the end, changes nothing and records an error.
			if( index >= 0 && index < vPsqlJoins.size() ){
				vPsqlJoins.removeElementAt( index );
				sqlqry.setPsqlJoinsVector( vPsqlJoins );
				sqlqry.setResolved(false);
				sqlqry.resolveAll(qry.getDatabase().getUniverse());
				notifyReference( obj, 2 );
				bRet = true;
			} else setError("delete(\"" + qry.getResourceName() + "\",\"" + index + "\"):void index." );
		} else {
			setError("delete(\"" + index + "\"):void qryName." );
		}
		return bRet;
	}
	
	public boolean delete( String qryName, String tableFrom, String columnFrom, String operator, String tableTo, String columnTo ){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetObject obj = cat.getDatabase().GetQueryByResourceName( qryName);
		return delete( obj, tableFrom, columnFrom, operator, tableTo, columnTo );
	}
	
	public boolean delete( String dataSourceName, String qryName, String tableFrom, String columnFrom, String operator, String tableTo, String columnTo ){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = getDatabase( dataSourceName, cat );
		JetObject obj = null;
		if( db != null ){
			obj = db.GetQueryByResourceName( qryName);
		}
		return delete( obj, tableFrom, columnFrom, operator, tableTo, columnTo );
	}
	
	boolean delete( JetObject obj, String tableFrom, String columnFrom, String operator, String tableTo, String columnTo ){
        boolean bRet = false;
        if( obj != null ){
	        if( obj instanceof JetUQuery ){
				JetUQuery qry = (JetUQuery)obj;
		        // All five parts of the join are needed. If any is null, nothing is searched and
		        // "void join info" is reported.
		        if( tableFrom != null && columnFrom != null && tableTo != null && columnTo != null && operator != null ){
					RptPsqlQuery sqlqry = qry.getPsqlQuery();
					Vector vPsqlJoins = sqlqry.getPsqlJoinsVector();
					// Only one join is removed: the last one that matches all five parts, ignoring
					// case.
					for( int i=vPsqlJoins.size(); --i >=0; ){
						final PsqlJoin join = (PsqlJoin) vPsqlJoins.elementAt( i );
						if( join.getTableFrom().getName().equalsIgnoreCase( tableFrom ) &&
								join.getColumnFrom().getName().equalsIgnoreCase( columnFrom ) &&
								join.getTableTo().getName().equalsIgnoreCase( tableTo ) &&
								join.getColumnTo().getName().equalsIgnoreCase( columnTo ) &&
								join.getOperator().equalsIgnoreCase( operator ) ){
							vPsqlJoins.removeElementAt( i );
							sqlqry.setPsqlJoinsVector( vPsqlJoins );
							notifyReference( obj, 2 );
							bRet = true;
							break;
						}
					}
					if( !bRet ){
						setError( "delete(\"" + qry.getResourceName() + "\",\"" + tableFrom + "\",\"" + columnFrom + "\",\"" + operator + "\",\"" + tableTo + "\",\"" + columnTo + "\"):this query does not have a join matching this join info." );
					}
                    return bRet;
		        }
				setError( "delete(\"" + qry.getResourceName() + "\",\"" + tableFrom + "\",\"" + columnFrom + "\",\"" + operator + "\",\"" + tableTo + "\",\"" + columnTo + "\"):void join info." );
			} else {
				setError("delete(\"" + ((JetUDBTreeNode) obj).getResourceName() + "\",\"" + tableFrom + "\",\"" + columnFrom + "\",\"" + operator + "\",\"" + tableTo + "\",\"" + columnTo + "\"):void qryName.");
			}
		} else {
			setError("delete(\"" + tableFrom + "\",\"" + columnFrom + "\",\"" + operator + "\",\"" + tableTo + "\",\"" + columnTo + "\"):void qryName.");
		}
		return bRet;
	}
	
	public boolean delete(String qryName, String tablename, String columnname, String expression) {

		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetObject obj = cat.GetQueryByResourceName( qryName );
		if (obj == null) {
			setError("delete(\"" + qryName + "\",\"" + tablename + "\",\"" + columnname + "\",\"" + expression + "\"):void qryName.");
			return false;
		}
		return delete( obj, tablename, columnname, expression  );
	}
	
	public boolean deleteQBE(String dataSourceName, String qryName, String tablename, String columnname, String expression) {
		clearMsg();
		JetUUniverse.setUniverse( cat );
		JetUDatabase db = getDatabase( dataSourceName, cat );
		JetObject obj = null;
		if( db != null ){
			obj = db.GetQueryByResourceName( qryName );
			if (obj == null) {
				setError("delete(\"" + dataSourceName + "\",\"" + qryName + "\",\"" + tablename + "\",\"" + columnname + "\",\"" + expression + "\"):void qryName.");
				return false;
			}
			return delete( obj, tablename, columnname, expression  );
		}
		setError("delete(\"" + dataSourceName + "\",\"" + qryName + "\",\"" + tablename + "\",\"" + columnname + "\",\"" + expression + "\"):void dataSourceName." );
		return false;
	}
	
	/**
	 * A null query returns false without an error here. Both public callers reject a null query
	 * with their own message first.
	 */
	boolean delete( JetObject obj, String tablename, String columnname, String expression  ){
		boolean bRet = false;
		if( obj != null ){
	        if( obj instanceof JetUQuery ){
		        if( tablename != null && columnname != null ){
					JetUQuery qry = (JetUQuery)obj;
					RptPsqlQuery sqlqry = qry.getPsqlQuery();
					Vector vcolumns = sqlqry.getSelColsVector();
					for( int i=vcolumns.size(); --i >= 0; ){
						final PsqlSelColumn col = (PsqlSelColumn) vcolumns.elementAt( i );
						if( col.getTableName().equalsIgnoreCase( tablename ) && col.getName().equalsIgnoreCase( columnname ) ){
							// The conditions of the matching column are scanned from the end. Null
							// entries are skipped, and only the first match found is removed.
							for( int j = col.getConditionsVector().size(); --j >= 0;  ){
								final String cond = (String) col.getConditionsVector().elementAt( j );
								if( cond != null && cond.equalsIgnoreCase( expression ) ){
									col.getConditionsVector().removeElementAt( j );
									sqlqry.setResolved(false);
									sqlqry.resolveAll(qry.getDatabase().getUniverse());
									bRet = true;
									notifyReference( qry, 2 );
									break;
								}
							}
						}
						// Stops the column scan once a condition has been removed, so at most one
						// condition goes per call.
						if( bRet ) break;
					}
					if( !bRet ){
						setError( "delete(\"" + qry.getResourceName() + "\",\"" + tablename + "\",\"" + columnname + "\",\"" + expression + "\"):this query does not have a QBE condition matching this info." );
					}
                    return bRet;
		        }
				setError("delete(\"" + ((JetUDBTreeNode) obj).getResourceName() + "\",\"" + tablename + "\",\"" + columnname + "\",\"" + expression + "\"):void QBE condition info.");
			} else {
				setError("delete(\"" + ((JetUDBTreeNode) obj).getResourceName() + "\",\"" + tablename + "\",\"" + columnname + "\",\"" + expression + "\"):void qryName.");
			}
		}
        return bRet;
	}
	
	public boolean delete(final String qryName, final String sExpression1, final String sOperator, final String sExpression2, final String sLogic) {

		clearMsg();
		JetUUniverse.setUniverse(cat);
		return delete( cat.getDatabase().GetQueryByResourceName( qryName), sExpression1, sOperator, sExpression2, sLogic );
	}
	
	public boolean deleteCondition(String dataSourceName,final String qryName, final String sExpression1, final String sOperator, final String sExpression2, final String sLogic) {

		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = getDatabase( dataSourceName, cat );
		JetObject obj = null;
		if( db != null ){
			obj = db.GetQueryByResourceName( qryName);
		}
		// A missing data source or query returns false and records no error.
		return obj == null ? false:delete(  obj, sExpression1, sOperator, sExpression2, sLogic );
	}
	
	boolean delete( JetObject obj, final String sExpression1, final String sOperator, final String sExpression2, final String sLogic) {

		boolean bRet = false;
		if( obj != null ){
			if( obj instanceof JetUQuery ){
				RptPsqlQuery sqlqry = ((JetUQuery)obj).getPsqlQuery();
				final IExpression ie = sqlqry.getSearchConditionGroups();
				Vector temp = RptPsqlQuery.convertExpression2Vector(ie);
				// Only the first group of the converted expression is searched. Conditions in
				// other groups never match.
				if( temp != null && temp.size() > 0 ){
					Vector vExpressions = (Vector)temp.elementAt(0);
					// The index only advances when nothing was removed. After a removal the loop
					// is left at once.
					TOP: for( int i=0; i < vExpressions.size(); ){
						String[] sExp = (String[])vExpressions.elementAt(i);
						// a null part of the stored condition matches any value
						if( (sExp[0] == null || sExp[0].equalsIgnoreCase( sExpression1 )) &&
								(sExp[1] == null || sExp[1].equalsIgnoreCase( sOperator )) &&
								(sExp[2] == null || sExp[2].equalsIgnoreCase( sExpression2 )) &&
								(sExp[3] == null || sExp[3].equalsIgnoreCase( sLogic )) ){
							vExpressions.removeElementAt( i );
							// If the groups can't be rebuilt, the error is recorded, but the query
							// is still resolved and the call returns true.
							try{
								sqlqry.setSearchConditionGroups( RptPsqlQuery.scGroup2scExpression( vExpressions ) );
							} catch( Exception e ){
								setError( e );
								setError("set(\"" + sLogic + "\",\"" + sExpression1 + "\",\"" + sOperator + "\",\"" + sExpression2 + "\"):void sql statement." );
							}
							sqlqry.setResolved(false);
							sqlqry.resolveAll(((JetUQuery)obj).getDatabase().getUniverse());
							bRet = true;
							notifyReference( obj, 2 );
							break TOP;
						}
						i++;
					}
				}
				if( ! bRet ){
					setError( "delete(\"" + sExpression1 + "\",\"" + sOperator + "\",\"" + sExpression2 + "\",\"" + sLogic + "\"):this query does not have where condition matching this condition info.");
				}
			} else {
				setError("delete(\"" + sExpression1 + "\",\"" + sOperator + "\",\"" + sExpression2 + "\",\"" + sLogic + "\"):void qryName.");
			}
		} else {
			setError("delete(\"" + sExpression1 + "\",\"" + sOperator + "\",\"" + sExpression2 + "\",\"" + sLogic + "\"):void qryName.");
		}
		return bRet;
	}
	
	public boolean delete( String qryName, UnionInfo info ) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		return delete( qryName, info.getQueryName(), info.getUnionStatus() );
	}
	
	public boolean delete( String dataSourceName, String qryName, UnionInfo info ) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		return deleteUnionQuery( dataSourceName, qryName, info.getQueryName(), info.getUnionStatus() );
	}
	
	public boolean delete( String qryName, String unionQuery, boolean unionAll) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetObject obj = cat.getDatabase().GetQueryByResourceName( qryName );
		if( obj != null ){
			return delete( (JetUQuery)obj, unionQuery, unionAll );
		} else {
			setError("delete(\"" + qryName + "\",\"" + unionQuery + "\",\"" + unionAll + "\"):void qryName.");
			return false;
		}
	}
	
	public boolean deleteUnionQuery(String dataSourceName, String qryName, String unionQuery, boolean unionAll ) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = getDatabase( dataSourceName, cat );
		JetObject obj = null;
		if( db != null ){
			obj = db.GetQueryByResourceName( qryName );
		}
		// Both the query lookup and the data source lookup must succeed. The query is then fetched
		// again from that data source.
		return (obj == null || cat.getDatabase( dataSourceName ) == null) ? false: delete( cat.getDatabase( dataSourceName ).GetQueryByResourceName( qryName ), unionQuery, unionAll );
	}
	
	boolean delete( JetUQuery obj, String unionQuery, boolean unionAll ){
		boolean bRet = false;
		if( obj != null ){
			RptPsqlQuery sqlqry = obj.getPsqlQuery();
			Vector temp = sqlqry.getUnionVector();
			for( int i=0; i < temp.size(); i++ ){
				PsqlUnion union = (PsqlUnion)temp.elementAt(i);
				// the union kind (UNION or UNION ALL) has to match as well
				if( union.getUnionQuery().equalsIgnoreCase( unionQuery ) && !(union.isUnionAll() ^ unionAll) ){
					temp.removeElementAt( i );
					bRet = true;
					notifyReference( obj, 2 );
					break;
				}
			}
			if( !bRet ){
				setError( "delete(\"" + obj.getResourceName() + "\",\"" + unionQuery + "\",\"" + unionAll + "\"):this query does not have a union query that matches this union info." );
			}
		} else {
			setError("delete(\"" + obj.getResourceName() + "\",\"" + unionQuery + "\",\"" + unionAll + "\"):void qryName.");
		}
        return bRet;
	}
	
	public boolean setQueryTable(String qryName, String tablename, boolean selectAllFields) {

		clearMsg();
		JetUUniverse.setUniverse(cat);
		// Without a data source name, the default data source is used both for the query and for
		// the table lookup.
		return set(getDefaultDataSourceName(), cat.getDatabase().GetQueryByResourceName( qryName ), tablename, selectAllFields);
	}
	
	public boolean setQueryTable(String dataSourceName, String qryName, String tablename, boolean selectAllFields) {

		clearMsg();
		JetUUniverse.setUniverse(cat);
		
		JetUDatabase db = getDatabase( dataSourceName, cat );
		JetObject obj = null;
		if( db != null ){
			obj = db.GetQueryByResourceName( qryName);
		}
		return set( dataSourceName, obj, tablename, selectAllFields );
	}
	
	boolean set( String dataSourceName,  JetObject obj, String tablename, boolean selectAllFields ) {

		boolean bRet = false;
		if( obj != null ){
			if( obj instanceof JetUQuery ){
				RptPsqlQuery sqlqry = ((JetUQuery)obj).getPsqlQuery();
				Vector vTables = getTablesInCurrentConnection( dataSourceName );
				Vector vPsqlTables = sqlqry.getPsqlTablesVector();
				// A table already in the query, by name ignoring case, is rejected before anything
				// is changed.
				for( int i=vPsqlTables.size(); --i >=0; ){
					if( ((PsqlTable) vPsqlTables.elementAt( i )).getName().equalsIgnoreCase( tablename ) ){
						setError("set(\"" + tablename + "\",\"" + selectAllFields + "\"):table \"" + tablename + "\"already exists in the query");
                        return bRet;
					}
				}
				JetUTableView utable = null;
				// The table must be one of the current connection's tables. A null conversion
				// result is reported as a void table name.
				for( int j=vTables.size(); --j >=0; ){
					final JetUTableView utemptable = (JetUTableView) vTables.elementAt( j );
					if( utemptable.getTableName().equalsIgnoreCase( tablename ) ){
						utable = utemptable;
						break;
					}
				}
				final PsqlTable table = RptPsqlTools.UTableToPsqlTable( utable, false );
				if( table != null ){
					sqlqry.addPsqlTable( table );
					if( selectAllFields ){
						Vector flds = utable.getFields();
						for( int j=0; j < flds.size(); j++ ){
							final JetUField fld = (JetUField)flds.elementAt( j );
							String mappingname = fld.getResourceName();
							// Each field is added under its resource name, which also becomes its
							// mapping name.
							sqlqry.addUFieldByName( mappingname ).setMappingName( mappingname );
						}
					}
					
					// Join lines come from foreign keys, so the new table must already be in the
					// query.
					getJoinLineWithForeignKeys( dataSourceName, sqlqry );
					((JetUQuery)obj).setPsqlQuery( sqlqry );
					notifyReference( obj, 2 );
					bRet = true;
				} else {
					setError("set(\"" + tablename + "\",\"" + selectAllFields + "\"):void table Name.");
				}
			} else {
				setError("set(\"" + tablename + "\",\"" + selectAllFields + "\"):void query name");
			}
		} else {
			setError("set(\"" + tablename + "\",\"" + selectAllFields + "\"):void qryName.");
		}
        return bRet;
	}
	
	public boolean set(final String qryName, final String tablename, final String columnname, final boolean isFormula) {

		clearMsg();
		JetUUniverse.setUniverse(cat);
		return set(getDefaultDataSourceName(), cat.getDatabase().GetQueryByResourceName( qryName), tablename, columnname, isFormula );
	}
	
	public boolean set(String dataSourceName, final String qryName, final String tablename, final String columnname, final boolean isFormula) {

		clearMsg();
		JetUUniverse.setUniverse(cat);
		
		JetUDatabase db = getDatabase( dataSourceName, cat );
		JetObject obj = null;
		if( db != null ){
			obj = db.GetQueryByResourceName( qryName );
		}
		return set( dataSourceName, obj, tablename, columnname, isFormula );
	}

    /**
     * this function add a mapping field or appends a select field into a query.<br>
     * if called with the last input parameter true, then the table name
     * can be an empty value.
     * it returns true if API runs correctly otherwise returns false.<br>
     *
     *
     * @param String dataSourceName  name of the datasource that defines the query.
     * @param JetObject obj           query object.
     * @param String tablename      table name if the selected field belongs to a table or <b>""</b>(empty) otherwise.
     * @param String columnname     column name of the selected field.
     * @param boolean isFormula      specifies whether the inserted Field is a mapping field or is formula?
     * @return boolean             true on success.
     */
    boolean set(String dataSourceName, JetObject obj, String tablename, String columnname, boolean isFormula) {
        boolean bRet = false;
        if (obj != null) {
            // A non-null obj that is not a JetUQuery returns false and sets no error.
            if (obj instanceof JetUQuery) {
                RptPsqlQuery sqlqry = ((JetUQuery) obj).getPsqlQuery();
                Vector columns = sqlqry.getSelColsVector();
                if (isFormula) {
                    // Formula branch: tablename is ignored, no table lookup or duplicate check is
                    // done, and the mapping name is columnname itself.
                    sqlqry.addUFieldByName(columnname).setMappingName(columnname);
                    ((JetUQuery) obj).setPsqlQuery(sqlqry);
                    notifyReference(obj, 2);
                    bRet = true;
                } else {
                    JetUTableView tv = getConnection(dataSourceName).GetTableOrViewByRealName(tablename);
                    if (tv != null) {
                        // The table is converted here but used only if the query does not already
                        // contain a table with that name.
                        PsqlTable table = RptPsqlTools.UTableToPsqlTable(tv, true);

                        boolean tabExist = false;
                        int j = sqlqry.getPsqlTablesVector().size();
                        while (--j >= 0) {
                            // Table presence is tested by name ignoring case, against the query's
                            // current table list.
                            if (((PsqlTable) sqlqry.getPsqlTablesVector().elementAt(j)).getName().equalsIgnoreCase(tablename)) {
                                tabExist = true;
                                break;
                            }
                        }
                        // The table is not yet in the query: it is added first, then the field is
                        // added without the duplicate-column check done in the else branch.
                        if (!tabExist) {
                            sqlqry.addPsqlTable(table);

                            JetUField fld = tv.getFieldByFieldName(columnname);
                            if (fld != null) {

                                String mappingname = fld.getResourceName();
                                // The field is added under its resource name, not under
                                // columnname. The same name is used as its mapping name.
                                sqlqry.addUFieldByName(mappingname).setMappingName(mappingname);
                                ((JetUQuery) obj).setPsqlQuery(sqlqry);
                                notifyReference(obj, 2);
                                bRet = true;
                            } else {
                                setError("set(\"" + tablename + "\",\"" + columnname + "\",\"" + isFormula + "\"):void column name \"" + columnname + "\".");
                            }
                        } else {
                            boolean exist = false;
                            int i = columns.size();
                            while (--i >= 0) {
                                PsqlSelColumn col = (PsqlSelColumn) columns.elementAt(i);
                                // An existing select column counts as the same field only when
                                // both column and table name match, ignoring case.
                                if (col.getName().equalsIgnoreCase(columnname) && col.getTableName().equalsIgnoreCase(tablename)) {
                                    exist = true;
                                    break;
                                }
                            }
                            if (!exist) {

                                JetUField fld = tv.getFieldByFieldName(columnname);
                                if (fld != null) {

                                    String mappingname = fld.getResourceName();
                                    sqlqry.addUFieldByName(mappingname).setMappingName(mappingname);
                                    ((JetUQuery) obj).setPsqlQuery(sqlqry);
                                    notifyReference(obj, 2);
                                    bRet = true;
                                } else {
                                    setError("set(\"" + tablename + "\",\"" + columnname + "\",\"" + isFormula + "\"):void column name \"" + columnname + "\".");
                                }
                            } else {
                                setError("set(\"" + tablename + "\",\"" + columnname + "\",\"" + isFormula + "\"):field already exists in this query.");
                            }
                        }
                    } else {
                        setError("set(\"" + tablename + "\",\"" + columnname + "\",\"" + isFormula + "\"):void table name \"" + tablename + "\".");
                    }
                }
            }
        } else {
            setError("set(\"" + tablename + "\",\"" + columnname + "\",\"" + isFormula + "\"):void qryName .");
        }
        return bRet;
    }

    /**
     * adds a join to the specified query.<br>
     * returns true if API runs correctly otherwise returns false.<br>
     *
     *
     * @param String qryName  the query resource name.
     * @param JoinInfo joinInfo   the join information object.
     * @return boolean       true on success.
     */
    public boolean set(String qryName, JoinInfo joinInfo) {
        // Uses the default database of cat, and passes the join's SQL92 flag and outer join type
        // through unchanged.
        return set(
                qryName,
                joinInfo.getTableFrom(),
                joinInfo.getColumnFrom(),
                joinInfo.getOperator(),
                joinInfo.getTableTo(),
                joinInfo.getColumnTo(),
                joinInfo.isSQL92(),
                joinInfo.getOuterJoinType());
    }

    public boolean set(String dataSourceName, String qryName, JoinInfo joinInfo) {
        // Same as the overload above, but the query is looked up in the named datasource.
        return set(
                dataSourceName,
                qryName,
                joinInfo.getTableFrom(),
                joinInfo.getColumnFrom(),
                joinInfo.getOperator(),
                joinInfo.getTableTo(),
                joinInfo.getColumnTo(),
                joinInfo.isSQL92(),
                joinInfo.getOuterJoinType());
    }

    /**
     * adds a SQL92 join with outer join type 0 to the specified query.<br>
     * returns true if API runs correctly otherwise returns false.<br>
     *
     *
     * @param String qryName     query name(resource name).
     * @param String tableFrom   table name of the left part of the join.
     * @param String columnFrom  column name of the left part of the join.
     * @param String operator    operator of the join.
     * @param String tableTo     table name of the right part of the join.
     * @param String columnTo    column name of the right part of the join.
     * @return boolean          true on success.
     */
    public boolean set(String qryName, String tableFrom, String columnFrom, String operator, String tableTo, String columnTo) {
        clearMsg();
        // cat becomes the current universe before the query lookup and the join edit below. The
        // defaults are SQL92 syntax and outer join type 0.
        JetUUniverse.setUniverse(cat);
        // A missing query name yields null, which the callee reports as "void qryName".
        return set(cat.getDatabase().GetQueryByResourceName(qryName), tableFrom, columnFrom, operator, tableTo, columnTo, true, 0);
    }

    /**
     * adds a join to the specified query.<br>
     * returns true if API runs correctly otherwise returns false.<br>
     *
     *
     * @param String qryName     query name(resource name).
     * @param String tableFrom   table name of the left part of the join.
     * @param String columnFrom  column name of the left part of the join.
     * @param String operator    operator of the join.
     * @param String tableTo     table name of the right part of the join.
     * @param String columnTo    column name of the right part of the join.
     * @return boolean          true on success.
     */
    public boolean setJoin(String dataSourceName, String qryName, String tableFrom, String columnFrom, String operator, String tableTo, String columnTo) {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase db = getDatabase(dataSourceName, cat);
        JetUQuery obj = null;
        if (db != null) {
            obj = db.GetQueryByResourceName(qryName);
        }
        // When the datasource or the query is not found, this returns false without setting an
        // error. The variants that take only a query name pass a null query on, which records
        // "void qryName".
        return (obj == null) ? false : set(obj, tableFrom, columnFrom, operator, tableTo, columnTo, true, 0);
    }

    /**
     * adds or removes a Distinct to the specified query.<br>
     * returns true if API runs correctly otherwise returns false.<br>
     *
     *
     * @param String queryName     query name(resource name).
     * @param boolean isDisTinct   distinct is true (added) and otherwise is false (removed).
     * @return boolean          true on success.
     */
    public boolean setDistinctQuery(String dataSourceName, String queryName, boolean isDisTinct) {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase db = getDatabase(dataSourceName, cat);
        JetUQuery obj = null;
        // Distinct can be set only on queries whose database uses a JDBC connection. Any other
        // connection type is reported as a void datasource name.
        if (db != null && db.getConnection() instanceof JetUJDBCConnection) {
            obj = db.GetQueryByResourceName(queryName);
            if (obj != null) {
                RptPsqlQuery sqlqry = obj.getPsqlQuery();
                // The flag is changed on the query in place. Unlike the join and QBE setters, this
                // neither re-resolves the query nor calls notifyReference.
                sqlqry.setDistinct(isDisTinct);
                return true;
            } else {
                setError("setDistinctQuery(\"" + dataSourceName + "\",\"" + queryName + "\",\"" + isDisTinct + "\"):void query name.");
            }
        } else {
            setError("setDistinctQuery(\"" + dataSourceName + "\",\"" + queryName + "\",\"" + isDisTinct + "\"):void datasource name.");
        }
        return false;
    }

    /**
     * if distinct flag is set to the query then this function returns true and otherwise returns false.<br>
     *
     *
     * @param String queryName query name(resource name).
     * @return boolean      true if it has been set to true.
     */
    public boolean isDistinctQuery(String dataSourceName, String queryName) {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase db = getDatabase(dataSourceName, cat);
        JetUQuery obj = null;
        if (db != null) {
            obj = db.GetQueryByResourceName(queryName);
            if (obj != null) {
                RptPsqlQuery sqlqry = obj.getPsqlQuery();
                // Unlike setDistinctQuery, no JDBC connection is required here. False means either
                // "not distinct" or a lookup failure, and callers tell them apart by the error
                // message.
                return sqlqry.isDistinct();
            } else {
                setError("isDistinctQuery(\"" + dataSourceName + "\",\"" + queryName + "\"):void query name.");
            }
        } else {
            setError("setDistinctQuery(\"" + dataSourceName + "\",\"" + queryName + "\"):void datasource name.");
        }
        return false;
    }

    /**
     * adds a join to the specified query.<br>
     * returns true if API runs correctly otherwise returns false.<br>
     *
     *
     * @param String qryName     query name(resource name).
     * @param String tableFrom   table name of the left part of the join.
     * @param String columnFrom  column name of the left part of the join.
     * @param String operator    operator of the join.
     * @param String tableTo     table name of the right part of the join.
     * @param String columnTo    column name of the right part of the join.
     * @boolean      isSQL92 for SQL92 syntax check this argument with true (default).
     * @int          outerJoin outer join type of the join.
     * @return boolean          true on success.
     */
    public boolean set(String qryName, String tableFrom, String columnFrom, String operator, String tableTo, String columnTo, boolean isSQL92, int outerJoin) {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        return set(cat.getDatabase().GetQueryByResourceName(qryName), tableFrom, columnFrom, operator, tableTo, columnTo, isSQL92, outerJoin);
    }

    /**
     * adds a join to the specified query.<br>
     * returns true if API runs correctly otherwise returns false.<br>
     *
     *
     * @param String qryName     query name(resource name).
     * @param String tableFrom   table name of the left part of the join.
     * @param String columnFrom  column name of the left part of the join.
     * @param String operator    operator of the join.
     * @param String tableTo     table name of the right part of the join.
     * @param String columnTo    column name of the right part of the join.
     * @boolean      isSQL92 for SQL92 syntax check this argument with true (default).
     * @int          outerJoin outer join type of the join.
     * @return boolean          true on success.
     */
    public boolean set(String dataSourceName, String qryName, String tableFrom, String columnFrom, String operator, String tableTo, String columnTo, boolean isSQL92, int outerJoin) {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase db = getDatabase(dataSourceName, cat);
        JetUQuery obj = null;
        if (db != null) {
            obj = db.GetQueryByResourceName(qryName);
        }
        return (obj == null) ? false : set(obj, tableFrom, columnFrom, operator, tableTo, columnTo, isSQL92, outerJoin);
    }

    /**
     * adds a join to the specified query.<br>
     * returns true if API runs correctly otherwise returns false.<br>
     *
     *
     * @param JetUQuery obj       query object.
     * @param String tableFrom   table name of the left part of the join.
     * @param String columnFrom  column name of the left part of the join.
     * @param String operator    operator of the join.
     * @param String tableTo     table name of the right part of the join.
     * @param String columnTo    column name of the right part of the join.
     * @return boolean           true on success.
     */
    boolean set(JetUQuery obj, String tableFrom, String columnFrom, String operator, String tableTo, String columnTo, boolean isSQL92, int outerJoin) {
        // Shared body of the join setters. A null query or any null name or operator fails before
        // the query is touched.
        boolean bRet = false;
        if (obj != null) {
            if (tableFrom != null && columnFrom != null && tableTo != null && columnTo != null && operator != null) {
                RptPsqlQuery sqlqry = obj.getPsqlQuery();
                Vector vPsqlJoins = sqlqry.getPsqlJoinsVector();
                int i = vPsqlJoins.size();
                while (--i >= 0) {
                    PsqlJoin tempjoin = (PsqlJoin) vPsqlJoins.elementAt(i);
                    // Counts as a duplicate only when all seven attributes match: both table and
                    // column names and the operator ignoring case, the same SQL92 flag (the
                    // negated XOR is true only when both flags are equal), and the same outer join
                    // type. A join that differs only in operator or outer join type is added as a
                    // new join.
                    if (tempjoin.getTableFrom().getName().equalsIgnoreCase(tableFrom) && tempjoin.getColumnFrom().getName().equalsIgnoreCase(columnFrom) && tempjoin.getTableTo().getName().equalsIgnoreCase(tableTo) && tempjoin.getColumnTo().getName().equalsIgnoreCase(columnTo) && tempjoin.getOperator().equalsIgnoreCase(operator) && !(tempjoin.isSql92() ^ isSQL92) && tempjoin.getOuterJoin() == outerJoin) {
                        setError("set(\"" + tableFrom + "\",\"" + columnFrom + "\",\"" + operator + "\",\"" + tableTo + "\",\"" + columnTo + "\"):join already exists in this query.");
                        return bRet;
                    }
                }
                Vector columns = sqlqry.getSelColsVector();
                // The joins vector is fetched again here. After the append it is written back with
                // setPsqlJoinsVector, so the change is kept whether or not the getter returns the
                // query's own vector.
                Vector psqljoins = sqlqry.getPsqlJoinsVector();
                try {
                    // Tables are looked up in the query's own table list, and join columns in its
                    // select columns with no table name passed. A join column must therefore
                    // already be a selected field of the query.
                    PsqlTable tf = PsqlTable.getTableByWitchName(sqlqry.getPsqlTablesVector(), tableFrom, true);
                    PsqlTable tt = PsqlTable.getTableByWitchName(sqlqry.getPsqlTablesVector(), tableTo, true);
                    PsqlColumn cf = PsqlSelColumn.getSelColByName(columns, columnFrom, true);
                    PsqlColumn ct = PsqlSelColumn.getSelColByName(columns, columnTo, true);
                    if (tf == null) {
                        setError("set(\"" + tableFrom + "\",\"" + columnFrom + "\",\"" + operator + "\",\"" + tableTo + "\",\"" + columnTo + "\"): void \"FROM\" table name: " + tableFrom);
                    } else if (tt == null) {
                        setError("set(\"" + tableFrom + "\",\"" + columnFrom + "\",\"" + operator + "\",\"" + tableTo + "\",\"" + columnTo + "\"): void \"TO\" table name: " + tableTo);
                    } else if (cf == null) {
                        setError("set(\"" + tableFrom + "\",\"" + columnFrom + "\",\"" + operator + "\",\"" + tableTo + "\",\"" + columnTo + "\"): void \"FROM\" column name: " + columnFrom);
                    } else if (ct == null) {
                        setError("set(\"" + tableFrom + "\",\"" + columnFrom + "\",\"" + operator + "\",\"" + tableTo + "\",\"" + columnTo + "\"): void \"TO\" column name: " + "." + columnTo);
                    } else {
                        PsqlJoin join = new PsqlJoin(sqlqry.getPsqlTablesVector(), tf, tt, cf, ct, operator);
                        join.setSql92(isSQL92);
                        join.setOuterJoin(outerJoin);
                        // The join is appended before resolveAll runs. If resolveAll throws, the
                        // catch below reports failure but the join stays in the vector.
                        psqljoins.addElement(join);
                        sqlqry.setPsqlJoinsVector(psqljoins);
                        // The query is marked unresolved before resolveAll so that it is resolved
                        // again with the new join included.
                        sqlqry.setResolved(false);
                        sqlqry.resolveAll(obj.getDatabase().getUniverse());
                        notifyReference(obj, 2);
                        bRet = true;
                    }
                } catch (Exception e) {
                    setError("set(\"" + tableFrom + "\",\"" + columnFrom + "\",\"" + operator + "\",\"" + tableTo + "\",\"" + columnTo + "\"):void join info.");
                    setError(e);
                }
            } else {
                setError("set(\"" + tableFrom + "\",\"" + columnFrom + "\",\"" + operator + "\",\"" + tableTo + "\",\"" + columnTo + "\"):void qryName.");
            }

        } else {
            setError("set(\"" + tableFrom + "\",\"" + columnFrom + "\",\"" + operator + "\",\"" + tableTo + "\",\"" + columnTo + "\"):void qryName.");
        }
        return bRet;
    }

    /**
     * sets a QBE expression to a field in a specified query.<br>
     * returns true if API runs correctly otherwise returns false.<br>
     *
     *
     * @param String qryName     query name(resource name).
     * @param QBEInfo qbeInfo     QBE information object.
     * @return boolean           true on success.
     */
    public boolean set(String qryName, QBEInfo qbeInfo) {
        return set(
                qryName,
                qbeInfo.getTableName(),
                qbeInfo.getColumnName(),
                qbeInfo.getExpression());
    }

    /**
     * sets a QBE expression to a field in a specified query.<br>
     * returns true if API runs correctly otherwise returns false.<br>
     *
     *
     * @param String qryName     query name(resource name).
     * @param String tablename   table name.(if field is a formula column then pass <b>""</b> (empty) parameter)
     * @param String columnname  column name(mapping or select field).
     * @param String expression  QBE expression.
     * @return boolean           true on success.
     */
    public boolean set(String qryName, String tablename, String columnname, String expression) {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        return set(cat.getDatabase().GetQueryByResourceName(qryName), tablename, columnname, expression);
    }

    /**
     * sets a QBE expression to a field in a specified query.<br>
     * returns true if API runs correctly otherwise returns false.<br>
     *
     *
     * @param String qryName     query name(resource name).
     * @param String tablename   table name.(if field is a formula column then pass <b>""</b> (empty) parameter)
     * @param String columnname  column name(mapping or select field).
     * @param String expression  QBE expression.
     * @return boolean           true on success.
     */
    public boolean setQBE(String dataSourceName, String qryName, String tablename, String columnname, String expression) {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase db = getDatabase(dataSourceName, cat);
        JetUQuery obj = null;
        if (db != null) {
            obj = db.GetQueryByResourceName(qryName);
        }
        // Unlike setJoin, a missing datasource or query is passed on as null, so the callee
        // records "void query Name".
        return set(obj, tablename, columnname, expression);
    }

    /**
     * sets a QBE expression to a field in a specified query.<br>
     * returns true if API runs correctly otherwise returns false.<br>
     *
     *
     * @param JetUQuery obj       query object.
     * @param String tablename   table name.
     * @param String columnname  column name(mapping or select field).
     * @param String expression  QBE expression.
     * @return boolean           true on success.
     */
    boolean set(JetUQuery obj, String tablename, String columnname, String expression) {
        // Shared body of the QBE setters. Each matching select column gets the expression added to
        // its condition list.
        boolean bRet = false;
        if (obj != null) {
            // tablename must be non-null even when only computed columns are targeted; pass "" for
            // them. If no column matches, the result is false with no error set.
            if (tablename != null && columnname != null) {
                RptPsqlQuery sqlqry = obj.getPsqlQuery();
                Vector vcolumns = sqlqry.getSelColsVector();
                int i = vcolumns.size();
                while (--i >= 0) {
                    PsqlSelColumn col = (PsqlSelColumn) vcolumns.elementAt(i);
                    // The select columns are scanned to the end with no break, so every column
                    // that matches gets the expression. Computed columns match on column name
                    // alone and ignore tablename; other columns must match both table and column
                    // name, ignoring case.
                    if (col.isCompCol() && col.getName().equalsIgnoreCase(columnname)) {
                        // If any matching column already holds the expression (ignoring case), the
                        // method returns false at once. Columns scanned before it, at higher
                        // indexes, keep the expression already appended to them. A null expression
                        // never matches an existing condition, so it is appended.
                        int j = col.getConditionsVector().size();
                        while (--j >= 0) {
                            if (((String) col.getConditionsVector().elementAt(j)).equalsIgnoreCase(expression)) {
                                setError("set(\"" + tablename + "\",\"" + columnname + "\",\"" + expression + "\"):expression already exists in query.");
                                return bRet;
                            }
                        }
                        // A computed column gets the condition without setResolved, resolveAll or
                        // notifyReference. Only the table-column branch below re-resolves the
                        // query and notifies.
                        col.vConditions.addElement(expression);
                        bRet = true;
                    } else if (!col.isCompCol() && col.getTableName().equalsIgnoreCase(tablename) && col.getName().equalsIgnoreCase(columnname)) {
                        int j = col.getConditionsVector().size();
                        while (--j >= 0) {
                            if (((String) col.getConditionsVector().elementAt(j)).equalsIgnoreCase(expression)) {
                                setError("set(\"" + tablename + "\",\"" + columnname + "\",\"" + expression + "\"):expression already exists in query.");
                                return bRet;
                            }
                        }
                        col.vConditions.addElement(expression);
                        sqlqry.setResolved(false);
                        sqlqry.resolveAll(obj.getDatabase().getUniverse());
                        notifyReference(obj, 2);
                        bRet = true;
                    }
                }
            } else {
                setError("set(\"" + tablename + "\",\"" + columnname + "\",\"" + expression + "\"):void QBE info.");
            }
        } else {
            setError("set(\"" + tablename + "\",\"" + columnname + "\",\"" + expression + "\"):void query Name.");
        }
        return bRet;
    }

    /**
     * this fucntion returns the names of the queries in the catalog that can be unioned with the specified query.<br>
     *
     *
     * @param String queryname   query name(resource name).
     * @return String[]         list of queries(if an error occurs then returns String[0] and sets last error).
     */
    public String[] getUnionableQueries(String queryname) {
        clearMsg();
        JetUQuery qry = cat.getDatabase().GetQueryByResourceName(queryname);
        if (qry != null) {
            RptPsqlQuery psqlQuery = qry.getPsqlQuery();
            IntKeyHashtable primary = UnionVerifier.getQueryInfo(psqlQuery);
            Vector queries = cat.getDatabase().getQueries();
            int qrysz = queries.size();
            // The loop runs backward so that removeElementAt does not shift elements still to be
            // visited. Each query, the named one included, is kept only if UnionVerifier.verify
            // accepts it against the primary query's info.
            for (int i = qrysz; --i >= 0;) {
                if (!UnionVerifier.verify(primary, queryname, (JetUQuery) queries.elementAt(i))) {
                    queries.removeElementAt(i);
                }
            }
            // Names come out in the order of the queries that are left.
            String[] names = new String[queries.size()];
            for (int k = 0; k < queries.size(); k++) {
                names[k] = ((JetUQuery) queries.elementAt(k)).getResourceName();
            }
            return names;
        } else {
            setError("getUnionableQueries(\"" + queryname + "\"):void query name.");
        }
        return new String[0];
    }

    /**
     * this fucntion returns the names of the queries in the datasource that can be unioned with the specified query.<br>
     *
     *
     * @param String queryname   query name(resource name).
     * @return String[]         list of queries(if an error occurs then returns String[0]).
     */
    public String[] getUnionableQueries(String dataSourceName, String queryname) {
        clearMsg();
        // A datasource that is not found gives an empty array with no error set. A query that is
        // not found sets an error.
        JetUDatabase db = getDatabase(dataSourceName, cat);
        if (db != null) {
            JetUQuery qry = db.GetQueryByResourceName(queryname);
            if (qry != null) {
                RptPsqlQuery psqlQuery = qry.getPsqlQuery();
                IntKeyHashtable primary = UnionVerifier.getQueryInfo(psqlQuery);
                Vector queries = db.getQueries();
                int qrysz = queries.size();
                for (int i = qrysz; --i >= 0;) {
                    if (!UnionVerifier.verify(primary, queryname, (JetUQuery) queries.elementAt(i))) {
                        queries.removeElementAt(i);
                    }
                }
                String[] names = new String[queries.size()];
                for (int k = 0; k < queries.size(); k++) {
                    names[k] = ((JetUQuery) queries.elementAt(k)).getResourceName();
                }
                return names;
            } else {
                setError("getUnionableQueries(\"" + queryname + "\"):void query name.");
            }
        }
        return new String[0];
    }

    /**
     * retrieves union infotamtions for specified query.<br>
     *
     *
     * @param String qryname   query name.
     * @return UnionInfos     union information.
     */
    public UnionInfos getUnionInfos(String queryName) {
        clearMsg();
        JetUQuery qry = cat.getDatabase().GetQueryByResourceName(queryName);
        if (qry == null) {
            setError("getUnionInfos(" + queryName + "): invalid query name");
        }
        // A null query still goes through, so the caller gets an empty UnionInfos, never null,
        // along with the error.
        return getUnionInfos(qry);
    }

    /**
     * retrieves union infotamtions for specified query.<br>
     *
     *
     * @param String qryname   query name.
     * @return UnionInfos     union information.
     */
    public UnionInfos getUnionInfos(String dataSourceName, String queryName) {
        clearMsg();
        JetUQuery qry = null;
        JetUDatabase db = getDatabase(dataSourceName, cat);
        if (db != null) {
            qry = db.GetQueryByResourceName(queryName);
        }
        if (qry == null) {
            setError("getUnionInfos(" + queryName + "): invalid query name");
        }
        return getUnionInfos(qry);
    }

    /**
     * retrieves union infotamtions for specified query.<br>
     *
     *
     * @param JetUQuery obj query object.
     * @return UnionInfos     union information.
     */
    UnionInfos getUnionInfos(JetUQuery obj) {
        // Shared body of getUnionInfos. It always returns a non-null UnionInfos.
        UnionInfos uis = new UnionInfos();
        if (obj != null) {
            RptPsqlQuery sqlqry = obj.getPsqlQuery();
            Vector temp = sqlqry.getUnionVector();
            // One UnionInfo per union entry, in order, each with the union query name and its
            // UNION ALL flag.
            for (int i = 0; i < temp.size(); i++) {
                PsqlUnion union = (PsqlUnion) temp.elementAt(i);
                UnionInfo ui = new UnionInfo(union.getUnionQuery(), union.isUnionAll());
                uis.add(ui);
            }
        }
        return uis;
    }

    /**
     * retrieves queries that unions with specified query.<br>
     *
     *
     * @param String qryname   query name.
     * @return String[]         union queries.
     */
    public String[] getUnionQueries(String queryName) {
        clearMsg();
        JetUQuery qry = cat.getDatabase().GetQueryByResourceName(queryName);
        if (qry == null) {
            setError("getUnionQueries(" + queryName + "): invalid query name");
        }
        return getUnionQueries(qry);
    }

    /**
     * retrieves queries that unions with specified query.<br>
     *
     *
     * @param String qryname   query name.
     * @return String[]         union queries.
     */
    public String[] getUnionQueries(String dataSourceName, String queryName) {
        clearMsg();
        JetUQuery qry = null;
        JetUDatabase db = getDatabase(dataSourceName, cat);
        if (db != null) {
            qry = db.GetQueryByResourceName(queryName);
        }
        if (qry == null) {
            setError("getUnionQueries(" + queryName + "): invalid query name");
        }
        return getUnionQueries(qry);
    }

    /**
     * retrieves queries that unions with specified query.<br>
     *
     *
     * @param JetUQuery obj query object.
     * @return String[]    union queries.
     */
    String[] getUnionQueries(JetUQuery obj) {
        // A null query gives an empty array.
        if (obj != null) {
            RptPsqlQuery sqlqry = obj.getPsqlQuery();
            Vector temp = sqlqry.getUnionVector();
            String[] unions = new String[temp.size()];
            for (int i = 0; i < temp.size(); i++) {
                PsqlUnion union = (PsqlUnion) temp.elementAt(i);
                unions[i] = union.getUnionQuery();
            }
            return unions;
        }
        return new String[0];
    }

    /**
     * retrieves queries that unions with specified query.<br>
     *
     *
     * @param String qryname   query name.
     * @param boolean isUnionAll <b>true</b> for queries that union with this query using UNION ALL and <b>false</b> for queries that union with this query using UNION.
     * @return String[]         union queries.
     */
    public String[] getUnionQueries(String queryName, boolean isUnionAll) {
        clearMsg();
        JetUQuery qry = cat.getDatabase().GetQueryByResourceName(queryName);
        if (qry == null) {
            setError("getUnionQueries(" + queryName + "," + isUnionAll + "): invalid query name");
        }
        return getUnionQueries(qry, isUnionAll);
    }

    /**
     * retrieves queries that unions with specified query.<br>
     *
     *
     * @param String qryname   query name.
     * @param boolean isUnionAll <b>true</b> for queries that union with this query using UNION ALL and <b>false</b> for queries that union with this query using UNION.
     * @return String[]         union queries.
     */
    public String[] getUnionQueries(String dataSourceName, String queryName, boolean isUnionAll) {
        clearMsg();
        JetUDatabase db = getDatabase(dataSourceName, cat);
        JetUQuery qry = null;
        if (db != null) {
            qry = db.GetQueryByResourceName(queryName);
        }
        if (qry == null) {
            setError("getUnionQueries(" + queryName + "," + isUnionAll + "): invalid query name");
        }
        return getUnionQueries(qry, isUnionAll);
    }

    /**
     * retrieves queries that unions with specified query.<br>
     *
     *
     * @param JetUQuery obj      query object.
     * @param boolean   isUnionAll <b>true</b> for queries that union with this query using UNION ALL and <b>false</b> for queries that union with this query using UNION.
     * @return String[]    union queries.
     */
    String[] getUnionQueries(JetUQuery obj, boolean isUnionAll) {
        // Shared body of the filtered getUnionQueries. Only unions whose UNION ALL flag equals
        // isUnionAll are returned.
        if (obj != null) {
            RptPsqlQuery sqlqry = obj.getPsqlQuery();
            Vector temp = sqlqry.getUnionVector();
            // Each union whose UNION ALL flag differs from isUnionAll is removed. For example,
            // with isUnionAll true, only UNION ALL entries remain. Going backward keeps a removal
            // from skipping the next element.
            for (int i = temp.size(); --i >= 0;) {
                PsqlUnion union = (PsqlUnion) temp.elementAt(i);
                if (union.isUnionAll() ^ isUnionAll) {
                    temp.removeElementAt(i);
                }
            }
            String[] unions = new String[temp.size()];
            // Filled backward, but each index k maps to the same slot, so the order of the unions
            // is kept.
            for (int k = temp.size(); --k >= 0;) {
                PsqlUnion union = (PsqlUnion) temp.elementAt(k);
                unions[k] = union.getUnionQuery();
            }
            return unions;
        }
        return new String[0];
    }

    /**
     * adds a subquery to the specified parent query.<br>
     *
     *
     * @param String qryname   parent query name.
     * @param SubQueryInfo subqueryInfo subquery object.
     * @return boolean         true on success.
     */
    public boolean set(String qryName, SubQueryInfo subqueryInfo) {
        clearMsg();
        // Unpacks subqueryInfo and passes expression, operator, subquery name and logic in that
        // order. It does the same lookup against the default database as the other overloads
        // without a datasource.
        return set(
                qryName,
                subqueryInfo.getExpression1(),
                subqueryInfo.getOperator(),
                subqueryInfo.getQueryname(),
                subqueryInfo.getLogic());

    }

    /**
     * adds a subquery to the specified parent query.<br>
     *
     *
     * @param String qryname   parent query name.
     * @param SubQueryInfo subqueryInfo subquery object.
     * @return boolean         true on success.
     */
    public boolean set(String dataSourceName, String qryName, SubQueryInfo subqueryInfo) {
        clearMsg();
        return set(
                dataSourceName,
                qryName,
                subqueryInfo.getExpression1(),
                subqueryInfo.getOperator(),
                subqueryInfo.getQueryname(),
                subqueryInfo.getLogic());

    }
	
	/**
	 * Add a table or query to union row for a specified query.
	 * 
	 * <PRE>
	 * Example:
	 * 
	 * if (catAPI.set("Query1", uinfo))
	 * 		System.out.println("Add union " + uinfo + " on query " + "Query1");
	 * else
	 * 		System.out.println("Error occurs: " + catAPI.getMessage());
	 * </PRE>
	 * 
	 * @param qryName the name of the query
	 * @param unionInfo contains information from union formula form .
	 * 
	 * @return boolean Return TRUE if add union SUCCESSFUL, FALSE on ERROR. 
	 * If FALSE, use getMessage()
	 * to obtain the error description.
	 * 
	 * @see UnionInfo
	 * @see #set(String,String,UnionInfo)
	 */
	public boolean set(String qryName, UnionInfo unionInfo)
	{
		clearMsg();
		JetUQuery qry = cat.getDatabase().GetQueryByResourceName(qryName);
		if(qry != null)
			return set(qry, unionInfo.getQueryName(), unionInfo.getUnionStatus());
		else
		{
			setError("set(\"" + qryName + "\",\"" + unionInfo
				+ "\"):void query name.");
			return false;
		}
	}

	/**
	 * Add a table or query to union row for specified query of the specified data source.
	 * 
	 * @param dataSourceName String, the name of the data source to which the query
	 *						belongs
	 * @see #set(String, UnionInfo)
	 */
	public boolean set(String dataSourceName, String qryName, UnionInfo unionInfo)
	{
		clearMsg();
		// An unknown data source leaves qry null and is reported as a void query name.
		JetUDatabase db = getDatabase(dataSourceName, cat);
		JetUQuery qry = null;
		if(db != null)
			qry = db.GetQueryByResourceName(qryName);
		if(qry != null)
			return set(dataSourceName, qry, unionInfo.getQueryName(), unionInfo.getUnionStatus());
		else
		{
			setError("set(\"" + qryName + "\",\"" + unionInfo
				+ "\"):void query name.");
			return false;
		}
	}

	/**
	 * Sets an unionInfo for the specified query
	 */
	boolean set(JetUQuery obj, String queryname, boolean unionAll) {
		boolean bRet = false;
		// A null or empty union query name is rejected before the query is touched.
		if(queryname == null|| queryname.length() <= 0){
			setError("set(\"" + queryname + "\",\"" + unionAll + "\"):void union query name.");
			return bRet;
		}
		RptPsqlQuery sqlqry = obj.getPsqlQuery();
		Vector unions = sqlqry.getUnionVector();
		PsqlUnion temp = null;		
		// Union queries match by name, ignoring case. An existing entry only has its union-all
		// flag updated; otherwise a new entry is appended, so the same name is never added twice.
		for (int i=0;i<unions.size();i++){
			temp = (PsqlUnion)unions.elementAt(i);			
			if (temp.getUnionQuery().equalsIgnoreCase(queryname)){
				((PsqlUnion)unions.elementAt(i)).setUnionAll(unionAll);
				bRet = true;				
				notifyReference(obj, 2);				
				break;
			}
		}		
		if (!bRet) {
			PsqlUnion union = new PsqlUnion(queryname, unionAll);
			unions.addElement(union);	
			notifyReference(obj, 2);				
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Creates or modifies an and expression of the specified query.
	 * 
	 * @param qryName   the name of the query. Scope: Query name 
	 * @param andInfo	And expression information
	 * 
	 * @return TRUE if SUCCESSFUL. FALSE on ERROR. If FALSE, use getMessage() to obtain
	 * the error description.
	 *  
	 * @see AndInfo
	 * 
	 * @see #set(JetUQuery, String, String, String, String)
	 */
	public boolean set(String qryName, AndInfo andInfo) {
		return set(qryName, andInfo.getExpression1(), andInfo.getOperator(), andInfo
				.getExpression2(), andInfo.getLogic());
	}
	
	/**
	* Creates or modifies an And expression of the specified query
	* 
	* @see #set(JetUQuery, String, String, String, String)
	*/
	public boolean set(String dataSourceName, String qryName, AndInfo andInfo)
	{
		return setCondition(dataSourceName, qryName, andInfo.getExpression1(), andInfo.getOperator(), andInfo
				.getExpression2(), andInfo.getLogic());
	}
	/**
	* Sets the condition for the specifed query
	*/
	public boolean set(String qryName, String sExpression1, String sOperator, String sExpression2, String sLogic) {
		clearMsg();
		// Makes this catalog the current universe before the query is resolved and its conditions
		// parsed.
		JetUUniverse.setUniverse(cat);
		return set(cat.getDatabase().GetQueryByResourceName(qryName), sExpression1, sOperator, sExpression2, sLogic);
	}

	/**
	* Sets the condition for the specifed query in the specifed data source
	*/
	public boolean setCondition(String dataSourceName, String qryName, String sExpression1, String sOperator, String sExpression2, String sLogic) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUQuery obj = null;
		JetUDatabase db = getDatabase(dataSourceName, cat);
		if(db != null)
			obj = db.GetQueryByResourceName(qryName);
		// A missing data source or query returns false without setting an error message.
		return (obj == null) ? false:set(obj, sExpression1, sOperator, sExpression2, sLogic);
	}

	/**
	 * Sets the condition for the specifed query
	*/
	boolean set(JetUQuery obj, String sExpression1, String sOperator, String sExpression2, String sLogic) {
		boolean bRet = false;
		if (obj != null) {
			RptPsqlQuery sqlqry = obj.getPsqlQuery();
			// this field may be null
			if (sqlqry.vSCGrps == null)
				sqlqry.vSCGrps = new Vector();
			// Each call appends one four-element row {expression1, operator, expression2, logic}
			// directly to vSCGrps, so earlier conditions are kept.
			sqlqry.vSCGrps.addElement(new String[] { sExpression1, sOperator, sExpression2, sLogic });
			// The saved reference is written back after the call, so vSCGrps keeps the raw rows
			// even if setSearchConditionGroups replaces the field.
			Vector temp = sqlqry.vSCGrps;
			try {
				sqlqry.setSearchConditionGroups(RptPsqlQuery.scGroup2scExpression(sqlqry.vSCGrps));
				sqlqry.vSCGrps = temp;
			}
			catch (Exception e) {
				setError(e);
				setError("set(\"" + sLogic + "\",\"" + sExpression1 + "\",\"" + sOperator + "\",\"" + sExpression2
						+ "\"):void sql statement.");
			}
			// The query is re-resolved and true is returned whenever the query exists, even when
			// the conversion above threw; in that case only the error message shows the failure.
			sqlqry.setResolved(false);
			sqlqry.resolveAll(obj.getDatabase().getUniverse());
			notifyReference(obj, 2);
			bRet = true;
		}
		else{
			setError("set(\"" + sLogic + "\",\"" + sExpression1 + "\",\"" + sOperator + "\",\""
				+ sExpression2 + "\"):void qryName.");
		}
		return bRet;
	}

	/**
	* Sets the condition at the given index of the specified query
	*/
	boolean set(JetUQuery obj, AndInfo andInfo, int index) {
		return set(obj, andInfo.getExpression1(), andInfo.getOperator(), andInfo
				.getExpression2(), andInfo.getLogic(), index);
	}

	/**
	 * Creates or modifies an and expression of the specified query
	 *
	 * @see #set(String, AndInfo)
	*/
	boolean set(JetUQuery obj, String sExpression1, String sOperator, String sExpression2, String sLogic, int index) {
		boolean bRet = false;
		if (obj != null) {
			RptPsqlQuery sqlqry = obj.getPsqlQuery();
			if (sqlqry.vSCGrps == null)
			{
				sqlqry.vSCGrps = new Vector();
				sqlqry.vSCGrps.addElement(new Vector());
			}

			if(sqlqry.vSCGrps.size() == 0)
				sqlqry.vSCGrps.addElement(new Vector());
			Vector vExpressions = null;
			if (sqlqry.vSCGrps.size() > 0) {
				
				// Indexed conditions always go into the first group; the lines above guarantee it
				// exists.
				vExpressions = (Vector) sqlqry.vSCGrps.elementAt(0);
			}
			else
			{
				vExpressions = new Vector();
				sqlqry.vSCGrps.addElement(vExpressions);
			}
			
			// An index inside the list replaces that row. Any index at or past the end appends, so
			// with 3 rows index 5 lands at position 3. A negative index is rejected.
			if (index >= 0) {
				if(index < vExpressions.size())
					vExpressions.setElementAt(new String[] { sExpression1, sOperator, sExpression2, sLogic }, index);
				else
					vExpressions.addElement(new String[] { sExpression1, sOperator, sExpression2, sLogic });
				sqlqry.setResolved(false);
				sqlqry.resolveAll(obj.getDatabase().getUniverse());
				notifyReference(obj, 2);				
				bRet = true;
			}
			else{
				setError("set(\"" + sLogic + "\",\"" + sExpression1
					+ "\",\"" + sOperator + "\",\"" + sExpression2
					+ "\"):void qryName.");
			}
		}
		else{
			setError("set(\"" + sLogic + "\",\"" + sExpression1 + "\",\"" + sOperator + "\",\""
				+ sExpression2 + "\"):void qryName.");
		}
		return bRet;
	}

	/**
	 * Creates or modifies a comparison operator for specified column of the specified table
	 * 
	 * @param obj JetUQuery
	 * @param tablename String, the tableName
	 * @param columnname String, column name
	 * @param expression String, expression
	 * @param index int, index
	 */
	boolean set(JetUQuery obj, String tablename, String columnname, String expression, int index) {
		boolean bRet = false;
		if(obj == null){
			setError("set(\"" + tablename + "\",\"" + columnname + "\",\"" + expression
				+ "\",\"" + index + "\"):void query Name.");
			return bRet;
		}
		if(tablename == null || columnname == null){
			setError("set(\"" + tablename + "\",\"" + columnname + "\",\"" + expression
				+ "\",\"" + index + "\"):void QBE info.");
			return bRet;
		}

		RptPsqlQuery sqlqry = obj.getPsqlQuery();

		Vector vcolumns = sqlqry.getSelColsVector();
		PsqlSelColumn col;

		int i = vcolumns.size();
		// The loop runs from the last column to the first. Calculated columns match by name only;
		// other columns match by table and name. An in-range index replaces and returns at the
		// first match. Any other index, including a negative one, appends to every matching
		// column.
		while (--i >= 0) {
			col = (PsqlSelColumn) vcolumns.elementAt(i);
			if (col.isCompCol() && col.getName().equalsIgnoreCase(columnname)) {
				if (index >= 0 && index < col.getConditionsVector().size()) {
					col.vConditions.setElementAt(expression, index);
					notifyReference(obj, 2);
					return true;
				}
				else {
					col.vConditions.addElement(expression);
					bRet = true;
				}
			}
			else if (!col.isCompCol()) {
				if (col.getTableName().equalsIgnoreCase(tablename) && col.getName().equalsIgnoreCase(columnname)) {
					if (index >= 0 && index < col.getConditionsVector().size()) {
						col.vConditions.setElementAt(expression, index);
						notifyReference(obj, 2);
						return true;
					}
					else {
						col.vConditions.addElement(expression);
						sqlqry.setResolved(false);
						sqlqry.resolveAll(obj.getDatabase().getUniverse());
						notifyReference(obj, 2);
						bRet = true;
					}
				}
			}
		}

		return bRet;
	}
	
	/**
	* Creates or changes a parameter formula.
	* 
	* @param handle the object handle.
	* @param info a parameter formula interface. It contains a formula's name and description, the formula 
	* prompt and formula range and default values.
	* 
	* @return true on success; false if error occurs.
	* @see ParameterInfo
	* @see #getParameterInfo(String)
	* @see #getParameterInfo(JetObject)
	*/
	public boolean set(String handle, ParameterInfo info)
	{
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetObject obj = getObj(handle);
		if(obj != null){
			return set(obj, info);
		}
		else{
			setError("set parameter info error: illegal handle " + handle);
			return false;
		}
	}
	boolean set(JetObject obj, ParameterInfo info) {
		boolean bRet = false;
		if(obj != null && (obj instanceof JetUParameter))	{
			Vector<String> values = new Vector<String>();
			Vector<String> limits = new Vector<String>();
			
			// Only the first valueLength entries of info.values are copied.
			for (int i = 0; i < info.valueLength; i++) {
				values.add(info.values[i]);
			}
			
			//2 for min and max 
			for (int i = 0; i < 2; i++) {
				limits.add(info.limits[i]);
			}
			ParamDesc pd = new ParamDesc(info.getName(), info.getType(), info.getPrompt(), 
					limits, values, info.getFormat(), 1,info.getIndex());			
			pd.setWhenOutOfRange(1);
			// The descriptor is built before the check, but the parameter is changed only when
			// checkParam passes.
			if(checkParam(info)){
				//need to check first
				((JetUParameter) obj).setParameter(pd);
				//at this moment, obj.mapping name is not changed
				if(!((JetUParameter) obj).getDatabase().IsMappingNameExist(info.getName()) || ((JetUParameter) obj).getResourceName().equalsIgnoreCase(info.getName())){
					//no need to check return, because it has pre-checked
					((JetUParameter) obj).setResourceName(info.getName());
				}
				((JetUParameter) obj).InitAfterCreate();
				bRet = true;
			}
		}
		return bRet;
	}
	
	/**
	* Checks the parameter object.
	* 
	* @param info a parameter formula interface. It contains a formula's name and description, the formula 
	* prompt and formula range and default values.
	* 
	* @return true if success on check. Else,false.
	* @see ParameterInfo
	* @see #getParameterInfo(String)
	* @see #getParameterInfo(JetObject)
	* @see #set(JetObject,ParameterInfo)
	*/
	public boolean checkParam(ParameterInfo info)
	{
		boolean bRet = true;
		Locale locale = Locale.getDefault();
		String strType = info.getType();
		String strFormat = info.getFormat();
		if(strFormat == null)
			strFormat = "";
		// This is a scratch descriptor used only for validation. A null format is checked as "".
		ParamDesc pd1 = new ParamDesc(info.getName(), strType, "", (Vector)null, (Vector)null, strFormat, 1, info.getIndex());
		Vector vLim = new Vector();
		// Limits are checked only when the operator is 1. Otherwise setLimit gets an empty vector.
		if(info.getOperator() == 1)
		{
			String strMin = info.limits[0];
			String strMax = info.limits[1];
			vLim.insertElementAt(strMin, 0);	
			vLim.insertElementAt(strMax, 1);

		}
		// Errors are collected instead of returned early, so one message lists every bad limit and
		// value.
		StringBuffer error = new StringBuffer(64);
		try
		{
			pd1.setLimit(vLim, locale);
		}
		catch (InvalidParameterException e)
		{
			error.append(e.getMessage());
			bRet = false;
		}
		if(strType.equals("Parameters"))
		{
			for (int i = 0; i < info.valueLength; i++) {
				try
				{
					checkParametersParam(info.values[i]);
				}
				catch(InvalidParameterException e)
				{
					error.append("\n " + e.getMessage());
					bRet = false;
				}
			}
		}
		Vector vValues = new Vector();
		for (int i = 0; i < info.valueLength; i++) {
			vValues.add(info.values[i]);
		}
		
		try
		{
			pd1.setValues(vValues, locale);
		}
		catch(InvalidParameterException e)
		{
			error.append("\n " + e.getMessage());
			bRet = false;
		}
		if(!bRet){
			setError("check parameter error:\n " + error.toString());
		}
		return bRet;
	}
	private void checkParametersParam(String val) throws InvalidParameterException {
		String err = "Invalid parameter value: " + val + ", the valid format should be '@parameter,...'.";
		if (!val.startsWith("@"))
			throw new InvalidParameterException(err);

		if (val.indexOf(",") == -1) {
			// Without a comma, the value must have a name after "@" and no second "@".
			if (val.length() <= 1 || val.substring(1).indexOf("@") != -1)
				throw new InvalidParameterException(err);
			return;
		}

		String[] parametersTypeValue = getEachParametersValue(val);
		for (int i = 0; i < parametersTypeValue.length; i++) {
			String validValue = parametersTypeValue[i].trim();
			if (!validValue.startsWith("@") || validValue.substring(1).indexOf("@") != -1)
				throw new InvalidParameterException(err);
		}
	}
	private String[] getEachParametersValue(String val) {
		int length = val.length();
		int count = 0;

		for (int i = 0; i < length; i++) {
			if (val.charAt(i) == ',')
				count++;
		}

		String[] parametersTypeValue = new String[count + 1];
		String string = val;
		int num = 0;

		while (string.indexOf(",") != -1) {
			parametersTypeValue[num] = string.substring(0, string.indexOf(","));
			string = string.substring(string.indexOf(",") + 1, string.length());
			num++;
		}
		parametersTypeValue[num] = string;
		return parametersTypeValue;
	}

	/**
	* Gets the parameter formula information.
	* 
	* @param handle the object handle.
	* @return the parameter formula information or null if error (use getMessage() to find details)
	* 
	* @see ParameterInfo 
	* @see #getParameterInfo(JetObject)
	*/
	public ParameterInfo getParameterInfo(String handle) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetObject obj = getObj(handle);
		if(obj != null){
			return getParameterInfo(obj);
		}
		else{
			setError("Get parameter info error: illegal handle " + handle);
			return null;
		}
	}

	ParameterInfo getParameterInfo(JetObject obj) {
		if(obj != null && (obj instanceof JetUParameter)){
			JetUParameter param = (JetUParameter) obj;
			// Default values are returned formatted for the default locale, matching the locale
			// checkParam uses for parsing.
			Vector values = param.getParamDesc().getDisplayValues(Locale.getDefault());
			Vector limits = param.getLimit();
			ParameterInfo pinfo = new ParameterInfo(param.name.get(), param.desc.get(), param.type.get(), param
					.getPrompt(), param.getFormat(), param.getOperation(),param.getDefaultIndex());
			if (values != null) {
				for (int i = 0; i < values.size(); i++) {
					pinfo.setDefaultValue((String) values.elementAt(i)); 
				}
			}
			
			// Limits are copied only when there are exactly two, min and max.
			if(limits != null && limits.size() == 2){
				for (int i = 0; i < limits.size(); i++) {
					pinfo.setLimit((String) limits.elementAt(i),i);
				}
			}

			return pinfo;
		}
		else{
			return null;
		}
	}

	/**
	* Gets the summary information.
	* 
	* @param handle the object handle.
	* @return the summary information or null if error (use getMessage() to find details)
	* 
	* @see SummaryInfo 
	* @see #getSummaryInfo(JetObject)
	*/
	public SummaryInfo getSummaryInfo(String handle)
	{
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetObject obj = getObj(handle);
		if(obj != null){
			return getSummaryInfo(obj);
		}
		else{
			setError("Get summary info error: illegal handle " + handle);
			return null;
		}
	}
	protected SummaryInfo getSummaryInfo(JetObject obj) {
		if(obj != null){
			if(obj instanceof JetUSummary){
				JetUSummary sum = (JetUSummary)obj;
				SummaryInfo sinfo = new SummaryInfo(sum.name.get()
					,sum.desc.get(),sum.function.get(),sum.fldName.get(), sum.groupbyFld.get());
					
				Vector children = sum.getChildren();
				int size = (null == children) ? 0 : children.size();
				for(int i = 0; i < size; i++){
					if(children.get(i) instanceof JetUSpecFuncInfo)
						sinfo.setSpecFuncInfo(convertSpecFuncInfo((JetUSpecFuncInfo)children.get(i)));
				}
				return sinfo;
			}
			else{
				setError("Get summary info error: illegal handle: " + 
					obj.getQualifyName() + ", this object is not a summary");
				return null;
			}
		}
		else{
			setError("Get summary info error: illegal handle ");
			return null;
		}
	
	}
		
	/**
	 * Returns null for an unknown handle or a non-formula object without setting an error message.
	 */
	public FormulaInfo getFormulaInfo(String handle)
	{
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetObject obj = getObj(handle);
		return getFormulaInfo(obj);
	}

	FormulaInfo getFormulaInfo(JetObject obj)
	{
		// Summaries are excluded here; they are read through getSummaryInfo.
		if(obj != null && (obj instanceof JetUFormula) && !(obj instanceof JetUSummary))
		{
			JetUFormula fml = (JetUFormula)obj;
			FormulaInfo finfo = new FormulaInfo(fml.name.get(), fml.desc.get(), fml.expr.get());
			return finfo;
		}
		else
		{
			return null;
		}
	}
	
	/**
	* Creates or changes a summary.
	* 
	* @param handle the object handle.
	* @param info a summary interface. It contains a summary's name and description, summary 
	*    function, summary field or groupby field and others.
	* 
	* @return true on success; false if error occurs.
	* @see SummaryInfo
	* @see #getSummaryInfo(String)
	*/
	public boolean set(String handle, SummaryInfo info)
	{
		clearMsg();
		JetObject obj = getObj(handle);
		if(obj != null){
			return set(obj, info, cat);
		}
		setError("set(" + handle + ", \"SummaryInfo\")illegal handle: " + handle);
		return false;
	}
	
	/**
	* Creates or changes a summary.
	* 
	* @param obj the summary object.
	* @param info a summary interface. It contains a summary's name and description, summary 
	*    function, summary field or groupby field and others.
	* @param tmpCat summary universe in which the summary belongs to.
	* @return true on success; false if error occurs.
	* @see SummaryInfo
	* @see #getSummaryInfo(JetObject)
	*/
	boolean set(JetObject obj, SummaryInfo info, JetUUniverse tmpCat) {
		// The universe is switched to tmpCat first, so the mapping-name checks and parsing below
		// run against it.
		JetUUniverse.setUniverse(tmpCat);
		
		boolean bRet;
		if(obj instanceof JetUSummary) {
			StringBuffer error = new StringBuffer(64);
			JetUSummary sum = (JetUSummary)obj;
			JetUDatabase db = sum.getDatabase();
			String prop;
			SpecFuncInfo sInfo = null;
			bRet = true;
			
			prop = info.getField();
			// The "Sum On" field must be non-empty and an existing mapping name.
			if(prop != null && prop.length() != 0 && db.IsMappingNameExist(prop))
			{
				sum.setFieldName(prop);
			}
			else
			{
				error.append("\nset summary info error: illegal \"Sum On\" field name " + prop);
				bRet = false;
			}
			prop= info.getGroupBy();
			if(prop != null && prop.length() > 0)
			{
				// Special function info is considered only when a group-by field is given, and is
				// added only if that field exists.
				sInfo = info.getSpecFuncInfo();
				if(!db.IsMappingNameExist(prop))
				{
					error.append("\nset summary info error: illegal \"GroupBy\" field name " + prop);
					bRet = false;
				}
				else
				{
					if(sInfo != null){
						JetUSpecFuncInfo usInfo = convertUSpecFuncInfo(sInfo);
						if(usInfo != null){
							sum.add(usInfo);
						}
						else{
							error.append("\nset summary info error: illegal \"SpecFuncInfo\" " + sInfo);
							bRet = false;
						}
					}
				}
			}
			// The group-by value is stored even when it was rejected above, or when it is null or
			// empty.
			sum.setGroupByFld(prop);
			prop = info.getFunction();
			if(prop != null && prop.length() != 0)
			{
				if(bRet)
					sum.setFunction(prop);					
			}
			else
			{
				error.append("\nset summary info error: illegal \"Function\" name " + prop);
				bRet = false;
			}
			prop = info.getName();
			// The name is accepted if no mapping uses it, or if it is the summary's own current
			// name (case-insensitive), so keeping the same name is allowed.
			if(prop != null && prop.length() != 0 && !(db.IsMappingNameExist(prop) && !prop.equalsIgnoreCase(sum.getResourceName())))
			{
				if(bRet)
					sum.setResourceName(prop);					
			}
			else
			{
				error.append("\nset summary info error: illegal summary name " + prop);
				bRet = false;
			}
			// Field name, group-by and special function are applied as each is checked; function,
			// name and description are applied only when every earlier check passed, so a failed
			// call can leave the summary partly changed.
			if(bRet) {
				sum.desc.set(info.getDescription());
				db.setFormulaModified(true);
				try{
					// A parse failure sets the message, but the method still returns true.
					db.parseSummary(sum);
				}
				catch(ParseFormulaFailedException e){
					setError(e.getMessage());
				}					
				notifyReference(obj, 2);
			}
			else{
				setError(error.toString());
			}
		}
		else{
			setError("set summary info error: illegal handle: " + 
				obj.getQualifyName() + ", this object is not a summary");
			bRet = false;
		}
		return bRet;
	}
	
	/**
	 * Types 1 to 4 map to the string, date-time, value-change and numeric special functions. Any
	 * other type returns null, which the caller reports as an error. The casts require sInfo's
	 * class to match its type, otherwise a ClassCastException is thrown.
	 */
	private JetUSpecFuncInfo convertUSpecFuncInfo(SpecFuncInfo sInfo) {
		JetUSpecFuncInfo uInfo = null;
		int type = sInfo.getType();
		switch(type){
		case 1:
			uInfo = new JetUSpecFuncString();
			uInfo.setOtherName(sInfo.getOtherName());
			uInfo.setDesc(sInfo.getDesc());
			uInfo.setInterNum(sInfo.getInterNum());
			((JetUSpecFuncString)uInfo).setDirection(((SpecFuncStringInfo)sInfo).getDirection());
			((JetUSpecFuncString)uInfo).setCaseSensitive(((SpecFuncStringInfo)sInfo).getCaseSensitive());
			((JetUSpecFuncString)uInfo).setConvertGroupName(((SpecFuncStringInfo)sInfo).getConvertGroupName());
			break;
		case 2:
			uInfo = new JetUSpecFuncDateTime();
			uInfo.setOtherName(sInfo.getOtherName());
			uInfo.setDesc(sInfo.getDesc());
			uInfo.setInterNum(sInfo.getInterNum());
			((JetUSpecFuncDateTime)uInfo).setUnit(((SpecFuncDateTimeInfo)sInfo).getUnit());
			((JetUSpecFuncDateTime)uInfo).setBenchPoint(((SpecFuncDateTimeInfo)sInfo).getBenchPoint());
			((JetUSpecFuncDateTime)uInfo).setfirstDayOfWeek(((SpecFuncDateTimeInfo)sInfo).getFirstDayOfWeek());
			break;
		case 3:
			uInfo = new JetUSpecFuncValChan();
			((JetUSpecFuncValChan)uInfo).setOtherName(sInfo.getOtherName());
			((JetUSpecFuncValChan)uInfo).setDesc(sInfo.getDesc());
			((JetUSpecFuncValChan)uInfo).setInterNum(sInfo.getInterNum());
			((JetUSpecFuncValChan)uInfo).setIncrease(((SpecFuncValueChangeInfo)sInfo).getIsIncrease());
			break;
		case 4:
			uInfo = new JetUSpecFuncNum();
			uInfo.setOtherName(sInfo.getOtherName());
			uInfo.setDesc(sInfo.getDesc());
			uInfo.setInterNum(sInfo.getInterNum());
			break;
		default:
			break;
		}
		
		return uInfo;
	}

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
					ret[i] = ((JetUQueryField) (fields.elementAt(i))).getResourceName();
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

	/**
	 * Returns the field names of one stored procedure in the data source, or an empty array when
	 * no procedure matches. With isMapping the match is on the resource name, otherwise on the
	 * procedure name, ignoring case in both cases.
	 */
	public String[] getSPFields( String dataSourceName,
			String procedureName,
			boolean isMapping )
	{
		// Static setter: the current universe must be this catalog before getProcedures and the
		// casts below see its contents.
		JetUUniverse.setUniverse( cat );
		Vector vProcs = getProcedures( dataSourceName );
		int i = vProcs.size( );
		// Scans from the end, so if two procedures match the name, the one later in the vector
		// wins.
		while ( --i >= 0 )
		{//look for given procedure name
			// && binds tighter than ||, so each name test applies only in its own isMapping mode.
			if ( isMapping
					&& ( (JetUProcedure) vProcs.elementAt( i ) ).getResourceName( )
							.equalsIgnoreCase( procedureName ) ||
					!isMapping
							&& ( (JetUProcedure) vProcs.elementAt( i ) ).getProcedureName( )
									.equalsIgnoreCase( procedureName ) )
			{
				JetUProcedure proc = (JetUProcedure) vProcs.elementAt( i );
				Vector fields = proc.getFields( );
				String[] ret = new String[fields.size( )];
				for ( int j = 0; j < fields.size( ); j++ )
				{ //retrieve fields
					JetUProcField field = (JetUProcField) fields.elementAt( j );
					ret[j] = field.getFldName( );
				}
				return ret;
			}

		}

		return new String[0];
	}

	/**
	 * Same search as getSPFields, but returns each field's resource name instead of its field
	 * name.
	 */
	public String[] getSPFieldsMap( String dataSourceName,
			String procedureName,
			boolean isMapping )
	{
		JetUUniverse.setUniverse( cat );
		Vector vProcs = getProcedures( dataSourceName );
		int i = vProcs.size( );
		while ( --i >= 0 )
		{//look for given procedure name
			if ( isMapping
					&& ( (JetUProcedure) vProcs.elementAt( i ) ).getResourceName( )
							.equalsIgnoreCase( procedureName ) ||
					!isMapping
							&& ( (JetUProcedure) vProcs.elementAt( i ) ).getProcedureName( )
									.equalsIgnoreCase( procedureName ) )
			{
				JetUProcedure proc = (JetUProcedure) vProcs.elementAt( i );
				Vector fields = proc.getFields( );
				String[] ret = new String[fields.size( )];
				for ( int j = 0; j < fields.size( ); j++ )
				{ //retrieve fields
					JetUProcField field = (JetUProcField) fields.elementAt( j );
					ret[j] = field.getResourceName( );
				}
				return ret;
			}

		}

		return new String[0];
	}

	/**
	 * Get a list of tables in default database<br><br>
	 *
	 * @param bIncludeSystemTable    is set true, all tables will be retrieved.
	 ***@return 		 a String array of tables.
	 */
	public String[] getTables( boolean bIncludeSystemTable )
	{
		JetUUniverse.setUniverse( cat );
		Vector vTab = new Vector( );
		// Looks in the default data source.
		vTab = getTablesInDatabase( getDefaultDataSourceName( ),
				bIncludeSystemTable,
				-1 );

		String[] ret = new String[vTab.size( )];
		int i = ret.length;
		while ( --i >= 0 )
		{
			ret[i] = (String) vTab.elementAt( i );
		}
		return ret;
	}

	/**
	 * Get a list of table names in specified data source.
	 *
	 * @param dataSourceName 		specify data source name.
	 * @param bIncludeSystemTable	if set true, all tables will be retrieved.
	 ***@return a String array of tables.
	 */
	public String[] getTables( String dataSourceName,
			boolean bIncludeSystemTable )
	{
		JetUUniverse.setUniverse( cat );
		Vector vTab = new Vector( );
		vTab = getTablesInDatabase( dataSourceName, bIncludeSystemTable, -1 );

		String[] ret = new String[vTab.size( )];
		int i = ret.length;
		while ( --i >= 0 )
		{
			ret[i] = (String) vTab.elementAt( i );
		}
		return ret;
	}

	/**
	 * Get a list of columns information in a specific report query.
	 * API will search for a specific query name, and return columns
	 * information, including table name and column name.<br><br>
	 *
	 * @param   queryName any predefined query in current catalog.
	 * @param   allColumns option to retrieve all columns in table, or only
	 * 			columns in report
	 ***@return a QueryTableInfo object, containing tables and columns
	 * information.
	 */
	public QueryTableInfo getColumns( String queryName, boolean allColumns )
	{
		// Clears earlier messages so that a setError below reflects only this call.
		clearMsg( );
		JetUUniverse.setUniverse( cat );
		JetUQuery qry = cat.getDatabase( )
				.GetQueryByResourceName( queryName );
		if ( qry == null )
		{ //return empty table if query name is not in current catalog
			setError( "getColumns(" + queryName + "): void query name. " ); //$NON-NLS-1$ //$NON-NLS-2$
			// An unknown query gives an empty QueryTableInfo plus an error message, not null.
			return new QueryTableInfo( 1 );
		}

		return getColumns( qry, allColumns );

	}

	/**
	 * Get a list of columns information in a specific report query and
	 * specific data source.
	 * API will search for a specific query name, and return columns
	 * information, including table name and column name.
	 *
	 * @param   dataSourceName        get columns in specified data source
	 * @param   queryName                    specific query name in a data source.
	 * @param 	allColumns option to retrieve all columns in table, or only
	 * 			columns in report
	 ***@return a QueryTableInfo object,containing tables and columns
	 * information.
	 */
	public QueryTableInfo getColumns( String dataSourceName,
			String queryName, boolean allColumns )
	{

		clearMsg( );
		JetUUniverse.setUniverse( cat );
		// Both a missing data source and a missing query end in the same error below.
		JetUDatabase db = getDatabase( dataSourceName, cat );
		JetUQuery qry = null;
		if ( db != null )
		{ //check if data source name invalid
			qry = db.GetQueryByResourceName( queryName );
		}

		if ( qry == null )
		{ //check if query name invalid
			setError( "getColumns(" + queryName + "): void query name. " ); //$NON-NLS-1$ //$NON-NLS-2$
			return new QueryTableInfo( 1 );
		}

		return getColumns( qry, allColumns );

	}

	/**
	 * Groups the query's database fields by table show name. With allColumns, it instead lists
	 * every column of each table the query touches, using the connection's table definitions.
	 */
	QueryTableInfo getColumns( JetUQuery query, boolean allColumns )
	{
		Vector fields = query.getDBFields( );
		Vector vTables = new Vector( );
		Vector sqlTables = query.getPsqlQuery( )
				.getPsqlTablesVector( );
		//collect table names from the query fields and from the SQL tables
		QueryTableInfo tables = new QueryTableInfo( 8 );
		for ( int j = 0; j < fields.size( ); j++ )
		{
			JetUQueryField field = (JetUQueryField) fields.elementAt( j );
			// Only plain table fields carry a table; other query field kinds are left out of the
			// result.
			if ( field instanceof JetUFldQueryField )
			{
				String tabName = ( (JetUFldQueryField) field ).getTableShowName( );
				String name = field.getFldName( );
				int index = tables.indexOf( tabName );
				if ( index == -1 )
				{ //table name has not added to vector
					TableInfo temp = new TableInfo( tabName,
							16 );
					temp.add( name );
					tables.add( temp );
					vTables.add( tabName );
				}
				else
				{
					TableInfo temp = tables.getTableInfo( index );
					temp.add( name );
				}
			}
		}
		// Tables in the SQL that have no selected field are still added to vTables, so they appear
		// in the allColumns result but not in the default one. This dedup works only if
		// PsqlTable.getShowName(false) yields the same text as getTableShowName.
		for ( int j = 0; j < sqlTables.size( ); j++ )
		{
			String tabName = ( (PsqlTable) sqlTables.elementAt( j ) ).getShowName( false );
			int index = tables.indexOf( tabName );
			if ( index == -1 )
			{ //table name has not added to vector
				vTables.add( tabName );
			}

		}
		if ( allColumns )
		{
			//add all columns of every table used in the query
			QueryTableInfo table = new QueryTableInfo( 8 );
			JetUConnection con = query.getDatabase( )
					.getConnection( );
			for ( int i = 0; i < vTables.size( ); i++ )
			{ //retrieve columns information in report query
				String tableName = (String) vTables.elementAt( i );
				JetUTableView tv = con.GetTableOrViewByResourceName( tableName );
				// Tables the connection cannot resolve by resource name are skipped without an
				// error.
				if ( tv != null )
				{
					Vector flds = tv.getFields( );
					TableInfo temp = new TableInfo( tableName,
							16 );
					for ( int j = 0; j < flds.size( ); j++ )
					{
						JetUField fld = (JetUField) flds.elementAt( j );
						String name = fld.getFldName( );
						temp.add( name );
					}

					table.add( temp );
				}
			}
			// Builds a fresh result, so the field-only grouping in tables is discarded in this
			// mode.
			return table;
		}

		return tables;
	}

	public QueryTableInfo getMapColumns( String queryName )
	{
		JetUUniverse.setUniverse( cat );
		JetUQuery qry = cat.getDatabase( )
				.GetQueryByResourceName( queryName );
		if ( qry == null )
		{ //return empty table if query name is not in current catalog
			setError( "getMapColumns(" + queryName + "): void query name. " ); //$NON-NLS-1$ //$NON-NLS-2$
			return new QueryTableInfo( 1 );
		}

		return getMapColumns( qry );
	}

	public QueryTableInfo getMapColumns( String dataSourceName, String queryName )
	{
		JetUUniverse.setUniverse( cat );
		JetUDatabase db = getDatabase( dataSourceName, cat );
		JetUQuery qry = null;
		if ( db != null )
		{ //check if data source name invalid
			qry = db.GetQueryByResourceName( queryName );
		}

		if ( qry == null )
		{ //check if query name invalid
			setError( "getMapColumns(" + queryName + "): void query name. " ); //$NON-NLS-1$ //$NON-NLS-2$
			return new QueryTableInfo( 1 );
		}

		return getMapColumns( qry );
	}

	/**
	 * Like getColumns without allColumns, but lists each field's resource name instead of its
	 * field name.
	 */
	QueryTableInfo getMapColumns( JetUQuery query )
	{
		Vector fields = query.getDBFields( );
		Vector vTables = new Vector( );

		QueryTableInfo tables = new QueryTableInfo( 8 );
		JetUUniverse.setUniverse( cat );
		for ( int i = 0; i < fields.size( ); i++ )
		{
			JetUQueryField field = (JetUQueryField) fields.elementAt( i );
			if ( field instanceof JetUFldQueryField )
			{
				String tabName = ( (JetUFldQueryField) field ).getTableShowName( );
				String name = field.getResourceName( );
				int index = tables.indexOf( tabName );
				if ( index == -1 )
				{ //table name has not added to vector
					TableInfo temp = new TableInfo( tabName,
							16 );
					temp.add( name );
					tables.add( temp );
					vTables.add( tabName );
				}
				else
				{
					TableInfo temp = tables.getTableInfo( index );
					temp.add( name );
				}
			}
		}
		return tables;
	}

	/**
	 * Get a list of computed column names in a specific report query.
	 * It will search for a specific query name, and return computed
	 *  column names.
	 *
	 * @param 	queryName 				specific query name in a default database.
	 ***@return 		  				a String array of computed column names.
	 */
	public String[] getCompColumns( String queryName )
	{
		JetUUniverse.setUniverse( cat );
		JetUQuery query = cat.getDatabase( )
				.GetQueryByResourceName( queryName );
		// A query name that is not found yields an empty array, through the null check in the
		// overload.
		return getCompColumns( query );
	}

	/**
	 * Get a list of computed column names in a specific report query and
	 * specific data source, then return their names.<br><br>
	 *
	 * @param   dataSourceName        get computed columns in specified data source
	 * @param   queryName             specific query name in a data source.
	 ***@return 		its value list.
	 */
	public String[] getCompColumns( String dataSourceName, String queryName )
	{
		JetUUniverse.setUniverse( cat );
		JetUDatabase db = getDatabase( dataSourceName, cat );

		return db == null ? new String[0]
				: getCompColumns( db.GetQueryByResourceName( queryName ) );
	}

	/**
	 * Only computed-column fields are returned, as resource names. Uses getFields, not
	 * getDBFields, because computed columns are not database fields.
	 */
	String[] getCompColumns( JetUQuery query )
	{
		if ( query == null )
			return new String[0];
		Vector cols = new Vector( );
		Vector fields = query.getFields( );
		for ( int j = 0; j < fields.size( ); j++ )
		{
			JetUQueryField field = (JetUQueryField) fields.elementAt( j );
			if ( field instanceof JetUCompColQueryField )
				cols.add( field );

		}
		String[] sRet = new String[cols.size( )];
		for ( int i = 0; i < cols.size( ); i++ )
		{
			sRet[i] = ( (JetUCompColQueryField) cols.elementAt( i ) ).getResourceName( );
		}

		return sRet;
	}

	/**
	 * Get a list of computed column handles(names) in a specific report query and
	 * specific data source, then return their names.<br><br>
	 *
	 * @param   dataSourceName        get computed columns in specified data source
	 * @param   queryName             specific query name in a data source.
	 ***@return 		their qualified names.
	 */
	public String[] getCompColumnHandles( String dataSourceName,
			String queryName )
	{
		JetUUniverse.setUniverse( cat );
		JetUDatabase db = getDatabase( dataSourceName, cat );

		return db == null ? new String[0]
				: getCompColumnHandles( db.GetQueryByResourceName( queryName ) );
	}

	/**
	 * Same selection as getCompColumns, but returns qualified names.
	 */
	String[] getCompColumnHandles( JetUQuery query )
	{
		if ( query == null )
			return new String[0];
		Vector cols = new Vector( );
		Vector fields = query.getFields( );
		for ( int j = 0; j < fields.size( ); j++ )
		{
			JetUQueryField field = (JetUQueryField) fields.elementAt( j );
			if ( field instanceof JetUCompColQueryField )
				cols.add( field );

		}
		String[] sRet = new String[cols.size( )];
		for ( int i = 0; i < cols.size( ); i++ )
		{
			sRet[i] = ( (JetUCompColQueryField) cols.elementAt( i ) ).getQualifyName( );
		}

		return sRet;
	}

	/**
	 * Get a list of joins in a specific report query.
	 *
	 * @param   queryName             specific query name in default catalog.
	 ***@return 		a String[][] joins.
	 */
	public String[][] getJoins( String queryName )
	{
		JetUUniverse.setUniverse( cat );
		return getJoins( cat.getDatabase( )
				.GetQueryByResourceName( queryName ) );
	}

	/**
	 * Get a list of joins in a specific report query and specific data source.
	 *
	 * @param   dataSourceName		name of datasource.
	 * @param   queryName             specific query name in a data source.
	 ***@return 		a String[][] joins.
	 */
	public String[][] getJoins( String dataSourceName, String queryName )
	{
		JetUUniverse.setUniverse( cat );
		JetUDatabase db = getDatabase( dataSourceName, cat );

		return db == null ? new String[0][0]
				: getJoins( db.GetQueryByResourceName( queryName ) );
	}

	/**
	 * Get a list of joins in a specific report query.
	 *
	 * @param   queryName             specific query name in default catalog.
	 ***@return 		a JoinInfo[] joins.
	 */
	public JoinInfo[] getJoinInfos( String queryName )
	{
		return transferJoinInfo( getJoins( queryName ) );
	}

	/**
	 * Get a list of joins in a specific report query and specific data source.
	 *
	 * @param   dataSourceName		name of datasource.
	 * @param   queryName             specific query name in a data source.
	 ***@return 		a JoinInfo[] joins.
	 */
	public JoinInfo[] getJoinInfos( String dataSourceName, String queryName )
	{
		return transferJoinInfo( getJoins( dataSourceName, queryName ) );
	}

	/**
	 * Each row must hold the seven columns produced by getJoins. Index 4 (operator) is passed
	 * third, ahead of the target table and column. Index 5 matches String.valueOf(boolean)
	 * ignoring case, and a non-numeric index 6 falls back to outer join 0.
	 */
	JoinInfo[] transferJoinInfo( String[][] sJoinInfos )
	{
		int outerJoin = 0;
		if ( sJoinInfos != null )
		{
			JoinInfo[] joinInfos = new JoinInfo[sJoinInfos.length];
			for ( int i = 0; i < joinInfos.length; i++ )
			{
				try
				{
					outerJoin = Integer.parseInt( sJoinInfos[i][6] );
				}
				catch ( NumberFormatException e )
				{
					outerJoin = 0;
				}
				joinInfos[i] = new JoinInfo( sJoinInfos[i][0],
						sJoinInfos[i][1],
						sJoinInfos[i][4],
						sJoinInfos[i][2],
						sJoinInfos[i][3],
						sJoinInfos[i][5].equalsIgnoreCase( "true" ), //$NON-NLS-1$
						outerJoin );
			}
			return joinInfos;
		}
		else
		{
			return new JoinInfo[0];
		}
	}

	/**
	 * Get a list of joins in a specific report query.
	 *
	 * @param   query             report query.
	 ***@return 		its value is String[][7]:table name1,field name1,table name2,field name2,operator,sql92 flag,outer join
	 */
	String[][] getJoins( JetUQuery query )
	{
		if ( query != null )
		{

			RptPsqlQuery rptQry = query.getPsqlQuery( );
			Vector joins = rptQry.getPsqlJoinsVector( );
			// Fixed width of seven. An unknown query gives String[0][0], never null.
			String[][] sRet = new String[joins.size( )][7];
			for ( int i = 0; i < joins.size( ); i++ )
			{
				PsqlJoin join = (PsqlJoin) joins.elementAt( i );
				sRet[i][0] = join.getTableFrom( ).getName( );
				sRet[i][1] = join.getColumnFrom( ).getName( );
				sRet[i][2] = join.getTableTo( ).getName( );
				sRet[i][3] = join.getColumnTo( ).getName( );
				sRet[i][4] = join.getOperator( );
				sRet[i][5] = String.valueOf( join.isSql92( ) );
				sRet[i][6] = String.valueOf( join.getOuterJoin( ) );
			}
			return sRet;
		}
		else
		{
			return new String[0][0];
		}
	}

	/**
	 * Get a list of Query By Example information in a specific report query.
	 *
	 * @param   queryName             specific query name in default catalog.
	 ***@return 		its value is String[][2+]
	 ***		[row][0] table name<br>
	 **			[row][1] columns name
	 ** 		[row][2-] its value list<br>
	 */
	public String[][] getQBEInfo( String queryName )
	{
		JetUUniverse.setUniverse( cat );
		return getQBEInfo( cat.getDatabase( )
				.GetQueryByResourceName( queryName ) );
	}

	/**
	 * Get a list of Query By Example information in a specific report query and
	 * specific data source.
	 *
	 * @param   dataSourceName        get query by example in specified data source
	 * @param   queryName             specific query name in a data source.
	 ***@return 		its value is String[][2+]<br>
	 ***					[row][0] table name<br>
	 **			 		[row][1] columns name
	 ** 					[row][2-] its value list
	 */
	public String[][] getQBEInfo( String dataSourceName, String queryName )
	{
		JetUUniverse.setUniverse( cat );
		JetUDatabase db = getDatabase( dataSourceName, cat );

		return db == null ? new String[0][0]
				: getQBEInfo( db.GetQueryByResourceName( queryName ) );
	}

	/**
	 * One row per selected column: table name, column name, then that column's conditions. All
	 * rows share the width max+2 and shorter rows are padded with null. Example: with condition
	 * counts 1 and 3 the width is 5, and row 0 keeps nulls at indexes 3 and 4.
	 */
	String[][] getQBEInfo( JetUQuery query )
	{
		if ( query != null )
		{
			RptPsqlQuery rptQry = query.getPsqlQuery( );
			Vector columns = rptQry.getSelColsVector( );
			int max = 0;
			for ( int i = 0; i < columns.size( ); i++ )
			{
				PsqlSelColumn col = (PsqlSelColumn) columns.elementAt( i );
				Vector condition = col.getConditionsVector( );
				if ( condition.size( ) > max )
				{
					max = condition.size( );
				}
			}
			String[][] sRet = new String[columns.size( )][max + 2];
			for ( int i = 0; i < columns.size( ); i++ )
			{
				PsqlSelColumn col = (PsqlSelColumn) columns.elementAt( i );
				Vector condition = col.getConditionsVector( );
				sRet[i][1] = col.getName( );
				sRet[i][0] = col.getTableName( );
				for ( int j = 0; j < condition.size( ); j++ )
				{
					sRet[i][j + 2] = (String) condition.elementAt( j );
				}

			}
			return sRet;
		}
		else
		{
			return new String[0][0];
		}
	}

	/**
	 * Get a list of Query By Example information in a specific report query.
	 *
	 * @param   queryName             specific query name in default catalog.
	 ***@return   a QBEInfo[] object
	 */
	public QBEInfo[] getQBEInfos( String queryName )
	{
		return transferQBEInfo( getQBEInfo( queryName ) );
	}

	/**
	 * Get a list of Query By Example information in a specific report query and
	 * specific data source.
	 *
	 * @param   dataSourceName        get query by example in specified data source.
	 * @param   queryName             specific query name in a data source.
	 ***@return   a QBEInfo[] object
	 */
	public QBEInfo[] getQBEInfos( String dataSourceName, String queryName )
	{
		return transferQBEInfo( getQBEInfo( dataSourceName, queryName ) );
	}

	/**
	 * Makes one QBEInfo per non-empty condition cell, repeating the row's table and column. It
	 * relies on every row being as wide as row 0, which getQBEInfo guarantees.
	 */
	QBEInfo[] transferQBEInfo( String[][] sQBEInfos )
	{
		int len = 0;
		if ( sQBEInfos != null && sQBEInfos.length > 0 )
		{
			// Upper bound on the number of entries, trimmed to len afterwards. Example: 3 rows of
			// width 4 reserve 12 slots, yet at most 6 can be filled because indexes 0 and 1 of
			// each row are not conditions.
			QBEInfo[] qbeInfos = new QBEInfo[sQBEInfos.length
					* sQBEInfos[0].length];
			for ( int i = 0; i < sQBEInfos.length; i++ )
			{
				for ( int j = 2; j < sQBEInfos[i].length; j++ )
				{
					if ( sQBEInfos[i][j] != null
							&& sQBEInfos[i][j].length( ) != 0 )
						qbeInfos[len++] = new QBEInfo( sQBEInfos[i][0],
								sQBEInfos[i][1],
								sQBEInfos[i][j] );
				}
			}
			QBEInfo[] temp = new QBEInfo[len];
			System.arraycopy( qbeInfos, 0, temp, 0, len );
			qbeInfos = temp;
			return qbeInfos;
		}
		else
		{
			return new QBEInfo[0];
		}
	}

	/**
	 * Get the sub query list from a specific report query.
	 *
	 * @param   queryName             specific query name in default catalog.
	 ***@return 		a String array of sub query names.
	 */
	public String[] getSubQueries( String queryName )
	{
		JetUUniverse.setUniverse( cat );
		JetUQuery qry = cat.getDatabase( )
				.GetQueryByResourceName( queryName );
		if ( qry == null )
		{ //query name not in current catalog
			setError( "getSubQueries(" + queryName + "): invalid query name" ); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// A null query still goes through and comes back as an empty array.
		return getSubQueries( qry );
	}

	/**
	 * Get the sub query list from a specific report query in specified
	 * data source.<br><br>
	 *
	 * @param   dataSourceName        get sub queries in specified data source.
	 * @param   queryName             specific query name.
	 ***@return 		String array of sub query names.
	 */
	public String[] getSubQueries( String dataSourceName, String queryName )
	{
		JetUUniverse.setUniverse( cat );
		JetUDatabase db = getDatabase( dataSourceName, cat );
		JetUQuery qry = null;
		if ( db != null )
			qry = db.GetQueryByResourceName( queryName );

		if ( qry == null )
		{ //query name not in current catalog
			setError( "getSubQueries(" + queryName + "): invalid query name" ); //$NON-NLS-1$ //$NON-NLS-2$
		}

		return getSubQueries( qry );
	}

	/**
	 * Collects names of other queries used inside the search conditions. Each operand is checked
	 * against every query resource name in the same database.
	 */
	String[] getSubQueries( JetUQuery query )
	{
		Vector subs = new Vector( );
		if ( query != null )
		{//get all query names in current catalog
			Vector queries = query.getDatabase( )
					.getQueries( );
			String[] names = new String[queries.size( )];
			for ( int i = 0; i < queries.size( ); i++ )
			{
				names[i] = ( (JetUQuery) queries.elementAt( i ) ).getResourceName( );
			}

			//retrieve subquery name from SQL expression
			RptPsqlQuery sqlqry = query.getPsqlQuery( );
			IExpression ie = sqlqry.getSearchConditionGroups( );
			Vector vExpressions = RptPsqlQuery.convertExpression2Vector( ie );

			// Condition groups take precedence. The flat and-expression vector is read only when
			// the groups give nothing.
			if ( vExpressions == null || vExpressions.size( ) == 0 )
			{
				//and conditions
				vExpressions = sqlqry.getAndExpressionVector( );
				if ( vExpressions == null || vExpressions.size( ) == 0 )
				{
					//no conditions, do nothing
				}
				else
				{
					int item = 0;
					// Four entries per condition; integer division drops a trailing partial group.
					// Example: 10 entries give 2 conditions. Offsets 1 and 3 are the operands,
					// matching rec[0] and rec[2] in the group form.
					int length = vExpressions.size( ) / 4;
					for ( int i = 0; i < length; i++ )
					{//parse and or expressions, four entries per condition
						item++;
						String name1 = (String) vExpressions.elementAt( item++ );
						item++;
						String name2 = (String) vExpressions.elementAt( item++ );

						parseSubquery( subs, names, name1 );
						parseSubquery( subs, names, name2 );
					}
				}
			}
			else
			{
				for ( int i = 0; i < vExpressions.size( ); i++ )
				{
					Vector grp = (Vector) vExpressions.elementAt( i );
					String[] rec = null;
					for ( int j = 0; j < grp.size( ); j++ )
					{
						rec = (String[]) grp.elementAt( j );
						parseSubquery( subs, names, rec[0] );
						parseSubquery( subs, names, rec[2] );
					}
				}
			}

			String[] sRet = new String[subs.size( )];
			for ( int i = 0; i < subs.size( ); i++ )
			{
				String s = (String) subs.elementAt( i );
				// Stored entries carry one leading character that is dropped here, so an empty
				// entry would throw StringIndexOutOfBoundsException.
				sRet[i] = s.substring( 1 );
			}

			return sRet;
		}
		else
		{
			setError( "getSubQueries( ): void qryName" ); //$NON-NLS-1$
			return new String[0];
		}
	}

	/**
	 * Get all and conditions <br><br>
	 *
	 * @param queryName		specific query name in default catalog.
	 ***@return its value is String[][4]
	 */
	public String[][] getAndConditions( String queryName )
	{
		JetUUniverse.setUniverse( cat );
		return getAndConditions( cat.getDatabase( )
				.GetQueryByResourceName( queryName ) );

	}

	/**
	 * Get all and conditions for specified data source. <br><br>
	 *
	 * @param dataSourceName		name of datasource.
	 * @param queryName		    specific query name in the data source.
	 ***@return its value is String[][4]
	 */
	public String[][] getAndConditions( String dataSourceName, String queryName )
	{
		JetUUniverse.setUniverse( cat );
		JetUDatabase db = getDatabase( dataSourceName, cat );

		return db == null ? new String[0][0]
				: getAndConditions( db.GetQueryByResourceName( queryName ) );

	}

	/**
	 * Returns rows of four. Column 0 comes from the fourth item of each record (flat offset 0),
	 * and columns 1 to 3 come from the first three items (flat offsets 1 to 3). The group form and
	 * the flat form therefore give the same layout.
	 */
	String[][] getAndConditions( JetUQuery query )
	{
		if ( query != null )
		{
			//retrieves and expressions in SQL
			RptPsqlQuery sqlqry = query.getPsqlQuery( );
			IExpression ie = sqlqry.getSearchConditionGroups( );
			Vector vExpressions = RptPsqlQuery.convertExpression2Vector( ie );
			int scCount = 0;
			if ( vExpressions == null || vExpressions.size( ) == 0 )
			{
				//no condition groups, try the and expression vector
				vExpressions = sqlqry.getAndExpressionVector( );
				if ( vExpressions == null || vExpressions.size( ) == 0 )
					return new String[0][0];
				else
				{//copy conditions into array and return it
					int item = 0;
					// As in getSubQueries, entries beyond the last full group of four are ignored.
					int length = vExpressions.size( ) / 4;
					String[][] sRet = new String[length][4];
					for ( int i = 0; i < length; i++ )
					{
						sRet[i][3] = (String) vExpressions.elementAt( item++ );
						sRet[i][0] = (String) vExpressions.elementAt( item++ );
						sRet[i][1] = (String) vExpressions.elementAt( item++ );
						sRet[i][2] = (String) vExpressions.elementAt( item++ );
					}
					return sRet;
				}
			}
			else
			{
				//calculate the total group records
				for ( int i = 0; i < vExpressions.size( ); i++ )
				{
					Vector grp = (Vector) vExpressions.elementAt( i );

					scCount += grp.size( );
				}

				int ti = 0;
				//fill the whole record set
				String[][] sRet = new String[scCount][4];
				for ( int i = 0; i < vExpressions.size( ); i++ )
				{
					//copy group records one by one
					Vector grp = (Vector) vExpressions.elementAt( i );
					String[] rec = null;
					for ( int j = 0; j < grp.size( ); j++ )
					{
						rec = (String[]) grp.elementAt( j );
						sRet[ti][0] = rec[3];
						sRet[ti][1] = rec[0];
						sRet[ti][2] = rec[1];
						sRet[ti][3] = rec[2];
						ti++;
					}
				}
				return sRet;
			}
		}
		else
		{
			setError( "getAndConditions( ): void qryName " ); //$NON-NLS-1$
			return new String[0][0];
		}
	}

	/**
	 * Get all and conditions <br><br>
	 *
	 * @param queryName		specific query name in default catalog.
	 ***@return its value is AndInfo[]
	 */
	public AndInfo[] getAndInfos( String queryName )
	{
		return transferAndInfo( getAndConditions( queryName ) );
	}

	/**
	 * Get all and conditions for specified data source. <br><br>
	 *
	 * @param dataSourceName		name of datasource.
	 * @param queryName		    specific query name in the data source.
	 ***@return its value is AndInfo[]
	 */
	public AndInfo[] getAndInfos( String dataSourceName, String queryName )
	{
		return transferAndInfo( getAndConditions( dataSourceName, queryName ) );
	}

	/**
	 * Column order of the rows is passed to AndInfo unchanged. Every row must have at least four
	 * entries.
	 */
	private AndInfo[] transferAndInfo( String[][] sAndInfos )
	{
		if ( sAndInfos != null )
		{
			AndInfo[] andInfos = new AndInfo[sAndInfos.length];
			for ( int i = 0; i < andInfos.length; i++ )
			{
				andInfos[i] = new AndInfo( sAndInfos[i][0],
						sAndInfos[i][1],
						sAndInfos[i][2],
						sAndInfos[i][3] );
			}
			return andInfos;
		}
		else
		{
			return new AndInfo[0];
		}
	}

	public String[] getColumnMappingnames( String queryName )
	{
		JetUUniverse.setUniverse( cat );
		return getColumnMappingnames( cat.getDatabase( )
				.getQueriableByResourceName( queryName ) );

	}

	public String[] getColumnMappingnames( String dataSourceName,
			String queryName )
	{
		JetUUniverse.setUniverse( cat );
		JetUDatabase db = getDatabase( dataSourceName, cat );

		return db == null ? new String[0]
				: getColumnMappingnames( db.getQueriableByResourceName( queryName ) );
	}

	/**
	 * Accepts any queriable, not only a query, and returns the resource names of its fields in
	 * order. Every field must be a JetUResourceEntity.
	 */
	String[] getColumnMappingnames( JetUQueriable query )
	{
		if ( query != null )
		{
			Vector fields = query.getFields( );
			String[] names = new String[fields.size( )];
			for ( int j = 0; j < fields.size( ); j++ )
			{
				JetUResourceEntity field = (JetUResourceEntity) fields.elementAt( j );
				names[j] = field.getResourceName( );
			}
			return names;
		}
		else
		{
			setError( "getColumnMappingnames(): void qryName" ); //$NON-NLS-1$ 
			return new String[0];
		}
	}

	public QueryTableInfo getColumnsCanBeGroupedBy( String queryName )
	{
		// Clears earlier messages before the lookup, as getColumns does.
		clearMsg( );
		JetUUniverse.setUniverse( cat );
		return getColumnsCanBeGroupedBy( cat.getDatabase( )
				.getQueriableByResourceName( queryName ) );
	}

	public QueryTableInfo getColumnsCanBeGroupedBy( String dataSourceName, String queryName )
	{
		clearMsg( );
		JetUUniverse.setUniverse( cat );
		JetUDatabase db = getDatabase( dataSourceName, cat );
		// An unknown data source gives an empty QueryTableInfo, never null.
		if ( db == null )
			return (new QueryTableInfo( 0 ));
		else
			return getColumnsCanBeGroupedBy( db.getQueriableByResourceName( queryName ) );
	}

	/**
	 * Groups the query's fields by table name; each TableInfo is created when its table is first
	 * seen. A null query gives an empty result rather than null.
	 */
	QueryTableInfo getColumnsCanBeGroupedBy( JetUQueriable query )
	{
		Vector fields = new Vector( );
		QueryTableInfo tables = new QueryTableInfo( 8 );
		if ( query != null )
		{
			fields = query.getFields( );
			for ( int j = 0; j < fields.size( ); j++ )
			{
				JetUQueriableField field = (JetUQueriableField) fields.elementAt( j );
				// Column fields are grouped under their table's show name. File, UDS and procedure
				// fields are grouped under the query's own name, so all of them share one entry.
				// Fields of any other kind are skipped.
				if ( field instanceof JetUFldQueryField )
				{
					String tabName = ( (JetUFldQueryField) field ).getTableShowName( );

					String name = ( (JetUDBTreeNode) field ).getResourceName( );
					int index = tables.indexOf( tabName );
					if ( index == -1 )
					{
						TableInfo temp = new TableInfo( tabName, 16 );
						temp.add( name );
						tables.add( temp );
					}
					else
					{
						TableInfo temp = tables.getTableInfo( index );
						temp.add( name );
					}
				}
				else if ( field instanceof JetUFileQueryField )
				{
					String tabName = query.getResourceName( );

					String name = ( (JetUDBTreeNode) field ).getResourceName( );
					int index = tables.indexOf( tabName );
					if ( index == -1 )
					{
						TableInfo temp = new TableInfo( tabName, 16 );
						temp.add( name );
						tables.add( temp );
					}
					else
					{
						TableInfo temp = tables.getTableInfo( index );
						temp.add( name );
					}
				}
				else if ( field instanceof JetUUDSField )
				{
					String tabName = query.getResourceName( );

					String name = ( (JetUDBTreeNode) field ).getResourceName( );
					int index = tables.indexOf( tabName );
					if ( index == -1 )
					{
						TableInfo temp = new TableInfo( tabName, 16 );
						temp.add( name );
						tables.add( temp );
					}
					else
					{
						TableInfo temp = tables.getTableInfo( index );
						temp.add( name );
					}
				}
				else if ( field instanceof JetUProcField )
				{
					String tabName = query.getResourceName( );

					String name = ( (JetUDBTreeNode) field ).getResourceName( );
					int index = tables.indexOf( tabName );
					if ( index == -1 )
					{
						TableInfo temp = new TableInfo( tabName, 16 );
						temp.add( name );
						tables.add( temp );
					}
					else
					{
						TableInfo temp = tables.getTableInfo( index );
						temp.add( name );
					}
				}
			}
		}
		return tables;
	}

	public String[] getFormulaeForQuery( String queryName )
	{
		JetUUniverse.setUniverse( cat );
		return getFormulaeForQuery( cat.getDatabase( )
				.getQueriableByResourceName( queryName ), cat, cat.getDatabase( ) );
	}

	public String[] getFormulaeForQuery( String dataSourceName, String queryName )
	{
		JetUUniverse.setUniverse( cat );
		JetUDatabase db = getDatabase( dataSourceName, cat );
		if ( db == null )
			return new String[]{};
		else
			return getFormulaeForQuery( db.getQueriableByResourceName( queryName ),
					cat, db );
	}

	String[] getFormulaeForQuery( JetUQueriable query, JetUUniverse tmpCat,
			JetUDatabase db )
	{
		int i = 0;
		Vector fields = db.getChildren( );
		String[] names = new String[fields.size( )];
		// The array above is sized from all children of the database, so an unknown query still
		// reads them before returning an empty array.
		if ( query == null )
			return new String[]{};
		for ( int j = 0; j < fields.size( ); j++ )
		{
			JetObject field = (JetObject) fields.elementAt( j );
			try
			{
				// Anything that is also a JetUSummary is left out. Summaries are listed by
				// getSummariesForQuery instead.
				if ( (field instanceof JetUFormula)
						&& ( query.isFieldValidToQuery( tmpCat,
								(JetUResourceEntity) field,
								db.getResourceName( ) ) )
						&& ( !( field instanceof JetUSummary ) ) )
				{
					// A field whose formula cannot be resolved or parsed is skipped silently by
					// the catch blocks below.
					names[i++] = ( (JetUFormula) field ).getResourceName( );
				}
			}
			catch ( CannotFindFrmlRefFld cf )
			{
			}
			catch ( FormulaHasGrammarError ge )
			{
			}
			catch ( CannotFindEntity ce )
			{
			}
		}
		// Trims the array to the matches found. For example, 12 children with 3 matches give a
		// 12-slot array, and only its first 3 slots are copied.
		String temp[] = new String[i];
		System.arraycopy( names, 0, temp, 0, i );
		names = temp;
		return (names);
	}

	public String[] getSummariesForQuery( String queryName )
	{
		JetUUniverse.setUniverse( cat );
		return getSummariesForQuery( cat.getDatabase( )
				.getQueriableByResourceName( queryName ), cat, cat.getDatabase( ) );
	}

	public String[] getSummariesForQuery( String dataSourceName, String queryName )
	{
		JetUUniverse.setUniverse( cat );
		JetUDatabase db = getDatabase( dataSourceName, cat );
		if ( db == null )
			return new String[]{};
		else
			return getSummariesForQuery( db.getQueriableByResourceName( queryName ),
					cat, db );
	}

	String[] getSummariesForQuery( JetUQueriable query, JetUUniverse tmpCat,
			JetUDatabase db )
	{
		int i = 0;
		Vector fields = db.getChildren( );
		String[] names = new String[fields.size( )];
		if ( query == null )
			return new String[]{};
		for ( int j = 0; j < fields.size( ); j++ )
		{
			JetObject field = (JetObject) fields.elementAt( j );
			try
			{
				if ( ( field instanceof JetUSummary )
						&& ( query.isFieldValidToQuery( tmpCat,
								(JetUResourceEntity) field,
								db.getResourceName( ) ) ) )
				{
					names[i++] = ( (JetUSummary) field ).getResourceName( );
				}
			}
			catch ( CannotFindFrmlRefFld cf )
			{
			}
			catch ( FormulaHasGrammarError ge )
			{
			}
			catch ( CannotFindEntity ce )
			{
			}
		}
		String temp[] = new String[i];
		System.arraycopy( names, 0, temp, 0, i );
		names = temp;
		return (names);
	}

	public String[] getFormulaeCanBeGroupedBy( String queryName )
	{
		JetUUniverse.setUniverse( cat );
		JetUQueriable query = cat.getDatabase( )
				.getQueriableByResourceName( queryName );
		return getFormulaeCanBeGroupedBy( query, cat, cat.getDatabase( ) );
	}

	public String[] getFormulasCanBeGroupedBy( String dataSourceName,
			String queryName )
	{
		JetUUniverse.setUniverse( cat );
		JetUDatabase db = getDatabase( dataSourceName, cat );
		if ( db == null )
			return new String[]{};
		JetUQueriable query = null;
		if ( db != null )
			query = db.getQueriableByResourceName( queryName );
		return getFormulaeCanBeGroupedBy( query, cat, db );
	}

	String[] getFormulaeCanBeGroupedBy( JetUQueriable query, JetUUniverse tmpCat,
			JetUDatabase db )
	{
		int i = 0;
		Vector fields = db.getChildren( );
		String[] names = new String[fields.size( )];
		if ( query == null )
			return new String[]{};
		for ( int j = 0; j < fields.size( ); j++ )
		{
			JetObject field = (JetObject) fields.elementAt( j );
			try
			{
				// Only formulas that report canSummary are offered.
				if ( ( field instanceof JetUFormula )
						&& ( query.isFieldValidToQuery( tmpCat,
								(JetUResourceEntity) field,
								db.getResourceName( ) ) )
						&& ( (JetUFormula) field ).canSummary( ) )
				{
					names[i++] = ( (JetUFormula) field ).getResourceName( );
				}
			}
			catch ( CannotFindFrmlRefFld cf )
			{
			}
			catch ( FormulaHasGrammarError ge )
			{
			}
			catch ( CannotFindEntity ce )
			{
			}
		}
		String temp[] = new String[i];
		System.arraycopy( names, 0, temp, 0, i );
		names = temp;
		return (names);
	}

	public String[] getFormulaeCanBeGroupedBy( String queryName, String groupBy )
	{
		JetUUniverse.setUniverse( cat );
		JetUQueriable query = cat.getDatabase( )
				.getQueriableByResourceName( queryName );
		return getFormulaeCanBeGroupedBy( query, groupBy, cat.getDatabase( ) );
	}

	public String[] getFormulaeCanBeGroupedBy( String dataSourceName,
			String queryName, String groupBy )
	{
		JetUUniverse.setUniverse( cat );
		JetUDatabase db = getDatabase( dataSourceName, cat );
		if ( db == null )
			return new String[]{};
		JetUQueriable query = null;
		if ( db != null )
			query = db.getQueriableByResourceName( queryName );
		return getFormulaeCanBeGroupedBy( query, groupBy, db );
	}

	String[] getFormulaeCanBeGroupedBy( JetUQueriable query, String groupBy,
			JetUDatabase db )
	{
		int i = 0;
		Vector fields = db.getChildren( );
		String[] names = new String[fields.size( )];
		if ( query == null )
			return new String[]{};
		for ( int j = 0; j < fields.size( ); j++ )
		{
			JetObject field = (JetObject) fields.elementAt( j );
			try
			{
				// The validity check here always uses the field cat, since this overload takes no
				// universe parameter.
				if ( ( field instanceof JetUFormula )
						&& ( query.isFieldValidToQuery( cat,
								(JetUResourceEntity) field,
								db.getResourceName( ) ) )
						&& ( (JetUFormula) field ).canSummary( )
						&& ( (JetUFormula) field ).isGroupBy( groupBy ) )
				{
					names[i++] = ( (JetUFormula) field ).getResourceName( );
				}
			}
			catch ( CannotFindFrmlRefFld cf )
			{
			}
			catch ( FormulaHasGrammarError ge )
			{
			}
			catch ( CannotFindEntity ce )
			{
			}
		}
		String temp[] = new String[i];
		System.arraycopy( names, 0, temp, 0, i );
		names = temp;
		return (names);
	}

	public String[] getChartFunctions( String queryName, String groupBy )
	{
		JetUUniverse.setUniverse( cat );
		JetUQueriable query = cat.getDatabase( )
				.getQueriableByResourceName( queryName );
		return getChartFunctions( cat, query, groupBy );
	}

	public String[] getChartFunctions( String dataSourceName, String queryName,
			String groupBy )
	{
		JetUUniverse.setUniverse( cat );
		JetUDatabase db = getDatabase( dataSourceName, cat );
		JetUQueriable query = null;
		if ( db != null )
			query = db.getQueriableByResourceName( queryName );
		return getChartFunctions( cat, query, groupBy );
	}

	/**
	 * The cat parameter shadows the field of the same name.
	 */
	String[] getChartFunctions( JetUUniverse cat, JetUQueriable query,
			String groupBy )
	{
		if ( query == null )
			return new String[]{};
		// Names keep the order of the database's formulas and summaries.
		Vector fields = getGroupFormula( cat, query, groupBy );
		String[] names = new String[fields.size( )];
		for ( int j = 0; j < fields.size( ); j++ )
		{
			names[j] = (String) fields.elementAt( j );
		}
		return names;
	}

	// Names of the non-global numeric formulas of the group.
	Vector getGroupFormula( JetUUniverse unvs, JetUQueriable query,
			String groupName )
	{
		Vector v = new Vector( 10 );
		Vector f = getGroupByFormula( unvs, groupName, query );
		int iSize = f.size( );
		JetUFormula uformula = null;
		for ( int i = 0; i < iSize; i++ )
		{
			uformula = (JetUFormula) f.elementAt( i );
			DbColDesc desc = uformula.getColDesc( );
			// The first formula without a column descriptor ends the scan. Only names gathered
			// before it are returned.
			if ( desc == null )
				return v;
			// Only numeric SQL types qualify. Character, date and other types are dropped.
			switch ( desc.getSqlType( ) )
			{
				case Types.TINYINT :
				case Types.BIGINT :
				case Types.NUMERIC :
				case Types.DECIMAL :
				case Types.INTEGER :
				case Types.SMALLINT :
				case Types.FLOAT :
				case Types.REAL :
				case Types.DOUBLE :
					// Global formulas are excluded even when numeric.
					if ( !uformula.formulainfo.isGlobal )
						v.addElement( ( (JetUFormula) f.elementAt( i ) ).getResourceName( ) );
					break;
			}
		}
		return v;
	}

	/**
	 * Gets the formulas and summaries of the given group that are valid for the query.
	 */
	Vector getGroupByFormula( JetUUniverse unvs, String strGroupName,
			JetUQueriable query )
	{
		Vector vecRet = new Vector( );
		JetUDatabase db = query.getDatabase( );
		Vector formulas = db.getFormulasAndSummaries( );
		int iSize = formulas.size( );
		String sourceName = db.getResourceName( );
		// The try wraps the whole loop, so one unresolvable formula ends the scan and returns only
		// what matched before it.
		try
		{
			for ( int i = 0; i < iSize; i++ )
			{
				JetUFormula uformula = (JetUFormula) formulas.elementAt( i );
				if ( uformula.isGroupBy( strGroupName ) )
				{
					if ( query.isFieldValidToQuery( unvs,
							uformula.getResourceName( ),
							sourceName ) )
					{
						vecRet.addElement( uformula );
					}
				}
			}
		}
		catch ( FormulaHasGrammarError e )
		{
		}
		catch ( CannotFindFrmlRefFld e )
		{
		}
		catch ( CannotFindEntity e )
		{
		}
		return vecRet;
	}

	public String[] getParameterCanBeGroupedBy( )
	{
		JetUUniverse.setUniverse( cat );
		int i = 0;
		Vector fields = cat.getDatabase( ).getParameters( );
		String[] names = new String[fields.size( )];
		for ( int j = 0; j < fields.size( ); j++ )
		{
			JetObject field = (JetObject) fields.elementAt( j );
			// Only VARCHAR parameters are offered.
			if ( ( (JetUParameter) field ).getColDesc( ).getSqlType( ) == Types.VARCHAR )
			{
				names[i++] = ( (JetUParameter) field ).getResourceName( );
			}
		}
		String temp[] = new String[i];
		System.arraycopy( names, 0, temp, 0, i );
		names = temp;
		return (names);
	}

	public String[] getParameterCanBeGroupedBy( String dataSourceName )
	{
		JetUUniverse.setUniverse( cat );
		int i = 0;
		JetUDatabase db = getDatabase( dataSourceName, cat );
		// An unknown data source leaves this empty, so the result is an empty array.
		Vector fields = new Vector( );
		if ( db != null )
			fields = db.getParameters( );
		String[] names = new String[fields.size( )];
		for ( int j = 0; j < fields.size( ); j++ )
		{
			JetObject field = (JetObject) fields.elementAt( j );
			if ( ( (JetUParameter) field ).getColDesc( ).getSqlType( ) == Types.VARCHAR )
			{
				names[i++] = ( (JetUParameter) field ).getResourceName( );
			}
		}
		String temp[] = new String[i];
		System.arraycopy( names, 0, temp, 0, i );
		names = temp;
		return (names);
	}

	public String[] getSummaryCanBeSortedBy( String queryName, String groupBy )
	{
		JetUUniverse.setUniverse( cat );
		JetUQueriable query = cat.getDatabase( )
				.getQueriableByResourceName( queryName );
		return getSummaryCanBeSortedBy( query, groupBy, cat );
	}

	public String[] getSummaryCanBeSortedBy( String dataSourceName,
			String queryName, String groupBy )
	{
		JetUUniverse.setUniverse( cat );
		JetUDatabase db = getDatabase( dataSourceName, cat );
		JetUQueriable query = null;
		if ( db != null )
			query = db.getQueriableByResourceName( queryName );
		return getSummaryCanBeSortedBy( query, groupBy, cat );
	}

	String[] getSummaryCanBeSortedBy( JetUQueriable query, String groupBy,
			JetUUniverse tmpCat )
	{
		JetUUniverse.setUniverse( tmpCat );
		int i = 0;
		if ( query == null )
			return new String[]{};
		// Summaries come from the query's own database.
		JetUDatabase db = query.getDatabase( );
		Vector fields = db.getSummaries( );
		String[] names = new String[fields.size( )];
		String sourceName = db.getResourceName( );
		for ( int j = 0; j < fields.size( ); j++ )
		{
			JetObject field = (JetObject) fields.elementAt( j );
			try
			{
				if ( ( field instanceof JetUSummary )
						&& ( query.isFieldValidToQuery( tmpCat,
								(JetUResourceEntity) field,
								sourceName ) )
						&& ( (JetUSummary) field ).isGroupBy( groupBy ) )
				{
					names[i++] = ( (JetUSummary) field ).getResourceName( );
				}
			}
			catch ( CannotFindFrmlRefFld cf )
			{
			}
			catch ( FormulaHasGrammarError ge )
			{
			}
			catch ( CannotFindEntity ce )
			{
			}
		}
		String temp[] = new String[i];
		System.arraycopy( names, 0, temp, 0, i );
		names = temp;
		return (names);
	}

	public String[] getMappingnames( String DSName )
	{
		JetUUniverse.setUniverse( cat );
		JetUQueriable query = cat.getDatabase( )
				.getQueriableByResourceName( DSName );
		if ( query != null )
		{
			Vector fields = query.getFields( );
			String[] names = new String[fields.size( )];
			for ( int j = 0; j < fields.size( ); j++ )
			{
				JetUResourceEntity field = (JetUResourceEntity) fields.elementAt( j );
				names[j] = field.getResourceName( );
			}
			return names;
		}
		// Returns null, not an empty array, when the query is not found.
		return null;
	}

	public String[] getMappingnames( String dataSourceName, String DSName )
	{
		JetUUniverse.setUniverse( cat );
		JetUDatabase db = getDatabase( dataSourceName, cat );
		JetUQueriable query = null;
		if ( db != null )
			query = db.getQueriableByResourceName( DSName );
		// An unknown data source or query gives null.
		if ( query != null )
		{
			Vector fields = query.getFields( );
			String[] names = new String[fields.size( )];
			for ( int j = 0; j < fields.size( ); j++ )
			{
				JetUResourceEntity field = (JetUResourceEntity) fields.elementAt( j );
				names[j] = field.getResourceName( );
			}
			return names;
		}
		return null;
	}

	void addTables( String sQlf, String sOwner, java.sql.Connection dbcon,
			Vector vTables, boolean bIncludeSystemTable, int type )
	{
		JetUUniverse.setUniverse( cat );
		Vector vPsqlTables = new Vector( );
		try
		{
			DatabaseMetaData dma = dbcon.getMetaData( );
			String strTablePattern = null;
			String strDriverName = dma.getDriverName( );
			// InterClient starts with the "%" pattern. Every other driver's first lookup passes
			// null as the table name pattern.
			if ( strDriverName.equals( "InterClient" ) )
			{
		        strTablePattern = "%";
			}
		    else if ( dbcon.getClass( ).getName( ).equals( "oracle.jdbc.driver.OracleConnection" ) && Locale.getDefault().toString().startsWith("zh")){ 
		        // raise the Oracle row prefetch through reflection
		        Class oracleClass = dbcon.getClass(); 
		        // Looked up by reflection so the Oracle driver class is not needed at compile
		        // time. Any failure is swallowed and the connection keeps its default prefetch.
		        // This runs only for that connection class when the default locale starts with
		        // "zh".
		        try { 
		           Method oracleMethod = oracleClass.getDeclaredMethod("setDefaultRowPrefetch", int.class); 
		             oracleMethod.invoke(dbcon, new Integer(300)); 
		         } catch (Throwable t) { 
		     }
		     }
			java.sql.ResultSet rs = dma.getTables( sQlf, sOwner, strTablePattern, null );
		      boolean bHasMoreTable = rs.next();
		      // nothing found: retry with a wildcard pattern
		      if(!bHasMoreTable)
		       {
		        // The empty first result set is closed before being replaced.
		        rs.close();
		        strTablePattern = "%";
		        rs = dma.getTables( sQlf, sOwner, strTablePattern, null );
		        bHasMoreTable = rs.next();
		      }
		      while(bHasMoreTable)
		       {
				String qlf = rs.getString( 1 );
				String owner = rs.getString( 2 );
				PsqlTable tbl = new PsqlTable(qlf,
						owner,
						rs.getString( 3 ).trim( ),
						rs.getString( 4 ) );
				// When qualifier or owner is open, the same table can come back more than once. A
				// table already seen in this call is skipped. vPsqlTables is local, so repeats
				// across calls are not caught.
				if ( sQlf == null || sOwner == null )
				{
					if ( PsqlTable.getTableByName( vPsqlTables,
							tbl.getQualifier( ),
							tbl.getOwner( ),
							tbl.getName( ),
							false ) == null )
					{
						// System tables are kept only when bIncludeSystemTable is set.
						if ( !tbl.isSystemTable( ) || bIncludeSystemTable )
						{
							vPsqlTables.addElement( tbl );
							// type selects the kind of object: 2 for tables, 3 for views, 13 for
							// synonyms, 14 for aliases, and -1 for any kind.
							if ( ( type == 2 && tbl.isTable( ) )
									|| ( type == 3 && tbl.isView( ) )
									|| ( type == 13 && tbl.isSynonym( ) )
									|| ( type == 14 && tbl.isAlias( ) )
									|| ( type == -1 ) )
								vTables.addElement( tbl.getName( ) );
						}
					}
				}
				else
				{
					vPsqlTables.addElement( tbl );
					if ( !tbl.isSystemTable( ) || bIncludeSystemTable )
					{
						vPsqlTables.addElement( tbl );
						if ( ( type == 2 && tbl.isTable( ) )
								|| ( type == 3 && tbl.isView( ) )
								|| ( type == 13 && tbl.isSynonym( ) )
								|| ( type == 14 && tbl.isAlias( ) )
								|| ( type == -1 ) )
							vTables.addElement( tbl.getName( ) );
					}
				}
		          bHasMoreTable = rs.next();
			}
			rs.close( );
		}
		catch ( SQLException e )
		{
			// Errors are recorded through setError rather than thrown. Names added before the
			// failure stay in vTables.
			setError( e );
		}
		catch ( Exception e )
		{
			setError( e );
		}
	}

	Vector getTablesInDatabase( String dataSourceName,
			boolean bIncludeSystemTable, int type )
	{
		clearMsg( );
		JetUUniverse.setUniverse( cat );
		Vector vQualifiers = new Vector( ), vOwners = new Vector( ), vTables = new Vector( );
		JetUDatabase db = getDatabase( dataSourceName, cat );
		JetUJDBCConnection Cnnct = null;
		if ( db != null )
			Cnnct = getJDBCConnection( dataSourceName );
		java.sql.Connection dbcon = null;
		// An unknown data source also ends up here, since Cnnct stays null. The caller gets an
		// empty vector plus the error message.
		if ( Cnnct == null )
		{
			setError( "there is no connection in current universe" );
			return vTables;
		}
		else
		{
			try
			{
				dbcon = ConnectionToolkit.getConnection( Cnnct );
				PsqlJdbcDSInfo ds = new PsqlJdbcDSInfo( dbcon, true );
				// Support info must be read before bSuppOwner and bSuppQlf are tested.
				ds.getSupportInfo( );
				int i, j;
				if ( ds.bSuppOwner )
					vOwners = getOwners( dataSourceName );
				if ( ds.bSuppQlf )
					vQualifiers = getQualifiers( dataSourceName );
				// Which lists came back decides the search. No lists means one unrestricted
				// search; otherwise there is one search per owner, per qualifier, or per pair.
				if ( vQualifiers.size( ) == 0 && vOwners.size( ) == 0 )
				{
					addTables( null,
							null,
							dbcon,
							vTables,
							bIncludeSystemTable,
							type );
				}
				else if ( vQualifiers.size( ) == 0 )
				{
					for ( j = 0; j < vOwners.size( ); j++ )
					{
						addTables( null,
								(String) vOwners.elementAt( j ),
								dbcon,
								vTables,
								bIncludeSystemTable,
								type );
					}
				}
				else if ( vOwners.size( ) == 0 )
				{
					for ( i = 0; i < vQualifiers.size( ); i++ )
					{
						addTables( (String) vQualifiers.elementAt( i ),
								null,
								dbcon,
								vTables,
								bIncludeSystemTable,
								type );
					}
				}
				else
				{
					// Every qualifier is paired with every owner. For example, 2 qualifiers and 3
					// owners give 6 searches, all adding to the same vTables.
					for ( i = 0; i < vQualifiers.size( ); i++ )
					{
						for ( j = 0; j < vOwners.size( ); j++ )
						{
							addTables( (String) vQualifiers.elementAt( i ),
									(String) vOwners.elementAt( j ),
									dbcon,
									vTables,
									bIncludeSystemTable,
									type );
						}
					}
				}
				ConnectionToolkit.freeConnection( dbcon );
			}
			catch ( SQLException e )
			{
				// Failures are reported through setError, and whatever tables were collected so
				// far are returned.
				setError( e );
			}
			catch ( ClassNotFoundException e )
			{
				setError( e );
			}
		}
		return vTables;
	}

    private JetUConnection getConnection(String dataSourceName) {
        JetUUniverse.setUniverse(cat);
        JetUConnection con = null;
        // A null or empty name selects the default database. An unknown name yields null.
        if (dataSourceName != null && dataSourceName.length() > 0) {
            if (cat.getDatabase(dataSourceName) != null) con = cat.getDatabase(dataSourceName).getConnection();
        } else {
            con = cat.getDatabase().getConnection();
        }
        return con;
    }

    private String getConnectionName(String dataSourceName) {
        JetUUniverse.setUniverse(cat);
        // Requires a name that resolves to a connection; otherwise getConnection returns null and
        // this call throws.
        return this.getConnection(dataSourceName).getResourceName();
    }

    private String getQualifier(String sourceName) throws SQLException, ClassNotFoundException {
        JetUUniverse.setUniverse(cat);
        String sQlf = null;
        JetUJDBCConnection Cnnct = getJDBCConnection(sourceName);
        Connection dbcon = null;
        if (Cnnct != null) {
            dbcon = ConnectionToolkit.getConnection(Cnnct);
            PsqlJdbcDSInfo ds = new PsqlJdbcDSInfo(dbcon, false);
            ds.getSupportInfo();
            // Only the first catalog name is taken, and only when the driver reports qualifier
            // support. Otherwise null is returned. This local sQlf shadows the field.
            if (ds.bSuppQlf) {
                ds.getQualifiers();
                Vector vq = ds.getQualifiersVector();
                if (vq.size() > 0) {
                    sQlf = vq.elementAt(0).toString();
                }
            }
            ConnectionToolkit.freeConnection(dbcon);
            return sQlf;
        }
        return null;
    }

    Vector getOwners(String sourceName) {
        JetUUniverse.setUniverse(cat);
        Vector vOwners = new Vector();
        try {
            JetUJDBCConnection Cnnct = getJDBCConnection(sourceName);
            Connection dbcon = null;
            if (Cnnct != null) {
                dbcon = ConnectionToolkit.getConnection(Cnnct);
            }
            // When no JDBC connection exists for the name, dbcon is null and this call throws. The
            // catch then records the error, and an empty vector is returned.
            DatabaseMetaData dma = dbcon.getMetaData();
            ResultSet rs = dma.getSchemas();
            boolean bHasMoreTable = rs.next();
            while (bHasMoreTable) {
                String sOwner = rs.getString(1);
                // Blank schema names and duplicates are left out.
                if ((sOwner.trim().length() != 0) && !DbTools.hasTheStringInVector(sOwner, vOwners)) vOwners.addElement(sOwner);
                bHasMoreTable = rs.next();
            }
            rs.close();
            ConnectionToolkit.freeConnection(dbcon);
        } catch (SQLException e) {
            this.setError(e);
        } catch (Exception e) {
            this.setError(e);
        }
        return vOwners;
    }

    Vector getQualifiers(String sourceName) {
        JetUUniverse.setUniverse(cat);
        Vector vQualifiers = new Vector();
        try {
            JetUJDBCConnection Cnnct = getJDBCConnection(sourceName);
            Connection dbcon = null;
            if (Cnnct != null) dbcon = ConnectionToolkit.getConnection(Cnnct);
            // With no JDBC connection, this throws, and the error is recorded instead of being
            // propagated.
            DatabaseMetaData dma = dbcon.getMetaData();
            ResultSet rs = dma.getCatalogs();
            boolean bHasMoreTable = rs.next();
            while (bHasMoreTable) {
                String sQlf = rs.getString(1);
                // Blank catalog names and duplicates are left out.
                if ((sQlf.trim().length() != 0) && !DbTools.hasTheStringInVector(sQlf, vQualifiers)) vQualifiers.addElement(sQlf);
                bHasMoreTable = rs.next();
            }
            rs.close();
            ConnectionToolkit.freeConnection(dbcon);
        } catch (SQLException e) {
            this.setError(e);
        } catch (Exception e) {
            this.setError(e);
        }
        return vQualifiers;
    }

    Vector getProcedures(String sourceName) {
        JetUUniverse.setUniverse(cat);
        // sourceName must name an existing database, because getDatabase is dereferenced without a
        // check.
        JetUConnection conn = cat.getDatabase(sourceName).getConnection();
        return conn == null ? null : conn.getProcedures();
    }

    public String mapFunction(int function) {
        JetUUniverse.setUniverse(cat);
        String sRet = "";
        // The returned names match those produced by getFunctions(int). Code 7 and any code
        // outside 1 to 11 give "error".
        switch (function) {
            case 1:
                sRet = "Count";
                break;
            case 5:
                sRet = "DistinctCount";
                break;
            case 2:
                sRet = "Sum";
                break;
            case 6:
                sRet = "Average";
                break;
            case 4:
                sRet = "Maximum";
                break;
            case 3:
                sRet = "Minimum";
                break;
            case 8:
                sRet = "PopulationStdDev";
                break;
            case 9:
                sRet = "PopulationVariance";
                break;
            case 10:
                sRet = "StdDev";
                break;
            case 11:
                sRet = "Variance";
                break;
            default:
                sRet = "error";
                break;
        }
        return sRet;
    }

    boolean checkClass(String strClassName) {
        JetUUniverse.setUniverse(cat);
        boolean bRet = false;
        try {
            Class clsUDS = Class.forName(strClassName);
            // The class needs a public no-argument constructor, because an instance is created
            // just to test its type. Any failure is recorded, and false is returned.
            Object objUDS = clsUDS.newInstance();
            if ((objUDS instanceof JRResultSet)) {
                bRet = true;
            } else if ((objUDS instanceof JRUserDataSource)) {
                bRet = true;
            }
        } catch (Exception e) {
            this.setError(e);
        }
        return bRet;
    }

    JetUUniverse getCatalog() {
        return cat;
    }

    boolean runProcedure(String dataSourceName, JdbcDatabase jdb, ProcInfo curProc, int iQualifiedNamePattern, DateTimeFormat dtFormat)
        throws ParameterFormatInvalid, SQLException, ClassNotFoundException, JRStopEngineException {
        JetUUniverse.setUniverse(cat);
        boolean bRet = true;
        DbProcedure dbProc = new DbProcedure(jdb, curProc, iQualifiedNamePattern, dtFormat);
        dbProc.getSupportInfo(this.getConnection(dataSourceName).getSupportInfo());
        ResultSet rs;
        // dbProc is closed in the finally block even when fetching the result set throws. A null
        // result set makes the method return false.
        try {
            rs = dbProc.getResultSet();
            if (rs != null) curProc.fetchProcColumns(rs);
            else bRet = false;
        } finally {
            rs = null;
            dbProc.close();
        }
        return bRet;
    }

    void initProcParameterItems(JetUProcedure procedure) {
        JetUUniverse.setUniverse(cat);
        Vector params = procedure.getParameters();
        int size = params.size();
        JetUProcParameter procParam = null;
        for (int i = 0; i < size; ++i) {
            procParam = (JetUProcParameter) params.elementAt(i);
            String strName = procParam.getResourceName();
            // A parameter whose name is not acceptable as a mapping name gets the procedure name
            // as a prefix. For example, "P1" in "GetOrders" becomes "GetOrders_P1".
            if (!procedure.getDatabase().IsMappingNameOK(strName, new StringBuffer())) {
                strName = procedure.getResourceName() + '_' + strName;
            }
            String strType = MappingSQLType.mapSQLTypeToString(procParam.getSQLType());
            String strPrompt = JResource.getMessage(
                "CAT_PROCEDURE_PARAMETER_1",
                new String[]{String.valueOf(procParam.getIndex()), procParam.getProcedureName(), procParam.getSQLTypeName()});
            String strValue = procParam.getValue();

            JetUParameter rptPara = new JetUParameter(strName, "", strPrompt, strType, strValue);

            try {
                // A value that fails the check does not stop the parameter from being added to the
                // database.
                rptPara.checkParameter(Locale.getDefault());
            } catch (InvalidParameterException e) {
            }
            procedure.getDatabase().addParameter(rptPara);
        }
    }

    private String lookForCurrentFormulaIndex(JetUUniverse cat, String sourceName) {
        JetUUniverse.setUniverse(cat);
        int index;
        // Returns the lowest unused "FormulaN" counting from 1, so gaps are reused. With Formula1
        // and Formula3 present, this gives "Formula2". The lookup uses the cat argument, not the
        // field.
        for (index = 1; cat.getDatabase(sourceName).getFormulaByResourceName("Formula" + index) != null; ++index) ;
        return "Formula" + index;
    }

    private String lookForCurrentQueryIndex(String sourceName) {
        JetUUniverse.setUniverse(cat);
        int index;
        // Same gap-filling search as for formulas. With Query1 and Query2 present, this gives
        // "Query3".
        for (index = 1; cat.getQueriableByResourceName(sourceName, "Query" + index) != null; ++index) ;
        return "Query" + index;
    }

    void lookForCurrentReportIndex(String path) {
        JetUUniverse.setUniverse(cat);
        File catalog = new File(path);
        String[] reports = catalog.list(new ReportFilter());
        // File.list returns null when the path is not a readable directory, and then reportidx
        // stays as it was.
        if (reports != null) {
            int i = reports.length;
            while (--i >= 0) {
                if (reports[i].length() > 6 && reports[i].substring(0, 6).equalsIgnoreCase("Report")) {
                    int temp;
                    try {
                        // Reads the digits between "Report" and the first ".cls". For example,
                        // "Report12.cls" gives 12. Names such as "Report.cls" or "ReportA.cls"
                        // fail to parse and are skipped.
                        temp = Integer.parseInt(reports[i].substring(6, reports[i].toLowerCase().indexOf(".cls")));
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    // Only ever raises reportidx, so the result also depends on the value it held
                    // before the call.
                    reportidx = Math.max(temp, reportidx);
                }
            }
        }
    }

    class ReportFilter implements FilenameFilter {
        private final String CLS = ".cls";

        public boolean accept(File dir, String filename) {
            // The extension check ignores case, so ".CLS" files are accepted too.
            if (filename.toLowerCase().endsWith(CLS)) return true;
            return false;
        }
    }

    public boolean isModified() {
        JetUUniverse.setUniverse(cat);
        return cat.IsModified();
    }

    public void setModified(boolean isModified) {
        JetUUniverse.setUniverse(cat);
        cat.setModified(isModified);
    }

    private Vector getTablesVectorByName(Vector vPsqlTables, String sQlf, String sOwner, String sName) {
        JetUUniverse.setUniverse(cat);
        Vector vct = new Vector();
        // A null or blank qualifier or owner is treated as "", so missing values match each other.
        // The table name is compared ignoring case, but the qualifier and owner must match
        // exactly.
        if (sQlf == null) sQlf = "";
        if (sOwner == null) sOwner = "";
        for (int i = 0; i < vPsqlTables.size(); i++) {
            PsqlTable tbl = (PsqlTable) vPsqlTables.elementAt(i);
            if (tbl.getName().equalsIgnoreCase(sName)) {
                String qlf = tbl.getQualifier();
                if (qlf == null || qlf.trim().length() == 0) qlf = "";
                if (qlf.equals(sQlf)) {
                    String owner = tbl.getOwner();
                    if (owner == null || owner.trim().length() == 0) owner = "";
                    if (owner.equals(sOwner)) {
                        vct.addElement(tbl);
                    }
                }
            }
        }
        return vct;
    }

    private boolean isSameTypeOfColumns(PsqlColumn fCol, PsqlColumn sCol) {
        JetUUniverse.setUniverse(cat);
        boolean bRet = false;
        // Character types must also have the same length to count as the same type. For every
        // other type, an equal type code is enough.
        if (fCol.getType() == sCol.getType()) {
            if (this.isVarCharTypes(fCol.getType())) {
                if (fCol.length == sCol.length) {
                    bRet = true;
                } else {
                    bRet = false;
                }
            } else {
                bRet = true;
            }
        }
        return bRet;
    }

    boolean isVarCharTypes(int type) {
        // Only VARCHAR, CHAR and LONGVARCHAR count here.
        if ((type == Types.VARCHAR) || (type == Types.CHAR) || (type == Types.LONGVARCHAR)) return true;
        return false;
    }

    private boolean isJoinExist(Vector vPsqlJoins, PsqlJoin join) {
        JetUUniverse.setUniverse(cat);
        boolean bRet = false;
        PsqlJoin tempjoin;
        int i = vPsqlJoins.size();
        while (--i >= 0) {
            tempjoin = (PsqlJoin) vPsqlJoins.elementAt(i);
            // Two joins are the same when both tables, both columns and the operator all match,
            // ignoring case.
            if (tempjoin.getTableFrom().getName().equalsIgnoreCase(join.getTableFrom().getName())
                && tempjoin.getColumnFrom().getName().equalsIgnoreCase(join.getColumnFrom().getName())
                && tempjoin.getTableTo().getName().equalsIgnoreCase(join.getTableTo().getName())
                && tempjoin.getColumnTo().getName().equalsIgnoreCase(join.getColumnTo().getName())
                && tempjoin.getOperator().equalsIgnoreCase(join.getOperator())) {
                bRet = true;
                break;
            }
        }
        return bRet;
    }

    /**
     * get the quotechar of the current connection.
     * @return the quote char String
     */
    public String getQuoteChar() {
        JetUUniverse.setUniverse(cat);
        JetUJDBCConnection con = this.getJDBCConnection(null);
        // Falls back to DbTools.sQuoteChar when there is no JDBC connection or the driver reports
        // no quote string.
        String strQuoteChar = DbTools.sQuoteChar;
        if (con != null) {
            String s = con.getSupportInfo().getQuoteChar();
            if (s != null) strQuoteChar = s;
        }
        return strQuoteChar;
    }

    /**
     * get the quotechar for a datasouce.
     * @param dataSourceName  the datasouce name.
     * @return quote char String
     */
    public String getQuoteChar(String dataSourceName) {
        JetUUniverse.setUniverse(cat);
        // The JDBC connection is looked up only when the data source names a database in this
        // catalog.
        JetUDatabase db = this.getDatabase(dataSourceName, cat);
        JetUJDBCConnection con = null;
        if (db != null) {
            con = this.getJDBCConnection(dataSourceName);
        }
        String strQuoteChar = DbTools.sQuoteChar;
        if (con != null) {
            String s = con.getSupportInfo().getQuoteChar();
            if (s != null) strQuoteChar = s;
        }
        return strQuoteChar;
    }

    String addColumn(String dataSourceName, RptPsqlQuery sqlqry, String table, String column) {
        JetUUniverse.setUniverse(cat);
        JetUDatabase db = this.getDatabase(dataSourceName, cat);
        JetUJDBCConnection con = null;
        if (db != null) {
            con = this.getJDBCConnection(dataSourceName);
        }
        // dataSourceName must resolve to a database with a JDBC connection, or con is null here.
        JetUTableView tv = con.GetTableOrViewByResourceName(table);
        if (tv != null) {
            Vector flds = tv.getFields();
            JetUField fld;
            for (int j = 0; j < flds.size(); j++) {
                fld = (JetUField) flds.elementAt(j);
                // The first field whose column name matches, ignoring case, is added to the query
                // under its resource name, and that name is returned. null means the table or
                // column was not found.
                if (fld.getFldName().equalsIgnoreCase(column)) {
                    String mappingname = fld.getResourceName();
                    sqlqry.addUFieldByName(mappingname).setMappingName(mappingname);
                    return mappingname;
                }
            }
        }
        return null;
    }

    private String getHandle(String dataSourceName, String resourceName, int type, JetUUniverse tmpCat) {
        JetUUniverse.setUniverse(tmpCat);
        JetUDatabase db = null;
        if (dataSourceName == null || dataSourceName.length() == 0) db = tmpCat.getDatabase();
        else db = tmpCat.getDatabase(dataSourceName);
        if (db == null) return null;
        // Type 15 is answered before the switch and returns the database's own qualified name.
        if (type == 15) return db != null ? db.getQualifyName() : null;
        JetUQueriable jq;
        switch (type) {
            case 1:
                JetUConnection jc = db.getConnectionByResourceName(resourceName);
                return jc != null ? jc.getQualifyName() : null;
            case 2:
                JetUTableView tab = db.getConnection().getTableViewsByResourceName(resourceName, 1);
                return tab != null ? tab.getQualifyName() : null;
            case 3:
                JetUTableView view = db.getConnection().getTableViewsByResourceName(resourceName, 2);
                return view != null ? view.getQualifyName() : null;
            case 5:
                JetUQuery qry = db.GetQueryByResourceName(resourceName);
                return qry != null ? qry.getQualifyName() : null;
            case 6:
                jq = db.getQueriableByResourceName(resourceName);
                return jq != null && jq instanceof JetUProcedure ? ((JetUProcedure) jq).getQualifyName() : null;
            case 7:
                jq = db.getQueriableByResourceName(resourceName);
                return jq != null && jq instanceof JetUFileQuery ? ((JetUFileQuery) jq).getQualifyName() : null;
            case 8:
                jq = db.getQueriableByResourceName(resourceName);
                return jq != null && jq instanceof JetUUserDataSource ? ((JetUUserDataSource) jq).getQualifyName() : null;
            case 9:
                JetUFormula fml = db.getFormulaByResourceName(resourceName);
                return fml != null ? fml.getQualifyName() : null;
            case 10:
                JetUSummary sum = db.getSummaryByResourceName(resourceName);
                return sum != null ? sum.getQualifyName() : null;
            case 11:
                JetUParameter param = db.getParameterByResourceName(resourceName);
                return param != null ? param.getQualifyName() : null;
            case 12:
                JetUWherePortion uWherePortion = db.getWherePortionByResourceName(resourceName);
                return uWherePortion != null ? uWherePortion.getQualifyName() : null;
            case 17:
                Vector bvs = getBVs(db);
                for (int i = 0; i < bvs.size(); i++) {
                    // Business-view names are compared ignoring case, and the first match wins.
                    if ((((JBusinessLogic) bvs.get(i)).getName()).equalsIgnoreCase(resourceName)) {
                        return ((JetObject) bvs.get(i)).getQualifyName();
                    }
                }
                return null;
            case 18:
            // These types never have a handle here.
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                return null;
            case 26:
                // The connection found under this name must be a JetUXMLConnection, or the cast
                // throws ClassCastException.
                JetUXMLConnection xjc = (JetUXMLConnection) db.getConnectionByResourceName(resourceName);
                return xjc != null ? xjc.getQualifyName() : null;
            // Falls back in this order: a resource entity, then a queriable by that name, then a
            // table or view on the default connection.
            default:
                JetUResourceEntity entity = db.getResourceByName(resourceName);
                if (entity != null) {
                    return entity.getQualifyName();
                } else {
                    JetUResourceContainer container = (JetUResourceContainer) db.getQueriableByResourceName(resourceName);
                    if (container != null) {
                        return container.getQualifyName();
                    } else {
                        JetUConnection con = db.getConnection();
                        if (con != null) {
                            container = con.GetTableOrViewByResourceName(resourceName);
                        }
                        if (container != null) {
                            return container.getQualifyName();
                        } else {
                            return null;
                        }
                    }
                }
        }
    }

    String getHandle(JetUQuery qry, String mapping) {
        JetUDBTreeNode node;
        Vector v1 = qry.getFields();
        int j = v1.size();
        // Scans from the last field down, so among fields whose names differ only by case, the
        // later one is returned.
        while (--j >= 0) {
            node = (JetUDBTreeNode) v1.elementAt(j);
            if (node.getResourceName().equalsIgnoreCase(mapping)) { return node.getQualifyName(); }
        }
        return null;
    }

    /**Get handle.
     * @param resourceName the resource name, such DB.TABLE, [DB].TABLES('T1', '', 'T1' ), 'COL1',TABLE1.COL1, "PRM1"
     * @param type the OBITEM.
     * @return the handle, or null when it is not found.
     */
    public String getHandle(String resourceName, int type) {
        return getHandle(this.getDefaultDataSourceName(), resourceName, type, cat);
    }

    /**Get handle.
     * @param dataSourceName the DS_Name
     * @param resourceName the relative name, such [DB].TABLES('T1', '', 'T1' ), 'COL1',TABLE1.COL1, "PRM1"
     * @param type the OBITEM.
     * @return the handle, or null when it is not found.
     */
    public String getHandle(String dataSourceName, String resourceName, int type) {
        return getHandle(dataSourceName, resourceName, type, cat);
    }

    /**Get functions.
     * @param resourceName the relative name, such [DB].TABLES('T1', '', 'T1' ), 'COL1',TABLE1.COL1, "PRM1"
     * @return summary function names.
     */
    public String[] getFunctions(String resourceName) {
        JetUUniverse.setUniverse(cat);
        // Always looks in the default database.
        Object obj = cat.getDatabase().getResourceByName(resourceName);
        if (obj != null && obj instanceof JetUResourceEntity) {
            DbColDesc desc = ((JetUResourceEntity) obj).getColDesc();
            int iType = -1;
            // Without a column description, type -1 is passed on, so the result is whatever
            // SumaryFuncs allows for -1.
            if (desc != null) iType = desc.getSqlType();
            return getFunctions(iType);
        }
        return new String[0];
    }

    /**Get functions.
     * @param resourceName the relative name, such [DB].TABLES('T1', '', 'T1' ), 'COL1',TABLE1.COL1, "PRM1"
     * @param dataSourceName the DS_Name
     * @return summary function names.
     */
    public String[] getFunctions(String dataSourceName, String resourceName) {
        JetUUniverse.setUniverse(cat);
        JetUDatabase db = this.getDatabase(dataSourceName, cat);
        Object obj = null;
        if (db != null) {
            obj = db.getResourceByName(resourceName);
        }
        // Unlike the one-argument form, a resource without a column description yields an empty
        // array.
        if (obj != null && obj instanceof JetUResourceEntity && ((JetUResourceEntity) obj).getColDesc() != null) {
            int iType = ((JetUResourceEntity) obj).getColDesc().getSqlType();
            return getFunctions(iType);
        }
        return new String[0];
    }

    /**Get functions.
     * @param iType the SQLType
     * @return summary function names.
     */
    public String[] getFunctions(int iType) {
        Vector v = new Vector();
        // Count and DistinctCount both depend on the COUNT check. The list keeps this fixed order
        // and is empty when no function applies.
        if (SumaryFuncs.justify("COUNT", iType)){
            v.add("Count");
            v.add("DistinctCount");
        }
        if (SumaryFuncs.justify("SUM", iType)) v.add("Sum");
        if (SumaryFuncs.justify("AVERAGE", iType)) v.add("Average");
        if (SumaryFuncs.justify("MAXIMUM", iType)) v.add("Maximum");
        if (SumaryFuncs.justify("MINIMUM", iType)) v.add("Minimum");
        if (SumaryFuncs.justify("POPULATIONSTDDEV", iType)) v.add("PopulationStdDev");
        if (SumaryFuncs.justify("POPULATIONVARIANCE", iType)) v.add("PopulationVariance");
        if (SumaryFuncs.justify("STDDEV", iType)) v.add("StdDev");
        if (SumaryFuncs.justify("VARIANCE", iType)) v.add("Variance");
        String[] sRet = new String[v.size()];
        v.copyInto(sRet);
        return sRet;
    }

    /**Get mapping name of the specified item in the handle.
     * @param name the handle
     */
    String getMappingName(String name) {
        // Takes the text after the first '@', or after the first ':' when there is no '@', and
        // returns null if neither is present. At least one character must follow the separator.
        // For example, "T1@COL1 )" gives "COL1", and 'Q:"A B"' gives "A B".
        int index = name.indexOf('@');
        if (index == -1) index = name.indexOf(':');
        if (index != -1) {
            String operators = " )";
            String ret = name.substring(index + 1);
            // an unquoted mapping name ends at a space or ')'
            if (ret.charAt(0) != '"') {
                index = 0;
                while (operators.indexOf(ret.charAt(index)) == -1) {
                    index++;
                    if (index >= ret.length()) break;
                }
                if (index < ret.length()) ret = ret.substring(0, index);
            } else { // else trims the quote.
                // Strips the quotes only when a closing quote follows the opening one. A lone
                // leading quote has lastIndexOf 0, so it is returned unchanged.
                index = ret.lastIndexOf('"');
                if (index > 0) ret = ret.substring(1, index);
            }
            return ret;
        }
        return null;
    }
	
	public void rename(String resourceName,String newName,int type)
	{
		clearMsg();
		JetUDBTreeNode node = null;
		// type codes: 1 connection, 2 table, 3 view, 4 resource, 5 query, 6-8 reports,
		// 9 formula, 10 summary, 11 parameter, 12 where portion, 15 database
		switch (type){
			case 2:
				node = cat.getDatabase().getConnection().getTableViewsByResourceName(resourceName,1);
				break;
			case 3:
				node = (JetUView) cat.getDatabase().getConnection().getTableViewsByResourceName(resourceName,2);
				break;
			case 9:
				node = cat.getDatabase().getFormulaByResourceName(resourceName);
				break;
			case 10:
				node = cat.getDatabase().getSummaryByResourceName(resourceName);
				break;
			case 11:
				node = cat.getDatabase().getParameterByResourceName(resourceName);
				break;
			case 12:
				node = cat.getDatabase().getWherePortionByResourceName(resourceName);
				break;
			case 1:
				node = cat.getConnectionByResourceName(resourceName);
				break;
			case 4:
				node = cat.getResourceByName(resourceName);
				break;
			case 5:
				node = cat.GetQueryByResourceName(resourceName);
				break;
			case 6:
				node = (JetUDBTreeNode) cat.getQueriableByResourceName(resourceName);
				break;
			case 7:
				node = (JetUDBTreeNode) cat.getQueriableByResourceName(resourceName);
				break;
			case 8:
				node = (JetUDBTreeNode) cat.getQueriableByResourceName(resourceName);
				break;
			case 15:
				node = getDatabase(resourceName,cat);
				break;
			default:
				break;
		}
		if(node != null)
		{
			// References are updated before the node's own name changes. If that update fails, the
			// error is recorded but the node is still renamed below. With no referResource, only
			// the node is renamed.
			if(referResource != null)
			{
				try
				{
					referResource.renameRefBeforeAction( node,newName,true, new Hashtable<Object, Object>());
				}
				catch(RefResourceException re)
				{
					setError("rename(\""+resourceName+"\",\""+newName+"\",\""+type+"\"): rename resource name "+"["+resourceName+"] failed.");
					setError(re);
				}
			}
			// A database (type 15) is renamed through its own rename method. Every other node only
			// gets a new resource name.
			if(type == 15)
				((JetUDatabase)node).rename(newName);
			else
				node.setResourceName(newName);
		}
		else
			setError("rename(\""+resourceName+"\",\""+newName+"\",\""+type+"\"): void resource name "+"["+resourceName+"]");
	}
	
	/**
	 * Works like the rename above, but looks the node up in the given data source. A null or empty
	 * name selects the default database, and type 15 renames that database itself.
	 */
	public void rename(String dataSourceName, String resourceName, String newName, int type)
	{
		clearMsg();
		JetUDBTreeNode node = null;
		JetUDatabase db = getDatabase(dataSourceName,cat);
		// getDatabase has already recorded the error for an unknown data source.
		if (db == null)
			return;
		switch (type){
		case 2:
			node = db.getConnection().getTableViewsByResourceName(resourceName,1);
			break;
		case 3:
			node = (JetUView) db.getConnection().getTableViewsByResourceName(resourceName,2);
			break;
		case 9:
			node = db.getFormulaByResourceName(resourceName);
			break;
		case 10:
			node = db.getSummaryByResourceName(resourceName);
			break;
		case 11:
			node = db.getParameterByResourceName(resourceName);
			break;
		case 12:
			node = db.getWherePortionByResourceName(resourceName);
			break;
		case 1:
			node = db.getConnectionByResourceName(resourceName);
			break;
		case 4:
			node = db.getResourceByName(resourceName);
			break;
		case 5:
			node = db.GetQueryByResourceName(resourceName);
			break;
		case 6:
			node = (JetUDBTreeNode) db.getQueriableByResourceName(resourceName);
			break;
		case 7:
			node = (JetUDBTreeNode) db.getQueriableByResourceName(resourceName);
			break;
		case 8:
			node = (JetUDBTreeNode) db.getQueriableByResourceName(resourceName);
			break;
		case 15:
			node = (JetUDBTreeNode) db;
			break;
		default:
			break;
		}
		
		if(node != null)
		{
			// A failed reference update is reported, but the node is still renamed.
			try
			{
				referResource.renameRefBeforeAction( node,newName,true, new Hashtable<Object, Object>());
			}
			catch(RefResourceException re)
			{
				setError("rename(\""+resourceName+"\",\""+newName+"\",\""+type+"\"): rename resource name "+"["+resourceName+"] failed.");
				setError(re);
			}
			if(type == 15)
				((JetUDatabase)node).rename(newName);
			else
				node.setResourceName(newName);
		}
		else
			setError("rename(\""+resourceName+"\",\""+newName+"\",\""+type+"\"): void resource name "+"["+resourceName+"]");
		
	}
	
	public ObjectInfo getObjectInfo(String resourceName,int type)
	{
		// The handle is resolved from the name and type code, with the same codes as in rename.
		String handle = getHandle(resourceName,type);
		if(handle != null){
			return getObjectInfo(handle);
		}
		else{
			setError("getObjectInfo("+resourceName+","+type+") void resourceName or type.");
			return null;
		}
	}
	
	public ObjectInfo getObjectInfo(String dataSourceName, String resourceName,int type)
	{
		String handle = getHandle(dataSourceName,resourceName,type);
		if(handle != null){
			return getObjectInfo(handle);
		}
		else{
			setError("getObjectInfo("+resourceName+","+type+") void resourceName or type.");
			return null;
		}
	}
	
	/**
	 * A handle that resolves to no object gives null and records an error.
	 */
	public ObjectInfo getObjectInfo(String handle)
	{
		JetObject o = getObj(handle);
		Hashtable props = new Hashtable ();
		if(o != null)
		{
			props = o.getProperties();
			ObjectInfo info = new ObjectInfo();
			info.setInfo(props);
			return info;
		}
		else
		{
			setError("getObjectInfo("+handle+") void handle.");
			return null;
		}
	}
	
	public void setParseFmlFlag(boolean bParse)
	{
		bParseFml = bParse;
	}
	
	public boolean getParseFmlFlag()
	{
		return bParseFml;
	}
	
    public boolean needParse()
    {
        return needParse;
    }
	
	public boolean saveC() throws WriteFailureException {
		// This catalog is made the current universe before saving, as getSQLString and
		// getDataSources also do. FMLFileException is recorded and gives false, while
		// WriteFailureException reaches the caller.
		JetUUniverse.setUniverse(cat);
		try
		{
		return cat.Save();
		}
		catch(FMLFileException e)
		{
			setError(e);
			return false;
		}
	}
	
	public boolean parseFormula()
	{
		return parseFormula(getDefaultDataSourceName());
	}
	
	public boolean parseFormula(String sourceName)
	{
		boolean bRet = false;
		JetUDatabase db = cat.getDatabase(sourceName);
		try 
		{
			db.parseFormulas(true,true);
			bRet = true;
		}
		catch (ParseFormulaFailedException e) 
		{
			bRet = false;
		}		
		
		// needParse is cleared even when parsing failed. Failure only yields false and records no
		// message.
		needParse = false;
		return bRet;
	}
	
	/**
	 * Returns the resource name of the first database whose JDBC URL equals "jdbc:odbc:" plus
	 * odbcName, ignoring case. For example, "Sales" matches "JDBC:ODBC:sales". Non-JDBC
	 * connections are skipped. The string "NULL", not null, means nothing matched.
	 */
	public String getDSNamewithConnection(String odbcName)
	{
		String matchDB = "NULL";
		Vector cons = cat.getAllDatabases();
		String matchURL = new String ("jdbc:odbc:"+ odbcName);
		
		for (int i=0;i<cons.size();i++)
		{
			JetUDatabase db = (JetUDatabase)cons.elementAt(i);
			JetUConnection con = db.getConnection();
			if (con != null)
			{
				if(con instanceof JetUJDBCConnection)
				{
					String url = ((JetUJDBCConnection)con).getURL();
					if (url.equalsIgnoreCase(matchURL))
					{
						matchDB =  db.getResourceName();
						break;
					}
				}
			}
		}
		// When no URL matches, this falls back to a data source whose name is odbcName.
		if (matchDB.equals("NULL"))
			matchDB = getDataSourceByName(odbcName);
			
		return matchDB;
	}
	
	/**
	 * On a case-insensitive match this returns dsName in the caller's spelling, not the stored
	 * name. It returns "NULL" otherwise.
	 */
	private String getDataSourceByName(String dsName)
	{
		String bMatch = "NULL";
		
		Vector cons = cat.getAllDatabases();
		for (int i=0;i<cons.size();i++)
		{
			JetUDatabase db = (JetUDatabase)cons.elementAt(i);
			if (db != null)
			{
				if (db.getResourceName().equalsIgnoreCase(dsName)){
					bMatch = dsName;
					break;
				}
			}
		}
		return bMatch;
	}
	
	public int getSQLType(String query,String colName)
	{
		return getSQLType(getDefaultDataSourceName(),query,colName);
	}
	
	/**
	 * This fails if the universe has no column type for this source, query and column.
	 */
	public int getSQLType(String sourceName, String query,String colName)
	{
		return cat.getSQLType(sourceName, query,colName).getSqlType();
	}
	
	void parseSubquery(Vector subs,String[] names,String name)
	{
		String s = null;
		int index = name == null ? -1 : name.indexOf('@');
		
		while (index != -1)
		{
			name = name.substring(index);
			int i = name.indexOf(" ");
			if(i != -1)
				s = name.substring(0,i);
			else
				s = name;
			for (int j = 0; j < names.length; j++)
			{
				if (s.equalsIgnoreCase('@'+names[j]))
				{
					// The element stored takes its spelling from names, not from the token in the
					// query.
					if (subs.indexOf(s) == -1)
						subs.addElement('@'+names[j]);
					
					break;
				}
			}
			if (i != -1)
			{
				name = name.substring(i);
				index = name.indexOf('@');
				if (index != -1)
				{
					name = name.substring(index);
					index = name.indexOf('@');
				}
			}
			else
				break;
		}
	}

    public String getSQLString(String queryName)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        
        JetUQueriable qry = cat.getQueriableByResourceName(queryName);
        // Failure returns an empty string, not null, with the error set.
        String ret = "";
        if(qry != null)
            ret = getSQLString(qry);        
        else
            setError("getSQLString("+queryName+"):void resource name");
        
        return ret;
    }
    
    public String getSQLString(String dataSourceName, String queryName)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        
        JetUDatabase db = getDatabase(dataSourceName,cat);
        JetUQueriable qry = null;
        if (db != null)
        	qry = db.getQueriableByResourceName(queryName);
        
        String ret = "";
        if(qry != null)
            ret = getSQLString(qry);        
        else
            setError("getSQLString("+queryName+"):void resource name");
        
        return ret;
    }
    
    String getSQLString(JetUQueriable qry)
    {
    	return qry.getSQLString();
    }
    
    JetUDatabase getDatabase(String datasourceName,JetUUniverse cat)
	{
		// A null or empty name selects the default database. An unknown name yields null and
		// records an error.
		JetUDatabase db = datasourceName == null || datasourceName.length() == 0 ?
			cat.getDatabase():cat.getDatabase(datasourceName);
		if(db == null)
			setError("getDatabase(\""+datasourceName+"\"): Invalid data source name.");
		return db;
	}
	
	/**
	 * Lists the name of each database child in child order. Children of other kinds are ignored.
	 */
	public String[] getDataSources()
	{
		JetUUniverse.setUniverse(cat);
		
		Vector children = cat.getChildren();
		Vector temp = new Vector();
		int iSize = children.size();
		JetObject child = null;
		
		for(int i = 0; i < iSize; i++)
		{
			child = (JetObject)children.elementAt(i);
			if(child instanceof JetUDatabase)
				temp.add(((JetUDatabase)child).name.get());
		}
		
		String[] ret = new String[temp.size()];
		
		for(int i = 0; i < ret.length; i++)
		{
			ret[i] = (String)temp.elementAt(i);
		}
		
		return ret;
	}
	
	/**
	 * Loads primary and foreign keys only when the driver supports at least one of them and some
	 * table still has gotPFK false. Null or empty tables and a null connection do nothing. SQL and
	 * driver-loading errors are logged as warnings and never thrown.
	 */
	public static void updatePFKeys(Vector vTables, JetUJDBCConnection theCnnt)
	{
		Connection con = null;
		PsqlJdbcDSInfo ds = null;
		try
		{
			if(vTables != null && vTables.size() != 0 && theCnnt != null)
			{
				JetUJdbcSupportInfo info = theCnnt.getJdbcSupportInfo();
				if (!info.isSupportPKey() && !info.isSupportFKey())
					return;
				
				PsqlTable tbl = null;
				boolean needUpd = false;
				
				int sz = vTables.size();
				for (int i=0; i < sz; i ++)
				{
					tbl = (PsqlTable)vTables.elementAt(i);
					if (!tbl.gotPFK)
					{
						needUpd = true;
						break;
					}
				}
				
				if (!needUpd)
					return;
				
				con = ConnectionToolkit.getConnection(theCnnt);
				ds = new PsqlJdbcDSInfo(con, false);
				ds.updatePFKeysToPsqlTablesVector(vTables, true);
				ConnectionToolkit.freeConnection(con);
			}
		}
		 catch(SQLException t)
    	{
		 	JDebug.WARNING(t);		 	
    	}
    	catch(ClassNotFoundException cf)
    	{
    		JDebug.WARNING(cf);
    	}
		
	}
	
	public static void updatePFKeys(RptPsqlQuery qry)
	{
		// The query's connection must be a JDBC connection, or the cast fails.
		updatePFKeys(qry.getPsqlTables(),(JetUJDBCConnection)qry.getUConnection());
	}
	
	public String getBLNodeQualifyName(String handle)
	{
		clearMsg();
		JetObject obj = (JetObject)handles.get(handle);
		if(obj != null)
		{
			if(obj instanceof BLNode)
			{
				return ((BLNode)obj).getBLQualifyName();
			}
			else
			{
				setError("getBLNodeQualifyName("+handle+"): invalid handle " + handle);
			}
		}
		else
		{
			setError("getBLNodeQualifyName("+handle+"): invalid handle " + handle);
		}
		return null;
	}
	
	private Vector getBVs(JetUDatabase db)
	{
		return getBVs(db,false);
	}
	
	/**
	 * Wraps every queriable of db that has business logic and skips the rest. isBV is passed
	 * through to the lookup.
	 */
	private Vector getBVs(JetUDatabase db, boolean isBV)
	{
		Vector queries = db.getQueriables();
		Vector views = new Vector();
		
		for(int i = 0; queries != null && i < queries.size(); i++)
		{
			JBusinessLogic bl = getBLByUQueriable((JetUQueriable)queries.elementAt(i), isBV);
			if(bl != null)
			{
				views.add(bl);
			}
		}
		
		
		return views;
	}
	
	private Vector getBVs(JetUDatabase db, String uID, Permission permission)
	{	
		return getBVs(db,uID,permission,false);
	}
	
	/**
	 * Additionally keeps only business logic that uID holds the given permission on. The check
	 * uses the qualified name within this universe's file.
	 */
	private Vector getBVs(JetUDatabase db, String uID, Permission permission, boolean isBV)
	{	
		Vector queries = db.getQueriables();
		Vector views = new Vector();
		
		for(int i = 0; queries != null && i < queries.size(); i++)
		{
			JBusinessLogic bl = getBLByUQueriable((JetUQueriable)queries.elementAt(i),isBV);
			if(bl != null
					&& hasPermission(uID, bl.getBLQualifyName(), cat.getFullFileName(), permission)){
				views.add(bl);
			}
			
		}
		
		return views;
	}
	
	private Vector getBVs(JetUDatabase db, int type)
	{	
		return getBVs(db,type,false);
	}
	
	/**
	 * Keeps only business logic whose query class type equals type.
	 */
	private Vector getBVs(JetUDatabase db, int type, boolean isBV)
	{	
		Vector queries = db.getQueriables();
		Vector views = new Vector();
		int iType = -1;
		for(int i = 0; queries != null && i < queries.size(); i++)
		{
			JBusinessLogic bl = getBLByUQueriable((JetUQueriable)queries.elementAt(i),isBV);
			if(bl != null)
			{
				iType = this.getClassType(bl.getQuery());
				if(iType == type){
					views.add(bl);
				}
			}
		}
		
		return views;
	}
	
	/**
	 * Applies both the type and the permission filter. The lookup here always uses isBV false.
	 */
	private Vector getBVs(JetUDatabase db, int type,String uID, Permission permission)
	{	
		Vector queries = db.getQueriables();
		Vector views = new Vector();
		int iType = -1;
		
		for(int i = 0; queries != null && i < queries.size(); i++)
		{
			JBusinessLogic bl = getBLByUQueriable((JetUQueriable)queries.elementAt(i),false);
			if(bl != null)
			{
				iType = this.getClassType(bl.getQuery());
				if(iType == type
						&& hasPermission(uID, bl.getBLQualifyName(), cat.getFullFileName(), permission)){
					views.add(bl);
				}
			}
			
		}
		
		return views;
	}
	
	/**
	 * Returns the qualified names of a category's category children. The array is sized for all
	 * children and then trimmed to the matches. A missing or non-category handle records an error
	 * and gives an empty array, never null.
	 */
	public String[] getBLCategoryHandles(String handle)
	{
		clearMsg();
		JetObject obj = (JetObject)handles.get(handle);
		if(obj != null)
		{
			if(obj instanceof CategoryInfo)
			{
				BLNode[] tmp = ((BLContainer)obj).getBLChildren();
				String[] retTmp = new String[tmp.length];
				int size = 0;
				
				for(int i = 0; i < tmp.length; i++)
				{
					// element type 3: category
					if(tmp[i].getElementType() == 3)
					{
						retTmp[size] = ((JetObject)tmp[i]).getQualifyName();
						size++;
					}
				}
				String[] ret = new String[size];
				System.arraycopy(retTmp, 0, ret, 0, size);
				return ret;
			}
			else
			{
				setError("getBLCategoryHandles("+handle+"): invalid handle " + handle);
			}
		}
		else
		{
			setError("getBLCategoryHandles("+handle+"): invalid handle " + handle);
		}
		return new String[0];
	}
	
	
	/**
	 * Gives the same result as getBLCategoryHandles.
	 */
	public String[] getBusinesViewCategoryHandles(String handle)
	{
		clearMsg();
		JetObject obj = (JetObject)handles.get(handle);
		if(obj != null)
		{
			if(obj instanceof CategoryInfo)
			{
				BLNode[] tmp = ((BLContainer)obj).getBLChildren();
				String[] retTmp = new String[tmp.length];
				int size = 0;
				
				for(int i = 0; i < tmp.length; i++)
				{
					// element type 3: category
					if(tmp[i].getElementType() == 3)
					{
						retTmp[size] = ((JetObject)tmp[i]).getQualifyName();
						size++;
					}
				}
				String[] ret = new String[size];
				System.arraycopy(retTmp, 0, ret, 0, size);
				return ret;
			}
			else
			{
				setError("getBusinesViewCategoryHandles("+handle+"): invalid handle " + handle);
			}
		}
		else
		{
			setError("getBusinesViewCategoryHandles("+handle+"): invalid handle " + handle);
		}
		return new String[0];
	}
	
	public String[] getBLHierarchyHandles(String handle)
	{
		clearMsg();
		JetObject obj = (JetObject)handles.get(handle);
		if(obj != null)
		{
			// Only a BusinessLogic handle has hierarchies, and all of them are returned.
			if(obj instanceof BusinessLogic)
			{
				HierarchyContainer hc = ((BusinessLogic)obj).getHierarchyContainer();
				HierarchyInfo[] his = hc.getAllHierarchies();
				
				String[] ret = new String[his.length];
				
				for(int i = 0; i < ret.length; i++)
				{
					ret[i] = ((JetObject)his[i]).getQualifyName();
				}
				
				return ret;
			}
			else
			{
				setError("getBLHierarchyHandles("+handle+"): invalid handle " + handle);
			}
		}
		else
		{
			setError("getBLHierarchyHandles("+handle+"): invalid handle " + handle);
		}
		return new String[0];
	}
	
	/**
	 * Accepts a category or a dimension and returns only detail children.
	 */
	public String[] getBLDetailHandles(String handle)
	{
		clearMsg();
		JetObject obj = (JetObject)handles.get(handle);
		if(obj != null)
		{
			if(obj instanceof CategoryInfo || obj instanceof DimensionInfo)
			{
				BLNode[] tmp = ((BLContainer)obj).getBLChildren();
				String[] retTmp = new String[tmp.length];
				int size = 0;
				
				for(int i = 0; i < tmp.length; i++)
				{
					// element type 7: detail
					if(tmp[i].getElementType() == 7)
					{
						retTmp[size] = ((JetObject)tmp[i]).getQualifyName();
						size++;
					}
				}
				String[] ret = new String[size];
				System.arraycopy(retTmp, 0, ret, 0, size);
				return ret;
			}
			else
			{
				setError("getBLDetailHandles("+handle+"): invalid handle " + handle);
			}
		}
		else
		{
			setError("getBLDetailHandles("+handle+"): invalid handle " + handle);
		}
		return new String[0];
	}
	
	/**
	 * Accepts a category or a group, where getBLDetailHandles takes a dimension instead.
	 */
	public String[] getBusinessViewDetailHandles(String handle)
	{
		clearMsg();
		JetObject obj = (JetObject)handles.get(handle);
		if(obj != null)
		{
			if(obj instanceof CategoryInfo || obj instanceof Group)
			{
				BLNode[] tmp = ((BLContainer)obj).getBLChildren();
				String[] retTmp = new String[tmp.length];
				int size = 0;
				
				for(int i = 0; i < tmp.length; i++)
				{
					// element type 7: detail
					if(tmp[i].getElementType() == 7)
					{
						retTmp[size] = ((JetObject)tmp[i]).getQualifyName();
						size++;
					}
				}
				String[] ret = new String[size];
				System.arraycopy(retTmp, 0, ret, 0, size);
				return ret;
			}
			else
			{
				setError("getBusinessViewDetailHandles("+handle+"): invalid handle " + handle);
			}
		}
		else
		{
			setError("getBusinessViewDetailHandles("+handle+"): invalid handle " + handle);
		}
		return new String[0];
	}
	
	/**
	 * Dimensions are listed only under a category.
	 */
	public String[] getBLDimensionHandles(String handle)
	{
		clearMsg();
		JetObject obj = (JetObject)handles.get(handle);
		if(obj != null)
		{
			if(obj instanceof CategoryInfo)
			{
				BLNode[] tmp = ((BLContainer)obj).getBLChildren();
				String[] retTmp = new String[tmp.length];
				int size = 0;
				
				for(int i = 0; i < tmp.length; i++)
				{
					// element type 4: dimension
					if(tmp[i].getElementType() == 4)
					{
						retTmp[size] = ((JetObject)tmp[i]).getQualifyName();
						size++;
					}
				}
				String[] ret = new String[size];
				System.arraycopy(retTmp, 0, ret, 0, size);
				return ret;
			}
			else
			{
				setError("getBLDimensionHandles("+handle+"): invalid handle " + handle);
			}
		}
		else
		{
			setError("getBLDimensionHandles("+handle+"): invalid handle " + handle);
		}
		return new String[0];
	}
	
	/**
	 * get the handles of the bsuiness view groups contains directly in a {@link CategoryInfo}
	 */
	public String[] getBusinessViewGroupHandles(String plHandle){
		clearMsg();
		// A handle that is missing from handles and one that points to a non-CategoryInfo object
		// lead to the same error message and the same empty result.
		JetObject obj=(JetObject)handles.get(plHandle);
		if(obj!=null){
			if(obj instanceof CategoryInfo){
				// This cast assumes every CategoryInfo stored in handles is also a BLContainer.
				// Any other object would throw a ClassCastException here.
				BLNode[] tmp=((BLContainer)obj).getBLChildren();
				// Sized for the worst case, where every child matches. The filled prefix is then
				// trimmed into an exact-length array. For example, 6 children with 2 matches give
				// a returned array of length 2.
				String[] retTmp=new String[tmp.length];
				int size=0;
				for(int i=0;i<tmp.length;i++){
					if(tmp[i].getElementType()==4){
						retTmp[size]=((JetObject)tmp[i]).getQualifyName();
						size++;
					}
				}
				String[] ret=new String[size];
				System.arraycopy(retTmp, 0, ret, 0, size);
				return ret;
			}
			setError("getBusinessViewGroupHandles("+plHandle+"): invalid handle "+plHandle);
		}
		else{
			setError("getBusinessViewGroupHandles("+plHandle+"): invalid handle "+plHandle);
		}
		// Failures return an empty array, never null. A caller has to check the message to tell a
		// failure apart from a container that has no matching children.
		return new String[0];
	}
	
	public String[] getBLMeasureHandles(String plHandle){
		clearMsg();
		JetObject obj=(JetObject)handles.get(plHandle);
		if(obj!=null){
			if(obj instanceof CategoryInfo){
				// Same filter-and-trim pattern as getBusinessViewGroupHandles, keeping children
				// whose element type is 5.
				BLNode[] tmp=((BLContainer)obj).getBLChildren();
				String[] retTmp=new String[tmp.length];
				int size=0;
				for(int i=0;i<tmp.length;i++){
					if(tmp[i].getElementType()==5){
						retTmp[size]=((JetObject)tmp[i]).getQualifyName();
						size++;
					}
				}
				String[] ret=new String[size];
				System.arraycopy(retTmp, 0, ret, 0, size);
				return ret;
			}
			setError("getBLMeasureHandles("+plHandle+"): invalid handle "+plHandle);
		}
		else{
			setError("getBLMeasureHandles("+plHandle+"): invalid handle "+plHandle);
		}
		return new String[0];
	}
	
	/**
	 * get the handles of the aggregation columns directly children under a {@link jet.universe.businesslogic.CategoryInfo}
	 */
	public String[] getBusinessViewAggregationHandles(String plHandle){
		clearMsg();
		JetObject obj=(JetObject)handles.get(plHandle);
		if(obj!=null){
			if(obj instanceof CategoryInfo){
				// Keeps children whose element type is 5, the same test as getBLMeasureHandles.
				BLNode[] tmp=((BLContainer)obj).getBLChildren();
				String[] retTmp=new String[tmp.length];
				int size=0;
				for(int i=0;i<tmp.length;i++){
					if(tmp[i].getElementType()==5){
						retTmp[size]=((JetObject)tmp[i]).getQualifyName();
						size++;
					}
				}
				String[] ret=new String[size];
				System.arraycopy(retTmp, 0, ret, 0, size);
				return ret;
			}
			setError("getBusinessViewAggregationHandles("+plHandle+"): invalid handle "+plHandle);
		}
		else{
			setError("getBusinessViewAggregationHandles("+plHandle+"): invalid handle "+plHandle);
		}
		return new String[0];
	}
	
	/**
	 * Get the handles of all the logic view dummies directly under a {@link jet.universe.JetUDatabase}.
	 * @param dataSourceName the name of the JetUDatabase
	 * @return String[] the handle of logic view dummies
	 */
	public String[] getBLViewHandles(String dataSourceName){
		clearMsg();
		// Set on every call, before cat is used for the lookup.
		JetUUniverse.setUniverse(cat);
		JetUDatabase db=null;
		// A null or empty name falls back to cat.getDatabase() with no argument. Any other name
		// that resolves to nothing is reported as an error.
		if(dataSourceName==null ||dataSourceName.length()==0){
			db=cat.getDatabase();
		}
		else{
			db=cat.getDatabase(dataSourceName);
		}
		if(db==null){
			setError("getBLViewHandles(\""+dataSourceName+"\")Invalid data source name.");
			return new String[0];
		}
		Vector views=getBVs(db);
		String[] names=new String[views.size()];
		for(int i=0;i<names.length;i++){
			names[i]=((JetObject)views.get(i)).getQualifyName();
		}
		return names;
	}

	/**
	 * Get the handles of all the business view dummies directly under a {@link jet.universe.JetUDatabase}.
	 * @param dataSourceName the name of the JetUDatabase
	 * @return String[] the handle of business view dummies
	 */
	public String[] getBusinessViewHandles(String dataSourceName){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db=null;
		if(dataSourceName==null ||dataSourceName.length()==0){
			db=cat.getDatabase();
		}
		else{
			db=cat.getDatabase(dataSourceName);
		}
		if(db==null){
			setError("getBusinessViewHandles(\""+dataSourceName+"\")Invalid data source name.");
			return new String[0];
		}
		// The extra true argument selects business views instead of logic views from getBVs.
		Vector views=getBVs(db,true);
		String[] names=new String[views.size()];
		for(int i=0;i<names.length;i++){
			names[i]=((JetObject)views.get(i)).getQualifyName();
		}
		return names;
	}
	
	/**
	 * Get business view  (logic view, not business view)dummies, directly under a {@link jet.universe.JetUDatabase} resource, that are of certain type
	 * @param dataSourceName the name of the jet universe associated database
	 * @param queryType the query type for filtering
	 */
	public String[] getBLViewHandles(String dataSourceName,int queryType){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db=null;
		if(dataSourceName==null ||dataSourceName.length()==0){
			db=cat.getDatabase();
		}
		else{
			db=cat.getDatabase(dataSourceName);
		}
		if(db==null){
			setError("getBLViewHandles(\""+dataSourceName+","+queryType+"\")Invalid data source name.");
			return new String[0];
		}
		Vector views=getBVs(db,queryType);
		String[] names=new String[views.size()];
		for(int i=0;i<names.length;i++){
			names[i]=((JetObject)views.get(i)).getQualifyName();
		}
		return names;
	}
	
	/**
	 * Get business view dummies, directly under a {@link jet.universe.JetUDatabase} resource, that are of certain type
	 * @param dataSourceName the name of the jet universe associated database
	 * @param queryType the query type for filtering
	 */
	public String[] getBusinessViewHandles(String dataSourceName,int queryType){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db=null;
		if(dataSourceName==null ||dataSourceName.length()==0){
			db=cat.getDatabase();
		}
		else{
			db=cat.getDatabase(dataSourceName);
		}
		if(db==null){
			setError("getBusinessViewHandles(\""+dataSourceName+","+queryType+"\")Invalid data source name.");
			return new String[0];
		}
		Vector views=getBVs(db,queryType,true);
		String[] names=new String[views.size()];
		for(int i=0;i<names.length;i++){
			names[i]=((JetObject)views.get(i)).getQualifyName();
		}
		return names;
	}
	
	/**
	 * Get names of all the logic view dummies directly under a {@link jet.universe.JetUDatabase}.
	 * @param dataSourceName the name of the JetUDatabase
	 * @return String[] the names of logic view dummies
	 */
	public String[] getBLViewNames(String dataSourceName){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db=null;
		if(dataSourceName==null ||dataSourceName.length()==0){
			db=cat.getDatabase();
		}
		else{
			db=cat.getDatabase(dataSourceName);
		}
		if(db==null){
			setError("getBLViewNames(\""+dataSourceName+"\")Invalid data source name.");
			return new String[0];
		}
		Vector views=getBVs(db);
		String[] names=new String[views.size()];
		for(int i=0;i<names.length;i++){
			// Every element returned by getBVs must be a JBusinessLogic, or this cast throws.
			names[i]=((JBusinessLogic)views.get(i)).getName();
		}
		return names;
	}
	
	/**
	 * Get names of all the business view dummies directly under a {@link jet.universe.JetUDatabase}.
	 * @param dataSourceName the name of the JetUDatabase
	 * @return String[] the names of business view dummies
	 */
	public String[] getBusinessViewNames(String dataSourceName){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db=null;
		if(dataSourceName==null ||dataSourceName.length()==0){
			db=cat.getDatabase();
		}
		else{
			db=cat.getDatabase(dataSourceName);
		}
		if(db==null){
			setError("getBusinessViewNames(\""+dataSourceName+"\")Invalid data source name.");
			return new String[0];
		}
		Vector views=getBVs(db,true);
		String[] names=new String[views.size()];
		for(int i=0;i<names.length;i++){
			// Business views are read through JBusinessLogic too, so whatever getBVs(db,true)
			// returns must implement it.
			names[i]=((JBusinessLogic)views.get(i)).getName();
		}
		return names;
	}
	
	/**
	 * Get logic view dummy names, directly under a {@link jet.universe.JetUDatabase} resource, that are of certain type
	 * @param dataSourceName the name of the jet universe associated database
	 * @param queryType the query type for filtering
	 */
	public String[] getBLViewNames(String dataSourceName,int queryType){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db=null;
		if(dataSourceName==null ||dataSourceName.length()==0){
			db=cat.getDatabase();
		}
		else{
			db=cat.getDatabase(dataSourceName);
		}
		if(db==null){
			setError("getBLViewNames(\""+dataSourceName+", "+queryType+"\")Invalid data source name.");
			return new String[0];
		}
		Vector views=getBVs(db,queryType);
		String[] names=new String[views.size()];
		for(int i=0;i<names.length;i++){
			names[i]=((JBusinessLogic)views.get(i)).getName();
		}
		return names;
	}
	
	/**
	 * Get business view dummy names, directly under a {@link jet.universe.JetUDatabase} resource, that are of certain type
	 * @param dataSourceName the name of the jet universe associated database
	 * @param queryType the query type for filtering
	 */
	public String[] getBusinessViewNames(String dataSourceName,int queryType){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db=null;
		if(dataSourceName==null ||dataSourceName.length()==0){
			db=cat.getDatabase();
		}
		else{
			db=cat.getDatabase(dataSourceName);
		}
		if(db==null){
			setError("getBusinessViewNamesViewNames(\""+dataSourceName+", "+queryType+"\")Invalid data source name.");
			return new String[0];
		}
		Vector views=getBVs(db,queryType,true);
		String[] names=new String[views.size()];
		for(int i=0;i<names.length;i++){
			names[i]=((JBusinessLogic)views.get(i)).getName();
		}
		return names;
	}
	
	/**
	 * Get names of all the nodes directly under the named logic view (or else business view) of a {@link jet.universe.JetUDatabase}.
	 * @param dataSourceName the name of the JetUDatabase
	 * @param businessViewName the name of the logic view or business view, compared ignoring case
	 * @return String[] the names of the nodes
	 */
	public String[] getBusinessNodeNames(String dataSourceName,String businessViewName){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db=null;
		if(dataSourceName==null ||dataSourceName.length()==0){
			db=cat.getDatabase();
		}
		else{
			db=cat.getDatabase(dataSourceName);
		}
		String[] ret=new String[0];
		if(db==null){
			setError("getBusinessNodeNames(\""+dataSourceName+","+businessViewName+"\")Invalid data source name.");
			return ret;
		}
		Vector views=getBVs(db,true);
		views.addAll(getBVs(db));
		JBusinessLogic view=null;
		// The loop does not stop at the first match. When several views share a name ignoring
		// case, the last one wins (a logic view before a business view). A null businessViewName matches nothing.
		for(int i=0;i<views.size();i++){
			if(((JBusinessLogic)views.get(i)).getName().equalsIgnoreCase(businessViewName)){
				view=(JBusinessLogic)views.get(i);
			}
		}
		// An unknown view name returns an empty array without setting an error.
		if(view!=null){
			BLNode[] nodes=view.getBLChildren();
			ret=new String[nodes.length];
			for(int i=0;i<ret.length;i++){
				ret[i]=nodes[i].getName();
			}
		}
		return ret;
	}
	
	/**
	 * insert a new logic view dummy into a data source
	 * 
	 * @param queriableName 
	 *  the name of the queriable resource
	 *  
	 * @param businessViewName
	 * 	the name of the business view
	 * @return String the handle of the inserted logic view dummy 
	 */
	public String insertBusinessView(String dataSourceName,String queriableName,String businessViewName){
		// Defaults to inserting a logic view.
		return insertBusinessView(dataSourceName,queriableName,businessViewName,true);
	}
	
	/**
	 * insert a new business view dummy into a data source
	 * 
	 * @param queriableName 
	 *  the name of the queriable resource; defaults to <code>businessViewName</code> if null
	 *  
	 * @param businessViewName
	 * 	the name of the business view
	 * @param isLogicView
	 * insert a business view (not logic view) dummy if <code>isLogicView</code> is false
	 * @return String the handle of the inserted business view dummy 
	 */
	public String insertBusinessView(String dataSourceName,String queriableName,String businessViewName,boolean isLogicView){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db=null;
		if(dataSourceName==null ||dataSourceName.length()==0){
			db=cat.getDatabase();
		}
		else{
			db=cat.getDatabase(dataSourceName);
		}
		String handle=null;
		if(db==null){
			setError("insertBusinessView("+dataSourceName+","+queriableName+" ,"+businessViewName+","+isLogicView+"\")Invalid data source name.");
			return handle;
		}
		// A null queriable name means the view is built on a queriable that has the same name as
		// the view. An empty string is not treated this way.
		if(queriableName==null){
			queriableName=businessViewName;
		}
		JetUQueriable uQueriable=db.getQueriableByResourceName(queriableName);
		if(isLogicView){
			// An existing queriable gets the new view through createBL. A null result is reported
			// as a duplicate name, although createBL also returns null for queriable types it does
			// not handle.
			if(uQueriable!=null){
				JBusinessLogic bl=createBL(uQueriable,businessViewName);
				if(bl!=null){
					((JetUResourceContainer)uQueriable).add((BusinessLogic)bl);
					handle=((BusinessLogic)bl).getQualifyName();
					handles.put(handle, bl);
				}
				else{
					setError("insertBusinessView("+dataSourceName+","+queriableName+" ,"+businessViewName+"\"):Business View "+businessViewName+" already exists");
				}
			}
			else{
				// no such queriable: create a demand query mapped to the name and build the logic view on it
				JBusinessLogic bl=null;
				// The mapping name and the universe have to be set before getCopy, so that the
				// demand query receives the configured state.
				RptPsqlQuery psqlQuery = new RptPsqlQuery();
				// Only XML connections show the mapping name.
				if (db.getConnection() instanceof JetUXMLConnection)
					psqlQuery.bShowMappingName = true;
				psqlQuery.setMappingName(queriableName);
				psqlQuery.setUniverse(cat, db.getResourceName());
				psqlQuery.setUConnection(db.getConnection());
				JetUDemandQuery demandQuery = new JetUDemandQuery(queriableName, psqlQuery.getCopy());
				boolean suss=db.addQuery(demandQuery);
				// If addQuery refuses the demand query, the method returns null without setting an
				// error.
				if(suss){
					try {
						bl=demandQuery.newBL(businessViewName);
						handle=((BusinessLogic)bl).getQualifyName();
						handles.put(handle, bl);
					} catch (BLIlegalNameException e) {
						setError(e);
					}
					catch (BLDupleNameException bdn) {
						setError(bdn);
					}
				}
			}
		}
		else{
			// Business views, unlike logic views, are never created on the fly. A missing
			// queriable is an error.
			if(uQueriable!=null){
				JBusinessView bl=createBV(uQueriable,businessViewName);
				if(bl!=null){
					((JetUResourceContainer)uQueriable).add((BusinessView)bl);
					handle=((BusinessLogic)bl).getQualifyName();
					handles.put(handle, bl);
				}
				else{
					setError("insertBusinessView("+dataSourceName+","+queriableName+" ,"+businessViewName+"\"):Business View already exists");
				}
			}
			else{
				setError("insertBusinessView("+dataSourceName+","+queriableName+" ,"+businessViewName+"\"):void queriableName name "+queriableName);
			}
		}
		return handle;
	}
	
	 /**
	  * Dispatches on the concrete queriable type. Naming errors are recorded through setError and
	  * turned into null. Any other queriable type also yields null, without an error.
	  */
	 private JBusinessLogic createBL(JetUQueriable uQueriable,String newBLName){
		 if(uQueriable==null){
			 return null;
		 }
		 if (uQueriable instanceof JetUQuery) {
				try {
					JBusinessLogic bl = ((JetUQuery)uQueriable).newBL(newBLName);
					return bl;
				} catch (BLIlegalNameException e) {
					setError(e);
					return null;
				} catch (BLDupleNameException bdn) {
					setError(bdn);
					return null;
				}
		 }
		 else if (uQueriable instanceof JetUProcedure) {
				try {
					return ((JetUProcedure)uQueriable).newBL(newBLName);
				} catch (BLIlegalNameException e) {
					setError(e);
					return null;
				} catch (BLDupleNameException bdn) {
					setError(bdn);
					return null;
				}
		}
		else if (uQueriable instanceof JetUFileQuery) {
			try {
				return ((JetUFileQuery)uQueriable).newBL(newBLName);
			} catch (BLIlegalNameException e) {
				setError(e);
				return null;
			} catch (BLDupleNameException bdn) {
				setError(bdn);
				return null;
			}
		} else if (uQueriable instanceof JetUUserDataSource) {
			try {
				return ((JetUUserDataSource) uQueriable)
						.newBL(newBLName);
			} catch (BLIlegalNameException e) {
				setError(e);
				return null;
			} catch (BLDupleNameException bdn) {
				setError(bdn);
				return null;
			}
		}
			return null;
	}
	 
	 /**
	  * Same dispatch as createBL, but it builds a business view.
	  */
	 private JBusinessView createBV(JetUQueriable uQueriable,String newBVName){
		 if(uQueriable==null){
			 return null;
		 }
		 if (uQueriable instanceof JetUQuery) {
				try {
					JBusinessView bl = ((JetUQuery)uQueriable).newBV(newBVName);
					return bl;
				} catch (BLIlegalNameException e) {
					setError(e);
					return null;
				} catch (BLDupleNameException bdn) {
					setError(bdn);
					return null;
				}
		 }
		 else if (uQueriable instanceof JetUProcedure) {
				try {
					return ((JetUProcedure)uQueriable).newBV(newBVName);
				} catch (BLIlegalNameException e) {
					setError(e);
					return null;
				} catch (BLDupleNameException bdn) {
					setError(bdn);
					return null;
				}
		}
		else if (uQueriable instanceof JetUFileQuery) {
			try {
				return ((JetUFileQuery)uQueriable).newBV(newBVName);
			} catch (BLIlegalNameException e) {
				setError(e);
				return null;
			} catch (BLDupleNameException bdn) {
				setError(bdn);
				return null;
			}
		} else if (uQueriable instanceof JetUUserDataSource) {
			try {
				return ((JetUUserDataSource) uQueriable)
						.newBV(newBVName);
			} catch (BLIlegalNameException e) {
				setError(e);
				return null;
			} catch (BLDupleNameException bdn) {
				setError(bdn);
				return null;
			}
		}
			return null;
	}
	 
	public String insertBLCategory(String parentHandle,BLCategoryInfo info)throws DesignerErrorException{
			clearMsg();
			JetUUniverse.setUniverse(cat);
			String handle=null;
			JetObject obj=(JetObject)handles.get(parentHandle);
			// A null or unknown parent handle, or a parent that is not a CategoryInfo, returns
			// null after setError without throwing.
			if(obj!=null && obj instanceof CategoryInfo){
				try {
					Category ca=createCategory(getBLDB(obj),info);
					((CategoryInfo)obj).addCategory(ca);
					createCategoryChildren(getBLDB(obj),info,ca);
					handle=ca.getQualifyName();
					handles.put(handle,ca);
					// The category's own handle is registered first. Handles for its descendants
					// are created afterwards.
					createHandles(ca,handle);
					return handle;
				} catch (BLDupleNameException e) {
					setError("insertBLCategory("+parentHandle+","+info+"\"):Invalid category info: name already exists.");
					throw new DesignerErrorException(e);
				} catch (BLIlegalNameException b){
					setError("insertBLCategory("+parentHandle+","+info+"\"):Invalid category info: illegal Name.");
					throw new DesignerErrorException(b);
				}
			}
			setError("insertBLCategory("+parentHandle+","+info+"\")Invalid handle.");
			return handle;
	}
	
	public String insertBusinessViewCategory(String parentHandle,BLCategoryInfo info)throws DesignerErrorException{
		clearMsg();
		JetUUniverse.setUniverse(cat);
		String handle=null;
		JetObject obj=(JetObject)handles.get(parentHandle);
		if(obj!=null && obj instanceof CategoryInfo){
			try {
				// Same sequence as insertBLCategory, and error messages still carry the
				// insertBLCategory name.
				Category ca=createCategory(getBLDB(obj),info);
				((CategoryInfo)obj).addCategory(ca);
				createCategoryChildren(getBLDB(obj),info,ca);
				handle=ca.getQualifyName();
				handles.put(handle,ca);
				createHandles(ca,handle);
				return handle;
			} catch (BLDupleNameException e) {
				setError("insertBLCategory("+parentHandle+","+info+"\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(e);
			} catch (BLIlegalNameException b){
				setError("insertBLCategory("+parentHandle+","+info+"\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(b);
			}
		}
		setError("insertBLCategory("+parentHandle+","+info+"\")Invalid handle.");
		return handle;
	}
	
	public String insertBusinessViewCategory(String parentHandle,BusinessViewCategoryInfo info)throws DesignerErrorException{
		clearMsg();
		JetUUniverse.setUniverse(cat);
		String handle=null;
		JetObject obj=(JetObject)handles.get(parentHandle);
		if(obj!=null && obj instanceof CategoryInfo){
			try {
				Category ca=createCategory(getBLDB(obj),info);
				((CategoryInfo)obj).addCategory(ca);
				createCategoryChildren(getBLDB(obj),info,ca);
				handle=ca.getQualifyName();
				handles.put(handle,ca);
				createHandles(ca,handle);
				return handle;
			} catch (BLDupleNameException e) {
				setError("insertBLCategory("+parentHandle+","+info+"\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(e);
			} catch (BLIlegalNameException b){
				setError("insertBLCategory("+parentHandle+","+info+"\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(b);
			}
		}
		setError("insertBLCategory("+parentHandle+","+info+"\")Invalid handle.");
		return handle;
	}
	
	/**
	 * Builds the tree depth-first. Each child is attached to its category before its own children
	 * are built, and referenced tables are added after it is attached. Child types other than the
	 * four handled here are skipped silently. A naming exception stops the walk and leaves earlier
	 * siblings attached.
	 */
	private void createCategoryChildren(JetUDatabase db,BLCategoryInfo info,Category ca) throws BLDupleNameException, BLIlegalNameException{
		Vector children=info.getChildren();
		for(int i=0;i<children.size();i++){
			Object obj=children.get(i);
			if(obj instanceof BLCategoryInfo){
				Category c=createCategory(db,(BLCategoryInfo)obj);
				ca.addCategory(c);
				createCategoryChildren(db,(BLCategoryInfo)obj,c);
			}
			else if(obj instanceof BLDimensionInfo){
				Dimension d=createDimension((BLDimensionInfo)obj);
				ca.addDimension(d);
				addRefTables(d);
				createDimensionChildren((BLDimensionInfo)obj,d);
			}
			else if(obj instanceof BLMeasureInfo){
				Measure m=createMeasure(db,(BLMeasureInfo)obj);
				ca.addMeasure(m);
				addRefTables(m);
				createMeasureChildren(db,(BLMeasureInfo)obj,m);
			}
			else if(obj instanceof BLDetailInfo){
				DetailInfo di=createDetail((BLDetailInfo)obj);
				ca.addDetailInformation(di);
				addRefTables(di);
			}
				
		}
	}
	
	private Category createCategory(JetUDatabase db,BLCategoryInfo info)throws BLDupleNameException,BLIlegalNameException{
		Category ca=new Category();
		// A null display name falls back to the internal name. An empty one is kept as is.
		ca.setDisplayName(info.getDisplayName()==null?info.getName():info.getDisplayName());
		ca.setDescription(info.getDescription());
		ca.setName(info.getName());
		return ca;
	}
	
	/**
	 * Each detail info becomes a DetailInfo attached to the dimension, followed by its referenced
	 * tables, in array order.
	 */
	private void createDimensionChildren(BLDimensionInfo info,Dimension dim) throws BLDupleNameException, BLIlegalNameException{
		BLDetailInfo[] details=info.getDetailInfos();
		for(int i=0;i<details.length;i++){
			DetailInfo di=createDetail(details[i]);
			dim.addInfo(di);
			addRefTables(di);
		}
	}

	private Dimension createDimension(BLDimensionInfo info)
			throws BLDupleNameException, BLIlegalNameException
	{
		Dimension dim = null;

		// The concrete type follows the info type: a BVGroupInfo yields a Group, and anything else
		// a plain Dimension.
		if (info instanceof BVGroupInfo)
			dim = new Group();
		else
			dim = new Dimension();
		// When the display name is null, the name is used as the display name.
		dim.setDisplayName(info.getDisplayName() == null ? info.getName() : info
				.getDisplayName());
		dim.setDescription(info.getDescription());
		dim.setName(info.getName());
		dim.setPrompt(info.getPrompt());
		dim.setRefMappingName(info.getRefMappingName());
		return dim;
	}

	private void createMeasureChildren(JetUDatabase db, BLMeasureInfo info,
			MeasureInfo ms) throws BLDupleNameException, BLIlegalNameException
	{
		BLDetailInfo[] details = info.getDetailInfos();

		// Each detail is attached to the measure before its referenced tables are added.
		for (int i = 0; i < details.length; ++i)
		{
			DetailInfo di = createDetail(details[i]);

			ms.addInfo(di);
			this.addRefTables(di);
		}

	}

	/**
	 * Creates a measure; when a reference mapping name is given, the field and
	 * function are taken from the summary of that name, if there is one.
	 */
	private Measure createMeasure(JetUDatabase db, BLMeasureInfo info)
			throws BLDupleNameException, BLIlegalNameException
	{
		Measure ms = null;

		if (info instanceof BVAggregationInfo)
			ms = new Aggregation();
		else
			ms = new Measure();
		ms
				.setDisplayName(info.getDisplayName() == null ? info.getName()
						: info.getDisplayName());
		ms.setDescription(info.getDescription());
		ms.setName(info.getName());
		ms.setPrompt(info.getPrompt());
		if (info.getRefMappingName() != null)
		{
			Vector summaries = db.getSummaries();
			JetUSummary sum = null;

			int i = summaries.size();

			// Summaries are searched from the end, so when several share the name, ignoring case,
			// the last one wins. If none match, the measure's mapping name and function stay
			// unset.
			while (--i >= 0)
			{
				sum = (JetUSummary) summaries.elementAt(i);
				if (sum.getResourceName().equalsIgnoreCase(
						info.getRefMappingName()))
				{
					ms.setRefMappingName(sum.fldName.get());
					ms.setAggFunction(sum.function.get());
					break;
				}
			}
		}
		else
		{
			ms.setRefMappingName(info.getAggField());
			ms.setAggFunction(info.getAggFunction());
		}
		return ms;
	}

	private DetailInfo createDetail(BLDetailInfo info)
			throws BLDupleNameException, BLIlegalNameException
	{
		return createDetail(info, info instanceof BVDetailInfo);
	}

	private DetailInfo createDetail(BLDetailInfo info, boolean isBV)
			throws BLDupleNameException, BLIlegalNameException
	{
		DetailInfo di = null;

		if (isBV)
			di = new Detail();
		else
			di = new DetailInfo();

		di.setDisplayName(info.getDisplayName() == null ? info.getName() : info
				.getDisplayName());
		di.setDescription(info.getDescription());
		di.setName(info.getName());
		di.setPrompt(info.getPrompt());
		di.setRefMappingName(info.getRefMappingName());
		return di;
	}

	/**
	 * Inserts a detail info to a info(MeasureInfo,CategoryInfo,DimensionInfo)
	 *
	 * @param parentHandle
	 *                   the parentHandle,may be a category info,dimension info or
	 *                   measure info.
	 * @param info
	 *                   A detailInfo
	 * @return The detail info handle
	 * @exception DesignerErrorException
	 *
	 */
	public String insertBLDetail(String parentHandle, BLDetailInfo info)
			throws DesignerErrorException
	{
		clearMsg();
		JetUUniverse.setUniverse(cat);
		String handle = null;
		JetObject obj = (JetObject) handles.get(parentHandle);

		// Any BLContainer passes this check, but only a Category, DimensionInfo or MeasureInfo
		// parent receives the detail.
		if (obj != null && obj instanceof BLContainer)
		{
			try
			{
				// a business view holds its details as Details (DTInformation), as its own nodes are made
				DetailInfo de = createDetail(info, info instanceof BVDetailInfo
						|| ((BLNode) obj).getBusinessLogic() instanceof JBusinessView);

				if (obj instanceof Category)
					((Category) obj).addDetailInformation(de);
				else if (obj instanceof DimensionInfo)
					((Dimension) obj).addInfo(de);
				else if (obj instanceof MeasureInfo)
					((Measure) obj).addInfo(de);
				// The detail is attached above before its tables are added, its qualify name is
				// read and it is registered.
				this.addRefTables(de);
				handle = de.getQualifyName();
				handles.put(handle, de);
				this.notifyReference(de, INSERT);
			}
			catch (BLDupleNameException e)
			{
				setError("insertMeasure(" + handle + "," + info
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(e);
			}
			catch (BLIlegalNameException b)
			{
				setError("insertBLMeasure(" + handle + "," + info
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(b);
			}
		}
		else
		{
			setError("insertBLDetail(" + parentHandle + "," + info
					+ "\")Invalid handle.");
		}
		return handle;
	}

	public String insertBusinessViewDetail(String parentHandle,
			BVDetailInfo info) throws DesignerErrorException
	{
		clearMsg();
		JetUUniverse.setUniverse(cat);
		String handle = null;
		JetObject obj = (JetObject) handles.get(parentHandle);

		if (obj != null && obj instanceof BLContainer)
		{
			try
			{
				DetailInfo de = createDetail(info);

				if (obj instanceof Category)
					((Category) obj).addDetail((DTInformation) de);
				else if (obj instanceof Group)
					((Group) obj).addDTInfo((DTInformation) de);
				else if (obj instanceof Aggregation)
					((Aggregation) obj).addDTInfo((DTInformation) de);

				handle = de.getQualifyName();
				handles.put(handle, de);
				this.notifyReference(de, INSERT);
			}
			catch (BLDupleNameException e)
			{
				setError("insertMeasure(" + handle + "," + info
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(e);
			}
			catch (BLIlegalNameException b)
			{
				setError("insertBLMeasure(" + handle + "," + info
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(b);
			}
		}
		else
		{
			setError("insertBusinessViewDetail(" + parentHandle + "," + info
					+ "\")Invalid handle.");
		}
		return handle;
	}

	/**
	 * Finds the database of the nearest business logic or database ancestor.
	 *
	 * @param node
	 *                   the node to start from
	 * @return the database, or null if none is found
	 */
	private JetUDatabase getBLDB(JetObject node)
	{
		// Walks up from the node's parent, and the nearest match decides. A BusinessLogic yields
		// the database of its query, and a JetUDatabase yields itself.
		for (JetContainable parent = node.getParent(); parent != null; parent = ((JetObject) parent)
				.getParent())
		{
			if (parent instanceof BusinessLogic)
			{
				return ((JetUQuery) ((BusinessLogic) parent).getQuery())
						.getDatabase();
			}
			if (parent instanceof JetUDatabase)
			{
				return (JetUDatabase) parent;
			}
		}
		return null;
	}

	/**
	 * Inserts a BLMeasureInfo to the category info.
	 *
	 * @param parentHandle
	 *                   The parent category info qualify name
	 * @param info
	 *                   The measure info.
	 * @return The measure qualify name
	 * @exception DesignerErrorException
	 *                   throws if the measure name is not unique or illegal.
	 *
	 */
	public String insertBLMeasure(String parentHandle, BLMeasureInfo info)
			throws DesignerErrorException
	{
		clearMsg();
		// Every public insert first makes this catalog the current universe, before any element is
		// built.
		JetUUniverse.setUniverse(cat);
		String handle = null;
		JetObject obj = (JetObject) handles.get(parentHandle);

		// The parent must be a CategoryInfo. Any other handle, or an unknown one, sets an error
		// and returns null without throwing.
		if (obj != null && obj instanceof CategoryInfo)
		{
			try
			{
				Measure me = createMeasure(getBLDB(obj), info);

				((CategoryInfo) obj).addMeasure(me);
				this.addRefTables(me);
				createMeasureChildren(getBLDB(obj), info, me);
				handle = me.getQualifyName();
				handles.put(handle, me);
				// The measure's own handle is put first, then handles for its subtree, and the
				// insert is announced last.
				createHandles(me, handle);
				this.notifyReference(me, INSERT);
			}
			catch (BLDupleNameException e)
			{
				setError("insertMeasure(" + handle + "," + info
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(e);
			}
			catch (BLIlegalNameException b)
			{
				setError("insertBLMeasure(" + handle + "," + info
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(b);
			}
		}
		else
		{
			setError("insertBLMeasure(" + parentHandle + "," + info
					+ "\")Invalid handle.");
		}
		return handle;
	}

	public String insertBusinessViewAggregation(String parentHandle,
			BVAggregationInfo info) throws DesignerErrorException
	{
		clearMsg();
		JetUUniverse.setUniverse(cat);
		String handle = null;
		JetObject obj = (JetObject) handles.get(parentHandle);

		if (obj != null && obj instanceof CategoryInfo)
		{
			try
			{
				Measure me = createMeasure(getBLDB(obj), info);

				((CategoryInfo) obj).addAggregation((Aggregation) me);
				handle = me.getQualifyName();
				handles.put(handle, me);
				createHandles(me, handle);
				this.notifyReference(me, INSERT);
			}
			catch (BLDupleNameException e)
			{
				setError("insertMeasure(" + handle + "," + info
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(e);
			}
			catch (BLIlegalNameException b)
			{
				setError("insertBLMeasure(" + handle + "," + info
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(b);
			}
		}
		else
		{
			setError("insertBLMeasure(" + parentHandle + "," + info
					+ "\")Invalid handle.");
		}
		return handle;
	}

	/**
	 * Inserts a Dimension to a category.
	 *
	 * @param parentHandle
	 *                   The parent handle to be inserted.
	 * @param info
	 *                   Describes the BLDimension.
	 * @return handle of inserted BLDimension.
	 * @exception DesignerErrorException
	 *                   throws if the dimension name is not unique under the
	 *                   parent or illegal.
	 */
	public String insertBLDimension(String parentHandle, BLDimensionInfo info)
			throws DesignerErrorException
	{
		clearMsg();
		JetUUniverse.setUniverse(cat);
		String handle = null;
		JetObject obj = (JetObject) handles.get(parentHandle);

		if (obj != null && obj instanceof CategoryInfo)
		{
			try
			{
				Dimension dim = createDimension(info);

				((CategoryInfo) obj).addDimension(dim);
				this.addRefTables(dim);
				createDimensionChildren(info, dim);
				handle = dim.getQualifyName();
				handles.put(handle, dim);
				createHandles(dim, handle);
				this.notifyReference(dim, INSERT);
			}
			catch (BLDupleNameException e)
			{
				setError("insertBLDimension(" + handle + "," + info
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(e);
			}
			catch (BLIlegalNameException b)
			{
				setError("insertBLDimension(" + handle + "," + info
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(b);
			}
		}
		else
		{
			setError("insertDimension(" + parentHandle + "," + info
					+ "\")Invalid handle.");
		}
		return handle;
	}

	/**
	 * Adds the tables that the element references to the RptPsqlQuery of the
	 * business logic's JetUDemandQuery.
	 *
	 * @param dim
	 *                   the element whose referenced tables are added
	 */
	private void addRefTables(DataElement dim)
	{
		JBusinessLogic bl = dim.getBusinessLogic();
		JetObject qry = bl.getQuery();

		// Tables are added only when the business logic's query is a JetUDemandQuery; other
		// queries are left alone.
		if (qry instanceof JetUDemandQuery)
		{
			JetUDatabase udb = ((JetUDemandQuery) qry).getDatabase();
			RptPsqlQuery sqlQuery = ((JetUDemandQuery) qry).getPsqlQuery();
			udb.getConnection().getResourceName();
			String colName = dim.getRefMappingName();
			JetObject col = udb.getResourceByName(colName);
			String tableName = null;
			JetUTableView table = null;

			if (col != null)
			{
				// A formula brings in every table it references, without a column. A field brings
				// in its own table and its column.
				if (col instanceof JetUFormula)
				{
					Vector v = RptPsqlTools.getRefTablesOfFormula(
							((JetUDemandQuery) qry).getUniverse(),
							(JetUFormula) col);
					int sz = v.size();

					for (int i = 0; i < sz; i++)
					{
						JetUTableView utbl = (JetUTableView) v.elementAt(i);

						if (utbl != null)
						{
							this.addRefTable((JetUDemandQuery) qry, utbl, null);
						}
					}
				}
				else if (col instanceof JetUResourceEntity)
				{
					table = ((JetUField) col).getTable();
					tableName = table.getResourceName();
					this.addRefTable((JetUDemandQuery) qry, table, colName);
				}
			}
			((JetUDemandQuery) qry).setPsqlQuery(sqlQuery);
		}

	}

	private void addRefTable(JetUDemandQuery qry, JetUTableView table,
			String colName)
	{
		RptPsqlQuery sqlQuery = qry.getPsqlQuery();
		PsqlTable psqlTable = RptPsqlTools.UTableToPsqlTable(table, false);
		Vector tables = sqlQuery.getPsqlTables();
		Vector tableNames = new Vector();

		for (int i = 0; i < tables.size(); ++i)
		{
			tableNames.add(((PsqlTable) tables.get(i)).getMappingName());
		}

		// Tables are deduplicated by mapping name, so adding the same table twice leaves one
		// entry.
		if (!tableNames.contains(psqlTable.getMappingName()))
		{
			sqlQuery.addPsqlTable(psqlTable);
		}
		if (colName != null)
		{
			Vector flds = table.getFields();

			for (int j = 0; j < flds.size(); j++)
			{
				JetUField fld = (JetUField) flds.elementAt(j);

				// The column is added once for each field of the table whose name matches it,
				// ignoring case.
				if (colName.equalsIgnoreCase(fld.getResourceName()))
				{
					sqlQuery.addUFieldByName(colName).setMappingName(colName);
				}
			}
		}
	}

	public String insertBusinessViewGroup(String parentHandle, BVGroupInfo info)
			throws DesignerErrorException
	{
		clearMsg();
		JetUUniverse.setUniverse(cat);
		String handle = null;
		JetObject obj = (JetObject) handles.get(parentHandle);

		if (obj != null && obj instanceof CategoryInfo)
		{
			try
			{
				Dimension dim = createDimension(info);

				((CategoryInfo) obj).addGroup((Group) dim);
				handle = dim.getQualifyName();
				handles.put(handle, dim);
				createHandles(dim, handle);
				this.notifyReference(dim, INSERT);
			}
			catch (BLDupleNameException e)
			{
				setError("insertBLDimension(" + handle + "," + info
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(e);
			}
			catch (BLIlegalNameException b)
			{
				setError("insertBLDimension(" + handle + "," + info
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(b);
			}
		}
		else
		{
			setError("insertDimension(" + parentHandle + "," + info
					+ "\")Invalid handle.");
		}
		return handle;

	}

	public String insertBLHierarchy(String blViewHandle, BLHierarchyInfo info)
			throws DesignerErrorException
	{
		clearMsg();
		JetUUniverse.setUniverse(cat);
		String handle = null;
		JetObject obj = (JetObject) handles.get(blViewHandle);

		if (obj != null && obj instanceof BusinessLogic)
		{
			try
			{
				Hierarchy hi = this.createHierarchy(info);

				HierarchyContainer hc = ((BusinessLogic) obj).getHierarchyContainer();
				if (hc.getBLParent() == null)
					throw new BLDupleNameException("Hierarchies");
				hc.addHierarchy(hi);
				handle = hi.getQualifyName();
				handles.put(handle, hi);
				this.notifyReference(hi, INSERT);
			}
			catch (BLDupleNameException e)
			{
				setError("insertBLHierarchy(" + handle + "," + info
						+ "\"):Invalid Hierarchy info: name already exists.");
				throw new DesignerErrorException(e);
			}
			catch (BLIlegalNameException b)
			{
				setError("insertBLHierarchy(" + handle + "," + info
						+ "\"):Invalid Hierarchy info: illegal Name.");
				throw new DesignerErrorException(b);
			}
		}
		else
		{
			setError("insertBLHierarchy(" + blViewHandle + "," + info
					+ "\")Invalid handle.");
		}
		return handle;
	}

	private Hierarchy createHierarchy(BLHierarchyInfo info)
			throws BLDupleNameException, BLIlegalNameException
	{
		Hierarchy hi = new Hierarchy();

		hi.setDescription(info.getDescription());
		hi.setName(info.getName());
		// The dimensions are given by their qualify names.
		hi.setDimensions(info.getDimensionQualifyNames());
		return hi;

	}

	@Override
	protected void createHandles(JetContainable node, String name)
	{
		Vector children = node.getChildren();

		// Each child's handle is its parent's handle plus '.' plus its instance name. For example,
		// a child "Qty" under "Sales" becomes "Sales.Qty".
		name = name + '.';
		// Computed-column fields of a query get handles as well. The flag is cleared once used, so
		// later siblings and deeper nodes are not treated as queries.
		if (isquery)
		{
			Vector fields = ((JetUQuery) node).getFields();
			int i = fields.size();

			while (--i >= 0)
			{
				JetObject child = (JetObject) fields.elementAt(i);

				if (child instanceof JetUCompColQueryField)
				{
					String handle = name + child.getInstName();

					handles.put(handle, child);
				}
			}
			isquery = false;
		}

		// Children are walked from the last to the first. If two children share an instance name,
		// the lower-indexed one is put last and keeps the handle.
		int i = children.size();

		while (--i >= 0)
		{
			JetObject child = (JetObject) children.elementAt(i);
			String handle = name + child.getInstName();

			handles.put(handle, child);
			if (child instanceof JetContainable)
			{
				if (child instanceof JetUQuery)
					isquery = true;
				createHandles((JetContainable) child, handle);
			}
		}
	}

	public boolean updateUDS(String userDataSourceName)
	{
		// This form uses the default data source name.
		return this.updateUDS(this.getDefaultDataSourceName(),
				userDataSourceName);
	}

	public boolean updateUDS(String dataSourceName, String userDataSourceName)
	{
		boolean status = false;
		String dsName = null;

		// A null name is passed on as "" rather than resolved through getDataSourceByName.
		if (dataSourceName == null)
		{
			dsName = "";
		}
		else
		{
			dsName = this.getDataSourceByName(dataSourceName);
		}

		// A resolved name of "NULL" is treated as a missing data source.
		if (!dsName.equals("NULL"))
		{
			Vector UDSVec = cat.getDatabase(dsName).getDataSources();

			JetUUserDataSource uds = null;
			boolean exist = false;
			String className = null;
			String strParameter = null;
			DataSourceInfo dsInfo = null;
			Vector columnInfos = null;
			Vector udsFields = null;
			ColumnInfo columnInfo = null;
			JetUUDSField field = null;
			boolean hasColumn = false;
			boolean hasField = false;
			String strMappingName = null;

			for (int i = 0; i < UDSVec.size(); i++)
			{
				uds = (JetUUserDataSource) UDSVec.get(i);

				// The loop does not stop at the first name match, so every entry with this name is
				// updated. Status becomes true once any one of them succeeds, and a later failure
				// does not reset it.
				if (uds.getUDSName().equalsIgnoreCase(userDataSourceName))
				{
					exist = true;
					className = uds.getUDSClassName();
					strParameter = uds.getParameter();
					// Columns are refreshed only when checkClass accepts the class name; otherwise
					// only the error is set.
					if (checkClass(className))
					{
						dsInfo = new DataSourceInfo(userDataSourceName,
								className, strParameter,
								new JRUDSHostVariableContainerAPI(cat));
						try
						{
							dsInfo.initialize();
							columnInfos = dsInfo.getColumns();

							// add the columns that the data source has but the fields lack
							udsFields = uds.getColumns();
							// Column and field names are compared without regard to case, so a
							// column "ID" matches a field "id" and no field is added for it.
							for (int col = 0; col < columnInfos.size(); col++)
							{
								columnInfo = (ColumnInfo) columnInfos.get(col);
								hasColumn = false;
								for (int fld = 0; fld < udsFields.size(); fld++)
								{
									field = (JetUUDSField) udsFields.get(fld);
									if (field.getFldName()
											.equalsIgnoreCase(
													columnInfo.getName()))
									{
										hasColumn = true;
										break;
									}
								}
								if (!hasColumn)
								{
									strMappingName = uds
											.getMappingName(columnInfo.strName);
									field = new JetUUDSField(strMappingName,
											"",
											ColumnInfoTree.strRoot, columnInfo);
									uds.addColumn(field);
								}
							}

							// remove the fields that the data source no longer has
							udsFields = uds.getColumns();
							for (int fld = 0; fld < udsFields.size(); fld++)
							{
								field = (JetUUDSField) udsFields.get(fld);
								hasField = false;
								for (int col = 0; col < columnInfos.size(); col++)
								{
									columnInfo = (ColumnInfo) columnInfos
											.get(col);
									if (columnInfo.getName().equalsIgnoreCase(
											field.getFldName()))
									{
										hasField = true;
										break;
									}
								}
								if (!hasField)
								{
									// Stepping fld back after a removal keeps the element that
									// shifted into this slot from being skipped. For example, with
									// fields [A, B, C], removing B at index 1 moves C to index 1,
									// and that index is checked next.
									udsFields.remove(fld);
									fld--;
								}
							}

							this.notifyReference(uds, MODIFY);
							status = true;
						}
						catch (LoadUserDataSourceException le)
						{
							this.setError("updateUDS(\"" + dataSourceName
									+ "\",\"" + userDataSourceName + "\"):"
									+ le.getMessage());
						}
					}
					else
					{
						this.setError("updateUDS(\"" + dataSourceName + "\",\""
								+ userDataSourceName
								+ "\"):can not load class " + className + ".");
					}
				}
			}
			if (!exist)
			{
				this.setError("updateUDS(\"" + dataSourceName + "\",\""
						+ userDataSourceName + "\"): UserDataSource "
						+ userDataSourceName + " is not exist in "
						+ "DataSource " + dataSourceName + ".");
			}
		}
		else
		{
			this.setError("updateUDS(\"" + dataSourceName + "\",\""
					+ userDataSourceName + "\"): DataSource " + dataSourceName
					+ " does not exist in current catalog.");
		}
		return status;
	}

	private boolean hasPermission(String userName, String resourceName,
			String catName, Permission permission)
	{
		SecurityService ss = SecurityService.getInstance();
		// Permissions are checked against the authorize manager of the named catalog.
		AuthorizeManager am = ss.getCubeAuthorizeManager(catName);
		boolean ret = false;

		try
		{
			// An InvalidResource leaves the result false, so an unknown resource is reported as
			// having no permission.
			ret = am.checkPermission(userName, resourceName, permission);
		}
		catch (InvalidResource e)
		{
		}

		return ret;
	}

    /**
     * isBV selects getBV over getBL. A null queriable, or one of an unlisted type, gives null.
     */
    private static JBusinessLogic getBLByUQueriable(JetUQueriable uQueriable, boolean isBV) {
        JBusinessLogic ret = null;
        if (uQueriable != null) {
            if (uQueriable instanceof JetUQuery) {
                if (isBV)
                    ret = ((JetUQuery)uQueriable).getBV();
                else
                    ret = ((JetUQuery)uQueriable).getBL();
            }
            else if (uQueriable instanceof JetUProcedure) {
                if (isBV)
                    ret = ((JetUProcedure)uQueriable).getBV();
                else
                    ret = ((JetUProcedure)uQueriable).getBL();
            }
            else if (uQueriable instanceof JetUFileQuery) {
                if (isBV)
                    ret = ((JetUFileQuery)uQueriable).getBV();
                else
                    ret = ((JetUFileQuery)uQueriable).getBL();
            }
            else if (uQueriable instanceof JetUUserDataSource) {
                if (isBV)
                    ret = ((JetUUserDataSource)uQueriable).getBV();
                else
                    ret = ((JetUUserDataSource)uQueriable).getBL();
            }
        }
        return ret;
    }

    public String[] getBLCategoryHandles(String handle, String uID) {
            clearMsg();
            // An unknown handle, or an object of the wrong kind, gives an empty array plus an
            // error message, never null.
            JetObject obj = (JetObject)handles.get(handle);
            if (obj != null) {
                if (obj instanceof CategoryInfo) {
                    BLNode[] tmp = ((BLContainer)obj).getBLChildren();
                    // Sized for every child. Only children with element type 3 that are visible to
                    // uID are stored, then trimmed to size below.
                    String[] retTmp = new String[tmp.length];
                    int size = 0;
                    for(int i=0; i< tmp.length; i++) {
                        if (tmp[i].getElementType() == 3) {
                            if(hasPermission(uID, tmp[i].getBLQualifyName(), cat.getFullFileName(),Permissions.P_VISIBLE)){
                                   retTmp[size++] = ((JetObject)tmp[i]).getQualifyName();
                        }
                    }
                }
                    String[] ret = new String[size];
                    System.arraycopy(retTmp, 0, ret, 0, size);
                    return ret;
                }
                else {
                    setError("getBLCategoryHandles("+handle+","+uID+"): invalid handle "+handle);
                }
            }
            else {
                setError("getBLCategoryHandles("+handle+","+uID+"): invalid handle "+handle);
            }
            return new String[0];
    }

    public String[] getBLDetailHandles(String handle, String uID) {
            clearMsg();
            JetObject obj = (JetObject)handles.get(handle);
            if (obj != null) {
                // Unlike the category, measure and dimension lookups, this also accepts a
                // DimensionInfo as the container.
                if (obj instanceof CategoryInfo || obj instanceof DimensionInfo) {
                    BLNode[] tmp = ((BLContainer)obj).getBLChildren();
                    String[] retTmp = new String[tmp.length];
                    int size = 0;
                    for(int i=0; i< tmp.length; i++) {
                        // Keeps only children with element type 7 that are visible to uID.
                        if (tmp[i].getElementType() == 7)
                            if(hasPermission(uID, tmp[i].getBLQualifyName(), cat.getFullFileName(),Permissions.P_VISIBLE)){
                                retTmp[size++] = ((JetObject)tmp[i]).getQualifyName();
                            }
                    }
                    String[] ret = new String[size];
                    System.arraycopy(retTmp, 0, ret, 0, size);
                    return ret;
                }
                else {
                    setError("getBLDetailHandles("+handle+"): invalid handle "+handle);
                }
            }
            else {
                setError("getBLDetailHandles("+handle+"): invalid handle "+handle);
            }
            return new String[0];
    }

    public String[] getBLMeasureHandles(String handle, String uID) {
            clearMsg();
            JetObject obj = (JetObject)handles.get(handle);
            if (obj != null) {
                if (obj instanceof CategoryInfo) {
                    BLNode[] tmp = ((BLContainer)obj).getBLChildren();
                    String[] retTmp = new String[tmp.length];
                    int size = 0;
                    for(int i=0; i< tmp.length; i++) {
                        // Keeps only children with element type 5 that are visible to uID.
                        if (tmp[i].getElementType() == 5)
                            if(hasPermission(uID, tmp[i].getBLQualifyName(), cat.getFullFileName(),Permissions.P_VISIBLE)){
                            retTmp[size++] = ((JetObject)tmp[i]).getQualifyName();
                            }

                    }
                    String[] ret = new String[size];
                    System.arraycopy(retTmp, 0, ret, 0, size);
                    return ret;
                }
                else {
                    setError("getBLMeasureHandles("+handle+"): invalid handle "+handle);
                }
            }
            else {
                setError("getBLMeasureHandles("+handle+"): invalid handle "+handle);
            }
            return new String[0];
    }

        public String[] getBLViewHandles(String dataSourceName, String uID) {
            clearMsg();
            cat.setUniverse(cat);
            JetUDatabase db = null;
                // A null or empty name selects the catalog's default database.
                if (dataSourceName!=null && dataSourceName.length() != 0)
                    db = cat.getDatabase(dataSourceName);
                else
                    db = cat.getDatabase();
                    // An unknown data source gives an empty array plus an error message, never
                    // null.
                    if (db == null) {
                        setError("getBLViewHandles(\""+dataSourceName+"\")Invalid data source name.");
                        return new String[0];
                    }
            Vector views = getBVs(db, uID, Permissions.P_VISIBLE);
            String[] names = new String[views.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = ((JetObject)views.get(i)).getQualifyName();
            }
            return names;
    }

    public String[] getBusinessViewHandles(String dataSourceName, String uID) {
        clearMsg();
        cat.setUniverse(cat);
        JetUDatabase db = null;
            if (dataSourceName!=null && dataSourceName.length() != 0)
                db = cat.getDatabase(dataSourceName);
            else
                db = cat.getDatabase();
                if (db == null) {
                    setError("getBLViewHandles(\""+dataSourceName+"\","+"\""+uID+"\")Invalid data source name.");
                    return new String[0];
                }
        // Differs from getBLViewHandles(String, String) only by the extra true argument to getBVs.
        Vector views = getBVs(db, uID, Permissions.P_VISIBLE, true);
        String[] names = new String[views.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((JetObject)views.get(i)).getQualifyName();
        }
        return names;
    }



        public String[] getBLViewHandles(String dataSourceName, int queryType, String uID) {
                clearMsg();
                cat.setUniverse(cat);
                JetUDatabase db = null;
                if (dataSourceName!=null && dataSourceName.length() != 0)
                    db = cat.getDatabase(dataSourceName);
                else
                    db = cat.getDatabase();
                        if (db == null) {
                            setError("getBLViewHandles(\""+dataSourceName+","+queryType+"\")Invalid data source name.");
                            return new String[0];
                        }
                        // Same as the two-argument form but narrowed by queryType.
                        Vector views = getBVs(db, queryType, uID, Permissions.P_VISIBLE);
            String[] names = new String[views.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = ((JetObject)views.get(i)).getQualifyName();
            }
            return names;
    }

        public String[] getBLViewNames(String dataSourceName, int queryType, String uID) {
            clearMsg();
            cat.setUniverse(cat);
            JetUDatabase db = null;
            if (dataSourceName!=null && dataSourceName.length() != 0)
                db = cat.getDatabase(dataSourceName);
            else
                db = cat.getDatabase();
                    if (db == null) {
                            setError("getBLViewNames(\""+dataSourceName+", "+queryType+"\")Invalid data source name.");
                            return new String[0];
                }
                Vector views = getBVs(db, queryType, uID, Permissions.P_VISIBLE);
                String[] names = new String[views.size()];
        for (int i = 0; i < names.length; i++) {
                // Returns plain view names, whereas getBLViewHandles returns qualified names
                // usable as handles.
                names[i] = ((JBusinessLogic)views.get(i)).getName();
        }
        return names;
    }

        public String[] getBLViewNames(String dataSourceName, String uID) {
                clearMsg();
                cat.setUniverse(cat);
                JetUDatabase db = null;
                if (dataSourceName!=null && dataSourceName.length() != 0)
                    db = cat.getDatabase(dataSourceName);
                else
                    db = cat.getDatabase();
                        if (db == null) {
                            setError("getBLViewNames(\""+dataSourceName+", "+uID+"\")Invalid data source name.");
                            return new String[0];
                }
                Vector views = getBVs(db, uID, Permissions.P_VISIBLE);
                String[] names = new String[views.size()];
        for (int i = 0; i < names.length; i++) {
                names[i] = ((JBusinessLogic)views.get(i)).getName();
        }
        return names;
    }


        public String[] getBusinessNodeNames(String dataSourceName, String businessViewName, String uID) {
            clearMsg();
            cat.setUniverse(cat);
            JetUDatabase db = null;
            if (dataSourceName!=null && dataSourceName.length() != 0)
                db = cat.getDatabase(dataSourceName);
            else
                db = cat.getDatabase();
                String[] ret = new String[0];
                    if (db == null) {
                            setError("getBusinessNodeNames(\""+dataSourceName+","+businessViewName+"\")Invalid data source name.");
                return ret;
            }
            Vector views = getBVs(db, uID, Permissions.P_VISIBLE);
            JBusinessLogic view = null;
            // There is no break, so when several visible views match case-insensitively, the last
            // one wins. A null name never matches.
            for (int i=0; i<views.size(); i++) {
                if (((JBusinessLogic)views.get(i)).getName().equalsIgnoreCase(businessViewName))
                    view = (JBusinessLogic)views.get(i);
            }
            // With no matching view, the result is an empty array and no error is set.
            if (view != null) {
                BLNode[] nodes = view.getBLChildren();
                String[] retTmp = new String[nodes.length];
                int size = 0;
                // Node names are returned here, not qualified handles. Only nodes visible to uID
                // are kept.
                for (int i=0; i<nodes.length; i++)
                    if (hasPermission(uID, nodes[i].getBLQualifyName(), cat.getFullFileName(), Permissions.P_VISIBLE)){
                        retTmp[size++] = nodes[i].getName();
                        }
            ret = new String[size];
            System.arraycopy(retTmp, 0, ret, 0, size);
            }
            return ret;
    }


    public String[] getBLDimensionHandles(String handle, String uID) {
            clearMsg();
            JetObject obj = (JetObject)handles.get(handle);
            if (obj != null) {
                if (obj instanceof CategoryInfo) {
                    BLNode[] tmp = ((BLContainer)obj).getBLChildren();
                    String[] retTmp = new String[tmp.length];
                    int size = 0;
                    for(int i=0; i< tmp.length; i++) {
                        // Keeps only children with element type 4 that are visible to uID.
                        if (tmp[i].getElementType() == 4)
                            if(hasPermission(uID, tmp[i].getBLQualifyName(), cat.getFullFileName(),Permissions.P_VISIBLE)){
                            retTmp[size++] = ((JetObject)tmp[i]).getQualifyName();
                         }
                    }
                    String[] ret = new String[size];
                    System.arraycopy(retTmp, 0, ret, 0, size);
                    return ret;
                }
                else {
                    setError("getBLDimensionHandles("+handle+"): invalid handle "+handle);
                }
            }
            else {
                setError("getBLDimensionHandles("+handle+"): invalid handle "+handle);
            }
            return new String[0];
    }

    public BLFilterInformation[] getBLFilterInfos(String handle) {
        JetObject obj = (JetObject)handles.get(handle);
        // Returns null for an unknown handle, an object that is not business logic, or no
        // prefilter info. Unlike the handle-listing methods, this does not clear messages.
        if (obj != null && obj instanceof JBusinessLogic) {
            jet.universe.businesslogic.FilterInfo[] finfos = ((JBusinessLogic)obj).getPrefilterInfo();
            if ( finfos != null ) {
                BLFilterInformation[] infos = new BLFilterInformation[finfos.length];
                BLFilterInformation info = null;
                for (int i = 0; i < finfos.length; i++) {
                    info = new BLFilterInformation(finfos[i].getBLQualifyName());
                    info.setDisplayName(finfos[i].getTitle());
                    info.setDescription(finfos[i].getComment());
                    // A filter whose condition fails to load still gets an entry carrying the
                    // exception, so the array has no null gaps.
                    try {
                        info.setIExpression(finfos[i].getFilter());
                    } catch (ConditionException e) {
                        info.setException(e);
                    }
                    infos[i] = info;
                }
                return infos;
            }
        }
        return null;
    }

    private JetUResourceEntity getRefObj(DataElement node) {
        JetContainable o = node.getParent();
        // walk up to the owning database
        while(o!=null && !(((JetObject)o) instanceof JetUDatabase)) o = ((JetObject)o).getParent();
        JetUResourceEntity obj =  ( (JetUDatabase) o ).getResourceByName(node.getRefMappingName());
        return obj;
    }


    /**
     * Null when the handle is not registered.
     */
    public BLNodeInformation getBLNodeInformation(String handle)
    {
        JetObject obj = (JetObject)handles.get(handle);
        BLNodeInformation info = null;
        if (obj != null) {
            return getBLNodeInformation(obj);
        }
        return info;
    }

        public BLNodeInformation[] getBLNodeInformations(String handle, String uID)
        {
                JetObject obj = (JetObject)handles.get(handle);
                // instanceof is false for null, so an unknown handle gives null here, not an empty
                // array, and no error is set.
                if (obj instanceof BLContainer)
                {
                        BLNode[] tmp = ((BLContainer)obj).getBLChildren();
                BLNodeInformation[] retTmp = new BLNodeInformation[tmp.length];
                int size = 0;
                // Children keep their original order. Only those visible to uID are kept, and the
                // trimmed copy drops the unused tail.
                for (int i = 0; i < tmp.length; i++)
                {
                    if(hasPermission(uID, tmp[i].getBLQualifyName(), cat.getFullFileName(),Permissions.P_VISIBLE)){
                        retTmp[size++] = getBLNodeInformation((JetObject)tmp[i]);
                }
                }
                BLNodeInformation[] ret = new BLNodeInformation[size];
                System.arraycopy(retTmp, 0, ret, 0, size);
                return ret;
                }
                return null;
        }

        private BLNodeInformation getBLNodeInformation(JetObject obj)
        {
                BLNodeInformation info = null;
                String name = null;
                String displayName = null;
                String description = null;
                int sqlType = -1;
                int elementType = -1;
                boolean isFormula = false;
                if (obj != null)
                {
                        // Every handled kind reads its description from the "Description" property
                        // cast to JetString.
                        JetProperty prop = obj.nameToProperty("Description");
                        // The element type is set from the concrete class. Subclasses checked
                        // inside a branch (Group, Aggregation, Detail) get their own value, so any
                        // new subclass test must stay inside its branch.
                        if (obj instanceof CategoryInfo)
                        {
                                name = ((CategoryInfo)obj).getBLQualifyName();
                                displayName = ((CategoryInfo)obj).getDisplayName();
                                description = ((JetString)prop).get();
                                elementType = 18;
                        }
                        else if (obj instanceof DimensionInfo)
                        {
                                name = ((DimensionInfo)obj).getBLQualifyName();
                                displayName = ((DimensionInfo)obj).getDisplayName();
                                description = ((JetString)prop).get();
                                sqlType = getBlSqlType((DataElement)obj);
                                JetUResourceEntity re = getRefObj((DataElement)obj);
                                if (re != null && re instanceof JetUFormula)
                                        isFormula = true;

                                if (obj instanceof Group)
                                        elementType = 28;
                                else
                                        elementType = 19;
                        }
                        else if (obj instanceof MeasureInfo)
                        {
                                name = ((MeasureInfo)obj).getBLQualifyName();
                                displayName = ((MeasureInfo)obj).getDisplayName();
                                description = ((JetString)prop).get();
                                sqlType = getBlSqlType((DataElement)obj);
                                if (obj instanceof Aggregation)
                                        elementType = 29;
                                else
                                        elementType = 20;
                        }
                        else if (obj instanceof DetailInformation)
                        {
                                name = ((DetailInformation)obj).getBLQualifyName();
                                displayName = ((DetailInformation)obj).getDisplayName();
                                description = ((JetString)prop).get();
                                sqlType = getBlSqlType((DataElement)obj);
                                JetUResourceEntity re = getRefObj((DataElement)obj);
                                if (re != null && re instanceof JetUFormula)
                                        isFormula = true;
                                if (obj instanceof Detail)
                                        elementType = 30;
                                else
                                        elementType = 22;
                        }
                        // An object of none of the four kinds still yields an info object, with
                        // null names and -1 for both types.
                        info = new BLNodeInformation(name, displayName, description, sqlType);
                        info.setIsFormula(isFormula);
                        info.setElementType(elementType);
                        info.setHandle(obj.getQualifyName());
                }
                return info;
	}


    private int getBlSqlType(DataElement node)
    {
        JetContainable o = node.getParent();
        // Stays -1 when no resource matches the node's mapping name or the resource has no column
        // descriptor.
        int iType = -1;
        // walk up to the owning database
        while(o!=null && !(((JetObject)o) instanceof JetUDatabase)) o = ((JetObject)o).getParent();
        JetUResourceEntity obj = ((JetUDatabase)o).getResourceByName( node.getRefMappingName() );
        if (obj != null)
        {
            DbColDesc desc = obj.getColDesc();
                if (desc != null)
                iType = desc.getSqlType();
            // For measures, the column's SQL type is replaced by the type the aggregate function
            // yields. Types.getFuncSqlType gets the column type as its input, which may be -1.
            if(node!=null && node instanceof MeasureInfo){
                    String func = ((MeasureInfo)node).getAggFunction();
                    iType = com.mirevo.api.datatypes.Types.getFuncSqlType(func, iType);
            }
        }
        return iType;
    }

    public boolean refreshReference(){
        // The default configuration covers every database name in the catalog with the default
        // reference types.
        return refreshReference(new CrossReferenceConfigure(cat.getAllDatabaseNames(), CrossReferenceConfigure.getDefaultTypes()));
    }

    boolean refreshReference(CrossReferenceConfigure referenceConfigure) {
        // Obtain the reference resource lazily. If this fails, the field stays null, so the next
        // call tries again.
        if (referResource == null) {
            try
            {
                referResource = ReferenceResource.getInstance(cat);
            } catch (RefResourceException e)
            {
                setError("Failed to refresh cross reference.");
                setError(e);
                return false;
            }
        }

               // Configurations are compared only for a resource that is already created. An
               // uncreated one always goes on to CreateCatalog.
               if (referResource != null && referResource.isCreated()){
            java.util.Vector oldDsName = referResource.getCfgDsNames();
            java.util.Vector oldTypes = referResource.getCfgTypes();
            java.util.Vector newDSName = referenceConfigure.getDatasourceNames();
            java.util.Vector newTypes = referenceConfigure.getTypes();
            // Skip the rebuild when the stored configuration matches the requested one.
            // Vector.equals compares elements pairwise in order, so the same data source names in
            // a different order still cause a rebuild.
            if (oldDsName.equals(newDSName)&&oldTypes.equals(newTypes)){
                return true;
            }
    }
        try {
                // Fetch the instance again before rebuilding. Any exception from the rebuild, not
                // only RefResourceException, is recorded and reported as false.
                referResource = ReferenceResource.getInstance(cat);
                referResource.CreateCatalog(referenceConfigure.getDatasourceNames(), referenceConfigure.getTypes());
        }catch(Exception ioexception){
            setError("Failed to config refresh reference.");
            setError(ioexception);
            return false;
        }
        return true;

    }



    CrossReferenceConfigure getCrossReferenceConfigure()
    {
        if (referResource == null) {
      try
      {
        referResource = ReferenceResource.getInstance(cat);
      } catch (RefResourceException e)
      {
        setError("Failed to get cross reference.");
                setError(e);
        return null;
      }
        }
    // A created resource reports its stored data source names and types. Otherwise this falls back
    // to the same default that refreshReference() uses. Null is returned only when no instance can
    // be obtained.
    if (referResource != null && referResource.isCreated()){
            java.util.Vector oldDsName = referResource.getCfgDsNames();
            java.util.Vector oldTypes = referResource.getCfgTypes();
            return new CrossReferenceConfigure(oldDsName,oldTypes);
    }
    return new CrossReferenceConfigure(cat.getAllDatabaseNames(), CrossReferenceConfigure.getDefaultTypes());
    }

    public boolean setDefaultDataSource(String datasourceName)
    {
        // The result is the catalog's own answer to the change.
        return cat.setDefaultDatasource(datasourceName);
    }

    public String getDefaultDataSourceName()
    {
        String ret = null;
        // Null when the catalog has no default database.
        JetUDatabase db = cat.getDatabase();
        if(db!=null)
            ret = db.getResourceName();
        return ret;
    }

    /**
     * Type 0 inserts, 1 removes, 2 modifies, and any other value is ignored. Nothing happens until
     * the reference resource has been obtained. Failures are recorded as errors, not thrown.
     */
    private void notifyReference(JetObject obj, int type){
        if( referResource != null ) {
            switch( type ){
                case 0:
                    try {
                        referResource.insert( obj );
                    } catch( RefResourceException re ){
                        setError("Failed to notify cross reference.");
                        setError(re);
                    }
                    break;
                case 1:
                    try {
                        referResource.remove( obj );
                    } catch( RefResourceException re ){
                        setError("Failed to notify cross reference.");
                        setError(re);
                    }
                    break;
                case 2:
                    try {
                        referResource.modify( obj );
                    } catch( RefResourceException re ){
                        setError("Failed to notify cross reference.");
                        setError(re);
                    }
                    break;
                default:
            }
        }
    }

}
