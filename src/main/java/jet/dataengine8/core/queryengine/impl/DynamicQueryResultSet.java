package jet.dataengine8.core.queryengine.impl;

import java.sql.ResultSet;

public class DynamicQueryResultSet {
}
