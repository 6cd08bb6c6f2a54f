package jet.export.excel.imp.xlsx;

/**
 * The xlsx package being written: the encoding of its XML parts and the number of drawing parts
 * made so far, which numbers the next one.
 */
public class OPCPackage {

	private String encoding = "UTF-8";

	private int drawingCount = 0;

	public String getEncoding() {
		return encoding;
	}

	public int getDrawingCount() {
		return drawingCount;
	}

	public void setDrawingCount(int drawingCount) {
		this.drawingCount = drawingCount;
	}
}
