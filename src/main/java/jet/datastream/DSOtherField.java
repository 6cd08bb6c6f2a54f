/*
 * Holds one database value for a report data-stream field, turns it into display text, and reads
 * and writes it in the binary stream. Both getText variants run the same steps: format the value
 * or pick the null text, map it through an NLS bundle or a data-mapping file, then convert its
 * character encoding. readProperties, writeProperties and propLength each call the superclass
 * first and then handle the value. valueLength counts the same fields that writeDbValue emits, and
 * readDbValue also accepts older layouts chosen by the stream version. getText caches the encoding
 * pair in fields that persist across calls.
 */
package jet.datastream;

import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.util.JRLog;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.TimeZone;

import jet.JRStopEngineException;
import jet.connect.DbArray;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.Converter;
import jet.util.DbValueFormat;
import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.ReportFormat;
import jet.util.UpdLFString;
import jet.util.VersionControlable;

public class DSOtherField extends DSDBField {
	// constructor ===
	public DSOtherField() {
	}

	public DSOtherField(DbValue value) {
		// Keeps a clone rather than the caller's instance.
		this.value = (DbValue) (value.clone());
	}

	public DbValue getValue() {
		return value;
	}

	public void setValue(DbValue value) {
		// Null is stored as is; any other value is cloned, as in the constructor.
		this.value = value == null ? value : (DbValue) value.clone();
	}

	/**
	 * Builds display text for record r: format the value or choose the null text, apply any NLS
	 * data mapping, then convert the encoding. The record goes to the template and property
	 * lookups, so the format, null text and mapping file can vary per record. Unlike getText(),
	 * this never turns a null result into an empty string.
	 */
	public String getText(JRecord r)
	{
		DbValue value = getValue();
		String sRet;

		if ((value != null) && !value.isNull()) {
			// An empty template format falls back to the default format for the value's SQL type.
			// A null, empty or "null" format then means plain toString output.
			String format = this.getTemplate().getFormat(this, r);
			if (format.equals(""))
				format = DataTypeUtils.getDefaultFormat(value.getSqlType());
			if (format == null || format.equals("") || format.equalsIgnoreCase("null"))
				sRet = value.toString();
			else {
				DbValueFormat fmat;
				// A new zone for the JVM default ID is stored in the inherited timezone field on
				// every call.
				timezone = TimeZone.getTimeZone(TimeZone.getDefault().getID());
				try {
					fmat = ReportFormat.getOneFormat(value.getSqlType(), format, this.getLocale(), timezone);
				} catch (JRInterruptedException e) {
					if (JRLog.isError(2))
						JRLog.error(2, "get JRInterruptedException ", e);
					throw e;
				} catch (Exception ex) {
					fmat = null;
				}

				// Array values are joined with the ValueDelimiter property, passed through
				// UpdLFString first.
				if (value instanceof DbArray) {
					String delimiter = UpdLFString
							.getUpdString((String) this.getPropertyByName("ValueDelimiter").getObject());
					sRet = fmat != null ? fmat.format(value, delimiter) : value.toString();
				} else {
					sRet = fmat != null ? fmat.format(value) : value.toString();
				}
			}
		} else {
			sRet = null;
			try {
				// For a null or missing value the template's display-null text is used. "NULL" is
				// substituted when that text is null or the lookup throws something other than an
				// interruption.
				if (this.getTemplate().getDisplayNull(this, r) == null)
					sRet = "NULL";
				else
					sRet = this.getTemplate().getDisplayNull(this, r);
			} catch (JRInterruptedException e) {
				if (JRLog.isError(2))
					JRLog.error(2, "get JRInterruptedException ", e);
				throw e;
			} catch (Exception e) {
				if (JRLog.isError(2))
					JRLog.error(2, e);
			}
			if (sRet == null) {
				sRet = "NULL";
			}
		}

		String tempSRet = null;
		// A bundle mapping wins and is also registered with nlsManager as a self-defined mapping.
		// Otherwise the DataMappingFile property names the mapping, looked up through nlsManager.
		// When nlsManager is absent, the communicator's field NLS manager is used, but only if the
		// file name is non-empty and the field has a parent.
		if (this.nlsBundle != null) {
			tempSRet = this.nlsBundle.getDataMapped(sRet);
			if (tempSRet != null && this.nlsManager != null) {
				nlsManager.putSelfDefinedMapping(sRet, tempSRet);
			}
		} else {
			Propertiable pro = this.getPropertyByName("DataMappingFile", r);
			String dataMappingFile = null;
			if (pro != null)
				dataMappingFile = (String) pro.getObject();

			if (dataMappingFile != null) {
				if (this.nlsManager != null) {
					tempSRet = this.nlsManager.getFieldBindNLSValue(dataMappingFile, sRet);
				} else if (dataMappingFile.length() == 0) {
					;
				} else {
					if (this.getParent() == null)
						;
					else {
						JFieldValueNLSManager nlsM = this.getCommunicator().getFieldNLSManager();
						if (nlsM != null) {
							tempSRet = nlsM.getFieldBindNLSValue(dataMappingFile, sRet);
						}
					}
				}
			}
		}

		// The mapped text replaces the formatted text only when a mapping was found.
		if (tempSRet != null)
			sRet = tempSRet;
	
		// With runtime conversion the cached encodings are used. Otherwise they are re-read from
		// the communicator and cached on each call. Conversion runs only when neither encoding is
		// -1.
		if (this.isRuntimeConvert) {
			if (this.fromEncoding != -1 && this.toEncoding != -1) {
				sRet = Converter.convertString(sRet, this.fromEncoding, this.toEncoding);
			}

		}else{
			Communicator communicator = getCommunicator();
			this.fromEncoding =  communicator.getFromEncoding();
			this.toEncoding = communicator.getToEncoding();
			if(this.fromEncoding != -1  &&  this.toEncoding != -1 ){
				sRet = Converter.convertString(sRet, fromEncoding, toEncoding);
			}
		}

		return sRet;
	}

	/**
	 * Same steps as getText(JRecord) but without a record, so the template and property lookups
	 * use field-level settings. A null result ends up as an empty string.
	 */
	public String getText()
	{
		DbValue value = getValue();
		String sRet;
		if ((value != null) && !value.isNull()) {
			String format = this.getTemplate().getFormat(this);
			if (format.equals(""))
				format = DataTypeUtils.getDefaultFormat(value.getSqlType());
			if (format == null || format.equals("") || format.equalsIgnoreCase("null"))
				sRet = value.toString();
			else {
				DbValueFormat fmat;
				timezone = TimeZone.getTimeZone(TimeZone.getDefault().getID());
				try {
					fmat = ReportFormat.getOneFormat(value.getSqlType(), format, this.getLocale(), timezone);
				} catch (JRInterruptedException e) {
					if (JRLog.isError(2))
						JRLog.error(2, "get JRInterruptedException ", e);
					throw e;
				} catch (Exception ex) {
					fmat = null;
				}

				if (value instanceof DbArray) {
					String delimiter = UpdLFString
							.getUpdString((String) this.getPropertyByName("ValueDelimiter").getObject());
					sRet = fmat != null ? fmat.format(value, delimiter) : value.toString();
				} else {
					sRet = fmat != null ? fmat.format(value) : value.toString();
				}
			}
		} else {
			sRet = null;
			try {
				if (this.getTemplate().getDisplayNull(this) == null)
					sRet = "NULL";
				else
					sRet = this.getTemplate().getDisplayNull(this);
			} catch (JRInterruptedException e) {
				if (JRLog.isError(2))
					JRLog.error(2, "get JRInterruptedException ", e);
				throw e;
			} catch (Exception e) {
				if (JRLog.isError(2))
					JRLog.error(2, e);
			}
			if (sRet == null) {
				sRet = "NULL";
			}
		}

		String tempSRet = null;
		if (this.nlsBundle != null) {
			tempSRet = this.nlsBundle.getDataMapped(sRet);
			if (tempSRet != null && this.nlsManager != null) {
				nlsManager.putSelfDefinedMapping(sRet, tempSRet);
			}
		} else {
			Propertiable pro = this.getPropertyByName("DataMappingFile");
			String dataMappingFile = null;
			if (pro != null)
				dataMappingFile = (String) pro.getObject();

			if (dataMappingFile != null) {
				if (this.nlsManager != null) {
					tempSRet = this.nlsManager.getFieldBindNLSValue(dataMappingFile, sRet);
				} else if (dataMappingFile.length() == 0) {
					;
				} else {
					if (this.getParent() == null)
						;
					else {
						JFieldValueNLSManager nlsM = this.getCommunicator().getFieldNLSManager();
						if (nlsM != null) {
							tempSRet = nlsM.getFieldBindNLSValue(dataMappingFile, sRet);
						}
					}
				}
			}
		}

		if (tempSRet != null)
			sRet = tempSRet;
		
		if (this.isRuntimeConvert) {
			if (this.fromEncoding != -1 && this.toEncoding != -1) {
				sRet = Converter.convertString(sRet, this.fromEncoding, this.toEncoding);
			}
		}else{
			Communicator communicator = getCommunicator();
			this.fromEncoding =  communicator.getFromEncoding();
			this.toEncoding = communicator.getToEncoding();
			if(this.fromEncoding != -1  &&  this.toEncoding != -1 ){
				sRet = Converter.convertString(sRet, fromEncoding, toEncoding);
			}
		}

		if (sRet == null)
			sRet = "";

		return sRet;
	}

	// property i/o===
	protected void readPorpertiesForV8ParameterField(DataInput in, DSDataStreamable ds) throws JRStopEngineException, IOException {
		super.readPorpertiesForV8ParameterField(in, ds);
	}

	/**
	 * Reads the value after the superclass properties, in the order writeProperties writes them.
	 */
	protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException {
		super.readProperties(in, ds);
		value = readDbValue(in);
	}

	protected void writeProperties(DataOutput out) throws IOException {
		super.writeProperties(out);
		writeDbValue(out, value);
	}

	/**
	 * Must match writeProperties: the superclass length plus the bytes writeDbValue produces.
	 */
	protected int propLength() {
		int length = super.propLength();
		length += valueLength(value);
		return length;
	}

	/**
	 * Mirrors writeDbValue: 1 byte for the null flag, 4 for the SQL type and 1 for the column-name
	 * flag. Then 2 plus UTFLength is added for the column name and for the value text, when each
	 * is present. A null value with no column name therefore takes 6 bytes.
	 */
	static int valueLength(DbValue value) {
		int length = 0;
		boolean isnull = false;
		boolean hasColumnName = false;
		String columnName = null;

		if (value == null) {
			isnull = true;
		} else {
			isnull = value.isNull();
			columnName = value.desc.colName;
			hasColumnName = (columnName != null);
		}
		length++; // isnull
		length += 4; // sqltype
		length += 1; // hasColumnName
		if (hasColumnName)
			length += 2 + UTFLength(columnName); // column name
		if (!isnull) {
			String str = value.toString();
			if (str == null)
				str = "";
			length += 2 + UTFLength(str);
		}
		return length;
	}

	/**
	 * Reverses writeDbValue while accepting older layouts chosen by the stream version. in must
	 * implement VersionControlable, or the cast throws. Version 0 takes the newest path at every
	 * check. A null value from a stream below 131084 carries no type, so null is returned.
	 */
	static DbValue readDbValue(DataInput in) throws IOException {
		DbValue value = null;
		boolean isnull = in.readBoolean();
		int ver = ((VersionControlable) in).getVersion();

		DbColDesc desc = null;
		// the type and column name are written for null values only from newer stream versions on
		if ((ver >= 131084) || (ver == 0) || !isnull) {
			int sqlType = in.readInt();
			// Below 262656 the column-name flag is present only for non-null values written at
			// 262145 or later. From 262656 on it is always read.
			if (ver < 262656 && ver != 0) {
				if ((isnull == false) && ((ver >= 262145) || (ver == 0))) {
					boolean hasColumnName = in.readBoolean();
					if (hasColumnName) {
						String columnName = in.readUTF();
						desc = new DbColDesc(columnName, sqlType, 0, 0, 2);
					} else
						desc = new DbColDesc(null, sqlType, 0, 0, 2);
				} else
					desc = new DbColDesc(null, sqlType, 0, 0, 2);
			} else {
				boolean hasColumnName = in.readBoolean();
				if (hasColumnName) {
					String columnName = in.readUTF();
					desc = new DbColDesc(columnName, sqlType, 0, 0, 2);
				} else
					desc = new DbColDesc(null, sqlType, 0, 0, 2);
			}
			value = jet.connect.DbValue.makeDbValue(desc);
		}
		if (!isnull) {
			String strValue = null;
			// From 262400 the text is one UTF string. From 131094 it is an encoding name, an int
			// byte count and the raw bytes. Below that, no text is read.
			if ((ver >= 262400) || (ver == 0))
				strValue = in.readUTF();
			else if (ver >= 131094) {
				// older streams store the value as encoded bytes together with the encoding name
				String encName = in.readUTF();
				// Names starting with "X" are not applied; the bytes are decoded with the
				// descriptor's encoding if it has one, else the platform default.
				if (encName != null && encName != "" && !encName.startsWith("X"))
					desc.setEncodingName(encName);
				int len = in.readInt();
				byte[] bytes = readBytes(in, len);
				String enc = desc.getEncodingName();
				if (enc != null && !enc.equals("")) {
					try {
						strValue = new String(bytes, enc);
					} catch (JRInterruptedException e) {
						if (JRLog.isError(2))
							JRLog.error(2, "get JRInterruptedException ", e);
						throw e;
					} catch (Exception e) {
						strValue = new String();
					}
				} else {
					strValue = new String(bytes);
				}
			}
			// For SQL type 3 a leading "$" is stripped before the text is stored.
			if (desc.getSqlType() == 3) {
				if (strValue.startsWith("$"))
					strValue = strValue.substring(1);
			}
			if (value != null)
				value.setValue(strValue);
		} else {
			if (value != null)
				value.setNull();
		}
		return value;
	}

	/**
	 * Reads exactly len bytes. The buffer starts at no more than 8192 bytes and doubles up to len
	 * as data arrives, so a large declared length is not allocated before the bytes exist. For len
	 * 20000 the buffer grows 8192, 16384, 20000. A negative length throws IOException, and a
	 * stream that ends early fails in readFully with EOFException.
	 */
	private static byte[] readBytes(DataInput in, int len) throws IOException {
		if (len < 0)
			throw new IOException("Invalid data length: " + len);
		byte[] bytes = new byte[Math.min(len, 8192)];
		int read = 0;
		while (read < len) {
			if (read == bytes.length)
				bytes = Arrays.copyOf(bytes, (int) Math.min((long) len, bytes.length * 2L));
			int n = bytes.length - read;
			in.readFully(bytes, read, n);
			read += n;
		}
		return bytes;
	}

	/**
	 * Writes the null flag, SQL type and column-name flag, the column name if there is one, and
	 * then the toString text for non-null values. Null text is written as empty. A null DbValue is
	 * written as a null of the default type with no column name.
	 */
	static void writeDbValue(DataOutput out, DbValue value) throws IOException {
		boolean isnull = false;
		boolean hasColumnName = false;
		String columnName = null;
		int sqltype = -7; // bit type

		if (value == null) {
			isnull = true;
		} else {
			isnull = value.isNull();
			sqltype = value.getSqlType();
			columnName = value.desc.colName;
			hasColumnName = (columnName != null);
		}
		out.writeBoolean(isnull);
		out.writeInt(sqltype);
		out.writeBoolean(hasColumnName);
		if (hasColumnName)
			out.writeUTF(columnName); // column name
		if (!isnull) {
			String str = value.toString();
			if (str == null)
				str = "";
			out.writeUTF(str);
		}
	}

	// copy===
	public Object clone() {
		return dup(new DSOtherField());
	}

	/**
	 * Copies superclass state into obj, then gives it this field's value reference without cloning
	 * it.
	 */
	public DSOtherField dup(DSOtherField obj) {
		super.dup(obj);
		obj.value = this.value;
		return obj;
	}
}
