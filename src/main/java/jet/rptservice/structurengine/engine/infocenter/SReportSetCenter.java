/*
 * Holds a report set's engine together with its direct and full info, and answers name and
 * report-set queries by passing them to the engine or to the direct info. Its one step with logic,
 * getJavaFormula, asks the engine's universe to load a data source's formula class. clearMem drops
 * all three references, so any later call that reaches the engine or the direct info throws a
 * NullPointerException.
 */
package jet.rptservice.structurengine.engine.infocenter;

import com.mirevo.util.JRLog;

import java.io.FileNotFoundException;
import java.io.IOException;

import jet.formula.JavaFormula;
import jet.jetc.ReadFailureException;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.api.RptSetFullInfo;
import jet.rptservice.api.infocenter.IReportSetCenter;
import jet.rptservice.structurengine.engine.SRptSetEngine;
import jet.universe.exception.GenerateFormulasCodeException;
import jet.universe.exception.LoadJavaFormulaException;

public class SReportSetCenter implements IReportSetCenter {

  public SReportSetCenter(SRptSetEngine rptSetEngine, RptSetDirectInfo rptSetDirInfo, RptSetFullInfo rptSetFullInfo) {
    this.rptSetEngine = rptSetEngine;
    this.rptSetDirInfo = rptSetDirInfo;
    this.rptSetFullInfo = rptSetFullInfo;
  }

  public RptSetDirectInfo getRptSetDirectInfo(){
    return rptSetDirInfo;
  }
  
  public RptSetFullInfo getRptSetFullInfo(){
    return rptSetFullInfo;
  }
  
  /**
   * Reads the set from the direct info, while getRptSet asks the engine; the two paths are
   * separate.
   */
  public JetRptReportSet getReportSet(){
    return rptSetDirInfo.getReportSet();
  }
  
  /**
   * return the names of the reports in this report set
   * @return the names of the reports in this report set
   */
  @Override
  public String[] getReportNames() {
    return rptSetEngine.getReportNames();
  }

  @Override
  public String[] getDataSetNames() {
    return rptSetEngine.getDataSetNames();
  }

  @Override
  public JetRptReportSet getRptSet() {
    return rptSetEngine.getReportSet();
  }

  @Override
  public String getRptSetName() {
    return rptSetEngine.getRptSetName();
  }

  // loads the java formula of the data source, null on failure
  public JavaFormula getJavaFormula(String dataSourceName) {
    // The trace at level 6 records the universe's hashCode before each load.
    JRLog.trace(6, "before load java formula, universe: " + rptSetEngine.getUniverse().hashCode());
    JavaFormula javaFormula = null;
    try {
      // Each listed checked exception is logged at level 2 and swallowed, so javaFormula stays
      // null; callers must test for null, and unchecked exceptions still propagate.
      javaFormula = rptSetEngine.getUniverse().loadJavaFormula(dataSourceName);
    } catch (ReadFailureException e) {
      JRLog.error(2, e);
    } catch (FileNotFoundException e) {
      JRLog.error(2, e);
    } catch (GenerateFormulasCodeException e) {
      JRLog.error(2, e);
    } catch (ClassNotFoundException e) {
      JRLog.error(2, e);
    } catch (IOException e) {
      JRLog.error(2, e);
    } catch (InstantiationException e) {
      JRLog.error(2, e);
    } catch (IllegalAccessException e) {
      JRLog.error(2, e);
    } catch (LoadJavaFormulaException e) {
      JRLog.error(2, e);
    }
    return javaFormula;
  }

  /**
   * Any of the three references set to null makes the getters return null and the delegating
   * methods throw.
   */
  public void clearMem() {
    rptSetEngine = null;
    rptSetDirInfo = null;
    rptSetFullInfo = null;
  }

  private SRptSetEngine rptSetEngine;
  private RptSetDirectInfo rptSetDirInfo;
  private RptSetFullInfo rptSetFullInfo;
}
