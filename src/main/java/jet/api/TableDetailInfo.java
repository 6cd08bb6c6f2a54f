/*
 * Holds the settings of one detail band in a table template: an ordered Vector of DisplayFieldInfo
 * items, the band's width and height, and the parallel and tiling flags. Every display-item method
 * works directly on the Vector given to a constructor or to setDisplayInfos. Changes made through
 * these methods are therefore visible to anyone else holding that Vector, and the Vector must be
 * non-null before they are called. Extra string settings go into a Hashtable that is created only
 * on the first setProperty call.
 */
package jet.api;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 作为TableTemplateInfo中一个单元对象。用于描述一个明细带的相关信息。<br>
 * 
 * 明细带的相关信息包括：水平还是垂直（isParallel为true,表示生成垂直带，反之，为水平带）；
 * <br>
 * 
 * 明细带上显示的字段信息（displayInfos），可以参见DisplayFieldInfo的构造函数或说明
 * 
 * <br>
 * 明细带的宽度(width)<br>
 * 
 * 是否将生成的明细带平铺（即将一行明细内容生成一个带）
 * 
 * TableDetailInfo和TableHeaderFooterInfo是类似的两个结构，只不过一个显示数据地，一个是不显示数据的。
 * 
 * @see DisplayFieldInfo
 * @see TableHeaderFooterInfo
 */
public class TableDetailInfo {
	private double width;

	private double height;

	private Vector displayInfos;

	private boolean isParallel;

	private boolean isTileDetail;

	private boolean isTileHorizontal;
	/**
	 * 为其它设置保留的属性
	 */
	protected Hashtable<String,String> properties;

	/**
	 * Builds a band whose width and height are 0, so that setWidth and setHeight can fill in the
	 * sizes later.
	 */
	public TableDetailInfo(Vector displayInfos, boolean isParallel,
			boolean isTileDetail, boolean isTileHorizontal) {
		this(displayInfos, 0, 0, isParallel, isTileDetail, isTileHorizontal);
	}

	/**
	 * Width and height arrive as int and are widened into the double fields; the Vector is stored
	 * as the same reference, with no copy made.
	 */
	public TableDetailInfo(Vector displayInfos, int width, int height,
			boolean isParallel, boolean isTileDetail, boolean isTileHorizontal) {
		this.displayInfos = displayInfos;
		this.isParallel = isParallel;
		this.isTileDetail = isTileDetail;
		this.isTileHorizontal = isTileHorizontal;
		this.width = width;
		this.height = height;
	}

	public Vector getDisplayInfos() {
		return displayInfos;
	}

	/**
	 * 为明细带设置显示项列表
	 * 
	 * @param displayInfos
	 *            显示项列表（DisplayFieldInfo对象的数组）
	 */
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
	 * 返回index位置的显示项
	 * 
	 * @param index
	 *            制定位置
	 * @return 位于Index位置的显示项
	 */
	public DisplayFieldInfo getDisplayInfo(int index) {
		// The cast expects each element to be a DisplayFieldInfo; setDisplayInfos takes a raw
		// Vector, and an element of another type makes this throw ClassCastException.
		return (DisplayFieldInfo) displayInfos.get(index);
	}

	/**
	 * 移除index位置的显示项
	 * 
	 * @param index
	 * @return 移除后的显示项
	 */
	public DisplayFieldInfo removeDisplayInfo(int index) {
		return (DisplayFieldInfo) displayInfos.remove(index);
	}

	/**
	 * 移除指定显示项
	 * 
	 * @param displayFieldInfo
	 * @return 是否成功移除参数指定的显示项信息
	 */
	public boolean removeDisplayInfo(DisplayFieldInfo displayFieldInfo) {
		return displayInfos.remove(displayFieldInfo);
	}

	public boolean isParallel() {
		return isParallel;
	}

	/**
	 * 设置是水平方向还是垂直方向
	 * 
	 * @param isParallel
	 */
	public void setParallel(boolean isParallel) {
		this.isParallel = isParallel;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public boolean isTileHorizontal() {
		return isTileHorizontal;
	}

	public void setTileHorizontal(boolean isTileHorizontal) {
		this.isTileHorizontal = isTileHorizontal;
	}

	public boolean isTileDetail() {
		return isTileDetail;
	}

	public void setTileDetail(boolean isTileDetail) {
		this.isTileDetail = isTileDetail;
	}

	/**
	 * Returns null until setProperty has been called at least once.
	 */
	protected Hashtable<String,String> getProperties() {
		return properties;
	}

	/**
	 * 设置属性。其它未考虑到的设置可以通过此实现。<br>
	 * 
	 * @param key
	 *            the property key
	 * @param value
	 *            the property value
	 */
	public void setProperty(String key, String value) {
		// The table is created lazily here; Hashtable refuses null keys and null values, so a null
		// key or value throws NullPointerException.
		if (properties == null) {
			properties = new Hashtable<String,String>();
		}
		properties.put(key, value);
	}
}
