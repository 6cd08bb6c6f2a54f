package jet.util;

/**
 * An engine that checks a CPUToken as it runs.
 */
public interface tokenChecker {
}
