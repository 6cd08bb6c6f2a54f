/*
 * Fixed 8-byte entry written through a Biff's helpers: an int, a short and a reserved zero short.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Isstinf {
    int ib;
    short cb;

    static final short reserved = 0x0;

    /**
     * Both arguments are narrowed by casts, so values outside the int or short range wrap around.
     */
    public Isstinf(long ib, int cb) {
        this.ib = (int) ib;
        this.cb = (short) cb;
    }

    void output(RandomAccessStream stream, Biff biff) throws IOException {
        biff.writeInt(stream, ib);
        biff.writeShort(stream, cb);
        biff.writeShort(stream, reserved);
    }
}
