/*
 * Reads a report result file block by block through one random-access input. The constructor
 * parses the main and sub-report headers and address tables, then the page declaration, page
 * offsets, templates, record declarations, group models, data buffers, fonts and link targets.
 * Later calls decode pages, groups and linked reports on demand. Offsets in the tables are
 * resolved against each sub-report's start, which is zero for newer versions and the sub-report
 * entry for older ones. Each seek-and-read moves the position of that single input, so page,
 * group, buffer, template, link and target reads lock on it before seeking.
 */
package jet.ie;

import com.mirevo.awt.font.JMFont;
import com.mirevo.util.JRLog;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.datastream.Communicator;
import jet.datastream.DSLeafGroup;
import jet.datastream.DSPage;
import jet.datastream.DSTOC;
import jet.datastream.DataStream;
import jet.datastream.exportInfo.ExportTimeInfo;
import jet.datastream.exportInfo.ExportTimeInfoImpl;
import jet.ie.io.PJFDataInput;
import jet.log.JRLogger;
import jet.rptengine.fakeObj.FakeDbBufferCursor;
import jet.rptengine.fakeObj.FakeRecordModel;
import jet.util.BlockRAInput;
import jet.util.FontSets;
import jet.util.ImageLoader;
import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;
import jet.util.RAFInputStream;
import jet.util.RandomInputable;

public class RSTBlockReader {
    /**
     * Format version of the file; it decides which fields exist on disk and which branches below
     * run.
     */
    private final int _versionNumber;
    /**
     * When true, each page's bytes are gunzipped before being decoded.
     */
    private final boolean _isZipRst;

    /**
     * Layered over _raf, so reading through _in advances the same position that _raf.seek sets.
     */
    private PJFDataInput _in;
    private RandomInputable _raf;

    /**
     * Index 0 is the main report and index i (1..subReportCount) is sub-report i; the address
     * tables, templates, record declarations, group readers and buffers use the same indexing.
     */
    private RSTBlockHeader[] _headers;
    private RSTBlockAddressTable[] _blockAddressTables;
    private ParallelInfo _parallelInfo;
    private PageDecl _pageDecl;
    /**
     * Page start offsets in order, one per page in the page declaration; page n (1-based) starts
     * at entry n-1.
     */
    private long[] _pageAddresses;
    
    private RecordDecl[] _recordDecls;
    private GroupReader[] _groupReaders;
    /**
     * One template table per report; several slots can hold the same table when a report refers to
     * another report's templates.
     */
    private Hashtable[] _templates;
    private JDbBufferCursor[] _dbBuffers;

    private final RSTReadTool _readTool;

    private Locale _locale;
    private TimeZone _timeZone;
    private String _encoding;
    
    private String _RstID;
    /** 
     * Cache all link targets.
     */
    private String[] linkedTargets;
    private TOCConverter _tocConverter;
    
    private static JRLogger _logger = JRLogger.getLogger(RSTLoadControler.class.getName());

	/**
	 * Added to the link ancestor entries in getLinkKey; stays 0 until setBlockStartPoint is
	 * called.
	 */
	private long _blockStartPoint;
    
	private int _reportNumber;
	private ExportTimeInfo info;

    /**
     * The input must already be positioned at this block's header, because initHeader reads from
     * the current position. Failures are logged and rethrown as VersionException, except
     * JRInterruptedException, which is caught first and passed on unchanged.
     */
    public RSTBlockReader(RandomInputable raf,int versionNumber,
        boolean isZipRst, String rstID) throws VersionException {
        _versionNumber = versionNumber;
        _isZipRst = isZipRst;
        _RstID=rstID;
        _readTool = new RSTReadTool();

        _raf = raf;
        try {
            _in = new PJFDataInput(new RAFInputStream(_raf));
        } catch (IOException e) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407119, e);

            throw new VersionException(407119, e);
        }
        
        _in.setVersion(versionNumber);

        _timeZone = TimeZone.getDefault();
        _encoding = "UTF-8";   

        try 
        {
            initBlock();
           
            // older files need the TOC to be built from the leaf groups
            if(_versionNumber < 262145)
            {
            	// The converter starts from group 0's leaf groups, and readDSPage then adds each
            	// page it decodes.
            	DSLeafGroup[][] allLeafGroup = getGroupTool(0).groups.groups;
            	String rootLabel = _headers[0].rootLabel;
            	_tocConverter = new TOCConverter(allLeafGroup, rootLabel, _encoding);
            }

        } catch (JRInterruptedException e) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407117, e);

            throw e;

        } catch (Exception e) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407117, e);

            throw new VersionException(407117, e);
        }
    }
    
    public void setBlockStartPoint(long address) {
    	_blockStartPoint=address;
    }

    public int getVersionNumber() {
        return _versionNumber;
    }

    /**
     * Throws VersionException only when no headers were read; an index outside 0..subReportCount
     * throws ArrayIndexOutOfBoundsException.
     */
    public RSTBlockHeader getRSTBlockHeader(int idex) throws VersionException {
        if (_headers == null) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407109);

            throw new VersionException(407109);
        }

        return _headers[idex];
    }

    public PageDecl getPageDecl() {
        return _pageDecl;
    }

    public Hashtable getTemplates(int idx) {
        return _templates[idx];
    }

    public Locale getLocale() {
        return _locale;
    }

    public String getEncoding() {
        return _encoding;
    }

    public TimeZone getTimezone() {
        return _timeZone;
    }

    /**
     * Main report plus its sub-reports: a table listing 2 sub-reports gives 3.
     */
    public int getReportCount() {
        return _blockAddressTables[0].subReportCount + 1;
    }
    
    public  int  getLinkReortCount() {
		return _blockAddressTables[0].linkReportCount;
	}
    
	/**
	 * The stored entry is shifted by the block start point; an entry of 40 with a start point of
	 * 1000 gives 1040.
	 */
	public long getLinkKey(int idx) {
		return _blockAddressTables[0].linkAncestorsEntry[idx]+_blockStartPoint;
	}
    
	public long getLinkReportsEntry(int idx) {
		return _blockAddressTables[0].linkReportsEntry[idx];
	}

    public String[] getLinkedTargets() {
    	return linkedTargets;
    }
    
    public ParallelInfo getParallelInfo() {
        return _parallelInfo;
    }

    /**
     * Older files store no TOC, so the one TOCConverter builds as pages are read is returned;
     * newer files take it from the main header.
     */
    public DSTOC getDSTOC() {
    	if(_versionNumber < 262145) {
    		return _tocConverter.getTOC();
    	} else {
    		return _headers[0].toc;
    	}    	
    }

    public boolean isHighPrecision() {
        // Files below version 262176 don't carry this flag or the encoding fields, so the getters
        // return false or -1 for them.
        if (_versionNumber < 262176)
            return false;
        return _headers[0].isHighPrecision;
    }

    public int getFromEncoding() {
        if (_versionNumber < 262176)
            return -1;

        return _headers[0].fromEncoding;
    }

    public int getToEncoding() {
        if (_versionNumber < 262176)
            return -1;

        return _headers[0].toEncoding;
    }

    public JDbBufferCursor getDBBuffer(int idx) {
        return _dbBuffers[idx];
    }

    // page number starts with 1 not 0.
    public DSPage readDSPage(DataStream dataStream, int pageNumber) throws VersionException,
        JRStopEngineException {
        try {
        	DSPage dsPage;
            // The seek and the read must not interleave with other users of the same input, so
            // both happen under its lock.
            synchronized(_raf) {
                int size;
                // A page's length is the gap to the next page's offset, and the last page runs up
                // to the dataset entry. With pageCount 3 and offsets 100, 250, 400, page 2 reads
                // 400 - 250 = 150 bytes from 250, and page 3 reads datasetEntry - 400 bytes from
                // 400.
                if (_pageDecl.pageCount > pageNumber)
                	size = (int) (_pageAddresses[pageNumber] -
                		_pageAddresses[pageNumber - 1]);
                else
                    size = (int) (_blockAddressTables[0].datasetEntry -
                        _pageAddresses[pageNumber - 1]);

                _raf.seek(_pageAddresses[pageNumber - 1]);
                byte[] bytes = readBytes(size);

                if (_isZipRst)
                    bytes = ZipToolkit.UnGZip(bytes);

                InputStream in = new ByteArrayInputStream(bytes);

                // Page bytes are decoded from memory with their own reader, which needs the file
                // version to parse version-dependent fields.
                PJFDataInput pjin = new PJFDataInput(in);
                pjin.setVersion(_versionNumber);   

                dsPage = new DSPage(dataStream, pageNumber);
                dsPage.setLocale(_locale);
                dsPage.setTimeZone(_timeZone);
                dsPage.read(pjin);
                
                // Old files also get the page declaration attached and the page added to the TOC
                // under construction, so the TOC covers only pages that have been read.
                if(_versionNumber < 262145)
                {
                	dsPage.setPageDescription(_pageDecl);  
                	_tocConverter.addPage(dsPage);
                }
            }
            return dsPage;
        }
        catch (IOException e) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407112, e);

            throw new VersionException(407112, e);
        }


    }
    
/**
 * Seeks to the linked report's entry before building the nested reader, because its constructor
 * parses from the current position. Newer files keep absolute offsets, so the same input is
 * shared; older ones pass a BlockRAInput built from the input and the entry address.
 */
public PJFCommunicator getLinkCommunicator(int idx) throws VersionException {
	long start = _blockAddressTables[0].linkReportsEntry[idx];
 	PJFCommunicator comm ;
 	synchronized(_raf) {
 		try {
            _raf.seek(start);
		    RSTBlockReader blockReader;
		    
			if(_versionNumber >= 262176) {
				blockReader = new RSTBlockReader(_raf, _versionNumber, _isZipRst, _RstID);		   
			} else {
				blockReader= new RSTBlockReader(new BlockRAInput(_raf, start), _versionNumber, _isZipRst, _RstID);		   
			}
			
			comm = new PJFCommunicator(blockReader);
			
			// From version 262160 on, the linked report's field value NLS manager is read as well.
			// That seek happens after the nested reader is built, which is why the whole sequence
			// holds the lock.
			if(_versionNumber >= 262160){
				JFieldValueNLSManager manager = readLinkCommNLS(idx);
				comm.setFieldNLSManager(manager);
			}
			
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, 2407108, e);
			}

			throw new VersionException(407108, e);
		}
 	}
	return comm;
}

/**
 * Layout at the entry: a boolean presence flag, then an int length and that many bytes that
 * deserialize to an array of managers, of which only the first is returned. A false flag returns
 * null without reading further.
 */
private JFieldValueNLSManager readLinkCommNLS(int index) throws VersionException {
	JFieldValueNLSManager [] ret = null;
	long start = _blockAddressTables[0].linkCommNLSEntry[index];
	try {
		_raf.seek(start);
		
		if(!_raf.readBoolean())
			return null;
		
		byte [] buffer = readBytes(_raf.readInt());
		ByteArrayInputStream in = new ByteArrayInputStream(buffer);
		ret = JFieldValueNLSManager.readFieldValueNLSManager(in);		
	} catch (IOException e1) {
        if (JRLog.isError(2))
            JRLog.error(2, 2407107, e1);

        throw new VersionException(407107, e1);
	} catch(ClassNotFoundException e2) {
        if (JRLog.isError(2))
            JRLog.error(2, 2407107, e2);

        throw new VersionException(407107, e2);
	}
		
	return ret[0];
}

/**
 * Always returns null.
 */
public JFieldValueNLSManager readResourceManager() throws VersionException{
	return null;
}

// reads length bytes from the current position, growing the buffer only as data arrives
private byte[] readBytes(int length) throws IOException {
	if (length < 0)
		throw new IOException("Invalid data length: " + length);
	// A fresh stream over _raf reads from wherever the caller last seeked.
	InputStream src = new RAFInputStream(_raf);
	// Initial capacity is capped at 8192, so a huge length read from a damaged file allocates
	// memory only as data actually arrives. A stream that ends early raises EOFException instead
	// of returning short data.
	ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
	byte[] chunk = new byte[8192];
	int remaining = length;
	while (remaining > 0) {
		int n = src.read(chunk, 0, Math.min(chunk.length, remaining));
		if (n < 0)
			throw new EOFException();
		out.write(chunk, 0, n);
		remaining -= n;
	}
	return out.toByteArray();
}

	// get method for Hashtable subNameIndex
    public Hashtable getSubNameIndex() {
    	return RSTReadTool.getSubNameIndex();
    }

    public void saveTo(String fileName) throws VersionException {
        try {
            _raf.saveTo(fileName);
        } catch (IOException e) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407116, e);

            throw new VersionException(407116, e);
        }
    }

    /**
     * Get the physical total page number
     * @return the physical total page number
     */
	public int getPhysicalTotalPageNum() throws VersionException {
		int ret = _pageDecl.pageCount;
		if (getLinkReortCount() != 0) {
			for (int i = 0; i < getLinkReortCount(); i++) {
				Communicator comm = getLinkCommunicator(i);
				ret = ret + comm.getPhysicalTotalPageNum();
			}
		}

		return ret;
	}

    // reads headers, templates, group models, buffers, fonts and link targets
	private void initBlock() throws VersionException, JRStopEngineException {
        try {
        	// The header step must come first, because it fills the address tables every later
        	// seek relies on and returns the report count that sizes the per-report arrays.
        	_reportNumber = initHeader();
            
            _raf.seek(_blockAddressTables[0].declEntry);
            _pageDecl = RSTReadTool.readPageDecl(_in);
            int pageNumber = _pageDecl.pageCount;
            _pageAddresses = new long[pageNumber];
            _raf.seek(_blockAddressTables[0].pagesetEntry);
            for (int i = 0; i < pageNumber; i++)
                _pageAddresses[i] = _raf.readLong();

            // get all templates info of current block
            _templates = new Hashtable[_reportNumber];
		    
            // readTemplates can fill a slot other than i when templates are shared, so slots that
            // are already filled are skipped.
            for(int i = 0; i < _reportNumber; i++) {
            	if(_templates[i] == null)
            		readTemplates(i);
            }
	        
            _recordDecls = new RecordDecl[_reportNumber];
            _groupReaders = new GroupReader[_reportNumber];
            Hashtable groupModelReference = new Hashtable();
            

            // Each report gets its record declaration and either its own group model or the index
            // of another report whose model it reuses. A fake report, whose flag exists from
            // version 262145 on, gets neither and keeps null entries.
            for(int i = 0; i < _reportNumber; i++) {
            	long dataDeclAddress = getSubBlockAddress(_blockAddressTables[0], i)
                    + _blockAddressTables[i].dataDeclEntry;
            	_raf.seek(dataDeclAddress);
            	boolean isFake = false;
            	if(_versionNumber >= 262145) {
            		isFake = _raf.readBoolean();
            	} 
            	
            	if(!isFake) {
	            	RecordDecl recordDecl = RSTReadTool.readRecordDecl(_in);
	                _recordDecls[i] = recordDecl;
	                
	                int groupModelReferenceIndex = -1;
	                
	                // Version 0 is treated as meeting the threshold here, as in the other version
	                // checks in this class.
	                if (_versionNumber >= 131095 || _versionNumber == 0) {
				        groupModelReferenceIndex = _raf.readInt();
				    }
				
					if (groupModelReferenceIndex > -1) {
				       groupModelReference.put(new Integer(i), new Integer(groupModelReferenceIndex));
				    } else {
		                GroupReader groupReader = new GroupReader();
		                groupReader.readModel(_in);
		                _groupReaders[i] = groupReader;
				    }
            	}

                // set data model from data model reference.
                Enumeration keys = groupModelReference.keys();
				
				while(keys.hasMoreElements()) {
					int key = ((Integer)keys.nextElement()).intValue();
					int reference = ((Integer) groupModelReference.get(new Integer(key)))
							.intValue();
					_groupReaders[key] = _groupReaders[reference];
				}
            }
                  
            // initialize buffer cursor after all group models loaded
            _dbBuffers = new JDbBufferCursor[_reportNumber];
            for (int i = 0; i < _reportNumber; i++) {	
        		_dbBuffers[i] =  readDBBuffer(i);
            }
            
            readExportTimeInfo();

            initFonts(_blockAddressTables[0]);
            readLinkedTargets();
            if(_versionNumber >= 262176) {
               readChangeByFMLImgList();
           }
        } catch (IOException e) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407118, e);

            throw new VersionException(407118, e);
        }
	}
	
    /**
     * An address of -1 means no export time info was stored, which leaves info null.
     */
    private void readExportTimeInfo() throws IOException, JRStopEngineException {
		long add = _blockAddressTables[0].exportTimeInfoAdd;
		if (add != -1) {
			_raf.seek(add);
			info = new ExportTimeInfoImpl();
			info.getChartExportTimeInfo().read(_in, _versionNumber);
		}
    }

    /**
     * initialize headers info
     */
    private int initHeader() throws VersionException, JRStopEngineException {
   	
    	try {
	    	RSTBlockHeader mainHeader = RSTReadTool.readBlockHeader(_in);
			String locale = new String(mainHeader.strLocaleLanguage);
			// Only a language is taken from the header; no country is set.
			_locale = new Locale(locale);
	        
			_parallelInfo = RSTReadTool.readParallelInfo(_in);
	    	
	    	RSTBlockAddressTableReader mainAddressTable = new RSTBlockAddressTableReader();
	    	mainAddressTable.read(_in);
	        
	        
	        int reportCount = mainAddressTable.subReportCount + 1;
	        _headers = new RSTBlockHeader[reportCount];
	        _headers[0] = mainHeader;
	        _blockAddressTables = new RSTBlockAddressTable[reportCount];
	        _blockAddressTables[0] = mainAddressTable;
	        
	        if(reportCount > 1) {
		        for(int i = 1; i < reportCount; i++) {
		        	getSubBlockAddress(mainAddressTable, i);
		        	_raf.seek(mainAddressTable.subReportsEntry[i - 1]);
		            RSTBlockHeader subHeader = RSTReadTool.readBlockHeader(_in);
		            _headers[i] = subHeader;
		            			            
		            RSTBlockAddressTableReader subAddressTable = new RSTBlockAddressTableReader();
		            subAddressTable.read(_in);

		            _blockAddressTables[i] = subAddressTable;
		        }
	        }
	        
	        return reportCount;
        } catch (IOException e) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407109, e);

            throw new VersionException(407109, e);
        }
    }
    
    /**
     * Reads report idx's template table. If the stored index is not -1, that report's table is
     * read once and then assigned to both slots. The input position is restored afterwards, so
     * this can run between other reads.
     */
    public void readTemplates(int idx) throws VersionException {
    	try {
	    	long currentPositon = _raf.getPosition();
	    	int tplIndex = -1;
	    	synchronized(_raf) {    		
	    		long start = getSubBlockAddress(_blockAddressTables[0], idx);
	    		// get the position of template info
		        _raf.seek(start + _blockAddressTables[idx].tmplEntry);	    
		        
		        int ver = _in.getVersion();
			    // Files below version 131081, other than version 0, store no index, so tplIndex
			    // stays -1 and the template is read inline.
			    if(ver >= 131081 || ver == 0) {
			        tplIndex = _in.readInt();
			    }

			    if (tplIndex > -1) {
			    	if(_templates[tplIndex] == null) {
			    		_templates[tplIndex] = RSTReadTool.readTemplate(this, _in);
				    }
		
					_templates[idx] = _templates[tplIndex];
			    } else {
					_templates[idx] = RSTReadTool.readTemplate(this, _in);
			    }
			    
	    	}
		    
		     _raf.seek(currentPositon);
    	} catch (IOException e) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407114, e);

            throw new VersionException(407114, e);
        }
    }
    
    /**
     * Called lazily from getGroupTool to read the group data of a report whose model was loaded in
     * initBlock.
     */
    private GroupReader readGroup(int idx) throws VersionException {
    	try {
    		synchronized(_raf) {
	    		long start = getSubBlockAddress(_blockAddressTables[0], idx);
	        	_raf.seek(start + _blockAddressTables[idx].datasetEntry);
	        	boolean isFake = false;
	        	
            	if(_versionNumber >= 262145) {
            		isFake = _raf.readBoolean();
            	} 
	        	
	        	if(!isFake) {
		        	// read short first to skip reserved bytes
		        	_raf.readShort();
		        	// The group set offset is relative to the sub-block start.
		        	long groupSetAddress = _raf.readLong();
		        	_raf.seek(start + groupSetAddress);
		            
		        	int groupModelReferenceIndex = -1;
	                
	                if (_versionNumber >= 131095 || _versionNumber == 0) {
				        groupModelReferenceIndex = _raf.readInt();
				    }
				
					// A referring report takes the referenced report's reader, which getGroupTool
					// loads first if needed.
					if (groupModelReferenceIndex > -1) {
				       _groupReaders[idx] = getGroupTool(groupModelReferenceIndex);
				    } else {
		            	long curPos = -1;
		            	Vector branches = _groupReaders[idx].branches;
		            	
		            	int iSize = branches.size();
		            	// With several branches, branch k uses the buffer of report idx + k, so
		            	// parallel branches map to consecutive report indexes.
		            	if(iSize > 1) {
		            		curPos = _raf.getPosition();
			        		JDbBufferCursor[] temp = new JDbBufferCursor[iSize];
			        		
			        		// the buffers were already loaded in initBlock
			        		for(int i = 0; i < iSize; i++) {
			        			temp[i] = getDBBuffer(idx + i);
			        		}
			        		_groupReaders[idx].setParallelBuffers(temp);
		            	}
	
		        		// The position saved before collecting the parallel buffers is restored,
		        		// so readData starts at the group set data.
		        		if (curPos != -1)
		        			_raf.seek(curPos);
	    	    	
		        		_groupReaders[idx].readData(_in, _dbBuffers[idx]);
				    }
	        	}
	        	
	        	return _groupReaders[idx];
	        }
    	} catch (IOException e) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407113, e);

            throw new VersionException(407113, e);
        }
		
    }

    /**
     * Reads the dataset header at the report's datasetEntry: a short, the group set offset
     * (skipped here and read by readGroup), the record set offset, and a blob count followed by
     * that many blob offsets. It then builds the cursor from the record set.
     */
    private JDbBufferCursor readDBBuffer(int idx) throws VersionException {
        synchronized(_raf) {
	        
	    	try {
	    		// seek to the position of recordSetEntry

	            long start = getSubBlockAddress(_blockAddressTables[0], idx);
	        	_raf.seek(start + _blockAddressTables[idx].datasetEntry);
	        	
	        	boolean isFake = false;
	        	if(_versionNumber >= 262145) {
	        		isFake = _raf.readBoolean();
	        	} 
	        	
	        	if(isFake) {
	        		// return dummy cursor for empty databuffer group
	        		FakeRecordModel recordModel = new FakeRecordModel();
	                FakeDbBufferCursor dumyDbBuffer = new FakeDbBufferCursor(recordModel);
	                return dumyDbBuffer;
	        	}
	        	
	            long recordSetAddress = 0;
	            short blobCount = 0;
	            long blobAddresses[] = null;
	        
	            _raf.readShort();
	            _raf.readLong();
	            recordSetAddress = _raf.readLong();            
	            blobCount=_raf.readShort();
	            // Blob offsets are made absolute by adding the sub-block start, so start 5000 with
	            // a stored 120 gives 5120. With a count of zero the array stays null.
	            if(blobCount > 0) {
	            	// one extra slot stores the sub page entry at the end of the array
	            	blobAddresses = new long[blobCount + 1];

	                for (int i = 0; i < blobCount; i++)
	                    blobAddresses[i] = start + _raf.readLong();

	                // add sub page address entry into blobAddresses 
	                if(_blockAddressTables[idx].subReportsEntry != null) {
	                    blobAddresses[blobCount] = start + _blockAddressTables[idx].subReportsEntry[0];
		            } else {
		            	blobAddresses[blobCount] = start;
		            }
	            }	            
	
	
	            DBBufferConstantValues constants = null;
	            // Only files below version 262145 store constant values ahead of the record set.
	            if(_versionNumber < 262145) {
	                constants = RSTReadTool.readDBBufferConstantValues(_in, _recordDecls[idx]);
	        	}
	            
	            _raf.seek(start + recordSetAddress);
	
	            return RSTReadTool.readDbBuffer(_recordDecls[idx], constants, blobAddresses, _raf, _in.getVersion(),
	                    _isZipRst);

	        } catch (JRInterruptedException e) {
	            if (JRLog.isError(2))
	                JRLog.error(2, 2407110, e);

	            throw e;
	        } catch (Exception e) {
	            if (JRLog.isError(2))
	                JRLog.error(2, 2407110, e);

	            throw new VersionException(407110, e);
	        }
        }
    }
    
	// get sub block's start point.
	private long getSubBlockAddress(
			RSTBlockAddressTable mainAddressTable, int idx) {
		// From version 262176 all offsets are absolute, so every report starts at 0. Before that,
		// report 0 starts at 0 and report i starts at subReportsEntry[i-1]; report 2, for example,
		// starts at the second sub-report entry.
		if(_versionNumber >= 262176) {
			return 0;
		} else {
			return (idx == 0) ?
	        	0 :
	        	mainAddressTable.subReportsEntry[idx - 1];
		}
	}

	// initialize fonts info
    private void initFonts(RSTBlockAddressTable mainAddressTable) throws VersionException {
    	// Fonts form a chain in which each entry holds a UTF name, the address of the next entry
    	// (-1 ends the chain) and then the font data. A fontsEntry of -1 means the file has no
    	// fonts.
    	long nextPos = 0;
        
        if(mainAddressTable.fontsEntry == -1)
        	return;
        
        nextPos = mainAddressTable.fontsEntry;
        
        try {
	        do{
	            _raf.seek(nextPos);
	            String fontName = _raf.readUTF();
	            nextPos = _raf.readLong();
	            long pos = _raf.getPosition();

	            int ver = _in.getVersion();
		        // Older versions other than 0 load the font through JMFont from the data position.
		        // Newer ones build a TrueType font from the data, skipping names already
		        // registered, and a bad font format fails the whole load.
		        if(ver < 131096 && ver != 0) {
		            JMFont.loadFont(fontName, new BlockRAInput(_raf, pos));
		        } else {
		        	// create the font from the stored data unless it is already registered
                    try {
                    	if(!FontSets.exists(fontName)) {
	                        Font f = Font.createFont(Font.TRUETYPE_FONT, 
	                            new FontInputStream(_raf, (int) nextPos));
	                        FontSets.putFont(fontName, f);
                        }
                    } catch (FontFormatException ffe) {
                        if (_logger.isErrorEnabled()){
                        	_logger.error("", ffe);
                        }
                        
                        throw new VersionException(407115,ffe);
                    }
		        }

                // Also registers the name without its first character, mapped to the full name.
                FontSets.addFont(fontName.substring(1), fontName);
	        } while (nextPos != -1);
        } catch (IOException e){
            if (JRLog.isError(2))
                JRLog.error(2, 2407115, e);

            throw new VersionException(407115, e);
        }
    }
    
    // Return group from groupReader.
    public GroupReader getGroupTool(int idx) throws VersionException {
    	// Out-of-range indexes fall back to report 0, and a report without a group reader, such as
    	// a fake one, yields null. Otherwise the group data is read on the first request that
    	// finds it unread.
    	if(idx >= _reportNumber) {
    		idx = 0;
    	}
    	if (_groupReaders[idx] == null) {
    		return null;
    	}
    	
    	if(!_groupReaders[idx].hasRead()) {
    	    readGroup(idx);
    	}
    	return _groupReaders[idx];
    }

    public void readLinkedTargets() throws VersionException {    	
    	try {
    		// linkTargetCount UTF strings are stored back to back from linkTargetsEntry; a count
    		// of zero leaves an empty array.
    		linkedTargets = new String[_blockAddressTables[0].linkTargetCount];
    		
    		long start = _blockAddressTables[0].linkTargetsEntry;

    		synchronized(_raf) {
                _raf.seek(start);
                for (int i = 0; i < linkedTargets.length; i++) {
                    linkedTargets[i] = _raf.readUTF();
                }
            }
    	} catch (IOException e) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407111, e);

            throw new VersionException(407111, e);
    	}
    }
    
    /**
     * @return the fldSummaryInfo
     */
    public Hashtable getFldSummaryInfoTable() {
    	// The summary, antitheses and parameter tables exist only from version 262176, so older
    	// files return null.
    	if(_versionNumber >= 262176) {
	    	return _headers[0].fldSummaryInfo;
    	} else {
    		return null;
    	}
    }
    
    /**
     * @return the chartSummaryInfo
     */
    public Hashtable getChartSummaryInfoTable() {
    	if(_versionNumber >= 262176) {
	    	return _headers[0].chartSummaryInfo;
    	} else {
    		return null;
    	}
    }
    
    public Hashtable getAntithesesTable() {
    	if(_versionNumber >= 262176) {
	    	return _headers[0].antithesesTable;
    	} else {
    		return null;
    	}
    }
    
    public Hashtable getParamsSting(){
    	if(_versionNumber >= 262176) {
	    	return _headers[0].paramsSting;
		   } else {
			  return null;
		   }
    }
    
    public void readChangeByFMLImgList() throws VersionException {
    	// Hands the input, positioned at the entry, to ImageLoader together with this file's ID.
    	long start = _blockAddressTables[0].changByFLMImgEntry;
    	try {
			_raf.seek(start);
			ImageLoader.loadChgByMapping(_in, _RstID);					
		} catch (IOException e) {
	
			if (JRLog.isError(2)) {
	
				JRLog.error(2, 2407318, e);
			}
	
			throw new VersionException(407318, e);
		}
    }
    
    public void close() {
    	try {
    		// A failure on close is logged only and is not thrown.
    		_raf.close();
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, 2407125, e);
			}	
		}
    }

	/**
	 * Null when the file stored no export time info.
	 */
	ExportTimeInfo getExportTimeInfo() {
		return info;
	}
}
