/*
 * Builds export file names with FileNameFromTemplate.getFileNameFromTemplate. It fills the
 * bracketed parts of a template from a catalog path, a report path, a sheet name, the date and an
 * ordinal counted over the files in a directory. Each call creates the file it names, so repeated
 * calls on one temp directory keep numbering upward. The tests also cover ordinal width, escaping
 * with "$", replacement of characters not allowed in names, and parts left unfilled.
 */
package jet.cs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Calendar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Export file names come from a template of catalog, report, sheet, date and ordinal parts. */
class FileNameFromTemplateTest {

	@Test
	void fillsNamesAndNumbersFilesInTheDirectory(@TempDir Path dir) {
		String d = dir.toString();
		String first = FileNameFromTemplate.getFileNameFromTemplate(d, "[cat]_[CLS]_[sheet]_[zzz].html",
				"/reports/sales.cat", "/reports/month.cls", "S1");
		// [cat] gives the catalog name without folder or extension, and [CLS] gives the report
		// name with its extension. [zzz] is a three-digit ordinal that starts at 001.
		assertEquals("sales_month.cls_S1_001.html", first);
		// The named file now exists, which makes the same template give 002 next.
		assertTrue(new File(d, first).exists());
		assertEquals("sales_month.cls_S1_002.html", FileNameFromTemplate.getFileNameFromTemplate(d,
				"[cat]_[CLS]_[sheet]_[zzz].html", "/reports/sales.cat", "/reports/month.cls", "S1"));
		// a file numbered beyond the others sets the next number
		assertTrue(new File(d, "x_017.txt").mkdir());
		assertEquals("x_018.txt", FileNameFromTemplate.getFileNameFromTemplate(d, "x_[ZZZ].txt", null, null, null));
	}

	@Test
	void ordinalsGrowPastTheirLettersAndNeverReuseAFile(@TempDir Path dir) {
		String d = dir.toString();
		// The one-letter [z] adds no padding and keeps counting past 9 to 10 and 11.
		for (int i = 1; i <= 10; i++)
			assertEquals("y" + i + ".txt", FileNameFromTemplate.getFileNameFromTemplate(d, "y[z].txt", null, null, null));
		assertEquals("y11.txt", FileNameFromTemplate.getFileNameFromTemplate(d, "y[z].txt", null, null, null));
		// The "(1)" inside the sheet name is not taken for an ordinal, so the count for this
		// template starts at 1.
		assertEquals("Q(1)+1.txt", FileNameFromTemplate.getFileNameFromTemplate(d, "[sheet]+[z].txt", null, null, "Q(1)"));
		assertEquals("Q(1)+2.txt", FileNameFromTemplate.getFileNameFromTemplate(d, "[sheet]+[z].txt", null, null, "Q(1)"));
	}

	@Test
	void escapedPartsAndForbiddenCharactersAndDates(@TempDir Path dir) {
		String d = dir.toString();
		// A "$" before a bracket keeps the part as literal text, and the "$" itself is removed.
		assertEquals("keep[cat].txt", FileNameFromTemplate.getFileNameFromTemplate(d, "keep$[cat].txt", "a.cat", null, null));
		// "*" and "?" are each replaced by a dot.
		assertEquals("a.b.c.txt", FileNameFromTemplate.getFileNameFromTemplate(d, "a*b?c.txt", null, null, null));
		String year = Integer.toString(Calendar.getInstance().get(Calendar.YEAR));
		assertEquals("r" + year + ".txt", FileNameFromTemplate.getFileNameFromTemplate(d, "r[yyyy].txt", null, null, null));
		// With no sheet given, [sheet] stays as written.
		assertEquals("q[sheet].txt", FileNameFromTemplate.getFileNameFromTemplate(d, "q[sheet].txt", null, null, null));
	}
}
