package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * The BIFF DataFormat1 record.
 */

public class DataFormat1 extends Biff
{
    /**
     * If this data point is a single point in a series, this is  point value.
     */
    short pointNum;
    /**
     *  ;(FFFF if complete series)
     */
    short seriesInd;
    short seriesNum;
    /**
     * Bit mask
     */
    short flags;
    /** 
     * Apply series/point format to new series/point.
     */
    public static final short AUTOFORMAT = 0x1;
    /**
     * Value indicating that the DataFormat record applies  to an entire series.
     */
    public static final short ENTIRESERIES = -1;

    public DataFormat1() {
    }

    /**
     * The four shorts form the 8-byte body in this order. Passing ENTIRESERIES (-1, written as
     * 0xFFFF) as seriesInd marks the format as covering the whole series.
     */
    public DataFormat1(short pointNum, short seriesInd, short seriesNum, short flags) {
        this.pointNum = pointNum;
        this.seriesInd = seriesInd;
        this.seriesNum = seriesNum;
        this.flags = flags;
        length = 8;
    }

    public final int opcode() {
        return 0x1006;
    }

    public int output(RandomAccessStream stream) throws IOException {
        super.output(stream);
        writeShort(stream, pointNum);
        writeShort(stream, seriesInd);
        writeShort(stream, seriesNum);
        writeShort(stream, flags);
        return length + 4;
    }

    /**
     * Fields are read in the same order output writes them.
     */
    public void input(RandomAccessStream stream) throws IOException {
        pointNum = readShort(stream);
        seriesInd = readShort(stream);
        seriesNum = readShort(stream);
        flags = readShort(stream);
    }

    /**
     * This is the point number that this record references. This is set only  if this format applies only  to the referenced point.
     */
    void setPointNum(short pointNum) {
        this.pointNum = pointNum;
    }

    /**
     * Apply series/point format to new series/point.
     */
    public boolean isAutoFormat() {
        return (this.flags & AUTOFORMAT) == AUTOFORMAT;
    }

    /**
     * Only the AUTOFORMAT bit changes; all other bits of flags are kept.
     */
    void setAutoFormat(boolean b) {
        flags = (short) (b ? (flags | AUTOFORMAT) : (flags & (~AUTOFORMAT)));
    }
}
