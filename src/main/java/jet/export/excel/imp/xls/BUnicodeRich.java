/*
 * Pairs a string with optional formatting runs, each an int pair, for use as a key: equals
 * requires the same text and the same run pairs in the same order. output writes the text and run
 * count through ContinueWriteStream, then each run as two shorts.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;
import java.util.List;

public class BUnicodeRich {

	private String va;
	
	private List<int[]> runs;
	
	public BUnicodeRich(String value){
		this.va = value;
	}
	
	public BUnicodeRich(String value,List<int[]> format){
		this(value);
		// An empty run list is stored as null, so it equals the same text with no runs.
		if(format != null && format.size() > 0)runs = format;
	}
	
	/**
	 * Equal objects always have equal text, so hashing on its length keeps hashCode consistent
	 * with equals.
	 */
	public int hashCode(){
		return va.length();
	}
	
	public boolean equals(Object obj){
		boolean ret = false;
		if(obj instanceof BUnicodeRich){
			BUnicodeRich old = (BUnicodeRich)obj;
			if(old.runs == null && runs == null){
				ret = old.va.equals(va);
			}else if(old.runs != null && runs != null){
				ret = old.runs.size() == runs.size();
				if(ret)ret = old.va.equals(va);
				if(ret){
					for(int i = 0;i < runs.size();i ++){
						int[] r1 = runs.get(i);
						int[] r2 = old.runs.get(i);
						if(r1[0] != r2[0] || r1[1] != r2[1]){
							ret = false;
							break;
						}
					}
				}
			}
			
		}
		return ret;
	}
	
	 public void output(ContinueWriteStream contStream)throws IOException{
		 int crun = runs == null ? 0 : runs.size();
		 contStream.writeString(va, crun);
		 for(int i = 0;i < crun;i ++){
			 int[] run = runs.get(i);
			 // Each run value is cast to short, so only the low 16 bits are written.
			 contStream.writeShort((short)run[0]);
			 contStream.writeShort((short)run[1]);
		 }
	 }
}
