package app.io;

/**
 * Ids of the StringList commands. SerialEcu queues and sends by these ids, and PacketProcessor
 * reads the id of the command last sent under the alias names; each alias shares its value.
 */
public final class PacketType {

    public static final int SET_VALUE = 1;

    public static final int READ_PAGE = SET_VALUE;

    public static final int WRITE = 2;

    public static final int WRITE_PAGE = WRITE;

    public static final int BURN = 3;

    public static final int BURN_PAGE = BURN;

    public static final int STOP = 4;

    public static final int REALTIME_DATA = STOP;

    public static final int HANDSHAKE = 5;

    public static final int CONFIRM = HANDSHAKE;

    public static final int TRIGGER = 6;

    public static final int NAME_LIST = TRIGGER;

    public static final int MESSAGE = 7;

    public static final int BLUETOOTH_DATA = MESSAGE;

    public static final int TEXT = 8;

    public static final int TRANSFER = 9;

    public static final int ERASE = 10;

    public static final int RESET = 11;

    private PacketType() {
    }

}
