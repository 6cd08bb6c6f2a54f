/*
 * Supplies the stored result set of a named V7 report set, reading from a random-access source
 * shared by all calls. Version numbers above 65549 take the CQR path: RSDTools loads the report's
 * CQR data as strings and LoadCQR2ResultSet turns them into a result set. Other versions seek to a
 * stored offset and read the result set directly. Any exception raised while loading is wrapped in
 * a VersionException.
 */
package jet.ie;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;

import jet.util.RandomInputable;

/**
 * Reads the result sets of V7 report sets.
 *
 * @see UpgradeToV8RsdUtil
 * @see IV7ResultSetReader
 */
public class V7ResultSetReader implements IV7ResultSetReader
{
    private Hashtable _addressTable;
    private ArrayList _reportNames;
    private RandomInputable _raf;
    private RSDTools _rsdTool;
    private int _versionNumber;
    private String _flag;


    public V7ResultSetReader(Hashtable addressTable, ArrayList reportNames,
            RSDTools rsdTool, RandomInputable raf, int VersionNumber,
            String flag)
    {
         _addressTable = addressTable;
         _reportNames = reportNames;
         _raf = raf;
         _rsdTool = rsdTool;
         _versionNumber = VersionNumber;
         _flag = flag;
    }


   /** 
    * to get ResultSet
    *
    * @return jdbc ResultSet
    */
    public ResultSet getResultSet(String rptName) throws VersionException
    {
        try {
            ResultSet resultSet = null;
            if (_versionNumber > 65549){
                String[] cqrFile = _rsdTool.loadCQRFiles(_addressTable, _raf, rptName);
                LoadCQR2ResultSet tool = new LoadCQR2ResultSet();
                resultSet = tool.loadCQR(cqrFile);
            } else {
                // The address table maps the Integer position of rptName in _reportNames to a Long
                // offset; seeking sets the shared source's position before loadResultSet reads
                // from it.
                _raf.seek(((Long) _addressTable.get( new
                            Integer(_reportNames.indexOf( rptName)))).longValue());
                resultSet = _rsdTool.loadResultSet(_raf,_versionNumber, _flag);
            }

            return resultSet;
        } catch (Exception e) {
            throw new VersionException(e);
        }

    }
}
