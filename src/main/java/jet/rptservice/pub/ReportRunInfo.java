/*
 * Holds the state of one report run, next to the fixed direct and full information it was built
 * from. Run info is kept for each data container instance name. The setters replace the data
 * source tables as a whole, and getObjectKeyToGroupInfo hands out its live table for callers to
 * fill.
 */
package jet.rptservice.pub;

import java.util.Hashtable;

public class ReportRunInfo{
    
    private final ReportDirectInfo rptDirectInfo;
    private final ReportFullInfo rptFullInfo;

    public ReportRunInfo(ReportDirectInfo dInfo, ReportFullInfo fInfo){
        rptDirectInfo = dInfo;
        rptFullInfo = fInfo;
    }
    
    private Hashtable htObjectKeyToGroupInfo = new Hashtable();
    private Hashtable htRptRuntimeDSInfo = new Hashtable();
    private Hashtable htDataContainerRunInfo = new Hashtable();
    private Hashtable htRuntimeDSInfo = new Hashtable();
    
    /**
     * Replaces the table rather than merging into it, so passing null makes the getter return
     * null.
     */
    public void setRptRuntimeDataSourceInfo(Hashtable dsInfo){
        htRptRuntimeDSInfo = dsInfo;
    }
    
    public Hashtable getRptRuntimeDataSourceInfo(){
        return htRptRuntimeDSInfo;
    }
    
    public void setContainerRunInfo(String dcInstName, DataContainerRunInfo containerRunInfo){
        htDataContainerRunInfo.put(dcInstName, containerRunInfo);
    }
    
    public DataContainerRunInfo getContainerRunInfo(String dcInstName){
        return (DataContainerRunInfo)htDataContainerRunInfo.get(dcInstName);
    }
    
    public Hashtable getObjectKeyToGroupInfo(){
        return htObjectKeyToGroupInfo;
    }
    
    public void setRuntimeDataSourceInfo(Hashtable dsInfo){
        htRuntimeDSInfo = dsInfo;
    }

    public Hashtable getRuntimeDataSourceInfo(){
        return htRuntimeDSInfo;
    }
    
    public ReportDirectInfo getRptDirectInfo() {
        return rptDirectInfo;
    }
    
    public ReportFullInfo getRptFullInfo() {
        return rptFullInfo;
    }
}
