package jet.web.dhtml;

import com.mirevo.util.JDLog;
import com.mirevo.web.beans.ExportDef;
import com.mirevo.web.beans.FileDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.client.Message;
import com.mirevo.web.modules.component.service.util.ExportKit;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.json.JSONException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.JDException;
import jet.bean.PDFParameter;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.design.ReportRst;
import jet.server.api.admin.cfg.ConfigurationPrecisionMapping;
import jet.server.api.http.HttpRptServer;
import jet.util.EngineRuntimeInfo;
import jet.util.RuntimeInfo;
import jet.web.dhtml.util.MapUtil;

public class DHTMLSaveResult {

	private DHTMLRptSet dRptSet;
	
	// Export settings derived from the request parameters
	private class Parameter {
		private int      errorKey     = -1;
		private int      exceptionKey = -1;        
		private int      option_format = -1;

		private String   fileName;
		private String   file_path;
		
		private boolean  Save_to_Version;
		private boolean  Save_to_File;
		private boolean  check_saveinlocal;
		private boolean  is_use_script_api;

		private String   usersavefilename;
		private boolean  zipFile        = false;
		private boolean  isZipRsd       = false;
		
		private Hashtable exportParam = null;
		private Hashtable returnParam = new Hashtable();	
		private Hashtable oriParam = null;
		public final String zipFolder = "zipTempFolder";
		/**
		 *  String[0]: web component parameter key
		 *  String[1]: jrx file parameter key
		 *  String[2]: default parameter value
		 *  String[3]: error parameter value
		 */
		private final String[][] pdfCriterion = new String[][]{
				{ "pdf_is_check_simulated"        , "b_print_mode"                , "false" },	
				{ "pdf_is_check_pdf_content"      , "b_toc"                       , "false" },
				{ "pdf_is_check_pdf_drilldown"    , "b_drill"                     , "false" },
				{ "pdf_is_check_pdf_sign"         , "b_sign"                      , "false" },
				{ "pdf_is_check_pdf_encrypt"      , "b_encrypt"                   , "false" },
				{ "pdf_encrypt_check_enablecopy"  , "encrypt_allow_copy"          , "false" },
				{ "pdf_is_check_pdf_nomargin"     , "b_no_margin"                 , "true"  },
				{ "pdf_image_compress_ratio"      , "compress_image"              , "20" , ""},
				{ "pdf_encrypt_compatibitly"      , "b_strength128bits"           , "1" },
				{ "pdf_encrypt_doc_pasw"          , "encrypt_user_password" },
				{ "pdf_encrypt_permis_pasw"       , "encrypt_owner_password" },
				{ "pdf_encrypt_printing_allowed"  , "encrypt_print_allow"         , String.valueOf(0), "" },
				{ "pdf_encrypt_changes_allowed"   , "encrypt_change_allow"        , String.valueOf(40), "" },
				{ "pdf_encrypt_check_enableaccess", "encrypt_allow_screen_reader" , "true" },				
				{ "pdf_sign_method"               , "signature_method"            , String.valueOf(2), "" },
				{ "pdf_sign_digitalId"            , "pdf_sign_digitalId"    },				
				{ "pdf_sign_user_pasw"            , "diginal_password" },
				{ "pdf_sign_reason_for_sign"      , "signature_reason" },
				{ "pdf_sign_edit_by_yourself"     , "signature_reason" },
				{ "pdf_sign_location"             , "location" },
				{ "pdf_sign_contact_information"  , "contact_information" },
				{ "pdf_is_check_pdf_imagecompress", "pdf_is_check_pdf_imagecompress", "false" },
				{ "pdf_encrypt_check_perms"       , "pdf_encrypt_check_perms"     , "false" },
				{ "pdf_encrypt_check_option"      , "pdf_encrypt_check_option"    , "true" },
		};	

		/**
		 *  String[0]: web component parameter key
		 *  String[1]: jrx file parameter key
		 *  String[2]: default parameter value
		 *  String[3]: error parameter value
		 */
		private final String[][] xlsCriterion = new String[][]{  
				{ "word_wrap_select"                 , "b_word_wrap"             , String.valueOf(0) },
				{ "is_new_excel_layout_enable"       , "b_new_excel_layout"      , "true" },
				{ "is_excel_2000_enable"             , "b_biff8"                 , "false" },
				
				{ "export_Advanced_Print_Page_Header", "page_header"             , "" },
				{ "export_Advanced_Print_Page_Footer", "page_footer"             , "" },
				{ "xls_is_print_gridline"            , "b_print_grid_lines"      , "false" },
		        
				{ "is_has_shapes_enable"             , "is_has_shapes_enable"    , "false" },		         
		        { "is_advanced_enable"               , "is_advanced_enable"      , "false" },		        
		};
		/**
		 *  String[0]: web component parameter key
		 *  String[1]: jrx file parameter key
		 *  String[2]: default parameter value
		 *  String[3]: error parameter value
		 */
		private final String[][] htmlCriterion = new String[][]{ 
				{ "html_is_use_html_data_table"   , "use_html_table"               , "false" }, 
				{ "html_is_use_scope_attribute"   , "use_scope"                    , "false" }, 
	        	{ "html_browser_type"             , "browser"                      , String.valueOf(0)},
				{ "html_export_image_type"        , "image_type"                   , String.valueOf(0), "" }, 
				{ "html_overflow_type"            , "over_flow_type"               , String.valueOf(0)},
				{ "html_resolution"               , "resolution"                   , "96", "" }, 
				{ "html_title"                    , "title"                        , "" },           
				{ "html_is_export_applet_chart"   , "b_chart_applet"               , "true" },         
				{ "html_is_embedded_CSS"          , "embeded_css"                  , "false" },         
				{ "html_is_export_to_multi_files" , "b_multi_file"                 , "false" },         
				{ "html_is_has_hyperlink"         , "b_hyperlink"                  , "true" },         
				{ "html_is_has_pagenumber"        , "b_pageno"                     , "true" },    
				{ "html_is_include_drill_down"    , "b_inc_drill_down_file"        , "false" },
				{ "html_is_no_margin"             , "b_no_margin"                  , "false" },
				{ "html_is_absolute_font_size"    , "b_absolute"                   , "true" },
				{ "html_is_export_image_type"     , "html_is_export_image_type"    , "false" },
		};
		private String[][] textCriterion = new String[][]{
					{ "txt_is_repeat"          , "b_report"          , "false" },   
					{ "txt_is_compress"        , "b_compress"        , "false" },   
					{ "txt_is_use_quote_mark"  , "quote_mark"        , "false" },   
					{ "txt_is_for_win_export"  , "b_for_win"         , "true" }, 
					{ "b_normal_text"          , "b_normal_text"     , "true" },  
					{ "txt_is_normal_text_file", "b_normal_text"     , "true" },  
					{ "txt_is_has_head_foot"   , "b_has_head_foot"   , "true" }, 
					{ "txt_resolution"         , "resolution"        , "96", "" }, 
					{ "delimiter"              , "delimiter"         , "," }, 
					{ "txt_delimiter"          , "delimiter"         , "," }, 
					{ "txt_udch_width"         , "udch_width"        , "" }, 
					{ "txt_udch_height"        , "udch_height"       , "" }
		};
		
		private boolean checkBoolean(Hashtable check, Object key){
			return Boolean.valueOf((String) check.get(key));
		}
		private boolean isInsideFolder(String folder, String name) {
			try {
				String basePath = new File(folder).getCanonicalPath();
				if (!basePath.endsWith(File.separator)) {
					basePath = basePath + File.separator;
				}
				String target = new File(folder + name).getCanonicalPath();
				return target.startsWith(basePath);
			} catch (IOException e) {
				return false;
			}
		}
		private Hashtable initParms(Hashtable oriParams, String[][] initCriterion){
			Hashtable result = new Hashtable();			
			for (int i=0; i< initCriterion.length; i++){
				if (initCriterion[i].length > 1 && oriParams.get(initCriterion[i][1]) != null) {
					result.put(initCriterion[i][1], oriParams.get(initCriterion[i][1]));
				} else if (initCriterion[i].length == 3) {
					result.put(initCriterion[i][1], MapUtil.getValue(oriParams, initCriterion[i][0], initCriterion[i][2]));
				} else if (initCriterion[i].length == 4) {
					result.put(initCriterion[i][1], MapUtil.getValue(oriParams, initCriterion[i][0], initCriterion[i][2], initCriterion[i][3]));
				} else if (initCriterion[i].length == 2) { // no default: copy the value only when present
					Object value = oriParams.get(initCriterion[i][0]);
					if (null != value){
						result.put(initCriterion[i][1], value);	
					}
				}
			}
			return result;
		}
		
		public Parameter(Hashtable oriParams, DHTMLSession dSession,DHTMLRptSet dRptSet, DHTMLRptSheet dRpt, DesignService ds) {
			this.oriParam = oriParams;		        

			this.option_format        = Integer.parseInt((String) MapUtil.getValue(oriParams, "option_format", new Integer(-1), ""));
			this.fileName             = (String) MapUtil.getValue(oriParams, "Save_to_Filename", dRpt.getRptId(), "");

			Save_to_Version               = "true".equals(oriParams.get("Save_to_Version"));
			Save_to_File                  = "true".equals(oriParams.get("Save_to_File"));
			check_saveinlocal             = "true".equals(oriParams.get("check_saveinlocal"));			
			is_use_script_api             = "true".equals(oriParams.get("is_use_script_api"));                        	
			usersavefilename          = (String)MapUtil.getValue(oriParams, "usersavefilename", "");
			if(!"".equals(usersavefilename))
				usersavefilename = DHTMLUtil.unescape(usersavefilename);						

			if (!(Save_to_Version) && !(check_saveinlocal)) {
				Save_to_File = true;
			}
			if (Save_to_Version) {
				fileName = usersavefilename;
			} else {
				long currenttime = System.currentTimeMillis();
				fileName = fileName + String.valueOf(currenttime);
			}			
			StringBuilder buf = new  StringBuilder();
			buf.append(dSession.getSessionId()).append("/");
			buf.append(dRptSet.getRptSetId()).append("/");
			buf.append(dRpt.getRptId()).append("/");
						
			switch (option_format) {
				case 0:					
					errorKey         = 2910039; 
					exceptionKey     = 910058;
					fileName         = fileName + ".html";
					this.exportParam = generatHTMLParm(oriParams, dRptSet);
					
					if ("true".equals(this.getExportParam().get("b_multi_file"))) { // if export with files, add only the first file
						String first_file_name =  getFileName().replaceFirst("\\.html", "_1\\.html");
						buf.append(first_file_name);				   
						String html_open_multiple_file_path = buf.toString();
						returnParam.put("open_multiple_file_path", html_open_multiple_file_path);
					} else {
						buf.append(getFileName());			
						String html_open_multiple_file_path = buf.toString();
						returnParam.put("open_multiple_file_path",   html_open_multiple_file_path );         	        
					}
					if (check_saveinlocal){
						zipFile = true;
					}
					
					break;
				case 2:
					errorKey         = 2910031;       
					exceptionKey     = 910056;
					
					this.exportParam = generatPDFParm(oriParams, dRpt);
					fileName         = fileName + ".pdf";
					buf.append(fileName).append("?");
					buf.append("opentype").append("=").append(String.valueOf(option_format));

					String pdf_open_multiple_file_path = buf.toString();
					returnParam.put("open_multiple_file_path", pdf_open_multiple_file_path);

					if(check_saveinlocal && "true".equals(this.exportParam.get("b_drill"))){
						zipFile = true;
					}
					break;
				case 3:
					errorKey         = 2910051;
					exceptionKey     = 910060;
					
					this.exportParam = new Hashtable();
					fileName         = fileName + ".ps";
					buf.append(fileName).append("?");
	         		buf.append("opentype").append("=").append(String.valueOf(option_format));
	         		returnParam.put("open_multiple_file_path", buf.toString());
	         		
	         		boolean ps_is_no_margin = "true".equals(oriParams.get("ps_is_no_margin"));
	         		this.exportParam.put("export_type", String.valueOf(3));
	         		this.exportParam.put("b_no_margin", ps_is_no_margin + "" );
					break;
				case 4:
					errorKey         = 2910009;
					exceptionKey     = 910061;
					
					this.exportParam = new Hashtable();
					fileName         = fileName + ".rtf";
					
					buf.append(fileName).append("?");
	         		buf.append("opentype").append("=").append(String.valueOf(option_format));
	         		returnParam.put("open_multiple_file_path", buf.toString());
	         		
	         		boolean rtf_is_no_margin = "true".equals(oriParams.get("rtf_is_no_margin"));
	    			boolean rtf_is_rtf_flow = "true".equals(oriParams.get("rtf_is_rtf_flow"));
	         		this.exportParam.put("export_type", String.valueOf(4));
	         		this.exportParam.put("b_no_margin", rtf_is_no_margin + "" );
	         		this.exportParam.put("b_rtf_flow",  rtf_is_rtf_flow  + "" );	         		         	
	         		break;
				case 5:
					errorKey         = 2910023;  
					exceptionKey     = 910059;
					
					this.exportParam = generatTEXTParm(oriParams);
					if("," .equals(this.getExportParam().get("delimiter")) && "false".equals(this.getExportParam().get("b_normal_text"))){
						fileName = fileName + ".csv"; 
					}else {
						fileName     = fileName + ".txt";
					}
						
	         		buf.append(fileName).append("?"); 
	         		buf.append("opentype").append("=").append(String.valueOf(option_format));                              
	         		returnParam.put("open_multiple_file_path", buf.toString());
					break;
				case 6:
					errorKey         = 2910014; 
					exceptionKey     = 910057;
					
					String filesuf = (String)oriParams.get("filesuffix");
					if (filesuf == null) { // set default suffix
						String iver = (String)oriParams.get("i_ver");
						if (iver == null) {
							iver = "0";
						}
						filesuf =  (iver.equals("0") ?  ".xls" :  ".xlsx");
					}
					// the exporter writes the binary xls format only (no xlsx writer): the name says what is written
					if (filesuf.equals(jet.bean.ExcelParameter.XLSXEXP))
						filesuf = jet.bean.ExcelParameter.EXP;
					
					fileName = fileName + filesuf; // add suffix
					
					buf.append(fileName).append("?");                              
	         		buf.append("opentype").append("=").append(String.valueOf(option_format));
	         		
					this.exportParam = generatXLSParm(oriParams);	         		
					returnParam.put("open_multiple_file_path", buf.toString());
					break;
				case 7:
					errorKey         = 2910020;
					exceptionKey     = 910062;
					
					this.exportParam = new Hashtable();
					fileName = fileName + ".xml";
					
					buf.append(fileName).append("?");
	         		buf.append("opentype").append("=").append(String.valueOf(option_format));
	         		returnParam.put("open_multiple_file_path", buf.toString());
	         		
	         		boolean xml_is_only_data = "true".equals(oriParams.get("xml_is_only_data"));
	    			String xml_schema_file_name = (String)oriParams.get("xml_schema_file_name");
	         		this.exportParam.put("export_type", String.valueOf(7));	    			
	         		this.exportParam.put("b_only_data", xml_is_only_data + "" );
	         		if(xml_schema_file_name == null)
	         		    xml_schema_file_name = "";
	         		if(!xml_schema_file_name.equals("")){
	         		    this.exportParam.put("exist_schema_file" ,  xml_schema_file_name);
	         		}
					if (check_saveinlocal) {
						zipFile = true;
					}
					break;
				case 999:
					// no errorKey and exceptionKey here since rsd file doesn't perform real export
					this.exportParam = new Hashtable();
					fileName     = fileName + ".rsd";
					isZipRsd 	 = "true".equals(oriParams.get("isZipRsd"));
	         		buf.append(fileName).append("?");
	         		buf.append("opentype").append("=").append(String.valueOf(option_format));
	         		returnParam.put("open_multiple_file_path", buf.toString());
					break;
				default:
					throw new IllegalArgumentException("Invalid format: " + option_format);
			}
			// file_path depends on the final file name
			if (Save_to_Version) {
				file_path = DHTMLUtil.getVersionFile(dSession.getUserName(), fileName);
				file_path = file_path.substring(0, file_path.indexOf(fileName));
			} else {
				file_path = dRpt.getPath() + File.separator;
			}
			if (!isInsideFolder(file_path, fileName)) {
				throw new IllegalArgumentException("Invalid file name: " + fileName);
			}
			exportParam.put("rpt_set_id",  dRptSet.getRptSetId());
			exportParam.put("rpt_name",    dRpt.getRptId());				
			if(!isZipFile()){
				exportParam.put("export_file_name", file_path + fileName);
			}else{
				exportParam.put("export_file_name", file_path + zipFolder + File.separator + fileName);
			}
						
			RuntimeInfo info = getExportRutimeInfo(oriParams);
			if (JDLog.isTrace(4)) {
				JDLog.trace(4, "dhtml export runtime info: "
						+ "styleGroup=" + info.getExportStyleGroup()
						+ ",isHighPrecision=" + info.isHighPrecision());
			}
			exportParam.put("runtime_info", info);

			DHTMLService service = DHTMLService.getInstance();
			service.getDHTMLConfig();

			fileName = isZipFile() ? fileName.replaceFirst("\\.\\w+",".zip") : fileName; // must be done after any other use of the file name
			String filename_jsp =
				"" + fileName + "?"
				+ "op" + "=" + 19 + "&"
				+ "isDynamic" + "=" + "true" + "&"
				+ "sessionid" + "=" + dSession.getSessionId() + "&"
				+ "rptsetid"  + "=" + dRptSet.getRptSetId() + "&"
				+ "rptname"   + "=" + URLEncoder.encode(dRpt.getRptId());

			if (is_use_script_api){
				filename_jsp += "&" 
				+ "is_use_script_api" + "=" + "true";
			}

			returnParam.put("targeturi",         "actionjsp/saveresult.jsp"); 
			returnParam.put("open_filename",     filename_jsp); 
			returnParam.put("download_filename", fileName);
			returnParam.put("Save_to_Version",   Save_to_Version        + "");
			returnParam.put("Save_to_File",      Save_to_File           + "");
			returnParam.put("is_save_in_local",  check_saveinlocal      + "");    
			returnParam.put("option_format", String.valueOf(option_format));
		    returnParam.put("usersavefilename", 	usersavefilename);
			
		}

		private Hashtable generatPDFParm(Hashtable oriParams,DHTMLRptSheet dRpt) {
			Hashtable result = initParms(oriParams,pdfCriterion); 	    			
			result.put("export_type", String.valueOf(2)); // override the sending parameter

	    	if (checkBoolean(result, "b_sign") ) {
				byte[] byteArrayContent = dRpt.getByteArrayContent();
				InputStream is = null;
				if(byteArrayContent == null){
					try {
						//default folder of diginal id			
						String defaultDigitalFilePath = (String)result.remove("pdf_sign_digitalId");
						File digitalFile = new File(defaultDigitalFilePath);
						is = new FileInputStream(digitalFile);
					} catch (Exception e) {
						JDLog.error(2, e);
					}
				} else{
					is = new ByteArrayInputStream(byteArrayContent);
				}
				
				if ((result.get("signature_method") != null)
						&&(result.get("diginal_password") != null)) {					
					result.put("diginal_id_stream", is);
					if(oriParams.get("export_parameter")!=null){
						PDFParameter pdfparam = (PDFParameter)oriParams.get("export_parameter");
						pdfparam.setDigitalSignature(Integer.parseInt((String)result.get("signature_method")),byteArrayContent,(String)result.get("diginal_password"));
					}
				} else {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							JDLog.error(2, e);
						}
					}
					result.remove("signature_method");
					result.remove("diginal_password");
				}
			}	  
	    	
	    	if ((checkBoolean(result, "b_encrypt"))  ) {
				// map the 0/1 encryption strength to false/true
				if (checkBoolean(result, "pdf_encrypt_check_option")) {
					if("0".equals(result.get("b_strength128bits"))) {
						result.put("b_strength128bits","false");
					} 

					if("1".equals(result.get("b_strength128bits"))) {
						result.put("b_strength128bits","true");
					} 
				}

				result.remove("pdf_encrypt_check_option");

				if (!checkBoolean(result, "pdf_encrypt_check_perms")) {
					if(null == result.get("encrypt_owner_password")){
						result.remove("encrypt_owner_password");
						result.remove("encrypt_print_allow");
						result.remove("encrypt_change_allow");
						result.remove("encrypt_allow_copy");
						result.remove("encrypt_allow_screen_reader");
					}
					
				}

				result.remove("pdf_encrypt_check_perms");
				
			}		
	    	result.remove("pdf_is_check_pdf_imagecompress");
			return result;
		}

		private Hashtable generatXLSParm(Hashtable oriParams) {
			Hashtable result = initParms(oriParams, xlsCriterion);
			result.put("export_type", String.valueOf(6));  
	    	
	        if("".equals(result.get("b_word_wrap"))){
	        	result.remove("b_word_wrap");
	        }
	        boolean is_excel_2000_enable = "true".equals(result.get("b_biff8"));	        
	        if("".equals(result.get("b_biff8"))){
	        	result.remove("b_biff8");
	        }
	         
	    	if("".equals(result.get("b_new_excel_layout")) ||is_excel_2000_enable ){
	    		result.remove("b_new_excel_layout");
	    	}
	    	
	    	
	    	if( !"".equals(result.get("is_has_shapes_enable")) && !is_excel_2000_enable){
	    		if ("true".equals(result.get("is_has_shapes_enable")))
	    			result.put("param",String.valueOf(1));
	    		else
	    			result.put("param",String.valueOf(0));
	    	}
			result.remove("is_has_shapes_enable");
				
			if ( !"true".equals(result.get("is_advanced_enable"))|| is_excel_2000_enable ) {				
				result.remove("page_header");
				result.remove("page_footer");
				result.remove("b_print_grid_lines");							
			}
	    	result.remove("is_advanced_enable");
	    	
			return result;
		}

		private Hashtable generatHTMLParm(Hashtable oriParams, DHTMLRptSet dRptSet) {
			Hashtable result = initParms(oriParams, htmlCriterion);    	
			result.put("export_type", String.valueOf(0));
					
			if("".equals(result.get("title"))){
				result.remove("title");
			}

			if(!"true".equals(result.get("html_is_export_image_type"))){
				result.put("image_type" ,String.valueOf(0));
			}

			result.remove("html_is_export_image_type");

			if(!"true".equals(result.get("embeded_css"))){
				result.put("embeded_css" ,"false");
			}

			if ("true".equals(result.get("b_multi_file"))) {// if multi file , not include html page property
				result.remove("b_hyperlink");
				result.remove("b_pageno");
			}
	    	Properties rptNLSProp = getHTMLNavigateNLSProperties(dRptSet);
			try {
				result.put("nls_properties", rptNLSProp);
			} catch (Exception e) {
				JDLog.print(e);
				result.put("nls_properties", new Properties());
			}
			return result;
		}
		
		private Properties getHTMLNavigateNLSProperties(DHTMLRptSet rptSet){
			String rptLocalStr = rptSet.language;
	    	
	    	if(rptSet.country!=null && !"".equals(rptSet.country)){
	    		rptLocalStr = rptLocalStr+"_"+rptSet.country;
	    	}
	    	return DToolkit.getHTMLNavigateNLSProperties(rptLocalStr);
		}

		private Hashtable generatTEXTParm(Hashtable oriParams) {
			Hashtable result = initParms(oriParams,textCriterion);
			result.put("export_type", String.valueOf(5));
					
			String delStr = DHTMLUtil.unescape((String)result.get("delimiter"));
			result.put("delimiter",delStr);
			
			if ("".equals(delStr)){
				result.remove("delimiter");	
			}
			else if("tab".equals(delStr)){					
				result.put("delimiter", "\t");	
			}
			else if("csv".equals(delStr) ){					
				result.put("delimiter", ",");
			}
					
			if("".equals(result.get("udch_width"))){
				result.remove("udch_width");	
			}
					
			if("".equals(result.get("udch_height"))){
				result.remove("udch_height");	
			}
			return result;
		}
		
		private RuntimeInfo getExportRutimeInfo(Hashtable oriParams) {
			RuntimeInfo info = EngineRuntimeInfo.createDefaultRuntimeInfo();
			String styleGroupName = (String) oriParams.remove("exportStyleGroup");
			String hsStyle = (String) oriParams.remove("hasStyle");
			String precision=(String)oriParams.remove("precision");
			boolean isHighPrecision = true;
			if(precision!=null){
				if(precision.equalsIgnoreCase("high")){
					isHighPrecision = true;
				}else if(precision.equalsIgnoreCase("low")){
					isHighPrecision = false;
				}else{
					String option_format = (String) oriParams.get("option_format");
					isHighPrecision = isHighPrecision(Integer.parseInt(option_format));
				}
			}else{

				String option_format = (String) oriParams.get("option_format");
				isHighPrecision = isHighPrecision(Integer.parseInt(option_format));
			}
			
			info.setHighPrecision(isHighPrecision);
			
			String styleFileName = "";
			if (hsStyle != null) {
				if (hsStyle.equals("true")) {
					if (styleGroupName == null || styleGroupName.equals("")) {
						styleFileName = "None";
					} else {
						if (styleGroupName.indexOf("Customize")<0 && !styleGroupName.endsWith("*")) {
							styleGroupName += "<CSS>";
						}
						styleFileName = styleGroupName;
					}
				} else {
					String option_format = (String) oriParams.get("option_format");
					styleFileName = getStyleGroup(Integer.parseInt(option_format));
				}
			} else {
				String option_format = (String) oriParams.get("option_format");
				styleFileName = getStyleGroup(Integer.parseInt(option_format));
			}

			info.setExportStyleGroup(styleFileName);
			return info;
		}
		
		private boolean isHighPrecision(int type) {
			int exportKey = 2;
			switch (type) {
			case 0:
				exportKey = 1;
				break;
			case 2:
				exportKey = 2;
				break;
			case 3:
				exportKey = 5;
				break;
			case 4:
				exportKey = 6;
				break;
			case 5:
				exportKey = 3;
				break;
			case 6:
				exportKey = 4;
				break;
			case 7:
				exportKey = 7;
				break;
			default:
				break;
			}
			HttpRptServer server = DHTMLHttpUtil.getHttpRptServer(null);

			ConfigurationPrecisionMapping precisionMap = server.getAdminService().getConfigService()
					.getConfigurationPrecisionMapping();
			boolean isHightPre = true;
			int intPreType = precisionMap.getPrecision(exportKey);
			if (intPreType == 1) {
				isHightPre = false;
			}
			return isHightPre;
		}
		
		private String getStyleGroup(int type) {
			String styleName = "None";
			switch (type) {
			case 0:
				styleName = "defined\u0007html\u0007export\u0007style";
				break;
			case 2:
				styleName = "defined\u0007pdf\u0007export\u0007style";
				break;
			case 3:
				styleName = "defined\u0007ps\u0007export\u0007style";
				break;
			case 4:
				styleName = "defined\u0007rtf\u0007export\u0007style";
				break;
			case 5:
				styleName = "defined\u0007text\u0007export\u0007style";
				break;
			case 6:
				styleName = "defined\u0007excel\u0007export\u0007style";
				break;
			case 7:
				styleName = "defined\u0007xml\u0007export\u0007style";
				break;
			default:
				break;
			}
			
			return styleName;
		}

		public boolean isCheck_saveinlocal() {
			return check_saveinlocal;
		}

		public Hashtable getExportParam() {
			Object o = oriParam.get("export_parameter");
			if(o!=null){
				exportParam.put("export_parameter", o);
			}
			return exportParam;
		}

		public String getFileName() {
			return fileName;
		}

		public String getFile_path() {
			return file_path;
		}

		public boolean isIs_use_script_api() {
			return is_use_script_api;
		}

		public int getOption_format() {
			return option_format;
		}

		public String[][] getPdfCriterion() {
			return pdfCriterion;
		}

		public Hashtable getReturnParam() {
			return returnParam;
		}

		public boolean isSave_to_File() {
			return Save_to_File;
		}

		public boolean isSave_to_Version() {
			return Save_to_Version;
		}

		public String getUsersavefilename() {
			return usersavefilename;		
		}
		public boolean isZipFile() {
			return zipFile;
		}
		public int getErrorKey() {
			return errorKey;
		}
		public int getExceptionKey() {
			return exceptionKey;
		}
		public boolean isZipRsd() {
			return isZipRsd;
		}
		
	}

	public ReportRst DesignServiceExportTo(Parameter parm,DesignService ds,int errorKey,int exceptionKey) throws JDException{
		long starttime = 0;
		long endtime = 0;
		ReportRst rst = null;
		try {
			starttime = System.currentTimeMillis();
			Hashtable dhtmlpartParam = parm.getExportParam();
			if (JDLog.isTrace(4)) {
				// mask passwords before tracing the parameters
				Hashtable shownParam = new Hashtable(dhtmlpartParam);
				for (Object key : dhtmlpartParam.keySet()) {
					if (String.valueOf(key).indexOf("password") >= 0) {
						shownParam.put(key, "******");
					}
				}
				JDLog.trace(4, "before DS.exportTo()::::" + shownParam);
			}
			rst = ds.exportTo(dhtmlpartParam);
			endtime = System.currentTimeMillis();
			if (JDLog.isTrace(4)) {
				JDLog.trace(4, 34920041, "" + (endtime - starttime));
			}
			
			if (dRptSet.getDErrorListener() != null) {
				List exceptions = dRptSet.getDErrorListener().getAllErrors();
				List errortypes = dRptSet.getDErrorListener().getAllErrorTypes();
				if (exceptions != null && errortypes != null) {
					for (int i = 0; i < exceptions.size(); i++) {
						Integer errortype = (Integer) errortypes.get(i);
						if (exceptions.get(i) != null && errortype != null && (errortype.intValue() == 1)) {
							if (JDLog.isError(2))
								JDLog.error(2, errorKey, exceptions.get(i));
							throw new JDException(exceptionKey, (Throwable)exceptions.get(i));
						}
					}
				}
			}
			
			if (DToolkit.getReportRstErrorMsg(rst) > 0) {
				if(JDLog.isError(2))
					JDLog.error(2,DToolkit.getReportRstErrorMsg(rst));
			}
			if (rst.getException() != null) {
				if(JDLog.isError(2))
					JDLog.error(2, errorKey, rst.getException());
				throw new JDException(exceptionKey, rst.getException());
			}
		} catch (Exception e) {
			if(JDLog.isError(2))
				JDLog.error(2, errorKey, e );
			throw new JDException(exceptionKey, e);
		}
		
		return rst;
	}
	
	public Hashtable<String, Object> saveResult(Hashtable<String, Object> oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt, DesignService ds) 
		throws JDException {
		String json = (String) oriParams.get("jrd_objdef");
		ExportDef def = null;
		if (json != null) {
			try {
				def = ExportDef.parse(json);
				buildParamsWithExportDef(oriParams, def);
			} catch (JSONException e) {
				if (JDLog.isError(3)) {
					JDLog.error(3, e);
				}
			}
		}
		
		try {
			Parameter parm = new Parameter(oriParams, dSession, dRptSet, dRpt, ds);
			printLog(parm);	
			creatZipFolder(parm);
			
			if(parm.getOption_format()==999){
				ds.saveRSD(dRptSet.getRptSetId(), parm.isZipRsd, parm.getFile_path() + parm.getFileName());
			}else{
				DesignServiceExportTo(parm,ds,parm.getErrorKey(),parm.getExceptionKey());
			}
			
			zip(parm);
			if (parm.isSave_to_Version()) {
				jet.server.api.VersionRecord version = DHTMLUtil.addResultInReport(dSession.getUserName(), dRptSet.getReportSetName(), parm.getFileName(), parm.getFile_path() + parm.getFileName(), dSession.getSessionId(), dRptSet.getRptSetId(), dRpt.getRptId());
				// the file went to the history folder, not the sheet's: the page opens the result's version (jrs.result, jrs.rst_version) on the report's catalog
				if (version != null) {
					parm.getReturnParam().put("version_result", version.getResourcePath());
					parm.getReturnParam().put("version_number", String.valueOf(version.getVersionNumber()));
				}
				if (dRptSet.getCatalogName() != null)
					parm.getReturnParam().put("catalog", dRptSet.getCatalogName());
			}
			
			Hashtable ret = parm.getReturnParam();
			if (def != null) {				
				String f = (String) ret.get("open_multiple_file_path");
				if (parm.zipFile) {
					String zipFile = (String) ret.get("download_filename");
					f = f.substring(0, f.lastIndexOf("/") + 1) + zipFile + "?"
							+ "opentype" + "=" + 1;
				}
				FileDef fDef = new FileDef(def.getTarget(), f);
				Message msg = new Message(fDef, null);
				ret.put("jrd_result", msg);
			}
			return ret;
		} catch (Exception e) {
			if(JDLog.isError(2))
				JDLog.error(2, e);
			throw new JDException(e);
		}		
	}
	
	private Hashtable<String, Object> buildParamsWithExportDef(Hashtable<String, Object> oriParams, ExportDef def) {
		oriParams.put("jrd_objdef", def);
		
		int format = def.getFormat();
		switch (format) {
		case 0:
			buildPDFParams(oriParams, def);
			break;
		case 1:
			buildHTMParams(oriParams, def);
			break;
		case 2:
			buildXLSParams(oriParams, def);
			//determine .xls/.xlsx
			oriParams.put("filesuffix", (def.get("i_ver").intValue() == 0) ? 
					".xls" : ".xlsx");
			break;
		case 3:
			buildTXTParams(oriParams, def);
			break;
		case 4:
			buildRTFParams(oriParams, def);
			break;
		case 5:
			buildXMLParams(oriParams, def);
			break;
		case 6:
			buildPSCParams(oriParams, def);
			break;
		case 7:
			buildRSDParams(oriParams, def);
			break;
		}

		Map<String, Property> map = def.getAttributes();
		Iterator<String> it = map.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			String value = map.get(key).stringValue();
			oriParams.put(key, value);
		}

		String fileName = FileUtil.getFileNameWithoutSuffix(def.getFileName());
		oriParams.put("Save_to_Filename", fileName);
		oriParams.put("usersavefilename", fileName);
		
		switch (def.getTarget()) {
		case 0: // save to file
			oriParams.put("Save_to_File", "true");
			break;
		case 1:
			oriParams.put("check_saveinlocal", "true");
			break;
		case 2: // save to server
			oriParams.put("Save_to_Version", "true");
			break;
		}
		
		String style = def.getStyleGroup();
		String hasStyle;
		if ("None".equalsIgnoreCase(style) || style == null) {
			hasStyle = "false";
		} else {
			hasStyle = "true";
		}
		oriParams.put("hasStyle", hasStyle);
		oriParams.put("exportStyleGroup", style == null ? "None" : style);
		return oriParams;
	}
	
	private void buildPDFParams(Hashtable<String, Object> oriParams, ExportDef def) {
		String type = Integer.toString(2);
		oriParams.put("option_format", type);
		oriParams.put("export_type",   type);
		oriParams.put("export_parameter", ExportKit.buildPDFParameter(def));
		oriParams.put("pdf_is_check_pdf_drilldown", 
				def.get("b_drill").booleanValue() ? "true" : "false"); 
	}

	private void buildHTMParams(Hashtable<String, Object> oriParams, ExportDef def) {
		String type = Integer.toString(0);
		oriParams.put("option_format", type);
		oriParams.put("export_type",   type);
		oriParams.put("export_parameter", ExportKit.buildHtmlParameter(def));
		oriParams.put("html_is_export_to_multi_files", 
				def.getAttributes().get("b_multi_file").getValue().toString());
	}

	private void buildXLSParams(Hashtable<String, Object> oriParams, ExportDef def) {
		String type = Integer.toString(6);
		oriParams.put("option_format", type);
		oriParams.put("export_type",   type);
		oriParams.put("export_parameter", ExportKit.buildExcelParameter(def));
	}

	private void buildTXTParams(Hashtable<String, Object> oriParams, ExportDef def) {
		String type = Integer.toString(5);
		oriParams.put("option_format", type);
		oriParams.put("export_type",   type);
		oriParams.put("export_parameter", ExportKit.buildTextParameter(def));
	}

	private void buildRTFParams(Hashtable<String, Object> oriParams, ExportDef def) {
		String type = Integer.toString(4);
		oriParams.put("option_format", type);
		oriParams.put("export_type",   type);
		oriParams.put("export_parameter", ExportKit.buildRtfParameter(def));
	}

	private void buildXMLParams(Hashtable<String, Object> oriParams, ExportDef def) {
		String type = Integer.toString(7);
		oriParams.put("option_format", type);
		oriParams.put("export_type",   type);
		oriParams.put("export_parameter", ExportKit.buildXmlParameter(def));
	}

	private void buildPSCParams(Hashtable<String, Object> oriParams, ExportDef def) {
		String type = Integer.toString(3);
		oriParams.put("option_format", type);
		oriParams.put("export_type",   type);
		oriParams.put("export_parameter", ExportKit.buildPSParameter(def));
	}

	private void buildRSDParams(Hashtable<String, Object> oriParams, ExportDef def) {
		String type = Integer.toString(999);
		oriParams.put("option_format", type);
		oriParams.put("export_type",   type);
		boolean b = def.get("b_zip").booleanValue();
		oriParams.put("isZipRsd", Boolean.toString(b));
	}
	
	private void creatZipFolder(Parameter parm){
		if(!parm.isZipFile()){
			return;
		}
		File file = new File(parm.getFile_path() + parm.zipFolder);
		file.mkdir();
	}
	
	private void printLog(Parameter parm) {
		if (!JDLog.isTrace(6)){
			return;
		}
		JDLog.indent("value use for all");
		
		JDLog.trace(6, 34940031,  "" + parm.getOption_format());        					 			
		JDLog.trace(6, 34940032,  "" + parm.isSave_to_Version());
		JDLog.trace(6, 34940033,  "" + parm.getFileName());									             						               	        		
		JDLog.trace(6, 34940034,  "" + parm.isSave_to_File()); 						               			
		JDLog.trace(6, 34940035,  "" + parm.isCheck_saveinlocal());                  				
		JDLog.trace(6, 34940036,  "" + parm.getFile_path() + parm.getFileName());                        	       		
		JDLog.trace(6, 34940037,  "" + parm.isIs_use_script_api());        					
		
		JDLog.deIndent("value use for all");	
		String typeName = null;
		String[][] logItem = null;
		switch (parm.getOption_format()) {
			case 0:                     
				typeName  = "HTML";
				logItem   = parm.htmlCriterion;
				break;
			case 5:                                                         
				logItem  = parm.textCriterion;
				break;
			case 6:                     
				logItem  = parm.xlsCriterion;                     
				typeName = "XLS";
				break;
			case 2:                                                                              
				logItem         = parm.pdfCriterion;
				typeName = "PDF";                     
				break;
			case 4:
				JDLog.indent("value use for rtf");	
				JDLog.trace(6, 34940040,  "" + parm.getExportParam().get("b_no_margin"));
				JDLog.trace(6, 34940041,  "" + parm.getExportParam().get("b_rtf_flow"));					
				JDLog.deIndent("value use for rtf");                	
				break;
			case 3:                                                                           
				JDLog.indent("value use for postscript");	
				JDLog.trace(6, 34940039,  "" + parm.getExportParam().get("b_no_margin"));
				JDLog.deIndent("value use for postscript");					 
				break;
		 	case 7:                        
		 		JDLog.indent("value use for xml");	
		 		JDLog.trace(6, 34940042,  "" + parm.getExportParam().get("b_only_data")); 
		 		JDLog.trace(6, 34940043,  "" + parm.getExportParam().get("exist_schema_file"));
		 		JDLog.deIndent("value use for xml");
		 		break;
			}
			if (logItem != null){	
				JDLog.indent("value use for " + typeName);					
				for (int i=0; i<logItem.length; i++){  		
					// passwords are never written to the log
					String shownValue = logItem[i][1].indexOf("password") >= 0 ? "******" : "" + parm.getExportParam().get(logItem[i][1]);
					JDLog.trace(6, 34940044, new String[]{""+logItem[i][0], shownValue});									
			
				}
				JDLog.deIndent("value use for " + typeName);	
			}
	}

	private void zip(Parameter parm) {
		if(!parm.isZipFile()){
			return;
		}
		String dirstr = "";
		if(File.separator.equals("\\")){
			dirstr = parm.getFile_path().replaceFirst("\\\\\\\\" , "\\\\");
		}
		else if(File.separator.equals("/")){
			dirstr = parm.getFile_path().replaceFirst("//" , "/");
		}
		
		
		String zipSource = dirstr+parm.zipFolder;
		File tmpfile = new File(zipSource);
		File[] farr = tmpfile.listFiles();
		Vector fileslist = new Vector();
		for(int i=0;i<farr.length;i++){
			fileslist.add(farr[i].toString());
		}
		String zipFileFullName = dirstr + parm.getFileName().replaceFirst("\\.\\w+", ".zip");
		if(zipFileFullName != null && fileslist != null){
			DHTMLUtil.zip(zipFileFullName, fileslist);
		}
		DToolkit.deleteFile(zipSource);
	}
	
	private void printHashtable(String fullPath, String type,Hashtable export,Hashtable ret){
		File file = new File(fullPath.replaceAll("\\.", type + "."));
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		if(file.isFile()){
			Properties result = new Properties();
			Enumeration keys = export.keys();
			while(keys.hasMoreElements()){
				String key = (String)keys.nextElement();
				if("runtime_info".equals(key)){
					continue;
				}
				result.setProperty(key,(String)export.get(key));
			}
			
			for(int i = 0; i < 10; i++){
				result.setProperty("WWWWWWWWWWWWWWWWW" + i, "");
			}
			
			keys = ret.keys();
			while(keys.hasMoreElements()){
				String key = (String)keys.nextElement();
				result.setProperty(key,(String)ret.get(key));
			}
			FileOutputStream fo = null;
			try {
				fo = new FileOutputStream(file);
				result.store(fo, "bluespring");
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}finally{
				try {
					fo.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		else{
			System.out.println("you need pass a fullPath");
		}
	}

	public void setDRptSet(DHTMLRptSet rptSet) {
		this.dRptSet = rptSet;
	}
	
}
