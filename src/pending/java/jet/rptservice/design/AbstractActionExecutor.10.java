package jet.rptservice.design;
import com.mirevo.util.JRLog;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.naming.EnumerationConstant;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptSectionPagePanel;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.report.ole.JetRptOLEObject;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.builder.CreateDataSetActionBuilder;
import jet.reportLogic.objectInfo.ConditionalFormatInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportLogic.service.EditObjectPropertyService;
import jet.reportLogic.service.EditObjectService;
import jet.reportLogic.service.InsertObjectService;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUDemandQuery;
import jet.universe.JetUQueriable;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.util.IntVector;

/**
 * Runs report design actions, such as editing data sets, z-order, tables,
 * crosstabs, media objects and links, and browsing filters.
 */
public abstract class AbstractActionExecutor {
  /**
   * Static services are shared by every executor instance.
   */
  protected static EditObjectService editService;
  private static InsertObjectService insertService;
  protected static EditObjectPropertyService editPropService;
  /**
   * Defaults: not a flow action, with index, offset and line type all 0.
   */
  private class InsertingInfo{
    boolean isFlowAction = false;
    int index, offset, lineType;
  }
  /**
   * Containers are treated as increasing by default, and auto page reset is off.
   */
  private class IncreasingContainerInfo{
    boolean isIncContainer = true;
    boolean autoResetPage = false;
  }
  protected ActionManagerForService am = null;
  protected IReportViewCenter rptViewCenter = null;
  /**
   * Action parameters by key, such as comp_name. Each method casts a value to the type it expects.
   */
  protected Hashtable props = null;
  protected JetRptReport report = null;
  /**
   * Component names are resolved against view, while the services edit report.
   */
  protected JetRptReport view = null;

  private Vector editPreFilter() throws ConditionException, JRScheduleException {

    String compName = (String) props.get("comp_name");
    IExpressionInfo exp = (IExpressionInfo) props.get("pre_expression");
    JetRptObject comp = (JetRptObject) view.nameToObject(compName);
    JetRptDataSet dataSet = (JetRptDataSet) ReportTools.getDataSet(comp);

    // Goes on only when the filter changes. The first clause holds when exp is null or its
    // expression differs from the data set's current one. The second drops the case where the data
    // set has no pre-filter and exp wraps no expression.
    if (dataSet != null && ((exp == null || dataSet.getPreIExpression(false) == null || !dataSet.getPreIExpression(false).equals(exp.getIExp()))
                            && (dataSet.getPreIExpression(false) != null || exp == null || exp.getIExp() != null))) {
      Vector dcs = ObjectLogicFactory.getDataSetLogic().getDataContainers(dataSet);

      // a data set shared by several containers gets a copy for this container
      if (dcs.size() > 1 || ((JetRptDataContainer) comp).dataInherit.get()) {
        // Order is fixed: universe file, data source name, query name, business logic name.
        String[] params = new String[4];

        JetUUniverse unv = dataSet.getCurrentUniverse();
        JetUQueriable tQuery = unv.getQueriableByResourceName(dataSet.getDataSourceName(), dataSet.getQueryName());
        JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(tQuery);

        params[0] = unv.getFullFileName();
        params[1] = dataSet.getDataSourceName();
        params[2] = dataSet.getQueryName();
        params[3] = bl.getName();

        CreateDataSetActionBuilder build = null;

        // Demand queries use a different builder type with the same parameters.
        if (tQuery instanceof JetUDemandQuery) {
          build = new CreateDataSetActionBuilder(4, params);
        } else {
          build = new CreateDataSetActionBuilder(1, params);
        }

        // The created data set is taken as the first element of the action's result.
        JetRptDataSet ndataset = (JetRptDataSet) build.build().doAction().elementAt(0);

        ndataset.setPreIExpression(exp);

        // The container is moved onto the new data set and stops inheriting, so the pre-filter
        // reaches only this container and the others keep the shared one.
        JetRptDataContainer dc = ReportTools.getDataContainer(comp, true);
        Hashtable tProps = new Hashtable();

        tProps.put("dataSet", ndataset);
        tProps.put("dataInherit", "false");

        Vector v = editPropService.editObjectProperties(am, view, dc, tProps, new Hashtable(), rptViewCenter);
        // The new data set is registered with the report set after the container edit. Its results
        // come first in the merged vector.
        Vector vcomp= insertService.addDataSet(getActionInfoCenterProvider().getRptSetCenter().getRptSet(), ndataset);

        return mergeActionResult(vcomp, v);
      }
    }

    // Reached when the filter is unchanged, or when the data set serves one container that does
    // not inherit its data.
    return editService.setDataSetPreFilter(dataSet, exp, rptViewCenter);
  }

  private Vector changeZOrder() throws ActionException, JRScheduleException {
    String compName = (String) props.get("comp_name");
    String changeType = (String) props.get("change_type");
    JetRptObject comp = (JetRptObject) view.nameToObject(compName);

    // The starting value is always overwritten by the parse below or replaced by an exception.
    int iChangeType = comp.getIndexInChildren();

    // A missing or non-numeric change_type fails with error 250004 carrying the raw value.
    try {
      iChangeType = Integer.parseInt(changeType);
    } catch (Exception e) {
      throw new JRSInvalidParameterException(250004,
          new String[] {changeType}, e);
    }

    return editService.changeZOrder(am, report, comp, iChangeType,
                                          rptViewCenter);
  }

  private Vector replaceConditionalFormatting() throws ActionException, JRScheduleException {
    String fldName = (String) props.get("field_name");
    ConditionalFormatInfo[] formatInfos = (ConditionalFormatInfo[]) (ConditionalFormatInfo[]) props.
        get("condition_format_info");

    Object o = view.nameToObject(fldName);

    // Also rejects a name that resolves to nothing, since instanceof is false for null.
    if (!(o instanceof ConditionalFormatable)) {
      throw new JRSInvalidParameterException(250004, new String[] {fldName}, null);
    }

    Vector v = new Vector();

    // The infos go to the service in array order.
    for (int i = 0; i < formatInfos.length; i++) {
      v.add(formatInfos[i]);
    }

    return editService.replaceConditionalFormatting(am,report, o, v, rptViewCenter);
  }

  private Vector convertGCToDC() throws ActionException, JRScheduleException {
    String compName = (String) props.get("comp_name");
    String sClmIndex = (String) props.get("column_index");
    String isStudioAction = (String) props.get("is_studio_env");
    JetRptNewTable comp = (JetRptNewTable) view.nameToObject(compName);

    // A missing or non-numeric column_index throws NumberFormatException here, not an invalid
    // parameter exception.
    int clmIndex = Integer.parseInt(sClmIndex);

    if ((clmIndex < 0) || (clmIndex > comp.getColumNum())) {
      throw new JRSInvalidParameterException();
    }

    JetRptTableColumn cl = comp.getTableColumn(clmIndex);

    // Only a group column can be turned into a detail column. A null column fails this check as
    // well.
    if (!(cl instanceof JetRptTableGroupColumn)) {
      throw new JRSInvalidParameterException();
    }

    // false is passed as the fallback for is_studio_env.
    boolean isStudio = Tools.parseBoolean(isStudioAction, false);


    return editService.convertGCToDC(am,report,comp,(JetRptTableGroupColumn) cl, isStudio, rptViewCenter);
  }

  private Vector convertDCToGC() throws ActionException, JRScheduleException {
    String compName = (String) props.get("comp_name");
    String sClmIndex = (String) props.get("column_index");
    String sGpNameLocation = (String) props.get("group_name_location");
    String isStudioAction = (String) props.get("is_studio_env");
    // The group name location is parsed before the table is looked up, so a bad location fails
    // first.
    int gpNameLocation = Integer.parseInt(sGpNameLocation);
    JetRptNewTable comp = (JetRptNewTable) view.nameToObject(compName);
    int clmIndex = Integer.parseInt(sClmIndex);

    if ((clmIndex < 0) || (clmIndex > comp.getColumNum())) {
      throw new JRSInvalidParameterException();
    }

    JetRptTableColumn cl = comp.getTableColumn(clmIndex);

    // Only a detail column can be turned into a group column.
    if (!(cl instanceof JetRptTableDetailColumn)) {
      throw new JRSInvalidParameterException();
    }

    boolean isStudio = Tools.parseBoolean(isStudioAction, false);


    return editService.convertDCToGC(am, report, comp, (JetRptTableDetailColumn) cl,gpNameLocation, isStudio, rptViewCenter);
  }

  private Vector formatTableGroup() throws ActionException, JRScheduleException {
    String compName = (String) props.get("comp_name");
    TableInfo info = (TableInfo) props.get("table_infomation");
    JetRptNewTable comp = (JetRptNewTable) view.nameToObject(compName);

    return editService.formatTableGroup( am, report, comp,
                                                               info, rptViewCenter);
  }

    private Vector changeTableGHToVertical() throws ActionException, JRScheduleException {
      String compName = (String) props.get("comp_name");
      String sRowIndex = (String) props.get("row_index");

      JetRptNewTable comp = (JetRptNewTable) view.nameToObject(compName);

      int index = Integer.parseInt(sRowIndex);

      JetRptTableRowObject r = (JetRptTableRowObject) comp.getTableRowObj(index);

      // The check is null-safe, so a missing row is rejected here rather than in the service.
      if (!(r instanceof JetRptTableGroupHeader)) {
        throw new JRSInvalidParameterException();
      }

      // The service takes an array of headers. This action always sends one.
      JetRptTableGroupHeader[] rows = new JetRptTableGroupHeader[1];

      rows[0] = (JetRptTableGroupHeader) r;

      return editService.changeTableGHToVertical(am, report, comp, rows, rptViewCenter);
    }

    private Vector changeTableGCToHorizontal() throws ActionException, JRScheduleException {
      String compName = (String) props.get("comp_name");
      String sColumnIndex = (String) props.get("column_index");
      JetRptNewTable comp = (JetRptNewTable) view.nameToObject(compName);

      int index = Integer.parseInt(sColumnIndex);

      JetRptTableColumn c = comp.getTableColumn(index);

      if (!(c instanceof JetRptTableGroupColumn)) {
        throw new JRSInvalidParameterException();
      }

      JetRptTableGroupColumn[] cols = new JetRptTableGroupColumn[1];

      cols[0] = (JetRptTableGroupColumn) c;

      return editService.changeTableGCToHorizontal( am, report, comp, cols, rptViewCenter);
    }

  private Vector aggragateOnTableDC() throws ActionException, JRScheduleException {
    String compName = (String) props.get("comp_name");
    String sColumnIndex = (String) props.get("column_index");
    String fieldName = (String) props.get("field_name");
    JetRptNewTable comp = (JetRptNewTable) view.nameToObject(compName);
    int index = Integer.parseInt(sColumnIndex);
    DataSet dataset=ReportTools.getDataSet(comp);
    // The field is built from the table's own data set and styled like the referenced data element
    // before it is handed to the service with the column index.
    JetRptDBField field = createDBField(dataset, "", fieldName);
    DataElementInfo refData=(DataElementInfo)getRefDataElement(dataset, fieldName);
    setFieldStyle( dataset, refData, field);
    field.position.set(EnumerationConstant.FLOW_POSITION[2]);
    return editService.aggragateOnTableDC( am, report, comp, index, field, rptViewCenter);
  }

  private Vector formatTable() throws ActionException, JRScheduleException {
    String compName = (String) props.get("comp_name");
    TableInfo info = (TableInfo) props.get("table_infomation");
    IExpressionInfo preExp = (IExpressionInfo) props.get("pre_expression");
    String sModifyPreExp = (String) props.get("modify_pre_expression");
    // modify_pre_expression defaults to true, so a missing flag applies preExp.
    boolean modify = Tools.parseBoolean(sModifyPreExp, true);

    DisplayFieldInfo titleInfo = (DisplayFieldInfo) props.get("component_title_information");
    String modifyCTitle = (String) props.get("modify_component_title");

    IncreasingContainerInfo incinfo=getIncreasingContainerInfo();
    JetRptNewTable comp = (JetRptNewTable) view.nameToObject(compName);
    // The component title change also defaults to on when modify_component_title is missing.
    return editService.formatTable( am, report, comp,
                                                           info, titleInfo, Tools.parseBoolean(modifyCTitle,true), preExp, modify,  incinfo.isIncContainer, rptViewCenter);
  }

  private Vector formatCrosstab() throws ActionException, JRScheduleException {
    String compName = (String) props.get("comp_name");
    CrosstableInfo info = (CrosstableInfo) props.get("crosstab_infomation");
    IExpressionInfo preExp = (IExpressionInfo) props.get("pre_expression");
    String sModifyPreExp = (String) props.get("modify_pre_expression");
    boolean modify = Tools.parseBoolean(sModifyPreExp, true);
    DisplayFieldInfo titleInfo = (DisplayFieldInfo) props.get("component_title_information");
    String modifyCTitle = (String) props.get("modify_component_title");

    JetRptCTCrossTab crosstab = (JetRptCTCrossTab) view.nameToObject(compName);
    // Unlike formatTable, no increasing-container flag is passed for crosstabs.
    return editService.formatCrosstab( am, report, crosstab,
                                                               info, titleInfo, Tools.parseBoolean(modifyCTitle,true), preExp,  modify, rptViewCenter);
  }

 private Vector insertMultiMediaObject() throws ActionException, JRScheduleException{
    String parentName = (String) props.get("comp_name");
    String mediaObjectFileName = (String) props.get("file_name");
    String pluginPage = (String) props.get("plug_in_page");
    Hashtable<String,String> mediaprops=(Hashtable)props.get("properties");
    Hashtable<String,Boolean> marks=(Hashtable)props.get("marks");

    String sX = (String) props.get("position_x");
    String sY = (String) props.get("position_y");
    String sWidth = (String) props.get("width");
    String sHeight = (String) props.get("height");
    JetRptObject comp = (JetRptObject) view.nameToObject(parentName);

    // The parent must be able to hold children. A name that resolves to nothing also fails here.
    if (!(comp instanceof JetContainable)) {
      throw new JRSInvalidParameterException();
    }
    InsertingInfo inserting=isInsertAsFlowAction(comp);
    int iX = 0, iY = 0, width = 0, height = 0;

    // A missing or non-numeric position or size is reported as an invalid parameter instead of a
    // NumberFormatException.
    try {
      iX = Integer.parseInt(sX);
      iY = Integer.parseInt(sY);
      width = Integer.parseInt(sWidth);
      height = Integer.parseInt(sHeight);
    } catch (NumberFormatException e) {
      throw new JRSInvalidParameterException(e);
    }

    // Negative coordinates are clamped to 0 before they reach the object, e.g. -5 becomes 0. Width
    // and height are passed as parsed.
    if (iX < 0) {
      iX = 0;
    }

    if (iY < 0) {
      iY = 0;
    }

    JetRptOLEObject oleObj=ObjectLogicFactory.getOleObjectLogic().createOLEObject(mediaObjectFileName);

    {//set parameter to media object
      ObjectLogicFactory.getOleObjectLogic().setOLEObjectParameter(oleObj, "PlugInPage", pluginPage, false);
      ObjectLogicFactory.getOleObjectLogic().setOLEObjectParameter(oleObj, "Height", height, false);
      ObjectLogicFactory.getOleObjectLogic().setOLEObjectParameter(oleObj, "Width", width, false);
      ObjectLogicFactory.getOleObjectLogic().setOLEObjectParameter(oleObj, "X", iX, false);
      ObjectLogicFactory.getOleObjectLogic().setOLEObjectParameter(oleObj, "Y", iY, false);
      Enumeration<String> keys=mediaprops.keys();
      while(keys.hasMoreElements()){
        String pname=(String)keys.nextElement();
        String pvalue=(String)mediaprops.get(pname);
        // A property with no entry in marks is set with isChangeBy false.
        Boolean mark=marks.get(pname);
        boolean isChangeBy=false;
        if(mark!=null)isChangeBy=mark.booleanValue();
        ObjectLogicFactory.getOleObjectLogic().setOLEObjectParameter(oleObj, pname, pvalue, isChangeBy);
      }
    }

    Vector parents = new Vector();
    IntVector vX = new IntVector();
    IntVector vY = new IntVector();
    Vector vComp;
    Vector objs=new Vector();
    IncreasingContainerInfo incinfo=getIncreasingContainerInfo();
    if (!inserting.isFlowAction) {
      IntVector vIndex = new IntVector();
      parents.add(comp);
      if (inserting.index == -1) {
        if(comp instanceof JetRptReportBody){
          JetRptPagePanel page=ObjectLogicFactory.getPageLogic().getPage(comp);
          // The slot is picked here by parent type because no index was chosen for this parent.
          if(page==null&&page instanceof JetRptSectionPagePanel){
            vIndex.addElement(-1);
          }else{
            // Index of the body's current last child, e.g. 4 when it has five children.
            vIndex.addElement(((JetRptReportBody)comp).getChildren().size()-1);
          }
        }else
          vIndex.addElement(-1);
      } else {
        vIndex.addElement(inserting.index);
      }
      objs.add(oleObj);
      // The per-parent offsets are 0 because the position was already handed to the object as its
      // X and Y parameters.
      vX.addElement(0);
      vY.addElement(0);
      vComp = insertService.insertObjectsInDifferentParents( am,
          report, parents, objs, vIndex, vX, vY, incinfo.isIncContainer, rptViewCenter);
    }else{
      // Flow inserts place the object by the offset and line type found for the parent rather than
      // by child index.
      parents.add(comp);
      objs.add(oleObj);
      Vector<Integer> voffset=new Vector<Integer>();
      Vector<Integer> vlinetype=new Vector<Integer>();
      voffset.add(inserting.offset);
      vlinetype.add(inserting.lineType);
      vComp= insertService.replaceObjectsInDifferentParents( am, report, parents, objs, voffset, vlinetype, false, incinfo.isIncContainer, rptViewCenter);
    }


    return vComp;

  }

  private Vector setCurrentValue() throws ActionException, JRScheduleException {
    String compName = (String) props.get("comp_name");
    List values = (List) props.get("value");

    JetObject comp = view.nameToObject(compName);

    return editService.setCurrentValue( am, report, comp, values, rptViewCenter);
  }

  private Vector editLinkToReportProperties() throws ActionException, JRScheduleException{
    String compName = (String) props.get("comp_name");
    String toReporSet = (String) props.get("to_report_set");
    String toReport = (String) props.get("to_report");
    List subLinkContainer=(List)props.get("sub_link_container");
    List parameterLink=(List)props.get("parameter_link");

    String targetComp = (String) props.get("target_component");

    String transferStyle = (String) props.get("is_transfer_style_group");

    String linkTargetFrame = (String) props.get("link_target_frame");
    String customizedTargetFrame = (String) props.get("customized_target_frame");

    JetObject comp = view.nameToObject(compName);

    // An unknown component name is rejected before any link property is parsed.
    if (comp == null) {
      throw new JRSInvalidParameterException();
    }

    int iLinkTargetFrame = -1;

    // link_target_frame is required and must be numeric.
    try {
      iLinkTargetFrame = Integer.parseInt(linkTargetFrame);
    } catch (NumberFormatException e) {
      throw new JRSInvalidParameterException(e);
    }

    // Style transfer is off unless is_transfer_style_group parses as true.
    boolean isTransferStyle = Tools.parseBoolean(transferStyle, false);
    Vector objs=new Vector();
    objs.add(comp);
    return editService.editLinkToReportProperties( am, report, objs,
                                                                toReporSet, toReport, listToVector(subLinkContainer),listToVector(parameterLink),
                                                                targetComp, isTransferStyle,
                                                                iLinkTargetFrame, customizedTargetFrame, rptViewCenter);

  }

  /**
   * Copies the list in its iteration order. A null list is not accepted.
   */
  private Vector listToVector(List values){
    Vector ret=new Vector();
    for(Object o:values){
      ret.add(o);
    }
    return ret;

  }

  private Vector browseFilters() throws ConditionException, ActionException, JRScheduleException {
    HashMap<String, IExpression> compName = (HashMap) props.get("comp_name");

    Iterator<String> it = compName.keySet().iterator();
    List comps = new ArrayList();
    List exps = new ArrayList();

    while (it.hasNext()) {
      String key = it.next();
      JetObject comp = view.nameToObject(key);

      // Every name is checked before any filter is set, so one unsupported component aborts the
      // whole call with nothing applied.
      if (!ReportTools.supportBrowseAction(comp)) {
        throw new JRScheduleException(250004, new String[] {key},
                                              null);
      }
      // comps and exps stay parallel: entry i of exps is the filter for entry i of comps.
      comps.add(comp);
      exps.add(compName.get(key));
    }

    Vector vComp=editService.setMultiCompBrowserFilter(am, report, comps, exps, rptViewCenter);
    // Logs the filters held by the view center after the change.
    JRLog.trace(6, "after browse filter, filter: " + rptViewCenter.getBrowseFilters());
    return vComp;
  }
}
