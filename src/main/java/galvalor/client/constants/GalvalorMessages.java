package galvalor.client.constants;

import com.google.gwt.i18n.client.Messages;

/**
 * The messages of the built-in business rules (-1 to -4) and of the unsaved-changes question.
 */
public interface GalvalorMessages extends Messages {
    /**
     * businessRule_N is the text of built-in rule -N; {0} takes the rule's argument, e.g. -4 with
     * a@b gives "The value must match a@b."
     */
    @DefaultMessage("This field is required.")
    String businessRule_1();

    @DefaultMessage("The value must not exceed {0}.")
    String businessRule_2(String argument);

    @DefaultMessage("This value is already in use.")
    String businessRule_3();

    @DefaultMessage("The value must match {0}.")
    String businessRule_4(String argument);

    @DefaultMessage("There are unsaved changes. Leave this form anyway?")
    String unsavedChanges();
}
