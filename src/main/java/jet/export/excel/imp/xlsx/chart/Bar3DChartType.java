/*
 * Describes a 3D bar or column chart and writes the chart-type settings that surround its series.
 * write1stSpecificProps emits direction and grouping, and write2ndSpecificProps emits gap width,
 * gap depth and shape, each only when set and in the order the chart schema requires.
 * Range-checked setters log and ignore bad values, and only BarSeries are accepted as series.
 */
package jet.export.excel.imp.xlsx.chart;

import com.mirevo.util.JRLog;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.BarColumn3DType;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public class Bar3DChartType extends Common3DChartType implements BarColumn3DType{
    
    /**
     * Passes the bar3DChart element name up to the shared 3D chart base.
     */
    public Bar3DChartType(){
        super("bar3DChart");
    }

    /**
     * Defaults: grouping 0 writes standard, barDirection 2 writes col, and -1 in gapDepth,
     * gapWidth and shape leaves that element out.
     */
    private byte grouping = 0;
    private byte barDirection = 2;
    private short gapDepth = -1;
    private short gapWidth = -1;
    private byte shape = -1;

    
    public void setBarDirection(byte direction) {
        barDirection = direction;
    }
    
    public void setShape(byte shape){
        this.shape = shape;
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
    
    public boolean supportsXDateAxis(){
        return true;
    }
    
    /**
     * Only the standard grouping reports support for a series axis; stacked, percent-stacked and
     * clustered groupings return false.
     */
    public boolean supportsZSeriesAxis(){
        if (grouping == 0){
            return true;
        } else {
            return false;
        }
    }
    
    void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart noneRelsPart) throws XlsxDocumentException{
        try {
            writer.writeEmptyElement("c", "barDir", "http://schemas.openxmlformats.org/drawingml/2006/chart");
            // Only direction 1 gives bar; any other value, including the default 2, gives col.
            if (barDirection == 1){
                writer.writeAttribute("val", "bar");
            } else {
                writer.writeAttribute("val", "col");
            }
            writer.writeEmptyElement("c", "grouping", "http://schemas.openxmlformats.org/drawingml/2006/chart");
            // Code 7 maps to clustered here, unlike the 2D bar type; any unknown code falls back
            // to standard.
            switch (grouping){
                case 0:
                    writer.writeAttribute("val", "standard");
                    break;
                case 2:
                    writer.writeAttribute("val", "stacked");
                    break;
                case 6:
                    writer.writeAttribute("val", "percentStacked");
                    break;
                case 7:
                    writer.writeAttribute("val", "clustered");
                    break;
                default:
                    writer.writeAttribute("val", "standard");
                    break;

            }
        } catch (XMLStreamException e){
            throw new XlsxDocumentException(e);
        }
    }

    void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart noneRelsPart) throws XlsxDocumentException{
        try {
            
            // -1 stays unwritten; the setters store only 0 to 500, so a written gap is always in
            // that range.
            if (gapWidth != -1) {
                writer.writeEmptyElement("c", "gapWidth", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                writer.writeAttribute("val", String.valueOf(gapWidth));
            }

            if (gapDepth != -1) {
                writer.writeEmptyElement("c", "gapDepth", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                writer.writeAttribute("val", String.valueOf(gapDepth));
            }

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
                }
            }

        } catch (XMLStreamException e) {
            throw new XlsxDocumentException(e);
        }
    }

    /**
     * A value outside 0 to 500 is dropped and traced at level 6 when tracing is on, leaving the
     * previous value; within the range the short cast cannot overflow. Example: setGapWidth(150)
     * writes gapWidth 150, while setGapWidth(600) changes nothing.
     */
    public void setGapWidth(int gap){
        if ((gap >= 0) && (gap <= 500)){
            gapWidth = (short)gap;
        } else {
            if (JRLog.isTrace(6)){
                JRLog.trace(6, "Xlsx API: Invalid parameter " + gap + " (Bar3DChartType.setGapWidth(int))");
            }
        }
    }

    public void setSubType(byte type) {
        grouping = type;
    }

    public byte getType() {
        return 6;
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

    /**
     * Series of any other class are ignored without error, which keeps the cast in getSeries
     * valid.
     */
    public void addSeries(Series1VInfo series) {
        if (series instanceof BarSeries){
            seriesContainer.add((BarSeries)series);
        }
    }

    public Series1VInfo getSeries(int index) {
        return (BarSeries)getSeriesByIndex(index);
    }

    /**
     * Stores into gapDepth, written as the gapDepth element, with the same 0 to 500 range and
     * trace-on-reject rule as setGapWidth.
     */
    public void setGap(short gap) {
        if ((gap >= 0) && (gap <= 500)){
            gapDepth = gap;
        } else {
            if (JRLog.isTrace(6)){
                JRLog.trace(6, "Xlsx API: Invalid parameter " + gap + " (Bar3DChartType.setGap(short))");
            }
        }
    }

    public boolean isBar() {
        if (barDirection == 1){
            return true;
        } else {
            return false;
        }
    }

    void prepareWriting() {
    }
    
}
