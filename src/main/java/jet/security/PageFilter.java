/*
 * Wraps one Communicator together with an array of its page numbers, so that a caller sees only
 * the listed pages, renumbered 1, 2, 3 in array order. Every method that takes a page number runs
 * it through original() before forwarding, and the page counts come from the array length rather
 * than from the wrapped result. All other calls, such as header, templates, buffers, fonts, locale
 * and links, go straight to the wrapped result unchanged. Nothing is copied: the filter holds only
 * the reference and the array, so state changes made through it, such as clearMem or
 * setBeStopping, act on the shared result.
 */
package jet.security;

import java.awt.print.PageFormat;
import java.awt.print.Printable;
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
import jet.datastream.*;
import jet.datastream.exportInfo.ExportTimeInfo;
import jet.rptengine.LayoutRunTimeInfo;
import jet.util.JFieldValueNLSManager;
import jet.util.RandomInputable;

/**
 * A report result seen through the pages one user may see: page n (from 1) of the filter is page
 * pages[n - 1] of the result. Everything else is the result's own.
 */
public class PageFilter implements Communicator {
	/**
	 * The wrapped result; every call ends up here.
	 */
	private Communicator comm;
	/**
	 * Result page numbers, counted from 1; index i holds what the filter shows as page i + 1. For
	 * example, pages {2, 5, 9} make filter page 2 the result's page 5.
	 */
	private int[] pages;

	public PageFilter(Communicator comm, int[] pages) {
		this.comm = comm;
		// A null list becomes empty, so the filter then has 0 pages and every translation yields
		// -1.
		this.pages = pages == null ? new int[0] : pages;
	}

	/** The result filtered. */
	public Communicator getOriginalComm() {
		return comm;
	}

	/** The result's number of filter page n, or -1 when the filter has no page n. */
	private int original(int n) {
		// Bounds-checks n against the array before indexing. With pages {2, 5, 9}, original(3) is
		// 9, while original(0) and original(4) are both -1.
		return n >= 1 && n <= pages.length ? pages[n - 1] : -1;
	}

	public int getNumberOfPages() {
		return pages.length;
	}

	public PageFormat getPageFormat(int pageIndex) {
		// pageIndex counts from 0 here, so it is shifted to 1-based for original() and back
		// afterwards. With pages {2, 5, 9}, pageIndex 1 gives original(2) = 5, which is passed on
		// as 4.
		return comm.getPageFormat(original(pageIndex + 1) - 1);
	}

	public Printable getPrintable(int pageIndex) {
		// Same 0-based translation as getPageFormat.
		return comm.getPrintable(original(pageIndex + 1) - 1);
	}

	public ReportHeaderInfo getHeaderInfo(int reserve) {
		// Header, templates, data buffer and streams belong to the whole result, so their
		// arguments pass through untranslated.
		return comm.getHeaderInfo(reserve);
	}

	public Hashtable getTemplates(int reserve) {
		return comm.getTemplates(reserve);
	}

	public JDbBufferCursor getDbBuffer(int reserve) {
		return comm.getDbBuffer(reserve);
	}

	public DSDataStreamable getDataStream(int streamIdx) throws JRStopEngineException {
		return comm.getDataStream(streamIdx);
	}

	public DSDataStreamable getDataStream(DSDataStreamable node, int index) {
		return comm.getDataStream(node, index);
	}

	public DSPage getPage(int index) throws JRStopEngineException {
		// index counts from 1 here, unlike getPageFormat. A number outside the filter returns null
		// without asking the wrapped result; otherwise the result's own number is forwarded.
		if (original(index) < 0)
			return null;
		return comm.getPage(original(index));
	}

	/**
	 * Record blocks and index columns are not tied to pages, so they are not filtered.
	 */
	public InputStream getRecordBlock(int callBlockIndex, int compress) {
		return comm.getRecordBlock(callBlockIndex, compress);
	}

	public InputStream getIndexColumn(DbColDesc column) {
		return comm.getIndexColumn(column);
	}

	public InputStream getIndexColumn(int column) {
		return comm.getIndexColumn(column);
	}

	public InputStream getIndexPages(DbValue value) {
		// The stream comes straight from the result, so any page numbers it holds are the
		// result's, not the filter's.
		return comm.getIndexPages(value);
	}

	public int getPageNum() {
		// Same count as getNumberOfPages: the length of the page list.
		return pages.length;
	}

	/** The result's number of filter page num (from 1), or -1 when the filter has no page num. */
	public int getPageNum(int num) {
		// With pages {2, 5, 9}, getPageNum(2) is 5 and getPageNum(7) is -1.
		return original(num);
	}

	public boolean isEngineFinished() {
		return comm.isEngineFinished();
	}

	public int getSubIdx(DSTemplatible templatible) {
		return comm.getSubIdx(templatible);
	}

	public DSLeafGroup getGroupBranch(int page, int idx) {
		// Only page is translated; idx is passed on as is.
		return comm.getGroupBranch(original(page), idx);
	}

	public DSLeafGroup[][] getAllGroupBranch(int page) {
		return comm.getAllGroupBranch(original(page));
	}

	public Vector getLeafGroupIndexes(int page) {
		return comm.getLeafGroupIndexes(original(page));
	}

	public DSPage getDrillDownPage(int pageIndex, int rowCount, int colCount, short type, int subIndex) throws JRStopEngineException {
		// Each of the four drill-down overloads applies the same guard as getPage, returning null
		// for a page outside the filter and translating every other page.
		if (original(pageIndex) < 0)
			return null;
		return comm.getDrillDownPage(original(pageIndex), rowCount, colCount, type, subIndex);
	}

	public DSPage getDrillDownPage(int pageIndex, int rowCount, int colCount, short type, int subIndex, JRObjectResult objectResult) throws JRStopEngineException {
		if (original(pageIndex) < 0)
			return null;
		return comm.getDrillDownPage(original(pageIndex), rowCount, colCount, type, subIndex, objectResult);
	}

	public DSPage getDrillDownPage(int pageIndex, int rowCount, int colCount, short type, int subIndex, int qIndex, String tbName, String colName) throws JRStopEngineException {
		if (original(pageIndex) < 0)
			return null;
		return comm.getDrillDownPage(original(pageIndex), rowCount, colCount, type, subIndex, qIndex, tbName, colName);
	}

	public DSPage getDrillDownPage(int pageIndex, int rowCount, int colCount, short type, int subIndex, int qIndex, String tbName, String colName, JRObjectResult objectResult) throws JRStopEngineException {
		if (original(pageIndex) < 0)
			return null;
		return comm.getDrillDownPage(original(pageIndex), rowCount, colCount, type, subIndex, qIndex, tbName, colName, objectResult);
	}

	public InputStream getBlob(int qIndex, int colIndex, long key) {
		return comm.getBlob(qIndex, colIndex, key);
	}

	public FindResult findNext(String findString, int startPage, boolean matchCase, boolean wholeWord) throws JRStopEngineException {
		// The FIND_FROM_CURPAGE marker is forwarded unchanged because it is not a page number; any
		// other start page is translated. The FindResult comes back as the wrapped result gives
		// it, without mapping back.
		return comm.findNext(findString, startPage == FIND_FROM_CURPAGE ? startPage : original(startPage), matchCase, wholeWord);
	}

	public FindResult findPrev(String findString, int startPage, boolean matchCase, boolean wholeWord) {
		return comm.findPrev(findString, startPage == FIND_FROM_CURPAGE ? startPage : original(startPage), matchCase, wholeWord);
	}

	public void clearMem() {
		// Frees memory of the shared wrapped result, not of the filter alone.
		comm.clearMem();
	}

	public RandomInputable getContent() {
		return comm.getContent();
	}

	public void setResolution(int reserve) {
		comm.setResolution(reserve);
	}

	public int getResolution() {
		return comm.getResolution();
	}

	public void initFonts() throws IOException {
		comm.initFonts();
	}

	public void makeChartDataset(int chartIndex, DSChartDataset chartDataList) {
		comm.makeChartDataset(chartIndex, chartDataList);
	}

	public int sizeOfRecord(int i) {
		return comm.sizeOfRecord(i);
	}

	public Communicator getLinkedComm(int idx) {
		// Linked results come back unfiltered.
		return comm.getLinkedComm(idx);
	}

	public int getLinkedPage(int jetLink) throws JRStopEngineException {
		// The returned number is the linked result's own and is not mapped through the page list.
		return comm.getLinkedPage(jetLink);
	}

	public String getLinkedInfo(int reserve) {
		return comm.getLinkedInfo(reserve);
	}

	public int getPhysicalTotalPageNum() {
		// Counts the filter's pages, not the wrapped result's physical pages.
		return pages.length;
	}

	public Locale getLocale() {
		return comm.getLocale();
	}

	public String getEncoding() {
		return comm.getEncoding();
	}

	public TimeZone getTimeZone() {
		return comm.getTimeZone();
	}

	public boolean isPreDefinedCol() {
		return comm.isPreDefinedCol();
	}

	public void setPreDefinedCol(boolean bflag) {
		comm.setPreDefinedCol(bflag);
	}

	public boolean isFastPass() {
		return comm.isFastPass();
	}

	public DSPage getFastPassPage(int reserve) throws JRStopEngineException {
		return comm.getFastPassPage(reserve);
	}

	public Vector getLinkComms() {
		return comm.getLinkComms();
	}

	public boolean isMain(int flag) {
		return comm.isMain(flag);
	}

	public DSTOC getDSTOC() {
		return comm.getDSTOC();
	}

	public Hashtable getParameterBuffer() {
		return comm.getParameterBuffer();
	}

	public boolean isBeStopping() {
		return comm.isBeStopping();
	}

	public void setBeStopping(boolean flag) {
		comm.setBeStopping(flag);
	}

	public JFieldValueNLSManager getFieldNLSManager() {
		return comm.getFieldNLSManager();
	}

	public DirtyFieldInParagraphManager getDirtyFieldInParagraphLayoutManager() {
		return comm.getDirtyFieldInParagraphLayoutManager();
	}

	public void setDirtyFieldInParagraphLayoutManager(DirtyFieldInParagraphManager manager) {
		comm.setDirtyFieldInParagraphLayoutManager(manager);
	}

	public boolean isHighPrecision() {
		return comm.isHighPrecision();
	}

	public int getFromEncoding() {
		return comm.getFromEncoding();
	}

	public int getToEncoding() {
		return comm.getToEncoding();
	}

	public int getTotalRecordsOfQuery(int queryIndex, boolean bAllRecordsGot) {
		return comm.getTotalRecordsOfQuery(queryIndex, bAllRecordsGot);
	}

	public boolean totalRecordsNull() {
		return comm.totalRecordsNull();
	}

	public int getTotalPageNumber(int logicPageNum) {
		// Unlike the page counts above, this value is the wrapped result's own.
		return comm.getTotalPageNumber(logicPageNum);
	}

	public java.util.Hashtable getparamsSting() {
		return comm.getparamsSting();
	}

	public boolean isFinish() {
		return comm.isFinish();
	}

	public Hashtable getFldSummaryInfo(int qindex, int fldIdx) {
		return comm.getFldSummaryInfo(qindex, fldIdx);
	}

	public Hashtable getChartSummaryInfo(int qindex, int chartIdx) {
		return comm.getChartSummaryInfo(qindex, chartIdx);
	}

	public boolean chartInDirtyPages(int pageIndex) {
		// pageIndex goes through original(), as the 1-based page methods do, without the 0-based
		// shift.
		return comm.chartInDirtyPages(original(pageIndex));
	}

	public void waitFinished() {
		comm.waitFinished();
	}

	public void makeChartStringValue(DSChartDataset chartDataList) {
		comm.makeChartStringValue(chartDataList);
	}

	public PageACL getPageACL() {
		// The wrapped result's ACL, which may list pages outside this filter.
		return comm.getPageACL();
	}

	public List getListRunTimeInfo(int pageNumber, String id) {
		// pageNumber is translated before it is forwarded; id is passed on as is.
		return comm.getListRunTimeInfo(original(pageNumber), id);
	}

	public JDbBufferData getFieldControlValueList(DSTemplatible temptable, String recordName) {
		return comm.getFieldControlValueList(temptable, recordName);
	}

	public LayoutRunTimeInfo getLayoutRunTimeInfo() {
		return comm.getLayoutRunTimeInfo();
	}

	public void setLayoutRunTimeInfo(LayoutRunTimeInfo layoutRunTimeInfo) {
		comm.setLayoutRunTimeInfo(layoutRunTimeInfo);
	}

	public ExportTimeInfo getExportTimeInfo() {
		// Like the other run-time info getters, this is the whole result's information, not
		// narrowed to the filtered pages.
		return comm.getExportTimeInfo();
	}
}
