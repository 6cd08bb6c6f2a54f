/*
 * Version record for a report: the base class holds the version fields, and this adds the report
 * path, which both getReport and getResourcePath return.
 */
package jet.server.jrc.resource;

import java.util.Date;

import jet.server.api.ReportVersionRecord;

public class ReportVersionRecordImpl extends VersionRecordImpl implements ReportVersionRecord{

    private String report;

    public ReportVersionRecordImpl(String versionID,String report,int versionNumber,String name,Date createTime,String creator,String realPath){
        super(versionID,versionNumber,name,createTime,creator,realPath);
        this.report = report;
    }
    public String getReport() {
        return report;
    }

    public String getResourcePath() {
        return report;
    }
}
