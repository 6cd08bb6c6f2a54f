package jet.bean;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Excel export choices: the new layout and BIFF8 exclude each other; shape export and file format read from their codes. */
class ExcelParameterTest {

	@Test
	void layoutChoicesExcludeEachOther() {
		ExcelParameter p = new ExcelParameter();
		p.setNewExcelLayout(true);
		p.setBiff8(true);
		assertTrue(p.isBiff8());
		assertFalse(p.isNewExcelLayout());
		p.setNewExcelLayout(true);
		assertFalse(p.isBiff8());
		// turning one off leaves the other as it is
		p.setBiff8(false);
		assertTrue(p.isNewExcelLayout());

		p.setParam(ExcelParameter.EXPORTSHAPE | 2);
		assertTrue(p.isExportShape());
		p.setParam(2);
		assertFalse(p.isExportShape());

		p.setFileFormat(ExcelParameter.XLSXFORMAT);
		assertFalse(p.isXlsFormat());
		ExcelParameter c = p.copy();
		p.setFileFormat(5);
		assertTrue(p.isXlsFormat());
		assertFalse(c.isXlsFormat());
		assertTrue(c.isNewExcelLayout());
	}
}
