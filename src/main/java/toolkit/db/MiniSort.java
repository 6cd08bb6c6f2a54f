/*
 * Sorts a Vector in place with a Shell sort whose gaps are 2^k-1, returning the same Vector. The
 * order comes from a SortCompareInterface; when none is given, MiniSort itself compares the
 * objects' string forms, optionally ignoring case and descending. The static sort methods only
 * fill in defaults and call getResult.
 */
package toolkit.db;

import java.io.File;
import java.util.Vector;

import jet.dataengine.util.DSLog;

public class MiniSort implements SortCompareInterface{

	private Vector vct;
	private SortCompareInterface cmp = null;
	private boolean isDesc = false;
	private boolean isIgnoreCase = true;

	/**
	 * 
	 * @param vct Vector to be sorted.
	 * @param cmp If not null then use cmp's isExchangeSortOrder method otherwise use this's isExchangeSortOrder method.
	 * @param isDesc Sort in descending order.
	 * @param isIgnoreCase When compare string object.
	 */
	public MiniSort(Vector vct, SortCompareInterface cmp, boolean isDesc, boolean isIgnoreCase) {
		this.vct = vct;
		this.cmp = cmp;
		this.isDesc = isDesc;
		this.isIgnoreCase = isIgnoreCase;
		if (this.cmp == null)
			this.cmp = this;
	}

	public MiniSort(Vector vct, SortCompareInterface cmp, boolean isDesc) {
		this(vct, cmp, isDesc, true);
	}

	public MiniSort(Vector vct, SortCompareInterface cmp) {
		this(vct, cmp, false);
	}

	public Vector getResult(){
		if (vct == null || cmp== null)
			return vct;

		int n = vct.size();
		if (n < 2)
			return vct;
		int i=0, j=1;

		// Builds gaps 1, 3, 7, 15, ... until one reaches n; for n = 10 the loop stops at 15 with i
		// = 3, so d becomes 7, 3, 1.
		int[] b = new int[20];
		do {
			j = j << 1;
			b[i] = j-1;			// 1, 3, 7, 15, 31, ...  (2^n-1)
			if (b[i] >= n)
				break;
			i++;
		} while (true);

		// d takes the gaps below n in decreasing order, always ending with 1, which makes the
		// final pass a plain insertion sort.
		int[] d = new int[i];
		i--; j=0;
		while (i>=0) {
			d[j] = b[i];
			i--; j++;
		}

		// Shell sort with decreasing gaps taken from d.
		int dh, k, m;
		k=0;
		do {
			dh = d[k];
			for (m=0; m<dh; m++){
				i = m+dh;
				while (i<n){
					Object obj = vct.elementAt(i);
					j = i - dh;
					// Shifts earlier elements one gap forward while obj should come before them;
					// the j < 0 check stops at the start of this gap's chain.
					while (cmp.isExchangeSortOrder(obj, vct.elementAt(j))){
						vct.setElementAt(vct.elementAt(j), j + dh);
						j = j-dh;
						if (j < 0)
							break;
					}
					vct.setElementAt(obj, j + dh);
					i = i+dh;
				}
			}
			k++;
		} while (dh > 1);
		return vct;
	}

	public static Vector sort(Vector vct, SortCompareInterface cmp, boolean isDesc, boolean isIgnoreCase) {
		return new MiniSort(vct, cmp, isDesc, isIgnoreCase).getResult();
	}
	public static Vector sort(Vector vct, SortCompareInterface cmp, boolean isDesc) {
		return MiniSort.sort(vct, cmp, isDesc, true);
	}

	public static Vector sort(Vector vct, SortCompareInterface cmp) {
		return MiniSort.sort(vct, cmp, false);
	}

	public static Vector sort(Vector vct, boolean isDesc, boolean isIgnoreCase) {
		return MiniSort.sort(vct, null, isDesc, isIgnoreCase);
	}

	public static Vector sort(Vector vct) {
		return MiniSort.sort(vct, false, true);
	}

	/**
	 * Returns true when obj1 belongs before obj2: ascending when s1 < s2, descending when s1 > s2,
	 * so equal strings never move. Nulls never move, and an error such as a String compared with a
	 * non-String is logged and treated as false.
	 */
	@Override
	public boolean isExchangeSortOrder(Object obj1, Object obj2)
	{
		try{
			if(obj1 == null || obj2 == null){
				return false;
			}else{
				String s1;
				String s2;
				if(obj1 instanceof String){
					s1 = (String)obj1;
					s2 = (String)obj2;
				}else if(obj1 instanceof File && obj2 instanceof File){
					s1 = ((File)obj1).getName();
					s2 = ((File)obj2).getName();
				}else{
					s1 = obj1.toString();
					s2 = obj2.toString();
				}
				if (isIgnoreCase){
					s1 = s1.toUpperCase();
					s2 = s2.toUpperCase();
				}
				if (isDesc)
					return (s1.compareTo(s2) > 0) ? true : false;
				else
					return (s1.compareTo(s2) >= 0) ? false : true;
			}
		} catch (Throwable t) {
			DSLog.getDSLog(JdbcScalarFunctions.class.getName()).debug(t.getMessage());
			return false;
		}
	}

	/**
	 * Neither of these two comparisons is used by the sort; both always return false.
	 */
	@Override
	public boolean isLargerOrEqual(Object obj1, Object obj2)
	{
		return false;
	}

	@Override
	public boolean isLessOrEqual(Object obj1, Object obj2)
	{
		return false;
	}

}
