/*
 * Collects the Y1 and Y2 series templates of a summary chart and groups each exported field whose
 * template matches one of them into per-series lists of FieldInfo cell locations. Templates must
 * be registered with the DSTemplatible overloads of addToY1 and addToY2 before any field passes
 * through addField, because the first field sizes the axis arrays from the template lists.
 * setChartLoc turns the chart's cell rectangle into an absolute reference to its centre cell,
 * which is returned as the missing-data position. copy carries over the templates and indices but
 * leaves the new object's axis groupings empty.
 */
package jet.export.excel.chart;

import java.util.ArrayList;
import java.util.List;

import jet.datastream.DSDBField;
import jet.datastream.DSTemplatible;

public class SumChartInfo implements ChartRefField, ChartFieldInfo,
        BindFieldInfo {
    
    /** 分类引用 */
    protected DSTemplatible catRef;

    /** Y数据列表 */
    protected List y1;

    protected List y2;

    /**
     * Parallel to y1: slot i holds a List of FieldInfo for the fields whose template equals
     * y1.get(i), or null while none has matched.
     */
    protected Object[] y1Aixs;

    protected Object[] y2Aixs;

    private String missData;

    /**
     * Both values are only stored by setCatSerIndex and returned by their getters.
     */
    private short catIndex, serIndex;

    public SumChartInfo() {

    }

    public void setCat(DSTemplatible temp) {
        catRef = temp;
    }

    public boolean isDetail() {
        return false;
    }

    public void setCatSerIndex(short cat, short ser) {
        catIndex = cat;
        serIndex = ser;
    }

    /**
     * Duplicates are kept, and each registration gets its own slot in y1Aixs.
     */
    public void addToY1(DSTemplatible temp) {
        if (y1 == null) {
            y1 = new ArrayList();
        }
        y1.add(temp);
    }

    public void addToY2(DSTemplatible temp) {
        if (y2 == null) {
            y2 = new ArrayList();
        }
        y2.add(temp);
    }

    /**
     * addToCat has an empty body here, so a field only changes the Y1 and Y2 groupings.
     */
    public void addField(DSDBField field, String sheetName, int row, int col) {
        addToCat(field, sheetName, row, col);
        addToY1(field, sheetName, row, col);
        addToY2(field, sheetName, row, col);
    }

    protected void addToY2(DSDBField field, String sheetName, int row, int col) {
        if (y2 != null) {
            // The array is sized once, from y2.size() at the first field, so every
            // addToY2(DSTemplatible) call must come before it.
            if (y2Aixs == null) {
                y2Aixs = new Object[y2.size()];
            }
            for (int i = 0; i < y2.size(); i++) {
                // Matching uses equals against the field's template; a template registered twice
                // collects the same field in both slots.
                if (y2.get(i).equals(field.getTemplate())) {
                    FieldInfo info = new FieldInfo(field, sheetName, row, col);
                    List temp;
                    if (y2Aixs[i] == null) {
                        temp = new ArrayList();
                    } else {
                        temp = (List) y2Aixs[i];
                    }
                    temp.add(info);
                    y2Aixs[i] = temp;
                }
            }
        }
    }

    protected void addToY1(DSDBField field, String sheetName, int row, int col) {
        // With no Y1 templates, fields are ignored for this axis.
        if (y1 == null) {
            return;
        }
        if (y1Aixs == null) {
            y1Aixs = new Object[y1.size()];
        }
        for (int i = 0; i < y1.size(); i++) {
            if (y1.get(i).equals(field.getTemplate())) {
                FieldInfo info = new FieldInfo(field, sheetName, row, col);
                List temp;
                if (y1Aixs[i] == null) {
                    temp = new ArrayList();
                } else {
                    temp = (List) y1Aixs[i];
                }
                temp.add(info);
                y1Aixs[i] = temp;
            }
        }
    }

    protected void addToCat(DSDBField field, String sheetName, int row, int col) {
    }

    public void setChartLoc(String sheetName, int left, int top, int right,
            int bottom) {
        // auto cal the col.
        int c = left + (right - left) / 2;
        // Midpoints of the rectangle, e.g. left 2, right 7 gives c 4 (column E), and top 10,
        // bottom 15 gives r 12, written as row 13 because Excel rows start at 1: "Sheet1!$E$13".
        int r = top + (bottom - top) / 2;
        StringBuffer buf = new StringBuffer();
        buf.append(sheetName).append("!$");
        buf.append(getCol(c)).append("$");
        buf.append(r + 1);
        missData = buf.toString();
    }

    /**
     * Maps a 0-based column index to letters, at most two, covering 0 to 701: 25 gives f -1 and
     * "Z", and 27 gives f 0, s 1 and "AB".
     */
    private String getCol(int col) {
        int f = col / 26 - 1;
        int s = col % 26;
        String ret = "";
        if (f >= 0) {
            ret += columns[f];
        }
        ret += columns[s];
        return ret;
    }

    private static char[] columns = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
            'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U',
            'V', 'W', 'X', 'Y', 'Z' };

    /*
     * (non-Javadoc)
     * 
     * @see jet.export.excel.chart.ChartFieldInfo#getCat()
     */
    public List getCat() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see jet.export.excel.chart.ChartFieldInfo#getY1()
     */
    public Object[] getY1() {
        return y1Aixs;
    }

    /*
     * (non-Javadoc)
     * 
     * @see jet.export.excel.chart.ChartFieldInfo#getY2()
     */
    public Object[] getY2() {
        return y2Aixs;
    }

    /*
     * (non-Javadoc)
     * 
     * @see jet.export.excel.chart.ChartFieldInfo#getMissDataPostion()
     */
    public String getMissDataPostion() {
        return missData;
    }

    public short getCatIndex() {
        return catIndex;
    }

    public short getSerIndex() {
        return serIndex;
    }

    protected void setParameter(ChartFieldInfo chartFieldInfo) {
        // The target must be a SumChartInfo, or the cast throws ClassCastException; the template
        // lists are shared by reference.
        SumChartInfo sum = (SumChartInfo) chartFieldInfo;
        sum.catRef = catRef;
        sum.y1 = y1;
        sum.y2 = y2;
        sum.catIndex = catIndex;
        sum.serIndex = serIndex;
    }

    /**
     * The copy has null y1Aixs, y2Aixs and missData, so fields must be added to it again.
     */
    public ChartFieldInfo copy() {
        ChartFieldInfo ret = new SumChartInfo();
        setParameter(ret);
        return ret;
    }

}
