package jet.server.api;

import java.security.acl.Permission;
import java.util.Enumeration;
import java.util.Vector;

import jet.cs.jacl.JPermissionImpl;

/**
 * Holds two kinds of permission: plain display names as String constants, and ACL Permission
 * objects that are the same instances as the JPermissionImpl constants.
 */
public class Permissions {
    /**
     * Builds the list on the first call and then reuses it. Only eight Permission objects are
     * listed: P_EDIT, P_CREATE_ANALYSIS_REPORT, P_DEPLOY_REPORT and P_ACCESS_ADVANCED_PROPERTIES
     * are never enumerated.
     */
    public static synchronized Enumeration elements() {
        if(permissions == null) {
            permissions = new Vector();
            // The order of these adds is the order callers see in the enumeration. The P_* fields
            // are already set here, because class initialization finishes before a static method
            // can run.
            permissions.add(P_VISIBLE);
            permissions.add(P_READ);
            permissions.add(P_WRITE);
            permissions.add(P_EXECUTE);
            permissions.add(P_SCHEDULE);
            permissions.add(P_DELETE);
            permissions.add(P_GRANT);
            permissions.add(P_UPDATE_STATUS);
        }

        return permissions.elements();
    }

    /**
     * Stays null until elements() is first called.
     */
    private static Vector permissions = null;

    /**
     * Browser permission which is applied to catalog nodes, this
     * permission allows browsing catalogs, report and report results.
     */
    public static final String P_BROWSER       = "Browse";

    /**
     * Visible permission which is applied to all nodes.
     */
    public static final String P_NODE_VISIBLE  = "Visible";

    /**
     * post catalog and its reports permission which is applied to directory node
     */
    public static final String P_CAT_RPT_POST  = "POST Catalog and Report";

    /**
     * post fonts permission which is applied to directory node
     */
    public static final String P_FONT_POST     = "POST Fonts";

    /**
     * run report permission which is applied to catalog nodes
     */
    public static final String P_RPT_RUN       = "Run Report";

    /**
     * view result permission which is applied to report result
     */
    public static final String P_RST_VIEW      = "View Result";

    /**
     * post schedule permission which is applied to schedule directory folder
     */
    public static final String P_SKD_POST      = "POST Schedule";

    /**
     * stop schedule permission which is applied to catalog nodes
     */
    public static final String P_SKD_STOP      = "Stop Schedule";

    /**
     * delete schedule permission which is applied to catalog nodes
     */
    public static final String P_SKD_DELETE    = "Delete Schedule";

    /**
     * enable schedule permission which is applied to catalog nodes
     */
    public static final String P_SKD_ENABLE    = "Enable Schedule";

    /**
     * disable schedule permission which is applied to catalog nodes
     */
    public static final String P_SKD_DISABLE   = "Disable Schedule";

    /**
     * export schedule permission which is applied to catalog nodes
     */
    public static final String P_SKD_EXPORT   = "Export Schedule To Script File";

    /**
     * import schedule permission which is applied to catalog nodes
     */
    public static final String P_SKD_IMPORT   = "Import Schedule From Script File";

    /**
     * delete version permission which is applied to catalog
     */
    public static final String P_VER_DELETE   	= "Delete Version";

    /**
     * view version permission which is applied to catalog
     */
    public static final String P_VER_VIEW   	= "View Version";

    /**
     * Set version amount permission which is applied to catalog
     */
    public static final String P_VER_AMOUNT_SET  	= "Set Version Amount";
    
	/**
	 * Report and catalog action names. These are Strings, not Permission objects, so they cannot
	 * be passed where a Permission is required.
	 */
	public static final String P_RPT_OPEN = "Open Report";

	public static final String P_RPT_CREATE = "Create Report";	

	public static final String P_RPT_MODIFY = "Modify Report";
	
	public static final String P_RPT_DELETE = "Delete Report";
	
	public static final String P_CAT_OPEN = "Open Catalog";
 
	public static final String P_CAT_MODIFY = "Modify Catalog";
	
	public static final String P_CAT_DELETE = "Delete Catalog";

	/**
	 * Each field refers to the same object as its JPermissionImpl constant, so comparing by
	 * identity against either one gives the same result.
	 */
	public static final Permission P_VISIBLE = JPermissionImpl.VISIBLE;
    public static final Permission P_READ   = JPermissionImpl.READ;
    public static final Permission P_WRITE  = JPermissionImpl.WRITE;
    public static final Permission P_EXECUTE= JPermissionImpl.EXECUTE;
    public static final Permission P_SCHEDULE   = JPermissionImpl.SCHEDULE;
    public static final Permission P_DELETE = JPermissionImpl.DELETE;
    public static final Permission P_GRANT  = JPermissionImpl.GRANT;
    public static final Permission P_UPDATE_STATUS= JPermissionImpl.UPDATE_STATUS;
	public static final Permission P_EDIT		  = JPermissionImpl.EDIT;
	public static final Permission P_CREATE_ANALYSIS_REPORT = JPermissionImpl.CREATE_ANALYSIS_REPORT;
	public static final Permission P_DEPLOY_REPORT = JPermissionImpl.DEPLOY_REPORT;
	public static final Permission P_ACCESS_ADVANCED_PROPERTIES = JPermissionImpl.ACCESS_ADVANCED_PROPERTIES;
}
