/*
 * Holds one 16-bit flag word, grbit, for the record with opcode 0x0081 and two data bytes. Each
 * setter ORs in or masks out one constant, and each getter tests that the constant's bits are all
 * set. output writes the word after whatever the base class writes, and input reads it back.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class WsBool extends Biff { // Additional Workspace Information

	public static final int SHOWAUTOBREAKS = 0x0001;

	public static final int DIALOG = 0x0010;

	public static final int APPLYSTYLES = 0x0020;

	public static final int RWSUMSBELOW = 0x0040;

	public static final int COLSUMSRIGHT = 0x0080;

	public static final int FITTOPAGE = 0x0100;

	/**
	 * DSPGUTS covers two bits, 0x0200 and 0x0400, so getDisplayGuts reports true only when both
	 * are set, for example after setDisplayGuts(true).
	 */
	public static final int DSPGUTS = 0x0600;

	public static final int AEE = 0x4000;

	public static final int AFE = 0x8000;

	// ---------------------------------------------------------------------------

	short grbit;

	public WsBool() {
		// Two data bytes, exactly the one short written by output.
		length = 2;
	}

	public final int opcode() {
		return 0x0081;
	}

	// AUTOBREAKS
	// Print autobreaks
	public void setAutobreaks(boolean ab) {
		grbit = (short) (ab ? (grbit | SHOWAUTOBREAKS)
				: (grbit & ~SHOWAUTOBREAKS));
	}

	// DIALOG
	// Does Dialogsheet
	public void setDialog(boolean isDialog) {
		grbit = (short) (isDialog ? (grbit | DIALOG) : (grbit & ~DIALOG));
	}

	// APPLYSTYLE
	// Apply automatic styles
	public void setApplyStyle(boolean isApplyStyle) {
		grbit = (short) (isApplyStyle ? (grbit | APPLYSTYLES)
				: (grbit & ~APPLYSTYLES));
	}

	// RWSUMSBELOW
	// Summary rows below detail
	public void setRowSumsBelow(boolean below) {
		grbit = (short) (below ? (grbit | RWSUMSBELOW)
				: (grbit & ~RWSUMSBELOW));
	}

	// COLSUMSRIGHT
	// Summary columns to right of detail
	public void setRowSumsRight(boolean right) {
		// Despite the method name, this sets or clears the COLSUMSRIGHT bit, 0x0080, and
		// getRowSumsRight reads the same bit.
		grbit = (short) (right ? (grbit | COLSUMSRIGHT)
				: (grbit & ~COLSUMSRIGHT));
	}

	// FITTOPAGE
	// Fit printout to width
	public void setFitToPage(boolean fitTpage) {
		grbit = (short) (fitTpage ? (grbit | FITTOPAGE) : (grbit & ~FITTOPAGE));
	}

	// DSPGUTS
	// Show outline symbols
	public void setDisplayGuts(boolean guts) {
		grbit = (short) (guts ? (grbit | DSPGUTS) : (grbit & ~DSPGUTS));
	}

	public void setAlternateExpression(boolean altexp) {
		grbit = (short) (altexp ? (grbit | AEE) : (grbit & ~AEE));
	}

	public void setAlternateFormula(boolean formula) {
		grbit = (short) (formula ? (grbit | AFE) : (grbit & ~AFE));
	}

	public boolean getAutobreaks() {
		return ((grbit & SHOWAUTOBREAKS) == SHOWAUTOBREAKS);
	}

	public boolean getDialog() {
		return ((grbit & DIALOG) == DIALOG);
	}

	public boolean getApplyStyle() {
		return ((grbit & APPLYSTYLES) == APPLYSTYLES);
	}

	public boolean getRowSumsBelow() {
		return ((grbit & RWSUMSBELOW) == RWSUMSBELOW);
	}

	public boolean getRowSumsRight() {
		return ((grbit & COLSUMSRIGHT) == COLSUMSRIGHT);
	}

	public boolean getFitToPage() {
		return ((grbit & FITTOPAGE) == FITTOPAGE);
	}

	public boolean getDisplayGuts() {
		return ((grbit & DSPGUTS) == DSPGUTS);
	}

	public boolean getAlternateExpression() {
		return ((grbit & AEE) == AEE);
	}

	public boolean getAlternateFormula() {
		return ((grbit & AFE) == AFE);
	}

	public int output(RandomAccessStream stream) throws IOException {

		// The base-class output runs first, so its bytes come before the flag word in the stream.
		super.output(stream);
		writeShort(stream, grbit);

		// Returns the 2 data bytes plus 4, so 6 in all.
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		// Only grbit is read, and length stays at 2.
		grbit = readShort(stream);
	}

}
