/*
 * GWT generates the implementation; each annotation gives the button text used when no translation
 * replaces it.
 */
package galvalor.client.constants;

import com.google.gwt.i18n.client.Constants;

/**
 * The texts of galvalor's buttons.
 */
public interface GalvalorConstants extends Constants {
    @DefaultStringValue("Save")
    String save();

    @DefaultStringValue("Cancel")
    String cancel();
}
