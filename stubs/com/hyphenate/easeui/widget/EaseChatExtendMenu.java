/* Stand-in for the Hyphenate EaseUI library (not served by any registry): a row of extra input buttons (photo, file, call...) that report their item id when clicked. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class EaseChatExtendMenu extends LinearLayout {

    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    private static final class Item {
        final String name;
        final int drawableRes;
        final int itemId;
        final EaseChatExtendMenuItemClickListener listener;

        Item(String name, int drawableRes, int itemId, EaseChatExtendMenuItemClickListener listener) {
            this.name = name;
            this.drawableRes = drawableRes;
            this.itemId = itemId;
            this.listener = listener;
        }
    }

    private final List<Item> items = new ArrayList<>();

    public EaseChatExtendMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** Adds an item; it shows once init() has run. */
    public void registerMenuItem(String name, int drawableRes, int itemId, EaseChatExtendMenuItemClickListener listener) {
        items.add(new Item(name, drawableRes, itemId, listener));
    }

    /** (Re)builds one button per registered item: its icon above its name. */
    public void init() {
        removeAllViews();
        for (final Item item : items) {
            Button button = new Button(getContext());
            button.setText(item.name);
            button.setCompoundDrawablesWithIntrinsicBounds(0, item.drawableRes, 0, 0);
            button.setOnClickListener(v -> {
                if (item.listener != null) {
                    item.listener.onClick(item.itemId, v);
                }
            });
            addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
