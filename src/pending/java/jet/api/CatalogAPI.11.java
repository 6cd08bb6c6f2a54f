package jet.api;

import java.lang.reflect.Method;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Locale;
import java.util.Vector;
import jet.connect.DbColDesc;
import jet.controls.JetObject;
import jet.universe.JetUDBTreeNode;
import jet.universe.JetUDatabase;
import jet.universe.JetUFileQueryField;
import jet.universe.JetUFldQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUParameter;
import jet.universe.JetUProcField;
import jet.universe.JetUQueriable;
import jet.universe.JetUQueriableField;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUUDSField;
import jet.universe.JetUUniverse;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.FormulaHasGrammarError;
import toolkit.db.ConnectionToolkit;
import toolkit.db.PsqlJdbcDSInfo;
import toolkit.db.PsqlTable;

/**
 * Catalog lookups run against the universe held in cat. Each public entry point makes cat the
 * current universe before its first lookup, so keep that call first in any new method.
 */
public class CatalogAPI extends API
{
	JetUUniverse cat;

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

}
