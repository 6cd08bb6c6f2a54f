/*
 * Builds the row-level security restriction for one report data set and hands it out in the form
 * that query building needs. The three-argument constructor picks one of three categories. It
 * picks no security when the data set has none, the ACL is not valid for row-level security, or
 * the user is an admin. It picks ACL when a policy's merged permission groups give a raw WHERE
 * string plus an expression. It picks record security when column comparers are built from the
 * user-name column and the user's filters, typed through the universe. The accessors return data
 * only for their own category and return null when bNoRecForSec is set. getIExpressionForRecord
 * ORs the comparers, and getMappingNamesInRLS and hasParameters look at which mapped names the
 * restriction uses.
 */
package jet.rptservice.pub;

import com.mirevo.api.datatypes.Types;
import com.mirevo.interfaces.query.RecordSecurity;
import com.mirevo.interfaces.query.SecurityFilterInfo;
import com.mirevo.util.JRLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.acl.JetAcl;
import jet.acl.JetPolicy;
import jet.acl.PermissionManager;
import jet.connect.DbArray;
import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbDateTime;
import jet.connect.DbTimestamp;
import jet.cs.jacl.SecurityData;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.reportset.JSecurityEntryException;
import jet.reportset.JetRptDataSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;
import jet.server.api.SecurityContext;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.util.DbValueComparer;
import jet.util.RLSTools;
import jet.util.StringTools;

import toolkit.db.DbTools;
import toolkit.db.PsqlQuery;

public class JRecordSecurityContainer
{
    /**
     * Category codes returned by getCategory; getWhereStringForAcl and getConditionForRecord each
     * check for their own code before returning anything.
     */
    public static final int NO_SECURITY = 0;
    public static final int RECORD_SECURITY = 1;
    public static final int ACL = 2;

    /**
     * True when security is in force but no usable restriction was built (the ACL could not be
     * loaded, there was no policy, there were no groups, or there were no conditions), so both
     * restriction accessors return null.
     */
    private boolean bNoRecForSec = false;
    private int category = NO_SECURITY;
    /**
     * Raw SQL built from the merged groups; it is filled only on the ACL path.
     */
    private String whereString = null;
    /**
     * DbValueComparer entries for the record-security path; getIExpressionForRecord ORs them
     * together.
     */
    private Vector vRecordCondition;
    /**
     * Merged permission groups from the RLS policy; whereString and vGrpExpression are both
     * derived from this same list.
     */
    private Vector vGrp = null;
    private IExpression vGrpExpression = null;
    private JetUUniverse universe;
    private JetRptDataSet dataSet;

    /**
     * Equivalent to not ignoring security, which gives RECORD_SECURITY with bNoRecForSec set, so
     * both restriction accessors return null.
     */
    public JRecordSecurityContainer()
    {
        this(false);
    }

    /**
     * With ignoreSecurity false there is no data set to read, so the container is marked record
     * security with nothing to filter on.
     */
    public JRecordSecurityContainer(boolean ignoreSecurity)
    {
        if (ignoreSecurity)
        {
            category = NO_SECURITY;
        }
        else
        {
            category = RECORD_SECURITY;
            bNoRecForSec = true;
        }
    }

    /**
     * A date or time filter value that does not match the connection's format makes this throw
     * ParseException; universe and dataSet are stored only past the early return below.
     */
    public JRecordSecurityContainer(JetUUniverse universe,
            JetRptDataSet dataSet, String userName, SecurityData secData,
            SecurityContext secCxt) throws ParseException
    {
        if (JRLog.isTrace(6))
            JRLog.trace(6, "JRecordSecurityContainer()..., userName: "
                    + userName + " secData: " + secData + " secCxt: " + secCxt);
        // Returning here leaves universe and dataSet null; that is harmless because
        // getMappingNamesInRLS returns null for NO_SECURITY and hasParameters then stops early.
        if (!dataSet.hasRecSec())
        { // don't care security
            category = NO_SECURITY;
            JRLog.trace(6, "has no security, category = NO_SECURITY");
            return;
        }
        this.universe = universe;
        this.dataSet = dataSet;
        String dataSourceName = dataSet.getDataSourceName();
        String queryName = dataSet.getQueryName();
        RecordSecurity recSec = dataSet.getRecordSecurity();
        // A null user name becomes the empty string, so the admin checks and the comparer values
        // never see null.
        String username = userName == null ? "" : userName;
        String colName = dataSet.getFunc();
        // The ACL path is taken only when there is neither a RecordSecurity object nor a non-empty
        // func column; any other combination is record security.
        if (recSec == null && (colName == null || colName.length() <= 0))
        { // ACL
            JRLog.trace(6, "acl, category = acl");
            category = ACL;
            JetAcl acl = null;
            try
            {
                acl = dataSet.getAcl();
            }
            catch (JSecurityEntryException e)
            { // now can't get any valid security information, so record is null
                // Category stays ACL, but with bNoRecForSec set getWhereStringForAcl returns null.
                JRLog.error(3, e);
                bNoRecForSec = true;
                JRLog
                        .trace(6,
                                "get acl throw exception, bNoRecForSec = true.");
                return;
            }
            PermissionManager pm = null;
            // An ACL that is not valid for row-level security downgrades the container to no
            // security.
            if (!acl.isValidRLS())
            {
                JRLog.trace(6, "!acl.isValidRLS(), category = NO_SECURITY.");
                category = NO_SECURITY;
            }
            else
            {   
                JetPolicy policy = null;
                try
                {
                    if (pm != null)
                    {
                        policy = pm.getRLSPolicy();
                    }
                    else if (secCxt == null)
                    {
                        pm = new PermissionManager(acl, username, secData);
                    }
                    else
                    {
                        pm = new PermissionManager(acl, secCxt);
                    }
                    if (pm != null)
                    {
                        policy = pm.getRLSPolicy();
                    }
                }
                catch (Exception e)
                {
                    // A failure while building the manager or reading the policy is only logged;
                    // policy stays null and leads to the no-record branch unless the user is an
                    // admin.
                    JRLog.error(3, e);
                }

                // The admin check uses the same identity source as the permission manager; admins
                // get NO_SECURITY even when no policy was found.
                if ((secCxt == null && acl.isAdminUser(username))
                        || (secCxt != null && acl.isAdmin(secCxt)))
                {
                    JRLog.trace(6, "secCxt: " + secCxt + " category = NO_SECURITY.");
                    category = NO_SECURITY;
                }
                else if (policy != null)
                {
                    // Groups are merged once, and both the WHERE string and the expression are
                    // built from the result so the two describe the same restriction.
                    vGrp = RLSTools.mergeSCGroups(policy);
                    if (vGrp.size() > 0)
                    { // when no group, don't record for security
                        whereString = PsqlQuery.getStringOfWPGroups(vGrp);
                        vGrpExpression = PsqlQuery.scGroup2scExpression(vGrp);
                    }
                    else
                    { // no permist group
                        JRLog.trace(6, "vGrp.size()<=0, bNoRecForSec = true.");
                        bNoRecForSec = true;
                    }
                }
                else
                { // policy == null, don't record for security
                    JRLog.trace(6, "policy==null, bNoRecForSec = true.");
                    bNoRecForSec = true;
                }
            }
        }
        else
        { // record_security
            JRLog.trace(6, "record security, category = RECORD_SECURITY");
            category = RECORD_SECURITY;
            boolean hasReportRLS = true;
            vRecordCondition = new Vector(3);
            // Reaching this branch with recSec null means the func column is non-empty, so the
            // only condition is that column compared against the user name; for example func
            // "owner" and user "bob" give OWNER IN 'bob'.
            if (recSec == null)
            { // only has query level record security
                DbValueComparer opt = new DbValueComparer();

                opt.columnName = colName.toUpperCase();
                opt.value = new jet.connect.DbChar(username);
                opt.operator = DbValueComparer.getOperatorForName("IN");
                vRecordCondition.addElement(opt);
            }
            else if (!recSec.isAdmin(username))
            { // report level record security
                if (colName != null && colName.length() > 0)
                { // this report has RLS
                    DbValueComparer opt = new DbValueComparer();
                    opt.columnName = colName.toUpperCase();
                    opt.value = new jet.connect.DbChar(username);
                    opt.operator = DbValueComparer.getOperatorForName("IN");
                    vRecordCondition.addElement(opt);
                }

                Vector v = recSec.getSecuByUser(username);
                // A null filter list is treated as no filters.
                int size = (v == null ? 0 : v.size());
                for (int i = 0; i < size; i++)
                {
                    SecurityFilterInfo item = (SecurityFilterInfo) v
                            .elementAt(i);
                    DbValueComparer opt = new DbValueComparer();
                    opt.columnName = item.getColumn().toUpperCase();

                    boolean isSetOperation = isSetOperation(item
                            .getOperator());
                    // The column's SQL type comes from the universe; for IN it is marked as an
                    // array, and the DbArray cast below relies on makeDbValue then producing an
                    // array value.
                    DbColDesc colDesc = universe.getSQLType(dataSourceName,
                            queryName, opt.columnName);
                    if (isSetOperation)
                    {
                        colDesc.setArray(true);
                    }
                    opt.value = jet.connect.DbValue.makeDbValue(colDesc);
                    String value = item.getValue();
                    if (isSetOperation)
                    { // IN
                        // For example "('a', 'b')" on a string column becomes the values a and b,
                        // which are set together with the date pattern (null for non-time
                        // columns).
                        String[] values = parseValues(value, universe,
                                dataSourceName, colDesc);
                        String datePatern = getDateFormat(colDesc
                                .getSqlType(), universe, dataSourceName);
                        ((DbArray) opt.value).setValues(values, datePatern);
                    }                    
                    else
                    {
                        // Single date and time values are parsed with the connection's format:
                        // DbDate uses the date format, DbTimestamp the timestamp format, and any
                        // other DbDateTime the time format.
                        if (opt.value instanceof DbDateTime)
                        {
                            String dateF;
                            if (opt.value instanceof DbDate){
                                dateF = ((JetUJDBCConnection)universe.getDatabase(
                                        dataSourceName).getConnection()).getDateFormat();
                            }
                            else if (opt.value instanceof DbTimestamp){                               
                               dateF = ((JetUJDBCConnection)universe.getDatabase(
                                        dataSourceName).getConnection()).getTimestampFormat();
                            }
                            else{//time
                                dateF = ((JetUJDBCConnection)universe.getDatabase(
                                dataSourceName).getConnection()).getTimeFormat();                                
                            }
                            SimpleDateFormat sd = new SimpleDateFormat(dateF);
                            String temp = item.getValue();
                            // When the value starts with a quote, the first and last characters
                            // are both dropped, so "'x'" becomes x.
                            if (temp.startsWith("'") || temp.startsWith("\""))
                                temp = temp.substring(1, temp
                                        .length() - 1);
                            try
                            {
                                ((DbDateTime) opt.value).set(sd.parse(
                                        temp).getTime());
                            }
                            catch (ParseException e)
                            {
                                // The parse failure is passed up through the constructor to the
                                // caller.
                                throw e;
                            }
                        } else
                        {
                            // Character values lose every leading and trailing single quote; other
                            // types are set from the raw string.
                            if (opt.value instanceof jet.connect.DbChar)
                            {
                                value = trim(value, '\'');
                            }
                            opt.value.setValue(value);
                        }
                    }
                    // The filter's operator name is turned into the comparer operator through the
                    // left-hand lookup.
                    opt.operator = DbValueComparer.getOperatorForNameLeft(item
                            .getOperator());
                    vRecordCondition.addElement(opt);
                }
                // When neither the user column nor any filter produced a condition, the container
                // is marked as having no usable record condition.
                if (vRecordCondition.size() == 0)
                {
                    JRLog.trace(6, "vRecordCondition.size()==0, bNoRecForSec = true.");
                    bNoRecForSec = true;
                }
            }

        }
    }

    private boolean isSetOperation(String strOp)
    {
        // Only the exact, case-sensitive name "IN" counts as a set operation.
        return "IN".equals(strOp);
    }

    private String[] parseValues(String values, JetUUniverse unv,
            String dataSourceName, DbColDesc colDesc)
    {
        String oriValue = values;
        // One outer pair of parentheses is removed. Splitting on commas then skips empty tokens
        // and also splits commas inside quoted text, so "(1, 2)" gives 1 and 2.
        if (oriValue.startsWith("(") && oriValue.endsWith(")"))
        {
            oriValue = oriValue.substring(1, oriValue.length() - 1);
        }
        StringTokenizer st = new StringTokenizer(oriValue, ",", false);
        ArrayList al = new ArrayList();
        String eleValue;
        int sqlType;
        sqlType = colDesc.getSqlType();
        while (st.hasMoreTokens())
        {
            eleValue = st.nextToken().trim();
            // For string columns one leading and one trailing single quote are removed from each
            // element; other types keep the trimmed text.
            if (Types.isStringType(sqlType))
            {
                if (eleValue.startsWith("'"))
                {
                    eleValue = eleValue.substring(1);
                }
                if (eleValue.endsWith("'"))
                {
                    eleValue = eleValue.substring(0, eleValue.length() - 1);
                }
                al.add(eleValue);
            }
            else
            {
                al.add(eleValue);
            }
        }
        return (String[]) al.toArray(new String[al.size()]);
    }

    private String getDateFormat(int sqlType, JetUUniverse unv,
            String dataSourceName)
    {
        String format = null;
        // Non-time types return null; the two listed codes choose the connection's date and
        // timestamp formats, and any other time type uses the time format.
        if (Types.isTimeType(sqlType))
        {
            switch (sqlType)
            { // time
            case 91:
                format = ((JetUJDBCConnection) unv.getDatabase(dataSourceName)
                        .getConnection()).getDateFormat();
                break;
            case 93:
                format = ((JetUJDBCConnection) unv.getDatabase(dataSourceName)
                        .getConnection()).getTimestampFormat();
                break;
            default:
                format = ((JetUJDBCConnection) universe.getDatabase(
                        dataSourceName).getConnection()).getTimeFormat();
                break;
            }
        }
        return format;
    }

    public boolean isNoRecordForSecurity()
    {
        return bNoRecForSec;
    }

    public int getCategory()
    {
        return category;
    }

    public String getWhereStringForAcl()
    {
        if (category != ACL)
            return null;
        // Returns null unless the category is ACL and a restriction was built.
        return bNoRecForSec ? null : whereString;
    }

    public Vector getConditionForRecord()
    {
        if (category != RECORD_SECURITY)
            return null;
        // Returns a shallow clone, so callers may change the vector but share its comparer
        // objects; an empty or missing list gives null.
        return (bNoRecForSec ? null
                : ((vRecordCondition) == null || (vRecordCondition.isEmpty()) ? null
                        : (Vector) vRecordCondition.clone()));
    }

    public Vector getVGrp()
    {
        // No category check here; the result is null unless the ACL path found a policy.
        return vGrp;
    }

    public IExpression getVGrpExpression()
    {
        return vGrpExpression;
    }

    public IBooleanExpression getIExpressionForRecord(JetUUniverse unv,
            String dataSourceName, String queryName) throws JRScheduleException,
            ConditionException
    {
        JRLog.trace(6, "JRecordSecurityContainer.getIExpressionForRecord()...");
        // A null condition list means no record restriction, so no expression is built.
        Vector v = getConditionForRecord();
        if (v == null)
        {
            return null;
        }
        ArrayList list = new ArrayList();
        list.addAll(v);
        // All comparers are combined with OR; the cast assumes the helper returns a boolean
        // expression.
        IBooleanExpression exp = (IBooleanExpression) ReportTools.getOrExpression(null, list,
                unv, dataSourceName, queryName);
        JRLog.trace(6, "End of JRecordSecurityContainer.getIExpressionForRecord(), return: " + exp.toExpString());
        return exp;
    }

    public Vector getMappingNamesInRLS()
    {
        Vector mappFldsInRLS = null;
        boolean hasRLS = false;
        // Returns null for NO_SECURITY and whenever bNoRecForSec is set. Record security yields
        // the comparers' upper-cased column names, and ACL yields the mapping names in the WHERE
        // string, skipping special fields; duplicates are kept.
        if (category != NO_SECURITY)
        { // not NO_SECURITY
            if (bNoRecForSec)
            { // no record security
                hasRLS = true;
            }
            else
            {
                if (category == RECORD_SECURITY)
                { // record security
                    Vector vecCondition = getConditionForRecord();
                    if (vecCondition != null && vecCondition.size() > 0)
                    {
                        hasRLS = true;
                        if (mappFldsInRLS == null)
                        {
                            mappFldsInRLS = new Vector();
                        }
                        for (int i = 0; i < vecCondition.size(); i++)
                        {
                            DbValueComparer comparer = (DbValueComparer) vecCondition
                                    .elementAt(i);
                            mappFldsInRLS.addElement(comparer.columnName);
                        }
                    }

                }
                else if (category == ACL)
                { // ACL
                    Vector vGrp = getVGrp();
                    if (vGrp != null && vGrp.size() > 0)
                    {
                        hasRLS = true;
                        if (mappFldsInRLS == null)
                        {
                            mappFldsInRLS = new Vector();
                        }

                        String whereString = getWhereStringForAcl();
                        // The WHERE string is set in the same step as a non-empty vGrp, so on this
                        // path the blank check guards only against the string the groups produced.
                        if (!StringTools.nullOrAllSpaces(whereString))
                        {
                            Vector mpNames = DbTools
                                    .getMappingNamesInRawSql(whereString);
                            for (int i = 0; i < mpNames.size(); i++)
                            {
                                String name = (String) mpNames.elementAt(i);
                                int specField = DbTools.isSpecialField(name);
                                // isSpecialField returns -1 for ordinary names; any other result
                                // marks a special field, which is left out.
                                if (specField == -1)
                                {
                                    mappFldsInRLS.addElement(name);
                                }
                            }
                        }
                    }
                }
            }
        }
        return mappFldsInRLS;
    }

    public boolean hasParameters()
    {
        JRLog.trace(6, "JRecordSecurityContainer.hasParameters()...");
        // Returns true at the first mapping name that resolves, in the data set's database, to a
        // JetUParameter; names that do not resolve are skipped.
        Vector vMappingName = getMappingNamesInRLS();
        if (vMappingName == null || vMappingName.isEmpty())
        {
            JRLog
                    .trace(
                            6,
                            "End of JRecordSecurityContainer.hasParameters(), no any mapping names, return false");
            return false;
        }
        // dataSet and universe are non-null here because only the security path of the
        // three-argument constructor can produce mapping names.
        String dataSourceName = dataSet.getDataSourceName();
        for (int i = 0; i < vMappingName.size(); i++)
        {
            String mappingName = (String) vMappingName.elementAt(i);
            JRLog.trace(6, "check mapping name: " + mappingName);
            JetUResourceEntity entity = universe.getDatabase(dataSourceName)
                    .getResourceByName(mappingName);
            if (entity != null)
            {
                if (entity instanceof JetUParameter)
                { // is a parameter
                    if (JRLog.isTrace(6))
                        JRLog.trace(6,
                                "End of JRecordSecurityContainer.hasParameters(), "
                                + "have parameter " + mappingName
                                + " at least, return true");
                    return true;
                }
            }
        }

        JRLog
                .trace(
                        6,
                        "End of JRecordSecurityContainer.hasParameters(), no any mapping names, return false");
        return false;
    }

    // strips leading and trailing occurrences of c
    private String trim(String s, char c)
    {
        if (s == null)
            return s;

        int st = 0;
        int off = 0;
        int len = s.length();

        // off is always 0. For example, "''ab'" becomes "ab", and an all-quote string such as
        // "'''" lets st reach len and becomes the empty string.
        while ((st < len) && (s.charAt(off + st) == c))
        {
            st++;
        }
        while ((st < len) && (s.charAt(off + len - 1) == c))
        {
            len--;
        }
        // The original instance is returned when nothing was stripped.
        return (st > 0 || len < s.length())
                ? s.substring(st, len)
                : s;
    }
}
