package galvalor.client.util;

import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.Widget;

/**
 * Finds a field's widgets among a form panel's widgets by element id. The id rule: the input
 * widget of a field has the field's name as id, and its violation message
 * {@link galvalor.client.ui.Label} has the name followed by "_violated", e.g. "name" and
 * "name_violated".
 */
public class GWTViewUtil {
    /**
     * @return the panel's widget whose element id is the field's name, or null
     */
    public static Widget getWidgetById(Field field, Panel panel) {
        return getWidgetById(field.name, panel);
    }

    /**
     * @return the field's violation message label, or null
     */
    public static galvalor.client.ui.Label getViolatedMessageLabelById(Field field, Panel panel) {
        // The widget with this id must be a galvalor Label, or the cast throws.
        return (galvalor.client.ui.Label) getWidgetById(field.name + "_violated", panel);
    }

    static Widget getWidgetById(String id, Panel panel) {
        // Only the panel's direct children are searched, and the first with the id wins.
        for (Widget widget : panel)
            if (id.equals(widget.getElement().getId())) return widget;
        return null;
    }
}
