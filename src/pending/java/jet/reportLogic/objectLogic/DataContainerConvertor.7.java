package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.report.JetRptContainer;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGeometryObject;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptParamLink;
import jet.report.JetRptSection;
import jet.report.JetRptSectionFooter;
import jet.report.JetRptSectionHeader;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPagePanel;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubLinkContainer;
import jet.report.JetRptSubReport;
import jet.report.JetRptSubReturnValueContainer;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.JetRptTypedFilterExpression;
import jet.report.specialFunc.SpecialFunction;
import jet.reportset.DataSet;
import jet.universe.businesslogic.BLNode;

public class DataContainerConvertor
{

  /**
   * Decides whether a section object and everything under it can be converted. The loop stops at
   * the first child that fails. The inner loops use &&, so once a child fails, the remaining
   * children are not visited.
   */
  private boolean canConvertR_SectionObject(JetRptSectionObject sectionObj, Vector<Class<? extends JetRptDataContainer>> igoreClassTypes, DataSet dataset, Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> bvInfoTbl)
  {
    JRLog.trace(4,4210568,sectionObj.getInstNameDirectly());
    boolean canConvert = checkR_SelfProperties(sectionObj,dataset,qName2BL,bvInfoTbl);

    Vector<JetObject> children = sectionObj.getChildren();
    int size = children.size();
    for (int i=0;i<size&&canConvert;i++)
    {
      JetObject jetObj = children.get(i);
      // This assignment replaces canConvert rather than ANDing into it. That is equivalent,
      // because the loop only runs while canConvert is still true.
      if (jetObj instanceof JetRptSectionHeader || jetObj instanceof JetRptSectionFooter)
      {
        canConvert = checkR_SelfProperties(jetObj,dataset,qName2BL,bvInfoTbl);
        Vector<?> secChildren = jetObj.getChildren();
        for (Object secChild : secChildren)
        {
          canConvert = canConvert && checkR_ObjectsNotInGroup((JetObject) secChild,
                  igoreClassTypes, dataset, qName2BL, bvInfoTbl);
        }
      }
      else if (jetObj instanceof JetRptSectionPagePanel)
      {
        if (checkR_SelfProperties(jetObj,dataset,qName2BL,bvInfoTbl))
        {
          Vector<?> ppChildren = ((JetRptSectionPagePanel)jetObj).getChildren();
          for (Object ppChild : ppChildren)
          {
            // Every page-panel child that is not a group panel is cast to JetRptSection.
            if (ppChild instanceof JetRptGroupPanel)
            {
              canConvert = canConvert && checkR_GroupPanel(
                      (JetRptGroupPanel) ppChild, igoreClassTypes, dataset, qName2BL, bvInfoTbl);
            }
            else
            {
              canConvert = canConvert && checkR_SelfProperties((JetRptSection) ppChild, dataset, qName2BL, bvInfoTbl);
              Vector<?> secChildren = ((JetRptSection) ppChild).getChildren();
              for (Object secChild : secChildren)
              {
                canConvert = canConvert && checkR_ObjectsNotInGroup((JetObject) secChild, igoreClassTypes, dataset, qName2BL, bvInfoTbl);
              }
            }
          }
        }
        else
        {
          canConvert=false;
        }
      }
      else if (jetObj instanceof JetRptGeometryObject)
      {
        canConvert = checkR_SelfProperties(jetObj, dataset, qName2BL, bvInfoTbl);
      }
      else
      {
        canConvert = checkR_OtherChildInDC(jetObj, dataset, qName2BL, bvInfoTbl);
      }
    }
    JRLog.trace(4,4210569,new String[]{sectionObj.getInstNameDirectly(), String.valueOf(canConvert)});
    return canConvert;
  }

  /**
   * Walks the same tree as canConvertR_SectionObject, in the same order, but never stops early.
   * Each object's own properties are converted before its children. Always returns true.
   */
  private boolean doConvertR_SectionObject(JetRptSectionObject sectionObj, DataSet dataset, Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> blbvInfo)
  {
    String instname = sectionObj.getInstNameDirectly();
    JRLog.trace(5,5210565,instname);
    convertR_SelfProperties(sectionObj,dataset,qName2BL,blbvInfo);

    Vector<JetObject> children = sectionObj.getChildren();
    int size = children.size();
    for (int i=0;i<size;i++)
    {
      JetObject jetObj = children.get(i);
      if (jetObj instanceof JetRptSectionHeader || jetObj instanceof JetRptSectionFooter)
      {
        convertR_SelfProperties(jetObj, dataset, qName2BL, blbvInfo);
        Vector<?> secChildren = jetObj.getChildren();
        for (Object secChild : secChildren)
        {
          convertR_ObjectsNotInGroup((JetObject) secChild, dataset, qName2BL, blbvInfo);
        }
      }
      else if (jetObj instanceof JetRptSectionPagePanel)
      {
        convertR_SelfProperties(jetObj, dataset, qName2BL, blbvInfo);
        Vector<?> ppChildren = ((JetRptSectionPagePanel)jetObj).getChildren();
        for (Object ppChild : ppChildren)
        {
          if (ppChild instanceof JetRptGroupPanel)
          {
            convertR_GroupPanel((JetRptGroupPanel) ppChild, dataset, qName2BL, blbvInfo);
          }
          else
          {
            convertR_SelfProperties((JetRptSection) ppChild, dataset, qName2BL, blbvInfo);
            Vector<?> secChildren = ((JetRptSection) ppChild).getChildren();
            for (Object secChild : secChildren)
            {
              convertR_ObjectsNotInGroup((JetObject) secChild, dataset, qName2BL, blbvInfo);
            }
          }
        }
      }
      else if (jetObj instanceof JetRptGeometryObject)
      {
        convertR_SelfProperties(jetObj, dataset, qName2BL, blbvInfo);
      }
      else
      {
        convertR_OtherChildInDC(jetObj, dataset, qName2BL, blbvInfo);
      }
    }
    JRLog.trace(5, 5210567, instname);
    return true;
  }

  /**
   * A group fails if its own properties fail, or if it carries a special function, which is logged
   * as an error. Once the group fails, the && stops its children from being visited.
   */
  private boolean checkR_GroupPanel(JetRptGroupPanel group, Vector<Class<? extends JetRptDataContainer>> ingoreClassTypes, DataSet dataset, Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> bvInfoTbl)
  {
    JRLog.trace(4,4210558,group.getInstNameDirectly());

    boolean canConvert = true;

    if (checkR_SelfProperties(group, dataset, qName2BL, bvInfoTbl))
    {
      if(group.getSpecialFunction()!=null){
        JRLog.error(3,3210529,group.getInstNameDirectly());
        canConvert=false;
      }
    }
    else
    {
      canConvert=false;
    }

    Vector<?> groupChildren = group.getChildren();
    for (Object groupChild : groupChildren)
    {
      canConvert = canConvert && checkR_ObjectsInGroup((JetObject) groupChild,
              ingoreClassTypes, dataset, qName2BL, bvInfoTbl);
    }

    JRLog.trace(4,4210559,new String[]{group.getInstNameDirectly(), String.valueOf(canConvert)});
    return canConvert;
  }

  private void convertR_GroupPanel(JetRptGroupPanel group, DataSet dataset, Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> blbvInfo)
  {
    convertR_SelfProperties(group, dataset, qName2BL, blbvInfo);

    Vector<?> groupChildren = group.getChildren();
    for (Object groupChild : groupChildren)
    {
      convertR_ObjectsInGroup((JetObject) groupChild, dataset, qName2BL, blbvInfo);
    }
  }

  /**
   * Recursive check for objects inside a group. Each branch that returns logs the result under
   * instName.
   */
  private boolean checkR_ObjectsInGroup(JetObject jetObj, Vector<Class<? extends JetRptDataContainer>> ingoreClassTypes, DataSet dataset, Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> bvInfoTbl)
  {
    String instName = jetObj.getClass().getName() + ":" + jetObj.getInstancePrefix();
    JRLog.trace(4,4210560,instName);
    // These are tested before JetRptGroupPanel, so header, footer and detail panels never reach
    // the group-panel branch. They go through the shared self-properties and children handling at
    // the end.
    if (jetObj instanceof JetRptGroupHeaderPanel || jetObj instanceof JetRptGroupFooterPanel || jetObj instanceof JetRptDetailPanel)
    {
      // group panels are checked with the common handling below
    }
    else if (jetObj instanceof JetRptGroupPanel)
    {
      boolean bret = checkR_GroupPanel((JetRptGroupPanel) jetObj, ingoreClassTypes, dataset, qName2BL, bvInfoTbl);
      JRLog.trace(4, 4210561, new String[]{instName, String.valueOf(bret)});
      return bret;
    }
    else if (jetObj instanceof JetRptDataContainer)
    {
      // Container classes in the ignore list are accepted without any check.
      if (ingoreClassTypes.contains(jetObj.getClass()))
      {
        return true;
      }

      // Only a container that inherits data is checked through canConvertRCDCToBV. A container
      // that does not inherit data is accepted as is.
      if (((JetRptDataContainer) jetObj).dataInherit.booleanValue())
      {
        boolean bret = canConvertRCDCToBV((JetRptDataContainer) jetObj, ingoreClassTypes, dataset, qName2BL, bvInfoTbl);
        JRLog.trace(4, 4210561, new String[]{instName, String.valueOf(bret)});
        return bret;
      }
      else
      {
        JRLog.trace(4, 4210561, new String[]{instName, "true"});
        return true;
      }
    }
    else if (jetObj instanceof JetRptFilterControl)
    {
      JRLog.trace(4,4210561,new String[]{instName,"Not Need[TRUE]"});
      return true;
    }

    boolean canConvert = checkR_SelfProperties(jetObj,dataset,qName2BL,bvInfoTbl);
    // Special functions and group filters are judged on their own properties only. Their children
    // are not visited.
    if (jetObj instanceof SpecialFunction || jetObj instanceof JetRptGroupFilter)
    {
      JRLog.trace(4,4210561,new String[]{instName, String.valueOf(canConvert)});
      return canConvert;
    }

    if (jetObj instanceof JetContainable && canConvert)
    {
      Vector<?> children = ((JetContainable)jetObj).getChildren();
      for (Object child : children)
      {
        if (child instanceof JetRptDataContainer)
        {
          // Child containers are filtered by the same rules as top-level ones: ignored classes and
          // containers that do not inherit data are skipped.
          if (ingoreClassTypes.contains(child.getClass()) || !((JetRptDataContainer) child).dataInherit.booleanValue())
          {
            continue;
          }

          canConvert = canConvert && canConvertRCDCToBV((JetRptDataContainer) child, ingoreClassTypes, dataset, qName2BL, bvInfoTbl);
        }
        else if (child instanceof JetRptFilterControl)
        {
          continue;
        }
        else
        {
          canConvert = canConvert && checkR_ObjectsInGroup((JetObject) child, ingoreClassTypes, dataset, qName2BL, bvInfoTbl);
        }
      }
    }
    JRLog.trace(4, 4210561, new String[]{instName, String.valueOf(canConvert)});
    return canConvert;
  }

  /**
   * Follows the branches of checkR_ObjectsInGroup, except that no ignore list is consulted. Any
   * container whose dataInherit is true goes to doConvertRCDCToBV.
   */
  private void convertR_ObjectsInGroup(JetObject jetObj, DataSet dataset, Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> blbvInfo)
  {
    if (jetObj instanceof JetRptGroupHeaderPanel ||
        jetObj instanceof JetRptGroupFooterPanel ||
        jetObj instanceof JetRptDetailPanel)
    {
      // group panels are converted with the common handling below
    }
    else if (jetObj instanceof JetRptGroupPanel)
    {
      convertR_GroupPanel((JetRptGroupPanel) jetObj, dataset, qName2BL, blbvInfo);
      return;
    }
    else if (jetObj instanceof JetRptDataContainer)
    {
      if (((JetRptDataContainer) jetObj).dataInherit.booleanValue())
      {
        doConvertRCDCToBV((JetRptDataContainer) jetObj, dataset, qName2BL, blbvInfo);
      }
      return;
    }
    else if (jetObj instanceof JetRptFilterControl)
    {
      return;
    }

    // Own properties are converted before the return for special functions and group filters.
    // Those objects therefore get converted, but their children do not.
    convertR_SelfProperties(jetObj,dataset,qName2BL,blbvInfo);
    if (jetObj instanceof SpecialFunction || jetObj instanceof JetRptGroupFilter )
    {
      return;
    }

    if (jetObj instanceof JetContainable)
    {
      Vector<?> children = ((JetContainable)jetObj).getChildren();
      for (Object child : children)
      {
        if (child instanceof JetRptDataContainer)
        {
          if (!((JetRptDataContainer) child).dataInherit.booleanValue())
          {
            continue;
          }

          doConvertRCDCToBV((JetRptDataContainer) child, dataset, qName2BL, blbvInfo);
        }
        else if (child instanceof JetRptFilterControl)
        {
          continue;
        }
        else
        {
          convertR_ObjectsInGroup((JetObject) child, dataset, qName2BL, blbvInfo);
        }
      }
    }
  }

  /**
   * Recursive check for objects outside any group. Unlike the in-group check, this one has no
   * special case for special functions or group filters.
   */
  private boolean checkR_ObjectsNotInGroup(JetObject jetObj, Vector<Class<? extends JetRptDataContainer>> ingoreClassTypes, DataSet dataset, Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> bvInfoTbl)
  {
    String instName = jetObj.getClass().getName() + ":" + jetObj.getInstancePrefix();
    JRLog.trace(4, 4210562, instName);
    if (jetObj instanceof JetRptFilterControl)
    {
      JRLog.trace(4, 4210563, new String[]{instName, "Not need[TRUE]"});
      return true;
    }
    else if (jetObj instanceof JetRptDataContainer)
    {
      if (ingoreClassTypes.contains(jetObj.getClass()))
      {
        return true;
      }

      // A container that does not inherit data is not sent to canConvertRCDCToBV. It falls through
      // and is checked like any other object, children included.
      if (((JetRptDataContainer) jetObj).dataInherit.booleanValue())
      {
        boolean bret = canConvertRCDCToBV((JetRptDataContainer) jetObj, ingoreClassTypes, dataset, qName2BL, bvInfoTbl);
        JRLog.trace(4, 4210563, new String[]{instName, String.valueOf(bret)});
        return bret;
      }
    }

    boolean canConvert = checkR_SelfProperties(jetObj,dataset,qName2BL,bvInfoTbl);
    // Returns without the closing trace when the object's own properties fail.
    if(!canConvert){
      return false;
    }

    if(jetObj instanceof JetContainable && canConvert) {
      Vector<?> children = ((JetContainable)jetObj).getChildren();
      for (Object child : children)
      {
        if (child instanceof JetRptDataContainer)
        {
          if (ingoreClassTypes.contains(child.getClass()) || !((JetRptDataContainer) child).dataInherit.booleanValue())
          {
            continue;
          }

          canConvert = canConvert && canConvertRCDCToBV((JetRptDataContainer) child, ingoreClassTypes, dataset, qName2BL, bvInfoTbl);
        }
        else if (child instanceof JetRptFilterControl)
        {
          continue;
        }
        else
        {
          canConvert = canConvert && checkR_ObjectsNotInGroup((JetObject) child, ingoreClassTypes, dataset, qName2BL, bvInfoTbl);
        }
      }
    }
    JRLog.trace(4, 4210563, new String[]{instName, String.valueOf(canConvert)});
    return canConvert;
  }

  /**
   * Here containers are handled only through doConvertRCDCToBV, and only when they inherit data.
   * Otherwise this method converts nothing for them, not even their own properties.
   */
  private void convertR_ObjectsNotInGroup(JetObject jetObj, DataSet dataset, Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> blbvInfo)
  {
    if (jetObj instanceof JetRptFilterControl)
    {
      return;
    }
    else if (jetObj instanceof JetRptDataContainer)
    {
      if (((JetRptDataContainer) jetObj).dataInherit.booleanValue())
      {
        doConvertRCDCToBV((JetRptDataContainer) jetObj, dataset, qName2BL, blbvInfo);
      }
      return;
    }

    convertR_SelfProperties(jetObj, dataset, qName2BL, blbvInfo);
    if(jetObj instanceof JetContainable)       {
      Vector<?> children = ((JetContainable)jetObj).getChildren();
      for (Object child : children)
      {
        if (child instanceof JetRptDataContainer)
        {
          if (!((JetRptDataContainer) child).dataInherit.booleanValue())
          {
            continue;
          }

          doConvertRCDCToBV((JetRptDataContainer) child, dataset, qName2BL, blbvInfo);
        }
        else if (child instanceof JetRptFilterControl)
        {
          continue;
        }
        else
        {
          convertR_ObjectsNotInGroup((JetObject) child, dataset, qName2BL, blbvInfo);
        }
      }
    }
  }

  /**
   * Check for a container child that is none of the structural kinds. Any type not listed here is
   * logged as an error and makes the whole conversion fail.
   */
  private boolean checkR_OtherChildInDC(JetObject jetObj, DataSet dataset, Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> bvInfoTbl)
  {
    // A typed expression is checked through the filter expression it wraps, not through the
    // wrapper.
    if (jetObj instanceof JetRptTypedFilterExpression)
    {
      return checkR_SelfProperties(((JetRptTypedFilterExpression)jetObj).getJetFilterExpression(),dataset,qName2BL,bvInfoTbl);
    }
    else if (jetObj instanceof JetFilterExpression)
    {
      return checkR_SelfProperties((JetFilterExpression)jetObj,dataset,qName2BL,bvInfoTbl);
    }
    else if (jetObj instanceof JetRptSubLink)
    {
      return checkR_SelfProperties((JetRptSubLink)jetObj,dataset,qName2BL,bvInfoTbl);
    }
    JRLog.error(3,3210528,jetObj.getClass().getName());
    return false;
  }

  /**
   * Child types not listed here are left untouched.
   */
  private void convertR_OtherChildInDC(JetObject jetObj, DataSet dataset, Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> blbvInfo)
  {
    if (jetObj instanceof JetRptTypedFilterExpression)
    {
      convertR_SelfProperties(((JetRptTypedFilterExpression) jetObj).getJetFilterExpression(),dataset,qName2BL,blbvInfo);
    }
    else if (jetObj instanceof JetFilterExpression)
    {
      convertR_SelfProperties((JetFilterExpression) jetObj,dataset,qName2BL,blbvInfo);
    }
    else if (jetObj instanceof JetRptSubLink)
    {
      convertR_SelfProperties((JetRptSubLink) jetObj,dataset,qName2BL,blbvInfo);
    }
    return;
  }

  /**
   * Checks a subreport: its own properties, each link inside link containers and return-value
   * containers, and each parameter link. Any other child goes through checkR_OtherChildInDC, so
   * unknown types fail. The scan stops at the first failure.
   */
  private boolean canConvertR_SubReportCommmon(JetRptSubReport subreport, DataSet dataset, Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> bvInfoTbl)
  {
    JRLog.trace(4,4210566, subreport.getInstNameDirectly());
    boolean canConvert = checkR_SelfProperties(subreport,dataset,qName2BL,bvInfoTbl);

    Vector<JetObject> children = subreport.getChildren();
    int size = children.size();
    for (int i=0;i<size&&canConvert;i++)
    {
      JetObject jetObj = children.get(i);
      if (jetObj instanceof JetRptSubLinkContainer)
      {
        Vector<JetObject> links = ((JetRptSubLinkContainer)jetObj).getChildren();
        for (JetObject link : links)
        {
          canConvert = canConvert && checkR_SelfProperties(link, dataset, qName2BL, bvInfoTbl);
        }
      }
      else if (jetObj instanceof JetRptSubReturnValueContainer)
      {
        Vector<JetObject> links = ((JetRptSubReturnValueContainer) jetObj).getChildren();
        for (JetObject link : links)
        {
          canConvert = canConvert && checkR_SelfProperties(link, dataset, qName2BL, bvInfoTbl);
        }
      }
      else if (jetObj instanceof JetRptParamLink)
      {
        canConvert = checkR_SelfProperties(jetObj,dataset,qName2BL,bvInfoTbl);
      }
      else
      {
        canConvert = checkR_OtherChildInDC(jetObj,dataset,qName2BL,bvInfoTbl);
      }
    }
    JRLog.trace(4,4210567,new String[]{subreport.getInstNameDirectly(),String.valueOf(canConvert)});
    return canConvert;
  }

  /**
   * Converts the same children as canConvertR_SubReportCommmon, in the same order, without
   * stopping early.
   */
  private void doConvertR_SubReportCommmon(JetRptSubReport subreport, DataSet dataset, Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> blbvInfo)
  {
    String instname = subreport.getInstNameDirectly();
    JRLog.trace(5,5210565,instname);
    convertR_SelfProperties(subreport,dataset,qName2BL,blbvInfo);

    Vector<JetObject> children = subreport.getChildren();
    int size = children.size();
    for (int i=0;i<size;i++)
    {
      JetObject jetObj = children.get(i);
      if (jetObj instanceof JetRptSubLinkContainer)
      {
        Vector<JetObject> links = ((JetRptSubLinkContainer)jetObj).getChildren();
        for (JetObject link : links)
        {
          convertR_SelfProperties(link, dataset, qName2BL, blbvInfo);
        }
      }
      else if (jetObj instanceof JetRptSubReturnValueContainer)
      {
        Vector<JetObject> links = ((JetRptSubReturnValueContainer) jetObj).getChildren();
        for (JetObject link : links)
        {
          convertR_SelfProperties(link, dataset, qName2BL, blbvInfo);
        }
      }
      else if (jetObj instanceof JetRptParamLink)
      {
        convertR_SelfProperties(jetObj,dataset,qName2BL,blbvInfo);
      }
      else
      {
        convertR_OtherChildInDC(jetObj,dataset,qName2BL,blbvInfo);
      }
    }
    JRLog.trace(5, 5210567, instname);
  }

  /**
   * Checks a data container and its direct children. The scan stops at the first child that fails.
   */
  private boolean canConvertR_DataContainerCommon(JetRptDataContainer dataContainer, Vector<Class<? extends JetRptDataContainer>> igoreClassTypes, DataSet dataset, Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> bvInfoTbl)
  {
    JRLog.trace(4,4210572,dataContainer.getInstNameDirectly());
    boolean canConvert = checkR_SelfProperties(dataContainer,dataset,qName2BL,bvInfoTbl);

    Vector<JetObject> children = dataContainer.getChildren();
    int size = children.size();
    for (int i=0;i<size&&canConvert;i++)
    {
      JetObject jetObj = children.get(i);
      if (jetObj instanceof JetRptDataContainer)
      {
        // A nested container that is ignored or does not inherit data is skipped, and canConvert
        // keeps its current value of true.
        if(!igoreClassTypes.contains(jetObj.getClass()) && ((JetRptDataContainer)jetObj).dataInherit.booleanValue()){
          canConvert = canConvertRCDCToBV((JetRptDataContainer)jetObj,igoreClassTypes,dataset,qName2BL,bvInfoTbl);
        }
      }
      else if (jetObj instanceof JetRptTypedFilterExpression)
      {
        canConvert = checkR_SelfProperties(((JetRptTypedFilterExpression)jetObj).getJetFilterExpression(),dataset,qName2BL,bvInfoTbl);
      }
      else if (jetObj instanceof JetFilterExpression)
      {
        canConvert = checkR_SelfProperties((JetFilterExpression)jetObj,dataset,qName2BL,bvInfoTbl);
      }
      else if (jetObj instanceof JetRptSubLink)
      {
        canConvert = checkR_SelfProperties((JetRptSubLink)jetObj,dataset,qName2BL,bvInfoTbl);
      }
      else
      {
        // Nested containers are checked through checkR_ContainerCommon. Any other object is judged
        // on its own properties only.
        if(jetObj instanceof JetRptContainer){
          canConvert = checkR_ContainerCommon(jetObj, igoreClassTypes, dataset, qName2BL, bvInfoTbl);
        }
        else {
          canConvert = checkR_SelfProperties(jetObj, dataset, qName2BL, bvInfoTbl);
        }
      }
    }  
    JRLog.trace(4,4210573,new String[]{dataContainer.getInstNameDirectly(),String.valueOf(canConvert)});
    return canConvert;
  }

}
