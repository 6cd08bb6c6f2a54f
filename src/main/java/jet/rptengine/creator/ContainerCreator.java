/*
 * Creator for a rectangle container that sorts the template's children at init: absolutely placed
 * templates go to a new ABSCompManager, and everything else goes to unProcessedChildren in
 * template order. Its doLayout returns null, its group accessors do nothing, and currentRecord and
 * conNode are returned as they stand, never assigned here.
 */
package jet.rptengine.creator;

import jet.JRStopEngineException;
import jet.connect.Record;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.datastream.JRVisiableResult;
import jet.datastream.TOCNode;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;
import jet.report.JetRptRectangle;
import jet.rptengine.JReportEngine;
import jet.rptengine.layoutManager.ABSCompManager;
import jet.rptengine.layoutManager.BasicFlowLayoutManager;
import jet.rptengine.layoutManager.FlowPropertyProcessor;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptservice.api.exception.JRScheduleException;

public class ContainerCreator extends AbstractCreator {
  protected Record currentRecord;
  protected JetRptRectangle template;
  protected TOCNode conNode;

  public ContainerCreator() {
  }

  public ContainerCreator(JetRptRectangle template) {
    this.template = template;
  }


 
  /**
   * Requires layoutManager to be a BasicFlowLayoutManager and template to be non-null; the
   * no-argument constructor leaves template null.
   */
  public void init() throws JRScheduleException, JRStopEngineException {
    layoutManager.absManager = new ABSCompManager();
    layoutManager.absManager.setLayoutManager((BasicFlowLayoutManager)layoutManager);
    layoutManager.absManager.init();
    for (int i = 0; i < template.getChildren().size(); i++) {
      JetRptObject jetObj = (JetRptObject) template.getChildren().get(i);
      if (jetObj instanceof JRObjectTemplate) {
        JRObjectTemplate jrObj = (JRObjectTemplate) jetObj;
        if (FlowPropertyProcessor.isAbsolute(jrObj)) {
          layoutManager.absManager.add(jrObj);
        } else {
          unProcessedChildren.add(jrObj);
        }
      } else {
        // Children that are not JRObjectTemplate cannot be checked for absolute placement, so they
        // are always queued as flow children.
        unProcessedChildren.add(jetObj);
      }
    }
  }

  public void setGroup(Group g) {
  }

  public Group getGroup() {
    return null;
  }

  public JReportEngine getEngine() {
    return env.engine;
  }

  public Record getCurrentRecord() {
    return currentRecord;
  }

  public JRVisiableResult doLayout(boolean bPrepare) throws UserException, JRScheduleException, DSException,
      JRStopEngineException {
    return null;
  }

  /**
   * The manager argument is ignored; init uses the layoutManager field, which must already be
   * assigned.
   */
  public void init(LayoutManager manager) throws JRScheduleException, JRStopEngineException {
    init();
  }

  public JRObjectTemplate getTemplate() {
    return template;
  }

  public TOCNode getTOCNode() {
    return conNode;
  }

}
