/*
 * Holds the five values given to the constructor and returns each one unchanged from the matching
 * FlyResourceScope getter, while getKeyword always returns null. Nothing is checked, so null names
 * pass straight through to whatever reads the scope.
 */
package com.mirevo.web.modules.component.service.util;

import jet.rptservice.api.FlyResourceScope;

public class FlyResourceScopeImpl implements FlyResourceScope
{
    private String dataSourcename;
    private String queryName;
    private String bLName;
    private String reportName;
    private int resourceType;

    public FlyResourceScopeImpl(String ds, String query, String bl, String rpt, int resType)
    {
        this.dataSourcename = ds;
        this.queryName = query;
        this.bLName = bl;
        this.reportName = rpt;
        this.resourceType = resType;
    }

    @Override
    public String getBLName()
    {
        return bLName;
    }

    @Override
    public String getDataSourceName()
    {
        return dataSourcename;
    }

    @Override
    public String getKeyword()
    {
        return null;
    }

    @Override
    public String getQueryName()
    {
        return queryName;
    }

    @Override
    public String getReportName()
    {
        return reportName;
    }

    @Override
    public int getResourceType()
    {
        return resourceType;
    }
}
