package jet.crosstab;

/**
 * The definition of an aggregate of a crosstab.
 */
public interface CTAggDef {
}
