/*
 * Models a named category whose dimensions, measures, detail items and subcategories all share one
 * `Vector`. Each typed getter filters that vector by `instanceof` into a new array, keeping
 * insertion order. Subclasses such as `BVGroupInfo`, `BVAggregationInfo` and `BVDetailInfo` appear
 * in the getter for their parent type. Setters ignore null, so a set value cannot be cleared back
 * to null.
 */
package jet.api;

import java.util.Vector;

/**
 * This class describes the basic Business Layer Category
 * all category classes in the Business View will extend from it.
 */
public class BLCategoryInfo {
    private String displayName;

    private String name;

    private String description;

    /**
     * Single list for every child kind; the relative order of additions is kept across kinds.
     */
    Vector children = new Vector();

    public BLCategoryInfo(String name) {
        this.name = name;
    }

    public void setDescription(String str) {
        if (str != null) {
            this.description = str;
        }
    }

    public String getDescription() {
        return description;
    }

    public void setName(String str) {
        if (str != null) {
            this.name = str;
        }
    }

    public String getName() {
        return name;
    }

    public void setDisplayName(String str) {
        if (str != null) {
            this.displayName = str;
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public void addDimension(BLDimensionInfo bdi) {
        children.add(bdi);
    }

    // for internal use
    boolean removeDimension(BLDimensionInfo dim) {
        // `Vector.remove` drops the first element that `equals` the argument and reports whether
        // one was found.
        return children.remove(dim);
    }

    public BLDimensionInfo[] getDimensions() {
        BLDimensionInfo[] ret = null;
        // Scratch array sized for all children, then trimmed by copying the matching prefix. For
        // example, children [dim, measure, dim] give a scratch array of length 3, size 2, and a
        // result of length 2.
        BLDimensionInfo[] retTmp = new BLDimensionInfo[children.size()];
        int size = 0;
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) instanceof BLDimensionInfo) {
                retTmp[size] = (BLDimensionInfo) children.get(i);
                size++;
            }
        }
        ret = new BLDimensionInfo[size];
        System.arraycopy(retTmp, 0, ret, 0, size);

        return ret;
    }

    public void addMeasure(BLMeasureInfo bmi) {
        children.add(bmi);
    }

    // for internal use
    boolean removeMeasure(BLMeasureInfo mea) {
        return children.remove(mea);
    }

    public BLMeasureInfo[] getMeasures() {
        BLMeasureInfo[] ret = null;
        BLMeasureInfo[] retTmp = new BLMeasureInfo[children.size()];
        int size = 0;
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) instanceof BLMeasureInfo) {
                retTmp[size] = (BLMeasureInfo) children.get(i);
                size++;
            }
        }
        ret = new BLMeasureInfo[size];
        System.arraycopy(retTmp, 0, ret, 0, size);

        return ret;
    }

    public void addDetailInformation(BLDetailInfo bdi) {
        children.add(bdi);
    }

    // for internal use
    boolean removeDetail(BLDetailInfo detail) {
        return children.remove(detail);
    }

    public BLDetailInfo[] getDetailInfos() {
        BLDetailInfo[] ret = null;
        BLDetailInfo[] retTmp = new BLDetailInfo[children.size()];
        int size = 0;
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) instanceof BLDetailInfo) {
                retTmp[size] = (BLDetailInfo) children.get(i);
                size++;
            }
        }
        ret = new BLDetailInfo[size];
        System.arraycopy(retTmp, 0, ret, 0, size);

        return ret;
    }

    /**
     * BusinessViewCategoryInfo instances are not added as children.
     */
    public void addCategory(BLCategoryInfo bci) {
        if (!(bci instanceof BusinessViewCategoryInfo)) {
            children.add(bci);
        }
    }

    // for internal use
    boolean removeCategory(BLCategoryInfo cate) {
        return children.remove(cate);
    }

    public BLCategoryInfo[] getCategories() {
        BLCategoryInfo[] ret = null;
        BLCategoryInfo[] retTmp = new BLCategoryInfo[children.size()];
        int size = 0;
        for (int i = 0; i < children.size(); i++) {
            // Business-view categories are excluded here too, in case one reached the vector by
            // another path such as `getChildren`.
            if (children.get(i) instanceof BLCategoryInfo && !(children.get(i) instanceof BusinessViewCategoryInfo)) {
                retTmp[size] = (BLCategoryInfo) children.get(i);
                size++;
            }
        }
        ret = new BLCategoryInfo[size];
        System.arraycopy(retTmp, 0, ret, 0, size);

        return ret;
    }

    // for internal use only.
    // on the get function, the callers shall not change the
    // children vector or any of the items in the vector.
    Vector getChildren() {
        // Returns the live vector, not a copy, so changes made through it affect every typed
        // getter.
        return children;
    }

}
