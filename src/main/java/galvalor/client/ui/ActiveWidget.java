package galvalor.client.ui;

/**
 * A widget that loads its own content, such as a field of {@link galvalor.client.util.Field.Type#Set};
 * the {@link galvalor.client.mvp.EditActivity} loads it with the form.
 */
public interface ActiveWidget {
    /**
     * A Set field is not copied by a ClientUtil; this fills it instead.
     */
    void load();
}
