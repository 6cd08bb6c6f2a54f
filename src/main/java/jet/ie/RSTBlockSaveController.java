package jet.ie;

import com.mirevo.util.JRLog;

import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

import jet.datastream.Communicator;
import jet.ie.io.FileBlockOutputStream;
import jet.ie.io.PJFDataOutput;
import jet.rptengine.JCommunicator;
import jet.security.PageFilter;
import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;
import jet.util.RAFile;

/**
 * This class is designed for encapsulating communicators into a block rst file.
 */
public class RSTBlockSaveController extends AbstractRSTExporter {
    private boolean isInit = false;
    private PJFDataOutput _out = null;
    private RAFile file;
    private long _addressTablePointer;
    private Hashtable _addressTable = new Hashtable();
    private boolean _mainComm = true;

    public RSTBlockSaveController(String rstName) {
        setFileName(rstName);
    }

    public RSTBlockSaveController() {
    }


    /**
     * Set file name of the rst file
     *
     * @param rstFileName : the name of the rst file
     */
    public void setFileName(String rstFileName) {
        if (JRLog.isTrace(4)) {
            JRLog.trace(4, this + ": set file name of block RST file: " + rstFileName);
        }
        super.setFileName(rstFileName);
        // The name can be set only once, because every later write goes to the file opened here.
        if (!isInit) {
            try {
                // An existing file is removed so the new file starts empty instead of being
                // overwritten in place.
                File rstFile = new File(_fileName);
                if (rstFile.exists()) {
                    rstFile.delete();
                }
                file = new RAFile(rstFile, "rw");
                _out = new PJFDataOutput(new FileBlockOutputStream(file));
                // The tag and the fixed header always come first, ahead of any report info.
                _out.write(PJF_TAG);
                saveHeaderInfo(_out);
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
            isInit = true;
        } else {
            throw new RuntimeException("The rst filename has been set!");
        }
    }

    /**
     * set the basic information of save RST file
     *
     * @param mapInfo : the basic information of save RST file
     */
    public void setReportInfos(Map mapInfo) {
        // Report info, attach info and the zip flag are written to the stream as they are set, so
        // the order of these calls fixes the file layout.
        super.setReportInfos(mapInfo);
        if (_mapInfo != null)
            try {
                RSTWriteTool.writeMapInfo(_mapInfo, _out);
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        else {
            if (JRLog.isError(2)) JRLog.error(2, 2407001);
        }
    }

    /**
     * set the basic attach information of save RST file.
     *
     * @param attachInfo : the attach information of save RST file
     */
    public void setReportAttachInfos(Map attachInfo) {
        super.setReportAttachInfos(attachInfo);
        try {
            if (_attachInfo != null)
                RSTWriteTool.writeMapInfo(_attachInfo, _out);
            else {
                if (JRLog.isError(2)) JRLog.error(2, 2407001);
            }
        } catch (IOException e) {
            if (JRLog.isError(2)) JRLog.error(2, 2407005);
            throw new RuntimeException(e);
        }
    }

    /**
     * set the flag of whether need zip or not.
     *
     * @param isZip : true---need zip, false---needn't zip
     */
    public void zipRST(boolean isZip) {
        super.zipRST(isZip);
        try {
            // Set this before setCommunicators, because each RSTBlockWriter takes _isZipRst when
            // it is built.
            _out.writeBoolean(_isZipRst);
        } catch (IOException e) {
            if (JRLog.isError(2)) JRLog.error(2, 2407005);
            throw new RuntimeException(e);
        }
    }

    /**
     * set the comminicator of rst file
     *
     * @param rptName : the report name of the communicator
     * @param rptViewName : the report veiw name of the communicator
     * @param comm : the communicator of the report engine
     * @throws VersionException
     */
    public synchronized void setCommunicators(String rptName, String rptViewName, Communicator comm) throws VersionException {
        try {
            if (JRLog.isTrace(4)) {
                JRLog.trace(4, this + ": begin write Communicator of block RST file: " + comm);
            }

            if (comm.isBeStopping()) {
                if (JRLog.isTrace(4)) {
                    JRLog.trace(4, "comm is stop when write communicator" + comm);
                }
                throw new JRInterruptedException();
            }

            // Only the first communicator reserves an 8-byte slot for the address table offset.
            // saveRSTFile seeks back and fills it in, and later communicators follow their
            // predecessor directly.
            if (_mainComm == true) {
                _addressTablePointer = _out.getPosition();
                _out.writeLong(0);
                _mainComm = false;
            }
            // Length-prefixing each name keeps keys distinct. For example, "ab"/"c" gives "2ab1c"
            // while "a"/"bc" gives "1a2bc". A second communicator with the same names replaces the
            // earlier address, though both blocks stay in the file.
            String key = rptName.length() + rptName + rptViewName.length() + rptViewName;
            _addressTable.put(key, new Long(_out.getPosition()));
            JCommunicator jcomm;
            // A PageFilter is wrapped. Anything else must be a JCommunicator, otherwise the cast
            // fails and is reported as a VersionException.
            if (comm instanceof PageFilter) {
                jcomm = new ConvertToJCommunicator((PageFilter) comm);
            } else {
                jcomm = (JCommunicator) comm;
            }
            RSTBlockWriter blockWriter = new RSTBlockWriter(jcomm, _isZipRst);
            blockWriter.setCatalogPath(_catalogPath);
            long blockStartAddress = _out.getPosition();
            _out.writeLong(0);//dummy for block size
            blockWriter.write(_out);
            long blockEndAddress = _out.getPosition();
            // The size slot is patched only after the nested writer finishes, because the block
            // length is not known beforehand. The cursor then returns to the block end so the next
            // communicator appends after it.
            long blockSize = blockEndAddress - blockStartAddress - 8;
            _out.seek(blockStartAddress);
            _out.writeLong(blockSize);
            _out.seek(blockEndAddress);

            if (JRLog.isTrace(4)) {
                JRLog.trace(4, this + ": end write Communicator of block RST file: " + comm);
            }

        } catch (JRInterruptedException jie) {
            if (JRLog.isError(2)) {
                JRLog.error(2, 2407004, jie);
            }
            // A stop is rethrown unchanged so callers can tell it apart from a write failure,
            // which the general catch wraps.
            throw jie;
        } catch (Exception e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, 2407004, e);
            }
            throw new VersionException(407004, e);
        }
    }

    /**
     * Set FieldNLS manger to store NLS info!
     *
     * @param rptName     : the report name of the nls info
     * @param rptViewName : the report veiw name of the nls info
     * @param manager     : FieldNLS manger instance of the report engine
     */
    public void setNLSManager(String rptName, String rptViewName, JFieldValueNLSManager manager) {
        // A null manager is ignored. Keys use the same format as the address table so NLS entries
        // match their communicators.
        if (manager != null) {
            String key = rptName.length() + rptName + rptViewName.length() + rptViewName;
            _nlsManager.put(key, manager);
        }
    }

    public void saveRSTFile() throws VersionException {
        try {
            // The table is a count followed by key/offset pairs in Hashtable enumeration order,
            // which is unspecified, so entries can only be found by key and not by position.
            long addressTableAddress = _out.getPosition();
            _out.writeInt(_addressTable.size());
            Enumeration keys = _addressTable.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                long address = ((Long) _addressTable.get(key)).longValue();
                _out.writeUTF(key);
                _out.writeLong(address);
            }
            long currentPointer = _out.getPosition();
            // This patches the slot reserved before the first communicator, then restores the end
            // position so the NLS data is appended after the table.
            _out.seek(_addressTablePointer);
            _out.writeLong(addressTableAddress);
            _out.seek(currentPointer);

            RSTWriteTool.writeNLSManagers(_out, _nlsManager);
            file.close();
            _out.close();
            if (JRLog.isTrace(4)) {
                JRLog.trace(4, this + ": Finished save block RST file.");
            }
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, 2407002);
            }
            try {
                file.close();
            } catch (Exception ignore) {
            }
            try {
                _out.close();
            } catch (Exception ignore) {
            }
            throw new VersionException(407002, e);
        }
    }

    // fixed header values of the block rst file
    private void saveHeaderInfo(DataOutput out) throws IOException {
        out.writeInt(262688);
        out.writeLong(1311768467294899695L);
        out.writeInt(4386);
    }


}
