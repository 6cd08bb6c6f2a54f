package jet.server.service;

/**
 * What a managed service tells of itself; a service without one gives null.
 */
public interface ServiceSummary extends java.io.Serializable {
}
