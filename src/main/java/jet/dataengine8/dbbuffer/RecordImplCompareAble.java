package jet.dataengine8.dbbuffer;

import jet.connect.DbColDesc;
import jet.dataengine.api.dbbuffer.RecordModelInfo;

/**
 * A record over its own columns, made from a record model's info or column descriptions
 * (ParameterCRDFactory keeps copies of it in sets); the record itself is RecordImpl's.
 */
public class RecordImplCompareAble extends RecordImpl {

	public RecordImplCompareAble(RecordModelInfo recordModelInfo) {
		super(new RecordModel(recordModelInfo));
	}

	public RecordImplCompareAble(DbColDesc[] dbColDesc) {
		super(new RecordModel(dbColDesc));
	}
}
