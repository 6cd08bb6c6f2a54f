/*
 * Holds the settings of a pie-of-pie or bar-of-pie chart. These are: which kind, whether small
 * values are grouped automatically, how they are split off (by position, value or percent), the
 * split amounts, the second pie's size, the gap and the shadow. Each public split setter stores
 * its amount and records the split mode through setSpit, which also turns automatic splitting off.
 * output and input move the fields in the same order, with the double stored as its raw long bits.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Excel文件的图表记录类
 */
public class BoPPoP extends Biff
{
    /**
     * 复合饼图表
     */
    private final static byte PIEOFPIE = 0x01;
    /**
     * 条形饼图表
     */
    private final static byte BAROFPIE = 0x02;

    /**
     * 在第二饼图表中分开的第一个饼图表中的值
     */
    private final static short POSITION = 0x0;
    /**
     * 在第二饼图表中分开的第一个饼图表中的低值
     */
    private final static short VALUE = 0x1;
    /**
     * 第二饼图表中没有值由最后一个饼图表的数据点的百分比确定
     */
    private final static short PERCENT = 0x2;

    /**
     * Pie of Pie图表
     * 条形图饼图表
     */
    private byte pst;
    /**
     * 自动将几个小值组合成一个类别，放到第二个饼或条形饼图表
     */
    private byte autoSplit;
    /**
     * 确定如何对几个小值进行分组
     */
    private short spit;
    /**
     * 在第二饼图表中分开的第一个饼图表中的值
     */
    private short splitPos;
    /**
     * 最后一个饼图表中的数据点，它们可以在第二饼图表中分开
     */
    private short splitPercent;
    /**
     * 第二个饼图表的大小相对于第一个图饼的大小
     */
    private short pie2Size;
    /**
     * Bar of Pie图表
     * 图表类型比例gap
     */
    private short gap;
    /**
     * 有阴影的图表
     */
    private short shadow;
    /**
     * 在第二饼图表中分开第一个饼图表低值
     */
    private double splitValue;

    public BoPPoP()
    {
        // Starts as a pie of pie (PIEOFPIE, 0x01) with automatic splitting on. All split amounts
        // stay 0.
        pst = 0x1;
        setAutoSplit(true);
        // 1 + 1 bytes, five shorts, an 8-byte double and one more short: 2 + 10 + 8 + 2 = 22.
        length = 22;
    }

    public void setIsBarOfPie(boolean isBp)
    {
        // False always goes back to pie of pie, value 0x1.
        if(isBp)
            pst = 0x2;
        else
            pst = 0x1;
    }

    public final int opcode()
    {
        return 0x1061;
    }

    public int output(RandomAccessStream stream) throws IOException
    {
        super.output(stream);
        stream.writeByte(pst);
        stream.writeByte(autoSplit);
        writeShort(stream, spit);
        writeShort(stream, splitPos);
        writeShort(stream, splitPercent);
        writeShort(stream, pie2Size);
        writeShort(stream, gap);
        // The double is written as its IEEE 754 bit pattern through writeLong, and input reverses
        // this with longBitsToDouble. It sits before shadow in both.
        writeLong(stream, Double.doubleToLongBits(splitValue));
        writeShort(stream, shadow);
        return length + 4;
    }

    public void input(RandomAccessStream stream) throws IOException
    {
        pst = stream.readByte();
        autoSplit = stream.readByte();
        spit = readShort(stream);
        splitPos = readShort(stream);
        splitPercent = readShort(stream);
        pie2Size = readShort(stream);
        gap = readShort(stream);
        splitValue = Double.longBitsToDouble(readLong(stream));
        shadow = readShort(stream);
    }

    public boolean autoSplit()
    {
        return autoSplit == 0x01;
    }

    private void setAutoSplit(boolean b)
    {
        autoSplit = (byte) (b ? 0x01 : 0x0);
    }

    public boolean isShadow()
    {
        return shadow == 0x01;
    }

    void setShadow(boolean b)
    {
        shadow = (short) (b ? 0x1 : 0x0);
    }

    public byte getPst()
    {
        return pst;
    }

    public short getSpit()
    {
        return spit;
    }

    private void setSpit(short spit)
    {
        // Every explicit split mode turns autoSplit off, so autoSplit() returns false after any of
        // the three public split setters.
        this.spit = spit;
        setAutoSplit(false);
    }

    public void setSplitPercent(int per)
    {
        // The int is cut to 16 bits. For example, 70000 becomes 4464, while values from 0 to 32767
        // keep their value. The same holds for setSplitPos.
        splitPercent = (short)per;
        setSpit(PERCENT);
    }

    public void setSplitPos(int number)
    {
        splitPos = (short)number;
        setSpit(POSITION);
    }

    public void setSplitValue(double value)
    {
        // Example: setSplitValue(2.5) stores 2.5, sets spit to VALUE (1) and autoSplit to 0.
        splitValue = value;
        setSpit(VALUE);
    }

    void setGap(short value)
    {
        gap = value;
    }

}
