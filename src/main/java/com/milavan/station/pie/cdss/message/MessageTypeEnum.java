/*
 * Maps a message type code to the handler class that parses it. The only constant pairs code "1"
 * with the box message handler.
 */
package com.milavan.station.pie.cdss.message;

import com.milavan.station.pie.cdss.message.submsg.BoxMessageHander;

public enum MessageTypeEnum {

    MESSAGE_TYPE_BOX_MSG("1", BoxMessageHander.class);
    private String type;
    private Class        parseClass;

    MessageTypeEnum(String type, Class parseClass) {
        this.type = type;
        this.parseClass = parseClass;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Class getParseClass() {
        return parseClass;
    }

    /**
     * Enum constants are single shared instances, so these setters change the mapping for every
     * caller.
     */
    public void setParseClass(Class parseClass) {
        this.parseClass = parseClass;
    }
}
