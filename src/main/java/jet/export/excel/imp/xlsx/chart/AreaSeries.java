/*
 * An area-chart series for xlsx output that adds optional trendlines and error bars to the common
 * one-value series. Both are written in the second property pass.
 */
package jet.export.excel.imp.xlsx.chart;

import java.util.Vector;

import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.AreaTypeSeriesInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public class AreaSeries extends Series1V implements AreaTypeSeriesInfo {
	// some information further to Series

    private ErrorBarsProp errorBarsProp = null;
    /**
     * Starts with capacity 0. Trendlines are written in the order they were added.
     */
    private Vector<Trendline> trendlines = new Vector<Trendline>(0);

	public void setErrorBars(ErrorBarsProp errorBars) {
		errorBarsProp = errorBars;
	}

	public void addTrendline(Trendline trendline) {
		trendlines.add(trendline);
	}

	// trendlines first, then error bars
	void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart noneRelsPart) throws XlsxDocumentException {
		for (int i = 0; i < trendlines.size(); i++) {
			Trendline trendLine = trendlines.get(i);
			trendLine.write(writer, noneRelsPart);
		}

		// Error bars follow all trendlines and are written only when set; setErrorBars(null)
		// removes them.
		if (null != errorBarsProp)
			errorBarsProp.write(writer, noneRelsPart);
	}

	void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart noneRelsPart) {
	}

	void write3rdSpecificProps(XMLStreamWriter writer) {
	}
}
