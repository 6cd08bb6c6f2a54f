package com.mirevo.web.modules.component.creater;

import com.mirevo.web.beans.TableDataResult;
import com.mirevo.web.beans.table.TableObject;
import com.mirevo.web.beans.table.TablePageInfo;
import com.mirevo.web.beans.table.TableWrapper;

/**
 * Builds one page of a table gadget from its template and the data of that page.
 */
public class TableCreater {

	private final TableObject table;
	private final TableDataResult data;
	private final TablePageInfo pageInfo;

	public TableCreater(TableObject table, TableDataResult data, TablePageInfo pageInfo) {
		this.table = table;
		this.data = data;
		this.pageInfo = pageInfo;
	}

	/** The page of the table. */
	public TableWrapper createTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The group path of the rows of the page built last. */
	public Object getGroupPath() {
		throw new UnsupportedOperationException("not written yet");
	}
}
