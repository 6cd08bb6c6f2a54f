/*
 * Record carrying one short id, written and read as a two-byte body; the constants give the id
 * values.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * The BIFF DefaultText record.
 * 
 */

public class DefaultText extends Biff
{
    short id;
    public static final short SHOWLABELS = 0;
    public static final short VALANDPERCENT = 1;
    public static final short TEXT = 2;

    /**
     * Sets no length, unlike the one-argument constructor, which sets 2.
     */
    public DefaultText() {
    }

    public DefaultText(short id) {
        this.id = id;
        length = 2;
    }

    public final int opcode() {
        return 0x1024;
    }

    public int output(RandomAccessStream stream) throws IOException {
        super.output(stream);
        writeShort(stream, id);
        return length + 4;
    }

    public void input(RandomAccessStream stream) throws IOException {
        id = readShort(stream);
    }

    void setDefaultText(byte id) {
        // The byte widens with sign extension, so a negative byte stays negative in id.
        this.id = (short) id;
    }
}
