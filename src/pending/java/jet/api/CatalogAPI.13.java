package jet.api;

import guitools.toolkit.JDebug;
import java.security.acl.Permission;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetObject;
import jet.exception.ParseFormulaFailedException;
import jet.jetc.WriteFailureException;
import jet.universe.JetUConnection;
import jet.universe.JetUDBTreeNode;
import jet.universe.JetUDatabase;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUJdbcSupportInfo;
import jet.universe.JetUQueriable;
import jet.universe.JetUTable;
import jet.universe.JetUUniverse;
import jet.universe.JetUView;
import jet.universe.RefResourceException;
import jet.universe.ReferenceResource;
import jet.universe.businesslogic.BLContainer;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.DimensionInfo;
import jet.universe.businesslogic.HierarchyContainer;
import jet.universe.businesslogic.HierarchyInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.impl.BusinessLogic;
import jet.universe.businesslogic.impl.Group;
import jet.universe.exception.FMLFileException;
import jet.universe.psql.RptPsqlQuery;
import toolkit.db.ConnectionToolkit;
import toolkit.db.PsqlJdbcDSInfo;
import toolkit.db.PsqlTable;

/**
 * Works on the one universe held in cat. It renames resources and keeps their references in step,
 * turns handles into objects and property info, saves, parses formulas, and lists data sources and
 * business logic nodes.
 */
public class CatalogAPI extends API{
	JetUUniverse cat;
	
	private boolean bParseFml = true;
	private boolean needParse = false;
	ReferenceResource referResource = null;
	
	public void rename(String resourceName,String newName,int type)
	{
		clearMsg();
		JetUDBTreeNode node = null;
		// type codes: 1 connection, 2 table, 3 view, 4 resource, 5 query, 6-8 reports,
		// 9 formula, 10 summary, 11 parameter, 12 where portion, 15 database
		switch (type){
			case 2:
				node = (JetUTable)cat.getDatabase().getConnection().getTableViewsByResourceName(resourceName,2);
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
			node = (JetUTable)db.getConnection().getTableViewsByResourceName(resourceName,2);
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
        
        JetUQueriable qry = (JetUQueriable)cat.getQueriableByResourceName(queryName);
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
        	qry = (JetUQueriable)db.getQueriableByResourceName(queryName);
        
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
	
}
