package jet.report;

public class JetRptParallelGroupPanel extends JetRptGroupPanel {

	/** The name of the branch of parallel groups the group stands for. */
	public jet.controls.JetString branchName = new jet.controls.JetString(this, "BranchName");

}
