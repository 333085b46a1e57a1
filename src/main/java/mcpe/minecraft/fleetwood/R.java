package mcpe.minecraft.fleetwood;

/**
 * Resource class.
 */
public final class R {
    private R() {
    }

    /**
     * Animations.
     */
    public static final class anim {
        private anim() {
        }

        public static int enter_anim = 2130772004;
        public static int exit_anim = 2130772005;
    }

    /**
     * Array resources.
     */
    public static final class array {
        private array() {
        }

        public static int app_versions = 2130903040;
        public static int fleetwood_side_menu_titles = 2130903045;
        public static int fleetwood_uploader_spinner = 2130903046;
    }

    /**
     * Boolean flags.
     */
    public static final class bool {
        private bool() {
        }

        public static int appirator_test_mode = 2131034114;
    }

    /**
     * Color resources.
     */
    public static final class color {
        private color() {
        }

        public static int accent = 2131099676;
        public static int accent_dark = 2131099677;
        public static int appirator_button_end_color = 2131099698;
        public static int appirator_button_start_color = 2131099699;
        public static int appirator_button_text_color = 2131099700;
        public static int background_color = 2131099722;
        public static int background_color_dark = 2131099723;
        public static int black = 2131099728;
        public static int black_alpha = 2131099729;
        public static int block_header_bg = 2131099731;
        public static int block_header_bg_16 = 2131099732;
        public static int button_select_color = 2131099753;
        public static int button_select_tint = 2131099754;
        public static int card_stroke = 2131099757;
        public static int card_surface = 2131099758;
        public static int colorAccent = 2131099763;
        public static int colorPrimary = 2131099764;
        public static int colorPrimaryDark = 2131099765;
        public static int colorPrimary_fragment_pager = 2131099766;
        public static int colorWhite = 2131099767;
        public static int colorWhite_base_fragment = 2131099768;
        public static int compatBodyText = 2131099780;
        public static int compatBtnSolid = 2131099781;
        public static int compatBtnText = 2131099782;
        public static int compatCardBg = 2131099783;
        public static int compatCardStroke = 2131099784;
        public static int compatTitle = 2131099785;
        public static int download_option_background = 2131099848;
        public static int fleetwood_cyan = 2131099860;
        public static int fleetwood_dark_green = 2131099861;
        public static int fleetwood_green_106 = 2131099862;
        public static int fleetwood_light_green = 2131099863;
        public static int fleetwood_lighttransparentBlack = 2131099864;
        public static int fleetwood_orange_106 = 2131099865;
        public static int fleetwood_teal = 2131099866;
        public static int fleetwood_transparent_black = 2131099867;
        public static int grey_material = 2131099870;
        public static int ic_launcher_background = 2131099898;
        public static int nav_item_icon_color = 2131100659;
        public static int nav_item_text_color = 2131100660;
        public static int nav_menu_text_color = 2131100661;
        public static int open_minecraft_buttons = 2131100665;
        public static int primary = 2131100677;
        public static int primary_dark = 2131100678;
        public static int rate_dialog_body_background = 2131100690;
        public static int rate_dialog_body_text = 2131100691;
        public static int rate_dialog_button_background = 2131100692;
        public static int rate_dialog_button_pressed_background = 2131100693;
        public static int rate_dialog_header_background = 2131100694;
        public static int settings_background = 2131100704;
        public static int snack_neutralage = 2131100705;
        public static int switch_thumb_tint = 2131100712;
        public static int switch_thumb_tint_main_app = 2131100713;
        public static int switch_track_tint = 2131100714;
        public static int switch_track_tint_main_app = 2131100715;
        public static int tag_ancient_city = 2131100716;
        public static int tag_animals = 2131100717;
        public static int tag_anime = 2131100718;
        public static int tag_arena = 2131100719;
        public static int tag_base = 2131100720;
        public static int tag_bastion_treasure = 2131100721;
        public static int tag_bedwars = 2131100722;
        public static int tag_big_cave = 2131100723;
        public static int tag_biome = 2131100724;
        public static int tag_biome_blend = 2131100725;
        public static int tag_blocks = 2131100726;
        public static int tag_books = 2131100727;
        public static int tag_bosses = 2131100728;
        public static int tag_bows = 2131100729;
        public static int tag_boy = 2131100730;
        public static int tag_buildingmap = 2131100731;
        public static int tag_cars = 2131100732;
        public static int tag_castle = 2131100733;
        public static int tag_cave_paradise = 2131100734;
        public static int tag_challenge = 2131100735;
        public static int tag_city = 2131100736;
        public static int tag_cliffside_village = 2131100737;
        public static int tag_cosmetic = 2131100738;
        public static int tag_crafting = 2131100739;
        public static int tag_decorations = 2131100740;
        public static int tag_desert = 2131100741;
        public static int tag_desert_pyramid = 2131100742;
        public static int tag_diamond_rich = 2131100743;
        public static int tag_dinosaurs = 2131100744;
        public static int tag_dropper = 2131100745;
        public static int tag_end_portal = 2131100746;
        public static int tag_endless_caves = 2131100747;
        public static int tag_epic = 2131100748;
        public static int tag_epic_exploration = 2131100749;
        public static int tag_epicmap = 2131100750;
        public static int tag_escape = 2131100751;
        public static int tag_exploration = 2131100752;
        public static int tag_extreme_hills = 2131100753;
        public static int tag_findthebutton = 2131100754;
        public static int tag_floating_island = 2131100755;
        public static int tag_floorislava = 2131100756;
        public static int tag_fnaf = 2131100757;
        public static int tag_food = 2131100758;
        public static int tag_forest = 2131100759;
        public static int tag_furniture = 2131100760;
        public static int tag_game = 2131100761;
        public static int tag_gameplay = 2131100762;
        public static int tag_girl = 2131100763;
        public static int tag_guns = 2131100764;
        public static int tag_hardcore = 2131100765;
        public static int tag_hidden_cave = 2131100766;
        public static int tag_hidden_dimension = 2131100767;
        public static int tag_hidden_jungle = 2131100768;
        public static int tag_hidden_treasure = 2131100769;
        public static int tag_hidden_waterfall = 2131100770;
        public static int tag_hiddentreasure = 2131100771;
        public static int tag_hideandseek = 2131100772;
        public static int tag_highenddevices = 2131100773;
        public static int tag_horror = 2131100774;
        public static int tag_house = 2131100775;
        public static int tag_ice = 2131100776;
        public static int tag_ice_spike = 2131100777;
        public static int tag_infinite_diamonds = 2131100778;
        public static int tag_jungle = 2131100779;
        public static int tag_jungle_temple = 2131100780;
        public static int tag_lava_falls = 2131100781;
        public static int tag_legendary = 2131100782;
        public static int tag_lowenddevices = 2131100783;
        public static int tag_lucky_blocks = 2131100784;
        public static int tag_magic = 2131100785;
        public static int tag_mansion = 2131100786;
        public static int tag_massive_desert = 2131100787;
        public static int tag_massive_forest = 2131100788;
        public static int tag_maze = 2131100789;
        public static int tag_medieval = 2131100790;
        public static int tag_mega_mountain = 2131100791;
        public static int tag_military = 2131100792;
        public static int tag_mining = 2131100793;
        public static int tag_mobs = 2131100794;
        public static int tag_monsters = 2131100795;
        public static int tag_mountain = 2131100796;
        public static int tag_movie = 2131100797;
        public static int tag_multi_spawner = 2131100798;
        public static int tag_multi_village = 2131100799;
        public static int tag_multiplayer = 2131100800;
        public static int tag_mushroom_island = 2131100801;
        public static int tag_nether = 2131100802;
        public static int tag_nether_fortress = 2131100803;
        public static int tag_ocean = 2131100804;
        public static int tag_ocean_monument = 2131100805;
        public static int tag_ores = 2131100806;
        public static int tag_people = 2131100807;
        public static int tag_perfect_starter = 2131100808;
        public static int tag_pirates = 2131100809;
        public static int tag_planes = 2131100810;
        public static int tag_player = 2131100811;
        public static int tag_prison = 2131100812;
        public static int tag_quad_village = 2131100813;
        public static int tag_quest = 2131100814;
        public static int tag_rare_biome = 2131100815;
        public static int tag_rare_loot = 2131100816;
        public static int tag_rare_village = 2131100817;
        public static int tag_ravine = 2131100818;
        public static int tag_redstone = 2131100819;
        public static int tag_rpgmap = 2131100820;
        public static int tag_scary = 2131100821;
        public static int tag_scifi = 2131100822;
        public static int tag_secret_base = 2131100823;
        public static int tag_secret_treasure = 2131100824;
        public static int tag_skyblock = 2131100825;
        public static int tag_snow = 2131100826;
        public static int tag_snowy_mountain = 2131100827;
        public static int tag_space = 2131100828;
        public static int tag_storymap = 2131100829;
        public static int tag_stronghold_village = 2131100830;
        public static int tag_structures = 2131100831;
        public static int tag_superheroes = 2131100832;
        public static int tag_survival = 2131100833;
        public static int tag_survival_island = 2131100834;
        public static int tag_survivalchallenge = 2131100835;
        public static int tag_swords = 2131100836;
        public static int tag_technology = 2131100837;
        public static int tag_tnt = 2131100838;
        public static int tag_tools = 2131100839;
        public static int tag_top = 2131100840;
        public static int tag_trading = 2131100841;
        public static int tag_transport = 2131100842;
        public static int tag_treasure_hunt = 2131100843;
        public static int tag_ultimate_adventure = 2131100844;
        public static int tag_ultimate_spawner = 2131100845;
        public static int tag_underground_village = 2131100846;
        public static int tag_underwater = 2131100847;
        public static int tag_village = 2131100848;
        public static int tag_waterfalls = 2131100849;
        public static int tag_weapon = 2131100850;
        public static int tag_zombies = 2131100851;
        public static int white = 2131100875;
        public static int white_alpha = 2131100876;
    }

    /**
     * Dimension values.
     */
    public static final class dimen {
        private dimen() {
        }

        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;
        public static int banner_height = 2131165323;
        public static int card_title = 2131165335;
        public static int fab_margin = 2131165521;
        public static int flat_button_height = 2131165543;
        public static int flat_button_padding = 2131165544;
        public static int flat_button_width = 2131165545;
        public static int item_margin = 2131165594;
        public static int min_chip_height = 2131166095;
        public static int min_width = 2131166096;
        public static int nav_header_height = 2131166422;
        public static int nav_header_vertical_spacing = 2131166423;
        public static int padding_close = 2131166442;
        public static int padding_default = 2131166443;
        public static int padding_double = 2131166444;
        public static int padding_horizontal = 2131166445;
        public static int padding_vertical = 2131166446;
        public static int progress_bar_height = 2131166559;
        public static int regular_text = 2131166568;
        public static int row_margin = 2131166570;
        public static int size_image_button = 2131166589;
        public static int small_text = 2131166591;
        public static int snackbar_icon_margin_end = 2131166592;
        public static int snackbar_padding = 2131166593;
        public static int snackbar_text_size = 2131166594;
    }

    /**
     * Drawable resources.
     */
    public static final class drawable {
        private drawable() {
        }

        public static int addon_studio_256 = 2131230852;
        public static int back = 2131230915;
        public static int bg_badge_ad = 2131230916;
        public static int bg_badge_transparent_black_round = 2131230917;
        public static int bg_card_rounded = 2131230919;
        public static int bg_red_circle = 2131230920;
        public static int button_square_background = 2131231096;
        public static int button_square_main = 2131231097;
        public static int custom_progress_bar = 2131231127;
        public static int default_placeholder = 2131231139;
        public static int fleetwood = 2131231243;
        public static int fleetwood_add_image = 2131231244;
        public static int fleetwood_add_image_big = 2131231245;
        public static int fleetwood_custom_button = 2131231246;
        public static int fleetwood_diamond = 2131231247;
        public static int fleetwood_favourites = 2131231248;
        public static int fleetwood_flat_button_dark = 2131231249;
        public static int fleetwood_flat_button_light = 2131231250;
        public static int fleetwood_howto_addon = 2131231251;
        public static int fleetwood_howto_addon2 = 2131231252;
        public static int fleetwood_howto_addon_en = 2131231253;
        public static int fleetwood_howto_map = 2131231254;
        public static int fleetwood_howto_map_en = 2131231255;
        public static int fleetwood_ic_brush = 2131231256;
        public static int fleetwood_ic_color_lens = 2131231257;
        public static int fleetwood_ic_drawer = 2131231258;
        public static int fleetwood_ic_help_outline = 2131231259;
        public static int fleetwood_ic_photo_camera = 2131231260;
        public static int fleetwood_ic_play_circle_outline = 2131231261;
        public static int fleetwood_ic_search = 2131231262;
        public static int fleetwood_ic_settings = 2131231263;
        public static int fleetwood_ic_share = 2131231264;
        public static int fleetwood_ic_sword = 2131231265;
        public static int fleetwood_ic_timer = 2131231266;
        public static int fleetwood_item_bg_3 = 2131231267;
        public static int fleetwood_section_bg = 2131231268;
        public static int fleetwood_seeds = 2131231269;
        public static int fleetwood_semi_transparent_background = 2131231270;
        public static int fleetwood_shaders = 2131231271;
        public static int fleetwood_skin = 2131231272;
        public static int fleetwood_textures = 2131231273;
        public static int fleetwood_worlds = 2131231274;
        public static int folder = 2131231275;
        public static int gold = 2131231276;
        public static int green_progress_bar = 2131231279;
        public static int ic_add_circle_24_no_padding = 2131231307;
        public static int ic_author = 2131231310;
        public static int ic_cancel_24_no_padding = 2131231317;
        public static int ic_close_white = 2131231320;
        public static int ic_filter_list_24_dp = 2131231321;
        public static int ic_refresh_24_padding_2dp = 2131231332;
        public static int ic_tiktok = 2131231339;
        public static int image_adventure = 2131231349;
        public static int image_castle = 2131231350;
        public static int image_city = 2131231351;
        public static int image_creation = 2131231352;
        public static int image_dropper = 2131231353;
        public static int image_elytra = 2131231354;
        public static int image_escape = 2131231355;
        public static int image_hideandseek = 2131231356;
        public static int image_horror = 2131231357;
        public static int image_houses = 2131231358;
        public static int image_load_placeholder = 2131231359;
        public static int image_minigames = 2131231360;
        public static int image_parkour = 2131231361;
        public static int image_placeholder_border = 2131231362;
        public static int image_puzzle = 2131231363;
        public static int image_pvp = 2131231364;
        public static int image_redstone = 2131231365;
        public static int image_rollercoaster = 2131231366;
        public static int image_russian = 2131231367;
        public static int image_survival = 2131231368;
        public static int image_technology = 2131231369;
        public static int image_tnt = 2131231370;
        public static int image_transport = 2131231371;
        public static int img = 2131231372;
        public static int install_apply_packs = 2131231375;
        public static int install_button_scr = 2131231376;
        public static int install_edit_world = 2131231377;
        public static int install_import_scr = 2131231378;
        public static int install_import_start1 = 2131231379;
        public static int install_import_start2 = 2131231380;
        public static int install_turn_experiments = 2131231381;
        public static int ribbon_corner_filled = 2131231764;
    }

    /**
     * Font resources.
     */
    public static final class font {
        private font() {
        }

        public static int invasion2000 = 2131296257;
        public static int invasion_family = 2131296258;
    }

    /**
     * IDs for individual views.
     */
    public static final class id {
        private id() {
        }

        public static int action_settings = 2131361867;
        public static int additionalText = 2131361891;
        public static int agePicker = 2131361902;
        public static int app_icon = 2131361923;
        public static int appodealBannerView = 2131361947;
        public static int appodealMrecView = 2131361948;
        public static int appodeal_mrec_view = 2131361949;
        public static int archive_buttons_container = 2131361951;
        public static int assemblyProgressBar = 2131361953;
        public static int assemblyProgressContainer = 2131361954;
        public static int assemblyProgressPercent = 2131361955;
        public static int assemblyProgressTitle = 2131361956;
        public static int bannerLayout = 2131361966;
        public static int banner_pager = 2131361974;
        public static int banner_view = 2131361975;
        public static int bottomSpacer = 2131362063;
        public static int bottomText = 2131362064;
        public static int bottom_bar = 2131362065;
        public static int bottom_spacer = 2131362071;
        public static int btnClearCache = 2131362083;
        public static int btn_3d_preview = 2131362089;
        public static int btn_add_first_tag = 2131362090;
        public static int btn_add_tag = 2131362091;
        public static int btn_add_to_build = 2131362092;
        public static int btn_assemble_now = 2131362093;
        public static int btn_back = 2131362094;
        public static int btn_cancel_download = 2131362095;
        public static int btn_check_or_build = 2131362096;
        public static int btn_clear_all = 2131362098;
        public static int btn_clear_build = 2131362099;
        public static int btn_download_latest = 2131362100;
        public static int btn_import_from_device = 2131362104;
        public static int btn_open_editor = 2131362105;
        public static int btn_rate_cancel = 2131362106;
        public static int btn_rate_ok = 2131362107;
        public static int btn_remove = 2131362108;
        public static int btn_remove_tags = 2131362109;
        public static int btn_search = 2131362112;
        public static int button = 2131362114;
        public static int card_addon_editor = 2131362131;
        public static int card_constructor = 2131362132;
        public static int card_rel_layout = 2131362133;
        public static int card_view = 2131362134;
        public static int category_checkbox = 2131362137;
        public static int category_text = 2131362138;
        public static int chip_author = 2131362150;
        public static int chip_editor_create = 2131362151;
        public static int chip_editor_import = 2131362152;
        public static int chip_editor_templates = 2131362153;
        public static int confirmButton = 2131362176;
        public static int constraintLayout = 2131362180;
        public static int container = 2131362182;
        public static int content_container = 2131362186;
        public static int content_layout = 2131362187;
        public static int detailsProgressBarContainer = 2131362219;
        public static int details_button_download = 2131362220;
        public static int details_chip_author = 2131362221;
        public static int details_imageview = 2131362222;
        public static int details_textview_category = 2131362223;
        public static int details_textview_description = 2131362224;
        public static int divider = 2131362251;
        public static int drawer_icon = 2131362263;
        public static int drawer_itemName = 2131362264;
        public static int drawer_layout = 2131362265;
        public static int edit_search = 2131362274;
        public static int editor_chip_group = 2131362276;
        public static int editor_icon_box = 2131362277;
        public static int experimental_settings_note = 2131362347;
        public static int faq_scroll_view = 2131362352;
        public static int fav_bottomSpacer = 2131362353;
        public static int fav_btn_3d_preview = 2131362354;
        public static int fav_btn_cancel_download = 2131362355;
        public static int fav_btn_promotion = 2131362356;
        public static int fav_constraintLayout = 2131362357;
        public static int fav_detailsProgressBarContainer = 2131362358;
        public static int fav_details_button_download = 2131362359;
        public static int fav_details_chip_author = 2131362360;
        public static int fav_details_imageview = 2131362361;
        public static int fav_details_textview_category = 2131362362;
        public static int fav_details_textview_description = 2131362363;
        public static int fav_experimental_settings_note = 2131362364;
        public static int fav_favourites_button = 2131362365;
        public static int fav_layout_buttons = 2131362366;
        public static int fav_progress_bar = 2131362367;
        public static int fav_progress_text = 2131362368;
        public static int fav_question_button = 2131362369;
        public static int fav_scroll_view = 2131362370;
        public static int fav_tags_group = 2131362371;
        public static int fav_tiktok_button = 2131362372;
        public static int favorites_recycler_view = 2131362374;
        public static int favorites_toolbar = 2131362375;
        public static int favourites_button = 2131362376;
        public static int fleetwood_filter = 2131362401;
        public static int fleetwood_howto = 2131362402;
        public static int fragment = 2131362406;
        public static int fragment_container = 2131362407;
        public static int group_tags = 2131362421;
        public static int group_tags_filled = 2131362422;
        public static int group_tags_scroll = 2131362423;
        public static int group_types = 2131362424;
        public static int group_types_scroll = 2131362425;
        public static int imageView = 2131362499;
        public static int imageView3 = 2131362500;
        public static int images_pager = 2131362503;
        public static int img_banner = 2131362504;
        public static int img_editor_icon = 2131362506;
        public static int img_preview = 2131362509;
        public static int import_notification = 2131362511;
        public static int import_toggle_container = 2131362512;
        public static int itemLayout = 2131362759;
        public static int layout_buttons = 2131362789;
        public static int list_view = 2131362809;
        public static int loading_panel = 2131362816;
        public static int mrec_container = 2131363085;
        public static int my_recycler_view = 2131363113;
        public static int nav_2 = 2131363134;
        public static int nav_5 = 2131363135;
        public static int nav_6 = 2131363136;
        public static int nav_7 = 2131363137;
        public static int nav_storage = 2131363138;
        public static int nav_view = 2131363139;
        public static int next_button = 2131363151;
        public static int notification_icon = 2131363158;
        public static int notification_message = 2131363161;
        public static int notification_title = 2131363162;
        public static int pager_indicator = 2131363197;
        public static int pager_indicator_images = 2131363198;
        public static int prev_button = 2131363251;
        public static int progress_bar = 2131363256;
        public static int progress_text = 2131363261;
        public static int question_button = 2131363265;
        public static int ratingBar = 2131363279;
        public static int recycler_maps = 2131363285;
        public static int recycler_maps_list = 2131363286;
        public static int refresh = 2131363288;
        public static int ribbon_container = 2131363295;
        public static int ribbon_corner_bg = 2131363296;
        public static int ribbon_text = 2131363297;
        public static int root = 2131363306;
        public static int rv_items = 2131363313;
        public static int scroll_container = 2131363324;
        public static int scroll_content = 2131363325;
        public static int scroll_view = 2131363326;
        public static int search = 2131363328;
        public static int searchEditText = 2131363329;
        public static int sliding_tabs = 2131363371;
        public static int surface_view = 2131363416;
        public static int swipe_refresh = 2131363418;
        public static int switch_auto_import = 2131363420;
        public static int tab_container = 2131363422;
        public static int tags_group = 2131363438;
        public static int textView = 2131363457;
        public static int textView2 = 2131363458;
        public static int textViewData = 2131363459;
        public static int tiktok_button = 2131363473;
        public static int toolbar = 2131363485;
        public static int toolbar_search = 2131363487;
        public static int top_actions = 2131363492;
        public static int tvCacheLine = 2131363512;
        public static int tv_archive_header = 2131363516;
        public static int tv_auto_import_label = 2131363517;
        public static int tv_build_compact = 2131363518;
        public static int tv_constructor_title = 2131363519;
        public static int tv_editor_ad_badge = 2131363522;
        public static int tv_editor_sub = 2131363523;
        public static int tv_editor_title = 2131363524;
        public static int tv_hint = 2131363526;
        public static int tv_section = 2131363527;
        public static int tv_title = 2131363529;
        public static int txt_1 = 2131363530;
        public static int txt_2 = 2131363531;
        public static int txt_3 = 2131363532;
        public static int txt_4 = 2131363533;
        public static int txt_5 = 2131363534;
        public static int txt_6 = 2131363535;
        public static int txt_7 = 2131363536;
        public static int txt_8 = 2131363537;
        public static int txt_9 = 2131363538;
        public static int txt_app_name = 2131363539;
        public static int txt_banner_description = 2131363540;
        public static int txt_category = 2131363541;
        public static int txt_count = 2131363542;
        public static int txt_date = 2131363543;
        public static int txt_title = 2131363544;
        public static int txt_versions = 2131363545;
        public static int version_checkbox6 = 2131363559;
        public static int version_text6 = 2131363560;
        public static int view_loading_progress = 2131363570;
        public static int view_pager = 2131363572;
        public static int welcomeText = 2131363586;
    }

    /**
     * Integer values.
     */
    public static final class integer {
        private integer() {
        }

        public static int appirator_days_before_reminding = 2131427331;
        public static int appirator_days_until_prompt = 2131427332;
        public static int appirator_events_until_prompt = 2131427333;
        public static int appirator_launches_until_prompt = 2131427334;
    }

    /**
     * XML layouts.
     */
    public static final class layout {
        private layout() {
        }

        public static int activity_build_assembly = 2131558428;
        public static int activity_download_options = 2131558430;
        public static int activity_neutral_age_screen = 2131558433;
        public static int category_item = 2131558635;
        public static int fleetwood_activity_deliting_maps = 2131558681;
        public static int fleetwood_activity_main = 2131558682;
        public static int fleetwood_activity_show_skin = 2131558683;
        public static int fleetwood_activity_splash_screen = 2131558684;
        public static int fleetwood_banner_item_view = 2131558685;
        public static int fleetwood_banner_view = 2131558686;
        public static int fleetwood_base_fragment_map_list = 2131558687;
        public static int fleetwood_card_item_layout_compact = 2131558688;
        public static int fleetwood_card_item_layout_compact_premium = 2131558689;
        public static int fleetwood_card_item_layout_large = 2131558690;
        public static int fleetwood_card_item_layout_large_premium = 2131558691;
        public static int fleetwood_content_uploader = 2131558692;
        public static int fleetwood_custom_notification = 2131558693;
        public static int fleetwood_drawer_list_item = 2131558694;
        public static int fleetwood_drawer_row_layout = 2131558695;
        public static int fleetwood_exclusive_layout_compact = 2131558696;
        public static int fleetwood_exclusive_layout_large = 2131558697;
        public static int fleetwood_favorite_item_layout = 2131558698;
        public static int fleetwood_fragment_all_maps = 2131558699;
        public static int fleetwood_fragment_details = 2131558700;
        public static int fleetwood_fragment_empty = 2131558701;
        public static int fleetwood_fragment_favorites = 2131558702;
        public static int fleetwood_fragment_favorites_details = 2131558703;
        public static int fleetwood_fragment_pager = 2131558704;
        public static int fleetwood_fragment_pager_with_banner = 2131558705;
        public static int fleetwood_help = 2131558706;
        public static int fleetwood_images_pager = 2131558707;
        public static int fleetwood_layout_buttons = 2131558708;
        public static int fleetwood_maps_counter_view = 2131558709;
        public static int fleetwood_pager_item_images = 2131558710;
        public static int fleetwood_rate_dialog = 2131558711;
        public static int fragment_search = 2131558712;
        public static int item_build_entry = 2131558732;
        public static int item_build_section = 2131558733;
        public static int list_item_card = 2131558735;
        public static int list_item_map_redesigned = 2131558736;
        public static int list_item_map_redesigned_premium = 2131558737;
        public static int menu_cache_block = 2131558833;
        public static int nav_header_main = 2131558897;
        public static int toolbar = 2131558957;
        public static int version_item = 2131558958;
    }

    /**
     * Menu resources.
     */
    public static final class menu {
        private menu() {
        }

        public static int drawer_menu = 2131689473;
        public static int menu_main = 2131689475;
        public static int menu_main_new = 2131689476;
        public static int menu_uploader = 2131689477;
    }

    /**
     * Mipmap assets.
     */
    public static final class mipmap {
        private mipmap() {
        }

        public static int circle_1 = 2131755008;
        public static int circle_2 = 2131755009;
        public static int circle_3 = 2131755010;
        public static int circle_4 = 2131755011;
        public static int circle_5 = 2131755012;
        public static int circle_6 = 2131755013;
        public static int circle_7 = 2131755014;
        public static int circle_8 = 2131755015;
        public static int circle_9 = 2131755016;
        public static int fleetwood_faq = 2131755018;
        public static int fleetwood_policy = 2131755019;
        public static int fleetwood_rateapp = 2131755020;
        public static int fleetwood_uploadmap = 2131755021;
        public static int ic_author = 2131755022;
        public static int ic_help = 2131755023;
    }

    /**
     * Raw resources.
     */
    public static final class raw {
        private raw() {
        }

        public static int per_pixel_fragment_shader = 2131886095;
        public static int per_pixel_vertex_shader = 2131886096;
        public static int point_fragment_shader = 2131886097;
        public static int point_vertex_shader = 2131886098;
    }

    /**
     * String resources.
     */
    public static final class string {
        private string() {
        }

        public static int action_settings = 2131951644;
        public static int ad_not_finished = 2131951646;
        public static int add_tag = 2131951648;
        public static int added_to_favourites = 2131951649;
        public static int addon_name_hint = 2131951650;
        public static int addon_name_subtitle = 2131951651;
        public static int addon_name_title = 2131951652;
        public static int adult_content_disabled = 2131951654;
        public static int app_name = 2131951665;
        public static int app_name_with_version = 2131951666;
        public static int appirator_app_title = 2131951670;
        public static int appirator_button_rate_cancel = 2131951671;
        public static int archive_versions = 2131951685;
        public static int assembly_title = 2131951686;
        public static int author_name_hint = 2131951687;
        public static int author_name_subtitle = 2131951688;
        public static int author_name_title = 2131951689;
        public static int author_unknown = 2131951690;
        public static int available_tags_title = 2131951691;
        public static int ba_add_from_device = 2131951692;
        public static int ba_btn_build = 2131951693;
        public static int ba_check_button = 2131951694;
        public static int ba_clear_all = 2131951695;
        public static int ba_dialog_empty = 2131951696;
        public static int ba_dialog_title = 2131951697;
        public static int ba_engine_unknown = 2131951698;
        public static int ba_err_assemble_mcaddon = 2131951699;
        public static int ba_err_assemble_mcworld = 2131951700;
        public static int ba_err_item_failed = 2131951701;
        public static int ba_err_open_file_manager = 2131951702;
        public static int ba_err_open_minecraft = 2131951703;
        public static int ba_hint_one_map = 2131951704;
        public static int ba_not_selected = 2131951705;
        public static int ba_ok = 2131951706;
        public static int ba_open_with = 2131951707;
        public static int ba_prepared_fail = 2131951708;
        public static int ba_prepared_ok = 2131951709;
        public static int ba_progress_percent_0 = 2131951710;
        public static int ba_progress_title_checking = 2131951711;
        public static int ba_report_footer = 2131951712;
        public static int ba_report_header_prefix = 2131951713;
        public static int ba_report_ok = 2131951714;
        public static int ba_report_requires_middle = 2131951715;
        public static int ba_report_requires_prefix = 2131951716;
        public static int ba_report_warn_duplicates_prefix = 2131951717;
        public static int ba_section_addons = 2131951718;
        public static int ba_section_map = 2131951719;
        public static int ba_section_textures = 2131951720;
        public static int ba_stage_checking_compat = 2131951721;
        public static int ba_stage_done = 2131951722;
        public static int ba_stage_preparing_files = 2131951723;
        public static int ba_toast_assembling_mcaddon = 2131951724;
        public static int ba_toast_assembling_mcworld = 2131951725;
        public static int ba_toast_downloading_unpacking = 2131951726;
        public static int ba_toast_nothing_to_check = 2131951727;
        public static int ba_toast_press_check_first = 2131951728;
        public static int blockbench_button = 2131951780;
        public static int bridge_button = 2131951787;
        public static int btn_title_cancel = 2131951794;
        public static int btn_title_delete = 2131951795;
        public static int btn_title_select = 2131951796;
        public static int build_compact_placeholder = 2131951797;
        public static int build_constructor_title = 2131951798;
        public static int button_confirm = 2131951799;
        public static int button_next = 2131951800;
        public static int button_previous = 2131951801;
        public static int cache_busy = 2131951802;
        public static int cache_clear_msg = 2131951803;
        public static int cache_clear_title = 2131951804;
        public static int cache_cleared_format = 2131951805;
        public static int cache_format = 2131951806;
        public static int cache_line = 2131951807;
        public static int cache_line_short = 2131951808;
        public static int cancel = 2131951819;
        public static int category_name = 2131951820;
        public static int choose_your_age = 2131951824;
        public static int clear_now = 2131951825;
        public static int click_to_choose = 2131951827;
        public static int cover_label = 2131951856;
        public static int created_by = 2131951857;
        public static int default_rating_text = 2131951866;
        public static int describe_craft_and_items = 2131951868;
        public static int description_input_hint = 2131951869;
        public static int description_step_title = 2131951870;
        public static int do_added_to_build = 2131951874;
        public static int do_already_in_build = 2131951875;
        public static int do_build_cleared = 2131951876;
        public static int do_build_compact_counts = 2131951877;
        public static int do_download_canceled = 2131951878;
        public static int do_download_error = 2131951879;
        public static int do_enable_notifications_hint = 2131951880;
        public static int do_error_accessing_downloads_doc = 2131951881;
        public static int do_error_opening_file = 2131951882;
        public static int do_map_already_in_build = 2131951883;
        public static int do_no_links = 2131951884;
        public static int do_no_url_to_add = 2131951885;
        public static int do_only_one_map = 2131951886;
        public static int do_picked_best_for_engine = 2131951887;
        public static int do_title_download = 2131951888;
        public static int do_title_file = 2131951889;
        public static int download = 2131951891;
        public static int download_canceled = 2131951892;
        public static int download_complete = 2131951893;
        public static int download_failed = 2131951894;
        public static int download_failed_server_issues = 2131951895;
        public static int download_for_version = 2131951896;
        public static int download_latest_version = 2131951897;
        public static int editor_action_create = 2131951916;
        public static int editor_action_import = 2131951917;
        public static int editor_action_templates = 2131951918;
        public static int editor_open = 2131951919;
        public static int editor_subtitle = 2131951920;
        public static int editor_title = 2131951921;
        public static int enter_age = 2131951923;
        public static int error_loading_data = 2131951926;
        public static int error_updating_favourites = 2131951927;
        public static int experimental_settings_note = 2131951983;
        public static int faq = 2131951990;
        public static int favourites = 2131951991;
        public static int favourites_like = 2131951992;
        public static int file_label = 2131951995;
        public static int file_saved_downloads = 2131951996;
        public static int file_step10_no_file_selected = 2131951997;
        public static int file_step10_progress_text = 2131951998;
        public static int file_step10_select_file_button = 2131951999;
        public static int file_step10_subtitle = 2131952000;
        public static int file_step10_title = 2131952001;
        public static int file_step10_upload_button = 2131952002;
        public static int filter_title = 2131952003;
        public static int final_step11_button_ok = 2131952004;
        public static int final_step11_button_upload = 2131952005;
        public static int final_step11_image_content_description = 2131952006;
        public static int final_step11_progress_text = 2131952007;
        public static int final_step11_subtitle = 2131952008;
        public static int final_step11_title = 2131952009;
        public static int fleetwood_a_lot_of_text = 2131952010;
        public static int fleetwood_adtoast = 2131952011;
        public static int fleetwood_alert_delete_map = 2131952012;
        public static int fleetwood_alert_message_minecraft_missing = 2131952013;
        public static int fleetwood_alerter_shown = 2131952014;
        public static int fleetwood_alerter_text = 2131952015;
        public static int fleetwood_alerter_title = 2131952016;
        public static int fleetwood_answer1 = 2131952017;
        public static int fleetwood_answer2 = 2131952018;
        public static int fleetwood_back = 2131952019;
        public static int fleetwood_btn_3d = 2131952020;
        public static int fleetwood_btn_install = 2131952021;
        public static int fleetwood_btn_promotions_title = 2131952022;
        public static int fleetwood_btn_title_play = 2131952023;
        public static int fleetwood_btn_title_settings = 2131952024;
        public static int fleetwood_btn_unlock = 2131952025;
        public static int fleetwood_cached = 2131952026;
        public static int fleetwood_choosing_install_custom_map_button = 2131952027;
        public static int fleetwood_choosing_install_folder_button = 2131952028;
        public static int fleetwood_choosing_install_folder_message = 2131952029;
        public static int fleetwood_choosing_install_folder_message_skins = 2131952030;
        public static int fleetwood_choosing_install_folder_pictures = 2131952031;
        public static int fleetwood_choosing_install_folder_skins = 2131952032;
        public static int fleetwood_choosing_install_folder_title = 2131952033;
        public static int fleetwood_details = 2131952034;
        public static int fleetwood_dialog_howto_message = 2131952035;
        public static int fleetwood_dialog_howto_title = 2131952036;
        public static int fleetwood_dialog_launch_btn_no = 2131952037;
        public static int fleetwood_dialog_launch_btn_ok = 2131952038;
        public static int fleetwood_dialog_launch_message = 2131952039;
        public static int fleetwood_dialog_launch_title = 2131952040;
        public static int fleetwood_dialog_myapps_message = 2131952041;
        public static int fleetwood_dialog_myapps_no = 2131952042;
        public static int fleetwood_dialog_myapps_ok = 2131952043;
        public static int fleetwood_dialog_myapps_title = 2131952044;
        public static int fleetwood_dialog_warning = 2131952045;
        public static int fleetwood_drawer_close = 2131952046;
        public static int fleetwood_drawer_open = 2131952047;
        public static int fleetwood_eula_msg = 2131952048;
        public static int fleetwood_eula_title = 2131952049;
        public static int fleetwood_faq1 = 2131952050;
        public static int fleetwood_faq2 = 2131952051;
        public static int fleetwood_house_ad_message = 2131952052;
        public static int fleetwood_house_ad_ok = 2131952053;
        public static int fleetwood_howto_addon = 2131952054;
        public static int fleetwood_howto_addon2 = 2131952055;
        public static int fleetwood_howto_addon3 = 2131952056;
        public static int fleetwood_howto_addon4 = 2131952057;
        public static int fleetwood_howto_addon5 = 2131952058;
        public static int fleetwood_howto_addon6 = 2131952059;
        public static int fleetwood_howto_addon7 = 2131952060;
        public static int fleetwood_howto_addon8 = 2131952061;
        public static int fleetwood_howto_addon9 = 2131952062;
        public static int fleetwood_howto_addonbutton = 2131952063;
        public static int fleetwood_howto_faq = 2131952064;
        public static int fleetwood_howto_map = 2131952065;
        public static int fleetwood_howto_map2 = 2131952066;
        public static int fleetwood_howto_mapbutton = 2131952067;
        public static int fleetwood_howto_policy = 2131952068;
        public static int fleetwood_howto_send = 2131952069;
        public static int fleetwood_loading_maps_message = 2131952070;
        public static int fleetwood_manifest_file_path = 2131952071;
        public static int fleetwood_minecraft_id = 2131952072;
        public static int fleetwood_minecraft_id_patched = 2131952073;
        public static int fleetwood_my_addon_and_textures = 2131952074;
        public static int fleetwood_my_addons = 2131952075;
        public static int fleetwood_my_maps = 2131952076;
        public static int fleetwood_my_skins = 2131952077;
        public static int fleetwood_my_textures = 2131952078;
        public static int fleetwood_next = 2131952079;
        public static int fleetwood_nothing_founded = 2131952080;
        public static int fleetwood_open_maps2017 = 2131952081;
        public static int fleetwood_pack_manifest_file_path = 2131952082;
        public static int fleetwood_page_title_addons = 2131952083;
        public static int fleetwood_page_title_maps = 2131952084;
        public static int fleetwood_page_title_seeds = 2131952088;
        public static int fleetwood_page_title_settings = 2131952085;
        public static int fleetwood_page_title_shaders = 2131952089;
        public static int fleetwood_page_title_skins = 2131952086;
        public static int fleetwood_page_title_textures = 2131952087;
        public static int fleetwood_policy = 2131952090;
        public static int fleetwood_progress_dialog_map_cache_title = 2131952091;
        public static int fleetwood_progress_dialog_map_download_title = 2131952092;
        public static int fleetwood_rate_btn_cancel = 2131952093;
        public static int fleetwood_rate_btn_ok = 2131952094;
        public static int fleetwood_rate_button_ok = 2131952095;
        public static int fleetwood_rate_dialog_title = 2131952096;
        public static int fleetwood_rate_thanks = 2131952097;
        public static int fleetwood_rate_thanks2 = 2131952098;
        public static int fleetwood_rate_tounlock_message = 2131952099;
        public static int fleetwood_ratetounlock_title = 2131952100;
        public static int fleetwood_ratetounlock_title_nointent = 2131952101;
        public static int fleetwood_recommend = 2131952102;
        public static int fleetwood_redirect_message = 2131952103;
        public static int fleetwood_redirect_title = 2131952104;
        public static int fleetwood_ribbon_top = 2131952105;
        public static int fleetwood_section_events_click = 2131952106;
        public static int fleetwood_send_map = 2131952107;
        public static int fleetwood_share_ok = 2131952108;
        public static int fleetwood_share_tounlock_message = 2131952109;
        public static int fleetwood_show_skin_page_title = 2131952110;
        public static int fleetwood_tab_title_all = 2131952111;
        public static int fleetwood_tab_title_categories = 2131952112;
        public static int fleetwood_tab_title_community_addons = 2131952119;
        public static int fleetwood_tab_title_exclusive = 2131952113;
        public static int fleetwood_tab_title_packs = 2131952114;
        public static int fleetwood_tab_title_russian = 2131952115;
        public static int fleetwood_tab_title_shaders = 2131952116;
        public static int fleetwood_tab_title_textures = 2131952120;
        public static int fleetwood_tab_title_top_10 = 2131952117;
        public static int fleetwood_tab_title_ui_addons = 2131952118;
        public static int fleetwood_title_activity_game_settings = 2131952122;
        public static int fleetwood_title_activity_help = 2131952123;
        public static int fleetwood_title_activity_uploader = 2131952124;
        public static int fleetwood_title_events = 2131952125;
        public static int fleetwood_title_loading = 2131952121;
        public static int fleetwood_title_section1 = 2131952126;
        public static int fleetwood_title_section10 = 2131952127;
        public static int fleetwood_title_section11 = 2131952128;
        public static int fleetwood_title_section12 = 2131952129;
        public static int fleetwood_title_section13 = 2131952130;
        public static int fleetwood_title_section14 = 2131952131;
        public static int fleetwood_title_section15 = 2131952132;
        public static int fleetwood_title_section16 = 2131952133;
        public static int fleetwood_title_section17 = 2131952134;
        public static int fleetwood_title_section18 = 2131952135;
        public static int fleetwood_title_section1_addons = 2131952136;
        public static int fleetwood_title_section1_maps = 2131952137;
        public static int fleetwood_title_section1_seeds = 2131952138;
        public static int fleetwood_title_section1_skins = 2131952139;
        public static int fleetwood_title_section1_textures = 2131952140;
        public static int fleetwood_title_section2 = 2131952141;
        public static int fleetwood_title_section3 = 2131952142;
        public static int fleetwood_title_section4 = 2131952143;
        public static int fleetwood_title_section5 = 2131952144;
        public static int fleetwood_title_section6 = 2131952145;
        public static int fleetwood_title_section7 = 2131952146;
        public static int fleetwood_title_section8 = 2131952147;
        public static int fleetwood_title_section9 = 2131952148;
        public static int fleetwood_toast_error_list_download = 2131952149;
        public static int fleetwood_toast_error_map_download = 2131952150;
        public static int fleetwood_toast_error_map_open = 2131952151;
        public static int fleetwood_toolbar_title = 2131952152;
        public static int fleetwood_unlock = 2131952153;
        public static int fleetwood_uploader_spinner_none = 2131952154;
        public static int fleetwood_url_banners = 2131952155;
        public static int fleetwood_url_default_promotion = 2131952156;
        public static int fleetwood_url_part_addons = 2131952157;
        public static int fleetwood_url_part_community_addons = 2131952168;
        public static int fleetwood_url_part_empty = 2131952158;
        public static int fleetwood_url_part_exclusive_ru = 2131952159;
        public static int fleetwood_url_part_maps = 2131952160;
        public static int fleetwood_url_part_maps_top_10 = 2131952161;
        public static int fleetwood_url_part_russian = 2131952162;
        public static int fleetwood_url_part_seeds = 2131952169;
        public static int fleetwood_url_part_shaders = 2131952163;
        public static int fleetwood_url_part_skin_packs = 2131952164;
        public static int fleetwood_url_part_skins = 2131952165;
        public static int fleetwood_url_part_textures = 2131952166;
        public static int fleetwood_url_part_ui_addons = 2131952167;
        public static int fleetwood_url_promotion = 2131952170;
        public static int fleetwood_url_promotions = 2131952171;
        public static int fleetwood_watch_video = 2131952172;
        public static int fleetwood_world_pack_json_file_path = 2131952173;
        public static int grant_worlds_access = 2131952174;
        public static int hello_blank_fragment = 2131952177;
        public static int hello_world = 2131952178;
        public static int how_to = 2131952180;
        public static int import_notification = 2131952194;
        public static int import_switcher_title = 2131952195;
        public static int introduction_label = 2131952201;
        public static int locale = 2131952210;
        public static int minimum_rating_error = 2131952304;
        public static int msg_turn_on_experimental_settings = 2131952343;
        public static int my_maps = 2131952407;
        public static int name_hint = 2131952408;
        public static int name_label = 2131952409;
        public static int navigation_drawer_close = 2131952413;
        public static int navigation_drawer_open = 2131952414;
        public static int no_ad_to_show_message = 2131952417;
        public static int no_addons_available = 2131952418;
        public static int no_image_selected = 2131952420;
        public static int no_maps_available = 2131952421;
        public static int no_shaders_available = 2131952422;
        public static int no_skinpacks_available = 2131952423;
        public static int no_skins_available = 2131952424;
        public static int no_such_map_message = 2131952425;
        public static int no_textures_available = 2131952426;
        public static int no_worlds_found = 2131952428;
        public static int notification_text = 2131952432;
        public static int notification_title = 2131952433;
        public static int ok = 2131952446;
        public static int pc_done = 2131952459;
        public static int pc_err_block_identifier_dupe = 2131952460;
        public static int pc_err_dependency_version = 2131952461;
        public static int pc_err_duplicate_uuid = 2131952462;
        public static int pc_err_entity_identifier_dupe = 2131952463;
        public static int pc_err_item_identifier_dupe = 2131952464;
        public static int pc_err_item_keys_dupe = 2131952465;
        public static int pc_err_rp_critical_conflict = 2131952466;
        public static int pc_err_same_script_uuid = 2131952467;
        public static int pc_err_terrain_keys_dupe = 2131952468;
        public static int pc_errors_header = 2131952469;
        public static int pc_info_ordering_hint = 2131952470;
        public static int pc_info_summary = 2131952471;
        public static int pc_infos_header = 2131952472;
        public static int pc_no_packs = 2131952473;
        public static int pc_no_valid_packs = 2131952474;
        public static int pc_stage_bp_identifiers = 2131952475;
        public static int pc_stage_checking_uuid = 2131952476;
        public static int pc_stage_collision_indexes = 2131952477;
        public static int pc_stage_dependencies = 2131952478;
        public static int pc_stage_min_engine = 2131952479;
        public static int pc_stage_path_overlaps = 2131952480;
        public static int pc_stage_reading = 2131952481;
        public static int pc_stage_rp_aggregators = 2131952482;
        public static int pc_stage_script_modules = 2131952483;
        public static int pc_warn_bp_overwrite = 2131952484;
        public static int pc_warn_missing_dependency_nover = 2131952485;
        public static int pc_warn_missing_dependency_ver = 2131952486;
        public static int pc_warn_multiple_script_modules = 2131952487;
        public static int pc_warn_requires_min_engine = 2131952488;
        public static int pc_warn_rp_overwrite = 2131952489;
        public static int pc_warn_same_script_entry = 2131952490;
        public static int pc_warn_sound_keys_dupe = 2131952491;
        public static int pc_warnings_header = 2131952492;
        public static int please_select_file_before_upload = 2131952494;
        public static int please_select_mcpack_or_mcaddon_file = 2131952495;
        public static int please_select_mcworld_file = 2131952496;
        public static int please_select_one_category = 2131952497;
        public static int please_select_one_tag = 2131952498;
        public static int please_specify_author_and_addon = 2131952499;
        public static int please_upload_selected_file = 2131952500;
        public static int please_wait = 2131952501;
        public static int plus_icon_text = 2131952502;
        public static int policy = 2131952504;
        public static int policy_agree = 2131952505;
        public static int poppyplaytime = 2131952506;
        public static int press_back_to_exit = 2131952508;
        public static int preview_image_placeholder_description = 2131952509;
        public static int preview_image_subtitle = 2131952510;
        public static int preview_image_title = 2131952511;
        public static int progress_initial = 2131952512;
        public static int progress_percent_0 = 2131952513;
        public static int rate = 2131952517;
        public static int rate_feedback = 2131952518;
        public static int rating_save_error = 2131952526;
        public static int rating_saved_successfully = 2131952527;
        public static int ratings_text = 2131952528;
        public static int removed_from_favourites = 2131952529;
        public static int report_bug = 2131952530;
        public static int s_add = 2131952540;
        public static int s_assemble = 2131952541;
        public static int s_clear = 2131952542;
        public static int s_filter = 2131952543;
        public static int s_how_to = 2131952544;
        public static int s_off = 2131952545;
        public static int s_on = 2131952546;
        public static int s_refresh = 2131952547;
        public static int s_search = 2131952548;
        public static int screenshot_label = 2131952549;
        public static int screenshot_placeholder_1_description = 2131952550;
        public static int screenshot_placeholder_2_description = 2131952551;
        public static int screenshot_placeholder_3_description = 2131952552;
        public static int search_hint = 2131952556;
        public static int select_category_subtitle = 2131952561;
        public static int select_category_title = 2131952562;
        public static int select_tags_subtitle = 2131952563;
        public static int select_tags_title = 2131952564;
        public static int select_versions_subtitle = 2131952565;
        public static int select_versions_title = 2131952566;
        public static int selected_tags_title = 2131952568;
        public static int server_problems = 2131952569;
        public static int snackbar_message1 = 2131952574;
        public static int snackbar_message2 = 2131952575;
        public static int snackbar_message3 = 2131952576;
        public static int snackbar_offer_faq = 2131952577;
        public static int some_text = 2131952578;
        public static int tag_ancient_city = 2131952584;
        public static int tag_animals = 2131952585;
        public static int tag_anime = 2131952586;
        public static int tag_arena = 2131952587;
        public static int tag_armor = 2131952588;
        public static int tag_base = 2131952589;
        public static int tag_bastion_treasure = 2131952590;
        public static int tag_bedwars = 2131952591;
        public static int tag_big_cave = 2131952592;
        public static int tag_biome = 2131952593;
        public static int tag_biome_blend = 2131952594;
        public static int tag_blocks = 2131952595;
        public static int tag_books = 2131952596;
        public static int tag_bosses = 2131952597;
        public static int tag_bows = 2131952598;
        public static int tag_boy = 2131952599;
        public static int tag_buildingmap = 2131952600;
        public static int tag_cars = 2131952601;
        public static int tag_castle = 2131952602;
        public static int tag_cave_paradise = 2131952603;
        public static int tag_challenge = 2131952604;
        public static int tag_city = 2131952605;
        public static int tag_cliffside_village = 2131952606;
        public static int tag_cosmetic = 2131952607;
        public static int tag_crafting = 2131952608;
        public static int tag_decorations = 2131952609;
        public static int tag_desert = 2131952610;
        public static int tag_desert_pyramid = 2131952611;
        public static int tag_diamond_rich = 2131952612;
        public static int tag_dinosaurs = 2131952613;
        public static int tag_dropper = 2131952614;
        public static int tag_end_portal = 2131952615;
        public static int tag_endless_caves = 2131952616;
        public static int tag_epic = 2131952617;
        public static int tag_epic_exploration = 2131952618;
        public static int tag_epicmap = 2131952619;
        public static int tag_escape = 2131952620;
        public static int tag_exploration = 2131952621;
        public static int tag_extreme_hills = 2131952622;
        public static int tag_findthebutton = 2131952623;
        public static int tag_floating_island = 2131952624;
        public static int tag_floorislava = 2131952625;
        public static int tag_fnaf = 2131952626;
        public static int tag_food = 2131952627;
        public static int tag_forest = 2131952628;
        public static int tag_furniture = 2131952629;
        public static int tag_game = 2131952630;
        public static int tag_gameplay = 2131952631;
        public static int tag_girl = 2131952632;
        public static int tag_guns = 2131952633;
        public static int tag_hardcore = 2131952634;
        public static int tag_hidden_cave = 2131952635;
        public static int tag_hidden_dimension = 2131952636;
        public static int tag_hidden_jungle = 2131952637;
        public static int tag_hidden_treasure = 2131952638;
        public static int tag_hidden_waterfall = 2131952639;
        public static int tag_hiddentreasure = 2131952640;
        public static int tag_hideandseek = 2131952641;
        public static int tag_highenddevices = 2131952642;
        public static int tag_horror = 2131952643;
        public static int tag_house = 2131952644;
        public static int tag_ice = 2131952645;
        public static int tag_ice_spike = 2131952646;
        public static int tag_infinite_diamonds = 2131952647;
        public static int tag_jungle = 2131952648;
        public static int tag_jungle_temple = 2131952649;
        public static int tag_lava_falls = 2131952650;
        public static int tag_legendary = 2131952651;
        public static int tag_lowenddevices = 2131952652;
        public static int tag_lucky_blocks = 2131952653;
        public static int tag_magic = 2131952654;
        public static int tag_mansion = 2131952655;
        public static int tag_massive_desert = 2131952656;
        public static int tag_massive_forest = 2131952657;
        public static int tag_maze = 2131952658;
        public static int tag_medieval = 2131952659;
        public static int tag_mega_mountain = 2131952660;
        public static int tag_military = 2131952661;
        public static int tag_mining = 2131952662;
        public static int tag_mobs = 2131952663;
        public static int tag_monsters = 2131952664;
        public static int tag_mountain = 2131952665;
        public static int tag_movie = 2131952666;
        public static int tag_multi_spawner = 2131952667;
        public static int tag_multi_village = 2131952668;
        public static int tag_multiplayer = 2131952669;
        public static int tag_mushroom_island = 2131952670;
        public static int tag_nether = 2131952671;
        public static int tag_nether_fortress = 2131952672;
        public static int tag_ocean = 2131952673;
        public static int tag_ocean_monument = 2131952674;
        public static int tag_ores = 2131952675;
        public static int tag_people = 2131952676;
        public static int tag_perfect_starter = 2131952677;
        public static int tag_pirates = 2131952678;
        public static int tag_planes = 2131952679;
        public static int tag_player = 2131952680;
        public static int tag_prison = 2131952681;
        public static int tag_quad_village = 2131952682;
        public static int tag_quest = 2131952683;
        public static int tag_rare_biome = 2131952684;
        public static int tag_rare_loot = 2131952685;
        public static int tag_rare_village = 2131952686;
        public static int tag_ravine = 2131952687;
        public static int tag_redstone = 2131952688;
        public static int tag_rpgmap = 2131952689;
        public static int tag_scary = 2131952690;
        public static int tag_scifi = 2131952691;
        public static int tag_secret_base = 2131952692;
        public static int tag_secret_treasure = 2131952693;
        public static int tag_skyblock = 2131952694;
        public static int tag_snow = 2131952695;
        public static int tag_snowy_mountain = 2131952696;
        public static int tag_space = 2131952697;
        public static int tag_storymap = 2131952698;
        public static int tag_stronghold_village = 2131952699;
        public static int tag_structures = 2131952700;
        public static int tag_superheroes = 2131952701;
        public static int tag_survival = 2131952702;
        public static int tag_survival_island = 2131952703;
        public static int tag_survivalchallenge = 2131952704;
        public static int tag_swords = 2131952705;
        public static int tag_technology = 2131952706;
        public static int tag_tnt = 2131952707;
        public static int tag_tools = 2131952708;
        public static int tag_top = 2131952709;
        public static int tag_trading = 2131952710;
        public static int tag_transport = 2131952711;
        public static int tag_treasure_hunt = 2131952712;
        public static int tag_ultimate_adventure = 2131952713;
        public static int tag_ultimate_spawner = 2131952714;
        public static int tag_underground_village = 2131952715;
        public static int tag_underwater = 2131952716;
        public static int tag_village = 2131952717;
        public static int tag_waterfalls = 2131952718;
        public static int tag_weapon = 2131952719;
        public static int tag_zombies = 2131952720;
        public static int terms_and_conditions = 2131952730;
        public static int thank_you = 2131952731;
        public static int toast_description_too_short = 2131952733;
        public static int toolbar_title_upload_center = 2131952734;
        public static int type_label = 2131952862;
        public static int unlocked_message = 2131952863;
        public static int upload_center = 2131952865;
        public static int upload_failed = 2131952866;
        public static int upload_image_button = 2131952867;
        public static int upload_screenshots_button = 2131952868;
        public static int upload_screenshots_subtitle = 2131952869;
        public static int upload_screenshots_title = 2131952870;
        public static int upload_success_message = 2131952871;
        public static int upload_successful = 2131952872;
        public static int upload_your_addon = 2131952873;
        public static int upload_your_map = 2131952874;
        public static int uploading = 2131952875;
        public static int user_to_rate = 2131952877;
        public static int version_hint = 2131952880;
        public static int version_label = 2131952881;
        public static int view_tiktok = 2131952882;
        public static int welcome_text = 2131952886;
        public static int workshop = 2131952887;
        public static int youtube_input_hint = 2131952893;
        public static int youtube_step_subtitle = 2131952894;
        public static int youtube_step_title = 2131952895;
    }

    /**
     * Style definitions.
     */
    public static final class style {
        private style() {
        }

        public static int AppTheme = 2132017169;
        public static int AppTheme_ActionBar = 2132017170;
        public static int AppTheme_AppBarOverlay = 2132017171;
        public static int AppTheme_PopupOverlay = 2132017172;
        public static int AppTheme_SlidingTabLayout = 2132017173;
        public static int BoldTextViewStyle = 2132017455;
        public static int CardContainer = 2132017457;
        public static int CardTitle = 2132017458;
        public static int CustomProgressBar = 2132017462;
        public static int FlatButton = 2132017512;
        public static int GreenProgressBar = 2132017514;
        public static int ImageButton36_24 = 2132017515;
        public static int ImageButton48_24 = 2132017516;
        public static int ImageButtonDefault = 2132017517;
        public static int ImageButtonDefaultCenter = 2132017518;
        public static int ImageViewDefault = 2132017519;
        public static int NavDrawerTextStyle = 2132017576;
        public static int PremiumButton = 2132017624;
        public static int Section = 2132017642;
        public static int Section_Container = 2132017643;
        public static int Section_Text = 2132017644;
        public static int SmallChipStyle = 2132017708;
        public static int Text = 2132017710;
        public static int Text_Big = 2132017711;
        public static int Text_Big_CardTitle = 2132017712;
        public static int Text_Default = 2132017713;
        public static int Text_Default_Tags = 2132017714;
        public static int Text_Default_Versions = 2132017715;
        public static int Text_Small = 2132017716;
        public static int Text_Small_White = 2132017717;
        public static int ToolBarStyle = 2132018065;
        public static int ToolbarButton = 2132018066;
        public static int VerySmallText = 2132018069;
        public static int VerySmallText_Tags = 2132018070;
        public static int Widget_Mcpe_Chip_Decor = 2132018454;
        public static int Widget_Mcpe_Switch = 2132018455;
        public static int button_borderless = 2132018460;
        public static int button_play_video = 2132018461;
        public static int question_title_text = 2132018512;
    }

    /**
     * XML resources.
     */
    public static final class xml {
        private xml() {
        }

        public static int amzn_tracker = 2132148225;
        public static int global_tracker = 2132148229;
        public static int network_security_config = 2132148232;
        public static int provider_paths = 2132148234;
    }
}
