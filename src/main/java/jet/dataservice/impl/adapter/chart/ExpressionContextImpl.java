package jet.dataservice.impl.adapter.chart;

public class ExpressionContextImpl {
}
