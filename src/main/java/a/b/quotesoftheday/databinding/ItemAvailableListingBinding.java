/*
 * Holds the row layout's CircleImageView, looked up by id in the root view, and fills it from a
 * ResponseModel by passing the model's imagePath to ListingAdapter.setImageUrl.
 */
package a.b.quotesoftheday.databinding;

import a.b.quotesoftheday.CircleImageView;
import a.b.quotesoftheday.ListingAdapter;
import a.b.quotesoftheday.R;
import a.b.quotesoftheday.ResponseModel;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout item_available_listing: its image shows the data's imageUrl.
 */
public class ItemAvailableListingBinding extends ViewDataBinding {

    public final CircleImageView image;

    public ItemAvailableListingBinding(View root) {
        super(root);
        // findViewById gives null when the root holds no view with that id.
        image = root.findViewById(R.id.image);
    }

    public static ItemAvailableListingBinding bind(View view) {
        return new ItemAvailableListingBinding(view);
    }

    public void setData(ResponseModel data) {
        ListingAdapter.setImageUrl(image, data.imagePath);
    }
}
