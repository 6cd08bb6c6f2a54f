/*
 * Builds one action that removes every event of a renderable report object in the given report.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.JetRptObject;
import jet.report.Renderable;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.EventAction;

public class RemoveEventBuilder
    extends EditingActionBuilder {
  IReport originalReport;
  JetRptObject rendererOwner;

  public RemoveEventBuilder(Object originalReport, Object rendererOwner) {
    this.originalReport = (IReport) originalReport;
    // Anything not Renderable, including null, is rejected with IllegalAccessError before
    // rendererOwner is set. A non-Renderable object never reaches the JetRptObject cast.
    if (!(rendererOwner instanceof Renderable)) {
      throw new IllegalAccessError("This builder only for Render Now");
    }
    this.rendererOwner = (JetRptObject) rendererOwner;
  }

  public Action build() {
    EventAction eventAction = new EventAction();
    eventAction.prepareToRemoveAllEvents(originalReport, rendererOwner, false);
    getAction().addAtomicAction(eventAction);
    return getAction();
  }
}
