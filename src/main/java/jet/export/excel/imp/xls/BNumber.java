/*
 * Writes a numeric cell record whose value is the 8-byte IEEE bit pattern of a double, after the
 * cell part written by Blank; the body is fixed at 14 bytes.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * BNumber record,cantains a double value.
 * 
 * 
 */

public class BNumber extends Blank {

    private double value;

    public BNumber(int row, int col, short xf) {
        super(row, col, xf);
        length = 14;
    }

    BNumber() {
        length = 14;
    }

    public final int opcode() {
        return 0x0203;
    }

    public int output(RandomAccessStream stream) throws IOException {
        super.output(stream);
        // doubleToLongBits collapses every NaN to one canonical pattern; 4 is added to the
        // returned size for the record header.
        writeLong(stream, Double.doubleToLongBits(value));
        return length + 4;
    }

    public void input(RandomAccessStream stream) throws IOException {
        super.input(stream);
        value = Double.longBitsToDouble(readLong(stream));
    }

    public void setValue(double value) {
        this.value = value;
    }
}
