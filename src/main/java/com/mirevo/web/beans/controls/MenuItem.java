package com.mirevo.web.beans.controls;

/**
 * An item of a context menu, which may hold a submenu.
 */
public interface MenuItem {

	/**
	 * Adds a split line to the submenu.
	 */
	public void addSplitLine();

	public void removeMenuItem(int idx);

	public int getSubmenuSize();
}
