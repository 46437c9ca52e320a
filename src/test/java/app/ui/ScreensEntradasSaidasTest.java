package app.ui;

import static app.ui.ProjectWindowSupport.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import app.table.ValueConverter;
import resources.PropertiesM;
import widgets.TableEditorPanel;
import widgets.TableGridPanel;

/**
 * The side menu's Marcha lenta, Arrancada, Velocidade/Marcha, Entradas, Saídas and Diagnóstico
 * screens, started from MainFrame on a copy of the example project and driven through their own
 * controls and dialogs.
 */
class ScreensEntradasSaidasTest {

	@RegisterExtension
	static final ProjectWindowSupport window = new ProjectWindowSupport(false, true);
	private static MainFrame frame;

	@BeforeAll
	static void startProgram() {
		frame = window.frame;
	}

	@BeforeEach
	@AfterEach
	void notConnected() throws Exception {
		setReady(false);
	}

	/**
	 * Each row is one screen: every listed control is changed as a user would, then only the
	 * listed descriptors' bytes may have moved (the first one must have). After saving, reloading
	 * and reopening the screen, every control shows what it showed after the changes.
	 * Control forms: name (spinner next value, combo next item), name#text (grid or table cell
	 * typed through its entry dialog), name- (table cell stepped down), a&gt;b (change a, then
	 * press button b), button?item (button opening the list picker, item chosen).
	 */
	@ParameterizedTest(name = "{0}")
	@CsvSource(delimiter = '|', value = {
		"menuMarchaLenta1|onOffTempSpinner=configslenta.tempControleLigaDesliga;transitionTimeSpinner=configslenta.tempoTransicaoLenta;"
			+ "valveFrequencySpinner=configslenta.frequenciaValvula;valveDirectionCombo=configslenta.direcaoValvula;startStepsSpinner=configslenta.passosPosicaoInicial;"
			+ "invertOutputCombo=configslenta.inverterSaida;stepDurationCombo=configslenta.duracaoPasso;stepIntervalCombo=configslenta.tempoEntrePasso;"
			+ "minStepsSpinner=configslenta.minPassos;maxStepsSpinner=configslenta.maxPassos;engineOffTpsSpinner=configslenta.desligarTPS;"
			+ "engineOffRpmSpinner=configslenta.desligarRPMAcima;proportionalGainSpinner=configslenta.ganhoProp;integralGainSpinner=configslenta.ganhoInt;"
			+ "derivativeGainSpinner=configslenta.ganhoDeriv;valveMinDutySpinner=configslenta.dutycycleMinValv;valveMaxDutySpinner=configslenta.dutycycleMaxValv;"
			+ "idleCompensationSpinner=configslenta.compensMarchaLenta;valveCurve#45=configslenta.dutycycleValv;startCurve#60=configslenta.dutycycleValvPartida;"
			+ "controlTypeCombo=configslenta.tipoControle",
		"menuMarchaLenta2|compensSpinner=configslenta.compensRPMAC;tableView#1500=rpmalvolenta.rpmAlvoMarchaLenta",
		"menuArrancada1|launchEnableCombo=launchflat.habilitarLaunch;combustExtraSpinner=launchflat.combustExtra;tpsMaxSpinner=launchflat.tpsMax;"
			+ "rpmInitialSpinner=launchflat.rpmInicial;rpmFinalSpinner=launchflat.rpmFinal;launchIgnitionSpinner=launchflat.retardoIgnicao;"
			+ "flatEnableCombo=launchflat.habilitarFlat;controlBandIgnitionSpinner=launchflat.retardoIgnicaoFaixa;controlBandSpinner=launchflat.faixaControle;"
			+ "rpmSwitchSpinner=launchflat.rpmLaunchFlat;clutchSignalCombo=launchflat.sinalAcionamento;signalPolarityCombo=launchflat.polaridadeSinal",
		"menuArrancada2|rpmSpinner=limitburnout.rpmLimite;ignitionSpinner=limitburnout.retardoIgnicao;fuelSpinner=limitburnout.combustExtra;"
			+ "triggerCombo=limitburnout.sinalAcionamento;polarityCombo=limitburnout.polaridadeSinal",
		"menuArrancada3|enableCombo=controletracao.habilitarControlTrac;tempoTable#4500=controletracao.rpmControlTrac",
		"menuVelocidadeMarcha|inputModeCombo=velocidademarcha.modoEntrada;smoothingSpinner=velocidademarcha.suavSinal;sensorCalibrationSpinner=velocidademarcha.calibracaoSensor;"
			+ "gear1RatioSpinner=velocidademarcha.relacaoMarcha1;gear2RatioSpinner=velocidademarcha.relacaoMarcha2;gear3RatioSpinner=velocidademarcha.relacaoMarcha3;"
			+ "gear4RatioSpinner=velocidademarcha.relacaoMarcha4;gear5RatioSpinner=velocidademarcha.relacaoMarcha5;gear6RatioSpinner=velocidademarcha.relacaoMarcha6",
		"menuEntradas1|rpmEdgeCombo=sinalrpmfase.bordaSinalRPM;alignmentSpinner=sinalrpmfase.alinhamentoPrimeiroDente;missingToothSpinner=sinalrpmfase.numeroDentesFaltando;"
			+ "toothCountSpinner=sinalrpmfase.numeroDentes;filterCombo=sinalrpmfase.filtroSinal;ignoreRevSpinner=sinalrpmfase.ignorarRev;"
			+ "phaseEdgeCombo=sinalrpmfase.bordaSinalFase;phasePatternCombo=sinalrpmfase.padraoSinalFase;signalSourceCombo=sinalrpmfase.velocidadeSinal;"
			+ "rpmPatternCombo=sinalrpmfase.padraoSinalRPM+configsignicao.fixarPontoPartida",
		"menuEntradas2|closedValueSpinner>calibrateTpsButton=sensortemptps.valorBorbFechada;openValueSpinner>calibrateTpsButton=sensortemptps.valorBorbAberta",
		"menuEntradas3|sensorTypeCombo=controlelambda.tipoSensor+controlelambda.algoritmo",
		"menuEntradas4|oilPressure0V=pressaooleocombust.pressaoOleo0V;oilPressure5V=pressaooleocombust.pressaoOleo5V;"
			+ "fuelPressure0V=pressaooleocombust.pressaoCombust0V;fuelPressure5V=pressaooleocombust.pressaoCombust5V;"
			+ "oilSensorModel=pressaooleocombust.pressaoOleo0V+pressaooleocombust.pressaoOleo5V;"
			+ "fuelSensorModel=pressaooleocombust.pressaoCombust0V+pressaooleocombust.pressaoCombust5V",
		"menuEntradas5|selectButton2?Nível do Tanque=niveltanque.entrada",
		"menuEntradas6|offsetSpinner=tensaobateria.offsetTensaoBat",
		"menuEntradas7|emptyTankSpinner=niveltanque.valorTanqueVazio;fullTankSpinner=niveltanque.valorTanqueCheio",
		"menuEntradas8|spinner0V=sensorbaro.sensorBaro0V;spinner5V=sensorbaro.sensorBaro5V;modelCombo=sensorbaro.sensorBaro0V+sensorbaro.sensorBaro5V",
		"menuSaidas1|select3Button?Boost control=boostcontrol.saida",
		"menuSaidas2|pulseSpinner=tacometro.duracaoPulso;speedCombo=tacometro.velocidadeSaida",
		"menuSaidas3|hysteresisSpinner=eletroventilador.histerese;tempSpinner=eletroventilador.temperaturaLigar;invertOutputBox=eletroventilador.inverterSaida;"
			+ "startOnStartBox=eletroventilador.ligarPartida;startOnMotorOffBox=eletroventilador.ligarMotorDesligado",
		"menuSaidas4|solenoidFreqSpinner=boostcontrol.freqSolenoide;controlTypeCombo=boostcontrol.modo;controlModeCombo=boostcontrol.modoControle;"
			+ "derivGainSpinner=boostcontrol.ganhoDeriv;integralGainSpinner=boostcontrol.ganhoInt;proportionalGainSpinner=boostcontrol.ganhoProp;"
			+ "controlIntervalSpinner=boostcontrol.intervaloControle;sensitivitySpinner=boostcontrol.sensibilidade;maxDutySpinner=boostcontrol.dutyMaxValv;"
			+ "minDutySpinner=boostcontrol.dutyMinValv;mapTable-=page6",
		"menuSaidas5|frequencySpinner=vvtcontrol.freqSolenoide;modeCombo=vvtcontrol.modo;solenoidDirectionCombo=vvtcontrol.direcaoSolenoide;"
			+ "sourceCombo=vvtcontrol.fonteCarga;sensorGrid-=page7",
		"menuSaidas6|outputBox1=saidasusuario.saida1;outputCondBox1=saidasusuario.condSaida1;varAcondA1Box=saidasusuario.varAcondA1;compareA1Box=saidasusuario.compCondA1;"
			+ "varBcondA1Spinner=saidasusuario.varBcondA1;varAcondB1Box=saidasusuario.varAcondB1;compareB1Box=saidasusuario.compCondB1;"
			+ "varBcondB1Spinner=saidasusuario.varBcondB1;delaySpinner1=saidasusuario.delayAtivacao1;"
			+ "outputBox2=saidasusuario.saida2;outputCondBox2=saidasusuario.condSaida2;varAcondA2Box=saidasusuario.varAcondA2;compareA2Box=saidasusuario.compCondA2;"
			+ "varBcondA2Spinner=saidasusuario.varBcondA2;varAcondB2Box=saidasusuario.varAcondB2;compareB2Box=saidasusuario.compCondB2;"
			+ "varBcondB2Spinner=saidasusuario.varBcondB2;delaySpinner2=saidasusuario.delayAtivacao2",
		"menuSaidas7|stopRpmSpinner=startstopengine.pararMotorPartidaAcima",
		"menuSaidas8|polaritySelector=configslenta.polaridadeSinal;delayActivationSpinner=arcondicionado.delayAtivacao;delayReactivationSpinner=arcondicionado.delayReativacao;"
			+ "rpmLowerSpinner=arcondicionado.desligarRPMAbaixo;rpmUpperSpinner=arcondicionado.desligarRPMAcima;tpsSpinner=arcondicionado.desligarTPS",
		"menuDiagnostico1|",
		"menuDiagnostico2|",
	})
	void eachControlWritesItsOwnFieldAndIsSaved(String menu, String controls) throws Exception {
		JPanel screen = open(menu);
		assertTrue(screen.isShowing(), menu + " is not shown");
		List<String> changed = new ArrayList<>();
		for (String spec : controls == null ? new String[0] : controls.split(";")) {
			String control = spec.substring(0, spec.indexOf('='));
			String[] keys = spec.substring(spec.indexOf('=') + 1).split("\\+");
			int[][] before = snapshot(frame);
			changed.add(change(screen, control));
			assertOnlyChanged(before, snapshot(frame), keys, menu + " " + control);
		}
		Map<String, String> shown = new LinkedHashMap<>();
		for (String name : changed) {
			shown.put(name, shown(field(screen, name)));
		}

		onEdt(() -> {
			frame.saveProject();
			frame.loadProject();
		});
		JPanel reopened = open(menu);
		for (Map.Entry<String, String> e : shown.entrySet()) {
			assertEquals(e.getValue(), shown(field(reopened, e.getKey())), menu + " " + e.getKey() + " after saving and reopening");
		}
	}

	/**
	 * An out-of-range entry typed into a spinner is refused with the range message and replaced
	 * by the bound, which is what reaches the project.
	 */
	@Test
	void spinnerEntryOutOfRangeIsClampedWithMessage() throws Exception {
		JPanel screen = open("menuMarchaLenta1");
		JSpinner spinner = (JSpinner) field(screen, "valveFrequencySpinner");
		CompletableFuture<String> message = answerDialog(d -> close(d));
		onEdt(() -> {
			javax.swing.JFormattedTextField text = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
			text.setText("99999");
			try {
				text.commitEdit();
			} catch (java.text.ParseException e) {
				throw new RuntimeException(e);
			}
		});
		assertEquals("Insira um valor entre 10 e 2550!", message.get(5, TimeUnit.SECONDS));
		assertEquals(2550, spinner.getValue());
		assertEquals(255, frame.pages.getValue("9", 3));
	}

	/**
	 * A curve cell typed out of range gets the range message and leaves the curve as it was; an
	 * empty entry changes nothing either.
	 */
	@Test
	void curveCellRefusesOutOfRangeAndEmptyEntries() throws Exception {
		JPanel screen = open("menuMarchaLenta1");
		TableGridPanel curve = (TableGridPanel) field(screen, "valveCurve");
		int[][] before = snapshot(frame);

		CompletableFuture<String> entry = answerDialog(d -> typeAndOk(d, "150"));
		CompletableFuture<String> message = answerDialog(d -> close(d), entry);
		pressKey(curve, KeyEvent.VK_1, '1');
		assertEquals("Insira um valor entre 0 e 100!", message.get(5, TimeUnit.SECONDS));

		CompletableFuture<String> empty = answerDialog(d -> typeAndOk(d, ""));
		pressKey(curve, KeyEvent.VK_1, '1');
		empty.get(5, TimeUnit.SECONDS);

		assertOnlyChanged(before, snapshot(frame), new String[0], "valveCurve");
	}

	/**
	 * The control type decides which idle fields are open: the stepper ones for a stepper motor,
	 * the PWM and PID ones for PWM - Automático.
	 */
	@ParameterizedTest(name = "{0} {1}={2}")
	@CsvSource(delimiter = '|', value = {
		"menuMarchaLenta1|controlTypeCombo|4|startStepsSpinner,transitionTimeSpinner,invertOutputCombo|valveFrequencySpinner,proportionalGainSpinner,onOffTempSpinner",
		"menuMarchaLenta1|controlTypeCombo|1|onOffTempSpinner|valveFrequencySpinner,startStepsSpinner,transitionTimeSpinner",
		"menuArrancada1|launchEnableCombo|1|tpsMaxSpinner,rpmSwitchSpinner,clutchSignalCombo|controlBandSpinner",
		"menuArrancada1|flatEnableCombo|1|controlBandSpinner,rpmSwitchSpinner|tpsMaxSpinner",
		"menuVelocidadeMarcha|inputModeCombo|1|sensorCalibrationSpinner,smoothingSpinner,autoCalibrateButton,calibrateGear1Button,gear1RatioSpinner|",
		"menuEntradas1|rpmPatternCombo|1|alignmentSpinner,rpmEdgeCombo|toothCountSpinner,missingToothSpinner,signalSourceCombo",
		"menuEntradas1|signalSourceCombo|1|toothCountSpinner|phaseEdgeCombo,phasePatternCombo",
		"menuEntradas2|airModelCombo|3|generateAirCalibButton|calibrateAirButton",
		"menuEntradas2|engineModelCombo|3|generateEngineCalibButton|calibrateEngineButton",
		"menuEntradas3|presetCombo|3|generateButton|calibrateButton",
		"menuEntradas8|modelCombo|0|spinner0V,spinner5V|",
		"menuSaidas4|controlTypeCombo|1|minDutySpinner,controlModeCombo,sensitivitySpinner|proportionalGainSpinner",
		"menuSaidas4|controlModeCombo|1|proportionalGainSpinner,integralGainSpinner|",
	})
	void dependentFieldsFollowTheirCombo(String menu, String combo, int index, String enabled, String disabled) throws Exception {
		JPanel screen = open(menu);
		if ("menuSaidas4".equals(menu) && "controlModeCombo".equals(combo)) {
			select(screen, "controlTypeCombo", 2);
		}
		select(screen, combo, index);
		for (String name : enabled.split(",")) {
			assertTrue(field(screen, name).isEnabled(), name + " should be enabled");
		}
		for (String name : disabled == null ? new String[0] : disabled.split(",")) {
			assertFalse(field(screen, name).isEnabled(), name + " should be disabled");
		}
	}

	/**
	 * The time-control table can be edited only while time controls are on, and the pressure
	 * model combo opens its 0 V/5 V fields (Customizado) only once the input is assigned.
	 */
	@Test
	void tablesAndSensorFieldsOpenOnlyWhenTheirFunctionIsOn() throws Exception {
		JPanel time = open("menuArrancada3");
		TableGridPanel table = (TableGridPanel) field(time, "tempoTable");
		assertFalse((Boolean) field(table, TableGridPanel.class, "interactive"));
		select(time, "enableCombo", 1);
		assertTrue((Boolean) field(table, TableGridPanel.class, "interactive"));

		JPanel pressure = open("menuEntradas4");
		assertFalse(field(pressure, "oilSensorModel").isEnabled());
		onEdt(() -> ValueConverter.writeComboValue(frame.pages, "A14", "pressaooleocombust", "entradaOleo"));
		pressure = open("menuEntradas4");
		assertTrue(field(pressure, "oilSensorModel").isEnabled());
		assertFalse(field(pressure, "fuelSensorModel").isEnabled());
		select(pressure, "oilSensorModel", 0);
		assertTrue(field(pressure, "oilPressure0V").isEnabled());
		assertTrue(field(pressure, "oilPressure5V").isEnabled());
	}

	/**
	 * RPM alvo para marcha lenta is offered only while the idle control (or ignition idle
	 * control) is automatic; the idle screen's control type refreshes the menu.
	 */
	@Test
	void idleTargetMenuFollowsTheIdleControlType() throws Exception {
		JPanel screen = open("menuMarchaLenta1");
		select(screen, "controlTypeCombo", 0);
		assertFalse(menuEnabled(frame, "menuMarchaLenta2"));
		select(screen, "controlTypeCombo", 3);
		assertTrue(menuEnabled(frame, "menuMarchaLenta2"));
	}

	/**
	 * Putting a function on an analog input in Entradas analógicas or on a general output in
	 * Configurações de saída stores the input's or output's code, shows the function beside the
	 * button and enables its menu item; taking it off (Desativada) disables the item again and
	 * returns the input or output to Board Default.
	 */
	@ParameterizedTest(name = "{3}")
	@CsvSource({
		"menuEntradas5, selectButton3, A12, Limitador de Burnout, menuArrancada2, limitburnout, entrada",
		"menuEntradas5, selectButton3, A12, Pressão de óleo, menuEntradas4, pressaooleocombust, entradaOleo",
		"menuEntradas5, selectButton3, A12, Nível do Tanque, menuEntradas7, niveltanque, entrada",
		"menuEntradas5, selectButton3, A12, Sensor barométrico, menuEntradas8, sensorbaro, entrada",
		"menuSaidas1, select4Button, 4, Boost control, menuSaidas4, boostcontrol, saida",
		"menuSaidas1, select4Button, 4, Comando variável (VVT), menuSaidas5, vvtcontrol, saida",
		"menuSaidas1, select4Button, 4, Start/Stop motor, menuSaidas7, startstopengine, saida",
	})
	void functionChoiceEnablesItsMenu(String screenMenu, String button, String location, String function, String menu, String tab,
			String key) throws Exception {
		assertFalse(menuEnabled(frame, menu));
		JPanel screen = open(screenMenu);
		pick(screen, button, function);
		assertEquals(location, ValueConverter.getDisplayValue(frame.pages, tab, key));
		assertEquals(function, ((JTextField) field(screen, fieldNear(screen, button))).getText());
		assertTrue(menuEnabled(frame, menu));

		pick(screen, button, "Desativada");
		assertEquals("Board Default", ValueConverter.getDisplayValue(frame.pages, tab, key));
		assertFalse(menuEnabled(frame, menu));
	}

	/**
	 * A user output's fields open on Saídas do usuário once that output is put on a general
	 * output; a function already on another output is refused.
	 */
	@Test
	void userOutputFieldsOpenOnceTheOutputIsAssigned() throws Exception {
		assertFalse(field(open("menuSaidas6"), "outputCondBox1").isEnabled());
		JPanel config = open("menuSaidas1");
		pick(config, "select6Button", "Saída do usuário 1");
		pick(config, "select7Button", "Saída do usuário 1");
		assertEquals("Desativada", ((JTextField) field(config, "output7Field")).getText());
		assertEquals("40", ValueConverter.getDisplayValue(frame.pages, "saidasusuario", "saida1"));

		JPanel user = open("menuSaidas6");
		assertTrue(field(user, "outputCondBox1").isEnabled());
		assertTrue(field(user, "delaySpinner1").isEnabled());
		assertFalse(field(user, "outputCondBox2").isEnabled());
	}

	/**
	 * Gerar Calibração of the air sensor fits the curve through the three points and queues its
	 * 32-point table (two bytes each) for the ECU; a set with a repeated resistance is singular
	 * and queues nothing, with a message.
	 */
	@Test
	void temperatureCurveFitFillsTheTableAndRefusesASingularSet() throws Exception {
		JPanel screen = open("menuEntradas2");
		select(screen, "airModelCombo", 3);
		setReady(true);

		int queued = frame.connection.getPendingCount();
		fillResistorDialog(screen, 9395, 2796, 332);
		assertEquals(queued + 1, frame.connection.getPendingCount());
		String[] transfer = lastQueued();
		assertEquals("1", transfer[0]);
		assertEquals(65, transfer.length);
		// 2.5 V: sensor resistance equals the 2490 ohm pull-up, 27 °C on this curve = 81 °F = 810.
		assertEquals("42", transfer[1 + 32]);
		assertEquals("3", transfer[1 + 33]);

		Thread singular = new Thread(() -> assertDoesNotThrow(() -> fillResistorDialog(screen, 9395, 9395, 332)));
		singular.start();
		answer("os valores de resistência devem ser diferentes", 0);
		singular.join();
		assertEquals(queued + 1, frame.connection.getPendingCount());
	}

	/**
	 * Calibrar with a lambda preset queues that preset's table from calibrationvalues.properties;
	 * the controller preset equals what Gerar Calibração computes from the points in its name
	 * (0.2 V = 0.59, 4.8 V = 1.30).
	 */
	@Test
	void lambdaPresetIsAppliedInTheGeneratorsUnits() throws Exception {
		JPanel screen = open("menuEntradas3");
		setReady(true);
		select(screen, "presetCombo", 2);
		onEdt(() -> ((JButton) field(screen, "calibrateButton")).doClick());
		String[] preset = lastQueued();
		assertEquals("2", preset[0]);
		int[] table = PropertiesM.getCalibrationTable("sensorlambda", "controladorA02V059La48V130L");
		assertEquals(table.length + 1, preset.length);
		assertEquals(String.valueOf(table[32]), preset[33]);

		select(screen, "presetCombo", 3);
		JButton generate = (JButton) field(screen, "generateButton");
		CompletableFuture<String> dialog = answerDialog(d -> {
			setSpinners(d, 0.2, 4.8, 0.59, 1.30);
			button(d, "Calibrar").doClick();
		});
		onEdt(generate::doClick);
		dialog.get(5, TimeUnit.SECONDS);
		assertArrayEquals(preset, lastQueued());
	}

	// ---- helpers ----

	private static JPanel open(String menu) throws Exception {
		onEdt(() -> {
			frame.showMenu(menu);
			frame.currentMenu = menu;
			frame.setVisible(true);
		});
		onEdt(() -> { });
		Container content = (Container) field(frame, MainFrame.class, "mainContent");
		return (JPanel) content.getComponent(0);
	}

	/** Changes one control as the row spec says and returns the field whose display to recheck. */
	private static String change(JPanel screen, String spec) throws Exception {
		if (spec.contains("?")) {
			String button = spec.substring(0, spec.indexOf('?'));
			pick(screen, button, spec.substring(spec.indexOf('?') + 1));
			return fieldNear(screen, button);
		}
		if (spec.contains(">")) {
			String name = spec.substring(0, spec.indexOf('>'));
			step(field(screen, name));
			onEdt(() -> ((AbstractButton) field(screen, spec.substring(spec.indexOf('>') + 1))).doClick());
			return name;
		}
		if (spec.contains("#")) {
			String name = spec.substring(0, spec.indexOf('#'));
			String text = spec.substring(spec.indexOf('#') + 1);
			Component grid = field(screen, name);
			CompletableFuture<String> entry = answerDialog(d -> typeAndOk(d, text));
			mouse(grid, MouseEvent.MOUSE_PRESSED, grid instanceof TableGridPanel ? 5 : ((TableEditorPanel) grid).cellWidth + 5, 5, 1);
			pressKey(grid, KeyEvent.VK_1, '1');
			entry.get(5, TimeUnit.SECONDS);
			return name;
		}
		if (spec.endsWith("-")) {
			String name = spec.substring(0, spec.length() - 1);
			TableEditorPanel table = (TableEditorPanel) field(screen, name);
			mouse(table, MouseEvent.MOUSE_PRESSED, table.cellWidth + 5, 5, 1);
			pressKey(table, KeyEvent.VK_MINUS, '-');
			return name;
		}
		step(field(screen, spec));
		return spec;
	}

	/** The text field beside a Selecionar button: output2Field for select2Button, entrada1Field for selectButton1. */
	private static String fieldNear(JPanel screen, String button) {
		String digit = button.replaceAll("\\D", "");
		return button.startsWith("selectButton") ? "entrada" + digit + "Field" : "output" + digit + "Field";
	}

	private static void step(Component c) throws Exception {
		onEdt(() -> {
			if (c instanceof JSpinner) {
				JSpinner s = (JSpinner) c;
				Object next = s.getNextValue();
				s.setValue(next != null ? next : s.getPreviousValue());
			} else {
				JComboBox<?> b = (JComboBox<?>) c;
				b.setSelectedIndex((b.getSelectedIndex() + 1) % b.getItemCount());
			}
		});
	}

	private static void select(JPanel screen, String combo, int index) throws Exception {
		onEdt(() -> ((JComboBox<?>) field(screen, combo)).setSelectedIndex(index));
	}

	/** Presses the button, chooses the item in the list picker and confirms with Ok. */
	private static void pick(JPanel screen, String button, String item) throws Exception {
		CompletableFuture<String> picker = answerDialog(d -> {
			JList<?> list = find(d, JList.class);
			list.setSelectedValue(item, false);
			assertEquals(item, list.getSelectedValue());
			button(d, "Ok").doClick();
		});
		onEdt(() -> ((AbstractButton) field(screen, button)).doClick());
		picker.get(5, TimeUnit.SECONDS);
	}

	private static void fillResistorDialog(JPanel screen, int r1, int r2, int r3) throws Exception {
		CompletableFuture<String> dialog = answerDialog(d -> {
			List<JSpinner> spinners = findAll(d, JSpinner.class);
			// pull-up, then the temperature column and the resistance column
			spinners.get(0).setValue(2490);
			spinners.get(1).setValue(0);
			spinners.get(2).setValue(25);
			spinners.get(3).setValue(80);
			spinners.get(4).setValue(r1);
			spinners.get(5).setValue(r2);
			spinners.get(6).setValue(r3);
			button(d, "Calibrar").doClick();
		});
		onEdt(() -> ((JButton) field(screen, "generateAirCalibButton")).doClick());
		dialog.get(5, TimeUnit.SECONDS);
	}

	private static void setSpinners(JDialog d, double... values) {
		List<JSpinner> spinners = findAll(d, JSpinner.class);
		for (int i = 0; i < values.length; i++) {
			spinners.get(i).setValue(values[i]);
		}
	}

	/**
	 * Waits, on another thread, for the next modal dialog (after {@code after} is done), hands it
	 * to the action on the event thread and completes with the dialog's message text.
	 */
	private static CompletableFuture<String> answerDialog(Consumer<JDialog> action, CompletableFuture<?>... after) {
		CompletableFuture<String> result = new CompletableFuture<>();
		Thread t = new Thread(() -> {
			try {
				for (CompletableFuture<?> f : after) {
					f.get(5, TimeUnit.SECONDS);
				}
				JDialog d = waitFor("a dialog", () -> findShowing(JDialog.class, w -> true), 5000);
				JOptionPane pane = find(d, JOptionPane.class);
				String text = pane != null && pane.getMessage() instanceof String ? (String) pane.getMessage() : d.getTitle();
				onEdt(() -> action.accept(d));
				result.complete(text);
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		t.setDaemon(true);
		t.start();
		return result;
	}

	private static void typeAndOk(JDialog d, String text) {
		find(d, JTextField.class).setText(text);
		find(d, JOptionPane.class).setValue(JOptionPane.OK_OPTION);
	}

	private static void close(JDialog d) {
		find(d, JOptionPane.class).setValue(JOptionPane.OK_OPTION);
	}

	private static String[] lastQueued() throws Exception {
		List<?> pending = (List<?>) field(frame.connection, app.io.SerialEcu.class, "pending");
		Object last = pending.get(pending.size() - 1);
		@SuppressWarnings("unchecked")
		List<String> items = (List<String>) field(last, app.io.StringList.class, "items");
		return items.toArray(new String[0]);
	}

	/** Stands for an open connection: the ECU layer queues what the screens send. */
	private static void setReady(boolean ready) throws Exception {
		setField(frame.connection, app.io.SerialEcu.class, "ready", ready);
		((List<?>) field(frame.connection, app.io.SerialEcu.class, "pending")).clear();
	}
}
