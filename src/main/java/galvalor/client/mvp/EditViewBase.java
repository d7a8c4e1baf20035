/*
 * Builds the edit form's basic frame: a panel holding a loading image and a title label, plus save
 * and cancel anchors that are created here but never added to the panel. The constructor asks the
 * locator for the field descriptions of the class and keeps every field except those of type Set
 * in the inherited field list. Subclasses lay out the rest of the form and supply initForm.
 * violatedForm marks the widget of each violated field and shows its rule message.
 */
package galvalor.client.mvp;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.Widget;

import java.util.logging.Level;
import java.util.logging.Logger;

import galvalor.client.Fields;
import galvalor.client.Persistable;
import galvalor.client.constants.GalvalorConstants;
import galvalor.client.ui.GalvalorResource;
import galvalor.client.util.Field;
import galvalor.client.util.GWTViewUtil;
import galvalor.client.validation.BusinessRuleViolation;

/**
 * The EditViewBase for {@link EditActivity} which constructs the UI using the {@link Fields}. It has a title label.
 *
 * Furthermore it keeps all the fields without the {@link Field.Type#Set}. Because the EditView assumes that all sets are dynamically included by
 * the {@link EditActivity} and {@link ActiveWidget}.
 *
 */
public abstract class EditViewBase extends FieldedComposite implements EditView {
    static Logger log = Logger.getLogger("EditViewBase");

    /**
     * Shared by all instances; the static block injects the stylesheet once, when the class loads,
     * so the violation style name exists before any form uses it.
     */
    protected static GalvalorResource galvalorResource = GWT.create(GalvalorResource.class);
    static { galvalorResource.css().ensureInjected(); }
    protected static GalvalorConstants galvalorConstants = GWT.create(GalvalorConstants.class);

    protected final Class<? extends Persistable> cls;
    protected final ClientFactory clientFactory;
    protected final FlowPanel panel;
    protected final Anchor cancelButton;
    protected final Anchor saveButton;
    protected final Image startImage;

    final Label title;

    protected EditViewBase(Class<? extends Persistable> cls, ClientFactory factory) {
        this.cls = cls; this.clientFactory = factory;
        // The loading image goes in first, so it sits above the title; EditActivity hides it once
        // load has run.
        panel = new FlowPanel();
        startImage = new Image("images/loading.gif");
        panel.add(startImage);

        saveButton = new Anchor(galvalorConstants.save());
        cancelButton = new Anchor(galvalorConstants.cancel());

        // The Fields lookup runs on each loop pass; only the fields whose type is not Set are
        // kept, in their original order.
        Fields f = factory.getLocator().locateFields(cls);
        for (int i=0; i < f.fields().length; i++) {
            if (f.fields()[i].type != Field.Type.Set) fields.add(f.fields()[i]);
        }
        title = new Label(); panel.add(title);
        // The panel becomes this composite's widget, so everything the subclass adds to panel
        // shows up in the view.
        initWidget(panel);
        log.log(Level.INFO, "Init ready with " + fields.size() + " fields");
    }

    @Override
    public void violatedForm(BusinessRuleViolation[] businessRuleViolations) {
        // Violations with a null field are skipped here, since they cannot be tied to a widget or
        // a message label.
        for (BusinessRuleViolation violation : businessRuleViolations)
            if (violation.field != null) {
                // all field violations will be translated to a number of messages and widget decorations.
                Widget widget = GWTViewUtil.getWidgetById(violation.field, panel);
                if (widget != null) widget.getElement().addClassName(galvalorResource.css().galvalorBRViolated());
                // The label is used without a null check, so each field that can be violated needs
                // a message label in the panel.
                galvalor.client.ui.Label messageLabel = GWTViewUtil.getViolatedMessageLabelById(violation.field, panel);
                messageLabel.setText(clientFactory.getLocator().locateMessage().rule(cls.getName(), violation.ruleId, null));
                messageLabel.setVisible(true);
            }

    }

    @Override
    public Panel panel() {
        return panel;
    }

    @Override
    public HasClickHandlers saveButton() {
        return saveButton;
    }

    @Override
    public HasClickHandlers cancelButton() {
        return cancelButton;
    }

    @Override
    public Image startImage() {
        return startImage;
    }

    @Override
    public HasText title() {
        return title;
    }
}
