package jet.reportLogic.objectInfo;

/**
 * A field shown by a data container (banded object, table, ...): what it shows (its business view column, mapping name and display name), its kind, its place and size (in units), its title and, for a summary, its function.
 */
public class DisplayFieldInfo extends AbstractObjectInfo {

	private String bLName;
	private String displayName;
	/** the kind of the field (9 text, 10 DB field, 37 system field, 45 parameter field, ...) */
	private int fieldType;
	/** for a system field, which one */
	private int systemFieldType;
	private int sqlType;
	/** the header (or detail) the title of the field stands in */
	private Object titleAttachingPlace;
	private int x;
	private int y;
	private int width;
	private int height;
	private int locationX;
	private int locationY;
	/** the title field of this field */
	private DisplayFieldInfo title;
	private boolean titleField;
	/** the table column the field goes in, or -1 where the table lays it out (the next free column) */
	private int refClmIndex = -1;
	private int renderType;
	/** 0 a summary in a summary column of its own, 1 (as jet.api.DisplayFieldInfo's DETAIL_COLUMN) in the row's columns, 2 in the detail column of its index */
	private int showSummaryColumn = 1;
	private String sumOnFieldName;
	private int detailColumnIndex;
	private boolean specialLayout;
	private boolean formula;
	private boolean summary;
	private String aggFunc;
	private String breakFieldName;
	private String oldFieldName;
	private int oldSqlType;
	private String dataSourceName;
	/** whether the field matches the data set it shows */
	private boolean dataMatch = true;

	private String fieldName;

	public DisplayFieldInfo(String blName, String fieldName, String displayName, Object titleAttachingPlace) {
		this.bLName = blName;
		this.fieldName = fieldName;
		this.displayName = displayName;
		this.titleAttachingPlace = titleAttachingPlace;
	}

	public DisplayFieldInfo(String blName, String fieldName, String displayName, Object titleAttachingPlace,
			int width, int height, int x, int y) {
		this(blName, fieldName, displayName, titleAttachingPlace);
		this.width = width;
		this.height = height;
		this.x = x;
		this.y = y;
	}

	/** The business view column the field shows. */
	public String getBLName() {
		return bLName;
	}

	public void setBLName(String blName) {
		this.bLName = blName;
	}

	/** The mapping name of the field. */
	public String getFieldName() {
		return fieldName;
	}

	/** Sets the mapping name; the first name replaced is kept as the old one. */
	public void setFieldName(String fieldName) {
		if (oldFieldName == null && this.fieldName != null && !this.fieldName.equals(fieldName))
			oldFieldName = this.fieldName;
		this.fieldName = fieldName;
	}

	/** The mapping name the field had before it was renamed, or null. */
	public String getOldFieldName() {
		return oldFieldName;
	}

	/** Sets the SQL type; the first type replaced is kept as the old one. */
	public void setSqlType(int sqlType) {
		if (sqlTypeSet && !oldSqlTypeSet) {
			oldSqlType = this.sqlType;
			oldSqlTypeSet = true;
		}
		this.sqlType = sqlType;
		sqlTypeSet = true;
	}

	private boolean oldSqlTypeSet = false;
	private boolean sqlTypeSet = false;

	/** The SQL type the field had before it was changed (the first one set). */
	public int getOldSqlType() {
		return oldSqlTypeSet ? oldSqlType : sqlType;
	}

	public void setTitle(DisplayFieldInfo title) {
		this.title = title;
	}

	/** Marks this field as the title of another one. */
	public void setTitle(boolean isTitle) {
		this.titleField = isTitle;
	}

	public boolean isTitle() {
		return titleField;
	}

	public void setWidthValue(int width) {
		this.width = width;
	}

	public void setHeightValue(int height) {
		this.height = height;
	}

	/**
	 * Makes the field a summary (or not), with its aggregate function and the field its
	 * calculation breaks on.
	 */
	public void setSummaryInfo(boolean summary, String aggFunc, String breakFieldName) {
		this.summary = summary;
		this.aggFunc = aggFunc;
		this.breakFieldName = breakFieldName;
	}

	public String getAggFunc() {
		return aggFunc;
	}

	public String getBreakFieldName() {
		return breakFieldName;
	}

	/** The data source of a parameter field (type 344). */
	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getFieldType() {
		return fieldType;
	}

	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}

	public int getSystemFieldType() {
		return systemFieldType;
	}

	public void setSystemFieldType(int systemFieldType) {
		this.systemFieldType = systemFieldType;
	}

	public int getSqlType() {
		return sqlType;
	}

	public Object getTitleAttachingPlace() {
		return titleAttachingPlace;
	}

	public void setTitleAttachingPlace(Object titleAttachingPlace) {
		this.titleAttachingPlace = titleAttachingPlace;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getLocationX() {
		return locationX;
	}

	public void setLocationX(int locationX) {
		this.locationX = locationX;
	}

	public int getLocationY() {
		return locationY;
	}

	public void setLocationY(int locationY) {
		this.locationY = locationY;
	}

	public DisplayFieldInfo getTitle() {
		return title;
	}

	public int getRefClmIndex() {
		return refClmIndex;
	}

	public void setRefClmIndex(int refClmIndex) {
		this.refClmIndex = refClmIndex;
	}

	public int getRenderType() {
		return renderType;
	}

	public void setRenderType(int renderType) {
		this.renderType = renderType;
	}

	public int getShowSummaryColumn() {
		return showSummaryColumn;
	}

	public void setShowSummaryColumn(int showSummaryColumn) {
		this.showSummaryColumn = showSummaryColumn;
	}

	public String getSumOnFieldName() {
		return sumOnFieldName;
	}

	public void setSumOnFieldName(String sumOnFieldName) {
		this.sumOnFieldName = sumOnFieldName;
	}

	public int getDetailColumnIndex() {
		return detailColumnIndex;
	}

	public void setDetailColumnIndex(int detailColumnIndex) {
		this.detailColumnIndex = detailColumnIndex;
	}

	public boolean isSpecialLayout() {
		return specialLayout;
	}

	public void setSpecialLayout(boolean specialLayout) {
		this.specialLayout = specialLayout;
	}

	public void setFormula(boolean formula) {
		this.formula = formula;
	}

	public boolean isSummary() {
		return summary;
	}

	public boolean isDataMatch() {
		return dataMatch;
	}

}
