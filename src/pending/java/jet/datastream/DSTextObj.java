package jet.datastream;

import java.util.Vector;

import jet.util.HashVector;

/**
 * A text object (rich text): a container of the fields and pictures of its lines, with the
 * document format and the format of each paragraph of its text. The formats are kept in memory
 * with the object; they are not part of its stream.
 */
public class DSTextObj extends DSContainer {

	private HashVector docFormat;

	private Vector paraFormats = new Vector();

	public void setDocFormat(HashVector docFormat) {
		this.docFormat = docFormat;
	}

	public HashVector getDocFormat() {
		return docFormat;
	}

	/** Adds the format of the next paragraph. */
	public void addParaFormat(HashVector paraFormat) {
		paraFormats.addElement(paraFormat);
	}

	/** The format of the paragraph of the given number, or null when there is no such paragraph. */
	public HashVector getParaFormat(int index) {
		if (index < 0 || index >= paraFormats.size())
			return null;
		return (HashVector) paraFormats.elementAt(index);
	}

	public Object clone() {
		return dup(new DSTextObj());
	}

	public DSTextObj dup(DSTextObj obj) {
		super.dup(obj);
		obj.docFormat = docFormat;
		obj.paraFormats = paraFormats;
		return obj;
	}
}
