/*
 * Record buffer that fills its pages on demand from a Communicator. When a record is refreshed,
 * its page is fetched unless its number is already in localPages. The page is then either dumped
 * at its offset in a temp file or parsed into a DbPage. The record's blob data is pulled at most
 * once and stored in blob files or column rows. cacheToFile selects the storage path throughout,
 * and blobStatue marks records whose blobs have been requested.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Vector;

import jet.connect.DbBuffer;
import jet.connect.DbColumn;
import jet.connect.DbLongVariable;
import jet.connect.DbPage;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.ie.PJFCommunicator;
import jet.util.JRInterruptedException;

public class DSDbBuffer extends DbBuffer {
    private Communicator communicator;
    /**
     * Numbers of pages already fetched, stored as Integers and searched linearly by isLocal.
     */
    protected Vector localPages = new Vector();
    /**
     * Passed with every communicator request to select the data to fetch.
     */
    int subIndex = -1;
    /**
     * True until a fetched page has first been loaded into lastPage.
     */
    boolean bFirst = true;
    private DbPage dbPageForBlob;

    /**
     * Creates an empty buffer for recCount records. With file caching it seeks just past the last
     * page; for example, recSize 100, recPerPage 50 and recCount 120 seek to 100*50*(2+1) = 15000.
     * blobStatue is allocated only when there are blob columns, and finish() ends the setup
     * without a pending fetch.
     */
    public DSDbBuffer(Communicator communicator,
                      JRecordModel recordModel,
                      int subIndex,
                      int recPerPage,
                      int recSize,
                      int recCount,
                      boolean cacheToFile) throws IOException {
        this.cacheToFile = cacheToFile;
        initFile();
        bNeedWaitFetch = false;
        this.subIndex = subIndex;
        this.communicator = communicator;
        currentEnd = recCount;
        if (cacheToFile) {
            if (bufFile == null) {
                createTempFile();
            }
            bufFile.seek(recSize * recPerPage * (recCount / recPerPage + 1));
        }
        if (getBlobCount() != 0) {
            blobStatue = new boolean[recCount];
        }
        finish();
    }

    /**
     * Defaults to caching pages in a temp file.
     */
    public DSDbBuffer(Communicator communicator,
                      JRecordModel recordModel,
                      int subIndex,
                      int recPerPage,
                      int recSize,
                      int recCount) throws IOException {
        this(communicator, recordModel, subIndex, recPerPage, recSize, recCount, true);
    }


    /**
     * 1 KB copy buffer reused by dumpToBufFile, which runs only from within the synchronized
     * refreshRecord.
     */
    private byte[] cacheArray = new byte[1024];

    /**
     * One flag per record index, set once that record's blobs have been requested.
     */
    private boolean[] blobStatue;

    /**
     * Copies the stream to the file's current position in chunks of at most 1 KB until end of
     * stream; neither side is closed here.
     */
    private void dumpToBufFile(InputStream in, RandomAccessFile raf) throws IOException {
        int size = 0;
        while ((size = in.read(cacheArray)) != -1) {
            raf.write(cacheArray, 0, size);
        }
    }


    /**
     * A local page only needs its blobs ensured before the base refresh; a blob IO error there is
     * logged and the refresh still runs. A remote page is fetched and stored, its blobs loaded,
     * the base refresh run and the page marked local. A failure there is logged and leaves the
     * record unrefreshed; interruptions are rethrown.
     */
    public synchronized void refreshRecord(JRecord record, boolean bWithoutGroup) {
        int pageNum = getPageNumberByRowNumber(record.getRecordIndex());
        int recordidx = record.getRecordIndex();
        if (isLocal(pageNum)) {
            try {
                if (cacheToFile) {
                    getBlob(recordidx, null);
                } else {
                    DbPage page = getPageOfTheRow(recordidx);
                    getBlob(recordidx, page);
                }
            } catch (IOException e) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, e);
                }
            }
            super.refreshRecord(record, bWithoutGroup);

        } else {
            try {
                // fetch the page holding the record from the communicator
                InputStream in = communicator.getRecordBlock(record.getRecordIndex(), subIndex);
                try {
                if (bufFile == null) {
                    createTempFile();
                }
                if (cacheToFile) {
                    synchronized (bufFile) {
                        // Page offset; for example, record size 100, 50 records per page and page
                        // 2 give 10000.
                        long seekTo = getRecordSize() * recordPerPage * pageNum;
                        bufFile.seek(seekTo);
                        dumpToBufFile(in, bufFile);
                        // Only the first fetched page is also loaded into lastPage; later pages
                        // stay only in the file.
                        if (bFirst) {
                            lastPage.readFromFile(bufFile);
                            bFirst = false;
                        }
                        getBlob(record.getRecordIndex(), null);
                    }

                } else {
                    DbPage page;
                    // In memory mode the first page is read into the existing lastPage; later
                    // pages become new DbPages kept through cacheThePage.
                    if (bFirst && lastPage != null) {
                        lastPage.read(new DataInputStream(in));
                        bFirst = false;
                        page = lastPage;
                    } else {
                        page = new DbPage(this, pageNum);
                        page.read(new DataInputStream(in));
                        cacheThePage(page);
                    }
                    getBlob(record.getRecordIndex(), page);
                }
                } finally {
                    in.close();
                }

                super.refreshRecord(record, bWithoutGroup);
                // Recorded only after a successful refresh, so a page whose fetch failed is
                // fetched again on the next refresh.
                localPages.addElement(new Integer(pageNum));
            } catch (JRInterruptedException e) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, "get JRInterruptedException ", e);
                }
                throw e;

            } catch (Exception e) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, e);
                }
            }
        }

    }


    /**
     * Returns at once when there are no blob columns or the record was already handled. Entry i is
     * fetched from the communicator for blob i at offset entrys[i]. With file caching it is
     * written at that offset in blob file i; otherwise it goes into column i of page for recidx,
     * so page must be non-null in that mode.
     */
    private void getBlob(int recidx, DbPage page) throws IOException {

        Vector blobFiles = getBlobFiles();

        if (getBlobCount() == 0 || blobStatue[recidx]) {
            return;
        }
        // Set before any fetch, so a record whose blob fetch fails later is not fetched again.
        blobStatue[recidx] = true;
        long[] entrys = getBlobEntrys(recidx);

        DbColumn[] columns = null;
        if (page != null) {
            columns = page.getBlobColumns();
        }

        if (entrys == null) {
            return;
        }
        for (int i = 0; i < entrys.length; i++) {
            InputStream in = communicator.getBlob(subIndex, i, entrys[i]);
            try {

            if (cacheToFile) {
                RandomAccessFile raf = (RandomAccessFile) blobFiles.elementAt(i);

                try {

                    raf.seek(entrys[i]);
                    dumpToBufFile(in, raf);

                } catch (IOException e) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, e);
                    }
                }
            } else {

                // Memory mode reads a 4-byte length followed by exactly that many bytes.
                DataInputStream dao = new DataInputStream(in);
                int length = dao.readInt();
                byte[] bytes = new byte[length];
                dao.readFully(bytes);
                ((DbLongVariable) columns[i]).setByteRow(bytes, recidx);
            }
            } finally {
                in.close();
            }
        }
    }

    private final boolean isLocal(int pidx) {
        return localPages.contains(new Integer(pidx));
    }

    private boolean forRst() {
        return communicator instanceof PJFCommunicator;
    }
}
