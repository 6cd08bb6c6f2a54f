package jet.datastream;

public class ContainerInfo {
}
