/*
 * Turns the display-name metadata of a report component or dataset into the column lists that the
 * DHTML viewer offers for filter, sort, go-to, search and conditional formatting. It also maps DB
 * fields back to mapping names or display names. Each public lookup fetches a
 * DisplayNameInformation through DHTMLService.ds and keeps the DisplayName items allowed for that
 * action. It then returns them directly or passes them to one of two builders that turn them into
 * rows of key, display name and, optionally, a type string. Session flags decide whether the
 * filter and sort lists are sorted afterwards; the methods are static and keep no state between
 * calls.
 */
package jet.web.dhtml;

import com.mirevo.util.JDLog;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import jet.datastream.DSDBField;
import jet.report.JetRptCTAggField;
import jet.report.JetRptDBField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.DisplayName;
import jet.rptservice.design.DisplayNameInformation;
import jet.web.dhtml.scene.filter.Tools;

public class DisplayNames {

    /**
     * Returns rows of {mapping name, display name, type string}. When isDateSet is true, comName
     * is used as a dataset id; otherwise it is a component instance name. The result is null when
     * there is no display info, the info has no names, or no item passes the checks below.
     */
    public static String[][] getCanFilterMappingNamesAndDisplayNames(String sessionId, String rptSetId,
                                                                     String rptName, String subRptKey, String comName, boolean isDateSet) throws JRScheduleException {
        DHTMLService service = DHTMLService.getInstance();
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        DisplayNameInformation dInfo = null;
        String datasetId = null;
        if (isDateSet) {
            datasetId = comName;
            dInfo = service.ds.getDisplayNameInfomationInDataSet(rptSetId, rptName, datasetId, subRptKey);
        } else {
            datasetId = RptToolkit.getDatasetIdByComName(service.ds, rptSetId, rptName, subRptKey, comName);
            dInfo = service.ds.getDisplayNameInfomationInComponent(rptSetId, rptName, comName, subRptKey);
        }
        if (dInfo == null || dInfo.getDisplayNames().size() == 0) {
            return null;
        }
        // Sorting is on by default. When actions are limited by display names, the info's
        // alphabetic-order flag decides instead, and the final sort also needs the session's
        // display-name sort setting.
        boolean disSort = true;
        boolean hasDisplayName = dInfo.isActionLimitedByDisplayName();
        Vector itemList = dInfo.getDisplayNames();
        Vector rList = new Vector();
        // With the limit on, an item needs the can-filter flag and a non-empty display name;
        // without it, only the name is checked. A null display name passes the "" test, and the
        // builder then falls back to the BL display name or the mapping name.
        if (hasDisplayName) {
            disSort = dInfo.isAlphabeticOrder();
            for (int i = 0; i < itemList.size(); i++) {
                DisplayName item = (DisplayName) itemList.get(i);
                if (item.isCanFilter() && !"".equals(item.getDisplayName())) {
                    int sType = item.getSqlType();
                    // In both branches, items whose SQL type makes Tools.isFilterableSQLType
                    // return true are not added.
                    if (Tools.isFilterableSQLType(sType))
                        continue;
                    rList.add(item);
                }
            }
        } else {
            for (int i = 0; i < itemList.size(); i++) {
                DisplayName item = (DisplayName) itemList.get(i);
                if (!"".equals(item.getDisplayName())) {
                    int sType = item.getSqlType();
                    if (Tools.isFilterableSQLType(sType))
                        continue;
                    rList.add(item);
                }
            }
        }
        // Passing true adds the third column, filled by getSqlTypeJsString.
        String[][] tems = buildDisplayNameByMappingName(rList, true);
        if (tems == null) {
            return null;
        }
        if (disSort && dSession.isDisplayNameSort()) {
            tems = DHTMLUtil.sortArray(tems, dSession.getFilterDisplayNameSortType());
        }
        return tems;
    }

    /**
     * Returns rows keyed by the conditional-format column from getConditionFormatColumn, with
     * display name and type string. Rows are deduplicated and always sorted on column 0; the
     * result is null when no names remain.
     */
    public static String[][] getColNamesForConditionFormat(String rptSetId,
                                                           String rptName, String subRptKey, String comName) throws JRScheduleException {
        DHTMLService service = DHTMLService.getInstance();
        DisplayName[] displaynames = service.ds
                .getColNamesForConditionFormat(rptSetId, rptName, subRptKey, comName);
        Vector names = new Vector();
        for (int i = 0; i != displaynames.length; ++i)
            names.add(displaynames[i]);
        boolean disSort = true;

        // Deduplication has to happen before building. The builder keys a Hashtable by the same
        // column, so without this step it would keep the last duplicate instead of the first.
        names = filterForCrossTable(names);
        String[][] tems = buildDisplayNameByMappingOrBlName(names, true);
        if (tems == null) {
            return null;
        }
        if (disSort) {
            tems = DHTMLUtil.sortArray(tems, 0);
        }
        return tems;
    }

    /**
     * The CF string wins when it is non-null and non-empty. Otherwise a non-measure item uses its
     * mapping name, and a measure or dynamic measure uses its BL column name. For example, a
     * measure with an empty CF string and BL column "Sales" yields "Sales".
     */
    public static String getConditionFormatColumn(DisplayName item) {
        String id;
        if (item.getCFStr() != null && !item.getCFStr().equals("")) {
            id = item.getCFStr();
        } else if (item.getNameType() != DisplayName.NAME_TYPE_MEASURE
                && item.getNameType() != DisplayName.NAME_TYPE_DYNAMIC_MEASURE) {
            id = (item.getMappingName());
        } else {
            id = (item.getBlColumnName());
        }
        return id;
    }

    /**
     * Keeps the first DisplayName for each conditional-format column and preserves input order.
     * For example, items whose columns are A, B, A keep only the first two.
     */
    private static Vector filterForCrossTable(Vector names) {
        Vector ret = new Vector();
        Set set = new HashSet();
        for (int i = 0; i != names.size(); ++i) {
            DisplayName dn = (DisplayName) names.get(i);
            String col = getConditionFormatColumn(dn);
            if (!set.contains(col)) {
                ret.add(dn);
                set.add(col);
            }
        }
        return ret;
    }

    /**
     * Returns rows of {mapping name, display name} with no type column. The result is null if the
     * component is not found, there is no display info, or no item qualifies.
     */
    public static String[][] getCanSortMappingNamesAndDisplayNames(String sessionId, String rptSetId,
                                                                   String rptName, String subRptKey, String comName, boolean isDateSet) throws JRScheduleException {
        DHTMLService service = DHTMLService.getInstance();
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        String datasetId = null;
        JetRptObject comp = service.ds.getObjectByInstName(rptSetId, rptName, comName, subRptKey);
        if (comp == null) {
            return null;
        }
        DisplayNameInformation dInfo = null;
        if (isDateSet) {
            datasetId = comName;
            dInfo = service.ds.getDisplayNameInfomationInDataSet(rptSetId, rptName, datasetId, subRptKey);
        } else {
            datasetId = RptToolkit.getDatasetIdByComName(service.ds, rptSetId, rptName, subRptKey, comName);
            dInfo = service.ds.getDisplayNameInfomationInComponent(rptSetId, rptName, comName, subRptKey);
        }
        if (dInfo == null || dInfo.getDisplayNames().size() == 0) {
            return null;
        }
        boolean disSort = true;
        // In a group panel, service.ds.canSortOnGroup decides for each column, and summary and
        // formula items qualify regardless of it. The item's own can-sort flag only counts outside
        // group panels.
        boolean isGroup = comp != null && (comp instanceof JetRptGroupPanel);
        boolean hasDisplayName = dInfo.isActionLimitedByDisplayName();
        Vector itemList = dInfo.getDisplayNames();
        Vector rList = new Vector();
        if (hasDisplayName) {
            disSort = dInfo.isAlphabeticOrder();
            for (int i = 0; i < itemList.size(); i++) {
                DisplayName item = (DisplayName) itemList.get(i);
                String col = item.getMappingName();
                boolean canSortOnCom = true;
                boolean canSort = item.isCanSort();
                if (isGroup) {
                    canSortOnCom = service.ds.canSortOnGroup(rptSetId, rptName, col, comName, subRptKey);
                    if (canSortOnCom ||
                            (item.getNameType() == DisplayName.NAME_TYPE_SUMMARY) ||
                            (item.getNameType() == DisplayName.NAME_TYPE_FORMULA))
                        if (!"".equals(item.getDisplayName())) {
                            // Every branch offers only items marked as data-container resources.
                            if (item.isDataContainerResource()) {
                                rList.add(item);
                            }
                        }
                } else if (canSort) {
                    if (!"".equals(item.getDisplayName())) {
                        if (item.isDataContainerResource()) {
                            rList.add(item);
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < itemList.size(); i++) {
                DisplayName item = (DisplayName) itemList.get(i);
                if (!"".equals(item.getDisplayName())) {
                    if (item.isDataContainerResource()) {
                        rList.add(item);
                    }
                }
            }
        }
        String[][] tems = buildDisplayNameByMappingName(rList, false);
        if (tems == null) {
            return null;
        }
        // The sort type comes from the session's sort-list setting, while the filter list uses its
        // own filter setting.
        if (disSort && dSession.isDisplayNameSort()) {
            tems = DHTMLUtil.sortArray(tems, dSession.getSortDisplayNameSortType());
        }
        return tems;
    }

    /**
     * Unlike the other lists, this returns null when actions are not limited by display names.
     * Otherwise it returns {mapping name, display name} pairs in item order, unsorted. The array
     * may have length zero rather than being null.
     */
    public static String[][] getCanGotoMappingNamesAndDisplayNames(String sessionId, String rptSetId,
                                                                   String rptName, String subRptKey, String comName) throws JRScheduleException {
        DHTMLService service = DHTMLService.getInstance();
        JetRptObject comp = service.ds.getObjectByInstName(rptSetId, rptName, comName, subRptKey);
        if (comp == null) {
            return null;
        }
        DisplayNameInformation dInfo = null;
        dInfo = service.ds.getDisplayNameInfomationInComponent(rptSetId, rptName, comName, subRptKey);
        if (dInfo == null || dInfo.getDisplayNames().size() == 0) {
            return null;
        }
        boolean hasDisplayName = dInfo.isActionLimitedByDisplayName();
        if (!hasDisplayName) {
            return null;
        } else {
            Vector itemList = dInfo.getDisplayNames();
            Vector rList = new Vector();
            for (int i = 0; i < itemList.size(); i++) {
                DisplayName item = (DisplayName) itemList.get(i);
                boolean canGo = item.isCanGoto();
                // An item needs the can-goto flag and a display name that is neither null nor
                // empty.
                if (canGo && !"".equals(item.getDisplayName()) && item.getDisplayName() != null) {
                    rList.add(new String[]{item.getMappingName(), item.getDisplayName()});
                }
            }
            return (String[][]) rList.toArray(new String[rList.size()][2]);
        }
    }

    /**
     * Builds rows keyed by the conditional-format column. For BL items the BL display name is
     * preferred, for other items the plain display name, and a null in either case falls back to
     * the mapping name; an empty string is not null and is kept. With duplicate keys the last item
     * wins for both name and type. Because Hashtable rejects null keys and values, a null key
     * throws NullPointerException. Returns null for null or empty input.
     */
    private static String[][] buildDisplayNameByMappingOrBlName(Vector displayNames, boolean addSqlType) {
        if (displayNames == null) {
            return null;
        }
        int size = displayNames.size();
        if (size == 0) {
            return null;
        }
        Hashtable hs = new Hashtable();
        Hashtable sqlType = new Hashtable();
        for (int i = 0; i < size; i++) {
            DisplayName item = (DisplayName) displayNames.get(i);
            String col = getConditionFormatColumn(item);

            if (addSqlType) {
                int sType = item.getSqlType();
                sqlType.put(col, getSqlTypeJsString(sType));
            }
            String displayName = null;
            if (item.isFromBl()) {
                displayName = item.getBlDisplayName();
                if (displayName != null) {
                    hs.put(col, displayName);
                    continue;
                }
            } else {
                displayName = item.getDisplayName();
                if (displayName != null) {
                    hs.put(col, displayName);
                    continue;
                }
            }
            displayName = item.getMappingName();
            hs.put(col, displayName);
        }
        // The table passes through DHTMLUtil.buildDisplayNameList before copying, and the array
        // size is taken from the table it returns.
        hs = DHTMLUtil.buildDisplayNameList(hs);
        String[][] r = new String[hs.size()][addSqlType ? 3 : 2];
        // Row order follows Hashtable enumeration, not input order, so callers sort afterwards
        // when they need to.
        Enumeration enu = hs.keys();
        int i = 0;
        while (enu.hasMoreElements()) {
            r[i][0] = (String) enu.nextElement();
            r[i][1] = (String) hs.get(r[i][0]);
            if (addSqlType) {
                r[i][2] = (String) sqlType.get(r[i][0]);
            }
            i++;
        }
        return r;
    }

    /**
     * Works the same way but keys rows by mapping name, with the display name taken from the
     * display name, then the BL display name, then the mapping name. For example, mapping "c1"
     * with a null display name and BL display name "Customer" gives the row {"c1", "Customer"}.
     */
    private static String[][] buildDisplayNameByMappingName(Vector displayNames, boolean addSqlType) {
        if (displayNames == null) {
            return null;
        }
        int size = displayNames.size();
        if (size == 0) {
            return null;
        }
        Hashtable hs = new Hashtable();
        Hashtable sqlType = new Hashtable();
        for (int i = 0; i < size; i++) {
            DisplayName item = (DisplayName) displayNames.get(i);
            String mappingName = item.getMappingName();
            if (addSqlType) {
                int sType = item.getSqlType();
                sqlType.put(mappingName, getSqlTypeJsString(sType));
            }
            String displayName = item.getDisplayName();
            if (displayName != null) {
                hs.put(mappingName, displayName);
            } else {
                displayName = item.getBlDisplayName();
                if (displayName != null) {
                    hs.put(mappingName, displayName);
                } else {
                    displayName = mappingName;
                    hs.put(mappingName, displayName);
                }
            }
        }
        hs = DHTMLUtil.buildDisplayNameList(hs);
        String[][] r = new String[hs.size()][addSqlType ? 3 : 2];
        Enumeration enu = hs.keys();
        int i = 0;
        while (enu.hasMoreElements()) {
            r[i][0] = (String) enu.nextElement();
            r[i][1] = (String) hs.get(r[i][0]);
            if (addSqlType) {
                r[i][2] = (String) sqlType.get(r[i][0]);
            }
            i++;
        }
        return r;
    }

    /**
     * Bit and boolean map to the boolean type; the integer, decimal and floating family map to
     * number; date, time and timestamp each have their own constant. Binary, character and any
     * other code map to string, so Types.NUMERIC (2) gives TYPE_NUMBER and an unknown code gives
     * TYPE_STRING.
     */
    private static String getSqlTypeJsString(int sqlType) {
        String sqlTypes = null;
        switch (sqlType) {
            case java.sql.Types.BIT:// -7
            case java.sql.Types.BOOLEAN:// 16
                sqlTypes = DHTMLConstant.TYPE_BOOLEAN;
                break;
            case java.sql.Types.TINYINT:// -6
            case java.sql.Types.BIGINT:// -5
            case java.sql.Types.NUMERIC:// 2
            case java.sql.Types.DECIMAL:// 3
            case java.sql.Types.INTEGER:// 4
            case java.sql.Types.SMALLINT:// 5
            case java.sql.Types.FLOAT:// 6
            case java.sql.Types.REAL:// 7
            case java.sql.Types.DOUBLE:// 8
                sqlTypes = DHTMLConstant.TYPE_NUMBER;
                break;
            case java.sql.Types.LONGVARBINARY:// -4
            case java.sql.Types.BINARY:// -2
            case java.sql.Types.BLOB:// 2004
                sqlTypes = DHTMLConstant.TYPE_STRING;
                break;
            case java.sql.Types.CHAR:// 1
            case java.sql.Types.VARCHAR:// 12
            case java.sql.Types.LONGVARCHAR:// -1
            case java.sql.Types.CLOB:// 2005
                sqlTypes = DHTMLConstant.TYPE_STRING;
                break;
            case java.sql.Types.DATE:// 91
                sqlTypes = DHTMLConstant.TYPE_DATE;
                break;
            case java.sql.Types.TIME:// 92
                sqlTypes = DHTMLConstant.TYPE_TIME;
                break;
            case java.sql.Types.TIMESTAMP:// 93
                sqlTypes = DHTMLConstant.TYPE_DATETIME;
                break;
            default:
                sqlTypes = DHTMLConstant.TYPE_STRING;
                break;
        }
        return sqlTypes;
    }

    /**
     * For every sub-report, walks the components of search-by-value types and collects searchable
     * columns into a Hashtable keyed by mapping name. The value layout is the one built by
     * add_col_components.
     */
    public static Hashtable getCanSearchColumnsInfo(String sessionId, String rptSetId, String rptName) throws JRScheduleException {

        DHTMLService service = DHTMLService.getInstance();
        Hashtable hs = new Hashtable();
        String[] engineKeys = DHTMLService.getInstance().getSubReportKeys(rptSetId,
                rptName);
        for (int n = 0; n < engineKeys.length; n++) {
            String subRptKey = engineKeys[n];
            Vector usedColumns = service.ds.getRptDbFieldMappingNames(rptSetId,
                    rptName, subRptKey);
            JetRptReport report = service.ds.getReport(rptSetId, rptName, subRptKey);
            Vector comps = new Vector();
            // Fills comps with component instance names, which the loop below casts to String.
            RptToolkit.getSomeLevelComponent(comps, report, DHTMLConstant.canDoSearchByValueComponentTypes);
            for (int i = 0; i < comps.size(); i++) {
                String comp = (String) comps.get(i);
                DisplayNameInformation dInfo = service.ds.getDisplayNameInfomationInComponent(rptSetId, rptName,
                        comp, subRptKey);
                Vector items = dInfo.getDisplayNames();
                boolean limitDisplay = dInfo.isActionLimitedByDisplayName();
                for (int j = 0; j < items.size(); j++) {
                    DisplayName item = (DisplayName) items.get(j);
                    String col = item.getMappingName();
                    // Only columns that the sub-report actually maps as DB fields are reported; a
                    // summary is none of the records' (searched by its text, as Search.setDsid does).
                    if (!RptToolkit.isInVector(usedColumns, col) || item.getNameType() == DisplayName.NAME_TYPE_SUMMARY)
                        continue;
                    // With the limit on, an item needs the can-search flag and a non-empty display
                    // name, and that name becomes the column's label. Without the limit, only the
                    // name is checked and no label is set.
                    if (limitDisplay) {
                        if (item.isCanSearch() && !"".equals(item.getDisplayName())) {
                            add_col_components(hs, col, comp, engineKeys[n], item, item.getDisplayName());
                        }
                    } else {
                        if (!"".equals(item.getDisplayName())) {
                            add_col_components(hs, col, comp, engineKeys[n], item, null);
                        }
                    }
                }
            }
        }
        return hs;
    }

    /**
     * Each column maps to a Vector whose slot 0 is the label and whose later slots are each a
     * Vector {component name, sub-report key, DisplayName}. Slot 0 starts null and is overwritten
     * only by a non-null displayName, so a later unlabeled entry keeps an earlier label. For
     * example, column c in table1 labeled "Cust" and then in chart1 unlabeled gives ["Cust",
     * [table1,k,dn1], [chart1,k,dn2]].
     */
    static void add_col_components(Hashtable col_components, String col, String comp, String subReportKey, DisplayName disp, String displayName) {
        Vector ve = (Vector) col_components.get(col);
        if (ve == null) {
            ve = new Vector();
            ve.add(null);
        }
        if (displayName != null) {
            ve.set(0, displayName);
        }
        Vector v = new Vector();
        v.add(comp);
        v.add(subReportKey);
        v.add(disp);
        ve.add(v);
        col_components.put(col, ve);
    }

    /**
     * Returns the mapping name of the first item in the component whose BL column name equals
     * blname. Returns null if there is no match, or if the lookup throws, which is logged at JDLog
     * level 2 when that level is enabled.
     */
    public static String getMappinNameByBlname(String sessionId, String rptSetId, String rptName, String subReportKey, String comp, String blname) {
        DHTMLService service = DHTMLService.getInstance();
        DisplayNameInformation dInfo = null;
        try {
            dInfo = service.ds.getDisplayNameInfomationInComponent(rptSetId, rptName,
                    comp, subReportKey);
        } catch (JRScheduleException e) {
            if (JDLog.isError(2)) {
                JDLog.error(2, e);
            }
            return null;
        }

        Vector items = dInfo.getDisplayNames();
        for (int j = 0; j < items.size(); j++) {
            DisplayName item = (DisplayName) items.get(j);
            String blName = item.getBlColumnName();
            if (blName != null && blName.equals(blname)) {
                return item.getMappingName();
            }
        }
        return null;
    }

    /**
     * A non-empty column name from the field's template wins. Otherwise the field's BL column name
     * is used: RptToolkit.getCrosstabLevelComponentBySubObject finds a component of one of
     * compTypes (NewTable and SectionObject by default), and the sub-report key comes from the
     * session's sheet. The method then returns the mapping name of the first item with that BL
     * name. It returns null when there is neither a column nor a BL name, no component, a failed
     * lookup or no match.
     */
    public static String getMappingName(String sessionId, String rptSetId, String rptName, DSDBField dsObj, String[] compTypes) {
        JetRptDBField jetObj = (JetRptDBField) dsObj.getTemplate();
        String column = jetObj.getColumnName(dsObj);
        if (column != null && !column.equals("")) {
            return column;
        } else {
            String blname=jetObj.blColumnName.get();
            if (blname!=null&&!blname.equals("")) {

                if (compTypes == null) {
                    compTypes = new String[]{"NewTable", "SectionObject"};
                }
                JetRptObject comp = RptToolkit.getCrosstabLevelComponentBySubObject(jetObj, compTypes);
                if (comp == null) {
                    return null;
                }
                DHTMLService service = DHTMLService.getInstance();
                DHTMLRptSheet rptSheet = service.getDHTMLRptSheet(sessionId, rptSetId, rptName);
                String subReportKey = DToolkit.getSubReportKey(rptSheet, dsObj);

                DisplayNameInformation dInfo = null;
                try {
                    dInfo = service.ds.getDisplayNameInfomationInComponent(rptSetId, rptName,
                            comp.getInstName(), subReportKey);
                } catch (JRScheduleException e) {
                    if (JDLog.isError(2)) {
                        JDLog.error(2, e);
                    }
                    return null;
                }

                Vector items = dInfo.getDisplayNames();
                for (int j = 0; j < items.size(); j++) {
                    DisplayName item = (DisplayName) items.get(j);
                    String col = item.getMappingName();
                    String blName = item.getBlColumnName();
                    if (blName != null && blName.equals(blname)) {
                        return col;
                    }
                }
                return null;
            } else {
                return null;
            }
        }
    }

    /**
     * Checks the BL name before the column name, the reverse of getMappingName, and for a
     * JetRptCTAggField reads it from the aggregate info. The default compTypes add CrossTab and
     * GroupPanel. A matching item yields its BL display name if non-empty, otherwise its mapping
     * name. The column name is the fallback only when there is no BL name, and failures return
     * null.
     */
    public static String getDisplayNameForDBField(String sessionId, String rptSetId, String rptName, DSDBField dsObj, String[] compTypes) {
        JetRptDBField jetObj = (JetRptDBField) dsObj.getTemplate();
        String blname=jetObj.blColumnName.get();
        if (jetObj instanceof JetRptCTAggField) {
            blname=((JetRptCTAggField)jetObj).getAggInfo().blColumnName.get();
        }
        if (blname!=null&&!blname.equals("")) {
            if (compTypes == null) {
                compTypes = new String[]{"NewTable", "SectionObject", "CrossTab","GroupPanel"};
            }
            JetRptObject comp = RptToolkit.getCrosstabLevelComponentBySubObject(jetObj, compTypes);
            if (comp == null) {
                return null;
            }
            DHTMLService service = DHTMLService.getInstance();
            DHTMLRptSheet rptSheet = service.getDHTMLRptSheet(sessionId, rptSetId, rptName);
            String subReportKey = DToolkit.getSubReportKey(rptSheet, dsObj);
            DisplayNameInformation dInfo = null;
            try {
                dInfo = service.ds.getDisplayNameInfomationInComponent(rptSetId, rptName,
                        comp.getInstName(), subReportKey);
            } catch (JRScheduleException e) {
                if (JDLog.isError(2)) {
                    JDLog.error(2, e);
                }
                return null;
            }

            Vector items = dInfo.getDisplayNames();
            for (int j = 0; j < items.size(); j++) {
                DisplayName item = (DisplayName) items.get(j);
                String blName=item.getBlColumnName();
                if (blName != null && blName.equals(blname)) {
                    String blDisdame=item.getBlDisplayName();
                    if(blDisdame!=null&&!blDisdame.equals(""))
                        return blDisdame;
                    else {
                        String col = item.getMappingName();
                        return col;
                    }
                }
            }
            return null;
        } else {
            String column = jetObj.getColumnName(dsObj);
            if (column != null && !column.equals("")) {
                return column;
            }
            return null;
        }
    }
}
