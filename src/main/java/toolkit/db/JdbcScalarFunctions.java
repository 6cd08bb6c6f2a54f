/*
 * Collects the scalar function names a JDBC driver reports through DatabaseMetaData, from its
 * string, numeric and time/date lists, each turned into a name with "()" appended. getSupported
 * fills one Vector from all three lists via convertFuncsStringToVector and returns it as an array,
 * or null when nothing was found or the metadata could not be obtained.
 */
package toolkit.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.dataengine.util.DSLog;

public class JdbcScalarFunctions
{
    public static String[] getSupported( Connection dbcon )
    {
        Vector vFuncs = new Vector();
        DatabaseMetaData dma = null;
 	    String str = null;
	    
	    try
	    {
	       // Without metadata no list can be read, so the method gives up with null.
	       dma = dbcon.getMetaData();
	    }
	    catch( SQLException ex ){ return null; }
	    
	    // Each category has its own try, so a driver that fails on one list still contributes the
	    // others; failures are only logged at debug level.
	    try
	    {
            str = dma.getStringFunctions();
            convertFuncsStringToVector( str, vFuncs );
        }
	    catch( SQLException ex )
	    {
	    	DSLog.getDSLog(JdbcScalarFunctions.class.getName()).debug(ex.getMessage());
	    }
	    try
	    {
            str = dma.getNumericFunctions();
            convertFuncsStringToVector( str, vFuncs );
        }
	    catch( SQLException ex )
	    {
	    	DSLog.getDSLog(JdbcScalarFunctions.class.getName()).debug(ex.getMessage());
	    }
	    
	    try
	    {
            str = dma.getTimeDateFunctions();
            convertFuncsStringToVector( str, vFuncs );
        }
	    catch( SQLException ex )
	    { 
	    	DSLog.getDSLog(JdbcScalarFunctions.class.getName()).debug(ex.getMessage());
	    }

	    // An empty result is returned as null, not as an empty array.
	    int size = vFuncs.size();
        if( size != 0 )
        {
            String[] asFuncs = new String[size];
            vFuncs.copyInto( asFuncs );
            return asFuncs;
        }
        return null;
    }
    
	public static void convertFuncsStringToVector( String str, Vector vFuncs )
	{
		if( str != null && str.trim().length() != 0 && vFuncs != null )
		{
			// Splits on commas only and keeps surrounding spaces, so "ABS, CEILING" gives "ABS()"
			// and " CEILING()".
			StringTokenizer st = new StringTokenizer( str, "," ,false );
			while( st.hasMoreTokens() )
			{
				vFuncs.addElement( st.nextToken() + "()" );
			}
		}
	}
    
	/**
	 * Null or blank input gives null; otherwise an array in the driver's order.
	 */
	public static String[] convertFuncsStringToArray( String str )
	{
		if( str != null && str.trim().length() != 0 )
		{
			Vector vFuncs = new Vector();
			convertFuncsStringToVector( str, vFuncs );
		
			String[] sa = new String[vFuncs.size()];
			vFuncs.copyInto( sa );
			return sa;				 
		}
		return null;
	}
}
