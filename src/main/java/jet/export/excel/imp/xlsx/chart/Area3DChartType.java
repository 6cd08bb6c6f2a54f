/*
 * Describes a 3D area chart for xlsx output, written as the area3DChart element in the DrawingML
 * chart namespace. The grouping byte, set through setSubType, picks the c:grouping value and also
 * decides whether a series (Z) axis is offered. An optional gap depth, accepted only from 0 to
 * 500, is written as c:gapDepth in the second property pass. Only AreaSeries instances are
 * accepted into the series container.
 */
package jet.export.excel.imp.xlsx.chart;

import com.mirevo.util.JRLog;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.Area3DType;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public class Area3DChartType extends Common3DChartType implements Area3DType {
	/**
	 * 0 is written as standard, 2 as stacked and 6 as percentStacked.
	 */
	private byte grouping = 0;
	private short gapDepth = -1;

	public Area3DChartType() {
		super("area3DChart");
	}

	public boolean supportsXCategoryAxis() {
		return true;
	}

	public boolean supportsXValueAxis() {
		return false;
	}

	public boolean supportsYValueAxis() {
		return true;
	}

	public boolean supportsZSeriesAxis() {
		// A series axis is offered only while grouping is 0; after setSubType(2), for example,
		// this returns false.
		if (grouping == 0)
			return true;
		return false;
	}

	void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart noneRelsPart) throws XlsxDocumentException {
		try {
			writer.writeEmptyElement("c", "grouping", "http://schemas.openxmlformats.org/drawingml/2006/chart");

			switch (grouping) {
			case 0:
				writer.writeAttribute("val", "standard");
				break;
			case 2:
				writer.writeAttribute("val", "stacked");
				break;
			case 6:
				writer.writeAttribute("val", "percentStacked");
				break;
			// Any other code, such as 5, is written as standard. supportsZSeriesAxis still returns
			// false for it, because grouping is not 0.
			default:
				writer.writeAttribute("val", "standard");
				break;
			}
		} catch (XMLStreamException e) {
			throw new XlsxDocumentException(e);
		}
	}

	void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart noneRelsPart) throws XlsxDocumentException {
		try {
			// -1 means no gap depth was set, and then the element is left out entirely.
			if (gapDepth != -1) {
				writer.writeEmptyElement("c", "gapDepth", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				writer.writeAttribute("val", String.valueOf(gapDepth));
			}
		} catch (XMLStreamException e) {
			throw new XlsxDocumentException(e);
		}
	}

	public void setSubType(byte type) {
		grouping = type;
	}

	public byte getType() {
		return 11;
	}

	public boolean is1VSeriesChartType() {
		return true;
	}

	public boolean is2VSeriesChartType() {
		return false;
	}

	public boolean is3VSeriesChartType() {
		return false;
	}

	public void addSeries(Series1VInfo series) {
		// Series of any other class are dropped silently.
		if (series instanceof AreaSeries)
			seriesContainer.add((AreaSeries) series);
	}

	public Series1VInfo getSeries(int index) {
		return (AreaSeries) getSeriesByIndex(index);
	}

	public void setGap(short gap) {
		if (gap >= 0 && gap <= 500) {
			gapDepth = gap;
		} else {
			// Out-of-range values are ignored and only traced at level 6, so the previous gap
			// depth is kept.
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "Xlsx API: Invalid parameter " + gap + " (Area3DChartType.setGap(short))");
			}
		}
	}

	void prepareWriting() {
	}

	@Override
	public boolean supportsXDateAxis() {
		return true;
	}
}
