package ui.injection;

import javax.swing.event.ChangeListener;

/**
 * Passes every change event unchanged to the owner's minMapRateChanged handler.
 */
final class StateChangeForwarder1 implements ChangeListener
{
   private QuickInjectionPanel owner;
   
   StateChangeForwarder1( QuickInjectionPanel owner )
   {
      this.owner = owner;
   }

   @Override
   public final void stateChanged(javax.swing.event.ChangeEvent evt)
   {
      owner.minMapRateChanged( evt );
   }
}
