/*
 * Detail request for a group query, carrying the group path as an int matrix and a flag for
 * whether the root is included.
 */
package jet.dataservice.api;

import jet.dataengine.api.DSException;

public class GroupDetailInfo extends GoDetailInfo {
    private int[][] groupPath;
    private boolean bIncludeRoot;

    public GroupDetailInfo(int groupQueryid,int[][] groupPath,boolean bIncludeRoot)throws DSException{
        super(groupQueryid);
        this.groupPath = groupPath;
        this.bIncludeRoot = bIncludeRoot;
        // The null check runs after the fields are set and rejects a null path with error 4188; an
        // empty array passes.
        if (groupPath==null)
        {
            throw new DSException(4188);
        }
    }

    public int[][] getGroupPath(){
        return groupPath;
    }

    public boolean isIncludeRoot(){
        return bIncludeRoot;
    }

}
