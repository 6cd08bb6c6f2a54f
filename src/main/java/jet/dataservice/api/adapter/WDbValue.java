package jet.dataservice.api.adapter;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

public interface WDbValue {

	BigDecimal getBigDecimal();

	Object getBytes();

	Date getDate();

	Object getDouble();

	Object getFloat();

	Object getInt();

	Object getLong();

	String getString();

	Time getTime();

	Timestamp getTimestamp();

	boolean isArray();

	boolean isNull();
}
