/*
 * Turns a report's collected per-container mapping information into runtime parse results in two
 * phases that must run in order on the same instance. fullParseOne compiles conditional-format
 * formulas and builds a ReportFullInfo tree from the DataConatinerStructureNode tree, folding
 * inheriting paragraph, tabular and text box containers into their parent's info. Then, for each
 * data container, it loads formula classes, resolves every mapping name to a runtime column name,
 * adds the fields needed by filters, linked queries and row-level security, validates them and
 * creates a MappingFldsParseTool. fullParseTwo prepares each of those engines with a shared
 * parameter table, adds newly found parameters to it in upper case and builds the container's
 * formula queue. The formula class caches held in the fields are reset at the start of every
 * fullParseOne.
 */
package jet.rptservice.util;

import chart.ChartDefinition;

import com.mirevo.util.JRLog;

import java.io.IOException;
import java.text.ParseException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.cs.jacl.SecurityData;
import jet.dataengine.api.DSException;
import jet.exception.FormulaRingException;
import jet.exception.FormulaSyntaxErrorException;
import jet.exception.ParseFormulaFailedException;
import jet.exception.UserException;
import jet.formula.FormulaQueue;
import jet.formula.JetRptFormula;
import jet.report.JRObjectTemplate;
import jet.report.JetRptArea;
import jet.report.JetRptBreakContainer;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptColumn;
import jet.report.JetRptDataContainer;
import jet.report.JetRptMap;
import jet.report.JetRptObject;
import jet.report.JetRptPagePanel;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.report.JetRptTextBox;
import jet.report.chart.JetRptChartPlatform;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.report.conditionalFormatting.ConditionalFormattingManager;
import jet.report.conditionalFormatting.JetRptConditionalFormatList;
import jet.report.conditionalFormatting.JetRptConditionalFormatSet;
import jet.report.gmap.JetRptGMarker;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.OnTheFlyFormulaMeasureLogic;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.ContainerInfo;
import jet.rptengine.MappingFldsParseTool;
import jet.rptengine.RptFormulaContainer;
import jet.rptengine.RptRuntimeDataSourceInfo;
import jet.rptengine.util.EngineTools;
import jet.rptservice.api.IQueryParameterProvider;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.exception.JRTemplateParseException;
import jet.rptservice.pub.CombineDataContainerDirectInfo;
import jet.rptservice.pub.DataConatinerStructureNode;
import jet.rptservice.pub.DataContainerDirectInfo;
import jet.rptservice.pub.DataContainerFullInfo;
import jet.rptservice.pub.JRecordSecurityContainer;
import jet.rptservice.pub.MappingNamesourceDesc;
import jet.rptservice.pub.ReportDirectInfo;
import jet.rptservice.pub.ReportFullInfo;
import jet.server.api.SecurityContext;
import jet.universe.JetUFmlQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUFormulaInterface;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.CannotFindQuery;
import jet.universe.exception.CannotUseGlobalVarInFrmlWhere;
import jet.universe.exception.FldNotFoundInQuery;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.exception.InvalidEntityException;
import jet.universe.exception.ParameterNotResolved;
import jet.universe.exception.QueryWhereFormulaGrammarError;
import jet.universe.exception.SubLinkError;
import jet.universe.tools.QueryInfo;
import jet.util.HashVector;

/**
 * Holds state between the two phases: fullParseOne creates reportFullInfo, and fullParseTwo and
 * getreportFullInfo read it. Calling fullParseTwo first therefore fails on a null reportFullInfo.
 */
public class ReportTemplateFullParseTool
{
  private JetUUniverse universe;
  private ReportDirectInfo reportDirectInfo;
  private JetRptReport rptReport;
  private ReportFullInfo reportFullInfo;
  /**
   * Names of the data sources whose java formulas ReportTools.loadJavaFormula has already loaded
   * during the current fullParseOne run, so several containers on one source trigger only one
   * load; cleared at the start of each run.
   */
  private Vector ds_javaFormula = new Vector();
  /**
   * Maps a data source name to its RptRuntimeDataSourceInfo, which caches the on-the-fly formula
   * class per query and BL pair and the report formula class per source; entries are created
   * lazily and cleared at the start of each fullParseOne run.
   */
  private Hashtable htRptRuntimeDSInfo = new Hashtable();
  /**
   * The parameter table handed to fullParseTwo; it is kept by reference and grows as each
   * container's parse engine reports parameters that are not in it yet.
   */
  private Hashtable allParams;
  /**
   * Environment values read by initDataContainer under the USER_NAME, SECURITY_DATA and
   * SECURITY_CONTEXT keys; the constructor replaces this empty initial table with its argument,
   * which therefore must not be null once a container is initialised.
   */
  private Hashtable envParams = new Hashtable();
  /**
   * Key under which envParams holds the SecurityData passed to JRecordSecurityContainer; the two
   * keys below play the same role for the SecurityContext and the user name string.
   */
  public static String SECURITY_DATA = "SecurityData";
  public static String SECURITY_CONTEXT = "SecurityContext";
  public static String USER_NAME = "UserName";
  /**
   * Optional source of the parameter names used by each query linked to a container; when null,
   * initDataContainer skips that step and only formula parameters are added.
   */
  private IQueryParameterProvider queryParamProvider;


  /**
   * Only stores the references it is given; no parsing happens until fullParseOne is called.
   */
  public ReportTemplateFullParseTool(JetUUniverse universe,
      JetRptReport rptReport, ReportDirectInfo reportDirectInfo,
      Hashtable envParams, IQueryParameterProvider queryParamProvider)
  {
    this.universe = universe;
    this.rptReport = rptReport;
    this.reportDirectInfo = reportDirectInfo;
    this.envParams = envParams;
    this.queryParamProvider = queryParamProvider;
  }

  /**
   * fullParseOne parse those collected ,without real data connect
   * 
   * @throws JRTemplateParseException
   * 
   */
  public void fullParseOne() throws JRTemplateParseException
  {
    if (JRLog.isTrace(6))
    {
      JRLog.trace(6, name() + " fullParseOne() begin ...");
    }
    // Each run starts from a fresh ReportFullInfo and empty formula caches, so calling
    // fullParseOne again rebuilds all container info instead of adding to the previous result.
    reportFullInfo = new ReportFullInfo(reportDirectInfo);
    ds_javaFormula.clear();
    htRptRuntimeDSInfo.clear();
    // compile conditional format formula
    try
    {
      // The start time is taken only when level 5 tracing is on, and the elapsed time is logged
      // under the same condition, so cfT is never read while still zero.
      long cfT = 0;
      if (JRLog.isTrace(5))
      {
        cfT = System.currentTimeMillis();
      }
      ConditionalFormattingManager manager = this.rptReport
          .getConditionalFormattingManager();
      // Compile errors are logged one by one and do not stop the parse; only a clean compile leads
      // on to collecting the mapping names of conditional formats, which keeps names from broken
      // formulas out of the container mapping tables.
      manager.compileCfFormula();
      if (manager.hasErrorDuringCompile())
      {
        Vector vError = manager.getCompileError();
        for (int i = 0; i < vError.size(); i++)
        {
          if (JRLog.isError(2))
          {
            JRLog.error(2,
                (FormulaSyntaxErrorException) vError.get(i));
          }
        }
      }
      else
      {
        // Runs before the structure is built and before any container is resolved, because it adds
        // mapping name descriptors to the direct info of containers or their parents, and those
        // descriptors must be present when each container's mapping names are resolved below.
        this.collectMappingNamesForConditionalFormatting();
      }
      if (JRLog.isTrace(5))
      {
        long curTime = System.currentTimeMillis();
        String name = this.name();
        JRLog.trace(5, name
            + ", Compile Conditional Format Formula. [ELAPSED]: "
            + (new Long(curTime - cfT)).toString() + " ms");
      }

    }
    catch (IOException io)
    {
      // Only IOException is converted here; the compile errors collected by the manager are
      // logged, not thrown.
      throw new JRTemplateParseException(io);
    }

    // Building the structure first creates and registers each non-merged container's
    // DataContainerFullInfo through setContainerFullInfo; the loop below reads them back with
    // getContainerFullInfo.
    DataConatinerStructureNode root = reportDirectInfo
        .getDCStructureRootNode();
    // 1 create the full structure node, only have structure info, no mapping
    // field
    buildFullInfoStructureNode(null, root);

    // 2 fill the mapping Fld to every container which have real data
    String[] dcNames = reportFullInfo.getAllDataContainerName();
    // For every data container the steps run in a fixed order: parseFormulaRefDynamicSummary fills
    // the container's extra descriptor table for formulas that reach a dynamic summary, and
    // fullParseOne(container, ...) then merges that table with the direct mapping names before
    // resolving runtime column names.
    for (int i = 0; i < dcNames.length; i++)
    {
      String dcInstName = dcNames[i];
      JetRptDataContainer container = (JetRptDataContainer) rptReport
          .nameToObject(dcInstName);
      // The direct info is looked up through InfoTools with both reportFullInfo and
      // reportDirectInfo, the same way fullParseTwo looks it up, so both phases work on the same
      // info for a given container name.
      DataContainerDirectInfo containerDirectInfo = InfoTools
          .getContainerDirectInfo(dcInstName, reportFullInfo, reportDirectInfo);
      DataContainerFullInfo containerFullInfo = reportFullInfo
          .getContainerFullInfo(dcInstName);
      // collect used mapping names for formula use dynamic summary.
      this.parseFormulaRefDynamicSummary(container, containerDirectInfo,
          containerFullInfo);
      this.fullParseOne(container, containerDirectInfo, containerFullInfo);
      // collect the BV qualified names used by the container
      Scope scope = new Scope(this.rptReport, universe, containerDirectInfo
          .getDataSourceName(), containerDirectInfo.getQueryName(),
          containerDirectInfo.getBLName(), 2);
      // Every mapping name key is treated as a BL qualified name; a name that resolves to a BLNode
      // is recorded in upper case under the node's element type, and one that resolves to nothing
      // is only traced at level 6 and skipped.
      Enumeration e = containerDirectInfo.getMappingNameDescs().keys();
      while (e.hasMoreElements())
      {
        String bvQualifyName = (String) e.nextElement();
        BLNode node = scope.getBLNodeByBLQualifyName(bvQualifyName);
        if (node != null)
        {
          containerFullInfo.addUsedBVQualifiedName(node.getElementType(),
              bvQualifyName.toUpperCase());
        }
        else
        {
          JRLog.trace(
              6,
              "[CollectDataContainerUsedBVQualifiedNames] : for:"
                  + dcInstName + "; can't find BLNode which name is: "
                  + bvQualifyName);
        }
      }

    }
    if (JRLog.isTrace(6))
    {
      JRLog.trace(6, name() + " fullParseOne() end.");
    }

  }

  /**
   * Resolves one container's mapping names into runtime column names stored in containerFullInfo,
   * then hands off to initDataContainer for extra fields, validation and parse engine creation.
   * Formula classes for the container's data source are loaded and cached first. Any exception
   * raised on the way, including the JRScheduleException from validation, leaves as a
   * JRTemplateParseException.
   */
  private void fullParseOne(JetRptDataContainer container,
      DataContainerDirectInfo containerDirectInfo,
      DataContainerFullInfo containerFullInfo) throws JRTemplateParseException
  {
    if (JRLog.isTrace(6))
    {
      JRLog.trace(6, this.name() + " fullParseOne(...) for "
          + EngineTools.printContainerInfor(container)
          + " , deal all of dcInstName is:  "
          + containerDirectInfo.getProcessDCInstName());
    }
    try
    {
      // 获得datasource的javaformula.
      String dataSourceName = containerDirectInfo.getDataSourceName();
      // A container without a data source name skips all formula class loading but still has its
      // mapping names resolved below.
      if (dataSourceName != null)
      {
        // The Vector lookup is linear, but the list holds only one entry per data source seen in
        // this run.
        if (!this.ds_javaFormula.contains(dataSourceName))
        {
          long start_jf = 0;
          if (JRLog.isTrace(5))
          {
            start_jf = System.currentTimeMillis();
          }
          ReportTools.loadJavaFormula(dataSourceName, this.universe);
          if (JRLog.isTrace(5))
          {
            String name = this.name();
            long curTime = System.currentTimeMillis();
            JRLog.trace(5, name
                + ", load JavaFormula for dataSource: " + dataSourceName
                + ", [ELAPSED]: " + (new Long(curTime - start_jf)).toString()
                + " ms.");
          }
          this.ds_javaFormula.addElement(dataSourceName);
        }
        // One RptRuntimeDataSourceInfo is shared by every container on the same data source, so
        // formula classes loaded for one container are reused by the next.
        RptRuntimeDataSourceInfo dsRunInfo = (RptRuntimeDataSourceInfo) this.htRptRuntimeDSInfo
            .get(dataSourceName);
        if (dsRunInfo == null)
        {
          dsRunInfo = new RptRuntimeDataSourceInfo(dataSourceName);
          this.htRptRuntimeDSInfo.put(dataSourceName, dsRunInfo);
        }
        // 获得 java fly class
        String uQueryName = containerDirectInfo.getQueryName();
        String blName = containerDirectInfo.getBLName();
        // Only scope types 1 and 2 get on-the-fly formula handling; for any other type the
        // container's flyUFmls is not set here.
        int scopeType = containerDirectInfo.getScopeType();
        // 先分析on_the_fly_formula.
        if (scopeType == 2 || scopeType == 1)
        {
          Scope scope = new Scope(this.rptReport, this.universe, dataSourceName,
              uQueryName, blName, scopeType);
          // The class is cached per query and BL name pair, so two containers with the same pair
          // load it once per run.
          Class theFlyClass = dsRunInfo.getFlyJavaFormulaClass(uQueryName,
              blName);
          if (theFlyClass == null)
          {
            long start = 0;
            if (JRLog.isTrace(5))
            {
              start = System.currentTimeMillis();
            }
            theFlyClass = ReportTools.loadOnTheFlyJavaFormulaClass(scope);
            if (JRLog.isTrace(5))
            {
              String name = this.name();
              long curTime = System.currentTimeMillis();
              JRLog.trace(5, name
                  + ", get JavaFormula for on the fly formula: "
                  + "dataSourceName = " + scope.getDataSourceName()
                  + ", uQueryName = " + scope.getQueryName() + ", blName = "
                  + scope.getRCName() + ", [ELAPSED]: "
                  + (new Long(curTime - start)).toString() + " ms.");
            }
            dsRunInfo.setFlyJavaFormulaClass(uQueryName, blName, theFlyClass);
          }
          long begin = 0;
          if (JRLog.isTrace(5))
          {
            begin = System.currentTimeMillis();
          }
          // The formula table is rebuilt for each container even when the class came from the
          // cache; it becomes flyUFmls, which getOriMappingName uses to keep on-the-fly formulas
          // out of validation and which the parse engine receives.
          Hashtable htNameToFlyUFmls = ReportTools
              .getHtJetRptFlyFormulaCollection(scope);
          if (JRLog.isTrace(5))
          {
            long curTime = System.currentTimeMillis();
            String name = this.name();
            JRLog.trace(5, name
                + " getHtJetRptFlyFormulaCollection is " + htNameToFlyUFmls
                + ",  [ELAPSED]: " + (new Long(curTime - begin)).toString()
                + " ms");
          }
          containerFullInfo.setFlyUFmls(htNameToFlyUFmls);
        }
        // 获得 java RPT class
        Class theCFClass = dsRunInfo.getCFJavaFormulaClass();
        if (theCFClass == null)
        {
          long start = 0;
          if (JRLog.isTrace(5))
          {
            start = System.currentTimeMillis();
          }
          theCFClass = ReportTools.loadRptFormulaClass(dataSourceName,
              this.rptReport);
          if (JRLog.isTrace(5))
          {
            String name = this.name();
            long curTime = System.currentTimeMillis();
            JRLog.trace(5, name
                + ", load ReportFormula for dataSource: " + dataSourceName
                + ", [ELAPSED]: " + (new Long(curTime - start)).toString()
                + " ms.");
          }
          dsRunInfo.setCFJavaFormulaClass(theCFClass);
        }

      }
      // 循环每个mappingName,把对应的运行时列名加入mappingFlds.
      Hashtable htMappingNameDescs = containerDirectInfo
          .getMappingNameDescs();
      // mappingFlds is the container's own Vector, so additions below go straight into
      // containerFullInfo; duplicates are skipped by runtime column name.
      Vector mappingFlds = containerFullInfo.getMappingFlds();

      // Filled only for descriptors that ask for a runtime column check, such as those created for
      // conditional formatting, mapping each such descriptor to the runtime column name it
      // resolved to.
      Hashtable htSourceDescToRuntimeColName = containerFullInfo
          .getSourceDescToRuntimeColName();
      MappingNamesourceDesc sourceDesc = null;
      String strRuntimeColName = null;

      boolean valid = true;
      // merge htMappingNameDescs and htMappingNameDescs_addFormulaRefDynamicSummary.
      Hashtable<String, Vector<MappingNamesourceDesc>> htAllMappingNameDescs = new Hashtable<String, Vector<MappingNamesourceDesc>>();
      // The direct descriptor table is merged with the descriptors added by
      // parseFormulaRefDynamicSummary. Direct vectors are copied before extra entries are
      // appended, so the container's direct info is not altered; for example direct {A:[d1]} plus
      // added {A:[d2], B:[d3]} gives {A:[d1, d2], B:[d3]}.
      Hashtable<String, Vector<MappingNamesourceDesc>> addDynamicFormulas = containerFullInfo.getHtMappingNameDescs_addFormulaRefDynamicSummary();
      Enumeration mappingKeys = htMappingNameDescs.keys();
      String m;
      Vector<MappingNamesourceDesc> descs;
      while (mappingKeys.hasMoreElements())
      {
        m = (String) mappingKeys.nextElement();
        descs = (Vector<MappingNamesourceDesc>) htMappingNameDescs.get(m);
        if (!htAllMappingNameDescs.containsKey(m))
        {
          htAllMappingNameDescs.put(m, new Vector<MappingNamesourceDesc>(descs));
        }
        else
        {
          htAllMappingNameDescs.get(m).addAll(descs);
        }
      }
      Enumeration addFormulaKeys = addDynamicFormulas.keys();
      while (addFormulaKeys.hasMoreElements())
      {
        m = (String) addFormulaKeys.nextElement();
        descs = addDynamicFormulas.get(m);
        if (!htAllMappingNameDescs.containsKey(m))
        {
          htAllMappingNameDescs.put(m, descs);
        }
        else
        {
          htAllMappingNameDescs.get(m).addAll(descs);
        }
      }
      // Each descriptor of each merged name is resolved on its own, because the runtime column
      // name can depend on the object and section the descriptor belongs to.
      Enumeration allMappingKeys = htAllMappingNameDescs.keys();
      while (allMappingKeys.hasMoreElements())
      {
        String mappingName = (String) allMappingKeys.nextElement();

        Vector vecMappingNameSourceDesc;
        vecMappingNameSourceDesc = htAllMappingNameDescs.get(mappingName);
        for (int i = 0; i < vecMappingNameSourceDesc.size(); i++)
        {
          sourceDesc = (MappingNamesourceDesc) vecMappingNameSourceDesc
              .elementAt(i);
          // 第一次检查
          valid = true;
          // Only descriptors flagged by canIgnoreValid go through the first check; the rest count
          // as valid. A failed check drops just that descriptor, and the same mapping name can
          // still be added through another descriptor.
          if (sourceDesc.canIgnoreValid())
          {
            valid = this.mappingNameForFirstCheck(container,
                containerDirectInfo, mappingName, sourceDesc);
          }
          if (valid)
          {
            // Deduplication uses the runtime name, not the mapping name: one dynamic summary shown
            // in two different sections yields two names with different postfixes, and both are
            // kept.
            strRuntimeColName = this.getRuntimeColumnName(container,
                containerDirectInfo, containerFullInfo, mappingName,
                sourceDesc);

            if (!mappingFlds.contains(strRuntimeColName))
            {
              mappingFlds.addElement(strRuntimeColName);
            }
            // 如果需要，保存runtimecolumnname
            if (sourceDesc.needCheckRuntimeColumnProp())
            {
              htSourceDescToRuntimeColName
                  .put(sourceDesc, strRuntimeColName);
            }
          }
        }
      }

      // 特殊的属性归并到SpecialKeyToMappingName中。
      Hashtable htKeyToSpecMappNameSourceDescs = containerDirectInfo
          .getKeyToSpecMappNameSourceDescs();
      // Each special key maps either to one Object[] of mapping name and descriptor, or to a
      // Vector of such pairs; the runtime names are stored under the same key in the same shape, a
      // String for a pair and a Vector of Strings for a Vector. These names skip the first check.
      Enumeration specKeys = htKeyToSpecMappNameSourceDescs.keys();
      while (specKeys.hasMoreElements())
      {
        String key = (String) specKeys.nextElement();

        Object val = htKeyToSpecMappNameSourceDescs.get(key);
        if (val instanceof Vector<?>)
        {
          Vector v = (Vector) val;
          Vector v_runtimeColNames = new Vector();
          for (int i = 0; i < v.size(); i++)
          {
            Object[] obj = (Object[]) v.elementAt(i);
            String mappingName = (String) obj[0];
            sourceDesc = (MappingNamesourceDesc) obj[1];

            strRuntimeColName = this.getRuntimeColumnName(container,
                containerDirectInfo, containerFullInfo, mappingName,
                sourceDesc);
            if (!mappingFlds.contains(strRuntimeColName))
            {
              mappingFlds.addElement(strRuntimeColName);
            }
            v_runtimeColNames.addElement(strRuntimeColName);
          }
          containerFullInfo.getSpeKeyToRuntimeColNames().put(key,
              v_runtimeColNames);
        }
        else
        {
          Object[] obj = (Object[]) val;
          String mappingName = (String) obj[0];
          sourceDesc = (MappingNamesourceDesc) obj[1];

          strRuntimeColName = this.getRuntimeColumnName(container,
              containerDirectInfo, containerFullInfo, mappingName, sourceDesc);
          if (!mappingFlds.contains(strRuntimeColName))
          {
            mappingFlds.addElement(strRuntimeColName);
          }
          containerFullInfo.getSpeKeyToRuntimeColNames().put(key,
              strRuntimeColName);
        }

      }
      // Runs only after every runtime name has been collected, since validation and the parse
      // engine read the finished mappingFlds.
      this.initDataContainer(container, containerDirectInfo, containerFullInfo);
    }
    catch (Exception e)
    {
      throw new JRTemplateParseException(e);
    }
  }

  /**
   * Returns the runtime column name for one mapping name as used by one object, recording side
   * information in containerFullInfo on the way. The name comes back unchanged when it is blank,
   * when the descriptor names no object, or when the object is not a JetRptObject. Otherwise the
   * entity is resolved, a BL node may swap the name for the mapping name it refers to, dynamic
   * summaries get a section postfix, and the result is filed under the section, break container,
   * chart, map or container that uses it.
   */
  private final String getRuntimeColumnName(JetRptDataContainer container,
      DataContainerDirectInfo containerDirectInfo,
      DataContainerFullInfo containerFullInfo, String mappingName,
      MappingNamesourceDesc sourceDesc) throws UserException
  {
    // A null object instance name leaves o null, so the name is returned as it is.
    JetObject o = sourceDesc.getObjInstName() == null ? null : container
        .nameToObject(sourceDesc.getObjInstName());

    boolean isBL = sourceDesc.isBl();
    // 有可能mappingFld为formula
    String dataSourceName = containerDirectInfo.getDataSourceName();
    String uQueryName = containerDirectInfo.getQueryName();
    String blName = containerDirectInfo.getBLName();
    int scopeType = containerDirectInfo.getScopeType();
    if (mappingName != null && mappingName.trim().length() > 0 && o != null
        && o instanceof JetRptObject)
    {
      JetUResourceEntity urs = null;
      BLNode blNode = null;
      // A null entity is only traced; none of the type checks below match then, so no rewrite, GUI
      // record or group parameter record happens and the original name is returned.
      Object entity = ReportTools.getResourceEntity(this.universe,
          dataSourceName, uQueryName, blName, scopeType, mappingName, isBL,
          this.rptReport, containerFullInfo.getRptUFmls());
      if (entity == null)
      {
        JRLog.trace(6,
            "[ReportTemplateFullParseTool][getRuntimeColumnName] mappingName="
                + mappingName + " can't find entity.");
      }
      boolean bMeasure = false;
      boolean bRptFlyFlm = false;
      boolean bEnhanceMeasure = false;
      // For most BL nodes the mapping name is replaced by the node's referenced mapping name in
      // upper case and the entity is looked up again with isBL false, so the steps below work on
      // the underlying query field or formula.
      if (entity instanceof BLNode)
      {
        blNode = (BLNode) entity;
        int blType = blNode.getElementType();
        // ================================对BL的情况进行处理==============BEGIN
        if (blType == 7 || blType == 4)
        {
          // Element type 7 on a crosstab aggregate object also remembers the BL node under the
          // object's instance name in CTAggInfoToBLNode before the swap.
          if (blType == 7 && o instanceof JetRptCTAggInfo)
          {
            containerFullInfo.getCTAggInfoToBLNode().put(o.getInstName(),
                blNode);
            mappingName = ((DataElementInfo) blNode).getRefMappingName()
                .toUpperCase();
            entity = ReportTools.getResourceEntity(this.universe,
                dataSourceName, uQueryName, blName, scopeType, mappingName,
                false, this.rptReport, containerFullInfo.getRptUFmls());
          }
          else if (entity instanceof JetRptFlyFormula)
          {
            // An on-the-fly formula keeps its own mapping name in upper case and is replaced by
            // its JetUFormula, without a second lookup.
            mappingName = ((JetRptFlyFormula) entity).getMappingName()
                .toUpperCase();
            entity = ((JetRptFlyFormula) entity).getJetUFormula();
            bRptFlyFlm = true;
          }
          else
          {
            // 获取到对应的runtime的mappingName
            mappingName = ((DataElementInfo) blNode).getRefMappingName()
                .toUpperCase();
            entity = ReportTools.getResourceEntity(this.universe, dataSourceName,
                uQueryName, blName, scopeType, mappingName, false, this.rptReport,
                containerFullInfo.getRptUFmls());
          }
        }
        else if (blType == 5)
        {
          // Element type 5 nodes are handled as MeasureInfo. On a crosstab aggregate object the
          // name is swapped as above; on any other object it is kept and bMeasure is set, which
          // sends it through the dynamic summary path below.
          if (o instanceof JetRptCTAggInfo)
          {
            containerFullInfo.getCTAggInfoToBLNode().put(o.getInstName(),
                blNode);
            mappingName = ((MeasureInfo) blNode).getRefMappingName()
                .toUpperCase();
            entity = ReportTools.getResourceEntity(this.universe,
                dataSourceName, uQueryName, blName, scopeType, mappingName,
                false, this.rptReport, containerFullInfo.getRptUFmls());
            // the measure may refer to an on the fly formula
            if (entity == null && mappingName.startsWith("FY_"))
            {
              // Fallback when the referenced name starts with FY_ and the normal lookup finds
              // nothing: the name is searched among the scope's on-the-fly formulas and, when
              // found, replaced by its JetUFormula; if still not found the entity stays null.
              bRptFlyFlm = true;
              entity = this.getOnTheFlyFormulaByMappingName(dataSourceName,
                  uQueryName, blName, scopeType, mappingName);
              if (entity instanceof JetRptFlyFormula)
              {
                entity = ((JetRptFlyFormula) entity).getJetUFormula();
              }
            }
          }
          else
          {
            bMeasure = true;
            if (entity instanceof JetRptFlyMeasure)
            {
              bRptFlyFlm = true;
            }
            // A measure whose referenced formula references a summary is marked so that its
            // runtime name is later recorded with addEnhanceMeasure.
            if (this.isEnhanceMeasure((MeasureInfo) blNode, universe,
                containerDirectInfo, containerFullInfo))
            {
              bEnhanceMeasure = true;
            }
          }
        }
        // ==================================END
      }
      // urs stays null for BL nodes that were not swapped to a resource entity; the formula branch
      // below then runs only when bMeasure is set.
      if (entity instanceof JetUResourceEntity)
      {
        urs = (JetUResourceEntity) entity;
      }

      // Only section-based containers have a page; the first page header and first page footer are
      // kept for objects placed in them, and both stay null otherwise.
      JetRptSection pageHeader = null;
      JetRptSection pageFooter = null;
      if (container instanceof JetRptSectionObject)
      {
        JetRptPagePanel page = ((JetRptSectionObject) container).getPage();
        Vector v = page.getHeaders();
        if (v.size() > 0)
        {
          pageHeader = (JetRptSection) v.firstElement();
        }
        v = page.getFooters();
        if (v.size() > 0)
        {
          pageFooter = (JetRptSection) v.firstElement();
        }
      }
      // 将scope的切换控制在formula和querylfield层次
      if (urs instanceof JetUFormula || urs instanceof JetUFmlQueryField
          || bMeasure)
      {
        // A measure counts as a dynamic summary whatever the formula check returns.
        boolean bDynamicSummary = ReportTools
            .isUseDynamicSummary((JetUFormulaInterface) urs)
            || bMeasure;
        // 对于header/footer中的表达式的预处理
        int loc = -1;
        // The record location is read only from template objects other than charts; every other
        // object keeps -1 and falls to the default branch, which finds the section by walking up
        // the parents.
        if (o instanceof JRObjectTemplate
            && !(o instanceof JetRptChartPlatform))
        {
          // 针对普通的以template结尾的control
          JRObjectTemplate obj = (JRObjectTemplate) o;
          loc = obj.iNRecordLocation;
        }
        JetRptSection sec = null;

        switch (loc)
        {
          // page header
          case 1 :
          {
            sec = pageHeader;
            break;
          }
          // page footer
          case 2 :
          {
            sec = pageFooter;
            break;
          }
          default :
          {
            sec = getSectionByObject(o);
            break;
          }
        }
        // 构造引用的dynamic summary formula的运行列名
        if (containerFullInfo
            .getRefDymSumFormulaMappingNameWithEntity()
            .containsKey(mappingName.toUpperCase()))
        {
          // A formula that reaches a dynamic summary gets a #_# postfix naming where it is used:
          // the instance name of the section's parent, or of the object itself when no section is
          // found. For example F1 in a section whose parent is B1 becomes F1#_#B1. The runtime
          // name is recorded as used and mapped back to the formula, which getOriMappingName later
          // uses to recover the original name.
          JetUFormula uFormula = containerFullInfo
              .getRefDymSumFormulaMappingNameWithEntity().get(
                  mappingName.toUpperCase());
          String strPostfix = "";
          if (sec != null)
          {
            strPostfix = ((JetObject) sec.getParent()).getInstName();
          }
          else
          {
            strPostfix = o.getInstName();
          }
          mappingName = mappingName
              + "#_#"
              + strPostfix;
          mappingName = mappingName.toUpperCase();
          containerFullInfo.addUsedRuntimeColumnName(mappingName);
          // 添加引用的dynamic summary formula
          containerFullInfo.addRefDymSumFormulaRuntimeNameWithEntity(
              mappingName, uFormula);
        }
        else if (bDynamicSummary)
        {
          // 增加section的postfix
          String strPostfix = "";
          if (sec != null)
          {
            strPostfix = ((JetObject) sec.getParent()).getInstName();
          }
          else
          {
            strPostfix = o.getInstName();
          }
          // Same postfix scheme, joined with ReportTools.RuntimeColName_DELIMITER. The entity is
          // stored in dynamicSummarys under the runtime name, which lets getOriMappingName strip
          // the postfix again, or drop the name when the stored entity is a BLNode.
          mappingName = mappingName
              + ReportTools.RuntimeColName_DELIMITER + strPostfix;
          mappingName = mappingName.toUpperCase();
          // 将运行时列名作为一个queryfield对待
          containerFullInfo.getDynamicSummarys().put(mappingName, entity);
          containerFullInfo.addUsedRuntimeColumnName(mappingName);
          if (bEnhanceMeasure)
          {
            containerFullInfo.addEnhanceMeasure(mappingName);
          }
        }
        // 需要对于图表进行特殊处理,同时map做特殊处理
        JetRptDataContainer parentContainer = null;
        // When the nearest data container is an area, the container enclosing that area is used
        // instead, so the map check below looks past areas.
        if (o instanceof JetRptDataContainer)
        {
          parentContainer = (JetRptDataContainer) o;
        }
        else
        {
          parentContainer = ObjectLogicFactory.getDataContainerLogic()
              .getDataContainer((JetRptObject) o, true);
        }
        if (parentContainer instanceof JetRptArea)
        {
          parentContainer = ObjectLogicFactory.getDataContainerLogic()
              .getDataContainer(parentContainer, true);
        }
        // Summaries and measures shown in a chart are filed under the chart's instance name rather
        // than a section, and those in a map under the map's instance name; everything else falls
        // to the section-based records.
        if ((urs instanceof JetUSummary || bMeasure)
            && o instanceof JetRptChartPlatform)
        {
          // summary, 图表, 需要考虑group by的参数设定;
          JetRptChartPlatform chart = (JetRptChartPlatform) o;
          ChartDefinition def = chart.getChartDefinition();
          String seriesName = def.getSeries();
          String categoryName = def.getCategory();
          int level = 0;
          if (bDynamicSummary)
          {
            if (urs instanceof JetUSummary)
            { // 处理多级summary
              JetUSummary usummary = (JetUSummary) urs;
              String grpby = usummary.getGroupByFld();
              try
              {
                // For a dynamic JetUSummary in a chart the group-by value must be a non-negative
                // integer: "3" is clamped to level 2, "-1" throws UserException, and a non-numeric
                // value throws UserException through the NumberFormatException handler.
                int step = Integer.parseInt(grpby);
                if (step >= 0)
                {
                  level = Math.abs(step);
                  if (level > 2)
                  {
                    level = 2;
                  }
                }
                else
                {
                  throw new UserException(
                      225029,
                      new String[] {
                        mappingName,
                        "To go up the step of dynamic summary can not be used in chart."
                      }, null);
                }
              }
              catch (NumberFormatException e)
              {
                throw new UserException(
                    225029,
                    new String[] {
                      mappingName,
                      " Group by value error. It is not integer value for dynamic summary."
                    }, null);
              }
            }
            else
            // dynamic summary
            {
              level = 0;
            }
          }
          else if (chart.level.get())
          {
            level = 0;
          }
          else
          {
            if (def.isDetail() || seriesName != null || categoryName == null)
            {
              level = 2;
            }
            else
            {
              level = 1;
            }
          }
          // Chart formulas carry no section, so they go to fmlWithoutSecInstName keyed by the
          // runtime name.
          containerFullInfo.getFmlWithoutSecInstName().put(mappingName,
              chart.getInstName());
        }
        else if ((urs instanceof JetUSummary || bMeasure)
            && parentContainer instanceof JetRptMap)
        {
          // summary的情况下对于map需要做特殊处理
          containerFullInfo.getFmlWithoutSecInstName().put(mappingName,
              parentContainer.getInstName());
        }
        else
        {
          // Formulas in a section are recorded per section, those on a JetRptGMarker per break
          // container, and the rest under the container's instance name in fmlWithoutSecInstName.
          // prepareFormulaQueueForRQuery later turns the section and break container records into
          // report objects.
          if (sec != null)
          {
            this.addFormulaGuiInfo(mappingName, sec, containerFullInfo
                .getFormulaToSecInstName());
          }
          else if (o instanceof JetRptGMarker)
          {
            this.addFormulaGuiInfo(mappingName, (JetRptGMarker) o,
                containerFullInfo.getFormulaToBreakContainerInstName());
          }
          else
          {
            // add to those mappingName which should no appear in GUI.
            containerFullInfo.getFmlWithoutSecInstName().put(mappingName,
                container.getInstName());
          }
        }
      }
      // Group parameters are recorded under the final name, after any rewrite above, and only when
      // the resolved entity is a JetUParameter.
      if (sourceDesc.needCheckGroupParam())
      {
        if (urs != null && urs instanceof JetUParameter)
        {
          containerFullInfo.getGroupParams().addElement(mappingName);
        }
      }

    }
    // The result is the incoming name unless a branch above rewrote it; every rewrite produces
    // upper case.
    return mappingName;
  }
  
  /**
   * Finds the on the fly formula with the given mapping name in the scope.
   * 
   * @param dataSourceName
   * @param uQueryName
   * @param blName
   * @param scopeType
   * @param mappingName
   * @return
   */
  private JetRptFlyFormula getOnTheFlyFormulaByMappingName(String dataSourceName,
      String uQueryName, String blName, int scopeType, String mappingName)
  {
    // A new Scope is built on every call; the lookup itself is delegated to the on-the-fly formula
    // logic.
    OnTheFlyFormulaMeasureLogic onTheFlyFLogic = ObjectLogicFactory
        .getOnTheFlyFormulaMeasureLogic();
    Scope scope = new Scope(this.rptReport, this.universe, dataSourceName,
        uQueryName, blName, scopeType);
    return onTheFlyFLogic.getOnTheFlyFormulaByMappingName(scope, mappingName);
  }

  // 获取到Obejct所属的Section对象
  // if the object no stay in any section, return null
  protected JetRptSection getSectionByObject(JetObject o)
  {
    // Walks up the parents from o until a section, break container or column is reached, or until
    // it passes a non-section data container that does not inherit real data. A section is
    // returned as is, a break container yields its first header (or null without headers), and a
    // column or a stop at any other non-inheriting container yields null. For example a text box
    // directly in section S returns S, and one inside a column returns null.
    JetRptSection ret = null;
    boolean bContinue = true;
    JetObject current = o;
    while (current != null && !(current instanceof JetRptSection)
        && !(current instanceof JetRptBreakContainer)
        && !(current instanceof JetRptColumn) && bContinue)
    {
      current = (JetObject) current.getParent();
      if (current instanceof JetRptDataContainer
          && !(current instanceof JetRptSection)
          && !ReportTools.isRealDataInherit((JetRptDataContainer) current))
      {
        bContinue = false;
      }
    }
    if (current != null)
    {
      if (current instanceof JetRptSection)
      {
        ret = (JetRptSection) current;
      }
      else if (current instanceof JetRptBreakContainer)
      {
        Vector headers = ((JetRptBreakContainer) current).getHeaders();
        if (headers != null && headers.size() > 0)
        {
          ret = (JetRptSection) headers.elementAt(0);
        }
      }
      else if (current instanceof JetRptColumn)
      {
        ret = null;
      }
    }
    return ret;
  }

  // add each pair: formula-JetRptSection to the map
  private final void addFormulaGuiInfo(String fName, JetRptSection sec,
      Hashtable formulaToSection)
  {
    // A formula seen in one section is stored as a single instance name; a second section turns
    // the value into a Vector of names, with no duplicate check, so F in S1 and then S2 gives "S1"
    // and then ["S1", "S2"]. converInstanceNameToRptObject accepts both shapes.
    Object o = formulaToSection.get(fName);
    if (o == null)
    {
      formulaToSection.put(fName, sec.getInstName());
    }
    else
    {
      Vector v = null;
      if (!(o instanceof Vector))
      {
        v = new Vector();
        formulaToSection.put(fName, v);
        v.addElement(o);
      }
      else
      {
        v = (Vector) o;
      }
      v.addElement(sec.getInstName());
    }
  }

  /**
   * Same single-then-Vector rule as the section version, keyed by formula name and holding break
   * container instance names.
   */
  private final void addFormulaGuiInfo(String fName, JetRptBreakContainer bc,
      Hashtable formulaToBreakContainer)
  {
    Object o = formulaToBreakContainer.get(fName);
    if (o == null)
    {
      formulaToBreakContainer.put(fName, bc.getInstName());
    }
    else
    {
      Vector v = null;
      if (!(o instanceof Vector))
      {
        v = new Vector();
        formulaToBreakContainer.put(fName, v);
        v.addElement(o);
      }
      else
      {
        v = (Vector) o;
      }
      v.addElement(bc.getInstName());
    }
  }

  // 第一次对mappingName进行检查
  private boolean mappingNameForFirstCheck(JetRptDataContainer container,
      DataContainerDirectInfo containerDirectInfo, String mappingName,
      MappingNamesourceDesc sourceDesc)
  {
    // Checks one mapping name against the container's query and requires a data set for the
    // container. A missing query, an invalid entity or a missing data set fails the check unless
    // the name is listed in the container's parameter links and the universe still holds a
    // JetUParameter of that name; a failure is logged at error level 3 and returns false.
    boolean valid = true;
    String dataSourceName = containerDirectInfo.getDataSourceName();
    String uQueryName = containerDirectInfo.getQueryName();
    Exception checkExcep = null;
    try
    {
      Vector vecFirstCheck = new Vector();
      vecFirstCheck.addElement(mappingName);
      checkMappingNames(dataSourceName, uQueryName, vecFirstCheck);

      JetRptDataSet dataSet = (JetRptDataSet) ReportTools.getDataSet(container);
      if (dataSet == null)
      {
        throw new JRScheduleException(225018,
            new String[] {
              container.getInstName(), "mappingName: " + mappingName
            }, null);
      }
    }
    catch (CannotFindQuery e)
    {
      checkExcep = e;
    }
    catch (InvalidEntityException e)
    {
      checkExcep = e;
    }
    catch (JRScheduleException e)
    {
      checkExcep = e;
    }
    if (checkExcep != null)
    {
      Vector pNameInParamLink = containerDirectInfo.getPNameInParamLink();
      // A name in the parameter links is excused only while the universe still resolves it to a
      // JetUParameter; any other entity, or none, fails it.
      if (pNameInParamLink != null && pNameInParamLink.contains(mappingName))
      {
        // 引用的Parameter未被删除.
        JetUResourceEntity en = universe.getAnyResourceByName(mappingName);
        if (en == null || !(en instanceof JetUParameter))
        {
          valid = false;
          if (JRLog.isError(3))
          {
            JRLog.error(3,
                "Deal with mappingName information on DataContainer ["
                    + container.getInstName() + "] error !  Objectject: "
                    + sourceDesc.getObjInstName() + ", prop: "
                    + sourceDesc.getPropName() + ". Info: "
                    + checkExcep.getMessage());
          }
        }
      }
      else
      {
        valid = false;
        if (JRLog.isError(3))
        {
          JRLog.error(3,
              "Deal with mappingName information on DataContainer ["
                  + container.getInstName() + "] error !  Objectject: "
                  + sourceDesc.getObjInstName() + ", prop: "
                  + sourceDesc.getPropName() + ". Info: "
                  + checkExcep.getMessage());
        }
      }
    }
    return valid;
  }

  /**
   * A null query name skips the check, an empty one throws CannotFindQuery, and a null or empty
   * list is not checked; otherwise the universe validates the names against the query, passing the
   * data source name when there is one.
   */
  private void checkMappingNames(String dataSourceName, String uQueryName,
      Vector vecMappingNames) throws CannotFindQuery, InvalidEntityException
  {
    if (uQueryName == null || uQueryName.equals(""))
    {
      if ("".equals(uQueryName))
      {
        throw new CannotFindQuery("");
      }
    }
    else
    {
      if (vecMappingNames != null && vecMappingNames.size() > 0)
      {
        Vector temp = vecMappingNames;
        if (dataSourceName != null)
        {
          universe.checkIfMappingFldsValidToQuery(dataSourceName, uQueryName,
              temp);
        }
        else
        {
          universe.checkIfMappingFldsValidToQuery(uQueryName, temp);
        }
      }
    }
  }

  /**
   * Maps runtime names back to original mapping names, then requires a data set when any name
   * remains and checks both the mapped and the additional fields against the query. Missing
   * queries and invalid entities become JRScheduleException 225003 naming the container.
   */
  private void reportValidationCheck(JetRptDataContainer container,
      DataContainerDirectInfo containerDirectInfo,
      DataContainerFullInfo containerFullInfo) throws JRScheduleException
  {
    String dataSourceName = containerDirectInfo.getDataSourceName();
    String uQueryName = containerDirectInfo.getQueryName();
    if (JRLog.isTrace(5))
    {
      String name = this.name();
      JRLog.trace(5, name + " reportValidationCheck for : "
          + EngineTools.printContainerInfor(container) + " begin...");
    }
    try
    {
      Vector mappFlds = this.getOriMappingName(containerFullInfo
          .getMappingFlds(), containerFullInfo.getDynamicSummarys(),
          containerDirectInfo.getPNameInParamLink(), containerFullInfo
              .getFlyUFmls(), containerFullInfo.getRptUFmls(),
          containerFullInfo.getRefDymSumFormulaRuntimeNameWithEntity());
      Vector addMappFlds = this.getOriMappingName(containerFullInfo
          .getAddMappFlds(), containerFullInfo.getDynamicSummarys(),
          containerDirectInfo.getPNameInParamLink(), containerFullInfo
              .getFlyUFmls(), containerFullInfo.getRptUFmls(),
          containerFullInfo.getRefDymSumFormulaRuntimeNameWithEntity());
      // When both lists reduce to nothing, for example a container that only uses parameters and
      // on-the-fly formulas, no data set is needed and nothing is checked.
      if (mappFlds.size() != 0 || addMappFlds.size() != 0)
      {
        JetRptDataSet dataSet = (JetRptDataSet) ReportTools
            .getDataSet(container);
        if (dataSet == null)
        {
          throw new JRScheduleException(
              225018, new String[]
              {
                container.getInstName(),
                "basedMappingNames: " + mappFlds.toString()
                    + "; additionalMappingNames: "
                    + containerFullInfo.getMappingFlds().toString()
              }, null);
        }
        this.checkMappingNames(dataSourceName, uQueryName, mappFlds);
        this.checkMappingNames(dataSourceName, uQueryName, addMappFlds);
      }
    }
    catch (CannotFindQuery e)
    {
      throw new JRScheduleException(
          225003, new String[]
          {
            container.getInstName()
          }, e);
    }
    catch (InvalidEntityException e)
    {
      throw new JRScheduleException(
          225003, new String[]
          {
            container.getInstName()
          }, e);
    }
    if (JRLog.isTrace(5))
    {
      String name = this.name();
      JRLog.trace(5,
          name + " JEngineInitializer.reportValidationCheck for : "
              + EngineTools.printContainerInfor(container) + " end.");
    }

  }
  
  /**
   * Maps runtime column names back to their original mapping names, leaving
   * out parameters, on the fly formulas and report formulas.
   * 
   * @param vec
   * @param htDynamicSummary
   * @param pLink
   * @param htOnTheFlyFlms
   * @param htRptUFlms
   * @param htRefDymSumFormulas
   * @return
   */
  private Vector getOriMappingName(Vector vec, Hashtable htDynamicSummary,
      Vector pLink, Hashtable htOnTheFlyFlms, Hashtable htRptUFlms, Hashtable<String, JetUFormula> htRefDymSumFormulas)
  {
    // Each name passes through up to two strip steps and then three filters; duplicates and null
    // names are dropped, and the first occurrence keeps its place.
    Vector ret = new Vector();
    for (int i = 0; i < vec.size(); i++)
    {
      String mappingName = (String) vec.elementAt(i);
      
      if (htRefDymSumFormulas != null)
      {
        // A #_# runtime name maps back through the referenced dynamic summary table to the
        // formula's resource name in upper case, or otherwise to the part before the postfix:
        // F1#_#B1 becomes F1 when it is not in the table. A name starting with the postfix is left
        // as it is.
        int runColNameIndex = mappingName.indexOf("#_#");
        if (runColNameIndex > 0)
        {
          JetUFormula uFml = htRefDymSumFormulas.get(mappingName);
          if (uFml != null)
          {
            mappingName = uFml.getResourceName().toUpperCase();
          }
          else
          {
            mappingName =  mappingName.substring(0, runColNameIndex);
          }
          
        }
      }
      
      // The ReportTools delimiter is stripped only when the full runtime name is a dynamicSummarys
      // key; when the stored entity is a BLNode the name is dropped from the result entirely.
      if (htDynamicSummary != null)
      {
        int runColNameIndex = mappingName.indexOf(ReportTools.RuntimeColName_DELIMITER);
        if (runColNameIndex > 0)
        {
          if (htDynamicSummary.containsKey(mappingName))
          {
            Object o = htDynamicSummary.get(mappingName);
            if (o instanceof BLNode)
            {
              // 不需要在列表中保留
              continue;
              
            }
            else
            {
              mappingName = mappingName.substring(0, runColNameIndex);
            }
          }
        }
      }
      // Parameter link names, on-the-fly formula names and report formula names are filtered after
      // stripping, so these lookups use the original names rather than runtime names.
      if (pLink == null || !pLink.contains(mappingName))
      {
        if (htOnTheFlyFlms == null || mappingName == null
            || !htOnTheFlyFlms.containsKey(mappingName))
        {
          if (htRptUFlms == null || mappingName == null
              || !htRptUFlms.containsKey(mappingName))
          {
            if (mappingName != null && !ret.contains(mappingName))
            {
              ret.addElement(mappingName);
            }
          
          }
        }
      }
    }

    return ret;
  }

  /**
   * Builds a table from each on-the-fly formula's upper-cased mapping name to its JetUFormula for
   * the given scope; when two formulas share an upper-cased name the later one in the list wins.
   */
  private Hashtable getHtJetRptFlyFormulaCollection(String dataSourceName,
      String uQueryName, String blName, int scopeType)
  {
    long begin = 0;
    if (JRLog.isTrace(5))
    {
      begin = System.currentTimeMillis();
    }
    Hashtable ret = new Hashtable();
    OnTheFlyFormulaMeasureLogic onTheFlyFLogic = ObjectLogicFactory
        .getOnTheFlyFormulaMeasureLogic();
    Scope scope = new Scope(this.rptReport, this.universe, dataSourceName,
        uQueryName, blName, scopeType);
    Vector list = onTheFlyFLogic.getJetRptFlyFormulaList(scope);

    for (int i = 0; i < list.size(); i++)
    {
      JetRptFlyFormula fml = (JetRptFlyFormula) list.elementAt(i);
      JetUFormula entity = fml.getJetUFormula();
      String mappingName = fml.getMappingName().toUpperCase();
      ret.put(mappingName, entity);
    }
    if (JRLog.isTrace(5))
    {
      long curTime = System.currentTimeMillis();
      String name = this.name();
      JRLog.trace(5, name
          + " getHtJetRptFlyFormulaCollection is " + ret + ",  [ELAPSED]: "
          + (new Long(curTime - begin)).toString() + " ms");
    }
    return ret;
  }

  /**
   * initialize parse object, in the rptReport, it's on the DataContainer, in
   * DICE, RDF, it's on Object. then prepare the parse engine for this container
   * 
   * @param container
   * @param containerDirectInfo
   * @param containerFullInfo
   * @throws JRScheduleException
   * @throws JRStopEngineException 
   */
  private void initDataContainer(JetRptDataContainer container,
      DataContainerDirectInfo containerDirectInfo,
      DataContainerFullInfo containerFullInfo) throws JRScheduleException, JRStopEngineException
  {
    // Gathers the additional fields a container needs beyond its own mapping names, in this order:
    // row-level security setup, fields in the container's filters, parameters of formulas and
    // queries from linked queries, and names used by row-level security. They are stored
    // upper-cased and deduplicated in containerFullInfo.getAddMappFlds, then validated, and a
    // parse engine is created when there is anything to fetch.
    long begin = 0, curTime = 0;
    if (JRLog.isTrace(5))
    {
      begin = System.currentTimeMillis();
    }

    if (JRLog.isTrace(5))
    {
      String name = this.name();
      JRLog.trace(5, name + " initDataContainer for : "
          + EngineTools.printContainerInfor(container) + " begin...");
    }
    // The data set may be null; then no security container is created, and validation later throws
    // if any field still needs a data set.
    JetRptDataSet dataSet = (JetRptDataSet) ReportTools.getDataSet(container);

    // RLS related process
    String userName = (String) this.envParams.get(USER_NAME);
    SecurityData secData = (SecurityData) this.envParams.get(SECURITY_DATA);
    SecurityContext secCxt = (SecurityContext) this.envParams
        .get(SECURITY_CONTEXT);

    // add the record security
    Vector mappFldsInRLS = null;
    try
    {
      if (dataSet != null)
      {
        JRecordSecurityContainer rlsContainer = new JRecordSecurityContainer(
            this.universe, dataSet, userName, secData, secCxt);

        if (rlsContainer != null)
        {
          // The security container's mapping names are kept aside and merged into addMappFlds
          // after the query parameters, so fields used only by the security rules are fetched too.
          mappFldsInRLS = rlsContainer.getMappingNamesInRLS();
        }
        containerFullInfo.setRLSContainer(rlsContainer);
      }
    }
    catch (ParseException pe)
    {
      // A ParseException from building the security container is reported as JRScheduleException
      // 225008 for this container.
      throw new JRScheduleException(225008,
          new String[] {
            container.getInstName()
          }, pe);
    }
    
    Vector addMappFlds = new Vector();
    // Container上过滤条件内的属性要加到运行返回列里.
    Scope scope = new Scope(this.rptReport, this.universe, containerDirectInfo.getDataSourceName(), 
        containerDirectInfo.getQueryName(), containerDirectInfo.getBLName(), 
        2);
    // Filter entries are BL qualified names; each one resolving to a DataElementInfo contributes
    // its referenced mapping name, and any other entry is dropped. The scope type is fixed at 2
    // here.
    addMappFlds.addAll(this.convertToMappingName(scope, 
        containerDirectInfo.getAllMappingNamesInFilter()));
    
    // add queryinfo's mapping parameter into addMappFlds
    Hashtable<QueryInfo, Vector<String>[]> htQueryInfoWithMappingNames = 
      containerDirectInfo.getQueryInfoWithMappingName();
    
    QueryInfo otherQueryInfo = null;
    Vector<String>[] vecOtherMappingNames = null;
    
    // For each linked query, formula-type mapping names add the parameter names their formulas
    // use, once each; the query parameter step below then runs for every linked query, even those
    // without mapping names.
    Enumeration e = htQueryInfoWithMappingNames.keys();
    while(e.hasMoreElements())
    {
      otherQueryInfo = (QueryInfo) e.nextElement();
      vecOtherMappingNames = htQueryInfoWithMappingNames.get(otherQueryInfo);
      if (vecOtherMappingNames != null)
      {
        String fmlName = null;
        for (int i = 0; i < vecOtherMappingNames[DataContainerDirectInfo.TYPE_FORMULA].size(); i++)
        {
          // 这里的mappingName很有可能是formula名称, 所以带入的为false.
          fmlName = vecOtherMappingNames[DataContainerDirectInfo.TYPE_FORMULA].elementAt(i);
          Object ref = ReportTools.getResourceEntity(this.universe,otherQueryInfo.getDSName(), 
              otherQueryInfo.getQueryName(), fmlName, null, false);
          if (ref instanceof JetUFormulaInterface)
          {
            // A name that does not resolve to a JetUFormulaInterface adds nothing.
            List params = ReportTools.getParamNameList(this.universe, 
                otherQueryInfo.getDSName(), (JetUFormulaInterface)ref);
            for (int j = 0; j < params.size(); j++)
            {
              if (!addMappFlds.contains((String)params.get(j)))
              {
                addMappFlds.addElement((String)params.get(j));
              }
            }
            if (JRLog.isTrace(5))
            {
              String name = this.name();
              JRLog.trace(5, name + " get params in otherQueryInfo for : "
                  + EngineTools.printContainerInfor(container) + " ==== (fmlName:"
                  + fmlName + ", dsName:" + otherQueryInfo.getDSName() + ", queryName:"
                  + otherQueryInfo.getQueryName() + ") \n" + params);
            }
          }
        }
      }
      try
      {
        // 获取查询参数
        if (queryParamProvider != null)
        {
          // Query parameter names are appended once each; the concatenated string is built only
          // for the trace line.
          String[] paramsInQuery = queryParamProvider.getQueryParamNames(this.universe, 
              otherQueryInfo.getDSName(), otherQueryInfo.getQueryName());
          String strParamNames="";
          if (paramsInQuery != null)
          {
            for (int m = 0; m < paramsInQuery.length; m++)
            {
              if (!addMappFlds.contains(paramsInQuery[m]))
              {
                addMappFlds.addElement(paramsInQuery[m]);
              }
              strParamNames = strParamNames + "[" + paramsInQuery[m] + "] ";
            }
          }
          if (JRLog.isTrace(5))
          {
            String name = this.name();
            JRLog.trace(5, name + " get params in otherQueryInfo for : "
                + EngineTools.printContainerInfor(container) + " ==== (dsName:"
                + otherQueryInfo.getDSName() + ", queryName:"
                + otherQueryInfo.getQueryName() + ") \n" + strParamNames);
          }
        }
      }
      catch (DSException dse)
      {
        // A DSException from the provider stops initialisation of the container with
        // JRScheduleException 225001.
        throw new JRScheduleException(225001, new String[] {
          " DataContainer [" + container.getInstName() + "]" }, dse);
      }
    }

    // add mappFldsinRLS to mappingFlds
    if (mappFldsInRLS != null && mappFldsInRLS.size() > 0)
    {
      if (addMappFlds == null)
      {
        addMappFlds = mappFldsInRLS;
      }
      else
      {
        // Security names go through ReportTools.addMappingNames rather than the plain contains
        // check used above.
        for (int i = 0; i < mappFldsInRLS.size(); i++)
        {
          ReportTools.addMappingNames(addMappFlds, (String)mappFldsInRLS
              .elementAt(i));
        }
      }
    }

    // parameter, ensure this field exist in result and put this reference
    // record to buffer
    if (addMappFlds != null && addMappFlds.size() > 0)
    {
      // Blank entries are skipped, and names are upper-cased before the duplicate check against
      // containerFullInfo, which may already hold fields added earlier.
      for (int i = 0; i < addMappFlds.size(); i++)
      {
        String mappingName = (String) addMappFlds.elementAt(i);
        if (mappingName != null && mappingName.trim().length() > 0
            && !containerFullInfo.getAddMappFlds().contains(mappingName.toUpperCase()))
        {
          containerFullInfo.getAddMappFlds().add(mappingName.toUpperCase());
        }
      }
    }
    // validation check. for example.
    // any mappingName can't find in dataset.
    this.reportValidationCheck(container, containerDirectInfo,
        containerFullInfo);

    // heavyload, for example, parse the formula
    if (containerFullInfo.getMappingFlds().size() != 0
        || containerFullInfo.getAddMappFlds().size() != 0)
    {
      // Validation above throws before any engine exists, and a container with no mapping or
      // additional fields gets no engine, so fullParseTwo skips it.
      this.initParseEngine(container, containerDirectInfo, containerFullInfo);
    }
    if (JRLog.isTrace(5))
    {
      curTime = System.currentTimeMillis();
      String name = this.name();
      JRLog.trace(5, name + " initDataContainer for : "
          + EngineTools.printContainerInfor(container) + " end.  [ELAPSED]: "
          + (new Long(curTime - begin)).toString() + " ms");
    }
  }
  
  /**
   * Returns the referenced mapping names of the given BL qualified names that resolve to
   * DataElementInfo nodes in the scope, keeping their order; a null input gives an empty Vector.
   */
  private Collection convertToMappingName(Scope scope, Vector<String> mappingNameInFilter)
  {
    Vector ret = new Vector();
    if (mappingNameInFilter != null)
    {
      String blName;
      BLNode blnode;
      Iterator iter = mappingNameInFilter.iterator();
      while(iter.hasNext())
      {
        blName = (String)iter.next();
        blnode = scope.getBLNodeByBLQualifyName(blName);
        if (blnode instanceof DataElementInfo)
        {
          ret.add(((DataElementInfo)blnode).getRefMappingName());
        }
      }
    }
    return ret;
  }

  // ***************************************************************************
  /**
   * Returns the field names denied for the container; none by default.
   */
  protected Vector getDeniedFieldNames(JetRptDataContainer rptDataContainer)
  {
    // A new empty Vector is returned on each call, so a caller may add to it without affecting
    // later calls.
    Vector allFlds = new Vector();
    return allFlds;
  }

  // ******************************************************************************************
  /**
   * initParseEngine
   */
  private void initParseEngine(JetRptDataContainer container,
      DataContainerDirectInfo containerDirectInfo,
      DataContainerFullInfo containerFullInfo) throws JRScheduleException
  {

    JetRptDataSet dataSet = (JetRptDataSet) ReportTools.getDataSet(container);

    boolean ret = false;
    long begin = 0, curTime = 0;
    if (JRLog.isTrace(5))
    {
      begin = System.currentTimeMillis();
    }

    if (JRLog.isTrace(5))
    {
      String name = this.name();
      JRLog.trace(5, name + " initParseEngine for : "
          + EngineTools.printContainerInfor(container) + " begin...");
    }

    Exception initException = null;
    try
    {
      // The engine gets the container's runtime names, group parameters, additional fields, data
      // set type and report formulas, then the dynamic summary, on-the-fly formula, referenced
      // formula and enhanced measure data gathered by getRuntimeColumnName.
      MappingFldsParseTool parseEngine = new MappingFldsParseTool(
          this.universe, containerDirectInfo.getDataSourceName(),
          containerDirectInfo.getQueryName(), containerFullInfo
              .getMappingFlds(), containerFullInfo.getGroupParams(),
          containerFullInfo.getAddMappFlds(), containerDirectInfo
              .getDataSetType(), containerFullInfo.getRptUFmls());
      parseEngine.setDynamicSummary(containerFullInfo.getDynamicSummarys());
      parseEngine.setHtOnTheFlyFlms(containerFullInfo.getFlyUFmls());
      
      // 添加mappingName和entity之间的映射关系.
      parseEngine.setRefDymSumFormulas(
          containerFullInfo.getRefDymSumFormulaRuntimeNameWithEntity());
      parseEngine.setAllRefDymSumFormulaRuntimeColumnNames(
          containerFullInfo.getAllUsedRuntimeColumnNames());
      parseEngine.setEnhanceMeasure(containerFullInfo.getEnhanceMeasure());
      
      parseEngine.setIgnoreParaRefPara(true);
      // The engine is stored in containerFullInfo before initialize runs, so it is attached even
      // when initialize then fails.
      containerFullInfo.setParseEngine(parseEngine);
      parseEngine.initialize();
    }
    catch (CannotFindEntity ce)
    {
      initException = ce;
    }
    catch (CannotFindFrmlRefFld cef)
    {
      initException = cef;
    }
    catch (FormulaHasGrammarError fe)
    {
      initException = fe;
    }
    catch (CannotUseGlobalVarInFrmlWhere cufe)
    {
      initException = cufe;
    }
    catch (FormulaRingException fre)
    {
      initException = fre;
    }
    catch (ParseFormulaFailedException pe)
    {
      initException = pe;
    }
    catch (QueryWhereFormulaGrammarError qe)
    {
      initException = qe;
    }
    catch (FldNotFoundInQuery fqe)
    {
      initException = fqe;
    }
    catch (SubLinkError se)
    {
      initException = se;
    }
    catch (FormulaSyntaxErrorException fse)  
    {
      initException = fse;
    }
    finally
    {
      // Each listed parse failure is rethrown from the finally block as JRScheduleException 225011
      // naming the container; other exceptions pass through unchanged.
      if (initException != null)
      {
        throw new JRScheduleException(
            225011,
            new String[] { container.getInstName() }, initException);
      }
    }
    if (JRLog.isTrace(5))
    {
      curTime = System.currentTimeMillis();
      String name = this.name();
      JRLog.trace(5, name + "initParseEngine for : "
          + EngineTools.printContainerInfor(container) + " end.  [ELAPSED]: "
          + (new Long(curTime - begin)).toString() + " ms");
    }
  }

  // ******************************************************************************************
  /**
   * 
   * @param allParams
   * @throws JRTemplateParseException
   */
  public void fullParseTwo(Hashtable allParams)
      throws JRTemplateParseException
  {
    if (JRLog.isTrace(6))
    {
      JRLog.trace(6, name()
          + " fullParseTwo() begin ... allParams = " + allParams);
    }
    // The table is kept by reference and gains the parameters found by each container's parse
    // engine; it must not be null when any container has a parse engine.
    this.allParams = allParams;

    // report -> containerFullInfo
    String[] dcNames = reportFullInfo.getAllDataContainerName();
    // Parameters added by one container's engine are already in the shared table for every
    // container processed after it.
    for (int i = 0; i < dcNames.length; i++)
    {
      String dcInstName = dcNames[i];
      JetRptDataContainer container = (JetRptDataContainer) rptReport
          .nameToObject(dcInstName);
      DataContainerDirectInfo containerDirectInfo = InfoTools
          .getContainerDirectInfo(dcInstName, reportFullInfo, reportDirectInfo);

      DataContainerFullInfo containerFullInfo = reportFullInfo
          .getContainerFullInfo(dcInstName);

      // parse the catalog and prepare the information for reference
      this.fullParseTwo(container, containerDirectInfo, containerFullInfo);
    }

    if (JRLog.isTrace(6))
    {
      JRLog.trace(6, name()
          + " fullParseTwo() end ... allParams = " + allParams);
    }
  }

  /**
   * Prepares one container's parse engine with the shared parameters, adds the parameters it finds
   * to that table, and builds and stores the container's formula queue; containers without fields
   * or without an engine are only traced.
   */
  private void fullParseTwo(JetRptDataContainer container,
      DataContainerDirectInfo containerDirectInfo,
      DataContainerFullInfo containerFullInfo) throws JRTemplateParseException
  {
    if (JRLog.isTrace(6))
    {
      JRLog.trace(6, this.name() + " fullParseTwo(...) for "
          + EngineTools.printContainerInfor(container)
          + " , deal all of dcInstName is:  "
          + containerDirectInfo.getProcessDCInstName());
    }
    Hashtable htDbFields = null;
    HashVector frmlsBuff = null;
    Hashtable paramsBuff = null;
    FormulaQueue fQueue = null;

    MappingFldsParseTool parseEngine = containerFullInfo.getParseEngine();

    // Same condition as the engine creation in initDataContainer, with a null check for containers
    // whose engine was never created.
    if ((containerFullInfo.getMappingFlds().size() > 0 || containerFullInfo
        .getAddMappFlds().size() > 0)
        && parseEngine != null)
    {
      // prepare parse
      Exception excep = null;
      try
      {
        // The four listed failures from prepareStart are rethrown from the finally block as
        // JRTemplateParseException 225015 naming the container.
        parseEngine.prepareStart(this.allParams);
      }
      catch (ParameterNotResolved pe)
      {
        excep = pe;
      }
      catch (CannotFindFrmlRefFld ce)
      {
        excep = ce;
      }
      catch (FormulaHasGrammarError fe)
      {
        excep = fe;
      }
      catch (CannotFindEntity cfe)
      {
        excep = cfe;
      }
      finally
      {
        if (excep != null)
        {
          throw new JRTemplateParseException(
              225015,
              new Object[] { container.getInstName() }, excep);
        }
      }

      // Parameters are merged under upper-case names, and an entry already in the table wins: if
      // it holds P_YEAR, the engine's p_year is ignored, otherwise it is added as P_YEAR with the
      // engine's value.
      Hashtable curParams = parseEngine.getParamsBuff();
      Enumeration e = curParams.keys();
      while (e.hasMoreElements())
      {
        String paraName = (String) e.nextElement();
        if (!this.allParams.containsKey(paraName.toUpperCase()))
        {
          // 所有参数名称大写
          this.allParams.put(paraName.toUpperCase(), curParams.get(paraName));
        }
      }
      // The formula queue is null when the engine has no formula container or that container has
      // no formulas.
      fQueue = prepareFormulaQueueForRQuery(container, containerFullInfo,
          parseEngine.getFormulaContainer());
      containerFullInfo.setFormulaQueue(fQueue);
      if (parseEngine.getFormulaContainer() != null)
      {
        frmlsBuff = parseEngine.getFormulaContainer().getFormulas();
      }
      paramsBuff = this.allParams;
    }
    if (JRLog.isTrace(5))
    {
      long curTime = System.currentTimeMillis();

      String name = this.name();
      Hashtable htFmlsBuff = null;
      if (frmlsBuff != null)
      {
        // 按frmlsBuff的键复制公式
        htFmlsBuff = new Hashtable();
        for (int i = 0; i < frmlsBuff.size(); i++)
        {
          Object key = frmlsBuff.elementAt(i);
          htFmlsBuff.put(key, frmlsBuff.get(key));
        }
      }
      JRLog.trace(5,
          5225017, new Object[] { name,
            container.getInstName() });
      JRLog.trace(5, "\t\thtDbFields = " + htDbFields);
      JRLog.trace(5, "\t\tparamsBuff = " + paramsBuff);
      JRLog.trace(5, "\t\tfrmlsBuff = " + htFmlsBuff);
      if (fQueue != null)
      {
        ContainerInfo.printFormulaQueue(fQueue);
      }
    }

  }

  /**
   * Builds the formula queue for one container from its report formula container. The formula
   * records gathered by getRuntimeColumnName are turned from instance names into report objects
   * under the container; the break container map is set on the formula container, and the section
   * map goes to checkDAG1 with the group order, which here holds only REPORT, and the shared
   * parameters. Without a formula container or formulas the result is null.
   */
  private FormulaQueue prepareFormulaQueueForRQuery(
      JetRptDataContainer container,
      DataContainerFullInfo containerFullInfo, RptFormulaContainer rfc)
      throws JRTemplateParseException
  {
    Vector grouporder = new Vector();
    grouporder.addElement("REPORT");
    Hashtable allBreakColumnFormulas = new Hashtable();

    HashVector frmlsBuff = null;
    FormulaQueue fq = null;

    // A null formula container leaves frmlsBuff null, which skips the whole build and returns
    // null.
    if (rfc != null)
    {
      frmlsBuff = rfc.getFormulas();
    }
    if (frmlsBuff != null)
    {
      Hashtable fldToBranch = null;
      if (fldToBranch != null)
      {
        rfc.setFldToBranch(fldToBranch);
      }

      Hashtable fmlWithoutSecInstName = containerFullInfo
          .getFmlWithoutSecInstName();

      try
      {

        Hashtable formulaToSecInstName = containerFullInfo
            .getFormulaToSecInstName();
        // 替换formulaToSecInstName中的instName为JetRptSection.
        Hashtable formulaToSection = converInstanceNameToRptObject(
            formulaToSecInstName, container);

        Hashtable formulaToBreakContainerInstName = containerFullInfo
            .getFormulaToBreakContainerInstName();
        Hashtable formulaToBreakContainer = converInstanceNameToRptObject(
            formulaToBreakContainerInstName, container);
        rfc.setFormulaToBreakContainer(formulaToBreakContainer);

        // A UserException from checkDAG1 becomes JRTemplateParseException 225021 naming the
        // container; on success the queue is read back from the formula container.
        frmlsBuff = rfc.checkDAG1(null, formulaToSection, grouporder,
            this.allParams);
      }
      catch (UserException ue)
      {
        throw new JRTemplateParseException(
            225021,
            new String[] { containerFullInfo.getInstName() }, ue);
      }
      fq = rfc.getFormulaQueue();
    }
    return fq;

  }

  public ReportFullInfo getreportFullInfo()
  {
    // Null until fullParseOne has run.
    return reportFullInfo;
  }

  String getRptInfo()
  {
    // The set name part is always empty, and the display name is null when there is no report;
    // this object's own string form is appended.
    String rptSetInstName = "";
    String rptDisName = rptReport == null ? null : rptReport.getDisplayName();
    return "(" + rptSetInstName + " /" + rptDisName + ")" + this;
  }

  public String name()
  {
    // Prefix used by every log line of this class.
    return "[ReportTemplateDirectParseTool " + getRptInfo() + "]: ";
  }

  /********************************************************************************************
   * parse formula(JetUFormula/JetRptFlyFormula 之间的相互引用) 中对dynamic summary的引用.
   */
  private void parseFormulaRefDynamicSummary(JetRptDataContainer container,
      DataContainerDirectInfo containerDirectInfo,
      DataContainerFullInfo containerFullInfo) throws JRTemplateParseException
  {
    // For each direct mapping name the entity is resolved with the isBL flag of the name's first
    // descriptor, so each descriptor Vector must hold at least one entry. Formulas, on-the-fly
    // formulas and element type 5 measures may add descriptors to the container's extra table;
    // other entities are ignored.
    Hashtable htMappingNameDescs = containerDirectInfo.getMappingNameDescs();

    Hashtable<String, Vector<MappingNamesourceDesc>> addDynamicFormulas =
      containerFullInfo.getHtMappingNameDescs_addFormulaRefDynamicSummary();

    Enumeration e = htMappingNameDescs.keys();
    while (e.hasMoreElements())
    {
      String columnName = (String) e.nextElement();
      Vector<MappingNamesourceDesc> descs = (Vector<MappingNamesourceDesc>) htMappingNameDescs
          .get(columnName);
      boolean isBL = descs.get(0).isBl();
      Object entity = ReportTools.getResourceEntity(this.universe,
          containerDirectInfo.getDataSourceName(), containerDirectInfo
              .getQueryName(), containerDirectInfo.getBLName(),
          containerDirectInfo.getScopeType(), columnName, isBL, this.rptReport,
          containerFullInfo.getRptUFmls());
      if (entity instanceof JetUFormula)
      {
        parseJetUFormula((JetUFormula) entity, containerDirectInfo,
            containerFullInfo, isBL, addDynamicFormulas, descs);
      }
      else if (entity instanceof BLNode)
      {
        if (entity instanceof JetRptFlyFormula)
        {
          this.parseFlyFormula(containerDirectInfo, containerFullInfo,
              addDynamicFormulas, descs, (JetRptFlyFormula) entity);
        }
        else
        {
          BLNode blNode = (BLNode) entity;
          int blType = blNode.getElementType();
          // measure
          if (blType == 5)
          {
            this.processEnhanceMeasure(containerDirectInfo, containerFullInfo,
                addDynamicFormulas, descs, (MeasureInfo) blNode);
          }
        }
      }
    }
  }

  /**
   * parse hole reference structure for fly formula
   * 
   * @param containerDirectInfo
   * @param containerFullInfo
   * @param addDynamicFormulas
   * @param descs
   * @param flyFormula
   * @return
   */
  private boolean parseFlyFormula(
      DataContainerDirectInfo containerDirectInfo,
      DataContainerFullInfo containerFullInfo,
      Hashtable<String, Vector<MappingNamesourceDesc>> addDynamicFormulas,
      Vector<MappingNamesourceDesc> descs, JetRptFlyFormula flyFormula)
  {
    // 1)先解析依赖的度量,加入到addDynamicFormulas中;
    // 2)然后遍历依赖的flyFormulas,加入addDynamicFormulas;
    Vector<Vector<String>> parseResult = parseFlyFormula(this.rptReport,
        this.universe, containerDirectInfo.getDataSourceName(),
        containerDirectInfo.getQueryName(), containerDirectInfo.getBLName(),
        2, flyFormula);
    // Nothing is recorded when no measure is referenced anywhere in the fly formula chain.
    // Otherwise the formula is registered, each referenced measure resolving to an element type 5
    // node is processed and gets descriptor copies under its own name as a BL name, and each
    // intermediate fly formula gets copies under its BL qualified name.
    if (parseResult != null)
    {
      containerFullInfo.addRefDymSumFormulaMappingNameWithEntity(flyFormula
          .getMappingName(), flyFormula.getJetUFormula());
      Vector<String> flyFormulas = parseResult.get(0);
      Vector<String> measures = parseResult.get(1);
      for (String m : measures)
      {
        // 该mappingName就是qualifyBLName
        Object entity = ReportTools.getResourceEntity(this.universe,
            containerDirectInfo.getDataSourceName(), containerDirectInfo
                .getQueryName(), containerDirectInfo.getBLName(),
            containerDirectInfo.getScopeType(), m, true, this.rptReport,
            containerFullInfo.getRptUFmls());
        if (entity instanceof BLNode)
        {
          BLNode blNode = (BLNode) entity;
          int blType = blNode.getElementType();
          if (blType == 5)
          {
            this.processEnhanceMeasure(containerDirectInfo, containerFullInfo,
                addDynamicFormulas, descs, (MeasureInfo) blNode);
            this.addMappingNamesourceDescWithNewMappingName(addDynamicFormulas,
                descs, m.toUpperCase(), true);
          }
        }
      }
      for (String flyFormulaBLQualifyName : flyFormulas)
      {
        // 将引用的fly formula添加到addDynamicFormulas中
        Vector<MappingNamesourceDesc> tmp;
        if (addDynamicFormulas.containsKey(flyFormulaBLQualifyName.toUpperCase()))
        {
          tmp = addDynamicFormulas.get(flyFormulaBLQualifyName.toUpperCase());
        }
        else
        {
          tmp = new Vector<MappingNamesourceDesc>();
          addDynamicFormulas.put(flyFormulaBLQualifyName.toUpperCase(), tmp);
        }
        for (MappingNamesourceDesc d : descs)
        {
          // The copies turn off the runtime column check, so fullParseOne keeps the
          // descriptor-to-runtime-name record only for the original descriptors.
          MappingNamesourceDesc mnd = (MappingNamesourceDesc) d.clone();
          mnd.setbBL(true);
          mnd.setCheckRuntimeColumnProp(false);
          tmp.add(mnd);
        }
        // The BL qualified name found by the recursive walk is looked up again and expected to
        // resolve to a JetRptFlyFormula, whose mapping name is then registered with its formula.
        JetRptFlyFormula ff = (JetRptFlyFormula) ReportTools
            .getResourceEntity(this.universe, containerDirectInfo
                .getDataSourceName(), containerDirectInfo.getQueryName(),
                containerDirectInfo.getBLName(), containerDirectInfo
                    .getScopeType(), flyFormulaBLQualifyName, true,
                this.rptReport, containerFullInfo.getRptUFmls());
        containerFullInfo.addRefDymSumFormulaMappingNameWithEntity(
            ff.getMappingName(), ff.getJetUFormula());
      }

      return true;
    }
    else
    {
      return false;
    }
  }
  
  /**
   * 处理enhanceMeasure
   * 
   * @param containerDirectInfo
   * @param containerFullInfo
   * @param addDynamicFormulas
   * @param descs
   * @param measure
   */
  private void processEnhanceMeasure(
      DataContainerDirectInfo containerDirectInfo,
      DataContainerFullInfo containerFullInfo,
      Hashtable<String, Vector<MappingNamesourceDesc>> addDynamicFormulas,
      Vector<MappingNamesourceDesc> descs, MeasureInfo measure)
  {
    // Only a referenced JetUFormula that ReportTools.isSummaryRefernced reports as referencing a
    // summary is walked; when that walk finds a dynamic summary dependency, the formula's own name
    // also gets descriptor copies with isBL false.
    String refName = measure.getRefMappingName().toUpperCase();
    final Object ref = ReportTools
        .getResourceEntity(this.universe, containerDirectInfo
            .getDataSourceName(), containerDirectInfo.getQueryName(),
            containerDirectInfo.getBLName(), containerDirectInfo
                .getScopeType(), refName, false, this.rptReport,
            containerFullInfo.getRptUFmls());
    if (ref instanceof JetUFormula)
    {
      JetUFormula uFormula = (JetUFormula) ref;
      JetRptFormula fml = uFormula.createNewJetRptFmlInstance();
      if (ReportTools.isSummaryRefernced(fml, this.universe, containerDirectInfo
          .getDataSourceName(), containerDirectInfo.getQueryName()))
      {
        // 添加公式,解析后存入addDynamicFormulas中
        boolean hasRefDynamicSummary = this.parseJetUFormula(uFormula,
            containerDirectInfo, containerFullInfo, false, addDynamicFormulas,
            descs);
        if (hasRefDynamicSummary)
        {
          String fName = uFormula.name.get().toUpperCase();
          this.addMappingNamesourceDescWithNewMappingName(addDynamicFormulas,
              descs, fName, false);
        }
      }
    }
  }

  /**
   * 添加MappingNameDesc
   * 
   * @param addMappingNamesourceDesc
   * @param descs
   * @param mappingName
   * @param bBL
   */
  private void addMappingNamesourceDescWithNewMappingName(
      Hashtable<String, Vector<MappingNamesourceDesc>> addMappingNamesourceDesc,
      Vector<MappingNamesourceDesc> descs, String mappingName, boolean bBL)
  {
    // Keys are upper-cased and an existing Vector is appended to, so two calls for the same name
    // give two sets of copies. For descs [d1, d2] and name m, key M gains two clones with the
    // given BL flag and no runtime column check.
    Vector<MappingNamesourceDesc> tmp;
    if (addMappingNamesourceDesc.containsKey(mappingName.toUpperCase()))
    {
      tmp = addMappingNamesourceDesc.get(mappingName.toUpperCase());
    }
    else
    {
      tmp = new Vector<MappingNamesourceDesc>();
      addMappingNamesourceDesc.put(mappingName.toUpperCase(), tmp);
    }
    for (MappingNamesourceDesc d : descs)
    {
      MappingNamesourceDesc mnd = (MappingNamesourceDesc) d.clone();
      mnd.setbBL(bBL);
      mnd.setCheckRuntimeColumnProp(false);
      tmp.add(mnd);
    }
  }

  /**
   * parseFlyFormula, 最终解析结果为两个集合,第一个为依赖的flyFormulas,第二个为采用的measures.
   * 
   * @param rptReport
   * @param universe
   * @param dataSourceName
   * @param queryName
   * @param blName
   * @param dataSourceType
   * @param f
   * @return
   */
  private Vector<Vector<String>> parseFlyFormula(JetRptReport rptReport,
      JetUUniverse universe, String dataSourceName, String queryName,
      String blName, int dataSourceType, JetRptFlyFormula f)
  {
    // Returns [flyFormulas, measures] only when at least one measure was found; a chain of fly
    // formulas that reaches no measure gives null.
    Vector<String> flyFormulas = new Vector<String>();
    Vector<String> measures = new Vector<String>();
    this.parseFlyFormual(rptReport, universe, dataSourceName, queryName,
        blName, dataSourceType, f, flyFormulas, measures);
    // 只有引用了measures时才返回结果.
    if (measures.size() > 0)
    {
      Vector<Vector<String>> ret = new Vector<Vector<String>>();
      ret.add(flyFormulas);
      ret.add(measures);
      return ret;
    }
    return null;
  }

  /**
   * Recursive walk over the fly formulas referenced by f. Referenced measures are collected
   * without duplicates; a referenced fly formula is listed by upper-cased BL qualified name only
   * when it or something below it references a measure, and f itself is never listed. For example
   * A referencing B, where B references measure M, gives measures [M], flyFormulas [B] and returns
   * true.
   */
  private boolean parseFlyFormual(JetRptReport rptReport,
      JetUUniverse universe, String dataSourceName, String queryName,
      String blName, int dataSourceType, JetRptFlyFormula f,
      Vector<String> flyFormulas, Vector<String> measures)
  {
    boolean bRefMeasures = false;
    Vector<String> refMeasures = f.getJetUFormula().formulainfo.refMeasure;
    // fly formula中如果有依赖的度量,需要parse.
    for (String m : refMeasures)
    {
      if (!measures.contains(m))
      {
        measures.add(m);
      }
    }
    if (refMeasures.size() > 0)
    {
      bRefMeasures = true;
    }
    // References that are not on-the-fly formulas in a fresh scope built from the same arguments
    // are skipped.
    Vector<String> refFormulas = f.getJetUFormula().getRefFormuFld();
    for (int i = 0; i < refFormulas.size(); i++)
    {
      String fName = refFormulas.get(i);
      Scope scope = new Scope(rptReport, universe, dataSourceName, queryName,
          blName, dataSourceType);
      Object o = scope.getOnTheFlyFormulaByMappingName(fName);
      if (o instanceof JetRptFlyFormula)
      {
        boolean bSubRefMeasure = this.parseFlyFormual(rptReport, universe,
            dataSourceName, queryName, blName, dataSourceType,
            (JetRptFlyFormula) o, flyFormulas, measures);
        if (bSubRefMeasure)
        {
          if (!flyFormulas.contains(((JetRptFlyFormula) o).getBLQualifyName()
              .toUpperCase()))
          {
            flyFormulas.add(((JetRptFlyFormula) o).getBLQualifyName()
                .toUpperCase());
          }
        }
        // A measure found anywhere below makes the whole walk report true, even when f itself
        // references none.
        bRefMeasures |= bSubRefMeasure;
      }
    }
    return bRefMeasures;
  }

  /**
   * parse JetUFormula(JetUFormulaInterface) info, return those formula which use dynamic summary formula info.
   * 
   * @param formula
   * @param containerDirectInfo
   * @param containerFullInfo
   * @param isBL
   * @return
   */
  private Vector parseFormula(JetUFormulaInterface formula,
      DataContainerDirectInfo containerDirectInfo,
      DataContainerFullInfo containerFullInfo, boolean isBL)
  {
    // A formula that itself uses a dynamic summary returns null here, so parseJetUFormula takes
    // its other path; otherwise the references are walked and [normal, intermediate, dynamic
    // summaries] is returned only when some dynamic summary was reached.
    if (ReportTools.isUseDynamicSummary(formula))
    {
      return null;
    }
    else
    {
      Vector<JetUFormulaInterface> refNormalFormulas = new Vector<JetUFormulaInterface>();
      Vector<JetUFormulaInterface> refRefDynamicSumFormulas = new Vector();
      Vector<JetUFormulaInterface> refDyanmicSummaries = new Vector<JetUFormulaInterface>();
      Vector v = formula.getRefFormuFld();
      for (int i = 0; i < v.size(); i++)
      {
        String fName = (String) v.get(i);
        Object o = ReportTools.getResourceEntity(this.universe,
            containerDirectInfo.getDataSourceName(), containerDirectInfo
                .getQueryName(), containerDirectInfo.getBLName(),
            containerDirectInfo.getScopeType(), fName, isBL, this.rptReport,
            containerFullInfo.getRptUFmls());
        if (o instanceof JetUFormulaInterface)
        {
          this.parseFormula(containerDirectInfo, containerFullInfo,
              (JetUFormulaInterface) o, refNormalFormulas, refRefDynamicSumFormulas,
              refDyanmicSummaries, isBL);
        }
      }
      // 返回整体formula追溯, 以及使用dynamic summary的formula,
      if (refDyanmicSummaries.size() > 0)
      {
        Vector ret = new Vector();
        ret.add(refNormalFormulas);
        ret.add(refRefDynamicSumFormulas);
        ret.add(refDyanmicSummaries);
        return ret;
      }
      else
      {
        return null;
      }
    }
  }
  
  /**
   * 通过parseFormula递归解析,判断formula(包括追溯下去)中是否使用了dynamic summary.
   * @param containerDirectInfo
   * @param containerFullInfo
   * @param f
   * @param refNormalFormulas
   * @param refRefDynamicSumFormulas
   * @param refDyanmicSummaries
   * @param isBL
   */
  private boolean parseFormula(
      DataContainerDirectInfo containerDirectInfo,
      DataContainerFullInfo containerFullInfo,
      JetUFormulaInterface f,
      Vector<JetUFormulaInterface> refNormalFormulas,
      Vector<JetUFormulaInterface> refRefDynamicSumFormulas,
      Vector<JetUFormulaInterface> refDyanmicSummaries, 
      boolean isBL)
  {
    // Classifies f and, recursively, what it references. A formula using a dynamic summary goes to
    // refDyanmicSummaries, one without references goes to refNormalFormulas, and one whose
    // references lead to a dynamic summary goes to refRefDynamicSumFormulas. For F referencing G
    // and G using summary S, S becomes a dynamic summary entry and G an intermediate entry, while
    // F is left to the caller. Shared references may be added more than once.
    if (ReportTools.isUseDynamicSummary(f))
    {
      refDyanmicSummaries.add(f);
      return true;
    }
    else
    {
      // A formula whose references reach no dynamic summary is put in no list; references that do
      // not resolve to a formula are ignored.
      Vector v = f.getRefFormuFld();
      if (v.size() == 0)
      {
        refNormalFormulas.add(f);
        return false;
      }
      else
      {
        boolean bfIsUseDymSum = false;
        for (int i = 0; i < v.size(); i++)
        {
          String fName = (String) v.get(i);

          Object o = ReportTools.getResourceEntity(this.universe,
              containerDirectInfo.getDataSourceName(), containerDirectInfo
                  .getQueryName(), containerDirectInfo.getBLName(),
              containerDirectInfo.getScopeType(), fName, isBL,
              this.rptReport, containerFullInfo.getRptUFmls());
          if (o instanceof JetUFormulaInterface)
          {
            bfIsUseDymSum |= this.parseFormula(containerDirectInfo,
                containerFullInfo, (JetUFormulaInterface) o,
                refNormalFormulas, refRefDynamicSumFormulas, refDyanmicSummaries, isBL);
          }
        }
        if (bfIsUseDymSum)
        {
          refRefDynamicSumFormulas.add(f);
        }
        return bfIsUseDymSum;
      }
    }
  }
  
  /**
   * Returns whether the formula depends on a dynamic summary, adding descriptor copies for what it
   * depends on. With a dynamic summary reached through formula references, intermediate formulas
   * and the summaries get copies with isBL false. Otherwise referenced on-the-fly formulas and
   * measures are examined, and any referenced measure counts as a dependency. In both cases a
   * dependent formula is registered by name.
   */
  private boolean parseJetUFormula(JetUFormula formula,
      DataContainerDirectInfo containerDirectInfo,
      DataContainerFullInfo containerFullInfo,
      boolean isBL,
      Hashtable<String, Vector<MappingNamesourceDesc>> addDynamicFormulas,
      Vector<MappingNamesourceDesc> descs)
  {
    boolean hasRefDynamicSummary = false;
    Vector ret = this.parseFormula(formula, containerDirectInfo,
        containerFullInfo, isBL);
    if (ret != null)
    {
      hasRefDynamicSummary = true;
      Vector<JetUFormulaInterface> refNormalFormulas = (Vector)ret.get(0);
      Vector<JetUFormulaInterface> refRefDynamicSumFormulas = (Vector) ret
          .get(1);
      Vector<JetUFormulaInterface> refDyanmicSummaries = (Vector) ret.get(2);
      // The formula is registered under its name as given, not upper-cased, while its
      // dependencies' descriptor keys below are upper-cased.
      containerFullInfo
          .addRefDymSumFormulaMappingNameWithEntity(
              formula.name.get(), formula);

      // Intermediate formulas are registered by name as well; the dynamic summaries themselves
      // only get descriptor copies.
      for (int i = 0; i < refRefDynamicSumFormulas.size(); i++)
      {
        Object obj = refRefDynamicSumFormulas.get(i);
        {
          String fName = ((JetUFormula) obj).name.get().toUpperCase();
          this.addMappingNamesourceDescWithNewMappingName(
              addDynamicFormulas, descs, fName, false);
          containerFullInfo.addRefDymSumFormulaMappingNameWithEntity(
              ((JetUFormula) obj).name.get(), (JetUFormula) obj);
        }
      }
      for (int i = 0; i < refDyanmicSummaries.size(); i++)
      {
        Object obj = refDyanmicSummaries.get(i);
        {
          String fName = ((JetUFormula) obj).name.get().toUpperCase();
          this.addMappingNamesourceDescWithNewMappingName(
              addDynamicFormulas, descs, fName, false);
        }
      }
    }
    else
    {
      // Reached when no dynamic summary is found through formula references, including when the
      // formula uses one directly.
      Vector refFormulas = formula.getFormulaInfo().refFormula;
      Vector refMeasures = formula.getFormulaInfo().refMeasure;
      String fName;
      for (int i = 0; i < refFormulas.size(); i++)
      {
        fName = (String) refFormulas.get(i);
        Scope scope = new Scope(this.rptReport, this.universe,
            containerDirectInfo.getDataSourceName(), containerDirectInfo
                .getQueryName(), containerDirectInfo.getBLName(),
            containerDirectInfo.getScopeType());
        Object en = scope.getOnTheFlyFormulaByMappingName(fName);
        if (en instanceof JetRptFlyFormula)
        {
          // 需要判断flyFormula中是否依赖待解析的度量.
          boolean bSubHasRefDynamicSummary = this.parseFlyFormula(containerDirectInfo, 
              containerFullInfo, addDynamicFormulas, descs, (JetRptFlyFormula) en);
          if (bSubHasRefDynamicSummary)
          { // 直接带入qualifyBLName的名称
            String blQualifyName = ((JetRptFlyFormula) en).getBLQualifyName()
                .toUpperCase();
            this.addMappingNamesourceDescWithNewMappingName(
                addDynamicFormulas, descs, blQualifyName, true);
            hasRefDynamicSummary = true;
          }
        }
      }
      for (int i = 0; i < refMeasures.size(); i++)
      {
        // Any referenced measure sets the flag, even one that does not resolve to an element type
        // 5 node; only those that do get processed and receive descriptor copies.
        hasRefDynamicSummary = true;
        // 直接修改引用的measure的mappingName;
        String mName = (String) refMeasures.get(i);
        // 该mappingName就是qualifyBLName
        Object entity = ReportTools.getResourceEntity(this.universe,
            containerDirectInfo.getDataSourceName(), containerDirectInfo
                .getQueryName(), containerDirectInfo.getBLName(),
            containerDirectInfo.getScopeType(), mName, true, this.rptReport, 
            containerFullInfo.getRptUFmls());
        if (entity instanceof BLNode)
        {
          BLNode blNode = (BLNode)entity;
          int blType = blNode.getElementType();
          if (blType == 5)
          {
            processEnhanceMeasure(containerDirectInfo, containerFullInfo, 
                addDynamicFormulas, descs, (MeasureInfo)blNode);
            this.addMappingNamesourceDescWithNewMappingName(
                addDynamicFormulas, descs, mName.toUpperCase(), true);
          }
        }
      }
      if (hasRefDynamicSummary)
      {
        containerFullInfo.addRefDymSumFormulaMappingNameWithEntity(
            formula.name.get(), formula);
      }
    }
    return hasRefDynamicSummary;
  }

  /**
   * Replaces the instance names in the map values by the report objects found
   * under root.
   * 
   * @param formulaToObjInstName
   * @param root
   * @return
   */
   public static Hashtable converInstanceNameToRptObject(
      Hashtable formulaToObjInstName, JetObject root)
  {
    // A null table gives null. A Vector value becomes a Vector of the objects found under root
    // with those names, and a single name becomes a single object, so both shapes written by
    // addFormulaGuiInfo survive.
    Hashtable formulaToObject = null;

    if (formulaToObjInstName != null)
    {
      formulaToObject = new Hashtable();
      Enumeration e = formulaToObjInstName.keys();
      while (e.hasMoreElements())
      {
        String key = (String) e.nextElement();
        Object value = formulaToObjInstName.get(key);
        if (value instanceof Vector)
        {
          Vector v = new Vector();
          for (int i = 0; i < ((Vector) value).size(); i++)
          {
            String instObjName = (String) ((Vector) value).elementAt(i);
            JetRptObject obj = (JetRptObject) root.nameToObject(instObjName);
            v.addElement(obj);
          }
          formulaToObject.put(key, v);
        }
        else
        {
          String instObjName = (String) value;
          JetRptObject obj = (JetRptObject) root.nameToObject(instObjName);
          formulaToObject.put(key, obj);
        }
      }
    }
    return formulaToObject;
  }

  /**
   * Uses the same test as processEnhanceMeasure: the measure's referenced entity must be a
   * JetUFormula that ReportTools.isSummaryRefernced reports as referencing a summary.
   */
  private boolean isEnhanceMeasure(MeasureInfo blNode, JetUUniverse universe,
      DataContainerDirectInfo containerDirectInfo,
      DataContainerFullInfo containerFullInfo)
  {
    String name = blNode.getRefMappingName().toUpperCase();
    final Object entity = ReportTools.getResourceEntity(
        this.universe, containerDirectInfo.getDataSourceName(),
        containerDirectInfo.getQueryName(), containerDirectInfo.getBLName(),
        containerDirectInfo.getScopeType(), name, false, this.rptReport,
        containerFullInfo.getRptUFmls());
    if (entity instanceof JetUFormula)
    {
      JetUFormula uFormula = (JetUFormula) entity;
      JetRptFormula fml = uFormula.createNewJetRptFmlInstance();
      if (ReportTools.isSummaryRefernced(fml, universe, containerDirectInfo
          .getDataSourceName(), containerDirectInfo.getQueryName()))
      {
        return true;
      }
    }
    return false;
  }
  
  /**
   * add ConditionalFormatting Used MappingName into DataContainerDirectInfo
   */
  private void collectMappingNamesForConditionalFormatting()
  {
    // get JetRptConditionalFormatSet
    JetRptConditionalFormatSet cfset = rptReport.getConditionalFormatSet();
    // get the JetRptConditionaFormatList
    Vector lists = cfset.getChildren();
    // get the object refered
    for (int i = 0; i < lists.size(); i++)
    {
      // Only the first object referenced by each conditional format list is used, so each list
      // must reference at least one object; lists whose object has no matching container in the
      // direct info are skipped.
      JetRptConditionalFormatList list = (JetRptConditionalFormatList) lists
          .get(i);
      ConditionalFormatable object = (ConditionalFormatable) list
          .getRefObjects().get(0);
      // find the DataContainerDirectInfo from the conditional formatting control
      JetRptDataContainer container =
        InfoTools.getfitDataContainerNodeFromRptDirectInfo(
            (JetObject) object, reportDirectInfo);
      if (container != null)
      {
        String dcInstName = container.getInstName();
        DataContainerDirectInfo containerDirectInfo = reportDirectInfo
        .getContainerDirectInfo(dcInstName);
        MappingNamesourceDesc sourceDesc = null;

        HashMap nameIdx = object.getIndecialMapForCF();
        Iterator iterator = nameIdx.entrySet().iterator();
        while (iterator.hasNext())
        {
          Map.Entry entry = (Map.Entry) iterator.next();
          String propertyName = (String) entry.getKey();
          JetProperty prop = object.getPropertyByCFControlName(propertyName);
          // Descriptors normally go to the container's direct info; when the object is the
          // container itself and the property's control type is 0, they go to the parent's direct
          // info.
          DataContainerDirectInfo data = containerDirectInfo;
          if (object instanceof JetRptDataContainer)
          {
            int type = ReportTools.getDataContainerLogic((JetRptDataContainer) object)
                          .getDataControlType(
                              (JetRptDataContainer) object, propertyName);
            // the property takes its data from the parent container
            if (type == 0 && 
                container == (JetRptDataContainer)object)
            {
              data = reportDirectInfo
                .getContainerParentDirectInfos(dcInstName);
            }
          }
          String formulaName = null;
          // Only properties changed by a formula matter. The formula name is added as an
          // upper-cased mapping field when not yet present and flagged for the runtime column
          // check, so fullParseOne later records the descriptor's runtime column name.
          if (prop.isChagneByFmtt())
          {
            formulaName = (String) prop.getChangeByFmtt();
            if (!data.getMappingNameDescs().containsKey(formulaName))
            {
              sourceDesc = EngineTools.addMappingFld((JetObject) object,
                  formulaName.toUpperCase(), false,
                  propertyName, data.getMappingNameDescs());
              if (sourceDesc != null)
              {
                sourceDesc.setCheckRuntimeColumnProp(true);
              }
            }
            // Crosstab aggregate and header fields also record the formula names per object
            // instance name in ctFldToFml, without duplicates.
            if (object instanceof JetRptCTAggField
                  || object instanceof JetRptCTHdDBField)
            {
              Vector fmls = (Vector) data.getCtFldToFml().get(
                  ((JetObject) object).getInstName());
              if (fmls == null)
              {
                fmls = new Vector();
                data.getCtFldToFml().put(((JetObject) object).getInstName(), fmls);
              }
              if (!fmls.contains((String) prop.getChangeByFmtt()))
              {
                fmls.add((String) prop.getChangeByFmtt());
              }
            }
          }
        }
      }
    }
  }

  /**
   * merge strategy for dc nodes.
   * 
   * @param rptDataContainer
   * @return
   */
  private boolean canMergeInfoIntoParentInfo(
      JetRptDataContainer rptDataContainer)
  {
    // Only paragraph, tabular, tabular cell and text box containers that inherit real data are
    // folded into their parent; every other container gets its own full info.
    boolean ret = false;
    if (ReportTools.isRealDataInherit(rptDataContainer))
    {
      if (rptDataContainer instanceof JetRptParagraph
          || rptDataContainer instanceof JetRptTabular
          || rptDataContainer instanceof JetRptTabularCell
          || rptDataContainer instanceof JetRptTextBox)
      {
        ret = true;
      }
    }
    return ret;
  }

  private void buildFullInfoStructureNode(
      DataContainerDirectInfo parentDirectInfo,
      DataConatinerStructureNode childDirectNode)
  {
    String dcInstName = childDirectNode.getDataContainerInstName();
    JetRptDataContainer container = (JetRptDataContainer) this.rptReport
        .nameToObject(dcInstName);
    DataContainerDirectInfo containerDirectInfo = reportDirectInfo
        .getContainerDirectInfo(dcInstName);
    // A mergeable container gets no DataContainerFullInfo; its info is merged into a
    // CombineDataContainerDirectInfo built from the parent's info and filed under the parent's
    // instance name, and that combined info becomes the parent passed to its children. The root
    // container must not be mergeable, since its parent info is null.
    if (canMergeInfoIntoParentInfo(container))
    {
      CombineDataContainerDirectInfo combineContainerDirectInfo = new CombineDataContainerDirectInfo(
          parentDirectInfo);
      combineContainerDirectInfo.mergeInfo(containerDirectInfo);

      reportFullInfo.setCombineContainerDirectInfo(parentDirectInfo
          .getInstName(), combineContainerDirectInfo);

      // 将当前的containerDirectInfo，换为合并后的containerDirectInfo，递归处理
      containerDirectInfo = combineContainerDirectInfo;

      if (JRLog.isTrace(5))
      {
        String name = this.name();
        JRLog.trace(5, name
            + " fullParse: mergeContainerNode into reportFullInfo... for : "
            + EngineTools.printContainerInfor(container) + ", parent is "
            + parentDirectInfo.getInstName());
      }
    }
    else
    {
      // build the container info infrastruction, also record the structure
      reportFullInfo.addDataContainerStruNode(parentDirectInfo == null ? null
          : parentDirectInfo.getInstName(), containerDirectInfo.getInstName());
      // Other containers are recorded in the structure under their parent's instance name, or null
      // for the root, and get an empty DataContainerFullInfo that the per-container parse fills.
      DataContainerFullInfo containerFullInfo = new DataContainerFullInfo(
          dcInstName);
      reportFullInfo.setContainerFullInfo(dcInstName, containerFullInfo);

      if (JRLog.isTrace(5))
      {
        String name = this.name();
        JRLog.trace(5, name
            + " fullParse: setContainerNode into reportFullInfo... for : "
            + EngineTools.printContainerInfor(container));
      }
    }

    // recursive
    DataConatinerStructureNode childNodes[] = childDirectNode.getChildren();
    // Children are visited depth first with the current info, which after a merge is the combined
    // one.
    for (int i = 0; i < childNodes.length; i++)
    {
      buildFullInfoStructureNode(containerDirectInfo, childNodes[i]);
    }
  }

}
