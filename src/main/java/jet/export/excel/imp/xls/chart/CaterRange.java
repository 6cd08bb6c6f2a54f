/*
 * Writes a category axis range record: the crossing category, the label and tick-mark intervals,
 * and three flag bits, as four shorts in an 8-byte body. The full constructor chains to the
 * no-argument one, so length is set before the fields are copied. output and input use the same
 * field order. The flag setters are package-private, while the getters are public.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Excel文件的图表记录类
 */
public class CaterRange extends Biff
{
    /**
     * 如果一个分类轴是文本轴
     * 如果设置了此标志，该交叉点是在数据点之间
     * 否则，在数据点上，是最接近指定值的
     */
    public final static short BETWEEN = 0x0001;
    /**
     * 系列数据点出现在最后一个分类下，否则为在分类数据点下面写
     * 确保系列数据的精确度
     * 一般作用于分类轴或值轴
     */
    public final static short MAXCROSS = 0x0002;
    /**
     * 系列数据应该按照反方向绘制一般作用于分类轴或值轴
     */
    public final static short REVERSE = 0x0004;

    /**
     * 在其他轴的分类轴交叉值
     */
    short catCross;
    /**
     * 标签等级(1标签画在每个分类)
     */
    short catLabel;
    /**
     * tick标记等级 (1为每一个分类)
     */
    short catMark;
    /**
     * Holds BETWEEN (0x0001), MAXCROSS (0x0002) and REVERSE (0x0004). For example, 0x0005 means
     * between and reversed, without max cross.
     */
    short grbit;

    public CaterRange()
    {
        length = 8;
    }

    public CaterRange(short catCross, short catLabel, short catMark, short grbit)
    {
        this();
        this.catCross = catCross;
        this.catLabel = catLabel;
        this.catMark = catMark;
        this.grbit = grbit;
    }

    public final int opcode()
    {
        return 0x1020;
    }

    public int output(RandomAccessStream stream) throws IOException
    {
        super.output(stream);
        writeShort(stream, catCross);
        writeShort(stream, catLabel);
        writeShort(stream, catMark);
        writeShort(stream, grbit);
        return length + 4;
    }

    public void input(RandomAccessStream stream) throws IOException
    {
        catCross = readShort(stream);
        catLabel = readShort(stream);
        catMark = readShort(stream);
        grbit = readShort(stream);
    }

    /**
     * 数据点位于两个分类之间
     * @return ture为两轴之间
     */
    public boolean isBetween()
    {
        return (grbit & BETWEEN) == BETWEEN;
    }

    void setBetween(boolean b)
    {
        // Sets or clears only BETWEEN. For example, 0x0004 with true becomes 0x0005.
        grbit = (short) (b ? (grbit | BETWEEN) : (grbit & ~BETWEEN));
    }

    public boolean isMaxcross()
    {
        return (grbit & MAXCROSS) == MAXCROSS;
    }

    void setMaxcross(boolean b)
    {
        grbit = (short) (b ? (grbit | MAXCROSS) : (grbit & ~MAXCROSS));
    }

    public boolean isReverse()
    {
        return (grbit & REVERSE) == REVERSE;
    }

    void setReverse(boolean b)
    {
        // Example: grbit 0x0007 with false becomes 0x0003, and the other two flags stay set.
        grbit = (short) (b ? (grbit | REVERSE) : (grbit & ~REVERSE));
    }

}
