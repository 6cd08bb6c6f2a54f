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

	/** The first line of the text that this object (a part of a split text object) shows. */
	private int startLine = 0;

	/** Whether this part ends the text object. */
	private boolean finish = true;

	public void setStartLine(int startLine) {
		this.startLine = startLine;
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
	}

	/**
	 * The children other than pictures, by line: a Vector of the Vectors of the objects of each
	 * line, in order. An object starts a new line when it stands at another Y than the one before.
	 */
	public Vector getLines() {
		Vector lines = new Vector();
		Vector line = null;
		int lineY = 0;
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object child = children.elementAt(i);
			if (child instanceof DSPicture || !(child instanceof JRVisiableResult))
				continue;
			int y = ((JRVisiableResult) child).getY();
			if (line == null || y != lineY) {
				line = new Vector();
				lines.addElement(line);
				lineY = y;
			}
			line.addElement(child);
		}
		return lines;
	}

	/** Takes the document format and the paragraph formats of src. */
	public void CopyDocParaFormatInfo(DSTextObj src) {
		this.docFormat = src.docFormat;
		this.paraFormats = src.paraFormats;
	}

	public Object clone() {
		return dup(new DSTextObj());
	}

	public DSTextObj dup(DSTextObj obj) {
		super.dup(obj);
		obj.docFormat = docFormat;
		obj.paraFormats = paraFormats;
		obj.startLine = startLine;
		obj.finish = finish;
		return obj;
	}
}
