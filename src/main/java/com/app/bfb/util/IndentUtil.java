/*
 * Maps numeric order status codes to display text for each platform, picking the table from a type
 * string. PDDIndentUtil also maps tab positions to query status codes.
 */
package com.app.bfb.util;

/**
 * 订单状态文字
 */
public class IndentUtil {

    /**
     * 找回订单的状态
     *
     * @param type 0 淘宝，1 商城，2 拼多多（找回订单页的 tab）
     */
    public static String getState(String type, String status) {
        int state;
        try {
            // A non-numeric or null status is returned as given, not mapped.
            state = Integer.parseInt(status);
        } catch (NumberFormatException e) {
            return status;
        }
        // Any type other than "1" or "2" uses the TBIndentUtil table. A null type throws here,
        // because a switch on a String dereferences it.
        switch (type) {
            case "1":
                return StoreIndentUtil.getState(state);
            case "2":
                return PDDIndentUtil.getState(state);
            default:
                return TBIndentUtil.getState(state);
        }
    }

    /**
     * 拼多多订单：-1 全部，0 已支付，1 已成团，2 确认收货，3 审核成功，4 审核失败，5 已结算
     */
    public static class PDDIndentUtil {
        private static final String[] TAB_STATUS = {"-1", "0", "1", "2", "3", "4"};

        /**
         * tab（全部/已支付/已成团/确认收货/审核成功/审核失败）对应的查询状态
         */
        public static String compareIndent(int tabPosition) {
            // The tab index is the array index, e.g. tab 2 gives "1". A tab out of range falls
            // back to "-1", the all-orders value. Status 5 has no tab.
            return tabPosition >= 0 && tabPosition < TAB_STATUS.length ? TAB_STATUS[tabPosition] : "-1";
        }

        public static String getState(int status) {
            switch (status) {
                case 0:
                    return "已支付";
                case 1:
                    return "已成团";
                case 2:
                    return "确认收货";
                case 3:
                    return "审核成功";
                case 4:
                    return "审核失败";
                case 5:
                    return "已结算";
                // Codes outside 0 to 5, including -1, get the unknown label.
                default:
                    return "未知状态";
            }
        }
    }

    /**
     * 商城订单：-1 失效，2 已付款，3 已收货，4 无效，5 已结算
     */
    public static class StoreIndentUtil {
        public static String getState(int status) {
            switch (status) {
                case -1:
                    return "订单失效";
                case 2:
                    return "已付款";
                case 3:
                    return "已收货";
                case 4:
                    return "无效订单";
                case 5:
                    return "已结算";
                // Codes 0 and 1 have no entry here and show as unknown.
                default:
                    return "未知状态";
            }
        }
    }

    /**
     * 淘宝订单：2 已付款，3 已收货，4 已失效，5 已结算
     */
    public static class TBIndentUtil {
        public static String getState(int status) {
            switch (status) {
                case 2:
                    return "已付款";
                case 3:
                    return "已收货";
                case 4:
                    return "已失效";
                case 5:
                    return "已结算";
                // Unlike in the mall table, -1 shows as unknown here.
                default:
                    return "未知状态";
            }
        }
    }
}
