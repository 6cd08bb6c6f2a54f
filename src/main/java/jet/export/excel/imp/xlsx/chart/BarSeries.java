/*
 * Holds the bar-specific parts of one data series and writes them through three hooks of the
 * single-value series base. Each optional setting is emitted only when set: invertIfNegative from
 * the first hook, trendlines and error bars from the second, and shape from the third.
 */
package jet.export.excel.imp.xlsx.chart;

import java.util.Vector;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.BarColumn3DTypeSeriesInfo;
import jet.export.excel.api.chart.BarColumnTypeSeriesInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public class BarSeries extends Series1V implements BarColumnTypeSeriesInfo, BarColumn3DTypeSeriesInfo{

    private ErrorBarsProp errorBarsProp;
    /**
     * The flag separates an explicit false, written as 0, from no setting, which writes nothing.
     */
    private boolean invertIfNegative = false;
    private boolean invertIfNegativeSet = false;
    /**
     * Starts with capacity 0; trendlines are kept and written in the order they were added.
     */
    private Vector<Trendline> trendlines = new Vector<Trendline>(0);
    private byte shape = -1;
    
    public void setErrorBars(ErrorBarsProp errorBars){
        errorBarsProp = errorBars;
    }
    
    public void setInvertIfNegative(boolean invertIfNegative){
        this.invertIfNegative = invertIfNegative;
        invertIfNegativeSet = true;
    }

    public void setShape(byte shape) {
        this.shape = shape;
    }

    public void addTrendline(Trendline trendline) {
        trendlines.add(trendline);
    }

    /**
     * Trendlines come before error bars, the order the chart schema sets for a bar series.
     */
    void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart noneRelsPart) throws XlsxDocumentException {
        for (int i = 0; i < trendlines.size(); i++) {
            (trendlines.get(i)).write(writer, noneRelsPart);
        }
        if (errorBarsProp != null){
            errorBarsProp.write(writer, noneRelsPart);
        }
    }

    void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart noneRelsPart) throws XlsxDocumentException{
        try {
            if (invertIfNegativeSet) {
                writer.writeEmptyElement("c", "invertIfNegative", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                writer.writeAttribute("val", invertIfNegative ? "1" : "0");
            }
        } catch (XMLStreamException e) {
            throw new XlsxDocumentException(e);
        }
    }

    void write3rdSpecificProps(XMLStreamWriter writer) throws XlsxDocumentException {
        try {
            // -1 leaves the shape element out; codes outside 1 to 6 are written as box.
            if (shape != -1) {
                writer.writeEmptyElement("c", "shape", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                switch (shape) {
                    case 1:
                        writer.writeAttribute("val", "box");
                        break;
                    case 2:
                        writer.writeAttribute("val", "pyramid");
                        break;
                    case 3:
                        writer.writeAttribute("val", "pyramidToMax");
                        break;
                    case 4:
                        writer.writeAttribute("val", "cylinder");
                        break;
                    case 5:
                        writer.writeAttribute("val", "cone");
                        break;
                    case 6:
                        writer.writeAttribute("val", "coneToMax");
                        break;
                    default:
                        writer.writeAttribute("val", "box");
                        break;
                }
            }
        } catch (XMLStreamException e) {
            throw new XlsxDocumentException(e);
        }
    }

}
