package jet.dataservice.api;

import java.sql.ResultSet;
import jet.connect.DbValue;

public interface JParameterCRD {

	ResultSet getResult(DbValue[] dbValue);
}
