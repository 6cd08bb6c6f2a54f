/*
 * Memberless interface that ExpressionContextImpl implements and CalculatingManagerImpl holds.
 */
package jet.dataservice.api.adapter.chart;

public interface ExpressionContext {
}
