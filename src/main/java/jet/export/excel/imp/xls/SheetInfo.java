/*
 * Keeps one worksheet either live in memory or spilled to a temporary file. While the sheet is
 * held, the getters ask it directly. output stores the sheet, caches its name, index, length and
 * flags, writes it to the temp file and drops it, so the getters then return the cached values.
 * input reloads the file into a given Worksheet, and free releases both the file and any held
 * sheet.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;
import java.io.RandomAccessFile;

import util.RandomAccessStream;

class SheetInfo {
	private RandomAccessFile raf;
	private Worksheet sheet;
	private int length;
	private String name;
	private int sheetNm;
	private boolean isNotRegSheetName;
	private String unRegSheetName;
	private boolean needUpdate = false;
	private boolean addChart = false;
	
	SheetInfo(Worksheet sheet){
		this.sheet = sheet;
	}
	
	boolean isAddChart(){
		return this.addChart;
	}
	
	/**
	 * The store() result is OR-ed in, so a true needUpdate stays true until
	 * setIsNeedUpdate(false).
	 */
	void setSheetToNull(){
		// This does not clear sheet and needs it non-null. store() runs on every call.
		this.needUpdate = this.sheet.store() || this.needUpdate;
	}
	
	void setIsNeedUpdate(boolean need){
		this.needUpdate = need;
	}
	
	/**
	 * A held sheet with pending store objects also counts as needing an update.
	 */
	boolean isNeedUpdate(){
		return (this.needUpdate || 
		        ((this.sheet != null) && this.sheet.hasStoreObjects()));
	}
	
	int getLength(){
		if(this.sheet == null){
			return length;
		}
		else{
			return this.sheet.getLength();
		}
	}
	
	String getSheetName(){        
		if(this.sheet == null){
			return name;
		}
		else{
			return this.sheet.getSheetName();
		}    
	}
	
	String getUnRegSheetName(){
		if(this.sheet == null){
			return this.unRegSheetName;
		}
		else{
			return this.sheet.getNoneRegularName();
		}
	}    
	
	int getSheetNm(){
		if(this.sheet == null){
			return this.sheetNm;
		}
		else{
			return this.sheet.getSheetIndex();
		}
	}
	
	boolean isNotRegularSheetName(){    
		if(this.sheet == null){
			return this.isNotRegSheetName;
		}
		else{
			return this.sheet.isNoneRegularName();
		}      
	}
	
	/**
	 * Needs a held sheet; the first call creates the temp file, and later calls reuse it from
	 * position zero.
	 */
	void output(RandomAccessStream fs, String path) throws IOException{
		if(this.raf  == null){
			this.raf = RandomAccessStream.createTempFile(path, "xlstemp", "temp", "rw");
		}
		else
			raf.seek(0);
		
		// The sheet is stored before its metadata is cached so the cached length matches what is
		// written.
		needUpdate = sheet.store() || needUpdate;
		
		this.length = this.sheet.getLength();
		this.name = this.sheet.getSheetName();
		this.isNotRegSheetName = this.sheet.isNoneRegularName();
		this.unRegSheetName = this.sheet.getNoneRegularName();
		this.sheetNm = this.sheet.getSheetIndex();
		this.addChart = this.sheet.isAddChart();
		
		this.sheet.output(this.raf, fs);
		// Dropping the sheet switches every getter over to the cached values.
		this.sheet = null;
	}
	
	/**
	 * Needs an earlier output call, because raf is only created there.
	 */
	Worksheet input(RandomAccessStream template, Worksheet sheet,int saveKey) throws IOException{
		this.sheet = sheet;
		this.raf.seek(0);    
		sheet.input(this.raf, template,saveKey);
		return sheet;
	}
	
	void free() throws IOException{
		if(this.raf != null){
			RandomAccessStream.releaseTempFile(this.raf);
			this.raf = null;
		}
		if(this.sheet != null){
			this.sheet.free();
			this.sheet = null;
		}
	}
}
