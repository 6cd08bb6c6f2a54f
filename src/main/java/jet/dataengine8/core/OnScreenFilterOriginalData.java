package jet.dataengine8.core;

public class OnScreenFilterOriginalData {
}
