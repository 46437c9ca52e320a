package ui.injection;

import javax.swing.event.ChangeListener;

/**
 * Passes every change event unchanged to the owner's startRpmChanged handler.
 */
final class StartRpmListener implements ChangeListener
{
   private QuickInjectionPanel owner;
   
   StartRpmListener( QuickInjectionPanel owner )
   {
      this.owner = owner;
   }

   @Override
   public final void stateChanged(javax.swing.event.ChangeEvent evt)
   {
      owner.startRpmChanged( evt );
   }
}
