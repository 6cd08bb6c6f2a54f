/*
 * Describes a 2D bar or column chart and writes its type-level settings around the series.
 * prepareWriting must run before write2ndSpecificProps, because it supplies the overlap for
 * stacked groupings and picks the data-label positions the grouping allows. The implicitOverlap
 * flag lets it undo its own default without losing an overlap the caller set, and only BarSeries
 * are accepted as series.
 */
package jet.export.excel.imp.xlsx.chart;

import com.mirevo.util.JRLog;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.BarColumnType;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public class BarChartType extends CommonChartType implements CombineChartType, BarColumnType{
    
    /**
     * Passes the barChart element name up to the shared chart base.
     */
    public BarChartType(){
        super("barChart");
    }

    /**
     * grouping 0 writes standard, barDirection 2 writes col, and a gapWidth of -1 leaves the
     * gapWidth element out.
     */
    private byte grouping = 0;
    private byte barDirection = 2;
    private short gapWidth = -1;
    // -101 marks that no overlap has been set
    private short overlapAmount = -101;
    // true while overlapAmount holds the implicit 100 for stacked grouping
    private boolean implicitOverlap = false;
    
    public void setBarDirection(byte direction) {
        barDirection = direction;
    }
    
    /**
     * Out-of-range values throw IllegalArgumentException instead of being logged and ignored as in
     * setGapWidth. An explicit value clears implicitOverlap, so prepareWriting will not reset it
     * when the grouping goes back to standard.
     */
    public void setOverlap(short overlapAmount){
        if ((overlapAmount >= -100) && (overlapAmount <= 100)){
            this.overlapAmount = overlapAmount;
            implicitOverlap = false;
        } else {
            throw new IllegalArgumentException("The parameter overlapAmount can not be less than -100 or greater than 100.");
        }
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
    
    public boolean supportsZSeriesAxis(){
        return false;
    }
    
    void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart noneRelsPart) throws XlsxDocumentException{
        try {
            writer.writeEmptyElement("c", "barDir", "http://schemas.openxmlformats.org/drawingml/2006/chart");
            if (barDirection == 1){
                writer.writeAttribute("val", "bar");
            } else {
                writer.writeAttribute("val", "col");
            }
            writer.writeEmptyElement("c", "grouping", "http://schemas.openxmlformats.org/drawingml/2006/chart");
            // Only standard, stacked and percent-stacked are mapped; any other code, including 7,
            // is written as standard.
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
                default:
                    writer.writeAttribute("val", "standard");
                    break;

            }
        } catch (XMLStreamException e){
            throw new XlsxDocumentException(e);
        }
    }

    /**
     * Uses the same test as isBar: only direction 1 counts as horizontal.
     */
    public boolean isHorizontal() {
        if (barDirection == 1){
            return true;
        } else {
            return false;
        }
    }
    
    void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart noneRelsPart) throws XlsxDocumentException{
        try {
            
            // gapWidth is written before overlap, the order the chart schema sets for them.
            if (gapWidth != -1) {
                writer.writeEmptyElement("c", "gapWidth", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                writer.writeAttribute("val", String.valueOf(gapWidth));
            }

            // Written for an explicit overlap, or for the implicit 100 that prepareWriting sets on
            // stacked groupings.
            if (overlapAmount != -101) {
                writer.writeEmptyElement("c", "overlap", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                writer.writeAttribute("val", String.valueOf(overlapAmount));
            }

        } catch (XMLStreamException e) {
            throw new XlsxDocumentException(e);
        }
    }

    /**
     * A gap outside 0 to 500 is dropped with a level-6 trace, leaving the earlier value.
     */
    public void setGapWidth(int gap){
        if ((gap >= 0) && (gap <= 500)){
            gapWidth = (short)gap;
        } else {
            if (JRLog.isTrace(6)){
                JRLog.trace(6, "Xlsx API: Invalid parameter " + gap + " (BarChartType.setGapWidth(int))");
            }
        }
    }

    public void setSubType(byte type) {
        grouping = type;
    }

    public byte getType() {
        return 5;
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
     * Series of any other class are silently ignored, which keeps the cast in getSeries valid.
     */
    public void addSeries(Series1VInfo series) {
        if (series instanceof BarSeries){
            seriesContainer.add((BarSeries)series);
        }
    }

    public Series1VInfo getSeries(int index) {
        return (BarSeries)getSeriesByIndex(index);
    }

    public boolean isBar() {
        if (barDirection == 1){
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * For stacked (2) and percent-stacked (6) grouping, an unset overlap becomes 100. That
     * implicit value is cleared again when the subtype is switched back to standard.
     * The stacked label position set drops code 8.
     */
    void prepareWriting() {
        // Example: setSubType(2) then prepareWriting gives overlap 100 with implicitOverlap true;
        // setSubType(0) then prepareWriting again restores -101, so no overlap element is written.
        // After setOverlap(30), the 30 survives both calls.
        if ((grouping == 2)
                || (grouping == 6)) {
            // stacked bars overlap fully unless set otherwise
            if (overlapAmount == -101) {
                overlapAmount = 100;
                implicitOverlap = true;
            }
            // A new array replaces the inherited supportedDataLabelPos on every call, so the
            // grouping seen at the latest call decides the allowed positions.
            supportedDataLabelPos = new byte[]{
                0, 6,
                7, 5
            };
        } else { 
            if (implicitOverlap) {
                overlapAmount = -101;
                implicitOverlap = false;
            }
            supportedDataLabelPos = new byte[]{
                0, 6, 7,
                8, 5
            };
        }
    }
    
}
