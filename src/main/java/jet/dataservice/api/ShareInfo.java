/*
 * Identifies a shared query by user, session, report, bv, data source and query name, with an
 * optional catalog key; JDataService.sendRawDataQuery takes one. equals and hashCode use the same
 * seven fields, so instances compare by value. user, session and report may be null, but a null
 * bv, ds or query makes both methods throw NullPointerException.
 */
package jet.dataservice.api;

import java.util.Objects;

import com.mirevo.api.objectmanager.CatalogKey;

public class ShareInfo {
    private final String user;
    private final String session;
    private final String report;
    private final String bv;
    private final String ds;
    private final String query;
    /**
     * Not final: only the seven-argument constructor sets it, otherwise it stays null, and a null
     * key equals only another null key.
     */
    private CatalogKey ck;

    public ShareInfo(CatalogKey ck,String userId, String session, String report,
                     String bv, String ds, String query){
        // Delegates to the six-argument constructor first, because the final fields must be
        // assigned there before ck is set.
        this(userId,session,report,bv,ds,query);
        this.ck = ck;
    }

    public ShareInfo(String userId, String session, String report,
                     String bv, String ds, String query) {
        this.user = userId;
        this.session = session;
        this.report = report;
        this.bv = bv;
        this.ds = ds;
        this.query = query;
    }

    public String getUser() {
        return user;
    }

    public String getSession() {
        return session;
    }

    public String getReport() {
        return report;
    }

    public String getBV() {
        return bv;
    }

    public String getDataSourceName() {
        return ds;
    }

    public String getQueryName(){
        return query;
    }

    public CatalogKey getCatalogKey(){
        return ck;
    }

    /**
     * A null string (an engine run outside a session has no session or report id) hashes to 0. The
     * strings are weighted 11, 13, 17, 19, 23 and 29. For example, if every string hashes to 1 the
     * sum is 112, and a catalog key hashing to 2 adds 62, giving 174.
     */
    @Override
    public int hashCode(){
        int ret = Objects.hashCode(user)*11 + Objects.hashCode(session)*13 + Objects.hashCode(report)*17 + bv.hashCode()*19 + ds.hashCode()*23 + query.hashCode()*29;
        if(ck==null)return ret;
        return ret + (ck.hashCode()*31);
    }

    @Override
    public boolean equals(Object o){
        // instanceof also rejects null, so equals(null) returns false; an instance of a subclass
        // can still compare equal.
        if(!(o instanceof ShareInfo))return false;
        ShareInfo shareInfo = (ShareInfo)o;
        // Equal only if all six strings match and compare agrees on the keys, the same fields
        // hashCode uses, so equal objects hash alike.
        return Objects.equals(user, shareInfo.user) && Objects.equals(session, shareInfo.session) && Objects.equals(report, shareInfo.report)
            && bv.equals(shareInfo.bv) && ds.equals(shareInfo.ds) && query.equals(shareInfo.query) && compare(ck,shareInfo.ck);
    }

    /**
     * Two null keys are equal, and a null key never equals a non-null one; otherwise the
     * CatalogKey's own equals decides.
     */
    private boolean compare(CatalogKey ck2, CatalogKey ck3){
        if(ck2==null&&ck3==null)return true;
        if(ck2==null&&ck3!=null)return false;
        if(ck2!=null&&ck3==null)return false;

        return ck2.equals(ck3);
    }
}
