/*
 * Typed wrapper over QueryInfo that stores UnionInfo entries and returns them either cast or as a
 * UnionInfo array.
 */
package jet.api;

/**
 * UNION 方法调用时最主要的方法，保存了所有的多维条件对象条件的先后关系
 */
public class UnionInfos extends QueryInfo {
	public UnionInfos() {
	}

	public UnionInfos(int iSize) {
		super(iSize);
	}

	public void addUnionInfo(UnionInfo obj) {
		super.add(obj);
	}

	public boolean insertUnionInfo(UnionInfo obj, int index) {
		return super.insert(obj, index);
	}

	public UnionInfo getUnionInfo(int i) {
		return (UnionInfo) getInfo(i);
	}

	public UnionInfo[] getUnionInfos() {
		Object objs[] = getInfos();
		UnionInfo ret[] = new UnionInfo[objs.length];
		// Throws ArrayStoreException if any stored element is not a UnionInfo.
		System.arraycopy(objs, 0, ret, 0, ret.length);
		return ret;
	}
}
