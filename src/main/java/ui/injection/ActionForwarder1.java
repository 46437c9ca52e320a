package ui.injection;

import java.awt.event.ActionListener;

/**
 * Passes every action event unchanged to the owner's accelSourceChanged handler.
 */
final class ActionForwarder1 implements ActionListener
{
   private QuickInjectionPanel owner;

   ActionForwarder1( QuickInjectionPanel f )
   {
      owner = f;
   }
   
   @Override
   public final void actionPerformed(java.awt.event.ActionEvent evt)
   {
      owner.accelSourceChanged( evt );
   }
}
