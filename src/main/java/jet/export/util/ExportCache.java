package jet.export.util;

import java.util.IdentityHashMap;
import java.util.Map;

import jet.datastream.Communicator;
import jet.datastream.DSField;
import jet.datastream.render.Render;

/**
 * What an exporter keeps while it runs: the render of each field, made once.
 */
public class ExportCache {

	private Communicator communicator;
	private String format;
	private final Map<DSField, Render> renders = new IdentityHashMap<DSField, Render>();

	/**
	 * @param communicator the communicator exported, may be null
	 * @param format the export format ("html", "pdf")
	 */
	public ExportCache(Communicator communicator, String format) {
		this.communicator = communicator;
		this.format = format;
	}

	public Communicator getCommunicator() {
		return communicator;
	}

	public String getFormat() {
		return format;
	}

	/** The render of the field, made on the first call. */
	public Render getRender(DSField field) {
		Render render = renders.get(field);
		if (render == null) {
			render = field.getRender();
			renders.put(field, render);
		}
		return render;
	}

	/** Forgets the renders kept. */
	public void clear() {
		renders.clear();
	}
}
