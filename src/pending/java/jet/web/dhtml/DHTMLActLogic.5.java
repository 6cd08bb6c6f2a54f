package jet.web.dhtml;
import com.mirevo.util.JDLog;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import jet.JDException;
import jet.dataengine.api.expression.ConditionException;
import jet.datastream.DSDBField;
import jet.datastream.JRObjectResult;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetail;
import jet.reportset.JetRptReport;
import jet.rptservice.api.design.DesignService;
import jet.server.api.PathInfo;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.http.HttpRptServer;
import jet.server.intf.jrs.ExResourceManager;
import jet.webreport.service.ResourceKit;
import jet.webreport.util.FileUtil;

public class DHTMLActLogic {

    private DesignService ds = null;

    /**
     * Saves a copy through ResourceKit.deployReport and then points the report set at the new
     * report and catalog paths. A missing privilege yields an alert page instead of an exception.
     */
    private Hashtable saveAs( Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt ) throws JDException{

        long starttime = System.currentTimeMillis();
        long endtime = starttime;

        Properties ret = new Properties();

        String user = dSession.getUserName();
        String check_overwrite = (String) oriParams.get("overwritereport");
        // A missing or blank overwrite flag means "false".
        if (check_overwrite == null || check_overwrite.trim().length() == 0) {
            check_overwrite = "false";
        }
        String desPath = (String) oriParams.get("select_directory_name");
        // Adds a trailing slash so the name joins cleanly. For example "/a" and "r.cls" give
        // "/a/r.cls".
        desPath = desPath.endsWith("/") ? desPath : desPath + "/";
        String desFile = (String) oriParams.get("report_name");
        String des = desPath + desFile;

        String desc = DHTMLUtil.decode((String) oriParams.get("description_name"));
        String catalog = dRptSet.catName;
        //if new report report name is null
        String report = dRptSet.isNewReport() ? null : dRptSet.rptName;
        int rptVersion = dRptSet.rptVersion;
        String linkCatalog = (String) oriParams.get("linkCatalog");
        boolean linked = dSession.enableLinkCatalogMode();
        // Linking needs both the session's link mode and, when given, a true linkCatalog value.
        // Without the parameter the session setting alone decides.
        if (linkCatalog != null)
            linked = linked & Boolean.valueOf(linkCatalog);
        String check_savesort = (String) oriParams.get("check_savesort");
        String check_savefilter = (String) oriParams.get("check_savefilter");

        Map deps = new HashMap();
        String rptset_id = dRptSet.getRptSetId();
        deps.put("DesignService", ds);
        deps.put("rptset_id", rptset_id);
        deps.put("check_savefilter", check_savefilter);
        deps.put("check_savesort", check_savesort);
        deps.put("check_overwrite", check_overwrite);
        String desRealFile = null;
        try {
            ResourceKit.deployReport(user, des, desc, report, rptVersion, catalog, -1, linked, deps);
            // The real path is read only after deployment has succeeded.
            desRealFile = ResourceKit.getReportRealPath(user, des, -1);
        } catch (Exception e) {
            if (JDLog.isError(2)) {
                JDLog.error(2, e);
            }
            if (e instanceof NoPrivilegeException) {
                ret.put("alertItem", "|save_real_path_folder_Error|");
                ret.put("targeturi", "actionjsp/alert.jsp");
                return ret;
            } else {
                throw new JDException(e);
            }
        } finally {
            // Clears deps whether the deployment succeeded or threw.
            deps.clear();
        }

        String save_no_close_string = (String) oriParams.get("save_no_close");
        String is_close_string = (String) oriParams.get("is_close");

        ret.setProperty("targeturi", "actionjsp/saveresult.jsp");

        boolean isNew = dRptSet.isNewReport();
        if (isNew && "true".equals(is_close_string))
            ret.setProperty("save_result_type", "saveas_and_close");
        else
            ret.setProperty("save_result_type", "saveas");
        // An explicit save_no_close overrides the choice above, as in saveAs1.
        if (save_no_close_string != null) {
            if (save_no_close_string.equals("true")) {
                ret.setProperty("save_result_type", "saveas");
            } else {
                ret.setProperty("save_result_type", "saveas_and_close");
            }
        }
        String newCatalog;
        if (linked) { //if link catalog, using old catalog.
            newCatalog = dRptSet.getCatalogName();
        } else {
            // When not linked, the catalog's file name is placed in the destination folder.
            newCatalog = desPath + FileUtil.getFileName(catalog);
        }
        String newReport = des;
        dRptSet.setPathAfterSaveAs(desRealFile, newCatalog, newReport);
        dRptSet.setIsFirstOpen(false);

        // Timing is measured only when trace level 4 is on. Otherwise endtime is never updated.
        if( JDLog.isTrace(4) ) {
            endtime = System.currentTimeMillis();
            StringBuffer tbuf = new StringBuffer();
            tbuf.append("[DHTML--TIMEELAPSE--saveAs()]").append(" RptSetID=").append(rptset_id)
                    .append(",cost=").append(endtime - starttime).append("ms").append(",parameters=").append(oriParams);
            JDLog.trace(4, tbuf.toString());
        }

        return ret;
    }

    /**
     * Writes the report through DesignService.saveAs to a dynamic folder's real path or to the
     * archive path, copying sub-report files beside it. Any failure is rethrown as JDException.
     */
    private Hashtable saveAs1( Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt ) throws JDException{

        long starttime = 0L;
        long endtime = 0L;

        Hashtable returnParam = new Hashtable();

        String postfix_cls_xml = ".cls.xml";
        String postfix_cls = ".cls";
        String postfix_clx = ".clx";
        String postfix_rpt = ".rpt";
        boolean isrealpath = true;

        try {

            String report_name = ( String )oriParams.get("report_name");
            String folder_name = ( String )oriParams.get("folder_name");
            String select_directory_name = ( String )oriParams.get("select_directory_name");
            String catalog_name = ( String )oriParams.get("catalog_name");
            String description_name = DHTMLUtil.decode((String)oriParams.get("description_name"));
            String check_savesort = ( String )oriParams.get("check_savesort");
            String check_savefilter = ( String )oriParams.get("check_savefilter");
            String save_no_close_string = ( String )oriParams.get("save_no_close");
            String is_close_string = ( String )oriParams.get("is_close");

            String catalog_real_path = ( String )oriParams.get("catalogrealpath");
            String catalog_only_name = ( String )oriParams.get("catalogonlyname");
            String source_dir = ( String )oriParams.get("sourcedir");
            if (source_dir==null) source_dir="";

            String postfix = ( String )oriParams.get("postfix");
            if (postfix==null || postfix.equals("")) postfix=postfix_cls;

            String overwritereport = ( String )oriParams.get("overwritereport");
            if (overwritereport==null || overwritereport.equals("")) overwritereport = "false";

            String show_save_message_string = (String)oriParams.get("show_save_message");

            // A missing value gives false.
            boolean linkCatalog = Boolean.valueOf( (String)oriParams.get("linkCatalog") );

            boolean show_save_message = "true".equals(show_save_message_string);
            // Only a request to stop showing the message is remembered.
            if( !show_save_message )
                setRememberShowMessage( show_save_message, dSession, dRptSet );

            boolean isNew = dRptSet.isNewReport();

            boolean save_sort = "true".equals(check_savesort);
            boolean save_filter = "true".equals(check_savefilter);
            boolean save_subreports = "true".equals(oriParams.get("save_subreports"));

            if( JDLog.isAd() ) {

                JDLog.indent("value use for saveas");
                JDLog.print("report_name="+report_name);
                JDLog.print("folder_name="+folder_name);
                JDLog.print("select_directory_name="+select_directory_name);
                JDLog.print("catalog_name="+catalog_name);
                JDLog.print("description_name="+description_name);
                JDLog.print("linkCatalog="+linkCatalog );
                JDLog.print("check_savesort="+check_savesort);
                JDLog.print("check_savefilter="+check_savefilter);
                JDLog.print("isNew="+isNew );
                JDLog.print("save_no_close_string="+save_no_close_string );
                JDLog.print("is_close_string="+is_close_string );
                JDLog.print("catalog_real_path="+catalog_real_path );
                JDLog.print("catalog_only_name="+catalog_only_name );
                JDLog.print("source_dir="+source_dir );
                JDLog.print("postfix="+postfix );
                JDLog.deIndent("value use for saveas");
            }

            HttpRptServer httpRptServer = DHTMLHttpUtil.getHttpRptServer( null );

            String realpath = null;
            String history_path = null;
            try{

                ExResourceManager jrrm = (ExResourceManager)httpRptServer.getResourceManager();
                realpath = jrrm.getRealPathOfNode( dSession.getUserName() , select_directory_name);
                history_path = jrrm.getArchivePath(  dSession.getUserName()  );

            }catch( Exception e ){

                // Any lookup failure just drops to the archive-path branch instead of aborting the
                // save.
                realpath = null;
            }

            if( catalog_name == null || catalog_name.trim().length()==0 ){
                catalog_name = catalog_only_name;
            }

            String filename = null;
            PathInfo realPathInfo = httpRptServer.getResourceManager().getPathInfo( dSession.getUserName() , select_directory_name );
            boolean isDynamicResource = realPathInfo.isDynamic();

            // The real path is used only if the lookup succeeded, gave a non-blank path and the
            // node is dynamic. Otherwise the file goes under the archive path and is registered
            // with addResource after the save.
            if( realpath != null && !realpath.trim().equals("") && isDynamicResource )
            {
                filename = report_name;
            }
            else{

                isrealpath = false;
                int hzIdx = report_name.lastIndexOf(".");
                if( hzIdx != -1 ){

                    //a cls.xml need deploy, so cut .cls.xml not simple postfix(cls).
                    int index = report_name.indexOf(postfix_cls_xml);
                    // Cuts at the full ".cls.xml" suffix rather than the last dot. A match at
                    // index 0 is ignored, so the last dot is kept.
                    if (index > 0) {
                        hzIdx = index;
                    }
                    filename = report_name.substring( 0, hzIdx ) + report_name.substring(hzIdx);
                }
                else
                    filename = report_name;
            }

            String filename_fullpath = history_path+File.separator+filename;
            String realpathdir = null;
            if( isrealpath) {
                realpathdir = realpath;
                filename_fullpath = realpathdir+File.separator+filename;
            }
            // Runs before any sub-report copy or save, so a report name that climbs out of the
            // chosen base writes nothing. The base is the dynamic folder's real path or the user's
            // archive path, matching how filename_fullpath was built.
            checkInsideFolder( isrealpath ? realpathdir : history_path, filename_fullpath );

            JDLog.indent( "send to DesignService");
            if( JDLog.isTrace( 5 ) )
                JDLog.trace(5, 5910291 );

            if( JDLog.isTrace( 5 ) )
                JDLog.trace(5, 34930205, "" + dRpt.getRptSetId() );

            if( JDLog.isTrace( 5 ) )
                JDLog.trace(5, 34930224, "" + save_sort );

            if( JDLog.isTrace( 5 ) )
                JDLog.trace(5, 34930225, "" + save_filter );

            if( JDLog.isTrace( 5 ) )
                JDLog.trace(5, 34930226, "" + filename_fullpath );

            JDLog.deIndent( "send to DesignService");

            starttime = System.currentTimeMillis();

            // copy the files of the sub-reports beside the main report
            DHTMLService service = DHTMLService.getInstance();
            String[] subReportKeys = service.getSubReportKeys(dRpt.getRptSetId(), dRpt.getRptId());

            // Copying happens only when more than one key is returned. Null keys are skipped.
            if( subReportKeys.length > 1 ) {
                JetRptReport obj = null;
                String objrealpathdir = null;
                String objrealpath = null;
                String objrealname = null;

                // Splits at the last separator. For example "/h/r/a.cls" gives directory "/h/r"
                // and name "a.cls". Each sub-report keeps its own file name beside the main
                // report.
                String mainrptpath = filename_fullpath.substring(0,filename_fullpath.lastIndexOf(File.separator));

                String mainrptname = filename_fullpath.substring(
                        filename_fullpath.lastIndexOf(File.separator)+1, filename_fullpath.length() );

                File dir = null;

                for( int i=0; i<subReportKeys.length; i++ ) {
                    dir =null;
                    if( subReportKeys[i] != null  ){
                        obj = ds.getReport( dRpt.getRptSetId(), dRpt.getRptId(), subReportKeys[i] );
                        objrealpath = obj.getReportset().getFullFileName();
                        objrealpathdir = objrealpath.substring(0, objrealpath.lastIndexOf(File.separator));
                        objrealname =  objrealpath.substring(objrealpath.lastIndexOf(File.separator)+1, objrealpath.length() );

                        DHTMLUtil.copyFile( objrealpath , mainrptpath + File.separator + objrealname );

                    }
                }
            }

            // Runs after the sub-report copies, so their files are already in place next to the
            // saved report.
            ds.saveAs( dRpt.getRptSetId(), save_filter, save_sort, filename_fullpath );
            endtime = System.currentTimeMillis();

            if( JDLog.isTrace( 4 ) )
                JDLog.trace(4, 34920015, "" + ( endtime - starttime ) );

            if( !isrealpath){

                DHTMLUtil.addResource( dSession.getUserName() , select_directory_name , (byte) 0, catalog_name, report_name, filename_fullpath
                        , dSession.enableLinkCatalogMode(), linkCatalog, description_name );

                // Keeps the part after the last '/'. "dir/sub/x.cat" gives "x.cat", and a name
                // with no '/' is kept whole.
                String catalog_only_name_target = catalog_name.substring(catalog_name.lastIndexOf('/')+1,catalog_name.length());
                String catalog_only_name_source = catalog_only_name;

                //not link catalog is old style.
                boolean copyCatalog = !dSession.enableLinkCatalogMode()
                        || (dSession.enableLinkCatalogMode() && !linkCatalog );

                // The catalog is registered in the target folder only when the folder differs from
                // the source one, a catalog real path and name exist, and the report name does not
                // end in ".clx".
                if( copyCatalog
                        && !source_dir.equals(select_directory_name)
                        && !catalog_real_path.trim().equals("")
                        && catalog_name!=null && !catalog_name.equals("")
                        && report_name.lastIndexOf(".clx") != report_name.length() - 4 )
                {
                    DHTMLUtil.addResource( dSession.getUserName() , select_directory_name , (byte) 2,
                            select_directory_name+"/"+catalog_only_name_target, catalog_only_name_target, catalog_real_path, false, false, "" );
                }
            }

            returnParam.put( "targeturi","actionjsp/saveresult.jsp");
            if (isNew && "true".equals(is_close_string))
                returnParam.put("save_result_type", "saveas_and_close");
            else
                returnParam.put("save_result_type", "saveas");
            // An explicit save_no_close always overrides the new-report and is_close choice above:
            // "true" keeps the report open, and any other value closes it.
            if (save_no_close_string != null) {
                if (save_no_close_string.equals("true")) {
                    returnParam.put("save_result_type", "saveas");
                } else {
                    returnParam.put("save_result_type", "saveas_and_close");
                }
            }

            //update path to RPTSet("rpt_path" and "cat_path")
            String newcatnamestr = select_directory_name+"/"+ catalog_name.substring( catalog_name.lastIndexOf("/") +1 ,catalog_name.length() );
            // A linked catalog keeps the report set's current catalog path instead of a copy in
            // the target folder.
            if (linkCatalog)
                newcatnamestr = dRptSet.getCatalogName();
            String newrptnamestr = select_directory_name+"/"+report_name;
            dRptSet.setPathAfterSaveAs( filename_fullpath , newcatnamestr, newrptnamestr  );
            dRptSet.setIsFirstOpen( false );

            return returnParam;

        } catch( Exception e ) {

            if( JDLog.isError(2) )
                JDLog.error(2, 2910045, e);

            throw new JDException(e);

        }
    }

    /**
     * Resolves both paths canonically, so "..", "." and symbolic links are settled before
     * comparing. The target must lie strictly below the base: the base itself or anything outside
     * it throws. Path.startsWith compares whole name elements, so with base /a/b, /a/b/x.cls
     * passes, /a/bc/x.cls fails, and /a/b/../c/x.cls becomes /a/c/x.cls and fails.
     */
    private static void checkInsideFolder( String base, String path ) throws IOException {
        File baseDir = new File( String.valueOf( base ) ).getCanonicalFile();
        File target = new File( path ).getCanonicalFile();
        if( target.equals( baseDir ) || !target.toPath().startsWith( baseDir.toPath() ) )
            throw new IOException( "Invalid report name: " + path );
    }

    private Hashtable setCurrentToolbar( Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt )
        throws JDException {

        Hashtable returnParam = new Hashtable();

        try {

            String currentToolbarId = ( String )oriParams.get("CurrentToolBarId");
            String curChecked = ( String )oriParams.get("checked");

            // Only the exact string "true" marks the toolbar as used.
            dRpt.setUsedToolbar( currentToolbarId, curChecked.equals("true") );

            return returnParam;

        } catch( Exception e ) {
            if( JDLog.isError(2) )
                JDLog.error(2, 2910026, e);
            throw new JDException(e);
        }
    }

    /**
     * Walks from the clicked object's template up its parents to the report to find the column and
     * the container to sort. Returns false when no column can be found or a text field has no
     * BindColumn.
     */
    private boolean doSortFromDsid(Hashtable param, DHTMLRptSheet dRpt, String dsid, String order) throws ConditionException, JDException {

        String sessionId = dRpt.getSessionId();
        String rptSetId = dRpt.getRptSetId();
        String rptName = dRpt.getRptId();
        String subRptKey = (String) param.get("engine_keyword");

        String col = null;
        JRObjectResult rObj = dRpt.getRstObj(dsid);
        JetRptObject target = (JetRptObject) rObj.getTemplate(), obj = target;

        boolean isGroup = true;

        String[] orders = null;
        // orders stays null when no order is given.
        if (order != null)
            orders = new String[] { order };

        // Crosstab headers sort directly and skip the parent walk.
        if (target instanceof JetRptCTHdDBField) {
            col = ((JetRptCTHdDBField) target).getColumnName(rObj);
            sortCrosstab(param, (JetRptCTHdDBField) target, new String[]{ col }, orders);
            return true;
        }

        while (!(obj instanceof JetRptReport)) {
            // Reaching a detail sets isGroup to false, so enclosing group panels are passed over
            // and the sort lands on the next section or table.
            if (obj instanceof JetRptTableDetail || obj instanceof JetRptDetailPanel) {
                if (target instanceof JetRptDBField)
                    col = DisplayNames.getMappingName( sessionId, rptSetId, rptName, (DSDBField) rObj, null );
                isGroup = false;

            } else if (isGroup && obj instanceof JetRptGroupPanel) {
                // Sort the group panel
                if (target instanceof JetRptSystemField)
                    col = ((JetRptSystemField) target).getColumnName(rObj);
                else if (target instanceof JetRptDBField)
                    col = DisplayNames.getMappingName( sessionId, rptSetId, rptName, (DSDBField)rObj, null );
                else if (target instanceof JetRptTextField) {
                    col = (String) ((JetRptTextField)target).getPropertyByName("BindColumn").getObject();
                    if (col==null || col.equals("")) return false;
                }

                // Column sources for a group panel, in order: the clicked field, the panel's
                // groupBy, then the mapping of its blColumnName.
                if (col!=null)
                    break;

                col = ((JetRptGroupPanel) obj).groupBy.get();
                if (col!=null && !col.trim().equals(""))
                    break;

                col = DisplayNames.getMappinNameByBlname( sessionId, rptSetId, rptName, subRptKey,
                        obj.getInstName(), ((JetRptGroupPanel)obj).blColumnName.get() );
                break;

            } else if (obj instanceof JetRptSectionObject || obj instanceof JetRptNewTable) {
                // Sort the browser panel.
                if (target instanceof JetRptTextField) {
                    col = (String) ((JetRptTextField)target).getPropertyByName("BindColumn").getObject();
                    if (col==null || col.equals("")) return false;

                }
                break;
            }
            obj = (JetRptObject)obj.getParent();
        }
        if (col==null) return false;

        if (obj instanceof JetRptGroupPanel) { // sort the group panel
            sortGroupPanel(param, (JetRptGroupPanel) obj, new String[] { col }, orders);

        }else if (obj instanceof JetRptNewTable) {
            browserSort(param, (JetRptNewTable)obj, new String[] { col }, orders);

        } else if (obj instanceof JetRptSectionObject) {
            sortSectionObject(param, (JetRptSectionObject)obj, new String[] { col }, orders);
        }
        return true;
    }

    protected void doFilterOnExit( Hashtable oriParams, DHTMLSession dSession,
                                DHTMLRptSet dRptSet, DHTMLRptSheet dRpt) throws JDException {
        Hashtable returnParam = new Hashtable();

        try {
            // Removed so the flag is not passed on to getDoFilterParams. The operation code
            // depends only on this flag.
            String isDataSet = (String) oriParams.remove(DHTMLConstant.URI_ISDATASET);
            int op;

            if (isDataSet != null && isDataSet.equals("true"))
                op = 47;
            else
                op = 9;

            Hashtable param = DHTMLAssembler.getDoFilterParams(ds, oriParams);

            submitAction( dSession.getSessionId(), dRptSet.getRptSetId(), dRpt.getRptId(), op,
                                param, returnParam, (String)oriParams.get("resumeAction"));

        } catch( Exception e ) {
            if( JDLog.isError(2) )
                JDLog.error(2, 2910036, e);
            throw new JDException(e);
        }
    }

    protected Hashtable doSort(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt) throws JDException {

        Hashtable returnParam = new Hashtable();
        returnParam.put("refreshDIVs", "|report||mainmenu||mainmenu||commontoolbar||toctree|");
        returnParam.put( "targeturi" , "actionjsp/refresh.jsp" );

        // Runs before the try block, so the sort request is recorded even if sorting then fails.
        RptToolkit.pushSortParam(dRptSet, oriParams);

        try {
            String sessionid = (String) oriParams.get("sessionid");
            String rptsetid = (String) oriParams.get("rptsetid");
            String rptname = (String) oriParams.get("rptname");
            String dsid = (String) oriParams.get("dsid");
            Object ord = oriParams.get(DHTMLConstant.URI_ORDER);
            String engineKey = (String) oriParams.get(DHTMLConstant.URI_SUBREPORTKEY);

            Hashtable param = new Hashtable();

            param.put("sessionid", sessionid);
            param.put("rptsetid", rptsetid);
            param.put("rptname", rptname);
            param.put("rpt_set_id", rptsetid);
            param.put("rpt_name", rptname);

            if (dsid != null) {
                String subRptKey = DToolkit.getSubReportKey(dRpt, dsid);
                if (subRptKey != null)
                    param.put("engine_keyword", subRptKey);
                doSortFromDsid(param, dRpt, dsid, (String) ord);
            } else {
                // The main-report key counts as no sub-report, so engine_keyword is left out.
                if (engineKey==null || engineKey.equals(DHTMLConstant.FILTER_MAIN_REPORT_KEY))
                    engineKey = null;
                if (engineKey != null)
                    param.put("engine_keyword", engineKey);

                // Removed before buildDoSortParams sees the remaining parameters.
                String isDataSet = (String) oriParams.remove(DHTMLConstant.URI_ISDATASET);
                // A prepared sort_expression takes precedence. Element 0 is a String and elements
                // 1 and 2 are String arrays.
                Object[] res = (Object[])oriParams.get("sort_expression");
                if (res==null)
                    res = DHTMLAssembler.buildDoSortParams(ds, oriParams, sessionid, rptsetid, rptname, engineKey);

                if (isDataSet != null && isDataSet.equals("true"))
                    sortDataSet(param, (String)res[0], (String[])res[1], (String[])res[2]);
                else
                    sortComponent(param, (String)res[0], (String[])res[1], (String[])res[2]);
            }

        } catch( Exception e ) {
            if( JDLog.isError(2) )
                JDLog.error(2, 2910033, e);
            throw new JDException(e);
        }

        // Reached only when sorting did not throw.
        resetMasterCursor(dSession, dRpt);

        return returnParam;

    }

    private void resetMasterCursor( DHTMLSession dSession, DHTMLRptSheet dRpt ) {
        // Acts only when the master report is shown and the sheet has a detail. The highlight flag
        // follows what resetCursor returns.
        if (dSession.showMasterReport && dRpt.hasDetail()) {
    		boolean isheight = dRpt.getMDTarget().resetCursor( 
                       ds.getCommunicator( dRpt.getRptSetId(), dRpt.getRptId()	), dRpt.getCurPageNum() );
            dRpt.setHeightLight(isheight);
        }
    }

}
