package jet.export.pdf;

import com.mirevo.util.JRLog;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import jet.bean.PDFParameter;
import jet.export.ExpException;

/**
 * This class is mainly responsible for the import of .PDF file
 * 
 */
public class PDFImporter {
    
    private PdfReader _srcReader;
    
    private int _sourcePDFNumberofPages;
    
    private PDFParameter _parameter;
    
    PdfCopy _destWriter;
    
    Document _destDocument;
    
    public PDFImporter(PDFParameter parameter){
        _parameter = parameter;
    }
    
    /**Open the target source .PDF file according to the given file name **/
    
    public boolean openSourcePDFFile(String fileName) throws ExpException {
        // Returns true or throws; both I/O failures are logged and then raised as ExpException
        // 401021.
        boolean ret = false;
        try{
            // The owner password is preferred; the user password is used only when the owner one
            // is null or empty.
            if(_parameter.hasEncryption()){
                String password = _parameter.getOwnerPassword();
                if (password == null || password.length() == 0)
                    password = _parameter.getUserPassword();
                _srcReader = new PdfReader (fileName, password.getBytes());
            } else {
                _srcReader = new PdfReader(fileName);
            }
            _sourcePDFNumberofPages = _srcReader.getNumberOfPages();
            ret = true;
        } catch (FileNotFoundException e){
        	if (JRLog.isError(2)) {
                JRLog.error(2, 2401013, e);
            }
            throw new ExpException(401021, e);
        } catch (IOException e){
        	 if (JRLog.isError(2)) {
	            JRLog.error(2, 2401014, e);
	        }
	        throw new ExpException(401021, e);
        }
        return ret;
    }
    
    /** close the opened source .PDF file **/
    public void closeSourcePDFFile(){
        // Only drops the reader reference; the stored page count keeps its value.
        _srcReader = null;
    }
    
    /** Get the total pages in the source .PDF file **/
    public int getTotalPagesNumberOfSourcePDF(){
        return _sourcePDFNumberofPages;
    }
    
    /** According to given info to create target .pdf file **/
    
    void createPDFFile(String PDFFileName) throws ExpException{
        // Requires an opened source. The page size, with rotation, is taken from source page 1 for
        // the whole output.
        _destDocument = new Document (_srcReader.getPageSizeWithRotation(1)); // rotating the landscaped pages   
        try{
            _destWriter = new PdfCopy(_destDocument, new FileOutputStream(PDFFileName));
            PDFWriter.encrypt(_destWriter, _parameter);
        }catch(FileNotFoundException e){
        	if (JRLog.isError(2)) {
	            JRLog.error(2, 2401015, e);
	        }
	        throw new ExpException(401021, e);
        }catch(DocumentException e){
        	if (JRLog.isError(2)) {
	            JRLog.error(2, 2401016, e);
	        }
	        throw new ExpException(401021, e);
        }
        
    }
    
    /** 
     * Import the specified pages between "startPageNumber" and "endPageNumber"
     * (including both ends) in the source .PDF file to the created target .pdf file 
     */
    
    public void importPDFFile(String pdfFileName, int startPageNumber, int endPageNumber) throws ExpException{
        // Pages are 1-based and inclusive. An end past the source page count returns without
        // creating a file.
        if (_sourcePDFNumberofPages<endPageNumber) return;
        createPDFFile(pdfFileName);
        _destDocument.open();        
        try{
            int i;
            for (i = startPageNumber; i <= endPageNumber; i++){
                PdfImportedPage importPage = _destWriter.getImportedPage(_srcReader, i);
                _destWriter.addPage(importPage);
            }
        }catch (Exception e){
        	if (JRLog.isError(2)) {
	            JRLog.error(2, 2401017, e);
	        }
	        throw new ExpException(401001, e);
        } finally {
            // Closing in finally finishes the output even after a failed page copy. Writer and
            // document are discarded, so each call makes a fresh file.
            _destDocument.close();
            PdfImportedPage importPage = null;
            _destDocument = null;
            _destWriter = null;
        }        
    }
}
