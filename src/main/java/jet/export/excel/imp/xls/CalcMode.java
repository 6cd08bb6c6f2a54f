/*
 * Writes the CALCMODE record (0x000D) with a 2-byte body. fAutoRecalc starts at 1 (automatic
 * recalculation), and input replaces it. output returns 6, the body plus the header.
 */
package jet.export.excel.imp.xls;

import util.RandomAccessStream;

class CalcMode extends Biff {
	private short fAutoRecalc;
	
	public final int opcode() { return 0x000D; }
	
	CalcMode() {
		super();
		fAutoRecalc = 1;
		length = 2;
	}
	
	public int output(RandomAccessStream stream) throws java.io.IOException {
		super.output( stream );
		writeShort ( stream, fAutoRecalc );
	
		return length + 4;
	}
	
	public void input(RandomAccessStream stream) throws java.io.IOException {
		fAutoRecalc = readShort( stream );
	}	
}
