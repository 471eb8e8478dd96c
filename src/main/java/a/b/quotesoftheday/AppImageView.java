/*
 * Has Picasso load a URL into this view through loadImage, showing noimage while it loads and
 * again if the load fails.
 */
package a.b.quotesoftheday;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * An ImageView that loads its image from a URL.
 */
public class AppImageView extends ImageView {

    public AppImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String url) {
        Picasso.with(getContext()).load(url).placeholder(R.drawable.noimage).error(R.drawable.noimage).into(this);
    }
}
