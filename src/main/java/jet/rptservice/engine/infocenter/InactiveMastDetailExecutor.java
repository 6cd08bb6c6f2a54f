package jet.rptservice.engine.infocenter;

public class InactiveMastDetailExecutor {

	public boolean hasNext() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean hasPrev() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object next() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object prev() {
		throw new UnsupportedOperationException("not written yet");
	}

}
