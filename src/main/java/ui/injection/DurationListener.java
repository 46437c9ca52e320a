package ui.injection;

import javax.swing.event.ChangeListener;

/**
 * Passes every change event unchanged to the owner's durationChanged handler.
 */
final class DurationListener implements ChangeListener
{
   private QuickInjectionPanel owner;
   
   DurationListener( QuickInjectionPanel owner )
   {
      this.owner = owner;
   }

   @Override
   public final void stateChanged(javax.swing.event.ChangeEvent evt)
   {
      owner.durationChanged( evt );
   }
}
