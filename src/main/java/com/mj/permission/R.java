package com.mj.permission;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int font = 2130968975;

    public static final int fontProviderAuthority = 2130968977;

    public static final int fontProviderCerts = 2130968978;

    public static final int fontProviderFetchStrategy = 2130968979;

    public static final int fontProviderFetchTimeout = 2130968980;

    public static final int fontProviderPackage = 2130968981;

    public static final int fontProviderQuery = 2130968982;

    public static final int fontStyle = 2130968984;

    public static final int fontWeight = 2130968986;

    private attr() {
    }
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 2131034112;

    private bool() {
    }
  }

  public static final class color {
    public static final int notification_action_color_filter = 2131099893;

    public static final int notification_icon_bg_color = 2131099894;

    public static final int ripple_material_light = 2131099912;

    public static final int secondary_text_default_material_light = 2131099921;

    private color() {
    }
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 2131165279;

    public static final int compat_button_inset_vertical_material = 2131165280;

    public static final int compat_button_padding_horizontal_material = 2131165281;

    public static final int compat_button_padding_vertical_material = 2131165282;

    public static final int compat_control_corner_material = 2131165283;

    public static final int notification_action_icon_size = 2131165587;

    public static final int notification_action_text_size = 2131165588;

    public static final int notification_big_circle_margin = 2131165589;

    public static final int notification_content_margin_start = 2131165590;

    public static final int notification_large_icon_height = 2131165591;

    public static final int notification_large_icon_width = 2131165592;

    public static final int notification_main_column_padding_top = 2131165593;

    public static final int notification_media_narrow_margin = 2131165594;

    public static final int notification_right_icon_size = 2131165595;

    public static final int notification_right_side_padding_top = 2131165596;

    public static final int notification_small_icon_background_padding = 2131165597;

    public static final int notification_small_icon_size_as_large = 2131165598;

    public static final int notification_subtext_size = 2131165599;

    public static final int notification_top_pad = 2131165600;

    public static final int notification_top_pad_large_text = 2131165601;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int notification_action_background = 2131232007;

    public static final int notification_bg = 2131232008;

    public static final int notification_bg_low = 2131232009;

    public static final int notification_bg_low_normal = 2131232010;

    public static final int notification_bg_low_pressed = 2131232011;

    public static final int notification_bg_normal = 2131232012;

    public static final int notification_bg_normal_pressed = 2131232013;

    public static final int notification_icon_background = 2131232014;

    public static final int notification_template_icon_bg = 2131232015;

    public static final int notification_template_icon_low_bg = 2131232016;

    public static final int notification_tile_bg = 2131232017;

    public static final int notify_panel_notification_icon_bg = 2131232018;

    private drawable() {
    }
  }

  public static final class id {
    public static final int action_container = 2131296314;

    public static final int action_divider = 2131296316;

    public static final int action_image = 2131296317;

    public static final int action_text = 2131296323;

    public static final int actions = 2131296324;

    public static final int async = 2131296377;

    public static final int blocking = 2131296416;

    public static final int chronometer = 2131296485;

    public static final int forever = 2131296700;

    public static final int icon = 2131296814;

    public static final int icon_group = 2131296815;

    public static final int info = 2131296856;

    public static final int italic = 2131296869;

    public static final int line1 = 2131296958;

    public static final int line3 = 2131296960;

    public static final int normal = 2131297233;

    public static final int notification_background = 2131297236;

    public static final int notification_main_column = 2131297237;

    public static final int notification_main_column_container = 2131297238;

    public static final int right_icon = 2131297444;

    public static final int right_side = 2131297447;

    public static final int text = 2131297661;

    public static final int text2 = 2131297662;

    public static final int time = 2131297681;

    public static final int title = 2131297700;

    private id() {
    }
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 2131361832;

    private integer() {
    }
  }

  public static final class layout {
    public static final int notification_action = 2131493103;

    public static final int notification_action_tombstone = 2131493104;

    public static final int notification_template_custom_big = 2131493111;

    public static final int notification_template_icon_group = 2131493112;

    public static final int notification_template_part_chronometer = 2131493116;

    public static final int notification_template_part_time = 2131493117;

    private layout() {
    }
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow = 2131821484;

    private string() {
    }
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 2131886444;

    public static final int TextAppearance_Compat_Notification_Info = 2131886445;

    public static final int TextAppearance_Compat_Notification_Line2 = 2131886447;

    public static final int TextAppearance_Compat_Notification_Time = 2131886450;

    public static final int TextAppearance_Compat_Notification_Title = 2131886452;

    public static final int Widget_Compat_NotificationActionContainer = 2131886688;

    public static final int Widget_Compat_NotificationActionText = 2131886689;

    private style() {
    }
  }

  public static final class styleable {
    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_ttcIndex = 3;

    public static final int FontFamilyFont_font = 5;

    public static final int FontFamilyFont_fontStyle = 6;

    public static final int FontFamilyFont_fontVariationSettings = 7;

    public static final int FontFamilyFont_fontWeight = 8;

    public static final int FontFamilyFont_ttcIndex = 9;

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    public static final int FontFamily_fontProviderSystemFontFamily = 6;

    public static final int[] FontFamily = new int[] { 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983 };

    public static final int[] FontFamilyFont = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130968975, 2130968984, 2130968985, 2130968986, 2130969632 };

    private styleable() {
    }
  }
}
