/*
 * Writes report results to a file in a fixed order: a tag, a header, the report map, the attach
 * map, the communicators, then the NLS managers. Callers register communicators and NLS managers
 * under a key built from the report and viewport names, then call saveRSTFile. Each communicator
 * is written through RSTBlockWriter behind an 8-byte length that is filled in afterwards. A table
 * of their start positions is patched into a placeholder at the start of the section.
 */
package jet.ie;

import com.mirevo.util.JRLog;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.ie.io.FileBlockOutputStream;
import jet.ie.io.PJFDataOutput;
import jet.rptengine.JCommunicator;
import jet.security.PageFilter;
import jet.util.JFieldValueNLSManager;
import jet.util.RAFile;

/**
 * used to save the RST File.
 *
 */
public class RSTSaveControler extends AbstractRSTExporter{

	public RSTSaveControler(String fileName) {
		this.setFileName(fileName);
		_communicators = new Hashtable();
		_nlsManager = new Hashtable();
		_isZipRst = false;
	}

	public RSTSaveControler() {
		_communicators = new Hashtable();
		_nlsManager = new Hashtable();
		_isZipRst = false;
	}

	/**
	 * Any existing file is deleted first. Every failure, including the VersionException thrown for
	 * a missing map and JRStopEngineException, is caught as Throwable and rethrown as
	 * VersionException 407002 with the cause attached, after the file is closed.
	 */
	public void saveRSTFile() throws VersionException,
			JRStopEngineException {
		RAFile rafile = null;
		try {
			if (JRLog.isTrace(4)) {
				JRLog.trace(4, 4407001);
				JRLog.trace(4, 4407002, this._fileName);
				JRLog.trace(4, 4407003, new Integer(262688));
			}
			File file = new File(this._fileName);
			if(file.exists())
				file.delete();
			rafile = new RAFile(file,"rw");
			
			FileBlockOutputStream stream = new FileBlockOutputStream(rafile);
			PJFDataOutput out = new PJFDataOutput(stream);
						
			out.write(PJF_TAG);
						
			saveHeaderInfo(out);
			
						
			if (this._mapInfo == null) {
				if (JRLog.isError(2))
					JRLog.error(2, 2407001);
				throw new VersionException(407001);
			}
			//write report map
			rstTool.writeMapInfo(this._mapInfo,out);
			
			if (this._attachInfo == null) {
				if (JRLog.isError(2))
					JRLog.error(2, 2407001);
				throw new VersionException(407001);
			}
			//write attach map
			rstTool.writeMapInfo(this._attachInfo,out);
			
			//write communicators
			writeCommunicators(out);
			
			//write NLSManager
			rstTool.writeNLSManagers(out,this._nlsManager);
						
			rafile.close();
			// Cleared so the catch block does not close the file a second time if out.close fails.
			rafile = null;
			out.close();

			if (JRLog.isTrace(4)) {
				JRLog.trace(4, 4407004);
			}
		} catch (Throwable t) {
			if (rafile != null) {
				try {
					rafile.close();
				} catch (Exception e) {
				}
			}
			if (JRLog.isError(2))
				JRLog.error(2, 2407002);
			throw new VersionException(407002, t);
		}
		
	}
	
	
	/**
	 * Writes the version int, a fixed long, a fixed int and the zip flag, in that order.
	 */
	private void saveHeaderInfo(PJFDataOutput out) throws IOException{
		
		//write version number
		out.writeInt(262688);
		
		//write fixed 8-byte header value
		out.writeLong(1311768467294899695L);
		
		//write header constant
		out.writeInt(4386);
		
		//write zipped pjf
		out.writeBoolean(_isZipRst);
		
	}
	
	/**
	 * A long placeholder at the section start is later patched with the address table's position.
	 * Hashtable enumeration order is not fixed, so communicators are found through the table: a
	 * count, then each key as UTF with its start position. The final seek to endPointer lets the
	 * NLS managers follow the table.
	 */
	private void writeCommunicators(PJFDataOutput out) throws VersionException,
			JRStopEngineException {
		try {
			// write the block of map address

			long addrTablePointer = out.getPosition();
			out.writeLong(0);
			Hashtable mapAddrTable = new Hashtable(_communicators.size());
			for (Enumeration ken = _communicators.keys(); ken
					.hasMoreElements();) {
				// calculate map address
				String reportName = (String) ken.nextElement();
				JCommunicator communicator = (JCommunicator) _communicators
						.get(reportName);
				mapAddrTable.put(reportName, new Long(out.getPosition()));

				// write map data
				writeCommunicator(communicator, out);
			}

			// write map address table
			long tempAddrTable, endPointer;
			tempAddrTable = out.getPosition();
			out.writeInt(mapAddrTable.size());
			for (Enumeration ken = mapAddrTable.keys(); ken.hasMoreElements();) {
				String reportName = (String) ken.nextElement();
				long value = ((Long) mapAddrTable.get(reportName)).longValue();
				out.writeUTF(reportName);
				out.writeLong(value);
			}

			endPointer = out.getPosition();
			out.seek(addrTablePointer);
			out.writeLong(tempAddrTable);
			out.seek(endPointer);
			
		} catch (IOException e) {
			if (JRLog.isError(2))
				JRLog.error(2, 2407004);
			throw new VersionException(407004, e);
		}

	}
	/**
	 * The stored length excludes the 8-byte field itself: a placeholder at 100 with the block
	 * ending at 1108 stores 1000. The stream then returns to the block's end.
	 */
	private void writeCommunicator(JCommunicator com,PJFDataOutput out) throws VersionException,
			JRStopEngineException {
		try {
			RSTBlockWriter rstBlockWriter = new RSTBlockWriter(com, _isZipRst);
			rstBlockWriter.setCatalogPath(this._catalogPath);
			
			/**
			 * data length 8bytes
			 * ...... record data
			 */
			long pointer4WriteLength = out.getPosition();
			out.writeLong(0);
			rstBlockWriter.write(out);
			long curPointer = out.getPosition();
			long dataLength = curPointer - pointer4WriteLength - 8;
			
			out.seek(pointer4WriteLength);
			out.writeLong(dataLength);
			out.seek(curPointer);
		} catch (IOException e) {
			if (JRLog.isError(2))
				JRLog.error(2, 2407004);
			throw new VersionException(407004, e);
		}
		
	}
	
	/**
     * set communicator to special report viewport and report name
     *
     * @param rpt_name
     * @param vp_name
     * @param communicator
     */
	public void setCommunicators(String rpt_name, String vp_name,
			Communicator communicator) throws VersionException {

		// Length prefixes keep keys distinct: ("ab","c") gives 2ab1c while ("a","bc") gives 1a2bc.
		String key = rpt_name.length() + rpt_name + vp_name.length() + vp_name;
		// PageFilter communicators are wrapped so that writeCommunicators, which casts every value
		// to JCommunicator, can write them.
		if(communicator instanceof PageFilter){
			this._communicators.put(key, new ConvertToJCommunicator((PageFilter)communicator));
		}else{
			this._communicators.put(key, communicator);
		}
	}
	
	/**
     * set the NLS Manager for specified report name.
     *
     * @param rpt_name
     * @param vp_name
     * @param manager
     */
	public void setNLSManager(String rpt_name, String vp_name,
			JFieldValueNLSManager manager) {
		// A null manager is skipped, since Hashtable does not accept null values.
		if (manager != null) {
			String key = rpt_name.length() + rpt_name + vp_name.length()
					+ vp_name;
			this._nlsManager.put(key, manager);
		}
	}
}
