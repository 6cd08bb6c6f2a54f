package jet.dataengine.listener;

public class CancelEvent {
}
