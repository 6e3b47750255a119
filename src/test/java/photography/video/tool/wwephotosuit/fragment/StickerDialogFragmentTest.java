/*
 * Opens the editor's sticker picker afresh for each test and checks its tabs, its pages of
 * stickers and what a tap or back does to the photo frame. page reaches a tab's grid by moving the
 * pager and picking the child laid out at the current scroll. This is needed because a ViewPager
 * also keeps the neighbouring pages as children.
 */
package photography.video.tool.wwephotosuit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import photography.video.tool.wwephotosuit.R;
import photography.video.tool.wwephotosuit.activity.GirlPhotoEditorActivity;

@RunWith(RobolectricTestRunner.class)
public class StickerDialogFragmentTest {

    private GirlPhotoEditorActivity editor;
    private Dialog dialog;
    private ViewPager pager;

    @Before
    public void openPicker() {
        editor = Robolectric.buildActivity(GirlPhotoEditorActivity.class).setup().get();
        editor.findViewById(R.id.btnSticker).performClick();
        // The fragment is shown through a posted transaction, so the looper must run before
        // findFragmentByTag can see it.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ((StickerDialogFragment) editor.getSupportFragmentManager().findFragmentByTag("sticker")).getDialog();
        pager = dialog.findViewById(R.id.bottom_sheet_viewpager);
    }

    /** The grid of the page the pager shows: pages lie side by side, one pager width apart. */
    private RecyclerView page(int position) {
        // No smooth scroll, so after one idle the scroll offset already equals the page's left
        // edge.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages sit one width apart, so only the shown page's left edge equals scrollX;
            // neighbours kept at plus or minus one width are skipped.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (RecyclerView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page at " + position);
    }

    private static int drawableOf(ImageView view) {
        // Robolectric records the resource a drawable was loaded from, so ids can be compared
        // instead of bitmaps.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pickerShowsFiveIconTabsAndPagesOfStickersInThreeColumns() {
        TabLayout tabs = dialog.findViewById(R.id.bottom_sheet_tabs);
        int[] icons = {R.drawable.a1, R.drawable.b1, R.drawable.c1, R.drawable.co1, R.drawable.e1};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(icons[i], drawableOf((ImageView) tabs.getTabAt(i).getCustomView()));
        }
        // Expected number of stickers on each page, in tab order.
        int[] counts = {11, 7, 23, 12, 12};
        // Pages 0 and 2 are visited again at the end, which checks that going back to a page still
        // shows its own stickers.
        for (int i : new int[]{0, 1, 2, 3, 4, 0, 2}) {
            RecyclerView grid = page(i);
            assertEquals(counts[i], grid.getAdapter().getItemCount());
            assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            // The first sticker of each page is expected to be that tab's icon.
            assertEquals(icons[i], drawableOf((ImageView) grid.getChildAt(0)));
        }
    }

    @Test
    public void tappingAStickerPutsItOnThePhotoAndClosesThePicker() {
        RecyclerView grid = page(2);
        // Child 4 of page 2 is its fifth sticker, which is expected to be c5 on the photo below.
        ImageView sticker = (ImageView) grid.getChildAt(4);
        sticker.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup photo = editor.findViewById(R.id.flPhoto);
        assertEquals(1, photo.getChildCount());
        assertEquals(R.drawable.c5, drawableOf((ImageView) photo.getChildAt(0)));
        // The pick is expected to dismiss the picker as well.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backClosesThePickerWithoutAPick() {
        assertTrue(dialog.isShowing());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Closing without a pick adds no view to the photo frame.
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.flPhoto)).getChildCount());
    }
}
