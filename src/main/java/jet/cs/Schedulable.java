package jet.cs;

/**
 * When a task runs: a schedule.
 */
public interface Schedulable {
}
