package jet.rptservice.api;

public class StructureDataSetRst {
}
