/*
 * Holds the settings of an Excel font record, lets the ExcelFont setters change them and writes
 * them in a fixed order after the header output by Biff. The font name is a BUnicode with a
 * one-byte length and the high-byte flag set, and setting the name also picks the charset value
 * from a static table of known names. equal compares every field that output writes, optionally
 * skipping the chart flag; input reads nothing, so the class is only used for writing.
 */
package jet.export.excel.imp.xls;

import java.awt.Color;
import java.io.IOException;
import java.util.Hashtable;

import jet.export.excel.api.ExcelFont;

import util.RandomAccessStream;

/**
 * Font record ,store font settings information.
 * 
 * 
 */

public class BFont extends Biff implements ExcelFont {

	/**
	 * Bit masks for grbit; the setters combine them with OR and clear them with AND NOT.
	 */
	public static final int ITALIC = 0x02;

	public static final int STRIKEOUT = 0x08;

	public static final int OUTLINE = 0x10;

	public static final int SHADOW = 0x20;

	public static final short SS_NONE = 0;

	public static final short SS_SUPER = 1;

	public static final short SS_SUB = 2;

	public static final byte U_NONE = 0;

	public static final byte U_SINGLE = 1;

	public static final byte U_DOUBLE = 2;

	public static final byte U_SINGLE_ACCOUNTING = 0x21;

	public static final byte U_DOUBLE_ACCOUNTING = 0x22;

	/**
	 * Written first by output; the no-arg constructor sets 200.
	 */
	private short dyHeight;

	private short grbit;

	private short bls;

	private short sss;

	private byte uls;

	private byte bFamily;

	private short bCharSet;

	/**
	 * Palette index, set through the workbook in setFontColor; the default constructor uses
	 * 0x7FFF.
	 */
	protected short icv;

	BUnicode rfch;

	/**
	 * Needed only by setFontColor, and only the GlobalWorksheet constructor assigns it.
	 */
	protected GlobalWorksheet gws;

	/**
	 * Leaves rfch null, so setFontName must be called before getLength, output or toString.
	 */
	public BFont(GlobalWorksheet workbook) {
		gws = workbook;
	}

	/**
	 * Defaults: height 200, no grbit flags, colour 0x7FFF, weight 0x190 (400), no underline or
	 * escapement, and Arial, which maps to charset 0.
	 */
	public BFont() {
		this((short) 200, (short) 0x000, (short) 0x7FFF, (short) 0x190,
				(short) 0, (byte) 0, (byte) 0, (short) 0, "Arial");
	}

	/**
	 * Copies the field values but not gws; the charset is taken again from the name.
	 */
	BFont(BFont font) {
		this(font.dyHeight, font.grbit, font.icv, font.bls, font.sss, font.uls,
				font.bFamily, font.bCharSet, font.rfch.toString());
	}

	private BFont(short size, short grbit, short icv, short bls, short sss,
			byte uls, byte bFamily, short bCharSet, String name) {
		dyHeight = size;
		this.grbit = grbit;
		this.icv = icv;
		this.bls = bls;
		this.sss = sss;
		this.uls = uls;
		this.bFamily = bFamily;
		// The bCharSet argument is not stored; setFontName derives bCharSet from the name.
		setFontName(name);
	}

	public final int opcode() {
		return 0x0031;
	}

	/**
	 * Returns length + 4, where length was last set by getLength, so getLength must run before
	 * output.
	 */
	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, dyHeight);
		writeShort(stream, grbit);
		writeShort(stream, icv);
		writeShort(stream, bls);
		writeShort(stream, sss);
		stream.writeByte(uls);
		stream.writeByte(bFamily);
		writeShort(stream, bCharSet);
		// Forces two bytes per character for the name, matching what getLength counted.
		rfch.setHighByte(true);
		rfch.output(stream, this);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		// do nothing
	}

	public int getLength() {
		rfch.setHighByte(true);
		// 14 is the fixed part (five shorts, two bytes, one short); "Arial" adds 1 + 1 + 5 * 2 =
		// 12, so length is 26 and 30 is returned with the 4-byte record header.
		length = 14 + rfch.getLength();
		return length + 4;
	}

	public void setFontHeight(short height) {
		dyHeight = height;
	}

	public boolean getItalic() {
		return (grbit & ITALIC) == ITALIC;
	}

	public boolean getStrickout() {
		return (grbit & STRIKEOUT) == STRIKEOUT;
	}

	public boolean getOutline() {
		return (grbit & OUTLINE) == OUTLINE;
	}

	public boolean getShadow() {
		return (grbit & SHADOW) == SHADOW;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see jet.export.excel.api.ExcelFont#setSuperSubScript(short)
	 */
	public void setSuperSubScript(short sss) {
		this.sss = sss;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see jet.export.excel.api.ExcelFont#setUnderline(byte)
	 */
	public void setUnderline(byte u) {
		uls = u;
	}

	/**
	 * Font name to charset value; names that are not listed get 0.
	 */
	private static Hashtable<String,Short> charset;
	 
	static{
		charset = new Hashtable<String,Short>();
 		charset.put("Arial",new Short((short)0));
		charset.put("SimHei",new Short((short)134));
		charset.put("STXingkai",new Short((short)134));
		charset.put("STSong",new Short((short)134));
		charset.put("STXihei",new Short((short)134));
		charset.put("NSimSun",new Short((short)134));
		charset.put("SimSun",new Short((short)134));
		charset.put("DFPMingLight-B5",new Short((short)134));
		charset.put("Arial Unicode MS",new Short((short)134));
		charset.put("Simplified Arabic",new Short((short)178));
		charset.put("Traditional Arabic",new Short((short)178));
		charset.put("Arial (Arabic)",new Short((short)178));
		charset.put("Simplified Arabic",new Short((short)178));
		charset.put("Batang",new Short((short)129));
		charset.put("MS UI Gothic",new Short((short)128));
		charset.put("MS PMincho",new Short((short)128));
		charset.put("MS PGothic",new Short((short)128));
		charset.put("MS Mincho",new Short((short)128));
		charset.put("MS Gothic",new Short((short)128));
		charset.put("Wingdings 3",new Short((short)2));
		charset.put("Wingdings 2",new Short((short)2));
		charset.put("Wingdings",new Short((short)2));
		charset.put("Webdings",new Short((short)2));
		charset.put("Symbol",new Short((short)2));
		charset.put("MT Extra",new Short((short)2));
		charset.put("MS Reference Specialty",new Short((short)2));
		charset.put("MS Outlook",new Short((short)2));
		charset.put("Marlett",new Short((short)2));
		charset.put("Kingsoft Phonetic",new Short((short)2));
		charset.put("Bookshelf Symbol 7",new Short((short)2));
		charset.put("PMingLiU",new Short((short)136));
		charset.put("MingLiU",new Short((short)136));
	}
	
	/**
	 * Lookup is by exact, case-sensitive name.
	 */
	private static short getFontCharset(String fn){
		Short ob = charset.get(fn);
		if(ob != null)return ob.shortValue();
		return (short)0;
	}
	
	public void setFontName(String name) {
		// charset checked.
		bCharSet = getFontCharset(name);
		// A new BUnicode each time, so the previous name object is not modified.
		rfch = new BUnicode(name, true);
		rfch.setHighByte(true);
	}

	public String toString() {
		return "" + dyHeight + grbit + icv + bls + sss + uls + bFamily + bCharSet
				+ rfch.toString();
	}

	/**
	 * Stops at the first differing field; the names are compared by text.
	 */
	boolean equal(BFont font, boolean ignoreChartFont) {
		if (!ignoreChartFont && isChart() != font.isChart()) {
			return false;
		}

		if (dyHeight != font.dyHeight) {
			return false;
		}

		if (!rfch.toString().equals(font.rfch.toString())) {
			return false;
		}

		if (grbit != font.grbit) {
			return false;
		}

		if (icv != font.icv) {
			return false;
		}

		if (bls != font.bls) {
			return false;
		}

		if (sss != font.sss) {
			return false;
		}

		if (bFamily != font.bFamily) {
			return false;
		}

		if (uls != font.uls) {
			return false;
		}

		if (bCharSet != font.bCharSet) {
			return false;
		}

		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see jet.export.excel.api.ExcelFont#setFontColor(java.awt.Color)
	 */
	public void setFontColor(Color color) {
		icv = gws.getColorIndex(color);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see jet.export.excel.api.ExcelFont#setIsBold(boolean)
	 */
	public void setIsBold(boolean isBold) {
		// 0x2BC is 700 and 0x190 is 400; no other weights are set here.
		bls = (short) (isBold ? 0x002BC : 0x190);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see jet.export.excel.api.ExcelFont#setIsItalic(boolean)
	 */
	public void setIsItalic(boolean isItalic) {
		// Only the ITALIC bit changes; the other grbit flags are kept.
		grbit = (short) (isItalic ? (grbit | ITALIC) : (grbit & ~ITALIC));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see jet.export.excel.api.ExcelFont#setIsStruckout(boolean)
	 */
	public void setIsStruckout(boolean isStrickout) {
		grbit = (short) (isStrickout ? (grbit | STRIKEOUT)
				: (grbit & ~STRIKEOUT));
	}

	/**
	 * Always false here; equal compares it unless ignoreChartFont is set.
	 */
	boolean isChart() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see jet.export.excel.api.ExcelFont#setIsShadow(boolean)
	 */
	public void setIsShadow(boolean isShadow) {
		grbit = (short) (isShadow ? (grbit | SHADOW) : (grbit & ~SHADOW));
	}

	public short getHeight() {
		return dyHeight;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see jet.export.excel.api.ExcelFont#setIsOutline(boolean)
	 */
	public void setIsOutline(boolean isOutline) {
		grbit = (short) (isOutline ? (grbit | OUTLINE) : (grbit & ~OUTLINE));
	}

}
