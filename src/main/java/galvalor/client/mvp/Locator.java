package galvalor.client.mvp;

import galvalor.client.Fields;
import galvalor.client.Persistable;
import galvalor.client.Service;
import galvalor.client.util.ClientUtil;
import galvalor.client.validation.DefaultMessageAllocator;

/**
 * The Locator that returns the util objects per {@link Persistable} class.
 * Custom implementations could inject these objects.
 *
 */
public interface Locator {
    /**
     * EditActivity looks the service up again on each fetch, save and stop check, so those calls
     * go to whatever this returns at that time.
     */
    Service locateService(Class<? extends Persistable> cls);

    ClientUtil locateUtil(Class<? extends Persistable> cls);

    EditView locateEditView(Class<? extends Persistable> cls);

    Fields locateFields(Class<? extends Persistable> cls);
    
    Class<? extends Persistable> locateClass(String name);

    DefaultMessageAllocator locateMessage();
}
