package jet.api;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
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
import toolkit.db.gui.JdbcDatabase;

public class CatalogAPI extends API {

	/**
	 * File suffix of the catalog, always stored with a leading dot.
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

	int reportidx;
	int paramidx;
	int summaryidx;
	int formulaidx;

	String sQlf;
	String sOwner;

	JetUUniverse cat;

	private boolean bParseFml = true;

	private boolean needParse = false;

	private DesignerFactory factory;

	private String userID;

	ReferenceResource referResource = null;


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
			if(getDatabase(dataSourceName,cat)!=null)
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

}
