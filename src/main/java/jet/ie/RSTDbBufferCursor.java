/*
 * Cursor over a stored data set with 1-based record positions: 0 is before the first record, and
 * recordCount+1 is after the last, or 0 when there are no records. One constructor reads from a
 * RandomInputable positioned at the data start; the other wraps an RSTDbBuffer for the old file
 * format. createRecord hands the chosen source to a new RSTRecord. nextRecord advances the
 * position, refreshes that record and copies its values into the caller's record, so createRecord
 * must run first. After close, every method that calls checkClose throws DSException 6801.
 */
package jet.ie;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;

import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.DataCacheInfo;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.util.RandomInputable;

/**
 * <h2>Internal API</h2>
 * Store the state of the RST file for CURSOR.
 */
public class RSTDbBufferCursor implements JDbBufferCursor
{

    private int currentRecordNumber = 0;
    private JRecord record;
    private int recordCount;
    private boolean haveClose = false;
    /**
     * Position 0 is before the first record, so valid record positions run from 1 to recordCount.
     */
    private final int beforeFirstnumber = 0;
    private int afterLastNumber = 0;
    private boolean noRecord;
    private RecordModelInfo recordModelInfo;
	private RandomInputable input;
	private boolean oldVersion;
	
	private JRecordModel recordModel;
	private long beginAddress = 0;
	private HashMap constantFormula;
	private int versionNum = 262176;
	
	private boolean needUnZip; //if unzipping is needed
	/**
	 * @param recordModelInfo the record model info.
	 * @param dataInput input stream, its current position is the begin address.
	 * @param recordCount total record count.
	 * @param constantFormulas hashmap includes the constant header for column and formula.
	 * @param needUnZip if unzipping is needed
	 */
	public RSTDbBufferCursor( RecordModelInfo recordModelInfo, RandomInputable dataInput, int recordCount, 
			HashMap constantFormulas, boolean needUnZip ) throws IOException
	{
		this.recordModelInfo = recordModelInfo;
		this.input = dataInput;
		this.recordCount = recordCount;
		oldVersion = false;
		this.recordModel =new RstRecordModel( recordModelInfo );
		this.constantFormula = constantFormulas;
		this.needUnZip = needUnZip;
		// Takes the stream position now, before anything reads from the stream, and passes it to
		// each RSTRecord as the data start.
		beginAddress = dataInput.getPosition( );
		// With no records, afterLastNumber is 0 and equals the before-first position, so after
		// beforeFirst() isAfterLast() also returns true.
		if ( recordCount == 0 )
		{
			noRecord = true;
			afterLastNumber = recordCount;
		}
		else
		{
			noRecord = false;
			afterLastNumber = recordCount+1;
		}
		
	}
	
	
	private RSTDbBuffer rstDbBuffer;
	private DBBufferConstantValues constantValue;
	/**
	 * for support the old rst file
	 * @param base the buffer of the old rst file
	 * @param constantValue the constant values
	 */
	public RSTDbBufferCursor( RSTDbBuffer base, DBBufferConstantValues constantValue )
	{
		this.rstDbBuffer = base;
		this.constantValue = constantValue;
		oldVersion = true;
		this.recordModel =new RstRecordModel( base.getColDescs( ));
		( ( RstRecordModel ) recordModel ).setBaseBuffer( base );
		recordCount = rstDbBuffer.getRecordCount( );
		if ( recordCount == 0 )
		{
			noRecord = true;
			afterLastNumber = recordCount;
		}
		else
		{
			noRecord = false;
			afterLastNumber = recordCount+1;
		}
	}

	
	public int size( ) throws DSException
	{
		checkClose( );
		return recordCount;
	}

	public boolean previous( ) throws DSException
	{
		checkClose( );
		// The position moves even when false is returned. Example with recordCount 3: from 1 it
		// goes to 0 and returns false; from 4 (after last) it goes to 3 and returns true.
		currentRecordNumber--;
		if(currentRecordNumber < 1 || currentRecordNumber >= afterLastNumber)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	public boolean next( ) throws DSException
	{
		checkClose( );
		
		// The position is not capped. Example with recordCount 3: from 3, next() sets 4 and
		// returns false; a second call sets 5, after which isAfterLast() is false because 5 is not
		// 4.
		currentRecordNumber++;
		
		if ( currentRecordNumber > recordCount )
			return false;
		else
			return true;

	}

	public void beforeFirst( ) throws DSException
	{
		checkClose( );
		currentRecordNumber = this.beforeFirstnumber;

	}
	
	public boolean isBeforeFirst( ) throws DSException
	{
		checkClose( );
		if ( this.currentRecordNumber <= this.beforeFirstnumber )
			return true;
		return false;

	}

	public void afterLast( ) throws DSException
	{
		checkClose( );
		currentRecordNumber = this.afterLastNumber;

	}

	public boolean isAfterLast( ) throws DSException
	{
		checkClose( );
		if ( currentRecordNumber == afterLastNumber )
			return true;
		return false;

	}

	public boolean first( ) throws DSException
	{
		checkClose( );
		//set the position is the first record
		currentRecordNumber = 1;
		return recordCount > 0;
	}


	public boolean isFirst( ) throws DSException
	{
		checkClose( );
		return currentRecordNumber == 1;//that is beforeFirstNumber+1
	}

	
	public boolean last( ) throws DSException
	{
		checkClose( );
		// With recordCount 0 this leaves the cursor at the before-first position.
		currentRecordNumber = recordCount;
		return recordCount > 0;
	}


	public boolean isLast( ) throws DSException
	{
		checkClose( );
		return currentRecordNumber == recordCount;//that is afterLastNumber-1 
	}

	
	public void close( ) throws DSException
	{
		currentRecordNumber = 0;
		( ( RstRecordModel ) recordModel ).setBaseBuffer( null );
		this.haveClose = true;
		if ( record != null )
		{
			((RSTRecord)record).close();
		}
	}

	private void checkClose( ) throws DSException
	{
		if ( this.haveClose )
		{
			throw new DSException( 6801,
					new String[]{"The cursor has closed"} );
		}
	}
	
	
	public void setPosition( int position ) throws DSException
	{
		// Unlike the other positioning methods, this one does not call checkClose. Position 0
		// (before first) is accepted, but the after-last position is rejected.
		int cursor = 0;
		if ( position >= 0 )
		{
			cursor = position;
		}
		else
		{
			// a negative position counts back from the last record
			cursor = this.recordCount - Math.abs( position ) + 1;
		}
		if ( cursor < this.beforeFirstnumber
				|| cursor > this.recordCount )
		{
			throw new DSException( 6800,
					new String[]{"bound of index"} );
		}
		this.currentRecordNumber = cursor;
	}

	
	public int getPosition( ) throws DSException
	{
		checkClose( );
		return this.currentRecordNumber;
	}

	public JRecordModel getRecordModel( )
	{
		
		return this.recordModel;
	}
	
	public JRecord createRecord( )throws DSException
	{
		checkClose( );
		if ( oldVersion )
			record = new RSTRecord( this, this.rstDbBuffer, this.constantValue );
		else
			record = new RSTRecord( this, recordModelInfo, input, recordCount, beginAddress, constantFormula, 
					versionNum, needUnZip );
		return record;
	}

	
	public boolean isFastPass( )
	{
		return false;
	}

	
	public boolean finished( )
	{
		return true;
	}


	
	public void nextRecord( JRecord record ) throws DSException
	{
		checkClose( );
		// Takes the caller's value array before moving. If next() fails, the position has still
		// been incremented.
		DbValue[] values = record.getValueArray( );
		if ( !( this.next( ) ) )
		{
			throw new DSException( 6802,
					new String[]{"The position is in the end, can't move to next"} );
		}
		else
		{
			// Uses the record built by the last createRecord call. It copies values index by
			// index, so the caller's array must not be longer than that record's array.
			this.record.setPosition( this.getPosition( ) );
			this.record.refresh( );
			for ( int i = 0; i < values.length; i++ )
			{
				values[i].set( this.record.getValueArray( )[i] );
			}

		}
	}


	public int getCurrentEnd( )
	{
		return recordCount;
	}

	public void setID( int id )
	{
		throw new UnsupportedOperationException();
	}


	public int isNoRecord( ) throws SQLException, DSException
	{
		// With no records this returns 2; otherwise it returns 3.
		if( noRecord )
		{
			return 2;
		}
		else
		{
			return 3;
		}
		
	}
	
	public void setNoRecord( boolean isNoRecord )
	{
		this.noRecord = isNoRecord;
	}
	

	public int getPosition( int rowID )throws DSException
	{
		throw new UnsupportedOperationException();
	}
	/**
	 * the version of .rst file
	 * @return the version number
	 */
	public int getVersionNum( )
	{
		return versionNum;
	}
	
	public void setVersionNum( int versionNum )
	{
		this.versionNum = versionNum;
	}
	
	public DataCacheInfo getDataCacheInfo()
	{
		DataCacheInfo info = new DataCacheInfo();
		return info;
	}
	
}
