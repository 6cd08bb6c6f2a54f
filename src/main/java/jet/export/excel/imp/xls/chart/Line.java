/*
 * Chart line record whose whole body is one short grbit of flags: STACKED (0x1), F100 (0x2) and
 * HASSHADOW (0x4). Each setter changes only its own bit, and output and input move the short as a
 * two-byte body.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * The BIFF Line record.
 */

public class Line extends Biff
{
    public static final short STACKED = 0x1;
    public static final short F100 = 0x2;
    public static final short HASSHADOW = 0x4;
    short grbit;

    public Line() {
        length = 2;
    }

    public void setIsStacked(boolean isStacked) {
        // From grbit 0, setIsStacked(true) then setIsF100(true) gives 0x3; clearing uses the
        // complement mask so other bits survive.
        grbit = (short) (isStacked ? (grbit | STACKED) : (grbit & (~STACKED)));
    }

    public void setIsF100(boolean b) {
        grbit = (short) (b ? (grbit | F100) : (grbit & (~F100)));
    }

    public Line(short grbit) {
        this.grbit = grbit;
        length = 2;
    }

    public final int opcode() {
        return 0x1018;
    }

    public int output(RandomAccessStream stream) throws IOException {
        super.output(stream);
        writeShort(stream, grbit);
        // Returns 2 + 4 = 6.
        return length + 4;
    }

    public void input(RandomAccessStream stream) throws IOException {
        grbit = readShort(stream);
    }

    public boolean isStacked() {
        return (grbit & STACKED) == STACKED;
    }

    public boolean isF100() {
        return (grbit & F100) == F100;
    }

    public boolean isHasShadow() {
        return (grbit & HASSHADOW) == HASSHADOW;
    }

    public void setHasShadow(boolean b) {
        grbit = (short) (b ? (grbit | HASSHADOW) : (grbit & (~HASSHADOW)));
    }
}
