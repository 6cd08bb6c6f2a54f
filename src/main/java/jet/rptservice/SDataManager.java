package jet.rptservice;

public class SDataManager {
}
