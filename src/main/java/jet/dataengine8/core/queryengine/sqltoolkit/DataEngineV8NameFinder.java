package jet.dataengine8.core.queryengine.sqltoolkit;

public class DataEngineV8NameFinder {
}
