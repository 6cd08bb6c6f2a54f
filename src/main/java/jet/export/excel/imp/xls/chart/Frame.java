/*
 * Frame record with a border type frt and a flag word grbit, written and read as two shorts in
 * that order. REGULARBORDER and SHADOWBORDER are values for frt, while AUTOSIZE and AUTOPOSITION
 * are separate bits of grbit.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * The BIFF Frame record.
 * FRAME
 */

public class Frame extends Biff
{
    public static final short REGULARBORDER = 0x0;
    public static final short SHADOWBORDER = 0x4;
    public static final short AUTOSIZE = 0x1;
    public static final short AUTOPOSITION = 0x2;
    short frt;
    short grbit;

    /**
     * Sets no length; the two-argument constructor sets 4 for the two shorts.
     */
    public Frame() {
    }

    public Frame(short frt, short grbit) {
        this.frt = frt;
        this.grbit = grbit;
        length = 4;
    }

    public final int opcode() {
        return 0x1032;
    }

    public int output(RandomAccessStream stream) throws IOException {
        super.output(stream);
        writeShort(stream, frt);
        writeShort(stream, grbit);
        return length + 4;
    }

    public void input(RandomAccessStream stream) throws IOException {
        frt = readShort(stream);
        grbit = readShort(stream);
    }

    void setBorder(short frt) {
        // Stored as given; any short passes.
        this.frt = frt;
    }

    /**
     * Determines if the auto size option is on.
     */
    public boolean isAutoSize() {
        return (grbit & AUTOSIZE) == AUTOSIZE;
    }

    void setAutoSize(boolean b) {
        // Sets or clears bit 0x1 only, leaving AUTOPOSITION (0x2) untouched; with both bits set,
        // grbit is 0x3.
        grbit = (short) (b ? (grbit | AUTOSIZE) : (grbit & (~AUTOSIZE)));
    }

    /**
     * Determines if the auto position option is on
     */
    public boolean isAutoPosition() {
        return (grbit & AUTOPOSITION) == AUTOPOSITION;
    }

    void setAutoPosition(boolean b) {
        grbit = (short) (b ? (grbit | AUTOPOSITION) : (grbit & (~AUTOPOSITION)));
    }
}
