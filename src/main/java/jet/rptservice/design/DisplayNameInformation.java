/*
 * Collects the DisplayName entries that are allowed when actions are limited by display name,
 * along with that limiting flag and whether the entries are to be listed alphabetically.
 */
package jet.rptservice.design;

import java.util.Vector;

public class DisplayNameInformation {
	//以下property因为是否需要基于显示名称进行行为过滤
	//当需要基于该显示名称进行过滤时才需要这些属性
	
	//是否设置了基于显示名称进行过滤
	private boolean actionLimitedByDisplayName = false;
	//当基于显示名称进行过滤时，界面要求是否需要按字母进行排序
	private boolean isAlphabeticOrder = true;
	//当基于显示名称进行过滤时允许的显示名称,其中为DisplayName类
	private Vector displayNames = new Vector();
    public boolean isActionLimitedByDisplayName() {
		return actionLimitedByDisplayName;
	}
	protected void setActionLimitedByDisplayName(boolean actionLimitedByDisplayName) {
		this.actionLimitedByDisplayName = actionLimitedByDisplayName;
	}
	public boolean isAlphabeticOrder() {
		return isAlphabeticOrder;
	}
	protected void setAlphabeticOrder(boolean isAlphabeticOrder) {
		this.isAlphabeticOrder = isAlphabeticOrder;
	}
	/**
	 * Returns the live Vector, so callers see later additions.
	 */
	public Vector getDisplayNames() {
		return displayNames;
	}
	/**
	 * Null is skipped, duplicates are kept, and nothing is sorted here whatever isAlphabeticOrder
	 * says.
	 */
	protected void addDisplayName(DisplayName displayNameInfo) {
		if ( displayNameInfo != null ) {
		    displayNames.add( displayNameInfo );
		}
	}
	

	
}
