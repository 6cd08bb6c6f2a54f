/*
 * Describes a bar or column chart group: the spacing between bars, the spacing between categories,
 * and flag bits for orientation, stacking, percent stacking and shadow. The no-argument
 * constructor fills in defaults and the setters adjust them. output and input move the three
 * shorts in the same order, as a 6-byte body.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Excel文件的图表记录类
 */
public class Bar extends Biff
{
    /**
     * 垂直区域y轴表示值而x轴表示分类
     * 如果没设置y轴表示值二x轴表示分类，则无图像
     */
    private final static short TRANSPOSE = 0x0001;
    /**
     * 在分类堆积数据点图表
     * 数据一个点的值沿着与值轴上一个堆积条形数据点相同的分类，以显示各个部分和整个堆栈所占的相对比例
     */
    private final static short STACKED = 0x0002;
    /**
     * 这是一个百分百堆积数据点的图表
     */
    private final static short F100 = 0x0004;
    /**
     * 有阴影的表系列
     */
    private final static short HASSHADOW = 0x0008;

    /**
     * Stored unchanged by setOverLap. The constructor default is 1.
     */
    private short spbBars;
    /**
     * Stored unchanged by setGap. The constructor default is 150.
     */
    private short spbCats;
    private short grbit;

    public Bar()
    {
        spbBars = 1;
        spbCats = 150;
        grbit = 0;

        length = 6;
    }

    public void setIsBar(boolean isBar)
    {
        // Changes only TRANSPOSE (0x0001). True sets it, and isBar then reports true.
        grbit = (short) (isBar ? (grbit | TRANSPOSE) : (grbit & ~TRANSPOSE));
    }

    public void setOverLap(short overLap)
    {
        spbBars = overLap;
    }

    public void setGap(short gap)
    {
        spbCats = gap;
    }

    public final int opcode()
    {
        return 0x1017;
    }

    public int output(RandomAccessStream stream) throws IOException
    {
        super.output(stream);
        writeShort(stream, spbBars);
        writeShort(stream, spbCats);
        writeShort(stream, grbit);
        return length + 4;
    }

    public void input(RandomAccessStream stream) throws IOException
    {
        spbBars = readShort(stream);
        spbCats = readShort(stream);
        grbit = readShort(stream);
    }

    /**
     *
     * @return ture为垂直
     */
    public boolean isBar()
    {
        return (grbit & TRANSPOSE) == TRANSPOSE;
    }

    public boolean isStacked()
    {
        return (grbit & STACKED) == STACKED;
    }

    public void setIsStacked(boolean b)
    {
        grbit = (short) (b ? (grbit | STACKED) : (grbit & ~STACKED));
    }

    public boolean isF100()
    {
        return (grbit & F100) == F100;
    }

    public void setIsF100(boolean b)
    {
        // Changes only F100 (0x0004). STACKED (0x0002) is set separately, so a grbit with both set
        // is 0x0006.
        grbit = (short) (b ? (grbit | F100) : (grbit & ~F100));
    }

    public boolean isHasShadow()
    {
        return (grbit & HASSHADOW) == HASSHADOW;
    }

    void setHasShadow(boolean b)
    {
        grbit = (short) (b ? (grbit | HASSHADOW) : (grbit & ~HASSHADOW));
    }


}
