package jet.dataservice.util;

public class DSTools {
}
