package jet.export.html;

import java.io.IOException;

import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.datastream.Communicator;
import jet.datastream.DSTableObject;

/**
 * Writes one table of a page for the HTML exporter, into the writer and buffers the exporter
 * hands it (horizontal tables, and tables holding inline panels as nested tables).
 */
public class HtmlTableExporter extends HtmlExporter {

	public HtmlTableExporter(Communicator commu, HtmlParameter params) {
		super(commu, params);
	}

	/** Writes a horizontal table. */
	public void exportNewTableWith_2008horizontal(DSTableObject table) throws IOException, JRStopEngineException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Writes the rows of a table holding inline panels as nested tables of the size given, in pixels. */
	public void writeVGHTable(DSTableObject pane, int width, int height)
			throws IOException, InstantiationException, IllegalAccessException, ClassNotFoundException, JRStopEngineException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether the table written holds a chart that needs the chart applet's jar. */
	public boolean _commid() {
		throw new UnsupportedOperationException("not written yet");
	}
}
