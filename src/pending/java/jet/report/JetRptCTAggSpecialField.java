package jet.report;

public class JetRptCTAggSpecialField extends JetRptCTAggField {

	public int iNIndex;

}
