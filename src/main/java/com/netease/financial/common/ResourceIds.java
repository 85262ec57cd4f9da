/*
 * Hard-coded integer ids for boolean and string resources, grouped by resource type, that
 * AppConfig.load passes to Resources.getBoolean and getString. Each literal must equal the id the
 * build assigns to the resource of that name. An id with no resource makes those lookups throw
 * Resources.NotFoundException, and an id of another resource of the same type returns that
 * resource's value.
 */
package com.netease.financial.common;

public final class ResourceIds {

    /**
     * Boolean resource ids; the eight abc_ entries come first and the app's own flags follow.
     */
    public static final class BoolIds {
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131296263;
        public static final int abc_allow_stacked_button_bar = 2131296256;
        public static final int abc_action_bar_embed_tabs_pre_jb = 2131296257;
        public static final int abc_config_actionMenuItemAllCaps = 2131296261;
        public static final int abc_config_allowActionMenuItemTextWithIcon = 2131296258;
        public static final int abc_action_bar_embed_tabs = 2131296259;
        public static final int abc_action_bar_expanded_action_views_exclusive = 2131296260;
        public static final int abc_config_closeDialogWhenTouchOutside = 2131296262;

        /**
         * The seven flags AppConfig.load copies into its bundle: the test switch and six log-level
         * switches.
         */
        public static final int testEnabled = 2131296268;
        public static final int debugLogEnabled = 2131296264;
        public static final int infoLogEnabled = 2131296266;
        public static final int warningLogEnabled = 2131296270;
        public static final int errorLogEnabled = 2131296265;
        public static final int verboseLogEnabled = 2131296269;
        public static final int stackLogEnabled = 2131296267;


    }


    /**
     * String resource ids; the entries above nfsHost are display texts, and the ones from nfsHost
     * down are configuration values.
     */
    public static final class StringIds {
        public static final int status_bar_notification_info_overflow = 2131230739;
        public static final int abc_action_bar_home_description = 2131230720;
        public static final int abc_action_bar_home_description_format = 2131230721;
        public static final int abc_action_bar_home_subtitle_description_format = 2131230722;
        public static final int abc_action_bar_up_description = 2131230723;
        public static final int abc_action_menu_overflow_description = 2131230724;
        public static final int abc_action_mode_done = 2131230725;
        public static final int abc_activity_chooser_view_see_all = 2131230726;
        public static final int abc_activitychooserview_choose_application = 2131230727;
        public static final int abc_capital_off = 2131230728;
        public static final int abc_capital_on = 2131230729;
        public static final int abc_search_hint = 2131230730;
        public static final int abc_searchview_description_clear = 2131230731;
        public static final int abc_searchview_description_query = 2131230732;
        public static final int abc_searchview_description_search = 2131230733;
        public static final int abc_searchview_description_submit = 2131230734;
        public static final int abc_searchview_description_voice = 2131230735;
        public static final int abc_shareactionprovider_share_with = 2131230736;
        public static final int abc_shareactionprovider_share_with_application = 2131230737;
        public static final int abc_toolbar_collapse_description = 2131230738;
        public static final int app_name = 2131230747;
        public static final int drop_down_list_footer_default_text = 2131230762;
        public static final int drop_down_list_footer_loading_text = 2131230763;
        public static final int drop_down_list_footer_no_more_text = 2131230764;
        public static final int drop_down_list_header_default_text = 2131230765;
        public static final int drop_down_list_header_loading_text = 2131230766;
        public static final int drop_down_list_header_pull_text = 2131230767;
        public static final int drop_down_list_header_release_text = 2131230768;
        public static final int image_content = 2131230863;

        /**
         * All eleven ids in this group are read by AppConfig.load and stored under same-named
         * keys, so adding one here also needs a Keys constant, a put in load and a getter.
         */
        public static final int nfsHost = 2131230865;
        public static final int homeUrl = 2131230862;
        public static final int accountUrl = 2131230856;
        public static final int productUrl = 2131230866;
        public static final int informationUrl = 2131230864;
        public static final int assetUrl = 2131230858;
        public static final int sgwApiEndPoint = 2131230867;
        public static final int cloudCustomerServiceAppId = 2131230860;
        public static final int wechatAppId = 2131230869;
        public static final int easychatAppId = 2131230861;
        public static final int sinaWeiboAppKey = 2131230868;

    }
}
