/*
 * Checks that the example project, as MainFrame reads it, gives back the expected engine,
 * injection, ignition, idle and lambda values, and that writing one descriptor through
 * ValueConverter moves only that descriptor's read-back text. Each test gets a new MainFrame on
 * the example file, which is disposed afterwards. The write test reads every descriptor's text
 * before and after each write and keeps only the entries that differ. The frame is not reloaded
 * between writes, so each write starts from the state the earlier ones left.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.table.ValueConverter;
import resources.PropertiesM;

/**
 * The example project read by MainFrame's own reading code, and the "tab.row" descriptors of
 * rtprogrammer.properties read and written through ValueConverter on it.
 */
class ProjectDataTest {

    private MainFrame frame;

    @BeforeEach
    void load() {
        frame = new MainFrame(Paths.get("projetos/exemplo.rtp"));
    }

    @AfterEach
    void close() {
        frame.dispose();
    }

    @Test
    void exampleProjectReadsBackTheValuesItHolds() {
        assertEquals(List.of("rpm", "map", "tps", "coolant", "battery", "lambda"), frame.gaugeNames);
        // Display values come back as strings, while spinner values are compared as boxed objects:
        // 1600 must be an Integer and 6.0 a Double, or assertEquals fails even when the numbers
        // match.
        assertEquals("4", ValueConverter.getDisplayValue(frame.pages, "caractmotor", "numeroCilindros"));
        assertEquals(1600, ValueConverter.createSpinnerModel(frame.pages, "caractmotor", "deslocMotor").getValue());
        assertEquals("4 tempos", ValueConverter.getDisplayValue(frame.pages, "caractmotor", "tipoMotor"));
        assertEquals(180, ValueConverter.createSpinnerModel(frame.pages, "caractmotor", "angATDC2").getValue());
        assertEquals("Semi-sequencial(Pares)", ValueConverter.getDisplayValue(frame.pages, "configsinjecao", "metodoInjecao"));
        assertEquals("Gasolina (14.7)", ValueConverter.getDisplayValue(frame.pages, "configsinjecao", "propCombustivelReqFuel"));
        assertEquals(6.0, ValueConverter.createSpinnerModel(frame.pages, "configsignicao", "dwellMax").getValue());
        // Array descriptors are compared item by item in order, so a reordered curve fails.
        assertEquals(List.of("-20", "0", "20", "40", "60", "70", "80", "90"),
                List.of(ValueConverter.getComboItems(frame.pages, "rpmalvolenta", "tempMotorMarchaLenta")));
        assertEquals(List.of("1400", "1300", "1200", "1100", "1000", "950", "900", "900"),
                List.of(ValueConverter.getComboItems(frame.pages, "rpmalvolenta", "rpmAlvoMarchaLenta")));
        assertEquals("Narrow Band", ValueConverter.getDisplayValue(frame.pages, "controlelambda", "tipoSensor"));
    }

    @Test
    void writingOneFieldLeavesEveryOtherFieldAsItWas() {
        List<String> keys = descriptorKeys();
        // Each row holds the key, the value to write and the text that displayValues must show for
        // that key afterwards.
        Object[][] writes = {
            {"caractmotor.deslocMotor", 2000, "2000"},
            {"caractmotor.angATDC2", 300, "300"},
            {"caractmotor.numeroCilindros", "6", "6"},
            {"configsignicao.dwellMax", 5.5, "5.5"},
            {"configsinjecao.propCombustivelReqFuel", "Etanol (9.0)", "Etanol (9.0)"},
            {"rpmalvolenta.rpmAlvoMarchaLenta", new String[] {"1500", "1300", "1200", "1100", "1000", "950", "900", "800"},
                "1500,1300,1200,1100,1000,950,900,800"},
        };
        for (Object[] w : writes) {
            // split takes a regex, so the dot is escaped; key[0] is the tab and key[1] the row.
            String[] key = ((String) w[0]).split("\\.");
            // Taken inside the loop, so each write is measured against the state after the
            // previous one.
            Map<String, String> before = displayValues(keys);
            String kind = PropertiesM.getSplitValues(key[0], key[1])[0];
            // Arrays take a String[]; any other String goes in as a combo item, as "6" does for
            // numeroCilindros; numbers take writeValue.
            if ("array".equals(kind)) {
                ValueConverter.writeValues(frame.pages, (String[]) w[1], key[0], key[1]);
            } else if (w[1] instanceof String) {
                ValueConverter.writeComboValue(frame.pages, w[1], key[0], key[1]);
            } else {
                ValueConverter.writeValue(frame.pages, w[1], key[0], key[1]);
            }
            Map<String, String> changed = new LinkedHashMap<>(displayValues(keys));
            // Unchanged entries are dropped; for the first row only {caractmotor.deslocMotor=2000}
            // must remain.
            changed.entrySet().removeIf(e -> e.getValue().equals(before.get(e.getKey())));
            assertEquals(Map.of((String) w[0], (String) w[2]), changed);
        }
    }

    /** Every "tab.row" descriptor; the other key families are read by their own code. */
    private static List<String> descriptorKeys() {
        Properties p = PropertiesM.loadProgrammerProperties();
        List<String> keys = new ArrayList<>();
        // The TreeSet sorts the keys, so the order of the key list is stable.
        for (String k : new TreeSet<>(p.stringPropertyNames())) {
            // Keys whose first part is one of these families are skipped; only tab.row descriptors
            // are kept.
            if (!k.matches("(realtime|toothlog|color|listasaidas|listaentradasanalog|rtprogrammer|firmware)\\..*")) {
                keys.add(k);
            }
        }
        return keys;
    }

    /** Each descriptor's value as the screens read it, by the kind in its first field. */
    private Map<String, String> displayValues(List<String> keys) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String k : keys) {
            String[] key = k.split("\\.");
            String kind = PropertiesM.getSplitValues(key[0], key[1])[0];
            if ("array".equals(kind)) {
                // Items are joined with commas, the form the expected array texts use.
                values.put(k, String.join(",", ValueConverter.getComboItems(frame.pages, key[0], key[1])));
            } else if (kind.startsWith("spinner") && !"spinnertocombobox".equals(kind)) {
                values.put(k, String.valueOf(ValueConverter.createSpinnerModel(frame.pages, key[0], key[1]).getValue()));
            } else {
                values.put(k, ValueConverter.getDisplayValue(frame.pages, key[0], key[1]));
            }
        }
        return values;
    }
}
