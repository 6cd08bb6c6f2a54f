package jet.rptservice.design.masterdetail;

public class MasterDetailAPITools {
}
