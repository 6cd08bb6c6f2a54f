/*
 * Extends the page data stream with page caching, record cursors and a fast-pass handoff of pages.
 * cachePage keeps at most cacheSize pages in memory and, when full, evicts the entry at the end of
 * LRU to a temp file. getSynRecord and getSynRecord2 reposition reusable SynRecord cursors over
 * dbBuffer. addFastPassPage and getFastPassPage pass pages from producer to consumer through
 * cachedPages.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;

import java.io.IOException;

import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DataStream;
import jet.datastream.RandomByteArrayOutputStream;
import jet.ie.ZipToolkit;
import jet.ie.io.PJFDataOutput;
import jet.util.JRInterruptedException;

/**
 * JDataStream extends DataStream with two synchronized record cursors.
 */
public class JDataStream extends DataStream {
	private JRecord synRecord;

	int id;
	long start;
	DSObjectRecycler recycler = new DSObjectRecycler();
	JCommunicator comm;
	private JRecord synRecord2;
	private DSPage prePage;

	
	public JDataStream() {
		super();
	}

	/**
	 * JDataStream constructor.
	 */
	public JDataStream(Communicator communicator, int id,int cacheSize) {
		super(communicator,cacheSize);
		this.id = id;
		this.comm =(JCommunicator) communicator;
		// The first cursor is bound to the report engine at index 0; the second is created lazily
		// for the engine at subIdx.
		JReportEngine ds = comm.getReportEngine(0);
		synRecord = new SynRecord(dbBuffer, ds);
	}

	public void close() {
	}

	/**
	 * @see DataStream#clearMem()
	 */
	public void clearMem() {
		super.clearMem();
		if (recycler != null)
			recycler.emptyRecycler();
	}

	/**
	 * @see DataStream#getSynRecord(int)
	 */
	public JRecord getSynRecord(int recordIndex) {
		// The same SynRecord instance comes back on every call, so a record obtained earlier moves
		// to the new position too.
		synRecord.setPosition(recordIndex);
		synRecord.refresh(false);
		return synRecord;
	}

	/**
	 * @see DataStream#getSynRecord2(int)
	 */
	public JRecord getSynRecord2(int recordIndex) {
		if(synRecord2 == null) {
			JReportEngine ds=comm.getReportEngine(subIdx);
			synRecord2 = new SynRecord(dbBuffer, ds);
		}
		synRecord2.setPosition(recordIndex);
		synRecord2.refresh(false);
		return synRecord2;
	}

	public DSObjectRecycler getRecycler() {
		return recycler;
	}

	public void setID(int id) {
		this.id = id;
	}

	public String toString() {
		return super.toString() + '@' + id;
	}
	
	public void addPage(DSPage page){
		try {
			// cachePage stores the page before rethrowing a spill failure, so after a logged
			// IOException the page is still cached.
			cachePage(page);
		} catch (IOException e) {			
			if(JRLog.isError(2)) JRLog.error(2,e);
		}

	}
	
	/**
	 * @see DataStream#cachePage(jet.datastream.DSPage)
	 */
	protected void cachePage(DSPage thePage) throws IOException {
		IOException failure = null;
		// At capacity, the page at the end of LRU is evicted; new and restored pages go to index
		// 0.
		if (cachedPages.size() >= cacheSize) {
			int pageNum = LRU.removeLastElement();
			DSPage discardPage = (DSPage) cachedPages.remove(pageNum);
			// A page that already has an entry in the temp file is dropped from memory without
			// being written again.
			if (getPageEntry(pageNum) == null) {
				try {
				if (bufFile == null)
					createTempFile();
				long entry = bufFile.length();
				bufFile.seek(entry);
				out.reset(bufFile.length());
				
				//将待写入的页面Buffer依次序写入
				RandomByteArrayOutputStream baos = new RandomByteArrayOutputStream(discardPage.length()); 					
				PJFDataOutput output = new PJFDataOutput(baos);
				output.setOutStatus(PJFDataOutput.LAYOUTSWAP);
				discardPage.write(output);
				byte[] buf = baos.toByteArray();
				if(isCacheZip()){
					buf = ZipToolkit.GZip(buf);
				}
				out.write(buf);
				baos.close();
				//直到此处，该页面写入完毕
				
				pageEntries.put(pageNum, new Long(entry));
				pageLengthes.put(pageNum,new Integer((int)(bufFile.length()-entry)));
				if(comm.getCacheSection())
					recycler.dumpDSPage(discardPage);
				} catch (IOException e) {
					// On a write failure, the evicted page is put back at the front of LRU, the
					// new page is still cached, and the error is rethrown at the end.
					cachedPages.put(pageNum, discardPage);
					LRU.insertElementAt(pageNum, 0);
					failure = e;
				}
			}
		}
		int i = thePage.getPageNum();		
		cachedPages.put(i, thePage);
		LRU.insertElementAt(i, 0);
		if (failure != null)
			throw failure;
	}

	public DSPage getFastPassPage(int idx) {
		DSPage ret=null;;
		Communicator comm=getCommunicator();
		if(comm instanceof JCommunicator && ((JCommunicator)comm).isFastPass()){
			// Outside fast-pass mode this returns null. In fast-pass mode the page is taken out of
			// cachedPages, which lowers the size that addFastPassPage waits on, and prePage keeps
			// the last result, null included.
			ret=(DSPage) cachedPages.get(idx);
			if(ret!=null)
				cachedPages.remove(idx);
		}
		prePage=ret;		
		return ret;
	}

	/**
	 * In fast-pass mode the producer blocks while the cache is full. It needs another thread to
	 * notify on this stream. JRInterruptedException ends the wait; a thread interruption ends it as
	 * a JRInterruptedException with the interrupt status kept; other exceptions are logged and the
	 * wait goes on.
	 */
	public synchronized void addFastPassPage(DSPage page)  {
		if(cachedPages.size()>=cacheSize){		
			Communicator comm=getCommunicator();
			if(comm instanceof JCommunicator && ((JCommunicator)comm).isFastPass()){
				while(cachedPages.size()>=cacheSize){
					try {
						wait();
					}catch( JRInterruptedException e ) {
						if(JRLog.isError(2)) JRLog.error(2,"get JRInterruptedException ",e);					
						throw e;					
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						throw new JRInterruptedException(e);
					} catch (Exception e) {
						if(JRLog.isError(2)) JRLog.error(2,e);
					}
				}
			}
		}
		// Unlike cachePage, this never evicts or spills to file and does not touch LRU.
		int i = page.getPageNum();		
		cachedPages.put(i, page);		
	}

	
}
