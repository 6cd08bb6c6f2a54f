/*
 * Builds an undoable action that changes the renderer type of a report object template, together
 * with property values, change-by-other marks and change-by flags. build queues the change on the
 * given owner. When getOriginalObject resolves to a different object, it queues an identical
 * change on that object as well.
 */
package jet.reportLogic.builder;

import java.util.Hashtable;

import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ModeRendererAction;

public class ChangeRendererTypeBuilder
  extends EditingActionBuilder
{
  private IReport report;
  private JRObjectTemplate owner;
  private int type;
  private Hashtable properties;
  private Hashtable marks;
  private Hashtable chgByFlag;
  
  public ChangeRendererTypeBuilder(Object report, Object owner, int renderType)
  {
    // The shorter constructors fill the missing tables with empty ones, so build receives null
    // tables only when a caller passes them.
    this(report, owner, renderType, new Hashtable(), new Hashtable(), new Hashtable());
  }
  
  public ChangeRendererTypeBuilder(Object report, Object owner, int renderType, Hashtable properties, Hashtable changeByOtherMarks)
  {
    this(report, owner, renderType, properties, changeByOtherMarks, new Hashtable());
  }
  
  public ChangeRendererTypeBuilder(Object report, Object owner, int renderType, Hashtable properties, Hashtable changeByOtherMarks, Hashtable changeByFlags)
  {
    this.report = ((IReport)report);
    this.owner = ((JRObjectTemplate)owner);
    this.type = renderType;
    this.properties = properties;
    this.marks = changeByOtherMarks;
    this.chgByFlag = changeByFlags;
  }
  
  public Action build()
  {
    ModeRendererAction mrAction = new ModeRendererAction();
    mrAction.prepareToChangeRenderer(this.owner, this.type, this.properties, this.marks, this.chgByFlag);
    getAction().addAtomicAction(mrAction);
    JRObjectTemplate originalOwner = (JRObjectTemplate)getOriginalObject(this.report, this.owner);
    // Compared by identity, so when getOriginalObject returns the owner itself only one action is
    // queued.
    if (originalOwner != this.owner)
    {
      mrAction = new ModeRendererAction();
      mrAction.prepareToChangeRenderer(originalOwner, this.type, this.properties, this.marks, this.chgByFlag);
      getAction().addAtomicAction(mrAction);
    }
    return getAction();
  }
}
