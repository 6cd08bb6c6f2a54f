package jet.datastream;

public class RptRuntimeDataSourceInfo {
}
