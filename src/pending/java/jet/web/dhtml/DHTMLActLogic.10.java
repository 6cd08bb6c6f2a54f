package jet.web.dhtml;
import com.mirevo.util.JDLog;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.properties.value.NBSP;

import guitools.toolkit.Unit;
import java.io.File;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.JDException;
import jet.controls.JetProperty;
import jet.controls.JetUnitNumber;
import jet.datastream.Communicator;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptObject;
import jet.report.JetRptSubReport;
import jet.report.JetRptSystemField;
import jet.report.Renderable;
import jet.report.chart.JetRptChartComponent;
import jet.report.chart.JetRptChartPlatform;
import jet.report.mode.common.RptRenderer;
import jet.rptservice.api.design.DesignService;
import jet.server.intf.resource.AdhocResourceManager;
import jet.server.jrc.security.UserDataToolkit;
import jet.util.ReportFormat;

public class DHTMLActLogic {

    private DesignService ds = null;

    //change property
    private Hashtable changeObjProperty(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet,
            DHTMLRptSheet dRpt) throws JDException {

        Hashtable returnParam = new Hashtable();

        try {

            //prepare parameters
            Hashtable properties = new Hashtable();
            Hashtable marks = new Hashtable();
            Hashtable changeByFlag = new Hashtable();

            //for render property
            Hashtable renderProperties = new Hashtable();
            Hashtable renderMarks = new Hashtable();

            boolean isChangeRendertype = false;

            int pRenderType = -1;

            //object property
            String valuestr = "";
            //report design module parameters
            String dsId = (String) oriParams.get("dsid");
            String instName = (String) oriParams.get("inst_name");
            String comName = (String) oriParams.get(DHTMLConstant.URI_COMPONENT);
            String subkey = (String) oriParams.get("subkey");
            if (comName != null && (comName.equals("") || comName.equalsIgnoreCase("null"))) {
                comName = null;
            }
            if (subkey != null && (subkey.equals("") || subkey.equalsIgnoreCase("null"))) {
                subkey = null;
            }
            JetRptObject obj = null;
            String subReportKey = null;

            if (dsId != null && dsId.length() > 0) {
                if (dsId.equals("REPORT_PAGE_PANEL")) {
                    obj = dRpt.getPagePanel(dRpt.getRptSetId(), dRpt.getRptId(), comName, subkey);
                } else if (dsId.equals("REPORT_PANEL")) {
                    obj = dRpt.getReportPanel();
                } else {
                    JRObjectResult tmp = dRpt.getRstObj(dsId);
                    obj = (JetRptObject) tmp.getTemplate();
                    if(!(obj instanceof JetRptSubReport)) {
                        subReportKey = DToolkit.getSubReportKey(dRpt, dsId);
                    }
                }
            }

            //category filter of a chart
            Object cFilter = oriParams.remove("CategoryFilter");
            if(cFilter != null && obj instanceof JetRptChartPlatform) {
                String[] value = (String[]) cFilter;
                value[0] = DHTMLUtil.decode(value[0]);
                properties.put("CategoryFilter", value[0].replaceAll("%07", "\u0007"));

                Hashtable param = new Hashtable();
                param.put("rpt_set_id", dRpt.getRptSetId());
                param.put("rpt_name", dRpt.getRptId());
                param.put("comp_name", obj.getInstName());

                if (properties.size() > 0) {
                    NBSP.ConvertValueSpace(properties);

                    param.put("properties", properties);
                    param.put("marks", marks);
                    param.put("changeby_flag", changeByFlag);
                }
                if (subReportKey != null) {
                    param.put("engine_keyword", subReportKey);
                }

                String sessionid = (String) oriParams.get("sessionid");
                String rptsetid = (String) oriParams.get("rptsetid");
                String rptname = (String) oriParams.get("rptname");
                submitAction(sessionid, rptsetid, rptname, 11, param, returnParam,
                        (String) oriParams.get("resumeAction"));
                resetPipeLinePage(dRpt);
            }

            if (instName != null) {
                if (obj instanceof JetRptChartPlatform) {
                    Vector childs = ((JetRptChartPlatform) obj).getChildren();
                    for (int i = 0; i < childs.size(); i++) {
                        if (((JetRptChartComponent) childs.get(i)).getInstName().equals(instName)) {
                            obj = (JetRptChartComponent) childs.get(i);
                            break;
                        }
                    }
                } else if (obj instanceof JetRptGroupHeaderPanel || obj instanceof JetRptGroupFooterPanel) {
                    JetRptObject parent = (JetRptObject) obj.getParent();
                    if (parent.getInstName().equals(instName)) {
                        obj = parent;
                    }
                } else {
                    obj = DHTMLAssembler.getComponent(ds, dRpt, instName, dsId);
                }
            }

            // set adv properties
            Enumeration e = oriParams.keys();

            //refresh inst_name in case the instance name has changed
            instName = obj.getInstName();

            //prepare property
            while (e.hasMoreElements()) {
                String name = (String) e.nextElement();
                String isby = null;
                Boolean canchangeby = null;

                JetProperty jetProp = null;

                if (obj instanceof Renderable) {
                    RptRenderer curRenderObj = ((Renderable) obj).getCurrentUsedRenderer();
                    int renderType = -1;
                    JetRptObject renderObj = null;
                    if (oriParams.get("customize_rendertype") != null) {
                        renderType = Integer.parseInt((String) oriParams.get("customize_rendertype"));
                    }

                    if (curRenderObj.getRenderType() == renderType) {
                        renderObj = (JetRptObject) curRenderObj;
                    } else {
                        pRenderType = renderType;
                        isChangeRendertype = true;
                        renderObj = getRenderObj(renderType);
                    }
                    //get JetProperty from renderer object
                    if (renderObj != null) {
                        jetProp = renderObj.nameToProperty(name);
                    }
                }

                if (jetProp == null) {
                    jetProp = obj.nameToProperty(name);
                }

                if (jetProp != null) {
                    String value[] = (String[]) oriParams.get(name);
                    value[0] = DHTMLUtil.decode(value[0]);

                    if (name.equals("AxisXDataFilterInMinorTickMark")) {
                        value[0] = value[0].replaceAll("%07", "\u0007");
                    }

                    isby = value[1];

                    if (name.equalsIgnoreCase("Invisible")) {
                        properties.put("Suppressed", value[0]);
                    }

                    if (isby.equals("true")) {
                        canchangeby = Boolean.TRUE;
                    }
                    if (isby.equals("false")) {
                        canchangeby = Boolean.FALSE;
                    }

                    //change image property
                    if (jetProp.getPropType() == 7) {
                        AdhocResourceManager manager = UserDataToolkit.getAdhocResourceManager();
                        String[] tempVal = (String[]) oriParams.get("CatalogPath");
                        String catalogpath = "";
                        if (tempVal == null) {
                            continue;
                        }

                        catalogpath = DHTMLUtil.decode(tempVal[0]);
                        int index = catalogpath.lastIndexOf(File.separator);
                        if (index > 0) {
                            catalogpath = catalogpath.substring(0, index);
                        }

                        String[] imageURL = (String[]) oriParams.get("ImageUrl");
                        if (imageURL == null || imageURL[0].length() == 0 ) {
                            try {
                                manager.copyTo(dSession.getUserName(), "", value[0], catalogpath);
                            } catch (Exception e2) {
                                if (JDLog.isError(2)) {
                                    JDLog.error(2, e2);
                                }
                                throw new JDException(e2);
                            }
                        }
                    }

                    if (jetProp.getPropType() == 2) {
                        value[0] = value[0].replaceFirst("#", "0x");
                        if (!value[0].startsWith("0x") && !value[0].equals("Transparent")
                                && !value[1].equalsIgnoreCase("true")) {
                            value[0] = "0x" + value[0];
                        }
                        if (value[0].equalsIgnoreCase("0xTransparent") && !value[1].equalsIgnoreCase("true")) {
                            value[0] = "Transparent";
                        }
                    }

                    if (value[1].equalsIgnoreCase("true")) {
                        valuestr = value[0];
                    } else {
                        if (jetProp.canChangeByOthers()) {
                        }

                        if (jetProp instanceof JetUnitNumber) {
                            Double dvalue = new Double(value[0]);
                            if (name.indexOf("FontSize") != -1) {
                                int valueunit = Unit.convertInchToUnit(dvalue.doubleValue() / 72.0);
                                valuestr = String.valueOf(valueunit);
                            } else {
                                int valueunit = Unit.convertInchToUnit(dvalue.doubleValue());
                                valuestr = String.valueOf(valueunit);
                            }
                        } else {
                            valuestr = value[0];
                        }
                        if (obj instanceof JetRptSystemField && name.equals("FieldType")) {
                            JetRptSystemField fld = (JetRptSystemField) obj;
                            int formatType = fld.fieldType.intValue();
                            Vector formats = ReportFormat.getMoreFormat(JetRptSystemField.getColDescForType(formatType));
                            fld.nameToProperty("Format").set((String) formats.elementAt(0));
                        }
                    }

                    if (obj instanceof Renderable) {
                        RptRenderer curRenderObj = ((Renderable) obj).getCurrentUsedRenderer();
                        int renderType = -1;
                        JetRptObject renderObj = null;
                        if (oriParams.get("customize_rendertype") != null) {
                            renderType = Integer.parseInt((String) oriParams.get("customize_rendertype"));

                            if (curRenderObj.getRenderType() == renderType) {
                                renderObj = (JetRptObject) curRenderObj;
                            } else {
                                pRenderType = renderType;
                                renderObj = getRenderObj(renderType);
                            }
                        }else{
                        	renderType = curRenderObj.getRenderType();
                        	renderObj = (JetRptObject) curRenderObj;
                        }
                        //get JetProperty from renderer object
                        if (renderObj != null) {
                            jetProp = renderObj.nameToProperty(name);
                            if (jetProp != null) {
                                if (jetProp instanceof JetUnitNumber) {
                                    renderProperties.put(name, Integer.valueOf(valuestr));
                                } else {
                                    renderProperties.put(name, valuestr);
                                }

                                renderMarks.put(name, canchangeby);
                                if (dRptSet.isUseDyFormula) {
                                    changeByFlag.put(name, new Integer(2));
                                } else {
                                    changeByFlag.put(name, new Integer(0));
                                }
                            } else {
                                properties.put(name, valuestr);
                                marks.put(name, canchangeby);
                                if (dRptSet.isUseDyFormula) {
                                    changeByFlag.put(name, new Integer(2));
                                } else {
                                    changeByFlag.put(name, new Integer(0));
                                }
                            }
                        }
                    } else {
                        //selected values are split on "," into a vector
                        if (obj instanceof JetRptMultiValueContainer
                                && name.equalsIgnoreCase("SelectedValues")) {
                            String strTemp = valuestr + ",";
                            Object[] strTempArray = DHTMLWebAction.splitStr(strTemp, ",");
                            Vector strRealVector = new Vector();
                            for (int i = 0; i < strTempArray.length; i++) {
                                strRealVector.add((String) strTempArray[i]);
                            }
                            properties.put(name, strRealVector);
                        } else {
                            properties.put(name, valuestr);
                        }

                        marks.put(name, canchangeby);
                        if (dRptSet.isUseDyFormula) {
                            changeByFlag.put(name, new Integer(2));
                        } else {
                            changeByFlag.put(name, new Integer(0));
                        }
                    }
                }
            }//end while

            if (properties.size() > 0 || renderProperties.size() > 0 || isChangeRendertype) {
                Hashtable param = new Hashtable();
                param.put("rpt_set_id", dRpt.getRptSetId());
                param.put("rpt_name", dRpt.getRptId());
                param.put("comp_name", instName);

                //for property 
                if (properties.size() > 0) {
                    NBSP.ConvertValueSpace(properties);

                    param.put("properties", properties);
                    param.put("marks", marks);
                    param.put("changeby_flag", changeByFlag);
                }
                //for render 
                if (renderProperties.size() > 0) {
                    param.put("render_properties", renderProperties);
                    param.put("render_marks", renderMarks);
                    param.put("changeby_flag", changeByFlag);
                }

                if (pRenderType != -1) {
                    param.put("render_type", String.valueOf(pRenderType));
                }
                if (subReportKey != null) {
                    param.put("engine_keyword", subReportKey);
                }

                String sessionid = (String) oriParams.get("sessionid");
                String rptsetid = (String) oriParams.get("rptsetid");
                String rptname = (String) oriParams.get("rptname");
                submitAction(sessionid, rptsetid, rptname, 11, param, returnParam,
                        (String) oriParams.get("resumeAction"));
                resetPipeLinePage(dRpt);

                String NoRefresh = (String) oriParams.get("NoRefresh");
                boolean isNoRefresh = NoRefresh == null ? false : NoRefresh.equals("true");
                if (!isNoRefresh) {
                    //refresh both report screen and receptacle
                    returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||dsotree||toctree|");
                    returnParam.put("targeturi", "actionjsp/refresh.jsp");
                } else {
                    Communicator jc = ds.getCommunicator(dRpt.getRptSetId(), dRpt.getRptId());
                    dRpt.initPageEnv(jc);
                    //refresh menus and trees but not the report
                    returnParam.put("refreshDIVs", "|mainmenu||commontoolbar||dsotree||toctree|");
                    returnParam.put("targeturi", "actionjsp/refresh.jsp");
                }
            }//end if
        } catch (Exception e) {
            throw new JDException(e);
        }
        return returnParam;
    }//end method

    /**
     * Record the Expand State of CrosstabContainer
     *
     * @param oriParams
     * @param dRpt
     */
    private void setCrosstabExpandState(Hashtable oriParams, DHTMLRptSheet dRpt) {
        Object dsidObj = oriParams.get("dsid");
        Object exObj = oriParams.get(DHTMLConstant.CROSSTAB_EXPAND_PROPERTY);
        if (dsidObj instanceof String[]) {
            String[] dsids = (String[]) dsidObj;
            String[] exs = (String[]) exObj;
            for (int i = 0; i < dsids.length; i++) {
                Boolean isExpand = new Boolean(exs[i].equals(DHTMLConstant.CROSSTAB_EXPANDED));
                dRpt.setExpandCrosstabState(dsids[i], isExpand);
            }
        } else if (dsidObj instanceof String) {
            String dsid = (String) dsidObj;
            String ex = (String) exObj;
            Boolean isExpand = new Boolean(ex.equals(DHTMLConstant.CROSSTAB_EXPANDED));
            dRpt.setExpandCrosstabState(dsid, isExpand);
        }
    }

    private void setDlgStatus(Hashtable oriParams, DHTMLRptSheet dRpt) {
        String dlgName = (String) oriParams.get("dlgname");
        Object status = oriParams.get("status");
        DHTMLService service = DHTMLService.getInstance();
        service.setDlgStatus(dRpt.getSessionId(), dRpt.getRptSetId(), dRpt.getRptId(), dlgName, status);
    }

    //for style
    private Hashtable changeRptStyle(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)
            throws JDException {

        Hashtable returnParam = new Hashtable();
        int op = 88;
        try {
            String reportId = dRptSet.getRptSetId();
            String rptSheetNames = dRpt.getRptId();

            String styleName = (String) oriParams.get("selectedStyle");
            String compName = (String) oriParams.get("componentName");
            String isInhert = (String) oriParams.get("isInheritStyle");
            String isReplace = (String) oriParams.get("isReplaceCurrent");

            String dsId = (String) oriParams.get("dsId");
            String engineKey = DToolkit.getSubReportKey(dRpt, dsId);

            if (compName == null || compName.equals("")) {
                compName = rptSheetNames;

                JRObjectResult jrObj = dRpt.getRstObj(dsId);
                if (jrObj != null) {
                    DSTemplatible temp = jrObj.getTemplate();
                    if (temp != null) {
                        compName = temp.getInstName();
                    }

                }

            }

            if (styleName == null) {
                styleName = "";
            }
            if (styleName.indexOf("(Default)") != -1) {
                styleName = styleName.substring(0, styleName.indexOf("(Default)"));
            }
            if (!"true".equals(isInhert)) {
                isInhert = "false";
            }
            if (!"true".equals(isReplace)) {
                isReplace = "false";
            }

            if (styleName.equals("Inherit_Style")) {
                isInhert = "true";
            }

            String styleFileName = DHTMLUtil.getStyleFilePath(styleName);

            oriParams.put("engine_keyword", engineKey);
            oriParams.put("rpt_set_id", reportId);
            oriParams.put("rpt_name", rptSheetNames);
            oriParams.put("style_name", styleFileName);
            oriParams.put("comp_name", compName);
            oriParams.put("style_inherit", isInhert);
            oriParams.put("replace_current_style", isReplace);

            JDLog.indent("send to DesignService");
            if (JDLog.isTrace(5)) {
                JDLog.trace(5, 5910291);
            }
            if (JDLog.isTrace(5)) {
                JDLog.trace(5, 34930212, "" + reportId);
            }
            if (JDLog.isTrace(5)) {
                JDLog.trace(5, 34930213, "" + rptSheetNames);
            }
            if (JDLog.isTrace(5)) {
                JDLog.trace(5, 34930304, "" + styleFileName);
            }
            JDLog.deIndent("send to DesignService");

            String sessionid = (String) oriParams.get("sessionid");
            String rptsetid = (String) oriParams.get("rptsetid");
            String rptname = (String) oriParams.get("rptname");

            if (styleFileName != null && (!styleFileName.equals(styleName) || styleFileName.equals("Inherit_Style"))) {
                submitAction(sessionid, rptsetid, rptname, op, oriParams, returnParam,
                        (String) oriParams.get("resumeAction"));

                returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar|");
                returnParam.put("targeturi", "actionjsp/refresh.jsp");                

            } else {
                returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar|");
                returnParam.put("targeturi", "actionjsp/refresh.jsp");
            }

        } catch (Exception e) {
            if (JDLog.isError(2)) {
                JDLog.error(2, 2910064, e);
            }
            throw new JDException(e);
        }

        return returnParam;
    }

    private String checkStyleFileName(String styleFileName) {
        if (styleFileName.indexOf(File.separator) == -1) {
            DHTMLService service = DHTMLService.getInstance();
            String[][] styleList = service.getStyleList();
            if (styleList != null && styleList.length > 0) {
                String path = styleList[0][1].substring(0, styleList[0][1].lastIndexOf(File.separator) + 1);
                styleFileName = path + styleFileName;
            }
            if (!styleFileName.endsWith(".css") && !styleFileName.endsWith(".xsd"))
                styleFileName = styleFileName + ".css";
        }
        return styleFileName;
    }

    private Hashtable doMore(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)
            throws JDException {

        Hashtable returnParam = new Hashtable();

        String sessionid = (String) oriParams.remove("sessionid");
        String rptsetid = (String) oriParams.remove("rptsetid");
        String rptname = (String) oriParams.remove("rptname");

        try {
            String dsid = (String) oriParams.remove("dsid");
            String col = DToolkit.getColName(dRpt, dsid);
            String comp = DToolkit.getCompName(dRpt, dsid);

            if (JDLog.isAd()) {
                JDLog.indent("param value");
                JDLog.print("dsid=" + dsid);
                JDLog.print("col=" + col);
                JDLog.print("comp=" + comp);
                JDLog.deIndent("param value");
            }

            String uri = "?sessionid=" + sessionid + "&";
            uri += "rptsetid=" + rptsetid + "&";
            uri += "rptname=" + rptname + "&";
            uri += "menu=ture&";
            uri += "dsid=" + dsid + "&";
            uri += "comp=" + comp + "&";
            uri += "idx=0&";
            uri += "col=" + URLEncoder.encode(col);
            uri = "selectvalues.jsp" + uri;
            if (col != null && comp != null) {
                returnParam.put("targeturi", uri);
            } else {
                returnParam.put("targeturi", null);
            }

        } catch (Exception e) {
            if (JDLog.isError(2)) {
                JDLog.error(2, 2910038, e);
            }
            throw new JDException(e);
        }
        return returnParam;
    }

    private Hashtable checkDigitalIDFile(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet,
            DHTMLRptSheet dRpt) throws JDException {

        Hashtable returnParam = new Hashtable();
        boolean isCheckOK = true;
        String strCheckOK = (String) oriParams.remove("is_digitalid_checkok");

        if (strCheckOK.equals("true")) {
            isCheckOK = true;
        } else {
            isCheckOK = false;
        }

        if (isCheckOK) {
            returnParam.put("is_digitalid_checkok", "true");
        } else {
            returnParam.put("is_digitalid_checkok", "false");
        }

        returnParam.put("targeturi", "actionjsp/pdf_sign_digitalID_check.jsp");
        return returnParam;
    }
}
