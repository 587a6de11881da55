package menu;

/** A registered menu provider; host answers whether it handled the selected item. */
public class MenuHandler {
    public final Host host;

    /**
     * The host is kept for the handler's lifetime and never replaced.
     */
    public MenuHandler(Host host) {
        this.host = host;
    }

    public interface Host {
        boolean dispatchItemSelected();
    }
}
