/*
 * Opens a report-set file and gives access to its per-report data blocks. The source can be a
 * plain file, the first entry of a zip archive, a RandomInputable or an InputStream. openFile must
 * succeed before any accessor: it checks a three-byte tag, reads the header and, for version
 * 0x00040001 and above, reads two string maps, an address table reached through a stored offset,
 * NLS managers and a parallel NLS key list. getCommunicator finds a report/view block by a
 * length-prefixed key and either copies it to a temp file or reads it in place. Communicators and
 * temp files it records are released later by clear or delTempFileByReport.
 */
package jet.ie;

import com.mirevo.util.JRLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import jet.ReportEnv;
import jet.datastream.Communicator;
import jet.ie.io.RAStreamInput;
import jet.log.JRLogger;
import jet.util.ImageLoader;
import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;
import jet.util.RAFile;
import jet.util.RandomInputable;
import jet.util.TempFile;

public class RSTLoadControler
{
	public static final String NOREPORTSET = "noReportSet";
	
	/**
	 * Filled by openFile and compared with PJFAux.PJF_TAG; a mismatch rejects the file.
	 */
	private byte[] _PJFtag = new byte[3];

	/**
	 * Header format version; 0x00040001 switches on the report-set layout and 262176 switches on
	 * in-place block reading and the zip flag.
	 */
	private int _PJFVerNo;

	private long _UDTRevNo;

	private int _UDTVerNo;

	/**
	 * Only read from the header when the version is at least 262176, otherwise stays false; passed
	 * to every RSTBlockReader.
	 */
	private boolean _isZipRst;

	private final String _fileName;

	/**
	 * Identity passed to block readers and used by clear to release image mappings; the file name,
	 * or a hash code when there is no file.
	 */
	private String _RstID;

	private final RandomInputable _raf;

	private final ArrayList _tempFileList;

	/**
	 * Maps a report key to the absolute path of its temp file so delTempFileByReport can find it.
	 */
	private final Hashtable _tempFileIndex;

	private Map _mapInfo;

	private Map _attachInfo;

	/**
	 * Length-prefixed report/view key to absolute block offset, as Long.
	 */
	private Hashtable _reportAddressTable;

	/**
	 * Parallel to _nlsAddressTable: entry i belongs to the key at position i.
	 */
	private JFieldValueNLSManager[] managers;

	private List _nlsAddressTable;

	/**
	 * Every communicator handed out, by key, so clear can close them.
	 */
	private Hashtable _communicators;

	private boolean _isOpened;

	/**
	 * Use for log the trace information to the trace file.
	 */
	private static JRLogger _logger = JRLogger.getLogger(RSTLoadControler.class.getName());
	
	/**
	 * Temp files go under ReportEnv.temporaryPath; getCommunicator falls back to the system temp
	 * directory if this fails.
	 */
	private final TempFile _tempFile = new TempFile(ReportEnv.temporaryPath,"comm");
	
	public RSTLoadControler(String fileName) throws IOException
	{
		_fileName = fileName;
		_RstID = _fileName;
		_tempFileList = new ArrayList();
		_tempFileIndex = new Hashtable();
		_communicators = new Hashtable();
		_isOpened = false;

		FileInputStream fi = new FileInputStream(_fileName);
		// If the first two bytes are 80 then 75 the file is opened as a zip archive, otherwise as
		// a random-access file.
		if (!(fi.read() == 80 && fi.read() == 75))
		{
			fi.close();
			_raf = new RAFile(fileName, "r");
		}
		else
		{
			ZipEntry entry;
			fi.close();
			ZipFile zf = new ZipFile(_fileName);
			// Only the first entry of the archive is read.
			entry = (ZipEntry)zf.entries().nextElement();
			InputStream is = zf.getInputStream(entry);
			long length = is.available();
			// RAStreamInput reads the whole entry, so the archive is released here.
			try {
			_raf = new RAStreamInput(is, length);
			} finally {
				zf.close();
			}
		}
	}
	
	public RSTLoadControler(RandomInputable raf) {
		_fileName = null;
		// No file name exists here, so the source's hash code serves as the identity.
		_RstID = String.valueOf(raf.hashCode());
		_tempFileList = new ArrayList();
		_tempFileIndex = new Hashtable();
		_communicators = new Hashtable();
		_raf = raf;
		_isOpened = false;
	}
	
	public RSTLoadControler(InputStream ins, boolean isZip) throws VersionException,IOException
	{
		_fileName = null;
		_tempFileList = new ArrayList();
		_tempFileIndex = new Hashtable();
		_communicators = new Hashtable();
		_isOpened = false;

		// A null stream is rejected with a VersionException before any field depending on it is
		// used.
		if (ins != null)
		{
			if (isZip)
			{
				ZipInputStream zis = new ZipInputStream(new BufferedInputStream(ins));
				// The stream is passed with a length of -1 because the size of the zipped content
				// is not known up front.
				_raf = new RAStreamInput(zis,-1);
				_RstID = String.valueOf(_raf.hashCode());
			}
			else
			{
				_raf = new RAStreamInput(ins,ins.available());
				_RstID = String.valueOf(_raf.hashCode());
			}
		}
		else
		{
			if (JRLog.isError(2))
				JRLog.error(2, 2407121);
			throw new VersionException(407121);
		}
	}

	public void openFile() throws VersionException
	{
		try
		{
			if (JRLog.isTrace(4))
			{
				JRLog.trace(4, 4407011);
				JRLog.trace(4, 4407012, _fileName);
				JRLog.trace(4, 4407013, new Integer(_PJFVerNo));
			}

			// Reads start at the current position of _raf, so openFile expects a freshly opened
			// source.
			_raf.read(_PJFtag);
			if (!Arrays.equals(_PJFtag, PJFAux.PJF_TAG))
				throw new VersionException(407101);
			
			loadHeaderInfo(_raf);

			// Reading order here must match the file layout: two maps, then the address-table
			// offset, then the table, NLS block and key list at that offset.
			if (_PJFVerNo >= 0x00040001)
			{
				_mapInfo = readMapInfo(_raf);
				_attachInfo = readMapInfo(_raf);
				// The offset is absolute; everything after it is read from the seeked position.
				long addressTableAddress = _raf.readLong();
				_raf.seek(addressTableAddress);
				_reportAddressTable = readHashAddresses(_raf);
				managers = loadNLS(_raf);
				_nlsAddressTable = readNLSList(_raf);
			}
			else
			{
				// Older files have no report index; one NOREPORTSET entry with an empty vector
				// stands for the whole file.
				_mapInfo = new HashMap();
				_mapInfo.put(NOREPORTSET,new Vector());
				_attachInfo = new HashMap();
			}
			_isOpened = true;
		}
		catch (IOException e)
		{
			if (JRLog.isError(2))
				JRLog.error(2, 2407122);
			throw new VersionException(407122, e);
		}
	}
	
	private JFieldValueNLSManager[] loadNLS(RandomInputable raf) throws VersionException
	{
		try {
			int size = raf.readInt();
			long total = raf.length();
			// An int size prefix is checked against the source length only when that length is
			// known (non-negative).
			if (size < 0 || (total >= 0 && size > total))
				throw new IOException("Invalid NLS block size: " + size);
			byte[] buffer = new byte[size];
			raf.read(buffer);
			ByteArrayInputStream in = new ByteArrayInputStream(buffer);
			JFieldValueNLSManager[] nlsmanager = JFieldValueNLSManager.readFieldValueNLSManager(in);
			return nlsmanager;
		} catch(JRInterruptedException jie) {
			if (JRLog.isError(2))
				JRLog.error(2, 2407107, jie);
			throw jie;
		} catch(Exception e) {
			if (JRLog.isError(2))
				JRLog.error(2, 2407107);
			throw new VersionException(407107, e);
		}
	}
	
	//return List of String.
	private List readNLSList(RandomInputable raf) throws VersionException
	{
		// Count-prefixed list of UTF keys; its order gives the index into managers.
		List nlsList = new ArrayList();
		try {
			int size = raf.readInt();
			for (int i = 0; i < size; i++) {
				String key = raf.readUTF();
				nlsList.add(key);
			}
			return nlsList;
		} catch (IOException e) {
			if (JRLog.isError(2))
				JRLog.error(2, 2407107);
			throw new VersionException(407107, e);
		}
	}
	
	public int readVersionNumber() throws VersionException
	{
		if (!_isOpened)
		{
			if (JRLog.isError(2))
				JRLog.error(2, 2407120);
			throw new VersionException(407120);
		}
		return _PJFVerNo;
	}

	public Map getReportInfos() throws VersionException
	{
		if (!_isOpened)
		{
			if (JRLog.isError(2))
				JRLog.error(2, 2407120);
			throw new VersionException(407120);
		}
		return _mapInfo;
	}

	public Map getReportAttachInfo() throws VersionException
	{
		if (!_isOpened)
		{
			if (JRLog.isError(2))
				JRLog.error(2, 2407120);
			throw new VersionException(407120);
		}
		return _attachInfo;
	}

	public Communicator getCommunicator(String rptName, String viewName) throws VersionException
	{
		if (!_isOpened)
		{
			if (JRLog.isError(2))
				JRLog.error(2, 2407120);
			throw new VersionException(407120);
		}
		
		try
		{
			if (_PJFVerNo >= 0x00040001)
			{
				// Key is name length, name, view length, view; "Sales" and "Q1" give "5Sales2Q1",
				// which keeps names containing digits from colliding.
				String key = rptName.length() + rptName + viewName.length()
						+ viewName;
				Long address = (Long)_reportAddressTable.get(key);
				if (address == null)
				{
					if (JRLog.isError(2))
						JRLog.error(2, 2407105);
					throw new VersionException(407105);
				}
				_raf.seek(address.longValue());
				RSTBlockReader blockReader;
				// Formats from 0x00040001 up to below 262176 store an int block size and the block
				// is copied out to a temp file.
				if (_PJFVerNo < 262176)
				{
					int blockSize = _raf.readInt();
					//	Create temp file.
					File tempFile = null;
					try {
						tempFile = _tempFile.createTempFile();
					} catch(Exception e) {
						tempFile = File.createTempFile(String.valueOf(System.currentTimeMillis()),"comm");
					}
					_tempFileList.add(tempFile);
					// Recorded under the same key so delTempFileByReport can delete this file.
					_tempFileIndex.put(key,tempFile.getAbsolutePath());
					byte[] buffer = new byte[4096];
					FileOutputStream fos = new FileOutputStream(tempFile);
					try {
					// Copies whole 4096-byte chunks, then the remainder: 10000 bytes give two
					// chunks (8192) plus 1808.
					for (int i = blockSize / 4096; i > 0; i--)
					{
						_raf.readFully(buffer);
						fos.write(buffer);
					}
					int lastSize = blockSize % 4096;
					_raf.readFully(buffer, 0, lastSize);
					fos.write(buffer, 0, lastSize);
					} finally {
						fos.close();
					}
					blockReader = new RSTBlockReader(new RAFile(tempFile, "r"), _PJFVerNo,_isZipRst,_RstID);
				}
				else
				{
					// Newer formats store a long size, skipped here; the reader shares _raf and is
					// anchored at the block address.
					_raf.readLong();//blockSize
					blockReader = new RSTBlockReader(_raf, _PJFVerNo,_isZipRst,_RstID);
					blockReader.setBlockStartPoint(address.longValue());
				}
				PJFCommunicator comm = new PJFCommunicator(blockReader);
				// Stored so clear closes it; a second call with the same key replaces the stored
				// entry.
				_communicators.put(key, comm);
				return comm;
			}
			else
			{
				// Pre-0x00040001 files are one block, so the entire source is copied to a temp
				// file under NOREPORTSET.
				_raf.seek(0);
				long blockSize = _raf.length();
				File tempFile = null;
				try {
					tempFile = _tempFile.createTempFile();
				} catch(Exception e) {
					tempFile = File.createTempFile(String.valueOf(System.currentTimeMillis()),"comm");
				}
				_tempFileList.add(tempFile);
				_tempFileIndex.put(NOREPORTSET,tempFile.getAbsolutePath());
				byte[] buffer = new byte[4096];
				FileOutputStream fos = new FileOutputStream(tempFile);
				try {
				for (long i = blockSize / 4096; i > 0; i--)
				{
					_raf.readFully(buffer);
					fos.write(buffer);
				}
				// Remainder after whole chunks, cast to int because it is always below 4096.
				int lastSize = (int)(blockSize % 4096);
				_raf.readFully(buffer, 0, lastSize);
				fos.write(buffer, 0, lastSize);
				} finally {
					fos.close();
				}
				RSTBlockReader blockReader = new RSTBlockReader(new RAFile(tempFile, "r"), _PJFVerNo,_isZipRst,_RstID);
				blockReader.setBlockStartPoint(0);
				PJFCommunicator comm = new PJFCommunicator(blockReader);
				_communicators.put(NOREPORTSET, comm);
				return comm;
			}
		}
		catch (IOException e)
		{
			if (JRLog.isError(2))
				JRLog.error(2, 2407106);
			throw new VersionException(407106, e);
		}
	}

	public JFieldValueNLSManager getNLSManager(String rptName, String rptViewName) throws VersionException
	{
		if (!_isOpened)
		{
			if (JRLog.isError(2))
				JRLog.error(2, 2407120);
			throw new VersionException(407120);
		}

		if (_PJFVerNo >= 0x00040001)
		{
			String key = rptName.length() + rptName + rptViewName.length()
					+ rptViewName;
			// Position in the NLS key list is the index into managers, so both must be read in the
			// same order; a view saved without a manager has none.
			int idx = _nlsAddressTable.indexOf(key);
			return idx < 0 ? null : managers[idx];
		}
		// Formats below 0x00040001 carry no NLS data.
		return null;
	}
	
	public void clear() throws VersionException
	{
		if (JRLog.isTrace(4))
			JRLog.trace(4, 4407014);
		
		// If closing fails, the exception is thrown after maps, communicators and temp files are
		// released.
		IOException closeError = null;
		try
		{
			if (_raf != null)
			{
				_raf.close();
			}
		}
		catch (IOException e)
		{
			if (JRLog.isError(2))
				JRLog.error(2, 2407116, e);
			closeError = e;
		}
		
		if (_mapInfo != null)
		{
			_mapInfo.clear();
			_mapInfo = null;
		}

		if (_attachInfo != null)
		{
			_attachInfo.clear();
			_attachInfo = null;
		}

		if (_reportAddressTable != null) {
			_reportAddressTable.clear();
			_reportAddressTable = null;
		}

		if (_communicators != null)
		{
			Enumeration keys = _communicators.keys();
			while (keys.hasMoreElements())
			{
				String key = (String) keys.nextElement();
				((PJFCommunicator) _communicators.get(key)).close();
			}
			_communicators.clear();
			_communicators = null;
		}

		// Files are deleted but the list itself is not emptied.
		if (_tempFileList != null)
		{
			for (int i = 0; i < _tempFileList.size(); i++)
			{
				File tempFile = (File) _tempFileList.get(i);
				if (tempFile != null && tempFile.exists())
				{
					tempFile.delete();
				}
			}
		}
		
		try {
			// Image mappings registered under _RstID are released; a failure here is only logged.
			ImageLoader.releaseChgByMapping(_RstID);
		} catch(IOException e)
		{
			if (JRLog.isError(2))
				JRLog.error(2, 2407317, e);
		}

		if (closeError != null)
			throw new VersionException(407116, closeError);
	}

	/**
	 * Expects getCommunicator to have recorded both a temp-file path and a communicator for the
	 * key, which happens for NOREPORTSET and for blocks copied out by formats below 262176.
	 */
	public void delTempFileByReport(String rptName, String rptViewName)
	{
		if (rptName.equals(NOREPORTSET))
		{
			String key = NOREPORTSET;
			File tempFile = new File((String) _tempFileIndex.get(key));
			PJFCommunicator comm = (PJFCommunicator) _communicators.get(key);
			comm.close();
			if (tempFile.exists())
			{
				tempFile.delete();
			}			
		}
		else
		{
			String key = rptName.length() + rptName + rptViewName.length()
					+ rptViewName;
			File tempFile = new File((String) _tempFileIndex.get(key));
			PJFCommunicator comm = (PJFCommunicator) _communicators.get(key);
			comm.close();
			if (tempFile.exists())
			{
				tempFile.delete();
			}			
		}
	}

	private void loadHeaderInfo(DataInput in) throws VersionException
	{
		try
		{
			// Header layout: int version, long revision, int version, then a boolean zip flag from
			// version 262176 on.
			_PJFVerNo = in.readInt();
			// 0x00040002 is read exactly like 0x00040001, so later checks only need the lower
			// value.
			if (_PJFVerNo == 0x00040002) 
				_PJFVerNo = 0x00040001;
			_UDTRevNo = in.readLong();
			_UDTVerNo = in.readInt();
			if (_PJFVerNo >= 262176)
			{
				_isZipRst = in.readBoolean();
			}
		}
		catch (IOException e)
		{
			if (JRLog.isError(2))
				JRLog.error(2, 2407102, e);
			throw new VersionException(407102, e);
		}
	}

	private Map readMapInfo(DataInput in) throws VersionException
	{
		try
		{
			Map map = new HashMap();
			// Layout per entry: vector size, UTF key, then for each element an int count and that
			// many UTF strings. A size of 2 with counts 1 and 3 gives a Vector of a String[1] and
			// a String[3]; a later duplicate key replaces the earlier one.
			int mapSize = in.readInt();
			// A zero count yields an empty map.
			if (mapSize != 0)
			{
				for (int k = 0; k < mapSize; k++)
				{
					int vectorSize = in.readInt();
					String key = in.readUTF();
					Vector vector = new Vector();
					for (int j = 0; j < vectorSize; j++)
					{
						int length = in.readInt();
						if (length < 0)
							throw new IOException("Invalid array length: " + length);
						List values = new ArrayList();
						for (int i = 0; i < length; i++)
						{
							values.add(in.readUTF());
						}
						String[] value = (String[]) values.toArray(new String[values.size()]);
						vector.add(value);
					}
					map.put(key, vector);
				}
			}
			return map;
		}
		catch (IOException e)
		{
			if (JRLog.isError(2))
				JRLog.error(2, 2407103, e);
			throw new VersionException(407103, e);
		}
	}

	private Hashtable readHashAddresses(DataInput in) throws VersionException
	{
		try
		{
			int size = in.readInt();
			if (size < 0)
				throw new IOException("Invalid address table size: " + size);
			Hashtable addressTable = new Hashtable();
			// Each entry is a UTF key followed by a long offset; a repeated key keeps the last
			// offset.
			for (int i = 0; i < size; i++)
			{
				String key = in.readUTF();
				long address = in.readLong();
				addressTable.put(key, new Long(address));
			}
			return addressTable;
		}
		catch (IOException e)
		{
			if (JRLog.isError(2))
				JRLog.error(2, 2407104, e);
			throw new VersionException(407104, e);
		}
	}

	/**
	 * Copies the whole source from offset 0 in 4096-byte chunks, 5000 bytes being one chunk plus
	 * 904. It leaves _raf positioned at the end, so callers must seek before reading again.
	 */
	public void saveTo(String fileName) throws IOException
	{
		FileOutputStream fos = new FileOutputStream(new File(fileName));
		try {
		byte[] tempBytes = new byte[4096];
		long length = _raf.length();
		_raf.seek(0);
		for (long loopTime = length/4096 ; loopTime > 0 ; loopTime--)
		{
			_raf.readFully(tempBytes);
			fos.write(tempBytes);
		}
		int last = (int)	(length%4096);
		_raf.readFully(tempBytes,0,last);
		fos.write(tempBytes,0,last);
		} finally {
			fos.close();
		}
	}
}
