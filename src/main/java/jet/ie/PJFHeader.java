/*
 * Holds the fields of a PJF file header with defaults; build and fetch times are both taken at
 * construction, and locale, encoding and time zone use fixed-size byte arrays.
 */
package jet.ie;

import jet.datastream.DSTOC;

public
class PJFHeader{
	byte[] PJFtag=PJFAux.PJF_TAG;
	int PJFVerNo=262688;
	long UDTRevNo=1311768467294899695L;
	int UDTVerNo=4386;
	long timeOfBuilt=System.currentTimeMillis();
	long timeOfDataFetch=System.currentTimeMillis();
	boolean ie;

	boolean transparent=true;
	int background;
	int excelBufSize;
    int rowsPerSheet;
	String rootLabel;
	String embFonts="";

	String colWidthList;
	boolean bPreDefineCo;

	DSTOC toc=new DSTOC();

	byte[] strLocaleLanguage = new byte[2];
	byte[] strLocaleCountry = new byte[2];
	byte[] strEncodingName = new byte[16];
    byte[] strTimeZone = new byte[25];
}
