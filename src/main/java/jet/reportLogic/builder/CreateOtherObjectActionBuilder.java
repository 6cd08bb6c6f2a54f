/*
 * Turns one numeric object-type code into a creation action for that object. The constructor only
 * stores the code; build picks an AtomicAction subclass by the code, calls its prepare method,
 * appends it to the Action inherited from CreatingActionBuilder and returns that Action. The page
 * start, end and breaker codes share one action class with a separate prepare call each. The ten
 * header and footer codes share another class that receives the code itself. Any code without its
 * own case, including the shape, picture, map and textbox constants, falls to OtherObjectAction.
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.AtomicAction;
import jet.reportLogic.action.FormAction;
import jet.reportLogic.action.OtherObjectAction;
import jet.reportLogic.action.PageContorllerAction;
import jet.reportLogic.action.PanelHeaderFooterAction;
import jet.reportLogic.action.ParagraphAction;

public class CreateOtherObjectActionBuilder extends CreatingActionBuilder {
	/**
	 * Object-type codes accepted by build; only some have their own case, and the rest go to the
	 * default branch with their value unchanged.
	 */
	public static final int OBJECT_TYPE_PAGE_START = 16;		//page start	
	public static final int OBJECT_TYPE_PAGE_END = 17;		//page end
	public static final int OBJECT_TYPE_PAGE_BREAKER = 18;		//page breaker
	public static final int OBJECT_TYPE_PARAGRAGH = 35;		//paragraph
	public static final int OBJECT_TYPE_CHART_LABEL = 38;		//chart label
	public static final int OBJECT_TYPE_ARCSHAPE = 39;		//arcshape
	public static final int OBJECT_TYPE_GTBOXSHAPE = 40;		//gtboxshape
	public static final int OBJECT_TYPE_LINESHAPE = 41;		//lineshape
	public static final int OBJECT_TYPE_OVALSHAPE = 42;		//ovalshape
	public static final int OBJECT_TYPE_ROUNDBOXSHAPE = 43;		//roundboxshape
	public static final int OBJECT_TYPE_PICTURE = 45;		//picture
	public static final int OBJECT_TYPE_MAP = 46;		//map
	public static final int OBJECT_TYPE_BARCODE = 48;		//barcode
	public static final int OBJECT_TYPE_GUIDELINE = 49;		//guideline
	public static final int OBJECT_TYPE_TEXTBOX = 50;		//textbox
	public static final int OBJECT_TYPE_FORM = 51;
	
	/**
	 * Codes 57 to 66 all go to PanelHeaderFooterAction, which receives the code to tell the header
	 * and footer kinds apart.
	 */
	public static final int OBJECT_TYPE_REPORT_HEADER = 57;
	public static final int OBJECT_TYPE_REPORT_FOOTER = 58;
	public static final int OBJECT_TYPE_PAGE_HEADER = 59;
	public static final int OBJECT_TYPE_PAGE_FOOTER = 60;
	public static final int OBJECT_TYPE_SECTION_PAGE_HEADER = 61;
	public static final int OBJECT_TYPE_SECTION_PAGE_FOOTER = 62;
	public static final int OBJECT_TYPE_SECTION_HEADER = 63;
	public static final int OBJECT_TYPE_SECTION_FOOTER = 64;
	public static final int OBJECT_TYPE_GEOUP_HEADER = 65;
	public static final int OBJECT_TYPE_GEOUP_FOOTER = 66;
	
	/**
	 * These three codes have no case in build, so they are created through OtherObjectAction.
	 */
	public static final int OBJECT_TYPE_DHTMLVIEW = 54;
	public static final int OBJECT_TYPE_CATEGORY_NODE = 55;
	public static final int OBJECT_TYPE_BLNAME_NODE = 56;
    
    private int objType;
    /**
     * Holds the atomic action from the most recent build; each build resets it to null first.
     */
    private AtomicAction atomic;
    
    public CreateOtherObjectActionBuilder( int objType ){
        this.objType = objType;
    }

    
    /**
     * Each call creates a new atomic action and adds it to the same inherited Action, so calling
     * build twice leaves two atomic actions in the returned Action.
     */
    public Action build(){
        atomic = null;
        switch(objType){
            case OBJECT_TYPE_PAGE_START:
                atomic = new PageContorllerAction();
                ((PageContorllerAction)atomic).prepareToCreatePageStart();
                break;
                
            case OBJECT_TYPE_PAGE_END:
                atomic = new PageContorllerAction();
                ((PageContorllerAction)atomic).prepareToCreatePageEnd();
                break;
                
            case OBJECT_TYPE_PAGE_BREAKER:
                atomic = new PageContorllerAction();
                ((PageContorllerAction)atomic).prepareToCreatePageBreaker();
                break;
                
            case OBJECT_TYPE_PARAGRAGH:
            	atomic = new ParagraphAction();
            	((ParagraphAction)atomic).prepareToCreate();
            	break;
            // Form (51) has its own action class instead of the default path.
            case OBJECT_TYPE_FORM:
            	atomic = new FormAction();
            	((FormAction)atomic).prepareToCreate();
            	break;
            case OBJECT_TYPE_REPORT_HEADER:
            case OBJECT_TYPE_REPORT_FOOTER:
            case OBJECT_TYPE_PAGE_HEADER:
            case OBJECT_TYPE_PAGE_FOOTER:
            case OBJECT_TYPE_SECTION_PAGE_HEADER:
            case OBJECT_TYPE_SECTION_PAGE_FOOTER:
            case OBJECT_TYPE_SECTION_HEADER:
            case OBJECT_TYPE_SECTION_FOOTER:
            case OBJECT_TYPE_GEOUP_HEADER:
            case OBJECT_TYPE_GEOUP_FOOTER:
            	atomic = new PanelHeaderFooterAction();
            	((PanelHeaderFooterAction)atomic).prepareToCreate(objType);
            	break;
            // Any other code, e.g. 41 for a line shape or 50 for a textbox, is passed unchanged to
            // OtherObjectAction.
            default:
                atomic = new OtherObjectAction();
                ((OtherObjectAction)atomic).prepareToCreate( objType );
                break;
        }
        
        getAction().addAtomicAction(atomic);
        return this.getAction();
    }

}
