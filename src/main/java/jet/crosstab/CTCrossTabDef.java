package jet.crosstab;

public interface CTCrossTabDef {

	CTHdrDef[] getColDefs();

	CTHdrDef[] getRowDefs();

	CTAggDef[] getAggDefs();

	/** The aggregations of the measures, cloned for each cell. */
	CTAggregater getAggregater();

	/** The text of the column total headers. */
	Object getXTotalDesc();

	/** The text of the row total headers. */
	Object getYTotalDesc();
}
