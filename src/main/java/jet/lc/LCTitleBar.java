package jet.lc;

public interface LCTitleBar {

}
