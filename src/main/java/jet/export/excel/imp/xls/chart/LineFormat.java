/*
 * Describes how a chart line is drawn: an RGB int, a pattern, a weight, a flag word and a palette
 * color index. One constructor takes raw values; another derives them from an AWT Color, a line
 * type, a thickness and a GlobalWorksheet that supplies the color index. output writes the five
 * fields in the same order input reads them, replacing an rgb of -1 with 0 first.
 */
package jet.export.excel.imp.xls.chart;

import java.awt.Color;
import java.io.IOException;

import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.GlobalWorksheet;

import util.RandomAccessStream;

/**
 * The BIFF LineFormat record.
 * 
 * 
 */

public class LineFormat extends Biff
{
    /**
     * Auto format
     */
    public static final short AUTOFORMAT = 0x1;
    /**
     * Draw tick mark corresponding to this line.
     */
    public static final short DRAWTICK = 0x4;
    /**
     * Auto color for the line color.
     */
    private static final short AUTOCOLOR = 0x8;
    /**
     * Line pattern constants
     */
    public static final short PATTERN_SOLID = 0;
    public static final short PATTERN_DASH = 1;
    public static final short PATTERN_DOT = 2;
    public static final short PATTERN_DASH_DOT = 3;
    public static final short PATTERN_DASHDOT_DOT = 4;
    public static final short PATTERN_NONE = 5;
    public static final short PATTERN_DARKGRAYPATTERN = 6;
    public static final short PATTERN_MEDIUMGRAYPATTERN = 7;
    public static final short PATTERN_LIGHTGRAYPATTERN = 8;
    /**
     * One of the PATTERN_ values; setPattern and the constructors store any short unchecked.
     */
    short pattern;
    /**
     * Line weight constants
     */
    public static final short WEIGHT_HAIRLINE = -1;
    public static final short WEIGHT_NARROW = 0;
    public static final short WEIGHT_MEDIUM = 1;
    public static final short WEIGHT_WIDE = 2;
    /**
     * One of the WEIGHT_ values, from -1 (hairline) to 2 (wide).
     */
    short weight;
    short grbit;
    short icv;
    int rgb;

    public LineFormat() {
        // All fields stay 0, i.e. PATTERN_SOLID, WEIGHT_NARROW and no flags; 12 is one 4-byte int
        // plus four 2-byte shorts.
        length = 12;
    }

    public void setColorIndex(short icv) {
        this.icv = icv;
    }

    public void setColorRgb(int crgb) {
        this.rgb = crgb;
    }

    /**
     * Construct a line format object by filling in its attributes.
     */
    public LineFormat(int rgb, short pattern, short weight, short grbit, short icv) {
        this.rgb = rgb;
        this.pattern = pattern;
        this.weight = weight;
        this.grbit = grbit;
        this.icv = icv;
        length = 12;
    }

    /**
     * Construct a line format object by filling in its attributes.
     */
    public LineFormat(Color lineColor, byte lineType, int tp, GlobalWorksheet gws) {
        // rgb comes from Tool.getColorRGB and icv from the worksheet's getColorIndex, both for
        // lineColor; grbit is left 0.
        this.rgb = jet.export.excel.imp.xls.Tool.getColorRGB(lineColor);
        this.pattern = (short) lineType;
        icv = gws.getColorIndex(lineColor);
        // tp below 10 maps to hairline, 10 to 19 to narrow, 20 to 35 to medium and above 35 to
        // wide; so tp 25 gives WEIGHT_MEDIUM and tp 36 gives WEIGHT_WIDE.
        weight = tp < 20 ? (tp < 10 ? WEIGHT_HAIRLINE : WEIGHT_NARROW) : (tp > 35 ? WEIGHT_WIDE : WEIGHT_MEDIUM);
        length = 12;
    }

    public final int opcode() {
        return 0x1007;
    }

    public int output(RandomAccessStream stream) throws IOException {
        super.output(stream);
        // The 0 is stored back in rgb, so the object keeps it after output returns.
        if (rgb == -1) {
            rgb = 0;
        }
        writeInt(stream, rgb);
        writeShort(stream, pattern);
        writeShort(stream, weight);
        writeShort(stream, grbit);
        writeShort(stream, icv);
        // Returns 12 + 4 = 16.
        return length + 4;
    }

    public void input(RandomAccessStream stream) throws IOException {
        rgb = readInt(stream);
        pattern = readShort(stream);
        weight = readShort(stream);
        grbit = readShort(stream);
        icv = readShort(stream);
    }

    /**
     * Line patterns
     */
    public void setPattern(short pattern) {
        this.pattern = pattern;
    }

    /**
     * Line patterns
     */
    public short getPattern() {
        return pattern;
    }

    /**
     * Line weight.
     */
    public void setWeight(short weight) {
        this.weight = weight;
    }

    /**
     * Line weight.
     */
    public short getWeight() {
        return weight;
    }

    /**
     * Auto mode
     */
    public boolean isAutoFormat() {
        return (grbit & AUTOFORMAT) == AUTOFORMAT;
    }

    void setAutoFormat(boolean b) {
        grbit = (short) (b ? (grbit | AUTOFORMAT) : (grbit & (~AUTOFORMAT)));
    }

    public boolean isDrawTick() {
        return (grbit & DRAWTICK) == DRAWTICK;
    }

    void setDrawTick(boolean b) {
        grbit = (short) (b ? (grbit | DRAWTICK) : (grbit & (~DRAWTICK)));
    }

    /**
     * AUTOCOLOR is bit 0x8, beside AUTOFORMAT 0x1 and DRAWTICK 0x4; with all three on, grbit is
     * 0xD.
     */
    public void setAutoColor(boolean auto) {
        grbit = (short) (auto ? (grbit | AUTOCOLOR) : (grbit & (~AUTOCOLOR)));
    }
}
