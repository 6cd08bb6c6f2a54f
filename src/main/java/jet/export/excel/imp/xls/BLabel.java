/*
 * Writes a string cell as a label record: Blank writes the cell part, and the text is a BUnicode
 * with a two-byte length and two-byte characters. If the text exceeds one record, getLength has
 * the BUnicode split itself into continue blocks, and output writes those blocks straight to out
 * or file.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import util.RandomAccessStream;

/**
 * String record,cantain a string value. This record need a continue record if
 * the total length of string record bigger than 8224.
 * 
 * 
 */

public class BLabel extends Blank {

    BUnicode label; // string value

    OutputStream out;

    RandomAccessFile file;

    public BLabel(int row, int col, String value) {
        super(row, col, (short) 0);
        setValue(value);
    }

    BLabel() {
        setValue("");
    }

    public final int opcode() {
        return 0x0204;
    }

    /**
     * 8218 is 8224 less the 6 fixed bytes; for short text, "abc" gives 2 + 1 + 6 = 9, so length is
     * 15 and 19 is returned.
     */
    public int getLength() {
        if (label == null) {
            setValue("");
        }
        int len = 8218;
        length = label.getLength();
        if (length > len) {
            len = label.split(null, 10, len);
            // Two-byte text leaves an odd byte unused, so the first record holds 8223 bytes
            // instead of 8224.
            length = (label.grbit & 0x01) == 1 ? 8223 : 8224;
            len += 10;
        } else {
            length += 6;
            len = length + 4;
        }
        return len;
    }

    public int output(RandomAccessStream stream) throws IOException {
        int tlen = 6;
        super.output(stream);
        // The BUnicode writes its blocks to these sinks, and they are attached only for the
        // duration of this call.
        label.out = out;
        label.file = file;
        tlen += label.output(stream, this);
        label.out = null;
        label.file = null;
        return tlen + 4;
    }

    public void input(RandomAccessStream stream) throws IOException {
        super.input(stream);
        label.file = file;
        label.input(stream, this);
        label.file = null;
    }

    private void setValue(String value) {
        label = new BUnicode(value);
        label.setHighByte(true);
    }
}
