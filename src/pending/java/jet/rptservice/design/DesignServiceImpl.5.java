package jet.rptservice.design;

import com.mirevo.util.JRLog;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import jet.bean.ExcelParameter;
import jet.bean.ExportInfo;
import jet.bean.HtmlParameter;
import jet.bean.JREngine;
import jet.bean.PDFParameter;
import jet.bean.PSParameter;
import jet.bean.ReportInfo;
import jet.bean.RtfParameter;
import jet.bean.TextParameter;
import jet.bean.XmlParameter;
import jet.jetc.ReadFailureException;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ReportLogic;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.ScheduleHelper;
import jet.rptservice.engine.JRSReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.RptSetIdGenerator;
import jet.rptservice.util.Tools;
import jet.universe.JetUUniverse;
import jet.util.RuntimeInfo;

/**
 * The DesignServiceImpl is a concrete implementation of DesignService. It manages the report set engines
 * in the current runtime: they are cached in a Hashtable, using the rptSetIds as keys and the instances of
 * {@link jet.bean.JREngine} as values, so every report set engine has a unique instance of {@link jet.bean.JREngine}.
 * These engines can be reused by a series of design operations.
 */
public class DesignServiceImpl implements DesignService {
    private Hashtable<String, JREngine> htEngine = new Hashtable<String, JREngine>();
    private Vector vRptSetId = new Vector();// to guarantee all the rptSetId are valid.

    /**
     * Runs the report set. This method will return a ReportRst instance containing the current report/view name.
     * @param rptSetId Report set id
     */
    public ReportRst runReportForRsd(String rptSetId) {
        if(JRLog.isTrace(6))
            JRLog.trace(6, "DesignService.runReportForRsd()..., rptSetId: " + rptSetId);

        // The id must already be registered in htEngine. Unlike getReportSetById, nothing here
        // handles an unknown id.
        JREngine jrEngine = htEngine.get(rptSetId);
        JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
        JetRptReportSet rptset = rptSetEngine.getReportSet();
        String[] rptNames = rptSetEngine.getReportNames();

        // viewNames[i] holds every view of rptNames[i], so runReport gets two parallel arrays and
        // runs all views of all reports in one call.
        Vector[] viewNames = new Vector[rptNames.length];
        for(int i=0; i<rptNames.length; i++) {
            JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[i]);
            Vector v = new Vector();
            viewNames[i] = v;

            String[] vNames = rptEngine.getViewNames();
            for(int j=0; j<vNames.length; j++)
                v.add(vNames[j]);
        }

        rptSetEngine.runReport(rptNames, viewNames);

        Tools.logTrace(6, "end of DesignService.runReportForRsd().");
        // Reads the current report and view after runReport, so the result names whatever the run
        // left current. The status is 0 and this service is attached.
        return new ReportRst(rptSetId, rptset.getCurReportId(), rptset.getCurReport().getCurViewName(), 0, null, this);
    }

    /**
     * Gets the report parameters.
     *
     * @param params The request parameters.
     */
    public Vector getParameter(Hashtable params) {
        if(JRLog.isTrace(6))
            JRLog.trace(6, "DesignService.getParameter()..., params = " + params);

        JREngine jrEngine = null;
        Vector ret = null;
        String rptSetId = (String)params.get("rpt_set_id");
        // With no rpt_set_id, a throwaway engine is made only for this call. It goes into htEngine
        // before prepareEngineInfo, which is given just the id. The finally block exits it and
        // removes it, so the generated id never outlives the call.
        if(rptSetId == null) {
            rptSetId = RptSetIdGenerator.getRptSetId();
            jrEngine = new JREngine();
            htEngine.put(rptSetId, jrEngine);

            prepareEngineInfo(rptSetId, params);

            try {
                ret = jrEngine.getReportParams();
            } catch(Exception e) {
                // A failure is only traced, and the method then returns null instead of throwing.
                JRLog.trace(5, e);
            } finally {
                jrEngine.exit();
                htEngine.remove(rptSetId);
            }
        } else {
            // With a given id the cached engine is reused and is not exited, so it stays available
            // for later design calls.
            jrEngine = (JREngine) htEngine.get(rptSetId);
            try {
                ret = jrEngine.getReportParams();
            } catch(Exception e) {
                JRLog.trace(5, e);
            }
        }

        if(JRLog.isTrace(6))
            JRLog.trace(6, "End of DesignService.getParameter(),return: " + ret);

        return ret;
    }

    /**
     * Gets the report set Object(JetRptReportSet)
     *
     * @param rptSetId Report set id.
     */
    public JetRptReportSet getReportSetById(String rptSetId) {
        JREngine jrEngine = (JREngine) htEngine.get(rptSetId);
        if(jrEngine == null) {
            if(JRLog.isTrace(6))
                JRLog.trace(6, "DesignServiceImpl.getReportSet, rptSetId: " + rptSetId + " jrEngine is null.");
            return null;
        }

        // Returns null for an unknown id, not an exception.
        return jrEngine.getReportSet();
    }

    /**
     * Not supported, always returns null.
     *
     * @param rptSetName Report set name.
     */
    public JetRptReportSet getReportSetByName(String rptSetName) {
        return null;
    }

    /**
     * Gets the report sheet names in the report set.
     *
     * @param rptSetName Report set name.
     */
    public Vector getReportSheetNames(String rptSetName) {
        return getReportSheetNames(rptSetName, 0);
    }

    /**
     * Not supported, always returns null.
     *
     * @param rptSetName Report set name.
     * @param rptStatus Report sheet status.
     */
    public Vector getReportSheetNames(String rptSetName, int rptStatus) {
        return null;
    }

    /**
     * Gets the information of the report set.
     *
     * @param rptSetName Report set name.
     */
    public Hashtable getReportSheetInfo(String rptSetName) {
        Hashtable info = new Hashtable();

        JetRptReportSet rptset = null;
        try {
            // Loads the set just for this call. It is freed once the names, statuses and bursting
            // flags have been copied out.
            rptset = ReportTools.loadReportSet(rptSetName, null, true, null);
        } catch(ReadFailureException e) {
            JRLog.error(1, "", e);
            // A read failure is logged and gives null. A set with no reports gives an empty
            // Hashtable.
            return null;
        }

        ReportLogic logic = ObjectLogicFactory.getReportLogic();
        String[] rptnames = rptset.getAllReportsName();
        for(int i=0; i<rptnames.length; i++) {
            JetRptReport rpt = rptset.getReport(rptnames[i]);
            ReportInformation rptInfo = new ReportInformation(rpt.getInstName());
            rptInfo.setRptDisplayName(rpt.getDisplayName());
            rptInfo.setStatus(rpt.getStatus());
            rptInfo.setBurstingReport(logic.isBurstingReport(rpt));

            // Keys are the names from getAllReportsName; each value is a ReportInformation built
            // from getInstName.
            info.put(rptnames[i], rptInfo);
        }

        // Only the copied ReportInformation objects remain in use after this point.
        rptset.free();

        return info;
    }

    public ReportInfo[] getRuntimeReportSheetInfo(String rptSetId) {
        JREngine jrEngine = (JREngine) htEngine.get(rptSetId);
        if(jrEngine == null) {
            if(JRLog.isTrace(6))
                JRLog.trace(6, "DesignServiceImpl.getReportSet, rptSetId: " + rptSetId + " jrEngine is null.");
            // null means the id is unknown or the engine has no report set engine yet. The two
            // cases are not told apart.
            return null;
        }

        JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
        if(rptSetEngine == null) {
            if(JRLog.isTrace(6))
                JRLog.trace(6, "DesignServiceImpl.getReportSet, rptSetId: " + rptSetId + " rptSetEngine is null.");
            return null;
        }

        JetRptReportSet rptSet = rptSetEngine.getReportSet();
        JetUUniverse unv = rptSetEngine.getUniverse();
        String[] rptnames = rptSet.getAllReportsName();
        // result[i] describes rptnames[i]. Every entry is resolved against the same universe of
        // the running set.
        ReportInfo[] result = new ReportInfo[rptnames.length];
        for(int i=0; i<rptnames.length; i++) {
            JetRptReport rpt = rptSet.getReport( rptnames[i]);
            result[i] = JREngine.getReportInfo(rpt, unv);
        }

        return result;
    }


    /**
     * Not supported, always returns null.
     *
     * @param rptSetId Report set id.
     * @param rptName Report sheet name.
     */
    public Vector getDataContainers(String rptSetId, String rptName) {
        return null;
    }

    /**
     * Not supported, always returns null.
     *
     * @param rptSetId Report set id.
     * @param rptName Report sheet name.
     * @param compName The component name.
     */
    public Vector getAvailableMappingNames(String rptSetId, String rptName, String compName) {
        return null;
    }

    /**
     * Not supported, always returns null.
     *
     * @param reportId Report id.
     * @param rptSheetName Report sheet name.
     * @param dataContainerName Data container name.
     */
    public Vector getColNameOnDataContainer(String reportId, String rptSheetName, String dataContainerName) {
        return null;
    }

    /**
     * Not supported, always returns null.
     *
     * @param rptSetId Report set id.
     * @param rptName The report name.
     * @param compName The component name.
     */
    public Vector getFieldValues(String rptSetId, String rptName, String compName) {
        return null;
    }

    /**
     * Export the designer report to another format(such as html,pdf,xls etc.)
     * @param params
     */
    public ReportRst exportTo(Hashtable params) {
        // only the keys are logged, the values may hold passwords
        if(JRLog.isTrace(6))
            JRLog.trace(6, "DesignService.exportTo()..., params: " + params.keySet());

        String rptSetId = (String) params.get("rpt_set_id");
        String rptName = (String) params.get("rpt_name");
        String viewName = (String)params.get("view_name");

        try{
            // Validation comes before any engine lookup. On failure the error is returned inside a
            // ReportRst with status -1 and no service, not thrown.
            checkExportParams(params);
        } catch(JRScheduleException e){
            return new ReportRst(rptSetId, rptName, viewName, -1, e, null);
        }

        JREngine jrEngine = (JREngine) htEngine.get(rptSetId);
        JetRptReportSet rptSet = jrEngine.getReportSet();

        // Missing report or view names fall back to the set's current report and that report's
        // current view.
        if(rptName == null)
            rptName = rptSet.getCurReportId();
        if(viewName == null)
            viewName = rptSet.getReport(rptName).getCurViewName();

        _KeyReportView viewKey = getKeyReportView(rptSetId, rptName, viewName);
        if(JRLog.isTrace(6)) {
            JRLog.trace(6, "reportName: " + rptName + " viewName: " + viewName);
            JRLog.trace(6, "viewKey: " + viewKey + " hashCode: " + viewKey.hashCode());
        }
        // Exports are serialized on the object from getKeyReportView. They only exclude each other
        // when that method returns the same instance for the same set, report and view.
        synchronized(viewKey) {
            if(JRLog.isTrace(6))
                JRLog.trace(6, "start synchronize block...");

            ExportInfo info = new ExportInfo();
            info.setReportName(rptName);
            info.setViewName(viewName);
            info.setFileName((String) params.get("export_file_name"));
            info.setStream((OutputStream) params.get("export_stream"));

            JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
            JReportEngine viewEngine = rptSetEngine.getReportViewEngine(rptName, viewName);
            JetRptReport view = viewEngine.getReport();
            RuntimeInfo expRuntimeInfo = (RuntimeInfo)params.get("runtime_info");
            RuntimeInfo oriRuntimeInfo = rptSetEngine.getRuntimeInfo(rptName, viewName);
            // If the export asks for different runtime info than the view is showing, the view is
            // laid out again with the export's info. It is put back afterwards.
            boolean sameRuntimeInfo = ReportTools.equals(expRuntimeInfo, oriRuntimeInfo, view);
            if(JRLog.isTrace(6)) {
                JRLog.trace(6, "exportRuntimeInfo: " + expRuntimeInfo + "\noriRuntimeInfo: " + oriRuntimeInfo + "\nsameRuntimeInfo: " + sameRuntimeInfo);
            }
            // Stays null, so the restore step resets the style group to null on both the engine
            // and the view.
            String oriStyleGroup = null;
            boolean ignoreExportStyle = jrEngine.isIgnoreExportStyle();
            // Parsed again, although checkExportParams already accepted it. A non-numeric value
            // would already have thrown NumberFormatException there, out of exportTo.
            int exportType = Integer.parseInt((String) params.get("export_type"));

            // Order matters: the view cache is switched on, export styles are ignored and the
            // export's runtime info is applied before the engine is prepared to restart with them.
            if(!sameRuntimeInfo) {
                viewEngine.getReportViewCenter().cacheReportView(true);
                jrEngine.isIgnoreExportStyle(true);
                jrEngine.setRuntimeInfo(rptName, expRuntimeInfo);
                ScheduleHelper.prepareReStartEngine(viewEngine);
            }

            boolean succ = false;
            switch(exportType){
                case 6:
                {
	                ExcelParameter xlsParam = getXlsParameter( params);
	                succ = jrEngine.exportToXls( info, xlsParam);
                    break;
                }
                case 0:
                {
	                HtmlParameter htmlParam = getHtmlParameter( params);
	                succ = jrEngine.exportToHtml( info, htmlParam);
                    break;
                }
                case 2:
                {
	                PDFParameter pdfParam = getPdfParameter( params);
	                succ = jrEngine.exportToPDF( info, pdfParam);
                    break;
                }
                case 3:
                {
	                PSParameter psParam = getPsParameter( params);
	                succ = jrEngine.exportToPS( info, psParam);
                    break;
                }
                case 4:
                {
	                RtfParameter rtfParam = getRtfParameter( params);
	                succ = jrEngine.exportToRtf( info, rtfParam);
                    break;
                }
                case 5:
                {
	                TextParameter txtParam = getTextParameter( params);
	                succ = jrEngine.exportToText( info, txtParam);
                    break;
                }
                case 7:
                {
	                XmlParameter xmlParam = getXmlParameter( params);
			        try {
	                    succ = jrEngine.exportToXML( info, xmlParam);
			        } catch(ClassNotFoundException e) {
	                    JRLog.error(2, e);
			        }
                    break;
                }
                // checkExportParams rejects every other type, so this branch only guards the
                // switch. It returns before the restore block below.
                default:
                    if(JRLog.isTrace(5))
                        JRLog.trace(5, "end of DesignService.exportTo(), invalid export type: " + exportType);

                    JRSInvalidParameterException ex = new JRSInvalidParameterException(250013, new String[]{String.valueOf(exportType)}, null);
                    return new ReportRst(rptSetId, rptName, viewName, -1, ex, null);
            }

            Throwable throwable = null;
            // Undoes the changes made above in the same order: cache resumed, style group and
            // ignore flag restored, then a relayout with the view's original runtime info.
            if(!sameRuntimeInfo) {
                viewEngine.getReportViewCenter().resumeCacheReportView(true);
                throwable = jrEngine.getThreadError();
                jrEngine.setStyleGroup(oriStyleGroup);
                rptSetEngine.setStyleGroup(rptName, viewName, oriStyleGroup);
                jrEngine.isIgnoreExportStyle(ignoreExportStyle);
                jrEngine.relayout(rptName, oriRuntimeInfo, false );
            }

            if(JRLog.isTrace(6))
                JRLog.trace(6, "end of DesignService.exportTo().");

            // A failed export reports the engine's thread error with status -1. A success carries
            // this service.
            if( !succ )
                return new ReportRst( rptSetId, rptName, viewName, -1, jrEngine.getThreadError(), null);
            return new ReportRst(rptSetId, rptName, viewName, 0, null, this);
        }
    }

    private void checkExportParams(Hashtable params) throws JRScheduleException{
        String rptSetId = (String) params.get("rpt_set_id");
        // The id must be both recorded in vRptSetId and mapped in htEngine. Either miss gives
        // error 250001.
        if(rptSetId == null || !vRptSetId.contains(rptSetId))
            throw new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
        if(!htEngine.containsKey(rptSetId))
            throw new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);

        // Only presence is checked first. A present but non-numeric value throws
        // NumberFormatException from the parse below.
        if(!params.containsKey("export_type"))
            throw new JRSInvalidParameterException(250013, new String[]{null}, null);

        int exportType = Integer.parseInt((String) params.get("export_type"));
        switch(exportType){
            case 6:
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
                break;
            default:
                throw new JRSInvalidParameterException(250013, new String[]{String.valueOf(exportType)}, null);
        }

        // At least one output target is required. When both are given, both go into the
        // ExportInfo.
        if(!params.containsKey("export_file_name") && !params.containsKey("export_stream"))
            throw new JRSInvalidParameterException(250014);
    }

	///////////////////////////////////////////////////////////////////////////////////////
	//*************************  private utility methods   **************************//
	//////////////////////////////////////////////////////////////////////////////////////

    private HtmlParameter getHtmlParameter(Hashtable params) {
        // A ready-made export_parameter wins, and every other HTML key is ignored. The same rule
        // holds for every format below.
        HtmlParameter htmlParam = (HtmlParameter) params.get("export_parameter");
        if(htmlParam != null) {
            return htmlParam;
        }

        htmlParam = new HtmlParameter();
        htmlParam.setDhtml( false);

        htmlParam.setIsNoMargin( Tools.parseBoolean((String)params.get("b_no_margin"), false));
        htmlParam.setIsExportAppletChart( Tools.parseBoolean((String)params.get("b_chart_applet"), false));
        // Multiple files, hyperlinks, page numbers and absolute font size default to true. The
        // other flags default to false.
        htmlParam.setIsExportToMultiFiles( Tools.parseBoolean((String)params.get("b_multi_file"), true));
        htmlParam.setIsTableFormatHtml( Tools.parseBoolean((String)params.get("b_using_table"), false));

        htmlParam.setHasHyperlink( Tools.parseBoolean((String)params.get("b_hyperlink"), true));
        htmlParam.setHasPageNumber( Tools.parseBoolean((String)params.get("b_pageno"), true));
        htmlParam.setIsAbsoluteFontSize( Tools.parseBoolean((String)params.get("b_absolute"), true));
        htmlParam.setIsIncludeDrillDownFile(Tools.parseBoolean((String)params.get("b_inc_drill_down_file"), false));
        // Numeric keys are parsed only when present, so absent means browser 0, resolution -1,
        // overflow 1 and image type 0. A present but non-numeric value throws.
        htmlParam.setBrowserType(params.containsKey("browser") ? Integer.parseInt((String)params.get("browser")) : 0);
        htmlParam.setTitle((String)params.get("title"));
        htmlParam.setResolution( params.containsKey("resolution") ? Integer.parseInt((String)params.get("resolution"))
                                                 : -1);
        htmlParam.setOverflowType( params.containsKey("over_flow_type") ? Integer.parseInt((String)params.get("over_flow_type"))
                                                                           : 1);
        htmlParam.setEmbededCSS( Tools.parseBoolean((String)params.get("embeded_css"), false));

        htmlParam.setExportImageType( params.containsKey("image_type") ? Integer.parseInt((String)params.get("image_type")) : 0);
        String useHtmlTable = (String)params.get("use_html_table");
        // An invalid or missing string leaves the parameter's own default in place instead of
        // forcing false.
        if(Tools.isValidBooleanStr(useHtmlTable))// Only when the designer explicitly specifies whether to use the HTML table, use the specified value.
            htmlParam.setUseHtmlTable(Tools.parseBoolean(useHtmlTable, false));

        String useScopy = (String)params.get("use_scope");
        if(Tools.isValidBooleanStr(useScopy))
            htmlParam.setUseScope( Tools.parseBoolean(useScopy, false));

    	Properties nlsProperties = (Properties)params.get("nls_properties");
    	if( nlsProperties != null)
    		htmlParam.setNLSProperties( nlsProperties);
        // The page range and page list are each set only when given, so both can apply at once.
        int[][] pageNumberRange = (int[][])params.get("page_number_range");
        if( pageNumberRange != null)
            htmlParam.setExportPageNumberRange( pageNumberRange);
        int[] pageNumberList = (int[])params.get("page_number_list");
        if( pageNumberList != null)
            htmlParam.setExportPageNumberList( pageNumberList);

        return htmlParam;
    }

    private PDFParameter getPdfParameter(Hashtable params) {
        PDFParameter pdfParam = (PDFParameter) params.get("export_parameter");
        if (pdfParam != null) {
            return pdfParam;
        }

        pdfParam = new PDFParameter();
        String tmpStr = null;
        pdfParam.setNoMargin(Tools.parseBoolean((String) params.get("b_no_margin"), false));
        pdfParam.setIsSimPrintMode(Tools.parseBoolean((String) params.get("b_print_mode"), false));

        // A missing compress_image keeps ratio 20. Any given value must parse as an int.
        int compressImage = 20;// the default value is 20
        tmpStr = (String) params.get("compress_image");
        if (tmpStr != null) {
            compressImage = Integer.parseInt(tmpStr);
        }
        pdfParam.setImageCompressRatio(compressImage);
        pdfParam.setTransparent(Tools.parseBoolean((String) params.get("b_transparent"), false));
        pdfParam.setToc(Tools.parseBoolean((String) params.get("b_toc"), false));
        pdfParam.setDrill(Tools.parseBoolean((String) params.get("b_drill"), false));
        // The key is read exactly as spelled, "parssword".
        pdfParam.setPassword( (String)params.get("parssword"));
        pdfParam.setExportPages( (int[]) params.get("page_number_list"));
        pdfParam.setExportPageRange( (int[][]) params.get("page_number_range"));

        // Signing keys are read only when b_sign is true. Then signature_method is required,
        // because Integer.parseInt(null) throws NumberFormatException.
        boolean bSign = Tools.parseBoolean((String) params.get("b_sign"), false);
        if (bSign) {
            String method = (String) params.get("signature_method");
            InputStream idStream = (InputStream) params.get("diginal_id_stream");
            String idPasswd = (String) params.get("diginal_password");
            pdfParam.setDigitalSignature(Integer.parseInt(method), idStream, idPasswd);
            pdfParam.setSigningReason((String) params.get("signature_reason"));
            pdfParam.setSigningLocation((String) params.get("location"));
            pdfParam.setSigningContact((String) params.get("contact_information"));
        }
        boolean bEncrypt = Tools.parseBoolean((String) params.get("b_encrypt"), false);
        if (bEncrypt) {
            // 128-bit strength is the default when b_strength128bits is absent.
            boolean strength128Bits = Tools.parseBoolean((String) params.get("b_strength128bits"), true);
            String userPasswd = (String) params.get("encrypt_user_password");
            String ownerPasswd = (String) params.get("encrypt_owner_password");
            // Permission bits are collected only when an owner password is given. Without one, the
            // mask stays 0.
            int permissions = 0;
            if (ownerPasswd != null) {
                String printAllow = (String) params.get("encrypt_print_allow");
                if (printAllow != null) {
                    // The print and change values are OR-ed in as given. For example, print "4"
                    // with copy and screen reader allowed gives 4 | 0x10 | 0x200 = 0x214.
                    permissions |= Integer.parseInt(printAllow);
                }
                String changeAllow = (String) params.get("encrypt_change_allow");
                if (changeAllow != null) {
                    permissions |= Integer.parseInt(changeAllow);
                }

                boolean bAllowCopy = Tools.parseBoolean((String) params.get("encrypt_allow_copy"), false);
                if (bAllowCopy) {
                    permissions |= 0x10;
                }

                boolean bAllowScreenReader = Tools.parseBoolean((String) params.get("encrypt_allow_screen_reader"), false);
                if (bAllowScreenReader) {
                    permissions |= 0x200;
                }

            }
            pdfParam.setEncryption(strength128Bits, userPasswd, ownerPasswd, permissions);
        }

        return pdfParam;
    }

    private ExcelParameter getXlsParameter(Hashtable params) {
        ExcelParameter xlsParam = (ExcelParameter) params.get("export_parameter");
        if(xlsParam != null) {
            return xlsParam;
        }

        xlsParam = new ExcelParameter();

        // b_word_wrap is parsed as an int, not a boolean. A missing value means word wrap type 0.
        int wordWrap = 0;
        String strWordWrap = (String) params.get("b_word_wrap");
        if ( strWordWrap != null) {
            wordWrap = Integer.parseInt(strWordWrap);
        }
        xlsParam.setWordWrapType(wordWrap);
        boolean isBiff8 = Tools.parseBoolean((String) params.get("b_biff8"), false);
        xlsParam.setBiff8(isBiff8);

        // Header, footer, new layout, shared label, param and grid line options are applied only
        // when BIFF8 is off.
        if (!isBiff8) {
            // default value is null
            String header = (String) params.get("page_header");
            String footer =  (String) params.get("page_footer");
            xlsParam.setPrintPageHeaderAndFooter(header, footer);
            xlsParam.setNewExcelLayout(Tools.parseBoolean((String) params.get("b_new_excel_layout"), false));
            xlsParam.setShareLable(Tools.parseBoolean((String) params.get("b_share_label"), false));
            xlsParam.setParam(params.containsKey("param") ? Integer.parseInt((String)params.get("param")) : 0);
            xlsParam.setPrintGridlinesAble(Tools.parseBoolean((String)params.get("b_print_grid_lines"), false));
        }

        String sFormat = (String)params.get("excel_file_format");
        // An empty format string is skipped like a missing one.
        if (( sFormat != null) && !sFormat.equals("")) {
        	if (JRLog.isTrace(6))
        		JRLog.trace(6, "excel file format: " + sFormat);

            int format = Integer.parseInt( sFormat);
            switch (format) {
                case 0:
                case 1:
                	xlsParam.setFileFormat( format);
                    break;

                default:
                	// Only formats 0 and 1 are applied. Any other number is traced and the
                	// parameter's default format stays.
                	JRLog.trace(5, "export to excel, invalid format type " + format + " , ignore it.");
                    break;
            }
        }

        return xlsParam;
    }

    private XmlParameter getXmlParameter(Hashtable params) {
    	XmlParameter xmlParam = (XmlParameter) params.get("export_parameter");
        if (xmlParam != null) {
            return xmlParam;
        }

        xmlParam = new XmlParameter();
        xmlParam.setOnlyData(Tools.parseBoolean((String) params.get("b_only_data"), false));

		// Passed through unchecked, so a missing key sets a null schema file.
		String existSchemaFile = (String) params.get("exist_schema_file" );
        xmlParam.setSchemaFile( existSchemaFile);

		return xmlParam;
    }

    private PSParameter getPsParameter(Hashtable params) {
        PSParameter psParam = (PSParameter) params.get("export_parameter");
        if(psParam != null) {
            return psParam;
        }

        psParam = new PSParameter();
        psParam.setNoMargin(Tools.parseBoolean((String)params.get("b_no_margin"), false));

        return psParam;
    }

    private RtfParameter getRtfParameter(Hashtable params) {
        RtfParameter rtfParam = (RtfParameter) params.get("export_parameter");
        if(rtfParam != null) {
            return rtfParam;
        }

        rtfParam = new RtfParameter();
        rtfParam.setNoMargin(Tools.parseBoolean((String)params.get("b_no_margin"), false));

        return rtfParam;
    }

} // class DesignServiceImpl
