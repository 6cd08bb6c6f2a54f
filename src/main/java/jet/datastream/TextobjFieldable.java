package jet.datastream;

public class TextobjFieldable {

	public boolean isTextobjFieldable() {
		throw new UnsupportedOperationException("not written yet");
	}

}
