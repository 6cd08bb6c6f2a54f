package jet.ie;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbBuffer;
import jet.connect.DbColumn;
import jet.connect.DbLongVariable;
import jet.connect.DbPage;
import jet.connect.DbRecordModel;
import jet.connect.Record;
import jet.dataengine.util.DSLog;
import jet.util.RandomInputable;

/**
 * <code>DbBuffer</code> that loads its pages and blobs on demand from a <code>RandomInputable</code>.
 */
public class RSTDbBuffer extends DbBuffer
{
	
	private static DSLog log = DSLog.getDSLog( RSTRecord.class.getName() );
	/** the local page in this class*/	
	protected Vector/*<int>*/	localPages = new Vector();
	/** the current subIndex*/
	int subIndex = -1;
	/** the flag to see whether this fetch is first fetch*/
	boolean bFirst = true;
	/** the stream the record blocks and blobs are read from*/
	private RandomInputable inputStream;
	/** the begin address of blob of one block(JetFile)*/
	private long[] blobBeginAddress;
	private int blockSize;
	/**
	 *  the total record count of this dataset.
	 */
	private int recordCount = 0;
	private final long pageStartAddress;
	/** an array recorded the request status of each blob*/
	private boolean statue[];  
	private byte[] cacheArray = new byte[1024];
	
	/**
	 * Constructor for a <code>RSTDbBuffer</code> instance.
	 */
	public RSTDbBuffer( DbRecordModel recordModel, int recPerPage,
			int recordSize, int recCount, int blockSize, boolean cacheToFile,
			long[] blobBeginAddress, RandomInputable input )
			throws IOException
	{
	
		super( false, recordModel, new Hashtable( 3 ), 0,
				recPerPage, 4 );
		this.cacheToFile = cacheToFile;
		initFile( );
		this.blobBeginAddress = blobBeginAddress;
		bNeedWaitFetch = false;
		currentEnd = recCount;
		this.recordCount = recCount;
		this.inputStream = input;
		this.blockSize = blockSize;
		this.recordPerPage = recPerPage;
		this.pageStartAddress = inputStream.getPosition( );
		if ( recordSize != this.getRecordSize( ) )
		{
			throw new RuntimeException( "Error record size! Server is : "
					+ recordSize + " , client is : " + this.getRecordSize( ) );
		}

		// this make file enough

		if ( cacheToFile )
		{
			// create file first
			if ( bufFile == null )
			{
				createTempFile( );
			}

			bufFile.seek( recordSize * ( recPerPage )
					* ( recCount / recPerPage + 1 ) );
		}
		
		if(this.getBlobCount() !=0 )
		{
			statue= new boolean[recCount];
		}
		finish( );
		
	}

	/**
	 * to get the total record count of this dataset 
	 *
	 * @return the total record count
	 */
	public  int getRecordCount( )
	{
		return recordCount;
	}

	/**
	 * refresh singe Record
	 */
	public synchronized void refreshRecord( Record record, boolean bWithoutGroup )
	{
		int pageNum = getPageNumberByRowNumber( record.getRecordIndex( ) );

		int recordidx = record.getRecordIndex( );
		if ( isLocal( pageNum ) )
		{
			try
			{
				if ( this.cacheToFile )
				{
					this.getBlob( recordidx, null );
				}
				else
				{
					DbPage page = getPageOfTheRow( recordidx );
					this.getBlob( recordidx, page );
				}
			}
			catch ( IOException e )
			{
				log.debug( "when refresh record occur error:" + e.getMessage()
						+ ". record index:" + recordidx);
			}
			super.refreshRecord( record, bWithoutGroup );
		}
		else
		{
			try
			{
				InputStream in = getRecordBlock( record.getRecordIndex( ) );
				if ( in == null )
				{
					throw new IOException( "record block could not be read" );
				}
				// create buffer for receive data
				if ( bufFile == null )
				{
					createTempFile( );
				}
				if ( cacheToFile )
				{

					// save to temp file, at the begin of the page
					synchronized ( bufFile )
					{
						long seekTo = this.getRecordSize( ) * recordPerPage * pageNum;
						bufFile.seek( seekTo );
						dumpToBufFile( in, bufFile );
						if ( bFirst )
						{
							lastPage.readFromFile( bufFile );
							bFirst = false;
						}
						this.getBlob( record.getRecordIndex( ), null );
					}
				}
				else
				{
					DbPage page;
					if ( pageNum == 0 && bFirst == true && lastPage != null )
					{
						lastPage.read( new DataInputStream( in ) );
						bFirst = false;
						page = lastPage;
					}
					else
					{
						page = new DbPage( this, pageNum );
						page.read( new DataInputStream( in ) );
						this.cacheThePage( page );
					}
					// upload all columns values of current record
					this.getBlob( record.getRecordIndex( ), page );

				}

				super.refreshRecord( record, bWithoutGroup );

				localPages.addElement( new Integer( pageNum ) );

			}
			catch ( IOException e )
			{
				log.debug( "when refresh record occur error:" + e.getMessage()
						+ ". record index:" + recordidx);
			}
		}
	}

	private InputStream getRecordBlock( int recordNum )
	{
		int pageNum = recordNum / recordPerPage;
		// read the whole block of the page from the input stream
		synchronized ( inputStream )
		{
			try
			{
				inputStream.seek( pageStartAddress + blockSize
						* ( pageNum ) );
				byte[] bytes = new byte[blockSize];
				inputStream.read( bytes );
				return new ByteArrayInputStream( bytes );
			}
			catch ( IOException e )
			{
				log.debug( "when get record data stream occur error:" + e.getMessage()
						+ ". record index:" + recordNum);
				return null;
			}
		}
	}

	
	/**
	 * get blob of the one record
	 *
	 * @param recidx
	 */
	private void getBlob( int recidx, DbPage page ) throws IOException
	{
		Vector blobFiles = this.getBlobFiles( );
		// get the blob
		if ( getBlobCount( ) != 0 && !statue[recidx])
		{
			long[] entrys;

			entrys = getBlobEntrys( recidx );

			DbColumn[] columns = null;
			if ( page != null )
			{
				columns = page.getBlobColumns( );
			}
			if ( entrys != null )
			{
				for ( int i = 0; i < entrys.length; i++ )
				{
					// read the blob from the InputStream
					InputStream in = getBlob( blobBeginAddress[i], entrys[i] );
					if ( cacheToFile )
					{
						// dump data to temp file								
						// get the randomFile
						RandomAccessFile raf = ( RandomAccessFile ) blobFiles.elementAt( i );
						// write data to file
						try
						{
							raf.seek( entrys[i] );
							dumpToBufFile( in, raf );
						}
						catch ( IOException e )
						{
							throw new RuntimeException( "when get blob occur error:"
									+ e.getMessage( ) );
						}
					}
					else
					{
						DataInputStream dao = new DataInputStream( in );
						int length = dao.readInt( );
						if ( length < 0 || length > dao.available( ) )
						{
							throw new IOException( "Invalid blob length: " + length );
						}
						byte[] bytes = new byte[length];
						dao.readFully( bytes );
						( ( DbLongVariable ) columns[i] ).setByteRow( bytes,
								recidx );
					}
				}

			}
			statue[recidx] = true;
		}
	}

	private InputStream getBlob( long begin, long blobAddress )
	{
		// read the length prefix, then the prefix together with the blob data
		try
		{
			long seekTo = begin + blobAddress;
			inputStream.seek( seekTo );
			int leng = inputStream.readInt( );
			if ( leng < 0 || leng > Integer.MAX_VALUE - 4 )
			{
				throw new IOException( "Invalid blob length: " + leng );
			}
			byte[] bytes = new byte[leng + 4];
			inputStream.seek( seekTo );
			inputStream.read( bytes );
			return new ByteArrayInputStream( bytes );
		}
		catch ( IOException e )
		{
			throw new RuntimeException( "when get blob occur error:"
					+ e.getMessage( ) );
		}

	}

	private void dumpToBufFile( InputStream in, RandomAccessFile tager )
			throws IOException
	{
		int size;
		while ( ( size = in.read( cacheArray ) ) != -1 )
			tager.write( cacheArray, 0, size );
	}

	private final boolean isLocal( int pidx )
	{
		return localPages.contains( new Integer( pidx ) );
	}
}
