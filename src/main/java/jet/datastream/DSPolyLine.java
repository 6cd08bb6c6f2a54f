package jet.datastream;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;

public class DSPolyLine extends JRObjectResult {
    // field group for a polyline of two dimensional array
    // int[n][2], n for the number of the points of a ploy line.
    // polygon[i][0] for x. polygon[i][1] for y.
    int[][] polygon = new int[0][2];

    // field group for line properties
    int lineWidth = 0;
    /**
     * Color and style default to -1. new Color(-1) keeps only the low 24 bits, so it gives opaque
     * white.
     */
    int lineColor = -1;
    int lineStyle = -1;
    boolean lineColorTrans = false;

    public boolean isLineColorTrans() {
        return lineColorTrans;
    }

    public void setLineColorTrans(boolean lineColorTrans) {
        this.lineColorTrans = lineColorTrans;
    }

    /**
     * reads the properties from the given data stream.
     *
     * @param in   the input to read the data stream from
     * @param ds   a DSDataStreamable object for data stream interaction
     * @throws IOException           an IO error occurs
     * @throws JRStopEngineException an exception occurs which requires the report force to stop
     */
    protected void readProperties(DataInput in, DSDataStreamable ds)
        throws IOException, JRStopEngineException {
        // The read order is width, style, color, point count, x/y pairs, then the transparency
        // flag. It must mirror writeProperties.
        super.readProperties(in, ds);

        // Follows's the private properties of DSPolyLine.
        lineWidth = in.readInt();
        lineStyle = in.readInt();
        lineColor = in.readInt();

        int size = in.readInt();
        // A negative count from the stream throws NegativeArraySizeException.
        polygon = new int[size][2];
        for (int i = 0; i < size; i++) {
            polygon[i][0] = in.readInt();
            polygon[i][1] = in.readInt();
        }
        lineColorTrans = in.readBoolean();
    }

    /**
     * writes the data to the given data stream.
     *
     * @param out a data output object for delivering the data stream information
     * @throws IOException an IO error occurs
     */
    protected void writeProperties(DataOutput out) throws IOException {
        super.writeProperties(out);

        out.writeInt(lineWidth);
        out.writeInt(lineStyle);
        out.writeInt(lineColor);

        int size = polygon.length;
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            out.writeInt(polygon[i][0]);
            out.writeInt(polygon[i][1]);
        }
        out.writeBoolean(lineColorTrans);
    }

    /**
     * records the length of the data stream(bytes).
     *
     * @return the length of the data stream(bytes)of polyline
     *         including the length of properties in the parents
     */
    protected int propLength() {
        int length = super.propLength();
        // for private properties
        length += 4 * 4;
        // Four ints (width, style, color, count) take 16 bytes and each point 8, plus 1 for the
        // boolean. For 3 points that is parent + 16 + 24 + 1 = parent + 41.
        length += polygon.length * 4 * 2;
        length++;
        return length;
    }

    /**
     * Clones the given polyline object, and duplicates that for the layout mode to use.
     *
     * @return the clone of polyline
     */
    public Object clone() {
        return dup(new DSPolyLine());
    }

    /**
     * duplicates this clone into the given object.
     *
     * @param obj given container object to be cloned to
     * @return the target object
     */
    public DSPolyLine dup(DSPolyLine obj) {
        super.dup(obj);

        obj.lineWidth = lineWidth;
        obj.lineStyle = lineStyle;
        obj.lineColor = lineColor;
        // The point array is shared, not copied, so edits to points through either object show in
        // both.
        obj.polygon = polygon;
        obj.lineColorTrans = lineColorTrans;
        return obj;
    }

    public int[][] getPolygon() {
        return polygon;
    }

    public void setPolygon(int[][] polygon) {
        this.polygon = polygon;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
    }
    
    /**
     * returns the Color value of the property lineColor according to current settings.
     * 
     * @return the Color value of the property lineColor
     */
    public Color getLineColorValue() {
        Color cValue = null;
        // A transparent line yields null instead of a Color.
        if (!lineColorTrans) {
            cValue = new Color(lineColor);
        }
        return cValue;
    }
}//end of DSPolyLine
