/*
 * Fills an RSTBlockHeader with a distinct value in each field it checks, including a nested TOC
 * tree and summary tables. The header is written with RSTWriteTool.writeBlockHeader, read with
 * RSTReadTool.readBlockHeader and compared field by field. The second test writes a PageDecl, a
 * ParallelInfo and a RecordDecl one after another to one stream. It reads them back in the same
 * order, since each reader starts where the previous one stopped. The input's version must be set
 * to match what was written, which the input helper does.
 */
package jet.ie;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import jet.connect.DbColDesc;
import jet.datastream.DSTOC;
import jet.datastream.DSTemplate;
import jet.datastream.TOCNode;
import jet.ie.io.PJFDataInput;
import jet.ie.io.PJFDataOutput;

/** The header and declarations of a result file (rst) are written and read back field by field. */
class RSTHeaderStreamTest {

	/**
	 * The version decides which fields the reader expects, so it must match the writer: the header
	 * test passes h.PJFVerNo and the declaration test passes 0x40220.
	 */
	private static PJFDataInput input(ByteArrayOutputStream b, int version) {
		PJFDataInput in = new PJFDataInput(new ByteArrayInputStream(b.toByteArray()));
		in.setVersion(version);
		return in;
	}

	/**
	 * Every field is derived from the value and the page, so each node read back can be told
	 * apart: node("East", 2) has the name n_East, the display text [East], x 20 and y 40.
	 */
	private static TOCNode node(String value, int page) {
		TOCNode n = new TOCNode();
		n.setValue(value);
		n.setName("n_" + value);
		n.setNodeDisplayValue("[" + value + "]");
		n.setPage(page);
		n.setX(page * 10);
		n.setY(page * 20);
		n.setObjType(262177);
		return n;
	}

	@Test
	void headerWithItsTocAndTablesIsReadBack() throws Exception {
		RSTBlockHeader h = new RSTBlockHeader();
		h.ie = true;
		h.transparent = false;
		h.background = 0x123456;
		h.strLocaleLanguage = "en".getBytes();
		h.strLocaleCountry = "US".getBytes();
		h.excelBufSize = 77;
		h.rootLabel = "Contents";
		TOCNode root = node("root", 1);
		TOCNode east = node("East", 2);
		// The tree is root with the children East and West, and Boston under East, so reading must
		// restore two levels and keep child order.
		root.add(east);
		east.add(node("Boston", 3));
		root.add(node("West", 4));
		h.toc = new DSTOC();
		h.toc.setTemplate(DSTemplate.makeTemplate(43, false));
		h.toc.setTOCNode(root);
		h.rowsPerSheet = 500;
		h.bPreDefineCo = true;
		h.embFonts = "*Arial";
		h.colWidthList = "10,20";
		h.isHighPrecision = true;
		h.fromEncoding = 3;
		h.toEncoding = 4;
		Hashtable<Integer, String> sub = new Hashtable<>();
		sub.put(7, "Sum(Total)");
		// fldSummaryInfo maps a name to a table from int keys to summary texts, and
		// chartSummaryInfo adds one more level: a vector of such tables for each int key.
		h.fldSummaryInfo.put("Orders", sub);
		Hashtable<Integer, String> trd = new Hashtable<>();
		trd.put(2, "Count(Id)");
		Vector<Hashtable<Integer, String>> v = new Vector<>();
		v.add(trd);
		Hashtable<Integer, Vector<Hashtable<Integer, String>>> chart = new Hashtable<>();
		chart.put(1, v);
		h.chartSummaryInfo.put("Chart1", chart);
		h.antithesesTable.put((short) 5, (short) 9);
		h.paramsSting.put("pRegion", "East");
		h.excelSheetName = "Sheet A";

		ByteArrayOutputStream b = new ByteArrayOutputStream();
		RSTWriteTool.writeBlockHeader(h, new PJFDataOutput(b));
		// Reading with the header's own PJFVerNo lines the reader up with the header just written.
		RSTBlockHeader r = RSTReadTool.readBlockHeader(input(b, h.PJFVerNo));

		// PJFtag, UDTRevNo and timeOfBuilt are not set by the test, so they are compared with the
		// tag constant and with the writer's own values.
		assertArrayEquals(PJFAux.PJF_TAG, r.PJFtag);
		assertEquals(h.UDTRevNo, r.UDTRevNo);
		assertEquals(h.timeOfBuilt, r.timeOfBuilt);
		assertTrue(r.ie);
		assertEquals(false, r.transparent);
		assertEquals(0x123456, r.background);
		assertEquals("en", new String(r.strLocaleLanguage));
		assertEquals("US", new String(r.strLocaleCountry));
		assertEquals(77, r.excelBufSize);
		assertEquals("Contents", r.rootLabel);
		assertEquals(500, r.rowsPerSheet);
		assertTrue(r.bPreDefineCo);
		assertEquals("*Arial", r.embFonts);
		assertEquals("10,20", r.colWidthList);
		assertTrue(r.isHighPrecision);
		assertEquals(3, r.fromEncoding);
		assertEquals(4, r.toEncoding);
		assertEquals(h.fldSummaryInfo, r.fldSummaryInfo);
		assertEquals(h.chartSummaryInfo, r.chartSummaryInfo);
		assertEquals(h.antithesesTable, r.antithesesTable);
		assertEquals(h.paramsSting, r.paramsSting);
		assertEquals("Sheet A", r.excelSheetName);
		// layoutRuntimeInfo is never set and comes back null.
		assertNull(r.layoutRuntimeInfo);
		assertEquals(43, r.toc.getTemplate().getObjectType());

		// The TOC tree is checked at depth: root has two children, East keeps its name, display
		// text, page, coordinates and type, and Boston stays under East.
		TOCNode t = r.toc.getTOCNode();
		assertEquals("root", t.getValue());
		assertEquals(2, t.getNodeCount());
		TOCNode e = (TOCNode) t.getNode(0);
		assertEquals("n_East", e.getName());
		assertEquals("[East]", e.getNodeDisplayValue());
		assertEquals(2, e.getPage());
		assertEquals(20, e.getX());
		assertEquals(40, e.getY());
		assertEquals(262177, e.getObjType());
		assertEquals("Boston", ((TOCNode) e.getNode(0)).getValue());
		assertEquals("West", ((TOCNode) t.getNode(1)).getValue());
	}

	@Test
	void declarationsAreReadBack() throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		PJFDataOutput out = new PJFDataOutput(b);
		PageDecl p = new PageDecl();
		p.width = 12240;
		p.height = 15840;
		p.pageOrient = 1;
		p.leftmargin = 1;
		p.rightmargin = 2;
		p.topmargin = 3;
		p.bottommargin = 4;
		p.pageCount = 9;
		// All three declarations go to one output in this order and must be read in the same
		// order.
		RSTWriteTool.writePageDecl(p, out);

		ParallelInfo pi = new ParallelInfo();
		pi.setParaSize(2);
		pi.paraPos = new int[] { 3, 8 };
		pi.paraLen = new int[] { 5, 1 };
		pi.nameIndex.put("subOrders", 2);
		RSTWriteTool.writeParallelInfo(pi, out);

		RecordDecl rd = new RecordDecl();
		// Name, SQL type 8, precision 15 and scale 2 are checked after reading, together with the
		// encoding.
		DbColDesc c = new DbColDesc("Total", 8, 15, 2, 1);
		c.setEncodingName("UTF-8");
		// A null column name comes back as an empty string.
		DbColDesc c2 = new DbColDesc(null, 12, 300, 0, 0);
		c2.setEncodingName("");
		rd.colDescs = new DbColDesc[] { c, c2 };
		rd.recSize = 64;
		rd.recordsPerBlock = 100;
		rd.recCount = 1234;
		RSTWriteTool.writeRecordDecl(rd, out);
		// Flushed so that every byte is in the array before it is read.
		out.flush();

		PJFDataInput in = input(b, 0x40220);
		PageDecl p2 = RSTReadTool.readPageDecl(in);
		assertEquals(15840, p2.height);
		assertEquals(4, p2.bottommargin);
		assertEquals(9, p2.pageCount);
		ParallelInfo pi2 = RSTReadTool.readParallelInfo(in);
		assertArrayEquals(new int[] { 3, 8 }, pi2.paraPos);
		assertArrayEquals(new int[] { 5, 1 }, pi2.paraLen);
		assertEquals(2, pi2.nameIndex.get("subOrders"));
		RecordDecl rd2 = RSTReadTool.readRecordDecl(in);
		assertEquals(64, rd2.recSize);
		// blockSize is never set by the test but comes back as recSize times recordsPerBlock, 64 *
		// 100 = 6400.
		assertEquals(6400, rd2.blockSize);
		assertEquals(100, rd2.recordsPerBlock);
		assertEquals(1234, rd2.recCount);
		assertEquals(2, rd2.colDescs.length);
		assertEquals("Total", rd2.colDescs[0].getColName());
		assertEquals(8, rd2.colDescs[0].getSqlType());
		assertEquals(15, rd2.colDescs[0].getPrecision());
		assertEquals(2, rd2.colDescs[0].getScale());
		assertEquals("UTF-8", rd2.colDescs[0].getEncodingName());
		assertEquals("", rd2.colDescs[1].getColName());
		assertEquals(300, rd2.colDescs[1].getPrecision());
	}
}
