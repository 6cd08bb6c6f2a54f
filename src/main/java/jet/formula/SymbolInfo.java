package jet.formula;

/**
 * The type information of a symbol of the formula language (a field, parameter, measure or
 * formula): its name, data type (formula type code), attribute and whether it is a summary.
 */
public class SymbolInfo implements java.io.Serializable {

	private String symName;
	private transient Object ref;
	private int dataType;
	private int length;
	private int attr;
	private int index;
	private boolean sum;

	public SymbolInfo(String symName, Object ref, int dataType, int length, int attr, int index, boolean sum) {
		this.symName = symName;
		this.ref = ref;
		this.dataType = dataType;
		this.length = length;
		this.attr = attr;
		this.index = index;
		this.sum = sum;
	}

	public String getSymName() {
		return symName;
	}

	public void setSymName(String name) {
		symName = name;
	}

	public int getDataType() {
		return dataType;
	}

	public int getAttr() {
		return attr;
	}

	public boolean IsSum() {
		return sum;
	}

	public void setSum(boolean b) {
		sum = b;
	}
}
