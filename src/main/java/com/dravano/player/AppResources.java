/*
 * Supplies fixed integer identifiers for the app's resources, with one final holder class per
 * kind: XML, styleable, styles, strings, layouts, integers, view ids, drawables, dimensions,
 * colors, booleans, attributes and arrays. Other code can then name a resource through a static
 * field instead of a bare number. No method runs and no state changes: every field is static
 * final, and every class has only a private constructor. Within each holder the values share one
 * upper 16-bit half that differs from holder to holder, so an id of one kind never equals an id of
 * another. The only values shared between holders are in StyleableResources, whose two arrays
 * repeat AttrResources values and whose small int fields index into those arrays.
 */
package com.dravano.player;

/**
 * <code>AppResources</code> used to store all resources information.
 */
public final class AppResources
{
    /**
     * Private and empty, so AppResources can't be instantiated, and because the class is final it
     * can't be subclassed either. Code reaches the nested holders only through static references
     * such as AppResources.StringResources.ok.
     */
    private AppResources()
    {
    }

    /**
     * Holder with a single XML identifier in the 0x7f0f range; no other holder uses that upper
     * half, so this value can't collide with any other id in the file.
     */
    public static final class XmlResources
    {
        /**
         * A static final int set from a literal is a compile-time constant, so javac copies the
         * number into every class that reads it. Changing it here reaches those callers only after
         * they are recompiled as well. The same holds for every int field in this file, but not
         * for the two int[] fields in StyleableResources, which are read at run time.
         */
        public static final int preferences = 0x7f0f0000;

        /**
         * Blocks instantiation; the holder exists only to group its one static field under a name.
         */
        private XmlResources()
        {
        }
    }

    /**
     * Pairs two attribute-id arrays with index fields that name positions in them, so a reader
     * looks up FontFamily[FontFamily_x] instead of hardcoding a position. The index fields are
     * correct only while each array keeps its current order. Reordering, inserting into or
     * removing from either array means renumbering that array's index fields to match.
     */
    public static final class StyleableResources
    {
        /**
         * Index 0 of FontFamilyFont, whose entry 0x7f04009b equals AttrResources.font. The three
         * FontFamilyFont_ indices run 0, 1, 2 in the alphabetical order of font, fontStyle and
         * fontWeight, the same order the array uses.
         */
        public static final int FontFamilyFont_font = 0;
        /**
         * Worked example: FontFamilyFont[FontFamilyFont_fontStyle] is FontFamilyFont[1], which is
         * 0x7f0400a3, the same value as AttrResources.fontStyle.
         */
        public static final int FontFamilyFont_fontStyle = 1;
        /**
         * Highest valid index of the three-element FontFamilyFont array: FontFamilyFont[2] is
         * 0x7f0400a4, equal to AttrResources.fontWeight. An index of 3 or more throws
         * ArrayIndexOutOfBoundsException.
         */
        public static final int FontFamilyFont_fontWeight = 2;
        /**
         * The FontFamily_ indices restart at 0 because they address a different array from the
         * FontFamilyFont_ ones above. Using one family's index on the other array compiles, but it
         * reads the wrong attribute, and an index of 3 to 5 runs past the end of FontFamilyFont.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        /**
         * Index 1: FontFamily[1] is 0x7f04009e, equal to AttrResources.fontProviderCerts.
         */
        public static final int FontFamily_fontProviderCerts = 1;
        /**
         * Index 2: FontFamily[2] is 0x7f04009f, equal to AttrResources.fontProviderFetchStrategy.
         */
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        /**
         * Worked example: FontFamily[FontFamily_fontProviderFetchTimeout] is FontFamily[3], which
         * is 0x7f0400a0, the same value as AttrResources.fontProviderFetchTimeout.
         */
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        /**
         * Index 4: FontFamily[4] is 0x7f0400a1, equal to AttrResources.fontProviderPackage.
         */
        public static final int FontFamily_fontProviderPackage = 4;
        /**
         * Highest index, 5, of the six-element FontFamily array: FontFamily[5] is 0x7f0400a2,
         * equal to AttrResources.fontProviderQuery.
         */
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * Lists the six fontProvider attribute ids from AttrResources in ascending order, which is
         * also the alphabetical order of their names, so position i matches the FontFamily_ field
         * whose value is i. The entries repeat the literals instead of referring to the
         * AttrResources fields, so a change on one side must be copied to the other by hand.
         * Unlike the int fields, an int[] is not a compile-time constant, and callers read it at
         * run time.
         */
        public static final int[] FontFamily = { 0x7f04009d, 0x7f04009e, 0x7f04009f, 0x7f0400a0, 0x7f0400a1, 0x7f0400a2 };
        /**
         * Three attribute ids in ascending order: AttrResources.font, fontStyle and fontWeight at
         * positions 0, 1 and 2, matching the FontFamilyFont_ index fields. The value 0x7f04009c,
         * between the first two entries, appears neither here nor as any AttrResources field.
         */
        public static final int[] FontFamilyFont = { 0x7f04009b, 0x7f0400a3, 0x7f0400a4 };

        /**
         * Blocks instantiation; the arrays and index fields are reached only statically, through
         * the holder name.
         */
        private StyleableResources()
        {
        }
    }

    /**
     * Style identifiers, all in the 0x7f0d range. Names are listed in ASCII order, so capitalised
     * names such as Widget_Compat_NotificationActionText (0x7f0d0194) come before lowercase ones
     * such as myProgressBarStyleLarge (0x7f0d01a1). Values rise in that same order with gaps, so a
     * neighbouring style's id can't be found by adding one.
     */
    public static final class StyleResources
    {
        /**
         * AlertDialog, Dialog and PlayerDialog are three separate style ids (0x7f0d0000,
         * 0x7f0d00ae and 0x7f0d00c8). Which one is passed decides the style used; none is derived
         * from another here.
         */
        public static final int AlertDialog = 0x7f0d0000;
        public static final int AppBaseTheme = 0x7f0d0007;
        public static final int AppTheme = 0x7f0d0008;
        /**
         * StyleResources.Dialog differs only in letter case from ColorResources.dialog, yet it
         * holds an id from a different holder (0x7f0d00ae against 0x7f06005c). A slip in case or
         * holder still compiles and names a different kind of resource.
         */
        public static final int Dialog = 0x7f0d00ae;
        public static final int MediaController_SeekBar = 0x7f0d00b8;
        public static final int MediaController_Text = 0x7f0d00b9;
        public static final int PlayerDialog = 0x7f0d00c8;
        public static final int ProgressBar_Mini = 0x7f0d00c9;
        /**
         * The ten TextAppearance_Compat_Notification entries take the consecutive ids 0x7f0d0114
         * to 0x7f0d011d. Each _Media variant is its own id, separate from its plain counterpart:
         * ..._Title is 0x7f0d011c and ..._Title_Media is 0x7f0d011d.
         */
        public static final int TextAppearance_Compat_Notification = 0x7f0d0114;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0d0115;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0d0116;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0d0117;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0d0118;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0d0119;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0d011a;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0d011b;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0d011c;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0d011d;
        /**
         * Theme_FloatActivity sits alone at 0x7f0d0143, between the TextAppearance run and the
         * Widget entries, with unused values on both sides.
         */
        public static final int Theme_FloatActivity = 0x7f0d0143;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0d0193;
        public static final int Widget_Compat_NotificationActionText = 0x7f0d0194;
        public static final int myProgressBarStyleLarge = 0x7f0d01a1;
        public static final int sdw_79351b = 0x7f0d01a3;
        public static final int sdw_white = 0x7f0d01a4;
        /**
         * The text_ styles, from text_15_666666_sdw to text_35_f1f1f1, take ids 0x7f0d01aa to
         * 0x7f0d01ba with holes: 0x7f0d01ab, 0x7f0d01b1, 0x7f0d01b2 and others have no field here.
         * They are ordered by name, and the ids can't be stepped through by counting.
         */
        public static final int text_15_666666_sdw = 0x7f0d01aa;
        public static final int text_15_ffffff_sdw = 0x7f0d01ac;
        public static final int text_16_666666 = 0x7f0d01ad;
        public static final int text_18 = 0x7f0d01ae;
        public static final int text_18_f2f2f2 = 0x7f0d01af;
        public static final int text_18_ffffff = 0x7f0d01b0;
        public static final int text_22_f2f2f2 = 0x7f0d01b3;
        public static final int text_25 = 0x7f0d01b5;
        public static final int text_35_f1f1f1 = 0x7f0d01ba;

        /**
         * Blocks instantiation of the style holder; it carries only static constants.
         */
        private StyleResources()
        {
        }
    }

    /**
     * String identifiers, all in the 0x7f0c range. Each field is an int key and not the text
     * itself, so comparing two of these ints tells only whether the same string is meant. Names
     * run in ASCII order with gaps in the values; ok (0x7f0c00e5) and passwd_error (0x7f0c00e8),
     * for instance, are listed together but are not adjacent ids.
     */
    public static final class StringResources
    {
        /**
         * The PREF_ names sort first because capital letters precede lowercase ones in ASCII.
         * Their nineteen fields fill the unbroken run 0x7f0c0002 to 0x7f0c0014, and the next
         * listed id, abnormal_network_communication, jumps to 0x7f0c0035.
         */
        public static final int PREF_HARD_WARE_DECODE_DETEC = 0x7f0c0002;
        public static final int PREF_HARD_WARE_DECODE_USE = 0x7f0c0003;
        public static final int PREF_HARD_WARE_SETTING = 0x7f0c0004;
        public static final int PREF_HTTP_COOKIE = 0x7f0c0005;
        public static final int PREF_HTTP_CUSTOM_HEADERS = 0x7f0c0006;
        public static final int PREF_HTTP_PARAM = 0x7f0c0007;
        public static final int PREF_HTTP_REFERER = 0x7f0c0008;
        public static final int PREF_HTTP_USER_AGENT = 0x7f0c0009;
        public static final int PREF_NET_BUFFER_ENTER = 0x7f0c000a;
        public static final int PREF_NET_BUFFER_LEAVE = 0x7f0c000b;
        public static final int PREF_NET_BUFFER_READ = 0x7f0c000c;
        public static final int PREF_NET_BUFFER_READ_TIME = 0x7f0c000d;
        public static final int PREF_NET_PARAM = 0x7f0c000e;
        public static final int PREF_NET_SEEKBUFFER_WAITTIME = 0x7f0c000f;
        /**
         * The five PREF_VR_ entries, 0x7f0c0010 to 0x7f0c0014, are separate string ids, and
         * nothing in this file links them to the vr_mode arrays in ArrayResources.
         */
        public static final int PREF_VR_ENABLE = 0x7f0c0010;
        public static final int PREF_VR_FOVY = 0x7f0c0011;
        public static final int PREF_VR_INNER_TOUCH_ROTATE = 0x7f0c0012;
        public static final int PREF_VR_MODE = 0x7f0c0013;
        public static final int PREF_VR_PARAM = 0x7f0c0014;
        public static final int abnormal_network_communication = 0x7f0c0035;
        /**
         * The account_ entries are eight distinct ids from 0x7f0c0038 to 0x7f0c0040, with
         * 0x7f0c003a unused. Choosing between these similarly named messages is done only by which
         * constant is passed.
         */
        public static final int account_bind_other_device = 0x7f0c0038;
        public static final int account_disabled = 0x7f0c0039;
        public static final int account_expired = 0x7f0c003b;
        public static final int account_forbin = 0x7f0c003c;
        public static final int account_information_update_failed = 0x7f0c003d;
        public static final int account_not_exist = 0x7f0c003e;
        public static final int account_unbind = 0x7f0c003f;
        public static final int account_used = 0x7f0c0040;
        public static final int actors = 0x7f0c0042;
        public static final int advice1 = 0x7f0c0044;
        public static final int advice2 = 0x7f0c0045;
        public static final int allow_mobile_devices = 0x7f0c0048;
        public static final int area_limit = 0x7f0c004c;
        public static final int auth_fail = 0x7f0c004d;
        public static final int auto_login_fail = 0x7f0c004e;
        public static final int back = 0x7f0c004f;
        public static final int cache_new = 0x7f0c0055;
        public static final int cancel = 0x7f0c0056;
        public static final int category = 0x7f0c0057;
        public static final int contact_agent = 0x7f0c0060;
        /**
         * The device_ and devices_ entries form one run from 0x7f0c0065 to 0x7f0c006f.
         * device_expired (0x7f0c0068) and devices_expired (0x7f0c006e) differ by one letter but
         * are different ids, and the same holds for device_disabled and devices_forbin.
         */
        public static final int device_account_no_match = 0x7f0c0065;
        public static final int device_account_unbind = 0x7f0c0066;
        public static final int device_disabled = 0x7f0c0067;
        public static final int device_expired = 0x7f0c0068;
        public static final int device_information_not_recognized = 0x7f0c0069;
        public static final int device_information_update_failed = 0x7f0c006a;
        public static final int device_no_program_package = 0x7f0c006b;
        public static final int device_register_failed = 0x7f0c006c;
        public static final int devices_error = 0x7f0c006d;
        public static final int devices_expired = 0x7f0c006e;
        public static final int devices_forbin = 0x7f0c006f;
        public static final int duracao = 0x7f0c0070;
        public static final int exit_vod = 0x7f0c0076;
        /**
         * The weekday names sit where alphabetical order puts them, so their ids are not in week
         * order: monday is 0x7f0c00d9, tuesday 0x7f0c012c, wednesday 0x7f0c015f, thursday
         * 0x7f0c0128, friday 0x7f0c00a7, saturday 0x7f0c010a and sunday 0x7f0c0123. Code that maps
         * a day number to one of these needs an explicit table or switch, because no arithmetic on
         * the ids yields the right day.
         */
        public static final int friday = 0x7f0c00a7;
        public static final int illegal_instruction = 0x7f0c00b0;
        public static final int init_error = 0x7f0c00b2;
        public static final int initialization_failed = 0x7f0c00b3;
        public static final int interrupt_network_communication = 0x7f0c00b4;
        public static final int keyboard_hint = 0x7f0c00b6;
        public static final int load_fail = 0x7f0c00bc;
        public static final int loading = 0x7f0c00bd;
        public static final int login = 0x7f0c00bf;
        public static final int login_repeat = 0x7f0c00c0;
        public static final int mgplayer_text1 = 0x7f0c00d8;
        public static final int monday = 0x7f0c00d9;
        public static final int myhomebar_text6 = 0x7f0c00dc;
        /**
         * network_error, network_exception and network_not_connect take the consecutive ids
         * 0x7f0c00dd to 0x7f0c00df. They sit apart from no_network_communication (0x7f0c00e4) and
         * interrupt_network_communication (0x7f0c00b4), each being a separate message key.
         */
        public static final int network_error = 0x7f0c00dd;
        public static final int network_exception = 0x7f0c00de;
        public static final int network_not_connect = 0x7f0c00df;
        public static final int no_channel = 0x7f0c00e1;
        public static final int no_data = 0x7f0c00e2;
        public static final int no_description = 0x7f0c00e3;
        public static final int no_network_communication = 0x7f0c00e4;
        public static final int ok = 0x7f0c00e5;
        public static final int passwd_error = 0x7f0c00e8;
        public static final int play = 0x7f0c00ef;
        public static final int playerinfo_text12 = 0x7f0c00f4;
        public static final int playerinfo_text13 = 0x7f0c00f5;
        public static final int playtimes = 0x7f0c00f6;
        public static final int pwd_incorrect = 0x7f0c00fa;
        public static final int relogin = 0x7f0c00fc;
        public static final int reopen_app_later = 0x7f0c0100;
        public static final int reopen_app_to_login = 0x7f0c0101;
        public static final int repair_and_try_again = 0x7f0c0102;
        /**
         * request_denied, request_error and request_failed are three adjacent ids, 0x7f0c0103 to
         * 0x7f0c0105, and each selects a different message.
         */
        public static final int request_denied = 0x7f0c0103;
        public static final int request_error = 0x7f0c0104;
        public static final int request_failed = 0x7f0c0105;
        public static final int restore_the_playback = 0x7f0c0107;
        public static final int saturday = 0x7f0c010a;
        public static final int service_close = 0x7f0c0111;
        /**
         * Numbered names sort as text, so set10 (0x7f0c0113) and set11 (0x7f0c0114) come before
         * set5 to set9, which take the consecutive ids 0x7f0c0118 to 0x7f0c011c. The values
         * 0x7f0c0115 to 0x7f0c0117 have no field here.
         */
        public static final int set10 = 0x7f0c0113;
        public static final int set11 = 0x7f0c0114;
        public static final int set5 = 0x7f0c0118;
        public static final int set6 = 0x7f0c0119;
        public static final int set7 = 0x7f0c011a;
        public static final int set8 = 0x7f0c011b;
        public static final int set9 = 0x7f0c011c;
        public static final int status_bar_notification_info_overflow = 0x7f0c0121;
        public static final int streaming_service_initialize_failed = 0x7f0c0122;
        public static final int sunday = 0x7f0c0123;
        public static final int sure = 0x7f0c0124;
        public static final int test_account_limit = 0x7f0c0127;
        public static final int thursday = 0x7f0c0128;
        public static final int timeout = 0x7f0c0129;
        public static final int try_agin = 0x7f0c012b;
        public static final int tuesday = 0x7f0c012c;
        public static final int unknown = 0x7f0c0131;
        public static final int unknown_error = 0x7f0c0132;
        public static final int unrecognized_device_mac = 0x7f0c0134;
        public static final int unrecognized_device_wifimac = 0x7f0c0135;
        /**
         * updata_app (0x7f0c0137) and update (0x7f0c0138) are different ids despite near-identical
         * names; swapping one for the other compiles and selects the other string.
         */
        public static final int updata_app = 0x7f0c0137;
        public static final int update = 0x7f0c0138;
        public static final int upgrade_fail = 0x7f0c013a;
        public static final int user_not_exist = 0x7f0c013b;
        public static final int version_low_to_upgrade = 0x7f0c013f;
        /**
         * vodlist_text10 and vodplay_text2 are adjacent ids, 0x7f0c015d and 0x7f0c015e. The digits
         * in the names bear no relation to the values.
         */
        public static final int vodlist_text10 = 0x7f0c015d;
        public static final int vodplay_text2 = 0x7f0c015e;
        public static final int wednesday = 0x7f0c015f;

        /**
         * Blocks instantiation of the string holder; its fields are used only as static constants.
         */
        private StringResources()
        {
        }
    }

    /**
     * Layout identifiers, all in the 0x7f0b range, listed by name with values rising in that
     * order. One name, selectionsview, also appears in IdResources with a different value, so a
     * layout id and a view id are not interchangeable even when spelled the same.
     */
    public static final class LayoutResources
    {
        public static final int controlplayer = 0x7f0b0038;
        public static final int dialog_confirm = 0x7f0b0047;
        public static final int feedback_dialog = 0x7f0b0052;
        public static final int feedback_grid_item = 0x7f0b0053;
        public static final int floatbox = 0x7f0b0057;
        /**
         * The gradient names skip 5 and 7, yet their ids 0x7f0b0060 to 0x7f0b0064 are consecutive.
         * gradient6 is 0x7f0b0063 and gradient8 is 0x7f0b0064, so the digit in a name does not
         * predict its id.
         */
        public static final int gradient2 = 0x7f0b0060;
        public static final int gradient3 = 0x7f0b0061;
        public static final int gradient4 = 0x7f0b0062;
        public static final int gradient6 = 0x7f0b0063;
        public static final int gradient8 = 0x7f0b0064;
        public static final int login_error_info_dialog = 0x7f0b0070;
        /**
         * notification_action through notification_template_part_time form the unbroken run
         * 0x7f0b0075 to 0x7f0b0083: fifteen ids for fifteen names, each a separate layout.
         */
        public static final int notification_action = 0x7f0b0075;
        public static final int notification_action_tombstone = 0x7f0b0076;
        public static final int notification_media_action = 0x7f0b0077;
        public static final int notification_media_cancel_action = 0x7f0b0078;
        public static final int notification_template_big_media = 0x7f0b0079;
        public static final int notification_template_big_media_custom = 0x7f0b007a;
        public static final int notification_template_big_media_narrow = 0x7f0b007b;
        public static final int notification_template_big_media_narrow_custom = 0x7f0b007c;
        public static final int notification_template_custom_big = 0x7f0b007d;
        public static final int notification_template_icon_group = 0x7f0b007e;
        public static final int notification_template_lines_media = 0x7f0b007f;
        public static final int notification_template_media = 0x7f0b0080;
        public static final int notification_template_media_custom = 0x7f0b0081;
        public static final int notification_template_part_chronometer = 0x7f0b0082;
        public static final int notification_template_part_time = 0x7f0b0083;
        public static final int playdialog = 0x7f0b0085;
        public static final int rotate = 0x7f0b008c;
        public static final int select2 = 0x7f0b008d;
        public static final int selectionsitem = 0x7f0b0091;
        /**
         * Shares its name with IdResources.selectionsview but holds a different value (0x7f0b0092
         * here, 0x7f0901d8 there). If both holders are statically imported on demand, the bare
         * name selectionsview is ambiguous and won't compile, so it must be qualified with its
         * holder.
         */
        public static final int selectionsview = 0x7f0b0092;
        public static final int toast = 0x7f0b009b;
        public static final int vodimageview = 0x7f0b00a3;
        public static final int vodinfoview = 0x7f0b00a4;
        public static final int vodvideo = 0x7f0b00a5;

        /**
         * Blocks instantiation of the layout holder.
         */
        private LayoutResources()
        {
        }
    }

    /**
     * Two identifiers in the 0x7f0a range. As compile-time constants they can serve as case labels
     * in a switch over ids, like every int field in this file.
     */
    public static final class IntegerResources
    {
        /**
         * cancel_button_image_alpha holds 0x7f0a0004, an id in the same 0x7f0a range as
         * status_bar_notification_info_maxnum (0x7f0a0009). The values between them have no field
         * here.
         */
        public static final int cancel_button_image_alpha = 0x7f0a0004;
        public static final int status_bar_notification_info_maxnum = 0x7f0a0009;

        /**
         * Blocks instantiation of the integer holder.
         */
        private IntegerResources()
        {
        }
    }

    /**
     * View identifiers, all in the 0x7f09 range. Names sort in ASCII order, so ItemLayout,
     * ItemTitle, ItemView, VideoViewHard and VideoViewSoft come before all-lowercase names such as
     * action0, and the values rise in that order. Pairs such as btn_cancel and btn_sure, or
     * negativeButton and positiveButton, are distinct ids, and swapping them compiles but refers
     * to the other view.
     */
    public static final class IdResources
    {
        public static final int ItemLayout = 0x7f090003;
        public static final int ItemTitle = 0x7f090004;
        public static final int ItemView = 0x7f090005;
        /**
         * VideoViewHard (0x7f090009) and VideoViewSoft (0x7f09000a) are adjacent but separate ids.
         * Which view is addressed depends only on which constant is passed.
         */
        public static final int VideoViewHard = 0x7f090009;
        public static final int VideoViewSoft = 0x7f09000a;
        /**
         * action0, action_container, action_divider, action_image, action_text and actions are six
         * distinct ids between 0x7f090011 and 0x7f090023, with unused values among them. Similar
         * names do not imply neighbouring or related values.
         */
        public static final int action0 = 0x7f090011;
        public static final int action_container = 0x7f090019;
        public static final int action_divider = 0x7f09001b;
        public static final int action_image = 0x7f09001c;
        public static final int action_text = 0x7f090022;
        public static final int actions = 0x7f090023;
        public static final int async = 0x7f090035;
        public static final int backbutton = 0x7f090037;
        public static final int backlayout = 0x7f090038;
        public static final int blocking = 0x7f09003c;
        public static final int btn_cancel = 0x7f090051;
        public static final int btn_sure = 0x7f090064;
        public static final int cancel_action = 0x7f090070;
        public static final int checkappverion = 0x7f090081;
        public static final int chronometer = 0x7f090083;
        public static final int content = 0x7f090089;
        public static final int end_padder = 0x7f0900a5;
        public static final int feedback_list = 0x7f0900d1;
        public static final int forever = 0x7f0900e6;
        public static final int grid_title = 0x7f0900e8;
        public static final int icon = 0x7f0900ee;
        public static final int icon_group = 0x7f0900ef;
        public static final int image = 0x7f0900f2;
        public static final int imageview = 0x7f0900f3;
        public static final int info = 0x7f0900fa;
        /**
         * info0_text1 through info1_text1 take the consecutive ids 0x7f0900fb to 0x7f0900ff, right
         * after info (0x7f0900fa). The digits in the names do not index anything in this file.
         */
        public static final int info0_text1 = 0x7f0900fb;
        public static final int info0_text2 = 0x7f0900fc;
        public static final int info1_progressBar = 0x7f0900fd;
        public static final int info1_text0 = 0x7f0900fe;
        public static final int info1_text1 = 0x7f0900ff;
        public static final int italic = 0x7f090100;
        public static final int layout = 0x7f090113;
        public static final int line1 = 0x7f090116;
        public static final int line3 = 0x7f090117;
        /**
         * lv_feedback (0x7f09013f) and feedback_list (0x7f0900d1) are unrelated ids despite both
         * naming feedback.
         */
        public static final int lv_feedback = 0x7f09013f;
        public static final int media_actions = 0x7f09014c;
        public static final int message = 0x7f090151;
        public static final int myinfoview = 0x7f090161;
        public static final int negativeButton = 0x7f090165;
        public static final int normal = 0x7f090174;
        public static final int notification_background = 0x7f090175;
        public static final int notification_main_column = 0x7f090176;
        public static final int notification_main_column_container = 0x7f090177;
        public static final int onescrolltext = 0x7f09017b;
        public static final int panal = 0x7f09017d;
        public static final int positiveButton = 0x7f09018a;
        public static final int progressSpeed = 0x7f090190;
        public static final int right_icon = 0x7f0901a9;
        public static final int right_side = 0x7f0901aa;
        public static final int scrolltext = 0x7f0901bf;
        /**
         * Same name as LayoutResources.selectionsview but a different value in the 0x7f09 range;
         * the two holders must not be mixed up when the bare name is used.
         */
        public static final int selectionsview = 0x7f0901d8;
        public static final int selgrid = 0x7f0901d9;
        public static final int showTxt = 0x7f0901e7;
        public static final int status_bar_latest_event_content = 0x7f090200;
        public static final int text = 0x7f09020d;
        public static final int text2 = 0x7f09020e;
        public static final int textgrid_item_name = 0x7f090218;
        public static final int time = 0x7f09021c;
        public static final int timeouttext = 0x7f09021e;
        public static final int title = 0x7f09021f;
        public static final int tv_info = 0x7f09023e;
        public static final int txt_about_title = 0x7f090248;
        public static final int txt_title_feedback = 0x7f090259;
        public static final int txt_version = 0x7f09025d;
        public static final int vodprogressBar = 0x7f09027f;
        public static final int vodprogressLayout = 0x7f090280;

        /**
         * Blocks instantiation of the view-id holder.
         */
        private IdResources()
        {
        }
    }

    /**
     * Drawable identifiers, all in the 0x7f08 range, ordered by name with rising values. Runs of
     * consecutive ids occur only where names happen to sort next to each other.
     */
    public static final class DrawableResources
    {
        public static final int bf = 0x7f08006a;
        public static final int bof = 0x7f080081;
        public static final int dialog_shape = 0x7f08009a;
        public static final int home_icon_item_bg = 0x7f0800d1;
        public static final int home_nomarl_bg = 0x7f0800d5;
        public static final int home_select_bg = 0x7f0800d6;
        public static final int ic_launcher = 0x7f0800da;
        public static final int icon_list_item_bg = 0x7f0800dc;
        /**
         * mediacontroller_button, mediacontroller_pause and mediacontroller_play are the
         * consecutive ids 0x7f080115 to 0x7f080117. The adjacency comes only from alphabetical
         * order, so stepping from one to another by adding 1 would break as soon as a name sorting
         * between them is added.
         */
        public static final int mediacontroller_button = 0x7f080115;
        public static final int mediacontroller_pause = 0x7f080116;
        public static final int mediacontroller_play = 0x7f080117;
        public static final int notification_action_background = 0x7f080124;
        /**
         * The six notification_bg entries fill the run 0x7f080125 to 0x7f08012a. The _normal and
         * _pressed variants are separate ids, not offsets from a base value.
         */
        public static final int notification_bg = 0x7f080125;
        public static final int notification_bg_low = 0x7f080126;
        public static final int notification_bg_low_normal = 0x7f080127;
        public static final int notification_bg_low_pressed = 0x7f080128;
        public static final int notification_bg_normal = 0x7f080129;
        public static final int notification_bg_normal_pressed = 0x7f08012a;
        public static final int notification_icon_background = 0x7f08012b;
        public static final int notification_template_icon_bg = 0x7f08012c;
        public static final int notification_template_icon_low_bg = 0x7f08012d;
        public static final int notification_tile_bg = 0x7f08012e;
        public static final int notify_panel_notification_icon_bg = 0x7f08012f;
        /**
         * pausef2 (0x7f08013b) and playf2 (0x7f080141) are not adjacent, unlike the
         * mediacontroller pause and play pair, because other names sort between them.
         */
        public static final int pausef2 = 0x7f08013b;
        public static final int playf2 = 0x7f080141;
        public static final int pr = 0x7f080142;
        public static final int progressbar_mini = 0x7f080143;
        /**
         * The eight scrubber_ entries take the consecutive ids 0x7f08015d to 0x7f080164.
         * scrubber_control_selector_holo is its own id, separate from the four control-state ids
         * listed before it.
         */
        public static final int scrubber_control_disabled_holo = 0x7f08015d;
        public static final int scrubber_control_focused_holo = 0x7f08015e;
        public static final int scrubber_control_normal_holo = 0x7f08015f;
        public static final int scrubber_control_pressed_holo = 0x7f080160;
        public static final int scrubber_control_selector_holo = 0x7f080161;
        public static final int scrubber_primary_holo = 0x7f080162;
        public static final int scrubber_progress_horizontal_holo_dark = 0x7f080163;
        public static final int scrubber_secondary_holo = 0x7f080164;
        public static final int se = 0x7f080165;
        public static final int selector_btn_confirm_dialog = 0x7f080170;
        public static final int shape_confirm_dialog = 0x7f080176;
        public static final int ti = 0x7f080182;
        public static final int vdef = 0x7f080191;

        /**
         * Blocks instantiation of the drawable holder.
         */
        private DrawableResources()
        {
        }
    }

    /**
     * Dimension identifiers, all in the 0x7f07 range. Most of the holder is a block of 1281
     * _Npx_in720p names for N from 0 to 1280, whose ids run without gaps from 0x7f070000 to
     * 0x7f070500. After a gap come the compat_, notification_ and screen_ entries, starting at
     * 0x7f07054b.
     */
    public static final class DimenResources
    {
        /**
         * _0px_in720p takes the lowest id, 0x7f070000. The block is ordered by name as text, not
         * by N: _100px comes after _1000px to _1009px and before _1010px, so a dimension's id
         * can't be computed from its pixel count.
         */
        public static final int _0px_in720p = 0x7f070000;
        public static final int _1000px_in720p = 0x7f070001;
        public static final int _1001px_in720p = 0x7f070002;
        public static final int _1002px_in720p = 0x7f070003;
        public static final int _1003px_in720p = 0x7f070004;
        public static final int _1004px_in720p = 0x7f070005;
        public static final int _1005px_in720p = 0x7f070006;
        public static final int _1006px_in720p = 0x7f070007;
        public static final int _1007px_in720p = 0x7f070008;
        public static final int _1008px_in720p = 0x7f070009;
        public static final int _1009px_in720p = 0x7f07000a;
        /**
         * Worked example of the text order: _1009px_in720p is 0x7f07000a, _100px_in720p is
         * 0x7f07000b and _1010px_in720p is 0x7f07000c. At the fifth character, '9' sorts before
         * 'p', which puts _1009px first; at the fourth character, '0' sorts before '1', which puts
         * _100px before _1010px.
         */
        public static final int _100px_in720p = 0x7f07000b;
        public static final int _1010px_in720p = 0x7f07000c;
        public static final int _1011px_in720p = 0x7f07000d;
        public static final int _1012px_in720p = 0x7f07000e;
        public static final int _1013px_in720p = 0x7f07000f;
        public static final int _1014px_in720p = 0x7f070010;
        public static final int _1015px_in720p = 0x7f070011;
        public static final int _1016px_in720p = 0x7f070012;
        public static final int _1017px_in720p = 0x7f070013;
        public static final int _1018px_in720p = 0x7f070014;
        public static final int _1019px_in720p = 0x7f070015;
        public static final int _101px_in720p = 0x7f070016;
        public static final int _1020px_in720p = 0x7f070017;
        public static final int _1021px_in720p = 0x7f070018;
        public static final int _1022px_in720p = 0x7f070019;
        public static final int _1023px_in720p = 0x7f07001a;
        public static final int _1024px_in720p = 0x7f07001b;
        public static final int _1025px_in720p = 0x7f07001c;
        public static final int _1026px_in720p = 0x7f07001d;
        public static final int _1027px_in720p = 0x7f07001e;
        public static final int _1028px_in720p = 0x7f07001f;
        public static final int _1029px_in720p = 0x7f070020;
        public static final int _102px_in720p = 0x7f070021;
        public static final int _1030px_in720p = 0x7f070022;
        public static final int _1031px_in720p = 0x7f070023;
        public static final int _1032px_in720p = 0x7f070024;
        public static final int _1033px_in720p = 0x7f070025;
        public static final int _1034px_in720p = 0x7f070026;
        public static final int _1035px_in720p = 0x7f070027;
        public static final int _1036px_in720p = 0x7f070028;
        public static final int _1037px_in720p = 0x7f070029;
        public static final int _1038px_in720p = 0x7f07002a;
        public static final int _1039px_in720p = 0x7f07002b;
        public static final int _103px_in720p = 0x7f07002c;
        public static final int _1040px_in720p = 0x7f07002d;
        public static final int _1041px_in720p = 0x7f07002e;
        public static final int _1042px_in720p = 0x7f07002f;
        public static final int _1043px_in720p = 0x7f070030;
        public static final int _1044px_in720p = 0x7f070031;
        public static final int _1045px_in720p = 0x7f070032;
        public static final int _1046px_in720p = 0x7f070033;
        public static final int _1047px_in720p = 0x7f070034;
        public static final int _1048px_in720p = 0x7f070035;
        public static final int _1049px_in720p = 0x7f070036;
        public static final int _104px_in720p = 0x7f070037;
        public static final int _1050px_in720p = 0x7f070038;
        public static final int _1051px_in720p = 0x7f070039;
        public static final int _1052px_in720p = 0x7f07003a;
        public static final int _1053px_in720p = 0x7f07003b;
        public static final int _1054px_in720p = 0x7f07003c;
        public static final int _1055px_in720p = 0x7f07003d;
        public static final int _1056px_in720p = 0x7f07003e;
        public static final int _1057px_in720p = 0x7f07003f;
        public static final int _1058px_in720p = 0x7f070040;
        public static final int _1059px_in720p = 0x7f070041;
        public static final int _105px_in720p = 0x7f070042;
        public static final int _1060px_in720p = 0x7f070043;
        public static final int _1061px_in720p = 0x7f070044;
        public static final int _1062px_in720p = 0x7f070045;
        public static final int _1063px_in720p = 0x7f070046;
        public static final int _1064px_in720p = 0x7f070047;
        public static final int _1065px_in720p = 0x7f070048;
        public static final int _1066px_in720p = 0x7f070049;
        public static final int _1067px_in720p = 0x7f07004a;
        public static final int _1068px_in720p = 0x7f07004b;
        public static final int _1069px_in720p = 0x7f07004c;
        public static final int _106px_in720p = 0x7f07004d;
        public static final int _1070px_in720p = 0x7f07004e;
        public static final int _1071px_in720p = 0x7f07004f;
        public static final int _1072px_in720p = 0x7f070050;
        public static final int _1073px_in720p = 0x7f070051;
        public static final int _1074px_in720p = 0x7f070052;
        public static final int _1075px_in720p = 0x7f070053;
        public static final int _1076px_in720p = 0x7f070054;
        public static final int _1077px_in720p = 0x7f070055;
        public static final int _1078px_in720p = 0x7f070056;
        public static final int _1079px_in720p = 0x7f070057;
        public static final int _107px_in720p = 0x7f070058;
        public static final int _1080px_in720p = 0x7f070059;
        public static final int _1081px_in720p = 0x7f07005a;
        public static final int _1082px_in720p = 0x7f07005b;
        public static final int _1083px_in720p = 0x7f07005c;
        public static final int _1084px_in720p = 0x7f07005d;
        public static final int _1085px_in720p = 0x7f07005e;
        public static final int _1086px_in720p = 0x7f07005f;
        public static final int _1087px_in720p = 0x7f070060;
        public static final int _1088px_in720p = 0x7f070061;
        public static final int _1089px_in720p = 0x7f070062;
        public static final int _108px_in720p = 0x7f070063;
        public static final int _1090px_in720p = 0x7f070064;
        public static final int _1091px_in720p = 0x7f070065;
        public static final int _1092px_in720p = 0x7f070066;
        public static final int _1093px_in720p = 0x7f070067;
        public static final int _1094px_in720p = 0x7f070068;
        public static final int _1095px_in720p = 0x7f070069;
        public static final int _1096px_in720p = 0x7f07006a;
        public static final int _1097px_in720p = 0x7f07006b;
        public static final int _1098px_in720p = 0x7f07006c;
        public static final int _1099px_in720p = 0x7f07006d;
        public static final int _109px_in720p = 0x7f07006e;
        /**
         * _10px_in720p (0x7f07006f) follows _109px_in720p (0x7f07006e) and precedes _1100px_in720p
         * (0x7f070070), so this two-digit name lands among the four-digit ones.
         */
        public static final int _10px_in720p = 0x7f07006f;
        public static final int _1100px_in720p = 0x7f070070;
        public static final int _1101px_in720p = 0x7f070071;
        public static final int _1102px_in720p = 0x7f070072;
        public static final int _1103px_in720p = 0x7f070073;
        public static final int _1104px_in720p = 0x7f070074;
        public static final int _1105px_in720p = 0x7f070075;
        public static final int _1106px_in720p = 0x7f070076;
        public static final int _1107px_in720p = 0x7f070077;
        public static final int _1108px_in720p = 0x7f070078;
        public static final int _1109px_in720p = 0x7f070079;
        public static final int _110px_in720p = 0x7f07007a;
        public static final int _1110px_in720p = 0x7f07007b;
        public static final int _1111px_in720p = 0x7f07007c;
        public static final int _1112px_in720p = 0x7f07007d;
        public static final int _1113px_in720p = 0x7f07007e;
        public static final int _1114px_in720p = 0x7f07007f;
        public static final int _1115px_in720p = 0x7f070080;
        public static final int _1116px_in720p = 0x7f070081;
        public static final int _1117px_in720p = 0x7f070082;
        public static final int _1118px_in720p = 0x7f070083;
        public static final int _1119px_in720p = 0x7f070084;
        public static final int _111px_in720p = 0x7f070085;
        public static final int _1120px_in720p = 0x7f070086;
        public static final int _1121px_in720p = 0x7f070087;
        public static final int _1122px_in720p = 0x7f070088;
        public static final int _1123px_in720p = 0x7f070089;
        public static final int _1124px_in720p = 0x7f07008a;
        public static final int _1125px_in720p = 0x7f07008b;
        public static final int _1126px_in720p = 0x7f07008c;
        public static final int _1127px_in720p = 0x7f07008d;
        public static final int _1128px_in720p = 0x7f07008e;
        public static final int _1129px_in720p = 0x7f07008f;
        public static final int _112px_in720p = 0x7f070090;
        public static final int _1130px_in720p = 0x7f070091;
        public static final int _1131px_in720p = 0x7f070092;
        public static final int _1132px_in720p = 0x7f070093;
        public static final int _1133px_in720p = 0x7f070094;
        public static final int _1134px_in720p = 0x7f070095;
        public static final int _1135px_in720p = 0x7f070096;
        public static final int _1136px_in720p = 0x7f070097;
        public static final int _1137px_in720p = 0x7f070098;
        public static final int _1138px_in720p = 0x7f070099;
        public static final int _1139px_in720p = 0x7f07009a;
        public static final int _113px_in720p = 0x7f07009b;
        public static final int _1140px_in720p = 0x7f07009c;
        public static final int _1141px_in720p = 0x7f07009d;
        public static final int _1142px_in720p = 0x7f07009e;
        public static final int _1143px_in720p = 0x7f07009f;
        public static final int _1144px_in720p = 0x7f0700a0;
        public static final int _1145px_in720p = 0x7f0700a1;
        public static final int _1146px_in720p = 0x7f0700a2;
        public static final int _1147px_in720p = 0x7f0700a3;
        public static final int _1148px_in720p = 0x7f0700a4;
        public static final int _1149px_in720p = 0x7f0700a5;
        public static final int _114px_in720p = 0x7f0700a6;
        public static final int _1150px_in720p = 0x7f0700a7;
        public static final int _1151px_in720p = 0x7f0700a8;
        public static final int _1152px_in720p = 0x7f0700a9;
        public static final int _1153px_in720p = 0x7f0700aa;
        public static final int _1154px_in720p = 0x7f0700ab;
        public static final int _1155px_in720p = 0x7f0700ac;
        public static final int _1156px_in720p = 0x7f0700ad;
        public static final int _1157px_in720p = 0x7f0700ae;
        public static final int _1158px_in720p = 0x7f0700af;
        public static final int _1159px_in720p = 0x7f0700b0;
        public static final int _115px_in720p = 0x7f0700b1;
        public static final int _1160px_in720p = 0x7f0700b2;
        public static final int _1161px_in720p = 0x7f0700b3;
        public static final int _1162px_in720p = 0x7f0700b4;
        public static final int _1163px_in720p = 0x7f0700b5;
        public static final int _1164px_in720p = 0x7f0700b6;
        public static final int _1165px_in720p = 0x7f0700b7;
        public static final int _1166px_in720p = 0x7f0700b8;
        public static final int _1167px_in720p = 0x7f0700b9;
        public static final int _1168px_in720p = 0x7f0700ba;
        public static final int _1169px_in720p = 0x7f0700bb;
        public static final int _116px_in720p = 0x7f0700bc;
        public static final int _1170px_in720p = 0x7f0700bd;
        public static final int _1171px_in720p = 0x7f0700be;
        public static final int _1172px_in720p = 0x7f0700bf;
        public static final int _1173px_in720p = 0x7f0700c0;
        public static final int _1174px_in720p = 0x7f0700c1;
        public static final int _1175px_in720p = 0x7f0700c2;
        public static final int _1176px_in720p = 0x7f0700c3;
        public static final int _1177px_in720p = 0x7f0700c4;
        public static final int _1178px_in720p = 0x7f0700c5;
        public static final int _1179px_in720p = 0x7f0700c6;
        public static final int _117px_in720p = 0x7f0700c7;
        public static final int _1180px_in720p = 0x7f0700c8;
        public static final int _1181px_in720p = 0x7f0700c9;
        public static final int _1182px_in720p = 0x7f0700ca;
        public static final int _1183px_in720p = 0x7f0700cb;
        public static final int _1184px_in720p = 0x7f0700cc;
        public static final int _1185px_in720p = 0x7f0700cd;
        public static final int _1186px_in720p = 0x7f0700ce;
        public static final int _1187px_in720p = 0x7f0700cf;
        public static final int _1188px_in720p = 0x7f0700d0;
        public static final int _1189px_in720p = 0x7f0700d1;
        public static final int _118px_in720p = 0x7f0700d2;
        public static final int _1190px_in720p = 0x7f0700d3;
        public static final int _1191px_in720p = 0x7f0700d4;
        public static final int _1192px_in720p = 0x7f0700d5;
        public static final int _1193px_in720p = 0x7f0700d6;
        public static final int _1194px_in720p = 0x7f0700d7;
        public static final int _1195px_in720p = 0x7f0700d8;
        public static final int _1196px_in720p = 0x7f0700d9;
        public static final int _1197px_in720p = 0x7f0700da;
        public static final int _1198px_in720p = 0x7f0700db;
        public static final int _1199px_in720p = 0x7f0700dc;
        public static final int _119px_in720p = 0x7f0700dd;
        /**
         * _11px_in720p (0x7f0700de) likewise sits after _119px_in720p and before _1200px_in720p. N
         * and N+1 are therefore often far apart: _10px and _11px are 111 ids apart.
         */
        public static final int _11px_in720p = 0x7f0700de;
        public static final int _1200px_in720p = 0x7f0700df;
        public static final int _1201px_in720p = 0x7f0700e0;
        public static final int _1202px_in720p = 0x7f0700e1;
        public static final int _1203px_in720p = 0x7f0700e2;
        public static final int _1204px_in720p = 0x7f0700e3;
        public static final int _1205px_in720p = 0x7f0700e4;
        public static final int _1206px_in720p = 0x7f0700e5;
        public static final int _1207px_in720p = 0x7f0700e6;
        public static final int _1208px_in720p = 0x7f0700e7;
        public static final int _1209px_in720p = 0x7f0700e8;
        public static final int _120px_in720p = 0x7f0700e9;
        public static final int _1210px_in720p = 0x7f0700ea;
        public static final int _1211px_in720p = 0x7f0700eb;
        public static final int _1212px_in720p = 0x7f0700ec;
        public static final int _1213px_in720p = 0x7f0700ed;
        public static final int _1214px_in720p = 0x7f0700ee;
        public static final int _1215px_in720p = 0x7f0700ef;
        public static final int _1216px_in720p = 0x7f0700f0;
        public static final int _1217px_in720p = 0x7f0700f1;
        public static final int _1218px_in720p = 0x7f0700f2;
        public static final int _1219px_in720p = 0x7f0700f3;
        public static final int _121px_in720p = 0x7f0700f4;
        public static final int _1220px_in720p = 0x7f0700f5;
        public static final int _1221px_in720p = 0x7f0700f6;
        public static final int _1222px_in720p = 0x7f0700f7;
        public static final int _1223px_in720p = 0x7f0700f8;
        public static final int _1224px_in720p = 0x7f0700f9;
        public static final int _1225px_in720p = 0x7f0700fa;
        public static final int _1226px_in720p = 0x7f0700fb;
        public static final int _1227px_in720p = 0x7f0700fc;
        public static final int _1228px_in720p = 0x7f0700fd;
        public static final int _1229px_in720p = 0x7f0700fe;
        public static final int _122px_in720p = 0x7f0700ff;
        public static final int _1230px_in720p = 0x7f070100;
        public static final int _1231px_in720p = 0x7f070101;
        public static final int _1232px_in720p = 0x7f070102;
        public static final int _1233px_in720p = 0x7f070103;
        public static final int _1234px_in720p = 0x7f070104;
        public static final int _1235px_in720p = 0x7f070105;
        public static final int _1236px_in720p = 0x7f070106;
        public static final int _1237px_in720p = 0x7f070107;
        public static final int _1238px_in720p = 0x7f070108;
        public static final int _1239px_in720p = 0x7f070109;
        public static final int _123px_in720p = 0x7f07010a;
        public static final int _1240px_in720p = 0x7f07010b;
        public static final int _1241px_in720p = 0x7f07010c;
        public static final int _1242px_in720p = 0x7f07010d;
        public static final int _1243px_in720p = 0x7f07010e;
        public static final int _1244px_in720p = 0x7f07010f;
        public static final int _1245px_in720p = 0x7f070110;
        public static final int _1246px_in720p = 0x7f070111;
        public static final int _1247px_in720p = 0x7f070112;
        public static final int _1248px_in720p = 0x7f070113;
        public static final int _1249px_in720p = 0x7f070114;
        public static final int _124px_in720p = 0x7f070115;
        public static final int _1250px_in720p = 0x7f070116;
        public static final int _1251px_in720p = 0x7f070117;
        public static final int _1252px_in720p = 0x7f070118;
        public static final int _1253px_in720p = 0x7f070119;
        public static final int _1254px_in720p = 0x7f07011a;
        public static final int _1255px_in720p = 0x7f07011b;
        public static final int _1256px_in720p = 0x7f07011c;
        public static final int _1257px_in720p = 0x7f07011d;
        public static final int _1258px_in720p = 0x7f07011e;
        public static final int _1259px_in720p = 0x7f07011f;
        public static final int _125px_in720p = 0x7f070120;
        public static final int _1260px_in720p = 0x7f070121;
        public static final int _1261px_in720p = 0x7f070122;
        public static final int _1262px_in720p = 0x7f070123;
        public static final int _1263px_in720p = 0x7f070124;
        public static final int _1264px_in720p = 0x7f070125;
        public static final int _1265px_in720p = 0x7f070126;
        public static final int _1266px_in720p = 0x7f070127;
        public static final int _1267px_in720p = 0x7f070128;
        public static final int _1268px_in720p = 0x7f070129;
        public static final int _1269px_in720p = 0x7f07012a;
        public static final int _126px_in720p = 0x7f07012b;
        public static final int _1270px_in720p = 0x7f07012c;
        public static final int _1271px_in720p = 0x7f07012d;
        public static final int _1272px_in720p = 0x7f07012e;
        public static final int _1273px_in720p = 0x7f07012f;
        public static final int _1274px_in720p = 0x7f070130;
        public static final int _1275px_in720p = 0x7f070131;
        public static final int _1276px_in720p = 0x7f070132;
        public static final int _1277px_in720p = 0x7f070133;
        public static final int _1278px_in720p = 0x7f070134;
        public static final int _1279px_in720p = 0x7f070135;
        public static final int _127px_in720p = 0x7f070136;
        /**
         * _1280px_in720p has the largest N in the block but only the id 0x7f070137, immediately
         * before _128px_in720p at 0x7f070138. Ids rise with the text of the name, not with N.
         */
        public static final int _1280px_in720p = 0x7f070137;
        public static final int _128px_in720p = 0x7f070138;
        public static final int _129px_in720p = 0x7f070139;
        public static final int _12px_in720p = 0x7f07013a;
        public static final int _130px_in720p = 0x7f07013b;
        public static final int _131px_in720p = 0x7f07013c;
        public static final int _132px_in720p = 0x7f07013d;
        public static final int _133px_in720p = 0x7f07013e;
        public static final int _134px_in720p = 0x7f07013f;
        public static final int _135px_in720p = 0x7f070140;
        public static final int _136px_in720p = 0x7f070141;
        public static final int _137px_in720p = 0x7f070142;
        public static final int _138px_in720p = 0x7f070143;
        public static final int _139px_in720p = 0x7f070144;
        public static final int _13px_in720p = 0x7f070145;
        public static final int _140px_in720p = 0x7f070146;
        public static final int _141px_in720p = 0x7f070147;
        public static final int _142px_in720p = 0x7f070148;
        public static final int _143px_in720p = 0x7f070149;
        public static final int _144px_in720p = 0x7f07014a;
        public static final int _145px_in720p = 0x7f07014b;
        public static final int _146px_in720p = 0x7f07014c;
        public static final int _147px_in720p = 0x7f07014d;
        public static final int _148px_in720p = 0x7f07014e;
        public static final int _149px_in720p = 0x7f07014f;
        public static final int _14px_in720p = 0x7f070150;
        public static final int _150px_in720p = 0x7f070151;
        public static final int _151px_in720p = 0x7f070152;
        public static final int _152px_in720p = 0x7f070153;
        public static final int _153px_in720p = 0x7f070154;
        public static final int _154px_in720p = 0x7f070155;
        public static final int _155px_in720p = 0x7f070156;
        public static final int _156px_in720p = 0x7f070157;
        public static final int _157px_in720p = 0x7f070158;
        public static final int _158px_in720p = 0x7f070159;
        public static final int _159px_in720p = 0x7f07015a;
        public static final int _15px_in720p = 0x7f07015b;
        public static final int _160px_in720p = 0x7f07015c;
        public static final int _161px_in720p = 0x7f07015d;
        public static final int _162px_in720p = 0x7f07015e;
        public static final int _163px_in720p = 0x7f07015f;
        public static final int _164px_in720p = 0x7f070160;
        public static final int _165px_in720p = 0x7f070161;
        public static final int _166px_in720p = 0x7f070162;
        public static final int _167px_in720p = 0x7f070163;
        public static final int _168px_in720p = 0x7f070164;
        public static final int _169px_in720p = 0x7f070165;
        public static final int _16px_in720p = 0x7f070166;
        public static final int _170px_in720p = 0x7f070167;
        public static final int _171px_in720p = 0x7f070168;
        public static final int _172px_in720p = 0x7f070169;
        public static final int _173px_in720p = 0x7f07016a;
        public static final int _174px_in720p = 0x7f07016b;
        public static final int _175px_in720p = 0x7f07016c;
        public static final int _176px_in720p = 0x7f07016d;
        public static final int _177px_in720p = 0x7f07016e;
        public static final int _178px_in720p = 0x7f07016f;
        public static final int _179px_in720p = 0x7f070170;
        public static final int _17px_in720p = 0x7f070171;
        public static final int _180px_in720p = 0x7f070172;
        public static final int _181px_in720p = 0x7f070173;
        public static final int _182px_in720p = 0x7f070174;
        public static final int _183px_in720p = 0x7f070175;
        public static final int _184px_in720p = 0x7f070176;
        public static final int _185px_in720p = 0x7f070177;
        public static final int _186px_in720p = 0x7f070178;
        public static final int _187px_in720p = 0x7f070179;
        public static final int _188px_in720p = 0x7f07017a;
        public static final int _189px_in720p = 0x7f07017b;
        public static final int _18px_in720p = 0x7f07017c;
        public static final int _190px_in720p = 0x7f07017d;
        public static final int _191px_in720p = 0x7f07017e;
        public static final int _192px_in720p = 0x7f07017f;
        public static final int _193px_in720p = 0x7f070180;
        public static final int _194px_in720p = 0x7f070181;
        public static final int _195px_in720p = 0x7f070182;
        public static final int _196px_in720p = 0x7f070183;
        public static final int _197px_in720p = 0x7f070184;
        public static final int _198px_in720p = 0x7f070185;
        public static final int _199px_in720p = 0x7f070186;
        public static final int _19px_in720p = 0x7f070187;
        /**
         * _1px_in720p is 0x7f070188, while _2px_in720p is 0x7f0701f7, 111 ids later. Each
         * single-digit name sorts after every longer name that starts with the same digit, because
         * 'p' follows all digits in ASCII.
         */
        public static final int _1px_in720p = 0x7f070188;
        public static final int _200px_in720p = 0x7f070189;
        public static final int _201px_in720p = 0x7f07018a;
        public static final int _202px_in720p = 0x7f07018b;
        public static final int _203px_in720p = 0x7f07018c;
        public static final int _204px_in720p = 0x7f07018d;
        public static final int _205px_in720p = 0x7f07018e;
        public static final int _206px_in720p = 0x7f07018f;
        public static final int _207px_in720p = 0x7f070190;
        public static final int _208px_in720p = 0x7f070191;
        public static final int _209px_in720p = 0x7f070192;
        public static final int _20px_in720p = 0x7f070193;
        public static final int _210px_in720p = 0x7f070194;
        public static final int _211px_in720p = 0x7f070195;
        public static final int _212px_in720p = 0x7f070196;
        public static final int _213px_in720p = 0x7f070197;
        public static final int _214px_in720p = 0x7f070198;
        public static final int _215px_in720p = 0x7f070199;
        public static final int _216px_in720p = 0x7f07019a;
        public static final int _217px_in720p = 0x7f07019b;
        public static final int _218px_in720p = 0x7f07019c;
        public static final int _219px_in720p = 0x7f07019d;
        public static final int _21px_in720p = 0x7f07019e;
        public static final int _220px_in720p = 0x7f07019f;
        public static final int _221px_in720p = 0x7f0701a0;
        public static final int _222px_in720p = 0x7f0701a1;
        public static final int _223px_in720p = 0x7f0701a2;
        public static final int _224px_in720p = 0x7f0701a3;
        public static final int _225px_in720p = 0x7f0701a4;
        public static final int _226px_in720p = 0x7f0701a5;
        public static final int _227px_in720p = 0x7f0701a6;
        public static final int _228px_in720p = 0x7f0701a7;
        public static final int _229px_in720p = 0x7f0701a8;
        public static final int _22px_in720p = 0x7f0701a9;
        public static final int _230px_in720p = 0x7f0701aa;
        public static final int _231px_in720p = 0x7f0701ab;
        public static final int _232px_in720p = 0x7f0701ac;
        public static final int _233px_in720p = 0x7f0701ad;
        public static final int _234px_in720p = 0x7f0701ae;
        public static final int _235px_in720p = 0x7f0701af;
        public static final int _236px_in720p = 0x7f0701b0;
        public static final int _237px_in720p = 0x7f0701b1;
        public static final int _238px_in720p = 0x7f0701b2;
        public static final int _239px_in720p = 0x7f0701b3;
        public static final int _23px_in720p = 0x7f0701b4;
        public static final int _240px_in720p = 0x7f0701b5;
        public static final int _241px_in720p = 0x7f0701b6;
        public static final int _242px_in720p = 0x7f0701b7;
        public static final int _243px_in720p = 0x7f0701b8;
        public static final int _244px_in720p = 0x7f0701b9;
        public static final int _245px_in720p = 0x7f0701ba;
        public static final int _246px_in720p = 0x7f0701bb;
        public static final int _247px_in720p = 0x7f0701bc;
        public static final int _248px_in720p = 0x7f0701bd;
        public static final int _249px_in720p = 0x7f0701be;
        public static final int _24px_in720p = 0x7f0701bf;
        public static final int _250px_in720p = 0x7f0701c0;
        public static final int _251px_in720p = 0x7f0701c1;
        public static final int _252px_in720p = 0x7f0701c2;
        public static final int _253px_in720p = 0x7f0701c3;
        public static final int _254px_in720p = 0x7f0701c4;
        public static final int _255px_in720p = 0x7f0701c5;
        public static final int _256px_in720p = 0x7f0701c6;
        public static final int _257px_in720p = 0x7f0701c7;
        public static final int _258px_in720p = 0x7f0701c8;
        public static final int _259px_in720p = 0x7f0701c9;
        public static final int _25px_in720p = 0x7f0701ca;
        public static final int _260px_in720p = 0x7f0701cb;
        public static final int _261px_in720p = 0x7f0701cc;
        public static final int _262px_in720p = 0x7f0701cd;
        public static final int _263px_in720p = 0x7f0701ce;
        public static final int _264px_in720p = 0x7f0701cf;
        public static final int _265px_in720p = 0x7f0701d0;
        public static final int _266px_in720p = 0x7f0701d1;
        public static final int _267px_in720p = 0x7f0701d2;
        public static final int _268px_in720p = 0x7f0701d3;
        public static final int _269px_in720p = 0x7f0701d4;
        public static final int _26px_in720p = 0x7f0701d5;
        public static final int _270px_in720p = 0x7f0701d6;
        public static final int _271px_in720p = 0x7f0701d7;
        public static final int _272px_in720p = 0x7f0701d8;
        public static final int _273px_in720p = 0x7f0701d9;
        public static final int _274px_in720p = 0x7f0701da;
        public static final int _275px_in720p = 0x7f0701db;
        public static final int _276px_in720p = 0x7f0701dc;
        public static final int _277px_in720p = 0x7f0701dd;
        public static final int _278px_in720p = 0x7f0701de;
        public static final int _279px_in720p = 0x7f0701df;
        public static final int _27px_in720p = 0x7f0701e0;
        public static final int _280px_in720p = 0x7f0701e1;
        public static final int _281px_in720p = 0x7f0701e2;
        public static final int _282px_in720p = 0x7f0701e3;
        public static final int _283px_in720p = 0x7f0701e4;
        public static final int _284px_in720p = 0x7f0701e5;
        public static final int _285px_in720p = 0x7f0701e6;
        public static final int _286px_in720p = 0x7f0701e7;
        public static final int _287px_in720p = 0x7f0701e8;
        public static final int _288px_in720p = 0x7f0701e9;
        public static final int _289px_in720p = 0x7f0701ea;
        public static final int _28px_in720p = 0x7f0701eb;
        public static final int _290px_in720p = 0x7f0701ec;
        public static final int _291px_in720p = 0x7f0701ed;
        public static final int _292px_in720p = 0x7f0701ee;
        public static final int _293px_in720p = 0x7f0701ef;
        public static final int _294px_in720p = 0x7f0701f0;
        public static final int _295px_in720p = 0x7f0701f1;
        public static final int _296px_in720p = 0x7f0701f2;
        public static final int _297px_in720p = 0x7f0701f3;
        public static final int _298px_in720p = 0x7f0701f4;
        public static final int _299px_in720p = 0x7f0701f5;
        public static final int _29px_in720p = 0x7f0701f6;
        public static final int _2px_in720p = 0x7f0701f7;
        public static final int _300px_in720p = 0x7f0701f8;
        public static final int _301px_in720p = 0x7f0701f9;
        public static final int _302px_in720p = 0x7f0701fa;
        public static final int _303px_in720p = 0x7f0701fb;
        public static final int _304px_in720p = 0x7f0701fc;
        public static final int _305px_in720p = 0x7f0701fd;
        public static final int _306px_in720p = 0x7f0701fe;
        public static final int _307px_in720p = 0x7f0701ff;
        public static final int _308px_in720p = 0x7f070200;
        public static final int _309px_in720p = 0x7f070201;
        public static final int _30px_in720p = 0x7f070202;
        public static final int _310px_in720p = 0x7f070203;
        public static final int _311px_in720p = 0x7f070204;
        public static final int _312px_in720p = 0x7f070205;
        public static final int _313px_in720p = 0x7f070206;
        public static final int _314px_in720p = 0x7f070207;
        public static final int _315px_in720p = 0x7f070208;
        public static final int _316px_in720p = 0x7f070209;
        public static final int _317px_in720p = 0x7f07020a;
        public static final int _318px_in720p = 0x7f07020b;
        public static final int _319px_in720p = 0x7f07020c;
        public static final int _31px_in720p = 0x7f07020d;
        public static final int _320px_in720p = 0x7f07020e;
        public static final int _321px_in720p = 0x7f07020f;
        public static final int _322px_in720p = 0x7f070210;
        public static final int _323px_in720p = 0x7f070211;
        public static final int _324px_in720p = 0x7f070212;
        public static final int _325px_in720p = 0x7f070213;
        public static final int _326px_in720p = 0x7f070214;
        public static final int _327px_in720p = 0x7f070215;
        public static final int _328px_in720p = 0x7f070216;
        public static final int _329px_in720p = 0x7f070217;
        public static final int _32px_in720p = 0x7f070218;
        public static final int _330px_in720p = 0x7f070219;
        public static final int _331px_in720p = 0x7f07021a;
        public static final int _332px_in720p = 0x7f07021b;
        public static final int _333px_in720p = 0x7f07021c;
        public static final int _334px_in720p = 0x7f07021d;
        public static final int _335px_in720p = 0x7f07021e;
        public static final int _336px_in720p = 0x7f07021f;
        public static final int _337px_in720p = 0x7f070220;
        public static final int _338px_in720p = 0x7f070221;
        public static final int _339px_in720p = 0x7f070222;
        public static final int _33px_in720p = 0x7f070223;
        public static final int _340px_in720p = 0x7f070224;
        public static final int _341px_in720p = 0x7f070225;
        public static final int _342px_in720p = 0x7f070226;
        public static final int _343px_in720p = 0x7f070227;
        public static final int _344px_in720p = 0x7f070228;
        public static final int _345px_in720p = 0x7f070229;
        public static final int _346px_in720p = 0x7f07022a;
        public static final int _347px_in720p = 0x7f07022b;
        public static final int _348px_in720p = 0x7f07022c;
        public static final int _349px_in720p = 0x7f07022d;
        public static final int _34px_in720p = 0x7f07022e;
        public static final int _350px_in720p = 0x7f07022f;
        public static final int _351px_in720p = 0x7f070230;
        public static final int _352px_in720p = 0x7f070231;
        public static final int _353px_in720p = 0x7f070232;
        public static final int _354px_in720p = 0x7f070233;
        public static final int _355px_in720p = 0x7f070234;
        public static final int _356px_in720p = 0x7f070235;
        public static final int _357px_in720p = 0x7f070236;
        public static final int _358px_in720p = 0x7f070237;
        public static final int _359px_in720p = 0x7f070238;
        public static final int _35px_in720p = 0x7f070239;
        public static final int _360px_in720p = 0x7f07023a;
        public static final int _361px_in720p = 0x7f07023b;
        public static final int _362px_in720p = 0x7f07023c;
        public static final int _363px_in720p = 0x7f07023d;
        public static final int _364px_in720p = 0x7f07023e;
        public static final int _365px_in720p = 0x7f07023f;
        public static final int _366px_in720p = 0x7f070240;
        public static final int _367px_in720p = 0x7f070241;
        public static final int _368px_in720p = 0x7f070242;
        public static final int _369px_in720p = 0x7f070243;
        public static final int _36px_in720p = 0x7f070244;
        public static final int _370px_in720p = 0x7f070245;
        public static final int _371px_in720p = 0x7f070246;
        public static final int _372px_in720p = 0x7f070247;
        public static final int _373px_in720p = 0x7f070248;
        public static final int _374px_in720p = 0x7f070249;
        public static final int _375px_in720p = 0x7f07024a;
        public static final int _376px_in720p = 0x7f07024b;
        public static final int _377px_in720p = 0x7f07024c;
        public static final int _378px_in720p = 0x7f07024d;
        public static final int _379px_in720p = 0x7f07024e;
        public static final int _37px_in720p = 0x7f07024f;
        public static final int _380px_in720p = 0x7f070250;
        public static final int _381px_in720p = 0x7f070251;
        public static final int _382px_in720p = 0x7f070252;
        public static final int _383px_in720p = 0x7f070253;
        public static final int _384px_in720p = 0x7f070254;
        public static final int _385px_in720p = 0x7f070255;
        public static final int _386px_in720p = 0x7f070256;
        public static final int _387px_in720p = 0x7f070257;
        public static final int _388px_in720p = 0x7f070258;
        public static final int _389px_in720p = 0x7f070259;
        public static final int _38px_in720p = 0x7f07025a;
        public static final int _390px_in720p = 0x7f07025b;
        public static final int _391px_in720p = 0x7f07025c;
        public static final int _392px_in720p = 0x7f07025d;
        public static final int _393px_in720p = 0x7f07025e;
        public static final int _394px_in720p = 0x7f07025f;
        public static final int _395px_in720p = 0x7f070260;
        public static final int _396px_in720p = 0x7f070261;
        public static final int _397px_in720p = 0x7f070262;
        public static final int _398px_in720p = 0x7f070263;
        public static final int _399px_in720p = 0x7f070264;
        public static final int _39px_in720p = 0x7f070265;
        public static final int _3px_in720p = 0x7f070266;
        public static final int _400px_in720p = 0x7f070267;
        public static final int _401px_in720p = 0x7f070268;
        public static final int _402px_in720p = 0x7f070269;
        public static final int _403px_in720p = 0x7f07026a;
        public static final int _404px_in720p = 0x7f07026b;
        public static final int _405px_in720p = 0x7f07026c;
        public static final int _406px_in720p = 0x7f07026d;
        public static final int _407px_in720p = 0x7f07026e;
        public static final int _408px_in720p = 0x7f07026f;
        public static final int _409px_in720p = 0x7f070270;
        public static final int _40px_in720p = 0x7f070271;
        public static final int _410px_in720p = 0x7f070272;
        public static final int _411px_in720p = 0x7f070273;
        public static final int _412px_in720p = 0x7f070274;
        public static final int _413px_in720p = 0x7f070275;
        public static final int _414px_in720p = 0x7f070276;
        public static final int _415px_in720p = 0x7f070277;
        public static final int _416px_in720p = 0x7f070278;
        public static final int _417px_in720p = 0x7f070279;
        public static final int _418px_in720p = 0x7f07027a;
        public static final int _419px_in720p = 0x7f07027b;
        public static final int _41px_in720p = 0x7f07027c;
        public static final int _420px_in720p = 0x7f07027d;
        public static final int _421px_in720p = 0x7f07027e;
        public static final int _422px_in720p = 0x7f07027f;
        public static final int _423px_in720p = 0x7f070280;
        public static final int _424px_in720p = 0x7f070281;
        public static final int _425px_in720p = 0x7f070282;
        public static final int _426px_in720p = 0x7f070283;
        public static final int _427px_in720p = 0x7f070284;
        public static final int _428px_in720p = 0x7f070285;
        public static final int _429px_in720p = 0x7f070286;
        public static final int _42px_in720p = 0x7f070287;
        public static final int _430px_in720p = 0x7f070288;
        public static final int _431px_in720p = 0x7f070289;
        public static final int _432px_in720p = 0x7f07028a;
        public static final int _433px_in720p = 0x7f07028b;
        public static final int _434px_in720p = 0x7f07028c;
        public static final int _435px_in720p = 0x7f07028d;
        public static final int _436px_in720p = 0x7f07028e;
        public static final int _437px_in720p = 0x7f07028f;
        public static final int _438px_in720p = 0x7f070290;
        public static final int _439px_in720p = 0x7f070291;
        public static final int _43px_in720p = 0x7f070292;
        public static final int _440px_in720p = 0x7f070293;
        public static final int _441px_in720p = 0x7f070294;
        public static final int _442px_in720p = 0x7f070295;
        public static final int _443px_in720p = 0x7f070296;
        public static final int _444px_in720p = 0x7f070297;
        public static final int _445px_in720p = 0x7f070298;
        public static final int _446px_in720p = 0x7f070299;
        public static final int _447px_in720p = 0x7f07029a;
        public static final int _448px_in720p = 0x7f07029b;
        public static final int _449px_in720p = 0x7f07029c;
        public static final int _44px_in720p = 0x7f07029d;
        public static final int _450px_in720p = 0x7f07029e;
        public static final int _451px_in720p = 0x7f07029f;
        public static final int _452px_in720p = 0x7f0702a0;
        public static final int _453px_in720p = 0x7f0702a1;
        public static final int _454px_in720p = 0x7f0702a2;
        public static final int _455px_in720p = 0x7f0702a3;
        public static final int _456px_in720p = 0x7f0702a4;
        public static final int _457px_in720p = 0x7f0702a5;
        public static final int _458px_in720p = 0x7f0702a6;
        public static final int _459px_in720p = 0x7f0702a7;
        public static final int _45px_in720p = 0x7f0702a8;
        public static final int _460px_in720p = 0x7f0702a9;
        public static final int _461px_in720p = 0x7f0702aa;
        public static final int _462px_in720p = 0x7f0702ab;
        public static final int _463px_in720p = 0x7f0702ac;
        public static final int _464px_in720p = 0x7f0702ad;
        public static final int _465px_in720p = 0x7f0702ae;
        public static final int _466px_in720p = 0x7f0702af;
        public static final int _467px_in720p = 0x7f0702b0;
        public static final int _468px_in720p = 0x7f0702b1;
        public static final int _469px_in720p = 0x7f0702b2;
        public static final int _46px_in720p = 0x7f0702b3;
        public static final int _470px_in720p = 0x7f0702b4;
        public static final int _471px_in720p = 0x7f0702b5;
        public static final int _472px_in720p = 0x7f0702b6;
        public static final int _473px_in720p = 0x7f0702b7;
        public static final int _474px_in720p = 0x7f0702b8;
        public static final int _475px_in720p = 0x7f0702b9;
        public static final int _476px_in720p = 0x7f0702ba;
        public static final int _477px_in720p = 0x7f0702bb;
        public static final int _478px_in720p = 0x7f0702bc;
        public static final int _479px_in720p = 0x7f0702bd;
        public static final int _47px_in720p = 0x7f0702be;
        public static final int _480px_in720p = 0x7f0702bf;
        public static final int _481px_in720p = 0x7f0702c0;
        public static final int _482px_in720p = 0x7f0702c1;
        public static final int _483px_in720p = 0x7f0702c2;
        public static final int _484px_in720p = 0x7f0702c3;
        public static final int _485px_in720p = 0x7f0702c4;
        public static final int _486px_in720p = 0x7f0702c5;
        public static final int _487px_in720p = 0x7f0702c6;
        public static final int _488px_in720p = 0x7f0702c7;
        public static final int _489px_in720p = 0x7f0702c8;
        public static final int _48px_in720p = 0x7f0702c9;
        public static final int _490px_in720p = 0x7f0702ca;
        public static final int _491px_in720p = 0x7f0702cb;
        public static final int _492px_in720p = 0x7f0702cc;
        public static final int _493px_in720p = 0x7f0702cd;
        public static final int _494px_in720p = 0x7f0702ce;
        public static final int _495px_in720p = 0x7f0702cf;
        public static final int _496px_in720p = 0x7f0702d0;
        public static final int _497px_in720p = 0x7f0702d1;
        public static final int _498px_in720p = 0x7f0702d2;
        public static final int _499px_in720p = 0x7f0702d3;
        public static final int _49px_in720p = 0x7f0702d4;
        public static final int _4px_in720p = 0x7f0702d5;
        public static final int _500px_in720p = 0x7f0702d6;
        public static final int _501px_in720p = 0x7f0702d7;
        public static final int _502px_in720p = 0x7f0702d8;
        public static final int _503px_in720p = 0x7f0702d9;
        public static final int _504px_in720p = 0x7f0702da;
        public static final int _505px_in720p = 0x7f0702db;
        public static final int _506px_in720p = 0x7f0702dc;
        public static final int _507px_in720p = 0x7f0702dd;
        public static final int _508px_in720p = 0x7f0702de;
        public static final int _509px_in720p = 0x7f0702df;
        public static final int _50px_in720p = 0x7f0702e0;
        public static final int _510px_in720p = 0x7f0702e1;
        public static final int _511px_in720p = 0x7f0702e2;
        public static final int _512px_in720p = 0x7f0702e3;
        public static final int _513px_in720p = 0x7f0702e4;
        public static final int _514px_in720p = 0x7f0702e5;
        public static final int _515px_in720p = 0x7f0702e6;
        public static final int _516px_in720p = 0x7f0702e7;
        public static final int _517px_in720p = 0x7f0702e8;
        public static final int _518px_in720p = 0x7f0702e9;
        public static final int _519px_in720p = 0x7f0702ea;
        public static final int _51px_in720p = 0x7f0702eb;
        public static final int _520px_in720p = 0x7f0702ec;
        public static final int _521px_in720p = 0x7f0702ed;
        public static final int _522px_in720p = 0x7f0702ee;
        public static final int _523px_in720p = 0x7f0702ef;
        public static final int _524px_in720p = 0x7f0702f0;
        public static final int _525px_in720p = 0x7f0702f1;
        public static final int _526px_in720p = 0x7f0702f2;
        public static final int _527px_in720p = 0x7f0702f3;
        public static final int _528px_in720p = 0x7f0702f4;
        public static final int _529px_in720p = 0x7f0702f5;
        public static final int _52px_in720p = 0x7f0702f6;
        public static final int _530px_in720p = 0x7f0702f7;
        public static final int _531px_in720p = 0x7f0702f8;
        public static final int _532px_in720p = 0x7f0702f9;
        public static final int _533px_in720p = 0x7f0702fa;
        public static final int _534px_in720p = 0x7f0702fb;
        public static final int _535px_in720p = 0x7f0702fc;
        public static final int _536px_in720p = 0x7f0702fd;
        public static final int _537px_in720p = 0x7f0702fe;
        public static final int _538px_in720p = 0x7f0702ff;
        public static final int _539px_in720p = 0x7f070300;
        public static final int _53px_in720p = 0x7f070301;
        public static final int _540px_in720p = 0x7f070302;
        public static final int _541px_in720p = 0x7f070303;
        public static final int _542px_in720p = 0x7f070304;
        public static final int _543px_in720p = 0x7f070305;
        public static final int _544px_in720p = 0x7f070306;
        public static final int _545px_in720p = 0x7f070307;
        public static final int _546px_in720p = 0x7f070308;
        public static final int _547px_in720p = 0x7f070309;
        public static final int _548px_in720p = 0x7f07030a;
        public static final int _549px_in720p = 0x7f07030b;
        public static final int _54px_in720p = 0x7f07030c;
        public static final int _550px_in720p = 0x7f07030d;
        public static final int _551px_in720p = 0x7f07030e;
        public static final int _552px_in720p = 0x7f07030f;
        public static final int _553px_in720p = 0x7f070310;
        public static final int _554px_in720p = 0x7f070311;
        public static final int _555px_in720p = 0x7f070312;
        public static final int _556px_in720p = 0x7f070313;
        public static final int _557px_in720p = 0x7f070314;
        public static final int _558px_in720p = 0x7f070315;
        public static final int _559px_in720p = 0x7f070316;
        public static final int _55px_in720p = 0x7f070317;
        public static final int _560px_in720p = 0x7f070318;
        public static final int _561px_in720p = 0x7f070319;
        public static final int _562px_in720p = 0x7f07031a;
        public static final int _563px_in720p = 0x7f07031b;
        public static final int _564px_in720p = 0x7f07031c;
        public static final int _565px_in720p = 0x7f07031d;
        public static final int _566px_in720p = 0x7f07031e;
        public static final int _567px_in720p = 0x7f07031f;
        public static final int _568px_in720p = 0x7f070320;
        public static final int _569px_in720p = 0x7f070321;
        public static final int _56px_in720p = 0x7f070322;
        public static final int _570px_in720p = 0x7f070323;
        public static final int _571px_in720p = 0x7f070324;
        public static final int _572px_in720p = 0x7f070325;
        public static final int _573px_in720p = 0x7f070326;
        public static final int _574px_in720p = 0x7f070327;
        public static final int _575px_in720p = 0x7f070328;
        public static final int _576px_in720p = 0x7f070329;
        public static final int _577px_in720p = 0x7f07032a;
        public static final int _578px_in720p = 0x7f07032b;
        public static final int _579px_in720p = 0x7f07032c;
        public static final int _57px_in720p = 0x7f07032d;
        public static final int _580px_in720p = 0x7f07032e;
        public static final int _581px_in720p = 0x7f07032f;
        public static final int _582px_in720p = 0x7f070330;
        public static final int _583px_in720p = 0x7f070331;
        public static final int _584px_in720p = 0x7f070332;
        public static final int _585px_in720p = 0x7f070333;
        public static final int _586px_in720p = 0x7f070334;
        public static final int _587px_in720p = 0x7f070335;
        public static final int _588px_in720p = 0x7f070336;
        public static final int _589px_in720p = 0x7f070337;
        public static final int _58px_in720p = 0x7f070338;
        public static final int _590px_in720p = 0x7f070339;
        public static final int _591px_in720p = 0x7f07033a;
        public static final int _592px_in720p = 0x7f07033b;
        public static final int _593px_in720p = 0x7f07033c;
        public static final int _594px_in720p = 0x7f07033d;
        public static final int _595px_in720p = 0x7f07033e;
        public static final int _596px_in720p = 0x7f07033f;
        public static final int _597px_in720p = 0x7f070340;
        public static final int _598px_in720p = 0x7f070341;
        public static final int _599px_in720p = 0x7f070342;
        public static final int _59px_in720p = 0x7f070343;
        public static final int _5px_in720p = 0x7f070344;
        public static final int _600px_in720p = 0x7f070345;
        public static final int _601px_in720p = 0x7f070346;
        public static final int _602px_in720p = 0x7f070347;
        public static final int _603px_in720p = 0x7f070348;
        public static final int _604px_in720p = 0x7f070349;
        public static final int _605px_in720p = 0x7f07034a;
        public static final int _606px_in720p = 0x7f07034b;
        public static final int _607px_in720p = 0x7f07034c;
        public static final int _608px_in720p = 0x7f07034d;
        public static final int _609px_in720p = 0x7f07034e;
        public static final int _60px_in720p = 0x7f07034f;
        public static final int _610px_in720p = 0x7f070350;
        public static final int _611px_in720p = 0x7f070351;
        public static final int _612px_in720p = 0x7f070352;
        public static final int _613px_in720p = 0x7f070353;
        public static final int _614px_in720p = 0x7f070354;
        public static final int _615px_in720p = 0x7f070355;
        public static final int _616px_in720p = 0x7f070356;
        public static final int _617px_in720p = 0x7f070357;
        public static final int _618px_in720p = 0x7f070358;
        public static final int _619px_in720p = 0x7f070359;
        public static final int _61px_in720p = 0x7f07035a;
        public static final int _620px_in720p = 0x7f07035b;
        public static final int _621px_in720p = 0x7f07035c;
        public static final int _622px_in720p = 0x7f07035d;
        public static final int _623px_in720p = 0x7f07035e;
        public static final int _624px_in720p = 0x7f07035f;
        public static final int _625px_in720p = 0x7f070360;
        public static final int _626px_in720p = 0x7f070361;
        public static final int _627px_in720p = 0x7f070362;
        public static final int _628px_in720p = 0x7f070363;
        public static final int _629px_in720p = 0x7f070364;
        public static final int _62px_in720p = 0x7f070365;
        public static final int _630px_in720p = 0x7f070366;
        public static final int _631px_in720p = 0x7f070367;
        public static final int _632px_in720p = 0x7f070368;
        public static final int _633px_in720p = 0x7f070369;
        public static final int _634px_in720p = 0x7f07036a;
        public static final int _635px_in720p = 0x7f07036b;
        public static final int _636px_in720p = 0x7f07036c;
        public static final int _637px_in720p = 0x7f07036d;
        public static final int _638px_in720p = 0x7f07036e;
        public static final int _639px_in720p = 0x7f07036f;
        public static final int _63px_in720p = 0x7f070370;
        public static final int _640px_in720p = 0x7f070371;
        public static final int _641px_in720p = 0x7f070372;
        public static final int _642px_in720p = 0x7f070373;
        public static final int _643px_in720p = 0x7f070374;
        public static final int _644px_in720p = 0x7f070375;
        public static final int _645px_in720p = 0x7f070376;
        public static final int _646px_in720p = 0x7f070377;
        public static final int _647px_in720p = 0x7f070378;
        public static final int _648px_in720p = 0x7f070379;
        public static final int _649px_in720p = 0x7f07037a;
        public static final int _64px_in720p = 0x7f07037b;
        public static final int _650px_in720p = 0x7f07037c;
        public static final int _651px_in720p = 0x7f07037d;
        public static final int _652px_in720p = 0x7f07037e;
        public static final int _653px_in720p = 0x7f07037f;
        public static final int _654px_in720p = 0x7f070380;
        public static final int _655px_in720p = 0x7f070381;
        public static final int _656px_in720p = 0x7f070382;
        public static final int _657px_in720p = 0x7f070383;
        public static final int _658px_in720p = 0x7f070384;
        public static final int _659px_in720p = 0x7f070385;
        public static final int _65px_in720p = 0x7f070386;
        public static final int _660px_in720p = 0x7f070387;
        public static final int _661px_in720p = 0x7f070388;
        public static final int _662px_in720p = 0x7f070389;
        public static final int _663px_in720p = 0x7f07038a;
        public static final int _664px_in720p = 0x7f07038b;
        public static final int _665px_in720p = 0x7f07038c;
        public static final int _666px_in720p = 0x7f07038d;
        public static final int _667px_in720p = 0x7f07038e;
        public static final int _668px_in720p = 0x7f07038f;
        public static final int _669px_in720p = 0x7f070390;
        public static final int _66px_in720p = 0x7f070391;
        public static final int _670px_in720p = 0x7f070392;
        public static final int _671px_in720p = 0x7f070393;
        public static final int _672px_in720p = 0x7f070394;
        public static final int _673px_in720p = 0x7f070395;
        public static final int _674px_in720p = 0x7f070396;
        public static final int _675px_in720p = 0x7f070397;
        public static final int _676px_in720p = 0x7f070398;
        public static final int _677px_in720p = 0x7f070399;
        public static final int _678px_in720p = 0x7f07039a;
        public static final int _679px_in720p = 0x7f07039b;
        public static final int _67px_in720p = 0x7f07039c;
        public static final int _680px_in720p = 0x7f07039d;
        public static final int _681px_in720p = 0x7f07039e;
        public static final int _682px_in720p = 0x7f07039f;
        public static final int _683px_in720p = 0x7f0703a0;
        public static final int _684px_in720p = 0x7f0703a1;
        public static final int _685px_in720p = 0x7f0703a2;
        public static final int _686px_in720p = 0x7f0703a3;
        public static final int _687px_in720p = 0x7f0703a4;
        public static final int _688px_in720p = 0x7f0703a5;
        public static final int _689px_in720p = 0x7f0703a6;
        public static final int _68px_in720p = 0x7f0703a7;
        public static final int _690px_in720p = 0x7f0703a8;
        public static final int _691px_in720p = 0x7f0703a9;
        public static final int _692px_in720p = 0x7f0703aa;
        public static final int _693px_in720p = 0x7f0703ab;
        public static final int _694px_in720p = 0x7f0703ac;
        public static final int _695px_in720p = 0x7f0703ad;
        public static final int _696px_in720p = 0x7f0703ae;
        public static final int _697px_in720p = 0x7f0703af;
        public static final int _698px_in720p = 0x7f0703b0;
        public static final int _699px_in720p = 0x7f0703b1;
        public static final int _69px_in720p = 0x7f0703b2;
        public static final int _6px_in720p = 0x7f0703b3;
        public static final int _700px_in720p = 0x7f0703b4;
        public static final int _701px_in720p = 0x7f0703b5;
        public static final int _702px_in720p = 0x7f0703b6;
        public static final int _703px_in720p = 0x7f0703b7;
        public static final int _704px_in720p = 0x7f0703b8;
        public static final int _705px_in720p = 0x7f0703b9;
        public static final int _706px_in720p = 0x7f0703ba;
        public static final int _707px_in720p = 0x7f0703bb;
        public static final int _708px_in720p = 0x7f0703bc;
        public static final int _709px_in720p = 0x7f0703bd;
        public static final int _70px_in720p = 0x7f0703be;
        public static final int _710px_in720p = 0x7f0703bf;
        public static final int _711px_in720p = 0x7f0703c0;
        public static final int _712px_in720p = 0x7f0703c1;
        public static final int _713px_in720p = 0x7f0703c2;
        public static final int _714px_in720p = 0x7f0703c3;
        public static final int _715px_in720p = 0x7f0703c4;
        public static final int _716px_in720p = 0x7f0703c5;
        public static final int _717px_in720p = 0x7f0703c6;
        public static final int _718px_in720p = 0x7f0703c7;
        public static final int _719px_in720p = 0x7f0703c8;
        public static final int _71px_in720p = 0x7f0703c9;
        public static final int _720px_in720p = 0x7f0703ca;
        public static final int _721px_in720p = 0x7f0703cb;
        public static final int _722px_in720p = 0x7f0703cc;
        public static final int _723px_in720p = 0x7f0703cd;
        public static final int _724px_in720p = 0x7f0703ce;
        public static final int _725px_in720p = 0x7f0703cf;
        public static final int _726px_in720p = 0x7f0703d0;
        public static final int _727px_in720p = 0x7f0703d1;
        public static final int _728px_in720p = 0x7f0703d2;
        public static final int _729px_in720p = 0x7f0703d3;
        public static final int _72px_in720p = 0x7f0703d4;
        public static final int _730px_in720p = 0x7f0703d5;
        public static final int _731px_in720p = 0x7f0703d6;
        public static final int _732px_in720p = 0x7f0703d7;
        public static final int _733px_in720p = 0x7f0703d8;
        public static final int _734px_in720p = 0x7f0703d9;
        public static final int _735px_in720p = 0x7f0703da;
        public static final int _736px_in720p = 0x7f0703db;
        public static final int _737px_in720p = 0x7f0703dc;
        public static final int _738px_in720p = 0x7f0703dd;
        public static final int _739px_in720p = 0x7f0703de;
        public static final int _73px_in720p = 0x7f0703df;
        public static final int _740px_in720p = 0x7f0703e0;
        public static final int _741px_in720p = 0x7f0703e1;
        public static final int _742px_in720p = 0x7f0703e2;
        public static final int _743px_in720p = 0x7f0703e3;
        public static final int _744px_in720p = 0x7f0703e4;
        public static final int _745px_in720p = 0x7f0703e5;
        public static final int _746px_in720p = 0x7f0703e6;
        public static final int _747px_in720p = 0x7f0703e7;
        public static final int _748px_in720p = 0x7f0703e8;
        public static final int _749px_in720p = 0x7f0703e9;
        public static final int _74px_in720p = 0x7f0703ea;
        public static final int _750px_in720p = 0x7f0703eb;
        public static final int _751px_in720p = 0x7f0703ec;
        public static final int _752px_in720p = 0x7f0703ed;
        public static final int _753px_in720p = 0x7f0703ee;
        public static final int _754px_in720p = 0x7f0703ef;
        public static final int _755px_in720p = 0x7f0703f0;
        public static final int _756px_in720p = 0x7f0703f1;
        public static final int _757px_in720p = 0x7f0703f2;
        public static final int _758px_in720p = 0x7f0703f3;
        public static final int _759px_in720p = 0x7f0703f4;
        public static final int _75px_in720p = 0x7f0703f5;
        public static final int _760px_in720p = 0x7f0703f6;
        public static final int _761px_in720p = 0x7f0703f7;
        public static final int _762px_in720p = 0x7f0703f8;
        public static final int _763px_in720p = 0x7f0703f9;
        public static final int _764px_in720p = 0x7f0703fa;
        public static final int _765px_in720p = 0x7f0703fb;
        public static final int _766px_in720p = 0x7f0703fc;
        public static final int _767px_in720p = 0x7f0703fd;
        public static final int _768px_in720p = 0x7f0703fe;
        public static final int _769px_in720p = 0x7f0703ff;
        public static final int _76px_in720p = 0x7f070400;
        public static final int _770px_in720p = 0x7f070401;
        public static final int _771px_in720p = 0x7f070402;
        public static final int _772px_in720p = 0x7f070403;
        public static final int _773px_in720p = 0x7f070404;
        public static final int _774px_in720p = 0x7f070405;
        public static final int _775px_in720p = 0x7f070406;
        public static final int _776px_in720p = 0x7f070407;
        public static final int _777px_in720p = 0x7f070408;
        public static final int _778px_in720p = 0x7f070409;
        public static final int _779px_in720p = 0x7f07040a;
        public static final int _77px_in720p = 0x7f07040b;
        public static final int _780px_in720p = 0x7f07040c;
        public static final int _781px_in720p = 0x7f07040d;
        public static final int _782px_in720p = 0x7f07040e;
        public static final int _783px_in720p = 0x7f07040f;
        public static final int _784px_in720p = 0x7f070410;
        public static final int _785px_in720p = 0x7f070411;
        public static final int _786px_in720p = 0x7f070412;
        public static final int _787px_in720p = 0x7f070413;
        public static final int _788px_in720p = 0x7f070414;
        public static final int _789px_in720p = 0x7f070415;
        public static final int _78px_in720p = 0x7f070416;
        public static final int _790px_in720p = 0x7f070417;
        public static final int _791px_in720p = 0x7f070418;
        public static final int _792px_in720p = 0x7f070419;
        public static final int _793px_in720p = 0x7f07041a;
        public static final int _794px_in720p = 0x7f07041b;
        public static final int _795px_in720p = 0x7f07041c;
        public static final int _796px_in720p = 0x7f07041d;
        public static final int _797px_in720p = 0x7f07041e;
        public static final int _798px_in720p = 0x7f07041f;
        public static final int _799px_in720p = 0x7f070420;
        public static final int _79px_in720p = 0x7f070421;
        public static final int _7px_in720p = 0x7f070422;
        public static final int _800px_in720p = 0x7f070423;
        public static final int _801px_in720p = 0x7f070424;
        public static final int _802px_in720p = 0x7f070425;
        public static final int _803px_in720p = 0x7f070426;
        public static final int _804px_in720p = 0x7f070427;
        public static final int _805px_in720p = 0x7f070428;
        public static final int _806px_in720p = 0x7f070429;
        public static final int _807px_in720p = 0x7f07042a;
        public static final int _808px_in720p = 0x7f07042b;
        public static final int _809px_in720p = 0x7f07042c;
        public static final int _80px_in720p = 0x7f07042d;
        public static final int _810px_in720p = 0x7f07042e;
        public static final int _811px_in720p = 0x7f07042f;
        public static final int _812px_in720p = 0x7f070430;
        public static final int _813px_in720p = 0x7f070431;
        public static final int _814px_in720p = 0x7f070432;
        public static final int _815px_in720p = 0x7f070433;
        public static final int _816px_in720p = 0x7f070434;
        public static final int _817px_in720p = 0x7f070435;
        public static final int _818px_in720p = 0x7f070436;
        public static final int _819px_in720p = 0x7f070437;
        public static final int _81px_in720p = 0x7f070438;
        public static final int _820px_in720p = 0x7f070439;
        public static final int _821px_in720p = 0x7f07043a;
        public static final int _822px_in720p = 0x7f07043b;
        public static final int _823px_in720p = 0x7f07043c;
        public static final int _824px_in720p = 0x7f07043d;
        public static final int _825px_in720p = 0x7f07043e;
        public static final int _826px_in720p = 0x7f07043f;
        public static final int _827px_in720p = 0x7f070440;
        public static final int _828px_in720p = 0x7f070441;
        public static final int _829px_in720p = 0x7f070442;
        public static final int _82px_in720p = 0x7f070443;
        public static final int _830px_in720p = 0x7f070444;
        public static final int _831px_in720p = 0x7f070445;
        public static final int _832px_in720p = 0x7f070446;
        public static final int _833px_in720p = 0x7f070447;
        public static final int _834px_in720p = 0x7f070448;
        public static final int _835px_in720p = 0x7f070449;
        public static final int _836px_in720p = 0x7f07044a;
        public static final int _837px_in720p = 0x7f07044b;
        public static final int _838px_in720p = 0x7f07044c;
        public static final int _839px_in720p = 0x7f07044d;
        public static final int _83px_in720p = 0x7f07044e;
        public static final int _840px_in720p = 0x7f07044f;
        public static final int _841px_in720p = 0x7f070450;
        public static final int _842px_in720p = 0x7f070451;
        public static final int _843px_in720p = 0x7f070452;
        public static final int _844px_in720p = 0x7f070453;
        public static final int _845px_in720p = 0x7f070454;
        public static final int _846px_in720p = 0x7f070455;
        public static final int _847px_in720p = 0x7f070456;
        public static final int _848px_in720p = 0x7f070457;
        public static final int _849px_in720p = 0x7f070458;
        public static final int _84px_in720p = 0x7f070459;
        public static final int _850px_in720p = 0x7f07045a;
        public static final int _851px_in720p = 0x7f07045b;
        public static final int _852px_in720p = 0x7f07045c;
        public static final int _853px_in720p = 0x7f07045d;
        public static final int _854px_in720p = 0x7f07045e;
        public static final int _855px_in720p = 0x7f07045f;
        public static final int _856px_in720p = 0x7f070460;
        public static final int _857px_in720p = 0x7f070461;
        public static final int _858px_in720p = 0x7f070462;
        public static final int _859px_in720p = 0x7f070463;
        public static final int _85px_in720p = 0x7f070464;
        public static final int _860px_in720p = 0x7f070465;
        public static final int _861px_in720p = 0x7f070466;
        public static final int _862px_in720p = 0x7f070467;
        public static final int _863px_in720p = 0x7f070468;
        public static final int _864px_in720p = 0x7f070469;
        public static final int _865px_in720p = 0x7f07046a;
        public static final int _866px_in720p = 0x7f07046b;
        public static final int _867px_in720p = 0x7f07046c;
        public static final int _868px_in720p = 0x7f07046d;
        public static final int _869px_in720p = 0x7f07046e;
        public static final int _86px_in720p = 0x7f07046f;
        public static final int _870px_in720p = 0x7f070470;
        public static final int _871px_in720p = 0x7f070471;
        public static final int _872px_in720p = 0x7f070472;
        public static final int _873px_in720p = 0x7f070473;
        public static final int _874px_in720p = 0x7f070474;
        public static final int _875px_in720p = 0x7f070475;
        public static final int _876px_in720p = 0x7f070476;
        public static final int _877px_in720p = 0x7f070477;
        public static final int _878px_in720p = 0x7f070478;
        public static final int _879px_in720p = 0x7f070479;
        public static final int _87px_in720p = 0x7f07047a;
        public static final int _880px_in720p = 0x7f07047b;
        public static final int _881px_in720p = 0x7f07047c;
        public static final int _882px_in720p = 0x7f07047d;
        public static final int _883px_in720p = 0x7f07047e;
        public static final int _884px_in720p = 0x7f07047f;
        public static final int _885px_in720p = 0x7f070480;
        public static final int _886px_in720p = 0x7f070481;
        public static final int _887px_in720p = 0x7f070482;
        public static final int _888px_in720p = 0x7f070483;
        public static final int _889px_in720p = 0x7f070484;
        public static final int _88px_in720p = 0x7f070485;
        public static final int _890px_in720p = 0x7f070486;
        public static final int _891px_in720p = 0x7f070487;
        public static final int _892px_in720p = 0x7f070488;
        public static final int _893px_in720p = 0x7f070489;
        public static final int _894px_in720p = 0x7f07048a;
        public static final int _895px_in720p = 0x7f07048b;
        public static final int _896px_in720p = 0x7f07048c;
        public static final int _897px_in720p = 0x7f07048d;
        public static final int _898px_in720p = 0x7f07048e;
        public static final int _899px_in720p = 0x7f07048f;
        public static final int _89px_in720p = 0x7f070490;
        public static final int _8px_in720p = 0x7f070491;
        public static final int _900px_in720p = 0x7f070492;
        public static final int _901px_in720p = 0x7f070493;
        public static final int _902px_in720p = 0x7f070494;
        public static final int _903px_in720p = 0x7f070495;
        public static final int _904px_in720p = 0x7f070496;
        public static final int _905px_in720p = 0x7f070497;
        public static final int _906px_in720p = 0x7f070498;
        public static final int _907px_in720p = 0x7f070499;
        public static final int _908px_in720p = 0x7f07049a;
        public static final int _909px_in720p = 0x7f07049b;
        public static final int _90px_in720p = 0x7f07049c;
        public static final int _910px_in720p = 0x7f07049d;
        public static final int _911px_in720p = 0x7f07049e;
        public static final int _912px_in720p = 0x7f07049f;
        public static final int _913px_in720p = 0x7f0704a0;
        public static final int _914px_in720p = 0x7f0704a1;
        public static final int _915px_in720p = 0x7f0704a2;
        public static final int _916px_in720p = 0x7f0704a3;
        public static final int _917px_in720p = 0x7f0704a4;
        public static final int _918px_in720p = 0x7f0704a5;
        public static final int _919px_in720p = 0x7f0704a6;
        public static final int _91px_in720p = 0x7f0704a7;
        public static final int _920px_in720p = 0x7f0704a8;
        public static final int _921px_in720p = 0x7f0704a9;
        public static final int _922px_in720p = 0x7f0704aa;
        public static final int _923px_in720p = 0x7f0704ab;
        public static final int _924px_in720p = 0x7f0704ac;
        public static final int _925px_in720p = 0x7f0704ad;
        public static final int _926px_in720p = 0x7f0704ae;
        public static final int _927px_in720p = 0x7f0704af;
        public static final int _928px_in720p = 0x7f0704b0;
        public static final int _929px_in720p = 0x7f0704b1;
        public static final int _92px_in720p = 0x7f0704b2;
        public static final int _930px_in720p = 0x7f0704b3;
        public static final int _931px_in720p = 0x7f0704b4;
        public static final int _932px_in720p = 0x7f0704b5;
        public static final int _933px_in720p = 0x7f0704b6;
        public static final int _934px_in720p = 0x7f0704b7;
        public static final int _935px_in720p = 0x7f0704b8;
        public static final int _936px_in720p = 0x7f0704b9;
        public static final int _937px_in720p = 0x7f0704ba;
        public static final int _938px_in720p = 0x7f0704bb;
        public static final int _939px_in720p = 0x7f0704bc;
        public static final int _93px_in720p = 0x7f0704bd;
        public static final int _940px_in720p = 0x7f0704be;
        public static final int _941px_in720p = 0x7f0704bf;
        public static final int _942px_in720p = 0x7f0704c0;
        public static final int _943px_in720p = 0x7f0704c1;
        public static final int _944px_in720p = 0x7f0704c2;
        public static final int _945px_in720p = 0x7f0704c3;
        public static final int _946px_in720p = 0x7f0704c4;
        public static final int _947px_in720p = 0x7f0704c5;
        public static final int _948px_in720p = 0x7f0704c6;
        public static final int _949px_in720p = 0x7f0704c7;
        public static final int _94px_in720p = 0x7f0704c8;
        public static final int _950px_in720p = 0x7f0704c9;
        public static final int _951px_in720p = 0x7f0704ca;
        public static final int _952px_in720p = 0x7f0704cb;
        public static final int _953px_in720p = 0x7f0704cc;
        public static final int _954px_in720p = 0x7f0704cd;
        public static final int _955px_in720p = 0x7f0704ce;
        public static final int _956px_in720p = 0x7f0704cf;
        public static final int _957px_in720p = 0x7f0704d0;
        public static final int _958px_in720p = 0x7f0704d1;
        public static final int _959px_in720p = 0x7f0704d2;
        public static final int _95px_in720p = 0x7f0704d3;
        public static final int _960px_in720p = 0x7f0704d4;
        public static final int _961px_in720p = 0x7f0704d5;
        public static final int _962px_in720p = 0x7f0704d6;
        public static final int _963px_in720p = 0x7f0704d7;
        public static final int _964px_in720p = 0x7f0704d8;
        public static final int _965px_in720p = 0x7f0704d9;
        public static final int _966px_in720p = 0x7f0704da;
        public static final int _967px_in720p = 0x7f0704db;
        public static final int _968px_in720p = 0x7f0704dc;
        public static final int _969px_in720p = 0x7f0704dd;
        public static final int _96px_in720p = 0x7f0704de;
        public static final int _970px_in720p = 0x7f0704df;
        public static final int _971px_in720p = 0x7f0704e0;
        public static final int _972px_in720p = 0x7f0704e1;
        public static final int _973px_in720p = 0x7f0704e2;
        public static final int _974px_in720p = 0x7f0704e3;
        public static final int _975px_in720p = 0x7f0704e4;
        public static final int _976px_in720p = 0x7f0704e5;
        public static final int _977px_in720p = 0x7f0704e6;
        public static final int _978px_in720p = 0x7f0704e7;
        public static final int _979px_in720p = 0x7f0704e8;
        public static final int _97px_in720p = 0x7f0704e9;
        public static final int _980px_in720p = 0x7f0704ea;
        public static final int _981px_in720p = 0x7f0704eb;
        public static final int _982px_in720p = 0x7f0704ec;
        public static final int _983px_in720p = 0x7f0704ed;
        public static final int _984px_in720p = 0x7f0704ee;
        public static final int _985px_in720p = 0x7f0704ef;
        public static final int _986px_in720p = 0x7f0704f0;
        public static final int _987px_in720p = 0x7f0704f1;
        public static final int _988px_in720p = 0x7f0704f2;
        public static final int _989px_in720p = 0x7f0704f3;
        public static final int _98px_in720p = 0x7f0704f4;
        public static final int _990px_in720p = 0x7f0704f5;
        public static final int _991px_in720p = 0x7f0704f6;
        public static final int _992px_in720p = 0x7f0704f7;
        public static final int _993px_in720p = 0x7f0704f8;
        public static final int _994px_in720p = 0x7f0704f9;
        public static final int _995px_in720p = 0x7f0704fa;
        public static final int _996px_in720p = 0x7f0704fb;
        public static final int _997px_in720p = 0x7f0704fc;
        public static final int _998px_in720p = 0x7f0704fd;
        public static final int _999px_in720p = 0x7f0704fe;
        public static final int _99px_in720p = 0x7f0704ff;
        /**
         * _9px_in720p closes the block at 0x7f070500, which is 0x7f070000 plus 1280, so the 1281
         * names fill the range without holes. It sorts last because every other name starting with
         * _9 continues with a digit.
         */
        public static final int _9px_in720p = 0x7f070500;
        /**
         * After 0x7f070500 the ids jump to 0x7f07054b, and no field in this holder uses the values
         * in between. The five compat_ entries take the consecutive ids 0x7f07054b to 0x7f07054f.
         */
        public static final int compat_button_inset_horizontal_material = 0x7f07054b;
        public static final int compat_button_inset_vertical_material = 0x7f07054c;
        public static final int compat_button_padding_horizontal_material = 0x7f07054d;
        public static final int compat_button_padding_vertical_material = 0x7f07054e;
        public static final int compat_control_corner_material = 0x7f07054f;
        /**
         * The fifteen notification_ entries fill the unbroken run 0x7f070587 to 0x7f070595.
         * Related pairs such as notification_large_icon_height and notification_large_icon_width
         * are separate ids.
         */
        public static final int notification_action_icon_size = 0x7f070587;
        public static final int notification_action_text_size = 0x7f070588;
        public static final int notification_big_circle_margin = 0x7f070589;
        public static final int notification_content_margin_start = 0x7f07058a;
        public static final int notification_large_icon_height = 0x7f07058b;
        public static final int notification_large_icon_width = 0x7f07058c;
        public static final int notification_main_column_padding_top = 0x7f07058d;
        public static final int notification_media_narrow_margin = 0x7f07058e;
        public static final int notification_right_icon_size = 0x7f07058f;
        public static final int notification_right_side_padding_top = 0x7f070590;
        public static final int notification_small_icon_background_padding = 0x7f070591;
        public static final int notification_small_icon_size_as_large = 0x7f070592;
        public static final int notification_subtext_size = 0x7f070593;
        public static final int notification_top_pad = 0x7f070594;
        public static final int notification_top_pad_large_text = 0x7f070595;
        /**
         * screen_height (0x7f070596) and screen_width (0x7f070597) hold values in the same 0x7f07
         * range as the rest of this holder, so neither int is itself a height or a width in
         * pixels.
         */
        public static final int screen_height = 0x7f070596;
        public static final int screen_width = 0x7f070597;

        /**
         * Blocks instantiation of the dimension holder.
         */
        private DimenResources()
        {
        }
    }

    /**
     * Color identifiers, all in the 0x7f06 range, ordered by name in ASCII. color_3BA4FA
     * (0x7f060036) therefore sorts between color_358fdb_8c and color_446191_66, and
     * color_FirstMenu follows color_7effff. Each field's value is its id in this range, not
     * anything spelled in its name.
     */
    public static final class ColorResources
    {
        public static final int color_358fdb_8c = 0x7f060035;
        public static final int color_3BA4FA = 0x7f060036;
        /**
         * color_446191_66 and color_446191_99 are adjacent but separate ids, 0x7f060037 and
         * 0x7f060038; the suffix does not change the value by any rule found here.
         */
        public static final int color_446191_66 = 0x7f060037;
        public static final int color_446191_99 = 0x7f060038;
        public static final int color_7effff = 0x7f06003b;
        public static final int color_FirstMenu = 0x7f060040;
        public static final int color_SecondMenu = 0x7f060041;
        public static final int color_white = 0x7f06004d;
        /**
         * dialog (0x7f06005c) and dialogview (0x7f06005d) are separate color ids. dialog also
         * differs only in case from StyleResources.Dialog, which lives in another holder and
         * another range.
         */
        public static final int dialog = 0x7f06005c;
        public static final int dialogview = 0x7f06005d;
        public static final int gray_717171 = 0x7f060069;
        public static final int gray_b7b7b7 = 0x7f06006a;
        public static final int halftransparent = 0x7f06006b;
        public static final int left_list_item_bgcolor_selected = 0x7f06006e;
        public static final int mediacontroller_bg_pressed = 0x7f06007b;
        /**
         * menu_textColor_nor and menu_textColor_selected are adjacent ids 0x7f06007c and
         * 0x7f06007d. Which one applies is decided by which constant the caller passes.
         */
        public static final int menu_textColor_nor = 0x7f06007c;
        public static final int menu_textColor_selected = 0x7f06007d;
        public static final int notification_action_color_filter = 0x7f06007e;
        public static final int notification_icon_bg_color = 0x7f06007f;
        public static final int notification_material_background_media_default_color = 0x7f060080;
        public static final int primary_text_default_material_dark = 0x7f060087;
        public static final int ripple_material_light = 0x7f06008c;
        public static final int secondary_text_default_material_dark = 0x7f06008d;
        public static final int secondary_text_default_material_light = 0x7f06008e;
        /**
         * transparent (0x7f06009a) is unrelated in value to halftransparent (0x7f06006b) despite
         * the shared word.
         */
        public static final int transparent = 0x7f06009a;

        /**
         * Blocks instantiation of the color holder.
         */
        private ColorResources()
        {
        }
    }

    /**
     * Holds a single boolean-resource id in the 0x7f05 range, which no other holder uses.
     */
    public static final class BoolResources
    {
        public static final int abc_action_bar_embed_tabs = 0x7f050000;

        /**
         * Blocks instantiation of the boolean holder.
         */
        private BoolResources()
        {
        }
    }

    /**
     * Attribute ids, all in the 0x7f04 range. These are the same values that
     * StyleableResources.FontFamily and FontFamilyFont list as literals, so changing one here
     * without changing the matching array entry breaks the link between the array and this holder.
     */
    public static final class AttrResources
    {
        /**
         * font is 0x7f04009b, entry 0 of StyleableResources.FontFamilyFont. The next value,
         * 0x7f04009c, has no field here.
         */
        public static final int font = 0x7f04009b;
        /**
         * fontProviderAuthority through fontProviderQuery take the consecutive ids 0x7f04009d to
         * 0x7f0400a2 and appear in exactly this order as FontFamily[0] to FontFamily[5].
         */
        public static final int fontProviderAuthority = 0x7f04009d;
        public static final int fontProviderCerts = 0x7f04009e;
        public static final int fontProviderFetchStrategy = 0x7f04009f;
        public static final int fontProviderFetchTimeout = 0x7f0400a0;
        public static final int fontProviderPackage = 0x7f0400a1;
        public static final int fontProviderQuery = 0x7f0400a2;
        /**
         * fontStyle (0x7f0400a3) and fontWeight (0x7f0400a4) are entries 1 and 2 of
         * StyleableResources.FontFamilyFont, after font at entry 0.
         */
        public static final int fontStyle = 0x7f0400a3;
        public static final int fontWeight = 0x7f0400a4;

        /**
         * Blocks instantiation of the attribute holder.
         */
        private AttrResources()
        {
        }
    }

    /**
     * Two array ids in the 0x7f03 range; the values 0x7f030000 and 0x7f030001 have no field here.
     */
    public static final class ArrayResources
    {
        /**
         * vr_mode_name (0x7f030002) and vr_mode_val (0x7f030003) are separate adjacent ids.
         * Nothing in this file ties entry i of one array to entry i of the other, so any such
         * pairing depends on the arrays' contents, not on these ints.
         */
        public static final int vr_mode_name = 0x7f030002;
        public static final int vr_mode_val = 0x7f030003;

        /**
         * Blocks instantiation of the array holder, the last of the nested holders.
         */
        private ArrayResources()
        {
        }
    }
}
