/*
 * Describes a flat area chart for xlsx output, written as the areaChart element and usable in
 * combined charts through CombineChartType. Its grouping byte, set by setSubType, is the only
 * chart-specific property, written in the first property pass; the second pass writes nothing. It
 * offers category, value and date axes but never a series axis, and keeps only AreaSeries
 * instances.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.AreaType;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public class AreaChartType extends CommonChartType implements CombineChartType, AreaType {
	private byte grouping = 0;

	public AreaChartType() {
		super("areaChart");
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
		return false;
	}

	void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart noneRelsPart) throws XlsxDocumentException {

		try {
			writer.writeEmptyElement("c", "grouping", "http://schemas.openxmlformats.org/drawingml/2006/chart");

			// 0 gives standard, 2 stacked and 6 percentStacked. Any other code, for example 3,
			// reaches the default and is written as standard.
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
			default:
				writer.writeAttribute("val", "standard");
			
			}
		} catch (XMLStreamException e) {
			throw new XlsxDocumentException(e);
		}
	}

	public boolean isHorizontal() {
		return false;
	}

	void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart noneRelsPart) {
	}

	// implements AreaType
	public void setSubType(byte type) {
		grouping = type;
	}

	public byte getType() {
		// 10 is this flat area chart's type code; Area3DChartType reports 11.
		return 10;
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
		// Series of other classes are dropped without notice.
		if (series instanceof AreaSeries)
			seriesContainer.add((AreaSeries) series);
	}

	public Series1VInfo getSeries(int index) {
		// The cast relies on stored series being AreaSeries, which addSeries ensures for
		// everything it adds.
		return (AreaSeries) getSeriesByIndex(index);
	}

	void prepareWriting() {
	}

	@Override
	public boolean supportsXDateAxis() {
		return true;
	}
}
