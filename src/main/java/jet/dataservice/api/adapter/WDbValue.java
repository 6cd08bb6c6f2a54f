/*
 * A database value readable as each Java or SQL type listed; isNull and isArray tell its state,
 * and an array value also comes with an element type code.
 */
package jet.dataservice.api.adapter;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

public interface WDbValue {

	Object[] getArray();

	int getArrayObjectType();

	BigDecimal getBigDecimal();

	boolean getBoolean();

	byte getByte();

	byte[] getBytes();

	Date getDate();

	double getDouble();

	float getFloat();

	int getInt();

	long getLong();

	short getShort();

	String getString();

	Time getTime();

	Timestamp getTimestamp();

	boolean isArray();

	boolean isNull();
}
