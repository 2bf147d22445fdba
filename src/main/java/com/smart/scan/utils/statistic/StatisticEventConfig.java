/*
 * Groups the string constants used as statistic event fields into nested interfaces by role:
 * action, request flag, page, position, ad source, column and type. Values are lowercase tokens
 * except the two request flags. Some tokens repeat across groups, for example "mine" as both a
 * page and a tab type, so a value alone does not tell which group it came from.
 */
package com.smart.scan.utils.statistic;

public interface StatisticEventConfig {
    interface ActionID {
        String ACTION_CLICK = "click";
        String ACTION_SHOW = "show";
        String ACTION_REQUEST = "request";
        String ACTION_CANCEL = "cancel";
        String ACTION_SUCCESS = "success";
        String ACTION_FAIL = "fail";
        String ACTION_CLOSE = "close";
        String ACTION_OPEN = "open";
    }

    interface RequestType {
        String REQUEST_FALSE = "FALSE";
        String REQUEST_TRUE = "TRUE";
    }

    interface PageName {
        String PAGE_HOME = "home";
        String PAGE_TRY = "try";
        String PAGE_DESK = "desk";
        String PAGE_PROMPT = "prompt";
        String PAGE_TOOL = "tool";
        String PAGE_MINE = "mine";
        String PAGE_BUTTON = "button";
        String PAGE_WINDOW = "window";
        String PAGE_AUTO = "auto";
        String PAGE_LOGOUT = "logout";

        String PAGE_START_PAGE = "startPage";

        String PAGE_DOCUMENT = "document";

        /**
         * Same token as Type.TYPE_TUTORIAL_TAB, so page and tab events share the string "teach".
         */
        String PAGE_TEACH = "teach";
    }

    interface Position {
        String POS_DOWNLOAD = "download";

        String POS_CLOSE = "close";

        String POS_CALLCENTER = "callcenter";
    }

    /**
     * AdSource and Column declare no constants, so code naming them can refer to nothing inside
     * them.
     */
    interface AdSource {

    }

    interface Column {

    }

    interface Type {
        String TYPE_TAB = "tab";
        String TYPE_HWAR = "hwar";
        String TYPE_WINDOW = "window";
        String TYPE_CUSTOMER = "customer";
        String TYPE_VIP = "vip";
        String TYPE_SETTING = "setting";
        String TYPE_SHARE = "share";
        String TYPE_OPT_UID = "optuid";
        String TYPE_ADD = "add";
        String TYPE_LOGIN = "login";
        String TYPE_FEATURE = "feature";
        String TYPE_BANNER = "banner";
        String TYPE_SCAN_TAB = "scan";
        String TYPE_MINE_TAB = "mine";
        String TYPE_TOOL_TAB = "tool";

        String TYPE_FILE_TAB = "file";

        String TYPE_TUTORIAL_TAB = "teach";

        String TYPE_WRONG_NOTES_TAB = "wrongnotes";

        String TYPE_ARCORE = "arcore";

        String TYPE_PAPER = "paper";

        String TYPE_EXPORT = "export";

        String TYPE_YES = "yes";

        String TYPE_CUSTOMER_ICON = "customericon";

        String TYPE_RESET = "reset";

        String TYPE_PIN_TUAN = "pintuan";

        String TYPE_PAY = "pay";

        String TYPE_PREFERENTIAL = "preferential";
    }
}
