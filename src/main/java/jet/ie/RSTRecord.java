/*
 * Presents one row at a time from a stored result file as a JRecord with typed DbValue cells. Two
 * storage layouts are handled. The first constructor wraps an RSTDbBuffer and leaves reading to an
 * inner record whose cells it shares. The second reads a record address map from a RandomInputable
 * in pages of up to 1024 entries and decodes each record's bytes through RecordDataTool. Callers
 * set a position, then call refresh to load that row's cells and, unless told not to, fetch group
 * values from the cursor's Groupable.
 */
package jet.ie;

import com.mirevo.api.datatypes.Array;
import com.mirevo.api.datatypes.Blob;
import com.mirevo.api.datatypes.Clob;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;

import jet.connect.DbArray;
import jet.connect.DbBigInt;
import jet.connect.DbBinary;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbDecimal;
import jet.connect.DbDouble;
import jet.connect.DbInteger;
import jet.connect.DbReal;
import jet.connect.DbSmallInt;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.connect.DbTinyInt;
import jet.connect.DbValue;
import jet.connect.Groupable;
import jet.connect.Record;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.util.DSLog;
import jet.util.DbValueable;
import jet.util.RandomInputable;

public class RSTRecord implements JRecord{

	/**
	 * The iedb dataengine log instance. used to log out.
	 */
	private static DSLog log = DSLog.getDSLog(RSTRecord.class.getName());

	/**
	 * Cursor that owns this record; refresh reads its Groupable from here, and the inner record
	 * built by the private constructor has none.
	 */
	private final RSTDbBufferCursor dependCursor;

	private final DbValue[] cells;
	private final DbValue[] baseCells;
	
	/**
	 * Set only by the buffer-backed constructor; getConstantValue returns it only in that mode.
	 */
	private DbValue[] constantValue;
	
	private RSTDbBuffer buffer;
	private Record record;
	private JRecordModel recordModel;
	
	/**
	 * Raw position as stored by setRecordIndex; getPosition converts it, subtracting one in
	 * buffer-backed mode.
	 */
	private int recordIndex = 0;
	

	private RecordDataTool dataTool;

	public RandomInputable in;

	private int recordSize;

	/**
	 * Byte buffer reused for every record; refresh swaps in a larger array from dataTool when a
	 * record does not fit.
	 */
	private byte[] data;
	//number of record addresses loaded per page
	private int recordPerSet = 1024;
	
	private int recordCount;
	private boolean oldVersion;
	/**
	 * Current page of the address map: entry k belongs to record headIndex + k, and
	 * headIndex..endIndex is the inclusive range loaded.
	 */
	private long[] recordAddress;
	private long mapAddress;
	private int headIndex;
	private int endIndex;
	
	/**
	 * Set when position 0 nulls every cell, constants included, so the next real read restores the
	 * constants first.
	 */
	private boolean needInit = false;
	//version number of this pjf file
	private int versionNumber = 262176;
	/**
	 * In the newer layout, holds the int half of each map entry of the loaded page, parallel to
	 * recordAddress, and is cleared on each page load.
	 */
	private ArrayList positionIndex = new ArrayList();
	private Buffered4ReadRst buffered4ReadRst = null;
	/**
	 * Maps a constant column's DbColDesc to its DbValue; used to fill constant cells at
	 * construction and again after position 0.
	 */
	private HashMap constantFormula;

	

	/**
	 * Buffer-backed mode. Constant columns take their values from constants.values at the same
	 * index. Every other cell is replaced by the inner record's cell object, so
	 * buffer.refreshRecord on the inner record fills this record's cells without copying.
	 */
	public RSTRecord(RSTDbBufferCursor cursor,
			RSTDbBuffer dbBuffer, DBBufferConstantValues constants) {	
		this.dependCursor = cursor;
		
		DbColDesc[] colDescs = dbBuffer.getColDescs();
		RecordModelInfo recordModelInfo = new RecordModelInfo(colDescs);
		
		this.cells = new DbValue[colDescs.length];
		for (int i = 0; i < colDescs.length; i++) {
			this.cells[i] = DbValue.makeDbValue(colDescs[i]);
		}
		this.baseCells = new DbValue[colDescs.length];
		for (int i = 0; i < colDescs.length; i++) {
			this.baseCells[i] = DbValue.makeDbValue(colDescs[i]);
		}
		this.buffer = dbBuffer;
		this.constantValue = constants.values;
		this.recordCount = dbBuffer.getRecordCount();
		//it's old version pjf
		oldVersion = true;
		
		recordModel = new RstRecordModel(recordModelInfo);
		recordModel.setGroupable(dbBuffer.getRecordModel().getGroupable());
		record = new RSTRecord(recordModelInfo);
		for (int i = 0; i < colDescs.length; i++) {
			if(colDescs[i].isConstant())
				cells[i].set(constants.values[i]);
			else
				cells[i] = record.getCell(i);
		}		
	}
	
	/**
	 * Stream mode. mapAddress is the start of the address map and is also handed to
	 * Buffered4ReadRst. I/O failures become a RuntimeException carrying only the message. The page
	 * starting at record 1 is loaded before returning, so records are numbered from 1 here.
	 */
	public RSTRecord(RSTDbBufferCursor cursor,
			RecordModelInfo modelInfo, RandomInputable input,
			int recordCount, long mapAddress,HashMap constantFormula,int version,boolean compressed) {
		this.dependCursor = cursor;
		this.oldVersion = false;
		this.recordCount = recordCount;
		this.constantFormula  = constantFormula;
		this.in = input;
		this.versionNumber = version;
		
		recordAddress = new long[recordPerSet];
		
		try {
		    //initialize the buffered reader at the data offset.
			buffered4ReadRst = new Buffered4ReadRst(this.in, mapAddress,compressed);
		} catch (IOException e1) {
			log.debug(" occur error ." +e1.getMessage());
			throw new RuntimeException (e1.getMessage());
		}
		
		recordModel = cursor.getRecordModel();
		DbColDesc[] colDescs = recordModel.getColDescs();
		
		
		this.cells = new DbValue[colDescs.length];
		for (int i = 0; i < colDescs.length; i++) {
			this.cells[i] = DbValue.makeDbValue(colDescs[i]);
			//set the constant cells value
			if(colDescs[i].isConstant()){
				this.cells[i].setValue((DbValue)constantFormula.get(colDescs[i]));
			}
		}
		this.baseCells = new DbValue[colDescs.length];
		for (int i = 0; i < colDescs.length; i++) {
			this.baseCells[i] = DbValue.makeDbValue(colDescs[i]);
		}
		
		// dataTool decodes the bytes held in data; its initial array is taken here and replaced
		// only when refresh needs more room.
		dataTool = new RecordDataTool(modelInfo);
		data = dataTool.getRecordData();
		try {
		    //the mapAddress now is data offset.
			this.mapAddress = mapAddress;
			loadAddressPage( 1 );
		} catch (IOException e) {
			log.debug(" occur error ." +e.getMessage());
			throw new RuntimeException (e.getMessage());
		}
	}
	
	/**
	 * Inner record for buffer-backed mode: plain cells and its own RstRecordModel, with no cursor,
	 * stream or data tool, so only its cells and model are usable.
	 */
	private RSTRecord(RecordModelInfo modelInfo) {
		 
		DbColDesc[] colDescs = modelInfo.getColDescs();
		this.cells = new DbValue[colDescs.length];
		for (int i = 0; i < colDescs.length; i++) {
			this.cells[i] = DbValue.makeDbValue(colDescs[i]);
		}
		this.baseCells = new DbValue[colDescs.length];
		for (int i = 0; i < colDescs.length; i++) {
			this.baseCells[i] = DbValue.makeDbValue(colDescs[i]);
		}
		recordModel = new RstRecordModel(modelInfo);
		
		this.dependCursor = null;
	}


	/**
	 * Fills recordAddress with map entries for records index..endIndex and sets headIndex and
	 * endIndex. A page holds recordPerSet entries unless it reaches the last record: with
	 * recordCount 1500 and index 1025, 1025 + 1024 > 1500, so count is 475 and 476 entries cover
	 * records 1025 to 1500.
	 */
	private void loadAddressPage(int index) throws IOException {
		// The seek and the reads after it must not interleave with other code that locks the same
		// input.
		synchronized(in){
			if(versionNumber < 262176){
				this.headIndex = index;
				
				// Old layout: 4-byte entries counted from record 1, so record 1025 sits at
				// mapAddress + 4096; each stored int is relative, and mapAddress is added back.
				long pos = mapAddress + 4 * (index - 1);
				in.seek(pos);
			
				if(index + recordPerSet > recordCount){
					int count = this.recordCount - index;
					this.endIndex = recordCount;
					for (int i = 0; i <= count; i++) {
						recordAddress[i] = in.readInt() + mapAddress;
					}
				}else{
					this.endIndex = index + recordPerSet - 1;
					for (int i = 0; i < recordPerSet; i++) {
						recordAddress[i] = in.readInt() + mapAddress;
					}
				}
			}else if(versionNumber >= 262176){
				positionIndex.clear();
				this.headIndex = index;
				
				// New layout: 12 bytes per entry, a long data address then an int offset within
				// the block; record 1025 sits at mapAddress + 12288.
				long pos = mapAddress + 12 * (index - 1);
				in.seek(pos);
				if(index + recordPerSet > recordCount){
					int count = this.recordCount - index;
					this.endIndex = recordCount;
					for (int i = 0; i <= count; i++) {
						recordAddress[i] = in.readLong();
						positionIndex.add(new Integer(in.readInt()));
					}
				}else{
					this.endIndex = index + recordPerSet - 1;
					for (int i = 0; i < recordPerSet; i++) {
						recordAddress[i] = in.readLong();
						positionIndex.add(new Integer(in.readInt()));
					}
				}
				
			}
		}
	}

	/**
	 * Reloads the page starting at index when index lies outside headIndex..endIndex, then reads
	 * relative to headIndex. With headIndex 1, record 1030 triggers a reload, so the page starts
	 * at 1030 and its address is entry 0.
	 */
	private long getDataAddress(int index) throws IOException {
		if( needRecache(index) ){
			loadAddressPage( index );
		}

		int position = index - this.headIndex;
		return this.recordAddress[position];
	}
	
	/**
	 * Reads positionIndex without reloading, so it is only valid after getDataAddress has made
	 * this index's page current; refresh calls them in that order.
	 */
	private int getRecordAddress(int index){
		int position = index - this.headIndex;
		Integer ad = (Integer)this.positionIndex.get(position);
		return ad.intValue();
	}

	private boolean needRecache(int index) {
		if(index >= this.headIndex && index <= this.endIndex)
			return false;

		return true;
	}


	/**
	 * set current record index, same as {@link #setRecordIndex(int)}.
	 * @param index record number.
	 */
	public void setPosition(int index) {

		setRecordIndex(index);
	}

	/**
	 * set the index of current record position, begin from 0
	 */
	public void setRecordIndex(int index) {
		int temp_index;
		
		if(index>=0){
			temp_index=index;
		}else{
			// Negative indexes count back from the end: with recordCount 100, -1 gives 100 and
			// -100 gives 1.
			temp_index=recordCount-Math.abs(index)+1;
		}
		this.recordIndex = temp_index;
	}

	/**
	 * return current record position.
	 */

	public int getPosition() {
		// Buffer-backed mode reports the stored index minus one, so 5 gives 4 and 0 stays 0;
		// refresh passes this value to the inner record.
		if (this.oldVersion) {
			if (this.recordIndex == 0) {
				return 0;
			} else {
				return this.recordIndex - 1;
			}
		}
		return this.recordIndex;
	}

	/**
	 * get cell Value by index. index from 0.
	 */
	public DbValue getCell(int colIndex) {
		return cells[colIndex];
	}

	/**
	 * get cell by columnDesc.
	 */
	public DbValue getCell(DbColDesc columnDesc) {
		// A descriptor without an index (-1) is resolved by name once, and the index is cached on
		// the passed descriptor, so later calls skip the lookup.
		if (columnDesc.getColIndex() == -1 ) {
			String name = columnDesc.getColName();
			int index = recordModel.indexOfCell(name);
			columnDesc.setColIndex(index);
		}
		return getCell(columnDesc.getColIndex());
	}
	
	public DbValue[] getValueArray() {
		// Returns the live cell array, not a copy; refresh overwrites these objects in place.
		return cells;
	}

	/**
	 * get cell by column name.
	 */
	public DbValue getCell(String columnName){
		// An unmatched name yields -1 here, and cells[-1] then throws
		// ArrayIndexOutOfBoundsException.
		int index = getColumnIndex(columnName);
		return getCell(index);
	}

	
	private int getColumnIndex(String columnName){
		for(int i = 0; i < cells.length; i++){
			String colNm = cells[i].getColDesc().getColName();
			// When a column name and the argument are both null, that column's index is returned.
			// When no name matches, -1 is returned.
			if (colNm == null && columnName == null)
				return i;
			if (colNm != null && colNm.equalsIgnoreCase(columnName))
				return i;
		}
		return -1;
	}
	
	public int columnCount(){
		return cells.length;
	}

	public JRecordModel getRecordModel(){
		return recordModel;
	}

	public JDbBufferCursor getDependCursor(){
		return dependCursor;
	}

	/**
	 * refresh current record,and group values.
	 */
	 public void refresh(){
		refresh(false);
	}
	
	/**
	 * i is the 1-based column number used by dataTool; refresh passes i + 1. The null flag is
	 * checked before anything else, and array columns are handled before the type switch. Each
	 * case casts dbValue to the DbValue subclass for its SQL type, and unlisted types leave the
	 * cell unchanged.
	 */
	private void setValue(int columnType, DbValue dbValue, int i) throws DSException{
		if(dataTool.isNull(i)){
			dbValue.setNull();
			return;
		}
		if(dbValue.desc.isArray()){
			Array array = dataTool.getArray( i );
			((DbArray)dbValue).set( array.getBaseType(), array.getArray());
			return;
		}
		switch(columnType){
		
		case Types.VARCHAR:
		case Types.LONGVARCHAR:	
			case Types.CHAR:
				((DbChar)dbValue).set(dataTool.getString( i ));
				break;
			case Types.BIT:
				((DbBit)dbValue).set(dataTool.getBoolean( i ));
				break;
			case Types.TINYINT:
				((DbTinyInt)dbValue).set(dataTool.getByte( i ));
				break;
			case Types.SMALLINT:
				((DbSmallInt)dbValue).set(dataTool.getShort( i ));
				break;
			case Types.INTEGER:
				((DbInteger)dbValue).set(dataTool.getInt( i ));
				break;
			case Types.REAL:
				((DbReal)dbValue).set(dataTool.getFloat( i ));
				break;
			// FLOAT is read as a float into DbReal, the same way as REAL.
			case Types.FLOAT:
				((DbReal)dbValue).set(dataTool.getFloat( i ));
				break;
			case Types.DOUBLE:
				((DbDouble)dbValue).set(dataTool.getDouble( i ));
				break;
			case Types.BIGINT:
				((DbBigInt)dbValue).set(dataTool.getLong( i ));
				break;
			case Types.NUMERIC:
			case Types.DECIMAL:
				BigDecimal decimal = dataTool.getBigDecimal( i );
				if((decimal == null)){
					((DbDecimal)dbValue).bNull = true;
				}else{
					((DbDecimal)dbValue).set(decimal);
				}
				break;
			case Types.DATE:
				((DbDate)dbValue).set(dataTool.getDate( i ).getTime());
				break;
			case Types.TIME:
				((DbTime)dbValue).set(dataTool.getTime( i ).getTime());
				break;
			case Types.TIMESTAMP:
				((DbTimestamp)dbValue).set(dataTool.getTimeStamp( i ).getTime());
				break;
			case Types.CLOB:
				Clob tempClob = dataTool.getClob( i );
				if(tempClob == null){
					((DbChar)dbValue).bNull = true;
				}else{
					((DbChar)dbValue).set(tempClob.getSubString(1,(int)tempClob.length()));
				}
				break;
			case Types.BLOB:
				Blob tempBlob = dataTool.getBlob( i );
				if(tempBlob == null){
					((DbBinary)dbValue).bNull = true;
				}else{
					((DbBinary)dbValue).set(tempBlob.getBytes(1,(int)tempBlob.length()));
				}
				break;
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
				((DbBinary)dbValue).set(dataTool.getBytes( i ));
				break;
			default:
		}
	}

	/**
	 * refresh current record,and group values according to the given parameter.
	 * 
	 * @param bWithoutGroup group values or not
	 */
	public void refresh(boolean bWithoutGroup){
		if (this.oldVersion) {
			// The inner record shares the non-constant cells, so refreshing it through the buffer
			// updates this record's cells.
			record.setRecordIndex(getPosition());
			buffer.refreshRecord(record, bWithoutGroup);
		} else {
			//at position 0 all cells are cleared and nothing is read.
			if(getPosition() == 0)	{
				for (int i = 0; i < cells.length; i++) {
					cells[i].setNull();
					needInit = true;
				}
				return;
			}
			if(needInit){
				//reinitialize the constant values cleared at position 0
				initConstantValue();
				needInit = false;
			}
			
			//last will read the data.
			synchronized(in){
				long dataAddress = -1;
				int recordAddress = -1;
				//for the old pjf
				if(versionNumber < 262176){
					
					// Old layout: each record starts with a 4-byte size, and its bytes follow, so
					// readFully below continues from this stream position.
					try {
						in.seek(getDataAddress(getPosition()));
						recordSize = in.readInt();
					} catch (IOException e) {
						log.debug("when refresh record occur error:" +e.getMessage() + ". index:" + getPosition());
						throw new RuntimeException (e.getMessage());
					}
				}else if(versionNumber >= 262176){
				  //for new pjf
					
					try {
						//return data offset by the record index.
						dataAddress = getDataAddress(getPosition());
						//record offset in a block
						recordAddress = this.getRecordAddress(getPosition());
						
						//get the record size.
						recordSize = buffered4ReadRst.getRecordDataSize(dataAddress,recordAddress);
					} catch (IOException e) {
						log.debug("when refresh record occur error:" +e.getMessage() + ". index:" + getPosition());
						throw new RuntimeException (e.getMessage());
					}
				}
				
				// data may be longer than this record, since it is reused, so dataTool is told the
				// current length; the array grows only when a record is larger.
				dataTool.setDataLength(recordSize);
				if (data.length < recordSize) {
					dataTool.resetRecordSize(recordSize);
					data = dataTool.getRecordData();
				}
				
				try {
					if(versionNumber < 262176){
					    //for the old pjf, read the record data directly.
						in.readFully(data, 0, recordSize);
					}else if(versionNumber >= 262176){
						//for new pjf, fill the record data through the buffered reader.
					    //dataAddress is the address of data , the recordAddress is the address of the record
					    //in a block.
					    buffered4ReadRst.stuffRecordData(data, recordAddress,recordSize,dataAddress);
					}
				} catch (IOException e) {
					log.debug("when refresh record occur error:" +e.getMessage() + ". index:" + getPosition());
					throw new RuntimeException (e.getMessage());
				}
				// Constant cells are skipped so their values from constantFormula survive;
				// dataTool columns are 1-based, hence i + 1.
				for (int i = 0; i < cells.length; i++) {
					try {
						int columnType = cells[i].getColDesc().sqlType;
						if(!cells[i].getColDesc().isConstant())
							setValue(columnType, cells[i], i + 1);
					} catch (DSException e) {
						log.debug("when refresh record occur error:" +e.getMessage() + ". index:" + getPosition());
						throw new RuntimeException (e.getMessage());
					}
					
				}
			}
			// Group values are looked up by the first cell's integer value, or by record number
			// when that cell is null; a non-null first cell must be a DbInteger for the cast. A
			// missing Groupable is only logged.
			if(!bWithoutGroup){
				if(cells.length > 0){
					Groupable groupable = getDependCursor().getRecordModel().getGroupable();
					if(groupable != null){
						if(cells[0].isNull()){
							groupable.getValuesByRecordNumber(this);
						}else{
							groupable.getValues(((DbInteger)cells[0]).value, this);
						}
					}else{
						log.warn(6104);
					}
				}
			}
		}
	}
	/**
	 * Restores constant cells from constantFormula after position 0 has set them to null.
	 */
	private void initConstantValue() {
		DbColDesc[] colDescs = this.recordModel.getColDescs();
		for (int i = 0; i < colDescs.length; i++) {
			//set the constant cells value
			if(colDescs[i].isConstant()){
				this.cells[i].setValue((DbValue)this.constantFormula.get(colDescs[i]));
			}
		}
		
	}

	/**
	 * give up this method.
	 */
	public void refresh(int colIndex) {
		throw new UnsupportedOperationException();
	}

	/**
	 * give up this method.
	 */
	public void refresh(String columnName) {
		throw new UnsupportedOperationException();
	}

	/**
	 * give up this method.
	 */
	public void refresh(DbColDesc column) {
		throw new UnsupportedOperationException();
	}

	/**
	 * please use {@link #refresh()} instead.
	 */
	public void update() {
		throw new UnsupportedOperationException();
	}

	/**
	 * give up this method.
	 */
	public void update(int colIndex) {
		throw new UnsupportedOperationException();
	}

	/**
	 * give up this method.
	 */
	public void update(String columnName) {
		throw new UnsupportedOperationException();
	}

	/**
	 * give up this method.
	 */
	public void update(DbColDesc column) {
		throw new UnsupportedOperationException();
	}

	/* (non-Javadoc)
	 * @see jet.dataengine.api.dbbuffer.JRecord#getRecordIndex()
	 */
	public int getRecordIndex() {
		return recordIndex;
	}

	public int size() {
		return columnCount();
	}

	public DbValueable getValue(int index) {
		return getCell(index);
	}

	/* (non-Javadoc)
	 * @see jet.dataengine.api.dbbuffer.JRecord#getValue(java.lang.String)
	 */
	public DbValueable getValue(String columnName) {
		return getCell(columnName);
	}

	/* (non-Javadoc)
	 * @see jet.dataengine.api.dbbuffer.JRecord#indexOfCell(java.lang.String)
	 */
	public int indexOfCell(String colName) {
		return recordModel.indexOfCell(colName);
	}

	/**
	 * Only buffer-backed mode keeps the constants array; stream mode returns null.
	 */
	public DbValue[] getConstantValue() {
		if(oldVersion)
			return this.constantValue;
		return null;
	}

	/* (non-Javadoc)
	 * @see jet.dataengine.api.JRowID#setRowID(int)
	 */
	public void setRowID(int rowID) throws DSException {
		throw new UnsupportedOperationException();
	}

	/* (non-Javadoc)
	 * @see jet.dataengine.api.JRowID#getRowID()
	 */
	public int getRowID() throws DSException {
		throw new UnsupportedOperationException();
	}

	/** close the buffer and cursors
	 * 
	 */
	public void close() {
		// Drops the address page and data buffer. In buffer-backed mode it also closes the buffer,
		// and a SQLException is logged rather than thrown.
		this.recordAddress = null;
		this.data = null;
		if(oldVersion &&(buffer != null)){
			try {
				buffer.close();
			} catch (SQLException e) {
				log.debug("when close db occur error:"+e.getMessage()); 
			}
			this.constantValue = null;
		}
		if(this.dataTool != null)
			this.dataTool.close();
		if(constantFormula != null){
			this.constantFormula.clear();
			this.constantFormula = null;
		}
	}
}
