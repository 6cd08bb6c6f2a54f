/*
 * Serves as the abstract base for a database connection in a universe tree. It keeps its tables,
 * views, procedures, file queries and folder tree as children, and it stores connection-wide
 * settings such as the date, time and timestamp formats. Lookups scan getChildren in order, and
 * table-view lookups also search inside JetUWSOperationConnection children. Each add first checks
 * that the resource name is free, then attaches the child and runs its initialization. Table view
 * adds and removes also notify the universe editor, which is reached through the enclosing
 * JetUDatabase, and subclasses supply the driver-specific metadata operations.
 */
package jet.universe;

import java.sql.SQLException;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.log.JRLogger;
import jet.universe.exception.AddTableViewException;
import jet.universe.psql.FileQuery;

import toolkit.db.DateTimeFormat;
import toolkit.db.ProcInfo;
import toolkit.db.TableInfo;

 
public abstract class JetUConnection extends JetUResourceContainer implements DateTimeFormat {
	static public final int PATTERN_1PART_NAME = 0;
	static public final int PATTERN_2PART_NAME = 1;
	static public final int PATTERN_3PART_NAME = 2;

    static public final int ENCODINGAUTO = 0;
    static public final int ENCODINGYES = 1;
    static public final int ENCODINGNO = 2;

	static Character conChar = new Character('_');
 
	protected static JRLogger logger = JRLogger.getLogger(JetUConnection.class.getName());
	public  JetEnumeration  qualifiedNamePattern = new JetEnumeration(this, "QualifiedNamePattern",82);
	public  JetBoolean  preJoin = new JetBoolean(this, "Pre-join",false);
	public  JetString	dateFormat = new JetString(this, "DateFormat");
	public  JetString	timeFormat = new JetString(this, "TimeFormat");
	public  JetString	timestampFormat = new JetString(this, "TimestampFormat");
	public  JetBoolean	security = new JetBoolean(this,"SecurityCheck",false);    
	public  JetEnumeration  encodingPattern = new JetEnumeration(this, "EncodingPattern", 34);
       
    public JetUConnection()
    {
		initialize();
    }
    public JetUConnection(String strName, String strDescription)
    {
        super(strName,strDescription);
		initialize();
    }

	/**
	 * Both constructors call this, so every new connection starts with the security check off
	 * whatever value it had before.
	 */
	private void initialize() {
		security.set(false);
	}

	/**
	 * Only direct JetUFileQuery children are prepared. File queries that sit deeper in the tree
	 * are not visited here.
	 */
	void PrepareBeforeSave() {
		Vector children = getChildren();
		JetObject child = null;
		int iSize = children.size();
		for(int i=0;i<iSize;i++) {
			child = (JetObject)children.elementAt(i);
			if(child instanceof JetUFileQuery)
				((JetUFileQuery)child).PrepareBeforeSave();
		}
	}

	/**
	 * Walks up the parent chain and returns the nearest JetUDatabase, or null when there is none.
	 * addTableView, removeTableView, getByResourceName and isQueryNameExist dereference the
	 * result, so the connection must already be attached under a database before any of them is
	 * called.
	 */
	public JetUDatabase getDatabase() {
		JetUDatabase db = null;
		for(JetObject obj = (JetObject)getParent(); obj!=null; obj = (JetObject)obj.getParent()) {
			if(obj instanceof JetUDatabase) {
				db = (JetUDatabase)obj;
				return db;
			}
		}
		return db;
	}

	/**
	 * Returns the child that was passed in rather than whatever the superclass add produced, so
	 * callers can chain on the new child.
	 */
	public JetObject add(JetObject child, int pos) {
		super.add(child, pos);
		return child;
	}

	/**
	 * Returns null instead of the new view when the resource name is already used by a table,
	 * view, file query or procedure of this connection.
	 */
	public JetUTableView addTableView(String strResourceName, int iTableType, String strQlf, String strOwner, String strRealTableName) {
		JetUTableView tableview = new JetUTableView(strResourceName, "", iTableType, strQlf, strOwner, strRealTableName);
		boolean bSuc = addTableView(tableview);
		if(bSuc)
			return tableview;
		return null;
	}

	public JetUTableView addTableView(String strResourceName, TableInfo table) {
		return addTableView(strResourceName, table, null);
	}

	public JetUTableView addTableView(String strResourceName, TableInfo table, Character c) {
		JetUTableView tableview = new JetUTableView(strResourceName, "", table);
		boolean bSuc = addTableView(tableview, c);
		if(bSuc)
			return tableview;
		return null;
	}

	public boolean addTableView(JetUTableView tableview) {
		return addTableView(tableview, null);
	}

	/**
	 * The name check here uses isNameExist, which looks only inside this connection and not at
	 * database-level queries the way the procedure and file-query adds do. The view is added
	 * before InitAfterCreate runs, so initialization can already see its parent. The universe is
	 * taken as the database's parent, and the editor is told about the view only when one is set.
	 */
	public boolean addTableView(JetUTableView tableview, Character c) {
		if(!isNameExist(tableview.getResourceName())) {
			add(tableview);
			tableview.InitAfterCreate(c);
			JetUUniverse unv = (JetUUniverse)getDatabase().getParent();
			if(unv.editor!=null)
				unv.editor.addTableView(tableview, getDatabase().getResourceName());
			return true;
		}
		return false;
	}

	public boolean removeTableView(String strRscName) {
		JetUTableView tableview = GetTableByResourceName(strRscName);
		if(tableview!=null)
			return removeTableView(tableview);
		return false;
	}

	/**
	 * The editor receives the view's tableName value, not its resource name. The method always
	 * reports true, even when the view was not a child of this connection.
	 */
	public boolean removeTableView(JetUTableView tableview) {
		JetUUniverse unv = (JetUUniverse)getDatabase().getParent();
		if(unv.editor!=null)
			unv.editor.removeTableView(tableview.tableName.get(), getDatabase().getResourceName());
		remove(tableview);
		return true;
	}

	/**
	 * Type masks are tested with a bitwise AND against getTableType: 1 selects tables, 2 selects
	 * views and 15 selects either. A view of type 2 is therefore skipped with mask 1, because 1 &
	 * 2 is 0, but kept with mask 15, because 15 & 2 is 2.
	 */
	public Vector getTables() {
		return getTableViews(1);
	}

	public JetUTableView GetTableByResourceName(String strRscTableName) {
		return getTableViewsByResourceName(strRscTableName, 1);
	}

	public Vector getViews() {
		return getTableViews(2);
	}

	public JetUTableView GetViewByResourceName(String strRscViewName) {
		return getTableViewsByResourceName(strRscViewName, 2);
	}

	public JetUTableView GetTableOrViewByResourceName(String strRscName) {
		return getTableViewsByResourceName(strRscName, 15);
	}

	/**
	 * Qualifier and owner are passed as null, so they act as wildcards. The first view whose table
	 * name matches, ignoring case, is returned.
	 */
	public JetUTableView GetTableOrViewByRealName(String strRealName) {
		return getTableViewBy3PartName(null, null, strRealName, 15);
	}

	public Vector getTableViews() {
		return getTableViews(15);
	}

	/**
	 * Direct views and views found inside JetUWSOperationConnection children are merged into one
	 * new Vector in child order. Nested connections are searched through their own getTableViews.
	 */
	public Vector getTableViews(int iTableTypeMask) {
		Vector vecTableViews = new Vector();
		Vector vecChildren = getChildren();
		int iSize = vecChildren.size();
		JetObject jetChild = null;
		for(int i=0;i<iSize;i++) {
			jetChild = (JetObject)vecChildren.elementAt(i);
			if(jetChild instanceof JetUTableView) {
				if((iTableTypeMask & ((JetUTableView)jetChild).getTableType())!=0)
					vecTableViews.addElement(jetChild);
			} else if(jetChild instanceof JetUWSOperationConnection) {
				Vector tempChild = ((JetUWSOperationConnection)jetChild).getTableViews(iTableTypeMask);
				for(int j=0;j<tempChild.size();j++)
					vecTableViews.addElement(tempChild.get(j));
			}
		}
		return vecTableViews;
	}

	/**
	 * Matching ignores case and returns the first hit in child order. A nested
	 * JetUWSOperationConnection is searched at its own position, so an earlier nested match wins
	 * over a later direct child.
	 */
	public JetUTableView getTableViewsByResourceName(String strRscName, int iTableTypeMask) {
		Vector vecChildren = getChildren();
		int iSize = vecChildren.size();
		JetObject jetChild = null;
		JetUTableView jetTableView = null;
		for(int i=0;i<iSize;i++) {
			jetChild = (JetObject)vecChildren.elementAt(i);
			if(jetChild instanceof JetUTableView) {
				jetTableView = (JetUTableView)jetChild;
				if((iTableTypeMask & jetTableView.getTableType())!=0
						&& jetTableView.getResourceName().equalsIgnoreCase(strRscName))
					return jetTableView;
			} else if(jetChild instanceof JetUWSOperationConnection) {
				jetTableView = ((JetUWSOperationConnection)jetChild).getTableViewsByResourceName(strRscName, iTableTypeMask);
				if(jetTableView!=null)
					return jetTableView;
			}
		}
		return null;
	}

	public JetUTableView getTableViewBy3PartName(String strQualifier, String strOwner, String strName, int iTableTypeMask) {
		Vector vecTables = getTableViewsBy3PartName(strQualifier, strOwner, strName, iTableTypeMask);
		if(vecTables.size()>0)
			return (JetUTableView)vecTables.elementAt(0);
		return null;
	}

	/**
	 * A null qualifier or owner matches anything, but strName must not be null because it is
	 * dereferenced. For example, the arguments (null, "dbo", "Orders", 1) collect every table
	 * named orders, in any letter case, owned by dbo, whatever its qualifier.
	 */
	public Vector getTableViewsBy3PartName(String strQualifier, String strOwner, String strName, int iTableTypeMask) {
		Vector vecTableViews = new Vector();
		Vector children = getChildren();
		int iSize = children.size();
		JetObject child = null;
		JetUTableView jetTableView = null;
		for(int i=0;i<iSize;i++) {
			child = (JetObject)children.elementAt(i);
			if(child instanceof JetUTableView) {
				jetTableView = (JetUTableView)child;
				if((iTableTypeMask & jetTableView.getTableType())!=0
						&& (strQualifier==null || strQualifier.equalsIgnoreCase(jetTableView.getQualifier()))
						&& (strOwner==null || strOwner.equalsIgnoreCase(jetTableView.getOwner()))
						&& strName.equalsIgnoreCase(jetTableView.getTableName()))
					vecTableViews.addElement(jetTableView);
			} else if(child instanceof JetUWSOperationConnection) {
				Vector tempChild = ((JetUWSOperationConnection)child).getTableViewsBy3PartName(strQualifier, strOwner, strName, iTableTypeMask);
				for(int j=0;j<tempChild.size();j++)
					vecTableViews.addElement(tempChild.get(j));
			}
		}
		return vecTableViews;
	}

	/**
	 * The procedure is built before the name check, so a taken name still costs the construction
	 * and then returns null. This overload runs InitProcedure, while the overload that takes a
	 * ready JetUProcedure runs InitAfterCreate.
	 */
	public JetUProcedure addProcedure(String strResourceName, ProcInfo procedure) {
		JetUProcedure uProcedure = new JetUProcedure(strResourceName, "", procedure);
		if(!isQueryNameExist(uProcedure.getResourceName())) {
			add(uProcedure);
			uProcedure.InitProcedure();
			return uProcedure;
		}
		return null;
	}

	public boolean addProcedure(JetUProcedure uProcedure) {
		if(!isQueryNameExist(uProcedure.getResourceName())) {
			add(uProcedure);
			uProcedure.InitAfterCreate();
			return true;
		}
		return false;
	}

	public boolean removeProcedure(String strRscName) {
		JetUProcedure uProcedure = getProcedureByResourceName(strRscName);
		if(uProcedure!=null)
			return removeProcedure(uProcedure);
		return false;
	}

	public boolean removeProcedure(JetUProcedure uProcedure) {
		remove(uProcedure);
		return true;
	}

	public Vector getProcedures() {
		Vector vecProcedures = new Vector();
		Vector children = getChildren();
		int iSize = children.size();
		JetObject child = null;
		for(int i=0;i<iSize;i++) {
			child = (JetObject)children.elementAt(i);
			if(child instanceof JetUProcedure)
				vecProcedures.addElement(child);
		}
		return vecProcedures;
	}

	public JetUProcedure getProcedureByResourceName(String strRscName) {
		Vector children = getChildren();
		int iSize = children.size();
		JetObject child = null;
		JetUProcedure uProcedure = null;
		for(int i=0;i<iSize;i++) {
			child = (JetObject)children.elementAt(i);
			if(child instanceof JetUProcedure) {
				uProcedure = (JetUProcedure)child;
				if(uProcedure.getResourceName().equalsIgnoreCase(strRscName))
					return uProcedure;
			}
		}
		return null;
	}

	public JetUFileQuery addFileQuery(String strResourceName, FileQuery fileQuery) {
		JetUFileQuery uFileQuery = new JetUFileQuery(strResourceName, "", fileQuery);
		boolean bSuc = addFileQuery(uFileQuery);
		if(bSuc)
			return uFileQuery;
		return null;
	}

	public boolean addFileQuery(JetUFileQuery uFileQuery) {
		if(!isQueryNameExist(uFileQuery.getResourceName())) {
			add(uFileQuery);
			uFileQuery.InitAfterCreate();
			return true;
		}
		return false;
	}

	/**
	 * Differs from addFileQuery only in calling initAfterAdd instead of InitAfterCreate once the
	 * query is attached.
	 */
	public boolean addFileQueryAfterInit(JetUFileQuery uFileQuery) {
		if(!isQueryNameExist(uFileQuery.getResourceName())) {
			add(uFileQuery);
			uFileQuery.initAfterAdd();
			return true;
		}
		return false;
	}

	public boolean removeFileQUery(String strRscName) {
		JetUFileQuery uFileQuery = GetFileQueryByResourceName(strRscName);
		if(uFileQuery!=null)
			return removeFileQuery(uFileQuery);
		return false;
	}

	public boolean removeFileQuery(JetUFileQuery uFileQuery) {
		remove(uFileQuery);
		return true;
	}

	public Vector getFileQueries() {
		Vector uFileQueries = new Vector();
		Vector children = getChildren();
		int iSize = children.size();
		JetObject child = null;
		for(int i=0;i<iSize;i++) {
			child = (JetObject)children.elementAt(i);
			if(child instanceof JetUFileQuery)
				uFileQueries.addElement(child);
		}
		return uFileQueries;
	}

	/**
	 * Returns the first JetUFolderTree child, or null when the connection has none.
	 */
	public JetUFolderTree getFolderTree() {
		Vector children = getChildren();
		int iSize = children.size();
		JetObject child = null;
		for(int i=0;i<iSize;i++) {
			child = (JetObject)children.elementAt(i);
			if(child instanceof JetUFolderTree)
				return (JetUFolderTree)child;
		}
		return null;
	}

	public JetUFileQuery GetFileQueryByResourceName(String strRscName) {
		Vector children = getChildren();
		int iSize = children.size();
		JetObject child = null;
		JetUFileQuery uFileQuery = null;
		for(int i=0;i<iSize;i++) {
			child = (JetObject)children.elementAt(i);
			if(child instanceof JetUFileQuery) {
				uFileQuery = (JetUFileQuery)child;
				if(uFileQuery.getResourceName().equalsIgnoreCase(strRscName))
					return uFileQuery;
			}
		}
		return null;
	}

	public boolean IsTableNameExist(String strRscName) {
		return GetTableOrViewByResourceName(strRscName)!=null;
	}

	public boolean isFileQueryNameExist(String strRscName) {
		return GetFileQueryByResourceName(strRscName)!=null;
	}

	public boolean isProcedureNameExist(String strRscName) {
		return getProcedureByResourceName(strRscName)!=null;
	}

	/**
	 * Covers only this connection's own names: tables and views under any mask, file queries and
	 * procedures, each compared without regard to case.
	 */
	public boolean isNameExist(String strRscName) {
		return IsTableNameExist(strRscName) || isFileQueryNameExist(strRscName) || isProcedureNameExist(strRscName);
	}

	/**
	 * Searches in a fixed order: table or view, then file query, then procedure, and finally the
	 * enclosing database. The first match wins, so a table shadows a file query with the same
	 * name.
	 */
	public JetUDBTreeNode getByResourceName(String strRscName) {
		JetUDBTreeNode ret = GetTableOrViewByResourceName(strRscName);
		if(ret!=null)
			return ret;
		ret = GetFileQueryByResourceName(strRscName);
		if(ret!=null)
			return ret;
		ret = getProcedureByResourceName(strRscName);
		if(ret!=null)
			return ret;
		return getDatabase().getResourceByName(strRscName);
	}

	/**
	 * Extends isNameExist with the database-level query names, which is the wider check used when
	 * adding procedures and file queries.
	 */
	public boolean isQueryNameExist(String strRscName) {
		return isNameExist(strRscName) || getDatabase().IsQueryNameExist(strRscName);
	}

	public abstract JetUConnection createNew();

	public abstract Vector getFieldsOfTable(String strQualifier, String strOwner, String strTableName) throws SQLException, ClassNotFoundException;

	public abstract boolean cnntToSameDB(JetUConnection cnn);

	public int getQualifiedNamePattern() {
		return qualifiedNamePattern.intValue();
	}

	public void setQualifiedNamePattern(int iQualifiedNamePattern) {
		qualifiedNamePattern.set(new Integer(iQualifiedNamePattern));
	}

	public boolean isPreJoin() {
		return preJoin.get();
	}

	public void setPrejoin(boolean bPrejoin) {
		preJoin.set(bPrejoin);
	}

	public abstract JetUSupportInfo getSupportInfo();

	public String getDateFormat() {
		return dateFormat.get();
	}

	public void setDateFormat(String strDateFormat) {
		dateFormat.set(strDateFormat);
	}

	public String getTimeFormat() {
		return timeFormat.get();
	}

	public void setTimeFormat(String strTimeFormat) {
		timeFormat.set(strTimeFormat);
	}

	public String getTimestampFormat() {
		return timestampFormat.get();
	}

	public void setTimestampFormat(String strTimestampFormat) {
		timestampFormat.set(strTimestampFormat);
	}

	public abstract TableInfo createTableInfo(String strQualifier, String strOwner, String strTableName, int iTableType) throws SQLException, ClassNotFoundException;

	public abstract void fetchSupportInfo() throws SQLException, ClassNotFoundException;

	public abstract void updateSupportInfo() throws SQLException, ClassNotFoundException;

	public abstract Vector addTableViews(String strQualifier, String strOwner, String strTableName, int iTableType) throws ClassNotFoundException, SQLException, AddTableViewException;

	public abstract Vector getTypeInfo();

	/**
	 * iType is a bit mask, and only catalog types 1 and 2 can match. For example, an iType of 3
	 * accepts catalog type 2, while a catalog type of 4 is rejected for any mask.
	 */
	protected boolean isMatchingType(int iTypeInCatalog, int iType) {
		if((iType & 1)!=0 && iTypeInCatalog==1)
			return true;
		if((iType & 2)!=0 && iTypeInCatalog==2)
			return true;
		return false;
	}

	public boolean isSecurityCheck() {
		return security.get();
	}

	// Old date/time type codes 9, 10, 11 are mapped to 91, 92, 93; other codes are returned unchanged.
	public static final int mapColType(int sqlType) {
		switch(sqlType) {
			case -7:
			case -6:
			case -5:
			case -4:
			case -3:
			case -2:
			case -1:
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 12:
			case 91:
			case 92:
			case 93:
				break;
			case 9:
			case 10:
			case 11:
				// Adding 82 moves 9, 10 and 11 onto 91, 92 and 93 in a single step.
				sqlType += 82;
				break;
			default:
				{
					JRLogger logger = JetUConnection.logger;
					break;
				}
		}
		return sqlType;
	}

	/**
	 * Scans the subclass's type-info list, whose elements must be JetUJDBCTypeInfo, and returns
	 * the first entry whose DataType equals iSQLType. It returns null when nothing matches.
	 */
	protected JetUJDBCTypeInfo getTypeInfo(int iSQLType) {
		JetUJDBCTypeInfo retTypeInfo = null;
		Vector vecChildren = getTypeInfo();
		int iSize = vecChildren.size();
		for(int i=0;i<iSize;i++) {
			retTypeInfo = (JetUJDBCTypeInfo)vecChildren.elementAt(i);
			if(retTypeInfo.DataType.get()==iSQLType)
				return retTypeInfo;
		}
		return null;
	}

	protected abstract boolean isSQLTypeCaseSensitive(int iSQLType);

	public int getEncodingPattern() {
		return encodingPattern.intValue();
	}

	public void setEncodingPattern(int iEncodingPattern) {
		encodingPattern.set(new Integer(iEncodingPattern));
	}
}
