/*
 * Drives MainFrame's settings screens through their real Swing controls and checks the effects on
 * the project. It looks at which stored bytes move, what a reopened screen shows, which side-menu
 * items are switched on, and whether a saved project loads back the same. Every test works on the
 * one frame kept in startProgram, so values a test stores stay in place for the tests that run
 * after it. Each user action goes through act, which runs the action on the event thread while the
 * test thread watches for option panes and answers them. open, select, change and typeInCell build
 * on act, and stored and setStored read and write values through ValueConverter.
 */
package app.ui;

import static app.ui.ProjectWindowSupport.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import app.table.ValueConverter;
import resources.PropertiesM;
import widgets.CalibrationMap;
import widgets.TableEditorPanel;
import widgets.TableGridPanel;

/**
 * The side menu's Configurações, Limitadores, Injeção and Ignição screens, opened from MainFrame
 * on a copy of the example project and driven through their own controls and entry dialogs.
 */
class ScreensConfigInjecaoTest {

    /**
     * Static, so it is registered for the whole class; the two constructor flags are passed
     * through unchanged.
     */
    @RegisterExtension
    static final ProjectWindowSupport window = new ProjectWindowSupport(false, false);
    /**
     * Shared by every test and helper; all reads and writes of project values go through its
     * pages.
     */
    private static MainFrame frame;

    @BeforeAll
    static void startProgram() {
        // Copies the extension's frame into a plain static so the static helpers can reach it
        // without going through the extension.
        frame = window.frame;
    }

    /**
     * One row per screen. Each control is changed as a user would (spinner one step, combo the
     * next item, grid or map cell one up with '='), in the order given. Then only the bytes of the
     * listed descriptors (or the named map) may have moved, and the first must have. Before the
     * change the control shows the first descriptor's value ('!' skips that for a combo that shows
     * a derived value). After all changes the screen reopened from the project shows the same
     * values and enabled states, and the saved file loads back with the same pages and maps.
     */
    @ParameterizedTest(name = "{0}")
    @CsvSource(delimiter = '|', value = {
        "menuConfigs1|engineTypeCombo=caractmotor.tipoMotor;"
            + "cylinderCombo=caractmotor.numeroCilindros+configsinjecao.reqFuel+configsinjecao.divider;"
            + "displacementSpinner=caractmotor.deslocMotor+configsinjecao.reqFuel;maxRpmSpinner=caractmotor.maxRPMpartida;"
            + "ignitionCalcCombo=caractmotor.calcAngDisparo;angleAtdc2Spinner=caractmotor.angATDC2;"
            + "angleAtdc3Spinner=caractmotor.angATDC3;angleAtdc4Spinner=caractmotor.angATDC4",
        "menuLimitadores|limiterTypeCombo=limitadores.tipoLimitador;cutMethodCombo=limitadores.metodoCorte;"
            + "minRpmSpinner=limitadores.minRPMlimitador;controlModeCombo=limitadores.modoControle;initialRpmSpinner=limitadores.rpmInicial;"
            + "ignitionDelaySpinner=limitadores.retardoIgnicao;maxControlTimeSpinner=limitadores.tempoMAXcontrole;"
            + "limitRpmSpinner=limitadores.rpmLimite;boostCutCombo=limitadores.habilitarCorteBoost;boostLimitSpinner=limitadores.limiteBoost",
        "menuInjecao1|injectionTypeBox=configsinjecao.tipoInjecao+configsinjecao.modoInjetores+configsinjecao.divider+configsinjecao.reqFuel+configsinjecao.metodoInjecao;"
            + "injectionMethodBox=configsinjecao.metodoInjecao;lambdaBox=configsinjecao.incorporarLambda;"
            + "fuelRatioBox=configsinjecao.propCombustivelReqFuel+configsinjecao.reqFuel;controlAlgorithmBox=configsinjecao.algoritmoControle+page2+page5+page8+page12+page13+page14+page15;"
            + "injectorCountBox=configsinjecao.numeroInjetores+configsinjecao.reqFuel;flowSpinner=configsinjecao.fluxoInjetorPri+configsinjecao.reqFuel;"
            + "dutyCycleSpinner=configsinjecao.limiteDutyCycle;deadTimeSpinner=configsinjecao.deadtimeInjetor;correctionModeBox=configsinjecao.modoCorrecao;"
            + "batteryTable=configsinjecao.pulsoInjetor;angleTable=configsinjecao.anguloInjecao;"
            + "functionBox=configsinjecao.funcao;loadSourceBox=configsinjecao.fonteCarga+page20",
        "menuInjecao2|enableCombo=segundabanca.habilitarSegBanca;modeCombo=segundabanca.modoInjecao;"
            + "flowSpinner=segundabanca.fluxoInjetorSec+configsinjecao.reqFuel",
        "menuInjecao3|fuelPrimeTable=partidaaquec.enriqPartida;warmupFuelTable=partidaaquec.enriqAquecimento;"
            + "decaySpinner=partidaaquec.tempoDecaimento;afterStartEnrichTable=partidaaquec.enriqAposPartida;"
            + "afterStartDurationTable=partidaaquec.enriqduracaoAposPartida",
        "menuInjecao4|pulseSpinner=primeiropulso.tempoPulsoBomba;pulseTable=primeiropulso.larguraPulsoInjecao",
        "menuInjecao5|table=compenstempar.compensTempAr",
        "menuInjecao6|tpsTable=injecaorapida.pulsoInjecaoTPS;accelSourceCombo=injecaorapida.fonteAceleracao;"
            + "mapTable=injecaorapida.pulsoInjecaoMAP;methodCombo=injecaorapida.metodoInjecao;durationSpinner=injecaorapida.duracaoInjecao;"
            + "minTpsRateSpinner=injecaorapida.taxaMINtps;minMapRateSpinner=injecaorapida.taxaMINmap;startRpmSpinner=injecaorapida.rpmInicio;"
            + "endRpmSpinner=injecaorapida.rpmFim;enrichAdjustSpinner=injecaorapida.ajusteInjecao;startTempSpinner=injecaorapida.tempInicio;"
            + "endTempSpinner=injecaorapida.tempFim",
        "menuInjecao7|table=compensbaro.pulsoInjecao",
        "menuInjecao8|ignitionPulsesSpinner=controlelambda.pulsosIgnicao;maxCorrectionSpinner=controlelambda.correcaoMax;"
            + "motorTempMinSpinner=controlelambda.tempMotorMin;rpmMinSpinner=controlelambda.rpmMin;tpsMaxSpinner=controlelambda.tpsMax;"
            + "minRunTimeSpinner=controlelambda.tempoMinMotor;proportionalGainSpinner=controlelambda.ganhoProp;"
            + "integralGainSpinner=controlelambda.ganhoInt;derivativeGainSpinner=controlelambda.ganhoDeriv;!enableCombo=controlelambda.algoritmo",
        "menuInjecao9|enableCombo=cortecombdesac.habilitar;tpsMaxSpinner=cortecombdesac.tpsMax;tempMotorMinSpinner=cortecombdesac.tempMotorMin;"
            + "delaySpinner=cortecombdesac.delayAtivacao;rpmMinSpinner=cortecombdesac.rpmMin",
        "menuInjecao10|cylinderEnableCombo=ajustescilindro.habilitarAjustesCilindro;cylinder1Table=page12;cylinder2Table=page13;"
            + "cylinder3Table=page14;cylinder4Table=page15",
        "menuIgnicao1|fuelSourceCombo=configsignicao.fonteCarga+page3;systemTypeCombo=configsignicao.tipoSistema;"
            + "fixedTimingCombo=configsignicao.habilitarPontoFixo;fixedTimingSpinner=configsignicao.pontoFixo;startTimingSpinner=configsignicao.pontoPartida;"
            + "dwellStartSpinner=configsignicao.dwellPartida;dwellRunningSpinner=configsignicao.dwellMotorLigado;"
            + "sparkDurationSpinner=configsignicao.duracaoCentelha;outputPolarityCombo=configsignicao.polaridadeSaida;"
            + "dwellProtectionCombo=configsignicao.protecaoDwell;dwellMaxSpinner=configsignicao.dwellMax;dwellCompensation=configsignicao.compensacaoDwell",
        "menuIgnicao2|airTable=compensignicao.compensacaoPontoTempAr;coolantTable=compensignicao.compensacaoPontoTempMotor",
        "menuIgnicao3|modeCombo=controlelentaignicao.modoControlePonto;curveChart=controlelentaignicao.pontoIgnicaoMarchaLenta;"
            + "delayCombo=controlelentaignicao.atrasoInicioControle;rpmMaxSpinner=controlelentaignicao.rpmMax;tpsMaxSpinner=controlelentaignicao.tpsMax",
    })
    void eachControlWritesItsOwnFieldAndIsSaved(String menu, String controls) throws Exception {
        // open also fails the test if showing the menu raises a dialog or leaves anything but a
        // single screen in the content area.
        JPanel screen = open(menu);
        List<String> names = new ArrayList<>();
        // Each spec has the form "name=key+key...". For example
        // "!enableCombo=controlelambda.algoritmo" gives derived true, name "enableCombo" and the
        // single key "controlelambda.algoritmo".
        for (String spec : controls.split(";")) {
            boolean derived = spec.startsWith("!");
            String name = spec.substring(derived ? 1 : 0, spec.indexOf('='));
            // The '+' must be escaped because split takes a regular expression; the cylinderCombo
            // row yields three keys here.
            String[] keys = spec.substring(spec.indexOf('=') + 1).split("\\+");
            Component control = field(screen, name);
            // A key starting with "page" names a whole map rather than one descriptor, so there is
            // no single value to compare before the change.
            if (!derived && !keys[0].startsWith("page")) {
                assertEquals(stored(keys[0]), shown(control), menu + " " + name + " does not show the project's value");
            }
            // The snapshot is retaken for every control, so each step is checked only against the
            // change it made itself and not against earlier ones.
            int[][] before = snapshot(frame);
            // Any option pane is answered with OK so the action cannot hang; the next line then
            // fails if one appeared at all.
            List<String> dialogs = act(() -> change(control, keys[0]), pane -> JOptionPane.OK_OPTION);
            assertEquals(List.of(), dialogs, menu + " " + name);
            assertOnlyChanged(before, snapshot(frame), keys, menu + " " + name);
            // Only controls that were really changed are recorded, in row order, for the reopen
            // check.
            names.add(name);
        }
        // Read after all changes, so a field disabled by a later control is recorded as disabled.
        Map<String, String> after = new LinkedHashMap<>();
        for (String name : names) {
            Component c = field(screen, name);
            after.put(name, shown(c) + (c.isEnabled() ? "" : " (disabled)"));
        }

        // open returns a newly shown screen, so matching values here means the screen reads its
        // state back from the project rather than keeping it only in its controls.
        JPanel reopened = open(menu);
        for (String name : names) {
            Component c = field(reopened, name);
            assertEquals(after.get(name), shown(c) + (c.isEnabled() ? "" : " (disabled)"), menu + " " + name + " reopened");
        }

        // invokeAndWait blocks until the save has finished on the event thread, so the file is
        // complete before the second frame reads it.
        EventQueue.invokeAndWait(frame::saveProject);
        MainFrame[] loaded = new MainFrame[1];
        // A one-element array holds the frame because a lambda cannot assign a local variable.
        EventQueue.invokeAndWait(() -> loaded[0] = new MainFrame(frame.projectPath));
        // The finally block disposes the loaded frame even when a comparison fails, so it does not
        // stay open for later tests.
        try {
            // The original and loaded frames are compared segment by segment and then map by map,
            // so the message names the first part that differs.
            for (String seg : SEGMENTS) {
                assertArrayEquals(frame.pages.getSegment(seg), loaded[0].pages.getSegment(seg), menu + " saved segment " + seg);
            }
            for (String map : MAPS) {
                assertArrayEquals(map(frame, map).getAllValues(), map(loaded[0], map).getAllValues(), menu + " saved " + map);
            }
        } finally {
            EventQueue.invokeAndWait(loaded[0]::dispose);
        }
    }

    /**
     * Bluetooth settings only talk to a connected ECU: offline, pressing either Enviar shows no
     * message and leaves the project as it was, whatever was typed.
     */
    @Test
    void bluetoothScreenSendsNothingWhileOffline() throws Exception {
        // The test runs with no ECU connected, so both buttons are pressed while offline.
        JPanel screen = open("menuConfigs2");
        int[][] before = snapshot(frame);
        // Both texts are unusual on purpose: an empty name and a pin that is not all digits must
        // still bring up no dialog.
        List<String> dialogs = act(() -> {
            ((JTextField) field(screen, "nameField")).setText("");
            ((JTextField) field(screen, "pinField")).setText("12ab");
            ((AbstractButton) field(screen, "sendNameButton")).doClick();
            ((AbstractButton) field(screen, "sendPinButton")).doClick();
        }, pane -> JOptionPane.OK_OPTION);
        assertEquals(List.of(), dialogs);
        // An empty key list means no byte of the project may move.
        assertOnlyChanged(before, snapshot(frame), new String[0], "bluetooth");
    }

    /**
     * Segunda bancada needs Semi-sequencial with at most four cylinders, Ajustes por cilindro
     * needs Sequencial with at most four: the injection method and the cylinder count switch them,
     * and each choice clears the feature it rules out. A greyed item does nothing when pressed.
     */
    @Test
    void secondBankAndCylinderTrimMenusFollowMethodAndCylinders() throws Exception {
        // Starting state at this point: the second bank item is on and the cylinder trim item is
        // off.
        assertTrue(menuEnabled(frame, "menuInjecao2"));
        assertFalse(menuEnabled(frame, "menuInjecao10"));
        pressDoesNothing("Ajustes por cilindro");

        // The bank is switched on directly in the project, so the next step can show that the
        // method change clears it.
        setStored("segundabanca", "habilitarSegBanca", "Sim");
        JPanel injection = open("menuInjecao1");
        select(injection, "injectionMethodBox", "Sequencial");
        assertEquals("Não", ValueConverter.getDisplayValue(frame.pages, "segundabanca", "habilitarSegBanca"));
        assertFalse(menuEnabled(frame, "menuInjecao2"));
        assertTrue(menuEnabled(frame, "menuInjecao10"));
        // Once enabled, the same press that did nothing above must switch the current menu.
        press("Ajustes por cilindro");
        assertEquals("menuInjecao10", frame.currentMenu);
        // The cast in currentScreen fails if the press showed a different screen; trims are
        // switched on so the next method change has something to clear.
        select(currentScreen(ui.injection.CylinderAdjustPanel.class), "cylinderEnableCombo", "Sim");

        select(open("menuInjecao1"), "injectionMethodBox", "Semi-sequencial(Pares)");
        assertEquals("Não", ValueConverter.getDisplayValue(frame.pages, "ajustescilindro", "habilitarAjustesCilindro"));
        assertTrue(menuEnabled(frame, "menuInjecao2"));
        assertFalse(menuEnabled(frame, "menuInjecao10"));

        // Both features are switched on again so one cylinder change can be seen clearing both of
        // them.
        setStored("segundabanca", "habilitarSegBanca", "Sim");
        setStored("ajustescilindro", "habilitarAjustesCilindro", "Sim");
        // Six cylinders is more than the four that either feature allows.
        select(open("menuConfigs1"), "cylinderCombo", "6");
        assertEquals("Não", ValueConverter.getDisplayValue(frame.pages, "segundabanca", "habilitarSegBanca"));
        assertEquals("Não", ValueConverter.getDisplayValue(frame.pages, "ajustescilindro", "habilitarAjustesCilindro"));
        assertFalse(menuEnabled(frame, "menuInjecao2"));
        assertFalse(menuEnabled(frame, "menuInjecao10"));
        // The screen at this point is Configurações, and a press on the greyed item must leave it
        // in place.
        pressDoesNothing("Segunda bancada");
    }

    /**
     * The menus that the screens here switch: the second-bank map needs the bank on in manual
     * mode, the secondary map a function, the idle target RPM an ignition idle control (when the
     * idle valve is not automatic), and Controle por Lambda a narrow or wide band sensor.
     */
    @Test
    void mapIdleAndLambdaMenusFollowTheirSettings() throws Exception {
        JPanel bank = open("menuInjecao2");
        // Manual mode alone is not enough; the map menu waits until the bank is switched on as
        // well.
        select(bank, "modeCombo", "Manual (Mapa de injeção - Segunda bancada)");
        assertFalse(menuEnabled(frame, "menuMapas4"));
        select(bank, "enableCombo", "Sim");
        assertTrue(menuEnabled(frame, "menuMapas4"));

        assertFalse(menuEnabled(frame, "menuMapas5"));
        select(open("menuInjecao1"), "functionBox", "Ligado");
        assertTrue(menuEnabled(frame, "menuMapas5"));

        // The idle valve is given a non-automatic type, so the ignition idle mode alone decides
        // the target RPM menu.
        setStored("configslenta", "tipoControle", "PWM - Fixo");
        JPanel idle = open("menuIgnicao3");
        assertFalse(menuEnabled(frame, "menuMarchaLenta2"));
        select(idle, "modeCombo", "Ligado");
        assertTrue(menuEnabled(frame, "menuMarchaLenta2"));
        press("RPM alvo para marcha lenta");
        assertEquals("menuMarchaLenta2", frame.currentMenu);

        assertTrue(menuEnabled(frame, "menuInjecao8"));
        // setStored writes only to the project, so the menu states are refreshed by hand on the
        // event thread before they are checked.
        setStored("controlelambda", "tipoSensor", "Desligado");
        EventQueue.invokeAndWait(() -> TuningMenus.refreshMenuStates(frame));
        assertFalse(menuEnabled(frame, "menuInjecao8"));
    }

    /**
     * Monoponto forces simultaneous injectors, divider 1 and Semi-sequencial, and locks the
     * method; Multiponto brings back alternating injectors with half the cylinders as divider.
     * reqFuel is recomputed from the new settings each time, as it is for the displacement.
     */
    @Test
    void injectionTypeForcesItsSettingsAndReqFuelFollows() throws Exception {
        JPanel screen = open("menuInjecao1");
        // The method is set to Simultâneo first, so the switch to Semi-sequencial forced by
        // Monoponto shows up as a real change.
        select(screen, "injectionMethodBox", "Simultâneo");
        select(screen, "injectionTypeBox", "Monoponto");
        assertEquals("Simultaneo", ValueConverter.getDisplayValue(frame.pages, "configsinjecao", "modoInjetores"));
        assertEquals("Semi-sequencial(Pares)", ValueConverter.getDisplayValue(frame.pages, "configsinjecao", "metodoInjecao"));
        assertEquals("Semi-sequencial(Pares)", ((JComboBox<?>) field(screen, "injectionMethodBox")).getSelectedItem());
        assertEquals(1, stored("configsinjecao", "divider"));
        assertFalse(field(screen, "injectionMethodBox").isEnabled());
        // reqFuel must equal a fresh calculation from the project's current values, with divider 1
        // and simultaneous injectors.
        assertEquals(ValueConverter.calcReqFuel(frame.pages), stored("configsinjecao", "reqFuel"));

        select(screen, "injectionTypeBox", "Multiponto");
        assertEquals("Alternado", ValueConverter.getDisplayValue(frame.pages, "configsinjecao", "modoInjetores"));
        // The divider goes back to 2, which is half the cylinder count under the rule stated
        // above.
        assertEquals(2, stored("configsinjecao", "divider"));
        assertTrue(field(screen, "injectionMethodBox").isEnabled());

        JPanel engine = open("menuConfigs1");
        // The stored reqFuel is read before the displacement changes; for this key the spinner
        // model's value is a Double.
        double reqFuel = (Double) stored("configsinjecao", "reqFuel");
        // The spinner is set through act, not select, since it is not a combo; any dialog gets OK
        // and is not checked here.
        act(() -> ((JSpinner) field(engine, "displacementSpinner")).setValue(2000), pane -> JOptionPane.OK_OPTION);
        assertEquals(ValueConverter.calcReqFuel(frame.pages), stored("configsinjecao", "reqFuel"));
        assertTrue((Double) stored("configsinjecao", "reqFuel") > reqFuel);
    }

    /**
     * Habilitar controle stores the algorithm that fits the sensor (Simples for narrow band, PID
     * with its gains for wide band, Sem correção for Não) and opens only the fields it uses; the
     * reopened screen shows Sim for the stored pair.
     */
    @ParameterizedTest(name = "{0} {1}")
    @CsvSource({
        "Narrow Band, Sim, Simples, true, false",
        "Wide Band, Sim, PID, true, true",
        "Wide Band, Não, Sem correção, false, false",
    })
    void lambdaEnableStoresTheAlgorithmOfTheSensor(String sensor, String enable, String algorithm, boolean settings, boolean gains) throws Exception {
        // The algorithm is reset to Sem correção so that every row starts from the combo showing
        // Não.
        setStored("controlelambda", "tipoSensor", sensor);
        setStored("controlelambda", "algoritmo", "Sem correção");
        JPanel screen = open("menuInjecao8");
        assertEquals("Não", ((JComboBox<?>) field(screen, "enableCombo")).getSelectedItem());
        select(screen, "enableCombo", enable);
        assertEquals(algorithm, ValueConverter.getDisplayValue(frame.pages, "controlelambda", "algoritmo"));
        // These six settings fields follow the settings column; the three gain spinners below
        // follow the gains column, so only the PID row opens them.
        for (String name : new String[] {"ignitionPulsesSpinner", "maxCorrectionSpinner", "motorTempMinSpinner", "rpmMinSpinner", "tpsMaxSpinner", "minRunTimeSpinner"}) {
            assertEquals(settings, field(screen, name).isEnabled(), name);
        }
        for (String name : new String[] {"proportionalGainSpinner", "integralGainSpinner", "derivativeGainSpinner"}) {
            assertEquals(gains, field(screen, name).isEnabled(), name);
        }
        // The reopened combo must turn the stored sensor and algorithm pair back into the chosen
        // answer.
        assertEquals(enable, ((JComboBox<?>) field(open("menuInjecao8"), "enableCombo")).getSelectedItem());
    }

    /**
     * Fields that a combo opens or closes: the limiter type and boost cut, the ignition angle
     * calculation, the acceleration source (which also decides the table that takes edits), the
     * ignition idle mode (its curve takes no edit while off) and the fuel cut switch.
     */
    @ParameterizedTest(name = "{0} {1}={2}")
    @CsvSource(delimiter = '|', value = {
        "menuLimitadores|limiterTypeCombo|Desligado||minRpmSpinner,cutMethodCombo,limitRpmSpinner,boostCutCombo,boostLimitSpinner",
        "menuLimitadores|limiterTypeCombo|Progressivo por corte|minRpmSpinner,cutMethodCombo,initialRpmSpinner,controlModeCombo,ignitionDelaySpinner,maxControlTimeSpinner,limitRpmSpinner,boostCutCombo|boostLimitSpinner",
        "menuLimitadores|boostCutCombo|Sim|boostLimitSpinner,minRpmSpinner,limitRpmSpinner|cutMethodCombo,initialRpmSpinner,maxControlTimeSpinner",
        "menuConfigs1|ignitionCalcCombo|Manual|angleAtdc2Spinner,angleAtdc3Spinner,angleAtdc4Spinner|",
        "menuInjecao6|accelSourceCombo|MAP|minMapRateSpinner,mapTable|minTpsRateSpinner,tpsTable",
        "menuIgnicao3|modeCombo|Ligado|delayCombo,rpmMaxSpinner,tpsMaxSpinner,curveChart|",
        "menuInjecao9|enableCombo|Desligado||tpsMaxSpinner,tempMotorMinSpinner,delaySpinner,rpmMinSpinner",
        "menuIgnicao1|dwellProtectionCombo|Não||dwellMaxSpinner",
    })
    void dependentFieldsFollowTheirCombo(String menu, String combo, String item, String enabled, String disabled) throws Exception {
        // An empty CSV column reaches the method as null, which is why both lists are checked for
        // null below.
        JPanel screen = open(menu);
        select(screen, combo, item);
        for (String name : enabled == null ? new String[0] : enabled.split(",")) {
            assertTrue(editable(field(screen, name)), name + " should be open");
        }
        for (String name : disabled == null ? new String[0] : disabled.split(",")) {
            assertFalse(editable(field(screen, name)), name + " should be closed");
        }
        JPanel reopened = open(menu);
        // The two lists are joined for the reopen check. When enabled is null and disabled is
        // "dwellMaxSpinner", the text ",dwellMaxSpinner" splits into "" and "dwellMaxSpinner", and
        // the empty name is skipped. A trailing empty part is already dropped by split.
        for (String name : (nz(enabled) + "," + nz(disabled)).split(",")) {
            if (!name.isEmpty()) {
                // Editability on the first screen is compared with the reopened one, so the state
                // must come from the project and not from the open panel.
                assertEquals(editable(field(screen, name)), editable(field(reopened, name)), name + " after reopening");
            }
        }
    }

    /**
     * Out-of-range entries: a spinner (whole and decimal) shows the field's own range and keeps
     * the bound; a grid cell typed out of range or not a number shows the range and keeps its
     * value, an empty entry is ignored and a good one is stored; a cylinder trim map cell out of
     * range shows the map's range and keeps its value.
     */
    @Test
    void outOfRangeEntriesGetTheFieldsMessageAndBound() throws Exception {
        JPanel engine = open("menuConfigs1");
        JSpinner rpm = (JSpinner) field(engine, "maxRpmSpinner");
        // 2500 is above the field's upper bound, so one message naming the range 100 to 2000 is
        // expected; the spinner and the project then both hold 2000.
        assertEquals(List.of("Insira um valor entre 100 e 2000!"), act(() -> rpm.setValue(2500), pane -> JOptionPane.OK_OPTION));
        assertEquals(2000, rpm.getValue());
        assertEquals(2000, stored("caractmotor", "maxRPMpartida"));

        JSpinner dwell = (JSpinner) field(open("menuIgnicao1"), "dwellStartSpinner");
        // A decimal field below its lower bound of 0.0 gets the range message and stores the bound
        // 0.0.
        assertEquals(List.of("Insira um valor entre 0.0 e 10.0!"), act(() -> dwell.setValue(-3.0), pane -> JOptionPane.OK_OPTION));
        assertEquals(0.0, stored("configsignicao", "dwellPartida"));

        TableGridPanel grid = (TableGridPanel) field(open("menuInjecao5"), "table");
        // The snapshot covers the three refused entries below, so none of them may change any
        // byte.
        int[][] before = snapshot(frame);
        // Each entry first shows the text entry dialog, recorded as "entry"; a bad value then adds
        // the range message.
        assertEquals(List.of("entry", "Insira um valor entre 50 e 150!"), typeInCell(grid, "200"));
        assertEquals(List.of("entry", "Insira um valor entre 50 e 150!"), typeInCell(grid, "dez"));
        // An empty answer brings only the entry dialog, with no message and no change.
        assertEquals(List.of("entry"), typeInCell(grid, ""));
        assertOnlyChanged(before, snapshot(frame), new String[0], "refused grid entries");
        // A good value written with a decimal comma brings no message, and the first item reads
        // back as 120.
        assertEquals(List.of("entry"), typeInCell(grid, "120,4"));
        assertEquals("120", ValueConverter.getComboItems(frame.pages, "compenstempar", "compensTempAr")[0]);

        // Cylinder trims are switched on first so that their screen opens with this map.
        setStored("ajustescilindro", "habilitarAjustesCilindro", "Sim");
        TableEditorPanel trim = (TableEditorPanel) field(open("menuInjecao10"), "cylinder1Table");
        CalibrationMap model = map(frame, "page12");
        int[] cells = model.getAllValues();
        // The expected message is built from the map's own secondary offset and limit, not from
        // fixed numbers.
        String range = "Insira um valor entre " + model.getSecondaryOffset() + " e " + model.getSecondaryLimit() + "!";
        List<String> dialogs = act(() -> {
            // Presses the middle of the second column's first cell, the same cell that change uses
            // for this panel type.
            mouse(trim, MouseEvent.MOUSE_PRESSED, trim.cellWidth + trim.cellWidth / 2, trim.cellHeight / 2, 1);
            // Typing a digit opens the entry dialog, which is answered with one more than the
            // map's limit.
            pressKey(trim, KeyEvent.VK_9, '9');
        }, pane -> answer(pane, String.valueOf(model.getSecondaryLimit() + 1)));
        assertEquals(List.of("entry", range), dialogs);
        // The refused value must leave every cell of the map as it was.
        assertArrayEquals(cells, model.getAllValues());
    }

    // ---------------------------------------------------------------- helpers

    private static JPanel open(String menu) throws Exception {
        // Showing a menu must raise no dialog; the menu name serves as the failure message.
        List<String> dialogs = act(() -> frame.showMenu(menu), pane -> JOptionPane.OK_OPTION);
        assertEquals(List.of(), dialogs, menu);
        // mainContent is read by reflection, and it must hold exactly the one new screen.
        JPanel content = (JPanel) field(frame, MainFrame.class, "mainContent");
        assertEquals(1, content.getComponentCount(), menu);
        return (JPanel) content.getComponent(0);
    }

    /**
     * Unlike open, this does not switch menus; the cast fails if the shown screen is of another
     * class.
     */
    private static <T> T currentScreen(Class<T> type) throws Exception {
        JPanel content = (JPanel) field(frame, MainFrame.class, "mainContent");
        return type.cast(content.getComponent(0));
    }

    /** Presses the side menu item with this text, as a click does. */
    private static void press(String text) throws Exception {
        Component item = menuItem(frame, text);
        // A MOUSE_PRESSED event at (5, 5) is enough because the item reacts to the press itself.
        act(() -> mouse(item, MouseEvent.MOUSE_PRESSED, 5, 5, 1), pane -> JOptionPane.OK_OPTION);
    }

    /**
     * Records the menu and the screen instance before the press; afterwards both must be the same,
     * and the screen is compared by identity.
     */
    private static void pressDoesNothing(String text) throws Exception {
        String menu = frame.currentMenu;
        Component screen = currentScreen(Component.class);
        press(text);
        assertEquals(menu, frame.currentMenu, text);
        assertTrue(screen == currentScreen(Component.class), text + " replaced the screen");
    }

    /**
     * After selecting, the combo must show the requested item and no dialog may have appeared; an
     * item the combo does not hold would fail the second check.
     */
    private static void select(JPanel screen, String combo, String item) throws Exception {
        JComboBox<?> box = (JComboBox<?>) field(screen, combo);
        assertEquals(List.of(), act(() -> box.setSelectedItem(item), pane -> JOptionPane.OK_OPTION), combo);
        assertEquals(item, box.getSelectedItem(), combo);
    }

    /**
     * Writes the combo label into the project on the event thread, then checks that the display
     * value reads back as the same label.
     */
    private static void setStored(String tab, String key, String label) throws Exception {
        EventQueue.invokeAndWait(() -> ValueConverter.writeComboValue(frame.pages, label, tab, key));
        assertEquals(label, ValueConverter.getDisplayValue(frame.pages, tab, key));
    }

    /**
     * The value is read through a fresh spinner model, so it comes back as an Integer or a Double,
     * as the asserts against 2000 and 0.0 show.
     */
    private static Object stored(String tab, String key) {
        return ValueConverter.createSpinnerModel(frame.pages, tab, key).getValue();
    }

    /** The project's value of a descriptor as its control shows it. */
    private static String stored(String key) {
        String[] k = key.split("\\.");
        String[] d = PropertiesM.getSplitValues(k[0], k[1]);
        if ("array".equals(d[0])) {
            return Arrays.toString(ValueConverter.getComboItems(frame.pages, k[0], k[1]));
        }
        if (d[0].startsWith("spinner") && !"spinnertocombobox".equals(d[0])) {
            return String.valueOf(stored(k[0], k[1]));
        }
        return ValueConverter.getDisplayValue(frame.pages, k[0], k[1]);
    }

    /** Whether the user can change it: enabled, and for a grid also taking edits. */
    private static boolean editable(Component c) {
        // A grid can be enabled and still refuse edits, so its private "interactive" flag is read
        // instead.
        if (c instanceof TableGridPanel) {
            return (Boolean) field(c, TableGridPanel.class, "interactive");
        }
        return c.isEnabled();
    }

    /**
     * Spinner one step (down when up would pass the key's maximum), combo the next item, grid or
     * map first cell one up.
     */
    private static void change(Component c, String key) {
        // The maximum is read from index 7 of the first key's descriptor. With a maximum of 2000,
        // a value of 2000 and a step of 1, the next value is 2001, so the spinner takes the
        // previous value 1999 instead.
        if (c instanceof JSpinner) {
            JSpinner s = (JSpinner) c;
            Object next = s.getNextValue();
            String[] k = key.split("\\.");
            double max = Double.parseDouble(PropertiesM.getSplitValues(k[0], k[1])[7]);
            s.setValue(Double.parseDouble(next.toString()) > max ? s.getPreviousValue() : next);
        } else if (c instanceof JComboBox) {
            JComboBox<?> b = (JComboBox<?>) c;
            // The modulo wraps the last item back to the first: with three items, index 2 goes to
            // 0.
            b.setSelectedIndex((b.getSelectedIndex() + 1) % b.getItemCount());
        } else if (c instanceof TableGridPanel) {
            TableGridPanel g = (TableGridPanel) c;
            // Presses the middle of the first cell to select it, then '=' raises that cell by one
            // step.
            mouse(g, MouseEvent.MOUSE_PRESSED, g.cellWidth / 2, g.cellHeight / 2, 1);
            pressKey(g, KeyEvent.VK_EQUALS, '=');
        } else {
            TableEditorPanel t = (TableEditorPanel) c;
            // For a map editor, the cell pressed is the one in the second column of the first row.
            mouse(t, MouseEvent.MOUSE_PRESSED, t.cellWidth + t.cellWidth / 2, t.cellHeight / 2, 1);
            pressKey(t, KeyEvent.VK_EQUALS, '=');
        }
    }

    /** Double-clicks the grid's first value cell and answers its entry dialog with text. */
    private static List<String> typeInCell(TableGridPanel grid, String text) throws Exception {
        // A press followed by a click with a count of two makes the double-click that opens the
        // cell's entry dialog.
        return act(() -> {
            mouse(grid, MouseEvent.MOUSE_PRESSED, grid.cellWidth / 2, grid.cellHeight / 2, 1);
            mouse(grid, MouseEvent.MOUSE_CLICKED, grid.cellWidth / 2, grid.cellHeight / 2, 2);
        }, pane -> answer(pane, text));
    }

    /**
     * A text entry pane gets the given text before OK; any other pane simply gets OK.
     */
    private static Object answer(JOptionPane pane, String text) {
        if (pane.getMessage() instanceof JTextField) {
            ((JTextField) pane.getMessage()).setText(text);
        }
        return JOptionPane.OK_OPTION;
    }

    /**
     * Runs the action on the event thread as a user event would and answers each option pane it
     * opens; returns what each one showed ("entry" for a text entry dialog).
     */
    private static List<String> act(Runnable action, Function<JOptionPane, Object> answer) throws Exception {
        // Both lists belong to this one call only: shown keeps what each pane showed, in order,
        // and answered keeps each pane from being answered twice while it is closing.
        List<String> shown = new ArrayList<>();
        List<JOptionPane> answered = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Throwable> error = new AtomicReference<>();
        // The action is started with invokeLater, not invokeAndWait, so this thread stays free to
        // answer modal dialogs that block the action on the event thread.
        EventQueue.invokeLater(() -> {
            try {
                action.run();
            } catch (Throwable t) {
                error.set(t);
            } finally {
                done.countDown();
            }
        });
        // Ten seconds is the limit for the action, and for every dialog it opens, before the test
        // fails.
        long end = System.currentTimeMillis() + 10000;
        // Polls every 50 ms until the action has finished, scanning the showing dialogs for option
        // panes each time.
        while (!done.await(50, TimeUnit.MILLISECONDS)) {
            for (Window w : Window.getWindows()) {
                JOptionPane pane = w instanceof JDialog && w.isShowing() ? find((JDialog) w, JOptionPane.class) : null;
                if (pane != null && !answered.contains(pane)) {
                    answered.add(pane);
                    shown.add(pane.getMessage() instanceof JTextField ? "entry" : String.valueOf(pane.getMessage()));
                    // The value is set on the event thread; setting it is what lets the pane's
                    // dialog close and the blocked action carry on.
                    EventQueue.invokeLater(() -> pane.setValue(answer.apply(pane)));
                }
            }
            if (System.currentTimeMillis() > end) {
                fail("the action did not finish; dialogs seen: " + shown);
            }
        }
        // An exception caught on the event thread is thrown again here, so it fails the test
        // instead of being lost on the other thread.
        if (error.get() != null) {
            throw new AssertionError("exception on the event thread", error.get());
        }
        return shown;
    }

    /**
     * Turns a null CSV column into an empty string so the two lists can be joined.
     */
    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
