/*
 * Holds the values for one report result header, with defaults for a new export. It records the
 * format version, the revision values, build and fetch times and the layout and encoding settings.
 * Summary tables, the table of contents and locale byte buffers start empty.
 */
package jet.ie;

import java.util.Hashtable;

import jet.datastream.DSTOC;
import jet.rptengine.LayoutRunTimeInfo;

public class RSTBlockHeader
{

	public RSTBlockHeader()
	{
		PJFtag = PJFAux.PJF_TAG;
		// 0x40220 is the highest version that RSTBlockAddressTableReader tests for, so every
		// versioned field applies.
		PJFVerNo = 0x40220;
		UDTRevNo = 0x1234567890abcdefL;
		UDTVerNo = 4386;
		// Both timestamps start at construction time and differ only if one is later updated.
		timeOfBuilt = System.currentTimeMillis();
		timeOfDataFetch = System.currentTimeMillis();
		transparent = true;
		embFonts = "";
		toc = new DSTOC();
		// Both encodings use -1 as their initial value.
		fromEncoding = -1;
		toEncoding = -1;
		// The locale, encoding and time zone buffers have fixed sizes of 2, 2, 16 and 25 bytes.
		strLocaleLanguage = new byte[2];
		strLocaleCountry = new byte[2];
		strEncodingName = new byte[16];
		strTimeZone = new byte[25];
		fldSummaryInfo = new Hashtable();
		chartSummaryInfo = new Hashtable();
		antithesesTable = new Hashtable();
		paramsSting = new Hashtable();
	}

	byte PJFtag[];
	int PJFVerNo;
	long UDTRevNo;
	int UDTVerNo;
	long timeOfBuilt;
	long timeOfDataFetch;
	boolean ie;
	protected boolean transparent;
	protected int background;
	protected int excelBufSize;
	protected int rowsPerSheet;
	protected String colWidthList;
	protected boolean bPreDefineCo;
	protected String rootLabel;
	protected String embFonts;
	protected DSTOC toc;
	protected boolean isHighPrecision;
    protected int fromEncoding;
    protected int toEncoding;
    protected String excelSheetName;

    LayoutRunTimeInfo layoutRuntimeInfo;

	byte strLocaleLanguage[];
	byte strLocaleCountry[];
	byte strEncodingName[];
	byte strTimeZone[];
	Hashtable fldSummaryInfo;
	Hashtable chartSummaryInfo;
	Hashtable antithesesTable;
	Hashtable paramsSting;

}
