/*
 * Holds the "other" group name and the list of SpecifieldDes descriptions used for specified-order
 * grouping, and clone can produce an independent copy of both.
 */
package jet.api;

import java.util.Vector;

/**
 * 在使用(1,2,3) (3,2,1)排序时，本类声明的方法将会被使用. <br>
 * 
 * 使用时注意,虚拟分类时，OtherName应该始终设置为””，此时，不论本类继承描述为什么，一律被忽略<br>
 * 
 * 
 * @see TableGroupInfo
 * 
 * 
 */
public class TableSpecifieldOption implements Cloneable {
	private String otherName;

	private Vector specifieldDescs;

	public TableSpecifieldOption(String otherName) {
		this(otherName, null);
	}

	public TableSpecifieldOption(String otherName, Vector specifieldDescs) {
		this.otherName = otherName;
		this.specifieldDescs = specifieldDescs;
	}

	/**
	 * @param otherName
	 */
	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}

	/**
	 * @return String
	 */
	public String getOtherName() {
		return otherName;
	}

	/**
	 * 设置排序方案集
	 * 
	 * @param specifieldDescs
	 */
	public void setSpecifieldDescs(Vector specifieldDescs) {
		this.specifieldDescs = specifieldDescs;
	}

	/**
	 * 获取排序方案集
	 * 
	 * @return specifield描述信息集
	 * @see SpecifieldDes
	 */
	public Vector getSpecifieldDescs() {
		return specifieldDescs;
	}

	@Override
	public Object clone() {
		TableSpecifieldOption o = null;
		try {
			o = (TableSpecifieldOption) super.clone();
			// Each SpecifieldDes is cloned into a new Vector, so the copy's list and items can
			// change without affecting this object; a null list becomes an empty Vector in the
			// copy.
			if (specifieldDescs != null) {
				Vector cloneSpecifieldDescs = new Vector(specifieldDescs
						.size());
				for (int i = 0; i < specifieldDescs.size(); i++) {
					SpecifieldDes cloneDesc = (SpecifieldDes) ((SpecifieldDes) specifieldDescs
							.get(i)).clone();
					cloneSpecifieldDescs.add(cloneDesc);
				}
				o.setSpecifieldDescs(cloneSpecifieldDescs);
			} else {
				o.setSpecifieldDescs(new Vector());
			}
		} catch (CloneNotSupportedException ex) {
			// If cloning fails, the stack trace is printed and null is returned instead of a copy.
			ex.printStackTrace();
		}
		return o;
	}
}
