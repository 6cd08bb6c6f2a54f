package jet.bean;

/**
 * Report engine bean: loads a report set from the report home and runs and exports it.
 */
public class JREngine {
}
