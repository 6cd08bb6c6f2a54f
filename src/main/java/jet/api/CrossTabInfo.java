/*
 * Describes a crosstab to be built: the data set name, the column and row grouping fields, the
 * summary (aggregate) fields, a boundary value, the orientation, the size and two inheritance
 * flags. The three field lists are the caller's Vectors, kept by reference and not copied. The
 * getters, add, remove and clear methods therefore act directly on those Vectors. Each list method
 * just delegates to the matching Vector call, so it needs a non-null Vector and follows Vector's
 * rules for indexes out of range.
 */
package jet.api;

import java.util.Vector;

public class CrossTabInfo {
    /**
     * Height and width start at 0.0 because the constructor does not set them; only setHeight and
     * setWidth change them.
     */
    private double height;
    private double width;
    private String dataSetName;
    private Vector<CTRowColFieldInfo> clmFldInfos;
    private Vector<CTRowColFieldInfo> rowFldInfos;
    private Vector<CTAggFieldInfo> smrFldInfos;
    private boolean isHorizontal;
    private int boundary;
    /**
     * Both inheritance flags start true and are not constructor arguments.
     */
    private boolean isInheritDataSet = true;
    private boolean styleInherit = true;

    public CrossTabInfo(String dataSetName, Vector<CTRowColFieldInfo> clmFldInfos, Vector<CTRowColFieldInfo> rowFldInfos, Vector<CTAggFieldInfo> smrFldInfos, int boundary,
            boolean isHorizontal) {
        this.dataSetName = dataSetName;
        this.clmFldInfos = clmFldInfos;
        this.rowFldInfos = rowFldInfos;
        this.smrFldInfos = smrFldInfos;
        this.boundary = boundary;
        this.isHorizontal = isHorizontal;
    }

    public String getDataSet() {
        return this.dataSetName;
    }

    public void setDataSet(String dataSet) {
        this.dataSetName = dataSet;
    }

    public Vector<CTRowColFieldInfo> getColumnFldInfos() {
        return this.clmFldInfos;
    }

    public void setColumnFldInfos(Vector<CTRowColFieldInfo> clmFldInfos) {
        this.clmFldInfos = clmFldInfos;
    }

    /**
     * Inserts at index and shifts later entries right. An index equal to the size appends; an
     * index outside 0..size makes Vector throw ArrayIndexOutOfBoundsException.
     */
    public void addColumnFldInfo(int index, CTRowColFieldInfo element) {
        this.clmFldInfos.add(index, element);
    }

    public boolean addColumnFldInfo(CTRowColFieldInfo o) {
        return this.clmFldInfos.add(o);
    }

    public void clearColumnFldInfos() {
        this.clmFldInfos.clear();
    }

    public CTRowColFieldInfo getColumnFldInfo(int index) {
        return this.clmFldInfos.get(index);
    }

    public CTRowColFieldInfo removeColumnFldInfo(int index) {
        return this.clmFldInfos.remove(index);
    }

    /**
     * Removes the first element equal to info and reports whether one was found.
     */
    public boolean removeColumnFldInfo(CTRowColFieldInfo info) {
        return this.clmFldInfos.remove(info);
    }

    public Vector<CTAggFieldInfo> getSummaryFldInfos() {
        return this.smrFldInfos;
    }

    public void setsmrFldInfos(Vector<CTAggFieldInfo> smrFldInfos) {
        this.smrFldInfos = smrFldInfos;
    }

    /**
     * Inserting from the last array element down to the first, all at the same index, keeps the
     * array's order. Adding [A, B, C] at 1 to [X, Y] gives [X, C, Y], then [X, B, C, Y], then [X,
     * A, B, C, Y]. A null array adds nothing.
     */
    public void addSummaryFldInfo(int index, CTAggFieldInfo[] infos) {
        if (infos != null) {
            int i = infos.length;
            while (--i >= 0)
                this.smrFldInfos.add(index, infos[i]);
        }
    }

    public boolean addSummaryFldInfo(CTAggFieldInfo info) {
        return this.smrFldInfos.add(info);
    }

    /**
     * Empties the list in place, so the caller's Vector is emptied too.
     */
    public void clearsmrFldInfos() {
        this.smrFldInfos.clear();
    }

    public CTAggFieldInfo getSummaryFldInfo(int index) {
        return this.smrFldInfos.get(index);
    }

    public CTAggFieldInfo removeSummaryFldInfo(int index) {
        return this.smrFldInfos.remove(index);
    }

    public boolean removeSummaryFldInfo(CTAggFieldInfo info) {
        return this.smrFldInfos.remove(info);
    }

    public Vector<CTRowColFieldInfo> getRowFldInfos() {
        return this.rowFldInfos;
    }

    public void setRowFldInfos(Vector<CTRowColFieldInfo> RowFldInfos) {
        this.rowFldInfos = RowFldInfos;
    }

    public void addRowFldInfo(int index, CTRowColFieldInfo element) {
        this.rowFldInfos.add(index, element);
    }

    public boolean addRowFldInfo(CTRowColFieldInfo info) {
        return this.rowFldInfos.add(info);
    }

    public void clearRowFldInfos() {
        this.rowFldInfos.clear();
    }

    public CTRowColFieldInfo getRowFldInfo(int index) {
        return this.rowFldInfos.get(index);
    }

    public CTRowColFieldInfo removeRowFldInfo(int index) {
        return this.rowFldInfos.remove(index);
    }

    public boolean removeRowFldInfo(CTRowColFieldInfo o) {
        return this.rowFldInfos.remove(o);
    }

    public int getBoundary() {
        return this.boundary;
    }

    public void setBoundary(int boundary) {
        this.boundary = boundary;
    }

    public boolean isHorizontal() {
        return this.isHorizontal;
    }

    public void setHorizontal(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
    }

    public double getHeight() {
        return this.height;
    }

    public void setHeight(double h) {
        this.height = h;
    }

    public double getWidth() {
        return this.width;
    }

    public void setWidth(double w) {
        this.width = w;
    }

    public boolean isInheritDataSet() {
        return this.isInheritDataSet;
    }

    public void setInheritDataSet(boolean isInheritDataSet) {
        this.isInheritDataSet = isInheritDataSet;
    }

    public boolean isStyleInherit() {
        return this.styleInherit;
    }

    public void setStyleInherit(boolean styleInherit) {
        this.styleInherit = styleInherit;
    }
}
