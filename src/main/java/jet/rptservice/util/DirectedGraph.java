/*
 * Holds vertex objects and their directed edges in a square int adjacency matrix indexed by vertex
 * position, where a cell above zero means an edge. Subclasses build it through the protected
 * constructor and addEdge/removeEdge. topoSort orders the vertexes by repeatedly removing
 * in-degree-zero vertexes from a copy of the matrix, and getReachableSet walks edges depth-first
 * into a new graph. A null vertex array leaves the matrix null, and each entry point checks for
 * that first.
 */
package jet.rptservice.util;

import com.mirevo.util.JRLog;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.util.IntStack;
import jet.util.IntVector;

/**
 * <i>DirectedGraph</i> 的类,代表一个有向图。构造函数和修改边的方法为受保护访问权限，
 * 不对外部开放。
 */
public class DirectedGraph {

	/**
	 * <i>vertexes</i> 的类,代表一个有向图的节点数组。
	 */
	private Object[] vertexes;

	/**
	 * <i>adjMatrix</i> 的类,代表一个有向图的边的邻接矩阵。从vertexes[i]
	 * 到vertexes[j]的边存在，则adjMatrix[i][j] > 0，否则adjMatrix[i][j] = 0
	 */
	private int[][] adjMatrix;

	/**
	 * Keeps the array itself, not a copy, and its positions are the matrix indexes. A null array
	 * gets no matrix.
	 */
	protected DirectedGraph(Object[] vertexes) {
		this.vertexes = vertexes;
		if (vertexes != null) {
			int vertexNum = vertexes.length;
			adjMatrix = new int[vertexNum][vertexNum];
			for (int i = 0; i < vertexNum; i++) {
				for (int j = 0; j < vertexNum; j++) {
					adjMatrix[i][j] = 0;
				}
			}
		}
	}

	/**
	 * 增加一条从vertexs[fromIndx]到vertexs[toIndx]的边.
	 * 
	 * @param fromIndx 起始节点vertexes中的索引号
	 * @param toIndx 中止节点vertexes中的索引号
	 */
	protected boolean addEdge(int fromIndx, int toIndx) {
		if (vertexes == null)
			return false;
		if (fromIndx < 0 || fromIndx >= vertexes.length || toIndx < 0
				|| toIndx >= vertexes.length)
			return false;
		// Returns true only for a new edge; an existing edge, or an index outside 0..length-1,
		// returns false and changes nothing.
		boolean ret = false;
		if (adjMatrix[fromIndx][toIndx] == 0) {
			adjMatrix[fromIndx][toIndx] = 1;
			ret = true;
		}
		return ret;
	}

	/**
	 * 删除条从vertexs[fromIndx]到vertexs[toIndx]的边.
	 * 
	 * @param fromIndx 起始节点vertexes中的索引号
	 * @param toIndx 中止节点vertexes中的索引号
	 */
	protected boolean removeEdge(int fromIndx, int toIndx) {
		if (vertexes == null)
			return false;
		if (fromIndx < 0 || fromIndx >= vertexes.length || toIndx < 0
				|| toIndx >= vertexes.length)
			return false;
		boolean ret = false;
		if (adjMatrix[fromIndx][toIndx] == 1) {
			adjMatrix[fromIndx][toIndx] = 0;
			ret = true;
		}
		return ret;
	}

	/**
	 * 得到有向图的所有节点.
	 */
	protected Object[] getVertexes() {
		if (vertexes == null)
			return null;
		// Returns a fresh array, so callers cannot reorder the vertexes that the matrix indexes
		// refer to.
		Object[] os = new Object[vertexes.length];
		for (int i = 0; i < os.length; i++) {
			os[i] = vertexes[i];
		}
		return os;
	}

	/**
	 * Deep copy of a jagged int matrix; null or empty rows are shared, and a null or empty outer
	 * array comes back as is.
	 */
	private int[][] duplicateArray(int[][] iss) {
		if (iss == null || iss.length == 0)
			return iss;
		int[][] ret = new int[iss.length][];
		for (int i = 0; i < iss.length; i++) {
			if (iss[i] == null || iss[i].length == 0) {
				ret[i] = iss[i];
				continue;
			}
			ret[i] = new int[iss[i].length];
			for (int j = 0; j < iss[i].length; j++) {
				ret[i][j] = iss[i][j];
			}
		}
		return ret;
	}

	/**
	 * Counts the nonzero cells in column i; for A,B,C with A->B and A->C this gives [0,1,1].
	 */
	private int[] getInDegrees() {
		if (vertexes == null)
			return null;
		int[] degrees = new int[vertexes.length];
		for (int i = 0; i < adjMatrix.length; i++) {
			degrees[i] = 0;
			for (int j = 0; j < adjMatrix[i].length; j++) {
				if (adjMatrix[j][i] > 0) {
					degrees[i]++;
				}
			}
		}
		return degrees;
	}

	/**
	 * Clears each outgoing edge of vertexIndx in the working matrix, lowering each target's
	 * in-degree and pushing the target once its count reaches zero.
	 */
	private void makeNewAOV(int[][] adjMatrix, int[] inDegrees, int vertexIndx,
			IntStack stack) {
		for (int i = 0; i < vertexes.length; i++) {
			if (adjMatrix[vertexIndx][i] > 0) {
				adjMatrix[vertexIndx][i] = 0;
				inDegrees[i]--;
				if (inDegrees[i] == 0) {
					stack.push(i);
				}
			}
		}
	}

	/**
	 * 以拓扑排序的方式输出排序后的顶点，如果有向图中存在环，则只输出无环的顶点。输出结果
	 * 保证所有有向边都是由排序在前的顶点指向排序在后的顶点。
	 */
	public Object[] topoSort() {
		if (vertexes == null)
			return null;
		int[] inDegrees = getInDegrees();

		// Sorting on a copy with freshly computed in-degrees leaves adjMatrix intact, so the graph
		// can be sorted again.
		int[][] matrix = duplicateArray(adjMatrix);
		IntStack stack = new IntStack();
		for (int i = 0; i < inDegrees.length; i++) {
			if (inDegrees[i] == 0)
				stack.push(i);
		}

		IntVector iv = new IntVector();
		// Traced for A,B,C with A->B and A->C: A is popped, its edges drop B and C to zero and
		// both are pushed, then C pops before B, giving A,C,B. Vertexes on a cycle, or reached
		// only through one, never reach zero and are left out.
		while (!stack.isEmpty()) {
			int indx = stack.pop();
			iv.addElement(indx);
			makeNewAOV(matrix, inDegrees, indx, stack);
		}
		// A shorter result means a cycle; the left-out vertexes are only logged, at trace level 5,
		// never returned.
		if (iv.size() != vertexes.length) {
			if (JRLog.isTrace(5)) {
				Vector v = new Vector();
				for (int i = 0; i < vertexes.length; i++) {
					if (!iv.contains(i))
						v.addElement(vertexes[i]);
				}
				JRLog.trace(5,
						"waring: there exists circle in following vertexes!!!!");
				JRLog.trace(5, Tools.toString(v));
			}
		}

		Object[] os = new Object[iv.size()];
		for (int i = 0; i < os.length; i++) {
			os[i] = vertexes[iv.elementAt(i)];
		}
		return os;
	}

	protected int indexOf(Object o, Object[] os) {
		int ret = -1;
		if (os == null || os.length == 0)
			return ret;
		if (o == null) {
			for (int i = 0; i < os.length; i++) {
				if (os[i] == null) {
					ret = i;
					break;
				}
			}
			return ret;
		}
		for (int i = 0; i < os.length; i++) {
			if (o.equals(os[i])) {
				ret = i;
				break;
			}
		}
		return ret;
	}

	/**
	 * 查找从某一节点可以到达的所有节点，包括自身节点。
	 * 
	 * @param vertex 出发节点
	 * @return 可以到达的所有节点
	 */
	protected DirectedGraph getReachableSet(Object vertex) {
		ArrayList<Integer> alVertex = new ArrayList<Integer>();
		HashMap<Integer, List<Integer>> hmEdge = new HashMap<Integer, List<Integer>>();
		// Vertexes are matched by equals, so among equal vertexes the first index is used, both
		// for the start and for mapping edges into the subgraph; an unknown vertex returns null.
		int vertexIndx = indexOf(vertex, vertexes);
		if (vertexIndx < 0)
			return null;
		collectReachablePath(vertexIndx, alVertex, hmEdge);

		Object[] subVertexes = getVertexes(alVertex);
		DirectedGraph subGraph = new DirectedGraph(subVertexes);
		for (Iterator<Integer> ite = hmEdge.keySet().iterator(); ite.hasNext();) {
			Integer key = ite.next();
			int s = key.intValue();
			int from = indexOf(vertexes[s], subVertexes);
			List<Integer> ts = hmEdge.get(key);
			for (Iterator<Integer> ite2 = ts.iterator(); ite2.hasNext();) {
				Integer inte = ite2.next();
				int t = inte.intValue();
				int to = indexOf(vertexes[t], subVertexes);
				subGraph.addEdge(from, to);
			}
		}
		return subGraph;
	}

	/**
	 * Depth-first walk. A vertex is added on its first visit, and each new outgoing edge is
	 * recorded under its source key and followed. Self-loops are skipped, so the subgraph never
	 * has them. For A->B, B->C, C->A started at A it yields [A,B,C] and edges {A:[B], B:[C],
	 * C:[A]}.
	 */
	private void collectReachablePath(int vertexIndx,
			List<Integer> listVertex, Map<Integer, List<Integer>> mEdge) {
		Integer inte = new Integer(vertexIndx);
		if (!listVertex.contains(inte)) {
			listVertex.add(inte);
			for (int i = 0; i < adjMatrix[vertexIndx].length; i++) {
				if (i == vertexIndx)
					continue;
				if (adjMatrix[vertexIndx][i] > 0) {
					Integer terminal = new Integer(i);
					List<Integer> list = mEdge.get(inte);
					if (list == null) {
						list = new ArrayList<Integer>();
						mEdge.put(inte, list);
					}
					if (!list.contains(terminal)) {
						list.add(terminal);
						collectReachablePath(i, listVertex, mEdge);
					}
				}
			}
		}
	}

	/**
	 * Creates the array with the runtime component type of vertexes, so a String[] graph yields a
	 * String[] subgraph, in visit order.
	 */
	private Object[] getVertexes(List<Integer> listVertex) {
		Object[] os = (Object[]) Array.newInstance(vertexes.getClass()
				.getComponentType(), listVertex.size());
		for (int i = 0; i < listVertex.size(); i++) {
			os[i] = vertexes[listVertex.get(i).intValue()];
		}
		return os;
	}
}
