/*
 * Stores and writes one 16-bit count of the axis groups a chart uses, as a 2-byte body. PRIMARY
 * and PRIANDSECOND give the values 1 and 2. The setter and getter are package-private.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Excel文件的图表记录类
 */
public class AxesUsed extends Biff
{
    /**
     * 1轴基线
     */
    public final static short PRIMARY = 0x0001;
    public final static short PRIANDSECOND = 0x0002;

    short cAxes;

    public AxesUsed()
    {

    }

    public AxesUsed(short cAxes)
    {
        // The body is just this one short, so length is 2.
        this.cAxes = cAxes;
        length = 2;
    }

    public final int opcode()
    {
        return 0x1046;
    }

    public int output(RandomAccessStream stream) throws IOException
    {
        super.output(stream);
        writeShort(stream, cAxes);
        return length + 4;
    }

    public void input(RandomAccessStream stream) throws IOException
    {
        cAxes = readShort(stream);
    }

    void setAxes(short cAxes)
    {
        this.cAxes = cAxes;
    }

    short getAxes()
    {
        return cAxes;
    }

}
