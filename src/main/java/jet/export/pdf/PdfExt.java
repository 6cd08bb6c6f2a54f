/*
 * Builds and caches iText fonts for PDF output. getBaseFont first checks whether the text holds
 * any character above 0xFF, after four Cp1252 control codes are remapped. It then picks one of
 * three sources: a TrueType file located through FontSets, a CJK font chosen by the stored
 * encoding group, or a standard Type1 font mapped from the AWT family name. Fonts are cached per
 * document in two tables, one for Cp1252 and one for every other encoding. close clears and nulls
 * both tables, so font lookups must not follow it. A static helper also renders byte arrays as
 * line-wrapped hex.
 */
package jet.export.pdf;

import com.mirevo.util.JRLog;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;

import java.io.IOException;
import java.util.Hashtable;

import jet.util.FontSets;

/**
 * This class is used to extend the function of itext, such as TrueType fonts
 */
public class PdfExt extends com.lowagie.text.Document implements PDFConstants {
	
	/**
	 * Index 0 is the bold suffix, index 1 the italic suffix for non-Times families and index 2 the
	 * italic suffix for Times.
	 */
	private static final String[] bolditalic = { "Bold", "Oblique", "Italic" };
	/**
	 * Maps AWT logical names and common family names to standard Type1 base names; convertFont
	 * uses Helvetica for any name not listed.
	 */
	static Hashtable fontTable = new Hashtable();
	/**
	 * Keyed by font name, holding fonts for every encoding other than Cp1252, including Identity-H
	 * and the CJK CMaps.
	 */
	Hashtable unicodeFonts = new Hashtable(10);
	Hashtable enFonts = new Hashtable(10);
	/**
	 * Group number from getEncoding, used only by getType1Font; it is 0 (the GB group) until
	 * setEncoding is called.
	 */
	int encoding;
	static{
		fontTable.put("Dialog" , "Helvetica");
		fontTable.put("SansSerif" , "Helvetica");
		fontTable.put("Helvetica" , "Helvetica");
		fontTable.put("Serif" , "Times-Roman");
		fontTable.put("DialogInput" , "Courier");
		fontTable.put("TimesRoman" , "Times-Roman");
		fontTable.put("Times New Roman" , "Times-Roman");
		fontTable.put("Monospaced" , "Courier");
		fontTable.put("Courier" , "Courier");
		fontTable.put("ZapfDingbats" , "ZapfDingbats");
		fontTable.put("Default" , "Times-Roman");
	}
	
	public PdfExt() {
		super();
	}

	public void setEncoding(String enc){
		encoding = PdfExt.getEncoding(enc);
	}
	/**
	 * Maps an encoding name to the CJK font group used for unicode text:
	 * 0 for "GB*" and "UTF-8", 1 for "MS950" and "Big5",
	 * 2 for "KSC5601", "MS949", "EUC_KR" and "ISO2022KR",
	 * 3 for "MS932", "EUC_JP", "EUC_JP_LINUX", "SJIS" and "ISO2022JP", -1 otherwise.
	 * @param encoding
	 * @return the font group
	 */
	public static final int getEncoding(String encoding){
		// A null name throws NullPointerException at the first startsWith call.
		int ret = -1;
		if(encoding.startsWith("GB") || encoding.equals("UTF-8")){
			ret = 0;
		}else if(encoding.equals("MS950") || encoding.equals("Big5")){
			ret = 1;
		}else if(encoding.equals("KSC5601") || encoding.equals("MS949") 
				|| encoding.equals("EUC_KR") || encoding.equals("ISO2022KR")){
			ret = 2;
		}else if(encoding.equals("MS932") || encoding.equals("EUC_JP") || encoding.equals("EUC_JP_LINUX") 
				|| encoding.equals("SJIS") || encoding.equals("ISO2022JP")){
			ret = 3;
		}
		return ret;
	}
	
	public com.lowagie.text.pdf.BaseFont getBaseFont(String text, PDFFont font, boolean embedded, boolean isJFont ) throws IOException , DocumentException {
		com.lowagie.text.pdf.BaseFont baseFont = null;
		// True when some character lies outside Latin-1; this alone chooses between a unicode font
		// and a Cp1252 font.
		boolean hasUnicode = encodeString(text);
		if(isJFont) {
			if(hasUnicode){
				baseFont = getTrueTypeFontUnicode(font).getBaseFont();
			}else{
				baseFont = getTrueTypeFont(font , embedded).getBaseFont();
			}
		} else {
			baseFont = getType1Font(font.getAwtFont() , hasUnicode).getBaseFont();
		}
		return baseFont;
	}
	
	private com.lowagie.text.Font getFontFromCache(String encode , String baseFont){
		// The encoding decides which table is used, so one font name can have separate entries for
		// Cp1252 and for unicode.
		if(encode.equals("Cp1252"))
			return (com.lowagie.text.Font)enFonts.get(baseFont);
		else
			return (com.lowagie.text.Font)unicodeFonts.get(baseFont);
	}
	
	private void putFontToCache(String encode , String baseFont , com.lowagie.text.Font font){
		if(encode.equals("Cp1252"))
			enFonts.put(baseFont , font);
		else
			unicodeFonts.put(baseFont , font);
	}
	
	protected com.lowagie.text.Font getTrueTypeFontUnicode(PDFFont pfont) throws IOException, DocumentException {
		com.lowagie.text.Font font = null;
		try{
			// Identity-H with embedding lets any Unicode character in the TrueType font be drawn.
			font = getUserFont(pfont , com.lowagie.text.pdf.BaseFont.IDENTITY_H , true);
		}catch(Exception e){
			/**
			 * Fall back to the normal true type font and cache it under Identity-H.
			 */
			font = getTrueTypeFont(pfont, false);
			String baseFont = pfont.getBasedName();
			// Stores the Cp1252 font under Identity-H, keyed by the based name, so later unicode
			// lookups can hit the cache.
			putFontToCache(com.lowagie.text.pdf.BaseFont.IDENTITY_H , baseFont , font);
			// The second getTrueTypeFont call normally returns the font that the call above just
			// cached for Cp1252.
			return getTrueTypeFont(pfont, false);
		}
		return font;
	}

	protected com.lowagie.text.Font getTrueTypeFont(PDFFont font , boolean embedded) throws IOException, DocumentException {
		return getUserFont(font , com.lowagie.text.pdf.BaseFont.CP1252 , embedded);
	}
	
	protected com.lowagie.text.Font getUserFont(PDFFont font , String encode , boolean embedded) throws IOException, DocumentException {
		com.lowagie.text.pdf.BaseFont bf = null;
		String baseFont = font.getActureName();
		com.lowagie.text.Font ret = getFontFromCache(encode , baseFont);
		if(ret==null){
			// A second lookup with spaces turned into hyphens finds fonts cached by the retry path
			// below, such as "Arial Bold" stored as "Arial-Bold".
			ret = getFontFromCache(encode , baseFont.replace(' ' , '-'));
		}
		if(ret == null){
			try{
				String path = FontSets.getFontPath(baseFont);
				if(path == null){
	 				// With no font file known, a Type1 font is used; it is treated as unicode
	 				// whenever the requested encoding is not the CP1252 constant.
	 				bf = getType1Font(font.getAwtFont(), encode != com.lowagie.text.pdf.BaseFont.CP1252).getBaseFont();
				}
				else
					bf = createBaseFont(path , encode , embedded);
			}catch(IOException e){
				if(JRLog.isError(2)){
					JRLog.error(2 , 2401008 , e);
				}
				// Retries once with spaces replaced by hyphens; if that also fails, the exception
				// propagates to the caller.
				baseFont = baseFont.replace(' ' , '-');
				bf = createBaseFont(FontSets.getFontPath(baseFont) , encode , embedded);
			}catch(DocumentException e){
				if(JRLog.isError(2)){
					JRLog.error(2 , 2401008 , e);
				}
				baseFont = baseFont.replace(' ' , '-');
				bf = createBaseFont(FontSets.getFontPath(baseFont) , encode , embedded);
			}
			ret = new com.lowagie.text.Font(bf);
			// The key is the hyphenated name when the retry path ran, which is why the lookup
			// above also tries that form.
			putFontToCache(encode , baseFont , ret);
		}
		return ret;
	}
	
	protected com.lowagie.text.Font getType1Font(java.awt.Font awtfont, boolean hasUnicode) throws IOException, DocumentException {
		String awtName = null;
		String pdfencoding = null;
		if(hasUnicode){
			// For groups 0 to 3, an Asian font is paired with its UCS-2 horizontal CMap; for -1
			// awtName stays null and the code falls through to the Latin path.
			switch(encoding){
				case 0 : awtName = "STSong-Light";pdfencoding="UniGB-UCS2-H";break;
				case 1 : awtName = "MSung-Light";pdfencoding="UniCNS-UCS2-H";break;
				case 2 : awtName = "HYGoThic-Medium";pdfencoding="UniKS-UCS2-H";break;
				case 3 : awtName = "HeiseiMin-W3";pdfencoding="UniJIS-UCS2-H";break;
			}
		}
		if(awtName==null){
			awtName=convertFont(awtfont);
			pdfencoding=com.lowagie.text.pdf.BaseFont.CP1252;
		}
		
		// CJK fonts share the unicode table keyed by font name alone, so each group creates its
		// font only once per document.
		com.lowagie.text.Font ret = getFontFromCache(pdfencoding , awtName);
		if(ret == null){
			com.lowagie.text.pdf.BaseFont bf = createBaseFont(awtName , pdfencoding , false);
			// Cached fonts are fixed at 12 points and normal style.
			ret = new com.lowagie.text.Font(bf, 12, com.lowagie.text.Font.NORMAL);
			putFontToCache(pdfencoding ,awtName ,ret  );
		}
	    return ret;
	}
	
	protected com.lowagie.text.pdf.BaseFont createBaseFont(String name, String encode, boolean bEmbedded) throws com.lowagie.text.DocumentException, IOException{
		 return com.lowagie.text.pdf.BaseFont.createFont(name , encode, bEmbedded);
	}
	
	protected static final String convertFont(java.awt.Font font) {
		String awtName = font.getName();
		String ret = (String)fontTable.get(awtName); 
		if(ret == null)
			ret = "Helvetica";
		// Style suffixes accumulate after a hyphen. Serif bold italic becomes "Times" with
		// "-BoldItalic", giving "Times-BoldItalic". Helvetica bold italic gives
		// "Helvetica-BoldOblique".
		String bt = "-";
		if(font.isBold()){
			if(ret.startsWith("Times"))
				ret="Times";
			bt += bolditalic[0];
		}
		if(font.isItalic()){
			if(ret.startsWith("Times")){
				ret="Times";
				bt += bolditalic[2];
			}else
				bt += bolditalic[1];
		}
		// ZapfDingbats never takes a suffix, and a plain font keeps its mapped name, such as
		// "Times-Roman".
		if(bt.length()>1 && !ret.equals("ZapfDingbats"))
			ret += bt;
		return ret;
	}
	
	private boolean encodeString(String buf){
		int length = buf.length();
		// Stops at the first wide character. An empty string returns false, so the Cp1252 path is
		// taken.
		for(int i=0;i<length;i++){
			char c = buf.charAt(i);
			c = shiftChar(c);
			int ic = ((int) c)&0xffff;
			if(ic>0xff)
				return true;
		}
		return false;
	}
	/**
	 * Only these four Cp1252 codes are widened. Code 128, for example, becomes 8364 and marks the
	 * text as unicode, while other codes from 128 to 159 stay at or below 0xFF.
	 */
	private char shiftChar(char c) {
			switch(c)
			{
				case 128: // Euro	
					c = (char)8364;
					break;
				case 130: // SINGLE LOW-9 QUOTATION MARK 
					c = (char)8218;
					break;
				case 131: // LATIN SMALL LETTER F WITH HOOK 
					c = (char)402;
					break;
				case 137: // PER MILLE SIGN 
					c = (char)8240;
					break;
				default:
					break;
			}
		return c;
	}	
	
	/** 
	  * Closes the document and clears the font caches. 
	  */ 
	 public void close() { 
		 super.close(); 
		 enFonts.clear();
		 // Later calls to getFontFromCache or putFontToCache would hit these null tables.
		 enFonts = null;
		 unicodeFonts.clear();
		 unicodeFonts = null;
	 } 	

	 /** 
	  * Hexadecimal digits used by toHex. 
	  */ 
	 private static final char[] hexalph = { 
	         '0', '1', '2', '3', '4', '5', '6', '7', 
	         '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' 
	 }; 

	 /** 
	  * Converts an array of bytes into hexadecimal digits, breaking the line 
	  * every 32 bytes and ending with '>' and a newline. 
	  * @param buf byte array to convert 
	  * @return byte array containing hexadecimal digits 
	  */ 
	 public static final byte[] toHex(byte[] buf) { 
		 // The size is two hex digits per byte, plus one line break between each run of 32 bytes,
		 // plus '>' and a newline. For 40 bytes that is 80 + 1 + 2 = 83.
		 byte[] ret = new byte[buf.length * 2 + (buf.length - 1) / 32 + 2];
		 int count = 0;
	     for (int i = 0; i < buf.length; ++i) { 
	         // A newline goes before every 32nd byte but never before the first, so 64 bytes yield
	         // two lines.
	         if ((i != 0) && (i % 32 == 0)) { 
	        	 ret[count++] = '\n';
	         } 
	         // Masking after the shift keeps only the high nibble even for negative bytes; byte -1
	         // gives 15, which is 'F'.
	         int j = (buf[i] >> 4) & 0xf; 
	         ret[count++] = (byte)hexalph[j]; 
	         j = buf[i] & 0xf; 
	         ret[count++] = (byte)hexalph[j]; 
	     } 
	     // An empty array still yields 2 bytes, because (0 - 1) / 32 truncates to 0, leaving just
	     // '>' and a newline.
	     ret[count++] = '>'; 
	     ret[count++] = '\n'; 
	    return ret;
	 } 	

}
