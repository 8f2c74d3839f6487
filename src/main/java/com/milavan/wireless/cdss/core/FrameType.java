/*
 * Two-value enum sorting downward frames into data and control kinds.
 */
package com.milavan.wireless.cdss.core;

/**
 * Kind of a downward frame: content carries response_type (data) or command_type (control).
 */
public enum FrameType {

    DATA_FRAME,

    CONTROL_FRAME
}
