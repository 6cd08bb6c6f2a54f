package jet.ireport;

import java.util.List;

import jet.controls.JetContainable;

/**
 * The body of a report or library component: the container of its visual objects.
 */
public interface IRptBody extends JetContainable {
	/**
	 * The data sets (jet.reportset.DataSet) the body and the data containers in it use, each
	 * once, the body's own first.
	 */
	List getUsedDataSet();
}
