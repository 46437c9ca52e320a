package ui.injection;

import javax.swing.event.ChangeListener;

/**
 * Passes every change event unchanged to the owner's minMapRateChanged handler.
 */
final class MinMapRateListener implements ChangeListener
{
   private QuickInjectionPanel owner;
   
   MinMapRateListener( QuickInjectionPanel owner )
   {
      this.owner = owner;
   }

   @Override
   public final void stateChanged(javax.swing.event.ChangeEvent evt)
   {
      owner.minMapRateChanged( evt );
   }
}
