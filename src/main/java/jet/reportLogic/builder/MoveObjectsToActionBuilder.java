/*
 * Builds one action that moves selected report objects into a given target container, shifts them
 * by a fixed offset, and can enlarge the target to fit. build restores shape info and then walks
 * the selection from last to first. For each object it queues a removal from its current place, an
 * insertion into the target, and X and Y PropertyActions. An object held in a paragraph replace
 * element that moves into a flow container is inserted as a replace element of a paragraph; that
 * paragraph is found or created once and reused for the rest of the selection. With increasePanel
 * set, the largest right and bottom edges across all objects drive one resetContainerSize call.
 */
package jet.reportLogic.builder;

import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptArcShape;
import jet.report.JetRptBarcode;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptForm;
import jet.report.JetRptMap;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptObject;
import jet.report.JetRptOvalShape;
import jet.report.JetRptPicture;
import jet.report.JetRptReportBody;
import jet.report.JetRptRoundBoxShape;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextBox;
import jet.report.JetRptTextField;
import jet.report.JetRptView;
import jet.report.chart.JetRptChartPlatform;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.AtomicAction;
import jet.reportLogic.action.OtherObjectAction;
import jet.reportLogic.action.ParagraphAction;
import jet.reportLogic.action.PropertyAction;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class MoveObjectsToActionBuilder extends EditingActionBuilder
{
    private IReport report = null;
    /**
     * This is the target container; the resize step at the end of build may redirect it to the
     * parent of a paragraph.
     */
    private JetContainable parent = null;
    private Vector selectedObjects = null;//选中的多个JRObjectTemplate对象
    /**
     * Holds the object currently being moved; the loop in build sets it, and insertObject and
     * removeObject read it through this.object.
     */
    private JRObjectTemplate object = null;
    /**
     * Stays null until the first paragraph insert, then every later replace-element insert in the
     * same build reuses it.
     */
    private JetRptParagraph paragraph = null;//保存当前paragraph的对象
    private AtomicAction atomic = null;
    private int xIncrement = 0;
    private int yIncrement = 0;
    /**
     * This position in the target container is passed to every direct insert; build never changes
     * it, so each directly inserted object uses the same index.
     */
    private int index = 0;//用来记录插入的objects用
    private boolean increasePanel = false;
    private Hashtable shapes = null;
    /**
     * When true, moving the only replace element out of a paragraph removes the whole paragraph
     * instead of just that element.
     */
    private boolean moveLastRepEleAutoDelParagraph = false;
    /**
     * Starts at the found paragraph's size, so moved elements are appended there, and goes up by
     * one with each insert.
     */
    private int paragraphPos = 0;//插入到缓存段落中的位置
    public MoveObjectsToActionBuilder(Object report, Vector selectedObjects, Hashtable modifiedShapeInfos, Object toContainer, int xIncrement, int yIncrement, int startIndex, boolean increasePanel)
    {
    	// Delegates to the full constructor with automatic paragraph deletion turned off.
    	this(report, selectedObjects, modifiedShapeInfos, toContainer,	xIncrement, yIncrement, startIndex, increasePanel, false);
    }
    public MoveObjectsToActionBuilder(Object report, Vector selectedObjects, Hashtable modifiedShapeInfos, Object toContainer, int xIncrement, int yIncrement, int startIndex, boolean increasePanel, boolean bMoveLastRepAutoDelParagraph)
    {
    	// A null report is stored as null instead of being cast.
    	this.report = (report==null)?null:(IReport)report;
        this.parent = (JetContainable)toContainer;
        this.selectedObjects = selectedObjects;
        this.shapes = modifiedShapeInfos;
        this.xIncrement = xIncrement;
        this.yIncrement = yIncrement;
        this.index = startIndex;
        this.increasePanel = increasePanel;
        this.moveLastRepEleAutoDelParagraph = bMoveLastRepAutoDelParagraph;
    }

    public Action build()
    {   	
    	/*
         * 循环遍历SHAPES中的所有SHAPE对象, 设置相应SHAPE的属性
         */
        resetShapes(report, shapes );
        // Shapes are reset before this check, so an empty selection still gets the shape reset but
        // no move actions.
        if(selectedObjects.size() < 1) return getAction();

        JetRptView view = (JetRptView)getCurrentViewObj(report);
        // These are running maxima over every moved object, because all of them end up in the one
        // target container.
        int maxWidth = 0;
        int maxHeight = 0;
        int len = selectedObjects.size();//取得集合中的对象的个数
        // The selection is walked from last to first, and each direct insert uses the same index.
        for(int i = len - 1; i >= 0;  i--)
        {
            object = (JRObjectTemplate)selectedObjects.get(i);
            int x = object.x.getUnit() + xIncrement;
            int y = object.y.getUnit() + yIncrement;
            // For example, y 4 with yIncrement -10 gives -6, which is clamped to 0.
            if(x < 0) x = 0;//x, y不能小于0
            if(y < 0) y = 0;
            if(increasePanel)
            {
                //calculate all objects' x and y after moving.
                int absoluteWidth = 0;
                int absoluteHeight = 0;
                if (object instanceof JetRptNewTable)
                {
                    int[] wh = ObjectLogicFactory.getTableLogic().getTableWidthHeight((JetRptNewTable)object, false);
                    absoluteWidth = x + wh[0];
                    absoluteHeight = y + wh[1];
                }
                else if (object instanceof JetRptSectionObject)
                {
                    // Separator widths extend the axis the section object lays out along: the
                    // width when horizontal, otherwise the height.
                    int[] wh = ObjectLogicFactory.getSectionObjectLogic().getSectionObjectWidthHeight((JetRptSectionObject)object);
                    int sl = SectionObjectInfo.getAllSeparatorWidth((JetRptSectionObject)object);
                    absoluteWidth = x + wh[0];
                    absoluteHeight = y + wh[1];
                    if(((JetRptSectionObject)object).horizontal.booleanValue())
                    {
                        absoluteWidth += sl;//adding separator's width
                    }
                    else
                    {
                        absoluteHeight += sl;//adding separator's height
                    }
                }
                else
                {
                    absoluteWidth = x + object.width.getUnit();
                    absoluteHeight = y + object.height.getUnit();
                }
                // Keep the largest right and bottom edges seen so far across the whole selection.
                maxWidth = maxWidth > absoluteWidth? maxWidth : absoluteWidth;
		        maxHeight = maxHeight > absoluteHeight? maxHeight : absoluteHeight;
            }
	        /*
	         * 检测对象的类型TYPE，移除OBJECT, 插入到新的位置
	         */
            int type = checkType(object);
	        // Removal is queued ahead of insertion, and both come before the coordinate changes
	        // for this object.
	        removeObject(object,type );
	        insertObject(parent, object, type );

		    /*
		     * 生成X坐标动作
		     */
	        atomic = new PropertyAction();
	        ((PropertyAction)atomic).prepareToEditProperty(view, object, object.x.getName(), String.valueOf(x), false);
	        getAction().appendAtomicAction(atomic);
		
		    /*
		     * 生成Y坐标动作
		     */
	        atomic = new PropertyAction();
	        ((PropertyAction)atomic).prepareToEditProperty(view, object, object.y.getName(), String.valueOf(y), false);
	        getAction().appendAtomicAction(atomic);
        }
	
        /*
         * 根据最大宽高重新设置容器的WIDTH, HEIGHT
         */
        if(increasePanel )
        {
            // resize container if necessary.
            if (parent instanceof JetRptParaReplaceElement)
            {
              // When the target is a paragraph replace element, the container that holds its
              // paragraph is resized instead; the field itself is reassigned here.
              parent = ((JetRptParagraph)((JetRptParaReplaceElement)parent).getParent()).getParent();
            }
            int wIncr = 0;
            int hIncr = 0;

            // When checkHorizontal reports true for the target, the needed width is measured
            // against its height and the needed height against its width.
            if(checkHorizontal((JetRptObject)parent))
            {
                wIncr = maxWidth - ((JRObjectTemplate)parent).height.getUnit();
                hIncr = maxHeight - ((JRObjectTemplate)parent).width.getUnit();
            }
            else
            {
                // For example, maxWidth 300 against a width of 250 gives wIncr 50.
                wIncr = maxWidth - ((JRObjectTemplate)parent).width.getUnit();
                hIncr = maxHeight - ((JRObjectTemplate)parent).height.getUnit();
            }
            //设置容器大小
            resetContainerSize(report, parent, wIncr, hIncr);
        }
        return getAction();
    }

    /**
     * Only an object currently held in a replace element that is moving into a flow container goes
     * into a paragraph; every other object is inserted directly into the target at index, with its
     * type code.
     */
    private void insertObject(JetContainable parent, JRObjectTemplate object, int type)
    {
		if (object.getParent() instanceof JetRptParaReplaceElement && isFlowContainer(this.parent))
		{
            // The lookup runs once per build; later objects reuse paragraph and paragraphPos.
            if (paragraph == null) // 取容器中最后一个段落, 没有则新建一个段落
			{
				Vector v = parent.getChildren();
				for (int i = v.size() - 1; i >= 0; i --)
				{
					if (v.get(i) instanceof JetRptParagraph)
					{
                        paragraph = (JetRptParagraph)v.get(i);
                        // The position equals the paragraph's current size, so with 3 elements the
                        // first moved object goes to 3 and the next to 4.
                        paragraphPos = ObjectLogicFactory.getParagraphLogic().getParagraphSize(paragraph);
						break;
					}
                }
				
				// No paragraph was found, so create one and queue its insertion at the end of the
				// target's children with code 35, the code checkType gives JetRptParagraph;
				// paragraphPos stays 0.
				if (paragraph == null)
				{
					atomic = new ParagraphAction();
					((ParagraphAction)atomic).prepareToCreate();
					((ParagraphAction)atomic).create();
					paragraph = (JetRptParagraph)((ParagraphAction)atomic).getCreation();
				
					atomic = new OtherObjectAction();
					((OtherObjectAction)atomic).prepareToInsert(35, report, this.parent,
						paragraph, this.parent.getChildren().size(), true);
					getAction().addAtomicAction(atomic);
                }
			}
            atomic = new ParagraphAction();
            ((ParagraphAction)atomic).prepareToInsertReplaceElement(paragraph, paragraphPos++, object, true);
            getAction().addAtomicAction(atomic);
		}
		else
		{
        // A direct insert into this.parent at the fixed index, using the type code.
        atomic = new OtherObjectAction();
        ((OtherObjectAction)atomic).prepareToInsert(type, report, this.parent, this.object, index, true);
        getAction().addAtomicAction(atomic);
		}
	}

    /**
     * Only report bodies, tabular cells and table cells count as flow containers, where moved
     * replace elements are placed inside a paragraph.
     */
    private boolean isFlowContainer(JetContainable obj)
    {
		return obj instanceof JetRptReportBody
			|| obj instanceof JetRptTabularCell || obj instanceof JetRptTableCell ; 
	}

    private void removeObject(JRObjectTemplate object, int type)
    {
        // An object inside a replace element is removed through its paragraph, not directly from
        // its parent.
        if (object.getParent() instanceof JetRptParaReplaceElement)
		{
			JetRptParaReplaceElement pe = (JetRptParaReplaceElement)object.getParent();
            JetRptParagraph p = (JetRptParagraph)pe.getParent();
            // With the option on and this element as the paragraph's only content, the whole
            // paragraph is removed from its parent, so no empty paragraph is left.
            if (this.moveLastRepEleAutoDelParagraph && p.length() == 1)//就剩一个ReplaceElement
			{
				atomic = new OtherObjectAction();
				((OtherObjectAction)atomic).prepareToRemove(35, report, p.getParent(), p);
				getAction().addAtomicAction(atomic);
			}
			else
			{
				// Otherwise only the replace element is deleted, and the paragraph keeps its other
				// content.
				atomic = new ParagraphAction();
                ((ParagraphAction)atomic).prepareToDeleteReplaceElement(p, pe);
                getAction().addAtomicAction(atomic);
			}
		}
		else
		{
        // A plain object is removed from its current parent using its type code.
        atomic = new OtherObjectAction();
        ((OtherObjectAction)atomic).prepareToRemove(type, report, this.object.getParent(), object);
        getAction().addAtomicAction(atomic);
		}
	}

	/**
	 * Maps an object's class to the numeric type code that OtherObjectAction takes. The tests run
	 * in order and the first match wins, so an object that fits several tests gets the earliest
	 * code. Any other JRObjectTemplate gets 67, and anything else throws ActionBuilderException
	 * wrapping a ClassCastException.
	 */
	private int checkType(Object obj)
    {
        /*
         *if cannot cast type, then throws error info.
         */
        if(obj instanceof JetRptSectionObject) return 19;
        else if(obj instanceof JetRptTextField) return 37;
        else if(obj instanceof JetRptBarcode) return 48;
        else if(obj instanceof JetRptDBField) return 26;
        else if(obj instanceof JetRptSystemField) return 30;
        else if(obj instanceof JetRptNewTable) return 23;
        else if(obj instanceof JetRptCTCrossTab) return 22;
        else if(obj instanceof JetRptChartPlatform) return 24;
        else if(obj instanceof JetRptTabular) return 25;
        else if(obj instanceof JetRptParagraph) return 35;
        else if(obj instanceof JetRptArcShape) return 39;
        else if(obj instanceof JetRptOvalShape) return 42;
        else if(obj instanceof JetRptRoundBoxShape) return 43;
        else if(obj instanceof JetRptPicture) return 45;
        else if(obj instanceof JetRptMap) return 46;
        else if(obj instanceof JetRptTextBox) return 50;
        else if(obj instanceof JetRptForm) return 51;
        else if(obj instanceof JetRptMultiValueContainer) return 52;
        else if(obj instanceof JRObjectTemplate)
            return 67;
        else throw new ActionBuilderException(new ClassCastException());
    }
}
