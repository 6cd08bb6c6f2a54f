package jet.universe;

import com.mirevo.jdbc.obj.ObjectDriver;
import com.mirevo.util.loader.DynamicClassManager;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import jet.Env;
import jet.JResource;
import jet.ReportEnv;
import jet.connect.DbColDesc;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetRootable;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.exception.ParseFormulaFailedException;
import jet.export.style.StyleToXSD;
import jet.formula.FormulaClassLoader;
import jet.formula.JavaFormula;
import jet.jetc.LoaderNoCache;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.jetc.WriteFailureException;
import jet.log.JRLogger;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.exception.AddTableViewException;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindQuery;
import jet.universe.exception.DocException;
import jet.universe.exception.FMLFileException;
import jet.universe.exception.GenerateFormulasCodeException;
import jet.universe.exception.InvalidEntityException;
import jet.universe.exception.LoadJavaFormulaException;
import jet.universe.exception.UniverseFileException;
import jet.universe.psql.BadFileQueryException;
import jet.universe.psql.FileQuery;
import jet.universe.psql.RptPsqlQuery;
import jet.util.FileUtil;
import jet.util.Filter;
import jet.util.FullClassPath;
import jet.util.WildcardMatcher;

import toolkit.db.PsqlColumn;
import toolkit.db.PsqlTable;
import toolkit.db.api.SQLMapInfo;
import toolkit.db.api.SQLNameAnalyser;
import toolkit.db.api.SQLStmtCreator;
import toolkit.db.queryoptimization.QueryOptimizer;

/**
 * Catalog root. It holds the databases and the document tree as children, tracks one static
 * current catalog with its listeners, and keeps one compiled formula class file (.fml) per data
 * source next to the catalog file.
 */
public class JetUUniverse extends JetUTree implements JetRootable {
    // constants
    public static final String CAT_FILE_EXTENSION = ".cat";
    public static final String CAT_FILE_WILDCARD = "*" + CAT_FILE_EXTENSION;
    public static final String BACKUP_FILE_EXTENSION = ".backup";
    public static final String FORMULA_FILE_EXTENSION = ".fml";
    public static final String PREJOIN_FILE_EXTENSION = ".pre";
    // Cache formula classloader for catalog
    private static final FormulaClassLoader formulaLoader = new FormulaClassLoader();
    // table view type flags
    public static final int TYPE_TABLE		= 0x1;
    public static final int TYPE_VIEW		= 0x2;
    public static final int TYPE_ALIAS		= 0x4;
    public static final int TYPE_SYNONYM	= 0x8;
    // flags for switching the current catalog
    public static final int ClearMemory = 1;
    public static final int Not_ClearMemory = 0;
    // members
    public JetString name = new JetString(this, "Name");
    public JetString description = new JetString(this, "Description");
    public JetString version = new JetString(this, "Version");
    public JetNumber versionNumber = new JetNumber(this, "VersionNumber");

    /**
     * Set through setVersion; InitAfterLoad regenerates all formula classes when it is below
     * 65554.
     */
    private int jetcVersion = 65600;
    private File flCat = null;
    //transient
    protected transient boolean bIsModified = false;
    protected static JetUUniverse curUniverse = null;
    protected static Vector listeners = new Vector();
    private Hashtable sysObjects = new Hashtable();
    private Hashtable sysCounts = null;
    // Current catalog(universe) version (single-user)
    private static final String strCurVersion = "single-user";
    /**
     * Catalogs with a higher number are rejected on load; lower ones are upgraded by
     * updateVersion.
     */
    private static final int iCurVersionNumber = 11;
	
    private static final String CUSTOMQUERYOPTIMZER_INTERFACENAME = "CustomQueryOptimzer";
	
    // formula files keyed by data source name
    private Hashtable flFormulaFiles = new Hashtable();
    
    // cached formula class bytes keyed by data source name
    private Hashtable flFormulaCodeBytes = new Hashtable();    

    boolean bNeedUpdateFmlFile;
    /**
     * Per data source: true when the formula class must be copied to the catalog's .fml on the
     * next save. A missing entry is treated as true.
     */
    Hashtable bNeedUpdateFmlFiles = new Hashtable();
    boolean bTmpFmlFileCreated;
    /**
     * Per data source: true once generateFormulaFile has produced a class in this session.
     */
    Hashtable bTmpFmlFileCreateds = new Hashtable();

    boolean singleThread;
    public JetString timeZone = new JetString(this, "TimeZone");

    public UniverseEditor editor = null;
    
    private String rptUser;
    
    public boolean isCatalogPrepareOK = false;
    
    public JetUStyleGroup root = null;
    private static JRLogger logger = JRLogger.getLogger(JetUUniverse.class.getName());

    public JetVector orderedParameters = new JetVector(this, "OrderedParameters");
    
    /**
     * Constructor
     */
    public JetUUniverse() {
        this.versionNumber.set(iCurVersionNumber);
    }

    /**
     * Constructor with the full file name of the catalog.
     */
    public JetUUniverse(String strFullFileName) {
        this();
        setFullFileName(new File(strFullFileName));
    }
    
    public void setSingleThread(boolean single) {
    	singleThread = single;
    	JRLogger logger = JetUUniverse.logger;
    }

    public boolean getSingleThread() {
    	return singleThread;
    }
    /**
     * Initialize the Catalog (universe) after loading a Catalog file.
     */
    @Override
    public void afterInit() {
	super.afterInit();

	InitAfterLoad();
	// Must stay after InitAfterLoad, which checks the version the file was read with.
	jetcVersion = 65600;
    }

    /** Initialize the Catalog (universe) after creating a new Catalog in memory:
     *  add a database and the document tree.
     */
    public void InitAfterCreate() {
	version.set(strCurVersion);
	JetUDatabase uDatabase = new JetUDatabase("", null);
	add(uDatabase);

	uDatabase.InitAfterCreate();
		
	JetUDocFolder folder = new JetUDocFolder(JResource.getMessage("DocumentTree"), "");
	this.add(folder);

	this.isCatalogPrepareOK = true;
    }

    /**
     * Initialize the Catalog (universe) after loading a Catalog file:
     * link the matching formula files and update old versions.
     */
    public void InitAfterLoad() {
        Vector datasources = getAllDatabases();
        // The data sources (and their formulas) first: the formula files are matched with the
        // class names they keep.
        for (int i=0; i<datasources.size(); i++) {
            JetUDatabase db = (JetUDatabase)datasources.elementAt(i);
            Vector formulas = db.getFormulasAndSummaries();
            for (int j=0; j<formulas.size(); j++)
                ((JetUFormula)formulas.elementAt(j)).InitAfterLoad();
            db.InitAfterLoad();
        }

        // Formula files are linked only when the catalog has a file location, since their paths
        // derive from it.
        if(flCat != null) {
		    File flFml = null;
		    for (int i=0; i<datasources.size(); i++) {
	        	String dsName = ((JetUDatabase)datasources.elementAt(i)).getResourceName();
	        	flFml = getFMLFile(dsName);
	        	// A file that does not match is left unlinked, so the next load or save
	        	// regenerates the class.
	        	if (flFml.exists() && isFMLFileMatch(flFml, dsName)) {
	        	    flFormulaFiles.put(dsName, flFml);
	       		}

	       		// Every data source starts with both flags false; an absent entry would otherwise
	       		// be read as needing an update.
	       		bNeedUpdateFmlFiles.put(dsName, new Boolean(false));
	       		bTmpFmlFileCreateds.put(dsName, new Boolean(false));
	    	}
        }

    	bNeedUpdateFmlFile = false;
    	bTmpFmlFileCreated = false;

        // Cleared before the upgrade below, so the setModified(true) in updateVersion survives and
        // the upgraded catalog is written back on the next save.
        setModified(false);
	    
	    if (versionNumber.get() < iCurVersionNumber) {              
	        updateVersion();		
	    }
	    		    
	    // jetcVersion still holds the value set through setVersion, because afterInit resets it
	    // only after this method returns. Below 65554 all linked formula files are dropped, so
	    // every formula class is regenerated.
	    if (jetcVersion < 65554) {
	    	bNeedUpdateFmlFile = true;
	    	flFormulaFiles.clear();
	    }	
	
	    // reset the flag of each JDBC connection
	    JetUDatabase dataBase = getDatabase();
	    for (int i=0; i< datasources.size(); i++) {
	        dataBase = (JetUDatabase) datasources.elementAt(i);
	        dataBase.getResourceName();
	        JetUConnection connection = dataBase.getConnection();
	        if (connection != null && connection instanceof JetUJDBCConnection) {
                JetUJDBCConnection con = (JetUJDBCConnection)connection;
                con.conFlag = 0;
	        }	
	    }
	    isCatalogPrepareOK = true;

    	if(logger.isDebugEnabled()) {
    		String message = "Catalog\nCatalog version is: " + versionNumber.get();
    		logger.outLine(message);
    	}
    }

   /**
    * Returns the text before the first ';', trimmed. The value must contain a character other than
    * ';' or nextToken throws NoSuchElementException.
    */
   private String extractClassName(String classNameAndParams) {
    	StringTokenizer token = new StringTokenizer(classNameAndParams, ";", false);
    	return token.nextToken().trim();
   }

   /**
    * The stored value has the form "className;xNAME;xNAME...". Each token after the class name
    * loses its first character and is looked up in upper case, e.g. "pkg.Cls;xP1;xP2" gives an
    * array of length 2 for "P1" and "P2". An unresolved name is logged and leaves a null slot at
    * the end; a value with no tokens returns null.
    */
   private JetUParameter[] initParams(String classNameAndParams, String sourceName) {
    	JetUParameter[] params = null;
    	StringTokenizer token = new StringTokenizer(classNameAndParams, ";", false);
    	if(token.countTokens() > 0) {
    		params = new JetUParameter[token.countTokens()-1];
    		int count = 0;
    		token.nextToken();
    		while(token.hasMoreTokens()) {
    			String str = token.nextToken();
    			// drop the leading character
    			str = str.substring(1).trim().toUpperCase();
    			JetUResourceEntity entity = getMaterialByName(sourceName, str.toUpperCase());
    			if(entity instanceof JetUParameter)
    				params[count++] = (JetUParameter)entity;
    			else
    				if(JetUUniverse.logger.isErrorEnabled())
					JetUUniverse.logger.error(
						"",
						new Exception("Can not find parameter '" + str + "'!"));
    		}
    	}
    	return params;
   }


   public SQLNameAnalyser createSQLNameAnalyser(String datasourceName) {
    	JetUConnection conn = getDatabase(datasourceName).getConnection();
    	if(conn instanceof JetUJDBCConnection)
    		return (SQLNameAnalyser)newInstanceForClassName(
    		    extractClassName(((JetUJDBCConnection)conn).sqlNameAnalyser.get()));
    	return null;
   }

   public SQLStmtCreator createSQLStmtCreator(String datasourceName) {
    	JetUConnection conn = getDatabase(datasourceName).getConnection();
    	if(conn instanceof JetUJDBCConnection)
    		return (SQLStmtCreator)newInstanceForClassName(
    		    extractClassName(((JetUJDBCConnection)conn).sqlStmtCreator.get()));
    	return null;
   }


   /**
    * The class needs a public no-argument constructor. Any load or instantiation failure is logged
    * and gives null.
    */
   private Object newInstanceForClassName(String className) {
    	try {
    		Class c = Class.forName(className);
    		return c.newInstance();
    	} catch(ClassNotFoundException e) {
			if(logger.isErrorEnabled())	
				logger.error("", e);
    	} catch(InstantiationException e) {
			if(logger.isErrorEnabled())	
				logger.error("", e);
    	} catch(IllegalAccessException e) {
			if(logger.isErrorEnabled())	
				logger.error("", e);
    	}
    	return null;
   }


   public QueryOptimizer createCustomQueryOptimzer(String datasourceName) {
    	JetUConnection conn = getDatabase(datasourceName).getConnection();
    	// Here the whole stored value is the class name; it is not split at ';' like the name
    	// analyser and statement creator values.
    	if(conn instanceof JetUJDBCConnection)
    		return (QueryOptimizer)newInstanceForClassName(
    		   ((JetUJDBCConnection)conn).customQueryOptimizer.get());
    	return null;
   }

   /**
    * Update version.
    */
   protected void updateVersion() {
        // Runs every step whose threshold the old version number is at or below, so a version 0
        // catalog runs all of them in order. The steps are: reparse formulas (0), fetch connection
        // support info (1), add the document tree (2), and move user data sources from connections
        // into the database (3). Failures in the first two steps are only logged.
        int iOldVersion = versionNumber.get();
	    // update formula
	    Vector sources = getAllDatabases();
	    int size = sources.size();
	    for (int i=0; i<size; i++) {
	        JetUDatabase db = (JetUDatabase)sources.elementAt(i);
	        if (db != null ) {
	            if (iOldVersion <= 0) {
		            try {
		                db.parseFormulas(false);
		            }
		            catch(ParseFormulaFailedException e) {
						if(logger.isDebugEnabled())	{
			    			logger.debug(e);
						}
		            }	
	            }
	            
	            if (iOldVersion <= 1) {
	                // 	fetch supportInfo
	                JetUConnection jCnnt = db.getConnection();
	                if (jCnnt != null) {
		                try { 
		                    jCnnt.fetchSupportInfo();
		                }
		                catch(SQLException exc) {
							if(logger.isDebugEnabled())		{
			    				logger.debug(exc);
							}
		                }
		                catch(ClassNotFoundException exc) {
							if(logger.isDebugEnabled())		{
			    				logger.debug(exc);
							}
		                }
	                }	            	
	            }
	        }
	    }
	    
	    if (iOldVersion <= 2) {
	        JetUDocFolder folder = new JetUDocFolder(JResource.getMessage("DocumentTree"), "");
	        this.add(folder);
	    }
	    
	    if (iOldVersion <= 3) {
	        for (int j=0; j<size; j++) {
		        JetUDatabase db = (JetUDatabase)sources.elementAt(j);
		        JetUConnection con = db.getConnection();
		        if (con != null) {
		            // The user data sources are collected first because moving them changes the
		            // connection's child list while it is being walked.
		            Vector uUDSVec = new Vector();
		            Vector children = con.getChildren();
		            int iSize = children.size();
		            JetObject re = null;
		            for (int i=0; i<iSize; i++) {
		                re = (JetObject)children.elementAt(i);
		                if ( re instanceof JetUUserDataSource ) {
		                    uUDSVec.addElement(re);
		                }
		            }
		            JetUUserDataSource uUDS = null;
		            for (int i=0; i<uUDSVec.size(); i++) {
		                uUDS = (JetUUserDataSource)uUDSVec.elementAt(i);
		                // Each one is added to the database before it is removed from the
		                // connection.
		                db.add(uUDS);
		                uUDS.AfterAdd();
		                con.remove((JetObject)uUDSVec.elementAt(i));
		            }
		        }
	        }
	    }
	    
	    this.versionNumber.set(iCurVersionNumber);
	    setModified(true);
   }

   /**
    * For each named data source, regenerates the formula class and copies it to the catalog's .fml
    * when its update flag is set. Every name must already have an entry in bNeedUpdateFmlFiles,
    * because the flag is unboxed without a null check.
    */
   void PrepareBeforeSave(Vector names) throws FMLFileException {
       int dsize = names.size();
      
       for (int i=0; i< dsize; i++) {
           String sourceName = (String)names.elementAt(i);
           JetUDatabase uDatabase = getDatabase(sourceName);
               
           File fmlFile = (File)flFormulaFiles.get(sourceName);

           boolean bSuc = false;
           try {
		       bSuc = generateFormulaFile(sourceName);
           } catch (GenerateFormulasCodeException e) {
	            if(logger.isErrorEnabled())
					logger.error("", e);
				throw new FMLFileException(e.getMessage());
           }
           if (!bSuc)
               throw new FMLFileException(getFMLFile(sourceName).getPath());

           JRLogger logger = JetUUniverse.logger;
		    JRLogger catalogLogger = JetUUniverse.logger;
 	        if (((Boolean) bNeedUpdateFmlFiles.get(sourceName)).booleanValue()) {
			    fmlFile = (File)flFormulaFiles.get(sourceName);
			    File flFml = getFMLFile(sourceName);
			    // Compared ignoring case, so paths that differ only in case count as the same
			    // file.
			    boolean isSame = fmlFile.getPath().equalsIgnoreCase(flFml.getPath());
			    bSuc = true;
				
			    // An existing .fml at another path is deleted first; the copy runs only if that
			    // delete succeeded.
			    if (flFml.exists()) {
				    if (!isSame) {
					    bSuc = flFml.delete();
				    }
			    }			
			    if (bSuc) {
		    	    try {
			   			if (!isSame) {
				        	FileUtil.copy(fmlFile, flFml);
						}
								    
		    		} catch (IOException e) {
					    throw new FMLFileException(flFml.getPath());
		    		}
			    } else if (!isSame) {
					throw new FMLFileException(flFml.getPath());
			    }
				
			    // Cleared only after the copy succeeded.
			    bNeedUpdateFmlFiles.remove(sourceName);
			    bNeedUpdateFmlFiles.put(sourceName, new Boolean(false));
           }
        		
           uDatabase.PrepareBeforeSave();
       }
           
   }
   
   public void PrepareBeforeSaveForXMLCat() {
       Vector sources = getAllDatabases();
       int dsize = sources.size();
       
       for (int i=0; i< dsize; i++) {
           JetUDatabase uDatabase = (JetUDatabase)sources.elementAt(i);
           uDatabase.getResourceName();
           uDatabase.PrepareBeforeSave();
       }
   }

   void PrepareBeforeSave() throws FMLFileException {
       // regenerate the formula class when it is missing or out of date,
       // then copy it to the formula file of the catalog
       Vector sources = getAllDatabases();
       int dsize = sources.size();
       
       for (int i=0; i< dsize; i++) {
           JetUDatabase uDatabase = (JetUDatabase)sources.elementAt(i);
           String sourceName = uDatabase.getResourceName();
    
	       File fmlFile = (File)flFormulaFiles.get(sourceName);
    		
	       // Formula files are kept only next to catalogs named ".cat" or ".cat.xml". flCat must
	       // be set before saving.
	       if (flCat.getName().endsWith(".cat") || flCat.getName().endsWith(".cat.xml")) {
		       JRLogger logger = JetUUniverse.logger;
		       if (fmlFile == null || !fmlFile.exists() || uDatabase.isNeedGenerateJava()) {
		           try {			
			           generateFormulaFile(sourceName);
		           }
		           catch (GenerateFormulasCodeException e) {
						if(logger.isErrorEnabled())	
							logger.error("GenerateFormulasCodeException:", e);
						throw new FMLFileException(e.getMessage());
		    	   }
		       }
    		
		       JRLogger catalogLogger = JetUUniverse.logger;

		       // A missing flag counts as set, the same rule isNeedUpdateFmlFile(String) applies.
		       if (bNeedUpdateFmlFiles.get(sourceName) == null || ((Boolean) bNeedUpdateFmlFiles.get(sourceName)).booleanValue()) {
			       fmlFile = (File)flFormulaFiles.get(sourceName);
			       File flFml = getFMLFile(sourceName);
			       boolean isSame = fmlFile.getPath().equalsIgnoreCase(flFml.getPath());
					
			       // The old file is deleted only when it is a different file; deleting it when
			       // both paths match would remove the copy source. A failed delete throws
			       // FMLFileException.
			       if (flFml.exists() && (!isSame)) {
				       if (!flFml.delete()){
					       FMLFileException e = new FMLFileException(flFml.getPath());
					       JetUUniverse.logger.error("Delete old formula file fail!",e);
						   throw e;
					   }
			       }
					
			       try {
				       FileUtil.copy(fmlFile, flFml);			
			       } catch (IOException e) {
					   JetUUniverse.logger.error("Copy new Formula file to old Formula file fail!",e);
				       throw new FMLFileException(flFml.getPath());
			       }
				
			       // The flag is cleared only after a successful copy, so a failed save copies
			       // again next time.
			       bNeedUpdateFmlFiles.remove(sourceName);
			       bNeedUpdateFmlFiles.put(sourceName, new Boolean(false));
		       }
	       }
           uDatabase.PrepareBeforeSave();
       }
   }

   void PrepareAfterSave() {
   }

   /**
    * Sets the name of the catalog (universe).
    */
   public void setName(String strName) {
       name.set(strName);
       NameChanged(this);
   }

   /**
    * Returns the name of the universe.
    */
   public String getName() {
       return name.get();
   }

   /**
    * Returns the description of the universe.
    */
   @Override
   public String getDesc() {
       return description.get();
   }

   /**
    * Sets the description of the universe.
    */
   @Override
   public void setDesc(String strDesc) {
       description.set(strDesc);
   }

   /**
    * Check if the dataitem is searchable.
    * Return true if dataitem is searchable otherwise false;
    */
   public boolean isSearchable(JetUResourceEntity entity) {
       boolean bRet = false;
       
       if (entity != null) {
           DbColDesc desc = entity.getColDesc();
           bRet = (desc != null) && isSearchable(desc);
       }
       
       return bRet;
   }

   public boolean isSearchable(String datasourceName, JetUResourceEntity entity) {
       boolean bRet = false;
       
       if (entity != null) {
           DbColDesc desc = entity.getColDesc();
           bRet = (desc != null) && isSearchable(datasourceName, desc);
       }
       
       return bRet;
   }
    
   boolean checkSearchable(JetUConnection connection, DbColDesc desc) {
       boolean bRet = false;
    
       Vector vecTypeInfos = connection.getTypeInfo();
       int iSize = vecTypeInfos.size();
       JetUJDBCTypeInfo typeinfo = null;
	
       for (int i=0; i<iSize; i++) {
           typeinfo = (JetUJDBCTypeInfo)vecTypeInfos.elementAt(i);
           int type = JetUConnection.mapColType(typeinfo.DataType.get());
           // The first type-info row whose mapped type equals the column's SQL type decides. No
           // matching row means not searchable.
           if (type == desc.sqlType) {
               short searchable = (short)(typeinfo.Searchable.get());
               //in sql 92, 3 for DB_SEARCHABLE
               // and 2 for DB_ALL_EXCEPT_LIKE, it also supports search.
               bRet = (searchable == 3) || (searchable == 2);
               break;
           }
       }
    
       return bRet;
   }

   boolean isSearchable(DbColDesc desc) {    
       JetUConnection connection = getDatabase().getConnection();
    
       if ((connection != null) && (connection instanceof JetUJDBCConnection)) {
           return checkSearchable((JetUJDBCConnection)connection, desc); 
       }
    
       return false;
   }

   boolean isSearchable(String datasourceName, DbColDesc desc) {    
       JetUConnection connection = getDatabase(datasourceName).getConnection();
    
       if ((connection != null) && (connection instanceof JetUJDBCConnection)) {
           return checkSearchable((JetUJDBCConnection)connection, desc); 
       }
    
       return false;
   }

   /**
    * Returns the default database of the catalog.
    */
   public JetUDatabase getDatabase() {
       int iSize = children.size();
       JetObject child = null;
	
       for (int i=0; i<iSize; i++) {
           child = (JetObject)children.elementAt(i);
           if (child instanceof JetUDatabase) {
        	   JetUDatabase dbChild = (JetUDatabase)child;
        	   // A database flagged as default, or one with an empty name, counts as the default;
        	   // the first such child in tree order wins.
        	   if ((dbChild.IsDefaultDB()) || (dbChild.name.get().equals(""))) return dbChild;
           }
       }
    
       return null;
   }
    
   /**
    * Returns the database which has the passed name.
    */
   public JetUDatabase getDatabase(String datasourceName) {
       int iSize = children.size();
       JetObject child = null;
       // the empty name selects the default database
       if ("".equals(datasourceName))
           return getDatabase();
    
       for (int i=0; i<iSize; i++) {
           child = (JetObject)children.elementAt(i);
           // Names match exactly and case-sensitively.
           if (child instanceof JetUDatabase && ((JetUDatabase)child).name.get().equals(datasourceName))
               return (JetUDatabase)child;
       }
       // child is null only when the catalog has no children, so a name missing among existing
       // children returns null without logging.
       if(child == null)
           try {
               throw new CannotFindEntity(datasourceName);
           } catch(CannotFindEntity e) {
		   	   logger.debug("Cannot find database "+datasourceName, e); 
		   }

       return null;
   }
    
   /**
    * Returns all the databases of the catalog.
    */
   public Vector getAllDatabases() {
       Vector dbs = new Vector();
    
       int iSize = children.size();
       JetObject child = null;
    
       for (int i=0; i<iSize; i++) {
           child = (JetObject)children.elementAt(i);
           if (child instanceof JetUDatabase)
               dbs.addElement(child);
       }
    
       return dbs;
   }
    
   public Vector getAllDatabaseNames() {
       Vector v = getAllDatabases();
       int iSize = v.size();
       Vector dbNames = new Vector();
    
       for(int i=0;i<iSize;++i) {
           dbNames.addElement(((JetUDatabase)v.elementAt(i)).getResourceName());
       }

       return dbNames;
   }

   public boolean hasHierDataSource() {
       boolean ret = false;

       Vector ds = getAllDatabases();
       if(ds == null || ds.size() == 0)
           return false;

       for(int i = 0; i < ds.size(); ++i){
           JetUDatabase db = (JetUDatabase)ds.elementAt(i);
           Vector hds = db.getHierDataSources();
           if(hds!=null && hds.size()>0){
               return true;
           }
       }

       return ret;
   }

   /*************************** Beginning of Document Tree Code ****************************/
   protected boolean createReportFolder(String strLocator) throws DocException {
        // Get the root node of the document tree and add a new folder to it.
       JetUDocFolder rootNode = getDocumentTree();
       rootNode.addFolder(strLocator);
    
       return true;
   }
    
   protected boolean createReportEntity(String strFolderName, String strName) throws DocException {
       return createReportEntity(strFolderName, strName, "", "", "", "", "", "", 0, 0, 0);
   }

   protected boolean createReportEntity(String strFolderName, String strName, String strDesc,
                   String strFile, String strType, String strQueryName, String strAuthor,
                   String strKeywords, long lastModifiedTime, long lastRunTime, long lastPrintTime) throws DocException {
       getDocumentTree();

       // The folder is created first so that the lookup below finds it.
       createReportFolder(strFolderName);
       JetUDocNode parentNode = getDocNodeByPath(strFolderName);
    
       if(parentNode != null && parentNode instanceof JetUDocFolder) {
           ((JetUDocFolder)parentNode).addReport(strName, strDesc, strFile, strType, strQueryName, strAuthor, strKeywords, lastModifiedTime, lastRunTime, lastPrintTime);
           return true;
       }
       return false;
   }

   /**
    * An existing destination returns false. Only a rename within the same parent folder (compared
    * ignoring case) changes the tree; with different parents nothing changes, yet true is
    * returned.
    */
   protected boolean renameTo(DocObject sourceDoc, DocObject destDoc) {
       if(destDoc.exists()) {
           // destination DocObject exists - return false
           return false;
       }
       String strSourceParent = sourceDoc.getParent();
       String strDestParent = destDoc.getParent();
       if(strSourceParent != null && strDestParent != null && strSourceParent.equalsIgnoreCase(strDestParent)) {
           JetUDocNode sourceNode = getDocNodeByPath(sourceDoc.getPath());
           sourceNode.setName(destDoc.getName());
       }
    
       destDoc = null;
       return true;
   }
    
   protected boolean deleteReport(DocObject docObj, boolean bDeleteFile) {
       JetUDocNode docNode = getDocNodeByPath(docObj.getPath());
       if(docNode == null)
           return false;
       else
           return docNode.delete(bDeleteFile);
   }
    
   public  JetUDocFolder getDocumentTree() {
       Vector children = this.getChildren();
    
       int iSize = children.size();
       JetObject child = null;
    
       for (int i=0; i<iSize; i++) {
           child = (JetObject)children.elementAt(i);
           if (child instanceof JetUDocFolder)
               return (JetUDocFolder)child;
       }
    
       return null;
   }
    
   public Vector getAllDocFiles() {
       return this.getDocumentTree().getAllDocFiles();
   }
    
   public JetUDocNode getDocNodeByPath(String strPath) {
       JetUDocFolder rootNode = this.getDocumentTree();
       if(rootNode != null)
           return rootNode.getChildByLocator(strPath);
       else
           return null;
   }
   /*************************** End of Document Tree Code *********************************/

   public String getFullFileName() {
	String strRet = null;
	if(flCat == null) {
	    return null;
	}
	try {
	    strRet = flCat.getCanonicalPath();
	}
	catch(IOException e) {
	    strRet = flCat.getPath();
	}
	return strRet;
   }

   public String getFilePath() {
       // Ends with a separator so a file name can be appended directly; empty when the catalog has
       // no file yet.
       return flCat != null? flCat.getParent() + File.separator : "";
   }

   /**
    * Sets the full filename of the catalog.
    * This includes directory and name.
    */
   public void setFullFileName(File flCat) {
       // When the catalog moves to another directory (compared ignoring case), the .odf files of
       // its object-driver data sources are copied along. A failed copy is logged, and the move
       // continues.
       if (this.flCat != null) {
           Vector vOdf = getOdfFiles();
           if (vOdf.size() > 0) {
                  // get the path from the old cat
               String oldPath = this.flCat.getParent();
               String newPath = flCat.getParent(); 
               if(!oldPath.equalsIgnoreCase(newPath)) {       	
                  for(int i = 0; i < vOdf.size(); i++) {
                      String odfFile = (String)vOdf.elementAt(i);
                      try{
                      FileUtil.copyFile(oldPath,newPath,new File(odfFile).getName());
                      }catch(IOException e) {
						if(logger.isErrorEnabled())
							logger.error("",e);
                      }
                  }
               }
           }
       }
       // flCat is set before the drivers below are updated, because getFilePath reads it.
       this.flCat = new File(flCat.getParent(), flCat.getName());
       String strName = flCat.getName();
       setName(Env.getFileName(strName, 1));
       Vector v = this.getAllDatabaseNames();
       // Every data source using the object driver gets the new directory as its .odf path.
       for(int i=0; i < v.size(); i++){
          String name = (String)v.elementAt(i);
          setOOJDBCPath(name,getURL(name));
       }
   }
    
    private String getURL() {
        if (getDatabase() == null || getDatabase().getConnection() == null) {
            return "";
        }
        return ((JetUJDBCConnection)getDatabase().getConnection()).getURL();
    }

    private String getURL(String datasourceName) {
    	JetUDatabase db = getDatabase(datasourceName);
    	if(db == null || db.getConnection() == null)
    		return "";
    	if(db.getConnection() instanceof JetUJDBCConnection)
    		return ((JetUJDBCConnection)db.getConnection()).getURL();
    	return "";
    }

	/**
	 * Only URLs of the object driver get an .odf path; other URLs are ignored.
	 */
	public void setOOJDBCPath(String dbName, String sURL) {
        // set the odf path into the object driver
		if(sURL.startsWith("jdbc:mirevo:object"))
	        setOdfPath(dbName,getFilePath(), sURL);
	}

    /**
     * Only data sources whose URL uses the object driver contribute. A URL the driver cannot
     * resolve is logged and skipped.
     */
    public Vector getOdfFiles() {
        Vector v = this.getAllDatabaseNames();
        Vector ret = new Vector(1);
        for(int i = 0; i < v.size(); i++){
            String dbName = (String)v.elementAt(i);
            String url = getURL(dbName);
            if (url.startsWith("jdbc:mirevo:object")) {
                JetUJDBCConnection conn =  (JetUJDBCConnection)getDatabase(dbName).getConnection();
                try {
                    Driver objDriver = conn.getDriver();
                    String odfFile = ((ObjectDriver)objDriver).parseUrl(url);
                    if(odfFile != null) {
                        ret.addElement(odfFile);
                    }
                    else {
						if(logger.isErrorEnabled())
							logger.error("Fail to find the odf file of database " + dbName + "!");	
                    }    
                } catch(Exception e) {
					if(logger.isErrorEnabled())
						logger.error("Fail to find the odf file of database " + dbName + "!");
                }
            }
        }
        return ret;
    }

    private void setOdfPath(String dbName, String odfPath, String url) {
        JetUJDBCConnection conn =  (JetUJDBCConnection)getDatabase(dbName).getConnection();
        Driver objDriver = conn.getDriver();
        ((ObjectDriver)objDriver).setOdfPath(odfPath, url);
    }

   /**
    *  Check whether a new formula filename should be used.
    */
   public boolean isNeedUpdateFmlFile() {
   		return bNeedUpdateFmlFile;
   }
   	
   /**
    * A data source with no entry counts as needing an update.
    */
   public boolean isNeedUpdateFmlFile(String sourceName) {
   		Boolean isNeed = (Boolean)bNeedUpdateFmlFiles.get(sourceName);
   		return isNeed == null ? true : isNeed.booleanValue();
   }
   
   /**
    * Check whether the Catalog is modified.
    */
  public boolean IsModified() {
      return bIsModified;
  }

  /**
   * Set the Catalog modified.
   */
    public void setModified(boolean bIsModified) {
	  this.bIsModified = bIsModified;
    }

    /**
     * Synchronized version of add.
     */
    @Override
    public synchronized JetObject add(JetObject child, int pos) {
	super.add(child, pos);
	return child;
    }

    /**
     * check if the catalog need to be saved
     */

    public boolean isNeedSaveCatalog() {
    	// True when the catalog file is missing, the catalog is modified, a global update is
    	// pending, or any data source has an unset or true .fml flag. flCat must be set.
    	boolean isN=false;
    	Vector v = this.getAllDatabaseNames();
    	for(int i=0; i<v.size(); i++) {
    		Boolean b = (Boolean)bNeedUpdateFmlFiles.get(v.elementAt(i));
    		isN = b == null || b.booleanValue();
    		if(isN) break;
    	}
    	
    		return !flCat.exists() 
                   || IsModified()
                   || isNeedUpdateFmlFile()
                   || isN;
	}
    
    private boolean CreateBackupCopy() {
    	
    	// delete the old backup file first
    	String strUnvsName = getFullFileName();
    	// An older backup is deleted first, since File.renameTo can fail when the target already
    	// exists.
    	File flBackup = new File(strUnvsName + BACKUP_FILE_EXTENSION);
    	File flUnvs = new File(strUnvsName);
    	if(flBackup.exists())
	    	flBackup.delete();
    	
    	boolean bSuc = true;
	if (flUnvs.exists()) {
	    bSuc = flUnvs.renameTo(flBackup);
	}
	
	return bSuc;
    }
    /**
     * Save styles
     */
    private void saveStyle() {
    	if (root != null) {
    		try {
    			new StyleToXSD(root, getFullFileName());
    		} catch (Exception ie) {
				if(logger.isErrorEnabled())
					logger.error("",ie);
    		}
    	}
    }
	
    /**
     * Holds the catalog's style groups, then "None", then groups from "<group>_stl.xsd" files in
     * the style directory, without duplicates. The group name is the text before the last '_',
     * e.g. "Blue_stl.xsd" gives "Blue". The style directory falls back to "<reporthome>/style".
     */
    public static Vector getStyleGroupNameList() {
	    Vector nameList = new Vector();
	    JetUUniverse unv = JetUUniverse.GetCurrentUniverse();
	    if (unv != null && unv.root != null) {
	       nameList = unv.root.getAllGroupNames(new Vector());
	    }
	    String path = ReportEnv.stylePath != null ? ReportEnv.stylePath : System.getProperty("reporthome") + File.separator + "style";
	    File fPath = new File(path);
	    Filter styleGroupFilter = new Filter(fPath, "_stl.xsd");
	    File files[] = fPath.listFiles(styleGroupFilter);
	    nameList.add("None");
	    for (int i = 0; files != null && i < files.length; i++) {
	       String fileName = files[i].getName();
	       String stlGrpName = fileName.substring(0, fileName.lastIndexOf("_"));
	       if (!nameList.contains(stlGrpName)) {
		  nameList.add(stlGrpName);
	       }
	    }
	    return nameList;
    }
    
    /**
     * Formula files are prepared before the backup rename, so a FMLFileException leaves the
     * existing catalog file in place. Prejoins and styles are written after the catalog file.
     */
    public boolean Save() throws WriteFailureException, FMLFileException {
		boolean bSuc = true;
		PrepareBeforeSave();
		CreateBackupCopy();
		
		SaveToJetFile(getFullFileName());
		
		Vector names  = getAllDatabaseNames(); 
		for (int i=0; i<names.size(); i++) {
			String name = (String)names.elementAt(i);
			savePrejoin(name);
		}  
		
		saveStyle();
		
		PrepareAfterSave();
		setModified(false);
		return bSuc;
    }
    
	/**
	 * Same as Save(), but only the formula files of the given data sources
	 * are updated before saving.
	 */
    public boolean Save(Vector names) throws WriteFailureException, FMLFileException {
        boolean bSuc = true;
        PrepareBeforeSave(names);
        CreateBackupCopy();
        
        SaveToJetFile(getFullFileName());
        for (int i=0; i<names.size(); i++) {
		String name = (String)names.elementAt(i);
		savePrejoin(name);
        }
        saveStyle();
        
        PrepareAfterSave();
        setModified(false);
        return bSuc;
    }
	
    /**
     * Save the Catalog file, but does not parse the formulas.
     */
    public boolean SaveNoParseFml() throws WriteFailureException {
    	// Unlike Save(), formulas are neither regenerated nor copied to .fml files here.
    	boolean bSuc = true;
    	Vector v = this.getAllDatabases();
    	int size = v.size();
    	for(int i=0; i<size; i++){
    		JetUDatabase db = (JetUDatabase)v.elementAt(i);
    		db.PrepareBeforeSave();
    	}
    	CreateBackupCopy();
		SaveToJetFile(getFullFileName());
		
		Vector names  = getAllDatabaseNames();
		for(int i=0; i<names.size(); i++) {
			String name = (String)names.elementAt(i);
			savePrejoin(name);
		}
		saveStyle();
		
		PrepareAfterSave();
		setModified(false);
    	return bSuc;
    }
    
    /**
     * Save catalog file in given filepath and cat name.
     */
    public boolean Save (String strFilePath, String strFileName) throws WriteFailureException, FMLFileException {
	// Saving under a new name flags every data source for an .fml copy. The file location is
	// switched before Save so those copies land next to the new catalog file.
	bNeedUpdateFmlFile = true;

	Vector v = this.getAllDatabaseNames();
	for(int i=0; i<v.size(); i++) {
	String name = (String)v.elementAt(i);
	if(bNeedUpdateFmlFiles.get(name)!=null) bNeedUpdateFmlFiles.remove(name);
	    bNeedUpdateFmlFiles.put(name, new Boolean(true));
	}
	setFullFileName(new File(strFilePath, strFileName));
	return Save();
    }

    /**
     * Save catalog in given filepath and cat name.
     * Record the databases which need to update their Fml file
     */
    public boolean Save (String strFilePath, String strFileName, Vector names) throws WriteFailureException, FMLFileException {

	// Only the listed data sources are flagged; the others keep their .fml files as they are.
	bNeedUpdateFmlFile = false;
	Vector v = getAllDatabaseNames();
	for(int i=0; i<v.size(); i++) {
		String name = (String)v.elementAt(i);
		if(bNeedUpdateFmlFiles.get(name)!=null) bNeedUpdateFmlFiles.remove(name);
		
		if(names.contains(name)) bNeedUpdateFmlFiles.put(name, new Boolean(true));
		else bNeedUpdateFmlFiles.put(name, new Boolean(false));
	}
	setFullFileName(new File(strFilePath, strFileName));
	return Save(names);
    }
    
    /**
     * The public static class to get the catalog's name by catalog's filename.
     */
    public static String getCatNameFromFileName(String catFileName) {
	// Suffixes are tested ignoring case. ".cat.xml" is cut as a whole, so "Sales.cat.xml" gives
	// "Sales" rather than "Sales.cat". "Sales.cat" gives "Sales", and any other name gives null.
	if (catFileName.toLowerCase().endsWith(CAT_FILE_EXTENSION))
	    return catFileName.substring(0, catFileName.lastIndexOf('.'));
	else if (catFileName.toLowerCase().endsWith(".cat.xml"))
		return catFileName.substring(0, catFileName.length() - ".cat.xml".length());
	else return null;
    }

    /**
     * Save catalog file in given filename.
     * @param flCat The File object in which the Catalog is saved.
     * @return  boolean The result of saving.
     */
    public synchronized boolean SaveTo(File flCat) throws WriteFailureException, FMLFileException {
	String strPath = flCat.getParent() + java.io.File.separator;
	String strName = flCat.getName();
	if (!strName.toLowerCase().endsWith(CAT_FILE_EXTENSION) && 
		!strName.toLowerCase().endsWith(".cat.xml")) {
	    throw new IllegalArgumentException("Catalog file name [" + strName + "] is illegal, the Catalog file name must end with [" + CAT_FILE_EXTENSION + "] or [.cat.xml]");
	}
	
	strName = getCatNameFromFileName(strName);
    	boolean bSuc = true;
    	// The catalog's own file location changes only when it had none. Otherwise this writes a
    	// copy, and the catalog stays bound to its current file.
    	if (this.flCat == null)
	    setFullFileName(flCat);

    	PrepareBeforeSave();
    	
	    if (strName == null) { 
	    	throw new WriteFailureException(32833, new String[] {strName}, null);
	    }
	
	    // copy the formula file of each data source for the new catalog
	    Vector sourceNames = getAllDatabaseNames();
	    int size = sourceNames.size();
	    for (int i=0; i<size; i++) {
	        String dname = (String)sourceNames.elementAt(i);
	        File file = (File)flFormulaFiles.get(dname);
	        // Same naming as getFMLFile(String) but under the target name: saving to
	        // "/new/Copy.cat" writes "/new/CopyOrders.fml" for source "Orders".
	        File flFml = new File(strPath + strName + dname + FORMULA_FILE_EXTENSION);
	        try {
	    		FileUtil.copy(file, flFml);
	        } 
	        catch(IOException e) {
	    	  	throw new FMLFileException(flFml.getPath());
	        }
	    }
    	    SaveToJetFile(flCat.getPath());
    	    PrepareAfterSave();
    	    return bSuc;
    }

    /**
     * Save the Catalog file into an OutputStream.
     */
    public void output(OutputStream stream) throws WriteFailureException {
	try {
	    ReportLoader.save(this, stream, "Catalog");
	}
	catch (WriteFailureException e) {
	    throw e;
	}
    }
	
    
    /**
     * Save the Catalog file.
     * @param strFullFileName The pathname of the file in which the Catalog is saved.
     */
    protected void SaveToJetFile(String strFullFileName) throws WriteFailureException {
	try {
	    ReportLoader loader = new ReportLoader();
	    loader.save(this, "Catalog", strFullFileName);
	}
	catch (WriteFailureException e) {
	    throw e;
	}
    }

    public JavaFormula loadJavaFormula() throws GenerateFormulasCodeException, 
										 ReadFailureException, 
										 ClassNotFoundException, 
										 FileNotFoundException, 
										 IOException, 
										 InstantiationException, 
										 IllegalAccessException, 
										 GenerateFormulasCodeException, 
										 LoadJavaFormulaException {
	JetUDatabase db = getDatabase();
	String name = db.getResourceName();
	return loadJavaFormula(name);
    }

    /**
     * A NoClassDefFoundError from instantiating the class is logged and rethrown as
     * LoadJavaFormulaException(1), with the error as cause.
     */
    protected Object loadJavaFormulaClass(String className, byte[] codes) throws InstantiationException, 
	    				   IllegalAccessException,
				           ClassNotFoundException,
					   LoadJavaFormulaException {
	Class theClass = null;
    DynamicClassManager dc = DynamicClassManager.getInstance();
	theClass = dc.bytesToClass(className, codes);
	
	Object o = null;
	try{
		o = theClass.newInstance();
    } catch (java.lang.NoClassDefFoundError jle) {
		if(logger.isErrorEnabled()) {
			logger.error(this, jle);
		}
		LoadJavaFormulaException lfe = new LoadJavaFormulaException(1);
		lfe.initCause(jle);
		throw lfe;
    }
	return o;
    }

    /**
     * Static, so it is shared by all catalog instances.
     */
    private static Object compileFormulaLock = new Object(); 

    /**
     * Load current Java class instance from the corresponding FML file.
     * If it is needed to generate the Java source code,
     * compile it and convert to a class object.
     * @return jet.formula.JavaFormula of the converted Java class
     */
    public synchronized JavaFormula loadJavaFormula(String sourceName) throws GenerateFormulasCodeException, 
	    											ReadFailureException, 
	    											ClassNotFoundException, 
	    											FileNotFoundException, 
	    											IOException, 
	    											InstantiationException, 
	    											IllegalAccessException, 
	    											GenerateFormulasCodeException, 
	    											LoadJavaFormulaException {
	JetUDatabase uDatabase = getDatabase(sourceName);

		File fmlFile = (File)flFormulaFiles.get(sourceName);
       
		byte[] classcode = null;
       
        // cached class bytes; they are read again when the formulas are regenerated
        classcode = (byte[])flFormulaCodeBytes.get(sourceName); 

       // The lock is static, so generation and class-file reads are serialized across all
       // catalogs, including the generation done in LoadFromJetFile.
       synchronized(compileFormulaLock){
	       // A data source that is not found skips generation. Regenerating discards the cached
	       // bytes, so the new class file is read below.
	       if (uDatabase != null  && ((fmlFile == null) || uDatabase.isNeedGenerateJava())) {
	            boolean bSuc = generateFormulaFile(sourceName);
					if(logger.isDebugEnabled()) {
						logger.info("generateFormulaFile returns: " + bSuc);
					}
	            if(!bSuc)
	                throw new LoadJavaFormulaException(2);
               classcode = null;
	        }
	        
	        if(classcode == null)
	        {
		       fmlFile = (File)flFormulaFiles.get(sourceName);		        
    		    
		       FileInputStream fi = new FileInputStream(fmlFile); 
		       try {
		           classcode = new byte[fi.available()];
		           new DataInputStream(fi).readFully(classcode);
		       } finally {
		           fi.close();
		       }
		       
		       // The bytes stay cached per data source until generateFormulaFile runs again for
		       // it.
		       flFormulaCodeBytes.put(sourceName, classcode);
	    	}
	    }

	    return loadJavaFormula(classcode, sourceName);
    }
    
    /**
     * Load java formula of the default database.
     * @param classcode the class bytes
     * @return JavaFormula
     */
    public JavaFormula loadJavaFormula(byte[] classcode) throws ClassNotFoundException, 
                                                                InstantiationException, 
                                                                IllegalAccessException, 
                                                                LoadJavaFormulaException {

	    JetUDatabase uDatabase = getDatabase();
	    String qualifiedName = uDatabase.getCurFormulasFullClassName();
    	    
	    JavaFormula javaFormula = (JavaFormula) loadJavaFormulaClass(qualifiedName, classcode);
	    return javaFormula;
    }
    
    
    public JavaFormula loadJavaFormula(byte[] classcode, String sourceName) throws ClassNotFoundException, 
    																							      InstantiationException, 
    																							      IllegalAccessException, 
    																							      LoadJavaFormulaException {   
    	JetUDatabase uDatabase = getDatabase(sourceName);
    	String qualifiedName = "";
    	if(uDatabase != null) qualifiedName = uDatabase.getCurFormulasFullClassName();   	    
    	JavaFormula javaFormula = (JavaFormula) loadJavaFormulaClass(qualifiedName, classcode);
    	return javaFormula;
    }
    
	
    /**
     * Save the prejoins of the database which has an empty name.
     */
    public boolean savePrejoin() {
	return savePrejoin("");
    }   


    /**
     * Save the prejoins of the database which has a specified name.
     */
    public boolean savePrejoin(String sourceName) {
	boolean success = true;
        
        // Without an editor nothing is written and true is returned.
        if (editor != null) {
	    try {
	        editor.saveToFile(sourceName);
	    }
	    catch(WriteFailureException e) {
	        success = false;
	    }
        }
    
        return success;
    }    


    /**
     * Generate formulas code of the database which has an empty name.
     */
    public boolean generateFormulaFile() throws GenerateFormulasCodeException {
	// The empty name selects the unnamed database, which getDatabase() also treats as the default.
	return generateFormulaFile("");
    }    


   /**
    * True only for an existing regular file that opens as a zip and holds an entry named exactly
    * "name". Opening errors give false. The Throwable catch in finally also covers zf being null
    * when the file could not be opened.
    */
   private boolean isContain(File f, String name) {
        if(f.exists() && f.isFile()) {
			ZipFile zf = null;
			boolean found = false;
			try {
				zf = new ZipFile(f);
				found = zf.getEntry(name) != null;
			} catch(ZipException e) {
			} catch(IOException e) {
			} catch(Throwable t) {
			} finally {
				try{
					zf.close();
				} catch(Throwable t) {
					if(logger.isDebugEnabled())
						logger.debug(t);
				}
			}
			return found;
        }
		
		return false;
   }
    
    /**
     * Skips every entry that contains java.home minus its last four characters, e.g.
     * "/opt/jdk/jre" gives "/opt/jdk". Archives are kept only if they hold an entry named "jet";
     * directories are always kept. The result ends with a path separator.
     */
    private String filterClassPath() {
	String classPath = "";
	String javaHome = System.getProperty("java.home");
	String fullClassPath = FullClassPath.getFullClassPath();
	StringTokenizer st = new StringTokenizer(fullClassPath, File.pathSeparator);
	while(st.hasMoreTokens()) {
	    String name = st.nextToken();
	    if(name.indexOf(javaHome.substring(0, javaHome.length() - 4)) >= 0) 
		continue;
	    else if(name.endsWith(".zip") || name.endsWith(".jar")) {
		// here check whether jar contains JET classes
		File file = new File(name);
		if(!file.exists() || !file.isFile())
			continue;
		if(!isContain(file, "jet"))
			continue;
	    }
	    classPath+=name+File.pathSeparator;
	}
	return classPath;
    }
    

    /**
     * Generate formulas code of the database which has the specified name.
     */
    public boolean generateFormulaFile(String sourceName) throws GenerateFormulasCodeException {
    
    	// Returns true only when, after code generation, a .class file exists next to the
    	// generated .java path, e.g. ".../Fml.java" gives ".../Fml.class". On success that class
    	// file becomes the data source's formula file, its cached bytes are dropped, and it is
    	// flagged for copying on the next save. A missing data source returns false.
    	JetUDatabase uDatabase = getDatabase(sourceName);
    
    	String strFmlJavaFileName = null;
    	File flJava = null;

    	boolean bClassSuc = false;

        if (uDatabase == null)
           return bClassSuc;

	    uDatabase.generateFormulaCodes(true, false);
		
	    strFmlJavaFileName = uDatabase.getCurFormulasFullFileName();
	    flJava = new File(strFmlJavaFileName);
	    // Only the compiled .class file is used afterwards, so the .java source is deleted.
	    flJava.delete();
    		
    	// Class name
	    String strFmlClassFileName = null;
	    strFmlClassFileName = strFmlJavaFileName.substring(0, strFmlJavaFileName.length() - ".java".length());
	    strFmlClassFileName = strFmlClassFileName + ".class";
    	
    	File file = new File(strFmlClassFileName);
    	if(file.exists()){
    		File oldFML = getFMLFile(sourceName);
	    	// If this session already generated a class for the source, the catalog's .fml is
	    	// deleted so the next save writes a fresh copy.
	    	if(bTmpFmlFileCreateds.get(sourceName)!=null 
				&& ((Boolean)bTmpFmlFileCreateds.get(sourceName)).booleanValue()
				&& file != null){
				oldFML.delete();
			}
			bClassSuc = true;
			flFormulaCodeBytes.remove(sourceName);
			flFormulaFiles.remove(sourceName);
    		flFormulaFiles.put(sourceName, file);
    	
	    	if(bNeedUpdateFmlFiles.get(sourceName)!=null) bNeedUpdateFmlFiles.remove(sourceName);
	    	
	        bNeedUpdateFmlFiles.put(sourceName, new Boolean(true));
	        if(bTmpFmlFileCreateds.get(sourceName)!=null) bTmpFmlFileCreateds.remove(sourceName);
	    	bTmpFmlFileCreateds.put(sourceName, new Boolean(true));
    	}

    	return bClassSuc;
    }

	/**
	 * Runs javac from the JDK that owns java.home, with args[1] as the class path and args[3] as
	 * the source file. Returns true only when javac exits with 0.
	 */
	private boolean complieFormula(String[] args)	{
		boolean bClassSuc = false;
	    String javaHome = System.getProperty("java.home");
	
	    String javacPath = "";
	    if(logger.isDebugEnabled()) {
			logger.info("compiling formula#1: java.home = " + javaHome);
		}
	    // Examples: "/opt/jdk/jre" gives "/opt/jdk/bin/", "/usr/java" gives "/usr/java/bin/", and
	    // "/usr/java/jdk14" gives "/usr/java/bin/". A java.home with neither "java" nor a trailing
	    // "jre" leaves javacPath empty, and nothing is compiled.
	    if (!javaHome.endsWith("java")){
		try{
		    if (javaHome.endsWith("jre")){
				javaHome = javaHome.substring(0, javaHome.length()-3);
				javacPath = javaHome + "bin" + File.separator;
		    }else if(javaHome.indexOf("java")==-1){
				if(logger.isDebugEnabled()) logger.info("compiling formula#2: Java Home get error.");
		    	throw new Exception("Java Home get error");
			}else{
				int index = javaHome.indexOf("java");
				javaHome = javaHome.substring(0, index+4);
				javacPath = javaHome + File.separator + "bin" + File.separator;
			}
		}catch(Exception e){
			if(logger.isErrorEnabled())
				logger.error("",e);
		}
	    }else{
	    	javacPath = javaHome + File.separator + "bin" + File.separator;
	    }
	    
	    if(logger.isDebugEnabled()) {
			logger.info("compiling formula#3: javacPath = " + javacPath);
		}
	    if(!javacPath.equals("") || javacPath != "") {
			String[] cmd = new String[9];
			cmd[0] = javacPath.trim() + "javac";
			cmd[1] = "-source";
	    	cmd[2] = "1.4";
	    	cmd[3] = "-target";
	    	cmd[4] = "1.4";
	    	cmd[5] = "-nowarn";
			cmd[6] = "-classpath";
			cmd[7] = args[1];
			cmd[8] = args[3];
			
			if(logger.isDebugEnabled()) {
	    		String msg = "The compile cmd:";
	    		for(int i=0;i<cmd.length;++i)    
	    			msg += " " + cmd[i];
	    		logger.debug(msg);
				
				logger.info("compiling formula#4: classpath = " + args[1]);
	    	}
		    
	    	try {
				Process proc = Runtime.getRuntime().exec(cmd);
				// Both output streams are drained on their own threads, so javac cannot stall on a
				// full pipe while waitFor is waiting.
				StreamGobbler errorGobbler  = new StreamGobbler(proc.getErrorStream(), true);            
				StreamGobbler outputGobbler = new StreamGobbler(proc.getInputStream(), false);            
				errorGobbler.start();
				outputGobbler.start();
				int retValue = proc.waitFor();
				if (retValue == 0) {
		    		bClassSuc = true;      	
				}
				else
		    		bClassSuc = false;
	    	}
	    	catch(Exception e) {
				if(logger.isErrorEnabled())    
					logger.error("",e);
	    	}
	    }
	    
		return bClassSuc;
	}
	
	
	/**
	 * Builds the class path of the user defined functions used in formulas.
	 */
	
	private String addExtenalLib(String dataSource) {
		String arg = "";
		Vector udfClass = new Vector();
		JetUDatabase db = getDatabase(dataSource);
		if(db != null) {
			udfClass = db.getUDFNames();
		}
		
		String[] udfNames = new String[udfClass.size()];
		for(int i = 0;i < udfClass.size();i++) {
			udfNames[i] = (String)udfClass.elementAt(i);
		}
		DynamicClassManager dc = DynamicClassManager.getInstance();
		String[] paths= dc.getResourceName(udfNames);
		for(int i=0;i<paths.length;i++ ) {
			if(arg.endsWith(File.pathSeparator))    
			arg += paths[i];    
			else    
			arg += File.pathSeparator + paths[i];
		}
		for(int i=0;i<udfClass.size();i++) {
			try {
				Class c = Class.forName(udfNames[i]);
				String jar = reflectClasspath(c.getClassLoader(),c);
				if(arg.endsWith(File.pathSeparator))    
				arg += jar;    
				else    
				arg += File.pathSeparator + jar;
			} catch(ClassNotFoundException e) {
				if(logger.isErrorEnabled())
					logger.error(e);
			}
		}

		String[] findClassName = new String[] {"jet.formula.FormulaClassLoader",    
				"jet.util.FullClassPath",
                "jet.connect.DbQuery"};
		String[] classPath = dc.getResourceName(findClassName);
		for(int i = 0; i < classPath.length; i++) {
			if(arg.endsWith(File.pathSeparator))    
			arg += classPath[i];    
			else    
			arg += File.pathSeparator + classPath[i];
		}
		return arg;
	}
	
	/**
	 * Returns the class path entry (directory or archive) the class was loaded from.
	 * @param classLoader the loader of the class
	 * @param clazz the class
	 * @return the class path entry
	 */
	
	public String reflectClasspath(ClassLoader classLoader, Class clazz)    
	{
	        
		// Returns the directory or archive the class was loaded from. %-escapes are decoded and
		// slashes become the platform separator.
		String cFile = clazz.getName().replace('.', '/') + ".class";
	        URL url = classLoader.getResource(cFile);    
	        
		String path = URLDecoder.decode(url.getPath());
	        String protocol = url.getProtocol();
	        
		if (protocol.equals("jar")||protocol.equals("wsjar")||protocol.equals("zip"))
		{
	            if (path.startsWith("file:")) {
	                // A ':' at index 7 means a drive letter right after "file:/", so that slash is
	                // dropped too. "file:/C:/lib/x.jar!/a/B.class" gives "C:/lib/x.jar", and
	                // "file:/opt/x.jar!/a/B.class" gives "/opt/x.jar".
	                if (path.charAt(7)==':') {
	                   path = path.substring(6);
	                } else {
	                   path = path.substring(5);
	                }
             }
			return path.substring(0,path.indexOf('!')).replace('/', File.separatorChar);    
		}
	        else
		{
			// For windows - remove the beginning '/'
			if((path.length() >= 3) && (path.charAt(0) == '/') && (path.charAt(2)  == ':'))
				path = path.substring(1);
	            // The class's own relative path is cut off, so "C:/classes/a/B.class" becomes
	            // "C:/classes/" with its trailing separator kept.
	            return path.substring(0, path.length()-cFile.length()).replace('/', File.separatorChar);    
		}
	}

    /**
     * Get the FML file of default database.
     */
    public File getFMLFile() {
		String strFMLFilePath = getFilePath() + getName() + FORMULA_FILE_EXTENSION;
		File flFml = new File(strFMLFilePath);
		
		return flFml;
    }

    /**
     * Example: directory "/cats/", catalog "Sales" and source "Orders" give
     * "/cats/SalesOrders.fml". The source with the empty name gives "/cats/Sales.fml", the same
     * file as getFMLFile().
     */
    public File getFMLFile(String sourceName) {
		String strFMLFilePath = getFilePath() + getName() + sourceName + FORMULA_FILE_EXTENSION;
		File flFml = new File(strFMLFilePath);
		
		return flFml;
    }
	
  /**
   * Judge if the FML file is matched the catalog.
   * return false if they are not matched.
   */
  public boolean isFMLFileMatch(File flFml) {
      // Same check against the default database.
      JetUDatabase uDatabase = getDatabase();
      String uQualifiedName = uDatabase.getCurFormulasFullClassName();
      String fQualifiedName = getClassNameOfFMLFile(flFml);

      JRLogger logger = JetUUniverse.logger;
      return (uQualifiedName.equals(fQualifiedName));
  }
  
    /**
     * Matches only when the class name stored in the file equals the data source's current formula
     * class name. A file holding any other class, or one that cannot be read, does not match.
     */
    public boolean isFMLFileMatch(File flFml, String sourceName) {
      JetUDatabase uDatabase = getDatabase(sourceName);
      String uQualifiedName = uDatabase.getCurFormulasFullClassName();
      String fQualifiedName = getClassNameOfFMLFile(flFml);

      JRLogger logger = JetUUniverse.logger;
      return (uQualifiedName.equals(fQualifiedName));
  }
  
  /**
   * Reads the header of a compiled class file only as far as this_class and returns the class name
   * with dots. Returns null when the file cannot be read that far.
   */
  public static String getClassNameOfFMLFile(File flFml) {
      String strClassName = null;
    
      FileInputStream fi = null;
      try {
          fi = new FileInputStream(flFml);
          DataInputStream di = new DataInputStream(new BufferedInputStream(fi));
          
          /* magic[4], minor_version[2], major_version[2] */
          di.readInt();
          di.readUnsignedShort();
          di.readUnsignedShort();

          /*  constant_pool_count[2] */
          int constant_pool_count = di.readUnsignedShort();

          /* constant_pool[] */
          cp_info[] constant_pool = new cp_info[constant_pool_count];
          
          // Constant pool entries are numbered from 1, as the class file format defines, so slot 0
          // stays null.
          for (int i=1 ; i<constant_pool_count; i++) {
              cp_info cp = new cp_info();
              
              /* constant_pool[] */
              cp.load(di);
              
              constant_pool[i] = cp;
    
              /* long (5) and double (6) take two slots in the constant pool. */
              switch (cp.getTag()) {
                  case 5:
                  case 6:
                         i++;
              } 
          }
    
          /* access_flags[2] */
          di.readUnsignedShort();

          /* this_class[2] */
          int this_class = di.readUnsignedShort();

          /* super_class[2] */
          di.readUnsignedShort();
      
          // this_class points to a Class entry whose first index names the UTF-8 entry holding the
          // internal name. For example, "pkg/Fml" becomes "pkg.Fml".
          strClassName = constant_pool[constant_pool[this_class].getIndex0()].getUTF().replace('/', '.');
        
          di.close();
      }
      catch(IOException e) {
          JRLogger logger = JetUUniverse.logger;
      }
      finally {
          if (fi != null) {
              try {
                  fi.close();
              } catch(IOException e) {
              }
          }
      }
    
      return strClassName;
  }


  /**
   * Get working set class from its name.
   * Always returns null.
   */
  public JetUWorkingSet getWorkingSetByName(final String strName) {
      return null;
  }

  /**
   * Actions done when the Catalog structure is changed.
   */
  @Override
  public void objectModified() {
      this.setModified(true);
  }

  /**
   * To add listeners.
   */
  public static void addUniverseListener(final UUniverseListener listener) {
      if(!listeners.contains(listener))
          listeners.addElement(listener);
  }

  /**
   * To remove listeners.
   */
  public static void removeUniverseListener(final UUniverseListener listener) {
      if(listeners.contains(listener))
          listeners.removeElement(listener);
  }

  /**
   * Remind the listeners of the change of the Catalog tree.
   */
  public static void objectChanged(final JetUUniverse universe, final JetUTreeNode object, final int type) {
      int iSize = listeners.size();
    
      for(int i=0; i<iSize; ++i)
          ((UUniverseListener)listeners.elementAt(i)).objectChanged(universe, object, type);
  }

  /**
   * Judge if an object is being used.
   */
  public static boolean isInUse(final JetUUniverse universe, final JetUTreeNode object, StringBuffer buffer) {
      boolean ret = false;
      int iSize = listeners.size();
    
      for(int i=0; i<iSize; ++i)
          if(((UUniverseListener)listeners.elementAt(i)).isInUse(universe, object, buffer))
              ret = true;

      return ret;
  }

  /**
   * Remind the listeners when the Catalog is going to close.
   */
  protected static void Closing() {
      int iSize = listeners.size();
    
      for(int i=0; i<iSize; ++i)
      	  ((UUniverseListener)listeners.elementAt(i)).UniverseClosing(curUniverse);
  }

  /**
   * Remind the listeners when the Catalog is changed.
   */
  private static void Changed(JetUUniverse unvsOld) {
      int iSize = listeners.size();
    
      for(int i=0; i<iSize; ++i)
      	  ((UUniverseListener)listeners.elementAt(i)).UniverseChanged(unvsOld, curUniverse);
  }
 
   /**
   * Remind the listeners when the Catalog is renamed.
   */
  private void NameChanged(JetUUniverse unvs) {
      if (unvs==curUniverse) {
        int iSize = listeners.size();
      
        for(int i=0; i<iSize; ++i)
        	((UUniverseListener)listeners.elementAt(i)).UniverseNameChanged();
      }
  }

  /**
   * Return the current Catalog.
   */
  public static JetUUniverse GetCurrentUniverse() {
      return curUniverse;
  }

  /**
   * To close Catalog.  
   */
  public static void closeCurrentUniverse() {
      if( curUniverse != null ) {    		
	  curUniverse.clearMem();
          curUniverse = null;
      }   
  }

  /**
   * To switch Catalog. 
   */
  private static void SetUniverse(JetUUniverse unvs) {
      // Listeners are told before and after the switch; the old catalog is not cleared.
      Closing();
    
      JetUUniverse unvsOld = curUniverse;
      curUniverse = unvs;	
      Changed(unvsOld);
  }

    /**
   * OVERLOADING FUNCTION. To switch Catalog. 
   *  @param clearMem Set whether the old catalog is cleared from memory.
   */

  private static void SetUniverse(JetUUniverse unvs, int clearMem) {
      // Listeners get UniverseClosing for the old catalog, then UniverseChanged. The old catalog
      // is cleared only afterwards, and only when its name differs, so reopening a catalog of the
      // same name does not clear the old instance.
      Closing();
    
      JetUUniverse unvsOld = curUniverse;
      curUniverse = unvs;	
      Changed(unvsOld);
      
      if( clearMem == ClearMemory ) {
        if( unvsOld != null 
            && !unvsOld.getName().equals( curUniverse.getName() ) ) {
            unvsOld.clearMem();
        }
      }      
  }

 /**
  * set universe
  * 
  * @param unvs the universe to be set
  */


  public static void setUniverse(JetUUniverse unvs){
    // Replaces the current catalog without notifying listeners or clearing the old one.
    curUniverse = unvs;
  }

  /**
   * Open a Catalog file and make it the current one.
   */
  public static JetUUniverse OpenUniverse(String strFullFileName) throws ReadFailureException, UniverseFileException {
	  File flCat = new File(strFullFileName);
      return OpenUniverse(flCat.getParent(), flCat.getName());
  }

  public static JetUUniverse OpenUniverse(String strFilePath, String strFileName) throws ReadFailureException, UniverseFileException {
	  JetUUniverse unvs = LoadFromJetFile(strFilePath, strFileName);
      SetUniverse(unvs);
      return unvs;
  }

  public static JetUUniverse OpenUniverse(String strFilePath, String strFileName, int clearMem) throws ReadFailureException, UniverseFileException {
	  JetUUniverse unvs = LoadFromJetFile(strFilePath, strFileName);
	  SetUniverse(unvs, clearMem);
      return unvs;
  }

  public static JetUUniverse LoadUniverse(String strFullFileName) throws ReadFailureException, UniverseFileException {
	  File flCat = new File(strFullFileName);
      return LoadUniverse(flCat.getParent(), flCat.getName());
  }

  // will not change current catalog .
  public static JetUUniverse LoadUniverse(String strFilePath, String strFileName) throws ReadFailureException, UniverseFileException {

    return LoadFromJetFile(strFilePath, strFileName);

  }
  
  /**
   * Loads the tree of the file; a catalog knows its file before it is initialized, as its formula
   * files are found next to it.
   */
  private static JetObject loadInFile(LoaderNoCache loader, String strFilePath, String strFileName) throws ReadFailureException {
    JetObject obj = loader.loadNoInit();
    if (obj instanceof JetUUniverse)
        ((JetUUniverse)obj).setFullFileName(new File(strFilePath, strFileName));
    JetObject.afterNewTree(obj);
    return obj;
  }

  /**
   * called by LoadUniverse()
   * can not update the "curUniverse" because it will change the current catalog
   */
  private static JetUUniverse LoadFromJetFile(String strFilePath, String strFileName) throws ReadFailureException, UniverseFileException {
    // For ".cat.xml" files, every formula class that is missing or needs regeneration is built
    // right after loading, under the shared compile lock. A failure there is logged and loading
    // continues. Then a non-empty version string must equal "single-user" ignoring case, and a
    // version number above the current one is rejected.
    JetUUniverse unvs = null;
    JetObject obj = null;
    
    ReportLoader loader = new ReportLoader(strFilePath, strFileName);
    obj = loadInFile(loader, strFilePath, strFileName);
    if (obj instanceof JetUUniverse) {
        unvs = (JetUUniverse)obj;
        if (strFileName.toLowerCase().endsWith(".cat.xml")) {
    		// generate the formula classes which are missing or out of date
    		Vector names = unvs.getAllDatabaseNames();
    		int size = names.size();
    		synchronized(compileFormulaLock) {
    			for(int i=0;i<size;i++) {
    				String name = (String)names.elementAt(i);    				
    				File fmlFile = (File)unvs.flFormulaFiles.get(name);
    				if(fmlFile == null || unvs.getDatabase(name).isNeedGenerateJava()) {
    					try {
    						System.currentTimeMillis();
    						unvs.generateFormulaFile(name);
    						JRLogger logger = JetUUniverse.logger;
    					} catch(GenerateFormulasCodeException e) {
							if(logger.isErrorEnabled())
    							logger.error("",e);
    					}
    				}
				}
    		}
    	}
        
        String strVersion = unvs.version.get();
        
	    if( strVersion != null  &&  !strVersion.equals("") ) {
	    	// the fixed version
	        if( !strCurVersion.equalsIgnoreCase(strVersion)  ) 
	        	throw new UniverseFileException(strFileName, 2);
	    } 
		
		    // check the version number
		    if(unvs.versionNumber.get() > iCurVersionNumber) 
		        throw new UniverseFileException(strFileName, 3,
		        								unvs.versionNumber.get(), iCurVersionNumber);
        
        return unvs;
        
    }
    else
        throw new UniverseFileException(strFileName, 1);
  }


  /**
   * Get catalog without caching when open an existing one.
   */

  public static JetUUniverse LoadNoCache(String strFullFileName) throws ReadFailureException, UniverseFileException {
		File flCat = new File(strFullFileName);
		return LoadNoCache(flCat.getParent(), flCat.getName());
   }


  // will not change current catalog.
  
  public static JetUUniverse LoadNoCache(String strFilePath, String strFileName) throws ReadFailureException, UniverseFileException {
   
    return LoadFromJetFileNoCache(strFilePath, strFileName);

  }
  
  /**
   * called by LoadNoCache()
   * can not update the "curUniverse" 
  */
  
  private static JetUUniverse LoadFromJetFileNoCache(String strFilePath, String strFileName) throws ReadFailureException, 
																UniverseFileException {
	// Same version checks as LoadFromJetFile, but no formula classes are generated for ".cat.xml"
	// files.
	JetUUniverse unvs = null;
	JetObject obj = null;
	
	LoaderNoCache loader = new LoaderNoCache(strFilePath, strFileName);
	obj = loadInFile(loader, strFilePath, strFileName);
	if (obj instanceof JetUUniverse) {
		unvs = (JetUUniverse)obj;
		
		String strVersion = unvs.version.get();
		
		if( strVersion != null  &&  !strVersion.equals("") ) {
			
		//	the fixed version
			if( !strCurVersion.equalsIgnoreCase(strVersion)  ) 
				throw new UniverseFileException(strFileName, 2);
		} 
		
		//	check the version number
		if(unvs.versionNumber.get() > iCurVersionNumber) 
		        throw new UniverseFileException(strFileName, 3,
		        								unvs.versionNumber.get(), iCurVersionNumber);
		return unvs;
		}
		else
		throw new UniverseFileException(strFileName, 1);
  }

  /**
   * Create a new Catalog and make it the current one.
   */
  public static JetUUniverse NewUniverse(String strFullFileName) {
      JetUUniverse unvs = BuildDefaultUniverse(strFullFileName);
      SetUniverse(unvs);
      return unvs;
  }
  public static JetUUniverse NewUnivers(String strFullFileName, String dbName) {
      JetUUniverse unvs = BuildDefaultUniverse(strFullFileName, dbName);
      SetUniverse(unvs);
      return unvs;
  }


  /**
   * Build a default universe when new a universe
   */
  public static JetUUniverse BuildDefaultUniverse(String strFullFileName, String dbName) {
      JetUUniverse unvs = new JetUUniverse(strFullFileName);
      unvs.InitAfterCreate(dbName);
      return unvs;
  }
  
  /**
   * init the database after create new universe
   */
  public void InitAfterCreate(String dbName) {
      version.set(strCurVersion);
    
	  JetUDatabase uDatabase = new JetUDatabase(dbName, "");
	  uDatabase.setDefaultDB(true);
	  add(uDatabase);
		
	  uDatabase.InitAfterCreate();
		
	JetUDocFolder folder = new JetUDocFolder(JResource.getMessage("DocumentTree"), "");
	this.add(folder);

	this.isCatalogPrepareOK = true;
  }
	

  /**
   * Build a default universe when new a universe
   */
  public static JetUUniverse BuildDefaultUniverse(String strFullFileName) {
      JetUUniverse unvs = new JetUUniverse(strFullFileName);
      unvs.InitAfterCreate();
      return unvs;
  }
    
  /**
   * Build a default universe without a file name.
   */
  public static JetUUniverse BuildDefaultUniverse() {
      JetUUniverse unvs = new JetUUniverse();
      unvs.InitAfterCreate();
      return unvs;
  }

   /* set and get Namingtable when lead into the xml file
   */
  @Override
  public void setNamingTable(Hashtable h) {
	sysObjects = h;
  }
  
  @Override
  public Hashtable getNamingTable() {
	return sysObjects;
  }

  @Override
  public void setNamingCount(Hashtable h) {
	sysCounts = h;
  }

  @Override
  public Hashtable getNamingCount() {
    if(sysCounts == null) {
      sysCounts = new Hashtable();
    }
    return sysCounts;
  }
  /**
    * Given a name of connection, find it in the default database and return it.
    * @param strRscConnectionName   The name of a connection in a default database.
    */
  public JetUConnection getConnectionByResourceName(String strRscConnectionName) {
      return (getDatabase().getConnectionByResourceName(strRscConnectionName));
  }

  /**
    * Given a name of connection, find it in a database with the specified data source name and return it.
    * @param dataSourceName The specified data source name
    * @param strRscConnectionName   The name of a connection in the database.
    */
   public JetUConnection getConnectionByResourceName(String dataSourceName, String strRscConnectionName) {
       return (getDatabase(dataSourceName).getConnectionByResourceName(strRscConnectionName));
   }

  /****Begin the functions for DATABASE *****/

  public JetUQuery GetQueryByResourceName(String strQueryName) {
      return(getDatabase().GetQueryByResourceName(strQueryName));
  }

    public JetUQuery GetQueryByResourceName(String sourceName, String strQueryName) {
        JetUDatabase db = getDatabase(sourceName);
        if (db != null)
            return(db.GetQueryByResourceName(strQueryName));
        else {
		    logger.debug("Can't find database "+sourceName);
		    
            return null;
        }
            
    }
  /**
   * Judge if a Database name is exists.
   */
  public boolean IsDataSourceNameExist(String sourceName) {
		Vector v = this.getAllDatabaseNames();
		for(int i=0; i<v.size(); i++){
			String name = (String)v.elementAt(i);
			if(name.equals(sourceName)) return true;
		}
		return false;	
  }

    public boolean IsQueryNameExist(String strQueryName) {
        return getDatabase().IsQueryNameExist(strQueryName);
	}

    public boolean IsQueryNameExist(String dataSourceName, String strQueryName) {
        return getDatabase(dataSourceName).IsQueryNameExist(strQueryName);              
	}
	

  /**
   * Judge if a name is conflict with data source, query, queriable in Universe.
   * @return boolean   False if name is conflict.
   */
  public boolean IsMappingNameOK(String name, StringBuffer error) {		
	  	Vector dbs = getAllDatabases();
	  	
	  	for(int i=0; i<dbs.size(); i++) {
	  		JetUDatabase db = (JetUDatabase)dbs.elementAt(i);
	  		if (!db.IsNameValid(name, error))
	  			return false;
			if (db.IsMappingNameExist(name)) {
				if (error != null)
		        	error.append(JResource.getMessage("CAT_16", name));
		      return false;
		  	}
	  	}
		
      return true;
  }
    
  /**
   * Get available resource entity among Tables, Views, Alias and Synonym.
   */
  public Vector getQueriables() {
    return getDatabase().getQueriables();
  }

  public Vector getQueriables(String dataSourceName) {
    JetUDatabase db = getDatabase(dataSourceName);
    return (db==null) ? new Vector() : db.getQueriables();
  }
  
  /**
    * Get summary expandable column list.
    */
  public Vector getSummaries( String colName, Vector groupByNames, String func ) {
        return(getDatabase().getSummaries(colName, groupByNames, func));
  }
  
    /**
     * Get summary expandable column list.
     */
    public Vector getSummaries(String dataSourceName, String colName, Vector groupByNames, String func) {
        return (getDatabase(dataSourceName).getSummaries(colName, groupByNames, func));
    }
  
  /****Begin the functions for Universe tree operation****/
  /**
    * search the query entity tree and return it
    */
   public JetUQueriable getQueriableByResourceName(String strQueryName) {
      return getDatabase().getQueriableByResourceName(strQueryName);
  }
   
   /**
    * search the query entity tree and return it
    */
   public JetUQueriable getQueriableByResourceName(String dataSourceName, String strQueryName) {
       JetUDatabase db = getDatabase(dataSourceName);
       if (db != null)
      		return db.getQueriableByResourceName(strQueryName);
   	  else {
		  logger.debug("Can't find database "+dataSourceName);
		    
		  return null;
	  }		           		
  }

   /**
    * search the query entity tree and return if it exists
    */
   public boolean isQueriableExist(String strQueryName) {
       return getDatabase().isQueriableExist(strQueryName);
   }

   /**
    * search the query entity tree and return if it exists
    */
   public boolean isQueriableExist(String dataSourceName, String strQueryName) {
       JetUDatabase db = getDatabase(dataSourceName);
       if (db != null)
       		return db.isQueriableExist(strQueryName);
	   else {	
		  logger.debug("Can't find database "+dataSourceName);
       	 return false;
	   }
   }
    
  /**
    * Get the resource entity among all the resource entities of a database by its resource name.
    * @param name   The resource name of a resource entity
    * @return       JetUResourceEntity
    */
  public JetUResourceEntity getResourceByName(String name) {
	return getDatabase().getResourceByName(name);
  }
  
  public JetUResourceEntity getAnyResourceByName(String name) {
  	Vector dbs = getAllDatabases();
  	for(int i=0; i<dbs.size(); i++) {
  		JetUDatabase db = (JetUDatabase)(dbs.elementAt(i));
  		JetUResourceEntity entity = db.getResourceByName(name);
  		if (entity != null) {
  			if (entity instanceof JetUParameter)
  				return entity;
  		}	
  	}
  	return null;
  }
  
  public JetUResourceEntity getMaterialByName(String dataSourceName, String name) {
		JetUDatabase db = getDatabase(dataSourceName);
		if (db != null) 
			return db.getResourceByName(name);
		else 
			return null;
  }

   /**
    * Get the resource entity among all the resource entities of a database by its resource name.
    * @param strQueryName   The name of the specified query
    * @param name   The resource name of a resource entity
    * @return JetUResourceEntity
    */
   public JetUResourceEntity getResourceByName(String strQueryName, String name) {
       return getDatabase().getResourceByName(strQueryName, name);
   }

   /**
      * Get the resource entity among all the resource entities of a database by its resource name with the specified database name.
      * @param dataSourceName The specified data source name
    * @param strQueryName   The name of the specified query
    * @param name   The resource name of a resource entity
    * @return JetUResourceEntity
    */
   public JetUResourceEntity getResourceByName(String dataSourceName, String strQueryName, String name) {
       JetUDatabase db = getDatabase(dataSourceName);
       if (db != null)
       		return db.getResourceByName(strQueryName, name);
  	   else {
		  logger.debug("Can't find database "+dataSourceName);
       	  return null;
	   }
	}

    /**
     * Get all of the resource entities that are available in the passed-in query.
     * @param strQueryName       The specified query name
     * @return Vector with the available resource entities of the query
   */
  public Vector getAvailableResourceEntitys(String strQueryName) {
      return getDatabase().getAvailableResourceEntitys(strQueryName);
  }
    
  public Vector getAvailableResourceEntitys(String dataSourceName, String strQueryName) {
      Vector resourceEnt = new Vector();
      JetUDatabase db = getDatabase(dataSourceName);
      if (db != null)
      	resourceEnt = db.getAvailableResourceEntitys(strQueryName);
	  else {
		  logger.debug("Can't find database "+dataSourceName);
	  }
	  
      return resourceEnt;
  }
  
  /****Begin the functions for parameter operation ****/
  public Vector getParameters() {
	return getDatabase().getParameters();
  }

	public Vector getParameters(String dataSourceName) {
		JetUDatabase db = getDatabase(dataSourceName);
		if (db != null)
			return db.getParameters();
		else {
			logger.debug("Can't find database "+dataSourceName);
			  
	   		return new Vector();
		}
	}
		
	/**
    * Get all of the formulas that can be used as group by.
    * @param strGroupName	The group name.
    * @return Vector with the formulas that can be group by.
    */
   public Vector getGroupByFormula(String strGroupName) {
       return getDatabase().getGroupByFormula(strGroupName);
   }

   public Vector getGroupByFormulas(String dataSourceName, String strGroupName) {
       JetUDatabase db = getDatabase(dataSourceName);
       if (db!=null) 
       	return db.getGroupByFormula(strGroupName);
   	   else {
		  logger.debug("Can't find database "+dataSourceName);
       	  return new Vector();
	   }
   }

   /**
    * Get all of the formulas of the query that can be used as group by.
    *
    * @param strGroupName	the group name.
    * @param strQueryName	the query name.
    * @return	Vector		the formulas that can be group by.
    */
    public Vector getGroupByFormula(String strGroupName, String strQueryName) {
        return getDatabase().getGroupByFormula(strGroupName, strQueryName);
    }
    
    public Vector getGroupByFormula(String dataSourceName, String strGroupName, String strQueryName) {
        JetUDatabase db = getDatabase(dataSourceName);
        if (db != null)
        	return db.getGroupByFormula(strGroupName, strQueryName);
	    else {
			logger.debug("Can't find database "+dataSourceName);
			  
	       	return new Vector();
		}
    }
    
        public boolean checkIfMappingFldsValidToQuery(String strQueryName, Vector colsName) throws InvalidEntityException, CannotFindQuery {
        return getDatabase().checkIfMappingFldsValidToQuery(strQueryName, colsName);
    }

    public boolean checkIfMappingFldsValidToQuery(String dataSourceName, String strQueryName, Vector colsName) throws InvalidEntityException, CannotFindQuery {
        JetUDatabase db = getDatabase(dataSourceName);
        if (db!=null)
        	return db.checkIfMappingFldsValidToQuery(strQueryName, colsName);
	    else {
			logger.debug("Can't find database "+dataSourceName);
			  
	  		return false;
		}
    }

        public boolean checkIfMappingFldsValidToQuery(String strQueryName, Vector colsName, Hashtable otherName) throws InvalidEntityException, CannotFindQuery {
        return getDatabase().checkIfMappingFldsValidToQuery(strQueryName, colsName, otherName);
    }

    public boolean checkIfMappingFldsValidToQuery(String dataSourceName, String strQueryName, Vector colsName, Hashtable otherName) throws InvalidEntityException, CannotFindQuery {
        JetUDatabase db = getDatabase(dataSourceName);
        if (db != null )
	   		return db.checkIfMappingFldsValidToQuery(strQueryName, colsName, otherName);
	    else {
		  logger.debug("Can't find database "+dataSourceName);
		    
		  return false;
	   }
    }

    /**
     * Get SQL type of a column in the default database.
     */
    public DbColDesc getSQLType(String colName) {
        return getDatabase().getSQLType(colName);
    }

    /**
     * Get SQL type of a column in the specified data source.
     */
    public DbColDesc getSqlType(String dataSourceName, String colName) {
        JetUDatabase db = getDatabase(dataSourceName);
        if (db != null)
        	return db.getSQLType(colName);
		else {
			logger.debug("Can't find database "+dataSourceName);
			  
	   		return null;
		}
    }
    
  /**
   * Get SQL type of a resource entity having the passed-in name present in the passed-in query name.
   */
  public DbColDesc getSQLType(String strQueryName, String colName) {
      return getDatabase().getSQLType(strQueryName, colName);
  }

    /**
    * Get SQL type of the resource entity having the passed-in name present in the passed-in query name.
    */
    public DbColDesc getSQLType(String dataSourceName, String strQueryName, String colName) {
        JetUDatabase db = getDatabase(dataSourceName);
        if (db != null)
    		return db.getSQLType(strQueryName, colName);
	   	else {
		  logger.debug("Can't find database "+dataSourceName);
		    
	   	 return null;
	   }
    }


    public Vector getFormulasInDatabase() {
        return getDatabase().getFormulas();
    }
    
    public Vector getFormulasInDatabase(String dataSourceName) {
        JetUDatabase db = getDatabase(dataSourceName);
        if (db != null)
        	return db.getFormulas();
		else {
			logger.debug("Can't find database "+dataSourceName);
			  
	       	return new Vector();
		}	
    }
    
  /**
   * Check whether a Catalog can be created.
   */
  public static boolean canCreateCatalog(String strFile) {
      File flCat = new File(strFile);
      return canCreateCatalog(new File(flCat.getParent()));
  }

  /**
   * Check whether a Catalog can be created.
   */
  public static boolean canCreateCatalog(String strPath, String strName) {
      return canCreateCatalog(new File(strPath));
  }

  /**
   * Creation is allowed only in an existing directory that holds no *.cat file.
   */
  protected static boolean canCreateCatalog(File flDir) {
      if (!flDir.exists())
          return false;
    
      String[] catFiles = flDir.list(new WildcardMatcher(CAT_FILE_WILDCARD, false));
    
      if (catFiles != null && catFiles.length > 0)
          return false;
      else
          return true;
  }

  /**
     * Creates a catalog whose connection is specified.
     */
    public static boolean createCatalog(String strPath, String strName, ConnectionDesc connection) {
        if (!canCreateCatalog(strPath, strName)) {
			if(logger.isDebugEnabled()) {
				logger.debug("Create the catalog failed.  Either the specified directory does not exist" +
							 " or there is an existing catalog in that directory.");
			}
            return false;
        }
		File flCat = new File(strPath, strName + CAT_FILE_EXTENSION);
    
        JetUUniverse unvs = BuildDefaultUniverse(flCat.getPath());
        JetUDatabase udb = unvs.getDatabase();
        udb.addConnection(connection.strName, "",connection.strURL, connection.strUser, connection.strPassword, 0,connection.strDriver);

        boolean bSuc = false ;
		try {
	    	bSuc = unvs.Save();
		}
		catch (WriteFailureException e) {
        			bSuc = false ;
				if(logger.isErrorEnabled())	
					logger.error("",e);
		} catch (FMLFileException e) {
			bSuc = false ;
			if(logger.isErrorEnabled())	
				logger.error("",e);
			}

        return bSuc;
    }

  /**
   * Get connection description of the default database of the specified catalog file.
   */
  public static ConnectionDesc getCatalogsDataSource(String strCatFile) {
	// Loads the file without making it current. Read or version failures give null, as does a
	// database without a connection.
	ConnectionDesc connection = null ;
	try {
	    File flCat = new File(strCatFile);
	    JetUUniverse unvs = LoadUniverse(flCat.getParent(),flCat.getName());
	    JetUDatabase udb = unvs.getDatabase();
	
	    JetUJDBCConnection cnnt = (JetUJDBCConnection)udb.getConnection();
	    if (cnnt!=null) {
	    connection = new ConnectionDesc();
	    connection.strName = cnnt.getResourceName();
	    connection.strURL = cnnt.getURL();
	    connection.strUser = cnnt.getUID();
	    connection.strDriver = cnnt.getJdbcDriver();
	    }
	}
	catch (ReadFailureException e) {
	}
	catch (UniverseFileException e) {
	}	
    return connection;
   }
   
   /**
    * Get connection description of specified catalog file 
    * with the specified data source name.
   * 
   * @param dataSourceName The specified data source name.
   * @param strCatFile Specified catalog file name.
   * @return ConnectionDesc.
   */
  public static ConnectionDesc getCatalogsDataSource(String dataSourceName, String strCatFile) {
	ConnectionDesc connection = null ;
	try {
	    File flCat = new File(strCatFile);
	    JetUUniverse unvs = LoadUniverse(flCat.getParent(),flCat.getName());
	    JetUDatabase udb = unvs.getDatabase(dataSourceName);
	
	    JetUJDBCConnection cnnt = (JetUJDBCConnection)udb.getConnection();
	    if (cnnt!=null) {
	    connection = new ConnectionDesc();
	    connection.strName = cnnt.getResourceName();
	    connection.strURL = cnnt.getURL();
	    connection.strUser = cnnt.getUID();
	    connection.strDriver = cnnt.getJdbcDriver();
	    }
	}
	catch (ReadFailureException e) {
	}
	catch (UniverseFileException e) {
	}	
    return connection;
   }


  /**
   * @param strName String where portion name
   * @param strQueryName query name which existed
   * @param strSQL String where portion where clause
   */
  public boolean saveWherePortion(String strName, String strQueryName, String strSQL) {
  	JetUWherePortion uWherePortion = new JetUWherePortion(strName, "", strSQL);
  	uWherePortion.setQueryName(strQueryName);
  	return saveWherePortion(uWherePortion);
  }
  
  /**
   * @param strName String where portion name
   * @param strQueryName query name which existed
   * @param strSQL String where portion where clause
   */
  public boolean saveWherePortion(String strName, String sourceName, String strQueryName, String strSQL) {
  	JetUWherePortion uWherePortion = new JetUWherePortion(strName, "", strSQL);
  	uWherePortion.setQueryName(strQueryName);
  	uWherePortion.setSourceName(sourceName);
  	return saveWherePortion(uWherePortion);
  }
  
  public boolean saveWherePortion(String strName, String strQueryName, java.util.Vector vecGroups) {
	JetUWherePortion uWherePortion = new JetUWherePortion(strName, "", vecGroups);
  	uWherePortion.setQueryName(strQueryName);
  	return saveWherePortion(uWherePortion);
  }
  
  public boolean saveWherePortion(String strName, String sourceName, String strQueryName, java.util.Vector vecGroups) {
	JetUWherePortion uWherePortion = new JetUWherePortion(strName, "", vecGroups);
  	uWherePortion.setQueryName(strQueryName);
  	uWherePortion.setSourceName(sourceName);
  	return saveWherePortion(uWherePortion);
  }

  /**
   * @param strName String where portion name
   * @param strSQL String where portion where clause
   */
  public boolean saveWherePortion(String strName, String strSQL) {
  	return saveWherePortion(strName, "", strSQL);
  }
  
  public boolean saveWherePortionBySourceName(String strName, String sourceName, String strSQL) {
  	return saveWherePortion(strName, sourceName, "", strSQL);
  }

  /**
   * @param strName String where portion name
   * @param vecGroups Vector single line group where portion
   */
  public boolean saveWherePortion(String strName, java.util.Vector vecGroups) {
  	return saveWherePortion(strName, "", vecGroups);
  }
  
  public boolean saveWherePortionBySourceName(String strName, String sourceName, java.util.Vector vecGroups) {
  	return saveWherePortion(strName, sourceName, "", vecGroups);
  }

  /**
   * Every successful change writes the whole catalog through saveCatalog. A failed save returns
   * false, while the in-memory change stays.
   */
  protected boolean saveWherePortion(JetUWherePortion uWherePortion) {
        boolean bSuc = false;
        
        bSuc = getDatabase().addWherePortion(uWherePortion);
            
        if (bSuc)
            bSuc = saveCatalog();
        
        return bSuc;
  }
    
    protected boolean saveWherePortion(JetUWherePortion uWherePortion, String sourceName) {
        boolean bSuc = false;
        
        JetUDatabase db = getDatabase(sourceName);
        if (db != null) {
            bSuc = db.addWherePortion(uWherePortion);
            if (bSuc)
                bSuc = saveCatalog();
        }
        else {
			logger.debug("Can't find database "+sourceName);
			  
			return false;
		}
        
        return bSuc;
    }

    /**
     * Modify where portion.
     * @param strName Where portion name
     * @param strQueryName Query name which be changed
     * @param strSQL SQL where portion string
     * @return boolean
     */
    public boolean modifyWherePortion(String strName, String strQueryName, String strSQL) {
        return modifyWherePortion(strName, strQueryName, (Object)strSQL);
    }
    
    /**
     * Modify where portion.
     * @param strName Where portion name
     * @param sourceName The specified data source name
     * @param strQueryName Query name which be changed
     * @param strSQL SQL where portion string
     * @return boolean
     */
    public boolean modifyWherePortion(String strName, String sourceName, String strQueryName, String strSQL) {
    	return modifyWherePortion(strName, sourceName, strQueryName, (Object)strSQL);
    }
  
    /**
     * Modify where portion.
     * @param strName Where portion name
     * @param strQueryName Query name which be changed
     * @param vecGroups SQL where portion line
     * @return boolean
     */  
    public boolean modifyWherePortion(String strName, String strQueryName, java.util.Vector vecGroups) {
        return modifyWherePortion(strName, strQueryName, (Object)vecGroups);
    }
    
    /**
     * Modify where portion.
     * @param strName Where portion name
     * @param sourceName The specified data source name
     * @param strQueryName Query name which be changed
     * @param groups SQL where portion line
     * @return boolean
     */  
    public boolean modifyWherePortion(String strName, String sourceName, String strQueryName, Vector groups) {
        return modifyWherePortion(strName, sourceName, strQueryName, (Object)groups);
    }

    /**
     * Modify where portion.
     * @param strName Where portion name
     * @param strQueryName Query name (in where portion) which be changed
     * @param portion SQL where portion string or SQL where portion line
     * @return boolean True - Succeed; False - Failure.
     */
    public boolean modifyWherePortion(String strName, String strQueryName, Object portion) {
        JetUWherePortion uWherePortion = getDatabase().getWherePortionByResourceName(strName);
        if (uWherePortion != null) {
            return modWherePortion(uWherePortion, null, strQueryName, portion);
        }
        
        return false;
    }
    
    /**
     * Modify where portion.
     * @param strName Where portion name
     * @param sourceName The specified data source name
     * @param strQueryName Query name (in where portion) which be changed
     * @param portion SQL where portion string or SQL where portion line
     * @return boolean True - Succeed; False - Failure.
     */
    public boolean modifyWherePortion(String strName, String sourceName, String strQueryName, Object portion) {
        JetUWherePortion uWherePortion = getDatabase(sourceName).getWherePortionByResourceName(strName);
        if(uWherePortion != null) {
            return modWherePortion(uWherePortion, sourceName, strQueryName, portion);
        }
        
        return false;
    }
    
    /**
     * Modify where portion.
     * @param uWherePortion Where portion
     * @param strQueryName Query name which be changed
     * @param portion SQL where portion string or SQL where portion line
     * @return boolean True - Succeed; False - Failure.
     */
    boolean modWherePortion(JetUWherePortion uWherePortion, String sourceName, String strQueryName, Object portion) {
        // A portion that is neither a String nor a Vector leaves text and groups unchanged. Source
        // and query names are always overwritten; the three-argument overload passes null as the
        // source name.
        boolean bSuc = false;
        
        if (portion instanceof String) 
            uWherePortion.setWherePortion((String)portion);
        
        else if (portion instanceof Vector) {
            uWherePortion.setGroups((Vector)portion);
        }
        
        uWherePortion.setSourceName(sourceName);
        uWherePortion.setQueryName(strQueryName);
        bSuc = true;
        
        if (bSuc) {
            bSuc = saveCatalog();
        }
        
        return bSuc;
    }
    
  /**
   * Delete where portion.
   * @param strName Where portion name
   * @return boolean True - Succeed; False - Failure.
   */
  public boolean deleteWherePortion(String strName) {
      boolean bSuc = getDatabase().removeWherePortion(strName);
        
      if (bSuc)
          bSuc = saveCatalog();
            
      return bSuc;
  }
    
    /**
     * Delete where portion.
     * @param strName Where portion name
     * @param sourceName The specified data source name.
     * @return boolean True - Succeed; False - Failure.
     */
    public boolean deleteWherePortion(String strName, String sourceName) {
        boolean bSuc = false;
        
        JetUDatabase db = getDatabase(sourceName); 
        if (db != null) {
            bSuc = db.removeWherePortion(strName);
            
            if (bSuc)
                bSuc = saveCatalog();
        }
        else
        {
			logger.debug("Can't find database "+sourceName);
			  
        	bSuc =  false;
        }
        
        return bSuc;
    }
    
    /**
     * getting all the where portions in the dataBase
     * @return Enumertaions of resource names of the available where portions
     */
    public Enumeration getAvailableWherePortions() {
        Vector vecWherePortions = getDatabase().getWherePortions();
        return availableWherePortions(vecWherePortions, null);
    }
    
    /**
     * getting all the where portions in the dataBase
     * @param sourceName The specified data source name 
     * @return Enumertaions of resource names of the available where portions
     */
    public Enumeration getDataSourceAvailableWherePortions(String sourceName) {
        Vector vecWherePortions = new Vector();
        JetUDatabase db = getDatabase(sourceName);
        if (db != null)
        	vecWherePortions = db.getWherePortions();
        else {
			logger.debug("Can't find database "+sourceName);
			  
        }
        
        return availableWherePortions(vecWherePortions, null);
    }

  /**
   * A null query name returns every where portion. Otherwise only those bound to no query (empty
   * name) or to that query, compared ignoring case, are returned.
   */
  Enumeration availableWherePortions(Vector vecWherePortions, String strQueryName) {
      Vector vecReturn = new Vector();
      int iWherePortionCount = vecWherePortions.size();
      for (int i=0; i<iWherePortionCount; ++i) {
          JetUWherePortion uWherePortion = (JetUWherePortion)vecWherePortions.elementAt(i);
          if (strQueryName != null) {
              if (uWherePortion.getQueryName().equals("") || strQueryName.equalsIgnoreCase(uWherePortion.getQueryName()))
                  vecReturn.addElement(uWherePortion.getResourceName());
          }
          else
            vecReturn.addElement(uWherePortion.getResourceName());
      }
          
      return vecReturn.elements();
  }
    
  /**
   * getting all the query in which the where portions are defined
   * @param  strQueryName Query resource name which may has where portions
   * @return Enumertaions of resource names of the available where portions
   */
  public Enumeration getAvailableWherePortions(String strQueryName) {
      Vector vecWherePortions = getDatabase().getWherePortions();
      return availableWherePortions(vecWherePortions, strQueryName);
  }

    /**
     * getting all the query in which the where portions are defined
     * @param sourceName  The specified data source name
     * @param  strQueryName   query resource name which may has where portions
     * @return Enumertaions of resource names of the available where portions
     */
    public Enumeration getAvailableWherePortions(String sourceName, String strQueryName) {
        Vector vecWherePortions = new Vector();
        JetUDatabase db = getDatabase(sourceName);
        if (db != null)
        	vecWherePortions = db.getWherePortions();
        else {
			logger.debug("Can't find database "+sourceName);
			  
        }
        
        return availableWherePortions(vecWherePortions, strQueryName);
    }

  /**
   * getting the where porion's SQL String
   */
  public String getWherePortion(String strName) {
      JetUWherePortion uWherePortion = getDatabase().getWherePortionByResourceName(strName);
      if (uWherePortion != null) {
          return (uWherePortion.getWherePortion());
      }
    
      return null;
  }
    
    /**
     * getting the where porion's SQL String with the specified data source name
     * @param sourceName The specified data source name.
     */
    public String getWherePortion(String sourceName, String strName) {
        JetUDatabase db = getDatabase(sourceName); 
        if (db == null) {
            return null;
        }
        
      	JetUWherePortion uWherePortion = db.getWherePortionByResourceName(strName);
        
        if (uWherePortion != null)
            return uWherePortion.getWherePortion();
        else
            return null;
    }
  
  /**
   * getting the where portion by its name
   */
  public JetUWherePortion getUWherePortion(String strName) {
      return (getDatabase().getWherePortionByResourceName(strName));
  }

    /**
     * getting the where portion by its name
     * @param sourceName The specified data source name.
     */
    public JetUWherePortion getUWherePortion(String sourceName, String strName) {
        JetUDatabase db = getDatabase(sourceName); 
        if (db == null) {
			logger.debug("Can't find database "+sourceName);
			  
            return null;
        } else 
        	return db.getWherePortionByResourceName(strName);
    }
  
  /**
   * getting all the fields for picking in query run dialog and 
     * union field dialog or join field dialog
   */
  public Enumeration getAvailableQueryFields(String strQueryName) {
      JetUQuery uQuery = GetQueryByResourceName(strQueryName);
    
      if (uQuery != null) {
        Vector vecAvailableFld = getAvailableResourceEntitys(strQueryName);
        return availableQueryFields(uQuery, vecAvailableFld);
      }
      else
          return null;
  }
    
    public Enumeration getAvailableQueryFields(String sourceName, String strQueryName) {
        JetUQuery uQuery = GetQueryByResourceName(sourceName, strQueryName);
        
        if (uQuery != null) {
            Vector vecAvailableFld = getAvailableResourceEntitys(sourceName, strQueryName);
            return availableQueryFields(uQuery, vecAvailableFld);
        }
        else
            return null;
    }
    
    /**
     * Lists plain query fields other than formula query fields, formulas that are neither group-by
     * nor summaries, and parameters. Then every column of the tables from
     * getTablesForUnselectedCols is appended as a normal field (type 1), so the result can hold
     * more than the query selects.
     */
    public Enumeration availableQueryFields(JetUQuery uQuery, Vector vecAvailableFld) {
        Vector vecReturn = new Vector();
        
        int	iSize = vecAvailableFld.size();
        for (int i=0; i<iSize; ++i) {
            JetUResourceEntity re = (JetUResourceEntity)vecAvailableFld.elementAt(i);
            if ((re instanceof JetUQueryField && !(re instanceof JetUFmlQueryField))
                || 	(re instanceof JetUFormula && ((JetUFormula)re).isGroupBy() == false && !(re instanceof JetUSummary))
                || 	(re instanceof JetUParameter))
            {
                
                QueryFieldDesc qryfldDesc = new QueryFieldDesc();
                DbColDesc colDesc = re.getColDesc();
                qryfldDesc.strFieldName = colDesc.colName;
                qryfldDesc.iSqlType = colDesc.sqlType;
                qryfldDesc.iPrecision = colDesc.precision;
                qryfldDesc.iScale = colDesc.scale;
                qryfldDesc.iNullable = colDesc.nullable;
                
                // determine its type: 1 normal, 2 function, 3 calculated, 4 parameter
                if (re instanceof JetUFldQueryField) {
                    qryfldDesc.iFieldType = 1;
                    
                    // get table description
                    PsqlTable table = ((JetUFldQueryField)re).col.getPsqlTable();
                    qryfldDesc.strTableAlias = table.getCorrelationName();
                    // true exactly when the table has a correlation name.
                    qryfldDesc.bTableAlias = (qryfldDesc.strTableAlias != null);
                    qryfldDesc.strTableQualifier = table.getQualifier();
                    qryfldDesc.strTableOwner = table.getOwner();
                    qryfldDesc.strTableName = table.getName();
                }
                else if (re instanceof JetUCompColQueryField) 
                    qryfldDesc.iFieldType = 2;
                else if (re instanceof JetUFormula)
                    qryfldDesc.iFieldType = 3;
                else if (re instanceof JetUParameter)
                    qryfldDesc.iFieldType = 4;
                
                vecReturn.addElement(qryfldDesc);
            }
        }
        
        // try to insert all columns which were not selected in sqr.
        RptPsqlQuery psqlQuery = uQuery.getPsqlQuery();
        Vector vecPsqlTables = psqlQuery.getTablesForUnselectedCols();
        int iTabSize = vecPsqlTables.size();
        for (int i=0; i<iTabSize; ++i) {
            PsqlTable psqlTable = (PsqlTable)vecPsqlTables.elementAt(i);
            
            Vector vecCols = psqlTable.getColumns();
            int iColSize = vecCols.size();
            for (int j=0; j<iColSize; ++j) {
                PsqlColumn psqlCol = (PsqlColumn)vecCols.elementAt(j);
                QueryFieldDesc qryfldDesc = new QueryFieldDesc();
                qryfldDesc.iFieldType = 1;
                qryfldDesc.strFieldName = psqlCol.name;
                qryfldDesc.iSqlType = psqlCol.type;
                qryfldDesc.iPrecision = psqlCol.precision;
                qryfldDesc.iScale = psqlCol.scale;
                qryfldDesc.iNullable = psqlCol.nullable;
                
                // get table description
                qryfldDesc.strTableAlias = psqlTable.getCorrelationName();
                qryfldDesc.bTableAlias = (qryfldDesc.strTableAlias != null);
                qryfldDesc.strTableQualifier = psqlTable.getQualifier();
                qryfldDesc.strTableOwner = psqlTable.getOwner();
                qryfldDesc.strTableName = psqlTable.getName();
                
                vecReturn.addElement(qryfldDesc);
            }
        }
        
        return vecReturn.elements();
    }

  /****End the functions for Universe ****/
  /****Begin the functions for database ****/
  /**
    * Get info about all tables and views in database .
    * @param strCatalogName    The catalog's name.
    * @param tablePattern      a table pattern
    * @param iType             the type flags (TYPE_TABLE, TYPE_VIEW)
    * @return Vector with UTableViews have all the info about tables
    */
   public Vector addTableViews(String strCatalogName, String schemaPattern, String tablePattern, int iType)
           throws AddTableViewException, ClassNotFoundException, SQLException {
        JetUDatabase udb = getDatabase();
        JetUConnection Cnnct = udb.getConnection() ;

        // A missing connection throws AddTableViewException(2). iType may only combine TYPE_TABLE
        // and TYPE_VIEW: 3 >> 2 is 0 and passes, while TYPE_ALIAS (4) >> 2 is 1 and throws
        // AddTableViewException(1).
        if (Cnnct==null)
            throw new AddTableViewException(2);
        
        // only tables and views are supported
        if ((iType >> 2) != 0 )
            throw new AddTableViewException(1);
        
        Vector retVec = Cnnct.addTableViews(strCatalogName, schemaPattern, tablePattern, iType);
            
        return retVec;
    }
    
    /**
      * Get info about all tables and views in data source having the specific name.
      * @param strCatalogName    The catalog's name.
      * @param sourceName The specified data source name
      * @param tablePattern      a table pattern
      * @param iType             the type flags (TYPE_TABLE, TYPE_VIEW)
      * @return Vector with UTableViews have all the info about tables
      */
    public Vector addTableViews(String strCatalogName, String sourceName, String schemaPattern, String tablePattern, int iType)
            throws AddTableViewException, ClassNotFoundException, SQLException {
        
        JetUDatabase udb = getDatabase(sourceName);
        // An unknown data source gives an empty result instead of an exception.
        if (udb == null)
        	return new Vector();
                
        JetUConnection Cnnct;
        
        Cnnct = udb.getConnection();
        
        if (Cnnct==null)
            throw new AddTableViewException(2);
        
        // only tables and views are supported
        if ((iType >> 2) != 0 ) 
            throw new AddTableViewException(1);
        
        Vector retVec = Cnnct.addTableViews(strCatalogName, schemaPattern, tablePattern, iType);
        
        return retVec;
    }

  /**
   * Add a file query.
   */
  public boolean addFileQuery(String strName, File flPath, StringBuffer strbufMessage) {
    return addFileQuery(strName, "", flPath, strbufMessage);
  }

  /**
   * Add a file query.
   */
  public boolean addFileQuery(String strName, String sourceName, File flPath, StringBuffer strbufMessage) {
      boolean bRet = true;

      JetUDatabase udb = getDatabase(sourceName);
      if (udb == null)
      	return false;
      
      JetUConnection cnnt = udb.getConnection();
      
      // check the file query name
      StringBuffer strbufTemp = new StringBuffer();
      boolean bIsNameOk = udb.IsFileQueryNameOK(cnnt.getResourceName(), strName, strbufTemp);
      if (bIsNameOk) {
          try {
              FileQuery fileQuery = FileQuery.createFileQuery(flPath.getPath(), this, sourceName);
    	  
              cnnt.addFileQuery(strName, fileQuery);
          }
          catch (BadFileQueryException e) {
              bRet = false;
              strbufMessage.append(e.getMessage());
          }
      }
      else {
          bRet = false;
          strbufMessage.append(strbufTemp);
      }
	  
	  return bRet;
	}

  /**
   * Save the Catalog file in its original path and filename.
   */
  public boolean saveCatalog() {
      // Write and formula-file failures are logged and turned into false.
      boolean bSuc;
      
      try {
	  bSuc = this.Save();
      }
      catch (WriteFailureException e) {
	  bSuc = false;
		if(logger.isErrorEnabled())	
			logger.error("",e);
      }
      catch (FMLFileException e) {
	  bSuc = false;
		if(logger.isErrorEnabled())	
			logger.error("",e);
      }
    
      return bSuc;
  }
	
	public JetUUniverse copy(){
		JetUUniverse ret = BuildDefaultUniverse();
		Vector names = getAllDatabaseNames();
		for(int k=0; k<names.size(); k++){
			String name = (String)names.elementAt(k);
			copyDatabase(ret,name,name);
		}
		
		return ret;
	}
	
	@Override
    public String toString(){
		return "Name: " + getName();
	}

	@Override
	public void clearMem() {
	}

	/**
	 * Guarded by refLocker.
	 */
	private int refCount = 0;
	private volatile boolean cached = false;
	Object refLocker = new Object();

	@Override
	public int getRefCount() {
		int refCount;
		synchronized(refLocker) {
			refCount = this.refCount;
		}
		return refCount;
	}

	@Override
	public void refer() {
		synchronized(refLocker) {
			refCount++;
		}
		if(logger.isDebugEnabled()) {
			logger.debug("JetUUniverse.refer():The refCount (Catalog hashCode:" + hashCode() + ") is " + refCount
					+ " isCached = " + cached);
		}
	}

	@Override
	public void free() {
		// refCount never drops below 0, so extra calls leave it at 0. Memory is released only when
		// no catalog at all is current, this instance is not cached, and no references remain.
		synchronized(refLocker) {
			if(refCount > 0)
				refCount--;
		}
		if(logger.isDebugEnabled()) {
			logger.debug("JetUUniverse.free():The refCount (Catalog hashCode:" + hashCode() + ") is " + refCount
					+ " isCached = " + cached);
		}
		// release the memory when the catalog is no longer used
		if(curUniverse == null && !cached && refCount == 0) {
			clearMem();
		}
	}

	@Override
	public void setCached(boolean cached) {
		this.cached = cached;
	}

	@Override
	public boolean isCached() {
		return cached;
	}

	public void removeExceptJetUDB() {
		Vector children = this.getChildren();
		int iSize = children.size();
		JetObject child = null;
		for(int i=0; i<iSize; i++) {
			child = (JetObject)children.elementAt(i);
			if(!(child instanceof JetUDatabase))
				remove(child);
		}
		JetUDocFolder folder = new JetUDocFolder(JResource.getMessage("DocumentTree"), "");
		this.add(folder);
	}

	public SQLMapInfo createSQLMapInfoOnTable(JetUTableView table) {
		JetUConnection uConn = getDatabase().getConnection();
		return createSQLMapInfoOnTable(table, uConn);
	}

	public SQLMapInfo createSQLMapInfoOnTable(JetUTableView table, String sourceName) {
		JetUConnection uConn = getDatabase(sourceName).getConnection();
		return createSQLMapInfoOnTable(table, uConn);
	}

	/**
	 * Table and column names become upper-case map keys with empty values. A null connection skips
	 * the qualified name pattern, since instanceof is false for null.
	 */
	SQLMapInfo createSQLMapInfoOnTable(JetUTableView table, JetUConnection uConn) {
		SQLMapInfo sqlMapInfo = new SQLMapInfo();
		if(uConn instanceof JetUConnection)
			sqlMapInfo.setQlfOpt(uConn.getQualifiedNamePattern());
		Hashtable tabMap = sqlMapInfo.getTabMap();
		tabMap.put(table.getResourceName().toUpperCase(), "");
		Hashtable colMap = sqlMapInfo.getColMap();
		Enumeration e = table.getFields().elements();
		while(e.hasMoreElements()) {
			String mapName = ((JetUField)e.nextElement()).getResourceName().toUpperCase();
			colMap.put(mapName, "");
		}
		return sqlMapInfo;
	}

	public JetUParameter[] getSQLStmtCreatorParams(String sourceName) {
		JetUDatabase dbase = getDatabase(sourceName);
		JetUParameter[] params = null;
		if(dbase != null) {
			JetUJDBCConnection con = (JetUJDBCConnection)dbase.getConnection();
			if(con != null)
				params = initParams(con.sqlStmtCreator.get(), sourceName);
		}
		return params;
	}

	public JetUParameter[] getSQLNameAnalyserParams(String sourceName) {
		JetUDatabase dbase = getDatabase(sourceName);
		JetUParameter[] params = null;
		if(dbase != null) {
			JetUJDBCConnection con = (JetUJDBCConnection)dbase.getConnection();
			if(con != null)
				params = initParams(con.sqlNameAnalyser.get(), sourceName);
		}
		return params;
	}

	@Override
	public String getInstancePrefix() {
		return "Catalog";
	}
	
	/**
	 * Copy the database named sname of this catalog into the database named tname of ret.
	 */
	public void copyDatabase(JetUUniverse ret, String sname, String tname){
	// The source database must exist; a missing target is created. Connection, tables with fields,
	// procedures and file queries are copied first, then user data sources, queries, formulas,
	// summaries, parameters, where portions, hierarchical data sources and ACLs.
	JetUDatabase srcD = getDatabase(sname);
	JetUDatabase desD = ret.getDatabase(tname);

	if(desD == null) {
		ret.addDatabase(tname);
		desD = ret.getDatabase(tname);
	}
	
	JetUConnection srcC = srcD.getConnection();
	if( srcC != null){
		JetUConnection desC = srcC.createNew();
		desD.addConnection(desC);

		Vector temp = srcC.getTableViews();
		for(int i=0; i<temp.size();i++){
		JetUTableView tab = ((JetUTableView)temp.elementAt(i)).createNew();
		Vector flds = ((JetUTableView)temp.elementAt(i)).getFields();
		if(flds != null){
			for(int j=0; j<flds.size(); j++){
				tab.addField( ((JetUField)flds.elementAt(j)).createNew());
			}
		}
		desC.addTableView(tab);
		}

            temp = srcC.getProcedures();
            for (int i = 0; i < temp.size(); i++) {                    
                desC.addProcedure(((JetUProcedure)temp.elementAt(i)).cloneEntity());
            }

		temp = srcC.getFileQueries();
		for( int i=0; i<temp.size(); i++){
			desC.addFileQueryAfterInit(((JetUFileQuery)temp.elementAt(i)).getCopy());
		}
	}
	
	Vector temp = srcD.getDataSources();
	for(int i=0;i<temp.size();i++){
		desD.addDataSource(((JetUUserDataSource)temp.elementAt(i)).cloneEntity());
	}

	temp = srcD.getQueries();
	for(int i=0; i<temp.size(); i++){
		JetUQuery jetUQuery = (JetUQuery)temp.elementAt(i);
		
	RptPsqlQuery newPsqlQry = jetUQuery.getPsqlQuery().getCopy();
		
		JetUQuery qry = new JetUQuery( ((JetUQuery)temp.elementAt(i)).getResourceName(), newPsqlQry);

		// copy the business view and business logic too
               if (jetUQuery.getBV() != null)
                   qry.add((JetObject) jetUQuery.getBV().copy());
                   	   
			if (jetUQuery.getBL() != null)
				qry.add((JetObject) jetUQuery.getBL().copy());
			
			desD.addQuery(qry);
			
			// Each copied query is bound to the target catalog and target database name.
			newPsqlQry.setUniverse(ret, tname);
		}
		
		temp = srcD.getFormulas();
		for(int i=0; i<temp.size(); i++){
			desD.addFormula(((JetUFormula)temp.elementAt(i)).createNew());
		}

		temp = srcD.getSummaries();
		for(int i=0; i<temp.size(); i++){
			desD.addSummary((JetUSummary)((JetUSummary)temp.elementAt(i)).createNew());
		}
		
		temp = srcD.getParameters();
		for(int i=0; i<temp.size(); i++){
			desD.addParameter(((JetUParameter)temp.elementAt(i)).createNew());
		}
		
		desD.FormulaModified();
		
		temp = srcD.getWherePortions();
		for(int i=0; i<temp.size(); i++){
			desD.addWherePortion(((JetUWherePortion)temp.elementAt(i)).cloneEntity());
		}

		temp = srcD.getHierDataSources();
		for(int i=0; i<temp.size(); i++){
			desD.addHierDataSource(((JetUHierDataSource)temp.elementAt(i)).cloneHDS());
		}

		temp = srcD.getAcls();
		for(int i=0; i<temp.size(); i++){
			desD.addAcl(((JetUAcl)temp.elementAt(i)).cloneEntity());
		}
	}
	/**
     * Copy the selected databases into a new catalog.
     * @param names names of the databases to copy
     * @param bExists whether the copy is made into an existing database
     * @param renamedDss receives the databases copied under another name
     * @return the new catalog
     */
    public JetUUniverse copySelectDatabase(Vector names, boolean bExists, Hashtable renamedDss)
    {
		// When no name is empty and bExists is false, the first listed database becomes the
		// default database with the empty name, recorded in renamedDss as old name to "". names
		// must then hold at least one entry. In all other cases every database keeps its name.
		JetUUniverse ret = BuildDefaultUniverse();
		int size = names.size();
		
		if(names.contains("") || bExists)
		{
			for(int k=0; k<size; k++){
		    	String name = (String)names.elementAt(k);
				
				copyDatabase(ret,name,name);
			}
		}
		else
		{
			// the first database becomes the default one
			copyDatabase(ret, (String)names.elementAt(0), "");
			renamedDss.put((String)names.elementAt(0), "");
	    	for(int k=1; k<size; k++){
		    	String name = (String)names.elementAt(k);
				
				copyDatabase(ret,name,name);
			}
		}
	 return ret;
    }

	@Override
    public void setVersion(int ver) {
		jetcVersion = ver;
    }

	@Override
    public int getVersion() {
		return jetcVersion;
	}

	public JetUDatabase addDatabase(String dataSourceName) {
		JetUDatabase uDatabase = new JetUDatabase(dataSourceName, "");
        add(uDatabase);
		    
        uDatabase.InitAfterCreate();
        
        return uDatabase;
	}

	/**
	 * The database with the empty name and the one flagged as default are never removed.
	 */
	public boolean removeDatabase(String dataSourceName) {
		if(dataSourceName.equals("")) return false;
		JetUDatabase database = getDatabase(dataSourceName);
		if(database != null && !database.IsDefaultDB()) {
			remove(database);
			return true;
		}
		return false;
	}

	
	/**
     * Store the report user's name.
     */    
    public void setRptUserName( String name ) {
        rptUser = name;
    }
    
    /**
     * Returns the report user's name.
     */    
    public String getRptUserName() {
        return rptUser;
    }

    /**
     * Returns the value of a special field.
     * @param type the special field type, 0 for the report user
     * @return the value of the field
     */
    public String getSpecialField( int type ) {
        String strField = null;
        // Only type 0, the report user, is defined; every other type gives null.
        switch( type ) {
            case 0: {
                strField = rptUser;
                break;
            }
            default: ;
        }
        return strField;
    }
    private boolean bCrossRefApply = false;
    public void setCrossRefApply(boolean isCrossRefApply) {
    	bCrossRefApply = isCrossRefApply;    	
    }
    public boolean isCrossRefApply(){
      	return bCrossRefApply;    	
    }
    
    public ArrayList getSpecialFields() {
        ArrayList list = new ArrayList();
        
        // Index 0 holds the report user, empty when unset, matching getSpecialField(0).
        list.add(0, (rptUser!=null)?rptUser:"");
        
        return list;
    }
    
    private String userTimeZone = "";
    
    public void setUserTimeZone(String userTimeZone) {
    	this.userTimeZone = userTimeZone;
    }
    
    public String getUserTimeZone() {
    	return this.userTimeZone;    	    	
    }

 /**
  * This method is used to mark the specified datasource is the default db,
  * the parameter is the db's name, return whether setted succeed
  * @param datasourceName the name of the data source
  * @return boolean whether set succeed or not
  */
  
 public boolean setDefaultDatasource(String datasourceName){
  	    // An unknown name returns false before any flag is touched. Otherwise every database is
  	    // unflagged, and only the exact name match is flagged.
  	    if(getDatabase(datasourceName )== null){
  	    	return false;
  	    }
  	    Vector children = this.getAllDatabases();
  	    boolean ret = false;
  	    int size = children.size();
  	    for(int i=0; i < size; i++){
  	      if(children.get(i) instanceof JetUDatabase){
  	      	JetUDatabase dbChild = (JetUDatabase)children.get(i);
  	      	dbChild.setDefaultDB(false);
  	      	
  	      if (dbChild.name.get().equals(datasourceName)){
  	      	dbChild.setDefaultDB(true);
  	      	ret = true;
  	      }
  	      }
  	    }
  	    return ret;
 }
 
 	/**
 	 * Keys are the names passed to the member constructors above, each mapped to a fixed index.
 	 */
 	private static final HashMap nameIdx = new HashMap(5);
	static {
		nameIdx.put("Description",		new Integer(0));
		nameIdx.put("VersionNumber",	new Integer(1));
		nameIdx.put("Name",				new Integer(2));
		nameIdx.put("Version", 			new Integer(3));
		nameIdx.put("TimeZone", 		new Integer(4));
	}

	@Override
	public HashMap getIndecialMap() {
		return nameIdx;
	}
	
	/**
	 * Sets the order of the parameters by their names.
	 * 
	 * @param orderedParas
	 */
	public void setOrderedParameters(Vector<String> orderedParas) {
		this.orderedParameters.clear();
		int size = orderedParas.size();
		for(int i = 0; i < size; i++) {
			this.orderedParameters.add(orderedParas.get(i));
		}
	}

	/**
	 * Returns the parameters of all databases, the ordered ones first.
	 * @return the parameters
	 */
	public Vector<JetUParameter> getOrderedParameters() {
		// Names from orderedParameters come first, matched ignoring case, with each parameter used
		// at most once. Names without a parameter are skipped, and the remaining parameters follow
		// in database order.
		Vector<JetUParameter> allPara = new Vector<JetUParameter>();
		for(JetUDatabase database : (Vector<JetUDatabase>) this.getAllDatabases()) {
			allPara.addAll(database.getParameters());
		}
		String[] oParas = this.orderedParameters.toStringArray();
		Vector ret = new Vector();
		for(String oPara : oParas) {
			for(JetUParameter jetUpara : allPara) {
				if(jetUpara.name.get().equalsIgnoreCase(oPara)) {
					ret.add(jetUpara);
					allPara.removeElement(jetUpara);
					// Breaking right after removeElement stops the for-each over allPara, which
					// would otherwise throw ConcurrentModificationException on the changed Vector.
					break;
				}
			}
		}
		ret.addAll(allPara);
		return ret;
	}
	
	
	/**
	 * Returns the names of the ordered parameters.
	 * @return the parameter names
	 */
	public String[] getOrderedParameterNames() {
		Vector<String> ret = new Vector<String>();
		Vector<JetUParameter> orderedP = this.getOrderedParameters();
		int size = orderedP.size();
		for(int i = 0; i < size; i++)
			ret.add(orderedP.get(i).getResourceName());
		return ret.toArray(new String[ret.size()]);
	}
	
    /**
     * Returns the business logic of the demand query with the given name.
     */
    public JBusinessLogic getBC(String datasourceName, String BCName) {
            JetUDatabase db = getDatabase(datasourceName);
            if (db == null) {
                    return null;
            }
            JetUQuery demandQuery = db.GetQueryByResourceName(BCName);
            if (demandQuery == null || !(demandQuery instanceof JetUDemandQuery)) {
                    return null;
            }
            return demandQuery.getBL();
    }
}
