package ui.injection;

import javax.swing.event.ChangeListener;

/**
 * Passes every change event unchanged to the owner's endTempChanged handler.
 */
final class StateChangeForwarder7 implements ChangeListener
{
   private QuickInjectionPanel owner;
   
   StateChangeForwarder7( QuickInjectionPanel owner )
   {
      this.owner = owner;
   }

   @Override
   public final void stateChanged(javax.swing.event.ChangeEvent evt)
   {
      owner.endTempChanged( evt );
   }
}
