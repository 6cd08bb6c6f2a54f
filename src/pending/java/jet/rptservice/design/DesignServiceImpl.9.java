package jet.rptservice.design;
import com.mirevo.util.JRLog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.bean.JREngine;
import jet.connect.DbColDesc;
import jet.controls.JetColumnName;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.jetc.ReportLoader;
import jet.jetc.WriteFailureException;
import jet.report.JetRptColAttr;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSortContainer;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.convert.CvIExpression;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.JetFilterExpLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRSReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;

public class DesignServiceImpl implements DesignService {
  /**
   * Engines keyed by report set id. Hashtable rejects null keys, so a null rptSetId throws
   * NullPointerException before the 250001 check.
   */
  private Hashtable<String, JREngine> htEngine = new Hashtable<String, JREngine>();

  /**
   * Looks up the data set of the view chosen by engineKeyword. Mode 1 is passed to getDisplayName;
   * the filter and drill variants pass 2 and 3.
   */
  @Override
  public Hashtable getSearchDispName(String rptSetId, String rptName,
      String dataSetName, String engineKeyword) throws JRScheduleException {
    ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
    ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
        engineKeyword);

    DataSetCenter datasetcenter = viewCenter.getReportViewEngine()
        .getReportSetCenter().getDataSetCenter(dataSetName);
    if (datasetcenter != null) {
      JetRptDataSet dataset = datasetcenter.getDataSet();
      if (dataset != null) {
        return getDisplayName(rptSetId, rptName, dataset, 1, engineKeyword); //getSearchDispName
      } else {
        throw new JRSInvalidParameterException(250009, new String[] { dataSetName }, null);
      }
    } else {
      throw new JRSInvalidParameterException(250001, new String[] { rptSetId }, null);
    }
  }

  @Override
  public Hashtable getFilterDispName(String rptSetId, String rptName,
      String dataSetName, String engineKeyword) throws JRScheduleException {

    ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
    ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
        engineKeyword);
    DataSetCenter datasetcenter = viewCenter.getReportViewEngine()
        .getReportSetCenter().getDataSetCenter(dataSetName);
    if (datasetcenter != null) {
      JetRptDataSet dataset = datasetcenter.getDataSet();

      if (dataset != null) {
        return getDisplayName(rptSetId, rptName, dataset, 2, engineKeyword); //getFilterDispName
      } else {
        throw new JRSInvalidParameterException(250009, new String[] { dataSetName }, null);
      }
    } else {
      throw new JRSInvalidParameterException(250001, new String[] { dataSetName }, null);
    }
  }

  @Override
  public Hashtable getDrillDispName(String rptSetId, String rptName,
      String dataSetName, String engineKeyword) throws JRScheduleException {

    ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
    ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
    DataSetCenter datasetcenter = viewCenter.getReportViewEngine().getReportSetCenter().getDataSetCenter(dataSetName);
    if (datasetcenter != null) {
      JetRptDataSet dataset = datasetcenter.getDataSet();

      if (dataset != null) {
        return getDisplayName(rptSetId, rptName, dataset, 3, engineKeyword);
      } else {
        throw new JRSInvalidParameterException(250009, new String[] { dataSetName }, null);
      }
    } else {
      throw new JRSInvalidParameterException(250001, new String[] { rptSetId }, null);
    }
  }

  @Override
  public boolean canSortOnGroup(String rptSetId, String rptName,
      String mappingName, String groupPanelName, String engineKeyword)
      throws JRScheduleException {
    ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
    ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
        engineKeyword);
    JetRptReport view = viewCenter.getReportView();

    JetRptObject o = (JetRptObject) view.nameToObject(groupPanelName);
    // Only a group panel is accepted; a missing or other object ends in error 2500010.
    if ((o != null) && (o == null || o instanceof JetRptGroupPanel)) {
      DataSet dataset = ReportTools.getDataSet(o);
      if (dataset == null) {
        return false;
      }

      JetRptDataContainer dc = ObjectLogicFactory.getDataContainerLogic()
          .getBindDataContainer(o);

      String groupBy = null;
      // The group column is taken from the first source that applies: the object that changes it,
      // then the business logic element's mapping name, then the plain column name.
      if (((JetRptGroupPanel) o).groupBy.isChangeByOther()) {
        groupBy = ((JetRptGroupPanel) o).groupBy.getChangeByObjectName();
      } else if (isBusinessLogic(o)) {
        String blColName = ((JetRptGroupPanel) o).blColumnName.get();
        BLNode ele = getRefDataElement(view, dataset, blColName);

        if (ele instanceof DataElementInfo) {
          groupBy = ((DataElementInfo) ele).getRefMappingName();
        }
      } else {
        groupBy = ((JetColumnName) ((JetRptGroupPanel) o).groupBy).get();
      }

      // No resolvable group column means sorting on the group is not allowed.
      if (groupBy == null)
        return false;

      Vector attrs = null;
      // Display-name attributes of this data container are used when the data set has them;
      // otherwise the data set's general attributes are used.
      if (dataset.hasDisplayName(dc)) {
        attrs = dataset.getResourceAttrs(dc);
      } else {
        attrs = dataset.getResourceAttrs();
      }

      for (int i = 0; (attrs != null) && (i < attrs.size()); i++) {
        JetRptColAttr attr = (JetRptColAttr) attrs.elementAt(i);
        // Mapping names compare without regard to case, and the group name is upper-cased before
        // the check.
        if (attr.resourceName.get().equalsIgnoreCase(mappingName)) {
          return attr.isSortOnGroup(groupBy.toUpperCase());
        }
      }
    } else {
      throw new JRSInvalidParameterException(2500010, new String[] { groupPanelName }, null);
    }

    // Reached when no attribute matches mappingName, which allows the sort by default.
    return true;
  }

  @Override
  public ReportViewInfo getReportInfo(String rptSetId, String rptName)
      throws JRScheduleException {
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "DesignService.getReportInfo()..., rptSetId: " + rptSetId + " rptName: " + rptName);
    }
    JREngine jrEngine = (JREngine) htEngine.get(rptSetId);
    if (jrEngine == null) {
      throw new JRSInvalidParameterException(250001, new String[] { rptSetId }, null);
    } else {
      JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
      JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptName);

      JetRptReport rpt = null;
      // A report with no running engine is read from the report set definition. Otherwise the view
      // engine's current report is described.
      if (rptEngine == null) {
        JetRptReportSet rptset = rptSetEngine.getReportSet();
        rpt = rptset.getReport(rptName);

        if (rpt == null) {
          throw new JRSInvalidParameterException(250002, new String[] { rptName }, null);
        }
      } else {
        JReportEngine viewEngine = rptEngine.getViewEngine();
        rpt = viewEngine.getReport();
      }

      String viewName = rpt.getInstName();
      String desc = rpt.getDescription();
      String displayName = rpt.getDisplayName();

      return new ReportViewInfo(viewName, desc, displayName);
    }
  }

  @Override
  public void save(String rptSetId, boolean saveFilter, boolean saveSort)
      throws JRScheduleException {
    JREngine jrEngine = (JREngine) htEngine.get(rptSetId);
    if (jrEngine == null) {
      JRSInvalidParameterException e = new JRSInvalidParameterException(250001,
          new String[] { rptSetId }, null);
      JRLog.error(2, 73729, new String[]{rptSetId}, e);
      throw e;
    }

    // Saves over the file the report set was loaded from, by way of saveAs.
    String fileName = jrEngine.getReportSet().getFullFileName();
    saveAs(rptSetId, saveFilter, saveSort, fileName);
  }

  @Override
  public void saveAs(String rptSetId, boolean saveFilter, boolean saveSort,
      String fileName) throws JRScheduleException {
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "DesignService.saveAs()..., rptSetId: " + rptSetId + " saveFilter: " + saveFilter + " saveSort: " + saveSort + " fileName: " + fileName);
    }

    JREngine jrEngine = (JREngine) htEngine.get(rptSetId);
    if (jrEngine == null) {
      JRSInvalidParameterException e = new JRSInvalidParameterException(
          250001, new String[] { rptSetId }, null);
      JRLog.error(2,
          73729,
          new String[] {rptSetId}, e);
      throw e;
    }

    JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
    JetRptReportSet rptSet = rptSetEngine.getReportSet();
    DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();

    // The browse filter and sort copy runs only when asked for. Each view's state is written into
    // the shared report set objects.
    if (saveFilter || saveSort) {
      String[] rptNames = rptSetEngine.getReportNames();
      for (int i = 0; i < rptNames.length; i++) {
        JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[i]);
        String[] viewNames = rptEngine.getViewNames();
        for (int j = 0; j < viewNames.length; j++) {
          ReportViewCenter viewCenter = rptEngine.getReportCenter()
              .getReportViewCenter(viewNames[j]);
          String[] dcNames = viewCenter.getAllDataContainerNames();
          // Every data container of the view. Containers without browse state are found by
          // removing those that have it from this list.
          ArrayList<String> alAll = new ArrayList<String>(Arrays.asList(dcNames));

          if (saveFilter) {
            Map map = viewCenter.getBrowseFilters();
            if (map != null) {
              String[] keys = (String[]) (String[]) map.keySet().toArray(new String[0]);
              for (int k = 0; k < keys.length; k++) {
                JetObject o = rptSet.nameToObject(keys[k]);
                if (o != null && o instanceof JetRptDataContainer) {
                  IExpression exp = viewCenter.getBrowseFilter(keys[k]);
                  CvIExpression cv = new CvIExpression();
                  JetFilterExpression filterExp = null;
                  // If conversion fails, the error is logged and null is still passed on, so the
                  // rest of the save goes on.
                  try {
                    filterExp = cv.cvIExpresstion(exp);
                  } catch (ConditionException e) {
                    JRLog.error(2, 220019, new Object[] { exp }, e);
                  }
                  ((JetFilterExpLogic) dcLogic).setBrowserJetFilterExpression((JetRptDataContainer) o, filterExp, 4098);
                }
              }
            }

            // Containers of this view with no browse filter are cleared. Without this, an older
            // browse filter would stay in the saved file.
            ArrayList<String> alTmp = (map == null) ? new ArrayList<String>() : new ArrayList<String>(map.keySet());
            ArrayList<String> alDiff = new ArrayList<String>(alAll);
            alDiff.removeAll(alTmp);
            if (!alDiff.isEmpty()) {
              for (String dcName : alDiff) {
                JetObject o = rptSet.nameToObject(dcName);
                if (o != null && o instanceof JetRptDataContainer) {
                  dcLogic.clearBrowserIExpression((JetRptDataContainer) o, 4098);
                }
              }
            }
          }

          if (saveSort) {
            Map map = viewCenter.getRptSortContainers();
            if (map != null) {
              String[] keys = (String[]) (String[]) map.keySet().toArray(new String[0]);
              for (int k = 0; k < keys.length; k++) {
                JetObject o = rptSet.nameToObject(keys[k]);
                if (o != null && ReportTools.supportBrowseAction(o)) {
                  JetRptSortContainer sc = viewCenter.getBrowseSortContainer(keys[k]);
                  setSortContainer((JetRptDataContainer) o, sc);
                }
              }
            }

            // Containers with no browse sort lose any sort container they had. Passing null to
            // setSortContainer removes it without adding one.
            ArrayList<String> alTmp = (map == null) ? new ArrayList<String>(): new ArrayList<String>(map.keySet());
            ArrayList<String> alDiff = new ArrayList<String>(alAll);
            alDiff.removeAll(alTmp);
            if (!alDiff.isEmpty()) {
              for (String dcName : alDiff) {
                JetObject o = rptSet.nameToObject(dcName);
                if (o != null && o instanceof JetRptDataContainer) {
                  setSortContainer((JetRptDataContainer) o, null);
                }
              }
            }
          }
        }
      }
    }

    // Filter control selections are written back on every save, whatever saveFilter and saveSort
    // say. The controls come from the report, not the view, so with several views the last view's
    // values are the ones kept.
    String[] rptNames = rptSetEngine.getReportNames();
    for (int i = 0; i < rptNames.length; i++) {
      JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[i]);
      String[] viewNames = rptEngine.getViewNames();
      for (int j = 0; j < viewNames.length; j++) {
        ReportViewCenter viewCenter = rptEngine.getReportCenter() .getReportViewCenter(viewNames[j]);
        List list = new ArrayList();
        BasicComponentLogic logic = ObjectLogicFactory.getBasicComponentLogic();
        logic.getAllPosterityComponentByClass(rptEngine.getReport(), JetRptFilterControl.class, list);
        if (list != null && !list.isEmpty()) {
          for (int k = 0; k < list.size(); k++) {
            JetRptFilterControl fc = (JetRptFilterControl) list.get(k);
            List<String> listValue = viewCenter.getFilterCtrlValue(fc);
            // An empty or missing value list is stored as null, not as an empty array.
            String[] values = (listValue != null && !listValue.isEmpty()) ? (String[]) listValue.toArray(new String[0]) : null;
            fc.setCurrentSelects(values);
          }
        }
      }
    }

    // If file format is 'clx', then save as self contain
    if (fileName.endsWith(".clx")) {
      // Deep copies are saved so that embedding images and binding the universe never alter the
      // live report set or universe. clearMem in finally releases the copy even when the write
      // fails. The ".clx" check is case sensitive.
      JetRptReportSet reportset = (JetRptReportSet) rptSet.deepDupWithName();
      JetUUniverse unv = (JetUUniverse) rptSetEngine.getUniverse().deepDupWithName();

      if (JRLog.isTrace(6)) {
        JRLog.trace(6, "save self contain, universe: " + unv);
      }

      //handle image
      ObjectLogicFactory.getReportSetLogic().setImageEmbeded(reportset, rptSetEngine.getUniverse().getFilePath());

      // set universe
      reportset.setBoundUniverse(unv);

      //save clx file
      try {
        reportset.beforeSave();
        ReportLoader.save(reportset, reportset.getInstName(), fileName);
      } catch (WriteFailureException e) {
        throw new JRScheduleException(e);
      } finally {
        reportset.clearMem();
      }
    } else {
      try {
        rptSet.beforeSave();
        ReportLoader.save(rptSet, rptSet.getInstName(), fileName);
      } catch (WriteFailureException e) {
        throw new JRScheduleException(e);
      }
    }

    // File and engine names change only after a successful write. A WriteFailureException leaves
    // them as they were.
    rptSet.setFullFileName(fileName);
    jrEngine.setReportName(fileName);
  }

  /**
   * Keeps at most one sort container per data container: the existing one is removed before the
   * new one is added. Returns the added container, or null when sortContainer is null.
   */
  private JetRptSortContainer setSortContainer(JetRptDataContainer obj, JetRptSortContainer sortContainer) {
    JetRptSortContainer sc = getSortContainer(obj);
    if(sc != null) {
      removeSortContainer(obj);
    }
    
    if (sortContainer == null) {
      return null;
    } else {
      return (JetRptSortContainer) ObjectLogicFactory.getBasicComponentLogic().add(obj, sortContainer);
    }
  }

  /**
   * Returns the first sort container child, or null when there are no children or none is a sort
   * container.
   */
  private JetRptSortContainer getSortContainer(JetRptDataContainer object) {
    Vector children = object.getChildren();
    for (int i = 0; children != null && (i < children.size()); i++) {
      Object obj = children.elementAt(i);
      if (obj instanceof JetRptSortContainer) {
        return (JetRptSortContainer) obj;
      }
    }
    return null;
  }

  /**
   * Removes only the first sort container child found, matching getSortContainer.
   */
  private JetRptSortContainer removeSortContainer(JetRptDataContainer object) {
    Vector children = object.getChildren();
    for (int i = 0; children != null && (i < children.size()); i++) {
      Object obj = children.elementAt(i);
      if (obj instanceof JetRptSortContainer) {
        return (JetRptSortContainer) ObjectLogicFactory.getBasicComponentLogic().remove((JetObject)obj);
      }
    }
    return null;
  }

  @Override
  public void saveCatalogAs(String rptSetId, String fileName)
      throws JRScheduleException {
    // Writes the universe of the report set. The catalog name changes only after the write
    // succeeds.
    JREngine jrEngine = (JREngine) htEngine.get(rptSetId);

    if (jrEngine == null) {
      JRScheduleException e = new JRSInvalidParameterException(250001, new String[] { rptSetId }, null);
      JRLog.error(2, 86017, new String[]{rptSetId}, e);
      throw e;
    } else {
      JetUUniverse univ = jrEngine.getRptSetEngine().getUniverse();
      try {
        ReportLoader.save(univ, univ.getInstName(), fileName);
      } catch (WriteFailureException e) {
        throw new JRScheduleException(e);
      }
      jrEngine.setCatName(fileName);
    }
  }

  @Override
  public String[] getChangeByResourceNames(String rptSetId, String rptName,
      String engineKeyword, String objName, String propName)
      throws JRScheduleException {
    JREngine jrEngine = (JREngine) htEngine.get(rptSetId);

    if (jrEngine == null) {
      JRScheduleException e = new JRSInvalidParameterException(250001,
          new String[] { rptSetId }, null);
      JRLog.error(2,
          86017,
          new String[]{rptSetId}, e);
      throw e;
    } else {
      JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
      JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptName);
      if (rptEngine == null) {
        JRScheduleException e = new JRSInvalidParameterException(250002, new String[] { rptName }, null);
        JRLog.error(2, 86018, new String[]{rptName}, e);
        throw e;
      }

      JetRptReport rpt = rptEngine.getReport();
      // Uses the report's current view, then the engine selected by engineKeyword within it.
      String viewName = rpt.getCurViewName();
      ReportViewCenter mainViewCenter = rptEngine.getReportCenter()
          .getReportViewCenter(viewName);
      ReportViewCenter viewCenter = mainViewCenter.getRptViewEngine(
          engineKeyword).getReportViewCenter();
      JetRptReport view = viewCenter.getReportView();

      JetRptObject obj = (JetRptObject) view.nameToObject(objName);

      DataSet dataSet = ReportTools.getDataSet(obj);
      int ctrlType = ObjectLogicFactory.getDataContainerLogic()
          .getDataControlType(obj, propName);
      // When the control type is 0, the data set of the parent object is used instead of the
      // object's own.
      if (ctrlType == 0) {
        JetRptObject o = (JetRptObject) obj.getParent();
        dataSet = ReportTools.getDataSet(o);
      }

      // No data set gives null rather than an empty array. Callers must check for both.
      if (dataSet == null) {
        return null;
      }

      JReportEngine viewEngine = viewCenter.getReportViewEngine();
      String dataSourceName = dataSet.getDataSourceName();
      String queryName = dataSet.getQueryName();

      JetProperty prop = obj.nameToProperty(propName);
      if (prop == null) {
        throw new JRSInvalidParameterException(250021, new String[] { propName }, null);
      }

      int[] propTypes = prop.getMatchingSqlType();
      JetUUniverse unv = rptSetEngine.getUniverse();
      Vector vFormula = unv.getDatabase(dataSourceName).getAllFomulasValidToQuery(queryName);
      Vector vDbField = unv.getQueriableByResourceName(dataSourceName, queryName).getFields();

      // Formulas are listed before database fields, so matching formula names come first in the
      // result.
      Vector vItem = new Vector();
      if (vFormula != null && vFormula.size() > 0) {
        vItem.addAll(vFormula);
      }
      if (vDbField != null && vDbField.size() > 0) {
        vItem.addAll(vDbField);
      }

      Vector vItemName = new Vector();

      for (int i = 0; (vItem != null) && (i < vItem.size()); i++) {
        Object o = vItem.elementAt(i);
        // Entities that are neither formulas nor database fields keep type 0. They match only if
        // the property lists 0 among its SQL types.
        int type = 0;
        if (o instanceof JetUFormula) {
          JetUFormula formula = (JetUFormula) o;
          // Check formula matched template
          if (!isFormulaMatchTemplate(viewEngine, obj, unv, dataSourceName,
              queryName, formula)) {
            continue;
          }
          // The column description is never null here, because isFormulaMatchTemplate returns
          // false for a formula without one.
          type = formula.getColDesc().getSqlType();
        } else if (o instanceof JetUDBField) {
          type = ((JetUDBField) o).getSqlType();
        }

        boolean matchType = false;
        for (int j = 0; j < propTypes.length; j++) {
          if (propTypes[j] == type) {
            matchType = true;
            break;
          }
        }

        if (matchType) {
          // A matching summary is listed only if every one of its group-by names exists as a break
          // in the template. Names are upper-cased and duplicates are kept.
          if (o instanceof JetUSummary) {
            if (isSummaryMatchTemplate(viewEngine, (JetUSummary) o, obj)) {
              vItemName.addElement(((JetUResourceEntity) o).getResourceName()
                  .toUpperCase());
            }
          } else {
            vItemName.addElement(((JetUResourceEntity) o).getResourceName()
                .toUpperCase());
          }
        }
      }

      // An empty array means nothing matched.
      return (String[]) vItemName.toArray(new String[0]);
    }
  }

  /**
   * A formula matches only if every summary it refers to matches the template and it has a column
   * description.
   */
  private boolean isFormulaMatchTemplate(JReportEngine viewEngine,
      JetRptObject obj, JetUUniverse unv, String dataSourceName,
      String queryName, JetUFormula formula) {
    // check Refs
    Vector refSummary = new Vector();
    getRefSummary(unv, dataSourceName, queryName, formula, refSummary);
    boolean match = true;
    for (int j = 0; j < refSummary.size(); j++) {
      if (!isSummaryMatchTemplate(viewEngine, (JetUSummary) refSummary
          .elementAt(j), obj)) {
        match = false;
        break;
      }
    }
    if (!match) {
      return false;
    }

    DbColDesc colDesc = formula.getColDesc();
    if (colDesc == null) {
      JRLog.error(3, "DbColDesc of formula " + formula + " is null.");
      return false;
    } else {
      return true;
    }

  }

  /**
   * A summary with no group-by is logged and rejected. Otherwise each upper-cased group name must
   * be a valid break name for obj in the template.
   */
  private boolean isSummaryMatchTemplate(JReportEngine viewEngine,
      JetUSummary sum, JetRptObject obj) {
    Vector vGroupBy = sum.getGroupByVector();
    if (vGroupBy == null || vGroupBy.size() == 0) {
      JRLog.error(3, "group by vector of " + sum + " does not exist");
      return false;
    } else {
      boolean matchType = true;
      String groupName = null;
      for (int j = 0; j < vGroupBy.size(); j++) {
        groupName = vGroupBy.elementAt(j).toString().toUpperCase();
        if (!viewEngine.checkBreakNameValidationInTemplate(obj, groupName)) {
          // break by name on template does not exist
          matchType = false;
          break;
        }
      }

      return matchType;
    }
  }
}
