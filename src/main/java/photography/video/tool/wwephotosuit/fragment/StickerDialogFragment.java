/*
 * Shows a sticker picker dialog at the bottom of the screen, half the screen tall, with a tab
 * strip and a pager of five pages of drawable stickers, three per row. onCreateDialog inflates the
 * sheet and wires the pager through setupViewPager. It then replaces each tab's content with an
 * icon from tabIcons. SimplePagerAdapter builds each page on demand with its own StickerAdapter. A
 * tap on a sticker comes back through OnStickerItemClick, which hands the drawable id to the host
 * GirlPhotoEditorActivity and closes the dialog.
 */
package photography.video.tool.wwephotosuit.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import photography.video.tool.wwephotosuit.R;
import photography.video.tool.wwephotosuit.activity.GirlPhotoEditorActivity;
import photography.video.tool.wwephotosuit.adapter.StickerAdapter;

public class StickerDialogFragment extends DialogFragment implements StickerAdapter.OnrvStickerItemClick {

    TabLayout bottomSheetTabLayout;
    ViewPager bottomSheetViewPager;
    BottomSheetBehavior mBottomSheetBehavior;
    /**
     * One icon per tab, read by tab index in onCreateDialog. It must hold at least as many entries
     * as getCount returns (five now), or the icon loop throws ArrayIndexOutOfBoundsException.
     */
    private int[] tabIcons = {
            R.drawable.a1,
            R.drawable.b1,
            R.drawable.c1,

            R.drawable.co1,
            R.drawable.e1
    };


    private void setupViewPager() {
        // Keeps one page on each side of the current one built, so the neighbouring sticker grids
        // already exist when the user swipes.
        this.bottomSheetViewPager.setOffscreenPageLimit(1);
        // Tapping a tab moves the pager to the page with the same index. Tab and page positions
        // line up because setupWithViewPager below creates one tab per adapter page.
        this.bottomSheetTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabReselected(TabLayout.Tab tab) {
            }

            public void onTabSelected(TabLayout.Tab tab) {
                StickerDialogFragment.this.bottomSheetViewPager.setCurrentItem(tab.getPosition());
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        this.bottomSheetViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                StickerDialogFragment.this.bottomSheetViewPager.setCurrentItem(position);
            }
        });
        this.bottomSheetViewPager.setAdapter(new SimplePagerAdapter(getContext()));
        // Creates the tabs from the adapter, one per page. getPageTitle returns null, so the tabs
        // start with no text and only get content from the icon views set in onCreateDialog. That
        // loop must therefore run after this call.
        this.bottomSheetTabLayout.setupWithViewPager(this.bottomSheetViewPager);
    }


    /**
     * Receives the drawable id of the tapped sticker from StickerAdapter. The host activity is
     * cast to GirlPhotoEditorActivity, so this dialog may only be shown from that activity; any
     * other host throws ClassCastException. The dialog closes after each pick.
     */
    @Override
    public void OnStickerItemClick(int stickerId) {

        ((GirlPhotoEditorActivity) getActivity()).onStickerItemClick(stickerId);
        dismiss();
    }


    /**
     * Feeds the pager five pages. Each page is a fresh RecyclerView grid inflated from
     * fragment_nested_scroll, with its own StickerAdapter over one of the five drawable lists.
     */
    class SimplePagerAdapter extends PagerAdapter {
        /**
         * recyclerView and stickerAdapter are overwritten by each instantiateItem call. Once the
         * neighbouring pages are built, these fields belong to the last page created, not
         * necessarily the one shown.
         */
        RecyclerView recyclerView;
        StickerAdapter stickerAdapter;
        /**
         * One id list per page, page 0 to page 4. Each page's StickerAdapter is given these list
         * objects.
         */
        ArrayList<Integer> sticker1List = new ArrayList<>();
        ArrayList<Integer> sticker2List = new ArrayList<>();
        ArrayList<Integer> sticker3List = new ArrayList<>();
        ArrayList<Integer> sticker4List = new ArrayList<>();
        ArrayList<Integer> sticker5List = new ArrayList<>();
        private final Context context;

        public SimplePagerAdapter(Context context) {
            this.context = context;
        }

        public void destroyItem(ViewGroup viewGroup, int position, Object object) {
            // object is the page view itself, because instantiateItem returns the inflated view.
            viewGroup.removeView((View) object);
        }

        public int getCount() {
            return 5;
        }

        public CharSequence getPageTitle(int position) {
            return null;
        }

        /**
         * Refills page 0's list with its eleven stickers, in the order they appear in the grid.
         * Clearing first stops a page rebuilt after destroyItem from showing each sticker twice.
         */
        public void getSticker1() {
            sticker1List.clear();

            sticker1List.add(Integer.valueOf(R.drawable.a1));
            sticker1List.add(Integer.valueOf(R.drawable.a2));
            sticker1List.add(Integer.valueOf(R.drawable.a3));
            sticker1List.add(Integer.valueOf(R.drawable.a4));
            sticker1List.add(Integer.valueOf(R.drawable.a5));
            sticker1List.add(Integer.valueOf(R.drawable.a6));
            sticker1List.add(Integer.valueOf(R.drawable.a7));
            sticker1List.add(Integer.valueOf(R.drawable.a8));
            sticker1List.add(Integer.valueOf(R.drawable.a9));
            sticker1List.add(Integer.valueOf(R.drawable.a10));
            sticker1List.add(Integer.valueOf(R.drawable.a11));

        }

        /**
         * Page 1 gets seven stickers, cleared first for the same reason as in getSticker1.
         */
        public void getSticker2() {
            sticker2List.clear();
            sticker2List.add(Integer.valueOf(R.drawable.b1));
            sticker2List.add(Integer.valueOf(R.drawable.b2));
            sticker2List.add(Integer.valueOf(R.drawable.b3));
            sticker2List.add(Integer.valueOf(R.drawable.b4));
            sticker2List.add(Integer.valueOf(R.drawable.b5));
            sticker2List.add(Integer.valueOf(R.drawable.b6));
            sticker2List.add(Integer.valueOf(R.drawable.b7));
        }

        /**
         * Page 2 gets twenty-three stickers, which fill eight rows of the three-column grid: seven
         * full rows and two stickers in the last.
         */
        private void getSticker3() {
            sticker3List.clear();

            sticker3List.add(Integer.valueOf(R.drawable.c1));
            sticker3List.add(Integer.valueOf(R.drawable.c2));
            sticker3List.add(Integer.valueOf(R.drawable.c3));
            sticker3List.add(Integer.valueOf(R.drawable.c4));
            sticker3List.add(Integer.valueOf(R.drawable.c5));
            sticker3List.add(Integer.valueOf(R.drawable.c6));
            sticker3List.add(Integer.valueOf(R.drawable.c7));
            sticker3List.add(Integer.valueOf(R.drawable.c8));
            sticker3List.add(Integer.valueOf(R.drawable.c9));
            sticker3List.add(Integer.valueOf(R.drawable.c10));
            sticker3List.add(Integer.valueOf(R.drawable.c11));
            sticker3List.add(Integer.valueOf(R.drawable.c12));
            sticker3List.add(Integer.valueOf(R.drawable.c13));
            sticker3List.add(Integer.valueOf(R.drawable.c14));
            sticker3List.add(Integer.valueOf(R.drawable.c15));
            sticker3List.add(Integer.valueOf(R.drawable.c16));

            sticker3List.add(Integer.valueOf(R.drawable.c17));
            sticker3List.add(Integer.valueOf(R.drawable.c18));

            sticker3List.add(Integer.valueOf(R.drawable.c19));
            sticker3List.add(Integer.valueOf(R.drawable.c20));
            sticker3List.add(Integer.valueOf(R.drawable.c21));
            sticker3List.add(Integer.valueOf(R.drawable.c22));
            sticker3List.add(Integer.valueOf(R.drawable.c23));
        }

        /**
         * Page 3 gets twelve stickers, exactly four full rows of three.
         */
        private void getSticker4() {
            sticker4List.clear();

            sticker4List.add(Integer.valueOf(R.drawable.co1));
            sticker4List.add(Integer.valueOf(R.drawable.co2));
            sticker4List.add(Integer.valueOf(R.drawable.co3));
            sticker4List.add(Integer.valueOf(R.drawable.co4));
            sticker4List.add(Integer.valueOf(R.drawable.co5));
            sticker4List.add(Integer.valueOf(R.drawable.co6));
            sticker4List.add(Integer.valueOf(R.drawable.co7));
            sticker4List.add(Integer.valueOf(R.drawable.co8));
            sticker4List.add(Integer.valueOf(R.drawable.co9));
            sticker4List.add(Integer.valueOf(R.drawable.co10));

            sticker4List.add(Integer.valueOf(R.drawable.co11));
            sticker4List.add(Integer.valueOf(R.drawable.co12));
        }

        /**
         * Page 4 also gets twelve stickers, giving four full rows.
         */
        private void getSticker5() {
            sticker5List.clear();

            sticker5List.add(Integer.valueOf(R.drawable.e1));
            sticker5List.add(Integer.valueOf(R.drawable.e2));
            sticker5List.add(Integer.valueOf(R.drawable.e3));
            sticker5List.add(Integer.valueOf(R.drawable.e4));

            sticker5List.add(Integer.valueOf(R.drawable.e5));

            sticker5List.add(Integer.valueOf(R.drawable.e6));
            sticker5List.add(Integer.valueOf(R.drawable.e7));

            sticker5List.add(Integer.valueOf(R.drawable.e8));
            sticker5List.add(Integer.valueOf(R.drawable.e9));


            sticker5List.add(Integer.valueOf(R.drawable.e10));
            sticker5List.add(Integer.valueOf(R.drawable.e11));
            sticker5List.add(Integer.valueOf(R.drawable.e12));

        }

        /**
         * Inflates the grid for this position with a three-column GridLayoutManager, rebuilds that
         * page's list and attaches a new StickerAdapter over it. It then adds the view to the
         * pager and returns the view itself as the page key. For example, position 0 gives eleven
         * stickers, shown as three full rows and one row of two. Positions above 4 never arrive,
         * since getCount returns 5.
         */
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup viewGroup, int position) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_nested_scroll, viewGroup, false);
            this.recyclerView = inflate.findViewById(R.id.rv_stickerlist);
            // Tells RecyclerView that its own size does not depend on the adapter's contents, so
            // item changes need not relayout the list itself.
            this.recyclerView.setHasFixedSize(true);
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.context, 3));
            if (position == 0) {
                this.sticker1List.clear();
                getSticker1();
                this.stickerAdapter = new StickerAdapter(this.context, StickerDialogFragment.this, this.sticker1List);
            } else if (position == 1) {

                this.sticker2List.clear();
                getSticker2();

                this.stickerAdapter = new StickerAdapter(this.context, StickerDialogFragment.this, this.sticker2List);
            } else if (position == 2) {
                this.sticker3List.clear();
                getSticker3();
                this.stickerAdapter = new StickerAdapter(this.context, StickerDialogFragment.this, this.sticker3List);
            } else if (position == 3) {
                this.sticker4List.clear();
                getSticker4();
                this.stickerAdapter = new StickerAdapter(this.context, StickerDialogFragment.this, this.sticker4List);
            } else if (position == 4) {
                this.sticker5List.clear();
                getSticker5();
                this.stickerAdapter = new StickerAdapter(this.context, StickerDialogFragment.this, this.sticker5List);
            }
            this.recyclerView.setAdapter(this.stickerAdapter);
            viewGroup.addView(inflate);
            return inflate;
        }

        /**
         * Pairs with instantiateItem returning the inflated view: a page matches its key only when
         * both are the same object.
         */
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return object == view;
        }
    }

    /**
     * Builds a plain Dialog with the MaterialDialogSheet style, sized to full width and half the
     * display height and pinned to the bottom edge.
     */
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        View inflate = View.inflate(getContext(), R.layout.dialog_bottom_sheet, null);
        Dialog dialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
        this.bottomSheetTabLayout = inflate.findViewById(R.id.bottom_sheet_tabs);
        this.bottomSheetViewPager = inflate.findViewById(R.id.bottom_sheet_viewpager);
        // setupViewPager uses both views found above, so it must follow the two findViewById
        // calls.
        setupViewPager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Half the display height in pixels: a display 1920 pixels tall gives a window 960 pixels
        // tall.
        int height = displayMetrics.heightPixels / 2;
        dialog.setContentView(inflate);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        // Swaps each tab's content for an ImageView from my_custom_tab showing the tabIcons entry
        // at the same index. The tabs only exist once setupViewPager has run.
        for (int i = 0; i < this.bottomSheetTabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = this.bottomSheetTabLayout.getTabAt(i);
            if (tabAt != null) {
                ImageView imageView = (ImageView) LayoutInflater.from(this.bottomSheetTabLayout.getContext()).inflate(R.layout.my_custom_tab, null);
                imageView.setImageResource(this.tabIcons[i]);
                tabAt.setCustomView(imageView);
            }
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back is consumed and closes the dialog; every other key passes through. This runs
                // for both the down and up events of a press.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                StickerDialogFragment.this.dismiss();
                return true;
            }
        });
        dialog.show();
        return dialog;
    }

}
