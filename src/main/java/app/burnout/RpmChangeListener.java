package app.burnout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.table.ValueConverter;

/**
 * Listener do evento de alteração do valor de rotação
 */
final class RpmChangeListener implements ChangeListener {

	private BurnoutLimiterPanel panel;

    /**
     * Construtor da classe
     * @param panel Referência do painel
     */
	RpmChangeListener(BurnoutLimiterPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {

		// Sai sem fazer nada se bloqueado pelo modo de inicialização
		if (panel.initializing) {
			return;
		}

		// Atualiza o valor armazenado na memória de dados (ValueConverter deve fazer a validação)
		panel.rpmSpinner.setValue(ValueConverter.validateValue(panel.rpmSpinner.getValue(), "limitburnout", "rpmLimite"));
		// When validation changes the value, the setValue above re-enters this listener, and that
		// nested call writes first. Recursion ends once validateValue returns the value already
		// held.
		ValueConverter.writeValue(panel.config, panel.rpmSpinner.getValue(), "limitburnout", "rpmLimite");

		// Atualiza na interface da ECU se estiver conectada
		if (panel.connection.isReady()) {
			// Local memory is updated even when no ECU is connected.
			ValueConverter.writeValueBlock(panel.connection, panel.config, panel.rpmSpinner.getValue(), "limitburnout", "rpmLimite");
		}
	}

}
