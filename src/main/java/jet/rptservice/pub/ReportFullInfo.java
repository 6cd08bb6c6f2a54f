/*
 * Extends the report structure with full information for each data container, keyed by instance
 * name, and with combine-container direct information. The aggregate getters walk the container
 * names supplied by ReportStructureInfo and merge what each container's full info holds.
 */
package jet.rptservice.pub;

import java.util.Hashtable;
import java.util.Vector;

public class ReportFullInfo
        extends ReportStructureInfo{
    
    private ReportDirectInfo rptDirectinfo;
    
    public ReportFullInfo(ReportDirectInfo reportDirectInfo){
        rptDirectinfo = reportDirectInfo;
    }
    
    private Hashtable htDataContainerFullInfo = new Hashtable();
    private Vector ds_javaFormula;
    private Hashtable htRptRuntimeDSInfo;
    private Vector allGroupParams = new Vector();
    private Hashtable htCombineDataContainerDirectInfo = new Hashtable();
    
    public void setContainerFullInfo(String dcInstName, DataContainerFullInfo containerFullInfo){
        htDataContainerFullInfo.put(dcInstName, containerFullInfo);
    }
    
    public DataContainerFullInfo getContainerFullInfo(String dcInstName){
        return (DataContainerFullInfo)htDataContainerFullInfo.get(dcInstName);
    }
    
    /**
     * Concatenates the group parameters of the containers in name order, skipping containers that
     * have no full info and keeping duplicates across containers; it returns an empty Vector when
     * there are no names.
     */
    public Vector getAllGroupParams(){
        String[] dcNames = getAllDataContainerName();
        if(dcNames == null) return new Vector(0);
        Vector ret = new Vector(0);
        for(int i = 0; i < dcNames.length; i++){
            DataContainerFullInfo dcInfo = getContainerFullInfo(dcNames[i]);
            if(dcInfo != null)
                ret.addAll(dcInfo.getGroupParams());
        }
        return ret;
        
    }
    
    /**
     * Collects parameter names from the keys of each container's parameter buffer, so a name used
     * by two containers appears twice.
     */
    public Vector getAllParams(){
        String[] dcNames = getAllDataContainerName();
        if(dcNames == null) return new Vector(0);
        Vector ret = new Vector(0);
        for(int i = 0; i < dcNames.length; i++){
            DataContainerFullInfo dcInfo = getContainerFullInfo(dcNames[i]);
            if(dcInfo != null){
                Hashtable paramBuff = dcInfo.getParamBuff();
                ret.addAll(paramBuff.keySet());
            }
        }
        return ret;
    }    
    
    public void setCombineContainerDirectInfo(String dcInstName, CombineDataContainerDirectInfo combineContainerDirectInfo){
        htCombineDataContainerDirectInfo.put(dcInstName, combineContainerDirectInfo);
    }
    
    public CombineDataContainerDirectInfo getCombineContainerDirectInfo(String dcInstName){
        return (CombineDataContainerDirectInfo)htCombineDataContainerDirectInfo.get(dcInstName);
    }


}
