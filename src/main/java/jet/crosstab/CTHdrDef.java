package jet.crosstab;

/**
 * The definition of a header level of a crosstab: the field it groups by and the one it sorts by.
 */
public interface CTHdrDef {

	String getFldName();

	String getSortFldName();
}
