/*
 * Chooses what a cross-reference covers: a list of data source names and a list of object-type
 * codes, which are the constants 0 to 19. Either Vector may be null until the first add, which
 * creates it, and the add methods skip duplicates. The array getters return fresh copies. The
 * package-private getters hand out the live Vectors, so changes made through them show up here.
 */
package jet.api;

import java.util.Vector;

public class CrossReferenceConfigure {
    public static final int FIELD_TYPE = 0;
    public static final int TABLE_TYPE = 1;
    public static final int VIEW_TYPE = 2;
    public static final int PROCEDURE_TYPE = 3;
    public static final int SQLFILE_TYPE = 4;
    public static final int UDS_TYPE = 5;
    public static final int HDS_TYPE = 6;
    public static final int QUERY_TYPE = 7;
    public static final int FORMULA_TYPE = 8;
    public static final int SUMMARY_TYPE = 9;
    public static final int PARAMETER_TYPE = 10;
    public static final int REPORT_TYPE = 11;
    public static final int DIMENSION_TYPE = 12;
    public static final int MEASURE_TYPE = 13;
    public static final int DETAILINFO_TYPE = 14;
    public static final int DEMANDQUERY_TYPE = 15;
    public static final int CATEGORY_TYPE = 16;
    public static final int BUSINESSLOGIC_TYPE = 17;
    public static final int BUSINESSLOGIC_BCFILTER_TYPE = 18;
    public static final int BUSINESSLOGIC_PREFILTER_TYPE = 19;
    Vector datasource;
    Vector types;

    CrossReferenceConfigure(Vector datasource, Vector types) {
        this.datasource = datasource;
        this.types = types;
    }

    /**
     * Builds a new Vector of 16 codes on each call, covering every type except FIELD (0), TABLE
     * (1), VIEW (2) and REPORT (11).
     */
    static Vector getDefaultTypes() {
        Vector types = new Vector();
        types.add(new Integer(3));
        types.add(new Integer(4));
        types.add(new Integer(5));
        types.add(new Integer(6));
        types.add(new Integer(7));
        types.add(new Integer(17));
        types.add(new Integer(19));
        types.add(new Integer(18));
        types.add(new Integer(15));
        types.add(new Integer(16));
        types.add(new Integer(12));
        types.add(new Integer(13));
        types.add(new Integer(14));
        types.add(new Integer(8));
        types.add(new Integer(9));
        types.add(new Integer(10));
        return types;
    }

    public void addType(int type) {
        // Codes outside 0..19 are silently ignored rather than stored.
        if (type < 0 || type > 19)
            return;
        // The type is stored here when the list is created. The contains check below then finds
        // it, so it is not added a second time.
        if (this.types == null) {
            this.types = new Vector();
            this.types.add(new Integer(type));
        }
        if (!this.types.contains(new Integer(type)))
            this.types.add(new Integer(type));
    }

    public void removeType(int type) {
        if (type < 0 || type > 19)
            return;
        if (this.types != null) {
            // If the Vector holds the code more than once, only the first occurrence is removed.
            // addType never creates such duplicates, but a Vector passed to the constructor might
            // contain them.
            int index = this.types.indexOf(new Integer(type));
            if (index != -1)
                this.types.removeElementAt(index);
        }
    }

    /**
     * Returns null rather than an empty array when no type list exists. Otherwise it returns a new
     * array, so changing it does not affect the stored list.
     */
    public int[] getReferedTypes() {
        int[] iRet = null;
        if (this.types != null) {
            iRet = new int[this.types.size()];
            for (int i = 0; i < iRet.length; i++)
                iRet[i] = ((Integer) this.types.get(i)).intValue();
        }
        return iRet;
    }

    Vector getTypes() {
        return this.types;
    }

    /**
     * Uses the same lazy creation and duplicate check as addType, but no check is made on the name
     * itself.
     */
    public void addDatasourceName(String datasourceName) {
        if (this.datasource == null) {
            this.datasource = new Vector();
            this.datasource.add(datasourceName);
        }
        if (!this.datasource.contains(datasourceName))
            this.datasource.add(datasourceName);
    }

    public void removeDatasourceName(String datasourceName) {
        if (this.datasource != null) {
            int index = this.datasource.indexOf(datasourceName);
            if (index != -1) {
                this.datasource.removeElementAt(index);
            }
        }
    }

    /**
     * Like getReferedTypes, returns null when no list exists. Otherwise it returns a new array
     * filled in list order by copyInto.
     */
    public String[] getReferedDatasourceNames() {
        String[] sRet = null;
        if (this.datasource != null) {
            sRet = new String[this.datasource.size()];
            this.datasource.copyInto(sRet);
        }
        return sRet;
    }

    Vector getDatasourceNames() {
        return this.datasource;
    }
}
