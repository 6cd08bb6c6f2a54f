package jet.datastream;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

import jet.JRStopEngineException;
import jet.security.PageACL;
import jet.util.IntVector;
import jet.util.TreeIterater;

/**
 * Enumeration support for a tree of communicators.
 */
public class CommEnumeration implements Enumeration {
	/** Current page number. */
	int curPageNum;
	/** Total page number. */
	int curTotal;
	/** Current index of communicator to get page */
	int curComm = 1;
	/** Communicator to get pages */
	Communicator comm;
	/** The main communicator. */
	Communicator mainComm;
	/** Tree iterator. */
	TreeIterater iter;
	
	private boolean isNewPLS = false;
	
	/**
	 * Maps each PLS key to an int[] of page numbers counted across all communicators visited so
	 * far, starting at 1.
	 */
	private Hashtable totalPLSMapTab;
	
	/**
	 * Total pages in all communicators before the current one; this offset is added to the current
	 * one's local page numbers.
	 */
	private int totalCountTolastComm = 0;
	
	/**
	 * Construct.
	 * 
	 * @param comm
	 *            communicator.
	 */
	public CommEnumeration(Communicator comm, boolean isNewPLS) {
		mainComm = comm;
		// Must be set before initComm so the root communicator's pages go into the PLS table. The
		// other constructor leaves it false, so no table is built.
		setNewPLS(isNewPLS);
		iter = new TreeIterater(new CommNode(comm), false, false);
		initComm(comm);
	}
	
	public CommEnumeration(Communicator comm) {
		mainComm = comm;
		iter = new TreeIterater(new CommNode(comm), false, false);
		initComm(comm);
	}
	
	private boolean hasPLSSecurity = false;
	
	/**
	 * Pages of communicators without an ACL that come before the first one with an ACL. They are
	 * prepended to every key once an ACL appears, then cleared.
	 */
	private IntVector publicPageNumBeforePLS;

	/**
	 * Init current communicator.
	 * 
	 * @param comm
	 *            pointer to working comm.
	 */
	private void initComm(Communicator comm) {
		this.comm = comm;
		curPageNum = 1;
		curTotal = comm.getPageNum();
		
		// Runs for each communicator as the enumeration reaches it, so the PLS table covers only
		// the communicators visited so far. After the first ACL, pages of communicators without an
		// ACL are appended to every existing key.
		if(isNewPLS){
			PageACL pcl = comm.getPageACL();
			if(null != pcl){
				//first we need to get current comm's PLS page array.
				Hashtable plsMap = pcl.getPLSTable();
				if(null == totalPLSMapTab)
					totalPLSMapTab = new Hashtable();
				if(hasPLSSecurity){
					//not the first PLS we found, need to add totalCount.
					mergePLSTable(totalPLSMapTab, plsMap, totalCountTolastComm);
				}else{
					//the first PLS we found, the page numbers before are public
					if(null == publicPageNumBeforePLS){ //no public page before
						mergePLSTable(totalPLSMapTab, plsMap, totalCountTolastComm);
					}else{
						mergePLSTable(totalPLSMapTab, publicPageNumBeforePLS, plsMap, totalCountTolastComm);
						publicPageNumBeforePLS = null;
					}
					hasPLSSecurity = true;
				}
			}else{
				//current comm has no PLS.
				if(hasPLSSecurity){
					//Previous comm has PLS, need to add all this comm's count to totalPLSMAp
					mergePLSTable(totalPLSMapTab, curTotal, totalCountTolastComm);
				}else{
					//Previous comm has No PLS, need to add to the publicPageNum
					if(null == publicPageNumBeforePLS)
						publicPageNumBeforePLS = new IntVector();
					mergeTotalCountTolastComm(publicPageNumBeforePLS, curTotal, totalCountTolastComm);
				}
			}
			// For example, if the first communicator has 5 pages and the second has 3, the
			// second's page 2 is stored as 7.
			totalCountTolastComm= totalCountTolastComm + curTotal;
		}
		
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "in initComm of CommEnumeration, total page Number is: " + this.curTotal);
		}
	}
	
	/**
	 * Shifts plsMap's arrays in place, so the communicator's own table changes too. Keys already
	 * present get the new pages appended; new keys get the public pages so far before them, and
	 * keys absent from plsMap get its public pages.
	 */
	public void mergePLSTable(Hashtable totalPLSMapTab, Hashtable plsMap, int totalCountTolastComm){
		if(null == totalPLSMapTab)
			totalPLSMapTab = new Hashtable();
		int[] pubPages = (int[])totalPLSMapTab.get(PageACL.ANONYMOUS);
		Enumeration keyEnu = plsMap.keys();
		while(keyEnu.hasMoreElements()){
			Object key =  keyEnu.nextElement();
			int[] curItem = (int[])plsMap.get(key);
			if(0 != totalCountTolastComm)	//add value to the members
				addValueForMembers(curItem, totalCountTolastComm);
			if(totalPLSMapTab.containsKey(key)){ //the map has the key, add values to it
				int[] ori = (int[])totalPLSMapTab.get(key);
				int[] newItem = mergeIntArray(ori, curItem);
				totalPLSMapTab.remove(key);
				totalPLSMapTab.put(key, newItem);
			}else{
				totalPLSMapTab.put(key, null == pubPages ? curItem : mergeIntArray(pubPages, curItem));
			}
		}
		//keys this ACL does not name still get its public pages.
		int[] curPub = (int[])plsMap.get(PageACL.ANONYMOUS);
		for(Enumeration enu = totalPLSMapTab.keys(); null != curPub && enu.hasMoreElements();){
			Object key = enu.nextElement();
			if(!plsMap.containsKey(key))
				totalPLSMapTab.put(key, mergeIntArray((int[])totalPLSMapTab.get(key), curPub));
		}
	}
	
	/**
	 * Plain concatenation with no sorting or duplicate removal, e.g. [1,2] and [5] give [1,2,5].
	 */
	public int[] mergeIntArray(int[] ori, int[] curItem){
		int size = ori.length + curItem.length;
		int newIntA[] = new int[size];
		System.arraycopy(ori, 0, newIntA, 0, ori.length);
		System.arraycopy(curItem, 0, newIntA, ori.length, curItem.length);
		return newIntA;
	}
	
	public void addValueForMembers(int[] curItem, int totalCountTolastComm){
		int size = curItem.length;
		for(int i = 0; i < size; i++){
			curItem[i] = curItem[i] + totalCountTolastComm;
		}
	}
	
	
	/**
	 * Appends offset+1 through offset+curTotal, e.g. offset 5 and 3 pages give 6, 7, 8.
	 */
	public void mergeTotalCountTolastComm(IntVector publicPageNumBeforePLS, int curTotal, int totalCountTolastComm){
		if(null == publicPageNumBeforePLS)
			publicPageNumBeforePLS = new IntVector();
		for(int i = 1; i <= curTotal; i++){
			publicPageNumBeforePLS.addElement(totalCountTolastComm+i);
		}
	}
	
	/**
	 * Every key already present gets all of this communicator's pages; keys not yet present get
	 * nothing.
	 */
	public void mergePLSTable(Hashtable totalPLSMapTab, int curTotal, int totalCountTolastComm ){
		int curPublicA[] = new int[curTotal];
		for(int i = 1; i <= curTotal; i++){
			curPublicA[i - 1] = totalCountTolastComm+i;
		}
		//to check to see if there are some arrays in totalPLSMapTab
		Enumeration enu = totalPLSMapTab.keys();
		int oriSize = 0;
		while(enu.hasMoreElements()){
			Object key = enu.nextElement();
			int[] oriIntA = (int[])totalPLSMapTab.get(key);
			int newIntA[] = mergeIntArray(oriIntA, curPublicA);
			totalPLSMapTab.remove(key);
			totalPLSMapTab.put(key, newIntA);
		}
		
	}
	
	/**
	 * Called here only for the first communicator with an ACL, while totalPLSMapTab is still
	 * empty, so put does not need to merge with old values.
	 */
	public void mergePLSTable(Hashtable totalPLSMapTab, IntVector publicPageNumBeforePLS, Hashtable plsMap, int totalCountTolastComm){
		Enumeration enu = plsMap.keys();
		int publicCount = publicPageNumBeforePLS.size();
		int[] pubIntA = publicPageNumBeforePLS.getAllElements();
		if(null == totalPLSMapTab)
			totalPLSMapTab = new Hashtable();
		while(enu.hasMoreElements()){
			Object key = enu.nextElement();
			int[] oriIntA = (int[])plsMap.get(key);
			addValueForMembers(oriIntA, totalCountTolastComm);
			int[] newIntA = mergeIntArray(pubIntA, oriIntA);
			totalPLSMapTab.put(key, newIntA);
		}
	}
	
	public Hashtable getPLSMapTab(){
		return totalPLSMapTab;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Enumeration#hasMoreElements()
	 */
	public boolean hasMoreElements() {
		// Moves to the next communicator in tree order once the current one's pages are used up.
		// This calls initComm, so it also updates the PLS table.
		while (curPageNum > this.curTotal) {
			CommNode node = (CommNode) iter.next();
			if (node == null)
				return false;
			initComm(node.getComm());
		}

		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Enumeration#nextElement()
	 */
	public Object nextElement() throws NoSuchElementException {
		if (curPageNum > this.curTotal) {
			if (!hasMoreElements())
				throw new NoSuchElementException();
		}
		DSPage page = null;
		try {
			// Page numbers are 1-based within each communicator.
			page = comm.getPage(curPageNum++);
		} catch (JRStopEngineException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			// Enumeration cannot throw checked exceptions, so a stopped engine ends the
			// enumeration this way.
			throw new NoSuchElementException("The task has been cancelled.");
		}
		return page;
	}

	public Communicator getCurrentCommunicator() {
		return comm;
	}

	public boolean isNewPLS() {
		return isNewPLS;
	}

	public void setNewPLS(boolean isNewPLS) {
		this.isNewPLS = isNewPLS;
	}
}
