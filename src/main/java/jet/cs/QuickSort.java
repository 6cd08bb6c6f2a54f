/*
 * Sorts a Vector by keys held at the same positions in a parallel Vector, using an iterative
 * quicksort over an explicit stack of index ranges. The constructors copy both vectors, fill in
 * defaults and fall back to the class's own comparison when none is given. getResult then
 * partitions the key vector with SortCompareInterface.isExchangeSortOrder and applies every swap
 * to both copies, so each value stays beside its key. The built-in comparison orders Dates
 * directly and everything else as text, honouring the descending and case flags, and the static
 * sort methods wrap construction and getResult in one call.
 */
package jet.cs;

import java.io.File;
import java.util.Date;
import java.util.Vector;

import toolkit.db.SortCompareInterface;

public class QuickSort implements SortCompareInterface {

    /**
     * Values that are reordered and returned; a shallow clone of the caller's vector, so the
     * caller's vector keeps its order.
     */
    private Vector vct;

    /**
     * Sort keys, read by every comparison; when no key vector is given this is a second clone of
     * the values, so the values are sorted by themselves.
     */
    private Vector vctStr;

    /**
     * isDesc and isIgnoreCase are read only by this class's own isExchangeSortOrder; a comparator
     * passed in decides the order without them.
     */
    private SortCompareInterface cmp = null;

    private boolean isDesc = false;

    private boolean isIgnoreCase = true;

    public QuickSort(Vector vct, Vector vctStr, SortCompareInterface cmp, boolean isDesc, boolean isIgnoreCase) {
        this.vct = vct != null ? (Vector) vct.clone() : vct;
        this.vctStr = vctStr != null ? (Vector) vctStr.clone() : (vct != null ? (Vector) vct.clone() : vct);
        this.cmp = cmp;
        this.isDesc = isDesc;
        this.isIgnoreCase = isIgnoreCase;
        // A null comparator makes the object compare with its own isExchangeSortOrder, so after
        // construction getResult always has a comparator to call.
        if (this.cmp == null)
            this.cmp = this;
    }

    public QuickSort(Vector vct, Vector vctStr, SortCompareInterface cmp, boolean isDesc) {
        // Every shorter constructor and every sort overload ends up here with case-insensitive
        // comparison.
        this(vct, vctStr, cmp, isDesc, true);
    }

    public QuickSort(Vector vct, Vector vctStr, boolean isDesc) {
        this(vct, vctStr, null, isDesc);
    }

    public QuickSort(Vector vct, boolean isDesc) {
        this(vct, null, isDesc);
    }

    public Vector getResult() {
        // A null value vector comes back as null, and fewer than two keys need no work; the length
        // is taken from the key vector and both vectors are indexed up to it.
        if (vct == null || cmp == null)
            return vct;
        int n = vctStr.size();
        if (n < 2)
            return vct;
        int N = n / 2;
        // Each stack entry is an inclusive [low, high] range still to partition; the whole vector
        // is pushed first, and top indexes the last entry, with -1 meaning empty.
        int[][] stack = new int[N][2];
        int top = 0;
        stack[0][0] = 0;
        stack[0][1] = n - 1;
        while (top >= 0) {
            int low, high;
            // Pop a range; a range of one element or none is dropped without work.
            int i = low = stack[top][0];
            int j = high = stack[top][1];
            top--;
            if (i < j) {
                // The pivot is the key at the midpoint, held as an object so later swaps do not
                // move it; for the range 0..4 it is the key at index 2.
                Object mid = vctStr.elementAt((i + j) / 2);
                while (i <= j) {
                    // i moves right past keys that isExchangeSortOrder reports as exchanging with
                    // the pivot, and j moves left past keys the pivot exchanges with; the i < high
                    // and j > low bounds keep both scans inside the range even when the comparator
                    // never stops them.
                    while (i < high && cmp.isExchangeSortOrder(vctStr.elementAt(i), mid))
                        i++;
                    while (j > low && cmp.isExchangeSortOrder(mid, vctStr.elementAt(j)))
                        j--;
                    // Swap the stopped pair in both vectors together so values follow their keys;
                    // both indices then step on, and the partition loop ends once they cross.
                    if (i <= j) {
                        Object vObj = vct.elementAt(i);
                        vct.setElementAt(vct.elementAt(j), i);
                        vct.setElementAt(vObj, j);
                        vObj = vctStr.elementAt(i);
                        vctStr.setElementAt(vctStr.elementAt(j), i);
                        vctStr.setElementAt(vObj, j);
                        i++;
                        j--;
                    }
                }
                // The two sides left when i and j cross, low..j and i..high, become new ranges;
                // for keys b, a, c with the default comparator they are 0..1 and 2..2, and only
                // 0..1 is pushed because the other holds one element.
                if (low < j) {
                    top++;
                    stack[top][0] = low;
                    stack[top][1] = j;
                }
                if (i < high) {
                    top++;
                    stack[top][0] = i;
                    stack[top][1] = high;
                }
            }
        }
        return vct;
    }

    /**
     * One-call form: sorts copies and returns the reordered copy of vct, or null when vct is null.
     */
    public static Vector sort(Vector vct, Vector vctStr, SortCompareInterface cmp, boolean isDesc, boolean isIgnoreCase) {
        return new QuickSort(vct, vctStr, cmp, isDesc, isIgnoreCase).getResult();
    }

    public static Vector sort(Vector vct, Vector vctStr, SortCompareInterface cmp, boolean isDesc) {
        return sort(vct, vctStr, cmp, isDesc, true);
    }

    public static Vector sort(Vector vct, Vector vctStr, boolean isDesc) {
        return sort(vct, vctStr, null, isDesc);
    }

    public static Vector sort(Vector vct, boolean isDesc) {
        return sort(vct, null, isDesc);
    }

    @Override
    public boolean isExchangeSortOrder(Object obj1, Object obj2) {
        // Returns true only when obj1 ranks strictly above obj2 in the chosen direction: the later
        // Date or greater text by default, the earlier Date or smaller text when isDesc is set;
        // ties, nulls and any thrown error give false.
        try {
            if (obj1 == null || obj2 == null)
                return false;
            if ((obj1 instanceof Date) && (obj2 instanceof Date)) { // For Date
                Date d1 = (Date) obj1;
                Date d2 = (Date) obj2;
                if (isDesc) {
                    if (d1.before(d2)) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    if (d1.after(d2)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            String s1, s2;
            // A String obj1 forces obj2 to be cast to String, so a non-String obj2 throws
            // ClassCastException and the catch returns false; Files compare by name only when both
            // sides are Files, and other mixes compare by toString.
            if (obj1 instanceof String) { // For String
                s1 = (String) obj1;
                s2 = (String) obj2;
            } else if ((obj1 instanceof File) && (obj2 instanceof File)) { // For File comparison
                s1 = ((File) obj1).getName();
                s2 = ((File) obj2).getName();
            } else {
                s1 = obj1.toString();
                s2 = obj2.toString();
            }
            // Upper-casing both sides makes case irrelevant: "apple" against "Banana" compares
            // "APPLE" with "BANANA" and gives false by default, whereas without folding 'a' ranks
            // above 'B' and the result is true.
            if (isIgnoreCase) {
                s1 = s1.toUpperCase();
                s2 = s2.toUpperCase();
            }
            if (isDesc) {
                if (s1.compareTo(s2) < 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                if (s1.compareTo(s2) <= 0) {
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public boolean isLargerOrEqual(Object obj1, Object obj2) {
        return false;
    }

    @Override
    public boolean isLessOrEqual(Object obj1, Object obj2) {
        return false;
    }

}
