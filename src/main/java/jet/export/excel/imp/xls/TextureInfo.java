/*
 * Holds the bytes read from a stream together with a file name.
 */
package jet.export.excel.imp.xls;

import java.io.FileInputStream;
import java.io.IOException;

public class TextureInfo {
	private byte[] data;
	private String filename;

	private  TextureInfo(byte[] b, String filename) {
		this.data = b;
		this.filename = filename;
	}

	/**
	 * The buffer is sized from stream.available() and filled by a single read call.
	 */
	public static TextureInfo makeTextureInfo(FileInputStream stream, String filename) throws IOException {
		
		int len = stream.available();	
		byte[] b = new byte[len];
		stream.read(b);
		
		return new TextureInfo(b, filename);
		
	}

	public byte[] getData(){
		return this.data;
	}
	
	public String getName(){
		return this.filename;
	}
}
