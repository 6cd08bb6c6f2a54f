/*
 * Produces the runtime value of a report system field, chosen by the numeric type in
 * rpt.iNFieldType. getSnapShotValue reads engine and environment state (report name, user, task
 * property, query SQL, fetch and modified date or time, group number and name) and returns null
 * for the types it does not set. getPreviousValue fills every type that getSnapShotValue skips
 * outright, using the clock, the communicator's current page and the two fixed totals.
 * searchRptDataContainer climbs the field's parent chain to the data container used by the count,
 * SQL and fetch lookups.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;

import java.sql.Time;
import java.util.Date;

import jet.JRStopEngineException;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbInteger;
import jet.connect.DbTime;
import jet.connect.DbValue;
import jet.controls.JetObject;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSSystemField;
import jet.exception.NoRecordsFoundException;
import jet.naming.PropertyNameConstant;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextBox;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptTableCell;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;

public class JSysFieldCreater {

    /**
     * Total page count that getPreviousValue returns for types 13 and 20, and passes as the total
     * to the page-N-of-M formatter for types 16 and 21.
     */
    private static int TOTAL_PAGE_NUMBER = 1000;

    /**
     * Record total that getPreviousValue returns for types 17 and 18, whatever the actual data
     * holds.
     */
    private static int TOTAL_RECORDS_NUMBER = 100000;

    /**
     * Builds a new DbValue for the field type, except that the group name case may return env's
     * DbValue directly. Null means no value. This happens for types 2, 3, 12, 13, 16, 19, 20 and
     * 21, for unknown types, and for type 8 when records exist. It also happens for types 17 and
     * 18 when a count query is possible or fails, and for group name when property 640 reports
     * isChangeByOther. In the guarded property lookups only JRInterruptedException escapes; other
     * exceptions are logged and the partly filled value is returned.
     */
    public static DbValue getSnapShotValue(JReportEngine rpteng,
                                           ExecuteEnv env, JetRptSystemField rpt, JRecord record) throws NoRecordsFoundException,JRStopEngineException {
        DbValue ret = null;
        int type = rpt.iNFieldType;
        JetRptDataContainer rptDataContainer;
        switch (type) {
            case 17: // total records
            case 18: // total fetched records
                rptDataContainer = searchRptDataContainer(rpt);
                try {
                    // When canGetGroupQuery is true, no count is computed here: only the
                    // container's query ID is stored in env and null is returned. When it is
                    // false, the field reads 0. A JRScheduleException is traced at level 3 and
                    // also leaves null.
                    boolean canGetCount = rpteng
                            .canGetGroupQuery(rptDataContainer);
                    if (canGetCount) {
                        int queryID = rpteng.getQueryId(rptDataContainer);
                        env.setCurrentQueryID(queryID);
                    } else {
                        ret = new DbInteger(DbValue.INTEGER_DESC);
                        ((DbInteger) ret).set(0);
                    }
                } catch (JRScheduleException e) {
                    if (JRLog.isTrace(3)) {
                        JRLog.trace(
                                3,
                                "JSysFieldCreater getSnapShotValue of TOTAL_RECORDS or TOTAL_FETCHED_RECORDS error ",
                                e);
                    }
                }
                break;
            case 15: // task id
                // An empty DbChar is returned when there is no server info or no jrs.task_id
                // property. The same happens when the lookup fails with anything other than
                // JRInterruptedException.
                ret = new DbChar(DbValue.CHAR_DESC);
                if (rpteng.getServerInfo() != null) {
                    try {
                        String taskID = rpteng.getServerInfo()
                                .getTaskProperties().getProperty(
                                        "jrs.task_id");
                        if (taskID != null) {
                            ret.setValue(taskID);
                        }
                    } catch (JRInterruptedException e) {
                        if(JRLog.isError(2)){
                            JRLog.error(2, "get JRInterruptedException ", e);
                        }
                        // Interruption is rethrown so the caller sees the cancellation; any other
                        // failure is only logged at error level 2.
                        throw e;
                    } catch (Exception e) {
                        if(JRLog.isError(2)){
                            JRLog.error(2, e);
                        }
                    }
                }

                break;
            case 0: // report name: that of the report the view runs in
                ret = new DbChar(DbValue.CHAR_DESC);
                ret.setValue(rpteng.getRptName());
                break;
            case 1: // current user
                ret = new DbChar(DbValue.CHAR_DESC);

                // A security context wins over the system variable. From the system variable, an
                // empty name is replaced by the object of property 640, while a null name leaves
                // the DbChar unset.
                if (rpteng.secCxt != null) {
                    ret.setValue(rpteng.secCxt.getUserName());
                } else {
                    String name = rpteng.getSystemVariable().getUserName();
                    if (name != null) {
                        if (name.equals("")) {
                            try {
                                name = (String) rpt.getPropertyByName(
                                        PropertyNameConstant.getNameByID(640))
                                        .getObject();
                            } catch (JRInterruptedException e) {
                                if(JRLog.isError(2)){
                                    JRLog.error(2, "get JRInterruptedException ", e);
                                }
                                throw e;
                            } catch (Exception e) {
                                if(JRLog.isError(2)){
                                    JRLog.error(2, e);
                                }
                            }
                        }
                        ret.setValue(name);
                    }
                }
                break;
            // These types get no snapshot value and return null; getPreviousValue computes a value
            // for each of them.
            case 2:
            case 3:
            case 12:
            case 13:
            case 16:
            case 19:
            case 20:
            case 21:
                break;
            case 14: // query SQL
                ret = new DbChar(DbValue.CHAR_DESC);
                rptDataContainer = searchRptDataContainer(rpt);
                String sql = null;
                try {
                    // A schedule failure is logged and passed to the report listener with code 0;
                    // sql then stays null and the fallback below applies.
                    sql = rpteng.getSqlStatement(rptDataContainer);
                } catch (JRScheduleException e) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, e);
                    }
                    if (env.getRptListener() != null) {
                        env.getRptListener().noteError(Thread.currentThread(), e, 0,
                                e.getMessage());
                    }
                }

                // A null statement and an empty one both fall back to the object of property 640.
                if (sql == null) {
                    sql = (String) rpt.getPropertyByName(
                            PropertyNameConstant.getNameByID(640))
                            .getObject();
                } else {
                    if (sql.length() == 0) {
                        sql = (String) rpt.getPropertyByName(
                                PropertyNameConstant.getNameByID(640))
                                .getObject();
                    }
                }
                ((DbChar) ret).set(sql);
                break;
            case 6: // modified date
                ret = new DbDate(DbValue.DATE_DESC);

                // Modified date and modified time use the same getModifiedDate milliseconds; only
                // the DbDate or DbTime wrapper differs. A null modified date leaves the value
                // unset.
                if (rpteng.getSystemVariable().getModifiedDate() != null) {
                    ((DbDate) ret).set(rpteng.getSystemVariable()
                            .getModifiedDate().getTime());
                }
                break;
            case 7: // modified time
                ret = new DbTime(DbValue.TIME_DESC);

                if (rpteng.getSystemVariable().getModifiedDate() != null) {
                    ((DbTime) ret).set(rpteng.getSystemVariable()
                            .getModifiedDate().getTime());
                }
                break;
            case 4: // fetch date
                ret = new DbDate(DbValue.DATE_DESC);

                // Fetch date and fetch time are each looked up for the container found by
                // searchRptDataContainer. On JRScheduleException the error is logged and reported
                // to the listener, and the unset value is returned.
                JetRptDataContainer container = searchRptDataContainer(rpt);
                Date fetchDate = null;

                try {
                    fetchDate = rpteng.getFetchDate(container);
                } catch (JRScheduleException e) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, e);
                    }
                    if (env.getRptListener() != null) {
                        env.getRptListener().noteError(Thread.currentThread(), e, 0,
                                e.getMessage());
                    }
                }

                if (fetchDate != null) {
                    ((DbDate) ret).set(fetchDate.getTime());
                }
                break;
            case 5: // fetch time
                ret = new DbTime(DbValue.TIME_DESC);

                JetRptDataContainer container1 = searchRptDataContainer(rpt);
                Time fetchTime = null;

                try {
                    fetchTime = rpteng.getFetchTime(container1);
                } catch (JRScheduleException e) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, e);
                    }
                    if (env.getRptListener() != null) {
                        env.getRptListener().noteError(Thread.currentThread(), e, 0,
                                e.getMessage());
                    }
                }

                if (fetchTime != null) {
                    ((DbTime) ret).set(fetchTime.getTime());
                }
                break;
            case 8:
                // only known when there are no records
                if (env.isNoRecord()) {
                    ret = new DbInteger(DbValue.INTEGER_DESC);

                    ((DbInteger) ret).set(0);
                }
                break;
            case 10: // current group number
                if (env.isNoRecord()) {
                    ret = new DbInteger(DbValue.INTEGER_DESC);

                    ((DbInteger) ret).set(0);

                } else {
                    ret = new DbInteger(DbValue.INTEGER_DESC);

                    Group group = rpteng.getCurrentGroup();
                    if (group != null) {
                        // availGroupNumber is shifted by one, so a value of 0 shows as 1; without
                        // a current group the integer stays unset.
                        int grpNumber = group.availGroupNumber() + 1;
                        ((DbInteger) ret).set(grpNumber);
                    }
                }
                break;
            case 11: // total group number
                if (env.isNoRecord()) {
                    ret = new DbInteger(DbValue.INTEGER_DESC);

                    ((DbInteger) ret).set(0);
                } else {
                    ret = new DbInteger(DbValue.INTEGER_DESC);

                    Group group = rpteng.getCurrentGroup();
                    if (group != null) {
                        // waitWholeReady is called before totalGroupNumber, so the total is read
                        // only after it returns; with no current group the integer stays unset.
                        group.waitWholeReady();
                        int grpNumber = group.totalGroupNumber();
                        ((DbInteger) ret).set(grpNumber);
                    }
                }
                break;
            case 9: // group name
                // With no records the name comes only from property 640. If that property is
                // missing, getObject throws; the generic catch logs it and the name stays the
                // empty string.
                if (env.isNoRecord()) {
                    ret = new DbChar(DbValue.CHAR_DESC);
                    String name = "";
                    try {
                        Propertiable result = null;
                        result = rpt.getPropertyByName(PropertyNameConstant
                                .getNameByID(640));
                        // isChangeByOther makes the field return null; break leaves the switch and
                        // skips setValue.
                        if (result != null && result.isChangeByOther()) {
                            ret = null;
                            break;
                        }
                        // Property 640 is the field's DisplayNull (JetRptField); unset, the name is
                        // null.
                        name = (String) result.getObject();
                    } catch(JRInterruptedException e){
                        if(JRLog.isError(2)){
                            JRLog.error(2, "get JRInterruptedException ", e);
                        }
                        throw e;
                    }
                    catch (Exception e1) {
                        if(JRLog.isError(2)){
                            JRLog.error(2, e1);
                        }
                    }
                    ret.setValue(name);
                } else {
                    ret = new DbChar(DbValue.CHAR_DESC);
                    String format = null;
                    format = rpt.sNFormat.toUpperCase();

                    if (format.startsWith("UTF8")) {
                        // The descriptor is cloned before setEncodingName, so the UTF8 encoding
                        // lands on this value's own copy rather than on the descriptor it was
                        // built with.
                        ret.setColDesc((DbColDesc) ret.getColDesc().clone());
                        ret.getColDesc().setEncodingName("UTF8");

                    } else {
                        if (format.startsWith("X")) {
                        } else if (format.startsWith("EUCJIS")) {
                        } else if (format.startsWith("BIG5")) {
                        } else if (format.startsWith("GBK")) {
                        }
                    }
                    // A non-null group name from env that isNull does not flag replaces ret
                    // entirely, so the UTF8 descriptor above only affects the fallback text from
                    // property 640.
                    DbValue grpName = env.getGroupName(rpt);
                    if (grpName != null && !grpName.isNull()) {
                        ret = grpName;
                    } else {
                        String name1 = "";
                        try {
                            Propertiable result = null;
                            result = rpt.getPropertyByName(PropertyNameConstant
                                    .getNameByID(640));
                            if (result != null && result.isChangeByOther()) {
                                ret = null;
                                break;
                            }
                            name1 = (String) rpt
                                    .getPropertyByName(
                                            PropertyNameConstant
                                                    .getNameByID(640))
                                    .getObject();
                        } catch(JRInterruptedException e){
                            if(JRLog.isError(2)){
                                JRLog.error(2, "get JRInterruptedException ", e);
                            }
                            throw e;
                        }
                        catch (Exception e) {
                            if(JRLog.isError(2)){
                                JRLog.error(2, e);
                            }
                        }
                        ret.setValue(name1);
                    }
                }
                break;
            default:
                // Unknown types are only traced at level 3 and yield null.
                if (JRLog.isTrace(3)) {
                    JRLog.trace(3, "The type is not supportted:" + type);
                }
                break;
        }
        return ret;
    }

    /**
     * Climbs from the field's parent until it meets a page header or footer panel. A section leads
     * to its nearest JetRptSectionObject ancestor. A paragraph, text box, tabular or tabular cell
     * is returned only if its dataInherit flag is false; otherwise the climb goes on. The report
     * body is returned as it is. If a header or footer is reached, the data container logic
     * resolves a container for that panel with the flag true.
     */
    private static JetRptDataContainer searchRptDataContainer(
            JetRptSystemField rpt) {
        JetObject parent = (JetObject) rpt.getParent();
        while (!(parent instanceof JetRptPageHeaderPanel)
                && !(parent instanceof JetRptFooterPanel)) {
            if (parent instanceof JetRptSection) {
                while (!(parent instanceof JetRptSectionObject)) {
                    parent = (JetObject) parent.getParent();
                }
                return (JetRptDataContainer) parent;
            } else if (parent instanceof JetRptParagraph || parent instanceof JetRptTextBox ||
                    parent instanceof JetRptTabular || parent instanceof JetRptTabularCell) {
                JetRptDataContainer container = (JetRptDataContainer) parent;
                if (!container.dataInherit.get()) {
                    return container;
                }
            } else if (parent instanceof JetRptReportBody) {
                return (JetRptDataContainer) parent;
            } else if (parent instanceof JetRptTableCell) {
                // walk up from the table to the nearest data container
                JetRptDataContainer tablePanel = (JetRptDataContainer) parent
                        .getParent();
                // The table cell's parent is taken as the table panel and skipped; the search for
                // a JetRptDataContainer starts from the panel's own parent.
                JetObject holder = (JetObject) tablePanel.getParent();
                while (!(holder instanceof JetRptDataContainer)) {
                    holder = (JetObject) holder.getParent();
                }
                return (JetRptDataContainer) holder;
            }
            parent = (JetRptDataContainer) parent.getParent();
        }
        return ObjectLogicFactory.getDataContainerLogic().getDataContainer((JetRptObject) parent, true);
    }

    /**
     * Returns values for the types getSnapShotValue skips, plus types 8, 17 and 18. Types 2 and 3
     * get the current clock and types 12 and 19 get the communicator's current page. Types 13, 20,
     * 17 and 18 get the fixed totals, and types 16 and 21 get page-N-of-M text. Any other type
     * returns null.
     */
    public static DbValue getPreviousValue(JReportEngine rpteng,
                                           JetRptSystemField rpt, JRecord record) {
        DbValue ret = null;
        String format = "";
        int type = rpt.iNFieldType;
        switch (type) {
            case 3:
                ret = new DbTime(DbValue.TIME_DESC);
                ((DbTime) ret).set(System.currentTimeMillis());
                break;
            case 2:
                ret = new DbDate(DbValue.DATE_DESC);
                ((DbDate) ret).set(System.currentTimeMillis());
                break;
            case 8:
                // placeholder number sized by the format length
                ret = new DbInteger(DbValue.INTEGER_DESC);
                // The format text is used only when bFFormat is false; otherwise it stays empty.
                // The result is 10 to the power of the format's length: a 4-character format gives
                // 10000, an empty one gives 1, and 10 or more characters clamp to 2147483647 in
                // the int cast.
                if (!rpt.bFFormat) {
                    format = rpt.sNFormat;
                }
                int digits = format.length();
                int placeholder = (int) Math.pow(10.0, digits);
                ((DbInteger) ret).set(placeholder);
                break;
            case 12:
            case 19:
                ret = new DbInteger(DbValue.INTEGER_DESC);
                ((DbInteger) ret).set(((JCommunicator) rpteng.getCommunicator()).getCurPage().getPageNum());
                break;
            case 13:
            case 20:
                ret = new DbInteger(DbValue.INTEGER_DESC);
                ((DbInteger) ret).set(TOTAL_PAGE_NUMBER);
                break;
            case 17:
            case 18:
                ret = new DbInteger(DbValue.INTEGER_DESC);
                ((DbInteger) ret).set(TOTAL_RECORDS_NUMBER);
                break;
            case 16:
            case 21:
                int curPage = ((JCommunicator) rpteng.getCommunicator()).getCurPage().getPageNum();
                int totalPage = TOTAL_PAGE_NUMBER;

                if (!rpt.bFFormat) {
                    format = rpt.sNFormat;
                }
                // The current page and TOTAL_PAGE_NUMBER go to DSSystemField.parsePageNOfM, with
                // the same bFFormat rule for the format. For example, page 3 is formatted against
                // a total of 1000.
                String pageNofM = DSSystemField.parsePageNOfM(curPage, totalPage, format);
                ret = new DbChar(DbValue.CHAR_DESC);
                ((DbChar) ret).set(pageNofM);
                break;
        }
        return ret;
    }

}
