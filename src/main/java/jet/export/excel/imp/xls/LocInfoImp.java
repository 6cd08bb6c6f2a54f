/*
 * Holds an image anchor: the cells at its four edges plus an offset for each edge. Optional column
 * widths and row heights, once set, are used to rescale those offsets. The public getters return
 * offsets as set; the package-level *OffsetValue getters rescale them only when the matching width
 * or height is nonzero. needStore reports whether any offset is nonzero.
 */
package jet.export.excel.imp.xls;

import jet.export.excel.api.LocInfo;

class LocInfoImp implements LocInfo {
    private int left;
    private int right;

    private short leftOffset;
    private short rightOffset;
    private short topOffset;
    private short bottomOffset;

    private int top;
    private int bottom;

    private double lw, rw, th, bh;

    /**
     * left and right arrive as shorts but are kept as ints, so setLeft and setRight can store
     * wider values.
     */
    LocInfoImp(short left, int top, short right, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public short getLeftOffset() {
        return leftOffset;
    }

    short getLeftOffsetValue() {
        if (lw == 0) return getLeftOffset();
        // Worked example: leftOffset 100 with lw 48.75 gives 100 * 22.5 * 48.75 / 48.75 = 2250.
        // The cast to short drops the fraction and wraps results above 32767.
        return (short) (getLeftOffset() * 22.5 * 48.75 / lw);
    }

    public int getRight() {
        return right;
    }

    public short getRightOffset() {
        return rightOffset;
    }

    short getRightOffsetValue() {
        if (rw == 0) return getRightOffset();
        return (short) (getRightOffset() * 22.5 * 48.75 / rw);
    }

    public int getTop() {
        return top;
    }

    public short getTopOffset() {
        return topOffset;
    }

    short getTopOffsetValue() {
        if (th == 0) return getTopOffset();
        // Worked example: topOffset 10 with th 48.75 gives 10 * 5.3125 = 53.125, which is
        // truncated to 53.
        return (short) (getTopOffset() * 5.3125 * 48.75 / th);
    }

    public int getBottom() {
        return bottom;
    }

    public short getBottomOffset() {
        return bottomOffset;
    }

    short getBottomOffsetValue() {
        if (bh == 0) return getBottomOffset();
        return (short) (getBottomOffset() * 5.3125 * 48.75 / bh);
    }

    /**
     * The offset setters narrow their argument to short, so values outside the short range wrap.
     */
    public void setBottomOffset(int bottomOff) {
        bottomOffset = (short) bottomOff;
    }

    public void setLeftOffset(int leftOff) {
        leftOffset = (short) leftOff;
    }

    public void setRightOffset(int rightOff) {
        rightOffset = (short) rightOff;
    }

    public void setTopOffset(int topOff) {
        topOffset = (short) topOff;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setTop(int top) {
        this.top = top;
    }

    /**
     * False only when all four offsets are zero.
     */
    boolean needStore() {
        return leftOffset != 0 || topOffset != 0 || rightOffset != 0 || bottomOffset != 0;
    }

    void setLeftColumnWidth(double w) {
        lw = w;
    }


    void setRightColumnWidth(double w) {
        rw = w;
    }


    void setTopRowHeight(double h) {
        th = h;
    }


    void setBottomRowHeight(double h) {
        bh = h;
    }

}
