/*
 * Builds a CompletedRecord on a typed DbValue row, fills it with setRecord and checks each getter.
 * It then checks toHashtable and toProperties, which turn the same row into "jrs.*" keys. A second
 * test stores a TaskSuccInfo's format flags and reads them back through ROCompletedTaskRecord and
 * JRTaskSuccessInfo.
 */
package jet.server.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import jet.connect.DbBigInt;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbInteger;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;
import jet.cs.TaskSuccInfo;

/**
 * A completed task is written into its row by column index and read back, and the row is turned
 * into the "jrs.*" table that the completed-task pages show; the read-only view gives back which
 * result formats the task made and which of them succeeded.
 */
class CompletedRecordTest {

	/**
	 * The row is one slot longer than RPTNAMES_COL and defaults to DbChar. Date, flag, integer and
	 * format-mask columns get their own value types, so setRecord can store into each column.
	 */
	private static DbValue[] template() {
		DbValue[] v = new DbValue[CompletedRecord.RPTNAMES_COL + 1];
		for (int i = 0; i < v.length; i++)
			v[i] = new DbChar();
		v[CompletedRecord.COMPLETED_TIME_COL] = new DbTimestamp();
		v[CompletedRecord.SUCCESSFUL_COL] = new DbBit();
		v[CompletedRecord.VERSION_ID_COL] = new DbInteger();
		v[CompletedRecord.LAUNCH_TYPE_COL] = new DbInteger();
		v[CompletedRecord.FORMAT_EXISTS_COL] = new DbBigInt();
		v[CompletedRecord.FORMAT_SUCCESSFUL_COL] = new DbBigInt();
		v[CompletedRecord.IS_MISSED_COL] = new DbBit();
		return v;
	}

	@Test
	void completedTaskIsWrittenReadAndListed() throws Exception {
		DbValue[] tpl = template();
		CompletedRecord rec = new CompletedRecord(tpl);
		Date done = new Date(1_700_000_000_000L);
		// Arguments in order: task id, catalog, report, parameter file, result, time, user,
		// success, format array, error, task class, version, record id, launch type, engine
		// message.
		rec.setRecord("t1", "/sales/a.cat", "/sales/q1.cls", "p.txt", "r.rst", done, "alice", true,
				new long[] { 6L, 2L }, "no error", "jet.server.schedule.jrtasks.ViewRptTask", 7, "rec9", 1, "ok");

		// The record holds its own value objects rather than the template's.
		assertNotSame(tpl[CompletedRecord.TASK_ID_COL], rec.getValues()[CompletedRecord.TASK_ID_COL]);
		assertEquals("t1", rec.getTaskId());
		assertEquals("/sales/a.cat", rec.getCatFile());
		assertEquals("/sales/q1.cls", rec.getReportFile());
		assertEquals("p.txt", rec.getParamFile());
		assertEquals("r.rst", rec.getResultFile());
		assertEquals("alice", rec.getSubmitUser());
		assertEquals(done, rec.getCompletedTime());
		assertEquals(7, rec.getVersionId());
		assertEquals("rec9", rec.getRecordId());
		assertEquals("ok", rec.getEngineMsg());
		// The format array's first element lands in FORMAT_EXISTS_COL and its second in
		// FORMAT_SUCCESSFUL_COL.
		assertEquals(6L, ((DbBigInt) rec.getValues()[CompletedRecord.FORMAT_EXISTS_COL]).get());
		assertEquals(2L, ((DbBigInt) rec.getValues()[CompletedRecord.FORMAT_SUCCESSFUL_COL]).get());

		// A null second argument is accepted.
		Hashtable ht = CompletedRecord.toHashtable(rec.getValues(), null);
		assertEquals("t1", ht.get("jrs.task_id"));
		assertEquals("/sales/a.cat", ht.get("jrs.catalog"));
		assertEquals("/sales/q1.cls", ht.get("jrs.report"));
		assertEquals("r.rst", ht.get("jrs.result"));
		assertEquals("alice", ht.get("jrs.uid"));
		assertEquals("rec9", ht.get("jrs.id"));
		assertEquals("no error", ht.get("jrs.error"));
		// The time is listed as Date.toString text, not as a Date.
		assertEquals(done.toString(), ht.get("jrs.exe_date"));
		// Launch type 1 is listed as the text CSUtil gives for it.
		assertEquals(jet.cs.CSUtil.getLaunchTypeString(1), ht.get("jrs.launch_type"));

		// The Properties form also carries the engine message, under "jrs.engine_message".
		Properties p = CompletedRecord.toProperties(rec.getValues(), null);
		assertEquals("t1", p.get("jrs.task_id"));
		assertEquals("ok", p.get("jrs.engine_message"));

		// without format information both format columns hold 0
		rec.setRecord("t2", "c", "r", "p", "res", done, "bob", false, null, "err", "X", 1, "rec10", 0, "m");
		// A null format array leaves 0 in both columns.
		assertEquals(0L, ((DbBigInt) rec.getValues()[CompletedRecord.FORMAT_EXISTS_COL]).get());
		assertEquals(0L, ((DbBigInt) rec.getValues()[CompletedRecord.FORMAT_SUCCESSFUL_COL]).get());
	}

	@Test
	void readOnlyViewGivesBackTheFormatsOfTheTask() throws Exception {
		// PDF is made and succeeds; HTML is made and fails; Excel is never set.
		TaskSuccInfo made = new TaskSuccInfo();
		made.setSucc(TaskSuccInfo.VERSION_PDF_FORMAT, true);
		made.setSucc(TaskSuccInfo.VERSION_HTML_FORMAT, false);
		CompletedRecord rec = new CompletedRecord(template());
		rec.setRecord("t1", "c", "r", "p", "res", new Date(5000L), "alice", false, made.getSuccInfo(), "html failed",
				"X", 3, "rec1", 0, "m");

		ROCompletedTaskRecord ro = new ROCompletedTaskRecord(rec.getValues());
		assertEquals("t1", ro.getTaskID());
		assertEquals("rec1", ro.getCompletedRecordID());
		// The version id 3 comes back as the string "3".
		assertEquals("3", ro.getVersionID());
		assertEquals(new Date(5000L), ro.getCompletedTime());
		assertEquals(false, ro.isSuccessful());
		TaskSuccInfo back = ((JRTaskSuccessInfo) ro.getSuccessInfo()).getTaskSuccInfo();
		// hasFormat tells which formats were made, and isSucc which of them succeeded; Excel
		// reports neither.
		assertEquals(true, back.hasFormat(TaskSuccInfo.VERSION_PDF_FORMAT));
		assertEquals(true, back.isSucc(TaskSuccInfo.VERSION_PDF_FORMAT));
		assertEquals(true, back.hasFormat(TaskSuccInfo.VERSION_HTML_FORMAT));
		assertEquals(false, back.isSucc(TaskSuccInfo.VERSION_HTML_FORMAT));
		assertEquals(false, back.hasFormat(TaskSuccInfo.VERSION_EXCEL_FORMAT));
	}
}
