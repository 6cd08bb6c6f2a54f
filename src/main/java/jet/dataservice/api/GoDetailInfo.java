/*
 * Base for detail requests, holding the query id; the constructor is package-private, so
 * subclasses must live in this package.
 */
package jet.dataservice.api;

public abstract class GoDetailInfo {
    private int queryId;

    GoDetailInfo(int queryId){
        this.queryId = queryId;
    }

    public int getQueryId(){
        return queryId;
    }

}
