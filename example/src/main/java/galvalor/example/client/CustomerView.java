package galvalor.example.client;

import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;

import galvalor.client.mvp.ClientFactory;
import galvalor.client.mvp.EditViewBase;
import galvalor.client.util.Field;

/**
 * The form of a {@link Customer}: for each field a caption, a text box and its hidden violation
 * label, named by the id rule of {@link galvalor.client.util.GWTViewUtil}, then the save and
 * cancel anchors.
 */
public class CustomerView extends EditViewBase {
    public CustomerView(ClientFactory factory) {
        super(Customer.class, factory);
    }

    @Override
    public void initForm() {
        title().setText("Customer");
        // Each text box and its label take the ids GWTViewUtil looks up, the field name and name +
        // "_violated".
        for (Field field : fields) {
            panel.add(new Label(field.name));
            TextBox input = new TextBox();
            input.getElement().setId(field.name);
            panel.add(input);
            galvalor.client.ui.Label violated = new galvalor.client.ui.Label();
            violated.getElement().setId(field.name + "_violated");
            // Stays hidden until a name violation shows it.
            violated.setVisible(false);
            panel.add(violated);
        }
        // The save and cancel anchors come after every field.
        panel.add(saveButton);
        panel.add(cancelButton);
    }
}
