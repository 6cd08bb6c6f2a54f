package jet.webreport.service;

import jet.rptservice.api.FlyResourceScope;

/**
 * The scope of an on-the-fly resource: the kind of resource (1 formula), the report, the
 * business view, the engine keyword, and the data source and query.
 */
public class FlyResourceScopeImpl implements FlyResourceScope {
	private int resourceType;
	private String reportName;
	private String BLName;
	private String keyword;
	private String dataSourceName;
	private String queryName;

	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getBLName() {
		return BLName;
	}

	public void setBLName(String BLName) {
		this.BLName = BLName;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public String getQueryName() {
		return queryName;
	}

	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}
}
