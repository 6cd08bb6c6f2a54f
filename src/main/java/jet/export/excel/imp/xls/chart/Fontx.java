/*
 * Record holding one short font index ifont, written and read as a two-byte body, with
 * package-private accessors.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * The Fontx record.
 */

public class Fontx extends Biff
{
    short ifont;

    /**
     * Sets no length; only the one-argument constructor sets it to 2.
     */
    public Fontx() {
    }

    public Fontx(short ifont) {
        this.ifont = ifont;
        length = 2;
    }

    public final int opcode() {
        return 0x1026;
    }

    public int output(RandomAccessStream stream) throws IOException {
        super.output(stream);
        writeShort(stream, ifont);
        // Returns 2 + 4 = 6.
        return length + 4;
    }

    public void input(RandomAccessStream stream) throws IOException {
        ifont = readShort(stream);
    }

    void setIndex(short index) {
        this.ifont = index;
    }

    short getIndex() {
        return this.ifont;
    }
}
