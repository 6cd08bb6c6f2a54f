package jet.rptservice.design;
import com.mirevo.util.JRLog;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import jet.exception.EngingPreinitException;
import jet.exception.InvalidParameterException;
import jet.exception.ParseFormulaFailedException;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectLogic.DisplayNameAlreadyExistsException;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.OnTheFlyFormulaMeasureLogic;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfo;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfoFactory;
import jet.reportLogic.service.DataSetActionResult;
import jet.reportLogic.service.ReportSetActionResult;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.FlyResourceScope;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.ScheduleHelper;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.util.ExtParameterChangedListener;

public class DesignServiceImpl implements DesignService {

    /**
     * Changes an on-the-fly formula in the scope's view, then fills in its display-name details.
     * It re-parses and re-runs the report only when some data container's data set uses the
     * formula. Parse failures and name clashes are rethrown as JRScheduleException.
     */
    public ReportRst modifyFlyFormula(String reportId, FlyResourceScope scope, String oriQulifiedDisplayName, FlyFormulaInfo fmlInfo, DisplayName displayName) throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.modifyFlyFormula()..., rptSetId: " + reportId + " scope: " + scope + "info: " + fmlInfo);
        }
        ReportViewCenter mainViewCenter = getRptViewCenter(reportId, scope.getReportName());
        ReportViewCenter viewCenter = this.getRptViewCenter(mainViewCenter, scope.getKeyword());
        JetRptReport view = viewCenter.getReportView();
        JetUUniverse unv = viewCenter.getReportViewEngine().getUniverse();
        Scope rptscope = generateScope(view, unv, scope);
        OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
        JetRptFlyFormula fml = null;
        try {
            fml = logic.modifyOnTheFlyFormula(rptscope, oriQulifiedDisplayName, fmlInfo.getDisplayName(), fmlInfo.getExpression());
        } catch (ParseFormulaFailedException e) {
            throw new JRScheduleException(e);
        } catch (DisplayNameAlreadyExistsException e) {
            throw new JRScheduleException(e);
        }
        fillFlyFormulaDispName(fml, displayName, rptscope);
        // true asks for the business-logic lookup, since a fly formula is a business-logic node
        // named by its qualified BL name.
        JetRptDataContainer[] dcs = getDataContainerUseResource(view, fml.getBLQualifyName(), true);
        DataSet[] dataSets = getDataSets(dcs);
        // getDataSets always returns an array, so only the length test picks the branch.
        if (dataSets != null && dataSets.length != 0) {
            // The view is re-parsed before the data set centers are backed up and rebuilt, so they
            // are refreshed against the changed formula.
            parseReport(viewCenter);
            ReportSetCenter rptSetCenter = viewCenter.getRptCenter().getRptSetCenter();
            // The backup has to come before clearDataSets, because refreshDataSetCenters restores
            // the query and refresh flags from these snapshots. The snapshots are matched to
            // dataSets by index, so all three calls must get the same array in the same order.
            BackupDataSetInfo[] dataSetInfos = backupDataSets(dataSets, rptSetCenter);
            clearDataSets(dataSets, rptSetCenter);
            refreshDataSetCenters(dataSets, dataSetInfos, rptSetCenter);
            DataSetActionResult[] dsRst = new DataSetActionResult[dataSets.length];
            for (int i = 0; i < dataSets.length; i++) {
                dsRst[i] = new DataSetActionResult(dataSets[i].getName(), 3, 3);
            }

            ActionRst actRst = new ActionRst(scope.getReportName(), viewCenter.getViewName(), null, dsRst, rptSetCenter.getRptSetEngine().getInfoCenterProvider());
            ReportSetActionResult rptSetRst = actRst.getReportSetActionResult();
            HashMap hm = new HashMap();
            // The action result is keyed by the engine key derived from the scope keyword, so
            // runReport applies it to that engine.
            hm.put(getKeyOfEngineKeyword(scope.getKeyword()), rptSetRst);
            JetRptReport oriView = viewCenter.getOriReportView();
            // The report set engine is told to drop the old detail engine for this keyword before
            // runReport starts from the rebuilt data set centers.
            ScheduleHelper.notifyRemoveDetailEngineClose(mainViewCenter.getReportViewEngine(), scope.getKeyword(), oriView);
            new ScheduleHelper(mainViewCenter.getReportViewEngine().getRptSetEngine()).runReport(scope.getReportName(), viewCenter.getViewName(), hm);
            ReportRst rst = new ReportRst(reportId, scope.getReportName(), viewCenter.getViewName(), 0, null, this);
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "End of DesignServiceImpl.modifyFlyFormula()..., return: " + rst);
            }
            return rst;
        } else {
            // When no data set uses the changed formula, nothing is re-run. The result then names
            // the main view center's report and view, not the view picked by the scope keyword.
            ReportRst rst = new ReportRst(reportId, mainViewCenter.getRptCenter().getRptName(), mainViewCenter.getViewName(), 0, null, this);
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "End of DesignServiceImpl.modifyFlyFormula()..., no related data set, return: " + rst);
            }
            return rst;
        }
    }

    /**
     * preinitEngine runs with browse filters and sorts removed, and initRun follows only when
     * preinit succeeds.
     */
    private void parseReport(ReportViewCenter viewCenter) throws JRScheduleException {
        JReportEngine viewEngine = viewCenter.getReportViewEngine();
        // browse filters and sorts are taken off while the engine is re-initialized, then restored
        HashMap hmFilter = viewCenter.getBrowseFilters();
        HashMap hmSort = viewCenter.getRptSortContainers();
        viewCenter.setBrowseFiters(null);
        viewCenter.setRptSortContainers(null);
        try {
            viewEngine.preinitEngine();
        } catch (EngingPreinitException e) {
            // Filters and sorts are put back before rethrowing, so a failed preinit leaves the
            // view center as it was.
            viewCenter.setBrowseFiters(hmFilter);
            viewCenter.setRptSortContainers(hmSort);
            throw new JRScheduleException(e);
        }
        viewEngine.initRun();
        viewCenter.setBrowseFiters(hmFilter);
        viewCenter.setRptSortContainers(hmSort);
    }

    /**
     * Returns every descendant data container of report that uses rscName, in traversal order; the
     * result is empty, never null, when none match. With isBl, a container matches if rscName
     * resolves in its data set's scope to an on-the-fly formula or measure that isUsed reports as
     * used. It also matches if its business-logic column names contain rscName. Without isBl, only
     * the container's used mapping names are checked.
     */
    private JetRptDataContainer[] getDataContainerUseResource(JetRptReport report, String rscName, boolean isBl) {
        Vector dcs = new Vector();
        ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(report, JetRptDataContainer.class, dcs);
        Vector rst = new Vector();

        for (int i = 0; i < dcs.size(); ++i) {
            JetRptDataContainer dc = (JetRptDataContainer) dcs.elementAt(i);
            DataSet dataset = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(dc);
            DataContainerInfo dataInfo = DataContainerInfoFactory.newInstance().createDataContainerInfo((JetRptObject) dcs.elementAt(i), true, false);
            if (isBl) {
                BLNode rsc = null;
                Scope rptscope = null;
                if (dataset != null) {
                    ObjectLogicFactory.getDataSetLogic().getBusinessLogic(dataset);
                    rptscope = new Scope(report, dataset);
                    OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
                    rsc = logic.getBLNodeByBLQualifyName(rptscope, rscName);
                }

                // rsc and rptscope stay null when the container has no data set, so only the
                // column-name test can match it.
                if (rsc != null && rptscope != null && (rsc instanceof JetRptFlyFormula || rsc instanceof JetRptFlyMeasure) && this.isUsed(rptscope, rsc)) {
                    rst.add(dcs.elementAt(i));
                } else if (dataInfo.getBlColumnNames(true).contains(rscName)) {
                    rst.add(dcs.elementAt(i));
                }
            } else if (ObjectLogicFactory.getDataContainerLogic().getUsedMappingNames(dc, true, true).contains(rscName)) {
                rst.add(dcs.elementAt(i));
            }
        }

        return (JetRptDataContainer[]) ((JetRptDataContainer[]) rst.toArray(new JetRptDataContainer[0]));
    }

    /**
     * Collects the distinct data sets behind the given containers, keeping first-seen order. Null
     * data sets are skipped, and duplicates are found with equals. Containers that share one data
     * set yield it once, so it is cleared and refreshed only once.
     */
    private DataSet[] getDataSets(JetRptDataContainer[] dcs) {
        Vector dsets = new Vector();

        for (int i = 0; i < dcs.length; ++i) {
            DataSet dataset = ReportTools.getDataSet(dcs[i]);
            if (!dsets.contains(dataset) && dataset != null) {
                dsets.add(dataset);
            }
        }

        return (DataSet[]) ((DataSet[]) dsets.toArray(new DataSet[0]));
    }

    /**
     * Same flow as modifyFlyFormula, but for a measure built from a based resource and an
     * aggregate function. Only a display-name clash is caught and rethrown here.
     */
    public ReportRst modifyFlyMeasure(String reportId, FlyResourceScope scope, String oriQulifiedDisplayName, FlyMeasureInfo measureInfo, DisplayName displayName) throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.modifyFlyMeasure()..., rptSetId: " + reportId + " scope: " + scope + "info: " + measureInfo);
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(reportId, scope.getReportName());
        ReportViewCenter viewCenter = this.getRptViewCenter(mainViewCenter, scope.getKeyword());
        JetRptReport view = viewCenter.getReportView();
        JetUUniverse unv = viewCenter.getReportViewEngine().getUniverse();
        OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
        Scope rptscope = generateScope(view, unv, scope);
        JetRptFlyMeasure mea = null;
        try {
            mea = logic.modifyOnTheFlyMeasure(rptscope, oriQulifiedDisplayName, measureInfo.getDisplayName(), measureInfo.getBasedResource(), measureInfo.getFunction());
        } catch (DisplayNameAlreadyExistsException e) {
            throw new JRScheduleException(e);
        }

        fillFlyMeasureDispName(mea, displayName);
        JetRptDataContainer[] dcs = getDataContainerUseResource(view, mea.getBLQualifyName(), true);
        DataSet[] dataSets = getDataSets(dcs);
        if (dataSets != null && dataSets.length != 0) {
            parseReport(viewCenter);
            ReportSetCenter rptSetCenter = viewCenter.getRptCenter().getRptSetCenter();
            BackupDataSetInfo[] dataSetInfos = backupDataSets(dataSets, rptSetCenter);
            clearDataSets(dataSets, rptSetCenter);
            refreshDataSetCenters(dataSets, dataSetInfos, rptSetCenter);
            DataSetActionResult[] dsRst = new DataSetActionResult[dataSets.length];

            for (int i = 0; i < dataSets.length; ++i) {
                dsRst[i] = new DataSetActionResult(dataSets[i].getName(), 3, 3);
            }

            ActionRst actRst = new ActionRst(scope.getReportName(), viewCenter.getViewName(), null, dsRst, viewCenter.getReportViewEngine().getRptSetEngine().getInfoCenterProvider());
            ReportSetActionResult rptSetRst = actRst.getReportSetActionResult();
            HashMap hm = new HashMap();
            hm.put(getKeyOfEngineKeyword(scope.getKeyword()), rptSetRst);
            JetRptReport oriView = viewCenter.getOriReportView();
            ScheduleHelper.notifyRemoveDetailEngineClose(mainViewCenter.getReportViewEngine(), scope.getKeyword(), oriView);
            (new ScheduleHelper(mainViewCenter.getReportViewEngine().getRptSetEngine())).runReport(scope.getReportName(), viewCenter.getViewName(), hm);
            ReportRst reportRst = new ReportRst(reportId, scope.getReportName(), viewCenter.getViewName(), 0, null, this);
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "End of DesignServiceImpl.modifyFlyMeasure()...,  return: " + reportRst);
            }

            return reportRst;
        } else {
            ReportRst rst = new ReportRst(reportId, mainViewCenter.getRptCenter().getRptName(), mainViewCenter.getViewName(), 0, null, this);
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "End of DesignServiceImpl.modifyFlyMeasure()..., no related data set, return: " + rst);
            }

            return rst;
        }
    }

    /**
     * Fails with JRSInvalidParameterException 250004 when the name resolves to nothing or to a
     * node that is not a fly formula. The instanceof test is false for null.
     */
    public FlyFormulaInfo getFlyFormulaInfo(String reportId, FlyResourceScope scope, String rscQulifiedDisplayName) throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getFlyFormulaInfo()..., rptSetId: " + reportId + " scope: " + scope + " resource: " + rscQulifiedDisplayName);
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(reportId, scope.getReportName());
        ReportViewCenter viewCenter = this.getRptViewCenter(mainViewCenter, scope.getKeyword());
        JetRptReport view = viewCenter.getReportView();
        JetUUniverse unv = viewCenter.getReportViewEngine().getUniverse();
        Scope rptscope = generateScope(view, unv, scope);
        OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
        BLNode rsc = logic.getBLNode(rptscope, rscQulifiedDisplayName);
        if (!(rsc instanceof JetRptFlyFormula)) {
            throw new JRSInvalidParameterException(250004, new String[]{rscQulifiedDisplayName}, null);
        } else {
            JetRptFlyFormula fml = (JetRptFlyFormula) rsc;
            FlyFormulaInfo info = new FlyFormulaInfo(fml.getQualifiedDisplayName(), fml.getFormulaExpression());
            info.setFlyFmlNameInfomation(getFlyFormulaDispName(fml, rptscope));
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "End of DesignServiceImpl.getFlyFormulaInfo()...,  return : " + info);
            }

            return info;
        }
    }

    /**
     * Fails with JRSInvalidParameterException 250004 when the name resolves to nothing or to a
     * node that is not a fly measure.
     */
    public FlyMeasureInfo getFlyMeasureInfo(String reportId, FlyResourceScope scope, String rscQulifiedDisplayName) throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getFlyMeasureInfo()..., rptSetId: " + reportId + " scope: " + scope + " resource: " + rscQulifiedDisplayName);
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(reportId, scope.getReportName());
        ReportViewCenter viewCenter = this.getRptViewCenter(mainViewCenter, scope.getKeyword());
        JetRptReport view = viewCenter.getReportView();
        JetUUniverse unv = viewCenter.getReportViewEngine().getUniverse();
        OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
        Scope rptscope = generateScope(view, unv, scope);
        BLNode rsc = logic.getBLNode(rptscope, rscQulifiedDisplayName);
        if (!(rsc instanceof JetRptFlyMeasure)) {
            throw new JRSInvalidParameterException(250004, new String[]{rscQulifiedDisplayName}, null);
        } else {
            JetRptFlyMeasure mea = (JetRptFlyMeasure) rsc;
            FlyMeasureInfo info = new FlyMeasureInfo(mea.getBasedFieldName(), mea.getQualifiedDisplayName(), mea.getAggFunction());
            info.setFlyMeasureNameInfomation(getFlyMeasureDispName(mea));
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "End of DesignServiceImpl.getFlyMeasureInfo()...,  return : " + info);
            }

            return info;
        }
    }

    /**
     * Returns true when displayName is still free in the scope, which is the inverse of the
     * existence check.
     */
    public boolean checkFlyResourceName(String reportId, FlyResourceScope scope, String displayName) throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.checkFlyResourceName()..., rptSetId: " + reportId + " scope: " + scope + " resource: " + displayName);
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(reportId, scope.getReportName());
        ReportViewCenter viewCenter = this.getRptViewCenter(mainViewCenter, scope.getKeyword());
        JetRptReport view = viewCenter.getReportView();
        JetUUniverse unv = viewCenter.getReportViewEngine().getUniverse();
        Scope rptscope = generateScope(view, unv, scope);
        OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
        boolean ret = logic.checkOnTheFlyFormulaMeasureDisplayNameExists(rptscope, displayName);
        if (JRLog.isTrace(6)) {
            // This logs the existence result, which is the opposite of the value returned.
            JRLog.trace(6, "End of DesignServiceImpl.checkFlyResourceName()...,  return: " + ret);
        }

        return !ret;
    }

    /**
     * Never returns false. A formula that fails the grammar check surfaces as a
     * JRScheduleException wrapping the parse failure.
     */
    public boolean checkFlyFormulaSyntax(String reportId, FlyResourceScope scope, String expression, String qualifyDisplayName) throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.checkFlyFormulaSyntax()..., rptSetId: " + reportId + " scope: " + scope + " expression: " + expression);
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(reportId, scope.getReportName());
        ReportViewCenter viewCenter = this.getRptViewCenter(mainViewCenter, scope.getKeyword());
        JetRptReport view = viewCenter.getReportView();
        JetUUniverse unv = viewCenter.getReportViewEngine().getUniverse();
        Scope rptscope = generateScope(view, unv, scope);
        OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();

        try {
            logic.checkOnTheFlyFormulaGrammar(rptscope, expression, qualifyDisplayName);
        } catch (ParseFormulaFailedException e) {
            throw new JRScheduleException(e);
        }

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "End of DesignServiceImpl.checkFlyFormulaSyntax()...,   return:  true. ");
        }

        return true;
    }

    private String[] getDataPara(FlyResourceScope scope) throws JRScheduleException {
        return ReportTools.getDataPara(scope);
    }

    private Scope generateScope(JetRptReport rpt, JetUUniverse unv, FlyResourceScope scope) throws JRScheduleException {
        return ReportTools.generateScope(rpt, unv, scope);
    }

    /**
     * Throws JRSInvalidParameterException 250001, after logging it, when rptSetId names no report
     * set engine. Returns null when the engine has no buffered parameters. Otherwise the
     * listener's choice values are loaded through the engine's JDBC driver configuration.
     */
    public ExtParameterChangedListener getParamValueChangeListener(String rptSetId) throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignService.getParamValueChangeListener()..., rptSetId = " + rptSetId);
        }

        JRptSetEngine rptSetEngine = this.getRptSetEngine(rptSetId);
        if (rptSetEngine == null) {
            JRScheduleException e = new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
            JRLog.error(2, 86017, new String[]{rptSetId}, e);
            throw e;
        } else {
            RelatedParamManager listener = null;
            Hashtable htParamBuf = rptSetEngine.getParamsBuffer();
            if (htParamBuf != null && !htParamBuf.isEmpty()) {
                listener = new RelatedParamManager(rptSetEngine);

                try {
                    listener.setChoiceValues(rptSetEngine.getJdbcDriversCfg());
                } catch (SQLException e) {
                    // The SQL error message is passed on as the exception's argument; driver-class
                    // and parameter failures share code 220014.
                    throw new JRScheduleException(220052, new String[]{e.getMessage()}, e);
                } catch (ClassNotFoundException e) {
                    throw new JRScheduleException(220014, e);
                } catch (InvalidParameterException e) {
                    throw new JRScheduleException(220014, e);
                }
            }

            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "End of DesignService.getParamValueChangeListener(), return = " + listener);
            }

            return listener;
        }
    }

    /**
     * Snapshots the state of each data set's center, one entry per data set at the same index. A
     * null dataSets gives null.
     */
    private BackupDataSetInfo[] backupDataSets(DataSet[] dataSets, ReportSetCenter rptSetCenter) {
        BackupDataSetInfo[] infos = null;
        if (dataSets != null) {
            infos = new BackupDataSetInfo[dataSets.length];

            for (int i = 0; i < dataSets.length; ++i) {
                infos[i] = new BackupDataSetInfo(rptSetCenter.getDataSetCenter(dataSets[i].getName()));
            }
        }

        return infos;
    }

    /**
     * Does nothing for a null or empty array. Every named data set must have a center in
     * rptSetCenter.
     */
    private void clearDataSets(DataSet[] dataSets, ReportSetCenter rptSetCenter) {
        if (dataSets != null && dataSets.length > 0) {
            for (int i = 0; i < dataSets.length; ++i) {
                DataSetCenter dataSetCenter = rptSetCenter.getDataSetCenter(dataSets[i].getName());
                dataSetCenter.clear();
            }
        }

    }

    /**
     * Refreshes each data set center against the report set's universe and then against the view
     * center of every report view engine. After that it restores the four flags saved by
     * backupDataSets. infos must be as long as dataSets and in the same order; a null or shorter
     * infos fails when the flags are read.
     */
    private void refreshDataSetCenters(DataSet[] dataSets, BackupDataSetInfo[] infos, ReportSetCenter rptSetCenter) {
        if (dataSets != null && dataSets.length > 0) {
            JRptSetEngine rptSetEngine = rptSetCenter.getRptSetEngine();

            for (int i = 0; i < dataSets.length; ++i) {
                DataSetCenter dataSetCenter = rptSetCenter.getDataSetCenter(dataSets[i].getName());
                dataSetCenter.refresh(rptSetEngine.getUniverse());
                Vector vViewEngine = rptSetEngine.getAllReportViewEngines();

                for (int j = 0; j < vViewEngine.size(); ++j) {
                    JReportEngine viewEngine = (JReportEngine) vViewEngine.get(j);
                    dataSetCenter.refresh(viewEngine.getReportViewCenter());
                }

                // restore the flags saved before the data set centers were cleared
                dataSetCenter.setNeedInitQuery(infos[i].needInitRawQuery());
                dataSetCenter.setNeedRefresh(infos[i].needRefresh());
                dataSetCenter.setNeedInitCubeQuery(infos[i].needInitCubeQuery());
                dataSetCenter.setNeedRefreshCube(infos[i].needRefreshCube());
            }
        }
    }
}
