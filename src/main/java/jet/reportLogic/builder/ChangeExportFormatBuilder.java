/*
 * Builds an undoable action that switches a report's export format and then applies property edits
 * to its export option. build compares the owner's current format with the requested one. On a
 * change it queues removal of the existing option, insertion of a new option for any non-zero
 * format, and an edit of the ExportFormat property. Whichever option is left afterwards then gets
 * one property edit per entry in properties. That is the existing option when the format is
 * unchanged and the new one otherwise, and marks and chgByFlag supply the change-by settings.
 */
package jet.reportLogic.builder;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;

import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.naming.EnumerationConstant;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.OtherObjectAction;
import jet.reportLogic.action.PropertyAction;
import jet.reportset.JetRptReport;
import jet.reportset.exportoption.ExportOption;
import jet.reportset.exportoption.ExportOptionFactory;

public class ChangeExportFormatBuilder
  extends InsertingActionBuilder
{
  private JetRptReport report;
  private JetRptReport owner;
  private int exportFormat;
  private Hashtable properties;
  private Hashtable marks;
  private Hashtable chgByFlag;
  
  public ChangeExportFormatBuilder(Object report, Object object, int exportFormat, Hashtable properties, Hashtable marks, Hashtable chgByFlag)
  {
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "ChangeExportFormatBuilder.......report " + report + " object " + object + " exportFormat " + exportFormat + " properties " + properties + " marks " + marks + " chgByFlag " + chgByFlag);
    }
    this.report = ((JetRptReport)report);
    this.owner = ((JetRptReport)object);
    this.exportFormat = exportFormat;
    this.properties = properties;
    // Null marks or flag tables become empty so build can look up any name; properties is kept as
    // given and must be non-null whenever build ends with an option to edit.
    this.marks = (marks == null ? new Hashtable() : marks);
    this.chgByFlag = (chgByFlag == null ? new Hashtable() : chgByFlag);
  }
  
  public Action build()
  {
    OtherObjectAction action = null;
    PropertyAction pAction = null;
    JetProperty p = null;
    ExportOption option = this.owner.getExportOption();
    if (this.owner.getExportFormat() != this.exportFormat)
    {
      if (option != null)
      {
        action = new OtherObjectAction();
        action.prepareToRemove(checkType(option), this.report, this.owner, option);
        getAction().addAtomicAction(action);
        // Cleared so that, when the new format is 0, no option remains and the property loop below
        // is skipped.
        option = null;
      }
      if (this.exportFormat != 0)
      {
        action = new OtherObjectAction();
        ExportOption nOption = ExportOptionFactory.createExportOption(this.exportFormat);
        // An unknown format code ends the build early: the removal queued above stays, but no
        // option is inserted and ExportFormat is not edited.
        if (nOption == null)
        {
          if (JRLog.isTrace(6)) {
            JRLog.trace(6, new ActionBuilderException("The exportFormat value " + this.exportFormat + " is wrong."));
          }
          return getAction();
        }
        action.prepareToInsert(checkType(nOption), this.report, this.owner, nOption, -1);
        
        getAction().addAtomicAction(action);
        option = nOption;
      }
      pAction = new PropertyAction();
      p = this.owner.nameToProperty("ExportFormat");
      // The property value is the format's name, taken from EXPORT_FORMAT_STR_NAMES with the
      // format code as the index.
      pAction.prepareToEditProperty(this.report, this.owner, "ExportFormat", EnumerationConstant.EXPORT_FORMAT_STR_NAMES[this.exportFormat], false, 0, p.getEditFlag());
      
      getAction().addAtomicAction(pAction);
    }
    if (option != null)
    {
      Enumeration keys = this.properties.keys();
      Object o = null;
      while (keys.hasMoreElements())
      {
        String name = (String)keys.nextElement();
        Object value = this.properties.get(name);
        o = this.marks.get(name);
        // A name missing from marks is edited with changeBy false, and one missing from chgByFlag
        // uses flag 0; names the option has no property for are skipped.
        boolean changeBy = o == null ? false : ((Boolean)o).booleanValue();
        
        o = this.chgByFlag.get(name);
        int byFlag = o == null ? 0 : ((Integer)o).intValue();
        
        pAction = new PropertyAction();
        p = ((JetObject)option).nameToProperty(name);
        if (p == null) {
          continue;
        }
        pAction.prepareToEditProperty(this.report, option, name, value, changeBy, byFlag, p.getEditFlag(), PropertyAction.PROPERTY_LEVEL_DEFAULT);
        
        getAction().addAtomicAction(pAction);
      }
    }
    return getAction();
  }
}
