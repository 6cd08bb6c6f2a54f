/*
 * Collects merged regions and writes them as a short count followed by each Region's output. input
 * reads the count and appends that many Regions to the existing list.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;
import java.util.Vector;

import util.RandomAccessStream;

class MergeCells extends Biff {
    Vector regions = new Vector();

    public MergeCells() {
    }

    public int opcode() {
        return 0xe5;
    }

    public int output(RandomAccessStream stream) throws IOException {
        // The count is cast to short when written, so more than 32767 regions would wrap.
        int num = regions.size();
        super.output(stream);
        writeShort(stream, (short) num);
        for (int i = 0; i < num; i++)
            ((Region) regions.elementAt(i)).output(stream, this);
        // The return value is computed from the region count, not from length, at 8 bytes per
        // region; for example, 3 regions give 2 + 24 + 4 = 30. output does not update length
        // itself, which is getLength's job.
        return 2 + num * 8 + 4;
    }

    public void input(RandomAccessStream stream) throws IOException {
        short num = readShort(stream);
        for (int i = 0; i < num; i++)
            regions.add(new Region().input(stream, this));
    }

    public int getLength() {
        length = 2;
        int num = regions.size();
        length += num * 8;
        return length + 4;
    }
}
