package app.bluetooth;

import app.table.ValueConverter;
import app.ui.TuningMenus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles a cylinder count change and the settings that depend on it: the injection divider,
 * reqFuel, and the second-bank and per-cylinder options.
 */
final class CylinderCountListener implements ActionListener {

    private EngineSpecPanel panel;

    CylinderCountListener(EngineSpecPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        if (!panel.initializing) {
            ValueConverter.writeComboValue(panel.store, panel.cylinderCombo.getSelectedItem(), "caractmotor", "numeroCilindros");
            if (panel.connection.isReady()) {
                ValueConverter.writeComboValueBlock(panel.connection, panel.store, "caractmotor", "numeroCilindros");
            }
			
			// Reads the count back from the store rather than the combo, so it sees the value as
			// writeComboValue stored it.
			int ncilindros=Integer.valueOf(ValueConverter.getDisplayValue(panel.store,"caractmotor","numeroCilindros")); //Armazena o numero de cilindros selecionado
			int valor_divider;//armazena o valor do divider a ser atribuido
			
			//Calculos do divider
			//Se a injecao for monoponto o divider sera 1, independente do numero de cilindros
			if("Monoponto".equals(ValueConverter.getDisplayValue(panel.store,"configsinjecao","tipoInjecao")))
				valor_divider=ncilindros/ncilindros; //sempre 1
			
			else if (Integer.valueOf(ValueConverter.getDisplayValue(panel.store,"caractmotor","numeroCilindros"))%2==0 || Integer.valueOf(ValueConverter.getDisplayValue(panel.store,"caractmotor","numeroCilindros"))!=1) //Divide por 2, exceto com um cilindro
                    valor_divider=(Integer.valueOf(ValueConverter.getDisplayValue(panel.store,"caractmotor","numeroCilindros")))/2;//Ex: 4/2=2
			else
				valor_divider=Integer.valueOf(ValueConverter.getDisplayValue(panel.store,"caractmotor","numeroCilindros")); //Com um cilindro não tem divisao
			ValueConverter.writeValue(panel.store,valor_divider,"configsinjecao","divider"); //Salva o divider na memoria

			 //Atualiza o divider na ECU
			if (panel.connection.isReady()) {ValueConverter.writeValueBlock(panel.connection, panel.store, valor_divider, "configsinjecao", "divider");}
				// Runs after the store writes above, so whatever calcReqFuel reads from the
				// store already holds the new count and divider.
				double valor_reqfuel = ValueConverter.calcReqFuel(panel.store);
                System.out.println("reqFuel=" + valor_reqfuel);
                ValueConverter.writeValue(panel.store, valor_reqfuel, "configsinjecao", "reqFuel");
                if (panel.connection.isReady()) {
                    ValueConverter.writeValueBlock(panel.connection, panel.store, valor_reqfuel, "configsinjecao", "reqFuel");
                    panel.view.showRestartNotice();
                }
			
            // Above four cylinders, the second bank and per-cylinder adjustments are forced to
            // "Não" in the store and on the ECU.
            if (Integer.valueOf((String)panel.cylinderCombo.getSelectedItem()) > 4) {
                ValueConverter.writeComboValue(panel.store, "Não", "segundabanca", "habilitarSegBanca");
                
				if (panel.connection.isReady()) {
                    ValueConverter.writeComboValueBlock(panel.connection, panel.store, "segundabanca", "habilitarSegBanca");
                }
                ValueConverter.writeComboValue(panel.store, "Não", "ajustescilindro", "habilitarAjustesCilindro");
                
				if (panel.connection.isReady()) {
                    ValueConverter.writeComboValueBlock(panel.connection, panel.store, "ajustescilindro", "habilitarAjustesCilindro");
                }
            }
			
            // Runs whether or not the ECU is connected, so the menus follow the new count offline
            // too.
            TuningMenus.refreshMenuStates(panel.view);
        }
    }
}
