package jet.export.rtf;

import jet.datastream.Communicator;
import jet.export.util.ExportCache;

/**
 * What the RTF export keeps while it runs.
 */
class RtfCache extends ExportCache {

	RtfCache(Communicator communicator, String format) {
		super(communicator, format);
	}
}
