package jet.web.dhtml;
import com.mirevo.util.JDLog;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.datastream.Communicator;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.ServerEnv;
import jet.server.api.http.HttpRptServer;

/**
 * Turns viewer actions into changes on the report sheet and returns a map telling the client what
 * to redraw. The "refreshDIVs" value lists each area name wrapped in its own pair of pipes, and
 * "targeturi" names the JSP that renders the reply. Methods that contact the design service
 * dereference ds, so it has to be set before they run.
 */
public class DHTMLActLogic
{
    private DesignService ds = null;

    /**
    * go to first page
    * @param oldParam the old parammeter
    * @param dRpt  DHTMLRptSheet instance
    * @return the new parameters
    * @exception JDException
    **/
    private Hashtable goFirstPage(Hashtable oldParam, DHTMLRptSheet dRpt)
    throws JDException
    {
        Hashtable returnParam = new Hashtable();

        try
        {
            // Pages are numbered from 1. Moving to a new page also resets the TOC scroll position
            // to the origin.
            dRpt.setCurPageNum(1);
            returnParam.put("TOCX", "0");
            returnParam.put("TOCY", "0");

            returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar|");
            returnParam.put("targeturi", "actionjsp/refresh.jsp");
        }
        catch(Exception e)
        {
            if(JDLog.isError(2))
            {
                JDLog.error(2, 2910024, e);
            }

            throw new JDException(e);
        }

        return returnParam;
    }


    /**
    * go to previous pages
    * @param oldParam the old parammeter
    * @param dRpt  DHTMLRptSheet instance
    * @return the new parameters
    * @exception JDException
    **/
    private Hashtable goPrevPage(Hashtable oldParam, DHTMLRptSheet dRpt)
    throws JDException
    {
        Hashtable returnParam = new Hashtable();

        try
        {
            int curPageNum = dRpt.getCurPageNum();
            // On the first page, or below it, the empty map is returned with no refresh keys, so
            // the client redraws nothing.
            if(curPageNum <= 1)
            {
                return returnParam;
            }

            dRpt.setCurPageNum(curPageNum - 1);

            returnParam.put("TOCX", "0");
            returnParam.put("TOCY", "0");

            returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar|");
            returnParam.put("targeturi", "actionjsp/refresh.jsp");
        }
        catch(Exception e)
        {
            if(JDLog.isError(2))
            {
                JDLog.error(2, 2910007, e);
            }

            throw new JDException(e);
        }

        return returnParam;
    }


    /**
     * go to next page
     * @param oldParam the old parammeter
     * @param dRpt  DHTMLRptSheet instance
     * @return the new parameters
     * @exception JDException
     **/
    private Hashtable goNextPage(Hashtable oldParam, DHTMLRptSheet dRpt)
    throws JDException
    {
        Hashtable returnParam = new Hashtable();

        try
        {
            Communicator jc;

            JDLog.indent("send to DesignService");

            if(JDLog.isTrace(5))
            {
                JDLog.trace(5, 5910291);
            }

            if(JDLog.isTrace(5))
            {
                JDLog.trace(5, 34930205, dRpt.getRptSetId() + "");
            }

            if(JDLog.isTrace(5))
            {
                JDLog.trace(5, 34930206, dRpt.getRptId() + "");
            }

            JDLog.deIndent("send to DesignService");

            // The communicator is looked up for the sheet's own report set and report, so the page
            // count read below belongs to this sheet.
            jc = ds.getCommunicator(dRpt.getRptSetId(), dRpt.getRptId());

            int totalPageNum = dRpt.getTotalPageNum(jc);
            int curPageNum = dRpt.getCurPageNum();

            // total page count is still unknown
            if(totalPageNum == -1)
            {
                dRpt.getDSPage(jc, curPageNum + 1);

                totalPageNum = dRpt.getTotalPageNum(jc);
            }

            if(totalPageNum != -1)
            {
                // This is reached only when the total is known. Being at or past the last page is
                // not an error.
                if(curPageNum >= totalPageNum)
                {
                    if(!dRpt.isPipeLineMode())
                    {
                        // Outside pipeline mode the request ends here. The report area is left out
                        // of the refresh, so the page shown stays unchanged.
                        returnParam.put("refreshDIVs", "|mainmenu||commontoolbar|");
                        returnParam.put("targeturi", "actionjsp/refresh.jsp");

                        return returnParam;
                    }
                    else
                    {
                        // In pipeline mode the page number is set again to the same value and the
                        // full refresh below still runs.
                        dRpt.setCurPageNum(curPageNum);
                    }
                }
                else
                {
                    dRpt.setCurPageNum(curPageNum + 1);
                }
            }
            else
            {
                // If the total is still unknown after the fetch, the page advances anyway. Callers
                // must accept a page number beyond what has been produced so far.
                dRpt.setCurPageNum(curPageNum + 1);
            }

            returnParam.put("TOCX", "0");
            returnParam.put("TOCY", "0");

            // In on-demand and pipeline modes the TOC tree can grow as pages are produced, so it
            // is redrawn as well.
            if(dRpt.isOnDemandMode() || dRpt.isPipeLineMode())
            {
                returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||toctree|");
            }
            else
            {
                returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar|");
            }

            returnParam.put("targeturi", "actionjsp/refresh.jsp");
        }
        catch(Exception e)
        {
            if(JDLog.isError(2))
            {
                JDLog.error(2, 2910027, e);
            }

            throw new JDException(e);
        }

        return returnParam;
    }


    /**
    * go to last page
    * @param oldParam the old parammeter
    * @param dRpt  DHTMLRptSheet instance
    * @return the new parameters
    * @exception JDException
    **/
    private Hashtable goLastPage(Hashtable oldParam, DHTMLRptSheet dRpt)
    throws JDException
    {
        Hashtable returnParam = new Hashtable();

        try
        {
            Communicator jc;

            JDLog.indent("send to DesignService");

            if(JDLog.isTrace(5))
            {
                JDLog.trace(5, 5910291);
            }

            if(JDLog.isTrace(5))
            {
                JDLog.trace(5, 34930205, dRpt.getRptSetId() + "");
            }

            if(JDLog.isTrace(5))
            {
                JDLog.trace(5, 34930206, dRpt.getRptId() + "");
            }

            JDLog.deIndent("send to DesignService");

            jc = ds.getCommunicator(dRpt.getRptSetId(), dRpt.getRptId());
            int totalPageNum = dRpt.getTotalPageNum(jc);

            if(totalPageNum == -1)
            {
                // With the total unknown, page -1 is requested, and the total is read again
                // afterwards. The current page is then set to whatever that second read returns.
                dRpt.getDSPage(jc, -1);
                totalPageNum = dRpt.getTotalPageNum(jc);
            }

            dRpt.setCurPageNum(totalPageNum);

            returnParam.put("TOCX", "0");
            returnParam.put("TOCY", "0");

            if(dRpt.isOnDemandMode() || dRpt.isPipeLineMode())
            {
                // Unlike the other navigation actions, this one also refreshes the report set bar
                // in on-demand and pipeline modes.
                returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||toctree||rptsetbar|");
            }
            else
            {
                returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar|");
            }

            returnParam.put("targeturi", "actionjsp/refresh.jsp");
        }
        catch(Exception e)
        {
            if(JDLog.isError(2))
            {
                JDLog.error(2, 2910021, e);
            }

            throw new JDException(e);
        }

        return returnParam;
    }


    /**
    * go to the specify page
    * @param oldParam the old parammeter
    * @param dRpt  DHTMLRptSheet instance
    * @return the new parameters
    * @exception JDException
    **/
    private Hashtable goToPage(Hashtable oldParam, DHTMLRptSheet dRpt)
    throws JDException
    {
        Hashtable returnParam = new Hashtable();

        try
        {
            Communicator jc;

            JDLog.indent("send to DesignService");

            if(JDLog.isTrace(5))
            {
                JDLog.trace(5, 5910291);
            }

            if(JDLog.isTrace(5))
            {
                JDLog.trace(5, 34930205, dRpt.getRptSetId() + "");
            }

            if(JDLog.isTrace(5))
            {
                JDLog.trace(5, 34930206, dRpt.getRptId() + "");
            }

            JDLog.deIndent("send to DesignService");

            jc = ds.getCommunicator(dRpt.getRptSetId(), dRpt.getRptId());

            jc.getPhysicalTotalPageNum();
            int pageNum = 1;

            try
            {
                // A missing "pn" also ends up here, because Integer.parseInt(null) throws
                // NumberFormatException. The value is not checked against the page range. Any
                // JDException thrown inside this try is caught by the outer handler and wrapped
                // once more.
                pageNum = Integer.parseInt((String)oldParam.get("pn"));
            }
            catch(NumberFormatException nfe)
            {
                if(JDLog.isError(2))
                {
                    JDLog.error(2, 2910226);
                }

                throw new JDException(910226);
            }

            dRpt.setCurPageNum(pageNum);

            returnParam.put("TOCX", "0");
            returnParam.put("TOCY", "0");

            if(dRpt.isOnDemandMode() || dRpt.isPipeLineMode())
            {
                returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||toctree|");
            }
            else
            {
                returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar|");
            }

            returnParam.put("targeturi", "actionjsp/refresh.jsp");
        }
        catch(Exception e)
        {
            if(JDLog.isError(2))
            {
                JDLog.error(2, 2910034, e);
            }

            throw new JDException(e);
        }

        return returnParam;
    }


    /**
    * search the next item
    * @param params the old parammeter
    * @param dRptSet  DHTMLRptSet instance
    * @param dRpt  DHTMLRptSheet instance
    * @return the new parameters
    * @exception JDException
    **/
    private Hashtable searchNext(Hashtable params, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)
    throws JDException
    {
        Hashtable returnParam = new Hashtable();
        Search sInfo = dRpt.getSearch();
        Find find = dRpt.getFind();

        JDLog.indent("send to DesignService");

        if(JDLog.isTrace(5))
        {
            JDLog.trace(5, 5910291);
        }

        if(JDLog.isTrace(5))
        {
            JDLog.trace(5, 34930205, dRpt.getRptSetId() + "");
        }

        if(JDLog.isTrace(5))
        {
            JDLog.trace(5, 34930206, dRpt.getRptId() + "");
        }

        JDLog.deIndent("send to DesignService");

        int caPageNum = dRpt.getCurPageNum();
        // The search starts from the sheet's current page. A result of 1 means a hit; 2, 3 and 4
        // produce the alerts below. Any other value leaves the returned map empty. This method has
        // no try block, so exceptions from find propagate unchanged.
        int result = find.find(ds.getCommunicator(dRptSet.getRptSetId(), dRpt.getRptId()), sInfo, caPageNum);

        switch(result)
        {
            case 1:
                // The hit's page comes from find.targetPageNum. Highlighting is switched on so the
                // match shows once the report is redrawn.
                dRpt.setCurPageNum(find.targetPageNum);
                dRpt.setHeightLight(true);

                returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar|");
                returnParam.put("targeturi", "actionjsp/refresh.jsp");
                break;

            case 2:

                returnParam.put("alertItem", "|searchFail|");
                returnParam.put("targeturi", "actionjsp/alert.jsp");

                // On every non-hit result the sheet is put back on the page the search started
                // from.
                dRpt.setCurPageNum(caPageNum);
                break;

            case 3:

                returnParam.put("alertItem", "|searchFinished|");
                returnParam.put("targeturi", "actionjsp/alert.jsp");

                dRpt.setCurPageNum(caPageNum);
                break;

            case 4:

                returnParam.put("alertItem", "|invalidValue|");
                returnParam.put("targeturi", "actionjsp/alert.jsp");

                dRpt.setCurPageNum(caPageNum);
                break;
        }

        return returnParam;
    }


    /**
    * set the search information
    * @param params the old parammeter
    * @param dRptSet  DHTMLRptSet instance
    * @param dRpt  DHTMLRptSheet instance
    * @param isOneStepSearch true if call the process searchNext or ruler searchNext, else false
    * @return the new parameters
    * @exception JRScheduleException
    **/
    private Hashtable buildSearch(Hashtable params, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt, boolean isOneStepSearch)
    throws JRScheduleException
    {
        Find find = dRpt.getFind();

        // The Find state is cleared first so the next searchNext starts over instead of continuing
        // from the previous hit.
        find.targetObj = null;
        find.targets = new Vector();
        find.targetPageNum = 0;

        Hashtable returnValue = new Hashtable();

        String isContent = (String)params.get(DHTMLConstant.ISCONTENT);
        String isMatchCase = (String)params.get(DHTMLConstant.ISMATCH_CASE);
        String isWholeWord = (String)params.get(DHTMLConstant.ISWHOLE_WORD);
        String isUp = (String)params.get(DHTMLConstant.ISUP);
        String isAll = (String)params.get(DHTMLConstant.ISALL);
        String columnName = (String)params.get(DHTMLConstant.COLUMN_NAME);
        String valueRangeName = (String)params.get(DHTMLConstant.VALUE_RANGE_NAME);
        String valueName = (String)params.get(DHTMLConstant.VALUE_NAME);
        String content = (String)params.get(DHTMLConstant.CONTENT);
        String dsId = (String)params.get("dsid");
        String isRangeAll = (String)params.get(DHTMLConstant.ISRANGEALL);
        boolean isOnLoad = "true".equals(params.get("isonload"));
        String highLightAllStr = (String)params.get("isHighLightAll");
        boolean isHighLightAll = "true".equals(highLightAllStr);

        Search search = dRpt.getSearch();

        if(search == null)
        {
            search = new Search(ds, dSession, dRptSet, dRpt);
            dRpt.setSearch(search);
        }
        else
        {
            // An existing Search is kept, so any setting missing from this request keeps its
            // earlier value. Only its columns are reloaded.
            search.refreshColumns();
        }

        if(isContent != null)
        {
            // Boolean.valueOf treats any string other than "true" (in any case) as false.
            search.setIsContent(Boolean.valueOf(isContent));
        }

        if(isMatchCase != null)
        {
            search.setIsMatchCase(Boolean.valueOf(isMatchCase));
        }

        if(isWholeWord != null)
        {
            search.setIsWholeWord(Boolean.valueOf(isWholeWord));
        }

        if(isUp != null)
        {
            search.setIsUp(Boolean.valueOf(isUp));
        }

        if(isAll != null)
        {
            search.setIsAll(Boolean.valueOf(isAll));
        }

        if(columnName != null)
        {
            // A one-step search sends column and value names, while the other path sends indices.
            // The matching setter must be used for each.
            if(isOneStepSearch)
            {
                search.setColumn(columnName);
            }
            else
            {
                search.setColumnIndex(columnName);
            }
        }

        if(valueRangeName != null)
        {
            search.setValueRangeIndex(valueRangeName);
        }

        if(valueName != null)
        {
            if(isOneStepSearch)
            {
                search.setValue(valueName);
            }
            else
            {
                search.setValueIndex(valueName);
            }

            // Choosing a specific value always turns off "all". This runs after the ISALL
            // parameter has been applied, so it overrides that parameter.
            search.setIsAll(false);
        }

        if(content != null)
        {
            // Content arrives encoded and is decoded before it is stored. Column and value names
            // are stored as they arrive.
            search.setContent(DHTMLUtil.decode(content));
        }

        if(dsId != null)
        {
            search.setDsid(dRpt, dsId);
        }

        if(isRangeAll != null)
        {
            search.setRangeAll(Boolean.valueOf(isRangeAll));
        }

        if(highLightAllStr != null)
        {
            if(isHighLightAll)
            {
                search.setHighLightAll(true);
            }
            else
            {
                search.setHighLightAll(false);
            }
        }

        // Called only after every setter, so the array sent back to the search panel reflects the
        // final state.
        String tem = search.refreshArray(isOnLoad);


        returnValue.put("refreshDIVs", "|search|");
        returnValue.put(DHTMLConstant.REFRESH_ARRAY, tem);
        returnValue.put("targeturi", "actionjsp/refresh.jsp");

        return returnValue;
    }


    /**
    * check whether the search parameters differ from the current search
    * @param params the old parammeter
    * @param dRpt  DHTMLRptSheet instance
    * @return true if need to create a new Find, else false
    **/
    private boolean isNewSearch(Hashtable params, DHTMLRptSheet dRpt)
    {
        String isContent = (String)params.get(DHTMLConstant.ISCONTENT);
        String isMatchCase = (String)params.get(DHTMLConstant.ISMATCH_CASE);
        String isWholeWord = (String)params.get(DHTMLConstant.ISWHOLE_WORD);
        String isUp = (String)params.get(DHTMLConstant.ISUP);
        String columnName = (String)params.get(DHTMLConstant.COLUMN_NAME);
        String valueName = (String)params.get(DHTMLConstant.VALUE_NAME);
        String content = (String)params.get(DHTMLConstant.CONTENT);

        Search search = dRpt.getSearch();

        // With no Search on the sheet, one has to be built before any search can run.
        if(search == null)
        {
            return true;
        }

        // A flag left out of the request compares as false, so omitting a flag the current search
        // has on counts as a new search. Column and value are compared only in non-content mode,
        // and content only in content mode. Both are compared with getTarget. The "all", value
        // range, dsid and range-all settings are not compared.
        return (search.isContent() != Boolean.valueOf(isContent).booleanValue())
            || (search.isMatchCase() != Boolean.valueOf(isMatchCase).booleanValue())
            || (search.isWholeWord() != Boolean.valueOf(isWholeWord).booleanValue())
            || (search.isUp() != Boolean.valueOf(isUp).booleanValue())
            || (!search.isContent() && columnName != null && !search.getColumn().equals(columnName))
            || (!search.isContent() && valueName != null && !search.getTarget().equals(valueName))
            || (search.isContent() && content != null && !search.getTarget().equals(content));
    }


    /**
    * search the next item and set the search information
    * @param params the old parammeter
    * @param dRptSet  DHTMLRptSet instance
    * @param dRpt  DHTMLRptSheet instance
    * @return the new parameters
    * @exception JDException
    **/
    private Hashtable oneStepSearch(Hashtable params, DHTMLSession dSession, DHTMLRptSet rptSet, DHTMLRptSheet rpt)
    throws JDException, JRScheduleException
    {
        // The search is rebuilt only when its parameters change. Because buildSearch clears the
        // Find state, repeating the same request continues from the last hit instead of
        // restarting.
        if(isNewSearch(params, rpt))
        {
            buildSearch(params, dSession, rptSet, rpt, true);
        }

        return searchNext(params, rptSet, rpt);
    }


    /**
    * set the rotation information
    * @param oriParams the old parammeter
    * @param dRptSet  DHTMLRptSet instance
    * @param dRpt  DHTMLRptSheet instance
    * @return the new parameters
    * @exception JDException
    **/
    private Hashtable rotateCrossTab(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)
    throws JDException
    {
        Hashtable retParams = new Hashtable();

        Hashtable parsms = DHTMLAssembler.getRotateCrossTabParams(oriParams);
        String sessionid = (String)oriParams.get("sessionid");
        String rptsetid = (String)oriParams.get("rptsetid");
        String rptname = (String)oriParams.get("rptname");

        // The action code and the assembled parameters go to submitAction. The whole report area
        // is then redrawn.
        submitAction(sessionid, rptsetid, rptname, 22, parsms, retParams,(String)oriParams.get("resumeAction"));

        retParams.put("refreshDIVs", "|report||mainmenu||commontoolbar|");
        retParams.put("targeturi", "actionjsp/refresh.jsp");

        return retParams;
    }


    /**
    * set the rotation information
    * @param oriParams the old parammeter
    * @param dRptSet  DHTMLRptSet instance
    * @param dRpt  DHTMLRptSheet instance
    * @return the new parameters
    * @exception JDException
    **/
    private Hashtable rotateTable(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)
    throws JDException
    {
        Hashtable retParams = new Hashtable();

        Hashtable parsms = DHTMLAssembler.getRotateTableParams(oriParams);
        String sessionid = (String)oriParams.get("sessionid");
        String rptsetid = (String)oriParams.get("rptsetid");
        String rptname = (String)oriParams.get("rptname");

        submitAction(sessionid, rptsetid, rptname, 89, parsms, retParams,(String)oriParams.get("resumeAction"));

        retParams.put("refreshDIVs", "|report||mainmenu||commontoolbar|");
        retParams.put("targeturi", "actionjsp/refresh.jsp");

        return retParams;
    }


    /**
    * set the navigator information
    * @param oriParams the old parammeter
    * @return the new parameters
    * @exception JDException
    **/
    private Hashtable navigator(Hashtable oriParams)
    throws JDException
    {
        Hashtable retParams = new Hashtable();

        Hashtable parsms = DHTMLAssembler.getNavigatorParams(oriParams);
        String sessionid = (String)oriParams.get("sessionid");
        String rptsetid = (String)oriParams.get("rptsetid");
        String rptname = (String)oriParams.get("rptname");

        submitAction(sessionid, rptsetid, rptname, 68, parsms, retParams,(String)oriParams.get("resumeAction"));

        retParams.put("refreshDIVs", "|report||mainmenu||commontoolbar|");
        retParams.put("targeturi", "actionjsp/refresh.jsp");

        return retParams;
    }


    /**
    * lock the screen
    * @param oriParams the old parammeter
    * @param dRpt  DHTMLRptSheet instance
    * @return the new parameters
    **/
    private Hashtable lockScreen(Hashtable oriParams, DHTMLRptSheet dRpt)
    {
        Hashtable retParams = new Hashtable();
        dRpt.setLocked(true);
        return retParams;
    }

    /**
    * check the username and password for unlocking screen
    * @param oriParams the old parammeter
    * @param dRpt  DHTMLRptSheet instance
    * @return the new parameters
    **/
    private Hashtable requestUnlockScreen(Hashtable oriParams, DHTMLRptSheet dRpt)
    {
        Hashtable retParams = new Hashtable();

        String userName = (String)oriParams.get("username");
        String password = (String)oriParams.get("password");
        String isPassed = "false";

        HttpRptServer httpRptServer = DHTMLHttpUtil.getHttpRptServer(null);

        // A regular user is checked first, then an administrator. Either one unlocks the sheet. On
        // failure the sheet stays locked and "false" is returned.
        if(httpRptServer.getHttpUserSessionManager().getAuthenticator().
                isValidUser(ServerEnv.getActiveRealm(), userName, password))
        {
            isPassed = "true";
            dRpt.setLocked(false);
        }
        else if (httpRptServer.getHttpUserSessionManager().getAuthenticator().
                isValidAdminUser(
                ServerEnv.getActiveRealm(), userName, password)) {
            isPassed = "true";
            dRpt.setLocked(false);
        }

        retParams.put("isPassed", isPassed);
        retParams.put("targeturi", "actionjsp/unlockscreen.jsp");
        return retParams;
    }

    /**
    * set the number of records which can be showed
    * @param oriParams the old parammeter
    * @param dSession  DHTMLSession instance
    * @param dRptSet  DHTMLRptSet instance
    * @param dRpt  DHTMLRptSheet instance
    * @return the new parameters
    **/
    private Hashtable setRecordNumber(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)
    {
        Hashtable returnParam = new Hashtable();
        // Cached RSD pages are cleared before the new record limit is applied.
        if(dRpt.isRsd()) dRpt.rsdDSPages.clear();
        String valstr = (String)oriParams.get("recordnumberval");
        int val = -1;
        // A missing value becomes -1. A non-numeric value throws NumberFormatException, which this
        // method does not catch.
        if(valstr != null) val = Integer.parseInt(valstr);

        // The limit is stored on the report set and also sent to the design service, so both see
        // the same value.
        dRptSet.recordNumber = val;

        ds.setLimitedRecords(dRptSet.getRptSetId(), val);

        returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||toctree|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");

        if(dRpt.isPipeLineMode())
        {
            // In pipeline mode the pipeline task is started again after the new limit has been
            // applied.
            startPipelineTask(dSession, dRptSet, dRpt);
        }

        return returnParam;
    }


    /**
    * zoom the report by the given percentage.
    * @param oriParams the old parammeter
    * @param dRpt  DHTMLRptSheet instance
    * @return the new parameters
    **/
    private Map zoom(Map oriParams, DHTMLRptSheet dRpt)
    {
        Map retParams = new Hashtable();
        // "val" is a percentage. A missing or non-numeric value throws NumberFormatException.
        int value = Integer.parseInt((String)oriParams.get("val"));
        dRpt.setZoom(value);

        // Resolution scales linearly with zoom and is cut to an int. For example, 150% of a
        // default resolution of 96 gives 144, and 33% of 96 gives 31 (31.68 truncated).
        dRpt.setCurResolution((int)((value / (double)100) *
        							dRpt.getDefResolution()));

        retParams.put("refreshDIVs", "|report||mainmenu||commontoolbar|");
        retParams.put("targeturi", "actionjsp/refresh.jsp");

        return retParams;
    }

    /**
    * show/hide component
    * @param oriParams the old parammeter
    * @param dRpt  DHTMLRptSheet instance
    * @return the new parameters
    **/
    private Hashtable showHideComponent(
        Hashtable oriParams,
        DHTMLSession dSession,
        DHTMLRptSet dRptSet,
        DHTMLRptSheet dRpt) throws JDException {
        Hashtable returnParam = new Hashtable();
        try {
            Hashtable properties = new Hashtable();

            String instName = (String)oriParams.get("inst_name");
            String subkey = (String)oriParams.get("subReportKey");
            // An empty key or the text "null" counts as no subreport key, so "engine_keyword" is
            // then left out of the request.
            if(subkey!=null && (subkey.equals("") || subkey.equalsIgnoreCase("null")))
            {
            	subkey = null;
            }
            String hidden = (String)oriParams.get("hidden");
            
            Hashtable param = new Hashtable();
            // The same "hidden" value sets both Invisible and Suppressed.
            properties.put("Invisible", hidden);
            properties.put("Suppressed", hidden);
            param.put("rpt_set_id", dRpt.getRptSetId());
            param.put("rpt_name", dRpt.getRptId());
            param.put("comp_name", instName);
            param.put("properties", properties);
            if(subkey!=null) {
            	param.put("engine_keyword", subkey);
            }
            //submit action
            String sessionid = (String) oriParams.get("sessionid");
            String rptsetid = (String) oriParams.get("rptsetid");
            String rptname = (String) oriParams.get("rptname");
            submitAction(sessionid, rptsetid, rptname, 11, param, returnParam, (String) oriParams.get("resumeAction"));

            // The pipeline page is reset only after the property change has been submitted.
            resetPipeLinePage(dRpt);

            // Showing or hiding a component can change the data object tree and the TOC as well as
            // the report, so all of them are redrawn.
            returnParam.put(
                "refreshDIVs",
                "|mainmenu||commontoolbar||dsotree||toctree||report|");

            returnParam.put("targeturi", "actionjsp/refresh.jsp");
        } catch (Exception e) {
            throw new JDException(e);
        }

        return returnParam;
    }
}
