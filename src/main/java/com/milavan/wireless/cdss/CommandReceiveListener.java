package com.milavan.wireless.cdss;

/**
 * Asked to clear the local data of a topic before it is initialised again.
 */
public interface CommandReceiveListener {

    /**
     * @return true when the data was cleared
     */
    boolean onClearDataCommand(String topic);

}
