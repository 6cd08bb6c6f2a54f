/*
 * Report form of the resource info. It fixes the resource type to 2 and keeps the report file
 * name, which getRealPath also returns.
 */
package jet.server.jrc.resource;

import jet.server.intf.resource.ReportInfo;
import jet.server.intf.resource.Resource;

public class ReportInfoImpl extends ResourceInfoImpl implements ReportInfo{

    protected String reportFile = null;

    public ReportInfoImpl(){
        super();
        setResourceType(2);
    }

    public String getReportFile() {
        return reportFile;
    }

    @Override
    public String getRealPath() {
        return reportFile;
    }

    @Override
    public Resource getResult(){
        return null;  
    }

    public void setReportFile(String rptFile) {
    	// The sub-type comes from the suffix: .wls gives 2, .dsh gives 3, and anything else gives
    	// 1. A null or blank name is still stored but leaves the sub-type unchanged.
    	if(rptFile!=null && rptFile.trim().length()>0){
    		if(rptFile.endsWith(".wls")){
    			setResourceSubType((byte) 2);
    		}
    		else if(rptFile.endsWith(".dsh")){
    			setResourceSubType((byte) 3);
    		}
    		else{
    			setResourceSubType((byte) 1);
    		}
    	}
        this.reportFile = rptFile;
    }

    public String toString(){
        return "ReportInfoImpl[" + super.represent() +
                ", reportFile=" + reportFile
                + "]";
    }
}
