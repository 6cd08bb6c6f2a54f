package jet.webreport;

/**
 * A resource (report) that the active report service opens.
 */
public interface Resource {
}
