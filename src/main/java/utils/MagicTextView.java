package utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view of the quit dialog's title and message.
 */
public class MagicTextView extends AppCompatTextView {

    /**
     * Layout inflation calls this two-argument constructor, so it must stay.
     */
    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
