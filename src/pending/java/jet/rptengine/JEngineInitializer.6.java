package jet.rptengine;

import com.mirevo.util.JRLog;
import java.io.IOException;
import java.security.acl.NotOwnerException;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.acl.ACLException;
import jet.acl.JetAcl;
import jet.acl.PermissionManager;
import jet.cs.jacl.JPermissionLinkException;
import jet.cs.jacl.JPolicyLinkException;
import jet.cs.jacl.SecurityData;
import jet.datastream.RecordLocation;
import jet.exception.FormulaSyntaxErrorException;
import jet.exception.UserException;
import jet.report.JetRptDataContainer;
import jet.report.JetRptReportBody;
import jet.report.JetRptSort;
import jet.report.JetRptSortContainer;
import jet.report.conditionalFormatting.ConditionalFormattingManager;
import jet.report.onTheFlyFormula.Scope;
import jet.reportset.JSecurityEntryException;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.util.EngineTools;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.infocenter.DataContainerNode;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.pub.JRecordSecurityContainer;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.util.ReportTools;
import jet.server.api.SecurityContext;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.util.StringTools;

/**
 * Builds the per-run container tree and per-container info (mapping fields, formula classes, row
 * and column security) for a report. All collections below are per-run state and are cleared at
 * the start of prepareMappingFlds.
 */
public class JEngineInitializer implements EngineInitializer, RecordLocation
{
  /** A reference to the report. */
  protected JetRptReport rptReport;

  /** Store all DataContainer related info. */
  protected ReportViewCenter rptViewCenter;

  /** Store all sub-reports. */
  protected Vector vecSubReports = new Vector();

  /** A reference to the Jet Universe */
  protected JetUUniverse universe;

  /** name of the JetUQuery. */
  protected String uQueryName;

  /** name of the physical DataSource. */
  protected String dataSourceName;

  // data sources whose java formulas have already been loaded
  private Vector<String> ds_javaFormula = new Vector<String>();
  // data source name -> runtime formula class info of that data source
  private Hashtable<String, RptRuntimeDataSourceInfo> htRptRuntimeDSInfo = new Hashtable<String, RptRuntimeDataSourceInfo>();
  public Hashtable<String, String> paramInSubSec = new Hashtable();

  /**
   * Static, so one value is shared by every initializer instance.
   */
  static SecurityData secData;
  public SecurityContext secCxt = null;

  protected Hashtable<String, Hashtable<String, String>> linkMainColNameMap = new Hashtable();
  protected Hashtable<String, Hashtable<String, String>> linkSubColNameMap = new Hashtable();
  protected Hashtable<String, LinkInfo> htLinkObjectLinkInfos = new Hashtable();

  /**
   * The stop flag may be set from another thread, so <code>isStopping</code> is volatile.
   */
  protected volatile boolean isStopping = false;

  Hashtable htFldSummaryInfo = new Hashtable();

  Hashtable htChartSummaryInfo = new Hashtable();

  private Hashtable htInheritChartGroupInfo = new Hashtable();

  /**
   * Parses the container and then the report configuration, if there is one.
   * @param parentContainer - JetRptDataContainer, the parent container of container.
   * @param container - JetRptDataContainer. parsed JetRptDataContainer
   * @exception JRScheduleException
   * @exception JRStopEngineException
   */
  void parseContainer(JetRptDataContainer parentContainer, JetRptDataContainer container, boolean bAction)
  throws JRScheduleException, JRStopEngineException
  {
    // The body is parsed first, so its ContainerInfo is already registered when the configuration
    // below looks it up as its parent info.
    parseContainer(parentContainer, null, container, bAction);

    JetRptDataContainer configuration = rptReport.getConfiguration();
    if (configuration != null)
    {
      parseContainer(rptReport.getRptBody(), rptViewCenter.getContainerInfo(rptReport.getRptBody().getInstName()), configuration, bAction);
    }
  }

  /**
   * @param parentContainer - JetRptDataContainer, the parent container of container.
   * @param parentContainerInfo - ContainerInfo of the parent container, may be null.
   * @param container - JetRptDataContainer. parsed JetRptDataContainer
   * @exception JRStopEngineException if the engine is stopping.
   */
  private void parseContainer(JetRptDataContainer parentContainer, ContainerInfo parentContainerInfo,
                              JetRptDataContainer container, boolean bAction)
  throws JRScheduleException, JRStopEngineException
  {
    long curTime;
    long start = 0;
    // start stays 0 when tracing is off; the elapsed time at the end is only computed under the
    // same trace check.
    if (JRLog.isTrace(5))
    {
      start = System.currentTimeMillis();
      String name = name();
      JRLog.trace(5, 5225004,
      new Object[]{
        name,
        EngineTools.printContainerInfor(container),
        EngineTools.printContainerInfor(parentContainer)
      });
    }

    // Checked before the view center is touched, so a stop leaves this container unregistered.
    if (isStopping())
    {
      if (JRLog.isTrace(5))
      {
        JRLog.trace(5, name() + " STOP In JEngineInitializer.parseContainer for"
                           + EngineTools.printContainerInfor(container) + ".");
      }
      throw new JRStopEngineException(225026, new String[]{
                                                                        "engine is stopped when parseContainer for"
                                                                        + EngineTools.printContainerInfor(container)
                                                                        + "."}, null);
    }

    //add the container into containerNodes
    JetRptDataSet dataSet = (JetRptDataSet)ReportTools.getDataSet(container);
    // Re-parsing a container with the same instance name replaces its node instead of adding a
    // second one.
    if (rptViewCenter.containDataContainer(container.getInstName()))
    {
      rptViewCenter.removeDataContainer(container.getInstName());
    }
    DataContainerNode dcNode =
    this.rptViewCenter.addDataContainerNode(
                 parentContainer == null ? null : parentContainer.getInstName(),//parentInstName
                 container.getInstName());//containerInstName
    dcNode.setDataSet(dataSet);

    //set containerInfo in viewCenter.
    ContainerInfo containerInfo =
    new ContainerInfo(container);

    if (JRLog.isTrace(5))
    {
      String name = name();
      JRLog.trace(5, name + " JEngineInitializer.parseContainer: setContainerInfo into rptViewCenter... for" +
       EngineTools.printContainerInfor(container));
    }
    // Registered before its data source fields are filled in; later changes to this same object
    // are still seen through the view center.
    rptViewCenter.setContainerInfo(container.getInstName(),
                                      containerInfo);

    if (dataSet != null)
    {
      containerInfo.dataSourceName = dataSet.getDataSourceName();
      containerInfo.uQueryName = dataSet.getQueryName();
      containerInfo.blName = dataSet.getBlName();
      if (containerInfo.dataSourceName != null)
      {
        // Java formulas are loaded at most once per data source name per run; the list is cleared
        // at the start and end of prepareMappingFlds.
        if (!ds_javaFormula.contains(containerInfo.dataSourceName))
        {
          loadJavaFormula(containerInfo.dataSourceName);
          ds_javaFormula.addElement(containerInfo.dataSourceName);
        }

        //runtime memory
        RptRuntimeDataSourceInfo dsRunInfo = (RptRuntimeDataSourceInfo)htRptRuntimeDSInfo.get(containerInfo.dataSourceName);
        // Runtime info is created lazily, one per data source name.
        if (dsRunInfo == null)
        {
          dsRunInfo = new RptRuntimeDataSourceInfo(containerInfo.dataSourceName);
          htRptRuntimeDSInfo.put(containerInfo.dataSourceName, dsRunInfo);
        }

        // The on-the-fly formula class is cached per query name and BL name within a data source,
        // so containers sharing both reuse one class.
        Class theFlyClass = dsRunInfo.getFlyJavaFormulaClass(containerInfo.uQueryName, containerInfo.blName);
        if (theFlyClass == null)
        {
          Scope scope = getScope(rptReport, universe, containerInfo);
          theFlyClass = loadOnTheFlyJavaFormulaClass(scope);
          dsRunInfo.setFlyJavaFormulaClass(containerInfo.uQueryName, containerInfo.blName, theFlyClass);
        }

        // The conditional formula class is cached once per data source, regardless of query.
        Class theCFClass = dsRunInfo.getCFJavaFormulaClass();
        if (theCFClass == null)
        {
          theCFClass = loadRptFormulaClass(containerInfo.dataSourceName);
          dsRunInfo.setCFJavaFormulaClass(theCFClass);
        }
      }

      containerInfo.setDataSetType(dataSet.getMappingListSrc());
      containerInfo.setDataResourceType(dataSet.getDataResourceType());
    }
    else
    {
      // No data set: no formulas are loaded and dataSourceName and uQueryName stay unset.
      containerInfo.setDataSetType(ContainerInfo.DATASET_UNKNOWN);//fake data set;
    }
    containerInfo.parentContainer = parentContainer;

    //parse the members(components) of the container.
    if (container instanceof JetRptReportBody)
    {
      // Only the report body sets the initializer-wide data source and query; this must happen
      // before its components are parsed.
      this.dataSourceName = containerInfo.dataSourceName;
      this.uQueryName = containerInfo.uQueryName;
    }
    parseComponent(parentContainer, parentContainerInfo, container, containerInfo, container, bAction);

    // Runs after parseComponent, because it reads mappingFlds and the filter mapping names on
    // containerInfo.
    initDataContainer(containerInfo);

    Vector subRptInstNames = containerInfo.getSubRptInstNames();
    // null when there are no sub-reports. The names move to the node and are cleared on
    // containerInfo.
    String[] names = subRptInstNames == null ? null : (String[])subRptInstNames.toArray(new String[]{});
    dcNode.setSubRptInstNames(names);
    containerInfo.setSubRptInstNames(null);

    if (JRLog.isTrace(5))
    {
      curTime = System.currentTimeMillis();
      String name = name();
      JRLog.trace(5, 5225016,
      new Object[]{
        name,
        EngineTools.printContainerInfor(container),
        new Long(curTime - start).toString()
      });
      containerInfo.printInfo();
     }
  }

  /**
   * Resets all per-run state, compiles conditional format formulas, then parses the whole
   * container tree from the report body. Throws JRScheduleException with 225014 when no report is
   * set.
   */
  private void prepareMappingFlds(boolean bAction)
  throws JRScheduleException, JRStopEngineException
  {
    long curTime;
    long start = 0;
    if (JRLog.isTrace(5))
    {
      start = System.currentTimeMillis();
    }

    if (rptReport == null)
    {
      throw new JRScheduleException(225014);
    }

    try
    {
      //reset the state of any previous run
      ds_javaFormula.clear();
      htRptRuntimeDSInfo.clear();
      rptViewCenter.clear();
      paramInSubSec.clear();
      vecSubReports.clear();
      htInheritChartGroupInfo.clear();
      htChartSummaryInfo.clear();
      htFldSummaryInfo.clear();
      linkMainColNameMap.clear();
      linkSubColNameMap.clear();
      htLinkObjectLinkInfos.clear();

      long cfT = 0;
      if (JRLog.isTrace(5))
      {
        cfT = System.currentTimeMillis();
      }
      //for conditional format
      ConditionalFormattingManager manager = rptReport.getConditionalFormattingManager();
      // Compile errors are only logged; they do not stop the run.
      manager.compileCfFormula();

      if (manager.hasErrorDuringCompile())
      {
        Vector vError = manager.getCompileError();
        for (int i = 0; i < vError.size(); i++)
        {
          if (JRLog.isError(2))
          {
            JRLog.error(2, (FormulaSyntaxErrorException)vError.get(i));
          }
        }
      }
      if (JRLog.isTrace(5))
      {
        curTime = System.currentTimeMillis();
        String name = name();
          JRLog.trace(5,
                    name + ", Compile Conditional Format Formula. [ELAPSED]: " + new Long(curTime - cfT).toString() + " ms");
      }

    }
    catch (IOException io)
    {
      // Any IOException from the reset or compile step becomes a JRScheduleException.
      throw new JRScheduleException(io);
    }

    parseContainer(null, rptReport.getRptBody(), bAction);

    // A second stop check after the whole tree is parsed, before parameters are initialized.
    if (isStopping())
    {
      if (JRLog.isTrace(5))
      {
        JRLog.trace(5, name() + " STOP In JEngineInitializer.prepareMappingFlds.");
      }
      throw new JRStopEngineException(225026, new String[]{
                                                                        "engine is stopped when prepareMappingFlds."}, null);
    }

    initParamWherePreinit();

    // Cleared so that a later run loads the java formulas again.
    ds_javaFormula.clear();
    if (JRLog.isTrace(5))
    {
      curTime = System.currentTimeMillis();

      String name = name();
      JRLog.trace(5, 5225003,
      new Object[]{
        name,
        new Long(curTime - start).toString()
      });

      //show the struct of the nodes
      String[] conInstname = this.getAllDataContainerNodes();
      JRLog.trace(5, 5225015,
      new Object[]{
        name,
        ContainerInfo.printArray(conInstname)
      });
    }

  }

  /**
   * @param containerInfo - ContainerInfo of the container to be initialized.
   * @exception - JRScheduleException.
   */
  private void initDataContainer(ContainerInfo containerInfo)
  throws JRScheduleException, JRStopEngineException
  {
    // Collects extra mapping fields from filters, row-level security and browse sorts, then sets
    // up column-level security. Stops with JRStopEngineException if the engine is stopping.
    JetRptDataContainer container = containerInfo.container;

    long begin = 0;
    long curTime = 0;
    if (JRLog.isTrace(5))
    {
      begin = System.currentTimeMillis();
    }

    if (JRLog.isTrace(5))
    {
      String name = name();
      JRLog.trace(5, name + " JEngineInitializer.initDataContainer for" +
                                              EngineTools.printContainerInfor(container) + "begin...");
    }

    if (isStopping())
    {
      if (JRLog.isTrace(5))
      {
        JRLog.trace(5, name() + " STOP In JEngineInitializer.initDataContainer for"
                           + EngineTools.printContainerInfor(container) + ".");
      }
      throw new JRStopEngineException(225026, new String[]{
                                                                        "engine is stopped when initDataContainer for"
                                                                        + EngineTools.printContainerInfor(container)
                                                                        + "."}, null);
    }

    //column-based and row-based security
    JetRptDataSet dataSet = (JetRptDataSet)ReportTools.getDataSet(container);
    //Initialize the JRecordSecurityContainer
    String userName = getUserName();
    Vector mappFldsInRLS = null;
    try
    {
      if (dataSet != null)
      {
        // Mapping names used by row-level security must be fetched too, so they are merged into
        // the extra fields.
        JRecordSecurityContainer rlsContainer =
        new JRecordSecurityContainer(universe, dataSet, userName, secData, secCxt);
        if (rlsContainer != null)
        {
          mappFldsInRLS = rlsContainer.getMappingNamesInRLS();
        }
        containerInfo.rlsContainer = rlsContainer;
      }
    }
    catch (ParseException pe)
    {
      throw new JRScheduleException(225008, new String[]{
        container.getInstName()
      }, pe);
    }

    Vector addMappFlds = containerInfo.getAllMappingNamesInFilter();
    if (mappFldsInRLS != null && mappFldsInRLS.size() > 0)
    {
      if (addMappFlds == null)
      {
        // With no filter names, the row-level security list itself becomes the working list.
        addMappFlds = mappFldsInRLS;
      }
      else
      {
        for (int i = 0; i < mappFldsInRLS.size(); i++)
        {
          ReportTools.addMappingNames(addMappFlds, (String)mappFldsInRLS.elementAt(i));
        }
      }
    }

    //get the group parameters if it has browse
    if (ReportTools.supportBrowseAction(container))
    {
      JetRptSortContainer sortContainer = rptViewCenter.getBrowseSortContainer(container.getInstName());
      if (sortContainer != null)
      {
         Vector rptSorts = sortContainer.getChildren();
         JetRptSort rSort = null;
         String name = null;
         int rSize = rptSorts.size();
         JetUResourceEntity urs = null;
         try
         {
           /**
             * contain sortColumn name: groupParams or others
             */
           for (int i = 0; i < rSize; i++)
           {
             rSort = (JetRptSort)rptSorts.elementAt(i);
             name = rSort.getColumn();
             // A non-zero resource type means the sort column is a BL qualified name; it is
             // resolved to its mapping name. Otherwise the column is used as the mapping name
             // directly.
             if(containerInfo.getDataResourceType() != 0)
             {
               BLNode blNode = getScope(rptReport, getUniverse(), containerInfo).getBLNodeByBLQualifyName(name);
               if(blNode instanceof DataElementInfo)
               {
                 addMappingFld(null, ((DataElementInfo)blNode).getRefMappingName(), containerInfo);
               }
             }else
             {
                addMappingFld(null, name, containerInfo);
             }
             Object entity = getResourceEntity(containerInfo, name);
             if ( entity instanceof JetUResourceEntity)
             {
               urs = (JetUResourceEntity)entity;
             }

             if (urs != null && urs instanceof JetUParameter)
             {
               containerInfo.groupParams.addElement(name);
             }

           }
        }
        catch (UserException e)
        {
          // A UserException while resolving sort columns is reported with the container name.
          throw new JRScheduleException(225022,
          new String[]{
            container.getInstName()
          }, e);
        }
      }
    }

    if (addMappFlds != null && addMappFlds.size() > 0)
    {
      for (int i = 0; i < addMappFlds.size(); i++)
      {
        String mappingName = (String)addMappFlds.elementAt(i);
        // Names are stored upper-cased, and blank names are skipped. Duplicates are dropped
        // without regard to case: "Amount" and "AMOUNT" give one entry, "AMOUNT".
        if (mappingName != null && mappingName.trim().length() > 0 &&
            !containerInfo.addMappFlds.contains(mappingName.toUpperCase()))
        {
          containerInfo.addMappFlds.add(mappingName.toUpperCase());
        }
      }
    }

    reportValidationCheck(containerInfo);

     // The parse engine and column security are set up only when the container has at least one
     // mapping field or extra field.
     if (containerInfo.mappingFlds.size() != 0 || containerInfo.addMappFlds.size() != 0)
     {
       initParseEngine(containerInfo);

       //column-based security
       Exception aclException = null;
       try
       {
         JetAcl acl = null;
         if (dataSet != null)
         {
           acl = dataSet.getAcl();
         }

         // Column-level security applies only when the data set has an ACL that reports valid CLS.
         if (acl != null && acl.isValidCLS())
         {
           // A non-blank user name is needed. If a security context is set, its user name must
           // also be non-blank; otherwise every column is denied.
           if (!StringTools.nullOrAllSpaces(userName)
               && (secCxt == null || (!StringTools.nullOrAllSpaces(secCxt.getUserName()))))
           {
             PermissionManager pm = null;
             // Without a security context, admin status is checked by user name. With one, it is
             // checked through the context. Admins get no PermissionManager, so doCLS stays
             // unchanged for them.
             if ( secCxt == null)
             {
               if (!StringTools.nullOrAllSpaces(userName))
               {
                 if (!acl.isAdminUser(userName)) // admins are not restricted by column-based security
                 {
                   pm = new PermissionManager(acl, userName, secData);

                 }
               }
             }
             else
             {
               if (!acl.isAdmin(secCxt))
               {
                 pm = new PermissionManager(acl, secCxt);
               }
             }

             if (pm != null)
             {
               containerInfo.isDenyAll = pm.isDenyAllColumns();
               if (!pm.isAllowAllColumns() && !containerInfo.isDenyAll)
               {
                 // Denied columns are only computed when some, but not all, columns are
                 // restricted.
                 containerInfo.deniedFlds = pm.getDeniedColumns(getDeniedFieldNames(container));
               }

               // CLS is on when there are denied columns or all are denied, unless the manager
               // allows all columns.
               containerInfo.doCLS = ((containerInfo.deniedFlds.size() > 0 || containerInfo.isDenyAll)
                            &&
                            !pm.isAllowAllColumns());
             }
           }
           else
           {
             //no user to check: deny all columns
             containerInfo.doCLS = true;
             containerInfo.isDenyAll = true;
           }
         }
       }
       catch (ACLException ae)
       {
         aclException = ae;
       }
       catch (JPolicyLinkException ple)
       {
         aclException = ple;
       }
       catch (JSecurityEntryException se){
         aclException = se;
       }
       catch (NotOwnerException noe){
         aclException = noe;
       }
       catch (JPermissionLinkException pe){
         aclException = pe;
       }
       finally
       {
           // Each of the five security exception types is rethrown as a single JRScheduleException
           // 225007 carrying the container name.
           if (aclException != null)
           {
             throw new JRScheduleException(225007, new String[]{
                                                                             container.getInstName()}, aclException);
           }
       }
     }
    if (JRLog.isTrace(5))
    {
      curTime = System.currentTimeMillis();
      String name = name();
      JRLog.trace(5, name + " JEngineInitializer.initDataContainer for" +
                                               EngineTools.printContainerInfor(container) + "end." +
                                               "  [ELAPSED]: " + new Long(curTime - begin).toString() + " ms");
    }

  }




}
