package jet.textobj;

/**
 * A field destination of a rich text: its instruction, its result, and the field it shows.
 */
public class FieldDest extends Obj {

	private Field field;

	public Field getField() {
		return field;
	}

	/** Sets the field shown; relayout tells whether the text is laid out again. */
	public void setField(Field field, boolean relayout) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The result part of the field. */
	public Obj getRslt() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The instruction part of the field. */
	public Obj getInst() {
		throw new UnsupportedOperationException("not written yet");
	}
}
