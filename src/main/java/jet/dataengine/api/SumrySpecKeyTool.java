package jet.dataengine.api;

public class SumrySpecKeyTool {
}
