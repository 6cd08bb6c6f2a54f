/*
 * Writes and reads a pane record of five shorts: x, y, y1, x1 and the active cell index. The body
 * size is fixed at 10 bytes, and output returns 14.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Pane extends Biff {
    private short x;
    private short y;
    private short y1;
    private short x1;
    private short cellActiveIndex = 0;

    /**
     * Arguments come in the order x, y, x1, y1, but the record stores y1 before x1. Each int is
     * cast to short, so values above 32767 wrap.
     */
    Pane(int x, int y, int x1, int y1) {
        this();
        this.x = (short)x;
        this.x1 = (short)x1;
        this.y = (short)y;
        this.y1 = (short)y1;
    }

    Pane() {
        this.length= 10;
    }

    public int opcode() {
        return 65;
    }

    public int output(RandomAccessStream stream) throws IOException {
        super.output(stream);
        this.writeShort(stream, this.x);
        this.writeShort(stream, this.y);
        this.writeShort(stream, this.y1);
        this.writeShort(stream, this.x1);
        this.writeShort(stream, this.cellActiveIndex);
        return this.length + 4;
    }

    public void input(RandomAccessStream stream) throws IOException {
        this.x = this.readShort(stream);
        this.y = this.readShort(stream);
        this.y1 = this.readShort(stream);
        this.x1 = this.readShort(stream);
        this.cellActiveIndex = this.readShort(stream);
    }

    void setActiveIndex(short activeIndex) {
        this.cellActiveIndex = activeIndex;
    }
}
