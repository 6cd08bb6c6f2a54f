package jet.rptservice.api.design;

public class ReportRst {
}
