package jet.report.conditionalFormatting;

import java.util.HashMap;

import jet.controls.JetString;
import jet.report.JetRptContainer;

/**This class represents the universe formula set in the JET report component tree.
 * Every UFormulaSet has a datasource name.
 *
 */
public class JetRptReportUFormulaSet extends JetRptContainer{
    public String getInstancePrefix(){
        return "ReportUFormulaSet";
    }
    //The constructors
    
    public JetRptReportUFormulaSet(String dsName){
        this();
        dataSourceName.set(dsName);
    }
    
    public JetRptReportUFormulaSet(){

    }
   
     private static final String DATASOURCE_NAME = "DataSourceName";
    /**
     * Created at declaration, so both constructors have the property before their bodies run.
     */
    private JetString dataSourceName = new JetString(this,DATASOURCE_NAME,"Data Source 1");
    public String getDataSourceName(){
        return dataSourceName.get();
    }
    
    public boolean canBeBrowse(){return false;}
    
    /**
     * 
     * Get a collection of object's indecial map.
     * The index start with the super class's map.
     * 
     * @return Map The indecial map.
     */
    private static volatile HashMap<String, Integer> nameIdx = null;
    /**
     * The map is built once per class and adds a single entry after the inherited ones.
     */
    public HashMap<String, Integer> getIndecialMap(){
        if(nameIdx == null){
            synchronized(getClass()){
            if(nameIdx == null)
            {
                HashMap<String, Integer> tempIdx = new HashMap<String, Integer>();
                HashMap<String, Integer> supers = super.getIndecialMap();
                tempIdx.putAll(supers);
                int index = supers.size();
                tempIdx.put(DATASOURCE_NAME,new Integer(index++));
                nameIdx = tempIdx;
            }
            }
        }
        return nameIdx;
    }
    
}
