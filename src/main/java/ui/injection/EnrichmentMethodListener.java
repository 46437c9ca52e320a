package ui.injection;

import java.awt.event.ActionListener;

/**
 * Passes every action event unchanged to the owner's methodChanged handler.
 */
final class EnrichmentMethodListener implements ActionListener
{
   private QuickInjectionPanel owner;

   EnrichmentMethodListener( QuickInjectionPanel f )
   {
      owner = f;
   }
   
   @Override
   public final void actionPerformed(java.awt.event.ActionEvent evt)
   {
      owner.methodChanged( evt );
   }
}
