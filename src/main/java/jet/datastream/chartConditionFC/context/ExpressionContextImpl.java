package jet.datastream.chartConditionFC.context;

import java.util.Hashtable;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;

/**
 * Expression context of one show value condition: the record's normal values, its averages and
 * constants, and the table naming them.
 */
public class ExpressionContextImpl implements ExpressionContext {

	private DbValue[] normal;

	private DbValue[] avgAndConstant;

	private Hashtable nameTable;

	public ExpressionContextImpl(DbValue[] normal, DbValue[] avgAndConstant, Hashtable nameTable) throws DSException {
		this.normal = normal;
		this.avgAndConstant = avgAndConstant;
		this.nameTable = nameTable;
	}

	public void updateRecordVlaues(DbValue[] normal, DbValue[] avgAndConstant) {
		this.normal = normal;
		this.avgAndConstant = avgAndConstant;
	}

}
