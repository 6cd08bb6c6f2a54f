package jet.ie;

import com.mirevo.api.datatypes.Array;
import com.mirevo.api.datatypes.Types;
import com.mirevo.datatypes.MirevoDate;
import com.mirevo.datatypes.MirevoTime;
import com.mirevo.datatypes.MirevoTimeStamp;

import java.util.Map;

import jet.connect.DbArray;
import jet.dataengine.api.DSException;

/**
 *
 *
 * 	This class is used for implementing com.mirevo.api.datatypes.Array
 *  by using jet.connect.DbArray
 *
 */
public class ArrayBaseDbArray implements Array{
	
	
	private DbArray dbArray;
	/**
	 *   Constructor. Initializes this class to use a DbArray object.
	 *
	 * @param dbArray the DbArray to wrap
	 */
	public ArrayBaseDbArray(DbArray dbArray){
		this.dbArray = dbArray;
	}
	/**
	 * Returns a String identifying the SQL name of the elements of the 
	 * SQL ARRAY instance designated by this com.mirevo.api.datatypes.Array instance.
	 * @return  a String identifying the SQL name of the elements of the SQL 
	 *          ARRAY instance designated by this Array object.
	 * @throws DSException
	 */
	public String getBaseTypeName() throws DSException{
		// The name is derived from the element SQL type of the column description through
		// Types.getDataTypeName.
		return Types.getDataTypeName( dbArray.getColDesc().getSqlType() );
	}
	/**
	 * Returns an integer value which specifies the SQL type of the elements of
	 * the SQL ARRAY instance designated by this com.mirevo.api.datatypes.Array object.  
	 * @return an integer value of the same type code as that defined by java.sql.Types.
	 * @throws DSException
	 */
	public int getBaseType() throws DSException{
		return dbArray.getColDesc().getSqlType();
	}
	/**
	 * Returns an object representation of an array of values in this Array object. 
	 * Date, time and timestamp values are converted to the corresponding Mirevo
	 * types; other values are returned as they are.
	 * @return an Object that is the object representation of this SQL 
	 *          ARRAY instance.
	 * @throws DSException
	 */
	public Object getArray() throws DSException{
		int sqlType = dbArray.getSqlType();
		Object originalValue = dbArray.getValue();
		Object retObject = null;
		switch( sqlType ){
		    // Date, time and timestamp elements are stored as long[]. Each long becomes one
		    // Mirevo value at the same position, and any other stored type here throws
		    // ClassCastException.
		    case java.sql.Types.DATE:
		        long[] longObject = (long[])originalValue;
		        MirevoDate[] mirevoDateArray = new MirevoDate[longObject.length];
		        for ( int i = 0; i <longObject.length; i++ ){
			        mirevoDateArray[i] = new MirevoDate( longObject[i] );
		        }
		        retObject = mirevoDateArray;
		        break;

            case java.sql.Types.TIME:
		        longObject = (long[])originalValue;
				MirevoTime[] mirevoTimeArray = new MirevoTime[longObject.length];
				for ( int i = 0; i <longObject.length; i++ ){
					mirevoTimeArray[i] = new MirevoTime( longObject[i] );
				}
				retObject = mirevoTimeArray;
                break;

            case java.sql.Types.TIMESTAMP:
				longObject = (long[])originalValue;
				// Nanos are optional. They are applied only where the nanos array exists and
				// reaches index i, so with 3 timestamps and 2 nanos the third keeps the nanos set
				// by its constructor.
				int[] nanos = dbArray.getNanos();
				MirevoTimeStamp[] mirevoTimeStamp = new MirevoTimeStamp[longObject.length];
				for ( int i = 0; i <longObject.length; i++ ){
					mirevoTimeStamp[i] = new MirevoTimeStamp( longObject[i] );
					if( nanos != null && nanos.length>i ) {
					    mirevoTimeStamp[i].setNanos(nanos[i]);
					}
				}
				retObject = mirevoTimeStamp;
				break;
		    default:
		        // Other SQL types are returned as dbArray.getValue() gave them, with no
		        // conversion.
		        retObject = originalValue;
		}
		return retObject;
	}
	
	/**
	 * Not supported.
	 * @param m where the map is used to customize the mapping of SQL UDT to Java classes.
	 * @return never returns normally.
	 * @throws UnsupportedOperationException always.
	 */
	public Object getArray(Map m) throws DSException{
		// UnsupportedOperationException is unchecked, so callers that catch only DSException do
		// not catch it.
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Not supported.
	 * @param position of the first element
	 * @param count the total number of consecutive elements which are retrieved.
	 * @return never returns normally.
	 * @throws UnsupportedOperationException always.
	 */
	public Object getArray(long position, int count) throws DSException{
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Not supported.
	 * @param position of the first element
	 * @param count the total number of consecutive elements which are retrieved.
	 * @param m where the map is used to customize the mapping of SQL UDT to Java classes.
	 * @return never returns normally.
	 * @throws UnsupportedOperationException always.
	 */
	public Object getArray(long position, int count, Map m) throws DSException{
		throw new UnsupportedOperationException();
	}
}
