/*
 * Builds the tuning side menu and then enables or disables its optional entries from the ECU
 * settings held in the frame's pages. buildMenu clears the frame's menuPanel and adds every group
 * header, separator and sub-item to it as one flat column, giving the conditional entries fixed
 * component names. refreshMenuStates walks that same flat list, finds each named entry by name,
 * and reads the relevant settings through ValueConverter and the function tables from PropertiesM.
 * For each rule it either enables the label and installs a listener, or greys the label and clears
 * the listener. A rebuild gives every entry the listener passed at construction, so
 * refreshMenuStates has to run after buildMenu for the conditional entries to reflect the current
 * settings.
 */
package app.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import app.table.ValueConverter;
import menu.MenuItem;
import resources.PropertiesM;

/**
 * Responsavel por montar o menu lateral (menuPanel) do tuning e determinar
 * a habilitacao dinamica de cada item com base no estado da ECU:
 * checar configuracoes, inputs analogicos, atribuicoes e o numero de cilindros.
 */
public class TuningMenus {

  /**
   * Recreates the whole menu on each call: every MenuItem and listener is new, so references kept
   * from an earlier build no longer point at anything on the panel. The names set with setName
   * below are the only link to refreshMenuStates, which matches them by exact string. Renaming one
   * side without the other leaves that entry as built here, with its construction-time listener.
   */
  public static void buildMenu(MainFrame ctx) {
    // Clearing first makes repeated calls replace the menu rather than append a second copy below
    // the old one.
    ctx.menuPanel.removeAll();
    ctx.menuPanel.repaint();
    ctx.menuPanel.revalidate();

    // A group header is built with a null listener and its sub-items passed as trailing arguments;
    // a leaf such as Limitadores is built with only a listener.
    MenuItem configs = new MenuItem(null, "Configurações", null,
        new MenuItem(null, "Características do motor", new MenuConfigs1Listener(ctx)),
        new MenuItem(null, "Configurações do bluetooth", new MenuConfigs2Listener(ctx)));
    MenuItem limiters = new MenuItem(null, "Limitadores", new MenuLimitadoresAction(ctx));

    // Entries that refreshMenuStates may change are kept in locals so they can be named before
    // they are passed into their group. The other sub-items are created inline because no rule
    // looks them up.
    MenuItem secondBank = new MenuItem(null, "Segunda bancada", new MenuInjecao2Action(ctx));
    secondBank.setName("menuInjecao2");
    MenuItem lambdaControl = new MenuItem(null, "Controle por Lambda", new MenuInjecao8Listener(ctx));
    lambdaControl.setName("menuInjecao8");
    MenuItem cylinderTrim = new MenuItem(null, "Ajustes por cilindro", new MenuInjecao10Listener(ctx));
    cylinderTrim.setName("menuInjecao10");
    // The arguments after the header text and listener are the sub-items of this group, in the
    // order they are passed.
    MenuItem injection = new MenuItem(null, "Injeção", null,
        new MenuItem(null, "Configurações de injeção", new MenuInjecao1Action(ctx)),
        secondBank,
        new MenuItem(null, "Partida/Aquecimento", new InjecaoMenu3Listener(ctx)),
        new MenuItem(null, "Primeiro pulso de injeção", new InjecaoMenu4Listener(ctx)),
        new MenuItem(null, "Compensação por temperatura do ar", new InjecaoMenu5Listener(ctx)),
        new MenuItem(null, "Injeção rápida", new InjecaoMenu6Listener(ctx)),
        new MenuItem(null, "Compensação barométrica", new InjecaoMenu7Listener(ctx)),
        lambdaControl,
        new MenuItem(null, "Corte de combustível na desaceleração", new MenuInjecao9Listener(ctx)),
        cylinderTrim);
    MenuItem ignition = new MenuItem(null, "Ignição", null,
        new MenuItem(null, "Configurações de ignição", new MenuIgnicao1Listener(ctx)),
        new MenuItem(null, "Compensações de ignição", new MenuIgnicao2Listener(ctx)),
        new MenuItem(null, "Controle de marcha lenta por ignição", new MenuIgnicao3Listener(ctx)));
    // menuMarchaLenta2 depends on plain settings, the ignition idle mode and the idle control
    // type, not on a function table.
    MenuItem idleTargetRpm = new MenuItem(null, "RPM alvo para marcha lenta", new MenuMarchaLenta2Listener(ctx));
    idleTargetRpm.setName("menuMarchaLenta2");
    MenuItem idle = new MenuItem(null, "Marcha Lenta", null,
        new MenuItem(null, "Configurações de marcha lenta", new MenuMarchaLenta1Listener(ctx)),
        idleTargetRpm);
    // menuArrancada2 is resolved through PropertiesM.getAnalogInputEntries using the function name
    // Limitador de Burnout.
    MenuItem burnoutLimiter = new MenuItem(null, "Limitador de Burnout", new MenuArrancada2Listener(ctx));
    burnoutLimiter.setName("menuArrancada2");
    MenuItem launch = new MenuItem(null, "Arrancada", null,
        new MenuItem(null, "Launch control/Flat shift", new MenuArrancada1Listener(ctx)),
        burnoutLimiter,
        new MenuItem(null, "Controles por Tempo", new MenuArrancada3Listener(ctx)));
    MenuItem speed = new MenuItem(null, "Velocidade/Marcha", new MenuVelocidadeMarchaAction(ctx));

    // The three input entries named here are each checked against
    // PropertiesM.getAnalogInputEntries in refreshMenuStates.
    MenuItem oilFuelPressure = new MenuItem(null, "Pressão de Óleo/Combustível", new MenuEntradas4Listener(ctx));
    oilFuelPressure.setName("menuEntradas4");
    MenuItem tankLevel = new MenuItem(null, "Nível do Tanque", new MenuEntradas7Action(ctx));
    tankLevel.setName("menuEntradas7");
    MenuItem baroSensor = new MenuItem(null, "Sensor Barométrico", new MenuEntradas8Action(ctx));
    baroSensor.setName("menuEntradas8");
    MenuItem inputs = new MenuItem(null, "Entradas", null,
        new MenuItem(null, "Sinal de RPM/Fase", new MenuEntradas1Listener(ctx)),
        new MenuItem(null, "Sensores de Temperatura/TPS", new MenuEntradas2Listener(ctx)),
        new MenuItem(null, "Sensor Lambda", new MenuEntradas3Listener(ctx)),
        oilFuelPressure,
        new MenuItem(null, "Entradas analógicas", new MenuEntradas5Action(ctx)),
        new MenuItem(null, "Tensão da bateria", new MenuEntradas6Action(ctx)),
        tankLevel,
        baroSensor);
    // Of the six output entries named here, only menuSaidas3, 4, 5 and 7 have a rule in
    // refreshMenuStates. menuSaidas2 and menuSaidas8 are named but never looked up, so they keep
    // the listener given here.
    MenuItem tachometer = new MenuItem(null, "Tacômetro", new MenuSaidas2Action(ctx));
    tachometer.setName("menuSaidas2");
    MenuItem electricFan = new MenuItem(null, "Eletroventilador", new MenuSaidas3Action(ctx));
    electricFan.setName("menuSaidas3");
    MenuItem boostControl = new MenuItem(null, "Boost control", new MenuSaidas4Action(ctx));
    boostControl.setName("menuSaidas4");
    MenuItem vvt = new MenuItem(null, "Comando variável (VVT)", new MenuSaidas5Action(ctx));
    vvt.setName("menuSaidas5");
    MenuItem startStop = new MenuItem(null, "Start/Stop motor", new MenuSaidas7Action(ctx));
    startStop.setName("menuSaidas7");
    MenuItem airConditioning = new MenuItem(null, "Ar condicionado", new MenuSaidas8Action(ctx));
    airConditioning.setName("menuSaidas8");
    MenuItem outputs = new MenuItem(null, "Saídas", null,
        new MenuItem(null, "Configurações de saída", new MenuSaidas1Action(ctx)),
        tachometer,
        electricFan,
        boostControl,
        vvt,
        new MenuItem(null, "Saídas do usuário", new MenuSaidas6Action(ctx)),
        startStop,
        airConditioning);
    MenuItem diagnostic = new MenuItem(null, "Diagnóstico", null,
        new MenuItem(null, "Teste de saída de injeção e ignição", new MenuDiagnostico1Action(ctx)),
        new MenuItem(null, "Logger do Sinal de RPM", new MenuDiagnostico2Action(ctx)));
    // Both map entries depend on plain settings: menuMapas4 on the second-bank page and menuMapas5
    // on the injection function setting.
    MenuItem secondBankMap = new MenuItem(null, "Mapa de injeção - Segunda bancada", new MenuMapas4Action(ctx));
    secondBankMap.setName("menuMapas4");
    MenuItem secondaryInjectionMap = new MenuItem(null, "Mapa de injeção Secundário", new MenuMapas5Action(ctx));
    secondaryInjectionMap.setName("menuMapas5");
    MenuItem maps = new MenuItem(null, "Mapas", null,
        new MenuItem(null, "Mapa de injeção", new MenuMapas1Action(ctx)),
        new MenuItem(null, "Mapa de ignição", new MenuMapas2Action(ctx)),
        new MenuItem(null, "Mapa alvo lambda", new MenuMapas3Action(ctx)),
        secondBankMap,
        secondaryInjectionMap);

    // The group font is derived from the first header's current font: bold and one point larger,
    // so a 12-point label font gives 13-point bold. The same Font instance is then shared by all
    // eleven header labels.
    Font topFont = new Font(configs.textLabel.getFont().getFontName(), Font.BOLD, configs.textLabel.getFont().getSize() + 1);
    configs.textLabel.setFont(topFont);
    limiters.textLabel.setFont(topFont);
    injection.textLabel.setFont(topFont);
    ignition.textLabel.setFont(topFont);
    idle.textLabel.setFont(topFont);
    launch.textLabel.setFont(topFont);
    speed.textLabel.setFont(topFont);
    inputs.textLabel.setFont(topFont);
    outputs.textLabel.setFont(topFont);
    diagnostic.textLabel.setFont(topFont);
    maps.textLabel.setFont(topFont);

    // The array order is the on-screen order. Groups and their sub-items are added as direct
    // siblings of menuPanel, not nested, so refreshMenuStates can reach named sub-items with a
    // single getComponents() pass.
    for (MenuItem group : new MenuItem[]{configs, limiters, injection, ignition, idle, launch, speed, inputs, outputs, diagnostic, maps}) {
      // Each group is preceded by its own separator, so there is also a separator above the very
      // first group.
      JSeparator sep = new JSeparator(SwingConstants.HORIZONTAL);
      // Unbounded width with a 2-pixel maximum height lets a layout that honours maximum sizes
      // stretch the line across the panel without giving it extra vertical space.
      sep.setMaximumSize(new Dimension(Integer.MAX_VALUE, 2));
      ctx.menuPanel.add(sep);
      ctx.menuPanel.add(group);
      // Sub-items are added straight after their header, in the order getSubItems returns them.
      ArrayList<MenuItem> subs = group.getSubItems();
      for (MenuItem sub : subs) {
        ctx.menuPanel.add(sub);
        // Sub-items get a fixed height of 30 and a width of the label's preferred width plus 31,
        // so a label 140 pixels wide gives a 171 by 30 item. Headers keep their own preferred
        // size.
        sub.setPreferredSize(new Dimension(sub.textLabel.getPreferredSize().width + 25 + 6, 30));
      }
    }
    // This second revalidate lets the layout pick up all the new children; the earlier one only
    // covered the emptied panel.
    ctx.menuPanel.revalidate();
  }

  /**
   * Applies one rule per named entry. The simple rules compare the display strings returned by
   * ValueConverter.getDisplayValue for ctx.pages with literal option texts, so they only match
   * exact wording, including case and spacing. The table rules scan a PropertiesM list for rows
   * carrying the entry's function name, then check the selection and location fields those rows
   * point to. Headers, separators and names without a rule are passed over unchanged.
   */
  public static void refreshMenuStates(MainFrame ctx) {
    // PropertiesM entries: [1] function name, [2] "page.field" of a selection that must be > 0 (or " "),
    // [3] "page.field" of the assigned input/output location (or " ")
    Component[] items = ctx.menuPanel.getComponents();
    // Only direct children of menuPanel are scanned, which relies on the flat layout built by
    // buildMenu.
    for (int i = 0; i < items.length; i++) {

      // Disabled only when all three hold: ignition idle control is Desligado and the idle control
      // type is neither automatic mode. For example, Desligado together with PWM - Automático
      // still enables the entry.
      if ("menuMarchaLenta2".equals(items[i].getName())) {
        MenuItem item = (MenuItem) items[i];
        // The label is taken as the item's child at index 1. The enabled flag is set on that
        // label, not on the MenuItem, and the listener is swapped separately, so every branch sets
        // both to keep look and behaviour in step.
        JLabel txt = (JLabel) item.getComponent(1);
        if ("Desligado".equals(ValueConverter.getDisplayValue(ctx.pages, "controlelentaignicao", "modoControlePonto")) &&
            !"PWM - Automático".equals(ValueConverter.getDisplayValue(ctx.pages, "configslenta", "tipoControle")) &&
            !"Motor de passos - Automático".equals(ValueConverter.getDisplayValue(ctx.pages, "configslenta", "tipoControle"))) {
          txt.setEnabled(false);
          item.setListener(null);
        } else {
          txt.setEnabled(true);
          // Enabling installs a MenuMarchaLenta2Action, so after a refresh the entry carries this
          // action instead of the MenuMarchaLenta2Listener it was built with.
          item.setListener(new MenuMarchaLenta2Action(ctx));
        }
      } else if ("menuArrancada2".equals(items[i].getName())) {
        MenuItem item = (MenuItem) items[i];
        JLabel txt = (JLabel) item.getComponent(1);
        // A row that names this function takes one of two paths. If it has a selection field, both
        // the selection and the location field decide. If it has only a location field, the
        // location alone decides.
        List<String[]> list = PropertiesM.getAnalogInputEntries();
        for (int j = 0; j < list.size(); j++) {
          // This loop has no break after a non-enabling match. With several matching rows, the
          // last one decides unless an earlier row enables the entry and stops the scan. If no row
          // matches, or a matching row is blank in both fields, the entry keeps its current state.
          if ("Limitador de Burnout".equals(list.get(j)[1])) {
            if (!" ".equals(list.get(j)[2])) {
              // The "page.field" text is split on the dot into page and field names for
              // getDisplayValue. A value without a dot leaves a single element, and index 1 then
              // throws ArrayIndexOutOfBoundsException.
              String[] cfgLoc = list.get(j)[3].split("\\.");
              String inputLoc = ValueConverter.getDisplayValue(ctx.pages, cfgLoc[0], cfgLoc[1]);
              String[] mappedLoc = list.get(j)[2].split("\\.");
              String mappedVal = ValueConverter.getDisplayValue(ctx.pages, mappedLoc[0], mappedLoc[1]);
              // getComboIndex maps the display value back to its option index. Any index not above
              // 0 counts as unselected and disables the item, whatever the input location.
              int location = ValueConverter.getComboIndex(mappedVal, mappedLoc[0], mappedLoc[1]);
              if (location > 0) {
                // Only the display values A14, A15 and A12 count as a usable input location; any
                // other text disables the entry.
                if ("A14".equals(inputLoc) || "A15".equals(inputLoc) || "A12".equals(inputLoc)) {
                  txt.setEnabled(true);
                  item.setListener(new MenuArrancada2RepeatAction(ctx));
                  // Enabling stops the row scan, so later rows cannot disable the entry again.
                  break;
                } else {
                  txt.setEnabled(false);
                  item.setListener(null);
                }
              } else {
                txt.setEnabled(false);
                item.setListener(null);
              }
            } else if (!" ".equals(list.get(j)[3])) {
              // This path is for rows with a blank selection field. It installs
              // MenuArrancada2Action rather than the Repeat variant used on the selection path, so
              // the listener type shows which path enabled the entry.
              String[] cfgLoc = list.get(j)[3].split("\\.");
              String inputLoc = ValueConverter.getDisplayValue(ctx.pages, cfgLoc[0], cfgLoc[1]);
              if ("A14".equals(inputLoc) || "A15".equals(inputLoc) || "A12".equals(inputLoc)) {
                txt.setEnabled(true);
                item.setListener(new MenuArrancada2Action(ctx));
                break;
              } else {
                txt.setEnabled(false);
                item.setListener(null);
              }
            }
          }
        }

      } else if ("menuSaidas3".equals(items[i].getName())) {
        MenuItem item = (MenuItem) items[i];
        JLabel txt = (JLabel) item.getComponent(1);
        // The same two-path check as the input rules, run against the output table with a
        // different set of accepted locations.
        List<String[]> list = PropertiesM.getOutputEntries();
        for (int j = 0; j < list.size(); j++) {
          // Unlike the input rules, the break at the end of this block stops at the first row with
          // this function name, whether or not that row enabled the entry. Only the first matching
          // row is ever consulted.
          if ("Eletroventilador".equals(list.get(j)[1])) {
            if (!" ".equals(list.get(j)[2])) {
              String[] cfgLoc = list.get(j)[3].split("\\.");
              String fanLoc = ValueConverter.getDisplayValue(ctx.pages, cfgLoc[0], cfgLoc[1]);
              String[] mappedLoc = list.get(j)[2].split("\\.");
              String mappedVal = ValueConverter.getDisplayValue(ctx.pages, mappedLoc[0], mappedLoc[1]);
              int location = ValueConverter.getComboIndex(mappedVal, mappedLoc[0], mappedLoc[1]);
              if (location > 0) {
                // Only these six display values count as a usable output location. For example, a
                // selection with index 1 and location 40 enables the entry, while the same
                // selection with any other location disables it.
                if ("5".equals(fanLoc) || "7".equals(fanLoc) || "4".equals(fanLoc) || "6".equals(fanLoc) || "40".equals(fanLoc) || "41".equals(fanLoc)) {
                  txt.setEnabled(true);
                  item.setListener(new SaidasMenu3Listener(ctx));
                } else {
                  txt.setEnabled(false);
                  item.setListener(null);
                }
              } else {
                txt.setEnabled(false);
                item.setListener(null);
              }
            } else if (!" ".equals(list.get(j)[3])) {
              String[] cfgLoc = list.get(j)[3].split("\\.");
              String fanLoc = ValueConverter.getDisplayValue(ctx.pages, cfgLoc[0], cfgLoc[1]);
              if ("5".equals(fanLoc) || "7".equals(fanLoc) || "4".equals(fanLoc) || "6".equals(fanLoc) || "40".equals(fanLoc) || "41".equals(fanLoc)) {
                txt.setEnabled(true);
                // The B listener marks entries enabled through the location field alone, with no
                // selection field in the row.
                item.setListener(new SaidasMenu3ListenerB(ctx));
              } else {
                txt.setEnabled(false);
                item.setListener(null);
              }
            }
            break;
          }
        }
      } else if ("menuSaidas4".equals(items[i].getName())) {
        // Boost control uses the same output check and accepted locations as the Eletroventilador
        // rule above, differing only in function name and listener types.
        MenuItem item = (MenuItem) items[i];
        JLabel txt = (JLabel) item.getComponent(1);
        List<String[]> list = PropertiesM.getOutputEntries();
        for (int j = 0; j < list.size(); j++) {
          if ("Boost control".equals(list.get(j)[1])) {
            if (!" ".equals(list.get(j)[2])) {
              String[] cfgLoc = list.get(j)[3].split("\\.");
              String fanLoc = ValueConverter.getDisplayValue(ctx.pages, cfgLoc[0], cfgLoc[1]);
              String[] mappedLoc = list.get(j)[2].split("\\.");
              String mappedVal = ValueConverter.getDisplayValue(ctx.pages, mappedLoc[0], mappedLoc[1]);
              int location = ValueConverter.getComboIndex(mappedVal, mappedLoc[0], mappedLoc[1]);
              if (location > 0) {
                if ("5".equals(fanLoc) || "7".equals(fanLoc) || "4".equals(fanLoc) || "6".equals(fanLoc) || "40".equals(fanLoc) || "41".equals(fanLoc)) {
                  txt.setEnabled(true);
                  item.setListener(new SaidasMenu4Listener(ctx));
                } else {
                  txt.setEnabled(false);
                  item.setListener(null);
                }
              } else {
                txt.setEnabled(false);
                item.setListener(null);
              }
            } else if (!" ".equals(list.get(j)[3])) {
              String[] cfgLoc = list.get(j)[3].split("\\.");
              String fanLoc = ValueConverter.getDisplayValue(ctx.pages, cfgLoc[0], cfgLoc[1]);
              if ("5".equals(fanLoc) || "7".equals(fanLoc) || "4".equals(fanLoc) || "6".equals(fanLoc) || "40".equals(fanLoc) || "41".equals(fanLoc)) {
                txt.setEnabled(true);
                item.setListener(new SaidasMenu4ListenerB(ctx));
              } else {
                txt.setEnabled(false);
                item.setListener(null);
              }
            }
            break;
          }
        }
      } else if ("menuSaidas5".equals(items[i].getName())) {
        // The same output check again, for the VVT function name, installing SaidasMenu5Listener
        // or its B variant.
        MenuItem item = (MenuItem) items[i];
        JLabel txt = (JLabel) item.getComponent(1);
        List<String[]> list = PropertiesM.getOutputEntries();
        for (int j = 0; j < list.size(); j++) {
          if ("Comando variável (VVT)".equals(list.get(j)[1])) {
            if (!" ".equals(list.get(j)[2])) {
              String[] cfgLoc = list.get(j)[3].split("\\.");
              String fanLoc = ValueConverter.getDisplayValue(ctx.pages, cfgLoc[0], cfgLoc[1]);
              String[] mappedLoc = list.get(j)[2].split("\\.");
              String mappedVal = ValueConverter.getDisplayValue(ctx.pages, mappedLoc[0], mappedLoc[1]);
              int location = ValueConverter.getComboIndex(mappedVal, mappedLoc[0], mappedLoc[1]);
              if (location > 0) {
                if ("5".equals(fanLoc) || "7".equals(fanLoc) || "4".equals(fanLoc) || "6".equals(fanLoc) || "40".equals(fanLoc) || "41".equals(fanLoc)) {
                  txt.setEnabled(true);
                  item.setListener(new SaidasMenu5Listener(ctx));
                } else {
                  txt.setEnabled(false);
                  item.setListener(null);
                }
              } else {
                txt.setEnabled(false);
                item.setListener(null);
              }
            } else if (!" ".equals(list.get(j)[3])) {
              String[] cfgLoc = list.get(j)[3].split("\\.");
              String fanLoc = ValueConverter.getDisplayValue(ctx.pages, cfgLoc[0], cfgLoc[1]);
              if ("5".equals(fanLoc) || "7".equals(fanLoc) || "4".equals(fanLoc) || "6".equals(fanLoc) || "40".equals(fanLoc) || "41".equals(fanLoc)) {
                txt.setEnabled(true);
                item.setListener(new SaidasMenu5ListenerB(ctx));
              } else {
                txt.setEnabled(false);
                item.setListener(null);
              }
            }
            break;
          }
        }
      } else if ("menuSaidas7".equals(items[i].getName())) {
        // The same output check for Start/Stop motor. The row's function name must match this text
        // exactly, including case.
        MenuItem item = (MenuItem) items[i];
        JLabel txt = (JLabel) item.getComponent(1);
        List<String[]> list = PropertiesM.getOutputEntries();
        for (int j = 0; j < list.size(); j++) {
          if ("Start/Stop motor".equals(list.get(j)[1])) {
            if (!" ".equals(list.get(j)[2])) {
              String[] cfgLoc = list.get(j)[3].split("\\.");
              String fanLoc = ValueConverter.getDisplayValue(ctx.pages, cfgLoc[0], cfgLoc[1]);
              String[] mappedLoc = list.get(j)[2].split("\\.");
              String mappedVal = ValueConverter.getDisplayValue(ctx.pages, mappedLoc[0], mappedLoc[1]);
              int location = ValueConverter.getComboIndex(mappedVal, mappedLoc[0], mappedLoc[1]);
              if (location > 0) {
                if ("5".equals(fanLoc) || "7".equals(fanLoc) || "4".equals(fanLoc) || "6".equals(fanLoc) || "40".equals(fanLoc) || "41".equals(fanLoc)) {
                  txt.setEnabled(true);
                  item.setListener(new SaidasMenu7Listener(ctx));
                } else {
                  txt.setEnabled(false);
                  item.setListener(null);
                }
              } else {
                txt.setEnabled(false);
                item.setListener(null);
              }
            } else if (!" ".equals(list.get(j)[3])) {
              String[] cfgLoc = list.get(j)[3].split("\\.");
              String fanLoc = ValueConverter.getDisplayValue(ctx.pages, cfgLoc[0], cfgLoc[1]);
              if ("5".equals(fanLoc) || "7".equals(fanLoc) || "4".equals(fanLoc) || "6".equals(fanLoc) || "40".equals(fanLoc) || "41".equals(fanLoc)) {
                txt.setEnabled(true);
                item.setListener(new SaidasMenu7ListenerB(ctx));
              } else {
                txt.setEnabled(false);
                item.setListener(null);
              }
            }
            break;
          }
        }
      } else if ("menuInjecao2".equals(items[i].getName())) {
        MenuItem item = (MenuItem) items[i];
        JLabel txt = (JLabel) item.getComponent(1);
        // Requires semi-sequential paired injection and at most four cylinders, so 4 cylinders
        // enables and 6 disables. Because && short-circuits, the count is parsed only when the
        // method matches. A count that is not a plain integer then makes Integer.valueOf throw
        // NumberFormatException, which ends the whole refresh before the remaining entries are
        // updated.
        if ("Semi-sequencial(Pares)".equals(ValueConverter.getDisplayValue(ctx.pages, "configsinjecao", "metodoInjecao")) &&
            (Integer.valueOf(ValueConverter.getDisplayValue(ctx.pages, "caractmotor", "numeroCilindros")) <= 4)) {
          txt.setEnabled(true);
          item.setListener(new InjecaoMenu2Listener(ctx));
        } else {
          txt.setEnabled(false);
          item.setListener(null);
        }
      } else if ("menuInjecao8".equals(items[i].getName())) {
        MenuItem item = (MenuItem) items[i];
        JLabel txt = (JLabel) item.getComponent(1);
        // Enabled only for the two listed sensor types; every other display value disables the
        // entry.
        if ("Narrow Band".equals(ValueConverter.getDisplayValue(ctx.pages, "controlelambda", "tipoSensor")) ||
            "Wide Band".equals(ValueConverter.getDisplayValue(ctx.pages, "controlelambda", "tipoSensor"))) {
          txt.setEnabled(true);
          item.setListener(new InjecaoMenu8Listener(ctx));
        } else {
          txt.setEnabled(false);
          item.setListener(null);
        }
      } else if ("menuInjecao10".equals(items[i].getName())) {
        MenuItem item = (MenuItem) items[i];
        JLabel txt = (JLabel) item.getComponent(1);
        // Same shape as the second-bank rule, but for sequential injection: 3 cylinders enables, 8
        // disables, and the same parse failure applies.
        if ("Sequencial".equals(ValueConverter.getDisplayValue(ctx.pages, "configsinjecao", "metodoInjecao")) &&
            (Integer.valueOf(ValueConverter.getDisplayValue(ctx.pages, "caractmotor", "numeroCilindros")) <= 4)) {
          txt.setEnabled(true);
          item.setListener(new InjecaoMenu10Listener(ctx));
        } else {
          txt.setEnabled(false);
          item.setListener(null);
        }
      } else if ("menuMapas4".equals(items[i].getName())) {
        MenuItem item = (MenuItem) items[i];
        JLabel txt = (JLabel) item.getComponent(1);
        // Needs both conditions: the second bank set to Sim and its injection mode set to the
        // manual second-bank map option. Either one alone disables the entry.
        if ("Sim".equals(ValueConverter.getDisplayValue(ctx.pages, "segundabanca", "habilitarSegBanca")) &&
            "Manual (Mapa de injeção - Segunda bancada)".equals(ValueConverter.getDisplayValue(ctx.pages, "segundabanca", "modoInjecao"))) {
          txt.setEnabled(true);
          item.setListener(new MapasMenu4Listener(ctx));
        } else {
          txt.setEnabled(false);
          item.setListener(null);
        }
      } else if ("menuMapas5".equals(items[i].getName())) {
        MenuItem item = (MenuItem) items[i];
        JLabel txt = (JLabel) item.getComponent(1);
        // This rule works the other way round: any injection function other than Desligado enables
        // the secondary map, including values not seen elsewhere.
        if (!"Desligado".equals(ValueConverter.getDisplayValue(ctx.pages, "configsinjecao", "funcao"))) {
          txt.setEnabled(true);
          item.setListener(new MapasMenu5Listener(ctx));
        } else {
          txt.setEnabled(false);
          item.setListener(null);
        }
      } else if ("menuEntradas4".equals(items[i].getName())) {
        MenuItem item = (MenuItem) items[i];
        JLabel txt = (JLabel) item.getComponent(1);
        // Oil and fuel pressure share one menu entry, so rows for either function take part in a
        // single scan.
        List<String[]> list = PropertiesM.getAnalogInputEntries();
        for (int j = 0; j < list.size(); j++) {
          // Rows are checked in list order, and the first row of either function that enables the
          // entry stops the scan. A non-enabling row disables the entry for now, but a later row
          // may still enable it. For example, an oil row on an unaccepted input followed by a fuel
          // row on A12 leaves the entry enabled.
          if ("Pressão de óleo".equals(list.get(j)[1]) ||
              "Pressão de combustível".equals(list.get(j)[1])) {
            if (!" ".equals(list.get(j)[2])) {
              String[] cfgLoc = list.get(j)[3].split("\\.");
              String inputLoc = ValueConverter.getDisplayValue(ctx.pages, cfgLoc[0], cfgLoc[1]);
              String[] mappedLoc = list.get(j)[2].split("\\.");
              String mappedVal = ValueConverter.getDisplayValue(ctx.pages, mappedLoc[0], mappedLoc[1]);
              int location = ValueConverter.getComboIndex(mappedVal, mappedLoc[0], mappedLoc[1]);
              if (location > 0) {
                if ("A14".equals(inputLoc) || "A15".equals(inputLoc) || "A12".equals(inputLoc)) {
                  txt.setEnabled(true);
                  item.setListener(new EntradasMenu4Listener(ctx));
                  // Breaking here keeps a later oil or fuel row from greying out an entry that one
                  // of them has already enabled.
                  break;
                } else {
                  txt.setEnabled(false);
                  item.setListener(null);
                }
              } else {
                txt.setEnabled(false);
                item.setListener(null);
              }
            } else if (!" ".equals(list.get(j)[3])) {
              String[] cfgLoc = list.get(j)[3].split("\\.");
              String inputLoc = ValueConverter.getDisplayValue(ctx.pages, cfgLoc[0], cfgLoc[1]);
              if ("A14".equals(inputLoc) || "A15".equals(inputLoc) || "A12".equals(inputLoc)) {
                txt.setEnabled(true);
                item.setListener(new EntradasMenu4ListenerB(ctx));
                break;
              } else {
                txt.setEnabled(false);
                item.setListener(null);
              }
            }
          }
        }
      } else if ("menuEntradas7".equals(items[i].getName())) {
        MenuItem item = (MenuItem) items[i];
        JLabel txt = (JLabel) item.getComponent(1);
        List<String[]> list = PropertiesM.getAnalogInputEntries();
        for (int j = 0; j < list.size(); j++) {
          // Tank level follows the burnout rule: no break on a non-enabling row, so the last
          // matching row decides unless one enables the entry first.
          if ("Nível do Tanque".equals(list.get(j)[1])) {
            if (!" ".equals(list.get(j)[2])) {
              String[] cfgLoc = list.get(j)[3].split("\\.");
              String inputLoc = ValueConverter.getDisplayValue(ctx.pages, cfgLoc[0], cfgLoc[1]);
              String[] mappedLoc = list.get(j)[2].split("\\.");
              String mappedVal = ValueConverter.getDisplayValue(ctx.pages, mappedLoc[0], mappedLoc[1]);
              int location = ValueConverter.getComboIndex(mappedVal, mappedLoc[0], mappedLoc[1]);
              if (location > 0) {
                if ("A14".equals(inputLoc) || "A15".equals(inputLoc) || "A12".equals(inputLoc)) {
                  txt.setEnabled(true);
                  item.setListener(new EntradasMenu7Listener(ctx));
                  break;
                } else {
                  txt.setEnabled(false);
                  item.setListener(null);
                }
              } else {
                txt.setEnabled(false);
                item.setListener(null);
              }
            } else if (!" ".equals(list.get(j)[3])) {
              String[] cfgLoc = list.get(j)[3].split("\\.");
              String inputLoc = ValueConverter.getDisplayValue(ctx.pages, cfgLoc[0], cfgLoc[1]);
              if ("A14".equals(inputLoc) || "A15".equals(inputLoc) || "A12".equals(inputLoc)) {
                txt.setEnabled(true);
                item.setListener(new EntradasMenu7ListenerB(ctx));
                break;
              } else {
                txt.setEnabled(false);
                item.setListener(null);
              }
            }
          }
        }
      } else if ("menuEntradas8".equals(items[i].getName())) {
        MenuItem item = (MenuItem) items[i];
        JLabel txt = (JLabel) item.getComponent(1);
        List<String[]> list = PropertiesM.getAnalogInputEntries();
        for (int j = 0; j < list.size(); j++) {
          // The table row is matched with a lowercase b, while the menu label built earlier uses
          // an uppercase B. The comparison is case-sensitive, so only the lowercase form in the
          // table matches.
          if ("Sensor barométrico".equals(list.get(j)[1])) {
            if (!" ".equals(list.get(j)[2])) {
              String[] cfgLoc = list.get(j)[3].split("\\.");
              String inputLoc = ValueConverter.getDisplayValue(ctx.pages, cfgLoc[0], cfgLoc[1]);
              String[] mappedLoc = list.get(j)[2].split("\\.");
              String mappedVal = ValueConverter.getDisplayValue(ctx.pages, mappedLoc[0], mappedLoc[1]);
              int location = ValueConverter.getComboIndex(mappedVal, mappedLoc[0], mappedLoc[1]);
              if (location > 0) {
                if ("A14".equals(inputLoc) || "A15".equals(inputLoc) || "A12".equals(inputLoc)) {
                  txt.setEnabled(true);
                  item.setListener(new EntradasMenu8Listener(ctx));
                  break;
                } else {
                  txt.setEnabled(false);
                  item.setListener(null);
                }
              } else {
                txt.setEnabled(false);
                item.setListener(null);
              }
            } else if (!" ".equals(list.get(j)[3])) {
              String[] cfgLoc = list.get(j)[3].split("\\.");
              String inputLoc = ValueConverter.getDisplayValue(ctx.pages, cfgLoc[0], cfgLoc[1]);
              if ("A14".equals(inputLoc) || "A15".equals(inputLoc) || "A12".equals(inputLoc)) {
                txt.setEnabled(true);
                item.setListener(new EntradasMenu8ListenerB(ctx));
                break;
              } else {
                txt.setEnabled(false);
                item.setListener(null);
              }
            }
          }
        }
      }
    }
  }
}
