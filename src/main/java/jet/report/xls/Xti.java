/*
 * Holds three short indexes (an extern sheet, a first tab and a last tab) and writes them as one
 * fixed six-byte entry.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class Xti
{
    short externSheet;
    short firstTab;
    short lastTab;

    public Xti()
    {
	}

	public Xti(short externSheetIndex, short firstTabIndex, short lastTabIndex)
	{
		externSheet = externSheetIndex;
		firstTab = firstTabIndex;
		lastTab = lastTabIndex;
	}

	protected int getLength()
	{
		return 6;
	}

	/**
	 * The write order is fixed, and the three two-byte values written through Biff account for the
	 * six bytes getLength reports.
	 */
	void output(RandomAccessStream stream, Biff biff)throws IOException
	{
		biff.writeShort(stream, externSheet);
		biff.writeShort(stream, firstTab);
		biff.writeShort(stream, lastTab);
	}
}
