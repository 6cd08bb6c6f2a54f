/*
 * Legend record holding a position rectangle, a placement type byte, a spacing byte and a flag
 * word. The no-argument constructor sets the defaults, which the rectangle constructor reuses
 * through this(). output and input move the fields in the same order, with type and spacing as
 * single bytes.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class Legend extends Biff
{
    public static final byte BOTTOM = 0;
    public static final byte CORNER = 1;
    public static final byte TOP = 2;
    public static final byte RIGHT = 3;
    public static final byte LEFT = 4;
    public static final byte NODOCK = 7;
    /**
     * CLOSE, MEDIUM and OPEN are spacing values, not types; they share the values 0 to 2 with
     * BOTTOM, CORNER and TOP.
     */
    public static final byte CLOSE = 0;
    public static final byte MEDIUM = 1;
    public static final byte OPEN = 2;
    int x;
    int y;
    int width;
    int height;
    /**
     * Defaults to NODOCK (7); setType accepts any byte.
     */
    byte type = NODOCK;
    byte spacing;
    public static final short AUTOPOSITION = 1;
    public static final short AUTOSERIES = 2;
    public static final short AUTOPOSX = 4;
    public static final short AUTOPOSY = 8;
    public static final short VERT = 16;
    /**
     * Starts as 0x3, so AUTOPOSITION and AUTOSERIES are on and AUTOPOSX, AUTOPOSY and VERT are
     * off.
     */
    short grbit = 0x3;

    public Legend() {
        spacing = MEDIUM;
        // Four ints (16 bytes), two single bytes and one short (2 bytes) make the 20-byte body.
        length = 20;
    }

    public Legend(int x, int y, int width, int height) {
        this();
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final int opcode() {
        return 0x1015;
    }

    public int output(RandomAccessStream stream) throws IOException {
        super.output(stream);
        writeInt(stream, x);
        writeInt(stream, y);
        writeInt(stream, width);
        writeInt(stream, height);
        // Written with the stream's own writeByte, so each takes one byte rather than two.
        stream.writeByte(type);
        stream.writeByte(spacing);
        writeShort(stream, grbit);
        return length + 4;
    }

    public void input(RandomAccessStream stream) throws IOException {
        x = readInt(stream);
        y = readInt(stream);
        width = readInt(stream);
        height = readInt(stream);
        type = stream.readByte();
        spacing = stream.readByte();
        grbit = readShort(stream);
    }

    /**
     * 位置信息
     */
    public void setType(byte type) {
        this.type = type;
    }

    public byte getType() {
        return type;
    }

    public boolean isAutoPosition() {
        return (grbit & AUTOPOSITION) == AUTOPOSITION;
    }

    public void setAutoPosition(boolean b) {
        // Changes only bit 0x1; each flag setter touches only its own bit, so from 0x3
        // setVert(true) gives 0x13.
        grbit = (short) (b ? (grbit | AUTOPOSITION) : (grbit & (~AUTOPOSITION)));
    }

    public boolean isAutoSeries() {
        return (grbit & AUTOSERIES) == AUTOSERIES;
    }

    public void setAutoSeries(boolean b) {
        grbit = (short) (b ? (grbit | AUTOSERIES) : (grbit & (~AUTOSERIES)));
    }

    public boolean isAutoPosX() {
        return (grbit & AUTOPOSX) == AUTOPOSX;
    }

    public void setAutoPosX(boolean b) {
        grbit = (short) (b ? (grbit | AUTOPOSX) : (grbit & (~AUTOPOSX)));
    }

    public boolean isAutoPosY() {
        return (grbit & AUTOPOSY) == AUTOPOSY;
    }

    public void setAutoPosY(boolean b) {
        grbit = (short) (b ? (grbit | AUTOPOSY) : (grbit & (~AUTOPOSY)));
    }

    public boolean isVert() {
        return (grbit & VERT) == VERT;
    }

    public void setVert(boolean ver) {
        grbit = (short) (ver ? (grbit | VERT) : (grbit & (~VERT)));
    }
}
