package galvalor.client.mvp;

import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Panel;

import galvalor.client.validation.BusinessRuleViolation;

/**
 * The EditView is a view with a list of form fields for a Persistable.
 *
 * A layout that you could implement is to show a close and save button, and then show the title of the object and then the list of fields that you
 * can edit. Each field can have a business rule violation label, which will only become visible if a
 * {@link galvalor.client.validation.BusinessRuleViolation} exists for that field.
 *
 */
public interface EditView extends IsWidget, FieldView {
    /**
     * The Presenter for the {@link EditView}, it has no methods.
     */
    interface Presenter {
    }

    /**
     * The title {@link HasText} that represents the name of the form
     *
     * @return
     */
    HasText title();

    /**
     * The panel holding the form widgets. EditActivity looks up field widgets and violation labels
     * in it by field.
     */
    Panel panel();

    HasClickHandlers saveButton();

    HasClickHandlers cancelButton();

    /**
     * Shown while loading; EditActivity hides it when load runs.
     */
    Image startImage();

    /**
     * Initializes itself with a widget that resembles the form for cls
     *
     */
    void initForm();

    /**
     * Violations without a field leave the form unchanged.
     */
    void violatedForm(BusinessRuleViolation[] businessRuleViolations);

    void onBrowserEvent(Event event);
}
