package jet.ie;

import com.mirevo.datatypes.MirevoBlobBaseBytes;
import com.mirevo.datatypes.MirevoClobBaseString;
import com.mirevo.util.JRLog;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import jet.JRStopEngineException;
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
import jet.controls.JetFont;
import jet.controls.JetProperty;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.datastream.Communicator;
import jet.datastream.DSTOC;
import jet.datastream.DSTemplatible;
import jet.datastream.DataStream;
import jet.datastream.RandomByteArrayOutputStream;
import jet.datastream.ReportHeaderInfo;
import jet.datastream.TextobjFieldable;
import jet.ie.io.PJFDataOutput;
import jet.report.JetRptField;
import jet.rptengine.JCommunicator;
import jet.security.DataStreamFilter;
import jet.security.PageFilter;
import jet.util.FontSets;
import jet.util.HashVector;
import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;

/**
 * Mostly static writers and builders; writeFonts and createRecordDecl are the only instance
 * methods and need an RSTWriteTool object.
 */
public class RSTWriteTool {
	
	/**
	 * Writes the header block field by field: identity and version values, timestamps, flags,
	 * locale and encoding bytes, sizes, the TOC and its template, then summary tables, parameters
	 * and the optional sheet name and layout info. Changing any order or width changes the layout.
	 */
	public static void writeBlockHeader(RSTBlockHeader header, PJFDataOutput output) throws IOException{
		
		output.write(header.PJFtag);
		output.writeInt(header.PJFVerNo);
		output.writeLong(header.UDTRevNo);
		output.writeInt(header.UDTVerNo);
		output.writeUTC(header.timeOfBuilt);
		output.writeUTC(header.timeOfDataFetch);
		output.writeBoolean(header.ie);
		output.writeByte(header.transparent ? 1 : 0);
		output.writeInt(header.background);	
		// These byte arrays are written raw, with no length prefix, so their width must come from
		// creatHeader (2, 2, 16 and 25 bytes).
		output.write(header.strLocaleLanguage);//[2]
		output.write(header.strLocaleCountry); // [2]
		output.write(header.strEncodingName); //[16]
		output.write(header.strTimeZone);//[25]
		output.writeInt(header.excelBufSize);
		output.writeUTF(header.rootLabel);
		
		DSTOC toc = header.toc;
		// A null TOC is replaced by an empty DSTOC so its properties and template section are
		// still present in the stream.
		if(toc == null) toc = new DSTOC(); 
		
		toc.writeProperties(output);
		Vector fontsEntrys = new Vector();
		Hashtable tmpls = new Hashtable();
		// writeTemplate looks templates up by Short keys 0 to size-1, so the single TOC template
		// must sit under key 0.
		tmpls.put(new Short((short)0), toc.getTemplate());
		try
		{			
			writeTemplate(tmpls, output, fontsEntrys);
		}
		catch(IOException e)
		{
			// The failure is logged and then rethrown unchanged to the caller.
			if (JRLog.isError(2))
				JRLog.error(2, 2407017, e);
			throw e;
		}
		
		output.writeInt(header.rowsPerSheet);
		
		output.writeBoolean(header.bPreDefineCo);
		output.writeUTF(header.embFonts);
		output.writeUTF(header.colWidthList);
		output.writeBoolean(header.isHighPrecision);
		output.writeInt(header.fromEncoding);
		output.writeInt(header.toEncoding);
		
		writeFldSummaryInfo(output,header.fldSummaryInfo);
		writeChartSummaryInfo(output,header.chartSummaryInfo);
		writeAntithesesTable(output,header.antithesesTable);
		writeParamsSting(output,header.paramsSting);
		// A boolean presence flag comes first, and the UTF name follows only when it is true.
		if(header.excelSheetName == null){
			output.writeBoolean(false);
		}else{
			output.writeBoolean(true);
			output.writeUTF(header.excelSheetName);
		}
		
	  // Same flag-then-body pattern: the layout info writes itself only when the flag is true.
	  if (header.layoutRuntimeInfo != null) {
      output.writeBoolean(true);
		  header.layoutRuntimeInfo.write(output);    
	  } else {
      output.writeBoolean(false);
	  }
	}
	/**
	 * Builds the whole section in a memory buffer and copies it to the output in one write.
	 * Positions, lengths, counts and indexes are cut to 16 bits, so for example a position of
	 * 70000 is stored as 4464.
	 */
	public static void writeParallelInfo(ParallelInfo parallelInfo, PJFDataOutput output) throws IOException{
		RandomByteArrayOutputStream baos = new RandomByteArrayOutputStream(128);
		PJFDataOutput buffDO = new PJFDataOutput(baos);

		int infoSize = parallelInfo.size;
		buffDO.writeShort((short)infoSize);
		if(infoSize > 0)
		{
			// paraPos and paraLen must hold at least size entries; creatParallelInfo fills them
			// only when size is above zero.
			for(int i = 0; i < infoSize; i++)
			{
				buffDO.writeShort((short)parallelInfo.paraPos[i]);
				buffDO.writeShort((short)parallelInfo.paraLen[i]);
			}
		}
		
		// nameIndex must not be null, and each value must be an Integer; pairs come out in the
		// Hashtable's enumeration order.
		int indexSize = parallelInfo.nameIndex.size();
		buffDO.writeShort((short)indexSize);
		if(indexSize > 0)
		{
			Enumeration e = parallelInfo.nameIndex.keys();
			while(e.hasMoreElements())
			{
				String s = (String)e.nextElement();
				int index = ((Integer)parallelInfo.nameIndex.get(s)).intValue();
				buffDO.writeUTF(s);
				buffDO.writeShort(index);
			}
		}
		
		output.write(baos.toByteArray());
		baos.close();
		buffDO.close();
		
	}
	/**
	 * Eight ints in this exact order, matching the fields filled by createPageDecl.
	 */
	public static void writePageDecl(PageDecl pageDecl, PJFDataOutput output) throws IOException{
		output.writeInt(pageDecl.width);
		output.writeInt(pageDecl.height);
		output.writeInt(pageDecl.pageOrient);
		output.writeInt(pageDecl.leftmargin);
		output.writeInt(pageDecl.rightmargin);
		output.writeInt(pageDecl.topmargin);
		output.writeInt(pageDecl.bottommargin);
		output.writeInt(pageDecl.pageCount);	
	}
	
	/**
	 * Output layout: template count, then the property-name table (short count plus UTF names),
	 * then all template bodies. Bodies go to a memory buffer first because names are numbered
	 * while the bodies are written, yet the finished name table must come before them. Keys must
	 * be Short 0 to size-1; a missing key yields null and fails in writeTemplateToStream.
	 */
	public static void writeTemplate(Hashtable tmpls, PJFDataOutput out, Vector fontsEntrys) throws IOException
	{
		int size = tmpls.size();
		out.writeInt(size);

		HashVector propNames = new HashVector();
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream templateOut = new DataOutputStream(bout);

		DSTemplatible templatible;
		short propNameCount = 0;
		int i;
		for( i = 0; i < size; i++)
		{
			templatible = (DSTemplatible)tmpls.get(new Short((short)i));
			// propNameCount carries across templates so that every name gets one shared id for the
			// whole table.
			propNameCount = writeTemplateToStream(templateOut, templatible, propNames, fontsEntrys, propNameCount);
		}
		out.writeShort(propNameCount);
		for( i = 0; i < propNameCount; i++)
		{
			out.writeUTF((String)propNames.elementAt(i));
		}
		out.write(bout.toByteArray());
		bout.close();
	}

	/**
	 * Writes one template body: the object type, a linkable flag, an optional fieldable flag, then
	 * the property count and each property tagged with its shared name id. Names unseen so far get
	 * the next id, and the updated counter is returned for the next template.
	 */
	private static short writeTemplateToStream(DataOutputStream out, DSTemplatible tmpl, HashVector propNames, Vector fontsEntrys, 	short propNameCount) throws IOException
	{
		// A fieldable text object of type 4096 gets bit 0x100 added, giving 4352, so it can be
		// told apart from a plain 4096.
		out.writeInt(tmpl.getObjectType() == 4096 && (tmpl instanceof TextobjFieldable)? tmpl.getObjectType() | 0x100 : tmpl.getObjectType());
		out.writeInt(tmpl.isLinkable() ? 1 : 0);
		
		if (tmpl instanceof TextobjFieldable)
		{
			out.writeBoolean(((TextobjFieldable)tmpl).isTextobjFieldable());
		}
		// Works on a clone so that merging defaults and removing transient entries leaves the
		// template's own table unchanged.
		Hashtable props = (Hashtable)tmpl.getProperties().clone();
		
		// For type 41 with a nonzero Type and UseDefault true, default properties are merged in;
		// putAll lets a default replace a same-named property.
		if (tmpl.getObjectType() == 41)
		{
			int type = ((Integer)tmpl.getPropertyByName("Type").getObject()).intValue();
			if (type != 0)
				if (((Boolean)tmpl.getPropertyByName("UseDefault").getObject()).booleanValue())
				{
					Hashtable defProps = tmpl.getDefaultProperties();
					if (defProps != null)
						props.putAll(defProps);
				}
		}
		else if (tmpl.getObjectType() == 393514 || tmpl.getObjectType() == 393513)
		{
			if (((Boolean)tmpl.getPropertyByName("UseDefault").getObject()).booleanValue())
			{
				Hashtable defProps = tmpl.getDefaultProperties();
				if (defProps != null)
					props.putAll(defProps);
			}
		}
		
		//remove the transient properties
		Enumeration keys = props.keys();
		while(keys.hasMoreElements())
		{
			String key = (String)keys.nextElement();
			JetProperty prop = (JetProperty)props.get(key);
			if (prop.isTransient())
				props.remove(key);
		}
		
		// The count covers both primitive properties, written by writePrim, and the remaining
		// table entries. writePrim takes and returns the name counter, so ids keep running.
		short primSize = tmpl.getPrimPropS();
		out.writeShort(props.size() + primSize);
		
		if(primSize > 0)
			propNameCount = tmpl.writePrim(propNameCount, propNames, out);
		
		Enumeration e = props.keys();
		while(e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			Short propNum = (Short)propNames.get(key);
			// A new name takes the current counter: with propNameCount at 5 the key gets id 5 and
			// the counter becomes 6.
			if(propNum == null)
			{
				short s = propNameCount++;
				propNum = new Short(s);
				propNames.put(key, propNum);
			}
			JetProperty prop = (JetProperty)props.get(key);
			
			// Font names starting with '*' that resolve to a font path are added to fontsEntrys
			// once. Any failure other than JRInterruptedException, such as charAt on an empty
			// name, is swallowed so the property is still written.
			try
			{
				//collect fonts info
				if (tmpl instanceof JetRptField){
					// For a JetRptField the field's own font face is checked once for every
					// property, and contains keeps the list free of repeats.
					String fontName = ((JetRptField)tmpl).sNFontFace;
					if (fontName.charAt(0) == '*' && !fontsEntrys.contains(fontName) && FontSets.getFontPath(fontName) != null) 
						fontsEntrys.addElement(fontName);
				}else if (prop instanceof JetFont){
					String fontName = prop.toString();
					if (fontName.charAt(0) == '*' && !fontsEntrys.contains(fontName) && FontSets.getFontPath(fontName) != null)
						fontsEntrys.addElement(fontName);
				}
			}catch(JRInterruptedException jie){
				throw jie;
			}
			catch(Exception ee)
			{
			}
			
			WriterTool.writePropDecl(propNum, prop, out);
		}
		
		return propNameCount;
	}
	
	/**
	 * Writes column descriptors followed by block sizing and the record count. As a side effect it
	 * sets blockSize to recSize times recordsPerBlock, so 40-byte records at 100 per block give
	 * 4000.
	 */
	public static void writeRecordDecl(RecordDecl recordDecl, PJFDataOutput output) throws IOException{
		int colCount = recordDecl.colDescs.length;
		output.writeShort(colCount);
		output.writeInt(recordDecl.recSize);
		
		for(int i = 0;i< colCount; i++){
			DbColDesc colDesc = recordDecl.colDescs[i];
			output.writeShort(colDesc.getSqlType());
			String colName;
			output.writeUTF((colName = colDesc.getColName()) == null ? "" : colName);
			output.writeInt(colDesc.getPrecision());
			output.writeShort(colDesc.getScale());
			output.writeShort(colDesc.getNullable());
			output.writeShort(colDesc.getColIndex());
			output.writeInt(colDesc.getFlag());
			output.writeUTF(colDesc.getEncodingName() == null ? "" : colDesc.getEncodingName());
			// Where writeRecordset writes each column's constant flag, this layout writes false
			// for every column.
			output.writeBoolean(false);
		}
		
		recordDecl.blockSize = recordDecl.recSize * recordDecl.recordsPerBlock;
		output.writeShort(recordDecl.recordsPerBlock);
		output.writeInt(recordDecl.blockSize);

		output.writeInt(recordDecl.recCount);
	}

	/**
	 * Writes column count, record count and the no-record flag, then column descriptors with
	 * constant values inline, then reserves a 12-byte-per-record address table, then each record
	 * as a size int plus bytes through Buffered4WriteRst. finish must run after the loop to flush
	 * what Buffered4WriteRst still holds.
	 */
	public static void writeRecordset(JDbBufferCursor dbBuffer, PJFDataOutput output, boolean isZip ) throws IOException,DSException
	{
		// The record is moved to the first row and refreshed so its value array carries the column
		// descriptors, and the cursor is then rewound so the main loop starts at that row. With no
		// rows the record is used without a refresh.
		JRecord record = dbBuffer.createRecord();
		dbBuffer.beforeFirst();
		if(dbBuffer.next())
		{
			record.setPosition(dbBuffer.getPosition());
			record.refresh(false);
			dbBuffer.beforeFirst();
		}
		 // The loop reads values from this same array after each refresh and never fetches it
		 // again.
		 DbValue[] dbValue = record.getValueArray();
		final DbColDesc[] dbColDescs = new DbColDesc[dbValue.length];
		final int iLen = dbValue.length;
		for( int i= 0 ; i < iLen ; i++ ){
			dbColDescs[i]=dbValue[i].getColDesc();
		}
		RecordModelInfo recordModelInfo =	new RecordModelInfo(dbColDescs);	
		
		int columnCount = dbColDescs.length;
		output.writeShort(columnCount);

		int recordCount = dbBuffer.size();
		
		int currentRecordNumber = -1;
		boolean noRecord = false;
		try
		{
			// Only a result of 2 sets the no-record flag; an SQLException leaves it false.
			if ( dbBuffer.isNoRecord() == 2 )
				noRecord = true;
		}
		catch(SQLException ex)
		{
		}
		
		output.writeInt(recordCount);
		output.writeBoolean(noRecord);
		
		for(int i = 0;i< columnCount; i++)
		{
			DbColDesc colDesc = dbColDescs[i];
			output.writeInt(colDesc.getSqlType());
			
			String tmpName = colDesc.getColName();
			tmpName = (tmpName == null) ? "" : tmpName;
			output.writeUTF(tmpName);
			
			output.writeInt(colDesc.getPrecision());
			output.writeShort(colDesc.getScale());
			output.writeShort(colDesc.getNullable());
            output.writeShort(colDesc.getColIndex());
			output.writeInt(colDesc.getFlag());
			output.writeUTF(colDesc.getEncodingName() == null ? "" : colDesc.getEncodingName());
			output.writeBoolean(colDesc.isCurrency());
			boolean isConstant=colDesc.isConstant();
			output.writeBoolean(isConstant);
			if(isConstant){
				// A constant column's value is written once here from the first-row record instead
				// of in every row.
				RecordDataTool.writeDbValue(record.getCell(colDesc),output);
			}
		}
		// The table position is taken before the table is reserved and is handed to
		// Buffered4WriteRst.
		final long addressPosition = output.getPosition();
		final Buffered4WriteRst buffered4WriteRst =
		 new Buffered4WriteRst(output,addressPosition,isZip);
		// Zero-filled space of 12 bytes per record: 1000 records reserve 12000 bytes.
		output.write(new byte[12* recordCount]);

		final RecordDataTool recordData = new RecordDataTool(recordModelInfo);
		while(dbBuffer.next())
		{
			int posi=dbBuffer.getPosition();
			record.setPosition(posi);
			record.refresh(false);
			
			for(int i = 0; i < columnCount; i++)
			{
				final DbColDesc colDesc=dbColDescs[i];
				// Constant columns store only a null per row, because their value already sits in
				// the column header.
				if(colDesc.isConstant())
				{
					recordData.putNull(colDesc.getSqlType());
				}
				else if(colDesc.isArray())
				{
					if(((DbArray)dbValue[i]).isNull()) 
					{
						recordData.putNull(java.sql.Types.ARRAY);
					}
					else
					{
						recordData.putArray(new ArrayBaseDbArray((DbArray)dbValue[i]));		
					}
				}
				else
				{
					// Each SQL type is read through its matching Db wrapper and stored with the
					// matching put call. Some nulls are stored under one shared type: CHAR and
					// LONGVARCHAR become VARCHAR, REAL becomes FLOAT, the binary types become
					// BINARY, NUMERIC becomes DECIMAL.
					switch(colDesc.getSqlType())
					{
						case java.sql.Types.BIT:
						case java.sql.Types.BOOLEAN:
							if(((DbBit)dbValue[i]).isNull()) 
							{
								recordData.putNull(java.sql.Types.BIT);
							}
							else
							{
								 recordData.putBoolean(((DbBit)dbValue[i]).get());
							}
							break;
						case java.sql.Types.TIME: 
	           		  		if(((DbTime)dbValue[i]).isNull())
	           		  		{
	           		  		 recordData.putNull(java.sql.Types.TIME);
	           		  		} 
	           		  		else
	           		  		{
	           		  		recordData.putTime(((DbTime)dbValue[i]).get());
	           		  		}
	           		  		break;             
	             		  	case java.sql.Types.DATE:
	           		  		if(((DbDate)dbValue[i]).isNull())
	           		  		{
	           		  		 recordData.putNull(java.sql.Types.DATE);
	           		  		}
	           		  		else
	           		  		{
	           		  			recordData.putDate(((DbDate)dbValue[i]).get());

		            		}    
		             		break;
						case java.sql.Types.TIMESTAMP: 
	           		  		if(((DbTimestamp)dbValue[i]).isNull())
	           		  		{
	           		  		 recordData.putNull(java.sql.Types.TIMESTAMP);
	           		  		}
	           		  		else
	           		  		{
	           		  		recordData.putTimeStamp(((DbTimestamp)dbValue[i]).get());
	           		  		}     
	           		  		break;          
	           		  	case java.sql.Types.CHAR:
						case java.sql.Types.VARCHAR:  	
						case java.sql.Types.LONGVARCHAR:
	           		  		if(((DbChar)dbValue[i]).isNull()) 
	           		  		{
	           		  		 recordData.putNull(java.sql.Types.VARCHAR);
	           		  		}
	           		  		else
	           		  		{
	           		  			recordData.putString(((DbChar)dbValue[i]).get());
	           		  		}     
	           		  		break;  
						case java.sql.Types.INTEGER:
	           		  		if(((DbInteger)dbValue[i]).isNull()) 
	           		  		{
	           		  		 recordData.putNull(java.sql.Types.INTEGER);
	           		  		}
	           		  		else
	           		  		{
	           		  			recordData.putInt(((DbInteger)dbValue[i]).intValue());
	           		  		}    
	           		  		break;
						case java.sql.Types.SMALLINT: 
	           		  		if(((DbSmallInt)dbValue[i]).isNull()) 
	           		  		{
	           		  		 recordData.putNull(java.sql.Types.SMALLINT);
	           		  		}
	           		  		else
	           		  		{
	           		  		recordData.putShort(((DbSmallInt)dbValue[i]).shortValue());
	           		  		}     
	           		  		break;           
	            		case java.sql.Types.TINYINT:  
	           		  		if(((DbTinyInt)dbValue[i]).isNull()) 
	           		  		{
	           		  		 recordData.putNull(java.sql.Types.TINYINT);
	           		  		}
	           		  		else
	           		  		{
	           		  		recordData.putByte(((DbTinyInt)dbValue[i]).byteValue()); 
	           		  		}    
	           		  		break;
						case java.sql.Types.BIGINT: 
							if(((DbBigInt)dbValue[i]).isNull()) 
							{
							 recordData.putNull(java.sql.Types.BIGINT);
							}
							else
							{
							recordData.putLong(((DbBigInt)dbValue[i]).longValue()); 
							}    
							break;
						case java.sql.Types.REAL: 
						case java.sql.Types.FLOAT: 
	           		  		if(((DbReal)dbValue[i]).isNull()) 
	           		  		{
	           		  				recordData.putNull(java.sql.Types.FLOAT);
	           		  		}
	           		  		else
	           		  		{
	           		  		recordData.putFloat(((DbReal)dbValue[i]).floatValue());
	           		  		}    
	           		  		break;      
	           		  	case java.sql.Types.BINARY: 
						case java.sql.Types.VARBINARY: 
						case java.sql.Types.LONGVARBINARY:
	           		  		if(((DbBinary)dbValue[i]).isNull()) 
	           		  		{
	           		  		 recordData.putNull(java.sql.Types.BINARY);
	           		  		}
	           		  		else
	           		  		{
	           		  			recordData.putBytes(((DbBinary)dbValue[i]).get());

	           		  		}  
	           		  		break;
						case java.sql.Types.DOUBLE: 
	           		  		if(((DbDouble)dbValue[i]).isNull()) 
	           		  		{
	           		  		 recordData.putNull(java.sql.Types.DOUBLE);
	           		  		}
	           		  		else
	           		  		{
	           		  		recordData.putDouble(((DbDouble)dbValue[i]).doubleValue()); 
	           		  		}    
	           		  		break;  		 
						case java.sql.Types.DECIMAL: 
						case java.sql.Types.NUMERIC:
	           		  	{
		           			if(((DbDecimal)dbValue[i]).isNull()) 
		           		  	{ 
		           		  	 recordData.putNull(java.sql.Types.DECIMAL);
		           		  	}
		           		  	else
		           		  	{	
		           		  		recordData.putBigDecimal(((DbDecimal)dbValue[i]).get());
		           		  	}      
		           			break;
	           		  	}
						case java.sql.Types.BLOB:
							if(((DbBinary)dbValue[i]).isNull())
							{	
								recordData.putNull(java.sql.Types.BLOB);
							}else
							{
								// BLOB and CLOB values are wrapped from the column's bytes or
								// string before being stored.
								recordData.putBlob(new MirevoBlobBaseBytes(((DbBinary)dbValue[i]).get()));
							}
							break;
						case java.sql.Types.CLOB:
							if(((DbChar)dbValue[i]).isNull())
							{	
								recordData.putNull(java.sql.Types.CLOB);
							}else
							{
								recordData.putClob(new MirevoClobBaseString(((DbChar)dbValue[i]).get()));
							}
							break;
						case java.sql.Types.NULL:
							recordData.putNull(java.sql.Types.NULL);
							break;
	
	           		  		
						default: 
							// An unlisted SQL type aborts the write with DSException 5867 after
							// earlier records have already been output.
							throw new DSException(5867, 
							new String[]{"unknow sql type : " + colDesc.getSqlType() + " of the column " + colDesc.colName});
					}
				}
			}
			// Each record is written as its byte size and then its bytes, and the record buffer is
			// reset so the next row starts empty.
			int recordSize = recordData.getRecordSize();
			++currentRecordNumber;

			buffered4WriteRst.putInt(recordSize);
				
			buffered4WriteRst.putBytes(recordData.getRecordData(),recordSize);
			recordData.reset();
		}
		//this is important,because there are some data in the buffer. 
		buffered4WriteRst.finish();

		dbValue = null;
		recordData.close();
	}
	
	/**
	 * A DataStreamFilter saves with the communicator passed in; any other stream saves without
	 * one. Either way the long array returned by saveTo is passed back.
	 */
	public static long[] writePageset(DataStream stream, PJFDataOutput output, Communicator comm, boolean isZip) throws IOException, JRStopEngineException{
		
		if(stream instanceof DataStreamFilter) 
			return ((DataStreamFilter)stream).saveTo(output, comm, isZip);
		
		return stream.saveTo(output, isZip);
	}
	
	/**
	 * Appends each listed font at the end of the file as a UTF name, an 8-byte next-entry pointer
	 * and the raw font file bytes. Each pointer is patched afterwards with the position after its
	 * font, and the last with -1, forming a chain. An empty list writes nothing. A missing font
	 * file becomes VersionException 407014, and other I/O errors become 407015.
	 */
	public void writeFonts(Vector fontsEntrys, PJFDataOutput file) throws VersionException
	{
		try
		{
			int size = fontsEntrys.size();
			if (size == 0) return;
			file.seek(file.length());
			for (int i = 0; i < size; i++)
			{
				String fontName = (String)fontsEntrys.elementAt(i);
				//write font name
				file.writeUTF(fontName);
				long pos = file.getPosition();
				// Placeholder pointer, filled in once the font data's end position is known.
				file.writeLong(0);
				
				int len;
				BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(FontSets.getFontPath(fontName))));
				try
				{
				while ((len = in.available()) > 0)
				{
					// Chunks are capped at 32768 bytes even when more is available.
					len = Math.min(len, 32768);//32k
					byte[] buf = new byte[len];
					in.read(buf);
					file.write(buf);
				}
				}
				finally
				{
				in.close();
				}
				long nextPos = file.getPosition();
				file.seek(pos);
				// The last entry gets -1 so a chain walk knows where to stop.
				if (i == size-1)
					file.writeLong(-1);
				else 
					file.writeLong(nextPos);
				
				// Returns to the end of the written font so the next entry follows it.
				file.seek(nextPos);
			}
		}
		catch(FileNotFoundException e)
		{
			throw new VersionException(407014, e);
		}
		catch(IOException e)
		{
			throw new VersionException(407015, e);
		}
	}
	

	/**
	 * Only the column descriptors are set; every other RecordDecl field keeps its default until
	 * the caller fills it.
	 */
	public RecordDecl createRecordDecl(JDbBufferCursor dbBuffer )
	{
		RecordDecl recordDecl = new RecordDecl();
		recordDecl.colDescs = dbBuffer.getRecordModel().getColDescs();
		return recordDecl;
	}
	/**
	 * Writes the key count, then for each key the vector size before the key itself, followed by
	 * each String array as a length plus its strings. Values must be Vectors of String arrays.
	 */
	public static void  writeMapInfo(Map mapInfo,DataOutput out) throws IOException{
	 Set keys=mapInfo.keySet();
	 int size=keys.size();
	 out.writeInt(size);
	 if(size==0){
		 return;
	 }
	 Iterator iterator=keys.iterator();
	 while(iterator.hasNext()){
		String key=(String)iterator.next();
		Vector vector=(Vector)mapInfo.get(key);
		out.writeInt(vector.size());
		out.writeUTF(key);
		for(int j=0;j<vector.size();j++){
		 String[] value=(String[])vector.get(j);
		 out.writeInt(value.length);
		 for(int i=0;i<value.length;i++){
			 out.writeUTF(value[i]);
		 }
		}
	 }
	}
	
	/**
	 * Reserves an int, writes the serialized managers, then seeks back to patch that int with
	 * their byte length, for example 300. It then returns to the end and writes the manager count
	 * and each key. An IOException is logged and becomes VersionException 407004.
	 */
	public static void writeNLSManagers(PJFDataOutput raf, Hashtable _nlsManager) throws VersionException {
		try 
		{
			long managerAddress = raf.getPosition();
			raf.writeInt(0);
			new Hashtable(_nlsManager.size());
			Collection values = _nlsManager.values();
			JFieldValueNLSManager[] managers = new JFieldValueNLSManager[values.size()];
			values.toArray(managers);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			JFieldValueNLSManager.writeFieldValueNLSManager(managers, out);
			long managerStartPoint = raf.getPosition();
			raf.write(out.toByteArray());
			out.close();
			long managerEndPoint = raf.getPosition();
			raf.seek(managerAddress);
			raf.writeInt((int)(managerEndPoint - managerStartPoint));
			raf.seek(managerEndPoint);
			raf.writeInt(_nlsManager.size());
			Enumeration keys=_nlsManager.keys();
			while(keys.hasMoreElements()){
				String key=(String)keys.nextElement();
				raf.writeUTF(key);
			}
		} 
		catch (IOException e) 
		{
			if (JRLog.isError(2))
				JRLog.error(2, 2407004);
			throw new VersionException(407004, e);
		}
	}
	
	/**
	 * Fills a header from report header info 0 and the communicator. The background is transparent
	 * when no color is set. Language and country take 2 bytes, and the encoding and time zone ID
	 * are padded or cut to 16 and 25 characters. Summary tables come through
	 * ConvertToJCommunicator for a PageFilter; any other communicator must be a JCommunicator, or
	 * the cast fails.
	 */
	public static RSTBlockHeader creatHeader(Communicator comm){
		RSTBlockHeader rstHeader = new RSTBlockHeader();
		
			rstHeader.ie = (comm.getHeaderInfo(0).getie() == 1);
			Color c = comm.getHeaderInfo(0).background;
			rstHeader.transparent = (c == null);
		    if(c != null){
		    	rstHeader.background = c.getRGB();
		    }
		    if(comm.getLocale() != null){
		    	String language = comm.getLocale().getLanguage();
		    	// A language or country that is not two characters long becomes two zero bytes so
		    	// the field keeps its 2-byte width.
		    	rstHeader.strLocaleLanguage =language.length() != 2 ? new byte[2] : language.getBytes();
		    	String country = comm.getLocale().getCountry();
		    	rstHeader.strLocaleCountry = country.length() != 2 ? new byte[2] : country.getBytes();
		    }
			
		if(comm.getEncoding() != null){
	    	StringBuffer sBuf = new StringBuffer(comm.getEncoding());
	    	// setLength pads with NUL characters or truncates, so "UTF-8" becomes 5 characters
	    	// plus 11 NULs, 16 in all.
	    	sBuf.setLength(16);
	    	rstHeader.strEncodingName = sBuf.toString().getBytes();
	    }
	    if(comm.getTimeZone() != null){
	    	StringBuffer sBuf = new StringBuffer(comm.getTimeZone().getID());
	    	sBuf.setLength(25);
	    	rstHeader.strTimeZone = sBuf.toString().getBytes();
	    }

		rstHeader.excelBufSize = comm.getHeaderInfo(0).getExcelBufSize();
	
		rstHeader.rowsPerSheet = comm.getHeaderInfo(0).getRowsPerSheet();
		rstHeader.rootLabel = comm.getHeaderInfo(0).getRootLabel();

		rstHeader.bPreDefineCo = comm.getHeaderInfo(0).isPreDefinedCol();
		rstHeader.embFonts = comm.getHeaderInfo(0).getEmbFonts();
		rstHeader.colWidthList = comm.getHeaderInfo(0).getColWidthList();
		
		rstHeader.toc = comm.getDSTOC();

		rstHeader.isHighPrecision = comm.isHighPrecision();
		rstHeader.fromEncoding = comm.getFromEncoding();
		rstHeader.toEncoding = comm.getToEncoding();
		
		if(comm instanceof PageFilter)
		{
			ConvertToJCommunicator _jcomm = new ConvertToJCommunicator((PageFilter)comm);	
			rstHeader.fldSummaryInfo = _jcomm.getFldSummaryInfoTable();
			rstHeader.chartSummaryInfo = _jcomm.getChartSummaryInfoTable();
			rstHeader.antithesesTable = _jcomm.getAntithesesTable();
		}else
		{
			rstHeader.fldSummaryInfo = ((JCommunicator)comm).getFldSummaryInfoTable();
			rstHeader.chartSummaryInfo = ((JCommunicator)comm).getChartSummaryInfoTable();
			rstHeader.antithesesTable = ((JCommunicator)comm).getAntithesesTable();
		}
		rstHeader.paramsSting = comm.getparamsSting();
		
		rstHeader.excelSheetName = comm.getHeaderInfo(0).getExcelSheetName();
		rstHeader.layoutRuntimeInfo = comm.getLayoutRunTimeInfo(); 
		return rstHeader;
	}
	
	/**
	 * The parallel arrays are fetched only for a positive size, and the name index is taken in
	 * every case.
	 */
	public static ParallelInfo creatParallelInfo(JCommunicator comm){
		int size = comm.getParallelBufSize();
		ParallelInfo parallelInfo = new ParallelInfo();
		parallelInfo.setParaSize(size);
		if(parallelInfo.size > 0)
		{
			parallelInfo.paraLen = comm.getParallelLength();
			parallelInfo.paraPos = comm.getParallelPos();
		}
		
		parallelInfo.nameIndex = comm.getSubNameIndex();
		
		return parallelInfo;
	}
	
	/**
	 * Derives margins from the paper and printable rectangles. For example, paper width 612 with
	 * printable x 36 and width 540 gives left 36 and right 612-36-540 = 36. Orientation is always
	 * written as 0.
	 */
	public static PageDecl createPageDecl(Communicator comm)
	{
		PageDecl pageDecl = new PageDecl();
		
		comm.isFinish();
		
		ReportHeaderInfo header = comm.getHeaderInfo(0);
		Rectangle pa = header.getPaperArea();
		Rectangle prta = header.getPrintableArea();
		pageDecl.width = pa.width;
		pageDecl.height = pa.height;
		pageDecl.pageOrient = 0;                                     
		pageDecl.leftmargin = prta.x;
		pageDecl.rightmargin = pa.width - prta.x - prta.width;
		pageDecl.topmargin = prta.y;
		pageDecl.bottommargin = pa.height - prta.y - prta.height;
		pageDecl.pageCount = comm.getPageNum();
		
		return pageDecl;
	}

	/**
	 * A null table writes -1 as its count. Otherwise it writes each String key with its nested
	 * Integer-to-String table as count, int key and UTF value.
	 */
	private static void writeFldSummaryInfo(PJFDataOutput output, Hashtable info)throws IOException
	{
		if(info == null)
		{
			output.writeInt(-1);
			return;
		}

		output.writeInt(info.size());
		for(Enumeration keys = info.keys(); keys.hasMoreElements();)
		{
			String key =(String)keys.nextElement();
			output.writeUTF(key);
			Hashtable info_sub = (Hashtable)info.get(key);
			
			output.writeInt(info_sub.size());
			for(Enumeration subKeys = info_sub.keys(); subKeys.hasMoreElements();)
			{
				Integer subKey =(Integer)subKeys.nextElement();
				output.writeInt(subKey.intValue());
				
				String subValue = (String)info_sub.get(subKey);
				output.writeUTF(subValue);
			}
		}
	}
	
	/**
	 * A null table writes -1. Otherwise the nesting is String key, then Integer key, then a Vector
	 * of Integer-to-String tables, each level prefixed with its size.
	 */
	private static void writeChartSummaryInfo(PJFDataOutput output, Hashtable info)throws IOException
	{
		if(info == null)
		{
			output.writeInt(-1);
			return;
		}
		
		Enumeration keys = info.keys();
		
		output.writeInt(info.size());
		while(keys.hasMoreElements())
		{
			String key = (String)keys.nextElement();
			output.writeUTF(key);
			
			Hashtable subInfo = (Hashtable)info.get(key);
			output.writeInt(subInfo.size());
			Enumeration subKeys = subInfo.keys();
			while(subKeys.hasMoreElements())
			{
				Integer subKey = (Integer)subKeys.nextElement();
				output.writeInt(subKey.intValue());
				
				Vector subValue = (Vector)subInfo.get(subKey);
				int subSize = subValue.size();
				output.writeInt(subSize);			
				for(int i = 0; i < subSize; i++)
				{
					Hashtable trdInfo = (Hashtable)subValue.get(i);
					output.writeInt(trdInfo.size());
					
					Enumeration trdKeys = trdInfo.keys();
					while(trdKeys.hasMoreElements())
					{
						Integer trdKey = (Integer)trdKeys.nextElement();
						output.writeInt(trdKey.intValue());
						
						String trdValue = (String)trdInfo.get(trdKey);
						output.writeUTF(trdValue);
					}
				}
			}
		}
	}		

	/**
	 * A null table writes -1. Otherwise it writes the size and then each Short key/value pair as
	 * two shorts.
	 */
	private static void writeAntithesesTable(PJFDataOutput output, Hashtable antithesesTable)throws IOException
	{
		if(antithesesTable == null)
		{
			output.writeInt(-1);
			return;
		}

		Enumeration keys = antithesesTable.keys();
		
		output.writeInt(antithesesTable.size());
		while(keys.hasMoreElements())
		{
			Short key =(Short)keys.nextElement();
			output.writeShort(key.shortValue());
			
			Short value = (Short)antithesesTable.get(key);
			output.writeShort(value.shortValue());
		}
	}
	
	/**
	 * A null table writes -1. Otherwise it writes the size and then each key and value as UTF
	 * strings; both must be Strings or the cast fails.
	 */
	private static void writeParamsSting(PJFDataOutput output, Hashtable paraInfo) throws IOException
	{
	  if(paraInfo == null){
		  output.writeInt(-1);
		  return;
	  } 

	  output.writeInt(paraInfo.size());

	  Enumeration keys = paraInfo.keys();
	  while(keys.hasMoreElements()){
		Object key = keys.nextElement();
		output.writeUTF((String)key);
			
		Object value = paraInfo.get(key);
		output.writeUTF((String)value);
	  }
	}
}
