package jet.export.excel.imp.xls;

import java.awt.Color;
import java.io.IOException;

import jet.export.excel.api.WindowsOptions;

import util.RandomAccessStream;

/**
 * This record specifies the properties of the defined worksheet window
 * Starting with BIFF8 this record does not have a fixed length, since some optional fields
 * may follow.
 * This allows a more flexible storage of additional, future information such as the page break preview settings.
 * The length of the variable fields depends on a flag in the option flags.
 * The rgbHdr field replaces the fDefaultHdr field in option flags. Additionally, it expands the maximum value range to 255.
 * <pre>
 * ******************************************************************************
 *  * Field Name	Size		Contents
 *  * grbit		2			Option flags, see below.
 *  * rwTop		2			Index to first visible row.
 *  * colLeft	2			Index to first visible column
 *  * rgbHdr	4			Index to gridline color in color palette (BIFF5-BIFF7 only) or color structure
 *  * wScaleSLV	2(Optionally)	Zoom magnification of page view in percent (0 = automatic zoom).
 *  * wScaleNormal 2(Optionally)Zoom magnification of normal view in percent (0 = automatic zoom).
 *  * Reserved  4(Optionally)	Currently unused.
 *  * **********************************************************************************
 *  </pre>
 */
class Window2 extends Biff implements WindowsOptions {
    /**
     * Bit masks for grbit. The setters for FROZEN, FROZENNOSPLIT, DEFAULTHDR and PAGED are private
     * and driven by the public methods below.
     */
    public static final int DSPFMLA = 0x0001;//fDspFmla
    public static final int DSPGRID = 0x0002;//fDspGrid
    public static final int DSPRWCOL = 0x0004;//fDspRwCol
    public static final int FROZEN = 0x0008;//fFrozen
    public static final int DSPZEROS = 0x0010;//fDspZeros
    public static final int DEFAULTHDR = 0x0020;//fDefaultHdr
    public static final int ARABIC = 0x0040;//fArabic
    public static final int DSPGUTS = 0x0080;//fDspGuts
    public static final int FROZENNOSPLIT = 0x0100;//fFrozenNoSplit
    public static final int SELECTED = 0x0200;//fSelected
    public static final int PAGED = 0x0400;//fPaged
    public static final int SLV = 0x0800;//fSLV

    short grbit, rwTop, colLeft;
    /**
     * Both zooms start at 0, which the record reads as automatic zoom.
     */
    short wScaleSLV = 0, wScaleNormal = 0;
    int icvHdr;
    private GlobalWorksheet gws;

    /**
     * Default constructor.
     */
    Window2() {
        super();
        // 18 data bytes: 2+2+2+4 fixed plus 2+2+4 optional. Output always writes the optional
        // fields.
        length = 18;
        // 0x00b6 sets DSPGRID, DSPRWCOL, DSPZEROS, DEFAULTHDR and DSPGUTS, so the sheet starts
        // unfrozen and unselected.
        grbit = 0x00b6;
        rwTop = 0;
        colLeft = 0;
        icvHdr = 0x00000040;
    }

    /**
     * Only this constructor sets gws, which setGridLineColor needs to map a color to a palette
     * index.
     */
    Window2(GlobalWorksheet gws) {
        this();
        this.gws = gws;
    }

    /**
     * To get the opcode of this record in Excel.
     */
    @Override
    public final int opcode() {
        return 0x023E;
    }

    /**
     * To output this biff record to the output stream.
     *
     * @param stream
     *                 the output stream to write.
     * @return the size to be output to Excel
     */
    @Override
    public int output(RandomAccessStream stream) throws IOException {
        super.output(stream);
        writeShort(stream, grbit);
        writeShort(stream, rwTop);
        writeShort(stream, colLeft);
        writeInt(stream, icvHdr);
        writeShort(stream, wScaleSLV);
        writeShort(stream, wScaleNormal);
        writeInt(stream, 0);
        return length + 4;
    }

    @Override
    public void input(RandomAccessStream stream) throws IOException {
        // Reads the same 18-byte layout that output writes. The reserved int is consumed and
        // dropped.
        grbit = readShort(stream);
        rwTop = readShort(stream);
        colLeft = readShort(stream);
        icvHdr = readInt(stream);
        wScaleSLV = readShort(stream);
        wScaleNormal = readShort(stream);
        readInt(stream);
    }

    public void setDspFmla(boolean fDspFmla) {
        grbit = (fDspFmla == true) ? (short) (grbit | DSPFMLA)
                : (short) (grbit & (~DSPFMLA));
    }

    /**
     * This can be used when freezePanes method is invoked
     *
     * @param fFrozen true if set
     */
    private void setIsFrozen(boolean fFrozen) {
        grbit = (fFrozen == true) ? (short) (grbit | FROZEN)
                : (short) (grbit & (~FROZEN));
    }

    public void setDspZeros(boolean fDspZeros) {
        grbit = (fDspZeros == true) ? (short) (grbit | DSPZEROS)
                : (short) (grbit & (~DSPZEROS));
    }

    /**
     * When set the row and column headers will be default color
     *
     * @param fDefaultHdr
     */
    private void setDefaultHdr(boolean fDefaultHdr) {
        grbit = (fDefaultHdr == true) ? (short) (grbit | DEFAULTHDR)
                : (short) (grbit & (~DEFAULTHDR));
    }

    /**
     * To set this worksheet is arabic model or not
     *
     * @param fArabic if true,the worksheet arabic model is set.
     */
    public void setArabic(boolean fArabic) {
        grbit = fArabic == true ? (short) (grbit | ARABIC)
                : (short) (grbit & (~ARABIC));
    }

    public void setDspGuts(boolean fDspGuts) {
        grbit = (fDspGuts == true) ? (short) (grbit | DSPGUTS)
                : (short) (grbit & (~DSPGUTS));
    }

    /**
     * This can be used when freezePanes method is invoked,too
     *
     * @param fFrozenNoSplit
     */
    private void setIsFrozenNoSplit(boolean fFrozenNoSplit) {

        // FROZENNOSPLIT is only ever set together with FROZEN. Clearing it leaves FROZEN as it
        // was.
        if (fFrozenNoSplit) {
            setIsFrozen(true);//must with FROZEN
            grbit |= FROZENNOSPLIT;
        }
        else {
            grbit = (short) (grbit & (~FROZENNOSPLIT));
        }
    }

    /**
     * When true,the sheet will be selected at the same time
     *
     * @param fSelected
     */
    public void setSelected(boolean fSelected) {
        grbit = (fSelected == true) ? (short) (grbit | SELECTED)
                : (short) (grbit & (~SELECTED));
        // SELECTED and PAGED are kept equal, so both are set or cleared together.
        setPaged(fSelected);
    }

    /**
     * The same as setSelected()
     *
     * @param fPaged
     */
    private void setPaged(boolean fPaged) {
        grbit = (fPaged == true) ? (short) (grbit | PAGED)
                : (short) (grbit & (~PAGED));
    }

    public void setSLV(boolean fSLV) {
        grbit = (fSLV == true) ? (short) (grbit | SLV)
                : (short) (grbit & (~SLV));
    }

    public boolean getDspFmla() {
        return (grbit & DSPFMLA) == DSPFMLA;
    }

    public boolean getDspGrid() {
        return (grbit & DSPGRID) == DSPGRID;
    }

    public boolean getDspRwColw() {
        return (grbit & DSPRWCOL) == DSPRWCOL;
    }

    public boolean getFrozen() {
        return (grbit & FROZEN) == FROZEN;
    }

    public boolean getDspZeros() {
        return (grbit & DSPZEROS) == DSPZEROS;
    }

    public boolean getDefaultHdr() {
        return (grbit & DEFAULTHDR) == DEFAULTHDR;
    }

    public boolean getArabic() {
        return (grbit & ARABIC) == ARABIC;
    }

    public boolean getDspGuts() {
        return (grbit & DSPGUTS) == DSPGUTS;
    }

    public boolean getFrozenNoSplit() {
        return (grbit & FROZENNOSPLIT) == FROZENNOSPLIT;
    }

    public boolean getSelected() {
        return (grbit & SELECTED) == SELECTED;
    }

    public boolean getPaged() {
        return (grbit & PAGED) == PAGED;
    }

    public boolean getSLV() {
        return (grbit & SLV) == SLV;
    }

    private int zoomV;

    /**
     * to set the zoomValue of the worksheet showed
     *
     * @param value the zoom value
     */
    @Override
    public void setZoomValue(int value) {
        zoomV = value;
    }

    /**
     * to get the zoomValue of the worksheet showed
     *
     * @return the zoom value
     */
    public int getZoomValue() {
        return zoomV;
    }

    private Pane pane;

    /**
     * freeze the range of cells.note:some of arguments are the count of cell but other is index.
     * if the range is not valid, any frozen operation will be not implemented.
     *
     * @param row         a total row number from the top
     * @param col         a total col number from the left
     * @param freezeRowNumber the row number of the row freezed
     * @param freezeColNumber the col number of the col freezed
     */
    @Override
    public void setFreezePane(int row, int col, int freezeRowNumber, int freezeColNumber) {
        // Only 0 <= row < 65535 and 0 <= col < 255 freeze. Anything else clears both frozen flags
        // and drops the pane.
        if ((col < 255 && row < 65535) && row >= 0 && col >= 0) {
            setIsFrozen(true);
            setIsFrozenNoSplit(true);
            // colLeft and rwTop are the first scrollable column and row: col 5 with 2 frozen
            // columns gives colLeft 3.
            colLeft = (short) (col - freezeColNumber);
            rwTop = (short) (row - freezeRowNumber);

            // Freezing more columns than col would make colLeft negative. It is clamped to 0 and
            // the frozen count to col, so col 2 with 5 frozen gives colLeft 0 and 2 frozen.
            if (colLeft < 0) {
                colLeft = 0;
                freezeColNumber = col;
            }

            if (row - freezeRowNumber < 0) {
                rwTop = 0;
                freezeRowNumber = row;
            }
            // Pane takes the column values before the row values.
            pane = new Pane(freezeColNumber, freezeRowNumber, col, row);
        }
        else {
            setIsFrozen(false);
            setIsFrozenNoSplit(false);
            pane = null;
        }

    }

    Pane getPane() {
        return pane;
    }

    @Override
    public void setGridLineColor(Color gridLineColor) {
        // DEFAULTHDR is cleared so the stored icvHdr index is used instead of the default header
        // color.
        setDefaultHdr(false);
        icvHdr = gws.getColorIndex(gridLineColor);
    }

    @Override
    public void setIsShowGridLine(boolean show) {
        grbit = show == true ? (short) (grbit | DSPGRID)
                : (short) (grbit & (~DSPGRID));
    }

    @Override
    public void setIsShowRowColHeading(boolean show) {
        grbit = (show == true) ? (short) (grbit | DSPRWCOL)
                : (short) (grbit & (~DSPRWCOL));
    }
}
