/*
 * Writes a chart axis record whose body is a 2-byte axis type followed by sixteen zero bytes, 18
 * bytes in all. The constants give the type values 0, 1 and 2.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Excel文件的图表记录类
 */
public class Axis extends Biff
{
    public final static short CATORXAXIS = 0x0000;
    public final static short VALUEAXIS = 0x0001;
    public final static short SERIESAXIS = 0x0002;

    short type;

    public Axis()
    {

    }

    public Axis(short type)
    {
        this.type = type;
        length = 18;
    }

    public final int opcode()
    {
        return 0x101D;
    }

    public int output(RandomAccessStream stream) throws IOException
    {
        super.output(stream);
        writeShort(stream, type);
        // The four trailing ints are always written as zero, whatever was read by input.
        writeInt(stream, 0);
        writeInt(stream, 0);
        writeInt(stream, 0);
        writeInt(stream, 0);
        return  length + 4;
    }

    public void input(RandomAccessStream stream) throws IOException
    {
        type = readShort(stream);
        // These ints are read only to step past them; their values are dropped.
        readInt(stream);
        readInt(stream);
        readInt(stream);
        readInt(stream);
    }

    void setType(short type)
    {
        this.type = type;
    }

    short getType()
    {
        return type;
    }

}
