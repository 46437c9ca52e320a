/*
 * Handles the "Remover item" and "Adicionar item" popup commands for the gauge panel, using the
 * mouse event the listener was built with to find the gauge that was clicked. Both commands locate
 * that gauge by matching its DataPanel title against frame.gaugeNames. Removal deletes the
 * matching name and calls frame.refreshGauges. Adding opens a picker of realtime entry names and,
 * on OK, inserts the chosen name through frame.addGauge at the clicked gauge's index.
 */
package app.ui;

import footer.DataPanel;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.List;

import resources.PropertiesM;

final class PopupMenuListener implements ActionListener {
    private MainFrame frame;
    /**
     * Mouse event from when the popup opened; only its x is read, because the panel is probed at a
     * fixed y of 37.
     */
    private MouseEvent event;
    
    PopupMenuListener(MainFrame frame, MouseEvent event) {
        this.frame = frame;
        this.event = event;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent e) {
        System.out.println("Popup menu item ["
                + e.getActionCommand() + "] was pressed.");

        if("Remover item".equals(e.getActionCommand())) {
            // Removal only runs while more than one gauge is listed, so this path cannot empty the
            // panel.
            if(frame.gaugeNames.size() > 1) {
                // Probes the panel at the click's x and y 37; the cast expects a DataPanel at that
                // point.
                DataPanel p = (DataPanel) frame.gaugePanel.getComponentAt(new Point(event.getX(), 37));

                for(int i = 0; i < frame.gaugeNames.size(); i++) {
                    if(frame.gaugeNames.get(i).equals(p.getTitle())) {
                        // em execução, espera a liberação antes de alterar a lista
                        if("Executando".equals(frame.status)) {
                            // While status is "Executando", this thread blocks on lockB until
                            // another thread notifies it, and only then is the list changed.
                            synchronized(frame.lockB) {
                                try {
                                    frame.lockB.wait();
                                } catch(InterruptedException ex) { }
                            }
                        }

                        frame.gaugeNames.remove(i);

                        frame.refreshGauges();

                        break;
                    }
                }
            }
        } else if("Adicionar item".equals(e.getActionCommand())) {
            // Adding only runs while fewer than 14 gauges are listed, so this path caps the list
            // at 14.
            if(frame.gaugeNames.size() < 14) {
                List<String[]> list = PropertiesM.getRealtimeEntries();
                String[] paramNames = new String[list.size()];
                DataPanel p = (DataPanel) frame.gaugePanel.getComponentAt(new Point(event.getX(), 37));
                
                // Column 2 of each realtime entry supplies the name offered in the picker.
                for(int i = 0; i < list.size(); i++) paramNames[i] = list.get(i)[2];
                
                OptionPickerDialog d = new OptionPickerDialog("Selecione um item da lista: ", paramNames);

                for(int i = 0; i < frame.gaugeNames.size(); i++) {
                    if(frame.gaugeNames.get(i).equals(p.getTitle())) {
                        final int index = i;
                        // The index is copied into a final local so the lambda can capture it; if
                        // no gauge title matches, the dialog is shown without an OK listener.
                        d.setOkListener(evt -> frame.addGauge(d.getSelectedValue(), index));

                        break;
                    }
                }

                d.show();

                System.out.println("aqui2");

            }
        }
    }
}
