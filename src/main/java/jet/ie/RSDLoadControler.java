/*
 * Opens a result-data file, checks its header and version, and reads the address tables that point
 * at each stored block, so later calls can seek straight to a result set, universe, image table or
 * NLS block. Files with a version below 131073 use an older layout: report names come first, the
 * trailing embedded data is copied to a temp file and opened with RSTLoadControler, and result
 * sets are served through UpgradeToV8RsdUtil. Newer files are read from string-keyed tables.
 * openFile must run before any getter, because all of them seek _raf using the tables it fills.
 * clear releases the tables, the temp file and the file handle.
 */
package jet.ie;

import com.mirevo.util.JRLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import jet.ie.io.PJFDataInput;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;
import jet.util.ImageLoader;
import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;
import jet.util.RAFInputStream;
import jet.util.RAFile;

/**
 * RSDResultSet 读取控制类.
 */
public class RSDLoadControler extends AbstractRSDLoader
{
	/**
	 * Keys of named blocks in addressTable, passed to the block readers below.
	 */
	public static final String REPORT_PANELS = "Report panel";
	public static final String DBBUFFERS = "DbBuffers";
	public static final String CQRS = "CQRS";
	public static final String FmlImage = "FmlImage";
	public static final String IMAGE = "Image";
	public static final String NLSMANAGER = "NlsManager";

	/**
	 * Offset just past the address table in the old layout, where the embedded data that
	 * getPjfFile copies to a temp file begins.
	 */
	private long _pjfStartPos;
	/**
	 * Path of that temp file; it stays empty unless getPjfFile ran, and clear deletes the file
	 * only when the path is set.
	 */
	private String _rstFile = "";
	private boolean _isV7;
	/**
	 * Maps the key from _rsdTools.getKey(index, dataSetName) to the file offset of a stored result
	 * set.
	 */
	protected Hashtable resultSetAddressTable;
	protected Hashtable dbBufferAddressTable;
	/**
	 * Filled by openFile for versions 131329 and later; getIndex searches only this field.
	 */
	protected Vector _indexInfo;
	protected RSDNlsManager _nls;

	/**
	 * 构造方法
	 * @param fileName .rsd 文件的路径(包括.rsd)
	 */
	public RSDLoadControler(String fileName)
	{
		this._fileName = fileName;
		this._reportSet = new Hashtable();
		File file = new File(fileName);
		// The helper is built from the .rsd file's directory; compression is set here with the
		// current _isZip and set again in openFile once the header has been read.
		_rsdTools = new RSDTools(file.getParent());
		_rsdTools.setCompression(_isZip, bufferSize);
	}

	/**
	 * Reads the header, then branches on the version number; the fields each branch fills decide
	 * which paths the getters take later.
	 */
	public synchronized void openFile() throws VersionException
	{
		try
		{
			_raf = new RAFile(_fileName, "r");
			// The getters seek _raf and then read through _in, so both must share one file
			// position.
			_in = new PJFDataInput(new RAFInputStream(_raf));
			loadHeader();
			if(JRLog.isTrace(4))
			{
				JRLog.trace(4, 2407320);
				JRLog.trace(4, 2407321, _fileName);
				JRLog.trace(4, 2407322, new Integer(_versionNumber));
			}
			_in.setVersion(_versionNumber);
			_isV7 = (_versionNumber < 131073);
			// clear sets _rsdTools to null, so this rebuilds it and lets the file be reopened
			// after a clear.
			if (_rsdTools == null)
			{
				File file = new File(_fileName);
				_rsdTools = new RSDTools(file.getParent());
			}
			_rsdTools.setCompression(_isZip, bufferSize);
			if (_versionNumber < 131073)
			{
				// The old layout stores an int count followed by that many UTF names; each name
				// gets ".cls" appended, and getIndex matches against that form.
				int size = _raf.readInt();
				ArrayList names = new ArrayList();
				for (int i = 0; i < size; i++)
				{
					names.add(_raf.readUTF() + ".cls");
				}
				_reportNames = (String[]) names.toArray(new String[names.size()]);
				//忽略其他数据，定位到PJFNavigation
				_raf.seek(_raf.readLong());
				// _pjfStartPos must be taken right after the address table is read, before any
				// other seek, because getPjfFile copies from that offset to the end of the file.
				addressTable = readAddressTable();
				_pjfStartPos = _raf.getPosition();
				// The return value is ignored; the call stores the opened loader in _rstLoader for
				// getNLSManager.
				getRSTLoadControler();
				// Both tables are keyed by Integer position; getUniverse reads report panel entry
				// 0.
				reportPanelAddressTable = readSubBlockAddressTableA(RSDLoadControler.REPORT_PANELS);
				dbBufferAddressTable = readSubBlockAddressTableA(DBBUFFERS);
				ArrayList reportNames = new ArrayList();
				int rptLength = _reportNames.length;
				jrReportSet = new JetRptReportSet[rptLength];
				for (int i = 0; i < rptLength; i++)
				{
					// reportNames and jrReportSet share the same index, and the reader looks up
					// result sets by that index.
					reportNames.add(i, _reportNames[i]);
					jrReportSet[i] = getReportSet(i, true);
					_reportSet.put(new Integer(i),jrReportSet[i]);
				}
				// Files above 65549 (still below 131073) locate result sets through the CQRS
				// table; older ones use the DbBuffers table.
				if (_versionNumber > 65549)
				{
					Hashtable cqrFileAddress = _rsdTools.readCQRsAddressTable(
							addressTable, CQRS, _raf);
					rstReader = new V7ResultSetReader(cqrFileAddress,
							reportNames, _rsdTools, _raf, _versionNumber, _flag);
				}
				else
				{
					rstReader = new V7ResultSetReader(dbBufferAddressTable,
							reportNames, _rsdTools, _raf, _versionNumber, _flag);
				}
				_upgradeTool = new UpgradeToV8RsdUtil(_reportNames, jrReportSet,
						rstReader);
			}
			else
			{
				// In the newer layout the header is followed directly by a long pointer to the
				// address table.
				_raf.seek(_raf.readLong());
				addressTable = readAddressTable();
				// Versions from 131073 up to but not including 131329 still carry embedded data
				// after the table, which is copied and opened the same way.
				if (_versionNumber < 131329)
				{
					_pjfStartPos = _raf.getPosition();
					getRSTLoadControler();
				}
				_reportNames = getReportNames();
				jrReportSet = new JetRptReportSet[_reportNames.length];
				reportSetAddressTable = readSubBlockAddressTableH("ReportSets");
				resultSetAddressTable = readSubBlockAddressTableH("ResultSets");
				_parameter = getParameters();
				_rptInfos = loadRptInfo();
				_dataSetInfo = loadDataSetInfo();
				// From 131329 the NLS, precision, class, permission and index blocks are read
				// eagerly, so getNLSManager and getIndex find them already loaded.
				if (_versionNumber >= 131329)
				{
					_nls = getNlsManagers();
					_precisions = getPrecisions();
					_clsInfos = getClsInfos();
					_permissions = getPermissions();
					_indexInfo = getIndexInfo();
					readChangeByFMLImg();
				}
				if(_versionNumber >= 131841)
				{
					_parameterFormValue=readParameterFormValue();
					_parameterFormNames = readParameterFormNames();
				}
			}
		}
		catch (FileNotFoundException e1)
		{
			if(JRLog.isError(2))
			{
				JRLog.error(2, 2407315, e1);
			}
			throw new VersionException(407315, new Object[]{_fileName}, e1);
		}
		catch (IOException e)
		{
			if(JRLog.isError(2))
			{
				JRLog.error(2, 2407303, e);
			}
			throw new VersionException(407303, e);
		}
	}

	/**
	 * 获取对象ResultSet.
	 * @param index 报表模板标识.
	 * @param dataSetName 数据源名称.
	 * @return 返回结果集. see Also {@link ResultSet}
	 * @throws VersionException
	 * @throws JRInterruptedException 被线程中止,抛出JRInterruptedException.
	 */
	public synchronized ResultSet getResultSet(int index, String dataSetName)
			throws VersionException
	{
		String resultSetInfo = "######  resultSet: index :: " + index
				+ "  dataSetName :: " + dataSetName;
		JRLog.trace(5, resultSetInfo);
		long startTime = System.currentTimeMillis();
		// Old files are served by the upgrade tool built in openFile.
		if (_versionNumber < 131073)
		{
			return _upgradeTool.getResultSet(index, dataSetName);
		}
		else
		{
			String key = _rsdTools.getKey(index, dataSetName);
			Long pointer = (Long) resultSetAddressTable.get(key);
			// An index and data set pair with no stored offset fails with error 407311 instead of
			// reading at an unknown position.
			if (pointer == null)
			{
				if(JRLog.isError(2))
				{
					JRLog.error(2, 2407311);
				}
				throw new VersionException(407311);
			}
			ResultSet resultSet;
			try
			{
				_raf.seek(pointer);
				resultSet = _rsdTools.loadResultSet(_raf, _versionNumber, _flag);
			}
			catch (JRInterruptedException jie)
			{
				if(JRLog.isError(2))
				{
					JRLog.error(2, 2407304, jie);
				}
				throw jie;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if(JRLog.isError(2))
				{
					JRLog.error(2, 2407304, e);
				}
				throw new VersionException(407304, e);
			}
			long endTime = System.currentTimeMillis();
			String castTime = "######## load resultSet cast time :: "
					+ (endTime - startTime);
			JRLog.trace(5, castTime);
			return resultSet;
		}
	}

	/**
	 * 获取对象Universe.
	 * @return 返回Universe. see Also { @link JetUUniverse}
	 * @throws VersionException
	 * @throws JRInterruptedException 被线程中止,抛出JRInterruptedException.
	 */
	public synchronized JetUUniverse getUniverse() throws VersionException
	{
		// The universe is cached after the first load; only clear resets it.
		if (_universe != null)
		{
			return _universe;
		}
		if (_versionNumber < 131073)
		{
			try
			{
				// In the old layout the universe sits in report panel block 0; the int after the
				// seek is skipped, and element 1 of the loaded panel list is the universe.
				long reportPanelStartPointer = ((Long) reportPanelAddressTable
						.get(new Integer(0))).longValue();
				_raf.seek(reportPanelStartPointer);
				_raf.readInt();
				ArrayList list = _rsdTools.loadSelfContainPanelToReportSet(_in);
				_universe = (JetUUniverse) list.get(1);
				return _universe;
			}
			catch (JRInterruptedException jie)
			{
				if(JRLog.isError(2))
				{
					JRLog.error(2, 2407305, jie);
				}
				throw jie;
			}
			catch (Exception e)
			{
				if(JRLog.isError(2))
				{
					JRLog.error(2, 2407305, e);
				}
				throw new VersionException(407305, e);
			}
		}
		else
		{
			// Newer files store the universe as its own "Universe" block.
			Long pointer = (Long) addressTable.get("Universe");
			try
			{
				long startTime = System.currentTimeMillis();
				_raf.seek(pointer);
				_universe = _rsdTools.loadUniverse(_in);
				long endTime = System.currentTimeMillis();
				String castTime = "#######  load Universe cast time :: "
						+ (endTime - startTime);
				JRLog.trace(5, castTime);
				return _universe;
			}
			catch (JRInterruptedException jie)
			{
				if(JRLog.isError(2))
				{
					JRLog.error(2, 2407305, jie);
				}
				throw jie;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if(JRLog.isError(2))
				{
					JRLog.error(2, 2407305, e);
				}
				throw new VersionException(407305, e);
			}
		}
	}

	/**
	 * 获取读取PJF.RST响应对象.
	 * @return PJF.RST响应对象.
	 * @throws IOException
	 */
	public synchronized RSTLoadControler getRSTLoadControler() throws VersionException, IOException
	{
		// From 131329 no loader is created, and the existing _rstLoader, possibly null, is
		// returned.
		if (_versionNumber < 131329)
		{
			_rstLoader = new RSTLoadControler(getPjfFile());
			_rstLoader.openFile();
		}
		return _rstLoader;
	}

	/**
	 * Copies every byte from _pjfStartPos to the end of the .rsd file into a temp file and returns
	 * its path.
	 */
	private String getPjfFile() throws VersionException
	{
		try
		{
			_rstFile = _rsdTools.getTempFileName();
			File file = new File(_rstFile);
			FileOutputStream tempstream = new FileOutputStream(file);
			try
			{
			_raf.seek(_pjfStartPos);
			byte[] readbuffer = new byte[4096];
			long rstLength = _raf.length() - _pjfStartPos;
			// The copy runs in 4096-byte chunks plus a remainder; for 10000 bytes that is 2 full
			// chunks (8192) and a final 1808 bytes.
			long loopTime = rstLength / 4096;
			for (long i = 0; i < loopTime; i++)
			{
				_raf.readFully(readbuffer);
				tempstream.write(readbuffer);
			}
			int last = (int) (rstLength % 4096);
			_raf.read(readbuffer, 0, last);
			tempstream.write(readbuffer, 0, last);
			}
			finally
			{
				// The stream is closed even when a read fails, so the temp file is not left open.
				tempstream.close();
			}
			// The file is also deleted by clear; deleteOnExit covers loaders that are never
			// cleared.
			file.deleteOnExit();
			return _rstFile;
		}
		catch (IOException e)
		{
			if(JRLog.isError(2))
			{
				JRLog.error(2, 2407308, e);
			}
			throw new VersionException(407308, e);
		}
	}


	public synchronized Vector getIndexInfo() throws VersionException
	{
		// A loaded vector is returned but not stored; _indexInfo is filled only by the assignment
		// in openFile.
		if (_indexInfo == null)
		{
			Long pointer = (Long) addressTable.get("IndexInfo");
			try
			{
				_raf.seek(pointer);
				RSDObject indexInfo = new RSDIndexInfo();
				indexInfo.load(_raf);
				return (Vector) indexInfo.getSrc();
			}
			catch (IOException e)
			{
				throw new VersionException(e);
			}
		}
		return _indexInfo;
	}

	public synchronized int getIndex(int pIndex, String vName, String rName, String id,
			String rptsetName) throws VersionException
	{
		int index = -1;
		// Old files match rptsetName against the stored names, which include the ".cls" suffix,
		// and return the array position.
		if (_versionNumber < 131073)
		{
			for (int i = 0; i < _reportNames.length; i++)
			{
				if (_reportNames[i].equals(rptsetName))
				{
					return i;
				}
			}
		}
		else
		{
			if(_indexInfo!=null)
			{
				// The first RSDRptInfo whose mapping matches wins, and its getSIndex value is
				// returned.
				for(int i=0;i<_indexInfo.size();i++)
				{
					RSDRptInfo rptInfo = (RSDRptInfo)_indexInfo.get(i);
					if(rptInfo.hasMappingRptSet(pIndex, vName, rName, id))
					{
						return rptInfo.getSIndex();
					}
				}
			}
		}
		// index is never reassigned, so reaching here means nothing matched and the call fails.
		if (index == -1) 
		{
			throw new VersionException(new Exception("Subreport set index not found!!!"));
		}
		return index;
	}

	public synchronized Hashtable getImages() throws VersionException
	{
		Hashtable imgs = new Hashtable();
		// Old files have no image block, so an empty table is returned.
		if (_versionNumber < 131073)
		{
			return imgs;
		}
		Long pointer = (Long) addressTable.get(IMAGE);
		try
		{
			_raf.seek(pointer);
			RSDObject images = new RSDImages(_isZip, _versionNumber);
			images.load(_raf);
			imgs = (Hashtable) images.getSrc();
			return imgs;
		}
		catch (IOException e)
		{
			throw new VersionException(e);
		}
	}

	/**
	 * Loads the whole "NlsManager" block into a new RSDNlsManager on every call; callers keep the
	 * result in _nls.
	 */
	protected RSDNlsManager getNlsManagers() throws VersionException
	{
		try
		{
			Long pointer = (Long) addressTable.get(NLSMANAGER);
			_raf.seek(pointer);
			RSDNlsManager nls = new RSDNlsManager();
			nls.load(_raf);
			return nls;
		}
		catch (IOException e)
		{
			throw new VersionException(e);
		}
	}

	public synchronized JFieldValueNLSManager getNLSManager(String rptName, String viewName)
			throws VersionException
	{
		// Newer files keep NLS data in the .rsd itself and load it on first use; older ones ask
		// the loader that openFile opened on the temp file.
		if (_versionNumber >= 131329)
		{
			if (_nls == null)
			{
				_nls = getNlsManagers();
			}
			return _nls.getNLSManager(rptName, viewName);
		}
		else
		{
			return _rstLoader.getNLSManager(rptName, viewName);
		}
	}

	/**
	 * Positions the stream at the FmlImage block and hands it to ImageLoader, registered under
	 * _fileName; clear releases that registration under the same name.
	 */
	protected void readChangeByFMLImg() throws VersionException
	{
		Long pointer = (Long) addressTable.get(FmlImage);
		try
		{
			_raf.seek(pointer);
			ImageLoader.loadChgByMapping(_in,_fileName);
		}
		catch (IOException e)
		{
			if(JRLog.isError(2))
			{
				JRLog.error(2, 2407318, e);
			}
			throw new VersionException(407318, e);
		}
	}

	/**
	 * A block begins with a long pointer to its sub table, which holds an int count and then that
	 * many long offsets keyed 0..count-1, so a count of 3 gives keys 0, 1 and 2. An absent block
	 * returns null rather than failing.
	 */
	private Hashtable readSubBlockAddressTableA(String blockName) throws VersionException
	{
		try
		{
			Long temp = (Long) addressTable.get(blockName);
			if (temp == null)
				return null;
			long blockAddress = temp.longValue();
			_raf.seek(blockAddress);
			long subBlockTableAddress = _raf.readLong();
			_raf.seek(subBlockTableAddress);
			int size = _raf.readInt();
			Hashtable subBlockAddressTable = new Hashtable();
			for (int i = 0; i < size; i++)
			{
				subBlockAddressTable.put(new Integer(i), new Long(_raf
						.readLong()));
			}
			return subBlockAddressTable;
		}
		catch (IOException e)
		{
			if(JRLog.isError(2))
		    {
				JRLog.error(2, 2407303, e);
		    }
			throw new VersionException(407303, e);
		}
	}

	protected void loadHeader() throws VersionException
	{
		try
		{
			// The file must begin with the UTF string "DHTML Result version"; any other value
			// fails with error 407301 before anything else is read.
			_flag = _raf.readUTF();
			if (!_flag.equals("DHTML Result version"))
			{
				if(JRLog.isError(2))
				{
					JRLog.error(2, 2407301);
				}
				throw new VersionException(407301);
			}
			_versionNumber = _raf.readInt();
			// A long and a UTF string follow the version; both are read only to move past them.
			_raf.readLong();
			_raf.readUTF();
			// Only 131329 and later store a compression flag and an id; older files are always
			// read uncompressed.
			if (_versionNumber >= 131329)
			{
				_isZip = _raf.readBoolean();
				_id = _raf.readUTF();
			}
			else
			{
				_isZip = false;
			}
		}
		catch (IOException e)
		{
			if(JRLog.isError(2))
			{
				JRLog.error(2, 2407302, e);
			}
			throw new VersionException(407302, e);
		}
	}

	/**
	 * 释放资源
	 */
	public synchronized void clear() throws IOException
	{
		if(JRLog.isTrace(4))
		{
			JRLog.trace(4, 2407323);
		}
		_rsdTools = null;
		_reportNames = null;
		_universe = null;
		// Report sets are marked as no longer cached, but only those with a reference count of
		// zero or less are freed; the rest stay with their holders.
		for(int i = 0; jrReportSet != null && i < jrReportSet.length; i++)
		{
			if(jrReportSet[i] != null)
			{
				jrReportSet[i].setCached(false);
				if(jrReportSet[i].getRefCount() <= 0)
				{
					jrReportSet[i].free();
				}
			}
		}
		jrReportSet = null;
		if (addressTable != null)
		{
			addressTable.clear();
			addressTable = null;
		}
		if (reportPanelAddressTable != null)
		{
			reportPanelAddressTable.clear();
			reportPanelAddressTable = null;
		}
		if (dbBufferAddressTable != null)
		{
			dbBufferAddressTable.clear();
			dbBufferAddressTable = null;
		}
		if (reportSetAddressTable != null)
		{
			reportSetAddressTable.clear();
			reportSetAddressTable = null;
		}
		if (resultSetAddressTable != null)
		{
			resultSetAddressTable.clear();
			resultSetAddressTable = null;
		}
		if (_indexInfo != null)
		{
			_indexInfo.clear();
			_indexInfo = null;
		}
		if (_permissions != null)
		{
			_permissions.clear();
		}
		if (_nls != null)
		{
			_nls.clear();
		}
		if (_precisions != null)
		{
			_precisions.clear();
		}
		if (_clsInfos != null)
		{
			_clsInfos.clear();
		}
		if (_rstFile != null && !_rstFile.equals(""))
		{
			File tempFile = new File(_rstFile);
			if(tempFile.exists())
			{
				tempFile.delete();
			}
		}
		// A failure here is logged and not thrown, so the image mapping and file handle below are
		// still released.
		if (_rstLoader != null)
		{
			try
			{
				_rstLoader.clear();
			}
			catch (VersionException e)
			{
				if(JRLog.isError(2))
				{
					JRLog.error(2, 2407316, e);
				}
			}
		}
		try
		{
			ImageLoader.releaseChgByMapping(_fileName);
		}
		catch (IOException e)
		{
			if(JRLog.isError(2))
			{
				JRLog.error(2, 2407317, e);
			}
		}
		// The file handle is closed last, after every step that might still read it.
		if (_raf != null)
		{
			_raf.close();
		}
	}
}
