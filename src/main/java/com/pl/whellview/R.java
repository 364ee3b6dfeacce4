package com.pl.whellview;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int isCyclic = 2130969039;

    public static final int isEnable = 2130969040;

    public static final int itemNumber = 2130969052;

    public static final int lineColor = 2130969161;

    public static final int lineHeight = 2130969162;

    public static final int maskDarkColor = 2130969185;

    public static final int maskLightColor = 2130969186;

    public static final int noEmpty = 2130969271;

    public static final int normalTextColor = 2130969272;

    public static final int normalTextSize = 2130969273;

    public static final int selectedTextColor = 2130969427;

    public static final int selectedTextSize = 2130969428;

    public static final int unitHeight = 2130969641;

    private attr() {
    }
  }

  public static final class dimen {
    public static final int activity_horizontal_margin = 2131165263;

    public static final int activity_vertical_margin = 2131165264;

    public static final int dimen_10 = 2131165336;

    public static final int dimen_12 = 2131165337;

    public static final int dimen_20 = 2131165338;

    public static final int dimen_40 = 2131165339;

    public static final int dimen_44 = 2131165340;

    private dimen() {
    }
  }

  public static final class id {
    public static final int timePicker = 2131297682;

    private id() {
    }
  }

  public static final class layout {
    public static final int fragment_time = 2131493010;

    private layout() {
    }
  }

  public static final class styleable {
    public static final int WheelView_isCyclic = 0;

    public static final int WheelView_isEnable = 1;

    public static final int WheelView_itemNumber = 2;

    public static final int WheelView_lineColor = 3;

    public static final int WheelView_lineHeight = 4;

    public static final int WheelView_maskDarkColor = 5;

    public static final int WheelView_maskLightColor = 6;

    public static final int WheelView_noEmpty = 7;

    public static final int WheelView_normalTextColor = 8;

    public static final int WheelView_normalTextSize = 9;

    public static final int WheelView_selectedTextColor = 10;

    public static final int WheelView_selectedTextSize = 11;

    public static final int WheelView_unitHeight = 12;

    public static final int[] WheelView = new int[] { 2130969039, 2130969040, 2130969052, 2130969161, 2130969162, 2130969185, 2130969186, 2130969271, 2130969272, 2130969273, 2130969427, 2130969428, 2130969641 };

    private styleable() {
    }
  }
}
