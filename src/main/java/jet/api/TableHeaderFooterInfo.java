/*
 * Holds one header or footer band for a table template or a group: its ordered DisplayFieldInfo
 * items, its width and height, and whether its content runs perpendicular to the detail band. The
 * item methods work directly on the Vector given to a constructor or to setDisplayInfos, which
 * must be non-null before they are used. The perpendicular flag starts as false and changes only
 * through setVerticalToDetail.
 */
package jet.api;

import java.util.Vector;

/**
 * 作为TableTemplateInfo中一个单元对象。用于描述一个页眉或页脚带的相关信息。<br>
 * 
 * 页眉或页脚带的相关信息包括：显示项信息（displayInfos，其中该显示项中不包括与具体数据内容相关的字段，具体描述请参考DisplayFieldInfo的描述）；<br>
 * 
 * 页眉或页脚带显示内容与明细带是否垂直（isVerticaltoDetail）<br>
 * 
 * TableDetailInfo和TableHeaderFooterInfo是类似的两个结构，只不过一个显示数据地，一个是不显示数据的。<br>
 * 
 * 如果页眉或页脚带显示内容与明细带垂直（isVerticaltoDetail 为 true），则displayInfos中只需要包含一个显示项，而页眉或页脚带的高度(height)由明细带的高度决定，所以，高度height 经常设置为0
 * 
 * @see TableDetailInfo
 * @see DisplayFieldInfo
 * 
 */
public class TableHeaderFooterInfo {
	private double width;

	private double height;

	private Vector displayInfos;

	private boolean isVerticaltoDetail;

	public TableHeaderFooterInfo(Vector displayInfos) {
		// Both sizes default to 0, and setWidth and setHeight can fill them in later.
		this(displayInfos, 0, 0);
	}

	public TableHeaderFooterInfo(Vector displayInfos, double width,
			double height) {
		this.displayInfos = displayInfos;
		this.width = width;
		this.height = height;
	}

	public Vector getDisplayInfos() {
		return displayInfos;
	}

	public void setDisplayInfos(Vector displayInfos) {
		this.displayInfos = displayInfos;
	}

	/**
	 * 在index位置插入显示项
	 * 
	 * @param index
	 *            位置
	 * @param element
	 *            待插入显示项
	 */
	public void addDisplayInfo(int index, DisplayFieldInfo element) {
		displayInfos.add(index, element);
	}

	/**
	 * 添加显示项，显示项添加在最后
	 * 
	 * @param displayFieldInfo
	 *            待添加显示项
	 */
	public boolean addDisplayInfo(DisplayFieldInfo displayFieldInfo) {
		return displayInfos.add(displayFieldInfo);
	}

	/**
	 * 清除所有显示项
	 */
	public void clearDisplayInfos() {
		displayInfos.clear();
	}

	/**
	 * 获取指定位置的页眉页脚显示项方案
	 * 
	 * @return 显示项
	 */
	public DisplayFieldInfo getDisplayInfo(int index) {
		// Casts to DisplayFieldInfo; an element of another type put in through setDisplayInfos
		// throws ClassCastException here.
		return (DisplayFieldInfo) displayInfos.get(index);
	}

	/**
	 * 移除指定位置的页眉页脚显示项方案
	 * 
	 * @return 该显示项方案
	 */
	public DisplayFieldInfo removeDisplayInfo(int index) {
		return (DisplayFieldInfo) displayInfos.remove(index);
	}

	/**
	 * 移除指定的页眉页脚显示项信息
	 * 
	 * @param displayInfo
	 * @return 是否移除成功
	 */
	public boolean removeDisplayInfo(DisplayFieldInfo displayInfo) {
		// Compares with equals and removes only the first match.
		return displayInfos.remove(displayInfo);
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	/**
	 * 设置该页眉或者页脚带的显示内容是否与明细带垂直
	 * 
	 * @param isVerticaltoDetail
	 */
	public void setVerticalToDetail(boolean isVerticaltoDetail) {
		// Only stores the flag; it does not check or trim displayInfos down to the single item
		// that the perpendicular layout expects.
		this.isVerticaltoDetail = isVerticaltoDetail;
	}

	/**
	 * 该页眉或者页脚带的显示内容是否与明细带垂直
	 * 
	 * @return 当displayInfos中只能包含一个格式项，并且内容与明细内容垂直时，返回true;否则返回false
	 */
	public boolean isVerticalToDetail() {
		return isVerticaltoDetail;
	}
}
