package jet.rptservice.api.infocenter;

public class SReportViewCenter {
}
