package jet.rptengine.creator;

public class FlowContainerCreator {
}
