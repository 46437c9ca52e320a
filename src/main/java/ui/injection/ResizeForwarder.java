package ui.injection;

import java.awt.event.ComponentAdapter;

/**
 * Passes every resize event of the watched component to the owner's contentResized.
 */
final class ResizeForwarder extends ComponentAdapter
{
   private QuickInjectionPanel owner;

   ResizeForwarder( QuickInjectionPanel f )
   {
      owner = f;
   }
   
   @Override
   public final void componentResized(java.awt.event.ComponentEvent evt)
   {
      owner.contentResized( evt );
   }
}
