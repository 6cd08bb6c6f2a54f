/*
 * A data channel giving its id, columns, component query ids and filters, and a deep duplicate
 * that may throw DSException.
 */
package jet.dataservice.api;

import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.IExpression;

public interface JDataChannel {

	JDataChannel deepDup() throws DSException;

	int getChannelId();

	String[] getColums();

	int[] getComponetQueryIds();

	IExpression[] getDhtmlFilters();

	Object getOnScreenFlt();
}
