/*
 * Builds a shared string table. addString gives each distinct string an index and counts all
 * additions. readyWrite lazily serializes the whole table once into a memory buffer through a
 * ContinueWriteStream, and meanwhile records an Isstinf position for every dss-th string.
 * getLength, getDsst, getIsstinfList and output all trigger that serialization and then reuse the
 * buffer.
 */
package jet.export.excel.imp.xls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import util.RandomAccessStream;

class Sst extends Biff implements DataConstants{
	
	private int csTotal;
	private ArrayList<BUnicodeRich> codeList = new ArrayList<BUnicodeRich>();
	private Hashtable<BUnicodeRich,Integer> indexTable = new Hashtable<BUnicodeRich,Integer>();
	/**
	 * Once cleared by readyWrite, the buffer is never rebuilt, so strings added later are not
	 * written.
	 */
	private boolean notReady = true;
	private long ssfp;
	private ByteArrayOutputStream tmpOutput;
	private int dss;
	private Isstinf[] issInfs;

	/**
	 * Duplicates reuse the first index, found by the Hashtable through equals and hashCode, but
	 * still raise csTotal; adding "a", "b", "a" returns 0, 1, 0 with csTotal 3 and 2 unique
	 * strings.
	 */
	public int addString(BUnicodeRich value) throws IOException{
		Integer index = indexTable.get(value);
		csTotal++;
		int ret;
		if(index != null){
			ret = index.intValue();
		}
		else{
			ret = codeList.size();
			this.codeList.add(value);
			this.indexTable.put(value,new Integer(ret));
		}
		return ret;
	}
	
    public final int opcode(){
        return 252;
    }

	/**
	 * Must be set before the first readyWrite, since the absolute Isstinf positions add ssfp.
	 */
	void setSstBeginOff(long fp){
		this.ssfp = fp;
	}

	int getDsst() throws IOException{
		readyWrite();
		return this.dss;
	}

	Isstinf[] getIsstinfList() throws IOException{
		readyWrite();
		return this.issInfs;
	}

	/**
	 * The bucket size is max(unique/128 + 1, 8): 1000 unique strings give dss 8 and 125 buckets,
	 * and 2000 give dss 16 and 125 buckets. An empty table uses dss 8 and no Isstinf array.
	 */
	private void readyWrite() throws IOException{

		if(this.notReady){
			int csUnique = codeList.size(); 
			if(csUnique == 0){
				tmpOutput = new ByteArrayOutputStream();
				dss = 8;
				issInfs = null;
			}
			else{
				tmpOutput = new ByteArrayOutputStream(10*1024);
				dss = Math.max((csUnique / 0x80 ) + 1 ,8);		
				int issS = (csUnique % dss == 0)?csUnique / dss :csUnique / dss + 1;
				issInfs = new Isstinf[issS];	
			}			
			ContinueWriteStream contStream =
				new ContinueWriteStream((short)opcode(),tmpOutput);

			contStream.writeInt(csTotal);
			contStream.writeInt(csUnique);	

			
			for(int i = 0; i < csUnique; i++){				
				// Before each string that opens a bucket, it records both the absolute position
				// (ssfp plus bytes so far) and the offset within the record.
				if(i % dss == 0){
					int index = i / dss;					
					long fp = contStream.getTotalSize() + ssfp;
					int off = contStream.getTotalSize();					
					issInfs[index] = new Isstinf(fp,off);
				}
				BUnicodeRich code = this.codeList.get(i);
				code.output(contStream);
			}
			contStream.close();				
			this.notReady = false;
		}
	}

    /**
     * Copies the buffer in pieces of 4 plus up to 8224 bytes; a 10000-byte buffer goes out as 8228
     * and then 1772 bytes. It returns the full buffer size.
     */
    public int output(RandomAccessStream output ) throws IOException{
		this.readyWrite();        
		int ret = getLength();		
		byte[] temp = tmpOutput.toByteArray();

		while(true){
			for(int k = 0;k < 4;k++){
				output.writeByte(temp[k]);
			}

			byte[] cont;
			int len = temp.length - 4;
			len = len > 8224 ? 8224 : len;  //the max continue record length(excel biff 8)
			cont = new byte[len];
			System.arraycopy(temp,4,cont,0,len);
			output.writeByteArray(cont);
			len += 4;
			int reLen = temp.length - len;
			if(reLen == 0){
				break;
			}
			else{
				cont = new byte[reLen];
				System.arraycopy(temp,len,cont,0,reLen);
				temp = cont;
			}
		}
        return ret;
    }

	/**
	 * Forces serialization and wraps any IOException in a RuntimeException.
	 */
	public int getLength(){
		try{
			readyWrite();
		}
		catch(IOException e){
			throw new RuntimeException(e);
		}
		return tmpOutput.size();
	}

}
