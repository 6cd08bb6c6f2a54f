/*
 * Presents a page-filtered report through the JCommunicator type by forwarding each call to one of
 * two objects taken at construction: the PageFilter itself, or the communicator that the filter
 * returns from getOriginalComm. Page content, data streams, records, indexes, blobs, search,
 * printing, locale and link lookups go to the filter. Structural data goes to the original
 * communicator: buffer and template indexes, parallel buffer sizes and positions, sub-report
 * roots, the table of contents, parameters and the drill-down overloads that take a
 * JRObjectResult. The wrapper keeps no state beyond these two references, and its two setters
 * change neither of them.
 */
package jet.ie;

import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.datastream.Communicator;
import jet.datastream.DSDataStreamable;
import jet.datastream.DSLeafGroup;
import jet.datastream.DSPage;
import jet.datastream.DSTOC;
import jet.datastream.DSTemplatible;
import jet.datastream.FindResult;
import jet.datastream.JRObjectResult;
import jet.datastream.ReportHeaderInfo;
import jet.rptengine.JCommunicator;
import jet.security.PageFilter;
import jet.util.JFieldValueNLSManager;
import jet.util.RandomInputable;

public class ConvertToJCommunicator extends JCommunicator
{
	/**
	 * The communicator the filter was built on. It answers the calls that describe report
	 * structure rather than the filtered pages.
	 */
	private JCommunicator _JComm;
	/**
	 * Source of pages and the data tied to them; it also supplies _JComm in the constructor.
	 */
	private PageFilter _pageFilter;
	
	/**
	 * The filter must already hold its original communicator, and that object must be a
	 * JCommunicator, or the cast below throws ClassCastException.
	 */
	public ConvertToJCommunicator(PageFilter pageFilter)
	{
		super();
		_JComm = (JCommunicator)pageFilter.getOriginalComm();
		_pageFilter = pageFilter;
	}
	
	/**
	 * Index lookups pass through to the original communicator unchanged, so they use that
	 * communicator's numbering.
	 */
	public int getRefDatabufferIndex(int didx) 
	{
		return _JComm.getRefDatabufferIndex(didx);
	}

	public int getTplIndex(int pidx) 
	{
		return _JComm.getTplIndex(pidx);
	}
	
	public java.util.Vector getSubRoots(int subidx) 
	{
		return _JComm.getSubRoots(subidx);
	}
	
	public String[] getLinkTargets() throws JRStopEngineException 
	{
		return _JComm.getLinkTargets();
	}

	public Vector getLinkAncestors() 
	{
		return _JComm.getLinkAncestors();
	}
	
	public int getParallelBufSize() 
	{
		return _JComm.getParallelBufSize();
	}

	public int[] getParallelLength() 
	{
		return _JComm.getParallelLength();
	}
	
	public int[] getParallelPos() 
	{	
		return _JComm.getParallelPos();
	}

	public java.util.Hashtable getSubNameIndex() 
	{
		return _JComm.getSubNameIndex();
	}

	public boolean isPreDefinedCol() 
	{
		return _pageFilter.isPreDefinedCol();
	}

	/**
	 * Page numbering comes from the filter, the same object that getPage reads its pages from.
	 */
	public int getPageNum(int num) 
	{
		return _pageFilter.getPageNum(num);
	}

	public ReportHeaderInfo getHeaderInfo(int subidx)
	{
		return _pageFilter.getHeaderInfo(subidx);
	}
	
	/**
	 * Templates are read from the filter, while getTplIndex above reads the original communicator,
	 * so these two calls answer from different objects.
	 */
	public Hashtable getTemplates(int subidx) 
	{
		return _pageFilter.getTemplates(subidx);
	}
	
	/**
	 * The data buffer and the report count come from the original communicator, unlike
	 * getDataStream and getRecordBlock, which go to the filter.
	 */
	public JDbBufferCursor getDbBuffer(int subidx) 
	{
		return _JComm.getDbBuffer(subidx);
	}

	public int reportCount() 
	{
		return _JComm.reportCount();
	}

	public DSDataStreamable getDataStream(int subidx)
			throws JRStopEngineException 
	{
		return _pageFilter.getDataStream(subidx);
	}
	
	public DSDataStreamable getDataStream(DSDataStreamable ds, 
			int branchIdx) 
	{
		return _pageFilter.getDataStream(ds, branchIdx);
	}

	public DSPage getPage(int pnum) throws JRStopEngineException 
	{
		return _pageFilter.getPage(pnum);
	}

	public InputStream getRecordBlock(int recordNum, int subidx) 
	{
		return _pageFilter.getRecordBlock(recordNum, subidx);
	}

	public InputStream getIndexColumn(DbColDesc coldesc) 
	{
		return _pageFilter.getIndexColumn(coldesc);
	}

	public InputStream getIndexColumn(int colIndex) 
	{
		return _pageFilter.getIndexColumn(colIndex);
	}
	
	public InputStream getIndexPages(DbValue value) 
	{
		return _pageFilter.getIndexPages(value);
	}

	public int getPageNum() 
	{
		return _pageFilter.getPageNum();
	}

	public boolean isEngineFinished() 
	{
		return _pageFilter.isEngineFinished();
	}

	public int getSubIdx(DSTemplatible template) 
	{
		return _pageFilter.getSubIdx(template);
	}

	public DSLeafGroup getGroupBranch(int subidx, int leafidx) 
	{
		return _pageFilter.getGroupBranch(subidx,leafidx);
	}
	
	public Vector getLeafGroupIndexes(int subidx) 
	{
		return _pageFilter.getLeafGroupIndexes(subidx);
	}

	public DSLeafGroup[][] getAllGroupBranch(int subidx) 
	{	
		return _pageFilter.getAllGroupBranch(subidx);
	}

	/**
	 * Drill-down overloads without a JRObjectResult go through the filter; the overloads further
	 * down that take one go straight to the original communicator.
	 */
	public DSPage getDrillDownPage(int subidx, int pageIdx,
			int recordIdx, short templateIndex, int branchIdx)
			throws JRStopEngineException 
	{
		return _pageFilter.getDrillDownPage(subidx,pageIdx,recordIdx,templateIndex,branchIdx);
	}
	
	public DSPage getDrillDownPage(int subidx, int pageIdx,
			int recordIdx, short templateIndex, int branchIdx, int drillSecType, String largeGrpValue, String smallGrpValue)
				throws JRStopEngineException 
	{
		return _pageFilter.getDrillDownPage(subidx, pageIdx, recordIdx, templateIndex, branchIdx, drillSecType, largeGrpValue, smallGrpValue);
	}

	
	public java.io.InputStream getBlob(int subidx, int blobidx, long entry) 
	{
		return _pageFilter.getBlob(subidx, blobidx, entry);
	}

	/**
	 * Both search directions run on the filter, starting from begPage and honouring the whole-word
	 * and case flags.
	 */
	public FindResult findNext(String text, int begPage,
			boolean matchWholeWord, boolean matchCase)
			throws JRStopEngineException 
	{
		return _pageFilter.findNext(text, begPage, matchWholeWord, matchCase);
	}

	public FindResult findPrev(String text, int begPage,
			boolean matchWholeWord, boolean matchCase) 
	{
		return _pageFilter.findPrev(text, begPage, matchWholeWord, matchCase);
	}

	public void clearMem() 
	{
		_pageFilter.clearMem();
	}

	public RandomInputable getContent() 
	{
		return _pageFilter.getContent();
	}
	
	public int getResolution() 
	{
		return _pageFilter.getResolution();
	}

	public int sizeOfRecord(int subIdx) 
	{
		return _pageFilter.sizeOfRecord(subIdx);
	}

	public boolean isMain(int subIdx) 
	{
		return _pageFilter.isMain(subIdx);
	}

	public Communicator getLinkedComm(int idx) 
	{
		return _pageFilter.getLinkedComm(idx);
	}

	public int getLinkedPage(int keyIdx) throws JRStopEngineException 
	{
		return _pageFilter.getLinkedPage(keyIdx);
	}

	public String getLinkedInfo(int keyIdx) 
	{
		return _pageFilter.getLinkedInfo(keyIdx);
	}

	public int getPhysicalTotalPageNum() 
	{
		return _pageFilter.getPhysicalTotalPageNum();
	}

	public Locale getLocale() 
	{
		return _pageFilter.getLocale();
	}

	public String getEncoding() {	
		return _pageFilter.getEncoding();
	}

	public TimeZone getTimeZone() 
	{	
		return _pageFilter.getTimeZone();
	}

	/**
	 * isFastPass asks the filter, but getFastPassPage below reads the original communicator, so a
	 * caller checks one object and fetches from the other.
	 */
	public boolean isFastPass() 
	{
		return _pageFilter.isFastPass();
	}

	public DSPage getFastPassPage(int pnum) throws JRStopEngineException 
	{
		return _JComm.getFastPassPage(pnum);
	}
	
	/**
	 * Returns -1 when the filter's physical total is 0 or negative. For example, a total of 12 is
	 * returned as 12, while 0 becomes -1. The total is fetched twice, once for the test and once
	 * for the value.
	 */
	public int getNumberOfPages()
	{
		return (getPhysicalTotalPageNum() > 0) ? getPhysicalTotalPageNum() : -1;
	}

	public Vector getLinkComms() 
	{
		return _pageFilter.getLinkComms();
	}

	public PageFormat getPageFormat(int pageIndex) 
	{
		return _pageFilter.getPageFormat(pageIndex);
	}

	public Printable getPrintable(int pageIndex) 
	{
		return _pageFilter.getPrintable(pageIndex);
	}
	
	/**
	 * Passes the object result through to the original communicator instead of the filter.
	 */
	public DSPage getDrillDownPage(int subidx, int pageIdx, int recordIdx, short templateIndex, int branchIdx, JRObjectResult obj)
			throws JRStopEngineException 
	{	
		return _JComm.getDrillDownPage(
				subidx, 
				pageIdx, 
				recordIdx, 
				templateIndex, 
				branchIdx, 
				obj);
	}
	
	public DSTOC getDSTOC()
	{
		return _JComm.getDSTOC();
	}
	
	public DSPage getDrillDownPage(int subidx, 
			int pageIdx,
			int recordIdx, 
			short templateIndex, 
			int branchIdx, 
			int drillSecType, 
			String largeGrpValue, 
			String smallGrpValue,
			JRObjectResult obj)
				throws JRStopEngineException 
	{
		return _JComm.getDrillDownPage(subidx, 
				pageIdx, 
				recordIdx, 
				templateIndex, 
				branchIdx, 
				drillSecType, 
				largeGrpValue, 
				smallGrpValue,
				obj);
	}
	
	public java.util.Hashtable getParameterBuffer()
	{
		return _JComm.getParameterBuffer();
	}

	/**
	 * The stop flag is read from the original communicator. setBeStopping below ignores its
	 * argument, so calling it here never changes what this method returns.
	 */
	public boolean isBeStopping()
	{
		return _JComm.isBeStopping();
	}
	
	/**
	 * do nothing
	 */
	public void setBeStopping(boolean beStopping)
	{
	}
	
	/**
	 * The manager passed in is ignored; getFieldNLSManager keeps returning the original
	 * communicator's manager.
	 */
	public void setFieldNLSManager(jet.util.JFieldValueNLSManager manager)
	{
		//do nothing
	}
	
	public jet.util.JFieldValueNLSManager getFieldNLSManager()
	{
		return _JComm.getFieldNLSManager();
	}
	
    public boolean isHighPrecision()
	{
	    return _JComm.isHighPrecision();
	}
	
    public java.util.Hashtable getparamsSting()
	{
    	return _JComm.getparamsSting();
	}
}
