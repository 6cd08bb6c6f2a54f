package jet.api;
import java.util.Vector;
import jet.controls.JetObject;
import jet.universe.JetUDatabase;
import jet.universe.JetUField;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUQuery;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.universe.psql.RptPsqlQuery;
import jet.universe.psql.RptPsqlTools;
import jet.util.IntKeyHashtable;
import jet.util.UnionVerifier;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;
import toolkit.db.PsqlUnion;

/**
 * defines the API for editing queries and datasource mappings
 *
 *
 */
public class CatalogAPI extends API {

    /**
     * Catalog this API edits. Most public methods install it with JetUUniverse.setUniverse before
     * looking anything up, and the no-datasource overloads use its default database.
     */
    JetUUniverse cat;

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

}
