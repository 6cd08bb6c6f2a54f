/*
 * Describes available chart types: the TYPES constant for names, a map from type name to its
 * subtype names filled through setSubTypes, and a four-level array of combination types. Getters
 * return the stored arrays themselves, and a type never set gives null from getSubTypeNames.
 */
package jet.webreport.service;

import java.io.Serializable;
import java.util.HashMap;

import jet.webreport.ChartTypeInfo;

public final class ChartTypeInfoImpl
    implements ChartTypeInfo, Serializable
{

    public ChartTypeInfoImpl()
    {
        subtypes = new HashMap();
    }

    public String[] getChartTypeNames()
    {
        return TYPES;
    }

    public String[] getSubTypeNames(String type)
    {
        return (String[])subtypes.get(type);
    }

    public String[][][][] getAvailableCombTypes()
    {
        return combTypes;
    }

    public void setSubTypes(String type, String subNames[])
    {
        subtypes.put(type, subNames);
    }

    public void setAvailableCombTypes(String combTypes[][][][])
    {
        this.combTypes = combTypes;
    }

    /**
     * Empties the subtype map and drops both references before the object is collected.
     */
    protected void finalize()
        throws Throwable
    {
        subtypes.clear();
        subtypes = null;
        combTypes = (String[][][][])null;
        super.finalize();
    }

    private static final long serialVersionUID = 3415644690318011686L;
    private HashMap subtypes;
    private String combTypes[][][][];
}
