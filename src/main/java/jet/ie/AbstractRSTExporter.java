package jet.ie;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jet.Env;
import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.util.FileUtil;
import jet.util.JFieldValueNLSManager;
import jet.util.TempFile;

/**
 * RSTExporter saves information to a RST file.
 */

public abstract class AbstractRSTExporter implements RSTExporter{

    public static final byte[] PJF_TAG = PJFAux.PJF_TAG;
    public static final int PJF_VER_NO = 262688;
    public static final long UDTRevNo = 1311768467294899695L;
    public static final int UDTVerNo = 4386;
    public static final String SUF_STRING =".rst";
    public static final String WST_SUF=".wst";
    
    /*
     * Key is a combination of Report name and Vname. Value is its communicator.
     */
    public abstract void setCommunicators(String reportName, String vName,Communicator communicator) throws VersionException;
    
    /**
     * File name of the RST.
     */
    protected String _fileName;
    /*
     * Key is a combination of Report name and Vname. Value is its communicator.
     */
    protected Hashtable _communicators=new Hashtable();
    /*
     * Key is a combination of Report name and Vname. Value is its NLS manager.
     */
    protected Hashtable _nlsManager=new Hashtable();
    public abstract void setNLSManager(String reportName,String vName,JFieldValueNLSManager nlsManager);
    
    protected String _catalogPath;
    
    protected boolean _isZipRst = false;
    protected Map _mapInfo; //ReportInfo
    protected Map _attachInfo;
    protected RSTWriteTool rstTool=new RSTWriteTool();
    
    public void setFileName(String rstFileName){
        // ".rst" is appended unless the name already ends in ".rst" or ".wst". "out" becomes
        // "out.rst", and "out.wst" is kept as it is. The check is case-sensitive, so "OUT.RST"
        // becomes "OUT.RST.rst".
        _fileName = ((rstFileName.endsWith(SUF_STRING) || rstFileName.endsWith(WST_SUF))?
                rstFileName:(rstFileName+SUF_STRING));
    }
    public void setReportInfos(Map mapInfo){
        _mapInfo=mapInfo;
    }
    public void setReportAttachInfos(Map attachInfo){
        _attachInfo=attachInfo;
    }
    
    /**
     * Set the path of the catalog
     * @param cPath the path string of the catalog
     */
    public void setCatalogPath(String cPath){
        _catalogPath=cPath;
    }
    
    /**
     * set the flg of zip rst, whether or not.
     * @param isZipRst if zip rst, true else false.
     */
    public void zipRST( boolean isZipRst ){
	    this._isZipRst = isZipRst;
    }
    
    /**
     * The abstract method of saving rst, it should be implemented..
     * @throws VersionException
     * @throws JRStopEngineException
     */
    public abstract void saveRSTFile() throws VersionException, JRStopEngineException;  
    /**
     * _mapInfo and _attachInfo must have been set to non-null maps before this call. The setters
     * keep the caller's references, so this also empties the caller's maps, and the exporter
     * cannot be reused afterwards.
     */
    public void clear(){
        _communicators.clear();
        _communicators = null;
        _nlsManager.clear();
        _nlsManager = null;
        _mapInfo.clear();
        _mapInfo = null;
        _attachInfo.clear();
        _attachInfo = null;
    }
    
    /**
     * zip the rst file
     * @throws IOException
     */
	protected void zipFile( String fileName ) throws IOException{
		// The file is replaced in place by a zip holding one entry named after it. The zip is
		// first built in a temp file under Env.temporaryPath and then copied back to the original
		// path.
		File tempFile = new TempFile(Env.temporaryPath,"jrst").createTempFile();
		FileOutputStream fos = null;
		ZipOutputStream zos = null;
		FileInputStream in = null;
		File file = new File(fileName);
		try {
		fos = new FileOutputStream(tempFile);
		zos = new ZipOutputStream(fos);
		
		ZipEntry zipentry = new ZipEntry(file.getName());
		long fileLength = file.length();
		byte[] buf = new byte[(int)fileLength];
		in = new FileInputStream(file);
		fileLength = in.read(buf);
		in.close();
		
		zipentry.setSize(fileLength);
		zipentry.setComment(file.getName());
		zos.putNextEntry(zipentry);
		zos.write(buf,0,(int)fileLength) ;
		zos.closeEntry();
		zos.close();
		fos.close();
		} catch (IOException e) {
			if (in != null) try { in.close(); } catch (IOException ignore) {}
			if (zos != null) try { zos.close(); } catch (IOException ignore) {}
			if (fos != null) try { fos.close(); } catch (IOException ignore) {}
			tempFile.delete();
			throw e;
		}
		
		// All streams on the original file are closed before it is deleted and overwritten.
		file.delete();
		file = new File(fileName);
		
		FileUtil.copy(tempFile, file);
		
		tempFile.delete();
	}
}
