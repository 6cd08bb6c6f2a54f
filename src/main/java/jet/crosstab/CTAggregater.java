package jet.crosstab;

public interface CTAggregater {
}
