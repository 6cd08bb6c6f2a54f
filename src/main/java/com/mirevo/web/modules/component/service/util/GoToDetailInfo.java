/*
 * Records which kind of drill-down detail to build and, once a query id is known, turns it into
 * the data service's detail object. The int constructor selects the crosstab form with an
 * aggregate id, and the groupPath constructor selects the group form. generateGoDetailInfo builds
 * a CrosstabDetailInfo or a GroupDetailInfo; if the group form throws DSException, the error is
 * logged and null is returned.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.WRException;
import com.mirevo.web.service.Logger;

import jet.dataengine.api.DSException;
import jet.dataservice.api.CrosstabDetailInfo;
import jet.dataservice.api.GoDetailInfo;
import jet.dataservice.api.GroupDetailInfo;
import jet.rptservice.api.IDetailInfo;

public class GoToDetailInfo implements IDetailInfo
{
    private int type;
    public static int CROSSTAB = 0;
    public static int GROUP = 1;

    private int aggId;

    private boolean includeRoot;
    private int[][] groupPath;

    public GoToDetailInfo(int aggId)
    {
        this.type = CROSSTAB;
        this.aggId = aggId;
    }

    public GoToDetailInfo(int[][] groupPath, boolean includeRoot)
    {
        this.type = GROUP;
        this.groupPath = groupPath;
        this.includeRoot = includeRoot;
    }

    @Override
    public GoDetailInfo generateGoDetailInfo(int queryId)
    {
        GoDetailInfo info = null;
        if (type == CROSSTAB) {
            info = new CrosstabDetailInfo(queryId, aggId);
        } else {
            try {
                info = new GroupDetailInfo(queryId, groupPath, includeRoot);
            } catch (DSException e) {
                WRException we = new WRException(458753, e);
                Logger.logE(we);
            }
        }

        return info;
    }
}
