/*
 * Reads a text file line by line into a map of parameter name to value text, splitting each line
 * on '='. A name part ending in two backslashes loses them and is joined with '=' to the next
 * part, which lets names contain '='. A value ending in a single backslash continues on the
 * following lines, joined with newlines. IOException is logged with the file name and rethrown.
 */
package jet.ie;

import guitools.toolkit.JDebug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * convert the parameter from file forms to parameterValue.
 */

public class ParameterConvertor {
	
	public ParameterConvertor(){	
	}
	
	/**
	 * Translate the content of the file to a map of parameter names and values.
	 * 
	 * @param paramValueFile -- with the parameter values.
	 */
	public HashMap prepareFileValues(String paramValueFile) 
    	throws IOException {
		// Duplicate names keep the value of the last line that has them.
		HashMap mParamValue = new HashMap();
        try {            
            BufferedReader in = new BufferedReader(new FileReader(
            		paramValueFile));
            StringBuffer tempValue = new StringBuffer();
            String tempTokenValue = "";
            String aline = null;
            String sSeparate = "\\\\";  // two backslash characters
            int len = 0;
            try {

            while ((aline = in.readLine()) != null) {	               
	                try{
	                    // StringTokenizer skips empty tokens, so repeated or edge '=' characters
	                    // disappear: "k==v" gives value "v", and "=v" gives name "v" with an empty
	                    // value.
	                    StringTokenizer tokens = new StringTokenizer(aline, "=");
	                    while (tokens.hasMoreTokens()) {
	                        String name = tokens.nextToken();
	                        // For a line with "a", two backslashes, then "=b=c", this turns "a"
	                        // into the prefix "a=", and the next token gives name "a=b" with value
	                        // "c". If the line ends right after such a name, the prefix carries
	                        // over to the next line.
	                        if (name.endsWith(sSeparate)) {
	                        	name = name.substring(0, name.length() - 2);
	                            tempTokenValue = tempTokenValue + name + '=';
	                            continue;
	                        } else {
	                            name = tempTokenValue + name;
	                            tempTokenValue = "";
	                            // A line with no '=' gives its whole text as the name and an empty
	                            // value.
	                            tempValue.setLength(0);
	                            if (tokens.hasMoreTokens()) {
		                            tempValue.append(tokens.nextToken());                            
                                    while (tokens.hasMoreTokens()) {
                                	    tempValue.append('=').
                                		    append(tokens.nextToken());
                                    }                                        
	                                len = tempValue.length();
	                                // A single trailing backslash is removed and following lines
	                                // are appended after '\n' while each ends in a single
	                                // backslash; a line ending in two backslashes keeps one and
	                                // stops. Example: "k=one" with a trailing backslash, then
	                                // "two", gives "one\ntwo".
	                                if (tempValue.charAt(len-1) == '\\' && 
		                                (len < 2 || tempValue.charAt(len-2) != '\\')) {
			                            tempValue.setLength(len - 1);
			                            while ((aline = in.readLine())!= null) {
				                            tempValue.append('\n').append(aline);  
				                            len = tempValue.length();
				                            if (tempValue.charAt(len-1) == '\\' && 
				                                tempValue.charAt(len-2) != '\\') {				                
				                                tempValue.setLength(len - 1);
				                                //check the last '\' sign																							
				                            }
				                            else if (tempValue.charAt(len-1) == '\\' &&
				                                tempValue.charAt(len-2) == '\\') {
				                                tempValue.setLength(len - 1);
				                                break;																		
				                            }
				                            else
				                            	break;
			                            }                                       
		                            }else if (len > 1 && tempValue.charAt(len-1) =='\\'&&
		                            	tempValue.charAt(len-2) == '\\'){		
		                            		tempValue.setLength(len - 1);										        								                                         	
		                            }	                                    
	                            }	                         
	                            // Only the name is trimmed; spaces around the value are kept.
	                            name = name.trim();
	                            String value = tempValue.toString();
	                            mParamValue.put(name, value);
	                            // One entry is stored per line, so the loop ends after it.
	                            break;
	                        }
	                    }	
	                } catch(NoSuchElementException nsee){ 
	                	throw nsee;
	                }                
            }
            } finally {
                in.close();
            }
            return mParamValue;
        }catch(IOException ioe){
        	JDebug.OUTMSG("Trace info",this.toString(),
                	"Parameter file name:"+paramValueFile,
                	1); 
	        throw ioe;
	    }
	}

}
