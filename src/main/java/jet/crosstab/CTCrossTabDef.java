package jet.crosstab;

public interface CTCrossTabDef {

	CTHdrDef[] getColDefs();

	CTHdrDef[] getRowDefs();

	CTAggDef[] getAggDefs();
}
