/*
 * Binds a list of drawable resource ids to image views inflated from item_sticker, one per
 * position. It passes the tapped item's id, not its position, to the listener given at
 * construction. The list is kept by reference, so it is the caller's list that is read on every
 * bind and tap.
 */
package photography.video.tool.wwephotosuit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import photography.video.tool.wwephotosuit.R;

/** One sticker picker page: each item shows its drawable, and a tap hands that drawable's id on. */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

    /**
     * The callback for a tap; it receives the drawable id itself.
     */
    public interface OnrvStickerItemClick {
        void OnStickerItemClick(int stickerId);
    }

    private final Context context;
    private final OnrvStickerItemClick listener;
    /**
     * Drawable resource ids in display order: position n shows stickerList.get(n).
     */
    private final ArrayList<Integer> stickerList;

    public StickerAdapter(Context context, OnrvStickerItemClick listener, ArrayList<Integer> stickerList) {
        this.context = context;
        this.listener = listener;
        this.stickerList = stickerList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires item_sticker's root to be an ImageView, or this throws
        // ClassCastException. attachToRoot is false because RecyclerView attaches the view itself.
        return new ViewHolder((ImageView) LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.imageView.setImageResource(stickerList.get(position));
    }

    @Override
    public int getItemCount() {
        return stickerList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView imageView;

        ViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
            // The holder is its own click listener, set once at creation, so a recycled holder
            // keeps it and needs no new listener on bind.
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time rather than at bind time, so a recycled holder
            // reports the sticker it shows now.
            listener.OnStickerItemClick(stickerList.get(getAdapterPosition()));
        }
    }
}
