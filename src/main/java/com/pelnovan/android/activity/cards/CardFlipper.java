/*
 * A frame with front and back child views, found by id, that shows one at a time, with an optional
 * foreground of colored rectangles. Setting a different card id turns it to the front. A flip
 * swaps the faces and tells the listener only when the back is turned up.
 */
package com.pelnovan.android.activity.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pelnovan.android.database.CardMaskTemplate;
import com.pelnovan.force.R;

import java.util.ArrayList;

public class CardFlipper extends FrameLayout {

    public interface FlipListener {
        void onFlipped(CardFlipper flipper);
    }

    private FlipListener flipListener;
    private String cardId;

    public CardFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlipListener(FlipListener flipListener) {
        this.flipListener = flipListener;
    }

    public void setCardId(String cardId) {
        // The same id keeps the current face, so rebinding a card does not turn it over. cardId
        // must not be null.
        if (!cardId.equals(this.cardId)) {
            showFace(false);
        }
        this.cardId = cardId;
    }

    /** null clears the mask. */
    public void setCardMaskTemplate(final ArrayList<CardMaskTemplate> masks) {
        setForeground(masks == null ? null : new ColorDrawable() {
            @Override
            public void draw(Canvas canvas) {
                Rect bounds = getBounds();
                Paint paint = new Paint();
                for (CardMaskTemplate mask : masks) {
                    paint.setColor(mask.color);
                    // Mask edges are percentages of the bounds. On a 200-pixel-wide card, left 10
                    // and right 60 fill from 20 to 120 pixels past the left edge.
                    canvas.drawRect(bounds.left + bounds.width() * mask.left / 100f,
                            bounds.top + bounds.height() * mask.top / 100f,
                            bounds.left + bounds.width() * mask.right / 100f,
                            bounds.top + bounds.height() * mask.bottom / 100f, paint);
                }
            }
        });
    }

    public void flip() {
        // True when the back is hidden now, so this call turns it up; only that direction notifies
        // the listener.
        boolean back = findViewById(R.id.card_back).getVisibility() != VISIBLE;
        showFace(back);
        if (back && flipListener != null) {
            flipListener.onFlipped(this);
        }
    }

    void showFace(boolean back) {
        findViewById(R.id.card_front).setVisibility(back ? GONE : VISIBLE);
        findViewById(R.id.card_back).setVisibility(back ? VISIBLE : GONE);
    }
}
