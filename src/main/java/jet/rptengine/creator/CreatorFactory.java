/*
 * Picks and caches the creator object that turns a report template into output. The choice rests
 * only on the template's integer object type. getCreator is the entry point: it first asks the
 * engine's communicator for a creator already stored for that template, and only on a miss calls
 * getANewCreator and stores the result back. getANewCreator maps each known type code to one
 * creator class and casts the template to the class that creator expects. Every creator obtained
 * through getCreator for a template under one communicator is the same instance, and the shared
 * FormCreator also comes from that communicator.
 */
package jet.rptengine.creator;

import com.mirevo.util.JRLog;

import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptField;
import jet.report.JetRptMap;
import jet.report.JetRptReportBody;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSubReport;
import jet.report.JetRptTextBox;
import jet.report.chart.JetRptChartPlatform;
import jet.report.gmap.JetRptGMap;
import jet.report.lc.JetRptConfig;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.rptengine.JCommunicator;
import jet.rptengine.SectionPanelCreator;
import jet.table.TableCreator;

public class CreatorFactory
{

  /**
   * Creates a new creator for the given template, chosen by its object type.
   * 
   * @param obj
   *          a object template
   * @param envData
   *          parameters data
   * @return the creator
   * @throws UserException
   *           if the object type has no creator
   */
  public static AbstractCreator getANewCreator(JRObjectTemplate obj, ExecuteEnv envData) throws UserException
  {
    // Stays null when no case matches the type, which leads to the exception below instead of a
    // null return.
    AbstractCreator creator = null;

    // The type code fixes both the creator class and the cast, so a template whose type code does
    // not fit its real class fails here with a ClassCastException.
    switch (obj.getObjectType())
    {
      case 33 :
        creator = new SubReportCreator((JetRptSubReport) obj, envData);
        break;
      case 34 :
        creator = new CrosstabCreator((JetRptCTCrossTab) obj, envData);
        break;
      case 40 :
        creator = new MapCreator((JetRptMap) obj, envData);
        break;
      case 45 :
        creator = new JDSSectionObjectCreator(((JetRptSectionObject) obj), envData);
        break;
      case 46 :
        creator = new TabularCreator((JetRptTabular) obj, envData);
        break;
      case 47 :
        creator = new TabularCellCreator((JetRptTabularCell) obj, envData);
        break;
      case 71 :
        creator = new ChartCreator((JetRptChartPlatform) obj, envData);
        break;
      case 128 :
        creator = new SimpleComponentCreator(obj, envData);
        break;
      case 256 :
      case 257 :
      case 258 :
      case 259 :
      case 260 :
      case 261 :
      case 262 :
      case 263 :
      case 264 :
      case 265 :
      case 266 :
      case 393473 :
      case 393513 :
      case 393514 :
        // All of these codes share one creator, and each template is cast to JetRptField first.
        creator = new JFieldCreator((JetRptField) obj, envData);
        break;
      case 513 :
      case 514 :
      case 515 :
      case 516 :
      case 517 :
      case 518 :
      case 519 :
      case 2561 :
      case 2562 :
      case 2563 :
      case 2564 :
        // The section panel creator gets the template uncast, so it accepts any template class.
        creator = new SectionPanelCreator(obj, envData);
        break;
      case 2565 :
        // This code builds the same creator class as 262181, but from a JetRptConfig cast rather
        // than a JetRptTextBox.
        creator = new TextBoxCreator((JetRptConfig) obj, envData);
        break;
      case 4096 :
        creator = new SimpleComponentCreator(obj, envData);
        break;
      case 65540 :
      case 65541 :
      case 262184 :
      case 262185 :
        // These codes, like the other SimpleComponentCreator cases, pass the template uncast.
        creator = new SimpleComponentCreator(obj, envData);
        break;
      case 65542 :
        creator = new SimpleComponentCreator(obj, envData);
        break;
      case 262177 :
        creator = new ReportBodyCreator((JetRptReportBody) obj, envData);
      break;
      case 262178 :
        creator = new ParagraphCreator((JetRptParagraph) obj, envData);
        break;
      case 262179 :
        creator = new TableCreator((JetRptNewTable) obj, envData);
        break;
      case 262181 :
        creator = new TextBoxCreator((JetRptTextBox) obj, envData);
        break;
      case 262183 :
        creator = new SimpleComponentCreator(obj, envData);
        break;
      case 1048577 :
        creator = new SimpleComponentCreator(obj, envData);
        break;
      case 1048578 :
        creator = new SimpleComponentCreator(obj, envData);
        break;
      case 33554465 :
        creator = new GMapCreator((JetRptGMap) obj, envData);
        break;
    }

    if (creator != null)
      return creator;

    // An unknown type becomes a UserException whose only message argument is the template's
    // toString.
    throw new UserException(300001, new Object[] { obj.toString() }, null);
  }

  /**
   * this function is the entry point to get the creator for template.
   * A creator cached in the communicator is reused; otherwise a new one is
   * created and cached.
   */
  public static AbstractCreator getCreator(JRObjectTemplate obj, ExecuteEnv envData) throws UserException
  {
    AbstractCreator creator = null;
    try
    {
      // Looks up a creator already stored for this exact template in the communicator.
      creator = (AbstractCreator) ((JCommunicator) envData.engine.getCommunicator()).getObjectCreater(obj);
    }
    catch (Exception e)
    {
      // A failed lookup is logged, when level 2 errors are enabled, and then treated as a miss, so
      // a fresh creator is built instead of the call failing.
      if (JRLog.isError(2))
        JRLog.error(2, e);
    }
    if (creator != null)
      return creator;

    // getANewCreator either returns a non-null creator or throws, so an unknown type surfaces from
    // that call.
    creator = getANewCreator(obj, envData);
    if (creator != null)
    {
      ((JCommunicator) envData.engine.getCommunicator()).setObjectCreater(obj, creator);
      return creator;
    }

    throw new UserException(300001, new Object[] { obj.toString() }, null);
  }

  public static FormCreator getFormCreator(ExecuteEnv envData)
  {
    // One FormCreator per communicator, so form numbering carries on across callers that share an
    // engine.
    return ((JCommunicator) envData.engine.getCommunicator()).getFormCreator();
  }
}
