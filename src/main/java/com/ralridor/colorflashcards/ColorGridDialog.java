/*
 * Shows a popup of nine buttons, each painted with the color string stored in its tag, and answers
 * a button tap with a short toast. The popup wraps its content and closes when touched outside. It
 * is given an empty bitmap background so that outside touches can close it.
 */
package com.ralridor.colorflashcards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

public class ColorGridDialog extends PopupWindow implements OnClickListener {
    Context ctx;
    View contentView;
    public ColorGridDialog(View contentView) {
        super(contentView);
        this.contentView = contentView;
        ctx = contentView.getContext();
        this.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable(ctx.getResources()));

        // each button's tag holds its color string
        Button[] btns = {
            (Button) contentView.findViewById(R.id.button1),
            (Button) contentView.findViewById(R.id.button2),
            (Button) contentView.findViewById(R.id.button3),
            (Button) contentView.findViewById(R.id.button4),
            (Button) contentView.findViewById(R.id.button5),
            (Button) contentView.findViewById(R.id.button6),
            (Button) contentView.findViewById(R.id.button7),
            (Button) contentView.findViewById(R.id.button8),
            (Button) contentView.findViewById(R.id.button9),
        };

        for (Button b : btns) {
            b.setOnClickListener(this);
            // Every button needs a tag with a color string that Color.parseColor accepts; a
            // missing tag or a bad value throws here, and the popup is not built.
            b.setBackgroundColor(Color.parseColor(b.getTag().toString()));
        }

    }



    @Override
    public void onClick(View v) {
        // Shows the tapped view's resource id as the toast text.
        Toast.makeText(ctx, "" + v.getId(), Toast.LENGTH_SHORT).show();
    }
}
