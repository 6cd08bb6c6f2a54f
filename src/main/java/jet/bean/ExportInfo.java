/*
 * Carries the names and targets for one export: the report, view and result names, the output file
 * name or stream, the chosen pages as a list or as ranges, and the chart export details. Every
 * setter stores its argument as given, with no checks.
 */
package jet.bean;

import java.io.OutputStream;

import jet.datastream.exportInfo.ChartExportInfo;

public class ExportInfo {
	private String rptName;// 报表名称
	private String viewName;// 视图名称
	private String rstName;// 实例结果名称
	private String fileName;// 导出的文件名
	private int[] pageNums;// 导出的页面集合
	private int[][] pageRange;// 导出的页面范围
	private OutputStream stream;
	private ChartExportInfo chartExportInfo;// 导出Chart图表的信息
	public void setPageNums(int[] pageNums) {
		// The array is kept by reference, so later edits by the caller show through getPageNums.
		this.pageNums = pageNums;
	}
	public int[] getPageNums() {
		return this.pageNums;
	}
	public void setReportName(String rptName) {
		this.rptName = rptName;
	}
	public String getReportName() {
		return this.rptName;
	}
	public void setViewName(String viewName) {
		this.viewName = viewName;
	}
	public String getViewName() {
		return this.viewName;
	}
	public void setRstName(String rstName) {
		this.rstName = rstName;
	}
	public String getRstName() {
		return this.rstName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFileName() {
		return this.fileName;
	}
	public void setStream(OutputStream stream) {
		// The stream is only held here; nothing in this class writes to it or closes it.
		this.stream = stream;
	}
	public OutputStream getStream() {
		return this.stream;
	}
	/**
	 * 设定导出的页面范围
	 * 
	 * @param pageRange
	 *            页面范围，二维数组形式{{1, 2}, {3, 4}, {5, 6}, ……}
	 */
	public void setPageRange(int[][] pageRange) {
		// Stored by reference like pageNums, with each row taken as given.
		this.pageRange = pageRange;
	}
	/**
	 * 得到导出的页面范围
	 * 
	 * @return 页面范围，二维数组形式{{1, 2}, {3, 4}, {5, 6}, ……}
	 */
	public int[][] getPageRange() {
		return this.pageRange;
	}
	/**
	 * 得到导出的Chart图表的信息
	 */
	public ChartExportInfo getChartExportInfo() {
		return chartExportInfo;
	}

	/**
	 * 设置导出的Chart图表的信息
	 * 
	 * @param chartExportInfo
	 */
	public void setChartExportInfo(ChartExportInfo chartExportInfo) {
		this.chartExportInfo = chartExportInfo;
	}
}
