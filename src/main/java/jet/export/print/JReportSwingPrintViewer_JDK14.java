package jet.export.print;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

/**
 * Prints the pages of a report result through the print service API (javax.print).
 */
public class JReportSwingPrintViewer_JDK14 {

	/** The names of the printers this machine can print on. */
	public static String[] getAvailablePrinter() {
		PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
		String[] names = new String[services.length];
		for (int i = 0; i < services.length; i++) {
			names[i] = services[i].getName();
		}
		return names;
	}
}
