package jet.api;

import java.util.Vector;
import jet.controls.JetObject;
import jet.dataengine.api.expression.IExpression;
import jet.universe.JetUDBTreeNode;
import jet.universe.JetUDatabase;
import jet.universe.JetUField;
import jet.universe.JetUQuery;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.universe.psql.RptPsqlQuery;
import jet.universe.psql.RptPsqlTools;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;
import toolkit.db.PsqlUnion;

/**
 * Edits queries in the catalog held in cat: it removes tables, fields, joins, QBE conditions,
 * where conditions and unions, and adds tables. Failures are reported through setError or
 * setWarning, and the methods return false.
 */
public class CatalogAPI extends API {
	
	/**
	 * Every public entry point makes this catalog the current universe before it looks anything
	 * up.
	 */
	JetUUniverse cat;
	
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
					setError( "delete(\"" + qry.getResourceName() + ",\"" + tablename + "\"):can not delete table "+tablename );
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
	
}
