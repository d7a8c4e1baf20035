package galvalor.client.mvp;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;

import galvalor.client.Persistable;
import galvalor.client.validation.BusinessRuleViolation;

/**
 * This event is broadcast after saving the {@link galvalor.client.Persistable} {@link #pojo}. If the
 * pojo was saved successfully then it will call {@link Handler#onSuccess(PersistEvent)}, otherwise the {@link Handler#onViolation(PersistEvent)} method will
 * be called. The violations are passed along.
 */
@SuppressWarnings("unchecked")
public class PersistEvent extends GwtEvent<PersistEvent.Handler> {
    public interface Handler extends EventHandler {
        void onSuccess(PersistEvent persistEvent);
        void onViolation(PersistEvent persistEvent);
    }

    public final Persistable pojo;
    /**
     * Null means success. dispatch calls onSuccess when this is null and onViolation otherwise, so
     * passing null to the four-argument constructor also reports success.
     */
    public final BusinessRuleViolation[] violations;
    public final Class<? extends Persistable> cls;
    /**
     * EditActivity matches a form without an id to events where this is true.
     */
    public boolean wasNew;

    public static GwtEvent.Type<PersistEvent.Handler> TYPE = new GwtEvent.Type<Handler>();

    public PersistEvent(Class<? extends Persistable> cls, Persistable pojo, boolean wasNew) {
        this.cls = cls;
        this.pojo = pojo;
        this.wasNew = wasNew;
        this.violations = null;
    }

    public PersistEvent(Class<? extends Persistable> cls, Persistable pojo, BusinessRuleViolation[] violations, boolean wasNew) {
        this.cls = cls;
        this.pojo = pojo;
        this.violations = violations;
        this.wasNew = wasNew;
    }

    @Override
    public Type<PersistEvent.Handler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(PersistEvent.Handler handler) {
        if (violations == null) handler.onSuccess(this);
        else handler.onViolation(this);
    }
}
