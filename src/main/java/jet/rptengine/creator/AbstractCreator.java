/*
 * Base for report object creators driven by a layout manager: doLayout produces a visible result
 * and leaves a state code, which BreakStateProcessor reads to decide whether layout must break.
 * Subclasses fill unProcessedChildren in init, and the default hooks here do nothing or return
 * null. setLinkReport attaches a report link or URL link target to a produced result through the
 * engine's communicator.
 */
package jet.rptengine.creator;

import com.mirevo.util.JRLog;

import java.util.ArrayList;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.formula.JavaFormula;
import jet.report.JRObjectTemplate;
import jet.report.JetLink;
import jet.report.JetRptField;
import jet.report.SubReportLinks;
import jet.rptengine.JCommunicator;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.JRInterruptedException;

public abstract class AbstractCreator {
  /**
   * doLayout in subclasses sets these state codes. BreakStateProcessor handles 0, 2, 3 and 4, and
   * takes no action on UNFINISHED_UNBREAKED.
   */
  public static final int FINISHED = 0;
  public static final int BREAKED = 3;
  public static final int FINISHED_BREAKED = 2;

  public static final int UNFINISHED_UNBREAKED = 1;
  
  public static final int BREAKED_IN_WIDTH = 4;

  private JavaFormula jFormula = null;
  protected ArrayList unProcessedChildren = new ArrayList();
  public LayoutManager layoutManager;
  public ExecuteEnv env;

  public ExecuteEnv getEnv() {
    return env;
  }
  protected AbstractCreator parent;
  /**
   * A new creator reports BREAKED until its first layout sets a state.
   */
  protected int stateCode = BREAKED;
  /**
   * stop sets this flag and isStopped reads it; nothing in this class halts work because of it.
   */
  protected boolean bStopping = false;
  protected ArrayList fNames = null;
  private boolean isIterateLastTime = true;
  private int possibleMaxHeight = 0;
  private int possibleMaxWidth = 0;
  
  public int getPossibleMaxHeight() {
	return possibleMaxHeight;
  }

  public void setPossibleMaxHeight(int possibleMaxHeight) {
	this.possibleMaxHeight = possibleMaxHeight;
  }

  public int getPossibleMaxWidth() {
	return possibleMaxWidth;
  }

  public void setPossibleMaxWidth(int possibleMaxWidth) {
	this.possibleMaxWidth = possibleMaxWidth;
  }

  public JRObjectResult createAChild() {
    return null;
  }

  public abstract JRVisiableResult doLayout(boolean bPrepare) throws UserException, JRScheduleException, DSException,
      JRStopEngineException;

  public void finish() throws JRStopEngineException {
  }

  public int getStateCode() {
    return stateCode;
  }

  public boolean isStopped() {
    return bStopping;
  }

  public void stop() {
    bStopping = true;
  }

  protected void informeChildrenStop() {
  }

  public boolean isPublic() {
    return true;
  }

  public String getAUL() {
    return null;
  }

  public void setParentCreator(ContainerCreator creator) {
    this.parent = creator;
  }

  public abstract void init(LayoutManager layoutManager) throws JRScheduleException, JRStopEngineException;

  public abstract JRObjectTemplate getTemplate();

  /**
   * Only linkable templates get links, and nothing is linked when the engine runs as a pipe or the
   * template has no link property.
   */
  public void setLinkReport(JRVisiableResult dsObj, ExecuteEnv env, JRecord record) {
    if (dsObj == null)
      return;
    JRObjectTemplate jetTemplate = (JRObjectTemplate) dsObj.getTemplate();
    if (jetTemplate.isLinkable() && !env.engine.isPipe()) {
      String reportSetName = null;
      try {
        JetLink lprop = jetTemplate.getLinkProperty();
        if (lprop == null)
          return;
        SubReportLinks l = lprop.getValue();
        // A report link is skipped when there is no target report name or in DHTML mode. Otherwise
        // the communicator returns the linked report index and fills comparerIdx[0] through the
        // one-element array, and both values go to setLink.
        if (lprop.linkReport()) {
          if (l.rptName == null || l.rptName.length() == 0 || env.engine.isDHTML)
            return;
          reportSetName = JetRptField.parseRptName(lprop.getReportName())[0];
          int[] comparerIdx = new int[1];
          int idx = ((JCommunicator) env.engine.getCommunicator()).getLinkedReport(jetTemplate, record, env.engine,
              comparerIdx);
          dsObj.setLink(idx, -1, comparerIdx[0]);
        } else {
          // A URL link registers the link details with the communicator and passes the returned
          // index as the third argument of setLink.
          String info = l.urlValue;
          if (info != null && info.length() > 0) {
            int infoIdx = ((JCommunicator) env.engine.getCommunicator()).setLinkedInfo(lprop, record, env.engine);
            dsObj.setLink(-1, -1, infoIdx);
          }
        }
      } catch (JRInterruptedException e) {
        if (JRLog.isError(2))
          JRLog.error(2, "get JRInterruptedException ", e);
        throw e;
      } catch (Exception e) {
        if (JRLog.isError(2))
          JRLog.error(2, e);
        // reportSetName is set only after the report name is parsed, so errors before that point
        // are just logged. After it, each report set is added to the error list and reported to
        // the listener at most once.
        if (reportSetName != null
            && !((JCommunicator) env.engine.getCommunicator()).getErrSubReport().contains(reportSetName)) {
          ((JCommunicator) env.engine.getCommunicator()).getErrSubReport().add(reportSetName);
          if (env.getRptListener() != null)
            this.env.getRptListener().noteError(Thread.currentThread(), e, 0, e.getMessage());
        }
      }
    }
  }

  public ArrayList getFNames() {
    return fNames;
  }

  public void setFNames(ArrayList names) {
    fNames = names;
  }

  public void setStateCode(int stateCode) {
    this.stateCode = stateCode;
  }
  
  public void clear() {
  }

  public JavaFormula getJavaFormula() {
    return jFormula;
  }

  public void setJavaFormula(JavaFormula jformula) {
    jFormula = jformula;
  }

  public boolean isIterateLastTime() {
    return isIterateLastTime;
  }

  public void setIterateLastTime(boolean isIterateLastTime) {
    this.isIterateLastTime = isIterateLastTime;
  }

}
