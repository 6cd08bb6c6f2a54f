package jet.dataengine8.dbbuffer;

import java.util.Arrays;

import jet.connect.DbColDesc;
import jet.dataengine.api.dbbuffer.RecordModelInfo;

/**
 * A record over its own columns, made from a record model's info or column descriptions
 * (ParameterCRDFactory keeps copies of it in sets); the record itself is RecordImpl's. Two such
 * records are equal where their cells are equal value by value, so a set holds each row once.
 */
public class RecordImplCompareAble extends RecordImpl {

	public RecordImplCompareAble(RecordModelInfo recordModelInfo) {
		super(new RecordModel(recordModelInfo));
	}

	public RecordImplCompareAble(DbColDesc[] dbColDesc) {
		super(new RecordModel(dbColDesc));
	}

	public boolean equals(Object o) {
		return o instanceof RecordImplCompareAble
				&& Arrays.equals(getValueArray(), ((RecordImplCompareAble) o).getValueArray());
	}

	public int hashCode() {
		return Arrays.hashCode(getValueArray());
	}
}
