package jet.server.intf.security;

/**
 * A realm's security service as kept per realm by the UserDataToolkit.
 */
public interface SecurityProvider {
}
