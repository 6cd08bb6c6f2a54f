/*
 * Keeps a page header string as a BUnicode value and writes or reads it as a Biff record whose
 * body length is that string's length.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Header extends Biff {
    private BUnicode rgch;

    Header(String header) {
        setHeader(header);
    }

    public final int opcode() {
        return 0x14;
    }

    /**
     * A null header is stored as an empty string. length is taken after setHighByte, from the same
     * object that output writes.
     */
    void setHeader(String header) {
        if (header == null) rgch = new BUnicode("");
        else rgch = new BUnicode(header);
        rgch.setHighByte(true);
        length = rgch.getLength();
    }

    String getHeader() {
        return rgch.toString();
    }

    public int output(RandomAccessStream stream) throws IOException {
        super.output(stream);
        rgch.output(stream, this);
        return length + 4;
    }

    public void input(RandomAccessStream stream) throws IOException {
        rgch.input(stream, this);
    }


}
