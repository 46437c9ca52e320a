package ui.injection;

import javax.swing.event.ChangeListener;

/**
 * Passes every change event unchanged to the owner's endRpmChanged handler.
 */
final class EndRpmListener implements ChangeListener
{
   private QuickInjectionPanel owner;
   
   EndRpmListener( QuickInjectionPanel owner )
   {
      this.owner = owner;
   }

   @Override
   public final void stateChanged(javax.swing.event.ChangeEvent evt)
   {
      owner.endRpmChanged( evt );
   }
}
