package be.pritanor.protkt;

public final class R {
  private R() {
  }

  public static final class attr {
    public static int backgroundColor = 0x7f030045;
    public static int sliderColor = 0x7f0303d3;
    public static int swipeThreshold = 0x7f03040a;
    public static int text = 0x7f030430;
    public static int textColor = 0x7f03045c;

    private attr() {
    }
  }

  public static final class color {
    public static int black = 0x7f050021;
    public static int dark_teal = 0x7f05003b;
    public static int light_blue = 0x7f05006c;
    public static int orange_200 = 0x7f0502de;
    public static int purple_200 = 0x7f0502e7;
    public static int red = 0x7f0502e8;
    public static int teal_100 = 0x7f0502f5;
    public static int teal_200 = 0x7f0502f6;
    public static int teal_700 = 0x7f0502f7;
    public static int teal_900 = 0x7f0502f8;
    public static int toggle_off = 0x7f0502f9;
    public static int toggle_on = 0x7f0502fa;
    public static int white = 0x7f0502ff;

    private color() {
    }
  }

  public static final class drawable {
    public static int ic_add = 0x7f07009c;
    public static int ic_help = 0x7f0700a6;
    public static int ic_launcher_background = 0x7f0700a8;
    public static int ic_launcher_foreground = 0x7f0700a9;
    public static int ic_menu_info_details = 0x7f0700ad;
    public static int ic_notification = 0x7f0700b2;
    public static int ic_power = 0x7f0700b3;
    public static int ic_save = 0x7f0700b4;
    public static int ic_terms = 0x7f0700b6;
    public static int iconprotkt = 0x7f0700b7;
    public static int logoprotkt = 0x7f0700b8;
    public static int logoprotktblack = 0x7f0700b9;
    public static int logoprotktcarre = 0x7f0700ba;
    public static int qrprotkt = 0x7f070103;
    public static int roundlogoprotkt = 0x7f070104;
    public static int spinner_background = 0x7f070105;

    private drawable() {
    }
  }

  public static final class id {
    public static int action_license = 0x7f08003f;
    public static int addNumberButton = 0x7f080049;
    public static int btnAccept = 0x7f08006a;
    public static int btnReject = 0x7f08006b;
    public static int btnReturnToMain = 0x7f08006c;
    public static int cbAcceptLicense = 0x7f080072;
    public static int checkbox_alarm = 0x7f08007c;
    public static int checkbox_background_location = 0x7f08007d;
    public static int checkbox_battery = 0x7f08007e;
    public static int checkbox_location = 0x7f08007f;
    public static int checkbox_notifications = 0x7f080080;
    public static int checkbox_sms = 0x7f080081;
    public static int clufButton = 0x7f08008a;
    public static int durationSpinner = 0x7f0800bd;
    public static int focusDummy = 0x7f0800db;
    public static int frequencySpinner = 0x7f0800de;
    public static int helpButton = 0x7f0800ea;
    public static int lastSmsTime = 0x7f080107;
    public static int licenseChapter = 0x7f08010c;
    public static int licenseChapter13 = 0x7f08010d;
    public static int licenseChapter14 = 0x7f08010e;
    public static int licenseChapter15 = 0x7f08010f;
    public static int licenseChapter2 = 0x7f080110;
    public static int licenseChapter3 = 0x7f080111;
    public static int licenseChapter3bis = 0x7f080112;
    public static int licenseChapter3ter = 0x7f080113;
    public static int licenseChapter4 = 0x7f080114;
    public static int licenseChapter4bis = 0x7f080115;
    public static int licenseChapter4quater = 0x7f080116;
    public static int licenseChapter4quinter = 0x7f080117;
    public static int licenseChapter4septer = 0x7f080118;
    public static int licenseChapter4sexter = 0x7f080119;
    public static int licenseChapter4ter = 0x7f08011a;
    public static int licenseChapter5 = 0x7f08011b;
    public static int licenseChapter5bis = 0x7f08011c;
    public static int licenseChapter5quater = 0x7f08011d;
    public static int licenseChapter5sexter = 0x7f08011e;
    public static int licenseChapter5ter = 0x7f08011f;
    public static int licenseChapter6 = 0x7f080120;
    public static int licenseChapter6bis = 0x7f080121;
    public static int licenseChapter6ter = 0x7f080122;
    public static int licenseChapterbis = 0x7f080123;
    public static int licenseChapterter = 0x7f080124;
    public static int licenseInstall = 0x7f080125;
    public static int licenseInstall2 = 0x7f080126;
    public static int licenseInstall3 = 0x7f080127;
    public static int licenseIntro = 0x7f080128;
    public static int licenseIntro2 = 0x7f080129;
    public static int licenseIntroTitre = 0x7f08012a;
    public static int licenseTitle = 0x7f08012b;
    public static int licenseTitle13 = 0x7f08012c;
    public static int licenseTitle14 = 0x7f08012d;
    public static int licenseTitle15 = 0x7f08012e;
    public static int licenseTitle2 = 0x7f08012f;
    public static int licenseTitle3 = 0x7f080130;
    public static int licenseTitle4 = 0x7f080131;
    public static int licenseTitle5 = 0x7f080132;
    public static int licenseTitle6 = 0x7f080133;
    public static int logoImage = 0x7f08013a;
    public static int logoImageView = 0x7f08013b;
    public static int main = 0x7f08013d;
    public static int mainLayout = 0x7f08013e;
    public static int phoneNumbersContainer = 0x7f08019f;
    public static int qr_protkt = 0x7f0801a7;
    public static int saveNumbersButton = 0x7f0801b3;
    public static int swipeButton = 0x7f0801ff;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_license = 0x7f0b001c;
    public static int activity_main = 0x7f0b001d;
    public static int activity_permissions = 0x7f0b001e;
    public static int activity_splash = 0x7f0b001f;

    private layout() {
    }
  }

  public static final class menu {
    public static int menu_main = 0x7f0d0000;

    private menu() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0e0000;
    public static int ic_launcher_round = 0x7f0e0001;

    private mipmap() {
    }
  }

  public static final class string {
    public static int app_name = 0x7f10001c;

    private string() {
    }
  }

  public static final class style {
    public static int CustomSliderStyle = 0x7f11011c;
    public static int Theme_Protkt = 0x7f11026c;
    public static int Theme_Protkt_Night = 0x7f11026d;
    public static int Theme_Splash = 0x7f11026e;

    private style() {
    }
  }

  public static final class styleable {
    public static int[] SwipeButton = { 0x7f030045, 0x7f0303d3, 0x7f03040a, 0x7f030430, 0x7f03045c };
    public static int SwipeButton_backgroundColor = 0;
    public static int SwipeButton_sliderColor = 1;
    public static int SwipeButton_swipeThreshold = 2;
    public static int SwipeButton_text = 3;
    public static int SwipeButton_textColor = 4;

    private styleable() {
    }
  }

  public static final class xml {
    public static int backup_rules = 0x7f130000;
    public static int data_extraction_rules = 0x7f130001;

    private xml() {
    }
  }
}
