package jet.rptservice.api;

public class StructureRptRst {
}
