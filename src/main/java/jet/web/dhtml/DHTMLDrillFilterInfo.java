package jet.web.dhtml;

/**
 * A filter that a drill set on a component: the column, its display name, the value, and the
 * place of the column (1 column, 2 row, 4 group, 5 category, 6 series; 0 when unknown).
 */
public class DHTMLDrillFilterInfo {
	private String colName;
	private String disName;
	private String value;
	private int type;

	public DHTMLDrillFilterInfo(String colName, String value) {
		this.colName = colName;
		this.disName = colName;
		this.value = value;
	}

	public String getColName() {
		return colName;
	}

	public void setColName(String colName) {
		this.colName = colName;
	}

	public String getDisName() {
		return disName;
	}

	public void setDisName(String disName) {
		this.disName = disName;
	}

	public String getValue() {
		return value;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
