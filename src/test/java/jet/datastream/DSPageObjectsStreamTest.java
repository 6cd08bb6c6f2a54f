/*
 * Builds pages of result objects, each tied to a template registered in a small DSDataStreamable,
 * and writes them through PJFDataOutput. It checks that the length the object reports equals the
 * bytes written, then reads them back at a set stream version into a new page or cell that looks
 * templates up in the same table. Other tests cover a crosstab cell with typed database values, a
 * second write after a field's fixed string is cleared, cloning an area with a database field and
 * its children, and a multi-value parameter with no values.
 */
package jet.datastream;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.List;

import java.sql.Types;

import org.junit.jupiter.api.Test;

import jet.connect.DbColDesc;
import jet.connect.DbDecimal;
import jet.connect.DbValue;

import jet.dataengine.api.dbbuffer.JRecord;
import jet.formula.fArray;
import jet.ie.io.PJFDataInput;
import jet.ie.io.PJFDataOutput;
import jet.report.JetRptParameterField;
import jet.util.JFieldValueNLSManager;

/** A page of result objects is written to the page stream and read back, each object by its template's type. */
class DSPageObjectsStreamTest {

	/** The report's templates by index, as a result file gives them to the page reader. */
	private static final class Templates implements DSDataStreamable {
		/**
		 * Keys are the table's size at the time of add, so templates get indices 0, 1, 2 and so on
		 * in the order added.
		 */
		final Hashtable<Short, DSTemplate> t = new Hashtable<>();

		short add(int type, boolean link) {
			short i = (short) t.size();
			t.put(i, DSTemplate.makeTemplate(type, link));
			return i;
		}

		public JRecord getRecord(int subIndex) { return null; }
		public JRecord getCalculateRecord(int subIndex) { return null; }
		public JRecord getSynRecord(int subIndex) { return null; }
		public JRecord getSynRecord2(int subIndex) { return null; }
		/**
		 * An index that was never added answers null.
		 */
		public DSTemplatible getTemplate(short tpIndex) { return t.get(tpIndex); }
		public JFieldValueNLSManager getNlsManager() { return null; }
		public Communicator getCommunicator() { return null; }
		public ReportHeaderInfo getHeaderInfo() { return null; }
		public int getSubIndex() { return 0; }
	}

	/**
	 * Sets the template both by index and by object, with the object taken from the table, so
	 * index and template always agree with the table the reader is given.
	 */
	private static <T extends JRObjectResult> T on(T o, Templates ds, short index) {
		o.setTemplateIndex(index);
		o.setTemplate(ds.getTemplate(index));
		return o;
	}

	@Test
	void pageObjectsAreReadBackAndTheirLengthIsWhatIsWritten() throws Exception {
		Templates ds = new Templates();
		DSPage page = new DSPage(ds, 1);

		// This label's template is made with the link flag set, and it is the only one given link
		// values; the next label's template has the flag clear.
		DSLabel wrapped = on(new DSLabel(), ds, ds.add(265, true));
		wrapped.setX(10);
		wrapped.setY(20);
		wrapped.setWidth(300);
		wrapped.setHeight(40);
		wrapped.setText("Total \u00e9t\u00e9 \u4e2d");
		// Two line-break pairs, plus a start and an end line, which must all come back unchanged.
		wrapped.setLineBreakPos(new int[][] { { 0, 5 }, { 6, 9 } });
		wrapped.setStartLine(1);
		wrapped.setEndLine(2);
		wrapped.setFormIndex(4);
		wrapped.setLink(2, 7, 1);
		page.add(wrapped);
		DSLabel plain = on(new DSLabel(), ds, ds.add(265, false));
		// An empty text with nothing else set: after reading, its line breaks are null and its
		// form index is -1.
		plain.setText("");
		page.add(plain);

		DSPolyLine poly = on(new DSPolyLine(), ds, ds.add(393238, false));
		poly.setPolygon(new int[][] { { 1, 2 }, { 30, 40 }, { -5, 6 } });
		poly.setLineWidth(3);
		poly.setLineColor(0xFF00FF);
		// With the transparency flag set, the read-back line has no color value, though a color
		// was given.
		poly.setLineColorTrans(true);
		page.add(poly);

		// Float coordinates and a non-ASCII location exercise the float and string encodings.
		DSMarker marker = on(new DSMarker(), ds, ds.add(33554466, false));
		marker.setLat(31.25f);
		marker.setLng(-121.5f);
		marker.setGeoname("Shanghai");
		marker.setLocation("\u4e0a\u6d77");
		page.add(marker);

		DSShape box = on(new DSShape(), ds, ds.add(DSObject.Box, false));
		box.setTopAttachIndex(2);
		box.setBottomAttachIndex(5);
		page.add(box);

		ByteArrayOutputStream b = new ByteArrayOutputStream();
		PJFDataOutput out = new PJFDataOutput(b);
		page.write(out);
		out.flush();
		// length() must predict exactly the bytes that write produces; a field that is written but
		// not counted in length, or counted but not written, fails here.
		assertEquals(b.size(), page.length());

		PJFDataInput in = new PJFDataInput(new ByteArrayInputStream(b.toByteArray()));
		// The reader is given a stream version before read, and each read in this class uses the
		// same one.
		in.setVersion(0x40220);
		DSPage back = new DSPage(ds, 1);
		back.read(in);
		// Objects come back in the order they were added, five in all.
		assertEquals(5, back.size());

		DSLabel l = assertInstanceOf(DSLabel.class, back.getObject(0));
		assertEquals("Total \u00e9t\u00e9 \u4e2d", l.getText());
		assertEquals(300, l.getWidth());
		assertEquals(20, l.getY());
		assertArrayEquals(new int[][] { { 0, 5 }, { 6, 9 } }, l.getLineBreakPos());
		assertEquals(1, l.getStartLine());
		assertEquals(2, l.getEndLine());
		assertEquals(4, l.getFormIndex());
		assertEquals(7, l.getLinkPage());
		assertEquals(1, l.getLinkCondition());
		DSLabel p = (DSLabel) back.getObject(1);
		assertEquals("", p.getText());
		assertNull(p.getLineBreakPos());
		assertEquals(-1, p.getFormIndex());

		DSPolyLine pl = assertInstanceOf(DSPolyLine.class, back.getObject(2));
		assertArrayEquals(new int[][] { { 1, 2 }, { 30, 40 }, { -5, 6 } }, pl.getPolygon());
		assertEquals(3, pl.getLineWidth());
		assertNull(pl.getLineColorValue());

		DSMarker m = assertInstanceOf(DSMarker.class, back.getObject(3));
		assertEquals(31.25f, m.getLat());
		assertEquals(-121.5f, m.getLng());
		assertEquals("Shanghai", m.getGeoname());
		assertEquals("\u4e0a\u6d77", m.getLocation());

		DSShape s = assertInstanceOf(DSShape.class, back.getObject(4));
		assertEquals(2, s.getTopAttachIndex());
		assertEquals(5, s.getBottomAttachIndex());
		assertEquals(DSObject.Box, s.getObjectType());
	}

	/**
	 * The crosstab fields share one template and differ by x coordinate, which lets the read-back
	 * checks tell them apart.
	 */
	private static DSCTField ctField(Templates ds, short tmpl, int x, DbValue v) {
		DSCTField f = on(new DSCTField(), ds, tmpl);
		f.xCoord = x;
		f.yCoord = 2;
		f.setValue(v);
		return f;
	}

	/**
	 * The value object is chosen by the column's SQL type and filled from text; a null text leaves
	 * the value null while it keeps its type.
	 */
	private static DbValue value(String column, int sqlType, String text) {
		DbValue v = DbValue.makeDbValue(new DbColDesc(column, sqlType, 10, 2, 1));
		v.setValue(text);
		return v;
	}

	@Test
	void crosstabCellsKeepTheirFieldsAndValues() throws Exception {
		Templates ds = new Templates();
		short tmpl = ds.add(263, false);
		CTGridInfo cell = new CTGridInfo();
		cell.type = CTGridInfo.TYPE_CELL;
		cell.xCoord = 3;
		cell.yCoord = 4;
		cell.setColSpan(2);
		cell.bgRect = new java.awt.Rectangle(100, 200, 1440, 360);
		// The fill color has an alpha of 0x40, but the read-back color equals one built without
		// alpha, which is fully opaque, so the alpha does not survive the round trip.
		cell.fillColor = new java.awt.Color(0x80, 0x10, 0x20, 0x40);
		cell.setChildList(new java.util.Vector());
		cell.setChild(0, ctField(ds, tmpl, 0, value("Total", Types.DECIMAL, "12.50")));
		cell.setChild(1, ctField(ds, tmpl, 1, value(null, Types.VARCHAR, "East \u00e9")));
		DbValue none = value("Region", Types.VARCHAR, null);
		// This null value must still come back with its VARCHAR type.
		cell.setChild(2, ctField(ds, tmpl, 2, none));

		ByteArrayOutputStream b = new ByteArrayOutputStream();
		PJFDataOutput out = new PJFDataOutput(b);
		cell.write(out);
		out.flush();
		// As with pages, the cell's length must equal the bytes written, children included.
		assertEquals(b.size(), cell.length());

		PJFDataInput in = new PJFDataInput(new ByteArrayInputStream(b.toByteArray()));
		in.setVersion(0x40220);
		CTGridInfo back = new CTGridInfo();
		back.setForDhtml(true);
		// The cell reader is given the same template table that the fields were built on.
		back.read(in, ds);
		assertEquals(CTGridInfo.TYPE_CELL, back.type);
		assertEquals(4, back.yCoord);
		assertEquals(new java.awt.Rectangle(100, 200, 1440, 360), back.bgRect);
		assertEquals(new java.awt.Color(0x80, 0x10, 0x20), back.fillColor);
		assertEquals(3, back.getChildren().size());
		DSCTField f0 = (DSCTField) back.getChildren().get(0);
		// compareTo ignores scale where BigDecimal.equals does not, so 12.50 matches however many
		// decimal places the stored value keeps.
		assertEquals(0, new java.math.BigDecimal("12.50").compareTo(((DbDecimal) f0.getValue()).get()));
		assertEquals("Total", f0.getValue().getColDesc().getColName());
		DSCTField f1 = (DSCTField) back.getChildren().get(1);
		assertEquals("East \u00e9", f1.getValue().toString());
		assertEquals(1, f1.xCoord);
		assertTrue(((DSCTField) back.getChildren().get(2)).getValue().isNull());
		assertEquals(Types.VARCHAR, ((DSCTField) back.getChildren().get(2)).getValue().getSqlType());
	}

	/**
	 * Round-trips a page through the same bytes and reader setup as the first test and returns the
	 * new page.
	 */
	private static DSPage writeAndRead(DSPage page, Templates ds) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		PJFDataOutput out = new PJFDataOutput(b);
		page.write(out);
		out.flush();
		PJFDataInput in = new PJFDataInput(new ByteArrayInputStream(b.toByteArray()));
		in.setVersion(0x40220);
		DSPage back = new DSPage(ds, 1);
		back.read(in);
		return back;
	}

	@Test
	void aDbFieldWrittenAgainWithoutItsFixedStringKeepsTheObjectsAfterIt() throws Exception {
		Templates ds = new Templates();
		DSPage page = new DSPage(ds, 1);
		DSDBField field = on(new DSDBField(), ds, ds.add(258, false));
		field.setStringValue("fixed");
		page.add(field);
		DSLabel label = on(new DSLabel(), ds, ds.add(265, false));
		label.setText("after");
		page.add(label);

		DSPage once = writeAndRead(page, ds);
		((DSDBField) once.getObject(0)).setStringValue(null);
		// The second write runs with the field's fixed string null, and the label after it must
		// still be found, so that write must keep the stream in step with what the reader
		// consumes.
		DSPage twice = writeAndRead(once, ds);
		assertEquals(2, twice.size());
		assertEquals("after", ((DSLabel) twice.getObject(1)).getText());
	}

	@Test
	void aCopiedAreaKeepsItsDbFieldWithValueAndChildren() {
		Templates ds = new Templates();
		DSArea area = new DSArea();
		DSAreaDBField field = new DSAreaDBField();
		field.setValue(value("Region", Types.VARCHAR, "East"));
		DSLabel child = on(new DSLabel(), ds, ds.add(265, false));
		child.setText("inside");
		field.add(child);
		area.add(field);

		// The clone is checked to carry the area's database field with its value and its child
		// label.
		DSArea copy = (DSArea) area.clone();
		DSAreaDBField f = assertInstanceOf(DSAreaDBField.class, copy.getChildren().get(0));
		assertEquals("East", f.getValue().toString());
		assertEquals(1, f.getChildren().size());
		DSLabel c = (DSLabel) f.getChildren().get(0);
		assertEquals("inside", c.getText());
		// The copied child's parent is the copied field, not the original one.
		assertTrue(c.getParent() == f);
	}

	@Test
	void aMultiValueParameterWithNoValueShowsItsDisplayNull() {
		JetRptParameterField template = new JetRptParameterField();
		// With an empty value array, the parameter's texts are a single entry holding this
		// display-null string.
		template.displayNull.set("none chosen");
		DSParameterField field = new DSParameterField();
		field.setTemplate(template);
		fArray empty = new fArray(new DbColDesc("Cities", Types.VARCHAR, 20, 0, 1));
		empty.value = new DbValue[0];
		field.setValue(empty);
		assertEquals(List.of("none chosen"), field.getMutiTexts());
	}
}
