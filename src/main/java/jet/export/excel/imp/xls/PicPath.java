/*
 * Holds one record with id 0xF00B: a fixed array of 16-bit values, optionally followed by a path
 * string, written and read through Biff helpers.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class PicPath
{
	short id;
	int len;
	short[] normal;
	char[] rgb;
	
	public PicPath(){}
	
	public PicPath(short[] normal)
	{
		this.normal=normal;
		id=(short) 0xF00B;
		// len counts body bytes only, two per short.
		len=(short) (normal.length*2);
	}
	
	public PicPath(short[] normal,String path)
	{
		id=(short) 0xF00B;
		this.normal=normal;
		int ln=path==null?0:path.length();
		if(path!=null)
		{
			rgb=new char[ln];
			path.getChars(0, ln, rgb, 0);
			// Writes the path's byte size into the caller's array at index 4: two bytes per char
			// plus two for the trailing zero short, so a 3-char path gives 8.
			normal[4]=(short) (ln*2+2);
		}
		len=normal.length*2+((path==null?0:(ln*2+2)));
	}
	
	int getLength()
	{
		// Adds the 6-byte head that output writes first: a 2-byte id and a 4-byte length.
		return len+6;
	}
	
	int output(RandomAccessStream stream,Biff biff) throws IOException
	{
		biff.writeShort(stream, id);
		biff.writeInt(stream, len);
		biff.writeShortArray(stream, normal);
		if(rgb!=null)
		{
			byte[] temp=new byte[rgb.length*2];
			int index=0;
			for(int i=0;i<rgb.length;i++)
			{
				// Each char goes out as two bytes, low byte first.
				temp[index++]=(byte)rgb[i];
				temp[index++]=(byte)(rgb[i]>>8);
			}
			stream.writeByteArray(temp);
			biff.writeShort(stream, (short)0);
		}
		return len+6;
	}
	
	void input(RandomAccessStream stream,Biff biff,boolean hasLink,boolean isRBox) throws IOException
	{
		id=biff.readShort(stream);
		len=biff.readInt(stream);
		if(!hasLink)
		{
			if(isRBox)
				normal=new short[30];
			else
				normal=new short[27];
		}
		else
			normal=new short[30];
		for(int i=0;i<normal.length;i++)
		{
			normal[i]=biff.readShort(stream);
		}
		// Text bytes left after the shorts, the final 2-byte terminator and a count read from the
		// array. Only the low byte of each char is kept below.
		int len1=len-(normal.length*2)-2-(isRBox?normal[28]:normal[25]);
		if(len1>0)
		{
			byte[] temp=stream.readByteArray(len1);
			rgb=new char[len1/2];
			for(int i=0;i<len1/2;i++)
			{
				rgb[i]=(char)(temp[i*2]&0xFF);
			}
			biff.readShort(stream);
		}
	}
}
