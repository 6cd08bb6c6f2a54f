package jet.webreport.service.provider;

/**
 * Provides the result of a bursting report set saved as RSD to the viewer.
 */
public class RSDBurstingProviderImpl {
}
