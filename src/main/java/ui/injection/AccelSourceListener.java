package ui.injection;

import java.awt.event.ActionListener;

/**
 * Passes every action event unchanged to the owner's accelSourceChanged handler.
 */
final class AccelSourceListener implements ActionListener
{
   private QuickInjectionPanel owner;

   AccelSourceListener( QuickInjectionPanel f )
   {
      owner = f;
   }
   
   @Override
   public final void actionPerformed(java.awt.event.ActionEvent evt)
   {
      owner.accelSourceChanged( evt );
   }
}
