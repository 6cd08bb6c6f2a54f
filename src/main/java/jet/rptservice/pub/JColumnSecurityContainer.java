/*
 * Decides for one user and one data set whether column-level security (CLS) must be applied and
 * which columns are denied. The constructor first checks the data set's ACL through
 * initDataSetColumns, which sets the flags from a PermissionManager or from admin status. If CLS
 * exists and neither the deny-all nor the allow-all case holds, it scans every data container
 * bound to that data set in the given reports and views. It merges their denied fields into one
 * list and turns on doCLS for any container that applies CLS. Callers read the result through
 * doCLS, denyAllColumns and getDeniedColumns.
 */
package jet.rptservice.pub;

import com.mirevo.util.JRLog;

import java.security.acl.NotOwnerException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import jet.acl.ACLException;
import jet.acl.JetAcl;
import jet.acl.PermissionManager;
import jet.cs.jacl.JPermissionLinkException;
import jet.cs.jacl.JPolicyLinkException;
import jet.cs.jacl.SecurityData;
import jet.report.JetRptDataContainer;
import jet.reportset.DataSet;
import jet.reportset.JSecurityEntryException;
import jet.rptengine.JReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.util.ReportTools;
import jet.server.api.SecurityContext;
import jet.universe.JetUUniverse;
import jet.util.StringTools;

/**
 * <p>
 * 1. compute whether cls needs to be done at all.
 *
 * <p>
 * 2. get permission of all columns.
 *
 */
public class JColumnSecurityContainer {

    //indicate whether to do cls at all.
    private boolean doCLS = true;

    /**
     * Starts true and stays true unless a permission manager says otherwise, the user is an
     * administrator or the data set has no valid CLS.
     */
    private boolean denyAllColumns = true;

    /**
     * Union of the denied field names reported by the report engines' data containers, or null if
     * none was collected. The denied list that initDataSetColumns computes only feeds doCLS and is
     * not stored here.
     */
    private ArrayList deniedColumns;

    /**
     * Cleared when the data set has no ACL or its ACL is not valid CLS.
     */
    private boolean hasCLS = true;

    /**
     * Set when the user needs no PermissionManager because they are an admin, or when the manager
     * allows all columns.
     */
    private boolean allowAllColumns = false;

    public JColumnSecurityContainer(JetUUniverse universe, DataSet dataSet, String userName, SecurityData secData, SecurityContext secCxt, JRptSetEngine rptSetEngine, String[] rptNames, Vector[] vViewNames) throws JSecurityEntryException, JPermissionLinkException, JPolicyLinkException, NotOwnerException, ACLException {

        if (JRLog.isTrace(6))
            JRLog.trace(6, "JColumnSecurityContainer()..., userName: "+userName+" secData: "+secData+" secCxt: "+secCxt+" rptSetEngine: "+rptSetEngine);

        String dataSetName = dataSet.getName();
        DataSetCenter dataSetCenter = rptSetEngine.getReportSetCenter().getDataSetCenter(dataSetName);
        // The early return keeps the field defaults, so an unknown data set name leaves doCLS and
        // denyAllColumns true.
        if (dataSetCenter == null) {
            if (JRLog.isTrace(6))
                JRLog.trace(6, "End of JColumnSecurityContainer(), invalid data set name: "+dataSetName);
            return;
        }
        initDataSetColumns(universe, dataSet, userName, secData, secCxt, dataSetCenter.getDbFieldFormulaMappingNames());

        // With no CLS, every restriction is switched off and no per-container scan happens.
        if (!hasCLS) {
            doCLS = false;
            denyAllColumns = false;
            deniedColumns = null;
        } else if (hasCLS && !denyAllColumns() && !allowAllColumns)
            initDataContainerColumns(dataSet.getName(), rptSetEngine, rptNames, vViewNames);

        if (JRLog.isTrace(6))
            JRLog.trace(6, "End of JColumnSecurityContainer(), this: "+this);

    }

     private void initDataSetColumns(JetUUniverse universe, DataSet dataSet, String userName, SecurityData secData, SecurityContext secCxt, String[] mappingNames) throws JSecurityEntryException, JPermissionLinkException, JPolicyLinkException, NotOwnerException, ACLException {

         JetAcl acl = dataSet.getAcl();
         PermissionManager pm = null;
         if (acl != null && acl.isValidCLS()) {

		// A PermissionManager is only considered when userName is not blank and, if a context is
		// given, its user name is not blank too. Otherwise pm stays null and the defaults remain.
		// Example: a blank userName leaves denyAllColumns true and allowAllColumns false.
		if (!StringTools.nullOrAllSpaces(userName) && (secCxt == null || !StringTools.nullOrAllSpaces(secCxt.getUserName()))) {
             if (secCxt == null) {
                 if (!StringTools.nullOrAllSpaces(userName) &&
                     !acl.isAdminUser(userName))
                     pm = new PermissionManager(acl,userName,secData);
             } else {
                 if (!acl.isAdmin(secCxt))
                     pm = new PermissionManager(acl,secCxt);
             }
             // Reaching here with pm null means the ACL reported the user as admin.
             if (pm == null) {
                 allowAllColumns = true;
                 denyAllColumns = false;
                 doCLS = false;
             }
		}
         } else {

             hasCLS = false;
         }

         if (pm != null) {

             denyAllColumns = pm.isDenyAllColumns();

             Vector vDeniedColumn = new Vector();
             // The denied list is only asked for when neither extreme applies. mappingNames is
             // copied into a Vector for the manager's call.
             if (!pm.isAllowAllColumns() && !denyAllColumns){
                 Vector vAllCol = new Vector();
                 vAllCol.addAll(Arrays.asList(mappingNames));
                 vDeniedColumn = pm.getDeniedColumns(vAllCol);

             }
             allowAllColumns = pm.isAllowAllColumns();
             // Example: allow-all false, deny-all false and zero denied columns gives doCLS false.
             // One denied column gives true.
             doCLS =  (!vDeniedColumn.isEmpty() || denyAllColumns) && !allowAllColumns ;
         }

    }

    private void initDataContainerColumns(String dataSetName, JRptSetEngine rptSetEngine, String[] rptNames, Vector[] vViewNames) {

        // rptNames and vViewNames run in parallel: vViewNames[i] lists the view names of
        // rptNames[i], so vViewNames needs at least as many entries.
        for (int i=0; i<rptNames.length; i++) {

            String rptName = rptNames[i];

            for (int j=0; j<vViewNames[i].size(); j++) {

                String viewName = (String)vViewNames[i].elementAt(j);
                ReportViewCenter viewCenter = rptSetEngine.getReportSetCenter().getReportViewCenter(rptName, viewName);

                String[] dcNames = viewCenter.getAllDataContainerNames();
                for (int k=0; k<dcNames.length; k++) {

                    JetRptDataContainer dc = (JetRptDataContainer)viewCenter.getReportView().nameToObject(dcNames[k]);
                    DataSet dataSet = ReportTools.getDataSet(dc);
                    // Only containers whose data set name matches, ignoring case, contribute.
                    if (dataSet == null || !dataSetName.equalsIgnoreCase(dataSet.getName()))
                        continue;

                    initDataContainerColumns(viewCenter.getReportViewEngine(), dc);
                }
            }
        }

    }

    private void initDataContainerColumns(JReportEngine viewEngine, JetRptDataContainer dc) {

        if (viewEngine.getDoCLS(dc)) {

            Vector v = viewEngine.getDeniedFlds(dc);
            // The first container's list is copied, and later lists add only names not already
            // present. Example: [A,B] then [B,C] gives [A,B,C].
            if (deniedColumns == null)
                deniedColumns = new ArrayList(v);
            else {
                Vector v1 = (Vector)v.clone();
                v1.removeAll(deniedColumns);
                deniedColumns.addAll(v1);
            }

            // Any container that applies CLS turns doCLS on, even if initDataSetColumns had found
            // no denied column.
            doCLS = true;

        }

    }

    public boolean doCLS() {
        return doCLS;
    }

    public boolean denyAllColumns() {
        return denyAllColumns;
    }

    /**
     * Returns null, not an empty array, when no container contributed.
     */
    public String[] getDeniedColumns() {
        return deniedColumns == null ? null : (String[])deniedColumns.toArray(new String[deniedColumns.size()]);
    }

    public String toString() {

        StringBuffer sb = new StringBuffer().
                              append("doCls: ").append(doCLS).
                              append(" denyAllColumns: ").append(denyAllColumns).
                              append("\ndeniedColumns: ").append(deniedColumns);

        return sb.toString();

    }


}
