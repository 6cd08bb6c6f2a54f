package jet.export.excel;

import java.util.List;

import jet.datastream.DSChartPlatform;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSPage;
import jet.datastream.DSTemplatible;
import jet.export.excel.api.LocInfo;

/**
 * Collects the charts of the pages exported to Excel and the fields they are bound to, and gives
 * the charts of the current page to write.
 */
public interface Chart {

	/** Prepares for writing the charts collected. */
	void readyWrite();

	/** Registers a page before its objects are exported. */
	void register(DSPage page, int pageNum);

	/** Adds a field written into a cell, for the charts bound to it. */
	void addField(DSField field, String sheetName, int row, int col, DSTemplatible container, DSGroup group,
			int subIndex);

	/** Adds a chart placed on a sheet. */
	void addChart(DSChartPlatform chartPlatform, LocInfo localInfo, short sheetNum, String sheetName, int pageNumber,
			int subIndex);

	/** The charts to write for the current page. */
	List<ExcelChartInfo> getAllChartInfo();
}
