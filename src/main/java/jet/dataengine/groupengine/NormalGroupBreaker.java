package jet.dataengine.groupengine;

public class NormalGroupBreaker {
}
