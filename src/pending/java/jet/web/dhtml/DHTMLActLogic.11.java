package jet.web.dhtml;
import com.mirevo.security.api.exception.NoPermissionException;
import com.mirevo.util.JDLog;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import jet.JDException;
import jet.connect.DbValue;
import jet.dataengine.api.expression.IExpression;
import jet.datastream.DSBody;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableObject;
import jet.datastream.JRObjectResult;
import jet.formula.ParamDesc;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRInteractionException;
import jet.rptservice.api.exception.JRInvalidActionException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.ReportRst;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.server.api.UserPreferenceManager;
import jet.web.dhtml.exception.AlertMessage;

/**
 * Maps DHTML page actions onto report engine actions. Each handler returns the table that names
 * the JSP to render and the page areas to refresh.
 */
public class DHTMLActLogic {
    private DesignService ds = null;

    private Hashtable resizeMainPagePanel(Hashtable oriParams, DHTMLRptSet dRptSet) throws JDException {
        Hashtable returnParam = new Hashtable();

        String direction = (String) oriParams.get("DIRECTION");
        // A missing or non-numeric INCREASE throws NumberFormatException, which is not wrapped in
        // a JDException.
        int increase = Integer.parseInt((String) oriParams.get("INCREASE"));

        // BOTTOM moves the splitter between the DSO and TOC panels. Their combined height stays
        // the same: DSO 300 and TOC 200 with increase 50 become 350 and 150. A negative increase
        // shrinks the DSO panel instead.
        if (direction.equals("BOTTOM")) {
            dRptSet.setDSOPanelHeight(dRptSet.getDSOPanelHeight() + increase);
            dRptSet.setTocPanelHeight(dRptSet.getTocPanelHeight() - increase);
        } else if (direction.equals("RIGHT") || direction.equals("LEFT")) {
            dRptSet.setLeftPanelWidth(dRptSet.getLeftPanelWidth() + increase);
        }

        returnParam.put("refreshDIVs", "|resizepanel|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");

        return returnParam;
    }

    private Hashtable doTopN(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt) throws JDException {
        Hashtable returnParam = new Hashtable();
        // Runs before the try block, so the filter parameters are pushed even when the rest of the
        // action fails.
        RptToolkit.pushFilterParam(dRptSet, oriParams);
        try {
            Hashtable param = new Hashtable();
            String sessionId = (String) oriParams.get("sessionid");
            String rptsetid = (String) oriParams.get("rptsetid");
            String rptname = (String) oriParams.get("rptname");

            // Component and value are removed from the request table, so later readers of
            // oriParams no longer see them.
            String comp = (String) oriParams.remove(DHTMLConstant.URI_COMPONENT);
            String value = (String) oriParams.remove(DHTMLConstant.URI_TOPN_VALUE);
            String col = (String) oriParams.get(DHTMLConstant.URI_COLUMN);
            comp = DHTMLUtil.unescape(comp);
            col = DHTMLUtil.unescape(col);
            // URI_IS_TOPN must be present. A missing value fails here and is rethrown as a
            // JDException.
            boolean isTopN = ((String) oriParams.get(DHTMLConstant.URI_IS_TOPN)).equalsIgnoreCase("true");

            String dsid = (String) oriParams.get("dsid");
            // Stays 0 when the request gives no dsid or a blank one.
            int groupTreeId = 0;

            if ((dsid != null) && !dsid.trim().equals("")) {
                JRObjectResult rObj = dRpt.getRstObj(dsid);
                groupTreeId = this.getGroupTreeId(rObj);
            }

            String engineKeyword = DToolkit.getSubReportKey(dRpt, dsid);
            String encoding = dRpt.encoding;

            Vector valueList = this.getTopNvalues(rptsetid, rptname, engineKeyword, comp,
                    col, groupTreeId, Integer.parseInt(value), isTopN, encoding);

            // Returning here leaves out refreshDIVs and targeturi, so the page gets an empty
            // response.
            if (valueList.size() == 0) {
                return returnParam;
            }

            IExpression exp = RptToolkit.getTopNIExpression(ds, sessionId, rptsetid, rptname,  engineKeyword, comp, valueList, col);
            if (exp == null) {
                return returnParam;
            }
            param.put("rpt_set_id", rptsetid);
            param.put("rpt_name", rptname);
            param.put("comp_name", comp);
            param.put("filter_expression", exp);
            if (engineKeyword != null) {
                param.put("engine_keyword", engineKeyword);
            }
            int op = 84;
            String sessionid = (String) oriParams.get("sessionid");
            this.submitAction(sessionid, rptsetid, rptname, op, param, returnParam, (String) oriParams.get("resumeAction"));
        } catch (Exception e) {
            if (JDLog.isError(2)) {
                JDLog.error(2, 2910038, e);
            }
            throw new JDException(e);
        }
        returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||toctree|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");
        return returnParam;
    }

    /**
     * Walks up from the clicked object to the nearest enclosing DSSection or DSTableObject and
     * returns its group tree index. Reaching a DSBody, a DSSubReport or the top of the parent
     * chain first ends the walk and throws, so objects outside any section or table cannot take a
     * top N filter.
     */
    private int getGroupTreeId(JRObjectResult dsSectionObj) throws Exception {
        while ((dsSectionObj != null) && !(dsSectionObj instanceof DSSection) &&
                !(dsSectionObj instanceof DSTableObject)) {
            if (dsSectionObj instanceof DSBody) {
                dsSectionObj = null;
            } else if (dsSectionObj instanceof DSSubReport) {
                dsSectionObj = null;
            } else {
                dsSectionObj = (JRObjectResult) dsSectionObj.getParent();
            }
        }
        if (dsSectionObj != null) {
            int idx = -1;

            if (dsSectionObj instanceof DSSection) {
                idx = ((DSSection) dsSectionObj).getGroupTreeIDX();
            } else if (dsSectionObj instanceof DSTableObject) {
                idx = ((DSTableObject) dsSectionObj).getGroupTreeIDX();
            }

            return idx;
        }
        throw new Exception("getGroupTreeIDX error");
    }

    private Vector getTopNvalues(String rptsetid, String rptname, String engineKeyword, String comp, String col, int groupTreeIndex, int n, boolean isTopN, String encoding) throws JRScheduleException {
        DbValue[] dblist = null;
        if (isTopN) {
            dblist = ds.getTopNValues(rptsetid, rptname,engineKeyword, comp, groupTreeIndex, col, n);
        } else {
            dblist = ds.getBottomNValues(rptsetid, rptname, engineKeyword,comp, groupTreeIndex, col, n);
        }
        
        boolean hasNull = false;
        Vector r = new Vector();

        // An empty result makes doTopN return without submitting any action or setting a refresh
        // target.
        if ((dblist == null) || (dblist.length == 0)) {
            return r;
        }

        // All null values collapse into a single Boolean true appended after the string values.
        // For example, values 5, null, 3, null give "5", "3", true, whatever the number of nulls.
        for (int i = 0; i < dblist.length; i++) {
            if (dblist[i].isNull()) {
                hasNull = true;
            } else {
                r.add(DataTools.parseValueToString(dblist[i], null));
            }
        }

        if (hasNull) {
            r.add(new Boolean("true"));
        }

        return r;
    }
    
    /**
     * Turns an engine result into response entries or exceptions. A null result always throws, and
     * an error code of 0 adds nothing.
     */
    public void handleReportRst(DHTMLRptSet rptSet, int op, ReportRst rst,
                                Hashtable returnParam)
            throws JRInvalidActionException, JDException, JRSInvalidParameterException {
        Throwable exp = null;

        if (rst == null) {
            if (JDLog.isError(2))
                JDLog.error(2, 2910016);
            throw new JDException(910064);
        }

        if (rst.getErrorCode() != 0) {
            Throwable rstException = rst.getException();

            if (rstException instanceof JRInteractionException) {
                JRInteractionException rstExp = (JRInteractionException) rstException;

                // Type 1 is handled here only when needPopParamDlg is set. A type 1 exception
                // without that flag, like any type other than 0 or 1, reaches the last branch and
                // is rethrown wrapped in a JDException.
                if (rstExp.getType() == 1 && rptSet.needPopParamDlg) {
                    DHTMLService service = DHTMLService.getInstance();
                    Locale locale = service.getBrowserLocale(rptSet.getSessionId());
                    rptSet.parametersList = ParamDescTool.getSortParameters(rstExp.getSelectList(),locale);
                    rptSet.exception = rstExp;
                    List params = new ArrayList();
                    for(Object o : rptSet.parametersList)
                        params.add(o);

                    // The copy means getNeedInputParams is given a separate list rather than
                    // rptSet.parametersList itself. Only the parameters it returns are sent back
                    // to the page for input.
                    params = getNeedInputParams(params,rptSet);
                    int psize = params.size();
                    if (psize > 0) {
                        Hashtable parameters = new Hashtable();
                        for (int i = 0; i < psize; i++) {
                            ParamDesc paramDesc = (ParamDesc) params.get(i);
                            parameters.put(paramDesc.getName(), paramDesc);
                        }
                        // The parameter list is kept for later only when the result belongs to a
                        // different report than this report set.
                        if (rptSet.getRptSetId() != rst.getReportId()) {
                            rptSet.tmp_paramsList = params;
                        }
                        returnParam.put("parameters", parameters);
                        returnParam.put("sceneId", "" + rstExp.getSceneId());
                    } else {
                        if (rptSet.parameters == null) {
                            rptSet.parameters = new Hashtable();
                        }
                        for (int i = 0; i < rptSet.parametersList.size(); i++) {
                            ParamDesc pdesc = (ParamDesc) rptSet.parametersList.get(i);
                            rptSet.parameters.put(pdesc.getName(), pdesc);
                        }
                        returnParam.put("useExistingParams", true);
                        returnParam.put("sceneId", "" + rstExp.getSceneId());
                    }
                } else if (rstExp.getType() == 0) {
                    returnParam.put("joinPath", rstExp.getSelectList());
                    returnParam.put("sceneId", "" + rstExp.getSceneId());
                } else {
                    exp = rstExp;
                }
            } else if (rstException instanceof NoPermissionException) {
                throw new JDException(910076);
            } else if (rstException instanceof JRInvalidActionException) {
                throw (JRInvalidActionException) rstException;
            } else if (rstException instanceof JRSInvalidParameterException) {
                throw (JRSInvalidParameterException) rstException;
            }

            // Exceptions of any class not tested above leave this method without throwing. The
            // same holds when the error code is non-zero but no exception is attached.
            if (exp != null) {
                throw new JDException(exp);
            }
        }
    }

    protected void doParamWebAction(Hashtable params, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet dRpt)
            throws JDException {
    	try{
	        Boolean.valueOf((String) params.get("isOpenNew")).booleanValue();
    	} catch (Exception e) {
			throw new JDException(e);
		}
    }

    private Hashtable goTo(int op, Hashtable param,
                           DHTMLRptSet dRptSet) throws JDException {
        Hashtable returnParam = new Hashtable();
        try {
            boolean isRoot = op == 85;

            String sessionid = (String) param.get("sessionid");
            String rptsetid = (String) param.get("rptsetid");
            String rptname = (String) param.get("rptname");
            if (isRoot) {
                DHTMLService service = DHTMLService.getInstance();
                String currentRptSheetId = service.getCurReportId(rptsetid);
                DHTMLRptSheet curSheet = dRptSet.getDHTMLRptSheet(currentRptSheetId);
                boolean isGoTo = curSheet.isGoToDetailMode();
                if (isGoTo) {
                    String mRptSetId = dRptSet.getMainRptSetId();
                    // Starting from a sheet in go-to-detail mode, this climbs through main report
                    // sets until it reaches a sheet not in that mode. The session then switches to
                    // that sheet's report.
                    while (isGoTo) {
                        mRptSetId = curSheet.getRptSet().getMainRptSetId();
                        currentRptSheetId = service.getCurReportId(mRptSetId);
                        curSheet = service.getDHTMLRptSet(sessionid, mRptSetId).getDHTMLRptSheet(currentRptSheetId);
                        isGoTo = curSheet.isGoToDetailMode();
                    }
                    param.put("GotoRptSetId", mRptSetId);
                    param.put("GotoRptId", service.getCurReportId(mRptSetId));
                    returnParam = service.changeRptSheet(param, curSheet.getDHTMLSession(), dRptSet);
                } else
                    returnParam.put("targeturi", "actionjsp/blank.jsp");
            } else {
                Hashtable gotoParam = DHTMLAssembler.getBrowseActionParameter(ds, param, isRoot);

                this.submitBrowserAction(sessionid, rptsetid, rptname,
                        op,
                        gotoParam, returnParam, (String) param.get("resumeAction"));
                returnParam.put("targeturi", "actionjsp/changelocation.jsp");
                returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||commontoolbar||toctree|");
            }
        } catch (Exception e) {
            if (JDLog.isError(2))
                JDLog.error(2, -1, e);
            throw new JDException(e);
        }
        return returnParam;
    }

    private Hashtable goUp(Hashtable param,
                           DHTMLRptSet dRptSet) throws JDException {
        Hashtable returnParam = new Hashtable();
        try {
            Hashtable gotoParam = DHTMLAssembler.getBrowseActionParameter(ds, param, false);

            String sessionid = (String) param.get("sessionid");
            String rptsetid = (String) param.get("rptsetid");
            String rptname = (String) param.get("rptname");
            this.submitBrowserAction(sessionid, rptsetid, rptname,
                    79,
                    gotoParam, returnParam, (String) param.get("resumeAction"));
            returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||commontoolbar||toctree|");
            returnParam.put("targeturi", "actionjsp/changelocation.jsp");
        } catch (Exception e) {
            if (JDLog.isError(2))
                JDLog.error(2, -1, e);
            throw new JDException(e);
        }
        return returnParam;
    }

    private Hashtable goDown(Hashtable param,
                             DHTMLRptSet dRptSet) throws JDException {
        Hashtable returnParam = new Hashtable();
        try {
            Hashtable gotoParam = DHTMLAssembler.getBrowseActionParameter(ds, param, false);

            String sessionid = (String) param.get("sessionid");
            String rptsetid = (String) param.get("rptsetid");
            String rptname = (String) param.get("rptname");
            this.submitBrowserAction(sessionid, rptsetid, rptname,
                    80,
                    gotoParam, returnParam, (String) param.get("resumeAction"));
            returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||commontoolbar||toctree|");
            returnParam.put("targeturi", "actionjsp/changelocation.jsp");
        } catch (Exception e) {
            if (JDLog.isError(2))
                JDLog.error(2, -1, e);
            throw new JDException(e);
        }
        return returnParam;
    }

    private Hashtable goDetail(Hashtable param,
                               DHTMLRptSet dRptSet) throws JDException {
        Hashtable returnParam = new Hashtable();
        try {
            Hashtable gotoParam = DHTMLAssembler.getBrowseActionParameter(ds, param, false);

            // With no browse parameters no action is submitted, but the page is still told to
            // reload.
            if (gotoParam != null) {
                String sessionid = (String) param.get("sessionid");
                String rptsetid = (String) param.get("rptsetid");
                String rptname = (String) param.get("rptname");

                String target = (String) param.get("target");
                // When the request names no target, one is derived from the clicked object and the
                // session's popupDetailLink setting. In that case rptsheet, dsid and session must
                // all be in param.
                if (target == null) {
                    DHTMLRptSheet rptSheet = (DHTMLRptSheet) param.get("rptsheet");
                    String dsid = (String) param.get("dsid");
                    JRObjectResult jrObj = rptSheet.getRstObj(dsid);
                    DHTMLSession dSession = (DHTMLSession) param.get("session");
                    target = RptToolkit.getGoToDetailTarget(jrObj, dSession.popupDetailLink);
                }
                String channel_id = (String) param.get("channel_id");
                // channel_id is forwarded only when the request carries it.
                if (channel_id != null) {
                    gotoParam.put("channel_id", channel_id);
                }
                returnParam.put("target", target);
                this.submitBrowserAction(sessionid, rptsetid, rptname,
                        81,
                        gotoParam, returnParam, (String) param.get("resumeAction"));
            }
            returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||commontoolbar||toctree|");
            returnParam.put("targeturi", "actionjsp/changelocation.jsp");
        } catch (Exception e) {
            if (JDLog.isError(2))
                JDLog.error(2, -1, e);
            throw new JDException(e);
        }
        return returnParam;
    }

    private Hashtable linkDetail(Hashtable param,
                                 DHTMLRptSet dRptSet) throws JDException {
        Hashtable returnParam = new Hashtable();
        try {
            Hashtable linkParam = DHTMLAssembler.getLinkDetailParameter(param);
            String sessionid = (String) param.get("sessionid");
            String rptsetid = (String) param.get("rptsetid");
            String rptname = (String) param.get("rptname");

            submitAction(sessionid, rptsetid, rptname,
                    87,
                    linkParam, returnParam,
                    (String) param.get("resumeAction"));
            // value_info is read only after submitAction, because the action still uses linkParam.
            // Its first element is then taken out and cleared.
            ToDetailInfo valueInfo = (ToDetailInfo) ((Vector) linkParam.remove("value_info")).get(0);
            if (valueInfo != null)
                valueInfo.clear();
            returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||toctree|");
            returnParam.put("targeturi", "actionjsp/refresh.jsp");
        } catch (Exception e) {
            if (JDLog.isError(2))
                JDLog.error(2, -1, e);
            throw new JDException(e);
        }
        return returnParam;
    }
    
    private Hashtable openDlg(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet dRpt)
            throws JDException {
        Hashtable returnParam = null;
        try {
            // Hashtable.clone is shallow. Adding targeturi to the copy leaves the caller's table
            // unchanged, though the values are shared.
            returnParam = (Hashtable) oriParams.clone();
            returnParam.put("targeturi", "actionjsp/opendlg.jsp");
        } catch (Exception e) {
            if (JDLog.isError(2))
                JDLog.error(2, -1, e);
            throw new JDException(e);
        }
        return returnParam;
    }

    private Hashtable turnToCrosstab(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt)
            throws JDException {
        Hashtable returnParam = new Hashtable();
        returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||toctree|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");
        try {
            Hashtable reParam = new Hashtable();
            Hashtable param = DHTMLAssembler.getTurnToCrosstabParams(ds, oriParams, rpt);
            // The op code travels inside the assembled parameters and is removed so it is not sent
            // as an engine parameter.
            int op = ((Integer) param.remove("op")).intValue();
            String sessionid = (String) oriParams.get("sessionid");
            String rptsetid = (String) oriParams.get("rptsetid");
            String rptname = (String) oriParams.get("rptname");
            // The action's results go into reParam, which is not returned. The caller gets only
            // the refresh targets set above.
            this.submitAction(sessionid, rptsetid, rptname, op, param, reParam, (String) oriParams.get("resumeAction"));
        } catch (Exception e) {
            if (JDLog.isError(2))
                JDLog.error(2, e);
            throw new JDException(e);
        }
        return returnParam;
    }

    private Hashtable turnToChart(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt)
            throws JDException {
        Hashtable returnParam = new Hashtable();
        returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||toctree|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");
        try {
            Hashtable reParam = new Hashtable();
            Hashtable param = DHTMLAssembler.getTurnToChartParams(ds, oriParams, rpt);

            int op = ((Integer) param.remove("op")).intValue();
            String sessionid = (String) oriParams.get("sessionid");
            String rptsetid = (String) oriParams.get("rptsetid");
            String rptname = (String) oriParams.get("rptname");
            this.submitAction(sessionid, rptsetid, rptname, op, param, reParam, (String) oriParams.get("resumeAction"));
        } catch (Exception e) {
            if (JDLog.isError(2))
                JDLog.error(2, e);
            throw new JDException(e);
        }
        return returnParam;
    }

    private Hashtable insertComponent(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt)
            throws JDException {
        Hashtable returnParam = new Hashtable();
        Hashtable engineParams = new Hashtable();
        int op = 0;

        UserPreferenceManager dhtmPM = session.getDHTMLPreferenceManager();
        session.getServsPreferenceManager();
        String user = session.getUserName();
        try {
            String styleName = (String) oriParams.get("cstyle");
            // The request's style wins. Otherwise the user's dhtml.stylegroup preference is used,
            // and an unresolvable style becomes an empty name.
            if (styleName == null)
                styleName = dhtmPM.getUserPreference(user).getProperty("dhtml.stylegroup");
            styleName = DHTMLUtil.getStyleFilePath(styleName);
            if (styleName == null)
                styleName = "";
            engineParams.put("style_name", styleName);

            boolean isVertical = session.isFeatureEnabled("feature_vertical_group_header");

            // The feature switch is written into oriParams before getInsertComponentParams is
            // called, so the flag is always present as "true" or "false".
            if(isVertical){
                oriParams.put("VERTICAL_TO_DETAIL","true");
            }else{
                oriParams.put("VERTICAL_TO_DETAIL","false");
            }
            op = DHTMLAssembler.getInsertComponentParams(oriParams, engineParams);
        } catch (AlertMessage e) {
            return e.toHashtable();
        } catch (Exception e) {
            if (JDLog.isError(2))
                JDLog.error(2, 2910048, e);
            throw new JDException(e);
        }

        String sessionid = (String) oriParams.get("sessionid");
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");
        // These are set before submitAction, so any value it writes under the same keys takes
        // their place.
        returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||toctree||dsotree|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");
        this.submitAction(sessionid, rptsetid, rptname, op, engineParams, returnParam, (String) oriParams.get("resumeAction"));
        return returnParam;
    }
    
    private Hashtable insertLabel(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt)
    		throws JDException {
    	Hashtable returnParam = new Hashtable();
    	Hashtable engineParams = new Hashtable();
    	int op = 0;

    	try {
    		op = DHTMLAssembler.getInsertComponentParams(oriParams, engineParams);
    	} catch (AlertMessage e) {
    		return e.toHashtable();
    	} catch (Exception e) {
    		if (JDLog.isError(2))
    			JDLog.error(2, 2910048, e);
    		throw new JDException(e);
    	}

    	String sessionid = (String) oriParams.get("sessionid");
    	String rptsetid = (String) oriParams.get("rptsetid");
    	String rptname = (String) oriParams.get("rptname");
    	this.submitAction(sessionid, rptsetid, rptname, op, engineParams, returnParam, (String) oriParams.get("resumeAction"));
    	// Set after submitAction, so these replace any refresh targets the action wrote.
    	returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||toctree|");
    	returnParam.put("targeturi", "actionjsp/refresh.jsp");
    	return returnParam;
    }

}
