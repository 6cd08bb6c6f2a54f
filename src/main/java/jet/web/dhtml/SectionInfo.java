/*
 * A mutable holder with no logic of its own. Each field is private and is read and written only
 * through its own getter and setter, with no checks. Until set, fields keep the Java defaults of
 * 0, false and null.
 */
package jet.web.dhtml;

import jet.datastream.DSGroup;
import jet.datastream.DSSubReport;

/**
 * The state of a section of a subreport as the page report writer keeps it between passes: its
 * place in the group tree, type, visibility, expand state and position.
 */
public class SectionInfo {
	private String dsid;
	private int index;
	/**
	 * index, groupIndex and parentIndex are independent ints. Nothing here checks that parentIndex
	 * names an existing section, or that groupLevel agrees with it.
	 */
	private int groupIndex;
	private int parentIndex;
	private int groupLevel;
	private int type;
	private boolean visible;
	private boolean expand;
	private boolean expandWithHeader;
	private boolean tileDetailSection;
	/**
	 * curY/curX and y/x are two separate coordinate pairs, and no setter updates one from the
	 * other.
	 */
	private int curY;
	private int curX;
	private int y;
	private int x;
	/**
	 * group and subrpt store the references they are given, so later changes to those objects show
	 * through here.
	 */
	private DSGroup group;
	private DSSubReport subrpt;
	/**
	 * horizontal, show and showParent are stored apart from visible and expand, and setting one
	 * never changes another.
	 */
	private boolean horizontal;
	private boolean show;
	private boolean showParent;

	public String getDsid() {
		return dsid;
	}

	public void setDsid(String dsid) {
		this.dsid = dsid;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getGroupIndex() {
		return groupIndex;
	}

	public void setGroupIndex(int groupIndex) {
		this.groupIndex = groupIndex;
	}

	public int getParentIndex() {
		return parentIndex;
	}

	public void setParentIndex(int parentIndex) {
		this.parentIndex = parentIndex;
	}

	public int getGroupLevel() {
		return groupLevel;
	}

	public void setGroupLevel(int groupLevel) {
		this.groupLevel = groupLevel;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isExpand() {
		return expand;
	}

	/**
	 * expand and expandWithHeader are separate flags, so setExpand leaves expandWithHeader as it
	 * was.
	 */
	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	public boolean isExpandWithHeader() {
		return expandWithHeader;
	}

	public void setExpandWithHeader(boolean expandWithHeader) {
		this.expandWithHeader = expandWithHeader;
	}

	public boolean isTileDetailSection() {
		return tileDetailSection;
	}

	public void setTileDetailSection(boolean tileDetailSection) {
		this.tileDetailSection = tileDetailSection;
	}

	public int getCurY() {
		return curY;
	}

	public void setCurY(int curY) {
		this.curY = curY;
	}

	public int getCurX() {
		return curX;
	}

	public void setCurX(int curX) {
		this.curX = curX;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public DSGroup getGroup() {
		return group;
	}

	public void setGroup(DSGroup group) {
		this.group = group;
	}

	public DSSubReport getSubrpt() {
		return subrpt;
	}

	public void setSubrpt(DSSubReport subrpt) {
		this.subrpt = subrpt;
	}

	public boolean isHorizontal() {
		return horizontal;
	}

	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public boolean isShowParent() {
		return showParent;
	}

	/**
	 * showParent is written only here, and setShow does not change it.
	 */
	public void setShowParent(boolean showParent) {
		this.showParent = showParent;
	}
}
