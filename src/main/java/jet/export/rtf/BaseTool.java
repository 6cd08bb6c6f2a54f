package jet.export.rtf;

import java.awt.Color;
import java.util.Vector;

import com.mirevo.util.JRLog;

import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSReference;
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
		JRObjectResult o = obj;
		// a reference stands for the data object it refers to
		while (o.getObjectType() == 8192)
			o = ((DSReference) o).getRefData();
		return o;
	}

	/** Whether the result object is written. */
	protected boolean isExport(JRObjectResult obj) {
		return !getBooleanProperty(obj, "Invisible");
	}

	/** The y of the result object in the flow that begins at startY. */
	protected int getY(JRVisiableResult result, int startY) {
		// an object of the page stands where it is; one of a container from where the flow begins
		if (result.getParent() instanceof DSPage)
			return result.getY();
		return result.getY() - startY;
	}

	/** The children in the order they are drawn (back to front): the order the container holds them in. */
	protected Vector zOrder(Vector children) {
		return new Vector(children);
	}

	/** The horizontal alignment of the result object. */
	protected byte getHal(JRObjectResult obj) {
		return (byte) getIntProperty(obj, "HorizontalAlignment");
	}

	/** The vertical alignment of the field. */
	protected byte getVal(DSField field) {
		// VerticalAlignment is 0 center, 1 top, 2 bottom; the result 0 top, 1 center, 2 bottom
		switch (getIntProperty(field, "VerticalAlignment")) {
		case 1:
			return 0;
		case 2:
			return 2;
		default:
			return 1;
		}
	}

	/**
	 * The horizontal alignment of the table cell (the older setting, Alignment, as RenderText reads
	 * it: 1-3 top, 4-6 center, 7-9 bottom, each left, center, right; 10-12 justified): 0 left, 1
	 * right, 2 center, 3 justified, as getHal gives it.
	 */
	protected byte getHalByOld(DSTableCell cell) {
		int align = getIntProperty(cell, "Alignment");
		return (byte) (align >= 10 ? 3 : align == 2 || align == 5 || align == 8 ? 2 : align == 3 || align == 6 || align == 9 ? 1 : 0);
	}

	/** The vertical alignment of the table cell (the older setting, as getHalByOld): 0 top, 1 center, 2 bottom, as getVal gives it. */
	protected byte getValByOld(DSTableCell cell) {
		int align = getIntProperty(cell, "Alignment");
		return (byte) (align == 4 || align == 5 || align == 6 || align == 11 ? 1 : align == 7 || align == 8 || align == 9 || align == 12 ? 2 : 0);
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
