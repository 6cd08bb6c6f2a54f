/*
 * Serves the pages, headers, record buffers, group trees and linked reports of a stored report
 * result through the Communicator interface, reading them from the RSTBlockReader passed to the
 * constructor. Most methods forward to that reader. The class adds its own caches: one data stream
 * per subreport index, linked communicators held in an instance vector and a static table, and a
 * string-keyed record map. Global page indices cover the main report first and then each linked
 * communicator in turn, and getPageFormat and getPrintable walk them in that order. clearMem
 * releases linked communicators and cached streams and sets the drill-down finder to null, so
 * drill-down calls made after it fail.
 */
package jet.ie;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.CommFinder;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSChartDataset;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSDataStreamable;
import jet.datastream.DSGroupList;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSSubStream;
import jet.datastream.DSTOC;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextBox;
import jet.datastream.DataStream;
import jet.datastream.DirtyFieldInParagraphManager;
import jet.datastream.FindResult;
import jet.datastream.JRObjectResult;
import jet.datastream.ReportHeaderInfo;
import jet.datastream.exportInfo.ExportTimeInfo;
import jet.log.JRLogger;
import jet.rptengine.LayoutRunTimeInfo;
import jet.rptengine.fakeObj.FakeDbBufferCursor;
import jet.security.PageACL;
import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;
import jet.util.RandomInputable;

public class PJFCommunicator implements Communicator{
	
	/**
	 * Source of every stored value this class returns. It is fixed at construction.
	 */
	private final jet.ie.RSTBlockReader _rstBlockReader;
	private static final JRLogger _logger = JRLogger.getLogger(PJFCommunicator.class.getName());

	/**
	 * Lazily filled cache with one slot per report in the reader. Slot 0 holds the DataStream and
	 * the other slots hold DSSubStreams.
	 */
	DSDataStreamable[] dataStreams;
	private Hashtable nameIndex = new Hashtable(10);

	/**
	 * Resolution used by getPageFormat to convert report units to pixels. It starts at the toolkit
	 * default and can be changed with setResolution.
	 */
	private int resolution = Unit.getResolution();

	/**
	 * Handles every drill-down request, with this communicator passed in. clearMem sets it to
	 * null.
	 */
	CommFinder commfinder =  new CommFinder();
	/**
	 * Static, so it is shared by every instance. getLinkedComm fills it with loaded linked
	 * communicators and reads it for indices above 256.
	 */
	static Hashtable hLinkedComms =  new Hashtable();
	/**
	 * Created on first use, with one slot per linked report. Slot n holds linked report n+1.
	 * clearLink sets it back to null.
	 */
	Vector vLinkedComms ;
	/**
	 * Set from header 0 in getHeaderInfo or through setPreDefinedCol.
	 */
	boolean bPreDefinedCol =  false;
	/**
	 * Records keyed by string. addItemInRecMap keeps the first record stored for each key.
	 */
	private Hashtable recKeyMap = new Hashtable(3) ;

	private int fromEncoding = -1;
	private int    toEncoding   = -1;

	/**
	 * Taken from block header 0. It stays null if reading that header throws VersionException,
	 * until setLayoutRunTimeInfo is called.
	 */
	private LayoutRunTimeInfo runtimeinfo;

	/**
	 * Sizes the stream cache by the reader's report count before any getDataStream call, because
	 * getDataStream indexes that array without a bounds check.
	 */
	public PJFCommunicator(jet.ie.RSTBlockReader reader)  {
		_rstBlockReader = reader;
		dataStreams = new DSDataStreamable[_rstBlockReader.getReportCount()];
		jet.ie.RSTBlockHeader rstBlockHeader = null;
		try {
			rstBlockHeader = _rstBlockReader.getRSTBlockHeader(0);
			runtimeinfo = rstBlockHeader.layoutRuntimeInfo;
		} catch (VersionException e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}
	}

	/**
	 * Builds a header description from block header idx and returns null when that header cannot
	 * be read. Paper and printable areas and the predefined-column flag are set only for idx 0.
	 * For example, width 850, height 1100, left and right margins 50 and top and bottom margins 60
	 * give a printable rectangle of (50, 60, 750, 980).
	 */
	public ReportHeaderInfo getHeaderInfo(int idx){
		jet.ie.RSTBlockHeader rstBlockHeader = null;
		try {
			rstBlockHeader = _rstBlockReader.getRSTBlockHeader(idx);
		} catch (VersionException e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
			return null;
		}
		ReportHeaderInfo headerInfo = new ReportHeaderInfo();

		PageDecl pageDecl = _rstBlockReader.getPageDecl();

		
		headerInfo.setPJFVersion(rstBlockHeader.PJFVerNo);
		headerInfo.setUDTVersion(rstBlockHeader.UDTVerNo);
		headerInfo.setUDTRevisionNo(rstBlockHeader.UDTRevNo);

		headerInfo.setie(rstBlockHeader.ie ? 1 : 0);
		// A transparent header yields a null background; otherwise the stored int becomes an RGB
		// Color.
		headerInfo.background = rstBlockHeader.transparent ? null : new Color(rstBlockHeader.background);

		if(idx == 0) {
			Rectangle pageArea = new Rectangle(
							0, 0, 
							pageDecl.width,
							pageDecl.height
							);
			headerInfo.setPaperArea(pageArea);
			Rectangle printableArea = new Rectangle(
							pageDecl.leftmargin,
							pageDecl.topmargin,
							pageDecl.width - pageDecl.rightmargin - pageDecl.leftmargin,
							pageDecl.height - pageDecl.topmargin - pageDecl.bottommargin
							);
			headerInfo.setPrintableArea(printableArea);
			
			headerInfo.setPreDefinedCol(rstBlockHeader.bPreDefineCo);
			// Copies the flag onto this communicator as well, so isPreDefinedCol reflects it once
			// header 0 has been read.
			bPreDefinedCol = rstBlockHeader.bPreDefineCo;
		}

		headerInfo.setExcelBufSize(rstBlockHeader.excelBufSize);
		headerInfo.setRootLabel(rstBlockHeader.rootLabel);
		headerInfo.setRowsPerSheet(rstBlockHeader.rowsPerSheet);
		headerInfo.setColWidthList(rstBlockHeader.colWidthList);
		headerInfo.setEmbFonts(rstBlockHeader.embFonts);
		headerInfo.setExcelSheetName(rstBlockHeader.excelSheetName);

		return headerInfo;
	}

	public Hashtable getTemplates(int subidx){
		return _rstBlockReader.getTemplates(subidx);
	}

	/**
	 * Returns the reader's buffer for subreport idx. A fake cursor is returned untouched. A real
	 * cursor whose record model has no groupable gets a DSGroupList, created only when a group
	 * tool exists. A VersionException is logged and the buffer is returned without groups.
	 */
	public JDbBufferCursor getDbBuffer(int idx){
		JDbBufferCursor buffer = _rstBlockReader.getDBBuffer(idx);
		if (buffer instanceof FakeDbBufferCursor)
			return buffer;
		if (buffer.getRecordModel().getGroupable() == null)
			try{
				GroupReader groupReader = getGroupTool(idx);
				if(groupReader != null) {
					// The leaf count is the entry of eachLevelCount at the leaf group order of the
					// branch this subreport index falls in.
					int leafCount = getGroupTool(idx).eachLevelCount[groupReader.getLeafGroupOrder(getBranchFromSubIdx(idx))];
					DSGroupList groupList = new DSGroupList(this,idx, leafCount);
					buffer.getRecordModel().setGroupable(groupList);
				}
				
			}
			catch (VersionException e){
				if (JRLog.isError(2))
					JRLog.error(2, e);
			}
		return buffer;
	}


	/**
	 * The page number goes straight to the reader. getPrintable passes pageIndex + 1, so numbering
	 * starts at 1. Returns null on VersionException.
	 */
	public synchronized DSPage getPage(int pnum)  throws JRStopEngineException{
		try {
			return _rstBlockReader.readDSPage((DataStream)getDataStream(0), pnum);
		} catch (VersionException e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}
		return null;
	}

	/**
	 * Page count from the reader's page declaration. getPageFormat and getPrintable use it as the
	 * boundary between main-report pages and linked-report pages.
	 */
	public int getPageNum(){
		return _rstBlockReader.getPageDecl().pageCount;
	}

	public Locale getLocale(){
		return _rstBlockReader.getLocale();
	}

	public String getEncoding(){
		return _rstBlockReader.getEncoding();
	}
	
	public TimeZone getTimeZone(){
		return _rstBlockReader.getTimezone();
	}

	public void setResolution(int res){
		resolution = res;
	}

	public int getResolution(){
		return resolution;
	}

	public boolean isPreDefinedCol(){
		return bPreDefinedCol;
	}

	public void setPreDefinedCol(boolean isPreDefinedCol){
		bPreDefinedCol = isPreDefinedCol;
	}

	/**
	 * Reports 0 when the reader throws VersionException.
	 */
	public int getPhysicalTotalPageNum(){
		try {
			return _rstBlockReader.getPhysicalTotalPageNum();
		} catch (VersionException e) {
			_logger.error("get physical tatal page number error", e);
			return 0;
		}
	}

	/**
	 * Maps a count of 0, including the error case, to -1.
	 */
	public int getNumberOfPages(){
		int pageNumber = getPhysicalTotalPageNum();
		return pageNumber > 0 ? pageNumber : -1;
	}


	public void close(){
		_rstBlockReader.close();
	}

	/**
	 * Synchronized so that two threads cannot each create a stream for the same slot. subidx must
	 * be below the reader's report count.
	 */
	public synchronized DSDataStreamable getDataStream(int subidx){
		if(dataStreams[subidx] == null) {
			if (subidx == 0) {
				dataStreams[subidx] = new DataStream(this);
			} else {
				dataStreams[subidx] = new DSSubStream(this, subidx);
			}
		} 
		return  dataStreams[subidx];
	}

	/**
	 * Finds the slot that holds ds and returns the stream branchIdx slots after it. For example,
	 * ds in slot 3 with branchIdx 2 gives stream 5. Returns null when ds is not cached.
	 */
	public synchronized DSDataStreamable getDataStream(DSDataStreamable ds, int branchIdx){
		for(int i=0; i<dataStreams.length; i++) {
			if(dataStreams[i] == ds){
				return getDataStream(i + branchIdx);
			}
		}
		return null;
	}

	/**
	 * The name is read from the "RunTimeInstName" property when the reader's version is at least
	 * 262145, and from "Report" otherwise. It is then looked up in the reader's subreport name
	 * index. Returns -1 when the name is absent.
	 */
	public int getSubIdx(DSTemplatible template){
		String name;
			if(_rstBlockReader.getVersionNumber() >= 262145) {
				name = (String) template.getPropertyByName("RunTimeInstName").getObject();
			} else {
				name = (String) template.getPropertyByName("Report").getObject();
			}
			Integer index;
		    if((index = (Integer) _rstBlockReader.getSubNameIndex().get(name)) != null) {
				return index.intValue();
		    }
		return -1;
	}

	/**
	 * The branch is derived from the subreport's position in its parallel run. The three-argument
	 * overload takes the branch from the caller instead.
	 */
	public jet.datastream.DSLeafGroup getGroupBranch(int subidx, int leafidx){
		try {
			GroupReader groupTool = getGroupTool(subidx);
			int leafgorder = groupTool.getLeafGroupOrder(getBranchFromSubIdx(subidx));
			jet.datastream.DSLeafGroup ret = groupTool.getLeaf(leafgorder, leafidx);
			return ret;
		} catch (VersionException e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}
		return null;
	}

	public jet.datastream.DSLeafGroup getGroupBranch(int subidx, int branchIdx, int leafidx){
		try {
			GroupReader groupTool = getGroupTool(subidx);
			int leafgorder = groupTool.getLeafGroupOrder(branchIdx);
			jet.datastream.DSLeafGroup ret = groupTool.getLeaf(leafgorder, leafidx);
			return ret;
		} catch (VersionException e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}
		return null;
	}

	/**
	 * Returns the group tool's own two-dimensional leaf array. Returns null when there is no group
	 * tool or the read fails.
	 */
	public jet.datastream.DSLeafGroup[] []getAllGroupBranch(int subidx) {
		try {
			GroupReader groupTool = getGroupTool(subidx);
			if (groupTool == null) {
				return (jet.datastream.DSLeafGroup [][])null;
			}
			return groupTool.groups.groups;
		} catch (VersionException e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}
		return (jet.datastream.DSLeafGroup [][])null;
	}

	/**
	 * The drill-down overloads delegate to commfinder and pass this communicator.
	 */
	public DSPage getDrillDownPage(int subidx,int pageIdx,int recordIdx,short templateIdx,int branchIdx) throws JRStopEngineException {
		return commfinder.getDrillDownPage(this, subidx,pageIdx, recordIdx, templateIdx, branchIdx);
	}
	public DSPage getDrillDownPage(int subidx, int pageIdx, int recordIdx, short templateIndex, int branchIdx,
			int drillSecType, String largeGrpValue, String smallGrpValue)throws JRStopEngineException{
		return commfinder.getDrillDownPage(this, subidx,pageIdx, recordIdx, templateIndex, branchIdx, drillSecType, largeGrpValue, smallGrpValue);
	}

	public DSPage getDrillDownPage(int subidx,int pageIdx,int recordIdx,short templateIdx,int branchIdx,JRObjectResult obj) throws JRStopEngineException{
		return commfinder.getDrillDownPage(this, subidx,pageIdx, recordIdx, templateIdx, branchIdx, obj);
	}
	
	/**
	 * Returns null when the reader has no linked reports. An idx above 256 is shifted down by 257
	 * and resolved only through the static table using the reader's link key, so it yields null
	 * until that report has been loaded. For example, idx 258 uses link key 1. Any other idx
	 * selects this communicator or a linked one.
	 */
	public Communicator getLinkedComm(int idx){
		Communicator ret = null;
		if(_rstBlockReader.getLinkReortCount() == 0) {
			return null;
		}

		if (idx>256){
			idx = idx - 257;
			long start = _rstBlockReader.getLinkKey(idx);
			ret = (Communicator) hLinkedComms.get("" + start);
		}
		else{
			// The decrement turns idx 0 into -1, which means the main report. idx n maps to vector
			// slot n-1, so idx 3 loads slot 2.
			if (--idx==-1) {
				return this;
			}
			if (vLinkedComms == null) {
				int linkSize = _rstBlockReader.getLinkReortCount();
				vLinkedComms = new Vector(linkSize);
				// setSize fills the vector with nulls so that elementAt(idx) is valid. With a
				// nonzero link count isEmpty is false, so the cached slot is always checked.
				vLinkedComms.setSize(linkSize);
			}
			if(!vLinkedComms.isEmpty()) {
				ret = (Communicator) vLinkedComms.elementAt(idx);
			}
			if (ret==null) {
				try {
					// On first request the linked communicator is loaded, then cached in the
					// vector and in the static table under the string form of the reader's link
					// reports entry.
					ret = _rstBlockReader.getLinkCommunicator(idx);
				} catch (VersionException e) {
					_logger.error("get link communicator error", e);
					return null;
				}
				long start = _rstBlockReader.getLinkReportsEntry(idx);
				vLinkedComms.setElementAt(ret, idx);
				hLinkedComms.put(""+start, ret);
			}
		}
		return ret;
	}

	/**
	 * Prefixes carried by linked target strings.
	 */
	String integerString = "Integer:", charString="String:";
	private JFieldValueNLSManager jFieldNLSManager;

	/**
	 * Returns -1 for keyIdx -1 or past the end. A target such as "Integer:12" yields 12, and any
	 * other target yields 1.
	 */
	public int getLinkedPage(int keyIdx){
		String[] linkedTargets = getLinkedTargets();
		if (keyIdx>=linkedTargets.length || keyIdx==-1) {
			return -1;
		}
		return linkedTargets[keyIdx].startsWith(integerString)?(new Integer(linkedTargets[keyIdx].substring(integerString.length()))).intValue():1;
	}

	public String getLinkedInfo(int keyIdx) {
		String[] linkedTargets = getLinkedTargets();
		if (keyIdx>=linkedTargets.length || keyIdx==-1) {
			return null;
		}
		// Drops as many characters as the "String:" prefix has, so "String:Sales" yields "Sales".
		return linkedTargets[keyIdx].substring(charString.length());
	}

	public Vector getLinkComms(){
		return vLinkedComms;
	}




	public void saveTo(String fileName) throws VersionException{
		_rstBlockReader.saveTo(fileName);
	}

	/**
	 * Subreport 0 is always main. Another index counts as main only when the parallel layout has
	 * more than one run, the first run starts at 0, and subIdx is below that run's length. With
	 * paraPos {0, 4} and paraLen {3, 2}, subIdx 2 gives true and subIdx 3 gives false.
	 */
	public boolean isMain(int subIdx) {
		if (subIdx == 0)
			return true;
		
		ParallelInfo parallelInfo = getParallelInfo();
		int[] startIndex = parallelInfo.paraPos;
		int[] parallelLen = parallelInfo.paraLen;
		
		if ( startIndex != null && startIndex.length > 1 && 
				startIndex[0] == 0 
				&& subIdx < parallelLen[0]
				)
			return true;
		return false;
	}

	public DSTOC getDSTOC() {
		return _rstBlockReader.getDSTOC();
	}

	/**
	 * Linked communicators are cleared first. An interruption is logged and rethrown, and other
	 * exceptions are only logged. Then slot 0's stream memory is cleared, every cache slot is set
	 * to null, and the drill-down finder is released.
	 */
	public void clearMem(){
	    try {
	        clearLink();    
	    } catch(JRInterruptedException e) {
	        _logger.error("clear link error", e);
	        throw e;
	    } catch(Exception e) {
	        _logger.error("clear link error", e);
	    }
		
		for(int i = 0; i< dataStreams.length; i++) {
		    try {
    			if(i == 0) {
    				((DSSubStream)dataStreams[0]).clearMem();
    			}
		    } catch(JRInterruptedException e) {
		        _logger.error("clear datastream error", e);
		        throw e;
		    } catch(Exception e) {
		        _logger.error("clear datastream error", e);
		    }
			dataStreams[i] = null;
		}
		commfinder = null;
	}

	/**
	 * pageIndex counts from 0 across the main report and then the linked reports. A pageIndex at
	 * or beyond the physical total throws IndexOutOfBoundsException. With 10 main pages and linked
	 * reports of 5 and 3 pages, index 12 maps to page 3 of the first linked report and index 16 to
	 * page 2 of the second.
	 */
	public PageFormat getPageFormat(int pageIndex) {
		PageFormat pf = new PageFormat();
		if(pageIndex < getPhysicalTotalPageNum()) {
			java.awt.print.Paper paper = new java.awt.print.Paper();
			DataStream dataStream = null;
			int mainNum = getPageNum();
			if(pageIndex < mainNum) {
				try {
					dataStream = (DataStream)getPage(pageIndex + 1).getDataStream();
				} catch (JRStopEngineException e) {
					JRLog.error(2, e);
				}
			} else {
				if(vLinkedComms != null) {
					int offer = mainNum;
					for(int i=0; i<vLinkedComms.size(); i++) {
						Communicator comm = (Communicator)vLinkedComms.elementAt(i);
						int subNum = comm.getPageNum();
						if(pageIndex - offer < subNum) {
							try {
								dataStream = (DataStream)comm.getPage(pageIndex + 1 - offer).getDataStream();
							} catch (JRStopEngineException e) {
								JRLog.error(2, e);
							}
							break;
						}
						// offer accumulates the pages of each linked report that has been passed,
						// so pageIndex + 1 - offer is the 1-based page within the report that
						// holds it.
						offer += comm.getPageNum();
					}
				}
			}
			Rectangle pageArea = dataStream.getPageArea();
			Rectangle printableArea = dataStream.getPrintableArea();
			int orien = 1;

			// Sizes are converted from report units to pixels at this communicator's resolution.
			paper.setSize(Unit.convertUnitToPixel(pageArea.width, resolution),
					Unit.convertUnitToPixel(pageArea.height, resolution));
			paper.setImageableArea(Unit.convertUnitToPixel(printableArea.x, resolution),
					Unit.convertUnitToPixel(printableArea.y, resolution),
					Unit.convertUnitToPixel(printableArea.width, resolution),
					Unit.convertUnitToPixel(printableArea.height, resolution));
			// PageFormat uses 1 for PORTRAIT, 0 for LANDSCAPE and 2 for REVERSE_LANDSCAPE. A page
			// wider than tall becomes landscape, or reverse landscape when running on Mac OS on
			// PowerPC.
			if(pageArea.width > pageArea.height) {
				if(System.getProperty("os.name").toLowerCase().equals("mac os") &&
						System.getProperty("os.arch").toLowerCase().equals("powerpc"))
				{
					orien = 2;
				} else {
					orien = 0;
				}
			}
			pf.setPaper(paper);
			pf.setOrientation(orien);
			return pf;
		} else {
			throw new IndexOutOfBoundsException();
		}
	}

	/**
	 * Maps pageIndex to a main or linked page the same way getPageFormat does. The page is marked
	 * last when pageIndex + 1 reaches the physical total: with 18 pages, index 17 is last.
	 */
	public java.awt.print.Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
		int mainNum = getPageNum();
		DSPage page = null;
		if(pageIndex < mainNum) {
			try {
				page = getPage(pageIndex+1);
			} catch (JRStopEngineException e) {
				JRLog.error(2, e);
			}
		} else {
			if(vLinkedComms != null) {
				int offer = mainNum;
				for(int i=0; i<vLinkedComms.size(); i++) {
					Communicator comm = (Communicator)vLinkedComms.elementAt(i);
					int subNum = comm.getPageNum();
					if(pageIndex - offer < subNum) {
						try {
							page = comm.getPage(pageIndex + 1 - offer);
						} catch (JRStopEngineException e) {
							JRLog.error(2, e);
						}
						break;
					}
					offer += comm.getPageNum();
				}
			}
		}
		page.setLastPage(pageIndex + 1 >= getPhysicalTotalPageNum());
		return page;
	}

	/**
	 * Fixed answers: the stored result is already complete, so there is no running engine, fast
	 * pass or pipe.
	 */
	public boolean isEngineFinished() {
		return true;
	}

	public boolean isFastPass(){
		return false;
	}

	public synchronized DSPage getFastPassPage(int pnum){
		return null;
	}

	/**
	 * By operator precedence the first branch runs when xGroup is off, or when the dataset is not
	 * at S level and has a non-empty x. It finds the leaf group, counts its depth to the root, and
	 * climbs depth minus groupLevel steps to reach the group at the dataset's level. For example,
	 * depth 3 with groupLevel 1 climbs 2 steps.
	 */
	public void makeChartDataset(int subidx, DSChartDataset set){
		JRLog.indent("makeChartDataset");
		if (!set.getSLevel() && set.x != null && set.x.length()>=1 || !set.xGroup) {
			int branchIdx = set.branchIndex;

			jet.datastream.DSLeafGroup cur = getGroupBranch(subidx, branchIdx, set.leafIndex);
			jet.datastream.DSLeafGroup leaf = cur;
			int levels =0;
			while(true) {
				if(cur.getParent() != null) {
					cur = cur.getParent();
					levels++;
				} else {
					break;
				}
			}
            cur = leaf;
			int diff = levels - set.groupLevel;
			for(int i =0; i< diff; i++) {
				cur = cur.getParent();
			}
			int recordIndex = set.recordIndex;
			// A footer's record index points at the group's last record, so size - 1 is subtracted
			// to get its first record. For example, index 19 in a 5-record group gives 15.
			if(set.isFooter()) {
				if(branchIdx < 0) {
					recordIndex = recordIndex-cur.sizeOfRecords()+1;
				} else {
					recordIndex = recordIndex-cur.sizeOfRecords(branchIdx)+1;
				}
			}

			// The first X record is the start index, followed by one count per child except the
			// last. Each child also adds its name and group value. Children outside the branch are
			// skipped, and invalidG keeps the Z indices contiguous.
			if (set.xGroup) {
				Vector subGroups = cur.getChildren();
				set.addXRecord(recordIndex);

				int curRec = recordIndex;
				int size = subGroups == null ? 0: subGroups.size();
				jet.datastream.DSLeafGroup g = null;
				int invalidG = 0;
				for(int i=0; i<size; i++) {
					g = (jet.datastream.DSLeafGroup)subGroups.elementAt(i);
					if(branchIdx != -1) {
						g = g.get(branchIdx);
						if(!g.getGroupModel().isChildBranch(branchIdx)) {
							invalidG++;
							continue;
						}
					}
					set.addXValue(new DbChar(g.getDSGroupName()));
					set.addXGroupValue(g.getGroupValue());
					int count;
					if(branchIdx != -1) {
						count = g.sizeOfRecords(branchIdx);
					} else {
						count = g.sizeOfRecords();
					}

					if(set.b3D) {
						// With zGroup, the Z records are the start (curRec - 1) and then one count
						// per grandchild except the last, while every grandchild adds a name and
						// value. Without zGroup, only the start and the child's count are added.
						if(set.zGroup) {
							Vector ssgrps = g.getChildren();
							set.addZRecord(i-invalidG, curRec-1);
							for(int j=0; j<ssgrps.size()-1; j++) {
								g = (jet.datastream.DSLeafGroup)ssgrps.elementAt(j);
								if(branchIdx != -1) {
									g = g.get(branchIdx);
								}
								set.addZValue(i-invalidG, new DbChar(g.getDSGroupName()), g.getGroupValue());
								if(branchIdx != -1) {
									set.addZRecord(i-invalidG, g.sizeOfRecords(branchIdx));
								} else {
									set.addZRecord(i-invalidG, g.sizeOfRecords());
								}
							}
							g = (jet.datastream.DSLeafGroup)ssgrps.lastElement();
							if(branchIdx != -1) {
								g = g.get(branchIdx);
							}
							set.addZValue(i-invalidG, new DbChar(g.getDSGroupName()), g.getGroupValue());
						} else {
							set.addZRecord(i-invalidG, curRec-1);
							set.addZRecord(i-invalidG, count);
						}

					}
					// curRec moves past each child's records, so the next child's Z start is
					// correct.
					curRec += count;
					if(i != size-1) {
							set.addXRecord(count);
					}
				}
			} else {
				// Without X grouping, the start index and the size of the whole group are
				// recorded.
				set.addXRecord(recordIndex);
				if(branchIdx != -1) {
					set.addXRecord(cur.sizeOfRecords(branchIdx));
				} else {
					set.addXRecord(cur.sizeOfRecords());
				}
			}
			JRLog.deIndent("makeChartDataset");
		} 
		else {
			// Outside the grouped case, only the dataset's own record index is added.
			set.addXRecord(set.recordIndex);
		}
	}

	/**
	 * Returns the offset of subidx within the parallel run that contains it, or 0 when no run
	 * contains it. With paraPos {2, 7} and paraLen {3, 2}, subidx 8 gives 1.
	 */
	private int getBranchFromSubIdx(int subidx) {
		ParallelInfo parallelInfo = getParallelInfo();
		int[] startIndex = parallelInfo.paraPos;
		
		if(startIndex != null) {
			int[] parallelLen = parallelInfo.paraLen;
			int isize =  startIndex.length;
			for(int i=0; i < isize; i++) {
				if(subidx >= startIndex[i] && subidx < startIndex[i] + parallelLen[i]){
					return subidx - startIndex[i];
				}
			}
		}
		return 0;
	}

	private GroupReader getGroupTool(int subidx) throws VersionException {
		return _rstBlockReader.getGroupTool(subidx);
	}

	private String[] getLinkedTargets(){
		return _rstBlockReader.getLinkedTargets();
	}

	private ParallelInfo getParallelInfo() {
		return _rstBlockReader.getParallelInfo();
	}

	/**
	 * Clears every linked communicator, rethrowing interruptions, then empties and drops the
	 * vector so the next getLinkedComm rebuilds it. Entries in the static table stay.
	 */
	private void clearLink(){
		if(vLinkedComms != null) {
			for(int i=0; i<vLinkedComms.size(); i++) {
				Communicator comm = (Communicator)vLinkedComms.elementAt(i);
				try {
				    comm.clearMem();
				} catch(JRInterruptedException e) {
					_logger.error("clear linked communicator error", e);
				    throw e;
				} catch(Exception e) {
				    _logger.error("clear linked communicator error", e);
				}
			}
			vLinkedComms.removeAllElements();
			vLinkedComms = null;
		}
	}
	public  boolean isPipeOnDemand(){
		return false;
	}

	/**
	 * The first record stored under a key is kept, and later calls with the same key are ignored.
	 */
	public void addItemInRecMap(String key, Object rec){
		if (!recKeyMap.containsKey(key))
			recKeyMap.put(key, rec);
	}

	public Object getRecord(String key){
		return  recKeyMap.get(key);
	}

	/**
	 * Returns the field's own record when it has one. Otherwise it walks up the containers. A
	 * paragraph, text box, tabular or tabular cell whose dataInherit is false supplies the record
	 * by its ID, and one that inherits is passed over. A body always supplies its record.
	 */
	public JRecord getRecord(DSDBField field) {
		JRecord rec = field.getRecord();
		if (rec==null) {
			DSContainer parent = (DSContainer)field.getParent();
			DSTemplatible parentJ = null;
			while (true) {
				if (parent instanceof DSParagraph ||
						parent instanceof DSTextBox ||
						parent instanceof DSTabular ||
						parent instanceof DSTabularCell) {
					parentJ = parent.getTemplate();
					Boolean isInherit = (Boolean)parent.getPropertyByName("dataInherit").getObject();
					if (!isInherit.booleanValue()) {
						if (parent instanceof DSParagraph)
							return (JRecord) getRecord(((DSParagraph) parent).getRecID());
						else if (parent instanceof DSTextBox)
							return (JRecord) getRecord(((DSTextBox) parent).getRecID());
						else if (parent instanceof DSTabular)
							return (JRecord) getRecord(((DSTabular) parent).getRecID());
						else if (parent instanceof DSTabularCell)
							return (JRecord) getRecord(((DSTabularCell) parent).getRecID());

					}
				} else if (parent instanceof DSBody) {
					return (JRecord) getRecord(((DSBody) parent).getRecID());
				}

				parent = ((DSContainer) parent.getParent());
			}
		}
		else return rec;
	}

	/**
	 * Reads the leaf group model numbers of the reader's group tool at index 0. Returns null on
	 * VersionException.
	 */
	public Vector getLeafGroupIndexes(int subidx){
		try {
			return  _rstBlockReader.getGroupTool(0).leafGroupModelNumber;
		} catch (VersionException e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}
		return null;
	}
	/**
	 * These content, index and blob accessors throw Error; this communicator serves only stored
	 * pages and groups.
	 */
	public RandomInputable getContent(){
		throw new Error("getContent did not implemented at PJFCommunicator.");
	}

	public InputStream getIndexColumn(DbColDesc coldesc) {
			throw new Error();
	}

	public InputStream getIndexColumn(int colIndex) {
		throw new Error();
	}

	public InputStream getIndexPages(DbValue value) {
		throw new Error();
	}

	public void initFonts() throws IOException {

	}

	/**
	 * Text search returns no result here.
	 */
	public FindResult findNext(String text, int begPage, boolean matchWholeWord, boolean matchCase) {
		return null;
	}

	public FindResult findPrev(String text, int begPage, boolean matchWholeWord, boolean matchCase) {
		return null;
	}

	public int sizeOfRecord(int subIdx) {
		return 0;
	}

	public InputStream getRecordBlock(int colIndex, int blockIndex) {
		return null;
	}

	public InputStream getBlob(int colIndex, int recordIndex, long pos) {
		throw new Error();
	}

	public DSPage getDrillDownPage(int subidx, int pageIdx, int recordIdx,
			short templateIndex, int branchIdx, int drillSecType,
			String largeGrpValue, String smallGrpValue, JRObjectResult obj) {
		return null;
	}

	public Hashtable getParameterBuffer() {
		return null;
	}
	
	public boolean isBeStopping() {
		return false;
	}

	public void setBeStopping(boolean beStopping) {}

	/**
	 * Returns whatever setFieldNLSManager last stored, null by default.
	 */
	public JFieldValueNLSManager getFieldNLSManager() {
		return _nlsManager;
	}
	
	private DirtyFieldInParagraphManager dirtyFieldLayoutManager = null;
	
	public DirtyFieldInParagraphManager getDirtyFieldInParagraphLayoutManager() {
		return dirtyFieldLayoutManager;
	}
	
	public void setDirtyFieldInParagraphLayoutManager(DirtyFieldInParagraphManager manager) {
		dirtyFieldLayoutManager = manager;
	}

	/**
	 * Precision and encoding flags come from the reader.
	 */
	public boolean isHighPrecision() { 
		return _rstBlockReader.isHighPrecision();
	}

	public int getFromEncoding() {
		return _rstBlockReader.getFromEncoding();
	}

	public int getToEncoding() {
		return _rstBlockReader.getToEncoding();
	}

	public int getTotalPageNumber(int dsIndex) {
		return 0;
	}

	public boolean isFinish() {
		return true;
	}

	private JFieldValueNLSManager _nlsManager = null; 

	public void setFieldNLSManager(JFieldValueNLSManager manager) {
		_nlsManager = manager;
	}

	public int getTotalRecordsOfQuery(int queryID, boolean totalOrFetch) {
		return 0;
	}

	public boolean totalRecordsNull() {
		return false;
	}
	
	private Hashtable getFldSummaryInfoTable() {
		return _rstBlockReader.getFldSummaryInfoTable();
	}
	
	private Hashtable getChartSummaryInfoTable() {
		return _rstBlockReader.getChartSummaryInfoTable();
	}
	
	private Hashtable getAntithesesTable() {
		return _rstBlockReader.getAntithesesTable();
	}
	
	/**
	 * The lookup key is "subIdx_templateIdx", with subIdx first mapped to its ancestor. For
	 * example, subreport 5 cloned from 2 with template 3 uses "2_3". Returns null when the reader
	 * has no summary table.
	 */
	public Hashtable getFldSummaryInfo(int subIdx, int templateIdx) {
		Hashtable fldSummaryInfo = getFldSummaryInfoTable();
		int subIdx1 = findAncestorSubIdx(subIdx);
		if (fldSummaryInfo != null) {
			return (Hashtable)fldSummaryInfo.get(
					(new Integer(subIdx1).toString()) + "_" + (new Integer(templateIdx).toString()));
		}
		return null;
	}

	/**
	 * this method is used to find the father for clone subreport;
	 */
	private int findAncestorSubIdx(int subIdx) {
		// The table maps a Short subreport index to the Short index of its source, and an index
		// without an entry maps to itself.
		int subIdx1 = subIdx;
		Hashtable antiTable;
		if ((antiTable = getAntithesesTable()) != null) {
			Object st = antiTable.get(new Short((short)subIdx));
			if (st != null) {
				subIdx1 = ((Short)st).intValue();
			}
		}
		return subIdx1;
	}

	/**
	 * Uses the same ancestor-mapped "subIdx_templateIdx" key as getFldSummaryInfo, but reads the
	 * chart summary table.
	 */
	public Hashtable getChartSummaryInfo(int subIdx, int templateIdx) {
		Hashtable chartSummaryInfo = getChartSummaryInfoTable();
		int subIdx1 = findAncestorSubIdx(subIdx);
		if (chartSummaryInfo != null) {
			return (Hashtable)chartSummaryInfo.get((new Integer(subIdx1).toString()) + "_" +
					(new Integer(templateIdx).toString()));
		}
		return null;
	}
	
	public Hashtable getparamsSting() {
		return _rstBlockReader.getParamsSting();
	}
	
	/** Check is the chart situated within the dirty pages.
	* @param pageNum The checked page number.
	* @return true if the chart is situated within the dirty pages, otherwise false.
	**/
	public boolean chartInDirtyPages(int pageNum) {
		return false;
	}

	public void waitFinished() {
	}

	public void makeChartStringValue(DSChartDataset set) {
	}

	public PageACL getPageACL() {
		return null;
	}
	
	public List getListRunTimeInfo(int subInx, String templateName) {
		return null;
	}

	public JDbBufferData getFieldControlValueList(DSTemplatible template, String columnName) {
		return null;
	}
	
	/**
	 * Holds the runtime info read from header 0 at construction, unless replaced through the
	 * setter.
	 */
	public LayoutRunTimeInfo getLayoutRunTimeInfo() {
		return runtimeinfo;
	}
	
	public void setLayoutRunTimeInfo(LayoutRunTimeInfo info) {
		runtimeinfo= info;
	}

	/**
	 * Export timing comes straight from the reader.
	 */
	public ExportTimeInfo getExportTimeInfo() {
		return _rstBlockReader.getExportTimeInfo();
	}
}
