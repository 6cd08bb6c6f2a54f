/*
 * Holds a report name and a view name with value equality and a matching hash, for use as a map
 * key; either part may be null, and there are no setters.
 */
package jet.rptservice.pub;

public class KeyReportView
{
    private String rptName;

    private String viewName;

    public KeyReportView(String rptName, String viewName)
    {
        this.rptName = rptName;
        this.viewName = viewName;
    }


    public String getRptName() {
		return rptName;
	}

	public String getViewName() {
		return viewName;
	}

	public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof KeyReportView))
            return false;
        KeyReportView rv = (KeyReportView) o;
        boolean sameRptName = rptName == null ? rv.rptName == null : rptName
                .equals(rv.rptName);
        return sameRptName
                && (viewName == null ? rv.viewName == null : viewName
                        .equals(rv.viewName));
    }

    public int hashCode()
    {
        int hashCode = 0;
        hashCode = rptName == null ? 0 : rptName.hashCode();
        // Hash is 31 times the report hash plus the view hash, with null as 0, matching equals.
        return 31 * hashCode + (viewName == null ? 0 : viewName.hashCode());
    }

    public String toString()
    {
        return "rptName: " + rptName + " viewName: " + viewName;
    }
}
