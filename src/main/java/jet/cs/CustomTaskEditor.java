package jet.cs;

/**
 * The editor of the settings of a custom task kind, registered with CustomTaskManager.
 */
public interface CustomTaskEditor {
}
