package jet.textobj;

/**
 * A field of a rich text: what a field destination shows.
 */
public interface Field {
}
