package ui.injection;

import javax.swing.event.ChangeListener;

/**
 * Passes every change event unchanged to the owner's startTempChanged handler.
 */
final class StartTempListener implements ChangeListener
{
   private QuickInjectionPanel owner;
   
   StartTempListener( QuickInjectionPanel owner )
   {
      this.owner = owner;
   }

   @Override
   public final void stateChanged(javax.swing.event.ChangeEvent evt)
   {
      owner.startTempChanged( evt );
   }
}
