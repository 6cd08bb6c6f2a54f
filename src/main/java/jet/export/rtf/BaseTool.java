package jet.export.rtf;

import java.awt.Color;
import java.util.Vector;

import com.mirevo.util.JRLog;

import jet.datastream.DSField;
import jet.datastream.DSTableCell;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.util.CCUtil;

/**
 * Base of the RTF writer: which result objects are exported, where they lie in the flow, and
 * the readers of their properties.
 */
abstract class BaseTool {

	/** Logs that the communicator of that number is missing, so nothing of it is written. */
	protected void logCommunicatorNullInfo(int number) {
		if (JRLog.isError(2))
			JRLog.error(2, "RTF export: communicator " + number + " is null and is skipped.");
	}

	/** The object to export for a result object of the page. */
	protected JRObjectResult getRealObject(JRObjectResult obj) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether the result object is written. */
	protected boolean isExport(JRObjectResult obj) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The y of the result object in the flow that begins at startY. */
	protected int getY(JRVisiableResult result, int startY) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The children in the order they are drawn (back to front). */
	protected Vector zOrder(Vector children) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The horizontal alignment of the result object. */
	protected byte getHal(JRObjectResult obj) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The vertical alignment of the field. */
	protected byte getVal(DSField field) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The horizontal alignment of the table cell (the older setting). */
	protected byte getHalByOld(DSTableCell cell) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The vertical alignment of the table cell (the older setting). */
	protected byte getValByOld(DSTableCell cell) {
		throw new UnsupportedOperationException("not written yet");
	}

	protected boolean getBooleanProperty(JRObjectResult obj, String name) {
		return CCUtil.getBooleanPropertyByName(obj, name);
	}

	protected int getIntProperty(JRObjectResult obj, String name) {
		return CCUtil.getIntPropertyByName(obj, name);
	}

	protected Color getColorProperty(JRObjectResult obj, String name) {
		return CCUtil.getColorPropertyByName(obj, name);
	}

	protected String getStringProperty(JRObjectResult obj, String name) {
		return CCUtil.getStringPropertyByName(obj, name);
	}

	protected boolean getNewBoolean(JRObjectResult obj, String name) {
		return CCUtil.getBooleanPropertyByName(obj, name);
	}

	protected Color getNewColorProperty(JRObjectResult obj, String name) {
		return CCUtil.getColorPropertyByName(obj, name);
	}

	protected int getNewIntProperty(JRObjectResult obj, String name) {
		return CCUtil.getIntPropertyByName(obj, name);
	}

	protected String getNewStringProperty(JRObjectResult obj, String name) {
		return CCUtil.getStringPropertyByName(obj, name);
	}
}
