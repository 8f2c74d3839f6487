/*
 * Turns an order status code plus an operation bit field into one display text from a fixed list.
 * The status code picks a branch, and for assigned and arrived orders the mask helpers decide
 * which step text applies. The helpers can also be called alone to test single flags.
 */
package com.milavan.station.pie.utils.biz;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单显示状态维护类
 */
public class BizOrderStatusOperater {

    public static final int CANCEL   = -1;
    public static final int NORMAL   = 0;
    public static final int CREATE   = 1;
    public static final int ASSIGNED = 2;
    public static final int ARRIVED  = 3;

    public static final int MASK_EVALUATE_CLIENT    = 0x01;
    public static final int MASK_EVALUATE_COURIER   = 0x02;
    public static final int MASK_TAKE_BAG = 0x04;
    public static final int MASK_COMPLETE_DELIVERY = 0x08;
    public static final int MASK_PAY_ONLINE = 0x10;
    public static final int MASK_TRANSFER_TASK = 0x20;
    public static final int MASK_TEAM_TASK = 0x40;


    /**
     * getProxyOrderStatusDesc reads these entries by position, so inserting, removing or
     * reordering entries shifts every returned text.
     */
    public static List<String> ORDER_STATUS_DESC = new ArrayList<String>() {
        {
            add("已取消");
            add("找人代取");
            add("待抢单");
            add("待取件");
            add("待派送");
            add("待支付");
            add("待评价");
            add("已完成");
        }
    };


    public static String getProxyOrderStatusDesc(int orderStatus, int operation) {
        if (orderStatus == CANCEL) {
            return ORDER_STATUS_DESC.get(0);
        }
        if (orderStatus == NORMAL) {
            return ORDER_STATUS_DESC.get(1);
        }
        if (orderStatus == CREATE) {
            return ORDER_STATUS_DESC.get(2);
        }
        // An assigned order checks two flags in order. Without the take-bag bit it gets entry 3;
        // with that bit but without the delivery bit it gets entry 4; with both it gets entry 5.
        // Example: operation 0x04 gives entry 4, and 0x0C gives entry 5.
        if (orderStatus == ASSIGNED) {
            if (!hasTakeBag(operation)) {
                return ORDER_STATUS_DESC.get(3);
            }
            if (!hasCompleteDelivery(operation)) {
                return ORDER_STATUS_DESC.get(4);
            }
            return ORDER_STATUS_DESC.get(5);
        }
        // Arrived orders depend only on the courier evaluation bit 0x02. Operation 0 gives entry
        // 6, and operation 0x02 or 0x03 gives entry 7.
        if (orderStatus == ARRIVED) {
            if (!hasCourierEvaluate(operation)) {
                return ORDER_STATUS_DESC.get(6);
            }
            return ORDER_STATUS_DESC.get(7);
        }
        // Any status other than -1 to 3 yields an empty string rather than an exception.
        return "";
    }

    /**
     * Each helper masks out a single bit and compares it with the mask, so other bits never
     * matter. For example, 0x0C passes hasTakeBag and hasCompleteDelivery but fails every other
     * helper.
     */
    public static boolean hasTakeBag(int operation) {
        return (operation & MASK_TAKE_BAG) == MASK_TAKE_BAG;
    }
    public static boolean hasCompleteDelivery(int operation) {
        return (operation & MASK_COMPLETE_DELIVERY) == MASK_COMPLETE_DELIVERY;
    }

    public static boolean hasClientEvaluate(int operation) {
        return (operation & MASK_EVALUATE_CLIENT) == MASK_EVALUATE_CLIENT;
    }

    public static boolean hasCourierEvaluate(int operation) {
        return (operation & MASK_EVALUATE_COURIER) == MASK_EVALUATE_COURIER;
    }

    public static boolean hasOrderPayOnline(int operation) {
        return (operation & MASK_PAY_ONLINE) == MASK_PAY_ONLINE;
    }

    public static boolean isTransferTask(int operation) {
        return (operation & MASK_TRANSFER_TASK) == MASK_TRANSFER_TASK;
    }

    public static boolean isTeamTask(int operation) {
        return (operation & MASK_TEAM_TASK) == MASK_TEAM_TASK;
    }
}
