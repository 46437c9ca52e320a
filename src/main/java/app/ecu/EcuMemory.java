/*
 * Holds six integer arrays, each reached by one of the string keys "1", "4", "6", "9", "10" and
 * "13", with methods to get or replace a whole array and to read or write one element. Every
 * accessor maps the key through the same switch. A null or unknown key makes the getters return
 * -1, or a new one-element array holding -1, and makes the setters do nothing. Arrays are stored
 * and handed out by reference, so writes through a returned or passed-in array show up here. Being
 * Serializable, the object carries all six arrays when serialized.
 */
package app.ecu;

import java.io.Serializable;

public final class EcuMemory implements Serializable{
    
    /**
     * The 128- and 192-element defaults here are replaced by the constructor's arguments, so the
     * lengths actually held are those of the caller's arrays.
     */
    private int[] segment1 = new int[128];
    
    private int[] segment4 = new int[128];
    
    private int[] segment6 = new int[128];
    
    private int[] segment9 = new int[192];
    
    private int[] segment10 = new int[192];

    private int[] segment13 = new int[128];

    private final int blockSize = 6;
    
    /**
     * Stores the six arrays as given, with no copying or length checks. A null argument makes
     * later getValue or setValue calls for that key throw NullPointerException.
     */
    public EcuMemory(int[] segment1, int[] segment4, int[] segment6, int[] segment9, int[] segment10, int[] segment13){
        
        this.segment1 = segment1;
        
        this.segment4 = segment4;
        
        this.segment6 = segment6;
        
        this.segment9 = segment9;
        
        this.segment10 = segment10;
        
        this.segment13 = segment13;
                
    }
    
    /**
     * Returns the live array for the key, so writing into the result changes this memory. For
     * example, getSegment("9") returns segment9 itself, while getSegment("2") returns a fresh
     * {-1}.
     */
    public final int[] getSegment(String i){
        
        int[] result;
        
        if (i != null){
            
            switch (i) {

                case "1":
                    
                    result = segment1;
                    
                    break;
                    
                case "4":
                    
                    result = segment4;
                    
                    break;

                case "6":
                    
                    result = segment6;
                    
                    break;

                case "9":
                    
                    result = segment9;
                    
                    break;

                case "10":
                    
                    result = segment10;
                    
                    break;
                    
                case "13":
                    
                    result = segment13;
                    
                    break;
                    
                default:

                    result = new int[]{-1};

                    break;
                   
            }
            
        }else 
            result = new int[]{-1};
        
        return result;
        
    }
    
    /**
     * Reads one element without a range check, so a pos outside the chosen array throws
     * ArrayIndexOutOfBoundsException. The -1 returned for a null or unknown key cannot be told
     * apart from a stored -1.
     */
    public final int getValue(String i, int pos){
                
        int result;
        
        if (i != null){
            
            switch (i) {

                case "1":

                    result = segment1[pos];

                    break;

                case "4":

                    result = segment4[pos];

                    break;

                case "6":

                    result = segment6[pos];

                    break;

                case "9":

                    result = segment9[pos];

                    break;

                case "10":

                    result = segment10[pos];

                    break;

                case "13":

                    result = segment13[pos];

                    break;

                default:

                    result = -1;

                    break;

            }
            
        }else 
            result = -1;
                
        return result;
        
    }
    
    /**
     * Replaces the held array with seg by reference. A null or unknown key is ignored without any
     * signal.
     */
    public final void setSegment(String i, int[] seg){
                        
        if (i != null){
            
            switch (i) {

                case "1":

                    segment1 = seg;

                    break;

                case "4":

                    segment4 = seg;

                    break;

                case "6":

                    segment6 = seg;

                    break;

                case "9":

                    segment9 = seg;

                    break;

                case "10":

                    segment10 = seg;

                    break;

                case "13":

                    segment13 = seg;

                    break;

                default:
                    
                    break;

            }
            
        }
        
    }
    
    /**
     * Writes one element in place, with the same key mapping and bounds behaviour as getValue;
     * unknown keys change nothing.
     */
    public final void setValue(String i, int pos, int value){
        
        if (i != null){
            
            switch (i) {

                case "1":

                    segment1[pos] = value;

                    break;

                case "4":

                    segment4[pos] = value;

                    break;

                case "6":

                    segment6[pos] = value;

                    break;

                case "9":

                    segment9[pos] = value;

                    break;

                case "10":

                    segment10[pos] = value;

                    break;

                case "13":

                    segment13[pos] = value;

                    break;

                default:
                    
                    break;

            }
            
        }

    }
    
}
