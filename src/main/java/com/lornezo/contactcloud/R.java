package com.lornezo.contactcloud;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int bottom_down = 0x7f01000c;

        public static final int cycle = 0x7f010019;

        public static final int fade_in = 0x7f01001e;

        public static final int left_enter = 0x7f010020;

        public static final int left_out = 0x7f010021;

        public static final int right_enter = 0x7f010035;

        public static final int right_out = 0x7f010036;

        public static final int shake = 0x7f010037;
    }

    public static final class color {
        private color() {}

        public static final int background_color = 0x7f05001d;

        public static final int black = 0x7f050022;

        public static final int button_selectorcolor = 0x7f05002f;

        public static final int colorAccent = 0x7f050034;

        public static final int colorPrimary = 0x7f050035;

        public static final int colorPrimaryDark = 0x7f050036;

        public static final int link_text_material_dark = 0x7f050072;

        public static final int offWhite = 0x7f050301;

        public static final int primary = 0x7f050302;

        public static final int purple200 = 0x7f05030b;

        public static final int purple500 = 0x7f05030c;

        public static final int purple700 = 0x7f05030d;

        public static final int secondary = 0x7f050310;

        public static final int teal200 = 0x7f05031b;

        public static final int teal700 = 0x7f05031c;

        public static final int white = 0x7f05031f;

        public static final int white_greyish = 0x7f050320;
    }

    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 0x7f060051;

        public static final int activity_vertical_margin = 0x7f060052;

        public static final int fab_margin = 0x7f060094;
    }

    public static final class drawable {
        private drawable() {}

        public static final int arc_1 = 0x7f07007a;

        public static final int arc_2 = 0x7f07007b;

        public static final int arc_3 = 0x7f07007c;

        public static final int arrow = 0x7f07007d;

        public static final int back = 0x7f070080;

        public static final int background_btn_round_edges = 0x7f070081;

        public static final int background_btn_white = 0x7f070082;

        public static final int background_oval_1 = 0x7f070083;

        public static final int baseline_fingerprint_24 = 0x7f070084;

        public static final int baseline_local_phone_24 = 0x7f070085;

        public static final int baseline_password_24 = 0x7f070086;

        public static final int baseline_translate_24 = 0x7f070087;

        public static final int bg_profile_card = 0x7f070088;

        public static final int bottom_btn1 = 0x7f070089;

        public static final int bottom_btn2 = 0x7f07008a;

        public static final int bottom_btn3 = 0x7f07008b;

        public static final int bottom_btn4 = 0x7f07008c;

        public static final int btn_1 = 0x7f07008d;

        public static final int btn_2 = 0x7f07008e;

        public static final int btn_3 = 0x7f07008f;

        public static final int btn_4 = 0x7f070090;

        public static final int btn_5 = 0x7f070091;

        public static final int btn_6 = 0x7f070092;

        public static final int button_background = 0x7f07009b;

        public static final int card_background = 0x7f07009c;

        public static final int close = 0x7f07009d;

        public static final int confirm_password = 0x7f0700b1;

        public static final int edit_text_background = 0x7f0700b7;

        public static final int email = 0x7f0700b8;

        public static final int error = 0x7f0700b9;

        public static final int facebook = 0x7f0700ba;

        public static final int favorites = 0x7f0700bb;

        public static final int float_icon = 0x7f0700bc;

        public static final int ic_action_search = 0x7f0700bf;

        public static final int ic_delete = 0x7f0700c3;

        public static final int ic_done = 0x7f0700c4;

        public static final int ic_download_white = 0x7f0700c5;

        public static final int ic_edit_black = 0x7f0700c6;

        public static final int ic_fb = 0x7f0700c7;

        public static final int ic_google = 0x7f0700c8;

        public static final int ic_pic = 0x7f0700d1;

        public static final int ic_raw_dp = 0x7f0700d2;

        public static final int ic_refresh = 0x7f0700d3;

        public static final int ic_upload_white = 0x7f0700d5;

        public static final int ic_x = 0x7f0700d6;

        public static final int location = 0x7f0700d7;

        public static final int loginbutton_selector = 0x7f0700d8;

        public static final int message = 0x7f0700ee;

        public static final int microphone = 0x7f0700ef;

        public static final int mk_158 = 0x7f0700f0;

        public static final int muliple_selected_item = 0x7f070116;

        public static final int notification = 0x7f070118;

        public static final int outline_email_24 = 0x7f070127;

        public static final int outline_location_on_24 = 0x7f070128;

        public static final int outline_lock_24 = 0x7f070129;

        public static final int outline_phone_24 = 0x7f07012a;

        public static final int pa = 0x7f07012b;

        public static final int password = 0x7f07012c;

        public static final int phone = 0x7f07012d;

        public static final int pl = 0x7f07012e;

        public static final int pvl = 0x7f07012f;

        public static final int register_button_background = 0x7f070130;

        public static final int round_edges = 0x7f070131;

        public static final int search = 0x7f070132;

        public static final int social = 0x7f070133;

        public static final int top_background = 0x7f070137;

        public static final int trends = 0x7f070138;

        public static final int trends2 = 0x7f070139;

        public static final int user = 0x7f07013a;

        public static final int user2 = 0x7f07013b;

        public static final int user_1 = 0x7f07013c;

        public static final int user_2 = 0x7f07013d;

        public static final int vl = 0x7f07013e;

        public static final int women = 0x7f07013f;

        public static final int write = 0x7f070140;
    }

    public static final class id {
        private id() {}

        public static final int FirstFragment = 0x7f080005;

        public static final int SecondFragment = 0x7f08000d;

        public static final int SelectAll = 0x7f08000e;

        public static final int accessDeny = 0x7f080012;

        public static final int actAbout = 0x7f080034;

        public static final int actDelAllCons = 0x7f080035;

        public static final int actLogout = 0x7f080036;

        public static final int actProfile = 0x7f080037;

        public static final int actRefresh = 0x7f080038;

        public static final int actRestore = 0x7f080039;

        public static final int actReviewApp = 0x7f08003a;

        public static final int actShareAppLink = 0x7f08003b;

        public static final int actUpgrade = 0x7f08003c;

        public static final int actUpload = 0x7f08003d;

        public static final int action_FirstFragment_to_SecondFragment = 0x7f080042;

        public static final int action_SecondFragment_to_FirstFragment = 0x7f080043;

        public static final int already_user = 0x7f08005e;

        public static final int avAbout = 0x7f08006d;

        public static final int avConsBook = 0x7f08006e;

        public static final int avForgotPass = 0x7f08006f;

        public static final int avProfile = 0x7f080070;

        public static final int avServerCons = 0x7f080071;

        public static final int avUpgrade = 0x7f080072;

        public static final int btnCall = 0x7f080083;

        public static final int btnDelAcc = 0x7f080084;

        public static final int btnDelAllCons = 0x7f080085;

        public static final int btnEditDialog = 0x7f080086;

        public static final int btnForgotSubmit = 0x7f080087;

        public static final int btnLoginNew = 0x7f080088;

        public static final int btnNotDelete = 0x7f080089;

        public static final int btnYesDelete = 0x7f08008a;

        public static final int button_first = 0x7f08008c;

        public static final int button_second = 0x7f08008d;

        public static final int cbPrivacyPolicy = 0x7f080093;

        public static final int clFingerPrint = 0x7f0800a0;

        public static final int clLanguage = 0x7f0800a1;

        public static final int clPass = 0x7f0800a2;

        public static final int clPhoneNum = 0x7f0800a3;

        public static final int createAccount = 0x7f0800b6;

        public static final int cvAppCard = 0x7f0800bb;

        public static final int cvLoginCard = 0x7f0800bc;

        public static final int cvRegCard = 0x7f0800bd;

        public static final int etConfPass = 0x7f0800eb;

        public static final int etEmailIdSU = 0x7f0800ec;

        public static final int etEmailNew = 0x7f0800ed;

        public static final int etFirstName = 0x7f0800ee;

        public static final int etLastName = 0x7f0800ef;

        public static final int etNewOption = 0x7f0800f0;

        public static final int etPassNew = 0x7f0800f1;

        public static final int etPassSU = 0x7f0800f2;

        public static final int etPasswSU = 0x7f0800f3;

        public static final int etRegEmailID = 0x7f0800f4;

        public static final int fabAddCons = 0x7f0800f8;

        public static final int forgotPassLayout = 0x7f080107;

        public static final int forgot_password = 0x7f080108;

        public static final int frameContainer = 0x7f08010a;

        public static final int imageView3 = 0x7f080123;

        public static final int ivArc = 0x7f08012c;

        public static final int ivDP = 0x7f08012d;

        public static final int ivEditPass = 0x7f08012e;

        public static final int ivFingerPrint = 0x7f08012f;

        public static final int ivLanguage = 0x7f080130;

        public static final int ivLogo = 0x7f080131;

        public static final int ivLogoPL = 0x7f080132;

        public static final int ivPhoneIcon = 0x7f080133;

        public static final int layLike = 0x7f080137;

        public static final int layPL = 0x7f080138;

        public static final int li_contact = 0x7f08013d;

        public static final int loginBtn = 0x7f080145;

        public static final int login_emailid = 0x7f080146;

        public static final int login_layout = 0x7f080147;

        public static final int login_layoutNew = 0x7f080148;

        public static final int login_password = 0x7f080149;

        public static final int lottieArrow = 0x7f08014a;

        public static final int lvContacts = 0x7f08014d;

        public static final int lvServCons = 0x7f08014e;

        public static final int mnSearch = 0x7f08016d;

        public static final int mnSearchCb = 0x7f08016e;

        public static final int nav_graph = 0x7f08018f;

        public static final int regLayout = 0x7f0801ce;

        public static final int rlCB = 0x7f0801d7;

        public static final int rlProfile = 0x7f0801d8;

        public static final int rlSC = 0x7f0801d9;

        public static final int rldelAllCons = 0x7f0801da;

        public static final int show_hide_password = 0x7f0801fb;

        public static final int signUpBtn = 0x7f0801fc;

        public static final int terms_conditions = 0x7f08022f;

        public static final int textView = 0x7f080237;

        public static final int textview_first = 0x7f080241;

        public static final int textview_second = 0x7f080242;

        public static final int toast_error = 0x7f080247;

        public static final int toast_root = 0x7f080248;

        public static final int topLayout = 0x7f08024b;

        public static final int tvAllUploaded = 0x7f080256;

        public static final int tvAppName = 0x7f080257;

        public static final int tvAppTitlePL = 0x7f080258;

        public static final int tvCompanyName = 0x7f080259;

        public static final int tvEmail = 0x7f08025a;

        public static final int tvFingerPrint = 0x7f08025b;

        public static final int tvForgotPassNew = 0x7f08025c;

        public static final int tvID = 0x7f08025d;

        public static final int tvIntro = 0x7f08025e;

        public static final int tvLanguage = 0x7f08025f;

        public static final int tvMail = 0x7f080260;

        public static final int tvMore = 0x7f080261;

        public static final int tvName = 0x7f080262;

        public static final int tvNoBackup1 = 0x7f080263;

        public static final int tvNoBackup2 = 0x7f080264;

        public static final int tvNoNetSC = 0x7f080265;

        public static final int tvNum = 0x7f080266;

        public static final int tvProName = 0x7f080267;

        public static final int tvProPass = 0x7f080268;

        public static final int tvProPhoneNum = 0x7f080269;

        public static final int tvRegText = 0x7f08026a;

        public static final int tvTitle = 0x7f08026b;

        public static final int tvVersion = 0x7f08026c;

        public static final int tvWhatsApp = 0x7f08026d;

        public static final int tvWhatsAppNum = 0x7f08026e;

        public static final int tvWriteUs = 0x7f08026f;
    }

    public static final class layout {
        private layout() {}

        public static final int dia_del_acc = 0x7f0b002f;

        public static final int dia_dont_show = 0x7f0b0030;

        public static final int dia_edit_pro = 0x7f0b0031;

        public static final int frag_forgot_pass = 0x7f0b0032;

        public static final int frag_login = 0x7f0b0033;

        public static final int frag_reg = 0x7f0b0034;

        public static final int frag_reg_test = 0x7f0b0035;

        public static final int fragment_first = 0x7f0b0036;

        public static final int fragment_second = 0x7f0b0037;

        public static final int hub_custom_toast = 0x7f0b0038;

        public static final int lay_about = 0x7f0b0039;

        public static final int lay_conbook = 0x7f0b003a;

        public static final int lay_del_all_cons = 0x7f0b003b;

        public static final int lay_profile = 0x7f0b003c;

        public static final int lay_score = 0x7f0b003d;

        public static final int lay_serv_cons = 0x7f0b003e;

        public static final int lay_upgrade = 0x7f0b003f;

        public static final int li_contact = 0x7f0b0040;

        public static final int starter = 0x7f0b0087;

        public static final int test2_frag_login = 0x7f0b0089;

        public static final int test_frag_login = 0x7f0b008a;
    }

    public static final class menu {
        private menu() {}

        public static final int backup_menu = 0x7f0d0000;

        public static final int cb_menu = 0x7f0d0001;

        public static final int main_menu = 0x7f0d0002;

        public static final int restore_menu = 0x7f0d0003;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 0x7f0e0000;
    }

    public static final class navigation {
        private navigation() {}

        public static final int nav_graph = 0x7f0f0000;
    }

    public static final class string {
        private string() {}

        public static final int SelectAll = 0x7f120000;

        public static final int address = 0x7f12001c;

        public static final int already_user = 0x7f12001d;

        public static final int appID = 0x7f12001f;

        public static final int app_name = 0x7f120020;

        public static final int bConBook_bSingleCon = 0x7f120022;

        public static final int bDashboard = 0x7f120023;

        public static final int bForgot = 0x7f120024;

        public static final int bInviteF_Upgrade = 0x7f120025;

        public static final int bLetsTalk_About = 0x7f120026;

        public static final int bProfile = 0x7f120027;

        public static final int back = 0x7f120028;

        public static final int closebutton = 0x7f120033;

        public static final int company_moto = 0x7f120046;

        public static final int company_name = 0x7f120047;

        public static final int confirmPassword = 0x7f120048;

        public static final int default_web_client_id = 0x7f12004a;

        public static final int email = 0x7f12004c;

        public static final int fName = 0x7f120050;

        public static final int firebase_database_url = 0x7f120057;

        public static final int first_fragment_label = 0x7f120058;

        public static final int forgot = 0x7f120059;

        public static final int fullName = 0x7f12005a;

        public static final int gcm_defaultSenderId = 0x7f12005b;

        public static final int google_api_key = 0x7f12005c;

        public static final int google_app_id = 0x7f12005d;

        public static final int google_crash_reporting_api_key = 0x7f12005e;

        public static final int google_storage_bucket = 0x7f12005f;

        public static final int hide_pwd = 0x7f120061;

        public static final int iCreateCon_Profile = 0x7f120062;

        public static final int iDashboard = 0x7f120063;

        public static final int iDownloadCons = 0x7f120064;

        public static final int iForgot = 0x7f120065;

        public static final int iGroupCon_Upgrade = 0x7f120066;

        public static final int iPrivacyQs_About = 0x7f120067;

        public static final int iShareCon_ShareApp = 0x7f120068;

        public static final int iSingleCon_SubmitRev = 0x7f120069;

        public static final int inform_us_via_email = 0x7f12006b;

        public static final int inform_us_via_whatsapp = 0x7f12006c;

        public static final int lName = 0x7f12006e;

        public static final int like_us = 0x7f12006f;

        public static final int location = 0x7f120070;

        public static final int login = 0x7f120071;

        public static final int lorem_ipsum = 0x7f120072;

        public static final int mandatory = 0x7f120083;

        public static final int mobileNumber = 0x7f12009a;

        public static final int more_apps = 0x7f12009b;

        public static final int newUser = 0x7f1200df;

        public static final int next = 0x7f1200e0;

        public static final int our_official_email_address = 0x7f1200eb;

        public static final int password = 0x7f1200ec;

        public static final int pppCheckBox = 0x7f1200f2;

        public static final int pppMsg = 0x7f1200f3;

        public static final int pppTitle = 0x7f1200f4;

        public static final int previous = 0x7f1200f5;

        public static final int project_id = 0x7f1200f6;

        public static final int register = 0x7f1200f7;

        public static final int registered_emailid = 0x7f1200f8;

        public static final int second_fragment_label = 0x7f120104;

        public static final int server_path = 0x7f120105;

        public static final int server_path_test = 0x7f120106;

        public static final int show_pwd = 0x7f120107;

        public static final int signUp = 0x7f12010a;

        public static final int stAbout = 0x7f12010b;

        public static final int stAllDelCons = 0x7f12010c;

        public static final int stBackUp = 0x7f12010d;

        public static final int stConName = 0x7f12010e;

        public static final int stConNum = 0x7f12010f;

        public static final int stCopyrightTag = 0x7f120110;

        public static final int stDelete = 0x7f120111;

        public static final int stDeselectAll = 0x7f120112;

        public static final int stEdit = 0x7f120113;

        public static final int stEmail = 0x7f120114;

        public static final int stForgotPass = 0x7f120115;

        public static final int stFullName = 0x7f120116;

        public static final int stHaveAcc = 0x7f120117;

        public static final int stLogin = 0x7f120118;

        public static final int stLogo = 0x7f120119;

        public static final int stNoAcc = 0x7f12011a;

        public static final int stPass = 0x7f12011b;

        public static final int stPhone = 0x7f12011c;

        public static final int stProfile = 0x7f12011d;

        public static final int stRefresh = 0x7f12011e;

        public static final int stRestore = 0x7f12011f;

        public static final int stSavedCons = 0x7f120120;

        public static final int stSelectAll = 0x7f120121;

        public static final int stSettings = 0x7f120122;

        public static final int stShareApp = 0x7f120123;

        public static final int stSignOut = 0x7f120124;

        public static final int stSignUp = 0x7f120125;

        public static final int stSubmitReview = 0x7f120126;

        public static final int stType = 0x7f120127;

        public static final int stUpgrade = 0x7f120128;

        public static final int stUserName = 0x7f120129;

        public static final int stValue = 0x7f12012a;

        public static final int submit = 0x7f12012c;

        public static final int terms_conditions = 0x7f12012d;

        public static final int title_activity_del_all_contacts = 0x7f12012e;

        public static final int txt_logo = 0x7f12012f;
    }

    public static final class style {
        private style() {}

        public static final int AlertDialogTheme = 0x7f130002;

        public static final int AppTheme = 0x7f13000c;

        public static final int NegativeButtonStyle = 0x7f130138;

        public static final int PositiveButtonStyle = 0x7f130147;

        public static final int Theme_LoginUIDesign = 0x7f130231;
    }

    public static final class xml {
        private xml() {}

        public static final int text_selector = 0x7f150002;
    }
}
