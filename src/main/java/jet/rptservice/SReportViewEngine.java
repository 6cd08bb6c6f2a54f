package jet.rptservice;

public class SReportViewEngine {
}
