/*
 * Indexes the children of a crosstab into arrays keyed by depth and aggregate index. It scans the
 * child list twice: once to find the largest indices, then again to put each header and aggregate
 * into its slot. X-axis headers go to the col arrays and the others to the row arrays. The
 * resulting arrays are package-visible fields that other classes read directly.
 */
package jet.api;

import java.util.Vector;

import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdTextField;

class FieldInfo {

    JetRptCTAggInfo[] aggInfo;

    /**
     * Indexed as [column depth][row depth][aggregate index]. For example, two column DB fields at
     * depths 0 and 1 give col = 1, which makes the first dimension 3 (depths 0 to 2).
     */
    JetRptCTAggField[][][] aggs;
    
    JetRptCTHdDBField[] rowField;

    JetRptCTHdDBField[] colField;
    
    JetRptCTHdTextField[] rowText;

    JetRptCTHdTextField[] colText;
    
    FieldInfo(JetRptCTCrossTab crosstab) {

        // The first pass only measures. One more than the largest depth among header DB fields and
        // the largest aggregate index become the array sizes; aggregate fields go one depth further
        // (create puts them at depths 0 to the header count). X headers are the columns. An axis
        // without DB fields still has its text header at depth 0.
        int ain = -1, row = -1, col = -1;
        Vector children = crosstab.getChildren();
        int chlen = children.size();
        int i = chlen;

        while (--i >= 0) {
            Object obj = children.elementAt(i);

            if (obj instanceof JetRptCTHdDBField) {

                int v = ((JetRptCTHdDBField) obj).depth.get();

                if (((JetRptCTHdDBField) obj).isXheader.get())
                    col = col < v ? v : col;
                else
                    row = row < v ? v : row;

            } else if (obj instanceof JetRptCTAggInfo) {

                int v = ((JetRptCTAggInfo) obj).index.get();

                ain = ain < v ? v : ain;
            }
        }

        aggInfo = new JetRptCTAggInfo[ain + 1];
        // When there are no aggregate infos, ain stays -1, so aggInfo and the last dimension of
        // aggs both have length 0.
        aggs = new JetRptCTAggField[col + 2][row + 2][ain + 1];
        rowField = new JetRptCTHdDBField[row + 1];
        colField = new JetRptCTHdDBField[col + 1];
        // Text headers are indexed by their own depth. The array therefore only holds a text field
        // whose depth is below this size, which is at least 1.
        rowText = new JetRptCTHdTextField[Math.max(row + 1, 1)];
        colText = new JetRptCTHdTextField[Math.max(col + 1, 1)];
        i = children.size();

        // The scan runs from the last child to the first. If two children claim the same slot, the
        // one nearer the front of the vector is written last and is the one that stays.
        while (--i >= 0) {
            Object obj = children.elementAt(i);

            if (obj instanceof JetRptCTHdDBField) {

                int dep = ((JetRptCTHdDBField) obj).depth.get();

                if (((JetRptCTHdDBField) obj).isXheader.get())
                    colField[dep] = (JetRptCTHdDBField) obj;
                else
                    rowField[dep] = (JetRptCTHdDBField) obj;

            } else if (obj instanceof JetRptCTHdTextField) {
            	
            	int dep = ((JetRptCTHdTextField) obj).depth.get();
            	
            	if (((JetRptCTHdTextField) obj).isXheader.get())
                    colText[dep] = (JetRptCTHdTextField) obj;
                else
                    rowText[dep] = (JetRptCTHdTextField) obj;
                
            } else if (obj instanceof JetRptCTAggInfo) {
                aggInfo[((JetRptCTAggInfo) obj).index.get()] = (JetRptCTAggInfo) obj;
            } else if (obj instanceof JetRptCTAggField) {
                // An aggregate field is placed by its xdepth, then its ydepth, then its index. Its
                // depths must lie within the header count plus one that sized the array in the
                // first pass.
                aggs[((JetRptCTAggField) obj).xdepth.get()][((JetRptCTAggField) obj).ydepth
                        .get()][((JetRptCTAggField) obj).index.get()] = (JetRptCTAggField) obj;
            }
        }
    }
}
