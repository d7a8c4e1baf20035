package galvalor.example.client;

import com.google.gwt.event.shared.EventBus;

import java.util.HashMap;

import galvalor.client.Persistable;
import galvalor.client.Service;
import galvalor.client.mvp.FetchEvent;
import galvalor.client.mvp.PersistEvent;
import galvalor.client.validation.BusinessRuleViolation;

/**
 * The {@link Service} of {@link Customer}. The example has no server, so it keeps the customers in
 * memory in the page, and answers on the event bus at once.
 */
public class CustomerService implements Service {
    final EventBus eventBus;
    /** The saved customers by id. */
    final HashMap<Long, Customer> saved = new HashMap<Long, Customer>();
    /** The working copies that the forms copy into, by id. */
    final HashMap<Long, Customer> working = new HashMap<Long, Customer>();
    /**
     * The last id given out, so the first new customer gets 1.
     */
    long lastId = 0;

    public CustomerService(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    /**
     * Answers with a new working copy of the saved customer, so the changes that a form left
     * unsaved are gone.
     */
    @Override
    public void findById(Long id, Persistable.Scope scope) {
        // A fresh copy replaces the working one, so the form's unsaved changes are dropped.
        working.put(id, saved.get(id).copy());
        eventBus.fireEvent(new FetchEvent(Customer.class, new Persistable[]{working.get(id)}));
    }

    @Override
    public Persistable cache(Long id) {
        // Each call with a null id gives a new, unsaved customer.
        return id == null ? new Customer() : working.get(id);
    }

    /**
     * A customer without a name violates built-in rule -1 on the name field. Otherwise a copy is
     * saved, a new customer under the next id (1, 2, ...), and its fields are no longer dirty.
     */
    @Override
    public void persist(Persistable pojo) {
        Customer customer = (Customer) pojo;
        // Taken before the id is set below, so the event still tells a new customer from an edited
        // one.
        boolean wasNew = customer.id == null;
        if (customer.get(Customer.NAME).isEmpty()) {
            // On a violation the customer keeps its null id and its dirty fields, and nothing is
            // saved.
            eventBus.fireEvent(new PersistEvent(Customer.class, customer,
                    new BusinessRuleViolation[]{new BusinessRuleViolation(Customer.NAME, -1)}, wasNew));
            return;
        }
        if (wasNew) customer.id = ++lastId;
        customer.dirty.clear();
        // Saved holds a copy, so later edits to the working customer reach it only through the
        // next persist.
        saved.put(customer.id, customer.copy());
        // The persisted customer itself becomes the working one that cache(id) returns.
        working.put(customer.id, customer);
        eventBus.fireEvent(new PersistEvent(Customer.class, customer, wasNew));
    }
}
