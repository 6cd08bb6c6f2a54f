/*
 * Gathers a main report set and the report sets its subreports use, pairs each with its result
 * set, and reads parameter files. The constructor fills three parallel vectors. Index i in each
 * holds a name, a report set and that set's result set, and index 0 is always the first supplied
 * set. The getters look entries up by that index: report and view names, data set ids, result sets
 * keyed by the first data set id, and column bindings taken from result set metadata. getParameter
 * is independent of the vectors and parses a name=value file with escapes and continued lines.
 */
package jet.ie;

import com.mirevo.util.JRLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.report.JetRptSubReport;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.util.ReportTools;

public class UpgradeToV8RsdUtil
{
    /**
     * Names of the collected report sets, kept in step with vRptSet and vResultSet so that one
     * index addresses all three.
     */
    private Vector vRptSetName = new Vector();
    private Vector vRptSet = new Vector();
    /**
     * Objects returned by the reader's getResultSet, one per collected report set, in the same
     * order as the names.
     */
    private Vector vResultSet = new Vector();


    /**
     * Walks the subreport tree breadth first, starting at rptSetNames[0]. rptSets[i] must be the
     * set named rptSetNames[i], since sets are found by position.
     */
    public UpgradeToV8RsdUtil(String[] rptSetNames, JetRptReportSet[]
            rptSets, IV7ResultSetReader rstReader) throws VersionException
    {
        if (rptSetNames == null || rptSets == null || rstReader == null) {
            // 2407003 = Null reportset
            throw new VersionException(2407003);
        }
        if (rptSetNames.length != rptSets.length) {
            // 2407004 = The length of reportset name doesn't equal to the
            // length of reportset
            throw new VersionException(2407004);
        }
        // Names of unlinked subreport sets already added, so each such set is copied and read only
        // once, however many subreports point at it.
        Vector vSharedRptSetName = new Vector();
        // The first set is stored as given, not copied, and becomes index 0.
        vRptSetName.addElement(rptSetNames[0]);
        vRptSet.addElement(rptSets[0]);
        vResultSet.addElement(rstReader.getResultSet(rptSetNames[0]));
        JetRptReportSet rptSet, oriRptSet, newRptSet;
        JetRptSubReport[] subReports;
        // vRptSet grows inside this loop and size() is read on every pass, so sets added for
        // subreports are themselves scanned. For example, main set A with a linked subreport B
        // that has a subreport C ends as A, B, C.
        for (int indx = 0; indx < vRptSet.size(); indx++) {

            rptSet = (JetRptReportSet) vRptSet.elementAt(indx);
            subReports = getSubReports(rptSet);
            if (subReports == null) {
                continue;
            }
            for (int i = 0; i < subReports.length; i++) {
                String subRptSetName = subReports[i].reportSet.get();
                // A linked subreport gets its own deep copy and result set for every occurrence,
                // so two linked subreports on the same set name add two entries.
                if (ReportTools.hasSubLink(subReports[i])) {
                    oriRptSet = getRptSetByName(subRptSetName, rptSetNames,
                        rptSets);
                    newRptSet = (JetRptReportSet) oriRptSet.deepDupWithName();
                    vRptSetName.addElement(subRptSetName);
                    vRptSet.addElement(newRptSet);
                    vResultSet.addElement(rstReader.getResultSet(subRptSetName));
                } else {
                    if (!vSharedRptSetName.contains(subRptSetName)) {
                        vSharedRptSetName.addElement(subRptSetName);
                        oriRptSet = getRptSetByName(subRptSetName, rptSetNames,
                            rptSets);
                        newRptSet = (JetRptReportSet) oriRptSet.deepDupWithName();
                        // Only the single shared copy gets a naming system created here; linked
                        // copies do not.
                        newRptSet.createNamingSystem();
                        vRptSetName.addElement(subRptSetName);
                        vRptSet.addElement(newRptSet);
                        vResultSet.addElement(rstReader.getResultSet(subRptSetName));
                    }
                }
            }
        }

    }


    /**
     * Asks the report logic for all subreports of the set's current report and returns them as an
     * array, which is empty when the logic returns no list.
     */
    private JetRptSubReport[] getSubReports(JetRptReportSet rptSet)
    {
        JetRptReport rpt = rptSet.getCurReport();
        List list = ObjectLogicFactory.getReportLogic().getAllSubReport(rpt);


        if (list == null)
            return new JetRptSubReport[0]; // when subReports is null, return empty array.
        return (JetRptSubReport[]) list.toArray(new
                JetRptSubReport[0]);
    }


    /**
     * Linear search by exact name that returns the set at the matching position in rptSets. It
     * returns the first match when names repeat, or null when the name is absent.
     */
    private JetRptReportSet getRptSetByName(String rptSetName,
            String[] rptSetNames, JetRptReportSet[] rptSets)
    {
        for (int i = 0; i < rptSetNames.length; i++) {
            if (rptSetName.equals(rptSetNames[i])) {
                return rptSets[i];
            }
        }
        return null;
    }


    /**
     * Get Report Name and ReportView Name from reportset
     *
     * @return Map of reportName-reportViewNames
     */
    public Map getReportInfo(int indx)
    {
        // Each report name maps to a Vector of its view names, in the order the set returns them;
        // a repeated report name keeps only the last vector.
        Map map = new HashMap();

        JetRptReportSet rptSet = getReportSet(indx);

        String[] rptNames = rptSet.getAllReportsName();

        for (int j = 0; j < rptNames.length; j++) {
            Vector v = new Vector();
            String[] viewNames = rptSet.getAllRptViewNames(rptNames[j]);
            for (int k = 0; k < viewNames.length; k++) {
                v.addElement(viewNames[k]);
            }
            map.put(rptNames[j], v);
        }
        return map;
    }


    /**
     * Copies the data set ids of the set at index indx into a new Vector, in the same order.
     */
    public Vector getDataSetInfo(int indx)
    {
        Vector v = new Vector();

        JetRptReportSet rptSet = getReportSet(indx);

        String[] dataSetNames = rptSet.getDataSetIds();

        for (int i = 0; i < dataSetNames.length; i++) {
            v.addElement(dataSetNames[i]);
        }

        return v;
    }


    /**
     * indx follows the order built by the constructor; an index outside 0..size-1 makes
     * Vector.elementAt throw ArrayIndexOutOfBoundsException.
     */
    public JetRptReportSet getReportSet(int indx)
    {
        return (JetRptReportSet) vRptSet.elementAt(indx);
    }


    /**
     * Builds one map per collected set, holding a single entry from the set's first data set id to
     * its stored result set; other data set ids get no entry.
     */
    public Map[] getResultSet()
    {
        Map[] maps = new HashMap[vRptSetName.size()];
        for (int i = 0; i < vRptSetName.size(); i++) {
            maps[i] = new HashMap();
            JetRptReportSet rptSet = (JetRptReportSet) vRptSet.elementAt(i);

            String[] dataSetNames = rptSet.getDataSetIds();

            maps[i].put(dataSetNames[0], vResultSet.elementAt(i));
        }
        return maps;
    }


    /**
     * Matches dataSetName against the first data set id only, ignoring case. For ids {"Orders"}, a
     * request for "ORDERS" returns the stored result set, while any other name returns null.
     */
    public ResultSet getResultSet(int indx, String dataSetName)
    {
        JetRptReportSet rptSet = getReportSet(indx);
        String[] dataSetNames = rptSet.getDataSetIds();

        if(dataSetNames[0].equalsIgnoreCase(dataSetName)){    //ToDo: now rsd supports only one dataset.
            return (ResultSet) vResultSet.elementAt(indx);
        }else{
            return null;
        }
    }


    /**
     * Returns a 2 x columnCount table whose two rows both hold the upper-cased column names, or
     * null when getResultSet finds no match.
     */
    public String[][] getBindInfo(int indx, String dataSetName)
            throws SQLException
    {
        ResultSet rst = getResultSet(indx, dataSetName);
        if (rst == null) {
            return null;
        }

        ResultSetMetaData metaData = rst.getMetaData();
        int count = metaData.getColumnCount();
        String[][] ret = new String[2][count];
        for (int i = 0; i < count; i++) {
            // JDBC column indexes start at 1, hence i + 1.
            String colName = metaData.getColumnName(i + 1).toUpperCase();
            ret[0][i] = colName;        // column names
            ret[1][i] = colName;        // names
        }
        return ret;
    }


    /**
     * if a value's last character is a '\' we call it the multi-row
     *
     * Multi-row being a parameter value that spans a number of lines. In such case, the first n-1 lines of
     * the value end with a '\', where n is the number of lines in the value. To avoid confusion when a
     * '\' occurs at the end of a value, two consecutive backslashes '\\' are written to represent a single backslash.
     */
    public Map getParameter(String paramFileName) throws NoSuchElementException, IOException
    {
        // Reads one name=value pair per line into the map. A later duplicate of a name overwrites
        // the earlier one, and a line with no tokens adds nothing.
        HashMap hm = new HashMap();
        BufferedReader r = null;
        try {
            r = new BufferedReader(new FileReader(paramFileName));
            String line;
            StringBuffer tempValue = new StringBuffer();
            String tempTokenValue = "";
            // Holds two backslash characters; a name token ending in them marks an escaped '='.
            String sSeparate = "\\\\";
            int len = 0;
            while ((line = r.readLine()) != null) {
                try {
                    // StringTokenizer drops empty tokens, so a leading '=' or a '==' yields no
                    // empty name or value part.
                    StringTokenizer st = new StringTokenizer(line, "=");
                    while (st.hasMoreTokens()) {
                        String name = st.nextToken();
                        // Example: the line a\\=b=c splits into a\\, b and c. The first token ends
                        // in two backslashes, so they are dropped and a= is carried over, giving
                        // name a=b and value c. If the line ends right after such a token, the
                        // carried prefix joins the first name on the next line.
                        if (name.endsWith(sSeparate)) {
                            name = name.substring(0, name.length() - 2);
                            tempTokenValue = tempTokenValue + name + '=';
                            continue;
                        }
                        name = tempTokenValue + name;
                        tempTokenValue = "";
                        tempValue.setLength(0);
                        // Every token after the name is joined back with '=', so a value may
                        // itself contain '='. With no further token, the value is empty.
                        if (st.hasMoreTokens()) {
                            tempValue.append(st.nextToken());
                            while (st.hasMoreTokens()) {
                                tempValue.append('=').append(st.nextToken());
                            }
                            // single backslash is written two backslashes
                            // if value's last char is a '\'
                            len = tempValue.length();
                            // A single trailing backslash means the value continues: the backslash
                            // is removed and the following lines are appended after a newline. For
                            // example, x=ab\ followed by cd gives ab, a newline, then cd.
                            if (tempValue.charAt(len - 1) == '\\' &&
                                    (len < 2 || tempValue.charAt(len - 2) != '\\')) {
                                tempValue.setLength(len - 1);
                                // this value occupy mulitline
                                while ((line = r.readLine()) != null) {
                                    tempValue.append('\n').append(line);
                                    len = tempValue.length();
                                    // Continuation stops at a line ending in anything but a
                                    // backslash, at a line ending in two backslashes (after one is
                                    // dropped), or at end of file.
                                    if (tempValue.charAt(len - 1) == '\\' &&
                                            tempValue.charAt(len - 2) != '\\') {
                                        // still has continue line
                                        tempValue.setLength(len - 1);
                                    } else if (tempValue.charAt(len - 1) == '\\' &&
                                            tempValue.charAt(len - 2) == '\\') {
                                        // this is last line of this value
                                        // convert two backslashes to one
                                        tempValue.setLength(len - 1);
                                        break;
                                    } else {
                                        // this is last line of this value
                                        break;
                                    }

                                } // end of while()
                            } else if (tempValue.charAt(len - 1) == '\\' &&
                                    tempValue.charAt(len - 2) == '\\') {
                                // A value that ends in two backslashes on its first line keeps
                                // just one of them.
                                tempValue.setLength(len - 1);
                            }
                        }
                        // Only the name is trimmed; spaces around the value are kept.
                        name = name.trim();
                        String value = tempValue.toString();
                        hm.put(name, value);
                        // All tokens are consumed by this point, so the break leaves the loop with
                        // one pair stored for this line.
                        break;
                    }
                } catch (NoSuchElementException nsee) {
                    // The reader is closed before the exception is rethrown; the finally block
                    // also runs afterwards.
                    r.close();
                    throw nsee;
                }
            }
            r.close();
            return hm;
        } catch (IOException ioe) {
            // Logs the file name at trace level, then passes the IOException on to the caller.
            JRLog.trace(6, 6407301, paramFileName);
            throw ioe;
        } finally {
            if (r != null) {
                r.close();
            }
        }
    }

}
