/*
 * Chart format record holding a flag word and a short icrt, preceded on output by sixteen zero
 * bytes that input reads and discards.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * The BIFF ChartFormat record.
 */

public class ChartFormat extends Biff
{
    public static final short VARIED = 0x1;
    public static final short MONOCHROIC = 0x0;
    short grbit;
    short icrt;

    public ChartFormat() {
    }

    /**
     * The body is four ints (16 bytes) plus two shorts (4 bytes), 20 in all; the no-argument
     * constructor sets no length.
     */
    public ChartFormat(short grbit, short icrt) {
        this.grbit = grbit;
        this.icrt = icrt;
        length = 20;
    }

    public final int opcode() {
        return 0x1014;
    }

    public int output(RandomAccessStream stream) throws IOException {
        super.output(stream);
        // Sixteen zero bytes; input skips the same sixteen with four discarded readInt calls, so
        // the offsets of grbit and icrt stay aligned.
        writeInt(stream, 0);
        writeInt(stream, 0);
        writeInt(stream, 0);
        writeInt(stream, 0);
        writeShort(stream, grbit);
        writeShort(stream, icrt);
        return length + 4;
    }

    public void input(RandomAccessStream stream) throws IOException {
        readInt(stream);
        readInt(stream);
        readInt(stream);
        readInt(stream);
        grbit = readShort(stream);
        icrt = readShort(stream);
    }

    /**
     * Determines if the series has its own format
     */
    public boolean isVaried() {
        // VARIED is bit 0x1; a cleared bit gives the MONOCHROIC value 0.
        return (grbit & VARIED) == VARIED;
    }

    public void setVaried(boolean b) {
        grbit = (short) (b ? (grbit | VARIED) : (grbit & (~VARIED)));
    }
}
