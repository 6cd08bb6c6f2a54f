package jet.ie;

import java.io.DataInput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbColDesc;
import jet.connect.DbRecordModel;
import jet.connect.DbValue;
import jet.connect.Groupable;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.datastream.DSTemplate;
import jet.datastream.TextobjFieldable;
import jet.ie.io.PJFDataInput;
import jet.rptengine.LayoutRunTimeInfo;
import jet.util.RandomInputable;
import jet.util.VersionControlable;

/**
 * A reference for read RST.
 */
public class RSTReadTool {

	/**
	 * Shared by every read in this class loader. readParallelInfo and readTemplate both write to
	 * it, and nothing here removes entries, so later files see names left by earlier ones.
	 */
	private static Hashtable _subNameIndex = new Hashtable(10);

	/**
	 * Read RST Header from PJF format.
	 */
	public static RSTBlockHeader readBlockHeader(PJFDataInput _in) throws IOException, JRStopEngineException {

		// Header fields must be read in exactly the written order. Each version gate appends
		// fields after the older ones, so moving or reordering a gate misaligns every later read.
		int versionNumber = _in.getVersion();

		RSTBlockHeader rstHeader = new RSTBlockHeader();
		rstHeader.PJFtag = new byte[3];

		_in.read(rstHeader.PJFtag);
		rstHeader.PJFVerNo = _in.readInt();
		rstHeader.UDTRevNo = _in.readLong();
		rstHeader.UDTVerNo = _in.readInt();
		rstHeader.timeOfBuilt = _in.readUTC();
		rstHeader.timeOfDataFetch = _in.readUTC();
		rstHeader.ie = _in.readBoolean();

		//new properites since version12.
		if (versionNumber >= 12) {
			rstHeader.transparent = _in.readByte() != 0;
			rstHeader.background = _in.readInt();
		}

		//new properties after version 131077
		if (versionNumber > 131077) {
			_in.read(rstHeader.strLocaleLanguage);
			_in.read(rstHeader.strLocaleCountry);
			_in.read(rstHeader.strEncodingName);
		}
		// The strict comparison means the time zone is present from 131079 onward.
		if (versionNumber > 131078) {
			// new properties after version 131078
			_in.read(rstHeader.strTimeZone);
		}

		//new properties since version 131090
		if (versionNumber > 131089) {
			rstHeader.excelBufSize = _in.readInt();
			rstHeader.rootLabel = _in.readUTF();
		}

		// new propeties since version 131092
		if (versionNumber >= 131092) {
			rstHeader.toc.readProperties(_in, null);
			//new properties since version 262145
			if (versionNumber >= 262145 ) {
				// The template comes between the toc properties and rowsPerSheet. Files from
				// 131092 up to 262144 have no template there.
				rstHeader.toc.readTemplate(_in);
			}

			rstHeader.rowsPerSheet = _in.readInt();
			rstHeader.bPreDefineCo = _in.readBoolean();
		}

		// new propeties since version 131093
		if (versionNumber >= 131093) {
			rstHeader.embFonts = _in.readUTF();
			rstHeader.colWidthList = _in.readUTF();
		}

		// high precision flag and encoding conversion
		if (versionNumber > 262145) {
			rstHeader.isHighPrecision = _in.readBoolean();
			rstHeader.fromEncoding = _in.readInt();
			rstHeader.toEncoding = _in.readInt();
		}

		// fldSummaryInfo and antithesesTable are stored in the rst file.

			if (versionNumber >= 262176) {
				// These four tables are read back to back in this fixed order.
				rstHeader.fldSummaryInfo = readFldSummaryInfo(_in);
				rstHeader.chartSummaryInfo = readChartSummaryInfo(_in);
				rstHeader.antithesesTable = readAntithesesTable(_in);
				// parameters string is stored in the rst file.
				rstHeader.paramsSting = readParamsSting(_in);
			}

		// optional Excel sheet name
		if (versionNumber >= 262416) {
			if (_in.readBoolean()) {
				rstHeader.excelSheetName = _in.readUTF();
			}
		}

		// layout run time info
		if (versionNumber >= 262672 && _in.readBoolean()) {
			LayoutRunTimeInfo runtimeInfo = new LayoutRunTimeInfo();
			runtimeInfo.read(_in, versionNumber);
			rstHeader.layoutRuntimeInfo = runtimeInfo;
		}

		return rstHeader;
	}

	/**
	 * read parallel info from jfd to ParalleInfo Object.
	 */
	public static ParallelInfo readParallelInfo(PJFDataInput _in) throws IOException {

		int versionNumber = _in.getVersion();
		int len = 0;
		ParallelInfo parallelInfo = new ParallelInfo();

		// new properties since version 131095
		if (versionNumber >= 131095) {
			len = _in.readShort();
			// The loop writes paraPos and paraLen up to index len-1, so they must be sized here
			// first.
			parallelInfo.setParaSize(len);

			if (len > 0) {
				for (int i = 0; i < len; i++) {
					parallelInfo.paraPos[i] = _in.readShort();
					parallelInfo.paraLen[i] = _in.readShort();
				}
			}
		}

		// This block is gated by 131077, independently of the 131095 block above. Each name is
		// also copied into the shared table, and the later index wins for a repeated key.
		if (versionNumber >= 131077) { //for multi-sub
			int hash_len = _in.readShort();
			for (int i = 0; i < hash_len; i++) {
				String key = _in.readUTF();
				int index = _in.readShort();
				parallelInfo.nameIndex.put(key, new Integer(index));
				_subNameIndex.put(key, new Integer(index));
			}
		}
		return parallelInfo;
	}

	/**
	 * read a sub's page declares from jfd to a PageDecl object.
	 */
	public static PageDecl readPageDecl(PJFDataInput _in) throws IOException {
		PageDecl pageDecl = new PageDecl();

		pageDecl.width = _in.readInt(); //page width
		pageDecl.height = _in.readInt(); //page height
		pageDecl.pageOrient = _in.readInt();
		// page orient
		pageDecl.leftmargin = _in.readInt(); //page left margin
		pageDecl.rightmargin = _in.readInt(); //page right margin
		pageDecl.topmargin = _in.readInt(); //top margin
		pageDecl.bottommargin = _in.readInt(); //bottom margin
		pageDecl.pageCount = _in.readInt();
		// page count

		return pageDecl;
	}

	/**
	 * read all kinds of templates info from jfd into a table keyed by template index.
	 */
	public static Hashtable readTemplate(RSTBlockReader blockReader, PJFDataInput _in)
			throws IOException, VersionException {

		// Numbering is 1-based. Before 131077 the first sub gets 1 and the second gets 2.
		int _subIndex = 1;
		Hashtable templates = new Hashtable();
		int size = _in.readInt(); //get all the template count

		String propNames[] = null;
		// Before version 4 there is no name list, and null is passed to readProperties.
		if (_in.getVersion() >= 4) {
			int propNameCount = _in.readShort();
			propNames = new String[propNameCount];
			for (int i = 0; i < propNameCount; i++) {
				String propName = _in.readUTF();
				propNames[i] = propName;
			}

		}

		int ver = _in.getVersion();
		for (int i = 0; i < size; i++) {
			int objType = 0;
			// Version 0 is treated as current and takes the int form. The same rule applies to the
			// other version checks in this class.
			if (ver < 131097 && ver != 0) {
				objType = _in.readShort();
			} else {
				objType = _in.readInt(); //get the object type
			}
			boolean bLink = (_in.readInt() == 1); //get the link flag

			// both flags set: read as type 4096 and skip its extra flag
			if((objType & 0x1000) == 0x1000) {
				if( (objType & 0x100) == 0x100) {
					objType = 4096;
					_in.readBoolean();

				}
			}
			DSTemplate dsTmpl = DSTemplate.makeTemplate(objType, bLink);

			// A text-field flag follows for TextobjFieldable templates. Type 129 also carries a
			// boolean, which is read and dropped.
			if(dsTmpl instanceof TextobjFieldable)
			{
				((TextobjFieldable) dsTmpl).setTextobjFieldable(_in.readBoolean());
			}
			else if(objType == 129)
			{
				_in.readBoolean();
			}

			dsTmpl.readProperties(_in, propNames);
			// The key is the zero-based position stored as a Short.
			Short tmpId = new Short((short) i); //generate an id for the template
			templates.put(tmpId, dsTmpl); //put it into the container

			//if the template is a subreport
			if((objType == 33) || (objType == 37)
					|| (objType == 45) || (objType == 262179))
			{
				String subName = "";
				if(_in.getVersion() >= 262145)	//since version 262145 use the name in cluding parameters
				{
					subName = (String)dsTmpl.getPropertyByName("RunTimeInstName").getObject(); //get its report template name
				}
				else
				{
					subName = (String)dsTmpl.getPropertyByName("Report").getObject(); //get its report template name
				}

				// A subreport that never ran (no parent row) has no run-time name and nothing in the file.
				if (subName == null)
					continue;
				// The name is lowercased before it is looked up in or stored into the shared
				// table.
				subName = subName.toLowerCase(); // convert the subreport name to lower case, beacause the report name has not distinguish case-sensitive.

				boolean isSuppressed = false;
				// A missing or non-Boolean Suppressed property counts as not suppressed.
				try{
					isSuppressed = ( (Boolean)dsTmpl.getPropertyByName("Suppressed").getObject()).booleanValue(); //if it is suppressed
				}catch(java.lang.ClassCastException cce)
				{
					isSuppressed = false;
				}catch (java.lang.NullPointerException npe)
				{
					isSuppressed = false;
				}

				Vector _subNames = new Vector(3); //use for record all sub report
				//if the sub is not in the vector AND is not suppressed


				if (!_subNames.contains(subName) && !isSuppressed )
				{

					_subNames.addElement(subName);//add it to the end of subreport container

					//versions before 131077 number the subs in reading order
					if (_in.getVersion() < 131077) {

						// the serial number of sub name.
						_subNameIndex.put(subName, new Integer(_subIndex++));
						// The sub's templates are read with the index just assigned. For example,
						// the first sub gets 1, and 1 is passed here.
						blockReader.readTemplates(_subIndex - 1);
					} else {

						// Newer files take the index from the table filled by readParallelInfo. A
						// sub with no entry is not read.
						Integer sindex = (Integer) _subNameIndex.get(subName);
						if (sindex != null) {

							// Adding one and then subtracting one means readTemplates receives the
							// stored index unchanged.
							_subIndex = ( (Integer)_subNameIndex.get(subName)).intValue() + 1;
							blockReader.readTemplates(_subIndex - 1); //then invoke it to new read templates
						}
					}
				}
			}
		}
		return templates;
	}

	/**
	 * Read template from a stream
	 * @param propNames property names of the templates
	 * @param _in Stream containing template
	 * @return the template read
	 * @throws IOException
	 */
	private static DSTemplate readTemplateFromStream( String[] propNames,  PJFDataInput _in)
		throws IOException
	{
		int objType = 0;
		if( _in.getVersion() < 131097 &&  // version < 131097 means the DSSEngine version is old
			_in.getVersion() != 0)
		{
			objType = _in.readShort();
		} else {
			objType = _in.readInt(); //get the object type
		}
		boolean bLink = (_in.readInt() == 1); //get the link flag

		boolean tmpTextObjFieldable = false;
		// This flag is read whenever 0x100 is set, before the type is collapsed. It is applied
		// only if the resulting template is TextobjFieldable.
		if((objType & 0x100) == 0x100)
		{
			tmpTextObjFieldable = _in.readBoolean();
		}

		if((objType & 0x1000) == 0x1000)
		{
			if((objType & 0x100) == 0x100)
			{
				objType = 4096;
			}
		}
		DSTemplate dsTmpl = DSTemplate.makeTemplate(objType, bLink);

		if(dsTmpl instanceof TextobjFieldable)
		{
			((TextobjFieldable) dsTmpl).setTextobjFieldable(tmpTextObjFieldable);
		}
		dsTmpl.readProperties(_in, propNames);
		return dsTmpl;
	}


	/**
	 * Return sub name index
	 * @return sub name index
	 */
	public static Hashtable getSubNameIndex() {
		return _subNameIndex;
	}

	/**
	 * read DS's record mode info: column count, record size, column descriptions,
	 * records per block, block size and record count.
	 * @return the RecordDecl
	 * @exception IOException header read exception
	 */
	public static RecordDecl readRecordDecl(DataInput _in) throws IOException
	{
		RecordDecl recordDecl = new RecordDecl();
		int colCount = _in.readShort();

		if (_in instanceof VersionControlable) {
			int ver=((VersionControlable) _in).getVersion();
			// Before version 11 the record size is a short. Version 0 counts as current.
			if (ver < 11 && ver != 0) {
				recordDecl.recSize = (int) _in.readShort();
			} else {
				recordDecl.recSize = _in.readInt();
			}
		}

		recordDecl.colDescs = new DbColDesc[colCount];
		for (int i = 0; i < colCount; i++) {

			int sqlType = _in.readShort();
			String colName = _in.readUTF();
			int precision;
			int ver=((VersionControlable) _in).getVersion();
			if (ver < 131097 && ver != 0) {
				precision = _in.readShort();
			} else {
				precision = _in.readInt();
			}
			int scale = _in.readShort();
			int nullable = _in.readShort();
			// This short, and the hyperlink boolean below, are read only to advance past them.
			_in.readShort();
			// Read flag property
			int flag = _in.readInt();
			// Read encodingName property from jfd
			String encName = _in.readUTF();
			// for hyperlink column
			_in.readBoolean();

			recordDecl.colDescs[i] = new DbColDesc(colName, sqlType, precision, scale, nullable);
			recordDecl.colDescs[i].setFlag(flag);

			recordDecl.colDescs[i].setEncodingName(encName);
		}

		// These three trailer fields follow the last column entry.
		recordDecl.recordsPerBlock = (int) _in.readShort();
		recordDecl.blockSize = _in.readInt();
		recordDecl.recCount = _in.readInt();

		return recordDecl;
	}


	/**
	 * read constant values for db buffer
	 */
	public static DBBufferConstantValues readDBBufferConstantValues(PJFDataInput _in, RecordDecl recordDecl)
		throws IOException
	{
		DbColDesc[] descs = recordDecl.colDescs;
		DBBufferConstantValues constatntValues = new DBBufferConstantValues(descs);
		for(int i = 0; i < descs.length; i++)
		{
			// Values are read only for constant columns, in column order. All other slots keep
			// what the constructor gave them.
			if( descs[i].isConstant() )
			{
				ReaderTools.readDbValue(constatntValues.values[i], _in);
			}
		}

		return constatntValues;
	}

	public static JDbBufferCursor readDbBuffer
			(RecordDecl recordDecl, DBBufferConstantValues constants, long[] blobAddresses, RandomInputable _raf,int verNum, boolean isZip)
				throws IOException, DSException {
		// From 262145 the column layout is read from _raf itself. recordDecl, constants and
		// blobAddresses are not used on this path.
		if (verNum >= 262145) {
			HashMap constantsValue = new HashMap();
			boolean noRecord = false;
			int columnCount = _raf.readShort();
			int recordCount = _raf.readInt();
			noRecord = _raf.readBoolean();
			DbColDesc[] dbColDescSet = new DbColDesc[columnCount];
			for (int i = 0; i < columnCount; i++) {
				boolean isConstant = false;
				int sqlType = _raf.readInt();
				String colName = _raf.readUTF();
				int precision = _raf.readInt();
				short scale = _raf.readShort();
				short nullAble = _raf.readShort();
				_raf.readShort();
				int flag = _raf.readInt();
				// The encoding name is read and dropped here, unlike in readRecordDecl.
				_raf.readUTF();
				boolean currency = _raf.readBoolean();
				if (verNum >= 262160) {
					// The constant flag exists only from 262160. A constant's value follows its
					// descriptor directly, so it has to be read before the next column.
					isConstant = _raf.readBoolean();
				}
				dbColDescSet[i] = new DbColDesc(colName, sqlType, precision, scale, nullAble, currency);
				dbColDescSet[i].setFlag(flag);
				dbColDescSet[i].setConstant(isConstant);


				if (isConstant) {
					DbValue constantValue = DbValue.makeDbValue(dbColDescSet[i]);
					RecordDataTool.readDbValue(constantValue, _raf, verNum);
					// The map is keyed by the descriptor object just built.
					constantsValue.put(dbColDescSet[i], constantValue);
				}
			}
			RecordModelInfo modelInfo = new RecordModelInfo(dbColDescSet);

			RSTDbBufferCursor cursor = new RSTDbBufferCursor(modelInfo, _raf, recordCount, constantsValue,isZip);
			cursor.setVersionNum(verNum);
			cursor.setNoRecord(noRecord);
			return cursor;
		}

		// Versions from 131103 through 262144 match neither branch and return null.
		if (verNum <= 131102) {
			DbColDesc[] colDescs = recordDecl.colDescs;
			int recPerPage = recordDecl.recordsPerBlock;
			int recordSize = recordDecl.recSize;
			int recCount = recordDecl.recCount;
			int blockSize = recordDecl.blockSize;
			Groupable groupable = null;
			DbRecordModel dbRecordModel = new DbRecordModel(colDescs, groupable);
			RSTDbBuffer rstDbBuffer = new RSTDbBuffer(dbRecordModel, recPerPage, recordSize, recCount, blockSize, false, blobAddresses, _raf);
			RSTDbBufferCursor cursor = new RSTDbBufferCursor(rstDbBuffer, constants);
			return cursor;
		}

		return null;
	}

	/**
	 * map save the summary field;need summary field mapping
	 * @param _in PJFDataInput
	 * @throws IOException
	 */
	private static Hashtable readFldSummaryInfo(PJFDataInput _in) throws IOException {

		Hashtable info = new Hashtable();
		Hashtable subInfo = null;
		int infoSize = _in.readInt();
		for (int i = 0; i < infoSize; i++) {
			String key = _in.readUTF();
			int subInfoSize = _in.readInt();
			subInfo = new Hashtable();
			for (int k = 0; k < subInfoSize; k++) {
				int subKey = _in.readInt();
				String subValue = _in.readUTF();
				subInfo.put(new Integer(subKey), subValue);
			}
			info.put(key, subInfo);
		}
		return info;
	}

	/**
	 * special added for chart summary field
	 * @param _in PJFDataInput
	 * @throws IOException
	 */
	private static Hashtable readChartSummaryInfo(PJFDataInput _in) throws IOException {

		Hashtable info = new Hashtable();
		Hashtable subInfo = null;
		Hashtable trdInfo = null;
		Vector subValue = null;
		int infoSize = _in.readInt();
		for (int i = 0; i < infoSize; i++) {
			String key = _in.readUTF();
			int subInfoSize = _in.readInt();
			subInfo = new Hashtable();
			for (int k = 0; k < subInfoSize; k++) {
				int subKey = _in.readInt();
				int vecSize = _in.readInt();
				subValue = new Vector();
				for (int x = 0; x < vecSize; x++) {
					// The structure is: key to (int to Vector of (int to String)). Each vector
					// element is a separate table.
					int trdInfoSize = _in.readInt();
					trdInfo = new Hashtable();
					for (int y = 0; y < trdInfoSize; y++) {
						Integer trdKey = new Integer(_in.readInt());
						String trdValue = _in.readUTF();
						trdInfo.put(trdKey, trdValue);
					}
					subValue.add(trdInfo);
				}
				subInfo.put(new Integer(subKey), subValue);
			}
			info.put(key, subInfo);
		}
		return info;
	}

	/**
	 * Read AntithesesTable
	 * @param _in PJFDataInput
	 * @throws IOException
	 */
	private static Hashtable readAntithesesTable(PJFDataInput _in) throws IOException {

		Hashtable info = new Hashtable();
		int size = _in.readInt();
		for (int i = 0; i < size; i++) {
			// Entries are pairs of shorts. For a repeated key, the later value replaces the
			// earlier one.
			short key = _in.readShort();
			short value = _in.readShort();
			info.put(new Short(key), new Short(value));
		}
		return info;
	}

	/**
	 * Read ParamsSting
	 * @param _in PJFDataInput
	 * @throws IOException
	 */
	private static Hashtable readParamsSting(PJFDataInput _in) throws IOException {

		Hashtable info = new Hashtable();
		int size = _in.readInt();
		for (int i = 0; i < size; i++) {
			// Both key and value are UTF strings. A repeated key keeps the last value read.
			String key = _in.readUTF();
			String value = _in.readUTF();
			info.put(key, value);
		}

		return info;
	}

}
