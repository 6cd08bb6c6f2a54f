package jet.rptservice.api.infocenter;

public class SReportViewEngine {
}
