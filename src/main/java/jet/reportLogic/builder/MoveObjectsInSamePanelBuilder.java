/*
 * Builds one action that shifts the selected report objects by a fixed offset while they stay in
 * their current containers, and can also grow those containers to fit. build first restores shape
 * info through resetShapes. It then clamps each object's shifted position at zero and queues two
 * PropertyActions that set its X and Y. When increasePanel is set, it also records, for each
 * parent container, the furthest right and bottom edges that its moved children reach. Afterwards
 * it hands each container the difference to resetContainerSize, and every step adds to the Action
 * that getAction returns.
 */
package jet.reportLogic.builder;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptView;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.AtomicAction;
import jet.reportLogic.action.PropertyAction;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class MoveObjectsInSamePanelBuilder extends EditingActionBuilder
{
    private IReport report = null;
    private Vector selectedObjects = null;//可以看成JRObjectTemplate集合
    private AtomicAction atomic = null;//移动对象的动作(设置属性动作)
    private int xIncrement = 0; //X轴移动距离
    private int yIncrement = 0; //Y轴移动的距离
    /**
     * When true, build tracks how far each container's moved children extend and resizes those
     * containers after queuing the moves.
     */
    private boolean increasePanel = false;
    /**
     * resetShapes applies these shape infos as the first step of build, even when the selection is
     * empty.
     */
    private Hashtable shapes = null;//base shape的信息

    /**
     *选中的对象在原来的网格中移动
     */
    public MoveObjectsInSamePanelBuilder(Object report, Vector selectedObjects, Hashtable modifiedShapeInfos, int xIncrement, int yIncrement, boolean increasePanel)
    {
        // The report is cast without a null check, so an argument that is not an IReport fails
        // here with ClassCastException.
        this.report = (IReport)report;
        //selected objects: JRObjectTemplate集合
        this.selectedObjects = selectedObjects;
        /*
         * store all shapes in the current part model before selected objects move
         */
        this.shapes = modifiedShapeInfos;
        this.xIncrement = xIncrement;
        this.yIncrement = yIncrement;
        this.increasePanel = increasePanel;
    }

    public Action build()
    {
    	/*
    	 *方法: 还原所有的shape的信息
    	 */
        resetShapes(report, shapes);
        // Shapes are reset before this check, so an empty selection still gets the shape reset but
        // no move actions.
        if(selectedObjects.size() < 1) return getAction();

        JetRptView view = (JetRptView)getCurrentViewObj(report);
        // Maps each parent container to an int[2] holding the largest right edge (index 0) and
        // bottom edge (index 1) of its moved children; it is filled only when increasePanel is
        // true.
        Hashtable hash = new Hashtable();
        // w and h are recomputed for each object; the running maxima live in hash, not here.
        int w = 0;
        int h = 0;
        /*
         * 要进行移动属性进行设置的对象的个数
         */
        int len = selectedObjects.size();
        /*
         * 此循环对selectedObjects中的每一个对象进行处理:
         * 1)计算移动后对象所占的宽高，存入parent与宽高的HASHTABLE中
         * <Container, [width, height]>
         * 2)生成设置X、Y坐标属性的动作
         * 3)add atomic to action
         */
        //setting the coordination property of the atomic.
        for(int i = 0 ; i < len ; i ++)
        {
            JRObjectTemplate object = (JRObjectTemplate)selectedObjects.get(i);
            JetContainable parent = object.getParent();
            // The new position is the current unit value plus the increment; for example, x 10
            // with xIncrement -15 gives -5, which the clamp below raises to 0.
            int x = object.x.getUnit() + xIncrement;
            int y = object.y.getUnit() + yIncrement;
            /*
             * x, y不能小于０
             */
            if(x < 0) x = 0;
            if(y < 0) y = 0;
            /*
             *if we resize panel, then we need to calculate all objects' x and y after moving.
             */
            if (increasePanel)
            {
                //calculate all objects' x and y after moving.
                if (object instanceof JetRptNewTable)
                {
                    // Tables are measured through the table logic instead of their width and
                    // height fields, and the edge is position plus the computed size.
                    int[] wh = ObjectLogicFactory.getTableLogic().getTableWidthHeight((JetRptNewTable)object, false);
                    h = y + wh[1];
                    w = x + wh[0];
                }
                else if (object instanceof JetRptSectionObject)
                {
                    int[] wh = ObjectLogicFactory.getSectionObjectLogic().getSectionObjectWidthHeight((JetRptSectionObject)object);
                    // Example: wh {200, 50} and separators 6 at x 10, y 5 give a horizontal
                    // section object w 216, h 55, and a vertical one w 210, h 61.
                    int sl = SectionObjectInfo.getAllSeparatorWidth((JetRptSectionObject)object);
                    h = y + wh[1];
                    w = x + wh[0];
                    if(((JetRptSectionObject)object).horizontal.booleanValue())
                    {
                        /*
                         * 当SO是列布局时，SO网格占用宽度，增加了SEPARATOR占用的宽度
                         */
                        w += sl;//adding separator's width
                    }
                    else
                    {
                        /*
                         * 当SO是行布局时，SO网格占用高度，增加了SEPARATOR占用的高度
                         */
                        h += sl;//adding separator's height
                    }
                }
                else
                {
                    w = x + object.width.getUnit();
                    h = y + object.height.getUnit();
                }
                //每个容器中对象所占的最大宽高
                int[] widthHeight = (int[])hash.get(parent);
                if(widthHeight == null) widthHeight = new int[] {0, 0};
                if(widthHeight[0] < w) widthHeight[0] = w;
                if(widthHeight[1] < h) widthHeight[1] = h;
                hash.put(parent, widthHeight);
            }
            // X and Y each get their own PropertyAction, built from the clamped value converted to
            // a string.
            atomic = new PropertyAction();
            /*
             * moving object property setting.
             */
            ((PropertyAction)atomic).prepareToEditProperty(view, object, object.x.getName(), String.valueOf(x), false);
            getAction().addAtomicAction(atomic);

            atomic = new PropertyAction();
            ((PropertyAction)atomic).prepareToEditProperty(view, object, object.y.getName(), String.valueOf(y), false);
            getAction().addAtomicAction(atomic);
        }
        /*
         * change the container's height and width to adjust all objects' sizes.
         */
        if(increasePanel)
        {
            // resize container if necessary.
            Enumeration e = hash.keys();
            // Each container touched by the move is resized on its own, using only the extent of
            // its own children.
            while(e.hasMoreElements())
            {
                JetContainable parent = (JetContainable)e.nextElement();
                int wIncr = 0;
                int hIncr = 0;
                int[] widthHeight = (int[])hash.get(parent);
                // A container that is a paragraph replace element is swapped for the holder of its
                // paragraph (element to paragraph to the paragraph's parent), and that holder is
                // the container that gets resized.
                if (parent instanceof JetRptParaReplaceElement)
                {
                  parent = ((JetRptParagraph)((JetRptParaReplaceElement)parent).getParent()).getParent();
                }
                // When checkHorizontal reports true for the container, the needed width is
                // compared with its height and the needed height with its width.
                if(checkHorizontal((JetRptObject)parent))
                {
                    wIncr = widthHeight[0] - ((JRObjectTemplate)parent).height.getUnit();
                    hIncr = widthHeight[1] - ((JRObjectTemplate)parent).width.getUnit();
                }
                else
                {
                    // For example, a furthest edge of 100 against a width of 80 gives wIncr 20;
                    // the increments go to resetContainerSize exactly as computed, including
                    // negative values.
                    wIncr = widthHeight[0] - ((JRObjectTemplate)parent).width.getUnit();
                    hIncr = widthHeight[1] - ((JRObjectTemplate)parent).height.getUnit();
                }
                //设置容器大小
                resetContainerSize(report, parent, wIncr, hIncr);
            }
        }
        return getAction();
    }
}
