package jet.datastream;

import com.mirevo.util.JRLog;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.ie.io.FileBlockInputStream;
import jet.ie.io.FileBlockOutputStream;
import jet.ie.io.PJFDataInput;
import jet.ie.io.PJFDataOutput;
import jet.util.JRInterruptedException;
import jet.util.RAFile;
import jet.util.TempFile;

/**
 * A SubReportBuffer object caches subreport instance objects,
 * optionally saving them to a temporary file.
 */
public class SubReportBuffer {

    /**
     * Used when the constructor gets a non-positive cache size; it is the number of pages held in
     * memory and the number read back from the temp file at a time.
     */
    protected int cacheSize = 100;
    private Vector cachedPages;
    /**
     * Byte total of the pages now in memory while caching, and of the current read window while
     * reading back. The two uses never overlap because the reading branch resets it.
     */
    private int totalLen = 0;
    /**
     * One Integer per cached page in arrival order, holding its serialized length. Entry k-1
     * belongs to page k, so its size is the number of pages seen so far.
     */
    protected Vector pageLengthes = new Vector();
    private TempFile tempFile;
    private File file;
    protected RAFile bufFile;
    protected FileBlockOutputStream out;
    private DSDataStreamable ds;
    private FileBlockInputStream in = null;
    private boolean bAllowTemp = false;

    /**
     * non-params constructor
     * By default, we do not use a temporary file to save subreport object.
     */
    public SubReportBuffer() {
    }

    /**
     * Constructor method of SubReportBuffer,
     * We use allowTemp to determine whether cache subreport object to a temporary file.
     * @param theCacheSize  int value to indicate cache size of subreport object
     * @param ds            DSDataStreamable indicate the object is from a DataStreamDataSource
     * @param allowTemp     boolean value to indicate whether cache object to a temp file
     */
    public SubReportBuffer(int theCacheSize, DSDataStreamable ds, boolean allowTemp) {
        if (theCacheSize > 0) cacheSize = theCacheSize;
        cachedPages = new Vector(cacheSize);
        this.ds = ds;
        bAllowTemp  = allowTemp;
    }

    /**
     * Creates the temporary directory if it is missing. A JRInterruptedException is rethrown so
     * the engine can stop. Any other failure is only logged and leaves bufFile and out unset.
     */
    void createTempFile() {
        try {
            File f = new File(ReportEnv.temporaryPath);
            if (!f.isDirectory()) f.mkdirs();
            tempFile = new TempFile(ReportEnv.temporaryPath, "subDatastream");
            file = tempFile.createTempFile();
            bufFile = new RAFile(file, "rw");
            out = new FileBlockOutputStream(bufFile);
        } catch(JRInterruptedException e) {
            if (JRLog.isError(2)) {
            JRLog.error(2, "get JRInterruptedException ", e);
            }
            throw e;
        }
        catch(java.lang.Exception e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, e);
            }
        }
    }
    //return null if finished
    public synchronized DSSubReport nextPage() {
        DSSubReport ret = null;
        do {
            int size = cachedPages.size();
            if (size > 0) ret = (DSSubReport) cachedPages.elementAt(0);
            if (ret == null) {
                if (bFinished) break;
                try {
                    wait();
                } catch(InterruptedException e){
                    if (JRLog.isError(2)) {
                    JRLog.error(2, e);
                    }
                }
            } else {
                cachedPages.removeElementAt(0);
            }
        } while(ret == null);
        // Wakes a producer blocked in cachePage now that a slot may be free.
        notifyAll();
        return ret;
    }

    /**
     * This method obtains the subreport instance according to the display order.
     * If we do NOT use a temp file, the cache vector stores at most as many instances
     * as the specified cache size, so getPage method uses a wait-notify mechanism.
     * Otherwise, when idx is 1, getPage method firstly flushes the subreport instance
     * cache to the temp file. After flushing, the cached Vector contains zero (0)
     * elements, and then several subreport instances are read from the temp
     * file into the cache vector.
     * @param idx int - subreport repetition index
     * @return    DSSubReport - instance object of subreport, null if it can not be obtained.
     */
    public synchronized DSSubReport getPage(int idx) throws JRStopEngineException {
        DSSubReport ret = null;
        int size = cachedPages.size();
        int lastPno = 0, first = 0;
        // The cached pages are consecutive page numbers ending at lastPno. For example, 3 cached
        // pages ending at page 7 give first = 5, so idx 6 maps to element 1.
        if (size > 0) {
            lastPno = ((DSSubReport) cachedPages.elementAt(size-1)).getPageNum();
            first = lastPno - size + 1;
        }
        if (idx >= first && idx <= lastPno) {
            ret = (DSSubReport) cachedPages.elementAt(idx-first);
        }
        else{
            if(!bAllowTemp){//not allowed to use temp file
                do {
                    // Here idx is mapped onto the current window of cached pages. The loop waits
                    // until idx lies in that window or the buffer is finished.
                    int n = cachedPages.size();
                    int last = n > 0 ? ((DSSubReport) cachedPages.elementAt(n-1)).getPageNum() : 0;
                    ret = (idx > last - n && idx <= last) ? (DSSubReport) cachedPages.get(idx - last + n - 1) : null;
                     if (ret == null) {
                        if (bFinished) break;
                        try {
                            wait();
                        } catch(InterruptedException e) {
                            if (JRLog.isError(2)) {
                            JRLog.error(2, e);
                            }
                        }
                    }
                } while(ret == null);
                notifyAll();
                return ret;
            }
            // On the first request, pages still in memory are appended to the file so that the
            // file holds every page. The file is then rewound so reading starts at page 1.
            if(idx==1){//begin to read
                try {

                    RandomByteArrayOutputStream baos = new RandomByteArrayOutputStream(totalLen);
                    PJFDataOutput outputS = new PJFDataOutput(baos);
                    for (int i=0; i<cachedPages.size(); i++){
                        DSSubReport tempPage = (DSSubReport) cachedPages.elementAt(i);
                        tempPage.write(outputS);
                        tempPage = null;
                    }
                    out.write(baos.toByteArray());
                    baos.close();
                    cachedPages.removeAllElements();
                    bufFile.seek(0);
                } catch(IOException e) {
                    if (JRLog.isError(2)) {
                    JRLog.error(2, e);
                    }
                }
            }
            cachedPages.removeAllElements();
            totalLen =0;

            // Sums the lengths of up to cacheSize pages starting at idx. For example, with
            // cacheSize 100 and 250 pages, idx 201 sums pages 201 to 250.
            for(int i=0; i<cacheSize; i++){
                if(idx+i > pageLengthes.size()) break;
                totalLen += ((Integer)pageLengthes.elementAt(idx+i-1)).intValue();
            }

            try{
                if(in==null){
                    in = new FileBlockInputStream(bufFile);
                }

                // The bytes are taken from the current stream position, not located by idx. Pages
                // outside the window must therefore be requested in ascending blocks, each
                // starting right after the previous window.
                in.reset(totalLen);

                byte[] buf = new byte[totalLen];
                in.read(buf);
                RandomByteArrayInputStream bais = new RandomByteArrayInputStream(buf);
                PJFDataInput inputS = new PJFDataInput(bais);

                for(int i=0; i<cacheSize; i++){
                    if(idx+i <= pageLengthes.size()) {
                        // Each serialized page is preceded by an int that is discarded before
                        // DSSubReport.read.
                        inputS.readInt();
                    }
                    else{
                        break;
                    }
                    ret = new DSSubReport();
                    ret.read(inputS, ds);
                    cachedPages.addElement(ret);
                }
                bais.close();
                ret = (DSSubReport) cachedPages.elementAt(0);
            }
            catch (IOException e) {
                if (JRLog.isError(2)) {
                JRLog.error(2, e);
                }
                cachedPages.removeAllElements();
                ret = null;
            }
        }
        return ret;
    }



    /**
     * True only once a temp file exists, which happens on the first overflow when temp use is
     * allowed.
     */
    public boolean hasTemp() {
        return bufFile != null;
    }

    //ending has been read
    boolean bFinished = false;
    /**
     * Lets consumers blocked in nextPage or getPage return null instead of waiting forever.
     */
    public synchronized void finish() {
        bFinished = true;
        notifyAll();
    }

    //last subreport number
    int lastPageNumber = 0;

    public synchronized void cachePage(DSSubReport thePage)
    {
        // A full cache is either written to the temp file in one block or, without a temp file,
        // blocks the producer until a consumer removes a page.
        if(cachedPages.size() >= cacheSize){
            if(bAllowTemp){
                if(bufFile == null) createTempFile();
                try{
                    RandomByteArrayOutputStream baos = new RandomByteArrayOutputStream(totalLen);
                    PJFDataOutput outputS = new PJFDataOutput(baos);
                    for (int i=0; i<cacheSize; i++){
                        DSSubReport tempPage = (DSSubReport) cachedPages.elementAt(i);
                        tempPage.write(outputS);
                        tempPage = null;
                    }
                    out.write(baos.toByteArray());
                    baos.close();
                    cachedPages.removeAllElements();
                    totalLen =0;
                }
                catch (IOException e) {
                    if (JRLog.isError(2)) {
                    JRLog.error(2, e);
                    }
                }
            }
            else{
                // This is the only place lastPageNumber is set, so size() reports it only after
                // the producer has had to wait.
                lastPageNumber = thePage.getPageNum();
                while(cachedPages.size() >= cacheSize){
                    try {
                        wait();
                    } catch(JRInterruptedException e) {
                        if (JRLog.isError(2)) {
                        JRLog.error(2, "get JRInterruptedException ", e);
                        }
                        throw e;
                    }
                    catch(java.lang.Exception e){
                        if (JRLog.isError(2)) {
                            JRLog.error(2, e);
                        }
                    }
                }
            }
        }
        cachedPages.addElement(thePage);
        // Wakes consumers waiting in nextPage or getPage.
        notifyAll();
        int len = thePage.length();
        totalLen += len;
        pageLengthes.addElement(new Integer(len));
    }

    public int size() {
        if(bAllowTemp){
            return pageLengthes.size();
        }else{
            return lastPageNumber;
        }

    }

    /**
     * Releases the cache and closes and deletes the temp file. The buffer is not usable afterwards
     * because cachedPages becomes null.
     */
    public void clearMem() {
        if(cachedPages != null)
            cachedPages.clear();
        cachedPages = null;
        if(file != null){
            try {
                if (out != null) out.close();
                bufFile.close();
                file.delete();
            } catch (IOException e) {
                if (JRLog.isError(2)) {
                JRLog.error(2, e);
                }
            }
        }
    }
}
