/*
 * Writes one finished communicator into a block RST stream as a chain of per-report blocks
 * followed by file-level sections. For each report (index 0 is the main report, later indexes are
 * sub-reports) write appends a header, a reserved address table, templates, a record declaration
 * with its group model, and the grouped data and record set. It then appends export time info,
 * fonts, linked communicators and FML-changed images. Many sections are first reserved with zero
 * placeholders and later patched by seeking back, so every step that seeks records and restores
 * the position it needs. _mainAddressTablesWriter gathers the file-level entry addresses and is
 * written back last. setCatalogPath must be called before write for the path to be used.
 */
package jet.ie;

import com.mirevo.util.JRLog;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.datastream.DataStream;
import jet.datastream.exportInfo.ExportTimeInfo;
import jet.ie.io.PJFDataOutput;
import jet.log.JRLogger;
import jet.rptengine.JCommunicator;
import jet.rptengine.fakeObj.FakeDbBufferCursor;
import jet.util.ImageLoader;
import jet.util.JFieldValueNLSManager;

/**
 * The class is desined for encapsulating Communicator to block rst file
 */
public class RSTBlockWriter {
    public static final boolean ISFAKE = true;
    private final JCommunicator _comm;
    private final boolean _isZipRst;
    /**
     * Taken from the communicator after waitCommunicator returns; it sizes _groupWriters and the
     * sub-report entry array.
     */
    private final int _reportNumber;
    private PJFDataOutput _out = null;

    private final RSTWriteTool _writeTool;
    /**
     * One writer per report, carrying the group model set up in writeDatasetDecl over to
     * writeDataset for the same index; each slot is set to null once its data is written.
     */
    private final GroupWriter[] _groupWriters;
    /**
     * Table of the report currently being written; for index 0 it is the same object as
     * _mainAddressTablesWriter.
     */
    private RSTBlockAddressTableWriter _blockAddressTablesWriter;
    private RSTBlockAddressTableWriter _mainAddressTablesWriter;
    private static JRLogger _logger = JRLogger.getLogger(RSTBlockWriter.class.getName());
    private String _catalogPath;

    public RSTBlockWriter(JCommunicator comm, boolean isZipRst) {
        _comm = comm;
        _isZipRst = isZipRst;
        // Runs before reportCount so that the count and every later read come after waitFinished
        // has returned.
        waitCommunicator();
        _reportNumber = _comm.reportCount();
        _writeTool = new RSTWriteTool();
        _groupWriters = new GroupWriter[_reportNumber];
        for (int i = 0; i < _reportNumber; i++) {
            _groupWriters[i] = new GroupWriter();
        }

    }

    /**
     * Header and parallel info are built once and reused; the header is written for every report,
     * while parallel info, the page declaration and the pages are written only for the main
     * report. Fonts from all templates collect in one vector and are written once, after the loop.
     */
    public void write(PJFDataOutput out) throws VersionException, JRStopEngineException {
        _out = out;
        RSTBlockHeader header = RSTWriteTool.creatHeader(_comm);
        ParallelInfo parallelInfo = RSTWriteTool.creatParallelInfo(_comm);
        Vector fontsEntrys = new Vector();
        try {
            for (int i = 0; i < _reportNumber; i++) {
                //write header
                writeHeader(header);
                //write PrallelInfo
                if (i == 0) writeParallelInfo(parallelInfo);
                //write reserved for index table
                _blockAddressTablesWriter = prepareIndexBlocks(i);
                // Kept so the later file-level sections and every sub-report position can be
                // recorded in the main table.
                if (i == 0) _mainAddressTablesWriter = _blockAddressTablesWriter;
                //write page decl
                if (i == 0) writePageDecl();
                // Appends after everything written so far, whatever position the reserved table
                // and the page declaration left behind.
                _out.seek(_out.length());
                //write templates
                writeTemplates(fontsEntrys, i);
                //write record declare
                writeDatasetDecl(i);
                //write pages
                if (i == 0) writeDSPages();
                //write dataset
                writeDataset(i);
                //write SubAddressTable
                writeSubAddressTable(i);
            }
            //exportTimeInfo
            writeExportTimeInfo(_comm.getExportTimeInfo());
            // Fonts are collected from the templates of every report, so they are written once
            // after the loop, at the end of the file; -1 tells the reader there are none.
            _mainAddressTablesWriter.fontsEntry = fontsEntrys.isEmpty() ? -1 : _out.length();
            _writeTool.writeFonts(fontsEntrys, _out);

            //write Linked comm here!
            writeLinkedComms();
            //write img which changed by FML
            writeChangeByFMLImg(_comm.getListOfPicName());

            //write index table
            long currentPosition = out.getPosition();
            // Writing the address table seeks back into its reserved space; restoring the position
            // leaves out at the end of this block, where RSTBlockSaveController.setCommunicators
            // measures the block size.
            writeAddressTable();
            out.seek(currentPosition);
        } catch (DSException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, 2407003, e);
            }
            throw new VersionException(407003, e);
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, 2407004, e);
            }
            throw new VersionException(407004, e);
        }
    }

    private void writeExportTimeInfo(ExportTimeInfo exportTimeInfo) throws IOException {
        if (exportTimeInfo == null)
            _mainAddressTablesWriter.exportTimeInfoAdd = -1;//用来表示没有这个块
        else {
            // The entry is the position where the chart export time data begins.
            _mainAddressTablesWriter.exportTimeInfoAdd = _out.getPosition();
            exportTimeInfo.getChartExportTimeInfo().write(_out);
        }

    }

    /**
     * An IOException here is only logged and is not thrown again, so write carries on; the entry
     * still holds the position where the image data was to start.
     */
    private void writeChangeByFMLImg(List img) {
        try {
            _mainAddressTablesWriter.changByFLMImgEntry = _out.getPosition();
            ImageLoader.saveChgByMapping(_out, _catalogPath, img);
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, 2407214, e);
            }

        }
    }

    private void writeHeader(RSTBlockHeader header) throws VersionException {
        try {
            _writeTool.writeBlockHeader(header, _out);
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, 2407005, e);
            }
            throw new VersionException(407005, e);
        }
    }

    private void writeParallelInfo(ParallelInfo parallelInfo) throws VersionException {
        try {
            _writeTool.writeParallelInfo(parallelInfo, _out);
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, 2407006, e);
            }
            throw new VersionException(407006, e);
        }
    }


    /**
     * Only the main table (index 0) sizes its sub-report, link-report, link-NLS and link-ancestor
     * arrays, and these stay null when their count is zero. For example, with 3 reports
     * subReportCount is 2 and subReportsEntry has 2 slots. skip is called with these counts
     * already set, so they must be assigned first.
     */
    private RSTBlockAddressTableWriter prepareIndexBlocks(int index) throws VersionException, JRStopEngineException {
        try {
            boolean isMainReportStream = (index == 0);
            RSTBlockAddressTableWriter addressTable = new RSTBlockAddressTableWriter();
            if (isMainReportStream) {
                if (_reportNumber != 1) {
                    //write reserved for subReports address.
                    addressTable.subReportCount = _reportNumber - 1;
                    addressTable.subReportsEntry = new long[_reportNumber - 1];
                }
                Vector lnkComms = _comm.getLinkComms();
                if (lnkComms != null && lnkComms.size() != 0) {
                    addressTable.linkReportCount = lnkComms.size();
                    addressTable.linkReportsEntry = new long[lnkComms.size()];
                    addressTable.linkCommNLSEntry = new long[lnkComms.size()];
                }
                Vector lnkAncestors = _comm.getLinkAncestors();
                if (lnkAncestors != null && lnkAncestors.size() != 0) {
                    addressTable.linkAncestorCount = lnkAncestors.size();
                    addressTable.linkAncestorsEntry = new long[lnkAncestors.size()];
                }

                String[] lnkTargets = _comm.getLinkTargets();
                if (lnkTargets != null && lnkTargets.length != 0) {
                    // Only the count is stored here; linkTargetsEntry is set later, in
                    // writeLinkedComms, when the strings are appended.
                    addressTable.linkTargetCount = lnkTargets.length;
                }
            }
            addressTable.skip(_out);
            return addressTable;
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, 2407007, e);
            }
            throw new VersionException(407007, e);
        }

    }


    private void writePageDecl() throws VersionException {
        try {
            // Set only on the main table, because write calls this only for index 0.
            _blockAddressTablesWriter.declEntry = _out.getPosition();
            PageDecl pageDecl = RSTWriteTool.createPageDecl(_comm);
            _writeTool.writePageDecl(pageDecl, _out);
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, 2407007, e);
            }
            throw new VersionException(407007, e);
        }
    }


    private void writeTemplates(Vector fontNames, int index) throws VersionException {
        try {
            _blockAddressTablesWriter.tmplEntry = _out.getPosition();
            // The templates are serialized here only when the reference index is -1; any other
            // value is written alone. Font names found in the templates are added to fontNames.
            int referenceIndex = _comm.getTplIndex(index);
            _out.writeInt(referenceIndex);
            if (referenceIndex == -1) {
                RSTWriteTool.writeTemplate(_comm.getTemplates(index), _out, fontNames);
            }
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, 5407003, new Object[]{new Integer(_reportNumber), new Long(_out.getPosition() - _blockAddressTablesWriter.tmplEntry)});
            }

        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, 2407008, e);
            }
            throw new VersionException(407008, e);
        }
    }


    private void writeDatasetDecl(int index) throws VersionException {
        try {
            _blockAddressTablesWriter.dataDeclEntry = _out.getPosition();//region: modelStart
            JDbBufferCursor dbBuffer = _comm.getDbBuffer(index);
            // A fake buffer is written as just a true flag, with no record declaration or model,
            // so a reader must test the flag first.
            if (!(dbBuffer instanceof FakeDbBufferCursor)) {
                _out.writeBoolean(false);//is fake buffer
                RecordDecl recordDecl = _writeTool.createRecordDecl(dbBuffer);
                _writeTool.writeRecordDecl(recordDecl, _out);
                int refDataBufferIndex = _comm.getRefDatabufferIndex(index);
                _out.writeInt(refDataBufferIndex);
                // The model is written only when this report does not refer to another report's
                // data buffer; setRootModel prepares the GroupWriter that writeDataset later uses
                // for the same index.
                if (refDataBufferIndex == -1) {
                    Vector roots = _comm.getSubRoots(index);
                    // Requires at least one sub-root; the first root supplies the group model.
                    Group root = (Group) roots.get(0);
                    _groupWriters[index].setRootModel(root.getGroupModel());
                    _groupWriters[index].writeModel(roots, _out);
                }
            } else {
                _out.writeBoolean(true);//is fake buffer
            }
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, 2407009, e);
            }
            throw new VersionException(407009, e);
        }
    }

    private void writeDSPages() throws VersionException, JRStopEngineException {
        try {
            //reserve the page table, filled back after the pages are written.
            _blockAddressTablesWriter.pagesetEntry = _out.getPosition();//region: pagesetStart
            // Reserves one zero long per page. For example, 5 pages reserve 40 bytes, which are
            // overwritten with the real page addresses returned by writePageset.
            for (int i = 0; i < _comm.getPageNum(); i++) {
                _out.writeLong(0);//fake page table
            }
            // Pages come only from data stream 0, the main report.
            long pagesAddress[] = _writeTool.writePageset((DataStream) _comm.getDataStream(0), _out, _comm, _isZipRst);
            long currentAddress = _out.getPosition();//region: dataset  start
            _out.seek(_blockAddressTablesWriter.pagesetEntry);//region: pagesetStart
            for (int i = 0; i < pagesAddress.length; i++) {
                _out.writeLong(pagesAddress[i]);//real page table
            }
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, 5407004, new Long(currentAddress - _blockAddressTablesWriter.pagesetEntry));
            }
            _out.seek(currentAddress);
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, 2407010, e);
            }
            throw new VersionException(407010, e);
        }
    }

    private void writeDataset(int index) throws DSException, VersionException {
        try {
            _blockAddressTablesWriter.datasetEntry = _out.getPosition();//region: dataset  start
            JDbBufferCursor dbBuffer = _comm.getDbBuffer(index);

            if (!(dbBuffer instanceof FakeDbBufferCursor)) {
                _out.writeBoolean(false);//is fake buffer
                // The page count and the blob count are always written as zero shorts here.
                short pageCount = 0;
                _out.writeShort(pageCount);
                // This placeholder and the next are patched after the group and record data, with
                // their start addresses.
                long groupSetAddressPointer = _out.getPosition();
                _out.writeLong(0);
                long recordSetAddressPointer = _out.getPosition();
                _out.writeLong(0);
                short blobCount = 0;
                _out.writeShort(blobCount);
                // The group address points at the reference index int, so a reader finds the index
                // first and then any group data.
                long groupAddress = _out.getPosition();
                int refDataBufferIndex = _comm.getRefDatabufferIndex(index);
                _out.writeInt(refDataBufferIndex);
                if (refDataBufferIndex == -1) {
                    _groupWriters[index].writeData(_out);
                    _groupWriters[index].fillBack(_out);
                }

                // writeDatasetDecl must have run for this index before this point, since the
                // writer is released here whether or not it wrote data.
                _groupWriters[index] = null;
                long recordSetAddress = _out.getPosition();
                _writeTool.writeRecordset(dbBuffer, _out, _isZipRst);

                long currentPosition = _out.getPosition();
                _out.seek(groupSetAddressPointer);
                _out.writeLong(groupAddress);
                _out.seek(recordSetAddressPointer);
                _out.writeLong(recordSetAddress);

                // Back to the end of the record set, so the next section appends.
                _out.seek(currentPosition);
                if (JRLog.isTrace(5)) {
                    JRLog.trace(5, 5407005, new Object[]{new Integer(index), new Long(currentPosition - _blockAddressTablesWriter.datasetEntry)});
                }
            } else {
                if (JRLog.isTrace(5)) {
                    JRLog.trace(5, 5407006, new Integer(index));
                }
                _out.writeBoolean(true);//is fake buffer
            }
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, 2407011, e);
            }
            throw new VersionException(407011, e);
        }
    }

    /**
     * When there are sub-reports, each sub-report writes back its own table here; the main table
     * waits until writeAddressTable. subReportsEntry[index] gets the position where the next
     * report's header starts. For example, with 3 reports subCount is 2: index 0 fills slot 0,
     * index 1 fills slot 1, and index 2 records nothing.
     */
    private void writeSubAddressTable(int index) throws VersionException {
        int subCount = _reportNumber - 1;
        try {
            long currentPosition = _out.getPosition();
            if (subCount != 0) {
                if (index != 0) {
                    _blockAddressTablesWriter.fillBack(_out);
                }

                if (index < subCount) {
                    _mainAddressTablesWriter.subReportsEntry[index] = currentPosition;
                }
            }
            // fillBack moves the position; restoring it makes the next header start exactly at the
            // recorded entry.
            _out.seek(currentPosition);
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, 2407013, e);
            }
            throw new VersionException(407013, e);
        }
    }

    /**
     * Each linked communicator is written by a nested RSTBlockWriter appended at the end of the
     * stream, then followed by its NLS block. Its start address is stored both in the main table
     * and on the communicator through setLinkReportsEntry.
     */
    private void writeLinkedComms() throws VersionException, JRStopEngineException {
        try {
            Vector lnkComm = _comm.getLinkComms();
            if (lnkComm == null || lnkComm.size() == 0) {
            } else {
                for (int i = 0; i < lnkComm.size(); i++) {
                    JCommunicator linkComm = (JCommunicator) lnkComm.elementAt(i);
                    _mainAddressTablesWriter.linkReportsEntry[i] = _out.length();//region: linkedReport Start
                    linkComm.setLinkReportsEntry(_out.length());
                    RSTBlockWriter writer = new RSTBlockWriter(linkComm, _isZipRst);
                    writer.setCatalogPath(_catalogPath);
                    writer.write(_out);
                    //write fieldnlsmanager
                    _mainAddressTablesWriter.linkCommNLSEntry[i] = _out.getPosition();//region: linkedRep NLS
                    JFieldValueNLSManager _nlsManager;
                    if ((_nlsManager = linkComm.getFieldNLSManager()) != null) {
                        _out.writeBoolean(true);
                        Hashtable manager = new Hashtable(1);
                        manager.put("linkReport", _nlsManager);
                        RSTWriteTool.writeNLSManagers(_out, manager);
                    } else {
                        _out.writeBoolean(false);
                    }
                    _out.seek(_out.length());//region: linkedReport Start
                    // After the NLS block the communicator's entry is set again, now to the end of
                    // the stream.
                    linkComm.setLinkReportsEntry(_out.getPosition());
                }
                if (JRLog.isTrace(5)) {
                    // Measures the bytes from the first linked report's start to the current
                    // position.
                    JRLog.trace(5, 5407008, new Long((_out.getPosition() - _mainAddressTablesWriter.linkReportsEntry[0])));
                }

            }
            Vector lnkAncestors = _comm.getLinkAncestors();
            if (lnkAncestors == null || lnkAncestors.size() == 0) {
            } else {
                for (int i = 0; i < lnkAncestors.size(); i++) {
                    JCommunicator comm = (JCommunicator) lnkAncestors.elementAt(i);
                    // Copies whatever entry each ancestor communicator holds at this moment; no
                    // ancestor data is written here.
                    _mainAddressTablesWriter.linkAncestorsEntry[i] = comm.getLinkReportsEntry();
                }
            }
            String[] lnkTargets = _comm.getLinkTargets();
            int size = lnkTargets == null ? 0 : lnkTargets.length;
            if (size < 1) {
            } else {
                // The target strings are appended at the end as UTF strings; their count was
                // stored by prepareIndexBlocks.
                _out.seek(_out.length());
                _mainAddressTablesWriter.linkTargetsEntry = _out.getPosition();
                for (int i = 0; i < size; i++) {
                    _out.writeUTF(lnkTargets[i]);
                }
            }
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, 2407016, e);
            }
            throw new VersionException(407016, e);
        }
    }

    /**
     * Called last in write, after every entry of the main table has been set, so fillBack writes
     * complete addresses into the space reserved for index 0.
     */
    private void writeAddressTable() throws VersionException {
        try {
            _mainAddressTablesWriter.fillBack(_out);
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, 2407002, e);
            }
            throw new VersionException(407002, e);
        }
    }


    /**
     * Used by writeChangeByFMLImg and handed on to nested writers for linked communicators; it is
     * null until set.
     */
    public void setCatalogPath(String cPath) {
        _catalogPath = cPath;
    }

    private void waitCommunicator() {
        _comm.waitFinished();
    }
}
