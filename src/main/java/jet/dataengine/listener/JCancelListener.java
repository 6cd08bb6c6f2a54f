package jet.dataengine.listener;

public interface JCancelListener {

	void cancel(CancelEvent cancelEvent);
}
