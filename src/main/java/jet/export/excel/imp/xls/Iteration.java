/*
 * Record holding a single short, fIter, which is read and written as is. The constructor fixes the
 * body at 2 bytes, and nothing here sets fIter, so output writes 0 unless input ran first.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Iteration extends Biff {
    private short fIter;

    Iteration() {
        length = 2;
    }

    public final int opcode() {
        return 0x11;
    }

    public int output(RandomAccessStream stream) throws IOException {
        super.output(stream);
        writeShort(stream, fIter);
        return length + 4;
    }

    public void input(RandomAccessStream stream) throws IOException {
        fIter = readShort(stream);
    }
}
