package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Certain window settings are saved in the Document Window Settings (record type 61).
 * If this record is not present, the settings from the WINDOW1 record are set to their default values.
 * In addition to window settings, this record also determines which window will be activated
 * by Excel when the document is loaded.
 * <pre>
 *  *********************************************************************
 *  * Field Name * Size * Contents
 *  * ***********************************************************************
 *  * x              2 Horizontal position of the window relative to the whole document in twips.
 *  * y              2 Vertical position of the window relative to the whole document in twips.
 *  * width          2 Width of the window in twips.
 *  * height         2 Height of the window in twips.
 *  * grbit          2 Option flags, see below.
 *  * itabCur        2 The active worksheet in the document.
 *  * itabFirst      2 The first visible worksheet in the document.
 *  * ctabSel        2 Number of selected worksheets.
 *  * wTabRatio      2 Ratio of tab bar width to total window width as an integer in 1/10 of a percent.
 *  * ************************************************************************
 *  </pre>
 *
 */
class Window1 extends Biff {
    /**
     * Option bits of grbit. Each setter below changes only its own bit and leaves the others as
     * they are. Bit 0x0004 has no constant here.
     */
    public static final int HIDDEN = 0x0001;//fHidden
    public static final int ICONIC = 0x0002;//fIconic
    public static final int DSPHSCROLL = 0x0008;//fDspHScroll
    public static final int DSPVSCROLL = 0x0010;//fDspVScroll
    public static final int BOTADORNMENT = 0x0020;//fBotAdornment
    short x, y, width, height, grbit, itabCur, itabFirst, ctabSel, wTabRatio;

    /**
     * Construct a Window1 record with the given settings.
     */
    public Window1(short x, short y, short width, short height, short grbit, short itabCur,
            short itabFirst, short ctabSel, short wTabRatio) {
        // 18 data bytes: nine 2-byte fields, matching the nine writeShort calls in output.
        length = 18;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.grbit = grbit;
        this.itabCur = itabCur;
        this.itabFirst = itabFirst;
        this.ctabSel = ctabSel;
        this.wTabRatio = wTabRatio;
    }

    /**
     * To get the opcode of this record in Excel.
     */
    @Override
    public final int opcode() {
        return 0x003d;
    }

    /**
     * To output this biff record to the output stream.
     *
     * @param stream
     *                 the output stream to write.
     * @return the size to be returned in Excel97. It will be increased by 4 bytes.
     */
    @Override
    public int output(RandomAccessStream stream) throws IOException {
        // Fields must be written in the table order. The returned size adds 4 for the record
        // header to the 18 data bytes, giving 22.
        super.output(stream);
        writeShort(stream, x);
        writeShort(stream, y);
        writeShort(stream, width);
        writeShort(stream, height);
        writeShort(stream, grbit);
        writeShort(stream, itabCur);
        writeShort(stream, itabFirst);
        writeShort(stream, ctabSel);
        writeShort(stream, wTabRatio);
        return length + 4;

    }

    public void setHidden(boolean fHidden) {
        // The cast is needed because | and & yield int. ~HIDDEN keeps every other bit, so clearing
        // turns grbit 0x0009 into 0x0008.
        grbit = (fHidden == true) ? (short) (grbit | HIDDEN)
                : (short) (grbit & (~HIDDEN));
    }

    public void setIcon(boolean fIconic) {
        grbit = (fIconic == true) ? (short) (grbit | ICONIC)
                : (short) (grbit & (~ICONIC));
    }

    public void setDspHScroll(boolean fDspHScroll) {
        grbit = (fDspHScroll == true) ? (short) (grbit | DSPHSCROLL)
                : (short) (grbit & (~DSPHSCROLL));
    }

    public void setDspVScroll(boolean fDspVScroll) {
        grbit = (fDspVScroll == true) ? (short) (grbit | DSPVSCROLL)
                : (short) (grbit & (~DSPVSCROLL));
    }

    public void setBotAdorment(boolean fBotAdornment) {
        grbit = (fBotAdornment == true) ? (short) (grbit | BOTADORNMENT)
                : (short) (grbit & (~BOTADORNMENT));
    }

    public boolean getHidden() {
        // True only when this bit is set, whatever other flags grbit holds.
        return (grbit & HIDDEN) == HIDDEN;
    }

    public boolean getIcon() {
        return (grbit & ICONIC) == ICONIC;
    }

    public boolean getDspHScroll() {
        return (grbit & DSPHSCROLL) == DSPHSCROLL;
    }

    public boolean getDspVScroll() {
        return (grbit & DSPVSCROLL) == DSPVSCROLL;
    }

    public boolean getBotAdornment() {
        return (grbit & BOTADORNMENT) == BOTADORNMENT;
    }
}
