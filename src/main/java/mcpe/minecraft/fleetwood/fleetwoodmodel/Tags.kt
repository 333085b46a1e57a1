/*
 * Defines the fixed catalogue of content tags, where each entry pairs a lowercase lookup string
 * with a display string resource and a color resource. The companion object builds a string-to-tag
 * index and several category sets (maps, addons, textures, skins, seeds) that group the same
 * constants. A tag can belong to more than one category, so the sets overlap. For example, Top is
 * in four of them. Kotlin initializes every enum constant before the companion is first touched,
 * so the sets and the index always see the full list.
 */
package mcpe.minecraft.fleetwood.fleetwoodmodel

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import mcpe.minecraft.fleetwood.R

/**
 * Each constant carries three values: the exact key used for string lookup in tagsMap, a string
 * resource for the visible label, and a color resource for the chip or badge color. Constant names
 * and tag strings differ in case and spacing, so Tags.valueOf works on names like "BedWars" while
 * tagsMap works on keys like "bed wars".
 */
enum class Tags(
    val tag: String,
    @StringRes val titleRes: Int,
    @ColorRes val colorRes: Int
) {
    // ----- ANA KATEGORİLER / GENEL ETİKETLER -----
    Crafting("crafting", R.string.tag_crafting, R.color.tag_crafting),
    Gameplay("gameplay", R.string.tag_gameplay, R.color.tag_gameplay),
    Bosses("bosses", R.string.tag_bosses, R.color.tag_bosses),
    /**
     * Mobs is one of the most shared constants, sitting in addonsTags, textureTags and skinTags at
     * once.
     */
    Mobs("mobs", R.string.tag_mobs, R.color.tag_mobs),
    Animals("animals", R.string.tag_animals, R.color.tag_animals),
    Weapon("weapon", R.string.tag_weapon, R.color.tag_weapon),
    Guns("guns", R.string.tag_guns, R.color.tag_guns),
    Bows("bows", R.string.tag_bows, R.color.tag_bows),
    Swords("swords", R.string.tag_swords, R.color.tag_swords),
    Transport("transport", R.string.tag_transport, R.color.tag_transport),
    Cars("cars", R.string.tag_cars, R.color.tag_cars),
    /**
     * The key contains a space, so only the exact string "lucky blocks" maps back to this
     * constant; "lucky_blocks" or "Lucky Blocks" return null from tagsMap.
     */
    Lucky_Blocks("lucky blocks", R.string.tag_lucky_blocks, R.color.tag_lucky_blocks),
    /**
     * The key "survival" is distinct from "survival challenge" and "survival island", because map
     * lookup compares whole strings and never matches a prefix.
     */
    Survival("survival", R.string.tag_survival, R.color.tag_survival),
    Tnt("tnt", R.string.tag_tnt, R.color.tag_tnt),
    Blocks("blocks", R.string.tag_blocks, R.color.tag_blocks),
    Redstone("redstone", R.string.tag_redstone, R.color.tag_redstone),
    /**
     * Game is listed in mapsTags, addonsTags and skinTags, so one chip can appear under three
     * content types.
     */
    Game("game", R.string.tag_game, R.color.tag_game),
    Dinosaurs("dinosaurs", R.string.tag_dinosaurs, R.color.tag_dinosaurs),
    Nether("nether", R.string.tag_nether, R.color.tag_nether),
    Horror("horror", R.string.tag_horror, R.color.tag_horror),
    Monsters("monsters", R.string.tag_monsters, R.color.tag_monsters),
    Magic("magic", R.string.tag_magic, R.color.tag_magic),
    Books("books", R.string.tag_books, R.color.tag_books),
    Decorations("decorations", R.string.tag_decorations, R.color.tag_decorations),
    Furniture("furniture", R.string.tag_furniture, R.color.tag_furniture),
    Cosmetic("cosmetic", R.string.tag_cosmetic, R.color.tag_cosmetic),
    Biome("biome", R.string.tag_biome, R.color.tag_biome),
    Planes("planes", R.string.tag_planes, R.color.tag_planes),
    Technology("technology", R.string.tag_technology, R.color.tag_technology),
    Food("food", R.string.tag_food, R.color.tag_food),
    Ores("ores", R.string.tag_ores, R.color.tag_ores),
    Mining("mining", R.string.tag_mining, R.color.tag_mining),
    Trading("trading", R.string.tag_trading, R.color.tag_trading),
    Pirates("pirates", R.string.tag_pirates, R.color.tag_pirates),
    Structures("structures", R.string.tag_structures, R.color.tag_structures),
    Hardcore("hardcore", R.string.tag_hardcore, R.color.tag_hardcore),
    Tools("tools", R.string.tag_tools, R.color.tag_tools),
    Player("player", R.string.tag_player, R.color.tag_player),
    Superheroes("superheroes", R.string.tag_superheroes, R.color.tag_superheroes),
    /**
     * Top is in every category set except seedsTags.
     */
    Top("top", R.string.tag_top, R.color.tag_top),
    /**
     * Unlike its neighbours, this entry's label comes from R.string.poppyplaytime, and it reuses
     * R.color.tag_bows, so it draws in the same color as Bows.
     */
    PoppyPlaytime("poppyplaytime", R.string.poppyplaytime, R.color.tag_bows),
    /**
     * The hyphen and spaces are part of the key. This constant is referenced only by textureTags
     * among the category sets.
     */
    Lowenddevices("low-end devices", R.string.tag_lowenddevices, R.color.tag_lowenddevices),
    Anime("anime", R.string.tag_anime, R.color.tag_anime),
    Movie("movie", R.string.tag_movie, R.color.tag_movie),
    /**
     * Girl, Scary, Boy and People, like Anime and Movie above, belong to skinTags alone.
     */
    Girl("girl",R.string.tag_girl, R.color.tag_girl),
    Scary("scary",R.string.tag_scary, R.color.tag_scary),
    Boy("boy",R.string.tag_boy, R.color.tag_boy),
    People("people",R.string.tag_people, R.color.tag_people),
    // ----- HARİTA ETİKETLERİ -----
    Arena("arena", R.string.tag_arena, R.color.tag_arena),
    /**
     * From Arena to EpicMap, most constants here appear in mapsTags, though a few also sit in
     * other sets.
     */
    Base("base", R.string.tag_base, R.color.tag_base),
    BedWars("bed wars", R.string.tag_bedwars, R.color.tag_bedwars),
    Castle("castle", R.string.tag_castle, R.color.tag_castle),
    Dropper("dropper", R.string.tag_dropper, R.color.tag_dropper),
    Escape("escape", R.string.tag_escape, R.color.tag_escape),
    FindtheButton("find the button", R.string.tag_findthebutton, R.color.tag_findthebutton),
    FloorisLava("floor is lava", R.string.tag_floorislava, R.color.tag_floorislava),
    FNAF("fnaf", R.string.tag_fnaf, R.color.tag_fnaf),
    HideandSeek("hide and seek", R.string.tag_hideandseek, R.color.tag_hideandseek),
    /**
     * Highenddevices is shared by mapsTags and textureTags, while its low-end counterpart is only
     * in textureTags.
     */
    Highenddevices("high-end devices", R.string.tag_highenddevices, R.color.tag_highenddevices),
    House("house" , R.string.tag_house, R.color.tag_house),
    /**
     * Military is shared between mapsTags and skinTags.
     */
    Military("military" , R.string.tag_military, R.color.tag_military),
    Multiplayer("multiplayer" , R.string.tag_multiplayer, R.color.tag_multiplayer),
    Prison("prison" , R.string.tag_prison, R.color.tag_prison),
    Quest("quest" , R.string.tag_quest, R.color.tag_quest),
    /**
     * The constant name and its key differ. String lookups must use "skyblock", while valueOf
     * needs "Scyblock".
     */
    Scyblock("skyblock" , R.string.tag_skyblock, R.color.tag_skyblock),
    Space("space" , R.string.tag_space, R.color.tag_space),
    Zombies("zombies" , R.string.tag_zombies, R.color.tag_zombies),
    Exploration("exploration" , R.string.tag_exploration, R.color.tag_exploration),
    RPGMap("rpg map" , R.string.tag_rpgmap, R.color.tag_rpgmap),
    Challenge("challenge" , R.string.tag_challenge, R.color.tag_challenge),
    City("city" , R.string.tag_city, R.color.tag_city),
    Village("village" , R.string.tag_village, R.color.tag_village),
    Mountain("mountain" , R.string.tag_mountain, R.color.tag_mountain),
    Forest("forest" , R.string.tag_forest, R.color.tag_forest),
    Ocean("ocean" , R.string.tag_ocean, R.color.tag_ocean),
    Desert("desert" , R.string.tag_desert, R.color.tag_desert),
    Snow("snow" , R.string.tag_snow, R.color.tag_snow),
    Ice("ice" , R.string.tag_ice, R.color.tag_ice),
    Jungle("jungle" , R.string.tag_jungle, R.color.tag_jungle),
    Underwater("underwater" , R.string.tag_underwater, R.color.tag_underwater),
    Maze("maze" , R.string.tag_maze, R.color.tag_maze),
    Medieval("medieval" , R.string.tag_medieval, R.color.tag_medieval),
    /**
     * The key keeps the hyphen, "sci-fi", so "scifi" or "sci fi" will not resolve through tagsMap.
     */
    SciFi("sci-fi" , R.string.tag_scifi, R.color.tag_scifi),
    StoryMap("story map" , R.string.tag_storymap, R.color.tag_storymap),
    SurvivalChallenge("survival challenge" , R.string.tag_survivalchallenge, R.color.tag_survivalchallenge),
    BuildingMap("building map" , R.string.tag_buildingmap, R.color.tag_buildingmap),
    /**
     * HiddenTreasure is declared with the map tags but is also listed in seedsTags, so it shows up
     * for both maps and seeds.
     */
    HiddenTreasure("hidden treasure" , R.string.tag_hiddentreasure, R.color.tag_hiddentreasure),
    /**
     * The key "epic map" differs from the seed tag key "epic" below, so the two never collide in
     * tagsMap.
     */
    EpicMap("epic map" , R.string.tag_epicmap, R.color.tag_epicmap),


    // ----- SEED TAGLERİ -----
    Legendary("legendary", R.string.tag_legendary, R.color.tag_legendary),
    /**
     * Seed tags run from Legendary to HiddenDimension. All of them, plus HiddenTreasure, make up
     * seedsTags.
     */
    Epic("epic", R.string.tag_epic, R.color.tag_epic),
    RareVillage("rare village", R.string.tag_rare_village, R.color.tag_rare_village),
    SurvivalIsland("survival island", R.string.tag_survival_island, R.color.tag_survival_island),
    JungleTemple("jungle temple", R.string.tag_jungle_temple, R.color.tag_jungle_temple),
    OceanMonument("ocean monument", R.string.tag_ocean_monument, R.color.tag_ocean_monument),
    Mansion("mansion", R.string.tag_mansion, R.color.tag_mansion),
    IceSpike("ice spike", R.string.tag_ice_spike, R.color.tag_ice_spike),
    DesertPyramid("desert pyramid", R.string.tag_desert_pyramid, R.color.tag_desert_pyramid),
    StrongholdVillage("stronghold village", R.string.tag_stronghold_village, R.color.tag_stronghold_village),
    MushroomIsland("mushroom island", R.string.tag_mushroom_island, R.color.tag_mushroom_island),
    FloatingIsland("floating island", R.string.tag_floating_island, R.color.tag_floating_island),
    InfiniteDiamonds("infinite diamonds", R.string.tag_infinite_diamonds, R.color.tag_infinite_diamonds),
    CaveParadise("cave paradise", R.string.tag_cave_paradise, R.color.tag_cave_paradise),
    AncientCity("ancient city", R.string.tag_ancient_city, R.color.tag_ancient_city),
    NetherFortress("nether fortress", R.string.tag_nether_fortress, R.color.tag_nether_fortress),
    BastionTreasure("bastion treasure", R.string.tag_bastion_treasure, R.color.tag_bastion_treasure),
    EndPortal("end portal", R.string.tag_end_portal, R.color.tag_end_portal),
    MegaMountain("mega mountain", R.string.tag_mega_mountain, R.color.tag_mega_mountain),
    HiddenCave("hidden cave", R.string.tag_hidden_cave, R.color.tag_hidden_cave),
    LavaFalls("lava falls", R.string.tag_lava_falls, R.color.tag_lava_falls),
    Waterfalls("waterfalls", R.string.tag_waterfalls, R.color.tag_waterfalls),
    Ravine("ravine", R.string.tag_ravine, R.color.tag_ravine),
    UltimateSpawner("ultimate spawner", R.string.tag_ultimate_spawner, R.color.tag_ultimate_spawner),
    MultiVillage("multi village", R.string.tag_multi_village, R.color.tag_multi_village),
    MassiveDesert("massive desert", R.string.tag_massive_desert, R.color.tag_massive_desert),
    SnowyMountain("snowy mountain", R.string.tag_snowy_mountain, R.color.tag_snowy_mountain),
    SecretBase("secret base", R.string.tag_secret_base, R.color.tag_secret_base),
    EndlessCaves("endless caves", R.string.tag_endless_caves, R.color.tag_endless_caves),
    RareLoot("rare loot", R.string.tag_rare_loot, R.color.tag_rare_loot),
    BiomeBlend("biome blend", R.string.tag_biome_blend, R.color.tag_biome_blend),
    DiamondRich("diamond rich", R.string.tag_diamond_rich, R.color.tag_diamond_rich),
    ExtremeHills("extreme hills", R.string.tag_extreme_hills, R.color.tag_extreme_hills),
    BigCave("big cave", R.string.tag_big_cave, R.color.tag_big_cave),
    UndergroundVillage("underground village", R.string.tag_underground_village, R.color.tag_underground_village),
    QuadVillage("quad village", R.string.tag_quad_village, R.color.tag_quad_village),
    PerfectStarter("perfect starter", R.string.tag_perfect_starter, R.color.tag_perfect_starter),
    CliffsideVillage("cliffside village", R.string.tag_cliffside_village, R.color.tag_cliffside_village),
    HiddenWaterfall("hidden waterfall", R.string.tag_hidden_waterfall, R.color.tag_hidden_waterfall),
    SecretTreasure("secret treasure", R.string.tag_secret_treasure, R.color.tag_secret_treasure),
    MultiSpawner("multi spawner", R.string.tag_multi_spawner, R.color.tag_multi_spawner),
    HiddenJungle("hidden jungle", R.string.tag_hidden_jungle, R.color.tag_hidden_jungle),
    MassiveForest("massive forest", R.string.tag_massive_forest, R.color.tag_massive_forest),
    UltimateAdventure("ultimate adventure", R.string.tag_ultimate_adventure, R.color.tag_ultimate_adventure),
    EpicExploration("epic exploration", R.string.tag_epic_exploration, R.color.tag_epic_exploration),
    TreasureHunt("treasure hunt", R.string.tag_treasure_hunt, R.color.tag_treasure_hunt),
    RareBiome("rare biome", R.string.tag_rare_biome, R.color.tag_rare_biome),
    /**
     * The semicolon ends the constant list. Kotlin requires it before the companion object and any
     * other members can follow.
     */
    HiddenDimension("hidden dimension", R.string.tag_hidden_dimension, R.color.tag_hidden_dimension);

    /**
     * The companion is created lazily on first access, which happens after all constants exist.
     * Each values() call here returns a fresh array in declaration order.
     */
    companion object {
        /**
         * The index is built with associateBy, which keeps declaration order and lets a later
         * duplicate key overwrite an earlier one. All keys above are currently distinct, so each
         * constant is reachable. Lookup is exact and case-sensitive: tagsMap["bed wars"] gives
         * BedWars, while tagsMap["Bed Wars"] gives null, and callers must handle that null.
         */
        val tagsMap: Map<String, Tags> = values().associateBy { it.tag }
        /**
         * This set holds every constant in declaration order, so iterating it yields Crafting
         * first and HiddenDimension last.
         */
        val allTagsSet: Set<Tags> = values().toSet()

        /**
         * setOf keeps insertion order, so chips built from this set follow the order written here
         * (Top, Arena, Base, ...), not enum order. It reuses several general tags such as Game,
         * Redstone and Survival alongside the map-only ones.
         */
        val mapsTags: Set<Tags> = setOf(
            Top,
            Arena,
            Base,
            BedWars,
            Castle,
            Dropper,
            Escape,
            FindtheButton,
            FloorisLava,
            FNAF,
            HideandSeek,
            Highenddevices,
            House,
            Game,
            Military,
            Prison,
            Multiplayer,
            Quest,
            Redstone,
            Space,
            Survival,
            Zombies,
            Exploration,
            RPGMap,
            Challenge,
            City,
            Village,
            Mountain,
            Forest,
            Ocean,
            Desert,
            Snow,
            Ice,
            Jungle,
            Underwater,
            Maze,
            Medieval,
            SciFi,
            StoryMap,
            SurvivalChallenge,
            BuildingMap,
            HiddenTreasure,
            EpicMap,
        )

        /**
         * This set is the general-tag block from Crafting through PoppyPlaytime in declaration
         * order, leaving out Lowenddevices, Anime, Movie, Girl, Scary, Boy and People. Survival,
         * Redstone, Game and Top also appear in mapsTags.
         */
        val addonsTags: Set<Tags> = setOf(
            Crafting,
            Gameplay,
            Bosses,
            Mobs,
            Animals,
            Weapon,
            Guns,
            Bows,
            Swords,
            Transport,
            Cars,
            Lucky_Blocks,
            Survival,
            Tnt,
            Blocks,
            Redstone,
            Game,
            Dinosaurs,
            Nether,
            Horror,
            Monsters,
            Magic,
            Books,
            Decorations,
            Furniture,
            Cosmetic,
            Biome,
            Planes,
            Technology,
            Food,
            Ores,
            Mining,
            Trading,
            Pirates,
            Structures,
            Hardcore,
            Tools,
            Player,
            Superheroes,
            Top,
            PoppyPlaytime
        )

        /**
         * This is the smallest category set, with seven entries. It is the only set holding
         * Lowenddevices and pairs it with Highenddevices, so both device-level filters show
         * together for textures.
         */
        val textureTags: Set<Tags> = setOf(
            Top,
            Mobs,
            Blocks,
            Decorations,
            Biome,
            Highenddevices,
            Lowenddevices
        )

        /**
         * This set mixes skin-only tags with shared ones (Top, Mobs, Military, Game). Its order
         * here sets the display order, not enum order. The seedsTags set below follows the seed
         * section's order, with HiddenTreasure inserted third.
         */
        val skinTags: Set<Tags> = setOf(
            Top,
            Anime,
            Boy,
            Mobs,
            Movie,
            Military,
            People,
            Scary,
            Girl,
            Game
        )

        // ----- SEED TAGLERİ -----
        val seedsTags: Set<Tags> = setOf(
            Legendary,
            Epic,
            HiddenTreasure,
            RareVillage,
            SurvivalIsland,
            JungleTemple,
            OceanMonument,
            Mansion,
            IceSpike,
            DesertPyramid,
            StrongholdVillage,
            MushroomIsland,
            FloatingIsland,
            InfiniteDiamonds,
            CaveParadise,
            AncientCity,
            NetherFortress,
            BastionTreasure,
            EndPortal,
            MegaMountain,
            HiddenCave,
            LavaFalls,
            Waterfalls,
            Ravine,
            UltimateSpawner,
            MultiVillage,
            MassiveDesert,
            SnowyMountain,
            SecretBase,
            EndlessCaves,
            RareLoot,
            BiomeBlend,
            DiamondRich,
            ExtremeHills,
            BigCave,
            UndergroundVillage,
            QuadVillage,
            PerfectStarter,
            CliffsideVillage,
            HiddenWaterfall,
            SecretTreasure,
            MultiSpawner,
            HiddenJungle,
            MassiveForest,
            UltimateAdventure,
            EpicExploration,
            TreasureHunt,
            RareBiome,
            HiddenDimension
        )
    }
}
