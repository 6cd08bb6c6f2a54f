package jet.webreport;

/**
 * The preferences of a user of the web report service.
 */
public interface Preference {
}
