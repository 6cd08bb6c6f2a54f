/*
 * Serializes a map of chart properties into a Base64 string. Each map is written as an int entry
 * count followed by, per entry, a writeUTF key, a short type tag and the value; nested maps and
 * lists recurse through the same tag dispatch, and lists omit keys. With zipping on, the default,
 * the bytes first go into a single zip entry. The tag values must stay equal to those in
 * ChartTextProConverter, which reads this format back.
 */
package jet.ie;

import com.mirevo.util.JRLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jet.util.Base64;

/**
 * 该类用于将图表属性（即主语法信息）转换成字符串信息（直接在chart_block中或者转换成文件）。
 */
public class ChartProTextConverter
{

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
	
	/**
	 * Held by reference and read only when convert runs, so changes made to the map before then
	 * are included.
	 */
	private Map _chartPro;
	
	private boolean _isZiped;
	public ChartProTextConverter(Map chartObjcet)
	{
		this._chartPro=chartObjcet;
		this._isZiped=true;
	}
	
	public void ziped(boolean isZip){
		_isZiped=isZip;
	}
	
	public String convert() throws IOException{
		
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		
		DataOutputStream dos;
		// Zipped output starts with the zip signature bytes, which the reader uses to tell the two
		// forms apart.
		if(_isZiped){
			ZipOutputStream zos=new ZipOutputStream(bos);
			
			zos.putNextEntry(new ZipEntry("zip"));
			
			dos=new DataOutputStream(zos);
		}else{
			dos=new DataOutputStream(bos);
		}
		this.writeMapToStream(this._chartPro,dos);
		// finishes the zip entry so the buffer holds the complete data
		dos.close();
		
		//incoding...
		String ret=new String(Base64.encode(bos.toByteArray()));
		
		bos.close();
		
		return ret;
	}
	
	private void writeMapToStream(Map properties,DataOutput dos) throws IOException{
		dos.writeInt(properties.size());
		
		String key;
		Object value;
		Iterator keys=properties.keySet().iterator();
		while(keys.hasNext()){
			// Keys must be Strings, or this cast throws ClassCastException.
			key=(String)keys.next();
			dos.writeUTF(key);
			value=properties.get(key);
			// On an unsupported value the key and value are traced and the whole conversion fails;
			// null never reaches here because writeData tags it.
			if(!this.writeData(dos, value)){
				JRLog.trace(5, 5407001, new Object[]{key,value});
				throw new IOException("Unsupported properties type:"+value.getClass());
			}
		}
	}


	private void writeListToStream(List list, DataOutput dos) throws IOException {
		dos.writeInt(list.size());
		
		Object value;
		Iterator values=list.iterator();
		while(values.hasNext()){
			value=values.next();
			if(!this.writeData(dos, value)){
				JRLog.trace(5, 5407002, value);
				throw new IOException("Unsupported type:"+value.getClass());
			}
		}
	}
	
	
	/**
	 * Returns false only for types outside this list. Order matters: Timestamp, java.sql.Date and
	 * Time all extend java.util.Date, so they are tested before it; e.g. a Timestamp is tagged 10
	 * with only its millisecond time, never 14.
	 */
	private boolean writeData(DataOutput dos,Object value) throws IOException{
		if(value instanceof Integer){
			dos.writeShort(INTEGER);
			dos.writeInt(((Integer) value).intValue());
		}else if (value instanceof Long){
			dos.writeShort(LONG);
			dos.writeLong(((Long)value).longValue());
		}else if (value instanceof Float){
			dos.writeShort(FLOAT);
			dos.writeFloat(((Float)value).floatValue());
		}else if (value instanceof Double){
			dos.writeShort(DOUBLE);
			dos.writeDouble(((Double)value).doubleValue());
		}else if (value instanceof Boolean){
			dos.writeShort(BOOLEAN);
			dos.writeBoolean(((Boolean)value).booleanValue());
		}else if (value instanceof String){
			dos.writeShort(STRING);
			// writeUTF throws UTFDataFormatException for a string whose modified UTF-8 form
			// exceeds 65535 bytes.
			dos.writeUTF((String)value);
		}else if (value instanceof Timestamp){
			dos.writeShort(TIMESTAMP);
			dos.writeLong(((Timestamp)value).getTime());
		}else if (value instanceof BigDecimal){
			dos.writeShort(BIGDECIMAL);
			// Values of any size are kept exactly by writing their decimal text.
			dos.writeUTF(((BigDecimal)value).toString());
		}else if (value instanceof BigInteger){
			dos.writeShort(BIGINTEGER);
			dos.writeUTF(((BigInteger)value).toString());
		}else if (value instanceof Map){
			dos.writeShort(SUBMAP);
			
			this.writeMapToStream((Map) value,dos);
		}else if (value instanceof List){
			dos.writeShort(SUBLIST);
			
			this.writeListToStream((List) value,dos);
		}else if (value==null){
			dos.writeShort(NULLVALUE);
		}else if(value instanceof Date){
			dos.writeShort(SQLDATE);
			dos.writeLong(((Date)value).getTime());
		}else if(value instanceof Time){
			dos.writeShort(SQLTIME);
			dos.writeLong(((Time)value).getTime());
		}else if(value instanceof java.util.Date){
			dos.writeShort(UTILDATE);
			dos.writeLong(((java.util.Date)value).getTime());
		}else{
			return false;
		}
		return true;
	}
	
	/**
	 * Builds a nested map holding a list, converts it unzipped, prints the text and decodes it
	 * back with ChartTextProConverter to show the round trip.
	 */
	public static void main(String[] arg){
		Map chartPro=new HashMap();
		chartPro.put("aasdf", new Integer(1));
		chartPro.put("basdf", new Long(1));
		chartPro.put("vsdf", new Double(1));
		chartPro.put("casdf", new Float(1));
		chartPro.put("easdf", new Boolean(false));
		chartPro.put("rdasdf", "hehehehe");
		
		Map subMap=new HashMap();
		subMap.put("aasdf", new Integer(1));
		subMap.put("basdf", new Long(1));
		subMap.put("vsdf", new Double(1));
		subMap.put("casdf", new Float(1));
		subMap.put("easdf", new Boolean(false));
		subMap.put("rdasdf", "hehehehe");
		List list=new ArrayList();
		list.add("string 1");
		list.add(new Long(1));
		subMap.put("list", list);
		chartPro.put("subMap", subMap);
		
		ChartProTextConverter converter=new ChartProTextConverter(chartPro);
		converter.ziped(false);
		
		try {
			String code=converter.convert();
			System.out.println(code);
			
			ChartTextProConverter textConverter=new ChartTextProConverter(code);
			Map result= textConverter.convert();
			System.out.println(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
