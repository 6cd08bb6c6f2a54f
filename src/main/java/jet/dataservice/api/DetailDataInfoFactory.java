/*
 * Turns a DetailBVDataInfo into a ResultSet view with name-to-column bindings. Call getResultSet
 * before close, because close closes the relation data that the result set wraps.
 */
package jet.dataservice.api;

import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;

import java.sql.ResultSet;

import jet.dataengine.api.DSException;
import jet.dataengine.api.query.MappingNameBindInfo;

public class DetailDataInfoFactory {
    private IRelationData ird;
    private String[] colnames;

    public DetailDataInfoFactory(DetailBVDataInfo dbd){
        ird = dbd.getRelationData();
        colnames = dbd.getColNames();
    }

    public BVToRstInfo getResultSet()throws DSException{
        ResultSet rst = new ResultSetAdapterRelationData(ird);
        MappingNameBindInfo[] mni = new MappingNameBindInfo[colnames.length];
        try{
            for( int i = 0;i < mni.length;i++ ) {
                // findColumn resolves each name to its index in the adapter, so the bindings
                // follow colnames order. Any lookup failure, such as an unknown name, surfaces as
                // error 4185.
                mni[i] = new MappingNameBindInfo(colnames[i], rst.findColumn(colnames[i]));
            }
        }catch(Exception ex){
            throw new DSException(4185, ex);
        }
        return new BVToRstInfo(rst,mni);
    }

    public void close() throws DSException{
        ird.close();
    }
}
