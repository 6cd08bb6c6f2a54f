package jet.api;
import com.mirevo.dataservice.api.wsdl20.Description;
import com.mirevo.dataservice.api.wsdl20.InterfaceOperation;
import com.mirevo.dataservice.api.wsdl20.Service;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;
import javax.xml.namespace.QName;
import jet.controls.JetObject;
import jet.universe.JetUCompColQueryField;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUQuery;
import jet.universe.JetUQueryField;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.universe.JetUWebServiceConnection;
import jet.universe.psql.RptPsqlQuery;
import jet.universe.psql.RptPsqlTools;
import toolkit.db.ConnectionToolkit;
import toolkit.db.DbTools;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlFKey;
import toolkit.db.PsqlFKeyCol;
import toolkit.db.PsqlJdbcDSInfo;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlKeyCol;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;

/**
 * Catalog-level operations run against the universe held in cat: WSDL browsing, connection info,
 * adding tables and queries, key lookups and computed columns. Handles created here are kept in
 * handles, keyed by qualified name.
 */
public class CatalogAPI extends API {

   JetUUniverse cat;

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
      // The placeholder has type -1 and isTypeSet is false, so the column's type is left
      // unresolved when it is created.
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
      qry.addField(psqlSelColumn);
      qry.getPsqlQuery().vSelCols.addElement(psqlSelColumn);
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
            // not a computed column.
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
         // Only the expression changes. The column's name and its place in both lists stay the
         // same.
         if (field instanceof JetUCompColQueryField && field.getResourceName().equalsIgnoreCase(columnName)) {
            PsqlSelColumn psqlSelColumn = field.getPsqlSelColumn();
            psqlSelColumn.setExpressionOfCompCol(sExpression);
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
}
