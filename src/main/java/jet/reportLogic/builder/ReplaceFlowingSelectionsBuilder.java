package jet.reportLogic.builder;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.ireport.IReport;
import jet.lc.LCBody;
import jet.lc.LCConfiguration;
import jet.naming.EnumerationConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptFilterControl;
import jet.report.JetRptForm;
import jet.report.JetRptMap;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPageBreaker;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptParamForm;
import jet.report.JetRptParameterField;
import jet.report.JetRptPicture;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextBox;
import jet.report.JetRptTextField;
import jet.report.JetRptTitleTextField;
import jet.report.JetRptView;
import jet.report.chart.JetRptChartPlatform;
import jet.report.navigation.JetRptNavigation;
import jet.report.ole.JetRptOLEObject;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.AtomicAction;
import jet.reportLogic.action.OtherObjectAction;
import jet.reportLogic.action.PageContorllerAction;
import jet.reportLogic.action.ParagraphAction;
import jet.reportLogic.action.PropertyAction;
import jet.reportLogic.objectInfo.ParagraphInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ParagraphLogic;
import jet.util.JStringToolKit;

/**
 * <p><code>ReplaceFlowingSelectionsBuilder</code> class is a concrete implementation of
 * abstract action builder. <code>ReplaceFlowingSelectionsBuilder</code> will build
 * action which can replace flowing selections in ireport with a new object.</p>
 * <p>First of all, it will remove the selections according to it's objects&apos; types.
 * There are two type of objects: block and flowing (block objects are those whose
 * <code>position</code> property is not the inline flow position, flowing objects are
 * paragraphs and inline objects).</p>
 * <p>Then, it will insert the new object in the start of removed part and apply the given
 * styles to it.</p>
 * <p>Finally, it will packet all of the actions modifying ireport, build the action and return.</p>
 */
public class ReplaceFlowingSelectionsBuilder extends InsertingActionBuilder {
    /** ireport */
    private IReport report;
    /** the objects in the part which will be removed */
    private Vector objects;
    /** whose child replacing operation will operate on */
    private JetContainable parent;
    /** the former JetRptObject of disposed part */
    private JetRptObject precedingObject;
    /** the hind JetRptObject of disposed part */
    private JetRptObject hindObject;
    /** each paragraph in objects */
    private JetRptParagraph currentPara;
    /** atomic action */
    private AtomicAction atomic;
    /**
     * <p>index records the location of operation. If valid, insert replacing objects at
     * this location.</p>
     */
    private int index;
    /**
     * <p>paraStart records the start location of remove operation. Remove operation will
     * remove the objects or text between this location and paraEnd.</p>
     */
    private int paraStart;
    /**
     * <p>paraEnd records the end location of remove operation. Remove operation will remove
     * the objects or text between paraStart and this location.</p>
     */
    private int paraEnd;
    /**
     * <p>isInLine is <code>true</code> if the replacing object will be inserted as inline object.
     * Otherwise, be <code>false</code>.</p>
     */
    private boolean isInLine;
    /** paragraph logic of paragraph */
    private ParagraphLogic pL;
    /** styles applied to the inserted object or text */
    private Hashtable styles;
    /** mark which styles are changed by other */
    private Hashtable marks;
    /** inserted object */
    private Object repObject;
    /**
     * <p>startObj is a JetRptDataContainer, JetRptPageStart, JetRptPageBreaker, LCBody or
     * LCConfiguration. For a page start or page breaker, the flowing part is between
     * startObj and the next page breaker or page end in its parent. Otherwise the flowing
     * part is the children of startObj.</p>
     */
    private Object startObj;
    /** offset */
    private int offset;
    /** length */
    private int length;
    /**
     * <p>Keep old styles of inserting object or not.</p>
     */
    private boolean keepOldStyle = false;
    /**
     * <p>Automatic increase the size of parent or not .</p>
     */
    private boolean increaseParent = true;
    /** create a new line and insert object before this line , asNewLineType == -1 */
    public static final int CREATENEWLINE_BEFORE = -1;
    /** default: insert object to this line , asNewLineType == 0 */
    public static final int DEFAULTLINE_INSERT = 0;
    /** create a new line and insert object after this line , asNewLineType == 1 */
    public static final int CREATENEWLINE_AFTER = 1;

    /**
     * This takes one of CREATENEWLINE_BEFORE, DEFAULTLINE_INSERT or CREATENEWLINE_AFTER. Any value
     * other than these is handled as after.
     */
    private int asNewLineType = 0;
    /**
     * <p>Construct a <code>ReplaceFlowingSelectionsBuilder</code> object and initialize
     * the variables with given values. If <code>styles</code> or <code>changeByOtherMarks</code>
     * is <code>null</code>, initialize it as a empty hashtable. If <code>repObject</code>
     * is a Vector with only one element, that element is inserted. If <code>repObject</code>
     * is a zero length <code>string</code>, nothing is inserted.</p>
     * @param report jet.ireport.IReport report
     * @param startObj java.lang.Object startObj
     * @param offset int offset
     * @param length int length
     * @param repObject java.lang.Object repObject
     * @param styles java.util.Hashtable styles
     * @param changeByOtherMarks java.util.Hashtable changeByOtherMarks
     */
    public ReplaceFlowingSelectionsBuilder(Object report, Object startObj, int offset,
                    int length, Object repObject, Hashtable styles, Hashtable changeByOtherMarks) {
        // asNewLineType defaults to DEFAULTLINE_INSERT and increaseParent to true.
        this(report, startObj, offset, length, 0, repObject, styles, changeByOtherMarks,
                        true, false);
    }

    /**
     * <p>Construct a <code>ReplaceFlowingSelectionsBuilder</code> object and initialize
     * the variables with given values. If <code>styles</code> or <code>changeByOtherMarks</code>
     * is <code>null</code>, initialize it as a empty hashtable. If <code>repObject</code>
     * is a Vector with only one element, that element is inserted. If <code>repObject</code>
     * is a zero length <code>string</code>, nothing is inserted.</p>
     * @param report jet.ireport.IReport report
     * @param startObj java.lang.Object startObj
     * @param offset int offset
     * @param length int length
     * @param repObject java.lang.Object repObject
     * @param styles java.util.Hashtable styles
     * @param changeByOtherMarks java.util.Hashtable changeByOtherMarks
     * @param keepOldStyle boolean keepOldStyle
     */
    public ReplaceFlowingSelectionsBuilder(Object report, Object startObj, int offset,
                    int length, Object repObject, Hashtable styles, Hashtable changeByOtherMarks,
                    boolean keepOldStyle) {
        this(report, startObj, offset, length, 0, repObject, styles, changeByOtherMarks,
                        true, keepOldStyle);

    }

    /**
     * <p>Construct a <code>ReplaceFlowingSelectionsBuilder</code> object and initialize
     * the variables with given values. If <code>styles</code> or <code>changeByOtherMarks</code>
     * is <code>null</code>, initialize it as a empty hashtable. If <code>repObject</code>
     * is a Vector with only one element, that element is inserted. If <code>repObject</code>
     * is a zero length <code>string</code>, nothing is inserted.</p>
     * @param report jet.ireport.IReport report
     * @param startObj java.lang.Object startObj
     * @param offset int offset
     * @param length int length
     * @param repObject java.lang.Object repObject
     * @param styles java.util.Hashtable styles
     * @param changeByOtherMarks java.util.Hashtable changeByOtherMarks
     * @param increaseParent increase parent or not
     * @param keepOldStyle boolean keepOldStyle
     */
    public ReplaceFlowingSelectionsBuilder(Object report, Object startObj, int offset,
                    int length, Object repObject, Hashtable styles, Hashtable changeByOtherMarks,
                    boolean increaseParent, boolean keepOldStyle) {
        this(report, startObj, offset, length, 0, repObject, styles, changeByOtherMarks,
                        increaseParent, keepOldStyle);
    }

    /**
     * <p>Construct a <code>ReplaceFlowingSelectionsBuilder</code> object and initialize
     * the variables with given values. If <code>styles</code> or <code>changeByOtherMarks</code>
     * is <code>null</code>, initialize it as a empty hashtable. If <code>repObject</code>
     * is a Vector with only one element, that element is inserted. If <code>repObject</code>
     * is a zero length <code>string</code>, nothing is inserted.</p>
     * @param report jet.ireport.IReport report
     * @param startObj java.lang.Object startObj
     * @param offset int offset
     * @param length int length
     * @param asNewLineType int asNewLineType
     * @param repObject java.lang.Object repObject
     * @param styles java.util.Hashtable styles
     * @param changeByOtherMarks java.util.Hashtable changeByOtherMarks
     * @param increaseParent increase parent or not
     * @param keepOldStyle boolean keepOldStyle
     */
    public ReplaceFlowingSelectionsBuilder(Object report, Object startObj, int offset,
                    int length, int asNewLineType, Object repObject, Hashtable styles,
                    Hashtable changeByOtherMarks, boolean increaseParent, boolean keepOldStyle) {
        // report may be null. Any other value must be an IReport, or the cast fails.
        this.report = report == null ? null : (IReport) report;
        this.startObj = startObj;
        this.offset = offset;
        this.length = length;
        // A one-element vector is unwrapped, so its element is typed and inserted like a single
        // object.
        if (repObject instanceof Vector && ((Vector) repObject).size() == 1) {
            this.repObject = ((Vector) repObject).get(0);
        } else if ("".equals(repObject)) {
            // An empty string becomes null. That counts as inline, and checkType returns -5 for
            // it, so only removal and merging happen.
            this.repObject = null;
        } else {
            this.repObject = repObject;
        }
        this.styles = styles == null ? new Hashtable() : styles;
        marks = changeByOtherMarks == null ? new Hashtable() : changeByOtherMarks;
        pL = ObjectLogicFactory.getParagraphLogic();
        this.keepOldStyle = keepOldStyle;
        this.increaseParent = increaseParent;
        this.asNewLineType = asNewLineType;
    }

    /**
     * <p> Returns <code>true</code> if the object is inserted inline into a paragraph:
     * null, text, fields, pictures, OLE objects, parameter forms, filter controls,
     * navigations, paragraph copies and text fields that are not title text fields. </p>
     */
    private boolean isInsertAsInLine(Object obj) {
        // null is treated as inline so that a pure deletion takes the merge path in removeObjects.
        if (obj == null
                        || obj instanceof String
                        || obj instanceof JetRptDBField
                        || obj instanceof JetRptSystemField
                        || obj instanceof JetRptParameterField
                        || obj instanceof JetRptPicture
                        || obj instanceof JetRptOLEObject
                        || obj instanceof JetRptRefParameterField
                        || obj instanceof JetRptParamForm
                        || obj instanceof JetRptFilterControl
                        || obj instanceof JetRptNavigation

                        || (obj instanceof Vector && ((Vector) obj).size() > 0 && ((Vector) obj)
                                        .get(0) instanceof JetRptField)
                        || (obj instanceof Vector && ((Vector) obj).size() > 0 && ((Vector) obj)
                                        .get(0) instanceof JetRptPicture)
                        || obj instanceof ParagraphInfo) {
            return true;
        } else if (obj instanceof JetRptTextField) {
            // A title text field is a text field but is never placed inline.
            return !(obj instanceof JetRptTitleTextField);
        }
        return false;
    }

    /**
     * Collects the objects of inFlow covered by the range from start to end, and records
     * the objects before and after that range. Hidden objects are skipped.
     * @param start
     * @param end
     * @param inFlow
     */
    private void getInFlowObjects(int start, int end, Vector inFlow) {
        objects = new Vector();
        if (start > end) {
            // An empty or reversed range (start greater than end) leaves objects empty, so
            // removeObjects does nothing and the new object goes in at the index build chose.
            // precedingObject and hindObject also keep whatever build set before this call.
            return;
        }
        paraStart = 0;
        paraEnd = 0;
        int pos = 0;
        for (int i = 0; i < inFlow.size(); i++) {
            JetRptObject obj = (JetRptObject) inFlow.get(i);
            // Templates whose display property is "false" are skipped and use up no offsets, so
            // offsets count only visible objects.
            if (obj instanceof JRObjectTemplate
                            && obj.nameToProperty(((JRObjectTemplate) obj).display.getName())
                                            .getInspValue().equalsIgnoreCase(
                                                            Boolean.FALSE.toString())) {
                continue;
            }
            if (isBlock(obj)) {
                // Offsets run through the flow as one sequence. A visible block object takes two
                // positions: offset pos is just before it and pos + 1 just after it. A paragraph
                // of size l takes l + 1, where the extra one is the break after its text. For
                // example, a paragraph of size 5 followed by a block covers offsets 0..5; the
                // block then starts at 6 and offset 7 lies after it.
                if (start > pos + 1) {
                    precedingObject = obj;
                    pos += 2;
                } else if (start == pos + 1) {
                    // The range starts right after this block. A zero-length range here is a pure
                    // insertion point with no following object, so scanning stops.
                    precedingObject = obj;
                    pos += 2;
                    if (end == start) {
                        hindObject = null;
                        return;
                    }
                } else if (end > pos + 1) {
                    objects.add(obj);
                    pos += 2;
                } else if (end == pos + 1) {
                    objects.add(obj);
                    hindObject = null;
                    return;
                } else {
                    // The range ends before this block, so it becomes the object after the removed
                    // part.
                    hindObject = obj;
                    return;
                }
            } else if (obj instanceof JetRptParagraph) {
                // paraStart and paraEnd are offsets inside the paragraph's own text (0..l), not
                // offsets in the flow.
                int l = pL.getParagraphSize((JetRptParagraph) obj);
                if (start > pos + l) {
                    precedingObject = obj;
                    pos = pos + l + 1;
                } else if (start >= pos) {
                    precedingObject = null;
                    objects.add(obj);
                    paraStart = start - pos;
                    if (end <= pos + l) {
                        paraEnd = end - pos;
                        hindObject = null;
                        return;
                    } else if (end == pos + l + 1) {
                        paraEnd = end - pos - 1;
                    }
                    pos = pos + l + 1;
                } else if (end >= pos + l + 1) {
                    objects.add(obj);
                    if (end == pos + l + 1) {
                        paraEnd = end - pos - 1;
                    }
                    pos = pos + l + 1;
                } else if (end > pos) {
                    hindObject = null;
                    objects.add(obj);
                    paraEnd = end - pos;
                    return;
                } else if (end == pos) {
                    hindObject = obj;
                    return;
                }
            }

        }
    }

    /**
     * <p> Returns <code>true</code> for a JRObjectTemplate that is not a JetRptParagraph
     * and whose position is not the inline flow position. </p>
     */
    private boolean isBlock(JetRptObject obj) {
        if (!(obj instanceof JRObjectTemplate)) {
            return false;
        } else if (obj instanceof JetRptParagraph) {
            return false;
        } else {
            // Non-templates and paragraphs are never block objects. Only templates whose position
            // key differs from FLOW_POSITION[2] are.
            if (!((JRObjectTemplate) obj).position.getCurKey().equalsIgnoreCase(
                            EnumerationConstant.FLOW_POSITION[2])) {
                return true;
            }
        }
        return false;
    }

    /**
     * <p>check the object types. If the argument is of no known type, return -5.</p>
     * @param obj java.lang.Object obj
     * @return int
     */
    @Override
    protected int checkType(Object obj) {
        // The order matters: a title text field is caught inside the text field branch (-7), and
        // JRObjectTemplate (67) only receives templates that none of the earlier tests matched.
        if (obj instanceof String) {
            return -1;
        } else if (obj instanceof JetRptTextField) {
            if (obj instanceof JetRptTitleTextField) {
                return -7;
            }
            return 37;
        } else if (obj instanceof JetRptDBField) {
            return 26;
        } else if (obj instanceof JetRptSystemField) {
            return 30;
        } else if (obj instanceof JetRptParameterField) {
            return 31;
        } else if (obj instanceof JetRptNewTable) {
            return 23;
        } else if (obj instanceof JetRptCTCrossTab) {
            return 22;
        } else if (obj instanceof JetRptChartPlatform) {
            return 24;
        } else if (obj instanceof JetRptTabular) {
            return 25;
        } else if (obj instanceof JetRptParagraph) {
            return 35;
        } else if (obj instanceof JetRptSectionObject) {
            return 19;
        } else if (obj instanceof JetRptPageBreaker) {
            return 18;
        } else if (obj instanceof JetRptPicture) {
            return 45;
        } else if (obj instanceof JetRptMap) {
            return 46;
        } else if (obj instanceof JetRptTextBox) {
            return 50;
        } else if (obj instanceof JetRptForm) {
            return 51;
        } else if (obj instanceof JetRptMultiValueContainer) {
            return 52;
        } else if (obj instanceof JetRptOLEObject) {
            return 68;
        } else if (obj instanceof JetRptRefParameterField) {
            return 73;
        } else if (obj instanceof JetRptParamForm) {
            return 74;
        } else if (obj instanceof JetRptFilterControl) {
            return 75;
        } else if (obj instanceof JetRptNavigation) {
            return 76;
        } else if (obj instanceof JRObjectTemplate) {
            return 67;
        } else if (obj instanceof Vector && ((Vector) obj).size() == 3
                        && ((Vector) obj).get(0) instanceof JetRptPagePanel
                        && ((Vector) obj).get(1) instanceof JetRptPageStart
                        && ((Vector) obj).get(2) instanceof JetRptPageEnd) {
            return -2;
        } else if ((obj instanceof Vector && ((Vector) obj).size() > 0 && ((Vector) obj).get(0) instanceof JetRptField)
                        || (obj instanceof Vector && ((Vector) obj).size() > 0 && ((Vector) obj)
                                        .get(0) instanceof JetRptPicture)) {
            return -3;
        } else if (obj instanceof ParagraphInfo) {
            return -4;
        } else {
            // -5 means nothing is inserted.
            return -5;
        }
    }

    /**
     * <p>Build actions which remove flowing objects and insert the new object.</p>
     * @return jet.reportLogic.action.Action
     */
    @Override
    public Action build() {
        isInLine = isInsertAsInLine(repObject);
        Vector inFlow = null;
        // For containers and LC bodies, all children form the flow, and the default insert
        // position is after the last child.
        if (startObj instanceof JetRptDataContainer) {
            parent = (JetContainable) startObj;
            inFlow = parent.getChildren();
            index = inFlow.size();
        } else if (startObj instanceof JetRptPageStart
                        || startObj instanceof JetRptPageBreaker) {
            parent = ((JetRptObject) startObj).getParent();
            inFlow = new Vector();
            Vector v = parent.getChildren();
            // The flow after a page start or breaker runs up to the next page breaker or page end,
            // which must exist among the siblings. That terminator becomes hindObject and the
            // default insert position.
            int i = ((JetRptObject) startObj).getIndexInChildren() + 1;
            if (i < v.size()) {
                while (!(v.get(i) instanceof JetRptPageBreaker)
                                && !(v.get(i) instanceof JetRptPageEnd)) {
                    inFlow.add(v.get(i++));
                }
                precedingObject = (JetRptObject) startObj;
                hindObject = (JetRptObject) v.get(i);
                index = hindObject.getIndexInChildren();
            } else {
                index = inFlow.size();
            }
        } else if (startObj instanceof LCBody || startObj instanceof LCConfiguration) {
            parent = (JetContainable) startObj;
            inFlow = parent.getChildren();
            index = inFlow.size();
        }
        // startObj must be one of the types above; otherwise inFlow is null.
        getInFlowObjects(offset, offset + length, inFlow);
        return build1();
    }

    /**
     * <p>create atomic action which can remove flowing objects and insert a new object
     * then packet them. Also, the new objects created should be adjusted to reasonable
     * coordinate. Size of the parent of relative object should be equal to or little
     * larger than the size of the relative object.</p>
     */
    private Action build1() {
        // Removals are queued before insertions because index and the paragraph offsets refer to
        // the state after removal.
        removeObjects();
        insertObject();
        return getAction();
    }

    /**
     * <p>add the actions removing the selected objects and text</p>
     */
    private void removeObjects() {
        currentPara = null;
        for (int i = 0; i < objects.size(); i++) {
            JetRptObject obj = (JetRptObject) objects.get(i);
            if (obj instanceof JetRptParagraph) {
                // This is a selection inside one paragraph. When a following object exists and the
                // range starts at offset 0, the whole paragraph is removed instead of its text.
                if (objects.size() == 1) {
                    if (hindObject != null && paraStart == 0) {
                        atomic = new OtherObjectAction();
                        ((OtherObjectAction) atomic).prepareToRemove(35,
                                        report, parent, obj);
                        getAction().addAtomicAction(atomic);
                        index = ((JetRptParagraph) obj).getIndexInChildren();
                    } else {
                        currentPara = (JetRptParagraph) obj;
                        // After deleting, paraEnd is collapsed onto paraStart, so later steps see
                        // a caret rather than a range.
                        if (paraStart < paraEnd) {
                            atomic = new ParagraphAction();
                            ((ParagraphAction) atomic).prepareToDeleteParagraphElements(
                                            currentPara, paraStart, paraEnd);
                            getAction().addAtomicAction(atomic);
                            paraEnd = paraStart;
                        }
                        // A non-inline object inserted mid-paragraph with nothing after it needs a
                        // paragraph boundary. The default mode splits the paragraph at the caret.
                        // The before and after modes place the object next to the paragraph and
                        // leave its text whole.
                        if (repObject != null && paraStart != 0 && !isInLine
                                        && hindObject == null) {
                            if (paraStart < pL.getParagraphSize(currentPara)) {
                                if (asNewLineType == DEFAULTLINE_INSERT) {
                                    atomic = new ParagraphAction();
                                    ((ParagraphAction) atomic).prepareToSplite(currentPara,
                                                    paraStart);
                                    getAction().addAtomicAction(atomic);
                                } else if (asNewLineType == CREATENEWLINE_BEFORE) {
                                    index = currentPara.getIndexInChildren();
                                } else {
                                    index = currentPara.getIndexInChildren() + 1;
                                }
                            } else {
                                index = currentPara.getIndexInChildren() + 1;
                            }
                        } else if (repObject == null && isInLine) {
                            if (hindObject instanceof JetRptParagraph) {
                                atomic = new ParagraphAction();
                                ((ParagraphAction) atomic).prepareToMerge(currentPara,
                                                hindObject);
                                getAction().addAtomicAction(atomic);
                            } else if (paraStart == 0
                                            && ((JetRptParagraph) obj).getChildren().size() == 0) {
                                atomic = new OtherObjectAction();
                                ((OtherObjectAction) atomic).prepareToRemove(
                                                35, report, parent, obj);
                                getAction().addAtomicAction(atomic);
                            }
                        } else if (hindObject == null) {
                            index = currentPara.getIndexInChildren();
                        } else {
                            index = currentPara.getIndexInChildren() + 1;
                        }
                    }
                } else if (i == 0) {
                    // For the first of several objects, text is deleted from paraStart to the
                    // paragraph's end. The paragraph stays as currentPara so the last paragraph
                    // can be merged into it.
                    if (hindObject != null && paraStart == 0) {
                        atomic = new OtherObjectAction();
                        ((OtherObjectAction) atomic).prepareToRemove(35,
                                        report, parent, obj);
                        getAction().addAtomicAction(atomic);
                        index = ((JetRptParagraph) obj).getIndexInChildren();
                    } else {
                        currentPara = (JetRptParagraph) obj;
                        atomic = new ParagraphAction();
                        ((ParagraphAction) atomic).prepareToDeleteParagraphElements(
                                        currentPara, paraStart, pL.getParagraphSize(currentPara));
                        getAction().addAtomicAction(atomic);
                        if (paraStart == 0) {
                            index = ((JetRptParagraph) obj).getIndexInChildren();
                        } else {
                            index = ((JetRptParagraph) obj).getIndexInChildren() + 1;
                        }
                    }
                } else if (i == objects.size() - 1) {
                    // A non-null hindObject means the range covered this paragraph through its
                    // break, so it goes entirely.
                    if (hindObject != null) {
                        atomic = new OtherObjectAction();
                        ((OtherObjectAction) atomic).prepareToRemove(35,
                                        report, parent, obj);
                        getAction().addAtomicAction(atomic);
                    } else {
                        atomic = new ParagraphAction();
                        ((ParagraphAction) atomic).prepareToDeleteParagraphElements(
                                        (JetRptParagraph) obj, 0, paraEnd);
                        getAction().addAtomicAction(atomic);
                        // For inline replacements, the rest of the last paragraph is joined onto
                        // the first. Otherwise the last paragraph becomes the target, with the
                        // caret at its start.
                        if (currentPara != null && isInLine) {
                            atomic = new ParagraphAction();
                            ((ParagraphAction) atomic).prepareToMerge(currentPara,
                                            (JetRptParagraph) obj);
                            getAction().addAtomicAction(atomic);
                            paraEnd = paraStart;
                        } else {
                            currentPara = (JetRptParagraph) obj;
                            paraStart = 0;
                        }
                    }
                } else {
                    // Paragraphs between the first and the last are removed whole. 35 is the code
                    // checkType returns for a paragraph.
                    atomic = new OtherObjectAction();
                    ((OtherObjectAction) atomic).prepareToRemove(35,
                                    report, parent, obj);
                    getAction().addAtomicAction(atomic);
                }
            } else {
                // Block objects are removed with their own type code from their own parent. The
                // first one fixes the insert position.
                if (i == 0) {
                    index = obj.getIndexInChildren();
                }
                removeObj(obj);
                // When the range ends before a paragraph, that paragraph is merged into the first
                // paragraph or becomes the insert target, as it is for the last paragraph above.
                if (i == objects.size() - 1 && hindObject instanceof JetRptParagraph) {
                    if (currentPara != null && isInLine) {
                        atomic = new ParagraphAction();
                        ((ParagraphAction) atomic).prepareToMerge(currentPara,
                                        (JetRptParagraph) hindObject);
                        getAction().addAtomicAction(atomic);
                        paraEnd = paraStart;
                    } else {
                        currentPara = (JetRptParagraph) hindObject;
                        paraStart = 0;
                    }
                }
            }

        }
    }

    /**
     * remove object
     * @param obj
     */
    private void removeObj(JetRptObject obj) {
        atomic = new OtherObjectAction();
        ((OtherObjectAction) atomic).prepareToRemove(checkType(obj), report, obj.getParent(),
                        obj);
        getAction().addAtomicAction(atomic);
    }

    /**
     * <p>insert repObject to parent, different object type has different insert type</p>
     */
    private void insertObject() {
        // These index values override whatever removeObjects chose. With a following object and no
        // target paragraph, the removals queued earlier in the same action shift siblings left.
        // For example, if hindObject is at 7 and 3 objects are removed, the insert goes to 4. This
        // assumes every removed object lies before hindObject in parent.
        if (hindObject != null && currentPara == null) {
            index = hindObject.getIndexInChildren() - objects.size();
        } else if (precedingObject != null) {
            // The preceding object sits before the removed part, so its index does not change and
            // the insert goes right after it.
            index = precedingObject.getIndexInChildren() + 1;
        }
        Vector v;
        int type = checkType(repObject);
        switch (type) {
            case -5:
                break;

            case -4:
                v = ((ParagraphInfo) repObject).getObjectCopies();
                if (v.size() > 0 && v.get(0) instanceof JetRptParagraph) {
                    if (currentPara != null) {
                        // When more than one copy is given, the last paragraph's text is copied
                        // first at paraStart, and then the first paragraph's text is copied in
                        // front of it. The split at paraStart + l leaves the first copy in
                        // currentPara and starts a new paragraph with the last copy plus the old
                        // rest. For example, with "abcd", paraStart 2, a first copy "x" and a last
                        // copy "y": "abycd" becomes "abxycd", which is split at 3 into "abx" and
                        // "ycd".
                        if (v.size() > 1 && v.lastElement() instanceof JetRptParagraph) {

                            int l = ObjectLogicFactory.getParagraphLogic().getParagraphSize(
                                            (JetRptParagraph) v.lastElement());
                            atomic = new ParagraphAction();
                            ((ParagraphAction) atomic).prepareToCopySelection(
                                            (JetRptParagraph) v.lastElement(), 0, l, currentPara,
                                            paraStart);
                            getAction().addAtomicAction(atomic);
                        }
                        int l = ObjectLogicFactory.getParagraphLogic().getParagraphSize(
                                        (JetRptParagraph) v.get(0));
                        atomic = new ParagraphAction();
                        ((ParagraphAction) atomic).prepareToCopySelection(
                                        (JetRptParagraph) v.get(0), 0, l, currentPara, paraStart);
                        getAction().addAtomicAction(atomic);
                        if (v.size() > 1) {
                            atomic = new ParagraphAction();
                            ((ParagraphAction) atomic).prepareToSplite(currentPara, paraStart
                                            + l);
                            getAction().addAtomicAction(atomic);
                        }

                    } else {
                        if (v.size() > 1 && v.lastElement() instanceof JetRptParagraph) {
                            atomic = new OtherObjectAction();
                            ((OtherObjectAction) atomic).prepareToInsert(35,
                                            report, parent, (JetRptParagraph) v.lastElement(), index,
                                            keepOldStyle);
                            getAction().addAtomicAction(atomic);
                        }
                        atomic = new OtherObjectAction();
                        ((OtherObjectAction) atomic).prepareToInsert(35,
                                        report, parent, (JetRptParagraph) v.get(0), index, keepOldStyle);
                        getAction().addAtomicAction(atomic);
                    }
                    index++;
                }
                // Middle elements are inserted in reverse at the same index, so they end up in
                // their original order. The first element is skipped because it was handled above.
                // A trailing paragraph is inserted only when the first element was not a
                // paragraph; otherwise it was merged in above.
                for (int i = v.size() - 1; i >= 0; i--) {
                    if (v.get(i) instanceof JetRptParagraph) {
                        if (v.size() == 1 || i == 0) {
                            continue;
                        } else if (i == v.size() - 1) {
                            if (!(v.get(0) instanceof JetRptParagraph)) {
                                atomic = new OtherObjectAction();
                                ((OtherObjectAction) atomic).prepareToInsert(
                                                35, report, parent,
                                                (JetRptParagraph) v.get(i), index, keepOldStyle);
                                getAction().addAtomicAction(atomic);
                            }
                        } else {
                            atomic = new OtherObjectAction();
                            ((OtherObjectAction) atomic).prepareToInsert(
                                            35, report, parent,
                                            (JetRptParagraph) v.get(i), index, keepOldStyle);
                            getAction().addAtomicAction(atomic);
                        }
                    } else if (v.get(i) instanceof JetRptObject) {
                        type = checkType(v.get(i));
                        insertJRObj(parent, v.get(i), type);
                    }
                }
                // Returning here skips checkObjectPosition, so the parent is never grown for
                // ParagraphInfo content.
                return;
            // -3 has no code of its own and falls through to the shared inline handling.
            case -3:

            case 76:
            case 75:
            case 74:
            case 73:
            case 68:
            case 45:
            case 37:
            case 31:
            case 30:
            case 26:

                // Single objects are wrapped into a vector so that one loop covers both cases.
                // repObject stays wrapped, which is why checkObjectPosition takes its vector
                // branch.
                if (!(repObject instanceof Vector)) {
                    v = new Vector(1);
                    v.add(repObject);
                    repObject = v;
                }
                if (isInLine) {
                    if (currentPara == null) {
                        currentPara = createParagraph(index);
                    } else {
                        if (asNewLineType == CREATENEWLINE_BEFORE) {
                            currentPara = createParagraph(index);
                            paraStart = 0;
                        } else if (asNewLineType != DEFAULTLINE_INSERT) {
                            currentPara = createParagraph(index + 1);
                            paraStart = 0;
                        }
                    }
                    // Every element is inserted at the same paraStart in reverse order, so they
                    // appear in vector order. Elements whose type is not in this list, such as a
                    // title text field (-7), are silently skipped.
                    for (int i = ((Vector) repObject).size() - 1; i >= 0; i--) {
                        Object o = ((Vector) repObject).get(i);
                        type = checkType(o);

                        if (type == 37 || type == 26
                                        || type == 30
                                        || type == 31
                                        || type == 45
                                        || type == 68
                                        || type == 73
                                        || type == 74
                                        || type == 75
                                        || type == 76) {
                            ParagraphAction paraAction = new ParagraphAction();
                            paraAction.prepareToInsertReplaceElement(currentPara, paraStart, o,
                                            keepOldStyle);
                            getAction().addAtomicAction(paraAction);
                        }

                    }

                } else {
                    // Reverse insertion at a fixed index keeps the vector's order among the
                    // parent's children.
                    for (int i = ((Vector) repObject).size() - 1; i >= 0; i--) {
                        type = checkType(((Vector) repObject).get(i));
                        insertJRObj(parent, ((Vector) repObject).get(i), type);
                    }
                }
                break;
            // The vector is exactly [page panel, page start, page end], which checkType checks
            // before returning -2.
            case -2:
                JetRptPagePanel pp = (JetRptPagePanel) ((Vector) repObject).get(0);
                JetRptPageStart ps = (JetRptPageStart) ((Vector) repObject).get(1);
                JetRptPageEnd pe = (JetRptPageEnd) ((Vector) repObject).get(2);
                // The scan for the first page end at or after index runs before anything is
                // inserted, so ope is always an existing page end. The loop needs one to exist
                // among parent's children.
                int pos = index;
                JetRptObject ope = (JetRptObject) parent.getChildren().get(pos);
                while (!(ope instanceof JetRptPageEnd)) {
                    ope = (JetRptObject) parent.getChildren().get(++pos);
                }
                PageContorllerAction pcAction = new PageContorllerAction();
                pcAction.prepareToInsert(parent, ps, index);
                getAction().addAtomicAction(pcAction);
                pcAction = new PageContorllerAction();
                // Both are inserted at the same index, so pe ends up in front of ps. The new end
                // closes the current page, and the new start opens the inserted one.
                pcAction.prepareToInsert(parent, pe, index);
                getAction().addAtomicAction(pcAction);
                pcAction = new PageContorllerAction();
                pcAction.prepareToSetPageReference(ps, pp);
                getAction().addAtomicAction(pcAction);
                pcAction = new PageContorllerAction();
                // The new page end takes the old page's panel. The existing end, ope, is moved to
                // the inserted panel, so it now closes the new page.
                pcAction.prepareToSetPageReference(pe, ((JetRptPageEnd) ope).getPagePanel());
                getAction().addAtomicAction(pcAction);
                pcAction = new PageContorllerAction();
                pcAction.prepareToSetPageReference(ope, pp);
                getAction().addAtomicAction(pcAction);
                break;
            case -1:
                if (currentPara != null) {
                    if (asNewLineType == CREATENEWLINE_BEFORE) {
                        currentPara = createParagraph(index);
                        insertString(currentPara, 0, (String) repObject);
                    } else if (asNewLineType == DEFAULTLINE_INSERT) {
                        insertString(currentPara, paraStart, (String) repObject);
                    } else {
                        currentPara = createParagraph(index + 1);
                        insertString(currentPara, 0, (String) repObject);
                    }
                } else {
                    JetRptParagraph paragraph = createParagraph(index);
                    insertString(paragraph, 0, (String) repObject);
                }
                break;
            default:
                insertJRObj(parent, repObject, type);
                break;
        }
        checkObjectPosition(repObject);
    }

    private void insertJRObj(JetContainable parent, Object obj, int type) {
        atomic = new OtherObjectAction();
        ((OtherObjectAction) atomic).prepareToInsert(type, report, this.parent, obj, index,
                        keepOldStyle);
        getAction().addAtomicAction(atomic);
        // Null and page breakers get no style actions. An explicit entry in marks decides
        // changeByOther; otherwise the property's own flag on the inserted object is used.
        if (obj != null && !(obj instanceof JetRptPageBreaker)) {
            JetRptView view = (JetRptView) getCurrentViewObj(report);
            Enumeration e = styles.keys();
            String name = null;
            String value = null;
            boolean mark;
            PropertyAction p = null;
            Boolean b = null;
            while (e.hasMoreElements()) {
                name = (String) e.nextElement();
                value = (String) styles.get(name);
                b = (Boolean) marks.get(name);
                mark = b == null ? ((JetRptObject) obj).nameToProperty(name)
                                .isChangeByOther() : b.booleanValue();

                p = new PropertyAction();
                p.prepareToEditProperty(view, obj, name,
                                value, mark);
                getAction().addAtomicAction(p);
            }
        }
    }

    /**
     * insert string at the given position of paragraph
     * @param paragraph
     * @param pos
     * @param str
     */
    private void insertString(JetRptParagraph paragraph, int pos, String str) {
        // For example, "ab\ncd" inserted at 3 puts "cd" and then "ab" at 3, which gives "abcd" at
        // 3..7 with no break. Styles then cover 3..7, and a split at 5 restores the line break.
        String[] paras = spliteString(str);
        int len;
        int i = paras.length - 1;
        len = 0;
        for (; i > -1; i--) {
            len += paras[i].length();
            atomic = new ParagraphAction();
            ((ParagraphAction) atomic).prepareToInsertText(paragraph, pos, paras[i]);
            getAction().addAtomicAction(atomic);
        }
        int end = pos + len;
        Enumeration e = styles.keys();
        String name = null;
        String value = null;
        while (e.hasMoreElements()) {
            name = (String) e.nextElement();
            value = (String) styles.get(name);
            atomic = new ParagraphAction();
            ((ParagraphAction) atomic).prepareToApplyTextStyle(paragraph, pos, end, name,
                            value);
            getAction().addAtomicAction(atomic);
        }
        // Splits run from the back so that each split offset is still measured in the unsplit
        // text.
        for (i = paras.length - 1; i > 0; i--) {
            end -= paras[i].length();
            atomic = new ParagraphAction();
            ((ParagraphAction) atomic).prepareToSplite(paragraph, end);
            getAction().addAtomicAction(atomic);
        }
    }

    /**
     * split string by "\n"
     * @param str
     * @return the lines of str
     */
    private String[] spliteString(String str) {
        // The pieces carry no "\n". insertString puts the breaks back by splitting the paragraph.
        return JStringToolKit.splitString(str, "\n");
    }

    /**
     * <p> create new JetRptParagraph object and insert it into parent at the given index. </p>
     */
    private JetRptParagraph createParagraph(int i) {
        ParagraphAction paraAction = new ParagraphAction();
        paraAction.prepareToCreateWithDefStl(styles);
        // The creation action runs at once so that the paragraph object exists for the actions
        // queued after it.
        paraAction.create();
        JetRptParagraph paragraph = (JetRptParagraph) paraAction.getCreation();

        // The new paragraph takes the parent's HorizontalAlignment when the parent has such a
        // property.
        JetEnumeration p = (JetEnumeration) ((JetObject) parent)
                        .nameToProperty("HorizontalAlignment");
        if (p != null)
            paragraph.horiAlignment.setValue(p.getObject());
        OtherObjectAction ooAction = new OtherObjectAction();
        ooAction.prepareToInsert(35, report, parent, paragraph, i,
                        keepOldStyle);
        getAction().addAtomicAction(ooAction);

        return paragraph;
    }

    private void checkObjectPosition(Object obj) {
        // Growing the parent happens only when increaseParent was requested. For a vector, the
        // parent grows to the widest and tallest object for which isAbsolute holds.
        if (!increaseParent) {
            return;
        }
        if (isAbsolute(obj)) {
            int[] wh = checkObjectCoordinate((JRObjectTemplate) obj, checkType(obj), 0, 0);
            increaseParent(report, parent, wh[0], wh[1], false);
        } else if (obj instanceof Vector) {
            int w = 0, h = 0;
            Object o;
            for (int i = 0; i < ((Vector) obj).size(); i++) {
                o = ((Vector) obj).elementAt(i);
                if (isAbsolute(o)) {
                    int[] wh = checkObjectCoordinate((JRObjectTemplate) o, checkType(o), 0, 0);
                    if (wh[0] > w) {
                        w = wh[0];
                    }
                    if (wh[1] > h) {
                        h = wh[1];
                    }
                }
            }

            increaseParent(report, parent, w, h, false);
        }

    }

    private boolean isAbsolute(Object obj) {
        return (obj instanceof JRObjectTemplate) && ((JRObjectTemplate) obj).position.intValue() == 2;
    }
}
