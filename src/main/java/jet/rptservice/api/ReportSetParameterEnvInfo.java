package jet.rptservice.api;

public class ReportSetParameterEnvInfo {
}
