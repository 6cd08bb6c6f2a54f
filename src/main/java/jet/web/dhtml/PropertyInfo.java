package jet.web.dhtml;

/**
 * The properties of the objects of a report as the web viewer edits them.
 */
public interface PropertyInfo {
	public String getName();

	public void setValue(String value);

	public void setValueIndex( int index );

	public String getValue();

	public int getValueIndex();

	public void setValueList(String[] valueList);

	public String[] getValueList();

	public String build();

	public String buildCombo( boolean isText );

	public String buildTextCombo( );

	public String buildSelectCombo( );

	public String buildColorCombo( );

	public String buildSelect();

	public String buildText();
}
