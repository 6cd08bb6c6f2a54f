/*
 * Implements report-level queries and edits on a report's component tree. It manages the report's
 * views and collects parameters, DB fields, formula and mapping names through a DataContainerInfo
 * built from the report body. It walks the tree with TreeIterater to find sub-reports, link and
 * detail targets, forms, web controls and secured containers, and it loads the report sets those
 * targets name. It also reads and writes bursting schemas and a built-in filter container kept as
 * direct children of the report. Many queries return null when the report has no body, and the
 * parameter overloads all funnel into the one that takes a universe.
 */
package jet.reportLogic.objectLogic;

import chart.ChartDefinition;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.dataengine.api.expression.IExpression;
import jet.formula.ParamDesc;
import jet.icontrols.QueryInfo;
import jet.ireport.IReport;
import jet.ireport.IRptBody;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.lc.LCObject;
import jet.report.JRObjectTemplate;
import jet.report.JetRptBnFilterCtrlContainer;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptFilterControl;
import jet.report.JetRptForm;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPagePanel;
import jet.report.JetRptParamForm;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSubLinkContainer;
import jet.report.JetRptSubReport;
import jet.report.JetRptView;
import jet.report.bursting.JetRptBurstingSchema;
import jet.report.chart.JetRptChartPlatform;
import jet.report.mode.common.RptMode;
import jet.report.mode.common.RptRenderer;
import jet.report.navigation.JetRptNavigationItem;
import jet.report.ole.JetRptOLEObject;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.bursting.BurstingRecipientSchema;
import jet.reportLogic.objectInfo.bursting.BurstingRecipientServerInformation;
import jet.reportLogic.objectInfo.bursting.BurstingSchema;
import jet.reportLogic.objectInfo.bursting.RecipientMappingIdentifier;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfo;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfoFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUDBField;
import jet.universe.JetUFmlQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.util.FontSets;
import jet.util.TreeIterater;

/**
 * Report-specific logic on top of ContainerLogicImpl; tree edits and descendant searches go
 * through basicComponentLogic or through the logic objects handed out by ObjectLogicFactory.
 */
class ReportLogicImpl extends ContainerLogicImpl implements ReportLogic {

    public void setCurrentView(JetRptReport report, String viewName) {
        report.setCurViewName(viewName);
    }

    public JetRptView getView(JetRptReport report, String viewName) {
        return report.getViewObject(viewName);
    }

    public JetRptView getCurrentView(JetRptReport report) {
        return report.getCurrentViewObject();
    }

    /**
     * The view is added to the report's views collection, and whatever basicComponentLogic.add
     * returns is cast back to a view.
     */
    public JetRptView addView(JetRptReport report, JetRptView view) {
    	JetRptView ret = (JetRptView) basicComponentLogic.add(report.getViews(),view);
        return ret;
    }

    /**
     * The report argument is not used here; removal is driven by the view alone through
     * basicComponentLogic.
     */
    public JetRptView removeView(JetRptReport report, JetRptView view) {
    	JetRptView ret = (JetRptView) basicComponentLogic.remove(view);
        return ret;
    }

    /**
     * The new view is not attached to any report; pass it to addView to place it in a report's
     * views.
     */
    public JetRptView createView() {
        JetRptView ret = new JetRptView();
        return ret;
    }

    /**
     * Returns null when the report has no body; otherwise builds a DataContainerInfo over the body
     * and asks it for DB field names. The same guard and construction recur in the field, formula,
     * return-value, mapping and query-parameter getters below.
     */
    public List<String> getDbFields(JetRptReport report) {
        JetRptReportBody reportBody = report.getRptBody();
        if (reportBody == null)
            return null;
        DataContainerInfo info = DataContainerInfoFactory.newInstance().createDataContainerInfo(reportBody);
        return info.getDbFields(true);
    }

    public List<JetUResourceEntity> getDbFieldResources(JetRptReport report) {
        JetRptReportBody reportBody = report.getRptBody();
        if (reportBody == null)
            return null;
        DataContainerInfo info = DataContainerInfoFactory.newInstance().createDataContainerInfo(reportBody);
        return info.getEntityForDbFields(true);
    }

    public List<String> getFmlNames(JetRptReport report) {
        JetRptReportBody reportBody = report.getRptBody();
        if (reportBody == null)
            return null;
        DataContainerInfo info = DataContainerInfoFactory.newInstance().createDataContainerInfo(reportBody);
        return info.getFmlNames(true);
    }

    /**
     * Returns the distinct DB column names first, followed by every key of getParameters(report,
     * true); when that map is null (no report body) only the column names come back.
     */
    public Vector<String> getDirRefResouceNames(JetRptReport report) {
        Hashtable<String, ParamDesc> params = getParameters(report, true);
        Vector<String> dbNames = getDirRefRptDbNames(report);
        if (params == null)
            return dbNames;
        Enumeration<String> keys = params.keys();
        while (keys.hasMoreElements())
            dbNames.add(keys.nextElement());
        return dbNames;
    }

    /**
     * Keeps each column name once, in first-seen tree order; e.g. DB fields with columns A, B, A
     * give [A, B].
     */
    public Vector<String> getDirRefRptDbNames(JetRptReport report) {
        Vector<String> ret = new Vector<String>();
        List<JetRptDBField> dbs = getAllRptDBFields(report);
        for (int i = 0; i < dbs.size(); i++) {
            String name = dbs.get(i).columnName.get();
            if (!ret.contains(name))
                ret.add(name);
        }
        return ret;
    }

    /**
     * Passes includingQueryParameter false, and the next overload in turn fills
     * needReferencedResouce with true.
     */
    public Hashtable<String, ParamDesc> getParameters(JetRptReport report) {
        return getParameters(report, false);
    }

    public Vector<String> getRtnVlParamNames(JetRptReport report) {
        JetRptReportBody reportBody = report.getRptBody();
        if (reportBody == null)
            return null;
        DataContainerInfo info = DataContainerInfoFactory.newInstance().createDataContainerInfo(reportBody);
        return info.getParamNamesInReturnValue(true);
    }

    /**
     * needReferencedResouce defaults to true, so cascading parameters are kept rather than pruned.
     */
    public Hashtable<String, ParamDesc> getParameters(JetRptReport report, boolean includingQueryParameter) {
        return getParameters(report, includingQueryParameter, true);
    }

    /**
     * The universe comes from the report's own report set, so getReportset() must return non-null
     * here.
     */
    public Hashtable<String, ParamDesc> getParameters(JetRptReport report, boolean includingQueryParameter,
            boolean needReferencedResouce) {
        JetUUniverse universe = report.getReportset().getUniverse();
        return getParameters(universe, report, includingQueryParameter, needReferencedResouce);
    }

    /**
     * 通过传入的参照universe和rptobject, 获取该rptobject的参数.
     * 
     * @param includingQueryParameter :返回结果是否包括从数据集获取的参数
     * @param needReferencedResouce : 返回结果是否包括未被直接引用的级联参数
     */
    public Hashtable<String, ParamDesc> getParameters(JetUUniverse unv, IReport report, boolean includingQueryParameter,
            boolean needReferencedResouce) {
        // Only a JetRptReport can supply a body here; any other IReport, or a report without a
        // body, yields null.
        JetRptReportBody reportBody = report instanceof JetRptReport ? ((JetRptReport) report).getRptBody() : null;
        if (reportBody == null)
            return null;
        // Parameters are resolved against the universe passed in, not necessarily the one of the
        // report's own report set.
        DataContainerInfo info = DataContainerInfoFactory.newInstance().createDataContainerInfo(unv, report, reportBody,
                true, false, true);
        // The getBLRefParamters map is fetched once and merged in both branches below.
        Hashtable<String, ParamDesc> blrefParams = info.getBLRefParamters(true);

        // Merge order matters because later maps overwrite equal names: the base parameters, then
        // getBLRefParamters, then data set parameters, then each other query's parameters in map
        // order.
        if (needReferencedResouce) {
            Hashtable<String, ParamDesc> allParas = info.getParameters(true, includingQueryParameter);
            unionMap(allParas, blrefParams);
            unionMap(allParas, info.getDataSetParameters(true));
            Map<QueryInfo, Map<String, ParamDesc>> others = info.getOtherQueryParameters(true);
            for (Map.Entry<QueryInfo, Map<String, ParamDesc>> entry : others.entrySet()) {
                unionMap(allParas, entry.getValue());
            }

            return allParas;
        } else {
            // This branch asks getParameters with an extra true argument, applies the same merges,
            // and then prunes cascading entries.
            Hashtable<String, ParamDesc> allParas = info.getParameters(true, includingQueryParameter, true);
            unionMap(allParas, blrefParams);
            unionMap(allParas, info.getDataSetParameters(true));
            Map<QueryInfo, Map<String, ParamDesc>> others = info.getOtherQueryParameters(true);
            for (Map.Entry<QueryInfo, Map<String, ParamDesc>> entry : others.entrySet()) {
                unionMap(allParas, entry.getValue());
            }

            // A cascading parameter survives the pruning only if its name is a mapping name of the
            // body or a key of the valid direct query parameters.
            Vector<String> rscNames = info.getMappingNames(true);

            // getValidDirectQueryParameters trims the query-parameter map in place, leaving
            // non-cascading entries and cascading ones that are also direct.
            Hashtable<String, ParamDesc> directQParams = getValidDirectQueryParameters(info.getQueryParameters(info,
                    true), info.getDirectQueryParameters(info, true));
            Enumeration<String> en = allParas.keys();
            // Entries are removed while enumerating the Hashtable's keys; e.g. a cascading
            // parameter P that is neither a mapping name nor a direct query parameter is dropped,
            // whereas any non-cascading parameter stays.
            while (en.hasMoreElements()) {
                String name = en.nextElement();
                ParamDesc value = allParas.get(name);
                if (value.isCascading() && !rscNames.contains(name) && !directQParams.containsKey(name))
                    allParas.remove(name);
            }
            return allParas;
        }

    }

    /**
     * Copies every entry of newtab into tab, overwriting existing keys, and does nothing when
     * either map is null; e.g. tab {A:1, B:2} with newtab {B:3, C:4} becomes {A:1, B:3, C:4}.
     */
    private <T> void unionMap(Map<String, T> tab, Map<String, T> newtab) {
        if (tab == null || newtab == null)
            return;
        for (Iterator<String> it = newtab.keySet().iterator(); it.hasNext();) {
            String key = it.next();
            tab.put(key, newtab.get(key));
        }
    }

    public Hashtable<String, ParamDesc> getQueryParameters(JetRptReport report) {
        return getQueryParameters(report, true);
    }

    /**
     * With needReferencedResouce true, all query parameters are returned as is; with false,
     * cascading ones that are not direct query parameters are removed.
     */
    public Hashtable<String, ParamDesc> getQueryParameters(JetRptReport report, boolean needReferencedResouce) {
        JetRptReportBody reportBody = report.getRptBody();
        if (reportBody == null)
            return null;
        DataContainerInfo info = DataContainerInfoFactory.newInstance().createDataContainerInfo(reportBody);

        if (needReferencedResouce)
            return info.getQueryParameters(info, true);
        else {
            // 返回有效的序参
            Hashtable<String, ParamDesc> allParams = info.getQueryParameters(info, true);
            Hashtable<String, ParamDesc> directParams = info.getDirectQueryParameters(info, true);
            return getValidDirectQueryParameters(allParams, directParams);
        }
    }

    /**
     * Mutates and returns allParams: a cascading entry is dropped unless directParams has its
     * name, and non-cascading entries stay; e.g. all {X cascading, Y cascading, Z plain} with
     * direct {Y} leaves {Y, Z}.
     */
    private Hashtable<String, ParamDesc> getValidDirectQueryParameters(Hashtable<String, ParamDesc> allParams,
            Hashtable<String, ParamDesc> directParams) {
        Enumeration<String> e = allParams.keys();
        while (e.hasMoreElements()) {
            String name = e.nextElement();
            ParamDesc desc = allParams.get(name);
            if (desc.isCascading() && !directParams.containsKey(name))
                allParams.remove(name);
        }
        return allParams;
    }

    public List<DataSet> getUsedDataSet(JetRptReport report) {
        return report.getUsedDataSet();
    }

    /**
     * Walks every descendant and collects sub-report components whose report set, report and view
     * assemble into a non-empty name; a component already in the list, by equals, is skipped.
     */
    public List<JetRptSubReport> getAllSubReport(IReport report) {
        Vector<JetRptSubReport> ret = new Vector<JetRptSubReport>();
        TreeIterater iterater = new TreeIterater(report, false);
        JetObject obj;
        while ((obj = (JetObject) iterater.next()) != null) {
            if (obj instanceof JetRptSubReport) {
                JetRptSubReport subReport = (JetRptSubReport) obj;
                String rptSet = subReport.reportSet.get();
                String rpt = subReport.report.get();
                String view = subReport.view.get();
                String subRptName = JetRptField.assembleRptName(rptSet, rpt, view);
                if (subRptName == null || subRptName.equals("") || ret.contains(subReport))
                    continue;
                ret.add(subReport);
            }
        }
        return ret;
    }

    /**
     * Collects each distinct, non-empty link target name from all fields' link properties, in
     * traversal order.
     */
    public List<String> getAllLinkReport(IReport report) {
        Vector<String> ret = new Vector<String>();
        TreeIterater iterater = new TreeIterater(report, false);
        JetObject obj;
        while ((obj = (JetObject) iterater.next()) != null) {
            if (obj instanceof JetRptField) {
                JetRptField field = (JetRptField) obj;
                String rptName = field.getLinkProperty().getLink().rptName;
                if (rptName == null || rptName.equals("") || ret.contains(rptName))
                    continue;
                ret.add(rptName);
            }
        }
        return ret;
    }

    /**
     * Same walk as getAllLinkReport but reads each field's detailRpt property instead of its link.
     */
    public List<String> getAllDetailReport(IReport report) {
        Vector<String> ret = new Vector<String>();
        TreeIterater iterater = new TreeIterater(report, false);
        JetObject obj;
        while ((obj = (JetObject) iterater.next()) != null) {
            if (obj instanceof JetRptField) {
                JetRptField field = (JetRptField) obj;
                String rptName = field.detailRpt.get();
                if (rptName == null || rptName.equals("") || ret.contains(rptName))
                    continue;
                ret.add(rptName);
            }
        }
        return ret;
    }

    public List<String> getMappingFields(JetRptReport report) {
        JetRptReportBody reportBody = report.getRptBody();
        if (reportBody == null)
            return null;
        DataContainerInfo info = DataContainerInfoFactory.newInstance().createDataContainerInfo(reportBody);
        return info.getMappingNames(true);
    }

    /** 获取报表使用的所有资源名称 */
    public List<String> getAllUsedResourceNames(JetRptReport report) {
        // Starts from the mapping names, so a report without a body returns null, then appends
        // each parameter key, query parameters included, not yet present. The list from
        // getMappingFields is itself the one extended and returned.
        List<String> names = getMappingFields(report);
        if (names == null)
            return null;
        Hashtable<String, ParamDesc> params = getParameters(report, true);
        Enumeration<String> keys = params.keys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            if (!names.contains(key))
                names.add(key);
        }
        return names;
    }

    /**
     * The report is cast to JetObject, so the IReport passed in must be one; matches are gathered
     * by basicComponentLogic into a new Vector.
     */
    public List<JetRptDBField> getAllRptDBFields(IReport report) {
        Vector<JetRptDBField> v = new Vector<JetRptDBField>();
        basicComponentLogic.getAllPosterityComponentByClass((JetObject) report, JetRptDBField.class, v);
        return v;
    }

    public List<JetRptForm> getAllForms(IReport report) {
        return getAllForms(report, 0);
    }

    /**
     * getScope picks where forms are searched: 0 the whole report tree, 1 the report body plus
     * page panels that are direct children of a JetRptReport, 2 the configuration object; any
     * other value returns an empty list.
     */
    protected List<JetRptForm> getAllForms(IReport report, int getScope) {
        Vector<JetRptForm> v = new Vector<JetRptForm>();

        switch (getScope) {
        case 0:
            basicComponentLogic.getAllPosterityComponentByClass((JetObject) report, JetRptForm.class, v);
            break;
        case 1:
            basicComponentLogic.getAllPosterityComponentByClass((JetObject) report.getIRptBody(), JetRptForm.class, v);
            // get HeaderInfo's controls
            if (getScope == 1 && report instanceof JetRptReport) {
                Vector children = ((JetRptReport) report).getChildren();
                for (Object child : children) {
                    if (child instanceof JetRptPagePanel) {
                        basicComponentLogic.getAllPosterityComponentByClass((JetRptPagePanel) child, JetRptForm.class, v);
                    }
                }
            }
            break;
        case 2:
            // A JetRptReport supplies getConfiguration; any other IReport is cast to LCObject and
            // uses getConfigration, so it must be an LCObject.
            JetObject config = (JetObject) (report instanceof JetRptReport ? ((JetRptReport) report).getConfiguration()
                    : ((LCObject) report).getConfigration());
            basicComponentLogic.getAllPosterityComponentByClass(config, JetRptForm.class, v);
            break;
        }
        return v;
    }

    /**
     * Returns every field of the report minus those found inside any form of the whole tree;
     * Vector.remove drops the first equal element per form field.
     */
    public List<JetRptField> getAllRptFieldsNotInForm(IReport report) {
        List<JetRptForm> forms = getAllForms(report);
        Vector<JetRptField> allfields = getAllRptFields((JetObject) report);
        Vector<JetRptField> formfields = new Vector<JetRptField>();
        for (int i = 0; i < forms.size(); i++) {
            JetRptForm form = forms.get(i);
            Vector<JetRptField> fields = getAllRptFields(form);
            formfields.addAll(fields);
        }
        for (int i = 0; i < formfields.size(); i++) {
            Object temp = formfields.elementAt(i);
            if (allfields.contains(temp))
                allfields.remove(temp);
        }
        return allfields;
    }

    /**
     * Every JetRptField descendant of the given object, in TreeIterater order; the object itself
     * is included only if the iterator returns it.
     */
    private Vector<JetRptField> getAllRptFields(JetObject object) {
        Vector<JetRptField> ret = new Vector<JetRptField>();
        TreeIterater iterater = new TreeIterater(object, false);
        JetObject obj;
        while ((obj = (JetObject) iterater.next()) != null) {
            if (obj instanceof JetRptField) {
                JetRptField field = (JetRptField) obj;
                ret.add(field);
            }
        }
        return ret;
    }

    public List<JetObject> getAllWebControlsInForm(JetRptForm form) {
        return getAllWebControls(form);
    }

    public List<JetObject> getAllWebControlsInForm(IReport report) {
        return getAllWebControlsInForm(report, 0);
    }

    /**
     * getInScope is handed to getAllForms with the same meanings; controls are gathered form by
     * form and concatenated without removing duplicates.
     */
    public List<JetObject> getAllWebControlsInForm(IReport report, int getInScope) {
        List<JetRptForm> forms = getAllForms(report, getInScope);
        Vector<JetObject> formfields = new Vector<JetObject>();
        for (int i = 0; i < forms.size(); i++) {
            JetRptForm form = forms.get(i);
            Vector<JetObject> fields = getAllWebControls(form);
            formfields.addAll(fields);
        }
        return formfields;
    }

    public List<JetObject> getAllWebControlsNotInForm(IReport report) {
        return getAllWebControlsNotInForm(report, 0);
    }

    /**
     * Starts from all web controls within the scope, removes those inside any form of that scope,
     * then removes fields whose third ancestor is a parameter form.
     */
    public List<JetObject> getAllWebControlsNotInForm(IReport report, int getScope) {
        List<JetRptForm> forms = getAllForms(report, getScope);
        Vector<JetObject> allfields = getAllWebControls(report, getScope);
        Vector<JetObject> formfields = new Vector<JetObject>();
        for (int i = 0; i < forms.size(); i++) {
            JetRptForm form = forms.get(i);
            Vector<JetObject> fields = getAllWebControls(form);
            formfields.addAll(fields);
        }
        for (int i = 0; i < formfields.size(); i++) {
            Object temp = formfields.elementAt(i);
            if (allfields.contains(temp))
                allfields.remove(temp);
        }
        // delete paramform's controls
        int i = 0;
        // i only advances when nothing was removed, because a removal shifts the next element into
        // position i.
        while (i < allfields.size()) {
            Object temp = allfields.elementAt(i);
            if (temp instanceof JetRptField) {
                // Climbs three parent levels with null checks; a field with fewer than three
                // ancestors yields null and is kept.
                JetObject p = (JetObject) ((JetRptField) temp).getParent();
                p = (p == null) ? null : (JetObject) p.getParent();
                p = (p == null) ? null : (JetObject) p.getParent();
                if (p instanceof JetRptParamForm) {
                    allfields.remove(temp);
                } else
                    i++;
            } else
                i++;
        }
        return allfields;
    }

    /**
     * For a form, candidates come from the form logic's contained objects rather than a tree walk;
     * for anything else every descendant is tested.
     */
    private Vector<JetObject> getAllWebControls(JetObject object) {
        Vector<JetObject> ret = new Vector<JetObject>();
        if (object instanceof JetRptForm) {
            Vector<JetObject> objs = ObjectLogicFactory.getFormLogic().getFromContainObjects((JetRptForm) object);
            for (int i = 0; i < objs.size(); i++) {
                JetObject obj = objs.elementAt(i);
                if (isWebControl(obj))
                    ret.add(obj);
            }
        } else {
            TreeIterater iterater = new TreeIterater(object, false);
            JetObject obj;
            while ((obj = (JetObject) iterater.next()) != null) {
                if (isWebControl(obj))
                    ret.add(obj);
            }
        }
        return ret;
    }

    /**
     * Scope values mean the same as in getAllForms; an unknown scope returns an empty list before
     * any search.
     */
    private Vector<JetObject> getAllWebControls(IReport report, int getScope) {
        Vector<JetObject> ret = new Vector<JetObject>();

        JetObject searchRoot = null;
        switch (getScope) {
        case 0:
            searchRoot = (JetObject) report;
            break;
        case 1:
            searchRoot = (JetObject) report.getIRptBody();
            break;
        case 2:
            searchRoot = (JetObject) (report instanceof JetRptReport ? ((JetRptReport) report).getConfiguration()
                    : ((LCObject) report).getConfigration());
            break;
        default:
            return ret;
        }

        TreeIterater iterater = new TreeIterater(searchRoot, false);
        JetObject obj;
        while ((obj = (JetObject) iterater.next()) != null) {
            if (isWebControl(obj))
                ret.add(obj);
        }
        // get HeaderInfo's controls
        if (getScope == 1 && report instanceof JetRptReport) {
            Vector children = ((JetRptReport) report).getChildren();
            for (Object child : children) {
                if (child instanceof JetRptPagePanel) {
                    iterater = new TreeIterater((JetRptPagePanel) child, false);
                    while ((obj = (JetObject) iterater.next()) != null) {
                        if (isWebControl(obj))
                            ret.add(obj);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Only multi-value containers, and fields not directly inside one, are checked against the
     * component's current renderer; without a renderer the result is false. Render types in the
     * first list give true; for the two types in the second test, true when the SpecialID property
     * is absent or equals 0, false otherwise. Other render types fall through to the final type
     * test.
     */
    private boolean isWebControl(JetObject obj) {
        if (obj instanceof JetRptMultiValueContainer
                || (obj instanceof JetRptField && !(obj.getParent() instanceof JetRptMultiValueContainer))) {
            RptRenderer render = ObjectLogicFactory.getModeRendererLogic().getComponentCurrentRenderer(obj);
            if (render == null) {
                return false;
            }
            // render types that are always treated as web controls
            int rendertype = render.getRenderType();
            if (rendertype == 12 || rendertype == 13
                    || rendertype == 10 || rendertype == 14
                    || rendertype == 7
                    || rendertype == 8
                    || rendertype == 9
                    || rendertype == 5
                    || rendertype == 4) {
                return true;
            } else if (rendertype == 11 || rendertype == 6) {
                JetNumber prop = (JetNumber) render.getRenderPropertyByName("SpecialID");
                if (null != prop) {
                    if (prop.intValue() == 0 || prop.intValue() == 0)
                        return true;
                    else
                        return false;
                } else
                    return true;
            }
        }
        // Reached by objects that are not renderer candidates and by candidates whose render type
        // is in neither list: only parameter-reference fields and navigation items pass.
        return obj instanceof JetRptRefParameterField || obj instanceof JetRptNavigationItem;
    }

    /**
     * Sub-report components resolve through their report set, report and view properties; fields
     * resolve through their link or detail target; anything else gives null.
     */
    public JetRptReport getReport(JetRptObject object) {
        if (object instanceof JetRptSubReport)
            return getSubReport((JetRptSubReport) object);
        if (object instanceof JetRptField)
            return getLinkOrDetailReport((JetRptField) object);
        return null;
    }

    /**
     * Resolves exactly as getReport does.
     */
    public JetRptReport getSubOrLinkReport(JetRptObject object) {
        if (object instanceof JetRptSubReport)
            return getSubReport((JetRptSubReport) object);
        if (object instanceof JetRptField)
            return getLinkOrDetailReport((JetRptField) object);
        return null;
    }

    /**
     * The base path comes from the tree root, either a report's report set or a report set itself;
     * with no path the result is null. The named set is loaded with the parent set's universe and
     * the requested view returned; a read failure is logged and yields null.
     */
    private JetRptReport getSubReport(JetRptSubReport subrpt) {
        String rptsetName = subrpt.reportSet.get();
        String rptName = subrpt.report.get();
        String viewName = subrpt.view.get();
        JetRptObject root = (JetRptObject) JetObject.getRoot(subrpt);
        JetRptReportSet mainReportSet = null;
        String path = null;
        if (root instanceof JetRptReport) {
            mainReportSet = ((JetRptReport) root).getReportset();
            path = mainReportSet.getPath();
        } else if (root instanceof JetRptReportSet) {
            mainReportSet = (JetRptReportSet) root;
            path = mainReportSet.getPath();
        }
        if (path == null)
            return null;
        JetRptReportSet rptSet = null;
        try {
            // The path and set name are joined with no separator, so e.g. path "/rpts/" and name
            // "sales" give "/rpts/sales".
            rptSet = ReportTools.loadReportSet(path + rptsetName, null, false, mainReportSet.getUniverse());// 子报表集使用主报表集的universe
        } catch (ReadFailureException e) {
            JRLog.trace(6, 2210006, e);
            return null;
        }
        // The loaded set is given the parent set's directory path, not the path of its own file.
        rptSet.setPath(path);
        return rptSet.getReportView(rptName, viewName);
    }

    /**
     * Resolves a field's target report, loading its report set from the root's directory; a
     * missing path, a missing name or a read failure gives null.
     */
    private JetRptReport getLinkOrDetailReport(JetRptField field) {
        String rptsetName = null;
        String rptName = null;
        String viewName = null;
        JetRptObject root = (JetRptObject) JetObject.getRoot(field);
        String path = null;
        if (root instanceof JetRptReport)
            path = ((JetRptReport) root).getReportset().getPath();
        else if (root instanceof JetRptReportSet)
            path = ((JetRptReportSet) root).getPath();
        if (path == null)
            return null;
        String name = field.getLinkProperty().getLink().rptName;
        // The link name wins; the detail report name is used only when the link name is null or
        // blank, and with neither the result is null.
        if (name == null || name.trim().length() == 0) {
            name = field.detailRpt.get();
            if (name == null || name.trim().length() == 0) {
                return null;
            }
        }

        String[] names = null;
        // parseRptName splits the combined name into report set, report and view, the three parts
        // assembleRptName joins in getAllSubReport.
        names = JetRptField.parseRptName(name);
        rptsetName = names[0];
        rptName = names[1];
        viewName = names[2];

        // Unlike getSubReport, the set is loaded editable through ReportLoader with no universe
        // passed in, and its path is set to the loader's file path.
        ReportLoader loader = new ReportLoader(path, rptsetName);
        loader.setEditable(true);
        JetRptReportSet rptSet = null;
        try {
            rptSet = (JetRptReportSet) loader.load();
        } catch (ReadFailureException e) {
            JRLog.error(2, 2210007);
            return null;
        }
        rptSet.setPath(loader.getFilePath());
        return rptSet.getReportView(rptName, viewName);
    }

    /**
     * 判断是否有子报表使用了填充规则(安全控制特性的一部分)
     */
    public boolean hasRecSecInSubReport(JetRptReport report) {
        // Returns true at the first sub-report that has a direct JetRptSubLinkContainer child with
        // a non-blank security value, false after checking all.
        List<JetRptSubReport> subrpts = getAllSubReport(report);
        JetRptSubReport subrpt;
        for (int i = 0; i < subrpts.size(); i++) {
            subrpt = subrpts.get(i);
            Vector<JetObject> linkC = subrpt.getChildren();
            for (int j = 0; linkC != null && j < linkC.size(); j++) {
                Object o = linkC.elementAt(j);
                if (o instanceof JetRptSubLinkContainer) {
                    String security = ((JetRptSubLinkContainer) o).security.get();
                    if (security != null && security.trim().length() != 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Maps each used data set's parameter-name Vector to the group field names available from that
     * data set. Vector keys hash by content, so data sets with equal parameter names share one
     * entry and the later one wins. Each used data set must be a JetRptDataSet for the cast.
     */
    public Hashtable getDividedAvailableGroupFields(JetRptReport report) {
        Hashtable ret = new Hashtable();
        List datasets = getUsedDataSet(report);
        DataSet dataset;
        for (int i = 0; i < datasets.size(); i++) {
            dataset = (DataSet) datasets.get(i);
            Vector<String> tempRscs = getAllAvailableGroupFieldName(dataset);
            Vector paraNames = ObjectLogicFactory.getDataSetLogic().getParameterNames((JetRptDataSet) dataset);
            ret.put(paraNames, tempRscs);
        }
        return ret;
    }

    /**
     * Collects the data sets of group panels whose upper-cased groupBy is a parameter name, then
     * unions their available group fields. Report panels are skipped even though they match the
     * group panel search.
     */
    public Vector<String> getAvailableFieldsForGroupParameter(JetRptReport report) {
        Vector allgrps = new Vector();
        Hashtable<String, ParamDesc> params = getParameters(report);
        Vector<DataSet> datasets = new Vector<DataSet>();

        basicComponentLogic.getAllPosterityComponentByClass(report, JetRptGroupPanel.class, allgrps);
        for (int i = 0; i < allgrps.size(); i++) {
            JetObject o = (JetObject) allgrps.elementAt(i);
            if (o instanceof JetRptReportPanel)
                continue;
            JetRptGroupPanel group = (JetRptGroupPanel) o;
            String by = group.groupBy.get().toUpperCase();
            if (params.containsKey(by)) {
                DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();
                // The data set is taken from the group's data container via DataContainerLogic; a
                // null set is skipped and contains keeps each set once.
                DataSet dataset = dcLogic.getUsedDataSet(dcLogic.getDataContainer(group, true));
                if (dataset != null && !datasets.contains(dataset))
                    datasets.add(dataset);
            }
        }
        return unionResource(datasets);
    }

    public Vector<String> getAvailableGroupFields(JetRptReport report) {
        List<DataSet> datasets = getUsedDataSet(report);
        return unionResource(datasets);
    }

    /**
     * Concatenates available group field names across the data sets, keeping the first occurrence
     * of each; e.g. [A, B] and [B, C] give [A, B, C].
     */
    private Vector<String> unionResource(List<DataSet> datasets) {
        Vector<String> ret = new Vector<String>();
        for (int i = 0; i < datasets.size(); i++) {
            Vector<String> tempRscs = getAllAvailableGroupFieldName(datasets.get(i));
            for (int j = 0; j < tempRscs.size(); j++) {
                if (!ret.contains(tempRscs.elementAt(j)))
                    ret.add(tempRscs.elementAt(j));
            }
        }
        return ret;
    }

    /**
     * Get the names of the DB fields, query formula fields and summarizable
     * formulas available in the data set's query.
     */
    private Vector<String> getAllAvailableGroupFieldName(DataSet dataSet) {
        Vector<String> ret = new Vector<String>();
        // A null data set gives an empty list; otherwise entities come from the data set's current
        // universe for its data source and query, and kinds other than the three listed are
        // ignored.
        if (dataSet == null)
            return ret;
        String dataSourceName = dataSet.getDataSourceName();
        String queryName = dataSet.getQueryName();
        Vector<JetUResourceEntity> vecAvailableColumns = dataSet.getCurrentUniverse().getAvailableResourceEntitys(
                dataSourceName, queryName);
        int iSize = vecAvailableColumns.size();
        for (int i = 0; i < iSize; i++) {
            JetUResourceEntity re = vecAvailableColumns.elementAt(i);
            if (re instanceof JetUDBField) {
                ret.addElement(re.getResourceName());
            } else if (re instanceof JetUFmlQueryField) {
                ret.addElement(re.getResourceName());
            } else if (re instanceof JetUFormula) {
                if (((JetUFormula) re).canSummary())
                    ret.addElement(re.getResourceName());
            }
        }

        return ret;
    }

    /**
     * Returns true as soon as any section object or new table in the tree reports isSecurity, and
     * false only after the full walk.
     */
    public boolean isSecurity(JetRptReport report) {
        TreeIterater iterater = new TreeIterater(report, false);
        JetObject obj;
        while ((obj = (JetObject) iterater.next()) != null) {
            if (obj instanceof JetRptSectionObject && ((JetRptSectionObject) obj).isSecurity())
                return true;
            if (obj instanceof JetRptNewTable && ((JetRptNewTable) obj).isSecurity())
                return true;
        }
        return false;
    }

    /**
     * Starts at the object itself, so a report returns itself; the nearest report ancestor is
     * returned, or null past the top. Each parent must be a JetRptObject for the cast.
     */
    public JetRptReport getRootReport(JetRptObject object) {
        JetRptObject parent = object;
        while (parent != null) {
            if (parent instanceof JetRptReport)
                return (JetRptReport) parent;
            parent = (JetRptObject) parent.getParent();
        }
        return null;
    }

    /**
     * 深拷贝一个报表设计
     */
    public JetRptReport deepDupReportWithName(JetRptReport report) {
        // The copy gets its naming system created before render properties are merged into its
        // tree.
        JetRptReport rpt = (JetRptReport) report.deepDupWithName();
        rpt.createNamingSystem();

        // Merge the render properties.
        mergeRenderProperty(rpt);
        return rpt;
    }

    /**
     * Adds the current renderer's properties and the OLE object parameters
     * to each object of the tree.
     */
    private void mergeRenderProperty(JetObject obj) {
        // Parents are handled before children. A template with no mode or no current renderer
        // skips the renderer step, and a null children list ends the recursion at that node;
        // properties are added in Hashtable key order.
        if (obj instanceof JRObjectTemplate) {
            RptMode mode = (RptMode) ((JRObjectTemplate) obj).refMode.getObject();
            if (mode != null) {
                RptRenderer render = mode.getCurrentRender();
                if (render != null) {
                    Hashtable renderProps = render.getRenderProperties();
                    for (Enumeration e = renderProps.keys(); e.hasMoreElements();) {
                        obj.addProperty((JetProperty) renderProps.get(e.nextElement()));
                    }
                }
            }
        }
        if (obj instanceof JetRptOLEObject) {
            Hashtable props = ObjectLogicFactory.getOleObjectLogic().getOLEObjectParameters((JetRptOLEObject) obj);
            for (Enumeration e = props.keys(); e.hasMoreElements();) {
                obj.addProperty((JetProperty) props.get(e.nextElement()));
            }
        }
        Vector children = obj.getChildren();
        if (children == null) return;
        for (int i = 0; i < children.size(); i++) {
            mergeRenderProperty((JetObject) children.elementAt(i));
        }
    }

    /**
     * Starts from the report's own font names and pushes each name from FontSets that begins with
     * '*' and is not yet on the stack; e.g. report [Arial] with all fonts [*A, B, *A] gives
     * [Arial, *A]. The stack returned is the one the report handed out.
     */
    public Stack<String> getFontNames(JetRptReport report) throws ReadFailureException {
        Stack<String> fontNames = report.getFontNames();
        String[] allNames = FontSets.getAllFonts();
        for (int i = 0; i < allNames.length; i++) {
            String name = allNames[i];
            if (name.startsWith("*")) {
                if (fontNames.size() == 0 || fontNames.search(name) == -1)
                    fontNames.push(name);
            }
        }
        return fontNames;
    }

    /**
     * 获取指定的拆发报表定义
     */
    public BurstingSchema getBurstingSchema(JetRptReport report, String burstingSchemaName) {
        return getRptBurstingSchema(report, burstingSchemaName);
    }

    /**
     * Matches by exact, case-sensitive name among the report's direct bursting-schema children and
     * returns the first match, or null; a schema with a null name throws.
     */
    private JetRptBurstingSchema getRptBurstingSchema(JetRptReport report, String burstingSchemaName) {
        List schemas = getBurstingSchemaList(report);
        JetRptBurstingSchema schema = null;
        for (Iterator it = schemas.iterator(); it.hasNext();) {
            schema = (JetRptBurstingSchema) it.next();
            if (schema.getName().equals(burstingSchemaName))
                return schema;
        }
        return null;
    }

    /**
     * 向指定的报表中添加拆发报表定义
     * 
     * @param report
     *            指定的报表
     * @param schema
     *            拆发报表定义
     * @return 新添加的拆发报表定义的对象
     */
    public BurstingSchema addBurstingSchema(JetRptReport report, BurstingSchema schema) {
        if (report == null || schema == null)
            return null;
        // A stored schema with the same name is reused and overwritten; otherwise a new one is
        // created under that name and attached to the report before values are copied in.
        JetRptBurstingSchema rptBurstingSchema = getRptBurstingSchema(report, schema.getName());
        if (rptBurstingSchema == null) {
            rptBurstingSchema = new JetRptBurstingSchema();
            rptBurstingSchema.setName(schema.getName());
            ObjectLogicFactory.getBasicComponentLogic().add(report, rptBurstingSchema);
        }
        // The copy can stop early, e.g. when the source has no data set names, leaving a newly
        // added schema with only its name set.
        setRptBurstingSchema(rptBurstingSchema, schema);
        return rptBurstingSchema;
    }

    /**
     * 将指定的拆发报表定义从报表定义中移除
     * 
     * @param report
     *            指定的报表
     * @param schema
     *            拆发报表定义
     * @return 被移除的拆发报表定义的对象
     */
    public BurstingSchema removeBurstingSchema(JetRptReport report, BurstingSchema schema) {
        if (report == null || schema == null)
            return null;
        // Matching is by name, so the schema passed in need not be the stored object; the stored
        // one is removed and returned, or null when none matches.
        JetRptBurstingSchema rptSchema = getRptBurstingSchema(report, schema.getName());
        if (rptSchema == null)
            return null;
        return (JetRptBurstingSchema) ObjectLogicFactory.getBasicComponentLogic().remove(rptSchema);
    }

    /**
     * Only direct children of the report are scanned, in child order, so schemas nested deeper are
     * not found.
     */
    private List<JetRptBurstingSchema> getBurstingSchemaList(JetRptReport report) {
        List<JetRptBurstingSchema> result = new ArrayList<JetRptBurstingSchema>();
        Vector<?> children = report.getChildren();
        Iterator<?> it = children.iterator();
        while (it.hasNext()) {
            Object o = it.next();
            if (o instanceof JetRptBurstingSchema)
                result.add((JetRptBurstingSchema) o);
        }
        return result;
    }

    /**
     * 获取指定报表定义中定义的所有拆发报表定义
     * 
     * @param report
     *            指定的报表定义
     * @return 拆发报表定义对象数组
     */
    public BurstingSchema[] getBurstingSchemas(JetRptReport report) {
        // The array's runtime element type is JetRptBurstingSchema.
        return getBurstingSchemaList(report).toArray(new JetRptBurstingSchema[0]);
    }

    /**
     * 判断指定的报表是否为拆发报表
     * 
     * @param report
     *            指定的报表
     * @return true--是拆发报表，false--不是拆发报表
     */
    public boolean isBurstingReport(JetRptReport report) {
        return getBurstingSchemaList(report).size() > 0;
    }

    /**
     * Copies a BurstingSchema into the stored component. Nothing is written if either argument is
     * null or there are no data set names. The default-selection flag is written next, so a source
     * without mapping identifiers updates only that flag; otherwise data sets, columns, recipient
     * source, mappings and the three server blocks follow.
     */
    private void setRptBurstingSchema(JetRptBurstingSchema rptBurstingSchema, BurstingSchema burstingSchema) {
        if (rptBurstingSchema == null || burstingSchema == null)
            return;
        String[] burstingDatasets = burstingSchema.getBurstingDataSetNames();
        if (burstingDatasets == null)
            return;
        int datasetsLen = burstingDatasets.length;
        if (datasetsLen == 0)
            return;
        rptBurstingSchema.setSelectedDefaultly(burstingSchema.isSelectedDefaultly());

        // Set data sets
        BurstingRecipientSchema recipientSchema = burstingSchema.getBurstingRecipientSchema();
        RecipientMappingIdentifier[] mappingIdentifiers = recipientSchema.getRecipientMappingIdentifiers();
        if (mappingIdentifiers == null)
            return;
        int identifiersLen = mappingIdentifiers.length;
        if (identifiersLen == 0)
            return;
        Vector<String> vTemp = new Vector<String>();
        for (int i = 0; i < datasetsLen; i++) {
            vTemp.add(burstingDatasets[i]);
        }
        rptBurstingSchema.burstingDataSets.set(vTemp);

        // Set mapping columns
        Vector<String> vKeyCols = new Vector<String>(identifiersLen);
        Vector<String> vRecipientCols = new Vector<String>(identifiersLen);
        // Key and recipient columns are parallel lists: index i of each comes from the i-th
        // mapping identifier; e.g. identifiers (K1, R1), (K2, R2) give [K1, K2] and [R1, R2].
        for (int i = 0; i < identifiersLen; i++) {
            vKeyCols.add(mappingIdentifiers[i].getBurstingKeyColumn());
            vRecipientCols.add(mappingIdentifiers[i].getRecipientColumn());
        }
        rptBurstingSchema.burstingKeyColumns.set(vKeyCols);
        rptBurstingSchema.recipientColumns.set(vRecipientCols);

        // Set recipient schema
        rptBurstingSchema.recipientDatasourceName.setUnitValue(recipientSchema.getDatasourceName());
        rptBurstingSchema.recipientQueryName.setUnitValue(recipientSchema.getQueryName());
        rptBurstingSchema.recipientMappingDisk.setUnitValue(recipientSchema.getRecipientMappingDisk());
        rptBurstingSchema.recipientMappingFTP.setUnitValue(recipientSchema.getRecipientMappingFTP());
        rptBurstingSchema.recipientMappingMail.setUnitValue(recipientSchema.getRecipientMappingMail());
        rptBurstingSchema
                .recipientMappingServerVersionSystem.setUnitValue(recipientSchema.getRecipientMappingServerVersionSystem());
        // Each of the group, role and user blocks resets its four fields to empty strings and
        // false when that server information is absent, so values from an earlier copy do not
        // remain.
        BurstingRecipientServerInformation info = recipientSchema.getRecipientServerInformationGroup();
        if (info != null) {
            rptBurstingSchema.recipientMappingGroup.setUnitValue(info.getRecipientMapping());
            rptBurstingSchema.userMailGroup.set(info.isUserMail());
            rptBurstingSchema.usePrivateFolderGroup.set(info.isUsePrivateFolder());
            rptBurstingSchema.privateFolderGroup.setUnitValue(info.getPrivateFolder());
        } else {
            rptBurstingSchema.recipientMappingGroup.setUnitValue("");
            rptBurstingSchema.userMailGroup.set(false);
            rptBurstingSchema.usePrivateFolderGroup.set(false);
            rptBurstingSchema.privateFolderGroup.setUnitValue("");
        }
        info = recipientSchema.getRecipientServerInformationRole();
        if (info != null) {
            rptBurstingSchema.recipientMappingRole.setUnitValue(info.getRecipientMapping());
            rptBurstingSchema.userMailRole.set(info.isUserMail());
            rptBurstingSchema.usePrivateFolderRole.set(info.isUsePrivateFolder());
            rptBurstingSchema.privateFolderRole.setUnitValue(info.getPrivateFolder());
        } else {
            rptBurstingSchema.recipientMappingRole.setUnitValue("");
            rptBurstingSchema.userMailRole.set(false);
            rptBurstingSchema.usePrivateFolderRole.set(false);
            rptBurstingSchema.privateFolderRole.setUnitValue("");
        }
        info = recipientSchema.getRecipientServerInformationUser();
        if (info != null) {
            rptBurstingSchema.recipientMappingUser.setUnitValue(info.getRecipientMapping());
            rptBurstingSchema.userMailUser.set(info.isUserMail());
            rptBurstingSchema.usePrivateFolderUser.set(info.isUsePrivateFolder());
            rptBurstingSchema.privateFolderUser.setUnitValue(info.getPrivateFolder());
        } else {
            rptBurstingSchema.recipientMappingUser.setUnitValue("");
            rptBurstingSchema.userMailUser.set(false);
            rptBurstingSchema.usePrivateFolderUser.set(false);
            rptBurstingSchema.privateFolderUser.setUnitValue("");
        }
    }

    /**
     * Lists the data containers the chart could bind to. Inside a section object or new table,
     * only that nearest ancestor is tested, with the last isBoundable argument true, whether or
     * not the chart inherits data. Without such an ancestor, an inheriting chart gets an empty
     * list, and a non-inheriting one is tested against each outermost data container of the body
     * with that argument false.
     */
    public Vector getBindChartDataContainerList(IReport report, JetRptChartPlatform chart) {
        Vector result = new Vector();
        JetObject parentDataContainer = ObjectLogicFactory.getBasicComponentLogic()
                .getAncestorComponentByClass(chart,
                        new Class[] { JetRptSectionObject.class, JetRptNewTable.class });
        boolean isChartInheritData = ObjectLogicFactory.getDataContainerLogic().isInheritDataSet(chart);
        if (parentDataContainer != null) {
            if (isChartInheritData) {
                if (ObjectLogicFactory.getChartComponentLogic().isBoundable(chart,
                        (JetRptDataContainer) parentDataContainer, true))
                    result.add(parentDataContainer);
            } else {
                if (ObjectLogicFactory.getChartComponentLogic().isBoundable(chart,
                        (JetRptDataContainer) parentDataContainer, true))
                    result.add(parentDataContainer);
            }
        } else {
            if (!isChartInheritData) {
                List outestDataContainers = getOutestDataContainerCompoents(report);
                for (Iterator it = outestDataContainers.iterator(); it.hasNext();) {
                    Object e = it.next();
                    if (!(e instanceof JetRptDataContainer))
                        continue;
                    if (ObjectLogicFactory.getChartComponentLogic().isBoundable(chart, (JetRptDataContainer) e, false))
                        result.add((JetRptDataContainer) e);
                }
            }
        }

        return result;
    }

    /**
     * Same selection as the overload above, but the chart is described by its definition and
     * binding settings: the ancestor search starts at parentOfChart and the inherit flag is the
     * inheritDataSet argument.
     */
    public Vector getBindChartDataContainerList(IReport report, JetObject parentOfChart,
            ChartDefinition chartDefinition, GroupInfo categoryGroupInfo, GroupInfo seriseGroupInfo,
            boolean inheritDataSet, JetRptDataSet dataSet, IExpression chartFilter, Vector subLinks, Vector paramLinks,
            Vector returnValues) {
        Vector result = new Vector();
        JetObject parentDataContainer = ObjectLogicFactory.getBasicComponentLogic()
                .getAncestorComponentByClass(parentOfChart,
                        new Class[] { JetRptSectionObject.class, JetRptNewTable.class });
        boolean isChartInheritData = inheritDataSet;
        if (parentDataContainer != null) {
            if (isChartInheritData) {
                if (ObjectLogicFactory.getChartComponentLogic().isBoundable(parentOfChart, chartDefinition,
                        categoryGroupInfo, seriseGroupInfo, inheritDataSet, dataSet, chartFilter, subLinks, paramLinks,
                        returnValues, (JetRptDataContainer) parentDataContainer, true))
                    result.add(parentDataContainer);
            } else {
                if (ObjectLogicFactory.getChartComponentLogic().isBoundable(parentOfChart, chartDefinition,
                        categoryGroupInfo, seriseGroupInfo, inheritDataSet, dataSet, chartFilter, subLinks, paramLinks,
                        returnValues, (JetRptDataContainer) parentDataContainer, true))
                    result.add(parentDataContainer);
            }
        } else {
            if (!isChartInheritData) {
                List outestDataContainers = getOutestDataContainerCompoents(report);
                for (Iterator it = outestDataContainers.iterator(); it.hasNext();) {
                    Object e = it.next();
                    if (!(e instanceof JetRptDataContainer))
                        continue;
                    if (ObjectLogicFactory.getChartComponentLogic().isBoundable(parentOfChart, chartDefinition,
                            categoryGroupInfo, seriseGroupInfo, inheritDataSet, dataSet, chartFilter, subLinks,
                            paramLinks, returnValues, (JetRptDataContainer) e, false))
                        result.add((JetRptDataContainer) e);
                }
            }
        }

        return result;
    }

    /**
     * Gathers the outermost data container components of the report body into a new list.
     */
    private List getOutestDataContainerCompoents(IReport report) {
        IRptBody body = report.getIRptBody();
        List result = new ArrayList();
        getOutestDataContainerComponents(body, result);
        return result;
    }

    /**
     * 报表中绑定不匹配的图形控件
     * 
     * @return 图形控件到其绑定的数据容器(找不到时为数据容器名称)的映射
     */
    public Hashtable getUnmatchedChartBindDataContainerList(JetRptReport report) {
        List charts = new ArrayList();
        JetObject root = JetRptReport.getRoot(report);

        Hashtable result = new Hashtable();

        // Every chart with a non-empty bound container name is checked, the name resolved through
        // the root's nameToObject. An unresolved name maps the chart to that name string; a
        // resolved container it cannot bind to maps the chart to the container. The isBoundable
        // flag is true when the chart has a section or new-table ancestor.
        ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(report, JetRptChartPlatform.class,
                charts);

        for (Iterator it = charts.iterator(); it.hasNext();) {
            JetRptChartPlatform chart = (JetRptChartPlatform) it.next();
            String dataContainerInstName = chart.boundDataContainer.get();
            if (dataContainerInstName == null || dataContainerInstName.equals(""))
                continue;
            JetRptDataContainer dataContainer = (JetRptDataContainer) root.nameToObject(dataContainerInstName);
            if (dataContainer == null)
                result.put(chart, dataContainerInstName);
            else if (!ObjectLogicFactory.getChartComponentLogic().isBoundable(chart, dataContainer,
                    ObjectLogicFactory.getBasicComponentLogic().getAncestorComponentByClass(chart,
                            new Class[] { JetRptSectionObject.class, JetRptNewTable.class }) != null))
                result.put(chart, dataContainer);
        }
        return result;
    }

    public boolean isPortletReport(JetRptReport report) {
        // True only when the PortletReport property is set and the report uses at most one data
        // set; the property must exist as a JetBoolean for the cast.
        if (!((JetBoolean) report.nameToProperty("PortletReport")).booleanValue())
            return false;

        return report.getUsedDataSet().size() <= 1;
    }

    public List<JetRptDataContainer> getDatacontainerUsedSpecialDateSet(IReport report) {
        // Walks the tree with TreeIterater given true, unlike the other walks here, and returns
        // data containers that do not inherit data and whose own data set reports isExtends.
        TreeIterater it = new TreeIterater(report, true);
        List<JetRptDataContainer> retList = new Vector<JetRptDataContainer>();
        JetObject object = (JetObject) it.next();
        while (object != null) {
            if (object instanceof JetRptDataContainer) {
                JetRptDataContainer dc = (JetRptDataContainer) object;
                if (!dc.dataInherit.get()) {
                    DataSet ds = (DataSet) dc.dataSet.getObject();
                    if (ds != null && ds.isExtends())
                        retList.add(dc);
                }
                object = (JetObject) it.next();
            } else
                object = (JetObject) it.next();
        }
        return retList;
    }

    /**
     * 判断是否显式使用了页级安全控制
     */
    public boolean hasPageLevelSecurity(JetRptReport report) {
        DataContainerLogic containerLogic = ObjectLogicFactory.getDataContainerLogic();
        // Delegates the check to DataContainerLogic with the report body.
        return containerLogic.hasPageLevelSecurity(report.getRptBody());
    }

    public boolean appendBuildInFilterControl(JetRptReport report, JetRptFilterControl ctrl) {
        // The first JetRptBnFilterCtrlContainer among the report's direct children is reused; one
        // is created and attached only if none exists, so repeated calls share a single container.
        // The control is appended to it and true is returned every time.
        Iterator<?> it = report.getChildren().listIterator();
        JetRptBnFilterCtrlContainer cons = null;
        while (it.hasNext()) {
            Object obj = it.next();
            if (obj instanceof JetRptBnFilterCtrlContainer) {
                cons = (JetRptBnFilterCtrlContainer) obj;
                break;
            }
        }
        if (cons == null) {
            cons = new JetRptBnFilterCtrlContainer();
            basicComponentLogic.add(report, cons);
        }
        basicComponentLogic.add(cons, ctrl);
        return true;
    }
}// class
