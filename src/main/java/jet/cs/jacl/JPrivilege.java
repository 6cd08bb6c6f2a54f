/*
 * Defines a fixed set of privileges, each pairing a string name with an integer code. The private
 * constructor limits instances to the static ones declared here. JPermissionImpl copies a
 * privilege's name into each permission and compares permissions by that name and its own type, so
 * the names, not the codes, decide which permissions match.
 */
package jet.cs.jacl;

/**
 * This class is designed to maintain all the privileges which may happen in current auth model.
 * To create a new privilege, please add static keys and privilege in this class.
 */
public class JPrivilege {
    public static final String P_VISIBLE = "visible";
    public static final String P_READ = "read";
    public static final String P_WRITE = "write";
    public static final String P_EXECUTE = "execute";
    public static final String P_SCHEDULE = "schedule";
    public static final String P_DELETE = "delete";
    public static final String P_GRANT = "grant";
    public static final String P_UPDATE_STATUS = "update_status";
    public static final String P_EDIT = "edit";

    /**
     * Names are compared with String.equals, so case matters: "read" and "Read" would count as
     * different permissions.
     */
    public static final String P_CREATE_ANALYSIS_REPORT = "CreateAnalysisReports";
    public static final String P_DEPLOY_REPORT = "DeployReport";

    public static final String P_ACCESS_ADVANCED_PROPERTIES = "AccessAdvancedProperties";
    public static final String P_MESSAGE_TABLE_MANIPULATION = "MessageTableManipulation";

    // code definition start from zero.
    public static final int P_VISIBLE_INT = 0;
    public static final int P_READ_INT = 1;
    public static final int P_WRITE_INT = 2;
    public static final int P_EXECUTE_INT = 3;
    public static final int P_SCHEDULE_INT = 4;
    public static final int P_DELETE_INT = 5;
    public static final int P_GRANT_INT = 6;
    public static final int P_UPDATE_STATUS_INT = 7;
    public static final int P_EDIT_INT = 8;

    /**
     * This second numbering restarts at zero, so codes are not unique across privileges:
     * CREATE_ANALYSIS_REPORT and VISIBLE both have code 0, and DEPLOY_REPORT and READ both have 1.
     * A code alone cannot tell these privileges apart.
     */
    public static final int P_CREATE_ANALYSIS_REPORT_INT = 0;
    public static final int P_DEPLOY_REPORT_INT = 1;

    public static final int P_ACCESS_ADVANCED_PROPERTIES_INT = 2;
    public static final int P_MESSAGE_TABLE_MANIPULATION_INT = 3;


    /**
     * Each instance pairs the code and name constants of the same privilege. A new privilege needs
     * a name constant, a code constant and an instance here, and JPermissionImpl keeps a matching
     * static permission for each one.
     */
    public static final JPrivilege VISIBLE = new JPrivilege(JPrivilege.P_VISIBLE_INT, JPrivilege.P_VISIBLE);
    public static final JPrivilege READ = new JPrivilege(JPrivilege.P_READ_INT, JPrivilege.P_READ);
    public static final JPrivilege WRITE = new JPrivilege(JPrivilege.P_WRITE_INT, JPrivilege.P_WRITE);
    public static final JPrivilege EXECUTE = new JPrivilege(JPrivilege.P_EXECUTE_INT, JPrivilege.P_EXECUTE);
    public static final JPrivilege SCHEDULE = new JPrivilege(JPrivilege.P_SCHEDULE_INT, JPrivilege.P_SCHEDULE);
    public static final JPrivilege DELETE = new JPrivilege(JPrivilege.P_DELETE_INT, JPrivilege.P_DELETE);
    public static final JPrivilege GRANT = new JPrivilege(JPrivilege.P_GRANT_INT, JPrivilege.P_GRANT);
    public static final JPrivilege UPDATE_STATUS = new JPrivilege(JPrivilege.P_UPDATE_STATUS_INT, JPrivilege.P_UPDATE_STATUS);
    public static final JPrivilege EDIT = new JPrivilege(JPrivilege.P_EDIT_INT, JPrivilege.P_EDIT);

    public static final JPrivilege CREATE_ANALYSIS_REPORT = new JPrivilege(JPrivilege.P_CREATE_ANALYSIS_REPORT_INT, JPrivilege.P_CREATE_ANALYSIS_REPORT);
    public static final JPrivilege DEPLOY_REPORT = new JPrivilege(JPrivilege.P_DEPLOY_REPORT_INT, JPrivilege.P_DEPLOY_REPORT);

    public static final JPrivilege ACCESS_ADVANCED_PROPERTIES = new JPrivilege(JPrivilege.P_ACCESS_ADVANCED_PROPERTIES_INT, JPrivilege.P_ACCESS_ADVANCED_PROPERTIES);
    public static final JPrivilege MESSAGE_TABLE_MANIPULATION = new JPrivilege(JPrivilege.P_MESSAGE_TABLE_MANIPULATION_INT, JPrivilege.P_MESSAGE_TABLE_MANIPULATION);

    /**
     * The constructor always overwrites both defaults, and every call here passes a non-null name
     * constant.
     */
    private String name = "";
    private int permissionCode = 0;

    private JPrivilege(int code, String name) {
        this.permissionCode = code;
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns the code as given, which may repeat across privileges; see the second numbering
     * above.
     */
    public int getPermissionCode() {
        return this.permissionCode;
    }

    /**
     * For example, READ prints as "JPrivilege[read@1]" and CREATE_ANALYSIS_REPORT as
     * "JPrivilege[CreateAnalysisReports@0]".
     */
    public String toString() {
        return "JPrivilege[" + this.name + "@" + this.permissionCode + "]";
    }
}
