/*
 * Checks whether report objects, display-field info, cross-table info, chart definitions and
 * marker info still fit a data set described by DataSetInfo. Every check follows one pattern: wrap
 * the object and the data-set info in a type-specific validation context, build an ordered list of
 * validators, run them through a BasicValidationService with a ValidationEventHandler attached for
 * trace output, and time the whole call. The boolean checks turn a ValidationException into false,
 * while the chart check returns the result table collected in its context. Which validators run
 * depends on isQueryInfo, and query-backed data sets get the larger set.
 */
package jet.reportLogic.objectLogic.resourceLogic.validation;

import chart.ChartDefinition;
import chart.data.ChartTypeInfo;

import com.mirevo.util.JRLog;
import com.mirevo.validation.ValidationException;
import com.mirevo.validation.Validator;
import com.mirevo.validation.impl.BasicValidationService;

import java.util.Hashtable;
import java.util.Vector;

import jet.report.JetRptObject;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.objectInfo.CTInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GMarkerInfo;
import jet.reportLogic.objectLogic.resourceLogic.validation.chart.ChartValidationContext;
import jet.reportLogic.objectLogic.resourceLogic.validation.chart.V0;
import jet.reportLogic.objectLogic.resourceLogic.validation.chart.V1;
import jet.reportLogic.objectLogic.resourceLogic.validation.chart.V12a;
import jet.reportLogic.objectLogic.resourceLogic.validation.chart.V12a_1;
import jet.reportLogic.objectLogic.resourceLogic.validation.chart.V12b;
import jet.reportLogic.objectLogic.resourceLogic.validation.chart.V2;
import jet.reportLogic.objectLogic.resourceLogic.validation.chart.V3;
import jet.reportLogic.objectLogic.resourceLogic.validation.chart.V4_5;
import jet.reportLogic.objectLogic.resourceLogic.validation.jetrptobject.CommonDataMatchValidator;
import jet.reportLogic.objectLogic.resourceLogic.validation.jetrptobject.DBFieldInBandedObjectValidator;
import jet.reportLogic.objectLogic.resourceLogic.validation.jetrptobject.DBFieldInCrossTableValidator;
import jet.reportLogic.objectLogic.resourceLogic.validation.jetrptobject.DBFieldInTable;
import jet.reportLogic.objectLogic.resourceLogic.validation.jetrptobject.JetRptObjectDataMatchValidationContext;
import jet.reportLogic.objectLogic.resourceLogic.validation.jetrptobject.ParamControlValidator;
import jet.reportLogic.objectLogic.resourceLogic.validation.objectinfo.CTInfoDataMatchValidationContext;
import jet.reportLogic.objectLogic.resourceLogic.validation.objectinfo.CTInfoDataMatchValidator;
import jet.reportLogic.objectLogic.resourceLogic.validation.objectinfo.DisplayFieldInfoCommonDataMatchValidator;
import jet.reportLogic.objectLogic.resourceLogic.validation.objectinfo.DisplayFieldInfoDataMatchValidationContext;
import jet.reportLogic.objectLogic.resourceLogic.validation.objectinfo.DisplayFieldInfoInBandedObjectValidator;
import jet.reportLogic.objectLogic.resourceLogic.validation.objectinfo.DisplayFieldInfoInTableValidator;
import jet.reportLogic.objectLogic.resourceLogic.validation.objectinfo.GMarkerInfoCommonDataMatchValidator;
import jet.reportLogic.objectLogic.resourceLogic.validation.objectinfo.GMarkerInfoMatchValidationContext;

public class DataSetChangeValidation {

    /**
     * Returns true when validation finishes without a ValidationException and false otherwise. The
     * timer starts before the context is built, so the traced duration covers context
     * construction, validator setup and validation.
     */
    public boolean isDataMatch(JetRptObject obj, DataSetInfo datasetInfo) {
        long begin = System.currentTimeMillis();
        boolean ret = true;
        JetRptObjectDataMatchValidationContext context = new JetRptObjectDataMatchValidationContext(obj, datasetInfo);
        Vector<Validator> validators = new Vector<Validator>(10);
        // Non-query data sets get three validators. Query data sets get two more, the
        // banded-object and table field checks, placed between the common check and the
        // cross-table check.
        if (!datasetInfo.isQueryInfo()) {
            validators.add(new CommonDataMatchValidator());
            validators.add(new DBFieldInCrossTableValidator());
            validators.add(new ParamControlValidator());
        } else {
            validators.add(new CommonDataMatchValidator());
            validators.add(new DBFieldInBandedObjectValidator());
            validators.add(new DBFieldInTable());
            validators.add(new DBFieldInCrossTableValidator());
            validators.add(new ParamControlValidator());
        }
        BasicValidationService bv = new BasicValidationService(context, validators);
        // The label passed here only tags the trace lines the handler writes; it does not change
        // what is validated.
        bv.addValidateEventHandler(new ValidationEventHandler("isDataMatch(JetRptObject, JetRptDataSet)"));
        try {
            bv.validate();
        } catch (ValidationException x) {
            ret = false;
        }
        // Timing is logged only when trace level 6 is enabled, and the elapsed time is computed
        // inside this branch, so nothing extra runs otherwise.
        if (JRLog.isTrace(6)) {
            long duration = System.currentTimeMillis() - begin;
            JRLog.trace(6, "[DataSetChangeValidation] isDataMatch(JetRptObject, DataSetInfo) costs: " + duration + " milliseconds,obj=" + obj + "; datasetInfo=" + datasetInfo);
        }
        return ret;
    }

    /**
     * Follows the same pattern as the JetRptObject check: a non-query data set runs only the
     * common display-field validator, while a query data set also runs the banded-object and table
     * validators.
     */
    public boolean isDataMatch(DisplayFieldInfo info, DataSetInfo datasetInfo) {
        long begin = System.currentTimeMillis();
        boolean ret = true;
        DisplayFieldInfoDataMatchValidationContext context = new DisplayFieldInfoDataMatchValidationContext(info, datasetInfo);
        // Capacity 10 is only the initial size; the Vector grows if more validators are added.
        Vector<Validator> validators = new Vector<Validator>(10);
        if (!datasetInfo.isQueryInfo()) {
            validators.add(new DisplayFieldInfoCommonDataMatchValidator());
        } else {
            validators.add(new DisplayFieldInfoCommonDataMatchValidator());
            validators.add(new DisplayFieldInfoInBandedObjectValidator());
            validators.add(new DisplayFieldInfoInTableValidator());
        }
        BasicValidationService bv = new BasicValidationService(context, validators);
        bv.addValidateEventHandler(new ValidationEventHandler("isDataMatch(DisplayFieldInfo, JetRptDataSet)"));
        try {
            bv.validate();
        } catch (ValidationException x) {
            ret = false;
        }
        if (JRLog.isTrace(6)) {
            long duration = System.currentTimeMillis() - begin;
            JRLog.trace(6, "[DataSetChangeValidation] isDataMatch(DisplayFieldInfo, DataSetInfo) costs: " + duration + " milliseconds,info=" + info + "; datasetInfo=" + datasetInfo);
        }
        return ret;
    }

    /**
     * Runs the single cross-table validator whatever the data-set type, so isQueryInfo plays no
     * part here, and the Vector is sized for exactly that one entry.
     */
    public boolean isDataMatch(CTInfo info, DataSetInfo datasetInfo) {
        long begin = System.currentTimeMillis();
        boolean ret = true;
        CTInfoDataMatchValidationContext context = new CTInfoDataMatchValidationContext(info, datasetInfo);
        Vector<Validator> validators = new Vector<Validator>(1);
        validators.add(new CTInfoDataMatchValidator());
        BasicValidationService bv = new BasicValidationService(context, validators);
        bv.addValidateEventHandler(new ValidationEventHandler("isDataMatch(CTInfo, CTInfoDataMatchValidationContext)"));
        try {
            bv.validate();
        } catch (ValidationException x) {
            ret = false;
        }
        if (JRLog.isTrace(6)) {
            long duration = System.currentTimeMillis() - begin;
            JRLog.trace(6, "[DataSetChangeValidation] isDataMatch(CTInfo, DataSetInfo) costs: " + duration + " milliseconds,info=" + info + "; datasetInfo=" + datasetInfo);
        }
        return ret;
    }

    /**
     * Unlike the other checks, this returns the Hashtable gathered by the ChartValidationContext
     * rather than a boolean, and it returns that table whether or not validation threw.
     */
    public Hashtable isDataMatch(JetRptChartPlatform chart, ChartDefinition chartdef, boolean isDataInherit, DataSetInfo datasetInfo) {
        long begin = System.currentTimeMillis();
        ChartValidationContext context = new ChartValidationContext(chart, chartdef, datasetInfo);
        Vector<Validator> validators = new Vector<Validator>(10);
        // Query data sets run V0, V1, V2, V3, V4_5, then one of V12a_1 or V12a, then V12b. Other
        // data sets run only V0, V1, V2 and V4_5. V1 and V3 receive isDataInherit.
        if (datasetInfo.isQueryInfo()) {
            validators.add(new V0());
            validators.add(new V1(isDataInherit));
            validators.add(new V2());
            validators.add(new V3(isDataInherit));
            validators.add(new V4_5());
            // Reads the chart type of the first entry of getChartDataSetInfos, so the definition
            // must hold at least one data-set info here or the index throws. When that entry's
            // primary type is 13, V12a_1 takes the place of V12a.
            if (ChartTypeInfo.getPrimType(chartdef.getChartDataSetInfos()[0].getChartType()) == 13) {
                validators.add(new V12a_1());
            } else {
                validators.add(new V12a());
            }
            validators.add(new V12b());
        } else {
            validators.add(new V0());
            validators.add(new V1(isDataInherit));
            validators.add(new V2());
            validators.add(new V4_5());
        }
        BasicValidationService bv = new BasicValidationService(context, validators);
        bv.addValidateEventHandler(new ValidationEventHandler("isDataMatch(JetRptChartPlatform,ChartDefinition, JetRptDataSet,boolean)"));
        // A ValidationException is not turned into a result here; the outcome comes from
        // context.getCheckResult below in either case.
        try {
            bv.validate();
        } catch (ValidationException e) {
        }
        if (JRLog.isTrace(6)) {
            long duration = System.currentTimeMillis() - begin;
            JRLog.trace(6, "[DataSetChangeValidation] isDataMatch(JetRptChartPlatform, ChartDefinition,boolean,DataSetInfo) costs: " + duration + " milliseconds,chart=" + chart + "; chartdef=" + chartdef + "; isDataInherit=" + isDataInherit + "; datasetInfo=" + datasetInfo);
        }
        return context.getCheckResult();
    }

    /**
     * Marker info is checked by one common validator for every data-set type; true means no
     * ValidationException was raised.
     */
    public boolean isDataMatch(GMarkerInfo info, DataSetInfo datasetInfo) {
        long begin = System.currentTimeMillis();
        boolean ret = true;
        GMarkerInfoMatchValidationContext context = new GMarkerInfoMatchValidationContext(info, datasetInfo);
        Vector<Validator> validators = new Vector<Validator>(1);
        validators.add(new GMarkerInfoCommonDataMatchValidator());
        BasicValidationService bv = new BasicValidationService(context, validators);
        bv.addValidateEventHandler(new ValidationEventHandler("isDataMatch(GMarkerInfo, DataSetInfo)"));
        try {
            bv.validate();
        } catch (ValidationException x) {
            ret = false;
        }
        if (JRLog.isTrace(6)) {
            long duration = System.currentTimeMillis() - begin;
            JRLog.trace(6, "[DataSetChangeValidation] isDataMatch(GMarkerInfo, DataSetInfo) costs: " + duration + " milliseconds,info=" + info + "; datasetInfo=" + datasetInfo);
        }
        return ret;
    }
}
