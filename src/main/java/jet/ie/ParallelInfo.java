package jet.ie;

import java.util.Hashtable;

/**
 * The parallel (branch) records of a result file: for each branch, where its records start and
 * how many there are, and the index of each branch by name.
 */
public class ParallelInfo {

	/** The number of branches. */
	public int size;

	public int[] paraPos = new int[0];

	public int[] paraLen = new int[0];

	/** The index of each branch (Integer), by name. */
	public Hashtable nameIndex = new Hashtable();

	/** Makes room for the given number of branches. */
	public void setParaSize(int size) {
		this.size = size;
		paraPos = new int[size];
		paraLen = new int[size];
	}
}
