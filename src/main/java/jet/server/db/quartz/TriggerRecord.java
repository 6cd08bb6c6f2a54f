/*
 * A class with no fields or methods; it is TriggersTable's list element type.
 */
package jet.server.db.quartz;

public class TriggerRecord {
}
