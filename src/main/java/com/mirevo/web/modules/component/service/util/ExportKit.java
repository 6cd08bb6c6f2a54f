/*
 * Converts a generic export definition into the report engine's format-specific parameter objects
 * for PDF, HTML, Excel, text, RTF, XML and PostScript, into a list of print attribute names, and
 * into chart export state. Each build method reads named properties from the definition, mostly
 * through two helpers that fall back to a default when a property is absent. Small index tables
 * map integer settings to engine codes or print attribute names. The chart path copies
 * per-instance runtime statuses into lightweight in-memory info holders keyed by instance name.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.beans.ExportDef;
import com.mirevo.web.beans.FormatTypes;
import com.mirevo.web.beans.PageDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.RuntimeStatus;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.ExcelParameter;
import jet.bean.HtmlParameter;
import jet.bean.PDFParameter;
import jet.bean.PSParameter;
import jet.bean.RtfParameter;
import jet.bean.TextParameter;
import jet.bean.XmlParameter;
import jet.datastream.chartConditionFC.cache.ConditionalExportTimeInfo;
import jet.datastream.exportInfo.ChartExportInfo;
import jet.datastream.exportInfo.ChartExportTimeInfo;

/**
 * ExportKit
 * help convert the special export def to the export and print parameters
 */

public final class ExportKit {
	//printer's options correspond with dataengine's settings.
	static final int[] printAllows = {0, 0x4, 0x804};
	/**
	 * Indexed by the encrypt_change_allow value, with the entry ORed into the PDF permission mask
	 * next to the printAllows entry; an index outside 0–4 throws ArrayIndexOutOfBoundsException.
	 */
	static final int[] changAllows = {0, 0x400, 0x108, 0x128, 0x28};
	/**
	 * Maps the "browser" setting to an engine browser type, so setting 1 becomes 2 and setting 0
	 * stays 0.
	 */
	static final int[] browsers = {0, 2};	
	static final int[] overflows = {0, 1};
	/**
	 * Indexed by image_type 0–3; the HTML default index 1 yields 0, and index 2 yields 4.
	 */
	static final int[] imagetypes = { 0, 0, 4, 3 };
	static final int[] wraps = {0, 1, 2};			//word wrap 
	static final int[] methods = {0, 1, 2};			//signature methods
	/**
	 * This and the next four arrays turn integer print settings into attribute names for
	 * buildPrintParameter, so the stored value must be a valid index into its array.
	 */
	static final String[] colors = {"chromaticity_monochrome", "chromaticity_color"};
	static final String[] qualitys = {"quality_draft", "quality_normal", "quality_high"};
	static final String[] sides = {"sides_one_sided", "sides_duplex", "sides_tumble"};
	static final String[] collates = {"sheetcollate_uncollated", "sheetcollate_collated"};
	static final String[] orientations = {"orientation_portrait", "orientation_landscape"};
	static final HashMap<String, String> trays = new HashMap<String, String>();
	
	/**
	 * Flags are read with defaults, but the signature and encryption blocks call def.get directly,
	 * so their properties must exist whenever b_sign or b_encrypt is on.
	 */
	public static PDFParameter buildPDFParameter(ExportDef def){
		PDFParameter p=new PDFParameter();
		boolean b=false;
		
		b = getPropBoolenValue(def, "b_no_margin", false);
		p.setNoMargin(b);
		
		b = getPropBoolenValue(def, "b_print_mode", false);
		// The flag is inverted, so b_print_mode true turns simulated print mode off.
		p.setIsSimPrintMode(!b);
		
		// -1 is passed when b_compress_image is false; otherwise the ratio is compress_image, or
		// 20 when that property is absent.
		int compress = -1;
		b = getPropBoolenValue(def, "b_compress_image", true);
		if (b) 
			compress = getPropIntValue(def, "compress_image", 20);
		p.setImageCompressRatio(compress);
		
		// set the toc option
		b = getPropBoolenValue(def, "b_toc", false);
		p.setToc(b);
		
		// set the drill option.
		b = getPropBoolenValue(def, "b_drill", false);
		p.setDrill(b);
		
		b = getPropBoolenValue(def, "b_sign", false);
		if (b){
			int method = def.get("signature_method").intValue();
			String signVal = (String) def.get("diginal_id_stream").getValue();
			byte[] idfile = signVal.getBytes();
			String pass = def.get("diginal_password").stringValue();
			// The certificate is set only when the stream's bytes are non-empty, but reason,
			// location and contact are still applied either way.
			if(idfile != null && idfile.length > 0)
				p.setDigitalSignature(method, idfile, pass);									
					
			String reason = def.get("signature_reason").stringValue();
			p.setSigningReason(reason);
			
			String location = def.get("location").stringValue();
			p.setSigningLocation(location);
			
			String contact = def.get("contact_information").stringValue();
			p.setSigningContact(contact);
		}
		
		b = getPropBoolenValue(def, "b_encrypt", false);
		if (b){
			// 128-bit strength is selected when the property's integer value is 0.
			boolean strength128Bits = def.get("b_strength128bits").intValue() == 0;
			String userPassword = def.get("encrypt_user_password").stringValue();
			String ownerPassword = def.get("encrypt_owner_password").stringValue();
			// With no owner password the mask stays 0. Example: print_allow 1, change_allow 2 and
			// copy allowed give 0x4 | 0x108 | 0x10 = 0x11C.
			int permissions = 0;
			if(ownerPassword != null){
				int printAllow = def.get("encrypt_print_allow").intValue();
				permissions |= printAllows[printAllow];
				int changAllow = def.get("encrypt_change_allow").intValue();
				permissions |= changAllows[changAllow];
				
				boolean copyAllow = def.get("encrypt_allow_copy").booleanValue();
				if(copyAllow)
					permissions |= 0x10;
				
				// The 0x200 bit is considered only when 128-bit strength was chosen.
				if(strength128Bits) {
					boolean screenReaderAllow = def.get("encrypt_allow_screen_reader").booleanValue();
					if(screenReaderAllow)
						permissions |= 0x200;
				}
			}
												
			p.setEncryption(strength128Bits, userPassword, ownerPassword, permissions);			
		}
		return p;
	}
    
    /**
     * The default is returned only when the property is missing; a present property always decides
     * the result.
     */
    private static boolean getPropBoolenValue(ExportDef def, String pn, boolean defaultV) {
    	boolean b = defaultV;
    	Property prop = def.get(pn);
		if (prop != null) {
			b = prop.booleanValue();
		}
		return b;
    }
    private static int getPropIntValue(ExportDef def, String pn, int defaultV) {
    	int b = defaultV;
    	Property prop = def.get(pn);
		if (prop != null) {
			b = prop.intValue();
		}
		return b;
    }
	
	/**
	 * DHTML is always switched off, and the hyperlink and page-number flags are inverted before
	 * they are applied.
	 */
	public static HtmlParameter buildHtmlParameter(ExportDef def){
		HtmlParameter p=new HtmlParameter();
		
		p.setDhtml(false);

		boolean b = false;
		b = getPropBoolenValue(def, "b_no_margin", false);		
		p.setIsNoMargin(b);
		
		b = getPropBoolenValue(def, "b_chart_applet", true);		
		p.setIsExportAppletChart(b);
		
		b = getPropBoolenValue(def, "b_multi_file", false);		
		p.setIsExportToMultiFiles(b);
		
		b = getPropBoolenValue(def, "b_hyperlink", false);		
		// b_hyperlink true means the output carries no hyperlinks, and b_pageno works the same way
		// for page numbers.
		p.setHasHyperlink(!b);
		
		b = getPropBoolenValue(def, "b_pageno", false);		
		p.setHasPageNumber(!b);
		
		b = getPropBoolenValue(def, "b_absolute", true);		
		p.setIsAbsoluteFontSize(b);
		
		b = getPropBoolenValue(def, "b_inc_drill_down_file", false);		
		p.setIsIncludeDrillDownFile(b);
		
		int browser = getPropIntValue(def, "browser", 0);		
		p.setBrowserType(browsers[browser]);
		
		int resolution = getPropIntValue(def, "resolution", 96);		
		p.setResolution(resolution);
		
		// The default setting 1 maps through overflows to 1.
		int overflow = getPropIntValue(def, "over_flow_type", 1);		
		p.setOverflowType(overflows[overflow]);
		
		b = getPropBoolenValue(def, "embeded_css", false);		
		p.setEmbededCSS(b);
		
		int imagetype = getPropIntValue(def, "image_type", 1);		
		p.setExportImageType(imagetypes[imagetype]);
		
		b = getPropBoolenValue(def, "use_html_table", false);		
		p.setUseHtmlTable(b);
		
		b = getPropBoolenValue(def, "use_scope", false);		
		p.setUseScope(b);
				
		return p;
	}
	
	
	
	/**
	 * Word wrap indexes wraps, so only values 0–2 are accepted.
	 */
	public static ExcelParameter buildExcelParameter(ExportDef def){
		ExcelParameter p=new ExcelParameter();		
		
		int wrap = getPropIntValue(def, "b_word_wrap", 0);		
		p.setWordWrapType(wraps[wrap]);
		
		int version = getPropIntValue(def, "i_ver", 0);
		// Any non-zero i_ver selects file format 1.
		p.setFileFormat(version == 0 ? 0 : 1);		
		boolean b = getPropBoolenValue(def, "b_biff8", false);		
		p.setBiff8(b);
		
		// Header/footer, layout, param and grid-line settings are applied only when BIFF8 is off;
		// with BIFF8 on, the new layout is always disabled.
		if(!b) {
			String header = null;
			if(def.get("page_header") != null)
				header = def.get("page_header").stringValue();
			String footer = null;
			if(def.get("page_footer") != null)
				footer = def.get("page_footer").stringValue();
			p.setPrintPageHeaderAndFooter(header, footer);
			
			b = getPropBoolenValue(def, "b_new_excel_layout", false);		
			// Inverted: b_new_excel_layout true disables the new layout.
			p.setNewExcelLayout(!b);
			
			b = getPropBoolenValue(def, "param", false);	
			p.setParam(b ? 1 : 0);
			
			b = getPropBoolenValue(def, "b_print_grid_lines", false);		
			p.setPrintGridlinesAble(b);
		} else {			
			p.setNewExcelLayout(false);
		}
		
		return p;
	}
	
	
	
	public static TextParameter buildTextParameter(ExportDef def){
		TextParameter p=new TextParameter();

		boolean b = getPropBoolenValue(def, "b_has_head_foot", true); 
		p.setHasHeadFoot(b);

		b = getPropBoolenValue(def, "b_compress", false);
		p.setCompress(b);
		
		b = getPropBoolenValue(def, "b_for_win", true);
		p.setForWinExport(b);
		
		b = getPropBoolenValue(def, "b_report", false);
		p.setRepeat(b);
		
		b = getPropBoolenValue(def, "quote_mark", true);
		p.setUseQuoteMark(b);
		
		b = getPropBoolenValue(def, "b_delimited", false);
		// b_delimited true marks the file as not normal text and enables the delimiter block
		// below.
		p.setNormalTextFile(!b);
		

		// Format 0 forces a comma and clears b_normal_text in the definition, 1 uses a tab, and 2
		// keeps the stored delimiter or falls back to one blank; other formats keep the stored
		// value. The choice is written back into the definition, and only its first character
		// reaches the parameter, so "||" becomes '|'.
		if(b) {
			int format = def.get("delimiter_format").intValue();
			String delimiter = def.get("delimiter").stringValue();
			switch(format) {
			case 0 : delimiter = ExpressionConstant.DELIMITER;
					 def.get("b_normal_text").setValue(false);
			break;
			case 1: delimiter = "\t";
			break;
			case 2: if(delimiter == null)
						delimiter = ExpressionConstant.ONEBLANK;
			break;
			default :
			}
			def.get("delimiter").setValue(delimiter);
			p.setDelimiter(delimiter.charAt(0));
		}
		
		// Resolution is always -1; the UDCH width and height default to -1 when absent.
		p.setResolution(-1);
		
		int udchW = getPropIntValue(def, "udch_width", -1);
		p.setUDCHWidth(udchW);
		int udchH = getPropIntValue(def, "udch_height", -1);
		p.setUDCHHeight(udchH);
		return p;
	}
	
	public static RtfParameter buildRtfParameter(ExportDef def){
		RtfParameter p=new RtfParameter();
		boolean b = getPropBoolenValue(def, "b_rtf_flow", false);
		p.setRtfFlow(b);
		b = getPropBoolenValue(def, "b_no_margin", false);
		p.setNoMargin(b);
		return p;
	}
	
	public static XmlParameter buildXmlParameter(ExportDef def){
		XmlParameter p=new XmlParameter();
		
		boolean b = false;
		b = getPropBoolenValue(def, "b_only_data", false);		
		p.setOnlyData(b);
		
		// The schema file is set only when the property exists.
		if(def.get("exist_schema_file") != null) {
			String schema = def.get("exist_schema_file").stringValue();
			p.setSchemaFile(schema);
		}
		
		return p;
	}
	
	public static PSParameter buildPSParameter(ExportDef def){
		PSParameter p=new PSParameter();
		boolean b = true;
		b = getPropBoolenValue(def, "b_no_margin", false);		
		p.setNoMargin(b);
		return p;
	}

	/**
	 * Returns true only for the HTML format with b_multi_file holding Boolean true; a missing or
	 * non-Boolean value gives false.
	 */
	public static boolean isMultiHtmlFiles(ExportDef export) {
		if (export.getFormat() != FormatTypes.HTML.intType())
			return false;		
    	Property p = export.get("b_multi_file");
    	if (p == null)  
    		return false;
    	Object o = p.getValue();
    	if (o instanceof Boolean)
    		return (Boolean)o;
    	return false;
	}

	/**
	 * Builds the list in a fixed order: tray, orientation, color, quality, sides, collate. The
	 * tray is always "tray_main".
	 */
	public static Vector<String> buildPrintParameter(ExportDef def) {
		Vector<String> ret = new Vector<String>();
				
		PageDef page = def.getPageDef();
		// Without a page definition the orientation index falls back to 0, which is portrait.
		int ori = page != null ? page.getOrientation() : 0;
		
		def.get("mediaTray").stringValue();
		
		String orientation = orientations[ori];
		String color = colors[def.get("color").intValue()];
		
		
		String side = sides[def.get("sides").intValue()];
		String quality = qualitys[def.get("quality").intValue()];
		String collate = collates[def.get("collate").intValue()];
		
		ret.add("tray_main");
		ret.add(orientation);
		ret.add(color);
		ret.add(quality);
		ret.add(side);
		ret.add(collate);
					
		return ret;
	}	

	/**
	 * A fresh table always replaces any map already held by expInfo. A null lcID takes every
	 * status; otherwise only statuses whose owner equals lcID, ignoring case. When instance names
	 * repeat, the later status overwrites the earlier one.
	 */
	public static ChartExportInfo getChartExportInfo(ExportDef expDef, ChartExportInfo expInfo, String lcID) {
		if (expInfo == null)
			expInfo = new ChartExportInfoImpl();
		List<RuntimeStatus> rst = expDef.getRstatus();
		Hashtable<String, ChartExportTimeInfo> hst = new Hashtable<String, ChartExportTimeInfo>();
		if (lcID == null) {
			for (int i = 0, size = rst.size(); i < size; i++) {
				RuntimeStatus r = rst.get(i);
				ChartExportTimeInfoImpl EXP = getChartExportTimeInfo(r);
				hst.put(r.getInstName(), EXP);
			}
			expInfo.setChartExportTimeInfo(hst);
		} else {
			for (int i = 0, size = rst.size(); i < size; i++) {
				RuntimeStatus r = rst.get(i);
				if (r.getOwner().equalsIgnoreCase(lcID)) {
					ChartExportTimeInfoImpl EXP = getChartExportTimeInfo(r);
					hst.put(r.getInstName(), EXP);
				}
			}
			expInfo.setChartExportTimeInfo(hst);
		}
		return expInfo;
	}

	/**
	 * Holds only the per-instance map; conditional info is never stored, since the getter returns
	 * null and the setter ignores its argument, and write/read do nothing.
	 */
	static class ChartExportInfoImpl implements ChartExportInfo {
		private Hashtable<String, ChartExportTimeInfo> expInfos;
		
		public ChartExportInfoImpl(){
			
		}
		
		public ChartExportInfoImpl(Hashtable<String, ChartExportTimeInfo> expInfos) {
			this.expInfos = expInfos;
		}
		public ConditionalExportTimeInfo getConditionalChartExportInfo() {
			return null;
		}
		
		public void setConditionalChartExportInfo(
				ConditionalExportTimeInfo conditionalInfo) {
		}

		public Hashtable<String, ChartExportTimeInfo> getChartExportTimeInfo() {
			return expInfos;
		}

		public void setChartExportTimeInfo(
				Hashtable<String, ChartExportTimeInfo> chartInfo) {
			this.expInfos = chartInfo;
		}
		
		/**
		 * Creates the map on first use so a put works on a fresh instance.
		 */
		public void putChartExportTimeInfo(String inst, ChartExportTimeInfoImpl exp){
			if(expInfos==null)
				expInfos=new Hashtable<String, ChartExportTimeInfo>();
			expInfos.put(inst, exp);
		}

		public void write(DataOutput out) throws IOException {
			
		}

		public void read(DataInputStream input, int versiongNumber)
			throws IOException, JRStopEngineException {
			
		}

		/**
		 * The map may be the caller's own table passed to the setter, so that table is emptied too
		 * before the reference is dropped.
		 */
		public void clear() {
			this.expInfos.clear();
			this.expInfos=null;
		}

		public void readLayoutInfo(DataInputStream input, int versiongNumber)
				throws IOException {
		}	
	}
	
	/**
	 * Plain in-memory holder for one chart instance's state; the serialization, layout and clear
	 * methods do nothing.
	 */
	static class ChartExportTimeInfoImpl implements ChartExportTimeInfo {
	    private String motionValue;
	    private boolean showAllBubbles;
	    private boolean showLines;
	    private float[] scrollBarInfo;
	    private String instName;
	    private int legendStartIndex;
	    public ChartExportTimeInfoImpl(){}
		public void setMotionValue(String value) {
			this.motionValue=value;
		}
		public String getMotionValue() {
			return motionValue;
		}
		public void setShowAllbubbles(boolean	show) {
			this.showAllBubbles=show;
		}
		public boolean IsShowAllBubbles() {
			return showAllBubbles;
		}
		public void setShowLines(boolean show) {
			this.showLines=show;
		}
		public boolean isShowLines() {
			return showLines;
		}

		public float[] getScrollBarInfo() {
			return scrollBarInfo;
		}

		public void setScrollBarInfo(float[] scrollInfo) {
			this.scrollBarInfo=scrollInfo;
		}

		public void write(DataOutput out) throws IOException {
			
		}

		public void read(DataInputStream input, int versiongNumber)
				throws IOException {
			
		}

		public void setInstName(String instName) {
			this.instName=instName;
		}

		public String getInstName() {
			return instName;
		}

		public void clear() {
			
		}	
		public void  readLayoutInfo(DataInputStream input, int versiongNumber) throws IOException {
			
		}
		public int getLegendStartIndex() {
			return this.legendStartIndex;
		}
		public void setLegendStartIndex(int sIndex) {
			this.legendStartIndex=sIndex;
		}
	}

	/**
	 * Keys missing from the status leave the holder's defaults: null motion value, false flags and
	 * legend start 0. Present values are cast to String, Boolean or Integer.
	 */
	private static ChartExportTimeInfoImpl getChartExportTimeInfo(
			RuntimeStatus rst) {
		ChartExportTimeInfoImpl chInfo=new ChartExportTimeInfoImpl();
		chInfo.setInstName(rst.getInstName());
		if(rst.get("motionField")!=null)
			chInfo.setMotionValue((String)rst.get("motionField"));
		if(rst.get("isShowbybble")!=null)
			chInfo.setShowAllbubbles((Boolean)rst.get("isShowbybble"));
		if(rst.get("isShowLine")!=null)
			chInfo.setShowLines((Boolean)rst.get("isShowLine"));
		if(rst.get("legStart")!=null)
			chInfo.setLegendStartIndex((Integer)rst.get("legStart"));
		return chInfo;
	}
}
