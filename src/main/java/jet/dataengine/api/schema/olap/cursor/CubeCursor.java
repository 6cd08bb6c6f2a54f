package jet.dataengine.api.schema.olap.cursor;

public interface CubeCursor {

	boolean isNoRecord();
}
