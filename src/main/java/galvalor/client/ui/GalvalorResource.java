package galvalor.client.ui;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.CssResource;

/**
 * The style of galvalor's widgets: {@link Css#galvalorBRViolated()} marks a field or message
 * that violates a business rule.
 */
public interface GalvalorResource extends ClientBundle {
    interface Css extends CssResource {
        /**
         * Read the class name through this method, never as a literal, since the bundle may rename
         * it.
         */
        String galvalorBRViolated();
    }

    /**
     * galvalor.css lies in this interface's package.
     */
    @Source("galvalor.css")
    Css css();
}
