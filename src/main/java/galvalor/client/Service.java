package galvalor.client;

/**
 * The client service of one {@link Persistable} class, handed in by the
 * {@link galvalor.client.mvp.Locator}. Its answers arrive as events on the event bus.
 */
public interface Service {
    /**
     * The status codes of a server's answer, in the order of their numeric codes: success (0),
     * brViolated (1) and failed (2) for any other failure.
     */
    enum ResponseStatus {
        /**
         * The ordinals are the numeric codes, so adding or reordering constants changes the
         * mapping; any status but 0 counts as an error.
         */
        success, brViolated, failed
    }

    /**
     * Fetches the pojo and answers with a {@link galvalor.client.mvp.FetchEvent}.
     */
    void findById(Long id, Persistable.Scope scope);

    /**
     * @return the pojo a form copies into: the cached one for an id, a new one for null
     */
    Persistable cache(Long id);

    /**
     * Saves the pojo and answers with a {@link galvalor.client.mvp.PersistEvent}: success, or the
     * violations.
     */
    void persist(Persistable pojo);
}
