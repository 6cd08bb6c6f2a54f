package jet.bean;

/**
 * Engine start information held by the engine initializer.
 */
public class EngSInfo {
}
