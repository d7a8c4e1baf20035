package galvalor.client.mvp;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;

import java.util.ArrayList;

import galvalor.client.Persistable;

/**
 * This event is broadcasted with the {@link Persistable}s that were fetched by the {@link galvalor.client.Service}.
 *
 * One can verify with the {@link #hasMe(Class, Long)} method if the {@link #results} contain the pojo for a form.
 */
public class FetchEvent extends GwtEvent<FetchEvent.Handler> {
    public interface Handler extends EventHandler {
        void onSuccess(FetchEvent fetchEvent);
    }

    public static GwtEvent.Type<Handler> TYPE = new Type<Handler>();

    /** The fetched results * */
    public final Persistable[] results;
    public final Class<? extends Persistable> cls;

    /**
     * The class must match exactly by equals; a subclass does not count.
     */
    public boolean hasMe(Class<? extends Persistable> cls, Long id) {
        return this.cls.equals(cls) && getPojo(id) != null;
    }

    public boolean hasMe(Class<? extends Persistable> cls, Long[] ids) {
        return this.cls.equals(cls) && !union(ids).isEmpty();
    }

    /**
     * Linear search returning the first result with this id, or null. Every result must have a
     * non-null id.
     */
    public Persistable getPojo(Long id) {
        for (Persistable p: results)
            if (p.getId().equals(id)) return p;
        return null;
    }

    public FetchEvent(Class<? extends Persistable> cls, Persistable[] results)
    {
        this.cls = cls;
        this.results = results;
    }

    @Override
    public Type<Handler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(Handler handler) {
        handler.onSuccess(this);
    }

    /**
     * Example: results with ids 1, 2, 3 and ids {3, 1, 9} give [1, 3], in result order. A null
     * array gives an empty list.
     */
    public ArrayList<Long> union(Long[] ids) {
        ArrayList<Long> retVal = new ArrayList<Long>();
        if (ids == null) return retVal;
        for (Persistable p : results)
            for (Long id: ids)
                if (p.getId().equals(id)) {
                    retVal.add(id);
                    break;
                }
        return retVal;
    }
}
