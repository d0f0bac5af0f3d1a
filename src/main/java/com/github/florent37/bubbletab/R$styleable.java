/*
 * Declares attribute-id arrays for the tab widget and for many toolbar, menu, text and theme
 * groups, plus index constants that point into the BubbleTab array. Only BubbleTab has named
 * positions here. Every other array is exposed without index constants, so its entries can only be
 * addressed by raw position. The static block sets the sixteen BubbleTab positions first and then
 * builds all the arrays, and each field is written exactly once.
 */
package com.github.florent37.bubbletab;

public final class R$styleable {
    public static final int[] ActionBar;
    public static final int[] ActionBarLayout;
    public static final int[] ActionMenuItemView;
    public static final int[] ActionMenuView;
    public static final int[] ActionMode;
    public static final int[] ActivityChooserView;
    public static final int[] AlertDialog;
    public static final int[] AppCompatImageView;
    public static final int[] AppCompatSeekBar;
    public static final int[] AppCompatTextHelper;
    public static final int[] AppCompatTextView;
    public static final int[] AppCompatTheme;
    public static final int[] BubbleTab;
    /**
     * Positions follow alphabetical name order, not image number. image10 sits at 5, between
     * image1 at 4 and image2 at 6, so image9 lands at 13 rather than 11.
     */
    public static final int BubbleTab_bubbleTab_circleColor;
    public static final int BubbleTab_bubbleTab_circleRatio;
    public static final int BubbleTab_bubbleTab_image0;
    public static final int BubbleTab_bubbleTab_image0Colored;
    public static final int BubbleTab_bubbleTab_image1;
    public static final int BubbleTab_bubbleTab_image10;
    public static final int BubbleTab_bubbleTab_image2;
    public static final int BubbleTab_bubbleTab_image3;
    public static final int BubbleTab_bubbleTab_image4;
    public static final int BubbleTab_bubbleTab_image5;
    public static final int BubbleTab_bubbleTab_image6;
    public static final int BubbleTab_bubbleTab_image7;
    public static final int BubbleTab_bubbleTab_image8;
    public static final int BubbleTab_bubbleTab_image9;
    /**
     * The two colour positions close the range at 14 and 15, matching the last two slots of the
     * sixteen-entry BubbleTab array.
     */
    public static final int BubbleTab_bubbleTab_selectedColor;
    public static final int BubbleTab_bubbleTab_unselectedColor;
    public static final int[] ButtonBarLayout;
    public static final int[] ColorStateListItem;
    public static final int[] CompoundButton;
    public static final int[] DrawerArrowToggle;
    public static final int[] LinearLayoutCompat;
    public static final int[] LinearLayoutCompat_Layout;
    public static final int[] ListPopupWindow;
    public static final int[] MenuGroup;
    public static final int[] MenuItem;
    public static final int[] MenuView;
    public static final int[] PopupWindow;
    public static final int[] PopupWindowBackgroundState;
    public static final int[] SearchView;
    public static final int[] Spinner;
    public static final int[] SwitchCompat;
    public static final int[] TextAppearance;
    public static final int[] Toolbar;
    public static final int[] View;
    public static final int[] ViewBackgroundHelper;
    public static final int[] ViewStubCompat;

    static {
        BubbleTab_bubbleTab_circleColor = 0;
        BubbleTab_bubbleTab_circleRatio = 1;
        BubbleTab_bubbleTab_image0 = 2;
        BubbleTab_bubbleTab_image0Colored = 3;
        BubbleTab_bubbleTab_image1 = 4;
        BubbleTab_bubbleTab_image10 = 5;
        BubbleTab_bubbleTab_image2 = 6;
        BubbleTab_bubbleTab_image3 = 7;
        BubbleTab_bubbleTab_image4 = 8;
        BubbleTab_bubbleTab_image5 = 9;
        BubbleTab_bubbleTab_image6 = 10;
        BubbleTab_bubbleTab_image7 = 11;
        BubbleTab_bubbleTab_image8 = 12;
        BubbleTab_bubbleTab_image9 = 13;
        BubbleTab_bubbleTab_selectedColor = 14;
        BubbleTab_bubbleTab_unselectedColor = 15;
        // Each array lists its ids in ascending order, and an entry's position is what any index
        // uses, so inserting a value shifts every later position in that array.
        ActionBar = new int[]{2130968643, 2130968650, 2130968651, 2130968825, 2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130968870, 2130968888, 2130968889, 2130968913, 2130968998, 2130969005, 2130969011, 2130969012, 2130969015, 2130969028, 2130969049, 2130969158, 2130969242, 2130969286, 2130969293, 2130969294, 2130969419, 2130969422, 2130969512, 2130969522};
        ActionBarLayout = new int[]{16842931};
        ActionMenuItemView = new int[]{16843071};
        // ActionMenuView is a zero-length array, so it has no positions and any index into it is
        // out of range.
        ActionMenuView = new int[0];
        ActionMode = new int[]{2130968643, 2130968650, 2130968787, 2130968998, 2130969422, 2130969522};
        ActivityChooserView = new int[]{2130968932, 2130969037};
        AlertDialog = new int[]{16842994, 2130968713, 2130968714, 2130969147, 2130969148, 2130969238, 2130969353, 2130969355};
        AppCompatImageView = new int[]{16843033, 2130969369, 2130969510, 2130969511};
        AppCompatSeekBar = new int[]{16843074, 2130969506, 2130969507, 2130969508};
        AppCompatTextHelper = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        AppCompatTextView = new int[]{16842804, 2130968636, 2130968637, 2130968638, 2130968639, 2130968640, 2130968897, 2130968898, 2130968899, 2130968900, 2130968902, 2130968903, 2130968904, 2130968905, 2130968956, 2130968978, 2130968987, 2130969071, 2130969140, 2130969462, 2130969490};
        AppCompatTheme = new int[]{16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968612, 2130968618, 2130968619, 2130968620, 2130968621, 2130968635, 2130968673, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968716, 2130968717, 2130968736, 2130968745, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 2130968808, 2130968809, 2130968816, 2130968840, 2130968885, 2130968886, 2130968887, 2130968890, 2130968892, 2130968907, 2130968908, 2130968910, 2130968911, 2130968912, 2130969011, 2130969026, 2130969143, 2130969144, 2130969145, 2130969146, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969264, 2130969265, 2130969266, 2130969285, 2130969287, 2130969305, 2130969307, 2130969308, 2130969309, 2130969332, 2130969333, 2130969334, 2130969335, 2130969366, 2130969367, 2130969429, 2130969473, 2130969475, 2130969476, 2130969477, 2130969479, 2130969480, 2130969481, 2130969482, 2130969485, 2130969486, 2130969524, 2130969525, 2130969526, 2130969527, 2130969558, 2130969567, 2130969568, 2130969569, 2130969570, 2130969571, 2130969572, 2130969573, 2130969574, 2130969575, 2130969576};
        // BubbleTab holds sixteen consecutive ids, one for each position 0 through 15 set above.
        // For example, BubbleTab_bubbleTab_circleRatio = 1 selects 2130968691.
        BubbleTab = new int[]{2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705};
        ButtonBarLayout = new int[]{2130968623};
        // ColorStateListItem holds the same three values, in the same order, as the array of that
        // name in the recyclerview package's styleable class.
        ColorStateListItem = new int[]{16843173, 16843551, 2130968624};
        CompoundButton = new int[]{16843015, 2130968711, 2130968718, 2130968719};
        DrawerArrowToggle = new int[]{2130968632, 2130968633, 2130968657, 2130968794, 2130968901, 2130968991, 2130969365, 2130969494};
        // Despite the underscore, LinearLayoutCompat_Layout on the next line is a separate
        // four-entry array, not an index into LinearLayoutCompat.
        LinearLayoutCompat = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968889, 2130968891, 2130969216, 2130969349};
        LinearLayoutCompat_Layout = new int[]{16842931, 16842996, 16842997, 16843137};
        ListPopupWindow = new int[]{16843436, 16843437};
        MenuGroup = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        MenuItem = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968625, 2130968824, 2130969021, 2130969022, 2130969248, 2130969347, 2130969529};
        MenuView = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969291, 2130969417};
        PopupWindow = new int[]{16843126, 16843465, 2130969255};
        PopupWindowBackgroundState = new int[]{2130969377};
        SearchView = new int[]{16842970, 16843039, 16843296, 16843364, 2130968780, 2130968817, 2130968879, 2130968993, 2130969023, 2130969072, 2130969302, 2130969303, 2130969330, 2130969331, 2130969418, 2130969426, 2130969560};
        Spinner = new int[]{16842930, 16843126, 16843131, 16843362, 2130969286};
        SwitchCompat = new int[]{16843044, 16843045, 16843074, 2130969352, 2130969368, 2130969427, 2130969428, 2130969430, 2130969500, 2130969501, 2130969502, 2130969533, 2130969540, 2130969541};
        // The same id can sit at different positions in different arrays. 2130968987 is index 13
        // in TextAppearance but index 16 in AppCompatTextView, so a position only has meaning for
        // its own array.
        TextAppearance = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968978, 2130968987, 2130969462, 2130969490};
        // Toolbar repeats the run of six consecutive ids from 2130968825 to 2130968830 that
        // ActionBar also holds. Here they sit at positions 5 to 10, whereas ActionBar has them at
        // 3 to 8.
        Toolbar = new int[]{16842927, 16843072, 2130968712, 2130968788, 2130968789, 2130968825, 2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130969158, 2130969159, 2130969207, 2130969217, 2130969239, 2130969240, 2130969286, 2130969419, 2130969420, 2130969421, 2130969512, 2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969519, 2130969520, 2130969521};
        View = new int[]{16842752, 16842970, 2130969259, 2130969262, 2130969492};
        ViewBackgroundHelper = new int[]{16842964, 2130968652, 2130968653};
        // ViewStubCompat shares 16842960 with MenuGroup and 16842994 with AlertDialog, each at a
        // different position, so these arrays cannot be indexed interchangeably.
        ViewStubCompat = new int[]{16842960, 16842994, 16842995};
    }
}
