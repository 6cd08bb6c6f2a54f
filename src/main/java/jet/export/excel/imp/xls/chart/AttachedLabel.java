/*
 * Keeps a chart series' data-label display options as bits of one 16-bit grbit and writes them as
 * a 2-byte body. Getters test a single bit and setters set or clear one bit. The exception is
 * setShowPercent, which also clears SHOWVALUE when it turns percent on. isNeed is true once any
 * bit is set.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Excel文件的图表记录类
 */
public class AttachedLabel extends Biff
{
    /**
     * 显示实际的值
     */
    public final static short SHOWVALUE = 0x0001;
    /**
     * 显示百分比
     */
    public final static short SHOWPERCENT = 0x0002;
    /**
     * 显示系列名称和分类名称
     */
    public final static short SHOWLABPER = 0x0004;
    /**
     * 系列的数据点不应用直线只有当数据格式的属性为散点或折线
     * 否则，显示系列的数据点的直线
     */
    public final static short SMOOTHLINE = 0x0008;
    /**
     * 显示标签冒泡
     * 只为气泡图系列设置应用
     */
    public final static short SHOWLABEL = 0x0010;
    /**
     * 显示气泡大小
     * 仅为气泡图表系列应用
     */
    public final static short SHOWBUBBLESIZE = 0x0020;
    /**
     * 系列名字应该出现在附加标签
     */
    public final static short SHOWSERIESNAME = 0x0040;

    short grbit;

    public AttachedLabel()
    {
        length = 2;
    }

    /**
     * Takes a ready-made combination of the flag constants. For example, SHOWVALUE |
     * SHOWSERIESNAME is 0x0041.
     */
    public AttachedLabel(short grbit)
    {
        length = 2;
        this.grbit = grbit;
    }

    public final int opcode()
    {
        return 0x100C;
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

    /**
     * 显示实际的值
     * @return boolean 
     */
    public boolean isShowValue()
    {
        return (grbit & SHOWVALUE) == SHOWVALUE;
    }

    public void setShowValue(boolean b)
    {
        grbit = (short) (b ? (grbit | SHOWVALUE) : (grbit & ~SHOWVALUE));
    }

    /**
     * 显示百分比
     */
    public boolean isShowPercent()
    {
        return (grbit & SHOWPERCENT) == SHOWPERCENT;
    }

    public void setShowPercent(boolean b)
    {
        // Turning percent on first clears SHOWVALUE, so this call never leaves both set. For
        // example, grbit 0x0001 becomes 0x0002. Turning percent off leaves SHOWVALUE as it is.
        if (b)
            setShowValue(false);
        grbit = (short) (b ? (grbit | SHOWPERCENT) : (grbit & ~SHOWPERCENT));
    }

    /**
     * 显示系列名称和分类名
     */
    public boolean isShowLabPer()
    {
        return (grbit & SHOWLABPER) == SHOWLABPER;
    }

    public void setShowLabPer(boolean b)
    {
        grbit = (short) (b ? (grbit | SHOWLABPER) : (grbit & ~SHOWLABPER));
    }

    /**
     * 不应用直线
     */
    public boolean isSmoothLine()
    {
        return (grbit & SMOOTHLINE) == SMOOTHLINE;
    }

    public void setSmoothLine(boolean b)
    {
        grbit = (short) (b ? (grbit | SMOOTHLINE) : (grbit & ~SMOOTHLINE));

    }

    /**
     * 显示标签
     * 气泡图
     */
    public boolean isShowLabel()
    {
        return (grbit & SHOWLABEL) == SHOWLABEL;
    }

    public void setShowLabel(boolean b)
    {
        grbit = (short) (b ? (grbit | SHOWLABEL) : (grbit & ~SHOWLABEL));
    }

    /**
     * 显示气泡大小
     */
    public boolean isShowBubbleSize()
    {
        return (grbit & SHOWBUBBLESIZE) == SHOWBUBBLESIZE;
    }

    public void setShowBubbleSize(boolean b)
    {
        grbit = (short) (b ? (grbit | SHOWBUBBLESIZE) : (grbit & ~SHOWBUBBLESIZE));
    }

    /**
     * 显示序列名称
     */
    public void setShowSeriesName(boolean showSerName)
    {
        // isNeed counts this bit as well, so grbit 0x0040 alone makes isNeed true.
        grbit = (short) (showSerName ? (grbit | SHOWSERIESNAME) : (grbit & ~SHOWSERIESNAME));
    }

    public boolean isNeed()
    {
        // True when any of the 16 bits is set, including bits read by input. A grbit of 0x0001
        // turned off by setShowValue(false) gives 0 and so false.
        return grbit != 0;
    }

}
