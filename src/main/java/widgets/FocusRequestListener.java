package widgets;

import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Utility class to explicitly request focus to a component when it becomes visible
 * in its ancestor hierarchy.
 */
public final class FocusRequestListener implements AncestorListener {
  private boolean removeAfterFocus = true;

  public FocusRequestListener() {
    this(true);
  }

  private FocusRequestListener(boolean removeAfterFocus)
  {
  }

  //  Implement unused methods of the interface
  @Override
  public final void ancestorMoved(AncestorEvent e) { }

  @Override
  public final void ancestorRemoved(AncestorEvent e) { }

  /**
   * Fires when the component joins a showing hierarchy, such as a dialog opening, so focus lands
   * on it without a click.
   */
  @Override
  public final void ancestorAdded(AncestorEvent e)
  {
    JComponent component = e.getComponent();
    // requestFocusInWindow only moves focus within the window that holds the component.
    component.requestFocusInWindow();

    //  Once the request for focus has been generated we can remove
    //  this listener or leave it if we want to again generate focus
    //  requests each time the component is made visible again.
    if (removeAfterFocus)
    {
      component.removeAncestorListener( this );
    }
  }
}
