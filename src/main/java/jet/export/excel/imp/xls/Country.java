/*
 * A four-byte BIFF record of two country codes, both 1 by default. Output and input handle
 * iCountryDef before iCountryWinIni, so the read order matches the write order. With length 4,
 * output returns 8: the two shorts plus the 4-byte header.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Country codes of the workbook (BIFF8 Country); 1 is the United States.
 */
public class Country extends Biff {

	short iCountryDef;

	short iCountryWinIni;

	public Country() {
		iCountryDef = 1;
		iCountryWinIni = 1;
		length = 4;
	}

	public final int opcode() {
		return 0x008C;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, iCountryDef);
		writeShort(stream, iCountryWinIni);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		iCountryDef = readShort(stream);
		iCountryWinIni = readShort(stream);
	}
}
