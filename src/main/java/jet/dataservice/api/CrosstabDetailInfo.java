/*
 * Detail request for a crosstab query: the query id goes to GoDetailInfo, and aggId is kept
 * alongside it.
 */
package jet.dataservice.api;

public class CrosstabDetailInfo extends GoDetailInfo {
    private int aggId;

    public CrosstabDetailInfo(int crosstabQueryId,int id){
        super(crosstabQueryId);
        aggId = id;
    }

    public int getAggId(){
        return aggId;
    }


}
