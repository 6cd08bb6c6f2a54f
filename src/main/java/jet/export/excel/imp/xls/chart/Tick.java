/*
 * Models a chart axis tick record with opcode 0x101e and a 30-byte body. The body holds four
 * single-byte settings, an RGB colour, sixteen bytes written as zeros and skipped on read, then
 * the flag word, a palette index and a rotation. The constructor that takes a GlobalWorksheet
 * turns on automatic colour and rotation and looks up palette indexes through that worksheet.
 * setColor also needs the worksheet, so it works only on instances built with it.
 */
package jet.export.excel.imp.xls.chart;

import java.awt.Color;
import java.io.IOException;

import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.GlobalWorksheet;

import util.RandomAccessStream;

public class Tick extends Biff {
    
    public static final byte NONE = 0;
    public static final byte INSIDE = 1;
    public static final byte OUTSIDE = 2;
    public static final byte CROSS = 3;
    
    public static final byte SHOWNONE = 0;
    public static final byte LOWAREA = 1;
    public static final byte HIGHAREA = 2;
    public static final byte NEXTAXIS = 3;
    
    public static final byte TRANSPARENT = 1;
    public static final byte OPAQUE = 2;

    public static final short AUTOCOLOR = 1;
    public static final short AUTOBG = 2;
    public static final short DEFAULT = -29;
    public static final short NOROTATION = 0;
    public static final short UPRIGHT = 4;
    public static final short ROT90COUNTERCLOCK = 8;
    public static final short ROT90CLOCK = 12;
    public static final short AUTOROT = 32;

    public static final int TEX_ORDER_DEFAULT = 0x3f;
    public static final int TEX_ORDER_LEFT_RIGHT = 0x403f;
    public static final int TEX_ORDER_RIGHT_LEFT = 0x803f;

    /**
     * These defaults equal OUTSIDE for major ticks, NONE for minor ticks, NEXTAXIS for label
     * position and TRANSPARENT for the background.
     */
    byte tktMajor = 2;

    byte tktMinor = 0;
    
    byte tlt = 3;

    byte bgMode = 1;
    
    int rgb;
    
    /**
     * Declared as an int so constants such as TEX_ORDER_RIGHT_LEFT (0x803f) can be ORed in without
     * a cast; it still takes only two bytes of the 30-byte body.
     */
    int grbit;

    short icv;

    short rot;

    private GlobalWorksheet gws;

    public Tick(){
        this.length = 30;
    }

    public Tick(GlobalWorksheet gws) {
        this.gws = gws;
         
        length = 30;
        this.setAutoColor(true);
        this.setAutoRot(true);
         
        rgb = 0;
        icv = gws.getColorIndex(Color.black);
    }

    public final int opcode() {
        return 0x101e;
    }

    public int output(RandomAccessStream writer) throws IOException {
        super.output(writer);
        writer.writeByte(tktMajor);
        writer.writeByte(tktMinor);
        writer.writeByte(tlt);
        writer.writeByte(bgMode);
        writeInt(writer, rgb);
        // Sixteen zero bytes fill the space between the colour and the flags; input reads and
        // discards the same sixteen.
        writeInt(writer, 0);
        writeInt(writer, 0);
        writeInt(writer, 0);
        writeInt(writer, 0);
        writeShort(writer, grbit);
        writeShort(writer, icv);
        writeShort(writer, rot);
        return length + 4;
    }

    public void input(RandomAccessStream reader) throws IOException {
        tktMajor = reader.readByte();
        tktMinor = reader.readByte();
        tlt = reader.readByte();
        bgMode = reader.readByte();
        rgb = readInt(reader);
        readInt(reader);
        readInt(reader);
        readInt(reader);
        readInt(reader);
        grbit = readIntWithShortFormat(reader);
        icv = readShort(reader);
        rot = readShort(reader);
    }

    public void setTickMajor(byte type) {
        this.tktMajor = type;
    }

    public byte getTickMajor() {
        return tktMajor;
    }

    public void setTickMinor(byte type) {
        this.tktMinor = type;
    }

    public byte getTickMinor() {
        return tktMinor;
    }

    public void setTlt(byte position) {
        this.tlt = position;
    }

    public byte getTlt() {
        return tlt;
    }

    public void setBgMode(byte mode) {
        this.bgMode = mode;
    }

    public byte getBgMode() {
        return bgMode;
    }

    /**
     * Storing an explicit angle also clears the AUTOROT bit, so isAutoRot returns false
     * afterwards.
     */
    public void setRotation(short rot) {
        this.rot = rot;
        setAutoRot(false);
    }

    public short getRotation() {
        return rot;
    }

    public boolean isAutoColor() {
        return (grbit & AUTOCOLOR) == AUTOCOLOR;
    }

    private void setAutoColor(boolean atuo) {
        grbit = atuo ? (grbit | AUTOCOLOR) : (grbit & ~AUTOCOLOR);
    }

    public boolean isAutoBg() {
        return (grbit & AUTOBG) == AUTOBG;
    }

    public void setAutoBg(boolean atuo) {
        grbit = atuo ? (grbit | AUTOBG) : (grbit & ~AUTOBG);
    }

    public void setRot(short rot) {
        // Bits 2 to 4 (mask 0x1c) hold the rotation code and are cleared before rot is ORed in:
        // grbit 0x29 with setRot(UPRIGHT) becomes 0x25. rot is not masked, so it should contain
        // only bits inside 0x1c.
        grbit = (short) (grbit & ~0x1c);
        grbit = (short)(grbit | rot);
    }

    public short getRot() {
        return (short) (grbit & 0x1c);
    }

    public boolean isAutoRot() {
        return (grbit & AUTOROT) == AUTOROT;
    }

    private void setAutoRot(boolean atuo) {
        grbit = atuo ? (grbit | AUTOROT) : (grbit & ~AUTOROT);
    }

    public void setTextOrder(int order){
        // Order bits are only ever added here; a bit set by an earlier call stays set.
        grbit |= order;
    }
    public void setColor(int fc) {
        // Zero means no explicit colour: it only turns automatic colour on and leaves rgb and icv
        // as they were. Any other value is stored, mapped to a palette index through gws, and
        // turns automatic colour off.
        if (fc != 0x0000){
            rgb = fc;
            icv = (short)gws.getColorIndex(fc);
            setAutoColor(false);
        } else {
            setAutoColor(true);
        }
    }
}
