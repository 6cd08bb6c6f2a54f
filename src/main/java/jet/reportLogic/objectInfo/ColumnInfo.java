package jet.reportLogic.objectInfo;

/**
 * A column of a table as information: its kind (0 group, 1 detail, 2 summary, 3 other column), its index, the data it is bound to and its properties.
 */
public class ColumnInfo extends AbstractObjectInfo {

	private int columnType;
	private int clmIndex;
	private String bindDataName;

	public ColumnInfo(int columnType) {
		this.columnType = columnType;
	}

	public int getColumnType() {
		return columnType;
	}

	public int getClmIndex() {
		return clmIndex;
	}

	public void setClmIndex(int clmIndex) {
		this.clmIndex = clmIndex;
	}

	public String getBindDataName() {
		return bindDataName;
	}

	public void setBindDataName(String bindDataName) {
		this.bindDataName = bindDataName;
	}

}
