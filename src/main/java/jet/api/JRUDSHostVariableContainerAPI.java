/*
 * Presents the universe database's parameters as host variables. Each lookup, listing and creation
 * step goes through cat.getDatabase().
 */
package jet.api;

import java.util.Locale;
import java.util.Vector;

import jet.datasource.JRParameter;
import jet.datasource.JRUDSHostVariableContainer;
import jet.universe.JetUDatabase;
import jet.universe.JetUParameter;
import jet.universe.JetUUniverse;

class JRUDSHostVariableContainerAPI implements JRUDSHostVariableContainer {
    JetUUniverse cat;

    JRUDSHostVariableContainerAPI(JetUUniverse cat) {
        this.cat = cat;
    }

    public JRParameter getHostVariable(String strMappingName) {
        // When no parameter has this resource name the method returns null. Otherwise it returns a
        // new JRParameter built from the parameter's description.
        JetUParameter p = cat.getDatabase().getParameterByResourceName(strMappingName);
        if (p != null) {
            JRParameter param = new JRParameter(p.getParamDesc());
            return param;
        } else
            return null;
    }

    public Vector getHostVariables() {
        // Returns the database's own parameter vector rather than building a new list.
        return cat.getDatabase().getParameters();
    }

    public String createNewHostVariables(String strName, String strDataType) {
        String sTmp = strName;
        int i = 1;

        JetUDatabase udb = cat.getDatabase();
        // The loop appends an increasing counter until the database accepts the name. For example,
        // if "p" and "p1" are taken, the result is "p2"; the counter always starts again from the
        // bare strName.
        while (!udb.IsMappingNameOK(sTmp, new StringBuffer()))
            sTmp = strName + String.valueOf(i++);

        JetUParameter rptPara = new JetUParameter(sTmp, "This is a host variable.",
                "Please input a valid value."
                , strDataType, "");
        // Any exception from checkParameter is swallowed, so the parameter is still added below.
        try {
            rptPara.checkParameter(Locale.getDefault());
        } catch (Exception e) {
        }

        udb.addParameter(rptPara);
        
        // Callers must use this returned name, because it can differ from strName.
        return sTmp; //This is the real name
    }

    public void editParameter(String strParameterName) {
    }
}
