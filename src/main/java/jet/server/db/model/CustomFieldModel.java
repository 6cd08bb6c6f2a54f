package jet.server.db.model;

public class CustomFieldModel {

	public Object getId() {
		throw new UnsupportedOperationException("not written yet");
	}
}
