package app.burnout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.table.ValueConverter;

/**
 * Listener do evento de alteração do valor do nível do sinal para acionamento
 */
final class TriggerSignalListener implements ActionListener {

	private BurnoutLimiterPanel panel;

    /**
     * Construtor da classe
     * @param panel Referência do painel
     */
	TriggerSignalListener(BurnoutLimiterPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		// Sai sem fazer nada se bloqueado pelo modo de inicialização
		if (panel.initializing) {
			return;
		}

		// Atualiza o valor armazenado na memória de dados
		ValueConverter.writeComboValue(panel.config, panel.triggerCombo.getSelectedItem(), "limitburnout", "sinalAcionamento");

		// Atualiza na interface da ECU se estiver conectada
		if (panel.connection.isReady()) {
			// There is no validation step because the combo is not editable, so the selection is
			// always a listed option. When connected, this calls writeComboValueBlock rather than
			// writeValueBlock, then refreshes the main frame status.
			ValueConverter.writeComboValueBlock(panel.connection, panel.config, "limitburnout", "sinalAcionamento");
			panel.notifier.showRestartNotice();
		}
	}

}
