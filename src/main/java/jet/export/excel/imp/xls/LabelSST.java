/*
 * Cell record that extends Blank with a four-byte index. Blank writes or reads the cell part
 * first, and this class then appends or reads the index. Both constructors fix the body at 10
 * bytes for the two parts together.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class LabelSST extends Blank {
    int index;

    public LabelSST(int row, int col, short ixfe, int index) {
        super(row, col, ixfe);
        this.index = index;
        length = 10;
    }

    LabelSST() {
        length = 10;
    }

    public final int opcode() {
        return 0xfd;
    }

    public int output(RandomAccessStream stream) throws IOException {
        super.output(stream);
        writeInt(stream, index);
        return length + 4;
    }

    public void input(RandomAccessStream stream) throws IOException {
        super.input(stream);
        index = readInt(stream);
    }
}
