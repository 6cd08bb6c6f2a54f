/*
 * Record with opcode 15 carrying one short that selects A1 or R1C1 cell reference mode. The mode
 * is A1 unless setMode changes it.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class RefMode extends Biff 
{
	private short fRefA1=USE_A1_MODE;
	
	public static final short USE_A1_MODE=1;
	public static final short USE_R1C1_MODE=0;
	
	RefMode()
	{
		length=2;
	}
	
	void setMode(short mode)
	{
		fRefA1=mode;
	}
	
    public final int opcode()
    {
        return 15;
    }
	
	public int output(RandomAccessStream stream)throws IOException
	{
		super.output(stream);
		writeShort(stream, fRefA1);
		// Reports length plus 4 as the byte count written.
		return length+4;
	}
	
	public void input(RandomAccessStream stream)throws IOException
	{
		fRefA1=readShort(stream);
	}
}
