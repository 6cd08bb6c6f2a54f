package jet.server.api.nls;

/**
 * The translations (texts and fonts) that apply to every report of the server.
 */
public interface GlobalNLSLibrary {
}
