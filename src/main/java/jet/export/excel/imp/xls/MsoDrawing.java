/*
 * Builds and parses one drawing-object record made of raw header shorts (msoDw1), an optional
 * picture path and hyperlink, a 26-byte anchor holding position and offsets, and trailing raw
 * bytes (msoDw2). The export constructors take the position from a LocInfo and precompute length.
 * For pictures (objType 3) they also patch size shorts inside msoDw1 to match that length, and
 * setHLink grows and repatches them. input reads the same layout back, using the preset array
 * sizes to know how much to read.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import jet.export.excel.api.LocInfo;

import util.RandomAccessStream;

class MsoDrawing extends Biff {
    /**
     * Values for objType; the code itself tests only the literal 3, which turns on the picture
     * size patching.
     */
    public static final int CHARTOBJ = 1;
    public static final int SHAPEOBJ = 2;
    public static final int PICOBJ = 3;
    /**
     * Written before the picture path; its preset length fixes how many shorts input reads, and
     * for pictures some entries are overwritten in place with computed sizes.
     */
    short[] msoDw1;
    PicPath picPath;
    /**
     * Written after the anchor; input reads exactly as many bytes as the array preset here holds.
     */
    byte[] msoDw2;
    short locType;
    short left;
    short leftOffset;
    short right;
    short rightOffset;
    short topOffset;
    short bottomOffset;
    int top;
    int bottom;
    int objType;
    HLink link;
    boolean hasLink;
    boolean isRBox = false;

    public MsoDrawing() {
    }

    /**
     * This constructor creates empty PicPath and HLink objects, which input fills without a null
     * check, so an instance meant for reading should start here with arrays sized to the expected
     * record.
     */
    public MsoDrawing(short[] msoDw1, byte[] msoDw2) {
        this.msoDw1 = msoDw1;
        this.msoDw2 = msoDw2;
        this.picPath = new PicPath();
        this.link = new HLink();
    }

    /**
     * Leaves picPath and link null, so output writes neither; the 1 matches CHARTOBJ.
     */
    public MsoDrawing(short[] msoDw1, byte[] msoDw2, LocInfo locInfo) {
        this.msoDw1 = msoDw1;
        this.msoDw2 = msoDw2;
        this.setLocInfo(locInfo);
        this.objType = 1;
        // Counts 2 bytes per short, the bytes of msoDw2, plus the 26 anchor bytes; e.g. 53 shorts
        // and 10 bytes give 106 + 10 + 26 = 142.
        this.length = 2 * msoDw1.length + msoDw2.length + 26;
    }

    /**
     * A null link adds nothing and leaves hasLink false, so output writes no link.
     */
    public MsoDrawing(short[] msoDw1, byte[] msoDw2, LocInfo locInfo, PicPath picPath, int objType, HLink link) {
        this(msoDw1, msoDw2, locInfo);
        this.picPath = picPath;
        this.objType = objType;
        this.link = link;
        this.picPath.len += link == null ? 0 : link.length;
        this.length = 2 * msoDw1.length + msoDw2.length + picPath.getLength() + 26;
        if (link != null) {
            this.hasLink = true;
        }

        if (objType == 3) {
            this.locType = 2;
            // The patched shorts lie at byte 4, 28 or 84 of msoDw1, so subtracting 8, 32 or 88
            // leaves the bytes from 4 past each one to the record's end; e.g. 53 shorts, 10
            // trailing bytes and a 40-byte path give length 182 and values 174, 150 and 94.
            this.msoDw1[2] = (short)(this.length - 8);
            // Only a 53-short header gets the two extra sizes; other sizes get just the first.
            if (msoDw1.length == 53) {
                this.msoDw1[14] = (short)(this.length - 32);
                this.msoDw1[42] = (short)(this.length - 88);
            }
        }

    }

    public MsoDrawing(short[] msoDw1, byte[] msoDw2, LocInfo locInfo, PicPath picPath, int objType) {
        this(msoDw1, msoDw2, locInfo);
        this.picPath = picPath;
        this.objType = objType;
        this.length = 2 * msoDw1.length + msoDw2.length + picPath.getLength() + 26;
        if (objType == 3) {
            this.locType = 2;
            this.msoDw1[2] = (short)(this.length - 8);
            if (msoDw1.length == 53) {
                this.msoDw1[14] = (short)(this.length - 32);
                this.msoDw1[42] = (short)(this.length - 88);
            }
        }

    }

    public final int opcode() {
        return 236;
    }

    /**
     * Writes in the order input reads. The return is computed from array and path lengths plus 4
     * rather than counted from bytes written, and adds the link's length whenever link is
     * non-null, even when hasLink is false.
     */
    public int output(RandomAccessStream stream) throws IOException {
        super.output(stream);
        this.writeShortArray(stream, this.msoDw1);
        if (this.picPath != null) {
            this.picPath.output(stream, this);
        }
        if (this.hasLink) {
            this.link._output(stream);
        }

        // These four shorts lead the anchor; the pair 18, 0 gives 18, the size of the nine
        // two-byte values that follow, and 8 + 18 is the 26 counted in length.
        this.writeShort(stream, (short)0);
        this.writeShort(stream, (short)-4080);
        this.writeShort(stream, (short)18);
        this.writeShort(stream, (short)0);
        this.writeShort(stream, this.locType);
        this.writeShort(stream, this.left);
        this.writeShort(stream, this.leftOffset);
        this.writeShort(stream, this.top);
        this.writeShort(stream, this.topOffset);
        this.writeShort(stream, this.right);
        this.writeShort(stream, this.rightOffset);
        this.writeShort(stream, this.bottom);
        this.writeShort(stream, this.bottomOffset);
        stream.writeByteArray(this.msoDw2);
        int ret;
        if (this.picPath == null) {
            ret = this.msoDw1.length * 2 + this.msoDw2.length + 26 + 4;
        } else {
            ret = this.msoDw1.length * 2 + this.msoDw2.length + this.picPath.getLength() + 26 + 4;
        }

        ret += this.link == null ? 0 : this.link.length;
        return ret;
    }

    public void input(RandomAccessStream stream) throws IOException {
        for(int i = 0; i < this.msoDw1.length; ++i) {
            this.msoDw1[i] = this.readShort(stream);
        }

        // 147 in the last slot means no link; otherwise 34 at count-9 marks isRBox with no link,
        // and anything else means a link follows the path. The count-9 test needs at least 9
        // entries.
        int count = this.msoDw1.length;
        if (this.msoDw1[count - 1] == 147) {
            this.hasLink = false;
        } else if (this.msoDw1[count - 9] == 34) {
            this.hasLink = false;
            this.isRBox = true;
        } else {
            this.hasLink = true;
        }

        this.picPath.input(stream, this, this.hasLink, this.isRBox);
        if (this.hasLink) {
            this.link._input(stream);
        }

        // Discards the value read where output writes the anchor's four lead-in shorts.
        this.readLong(stream);
        this.locType = this.readShort(stream);
        this.left = this.readShort(stream);
        this.leftOffset = this.readShort(stream);
        this.top = this.readIntWithShortFormat(stream);
        this.topOffset = this.readShort(stream);
        this.right = this.readShort(stream);
        this.rightOffset = this.readShort(stream);
        this.bottom = this.readIntWithShortFormat(stream);
        this.bottomOffset = this.readShort(stream);
        this.msoDw2 = stream.readByteArray(this.msoDw2.length);
    }

    public void setMsoDw1(short[] msoDw1) {
        this.msoDw1 = msoDw1;
    }

    public short[] getMsoDw1() {
        return this.msoDw1;
    }

    /**
     * Needs a LocInfoImp, or the cast throws; left and right are narrowed to short, so values
     * above 32767 wrap, while top and bottom keep the full int range.
     */
    void setLocInfo(LocInfo locInfo) {
        LocInfoImp info = (LocInfoImp)locInfo;
        this.left = (short)info.getLeft();
        this.leftOffset = info.getLeftOffsetValue();
        this.right = (short)info.getRight();
        this.rightOffset = info.getRightOffsetValue();
        this.top = info.getTop();
        this.topOffset = info.getTopOffsetValue();
        this.bottom = info.getBottom();
        this.bottomOffset = info.getBottomOffsetValue();
    }

    public void setLeft(short left) {
        this.left = left;
    }

    public short getLeft() {
        return this.left;
    }

    public void setLeftOffset(short leftOffset) {
        this.leftOffset = leftOffset;
    }

    public short getLeftOffset() {
        return this.leftOffset;
    }

    public void setRight(short right) {
        this.right = right;
    }

    public short getRight() {
        return this.right;
    }

    public void setRightOffset(short rightOffset) {
        this.rightOffset = rightOffset;
    }

    public short getRightOffset() {
        return this.rightOffset;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getTop() {
        return this.top;
    }

    public void setTopOffset(short topOffset) {
        this.topOffset = topOffset;
    }

    public short getTopOffset() {
        return this.topOffset;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getBottom() {
        return this.bottom;
    }

    public void setBottomOffset(short bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    public short getBottomOffset() {
        return this.bottomOffset;
    }

    /**
     * link and picPath must be non-null. Calling this again, or after giving a link to a
     * constructor, adds the link's size once more.
     */
    public void setHLink(HLink link) {
        this.link = link;
        this.length += this.link.length;
        this.picPath.len += this.link.length;
        this.hasLink = true;
        if (this.objType == 3) {
            this.msoDw1[2] = (short)(this.length - 8);
            if (this.msoDw1.length == 53) {
                this.msoDw1[14] = (short)(this.length - 32);
                this.msoDw1[42] = (short)(this.length - 88);
            }
        }

    }
}
