/*
 * Decodes the Base64 text made by ChartProTextConverter back into a map of chart properties. The
 * decoded bytes are read through a zip stream when they start with the zip signature, otherwise
 * directly; both paths then read an int count and that many entries, each a UTF key, a short type
 * tag and its value, recursing for nested maps and lists. Tag values must match the writer's.
 */
package jet.ie;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import jet.util.Base64;

/**
 * 该类用于将字符串信息（直接在chart_block中或者从文件中读取）转换为图表属性（即主语法信息）。
 */
public class ChartTextProConverter {

	public static final short INTEGER = 1;

	public static final short LONG = 2;

	public static final short FLOAT = 3;

	public static final short DOUBLE = 4;

	public static final short BOOLEAN = 5;

	public static final short STRING = 6;

	public static final short SUBMAP = 7;

	public static final short SUBLIST = 8;
	
	public static final short NULLVALUE = 9;
	
	public static final short TIMESTAMP = 10;
	
	public static final short BIGDECIMAL = 11;
	public static final short BIGINTEGER = 12;
	public static final short SQLDATE = 13;
	public static final short UTILDATE = 14;
	public static final short SQLTIME = 15;
	
	private String _chartText;

	public ChartTextProConverter(String chartText) 
	{
		this._chartText = chartText;
	}

	public Map convert() throws IOException
	{	
		// Fewer than two decoded bytes make the signature test below throw
		// ArrayIndexOutOfBoundsException.
		byte[] content=Base64.decode(this._chartText.getBytes());
		
		ByteArrayInputStream bis=new ByteArrayInputStream(content);
		DataInputStream dis;
		// "PK" header marks zipped content
		if(content[0]==0x50&&content[1]==0x4b){
			ZipInputStream zis=new ZipInputStream(bis);
			// Only the first entry is read, which is the single entry the writer creates.
			zis.getNextEntry();
			
			dis=new DataInputStream(zis);
		}else{
			dis=new DataInputStream(bis);
		}
		Map ret=this.readMapFromStream(dis);
		dis.close();
		
		return ret;
	}

	private Map readMapFromStream(DataInput dis) throws IOException {
		int propertiesSize=dis.readInt();
		
		// A negative count from damaged input makes the HashMap constructor throw
		// IllegalArgumentException.
		Map ret=new HashMap(propertiesSize);
		String key;
		Object value;
		for(int i=0;i<propertiesSize;i++){
			key=dis.readUTF();
			
			value=null;
			
			// Each case must read exactly the payload the writer emits for its tag, or every later
			// read starts at the wrong byte.
			short type=dis.readShort();
			switch (type) {
			case INTEGER:
				value=new Integer(dis.readInt());
				break;
			case LONG:
				value=new Long(dis.readLong());
				break;
			case FLOAT:
				value=new Float(dis.readFloat());
				break;
			case DOUBLE:
				value=new Double(dis.readDouble());
				break;
			case BOOLEAN:
				value=new Boolean(dis.readBoolean());
				break;
			case STRING:
				value=dis.readUTF();
				break;
			case SUBMAP:
				value=this.readMapFromStream(dis);
				break;
			case SUBLIST:
				value=this.readListFromStream(dis);
				break;
			case NULLVALUE:
				// A null value still adds its key, so containsKey is true for it.
				value=null;
				break;
			case TIMESTAMP:
				value=new Timestamp(dis.readLong());
				break;
			case BIGDECIMAL:
				value=new BigDecimal(dis.readUTF());
				break;
			case BIGINTEGER:
				value=new BigInteger(dis.readUTF());
				break;
			case SQLDATE:
				value=new Date(dis.readLong());
				break;
			case UTILDATE:
				value=new java.util.Date(dis.readLong());
				break;
			case SQLTIME:
				value=new Time(dis.readLong());
				break;
			default:
				
				// Unknown tags abort the whole conversion rather than being skipped, since their
				// payload length is unknown.
				throw new IOException("Unknow properties type:"+type);
			}
			// A repeated key keeps the later value.
			ret.put(key, value);
		}
		return ret;
	}

	/**
	 * Mirrors readMapFromStream without keys; a negative count makes the ArrayList constructor
	 * throw IllegalArgumentException.
	 */
	private List readListFromStream(DataInput dis) throws IOException {
		int propertiesSize=dis.readInt();
		
		List ret=new ArrayList(propertiesSize);
		Object value;
		for(int i=0;i<propertiesSize;i++){
			
			
			value=null;
			
			short type=dis.readShort();
			switch (type) {
			case INTEGER:
				value=new Integer(dis.readInt());
				break;
			case LONG:
				value=new Long(dis.readLong());
				break;
			case FLOAT:
				value=new Float(dis.readFloat());
				break;
			case DOUBLE:
				value=new Double(dis.readDouble());
				break;
			case BOOLEAN:
				value=new Boolean(dis.readBoolean());
				break;
			case STRING:
				value=dis.readUTF();
				break;
			case SUBMAP:
				value=this.readMapFromStream(dis);
				break;
			case SUBLIST:
				value=this.readListFromStream(dis);
				break;
			case NULLVALUE:
				value=null;
				break;
			case TIMESTAMP:
				value=new Timestamp(dis.readLong());
				break;
			case BIGDECIMAL:
				value=new BigDecimal(dis.readUTF());
				break;
			case BIGINTEGER:
				value=new BigInteger(dis.readUTF());
				break;
			case SQLDATE:
				value=new Date(dis.readLong());
				break;
			case UTILDATE:
				value=new java.util.Date(dis.readLong());
				break;
			case SQLTIME:
				value=new Time(dis.readLong());
				break;
				
			default:
				
				throw new IOException("Unknow properties type:"+type);
			}
			ret.add(value);
		}
		return ret;
	}
}
