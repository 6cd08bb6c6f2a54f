/*
 * Carries the runtime details of one container: an instance name, a display name, a data-inherit
 * flag and its data buffer run info. All four are fixed by the constructor, and the class offers
 * only getters for them.
 */
package jet.rptservice.util;

public class ContainerRunInfo {
	private String instName = null;

	private boolean dataInherit = false;

	private String disName = null;

	private DataBufferRunInfo dsInfo = null;

	public ContainerRunInfo(String instName, String disName, boolean datainherit, DataBufferRunInfo dsInfo) {
		this.instName = instName;
		this.disName = disName;
		this.dataInherit = datainherit;
		this.dsInfo = dsInfo;
	}

	public String getDisplayName() {
		return disName;
	}

	public String getInstName() {
		return instName;
	}
	
	public boolean getDataInherit(){
		return dataInherit;
	}

	public DataBufferRunInfo getDataBufferRuntimeInfo() {
		return dsInfo;
	}
}
