package jet.rptengine.creator;

/**
 * A creator of a container whose children flow: its layout manager lays them out one after the
 * other in the room of the container.
 */
public class FlowContainerCreator extends ContainerCreator {
}
