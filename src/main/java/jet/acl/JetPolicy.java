package jet.acl;

/**
 * The record level security condition that applies to a user: the records the user may see.
 */
public interface JetPolicy {
}
