/*
 * Writes the CALCCOUNT record (0x000C), whose 2-byte body is the iteration limit: 100 unless input
 * reads another value. output returns 6, the body plus the header.
 */
package jet.export.excel.imp.xls;

import util.RandomAccessStream;

class CalcCount extends Biff {
	private short cIter;
	
	public final int opcode() { return 0x000C; }
	
	CalcCount() {
		super();
		cIter = 100;
		length = 2;
	}
	
	public int output(RandomAccessStream stream) throws java.io.IOException {
		super.output( stream );
		writeShort ( stream, cIter );
		
		return length + 4;
	}
	
	public void input(RandomAccessStream stream) throws java.io.IOException {
		cIter = readShort( stream );
	}
}
