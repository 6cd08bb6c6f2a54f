/*
 * Holds a data source name and a query name with value equality and a matching hash, for use as a
 * map key; either part may be null, and there are no setters.
 */
package jet.rptservice.pub;

public class KeyDataSourceQuery
{
    private String dataSourceName;

    private String queryName;

    public KeyDataSourceQuery(String dataSourceName, String queryName)
    {
        this.dataSourceName = dataSourceName;
        this.queryName = queryName;
    }


    public String getDataSourceName() {
		return dataSourceName;
	}

	public String getQueryName() {
		return queryName;
	}

	public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof KeyDataSourceQuery))
            return false;
        KeyDataSourceQuery dsq = (KeyDataSourceQuery) o;
        // Null parts compare equal only to null parts.
        boolean sameDataSourceName = dataSourceName == null ? dsq.dataSourceName == null
                : dataSourceName.equals(dsq.dataSourceName);
        return sameDataSourceName
                && (queryName == null ? dsq.queryName == null : queryName
                        .equals(dsq.queryName));
    }

    public int hashCode()
    {
        int hashCode = 0;
        hashCode = dataSourceName == null ? 0 : dataSourceName.hashCode();
        // Hash is 31 times the data source hash plus the query hash, with null counted as 0; this
        // stays consistent with equals.
        return 31* hashCode + (queryName == null ? 0 : queryName.hashCode());
    }

    public String toString()
    {
        return "dataSourceName: " + dataSourceName + " queryName: "
                + queryName;
    }
}
