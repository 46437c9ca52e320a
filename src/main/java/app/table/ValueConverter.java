/*
 * Converts between raw bytes held for an ECU and the numbers and labels shown in the table and
 * realtime views, driven by string column arrays that PropertiesM returns for a row and tab code.
 * Read paths assemble one or two little-endian bytes according to a width column and apply a step
 * and an offset; write paths invert that arithmetic and store low byte then high byte through
 * EcuMemory.setValue. The three Block methods write nothing to memory; they queue bytes on
 * SerialEcu together with a CRC that Crc32Util computes over the segment as memory holds it at
 * that moment, so a memory write that the CRC should cover must come first. validateValue and
 * formatUserInput check user input against the row's min and max and show a modal message dialog
 * when it falls outside.
 */
package app.table;

import app.ui.MainFrame;

import java.awt.Toolkit;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SpinnerNumberModel;

import net.objecthunter.exp4j.ExpressionBuilder;

import app.io.Crc32Util;
import app.io.SerialEcu;

import app.ecu.EcuMemory;

import resources.PropertiesM;

/**
 * Only static methods and no fields, so the sole state callers share through it is the EcuMemory
 * and SerialEcu objects they pass in; most methods fetch their column arrays fresh from
 * PropertiesM on each call, so nothing is cached between calls.
 */
public final class ValueConverter {

    // -------------------------------------------------------------------------
    // Bit-level helpers
    // -------------------------------------------------------------------------

    private static int setBits(final int operand, final int bitField, final int lowest, final int highest) {
        // Clear bits lowest..highest in operand, then OR in the new field
        int cleared = operand;
        // Clearing covers the inclusive range, so lowest 4 and highest 5 clears two bits; if
        // highest is below lowest nothing is cleared and the field is still ORed in.
        for (int bit = lowest; bit <= highest; bit++) {
            cleared &= ~(1 << bit);
        }
        // bitField is shifted but not masked, so it has to fit in highest-lowest+1 bits or it sets
        // bits above highest. Example: operand 240 (11110000), field 2, range 4..5: clearing gives
        // 192, 2<<4 is 32, result 224.
        return cleared | (bitField << lowest);
    }

    /**
     * Keeps bits lowBit..hiBit of source and moves them down to bit 0; highStr is the exclusive
     * upper end of the second clearing loop, and bitRange holds the two ends of a "lo:hi" string
     * already split. Non-numeric text makes Integer.valueOf throw NumberFormatException.
     */
    private static int extractBits(final int source, final String highStr, final String[] bitRange) {
        int high = Integer.valueOf(highStr);
        int lowBit = Integer.valueOf(bitRange[0]);
        int hiBit = Integer.valueOf(bitRange[1]);
        int result = source;
        // Mask out bits below lowBit
        for (int bit = 0; bit < lowBit; bit++) {
            result &= ~(1 << bit);
        }
        // Mask out bits above hiBit
        for (int bit = hiBit + 1; bit < high; bit++) {
            // Bits from hiBit+1 up to high-1 are cleared; bits at or above high stay as they are
            // and survive the shift, so high has to reach the width of source. Example: source 182
            // (10110110), high 8, range 2:4 clears bits 0-1 to 180, bits 5-7 to 20, and 20>>2
            // gives 5.
            result &= ~(1 << bit);
        }
        // Shift down
        return result = result >> lowBit;
    }

    // -------------------------------------------------------------------------
    // Scalar row: numeric value → display string
    // -------------------------------------------------------------------------

    public static String getDisplayValue(EcuMemory ecu, String row, String tabCode) {

        // Resolves the text a row shows for current memory: either the label whose number equals
        // the spinner value, or the label picked by a bit field; "" when no label applies.
        String value3 = null;
        String displayValue = "";

        // For spinnertocombobox rows [5] is the decimal count and from [6] on come label, number
        // pairs; for other rows [1] is the segment, [2] the bit bound, [3] the byte offset and [4]
        // a "lo:hi" range.
        String[] values2 = PropertiesM.getSplitValues(row, tabCode);

        if ("spinnertocombobox".equals(values2[0])) {
            // The spinner model carries the scaled value read from memory, so the label lookup
            // matches on the displayed number, not on the raw byte.
            SpinnerNumberModel spinnerNumberModel = createSpinnerModel(ecu, row, tabCode);
            PropertiesM.getOptionValues(row, tabCode);

            // With [5] "0" the row shows no label at all and the method returns ""; only decimal
            // rows are looked up.
            if (!"0".equals(values2[5])) {
                int decFormat = Integer.valueOf(values2[5]);
                // Locale.US fixes '.' as the separator so Double.valueOf below can parse the
                // formatted text; applyPattern replaces the currency pattern, so no currency
                // symbol appears.
                NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
                if (decFormat == 1) {
                    ((DecimalFormat) nf).applyPattern("0.0");
                } else {
                    ((DecimalFormat) nf).applyPattern("0.00");
                }
                // Formatting to 1 or 2 decimals and parsing back removes binary noise before the
                // equality test, e.g. 3 * 0.1 = 0.30000000000000004 formats as "0.30" and parses
                // to 0.3. The cast needs a Double value, which createSpinnerModel builds in its
                // decimal branch.
                String stringNumberValue = nf.format(((Double) spinnerNumberModel.getValue()).doubleValue());

                // Numbers sit at odd indexes from 7 with their label just before; every pair is
                // checked, so if two numbers match, the later label wins. Example: pairs
                // "Off","0","On","1.5" at [6]..[9] and spinner value 1.5 give "On".
                for (int index = 7; index < values2.length; index += 2) {
                    double convertedStringNumberValue = Double.valueOf(stringNumberValue);
                    double convertedNumberValue = Double.valueOf(values2[index]);
                    // Objects.equals boxes both sides as Double, whose equals compares bit
                    // patterns, so 0.0 and -0.0 would not match.
                    if (Objects.equals(convertedStringNumberValue, convertedNumberValue)) {
                        displayValue = values2[index - 1];
                    }
                }

            } else {
                displayValue = "";
            }
        } else {
            // Bit-field rows read one value at segment [1] and offset [3]; [2] bounds the bit
            // clearing and [4] names the bits as "lo:hi".
            int segment = ecu.getValue(values2[1], Integer.valueOf(values2[3]));
            String bits = values2[2];
            String value = values2[4];
            String[] splitValue = value.split(":");
            int result = extractBits(segment, bits, splitValue);

            // The extracted field indexes the row's label list directly: field 2 picks the third
            // label. A field with no label at that position throws ArrayIndexOutOfBoundsException.
            values2 = PropertiesM.getValueColumns(row, tabCode);
            value3 = values2[result];
            displayValue = value3;

        }
        return displayValue;
    }

    // -------------------------------------------------------------------------
    // Spinner model: current ECU value → spinner widget model
    // -------------------------------------------------------------------------

    public static SpinnerNumberModel createSpinnerModel(EcuMemory ecu, String row, String tabCode) {

        int toInt;
        // Columns: [0] row kind, [1] segment, [2] width, [3] byte offset, [4] step, [5] decimal
        // count, and for non-combobox rows [8] an offset added after scaling. [5] "0" builds an
        // Integer model, any other text a Double model.
        String[] values2 = PropertiesM.getSplitSetValues(row, tabCode);

        // spinnertocombobox rows know only width "8" or a two-byte word and add no offset.
        if ("spinnertocombobox".equals(values2[0])) {
            if ("0".equals(values2[5])) {
                int increment = Integer.valueOf(values2[4]);

                if ("8".equals(values2[2])) {
                    // Example: raw 12 with step 5 gives 60, and the spinner then moves in steps of
                    // 5.
                    toInt = ecu.getValue(values2[1], Integer.valueOf(values2[3])) * Integer.valueOf(values2[4]);
                } else {
                    // << binds tighter than |, so this is low | (high << 8): bytes 0xE8 at [3] and
                    // 0x03 at [3]+1 give 1000, times step 2 is 2000.
                    toInt = (ecu.getValue(values2[1], Integer.valueOf(values2[3])) | ecu.getValue(values2[1], Integer.valueOf(values2[3]) + 1) << 8) * Integer.valueOf(values2[4]);
                }
                // Null minimum and maximum leave the spinner unbounded; validateValue clamps
                // against [6] and [7] separately.
                return new SpinnerNumberModel(Integer.valueOf(toInt), null, null, Integer.valueOf(increment));
            } else {
                // Round the step to the configured number of decimals
                BigDecimal float2 = new BigDecimal(Double.valueOf(values2[4])).setScale(Integer.valueOf(values2[5]), RoundingMode.HALF_EVEN);
                // new BigDecimal(double) keeps the exact binary value, so a step of 0.1 starts as
                // 0.1000000000000000055... and setScale brings it back to 0.1.
                Double increment = float2.doubleValue();

                Double toFloat;
                if ("8".equals(values2[2])) {
                    toFloat = ecu.getValue(values2[1], Integer.valueOf(values2[3])) * Double.valueOf(values2[4]);
                } else {
                    toFloat = (ecu.getValue(values2[1], Integer.valueOf(values2[3])) | ecu.getValue(values2[1], Integer.valueOf(values2[3]) + 1) << 8) * Double.valueOf(values2[4]);
                }
                // The product is rounded the same way: raw 7 times step 0.1 is 0.7000000000000001,
                // which becomes 0.7 with [5] = 1.
                float2 = new BigDecimal(toFloat).setScale(Integer.valueOf(values2[5]), RoundingMode.HALF_EVEN);
                toFloat = float2.doubleValue();
                return new SpinnerNumberModel(toFloat, null, null, increment);
            }
        } else {
            // Other rows choose arithmetic by [2]: U8, S8, U16, and any other text is read as a
            // signed 16-bit word.
            if ("0".equals(values2[5])) {
                int increment = Integer.valueOf(values2[4]);

                if ("U8".equals(values2[2])) {
                    toInt = ecu.getValue(values2[1], Integer.valueOf(values2[3])) * Integer.valueOf(values2[4]) + Integer.valueOf(values2[8]);
                } else if ("S8".equals(values2[2])) {
                    // The byte cast wraps the whole scaled result, not only the raw byte: raw 255
                    // with step 1 and offset 0 shows -1, and raw 100 with step 2 shows (byte)200 =
                    // -56.
                    toInt = (byte) (ecu.getValue(values2[1], Integer.valueOf(values2[3])) * Integer.valueOf(values2[4]) + Integer.valueOf(values2[8]));
                } else if ("U16".equals(values2[2])) {
                    toInt = (ecu.getValue(values2[1], Integer.valueOf(values2[3])) | ecu.getValue(values2[1], Integer.valueOf(values2[3]) + 1) << 8) * Integer.valueOf(values2[4]) + Integer.valueOf(values2[8]);
                } else {
                    // The short cast binds before *, so only the raw word is sign-extended: bytes
                    // 0xFF, 0xFF give -1, times step 10 plus offset 5 gives -5.
                    toInt = (short) (ecu.getValue(values2[1], Integer.valueOf(values2[3])) | ecu.getValue(values2[1], Integer.valueOf(values2[3]) + 1) << 8) * Integer.valueOf(values2[4]) + Integer.valueOf(values2[8]);
                }
                return new SpinnerNumberModel(Integer.valueOf(toInt), null, null, Integer.valueOf(increment));
            } else {
                // Round the step to the configured number of decimals
                BigDecimal float2 = new BigDecimal(Double.valueOf(values2[4])).setScale(Integer.valueOf(values2[5]), RoundingMode.HALF_EVEN);
                Double increment = float2.doubleValue();

                Double toFloat;
                if ("U8".equals(values2[2])) {
                    // Example: raw 50, step 0.5, offset -10 gives 15.0.
                    toFloat = ecu.getValue(values2[1], Integer.valueOf(values2[3])) * Double.valueOf(values2[4]) + Double.valueOf(values2[8]);
                } else if ("S8".equals(values2[2])) {
                    // Unlike the integer S8 case, the cast here applies to the raw byte only: raw
                    // 255 becomes -1, times step 0.5 is -0.5.
                    toFloat = (byte) ecu.getValue(values2[1], Integer.valueOf(values2[3])) * Double.valueOf(values2[4]) + Double.valueOf(values2[8]);
                } else if ("U16".equals(values2[2])) {
                    toFloat = (ecu.getValue(values2[1], Integer.valueOf(values2[3])) | ecu.getValue(values2[1], Integer.valueOf(values2[3]) + 1) << 8) * Double.valueOf(values2[4]) + Double.valueOf(values2[8]);
                } else {
                    // Width text other than U8, S8 and U16 lands here and reads a signed word, as
                    // in the integer branch.
                    toFloat = (short) (ecu.getValue(values2[1], Integer.valueOf(values2[3])) | ecu.getValue(values2[1], Integer.valueOf(values2[3]) + 1) << 8) * Double.valueOf(values2[4]) + Double.valueOf(values2[8]);
                }
                // Rounding to [5] decimals keeps products such as 3 * 0.1 from showing as
                // 0.30000000000000004.
                float2 = new BigDecimal(toFloat).setScale(Integer.valueOf(values2[5]), RoundingMode.HALF_EVEN);
                toFloat = float2.doubleValue();
                return new SpinnerNumberModel(toFloat, null, null, increment);
            }

        }
    }

    // -------------------------------------------------------------------------
    // Validation: clamp and snap to step for field row
    // -------------------------------------------------------------------------
    public static Object validateValue(Object value, String row, String tabCode) {

        // Columns: [4] step, [5] decimal count, [6] minimum, [7] maximum, [8] offset. [5] "0"
        // expects value to be an Integer, any other text a Double; the wrong type throws
        // ClassCastException.
        String[] values2 = PropertiesM.getSplitSetValues(row, tabCode);

        if ("0".equals(values2[5])) {
            int min = Integer.valueOf(values2[6]);
            int max = Integer.valueOf(values2[7]);

            float toIntFloat = ((Integer) value).intValue();
            // The same message text, naming min and max, is used for both bounds.
            String message = "Insira um valor entre " + min + " e " + max + "!";

            // Above max the dialog is shown and the maximum is returned as is, without snapping to
            // a step. createDialog gives a modal dialog, so setVisible blocks until the user
            // closes it.
            if (toIntFloat > max) {
                JOptionPane optionPane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE);
                JDialog dialog = optionPane.createDialog("Mensagem");
                Toolkit toolkit = Toolkit.getDefaultToolkit();
                List<java.awt.Image> listImages = new java.util.ArrayList<>();
                // Four icon sizes come from MainFrame's class resources so the window system can
                // pick the size it needs.
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_16x16.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_32x32.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_64x64.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_128x128.png")));
                dialog.setIconImages(listImages);
                dialog.setVisible(true);
                return max;
            } else if (toIntFloat < min) {
                JOptionPane optionPane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE);
                JDialog dialog = optionPane.createDialog("Mensagem");
                Toolkit toolkit = Toolkit.getDefaultToolkit();
                List<java.awt.Image> listImages = new java.util.ArrayList<>();
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_16x16.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_32x32.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_64x64.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_128x128.png")));
                dialog.setIconImages(listImages);
                dialog.setVisible(true);
                return min;
            } else {
                // Snap to nearest step
                float toIntf = (toIntFloat - Integer.valueOf(values2[8])) / Integer.valueOf(values2[4]);
                BigDecimal bv = new BigDecimal(toIntf).setScale(0, RoundingMode.HALF_EVEN);
                double floatResult = bv.doubleValue() * Integer.valueOf(values2[4]) + Integer.valueOf(values2[8]);
                return (int) floatResult;
            }
        } else {
            // Bounds parse as doubles here, so the message shows them with a fraction, e.g. 0.0
            // and 25.5.
            double min = Double.valueOf(values2[6]);
            double max = Double.valueOf(values2[7]);
            double toFloatF = (Double) value;
            System.out.println("valuee " + toFloatF);
            String message = "Insira um valor entre " + min + " e " + max + "!";
            // Out-of-range decimal values follow the integer rules: dialog first, then the bound
            // returned unsnapped.
            if (toFloatF > max) {
                JOptionPane optionPane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE);
                JDialog dialog = optionPane.createDialog("Mensagem");
                Toolkit toolkit = Toolkit.getDefaultToolkit();
                List<java.awt.Image> listImages = new java.util.ArrayList<>();
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_16x16.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_32x32.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_64x64.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_128x128.png")));
                dialog.setIconImages(listImages);
                dialog.setVisible(true);
                return max;
            } else if (toFloatF < min) {
                JOptionPane optionPane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE);
                JDialog dialog = optionPane.createDialog("Mensagem");
                Toolkit toolkit = Toolkit.getDefaultToolkit();
                List<java.awt.Image> listImages = new java.util.ArrayList<>();
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_16x16.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_32x32.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_64x64.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_128x128.png")));
                dialog.setIconImages(listImages);
                dialog.setVisible(true);
                return min;
            } else {
                // Snap to nearest step
                BigDecimal bv = new BigDecimal((Double.valueOf(value.toString()) - Double.valueOf(values2[8])) / Double.valueOf(values2[4])).setScale(0, RoundingMode.HALF_EVEN);

                // A second rounding to [5] decimals clears binary noise from the step product,
                // e.g. 3 * 0.1 gives 0.30000000000000004, which becomes 0.3 with [5] = 1.
                bv = new BigDecimal(bv.doubleValue() * Double.valueOf(values2[4]) + Double.valueOf(values2[8])).setScale(Integer.valueOf(values2[5]), RoundingMode.HALF_EVEN);
                double result = bv.doubleValue();

                System.out.println("result " + result);
                return result;
            }
        }

    }

    // -------------------------------------------------------------------------
    // ECU write: display value → write back to memory
    // -------------------------------------------------------------------------
    public static void writeValue(EcuMemory ecu, Object value2, String row, String tabCode) {

        // Inverse of createSpinnerModel's non-combobox arithmetic: stores (value - [8]) / [4] at
        // segment [1], offset [3]. [5] "0" expects an Integer value; otherwise value2 is parsed
        // from its toString.
        String[] values2 = PropertiesM.getSplitSetValues(row, tabCode);

        if ("0".equals(values2[5])) {
            if ("U8".equals(values2[2])) {
                // Integer division truncates toward zero, so 17 with step 5 and offset 0 stores 3,
                // and -7 stores -1. U8 stores the quotient as computed, with no masking.
                int toIntFloat = (((Integer) value2) - Integer.valueOf(values2[8])) / Integer.valueOf(values2[4]);
                ecu.setValue(values2[1], Integer.valueOf(values2[3]), toIntFloat);
            } else if ("S8".equals(values2[2])) {
                // The step count is cut to one byte after the division, as writeValueBlock sends
                // it. With step 1, -1 is stored as 255 and -128 as 128.
                int toIntFloat = (((Integer) value2) - Integer.valueOf(values2[8])) / Integer.valueOf(values2[4]) & 0xff;
                ecu.setValue(values2[1], Integer.valueOf(values2[3]), toIntFloat);
            } else {
                // Every width other than U8 and S8 writes two bytes, low first. Example: 1000
                // stores 232 at [3] and 3 at [3]+1; -2 stores 0xFE, 0xFF because >> keeps the
                // sign.
                int toIntFloat = (((Integer) value2) - Integer.valueOf(values2[8])) / Integer.valueOf(values2[4]);
                int low = toIntFloat & 0xff;
                int high = (toIntFloat >> 8) & 0xff;
                ecu.setValue(values2[1], Integer.valueOf(values2[3]), low);
                ecu.setValue(values2[1], Integer.valueOf(values2[3]) + 1, high);
            }
        } else {
            if ("U8".equals(values2[2])) {
                // Decimal rows round the step count HALF_EVEN instead of truncating: 12.5 with
                // step 0.5 stores 25, and 1.25 with step 0.5 is 2.5, which rounds to the even 2.
                BigDecimal bv2 = new BigDecimal((Double.valueOf(value2.toString()) - Double.valueOf(values2[8])) / Double.valueOf(values2[4])).setScale(0, RoundingMode.HALF_EVEN);
                double toFloatF = bv2.doubleValue();
                ecu.setValue(values2[1], Integer.valueOf(values2[3]), (int) toFloatF);
            } else if ("S8".equals(values2[2])) {
                BigDecimal bv2 = new BigDecimal((Double.valueOf(value2.toString()) - Double.valueOf(values2[8])) / Double.valueOf(values2[4])).setScale(0, RoundingMode.HALF_EVEN);
                double toFloatF = bv2.doubleValue();
                // S8 keeps the low byte of the rounded count, so -3 stores 253.
                ecu.setValue(values2[1], Integer.valueOf(values2[3]), (int) toFloatF & 0xff);
            } else {
                BigDecimal bv2 = new BigDecimal((Double.valueOf(value2.toString()) - Double.valueOf(values2[8])) / Double.valueOf(values2[4])).setScale(0, RoundingMode.HALF_EVEN);
                double toFloatF = bv2.doubleValue();
                // The rounded count is split as in the integer branch: 300 stores 44 and 1.
                int low = (int) toFloatF & 0xff;
                int high = ((int) toFloatF >> 8) & 0xff;
                ecu.setValue(values2[1], Integer.valueOf(values2[3]), low);
                ecu.setValue(values2[1], Integer.valueOf(values2[3]) + 1, high);
            }
        }
    }

    /**
     * Runs writeValue's conversion but writes nothing to memory: the one or two resulting bytes go
     * into an int array and are queued on serial with segment [1], start offset [3], byte count
     * and a CRC. The CRC covers ecu's segment [1] as it is at this call, so it includes the new
     * bytes only if writeValue stored them first.
     */
    public static void writeValueBlock(SerialEcu serial, EcuMemory ecu, Object value2, String row, String tabCode) {

        // Holds the bytes to send, low byte first; its length, 1 or 2, is the byte count queued.
        int[] high;
        String[] values2 = PropertiesM.getSplitSetValues(row, tabCode);

        if ("0".equals(values2[5])) {
            if ("U8".equals(values2[2])) {
                high = new int[1];
                int toIntFloat = (((Integer) value2) - Integer.valueOf(values2[8])) / Integer.valueOf(values2[4]);
                // U8 queues the truncated quotient as is, e.g. 17 with step 5 and offset 0 queues
                // 3.
                high[0] = toIntFloat;
            } else if ("S8".equals(values2[2])) {
                high = new int[1];
                int toIntFloat = (((Integer) value2) - Integer.valueOf(values2[8])) / Integer.valueOf(values2[4]) & 0xff;
                high[0] = toIntFloat;
            } else {
                int toIntFloat = (((Integer) value2) - Integer.valueOf(values2[8])) / Integer.valueOf(values2[4]);
                int low = toIntFloat & 0xff;
                int high2 = (toIntFloat >> 8) & 0xff;
                high = new int[2];
                high[0] = low; //low
                high[1] = high2; //high
            }

            // The CRC array comes from the segment's current memory contents, not from the bytes
            // in high.
            int[] crcResponse = Crc32Util.computeCrcBytes(ecu.getSegment(values2[1]));
            serial.queueWrite(values2[1], Integer.valueOf(values2[3]), high.length, high, crcResponse);

        } else {
            if ("U8".equals(values2[2])) {
                high = new int[1];
                BigDecimal bv2 = new BigDecimal((Double.valueOf(value2.toString()) - Double.valueOf(values2[8])) / Double.valueOf(values2[4])).setScale(0, RoundingMode.HALF_EVEN);
                double toFloatF = bv2.doubleValue();
                // Decimal rows round HALF_EVEN as writeValue does, e.g. 12.5 with step 0.5 queues
                // 25.
                high[0] = (int) toFloatF;
            } else if ("S8".equals(values2[2])) {
                high = new int[1];
                BigDecimal bv2 = new BigDecimal((Double.valueOf(value2.toString()) - Double.valueOf(values2[8])) / Double.valueOf(values2[4])).setScale(0, RoundingMode.HALF_EVEN);
                double toFloatF = bv2.doubleValue();
                high[0] = (int) toFloatF & 0xff;
            } else {
                BigDecimal bv2 = new BigDecimal((Double.valueOf(value2.toString()) - Double.valueOf(values2[8])) / Double.valueOf(values2[4])).setScale(0, RoundingMode.HALF_EVEN);
                double toFloatF = bv2.doubleValue();
                int low = (int) toFloatF & 0xff;
                int high2 = ((int) toFloatF >> 8) & 0xff;
                high = new int[2];
                high[0] = low; //low
                high[1] = high2; //high
            }

            // Both branches end with the same CRC and queue step, so the byte count always equals
            // high.length.
            int[] crcResponse = Crc32Util.computeCrcBytes(ecu.getSegment(values2[1]));
            serial.queueWrite(values2[1], Integer.valueOf(values2[3]), high.length, high, crcResponse);

        }
    }

    // -------------------------------------------------------------------------
    // Bitfield row: combo text → write to ECU memory
    // -------------------------------------------------------------------------
    public static void writeComboValue(EcuMemory ecu, Object value, String row, String tabCode) {

        // Two column sources: items is the label list used by bit-field rows, values2 the split
        // columns ([1] segment, [2] width, [3] offset, [4] step or "lo:hi" range, [5] decimals,
        // from [6] label and number pairs).
        String[] items = PropertiesM.getValueColumns(row, tabCode);
        String[] values2 = PropertiesM.getSplitValues(row, tabCode);

        if ("spinnertocombobox".equals(values2[0])) {
            // Labels sit at even indexes from 6 with their number after them, the same pairing
            // getDisplayValue reads. Every pair is checked, so duplicate labels write more than
            // once and the last one stays.
            for (int index = 6; index < values2.length; index += 2) {
                // value must be a String, or the cast throws ClassCastException; a label found
                // nowhere writes nothing.
                if (values2[index].equals((String) value)) {
                    if ("0".equals(values2[5])) {
                        String bits = values2[2];
                        // Only width "8" stores anything; any other width ends the match without a
                        // write.
                        if ("8".equals(bits)) {
                            // Divides the label's number by the step, truncating: "60" with step 5
                            // stores 12, and so does "62".
                            int toInt = (Integer.valueOf(values2[index + 1]) / Integer.valueOf(values2[4]));
                            ecu.setValue(values2[1], Integer.valueOf(values2[3]), toInt);
                        }

                    } else {
                        String bits = values2[2];
                        if ("8".equals(bits)) {
                            // Decimal numbers are divided and rounded HALF_EVEN: "1.5" with step
                            // 0.5 stores 3.
                            double toFloat = (Double.valueOf(values2[index + 1]) / Double.valueOf(values2[4]));
                            BigDecimal float2 = new BigDecimal(toFloat).setScale(0, RoundingMode.HALF_EVEN);
                            toFloat = float2.doubleValue();
                            int value3 = (int) toFloat;
                            System.out.println(value3);
                            ecu.setValue(values2[1], Integer.valueOf(values2[3]), (int) toFloat);
                        }
                    }
                }
            }
        } else {

            // Bit-field rows: the position of the matching label in items is the value stored in
            // the field, so the third label writes 2.
            for (int index = 0; index < items.length; index++) {

                System.out.println("items " + items[index]);
                if (items[index].equals((String) value)) {
                    System.out.println("bits " + values2[2]);
                    String bits = values2[2];

                    if ("8".equals(bits)) {
                        String value3 = values2[4];
                        String[] splitValue = value3.split(":");
                        // Read-modify-write of the byte at [3]: only bits lo..hi of the "lo:hi"
                        // range in [4] change. Example: byte 240, label index 2, range 4:5 stores
                        // 224. Only width "8" is handled.
                        int result = setBits(ecu.getValue(values2[1], Integer.valueOf(values2[3])), index, Integer.valueOf(splitValue[0]), Integer.valueOf(splitValue[1]));
                        System.out.println("valor= " + result);
                        ecu.setValue(values2[1], Integer.valueOf(values2[3]), result);
                    }
                }
            }
        }
    }

    /**
     * Returns the position of the first label from getValueColumns equal to value, or -1 when none
     * matches; value must be a String. Each label is printed to standard output during the search.
     */
    public static int getComboIndex(Object value, String row, String tabCode) {

        String[] items = PropertiesM.getValueColumns(row, tabCode);
        PropertiesM.getSplitValues(row, tabCode);

        for (int index = 0; index < items.length; index++) {
            System.out.println("items " + items[index]);
            if (items[index].equals((String) value)) {
                return index;
            }
        }
        return -1;

    }

    // -------------------------------------------------------------------------
    // Block write: queue the row's current memory value with the segment CRC
    // -------------------------------------------------------------------------
    public static void writeComboValueBlock(SerialEcu serial, EcuMemory ecu, String row, String tabCode) {

        // Queues the row's bytes as memory holds them now, with the segment CRC. Width "8" sends
        // the raw byte. Any other width reads a little-endian word, which memory already holds in
        // steps of [4], and sends it as it is, so word 1000 sends 232, 3.
        String[] values2 = PropertiesM.getSplitValues(row, tabCode);

        String bits = values2[2];
        int[] high;
        // Width is compared as the exact text "8", so any other text takes the two-byte path.
        if ("8".equals(bits)) {
            int toInt = ecu.getValue(values2[1], Integer.valueOf(values2[3]));
            high = new int[1];
            high[0] = toInt;
        } else {
            int toInt = ecu.getValue(values2[1], Integer.valueOf(values2[3])) | ecu.getValue(values2[1], Integer.valueOf(values2[3]) + 1) << 8;
            int low = toInt & 0xff;
            int high2 = (toInt >> 8) & 0xff;
            high = new int[2];
            high[0] = low; //low
            high[1] = high2; //high
        }

        // Because the bytes come from memory and not from an argument, the row's new value has to
        // be stored first, for example by writeComboValue, for the queue to carry it; the CRC is
        // taken over the same segment right after the bytes are read.
        int[] crcResponse = Crc32Util.computeCrcBytes(ecu.getSegment(values2[1]));
        serial.queueWrite(values2[1], Integer.valueOf(values2[3]), high.length, high, crcResponse);
    }

    // -------------------------------------------------------------------------
    // Array row: ECU values → list of display strings
    // -------------------------------------------------------------------------
    public static String[] getComboItems(EcuMemory ecu, String row, String tabCode) {

        // Columns from getSplitFlagValues: [1] segment, [2] width, [3] first byte offset, [4]
        // element count, [6] step, [7] decimal count, [10] offset. Each element becomes (raw +
        // [10]) * [6], offset added before scaling, the reverse order of createSpinnerModel.
        String[] values2 = PropertiesM.getSplitFlagValues(row, tabCode);
        // The array has [4] entries; a count of 0 yields an empty array and no reads.
        String[] comboItems = new String[Integer.valueOf(values2[4])];

        if ("0".equals(values2[7])) {
            if ("8".equals(values2[2])) { // IF ITS AN 8-BIT TIPE
                int rawValue;
                for (int index = 0; index < Integer.valueOf(values2[4]); index++) {
                    rawValue = ecu.getValue(values2[1], index + Integer.valueOf(values2[3]));
                    // Example: raw 20, offset -10, step 2 gives "20".
                    comboItems[index] = String.valueOf((rawValue + Integer.valueOf(values2[10])) * Integer.valueOf(values2[6]));
                }
            } else {
                // Two-byte elements are packed back to back, so element i starts at [3] + 2i, low
                // byte first.
                int stepIndex = 0;
                for (int index = 0; index < Integer.valueOf(values2[4]); index++) {
                    int rawValue = ecu.getValue(values2[1], stepIndex + Integer.valueOf(values2[3])) | ecu.getValue(values2[1], stepIndex + 1 + Integer.valueOf(values2[3])) << 8;
                    comboItems[index] = String.valueOf((rawValue + Integer.valueOf(values2[10])) * Integer.valueOf(values2[6]));
                    stepIndex += 2;
                }
            }
        } else {

            int decFormat = Integer.valueOf(values2[7]);
            // [7] = 1 gives pattern 0.0; any other nonzero count gives 0.00, so a count of 3 still
            // shows two decimals.
            NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
            if (decFormat == 1) {
                ((DecimalFormat) nf).applyPattern("0.0");
            } else {
                ((DecimalFormat) nf).applyPattern("0.00");
            }

            int stepIndex;
            float rawValue;
            if ("8".equals(values2[2])) { // IF ITS AN 8-BIT TIPE
                for (int index = 0; index < Integer.valueOf(values2[4]); index++) {
                    int rawValue2 = ecu.getValue(values2[1], index + Integer.valueOf(values2[3]));
                    rawValue = rawValue2;
                    // Float arithmetic: raw 3 with offset 0 and step 0.1 formats as "0.30" when
                    // [7] is 2.
                    comboItems[index] = nf.format((rawValue + Float.valueOf(values2[10])) * Float.valueOf(values2[6]));
                }
            } else {
                stepIndex = 0;
                for (int index = 0; index < Integer.valueOf(values2[4]); index++) {
                    int rawValue2 = ecu.getValue(values2[1], stepIndex + Integer.valueOf(values2[3])) | ecu.getValue(values2[1], stepIndex + 1 + Integer.valueOf(values2[3])) << 8;
                    rawValue = rawValue2;
                    comboItems[index] = nf.format((rawValue + Float.valueOf(values2[10])) * Float.valueOf(values2[6]));
                    stepIndex += 2;
                }
            }
        }
        return comboItems;
    }

    // -------------------------------------------------------------------------
    // Array row: list of values → write back to memory
    // -------------------------------------------------------------------------
    public static void writeValues(EcuMemory ecu, String[] items, String row, String tabCode) {

        // Inverse of getComboItems: each item becomes item / [6] - [10], stored from offset [3].
        // items.length sets how many elements are written, independent of [4].
        String[] values2 = PropertiesM.getSplitFlagValues(row, tabCode);

        if ("0".equals(values2[7])) {
            if ("8".equals(values2[2])) {
                for (int index = 0; index < items.length; index++) {
                    // Division comes before subtraction to undo (raw + offset) * step: "20" with
                    // step 2 and offset -10 gives 10 + 10 = 20. Integer division truncates, so
                    // "21" also gives 20, and Integer.valueOf throws NumberFormatException on text
                    // such as "1.5".
                    int toIntFloat = ((Integer.valueOf(items[index]) / Integer.valueOf(values2[6])) - Integer.valueOf(values2[10]));
                    ecu.setValue(values2[1], (index + Integer.valueOf(values2[3])), toIntFloat);
                }
            } else {
                int stepIndex = 0;
                for (int index = 0; index < items.length; index++) {
                    int toIntFloat = ((Integer.valueOf(items[index]) / Integer.valueOf(values2[6])) - Integer.valueOf(values2[10]));
                    // Each element takes two bytes, low first, at [3] + 2i; -1 stores 0xFF, 0xFF.
                    int low = (toIntFloat) & 0xff;
                    int high = (toIntFloat >> 8) & 0xff;
                    ecu.setValue(values2[1], (stepIndex + Integer.valueOf(values2[3])), low);
                    ecu.setValue(values2[1], (stepIndex + Integer.valueOf(values2[3])) + 1, high);
                    stepIndex += 2;
                }
            }
        } else {
            if ("8".equals(values2[2])) {
                for (int index = 0; index < items.length; index++) {
                    // Float division, then subtraction, then HALF_EVEN rounding of the result:
                    // "2.5" with step 1 and offset 0 stores 2.
                    float toFloat = new BigDecimal(Float.valueOf(items[index]) / Float.valueOf(values2[6]) - Float.valueOf(values2[10])).setScale(0, RoundingMode.HALF_EVEN).floatValue();
                    // The step count is rounded HALF_EVEN, as in writeValue, so 49.9 stores 50.
                    ecu.setValue(values2[1], index + Integer.valueOf(values2[3]), (int) toFloat);
                }
            } else {
                int stepIndex = 0;
                for (int index = 0; index < items.length; index++) {
                    float toFloat = new BigDecimal(Float.valueOf(items[index]) / Float.valueOf(values2[6]) - Float.valueOf(values2[10])).setScale(0, RoundingMode.HALF_EVEN).floatValue();
                    // Rounding happens before the split, so -2.5 stores as -2: 0xFE, 0xFF.
                    int low = (int) toFloat & 0xff;
                    int high = ((int) toFloat >> 8) & 0xff;
                    ecu.setValue(values2[1], (stepIndex + Integer.valueOf(values2[3])), low);
                    ecu.setValue(values2[1], ((stepIndex + Integer.valueOf(values2[3])) + 1), high);
                    stepIndex += 2;
                }
            }
        }

    }

    /**
     * Converts items exactly as writeValues does but builds a byte array and queues it on serial
     * instead of writing memory; here values3 holds the columns and values2 the bytes. The CRC is
     * taken from ecu's current segment [1], so it covers the new elements only if writeValues ran
     * first.
     */
    public static void writeValuesBlock(SerialEcu serial, EcuMemory ecu, String[] items, String row, String tabCode) {

        int[] values2;
        String[] values3 = PropertiesM.getSplitFlagValues(row, tabCode);

        if ("0".equals(values3[7])) {
            if ("8".equals(values3[2])) {
                values2 = new int[items.length];
                for (int i = 0; i < items.length; i++) {
                    int toIntFloat = ((Integer.valueOf(items[i]) / Integer.valueOf(values3[6])) - Integer.valueOf(values3[10]));
                    values2[i] = (int) toIntFloat;

                }
            } else {
                int stepIndex = 0;
                // Two bytes per element, low first: three 16-bit items make a 6-byte write
                // starting at [3].
                values2 = new int[items.length * 2];
                for (int i = 0; i < items.length; i++) {
                    int toIntFloat = ((Integer.valueOf(items[i]) / Integer.valueOf(values3[6])) - Integer.valueOf(values3[10]));
                    int low = (toIntFloat) & 0xff;
                    int high = (toIntFloat >> 8) & 0xff;
                    values2[stepIndex] = low; //low
                    values2[stepIndex + 1] = high; //high
                    stepIndex += 2;
                }
            }

            // The queued byte count is values2.length, so it follows the item count, not column
            // [4].
            int[] crcResponse = Crc32Util.computeCrcBytes(ecu.getSegment(values3[1]));
            serial.queueWrite(values3[1], Integer.valueOf(values3[3]), values2.length, values2, crcResponse);

        } else {

            if ("8".equals(values3[2])) {
                values2 = new int[items.length];
                for (int i = 0; i < items.length; i++) {
                    float toFloat = new BigDecimal(Float.valueOf(items[i]) / Float.valueOf(values3[6]) - Float.valueOf(values3[10])).setScale(0, RoundingMode.HALF_EVEN).floatValue();
                    values2[i] = (int) toFloat;
                }
            } else {
                int stepIndex = 0;
                values2 = new int[items.length * 2];
                for (int i = 0; i < items.length; i++) {
                    float toFloat = new BigDecimal(Float.valueOf(items[i]) / Float.valueOf(values3[6]) - Float.valueOf(values3[10])).setScale(0, RoundingMode.HALF_EVEN).floatValue();
                    int low = (int) toFloat & 0xff;
                    int high = ((int) toFloat >> 8) & 0xff;
                    values2[stepIndex] = low; //low
                    values2[stepIndex + 1] = high; //high
                    stepIndex += 2;
                }
            }

            int[] crcResponse = Crc32Util.computeCrcBytes(ecu.getSegment(values3[1]));
            serial.queueWrite(values3[1], Integer.valueOf(values3[3]), values2.length, values2, crcResponse);

        }
    }

    // -------------------------------------------------------------------------
    // Field row: user text input → validated and formatted string
    // -------------------------------------------------------------------------
    public static String formatUserInput(String string, String row, String tabCode) {

        // Columns: [6] step, [7] decimal count, [8] minimum, [9] maximum. Returns the text to
        // place in the cell, or "" after showing a dialog when the input does not parse or is out
        // of range.
        String[] valuescol = PropertiesM.getSplitFlagValues(row, tabCode);
        float toFloat;

        if ("0".equals(valuescol[7])) {
            int min = Integer.valueOf(valuescol[8]);
            int max = Integer.valueOf(valuescol[9]);
            String message = "Insira um valor entre " + min + " e " + max + "!";
            try {
                // Float.valueOf ignores surrounding whitespace, so " 12 " parses as 12; text such
                // as "12a" lands in the catch.
                toFloat = Float.valueOf(string);
            } catch (NumberFormatException bub) {
                JOptionPane optionPane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE);
                JDialog dialog = optionPane.createDialog("Mensagem");
                Toolkit toolkit = Toolkit.getDefaultToolkit();
                List<java.awt.Image> listImages = new java.util.ArrayList<>();
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_16x16.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_32x32.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_64x64.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_128x128.png")));
                dialog.setIconImages(listImages);
                dialog.setVisible(true);
                return "";
            }

            // Unlike validateValue, out-of-range input is rejected with "" rather than clamped.
            if (toFloat > max) {
                JOptionPane optionPane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE);
                JDialog dialog = optionPane.createDialog("Mensagem");
                Toolkit toolkit = Toolkit.getDefaultToolkit();
                List<java.awt.Image> listImages = new java.util.ArrayList<>();
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_16x16.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_32x32.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_64x64.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_128x128.png")));
                dialog.setIconImages(listImages);
                dialog.setVisible(true);
                return "";
            } else if (toFloat < min) {
                JOptionPane optionPane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE);
                JDialog dialog = optionPane.createDialog("Mensagem");
                Toolkit toolkit = Toolkit.getDefaultToolkit();
                List<java.awt.Image> listImages = new java.util.ArrayList<>();
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_16x16.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_32x32.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_64x64.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_128x128.png")));
                dialog.setIconImages(listImages);
                dialog.setVisible(true);
                return "";
            }

            // Snaps to a multiple of the step with no offset: "17" with step 5 gives 3.4, rounds
            // to 3 and returns "15"; "12.5" with step 5 gives 2.5, which rounds to the even 2 and
            // returns "10".
            toFloat = toFloat / Integer.valueOf(valuescol[6]);
            BigDecimal bv = new BigDecimal(toFloat).setScale(0, RoundingMode.HALF_EVEN);
            return String.valueOf((int) (bv.doubleValue() * Integer.valueOf(valuescol[6])));

        } else {
            int decFormat = Integer.valueOf(valuescol[7]);
            // new DecimalFormat() uses the default locale, so unlike the Locale.US formatters
            // elsewhere the separator follows the system settings.
            NumberFormat nf = new DecimalFormat();
            double min = Double.valueOf(valuescol[8]);
            double max = Double.valueOf(valuescol[9]);
            String message = "Insira um valor entre " + min + " e " + max + "!";

            try {
                toFloat = Float.valueOf(string);
            } catch (NumberFormatException bub) {
                JOptionPane optionPane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE);
                JDialog dialog = optionPane.createDialog("Mensagem");
                Toolkit toolkit = Toolkit.getDefaultToolkit();
                List<java.awt.Image> listImages = new java.util.ArrayList<>();
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_16x16.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_32x32.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_64x64.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_128x128.png")));
                dialog.setIconImages(listImages);
                dialog.setVisible(true);
                return "";
            }

            // Decimal bounds are checked the same way as integer ones, with "" on failure.
            if (toFloat > max) {
                JOptionPane optionPane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE);
                JDialog dialog = optionPane.createDialog("Mensagem");
                Toolkit toolkit = Toolkit.getDefaultToolkit();
                List<java.awt.Image> listImages = new java.util.ArrayList<>();
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_16x16.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_32x32.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_64x64.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_128x128.png")));
                dialog.setIconImages(listImages);
                dialog.setVisible(true);
                return "";
            } else if (toFloat < min) {
                JOptionPane optionPane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE);
                JDialog dialog = optionPane.createDialog("Mensagem");
                Toolkit toolkit = Toolkit.getDefaultToolkit();
                List<java.awt.Image> listImages = new java.util.ArrayList<>();
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_16x16.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_32x32.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_64x64.png")));
                listImages.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_128x128.png")));
                dialog.setIconImages(listImages);
                dialog.setVisible(true);
                return "";
            }

            if (decFormat == 1) {
                ((DecimalFormat) nf).applyPattern("0.0");
            } else {
                ((DecimalFormat) nf).applyPattern("0.00");
            }

            // Decimal input is rounded to 1 or 2 places but not snapped to the step: "1.234" with
            // [7] = 2 returns "1.23". DecimalFormat rounds HALF_EVEN by default.
            return nf.format(toFloat);
        }

    }

    // -------------------------------------------------------------------------
    // Calculation: computed required fuel from ECU settings
    // -------------------------------------------------------------------------
    public static double calcReqFuel(EcuMemory ecu) {

        // Derives a value from several memory locations and three display labels; returns 0 when
        // the byte at segment "1" offset 25 is 0, otherwise a result rounded to 1 decimal and held
        // within 0 to 25.5.
        double ReqFuelCalc;

        // The raw byte at segment "1" offset 118 is scaled by 100 before the fixed factor below.
        int benchDisplacement = ecu.getValue("1", 118);
        int displacement = benchDisplacement * 100;

        double deslocMotor = displacement * 0.0610237441;
        System.out.println("deslocMotor=" + deslocMotor);

        double airden = 4.1453123361231716e-05;
        System.out.println("airden=" + airden);
        //numero cilindros
        int numCil = Integer.valueOf(getDisplayValue(ecu, "caractmotor", "numeroCilindros"));
        System.out.println("numCil=" + numCil);

        //numero injetores
        int numInj = Integer.valueOf(getDisplayValue(ecu, "configsinjecao", "numeroInjetores"));
        System.out.println("numInj=" + numInj);

        // Raw byte times 0.1: 147 gives about 14.7.
        double afr = ecu.getValue("1", 119) * 0.1;
        System.out.println("afr=" + afr);
        double fluxoInjetor = 0;
        // The label of habilitarSegBanca decides the flow term: when it reads "Não", one
        // little-endian word at segment "10" offsets 28-29 is used; any other label adds the word
        // at 30-31 before dividing by 10.5.
        if ("Não".equals(getDisplayValue(ecu, "segundabanca", "habilitarSegBanca"))) {
            fluxoInjetor = (double) (ecu.getValue("10", 28) | ecu.getValue("10", 29) << 8) / (double) 10.5;

        } else {
            fluxoInjetor = (double) ((ecu.getValue("10", 28) | ecu.getValue("10", 29) << 8)
                    + (ecu.getValue("10", 30) | ecu.getValue("10", 31) << 8)) / (double) 10.5;

        }
        System.out.println("fluxoInjetor=" + fluxoInjetor);

        int rpm;
        rpm = ecu.getValue("1", 25);
        String injMode = getDisplayValue(ecu, "configsinjecao", "modoInjetores");
        System.out.println(injMode);

        // A zero at offset 25 returns 0 before any division by rpm.
        if (rpm == 0) {
            ReqFuelCalc = 0;
        } else {
            // A zero afr, cylinder count or flow makes this quotient infinite or NaN, and new
            // BigDecimal then throws NumberFormatException.
            ReqFuelCalc = (((deslocMotor * 3.6e7 * airden) / (numCil * afr * fluxoInjetor)) * 0.1 + 0.2);
            BigDecimal bv = new BigDecimal(ReqFuelCalc).setScale(1, RoundingMode.HALF_EVEN);
            ReqFuelCalc = bv.doubleValue();
            System.out.println("ReqFuelCalc=" + ReqFuelCalc);
            "Alternado".equals(injMode);
            // Example: 4 cylinders and a value of 2 at offset 25 give 4 / 2 / 2 = 1.0, so 1 /
            // squirts leaves the first result unchanged.
            double squirts = (double) numCil / rpm / 2.0;
            System.out.println("squirts=" + squirts);
            // Scaled by cylinders per injector: a first result of 8.4 with 4 cylinders, 4
            // injectors and squirts 1.0 stays 8.4; with 2 injectors it becomes 16.8. A zero
            // injector count gives an infinite value that new BigDecimal rejects.
            ReqFuelCalc = (ReqFuelCalc * (1.0 / squirts) * ((double) numCil / numInj));
            bv = new BigDecimal(ReqFuelCalc).setScale(1, RoundingMode.HALF_EVEN);
            ReqFuelCalc = bv.doubleValue();
            // The rounded result is clamped to 0..25.5.
            if (ReqFuelCalc > 25.5) {
                ReqFuelCalc = 25.5;
            } else if (ReqFuelCalc < 0) {
                ReqFuelCalc = 0;
            }
        }

        return ReqFuelCalc;
    }

    // -------------------------------------------------------------------------
    // Realtime display formatting
    // -------------------------------------------------------------------------
    public static String formatScalarValue(int[] value2, String[] item2) {

        // Formats one realtime entry from the int[] buffer using item2 columns: [0] kind, [2] unit
        // text, [3] width, [4] index of the first byte, [5] step, [6] decimal count, [9] offset.
        // Bit-field entries use [3] as the clearing bound, [5] as "lo:hi" and labels from [6].
        String tempString;
        String value3;

        if ("scalarEquation".equals(item2[0])) { // scalar equations are not evaluated here
            tempString = "---";

        } else if ("scalar".equals(item2[0])) {

            // [6] "0" computes in long and prints whole numbers; other values format with 1 or 2
            // decimals.
            if ("0".equals(item2[6])) {
                long apply;
                long toInt;

                if ("U8".equals(item2[3])) {
                    // Example: buffer value 30 with step 50 and offset 0 gives "1500".
                    toInt = value2[Integer.valueOf(item2[4])] * Integer.valueOf(item2[5]) + Integer.valueOf(item2[9]);
                    apply = toInt;
                } else if ("S8".equals(item2[3])) {
                    // The byte cast wraps the scaled result, so 255 with step 1 and offset 0 gives
                    // "-1".
                    toInt = (byte) (value2[Integer.valueOf(item2[4])] * Integer.valueOf(item2[5]) + Integer.valueOf(item2[9]));
                    apply = toInt;
                } else if ("U16".equals(item2[3])) {
                    toInt = (value2[Integer.valueOf(item2[4])] | value2[Integer.valueOf(item2[4]) + 1] << 8) * Integer.valueOf(item2[5]) + Integer.valueOf(item2[9]);
                    apply = toInt;
                } else if ("S16".equals(item2[3])) {
                    // The short cast applies to the raw word before scaling: bytes 0x00, 0x80 with
                    // step 1 and offset 0 give "-32768".
                    toInt = (short) (value2[Integer.valueOf(item2[4])] | value2[Integer.valueOf(item2[4]) + 1] << 8) * Integer.valueOf(item2[5]) + Integer.valueOf(item2[9]);
                    apply = toInt;
                } else if ("U32".equals(item2[3])) {
                    // Four bytes starting at [4], lowest first: 1, 0, 0, 0 gives 1 and 0, 1, 0, 0
                    // gives 256. The shifts run in int before widening to long; the multiply and
                    // add below then run in long.
                    toInt = value2[Integer.valueOf(item2[4])] | value2[Integer.valueOf(item2[4]) + 1] << 8 | value2[Integer.valueOf(item2[4]) + 2] << 16 | value2[Integer.valueOf(item2[4]) + 3] << 24;
                    toInt = toInt * Integer.valueOf(item2[5]) + Integer.valueOf(item2[9]);
                    apply = toInt;
                } else {
                    // Any width not matched above reads four bytes the same way.
                    toInt = (int) (value2[Integer.valueOf(item2[4])] | value2[Integer.valueOf(item2[4]) + 1] << 8 | value2[Integer.valueOf(item2[4]) + 2] << 16 | value2[Integer.valueOf(item2[4]) + 3] << 24);
                    toInt = (int) toInt * Integer.valueOf(item2[5]) + Integer.valueOf(item2[9]);
                    apply = toInt;
                }
                tempString = String.valueOf(apply);
                // A unit is appended after one space when [2] is not empty: 42 with unit "%" gives
                // "42 %".
                if (!"".equals(item2[2])) {
                    tempString = tempString + " " + item2[2];
                }
            } else {
                int decFormat = Integer.valueOf(item2[6]);
                NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
                if (decFormat == 1) {
                    ((DecimalFormat) nf).applyPattern("0.0");
                } else {
                    ((DecimalFormat) nf).applyPattern("0.00");
                }

                Double apply;
                double toFloat;

                if ("U8".equals(item2[3])) {
                    // Example: buffer value 100 with step 0.1, offset 0 and [6] = 1 gives "10.0".
                    toFloat = value2[Integer.valueOf(item2[4])] * Double.valueOf(item2[5]) + Integer.valueOf(item2[9]);
                    apply = toFloat;
                } else if ("S8".equals(item2[3])) {
                    // Only the raw byte is cast before scaling: 255 becomes -1, times 0.5 gives
                    // "-0.50" with 2 decimals.
                    toFloat = (byte) value2[Integer.valueOf(item2[4])] * Double.valueOf(item2[5]) + Integer.valueOf(item2[9]);
                    apply = toFloat;
                } else if ("U16".equals(item2[3])) {
                    toFloat = (value2[Integer.valueOf(item2[4])] | value2[Integer.valueOf(item2[4]) + 1] << 8) * Double.valueOf(item2[5]) + Double.valueOf(item2[9]);
                    apply = toFloat;
                } else {
                    // Every width other than U8, S8 and U16 reads a signed two-byte word in this
                    // branch; four-byte widths are handled only in whole-number mode.
                    toFloat = (short) (value2[Integer.valueOf(item2[4])] | value2[Integer.valueOf(item2[4]) + 1] << 8) * Double.valueOf(item2[5]) + Double.valueOf(item2[9]);
                    apply = toFloat;
                }
                tempString = String.valueOf(nf.format(apply));
                if (!"".equals(item2[2])) {
                    tempString = tempString + " " + item2[2];
                }
            }

        } else { // bit field
            // Bit fields read one buffer value and map the extracted number n to item2[n + 6], so
            // field 0 shows the label at [6].
            String bits = item2[3];
            int segment = value2[Integer.valueOf(item2[4])];
            String value = item2[5];
            String[] splitValue = value.split(":");
            int result = extractBits(segment, bits, splitValue);
            value3 = item2[result + 6];
            tempString = value3;
        }
        return tempString;
    }

    // -------------------------------------------------------------------------
    // Realtime display formatting with an optional expression-based multiplier
    // -------------------------------------------------------------------------
    public static String formatWithExpression(int[] value2, String row, Object value4) {

        String tempString;
        // Columns from getRealtimeValues: [2] unit, [3] width, [4] buffer index, [5] multiplier or
        // expression, [6] decimal count, [9] offset, [10] a single space or a "row.variable"
        // reference.
        String[] item2Values = PropertiesM.getRealtimeValues(row);

        if ("0".equals(item2Values[6])) { //isInt

            int apply = 0;
            // A [10] of exactly one space means [5] is a plain number; anything else makes [5] an
            // expression over one variable.
            if (!" ".equals(item2Values[10])) {

                // The part after the dot names the variable; a [10] without a dot leaves auxString
                // with one entry, and auxString[1] throws ArrayIndexOutOfBoundsException.
                String[] auxString = item2Values[10].split("\\.");
                PropertiesM.getSplitValues(auxString[0], auxString[1]);

                // value4 must be a Number; it supplies the variable's value.
                double p = ((Number) value4).doubleValue();
                // exp4j parses [5] with the variable declared, binds it and evaluates: expression
                // "v*2" with [10] "tab.v" and value4 3 gives 6.0.
                double result = new ExpressionBuilder(item2Values[5])
                        .variables(auxString[1])
                        .build()
                        .setVariable(auxString[1], p)
                        .evaluate();
                // In whole-number mode the evaluated multiplier is truncated: 2.9 becomes 2.
                apply = (int) result;
                System.out.println(apply);

            } else {
                // A plain multiplier has to be whole-number text here, or Integer.valueOf throws
                // NumberFormatException.
                apply = Integer.valueOf(item2Values[5]);

            }
            double toInt;

            if ("U8".equals(item2Values[3])) {
                // raw * multiplier + offset is computed in int and then stored as a double; apply
                // is reused to hold the result.
                toInt = value2[Integer.valueOf(item2Values[4])] * apply + Integer.valueOf(item2Values[9]);
                apply = (int) toInt;
            } else if ("S8".equals(item2Values[3])) {
                // The byte cast covers the full result, as in formatScalarValue's S8 case.
                toInt = (byte) (value2[Integer.valueOf(item2Values[4])] * apply + Integer.valueOf(item2Values[9]));
                apply = (int) toInt;
            } else if ("U16".equals(item2Values[3])) {
                toInt = (value2[Integer.valueOf(item2Values[4])] | value2[Integer.valueOf(item2Values[4]) + 1] << 8) * apply + Integer.valueOf(item2Values[9]);
                apply = (int) toInt;
            } else {
                toInt = (short) (value2[Integer.valueOf(item2Values[4])] | value2[Integer.valueOf(item2Values[4]) + 1] << 8) * apply + Integer.valueOf(item2Values[9]);
                apply = (int) toInt;
            }
            tempString = String.valueOf(apply);
            if (!"".equals(item2Values[2])) {
                tempString = tempString + " " + item2Values[2];
            }

        } else { //isFloat

            int decFormat = Integer.valueOf(item2Values[6]);
            NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
            if (decFormat == 1) {
                ((DecimalFormat) nf).applyPattern("0.0");
            } else {
                ((DecimalFormat) nf).applyPattern("0.00");
            }

            double apply = 0;
            // Decimal mode keeps the evaluated multiplier as a double, so 2.9 stays 2.9.
            if (!" ".equals(item2Values[10])) {

                String[] auxString = item2Values[10].split("\\.");
                PropertiesM.getSplitValues(auxString[0], auxString[1]);

                double p = ((Number) value4).doubleValue();

                double result = new ExpressionBuilder(item2Values[5])
                        .variables(auxString[1])
                        .build()
                        .setVariable(auxString[1], p)
                        .evaluate();
                apply = result;

            } else {
                apply = Double.valueOf(item2Values[5]);

            }

            double toFloat;
            if ("U8".equals(item2Values[3])) {
                // Example: raw 40, multiplier 0.25, offset 0, [6] = 2 gives "10.00".
                toFloat = value2[Integer.valueOf(item2Values[4])] * apply + Integer.valueOf(item2Values[9]);
                apply = toFloat;
            } else if ("S8".equals(item2Values[3])) {
                toFloat = (byte) value2[Integer.valueOf(item2Values[4])] * apply + Integer.valueOf(item2Values[9]);
                apply = toFloat;
            } else if ("U16".equals(item2Values[3])) {
                toFloat = (value2[Integer.valueOf(item2Values[4])] | value2[Integer.valueOf(item2Values[4]) + 1] << 8) * apply + Double.valueOf(item2Values[9]);
                apply = toFloat;
            } else {
                toFloat = (short) (value2[Integer.valueOf(item2Values[4])] | value2[Integer.valueOf(item2Values[4]) + 1] << 8) * apply + Double.valueOf(item2Values[9]);
                apply = toFloat;

            }

            tempString = String.valueOf(nf.format(apply));
            if (!"".equals(item2Values[2])) {
                tempString = tempString + " " + item2Values[2];
            }
        }
        return tempString;
    }

    // -------------------------------------------------------------------------
    // Raw value evaluation (no string formatting)
    // -------------------------------------------------------------------------
    public static double evaluateScalar(int[] value2, String[] item2, double value) {

        // Returns the unformatted number for one buffer entry: value is the multiplier, item2
        // gives [3] width, [4] buffer index, [6] mode and [9] offset. No kind or bit-field check
        // is made, and widths other than U8, S8 and U16 read a signed word.
        double apply0;
        double toInt0;

        if ("0".equals(item2[6])) {
            // Whole-number mode truncates the multiplier: 2.7 acts as 2, so raw 10 gives 20 plus
            // offset.
            int p = (int) value;

            if ("U8".equals(item2[3])) {
                toInt0 = value2[Integer.valueOf(item2[4])] * p + Integer.valueOf(item2[9]);
                apply0 = toInt0;
            } else if ("S8".equals(item2[3])) {
                // The byte cast wraps the scaled sum, e.g. raw 200 times 1 with offset 0 gives
                // -56.
                toInt0 = (byte) (value2[Integer.valueOf(item2[4])] * p + Integer.valueOf(item2[9]));
                apply0 = toInt0;
            } else if ("U16".equals(item2[3])) {
                toInt0 = (value2[Integer.valueOf(item2[4])] | value2[Integer.valueOf(item2[4]) + 1] << 8) * p + Integer.valueOf(item2[9]);
                apply0 = toInt0;
            } else {
                toInt0 = (short) (value2[Integer.valueOf(item2[4])] | value2[Integer.valueOf(item2[4]) + 1] << 8) * p + Integer.valueOf(item2[9]);
                apply0 = toInt0;
            }
        } else {
            double p = value;
            if ("U8".equals(item2[3])) {
                toInt0 = value2[Integer.valueOf(item2[4])] * p + Integer.valueOf(item2[9]);
                apply0 = toInt0;
            } else if ("S8".equals(item2[3])) {
                // Decimal mode casts only the raw byte: raw 200 becomes -56 before multiplying.
                toInt0 = (byte) value2[Integer.valueOf(item2[4])] * p + Integer.valueOf(item2[9]);
                apply0 = toInt0;
            } else if ("U16".equals(item2[3])) {
                toInt0 = (value2[Integer.valueOf(item2[4])] | value2[Integer.valueOf(item2[4]) + 1] << 8) * p + Double.valueOf(item2[9]);
                apply0 = toInt0;
            } else {
                toInt0 = (short) (value2[Integer.valueOf(item2[4])] | value2[Integer.valueOf(item2[4]) + 1] << 8) * p + Double.valueOf(item2[9]);
                apply0 = toInt0;
            }
        }
        return apply0;
    }

    // -------------------------------------------------------------------------
    // Realtime display formatting (expression variant)
    // -------------------------------------------------------------------------
    public static String formatExpressionValue(int[] value2, String row, Object value4) {

        // Same arithmetic as formatWithExpression; only the row source, getToothLogValues,
        // differs. Changes to one should be mirrored in the other.
        String tempString;
        // The same column positions are read from getToothLogValues' array: [2] unit, [3] width,
        // [4] buffer index, [5] multiplier or expression, [6] decimal count, [9] offset, [10]
        // reference or a single space.
        String[] item2Values = PropertiesM.getToothLogValues(row);

        if ("0".equals(item2Values[6])) { //isInt

            int apply = 0;
            if (!" ".equals(item2Values[10])) {

                String[] auxString = item2Values[10].split("\\.");
                PropertiesM.getSplitValues(auxString[0], auxString[1]);

                double p = ((Number) value4).doubleValue();
                double result = new ExpressionBuilder(item2Values[5])
                        .variables(auxString[1])
                        .build()
                        .setVariable(auxString[1], p)
                        .evaluate();
                // Truncation goes toward zero for negative results as well: -2.9 becomes -2.
                apply = (int) result;
                System.out.println(apply);

            } else {
                apply = Integer.valueOf(item2Values[5]);

            }
            double toInt;

            if ("U8".equals(item2Values[3])) {
                toInt = value2[Integer.valueOf(item2Values[4])] * apply + Integer.valueOf(item2Values[9]);
                apply = (int) toInt;
            } else if ("S8".equals(item2Values[3])) {
                toInt = (byte) (value2[Integer.valueOf(item2Values[4])] * apply + Integer.valueOf(item2Values[9]));
                apply = (int) toInt;
            } else if ("U16".equals(item2Values[3])) {
                toInt = (value2[Integer.valueOf(item2Values[4])] | value2[Integer.valueOf(item2Values[4]) + 1] << 8) * apply + Integer.valueOf(item2Values[9]);
                apply = (int) toInt;
            } else {
                // Signed word for any width not matched above: bytes 0xFE, 0xFF with multiplier 3
                // give -6 plus offset.
                toInt = (short) (value2[Integer.valueOf(item2Values[4])] | value2[Integer.valueOf(item2Values[4]) + 1] << 8) * apply + Integer.valueOf(item2Values[9]);
                apply = (int) toInt;
            }
            tempString = String.valueOf(apply);
            if (!"".equals(item2Values[2])) {
                tempString = tempString + " " + item2Values[2];
            }

        } else { //isFloat

            int decFormat = Integer.valueOf(item2Values[6]);
            NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
            if (decFormat == 1) {
                ((DecimalFormat) nf).applyPattern("0.0");
            } else {
                ((DecimalFormat) nf).applyPattern("0.00");
            }

            double apply = 0;
            if (!" ".equals(item2Values[10])) {

                String[] auxString = item2Values[10].split("\\.");
                PropertiesM.getSplitValues(auxString[0], auxString[1]);

                double p = ((Number) value4).doubleValue();

                double result = new ExpressionBuilder(item2Values[5])
                        .variables(auxString[1])
                        .build()
                        .setVariable(auxString[1], p)
                        .evaluate();
                apply = result;

            } else {
                // A plain multiplier is parsed as a double here, so "0.5" is accepted, while the
                // whole-number branch would throw on it.
                apply = Double.valueOf(item2Values[5]);

            }

            double toFloat;
            if ("U8".equals(item2Values[3])) {
                toFloat = value2[Integer.valueOf(item2Values[4])] * apply + Integer.valueOf(item2Values[9]);
                apply = toFloat;
            } else if ("S8".equals(item2Values[3])) {
                toFloat = (byte) value2[Integer.valueOf(item2Values[4])] * apply + Integer.valueOf(item2Values[9]);
                apply = toFloat;
            } else if ("U16".equals(item2Values[3])) {
                toFloat = (value2[Integer.valueOf(item2Values[4])] | value2[Integer.valueOf(item2Values[4]) + 1] << 8) * apply + Double.valueOf(item2Values[9]);
                apply = toFloat;
            } else {
                toFloat = (short) (value2[Integer.valueOf(item2Values[4])] | value2[Integer.valueOf(item2Values[4]) + 1] << 8) * apply + Double.valueOf(item2Values[9]);
                apply = toFloat;

            }

            tempString = String.valueOf(nf.format(apply));
            if (!"".equals(item2Values[2])) {
                tempString = tempString + " " + item2Values[2];
            }
        }
        return tempString;
    }

    // -------------------------------------------------------------------------
    // Realtime display formatting (scalar / scalarEquation variant)
    // -------------------------------------------------------------------------
    public static String formatScalar(int[] value2, String row) {

        String tempString;
        int toInt0;
        // Same arithmetic as formatScalarValue's scalar cases, but the columns come from
        // getRealtimeValues, no unit is appended, and there is no bit-field or four-byte branch:
        // any kind other than scalarEquation is treated as a scalar.
        String[] item2Values = PropertiesM.getRealtimeValues(row);

        if ("scalarEquation".equals(item2Values[0])) { // scalar equations are not evaluated here
            tempString = "---";

        } else {

            if ("0".equals(item2Values[6])) {
                int apply;
                if ("U8".equals(item2Values[3])) {
                    // toInt0 is an int here, not a long: raw 200 times step 10 plus offset 0
                    // returns "2000".
                    toInt0 = (value2[Integer.valueOf(item2Values[4])]) * Integer.valueOf(item2Values[5]) + Integer.valueOf(item2Values[9]);
                    apply = toInt0;
                } else if ("S8".equals(item2Values[3])) {
                    toInt0 = (byte) ((value2[Integer.valueOf(item2Values[4])]) * Integer.valueOf(item2Values[5]) + Integer.valueOf(item2Values[9]));
                    apply = toInt0;
                } else if ("U16".equals(item2Values[3])) {
                    toInt0 = (value2[Integer.valueOf(item2Values[4])] | value2[Integer.valueOf(item2Values[4]) + 1] << 8) * Integer.valueOf(item2Values[5]) + Integer.valueOf(item2Values[9]);
                    apply = toInt0;
                } else {
                    // The short cast sign-extends the raw word only: 0xFF, 0xFF with step 4 gives
                    // -4 plus offset.
                    toInt0 = (short) (value2[Integer.valueOf(item2Values[4])] | value2[Integer.valueOf(item2Values[4]) + 1] << 8) * Integer.valueOf(item2Values[5]) + Integer.valueOf(item2Values[9]);
                    apply = toInt0;
                }
                tempString = String.valueOf(apply);
            } else {
                int decFormat = Integer.valueOf(item2Values[6]);
                NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
                if (decFormat == 1) {
                    ((DecimalFormat) nf).applyPattern("0.0");
                } else {
                    ((DecimalFormat) nf).applyPattern("0.00");
                }

                Double apply;
                double toFloat;

                if ("U8".equals(item2Values[3])) {
                    toFloat = (value2[Integer.valueOf(item2Values[4])]) * Double.valueOf(item2Values[5]) + Integer.valueOf(item2Values[9]);
                    apply = toFloat;
                } else if ("S8".equals(item2Values[3])) {
                    // Only the raw byte is cast, then scaled in double arithmetic.
                    toFloat = (byte) (value2[Integer.valueOf(item2Values[4])]) * Double.valueOf(item2Values[5]) + Integer.valueOf(item2Values[9]);
                    apply = toFloat;
                } else if ("U16".equals(item2Values[3])) {
                    toFloat = (value2[Integer.valueOf(item2Values[4])] | value2[Integer.valueOf(item2Values[4]) + 1] << 8) * Double.valueOf(item2Values[5]) + Double.valueOf(item2Values[9]);
                    apply = toFloat;
                } else {
                    toFloat = (short) (value2[Integer.valueOf(item2Values[4])] | value2[Integer.valueOf(item2Values[4]) + 1] << 8) * Double.valueOf(item2Values[5]) + Double.valueOf(item2Values[9]);
                    apply = toFloat;
                }

                // Formatted with Locale.US to 1 or 2 decimals; nothing is added after the number.
                tempString = String.valueOf(nf.format(apply));
            }
        }
        return tempString;
    }
}
