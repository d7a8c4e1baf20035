package galvalor.client.mvp;

import com.google.gwt.activity.shared.AbstractActivity;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.google.gwt.user.client.ui.Widget;

import java.util.logging.Level;
import java.util.logging.Logger;

import galvalor.client.Persistable;
import galvalor.client.constants.GalvalorMessages;
import galvalor.client.ui.ActiveWidget;
import galvalor.client.ui.Label;
import galvalor.client.ui.GalvalorResource;
import galvalor.client.util.ClientUtil;
import galvalor.client.util.Field;
import galvalor.client.util.GWTViewUtil;
import galvalor.client.validation.BusinessRuleViolation;

/**
 * It displays a form determined by the EditView instance in the Locator. The form is filled with a {@link Persistable} and
 * changes are persisted when the save button is clicked.
 *
 * Through the {@link galvalor.client.validation.BusinessRuleViolation}s of a {@link PersistEvent}, it decorates the
 * {@link galvalor.client.util.Field} with error messages. (a style name is added to the {@link com.google.gwt.user.client.ui.Widget} as well)
 *
 * The EditActivity shows a save button and a cancel button, where the cancel button does the same as the browser back button.
 * If the save succeeds it will return to the previous activity.
 */
public class EditActivity <T extends Persistable> extends AbstractActivity implements EditView.Presenter, ActiveWidget {
    static Logger log = Logger.getLogger("EditActivity");
    final ClientFactory clientFactory;
    final Locator locator;
    EventBus eventBus;
    final EditView display;
    final ClientUtil<T> util;
    final Class<T> cls;
    Long fetchId;
    /**
     * Set to true just before leaving through History.back(), so mayStop lets that navigation
     * through without the unsaved-changes check.
     */
    boolean allowStop = false;

    static GalvalorResource resources = GWT.create(GalvalorResource.class);
    static { resources.css().ensureInjected(); }
    static GalvalorMessages messages = GWT.create(GalvalorMessages.class);

    public EditActivity(Class<T> cls, ClientFactory factory) {
        this.cls = cls;
        this.clientFactory = factory;
        this.locator = factory.getLocator();
        this.util = factory.getLocator().locateUtil(cls);
        this.display = factory.getLocator().locateEditView(cls);
        log.log(Level.INFO, "Initialized EditActivity for " + cls);
    }

    /**
     * Shows the EditView in the container, binds the handlers and loads the form.
     *
     * @param containerWidget
     * @param eventBus
     */
    @Override
    public void start(AcceptsOneWidget containerWidget, EventBus eventBus) {
        this.eventBus = eventBus;
        display.initForm();
        containerWidget.setWidget(display.asWidget());
        bind();
        // Load the form after the current event loop.
        Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
            public void execute() {
                load();
            }
        });
    }

    /**
     * If it doesn't have an id in the EditPlace, it will present a blank form. Otherwise it will request the pojo from the service and
     * fill the form when it arrives. Finally it'll also load the fields that have {@link ActiveWidget}s
     */
    @Override
    public void load() {
        // The current place must be an EditPlace. PlaceController sets it before firing the change
        // event, so it already is the place for this activity.
        EditPlace here = (EditPlace) clientFactory.getPlaceController().getWhere();
        if (here.id != null) {
            fetchId = here.id;
            log.log(Level.INFO, "Opening an edit " + cls + " form " + fetchId);
            // The form is filled later by the FetchEvent handler from bind(), once an event with
            // this class and id arrives.
            clientFactory.getLocator().locateService(cls).findById(fetchId, Persistable.Scope.Form);
        } else {
            log.log(Level.INFO, "Opening a new " + cls + " form");
            // With no id, fetchId stays null. The save, persist and stop checks use that null to
            // treat the form as a new object.
            util.copy(null, display.panel(), display.fields());
        }
        // Hides the loading image that the view puts at the top of the panel.
        display.startImage().setVisible(false);

        // I will now load the active widgets.
        for (Field field : display.fields())
            if (GWTViewUtil.getWidgetById(field, display.panel()) instanceof ActiveWidget) {
                log.log(Level.FINE, "Loading widget for " + field.name);
                ((ActiveWidget) GWTViewUtil.getWidgetById(field, display.panel())).load();
            }
        log.log(Level.INFO, "Finished starting EditActivity " + cls + ": " + fetchId);
    }

    private void bind() {
        // Do the persist when one clicks the save button
        display.saveButton().addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                // The pojo comes from the service cache under fetchId, which is null for a new
                // form. The form content is copied into it before the dirty check.
                T pojo = (T) clientFactory.getLocator().locateService(cls).cache(fetchId);
                util.copy(display.panel(), pojo, display.fields());    // copy the content to pojo.
                // A pojo with no dirty fields is not sent to the service; the form just closes.
                if (!pojo.dirty().isEmpty()) {
                    log.log(Level.INFO, "Save clicked for a dirty " + pojo);
                    clientFactory.getLocator().locateService(cls).persist(pojo);
                } else {
                    log.log(Level.INFO, "Save clean pojo: no persist, returning to previous activity");
                    allowStop = true;
                    History.back();
                }
            }
        });

        // Return to previous page when the cancel button is clicked
        display.cancelButton().addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                allowStop = true;
                History.back();    // back to the previous activity
            }
        });

        eventBus.addHandler(FetchEvent.TYPE, new FetchEvent.Handler() {
            @Override
            public void onSuccess(FetchEvent event) {
                // Fetches of other classes or other ids are ignored, so several open forms can
                // share one event bus.
                if (event.hasMe(cls, fetchId)) {
                    log.log(Level.INFO, "I will now decorate the panel with " + cls + ": " + fetchId);
                    ((ClientUtil) util).copy(event.getPojo(fetchId), display.panel(), display.fields());
                }
            }
        });

        eventBus.addHandler(PersistEvent.TYPE, new PersistEvent.Handler() {

            @Override
            public void onSuccess(PersistEvent event) {
                // Matches this form when the class is the same and either a new form meets a newly
                // created pojo or the saved pojo's id equals fetchId. Any new pojo of this class
                // persisted elsewhere also matches an open new form.
                if (event.cls.equals(cls) && (fetchId == null && event.wasNew || (fetchId != null && fetchId.equals(event.pojo.getId())))) {
                    log.log(Level.INFO, "Persist " + event.pojo + " was successful, i will return to the previous activity");
                    allowStop = true;
                    // Rebroadcasts the saved pojo as a fetch result before navigating back, so
                    // listeners refresh with the stored state.
                    eventBus.fireEvent(new FetchEvent(cls, new Persistable[]{event.pojo}));
                    History.back();
                }
            }

            @Override
            public void onViolation(PersistEvent event) {
                if (event.cls.equals(cls) && (fetchId == null && event.wasNew || (fetchId != null && fetchId.equals(event.pojo.getId())))) {
                    log.log(Level.INFO, "Showing business rule violation(s) in EditActivity " + cls + ": " + fetchId);
                    // Violations without a field are skipped. The message label of a violated
                    // field must exist; a missing input widget only skips the style.
                    for (BusinessRuleViolation violation : event.violations)
                        if (violation.field != null) {
                            Widget widget = GWTViewUtil.getWidgetById(violation.field, display.panel());
                            if (widget != null) widget.getElement().addClassName(resources.css().galvalorBRViolated());
                            Label messageLabel = GWTViewUtil.getViolatedMessageLabelById(violation.field, display.panel());
                            messageLabel.setText(clientFactory.getLocator().locateMessage().rule(cls.getName(), violation.ruleId, null));
                            messageLabel.setVisible(true);
                        }
                }
            }
        });
        log.log(Level.INFO, "All handlers bind");
    }

    @Override
    public String mayStop() {
        // A returned message makes PlaceController ask the user to confirm, or sets the browser's
        // leave-page message.
        if (allowStop) return null;
        // Copies the current form into the cached pojo, so unsaved edits show up as dirty fields.
        T pojo = (T) clientFactory.getLocator().locateService(cls).cache(fetchId);
        util.copy(display.panel(), pojo, display.fields());    // copy the content to pojo.
        if (!pojo.dirty().isEmpty()) {
            return messages.unsavedChanges();
        } else return null;
    }
}
