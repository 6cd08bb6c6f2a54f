/*
 * Describes one grouping level and links it to its neighbours in a doubly linked chain through
 * next and prev. Each level carries its level number, the metadata of its group column, its group
 * and detail column lists, whether header or footer show detail values, the lowest group level in
 * each, and free-form attributes. All values are set by setters and returned unchanged.
 */
package jet.dataservice.impl.adapter;

import java.util.List;
import java.util.Properties;

import jet.dataservice.api.adapter.WGroupModel;
import jet.dataservice.api.adapter.WMetaData;

public class WGroupModelImpl implements WGroupModel {
	
	/**
	 * setNext and setPrev change only this node, so a caller linking two levels must set both
	 * directions itself.
	 */
	private WGroupModel next;
	private WGroupModel prev;
	/**
	 * Both lists are kept by reference, so later changes to the caller's list show through the
	 * getters.
	 */
	private List<WMetaData> detailMetaDatas;
	private List<WMetaData> groupMetaDatas;
	private boolean existedDetailInfoInHeader;
	private boolean existedDetailInfoInFooter;
	/**
	 * Read back through getGroupLowestLevelInHeader and getGroupLowestLevelInFooter; nothing here
	 * checks them against groupLevel.
	 */
	private int groupLowestLevelInHeader;
	private int groupLowestLevelInFooter;
	private int groupLevel;
	private WMetaData groupMetaData;
	/**
	 * Null until setAttributes is called, so readers must allow for no attributes.
	 */
	private Properties attrs = null;
	
	@Override
	public WGroupModel getNext() {
		return next;
	}

	@Override
	public WGroupModel getPrev() {
		return prev;
	}
	
	public void setNext( WGroupModel next ){
		this.next = next;
	}
	
	@Override
	public List<WMetaData> getDetailMetaDatas() {
		return detailMetaDatas;
	}
	
	public void setDetailMetaDatas( List<WMetaData> detailMetaDatas ){
		this.detailMetaDatas = detailMetaDatas;
	}
	
	public void setPrev(WGroupModel prev) {
		this.prev = prev;
	}

	@Override
	public List<WMetaData> getGroupMetaDatas() {
		return groupMetaDatas;
	}

	public void setGroupMetaDatas(List<WMetaData> groupMetaDatas) {
		this.groupMetaDatas = groupMetaDatas;
	}

	/**
	 * @return true if the header has some detail values.
	 */
	@Override
	public boolean existedDetailInfoInHeader() {
		return existedDetailInfoInHeader;
	}
	/**
	 * @return true if the footer has some detail values.
	 */
	@Override
	public boolean existedDetailInfoInFooter() {
		return existedDetailInfoInFooter;
	}
	
	public void setExistedDetailInfoInHeader(boolean existedDetailInfoInHeader) {
		this.existedDetailInfoInHeader = existedDetailInfoInHeader;
	}
	
	public void setExistedDetailInfoInFooter(boolean existedDetailInfoInFooter) {
		this.existedDetailInfoInFooter = existedDetailInfoInFooter;
	}

	@Override
	public int getGroupLevel() {
		return groupLevel;
	}
	
	public void setGroupLevel(int groupLevel) {
		this.groupLevel = groupLevel;
	}

	@Override
	public int getGroupLowestLevelInFooter() {
		return this.groupLowestLevelInFooter;
	}

	@Override
	public int getGroupLowestLevelInHeader() {
		return this.groupLowestLevelInHeader;
	}
	
	public void setGroupLowestLevelInHeader(int groupLowestLevelInHeader) {
		this.groupLowestLevelInHeader = groupLowestLevelInHeader;
	}
	
	public void setGroupLowestLevelInFooter(int groupLowestLevelInFooter) {
		this.groupLowestLevelInFooter = groupLowestLevelInFooter;
	}

	@Override
	public WMetaData getGroupMetaData() {
		return groupMetaData;
	}

	public void setGroupMetaData(WMetaData groupMetaData) {
		this.groupMetaData = groupMetaData;
	}
	
	@Override
	public Properties getAttributes() {
		return attrs;
	}
	
	public void setAttributes(Properties attrs) {
		this.attrs = attrs;
	}

}
