/*
 * Builds report control objects (a navigation bar, an on-screen filter or a parameter form) and
 * reformats an existing on-screen filter with undo and redo. A prepare method first stores a type
 * code and the matching info object. doAtomicAction then routes on actionType: 1 runs create, and
 * 5 runs doEdit. A parameter form stacks a label and a parameter field per row inside one
 * paragraph. It also gets a run action that sets parameters in this report or in other target
 * reports. Editing a filter records its previous info, so undo and redo can re-apply the old or
 * new info and toggle the canUndo and canRedo flags.
 */
package jet.reportLogic.action;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetProperty;
import jet.naming.ReportConstant;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptParamForm;
import jet.report.JetRptRefParameterField;
import jet.report.OnScreenFilter;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptAction;
import jet.report.mode.common.cusAction.CustomActionParam;
import jet.report.mode.common.cusAction.CustomAtomicAction;
import jet.report.navigation.JetRptNavigation;
import jet.report.navigation.JetRptNavigationItem;
import jet.report.navigation.NavigationConstant;
import jet.report.paragraph.build.JetRptParagraph;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportLogic.objectInfo.ParamFormInfo;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ControlObjectLogic;
import jet.reportLogic.objectLogic.EventActionLogic;
import jet.reportLogic.objectLogic.ModeRendererLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ParagraphLogic;
import jet.reportLogic.objectLogic.SimpleComponentLogic;
import jet.universe.JetUDatabase;
import jet.universe.JetUParameter;
import jet.universe.JetUUniverse;
import jet.util.ValueToUnit;

/** 控制对象动作：创建参数面板、筛选器、导航，以及编辑筛选器（OnScreenFilter）。
 */
public class ControlObjAction extends AtomicAction implements Creatable, UndoRedoable {

    /**
     * Holds one of the CTRLOBJ_ codes set by a prepare method; while it stays 0, create and doEdit
     * leave operateObj untouched.
     */
    private int operateObjType = 0;

    /**
     * Holds a ParamFormInfo, a FilterControlInfo or an int[] according to operateObjType; the
     * create and edit methods cast it back, so the code and the info must match.
     */
    private Object newInfo = null;
    private Object operateObj = null;//被操作的对象可能是创建时创建的，也可能是编辑生成的。

    /**
     * Set only by doEdit and read only by undo.
     */
    private Object oldInfo = null;		//原组织信息

    /**
     * Both flags start false, and only the filter branch of doEdit, undo and redo changes them.
     */
    private boolean canUndo = false;
    private boolean canRedo = false;

    /**
     * Each action instance fetches its logic helpers from the factory once and reuses them.
     */
    private SimpleComponentLogic scLogic = ObjectLogicFactory.getSimpleComponentLogic();
    private ModeRendererLogic mrLogic = ObjectLogicFactory.getModeRendererLogic();
    private EventActionLogic eaLogic = ObjectLogicFactory.getEventActionLogic();
    private BasicComponentLogic bcLogic = ObjectLogicFactory.getBasicComponentLogic();
    private ParagraphLogic prLogic = ObjectLogicFactory.getParagraphLogic();

    public final static int CTRLOBJ_PARAMFORM = 1;
    public final static int CTRLOBJ_FILTER = 2;
    public final static int CTRLOBJ_NAVIGATION = 3;

    /**
     * Action type 1 is the value doAtomicAction treats as creation.
     */
    public ControlObjAction() {
        this(1);
    }

    public ControlObjAction(int actType) {
        super(actType);
    }

    /**
     * Leaves actionType alone, so a creation relies on the type passed to the constructor.
     */
    private void prepare(int ctrlType, Object cInfo) {
        operateObjType = ctrlType;
        newInfo = cInfo;
    }

    public void prepareToCreate(int ctrlType, ParamFormInfo pfInfo) {
        prepare(ctrlType, pfInfo);
    }

    public void prepareToCreate(int ctrlType, FilterControlInfo fcInfo) {
        prepare(ctrlType, fcInfo);
    }

    /**
     * Each entry is a navigation item type, and array order becomes left-to-right placement.
     */
    public void prepareToCreate(int ctrlType, int[] orderTypes) {
        prepare(ctrlType, orderTypes);
    }

    /**
     * Forces actionType to 5, so doAtomicAction goes to doEdit whatever the constructor received.
     */
    public void prepareToFormatOSF(OnScreenFilter osf, FilterControlInfo fcInfo) {
        operateObjType = CTRLOBJ_FILTER;
        actionType = 5;
        operateObj = osf;
        newInfo = fcInfo;
    }

    /**
     * Type 1 returns the newly built object, type 5 returns the edited filter, and any other type
     * returns null.
     */
    protected Object doAtomicAction() {
        switch (actionType) {
            case 1:
                create();
                return getCreation();
            case 5:
                return doEdit();
            default:
                break;
        }
        return null;
    }

    /**
     * Replaces operateObj with the new object; an unknown type code leaves it as it was.
     */
    public void create() {
        switch (operateObjType) {
            case CTRLOBJ_PARAMFORM:
                operateObj = createParamForm();
                break;
            case CTRLOBJ_FILTER:
                operateObj = createFilterControl();
                break;
            case CTRLOBJ_NAVIGATION:
                operateObj = createNavigation();
                break;
        }//end.of switch
    }

    /**
     * A single 0.03-inch gap in report units serves as every margin and spacing of the navigation
     * bar.
     */
    private final static int NV_LSPACE = ValueToUnit.convertInchToUnit(0.03);
    private final static int NV_TSPACE = NV_LSPACE;
    private final static int NV_BSPACE = NV_LSPACE;
    private final static int NV_HSPACE = NV_LSPACE;
    private final static int NV_RSPACE = NV_LSPACE;

    /**创建导航
     * @return
     */
    private JetRptNavigation createNavigation() {
        // Trace: two items of width 100 with gap g sit at x=g and x=2g+100, and nextX ends at
        // 3g+200. That becomes the bar width, so the gap after the last item acts as the right
        // margin.
        int[] order = (int[]) newInfo;

        JetRptNavigation naviCtrl = new JetRptNavigation();
        naviCtrl.setEditable();
        int nextX = NV_LSPACE;
        JetRptNavigationItem item = null;

        for (int i = 0; i < order.length; i++) {
            item = createNavigationItem(order[i]);
            item.x.setUnitValue(nextX);
            item.y.setUnitValue(NV_TSPACE);
            nextX += item.getWidth().getUnit() + NV_HSPACE;
            bcLogic.add(naviCtrl, item);
        }

        naviCtrl.width.setUnitValue(nextX);
        // The height comes from the last item built in the loop, framed by top and bottom gaps.
        naviCtrl.height.setUnitValue(NV_TSPACE + item.getHeight().getUnit() + NV_BSPACE);
        return naviCtrl;
    }

    //创建导航按钮
    private JetRptNavigationItem createNavigationItem(int type) {
        JetRptNavigationItem item = new JetRptNavigationItem(type);
        item.setEditable();
        // The type code is used directly as an index into NAVIGATION_TEXTS, so it must lie within
        // that array.
        item.getTextProperty().set(NavigationConstant.NAVIGATION_TEXTS[type]);

        // Each item gets its own mode object, created with code 11 and stored in refMode.
        JetRptMode mode = (JetRptMode) mrLogic.createMode(11);
        item.refMode.setObject(mode);
        return item;
    }

    //创建筛选器
    private OnScreenFilter createFilterControl() {
        // Building and configuring the filter is delegated entirely to the control object logic.
        return ObjectLogicFactory.getControlObjectLogic().createOnScreenFilter((FilterControlInfo) newInfo);
    }

    /**创建参数面板
     * @return
     */
    private JetRptParamForm createParamForm() {
        // All labels and fields go into one paragraph added to the form. A single run action is
        // then bound either to a submit button or to every parameter field.
        ParamFormInfo pfInfo = (ParamFormInfo) newInfo;

        boolean isTargetOthers = pfInfo.isTargetOthers();
        JetRptParamForm pfObj = null;
        if (isTargetOthers) {                    				//表示参数面板需要应用到本报表以外的其它报表
            // This constructor receives the list of other reports the form applies to.
            pfObj = new JetRptParamForm(pfInfo.getOtherTargetReports());
        } else {												//应用到本报表
            pfObj = new JetRptParamForm();
        }
        pfObj.setEditable();
        // Form-level properties; the marks decide which values are stored as change-by values
        // rather than plain values.
        setProperties(pfObj, pfInfo.getProperties(), pfInfo.getMarks());

        //布局参数面板 - 静态结构
        boolean hasSubmitBtn = (pfInfo.getSubmitBtnInfo() != null);
        Map<String, String> param2Datasrc = pfInfo.getParamToDataSourceMap();
        Map<String, String> param2Text = pfInfo.getParamToLabelMap();
        List<String> pOrders = pfInfo.getParamOrder();
        Map<String, Map<String, String>> param2Props = pfInfo.getParamToProperties();
        // Filled by createParamFormStructBody and then read by createRunReportAction and the
        // event-binding loop, so the body must be built first. As a Hashtable, it rejects null
        // names or controls.
        Map<String, JetRptRefParameterField> param2Fld = new Hashtable<String, JetRptRefParameterField>(pOrders.size());
        JetRptParagraph paragraph = prLogic.createParagraphObject();
        bcLogic.add(pfObj, paragraph);
        //添加标签和参数控件
        int nextY = createParamFormStructBody(paragraph, param2Datasrc, param2Text, pOrders, param2Props, param2Fld);

        // One action object is shared by the submit button or by all parameter fields.
        RptAction action = createRunReportAction(pfObj, pfInfo, param2Fld);
        if (hasSubmitBtn) {									//有提交按钮
            JetRptField submit = scLogic.createSimpleField("Submit", 9, 11);
            //初始化btnSubmit
            submit.width.setUnitValue(ReportConstant.PF_SUBMIT_DEFWIDTH);
            submit.height.setUnitValue(ReportConstant.PF_FIELD_DEFHEIGHT);
            submit.position.set(new Integer(2));
            submit.y.setUnitValue(nextY);
            submit.x.setUnitValue(ReportConstant.PF_SUBMIT_DEFXPOS);
            submit.HAlignment.set(new Integer(2));
            submit.topPadding.setUnitValue(0);
            submit.bottomPadding.setUnitValue(0);
            submit.leftPadding.setUnitValue(0);
            submit.rightPadding.setUnitValue(0);
            // The button joins the same paragraph as the rows, positioned one row below the last
            // parameter.
            prLogic.insertReplaceElement(paragraph, 0, submit);

            // This adds one more row height and line spacing, so the form height covers the
            // button.
            nextY += ReportConstant.PF_FIELD_DEFHEIGHT + ReportConstant.PF_LNSPACE;

            //增加事件动作
            mrLogic.addEventActionToCurrentRenderer(submit, 17, new int[0], action); //按钮点击提交
        } else {											//没有提交按钮
            // With no button, each field fires the action itself. Boolean condition fields use
            // event 17, as the button does, and every other field uses 16.
            Iterator<JetRptRefParameterField> tIt = param2Fld.values().iterator();
            JetUUniverse unv = JetUUniverse.GetCurrentUniverse();
            for (int i = 0; tIt.hasNext(); i++) {
                JetRptRefParameterField field = tIt.next();
                if (isCheckBoxCondition(unv, field)) {
                    //boolean型参数，没有外部值，没有外部列，则认为是条件
                    mrLogic.addEventActionToCurrentRenderer(field, 17, new int[0], action);
                } else {
                    mrLogic.addEventActionToCurrentRenderer(field, 16, new int[0], action);
                }
            }
        }//end.of else

        // The width comes only from constants, so it does not depend on label text or parameter
        // count.
        pfObj.width.setUnitValue(ReportConstant.PF_PARAM_DEFXPOS + ReportConstant.PF_PARAM_DEFWIDTH + ReportConstant.PF_RSPACE + ReportConstant.PF_WIDTH_CORRECT);
        // Trace: two parameters and no button give PF_TSPACE + 2*(PF_FIELD_DEFHEIGHT +
        // PF_LNSPACE); a button adds one more such step.
        pfObj.height.setUnitValue(nextY);

        return pfObj;
    }

    //布尔型，没有外部值列，表示条件
    private boolean isCheckBoxCondition(JetUUniverse unv, JetRptRefParameterField field) {
        // Looks up the universe, then the database by data source, then the parameter by resource
        // name; a missing link anywhere yields false.
        String dsName = field.getDataSourceName();
        String paramName = field.param.get();

        JetUDatabase database = (unv == null) ? null : unv.getDatabase(dsName);
        JetUParameter param = (database == null) ? null : database.getParameterByResourceName(paramName);
        // True only for a Boolean parameter with no predefined values and an empty or null column.
        return (param != null && param.getValues().size() == 0 && (param.column.get() == null || param.column.get().length() == 0)
                && param.getType().equals("Boolean"));
    }

    //添加标签和参数控件
    private int createParamFormStructBody(JetRptParagraph para,//参数面板段落对象
                                          Map<String, String> param2Datasrc,//参数名到数据源的映射
                                          Map<String, String> param2Text,//参数名到参数标签的映射
                                          List<String> pnames,//被使用的参数名列表
                                          Map<String, Map<String, String>> param2Props,//参数名到参数属性的映射
                                          Map<String, JetRptRefParameterField> param2Fld
    ) { //参数名到参数控件的映射

        // Every row puts its label at PF_LSPACE and its field at PF_PARAM_DEFXPOS on the same y.
        // The next row starts one field height plus line spacing lower.
        int nextLineY = ReportConstant.PF_TSPACE;
        Iterator<String> keys = pnames.listIterator();
        while (keys.hasNext()) {
            String paramName = keys.next();
            String text = param2Text.get(paramName);
            //创建并初始化label
            JetRptField label = scLogic.createTextField(text);
            label.position.set(new Integer(2));
            label.height.setUnitValue(ReportConstant.PF_FIELD_DEFHEIGHT);
            label.width.setUnitValue(ReportConstant.PF_LBL_DEFWIDTH);
            label.x.setUnitValue(ReportConstant.PF_LSPACE);
            label.y.setUnitValue(nextLineY);
            label.topPadding.setUnitValue(0);
            label.bottomPadding.setUnitValue(0);
            label.leftPadding.setUnitValue(0);
            label.rightPadding.setUnitValue(0);
            prLogic.insertReplaceElement(para, 0, label);

            //创建并初始化参数对象
            JetRptRefParameterField paramCtrl = (JetRptRefParameterField) scLogic.createRefParameterField(paramName, param2Datasrc.get(paramName));
            // Passing null marks means every listed property is set as a plain unit value.
            setProperties(paramCtrl, param2Props.get(paramName), null);

            paramCtrl.position.set(new Integer(2));
            paramCtrl.width.setUnitValue(ReportConstant.PF_PARAM_DEFWIDTH);
            paramCtrl.height.setUnitValue(ReportConstant.PF_FIELD_DEFHEIGHT);
            paramCtrl.x.setUnitValue(ReportConstant.PF_PARAM_DEFXPOS);
            paramCtrl.y.setUnitValue(nextLineY);
            prLogic.insertReplaceElement(para, 0, paramCtrl);

            // A repeated name in pnames overwrites the earlier map entry, though both controls
            // stay in the paragraph.
            param2Fld.put(paramName, paramCtrl);

            nextLineY = nextLineY + ReportConstant.PF_FIELD_DEFHEIGHT + ReportConstant.PF_LNSPACE;
        }//end.of while
        return nextLineY;
    }

    //创建用户动作：执行查询（目的参数面板）
    private RptAction createRunReportAction(JetRptParamForm pfObj,//参数面板对象（目的）
                                            ParamFormInfo pfInfo,//参数面板信息对象
                                            Map<String, JetRptRefParameterField> param2Fld
    ) { //参数名到参数控件的映射
        // Builds one atomic per target report, or a single atomic when the form targets this
        // report.
        CustomAtomicAction[] atomics = null;
        if (pfInfo.isTargetOthers()) { 				//目的：其它报表
            List<String> tarRpts = pfInfo.getOtherTargetReports();
            Map<String, List<String>> rpt2Params = pfInfo.getReportsParamDescs();
            atomics = new CustomAtomicAction[tarRpts.size()];

            Iterator<String> rIt = tarRpts.iterator();
            int i = 0;
            while (rIt.hasNext()) {
                String applyToRpt = rIt.next();
                List<String> usedPNames = null;
                List<String> pNames = rpt2Params.get(applyToRpt);

                // A target report with no parameter list gets an empty list, so its atomic sets no
                // parameters.
                if (pNames != null) {
                    usedPNames = new Vector<String>(pNames.size());
                    Iterator<String> pIt = pNames.iterator();
                    while (pIt.hasNext()) {
                        usedPNames.add(pIt.next());
                    }//end.of while
                } else {
                    usedPNames = new Vector<String>(0);
                }//end.of else
                atomics[i] = createCusSetParamAtomic(pfObj, applyToRpt, usedPNames, param2Fld);
                i++;
            }
        } else {										//目的：本报表
            List<String> pNames;
            // Every parameter on the form is set, in the Hashtable's key order rather than pOrders
            // order.
            pNames = new Vector<String>(param2Fld.keySet());
            atomics = new CustomAtomicAction[1];
            atomics[0] = createCusSetParamAtomic(pfObj, null, pNames, param2Fld);
        }//end.of else

        return eaLogic.createAction(atomics);
    }

    //创建客户动作：设置参数值
    //applyToRpt为目的报表文件；null表示为本报表
    private CustomAtomicAction createCusSetParamAtomic(JetRptParamForm scopeInst, //参数所属对象：参数面板
                                                       String applyToRpt, //目的报表文件路径，null表示为本报表
                                                       List<String> usedPNames, //被使用的参数列表
                                                       Map<String, JetRptRefParameterField> param2Fld
    ) { //参数名到参数控件的映射

        // Each action parameter pairs the constant parameter name with a reference to the control
        // holding its value.
        CustomActionParam[] actParams = new CustomActionParam[usedPNames.size()];

        Iterator<String> tIt = usedPNames.listIterator();
        for (int i = 0; tIt.hasNext(); i++) {
            String pName = tIt.next();
            actParams[i] = eaLogic.createCustomSetParamActParam(eaLogic.createConstArgExp(pName),
                    eaLogic.createJRObjArgExp(param2Fld.get(pName)));
        }

        // Both branches build custom action 3 scoped to the form. The local case passes mode 1 and
        // no target. The other-report case passes mode 0, the report path and an empty constant.
        CustomAtomicAction atomic = null;
        if (applyToRpt == null) {
            atomic = eaLogic.createCustomAction(3,
                    "",
                    eaLogic.createJRObjArgExp(scopeInst),
                    1,
                    null,
                    null,
                    actParams);
            atomic.setFunctionName("*Parameter");
        } else {
            atomic = eaLogic.createCustomAction(3,
                    "",
                    eaLogic.createJRObjArgExp(scopeInst),
                    0,
                    eaLogic.createConstArgExp(applyToRpt),
                    eaLogic.createConstArgExp(""),
                    actParams);
        }
        atomic.setFunctionName("*Parameter");

        return atomic;
    }

    //属性模式
    //@param props: 属性名 - 属性值
    //@param marks: 属性名 - 属性是否自定义
    private void setProperties(JetRptObject obj, Map<String, String> props, Map<String, Boolean> marks) {
        // A null map sets nothing; unknown property names are skipped below.
        if (props == null)
            return;
        Iterator<Map.Entry<String, String>> it = props.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            JetProperty prop = obj.nameToProperty(entry.getKey());
            if (prop == null) {
                continue;
            }
            // A true mark stores the value as the change-by value. Otherwise the change-by value
            // is cleared and the text is applied as the unit value.
            Boolean isChgBy = (marks == null) ? null : marks.get(entry.getKey());
            if (isChgBy != null && isChgBy.booleanValue()) {
                prop.setChangeByObject(entry.getValue());
            } else {
                prop.setChangeByObject(null);
                prop.setUnitValue(entry.getValue());
            }
        }
    }

    /**
     * After creation this is the new object; after an edit it is the same filter that was
     * reformatted.
     */
    public Object getCreation() {
        return operateObj;
    }

    public Object doEdit() {
        ControlObjectLogic coLogic = ObjectLogicFactory.getControlObjectLogic();
        switch (operateObjType) {
            case CTRLOBJ_FILTER:
                // The current info is captured before formatting, because reading it afterwards
                // would return the new settings and undo would have nothing to restore.
                oldInfo = coLogic.getOnScreenFilterInfo((OnScreenFilter) operateObj);
                coLogic.formatOnScreenFilter((OnScreenFilter) operateObj, (FilterControlInfo) newInfo);
                canUndo = true;                                    //可以被撤消
                canRedo = false;                                //不可以被重做
                break;
            default:
                break;
        }
        return operateObj;
    }

    /**
     * Re-applies the saved info to the same filter; for other types nothing changes and only the
     * object is returned.
     */
    public Object undo() {
        ControlObjectLogic coLogic = ObjectLogicFactory.getControlObjectLogic();
        switch (operateObjType) {
            case CTRLOBJ_FILTER:
                coLogic.formatOnScreenFilter((OnScreenFilter) operateObj, (FilterControlInfo) oldInfo);
                canUndo = false;
                canRedo = true;
                break;
            default:
                break;
        }
        return operateObj;
    }

    /**
     * Re-applies the new info stored at preparation and restores the post-edit flag state.
     */
    public Object redo() {
        ControlObjectLogic coLogic = ObjectLogicFactory.getControlObjectLogic();
        switch (operateObjType) {
            case CTRLOBJ_FILTER:
                coLogic.formatOnScreenFilter((OnScreenFilter) operateObj, (FilterControlInfo) newInfo);
                canUndo = true;
                canRedo = false;
                break;
            default:
                break;
        }
        return operateObj;
    }

    /**
     * Returns null; reversal goes through undo and redo instead.
     */
    public AtomicAction getConverse() {
        return null;
    }

    /**
     * True only after an edit or redo on a filter, until the next undo.
     */
    public boolean isUndoable() {
        return canUndo;
    }

    public boolean isRedoable() {
        return canRedo;
    }
}
