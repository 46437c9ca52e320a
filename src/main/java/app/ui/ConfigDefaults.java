/*
 * Brings ECU page data in line with bundled defaults. applyDefaults edits an EcuMemory in place:
 * when marker values on page 13 match, it reloads page 13 from the defaultpagesvalues.properties
 * resource, either whole or at selected offsets. It also forces page 1 offset 50 to 147 and the
 * usarMAP option to "Sim", and resets air-conditioning options when cfg is 0. updateParameters
 * runs the same checks against MainFrame.backupPages but takes the new values from
 * MainFrame.pages, which is where applyDefaults puts corrected data when given those pages. It
 * then queues writes and burns, each carrying a CRC32 of the backup page, on MainFrame.connection.
 */
package app.ui;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import app.ecu.EcuMemory;
import app.io.Crc32Util;
import app.table.ValueConverter;
import resources.PropertiesM;

///////Responsavel carrega as configs default do driver -------------------------
    
public final class ConfigDefaults
        {
    public static void applyDefaults(EcuMemory pages, int cfg) 
    {
        // Either marker, offset 19 reading 255 or offset 125 reading 107, replaces the whole of
        // page 13. A missing resource gives a null stream, and load then throws
        // NullPointerException, which this IOException catch does not handle.
        if((pages.getValue( "13",19)==255) || (pages.getValue("13",125)==107))
        {   Properties properties = new Properties();
            InputStream inputStream = PropertiesM.class.getResourceAsStream("defaultpagesvalues.properties");
            try {
                properties.load(inputStream);
                inputStream.close();
            } 
                catch (IOException ex) {
                java.util.logging.Logger.getLogger(PropertiesM.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                }
        // page13 is a semicolon-separated list, so "0;255;12" becomes {0, 255, 12}. A non-numeric
        // entry throws NumberFormatException. After a failed load, getProperty returns null and
        // split throws.
        String[] valores_px_s = properties.getProperty("page13").split(";");
        int[] numbers = new int[valores_px_s.length];
        for (int i = 0; i < valores_px_s.length; i++) 
            {
                numbers[i] = Integer.parseInt(valores_px_s[i]);
            }
        // The new segment length comes from the property list, not from the current segment.
        pages.setSegment("13",  numbers);
        }
        
        // A value of 106 at offset 122 restores only offsets 121 to 123. The default list needs at
        // least 124 entries, or the indexing below throws.
        if(((pages.getValue("13",122)==106)))
        {   Properties properties = new Properties();
            InputStream inputStream = PropertiesM.class.getResourceAsStream("defaultpagesvalues.properties");
            try {
                properties.load(inputStream);
                inputStream.close();
            } 
                catch (IOException ex) {
                java.util.logging.Logger.getLogger(PropertiesM.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                }
        String[] valores_px_s = properties.getProperty("page13").split(";");
        int[] numbers = new int[valores_px_s.length];
        for (int i = 0; i < valores_px_s.length; i++) 
            {
                numbers[i] = Integer.parseInt(valores_px_s[i]);
            }
        pages.setValue("13", 121, numbers[121]);
        pages.setValue("13", 122, numbers[122]);
        pages.setValue("13", 123, numbers[123]);
        }
        
        // A value of 106 at offset 120 restores just that offset. The checks run in order on the
        // same pages, so a full reload above changes what these later checks read.
        if(((pages.getValue("13",120)==106)))
        {   Properties properties = new Properties();
            InputStream inputStream = PropertiesM.class.getResourceAsStream("defaultpagesvalues.properties");
            try {
                properties.load(inputStream);
                inputStream.close();
            } 
                catch (IOException ex) {
                java.util.logging.Logger.getLogger(PropertiesM.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                }
        String[] valores_px_s = properties.getProperty("page13").split(";");
        int[] numbers = new int[valores_px_s.length];
        for (int i = 0; i < valores_px_s.length; i++) 
            {
                numbers[i] = Integer.parseInt(valores_px_s[i]);
            }
        pages.setValue("13", 120, numbers[120]);
        }
        
        
        // Runs on every call, whatever the page 13 markers hold.
        if(pages.getValue( "1",50)!=147)pages.setValue("1", 50, 147);
        
        
        // The usarMAP combo of configsinjecao is written only when its display value is not
        // already "Sim".
        if(!"Sim".equals(ValueConverter.getDisplayValue(pages,"configsinjecao","usarMAP")))
            ValueConverter.writeComboValue(pages,"Sim","configsinjecao","usarMAP");
        
        /////Config Ar:
        if(cfg==0)
            {
            ValueConverter.writeComboValue(pages,"Desligado","arcondicionado","habilitar");
            ValueConverter.writeComboValue(pages,"Desligado","arcondicionado","habilitarEletroAC");
            ValueConverter.writeComboValue(pages,"Normal","arcondicionado","saidaCompPol");
            pages.setValue("9",191,0);
            }
        
    }
/**
 * Returns true when at least one of the five checks queued a change, and false when backupPages
 * already passed every check. Each change also sets ctx.status.
 */
public static boolean updateParameters(MainFrame ctx)
        {   int updates=0;
            if(
                (ctx.backupPages.getValue( "13",19)==255) || 
                (ctx.backupPages.getValue("13",125)==107)
               )
            {   ctx.status = "Atualizando parametros";
                // The whole of page 13 from ctx.pages goes into backupPages first, so the CRC is
                // computed over exactly the data being written.
                int[] s13 = ctx.pages.getSegment("13");
                ctx.backupPages.setSegment("13", s13);
                int[] crc = Crc32Util.computeCrcBytes (ctx.backupPages.getSegment( "13"));
                // Writes the full segment from offset 0, then a burn follows with the same CRC.
                ctx.connection.queueWrite("13", 0, s13.length, s13, crc); 
                ctx.connection.queueBurn("13", crc);
                updates++;
            }
            
            if(ctx.backupPages.getValue( "1",50)!=147)
            {   ctx.status = "Atualizando parametros";
                // A one-element buffer carries 147 to offset 50. The CRC covers the whole updated
                // backup page 1, not just this byte.
                int[] s1 = new int[1];
                s1[0]=147;
                ctx.backupPages.setValue("1", 50, s1[0]);  
                int[] crc = Crc32Util.computeCrcBytes (ctx.backupPages.getSegment( "1"));
                ctx.connection.queueWrite("1", 50, s1.length, s1, crc);
                 ctx.connection.queueBurn("1", crc);
                updates++;

            }
            
            // Offsets 121, 122 and 123 are written one at a time, each with a CRC recomputed after
            // that offset changes in backupPages. crc3 therefore reflects all three, and it is the
            // only CRC used for the single burn.
            if(((ctx.backupPages.getValue("13",122)==106)))
            {   ctx.status = "Atualizando parametros";
                int[] s1 = new int[1];
                s1[0]=ctx.pages.getValue("13",121);
                ctx.backupPages.setValue("13", 121, s1[0]);  
                int[] crc1 = Crc32Util.computeCrcBytes (ctx.backupPages.getSegment( "13"));
                ctx.connection.queueWrite("13", 121, s1.length, s1, crc1);
                
                s1[0]=ctx.pages.getValue("13",122);
                ctx.backupPages.setValue("13", 122, s1[0]);  
                int[] crc2 = Crc32Util.computeCrcBytes (ctx.backupPages.getSegment("13"));
                ctx.connection.queueWrite("13", 122, s1.length, s1, crc2);
                
                s1[0]=ctx.pages.getValue("13",123);
                ctx.backupPages.setValue("13", 123, s1[0]);  
                int[] crc3 = Crc32Util.computeCrcBytes (ctx.backupPages.getSegment("13"));
                ctx.connection.queueWrite("13", 123, s1.length, s1, crc3);
                ctx.connection.queueBurn("13", crc3);
                updates++;

            }
            // Same single-offset pattern for offset 120, with one write and one burn sharing crc1.
            if(((ctx.backupPages.getValue("13",120)==106)))
            {   ctx.status = "Atualizando parametros";
                int[] s1 = new int[1];
                s1[0]=ctx.pages.getValue("13",120);
                ctx.backupPages.setValue("13", 120, s1[0]);  
                int[] crc1 = Crc32Util.computeCrcBytes (ctx.backupPages.getSegment("13"));
                ctx.connection.queueWrite("13", 120, s1.length, s1, crc1);
                ctx.connection.queueBurn("13", crc1);
                updates++;

            }
            
            // The combo value is changed in backupPages first, so writeComboValueBlock and the CRC
            // for the burn of page 1 both see the new value.
            if(!"Sim".equals(ValueConverter.getDisplayValue(ctx.backupPages,"configsinjecao","usarMAP")))
                {
                ctx.status = "Atualizando parametros";
                ValueConverter.writeComboValue(ctx.backupPages,"Sim","configsinjecao","usarMAP");
                ValueConverter.writeComboValueBlock(ctx.connection,ctx.backupPages,"configsinjecao","usarMAP");
                int[] crc1 = Crc32Util.computeCrcBytes (ctx.backupPages.getSegment( "1"));
                ctx.connection.queueBurn("1", crc1);
                updates++;
                }
     
            if(updates>0)return true;
            else return false;
}

}
