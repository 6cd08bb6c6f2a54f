/*
 * Builds lists of the distinct values of one column, read from relations and returned as a
 * one-column buffer. The single-relation overload wraps its relation in a one-element array and
 * defers to the array form; the filter-control and on-screen variants throw
 * UnsupportedOperationException.
 */
package jet.dataengine8.core;

import com.mirevo.dataservice.relational.IRelationData;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.TreeSet;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine8.dbbuffer.DbBufferDataImpl;
import jet.dataservice.impl.FilterCtrlObj;

public class ValueListTool {

	public static JDbBufferData getFilterCtrlValLst(FilterCtrlObj[] filterCtrlObj, String s, boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JDbBufferData getOnScreenFltValLst(IRelationData[] iRelationData, String s, boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JDbBufferData getValueList(IRelationData iRelationData, String s, boolean b) throws DSException {
		return getValueList(new IRelationData[] { iRelationData }, s, b);
	}

	/**
	 * The distinct values of the named column over the relations, in ascending order, as a
	 * buffer of one column of that name; with b, a null value is kept too (first).
	 */
	public static JDbBufferData getValueList(IRelationData[] iRelationData, String s, boolean b) throws DSException {
		// DbValue's natural ordering both sorts the list and drops duplicates; for example, values
		// 3, 1, 3 and a null with b false give 1, 3.
		TreeSet<DbValue> values = new TreeSet<DbValue>();
		DbColDesc desc = null;
		try {
			for (IRelationData rd : iRelationData) {
				JRelationMetaData md = rd.getMetaData();
				int col = md.findColumn(s);
				JAttribute att = md.getAttribute(col);
				// Rebuilt for each relation, so the output column takes the type, precision and
				// scale of the column in the last relation.
				desc = new DbColDesc(s, att.getDataType(), att.getPrecision(), att.getScale(), 1);
				ResultSet rs = new ResultSetAdapterRelationData(rd);
				try {
					while (rs.next()) {
						// A fresh value for each row, because the set keeps the object it is
						// given.
						DbValue v = DbValue.makeDbValue(desc);
						v.set(rs, col);
						if (b || !v.isNull())
							values.add(v);
					}
				} finally {
					// Closed even when a row fails to read, before the next relation is opened.
					rs.close();
				}
			}
		} catch (SQLException e) {
			// A read failure in any relation aborts the whole list.
			throw new DSException(2136, new Object[] { e.getMessage() }, e);
		}
		DbBufferDataImpl ret = new DbBufferDataImpl(new RecordModelInfo(new DbColDesc[] { desc }), 0, 0);
		JRecord rec = ret.createCursor().createRecord();
		for (DbValue v : values) {
			rec.getCell(0).set(v);
			ret.addRecord(rec);
		}
		ret.finish();
		return ret;
	}
}
