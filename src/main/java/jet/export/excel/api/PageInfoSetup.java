package jet.export.excel.api;

/**
 * The page setup of a sheet.
 */
public interface PageInfoSetup {

	void setPrinterHeader(String headers);

	void setPrinterFooter(String footers);

	void setIsPrintGridlines(boolean print);
}
