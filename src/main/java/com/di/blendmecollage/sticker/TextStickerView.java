/*
 * Differs from StickerView only in its listener type. The notify methods are overridden to call
 * textListener, so a StickerOperationListener set through the inherited setter is never called for
 * a text sticker. The setOperationListener declared here is an overload chosen by argument type,
 * not an override.
 */
package com.di.blendmecollage.sticker;

import android.content.Context;

/**
 * A text, drawn into a bitmap, placed on the picture; it moves and edits like a StickerView and
 * reports to a TextOperationListener.
 */
public class TextStickerView extends StickerView {

    private TextOperationListener textListener;

    public TextStickerView(Context context) {
        super(context);
    }

    public void setOperationListener(TextOperationListener textListener) {
        this.textListener = textListener;
    }

    @Override
    protected void notifyRemove() {
        if (textListener != null) {
            textListener.onRemove();
        }
    }

    @Override
    protected void notifySelect() {
        if (textListener != null) {
            textListener.onSelect(this);
        }
    }

    @Override
    protected void notifyBringToFront() {
        if (textListener != null) {
            textListener.onBringToFront(this);
        }
    }

    public interface TextOperationListener {
        void onRemove();

        void onSelect(TextStickerView view);

        void onBringToFront(TextStickerView view);
    }
}
