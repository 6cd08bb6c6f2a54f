/*
 * Writes a chart record whose 16-byte body is four 32-bit values. The fields keep a position and a
 * size, filled either by the constructor or by input. input rebuilds each float from its 32-bit
 * pattern, while output writes four constants in place of the fields.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Excel文件的图表记录类
 * Chart的类，用于其他类的继承
 */
public class Chart extends Biff
{
    /**
     * boc的位置
     */
    float xPosition;
    float yPosition;
    /**
     * boc的大小
     */
    float width;
    float height;

    public Chart()
    {
        
    }

    public Chart(float xPosition, float yPosition, float width, float height)
    {
        this.xPosition = xPosition;
        this.yPosition = yPosition;
        this.width = width;
        this.height = height;

        // Four 4-byte values make 16 bytes.
        length = 16;
    }

    public final int opcode()
    {
        return 0x1002;
    }

    public int output(RandomAccessStream stream) throws IOException
    {
        super.output(stream);

        // 固定的位置和大小，不使用字段中的值
        writeInt(stream, 0);
        writeInt(stream, 114839);
        writeInt(stream, -164072298);
        writeInt(stream, -230158336);
        return length + 4;
    }

    public void input(RandomAccessStream stream) throws IOException
    {
        // Each 4-byte int is taken as the raw bits of a float, read in the order x, y, width,
        // height.
        xPosition = Float.intBitsToFloat(readInt(stream));
        yPosition = Float.intBitsToFloat(readInt(stream));
        width = Float.intBitsToFloat(readInt(stream));
        height = Float.intBitsToFloat(readInt(stream));
    }

}
