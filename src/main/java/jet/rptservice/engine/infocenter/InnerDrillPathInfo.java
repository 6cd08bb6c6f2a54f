package jet.rptservice.engine.infocenter;

public class InnerDrillPathInfo {
}
