/*
 * Holds a universe formula together with the name of the data source it belongs to. getDatabase
 * turns that name into a database through the universe of the nearest enclosing on-the-fly formula
 * measure set.
 */
package jet.report.conditionalFormatting;

import com.mirevo.util.JRLog;

import jet.controls.JetString;
import jet.report.onTheFlyFormula.JetRptFlyFormulaMeasureSet;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.universe.JetUDatabase;
import jet.universe.JetUFormula;
import jet.universe.JetUUniverse;

/**
 * Define report jet universe formula.
 * The job of this class is used for maintaining
 * The datasource related to this formula.
 *
 */
public class JetRptUFormula extends JetUFormula
{
    public String getInstancePrefix(){
        return "JetRptUFormula";
    }

    public JetRptUFormula(){
        dataSourceName = new JetString(this,DATASOURCE_NAME,"Data Source 1");
    }

    public JetRptUFormula(String strName, String strDesc, String strExpression
        , String dsName
        ){
        // The super constructor fills in the name, description and expression. The data source
        // property is then created without the "Data Source 1" default used by the no-argument
        // constructor and is set to dsName.
        super(strName, strDesc, strExpression);
        dataSourceName = new JetString(this,DATASOURCE_NAME);
        dataSourceName.set(dsName);
    }

    /**Looks up the database by data source name in the universe
     * of the enclosing on-the-fly formula measure set.
     */
    public JetUDatabase getDatabase(){
        // Finds the measure set by walking up the component ancestors; when it is missing or has
        // no current universe, the method traces at level 6 and returns null, so callers must
        // handle null.
        JetRptFlyFormulaMeasureSet set = (JetRptFlyFormulaMeasureSet)
            ObjectLogicFactory.getBasicComponentLogic()
            .getAncestorComponentByClass(this,JetRptFlyFormulaMeasureSet.class);
        if(set != null)
        {
            JetUUniverse unv = set.getCurrentUniverse();
            if(unv != null){
                return unv.getDatabase(dataSourceName.get());
            } else {
                if(JRLog.isTrace(6)){
                    JRLog.trace(6,"Not find catalog of JetRptFlyFormulaMeasureSet with " + this);
                }
                return null;
            }
        }
        else
        {
            if(JRLog.isTrace(6)){
                JRLog.trace(6,"Not find JetRptFlyFormulaMeasureSet with " + this);
            }
            return null;
        }
    }
    
	public void setParsedOK(boolean parsedok){
		// Writes the inherited bParsedOK flag directly.
		this.bParsedOK = parsedok;
	}
    private static final String DATASOURCE_NAME = "DataSourceName";
    private JetString dataSourceName;

}
