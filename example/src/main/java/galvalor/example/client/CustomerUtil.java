package galvalor.example.client;

import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.TextBox;

import java.util.ArrayList;

import galvalor.client.util.ClientUtil;
import galvalor.client.util.Field;
import galvalor.client.util.GWTViewUtil;

/**
 * Copies between the text boxes of the {@link CustomerView} and a {@link Customer}.
 */
public class CustomerUtil implements ClientUtil<Customer> {
    @Override
    public void copy(Customer pojo, Panel panel, ArrayList<Field> fields) {
        // A null customer blanks every box.
        for (Field field : fields)
            input(field, panel).setText(pojo == null ? "" : pojo.get(field));
    }

    /**
     * Only a value that differs from the customer's is set, so an untouched form leaves it clean.
     */
    @Override
    public void copy(Panel panel, Customer pojo, ArrayList<Field> fields) {
        for (Field field : fields) {
            String text = input(field, panel).getText();
            // get answers "" for an unset field, so an empty box on a new customer leaves the
            // field unset and clean.
            if (!text.equals(pojo.get(field))) pojo.set(field, text);
        }
    }

    static TextBox input(Field field, Panel panel) {
        // The field's widget must be a TextBox; getWidgetById answers null when no direct child of
        // the panel has the id.
        return (TextBox) GWTViewUtil.getWidgetById(field, panel);
    }
}
