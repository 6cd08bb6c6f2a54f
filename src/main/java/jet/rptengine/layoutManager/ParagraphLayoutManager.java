package jet.rptengine.layoutManager;

import jet.datastream.JRObjectResult;
import java.util.Vector;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.JRVisiableResult;
import jet.report.paragraph.build.JetRptParagraph;
import jet.rptengine.creator.ExecuteEnv;

public class ParagraphLayoutManager extends BasicFlowLayoutManager {




	private Vector allFieldKey;

	private JRecord currentRecord;

	/** A multiplier of the single line spacing when proportional, else a length in units. */
	private float lineSpacing;

	private boolean spacingType;

	private Vector splitWidth;

	public boolean PFinish() {
		throw new UnsupportedOperationException("not written yet");
	}


	public boolean add1(JRVisiableResult arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void afterBreak() {
		throw new UnsupportedOperationException("not written yet");
	}


	public int getAfterSpacing() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAllFieldKey() {
		return allFieldKey;
	}


	public float getLineSpacing() {
		return lineSpacing;
	}

	public boolean getSpacingType() {
		return spacingType;
	}

	public Vector getSplitWidth() {
		return splitWidth;
	}

	public int getStartY() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The objects left over from the last break, still to be laid out. */
	public Vector getUnproessedComps() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void init(JetRptParagraph arg0, ExecuteEnv arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void init() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isEmpty() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setAllFieldKey(Vector allFieldKey) {
		this.allFieldKey = allFieldKey;
	}

	public void setBeforeAndAfterSpacing(int arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}


	public void setFirstAndHangingIndent(int arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}


	public void setIsANewParagraph(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setIsLayoutBreakLine(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setLeftIndent(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setLineSpacing(float lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	public void setMargin(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setParagraphAlignment(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setRightIndent(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSpacingType(boolean spacingType) {
		this.spacingType = spacingType;
	}

	public void setSplitWidth(Vector splitWidth) {
		this.splitWidth = splitWidth;
	}

}
