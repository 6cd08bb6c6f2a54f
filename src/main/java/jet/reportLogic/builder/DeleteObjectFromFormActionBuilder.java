/*
 * Builds an editing action that removes objects from a report form: build prepares one FormAction
 * with the report, form and object vector, appends it to the Action from EditingActionBuilder and
 * returns that Action.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.ireport.IReport;
import jet.report.JetRptForm;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.FormAction;

public class DeleteObjectFromFormActionBuilder extends EditingActionBuilder {

    private IReport report;
    private Vector rptObjects;
    private JetRptForm rptForm;

    public DeleteObjectFromFormActionBuilder(Object report, JetRptForm form, Vector objs) {
        // A non-null report that is not an IReport throws ClassCastException here.
        this.report = report == null ? null : (IReport) report;
        this.rptForm = form;
        this.rptObjects = objs;
    }

    public Action build() {
        FormAction formaction = new FormAction();
        formaction.prepareToDeleteObjects(report, this.rptForm, this.rptObjects);

        getAction().addAtomicAction(formaction);
        return getAction();
    }
}
