/*
 * Exposes a chosen list of rows from a FileBasedResultSet as its own result set: view row n maps
 * through recordIDs[n-1] to a row number passed to relation.setPosition. Only next, absolute and
 * getRow move or report the cursor; the other navigation methods throw
 * UnsupportedOperationException.
 */
package jet.ie;

import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;

import java.sql.ResultSet;
import java.sql.SQLException;

import jet.dataengine.api.DSException;

public class RSBasedResultSet extends ResultSetAdapterRelationData {
	
	protected ResultSet basedRS;
	protected int[] recordIDs;
	protected long recordCount;
	
	/**
	 * Builds the identity mapping over every row of the source: a count of 3 gives {1, 2, 3}. The
	 * count is cast to int for the array size.
	 */
	public RSBasedResultSet(ResultSet basedRS) throws DSException {
		if(!(basedRS instanceof FileBasedResultSet)) {
			throw new DSException("FileBasedResultSet is aceptable for RSBasedResultSet!");
		}
		FileBasedResultSet filebasedRS = (FileBasedResultSet)basedRS;
		super.init(filebasedRS.getBasedRelationData());
		this.recordCount = filebasedRS.getRecordCount();
		
		int recordIDs[] = new int[(int)this.recordCount];
		for(long i=0; i<this.recordCount; i++) {
			recordIDs[(int) i] = (int) (i + 1);
		}
		
		this.basedRS = basedRS;
		this.recordIDs = recordIDs;
	}
	
	/**
	 * The caller's array is kept as given, so its length is the row count and later changes to it
	 * show through.
	 */
	public RSBasedResultSet(ResultSet basedRS, int[] recordIDs) throws DSException {
		if(!(basedRS instanceof FileBasedResultSet)) {
			throw new DSException("FileBasedResultSet is aceptable for RSBasedResultSet!");
		}
		super.init(((FileBasedResultSet)basedRS).getBasedRelationData());
		this.basedRS = basedRS;
		this.recordIDs = recordIDs;
		this.recordCount = recordIDs.length;
	}
	
	/**
	 * Current 1-based view row; 0 means before the first row.
	 */
	protected	int row = 0;
	
	/**
	 * Array index and view row differ by one: index 0 holds row 1.
	 */
	protected int arrayID2RowID(int arrayID) {
	    return arrayID + 1;
	}
	
	protected int rowID2ArrayID(int rowID) {
		return rowID - 1;
	}
	
	/**
	 * Returns false without moving for an empty set or a row past the end; row 0 resets to before
	 * the first row, and a negative row throws. With recordIDs {5, 2, 9}, absolute(2) reads index
	 * 1 and positions the source at row 2.
	 */
	public boolean absolute( int row ) throws SQLException {
		if(recordCount == 0)
			return false;
		
		if( row < 0 )
		    throw new SQLException( "Negative row number is not not supported: " + row );
		if( row == 0 ) {
			this.row = 0;
			return false;
		}
		if(row > recordCount)
			return false;
		
		int arrayID = rowID2ArrayID(row);
		long basedRowID = recordIDs[arrayID];
		
		try {
            relation.setPosition( basedRowID );
}
        catch ( DSException e ) {
            throw new SQLException( e.getMessage() );
}
		this.row = row;
		return true;
	}
	
	/**
	 * At the last row it returns false and leaves row unchanged. With recordIDs {5, 2, 9}, the
	 * first call positions the source at row 5; a data service error becomes an SQLException
	 * carrying only its message.
	 */
	public boolean next() throws SQLException {		
		if(recordCount == 0) return false;
		if(row >= recordCount) return false;
		row++;
		int arrayID = rowID2ArrayID(row);
		long basedRowID = recordIDs[arrayID];

		try {
            relation.setPosition( basedRowID );
            return true;
        }
        catch ( DSException e ) {
            throw new SQLException( e.getMessage() );
        }
	}
	
	public int getRow() throws SQLException {
		return this.row;
	}
	
	public boolean isBeforeFirst() throws SQLException {
		throw new UnsupportedOperationException();
	}
	
	public boolean isAfterLast() throws SQLException {
		throw new UnsupportedOperationException();
	}
	
	public boolean isFirst() throws SQLException {
		throw new UnsupportedOperationException();
	}
	
	public boolean isLast() throws SQLException {
		throw new UnsupportedOperationException();
	}
	
	public void beforeFirst() throws SQLException {
		throw new UnsupportedOperationException();
	}
	
	public void afterLast() throws SQLException {
		throw new UnsupportedOperationException();
	}
	
	public boolean first() throws SQLException {
		throw new UnsupportedOperationException();
	}
	
	public boolean last() throws SQLException {
		throw new UnsupportedOperationException();
	}
	
	public boolean previous() throws SQLException {
		throw new UnsupportedOperationException();
	}
	
	public boolean relative( int rows ) throws SQLException {
		throw new UnsupportedOperationException();
	}
}
