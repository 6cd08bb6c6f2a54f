/*
 * Gives report objects record access for one sub-report index of a communicator. The constructor
 * takes that index's buffer cursor and creates two reusable records, one for reads and one for
 * calculations. getRecord and getCalculateRecord reposition and refresh the same shared record on
 * each call, so a returned record changes on the next call. getLinkPage turns a link target into
 * an absolute page number across linked communicators.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import java.util.Date;
import java.util.Hashtable;

import jet.JRStopEngineException;
import jet.connect.Record;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;

public class DSSubStream implements DSDataStreamable {
    protected JRecordModel recordModel;
    protected JRecord record;
    protected JRecord calculateRecord;
    protected JDbBufferCursor dbBuffer;
    protected Communicator communicator;
    protected int subIdx;
    private Date printDate = new Date();
    private boolean hasAPINls = false;

    public DSSubStream () {

    }

    public DSSubStream  (Communicator communicator, int subIdx) {
        this.communicator = communicator;
        this.subIdx = subIdx;
        this.dbBuffer = communicator.getDbBuffer(subIdx);
        this.recordModel = dbBuffer.getRecordModel();
        // Whether getNlsManager returns the manager is decided once here: only when it holds
        // self-defined mappings.
        if(communicator.getFieldNLSManager()!=null)
        	hasAPINls = communicator.getFieldNLSManager().isContainSelfDefinedMapping();
        try {
        	record = dbBuffer.createRecord();
        	calculateRecord = dbBuffer.createRecord();
        	
        }
		catch(JRInterruptedException e) {
			if(JRLog.isError(2)) JRLog.error(2, "get JRInterruptedException ", e);
			throw e;
		}
        catch(Exception e) {
            if(JRLog.isError(2)) JRLog.error(2, e);
        }
    }

    public Date getPrintDate() {return printDate;}

    public JRecord getCalculateRecord(int recordIndex) {
    	calculateRecord.setRecordIndex(recordIndex);
    	calculateRecord.refresh(false);
    	return calculateRecord;
    }
    public JRecord getRecord(int recordIndex) {
        record.setRecordIndex(recordIndex);
		record.refresh(false);
        return record;
    }

    public Record getLastRecord() {
        // The last record is the one at the buffer's current end index.
        return getRecord(dbBuffer.getCurrentEnd());
    }

    public JRecord getSynRecord(int recordIndex) { return getRecord(recordIndex);}

    public JRecord getSynRecord2(int recordIndex) { return getRecord(recordIndex);}
    public DSTemplatible getTemplate(short idx) {
        Hashtable templates = communicator.getTemplates(subIdx);
        // Templates are keyed by a boxed Short, so the key must also be a Short; an Integer would
        // not be equal to it.
        return  (DSTemplatible)templates.get(new Short(idx));
    }

    public Communicator getCommunicator(){return communicator;}

    public ReportHeaderInfo getHeaderInfo(){return communicator.getHeaderInfo(subIdx);}

    public int getSubIndex(){return subIdx;}

    /**
     * Returns -1 unless both the linked communicator and a page in it are found. Otherwise it adds
     * the page counts of the communicators indexed before it; for example, with 5 and 3 pages
     * before and page 4 inside it, the result is 12.
     */
    public static int getLinkPage(JRObjectResult ds,Communicator mainComm) throws JRStopEngineException
    {
		int iRet=-1;
		int iComm=ds.getLinkComm();
		int iPage=-1;
		if(iComm!=-1){
			Communicator tempComm=mainComm.getLinkedComm(iComm);
			iPage=tempComm.getLinkedPage(ds.getLinkCondition());
		}
		if(iComm!=-1&&iPage!=-1){
			int i=0,iPageNumber=0;
			Communicator curComm=mainComm.getLinkedComm(iComm);
			Communicator tempComm=null;
			// sum the pages of all communicators before the linked one
			while((tempComm=mainComm.getLinkedComm(i))!=curComm){
				iPageNumber+=tempComm.getPageNum();
				i++;
			}
			iPageNumber+=iPage;
			iRet=iPageNumber;
		}
		return iRet;
    }

    /**
     * After this call, the accessors that use the communicator or the buffer will fail.
     */
    public void clearMem(){
        recordModel=null;
	record=null;
	dbBuffer=null;
	communicator=null;
    }
    
    public JRecord getSRecord() {
    	return record;
    }
    public JRecord getSCRecord() {
    	return calculateRecord;
    }
	public JFieldValueNLSManager getNlsManager() {
		if(this.hasAPINls)
			return communicator.getFieldNLSManager();
		else
			return null;
	}

}
