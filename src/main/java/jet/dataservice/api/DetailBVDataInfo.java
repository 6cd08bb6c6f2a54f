/*
 * Carries relation data together with the names of the columns to read from it;
 * DetailDataInfoFactory uses both to build a ResultSet and its bindings.
 */
package jet.dataservice.api;

import com.mirevo.dataservice.relational.IRelationData;

public class DetailBVDataInfo {
    private IRelationData ird;
    private String[] colnames;

    public DetailBVDataInfo(IRelationData ird, String[] colnames){
        this.ird = ird;
        this.colnames = colnames;
    }

    public IRelationData getRelationData(){
        return ird;
    }

    public String[] getColNames(){
        return colnames;
    }

}
