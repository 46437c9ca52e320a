/*
 * Reads two classpath properties files and turns their semicolon-separated values into arrays. The
 * programmer file feeds option lists, raw field arrays, and lists of realtime, color, output and
 * analog-input entries; the calibration file feeds integer byte tables. Each public getter reloads
 * its file through loadProgrammerProperties or loadCalibrationProperties, which close the stream
 * in a finally block via closeStream, so nothing is cached. Keys are built as prefix + "." +
 * suffix, and an absent key makes getProperty return null, so the following split throws
 * NullPointerException.
 */
package resources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility class for loading and parsing the application's configuration properties.
 * Provides methods to retrieve calibration tables, realtime value configurations, 
 * and UI component configurations (like outputs, sensors, etc.).
 */
public class PropertiesM {

  /**
   * Loads the default programmer configuration properties.
   *
   * @return A Properties object containing the loaded configuration
   */
  public static Properties loadProgrammerProperties() {

    Properties properties = new Properties();
    String filename ="rtprogrammer.properties";
    // Class.getResourceAsStream resolves a relative name against this class's package, so the file
    // must sit beside PropertiesM under resources/.
    java.io.InputStream is = PropertiesM.class.getResourceAsStream(filename);

    try {
      properties.load(is);

    } catch (IOException ex) {
      // A read failure is only logged, and whatever was loaded before it is still returned.
      Logger.getLogger(PropertiesM.class.getName()).log(Level.SEVERE, null, ex);
    } finally {
      closeStream(is);
    }

    return (properties);

  }
  
  /**
   * Retrieves an array of string values for an option, filtering out invalid entries.
   *
   * @param tableKey The table/section key
   * @param columnKey The column/item key
   * @return An array of string values
   */
  public static String[] getOptionValues(String tableKey, String columnKey) {
    Properties properties = loadProgrammerProperties();
    String configValue = properties.getProperty(tableKey + "." + columnKey);
    // String.split drops trailing empty strings, so "a;b;;" yields two fields.
    String[] splitValues = configValue.split(";");

    List tempList = new ArrayList();
    // Two layouts are handled. When field 0 is "spinnertocombobox", fields 6, 8, 10 and so on are
    // taken. Otherwise every field from index 5 on is taken except the literal INVALID. For
    // example, "spinnertocombobox;a;b;c;d;e;ON;1;OFF;0" gives ON, OFF, and
    // "combo;a;b;c;d;A;INVALID;B" gives A, B.
    if ("spinnertocombobox".equals(splitValues[0])) {
      for (int k = 6; k < splitValues.length; k = k + 2) {
        tempList.add(splitValues[k]);
      }

    } else {
      for (int k = 5; k < splitValues.length; k++) {
        if (!"INVALID".equals(splitValues[k])) {
          tempList.add(splitValues[k]);
        }
      }
    }

    String[] finalValues = new String[tempList.size()];
    finalValues = (String[])tempList.toArray(new String[0]);
    return (finalValues);

  }
  
  /**
   * Returns every field, including the leading ones that getOptionValues skips. getSplitSetValues
   * and getSplitFlagValues below do the identical lookup and split.
   */
  public static String[] getSplitValues(String tableKey, String columnKey) {
    Properties properties = loadProgrammerProperties();
    return (properties.getProperty(tableKey + "." + columnKey).split(";"));

  }
  
  /**
   * Like the default branch of getOptionValues but keeps INVALID entries, so the output stays
   * aligned with fields 5 onward: "t;a;b;c;d;X;INVALID" gives X, INVALID.
   */
  public static String[] getValueColumns(String tableKey, String columnKey) {
    Properties properties = loadProgrammerProperties();
    String property = properties.getProperty(tableKey + "." + columnKey);
    String[] splitValues = property.split(";");
    List tempList = new ArrayList();

    for (int i = 5; i < splitValues.length; i++) {
      tempList.add(splitValues[i]);
    }

    String[] values = new String[tempList.size()];
    values = (String[])tempList.toArray(new String[0]);
    return (values);

  }

  public static String[] getSplitSetValues(String tableKey, String columnKey) {
    Properties properties = loadProgrammerProperties();
    return (properties.getProperty(tableKey + "." + columnKey).split(";"));

  }
  public static String[] getSplitFlagValues(String tableKey, String columnKey) {
    Properties properties = loadProgrammerProperties();
    return (properties.getProperty(tableKey + "." + columnKey).split(";"));

  }

  
  /**
   * A failing close is logged at WARNING and not rethrown, so it cannot replace the outcome of the
   * load.
   */
  private static void closeStream(java.io.InputStream is) {
    if (is != null) {
      try {
        is.close();
      } catch (IOException ex) {
        Logger.getLogger(PropertiesM.class.getName()).log(Level.WARNING, null, ex);
      }
    }
  }

  /**
   * Same loading pattern as loadProgrammerProperties, applied to calibrationvalues.properties;
   * within this class only getCalibrationTable calls it.
   */
  private static Properties loadCalibrationProperties() {

    Properties properties = new Properties();
    String filename ="calibrationvalues.properties";
    java.io.InputStream is = PropertiesM.class.getResourceAsStream(filename);

    try {
      properties.load(is);

    } catch (IOException ex) {
      Logger.getLogger(PropertiesM.class.getName()).log(Level.SEVERE, null, ex);
    } finally {
      closeStream(is);
    }

    return (properties);

  }
  /**
   * Retrieves the calibration table for a specific table and column.
   *
   * @param tableKey The table/section key
   * @param columnKey The column/item key
   * @return An array of integer calibration values
   */
  public static int[] getCalibrationTable(String tableKey, String columnKey) {
    Properties properties = loadCalibrationProperties();
    String rawValues = properties.getProperty(tableKey + "." + columnKey);
    String[] stringValues = rawValues.split(";");

    //parse string values
    if("tempar".equals(tableKey) || "tempmotor".equals(tableKey)) {
      System.out.println("length table " + stringValues.length);
     
      int[] intTable = new int[(stringValues.length << 1)];
      int k = 0;
      int conversionFactor;
      double convertedValue;
      
      for (int i = 0; i < intTable.length; i += 2) {
         conversionFactor = Integer.valueOf(stringValues[k++]);
          convertedValue = ((conversionFactor - 40) * 1.8);
          
         if (convertedValue < 0) {
            convertedValue = Math.floor(convertedValue) + 32;

         } else {
            convertedValue = Math.ceil(convertedValue) + 32;
         }

        convertedValue = convertedValue * 10;
         System.out.println("value calibrat original " + stringValues[k-1]);
         System.out.println("value calibrat " + convertedValue);        
         intTable[i] = ((int)convertedValue) & 0xFF;
          intTable[i + 1] = ((int)convertedValue >> 8) & 0xFF;
      }

      return(intTable);
    } else if ("sensorlambda".equals(tableKey)) {
      // Each field gets a 32-slot block holding its parsed value in the first slot and zeros after
      // it, so 3 fields give 96 ints with values at 0, 32 and 64.
      int[] intTable = new int[ (stringValues.length << 5)];
      int k = 0;

      for (int i = 0; i < intTable.length; i++) {
        if ( (i % 32) == 0) {
          intTable[i] = Integer.valueOf(stringValues[k++]);

        }
        else {
          intTable[i] = 0;
        }
      }
      return (intTable);
    } else {
      // Other keys get a one-element zero array, but the key is still looked up and split first,
      // so it must exist.
      int[] intList  = new int[1];
      return(intList);
    }
  }
  
  
/**
 * Raw fields of toothlog.<key>; getRealtimeValues does the same for realtime.<key>.
 */
public static String[] getToothLogValues(String key) {

   Properties properties = loadProgrammerProperties();

   return  (properties.getProperty("toothlog." + key).split(";"));

}
  
  public static String[] getRealtimeValues(String key) {

    Properties properties = loadProgrammerProperties();

      return (properties.getProperty("realtime." + key).split(";"));

  }

  /**
   * Builds one array per key starting with "realtime": element 0 is the key's second dot-separated
   * segment, followed by the value's fields, so realtime.rpm=a;b gives {"rpm","a","b"}. The test
   * is a plain prefix match, so realtimeX.y also qualifies. A matching key without a dot throws
   * ArrayIndexOutOfBoundsException. List order follows the Hashtable enumeration, not the file.
   */
  public static List getRealtimeEntries() {
    List entryList = new ArrayList();

    Properties properties = loadProgrammerProperties();

    for (Enumeration e = properties.keys(); e.hasMoreElements(); ) {

      String key = (String)e.nextElement();
      String[] values = properties.getProperty(key).split(";");

      if(key.startsWith("realtime")) {
         String[] entryArray = new String[values.length + 1];

        for(int i = 0; i < entryArray.length; i++) {
          if(i == 0) {
            entryArray[i] = key.split("\\.")[1];
          } else {
            entryArray[i] = values[i - 1];
          }
        }
        entryList.add(entryArray);
      }

     }

  return (entryList);
  }



  /**
   * Same construction as getRealtimeEntries, for keys starting with "color".
   */
  public static List getColorEntries() {
   List entryList = new ArrayList();

   Properties properties = loadProgrammerProperties();

   for (Enumeration e = properties.keys(); e.hasMoreElements(); ) {

     String key = (String)e.nextElement();
     String[] values = properties.getProperty(key).split(";");

     if(key.startsWith("color")) {
        String[] entryArray = new String[values.length + 1];

       for(int i = 0; i < entryArray.length; i++) {
         if(i == 0) {
           entryArray[i] = key.split("\\.")[1];
         } else {
           entryArray[i] = values[i - 1];
         }
       }
       entryList.add(entryArray);
     }

    }

 return(entryList);
  }

  /**
   * Same construction as getRealtimeEntries, for keys starting with "listasaidas".
   */
  public static List getOutputEntries() {
   List entryList = new ArrayList();

   Properties properties = loadProgrammerProperties();

   for (Enumeration e = properties.keys(); e.hasMoreElements(); ) {

     String key = (String)e.nextElement();
     String[] values = properties.getProperty(key).split(";");

     if(key.startsWith("listasaidas")) {
        String[] entryArray = new String[values.length + 1];

       for(int i = 0; i < entryArray.length; i++) {
         if(i == 0) {
           entryArray[i] = key.split("\\.")[1];
         } else {
           entryArray[i] = values[i - 1];
         }
       }
       entryList.add(entryArray);
     }

    }

 return(entryList);
  }

  /**
   * Same construction as getRealtimeEntries, for keys starting with "listaentradasanalog".
   */
  public static List getAnalogInputEntries() {
   List entryList = new ArrayList();

   Properties properties = loadProgrammerProperties();

   for (Enumeration e = properties.keys(); e.hasMoreElements(); ) {

     String key = (String)e.nextElement();
     String[] values = properties.getProperty(key).split(";");

     if(key.startsWith("listaentradasanalog")) {
        String[] entryArray = new String[values.length + 1];

       for(int i = 0; i < entryArray.length; i++) {
         if(i == 0) {
           entryArray[i] = key.split("\\.")[1];
         } else {
           entryArray[i] = values[i - 1];
         }
       }
       entryList.add(entryArray);
     }

    }

 return(entryList);
  }
  
}
