package jet.report.paragraph.build;

import java.util.Hashtable;
import jet.report.JetRptDataContainer;
import java.util.Vector;
import jet.controls.JetString;
import jet.reportLogic.objectLogic.paragraphLogic.Paragraph;

/**
 * A paragraph of a report: its elements (text segments and replace elements that hold report
 * objects) in order, with its tab stops and style.
 */
public class JetRptParagraph extends JetRptDataContainer implements Paragraph {

	/** Of the kind of object a paragraph is (the creators and results tell it by 262178). */
	public JetRptParagraph() {
		setObjectType(262178);
	}

	public JetString horiAlignment = new JetString(this, "HoriAlignment");

	/** The number of elements of the paragraph. */
	public int length() {
		return getChildren().size();
	}

	public JetRptParagraph dup() {
		return (JetRptParagraph) deepDup();
	}

	public Vector getAllParagraphElements() {
		return new Vector(getChildren());
	}

	public int[] getTABAlignments() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int[] getTABStopPositions() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int[] getTABLeaders() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Hashtable getAllProperties() {
		return getProperties();
	}
}
