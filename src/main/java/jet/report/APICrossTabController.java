package jet.report;

public class APICrossTabController {

}
