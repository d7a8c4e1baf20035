package galvalor.client.ui;

/**
 * The label that shows a field's business rule violation message; see
 * {@link galvalor.client.util.GWTViewUtil} for how a form names it.
 */
public class Label extends com.google.gwt.user.client.ui.Label {
}
