/*
 * Holds one chart text record with opcode 0x1025 and converts it to and from its 32-byte body.
 * output calls the inherited output first and then writes twelve fields in a fixed order. input
 * reads the same fields back in the same order, starting at the body, so any layout change must be
 * made in both methods. The grbit short packs eight single-bit flags in its low byte, a rotation
 * field in bits 8 to 10 and four label flags in bits 11 to 14, all handled through the accessors.
 * grbit2 is exposed only as a whole, through the dlp accessors.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class Text extends Biff {

    public static final byte LEFT = 1;
    public static final byte CENTER = 2;
    public static final byte RIGHT = 3;
    public static final byte JUSTIFY = 4;

    public static final byte TOP = 1;
    public static final byte BOTTOM = 3;

    public static final short TRANSPARENT = 1;
    public static final short OPAQUE = 2;

    public static final short HORIZONTAL = 0;
    public static final short UP90 = 90;
    public static final short DOWN180 = 180;
    public static final short DOWN = 90;

    /**
     * Single-bit masks for the low byte of grbit; each equals the bit tested by the matching
     * is/set pair, e.g. SHOWVALUE 4 is the mask isShowValue uses.
     */
    public static final short AUTOCOLOR = 1;
    public static final short SHOWKEY = 2;
    public static final short SHOWVALUE = 4;
    public static final short VERT = 8;
    public static final short AUTOTEXT = 16;
    public static final short GENERATED = 32;
    public static final short DELETED = 64;
    public static final short AUTOMODE = 128;

    public static final short DEFAULT = -1793;
    public static final short NOROTATION = 0;
    /**
     * UPRIGHT, ROT90COUNTERCLOCK and ROT90CLOCK are 0x100, 0x200 and 0x300, so each lies inside
     * the 0x0700 field that setRot clears and getRot returns.
     */
    public static final short UPRIGHT = 256;
    public static final short ROT90COUNTERCLOCK = 512;
    public static final short ROT90CLOCK = 768;

    /**
     * These masks match the label flags in bits 11 to 14 of grbit, tested by isShLabPct through
     * isShowLabel.
     */
    public static final short SHLABPCT = 0x800;
    public static final short SHOWPCT = 0x1000;
    public static final short SHOWBUBSIZE = 0x2000;
    public static final short SHOWLABEL = 0x4000;

    public static final short POS_OUTSIDE_END = 1;
    public static final short POS_INSIDE_END = 2;
    public static final short POS_CENTER = 3;
    public static final short POS_INSIDE_BASE = 4;
    public static final short AXIS = 4;
    public static final short POS_ABOVE = 5;
    public static final short POS_BELOW = 6;
    public static final short POS_LEFT = 7;
    public static final short POS_RIGHT = 8;
    public static final short POS_BEST_FIT = 9;
    public static final short POS_MOVED = 10;

    /**
     * Declaration order here differs from the wire order; treat output and input, not this list,
     * as the reference for the byte layout.
     */
    byte ha;
    byte va;
    int rgbText;
    int x;
    int y;
    int dx;
    int dy;
    short bgMode;
    short grbit;
    short icvText;
    short grbit2;
    short trot;

    /**
     * Used before input: every field stays zero until input fills it, but length is still set so
     * the record can be written.
     */
    public Text() {
        length = 32;
    }

    public Text(byte ha,
            byte va,
            short bgMode,
            int rgbText,
            int x, int y, int dx, int dy,
            short grbit, short icvText, short grbit2, short trot) {
        this.ha = ha;
        this.va = va;
        this.bgMode = bgMode;
        this.rgbText = rgbText;
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
        this.grbit = grbit;
        this.icvText = icvText;
        this.grbit2 = grbit2;
        this.trot = trot;
        // 32 is the body size: two bytes, five ints (20) and five shorts (10).
        length = 32;
    }

    public final int opcode() {
        return 0x1025;
    }

    public int output(RandomAccessStream writer) throws IOException {
        super.output(writer);
        writer.writeByte(ha);
        writer.writeByte(va);
        writeShort(writer, bgMode);
        writeInt(writer, rgbText);
        writeInt(writer, x);
        writeInt(writer, y);
        writeInt(writer, dx);
        writeInt(writer, dy);
        writeShort(writer, grbit);
        writeShort(writer, icvText);
        writeShort(writer, grbit2);
        writeShort(writer, trot);
        // The byte count reported to the caller is the 32-byte body plus 4.
        return this.length + 4;
    }

    /**
     * Reads only the body; the first byte read is taken as ha, so the opcode and length must
     * already have been consumed.
     */
    public void input(RandomAccessStream reader) throws IOException {
        ha = reader.readByte();
        va = reader.readByte();
        bgMode = readShort(reader);
        rgbText = readInt(reader);
        x = readInt(reader);
        y = readInt(reader);
        dx = readInt(reader);
        dy = readInt(reader);
        grbit = readShort(reader);
        icvText = readShort(reader);
        grbit2 = readShort(reader);
        trot = readShort(reader);
    }

    public void setHAType(byte ha) {
        this.ha = ha;
    }

    public byte getHAType() {
        return ha;
    }

    public void setVAType(byte va) {
        this.va = va;
    }

    public byte getVAType() {
        return va;
    }

    public void setBGMode(short bgMode) {
        this.bgMode = bgMode;
    }

    public short getBGMode() {
        return bgMode;
    }

    public boolean isAutoColor() {
        // Each flag getter masks one bit and compares with that same bit, so other bits set in
        // grbit do not change the answer.
        return (grbit & 1) == 1;
    }

    public void setAutoColor(boolean b) {
        // The ternary is computed in int, so the cast back to short is required. Clearing uses the
        // complement: grbit 0x0005 with setAutoColor(false) becomes 0x0004.
        grbit = (short) (b ? grbit | 1 : grbit & ~1);
    }

    public boolean isShowKey() {
        return (grbit & 2) == 2;
    }

    public void setShowKey(boolean b) {
        grbit = (short) (b ? grbit | 2 : grbit & ~2);
    }

    public boolean isShowValue() {
        return (grbit & 4) == 4;
    }

    public void setShowValue(boolean b) {
        grbit = (short) (b ? grbit | 4 : grbit & ~4);
    }

    public boolean isVert() {
        return (grbit & 8) == 8;
    }

    public void setVert(boolean b) {
        grbit = (short) (b ? grbit | 8 : grbit & ~8);
    }

    public boolean isAutoText() {
        return (grbit & 16) == 16;
    }

    public void setAutoText(boolean b) {
        grbit = (short) (b ? grbit | 16 : grbit & ~16);
    }

    public boolean isGenerated() {
        return (grbit & 32) == 32;
    }

    public void setGenerated(boolean b) {
        grbit = (short) (b ? grbit | 32 : grbit & ~32);
    }

    public boolean isDeleted() {
        return (grbit & 64) == 64;
    }

    public void setDeleted(boolean b) {
        grbit = (short) (b ? grbit | 64 : grbit & ~64);
    }

    public boolean isAutoMode() {
        return (grbit & 128) == 128;
    }

    public void setAutoMode(boolean b) {
        grbit = (short) (b ? grbit | 128 : grbit & ~128);
    }

    public void setRot(short rot) {
        // Clears bits 8 to 10 first so an old rotation does not merge with the new one. rot is
        // ORed in without a mask, so it should carry only bits inside 0x0700. Example: grbit
        // 0x0301 with setRot(UPRIGHT) gives 0x0101.
        grbit &= ~0x0700;
        grbit |= rot;
    }

    public short getRot() {
        // The rotation comes back still shifted into place, so compare it with UPRIGHT,
        // ROT90COUNTERCLOCK or ROT90CLOCK, not with 1 to 3.
        return (short) (grbit & 0x0700);
    }

    public boolean isShLabPct() {
        return (grbit & 0x800) == 0x800;
    }

    public void setShLabPct(boolean b) {
        grbit = (short) (b ? grbit | 0x800 : grbit & ~0x800);
    }

    public boolean isShowPct() {
        return (grbit & 0x1000) == 0x1000;
    }

    public void setShowPct(boolean b) {
        grbit = (short) (b ? grbit | 0x1000 : grbit & ~0x1000);
    }

    public boolean isShowBubSize() {
        return (grbit & 0x2000) == 0x2000;
    }

    public void setShowBubSize(boolean b) {
        grbit = (short) (b ? grbit | 0x2000 : grbit & ~0x2000);
    }

    public boolean isShowLabel() {
        return (grbit & 0x4000) == 0x4000;
    }

    public void setShowLabel(boolean b) {
        grbit = (short) (b ? grbit | 0x4000 : grbit & ~0x4000);
    }

    public void setDlp(short dlp) {
        // Replaces the whole grbit2 short, not selected bits of it.
        grbit2 = dlp;
    }

    public short getDlp() {
        return grbit2;
    }
}
