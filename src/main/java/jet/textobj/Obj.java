package jet.textobj;

import jet.util.HashVector;

/**
 * An object of a rich text (document, section, paragraph, characters, keyword, destination) with
 * its properties.
 */
public class Obj extends DLLBuf {

	/** Whether obj is a tab keyword. */
	public static boolean isTab(Obj obj) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The field destination this object belongs to, or null. */
	public FieldDest getFldOwner() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The next leaf object of the text, in reading order, or null. */
	public Obj getNextLeaf() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The characters of the object. */
	public Object getText() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean hasValue(String path) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean getBooleanValue(String path) {
		throw new UnsupportedOperationException("not written yet");
	}

	public HashVector getTextObjProps() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Prop getProp(String name) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The object that is the value of prop. */
	public Obj getObjValue(Prop prop) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The object that is the value of the property name. */
	public Obj getObjValue(String name) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getPropValue(String name) {
		throw new UnsupportedOperationException("not written yet");
	}
}
