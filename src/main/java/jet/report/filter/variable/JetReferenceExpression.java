package jet.report.filter.variable;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.dataengine.api.expression.ExpressionTypes;

/**
 * A reference to a field of the data, by name and attribute name, with the description of its
 * column.
 */
public class JetReferenceExpression extends JetVariableExpression {

	private JetString attributeName = new JetString(this, "AttributeName");

	private JetBoolean qualifyName = new JetBoolean(this, "IsQualifyName");

	private JetNumber length = new JetNumber(this, "Length");

	private JetNumber precision = new JetNumber(this, "Precision");

	private JetNumber scale = new JetNumber(this, "Scale");

	private JetBoolean caseSensitive = new JetBoolean(this, "CaseSensitive");

	private JetBoolean currency = new JetBoolean(this, "Currency");

	private JetNumber nullable = new JetNumber(this, "Nullable");

	private JetFilterQueryInfoProperty queryInfoProperty;

	public JetReferenceExpression() {
		setType(ExpressionTypes.REFERENCE);
	}

	/** The name of the attribute (column) referred to. */
	public String getAtrributeName() {
		return attributeName.get();
	}

	public void setAttributeName(String attributeName) {
		this.attributeName.set(attributeName);
	}

	public boolean isQualifyName() {
		return qualifyName.get();
	}

	public void setIsQualifyName(boolean qualifyName) {
		this.qualifyName.set(qualifyName);
	}

	public int getLength() {
		return length.get();
	}

	public void setLength(int length) {
		this.length.set(length);
	}

	public int getPrecision() {
		return precision.get();
	}

	public void setPrecision(int precision) {
		this.precision.set(precision);
	}

	public int getScale() {
		return scale.get();
	}

	public void setScale(int scale) {
		this.scale.set(scale);
	}

	public boolean isCaseSensitive() {
		return caseSensitive.get();
	}

	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive.set(caseSensitive);
	}

	public boolean isCurrency() {
		return currency.get();
	}

	public void setCurrency(boolean currency) {
		this.currency.set(currency);
	}

	/** Whether the column can hold null, as the nullable code of java.sql.ResultSetMetaData. */
	public int isNullable() {
		return nullable.get();
	}

	public void setNullable(int nullable) {
		this.nullable.set(nullable);
	}

	/** The query information of a reference to a query field; made on first use. */
	public JetFilterQueryInfoProperty getQueryInfoProperty() {
		if (queryInfoProperty == null)
			queryInfoProperty = new JetFilterQueryInfoProperty();
		return queryInfoProperty;
	}
}
