package jet.dataengine8.core.queryengine.impl;

public class DynamicQueryResultSet {
}
