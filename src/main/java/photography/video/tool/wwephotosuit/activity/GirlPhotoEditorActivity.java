/*
 * Editor screen: the sticker button shows a StickerDialogFragment tagged "sticker", and
 * onStickerItemClick takes a drawable resource id and stacks it as a new ImageView on the photo
 * frame.
 */
package photography.video.tool.wwephotosuit.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import photography.video.tool.wwephotosuit.R;
import photography.video.tool.wwephotosuit.fragment.StickerDialogFragment;

/** The photo editor: Sticker opens the sticker picker, and a picked sticker goes on the photo. */
public class GirlPhotoEditorActivity extends AppCompatActivity {

    /**
     * The photo container. Every sticker placed becomes one child of it, so its child count is the
     * number of stickers on the photo.
     */
    private FrameLayout flPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_girl_photo_editor);
        flPhoto = findViewById(R.id.flPhoto);
        findViewById(R.id.btnSticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new StickerDialogFragment().show(getSupportFragmentManager(), "sticker");
            }
        });
    }

    /**
     * Each call adds a fresh view and never replaces one, so picking the same id twice shows it
     * twice. Without explicit params, FrameLayout's defaults make the view fill the frame.
     */
    public void onStickerItemClick(int stickerId) {
        ImageView sticker = new ImageView(this);
        sticker.setImageResource(stickerId);
        flPhoto.addView(sticker);
    }
}
