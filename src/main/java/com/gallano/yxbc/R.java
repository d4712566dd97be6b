package com.gallano.yxbc;

public final class R {
    public static final class anim {
        public static final int slide_from_down_parent50=0x7f040000;
        public static final int slide_from_down_self100=0x7f040001;
        public static final int slide_from_up_self100=0x7f040002;
        public static final int slide_in_bottom=0x7f040003;
        public static final int slide_out_bottom=0x7f040004;
        public static final int slide_to_down_parent50=0x7f040005;
        public static final int slide_to_down_self100=0x7f040006;
        public static final int slide_to_up_self100=0x7f040007;
    }
    public static final class attr {
        /** 分裂线颜色
         <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
        "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
        "<code>#<i>aarrggbb</i></code>".
         */
        public static final int pickerview_dividerColor=0x7f010004;
        /** 滚轮显示的模式
         */
        public static final int pickerview_gravity=0x7f010000;
        /** 选项的文字大小
         <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
        Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size),
        in (inches), and mm (millimeters).
         <p>This may also be a reference to a resource (in the form
        "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
        theme attribute (in the form
        "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
        containing a value of this type.
         */
        public static final int pickerview_textSize=0x7f010001;
        /** 中间选中文字颜色
         <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
        "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
        "<code>#<i>aarrggbb</i></code>".
         */
        public static final int pickerview_textColorCenter=0x7f010003;
        /** 两边文字颜色
         <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
        "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
        "<code>#<i>aarrggbb</i></code>".
         */
        public static final int pickerview_textColorOut=0x7f010002;
    }
    public static final class bool {
        /** 是否自定义文字大小
         */
        public static final int pickerview_customTextSize=0x7f050000;
    }
    public static final class color {
        public static final int bgColor_overlay=0x7f060000;
        public static final int bg_cui=0x7f060001;
        public static final int black=0x7f060002;
        public static final int color114b71=0x7f060003;
        public static final int color125abe9=0x7f060004;
        public static final int color176ec0=0x7f060005;
        public static final int color8EAEDA=0x7f060006;
        public static final int color_3=0x7f060007;
        public static final int color_6=0x7f060008;
        public static final int color_9=0x7f060009;
        public static final int color_c=0x7f06000a;
        public static final int color_lite_blue=0x7f06000b;
        public static final int edittext_color=0x7f06000c;
        public static final int headerbar_color=0x7f06000d;
        public static final int headerbar_selected_tab_color=0x7f06000e;
        public static final int headerbar_title_color=0x7f06000f;
        public static final int param_set_deep_bg=0x7f060010;
        public static final int param_set_text_color=0x7f060011;
        public static final int param_set_text_edit_color=0x7f060012;
        public static final int pickerview_bg_topbar=0x7f060013;
        public static final int pickerview_timebtn_nor=0x7f060014;
        public static final int pickerview_timebtn_pre=0x7f060015;
        public static final int pickerview_topbar_title=0x7f060016;
        public static final int pickerview_wheelview_textcolor_center=0x7f060017;
        public static final int pickerview_wheelview_textcolor_divider=0x7f060018;
        public static final int pickerview_wheelview_textcolor_out=0x7f060019;
        public static final int price_divider=0x7f06001a;
        public static final int red=0x7f06001b;
        public static final int tabs_color=0x7f06001c;
        public static final int tabs_title_color=0x7f06001d;
        public static final int transparent=0x7f06001e;
        public static final int white=0x7f06001f;
    }
    public static final class dimen {
        public static final int main_item_h=0x7f070000;
        public static final int menu_main_text=0x7f070001;
        public static final int menu_sub_text=0x7f070002;
        public static final int param_set_input_w=0x7f070003;
        public static final int param_set_line_del_ic_wh=0x7f070004;
        public static final int param_set_line_del_margin_left=0x7f070005;
        public static final int param_set_line_del_margin_right=0x7f070006;
        public static final int param_set_line_h=0x7f070007;
        public static final int param_set_line_margin_top_bottom=0x7f070008;
        public static final int param_set_line_right_input_margin_left=0x7f070009;
        public static final int param_set_line_text_size=0x7f07000a;
        public static final int param_set_margin_left=0x7f07000b;
        public static final int param_set_price_line_h=0x7f07000c;
        public static final int param_set_sel_ic_padding=0x7f07000d;
        public static final int param_set_sel_ic_wh=0x7f07000e;
        public static final int pickerview_textsize=0x7f07000f;
        public static final int pickerview_topbar_btn_textsize=0x7f070010;
        public static final int pickerview_topbar_height=0x7f070011;
        public static final int pickerview_topbar_paddingleft=0x7f070012;
        public static final int pickerview_topbar_paddingright=0x7f070013;
        public static final int pickerview_topbar_title_textsize=0x7f070014;
        public static final int title_h=0x7f070015;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int menu_back=0x7f020001;
        public static final int splash=0x7f020002;
        public static final int umeng_common_gradient_green=0x7f020003;
        public static final int umeng_common_gradient_orange=0x7f020004;
        public static final int umeng_common_gradient_red=0x7f020005;
        public static final int umeng_share_update_bottom=0x7f020006;
        public static final int umeng_share_update_main=0x7f020007;
        public static final int umeng_update_btn_check_off_focused_holo_light=0x7f020008;
        public static final int umeng_update_btn_check_off_holo_light=0x7f020009;
        public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f02000a;
        public static final int umeng_update_btn_check_on_focused_holo_light=0x7f02000b;
        public static final int umeng_update_btn_check_on_holo_light=0x7f02000c;
        public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f02000d;
        public static final int umeng_update_button_cancel_bg_focused=0x7f02000e;
        public static final int umeng_update_button_cancel_bg_normal=0x7f02000f;
        public static final int umeng_update_button_cancel_bg_selector=0x7f020010;
        public static final int umeng_update_button_cancel_bg_tap=0x7f020011;
        public static final int umeng_update_button_check_selector=0x7f020012;
        public static final int umeng_update_button_close_bg_selector=0x7f020013;
        public static final int umeng_update_button_ok_bg_focused=0x7f020014;
        public static final int umeng_update_button_ok_bg_normal=0x7f020015;
        public static final int umeng_update_button_ok_bg_selector=0x7f020016;
        public static final int umeng_update_button_ok_bg_tap=0x7f020017;
        public static final int umeng_update_close_bg_normal=0x7f020018;
        public static final int umeng_update_close_bg_tap=0x7f020019;
        public static final int umeng_update_dialog_bg=0x7f02001a;
        public static final int umeng_update_title_bg=0x7f02001b;
        public static final int umeng_update_wifi_disable=0x7f02001c;
        public static final int welcomepage_00=0x7f02001d;
        public static final int welcomepage_01=0x7f02001e;
        public static final int welcomepage_02=0x7f02001f;
        public static final int welcomepage_03=0x7f020020;
        public static final int welcomepage_04=0x7f020021;
        public static final int white_light_bg=0x7f020022;
        public static final int transparent=0x7f020023;
    }
    public static final class id {
        public static final int back=0x7f0b000c;
        public static final int center=0x7f0b0000;
        public static final int cf_update_title=0x7f0b0004;
        public static final int iv_start_weibo=0x7f0b0012;
        public static final int left=0x7f0b0001;
        public static final int right=0x7f0b0002;
        public static final int title=0x7f0b000d;
        public static final int title_all=0x7f0b0010;
        public static final int title_right_text=0x7f0b000e;
        public static final int title_sep=0x7f0b000f;
        public static final int umeng_update_content=0x7f0b0006;
        public static final int umeng_update_id_cancel=0x7f0b0009;
        public static final int umeng_update_id_check=0x7f0b0007;
        public static final int umeng_update_id_close=0x7f0b0005;
        public static final int umeng_update_id_ok=0x7f0b0008;
        public static final int umeng_update_id_ignore=0x7f0b000a;
        public static final int umeng_update_wifi_indicator=0x7f0b0003;
        public static final int viewpager=0x7f0b000b;
        public static final int webview=0x7f0b0011;
    }
    public static final class integer {
        public static final int anim_long_time=0x7f080000;
        public static final int anim_short_time=0x7f080001;
        public static final int animation_default_duration=0x7f080002;
    }
    public static final class layout {
        public static final int cf_update_dialog=0x7f030000;
        public static final int guide=0x7f030001;
        public static final int inc_title=0x7f030002;
        public static final int splash=0x7f030003;
        public static final int webview=0x7f030004;
        public static final int welcome_five=0x7f030005;
        public static final int welcome_four=0x7f030006;
        public static final int welcome_one=0x7f030007;
        public static final int welcome_three=0x7f030008;
        public static final int welcome_two=0x7f030009;
    }
    public static final class string {
        public static final int UMAppUpdate=0x7f090000;
        public static final int UMBreak_Network=0x7f090001;
        public static final int UMDialog_InstallAPK=0x7f090002;
        public static final int UMGprsCondition=0x7f090003;
        public static final int UMIgnore=0x7f090004;
        public static final int UMNewVersion=0x7f090005;
        public static final int UMNotNow=0x7f090006;
        public static final int UMTargetSize=0x7f090007;
        public static final int UMToast_IsUpdating=0x7f090008;
        public static final int UMUpdateCheck=0x7f090009;
        public static final int UMUpdateContent=0x7f09000a;
        public static final int UMUpdateNow=0x7f09000b;
        public static final int UMUpdateSize=0x7f09000c;
        public static final int UMUpdateTitle=0x7f09000d;
        public static final int app_name=0x7f09000e;
        public static final int core_app_name=0x7f09000f;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
        public static final int FreeDialog=0x7f0a0002;
        public static final int FreeDialogAnimationFromDownParent50=0x7f0a0003;
        /**  稍微有点向上，再慢慢到底，效果比较差 
         */
        public static final int FreeDialogAnimationFromDownSelf100=0x7f0a0004;
        public static final int FreeDialogAnimationFromUpSelf100=0x7f0a0005;
        public static final int FreeDialogBase=0x7f0a0006;
        public static final int dialog=0x7f0a0007;
    }
    public static final class styleable {
        /** Attributes that can be used with a pickerview.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #pickerview_dividerColor com.gallano.yxbc:pickerview_dividerColor}</code></td><td>分裂线颜色
</td></tr>
           <tr><td><code>{@link #pickerview_gravity com.gallano.yxbc:pickerview_gravity}</code></td><td>滚轮显示的模式
</td></tr>
           <tr><td><code>{@link #pickerview_textColorCenter com.gallano.yxbc:pickerview_textColorCenter}</code></td><td>中间选中文字颜色
</td></tr>
           <tr><td><code>{@link #pickerview_textColorOut com.gallano.yxbc:pickerview_textColorOut}</code></td><td>两边文字颜色
</td></tr>
           <tr><td><code>{@link #pickerview_textSize com.gallano.yxbc:pickerview_textSize}</code></td><td>选项的文字大小
</td></tr>
           </table>
           @see #pickerview_pickerview_dividerColor
           @see #pickerview_pickerview_gravity
           @see #pickerview_pickerview_textColorCenter
           @see #pickerview_pickerview_textColorOut
           @see #pickerview_pickerview_textSize
         */
        public static final int[] pickerview = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link com.gallano.yxbc.R.attr#pickerview_dividerColor}
          attribute's value can be found in the {@link #pickerview} array.


          <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
        "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
        "<code>#<i>aarrggbb</i></code>".
         @attr description
          @attr name com.gallano.yxbc:pickerview_dividerColor
        */
        public static final int pickerview_pickerview_dividerColor = 4;
        /**
          <p>This symbol is the offset where the {@link com.gallano.yxbc.R.attr#pickerview_gravity}
          attribute's value can be found in the {@link #pickerview} array.
         @attr description
          @attr name com.gallano.yxbc:pickerview_gravity
        */
        public static final int pickerview_pickerview_gravity = 0;
        /**
          <p>This symbol is the offset where the {@link com.gallano.yxbc.R.attr#pickerview_textColorCenter}
          attribute's value can be found in the {@link #pickerview} array.


          <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
        "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
        "<code>#<i>aarrggbb</i></code>".
         @attr description
          @attr name com.gallano.yxbc:pickerview_textColorCenter
        */
        public static final int pickerview_pickerview_textColorCenter = 3;
        /**
          <p>This symbol is the offset where the {@link com.gallano.yxbc.R.attr#pickerview_textColorOut}
          attribute's value can be found in the {@link #pickerview} array.


          <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
        "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
        "<code>#<i>aarrggbb</i></code>".
         @attr description
          @attr name com.gallano.yxbc:pickerview_textColorOut
        */
        public static final int pickerview_pickerview_textColorOut = 2;
        /**
          <p>This symbol is the offset where the {@link com.gallano.yxbc.R.attr#pickerview_textSize}
          attribute's value can be found in the {@link #pickerview} array.


          <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
        Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size),
        in (inches), and mm (millimeters).
         <p>This may also be a reference to a resource (in the form
        "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
        theme attribute (in the form
        "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
        containing a value of this type.
         @attr description
          @attr name com.gallano.yxbc:pickerview_textSize
        */
        public static final int pickerview_pickerview_textSize = 1;
    };
}
