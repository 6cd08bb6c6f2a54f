/*
 * Static helpers that build data-engine DataDescription objects for a dynamic query from one of
 * five sources: a result set, an external runner, a JDBC connection, a driver and URL, or a
 * connection-info provider. They can also bind result-set columns to mapping names by matching
 * them against universe fields, and find join paths through a join-path finder. For binding,
 * getColumnMap runs first and getMappingNameBindInfos turns its map into bind infos. The
 * result-set case of genDataDescription uses that path when the query carries no bind info.
 * Smaller helpers AND two WHERE strings, format date and time values as text, and list a group's
 * branch and group numbers from the top down. No state is kept between calls.
 */
package jet.rptservice.util;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import jet.connect.DbDate;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.query.DataDescription;
import jet.dataengine.api.query.MappingNameBindInfo;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.universe.JetUCompColQueryField;
import jet.universe.JetUConnection;
import jet.universe.JetUField;
import jet.universe.JetUFldQueryField;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUParameter;
import jet.universe.JetUQueryField;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLException;
import jet.universe.businesslogic.joinpathtools.GraphJoinPathAPI;
import jet.universe.businesslogic.joinpathtools.JoinPathFinderAPI;
import jet.universe.businesslogic.joinpathtools.JoinPathFinderFactory;
import jet.universe.businesslogic.joinpathtools.JoinPathSetAPI;
import jet.util.IntVector;

public class DataTools {
    
	public final static int ASCENDING = 0;
	
	public final static int DESCENDING = 1;
	
	public final static int NOTSORTED = 3;
	
    /**
     * This method is used to generate the column map for the mapping name
     * 
     * @return int value [1~m], returned array indexed from 1 ;if index value is
     *         -1,just means there is nothing.
     */
    private static int[] getColumnMap(ResultSet rst, String[] mappingFields,
            JetUUniverse unv, String dataSourceName, String queryName)
            throws SQLException {
        // get result set metadata
        ResultSetMetaData metaData = rst.getMetaData();

        // Slot j, from 1 to the column count, will hold the index into mappingFields bound to
        // result-set column j. Slot 0 stays -1 because JDBC numbers columns from 1, and -1 means
        // the column is unbound.
        int[] se2rm = new int[metaData.getColumnCount() + 1]; // index from 1 :)
        for (int i = 0; i < se2rm.length; i++)
            se2rm[i] = -1;
        
        JetUConnection conn = unv.getDatabase(dataSourceName).getConnection();
        
        // Matching needs the connection's qualified-name pattern, so a missing or non-JDBC
        // connection returns a null map instead of a partial one.
        JetUJDBCConnection jCnnt =  (conn != null)? ((conn instanceof JetUJDBCConnection)? (JetUJDBCConnection)conn : null): null;
        if(jCnnt == null){
        	JRLog.trace(6, "jCnnt is null.") ;
        	return null ;
        }
        // qlfOpt sets how strictly names are compared below: at 1 or higher the schema must also
        // agree, and at exactly 2 the catalog must agree as well.
        int qlfOpt = jCnnt.getQualifiedNamePattern();
        
        for (int i = 0; i < mappingFields.length; i++) {
            String fieldName = mappingFields[i];
            
            String columnName = null;
            String tableName = null;
            String schemaName = null;
            String catalogName = null;            
            JetUResourceEntity entity = null;
            
            // The field is looked up inside the query, and also under the data source when one is
            // given.
            if(dataSourceName != null)
            	entity = unv.getResourceByName(dataSourceName, queryName, fieldName);
            else
            	entity = unv.getResourceByName(queryName, fieldName);
            
            // Falls back to a resource of that name anywhere in the universe, but keeps it only if
            // it is a JetUParameter.
            if(entity == null){
            	JetUResourceEntity en = unv.getAnyResourceByName(fieldName) ;
            	if(en != null && en instanceof JetUParameter){
            		entity = (JetUParameter)en ;
            }
            }
            
            // One field that cannot be resolved voids the whole map, so the caller gets null
            // rather than a map with a gap.
            if(entity == null){
    			JRLog.trace(6, "can't find mapping field: " + fieldName) ;
            	return null ;
            }
            
            // Only JetUQueryField entities are matched to a column; any other entity leaves its
            // mapping index unused.
            if(entity instanceof JetUQueryField){
            	JetUQueryField qryFld = (JetUQueryField)entity;            
	            boolean bCompColOrAlliasTabCol = false;	            
	            // Computed columns carry no table, so they are matched by column name alone.
	            if (qryFld instanceof JetUCompColQueryField) {
	                bCompColOrAlliasTabCol = true;
	                columnName = qryFld.colName.get();    		
	            }
	            else {
	            	// Looks for a universe field of the same name with no query, to get its table,
	            	// schema and catalog. If there is none, the query field's own column name is
	            	// used and matched by name alone, like a computed column.
	            	entity = unv.getResourceByName(dataSourceName, null, fieldName);
	            	if(entity != null){	        		
	            		JetUField uField = (JetUField) entity;
	            		columnName = uField.colName.get(); 
	            		JetUTableView uTable = uField.getTable();
	            		tableName = uTable.tableName.get();
	            		schemaName = uTable.owner.get();
	            		catalogName = uTable.qualifier.get();
	            	}else{
	            		bCompColOrAlliasTabCol = true;
	            		JetUFldQueryField qField = (JetUFldQueryField) unv.getResourceByName(dataSourceName, queryName, fieldName);
	            		columnName = qField.colName.get();
	            	}
	            }
	            
	            // Scans columns in order, skips those already bound, and takes the first match. If
	            // two mapping fields both name column ID and the result set has ID at columns 1
	            // and 3, field 0 gets column 1 and field 1 gets column 3.
	            for(int j = 1; j < se2rm.length; j++){
	            	
	             	if (se2rm[j] != -1)
	                     continue;
	             	
	            	if ( bCompColOrAlliasTabCol ){
	            		 if (columnName.equalsIgnoreCase(metaData.getColumnName(j))) {
		                     se2rm[j] = i;
		                     break;
		                 }	            		
	            	}else{
	        			JRLog.trace(6, "pppppp,j=" + j) ;
	            		
	            		// A table name that the driver leaves null or blank counts as a match, so
	            		// only a non-blank, different table name rejects the column; the schema
	            		// and catalog checks below treat blank names the same way.
	            		String tName = metaData.getTableName(j);
	            		boolean bEqual = columnName.equalsIgnoreCase(metaData.getColumnName(j))
	                    && ( tName == null || tName.trim().length() <1 || tableName.equalsIgnoreCase(tName))
	                    ;
	            		
	            		if( bEqual && qlfOpt >=1 ){
	            			String schName = metaData.getSchemaName(j);
	            			bEqual = (schName == null || schName.trim().length() <1
	            					|| schemaName.equalsIgnoreCase(schName));
		            	}
	            		
	            		if(bEqual && qlfOpt == 2){
	            			String catName = metaData.getCatalogName(j);
	            			bEqual = (catName == null || catName.trim().length() <1
	            					|| catalogName.equalsIgnoreCase(catName) );
		            }
	            		
	            		if( bEqual ){
	                         se2rm[j] = i;
	                         break;
	            }
	             	}
	             	
	             }   	
            	
          }
        }
        
        return se2rm;
    }

    /**
     * This method is just used to generate mapping names ,because we return a
     * mapping bind info ,we must know the index array [1~m] index value ,which
     * mapping name to use
     */
    public static MappingNameBindInfo[] getMappingNameBindInfos(ResultSet rst, String[] mappingFields, JetUUniverse unv,
            String dataSourceName, String queryName) throws SQLException, DSException {
        // A null map, caused by an unresolved field or a non-JDBC connection, is passed on as
        // null.
        int[] map = getColumnMap(rst, mappingFields, unv, dataSourceName, queryName);
        if (map == null)
            return null;
        Vector v = new Vector();
        // Walks the columns, so the bind infos come out in column order, each with the upper-cased
        // mapping name and the 1-based column. With fields {a, b, c} and map [-1, 2, -1, 0], the
        // result is C at column 1 and A at column 3.
        for (int i = 0; i < map.length; i++) {
        	//debug
			JRLog.trace(6, "map["+i+"]="+map[i]) ;
            if (map[i] != -1){
            	//debug
    			JRLog.trace(6, "generate bind info, mapping name: "+ mappingFields[map[i]].toUpperCase() + " indx: " + i) ;
                v.addElement(new MappingNameBindInfo(mappingFields[map[i]].toUpperCase(), i));
            }
        }
        return (MappingNameBindInfo[]) v
                .toArray(new MappingNameBindInfo[0]);
    }
    
    /**
     * bindInfo holds two parallel rows, mapping names in row 0 and column names in row 1.
     * findColumn turns each column name into its 1-based position and throws SQLException if the
     * result set has no such column.
     */
    public static MappingNameBindInfo[] getMappingNameBindInfos(String[][] bindInfo, ResultSet resultSet)throws DSException,SQLException{
    	if(bindInfo == null)
    		return null;
    	Vector v = new Vector();
    	for(int i=0; i<bindInfo[0].length; i++){
    		String mappingName = bindInfo[0][i];//mapping name
    		String columnName = bindInfo[1][i];//column name
    		v.addElement(new MappingNameBindInfo(mappingName, resultSet.findColumn(columnName)));
    	}
    	return (MappingNameBindInfo[]) v
              .toArray(new MappingNameBindInfo[0]);
    }

    /**
     * Returns true when any of the three WHERE sources holds non-blank text; null or
     * whitespace-only inputs all count as empty.
     */
    public static boolean hasWhereStr(String wherePortion, String whereStr, String secWhereStr){
    	if( wherePortion != null && wherePortion.trim().length() > 0)
    		return true ;
    	if( whereStr != null && whereStr.trim().length() > 0)
    		return true ;
    	if( secWhereStr != null && secWhereStr.trim().length() > 0)
    		return true ;
    	
    	return false ;
 	}
    
    /**
     * Generate data description.
     * 
     * @param info
     * @param unv
     * @param catKey
     * @param dataSourceName
     * @param queryName
     * @param mappingFields
     *            - mapping fields
     * @param wherePortion -
     *            All objects in WHERE clause
     * @param whereStr
     *            String expression in WHERE clause (end user created, Value of
     *            predefined end user parameter ($param-name$))
     * @param secWhereStr
     *            Predefined section parameter and predefined parameter
     *            refer
     * @return data description
     * @exception SQLException
     * @exception DSException
     * @exception JRScheduleException
     */
    public static DataDescription genDataDescription(IDynamicQueryInfo info,
            JetUUniverse unv, CatalogKey catKey, String dataSourceName, String queryName, String[] mappingFields, 
            String wherePortion, String whereStr, String secWhereStr) throws SQLException, DSException, JRScheduleException {
        DataDescription dd = null;

        // Query type codes 1 to 5 each pick one kind of data source, and any other code throws.
        int queryType = info.getQueryType();
        switch (queryType) {
        // A ready-made result set cannot take extra WHERE text, so any non-blank WHERE input fails
        // with code 220030 before the data description is built.
        case 1:
            if (JRLog.isTrace(6)){
            	JRLog.trace(6,
                        "QUERY_TYPE_RESULT_SET, resultSet: "
                                + info.getResultSet());
            }
            
            //参数不能替换
            if(hasWhereStr(wherePortion, whereStr, secWhereStr))
            	throw new JRScheduleException(220030);
            
            //如果application中没有setBindInfo,则认为ResultSet的列与查询字段一致
            MappingNameBindInfo[] map = info.getBindInfo();
            // Without explicit bind info, columns are matched to mapping fields through
            // getColumnMap, and that can still give a null map.
            if(map == null)
            	map = getMappingNameBindInfos(info.getResultSet(),
            			mappingFields, unv, dataSourceName, queryName);
            dd = DataDescription.create(info.getResultSet(), catKey, dataSourceName,
                    queryName, map);
            break;
        // An external query runner also takes no WHERE text and fails with code 220031; it gets no
        // bind info either.
        case 2:
            if (JRLog.isTrace(6)){
            	JRLog.trace(6, "QUERY_TYPE_RUNNER, runner: "
                                + info.getExternalQueryRunner());
            }
            //参数不能替换
            if(hasWhereStr(wherePortion, whereStr, secWhereStr))
            	throw new JRScheduleException(220031);
            dd = DataDescription.create(info.getExternalQueryRunner(),
                    catKey, dataSourceName, queryName);
            break;
        case 3:
        {
            if (JRLog.isTrace(6)){
            	JRLog.trace(6,
                        "QUERY_TYPE_CONNECTION, connection: "
                                + info.getConnection());
            }
            Connection conn = info.getConnection();
            // The caller's connection and all three WHERE parts are handed on as they are, with no
            // check here.
            dd = DataDescription.create(conn, catKey, dataSourceName,
                    queryName, wherePortion, whereStr, secWhereStr);
            break;
        }
        case 4:
        {
            // The password is masked in the trace, while the driver, URL and user id are logged as
            // given.
            if (JRLog.isTrace(6)){
            	JRLog.trace(6, "QUERY_TYPE_DRIVER_URL,"
                    + new StringBuffer().append(" jdbcDriver: "
                            + info.getJdbcDriver()).append(" url: "
                            + info.getUrl()).append(" userId: "
                            + info.getUserId()).append(" passwd: "
                            + "******"));
            }
            String jdbcDriver = info.getJdbcDriver();
            String url = info.getUrl();
            JetUJDBCConnection jetUJDBCConnection = null;
            // The universe connection is fetched and cast to JetUJDBCConnection only when the
            // driver or the URL is missing. It fills only the missing one, and the user id and
            // password always come from the query info.
            if (jdbcDriver == null || url == null)
                jetUJDBCConnection = (JetUJDBCConnection)unv
                        .getDatabase(dataSourceName).getConnection();
            if (jdbcDriver == null)
                jdbcDriver = jetUJDBCConnection.getJdbcDriver();
            if (url == null)
                url = jetUJDBCConnection.getURL();

            dd = DataDescription.create(jdbcDriver, url, info.getUserId(),
                    info.getPassword(), catKey, dataSourceName, queryName, wherePortion, whereStr, secWhereStr);
            break;
        }
        case 5:{
            // The provider is asked for connection properties keyed by the universe connection's
            // resource name, not by dataSourceName.
            ConnectionInfoProvider provider = info.getConnectionInfoProvider();
            JetUConnection con = unv.getDatabase(dataSourceName).getConnection();
            String sourceName = con.getResourceName(); 
            
            Properties connInfo = null;
            try{
                connInfo = provider.getConnectionInfo(sourceName);
            }catch(RemoteException e){
            	// A remote failure from the provider is wrapped so callers deal with only
            	// JRScheduleException.
            	throw new JRScheduleException(e);
            }
            
            dd = DataDescription.create(connInfo, catKey, dataSourceName,
                            queryName, wherePortion, whereStr, secWhereStr);
            break;
        }
        default:
            // An unknown query type throws with no message code.
            throw new JRScheduleException();
        }

        return dd;
    }

    /**
     * generate data description.
     * 
     * @param conn
     * @return data description
     * @throws DSException
     */
    public static DataDescription genDataDescription(Connection conn) throws DSException {
        return DataDescription.create(conn);
    }

    /**
     * Generate data description.
     * 
     * @param connInfo
     * @return data description
     * @throws DSException
     */
    public static DataDescription genDataDescription(Properties connInfo) throws DSException {
        return DataDescription.create(connInfo);
    }
    
    /**
     * generate data description
     * 
     * @param unv
     *            -JETUUniverse object There condition some case that unv is
     *            null, TableManipulator can decrease adopt risks,if unv is null
     *            ,then if driver and url are not null, continue generate data
     *            description else ,throw null pointer exception
     */
    public static DataDescription genDataDescription(JetUUniverse unv, String dataSourceName, String jdbcDriver,
            String url, String userId, String passwd) throws DSException {
        JetUJDBCConnection jetUJDBCConnection = null;
        // Same fill-in rule as the driver-URL case: unv is used only when the driver or URL is
        // null, so a null unv works when both are supplied.
        if (((jdbcDriver == null) || (url == null)))
            jetUJDBCConnection = (JetUJDBCConnection)unv.getDatabase(
                    dataSourceName).getConnection();
        if (jdbcDriver == null)
            jdbcDriver = jetUJDBCConnection.getJdbcDriver();
        if (url == null)
            url = jetUJDBCConnection.getURL();
        return DataDescription.create(jdbcDriver, url, userId, passwd);
    }

    public static String[] chkJoinPath(JetUUniverse unv, String dataSourceName, String queryName, String[] joinPaths,
            String[] mappingFields) throws BLException {
        // The finder is scoped to the data source and query, and it reports which of the named
        // join paths qualify for the mapping fields.
        JoinPathFinderAPI finder = JoinPathFinderFactory.createJoinPathFinder(unv, dataSourceName, queryName);
        return finder.getCandidateJoinPathsQualifyName(joinPaths, mappingFields);
    }

    public static String[] getJoins(JetUUniverse unv, String dataSourceName, String queryName, String[] mappingNames,
            String[] joinPathNames) throws BLException {
        JoinPathFinderAPI finder = JoinPathFinderFactory.createJoinPathFinder(unv, dataSourceName, queryName);
        JoinPathSetAPI api = finder.findJoinPaths(joinPathNames, mappingNames);
        // Sections are numbered from 1 to getSectionCount. Joins from every section are
        // concatenated in section order, and duplicates are kept.
        int cnt = api.getSectionCount();
        ArrayList allJoins = new ArrayList();
        for (int i = 1; i <= cnt; i++) {
            GraphJoinPathAPI gapi = api.getSections(i);
            String[] joins = gapi.getJoins();
            int len = joins.length;
            for (int j = 0; j < len; j++)
                allJoins.add(joins[j]);
        }
        String[] tem = new String[allJoins.size()];
        allJoins.toArray(tem);
        return tem;
    }

    /**
     * A null or empty side returns the other side unchanged, so two nulls give null. Otherwise
     * each side is wrapped in brackets: a=1 and b=2 give (a=1) and (b=2).
     */
    public static String getAndWhereString(String str1, String str2) {
        if (str1 == null || str1.length() == 0) return str2;
        else if (str2 == null || str2.length() == 0) return str1;
        return "(" + str1 + ") and (" + str2 + ")";
    }

    public static String parseValueToString(DbValue value){
    	String strVal = null ;
    	SimpleDateFormat format = null ;
		// Date, time and timestamp values are cast to their Db subclass and formatted with a fixed
		// pattern, using a new SimpleDateFormat on each call. Any other SQL type falls back to the
		// value's toString.
		if(value.getSqlType() == Types.DATE){
			format = new SimpleDateFormat("yyyy-MM-dd") ;
			 strVal = format.format(((DbDate)value).getDate());
		} else if(value.getSqlType() == Types.TIME){
			format = new SimpleDateFormat("HH:mm:ss") ;
			strVal = format.format(((DbTime)value).getTime()) ;
		} else if(value.getSqlType() == Types.TIMESTAMP){
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") ;
			strVal = format.format(((DbTimestamp)value).getTimestamp()) ;
		} else {
			strVal = value.toString() ;
		}
		return strVal ;
    }

    public final static int[][] getGroupNodeIndex(Group group, boolean includeRoot){
		// A null group throws NullPointerException with a message rather than giving an empty
		// array.
		if(group == null){
			throw new NullPointerException("null of group.");
		}
		IntVector vBranch = new IntVector() ;
		IntVector vGroupNo = new IntVector() ;
		Group g = group ;
		// Climbs from the given group through its parents and skips the parentless top group
		// unless includeRoot is set. For a chain root, A, B called on B, includeRoot false yields
		// A and B, and true yields root, A and B.
		while(g != null){
			if(includeRoot == true || (includeRoot == false && g.getParent() != null)){
				vBranch.addElement(g.getBranchIdx()) ;
				vGroupNo.addElement(g.groupNumber()) ;
			}
			g = g.getParent() ;
		}
		int size = vBranch.size() ;
		int[][] ret = new int[2][size] ;
		// Reverses the collected order so index 0 is the topmost group kept. Row 0 holds the
		// branch indexes and row 1 the group numbers, at the same positions.
		for(int i=0; i<size; i++){
			ret[0][i] = vBranch.elementAt(size - 1 - i) ;
			ret[1][i] = vGroupNo.elementAt(size - 1 - i) ;
		}
		return ret ;
	}
}
