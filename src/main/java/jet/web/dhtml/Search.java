/*
 * Holds the find-dialog state for one report sheet in one session: either a free-text search or a
 * search by one column's value, plus match-case, whole-word, direction and highlight flags.
 * Searchable columns come from DisplayNames.getCanSearchColumnsInfo. A column's values are
 * collected per component, merged into one sorted list without duplicates, and split into pages of
 * valueListLength values, each labelled "first - last". getSearchInfo and refreshArray check the
 * stored column, range and value against these lists, falling back to the first entry when one no
 * longer matches. refreshArray then writes the result as a script array literal.
 */
package jet.web.dhtml;

import com.mirevo.util.JDLog;

import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import jet.connect.DbValue;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSParagraphText;
import jet.datastream.JRObjectResult;
import jet.report.JetRptDBField;
import jet.report.JetRptObject;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.DisplayName;
import jet.util.DbValueFormat;

public class Search {
    /**
     * Maps a column key to a Vector: element 0 is an optional display label, and each later
     * element is a Vector of [component name, subreport key, DisplayName] for one component
     * showing that column.
     */
    private  Hashtable col_displayName = null;
    /**
     * Page size used to split a column's sorted values into ranges; the constructor sets 50.
     */
    private int valueListLength;
    /**
     * Range labels and values longer than this are cut in getSearchInfo; the constructor sets 180.
     */
    private int maxShowValueStringLength;

    private  DesignService ds = null;
    private String sessionId = null;
    private String rptSetId = null;
    private String rptName = null;
    public String encoding = null;

    /**
     * Copied from the session at construction; when true, getColumnList sorts with sortType
     * through DHTMLUtil.sortArray.
     */
    boolean isSortColumn ;
    int sortType ;

    /**
     * Looks the sheet up through the service singleton on every call; RSD sheets get no value
     * pages and are forced into text search.
     */
    private boolean isRsd() {
        DHTMLService service = DHTMLService.getInstance();
        DHTMLRptSheet dRptSheet = service.getDHTMLRptSheet(sessionId, rptSetId, rptName);
        return dRptSheet.isRsd();
    }

    /**
     * Drops the selection and references; col_displayName becomes null, so getColumnList and the
     * other readers of the map fail until refreshColumns loads it again.
     */
    public void clear() {
        this.content = null;
        this.column = null;
        this.valueRange = null;
        this.value = null;
        this.col_displayName = null;
        this.ds = null;
    }

    private int getValueListLength() {
        return this.valueListLength;
    }

    private void setValueListLength(int len) {
        this.valueListLength = len;
    }

    /**
     * Picks the first entry of the possibly sorted column list as the default column, then sets
     * the defaults: value search, searching down, all values and all ranges.
     */
    public Search(DesignService ds, DHTMLSession dSsion, DHTMLRptSet dRptSet,
            DHTMLRptSheet dRptSheet) throws JRScheduleException {
        this.encoding = dRptSheet.encoding;
        this.ds = ds;
        this.sessionId = dSsion.getSessionId();
        this.rptSetId = dRptSet.getRptSetId();
        this.rptName = dRptSheet.getRptId();
        this.isSortColumn = dSsion.isDisplayNameSort();
        sortType = dSsion.getSearchDisplayNameSortType();
        this.setValueListLength(50);
        this.setMaxShowValueStringLength(180);

        try {
            this.col_displayName = DisplayNames.getCanSearchColumnsInfo(sessionId,
                    rptSetId, rptName);
            String[][] cols = getColumnList();
            // With no searchable columns, column stays null and _getSearchInfo later switches to
            // text search.
            if (cols.length != 0) {

                this.column = cols[0][0];
            }
        } catch (Throwable e) {
            if (JDLog.isError(2))
                JDLog.error(2, e);
        }

        setIsContent(false);
        setIsMatchCase(false);
        setIsWholeWord(false);
        setIsUp(false); // down in default
        setIsAll(true);
        setRangeAll(true);
    }

    /**
     * Reloads the column map but keeps column; _getSearchInfo checks the old key against the new
     * list and falls back to index 0.
     */
    public void refreshColumns() {
        try {
            this.col_displayName = DisplayNames.getCanSearchColumnsInfo(sessionId,
                    rptSetId, rptName);
        } catch (Throwable e) {
            if (JDLog.isError(2))
                JDLog.error(2, e);
        }
    }

    /**
     * Builds [key, label] pairs. The label falls back from element 0 to the DisplayName's display
     * name, then its Bl display name, then the key itself. Pairs start in Hashtable enumeration
     * order and are rebuilt on every call, so the index-based setters depend on the map and sort
     * settings staying unchanged between calls.
     */
    private String[][] getColumnList() {
        Enumeration eKeys = col_displayName.keys();
        String[][] list = new String[col_displayName.size()][2];

        int i = 0;
        while (eKeys.hasMoreElements()) {
            String col = (String) eKeys.nextElement();
            Vector ve = (Vector) col_displayName.get(col);
            String displayName = (String) ve.get(0);
            if (displayName == null) {
                Vector v = (Vector) ve.get(1);
                DisplayName item = (DisplayName) v.get(2);
                displayName = item.getDisplayName();
                if (displayName == null) {
                    displayName = item.getBlDisplayName();
                }
                if (displayName == null) {
                    displayName = col;
                }
            }
            list[i][0] = col;
            list[i][1] = displayName;
            i++;
        }
        list = DHTMLUtil.buildDisplayNameListArray(list);
        if (isSortColumn) {
            return DHTMLUtil.sortArray(list, sortType);
        } else {
            return list;
        }

    }

    /**
     * Returns the first row whose key matches target after both are passed through
     * DataTools.getString with "8859_1", or -1.
     */
    private int findArray(String[][] in, String target) {
        String ta = DataTools.getString(target, "8859_1");
        for (int i = 0; i < in.length; i++) {
            String tb = DataTools.getString(in[i][0], "8859_1");
            if (tb.equals(ta)) {
                return i;
            }
        }
        return -1;
    }

    private int findArray(String[] in, String target) {
        String ta = DataTools.getString(target, "8859_1");
        for (int i = 0; i < in.length; i++) {
            String tb = DataTools.getString(in[i], "8859_1");
            if (tb.equals(ta)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compares target with the raw string (isDisplay false) of each DbValue in the current column,
     * which is the form the value field holds.
     */
    private int findArray(List in, String target) {
        String ta = DataTools.getString(target, "8859_1");
        for (int i = 0; i < in.size(); i++) {
            String v = getValueString(column, (DbValue) in.get(i), false);
            String tb = DataTools.getString(v, "8859_1");

            if (tb.equals(ta)) {
                return i;
            }

        }
        return -1;
    }

    /**
     * Inserts dbValue into v1, scanning from index p, before the first element d where
     * d.compareTo(dbValue) > 0; if an equal element is found, nothing is inserted, so duplicates
     * are dropped. Returns the index of the inserted or matching element. For example, v1 = [1, 5,
     * 9] and dbValue 7 from p = 0 gives [1, 5, 7, 9] and returns 2.
     */
    int addSortDbValueList(Vector v1, DbValue dbValue, int p) {
        int size = v1.size();
        DbValue d = null;
        boolean b = false;
        int i;
        for (i = p; i < size; i++) {
            d = (DbValue) v1.get(i);
            int r = d.compareTo(dbValue);
            if (r == 0) {
                b = true;
                break;
            } else if (r > 0) {
                b = true;
                v1.add(i, dbValue);
                break;
            }

        }
        // The loop ran off the end without finding an element that is equal or greater, so i
        // equals size and dbValue is appended; e.g. [1, 5, 9] with 12 gives [1, 5, 9, 12] and
        // returns 3.
        if (!b) {
            v1.add(i, dbValue);
        }
        return i;
    }


    /**
     * Inserts each element of v2 into sorted v1 and starts the next scan just after the last
     * insert or match, which is only correct when v2 is ascending. Example: v1 = [1, 5, 9], v2 =
     * [3, 9, 10]: 3 goes in at 1 (p = 2), 9 matches at 3 (p = 4), and 10 is appended at 4, giving
     * [1, 3, 5, 9, 10].
     */
    void mergeSortDbValueList(Vector v1, Vector v2) {
        int p = 0;
        int v2Size = v2.size();
        for (int i = 0; i < v2Size; i++) {
            DbValue dbValue = (DbValue) v2.get(i);
            p = addSortDbValueList(v1, dbValue, p) + 1;
        }
    }

    /**
     * Returns the column's merged values as pages of DbValues, each page already sorted and the
     * pages in ascending order. Any exception, including an unknown column or a page length of
     * zero, yields an empty Vector.
     */
    private Vector getAllDbValues(String col) {

        Vector range_values = new Vector();

        // No values are collected for RSD reports.
        if (isRsd()) {
            return range_values;
        }

        try {
            Vector values = new Vector();
            int size = getValueListLength();

            Vector comps = (Vector) col_displayName.get(col);
            if (comps == null) {
                // Thrown only to reach the catch, so an unknown column yields no pages.
                throw new Exception("null");
            }
            // Starts at 1 because element 0 of the column entry is the label, not a component.
            for (int n = 1; n < comps.size(); n++) {
                Vector v = (Vector) comps.get(n);
                Vector tem = new Vector();

                String comp = (String) v.get(0);
                String subRptKey = (String) v.get(1);
                // Asks for the full row span 0 to Integer.MAX_VALUE of one component; results go
                // into tem and are then merged, so a value shown by several components appears
                // once.
                RptToolkit.getComponentValuesList(ds, sessionId, rptSetId,
                        rptName, subRptKey, comp, col, 0, Integer.MAX_VALUE,
                        tem, true);
                mergeSortDbValueList(values, tem);
            }

            // Pages are filled in full, then the remainder forms a last, shorter page. For
            // example, 120 values with size 50 give block 2 and leef 20, so the pages are indexes
            // 0-49, 50-99 and 100-119. No page is ever empty.
            int tSize = values.size();
            int block = tSize / size;
            int leef = tSize % size;
            for (int i = 0; i < block; i++) {
                Vector ve = new Vector();
                int form = i * size;
                for (int j = form; j < form + size; j++) {
                    DbValue t = (DbValue) values.get(j);
                    ve.add(t);
                }

                range_values.add(ve);
            }

            if (leef > 0) {
                Vector ve = new Vector();
                int form = block * size;
                for (int j = form; j < form + leef; j++) {
                    DbValue t = (DbValue) values.get(j);
                    ve.add(t);
                }
                range_values.add(ve);

            }

            return range_values;
        } catch (Exception e) {
            return new Vector();
        }
    }

    /**
     * Builds the display format for a column from the first DB field format mapped to it, using
     * the column's base SQL type and the browser locale. A null or empty format string, or a
     * failed lookup, gives null, which means raw strings. The column must be in col_displayName.
     */
    private DbValueFormat getFormat(String col) {
        Vector ves = (Vector) col_displayName.get(col);
        Vector v = (Vector) ves.get(1);
        DisplayName item = (DisplayName) v.get(2);
        String displayFormat = null;
        DbValueFormat format = null;
        DHTMLService service = DHTMLService.getInstance();

        DHTMLSession dssion = service.getDHTMLSession(sessionId);
        Locale locale = dssion.getBrowserLocale();

        try {
            displayFormat = ((DHTMLDataInfoImpl) service.getDHTMLDataInfo()).getFistDBFieldFormatByMappingName(
                    rptSetId, rptName, col);
        } catch (Exception e) {
        }

        if (displayFormat != null) {
            if (displayFormat.equals("")) {
                format = null;
            } else {
                int sqlType = item.getBaseSqlType();
                format = DataTools.makeDbValueFormat(sqlType, displayFormat,
                        locale);
            }
        }

        return format;
    }

    /**
     * Display strings (isDisplay true) label ranges and list entries. Raw strings (isDisplay
     * false) are what the value field stores and findArray(List, …) compares. The format is looked
     * up again on every call.
     */
    private String getValueString(String col, DbValue t, boolean isDisplay) {
        DbValueFormat format = getFormat(col);
        if (format != null && isDisplay) {
            return DataTools.format(format, t, encoding);
        } else {
            return DataTools.parseValueToString(t, encoding);
        }
    }

    private Vector getAllValues(String col) {
        Vector range_values = getAllDbValues(col);
        return getAllValues(range_values, col);
    }

    /**
     * Converts DbValue pages into pages of display strings of the same shape, so page i of both
     * Vectors describe the same values; any exception gives an empty Vector.
     */
    private Vector getAllValues(Vector range_values, String col) {
        try {
            Vector all = new Vector();

            for (int i = 0; i < range_values.size(); i++) {
                Vector sub = new Vector();
                Vector ve = (Vector) range_values.get(i);

                for (int j = 0; j < ve.size(); j++) {
                    DbValue t = (DbValue) ve.get(j);
                    String values = getValueString(col, t, true);
                    sub.add(values);
                }

                all.add(sub);
            }

            return all;
        } catch (Exception e) {
            return new Vector();
        }
    }

    /**
     * Labels each page by its first and last display strings, e.g. ["Ann", "Bob", "Cy"] gives "Ann
     * - Cy"; a one-value page gives "X - X".
     */
    private String[] getValueRanges(Vector values) {
        int size = values.size();

        String[] s = new String[size];

        for (int i = 0; i < size; i++) {
            List tem = (List) values.get(i);
            s[i] = tem.get(0) + " - " + tem.get(tem.size() - 1);
        }

        return s;
    }

    /**
     * Cuts range labels and values to maxShowValueStringLength characters plus "..." and then
     * escapes them, so the limit counts unescaped characters; e.g. a 200-character value becomes
     * its first 180 characters followed by "...".
     */
    public SearchInfo getSearchInfo() {
        SearchInfo se = _getSearchInfo();
        for(int i = 0; i < se.Ranges.length; i++){
        	if(se.Ranges[i].length() > this.getMaxShowValueStringLength()){
        		se.Ranges[i] = se.Ranges[i].substring(0, this.getMaxShowValueStringLength()) + "...";
        	}
        	se.Ranges[i] = DHTMLUtil.escape(se.Ranges[i]);
        }
        for(int i = 0; i < se.valueList.length; i++){
        	if(se.valueList[i].length() > this.getMaxShowValueStringLength()){
        		se.valueList[i] = se.valueList[i].substring(0, this.getMaxShowValueStringLength()) + "...";
        	}
        	se.valueList[i] = DHTMLUtil.escape(se.valueList[i]);
        }
        return se;
    }

    // builds the search info from the current search state
    private SearchInfo _getSearchInfo() {
        // RSD sheets have no value pages, so only text search can work.
        if (isRsd()) {
            setIsContent(true);
        }

        SearchInfo se = new SearchInfo();

        se.content = content;
        se.isContent = isContent;
        se.isMatchCase = isMatchCase;
        se.isUp = isUp;
        se.isWholeWord = isWholeWord;
        se.isAll = isAll;
        se.isRangeAll = isRangeAll;
        se.isHighLightAll = isHighLightAll;

        se.columnList = getColumnList();

        // Without searchable columns, text search is forced on both the returned info and this
        // object, and no range or value lists are built.
        if (se.columnList.length == 0) {
            se.isContent = true;
            isContent = true;
            return se;
        }

        if (column == null) {
            column = se.columnList[0][0];
            se.columnIndex = 0;
        } else {
            // index of the column in se.columnList, first column if not found
            se.columnIndex = findArray(se.columnList, column);
            if (se.columnIndex == -1) {
                se.columnIndex = 0;
            }

            // Stores the key as it appears in the list, so a stale or unmatched column becomes the
            // first column.
            column = se.columnList[se.columnIndex][0];
        }
        // The DbValue pages are built once and reused both for the display labels and for the
        // value lookup below.
        Vector allDbValue = getAllDbValues(column);
        Vector allValue = getAllValues(allDbValue, column);
        se.Ranges = getValueRanges(allValue);

        updateIsNumericalColumn(column);
        se.isNumericalColumn = isNumericalColumn();

        // A non-numeric column restricted to one range cannot search all values of that range.
        if (!isRangeAll() && !isNumericalColumn()) {
            setIsAll(false);
            se.isAll = isAll;
        }

        if (se.Ranges.length == 0) {
            return se;
        }

        if (valueRange == null) {
            valueRange = se.Ranges[0];
            se.rangeIndex = 0;
        } else {
            if (valueRange == null) {
                valueRange = se.Ranges[0];
            }

            // A stored label that no longer matches, e.g. after a column change, falls back to the
            // first range and marks isRangeAll on the returned info only; the isRangeAll field is
            // not changed.
            se.rangeIndex = findArray(se.Ranges, valueRange);
            if (se.rangeIndex == -1) {
                se.rangeIndex = 0;
                se.isRangeAll = true;
            }

            valueRange = se.Ranges[se.rangeIndex];
        }

        // Both lookups rebuild labels with the same display format, so a range found in allValue
        // is also found in allDbValue.
        List dbValueList = getDbValueList(allDbValue, valueRange);
        se.valueList = getValueList(allValue, valueRange);

        if (se.valueList.length == 0) {
            return se;
        }

        if (value == null) {
            // The default value is the raw string of the range's first DbValue, the same form
            // findArray(List, …) compares against.
            value = getValueString(column, (DbValue) dbValueList.get(0), false);
            se.valueIndex = 0;
        } else {
            // A value outside the chosen range falls back to the first value and turns on "all
            // values" in both the info and this object.
            se.valueIndex = findArray(dbValueList, value);
            if (se.valueIndex == -1) {
                se.valueIndex = 0;
                se.isAll = true;
                setIsAll(true);
            }
        }

        // Repeats the non-numeric rule because the fallback above may have set isAll back to true.
        if (!isRangeAll && !isNumericalColumn) {
            isAll = false;
            se.isAll = isAll;
        }

        // Only a numeric column searching every value within one range needs the range bounds.
        if (!isRangeAll && isAll && isNumericalColumn) {
            updateRangeStartAndEnd();
        }

        return se;
    }

    /**
     * Caches the first and last DbValue of the selected range in rangeStart and rangeEnd.
     * rangeChangeFlagStr remembers the label used, so the bounds are recomputed only when the
     * label changes or updateIsNumericalColumn clears the flag on a column change. If no page
     * matches, the bounds keep their old values but the label is still recorded.
     */
    private void updateRangeStartAndEnd() {
        if (valueRange != null && !valueRange.equals(rangeChangeFlagStr)) {
            Vector allDbValue = getAllDbValues(column);
            List valueList = getDbValueList(allDbValue, valueRange);
            if (valueList != null) {
                rangeStart = (DbValue) valueList.get(0);
                if (valueList.size() == 1) {
                    rangeEnd = rangeStart;
                } else {
                    rangeEnd = (DbValue) valueList.get(valueList.size() - 1);
                }
            }
            rangeChangeFlagStr = valueRange;
        }
    }

    /**
     * Returns the display strings of the first page whose "first - last" label equals valueRange,
     * or an empty array.
     */
    private String[] getValueList(Vector allValues, String valueRange) {

        int size = allValues.size();
        String range = null;
        for (int i = 0; i < size; i++) {
            List tem = (List) allValues.get(i);
            range = tem.get(0) + " - " + tem.get(tem.size() - 1);
            if (range.equals(valueRange)) {

                String[] t = (String[]) tem.toArray(new String[0]);
                if (t == null) {
                    t = new String[0];
                }
                return t;
            }
        }

        return new String[0];

    }

    /**
     * Matches pages of the current column field, not of a parameter, and returns the DbValue page
     * or null when no label matches.
     */
    private List getDbValueList(Vector allDbValues, String valueRange) {

        int size = allDbValues.size();
        String range = null;
        for (int i = 0; i < size; i++) {
            List tem = (List) allDbValues.get(i);
            range = getValueString(column, (DbValue) tem.get(0), true) + " - "
                    + getValueString(column, (DbValue) tem.get(tem.size() - 1), true);
            if (range.equals(valueRange)) {
                return tem;
            }
        }

        return null;

    }

    public void setIsAll(boolean isAll) {
        this.isAll = isAll;
    }

    public void setIsContent(boolean isContent) {
        this.isContent = isContent;
    }

    public void setIsMatchCase(boolean isMatchCase) {
        this.isMatchCase = isMatchCase;
    }

    public void setIsWholeWord(boolean isWholeWord) {
        this.isWholeWord = isWholeWord;
    }

    public void setIsUp(boolean isUp) {
        this.isUp = isUp;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setColumn(String col) {
        this.column = col;
    }

    public void setValueRange(String valueRange) {
        this.valueRange = valueRange;
    }

    private String getRange(DbValue l, DbValue r) {

        String tem = getValueString(column, l, true) + " - "
                + getValueString(column, r, true);

        return tem;

    }

    /**
     * Stores a clone and the raw string of dbValue, then sets valueRange to the label of the page
     * whose first and last values enclose it. dbValue must not be null, because the clone is taken
     * outside the try.
     */
    public void setValue(DbValue dbValue)
    {
        setDbValue(dbValue);
        this.setValue(DataTools.parseValueToString(
                dbValue, this.encoding));

        try {
            Vector allValues = getAllDbValues(getColumn());
            String range = null;
            for (int i = 0; i < allValues.size(); i++) {
                List list = (List) allValues.get(i);

                if (list.size() == 0) {
                    continue;
                }

                DbValue l = (DbValue) list.get(0);

                DbValue r = (DbValue) list.get(list.size() - 1);

                // Pages are ascending, so a value below a page's first element lies in no later
                // page and the scan stops. With pages [1..50] and [60..90], 55 passes the first
                // page, then stops at the second, so range stays null.
                int p = dbValue.compareTo(l);
                if (p == 0) {
                    range = getRange(l, r);
                    break;
                } else if (p > 0) {
                    int q = dbValue.compareTo(r);
                    if (q <= 0) {
                        range = getRange(l, r);
                        break;
                    }

                } else {
                    break;
                }
            }

            // A value inside no page is searched with "all values" on, and valueRange becomes
            // null.
            if (range == null) {
                setIsAll(true);
            }

            this.setValueRange(range);

        } catch (Exception e) {
            this.setIsAll(true);
        }
    }

    /**
     * Sets only the raw string; dbValue and valueRange are left as they were.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gives the text to search for: content in text mode, otherwise the selected raw value, or the
     * literal "All" when none is set.
     */
    public String getTarget() {
        if (isContent) {
            return content;
        } else {

            if (value != null) {
                return value;
            } else {
                return "All";
            }
        }
    }

    public boolean isUp() {
        return isUp;
    }

    public boolean isAll() {
        return isAll;
    }

    public boolean isContent() {
        return isContent;
    }

    public boolean isMatchCase() {
        return isMatchCase;
    }

    public boolean isWholeWord() {
        return isWholeWord;
    }

    // update isNumericalColumn
    private void updateIsNumericalColumn(String col) {

        // Recomputes only when the column changes, recorded in columnChangeFlagStr. Integer,
        // decimal, floating-point, date, time and timestamp types all count as numerical, so date
        // columns also get range-bound behaviour. Clearing rangeChangeFlagStr makes the next
        // updateRangeStartAndEnd recompute the bounds.
        if (col != null && !col.equals(columnChangeFlagStr)) {
            Vector ves = (Vector) col_displayName.get(col);
            Vector v = (Vector) ves.get(1);
            DisplayName item = (DisplayName) v.get(2);

            int sqlType = item.getSqlType();

            if (sqlType == Types.BIGINT || sqlType == Types.INTEGER
                    || sqlType == Types.SMALLINT || sqlType == Types.SMALLINT
                    || sqlType == Types.TINYINT || sqlType == Types.DECIMAL
                    || sqlType == Types.DOUBLE || sqlType == Types.FLOAT
                    || sqlType == Types.NUMERIC || sqlType == Types.REAL
                    || sqlType == Types.TIMESTAMP
                    || sqlType == Types.DATE
                    || sqlType == Types.TIME) {
                setNumericalColumn(true);
            } else {
                setNumericalColumn(false);
            }

            columnChangeFlagStr = col;
            rangeChangeFlagStr = null;
        }

    }

    /**
     * Writes the info as a script array literal with sixteen elements in a fixed order: isContent,
     * content, isMatchCase, isWholeWord, isUp, isAll, the [key, label] pairs, columnIndex, range
     * labels, rangeIndex, values, valueIndex, isRangeAll, isNumericalColumn, isHighLightAll,
     * isOnLoad. Anything reading the string depends on that order. Only content goes through
     * toScriptString. Ranges and values were escaped in getSearchInfo, and column keys and labels
     * are inserted as they are.
     */
    public String refreshArray(boolean isOnLoad) {

        StringBuffer buffer = new StringBuffer();

        SearchInfo se = getSearchInfo();

        buffer.append("[" + se.isContent);
        buffer.append(",\"" + DHTMLUtil.toScriptString(se.content) + "\"");
        buffer.append("," + se.isMatchCase);
        buffer.append("," + se.isWholeWord);
        buffer.append("," + se.isUp);

        buffer.append("," + se.isAll);
        buffer.append(",[");
        for (int i = 0; i < se.columnList.length; i++) {
            buffer.append("[\"" + se.columnList[i][0] + "\"" + ",\""
                    + se.columnList[i][1] + "\"]");
            if (i < se.columnList.length - 1) {
                buffer.append(",");
            }
        }
        buffer.append("]," + se.columnIndex);

        buffer.append(",[");
        for (int i = 0; i < se.Ranges.length; i++) {
            buffer.append("\"" + se.Ranges[i] + "\"");
            if (i < se.Ranges.length - 1) {
                buffer.append(",");
            }
        }

        buffer.append("]," + se.rangeIndex);

        buffer.append(",[");
        for (int i = 0; i < se.valueList.length; i++) {
            buffer.append("\"" + se.valueList[i] + "\"");
            if (i < se.valueList.length - 1) {
                buffer.append(",");
            }
        }
        buffer.append("]," + se.valueIndex);

        buffer.append("," + se.isRangeAll);
        buffer.append("," + se.isNumericalColumn);
        buffer.append("," + se.isHighLightAll);

        buffer.append("," + isOnLoad);
        buffer.append("]");

        return buffer.toString();
    }

    private String content = "";

    /**
     * Key into col_displayName for the selected column; null until the constructor or
     * _getSearchInfo picks one.
     */
    private String column = null;

    /**
     * Label of the selected page in "first - last" display form, compared with getValueRanges
     * output.
     */
    private String valueRange = null;

    /**
     * Raw string of the selected value, compared by findArray(List, …); setValueRangeIndex stores
     * a display string here instead.
     */
    private String value = null;

    private boolean isContent;

    private boolean isMatchCase;

    private boolean isWholeWord;

    private boolean isUp;

    private boolean isAll;

    private boolean isRangeAll;

    private boolean isNumericalColumn = false;

    public String getColumn() {
        return column;
    }

    /**
     * Configures the search from the result object with id dsId; an empty id changes nothing.
     * Summary fields, fields with no searchable mapping, plain fields and paragraph text switch to
     * text search for their shown text. A DB field passes only if it maps to a column, belongs to
     * a searchable crosstab level component, passes checkCanSearch and is among this sheet's
     * columns. Such a field switches to a value search for its own value. Result objects of other
     * kinds leave the state unchanged.
     */
    public void setDsid(DHTMLRptSheet dRpt, String dsId)
            throws JRScheduleException {
        if (dsId.length() > 0) {
            JRObjectResult dsObj = dRpt.getRstObj(dsId);
            JetRptObject target = (JetRptObject) dsObj.getTemplate();
            String subRptKey = DToolkit.getSubReportKey(dRpt, dsObj);

            if (dsObj instanceof DSDBField) {
                if (target instanceof JetRptDBField) {
                    JetRptDBField targetObj = (JetRptDBField) target;
                    if (targetObj.beSummary()) {
                        setIsContent(true);
                        setContent(((DSField) dsObj).getText());
                    } else {
                        String column = DisplayNames.getMappingName(
                                sessionId,
                                rptSetId,
                                rptName,
                                (DSDBField) dsObj,
                                DHTMLConstant.canDoSearchByValueComponentTypes);
                        DbValue dbValue = ((DSDBField) dsObj).getValue();
                        if (column != null && column.length() > 0) {
                            JetRptObject comobj = RptToolkit.getCrosstabLevelComponentBySubObject(
                                    target,
                                    DHTMLConstant.canDoSearchByValueComponentTypes);

                            if (comobj != null
                                    && RptToolkit.checkCanSearch(ds, sessionId,
                                            rptSetId, rptName, subRptKey,
                                            comobj.getInstName(), column)) {
                                // The mapped column must also appear in this sheet's searchable
                                // list; otherwise the shown text is searched instead.
                                if (findArray(getColumnList(), column) != -1) {
                                    setIsContent(false);
                                    setColumn(column);
                                    // Both "all" flags are cleared before setValue, which turns
                                    // isAll back on only if no page contains the value.
                                    setIsAll(false);
                                    setRangeAll(false);
                                    setValue(dbValue);
                                } else {
                                    setIsContent(true);
                                    setContent(((DSField) dsObj).getText());
                                }
                            } else { // by text
                                setIsContent(true);
                                setContent(((DSField) dsObj).getText());
                            }

                        } else { // by text
                            setIsContent(true);
                            setContent(((DSField) dsObj).getText());
                        }
                    }
                } else { // by text
                    setIsContent(true);
                    setContent(((DSField) dsObj).getText());
                }
            } else if (dsObj instanceof DSField) {
                setIsContent(true);
                setContent(((DSField) dsObj).getText());
            } else if (dsObj instanceof DSParagraphText) {
                setIsContent(true);
                setContent(((DSParagraphText) dsObj).getText());
            }
        }

    }

    /**
     * Takes a zero-based index into a freshly built column list; bad input throws
     * NumberFormatException or ArrayIndexOutOfBoundsException. Range and value are kept, and
     * _getSearchInfo falls back to the first entries when they do not match the new column.
     */
    public void setColumnIndex(String col) {
        int colIndex = Integer.parseInt(col);
        String[][] columnList = getColumnList();
        column = columnList[colIndex][0];
    }

    /**
     * Rebuilds the current column's pages, selects the label at the given index and sets value to
     * that page's first display string.
     */
    public void setValueRangeIndex(String valueRange) {
        Vector allValue = getAllValues(column);
        String[] Ranges = getValueRanges(allValue);
        int idx = Integer.parseInt(valueRange);
        this.valueRange = Ranges[idx];
        this.value = getValueList(allValue, this.valueRange)[0];
    }

    /**
     * Numeric columns receive a one-based index and others a zero-based one; -1 is raised to 0, so
     * "3" on a numeric column picks index 2, and "0" picks index 0. Without a matching page, or
     * with an index past its end, value and dbValue stay unchanged.
     */
    public void setValueIndex(String value) {
        Vector allDbValue = getAllDbValues(column);
        List valueList = getDbValueList(allDbValue, valueRange);
        int idx = isNumericalColumn?(Integer.parseInt(value)-1) : Integer.parseInt(value);
        if(idx==-1)
        	idx = 0;
        if(valueList!=null && idx < valueList.size()) {
            this.value = getValueString(column, (DbValue) valueList.get(idx), false);
            DbValue dbv = (DbValue) valueList.get(idx);
            setDbValue(dbv);
        }
    }

    /**
     * Collects the non-null Bl column names of every component showing col; col must be in
     * col_displayName.
     */
    private Vector getBlNames(String col) {
        Vector comps = (Vector) col_displayName.get(col);
        Vector blNames = new Vector();
        for (int n = 1; n < comps.size(); n++) {
            Vector v = (Vector) comps.get(n);
            DisplayName item = (DisplayName) v.get(2);
            String blName = item.getBlColumnName();
            if (blName != null) {
                blNames.add(blName);
            }
        }
        return blNames;
    }

    private String temp = null;

    /**
     * A field with a column name is selected when that name equals the current column. A field
     * without one is selected when its Bl column name is among the Bl names of the current
     * column's components.
     */
    public boolean isSelectColumn(JetRptDBField jetObj) {

        String col = jetObj.getColumnName(null);
        if (col != null && !col.equals("")) {
            if (!col.equals(temp)) {
                temp = col;
            }
            return col.equals(getColumn());
        } else {
            String blname = jetObj.blColumnName.get();
            Vector blnames = getBlNames(getColumn());
            if (RptToolkit.isInVector(blnames, blname)) {
                return true;
            } else {
                return false;
            }
        }

    }

    public int getMaxShowValueStringLength() {
        return maxShowValueStringLength;
    }

    public void setMaxShowValueStringLength(int maxShowValueStringLength) {
        this.maxShowValueStringLength = maxShowValueStringLength;
    }

    public boolean isRangeAll() {
        return isRangeAll;
    }

    public void setRangeAll(boolean isRangeAll) {
        this.isRangeAll = isRangeAll;
    }

    /**
     * Uppercases the one character at index, e.g. ("abc", 1) gives "aBc"; an index at or past the
     * end returns arg unchanged.
     */
    private static String setUpCaseAtIndex(String arg, int index) {
        if (index >= arg.length()) {
            return arg;
        }
        String up = arg.substring(index, index + 1).toUpperCase();
        return arg.substring(0, index) + up
                + arg.substring(index + 1, arg.length());
    }

    /**
     * Uppercases the first character and the first non-space character after each run of spaces.
     * For "i am A boy", the spaces at 1, 4 and 6 lead to indexes 2, 5 and 7, giving "I Am A Boy".
     * The inner scan stops before the last character, and a space in the last position ends the
     * loop.
     */
    private static String getStandardSentence(String sentence) {
        String reValue = "";

        if (sentence == null || sentence.equals("")) {
            return "";
        }

        reValue = setUpCaseAtIndex(sentence, 0);

        int index = 0;
        while (true) {
            index = reValue.indexOf(" ", index);
            if (index == -1) {
                return reValue;
            }
            if (index == reValue.length() - 1) {
                break;
            }

            for (; index < reValue.length() - 1; index++) {
                char d = reValue.charAt(index);
                if (d != ' ') {
                    reValue = setUpCaseAtIndex(reValue, index);
                    break;
                }
            }
        }
        return reValue;
    }

    /**
     * Prints getStandardSentence for sample sentences with repeated and trailing spaces.
     */
    public static void main(String[] arg) {
        System.out.println(Search.getStandardSentence("i am A boy Hahhah   fjk"));
        System.out.println(Search.getStandardSentence("i am A boy Hahhah   fjk"));
        System.out.println(Search.getStandardSentence("i am A boy Hahhah   fjk "));
        System.out.println(Search.getStandardSentence("i'm A boy  Hahhah   fjk  "));
    }

    public boolean isNumericalColumn() {
        return isNumericalColumn;
    }

    /**
     * Sets isNumericalColumn to the argument; updateIsNumericalColumn is the caller in this class.
     */
    public void setNumericalColumn(boolean isStringColumn) {
        this.isNumericalColumn = isStringColumn;
    }

    private String columnChangeFlagStr = null;

    /**
     * Bounds of the selected numeric range, written only by updateRangeStartAndEnd and kept until
     * it runs again.
     */
    private DbValue rangeStart = null;

    private DbValue rangeEnd = null;

    private String rangeChangeFlagStr = null;

    public DbValue getRangeStart() {
        return rangeStart;
    }

    public DbValue getRangeEnd() {
        return rangeEnd;
    }

    private boolean isHighLightAll = false;

    public boolean isHighLightAll() {
        return isHighLightAll;
    }

    public void setHighLightAll(boolean isHighLightAll) {
        this.isHighLightAll = isHighLightAll;
    }

    /**
     * Clone of the value last chosen through setValue(DbValue) or setValueIndex; setValue(String)
     * and setValueRangeIndex leave it unchanged.
     */
    private DbValue dbValue;

	public DbValue getDbValue() {
		return dbValue;
	}

	/**
	 * Stores dbv.clone(); dbv must not be null.
	 */
	private void setDbValue(DbValue dbv) {
		this.dbValue = (DbValue)dbv.clone();
	}
}
