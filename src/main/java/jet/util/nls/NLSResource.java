package jet.util.nls;

/**
 * A resource of translated texts, formats and fonts for one language.
 */
public interface NLSResource {
}
