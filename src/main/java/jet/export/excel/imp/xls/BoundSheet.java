/*
 * Builds the BIFF BOUNDSHEET record (opcode 0x85). The record names one sheet, gives the stream
 * position of its BOF record in lbPlyPos, and packs the sheet type and visibility into grbit.
 * setSheetname must run before getLength or output, because rgch starts null. output does not
 * recompute length: it returns the value getLength last stored, plus the 4-byte header.
 */
package jet.export.excel.imp.xls;

import util.RandomAccessStream;

class BoundSheet extends Biff {
	int lbPlyPos;
	private short grbit;
	private BUnicode rgch = null;
	
	public final int opcode() { return 0x85; }
	
	public int output(RandomAccessStream stream) throws java.io.IOException {
		super.output( stream );
		writeInt   ( stream, lbPlyPos );
		writeShort ( stream, grbit );
		
		rgch.output( stream, this );

		return length + 4;
	}
	
	public int getLength() {
		// The body is lbPlyPos (4 bytes), then grbit (2 bytes), then the encoded name.
		length = 6 + rgch.getLength();
		
		return length + 4;
	}
	
	void setSheetname( String sheetName ) {
		// Names longer than 31 characters are cut to 31, so a 40-character name keeps only its
		// first 31.
		if (sheetName.length() > 31) {
			sheetName = sheetName.substring( 0, 31 );
		}
		rgch = new BUnicode( sheetName, true );
		rgch.setHighByte( true );
	}
	
	public String getSheetname() {
		return rgch.toString();
	}

	public void setWorkorDialogSheet(boolean fWorkorDialogSheet) {
		// The low byte of grbit is the sheet type (0 worksheet, 1 macro, 2 chart, 6 VB module) and
		// the high byte is the visibility (0 visible, 1 hidden, 2 very hidden). Passing true
		// clears the type byte; passing false sets it to 0xFF.
		grbit = (short)(fWorkorDialogSheet ? (grbit & 0xFF00) :  (grbit | 0xFF));
	}

	//sheet 
	public boolean getWorkorDialogSheet() {
		return (grbit | 0xFF00) == 0xFF00;
	}

	public void setMacroSheet(boolean fMacroSheet) {
		// Passing true sets the type byte to 1 and keeps the visibility byte; passing false clears
		// only bit 0.
		grbit = (short)(fMacroSheet ? ((grbit | 0x1) &  (0xFF01)) :  (grbit & 0xFFFE));
	}

	//macro sheet
	public boolean getMacroSheet() {
		return (grbit & 0xFF) == 0x1;
	}

	public void setChart(boolean fChart) {
		grbit = (short)(fChart ? ((grbit | 0x2) &  (0xFF02)) :  (grbit & 0xFFFD));
	}

	//chart
	public boolean getChart() {
		return (grbit & 0xFF) == 0x2;
	}

	public void setVBmode(boolean fVBmode) {
		grbit = (short)(fVBmode ? ((grbit | 0x6) &  (0xFF06)) :  (grbit & 0xFFF9));
	}

	//Vbasic Module
	public boolean getVBmode() {
		return (grbit & 0xFF) == 0x6;
	}

	public void setVisible(boolean fVisible) {
		// Passing true clears the visibility byte; passing false sets it to 1, the same result as
		// setHidden(true).
		grbit = (short)(fVisible ? (grbit & 0xFF) : ((grbit | 0x100) & (0x1FF)));
	}

	//visible
	public boolean getVisible() {
		return (grbit | 0xFF) == 0xFF;
	}

	public void setHidden(boolean fHidden) {
		grbit = (short)(fHidden ? ((grbit | 0x100) & (0x1FF)) : (grbit & 0xFEFF));
	}

	//hidden
	public boolean getHidden() {
		return (grbit & 0xFF00) == 0x100;
	}

	public void setVhidden(boolean fVhidden) {
		grbit = (short)(fVhidden ? ((grbit | 0x200) & (0x2FF)) : (grbit & 0xFDFF));
	}

	//very hidden
	public boolean getVhidden() {
		return (grbit & 0xFF00) == 0x200;
	}

}
