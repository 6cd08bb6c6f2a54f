/*
 * Writes and reads an index record: a reserved zero int, the first row, the row after the last,
 * another zero int, then one int per entry added through addDBCell. getLength recomputes length
 * from the entry count, and output calls it first so that entries added after construction are
 * included.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;
import java.util.Vector;

import util.RandomAccessStream;

class Index extends Biff {
    private int zero = 0;
    private int rwMic;
    private int rwMac;
    private int zero1 = 0;
    private Vector rgibRw = new Vector();

    public Index() {
    }

    public final int opcode() {
        return 0x20b;
    }

    public void addDBCell(int dbcell) {
        rgibRw.addElement(new Integer(dbcell));
    }

    /**
     * Replaces an existing entry, so indx must be below the current entry count or Vector.set
     * throws.
     */
    public void setDBCell(int indx, int dbcell) {
        rgibRw.set(indx, new Integer(dbcell));
    }

    public void setFirstRow(int firstrow) {
        rwMic = firstrow;
    }

    public int getFirstRow() {
        return rwMic;
    }

    public void setLastRowAdd1(int lastrowadd1) {
        rwMac = lastrowadd1;
    }

    public int getLastRowAdd1() {
        return rwMac;
    }

    public int output(RandomAccessStream stream) throws IOException {
        getLength();
        super.output(stream);
        writeInt(stream, zero);
        writeInt(stream, rwMic);
        writeInt(stream, rwMac);
        writeInt(stream, zero1);
        if (rgibRw != null)
            for (int i = 0; i < rgibRw.size(); i++)
                writeInt(stream, ((Integer) rgibRw.elementAt(i)).intValue());
        return length + 4;
    }

    public void input(RandomAccessStream stream) throws IOException {
        zero = readInt(stream);
        rwMic = readInt(stream);
        rwMac = readInt(stream);
        zero1 = readInt(stream);
        // Relies on length already holding the body size. Entries are 4 bytes each after the
        // 16-byte fixed part, so length 28 gives 3 entries.
        for (int i = 0; i < length - 16; i += 4)
            rgibRw.add(new Integer(readInt(stream)));
    }

    public int getLength() {
        // For example, 5 entries give length 16 + 20 = 36, and the method returns 40, which
        // includes the record header.
        length = 16 + 4 * (rgibRw != null ? rgibRw.size() : 0);
        return length + 4;
    }
}
