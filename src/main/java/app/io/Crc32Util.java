/*
 * Computes the CRC-32 of an int array, in which each element contributes only its low 8 bits, and
 * returns the checksum as four byte values, most significant first.
 */
package app.io;

import java.util.zip.CRC32;

public final class Crc32Util {

    public static int[] computeCrcBytes(int[] data){
        
        CRC32 crc = new CRC32();
                
        for (int i = 0; i < data.length; i++)
            crc.update(data[i]);

        long result = crc.getValue();

        int[] bytes = new int[4];

        bytes[0] = (int) (result >> 24) & 0xFF;
        
        bytes[1] = (int) (result >> 16) & 0xFF;
        
        bytes[2] = (int) (result >> 8) & 0xFF;
        
        bytes[3] = (int) result & 0xFF;

        return bytes;
    
    }
    
}
