package ui.injection;

import javax.swing.event.ChangeListener;

/**
 * Passes every change event unchanged to the owner's minTpsRateChanged handler.
 */
final class MinTpsRateListener implements ChangeListener
{
   private QuickInjectionPanel owner;
   
   MinTpsRateListener( QuickInjectionPanel owner )
   {
      this.owner = owner;
   }

   @Override
   public final void stateChanged(javax.swing.event.ChangeEvent evt)
   {
      owner.minTpsRateChanged( evt );
   }
}
