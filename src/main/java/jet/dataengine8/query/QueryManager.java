package jet.dataengine8.query;

public class QueryManager {
}
