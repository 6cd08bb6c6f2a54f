/*
 * Gives a sub stream record views over its data buffer. Each SynRecord pairs dbBuffer with the
 * report engine that the communicator holds for subIdx, so the communicator must be a
 * JCommunicator. getSynRecord and getSynRecord2 each reuse one object, moving and refreshing it on
 * every call.
 */
package jet.rptengine;

import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.Communicator;
import jet.datastream.DSSubStream;

class JSubStream extends DSSubStream {
	private JRecord  synRecord;
	private JRecord  synRecord2;
	
	public JSubStream(Communicator communicator, int subIdx) {
		super(communicator, subIdx);
		
		JReportEngine ds = ((JCommunicator)communicator).getReportEngine(subIdx);
		synRecord = new SynRecord(dbBuffer, ds);
		
	}

  
 	@Override
 	public JRecord getSynRecord(int recordIndex)
	{
		// Callers share this object, so a record returned earlier also moves to the new index.
		synRecord.setPosition(recordIndex);
		synRecord.refresh(false);
		return synRecord;
	}

 	@Override
 	public JRecord getSynRecord2(int recordIndex)
	{    
		// Built on first use as a second cursor, so it can be positioned without moving synRecord.
		if(synRecord2 == null){
			JReportEngine ds = ((JCommunicator)communicator).getReportEngine(subIdx);
			synRecord2 = new SynRecord(dbBuffer, ds);
		}
		synRecord2.setPosition(recordIndex);
		synRecord2.refresh(false);
		return synRecord2;
	}


	public void clear()
	{  
		synRecord = null;
	}

}
