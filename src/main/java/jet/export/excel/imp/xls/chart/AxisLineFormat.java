/*
 * Writes a chart record holding one 16-bit id, whose constants run from ITSELF (0) to WALLORFLOOR
 * (3). The body is that single short, so length is 2 when the record is built with an id. input
 * reads back the same single field.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Excel文件的图表记录类
 */
public class AxisLineFormat extends Biff
{
    public final static short ITSELF = 0x0000;
    public final static short MAJORGRID = 0x0001;
    public final static short MINORGRID = 0x0002;
    public final static short WALLORFLOOR = 0x0003;

    short id;

    public AxisLineFormat()
    {

    }

    public AxisLineFormat(short id)
    {
        this.id = id;
        length = 2;
    }

    public final int opcode()
    {
        return 0x1021;
    }

    public int output(RandomAccessStream stream) throws IOException
    {
        super.output(stream);
        writeShort(stream, id);
        return length + 4;
    }

    public void input(RandomAccessStream stream) throws IOException
    {
        id = readShort(stream);
    }

    void setId(short id)
    {
        this.id = id;
    }

    short getId()
    {
        return id;
    }

}
