package galvalor.client.mvp;

/**
 * What the application hands in to galvalor's activities and views.
 */
public interface ClientFactory {
    /**
     * Example answers with itself.
     */
    Locator getLocator();

    PlaceController getPlaceController();
}
