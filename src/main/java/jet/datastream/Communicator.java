package jet.datastream;

import java.awt.print.Pageable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.datastream.exportInfo.ExportTimeInfo;
import jet.rptengine.LayoutRunTimeInfo;
import jet.security.PageACL;
import jet.util.JFieldValueNLSManager;
import jet.util.RandomInputable;

/**
 * This interface define a method to handle the communication between RTE and
 * layout module. <br>
 * @deprecated
 */
@Deprecated
public interface Communicator extends Pageable {
    /** Socket command string to get <code>ReportHeaderInfo</code> */
    public static final String getHeaderInfo = "getHeaderInfo";

    /** Socket command string to get <code>Hashtable</code> */
    public static final String getTemplates = "getTemplates";

    /** Socket command string to get <code>JDBC Buffer</code> */
    public static final String getDbBuffer = "getDbBuffer";

    /** Socket command string to get whole <code>DataStream</code> */
    public static final String getDataStream = "getDataStream";

    /** Socket command string to get <code>DSPage</code> */
    public static final String getPage = "getPage";

    /** Socket command string to get <code>recordBlock</code> */
    public static final String getRecordBlock = "getRecordBlock";

    /** Socket command string to get index column block. */
    public static final String getIndexColumn = "getIndexColumn";

    /** Socket command string to get index pages. */
    public static final String getIndexPages = "getIndexPages";

    /** Socket command string to get pageNumber. */
    public static final String getPageNum = "getPageNum";

    /** Socket command string to check if engine has finished. */
    public static final String isEngineFinished = "isEngineFinished";

    /** Socket command string to get sub report's id. */
    public static final String getSubIdx = "getSubIdx";

    /**
     * Find from current page.
     */
    public static final int FIND_FROM_CURPAGE = -1;

    /**
     * get <code>ReportHeaderInfo</code>.
     *
     * @return report settings.
     * @deprecated For internal use.
     */
    public ReportHeaderInfo getHeaderInfo(int reserve);

    /**
     * get <code>Templates</code>.
     *
     * @return report templates information.
     * @deprecated For internal use.
     */
    public Hashtable getTemplates(int reserve);

    /**
     * get <code>DbBuffer</code> about data.
     *
     * @return database connection buffer.
     * @deprecated For internal use.
     */
    public JDbBufferCursor getDbBuffer(int reserve);

    /**
     * Get an reference to a <code>DSDataStreamable</code>, for internal use only.
     *
     * @see jet.datastream.DSDataStreamable
     * @param streamIdx
     *            stream descriptor.
     * @return a data stream.
     */
    public DSDataStreamable getDataStream(int streamIdx) throws JRStopEngineException;
    
    /**
	 * Get an reference to a <code>DSDataStreamable</code>,
	 * for internal use only.
	 * 
	 * @param node
	 * 			stream node.
	 * @param index
	 *            stream descriptor.
	 */
	public DSDataStreamable getDataStream(DSDataStreamable node,int index);

    /**
     * Read (or input) the index-nth <code>DSPage</code>. For internal use only.
     *
     * @see jet.datastream.DSPage
     * @param index
     *            index of a page.
     * @return initial object with data.
     * @deprecated For internal use.
     */
    public DSPage getPage(int index) throws JRStopEngineException;

    /**
     * Get current <code>recordBlock</code> reference.
     *
     * @param callBlockIndex
     *            index of call block.
     * @param compress
     *            are the data compressed?
     * @return the contents.
     * @deprecated For internal use.
     */
    public InputStream getRecordBlock(int callBlockIndex, int compress);

    /**
     * Get an index column.
     *
     * @param column
     *            column descriptor.
     * @return the index column.
     * @deprecated For internal use.
     */
    public InputStream getIndexColumn(DbColDesc column);

    /** @deprecated For internal use. */
    public InputStream getIndexColumn(int column);

    /** @deprecated For internal use. */
    public InputStream getIndexPages(DbValue value);

    /**
     * Get number of paged got.
     *
     * @return number of page.
     * @deprecated For internal use.
     */
    public int getPageNum();

    /**
     * Check if engine has finished.
     *
     * @return <code>true</code>===finished, <code>false</code>===not finished.
     * @deprecated For internal use.
     */
    public boolean isEngineFinished();

    /**
     * Get sub report's id from DSTemplatible.
     *
     * @param templatible
     *            identifying the sub report.
     * @return the id of the sub report.
     * @deprecated For internal use.
     */
    public int getSubIdx(DSTemplatible templatible);

    /**
     * Get a leaf group branch.
     *
     * @param page
     *            index of page.
     * @param idx
     *            index of sub-report.
     * @return a leaf group.
     * @deprecated For internal use.
     */
    public DSLeafGroup getGroupBranch(int page, int idx);

    /**
     * Get all the leaf groups in the page-idth page.
     *
     * @param page
     *            page index.
     * @return all leaf groups.
     * @deprecated For internal use.
     */
    public DSLeafGroup[][] getAllGroupBranch(int page);

    /**
     * Get leaf group indexes.
     *
     * @param page
     *            current page.
     * @return index of leaf group.
     * @deprecated For internal use.
     */
    public Vector getLeafGroupIndexes(int page);

    /**
     * Designate DataStreamable to get a page while drill down.
     *
     * @param pageIndex
     *            the index of page.
     * @param rowCount
     *            row subtotal number.
     * @param colCount
     *            column subtotal number.
     * @param type
     *            the drill down type.
     * @param subIndex
     *            index of the sub item.
     * @return the page.
     * @throws JRStopEngineException if engine is stopped.
     * @deprecated For internal use.
     */
    public DSPage getDrillDownPage(int pageIndex, int rowCount, int colCount, short type, int subIndex)  throws JRStopEngineException;

	/** @see #getDrillDownPage(int, int, int, short, int) */
	@Deprecated
	public DSPage getDrillDownPage(int pageIndex, int rowCount, int colCount,
			short type, int subIndex, JRObjectResult objectResult)  throws JRStopEngineException;

	/** @see #getDrillDownPage(int, int, int, short, int) */
	@Deprecated
	public DSPage getDrillDownPage(int pageIndex, int rowCount, int colCount,
			short type, int subIndex, int qIndex, String tbName, String colName)  throws JRStopEngineException;

	/** @see #getDrillDownPage(int, int, int, short, int) */
	@Deprecated
	public DSPage getDrillDownPage(int pageIndex, int rowCount, int colCount,
			short type, int subIndex, int qIndex, String tbName, String colName, JRObjectResult objectResult)  throws JRStopEngineException;

	/**
     * Get blob content.
     */
    @Deprecated
    public InputStream getBlob(int qIndex, int colIndex, long key);

    /**
     * Find next string.
     *
     * @param findString
     *            the pattern to find.
     * @param startPage
     *            the current page you are viewing.
     * @param matchCase
     *            the case of string is significant.
     * @param wholeWord
     *            whole-word match.
     * @throws JRStopEngineException if engine is stopped.
     * @deprecated For internal use.
     */
    public FindResult findNext(String findString, int startPage, boolean matchCase, boolean wholeWord)  throws JRStopEngineException;

    /**
     * Find previous string.
     *
     * @param findString
     *            the pattern to find.
     * @param startPage
     *            the current page you are viewing.
     * @param matchCase
     *            the case of string is significant.
     * @param wholeWord
     *            whole-word match.
     * @return find result.
     * @deprecated For internal use.
     */
    public FindResult findPrev(String findString, int startPage, boolean matchCase, boolean wholeWord);

    /**
     * Get Memory relevant object clear.
     *
     * @deprecated For internal use.
     */
    public void clearMem();

    /**
     * Get Random access input stream of this report.
     *
     * @return content input stream.
     * @deprecated For internal use.
     */
    public RandomInputable getContent();

    /**
     * Pass the resolution back to the communicator, the resolution of report
     * is decied in customer side, so this must be called to tell the
     * communicator the resolution before generation other data.
     *               
     * @param reserve reserved.
     * @deprecated For internal use.
     */
    public void setResolution(int reserve);

    /**
     * Get the resolution set by <code>setResolution()</code>.
     * @return the resolution.
     * @deprecated For internal use.
     */
    public int getResolution();
    
    
     	/**
     * Initialize fonts.
     *
     * @deprecated for local use.
     */
    public void  initFonts() throws IOException;



    /**
     * Make chart data set.
     *
     * @param chartIndex
     * 			specifing the index of the chart.
     * @param chartDataList
     * 			the chart data set to fill.
     */
   public void makeChartDataset(int chartIndex, DSChartDataset chartDataList);


    /**
     * Get the total bufferSize of stream names & the specified stream content name.
     * @param i the index of the record.
     * @return the total bufferSize of stream names & the specified stream content name.
     * */
    public int sizeOfRecord(int i);


	/**
	 * Get the liked report's communicator.
	 * 
	 * @param idx
	 *            the index.
	 */
	@Deprecated
	public Communicator getLinkedComm(int idx);

    /**
	 * Get the linked page by page index.
	 * 
	 * @param jetLink
	 *            the page index.
	 */
	public int getLinkedPage(int jetLink) throws JRStopEngineException;
	
    public String getLinkedInfo(int reserve);
     
    /**
	 * Get the total page number of this whole comm tree.
	 */
    @Deprecated
	public int getPhysicalTotalPageNum();
    
	/**
	 * Get the locale of this instance.
	 * 
	 * @return the locale.
	 */
    @Deprecated
	public Locale getLocale();
    
	/**
	 * Get the encoding of this instance.
	 * 
	 * @return the encoding.
	 */
    @Deprecated
	public String getEncoding();
    
    /**
     * Get the <code>TimeZone</code> of this communicator.
     * 
     * @return the time zone.
     */
    @Deprecated
	public TimeZone getTimeZone();
    
    public boolean isPreDefinedCol();
    
    public void setPreDefinedCol(boolean bflag);
    
    public boolean isFastPass();
    
    public DSPage getFastPassPage(int reserve)  throws JRStopEngineException;
    
    public Vector getLinkComms();
    public boolean isMain(int flag);
    public DSTOC getDSTOC();
    public Hashtable getParameterBuffer();
    public boolean isBeStopping();
    public void setBeStopping(boolean flag);
    public JFieldValueNLSManager getFieldNLSManager();
    
    public DirtyFieldInParagraphManager getDirtyFieldInParagraphLayoutManager();
    public void setDirtyFieldInParagraphLayoutManager(DirtyFieldInParagraphManager manager);
    public boolean isHighPrecision();

    public int getFromEncoding();

    public int getToEncoding();

    public int getTotalRecordsOfQuery(int queryIndex,boolean bAllRecordsGot);


    public boolean totalRecordsNull();

    public int getTotalPageNumber(int logicPageNum);

	public java.util.Hashtable getparamsSting();
	
	public boolean isFinish();

	public Hashtable getFldSummaryInfo(int qindex,int fldIdx);
	
	/**
	 * get the specified chart's summary information.
	 * @param qindex the specified query index
	 * @param chartIdx the specified chart's index.
	 * @return  Hashtable with the summary information, or null if there is none.
	 * 
	 * */
	public Hashtable getChartSummaryInfo(int qindex ,int chartIdx);
	public boolean chartInDirtyPages(int pageIndex);
	public void waitFinished();
	public void makeChartStringValue(DSChartDataset chartDataList);
	/**
	 * May return null, in which case CommEnumeration treats all of this communicator's pages as
	 * public. Its PLS table values are int[] page numbers local to this communicator, starting at
	 * 1.
	 */
	public PageACL getPageACL();
	public List getListRunTimeInfo(int pageNumber,String id);
	public JDbBufferData getFieldControlValueList(DSTemplatible temptable,String recordName);
	public LayoutRunTimeInfo getLayoutRunTimeInfo();
	public void setLayoutRunTimeInfo(LayoutRunTimeInfo layoutRunTimeInfo);
	public ExportTimeInfo getExportTimeInfo();
}
