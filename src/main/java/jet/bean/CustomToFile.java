/*
 * Builds a destination URI for printing to a file. It appends ".prn" when the absolute path lacks
 * it and creates missing parent directories at construction.
 */
package jet.bean;

import java.io.File;
import java.net.URI;

public final class CustomToFile extends CustomMedia {

	@Override
	public final String getAttributeCategory() {
		return CATEGORY;
	}
	
	private final static String CATEGORY = "Destination";
	
	private URI uri = null;
	
	public CustomToFile(File file){
		if (file == null) throw new NullPointerException();
		
		String name = file.getAbsolutePath();
		
		// The suffix test is case-sensitive, so "out.PRN" becomes "out.PRN.prn".
		name = name.endsWith(".prn")? name: name + ".prn";
		
		file = new File(name);
		
		File pFile = file.getAbsoluteFile().getParentFile();
		
		if (!pFile.exists()) pFile.mkdirs();
		
		this.uri = file.toURI();
	}
	
	public final URI getFileURI(){
		return uri;
	}
}
