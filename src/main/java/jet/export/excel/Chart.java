package jet.export.excel;

import java.util.List;

import jet.datastream.DSChartPlatform;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSPage;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.export.excel.api.LocInfo;
import jet.export.excel.api.chart.ChartFactory;

/**
 * Collects the charts of the pages exported to Excel and the fields they are bound to, and gives
 * the charts of the current page to write.
 */
public interface Chart {

	/** Prepares for writing the charts collected. */
	void readyWrite();

	/** Registers a page before its objects are exported. */
	void register(DSPage page, int pageNum);

	/** Whether a chart takes its data from the object. */
	boolean hasChartBindTo(JRObjectResult object);

	/** Adds a field written into a cell, for the charts bound to it. */
	void addField(DSField field, String sheetName, int row, int col, DSTemplatible container, DSGroup group,
			int subIndex);

	/** Handles the end of a group for the charts bound to it. */
	void handleGroup(DSGroup group, DSTemplatible container);

	/** Adds a chart placed on a sheet. */
	void addChart(DSChartPlatform chartPlatform, LocInfo localInfo, short sheetNum, String sheetName, int pageNumber,
			int subIndex);

	/** The charts to write for the current page. */
	List<ExcelChartInfo> getAllChartInfo();

	/** Whether the charts are split over several sheets. */
	boolean beSplit();

	void setChartFactory(ChartFactory factory);
}
