/*
 * Record naming one kind of chart line by a single short id, written and read as a two-byte body.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * The BIFF ChartLine record.
 * DROP/HIGHLOW/SERIESLINE LINE
 * 
 */

public class ChartLine extends Biff
{
    /**
     * Values for id: 0 drop, 1 high-low, 2 series; setId and the constructor accept any short
     * without checking.
     */
    public static final short DROPLINE = 0;
    public static final short HILOLINE = 1;
    public static final short SERIESLINE = 2;
    short id;

    public ChartLine() {
        length = 2;
    }

    public ChartLine(short id) {
        this.id = id;
        length = 2;
    }

    public final int opcode() {
        return 0x101C;
    }

    public int output(RandomAccessStream stream) throws IOException {
        super.output(stream);
        writeShort(stream, id);
        // Returns the 2-byte body plus 4, i.e. 6.
        return length + 4;
    }

    public void input(RandomAccessStream stream) throws IOException {
        id = readShort(stream);
    }

    /**
     * @return The type of line, drop, hilow or series.
     */
    public short getId() {
        return id;
    }

    public void setId(short id) {
        this.id = id;
    }
}
