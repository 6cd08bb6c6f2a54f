/*
 * Defers fetching a data set's rows by storing only the loader, the report set index and the data
 * set name. Each getResultSet call asks the loader again, and a VersionException reaches the
 * caller.
 */
package jet.rptservice.pub;

import java.sql.ResultSet;

import jet.ie.RSDLoadControler;
import jet.ie.VersionException;

public class RSDResultSet
{
    private RSDLoadControler loader = null;
    private int rptSetIndex = -1;
    private String dataSetName = null;

    public RSDResultSet( RSDLoadControler loader, int rptSetIndex, String dataSetName )
    {
        this.loader = loader;
        this.rptSetIndex = rptSetIndex;
        this.dataSetName = dataSetName;
    }

    public ResultSet getResultSet() throws VersionException
    {
        return loader.getResultSet( rptSetIndex, dataSetName );
    }

}
