package jet.api;
import java.util.Vector;
import jet.dataengine.api.expression.IExpression;
import jet.universe.JetUCompColQueryField;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUField;
import jet.universe.JetUFldQueryField;
import jet.universe.JetUProcField;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUQueryField;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.universe.psql.RptPsqlQuery;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;

/**
 * The CatalogAPI class enables programmers to manage
 * the catalog names and attributes.
 */

public class CatalogAPI extends API
{
	/**
	 * Catalog that every lookup here runs against; each public entry point installs it with
	 * JetUUniverse.setUniverse before it reads anything.
	 */
	JetUUniverse cat;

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

}
