package com.mirevo.web.beans.table;

import com.mirevo.web.beans.AdapterInfoImpl;

import java.io.Serializable;

/**
 * Where the paging of a table gadget stands: the index of the page shown, whether it is the
 * last page, and the number of pages once the last one was reached.
 */
public class TablePageInfo implements Serializable {

	private final TableObject table;
	private int pageIndex;
	private int totalPage;
	private boolean lastPage;

	public TablePageInfo(TableObject table) {
		this.table = table;
	}

	/** Starts the paging again from the first page. */
	public void reset() {
		pageIndex = 0;
		totalPage = 0;
		lastPage = false;
	}

	/**
	 * Moves to the page the page type asks for (-2 the next page on the way to the last, a
	 * positive index the next page on the way to it) and gives the data request of that page.
	 */
	public AdapterInfoImpl goToPage(int pageType) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public boolean isLastPage() {
		return lastPage;
	}
}
