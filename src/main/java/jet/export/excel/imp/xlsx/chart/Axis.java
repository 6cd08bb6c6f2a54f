/*
 * Holds the settings of one chart axis and writes them as a DrawingML chart axis element, whose
 * tag name is given to the constructor. Setters only record values, and many pair a value with a
 * flag or a sentinel so that unset options are left out of the output. write emits the shared axis
 * children in the fixed order the chart schema requires and turns any XMLStreamException into
 * XlsxDocumentException. Subclasses fill two slots: writePosition, called after scaling and
 * delete, and writeSpecificProps, called last inside the element. Both id and crossAxisId must be
 * assigned before write, so that the two axes of a chart name each other.
 */
package jet.export.excel.imp.xlsx.chart;

import com.mirevo.util.JRLog;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.chart.AxisInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.TextProps;
import jet.export.excel.imp.xlsx.shapeprops.TextRunProps;

public abstract class Axis implements AxisInfo {
    
    /**
     * Position codes for setPosition; when no crossing is set, POSITION_OPPOSITE makes write emit
     * crosses with val max.
     */
    public static final byte POSITION_DEFAULT = 1;
    public static final byte POSITION_OPPOSITE = 2;
    
    /**
     * Crossing codes for setCrosses, written as autoZero, max and min; any other code except the
     * unset -1 writes no crossing element.
     */
    public static final byte CROSSES_AUTO_ZERO = 1;
    public static final byte CROSSES_MAX = 2;
    public static final byte CROSSES_MIN = 3;
    
    private Title title;
    protected byte position = POSITION_DEFAULT;
    private String numberFormat;
    private String tagName;
    private LineStyle majorGridlinesLineStyle;
    private LineStyle minorGridlinesLineStyle;
    private LineStyle lineStyle;
    private TextRunProps textRunProps;
    // -91 marks that no rotation has been set
    private short rotation = -91;
    /**
     * The initial codes 2, 0 and 3 write out, none and nextTo, and each switch in write falls back
     * to that same text for an unknown code, so a bad code behaves like the default.
     */
    private byte majorTickMarkPosition = 2;
    private byte minorTickMarkPosition = 0;
    private byte tickLabelPosition = 3;
    /**
     * The bounds are written only when their flags are set, because 0.0 is a valid bound and
     * cannot serve as an unset marker.
     */
    private double minValue;
    private double maxValue;
    private boolean minValueSet = false;
    private boolean maxValueSet = false;
    /**
     * -1 marks that no crossing code has been set; in write, crossesAtSet takes precedence over
     * this code.
     */
    private byte crosses = -1;
    private double crossesAt;
    private boolean crossesAtSet = false;
    private boolean visible = true;
    /**
     * id is written as axId and crossAxisId as crossAx; both start at 0, so they must be assigned
     * for the axis pair to reference each other.
     */
    private int id;
    private int crossAxisId;
    private boolean isReverseOrder = false;
    
    Axis(String tagName) {
        this.tagName = tagName;
    }
    
    public void setId(int id){
        this.id = id;
    }
    
    public void setCrossAxisId(int id){
        crossAxisId = id;
    }
    
    public void setTitle(Title title){
        this.title = title;
    }
    
    public void setVisible(boolean visible){
        this.visible = visible;
    }
    
    /**
     * The stored code is ignored by write once setCrossesAt has been called, since no setter
     * clears crossesAtSet.
     */
    public void setCrosses(byte crossingPoint){
        crosses = crossingPoint;
    }
    
    public void setCrossesAt(double crossingPoint){
        crossesAt = crossingPoint;
        crossesAtSet = true;
    }
    
    public void setMinValue(double value){
        minValue = value;
        minValueSet = true;
    }
    
    public void setMaxValue(double value){
        maxValue = value;
        maxValueSet = true;
    }
    
    public void setFormat(String format){
        numberFormat = format;
    }
    
    /**
     * Casts to the xlsx LineStyle class, so an API LineStyle of any other class throws
     * ClassCastException; passing null removes the gridlines from the output.
     */
    public void setMajorGridLine(jet.export.excel.api.LineStyle lineStyle){
        majorGridlinesLineStyle = (LineStyle)lineStyle;
    }
    
    public void setMinorGridLine(jet.export.excel.api.LineStyle lineStyle){
        minorGridlinesLineStyle = (LineStyle)lineStyle;
    }
    
    /**
     * Any byte is stored; only POSITION_OPPOSITE changes what write itself emits, and only when no
     * crossing is set.
     */
    public void setPosition(byte position){
        this.position = position;
    }
    
    public byte getPosition(){
        return position;
    }
    
    /**
     * Each optional child is skipped when its value is unset, and the steps run in the order the
     * chart schema sequences them, so moving a block can make the chart part invalid.
     */
    void write(XMLStreamWriter writer, NoneRelsPart noneRelsPart) throws XlsxDocumentException{
        try {
            writer.writeStartElement("c", tagName, "http://schemas.openxmlformats.org/drawingml/2006/chart");
            
            writer.writeEmptyElement("c", "axId", "http://schemas.openxmlformats.org/drawingml/2006/chart");
            writer.writeAttribute("val", String.valueOf(id));
            
            // Inside scaling, orientation must come before max and min; reverse order writes
            // maxMin. Example: setMaxValue(100) writes max val 100.0, because
            // String.valueOf(double) keeps the fraction.
            writer.writeStartElement("c", "scaling", "http://schemas.openxmlformats.org/drawingml/2006/chart");
            writer.writeEmptyElement("c", "orientation", "http://schemas.openxmlformats.org/drawingml/2006/chart");
            writer.writeAttribute("val", isReverseOrder ? "maxMin" : "minMax");
            if (maxValueSet){
                writer.writeEmptyElement("c", "max", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                writer.writeAttribute("val", String.valueOf(maxValue));
            }
            if (minValueSet){
                writer.writeEmptyElement("c", "min", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                writer.writeAttribute("val", String.valueOf(minValue));
            }
            writer.writeEndElement();
            
            // A hidden axis is still written with its ids and only marked as deleted, so the
            // partner axis's crossAx still points at an existing axId.
            if (!visible){
                writer.writeEmptyElement("c", "delete", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                writer.writeAttribute("val", "1");
            }
            
            // Subclass hook placed after delete and before the gridlines; whatever it writes must
            // belong in that slot.
            writePosition(writer);
            
            // Each gridline style is wrapped in its own spPr inside the gridline element.
            if (majorGridlinesLineStyle != null){
                writer.writeStartElement("c", "majorGridlines", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                writer.writeStartElement("c", "spPr", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                majorGridlinesLineStyle.write(writer, noneRelsPart);
                writer.writeEndElement();
                writer.writeEndElement();
            }        

            if (minorGridlinesLineStyle != null){
                writer.writeStartElement("c", "minorGridlines", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                writer.writeStartElement("c", "spPr", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                minorGridlinesLineStyle.write(writer, noneRelsPart);
                writer.writeEndElement();
                writer.writeEndElement();
            }  

            if (title != null){
                title.write(writer, noneRelsPart);
            }
            
            if (numberFormat != null){
                writer.writeEmptyElement("c", "numFmt", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                writer.writeAttribute("formatCode", numberFormat);
            }
            
            writer.writeEmptyElement("c", "majorTickMark", "http://schemas.openxmlformats.org/drawingml/2006/chart");
            switch (majorTickMarkPosition){
                case 0:
                    writer.writeAttribute("val", "none");
                    break;
                case 1:
                    writer.writeAttribute("val", "in");
                    break;
                case 2:
                    writer.writeAttribute("val", "out");
                    break;
                case 3:
                    writer.writeAttribute("val", "cross");
                    break;
                default:
                    writer.writeAttribute("val", "out");
                    break;
            }
            
            writer.writeEmptyElement("c", "minorTickMark", "http://schemas.openxmlformats.org/drawingml/2006/chart");
            switch (minorTickMarkPosition){
                case 0:
                    writer.writeAttribute("val", "none");
                    break;
                case 1:
                    writer.writeAttribute("val", "in");
                    break;
                case 2:
                    writer.writeAttribute("val", "out");
                    break;
                case 3:
                    writer.writeAttribute("val", "cross");
                    break;
                default:
                    writer.writeAttribute("val", "none");
                    break;
            }
            
            writer.writeEmptyElement("c", "tickLblPos", "http://schemas.openxmlformats.org/drawingml/2006/chart");
            switch (tickLabelPosition){
                case 0:
                    writer.writeAttribute("val", "none");
                    break;
                case 1:
                    writer.writeAttribute("val", "low");
                    break;
                case 2:
                    writer.writeAttribute("val", "high");
                    break;
                case 3:
                    writer.writeAttribute("val", "nextTo");
                    break;
                default:
                    writer.writeAttribute("val", "nextTo");
                    break;
            }
            
            // The axis line style goes into spPr after the tick settings and before txPr.
            if (lineStyle != null){
                writer.writeStartElement("c", "spPr", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                lineStyle.write(writer, noneRelsPart);
                writer.writeEndElement();
            }
            
            // txPr is needed when either a font or a rotation is set; with only a rotation, a
            // default TextRunProps is built to carry it. Example: setRotation(45) without setFont
            // writes txPr with rotation 45 and default run properties.
            if (textRunProps != null || rotation != -91){
                TextProps textProps = null;
                
                if (textRunProps != null) {
                    textProps = new TextProps(textRunProps);
                } else {
                    textProps = new TextProps(new TextRunProps());
                }
                
                if (rotation != -91){
                    textProps.setRotation(rotation);
                }
                textProps.write(writer, noneRelsPart);
            }
            
            // crossAx is always written and names the partner axis by its id.
            writer.writeEmptyElement("c", "crossAx", "http://schemas.openxmlformats.org/drawingml/2006/chart");
            writer.writeAttribute("val", String.valueOf(crossAxisId));
            
            // crosses and crossesAt are alternatives, so at most one is written: an explicit
            // crossesAt wins, then a crosses code, then the max implied by POSITION_OPPOSITE.
            // Example: setCrosses(CROSSES_MIN) followed by setCrossesAt(5) writes crossesAt 5.0
            // only.
            if (crossesAtSet){
                writer.writeEmptyElement("c", "crossesAt", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                writer.writeAttribute("val", String.valueOf(crossesAt));
            } else if (crosses != -1) {
                switch (crosses){
                    case CROSSES_AUTO_ZERO:
                        writer.writeEmptyElement("c", "crosses", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                        writer.writeAttribute("val", "autoZero");
                        break;
                    case CROSSES_MAX:
                        writer.writeEmptyElement("c", "crosses", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                        writer.writeAttribute("val", "max");
                        break;
                    case CROSSES_MIN:
                        writer.writeEmptyElement("c", "crosses", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                        writer.writeAttribute("val", "min");
                        break;
                }
            } else {
                if (position == POSITION_OPPOSITE){
                    writer.writeEmptyElement("c", "crosses", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                    writer.writeAttribute("val", "max");
                }
            }
            
            // Subclass children follow all shared ones, just before the axis element closes.
            writeSpecificProps(writer);
            
            writer.writeEndElement();
            
        } catch (XMLStreamException e){
            throw new XlsxDocumentException(e);
        }
    }
    
    /**
     * These hooks throw XlsxDocumentException, which write does not catch, so it reaches the
     * caller unchanged.
     */
    abstract void writePosition(XMLStreamWriter writer) throws XlsxDocumentException;
    
    abstract void writeSpecificProps(XMLStreamWriter writer) throws XlsxDocumentException;

    public void setAxisStyle(jet.export.excel.api.LineStyle line) {
        lineStyle = (LineStyle) line;
    }

    /**
     * Casts to TextRunProps; the font becomes the run properties of the txPr block written by
     * write.
     */
    public void setFont(ExcelFont font) {
        textRunProps = (TextRunProps) font;
    }

    public void setIsReverseOrder(boolean isReverse) {
        isReverseOrder = isReverse;
    }

    public void setLabelAsUpRight() {
    }

    public void setMajorTickType(byte type) {
        majorTickMarkPosition = type;
    }

    public void setMinTickType(byte type) {
        minorTickMarkPosition = type;
    }

    /**
     * Accepts -90 to 90 inclusive; any other value keeps the previous rotation and is only traced
     * when trace level 6 is on. The sentinel -91 lies outside this range, so it cannot collide
     * with a real setting.
     */
    public void setRotation(short rot) {
        if ((rot >= -90) && (rot <= 90)){
            rotation = rot;
        } else {
            if (JRLog.isTrace(6)){
                JRLog.trace(6, "Xlsx API: Invalid parameter " + rot + " (Axis.setRotation(short))");
            }
        }
    }

    /**
     * Codes 0 to 3 write none, low, high and nextTo.
     */
    public void setTickMarkLabel(byte format) {
        tickLabelPosition = format;
    }
}
