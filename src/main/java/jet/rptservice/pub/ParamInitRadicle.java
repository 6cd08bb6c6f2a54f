/*
 * Classifies one report parameter and records which group queries, subreports and import-value
 * classes involve it. init builds that state from the parameter's ParamDesc and the report's group
 * and subreport maps. afterInit must then run once the full set of radicles exists: it can change
 * the parameter to sort order when a group-sort parameter's binding names it. getParamType derives
 * the effective type from the stored code plus the membership flags, and equals and hashCode
 * compare on that effective type and on only the lists the flags make relevant.
 */
package jet.rptservice.pub;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.controls.JetBoolean;
import jet.formula.ParamDesc;
import jet.reportLogic.objectInfo.SubRptParamInfo;
import jet.rptservice.util.Tools;

public class ParamInitRadicle {

    /**
     * Keys into groupParamQueries and getParamToSubRpt are matched against this uppercased name,
     * so those maps must be keyed in uppercase too.
     */
    private String paramName; // uppercase to support case-insensitive
    // 0 NORMAL, 1 GROUPSORT, 2 AUTO, 3 IMPORT, 4 PSEUDO, 5 SORTORDER
    private int paramType = 0;
    private boolean bInGroupParams = false;
    private boolean bInSubRptParams = false;
    private boolean bInParamToSubRpt = false;
    /**
     * Replaced only for group parameters; getQueryNames returns null for any other parameter.
     */
    private ArrayList<String> alQueryName = new ArrayList<String>();
    private ArrayList<String> alBeColInSubRptNames = new ArrayList<String>();
    private ArrayList<String> alImportParamValuesName = new ArrayList<String>();

    public ParamInitRadicle() {
    }

    public void init(ParamDesc pd, Map<String, List<String>> groupParamQueries, SubRptParamInfo subRptParamInfo,
            boolean paraListAuto, String importParamValuesClass) {
        if (JRLog.isTrace(6))
            JRLog.trace(6, "ParamInitRadicle.init()..., " +
                        "pd: " + pd + " " +
                        "groupParamQueries: " + groupParamQueries + " " +
                        "subRptParamInfo: " + subRptParamInfo + " " +
                        "paraListAuto: " + paraListAuto + " " +
                        "importParamValuesClass: " + importParamValuesClass);

        paramName = pd.getName().toUpperCase();
        // The raw type code; getParamType may still report 1 or 5 instead, depending on the flags.
        paramType = pd.getBeColumn();
        // handle group param
        if (groupParamQueries != null && groupParamQueries.containsKey(paramName)) {
            bInGroupParams = true;
            // Copied and sorted so that equals and hashCode ignore the order of the supplied
            // queries, e.g. [Q2, Q1] and [Q1, Q2] compare equal.
            alQueryName = new ArrayList<String>(groupParamQueries.get(paramName));
            Collections.sort(alQueryName);
        }
        if (subRptParamInfo != null) {
            // handle import
            if (!subRptParamInfo.getParamToSubRpt().containsKey(paramName) && !paraListAuto) {
                if (importParamValuesClass != null && importParamValuesClass.length() != 0) {
                    alImportParamValuesName.add(importParamValuesClass);
                }
            }
            // handle subreport
            Hashtable<String, List<String>> subRptParams = subRptParamInfo.getSubRptParams();
            // A parameter listed by several subreports can add one import class and one subreport
            // name per subreport, in the map's iteration order.
            for (Iterator<String> it = subRptParams.keySet().iterator(); it.hasNext();) {
                String subRptName = it.next();
                List<String> paramNames = subRptParams.get(subRptName);
                if (paramNames.contains(paramName)) {
                    bInSubRptParams = true;
                    // handle import in subreport
                    JetBoolean auto = (JetBoolean) subRptParamInfo.getSubRptParmLAuto().get(subRptName);
                    // A false auto flag means import; a missing flag adds no import entry.
                    if (auto != null && auto.get() == false) { // import
                        String className = (String) subRptParamInfo.getSubRptImpParmVal().get(subRptName);
                        if (className != null && className.length() != 0) {
                            alImportParamValuesName.add(className);
                        }
                    }
                    // handle in param to subreport
                    if (subRptParamInfo.getParamToSubRpt().containsKey(paramName)) {
                        bInParamToSubRpt = true;
                        Map<String, List<String>> mField = (Map<String, List<String>>) subRptParamInfo.getSubRptAvlGrp()
                                .get(subRptName);
                        if (mField != null && mField.containsKey(paramName)) {
                            alBeColInSubRptNames.add(subRptName);
                        }
                    }
                }
            }
        }
        if (JRLog.isTrace(6))
            JRLog.trace(6, "End of ParamInitRadicle.init().");
    }

    public void afterInit(ParamInitRadicle[] allRadicals, Map<String, ParamDesc> paramBuff) {
        if (JRLog.isTrace(6))
            JRLog.trace(6, "ParamInitRadicle.afterInit()..., " +
                        "allRadicals: " + Tools.toString(allRadicals) + " " +
                        "paramBuff " + paramBuff);

        // Uses the effective type, so parameters that are in group params or passed to a subreport
        // are also left unchanged here.
        if (getParamType() == 1) {
            return;
        }
        // first loop sort parameters
        for (int i = 0; i < allRadicals.length; i++) {
            // Precondition: paramBuff must hold a ParamDesc under each other group-sort radicle's
            // uppercase name, since the result of get is dereferenced directly.
            if (!paramName.equals(allRadicals[i].paramName) &&
                    allRadicals[i].getParamType() == 1)
            {
                ParamDesc pd = paramBuff.get(allRadicals[i].paramName);
                String binding = pd.getBinding();
                if (binding != null && binding.length() > 0) {
                    // The binding is compared case-insensitively by uppercasing it, and the first
                    // matching sort parameter ends the search.
                    binding = binding.toUpperCase();
                    if (paramName.equals(binding)) {
                        // bound by a sort parameter: sort order
                        paramType = 5;
                        break;
                    }
                }
            }
        }
        if (JRLog.isTrace(6))
            JRLog.trace(6, "End of ParamInitRadicle.afterInit().");
    }

    public String getParamName() {
        return paramName;
    }

    public void setAsSortOrder() {
        paramType = 5;
    }

    public int getParamType() {
        // Sort order outranks every flag, including one set by setAsSortOrder.
        if (paramType == 5) {
            return 5;
        } else if (!inGroupParams() && (!inParamToSubRpt() || paramType == 4)) {
            return paramType;
        }
        return 1;
    }

    public boolean inGroupParams() {
        return bInGroupParams;
    }

    public boolean inSubRptParams() {
        return bInSubRptParams;
    }

    public boolean inParamToSubRpt() {
        return bInParamToSubRpt;
    }

    public List<String> getQueryNames() {
        return bInGroupParams ? alQueryName : null;
    }

    public List<String> getBeColInSubRptNames() {
        return alBeColInSubRptNames;
    }

    public List<String> getImportParamValuesNames() {
        return alImportParamValuesName;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ParamInitRadicle)) return false;
        ParamInitRadicle r = (ParamInitRadicle) o;
        // Compares the effective type, so parameters with different stored codes can be equal.
        if (((paramName == null)? r.paramName == null : paramName.equals(r.paramName)) &&
            getParamType() == r.getParamType())
        {
            // When passed to a subreport only the subreport names are compared and group queries
            // are ignored; otherwise group membership and sorted queries decide. bInSubRptParams
            // never takes part.
            if (bInParamToSubRpt != r.bInParamToSubRpt) return false;
            if (bInParamToSubRpt) {
                if (!alBeColInSubRptNames.equals(r.alBeColInSubRptNames)) return false;
            } else {
                if (bInGroupParams != r.bInGroupParams) return false;
                if (bInGroupParams && !alQueryName.equals(r.alQueryName)) return false;
            }
            return alImportParamValuesName.equals(r.alImportParamValuesName);
        }
        return false;
    }

    /**
     * Mixes in the same fields as equals, under the same branches, so equal radicles produce equal
     * hash codes.
     */
    public int hashCode() {
        int hashCode = (paramName == null)? 0 : paramName.hashCode();
        hashCode = 31 * hashCode + new Integer(getParamType()).hashCode();
        hashCode = 31 * hashCode + new Boolean(bInParamToSubRpt).hashCode();
        if (bInParamToSubRpt) {
            hashCode = 31 * hashCode + alBeColInSubRptNames.hashCode();
        } else {
            hashCode = 31 * hashCode + new Boolean(bInGroupParams).hashCode();
            if (bInGroupParams) {
                hashCode = 31 * hashCode + alQueryName.hashCode();
            }
        }
        hashCode = 31 * hashCode + alImportParamValuesName.hashCode();
        return hashCode;
    }

    /**
     * Codes outside 0 to 5 display as "Unknown".
     */
    private String getDisplayParamType(int paramType) {
        String s = "Unknown";
        switch (paramType) {
            case 0: s = "NORMAL"; break;
            case 1: s = "GROUPSORT"; break;
            case 2: s = "AUTO"; break;
            case 3: s = "IMPORT"; break;
            case 4: s = "PSEUDO"; break;
            case 5: s = "SORTORDER"; break;
        }
        return s;
    }

    public String toString() {
        // Shows the stored paramType, not getParamType, so a parameter treated as GROUPSORT can
        // print as NORMAL.
        return new StringBuffer(
                   "paramName: ").append(paramName).append("\n").append(
                   "paramType: " ).append( getDisplayParamType(paramType)).append("\n").append(
                   "bInGroupParams: " ).append( bInGroupParams).append("\n").append(
                   "bInSubRptParams: " ).append( bInSubRptParams).append("\n").append(
                   "bInParamToSubRpt: " ).append( bInParamToSubRpt).append("\n").append(
                   "alQueryName: " ).append( alQueryName).append("\n").append(
                   "alBeColInSubRptNames: " ).append( alBeColInSubRptNames).append("\n").append(
                   "alImportParamValuesName: " ).append( alImportParamValuesName).toString();
    }
}
