/*
 * Keeps a compiled formula class in the report tree as a deflate-compressed byte property, stored
 * with its class name, its data source name and its uncompressed length. The three-argument
 * constructor compresses the bytes once. getClassBytes inflates them on demand and sizes its
 * buffer from the stored length, so that length has to match the bytes it describes.
 */
package jet.report.conditionalFormatting;

import com.mirevo.util.JRLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import jet.controls.JetBytes;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.report.JetRptObject;

/**This class represents one JRE file in the JET report component tree.
 * Every JRE file has one class's file and the datasource name that this formula depends on.
 *
 */
public class JetRptReportFormulaClass extends JetRptObject {
    public String getInstancePrefix(){
        return "ReportFormulaClass";
    }
    public JetRptReportFormulaClass(){
        // The data source name defaults to "Data Source 1" when the object is built without
        // arguments.
        dataSourceName = new JetString(this,"DataSourceName","Data Source 1");
        className = new JetString(this,"ClassName");        
        originalClassBytesLength = new JetNumber(this,"OriginalClassBytesLength");
    }
    
    /**
     * Compresses classBytes at best compression into a buffer the size of the input; input that
     * does not shrink will not fit, so the loop below grows the buffer.
     */
    public JetRptReportFormulaClass(String className , String dataSourceName , byte[] classBytes){
        this();
        originalClassBytesLength.set(classBytes.length);
        byte[] output = new byte[classBytes.length];
        Deflater compresser = new Deflater(Deflater.BEST_COMPRESSION);
        compresser.setInput(classBytes);
        compresser.finish();
        int compressedDataLength = compresser.deflate(output);
        // If deflate filled the buffer before finishing, the buffer grows to 2n+1 and deflating
        // resumes at the current offset; for 100 input bytes the sizes go 100, 201, 403 until
        // finished() is true.
        while(!compresser.finished()){
            output = Arrays.copyOf(output, output.length * 2 + 1);
            compressedDataLength += compresser.deflate(output, compressedDataLength, output.length - compressedDataLength);
        }
        // end() releases the Deflater's native resources; the compressor is not used after this.
        compresser.end();
        // Keeps only the compressedDataLength bytes actually written and drops the unused tail of
        // the grown buffer.
        byte[] save = new byte[compressedDataLength];
        for(int i = 0 ;i < compressedDataLength ; i++){
            save[i] = output[i];
        }
        output = null;classBytes = null;
        this.classBytes.set(save);
        this.className.set(className);
        this.dataSourceName.set(dataSourceName);
    }
    
     /**
     * 
     * Get a collection of object's indecial map.
     * The index start with the super class's map.
     * 
     * @return Map The indecial map.
     */
    private static volatile HashMap<String, Integer> nameIdx = null;
    /**
     * Builds the name-to-index map lazily, once per class, with double-checked locking on the
     * volatile field. The four properties take the indexes that follow the superclass entries, so
     * with 10 inherited names CLASS_BYTES gets 10 and CLASS_NAME gets 13.
     */
    public HashMap<String, Integer> getIndecialMap(){
        if(nameIdx == null){
            synchronized(getClass()){
            if(nameIdx == null)
            {
                HashMap<String, Integer> tempIdx = new HashMap<String, Integer>();
                HashMap<String, Integer> supers = super.getIndecialMap();
                tempIdx.putAll(supers);
                int index = supers.size();
                tempIdx.put(CLASS_BYTES,new Integer(index++));
                tempIdx.put(DATASOURCE_NAME,new Integer(index++));
                tempIdx.put(ORIGINAL_BYTES,new Integer(index++));
                tempIdx.put(CLASS_NAME,new Integer(index++));
                nameIdx = tempIdx;
            }
            }
        }
        return nameIdx;
    }
     
    /*
     * 1:Instance variables for the class be defined.
     */
    private final static boolean DEBUG = true;
    private static final String CLASS_BYTES = "FormulaClassBytes";
    private static final String DATASOURCE_NAME = "DataSourceName";
    private static final String ORIGINAL_BYTES = "OriginalClassBytesLength";
    private static final String CLASS_NAME = "ClassName";
    private JetString className;
    private JetString dataSourceName;
    /**
     * Initialized at its declaration, so it exists before either constructor body runs.
     */
    private JetBytes classBytes = new JetBytes(this,CLASS_BYTES);
    private JetNumber originalClassBytesLength;
    

    
    public String getClassName(){
        return className.get();
    }
    
    public String getdataSourceName(){
        return dataSourceName.get();
    }
    
    public byte[] getClassBytes() throws DataFormatException{
        byte[] ziped = classBytes.get();
        Inflater decompresser = new Inflater();
        decompresser.setInput(ziped);
        // The output buffer is sized from the stored uncompressed length and filled by a single
        // inflate call; a length mismatch is only logged, and the buffer is returned as is.
        byte[] ret = new byte[originalClassBytesLength.get()];
        int resultLength = decompresser.inflate(ret);
        decompresser.end();
        if(resultLength != originalClassBytesLength.get() && JRLog.isError(2)){
            JRLog.error(2,new Exception("When decompress the class bytes , the length of the decompressed bytes not equals the original ")) ;  
        }
        return ret;   
    }
    
    
}
