/*
 * Pairs a JDBC ResultSet with the bindings that map column names to its column indexes.
 * DetailDataInfoFactory builds one, and callers read both parts through the getters.
 */
package jet.dataservice.api;

import java.sql.ResultSet;

import jet.dataengine.api.query.MappingNameBindInfo;

public class BVToRstInfo {
    private ResultSet rst;
    private MappingNameBindInfo[] mbi;

    public BVToRstInfo(ResultSet rst, MappingNameBindInfo[] mbi){
        this.rst = rst;
        this.mbi = mbi;
    }

    public ResultSet getResultSet(){
        return rst;
    }

    public MappingNameBindInfo[] getBindInfo(){
        return mbi;
    }

}
