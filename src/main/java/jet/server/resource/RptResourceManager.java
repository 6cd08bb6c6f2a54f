/*
 * A class with no fields or methods, only its default constructor.
 */
package jet.server.resource;

public class RptResourceManager {
}
