/*
 * Holds the mail export options of a report on top of the addressing, subject and comment values
 * that CSMail handles, and moves them between public fields and string key/value tables. Options
 * arrive through chained constructors or through initFromHt. initFromHt reads either plain "jrs."
 * keys or the same keys behind the "jrs.nonbursting$" prefix, falling back to a preference table
 * and then to a fixed default. toProperties writes the fields back under the same two key schemes,
 * first replaying the table that initFromHt kept so that keys this class does not model survive a
 * round trip. The idHasSub flag chooses the scheme and has to be the same on the read and the
 * write side for a value to come back.
 */
package jet.cs;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import jet.export.mail.mailconfig;

/**
 * Callers read and write the public fields directly; the -1 and 0 initial values are the unset
 * markers that toProperties leaves out of its output.
 */
public class JRMail extends CSMail{
	/**
	 * Starts at mailconfig.DefaultFormat, but initFromHt falls back to mailconfig.defaultIndex
	 * when the format key is missing, and toProperties writes the value in both branches whatever
	 * it is.
	 */
	public int format = mailconfig.DefaultFormat;
	/**
	 * -1 means no character width; toProperties writes only values above zero, so 0 and -1 both
	 * drop the key and read back as the preference value or -1.
	 */
	public int charWidth= -1;
	public int charHeight= -1;
	public boolean noMargin = false;
	/**
	 * An int rather than a flag: values above zero are written out as their number, while zero and
	 * below remove the key.
	 */
	public int isCompressImage = -1;
	public boolean isGifTrans=false;
	public boolean isPrintMode= false;
	public boolean isOnlyData = false;
	/**
	 * Null means no file; a null value removes the key on output, and a missing key reads back as
	 * null.
	 */
	public String xsdFile = null;
	public boolean hasHeadFoot = false;
	public boolean bTxtCompress = false;
	public boolean isToc = false;
	public boolean isDrilldown = false;
	public boolean useTable = false;
	/**
	 * 0 means off and drops the key in toProperties; any other value, negative included, is
	 * written as its number.
	 */
	public int  excelWordWrap = 0;
	public boolean excel2000 = false;
	public String encoding=null;
	/**
	 * Table last passed to initFromHt with idHasSub false, kept by reference; toProperties(…,
	 * false) copies all of it into the output before writing the fields.
	 */
	public Hashtable sendingFormat = null;
	/**
	 * Same as sendingFormat for the prefixed scheme: set only by initFromHt with idHasSub true and
	 * replayed only by toProperties(…, true).
	 */
	public Hashtable nonburstSendingFormat = null;

	
	/**
	 * Leaves every field at its initializer; each table-based constructor calls it before
	 * initFromHt.
	 */
	public JRMail() {
		
	}
			
	/**
	 * Addressing and subject go to CSMail; bAllPage is stored as noMargin and width/height as the
	 * character size, where a value of 0 or less later counts as unset.
	 */
	public JRMail(
			String to, String cc, String bcc, String sub,
			String comment, int format, boolean useTable, boolean bAllPage, int width, int height) {
			super(to, cc, bcc, sub, comment, useTable);
			this.format = format;
			noMargin = bAllPage;
			charWidth = width;
			charHeight = height;
	}
	
	/**
	 * Same as the previous constructor, with an explicit sender handed on to CSMail.
	 */
	public JRMail(
			String from, String to, String cc, String bcc, String sub,
			String comment, int format, boolean useTable, boolean bAllPage, int width, int height) {
			super(from, to, cc, bcc, sub, comment, useTable);
			this.format = format;
			noMargin = bAllPage;
			charWidth = width;
			charHeight = height;
	}
	
	/**
	 * Each longer constructor chains to a shorter one and then sets only the options it adds, so
	 * an option left out keeps its field initializer.
	 */
	public JRMail(
			String to, String cc, String bcc, String subject,
			String comments, int format, boolean useTable, boolean bAllPage, int width, int height, boolean isSimPrintMode, int isCompressImage){
		this(to, cc, bcc, subject, comments, format, useTable, bAllPage, width, height);
		this.isPrintMode = isSimPrintMode;
		this.isCompressImage = isCompressImage;
	}
	
	public JRMail(
			String from, String to, String cc, String bcc, String subject,
			String comments, int format, boolean useTable, boolean bAllPage, int width, int height, boolean isSimPrintMode, int isCompressImage){
		this(from, to, cc, bcc, subject, comments, format, useTable, bAllPage, width, height);
		this.isPrintMode = isSimPrintMode;
		this.isCompressImage = isCompressImage;
	}

	/**
	 * hasHeadFoot, isGifTrans, bTxtCompress, isToc and isDrilldown can be set only through this
	 * no-sender chain; the sender variant stops at isOnlyData and xsdFile.
	 */
	public JRMail(
			String to, String cc, String bcc, String subject, String comments, int format,
			boolean useTable, boolean bAllPage, int width, int height, boolean isSimPrintMode, int isCompressImage,
			   boolean isOnlyData, String xsdFile, boolean isHead, boolean isGifTrans) {
		this(to, cc, bcc, subject, comments, format, useTable,bAllPage, width, height, isSimPrintMode, isCompressImage);
		this.isOnlyData = isOnlyData;
		this.xsdFile = xsdFile;
		this.hasHeadFoot = isHead;
		this.isGifTrans = isGifTrans;
	}
	
	public JRMail(
			String to, String cc, String bcc, String subject,
			String comments, int format, boolean useTable, boolean bAllPage, int width, int height, boolean isSimPrintMode, int isCompressImage,
			boolean isOnlyData, String xsdFile, boolean isHead, boolean isGifTrans, boolean bTxtCompress) {
		this(to, cc, bcc, subject, comments, format, useTable,bAllPage, width, height, isSimPrintMode, isCompressImage, isOnlyData, xsdFile, isHead, isGifTrans);
		this.bTxtCompress = bTxtCompress;
	}
	
	public JRMail(
			String to, String cc, String bcc, String subject,
			String comments, int format, boolean useTable, boolean bAllPage, int width, int height, boolean isSimPrintMode, int isCompressImage,
			boolean isOnlyData, String xsdFile, boolean isHead, boolean isGifTrans, boolean bTxtCompress, boolean isToc, boolean isDrilldown) {
		this(to, cc, bcc, subject, comments, format, useTable,bAllPage, width, height, isSimPrintMode, isCompressImage, isOnlyData, xsdFile, isHead, isGifTrans, bTxtCompress);
		this.isToc = isToc;
		this.isDrilldown = isDrilldown;
	}

	/**
	 * Sender variant: sets isOnlyData and xsdFile, while the fields added by the longer no-sender
	 * constructors keep their initializers.
	 */
	public JRMail(
			String from, String to, String cc, 
			String bcc, String subject, String comments, int format,
			boolean useTable, boolean bAllPage, int width, int height, boolean isSimPrintMode, int isCompressImage,
			   boolean isOnlyData, String xsdFile) {
		this(from, to, cc, bcc, subject, comments, format, useTable,bAllPage, width, height, isSimPrintMode, isCompressImage);
		this.isOnlyData = isOnlyData;
		this.xsdFile = xsdFile;
	}

	/**
	 * Parses the query string into a key table and reads it as plain keys with an empty preference
	 * table.
	 */
	public JRMail(String singleQuery) {
		this(CSUtil.parseQuery(singleQuery));
	}
	
	/**
	 * ndx is assigned after chaining because this(...) must be the first statement; the parsed
	 * table then goes through the prefix handling of the (Hashtable, Hashtable, boolean)
	 * constructor.
	 */
	public JRMail(String query, int ii, Hashtable ppref, boolean idHasSub) {
		this (CSUtil.parseQuery(query), ppref, idHasSub);
		this.ndx = ii;
	}
	
	/**
	 * Reads plain keys only; unlike the three-argument constructor, prefixed keys are not stripped
	 * on this path.
	 */
	public JRMail(Hashtable ht) {
		this(ht, false);
	}	
	
	/**
	 * An empty preference table is passed because initFromHt calls pref.containsKey without a null
	 * check; each option missing from ht then takes its fixed default.
	 */
	public JRMail(Hashtable ht, boolean idHasSub) {
		this();
		initFromHt(ht, new Hashtable(), idHasSub);
	}
	
	/**
	 * Reads plain keys against the given preferences; pref must not be null.
	 */
	public JRMail(Hashtable ht, Hashtable pref) {
		this();
		
		this.initFromHt(ht, pref);		
	}
	
	/**
	 * With idHasSub false the caller's table is changed in place: every prefixed entry is removed
	 * and added again under its bare key, overwriting a plain entry of the same name. For example
	 * "jrs.nonbursting$jrs.mailformat"="2" becomes "jrs.mailformat"="2" before initFromHt reads
	 * plain keys.
	 */
	public JRMail(Hashtable ht, Hashtable pref, boolean idHasSub) {
		this();
		if(!idHasSub) { //Strip the nonbursting prefix so the keys are read as plain ones
			// Moved entries are buffered here and added only after the loop, so no new keys enter
			// the table while it is being enumerated.
			Properties temp = new Properties();
			Object val;
			String key;
			// The prefix is 16 characters, so the substring from this index keeps the rest of the
			// key.
			int prefLen = "jrs.nonbursting$".length();
			
			for(Enumeration e=ht.keys(); e.hasMoreElements();) {
				// Every key is cast to String, so a table holding a non-String key fails here with
				// ClassCastException.
				key = (String) e.nextElement();
				if(key.startsWith("jrs.nonbursting$")) {
					val = ht.remove(key);
					temp.put(key.substring(prefLen), val);
				}
			}
			
			ht.putAll(temp);
		}
		
		this.initFromHt(ht, pref, idHasSub);		
	}
	
	/**
	 * Plain-key form, the same as passing idHasSub false.
	 */
	public void initFromHt(Hashtable ht, Hashtable pref) {
		initFromHt(ht, pref, false);
	}
	
	/**
	 * CSMail reads its own fields first, and a null ht then leaves the fields added here
	 * unchanged. For most options the value comes from ht, else from pref under the key ending in
	 * "#pref", else from pref under the plain key, else from a fixed default of -1, 0 or false.
	 * format, noMargin, isGifTrans, useTable, xsdFile and encoding ignore pref.
	 */
	public void initFromHt(Hashtable ht, Hashtable pref, boolean idHasSub) {		
		super.initFromHt(ht, idHasSub);

		if(ht == null) return ;
		
		// Scratch values shared by all options; each branch assigns them before use, so nothing
		// carries from one option to the next.
		boolean prefB=false;
		int prefI=0;
		if(idHasSub){ //Mail used in sub nonbursting
			this.format = CSUtil.parseInt((String) ht.get(
					"jrs.nonbursting$jrs.mailformat"), mailconfig.defaultIndex);
			
			this.noMargin = CSUtil.getBoolean((String) ht.get(
					"jrs.nonbursting$jrs.no_margin_mail") ,false);
			
			// The "#pref" entry is chosen whenever its key exists, whatever its text. Example:
			// pref {udchar_width#pref="40", udchar_width="60"} with no width in ht gives charWidth
			// 40.
			if (pref.containsKey("jrs.udchar_width#pref") ) 
			{
				prefI = CSUtil.parseInt((String) pref.get("jrs.udchar_width#pref") );
			}
			else 
			{
				prefI = CSUtil.parseInt((String) pref.get("jrs.udchar_width") , -1);
			}
			
			// The prefixed value in ht takes precedence; the preference result is only the
			// fallback argument given to CSUtil.parseInt.
			this.charWidth = CSUtil.parseInt((String) ht.get(
					"jrs.nonbursting$jrs.udchar_width") , prefI);
			
			
			if (pref.containsKey("jrs.udchar_height#pref") ) 
			{
				prefI = CSUtil.parseInt((String) pref.get("jrs.udchar_height#pref") );
			}
			else 
			{
				prefI = CSUtil.parseInt((String) pref.get("jrs.udchar_height") , -1);
			}
			this.charHeight = CSUtil.parseInt((String) ht.get(
					"jrs.nonbursting$jrs.udchar_height") , prefI);
			
			if (pref.containsKey("jrs.compress_image_pdf#pref") ) 
			{
				prefI = CSUtil.parseInt((String) pref.get("jrs.compress_image_pdf#pref") );
			}
			else 
			{
				prefI = CSUtil.parseInt((String) pref.get("jrs.compress_image_pdf") , -1);
			}
			
			this.isCompressImage = CSUtil.parseInt((String) ht.get(
					"jrs.nonbursting$jrs.compress_image_pdf") , prefI);
		
			// Transparency has no preference lookup; a missing key means false.
			this.isGifTrans = CSUtil.getBoolean((String) ht.get(
					"jrs.nonbursting$jrs.gif_transparent_pdf") ,false);
			

			if (pref.containsKey("jrs.print_mode_pdf#pref") ) 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.print_mode_pdf#pref") );
			}
			else 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.print_mode_pdf") , false);
			}
				
			this.isPrintMode = CSUtil.getBoolean((String) ht.get(
					"jrs.nonbursting$jrs.print_mode_pdf") , prefB);
			
			if (pref.containsKey("jrs.is_only_data#pref") ) 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.is_only_data#pref") );
			}
			else 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.is_only_data") , false);
			}
			this.isOnlyData = CSUtil.getBoolean((String)ht.get(
					"jrs.nonbursting$jrs.is_only_data") , prefB);
			
			// The sub path reads xsdfile, use_table_mail and mailencoding with the
			// "jrs.nonbursting$" prefix that toProperties(…, true) writes.
			this.xsdFile = (String)ht.get("jrs.nonbursting$jrs.xsdfile");
			
			if (pref.containsKey("jrs.hasHeadFoot#pref") ) 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.hasHeadFoot#pref") );
			}
			else 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.hasHeadFoot") , false);
			}
			this.hasHeadFoot = CSUtil.getBoolean((String)ht.get(
					"jrs.nonbursting$jrs.hasHeadFoot") , prefB);
			
			if (pref.containsKey("jrs.txt_compress#pref") ) 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.txt_compress#pref") );
			}
			else 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.txt_compress") , false);
			}
			this.bTxtCompress = CSUtil.getBoolean((String)ht.get(
					"jrs.nonbursting$jrs.txt_compress") , prefB);
			
			// Taken from ht alone, replacing whatever a constructor set; a missing key gives
			// false.
			this.useTable= CSUtil.getBoolean((String) ht.get(
					"jrs.nonbursting$jrs.use_table_mail") , false);
			
			if (pref.containsKey("jrs.toc_pdf#pref") ) 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.toc_pdf#pref") );
			}
			else 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.toc_pdf") , false);
			}
			this.isToc = CSUtil.getBoolean((String)ht.get(
					"jrs.nonbursting$jrs.toc_pdf") , prefB);
			
			if (pref.containsKey("jrs.drilldown_pdf#pref") ) 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.drilldown_pdf#pref") );
			}
			else 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.drilldown_pdf") , false);
			}
			this.isDrilldown = CSUtil.getBoolean((String)ht.get(
					"jrs.nonbursting$jrs.drilldown_pdf") , prefB);
			
			// Word wrap falls back to 0, not -1, matching the 0 that toProperties treats as off.
			if (pref.containsKey("jrs.is_wordwrap#pref") ) 
			{
				prefI = CSUtil.parseInt((String) pref.get("jrs.is_wordwrap#pref") );
			}
			else 
			{
				prefI = CSUtil.parseInt((String) pref.get("jrs.is_wordwrap") , 0);
			}
			this.excelWordWrap= CSUtil.parseInt((String) ht.get("jrs.nonbursting$jrs.is_wordwrap") , prefI);
			
			if (pref.containsKey("jrs.excel2000#pref") ) 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.excel2000#pref") );
			}
			else 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.excel2000") , false);
			}
			this.excel2000 = CSUtil.getBoolean((String)ht.get(
					"jrs.nonbursting$jrs.excel2000") , prefB);
			
			// A missing key sets encoding to null, which toProperties turns into a removed key.
			this.encoding = (String)ht.get("jrs.nonbursting$jrs.mailencoding");
            // The whole table is kept by reference so toProperties can replay entries this class
            // does not model; later edits to the caller's table show through.
            this.nonburstSendingFormat = ht;
            
			//end of idHasSub
		} else{
			
			// Plain-key branch: the same options and fallbacks without the prefix, with the table
			// kept in sendingFormat.
			this.format = CSUtil.parseInt((String)ht.get("jrs.mailformat"), mailconfig.defaultIndex);
			
			this.noMargin = CSUtil.getBoolean((String)ht.get("jrs.no_margin_mail"), false);
			
			if (pref.containsKey("jrs.udchar_width#pref") ) 
			{
				prefI = CSUtil.parseInt((String) pref.get("jrs.udchar_width#pref") );
			}
			else 
			{
				prefI = CSUtil.parseInt((String) pref.get("jrs.udchar_width") , -1);
			}
			this.charWidth = CSUtil.parseInt((String)ht.get("jrs.udchar_width"), prefI);
			
			if (pref.containsKey("jrs.udchar_height#pref") ) 
			{
				prefI = CSUtil.parseInt((String) pref.get("jrs.udchar_height#pref") );
			}
			else 
			{
				prefI = CSUtil.parseInt((String) pref.get("jrs.udchar_height") , -1);
			}
			
			this.charHeight = CSUtil.parseInt((String) ht.get("jrs.udchar_height"), prefI);
			
			if (pref.containsKey("jrs.compress_image_pdf#pref") ) 
			{
				prefI = CSUtil.parseInt((String) pref.get("jrs.compress_image_pdf#pref") );
			}
			else 
			{
				prefI = CSUtil.parseInt((String) pref.get("jrs.compress_image_pdf") , -1);
			}
			this.isCompressImage = CSUtil.parseInt((String)ht.get("jrs.compress_image_pdf"), prefI);
		
			this.isGifTrans=CSUtil.getBoolean((String)ht.get("jrs.gif_transparent_pdf"), false);
			
			if (pref.containsKey("jrs.print_mode_pdf#pref") ) 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.print_mode_pdf#pref") );
			}
			else 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.print_mode_pdf") , false);
			}
				
			this.isPrintMode=CSUtil.getBoolean((String)ht.get("jrs.print_mode_pdf"), prefB);
			
			if (pref.containsKey("jrs.is_only_data#pref") ) 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.is_only_data#pref") );
			}
			else 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.is_only_data") , false);
			}	
			this.isOnlyData=CSUtil.getBoolean((String)ht.get("jrs.is_only_data"), prefB);
			
			this.xsdFile = (String)ht.get("jrs.xsdfile");
			
			if (pref.containsKey("jrs.hasHeadFoot#pref") ) 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.hasHeadFoot#pref") );
			}
			else 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.hasHeadFoot") , false);
			}
			
			this.hasHeadFoot = CSUtil.getBoolean((String)ht.get("jrs.hasHeadFoot"), prefB);
		
			if (pref.containsKey("jrs.txt_compress#pref") ) 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.txt_compress#pref") );
			}
			else 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.txt_compress") , false);
			}
			this.bTxtCompress = CSUtil.getBoolean((String)ht.get("jrs.txt_compress"), prefB);
			
			// As in the prefixed branch, useTable ignores preferences.
			this.useTable = CSUtil.getBoolean((String)ht.get("jrs.use_table_mail"), false);
			
			if (pref.containsKey("jrs.toc_pdf#pref") ) 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.toc_pdf#pref") );
			}
			else 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.toc_pdf") , false);
			}
			this.isToc = CSUtil.getBoolean((String)ht.get("jrs.toc_pdf"), prefB);
			
			if (pref.containsKey("jrs.drilldown_pdf#pref") ) 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.drilldown_pdf#pref") );
			}
			else 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.drilldown_pdf") , false);
			}
			this.isDrilldown = CSUtil.getBoolean((String)ht.get("jrs.drilldown_pdf"), prefB);
			
			if (pref.containsKey("jrs.is_wordwrap#pref") ) 
			{
				prefI = CSUtil.parseInt((String) pref.get("jrs.is_wordwrap#pref") );
			}
			else 
			{
				prefI = CSUtil.parseInt((String) pref.get("jrs.is_wordwrap") , 0);
			}
			this.excelWordWrap= CSUtil.parseInt((String)ht.get("jrs.is_wordwrap"), prefI);
			
			if (pref.containsKey("jrs.excel2000#pref") ) 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.excel2000#pref") );
			}
			else 
			{
				prefB = CSUtil.getBoolean((String) pref.get("jrs.excel2000") , false);
			}
			this.excel2000 = CSUtil.getBoolean((String)ht.get("jrs.excel2000"), prefB);
			
			this.encoding = (String)ht.get("jrs.mailencoding");
			// Kept for toProperties(…, false); nonburstSendingFormat is left as it was.
			this.sendingFormat = ht;
		}
	}
	

	/**
	 * Plain-key output, the same as passing idHasSub false.
	 */
	public java.util.Properties toProperties(java.util.Properties hto) {
		return toProperties(hto, false);
	}
	/**
	 * Returns the table from CSMail.toProperties, or a new Properties if that is null, with each
	 * option field of this class written under the key scheme that idHasSub selects.
	 */
	public java.util.Properties toProperties(java.util.Properties hto, boolean idHasSub) {
		// The entries kept from initFromHt are copied first, so keys unknown to this class pass
		// through unchanged while the fields written below win over their stale values.
		Hashtable kept = idHasSub ? nonburstSendingFormat : sendingFormat;
		if (kept != null) {
			// A null hto is replaced here only when there is a kept table to copy; otherwise the
			// null goes to CSMail as given.
			if (hto == null) hto = new Properties();
			hto.putAll(kept);
		}
		// From here on the table returned by CSMail is the one written; it is replaced with a new
		// Properties when null.
		Properties ht = super.toProperties(hto, idHasSub);

		if (ht == null) ht = new Properties();
		
		if(idHasSub){
			// Each option is either put or explicitly removed, so a stale value copied from the
			// kept table or already in hto never survives. Example: a kept udchar_width of "80"
			// with charWidth now -1 is removed below.
			ht.put("jrs.nonbursting$jrs.mailformat",String.valueOf(format));
			// Flags are written as "true" or not at all; false is never written.
			if( this.noMargin )
				ht.put("jrs.nonbursting$jrs.no_margin_mail", "true");
			else
				ht.remove("jrs.nonbursting$jrs.no_margin_mail");
			
			// Only sizes above zero are written; 0 and -1 both drop the key, and initFromHt then
			// rebuilds them from the preference or -1.
			if( this.charWidth > 0 ) {
				ht.put("jrs.nonbursting$jrs.udchar_width", String.valueOf(this.charWidth));
			}
			else {
				ht.remove("jrs.nonbursting$jrs.udchar_width");
			}
			
			if( this.charHeight > 0 ) {
				ht.put("jrs.nonbursting$jrs.udchar_height", String.valueOf(this.charHeight));
			}
			else {
				ht.remove("jrs.nonbursting$jrs.udchar_height");
			}
			
			// Same rule as the sizes: a compression value of 0 or -1 removes the key.
			if( this.isCompressImage > 0 ) 
				ht.put("jrs.nonbursting$jrs.compress_image_pdf", String.valueOf(this.isCompressImage));
			else
				ht.remove("jrs.nonbursting$jrs.compress_image_pdf");
  			
  			if( this.isGifTrans ){
				ht.put("jrs.nonbursting$jrs.gif_transparent_pdf", "true");
			}
			else{
				ht.remove("jrs.nonbursting$jrs.gif_transparent_pdf");
			}
  			
  			if( this.isPrintMode ){
				ht.put("jrs.nonbursting$jrs.print_mode_pdf", "true");
			}
			else{
				ht.remove("jrs.nonbursting$jrs.print_mode_pdf");
			}
			
  			if( this.isOnlyData ){
				ht.put("jrs.nonbursting$jrs.is_only_data", "true");
  			}
			else{
				ht.remove("jrs.nonbursting$jrs.is_only_data");
			}
  			
  			if( this.xsdFile != null ){
				ht.put("jrs.nonbursting$jrs.xsdfile", this.xsdFile);
  			}
			else{
				ht.remove("jrs.nonbursting$jrs.xsdfile");
			}
			
			if( this.hasHeadFoot ) {
				ht.put("jrs.nonbursting$jrs.hasHeadFoot", "true");
			}
			else{
				ht.remove("jrs.nonbursting$jrs.hasHeadFoot");
			}
			
  			if(this.bTxtCompress) {
				ht.put("jrs.nonbursting$jrs.txt_compress", "true");
			}
			else{
				ht.remove("jrs.nonbursting$jrs.txt_compress");
			}
  			
  			if(this.useTable) {
				ht.put("jrs.nonbursting$jrs.use_table_mail", "true");
			}
			else{
				ht.remove("jrs.nonbursting$jrs.use_table_mail");
			}
			
  			if(this.isToc) {
				ht.put("jrs.nonbursting$jrs.toc_pdf", "true");
			}
			else{
				ht.remove("jrs.nonbursting$jrs.toc_pdf");
			}
  			
  			if(this.isDrilldown) {
				ht.put("jrs.nonbursting$jrs.drilldown_pdf", "true");
			}
			else{
				ht.remove("jrs.nonbursting$jrs.drilldown_pdf");
			}
  			
  			// Any non-zero wrap value, negative included, is written; only 0 removes the key.
  			if(this.excelWordWrap != 0){
  				ht.put("jrs.nonbursting$jrs.is_wordwrap", String.valueOf(this.excelWordWrap));
  			}
  			else {
  				ht.remove("jrs.nonbursting$jrs.is_wordwrap");
  			}
  			
  			if(this.excel2000) {
  				ht.put("jrs.nonbursting$jrs.excel2000", "true");
			}
			else{
				ht.remove("jrs.nonbursting$jrs.excel2000");
			}
  			
  			// A null encoding removes the key rather than writing an empty value.
  			if(this.encoding != null){
  				ht.put("jrs.nonbursting$jrs.mailencoding", this.encoding);
  			}
  			else {
  				ht.remove("jrs.nonbursting$jrs.mailencoding");
  			}
  			
			//end of idhasSub
			
		} else {
			
			// Plain-key branch, mirroring the prefixed one key for key; format is written even at
			// its initial value.
			ht.put("jrs.mailformat",String.valueOf(format));
			if( this.noMargin )
				ht.put("jrs.no_margin_mail", "true");
			else
				ht.remove("jrs.no_margin_mail");
			
			// A width of 0 or less is removed, so on the next read it falls back to the preference
			// value or -1.
			if( this.charWidth > 0 ) {
				ht.put("jrs.udchar_width", String.valueOf(this.charWidth));
			}
			else {
				ht.remove("jrs.udchar_width");
			}
			
			if( this.charHeight > 0 ) {
				ht.put("jrs.udchar_height", String.valueOf(this.charHeight));
			}
			else {
				ht.remove("jrs.udchar_height");
			}
			
			if( this.isCompressImage > 0 ) 
				ht.put("jrs.compress_image_pdf", String.valueOf(this.isCompressImage));
			else
				ht.remove("jrs.compress_image_pdf");
  			
  			if( this.isGifTrans ){
				ht.put("jrs.gif_transparent_pdf", "true");
			}
			else{
				ht.remove("jrs.gif_transparent_pdf");
			}
  			
  			if( this.isPrintMode ){
				ht.put("jrs.print_mode_pdf", "true");
			}
			else{
				ht.remove("jrs.print_mode_pdf");
			}
			
  			if( this.isOnlyData ){
				ht.put("jrs.is_only_data", "true");
  			}
			else{
				ht.remove("jrs.is_only_data");
			}
  			
  			if( this.xsdFile != null ){
				ht.put("jrs.xsdfile", this.xsdFile);
  			}
			else{
				ht.remove("jrs.xsdfile");
			}
			
			if( this.hasHeadFoot ) {
				ht.put("jrs.hasHeadFoot", "true");
			}
			else{
				ht.remove("jrs.hasHeadFoot");
			}
			
  			if(this.bTxtCompress) {
				ht.put("jrs.txt_compress", "true");
			}
			else{
				ht.remove("jrs.txt_compress");
			}
  			
  			if(this.useTable) {
				ht.put("jrs.use_table_mail", "true");
			}
			else{
				ht.remove("jrs.use_table_mail");
			}
			
  			if(this.isToc) {
				ht.put("jrs.toc_pdf", "true");
			}
			else{
				ht.remove("jrs.toc_pdf");
			}
  			
  			if(this.isDrilldown) {
				ht.put("jrs.drilldown_pdf", "true");
			}
			else{
				ht.remove("jrs.drilldown_pdf");
			}
  			
  			if(this.excelWordWrap != 0){
  				ht.put("jrs.is_wordwrap", String.valueOf(this.excelWordWrap));
  			}
  			else {
  				ht.remove("jrs.is_wordwrap");
  			}
  			
  			if(this.excel2000) {
  				ht.put("jrs.excel2000", "true");
			}
			else{
				ht.remove("jrs.excel2000");
			}
  			
  			if(this.encoding != null){
  				ht.put("jrs.mailencoding", this.encoding);
  			}
  			else {
  				ht.remove("jrs.mailencoding");
  			}
		}
		
		// A new Properties may have been created above, so only the returned table is sure to hold
		// the output.
		return ht;
	}
	
	
	
	/**
	 * Appends one CRLF-separated name=value line per option after the CSMail text; sendingFormat
	 * and nonburstSendingFormat are not included.
	 */
	public String toString() {
		return (super.toString() + "\r\n" + 
		"format=" + format + 
		"\r\nnoMargin=" + noMargin +
		"\r\ncharWidth=" + charWidth + 
		"\r\ncharHeight=" + charHeight + 
		"\r\nisCompressImage="+this.isCompressImage +
		"\r\nisGifTrans=" + isGifTrans + 
		"\r\nisPrintMode=" + isPrintMode + 
		"\r\nisOnlyData=" + isOnlyData + 
		"\r\nxsdFile =" + xsdFile + 
		"\r\nhasHeadFoot="+ hasHeadFoot +
		"\r\nbTxtCompresst="+bTxtCompress +
		"\r\nuseTable="+ useTable + 
		"\r\nisToc=" + isToc +
		"\r\nisDrilldown=" + isDrilldown + 
		"\r\nexcelWordWrap=" + excelWordWrap + 
		"\r\nexcel2000=" + excel2000 +
		"\r\nencoding=" + encoding);
	}
	
}
