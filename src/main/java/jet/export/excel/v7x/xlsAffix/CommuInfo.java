/*
 * Pairs a Communicator with an integer offset; both are fixed at construction and exposed through
 * getters.
 */
package jet.export.excel.v7x.xlsAffix;

import jet.datastream.Communicator;

public class CommuInfo{
	
	Communicator commu;
	private int offset;

	public CommuInfo(Communicator commu,int offset){
		this.commu = commu;
		this.offset = offset;
	}

	public Communicator getCommu(){
		return commu;
	}

	public int getOffset(){
		return offset;
	}
}
