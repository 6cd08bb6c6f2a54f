package jet.rptservice.util;

public class DataConatinerStructureNode {
}
