package jet.export.excel.imp.xls;

/**
 * One reference of an ExternSheet record (BIFF8 XTI): the supporting workbook and the first and
 * last sheet referred to.
 */
public class Xti {

	short iSupBook;
	short itabFirst;
	short itabLast;

	public Xti(short iSupBook, short itabFirst, short itabLast) {
		this.iSupBook = iSupBook;
		this.itabFirst = itabFirst;
		this.itabLast = itabLast;
	}
}
