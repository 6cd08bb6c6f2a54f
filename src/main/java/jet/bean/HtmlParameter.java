/*
 * Holds the options for an HTML export as a serializable bean: each setting is a private field
 * with a preset default, read and written through a plain getter and setter pair that checks
 * nothing. copy builds a new instance and carries over most settings. The fields it does not
 * assign (NLSProperties, isSect508Html, the page number list and range, isOnlyExportHtmlBody,
 * isWriteCSSInline and isPlsHtml) come back at their defaults in the copy.
 */
package jet.bean;

import java.io.Serializable;
import java.util.Properties;

public class HtmlParameter implements Serializable {

	/**
	 * html image JPEG format 
	 */
	public static final int FORMAT_JPEG = 0x00;

	/**
	 * The default image format is the JPEG code 0.
	 */
	public static final int FORMAT_DEFAULT = FORMAT_JPEG;

	/**
	 * html image PNG format 
	 */
	public static final int FORMAT_PNG = 3;
	
	/**
	 * The codes are 0 for JPEG, 3 for PNG and 4 for GIF, so they are not contiguous, and
	 * setExportImageType stores any int without checking it against them.
	 */
	public static final int FORMAT_GIF = 4;

	/**
	 * Hyperlinks, page numbers, applet charts, multi-file output, absolute font sizes and scope
	 * are on by default; the other flags start off.
	 */
	private boolean hasHyperlink = true;

	private boolean hasPageNumber = true;

	private boolean isDhtml = false;

	private boolean isEmbededCSS = false;

	private boolean isExportAppletChart = true;

	/**
	 * <code>true</code>, export every page as a file;<br>
	 * <code>false</code>, export all pages as one html.
	 */
	private boolean isExportToMultiFiles = true;

	private boolean isForHtmlMail = false;

	private boolean isIncludeDrillDownFile = false;

	private boolean isNoMargin = false;

	/**
	 * URI and url are separate fields with their own accessors; copy carries both over.
	 */
	private String URI;

	private boolean isTableFormatHtml = false;

	// jpeg, png, gif
	private int exportImageType = FORMAT_DEFAULT;

	private boolean isAbsoluteFontSize = true;

	private int browserType = 0;

	// 96DPI
	private int resolution = 96;

	/**
	 * Defaults to 1 and is stored unchecked by setOverflowType.
	 */
	private int overflowType = 1;

	/**
	 * title, url and lastPageURL start null and are copied as references.
	 */
	private String title;

	private String url;

	private String lastPageURL;

	private boolean isUseExtenalCSSValue = false;

	private boolean isUseHtmlTable = false;

	private boolean isUseScope = true;

	/**
	 * Null until setNLSProperties is called; copy does not carry it over, so a copied instance
	 * starts with null here.
	 */
	private Properties    NLSProperties   = null;

	private boolean isSect508Html = false;

	/**
	 * Both page selections are null by default and stored by reference; setting one does not clear
	 * the other.
	 */
	private int[] exportPageNumberList = null;

	private int[][] exportPageNumberRange = null;

	private boolean isOnlyExportHtmlBody = false;

	private boolean isWriteCSSInline = false;

	/**
	 * A new instance holds only the field defaults, and copy starts from such an instance before
	 * assigning fields.
	 */
	public HtmlParameter() {
	}

	/**
	 * Set URI
	 * 
	 * @param uri
	 */
	public void setURI(String uri) {
		URI = uri;
	}

	/**
	 * Get URI
	 * 
	 * @return
	 */
	public String getURI() {
		return URI;
	}

	public void setHasHyperlink(boolean hasHyperlink) {
		this.hasHyperlink = hasHyperlink;
	}

	public boolean hasHyperlink() {
		return hasHyperlink;
	}

	public void setHasPageNumber(boolean hasPageNumber) {
		this.hasPageNumber = hasPageNumber;
	}

	public boolean hasPageNumber() {
		return hasPageNumber;
	}

	public void setDhtml(boolean isDhtml) {
		this.isDhtml = isDhtml;
	}

	public boolean isDhtml() {
		return isDhtml;
	}

	public void setEmbededCSS(boolean isEmbededCSS) {
		this.isEmbededCSS = isEmbededCSS;
	}

	public boolean isEmbededCSS() {
		return isEmbededCSS;
	}

	public void setIsExportAppletChart(boolean isExportChartAsApplet) {
		this.isExportAppletChart = isExportChartAsApplet;
	}

	public boolean isExportAppletChart() {
		return this.isExportAppletChart;
	}

	public void setIsExportToMultiFiles(boolean multifile) {
		this.isExportToMultiFiles = multifile;
	}

	/**
	 * The capitalized method name is used as is; it reads the value that setIsExportToMultiFiles
	 * stores.
	 */
	public boolean IsExportToMultiFiles() {
		return this.isExportToMultiFiles;
	}

	/**
	 * Stores into isForHtmlMail, which isForHtmlMail() returns.
	 */
	public void setIsHtmlMail(boolean isHtmlMail) {
		this.isForHtmlMail = isHtmlMail;
	}

	public boolean isForHtmlMail() {
		return this.isForHtmlMail;
	}

	public void setIsIncludeDrillDownFile(boolean isIncludeDrillDownFile) {
		this.isIncludeDrillDownFile = isIncludeDrillDownFile;
	}

	public boolean isIncludeDrillDownFile() {
		return this.isIncludeDrillDownFile;
	}

	/**
	 * Set NoMargin
	 * 
	 * @param isNoMargin
	 */
	public void setIsNoMargin(boolean isNoMargin) {
		this.isNoMargin = isNoMargin;
	}

	/**
	 * is No Margin
	 * 
	 * @return
	 */
	public boolean isNoMargin() {
		return this.isNoMargin;
	}

	/**
	 * set Browser Type
	 * 
	 * @param browserType
	 */
	public void setBrowserType(int browserType) {
		this.browserType = browserType;
	}

	/**
	 * get Browser Type
	 * 
	 * @return
	 */
	public int getBrowserType() {
		return this.browserType;
	}

	/**
	 * set Image Type
	 * 
	 * @param exportImageType
	 */
	public void setExportImageType(int exportImageType) {
		this.exportImageType = exportImageType;
	}

	/**
	 * get Image Type
	 * 
	 * @return
	 */
	public int getExportImageType() {
		return this.exportImageType;
	}

	/**
	 * set whether use absolute font size
	 * 
	 * @param isAbsoluteFontSize
	 */
	public void setIsAbsoluteFontSize(boolean isAbsoluteFontSize) {
		this.isAbsoluteFontSize = isAbsoluteFontSize;
	}

	/**
	 * get whether use absolute font size
	 * 
	 * @return
	 */
	public boolean isAbsoluteFontSize() {
		return this.isAbsoluteFontSize;
	}

	/**
	 * set whether use table as html fmt
	 * 
	 * @param isTableFormatHtml
	 */
	public void setIsTableFormatHtml(boolean isTableFormatHtml) {
		this.isTableFormatHtml = isTableFormatHtml;
	}

	/**
	 * get whether use table as html fmt
	 * 
	 * @return
	 */
	public boolean isTableFormatHtml() {
		return this.isTableFormatHtml;
	}

	/**
	 * 设置溢出属性
	 * 
	 * @param overflowType
	 *            OverflowType
	 */
	public void setOverflowType(int overflowType) {
		this.overflowType = overflowType;
	}

	/**
	 * 得到溢出属性
	 * 
	 * @return int
	 */
	public int getOverflowType() {
		return this.overflowType;
	}

	/**
	 * 分辨率
	 * 
	 * @param resolution
	 */
	public void setResolution(int resolution) {
		// Stored unchecked, so zero or negative values are kept.
		this.resolution = resolution;
	}

	/**
	 * 取得分辨率
	 * 
	 * @return
	 */
	public int getResolution() {
		return this.resolution;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	public void setLastPageURL(String url) {
		this.lastPageURL = url;
	}

	public String getLastPageURL() {
		return this.lastPageURL;
	}

	public void setUseExtenalCSSValue(boolean isUseExtenalCSSValue) {
		this.isUseExtenalCSSValue = isUseExtenalCSSValue;
	}

	public boolean isUseExtenalCSSValue() {
		return this.isUseExtenalCSSValue;
	}

	/**
	 * Copies fields one by one into a fresh instance; strings are shared by reference, which is
	 * harmless since they are immutable.
	 */
	public HtmlParameter copy() {
		HtmlParameter ret = new HtmlParameter();
		ret.hasHyperlink = this.hasHyperlink;
		ret.hasPageNumber = this.hasPageNumber;
		ret.isDhtml = this.isDhtml;
		ret.isEmbededCSS = this.isEmbededCSS;
		ret.isExportAppletChart = this.isExportAppletChart;
		ret.isExportToMultiFiles = this.isExportToMultiFiles;
		ret.isForHtmlMail = this.isForHtmlMail;
		ret.isIncludeDrillDownFile = this.isIncludeDrillDownFile;
		ret.isNoMargin = this.isNoMargin;
		ret.URI = this.URI;
		ret.isTableFormatHtml = this.isTableFormatHtml;
		ret.exportImageType = this.exportImageType;
		ret.isAbsoluteFontSize = this.isAbsoluteFontSize;
		ret.browserType = this.browserType;
		ret.resolution = this.resolution;
		ret.overflowType = this.overflowType;
		ret.title = this.title;
		ret.url = this.url;
		ret.lastPageURL = this.lastPageURL;
		ret.isUseExtenalCSSValue = this.isUseExtenalCSSValue;
		// isUseScope and isUseHtmlTable are the last fields copied; everything declared after them
		// keeps the constructor default in the result.
		ret.isUseScope = this.isUseScope;
		ret.isUseHtmlTable = this.isUseHtmlTable;
		return ret;
	}
	
	public boolean isUseHtmlTable() {
	  return isUseHtmlTable;
	}
	
	public void setUseHtmlTable(boolean isUseHtmlTable) {
	  this.isUseHtmlTable = isUseHtmlTable;
	}

	/**
	 * if use scope attribute before using cell name
	 */
	public boolean isUseScope() {
		return this.isUseScope;
	}

	/**
	 * set whether use scope attribute before using cell name
	 * @param isUseScope
	 */
	public void setUseScope(boolean isUseScope) {
		this.isUseScope = isUseScope;
	}

	// ------------------------------------------------------------------------
    // This methods are used by NLS - begin
	// ------------------------------------------------------------------------
	public Properties getNLSProperties() {
		return NLSProperties;
	}
	
	public void setNLSProperties(Properties nlsProperties) {
		NLSProperties = nlsProperties;
	}
	
	// ------------------------------------------------------------------------
    // This methods are used by NLS - end
	// ------------------------------------------------------------------------

	public boolean isSect508Html() {
		return this.isSect508Html;
	}

	public void setIsSect508Html(boolean isSect508Html) {
		this.isSect508Html = isSect508Html;
	}

	/**
	 * 取得导出页码List
	 * @return
	 */
	public int[] getExportPageNumberList() {
		// Returns the stored array itself, so a caller that changes its elements changes this
		// parameter's state.
		return exportPageNumberList;
	}

	/**
	 * 设置导出页码List
	 * @param exportPageNumberList
	 */
	public void setExportPageNumberList(int[] exportPageNumberList) {
		// Keeps the caller's array without copying; null is the default.
		this.exportPageNumberList = exportPageNumberList;
	}

	/**
	 * 取得导出页码范围
	 * @return
	 */
	public int[][] getExportPageNumberRange() {
		// Returns the stored two-dimensional array itself, rows included, with no copy.
		return exportPageNumberRange;
	}

	/**
	 * 设置导出页码范围
	 * @param exportPageNumberRange
	 */
	public void setExportPageNumberRange(int[][] exportPageNumberRange) {
		this.exportPageNumberRange = exportPageNumberRange;
	}

	/**
	 * 判断是否值输出Body中内容
	 * @return
	 */
	public boolean isOnlyExportHtmlBody() {
		return isOnlyExportHtmlBody;
	}

	/**
	 * 设置是否只输出Body内容
	 * @param isOnlyExportHtmlBody
	 */
	public void setOnlyExportHtmlBody(boolean isOnlyExportHtmlBody) {
		this.isOnlyExportHtmlBody = isOnlyExportHtmlBody;
	}

	/**
	 * 判断CSS是否作为style属性输出
	 * @return
	 */
	public boolean isWriteCSSInline() {
		return isWriteCSSInline;
	}

	/**
	 * 设置CSS是否作为style属性输出
	 * @param isWriteCSSInline
	 */
	public void setWriteCSSInline(boolean isWriteCSSInline) {
		this.isWriteCSSInline = isWriteCSSInline;
	}
	
	/**
	 * Protected, so subclasses can set it directly as well as through setisPlsExporter; copy does
	 * not carry it over.
	 */
	protected boolean isPlsHtml = false;
	
	public void setisPlsExporter(boolean isPLS) 
	{
		isPlsHtml = isPLS;
	}
	
	/**
	 * Returns isPlsHtml, the field that setisPlsExporter writes.
	 */
	public boolean getisPlsExporter()
	{
		return isPlsHtml;
	}
}
