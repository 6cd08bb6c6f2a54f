package jet.ireport;

public interface IRptBody {

}
