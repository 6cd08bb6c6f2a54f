package jet.reportLogic.objectInfo;

/**
 * A special summary field of a crosstab (a percentage or running value of another summary): its function and type, the summary it refers to and the header it breaks by (-1 for none), and whether it runs along the columns (x).
 */
public class CTSpecialFldInfo extends CTSumFldInfo {

	private String _function;
	private int _type;
	private int _refer;
	private int _referIndex;
	private int _breakBy;
	private boolean _isX;

	public String get_function() {
		return _function;
	}

	public int get_type() {
		return _type;
	}

	public int get_refer() {
		return _refer;
	}

	public void set_refer(int _refer) {
		this._refer = _refer;
	}

	public int get_referIndex() {
		return _referIndex;
	}

	public int get_breakBy() {
		return _breakBy;
	}

	public void set_breakBy(int _breakBy) {
		this._breakBy = _breakBy;
	}

	public boolean get_isX() {
		return _isX;
	}

}
