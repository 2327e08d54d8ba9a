package com.obdevan.smarthydraulic;

public final class R {
  private R() {
  }

  public static final class color {
    public static int black = 0x7f060076;

    public static int colorPrimary = 0x7f060085;

    public static int white = 0x7f060362;

    private color() {
    }
  }

  public static final class drawable {
    public static int backportal = 0x7f080104;

    public static int bg_bottom_rounded = 0x7f080105;

    public static int bg_web_loading_panel = 0x7f080106;

    public static int btn_shape1 = 0x7f08010f;

    public static int ic_launcher_background = 0x7f080120;

    public static int ic_launcher_foreground = 0x7f080121;

    public static int icon_add_one = 0x7f08012a;

    public static int icon_back = 0x7f08012b;

    public static int icon_close = 0x7f08012c;

    public static int icon_delete = 0x7f08012d;

    public static int icon_lock = 0x7f08012e;

    public static int icon_people = 0x7f08012f;

    public static int icon_phone = 0x7f080130;

    public static int icon_save = 0x7f080132;

    public static int loginbg = 0x7f080134;

    public static int push = 0x7f08017d;

    public static int push_small = 0x7f08017e;

    private drawable() {
    }
  }

  public static final class id {
    public static int btnClose = 0x7f0900d6;

    public static int btnFlashlight = 0x7f0900d7;

    public static int btnRecord = 0x7f0900d8;

    public static int btnSendCode = 0x7f0900d9;

    public static int btnStopExit = 0x7f0900da;

    public static int btnSwitchCamera = 0x7f0900db;

    public static int btn_login = 0x7f0900e3;

    public static int checkAgreement = 0x7f090128;

    public static int et_code = 0x7f0901fe;

    public static int et_password = 0x7f090204;

    public static int et_phone = 0x7f090205;

    public static int et_username = 0x7f090207;

    public static int foregroundAuthLoading = 0x7f090245;

    public static int fr_loginType = 0x7f090247;

    public static int main = 0x7f0903d1;

    public static int openGlView = 0x7f090467;

    public static int portalWeb = 0x7f090495;

    public static int previewView = 0x7f09049a;

    public static int subIcon = 0x7f09057a;

    public static int subTitle = 0x7f09057b;

    public static int subWeb = 0x7f09057c;

    public static int subWebContainer = 0x7f09057d;

    public static int textInputLayoutVerification = 0x7f0905ba;

    public static int titleBar = 0x7f0905e2;

    public static int topBackground = 0x7f0905fe;

    public static int tvAgreement = 0x7f09060c;

    public static int tvCountdown = 0x7f09060e;

    public static int tvStreamStatus = 0x7f090610;

    public static int tv_loginByPhone = 0x7f09067e;

    public static int tv_loginByUserName = 0x7f09067f;

    public static int tv_status = 0x7f0906c7;

    public static int tv_token = 0x7f0906d8;

    public static int zxingview = 0x7f090789;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_camera_record = 0x7f0c001c;

    public static int activity_login = 0x7f0c001e;

    public static int activity_main = 0x7f0c001f;

    public static int activity_meeting = 0x7f0c0020;

    public static int activity_portal_web = 0x7f0c0021;

    public static int activity_rtsp_stream = 0x7f0c0022;

    public static int activity_scan_qr = 0x7f0c0023;

    public static int activity_sub_web = 0x7f0c0024;

    public static int fragment_phone_login = 0x7f0c0036;

    public static int fragment_user_login = 0x7f0c0037;

    private layout() {
    }
  }

  public static final class mipmap {
    public static int ahzhsl_launcher = 0x7f0f0000;

    public static int ahzhsl_launcher_background = 0x7f0f0001;

    public static int ahzhsl_launcher_foreground = 0x7f0f0002;

    public static int ahzhsl_launcher_round = 0x7f0f0003;

    public static int ic_launcher = 0x7f0f0004;

    public static int ic_launcher_round = 0x7f0f0005;

    private mipmap() {
    }
  }

  public static final class string {
    public static int agc_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 = 0x7f12001b;

    public static int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 0x7f12001c;

    public static int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 0x7f12001d;

    public static int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 0x7f12001e;

    public static int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 0x7f12001f;

    public static int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 0x7f120020;

    public static int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 0x7f120021;

    public static int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 0x7f120022;

    public static int agc_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 0x7f120023;

    public static int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 0x7f120024;

    public static int agc_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B = 0x7f120025;

    public static int agc_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F = 0x7f120026;

    public static int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 0x7f120027;

    public static int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 0x7f120028;

    public static int agc_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 0x7f120029;

    public static int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 0x7f12002a;

    public static int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 0x7f12002b;

    public static int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 0x7f12002c;

    public static int agc_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 = 0x7f12002d;

    public static int agc_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD = 0x7f12002e;

    public static int agc_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 0x7f12002f;

    public static int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 0x7f120030;

    public static int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 0x7f120031;

    public static int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 0x7f120032;

    public static int agc_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 = 0x7f120033;

    public static int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 0x7f120034;

    public static int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 0x7f120035;

    public static int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 0x7f120036;

    public static int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 0x7f120037;

    public static int agc_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E = 0x7f120038;

    public static int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 0x7f120039;

    public static int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 0x7f12003a;

    public static int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 0x7f12003b;

    public static int agc_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 = 0x7f12003c;

    public static int agc_plugin_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 = 0x7f12003d;

    public static int agc_plugin_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 0x7f12003e;

    public static int agc_plugin_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 0x7f12003f;

    public static int agc_plugin_20C39C427C0DC45EDDE623F1961B39EF8692D82E13D5C53E83B87FE9C2545BE3 = 0x7f120040;

    public static int agc_plugin_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 0x7f120041;

    public static int agc_plugin_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 0x7f120042;

    public static int agc_plugin_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 0x7f120043;

    public static int agc_plugin_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 0x7f120044;

    public static int agc_plugin_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 0x7f120045;

    public static int agc_plugin_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 0x7f120046;

    public static int agc_plugin_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B = 0x7f120047;

    public static int agc_plugin_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F = 0x7f120048;

    public static int agc_plugin_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 0x7f120049;

    public static int agc_plugin_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 0x7f12004a;

    public static int agc_plugin_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 0x7f12004b;

    public static int agc_plugin_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 0x7f12004c;

    public static int agc_plugin_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 0x7f12004d;

    public static int agc_plugin_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 0x7f12004e;

    public static int agc_plugin_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 = 0x7f12004f;

    public static int agc_plugin_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD = 0x7f120050;

    public static int agc_plugin_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 0x7f120051;

    public static int agc_plugin_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 0x7f120052;

    public static int agc_plugin_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 0x7f120053;

    public static int agc_plugin_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 0x7f120054;

    public static int agc_plugin_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 = 0x7f120055;

    public static int agc_plugin_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 0x7f120056;

    public static int agc_plugin_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 0x7f120057;

    public static int agc_plugin_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 0x7f120058;

    public static int agc_plugin_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E = 0x7f120059;

    public static int agc_plugin_DA2F073E06F78938166F247273729DFE465BF7E46105C13CE7CC651047BF0CA4 = 0x7f12005a;

    public static int agc_plugin_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 0x7f12005b;

    public static int agc_plugin_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 = 0x7f12005c;

    public static int app_name = 0x7f12005e;

    public static int hello_blank_fragment = 0x7f120076;

    public static int login_agreement_accessibility_label = 0x7f120095;

    public static int login_agreement_message = 0x7f120096;

    public static int privacy_dialog_agree = 0x7f120100;

    public static int privacy_dialog_decline = 0x7f120101;

    public static int privacy_dialog_message = 0x7f120102;

    public static int privacy_dialog_title = 0x7f120103;

    public static int privacy_policy_title = 0x7f120104;

    public static int user_agreement_title = 0x7f120126;

    private string() {
    }
  }

  public static final class style {
    public static int Base_Theme_Ahzhsl = 0x7f13004c;

    public static int Theme_Ahzhsl = 0x7f13020e;

    private style() {
    }
  }

  public static final class xml {
    public static int backup_rules = 0x7f150000;

    public static int data_extraction_rules = 0x7f150001;

    public static int file_provider_paths = 0x7f150003;

    public static int network_security_config = 0x7f150004;

    private xml() {
    }
  }
}
