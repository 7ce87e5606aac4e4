package com.belbelix.sdk.mraid;

public final class R
{
  public static final class string
  {
    public static final int status_bar_notification_info_overflow = 2131624052;
  }

  public static final class bool
  {
    public static final int abc_action_bar_embed_tabs = 2131034112;
  }

  public static final class color
  {
    public static final int notification_action_color_filter = 2131099721;
    public static final int notification_icon_bg_color = 2131099722;
    public static final int ripple_material_light = 2131099734;
    public static final int secondary_text_default_material_light = 2131099736;
  }

  public static final class dimen
  {
    public static final int notification_action_icon_size = 2131165308;
    public static final int notification_action_text_size = 2131165309;
    public static final int notification_big_circle_margin = 2131165310;
    public static final int notification_content_margin_start = 2131165311;
    public static final int notification_large_icon_height = 2131165312;
    public static final int notification_large_icon_width = 2131165313;
    public static final int notification_main_column_padding_top = 2131165314;
    public static final int notification_media_narrow_margin = 2131165315;
    public static final int notification_right_icon_size = 2131165316;
    public static final int notification_right_side_padding_top = 2131165317;
    public static final int notification_small_icon_background_padding = 2131165318;
    public static final int notification_small_icon_size_as_large = 2131165319;
    public static final int notification_subtext_size = 2131165320;
    public static final int notification_top_pad = 2131165321;
    public static final int notification_top_pad_large_text = 2131165322;
  }

  public static final class drawable
  {
    public static final int notification_action_background = 2131230860;
    public static final int notification_bg = 2131230861;
    public static final int notification_bg_low = 2131230862;
    public static final int notification_bg_low_normal = 2131230863;
    public static final int notification_bg_low_pressed = 2131230864;
    public static final int notification_bg_normal = 2131230865;
    public static final int notification_bg_normal_pressed = 2131230866;
    public static final int notification_icon_background = 2131230867;
    public static final int notification_template_icon_bg = 2131230868;
    public static final int notification_template_icon_low_bg = 2131230869;
    public static final int notification_tile_bg = 2131230870;
    public static final int notify_panel_notification_icon_bg = 2131230871;
  }

  public static final class id
  {
    public static final int action_container = 2131296271;
    public static final int action_divider = 2131296273;
    public static final int action_image = 2131296274;
    public static final int action_text = 2131296280;
    public static final int actions = 2131296281;
    public static final int chronometer = 2131296331;
    public static final int icon = 2131296403;
    public static final int icon_group = 2131296404;
    public static final int info = 2131296411;
    public static final int line1 = 2131296416;
    public static final int line3 = 2131296417;
    public static final int normal = 2131296440;
    public static final int notification_background = 2131296444;
    public static final int notification_main_column = 2131296445;
    public static final int notification_main_column_container = 2131296446;
    public static final int right_icon = 2131296461;
    public static final int right_side = 2131296463;
    public static final int text = 2131296520;
    public static final int text2 = 2131296521;
    public static final int time = 2131296531;
    public static final int title = 2131296533;
  }

  public static final class layout
  {
    public static final int notification_action = 2131427380;
    public static final int notification_action_tombstone = 2131427381;
    public static final int notification_template_custom_big = 2131427388;
    public static final int notification_template_icon_group = 2131427389;
    public static final int notification_template_part_chronometer = 2131427393;
    public static final int notification_template_part_time = 2131427394;
  }

  public static final class integer
  {
    public static final int status_bar_notification_info_maxnum = 2131361801;
  }
}
