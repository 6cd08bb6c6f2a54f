/*
 * Builds an in-memory ResultSet from a CQR data file, its description file at name + ".desc" and
 * per-column files at name + ".col" + column index. loadCQR reads column descriptors and then the
 * record count from the description file. It opens a column file for each long, LOB or array
 * column and has NDbBuffer read the data. The buffer is wrapped in a ResultSetAdapterDbBuffer.
 */
package jet.ie;

import java.io.DataInput;
import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;

import jet.connect.DbBuffer;
import jet.connect.DbColDesc;
import jet.connect.DbRecordModel;
import jet.connect.Groupable;
import jet.connect.NDbBuffer;
import jet.dataengine.util.DSLog;
import jet.util.RAFile;

public class LoadCQR2ResultSet
{
		/**
		 * File extension of BLOB file.
		 */
		public final static String BLOB_FILE_EXTENSION = ".col";
		/**
		 * File extension of Description information file.
		 */
		public final static String DESCRIPTION_FILE_EXTENSION = ".desc";

		private final static boolean WASCQRBUFFER = true;
		private final DSLog log = DSLog.getDSLog(this.getClass().getName());

		public static void main(String[] args)
		{
		}

		/**
		 * 根据提供的CQR文件（含描述信息文件和数据文件）生成内存数据库
		 * @param fileNames - 要加载到内存库的文件名
		 * @return ResultSet
		 * @throws IOException
		 */
		public ResultSet loadCQR(String[] fileNames) throws IOException
		{
			log.debug("load cqr");
			ArrayList delTempFileList = new ArrayList();
			ResultSetAdapterDbBuffer resultSetAdapterBuffer;
			// Only the first file name is used; an empty array returns null.
			if (fileNames.length > 0)
			{
				String cqrFileName = fileNames[0];
				RAFile modelIn = new RAFile(cqrFileName + DESCRIPTION_FILE_EXTENSION, "r");
				log.debug("data file:" + cqrFileName);
				File dataIn = new File(cqrFileName);
				log.debug("desc file:" + (cqrFileName + DESCRIPTION_FILE_EXTENSION));

				try
				{
				DbRecordModel rmodel = loadCQRModel(modelIn);
				// The record count follows the column descriptors in the description file, so it
				// must be read after loadCQRModel.
				int recordNum = modelIn.readInt();
				Hashtable blob = loadCQRBlob(cqrFileName, rmodel);
				// A failure opening any column file is reported here as an IOException naming the
				// data file.
				if (blob == null)
					throw new IOException("Cannot load column files of " + cqrFileName);
				DbBuffer dbBuffer = loadCQRDbBuffer(dataIn, rmodel, blob, recordNum);

				resultSetAdapterBuffer = new ResultSetAdapterDbBuffer(dbBuffer, delTempFileList);
				resultSetAdapterBuffer.setBufferType(WASCQRBUFFER);
				log.debug("load cqr over");
				return resultSetAdapterBuffer;
				}
				finally
				{
					// The description file is closed on success or failure; the column files are
					// not closed here but are passed in the table to the buffer.
					modelIn.close();
				}
			}
			else
			{
				return null;
			}
		}

		private DbRecordModel loadCQRModel(DataInput in) throws IOException
		{
			// A column count of 0 yields a null model.
			int colLen = in.readInt();
			DbColDesc[] coldescs;
			DbRecordModel rmodel = null;
			if (colLen != 0)
			{
				coldescs = new DbColDesc[colLen];
				for (int i = 0; i < coldescs.length; i++)
				{
					// Java evaluates arguments left to right, so the name and four ints are read
					// in file order, followed by the flag and the encoding name.
					coldescs[i] = new DbColDesc(in.readUTF(), in.readInt(), in.readInt(), in.readInt(),
                        in.readInt());
					coldescs[i].setFlag(in.readInt());
					coldescs[i].setEncodingName(in.readUTF());
				}
				rmodel = new DbRecordModel(coldescs, (Groupable)null);
			}
			return rmodel;
		}

		private Hashtable loadCQRBlob(String fileName, DbRecordModel rmodel)
		{
			Hashtable blobs = new Hashtable();
			RAFile raFile;
			try
			{
				DbColDesc[] coldescs = rmodel.getColDescs();
				for (int i = 0; i < coldescs.length; i++)
				{
					// Only these SQL types and array columns have separate column files.
					if (coldescs[i].getSqlType() == Types.LONGVARCHAR || coldescs[i].getSqlType() == Types.LONGVARBINARY ||
							coldescs[i].getSqlType() == Types.CLOB || coldescs[i].getSqlType() == Types.BLOB
							|| coldescs[i].isArray())
					{
						// For data file "data.cqr" and column 3 this opens "data.cqr.col3", keyed
						// by that column's descriptor.
						String strBlobFileName = fileName +	BLOB_FILE_EXTENSION + i;
						raFile = new RAFile(strBlobFileName, "r");
						blobs.put(coldescs[i], raFile);
						log.debug(" Col Name: " + coldescs[i].getColName() + " Col Idx: " + i + " File Name: " + strBlobFileName + " File Length: " + raFile.length());
					}
				}
			}
			catch (IOException e)
			{
				String strErr = e.getMessage();
				log.debug("CAT_CQR_EXCP_3." + "occur error:" + (strErr != null ? strErr : ""));
				// Files opened before the failure are closed, ignoring close errors, before
				// returning null.
				for (java.util.Enumeration en = blobs.elements(); en.hasMoreElements();)
				{
					try { ((RAFile)en.nextElement()).close(); } catch (IOException ce) { }
				}
				return null;
			}
			return blobs;
		}

		private DbBuffer loadCQRDbBuffer(File in, DbRecordModel rmodel, Hashtable blob, int recordNum) throws IOException
		{
			NDbBuffer dbBuffer = new NDbBuffer(rmodel, in, blob, recordNum);
			// Read loads the records into the buffer before it is returned.
			dbBuffer.Read();
			return dbBuffer;
		}
	}
