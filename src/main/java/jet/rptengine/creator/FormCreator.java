/*
 * Bookkeeping for output forms during layout: it links each report template to a report form, and
 * each report form to a numbered DSForm. getNewDSForm numbers DSForms from 0 in creation order and
 * registers them. getDSFormIndex follows the links to return an index, or -1, and remembers the
 * DSForm it found in curDSForm. Its layout methods return null, so it serves only as a shared
 * registry.
 */
package jet.rptengine.creator;

import java.util.Hashtable;

import jet.datastream.DSForm;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptForm;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptservice.api.exception.JRScheduleException;

public class FormCreator extends AbstractCreator
{

  /**
   * Starts at -1 so the first pre-increment in newDSForm yields 0.
   */
  private int formIndex = -1;
  /**
   * current output data stream form
   */
  private DSForm curDSForm = null;
  /**
   * the relation of rptForm and DSForm
   */
  private Hashtable FormToDS = new Hashtable();
  /**
   * the relation of rptObject and RptForm
   */
  private Hashtable RptToForm = new Hashtable();

  public Hashtable getRptToForm()
  {
    return RptToForm;
  }

  public Hashtable getFormToDS()
  {
    return FormToDS;
  }

  public boolean isContainRpt(JRObjectTemplate rpt)
  {
    return RptToForm.containsKey(rpt);
  }

  public boolean isContainForm(JetRptForm rptForm)
  {
    return FormToDS.containsKey(rptForm);
  }

  public void addForm(JetRptForm rptForm, DSForm dsForm)
  {
    FormToDS.put(rptForm, dsForm);
  }

  public void addRpt(JRObjectTemplate rpt, JetRptForm rptForm)
  {
    RptToForm.put(rpt, rptForm);
  }

  /**
   * get form index
   */
  public int getDSFormIndex(JRObjectTemplate rpt)
  {
    JetRptForm rptForm = (JetRptForm) RptToForm.get(rpt);
    // A two-step lookup. A template with no form, or a form with no DSForm, both give -1.
    curDSForm = rptForm == null ? null : (DSForm) FormToDS.get(rptForm);
    if (curDSForm != null)
      return curDSForm.getIndex();

    return -1;
  }

  /**
   * get form index
   */
  public int getDSFormIndex(JetRptForm rptForm)
  {
    curDSForm = (DSForm) FormToDS.get(rptForm);
    if (curDSForm != null)
      return curDSForm.getIndex();

    return -1;
  }

  /**
   * a new ds form
   */
  public DSForm getNewDSForm(JetRptForm form)
  {
    return newDSForm(form);
  }

  /**
   * create a new dsform
   */
  private DSForm newDSForm(JetRptForm form)
  {
    // After init, the first form gets index 0 and the next gets 1.
    DSForm dsForm = new DSForm(++formIndex);
    // Registering the same form again replaces its earlier DSForm, and the counter still advances.
    FormToDS.put(form, dsForm);
    return dsForm;
  }

  public void init()
  {
    // Only the counter is reset. Both maps keep their entries, so forms created afterwards restart
    // at 0 next to the older entries.
    formIndex = -1;
  }

  public JRObjectTemplate getTemplate()
  {
    return null;
  }

  public JRVisiableResult doLayout(boolean bPrepare) throws UserException, JRScheduleException
  {
    // Produces no visible result.
    return null;
  }

  public void init(LayoutManager manager) throws JRScheduleException
  {
  }
}
