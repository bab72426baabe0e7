/*
 * Adds nothing to BaseView; implementers get only its loading and no-data callbacks.
 */
package app.ui.callbacks;

public interface ExtendedView extends BaseView {
}
