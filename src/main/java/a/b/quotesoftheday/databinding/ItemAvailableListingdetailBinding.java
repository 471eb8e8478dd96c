/*
 * Holds the detail row layout's AppImageView, looked up by id in the root view, and fills it from
 * a ResponseModel by passing the model's imagePath to ListingAdapterdetail.setImageUrl.
 */
package a.b.quotesoftheday.databinding;

import a.b.quotesoftheday.AppImageView;
import a.b.quotesoftheday.ListingAdapterdetail;
import a.b.quotesoftheday.R;
import a.b.quotesoftheday.ResponseModel;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout item_available_listingdetail: its image shows the data's imageUrl.
 */
public class ItemAvailableListingdetailBinding extends ViewDataBinding {

    public final AppImageView image;

    public ItemAvailableListingdetailBinding(View root) {
        super(root);
        // findViewById gives null when the root holds no view with that id.
        image = root.findViewById(R.id.image);
    }

    public static ItemAvailableListingdetailBinding bind(View view) {
        return new ItemAvailableListingdetailBinding(view);
    }

    public void setData(ResponseModel data) {
        ListingAdapterdetail.setImageUrl(image, data.imagePath);
    }
}
