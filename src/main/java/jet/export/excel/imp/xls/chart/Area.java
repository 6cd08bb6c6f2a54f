/*
 * Stores an area chart's flags in one 16-bit grbit and writes them as a 2-byte body. Each flag has
 * a getter that tests its bit and a setter that sets or clears only that bit, leaving the other
 * bits unchanged.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Excel文件的图表记录类
 */
public class Area extends Biff
{
    /**
     * 这是一个堆积数据点的图表
     * 否则，是一个非堆积的图表
     */
    public final static short STACKED = 0x0001;
    /**
     * 这是一个百分百堆积数据点的图表
     * 如果设置了此标志，则要设置fStacked标志，
     * 否则，是一个非百分百堆积数据点的图表
     */
    public final static short F100 = 0x0002;
    /**
     * 有一个阴影
     */
    public final static short HASSHADOW = 0x0004;

    short grbit;

    public Area()
    {
        length = 2;
    }

    public final int opcode()
    {
        return 0x101A;
    }

    public int output(RandomAccessStream stream) throws IOException
    {
        super.output(stream);
        writeShort(stream, grbit);
        return length + 4;
    }

    public void input(RandomAccessStream stream) throws IOException
    {
        grbit = readShort(stream);
    }

    public boolean isStacked()
    {
        return (grbit & STACKED) == STACKED;
    }

    public void setIsStacked(boolean stacked)
    {
        // Example: grbit 0x0006 with stacked true gives 0x0007. With false, 0x0007 goes back to
        // 0x0006.
        grbit = (short) (stacked ? (grbit | STACKED) : (grbit & ~STACKED));
    }

    public boolean isF100()
    {
        return (grbit & F100) == F100;
    }

    public void setIsF100(boolean isF100)
    {
        // Changes only F100 (0x0002). STACKED is left as it is, so a grbit with both flags set is
        // 0x0003.
        grbit = (short) (isF100 ? (grbit | F100) : (grbit & ~F100));
    }

    public boolean isHasShadow()
    {
        return (grbit & HASSHADOW) == HASSHADOW;
    }

    public void setHasShadow(boolean b)
    {
        grbit = (short) (b ? (grbit | HASSHADOW) : (grbit & ~HASSHADOW));
    }

}
