package jet.ireport.conditional;

public class ConditionalInstanceFactory {

}
