package jet.reportLogic.objectLogic;

/**
 * Raised when an on-the-fly formula or measure is given a display name that is already used.
 */
public class DisplayNameAlreadyExistsException extends Exception {
}
