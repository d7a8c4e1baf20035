package galvalor.client;

import java.util.Set;

/**
 * A pojo that can be edited in a form. The caller's classes implement it; the {@link Service} of
 * the class fetches and persists it.
 */
public interface Persistable {
    /**
     * How much of the pojo a fetch loads; {@link #Form} loads what an edit form shows.
     */
    enum Scope {
        /**
         * The only scope; CustomerService.findById ignores the scope it is given.
         */
        Form
    }

    /**
     * @return the id, null for a pojo that was never persisted
     */
    Long getId();

    /**
     * @return the names of the fields changed since the pojo was loaded or saved, empty when none
     */
    Set<String> dirty();
}
