/*
 * Collects buffer and paging limits for one data set, and uses -1 in every numeric field to mean
 * "not set". The setters overwrite a value. The add methods merge in one more contribution, and a
 * -1 on either side is absorbed rather than summed. getMaxUsedBufferSize combines the raw and
 * group sizes by the same rule, and toString prints these figures with the names for tracing.
 */
package jet.rptservice.util;

public class DataBufferRunInfoImpl implements DataBufferRunInfo {
    private String dataSetName = null;

    private String displayName = null;

    /**
     * Every buffer limit starts at -1, and the add methods and getMaxUsedBufferSize test for
     * exactly -1, so any other negative value would be summed like a real size.
     */
    private int maxRawBufferSize = -1;

    private int maxRawBufferNum = -1;

    private int maxGroupBufferSize = -1;

    private int maxGroupBufferNum = -1;

    /**
     * The paging limits also default to -1, but they change only through their setters and are
     * never merged.
     */
    private long recordsPerPage = -1;

    private long maxPageNumber = -1;

    public DataBufferRunInfoImpl(String dataSetName , String displayName) {
        this.dataSetName = dataSetName;
        this.displayName = displayName;
    }

    public String getDataSetName() {
        return dataSetName;
    }
    
    public String getDisplayName() {
        return displayName;
    }

    public int getMaxRawBufferSize() {
        return maxRawBufferSize;
    }

    public void setMaxRawBufferSize(int size) {
        this.maxRawBufferSize = size;
    }

    public int getMaxRawBufferNum() {
        return maxRawBufferNum;
    }

    public void setMaxRawBufferNum(int num) {
        this.maxRawBufferNum = num;
    }

    public int getMaxGroupBufferSize() {
        return maxGroupBufferSize;
    }

    public void setMaxGroupBufferSize(int size) {
        this.maxGroupBufferSize = size;
    }

    public int getMaxGroupBufferNum() {
        return maxGroupBufferNum;
    }

    public void setMaxGroupBufferNum(int num) {
        maxGroupBufferNum = num;
    }

    /**
     * Adds the raw and group sizes and treats -1 as absent. Raw 100 with group 50 gives 150, raw
     * 100 with group -1 gives 100, raw -1 with group 50 gives 50, and both -1 give -1.
     */
    public int getMaxUsedBufferSize() {
        int size = -1;
        if (maxRawBufferSize != -1) {
            size = maxRawBufferSize;
            if (maxGroupBufferSize != -1) {
                size += maxGroupBufferSize;
            }
        }
        else
            size = maxGroupBufferSize;
        return size;
    }

    public long getRecordsPerPage() {
        return recordsPerPage;
    }
    
    public void setRecordsPerPage(long num){
    	this.recordsPerPage = num;
    }
    
    public long getMaxPageNumber() {
    	return maxPageNumber;
    }
    
    public void setMaxPageNumber(long num){
    	this.maxPageNumber = num;
    }

    /**
     * A -1 total takes the incoming value outright, while a set total ignores an incoming -1. So
     * -1 then 200 gives 200, adding 300 gives 500, and adding -1 leaves 500. The three other add
     * methods follow the same branches for their own field.
     */
    public void addRawBufferSize(int rawBufferSize) {
        if (this.maxRawBufferSize != -1) {
            if (rawBufferSize != -1) {
                this.maxRawBufferSize += rawBufferSize;
            }
        }
        else
            this.maxRawBufferSize = rawBufferSize;
    }

    public void addRawBufferNum(int rawBufferNum) {
        if (this.maxRawBufferNum != -1) {
            if (rawBufferNum != -1) {
                this.maxRawBufferNum += rawBufferNum;
            }
        }
        else
            this.maxRawBufferNum = rawBufferNum;
    }

    public void addGroupBufferSize(int groupBufferSize) {
        if (this.maxGroupBufferSize != -1) {
            if (groupBufferSize != -1) {
                this.maxGroupBufferSize += groupBufferSize;
            }
        }
        else
            this.maxGroupBufferSize = groupBufferSize;
    }

    public void addGroupBufferNum(int groupBufferNum) {
        if (this.maxGroupBufferNum != -1) {
            if (groupBufferNum != -1) {
                this.maxGroupBufferNum += groupBufferNum;
            }
        }
        else
            this.maxGroupBufferNum = groupBufferNum;
    }
    
    /**
     * The label shows displayName first, with dataSetName printed as instName; the last line
     * recomputes the combined size.
     */
    public String toString(){
        StringBuffer ret = new StringBuffer("dataSet: " + displayName + "( instName: " + dataSetName + " )");
        ret.append("\n \t \tmaxGroupBufferSize = " + maxGroupBufferSize)
            .append("\n \t \tmaxGroupBufferNum = " + maxGroupBufferNum)
            .append("\n \t \tmaxRawBufferSize = " + maxRawBufferSize)
            .append("\n \t \tmaxRawBufferNum = " + maxRawBufferNum)
            .append("\n \t \tgetMaxUsedBufferSize = " + getMaxUsedBufferSize());
        return ret.toString();
    }
}
